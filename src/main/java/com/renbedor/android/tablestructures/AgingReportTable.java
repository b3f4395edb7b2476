/*
 * Defines a SQLite table holding aging rows keyed by an online id. Each row splits amounts into
 * current, 1–30, 31–60, 61–90 and 91-and-over buckets and also stores a total, an available credit
 * line, payment terms, a tax rate, a bounced-check count and an oldest AR value. The create and
 * unique-index statements are both guarded by IF NOT EXISTS.
 */
package com.renbedor.android.tablestructures;

public class AgingReportTable {
    /**
     * The Java name and the stored name differ: COLUMN_ID refers to online_id, which is this
     * table's INTEGER PRIMARY KEY.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_CURRENT = "current";
    public static final String COLUMN_AMOUNT_1_30 = "amount_1_30";
    public static final String COLUMN_AMOUNT_31_60 = "amount_31_60";
    public static final String COLUMN_AMOUNT_61_90 = "amount_61_90";
    public static final String COLUMN_AMOUNT_91_OVER = "amount_91_over";
    public static final String COLUMN_TOTAL_AR_AMOUNT = "total_ar_amount";
    public static final String COLUMN_AVAILABLE_CREDIT_LINE = "available_credit_line";
    /**
     * COLUMN_PERMIT_TERMS_CODE likewise refers to the column payment_terms_code. Writing SQL
     * through the constant keeps the string right.
     */
    public static final String COLUMN_PERMIT_TERMS_CODE = "payment_terms_code";
    public static final String COLUMN_NO_OF_DAYS_PAYMENT_TERMS = "no_of_days_payment_terms";
    public static final String COLUMN_TAX_RATE = "tax_rate";
    public static final String COLUMN_NO_BOUNCED_CHECK = "no_bounce_check";
    public static final String COLUMN_OLDEST_AR = "oldest_ar";
    public static final String TABLE_NAME = "aging_report";

    /**
     * Money columns are DOUBLE, which SQLite treats as REAL. Amounts are binary floating point, so
     * sums can show tiny rounding differences. The day count, bounced-check count and oldest AR
     * are INTEGER.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY,"+
            COLUMN_UNIQUE_ID + " TEXT," +
            COLUMN_ACCOUNT_CODE + " TEXT," +
            COLUMN_ACCOUNT_NAME + " TEXT," +
            COLUMN_CURRENT + " DOUBLE," +
            COLUMN_AMOUNT_1_30 + " DOUBLE," +
            COLUMN_AMOUNT_31_60 + " DOUBLE," +
            COLUMN_AMOUNT_61_90+ " DOUBLE," +
            COLUMN_AMOUNT_91_OVER + " DOUBLE," +
            COLUMN_TOTAL_AR_AMOUNT + " DOUBLE," +
            COLUMN_AVAILABLE_CREDIT_LINE + " DOUBLE," +
            COLUMN_PERMIT_TERMS_CODE + " TEXT," +
            COLUMN_NO_OF_DAYS_PAYMENT_TERMS + " INTEGER," +
            COLUMN_TAX_RATE + " DOUBLE," +
            COLUMN_NO_BOUNCED_CHECK + " INTEGER," +
            COLUMN_OLDEST_AR + " INTEGER)";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ID+")";
}
