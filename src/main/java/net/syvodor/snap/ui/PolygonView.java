/*
 * Draws the latest detected document outline over a preview as a filled and stroked closed path.
 * Results arrive through handleResult, which stores the polygon and whether its status is DETECTED
 * in volatile fields and posts a redraw. onDraw reads the polygon once, scales its 0..1 points to
 * the view size and picks the OK or normal colours. Each setter changes one colour or the stroke
 * width and redraws at once.
 */
package net.syvodor.snap.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.List;

import net.syvodor.snap.camera.ContourDetectorFrameHandler;
import net.syvodor.snap.lib.detector.DetectionResult;

/**
 * Draws the last detected document polygon over the camera preview: in the OK colours when the
 * polygon can be used (the first four detection results), otherwise in the normal ones.
 */
public class PolygonView extends View implements ContourDetectorFrameHandler.ResultHandler {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeColor = Color.WHITE;
    private int strokeColorOK = Color.GREEN;
    private int fillColor = Color.TRANSPARENT;
    private int fillColorOK = 0x4000ff00;
    /**
     * Starts as an empty list rather than null, so onDraw can call isEmpty without a null check.
     */
    private volatile List<PointF> polygon = Collections.emptyList();
    private volatile boolean ok;

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The default stroke is 3 dp turned into pixels: a density of 2 gives 6 px. setStrokeWidth
        // takes pixels, not dp.
        strokePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeColorOK(int strokeColorOK) {
        this.strokeColorOK = strokeColorOK;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setFillColorOK(int fillColorOK) {
        this.fillColorOK = fillColorOK;
        invalidate();
    }

    @Override
    public boolean handleResult(ContourDetectorFrameHandler.DetectedFrame detectedFrame) {
        polygon = detectedFrame.polygon;
        // Only DETECTED counts as OK; every other status uses the normal colours.
        ok = detectedFrame.detectionResult == DetectionResult.DETECTED;
        // postInvalidate may be called from any thread, unlike invalidate, which must run on the
        // UI thread.
        postInvalidate();
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The volatile field is read once, so the whole loop works on one list even if
        // handleResult replaces it during the draw.
        List<PointF> points = polygon;
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            // Points are fractions of the view: (0.25, 0.5) in a 400 x 800 view becomes (100,
            // 400).
            float x = points.get(i).x * getWidth();
            float y = points.get(i).y * getHeight();
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // close joins the last point back to the first; the fill is drawn before the stroke so the
        // outline stays on top.
        path.close();
        fillPaint.setColor(ok ? fillColorOK : fillColor);
        strokePaint.setColor(ok ? strokeColorOK : strokeColor);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }
}
