/*
 * Builds one process-wide SDK component on first construction and hands out the scanners,
 * processors, storage and other services it provides. The component lives in the companion object,
 * so every GalleroSDK instance shares it, whichever context created it. Each constructor overload
 * funnels into the Context constructor, and each accessor delegates to the shared component with
 * !!.
 */
package io.gallero.sdk

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.module.InternalPageStorageFactory
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.process.PageProcessor
import io.gallero.tiffwriter.TIFFWriter
import net.syvodor.snap.blob.BlobFactory
import net.syvodor.snap.blob.BlobManager
import net.syvodor.snap.dcscanner.DCScanner
import net.syvodor.snap.injection.ApplicationModule
import net.syvodor.snap.injection.DefaultsModule
import net.syvodor.snap.injection.SdkComponent
import net.syvodor.snap.injection.SdkComponentImpl
import net.syvodor.snap.mrzscanner.MRZScanner
import net.syvodor.snap.payformscanner.PayFormScanner
import net.syvodor.snap.persistence.PageFactory
import net.syvodor.snap.persistence.cleanup.Cleaner
import net.syvodor.snap.process.DocumentProcessor
import net.syvodor.snap.process.TextRecognition
import net.syvodor.snap.process.draft.DocumentDraftExtractor

/**
 * GalleroSDK provides access to various SDK-powered scanner modules.
 */
class GalleroSDK {
    companion object {
        /**
         * Shared SDK component, built once by the first constructor call.
         */
        private var sdkComponent: SdkComponentImpl? = null
    }

    constructor(context: Context) {
        // Only the first call builds the component; later calls, even with another context, reuse
        // it unchanged.
        if (sdkComponent == null) {
            // The application context keeps the component from holding an activity or service; the
            // cast throws ClassCastException if that context is not an Application.
            val application = context.applicationContext as Application
            sdkComponent = SdkComponentImpl.builder()
                    .applicationModule(ApplicationModule(application))
                    .pageStorageFactory(InternalPageStorageFactory(application))
                    .defaultsModule(DefaultsModule())
                    .build()
        }
        sdkComponent!!.sapManager()
    }

    /**
     * Declared nullable, but an instance exists only after its constructor has set the component,
     * so the value is non-null when called.
     */
    fun getSdkComponent(): SdkComponent? = sdkComponent

    /**
     * The explicit casts select the Context constructor; without them each overload would delegate
     * to itself, which Kotlin rejects as a cycle.
     */
    constructor(activity: Activity) : this(activity as Context)
    constructor(service: Service) : this(service as Context)
    constructor(application: Application) : this(application as Context)

    /**
     * Both license checks read the SAP manager's isLicenseActive again on every call rather than
     * caching it.
     */
    fun isLicenseActive(): Boolean = sdkComponent!!.sapManager().isLicenseActive
    fun isLicenseValid(): Boolean = sdkComponent!!.sapManager().isLicenseActive

    fun pageFactory(): PageFactory = sdkComponent!!.pageFactory()

    fun documentProcessor(): DocumentProcessor = sdkComponent!!.documentProcessor()
    fun pageProcessor(): PageProcessor = sdkComponent!!.pageProcessor()
    fun textRecognition(): TextRecognition = sdkComponent!!.textRecognition()
    /**
     * Both storage accessors return whatever providePageFileStorage yields.
     */
    fun pageFileStorage(): PageFileStorage = sdkComponent!!.providePageFileStorage()
    fun getPageFileStorage(): PageFileStorage = sdkComponent!!.providePageFileStorage()

    fun documentDraftExtractor(): DocumentDraftExtractor = sdkComponent!!.documentDraftExtractor()

    fun dcScanner(): DCScanner = sdkComponent!!.dcScanner()
    fun barcodeDetector(): GalleroBarcodeDetector = sdkComponent!!.barcodeDetector()
    fun mrzScanner(): MRZScanner = sdkComponent!!.mrzScanner()
    fun payFormScanner(): PayFormScanner = sdkComponent!!.payFormScanner()

    fun blobManager(): BlobManager = sdkComponent!!.blobManger()

    fun blobFactory(): BlobFactory = sdkComponent!!.blobFactory()

    fun cleaner(): Cleaner = sdkComponent!!.cleaner()

    fun tiffWriter(): TIFFWriter = sdkComponent!!.tiffWriter()

}
