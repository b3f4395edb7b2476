/*
 * Names the pg_products table, which links a product group (by id and code) to a product (by id
 * and item code) per company, with a deleted status and created and modified stamps. It also gives
 * the statements that create the table and its unique index.
 */
package com.renbedor.android.tablestructures;

public class PgProductsTable {

    public static final String TABLE_NAME = "pg_products";

    /**
     * COLUMN_ID maps to the online_id column, which is INTEGER PRIMARY KEY, so this value is the
     * rowid and must differ between rows.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_PRODUCT_GROUP_ID = "product_group_id";
    public static final String COLUMN_PRODUCT_ID = "product_id";
    public static final String COLUMN_ITEM_CODE = "item_code";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_PRODUCT_GROUP_CODE = "product_group_code";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS pg_products_INDEX ON pg_products(" + COLUMN_ID + ")";
    /**
     * The ids and deleted_status are INTEGER, while item_code, product_group_code, company_id and
     * the timestamps are TEXT.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS pg_products(online_id INTEGER PRIMARY KEY,product_group_id INTEGER,product_id INTEGER,item_code TEXT,company_id TEXT,product_group_code TEXT,deleted_status INTEGER,created TEXT,modified TEXT)";
}
