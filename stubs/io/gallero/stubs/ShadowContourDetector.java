/*
 * Robolectric shadow standing in for the contour detector of the SDK's native library: a small
 * working replacement on the image's real pixels. It finds the document as the bright region
 * against a darker background, reports its corners (top-left, bottom-left, bottom-right,
 * top-right, as pixels and as 0..1 points), its edges as lines, a score and a status (held against
 * the detector's accepted size and angle scores once they are set); it crops an
 * image to a polygon and applies the filter codes of ImageFilterType.
 */
package io.gallero.stubs;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.syvodor.snap.lib.detector.DetectionResult;
import net.syvodor.snap.lib.detector.Line2D;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "net.syvodor.snap.lib.detector.ContourDetector")
public class ShadowContourDetector {
    /** Below this contrast between the darkest and the brightest pixel nothing stands out. */
    private static final int MIN_CONTRAST = 48;
    private static final int DARK = 40;
    /** The share of the image, in percent, below which a document is too small, until a size score is set. */
    private static final double MIN_AREA_PERCENT = 15;

    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, Detection> DETECTIONS = new ConcurrentHashMap<>();

    /** The last detection of one native detector. */
    private static final class Detection {
        List<PointF> polygon = Collections.emptyList();
        int width;
        int height;
        double score;
        double acceptedSizeScore = MIN_AREA_PERCENT;
        double acceptedAngleScore;
    }

    @Implementation
    protected static long ctor() {
        long handle = HANDLES.incrementAndGet();
        DETECTIONS.put(handle, new Detection());
        return handle;
    }

    @Implementation
    protected static void dtor(long ptr) {
        DETECTIONS.remove(ptr);
    }

    @Implementation
    protected static void setAcceptedAngleScore(long ptr, double value) {
        DETECTIONS.get(ptr).acceptedAngleScore = value;
    }

    @Implementation
    protected static void setAcceptedSizeScore(long ptr, double value) {
        DETECTIONS.get(ptr).acceptedSizeScore = value;
    }

    @Implementation
    protected static DetectionResult detectNV21(int width, int height, long ptr, byte[] data) {
        int[] luminance = new int[width * height];
        for (int i = 0; i < luminance.length; i++) {
            luminance[i] = data[i] & 0xff;
        }
        return detect(DETECTIONS.get(ptr), luminance, width, height);
    }

