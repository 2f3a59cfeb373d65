/*
 * Holds the outcome of one MRZ recognition. It keeps the list of extracted fields, each known
 * field's value as a string, check-digit counts, the document type, a success flag and the raw
 * recognized lines. The main constructor derives every string from fields through fieldByName, so
 * a field missing from the list yields an empty string. The deprecated constructor takes the
 * strings directly and leaves fields empty. writeToParcel and the Parcel constructor must keep
 * exactly the same value order, and the per-field accessors return the full MRZField with its
 * confidence.
 */
package io.gallero.mrzscanner.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** The result of the MRZ recognition. */
public class MRZRecognitionResult implements Parcelable
{
    /**
     * Both counts come straight from constructor or parcel input and are not checked against each
     * other here.
     */
    public final int checkDigitsCount;
    public final int validCheckDigitsCount;

    /**
     * Codes 0 to 3 map to Passport, TravelDocument, Visa and IDCard. Any other code, for example 7
     * or -1, gives Undefined.
     */
    protected MRZDocumentType docTypeFromInt(int docTypeInt) {
        if (docTypeInt == 0)
            return MRZDocumentType.Passport;
        if (docTypeInt == 1)
            return MRZDocumentType.TravelDocument;
        if (docTypeInt == 2)
            return MRZDocumentType.Visa;
        if (docTypeInt == 3)
            return MRZDocumentType.IDCard;
        return MRZDocumentType.Undefined;
    }

    /** Returns the MRZ field instance by name. */
    public MRZField fieldByName(MRZFieldName name) {
        // Linear scan that returns the first field with this name, so a later duplicate is never
        // reached. With no match, it returns a new empty field with zero confidence instead of
        // null, and that placeholder is not added to the list.
        for (MRZField field : this.fields) {
            if (field.name == name) return field;
        }
        return new MRZField(name);
    }

    /** Creates a result from the recognized MRZ fields. */
    public MRZRecognitionResult(List<MRZField> fields,
                                 int validCheckDigitsCount, int checkDigitsCount, int travelDocTypeInt, boolean recognitionSuccessful, List<MRZTextRecognitionResult> recognizedMRZLines) {
        // fields must be assigned first, because every accessor below reads this.fields through
        // fieldByName. For example, a list with no FirstName entry leaves firstName as an empty
        // string.
        this.fields = fields;
        this.documentCode = this.documentCodeField().value;
        this.firstName = this.firstNameField().value;
        this.lastName = this.lastNameField().value;
        this.issuingStateOrOrganization = this.issuingStateOrOrganizationField().value;
        this.departmentOfIssuance = this.departmentOfIssuanceField().value;
        this.nationality = this.nationalityField().value;
        this.dateOfBirth = this.dateOfBirthField().value;
        this.gender = this.genderField().value;
        this.dateOfExpiry = this.dateOfExpiryField().value;
        this.personalNumber = this.personalNumberField().value;
        this.optional1 = this.optional1Field().value;
        this.optional2 = this.optional2Field().value;
        this.discreetIssuingStateOrOrganization = this.discreetIssuingStateOrOrganizationField().value;
        this.validCheckDigitsCount = validCheckDigitsCount;
        this.checkDigitsCount = checkDigitsCount;
        // travelDocType comes from the separate integer argument, not from any TravelDocType entry
        // in fields, and an unknown code becomes Undefined.
        this.travelDocType = docTypeFromInt(travelDocTypeInt);
        this.recognitionSuccessful = recognitionSuccessful;
        this.recognizedMRZLines = recognizedMRZLines;
    }

    /** Fields. */
    public final List<MRZField> fields;

    /** MRZ Document Code field info. */
    public MRZField documentCodeField() {
        return this.fieldByName(MRZFieldName.DocumentCode);
    }

    /** Document code. */
    @NonNull
    public final String documentCode;

