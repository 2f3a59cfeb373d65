/*
 * Hands out one object from an ApplicationModule on each get() call, chosen by a fixed
 * providerType. Every branch except the ActivityManager one passes its result through Dagger's
 * null check. That check throws a NullPointerException carrying the given message instead of
 * returning null.
 */
package net.syvodor.snap.injection;

import android.app.Application;
import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * providerType picks the object: 0 ActivityManager, 1 and 3 the Application, 2 AssetManager, 4
 * DownloadManager, 5 Resources, any other value SharedPreferences.
 */
public final class ApplicationModuleFactory implements Provider {

    /**
     * Fixed at construction, so a given factory instance always yields the same kind of object.
     */
    public final int providerType;

    private final ApplicationModule module;

    public ApplicationModuleFactory(final ApplicationModule applicationModule, final int providerType) {
        this.providerType = providerType;
        module = applicationModule;
    }

    @Override
    public final Object get() {
        switch (providerType) {
            case 0:
                // No null check is needed here, because getActivityManager already throws
                // UnsupportedOperationException when the service is missing.
                return module.getActivityManager();
            case 1:
                final Application application = module.getApplicationContext();
                Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
                return application;
            case 2:
                final AssetManager assets = module.getAssets();
                Preconditions.checkNotNull(assets, "Cannot return null from a non-@Nullable @Provides method");
                return assets;
            case 3:
                final Application application1 = module.getApplication();
                Preconditions.checkNotNull(application1, "Cannot return null from a non-@Nullable @Provides method");
                return application1;
            case 4:
                final DownloadManager downloadManager = module.getDownloadManager();
                // getDownloadManager can pass a null service through, and this check is where that
                // null becomes a NullPointerException.
                Preconditions.checkNotNull(downloadManager, "Cannot return null from a non-@Nullable @Provides method");
                return downloadManager;
            case 5:
                final Resources resources = module.getResources();
                Preconditions.checkNotNull(resources, "Cannot return null from a non-@Nullable @Provides method");
                return resources;
            // Any unlisted value lands here, for example 6 or -1, so an unexpected providerType
            // yields SharedPreferences rather than failing.
            default:
                final SharedPreferences sharedPreferences = module.getSharedPreferences();
                Preconditions.checkNotNull(sharedPreferences, "Cannot return null from a non-@Nullable @Provides method");
                return sharedPreferences;
        }
    }
}
