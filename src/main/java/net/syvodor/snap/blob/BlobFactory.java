/*
 * Builds Blob entries that pair a local file path from BlobStoreStrategy with a second string. For
 * downloadable items that string is a URL from RemoteStorage; for bundled files such as banks.csv,
 * ocrb.traineddata and pdf.ttf it is a bare file name. Where a URL is used, the same name or iso
 * code picks both the local file and the remote URL, which keeps the two in step.
 * DocumentClassifier only decides whether a language gets any classifier blob at all.
 */
package net.syvodor.snap.blob;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.entity.Language;
import net.syvodor.snap.intelligence.DocumentClassifier;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.storage.RemoteStorage;

import org.apache.commons.io.FileUtils;

public class BlobFactory {
    /**
     * Extra OCR data file names that are fetched only for Language.ARA. Each name is used both as
     * the local file name in the OCR data directory and as the key passed to getOcrDataUrl.
     */
    private static final String[] OCR_ARABIC = {"ara.cube.bigrams", "ara.cube.fold", "ara.cube.lm", "ara.cube.nn",
            "ara.cube.params", "ara.cube.size", "ara.cube.word-freq", "ara.traineddata", "eng.cube.params",
            "fra.cube.params", "hin.cube.params", "ita.cube.params", "rus.cube.params", "spa.cube.params"};

    private final BlobStoreStrategy blobStoreStrategy;
    private final RemoteStorage remoteStorage;
    private final DocumentClassifier documentClassifier;

    public BlobFactory(BlobStoreStrategy blobStoreStrategy, RemoteStorage remoteStorage, DocumentClassifier documentClassifier) {
        this.blobStoreStrategy = blobStoreStrategy;
        this.remoteStorage = remoteStorage;
        this.documentClassifier = documentClassifier;
    }

    public Blob bankDataBlob() {
        File file = blobStoreStrategy.getBanksDataFile();
        return new Blob(file.getPath(), "banks.csv");
    }

    /**
     * Returns an empty list when the classifier rejects the language. Otherwise it returns one
     * blob at <classifier dir>/<iso code>/natalie.bin, whose URL is looked up by the same iso
     * code.
     */
    public Collection documentClassifierBlobs(Language language) {
        if (!documentClassifier.isLanguageSupported(language)) {
            return Collections.emptyList();
        }

        File documentClassifierDirectory = blobStoreStrategy.getDocumentClassifierDirectory();
        File file = FileUtils.getFile(documentClassifierDirectory, language.getIsoCode(), "natalie.bin");
        return Arrays.asList(new Blob(file.getPath(), remoteStorage.getDocumentClassifierUrl(language.getIsoCode()).toString()));
    }

    public Collection languageDetectorBlobs() {
        File file = blobStoreStrategy.getBinariesDirectory();
        return Arrays.asList(new Blob(new File(file, "languageClassifier2.bin").getPath(), remoteStorage.getLanguageDetectorUrl().toString()));
    }

    public Blob mrzTraineddataBlob() {
        File file = blobStoreStrategy.getMRZTraindataFile();
        return new Blob(file.getPath(), "ocrb.traineddata");
    }

    /**
     * Gathers three blobs into one set: the language's trained data, osd.traineddata and pdf.ttf,
     * which carries its own name instead of a URL. For ARA the 14 OCR_ARABIC names are added too,
     * giving up to 17 entries; whether equal entries collapse depends on how Blob defines
     * equality.
     */
    public Collection ocrLanguageBlobs(Language language) {
        HashSet hashSet = new HashSet<Blob>();
        File ocrDataDirectory = blobStoreStrategy.getOCRDataDirectory();

        String str = language.getIsoCode() + ".traineddata";
        hashSet.add(new Blob(new File(ocrDataDirectory, str).getPath(), remoteStorage.getOcrDataUrl(str).toString()));

        hashSet.add(new Blob(new File(ocrDataDirectory, "osd.traineddata").getPath(),
                remoteStorage.getOcrDataUrl("osd.traineddata").toString()));

        hashSet.add(new Blob(new File(ocrDataDirectory, "pdf.ttf").getPath(), "pdf.ttf"));

        Set arabicBlobs;
        // Enum constants are singletons, so this identity check picks exactly the ARA case.
        if (language != Language.ARA) {
            arabicBlobs = Collections.emptySet();
        } else {
            File ocrDataDirectory1 = blobStoreStrategy.getOCRDataDirectory();
            HashSet hashSet2 = new HashSet();
            for (String blobPart : OCR_ARABIC) {
                hashSet2.add(new Blob(new File(ocrDataDirectory1, blobPart).getPath(), remoteStorage.getOcrDataUrl(blobPart).toString()));
            }
            arabicBlobs = hashSet2;
        }

        hashSet.addAll(arabicBlobs);
        return hashSet;
    }
}
