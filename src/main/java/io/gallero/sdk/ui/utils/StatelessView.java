package io.gallero.sdk.ui.utils;

public interface StatelessView {
    void updateState(Object data);
}
