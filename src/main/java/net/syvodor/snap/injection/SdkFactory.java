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
 * classId picks what get() builds: 0 the SapManager, 1 a detector from
 * net.syvodor.snap.camera.barcode, any other value one from io.gallero.sdk.barcode. Each detector call
 * builds a new instance.
 */
public final class SdkFactory implements Provider {

    public final int classId;
    private final DefaultsModule module;
    private final Provider provider;

    public SdkFactory(DefaultsModule defaultsModule, Provider provider, int i) {
        this.classId = i;
        this.module = defaultsModule;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Context context;
        switch (classId) {
            case 0:
                DefaultsModule defaultsModule = module;
                Application application = (Application) provider.get();
                // getClass() throws NullPointerException when the module is null, so a missing
                // module fails here.
                defaultsModule.getClass();
                SapManager sapManager = SapManagerHolder.getSapManager();
                Preconditions.checkNotNull(sapManager, "Cannot return null from a non-@Nullable @Provides method");
                return sapManager;
            case 1:
                defaultsModule = module;
                context = (Context) provider.get();
                defaultsModule.getClass();
                // A result of 0 is ConnectionResult.SUCCESS.
                int isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                // Google Vision only when Play Services are available and it was selected; ZXing otherwise
                return Build.VERSION.SDK_INT >= 17
                        && isGooglePlayServicesAvailable == 0
                        && DefaultsModule.legacyBarcodeDetectorType == GalleroBarcodeDetector.BarcodeDetectorType.GoogleVision
                        ? new GoogleVisionBarcodeDetector(context) : new ZXingBarcodeDetector(context);
            // Same rule as case 1, but keyed on DefaultsModule.barcodeDetectorType. Both type
            // fields default to ZXing, so Google Vision needs an explicit setting.
            default:
                DefaultsModule defaultsModule2 = module;
                Context context2 = (Context) provider.get();
                defaultsModule2.getClass();
                int isGooglePlayServicesAvailable2 = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context2);
                return Build.VERSION.SDK_INT >= 17
                        && isGooglePlayServicesAvailable2 == 0
                        && DefaultsModule.barcodeDetectorType == io.gallero.sdk.barcode.GalleroBarcodeDetector.BarcodeDetectorType.GoogleVision
                        ? new io.gallero.sdk.barcode.GoogleVisionBarcodeDetector(context2) : new io.gallero.sdk.barcode.ZXingBarcodeDetector(context2);
        }
    }
}
