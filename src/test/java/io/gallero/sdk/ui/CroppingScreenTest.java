/*
 * Exercises the crop screen on a stored page whose 200 x 120 image holds one light rectangle. The
 * opened polygon matches the rectangle, and a corner drag shows the magnifier. Edges snap to
 * detected lines, done crops by the edited polygon, and rotation turns both the view and the saved
 * crop. The tests also check that the polygon colour reaches drawing, that cancel returns
 * RESULT_CANCELED, and that a managed animation listener is called. Polygon points are fractions
 * of the image from 0 to 1; drag converts them through toView into view pixels and sends a down, a
 * move and an up, while finish presses done and loads the saved document image.
 */
package io.gallero.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.playstore.IlluminarePoker.R;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.PagesTest;
import io.gallero.sdk.persistence.Page;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.ui.view.edit.CroppingActivity;
import io.gallero.sdk.ui.view.edit.EditPolygonView;
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import mono.android.Runtime;
import mono.net.doo.snap.ui.EditPolygonImageView_EditPolygonAnimationEndListenerImplementor;

import net.syvodor.snap.lib.detector.DetectionResult;
import net.syvodor.snap.ui.EditPolygonImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class CroppingScreenTest {
    /**
     * Page storage from the SDK instance that open creates; finish reads the cropped image back
     * from it.
     */
    private PageFileStorage storage;
    /**
     * Both fields are set by open; image is the view holding the page bitmap and the editable
     * polygon.
     */
    private CroppingActivity activity;
    private EditPolygonImageView image;

    /** Opens the crop screen for a page of a light rectangle (40, 30)-(159, 89) in a 200 x 120 image. */
    private void open(CroppingConfiguration configuration) {
        Screens.resetSdk();
        storage = new GalleroSDK(RuntimeEnvironment.getApplication()).pageFileStorage();
        String pageId = storage.add(PagesTest.document());
        // The page arrives with no polygon and a nothing-detected result, so the four corners the
        // tests read are found by the screen itself.
        configuration.setPage(new Page(pageId, Collections.emptyList(), DetectionResult.ERROR_NOTHING_DETECTED));
        // the configuration comes through a Parcel, as a calling app's saved state brings it back
        activity = Screens.start(CroppingActivity.class, CroppingActivity.newIntent(RuntimeEnvironment.getApplication(), Screens.parcelled(configuration))).get();
        image = activity.findViewById(R.id.image);
        // Waits until the screen has both four corners and a loaded bitmap, since neither is there
        // right after start.
        Screens.waitUntil(() -> image.getPolygon().size() == 4 && image.getDrawable() != null);
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void opensWithTheDetectedPolygon() {
        open(new CroppingConfiguration());
        List<PointF> polygon = image.getPolygon();
        // Fractions use the last pixel index: x 40 / 199 is about 0.201 and y 30 / 119 about
        // 0.252, and 0.02 tolerates detection a pixel or two off.
        assertEquals(40 / 199f, polygon.get(0).x, 0.02);
        assertEquals(30 / 119f, polygon.get(0).y, 0.02);
        // Corner 2 is the opposite corner: 159 / 199 is about 0.799 and 89 / 119 about 0.748.
        assertEquals(159 / 199f, polygon.get(2).x, 0.02);
        assertEquals(89 / 119f, polygon.get(2).y, 0.02);
    }

    @Test
    public void cornerDragsWithTheMagnifierAndEdgesSnapToDetectedLines() {
        open(new CroppingConfiguration());
        View magnifier = activity.findViewById(R.id.magnifier);
        PointF corner = image.getPolygon().get(0);
        // The magnifier must be visible while the finger is down on the corner and hidden once it
        // lifts.
        drag(corner.x, corner.y, 0.05f, 0.05f, () -> assertEquals(View.VISIBLE, magnifier.getVisibility()));
        assertEquals(View.GONE, magnifier.getVisibility());
        assertEquals(0.05f, image.getPolygon().get(0).x, 0.02);

        // Corners 2 and 3 are the two ends of the right edge, as the later x checks on both show;
        // touching half way between their y values grabs the edge rather than a corner.
        float rightEdge = image.getPolygon().get(2).x;
        float middle = (image.getPolygon().get(2).y + image.getPolygon().get(3).y) / 2;
        // Dragged 0.1 outward, far from any detected line, the edge follows the finger.
        drag(rightEdge, middle, rightEdge + 0.1f, middle, null);
        assertEquals(rightEdge + 0.1f, image.getPolygon().get(2).x, 0.02);
        // Dropped within 0.01 of its old place, the edge snaps onto the detected line, so both
        // ends return to exactly rightEdge, within 0.0001.
        drag(rightEdge + 0.1f, middle, rightEdge + 0.01f, middle, null);
        assertEquals(rightEdge, image.getPolygon().get(2).x, 0.0001);
        assertEquals(rightEdge, image.getPolygon().get(3).x, 0.0001);
    }

    @Test
    public void doneCropsByTheEditedPolygon() {
        open(new CroppingConfiguration());
        float rightEdge = image.getPolygon().get(2).x;
        float middle = (image.getPolygon().get(2).y + image.getPolygon().get(3).y) / 2;
        // Moving the right edge to 1 widens the crop out to the image's right border.
        drag(rightEdge, middle, 1f, middle, null);

        Bitmap document = finish();
        Page edited = shadowOf(activity).getResultIntent().getParcelableExtra("EDITED_PAGE_EXTRA");
        assertEquals(1f, edited.getPolygon().get(2).x, 0.02);
        // Expected size: width 200 - 40 = 160 from x 40 to the border, and height 89 - 30 + 1 = 60
        // rows, with 3 pixels of tolerance.
        assertEquals(200 - 40, document.getWidth(), 3);
        assertEquals(60, document.getHeight(), 3);
    }

    @Test
    public void rotateTurnsTheImageAndTheResult() {
        open(new CroppingConfiguration());
        View rotate = activity.findViewById(R.id.rotate);
        rotate.performClick();
        // The rotate button is disabled while the turn animates and is enabled again once a second
        // of looper time has run.
        assertFalse(rotate.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(rotate.isClickable());
        assertEquals(90f, image.getRotation(), 0.01);
        // the polygon given again, as on leaving the screen, turns nothing
        ((EditPolygonView) activity.findViewById(R.id.polygonView)).getState().getPolygon().onNext(image.getPolygon());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(90f, image.getRotation(), 0.01);

        Bitmap document = finish();
        // The unrotated crop is 159 - 40 + 1 = 120 by 60, so a quarter turn gives 60 wide by 120
        // high.
        assertEquals(60, document.getWidth(), 3);
        assertEquals(120, document.getHeight(), 3);
    }

    @Test
    public void configuredPolygonColourReachesTheImageView() {
        CroppingConfiguration configuration = new CroppingConfiguration();
        configuration.setPolygonColor(0xffff0000);
        open(configuration);
        // A 100 x 100 canvas is enough, since only the recorded paint of the last drawn line,
        // expected to be the polygon's, is checked.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        image.draw(canvas);
        ShadowCanvas shadowCanvas = Shadow.extract(canvas);
        assertEquals(0xffff0000, shadowCanvas.getDrawnLine(shadowCanvas.getLinePaintHistoryCount() - 1).paint.getColor());
    }

    @Test
    public void cancelReturnsCanceled() {
        open(new CroppingConfiguration());
        activity.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void managedListenerHearsTheAnimationEnd() {
        open(new CroppingConfiguration());
        // The listener is looked for in Runtime.calls as the peer of an n_onAnimationEnded call
        // once the rotation's animation has run out.
        EditPolygonImageView_EditPolygonAnimationEndListenerImplementor listener = new EditPolygonImageView_EditPolygonAnimationEndListenerImplementor();
        image.setEditPolygonAnimationEndListener(listener);
        image.rotateClockwise();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Runtime.calls.stream().anyMatch(c -> c.peer() == listener && c.method().equals("n_onAnimationEnded")));
    }

    /** Presses done and returns the document image of the page the screen returned. */
    private Bitmap finish() {
        activity.findViewById(R.id.done).performClick();
        // Polls until the screen is finishing; only then are the result code and returned page
        // read.
        Screens.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Page edited = shadowOf(activity).getResultIntent().getParcelableExtra("EDITED_PAGE_EXTRA");
        // The edited page's DOCUMENT file holds the cropped image, decoded from its path.
        return BitmapFactory.decodeFile(storage.getImageURI(edited.getPageId(), PageFileStorage.PageFileType.DOCUMENT).getPath());
    }

    /** Drags from one 0..1 image point to another; during runs while the finger is down. */
    private void drag(float fromX, float fromY, float toX, float toY, Runnable during) {
        float[] from = toView(fromX, fromY);
        float[] to = toView(toX, toY);
        long time = SystemClock.uptimeMillis();
        // All three events share one down time; the move comes 10 ms and the up 20 ms after the
        // down, with the move jumping straight to the target.
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        if (during != null) {
            // during runs between the move and the up, while the finger is still down, as the
            // magnifier check needs.
            during.run();
        }
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, to[0], to[1], 0));
    }

    private float[] toView(float x, float y) {
        Drawable drawable = image.getDrawable();
        // Scales the fractions by the drawable's intrinsic size into bitmap pixels; for example,
        // 0.5 of a 200-wide image is x 100.
        float[] point = {x * drawable.getIntrinsicWidth(), y * drawable.getIntrinsicHeight()};
        // The image matrix maps bitmap pixels into the view's content area, and adding the padding
        // gives the view coordinates that touch events use.
        image.getImageMatrix().mapPoints(point);
        return new float[] {point[0] + image.getPaddingLeft(), point[1] + image.getPaddingTop()};
    }
}
