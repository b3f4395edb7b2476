/*
 * Serializable, read-only record of one answered number standard: id, name, code, score, value,
 * number input and selection flag. Every field is set once in the constructor and has no setter.
 */
package com.renbedor.android.fieldexecutionv2.model;

import java.io.Serializable;

public class AnsweredNumberStandardModel implements Serializable {
    private String mStandardId, mStandardName, mStandardCode;
    private double mScore, mValue, mNumberInput;
    private boolean mSelected;

    /**
     * standardCode is the last parameter, after isSelected, not next to the id and name. Callers
     * must keep this order.
     */
    public AnsweredNumberStandardModel(String standardId, String standardName, double score,
                                       double value, double numberInput, boolean isSelected, String standardCode) {
        this.mStandardId = standardId;
        this.mStandardName = standardName;
        this.mScore = score;
        this.mValue = value;
        this.mSelected = isSelected;
        this.mNumberInput = numberInput;
        this.mStandardCode = standardCode;
    }

    public String getmStandardId() {
        return mStandardId;
    }

    public String getStandardCode() {
        return mStandardCode;
    }

    public String getmStandardName() {
        return mStandardName;
    }

    public boolean ismSelected() {
        return mSelected;
    }

    public double getmValue() {
        return mValue;
    }

    public double getmScore() {
        return mScore;
    }

    public double getmNumberInput() {
        return mNumberInput;
    }
}
