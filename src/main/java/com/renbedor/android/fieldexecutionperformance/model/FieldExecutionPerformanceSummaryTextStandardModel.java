/*
 * Immutable pairing of a standard's id, code and name with the free text entered for it; every
 * field is set once in the constructor. The text adapter reads only the name and the text.
 */
package com.renbedor.android.fieldexecutionperformance.model;

public class FieldExecutionPerformanceSummaryTextStandardModel {
    private String mStandardId;
    private String mStandardCode;
    private String mStandardName;
    private String mText;

    public FieldExecutionPerformanceSummaryTextStandardModel(String standardId, String standardCode, String standardName, String text) {
        mStandardId = standardId;
        mStandardCode = standardCode;
        mStandardName = standardName;
        mText = text;
    }

    public String getStandardId() {
        return mStandardId;
    }

    public String getStandardCode() {
        return mStandardCode;
    }

    public String getStandardName() {
        return mStandardName;
    }

    public String getText() {
        return mText;
    }
}
