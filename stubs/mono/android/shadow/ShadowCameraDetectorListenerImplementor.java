/* Robolectric shadow that hands the wrapper's native n_* calls to the Mono runtime stand-in. */
package mono.android.shadow;

import java.util.List;
import mono.android.Runtime;
import net.syvodor.snap.lib.detector.DetectionResult;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * All four n_* methods pass the real object, their own name and their arguments to Runtime.invoke.
 */
@Implements(className = "mono.net.doo.snap.lib.detector.CameraDetectorListenerImplementor")
public class ShadowCameraDetectorListenerImplementor {
    @RealObject private Object peer;

    @Implementation
    protected void n_onBarcodeDetectionOK(String text) {
        Runtime.invoke(peer, "n_onBarcodeDetectionOK", text);
    }

    @Implementation
    protected void n_onDetectionFailed(DetectionResult result) {
        Runtime.invoke(peer, "n_onDetectionFailed", result);
    }

    @Implementation
    protected void n_onDetectionOK(List polygon) {
        Runtime.invoke(peer, "n_onDetectionOK", polygon);
    }

    @Implementation
    protected void n_onDetectionWithError(DetectionResult result, List polygon) {
        Runtime.invoke(peer, "n_onDetectionWithError", result, polygon);
    }
}
