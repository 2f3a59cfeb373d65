/*
 * Loads script codes from the iso15924.csv resource once, at class initialization, into an
 * immutable map. The map goes from alphabetic code, and from alias where one is given, to shared
 * Iso15924 instances. Each line is trimmed and split on semicolons into alphabetic code, numeric
 * code, English name, French name and alias, and blank lines are skipped. Fifty private-use codes
 * are added after the file, so they replace any file entries with the same keys.
 */
package net.syvodor.datamining.util;

import com.google.common.base.Charsets;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableMap;

import io.gallero.sdk.util.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings("rawtypes")
public final class Iso15924 implements Comparable {
	public final static ImmutableMap codeToIso15924;
	static {
		final HashMap map = new HashMap();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(Iso15924.class.getClassLoader()
				.getResourceAsStream("iso15924.csv"), Charsets.UTF_8));
		try {
			final Splitter splitter = Splitter.on(';');
			// Any failure here, such as a line with fewer than five fields or a non-numeric code,
			// becomes a RuntimeException and fails class initialization; the finally block still
			// closes the reader.
			final ArrayList<String> lines = (ArrayList<String>) HttpUtil.readLines(reader);
			for (final String line : lines) {
				final String trimmed = line.trim();
				if ("".equals(trimmed)) {
					continue;
				}
				final Iterator iter = splitter.split(trimmed).iterator();
				final String alphaCode = ((String) iter.next()).trim();
				final int numericCode = Integer.parseInt(((String) iter.next()).trim());
				final String englishDescription = ((String) iter.next()).trim();
				final String french = ((String) iter.next()).trim();
				final String alias = ((String) iter.next()).trim();
				final Iso15924 iso = new Iso15924(alphaCode, numericCode, englishDescription, alias);
				map.put(alphaCode, iso);
				if (!"".equals(alias)) {
					map.put(alias, iso);
				}
			}
			for (int i = 0; i < 50; i++) {
				// Builds two letters from i: i = 0 gives "Qaaa" with number 900, i = 27 gives
				// "Qabb" with 927, and i = 49 gives "Qabx" with 949.
				final String alphaCode = "Qa" + Character.toString((char) ('a' + (i / 26)))
						+ Character.toString((char) ('a' + (i % 26)));
				final Iso15924 iso = new Iso15924(alphaCode, i + 900, "reserved for private use", "");
				map.put(alphaCode, iso);
			}
		} catch (final Exception e) {
			throw new RuntimeException("Cannot initialize ISO 15924 data.", e);
		} finally {
			try {
				reader.close();
			} catch (final IOException e) {
				// A failed close is only reported, so the loaded data is still published.
				System.err.println("Warning: error closing resource stream for ISO 15924 data.");
				e.printStackTrace();
			}
		}
		codeToIso15924 = ImmutableMap.copyOf(map);
	}

	public final String alphaCode;
	public final int numericCode;
	public final String englishDescription;
	public final String alias;
	

	private Iso15924(final String alphaCode, final int numericCode, final String englishDescription,
			final String alias) {
		this.alphaCode = alphaCode;
		this.numericCode = numericCode;
		this.englishDescription = englishDescription;
		this.alias = alias;
	}

	@Override
	public int compareTo(final Object other) {
		final Iso15924 oIso = (Iso15924) other;
		// Orders instances by the difference of their numeric codes; a null argument sorts after
		// this instance.
		if (oIso == null) {
			return Integer.MAX_VALUE;
		}
		return this.numericCode - oIso.numericCode;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(alphaCode);
		// Example output: "Qaaa (reserved for private use)", or "code/alias (name)" when an alias
		// is set.
		if (!"".equals(alias)) {
			sb.append("/").append(alias);
		}
		sb.append(" (");
		sb.append(englishDescription);
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Equality is object identity.
	 */
	@Override
	public boolean equals(final Object other) {
		// Each code maps to one shared instance, so a lookup by alias and a lookup by alphabetic
		// code yield the same object and compare equal.
		return this == other;
	}

	@Override
	public int hashCode() {
		// Consistent with identity equality, because equal objects are the same instance and share
		// alphaCode.
		return alphaCode.hashCode();
	}
}
