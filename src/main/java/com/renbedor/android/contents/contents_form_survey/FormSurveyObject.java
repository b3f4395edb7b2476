/*
 * Mutable record of one listed form or survey, filled from database rows.
 */
package com.renbedor.android.contents.contents_form_survey;

public class FormSurveyObject {
    public int id;
    public String formId;
    public String title;
    public int numberOfQuestion;
    public boolean signature;
}
