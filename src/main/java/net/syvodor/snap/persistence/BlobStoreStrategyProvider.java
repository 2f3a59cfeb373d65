package net.syvodor.snap.persistence;

import android.app.Application;

import javax.inject.Provider;

/**
 * providerType 0 yields a BlobStoreStrategy, any other value a PageStoreStrategy, both for the
 * application that the given provider hands out.
 */
public final class BlobStoreStrategyProvider implements Provider {

    public final int providerType;
    private final Provider applicationProvider;

    public BlobStoreStrategyProvider(Provider applicationProvider, int providerType) {
        this.providerType = providerType;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public final Object get() {
        Application application = (Application) applicationProvider.get();
        return providerType == 0 ? new BlobStoreStrategy(application) : new PageStoreStrategy(application);
    }
}
