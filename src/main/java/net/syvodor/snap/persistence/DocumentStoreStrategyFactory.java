package net.syvodor.snap.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

/**
 * Builds a new DocumentStoreStrategy on every get call, taking its context and preferences from
 * the given providers.
 */
public final class DocumentStoreStrategyFactory implements Provider {
    private final Provider contextProvider;
    private final Provider preferencesProvider;

    /**
     * The first provider must supply a Context and the second SharedPreferences. Otherwise get
     * throws ClassCastException.
     */
    public DocumentStoreStrategyFactory(Provider provider, Provider provider2) {
        this.contextProvider = provider;
        this.preferencesProvider = provider2;
    }

    @Override
    public final Object get() {
        Provider provider = this.contextProvider;
        Provider provider2 = this.preferencesProvider;
        return new DocumentStoreStrategy((Context) provider.get(), (SharedPreferences) provider2.get());
    }
}
