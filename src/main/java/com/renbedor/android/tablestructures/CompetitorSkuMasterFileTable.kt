/*
 * Holds the schema for the competitor SKU master file: 16 TEXT and INTEGER columns describing each
 * product by name, code, principal, company, brand, family, category levels, segments, variant,
 * group code, image path and status. Rows are keyed by online id. Create the table, then the
 * index, and load rows with INSERT_QUERY, which writes every column, so each replace stores a
 * complete row.
 */
package com.renbedor.android.tablestructures

object CompetitorSkuMasterFileTable {

    const val TABLE_NAME = "competitor_sku_masterfiles"

    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_PRINCIPAL_NAME = "principal_name"
    const val COLUMN_COMPANY_ID = "company_id"
    const val COLUMN_BRAND = "brand"
    const val COLUMN_PRODUCT_FAMILY = "product_family"
    const val COLUMN_UNIVERSAL_RETAIL_CATEGORY = "universal_retail_category"
    const val COLUMN_CATEGORY = "category"
    const val COLUMN_SUB_CATEGORY = "sub_category"
    const val COLUMN_SEGMENT_1 = "segment_1"
    const val COLUMN_SEGMENT_2 = "segment_2"
    const val COLUMN_VARIANT = "variant"
    const val COLUMN_PRODUCT_GROUP_CODE = "product_group_code"
    const val COLUMN_IMAGE_PATH = "image_path"
    const val COLUMN_STATUS = "status"

    /**
     * status is TEXT, so filters on it compare strings. online_id as INTEGER PRIMARY KEY is the
     * table's rowid.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_PRODUCT_NAME TEXT," +
            "$COLUMN_PRODUCT_CODE TEXT," +
            "$COLUMN_PRINCIPAL_NAME TEXT," +
            "$COLUMN_COMPANY_ID TEXT," +
            "$COLUMN_BRAND TEXT," +
            "$COLUMN_PRODUCT_FAMILY TEXT," +
            "$COLUMN_UNIVERSAL_RETAIL_CATEGORY TEXT," +
            "$COLUMN_CATEGORY TEXT," +
            "$COLUMN_SUB_CATEGORY TEXT," +
            "$COLUMN_SEGMENT_1 TEXT," +
            "$COLUMN_SEGMENT_2 TEXT," +
            "$COLUMN_VARIANT TEXT," +
            "$COLUMN_PRODUCT_GROUP_CODE TEXT," +
            "$COLUMN_IMAGE_PATH TEXT," +
            "$COLUMN_STATUS TEXT)"

    /**
     * online_id is already the primary key, so the index repeats that uniqueness. IF NOT EXISTS
     * makes reruns a no-op.
     */
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"

    /**
     * All 16 columns are listed in CREATE order, so the bind positions match the column
     * declarations. For example, online_id is 1, product_group_code is 14, image_path is 15 and
     * status is 16. A row with an existing online_id is replaced.
     */
    const val INSERT_QUERY = "INSERT OR REPLACE INTO $TABLE_NAME ($COLUMN_ONLINE_ID,$COLUMN_PRODUCT_NAME,$COLUMN_PRODUCT_CODE,$COLUMN_PRINCIPAL_NAME,$COLUMN_COMPANY_ID,$COLUMN_BRAND,$COLUMN_PRODUCT_FAMILY,$COLUMN_UNIVERSAL_RETAIL_CATEGORY,$COLUMN_CATEGORY,$COLUMN_SUB_CATEGORY,$COLUMN_SEGMENT_1,$COLUMN_SEGMENT_2,$COLUMN_VARIANT,$COLUMN_PRODUCT_GROUP_CODE,$COLUMN_IMAGE_PATH,$COLUMN_STATUS) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
}
