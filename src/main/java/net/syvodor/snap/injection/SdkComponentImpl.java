/*
 * Builds the SDK's object graph from an application module, an internal page storage factory and a
 * defaults module, and hands out services through accessor methods. The constructor creates each
 * provider once, in dependency order, and shares several of them among factories. Each accessor
 * then either asks a provider or constructs a new object. Page storage, page file storage and the
 * blob manager are wrapped in Dagger's DoubleCheck, so each is made on first request and reused
 * for the component's life. A component is obtained only through builder() and Builder.build().
 */
package net.syvodor.snap.injection;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.gallero.dcscanner.DisabilityCertificateRecognizer;
import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.module.InternalPageStorageFactory;
import io.gallero.sdk.module.PageFileStorageFactory;
import io.gallero.sdk.module.SdkModuleProvider;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor_Factory;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.process.PageProcessor;
import io.gallero.sdk.process.PageProcessor_Factory;
import io.gallero.tiffwriter.TIFFWriter;

import java.io.IOException;

import javax.inject.Provider;

import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.blob.BlobFactoryProvider;
import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.blob.BlobManagerProvider;
import net.syvodor.snap.dcscanner.DCScanner;
import net.syvodor.snap.entity.Language;
import net.syvodor.snap.intelligence.DocumentDataStoreFactory;
import net.syvodor.snap.intelligence.TextRecognitionFactory;
import net.syvodor.snap.mrzscanner.MRZRecognizerScanner;
import net.syvodor.snap.mrzscanner.MRZScanner;
import net.syvodor.snap.payformscanner.PayFormScanner;
import net.syvodor.snap.persistence.BlobStoreStrategyProvider;
import net.syvodor.snap.persistence.DocumentStoreStrategyFactory;
import net.syvodor.snap.persistence.PageFactory;
import net.syvodor.snap.persistence.cleanup.Cleaner;
import net.syvodor.snap.process.DocumentProcessor;
import net.syvodor.snap.process.TextRecognition;
import net.syvodor.snap.process.compose.ComposerProvider;
import net.syvodor.snap.process.draft.DocumentDraftExtractor;
import net.syvodor.snap.storage.RemoteStorageProvider;

/**
 * The SDK's component: wires the providers and factories of the SDK, as a generated Dagger
 * component would. The page storage, the blob manager and the page file storage are kept once
 * per component; the other services are made on each call.
 */
public final class SdkComponentImpl implements SdkComponent {

    /**
     * Kept because the barcode detector and documentProcessor accessors build a fresh SdkFactory
     * or DocumentClassifierProvider from it on every call.
     */
    private final DefaultsModule defaultsModule;
    private final Provider applicationProvider;
    private final Provider contextProvider;
    private final Provider preferencesProvider;
    private final Provider sapManagerProvider;
    private final Provider pageStorageProvider;
    private final Provider pageStorageSettingsProvider;
    private final Provider pageFileStorageProvider;
    private final Provider pageProcessorProvider;
    private final BlobFactoryProvider blobFactoryProvider;
    private final Provider blobManagerProvider;
    private final Provider textRecognitionProvider;

