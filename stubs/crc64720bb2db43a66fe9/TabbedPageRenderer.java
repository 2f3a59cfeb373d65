/* Stand-in for the Xamarin.Forms AppCompat tabbed page renderer base. */
package crc64720bb2db43a66fe9;

import android.content.Context;
import android.util.AttributeSet;

public abstract class TabbedPageRenderer extends crc643f46942d9dd1fff9.ViewRenderer_2 {
    /**
     * Unlike Xamarin's generated wrapper, constructors skip managed-peer activation.
     */
    public TabbedPageRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TabbedPageRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabbedPageRenderer(Context context) {
        super(context);
    }
}
