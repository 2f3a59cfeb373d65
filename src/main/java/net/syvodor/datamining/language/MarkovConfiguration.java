/*
 * Loads the string filter settings and a size value from a chunk. The filter's data is read first
 * because both reads move forward through the same chunk position.
 */
package net.syvodor.datamining.language;

import com.google.common.base.MoreObjects;

import java.io.IOException;

import net.syvodor.datamining.io.BinaryChunk;
import net.syvodor.datamining.preprocessing.StringFilter;

public final class MarkovConfiguration {
	
	public final void fromChunk(BinaryChunk binaryChunk) throws IOException {
		filter.fromChunk(binaryChunk);
		BinaryChunk mrkvChunk = binaryChunk.readChunk("mrkv");
		// The first int is read only to move past it to size.
		mrkvChunk.readI32(); // unused value
		this.size = mrkvChunk.readI32();
	}

	/**
	 * Stays at 1000 until fromChunk replaces it.
	 */
	private int size = 1000;
	private StringFilter filter = new StringFilter();
	
	@Override
	public final String toString() {
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.addValue(filter);
		helper.add("size", size);
		return helper.toString();
	}
	
	public final StringFilter getFilter() {
		return filter;
	}
}
