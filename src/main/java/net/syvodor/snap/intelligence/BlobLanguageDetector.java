/*
 * Detects a text's language from a classifier file stored as a blob. The classifiers are read from
 * the first language-detector blob into a soft cache. The text is classified to an ISO code, and
 * that code is mapped to a Language.
 */
package net.syvodor.snap.intelligence;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.syvodor.datamining.language.LanguageClassifier;
import net.syvodor.datamining.language.LanguageLearningResult;
import net.syvodor.snap.blob.BlobFactory;
import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.entity.Language;

public final class BlobLanguageDetector implements LanguageDetector {

    // Loaded classifiers are kept softly so they can be reclaimed under memory pressure
    private static SoftReference cachedResult = new SoftReference<>(null);
    private final BlobFactory blobFactory;

    public BlobLanguageDetector(BlobFactory blobFactory) {
        this.blobFactory = blobFactory;
    }

    public final List detectLanguages(String text) throws IOException {
        Collection languageDetectorBlobs = this.blobFactory.languageDetectorBlobs();
        if (languageDetectorBlobs.isEmpty()) {
            return Collections.emptyList();
        }
        // Only the first blob returned by the collection's iterator is used.
        Blob blob = (Blob) languageDetectorBlobs.iterator().next();
        // The cache is static and shared by all instances. Once it is filled, later calls reuse it
        // no matter which blob comes first, and the file is read again only after the garbage
        // collector clears the cache.
        LanguageLearningResult languageLearningResult = (LanguageLearningResult) cachedResult.get();
        if (languageLearningResult == null) {
            languageLearningResult = LanguageClassifier.readClassifiers(new File(blob.getLocalPath()));
            cachedResult = new SoftReference(languageLearningResult);
        }
        Language language = Language.languageByIso(LanguageClassifier.classify(languageLearningResult, text));
        // An unmatched code, where languageByIso returns null, gives an empty list; otherwise the
        // list holds exactly one language.
        return language != null ? Collections.singletonList(language) : Collections.emptyList();
    }
}
