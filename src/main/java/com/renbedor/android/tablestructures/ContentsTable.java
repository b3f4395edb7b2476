/*
 * Defines the local contents table, which holds content metadata such as name, title, page count,
 * URL, checksum, type, validity window and position, plus a local download flag. INSERT_QUERY
 * writes the synced fields with a column list. SQL_CREATE_TABLE and CREATE_UNIQUE_INDEX set up the
 * table and an index on its local id.
 */
package com.renbedor.android.tablestructures;

public class ContentsTable {

    public static final String TABLE_NAME = "contents";

    public static final String COLUMN_ONLINE_ID = "online_id";
    /**
     * Local primary key, separate from online_id; online_id is stored as TEXT in this table.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PAGES = "pages";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_THUMBNAIL = "thumbnail";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_MD5 = "md5";
    /**
     * Neither is_downloaded nor thumbnail appears in INSERT_QUERY, so rows it inserts leave them
     * NULL; a replace removes the old row, so any earlier values are lost too.
     */
    public static final String COLUMN_IS_DOWNLOADED = "is_downloaded";
    public static final String COLUMN_DATE_MODIFIED = "date_modified";
    public static final String COLUMN_NON_USER_ASSIGNMENT = "non_user_assignment";
    public static final String COLUMN_VALIDITY_START = "validity_start";
    public static final String COLUMN_VALIDITY_END = "validity_end";
    public static final String COLUMN_POSITION = "position";

    /**
     * The placeholders bind in the listed order, not the table's: 1 online_id, 2 name, 3 title, 4
     * date_modified, 5 md5, 6 type, 7 pages, 8 non_user_assignment, 9 validity_start, 10
     * validity_end, 11 url, 12 position. id is not listed, so SQLite assigns it as a new rowid.
     */
    public static final String INSERT_QUERY =
            "INSERT OR REPLACE INTO " + TABLE_NAME + " (" +
                    COLUMN_ONLINE_ID + "," +
                    COLUMN_NAME + "," +
                    COLUMN_TITLE + "," +
                    COLUMN_DATE_MODIFIED + "," +
                    COLUMN_MD5 + "," +
                    COLUMN_TYPE + "," +
                    COLUMN_PAGES + "," +
                    COLUMN_NON_USER_ASSIGNMENT + "," +
                    COLUMN_VALIDITY_START + "," +
                    COLUMN_VALIDITY_END + "," +
                    COLUMN_URL + "," +
                    COLUMN_POSITION +
                    ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * non_user_assignment is the only column with a default (0), which applies only to inserts
     * that leave it out; INSERT_QUERY always supplies it.
     */
    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ONLINE_ID + " TEXT," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_TITLE + " TEXT," +
                    COLUMN_PAGES + " TEXT," +
                    COLUMN_URL + " TEXT," +
                    COLUMN_THUMBNAIL + " TEXT," +
                    COLUMN_TYPE + " TEXT," +
                    COLUMN_MD5 + " TEXT," +
                    COLUMN_NON_USER_ASSIGNMENT + " INTEGER DEFAULT 0," +
                    COLUMN_IS_DOWNLOADED + " TEXT," +
                    COLUMN_DATE_MODIFIED + " TEXT," +
                    COLUMN_VALIDITY_START + " TEXT," +
                    COLUMN_VALIDITY_END + " TEXT," +
                    COLUMN_POSITION + " TEXT" +
            ")";

    /**
     * Builds contents_INDEX on id, which is already unique as the INTEGER PRIMARY KEY.
     */
    public static final String CREATE_UNIQUE_INDEX =

            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + "INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
