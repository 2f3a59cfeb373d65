/*
 * Tests the language classifier against model files built in memory by LanguageModels. Each test
 * filters sample sentences, turns them into n-gram models, writes them to a temporary file and
 * reads that file back through readClassifiers before classifying. A further test checks that the
 * text normalizer maps a ligature and joins a hyphenated line break.
 */
package net.syvodor.datamining;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import net.syvodor.datamining.language.LanguageClassifier;
import net.syvodor.datamining.language.LanguageLearningResult;
import net.syvodor.datamining.preprocessing.CNormalizer;
import net.syvodor.datamining.preprocessing.StringFilter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LanguageClassifierTest {
    static final String ENG = "The quick brown fox jumps over the lazy dog while the farmer watches from the old wooden house near the river.";
    static final String DEU = "Der schnelle braune Fuchs springt über den faulen Hund, während der Bauer aus dem alten Holzhaus am Fluss zuschaut.";
    static final String RUS = "Быстрая коричневая лиса прыгает через ленивую собаку, пока фермер смотрит из старого деревянного дома у реки.";

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void classifiesEachLanguageAndShortTextAsUndetermined() throws IOException {
        // The models are built from the same filtered text that is later classified, so each
        // sample sentence is expected to match its own model.
        StringFilter filter = new StringFilter();
        Map<String, byte[]> models = new LinkedHashMap<>();
        models.put("eng", LanguageModels.model("eng", filter.filterString(ENG), 6));
        models.put("deu", LanguageModels.model("deu", filter.filterString(DEU), 6));
        models.put("rus", LanguageModels.model("rus", filter.filterString(RUS), 5));
        // Flags 3 and digit char 0 are written into the file's filt chunk, then the whole file is
        // parsed back.
        LanguageLearningResult result = LanguageClassifier.readClassifiers(write(3, 0, models));

        assertEquals("eng", LanguageClassifier.classify(result, ENG));
        assertEquals("deu", LanguageClassifier.classify(result, DEU));
        assertEquals("rus", LanguageClassifier.classify(result, RUS));
        // A four-word prefix of the English sample is expected to yield "0", the undetermined
        // result, rather than a language code.
        assertEquals("0", LanguageClassifier.classify(result, "The quick brown fox"));
    }

    @Test
    public void modelIsClassifiedWithItsOwnFilter() throws IOException {
        // The model replaces digits by '#': with the default filter the digits would become spaces.
        Map<String, byte[]> models = new LinkedHashMap<>();
        models.put("ita", LanguageModels.model("ita", "########## ########## ########## ##########", 6));
        models.put("fra", LanguageModels.model("fra", new StringFilter().filterString("Le renard brun saute par-dessus le chien paresseux."), 6));
        LanguageLearningResult result = LanguageClassifier.readClassifiers(write(3, '#', models));

        // Twelve copies of a ten-digit group plus a space make 132 characters; they can match the
        // all-'#' model only if the '#' digit char from the file is applied.
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 12; i++) digits.append("0192837465 ");
        assertEquals("ita", LanguageClassifier.classify(result, digits.toString()));
    }

    @Test
    public void normalizerJoinsHyphenatedLineBreakAndMapsCodePoints() {
        // U+FB01 is the single-code-point fi ligature, and it must come back as the two letters f
        // and i.
        assertEquals("fine", CNormalizer.normalizeAndPreprocess("\ufb01ne"));
        // The hyphen before the line break is dropped and the word joined; the break is kept but
        // moves after the joined word, taking the place of the following space.
        assertEquals("example\nx", CNormalizer.normalizeAndPreprocess("exam-\nple x"));
    }

    /**
     * The file comes from the TemporaryFolder rule, which deletes it after the test.
     */
    private File write(long flags, int digitChar, Map<String, byte[]> models) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), LanguageModels.file(flags, digitChar, models));
        return file;
    }
}
