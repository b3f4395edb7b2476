/*
 * Carries one website's id, name and URL, and is Parcelable so WebsiteMain can pass it to
 * WebsiteViewerActivity in an Intent extra.
 */
package com.renbedor.android.contents.contents_website;

import android.os.Parcel;
import android.os.Parcelable;

public class WebsiteObject implements Parcelable {

    public int onlineId;
    public String websiteName;
    public String websiteUrl;

    public WebsiteObject()
    {

    }

    public WebsiteObject(Parcel inParcel)
    {
        // Fields are read in the same order writeToParcel writes them, the int and then the two
        // strings; changing one order without the other scrambles the values.
        onlineId = inParcel.readInt();
        websiteName = inParcel.readString();
        websiteUrl = inParcel.readString();

    }

    public static final Creator<WebsiteObject> CREATOR = new Creator<WebsiteObject>() {
        @Override
        public WebsiteObject createFromParcel(Parcel parcel) {
            return new WebsiteObject(parcel);
        }

        @Override
        public WebsiteObject[] newArray(int i) {
            return new WebsiteObject[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int i) {

        outParcel.writeInt(onlineId);
        outParcel.writeString(websiteName);
        outParcel.writeString(websiteUrl);
    }
}
