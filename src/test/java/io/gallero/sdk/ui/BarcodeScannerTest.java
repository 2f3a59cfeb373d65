/*
 * Drives the barcode scanner screen under Robolectric with a stub back camera. On open, the camera
 * previews and the finder and top bar show. Preview frames reach a detector that refuses them
 * without a licence, the flash button toggles the torch, and cancel returns RESULT_CANCELED. A
 * denied camera permission leads through a panel to the settings, and a configured finder size,
 * hint and colour reach their views. Every test gets a back camera first and has its screens
 * closed and its logger replaced afterwards; most open the screen through start, which can grant
 * the permission beforehand.
 */
package io.gallero.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.playstore.IlluminarePoker.R;

import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity;
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration;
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
public class BarcodeScannerTest {
    @Before
    public void addBackCamera() {
        // Registers a back camera before each test so the screen has one to open.
        Screens.addBackCamera();
    }

    @After
    public void resetLogger() {
        // Closes every screen a test left open, then installs a fresh StubLogger so whatever
        // logger a test used is replaced.
        Screens.closeAll();
        LoggerProvider.setLogger(new StubLogger());
    }

    private BarcodeScannerActivity start(BarcodeScannerConfiguration configuration, boolean permitted) {
        // The camera permission is granted only when asked for; otherwise the screen starts
        // without it.
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // The configuration goes through Screens.parcelled before newIntent, so the screen reads
        // it back as it would from a Parcel.
        BarcodeScannerActivity activity = Screens.start(BarcodeScannerActivity.class, BarcodeScannerActivity.newIntent(RuntimeEnvironment.getApplication(), Screens.parcelled(configuration))).get();
        // Runs 500 ms of main-looper work so the camera has opened and its preview started before
        // the test checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    @Test
    public void opensWithTheFinderItsHintAndTheTopBar() {
        BarcodeScannerActivity activity = start(new BarcodeScannerConfiguration(), true);
        assertTrue(Screens.device().isPreviewing());
        // Each of these five views must be visible with the default configuration.
        for (int id : new int[] {R.id.finder_overlay, R.id.barcode_finder_description, R.id.cameraTopToolbar, R.id.cancelBtn, R.id.flashBtn}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aFrameReachesTheDetectorWhichRefusesWithoutALicence() {
        // Logged exceptions are collected as text lines, in the form the expected entry below
        // shows.
        List<String> logged = Screens.recordLoggedExceptions();
        start(new BarcodeScannerConfiguration(), true);
        Screens.device().invokePreviewCallback(Screens.documentFrame());
        // Exactly one line: the single frame reaches the detector once, and the detector refuses
        // it for lack of a licence.
        assertEquals(List.of("GalleroSDK: ERROR - GalleroSDK license is not valid or expired."), logged);

        // reopened after a stop, the camera still has the one detector
        Screens.reopenLast();
        Screens.device().invokePreviewCallback(Screens.documentFrame());
        // Two lines in all, so the frame after reopening was handled exactly once.
        assertEquals(2, logged.size());
    }

    @Test
    public void flashTogglesTheTorchAndCancelReturnsCanceled() {
        BarcodeScannerActivity activity = start(new BarcodeScannerConfiguration(), true);
        activity.findViewById(R.id.flashBtn).performClick();
        // The click's effect is posted, so the looper runs it before the checked state and the
        // camera's flash mode are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckableFrameLayout) activity.findViewById(R.id.flashBtn)).isChecked());
        // Torch mode is read from the parameters of the camera the stub opened last.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, ShadowCameraDevice.getLastOpenedCamera().getParameters().getFlashMode());

        activity.findViewById(R.id.cancelBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutThePermissionItAsksAndThePanelLeadsToTheSettings() {
        // Built without start, so the permission stays ungranted and the plain configuration is
        // passed without parcelling.
        ActivityController<BarcodeScannerActivity> controller = Screens.start(BarcodeScannerActivity.class, BarcodeScannerActivity.newIntent(RuntimeEnvironment.getApplication(), new BarcodeScannerConfiguration()));
        BarcodeScannerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Masking with 0xffff keeps the low 16 bits, where the screen's own request code sits; any
        // higher bits are ignored.
        assertEquals(2728, request.requestCode & 0xffff);

        // With the rationale flag set, the denial below leads to the permission panel being shown.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // A grant result of -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(request.requestCode, new String[] {Manifest.permission.CAMERA}, new int[] {-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cameraPermissionView).getVisibility());
        activity.findViewById(R.id.enableCameraBtn).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The user grants it in the settings and comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Stopping and restarting the same controller walks through the lifecycle of a return from
        // the settings; on resume the screen finds the permission, starts the preview and hides
        // the panel.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.device().isPreviewing());
        assertEquals(View.GONE, activity.findViewById(R.id.cameraPermissionView).getVisibility());
    }

    @Test
    public void configuredFinderSizeHintAndColoursReachTheViews() {
        BarcodeScannerConfiguration configuration = new BarcodeScannerConfiguration();
        // Finder size, hint text and top-bar colour are set before start, and each is read back
        // from the view it should reach.
        configuration.setFinderWidth(300);
        configuration.setFinderHeight(120);
        configuration.setFinderTextHint("Scan the code");
        configuration.setTopBarBackgroundColor(0xff123456);
        BarcodeScannerActivity activity = start(configuration, true);

        View finder = activity.findViewById(R.id.finder_overlay);
        assertEquals(300, finder.getLayoutParams().width);
        assertEquals(120, finder.getLayoutParams().height);
        assertEquals("Scan the code", ((TextView) activity.findViewById(R.id.barcode_finder_description)).getText().toString());
        assertEquals(0xff123456, ((ColorDrawable) activity.findViewById(R.id.cameraTopToolbar).getBackground()).getColor());
    }
}
