/*
 * Parcelable form that groups a list of ElementObject items under an id and a title, with a
 * date-time and an overall feedback text. The element list is parceled through
 * ElementObject.CREATOR, so each element's own parcel order applies inside the form's. hasAnswer
 * scans those elements for a score.
 */
package com.renbedor.android.field_process_observation.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FormObject implements Parcelable {

    private int onlineId;
    private String title;
    private String datetime;
    private List<ElementObject> mElements;
    private String overallFeedback;

    public static final Creator<FormObject> CREATOR = new Creator<FormObject>() {
        @Override
        public FormObject createFromParcel(Parcel in) {
            return new FormObject(in);
        }

        @Override
        public FormObject[] newArray(int size) {
            return new FormObject[size];
        }
    };

    /**
     * The list is kept as the same reference, not copied, so later changes to the caller's list
     * show up here. datetime stays null until setDatetime is called.
     */
    public FormObject(int onlineId, String title, List<ElementObject> elements,String overallFeedback){
        this.onlineId = onlineId;
        this.title = title;
        this.mElements = elements;
        this.overallFeedback = overallFeedback;
    }

    protected FormObject(Parcel in) {
        onlineId = in.readInt();
        title = in.readString();
        datetime = in.readString();
        // Rebuilds the list element by element through ElementObject.CREATOR, matching
        // writeTypedList in writeToParcel. The fields must be read in the order they are written.
        mElements = in.createTypedArrayList(ElementObject.CREATOR);
        overallFeedback = in.readString();
    }

    public int getOnlineId() {
        return onlineId;
    }

    public void setElements(List<ElementObject> elements){
        this.mElements = elements;
    }

    public String getTitle() {
        return title;
    }

    public List<ElementObject> getElements(){
        return mElements;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(onlineId);
        dest.writeString(title);
        dest.writeString(datetime);
        dest.writeTypedList(mElements);
        dest.writeString(overallFeedback);
    }

    /**
     * Returns true at the first element scored above zero, and an empty list gives false. The list
     * must not be null, because the loop reads it directly.
     */
    public boolean hasAnswer() {

        for (ElementObject elementObject: mElements) {
            if(elementObject.getUserScore() > 0){
                return true;
            }
        }
        return false;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getOverallFeedback() {
        return overallFeedback;
    }

    public void setOverallFeedback(String overallFeedback) {
        this.overallFeedback = overallFeedback;
    }

}
