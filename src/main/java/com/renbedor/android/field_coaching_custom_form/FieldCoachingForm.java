package com.renbedor.android.field_coaching_custom_form;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A field coaching custom form: its online id, title, company, delete status and dates as
 * downloaded, plus the rating given in the current session and the perfect score (sum of its
 * elements' maximum ratings). Parcelable so it travels between the form screens.
 */
public class FieldCoachingForm implements Parcelable {
    private int onlineId;
    private String title;
    private String companyId;
    private int deleteStatus;
    private String dateCreated;
    private String dateModified;
    private int rating;
    private int maxRating;

    public FieldCoachingForm() {
    }

    protected FieldCoachingForm(Parcel in) {
        onlineId = in.readInt();
        title = in.readString();
        companyId = in.readString();
        deleteStatus = in.readInt();
        dateCreated = in.readString();
        dateModified = in.readString();
        rating = in.readInt();
        maxRating = in.readInt();
    }

    public static final Creator<FieldCoachingForm> CREATOR = new Creator<FieldCoachingForm>() {
        @Override
        public FieldCoachingForm createFromParcel(Parcel in) {
            return new FieldCoachingForm(in);
        }

        @Override
        public FieldCoachingForm[] newArray(int size) {
            return new FieldCoachingForm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(onlineId);
        dest.writeString(title);
        dest.writeString(companyId);
        dest.writeInt(deleteStatus);
        dest.writeString(dateCreated);
        dest.writeString(dateModified);
        dest.writeInt(rating);
        dest.writeInt(maxRating);
    }

    public int getOnlineId() {
        return onlineId;
    }

    public void setOnlineId(int onlineId) {
        this.onlineId = onlineId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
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

    public int getMaxRating() {
        return maxRating;
    }

    public void setMaxRating(int maxRating) {
        this.maxRating = maxRating;
    }
}
