/*
 * Wraps one Application and hands out objects obtained from it: resources, assets, default shared
 * preferences and two system services. ApplicationModuleFactory calls these getters according to
 * its providerType.
 */
package net.syvodor.snap.injection;

import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;

public final class ApplicationModule {

    /**
     * Set once in the constructor, and every getter reads from it, so a null application makes
     * each getter throw.
     */
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    public final Resources getResources() {
        return this.application.getResources();
    }

    public final ActivityManager getActivityManager() {
        // A missing service becomes an exception instead of a null return.
        ActivityManager activityManager = (ActivityManager) this.application.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            return activityManager;
        }
        throw new UnsupportedOperationException("Could not retrieve ActivityManager");
    }

    public final Application getApplication() {
        return this.application;
    }

    public final DownloadManager getDownloadManager() {
        // Unlike getActivityManager, no null check is made here.
        return (DownloadManager) this.application.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Returns the same object as getApplication; ApplicationModuleFactory uses this getter for
     * providerType 1 and getApplication for 3.
     */
    public final Application getApplicationContext() {
        return this.application;
    }

    public final SharedPreferences getSharedPreferences() {
        // Uses the application's default preferences file, so every call reaches the same store.
        return PreferenceManager.getDefaultSharedPreferences(this.application);
    }

    public final AssetManager getAssets() {
        return this.application.getAssets();
    }
}
