package io.gallero.sdk.ui.utils.navigator;

import fj.F;
import fj.data.List;

public abstract class Nodes {

    public static Nodes$FunctionalNode actionNode(F handleEventWhen, Nodes$Action2 action) {
        Nodes$FunctionalNode$FunctionalNodeBuilder builder = new Nodes$FunctionalNode$FunctionalNodeBuilder();
        builder.actionNode();
        builder.handleEventWhen(handleEventWhen);
        builder.whenNavigateTo(action);
        return builder.build();
    }

    public static F anyOf(final List values) {
        return new F() {
            public Object f(final Object a) {
                return values.exists(new F() {
                    public Object f(Object b) {
                        return b.equals(a);
                    }
                });
            }
        };
    }
}
