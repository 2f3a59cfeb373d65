/*
 * Keeps the latest state and forwards each update to the attached view, if there is one. resume
 * first replays a non-null cached state to the new view, and pause detaches the view.
 */
package io.gallero.sdk.ui.utils;

public abstract class CrossViewStatePresenter<S> {
    private StatelessView<? super S> view;
    public S state;

    public final void resume(StatelessView<? super S> view) {
        if (state != null) {
            view.updateState(state);
        }
        this.view = view;
    }

    public void pause() {
        this.view = null;
    }

    public final void updateState(S state) {
        this.state = state;

        if (view != null) {
            view.updateState(state);
        }
    }

    /**
     * Unchecked cast: a wrong type chosen by the caller fails only where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public final <T> T getState() {
        return (T) state;
    }
}
