/*
 * Provider that builds a new PageStorageProcessor on every get() from a page storage and its
 * settings, each fetched afresh from its own provider.
 */
package io.gallero.sdk.persistence;

import javax.inject.Provider;

public final class PageStorageProcessor_Factory implements Provider<PageStorageProcessor> {
    private final Provider pageStorageProvider;
    private final Provider pageStorageSettingsProvider;

    public PageStorageProcessor_Factory(Provider pageStorageProvider, Provider pageStorageSettingsProvider) {
        this.pageStorageProvider = pageStorageProvider;
        this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    }

    @Override // javax.inject.Provider
    public final PageStorageProcessor get() {
        // Both providers are raw, so a wrong object type only shows up here as a
        // ClassCastException.
        return new PageStorageProcessor((PageStorage) this.pageStorageProvider.get(), (PageStorageSettings) this.pageStorageSettingsProvider.get());
    }
}
