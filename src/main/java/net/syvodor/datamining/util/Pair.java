/*
 * An immutable two-slot value with null-aware equality, hashing and ordering, usable as a
 * sorted-map key. Ordering compares the first slots and falls back to the second only on a tie, so
 * it agrees with equals, which also checks both slots.
 */
package net.syvodor.datamining.util;

import java.io.Serializable;

public final class Pair
    implements Comparable, Serializable
{

    /**
     * Typed Object but set only from Comparable constructor arguments, which compareTo relies on
     * when it casts them back.
     */
    public final Object fst;
    public final Object snd;

    protected Pair(Comparable fst, Comparable snd)
    {
        this.fst = fst;
        this.snd = snd;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(getClass() != obj.getClass())
            return false;
        Pair other = (Pair)obj;
        if(fst == null && other.fst != null)
            return false;
        if(fst != null && !fst.equals(other.fst))
            return false;
        if(snd == null && other.snd != null)
            return false;
        return snd == null || snd.equals(other.snd);
    }

    /**
     * For Pair(1, 2) with Integer slots: 31*1+1 = 32, then 31*32+2 = 994; a null slot counts as 0,
     * so equal pairs always hash alike.
     */
    @Override
    public final int hashCode()
    {
        int result = 1;
        result = 31 * result + (fst != null ? fst.hashCode() : 0);
        result = 31 * result + (snd != null ? snd.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString()
    {
        return "(" + fst + ", " + snd + ")";
    }

    @Override
    public final int compareTo(Object other)
    {
        return compareTo((Pair)other);
    }

    // Nulls sort before non-null values.
    public final int compareTo(Pair other)
    {
        Comparable first = (Comparable)fst;
        Comparable otherFirst = (Comparable)other.fst;
        int result;
        // The identity check also covers both slots being null.
        if(first == otherFirst)
            result = 0;
        else if(first == null)
            result = -1;
        else if(otherFirst == null)
            result = 1;
        else
            result = first.compareTo(otherFirst);
        // Only a tie on the first slot reaches the second: (1, 5) against (1, 7) ties here, then 5
        // against 7 gives a negative result.
        if(result != 0)
            return result;
        Comparable second = (Comparable)snd;
        Comparable otherSecond = (Comparable)other.snd;
        if(second == otherSecond)
            return 0;
        else if(second == null)
            return -1;
        else if(otherSecond == null)
            return 1;
        else
            return second.compareTo(otherSecond);
    }

    public static Pair of(String firstAndOnly)
    {
        return new Pair(firstAndOnly, "");
    }

}
