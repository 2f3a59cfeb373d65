package net.syvodor.datamining;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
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
        StringFilter filter = new StringFilter();
        Map<String, byte[]> models = new LinkedHashMap<>();
        models.put("eng", model("eng", filter.filterString(ENG), 6));
        models.put("deu", model("deu", filter.filterString(DEU), 6));
        models.put("rus", model("rus", filter.filterString(RUS), 5));
        LanguageLearningResult result = LanguageClassifier.readClassifiers(write(3, 0, models));

        assertEquals("eng", LanguageClassifier.classify(result, ENG));
        assertEquals("deu", LanguageClassifier.classify(result, DEU));
        assertEquals("rus", LanguageClassifier.classify(result, RUS));
        assertEquals("0", LanguageClassifier.classify(result, "The quick brown fox"));
    }

    @Test
    public void modelIsClassifiedWithItsOwnFilter() throws IOException {
        // The model replaces digits by '#': with the default filter the digits would become spaces.
        Map<String, byte[]> models = new LinkedHashMap<>();
        models.put("ita", model("ita", "########## ########## ########## ##########", 6));
        models.put("fra", model("fra", new StringFilter().filterString("Le renard brun saute par-dessus le chien paresseux."), 6));
        LanguageLearningResult result = LanguageClassifier.readClassifiers(write(3, '#', models));

        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 12; i++) digits.append("0192837465 ");
        assertEquals("ita", LanguageClassifier.classify(result, digits.toString()));
    }

    @Test
    public void normalizerJoinsHyphenatedLineBreakAndMapsCodePoints() {
        assertEquals("fine", CNormalizer.normalizeAndPreprocess("\ufb01ne"));
        assertEquals("example\nx", CNormalizer.normalizeAndPreprocess("exam-\nple x"));
    }

    private File write(long flags, int digitChar, Map<String, byte[]> models) throws IOException {
        ByteArrayOutputStream csmv = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(csmv);
        out.writeInt(models.size());
        for (byte[] m : models.values()) out.write(m);

        ByteArrayOutputStream info = new ByteArrayOutputStream();
        DataOutputStream i = new DataOutputStream(info);
        i.writeInt(7);
        i.writeInt(0);
        i.writeInt(0);
        i.write("markov  ".getBytes(StandardCharsets.US_ASCII));

        ByteArrayOutputStream filt = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(filt);
        f.writeLong(flags);
        f.writeInt(digitChar);
        f.writeInt(0);

        ByteArrayOutputStream mrkv = new ByteArrayOutputStream();
        new DataOutputStream(mrkv).writeLong(1000);

        ByteArrayOutputStream top = new ByteArrayOutputStream();
        top.write(chunk("info", info.toByteArray()));
        top.write(chunk("filt", filt.toByteArray()));
        top.write(chunk("mrkv", mrkv.toByteArray()));
        top.write(chunk("csmv", csmv.toByteArray()));
        File file = folder.newFile();
        Files.write(file.toPath(), chunk("doo\u001A", top.toByteArray()));
        return file;
    }

    /** A "cfmv" chunk holding the natural-log frequencies of the sample's n-grams. */
    private static byte[] model(String iso, String filtered, int n) throws IOException {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i + n <= filtered.length(); i++) counts.merge(filtered.substring(i, i + n), 1, Integer::sum);
        int total = filtered.length() - n + 1;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(iso);
        out.writeLong(100_000);
        out.writeInt(counts.size());
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            out.writeUTF(e.getKey());
            out.writeDouble(Math.log(e.getValue() / (double) total));
        }
        return chunk("cfmv", bytes.toByteArray());
    }

    private static byte[] chunk(String tag, byte[] payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(tag.getBytes(StandardCharsets.ISO_8859_1));
        out.writeInt(payload.length);
        out.write(payload);
        return bytes.toByteArray();
    }
}
