/*
 * String keys for the extras that the audience list writes into the activity's result intent when
 * a person is picked.
 */
package com.renbedor.android.widgets.AudienceSelection;

public class AudienceConstants{
    public static final String KEY_FULL_NAME = "full_name";
    public static final String KEY_CONTACT = "contact";
    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_BRANCH_CODE = "branch_code";
    public static final String KEY_BRANCH_ID = "branch_id";
}
