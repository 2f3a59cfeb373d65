/* Robolectric shadow that hands the wrapper's native n_* calls to the Mono runtime stand-in. */
package mono.android.shadow;

import mono.android.Runtime;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(className = "belsatro.CustomSliderRenderer")
public class ShadowCustomSliderRenderer extends ShadowViewGroup {
    @RealObject private Object peer;

    @Implementation
    protected void n_onLayout(boolean changed, int left, int top, int right, int bottom) {
        Runtime.invoke(peer, "n_onLayout", changed, left, top, right, bottom);
    }
}
