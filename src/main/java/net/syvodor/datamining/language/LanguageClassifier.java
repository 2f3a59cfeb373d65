/*
 * Chooses a language code for a text using classifiers loaded from a chunked binary file.
 * readClassifiers parses the file into a LanguageLearningResult. classify filters the text with
 * that result's configuration, scores it with every Markov classifier, sorts the scores highest
 * first and decides from the ratio of the top two. Both methods are static and share only the
 * logger.
 */
package net.syvodor.datamining.language;

import com.google.common.collect.ImmutableList;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.syvodor.datamining.ClassificationResults;
import net.syvodor.datamining.ClassificationResults.ClassificationResult;
import net.syvodor.datamining.io.BinaryChunk;
import net.syvodor.datamining.io.IO;
import net.syvodor.datamining.io.InfoChunkData;
import net.syvodor.datamining.preprocessing.StringFilter;
import net.syvodor.datamining.util.Pair;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public abstract class LanguageClassifier implements Serializable {

	private final static Logger log = LogManager.getLogger(LanguageClassifier.class);
    
    public static String classify(LanguageLearningResult learningResult, String str) {
    	
    	// 1. preprocess
    	StringFilter stringFilter = learningResult.getMarkovConfiguration().getFilter();
    	String filtered = stringFilter.filterString(str);
    	log.trace(filtered);
    	
    	// 2. classify
    	List<ClassificationResult> results;
    	int length = filtered.length();
    	// Filtered texts under 75 characters get a single placeholder result, so the size check
    	// below returns "0" for them.
    	if( length < 75 ) {
    		String categoryKey = "und";
    		log.debug("Result: " + categoryKey + ", input too short.");
    		log.debug("");
    		results = Arrays.asList( new ClassificationResult(Pair.of(categoryKey), 0.0 ) );
    	}
    	else {
    		ArrayList<ClassificationResult> intermediateResults = new ArrayList<ClassificationResult>(learningResult.getClassifiers().size());
        	for(MarkovClassifier markovClassifier : learningResult.getClassifiers()) {
        		double scoreForThis = markovClassifier.classifyFiltered(filtered);
        		String isoCode = markovClassifier.getIsoCode();
        		String categoryKeyName = isoCode;
        		ClassificationResult result = new ClassificationResult(Pair.of(categoryKeyName ), scoreForThis);
        		intermediateResults.add( result );
        	}
        	
        	// After sorting, index 0 holds the best score, and ties keep a fixed order by key.
        	Collections.sort( intermediateResults , ClassificationResults.BY_SCORE_DESC );
    		results = ImmutableList.copyOf( intermediateResults );
    	}
    	
    	// Also covers a learning result with fewer than two classifiers.
    	if( results.size() < 2 ) {
    		return "0";
    	}
    	
    	// 3. certainty of result decision
		double fstScore = results.get(0).score;
        double sndScore = results.get(1).score;
        double ratio =
        	fstScore <= 0.0 ? 0.0d : (sndScore <= 0.0 ?	Double.MAX_VALUE: fstScore / sndScore);
        
		if( log.isTraceEnabled() ) {
       		for(ClassificationResult cr : results) {
				log.trace(String.format("%s: %5.4f", cr.categoryKey.fst, cr.score) );
			}
		}
		
		String fstLanguage = (String) results.get(0).categoryKey.fst;
		String sndLanguage = (String) results.get(1).categoryKey.fst;
        // The logged length is that of the unfiltered input.
        log.debug(String.format("1st: %s, 2nd: %s, Ratio: %4.3f, text length: %d", fstLanguage, sndLanguage, ratio, str.length()));

		// 4. decision
		String language = "0";
		// German and English are returned whenever they score highest; other languages need a lead
		// of at least 1.5 times. Example: fra at 0.9 over ita at 0.7 gives about 1.29, so the
		// result is "0".
		if( !"deu".equals(fstLanguage) && !"eng".equals(fstLanguage) && ratio < 1.5 ) {
				log.debug("Result: und, ratio too small (uncertain)"); 
		}
		else {
				language = (String) results.get(0).categoryKey.fst;
				log.debug("Result: " + language); 
		}
		log.debug("");
		
    	return language;
	}    
    
    public static LanguageLearningResult readClassifiers(File file) throws IOException {
    	
    	if( !file.isFile() ) throw new IOException("Not a file: '" + file + "'");
    	
		BinaryChunk chunk;
		// The stream is closed right after the outer chunk is read, since its whole payload is
		// then held in memory.
		InputStream input = new BufferedInputStream(new FileInputStream(file));
		try {
			// Chunks before the one with this header are skipped.
			chunk = IO.readBinaryChunk(input, "doo\u001A"); // file header ends with 0x1A
		}
		finally {
			input.close();
		}
    	
    	InfoChunkData infoData = new InfoChunkData();
    	// Order matters: the info chunk is read first from the shared position, and the learning
    	// result then reads its chunks after it.
    	infoData.fromChunk( chunk );
    	infoData.assertValidity();

		log.info("'" + file + "' contains language classification data with info " + infoData + ".");

    	LanguageLearningResult learningResult = new LanguageLearningResult();
    	learningResult.fromChunk( chunk );
		return learningResult;
    }    
}
