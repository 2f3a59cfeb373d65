package io.gallero.sdk.ui.utils.navigator;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

/**
 * An <b>activity binding navigator</b> serves as a facade to decouple parts from an application
 * and implement an UI communication mechanism which can be simply reused.
 */
public abstract class ActivityBindingNavigator {

    public ActivityBindingNavigator() { }

    private Activity activity;

    public void bind(FragmentActivity activity) {
        this.activity = activity;
    }

    protected Activity getActivity() {
        return activity;
    }

    protected abstract void navigate(Activity activity, Object event);

    public final void navigate(Object event) {
        this.navigate(this.activity, event);
    }

    public void unbind() {
        this.activity = null;
    }
}
