package io.gallero.sdk.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Shared creator: id 0 builds {@link CheckableTextViewSavedState}, any other id
 * builds {@link CheckableImageButtonSavedState}.
 */
final class SavedStateCreator<T extends Parcelable> implements Parcelable.Creator<T> {
    public final int classId;

    public SavedStateCreator(int classId) {
        this.classId = classId;
    }

    public T createFromParcel(Parcel source) {
        switch (classId) {
            case 0:
                //noinspection unchecked
                return (T) new CheckableTextViewSavedState(source);
            default:
                //noinspection unchecked
                return (T) new CheckableImageButtonSavedState(source);
        }
    }

    public T[] newArray(int size) {
        switch (classId) {
            case 0:
                //noinspection unchecked
                return (T[]) new CheckableTextViewSavedState[size];
            default:
                //noinspection unchecked
                return (T[]) new CheckableImageButtonSavedState[size];
        }
    }
}
