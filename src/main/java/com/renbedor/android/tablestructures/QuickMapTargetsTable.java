/*
 * Defines the SQLite table of yearly targets: each row holds an online_id, a year and one text
 * value for each month from January to December. No index or insert statement is defined in this
 * class.
 */
package com.renbedor.android.tablestructures;

public class QuickMapTargetsTable {
    public static final String TABLE_NAME = "quick_map_targets";
    public static final String COLUMN_ID = "id";
    /**
     * online_id is a plain INTEGER with no unique constraint, so the same online_id can appear on
     * several rows, each with its own id.
     */
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_YEAR = "year";
    /**
     * The month columns are upper case, but SQLite matches identifiers without regard to case, so
     * jan and JAN name the same column.
     */
    public static final String COLUMN_JAN = "JAN";
    public static final String COLUMN_FEB = "FEB";
    public static final String COLUMN_MAR = "MAR";
    public static final String COLUMN_APR = "APR";
    public static final String COLUMN_MAY = "MAY";
    public static final String COLUMN_JUN = "JUN";
    public static final String COLUMN_JUL = "JUL";
    public static final String COLUMN_AUG = "AUG";
    public static final String COLUMN_SEP = "SEP";
    public static final String COLUMN_OCT = "OCT";
    public static final String COLUMN_NOV = "NOV";
    public static final String COLUMN_DEC = "DEC";


    /**
     * The month values are TEXT, so a stored 1500 reads back as "1500", and sorting or MAX
     * compares characters, ranking "900" above "1500"; cast to a number before any arithmetic.
     * year is declared last, after DEC, which matters for reading a SELECT * result by position.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
            +QuickMapTargetsTable.COLUMN_ID+" INTEGER PRIMARY KEY,"
            +QuickMapTargetsTable.COLUMN_ONLINE_ID+" INTEGER,"
            +QuickMapTargetsTable.COLUMN_JAN+" TEXT,"
            +QuickMapTargetsTable.COLUMN_FEB+" TEXT,"
            +QuickMapTargetsTable.COLUMN_MAR+" TEXT,"
            +QuickMapTargetsTable.COLUMN_APR+" TEXT,"
            +QuickMapTargetsTable.COLUMN_MAY+" TEXT,"
            +QuickMapTargetsTable.COLUMN_JUN+" TEXT,"
            +QuickMapTargetsTable.COLUMN_JUL+" TEXT,"
            +QuickMapTargetsTable.COLUMN_AUG+" TEXT,"
            +QuickMapTargetsTable.COLUMN_SEP+" TEXT,"
            +QuickMapTargetsTable.COLUMN_OCT+" TEXT,"
            +QuickMapTargetsTable.COLUMN_NOV+" TEXT,"
            +QuickMapTargetsTable.COLUMN_DEC+" TEXT,"
            +QuickMapTargetsTable.COLUMN_YEAR+" TEXT)";
}
