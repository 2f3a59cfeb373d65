/*
 * Tests the MRZ scanner screen under Robolectric over a shadowed back camera. Each test launches
 * the activity through the shared Screens helper and drives the main looper until the camera
 * previews. It then checks the views, the torch, the result code, the permission flow or the
 * configuration. Before each test the SDK's static state is reset and a camera is registered.
 * After each test every launched screen is closed and a stub logger is restored, so nothing
 * carries into the next test.
 */
package io.gallero.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.playstore.IlluminarePoker.R;

import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity;
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import io.gallero.sdk.GalleroSDK;
import io.gallero.stubs.ShadowCameraDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.syvodor.snap.util.log.LoggerProvider;
import net.syvodor.snap.util.log.StubLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MRZScannerTest {
    /**
     * Runs before every test: Screens.addBackCamera first drops the SDK's static components, which
     * hold the previous test's Application, then registers a back-facing camera under id 0 with
     * orientation 0.
     */
    @Before
    public void addBackCamera() {
        Screens.addBackCamera();
    }

    /**
     * Closing every started screen before swapping the logger keeps a destroyed activity from
     * logging into the next test, and the StubLogger replaces any recording logger that
     * recordLoggedExceptions installed.
     */
    @After
    public void resetLogger() {
        Screens.closeAll();
        LoggerProvider.setLogger(new StubLogger());
    }

    /**
     * Grants CAMERA before launch only when permitted is true, and Screens.start runs create,
     * start and resume and records the controller for closeAll. The 500 ms idle advances the main
     * looper's clock so that delayed posts from startup run before the caller continues.
     */
    private MRZScannerActivity start(Map<MRZScannerConfigurationParams, Object> configuration, boolean permitted) {
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        MRZScannerActivity activity = Screens.start(MRZScannerActivity.class, MRZScannerActivity.newIntent(RuntimeEnvironment.getApplication(), configuration)).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    @Test
    public void openingFetchesTheMrzBlobThenShowsTheCamera() {
        // A fresh SDK instance only computes the blob's local path without fetching it, so the
        // next assertion shows the file is absent before the screen opens.
        File blob = new File(new GalleroSDK(RuntimeEnvironment.getApplication()).blobFactory().mrzTraineddataBlob().getLocalPath());
        assertFalse(blob.exists());
        MRZScannerActivity activity = start(new HashMap<>(), true);
        // The camera opens and previews asynchronously; waitUntil alternates looper idling and
        // short sleeps for up to ten seconds, then fails with an AssertionError.
        Screens.waitUntil(() -> ShadowCameraDevice.getLastOpenedCamera() != null && Screens.device().isPreviewing());
        // The blob is checked only after the preview runs, and as a regular file rather than
        // merely an existing path.
        assertTrue(blob.isFile());
        for (int id : new int[] {R.id.finder_overlay, R.id.mrz_finder_description, R.id.cameraTopToolbar, R.id.cancelBtn, R.id.flashBtn}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aFrameReachesTheMrzHandlerWhichRefusesWithoutALicence() {
        // The recording logger is installed before launch so that every exception message the
        // screen logs is captured in this list.
        List<String> logged = Screens.recordLoggedExceptions();
        start(new HashMap<>(), true);
        Screens.waitUntil(() -> ShadowCameraDevice.getLastOpenedCamera() != null && Screens.device().isPreviewing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // documentFrame sizes its NV21 buffer from the opened camera's preview size, so it can
        // only be built after the camera has opened.
        Screens.device().invokePreviewCallback(Screens.documentFrame());
        assertEquals(List.of("GalleroSDK: ERROR - GalleroSDK license is not valid or expired."), logged);

        // reopened after a stop, the camera still has the one scanner
        Screens.reopenLast();
        Screens.device().invokePreviewCallback(Screens.documentFrame());
        // One message per frame: the first frame gave 1, so 2 means the second frame reached
        // exactly one handler, while a handler added again on restart would make it 3.
        assertEquals(2, logged.size());
    }

    @Test
    public void flashTogglesTheTorchAndCancelReturnsCanceled() {
        MRZScannerActivity activity = start(new HashMap<>(), true);
        Screens.waitUntil(() -> ShadowCameraDevice.getLastOpenedCamera() != null && Screens.device().isPreviewing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.flashBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the button's checked state and the camera's flash mode are asserted, so a toggle
        // that changed only the view would fail here.
        assertTrue(((CheckableFrameLayout) activity.findViewById(R.id.flashBtn)).isChecked());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, ShadowCameraDevice.getLastOpenedCamera().getParameters().getFlashMode());

        activity.findViewById(R.id.cancelBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must both finish the activity and set RESULT_CANCELED as its result code.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutThePermissionItAsksAndThePanelLeadsToTheSettings() {
        // No permission is granted here, so the screen is expected to request CAMERA itself; the
        // controller is kept to drive the lifecycle later.
        ActivityController<MRZScannerActivity> controller = Screens.start(MRZScannerActivity.class, MRZScannerActivity.newIntent(RuntimeEnvironment.getApplication(), new HashMap<>()));
        MRZScannerActivity activity = controller.get();
        Screens.waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the low 16 bits of the request code are compared, so any higher bits in the code
        // passed back do not affect the check.
        assertEquals(2726, request.requestCode & 0xffff);

        // With the rationale flag set and a result of -1 (PERMISSION_DENIED), the screen is
        // expected to show its permission panel instead of the camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(request.requestCode, new String[] {Manifest.permission.CAMERA}, new int[] {-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cameraPermissionView).getVisibility());
        // The panel's button must open the app's detail page in the system settings, checked
        // through the action of the next started intent.
        activity.findViewById(R.id.enableCameraBtn).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The user grants it in the settings and comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and stopping, then restarting, mimics the return from the settings; on the
        // following resume the camera is expected to open and the panel to be hidden.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().start().resume();
        Screens.waitUntil(() -> ShadowCameraDevice.getLastOpenedCamera() != null && Screens.device().isPreviewing());
        assertTrue(Screens.device().isPreviewing());
        assertEquals(View.GONE, activity.findViewById(R.id.cameraPermissionView).getVisibility());
    }

    @Test
    public void configuredFinderSizeAndCancelTitleReachTheViews() {
        Map<MRZScannerConfigurationParams, Object> configuration = new HashMap<>();
        // The finder size is given as ints and must appear unchanged as the finder overlay's
        // layout params width and height.
        configuration.put(MRZScannerConfigurationParams.FINDER_WIDTH, 300);
        configuration.put(MRZScannerConfigurationParams.FINDER_HEIGHT, 90);
        configuration.put(MRZScannerConfigurationParams.CANCEL_BUTTON_TITLE, "Back");
        MRZScannerActivity activity = start(configuration, true);

        View finder = activity.findViewById(R.id.finder_overlay);
        assertEquals(300, finder.getLayoutParams().width);
        assertEquals(90, finder.getLayoutParams().height);
        assertEquals("Back", ((TextView) activity.findViewById(R.id.cancelBtn)).getText().toString());
    }
}
