/*
 * Declares accessors for a Context, page file storage, page storage and its settings, and the blob
 * manager and factory. Implementations decide how each of these is built.
 */
package net.syvodor.snap.injection;

import android.content.Context;

import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;

import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.blob.BlobManager;

public interface SdkComponent {

    Context provideContext();

    PageFileStorage providePageFileStorage();

    PageStorage providePageStorage();

    PageStorageSettings providePageStorageSettings();

    BlobManager blobManger();

    BlobFactory blobFactory();
}
