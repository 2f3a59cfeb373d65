package io.gallero.sdk.ui.utils.navigator;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import fj.F;
import fj.data.List;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

/**
 * A functional graph node based navigator. A navigator is composed by an ordered list of functional nodes (see: {@link Nodes.FunctionalNode})
 * and a history (LIFO queue).
 * This navigator can be used to manage the entire activity navigation flow of an application. Note that if the navigation flow
 * is very complex, it can be necessary to delegate navigation to a subgraph (composed of nodes) or fragments.
 *
 * The navigator can be enabled to handle events in a controller using a simple API:
 * <pre>{@code
 * void receive(EventWeAreInterestedIn event) { navigator.navigate(event); } }</pre>
 */
public abstract class NodeNavigator extends ActivityBindingNavigator {

    private final List nodes;

    private final Queue history = Collections.asLifoQueue(new LinkedList());

    public NodeNavigator(List nodes) {
        this.nodes = nodes;
    }

    private Nodes.FunctionalNode nodeForEvent(final Object event) {
        return (Nodes.FunctionalNode)this.nodes.find(new F() {
            public Object f(Object a) {
                return ((Nodes.FunctionalNode)a).canHandleNavigationEvent(event);
            }
        }).valueE("No node for event: " + event);
    }

    @Override
    public final void bind(FragmentActivity activity) {
        super.bind(activity);
        if (!this.history.isEmpty()) {
            Object event = this.history.peek();
            this.nodeForEvent(event).navigateTo(super.getActivity(), event);
        }

    }

    @Override
    public final void navigate(Activity activity, Object event) {
        if (event.equals(this.history.peek())) {
            return;
        }

        if (activity == null) {
            this.history.add(event);
            return;
        }

        Nodes.FunctionalNode node = this.nodeForEvent(event);

        if (node.isActionNode()) {
            node.navigateTo(super.getActivity(), event);
            return;
        }

        if (this.history.contains(event)) {
            while(!event.equals(this.history.peek())) {
                this.nodeForEvent(this.history.poll());
            }

            this.nodeForEvent(event).navigateTo(super.getActivity(), event);
        } else {
            if (!this.history.isEmpty()) {
                Object predecessorEvent = this.history.peek();
                this.nodeForEvent(predecessorEvent);
            }

            node.navigateTo(super.getActivity(), event);
            this.history.add(event);
        }

    }

    @Override
    public final void unbind() {
        if (super.getActivity() != null) {
            if (!this.history.isEmpty()) {
                Object predecessorEvent = this.history.peek();
                this.nodeForEvent(predecessorEvent);
            }

            super.unbind();
        }

    }
}
