/*
 * Builder-style setup for the deprecated SDK: its setters either store paths and the license key
 * in the app's default SharedPreferences, write static defaults into DefaultsModule, or choose a
 * logger. initialize then installs the chosen logger globally, starts the license holder, logs
 * whether the license is active and sets a process-wide initialized flag. Setters return this so
 * calls can be chained before initialize.
 */
package net.syvodor.snap;

import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Log;

import net.syvodor.snap.camera.barcode.GalleroBarcodeDetector.BarcodeDetectorType;
import net.syvodor.snap.injection.DefaultsModule;
import net.syvodor.snap.sdk.SapManagerHolder;
import net.syvodor.snap.persistence.cleanup.UnreferencedSourcesProvider;
import net.syvodor.snap.process.draft.DocumentDraftExtractor;
import net.syvodor.snap.util.log.DebugLog;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;
import net.syvodor.snap.util.log.StubLogger;

@Deprecated
public class GalleroSDKInitializer {

    protected boolean loggingEnabled = false;
    /**
     * When set, takes priority over loggingEnabled in initialize; withLogging(false) fills it with
     * a StubLogger.
     */
    protected Logger customLogger;
    /**
     * Static, so it reports whether any instance has run initialize; this class never sets it back
     * to false.
     */
    protected static boolean initialized = false;

    public void initialize(Application application) {

        // init logger:
        Logger logger = null;
        // Picks a custom logger first, else DebugLog when logging is enabled, else StubLogger.
        if (customLogger != null) {
            logger = customLogger;
        } else {
            if (loggingEnabled) {
                logger = new DebugLog(application);
            } else {
                logger = new StubLogger();
            }
        }
        // Installed before the license holder starts so the status message below goes through the
        // chosen logger.
        LoggerProvider.setLogger(logger);

        SapManagerHolder.initialize(application);

        boolean active = SapManagerHolder.getSapManager().isLicenseActive();
        LoggerProvider.getLogger().i("GalleroSDKInitializer", "GalleroSDK license is " + (active ? "valid." : "not valid or expired.") );

        initialized = true;
    }

    /**
     * Specifies a path to read the language classifier blob from.
     *
     * @param application   Application
     * @param blobAssetPath blob path
     */
    public GalleroSDKInitializer languageClassifierBlobPath(Application application, String blobAssetPath) {
        // apply() saves asynchronously under a fixed key; a later call with the same key
        // overwrites the value.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString("GALLERO_SDK_LANGUAGE_CLASSIFIER_BLOB_PATH", blobAssetPath)
                .apply();
        return this;
    }

    /**
     * Applies your license key.
     *
     * @param application Application
     * @param licenseKey  license key
     */
    public GalleroSDKInitializer license(Application application, String licenseKey) {
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString("GALLERO_SDK_LICENSE_KEY", licenseKey)
                .apply();
        return this;
    }

    /**
     * Specifies a path to read OCR blobs from.
     *
     * @param application   Application
     * @param blobAssetPath blob path
     */
    public GalleroSDKInitializer ocrBlobsPath(Application application, String blobAssetPath) {
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString("GALLERO_SDK_OCR_BLOBS_PATH", blobAssetPath)
                .apply();
        return this;
    }

    public GalleroSDKInitializer withLogging(boolean enabled) {
        if (enabled) {
            Log.w("Gallero SDK", "Logging enabled in non-debug build, consider switching it off");
        }
        // Example: logger(custom).withLogging(true) keeps custom, while withLogging(false)
        // replaces it with a StubLogger that a later withLogging(true) clears, leaving DebugLog.
        loggingEnabled = enabled;
        // Disabling installs a StubLogger as the custom logger; enabling again removes it.
        if (!loggingEnabled) {
            customLogger = new StubLogger();
        } else if (customLogger != null && customLogger.getClass() == StubLogger.class) {
            customLogger = null;
        }
        return this;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public GalleroSDKInitializer documentDraftExtractor(DocumentDraftExtractor draftExtractor) {
        // Static field, so the value is shared process-wide and overwritten by any later call.
        DefaultsModule.draftExtractor = draftExtractor;
        return this;
    }

    public GalleroSDKInitializer logger(Logger logger) {
        // Calling this after withLogging(false) replaces the StubLogger it installed.
        this.customLogger = logger;
        return this;
    }


    public GalleroSDKInitializer unreferencedSourcesProvider(UnreferencedSourcesProvider unreferencedSourcesProvider) {
        DefaultsModule.unreferencedSourcesProvider = unreferencedSourcesProvider;
        return this;
    }

    /**
     * @param barcodeDetectorType - barcode detector type to use.
     * @return SDK initializer
     */
    public GalleroSDKInitializer useBarcodeDetector(BarcodeDetectorType barcodeDetectorType) {
        DefaultsModule.legacyBarcodeDetectorType = barcodeDetectorType;
        return this;
    }
}
