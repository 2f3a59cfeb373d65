/*
 * Robolectric shadow standing in for the licence check of the SDK's native library: it takes any
 * key and never finds a licence active or a feature enabled.
 */
package io.gallero.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "io.gallero.sap.SapManager")
public class ShadowSapManager {
    @Implementation
    protected void install(Object context, byte[] license) {
    }

    @Implementation
    protected boolean active() {
        return false;
    }

    @Implementation
    protected boolean enabled(int feature) {
        return false;
    }
}
