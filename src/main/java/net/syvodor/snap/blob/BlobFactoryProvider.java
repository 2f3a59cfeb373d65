/*
 * Supplies a new BlobFactory on each get() call, pulling a store strategy, remote storage and
 * document classifier from the three injected providers at that moment. Because the Provider type
 * is raw, get() returns Object, and the casts in get() are the only type check; a provider
 * yielding the wrong type fails with a ClassCastException at call time.
 */
package net.syvodor.snap.blob;

import javax.inject.Provider;

import net.syvodor.snap.injection.DocumentClassifierProvider;
import net.syvodor.snap.intelligence.DocumentClassifier;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.persistence.BlobStoreStrategyProvider;
import net.syvodor.snap.storage.RemoteStorage;
import net.syvodor.snap.storage.RemoteStorageProvider;

public final class BlobFactoryProvider implements Provider {
  private final Provider blobStoreStrategyProvider;
  private final Provider remoteStorageProvider;
  private final Provider documentClassifierProvider;

  public BlobFactoryProvider(
      BlobStoreStrategyProvider blobStoreStrategyProvider, RemoteStorageProvider remoteStorageProvider,
      DocumentClassifierProvider documentClassifierProvider) {
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.remoteStorageProvider = remoteStorageProvider;
    this.documentClassifierProvider = documentClassifierProvider;
  }

  @Override
  public final Object get() {
    // Dependencies are fetched on every call, so whether instances are shared is decided by the
    // upstream providers, not by this class.
    return new BlobFactory((BlobStoreStrategy)blobStoreStrategyProvider.get(), (RemoteStorage)remoteStorageProvider.get(), (DocumentClassifier)documentClassifierProvider.get());
  }
}
