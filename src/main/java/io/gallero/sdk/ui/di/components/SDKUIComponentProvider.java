/*
 * Adapts one of four SDKUIComponent accessors to a javax.inject Provider, picked by the integer
 * type fixed at construction.
 */
package io.gallero.sdk.ui.di.components;

import javax.inject.Provider;

final class SDKUIComponentProvider implements Provider {

    public final int providerType;
    private final DaggerSDKUIComponent sdkUIComponent;

    public SDKUIComponentProvider(DaggerSDKUIComponent component, int providerType)
    {
        this.providerType = providerType;
        this.sdkUIComponent = component;
    }

    @Override
    public final Object get() {
        switch (providerType) {
            case 0:
                return sdkUIComponent.provideContext();
            case 1:
                return sdkUIComponent.pageFileStorage();
            case 2:
                return sdkUIComponent.provideBackgroundTaskScheduler();
            default:
                return sdkUIComponent.provideUiScheduler();
        }
    }
}
