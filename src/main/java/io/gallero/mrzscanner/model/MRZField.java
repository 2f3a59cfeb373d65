/*
 * Holds one MRZ field: its name, its recognized text and its average confidence, and can be sent
 * through an Android Parcel. Native results supply an integer field code, which fieldNameFromInt
 * maps to an MRZFieldName. Parcelling instead stores the enum's constant name, written and read in
 * the order value, confidence, name.
 */
package io.gallero.mrzscanner.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The class to hold an extracted MRZ field and its recognition quality characteristics. */
public class MRZField implements Parcelable
{
    /**
     * Codes 1 to 14 map to names, with 14 checked before the switch. Any other code, including 0
     * or a negative number, yields Unknown; for example, 7 gives DateOfBirth.
     */
    protected MRZFieldName fieldNameFromInt(int i) {
        if (i == 14) {
            return MRZFieldName.DiscreetIssuingStateOrOrganization;
        }
        switch (i) {
            case 1:
                return MRZFieldName.DocumentCode;
            case 2:
                return MRZFieldName.IssuingStateOrOrganization;
            case 3:
                return MRZFieldName.DepartmentOfIssuance;
            case 4:
                return MRZFieldName.FirstName;
            case 5:
                return MRZFieldName.LastName;
            case 6:
                return MRZFieldName.Nationality;
            case 7:
                return MRZFieldName.DateOfBirth;
            case 8:
                return MRZFieldName.Gender;
            case 9:
                return MRZFieldName.DateOfExpiry;
            case 10:
                return MRZFieldName.PersonalNumber;
            case 11:
                return MRZFieldName.TravelDocType;
            case 12:
                return MRZFieldName.Optional1;
            case 13:
                return MRZFieldName.Optional2;
            default:
                return MRZFieldName.Unknown;
        }
    }

    protected MRZField(Parcel in) {
        value = in.readString();
        averageRecognitionConfidence = in.readDouble();
        // valueOf throws IllegalArgumentException if the string is not an MRZFieldName constant.
        // The reads here must stay in the same order as writeToParcel.
        name = MRZFieldName.valueOf(in.readString());
    }

    /** Creates an MRZField instance with empty value and zero confidence. */
    public MRZField(MRZFieldName fieldName) {
        name = fieldName;
        value = "";
        averageRecognitionConfidence = 0;
    }

    /** Extracted value for the MRZ field. */
    public final String value;

    /** Name of the field. */
    public final MRZFieldName name;

    /**
     * Built from a numeric field code; an unmapped code becomes Unknown rather than failing.
     */
    public MRZField(int fieldNameInt, String value, double averageRecognitionConfidence) {
        name = fieldNameFromInt(fieldNameInt);
        this.value = value;
        this.averageRecognitionConfidence = averageRecognitionConfidence;
    }

    /** Average recognition confidence of the field. */
    public final double averageRecognitionConfidence;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(value);
        dest.writeDouble(averageRecognitionConfidence);
        // Writes the enum constant name so the Parcel constructor can restore it with valueOf.
        dest.writeString(name.name());
    }

    /**
     * Creator id 0 makes MRZParcelableCreator build MRZField instances.
     */
    public static final Creator<MRZField> CREATOR = new MRZParcelableCreator(0);
}
