/*
 * Plain holder for a validating user: name, position, numeric PIN and online id, each stored as
 * given with no checks; the int fields read 0 until set.
 */
package com.renbedor.android.stocktransfersummary.stsviewrequest;

public class Validator {

    private String mName;
    private int mPin;
    private int mOnlineId;
    private String mPosition;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public int getPin() {
        return mPin;
    }

    public void setPin(int mPin) {
        this.mPin = mPin;
    }

    public int getOnlineId() {
        return mOnlineId;
    }

    public void setOnlineId(int mOnlineId) {
        this.mOnlineId = mOnlineId;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String mPosition) {
        this.mPosition = mPosition;
    }
}
