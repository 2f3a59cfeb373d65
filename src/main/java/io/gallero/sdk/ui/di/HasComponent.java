package io.gallero.sdk.ui.di;

/**
 * Something that holds a DI component, such as an activity that its fragments inject from.
 */
public interface HasComponent<C> {
    C getComponent();
}
