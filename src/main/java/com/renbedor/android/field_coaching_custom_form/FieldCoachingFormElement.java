/*
 * Parcelable holder for one question of a custom form: its definition from the elements table,
 * plus a stored rating and note and a temp copy of each. writeToParcel and the Parcel constructor
 * must keep the same field order, because fields are read back by position.
 */
package com.renbedor.android.field_coaching_custom_form;

import android.os.Parcel;
import android.os.Parcelable;

public class FieldCoachingFormElement implements Parcelable {

    /**
     * Rebuilds elements through the Parcel constructor so they can be passed between Android
     * components.
     */
    public static final Creator<FieldCoachingFormElement> CREATOR = new Creator<FieldCoachingFormElement>() {
        @Override
        public FieldCoachingFormElement createFromParcel(Parcel in) {
            return new FieldCoachingFormElement(in);
        }

        @Override
        public FieldCoachingFormElement[] newArray(int size) {
            return new FieldCoachingFormElement[size];
        }
    };
    int onlineId;
    int formOnlineId;
    String content;
    int sequenceNumber;
    int maximumRating;
    int deletedStatus;
    /**
     * getFormElements never sets this, so elements it loads keep null here.
     */
    String companyId;
    String dateCreated;
    String dateModified;
    /**
     * -1 is the same value getRating returns when no temp answer exists, and the viewing adapter
     * shows it as an empty score.
     */
    int rating = -1;
    int tempRating = -1;
    /**
     * Null until set; getFormElements sets "" when no temp answer exists.
     */
    String note;
    String tempNote;

    public FieldCoachingFormElement() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position in both methods, or every later field is read wrongly.
     */
    protected FieldCoachingFormElement(Parcel in) {
        onlineId = in.readInt();
        formOnlineId = in.readInt();
        content = in.readString();
        sequenceNumber = in.readInt();
        maximumRating = in.readInt();
        deletedStatus = in.readInt();
        companyId = in.readString();
        dateCreated = in.readString();
        dateModified = in.readString();
        rating = in.readInt();
        tempRating = in.readInt();
        note = in.readString();
        tempNote = in.readString();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(onlineId);
        dest.writeInt(formOnlineId);
        dest.writeString(content);
        dest.writeInt(sequenceNumber);
        dest.writeInt(maximumRating);
        dest.writeInt(deletedStatus);
        dest.writeString(companyId);
        dest.writeString(dateCreated);
        dest.writeString(dateModified);
        dest.writeInt(rating);
        dest.writeInt(tempRating);
        dest.writeString(note);
        dest.writeString(tempNote);
    }

    public int getOnlineId() {
        return onlineId;
    }

    public void setOnlineId(int onlineId) {
        this.onlineId = onlineId;
    }

    public int getFormOnlineId() {
        return formOnlineId;
    }

    public void setFormOnlineId(int formOnlineId) {
        this.formOnlineId = formOnlineId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getMaximumRating() {
        return maximumRating;
    }

    public void setMaximumRating(int maximumRating) {
        this.maximumRating = maximumRating;
    }

    public int getDeletedStatus() {
        return deletedStatus;
    }

    public void setDeletedStatus(int deletedStatus) {
        this.deletedStatus = deletedStatus;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getTempRating() {
        return tempRating;
    }

    public void setTempRating(int tempRating) {
        this.tempRating = tempRating;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTempNote() {
        return tempNote;
    }

    public void setTempNote(String tempNote) {
        this.tempNote = tempNote;
    }
}
