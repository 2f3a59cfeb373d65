/*
 * Holds a single shared Signal instance, returned by signal().
 */
package io.gallero.sdk.ui.utils.events;

public final class Signal {
    private static final Signal INSTANCE = new Signal();

    public static Signal signal() {
        return INSTANCE;
    }
}
