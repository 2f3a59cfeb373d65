/*
 * Draws an enlarged crop of the image held by an EditPolygonImageView, centred on a point given as
 * 0..1 fractions of the image. setupMagnifier links the two views both ways, magnify stores the
 * point, shows or hides the view and redraws, and onDraw maps the point onto the bitmap and
 * stretches a region of 1 / ZOOM of this view's size over the whole view.
 */
package net.syvodor.snap.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the image around the point being dragged in an EditPolygonImageView, enlarged; hidden
 * while nothing is dragged.
 */
public class MagnifierView extends View {
    /**
     * The source region is this view's size divided by ZOOM, so each bitmap pixel covers two by
     * two view pixels.
     */
    private static final float ZOOM = 2;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private EditPolygonImageView imageView;
    private PointF point;

    public MagnifierView(Context context) {
        this(context, null);
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stays hidden until magnify is given a non-null point.
        setVisibility(GONE);
    }

    public void setupMagnifier(EditPolygonImageView imageView) {
        this.imageView = imageView;
        imageView.setMagnifier(this);
    }

    /** The 0..1 image point to show, or null to hide. */
    void magnify(PointF point) {
        this.point = point;
        setVisibility(point != null ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = imageView != null ? imageView.getDrawable() : null;
        // Nothing is drawn without a point, or when the image view has no bitmap drawable to
        // sample.
        if (point == null || !(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // A 200 x 100 view gives halfWidth 50 and halfHeight 25, so a 100 x 50 region of the
        // bitmap is drawn.
        float halfWidth = getWidth() / ZOOM / 2;
        float halfHeight = getHeight() / ZOOM / 2;
        // Point (0.5, 0.25) on a 400 x 200 bitmap lands at pixel (200, 50), the centre of the
        // source rectangle.
        float x = point.x * bitmap.getWidth();
        float y = point.y * bitmap.getHeight();
        Rect source = new Rect(Math.round(x - halfWidth), Math.round(y - halfHeight),
                Math.round(x + halfWidth), Math.round(y + halfHeight));
        canvas.drawBitmap(bitmap, source, new RectF(0, 0, getWidth(), getHeight()), paint);
    }
}
