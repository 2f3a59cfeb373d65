/*
 * Holds process-wide static defaults: barcode detector choices for two detector packages, both
 * starting at ZXing, plus a draft extractor and a sources provider that stay null until assigned.
 */
package net.syvodor.snap.injection;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;

import net.syvodor.snap.persistence.cleanup.UnreferencedSourcesProvider;
import net.syvodor.snap.process.draft.DocumentDraftExtractor;

public final class DefaultsModule {

    /**
     * SdkFactory reads these two fields on every get(), so a change affects only detectors built
     * afterwards.
     */
    public static GalleroBarcodeDetector.BarcodeDetectorType barcodeDetectorType = GalleroBarcodeDetector.BarcodeDetectorType.ZXing;
    public static net.syvodor.snap.camera.barcode.GalleroBarcodeDetector.BarcodeDetectorType legacyBarcodeDetectorType = net.syvodor.snap.camera.barcode.GalleroBarcodeDetector.BarcodeDetectorType.ZXing;
    public static DocumentDraftExtractor draftExtractor;
    public static UnreferencedSourcesProvider unreferencedSourcesProvider;

}
