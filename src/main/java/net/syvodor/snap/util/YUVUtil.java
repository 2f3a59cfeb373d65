package net.syvodor.snap.util;

/**
 * NV21 frame helpers.
 */
public final class YUVUtil {
    private YUVUtil() {
    }

    /**
     * Rotates an NV21 frame clockwise by 0, 90, 180 or 270 degrees; for 90 and 270 the result is
     * height wide and width high. The interleaved VU plane turns with the luminance plane.
     */
    public static byte[] rotateYUV21Image(int rotation, byte[] nv21, int width, int height) {
        int degrees = ((rotation % 360) + 360) % 360;
        if (degrees == 0) {
            return nv21;
        }
        int frameSize = width * height;
        byte[] out = new byte[nv21.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[target(degrees, x, y, width, height)] = nv21[y * width + x];
            }
        }
        int chromaWidth = width / 2;
        int chromaHeight = height / 2;
        for (int y = 0; y < chromaHeight; y++) {
            for (int x = 0; x < chromaWidth; x++) {
                int to = frameSize + 2 * target(degrees, x, y, chromaWidth, chromaHeight);
                int from = frameSize + 2 * (y * chromaWidth + x);
                out[to] = nv21[from];
                out[to + 1] = nv21[from + 1];
            }
        }
        return out;
    }

    /** Index in the rotated plane (row-major) of the point (x, y) of a w x h plane. */
    private static int target(int degrees, int x, int y, int w, int h) {
        switch (degrees) {
            case 90:
                return x * h + (h - 1 - y);
            case 180:
                return (h - 1 - y) * w + (w - 1 - x);
            default:
                return (w - 1 - x) * h + y;
        }
    }
}
