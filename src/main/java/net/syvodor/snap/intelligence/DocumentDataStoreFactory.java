/*
 * Builds a new DocumentDataStore on each get() from four providers, fetching the context,
 * document, page and blob strategies in that order.
 */
package net.syvodor.snap.intelligence;

import android.content.Context;

import javax.inject.Provider;

import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.persistence.BlobStoreStrategyProvider;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.DocumentStoreStrategyFactory;
import net.syvodor.snap.persistence.PageStoreStrategy;

public final class DocumentDataStoreFactory implements Provider {

    private final Provider blobStore;
    private final Provider context;
    private final Provider documentStore;
    private final Provider pageStore;

    /**
     * The third argument is a BlobStoreStrategyProvider whose object is later cast to
     * PageStoreStrategy; swapping it with the fourth argument changes which strategy fills each
     * slot.
     */
    public DocumentDataStoreFactory(Provider contextProvider, DocumentStoreStrategyFactory documentStoreStrategyFactory, BlobStoreStrategyProvider pageStoreStrategyProvider, BlobStoreStrategyProvider blobStoreStrategyProvider) {
        this.context = contextProvider;
        this.documentStore = documentStoreStrategyFactory;
        this.pageStore = pageStoreStrategyProvider;
        this.blobStore = blobStoreStrategyProvider;
    }

    @Override
    public final Object get() {
        // Each cast throws ClassCastException if its provider yields an object of another type.
        return new DocumentDataStore((Context) context.get(), (DocumentStoreStrategy) documentStore.get(), (PageStoreStrategy) pageStore.get(), (BlobStoreStrategy) blobStore.get());
    }
}
