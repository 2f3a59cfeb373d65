package net.syvodor.datamining;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public final class NGrams implements Iterable<CharSequence> {
    final int n;
    final Collection<CharSequence> strings;

    public NGrams(int n, CharSequence s) {
    	strings = Collections.singleton(s);
    	if (n < 1) throw new IllegalArgumentException("n < 1: " + n);
        this.n = n;        
    }

	@Override
    public final Iterator<CharSequence> iterator() {
        return new NGrams$NGramIterator(this);
    }
}
