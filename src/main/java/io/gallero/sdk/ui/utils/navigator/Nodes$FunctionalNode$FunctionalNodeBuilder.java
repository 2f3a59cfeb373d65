package io.gallero.sdk.ui.utils.navigator;

import fj.F;

public final class Nodes$FunctionalNode$FunctionalNodeBuilder {
    private F handleEventWhen;
    private Nodes$Action2 whenNavigateTo;
    private boolean actionNode;

    Nodes$FunctionalNode$FunctionalNodeBuilder() {
    }

    public void handleEventWhen(F predicate) {
        this.handleEventWhen = predicate;
    }

    public void whenNavigateTo(Nodes$Action2 action) {
        this.whenNavigateTo = action;
    }

    public void actionNode() {
        this.actionNode = true;
    }

    public Nodes$FunctionalNode build() {
        return new Nodes$FunctionalNode(this.handleEventWhen, this.whenNavigateTo, this.actionNode);
    }

    public String toString() {
        return "Nodes.FunctionalNode.FunctionalNodeBuilder(handleEventWhen=" +
                this.handleEventWhen + ", whenNavigateTo=" +
                this.whenNavigateTo + ", whenNavigateFrom=" +
                (Object)null + ", interceptNavigateBack=" +
                (Object)null + ", actionNode=" +
                this.actionNode + ")";
    }
}
