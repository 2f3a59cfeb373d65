/* Robolectric shadow that hands the wrapper's native n_* calls to the Mono runtime stand-in. */
package mono.android.shadow;

import mono.android.Runtime;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "mono.net.doo.snap.ui.EditPolygonImageView_EditPolygonAnimationEndListenerImplementor")
public class ShadowEditPolygonAnimationEndListenerImplementor {
    @RealObject private Object peer;

    @Implementation
    protected void n_onAnimationEnded() {
        Runtime.invoke(peer, "n_onAnimationEnded");
    }
}
