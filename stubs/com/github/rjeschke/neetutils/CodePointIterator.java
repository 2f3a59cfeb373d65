/*
 * Stand-in for neetutils' CodePointIterator (served by no registry): walks a string by code point
 * and reads the code points around the current one; -1 outside the string.
 */
package com.github.rjeschke.neetutils;

public class CodePointIterator {
    private final int[] codePoints;
    private int pos;

    public CodePointIterator(String str) {
        codePoints = str.codePoints().toArray();
    }

    public int getCurrent() {
        return get(0);
    }

    public int get(int offset) {
        int i = pos + offset;
        return i >= 0 && i < codePoints.length ? codePoints[i] : -1;
    }

    public void advance() {
        if (pos < codePoints.length) pos++;
    }
}
