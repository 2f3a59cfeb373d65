/*
 * Stores double values under String keys in a chained hash table whose length stays a power of
 * two, and returns a fixed default instead of null for absent keys. put, get and containsKey
 * spread String.hashCode the same way and mask it to pick a bucket. put either overwrites a
 * matching entry or calls addEntry, which prepends the entry and doubles the table once size
 * reaches threshold.
 */
package net.syvodor.datamining.util;

import java.io.Serializable;

/**
 * HashMap class with String keys and double values.
 *
 */
public final class HashMapDouble implements Serializable {
	int size;
	final float loadFactor;
	HashMapDoubleEntry[] table;
	int threshold;
	/**
	 * Returned by get whenever the key is absent.
	 */
	double defaultValue;

	public HashMapDouble(final double defaultValue, final int theCapacity) {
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
		// Rounds the capacity up to a power of two so that hash & (length - 1) is a valid index;
		// 10 gives 16 buckets and threshold 12, and 0 gives one bucket.
		while (check < cap) {
			check <<= 1;
		}
		loadFactor = 0.75F;
		threshold = (int) (check * 0.75F);
		table = new HashMapDoubleEntry[check];
		this.defaultValue = defaultValue;
	}

	final void addEntry(final int hash, final String key, final double value, final int bucketIndex) {
		final HashMapDoubleEntry[] table = this.table;
		final HashMapDoubleEntry e = table[bucketIndex];
		table[bucketIndex] = new HashMapDoubleEntry(hash, key, value, e);
		// size is compared before it is incremented, so with 16 buckets the 13th new key triggers
		// growth to 32.
		if (size++ >= threshold) {
			final int newCapacity = table.length * 2;
			// At the maximum length the table stops growing, and threshold is pinned so this check
			// never fires again.
			if (table.length == 1 << 30) {
				threshold = Integer.MAX_VALUE;
			} else {
				final HashMapDoubleEntry[] newTable = new HashMapDoubleEntry[newCapacity];
				for (int j = 0; j < table.length; j++) {
					HashMapDoubleEntry e2 = table[j];
					if (e2 != null) {
						table[j] = null;
						while (true) {
							final HashMapDoubleEntry next = e2.next;
							// Entries move to hash & (newCapacity - 1) and are prepended, which
							// reverses the order of each chain.
							final int index = e2.hash & newCapacity - 1;
							e2.next = newTable[index];
							newTable[index] = e2;
							if (next == null) {
								break;
							}
							e2 = next;
						}
					}
				}
				this.table = newTable;
				threshold = (int) (newCapacity * loadFactor);
			}
		}
	}

	public final boolean containsKey(final String key) {
		// A null key hashes to 0 and so maps to bucket 0, which get scans directly.
		int hash = 0;
		if (key != null) {
			int hash2 = key.hashCode();
			hash2 ^= hash2 >>> 20 ^ hash2 >>> 12;
			hash = hash2 ^ hash2 >>> 7 ^ hash2 >>> 4;
		}
		final int i = hash & table.length - 1;
		for (HashMapDoubleEntry e = table[i]; e != null; e = e.next) {
			Object k;
			if (e.hash == hash && ((k = e.key) == key || (key != null && key.equals(k)))) {
				return true;
			}
		}
		return false;
	}

	public final double get(final String key) {
		if (key == null) {
			for (HashMapDoubleEntry e = table[0]; e != null; e = e.next) {
				if (e.key == null) {
					return e.value;
				}
			}
			return defaultValue;
		}
		int hash = key.hashCode();
		hash ^= hash >>> 20 ^ hash >>> 12;
		final int hash2 = hash ^ hash >>> 7 ^ hash >>> 4;
		for (HashMapDoubleEntry e2 = table[hash2 & table.length - 1]; e2 != null; e2 = e2.next) {
			Object k;
			if (e2.hash == hash2 && ((k = e2.key) == key || key.equals(k))) {
				return e2.value;
			}
		}
		return defaultValue;
	}

	public final void put(final String key, final double value) {
		// A null key throws NullPointerException here, so put never stores one.
		int hash2 = key.hashCode();
		hash2 ^= hash2 >>> 20 ^ hash2 >>> 12;
		final int hash = hash2 ^ hash2 >>> 7 ^ hash2 >>> 4;
		final int i = hash & table.length - 1;
		for (HashMapDoubleEntry e = table[i]; e != null; e = e.next) {
			Object k;
			if (e.hash == hash && ((k = e.key) == key || key.equals(k))) {
				e.value = value;
				return;
			}
		}
		addEntry(hash, key, value, i);
	}

	public final double defaultValue() {
		return defaultValue;
	}

	public final int size() {
		return size;
	}
}
