/*
 * Parcelable model of one rated form element: its ids, text and maximum rating, plus the user's
 * score, notes, photo file name, photo flag and score timestamp. The Parcel constructor and
 * writeToParcel must keep the same field order, because a Parcel is read back strictly in
 * sequence. A new field must go at the same position in both.
 */
package com.renbedor.android.field_process_observation.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementObject implements Parcelable {

    private int onlineId;
    private int formId;
    private String content;
    private int maximumRating;
    /**
     * -1 stands for no score yet. FormObject.hasAnswer counts only scores above zero, so both -1
     * and 0 read as unanswered there.
     */
    private int userScore = -1;
    /**
     * userNotes, fileName and dateTimeScoreInserted start as empty strings, while content stays
     * null until it is set.
     */
    private String userNotes = "";
    private String fileName = "";
    private boolean isPictureTaken = false;
    private String dateTimeScoreInserted = "";

    public static final Creator<ElementObject> CREATOR = new Creator<ElementObject>() {
        @Override
        public ElementObject createFromParcel(Parcel in) {
            return new ElementObject(in);
        }

        @Override
        public ElementObject[] newArray(int size) {
            return new ElementObject[size];
        }
    };

    public ElementObject(){
    }

    /**
     * Package-private and used by CREATOR. The read order here mirrors writeToParcel exactly, with
     * the boolean last.
     */
    ElementObject(Parcel in){
        onlineId = in.readInt();
        formId = in.readInt();
        content = in.readString();
        maximumRating = in.readInt();
        userScore = in.readInt();
        userNotes = in.readString();
        fileName = in.readString();
        dateTimeScoreInserted = in.readString();
        // The boolean travels as a byte: 1 becomes true and any other value becomes false.
        isPictureTaken = in.readByte() == 1;
    }

    public int getOnlineId() {
        return onlineId;
    }

    public void setOnlineId(int onlineId) {
        this.onlineId = onlineId;
    }

    public int getFormId() {
        return formId;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMaximumRating() {
        return maximumRating;
    }

    public void setMaximumRating(int maximumRating) {
        this.maximumRating = maximumRating;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public void setUserNotes(String userNotes) {
        this.userNotes = userNotes;
    }

    public String getNotes() {
        return userNotes;
    }

    public boolean isPictureTaken() {
        return isPictureTaken;
    }

    public void setPictureTaken(boolean pictureTaken) {
        isPictureTaken = pictureTaken;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDateTimeScoreInserted() {
        return dateTimeScoreInserted;
    }

    public void setDateTimeScoreInserted(String dateTimeScoreInserted) {
        this.dateTimeScoreInserted = dateTimeScoreInserted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(onlineId);
        dest.writeInt(formId);
        dest.writeString(content);
        dest.writeInt(maximumRating);
        dest.writeInt(userScore);
        dest.writeString(userNotes);
        dest.writeString(fileName);
        dest.writeString(dateTimeScoreInserted);
        // The flag is written last as byte 1 or 0, and the Parcel constructor turns it back into
        // true only for 1.
        dest.writeByte((byte) (isPictureTaken ? 1 : 0));
    }
}
