/*
 * Scores a filtered text for one language by summing the stored value of each of its character
 * n-grams. fromChunk loads the language code, sample length and n-gram table. classifyFiltered
 * gets the n-gram length via the language's script, sums the looked-up values and rescales the sum
 * between a floor based on the sample length and a fixed reference. Trace logging records running
 * sums and matched n-grams without affecting the score.
 */
package net.syvodor.datamining.language;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.IOException;

import net.syvodor.datamining.NGrams;
import net.syvodor.datamining.io.BinaryChunk;
import net.syvodor.datamining.util.HashMapDouble;
import net.syvodor.datamining.util.Iso15924;
import net.syvodor.datamining.util.UnicodeScript;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public final class MarkovClassifier {

	private final static Logger log = LogManager.getLogger(MarkovClassifier.class);
	
	public final double classifyFiltered(String filtered) {
    	
    	StringBuilder sb = new StringBuilder();
    	StringBuilder sb2 = new StringBuilder();
    	
    	Iso15924 script = (Iso15924) UnicodeScript.langToScript.get(isoCode);
		// The window length depends on the script the language code maps to.
		int k = UnicodeScript.getNGramLength(script);
		
		Iterable<CharSequence> nngrams = new NGrams(k, filtered);
    	
    	int i = 0, slice = 20, sliceResults = 80; // only for logging - not domain relevant
    	double nijSum = 0; // only for logging - not domain relevant
    	double pSum = 0;
    	for(CharSequence csNgram : nngrams) {
    		
    		i++;
    		
    		// Every 80 n-grams the trace buffers are flushed and emptied, so each trace line
    		// covers at most 80 n-grams.
    		if((i % sliceResults == 0) && log.isTraceEnabled()) {
    			log.trace(sb.toString());
    			sb.setLength(0);
    			log.trace(sb2.toString());
    			sb2.setLength(0);
    		}
    		String ngram = csNgram.toString();
			double p = this.probabilities.get(ngram);
			
			pSum += p;
			nijSum += p;
			
			if( log.isTraceEnabled() ) {
				// Every 20 n-grams the slice sum and the running total are appended; only the
				// slice sum is reset.
				if(i % slice == 0) {
					sb.append(String.format(" %8d %8d |", (int)nijSum, (int)pSum));
					nijSum = 0;
				}
				if( this.probabilities.containsKey(ngram) ) {
					sb2.append(ngram);
					sb2.append(' ');
				}
			}
    	}
    	
    	// normalize the summed log probability between the default (min) and a reference (max) score
    	double refProbability = 0.5d;
    	// Both bounds scale with the character count of the filtered text, not with the n-gram
    	// count.
    	double max = Math.log(refProbability) * filtered.length();
    	double min = this.probabilities.defaultValue() * filtered.length();
    	// Example: sampleLength 1000 gives a default of ln(0.001) ≈ -6.908. For 100 characters,
    	// min ≈ -690.8 and max ≈ -69.3, so a sum of -400 scores (-400 + 690.8) / 621.5 ≈ 0.47. A
    	// sum at min scores 0 and one at max scores 1.
    	double result = (pSum - min) / (max - min);
    	
		String format = "================================================================================================ \n|"
						+ "%s: k %1d, max %5.4f, min %5.4f, raw %5.4f, default %5.4f, result %8.7f|\n"
						+ "================================================================================================";
		log.debug(String.format(format, isoCode, k, max, min, pSum, this.probabilities.defaultValue(), result) );
		
		return result;
    }

	private long sampleLength;
	private String isoCode; // e.g., eng, deu, ...
	private HashMapDouble probabilities;
    
	public final void fromChunk(BinaryChunk chunk) throws IOException {
    	
    	BinaryChunk cfmvChunk = chunk.readChunk("cfmv");
    	
    	this.isoCode = cfmvChunk.readString();
    	this.sampleLength = cfmvChunk.readI64();
    	
    	int entryCount = cfmvChunk.readI32();
    	// Natural log of one over the sample length, e.g. 1000 gives about -6.908. A sample length
    	// of 0 makes this positive infinity.
    	double defaultVal = Math.log(1.0 / this.sampleLength);
		this.probabilities = new HashMapDouble(defaultVal , 2 * entryCount);
		
		for(int i = 0; i < entryCount; i++ ) {
			// Each entry is a length-prefixed string followed by an 8-byte double, stored as read.
			String ngram = cfmvChunk.readString();
			double log10p = cfmvChunk.readDouble();
			this.probabilities.put(ngram, log10p);
		}
    }

	@Override
	public final String toString() {
		MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
		helper.addValue(isoCode);
		helper.add("sampleLength", sampleLength);
		helper.add("# of probabilities", probabilities.size());
		return helper.toString();
	}
	
	public final String getIsoCode() {
		return isoCode;
	}
}
