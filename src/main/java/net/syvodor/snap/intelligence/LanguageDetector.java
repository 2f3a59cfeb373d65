package net.syvodor.snap.intelligence;

import java.io.IOException;
import java.util.List;

import net.syvodor.snap.entity.Language;

/**
 * Detects the language of a text; the list holds the detected language, or nothing.
 */
public interface LanguageDetector {

    List<Language> detectLanguages(String text) throws IOException;
}
