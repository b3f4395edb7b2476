/*
 * Describes the products table for SQLite: column name constants, a 40-column CREATE TABLE
 * statement, an index statement and a parameterized INSERT OR REPLACE statement. The create
 * statement runs first, then the index. INSERT_SQL is bound once per product row, with values
 * taken by position in the order its column list names them. Because online_id is the INTEGER
 * PRIMARY KEY, inserting a product whose online_id already exists replaces that whole row instead
 * of adding a second one.
 */
package com.renbedor.android.tablestructures;

public class ProductsTable {
    public static final String TABLE_NAME = "products";
    /**
     * COLUMN_ID names online_id, the INTEGER PRIMARY KEY, which aliases the SQLite rowid. Binding
     * NULL to it in INSERT_SQL makes SQLite choose a new id.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_UNIQUE_FIELD = "unique_field";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_SHORT_NAME = "short_name";
    public static final String COLUMN_COMPANY_CODE = "company_code";
    public static final String COLUMN_BARCODE = "barcode";
    public static final String COLUMN_ITEM_CODE = "item_code";
    public static final String COLUMN_BRAND = "brand";
    public static final String COLUMN_PRINCIPAL = "principal";
    public static final String COLUMN_PRODUCT_FAMILY = "product_family";
    public static final String COLUMN_KEYWORDS = "keywords";
    public static final String COLUMN_UNIT = "unit";
    public static final String COLUMN_SYMPTOMS = "symptoms";
    /**
     * pcs_case is not in INSERT_SQL, so a row written by that statement has NULL here.
     */
    public static final String COLUMN_PCS_CASE = "pcs_case";
    public static final String COLUMN_DESCRIPTION = "description";
    /**
     * active is also left out of INSERT_SQL. REPLACE deletes the old row before inserting, so a
     * replaced product loses any earlier active value.
     */
    public static final String COLUMN_ACTIVE = "active";
    /**
     * product_group_id is INTEGER and product_group_code is TEXT. INSERT_SQL binds both, at
     * positions 27 and 16.
     */
    public static final String COLUMN_PRODUCT_GROUP_ID = "product_group_id";
    public static final String COLUMN_MANUFACTURER = "manufacturer";
    public static final String COLUMN_UNIVERSAL_RETAIL_CATEGORY = "universal_retail_category";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_SUBCATEGORY = "sub_category";
    public static final String COLUMN_SEGMENT_1 = "segment_1";
    public static final String COLUMN_SEGMENT_2 = "segment_2";
    public static final String COLUMN_VARIANT = "variant";
    public static final String COLUMN_PACK_TYPE = "pack_type";
    public static final String COLUMN_SIZE = "size";
    public static final String COLUMN_MAPPED_ITEM_CODE = "mapped_item_code";
    public static final String COLUMN_WITH_MAPPED_ITEM_CODE = "with_mapped_item_code";
    public static final String COLUMN_RETURNABLE = "returnable";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_PRINCIPAL_CODE = "principal_code";
    public static final String COLUMN_PRODUCT_GROUP_CODE = "product_group_code";
    public static final String COLUMN_IMAGE_PATH = "image_path";
    public static final String COLUMN_PRICELIST = "pricelist";
    public static final String COLUMN_PRODUCT_TRIVIA = "product_trivia";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";
    /**
     * Has DEFAULT 0, but INSERT_SQL lists this column, so the bound value is stored as given and a
     * bound NULL stays NULL.
     */
    public static final String COLUMN_FROM_PRINCIPAL_ASSIGNMENT = "from_principal_assignment";
    public static final String COLUMN_MAPPED_PRODUCT_CODE = "mapped_product_code";

