package io.gallero.sdk.ui.utils;

public abstract class CrossViewStatePresenter {
    private StatelessView view;
    public Object state;

    public final void resume(StatelessView view) {
        if (state != null) {
            view.updateState(state);
        }
        this.view = view;
    }

    public void pause() {
        this.view = null;
    }

    public final void updateState(Object state) {
        this.state = state;

        if (view != null) {
            view.updateState(state);
        }
    }
}
