/*
 * Defines the schema for a table that links an operational process id (op_id) and a company to an
 * account classification code, keyed by online_id. It also provides a ready parameterised insert
 * statement that writes rows in the same column order as SQL_CREATE_TABLE.
 */
package com.renbedor.android.tablestructures;

public class OperationalProcessForAccountClassificationsTable {
    public static final String TABLE_NAME = "operational_process_for_account_classifications";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_OP_ID = "op_id";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS operational_process_for_account_classifications_INDEX ON operational_process_for_account_classifications(" + COLUMN_ONLINE_ID + ")";

    /**
     * online_id is INTEGER PRIMARY KEY, so it is the SQLite rowid itself, and binding null to it
     * makes SQLite assign a new id.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS operational_process_for_account_classifications(online_id INTEGER PRIMARY KEY,company_id TEXT,op_id INTEGER,account_classification_code TEXT)";

    /**
     * The four placeholders bind online_id, company_id, op_id and account_classification_code in
     * that order. A row whose online_id already exists is deleted and inserted again, so loading
     * the same rows twice leaves one copy each.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ONLINE_ID + "," +
            COLUMN_COMPANY_ID + "," +
            COLUMN_OP_ID + "," +
            COLUMN_ACCOUNT_CLASSIFICATION_CODE + ") " +
            "VALUES (?, ?, ?, ?)";
}
