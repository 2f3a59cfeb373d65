/*
 * Serves as the Parcelable.Creator for both checkable saved-state classes. It switches on the id
 * fixed at construction to choose which class to build from a Parcel and which array type to
 * allocate.
 */
package io.gallero.sdk.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Shared creator: id 0 builds {@link CheckableTextViewSavedState}, any other id
 * builds {@link CheckableImageButtonSavedState}.
 */
final class SavedStateCreator<T extends Parcelable> implements Parcelable.Creator<T> {
    public final int creatorId;

    public SavedStateCreator(int creatorId) {
        this.creatorId = creatorId;
    }

    public T createFromParcel(Parcel source) {
        switch (creatorId) {
            case 0:
                //noinspection unchecked
                return (T) new CheckableTextViewSavedState(source);
            default:
                //noinspection unchecked
                return (T) new CheckableImageButtonSavedState(source);
        }
    }

    /**
     * The array element type follows the same id as createFromParcel, so single objects and arrays
     * from one creator always agree. The size is passed through unchanged.
     */
    public T[] newArray(int size) {
        switch (creatorId) {
            case 0:
                //noinspection unchecked
                return (T[]) new CheckableTextViewSavedState[size];
            default:
                //noinspection unchecked
                return (T[]) new CheckableImageButtonSavedState[size];
        }
    }
}
