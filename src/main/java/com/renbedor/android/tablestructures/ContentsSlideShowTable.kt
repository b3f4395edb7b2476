/*
 * Names the SQLite table for slideshow entries, each with a slideshow id, title, type and URL, and
 * gives the SQL to create it, index it by id and insert into it.
 */
package com.renbedor.android.tablestructures

object ContentsSlideShowTable {
    const val TABLE_NAME = "contents_slideshow"
    const val COLUMN_ID = "id"
    const val COLUMN_SLIDESHOW_ID = "slideshow_id"
    const val COLUMN_SLIDESHOW_TITLE = "title"
    const val COLUMN_SLIDESHOW_TYPE = "type"
    const val COLUMN_URL = "url"
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_SLIDESHOW_ID TEXT," +
            "$COLUMN_SLIDESHOW_TITLE TEXT," +
            "$COLUMN_SLIDESHOW_TYPE TEXT," +
            "$COLUMN_URL TEXT )"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON "+TABLE_NAME +"(id)"

    /**
     * id is not in the column list, so SQLite assigns it. The four placeholders bind slideshow_id,
     * title, type and url in that order.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_SLIDESHOW_ID,$COLUMN_SLIDESHOW_TITLE,$COLUMN_SLIDESHOW_TYPE,$COLUMN_URL) VALUES(?,?,?,?)"
}
