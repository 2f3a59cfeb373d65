/*
 * Builds navigation nodes that NodeNavigator searches in order to find the first node whose
 * predicate accepts an event. Each FunctionalNode pairs an F predicate with an Action2 callback
 * that receives the activity and the event. It also carries a flag marking it as an action node.
 * NodeNavigator runs an action node's callback but does not push that node's event onto its
 * history. Other nodes have their events recorded.
 */
package io.gallero.sdk.ui.utils.navigator;

import android.app.Activity;

import fj.F;
import fj.data.List;

public abstract class Nodes {

    /**
     * The action-node flag is set before building, so NodeNavigator runs this node's callback and
     * then returns without touching its history.
     */
    public static FunctionalNode actionNode(F handleEventWhen, Action2 action) {
        FunctionalNode.FunctionalNodeBuilder builder = new FunctionalNode.FunctionalNodeBuilder();
        builder.actionNode();
        builder.handleEventWhen(handleEventWhen);
        builder.whenNavigateTo(action);
        return builder.build();
    }

    /**
     * Returns a predicate that checks membership by equality: with values [A, B], the event B
     * gives true, C gives false, and any event against an empty list gives false.
     */
    public static F anyOf(final List values) {
        return new AnyOf(values);
    }

    /** True for an event equal to one of the values. */
    static final class AnyOf implements F {
        final List values;

        AnyOf(List values) {
            this.values = values;
        }

        public final Object f(final Object a) {
            // exists stops at the first element that matches and wraps the answer as a Boolean,
            // which canHandleNavigationEvent then unboxes.
            return this.values.exists(new F() {
                public Object f(Object b) {
                    return b.equals(a);
                }
            });
        }
    }

    public interface Action2<A, E> {
        void call(A activity, E event);
    }

    public static final class FunctionalNode {
        private final F handleEventWhen;
        private final Action2 whenNavigateTo;
        private final boolean actionNode;

        FunctionalNode(F handleEventWhen, Action2 whenNavigateTo, boolean actionNode) {
            this.handleEventWhen = handleEventWhen;
            this.whenNavigateTo = whenNavigateTo;
            this.actionNode = actionNode;
        }

        /**
         * With no predicate the node never matches, so nodeForEvent skips it. A predicate must
         * return a Boolean, or the cast throws ClassCastException.
         */
        public final boolean canHandleNavigationEvent(Object event) {
            return this.handleEventWhen != null ? ((Boolean)this.handleEventWhen.f(event)).booleanValue() : false;
        }

        public final void navigateTo(Activity activity, Object event) {
            // A node built without an action does nothing when navigated to, but it can still
            // match events.
            if (this.whenNavigateTo != null) {
                this.whenNavigateTo.call(activity, event);
            }

        }

        public final boolean isActionNode() {
            return this.actionNode;
        }

        /**
         * Unset builder fields stay null or false, so building without any calls gives a node that
         * matches nothing, does nothing and is not an action node.
         */
        public static final class FunctionalNodeBuilder {
            private F handleEventWhen;
            private Action2 whenNavigateTo;
            private boolean actionNode;

            FunctionalNodeBuilder() {
            }

            public void handleEventWhen(F predicate) {
                this.handleEventWhen = predicate;
            }

            public void whenNavigateTo(Action2 action) {
                this.whenNavigateTo = action;
            }

            public void actionNode() {
                this.actionNode = true;
            }

            public FunctionalNode build() {
                return new FunctionalNode(this.handleEventWhen, this.whenNavigateTo, this.actionNode);
            }

            public String toString() {
                return "Nodes.FunctionalNode.FunctionalNodeBuilder(handleEventWhen=" +
                        this.handleEventWhen + ", whenNavigateTo=" +
                        this.whenNavigateTo + ", whenNavigateFrom=null, interceptNavigateBack=null, actionNode=" +
                        this.actionNode + ")";
            }
        }
    }
}
