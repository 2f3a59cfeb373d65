/*
 * Robolectric tests for Java peer classes that forward into a managed runtime, checked through the
 * lists that Runtime and TypeManager record. The first test checks that the slider peer registers
 * once under its managed type with its onLayout method, that its Context constructor activates
 * that type once, and that onLayout passes its arguments on. The second checks that an anonymous
 * subclass activates nothing; the third, that callbacks on three other peers reach their n_
 * methods with their arguments unchanged.
 */
package belsatro;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import mono.android.Runtime;
import mono.android.TypeManager;
import mono.net.doo.snap.lib.detector.CameraDetectorListenerImplementor;
import net.syvodor.snap.lib.detector.DetectionResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JavaCallableWrappersTest {
    /**
     * The managed type name expected both in the registration and in the activation.
     */
    private static final String SLIDER = "IlluminarePoker.Droid.CustomRenderer.CustomSliderRenderer, IlluminarePoker.Android";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wrapperIsRegisteredActivatedAndForwardsLayout() {
        CustomSliderRenderer renderer = new CustomSliderRenderer(context);
        // A second instance through the two-argument constructor; the registration count below is
        // still 1, so registration happens per class, not per instance.
        new CustomSliderRenderer(context, null);

        List<Runtime.Registration> registrations = Runtime.registrations.stream()
                .filter(r -> r.javaClass() == CustomSliderRenderer.class).collect(Collectors.toList());
        assertEquals(1, registrations.size());
        assertEquals(SLIDER, registrations.get(0).managedType());
        // Each forwarded method is listed as name, JNI signature and handler, ending in a newline;
        // (ZIIII)V is a boolean and four ints, returning void.
        assertEquals("n_onLayout:(ZIIII)V:GetOnLayout_ZIIIIHandler\n", registrations.get(0).methods());

        List<TypeManager.Activation> activations = activationsOf(renderer);
        assertEquals(1, activations.size());
        assertEquals(SLIDER, activations.get(0).managedType());
        assertEquals("Android.Content.Context, Mono.Android", activations.get(0).signature());
        // The constructor's Context is handed over as the activation's only argument.
        assertEquals(Arrays.asList(context), activations.get(0).arguments());

        renderer.onLayout(true, 1, 2, 3, 4);
        assertEquals(Arrays.asList(true, 1, 2, 3, 4), lastCallOf(renderer, "n_onLayout").arguments());
    }

    @Test
    public void subclassDoesNotActivateTheParentsType() {
        CustomSliderRenderer subclass = new CustomSliderRenderer(context) {};
        // The subclass's runtime class is not CustomSliderRenderer, and the test expects no
        // activation for it.
        assertEquals(0, activationsOf(subclass).size());
    }

    @Test
    public void callbacksReachTheRuntime() {
        HybridWebViewRenderer_PayUJavaScriptInterface js = new HybridWebViewRenderer_PayUJavaScriptInterface();
        js.success(7L, "paid");
        js.failure(8L, "declined");
        assertEquals(Arrays.asList(7L, "paid"), lastCallOf(js, "n_success").arguments());
        assertEquals(Arrays.asList(8L, "declined"), lastCallOf(js, "n_failure").arguments());

        CustomToastRenderer toast = new CustomToastRenderer(context);
        toast.show();
        assertEquals(Arrays.asList(), lastCallOf(toast, "n_show").arguments());

        CameraDetectorListenerImplementor listener = new CameraDetectorListenerImplementor();
        listener.onDetectionWithError(DetectionResult.TOO_DARK, Arrays.asList());
        assertEquals(Arrays.asList(DetectionResult.TOO_DARK, Arrays.asList()),
                lastCallOf(listener, "n_onDetectionWithError").arguments());
        // The listener's activation has an empty signature, that of a constructor with no
        // arguments; get(0) fails the test if no activation was recorded.
        assertEquals("", activationsOf(listener).get(0).signature());
    }

    private static List<TypeManager.Activation> activationsOf(Object peer) {
        // Matches by identity, so only records made for this very object count.
        return TypeManager.activations.stream().filter(a -> a.peer() == peer).collect(Collectors.toList());
    }

    private static Runtime.Call lastCallOf(Object peer, String method) {
        List<Runtime.Call> calls = Runtime.calls.stream()
                .filter(c -> c.peer() == peer && c.method().equals(method)).collect(Collectors.toList());
        // The most recent matching call; with none recorded, get(-1) throws and the test fails.
        return calls.get(calls.size() - 1);
    }
}
