package com.playstore.IlluminarePoker;

import android.app.Application;

import io.gallero.sdk.GalleroSDKInitializer;

/**
 * The app's start: initializes the scanning SDK, as the managed app does on create. The licence
 * key, if any, comes from the manifest's GALLERO_SDK_LICENSE_KEY meta-data.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new GalleroSDKInitializer().withLogging(true).initialize(this);
    }
}
