package net.syvodor.snap.injection;

import javax.inject.Provider;

import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.intelligence.BlobLanguageDetector;
import net.syvodor.snap.intelligence.EmptyDetectionSource;

/**
 * classId 0 yields a new EmptyDetectionSource, any other value a BlobLanguageDetector over the
 * blob factory that the given provider hands out.
 */
public final class DetectorFactory implements Provider {

    public final int classId;
    private final Provider blobFactoryProvider;

    public DetectorFactory(Provider blobFactoryProvider, int i) {
        this.classId = i;
        this.blobFactoryProvider = blobFactoryProvider;
    }

    @Override
    public final Object get() {
        return classId == 0 ? new EmptyDetectionSource() : new BlobLanguageDetector((BlobFactory) blobFactoryProvider.get());
    }
}
