/*
 * Immutable row data for a numeric standard in the summary: all eight fields are final and set
 * once by the constructor. The number adapter parses score, value, answered score and answered
 * value with Double.parseDouble, so each must be non-null and numeric, for example "3" or "2.75".
 */
package com.renbedor.android.fieldexecutionperformance.model;

public class FieldExecutionPerformanceSummaryNumberModel {

    private final String number;
    private final String score;
    private final String value;
    private final String standardName;
    /**
     * The only int field; the other fields are strings, and the number adapter never reads this
     * one.
     */
    private final int standardId;
    private final String answeredScore;
    private final String answeredValue;
    private final String description;

    public FieldExecutionPerformanceSummaryNumberModel(String number, String score, String value, String standardName, int standardId, String answeredScore, String answeredValue, String description) {
        this.number = number;
        this.score = score;
        this.value = value;
        this.standardName = standardName;
        this.standardId = standardId;
        this.answeredScore = answeredScore;
        this.answeredValue = answeredValue;
        this.description = description;
    }

    public String getNumber() {
        return number;
    }

    public String getScore() {
        return score;
    }

    public String getValue() {
        return value;
    }

    public String getStandardName() {
        return standardName;
    }

    public int getStandardId() {
        return standardId;
    }

    public String getAnsweredScore() {
        return answeredScore;
    }

    public String getAnsweredValue() {
        return answeredValue;
    }

    public String getDescription() {
        return description;
    }
}
