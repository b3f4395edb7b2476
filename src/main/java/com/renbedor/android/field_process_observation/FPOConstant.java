/*
 * Shared result codes, display format strings and key names. For example,
 * String.format(PERCENTAGE, 85) gives "85%", because %% prints a literal percent sign.
 */
package com.renbedor.android.field_process_observation;

public class FPOConstant {
    public static final int CODE_FORM_CREATE_SUCCESS = 1;
    public static final int CODE_ANSWERED_FORM = 2;
    public static final String SCORE = "Score: %s";
    public static final String PERFECT_SCORE = "Perfect Score: %s";
    public static final String PERCENTAGE = "%s%%";
    public static final String KEY_NAME = "name";
    public static final String KEY_FORMS = "form";
    public static final String KEY_ID = "id";
}
