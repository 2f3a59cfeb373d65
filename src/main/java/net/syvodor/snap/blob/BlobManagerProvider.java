/*
 * Builds a new BlobManager on each get() from five injected providers: the store strategy, an
 * Android DownloadManager, SharedPreferences, an AssetManager and the BlobFactory provider. Only
 * two constructor parameters are typed to concrete provider classes. The other three are raw
 * Providers whose element types are checked only by the casts in get().
 */
package net.syvodor.snap.blob;

import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import javax.inject.Provider;

import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.persistence.BlobStoreStrategyProvider;

public final class BlobManagerProvider implements Provider {
  private final Provider blobStoreStrategyProvider;
  private final Provider downloadManagerProvider;
  private final Provider sharedPreferencesProvider;
  private final Provider assetManagerProvider;
  private final Provider blobFactoryProvider;

  public BlobManagerProvider(
      BlobStoreStrategyProvider blobStoreStrategyProvider, Provider downloadManagerProvider, Provider sharedPreferencesProvider,
      Provider assetManagerProvider, BlobFactoryProvider blobFactoryProvider) {
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.blobFactoryProvider = blobFactoryProvider;
  }

  @Override
  public final Object get() {
    // Arguments are resolved in constructor order on each call. A provider returning the wrong
    // type fails here with a ClassCastException, not when the providers are wired.
    return new BlobManager(
        (BlobStoreStrategy)blobStoreStrategyProvider.get(), (DownloadManager)downloadManagerProvider.get(),
        (SharedPreferences)sharedPreferencesProvider.get(), (AssetManager)assetManagerProvider.get(), (BlobFactory)blobFactoryProvider.get());
  }
}
