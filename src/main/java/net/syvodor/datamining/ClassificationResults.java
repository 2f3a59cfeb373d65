package net.syvodor.datamining;

import java.util.Comparator;

import net.syvodor.datamining.util.Collections2;

public abstract class ClassificationResults {

	// ascending by score, ties broken by category key; reversed for descending order
	public static final Comparator<ClassificationResults$ClassificationResult> BY_SCORE_DESC = Collections2
		    .reverse(new Comparator<ClassificationResults$ClassificationResult>() {
		        @Override
		        public final int compare(final ClassificationResults$ClassificationResult arg0, final ClassificationResults$ClassificationResult arg1) {
		            int valCompare = Double.compare(arg0.score, arg1.score);
		            if (valCompare == 0) {
		                return arg0.categoryKey.compareTo(arg1.categoryKey);
		            }
		            else {
		                return valCompare;
		            }
		        }
		    });

}
