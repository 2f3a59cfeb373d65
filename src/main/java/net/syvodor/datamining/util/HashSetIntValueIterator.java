/*
 * Walks a HashSetInt bucket by bucket, following each chain before moving on. It fails fast if the
 * set changes through any path other than its own remove.
 */
package net.syvodor.datamining.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

final class HashSetIntValueIterator implements Iterator {
	final HashSetInt hashSet;
	HashSetIntEntry current;
	HashSetIntEntry next;
	/**
	 * Index of the next bucket to scan, always one past the bucket that held next.
	 */
	int index;
	int expectedModCount;

	HashSetIntValueIterator(final HashSetInt hsi) {
		hashSet = hsi;
		expectedModCount = hsi.modCount;
		// Finds the first non-empty bucket up front, so hasNext only has to test next for null.
		if (hsi.size > 0) {
			final HashSetIntEntry[] a = hsi.table;
			while (index < a.length) {
				next = a[index++];
				if (next != null) {
					break;
				}
			}
		}
	}

	@Override
	public final Object next() {
		final HashSetInt h = hashSet;
		if (h.modCount != expectedModCount) {
			throw new ConcurrentModificationException();
		}
		final HashSetIntEntry e = next;
		if (e == null) {
			throw new NoSuchElementException();
		}
		final HashSetIntEntry n;
		// At the end of a chain, scans forward for the next non-empty bucket; next stays null when
		// none remains.
		if ((n = e.next) == null) {
			final HashSetIntEntry[] t = h.table;
			next = null;
			while (index < t.length) {
				next = t[index++];
				if (next != null) {
					break;
				}
			}
		} else {
			next = n;
		}
		current = e;
		return e.value;
	}

	@Override
	public final void remove() {
		final HashSetIntEntry p = current;
		if (p == null) {
			throw new IllegalStateException();
		}
		final HashSetInt h = hashSet;
		if (h.modCount != expectedModCount) {
			throw new ConcurrentModificationException();
		}
		final int value = p.value;
		// Cleared so that a second remove without an intervening next throws
		// IllegalStateException.
		current = null;
		int hash = value ^ value >>> 20 ^ value >>> 12;
		hash = hash ^ hash >>> 7 ^ hash >>> 4;
		final HashSetIntEntry[] tab = h.table;
		final int index = hash & tab.length - 1;
		HashSetIntEntry prev = tab[index];
		HashSetIntEntry e = prev;
		while (e != null) {
			final HashSetIntEntry next = e.next;
			if (e.value == value) {
				h.modCount++;
				h.size--;
				// When the matching entry heads the chain, the bucket slot itself is relinked.
				if (prev == e) {
					h.table[index] = next;
					break;
				}
				prev.next = next;
				break;
			} else {
				prev = e;
				e = next;
			}
		}
		// Resyncs with the set's count so that this iterator's own removal does not trip the check
		// on the next call.
		expectedModCount = hashSet.modCount;
	}

	@Override
	public final boolean hasNext() {
		return next != null;
	}
}
