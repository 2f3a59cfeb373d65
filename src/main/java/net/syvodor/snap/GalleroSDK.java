/*
 * Deprecated facade that hands out SDK services from one dependency-injection component shared by
 * every instance. The first constructor call builds that component from the application context of
 * the Activity, Service or Application it was given; later instances reuse it, and each one
 * touches the license manager when constructed. Every accessor just forwards to the shared
 * component.
 */
package net.syvodor.snap;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import io.gallero.sdk.module.InternalPageStorageFactory;
import io.gallero.tiffwriter.TIFFWriter;

import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.camera.barcode.GalleroBarcodeDetector;
import net.syvodor.snap.dcscanner.DCScanner;
import net.syvodor.snap.injection.ApplicationModule;
import net.syvodor.snap.injection.DefaultsModule;
import net.syvodor.snap.injection.SdkComponent;
import net.syvodor.snap.injection.SdkComponentImpl;
import net.syvodor.snap.mrzscanner.MRZScanner;
import net.syvodor.snap.payformscanner.PayFormScanner;
import net.syvodor.snap.persistence.PageFactory;
import net.syvodor.snap.persistence.cleanup.Cleaner;
import net.syvodor.snap.process.DocumentProcessor;
import net.syvodor.snap.process.TextRecognition;
import net.syvodor.snap.process.draft.DocumentDraftExtractor;

@Deprecated
public class GalleroSDK {

    /**
     * Static and built only while null, so the component from the first instance serves every
     * later one.
     */
    protected static SdkComponentImpl component;

    public GalleroSDK(Activity activity) {
        // Each public constructor narrows to Context so all share one setup path.
        this((Context) activity);
    }

    public GalleroSDK(Service service) {
        this((Context) service);
    }

    public GalleroSDK(Application application) {
        this((Context) application);
    }

    protected GalleroSDK(Context context) {
        if (component == null) {
            // Both modules receive the application context rather than the object passed in, so
            // the component is tied to the application, not to an Activity or Service.
            component = SdkComponentImpl.builder()
                    .applicationModule(new ApplicationModule((Application) context.getApplicationContext()))
                    .internalPageStorageFactory(new InternalPageStorageFactory((Application) context.getApplicationContext()))
                    .defaultsModule(new DefaultsModule())
                    .build();
        }
        // Runs for every new instance, not only the one that builds the component.
        component.sapManager(); // Inits the license manager.
    }

    public GalleroBarcodeDetector barcodeDetector() {
        return component.barcodeDetectorDeprecated();
    }

    public BlobFactory blobFactory() {
        return component.blobFactory();
    }

    public BlobManager blobManager() {
        return component.blobManger();
    }

    public Cleaner cleaner() {
        return component.cleaner();
    }

    public DCScanner dcScanner() {
        return component.dcScanner();
    }

    public DocumentDraftExtractor documentDraftExtractor() {
        return component.documentDraftExtractor();
    }

    public DocumentProcessor documentProcessor() {
        return component.documentProcessor();
    }

    /**
     * Exposes the component itself for services that have no accessor here.
     */
    public SdkComponent getSdkComponent() {
        return component;
    }

    @Deprecated
    public boolean isLicenseActive() {
        return component.sapManager().isLicenseActive();
    }

    /**
     * Performs the same license check as the deprecated isLicenseActive.
     */
    public boolean isLicenseValid() {
        return component.sapManager().isLicenseActive();
    }

    public MRZScanner mrzScanner() {
        return component.mrzScanner();
    }

    public PageFactory pageFactory() {
        return component.pageFactory();
    }

    public PayFormScanner payFormScanner() {
        return component.payFormScanner();
    }

    public TextRecognition textRecognition() {
        return component.textRecognition();
    }

    public TIFFWriter tiffWriter() {
        return component.tiffWriter();
    }
}
