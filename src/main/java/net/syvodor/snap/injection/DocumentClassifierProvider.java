/*
 * Builds a new classifier object on each get() call, chosen by a fixed providerType. The
 * DefaultsModule takes part only through a null check.
 */
package net.syvodor.snap.injection;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import net.syvodor.snap.intelligence.StubDocumentClassifier;
import net.syvodor.snap.process.LegacyDocumentProcessor;

/**
 * providerType 0 yields a new StubDocumentClassifier on each call; any other value yields a new
 * LegacyDocumentProcessor.
 */
public final class DocumentClassifierProvider implements Provider {

    public final int providerType;
    private final DefaultsModule module;

    public DocumentClassifierProvider(final DefaultsModule defaultsModule, final int providerType) {
        this.providerType = providerType;
        module = defaultsModule;
    }

    @Override
    public final Object get() {
        switch (providerType) {
            case 0:
                // A null module throws NullPointerException here, before any object is created, so
                // the failure shows up at get() rather than at construction.
                Preconditions.checkNotNull(module);
                return new StubDocumentClassifier();
            default:
                Preconditions.checkNotNull(module);
                return new LegacyDocumentProcessor();
        }
    }
}
