package net.syvodor.snap.injection;

import javax.inject.Provider;

import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.intelligence.BlobLanguageDetector;
import net.syvodor.snap.intelligence.EmptyDetectionSource;

/**
 * providerType 0 yields a new EmptyDetectionSource, any other value a BlobLanguageDetector over the
 * blob factory that the given provider hands out.
 */
public final class DetectorFactory implements Provider {

    public final int providerType;
    private final Provider blobFactoryProvider;

    public DetectorFactory(Provider blobFactoryProvider, int providerType) {
        this.providerType = providerType;
        this.blobFactoryProvider = blobFactoryProvider;
    }

    @Override
    public final Object get() {
        return providerType == 0 ? new EmptyDetectionSource() : new BlobLanguageDetector((BlobFactory) blobFactoryProvider.get());
    }
}
