/*
 * Holds the SQL text and column names for the inventory count header table, with one row per count
 * keyed by unique_id. Each row carries account, branch, user, company, visit and upload-state
 * values. SQL_CREATE_TABLE and SQL_CREATE_UNIQUE_INDEX set the table up, and INSERT_SQL writes
 * rows into it. The rename, copy and drop statements rebuild the table so that it keeps only one
 * row per unique_id.
 */
package com.renbedor.android.tablestructures;

/**
 * This class is used to persist the inventory count account information
 */
public class InventoryCountInfoTable {

    public static final String TABLE_NAME = "inventory_count_informations";
    public static final String UNIQUE_ID = "unique_id";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String ACCOUNT_CODE = "account_code";
    public static final String BRANCH_NAME = "branch_name";
    public static final String BRANCH_CODE = "branch_code";
    public static final String VISIT_ID = "visit_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_FNAME = "user_fname";
    public static final String USER_LNAME = "user_lname";
    public static final String COMPANY_ID = "company_id";
    public static final String DATE_CREATED = "date_created";
    public static final String USER_PIN = "user_pin";
    public static final String USER_ID = "user_id";
    public static final String THIRD_PARTY_USER_PIN_ID = "user_pin_id";
    public static final String THIRD_PARTY_USER_PIN_NAME = "user_pin_name";

    /**
     * Upload flag column, holding NOT_UPLOADED_STAT (0) or UPLOADED_STAT (1); the create statement
     * gives it no default.
     */
    public static final String UPLOADED = "uploaded";
    public static final int NOT_UPLOADED_STAT = 0;
    public static final int UPLOADED_STAT = 1;


    /**
     * Binds twelve values in the listed order, so placeholder 1 is unique_id, 11 is uploaded and
     * 12 is visit_id. REPLACE only takes effect once the unique index on unique_id exists: a
     * second insert with the same unique_id then deletes the earlier row first, while without the
     * index each call adds a row.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO "+TABLE_NAME+
            "("+UNIQUE_ID+","+ACCOUNT_NAME+","+ACCOUNT_CODE+","+BRANCH_NAME+","+BRANCH_CODE+","+USER_NAME+","+USER_FNAME+","+USER_LNAME+","+
            COMPANY_ID+","+DATE_CREATED+","+UPLOADED+","+VISIT_ID+") VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+
            TABLE_NAME+"("+UNIQUE_ID+" TEXT, "+ACCOUNT_NAME+" TEXT, "+ACCOUNT_CODE+" TEXT, "+BRANCH_NAME+
            " TEXT, "+BRANCH_CODE+" TEXT, "+USER_NAME+" TEXT, "+USER_FNAME+
            " TEXT, "+USER_LNAME+" TEXT, "+COMPANY_ID+" TEXT, "+DATE_CREATED+" TEXT," + THIRD_PARTY_USER_PIN_ID + " INTEGER," + THIRD_PARTY_USER_PIN_NAME + " TEXT," + USER_PIN + " INTEGER," + USER_ID + " INTEGER," + UPLOADED + " INTEGER," + VISIT_ID + " TEXT)";

    /**
     * Creation fails if the table already holds two rows with the same unique_id, which is why the
     * rebuild copies grouped rows.
     */
    public static final String SQL_CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS idx_inventory_unique_id ON " + TABLE_NAME + "(" + UNIQUE_ID + ")";


    /**
     * Starts the rebuild and must run before SQL_CREATE_TABLE, because that statement does nothing
     * while a table with this name exists.
     */
    public static final String SQL_RENAME_OLD_TABLE = "ALTER TABLE " + TABLE_NAME + " RENAME TO " + TABLE_NAME + "_old;";

    /**
     * Copies one row per unique_id from the renamed table; for example, old rows with ids A, A and
     * B become two rows, and the query does not fix which A row's other values survive. Columns
     * not listed, such as user_pin and user_id, are left NULL.
     */
    public static final String SQL_COPY_DATA_REMOVE_DUPLICATES = "INSERT INTO " + TABLE_NAME + " (" + UNIQUE_ID + "," + ACCOUNT_NAME + "," + ACCOUNT_CODE + "," + BRANCH_NAME + "," +
            BRANCH_CODE + "," + USER_NAME + "," + USER_FNAME + "," + USER_LNAME + "," + COMPANY_ID + "," + DATE_CREATED + "," + UPLOADED + "," + VISIT_ID + ") " +
            "SELECT " + UNIQUE_ID + "," + ACCOUNT_NAME + "," + ACCOUNT_CODE + "," + BRANCH_NAME + "," + BRANCH_CODE + "," + USER_NAME + "," + USER_FNAME + "," +
            USER_LNAME + "," + COMPANY_ID + "," + DATE_CREATED + "," + UPLOADED + "," + VISIT_ID + " FROM " + TABLE_NAME + "_old " + "GROUP BY " + UNIQUE_ID + ";";

    /**
     * Runs after the copy, since dropping the renamed table first would lose its rows.
     */
    public static final String SQL_DROP_OLD_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME + "_old;";

}