    /** MRZ First Name field info. */
    public MRZField firstNameField() {
        return this.fieldByName(MRZFieldName.FirstName);
    }

    /** Person's first name. */
    @NonNull
    public final String firstName;

    /** MRZ Last Name field info. */
    public MRZField lastNameField() {
        return this.fieldByName(MRZFieldName.LastName);
    }

    /** Person's last name. */
    @NonNull
    public final String lastName;

    /** MRZ Issuing State or Organization field info. */
    public MRZField issuingStateOrOrganizationField() {
        return this.fieldByName(MRZFieldName.IssuingStateOrOrganization);
    }

    /** Code of the issuing state or organization. */
    @NonNull
    public final String issuingStateOrOrganization;

    /** MRZ Department of Issuance field info. */
    public MRZField departmentOfIssuanceField() {
        return this.fieldByName(MRZFieldName.DepartmentOfIssuance);
    }

    /** Authority code of document. */
    @NonNull
    public final String departmentOfIssuance;

    /** MRZ Nationality field info. */
    public MRZField nationalityField() {
        return this.fieldByName(MRZFieldName.Nationality);
    }

    /** Code of the nationality. */
    @NonNull
    public final String nationality;

    /** MRZ Date Of Birth field info. */
    public MRZField dateOfBirthField() {
        return this.fieldByName(MRZFieldName.DateOfBirth);
    }

    /** Date of birth. */
    @NonNull
    public final String dateOfBirth;

    /** MRZ Gender field info. */
    public MRZField genderField() {
        return this.fieldByName(MRZFieldName.Gender);
    }

    /** Gender of the person. */
    @NonNull
    public final String gender;

    /** MRZ Date Of Expiry field info. */
    public MRZField dateOfExpiryField() {
        return this.fieldByName(MRZFieldName.DateOfExpiry);
    }

    /** Date of expiry. */
    @NonNull
    public final String dateOfExpiry;

    /** MRZ Personal Number field info. */
    public MRZField personalNumberField() {
        return this.fieldByName(MRZFieldName.PersonalNumber);
    }

    /** Personal number of the holder. */
    @NonNull
    public final String personalNumber;

    /** MRZ Travel Doc Type field info. */
    public MRZField travelDocTypeField() {
        // The TravelDocType entry has no matching string member; its value is reachable only
        // through this accessor.
        return this.fieldByName(MRZFieldName.TravelDocType);
    }
    /** Document type. */
    @NonNull
    public final io.gallero.mrzscanner.model.MRZDocumentType travelDocType;
    /** MRZ Optional 1 field info. */
    public MRZField optional1Field() {
        return this.fieldByName(MRZFieldName.Optional1);
    }
    /** Optional field 1 value. */
    @NonNull
    public final String optional1;

    /** MRZ Optional 2 field info. */
    public MRZField optional2Field() {
        return this.fieldByName(MRZFieldName.Optional2);
    }

    /** Optional field 2 value. */
    @NonNull
    public final String optional2;

    /** MRZ Discreet Issuing State or Organization field info. */
    public MRZField discreetIssuingStateOrOrganizationField() {
        return this.fieldByName(MRZFieldName.DiscreetIssuingStateOrOrganization);
    }

    /** Discreet Issuing State or Organization. */
    @NonNull
    public final String discreetIssuingStateOrOrganization;

    /** True if recognition was successful. False otherwise. */
    public final boolean recognitionSuccessful;

