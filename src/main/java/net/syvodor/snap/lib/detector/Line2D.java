/*
 * Pair of PointF endpoints with no setters. The getters return the stored PointF objects
 * themselves, not copies.
 */
package net.syvodor.snap.lib.detector;

import android.graphics.PointF;

public class Line2D {
    private PointF start;
    private PointF end;

    public PointF getEnd() {
        return end;
    }

    public PointF getStart() {
        return start;
    }

    public Line2D(PointF start, PointF end) {
        this.start = start;
        this.end = end;
    }
}
