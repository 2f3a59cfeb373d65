/*
 * Draws the page image with FIT_CENTER, overlays the detected lines and the four-corner polygon,
 * and turns touches into corner or edge drags. Points are stored in 0..1 image units and converted
 * through the image matrix by toView and toImage, so the polygon stays on the same image spot at
 * any view size. On ACTION_DOWN, grab sets draggedCorner or draggedEdge; each move then updates
 * the polygon and magneticEdges, and onDraw colours every edge by its magnetic flag. While a drag
 * is active, an attached magnifier receives the touch point.
 */
package net.syvodor.snap.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.syvodor.snap.lib.detector.Line2D;

/**
 * Shows a page image with its document polygon (four corners in 0..1 image points, in the order
 * top-left, bottom-left, bottom-right, top-right) and lets the user drag the corners and the
 * edges. A dragged edge that comes near a detected line of its direction snaps onto it and is
 * drawn in the magnetic colour. Rotates clockwise by 90° with an animation.
 */
public class EditPolygonImageView extends AppCompatImageView {

    /** Told when a rotation animation has ended. */
    public interface EditPolygonAnimationEndListener {
        void onAnimationEnded();
    }

    private static final long ROTATION_MILLIS = 300;
    /** How near, in dp, a touch must be to a corner or an edge to grab it. */
    private static final float TOUCH_DP = 24;
    /** How near, in 0..1 image units, an edge must come to a detected line to snap onto it. */
    private static final float SNAP_DISTANCE = 0.03f;

    private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PointF> polygon = new ArrayList<>();
    /**
     * Entry i belongs to the edge from corner i to corner i + 1; set true when that edge snaps,
     * cleared by setPolygon, by a later edge move or by dragging either of its corners.
     */
    private final boolean[] magneticEdges = new boolean[4];
    private List<Line2D> horizontalLines = Collections.emptyList();
    private List<Line2D> verticalLines = Collections.emptyList();
    private int edgeColor = Color.WHITE;
    private int edgeColorOnLine = Color.GREEN;
    private EditPolygonAnimationEndListener animationEndListener;
    private MagnifierView magnifier;
    /**
     * -1 means no corner is dragged; draggedEdge uses the same convention.
     */
    private int draggedCorner = -1;
    private int draggedEdge = -1;
    /**
     * In 0..1 image units, so the edge move can use the difference between two events.
     */
    private PointF lastTouch;

    public EditPolygonImageView(Context context) {
        this(context, null);
    }

    public EditPolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        edgePaint.setStyle(Paint.Style.STROKE);
        // 3 dp, converted to pixels with the display density.
        edgePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setEditPolygonAnimationEndListener(EditPolygonAnimationEndListener listener) {
        animationEndListener = listener;
    }

    public List<PointF> getPolygon() {
        // Returns new PointF objects, so callers cannot move the shown corners by editing the
        // result.
        List<PointF> copy = new ArrayList<>();
        for (PointF point : polygon) {
            copy.add(new PointF(point.x, point.y));
        }
        return copy;
    }

    /** Takes a polygon of four 0..1 points; any other is ignored. */
    public void setPolygon(List polygon) {
        // Requiring exactly four points keeps the modulo-4 index arithmetic in onTouchEvent, grab
        // and onDraw valid.
        if (polygon.size() != 4) {
            return;
        }
        this.polygon.clear();
        for (Object point : polygon) {
            this.polygon.add(new PointF(((PointF) point).x, ((PointF) point).y));
        }
        java.util.Arrays.fill(magneticEdges, false);
        invalidate();
    }

    /** The detected lines, in 0..1 image points, that edges snap to. */
    public void setLines(List horizontal, List vertical) {
        // Copied so later changes to the caller's lists do not reach the view; null becomes an
        // empty list.
        horizontalLines = horizontal != null ? new ArrayList<Line2D>(horizontal) : Collections.<Line2D>emptyList();
        verticalLines = vertical != null ? new ArrayList<Line2D>(vertical) : Collections.<Line2D>emptyList();
        invalidate();
    }

