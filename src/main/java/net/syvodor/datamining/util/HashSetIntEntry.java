/*
 * Chain node for HashSetInt holding a value, its spread hash and the next node. Equality compares
 * only the value, and hashCode returns the raw value rather than the stored spread hash.
 */
package net.syvodor.datamining.util;

import java.io.Serializable;

final class HashSetIntEntry implements Serializable {
	int value;
	HashSetIntEntry next;
	final int hash;

	HashSetIntEntry(final int hash, final int value, final HashSetIntEntry next) {
		this.value = value;
		this.next = next;
		this.hash = hash;
	}

	@Override
	public final boolean equals(final Object o) {
		if (!(o instanceof HashSetIntEntry)) {
			return false;
		}
		return ((HashSetIntEntry) o).value == value;
	}

	@Override
	public final int hashCode() {
		return value;
	}

	@Override
	public final String toString() {
		return Integer.toString(value);
	}
}
