/*
 * Receiver of whole state objects pushed by a CrossViewStatePresenter.
 */
package io.gallero.sdk.ui.utils;

public interface StatelessView<S> {
    void updateState(S data);
}
