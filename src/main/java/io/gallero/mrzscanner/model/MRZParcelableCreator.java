/*
 * Serves as the Parcelable.Creator for all three MRZ model classes, choosing which one to build
 * from creatorId. Id 0 builds MRZField, id 1 builds MRZRecognitionResult, and any other value
 * builds MRZTextRecognitionResult.
 */
package io.gallero.mrzscanner.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MRZParcelableCreator implements Parcelable.Creator
{
    public final int creatorId;

    public MRZParcelableCreator(int creatorId) {
        this.creatorId = creatorId;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (creatorId) {
            case 0 : return new MRZField(in);
            case 1 : return new MRZRecognitionResult(in);
            // Every id other than 0 and 1 lands here, so 2 and unexpected ids alike build text
            // results.
            default : return new MRZTextRecognitionResult(in);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (creatorId) {
            case 0: return new MRZField[size];
            case 1: return new MRZRecognitionResult[size];
            default : return new MRZTextRecognitionResult[size];
        }
    }
}
