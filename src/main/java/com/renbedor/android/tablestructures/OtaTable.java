/*
 * Names the ota table and its columns, and gives the statements that create it and a unique index
 * on id. Each row holds a name, version name, description, uploader, release date and last
 * download time.
 */
package com.renbedor.android.tablestructures;

public class OtaTable {
    public static final String TABLE_NAME = "ota";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_VERSION_NAME = "version_name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_UPLOADED_BY = "uploaded_by";
    public static final String COLUMN_RELEASED_DATE = "released_date";
    public static final String COLUMN_LAST_DOWNLOAD_TIME = "last_download_time";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ota_INDEX ON ota(" + COLUMN_ID + ")";

    /**
     * Unlike most online_id columns in this package, this one is INTEGER; dates and times are
     * TEXT, and their order depends on the string format used to store them.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ota(id INTEGER PRIMARY KEY,online_id INTEGER,name TEXT,version_name TEXT,description TEXT,uploaded_by TEXT,released_date TEXT,last_download_time TEXT)";

}
