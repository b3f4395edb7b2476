/*
 * Holds a username and plain API key pair that can be passed between Android components as a
 * Parcelable; both fields start as empty strings. The CREATOR rebuilds an instance through the
 * parcel constructor, which must read the two strings in the same order that writeToParcel writes
 * them.
 */
package com.renbedor.android.main;

import android.os.Parcel;
import android.os.Parcelable;

public class APIAuthenticatorKey  implements Parcelable{
    private String username = "";
    private String apiPlainKey = "";

    public static final Creator<APIAuthenticatorKey> CREATOR = new Creator<APIAuthenticatorKey>() {
        @Override
        public APIAuthenticatorKey createFromParcel(Parcel in) {
            return new APIAuthenticatorKey(in);
        }

        @Override
        public APIAuthenticatorKey[] newArray(int size) {
            return new APIAuthenticatorKey[size];
        }
    };

    public APIAuthenticatorKey() {
    }

    /**
     * Reads username, then apiPlainKey. Changing the order here or in writeToParcel alone would
     * silently swap the two values.
     */
    protected APIAuthenticatorKey(Parcel in) {
        username = in.readString();
        apiPlainKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(apiPlainKey);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getApiPlainKey() {
        return apiPlainKey;
    }

    public void setApiPlainKey(String apiPlainKey) {
        this.apiPlainKey = apiPlainKey;
    }
}
