/*
 * Checks SDK start-up under Robolectric without a valid licence. It covers the start-up log line
 * and initialized flag, the services that the GalleroSDK facade and the legacy net.syvodor.snap
 * facade hand out, and how each initializer's builder settings reach facades built afterwards. The
 * initializers write static DefaultsModule fields that later facades read, so resetDefaults puts
 * them back after every test.
 */
package io.gallero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import io.gallero.dcscanner.DisabilityCertificateRecognizer;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.process.PageProcessor;
import io.gallero.tiffwriter.TIFFWriter;

import java.util.ArrayList;
import java.util.List;

import net.syvodor.snap.camera.barcode.GalleroBarcodeDetector.BarcodeDetectorType;
import net.syvodor.snap.camera.barcode.GoogleVisionBarcodeDetector;
import net.syvodor.snap.injection.DefaultsModule;
import net.syvodor.snap.mrzscanner.MRZRecognizerScanner;
import net.syvodor.snap.process.draft.DocumentDraftExtractor;
import net.syvodor.snap.util.log.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /**
     * The Robolectric application that every facade and initializer in the tests below is built
     * on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetDefaults() {
        // Restores the detector type and draft extractor that the initializer tests change through
        // their builders; without this, a later test would build facades with GoogleVision and a
        // leftover extractor.
        DefaultsModule.legacyBarcodeDetectorType = BarcodeDetectorType.ZXing;
        DefaultsModule.draftExtractor = null;
    }

    @Test
    public void startLogsTheLicenceAndBothFacadesHandOutTheirServices() {
        // The test calls no initializer itself, so this log entry and the initialized flag must
        // already exist when it runs.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.equals("GalleroSDKInitializer")
                && log.msg.equals("GalleroSDK license is not valid or expired.")));
        assertTrue(GalleroSDKInitializer.isInitialized());

        GalleroSDK sdk = new GalleroSDK(app);
        // Both licence checks are false, yet every service below is still handed out.
        assertFalse(sdk.isLicenseActive());
        assertFalse(sdk.isLicenseValid());
        assertNotNull(sdk.pageFileStorage());
        assertTrue(sdk.pageProcessor() instanceof PageProcessor);
        assertTrue(sdk.mrzScanner() instanceof MRZRecognizerScanner);
        assertTrue(sdk.payFormScanner() instanceof io.gallero.payformscanner.PayFormScanner);
        assertTrue(sdk.dcScanner() instanceof DisabilityCertificateRecognizer);
        assertTrue(sdk.tiffWriter() instanceof TIFFWriter);
        assertNotNull(sdk.textRecognition());
        assertNotNull(sdk.blobManager());
        // The facade's blobManager is the same instance the SDK component holds, not a second one.
        assertSame(sdk.blobManager(), sdk.getSdkComponent().blobManger());

        // The legacy facade shares the unlicensed state and hands out its own set of services.
        net.syvodor.snap.GalleroSDK legacy = new net.syvodor.snap.GalleroSDK(app);
        assertFalse(legacy.isLicenseActive());
        assertNotNull(legacy.barcodeDetector());
        assertNotNull(legacy.cleaner());
        assertNotNull(legacy.documentProcessor());
    }

    @Test
    public void legacyInitializerStoresTheKeyAndUsesTheChosenLoggerAndDefaults() {
        List<String> lines = new ArrayList<>();
        DocumentDraftExtractor extractor = new DocumentDraftExtractor();
        // Each builder call returns the initializer, so licence, logger, detector type and
        // extractor are chained before initialize(app) applies them.
        net.syvodor.snap.GalleroSDKInitializer initializer = new net.syvodor.snap.GalleroSDKInitializer()
                .license(app, "KEY")
                .logger(new Logger() {
                    @Override
                    public void i(String tag, String message) {
                        // Only i is recorded, as tag, colon and message; the other two logging
                        // hooks do nothing here.
                        lines.add(tag + ": " + message);
                    }

                    @Override
                    public void logException(Throwable throwable) {
                    }

                    @Override
                    public void logMethod() {
                    }
                })
                .useBarcodeDetector(BarcodeDetectorType.GoogleVision)
                .documentDraftExtractor(extractor);
        initializer.initialize(app);

        // The key given to license is stored in the default shared preferences under
        // GALLERO_SDK_LICENSE_KEY.
        assertEquals("KEY", PreferenceManager.getDefaultSharedPreferences(app).getString("GALLERO_SDK_LICENSE_KEY", null));
        // List equality means the custom logger received exactly this one info line and nothing
        // else.
        assertEquals(List.of("GalleroSDKInitializer: GalleroSDK license is not valid or expired."), lines);
        net.syvodor.snap.GalleroSDK legacy = new net.syvodor.snap.GalleroSDK(app);
        // A facade built after initialize picks up the chosen detector type and the very extractor
        // instance passed in.
        assertTrue(legacy.barcodeDetector() instanceof GoogleVisionBarcodeDetector);
        assertSame(extractor, legacy.documentDraftExtractor());
    }

    @Test
    public void kotlinInitializerSetsItsDefaults() {
        DocumentDraftExtractor extractor = new DocumentDraftExtractor();
        // withLogging(false) keeps this start quiet; only the extractor setting is checked, on a
        // newly built facade.
        new GalleroSDKInitializer().documentDraftExtractor(extractor).withLogging(false).initialize(app);
        assertSame(extractor, new GalleroSDK(app).documentDraftExtractor());
    }
}
