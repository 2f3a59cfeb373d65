/*
 * Provider that creates a new PageProcessor on each get() from a context and a page file storage
 * pulled from their providers at that moment.
 */
package io.gallero.sdk.process;

import android.content.Context;

import io.gallero.sdk.persistence.PageFileStorage;

import javax.inject.Provider;

public final class PageProcessor_Factory implements Provider {
    private final Provider contextProvider;
    private final Provider pageFileStorageProvider;

    public PageProcessor_Factory(Provider contextProvider, Provider pageFileStorageProvider) {
        this.contextProvider = contextProvider;
        this.pageFileStorageProvider = pageFileStorageProvider;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        // Raw casts mean a provider yielding the wrong type fails here with ClassCastException.
        return new PageProcessor((Context) this.contextProvider.get(), (PageFileStorage) this.pageFileStorageProvider.get());
    }
}
