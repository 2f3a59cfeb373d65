/*
 * Creates an EditPolygonPresenter each time get() is called, drawing one value from each of five
 * providers and passing them in the order page processor, file storage, navigator, background
 * scheduler, UI scheduler. The constructor takes its arguments in a different order than the
 * presenter, so the mapping happens here.
 */
package io.gallero.sdk.ui.view.edit;

import io.reactivex.Scheduler;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.process.PageProcessor;
import io.gallero.sdk.process.PageProcessor_Factory;
import io.gallero.sdk.ui.utils.navigator.ActivityBindingNavigator;

import javax.inject.Provider;

public final class EditPolygonPresenter_Factory implements Provider {
    private final Provider<ActivityBindingNavigator> navigatorProvider;
    private final Provider<PageFileStorage> pageFileStorageProvider;
    private final Provider<PageProcessor> pageProcessorProvider;

    /**
     * Both schedulers share one type, so only argument position tells them apart; swapping them
     * would still compile.
     */
    private final Provider<Scheduler> backgroundTaskSchedulerProvider;
    private final Provider<Scheduler> uiSchedulerProvider;

    public EditPolygonPresenter_Factory(
            PageProcessor_Factory pageProcessorProvider,
            Provider<PageFileStorage> pageFileStorageProvider,
            Provider<ActivityBindingNavigator> navigatorProvider,
            Provider<Scheduler> backgroundTaskSchedulerProvider,
            Provider<Scheduler> uiSchedulerProvider) {
        // The page-processor factory is stored through a cast so get() can call it like the other
        // providers.
        this.pageProcessorProvider = (Provider<PageProcessor>) pageProcessorProvider;
        this.pageFileStorageProvider = pageFileStorageProvider;
        this.navigatorProvider = navigatorProvider;
        this.backgroundTaskSchedulerProvider = backgroundTaskSchedulerProvider;
        this.uiSchedulerProvider = uiSchedulerProvider;
    }

    @Override
    public final Object get() {
        return new EditPolygonPresenter(
                pageProcessorProvider.get(),
                pageFileStorageProvider.get(),
                navigatorProvider.get(),
                backgroundTaskSchedulerProvider.get(),
                uiSchedulerProvider.get());
    }
}
