/*
 * Holds the id and name of a required form; both are set once in the constructor and are only read
 * afterwards.
 */
package com.renbedor.android.quickmap.model;

public class RequiredFormModel {
    private String mFormId;
    private String mFormName;

    public RequiredFormModel(String formId, String formName) {
        this.mFormId = formId;
        this.mFormName = formName;
    }

    public String getFormId() {
        return mFormId;
    }

    public String getFormName() {
        return mFormName;
    }
}
