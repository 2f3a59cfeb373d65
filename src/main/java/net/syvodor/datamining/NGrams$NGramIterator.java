package net.syvodor.datamining;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class NGrams$NGramIterator implements Iterator<CharSequence> {

	final NGrams ngrams;
	private CharSequence current;
    private int pos;
    private boolean hasNext;
    private Iterator<CharSequence> iter;

    NGrams$NGramIterator(NGrams ngrams) {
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
		throw new NoSuchMethodError("N-Gram iterators are immutable.");	
	}
}
