/*
 * Collection view over a HashSetInt: size and contains read through to the set, iteration uses
 * HashSetIntValueIterator, and clear empties the set itself.
 */
package net.syvodor.datamining.util;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

final class HashSetIntValues extends AbstractCollection {
	final HashSetInt hashSet;

	@Override
	public final void clear() {
		final HashSetInt h = hashSet;
		// Bumping modCount makes any open iterator fail on its next call after the clear.
		h.modCount++;
		final HashSetIntEntry[] tab = h.table;
		Arrays.fill(tab, 0, tab.length, null);
		h.size = 0;
	}

	HashSetIntValues(final HashSetInt hsi) {
		hashSet = hsi;
	}

	@Override
	public final boolean contains(final Object o) {
		// Returns false for any argument that is not an Integer.
		return o instanceof Integer && hashSet.contains((Integer) o);
	}

	@Override
	public final Iterator iterator() {
		return new HashSetIntValueIterator(hashSet);
	}

	@Override
	public final int size() {
		return hashSet.size;
	}
}
