/*
 * Defines the SQLite table linking an fdc_id to a principal name and code, with an upload flag,
 * plus its create and index SQL.
 */
package com.renbedor.android.tablestructures

object FdcPrincipalSaveTable {
    const val TABLE_NAME = "fdc_principal_save"
    const val COLUMN_ID = "id"
    const val COLUMN_FDC_ID = "fdc_id"
    const val COLUMN_PRINCIPAL_NAME = "principal_name"
    const val COLUMN_PRINCIPAL_CODE = "principal_code"
    const val COLUMN_UPLOAD = "upload"

    /**
     * upload defaults to 0 when an insert leaves it out. The extra space before INTEGER is
     * harmless.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_FDC_ID TEXT,$COLUMN_PRINCIPAL_NAME TEXT,$COLUMN_PRINCIPAL_CODE TEXT,$COLUMN_UPLOAD  INTEGER DEFAULT 0)"

    const val CREATE_UNIQUE_INDEX ="CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
