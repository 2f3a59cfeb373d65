package io.gallero.sdk.ui.utils.navigator;

import fj.F;
import fj.data.List;

final class Nodes$4 implements F {
    final List values;

    Nodes$4(List values) {
        this.values = values;
    }

    public final Object f(final Object a) {
        return this.values.exists(new F() {
            public Object f(Object b) {
                return b.equals(a);
            }
        });
    }
}