    private SdkComponentImpl(Builder builder) {
        ApplicationModule applicationModule = builder.applicationModule;
        defaultsModule = builder.defaultsModule;
        // The integer argument selects what each ApplicationModuleFactory yields; one application
        // module backs every instance.
        applicationProvider = new ApplicationModuleFactory(applicationModule, 3);
        contextProvider = new ApplicationModuleFactory(applicationModule, 1);
        preferencesProvider = new ApplicationModuleFactory(applicationModule, 6);
        sapManagerProvider = new SdkFactory(defaultsModule, applicationProvider, 0);
        // Must exist before the page file storage provider, which takes it twice (directly and
        // through PageStorageProcessor_Factory); since both get this DoubleCheck wrapper, they
        // share one PageStorage.
        pageStorageProvider = DoubleCheck.provider(new SdkModuleProvider(builder.internalPageStorageFactory, 0));
        // Not cached, so each providePageStorageSettings call goes to SdkModuleProvider again.
        pageStorageSettingsProvider = new SdkModuleProvider(builder.internalPageStorageFactory, 1);
        pageFileStorageProvider = DoubleCheck.provider(new PageFileStorageFactory(builder.internalPageStorageFactory,
                new PageStorageProcessor_Factory(pageStorageProvider, pageStorageSettingsProvider), pageStorageProvider));
        pageProcessorProvider = new PageProcessor_Factory(contextProvider, pageFileStorageProvider);

        // Type 0 yields a BlobStoreStrategy and type 1 a PageStoreStrategy; this one blob-strategy
        // provider feeds the blob factory, the blob manager, the document data store and text
        // recognition.
        BlobStoreStrategyProvider blobStoreStrategyProvider = new BlobStoreStrategyProvider(applicationProvider, 0);
        BlobStoreStrategyProvider pageStoreStrategyProvider = new BlobStoreStrategyProvider(applicationProvider, 1);
        // Built before the DetectorFactory instances and the blob manager provider that read it;
        // not cached, so each blobFactory() call reaches BlobFactoryProvider.get.
        blobFactoryProvider = new BlobFactoryProvider(blobStoreStrategyProvider,
                new RemoteStorageProvider(contextProvider, preferencesProvider), new DocumentClassifierProvider(defaultsModule, 0));
        BlobManagerProvider blobManagers = new BlobManagerProvider(blobStoreStrategyProvider,
                new ApplicationModuleFactory(applicationModule, 4), preferencesProvider,
                new ApplicationModuleFactory(applicationModule, 2), blobFactoryProvider);
        // The unwrapped blobManagers local is what TextRecognitionFactory receives below, so that
        // path does not go through this cache; blobManger() and mrzScanner() use the cached
        // instance.
        blobManagerProvider = DoubleCheck.provider(blobManagers);
        DocumentStoreStrategyFactory documentStoreStrategyFactory = new DocumentStoreStrategyFactory(contextProvider, preferencesProvider);
        // DetectorFactory type 0 yields an EmptyDetectionSource and type 1 a BlobLanguageDetector;
        // the same documentStoreStrategyFactory goes both into DocumentDataStoreFactory and
        // directly into TextRecognitionFactory.
        textRecognitionProvider = new TextRecognitionFactory(sapManagerProvider, blobManagers,
                new DetectorFactory(blobFactoryProvider, 0), new DetectorFactory(blobFactoryProvider, 1),
                new DocumentClassifierProvider(defaultsModule, 1),
                new DocumentDataStoreFactory(contextProvider, documentStoreStrategyFactory, pageStoreStrategyProvider, blobStoreStrategyProvider),
                documentStoreStrategyFactory, new ComposerProvider(), blobStoreStrategyProvider, pageStoreStrategyProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    public SapManager sapManager() {
        return (SapManager) sapManagerProvider.get();
    }

    public net.syvodor.snap.camera.barcode.GalleroBarcodeDetector barcodeDetectorDeprecated() {
        // A new SdkFactory per call: type 1 is cast to the deprecated detector interface here,
        // type 2 to the current one in barcodeDetector().
        return (net.syvodor.snap.camera.barcode.GalleroBarcodeDetector) new SdkFactory(defaultsModule, contextProvider, 1).get();
    }

    public GalleroBarcodeDetector barcodeDetector() {
        return (GalleroBarcodeDetector) new SdkFactory(defaultsModule, contextProvider, 2).get();
    }

    @Override
    public BlobFactory blobFactory() {
        return (BlobFactory) blobFactoryProvider.get();
    }

    @Override
    public BlobManager blobManger() {
        return (BlobManager) blobManagerProvider.get();
    }

    public Cleaner cleaner() {
        // Reads the static field of DefaultsModule on each call, so the value present at call time
        // is used.
        return new Cleaner(DefaultsModule.unreferencedSourcesProvider);
    }

    public DCScanner dcScanner() {
        SharedPreferences preferences = (SharedPreferences) preferencesProvider.get();
        // The key is read from preferences on each call; when absent, the empty default is passed
        // on.
        return new DisabilityCertificateRecognizer(preferences.getString("GALLERO_SDK_LICENSE_KEY", ""));
    }

    public DocumentDraftExtractor documentDraftExtractor() {
        // A static extractor set on DefaultsModule wins; otherwise each call makes a new default
        // one.
        return DefaultsModule.draftExtractor != null ? DefaultsModule.draftExtractor : new DocumentDraftExtractor();
    }

    public DocumentProcessor documentProcessor() {
        // The same provider type that is fed into TextRecognitionFactory; here its result is cast
        // to DocumentProcessor.
        return (DocumentProcessor) new DocumentClassifierProvider(defaultsModule, 1).get();
    }

    public PageProcessor pageProcessor() {
        return (PageProcessor) pageProcessorProvider.get();
    }

    public MRZScanner mrzScanner() {
        // Goes through blobManger(), so the scanner shares the component's cached BlobManager.
        return new MRZRecognizerScanner(blobManger());
    }

    public PageFactory pageFactory() {
        return new PageFactory();
    }

    public PayFormScanner payFormScanner() {
        try {
            // getOCRBlobsDirectory may throw IOException; the language passed is Language.DEU's
            // code, "deu".
            return new io.gallero.payformscanner.PayFormScanner(blobManger().getOCRBlobsDirectory().getPath(), Language.DEU.getIsoCode());
        } catch (IOException e) {
            // Rethrown unchecked so callers need no try block; the IOException stays attached as
            // the cause.
            throw new RuntimeException("OCR blobs are not available.", e);
        }
    }

    public TextRecognition textRecognition() {
        return (TextRecognition) textRecognitionProvider.get();
    }

    public TIFFWriter tiffWriter() {
        return new TIFFWriter();
    }

    @Override
    public Context provideContext() {
        return (Context) contextProvider.get();
    }

    @Override
    public PageFileStorage providePageFileStorage() {
        return (PageFileStorage) pageFileStorageProvider.get();
    }

    @Override
    public PageStorage providePageStorage() {
        return (PageStorage) pageStorageProvider.get();
    }

    @Override
    public PageStorageSettings providePageStorageSettings() {
        return (PageStorageSettings) pageStorageSettingsProvider.get();
    }

    public static final class Builder {
        private ApplicationModule applicationModule;
        private InternalPageStorageFactory internalPageStorageFactory;
        private DefaultsModule defaultsModule;

        private Builder() {
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            // Dagger's checkNotNull throws a NullPointerException at set time, not at build time.
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public Builder internalPageStorageFactory(InternalPageStorageFactory internalPageStorageFactory) {
            this.internalPageStorageFactory = Preconditions.checkNotNull(internalPageStorageFactory);
            return this;
        }

        /**
         * Alias that stores the same field as internalPageStorageFactory.
         */
        public Builder pageStorageFactory(InternalPageStorageFactory internalPageStorageFactory) {
            return internalPageStorageFactory(internalPageStorageFactory);
        }

        public Builder defaultsModule(DefaultsModule defaultsModule) {
            this.defaultsModule = Preconditions.checkNotNull(defaultsModule);
            return this;
        }

        public SdkComponentImpl build() {
            // Throws an IllegalStateException naming the module class when either required module
            // was never set.
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
            Preconditions.checkBuilderRequirement(internalPageStorageFactory, InternalPageStorageFactory.class);
            // Only the defaults module is optional.
            if (defaultsModule == null) {
                defaultsModule = new DefaultsModule();
            }
            return new SdkComponentImpl(this);
        }
    }
}
