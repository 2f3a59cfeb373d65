/*
 * Keeps one process-wide SapManager that the barcode detectors query for an active license.
 * initialize must run before getSapManager, which otherwise throws, and each initialize call
 * replaces the held manager with a new one. The license key is read from the default
 * SharedPreferences first and from the application's manifest metadata only when the preferences
 * lack the key.
 */
package net.syvodor.snap.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import io.gallero.sap.SapManager;

import java.nio.charset.Charset;

/**
 * Holds the Gallero SDK's SapManager and installs the license key on initialization.
 */
public abstract class SapManagerHolder {

    private static SapManager sapManager;

    /**
     * Both static methods synchronize on the class, so getSapManager sees the manager set by the
     * latest initialize.
     */
    public static synchronized SapManager getSapManager() {
        if (sapManager == null) {
            throw new IllegalStateException("Gallero SDK is not initialized. Please use GalleroSDKInitializer.class for the first SDK initialization.");
        }
        return sapManager;
    }

    public synchronized static void initialize(Context context) {
        // Passing the application context means the manager is built from the app-wide context
        // rather than the caller's.
        sapManager = createSapManager(context.getApplicationContext());
    }

    private static SapManager createSapManager(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SapManager sapManager = new SapManager();

        String license = null;
        // A key present in preferences wins even if its value is empty; in that case nothing is
        // installed and the manifest is not consulted.
        if (sharedPreferences.contains("GALLERO_SDK_LICENSE_KEY")) {
            license = sharedPreferences.getString("GALLERO_SDK_LICENSE_KEY", "");
        } else {
            Bundle bundle = null;
            try {
                bundle = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // ignore errors and skip installation
            }
            if (bundle != null && bundle.containsKey("GALLERO_SDK_LICENSE_KEY")) {
                license = bundle.getString("GALLERO_SDK_LICENSE_KEY");
            }
        }

        // A missing or empty key skips install, but the manager is still returned and stored.
        if (!TextUtils.isEmpty(license)) {
            // The key is passed as ASCII bytes with a trailing NUL byte appended.
            license += '\0';
            sapManager.install(context, license.getBytes(Charset.forName("ASCII")));
        }

        return sapManager;
    }

}
