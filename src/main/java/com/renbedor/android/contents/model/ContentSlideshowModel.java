/*
 * Holds a slideshow item's id, online id, name, title and page count. The values are set only by
 * the constructor and read back through getters, and the class has no setters.
 */
package com.renbedor.android.contents.model;

public class ContentSlideshowModel {

    /**
     * Content to preview
     */

    private String mId;
    private String mOnlineId;
    private String mName;
    private String mTitle;
    private int    mPagesCount;


    public ContentSlideshowModel(String id, String oId, String name, String title, int pagesCount) {
        mId         = id;
        mOnlineId   = oId;
        mName       = name;
        mTitle      = title;
        mPagesCount = pagesCount;

    }
    public String getId() {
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
    /**
     * Returns the page count given to the constructor unchanged; no range check is made, so zero
     * or a negative count comes back as given.
     */
    public int getPageCount() {
        return mPagesCount;
    }
}