    @Implementation
    protected static DetectionResult detect(long p, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = luminance(pixels[i]);
        }
        return detect(DETECTIONS.get(p), pixels, width, height);
    }

    private static DetectionResult detect(Detection detection, int[] luminance, int width, int height) {
        detection.polygon = Collections.emptyList();
        detection.score = 0;
        detection.width = width;
        detection.height = height;
        int min = 255;
        int max = 0;
        long sum = 0;
        for (int value : luminance) {
            min = Math.min(min, value);
            max = Math.max(max, value);
            sum += value;
        }
        if (max - min < MIN_CONTRAST) {
            return sum / luminance.length < DARK ? DetectionResult.TOO_DARK : DetectionResult.ERROR_NOTHING_DETECTED;
        }
        int threshold = (min + max) / 2;
        // Extreme bright points: smallest x+y, largest y-x, largest x+y, largest x-y.
        int[] best = {Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        int[][] corners = new int[4][2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (luminance[y * width + x] <= threshold) {
                    continue;
                }
                int[] keys = {x + y, y - x, x + y, x - y};
                for (int c = 0; c < 4; c++) {
                    if (c == 0 ? keys[c] < best[c] : keys[c] > best[c]) {
                        best[c] = keys[c];
                        corners[c] = new int[] {x, y};
                    }
                }
            }
        }
        List<PointF> polygon = new ArrayList<>();
        for (int[] corner : corners) {
            polygon.add(new PointF(corner[0] / (float) (width - 1), corner[1] / (float) (height - 1)));
        }
        detection.polygon = polygon;
        detection.score = 100 * area(polygon);
        if (detection.score < detection.acceptedSizeScore) {
            return DetectionResult.TOO_SMALL;
        }
        return angleScore(corners) < detection.acceptedAngleScore ? DetectionResult.OK_BUT_BAD_ANGLES : DetectionResult.DETECTED;
    }

    /** 100 when all corners are right angles, less by the farthest corner's distance from 90 degrees (0 at 0 or 180). */
    private static double angleScore(int[][] corners) {
        double worst = 0;
        for (int i = 0; i < 4; i++) {
            int[] corner = corners[i];
            int[] previous = corners[(i + 3) % 4];
            int[] next = corners[(i + 1) % 4];
            double angle = Math.toDegrees(Math.abs(Math.atan2(previous[1] - corner[1], previous[0] - corner[0])
                    - Math.atan2(next[1] - corner[1], next[0] - corner[0])));
            worst = Math.max(worst, Math.abs(90 - Math.min(angle, 360 - angle)));
        }
        return 100 - worst * 100 / 90;
    }

    /** Area of a polygon of 0..1 points (shoelace formula). */
    private static double area(List<PointF> polygon) {
        double twice = 0;
        for (int i = 0; i < polygon.size(); i++) {
            PointF a = polygon.get(i);
            PointF b = polygon.get((i + 1) % polygon.size());
            twice += a.x * b.y - b.x * a.y;
        }
        return Math.abs(twice) / 2;
    }

    @Implementation
    protected static List getPolygonF(long ptr) {
        return new ArrayList<>(DETECTIONS.get(ptr).polygon);
    }

    @Implementation
    protected static List getPolygon(long ptr) {
        Detection detection = DETECTIONS.get(ptr);
        List<Point> points = new ArrayList<>();
        for (PointF point : detection.polygon) {
            points.add(new Point(Math.round(point.x * (detection.width - 1)), Math.round(point.y * (detection.height - 1))));
        }
        return points;
    }

    @Implementation
    protected static List getHorizontalLines(long ptr) {
        List<PointF> polygon = DETECTIONS.get(ptr).polygon;
        return polygon.isEmpty() ? new ArrayList<>() : lines(polygon, 0, 3, 1, 2);
    }

    @Implementation
    protected static List getVerticalLines(long ptr) {
        List<PointF> polygon = DETECTIONS.get(ptr).polygon;
        return polygon.isEmpty() ? new ArrayList<>() : lines(polygon, 0, 1, 3, 2);
    }

    /** The edges from corner a to b and from c to d. */
    private static List<Line2D> lines(List<PointF> polygon, int a, int b, int c, int d) {
        List<Line2D> lines = new ArrayList<>();
        lines.add(new Line2D(new PointF(polygon.get(a).x, polygon.get(a).y), new PointF(polygon.get(b).x, polygon.get(b).y)));
        lines.add(new Line2D(new PointF(polygon.get(c).x, polygon.get(c).y), new PointF(polygon.get(d).x, polygon.get(d).y)));
        return lines;
    }

    @Implementation
    protected static double getDetectionScore(long ptr) {
        return DETECTIONS.get(ptr).score;
    }

    @Implementation
    protected static Bitmap processImageF(long p, Bitmap bitmap, List polygon, int filter) {
        return filter(crop(bitmap, polygon, 1, 1), filter);
    }

    @Implementation
    protected static Bitmap processImage(long p, Bitmap bitmap, List polygon, int filter) {
        List<PointF> normalized = new ArrayList<>();
        for (Object point : polygon) {
            normalized.add(new PointF(((Point) point).x, ((Point) point).y));
        }
        return filter(crop(bitmap, normalized, bitmap.getWidth() - 1, bitmap.getHeight() - 1), filter);
    }

    @Implementation
    protected static Bitmap processImageAndRelease(long p, Bitmap bitmap, List polygon, int filter) {
        Bitmap result = processImageF(p, bitmap, polygon, filter);
        bitmap.recycle();
        return result;
    }

    @Implementation
    protected static Bitmap processImageAndScale(long p, byte[] data, List polygon, int width, int height) {
        Bitmap bitmap = net.syvodor.snap.lib.detector.ContourDetector.createBitmapFromEncodedData(data);
        return Bitmap.createScaledBitmap(crop(bitmap, polygon, 1, 1), width, height, true);
    }

    /**
     * Maps the quadrilateral (corners in the order of detect, divided by the scales into 0..1)
     * onto an upright bitmap as large as its longer edges; an empty polygon keeps the whole image.
     */
    private static Bitmap crop(Bitmap source, List<?> polygon, float scaleX, float scaleY) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        if (polygon.size() != 4) {
            return source.copy(Bitmap.Config.ARGB_8888, true);
        }
        float[][] c = new float[4][];
        for (int i = 0; i < 4; i++) {
            PointF point = (PointF) polygon.get(i);
            c[i] = new float[] {point.x / scaleX * (sourceWidth - 1), point.y / scaleY * (sourceHeight - 1)};
        }
        int width = Math.max(1, Math.round(Math.max(distance(c[0], c[3]), distance(c[1], c[2]))) + 1);
        int height = Math.max(1, Math.round(Math.max(distance(c[0], c[1]), distance(c[3], c[2]))) + 1);
        int[] pixels = new int[sourceWidth * sourceHeight];
        source.getPixels(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            float v = height == 1 ? 0 : y / (float) (height - 1);
            for (int x = 0; x < width; x++) {
                float u = width == 1 ? 0 : x / (float) (width - 1);
                // bilinear blend of top-left, top-right, bottom-right and bottom-left
                float sx = (1 - u) * (1 - v) * c[0][0] + u * (1 - v) * c[3][0] + u * v * c[2][0] + (1 - u) * v * c[1][0];
                float sy = (1 - u) * (1 - v) * c[0][1] + u * (1 - v) * c[3][1] + u * v * c[2][1] + (1 - u) * v * c[1][1];
                int px = Math.min(sourceWidth - 1, Math.max(0, Math.round(sx)));
                int py = Math.min(sourceHeight - 1, Math.max(0, Math.round(sy)));
                out[y * width + x] = pixels[py * sourceWidth + px];
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    private static float distance(float[] a, float[] b) {
        return (float) Math.hypot(a[0] - b[0], a[1] - b[1]);
    }

    /** The filters of ImageFilterType, by code. */
    private static Bitmap filter(Bitmap bitmap, int code) {
        if (code == 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long sum = 0;
        int[] low = {255, 255, 255};
        int[] high = {0, 0, 0};
        for (int pixel : pixels) {
            sum += luminance(pixel);
            for (int channel = 0; channel < 3; channel++) {
                int value = (pixel >> (16 - 8 * channel)) & 0xff;
                low[channel] = Math.min(low[channel], value);
                high[channel] = Math.max(high[channel], value);
            }
        }
        int mean = (int) (sum / pixels.length);
        for (int i = 0; i < pixels.length; i++) {
            int gray = luminance(pixels[i]);
            switch (code) {
                case 1: // color enhanced
                case 4: // color document
                    int enhanced = 0xff000000;
                    for (int channel = 0; channel < 3; channel++) {
                        int value = (pixels[i] >> (16 - 8 * channel)) & 0xff;
                        int range = Math.max(1, high[channel] - low[channel]);
                        enhanced |= ((value - low[channel]) * 255 / range) << (16 - 8 * channel);
                    }
                    pixels[i] = enhanced;
                    break;
                case 2: // grayscale
                    pixels[i] = gray(gray);
                    break;
                case 11: // pure binarized
                    pixels[i] = gray(gray > 127 ? 255 : 0);
                    break;
                case 13: // background clean
                    pixels[i] = gray > mean ? 0xffffffff : pixels[i];
                    break;
                default: // binarized, black and white
                    pixels[i] = gray(gray > mean ? 255 : 0);
                    break;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int luminance(int argb) {
        return (299 * ((argb >> 16) & 0xff) + 587 * ((argb >> 8) & 0xff) + 114 * (argb & 0xff)) / 1000;
    }

    private static int gray(int value) {
        return 0xff000000 | value << 16 | value << 8 | value;
    }
}
