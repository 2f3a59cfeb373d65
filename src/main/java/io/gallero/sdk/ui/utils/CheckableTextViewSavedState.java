/*
 * Parcelable saved state that holds the text view's checked flag as one byte after the superclass
 * state; it is rebuilt through SavedStateCreator with id 0.
 */
package io.gallero.sdk.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

final class CheckableTextViewSavedState extends View.BaseSavedState {
    boolean checked;

    public static final Parcelable.Creator<CheckableTextViewSavedState> CREATOR = new SavedStateCreator<>(0);

    CheckableTextViewSavedState(Parcelable superState) {
        super(superState);
    }

    CheckableTextViewSavedState(Parcel source) {
        super(source);

        checked = source.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write first because the Parcel constructor reads the super state
        // before the byte.
        super.writeToParcel(dest, flags);

        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
