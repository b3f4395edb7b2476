/*
 * Holds extra keys shared between the coaching summary screens, plus one number format.
 */
package com.renbedor.android.fieldcoachingsummary;

import java.text.DecimalFormat;

public class FCSConstants {
    public static final String KEY_BRANCH_ID = "branch_id";
    public static final String KEY_OP_ID = "op_id";
    public static final String KEY_OP_NAME = "op_name";
    public static final String KEY_SESSION_ID = "session_id";

    /**
     * Groups thousands with commas and keeps at most two decimals, dropping trailing zeros, so
     * 1234.5 prints as "1,234.5".
     */
    public static final DecimalFormat TWO_DECIMAL_AND_COMMA_FORMATTER = new DecimalFormat("#,###.##");
}
