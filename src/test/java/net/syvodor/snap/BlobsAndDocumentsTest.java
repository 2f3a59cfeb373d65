/*
 * Tests the SDK's blob handling, language detection and document storage under Robolectric, using
 * a dependency component built over the test Application. Blobs are fetched either from a bundled
 * asset or from a local HTTP server whose base URL is put into the app's metadata. A language
 * detector is built over a classifier file written where a download would land. Document storage
 * is checked for choosing unique names and for moving documents into a folder on a name clash.
 */
package net.syvodor.snap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import io.gallero.sdk.module.InternalPageStorageFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.syvodor.datamining.LanguageModels;
import net.syvodor.datamining.preprocessing.StringFilter;
import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.entity.Document;
import net.syvodor.snap.entity.DocumentType;
import net.syvodor.snap.entity.Language;
import net.syvodor.snap.injection.ApplicationModule;
import net.syvodor.snap.injection.ApplicationModuleFactory;
import net.syvodor.snap.injection.DefaultsModule;
import net.syvodor.snap.injection.DetectorFactory;
import net.syvodor.snap.injection.SdkComponentImpl;
import net.syvodor.snap.intelligence.LanguageDetector;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.DocumentStoreStrategyFactory;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlobsAndDocumentsTest {
    private static final String ENG = "The quick brown fox jumps over the lazy dog while the farmer watches from the old wooden house near the river.";
    private static final String DEU = "Der schnelle braune Fuchs springt über den faulen Hund, während der Bauer aus dem alten Holzhaus am Fluss zuschaut.";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test method, so every test builds its own component
     * over that test's Application.
     */
    private final SdkComponentImpl component = SdkComponentImpl.builder()
            .applicationModule(new ApplicationModule(app))
            .internalPageStorageFactory(new InternalPageStorageFactory(app))
            .defaultsModule(new DefaultsModule())
            .build();

    @Test
    public void blobWithAnAssetSourceIsCopiedThenAvailable() throws Exception {
        BlobManager blobManager = component.blobManger();
        Blob blob = component.blobFactory().mrzTraineddataBlob();
        // The blob must be unavailable before fetch, so the copy checked below is made by this
        // test.
        assertFalse(blobManager.isBlobAvailable(blob));

        blobManager.fetch(blob, true);

        assertTrue(blobManager.isBlobAvailable(blob));
        // The copied file must match the bundled asset byte for byte.
        try (InputStream asset = app.getAssets().open("ocrb.traineddata")) {
            assertArrayEquals(IOUtils.toByteArray(asset), Files.readAllBytes(new File(blob.getLocalPath()).toPath()));
        }
        // The copy lands directly in the OCR blobs directory.
        assertEquals(blobManager.getOCRBlobsDirectory(), new File(blob.getLocalPath()).getParentFile());
    }

    @Test
    public void blobWithAUrlSourceIsDownloadedFromTheServer() throws Exception {
        byte[] served = {3, 1, 4, 1, 5};
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        // Only the classifier file's path is served; any other path falls under no context and
        // gets a 404 from the server.
        server.createContext("/gallero/languageClassifier2.bin", exchange -> {
            exchange.sendResponseHeaders(200, served.length);
            exchange.getResponseBody().write(served);
            exchange.close();
        });
        server.start();
        try {
            // The blob URLs are expected to be built from this metadata key, so it is set before
            // the blob manager is used.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                    .putString("GALLERO_SDK_BLOBS_URL", "http://localhost:" + server.getAddress().getPort() + "/gallero");
            BlobManager blobManager = component.blobManger();
            Blob blob = (Blob) component.blobFactory().languageDetectorBlobs().iterator().next();

            blobManager.fetch(blob, false);

            // The downloaded file must hold exactly the five served bytes.
            assertArrayEquals(served, Files.readAllBytes(new File(blob.getLocalPath()).toPath()));
            // The German OCR blob ending in /deu.traineddata is not served, so fetch must throw
            // IOException and leave the blob unavailable.
            Blob missing = (Blob) component.blobFactory().ocrLanguageBlobs(Language.DEU).stream()
                    .filter(ocr -> ((Blob) ocr).getUrl().endsWith("/deu.traineddata")).findFirst().get();
            assertThrows(IOException.class, () -> blobManager.fetch(missing, false));
            assertFalse(blobManager.isBlobAvailable(missing));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void languageIsDetectedFromTheClassifierBlob() throws Exception {
        BlobFactory blobFactory = component.blobFactory();
        Blob blob = (Blob) blobFactory.languageDetectorBlobs().iterator().next();
        StringFilter filter = new StringFilter();
        Map<String, byte[]> models = new LinkedHashMap<>();
        models.put("eng", LanguageModels.model("eng", filter.filterString(ENG), 6));
        models.put("deu", LanguageModels.model("deu", filter.filterString(DEU), 6));
        // Writing the classifier file straight to the blob's local path makes the blob present
        // without a download.
        Files.write(new File(blob.getLocalPath()).toPath(), LanguageModels.file(3, 0, models));

        LanguageDetector detector = (LanguageDetector) new DetectorFactory(component::blobFactory, 1).get();

        // A German sentence yields DEU alone, and the two-word text yields an empty list rather
        // than a guess.
        assertEquals(Collections.singletonList(Language.DEU), detector.detectLanguages(DEU));
        assertEquals(Collections.emptyList(), detector.detectLanguages("zu kurz"));
    }

    @Test
    public void secondDocumentWithTheSameNameGetsAUniqueName() throws Exception {
        DocumentStoreStrategy documents = (DocumentStoreStrategy) new DocumentStoreStrategyFactory(
                new ApplicationModuleFactory(new ApplicationModule(app), 1),
                new ApplicationModuleFactory(new ApplicationModule(app), 6)).get();
        documents.ensureDocumentDirectory("first");
        // One existing file in document "first" is enough to cause a clash.
        Files.write(documents.getDocumentFile("first", "Scan.pdf").toPath(), new byte[] {1});

        // Scan.pdf is taken, so the first numbered name is returned, while Other.pdf is free and
        // comes back unchanged.
        assertEquals("Scan (1).pdf", documents.getUniqueName("Scan.pdf"));
        assertEquals("Other.pdf", documents.getUniqueName("Other.pdf"));

        Files.write(documents.getDocumentFile("first", "Scan(2).pdf").toPath(), new byte[] {1});
        Files.write(documents.getDocumentFile("first", "Scan (2).pdf").toPath(), new byte[] {1});
        // With Scan(2).pdf and Scan (2).pdf present, both inputs yield Scan (3).pdf. A trailing
        // number in parentheses, with or without a space before it, is read as a counter on the
        // base name Scan, and the next number is returned.
        assertEquals("Scan (3).pdf", documents.getUniqueName("Scan(2).pdf"));
        assertEquals("Scan (3).pdf", documents.getUniqueName("Scan (2).pdf"));
    }

    @Test
    public void migrationMovesDocumentsIntoTheFolderAndRenamesThemOnAClash() throws Exception {
        DocumentStoreStrategy documents = (DocumentStoreStrategy) new DocumentStoreStrategyFactory(
                new ApplicationModuleFactory(new ApplicationModule(app), 1),
                new ApplicationModuleFactory(new ApplicationModule(app), 6)).get();
        File folder = new File(app.getFilesDir(), "exported");
        documents.ensureDocumentDirectory("a");
        documents.ensureDocumentDirectory("b");
        Files.write(documents.getDocumentFile("a", "Scan.pdf").toPath(), new byte[] {1});
        Files.write(documents.getDocumentFile("b", "Scan (1).pdf").toPath(), new byte[] {2});

        // without a folder each document stays in its own directory under its name
        documents.migrateDocuments(null, List.of(new Document("a", "Scan.pdf")));
        // A null folder leaves the file in its own document directory under its name.
        assertTrue(documents.getDocumentFile("a", "Scan.pdf").isFile());

        // the folder holds a Scan.pdf already, and " (1)" is taken by another document
        folder.mkdirs();
        Files.write(new File(folder, "Scan.pdf").toPath(), new byte[] {3});
        documents.migrateDocuments(folder.getPath(), List.of(new Document("a", "Scan.pdf")));
        // Scan.pdf clashes with the folder's file and Scan (1).pdf with document b, so the moved
        // file becomes Scan (2).pdf; its content {1} shows it is document a's file, not the
        // folder's {3}.
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(new File(folder, "Scan (2).pdf").toPath()));
    }

    @Test
    public void documentTypeShowsItsNameFromTheResourceArray() {
        // Display names come from a string array resource, checked here for two entries.
        assertEquals("Invoice", DocumentType.INVOICE.getDisplayName(app));
        assertEquals("Will", DocumentType.WILL.getDisplayName(app));
    }
}
