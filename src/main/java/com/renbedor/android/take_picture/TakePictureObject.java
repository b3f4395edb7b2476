/*
 * Plain holder for one visit picture, with its branch, note, bitmap, file name and date-time
 * string. The database model fills it from query rows or from a newly saved image, and the
 * adapters and dialogs read it back.
 */
package com.renbedor.android.take_picture;

import android.graphics.Bitmap;

import com.renbedor.android.util.DateTimeUtils;

public class TakePictureObject {
    private String branchCode;
    private String branchName;
    private String pictureNotes;
    private Bitmap visitPicture;
    private String fileName;
    private String dateTime;
    /**
     * String fields start empty and dateTime starts at the current time, so a fresh object has no
     * null strings. The bitmap stays null until it is set, and the setters accept null values
     * coming from the database.
     */
    public TakePictureObject(){
        branchCode = "";
        branchName = "";
        pictureNotes = "";
        fileName = "";
        dateTime = DateTimeUtils.getDateTime();
    }

    protected String getBranchCode() {
        return branchCode;
    }

    protected void setBranchCode(String code) {
        this.branchCode = code;
    }

    protected String getBranchName() {
        return branchName;
    }

    protected void setBranchName(String name) {
        this.branchName = name;
    }

    protected String getPictureNotes() {
        return pictureNotes;
    }

    protected void setPictureNotes(String notes) {
        this.pictureNotes = notes;
    }

    protected Bitmap getVisitPicture() {
        return visitPicture;
    }

    protected void setVisitPicture(Bitmap picture) {
        this.visitPicture = picture;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