    /**
     * The column order here differs from INSERT_SQL's, so the table's column positions, as seen by
     * SELECT *, don't match the insert's parameter positions.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_UNIQUE_FIELD + " TEXT," +
            COLUMN_NAME + " TEXT," +
            COLUMN_SHORT_NAME + " TEXT," +
            COLUMN_COMPANY_CODE + " TEXT," +
            COLUMN_BARCODE + " TEXT," +
            COLUMN_ITEM_CODE + " TEXT," +
            COLUMN_BRAND + " TEXT," +
            COLUMN_PRINCIPAL + " TEXT," +
            COLUMN_PRODUCT_FAMILY + " TEXT," +
            COLUMN_KEYWORDS + " TEXT," +
            COLUMN_UNIT + " TEXT," +
            COLUMN_SYMPTOMS + " TEXT," +
            COLUMN_PCS_CASE + " INTEGER," +
            COLUMN_DESCRIPTION + " TEXT," +
            COLUMN_ACTIVE + " INTEGER," +
            COLUMN_PRODUCT_GROUP_ID + " INTEGER," +
            COLUMN_MANUFACTURER + " TEXT," +
            COLUMN_UNIVERSAL_RETAIL_CATEGORY + " TEXT," +
            COLUMN_CATEGORY + " TEXT," +
            COLUMN_SUBCATEGORY + " TEXT," +
            COLUMN_SEGMENT_1 + " TEXT," +
            COLUMN_SEGMENT_2 + " TEXT," +
            COLUMN_VARIANT + " TEXT," +
            COLUMN_PACK_TYPE + " TEXT," +
            COLUMN_SIZE + " TEXT," +
            COLUMN_MAPPED_ITEM_CODE + " TEXT," +
            COLUMN_WITH_MAPPED_ITEM_CODE + " INTEGER," +
            COLUMN_RETURNABLE + " INTEGER," +
            COLUMN_COMPANY_ID + " TEXT," +
            COLUMN_PRINCIPAL_CODE + " TEXT," +
            COLUMN_PRODUCT_GROUP_CODE + " TEXT," +
            COLUMN_IMAGE_PATH + " TEXT," +
            COLUMN_PRICELIST + " TEXT," +
            COLUMN_PRODUCT_TRIVIA + " TEXT," +
            COLUMN_DELETED_STATUS + " INTEGER," +
            COLUMN_CREATED + " TEXT," +
            COLUMN_MODIFIED + " TEXT," +
            COLUMN_FROM_PRINCIPAL_ASSIGNMENT + " INTEGER DEFAULT 0," +
            COLUMN_MAPPED_PRODUCT_CODE + " TEXT" +
            ")";

    /**
     * Builds a plain, non-unique index over online_id and item_code, named products_INDEX. IF NOT
     * EXISTS makes a repeat run do nothing.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE  INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + "," + COLUMN_ITEM_CODE + ")";

    /**
     * Names 38 columns, every table column except pcs_case and active. Parameters are 1-based and
     * follow this list, so index 1 is online_id, 2 is barcode, 3 is item_code, 9 is
     * principal_code, 36 is principal and 38 is mapped_product_code. Adding a column means adding
     * it here and one more placeholder in step.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " +
            TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_BARCODE + "," +
            COLUMN_ITEM_CODE + "," +
            COLUMN_NAME + "," +
            COLUMN_SHORT_NAME + "," +
            COLUMN_DESCRIPTION + "," +
            COLUMN_SIZE + "," +
            COLUMN_BRAND + "," +
            COLUMN_PRINCIPAL_CODE + "," +
            COLUMN_CATEGORY + "," +
            COLUMN_VARIANT + "," +
            COLUMN_UNIQUE_FIELD + "," +
            COLUMN_COMPANY_CODE + "," +
            COLUMN_PRODUCT_FAMILY + "," +
            COLUMN_KEYWORDS + "," +
            COLUMN_PRODUCT_GROUP_CODE + "," +
            COLUMN_MANUFACTURER + "," +
            COLUMN_UNIVERSAL_RETAIL_CATEGORY + "," +
            COLUMN_SUBCATEGORY + "," +
            COLUMN_SEGMENT_1 + "," +
            COLUMN_SEGMENT_2 + "," +
            COLUMN_PACK_TYPE + "," +
            COLUMN_RETURNABLE + "," +
            COLUMN_MAPPED_ITEM_CODE + "," +
            COLUMN_WITH_MAPPED_ITEM_CODE + "," +
            COLUMN_COMPANY_ID + "," +
            COLUMN_PRODUCT_GROUP_ID + "," +
            COLUMN_UNIT + "," +
            COLUMN_SYMPTOMS + "," +
            COLUMN_IMAGE_PATH + "," +
            COLUMN_PRICELIST + "," +
            COLUMN_PRODUCT_TRIVIA + "," +
            COLUMN_DELETED_STATUS + "," +
            COLUMN_CREATED + "," +
            COLUMN_MODIFIED + "," +
            COLUMN_PRINCIPAL + "," +
            COLUMN_FROM_PRINCIPAL_ASSIGNMENT + "," +
            COLUMN_MAPPED_PRODUCT_CODE +
            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
}
