/*
 * Defines user_expenses_temp, which has the columns of user_expenses minus mileage_unique_id,
 * datetime and location, with a unique index on id.
 */
package com.renbedor.android.tablestructures;

public class UserExpenseTempTable {
    public static final String TABLE_NAME = "user_expenses_temp";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_USER_EXPENSE_UNIQUE = "user_expense_unique_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USERNAME = "user_name";
    public static final String COLUMN_EXPENSE_NAME = "expense_name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_VENDOR = "vendor";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_OR_NUMBER = "or_number";
    public static final String COLUMN_OR_DATE = "or_date";
    public static final String COLUMN_PAYMENT_TYPE = "payment_type";
    public static final String COLUMN_GAS_LITER_AMOUNT = "gas_liter_amount";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_UPLOADED = "uploaded";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER UNIQUE, " +
                    COLUMN_USER_EXPENSE_UNIQUE + " TEXT, " +
                    COLUMN_USER_ID + " TEXT, " +
                    COLUMN_USERNAME + " TEXT, " +
                    COLUMN_EXPENSE_NAME + " TEXT, " +
                    COLUMN_DESCRIPTION + " REAL, " +
                    COLUMN_VENDOR + " TEXT, " +
                    COLUMN_DATE + " TEXT, " +
                    COLUMN_AMOUNT + " DOUBLE, " +
                    COLUMN_OR_NUMBER + " TEXT, " +
                    COLUMN_OR_DATE + " TEXT, " +
                    COLUMN_PAYMENT_TYPE + " TEXT, " +
                    COLUMN_GAS_LITER_AMOUNT + " DOUBLE, " +
                    COLUMN_COMPANY_ID + " TEXT, "+
                    COLUMN_UPLOADED + " INTEGER DEFAULT 0)";

    /**
     * The index name user_expenses_temp_INDEX differs from the main table's. SQLite index names
     * are shared across the whole database, so the two must differ for both indexes to exist.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
