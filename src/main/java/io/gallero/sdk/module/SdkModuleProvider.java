/*
 * Serves two different bindings from one Provider class, chosen by the providerType fixed at
 * construction: 0 builds page storage from the module on each get(), and any other value returns
 * the static page storage settings.
 */
package io.gallero.sdk.module;

import io.gallero.sdk.persistence.PageStorageSettings;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class SdkModuleProvider implements Provider {
    public final int providerType;
    private final InternalPageStorageFactory module;

    @Override // javax.inject.Provider
    public final Object get() {
        switch (providerType) {
            case 0:
                return this.module.createPageStorage();
            default:
                // Every non-zero type lands here, negatives included; a null module or null
                // settings fails at these checks instead of being returned.
                Preconditions.checkNotNull(this.module);
                PageStorageSettings pageStorageSettings = InternalPageStorageFactory.getSettings();
                Preconditions.checkNotNull(pageStorageSettings, "Cannot return null from a non-@Nullable @Provides method");
                return pageStorageSettings;
        }
    }

    public SdkModuleProvider(InternalPageStorageFactory internalPageStorageFactory, int i) {
        this.providerType = i;
        this.module = internalPageStorageFactory;
    }
}
