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
     * Arguments map by position. The first DetectorFactory feeds detectionSource and the second
     * feeds languageDetector. documentClassifierProvider feeds pdfProcessor. The first
     * BlobStoreStrategyProvider feeds blobStoreStrategy and the second feeds pageStoreStrategy,
     * the reverse of DocumentDataStoreFactory.
     */
    public TextRecognitionFactory(Provider provider, BlobManagerProvider blobManagerProvider, DetectorFactory detectorFactory, DetectorFactory detectorFactory2, DocumentClassifierProvider documentClassifierProvider, DocumentDataStoreFactory documentDataStoreFactory, DocumentStoreStrategyFactory documentStoreStrategyFactory, ComposerProvider composerProvider, BlobStoreStrategyProvider blobStoreStrategyProvider, BlobStoreStrategyProvider blobStoreStrategyProvider2) {
        this.sapManager = provider;
        this.blobManager = blobManagerProvider;
        this.detectionSource = detectorFactory;
        this.languageDetector = detectorFactory2;
        this.pdfProcessor = documentClassifierProvider;
        this.documentDataStore = documentDataStoreFactory;
        this.documentStoreStrategy = documentStoreStrategyFactory;
        this.composer = composerProvider;
        this.blobStoreStrategy = blobStoreStrategyProvider;
        this.pageStoreStrategy = blobStoreStrategyProvider2;
    }

    /**
     * Each call invokes all ten providers in this order and casts each result. Any provider
     * failure, or a wrong type raising ClassCastException, throws before the result is built.
     */
    @Override
    public final Object get() {
        Provider provider = this.sapManager;
        Provider provider2 = this.blobManager;
        Provider provider3 = this.detectionSource;
        Provider provider4 = this.languageDetector;
        Provider provider5 = this.pdfProcessor;
        Provider provider6 = this.documentDataStore;
        Provider provider7 = this.documentStoreStrategy;
        Provider provider8 = this.composer;
        Provider provider9 = this.blobStoreStrategy;
        Provider provider10 = this.pageStoreStrategy;
        SapManager sapManager = (SapManager) provider.get();
        BlobManager blobManager = (BlobManager) provider2.get();
        DetectionSource detectionSource = (DetectionSource) provider3.get();
        LanguageDetector languageDetector = (LanguageDetector) provider4.get();
        PDFProcessor pdfProcessor = (PDFProcessor) provider5.get();
        DocumentDataStore documentDataStore = (DocumentDataStore) provider6.get();
        DocumentStoreStrategy documentStoreStrategy = (DocumentStoreStrategy) provider7.get();
        SimpleComposer simpleComposer = (SimpleComposer) provider8.get();
        BlobStoreStrategy blobStoreStrategy = (BlobStoreStrategy) provider9.get();
        PageStoreStrategy pageStoreStrategy = (PageStoreStrategy) provider10.get();
        // The returned object carries only the PDFProcessor obtained above.
        return new PdfTextRecognition(pdfProcessor);
    }
}
