/*
 * Wraps one native contour-detection instance, addressed by the long pointer that ctor returns,
 * and forwards every public operation to a static native method together with that pointer. Inputs
 * arrive as NV21 camera frames, encoded image bytes, file paths or Bitmaps, and most wrappers turn
 * them into ARGB_8888 Bitmaps through the static helpers. A wrapper recycles any Bitmap it created
 * once native code returns. Polygon, line and score getters read state held by the native
 * instance. dispose hands release to a Disposer that calls dtor through ContourDetectorDisposer,
 * after which the pointer must not reach native code again.
 */
package net.syvodor.snap.lib.detector;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.BitmapFactory;

import com.github.rjeschke.neetutils.dispose.Disposable;
import com.github.rjeschke.neetutils.dispose.Disposer;

import java.io.IOException;
import java.util.List;

public class ContourDetector implements Disposable {
    /**
     * Lookup tables indexed by channel value plus 256, covering -256..511. Each entry is that
     * value clamped to 0..255 and already shifted into its ARGB position, so three lookups OR
     * together into one pixel. Only the red table carries the 0xff alpha byte.
     */
    private static final int[] COLOR_CLAMP_RED = new int[768];
    private static final int[] COLOR_CLAMP_GREEN = new int[768];
    private static final int[] COLOR_CLAMP_BLUE = new int[768];
    private final long pointer;
    private final Disposer disposer;

    static {
        // A failed library load is swallowed here, so the class still initialises and the
        // UnsatisfiedLinkError appears only when a native method is first called.
        try {
            System.loadLibrary("jpgt");
            System.loadLibrary("pngt");
            System.loadLibrary("lept");
            System.loadLibrary("tess");
            System.loadLibrary("scanbotsdk");
        } catch (UnsatisfiedLinkError ignore) {
        }
        // Example: i = -10 stores 0 at index 246, and i = 300 stores 255 at index 556.
        for (int i = -256; i < 512; ++i) {
            int clamped = i < 0 ? 0 : (i <= 255 ? i : 255);
            COLOR_CLAMP_RED[i + 256] = 0xff000000 | (clamped << 16);
            COLOR_CLAMP_GREEN[i + 256] = clamped << 8;
            COLOR_CLAMP_BLUE[i + 256] = clamped;
        }
    }

    public ContourDetector() {
        // ctor returns 0 when native allocation fails. The Disposer is built before that check, so
        // it exists even when the constructor then throws.
        pointer = ctor();
        this.disposer = new Disposer(this, new ContourDetectorDisposer(pointer));
        if (pointer == 0) {
            throw new IllegalStateException("Failed to create native resources.");
        }
    }

    private static native long ctor();

    private static native DetectionResult detectNV21(int width, int height, long pointer, byte[] data);

    private static native DetectionResult detect(long p, Bitmap bitmap);

    private static native Bitmap processImage(long p, Bitmap bitmap, List polygon, int filter);

    private static native Bitmap processImageAndScale(long p, byte[] data, List polygon, int w, int h);

    private static native Bitmap processImageAndRelease(long p, Bitmap bitmap, List polygon, int filter);

    private static native Bitmap processImageF(long p, Bitmap bitmap, List polygon, int filter);

    static native void dtor(long ptr);

    private static native List getPolygon(long ptr);

    private static native List getPolygonF(long ptr);

    private static native List getHorizontalLines(long ptr);

    private static native List getVerticalLines(long ptr);

    private static native double getDetectionScore(long ptr);

    private static native void resetPolygonHistory(long ptr);

    private static native void setAcceptedAngleScore(long ptr, double value);

    private static native void setAcceptedSizeScore(long ptr, double value);

    @Override
    public void dispose() {
        disposer.dispose();
    }

    /**
     * The NV21 frame goes to native code unconverted; the native signature takes width and height
     * before the pointer.
     */
    public final DetectionResult detect(byte[] imageData, int imageWidth, int imageHeight) {
        return detectNV21(imageWidth, imageHeight, pointer, imageData);
    }

