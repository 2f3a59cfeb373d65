/*
 * A DocumentClassifier that does nothing on initialize, reports every language as unsupported and
 * classifies every text as UNKNOWN, whatever its arguments.
 */
package net.syvodor.snap.intelligence;

import net.syvodor.snap.entity.DocumentType;
import net.syvodor.snap.entity.Language;

public class StubDocumentClassifier implements DocumentClassifier {

    @Override
    public void initialize(Language language) {

    }

    @Override
    public boolean isLanguageSupported(Language language) {
        return false;
    }

    @Override
    public DocumentType classifyDocument(Language language, String text) {
        return DocumentType.UNKNOWN;
    }
}
