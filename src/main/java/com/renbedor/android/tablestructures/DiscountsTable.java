/*
 * Defines the SQLite table of discount definitions keyed by online_id. Each row holds a code,
 * name, value with minimum and maximum, several integer flags, a unit of measure, payment type,
 * additional conditions text, start and end dates stored as TEXT, and cumulative months.
 * INSERT_SQL writes all sixteen columns with INSERT OR REPLACE, but in an order that differs from
 * the table's, so callers must bind by the INSERT order.
 */
package com.renbedor.android.tablestructures;

public class DiscountsTable {

    public static final String TABLE_NAME = "discounts";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_VALUE = "value";
    /**
     * Stored as INTEGER, like volume_or_value_based and payment_type.
     */
    public static final String COLUMN_PERCENT_BASED = "percent_based";
    public static final String COLUMN_VALUE_MIN = "value_min";
    public static final String COLUMN_VALUE_MAX = "value_max";
    public static final String COLUMN_VOLUME_OR_VALUE_BASED = "volume_or_value_based";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_PAYMENT_TYPE = "payment_type";
    public static final String COLUMN_ADDITIONAL_CONDITIONS = "additional_conditions";
    /**
     * In INSERT_SQL, start_date is placeholder 14 and end_date is 15. They come after
     * cumulative_months at 12 and per_uom at 13, so binding in table order would put the dates in
     * the wrong columns.
     */
    public static final String COLUMN_START_DATE = "start_date";
    public static final String COLUMN_END_DATE = "end_date";
    public static final String COLUMN_CUMULATIVE_MONTHS = "cumulative_months";
    public static final String COLUMN_PER_UOM = "per_uom";
    /**
     * applied_to_potential is the 16th and last INSERT_SQL placeholder, and additional_conditions
     * is the 11th. In the table, applied_to_potential comes before per_uom, and both are INTEGER
     * DEFAULT 0.
     */
    public static final String COLUMN_APPLIED_TO_POTENTIAL = "applied_to_potential";

    /**
     * The dates are stored as TEXT, so SQLite compares them as strings. IF NOT EXISTS leaves an
     * existing table unchanged even if this column list grows.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_CODE + " TEXT," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_VALUE + " REAL," +
                    COLUMN_PERCENT_BASED + " INTEGER," +
                    COLUMN_VALUE_MIN + " REAL," +
                    COLUMN_VALUE_MAX + " REAL," +
                    COLUMN_VOLUME_OR_VALUE_BASED + " INTEGER," +
                    COLUMN_UOM + " TEXT," +
                    COLUMN_PAYMENT_TYPE + " INTEGER," +
                    COLUMN_ADDITIONAL_CONDITIONS + " TEXT," +
                    COLUMN_START_DATE + " TEXT," +
                    COLUMN_END_DATE + " TEXT," +
                    COLUMN_CUMULATIVE_MONTHS + " INTEGER," +
                    COLUMN_APPLIED_TO_POTENTIAL + " INTEGER DEFAULT 0," +
                    COLUMN_PER_UOM + " INTEGER DEFAULT 0" +
                    ")";

    /**
     * The index orders entries by online_id then code. Because online_id is the primary key,
     * INSERT_SQL's OR REPLACE replaces any row that has the same online_id.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_CODE + ")";

    // SQL insert statements
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_CODE + "," +
            COLUMN_NAME + "," +
            COLUMN_VALUE + "," +
            COLUMN_PERCENT_BASED + "," +
            COLUMN_VALUE_MIN + "," +
            COLUMN_VALUE_MAX + "," +
            COLUMN_VOLUME_OR_VALUE_BASED + "," +
            COLUMN_UOM + "," +
            COLUMN_PAYMENT_TYPE + "," +
            COLUMN_ADDITIONAL_CONDITIONS + "," +

            COLUMN_CUMULATIVE_MONTHS + "," +
            COLUMN_PER_UOM + "," +
            COLUMN_START_DATE + "," +
            COLUMN_END_DATE + "," +
            COLUMN_APPLIED_TO_POTENTIAL + ")" +
            " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
}
