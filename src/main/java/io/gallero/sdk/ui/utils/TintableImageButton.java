/*
 * An image button that tints its image with a color filter taken from a ColorStateList. A
 * non-stateful list is applied once in the two-argument constructor. A stateful list is resolved
 * again against the current drawable state each time that state changes.
 */
package io.gallero.sdk.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import io.gallero.sdk.R;

public class TintableImageButton extends AppCompatImageButton {

    private ColorStateList tint;

    @SuppressWarnings("UnusedDeclaration")
    public TintableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray STYLE_ATTRIBUTES = context.obtainStyledAttributes(attrs, R.styleable.TintableImageButton, 0, 0);

        try {
            // Index 0 is the first attribute of the TintableImageButton styleable. It is null when
            // the attribute is absent, which leaves the image untinted.
            tint = STYLE_ATTRIBUTES.getColorStateList(0);
            if (null != tint && !tint.isStateful()) {
                final int COLOR = tint.getColorForState(getDrawableState(), 0);
                setColorFilter(COLOR);
            }
        }
        finally {
            STYLE_ATTRIBUTES.recycle();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("UnusedDeclaration")
    public TintableImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the stored list and applies the color for the current state at once. A null list
     * throws NullPointerException, and 0 is used when no state matches.
     */
    public void setColorFilter(ColorStateList tint) {
        this.tint = tint;
        setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (null != tint && tint.isStateful()) {
            final int COLOR = tint.getColorForState(getDrawableState(), 0);
            setColorFilter(COLOR);
        }
    }
}
