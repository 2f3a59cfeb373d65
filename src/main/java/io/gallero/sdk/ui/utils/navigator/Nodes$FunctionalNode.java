package io.gallero.sdk.ui.utils.navigator;

import android.app.Activity;

import fj.F;

/**
 * A functional node used by the history aware node navigator (see: {@link NodeNavigator}).
 */
public final class Nodes$FunctionalNode {
    private final F handleEventWhen;
    private final Nodes$Action2 whenNavigateTo;
    private final boolean actionNode;

    Nodes$FunctionalNode(F handleEventWhen, Nodes$Action2 whenNavigateTo, boolean actionNode) {
        this.handleEventWhen = handleEventWhen;
        this.whenNavigateTo = whenNavigateTo;
        this.actionNode = actionNode;
    }

    public final boolean canHandleNavigationEvent(Object event) {
        return this.handleEventWhen != null ? ((Boolean)this.handleEventWhen.f(event)).booleanValue() : false;
    }

    public final void navigateTo(Activity activity, Object event) {
        if (this.whenNavigateTo != null) {
            this.whenNavigateTo.call(activity, event);
        }

    }

    public final boolean isActionNode() {
        return this.actionNode;
    }
}