    public final DetectionResult detect(Bitmap bitmap) {
        return detect(pointer, bitmap);
    }

    /**
     * Undecodable bytes make the decoder return null, which is reported as ERROR_NOTHING_DETECTED
     * instead of an exception. The temporary bitmap is recycled after detection because only this
     * method holds it.
     */
    public final DetectionResult detect(byte[] jpegImage) {
        Bitmap bitmap = createBitmapFromEncodedData(jpegImage);
        if (bitmap == null) {
            return DetectionResult.ERROR_NOTHING_DETECTED;
        }
        DetectionResult result = detect(pointer, bitmap);
        bitmap.recycle();
        return result;
    }

    /**
     * Unlike the byte-array variant, a file that cannot be decoded raises IOException from
     * createBitmapFromEncodedFile.
     */
    public final DetectionResult detect(String jpegImageFilePath) throws IOException {
        Bitmap bitmap = createBitmapFromEncodedFile(jpegImageFilePath);
        DetectionResult result = detect(pointer, bitmap);
        bitmap.recycle();
        return result;
    }

    /**
     * The frame is converted to a Bitmap in Java by createBitmapFromNV21, and that temporary
     * Bitmap is recycled once native processing returns.
     */
    public final Bitmap processImage(byte[] imageData, int width, int height, List polygon, int filter) {
        Bitmap bitmap = createBitmapFromNV21(imageData, width, height);
        Bitmap result = processImage(pointer, bitmap, polygon, filter);
        bitmap.recycle();
        return result;
    }

    public final Bitmap processImage(byte[] jpegImage, List polygon, int filter) {
        Bitmap bitmap = createBitmapFromEncodedData(jpegImage);
        Bitmap result = processImage(pointer, bitmap, polygon, filter);
        bitmap.recycle();
        return result;
    }

    /**
     * The caller's Bitmap is passed as is and not recycled here, so ownership stays with the
     * caller.
     */
    public final Bitmap processImage(Bitmap bitmap, List polygon, int filter) {
        return processImage(pointer, bitmap, polygon, filter);
    }

    /**
     * The F variants take PointF polygons, matching getPolygonF, while processImage takes the
     * untyped list.
     */
    public Bitmap processImageF(String jpegImageFilePath, List<PointF> polygon, int filter) throws IOException {
        Bitmap bitmap = createBitmapFromEncodedFile(jpegImageFilePath);
        Bitmap result = processImageF(pointer, bitmap, polygon, filter);
        bitmap.recycle();
        return result;
    }

    public final Bitmap processImageF(byte[] imageData, int width, int height, List<PointF> polygon, int filter) {
        Bitmap bitmap = createBitmapFromNV21(imageData, width, height);
        Bitmap result = processImageF(pointer, bitmap, polygon, filter);
        bitmap.recycle();
        return result;
    }

    public final Bitmap processImageF(byte[] jpegImage, List<PointF> polygon, int filter) {
        Bitmap bitmap = createBitmapFromEncodedData(jpegImage);
        Bitmap result = processImageF(pointer, bitmap, polygon, filter);
        bitmap.recycle();
        return result;
    }

    public final Bitmap processImageF(Bitmap bitmap, List<PointF> polygon, int filter) {
        return processImageF(pointer, bitmap, polygon, filter);
    }

    public final List<Point> getPolygon() {
        return getPolygon(pointer);
    }

    public final List<PointF> getPolygonF() {
        return getPolygonF(pointer);
    }

    public final List<Line2D> getHorizontalLines() {
        return getHorizontalLines(pointer);
    }

    public final List<Line2D> getVerticalLines() {
        return getVerticalLines(pointer);
    }

    public final double getDetectionScore() {
        return getDetectionScore(pointer);
    }

    /**
     * Raw bytes go straight to native code with no Java-side decoding, and the two sizes are
     * passed through unchanged.
     */
    public final Bitmap processImageAndScale(byte[] imageData, List polygon, int scaledWidth, int scaledHeight) {
        return processImageAndScale(pointer, imageData, polygon, scaledWidth, scaledHeight);
    }

