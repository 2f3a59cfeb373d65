/*
 * A text view with a checked flag, shown through the state_checked drawable state and kept across
 * instance state save and restore. setChecked stores the flag, refreshes the drawable state so
 * onCreateDrawableState adds or drops state_checked, and redraws. Unlike the frame layout, it
 * touches no other view.
 */
package io.gallero.sdk.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.Checkable;

@SuppressWarnings("unused")
public final class CheckableTextView extends AppCompatTextView implements Checkable {

    private final static int[] STATE_CHECKED = {android.R.attr.state_checked};

    private boolean isChecked = false;

    @SuppressWarnings("UnusedDeclaration")
    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("UnusedDeclaration")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CheckableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        refreshDrawableState();
        invalidate();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (isChecked) {
            // One extra slot is requested so mergeDrawableStates can append state_checked. For
            // example, with extraSpace 0 the superclass leaves one free entry, and the checked
            // state fills it.
            @SuppressWarnings("UnnecessaryLocalVariable") final int[] DRAWABLE_STATE = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(DRAWABLE_STATE, STATE_CHECKED);

            return DRAWABLE_STATE;
        }

        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state not wrapped by onSaveInstanceState below is handed to the superclass as is and
        // leaves the checked flag unchanged.
        if (!(state instanceof CheckableTextViewSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final CheckableTextViewSavedState CHECKABLE_IMAGE_BUTTON_SAVED_STATE = (CheckableTextViewSavedState) state;
        // The superclass state is unwrapped before it is restored, so the superclass receives the
        // state object it saved rather than this wrapper.
        super.onRestoreInstanceState(CHECKABLE_IMAGE_BUTTON_SAVED_STATE.getSuperState());

        setChecked(CHECKABLE_IMAGE_BUTTON_SAVED_STATE.checked);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable SUPERCLASS_SAVED_STATE = super.onSaveInstanceState();
        final CheckableTextViewSavedState CHECKABLE_IMAGE_BUTTON_SAVED_STATE = new CheckableTextViewSavedState(SUPERCLASS_SAVED_STATE);
        CHECKABLE_IMAGE_BUTTON_SAVED_STATE.checked = isChecked;

        return CHECKABLE_IMAGE_BUTTON_SAVED_STATE;
    }
}
