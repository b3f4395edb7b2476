/*
 * Holds the SQLite table name, its column names and a single create statement for a log of
 * received notifications, with a title, a body and a received datetime. No index or insert string
 * is defined here.
 */
package com.renbedor.android.tablestructures;

public class FirebaseReceivedNotificationsTable {
    public static final String TABLE_NAME                       =   "firebase_received_notifications";
    public static final String COLUMN_ID                        =   "id";
    public static final String COLUMN_NOTIFICATION_TITLE        =   "notification_title";
    public static final String COLUMN_NOTIFICATION_BODY         =   "notification_body";
    public static final String COLUMN_DATETIME_RECEIVED         =   "datetime_received";

    /**
     * AUTOINCREMENT gives each row an id greater than any id used before, even after deletes, so
     * ordering by id follows insertion order. The received datetime is TEXT, so ordering by it is
     * by string.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(" +
            COLUMN_ID                       +" INTEGER PRIMARY KEY AUTOINCREMENT"   +","+
            COLUMN_NOTIFICATION_TITLE       +" TEXT"                                +","+
            COLUMN_NOTIFICATION_BODY        +" TEXT"                                +","+
            COLUMN_DATETIME_RECEIVED        +" TEXT"                                +")";
}