    /** Lines of the recognized MRZ */
    @NonNull
    public final List<MRZTextRecognitionResult> recognizedMRZLines;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout, and the Parcel constructor reads the same values in the
        // same sequence. Adding, removing or moving a value here requires the same change there.
        dest.writeByte((byte) (this.recognitionSuccessful ? 1 : 0));
        // Each MRZField writes itself with its own writeToParcel and is read back through
        // MRZField.CREATOR.
        dest.writeTypedList(this.fields);
        dest.writeString(this.documentCode);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.issuingStateOrOrganization);
        dest.writeString(this.departmentOfIssuance);
        dest.writeString(this.nationality);
        dest.writeString(this.dateOfBirth);
        dest.writeString(this.gender);
        dest.writeString(this.dateOfExpiry);
        dest.writeString(this.personalNumber);
        dest.writeString(this.optional1);
        dest.writeString(this.optional2);
        dest.writeString(this.discreetIssuingStateOrOrganization);
        dest.writeInt(this.validCheckDigitsCount);
        dest.writeInt(this.checkDigitsCount);
        dest.writeTypedList(this.recognizedMRZLines);
        // Written last as the enum constant name. The reader restores it with valueOf, which
        // throws for a name not in MRZDocumentType.
        dest.writeString(this.travelDocType.name());
    }


    /**
     * Sets the string members directly and leaves fields as a new empty list. As a result, every
     * per-field accessor on such a result returns an empty placeholder even when the matching
     * string is set.
     */
    @Deprecated
    public MRZRecognitionResult(@NonNull String documentCode, @NonNull String firstName, @NonNull String lastName, @NonNull String issuingStateOrOrganization, @NonNull String departmentOfIssuance, @NonNull String nationality, @NonNull String dateOfBirth, @NonNull String gender, @NonNull String dateOfExpiry, @NonNull String personalNumber, @NonNull String optional1, @NonNull String optional2, @NonNull String discreetIssuingStateOrOrganization, int validCheckDigitsCount, int checkDigitsCount, int travelDocTypeInt, boolean recognitionSuccessful, List<MRZTextRecognitionResult> recognizedMRZLines) {
        this.fields = new ArrayList<>();
        this.documentCode = documentCode;
        this.firstName = firstName;
        this.lastName = lastName;
        this.issuingStateOrOrganization = issuingStateOrOrganization;
        this.departmentOfIssuance = departmentOfIssuance;
        this.nationality = nationality;
        this.dateOfBirth = dateOfBirth;
        this.gender = gender;
        this.dateOfExpiry = dateOfExpiry;
        this.personalNumber = personalNumber;
        this.optional1 = optional1;
        this.optional2 = optional2;
        this.discreetIssuingStateOrOrganization = discreetIssuingStateOrOrganization;
        this.validCheckDigitsCount = validCheckDigitsCount;
        this.checkDigitsCount = checkDigitsCount;
        this.travelDocType = docTypeFromInt(travelDocTypeInt);
        this.recognitionSuccessful = recognitionSuccessful;
        this.recognizedMRZLines = recognizedMRZLines;
    }
    
    protected MRZRecognitionResult(Parcel in) {
        // Any nonzero byte reads as true, mirroring the 1 or 0 written first by writeToParcel.
        this.recognitionSuccessful = in.readByte() != 0;
        this.fields = in.createTypedArrayList(MRZField.CREATOR);
        // The strings are read back as written, not re-derived from fields, so a result built by
        // the deprecated constructor keeps its strings across a parcel.
        this.documentCode = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.issuingStateOrOrganization = in.readString();
        this.departmentOfIssuance = in.readString();
        this.nationality = in.readString();
        this.dateOfBirth = in.readString();
        this.gender = in.readString();
        this.dateOfExpiry = in.readString();
        this.personalNumber = in.readString();
        this.optional1 = in.readString();
        this.optional2 = in.readString();
        this.discreetIssuingStateOrOrganization = in.readString();
        this.validCheckDigitsCount = in.readInt();
        this.checkDigitsCount = in.readInt();
        this.recognizedMRZLines = in.createTypedArrayList(MRZTextRecognitionResult.CREATOR);
        this.travelDocType = MRZDocumentType.valueOf(in.readString());
    }
    
    /**
     * Creator id 1 selects this class in MRZParcelableCreator.
     */
    public static final Creator<MRZRecognitionResult> CREATOR = new MRZParcelableCreator(1);
}
