/* Robolectric shadow that hands the wrapper's native n_* calls to the Mono runtime stand-in. */
package mono.android.shadow;

import mono.android.Runtime;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "belsatro.HybridWebViewRenderer_PayUJavaScriptInterface")
public class ShadowPayUJavaScriptInterface {
    @RealObject private Object peer;

    @Implementation
    protected void n_success(long id, String data) {
        Runtime.invoke(peer, "n_success", id, data);
    }

    @Implementation
    protected void n_failure(long id, String data) {
        Runtime.invoke(peer, "n_failure", id, data);
    }
}
