/*
 * Bundles the context with the document, page and blob store strategies it is built with, keeping
 * each in a final field that the constructor sets once.
 */
package net.syvodor.snap.intelligence;

import android.content.Context;

import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.PageStoreStrategy;

/**
 * The data kept for documents, over the document, page and blob folders.
 */
public class DocumentDataStore {
    private final Context context;
    private final DocumentStoreStrategy documentStoreStrategy;
    private final PageStoreStrategy pageStoreStrategy;
    private final BlobStoreStrategy blobStoreStrategy;

    /**
     * DocumentDataStoreFactory in the SDK component passes the type 1 provider's PageStoreStrategy
     * and the type 0 provider's BlobStoreStrategy here.
     */
    public DocumentDataStore(Context context, DocumentStoreStrategy documentStoreStrategy,
                             PageStoreStrategy pageStoreStrategy, BlobStoreStrategy blobStoreStrategy) {
        this.context = context;
        this.documentStoreStrategy = documentStoreStrategy;
        this.pageStoreStrategy = pageStoreStrategy;
        this.blobStoreStrategy = blobStoreStrategy;
    }
}
