/*
 * Holds the table name, column names and SQL text for the upsell_activity table, so that schema
 * creation and row writes use one set of names. SQL_CREATE_TABLE builds the table, and
 * SQL_INSERT_OR_REPLACE fills it by binding nine positional values.
 */
package com.renbedor.android.tablestructures

/**
 * Database structure for upsell activities.
 */
object UpsellActivityTable {
    const val TABLE_NAME = "upsell_activity"

    const val COLUMN_ONLINE_ID = "id"
    /**
     * unique_id, not id, is the primary key, so rows are matched on it; id carries no constraint
     * and can repeat or be null.
     */
    const val COLUMN_UNIQUE_ID = "unique_id"
    const val COLUMN_UPSELL_ACTIVITY_TYPE = "upsell_activity_type"
    const val COLUMN_NAME = "name"
    const val COLUMN_DESCRIPTION = "description"
    const val COLUMN_EFFECTIVE_START_DATE = "effective_start_date"
    const val COLUMN_EFFECTIVE_END_DATE = "effective_end_date"
    const val COLUMN_IMAGE_OR_VIDEO_PATH = "image_or_video_path"
    const val COLUMN_STATUS = "status"

    const val SQL_CREATE_TABLE = """
        CREATE TABLE IF NOT EXISTS $TABLE_NAME (
            $COLUMN_ONLINE_ID INTEGER,
            $COLUMN_UNIQUE_ID TEXT PRIMARY KEY,
            $COLUMN_UPSELL_ACTIVITY_TYPE TEXT,
            $COLUMN_NAME TEXT,
            $COLUMN_DESCRIPTION TEXT,
            $COLUMN_EFFECTIVE_START_DATE TEXT,
            $COLUMN_EFFECTIVE_END_DATE TEXT,
            $COLUMN_IMAGE_OR_VIDEO_PATH TEXT,
            $COLUMN_STATUS TEXT
        )
    """

    /**
     * Because unique_id is the primary key, inserting a row whose unique_id already exists deletes
     * the old row and writes the new one. The nine placeholders bind in the column order listed
     * here.
     */
    const val SQL_INSERT_OR_REPLACE = """
        INSERT OR REPLACE INTO $TABLE_NAME (
            $COLUMN_ONLINE_ID,
            $COLUMN_UNIQUE_ID,
            $COLUMN_UPSELL_ACTIVITY_TYPE,
            $COLUMN_NAME,
            $COLUMN_DESCRIPTION,
            $COLUMN_EFFECTIVE_START_DATE,
            $COLUMN_EFFECTIVE_END_DATE,
            $COLUMN_IMAGE_OR_VIDEO_PATH,
            $COLUMN_STATUS
        ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
    """
}
