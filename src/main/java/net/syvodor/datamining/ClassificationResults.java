/*
 * Holds a category key with its score, plus an ordering that puts the highest score first.
 * ClassificationResult instances are immutable value objects whose equality and hash use both
 * fields, so they sort consistently with BY_SCORE_DESC and behave consistently in hash
 * collections.
 */
package net.syvodor.datamining;

import com.google.common.base.Objects;

import java.util.Arrays;
import java.util.Comparator;

import net.syvodor.datamining.util.Collections2;
import net.syvodor.datamining.util.Pair;

public abstract class ClassificationResults {

	// ascending by score, ties broken by category key; reversed for descending order
	public static final Comparator<ClassificationResult> BY_SCORE_DESC = Collections2
		    .reverse(new Comparator<ClassificationResult>() {
		        @Override
		        public final int compare(final ClassificationResult first, final ClassificationResult second) {
		            // Example: scores 0.8 and 0.3 give a positive value here, so before the
		            // reversal 0.8 sorts after 0.3. Equal scores fall through to the key
		            // comparison, which keeps the order total.
		            int valCompare = Double.compare(first.score, second.score);
		            if (valCompare == 0) {
		                // Needs a non-null key here; a null key throws NullPointerException during
		                // sorting.
		                return first.categoryKey.compareTo(second.categoryKey);
		            }
		            else {
		                return valCompare;
		            }
		        }
		    });

public static final class ClassificationResult {
	
    public final Pair categoryKey;
    public final double score;

    public ClassificationResult(Pair categoryKey, double score) {
        this.categoryKey = categoryKey;
        this.score = score;
    }
    
    @Override
    public final boolean equals(Object obj) {
    	if ( this == obj )
    		return true;
        if ( obj == null )
        	return false;
        if ( getClass() != obj.getClass() )
            return false;
        ClassificationResult other = (ClassificationResult) obj;
        // The score is boxed, so Double.equals semantics apply: NaN equals NaN and 0.0 differs
        // from -0.0. This matches the boxed value hashed below.
        return Objects.equal(categoryKey, other.categoryKey) && Objects.equal(score, other.score);
    }
    
    @Override
	public final int hashCode() {
        return Arrays.hashCode(new Object[]{categoryKey, score});
    }

    @Override
    public final String toString() {
    	return categoryKey + " -> " + score;
    }
    
}
}
