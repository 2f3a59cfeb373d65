/*
 * Rewrites text code point by code point, using a table loaded once from the normalize.txt
 * resource that maps code points to replacement strings. Before the table lookup,
 * normalizeAndPreprocess handles a few line-break patterns: a letter split across lines around
 * code point 168, soft hyphens, and words broken by a hyphen at a line end, whose line break moves
 * to the next space.
 */
package net.syvodor.datamining.preprocessing;

import com.github.rjeschke.neetutils.CodePointIterator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Special character normalizer.
 */
public abstract class CNormalizer {

	private final static HashMap<Integer, String> MAPPING = new HashMap<Integer, String>();
	
	static {
		try {
			final BufferedReader reader = new BufferedReader(
					new InputStreamReader(CNormalizer.class.getResourceAsStream("/normalize.txt"), "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				final String[] spl = line.split("\t");
				// Each line must hold a decimal code point, a tab and the replacement; a line
				// without a tab makes spl[1] throw, and class initialization fails.
				MAPPING.put(Integer.valueOf(spl[0]), spl[1]);
			}
			reader.close();
		} catch (final IOException e) {
			throw new RuntimeException("Could not read normalization data from resources.", e);
		}
	}

	/**
	 * Normalize special characters through the mapping table and join words hyphenated across line breaks.
	 */
	public final static String normalizeAndPreprocess(final String str) {
		final CodePointIterator iter = new CodePointIterator(str);
		final StringBuilder sb = new StringBuilder(str.length());
		boolean firstLastLine = false;
		while (iter.getCurrent() != -1) {
			// Looks one code point back and three ahead; positions outside the text read as -1 and
			// become 0, which is not a letter, so no pattern matches past either end.
			final int lL = iter.get(-1) != -1 ? iter.get(-1) : 0;
			final int cC = iter.getCurrent() != -1 ? iter.getCurrent() : 0;
			final int n1 = iter.get(1) != -1 ? iter.get(1) : 0;
			final int n2 = iter.get(2) != -1 ? iter.get(2) : 0;
			final int n3 = iter.get(3) != -1 ? iter.get(3) : 0;
			boolean add = true;
			switch (cC) {
			case 10:
				// Matches line feed, 168, line feed, letter; it emits the letter plus 0x308, and
				// the three advances plus the one at the loop end consume all four code points.
				if (n1 == 168 && n2 == 10 && Character.isLetter(n3)) {
					sb.appendCodePoint(n3);
					sb.append((char) 0x308);
					iter.advance();
					iter.advance();
					iter.advance();
					add = false;
					break;
				}
				break;
			case 173:
				// Soft hyphens are dropped.
				add = false;
				break;
			case 45:
			case 8208:
				if (n1 == 10 && Character.isLetter(lL) && Character.isLetter(n2)) {
					// Example: "a-\nb c" drops the hyphen and the line feed, keeps "b", then turns
					// the next space into a line feed, giving "ab\nc".
					firstLastLine = true;
					add = false;
					iter.advance();
				}
				break;
			case 32:
				if (firstLastLine) {
					// Put back the line break that was dropped with the hyphenation.
					sb.append('\n');
					firstLastLine = false;
					add = false;
				}
				break;
			}
			if (add) {
				final String rep = MAPPING.get(cC);
				if (rep == null) {
					sb.appendCodePoint(cC);
				} else {
					sb.append(rep);
				}
			}
			iter.advance();
		}
		return sb.toString();
	}
}
