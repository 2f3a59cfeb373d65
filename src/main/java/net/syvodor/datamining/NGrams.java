/*
 * Produces the overlapping character n-grams of one string by sliding a window of width n one
 * position at a time. The iterator looks ahead: after each step it decides whether another full
 * window fits and, if not, moves to the next string, so hasNext only reports a stored flag. For
 * "abcd" and n = 2 it yields ab, bc, cd, and a string shorter than n yields nothing.
 */
package net.syvodor.datamining;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class NGrams implements Iterable<CharSequence> {
    final int n;
    final Collection<CharSequence> strings;

    public NGrams(int n, CharSequence s) {
    	strings = Collections.singleton(s);
    	// Any n below 1 is rejected. A null s is not caught here; it fails later, when an iterator
    	// calls length on it.
    	if (n < 1) throw new IllegalArgumentException("n < 1: " + n);
        this.n = n;        
    }

	@Override
    public final Iterator<CharSequence> iterator() {
        return new NGramIterator(this);
    }

private static final class NGramIterator implements Iterator<CharSequence> {

	final NGrams ngrams;
	private CharSequence current;
    private int pos;
    private boolean hasNext;
    private Iterator<CharSequence> iter;

    NGramIterator(NGrams ngrams) {
    	this.ngrams = ngrams;
    	this.pos = 0;
    	this.hasNext = false;
    	this.iter = ngrams.strings.iterator();
    	advanceToNextString();
    }

    private void advanceToNextString() {
    	hasNext = false;
    	pos = 0;
		while( iter.hasNext() ) {
			current = iter.next();
			// pos was just reset to 0, so this tests that the whole string is at least n long;
			// shorter strings are skipped.
			if( (current.length() - pos) >= ngrams.n ) {
    	    	hasNext = true;
    	    	break;
			}
		}
	}

	@Override
    public final CharSequence next() {
        if( !hasNext ) throw new NoSuchElementException("No more n-grams.");
        CharSequence subSequence = current.subSequence(pos, pos+ngrams.n);
        
        pos = pos + 1;
        // Example with "abc" and n = 2: after returning ab, pos is 1 and 2 characters remain, so
        // bc follows. After bc, pos is 2 and only 1 remains, so the iterator moves on, and with no
        // strings left hasNext becomes false.
        boolean nextGramLocalNonEmpty = (current.length() - pos) >= ngrams.n;
        if( !nextGramLocalNonEmpty ) {
        	advanceToNextString();
        }
        
        return subSequence;
    }

	@Override
    public final boolean hasNext() {
        return hasNext;
    }
        
    @Override
	public final void remove() {
		throw new UnsupportedOperationException("N-Gram iterators are immutable.");	
	}
}
}
