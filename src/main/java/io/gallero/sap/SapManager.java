/*
 * Loads five native libraries when the class initializes, then forwards license installation and
 * the license and feature queries straight to native methods.
 */
package io.gallero.sap;

import android.content.Context;

public class SapManager {

    static {
        System.loadLibrary("jpgt");
        System.loadLibrary("pngt");
        System.loadLibrary("lept");
        System.loadLibrary("tess");
        System.loadLibrary("scanbotsdk");
    }

    /**
     * Installs the license.
     *
     * @param license  The license file byte content.
     */
    public void install(Context context, byte[] license) {
        // The cast to Object selects the private native overload; without it this call would
        // resolve to this same method and recurse until the stack overflows.
        install((Object) context, license);
    }

    private native void install(Object context, byte[] license);

    private native boolean active();

    private native boolean enabled(int feature);

    public boolean isFeatureEnabled(int feature) {
        return enabled(feature);
    }

    public boolean isLicenseActive() {
        return active();
    }

}
