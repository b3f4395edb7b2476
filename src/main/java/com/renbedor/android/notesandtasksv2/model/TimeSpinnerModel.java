/*
 * Holds a part-of-day label and a time string, both set only in the constructor and read back
 * through getters.
 */
package com.renbedor.android.notesandtasksv2.model;

public class TimeSpinnerModel {
    private String mPartOfTheDay, mTime;

    public TimeSpinnerModel(String partOfTheDay, String time) {
        mPartOfTheDay = partOfTheDay;
        mTime = time;
    }

    public String getPartOfTheDay() {
        return mPartOfTheDay;
    }

    public String getTime() {
        return mTime;
    }
}
