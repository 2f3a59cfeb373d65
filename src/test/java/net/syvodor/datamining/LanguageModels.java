/*
 * Builds classifier model files byte by byte for tests. model turns one filtered sample into a
 * chunk of n-gram log frequencies. file wraps several such chunks, together with info, filter and
 * mrkv chunks, inside one outer chunk. Every chunk written here is a four-byte tag, a big-endian
 * int payload length and the payload, as DataOutputStream writes them.
 */
package net.syvodor.datamining;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Writes language classifier models in the chunked format that LanguageClassifier reads. */
public final class LanguageModels {
    private LanguageModels() {
    }

    /** A model file of the given filter flags, digit char and "cfmv" chunks. */
    public static byte[] file(long flags, int digitChar, Map<String, byte[]> models) throws IOException {
        // The csmv payload is the model count followed by the model chunks in the map's iteration
        // order, so a LinkedHashMap keeps them in insertion order.
        ByteArrayOutputStream csmv = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(csmv);
        out.writeInt(models.size());
        for (byte[] m : models.values()) out.write(m);

        ByteArrayOutputStream info = new ByteArrayOutputStream();
        DataOutputStream i = new DataOutputStream(info);
        i.writeInt(7);
        i.writeInt(0);
        i.writeInt(0);
        // The name is padded with two spaces to exactly eight ASCII bytes.
        i.write("markov  ".getBytes(StandardCharsets.US_ASCII));

        ByteArrayOutputStream filt = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(filt);
        // The filter chunk holds the flags as a long, then the digit char as an int, then a zero
        // int.
        f.writeLong(flags);
        f.writeInt(digitChar);
        f.writeInt(0);

        ByteArrayOutputStream mrkv = new ByteArrayOutputStream();
        new DataOutputStream(mrkv).writeLong(1000);

        ByteArrayOutputStream top = new ByteArrayOutputStream();
        // The inner chunks are nested in the order info, filt, mrkv, csmv inside the outer chunk.
        top.write(chunk("info", info.toByteArray()));
        top.write(chunk("filt", filt.toByteArray()));
        top.write(chunk("mrkv", mrkv.toByteArray()));
        top.write(chunk("csmv", csmv.toByteArray()));
        return chunk("doo\u001A", top.toByteArray());
    }

    /** A "cfmv" chunk holding the natural-log frequencies of the sample's n-grams. */
    public static byte[] model(String iso, String filtered, int n) throws IOException {
        Map<String, Integer> counts = new LinkedHashMap<>();
        // Every window of n characters is counted, overlapping ones included; for "aaaa" with n 2,
        // "aa" counts 3.
        for (int i = 0; i + n <= filtered.length(); i++) counts.merge(filtered.substring(i, i + n), 1, Integer::sum);
        // The total is the number of windows; for text shorter than n it is zero or negative, but
        // then counts is empty and no division happens.
        int total = filtered.length() - n + 1;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(iso);
        out.writeLong(100_000);
        out.writeInt(counts.size());
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            out.writeUTF(e.getKey());
            // Each n-gram is stored as a writeUTF string followed by ln(count/total); for example,
            // 3 occurrences among 15 windows give ln 0.2 ≈ -1.609.
            out.writeDouble(Math.log(e.getValue() / (double) total));
        }
        return chunk("cfmv", bytes.toByteArray());
    }

    private static byte[] chunk(String tag, byte[] payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // ISO-8859-1 writes one byte per char, so every four-char tag takes exactly four bytes.
        out.write(tag.getBytes(StandardCharsets.ISO_8859_1));
        out.writeInt(payload.length);
        out.write(payload);
        return bytes.toByteArray();
    }
}
