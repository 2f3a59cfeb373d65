package net.syvodor.snap.injection;

import javax.inject.Provider;

import net.syvodor.snap.intelligence.StubDocumentClassifier;
import net.syvodor.snap.process.LegacyDocumentProcessor;

/**
 * classId 0 yields a new StubDocumentClassifier on each call; any other value yields a new
 * LegacyDocumentProcessor.
 */
public final class DocumentClassifierProvider implements Provider {

    public final int classId;
    private final DefaultsModule module;

    public DocumentClassifierProvider(final DefaultsModule defaultsModule, final int i) {
        this.classId = i;
        module = defaultsModule;
    }

    @Override
    public final Object get() {
        switch (classId) {
            case 0:
                module.getClass();
                return new StubDocumentClassifier();
            default:
                module.getClass();
                return new LegacyDocumentProcessor();
        }
    }
}
