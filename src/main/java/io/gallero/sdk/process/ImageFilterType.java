/*
 * Lists image filters, each with a numeric code and a name, and builds a static code-to-filter
 * table once so that Companion.getByCode can map a stored code back to its constant.
 */
package io.gallero.sdk.process;

import android.util.SparseArray;

public enum ImageFilterType {
    NONE(0, "none"),
    COLOR_ENHANCED(1, "color_enhanced"),
    GRAYSCALE(2, "grayscale"),
    BINARIZED(3, "binarized"),
    COLOR_DOCUMENT(4, "color_document"),
    PURE_BINARIZED(11, "pure_binarized"),
    BACKGROUND_CLEAN(13, "background_clean"),
    BLACK_AND_WHITE(14, "black_and_white");
    
    static final SparseArray code2Type;
    private final int code;
    private final String filterName;

    static {
        new Companion(0);
        code2Type = new SparseArray();
        ImageFilterType[] values = values();
        int length = values.length;
        // Enum constants are created before this block runs, so values() is complete; put replaces
        // on a repeated code, so a duplicate code would map to the later constant.
        for (int i = 0; i < length; i++) {
            ImageFilterType imageFilterType = values[i];
            code2Type.put(imageFilterType.code, imageFilterType);
        }
    }

    private ImageFilterType(int code, String filterName) {
        this.code = code;
        this.filterName = filterName;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getFilterName() {
        return this.filterName;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int i) {
            this();
        }

        public final ImageFilterType getByCode(int code) {
            ImageFilterType imageFilterType = (ImageFilterType) ImageFilterType.code2Type.get(code);
            if (imageFilterType != null) {
                return imageFilterType;
            }
            // Codes are not contiguous: getByCode(3) returns BINARIZED, but 5 through 10 and 12
            // have no constant and end up here.
            throw new IllegalStateException("No Optimization type for code: " + code);
        }
    }
}
