/* Robolectric shadow that hands the wrapper's native n_* calls to the Mono runtime stand-in. */
package mono.android.shadow;

import mono.android.Runtime;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;

@Implements(className = "belsatro.CustomToastRenderer")
public class ShadowCustomToastRenderer extends ShadowToast {
    @RealObject private Object peer;

    @Implementation
    protected void n_show() {
        Runtime.invoke(peer, "n_show");
    }
}
