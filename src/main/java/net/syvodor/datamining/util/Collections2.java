package net.syvodor.datamining.util;

import java.util.Comparator;

public abstract class Collections2 {
	/**
	 * Reverses an ordering by comparing the operands in swapped order.
	 */
	public static Comparator reverse(final Comparator c) {
		return new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return c.compare(o2, o1);
			}
		};
	}
}
