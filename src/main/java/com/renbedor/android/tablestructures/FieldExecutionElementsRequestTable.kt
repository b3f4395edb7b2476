package com.renbedor.android.tablestructures

object FieldExecutionElementsRequestTable {
    const val TABLE_NAME = "field_execution_element_request"
    const val COLUMN_ID = "id"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_ITEM_CODE = "item_code"
    const val COLUMN_FORM_ID = "form_id"
    const val COLUMN_ELEMENT_ID = "element_id"
    const val COLUMN_ELEMENT_CODE = "element_code"
    const val COLUMN_STANDARD_CODE = "standard_code"
    const val COLUMN_REQUEST_TYPE = "request_type"
    const val COLUMN_DATE = "date"
    const val COLUMN_UPLOADED = "uploaded"
    const val COLUMN_VISIT_ID = "visit_id"
    const val COLUMN_AUTO_GENERATED_ID = "auto_generated_id"

    /**
     * The table's column order differs from the declarations: auto_generated_id and visit_id come
     * right after id. This matters only to code that reads columns by position. request_type and
     * uploaded both become 0 when an insert omits them.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_AUTO_GENERATED_ID TEXT," +
            "$COLUMN_VISIT_ID TEXT,$COLUMN_ACCOUNT_CODE TEXT,$COLUMN_BRANCH_CODE TEXT,$COLUMN_PRODUCT_NAME TEXT," +
            "$COLUMN_ITEM_CODE TEXT," +
            "$COLUMN_FORM_ID TEXT," +
            "$COLUMN_ELEMENT_ID TEXT," +
            "$COLUMN_ELEMENT_CODE TEXT," +
            "$COLUMN_STANDARD_CODE TEXT," +
            "$COLUMN_REQUEST_TYPE INTEGER DEFAULT 0," +
            "$COLUMN_DATE TEXT," +
            "$COLUMN_UPLOADED INTEGER DEFAULT 0)"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
