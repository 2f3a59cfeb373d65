/*
 * A Provider that calls NavigatorModule.providesNavigator on every get, with no caching of its
 * own.
 */
package io.gallero.sdk.ui.di.modules;

import javax.inject.Provider;

public final class NavigatorModule_ProvidesNavigatorFactory implements Provider {
    private final NavigatorModule module;

    public NavigatorModule_ProvidesNavigatorFactory(NavigatorModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return module.providesNavigator();
    }
}
