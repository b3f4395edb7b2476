/*
 * Serializable, read-only record of one answered text standard: its id, code, name and the entered
 * text. All are set once in the constructor.
 */
package com.renbedor.android.fieldexecutionv2.model;

import java.io.Serializable;

public class AnsweredTextStandardModel implements Serializable {
    private String mStandardId, mStandardCode, mStandardName;
    private String mText;

    /**
     * The parameter order is id, code, name, text, which differs from the number model, where the
     * code comes last.
     */
    public AnsweredTextStandardModel(String standardId, String standardCode,
                                     String standardName, String text) {
        this.mStandardId = standardId;
        this.mStandardCode = standardCode;
        this.mStandardName = standardName;
        this.mText = text;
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
