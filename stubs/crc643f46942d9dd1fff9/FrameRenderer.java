/* Stand-in for the Xamarin.Forms renderer base of the same name. */
package crc643f46942d9dd1fff9;

import android.content.Context;
import android.util.AttributeSet;

public abstract class FrameRenderer extends ViewRenderer_2 {
    public FrameRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FrameRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameRenderer(Context context) {
        super(context);
    }
}