    public final Bitmap processImageAndRelease(Bitmap bitmap, List<PointF> polygon, int filter) {
        return processImageAndRelease(pointer, bitmap, polygon, filter);
    }

    public final void resetPolygonHistory() {
        resetPolygonHistory(pointer);
    }

    public final void setAcceptedAngleScore(double angle) {
        setAcceptedAngleScore(pointer, angle);
    }

    public final void setAcceptedSizeScore(double size) {
        setAcceptedSizeScore(pointer, size);
    }

    /**
     * ARGB_8888 with dithering off gives native code four bytes per pixel with undithered colours.
     * decodeByteArray returns null for data it cannot decode.
     */
    public static final Bitmap createBitmapFromEncodedData(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Uses the same options as createBitmapFromEncodedData, but a null decode result becomes an
     * IOException.
     */
    public static final Bitmap createBitmapFromEncodedFile(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Can't open Bitmap");
        } else {
            return bitmap;
        }
    }

    public static final Bitmap createBitmapFromNV21(byte[] nv21, int width, int height) {
        // Source rows are padded to a multiple of 16 bytes, so width 100 gives stride 112. The
        // interleaved chroma plane starts after stride * height luma bytes.
        int stride = (width + 0xf) & ~0xf;
        int offset = stride * height;

        int[] colors = new int[width * height];
        // Each iteration fills one 2x2 block that shares a single chroma pair. With an odd height
        // the last row is never written and keeps the array default 0, a fully transparent pixel.
        for (int y = 0; y < height >> 1; ++y) {
            for (int x = 0; x < width; x += 2) {
                int uvIdx = offset + (y * stride + x);
                int uu = (nv21[uvIdx] & 0xff) - 128;
                int vv = (nv21[uvIdx + 1] & 0xff) - 128;
                // Chroma contributions are 16.16 fixed point, for example 91880 / 65536 ≈ 1.402.
                // After luma is added, a single right shift by 16 yields the channel value.
                int dr = 91880 * uu;
                int dg = 46802 * uu + 22553 * vv;
                int db = 116130 * vv;
                // Adding 256 to luma moves the sum into the clamp tables' index range. Luma 200
                // with uu 100 gives ((456 << 16) + 9188000) >> 16 = 596, which is 340 clamped to
                // red 255. Over all byte inputs the indices stay between 29 and 736, inside the
                // 768 entries.
                int y1 = (nv21[(y << 1) * stride + x] & 0xff) + 256;
                int y2 = (nv21[((y << 1) + 1) * stride + x] & 0xff) + 256;
                int y3 = (nv21[(y << 1) * stride + x + 1] & 0xff) + 256;
                int y4 = (nv21[((y << 1) + 1) * stride + x + 1] & 0xff) + 256;
                y1 <<= 16;
                y2 <<= 16;
                y3 <<= 16;
                y4 <<= 16;
                // Output order is y1 top-left, y3 top-right, y2 bottom-left and y4 bottom-right.
                // The output array is indexed by width, not by the padded stride.
                colors[(y << 1) * width + x] = COLOR_CLAMP_RED[(y1 + dr) >> 16] | COLOR_CLAMP_GREEN[(y1 - dg) >> 16] | COLOR_CLAMP_BLUE[(y1 + db) >> 16];
                colors[(y << 1) * width + x + 1] = COLOR_CLAMP_RED[(y3 + dr) >> 16] | COLOR_CLAMP_GREEN[(y3 - dg) >> 16] | COLOR_CLAMP_BLUE[(y3 + db) >> 16];
                colors[((y << 1) + 1) * width + x] = COLOR_CLAMP_RED[(y2 + dr) >> 16] | COLOR_CLAMP_GREEN[(y2 - dg) >> 16] | COLOR_CLAMP_BLUE[(y2 + db) >> 16];
                colors[((y << 1) + 1) * width + x + 1] = COLOR_CLAMP_RED[(dr + y4) >> 16] | COLOR_CLAMP_GREEN[(y4 - dg) >> 16] | COLOR_CLAMP_BLUE[(y4 + db) >> 16];
            }
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

}
