/*
 * Holds one detection result, set once in the constructor and read through getters.
 */
package io.gallero.payformscanner.model;

import android.graphics.PointF;

import java.util.Collections;
import java.util.List;

public class DetectedForm {
    private final List polygon;
    private final List tokens;
    private final boolean valid;
    private final PointF patternCenter;

    public DetectedForm(List polygon, List tokens, boolean valid, PointF patternCenter) {
        // Both lists are wrapped as read-only views, not copies: a null list throws
        // NullPointerException here, and later edits to the caller's list still show through the
        // getters.
        this.polygon = Collections.unmodifiableList(polygon);
        this.tokens = Collections.unmodifiableList(tokens);
        this.valid = valid;
        this.patternCenter = patternCenter;
    }

    public PointF getPatternCenter() {
        return patternCenter;
    }

    public boolean isValid() {
        return valid;
    }

    public List getPolygon() {
        return polygon;
    }

    public List getTokens() {
        return tokens;
    }

}
