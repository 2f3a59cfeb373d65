/*
 * A FrameLayout that carries a checked flag, shows it as the state_checked drawable state and
 * pushes every change down to all Checkable descendants. setChecked stores the flag and passes it
 * down. It then refreshes the drawable state, which runs onCreateDrawableState again to add or
 * drop state_checked, and redraws.
 */
package io.gallero.sdk.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

@SuppressWarnings("unused")
public final class CheckableFrameLayout extends FrameLayout implements Checkable {

    private final static int[] STATE_CHECKED = {android.R.attr.state_checked};

    private boolean isChecked = false;

    @SuppressWarnings("UnusedDeclaration")
    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("UnusedDeclaration")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;

        setAllChildViewsChecked(this, checked);

        destroyDrawingCache();
        refreshDrawableState();
        invalidate();
    }

    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (isChecked) {
            // Asks the superclass for one extra slot so mergeDrawableStates has room to append
            // state_checked in place; without it the array would have no free entry.
            @SuppressWarnings("UnnecessaryLocalVariable") final int[] DRAWABLE_STATE = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(DRAWABLE_STATE, STATE_CHECKED);

            return DRAWABLE_STATE;
        }

        return super.onCreateDrawableState(extraSpace);
    }

    /**
     * Walks the whole subtree depth first. A child that is both Checkable and a ViewGroup, such as
     * a nested CheckableFrameLayout, is set directly and then recursed into, so its descendants
     * receive the same value twice.
     */
    private void setAllChildViewsChecked(ViewGroup root, boolean checked) {
        for (@SuppressWarnings("CanBeFinal") int i = 0; i < root.getChildCount(); ++i) {
            final View CHILD = root.getChildAt(i);

            if (CHILD instanceof Checkable) {
                final Checkable CHECKABLE_CHILD = (Checkable) CHILD;
                CHECKABLE_CHILD.setChecked(checked);
            }

            if (CHILD instanceof ViewGroup) {
                setAllChildViewsChecked((ViewGroup) CHILD, checked);
            }
        }
    }
}
