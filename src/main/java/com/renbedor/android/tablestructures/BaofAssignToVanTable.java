/*
 * Defines the name, columns and create statement of a SQLite table of van assignment records keyed
 * by an integer id. No insert statement is given here, so writes are built from these constants.
 */
package com.renbedor.android.tablestructures;

@SuppressWarnings("HardCodedStringLiteral")
public class BaofAssignToVanTable {
    public static final String TABLE_NAME = "baof_assign_to_van";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SYSTEM_ID = "system_id";
    public static final String COLUMN_VISIT_NUMBER = "visit_number";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_VAN_USERNAME = "van_username";
    public static final String COLUMN_TRUCK_PLATE_NUMBER = "truck_plate_number";
    public static final String COLUMN_DATE_REQUESTED = "date_requested";
    public static final String COLUMN_UPLOAD = "upload";

    /**
     * id is INTEGER PRIMARY KEY, so it aliases the rowid. When an insert leaves it out, SQLite
     * assigns the next value.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +TABLE_NAME+" " +
            "("+COLUMN_ID+ " INTEGER PRIMARY KEY, "
            +COLUMN_SYSTEM_ID+" TEXT,"
            +COLUMN_VISIT_NUMBER+" TEXT,"
            +COLUMN_USERNAME +" TEXT,"
            +COLUMN_VAN_USERNAME +" TEXT,"
            +COLUMN_TRUCK_PLATE_NUMBER +" TEXT,"
            +COLUMN_DATE_REQUESTED +" TEXT,"
            +COLUMN_UPLOAD +" INTEGER)";
}
