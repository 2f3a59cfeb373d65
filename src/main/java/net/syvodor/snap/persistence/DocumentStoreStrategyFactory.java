/*
 * Provider that builds a new DocumentStoreStrategy on each get, from the context and preferences
 * that its two providers supply.
 */
package net.syvodor.snap.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

public final class DocumentStoreStrategyFactory implements Provider {
    private final Provider contextProvider;
    private final Provider preferencesProvider;

    public DocumentStoreStrategyFactory(Provider contextProvider, Provider preferencesProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get() {
        // The casts throw ClassCastException if either provider yields an object of the wrong
        // type.
        return new DocumentStoreStrategy((Context) contextProvider.get(), (SharedPreferences) preferencesProvider.get());
    }
}
