/*
 * Chain node for HashMapDouble holding the key, a mutable double value, the spread hash used for
 * bucket placement, and the next node.
 */
package net.syvodor.datamining.util;

import java.io.Serializable;

public final class HashMapDoubleEntry implements Serializable{
	final Object key;
	HashMapDoubleEntry next;
	final int hash;
	double value;

	HashMapDoubleEntry(final int hash, final String key, final double value, final HashMapDoubleEntry next) {
		this.value = value;
		this.next = next;
		this.key = key;
		this.hash = hash;
	}

	@Override
	public final boolean equals(final Object o) {
		if (!(o instanceof HashMapDoubleEntry)) {
			return false;
		}
		final HashMapDoubleEntry e = (HashMapDoubleEntry) o;
		Object k1;
		Object k2;
		// Entries are equal when their keys are equal or both null and their values pass !=, so
		// NaN values never match.
		if (((k1 = this.key) != (k2 = e.key) && (k1 == null || !k1.equals(k2))) || value != e.value) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final long v1 = Double.doubleToLongBits(value);
		final int v2 = (int) (v1 ^ v1 >>> 32);
		int hash = 0;
		if (key != null) {
			hash = key.hashCode();
		}
		// + binds before ^, so this is the key hash XOR (value bits + 31).
		return hash ^ v2 + 31;
	}

	@Override
	public final String toString() {
		return key + "=" + value;
	}
}
