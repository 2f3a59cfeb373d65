/*
 * Set of primitive ints in a chained hash table with the same power-of-two sizing, hash spreading
 * and doubling as HashMapDouble. modCount counts structural changes so that
 * HashSetIntValueIterator can detect modification during iteration. iterator and valuesAsString
 * both walk buckets in index order, so the order follows hash layout, not insertion order.
 */
package net.syvodor.datamining.util;

import java.io.Serializable;
import java.util.Iterator;

public final class HashSetInt implements Serializable, Iterable {
	HashSetIntEntry[] table;
	int size;
	final float loadFactor;
	int threshold;
	/**
	 * Bumped by add, by iterator removal and by HashSetIntValues.clear.
	 */
	int modCount;

	public HashSetInt(final int theCapacity) {
		int check = 1;
		int cap = theCapacity;
		if (cap < 0) {
			throw new IllegalArgumentException("Illegal initial capacity: " + cap);
		}
		if (cap > 1 << 30) {
			cap = 1 << 30;
		}
		if (Float.isNaN(0.75F)) {
			throw new IllegalArgumentException("Illegal load factor: 0.75");
		}
		while (check < cap) {
			check <<= 1;
		}
		loadFactor = 0.75F;
		threshold = (int) (check * 0.75F);
		table = new HashSetIntEntry[check];
	}

	public final void add(final int value) {
		int hash = value ^ value >>> 20 ^ value >>> 12;
		hash = hash ^ hash >>> 7 ^ hash >>> 4;
		final int index = hash & table.length - 1;
		// A value already present returns here without touching size or modCount, so duplicates
		// are ignored.
		for (HashSetIntEntry e = table[index]; e != null; e = e.next) {
			if (e.value == value) {
				return;
			}
		}
		modCount++;
		final HashSetIntEntry[] table = this.table;
		final HashSetIntEntry e2 = table[index];
		table[index] = new HashSetIntEntry(hash, value, e2);
		// As in HashMapDouble, the table doubles on the insert made when size already equals
		// threshold; 16 buckets grow on the 13th distinct value.
		if (size++ >= threshold) {
			final int newCapacity = table.length * 2;
			if (table.length == 1 << 30) {
				threshold = Integer.MAX_VALUE;
			} else {
				final HashSetIntEntry[] newTable = new HashSetIntEntry[newCapacity];
				for (int j = 0; j < table.length; j++) {
					HashSetIntEntry e3 = table[j];
					if (e3 != null) {
						table[j] = null;
						while (true) {
							final HashSetIntEntry next = e3.next;
							final int index2 = e3.hash & newCapacity - 1;
							e3.next = newTable[index2];
							newTable[index2] = e3;
							if (next == null) {
								break;
							}
							e3 = next;
						}
					}
				}
				this.table = newTable;
				threshold = (int) (newCapacity * loadFactor);
			}
		}
	}

	public final boolean contains(final int value) {
		int hash = value ^ value >>> 20 ^ value >>> 12;
		hash = hash ^ hash >>> 7 ^ hash >>> 4;
		final int index = hash & table.length - 1;
		for (HashSetIntEntry e = table[index]; e != null; e = e.next) {
			if (e.value == value) {
				return true;
			}
		}
		return false;
	}

	public final String valuesAsString() {
		final StringBuilder sb = new StringBuilder(size);
		for (Object i : new HashSetIntValues(this)) {
			// Each value is narrowed to a char, so values above 0xFFFF lose their high bits;
			// StringFilter uses this to print its allowed characters.
			sb.append((char) ((Integer) i).intValue());
		}
		return sb.toString();
	}

	@Override
	public final Iterator iterator() {
		return new HashSetIntValueIterator(this);
	}
}
