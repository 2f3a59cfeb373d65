/*
 * Wires the edit-polygon screen from an SDKUIComponent and a NavigatorModule held by a
 * DaggerCameraComponent.Builder. It then hands one EditPolygonPresenter to a fragment through
 * inject. The constructor builds each provider in dependency order, so every factory receives
 * providers that already exist.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DoubleCheck;

import io.gallero.sdk.process.PageProcessor_Factory;
import io.gallero.sdk.ui.di.modules.NavigatorModule_ProvidesNavigatorFactory;
import io.gallero.sdk.ui.view.edit.EditPolygonFragment;
import io.gallero.sdk.ui.view.edit.EditPolygonPresenter;
import io.gallero.sdk.ui.view.edit.EditPolygonPresenter_Factory;

import javax.inject.Provider;

public final class DaggerEditPolygonComponent {
    private SDKUIComponentProvider provideContextProvider;

    private SDKUIComponentProvider pageFileStorageProvider;

    private PageProcessor_Factory pageProcessorProvider;

    private Provider providesNavigatorProvider;

    private SDKUIComponentProvider provideBackgroundTaskSchedulerProvider;

    private Provider editPolygonPresenterProvider;

    /**
     * Provider types 0, 1 and 2 pull the context, the page file storage and the background
     * scheduler. Type 3 falls to the default branch and yields the UI scheduler. The same page
     * file storage provider feeds both the page processor and the presenter.
     */
    DaggerEditPolygonComponent(DaggerCameraComponent.Builder builder) {
        this.provideContextProvider = new SDKUIComponentProvider(builder.sDKUIComponent, 0);
        this.pageFileStorageProvider = new SDKUIComponentProvider(builder.sDKUIComponent, 1);
        this.pageProcessorProvider = new PageProcessor_Factory(this.provideContextProvider, pageFileStorageProvider);
        this.providesNavigatorProvider =
                DoubleCheck.provider(new NavigatorModule_ProvidesNavigatorFactory(builder.navigatorModule));
        this.provideBackgroundTaskSchedulerProvider = new SDKUIComponentProvider(
                builder.sDKUIComponent, 2);
        // DoubleCheck caches the first presenter it creates, so every inject call on one component
        // instance gets the same presenter. The navigator is cached the same way.
        this.editPolygonPresenterProvider = DoubleCheck.provider(new EditPolygonPresenter_Factory(pageProcessorProvider, pageFileStorageProvider, providesNavigatorProvider, provideBackgroundTaskSchedulerProvider, new SDKUIComponentProvider(builder.sDKUIComponent, 3)));
    }

    public static DaggerCameraComponent.Builder builder() {
        return DaggerCameraComponent.builder();
    }

    public final void inject(EditPolygonFragment editPolygonFragment) {
        editPolygonFragment.editPolygonPresenter = (EditPolygonPresenter) editPolygonPresenterProvider.get();
    }
}
