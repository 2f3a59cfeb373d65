/*
 * Produces either the SapManager or a new barcode detector, depending on providerType. The
 * detector branches take a Context from the injected provider, check Play Services availability
 * and read a static choice from DefaultsModule. They fall back to ZXing whenever any of those
 * conditions fails.
 */
package net.syvodor.snap.injection;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.GoogleApiAvailability;

import io.gallero.sap.SapManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import net.syvodor.snap.sdk.SapManagerHolder;
import net.syvodor.snap.camera.barcode.GoogleVisionBarcodeDetector;
import net.syvodor.snap.camera.barcode.GalleroBarcodeDetector;
import net.syvodor.snap.camera.barcode.ZXingBarcodeDetector;

/**
 * providerType picks what get() builds: 0 the SapManager, 1 a detector from
 * net.syvodor.snap.camera.barcode, any other value one from io.gallero.sdk.barcode. Each detector call
 * builds a new instance.
 */
public final class SdkFactory implements Provider {

    /**
     * Fixed per instance, so a given factory always follows the same branch.
     */
    public final int providerType;
    private final DefaultsModule module;
    private final Provider provider;

    public SdkFactory(DefaultsModule defaultsModule, Provider provider, int providerType) {
        this.providerType = providerType;
        this.module = defaultsModule;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Context context;
        int isGooglePlayServicesAvailable;
        switch (providerType) {
            case 0:
                // The provider's object must be an Application, or this cast throws
                // ClassCastException; the SapManager itself comes from SapManagerHolder, not from
                // the provider.
                Application application = (Application) provider.get();
                // A missing module fails here with a NullPointerException.
                Preconditions.checkNotNull(module);
                SapManager sapManager = SapManagerHolder.getSapManager();
                // A null value from the holder becomes a NullPointerException carrying this
                // message.
                Preconditions.checkNotNull(sapManager, "Cannot return null from a non-@Nullable @Provides method");
                return sapManager;
            case 1:
                context = (Context) provider.get();
                Preconditions.checkNotNull(module);
                // Zero is the Play Services success code, so any other status, such as a missing
                // or outdated install, selects ZXing.
                isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                // Google Vision only when Play Services are available and it was selected; ZXing otherwise
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && isGooglePlayServicesAvailable == 0
                        && DefaultsModule.legacyBarcodeDetectorType == GalleroBarcodeDetector.BarcodeDetectorType.GoogleVision
                        ? new GoogleVisionBarcodeDetector(context) : new ZXingBarcodeDetector(context);
            default:
                context = (Context) provider.get();
                Preconditions.checkNotNull(module);
                isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                // Follows the same rule as the branch above, but with io.gallero.sdk.barcode types
                // and DefaultsModule.barcodeDetectorType. For example, on API 16, which is below
                // JELLY_BEAN_MR1 (17), ZXing is built even when GoogleVision is selected.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && isGooglePlayServicesAvailable == 0
                        && DefaultsModule.barcodeDetectorType == io.gallero.sdk.barcode.GalleroBarcodeDetector.BarcodeDetectorType.GoogleVision
                        ? new io.gallero.sdk.barcode.GoogleVisionBarcodeDetector(context) : new io.gallero.sdk.barcode.ZXingBarcodeDetector(context);
        }
    }
}
