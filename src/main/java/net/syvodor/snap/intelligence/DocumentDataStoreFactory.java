package net.syvodor.snap.intelligence;

import android.content.Context;

import javax.inject.Provider;

import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.persistence.BlobStoreStrategyProvider;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.DocumentStoreStrategyFactory;
import net.syvodor.snap.persistence.PageStoreStrategy;

/**
 * Builds a new DocumentDataStore on every call, asking each provider again each time.
 */
public final class DocumentDataStoreFactory implements Provider {

    private final Provider blobStore;
    private final Provider context;
    private final Provider documentStore;
    private final Provider pageStore;

    /**
     * Argument order matters: the first BlobStoreStrategyProvider becomes the page store and the
     * second the blob store. Swapping them still compiles but swaps their roles.
     */
    public DocumentDataStoreFactory(Provider provider, DocumentStoreStrategyFactory documentStoreStrategyFactory, BlobStoreStrategyProvider blobStoreStrategyProvider, BlobStoreStrategyProvider blobStoreStrategyProvider2) {
        this.context = provider;
        this.documentStore = documentStoreStrategyFactory;
        this.pageStore = blobStoreStrategyProvider;
        this.blobStore = blobStoreStrategyProvider2;
    }

    @Override
    public final Object get() {
        Provider provider = this.context;
        Provider provider2 = this.documentStore;
        Provider provider3 = this.pageStore;
        Provider provider4 = this.blobStore;
        return new DocumentDataStore((Context) provider.get(), (DocumentStoreStrategy) provider2.get(), (PageStoreStrategy) provider3.get(), (BlobStoreStrategy) provider4.get());
    }
}
