/*
 * Reduces text to a normalized stream. filterString runs CNormalizer first, then replaces digits,
 * turns separators and disallowed characters into single spaces, and lowercases the rest;
 * fromChunk loads these settings from a binary chunk.
 */
package net.syvodor.datamining.preprocessing;

import com.google.common.base.MoreObjects;
import com.google.common.base.MoreObjects.ToStringHelper;

import java.io.IOException;
import java.util.HashSet;

import net.syvodor.datamining.io.BinaryChunk;
import net.syvodor.datamining.util.HashSetInt;

/**
 * String filter class.
 */
public final class StringFilter {

	/**
	 * Character.MIN_VALUE means digits are left unchanged.
	 */
	private char digitChar = Character.MIN_VALUE;
	protected boolean filter = true;
	protected HashSetInt allowed = new HashSetInt(16);
	protected boolean toLowerCase = true;

	public final String filterString(final String str) {
		final String notSpecial = CNormalizer.normalizeAndPreprocess(str);
		final StringBuilder sb = new StringBuilder(notSpecial.length());
		final int len = notSpecial.length();
		boolean lastSpace = false;
		for (int i = 0; i < len; i++) {
			char c = notSpecial.charAt(i);
			// Because && binds tighter than ||, whitespace always becomes a space; the
			// combining-mark ranges and the allowed set only rescue non-letters when filter is on.
			// With digitChar '#' and filter on, "Ab  1!" gives "ab # ".
			if (digitChar != Character.MIN_VALUE && c >= '0' && c <= '9') {
				c = digitChar;
			} else if (Character.isWhitespace(c) || Character.isSpaceChar(c)
					|| (filter && !Character.isLetter(c)) && !((c >= 768 && c < 880) || (c >= 7616 && c < 7680)
					|| (c >= 8400 && c < 8448) || (c >= 65056 && c < 65072)) && !allowed.contains(c)) {
				c = ' ';
			} else if (toLowerCase) {
				c = Character.toLowerCase(c);
			}
			final boolean isSpace = c == ' ';
			// Only the first of consecutive spaces is kept, and a leading or trailing space is not
			// trimmed.
			if (!isSpace || !lastSpace) {
				sb.append(c);
			}
			lastSpace = isSpace;
		}
		return sb.toString();
	}

	public final void fromChunk(final BinaryChunk bc) throws IOException {
		final BinaryChunk c = bc.readChunk("filt");
		final HashSet<Long> flags = c.readFlags64();
		// The read order must match the chunk layout: flags, digit character as a 32-bit int,
		// count of allowed values, then the values. Flag 1 enables filtering and flag 2 enables
		// lowercasing; a missing flag turns its setting off.
		this.digitChar = (char) c.readI32();
		final int as = c.readI32();
		this.allowed = new HashSetInt(as);
		for (int i = 0; i < as; i++) {
			this.allowed.add(c.readI32());
		}
		this.filter = flags.contains(1L);
		this.toLowerCase = flags.contains(2L);
	}

	@Override
	public final String toString() {
		final ToStringHelper tsh = MoreObjects.toStringHelper(this);
		tsh.add("digitChar", digitChar == Character.MIN_VALUE ? "none" : digitChar + "");
		tsh.add("filter?", filter);
		tsh.add("toLowerCase?", toLowerCase);
		tsh.add("allowed", allowed.valuesAsString());
		return tsh.toString();
	}
}
