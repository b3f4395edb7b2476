/*
 * Holds one video item's ids, name, title, MD5 string, time text, thumbnail bitmap and URL. The
 * constructor sets them and the getters read them back.
 */
package com.renbedor.android.contents.model;

import android.graphics.Bitmap;

public class ContentVideoModel {

    /**
     * Video content to preview
     */

    String mId;
    /**
     * These fields have package access rather than private, so any class in this package can
     * change them after construction.
     */
    String mOnlineId;
    String mName;
    String mTitle;
    String mMd5;
    String mVideoTime;
    Bitmap mThumbNail;
    String mUrl;


    public ContentVideoModel(String id,String oId, String name, String title, String md5, String videoTime, Bitmap thumbnail, String url) {
        mId         = id;
        mOnlineId   = oId;
        mName       = name;
        mTitle      = title;
        mMd5        = md5;
        mVideoTime  = videoTime;
        mThumbNail  = thumbnail;
        mUrl        = url;

    }    public String getId() {
        return mId;
    }
    public String getOnlineId() {
        return mOnlineId;
    }
    public String getName() {
        return mName;
    }
    public String getTitle() {
        return mTitle;
    }
    public String getMd5() {
        return mMd5;
    }
    public String getVideoTime() {
        return mVideoTime;
    }
    /**
     * Returns the same Bitmap reference the constructor received, so changes to that bitmap show
     * through here.
     */
    public Bitmap getmThumbNail() {
        return mThumbNail;
    }
    public String getmUrl() {
        return mUrl;
    }

}
