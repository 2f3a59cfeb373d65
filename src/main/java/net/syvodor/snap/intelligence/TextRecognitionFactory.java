/*
 * A Provider whose get() fetches one object from each of its ten injected providers and casts each
 * one to its expected type. It then returns a new PdfTextRecognition holding the PDFProcessor. The
 * fetching repeats on every call, so each provider's own rules for creating or sharing instances
 * apply each time.
 */
package net.syvodor.snap.intelligence;

import io.gallero.sap.SapManager;

import javax.inject.Provider;

import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.blob.BlobManagerProvider;
import net.syvodor.snap.injection.DetectorFactory;
import net.syvodor.snap.injection.DocumentClassifierProvider;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.persistence.BlobStoreStrategyProvider;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.DocumentStoreStrategyFactory;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.process.PDFProcessor;
import net.syvodor.snap.process.compose.ComposerProvider;
import net.syvodor.snap.process.compose.SimpleComposer;

public final class TextRecognitionFactory implements Provider {

    private final Provider blobManager;
    private final Provider blobStoreStrategy;
    private final Provider composer;
    private final Provider detectionSource;
    private final Provider documentDataStore;
    private final Provider documentStoreStrategy;
    private final Provider languageDetector;
    private final Provider pageStoreStrategy;
    private final Provider pdfProcessor;
    private final Provider sapManager;

    /**
     * Arguments map by position. documentClassifierProvider feeds pdfProcessor. The two
     * BlobStoreStrategyProviders come in the reverse order of DocumentDataStoreFactory.
     */
    public TextRecognitionFactory(Provider sapManagerProvider, BlobManagerProvider blobManagerProvider, DetectorFactory detectionSourceFactory, DetectorFactory languageDetectorFactory, DocumentClassifierProvider documentClassifierProvider, DocumentDataStoreFactory documentDataStoreFactory, DocumentStoreStrategyFactory documentStoreStrategyFactory, ComposerProvider composerProvider, BlobStoreStrategyProvider blobStoreStrategyProvider, BlobStoreStrategyProvider pageStoreStrategyProvider) {
        this.sapManager = sapManagerProvider;
        this.blobManager = blobManagerProvider;
        this.detectionSource = detectionSourceFactory;
        this.languageDetector = languageDetectorFactory;
        this.pdfProcessor = documentClassifierProvider;
        this.documentDataStore = documentDataStoreFactory;
        this.documentStoreStrategy = documentStoreStrategyFactory;
        this.composer = composerProvider;
        this.blobStoreStrategy = blobStoreStrategyProvider;
        // Arguments are stored in the order given, so the provider passed ninth fills
        // blobStoreStrategy and the one passed tenth fills pageStoreStrategy.
        this.pageStoreStrategy = pageStoreStrategyProvider;
    }

    @Override
    public final Object get() {
        // Providers are called in this fixed order, so one that throws stops all later ones; for
        // example, a failing sapManager provider means no other provider is called.
        SapManager sapManager = (SapManager) this.sapManager.get();
        BlobManager blobManager = (BlobManager) this.blobManager.get();
        DetectionSource detectionSource = (DetectionSource) this.detectionSource.get();
        LanguageDetector languageDetector = (LanguageDetector) this.languageDetector.get();
        // Whatever the provider passed as documentClassifierProvider yields must be a
        // PDFProcessor, or this cast throws ClassCastException.
        PDFProcessor pdfProcessor = (PDFProcessor) this.pdfProcessor.get();
        DocumentDataStore documentDataStore = (DocumentDataStore) this.documentDataStore.get();
        DocumentStoreStrategy documentStoreStrategy = (DocumentStoreStrategy) this.documentStoreStrategy.get();
        // The composer provider's object must be a SimpleComposer for this cast to succeed.
        SimpleComposer simpleComposer = (SimpleComposer) this.composer.get();
        BlobStoreStrategy blobStoreStrategy = (BlobStoreStrategy) this.blobStoreStrategy.get();
        PageStoreStrategy pageStoreStrategy = (PageStoreStrategy) this.pageStoreStrategy.get();
        // Creates a new PdfTextRecognition on each call, around the PDFProcessor fetched above.
        return new PdfTextRecognition(pdfProcessor);
    }
}
