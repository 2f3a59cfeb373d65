/*
 * Loads the preprocessing configuration and then the list of per-language Markov classifiers from
 * a chunk, in that order, since both read forward through the same chunk. Before fromChunk runs,
 * the classifier list is empty.
 */
package net.syvodor.datamining.language;

import com.google.common.collect.ImmutableList;

import java.io.IOException;

import net.syvodor.datamining.io.BinaryChunk;

public final class LanguageLearningResult {
	
	public final void fromChunk(BinaryChunk chunk) throws IOException {
		this.markovConfiguration.fromChunk(chunk);
		BinaryChunk csmvChunk = chunk.readChunk("csmv");
		// n classifiers follow, each parsed from its own nested chunk inside csmv. A count of zero
		// or less gives an empty list.
		int n = csmvChunk.readI32();
		ImmutableList.Builder<MarkovClassifier> builder = new ImmutableList.Builder<MarkovClassifier>();
		for(int i = 0; i < n; i++) {
			MarkovClassifier markovClassifier = new MarkovClassifier();
			markovClassifier.fromChunk(csmvChunk);
			builder.add(markovClassifier);
		}
		this.classifiers = builder.build();
	}

	private MarkovConfiguration markovConfiguration = new MarkovConfiguration();
	private ImmutableList<MarkovClassifier> classifiers = ImmutableList.of();

	public final ImmutableList<MarkovClassifier> getClassifiers() {
		return classifiers;
	}
	
	public final MarkovConfiguration getMarkovConfiguration() {
		return markovConfiguration;
	}
}
