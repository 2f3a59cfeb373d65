/*
 * Drives the document scanner screen under Robolectric with a stub back camera. The tests cover
 * opening, the camera permission flow, and the hint text and polygon colour shown for preview
 * frames. They also cover manual and automatic snapping with the pages returned, a save that
 * fails, cancelling, the flash and multi-page toggles, and the shutter button's own styling. A
 * test starts the screen through start, feeds frames and JPEG pictures to Screens.device(), and
 * reads the outcome from views, the stub camera or the activity's result; closeScreens closes
 * whatever a test left open.
 */
package io.gallero.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.playstore.IlluminarePoker.R;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.persistence.Page;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity;
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import net.syvodor.snap.ui.PolygonView;

import org.apache.commons.io.FileUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class DocumentScannerTest {
    @Before
    public void addBackCamera() {
        // Registers a back camera before each test so the screen has one to open.
        Screens.addBackCamera();
    }

    private DocumentScannerActivity start(DocumentScannerConfiguration configuration, boolean permitted) {
        // Without the grant the screen has to request the permission itself, which the permission
        // tests rely on.
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        Intent intent = DocumentScannerActivity.newIntent(RuntimeEnvironment.getApplication(), Screens.parcelled(configuration));
        DocumentScannerActivity activity = Screens.start(DocumentScannerActivity.class, intent).get();
        // Half a second of looper time lets the camera open and the preview start before
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void opensWithTheCameraTopBarAndShutter() {
        DocumentScannerActivity activity = start(new DocumentScannerConfiguration(), true);

        assertTrue(Screens.device().isPreviewing());
        for (int id : new int[] {R.id.cancelBtn, R.id.flashBtn, R.id.multiPageBtn, R.id.autoSnapBtn, R.id.shutterBtn}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // With the permission granted, the permission panel stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.cameraPermissionView).getVisibility());
    }

    @Test
    public void withoutThePermissionItAsksThenOpensTheCamera() {
        DocumentScannerActivity activity = start(new DocumentScannerConfiguration(), false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The fragment's own request code sits in the low 16 bits.
        assertEquals(2727, request.requestCode & 0xffff);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A grant result of 0 is PERMISSION_GRANTED; the permission is also granted on the
        // application, so the screen can open the camera when it checks again.
        activity.onRequestPermissionsResult(request.requestCode, new String[] {Manifest.permission.CAMERA}, new int[] {0});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.device().isPreviewing());
    }

    @Test
    public void afterADenialThePanelLeadsToTheSettings() {
        // Set before start, so that when the screen first finds the permission missing it shows
        // the panel, with no result callback needed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        DocumentScannerActivity activity = start(new DocumentScannerConfiguration(), false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cameraPermissionView).getVisibility());

        activity.findViewById(R.id.enableCameraBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel's button opens this app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void framesShowTheConfiguredHintAndPolygonThenTheHintHides() {
        DocumentScannerConfiguration configuration = new DocumentScannerConfiguration();
        // The OK hint and colour belong to an accepted frame and the other two to a document below
        // the size score; each pair is checked after its own frame.
        configuration.setTextHintOK("Hold it");
        configuration.setTextHintTooSmall("Closer");
        configuration.setPolygonColorOK(0xff00ff00);
        configuration.setPolygonColor(0xffff0000);
        DocumentScannerActivity activity = start(configuration, true);
        TextView hint = activity.findViewById(R.id.hint);
        PolygonView polygonView = activity.findViewById(R.id.polygonView);

        // a quarter of the frame is below the default accepted size score
        Screens.device().invokePreviewCallback(Screens.documentFrame(4));
        shadowOf(Looper.getMainLooper()).idle();
        // The small frame gives the too-small hint and the plain polygon colour.
        assertEquals("Closer", hint.getText().toString());
        assertEquals(0xffff0000, lastPathColor(polygonView));

        Screens.device().invokePreviewCallback(Screens.documentFrame());
        shadowOf(Looper.getMainLooper()).idle();

        // A full document frame switches to the OK hint and colour.
        assertEquals("Hold it", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(0xff00ff00, lastPathColor(polygonView));

        // After 5 seconds of looper time with no new frame, the hint hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, hint.getVisibility());
    }

    private static int lastPathColor(PolygonView polygonView) {
        // Draws the view into a throwaway 100 x 100 canvas whose shadow records each path paint;
        // at least one must be there, and the last gives the colour of the polygon drawn most
        // recently.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        polygonView.draw(canvas);
        ShadowCanvas shadowCanvas = Shadow.extract(canvas);
        assertTrue(shadowCanvas.getPathPaintHistoryCount() > 0);
        return shadowCanvas.getDrawnPathPaint(shadowCanvas.getPathPaintHistoryCount() - 1).getColor();
    }

    @Test
    public void shutterSnapsPagesThatSaveReturns() {
        DocumentScannerConfiguration configuration = new DocumentScannerConfiguration();
        // With auto snapping off, only the shutter takes a picture; with multi-page on, the screen
        // offers save instead of ending on the first page.
        configuration.setAutoSnappingEnabled(false);
        configuration.setMultiPageEnabled(true);
        DocumentScannerActivity activity = start(configuration, true);

        activity.findViewById(R.id.shutterBtn).performClick();
        assertTrue(Screens.device().isTakingPicture());
        // Hands the stub camera a JPEG as the picture it took.
        Screens.device().deliverPicture(Screens.documentJpeg());
        TextView save = activity.findViewById(R.id.saveBtn);
        Screens.waitUntil(() -> save.getVisibility() == View.VISIBLE);
        // The save button appears once the page is processed, and its text counts the pages.
        assertEquals("1 page", save.getText().toString());

        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Page> pages = shadowOf(activity).getResultIntent().getParcelableArrayListExtra(DocumentScannerActivity.SNAPPED_PAGES_EXTRA);
        assertEquals(1, pages.size());
        // The returned page's ORIGINAL image must exist as a file in page storage.
        File original = new File(new GalleroSDK(activity).pageFileStorage()
                .getImageURI(pages.get(0).getPageId(), io.gallero.sdk.persistence.PageFileStorage.PageFileType.ORIGINAL).getPath());
        assertTrue(original.isFile());
    }

    @Test
    public void aPictureThatCanNotBeSavedEndsTheProcessingWithNoPage() throws Exception {
        DocumentScannerConfiguration configuration = new DocumentScannerConfiguration();
        configuration.setAutoSnappingEnabled(false);
        configuration.setMultiPageEnabled(true);
        DocumentScannerActivity activity = start(configuration, true);
        // Replaces the gallero_pages directory with a plain file of the same name, so storing the
        // snapped page fails.
        File pages = new File(activity.getFilesDir(), "gallero_pages");
        FileUtils.deleteDirectory(pages);
        assertTrue(pages.createNewFile());

        activity.findViewById(R.id.shutterBtn).performClick();
        Screens.device().deliverPicture(Screens.documentJpeg());
        // The shutter becoming enabled again marks the end of processing; progress and save must
        // then be hidden, as no page was added.
        Screens.waitUntil(() -> activity.findViewById(R.id.shutterBtn).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.progressView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.saveBtn).getVisibility());
    }

    @Test
    public void cancelWhileThePictureIsSavedReturnsCanceled() {
        DocumentScannerConfiguration configuration = new DocumentScannerConfiguration();
        configuration.setAutoSnappingEnabled(false);
        DocumentScannerActivity activity = start(configuration, true);

        activity.findViewById(R.id.shutterBtn).performClick();
        Screens.device().deliverPicture(Screens.documentJpeg());
        // Cancel is pressed right after the picture arrives, while it is still being saved.
        activity.findViewById(R.id.cancelBtn).performClick();
        // long enough for the save to end
        long saved = System.currentTimeMillis() + 3000;
        // Polls on the wall clock rather than looper time until the 3 seconds have passed.
        Screens.waitUntil(() -> System.currentTimeMillis() > saved);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void shutterStylesFromTheLayoutAndShowsAutoBeforeItIsAttached() {
        // Built outside any screen from an attribute set holding the manual inner colour, which
        // the manual image must carry as a colour filter.
        ShutterButton shutter = new ShutterButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.galleroSdkShutterButtonManualInnerColor, "#ff00ff00").build());
        assertNotNull(((ImageView) shutter.findViewById(R.id.take_picture_manual)).getColorFilter());
        // Called before the button is attached to a window, this still makes the auto button
        // visible.
        shutter.showAutoButton();
        assertEquals(View.VISIBLE, shutter.findViewById(R.id.takePictureAutoBtn).getVisibility());
    }

    @Test
    public void autoSnapTakesTheFirstPageAndEndsTheScreen() {
        DocumentScannerActivity activity = start(new DocumentScannerConfiguration(), true);

        // Feeds a document frame on each poll until the accepted frames make the screen start
        // taking a picture.
        Screens.waitUntil(() -> {
            Screens.device().invokePreviewCallback(Screens.documentFrame());
            return Screens.device().isTakingPicture();
        });
        Screens.device().deliverPicture(Screens.documentJpeg());
        // Multi-page is off by default, as the toggle test below shows, so the first page ends the
        // screen.
        Screens.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Page> pages = shadowOf(activity).getResultIntent().getParcelableArrayListExtra(DocumentScannerActivity.SNAPPED_PAGES_EXTRA);
        assertEquals(1, pages.size());
    }

    @Test
    public void flashAndMultiPageToggleAndCancelReturnsCanceled() {
        DocumentScannerActivity activity = start(new DocumentScannerConfiguration(), true);

        activity.findViewById(R.id.flashBtn).performClick();
        // Both toggles are clicked before a single idle runs their posted work.
        activity.findViewById(R.id.multiPageBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckableFrameLayout) activity.findViewById(R.id.flashBtn)).isChecked());
        assertTrue(((CheckableFrameLayout) activity.findViewById(R.id.multiPageBtn)).isChecked());
        // The flash toggle puts the camera the stub opened last into torch mode.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, io.gallero.stubs.ShadowCameraDevice.getLastOpenedCamera().getParameters().getFlashMode());

        activity.findViewById(R.id.cancelBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
