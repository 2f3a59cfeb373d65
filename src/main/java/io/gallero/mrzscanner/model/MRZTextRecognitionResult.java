/*
 * Holds one recognized MRZ text line and its confidence. It parcels the string and then the
 * double, and reads them back in that same order.
 */
package io.gallero.mrzscanner.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class to hold an extracted raw text and its recognition confidence.
 */
public class MRZTextRecognitionResult implements Parcelable {

    /**
     * The recognized string.
     */
    public final String recognizedString;

    /**
     * Recognition confidence value.
     */
    public final double confidenceValue;

    public MRZTextRecognitionResult(String recognizedString, double confidenceValue) {
        this.recognizedString = recognizedString;
        this.confidenceValue = confidenceValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recognizedString);
        dest.writeDouble(this.confidenceValue);
    }

    /**
     * Must read in the order writeToParcel writes: string first, then double.
     */
    protected MRZTextRecognitionResult(Parcel in) {
        this.recognizedString = in.readString();
        this.confidenceValue = in.readDouble();
    }

    /**
     * Id 2 reaches the shared creator's default branch, which builds this class.
     */
    public static final Creator<MRZTextRecognitionResult> CREATOR = new MRZParcelableCreator(2);
}
