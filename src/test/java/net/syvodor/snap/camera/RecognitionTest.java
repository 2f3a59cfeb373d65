/*
 * Tests the SDK's recognition entry points under Robolectric against a blank 64×48 frame. The new
 * and legacy barcode detectors must throw the licence error. The barcode, MRZ and pay-form frame
 * handlers on a camera view must each log that error once a preview frame arrives. The MRZ,
 * pay-form and certificate scanners must give back empty or unsuccessful results. The MRZ result
 * must also survive a Parcel round trip.
 */
package net.syvodor.snap.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Parcel;

import io.gallero.mrzscanner.model.MRZRecognitionResult;
import io.gallero.payformscanner.PayFormScanner;
import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler;
import io.gallero.sdk.barcode.entity.BarcodeFormat;
import io.gallero.stubs.ShadowCameraDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.syvodor.snap.mrzscanner.MRZScannerFrameHandler;
import net.syvodor.snap.payformscanner.PayFormScannerFrameHandler;
import net.syvodor.snap.util.log.LoggerProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {
    /**
     * The exact text every licence-checked call must produce; it is compared with assertEquals, so
     * any change of wording breaks these tests.
     */
    private static final String LICENCE = "GalleroSDK: ERROR - GalleroSDK license is not valid or expired.";
    private static final int WIDTH = 64, HEIGHT = 48;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final GalleroSDK sdk = new GalleroSDK(activity);
    /**
     * 64 × 48 × 3 / 2 = 4608 bytes, the size of a 4:2:0 frame such as NV21: a full luminance plane
     * plus quarter-size chroma; every byte is zero.
     */
    private final byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];

    /**
     * Puts a StubLogger back into LoggerProvider after every test, so a logger left installed by
     * one test does not carry into the next.
     */
    @After
    public void resetLogger() {
        LoggerProvider.setLogger(new net.syvodor.snap.util.log.StubLogger());
    }

    @Test
    public void barcodeDetectorsRefuseWithoutALicence() {
        io.gallero.sdk.barcode.GalleroBarcodeDetector detector = sdk.barcodeDetector();
        detector.setBarcodeFormatsFilter(Collections.singletonList(BarcodeFormat.QR_CODE));
        assertEquals(LICENCE, assertThrows(RuntimeException.class,
                () -> detector.decodeWithState(frame, WIDTH, HEIGHT, 90)).getMessage());
        // The legacy detector takes the width before the frame, unlike the new one's (frame,
        // width, height, rotation).
        net.syvodor.snap.camera.barcode.GalleroBarcodeDetector legacy = new net.syvodor.snap.GalleroSDK(activity).barcodeDetector();
        assertEquals(LICENCE, assertThrows(RuntimeException.class,
                () -> legacy.decodeWithState(WIDTH, frame, HEIGHT, 0)).getMessage());
    }

    @Test
    public void frameHandlersOnTheCameraViewStopAtTheLicenceCheck() {
        // The returned list fills while the preview frame is handled and is compared at the end
        // with the three expected messages.
        List<String> logged = io.gallero.sdk.ui.Screens.recordLoggedExceptions();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Registers camera 0 with the shadow so the view has a camera to open in onResume, which
        // ShadowCameraDevice records as the last one opened.
        ShadowCameraDevice.addCameraInfo(0, info);
        GalleroCameraView view = new GalleroCameraView(activity);
        BarcodeDetectorFrameHandler.attach(view, sdk);
        MRZScannerFrameHandler.attach(view, sdk.mrzScanner());
        PayFormScannerFrameHandler.attach(view, sdk.payFormScanner());
        view.onResume();

        ShadowCameraDevice device = Shadow.extract(ShadowCameraDevice.getLastOpenedCamera());
        device.invokePreviewCallback(frame);

        // All three entries are equal, so order is irrelevant, but the count is not: a handler
        // logging twice or never fails the test.
        assertEquals(List.of(LICENCE, LICENCE, LICENCE), logged);
    }

    @Test
    public void mrzScannerRecognizesNothingAndTheResultTravelsAsAParcelable() {
        MRZRecognitionResult result = sdk.mrzScanner().recognizeMRZ(frame, WIDTH, HEIGHT, 90);
        assertFalse(result.recognitionSuccessful);

        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start rather than after the
        // written data.
        parcel.setDataPosition(0);
        MRZRecognitionResult copy = MRZRecognitionResult.CREATOR.createFromParcel(parcel);
        assertFalse(copy.recognitionSuccessful);
        assertEquals(result.travelDocType, copy.travelDocType);
        assertEquals(result.documentCode, copy.documentCode);
    }

    @Test
    public void payFormAndCertificateScannersReturnTheirResults() {
        // instanceof is also false for null, so this checks that a result object comes back for a
        // blank frame.
        assertTrue(sdk.payFormScanner().preVerifyForm(frame, WIDTH, HEIGHT) instanceof PayFormScanner.DetectionResult);
        assertEquals(Collections.emptyList(), ((PayFormScanner) sdk.payFormScanner()).recognizeForm(frame, frame.length, WIDTH, HEIGHT));
        assertFalse(sdk.dcScanner().recognizeDC(frame, WIDTH, HEIGHT, 0).recognitionSuccessful);
    }
}
