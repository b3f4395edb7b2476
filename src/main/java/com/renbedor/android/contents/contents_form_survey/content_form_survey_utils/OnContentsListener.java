package com.renbedor.android.contents.contents_form_survey.content_form_survey_utils;

/**
 * Callbacks from a question input to its owner: one when a choice is checked, one when text
 * changes.
 */
public interface OnContentsListener {

    /**
     *
     * @param choice the checked choice
     */
    void setOnCheckListener(String choice);

    /**
     *
     * @param text the changed text
     *
     */
    void setOnTextChangeListener(String text);
}
