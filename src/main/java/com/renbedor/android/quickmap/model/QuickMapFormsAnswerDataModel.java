/*
 * Holds one answer to a form field: the field id, the field's type and the answer text. All three
 * are fixed at construction and exposed only through getters.
 */
package com.renbedor.android.quickmap.model;

public class QuickMapFormsAnswerDataModel {

    private String mFieldId;
    private String mFieldType;
    private String mAnswer;

    public QuickMapFormsAnswerDataModel(String fieldId, String fieldType, String answer) {
        this.mFieldId = fieldId;
        this.mFieldType = fieldType;
        this.mAnswer = answer;
    }

    public String getFieldId() {
        return mFieldId;
    }

    public String getFieldType() {
        return mFieldType;
    }

    public String getmAnswer() {
        return mAnswer;
    }
}
