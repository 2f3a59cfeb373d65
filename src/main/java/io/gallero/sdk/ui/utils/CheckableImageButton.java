/*
 * An image button with a checked flag that adds state_checked to its drawable state, so stateful
 * drawables and the inherited state-driven tint follow it. It keeps the flag across instance state
 * save and restore by wrapping the superclass state in CheckableImageButtonSavedState.
 */
package io.gallero.sdk.ui.utils;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Checkable;

public final class CheckableImageButton extends TintableImageButton implements Checkable {

    private final static int[] STATE_CHECKED = {android.R.attr.state_checked};

    private boolean isChecked = false;

    @SuppressWarnings("UnusedDeclaration")
    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;

        destroyDrawingCache();
        // Rebuilding the drawable state runs onCreateDrawableState again and, through the parent
        // class's drawableStateChanged, re-applies a stateful tint for the new state.
        refreshDrawableState();
        invalidate();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (isChecked) {
            @SuppressWarnings("UnnecessaryLocalVariable") final int[] DRAWABLE_STATE = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(DRAWABLE_STATE, STATE_CHECKED);

            return DRAWABLE_STATE;
        }

        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States not produced by onSaveInstanceState here go straight to the superclass untouched.
        // Ours are unwrapped so the superclass sees only its own state, and then setChecked
        // re-applies the flag and refreshes the drawables.
        if (!(state instanceof CheckableImageButtonSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final CheckableImageButtonSavedState CHECKABLE_IMAGE_BUTTON_SAVED_STATE = (CheckableImageButtonSavedState) state;
        super.onRestoreInstanceState(CHECKABLE_IMAGE_BUTTON_SAVED_STATE.getSuperState());

        setChecked(CHECKABLE_IMAGE_BUTTON_SAVED_STATE.checked);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable SUPERCLASS_SAVED_STATE = super.onSaveInstanceState();
        final CheckableImageButtonSavedState CHECKABLE_IMAGE_BUTTON_SAVED_STATE = new CheckableImageButtonSavedState(SUPERCLASS_SAVED_STATE);
        CHECKABLE_IMAGE_BUTTON_SAVED_STATE.checked = isChecked;

        return CHECKABLE_IMAGE_BUTTON_SAVED_STATE;
    }
}
