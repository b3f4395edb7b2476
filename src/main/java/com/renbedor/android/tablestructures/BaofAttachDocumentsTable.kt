/*
 * Holds the names and DDL for baof_attach_documents, with one row per file name under a system_id,
 * a creation date stored as text and an upload flag.
 */
package com.renbedor.android.tablestructures

object BaofAttachDocumentsTable
{
    const val TABLE_NAME = "baof_attach_documents"
    const val COLUMN_ID  = "id"
    const val COLUMN_SYSTEM_ID = "system_id"
    const val COLUMN_FILE_NAME = "file_name"
    const val COLUMN_DATE = "date_created"
    // The stored column is upload_status. It is 0 unless an insert sets it.
    const val COLUMN_UPLOADED_STATUS = "upload_status"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME}" +
            "(${COLUMN_ID} INTEGER PRIMARY KEY," +
            "${COLUMN_SYSTEM_ID} TEXT," +
            "${COLUMN_FILE_NAME} TEXT," +
            "${COLUMN_DATE} TEXT," +
            "${COLUMN_UPLOADED_STATUS} INTEGER DEFAULT 0 )"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX " +
            "ON ${TABLE_NAME}(${COLUMN_ID})"
}
