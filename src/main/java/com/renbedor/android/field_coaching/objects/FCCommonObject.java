package com.renbedor.android.field_coaching.objects;

/**
 * Plain request/reply of the session handshake: the coach sends the member's full name
 * ("Last, First") with "check_credentials"; the member's device answers "check_credentials_done"
 * with goodCredentials true when the name matches its logged-in user.
 */
public class FCCommonObject extends FCGeneralObject {

    private String mFullName;
    private boolean mGoodCredentials = false;

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public boolean isGoodCredentials() {
        return mGoodCredentials;
    }

    public void setGoodCredentials(boolean goodCredentials) {
        mGoodCredentials = goodCredentials;
    }
}