    public void setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
        invalidate();
    }

    public void setEdgeColorOnLine(int edgeColorOnLine) {
        this.edgeColorOnLine = edgeColorOnLine;
        invalidate();
    }

    public void setEdgeWidth(int edgeWidth) {
        edgePaint.setStrokeWidth(edgeWidth);
        invalidate();
    }

    /** Turns the view 90° further clockwise, then tells the animation end listener. */
    public void rotateClockwise() {
        // rotationBy adds 90 to the view's rotation property; only the view turns, the polygon and
        // lines stay in image units.
        animate().rotationBy(90).setDuration(ROTATION_MILLIS).withEndAction(() -> {
            if (animationEndListener != null) {
                animationEndListener.onAnimationEnded();
            }
        }).start();
    }

    void setMagnifier(MagnifierView magnifier) {
        this.magnifier = magnifier;
    }

    /** The view point of a 0..1 image point. */
    PointF toView(float x, float y) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // Without a drawable, the whole view stands for the image.
            return new PointF(x * getWidth(), y * getHeight());
        }
        float[] point = {x * drawable.getIntrinsicWidth(), y * drawable.getIntrinsicHeight()};
        // Maps intrinsic pixels to the content area, then padding is added; e.g. a 1000x500
        // drawable in a 500x500 view scales by 0.5 and shifts down 125, so (0.5, 0.5) lands at
        // (250, 250).
        getImageMatrix().mapPoints(point);
        return new PointF(point[0] + getPaddingLeft(), point[1] + getPaddingTop());
    }

    /** The 0..1 image point of a view point, kept inside the image. */
    PointF toImage(float x, float y) {
        PointF origin = toView(0, 0);
        PointF end = toView(1, 1);
        // The floor of 1 pixel avoids division by zero when the image collapses to nothing.
        float width = Math.max(1, end.x - origin.x);
        float height = Math.max(1, end.y - origin.y);
        // Clamping keeps a drag beyond the image on its border; a touch 20 px left of the image
        // gives x = 0.
        return new PointF(clamp((x - origin.x) / width), clamp((y - origin.y) / height));
    }

    private static float clamp(float value) {
        return Math.max(0, Math.min(1, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (polygon.size() != 4) {
            // Without a full polygon there is nothing to drag, so the base view handles the touch.
            return super.onTouchEvent(event);
        }
        PointF touch = toImage(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Given raw view coordinates because the grab reach is in pixels.
                grab(event.getX(), event.getY());
                lastTouch = touch;
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedCorner >= 0) {
                    polygon.get(draggedCorner).set(touch.x, touch.y);
                    magneticEdges[draggedCorner] = false;
                    // Corner i bounds edge i and edge i - 1, written (i + 3) % 4; dragging corner
                    // 0 clears edges 0 and 3.
                    magneticEdges[(draggedCorner + 3) % 4] = false;
                } else if (draggedEdge >= 0) {
                    moveEdge(draggedEdge, touch.x - lastTouch.x, touch.y - lastTouch.y);
                }
                lastTouch = touch;
                break;
            // ACTION_UP, ACTION_CANCEL and every other action end any drag.
            default:
                draggedCorner = -1;
                draggedEdge = -1;
                break;
        }
        boolean dragging = draggedCorner >= 0 || draggedEdge >= 0;
        if (magnifier != null) {
            // Null hides the magnification once no drag is active.
            magnifier.magnify(dragging ? touch : null);
        }
        invalidate();
        // Consuming every event keeps the following moves of the gesture coming to this view.
        return true;
    }

    /** Picks the corner, else the edge, within reach of the touch. */
    private void grab(float x, float y) {
        // 24 dp in pixels, e.g. 48 px at density 2.
        float reach = TOUCH_DP * getResources().getDisplayMetrics().density;
        float best = reach;
        for (int i = 0; i < 4; i++) {
            PointF corner = toView(polygon.get(i).x, polygon.get(i).y);
            float distance = (float) Math.hypot(corner.x - x, corner.y - y);
            // Strictly less than the running best, so the nearest corner inside the reach wins.
            if (distance < best) {
                best = distance;
                draggedCorner = i;
            }
        }
        // Corners take precedence over edges when both are in reach.
        if (draggedCorner >= 0) {
            return;
        }
        best = reach;
        for (int i = 0; i < 4; i++) {
            PointF a = polygon.get(i);
            PointF b = polygon.get((i + 1) % 4);
            // An edge is grabbed by its midpoint only.
            PointF middle = toView((a.x + b.x) / 2, (a.y + b.y) / 2);
            float distance = (float) Math.hypot(middle.x - x, middle.y - y);
            if (distance < best) {
                best = distance;
                draggedEdge = i;
            }
        }
    }

    /**
     * Moves the edge from corner i to i + 1 across its direction, then snaps it onto the nearest
     * detected line of its direction when one is near enough.
     */
    private void moveEdge(int edge, float dx, float dy) {
        PointF a = polygon.get(edge);
        PointF b = polygon.get((edge + 1) % 4);
        // An edge counts as vertical when it spans more in y than in x; from (0.1, 0.1) to (0.12,
        // 0.9) it is vertical, so only dx moves it.
        boolean vertical = Math.abs(b.y - a.y) > Math.abs(b.x - a.x);
        if (vertical) {
            a.x = clamp(a.x + dx);
            b.x = clamp(b.x + dx);
        } else {
            a.y = clamp(a.y + dy);
            b.y = clamp(b.y + dy);
        }
        magneticEdges[edge] = false;
        for (Line2D line : vertical ? verticalLines : horizontalLines) {
            // Line and edge are compared by their midpoints along the moving axis; a line at x
            // 0.50 and an edge at x 0.48 differ by 0.02, under SNAP_DISTANCE, so the edge snaps.
            float lineAt = vertical ? (line.getStart().x + line.getEnd().x) / 2 : (line.getStart().y + line.getEnd().y) / 2;
            float edgeAt = vertical ? (a.x + b.x) / 2 : (a.y + b.y) / 2;
            if (Math.abs(lineAt - edgeAt) < SNAP_DISTANCE) {
                // Takes the first line in list order that is within reach, and puts each corner
                // onto it while keeping the corner's coordinate along the edge.
                a.set(vertical ? xAt(line, a.y) : a.x, vertical ? a.y : yAt(line, a.x));
                b.set(vertical ? xAt(line, b.y) : b.x, vertical ? b.y : yAt(line, b.x));
                magneticEdges[edge] = true;
                break;
            }
        }
    }

    private static float xAt(Line2D line, float y) {
        PointF s = line.getStart();
        PointF e = line.getEnd();
        // For a line from (0.2, 0) to (0.4, 1), y = 0.5 gives x = 0.3; a horizontal line returns
        // its start x instead of dividing by zero.
        return e.y == s.y ? s.x : s.x + (e.x - s.x) * (y - s.y) / (e.y - s.y);
    }

    private static float yAt(Line2D line, float x) {
        PointF s = line.getStart();
        PointF e = line.getEnd();
        // Same interpolation with the axes swapped; a vertical line returns its start y.
        return e.x == s.x ? s.y : s.y + (e.y - s.y) * (x - s.x) / (e.x - s.x);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(edgeColorOnLine);
        // Set after setColor, because setColor also replaces the alpha; 0x80 draws the lines half
        // transparent.
        linePaint.setAlpha(0x80);
        List<Line2D> lines = new ArrayList<>(horizontalLines);
        lines.addAll(verticalLines);
        for (Line2D line : lines) {
            PointF s = toView(line.getStart().x, line.getStart().y);
            PointF e = toView(line.getEnd().x, line.getEnd().y);
            canvas.drawLine(s.x, s.y, e.x, e.y, linePaint);
        }
        // Detected lines are drawn even when no polygon is set.
        if (polygon.size() != 4) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            PointF a = toView(polygon.get(i).x, polygon.get(i).y);
            PointF b = toView(polygon.get((i + 1) % 4).x, polygon.get((i + 1) % 4).y);
            edgePaint.setColor(magneticEdges[i] ? edgeColorOnLine : edgeColor);
            canvas.drawLine(a.x, a.y, b.x, b.y, edgePaint);
            // Each corner handle is a circle whose radius is three times the edge stroke width.
            canvas.drawCircle(a.x, a.y, edgePaint.getStrokeWidth() * 3, edgePaint);
        }
    }
}
