/*
 * Contract for classifiers that are set up per language, report language support and map text to a
 * DocumentType.
 */
package net.syvodor.snap.intelligence;

import net.syvodor.snap.entity.DocumentType;
import net.syvodor.snap.entity.Language;

public interface DocumentClassifier {

    void initialize(Language language);

    boolean isLanguageSupported(Language language);

    DocumentType classifyDocument(Language language, String text);
}
