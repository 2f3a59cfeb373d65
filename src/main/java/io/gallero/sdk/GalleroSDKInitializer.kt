/*
 * Configures the SDK through chained setters, each returning this, and is finished with
 * initialize. The setters store the license key and blob paths in default shared preferences,
 * write static fields on DefaultsModule and InternalPageStorageFactory, and choose a logger.
 * initialize then installs that logger, initializes the license holder, and sets the initialized
 * flag. That flag and the static fields are shared by the whole process, not held per instance.
 */
package io.gallero.sdk

import android.app.Application
import android.preference.PreferenceManager
import android.util.Log
import io.gallero.sdk.barcode.GalleroBarcodeDetector.BarcodeDetectorType
import io.gallero.sdk.module.InternalPageStorageFactory
import io.gallero.sdk.persistence.PageStorageSettings
import net.syvodor.snap.injection.DefaultsModule
import net.syvodor.snap.persistence.cleanup.UnreferencedSourcesProvider
import net.syvodor.snap.process.draft.DocumentDraftExtractor
import net.syvodor.snap.sdk.SapManagerHolder
import net.syvodor.snap.util.log.DebugLog
import net.syvodor.snap.util.log.Logger
import net.syvodor.snap.util.log.LoggerProvider
import net.syvodor.snap.util.log.StubLogger

class GalleroSDKInitializer {

    /**
     * Changed only by withLogging; used only when no logger is set.
     */
    protected var useLog = false
    protected var logger: Logger? = null

    companion object {
        @JvmStatic
        fun isInitialized(): Boolean = initialized

        private var initialized: Boolean = false
    }

    fun initialize(application: Application) {
        // An explicit logger wins; otherwise useLog picks DebugLog or StubLogger. Example:
        // withLogging(true) with no logger() call ends with DebugLog.
        val usedLogger: Logger = logger ?: if (useLog) {
            DebugLog(application)
        } else {
            StubLogger()
        }
        LoggerProvider.setLogger(usedLogger)
        SapManagerHolder.initialize(application)

        // The license status is only logged; initialization goes on whether or not it is active.
        val licenseActive = SapManagerHolder.getSapManager().isLicenseActive
        val message = "GalleroSDK license is ${if (licenseActive) "valid." else "not valid or expired."}"
        LoggerProvider.getLogger().i("GalleroSDKInitializer", message)
        // Set last, so if an earlier step throws, the flag stays false.
        initialized = true
    }

    /**
     * Stores the Gallero SDK license key in the default shared preferences.
     *
     * @see [initialize]
     */
    fun license(application: Application, license: String): GalleroSDKInitializer {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(application)
                .edit()
                .putString("GALLERO_SDK_LICENSE_KEY", license)
                .apply()
        return this
    }

    fun languageClassifierBlobPath(application: Application, languageClassifierBlobPath: String): GalleroSDKInitializer {
        PreferenceManager.getDefaultSharedPreferences(application)
                .edit()
                .putString("GALLERO_SDK_LANGUAGE_CLASSIFIER_BLOB_PATH", languageClassifierBlobPath)
                .apply()
        return this
    }

    fun ocrBlobsPath(application: Application, ocrBlobsPath: String): GalleroSDKInitializer {
        PreferenceManager.getDefaultSharedPreferences(application)
                .edit()
                .putString("GALLERO_SDK_OCR_BLOBS_PATH", ocrBlobsPath)
                .apply()
        return this
    }

    fun withLogging(useLog: Boolean): GalleroSDKInitializer {
        if (useLog) {
            // The warning is logged on every enable, whatever the build type.
            Log.w("Gallero SDK", "Logging enabled in non-debug build, consider switching it off")
        }
        this.useLog = useLog
        // Disabling stores a StubLogger, which then beats useLog in initialize. Enabling clears
        // only a StubLogger, so a custom logger survives. Example:
        // logger(custom).withLogging(false) ends with a StubLogger, while
        // withLogging(false).logger(custom) keeps custom.
        if (!this.useLog) logger = StubLogger() else if (logger?.javaClass == StubLogger::class.java) logger = null
        return this
    }

    fun logger(logger: Logger): GalleroSDKInitializer {
        this.logger = logger;
        return this
    }


    /**
     * Sets the barcode detector type used by the SDK.
     */
    fun useBarcodeDetector(barcodeDetector: BarcodeDetectorType): GalleroSDKInitializer {
        // The value is stored in a static field, so it is process-wide and shared by every
        // initializer instance.
        DefaultsModule.barcodeDetectorType = barcodeDetector
        return this
    }


    /**
     * Sets the provider of unreferenced sources used by the cleaner.
     */
    fun unreferencedSourcesProvider(provider: UnreferencedSourcesProvider): GalleroSDKInitializer {
        DefaultsModule.unreferencedSourcesProvider = provider
        return this
    }

    /**
     * Sets the internal page storage settings.
     * See [PageStorageSettings] for details.
     */
    fun usePageStorageSettings(pageStorageSettings: PageStorageSettings): GalleroSDKInitializer {
        InternalPageStorageFactory.setSettings(pageStorageSettings)
        return this
    }

    /**
     * Sets the [DocumentDraftExtractor] used by the SDK.
     */
    fun documentDraftExtractor(extractor: DocumentDraftExtractor): GalleroSDKInitializer {
        DefaultsModule.draftExtractor = extractor
        return this
    }
}
