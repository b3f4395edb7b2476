/*
 * Carries one socket message through the event bus and onto the application object: the event
 * name, the raw arguments the socket listener received, and a request id that only some listeners
 * fill in from the first argument.
 */
package com.renbedor.android.socketevents;

import java.io.Serializable;

public class SocketEvent implements Serializable {

    private String mRequestId;
    private String mEventName;
    private Object[] mObjects;

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public Object[] getObjects() {
        return mObjects;
    }

    public void setObjects(Object[] objects) {
        this.mObjects = objects;
    }

    public String getEventName() {
        return mEventName;
    }

    public void setEventName(String eventName) {
        this.mEventName = eventName;
    }
}
