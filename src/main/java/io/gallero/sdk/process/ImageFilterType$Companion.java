package io.gallero.sdk.process;

public final class ImageFilterType$Companion {
    private ImageFilterType$Companion() {
    }

    public ImageFilterType$Companion(int i) {
        this();
    }

    public final ImageFilterType getByCode(int i) {
        ImageFilterType imageFilterType = (ImageFilterType) ImageFilterType.code2Type.get(i);
        if (imageFilterType != null) {
            return imageFilterType;
        }
        throw new IllegalStateException("No Optimization type for code: " + i);
    }
}
