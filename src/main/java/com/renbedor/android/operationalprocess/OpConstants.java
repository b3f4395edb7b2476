/*
 * Holds shared integer codes for the operational process feature: three OP_ kinds, three
 * TYPE_DURING_ contexts, and the request code for adding a note.
 */
package com.renbedor.android.operationalprocess;

public class OpConstants {
    public static final int OP_USER = 0;
    public static final int OP_ACCOUNT_CLASSIFICATION = 1;
    public static final int OP_ACCOUNT_CLASSIFICATION_GROUP = 2;

    public static final int TYPE_DURING_FIELD_WORK = 1;
    public static final int TYPE_DURING_VISIT = 2;
    public static final int TYPE_DURING_ENGAGEMENT = 3;

    public static final int REQUEST_CODE_ADD_NOTE = 1;
}
