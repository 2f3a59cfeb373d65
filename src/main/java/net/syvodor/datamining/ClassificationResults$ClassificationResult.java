package net.syvodor.datamining;

import com.google.common.base.Objects;

import java.util.Arrays;

import net.syvodor.datamining.util.Pair;

public final class ClassificationResults$ClassificationResult {
	
    public final Pair categoryKey;
    public final double score;

    public ClassificationResults$ClassificationResult(Pair categoryKey, double score) {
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
        ClassificationResults$ClassificationResult other = (ClassificationResults$ClassificationResult) obj;
        return  (!Objects.equal(categoryKey, other.categoryKey) || !Objects.equal(score, other.score)) ? false : true;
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
