/*
 * Defines the SQLite table that pairs a discount code with a principal, keyed by online_id.
 * INSERT_SQL binds three placeholders in the order online_id, principal, discount_code.
 */
package com.renbedor.android.tablestructures;

public class DiscountsPrincipalConditionsTable {

    public static final String TABLE_NAME = "discounts_principal_conditions";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DISCOUNT_CODE = "discount_code";
    /**
     * The principal is bound second in INSERT_SQL, ahead of discount_code, even though it comes
     * third in the table.
     */
    public static final String COLUMN_PRINCIPAL = "principal";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_DISCOUNT_CODE + " TEXT," +
                    COLUMN_PRINCIPAL + " TEXT" +
                    ")";

    /**
     * Since INSERT_SQL uses OR REPLACE, a row whose online_id already exists is deleted and
     * replaced rather than rejected.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_DISCOUNT_CODE + ")";

    // SQL insert statements
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_PRINCIPAL + "," +
            COLUMN_DISCOUNT_CODE + ")" +
            " VALUES (?, ?, ?)";
}
