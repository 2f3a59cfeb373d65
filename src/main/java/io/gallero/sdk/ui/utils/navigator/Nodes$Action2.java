package io.gallero.sdk.ui.utils.navigator;

/**
 * An action which should be performed when navigating to a node.
 */
public interface Nodes$Action2 {
    void call(Object activity, Object event);
}
