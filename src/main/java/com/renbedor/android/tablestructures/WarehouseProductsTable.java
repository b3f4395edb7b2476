/*
 * Defines the warehouse product table and a migration that rebuilds it with a unique index on
 * product_item_code. The migration steps run as: rename to warehouse_products_old, create the new
 * table, copy the rows, create the index, drop the old table. DROP_OLD_INDEX must run before
 * MIGRATION_CREATE_NEW_INDEX. A renamed table keeps its indexes under their names, so while the
 * old index exists the IF NOT EXISTS create is skipped, and the index then disappears along with
 * the old table.
 */
package com.renbedor.android.tablestructures;

public class WarehouseProductsTable {
    public static final String TABLE_NAME                   =   "warehouse_products";
    
    public static final String COLUMN_ID                    =   "online_id";
    public static final String COLUMN_PRODUCT_ONLINE_ID     =   "product_online_id";
    public static final String COLUMN_PRODUCT_ITEM_CODE     =   "product_item_code";
    public static final String COLUMN_PRODUCT_QUANTITY      =   "product_quantity";
    public static final String COLUMN_UOM                   =   "unit_of_measure";

    /**
     * No primary key is declared, so uniqueness rests on the index on item code alone; quantity is
     * REAL, so fractional amounts are kept.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
                                                TABLE_NAME + "(" +
                                                COLUMN_ID                +   " INTEGER," +
                                                COLUMN_UOM               +   " TEXT," +
                                                COLUMN_PRODUCT_QUANTITY  +   " REAL," +
                                                COLUMN_PRODUCT_ITEM_CODE +   " TEXT," +
                                                COLUMN_PRODUCT_ONLINE_ID +   " INTEGER)";

    // Unique index on item code to prevent duplicate items
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "
                                                    + TABLE_NAME+"_INDEX ON " + TABLE_NAME+"(" + COLUMN_PRODUCT_ITEM_CODE + ")";

    // Migration steps
    public static final String MIGRATION_RENAME_OLD = "ALTER TABLE " + TABLE_NAME + " RENAME TO " + TABLE_NAME + "_old";

    /**
     * Unlike SQL_CREATE_TABLE, this has no IF NOT EXISTS, so it fails unless the rename step has
     * first moved the old table aside.
     */
    public static final String MIGRATION_CREATE_NEW = "CREATE TABLE " + TABLE_NAME + " (" +
                                                COLUMN_ID                +   " INTEGER," +
                                                COLUMN_UOM               +   " TEXT," +
                                                COLUMN_PRODUCT_QUANTITY  +   " REAL," +
                                                COLUMN_PRODUCT_ITEM_CODE +   " TEXT," +
                                                COLUMN_PRODUCT_ONLINE_ID +   " INTEGER)";

    /**
     * The two column lists match by position, so a column added to the table must be added to both
     * lists in the same place.
     */
    public static final String MIGRATION_COPY_DATA = "INSERT OR IGNORE INTO " + TABLE_NAME +
                                                " (" + COLUMN_ID + "," + COLUMN_UOM + "," + COLUMN_PRODUCT_QUANTITY + "," + COLUMN_PRODUCT_ITEM_CODE + "," + COLUMN_PRODUCT_ONLINE_ID + ")" +
                                                " SELECT " + COLUMN_ID + "," + COLUMN_UOM + "," + COLUMN_PRODUCT_QUANTITY + "," + COLUMN_PRODUCT_ITEM_CODE + "," + COLUMN_PRODUCT_ONLINE_ID + " FROM " + TABLE_NAME + "_old";

    /**
     * This fails if the copied rows hold two equal item codes, since a unique index cannot be
     * built over duplicates.
     */
    public static final String MIGRATION_CREATE_NEW_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME+"_INDEX ON " + TABLE_NAME+"(" + COLUMN_PRODUCT_ITEM_CODE + ")";

    /**
     * There is no IF EXISTS here, so this errors when run without a preceding rename.
     */
    public static final String MIGRATION_DROP_OLD = "DROP TABLE " + TABLE_NAME + "_old";

    public static final String DROP_OLD_INDEX = "DROP INDEX IF EXISTS " + TABLE_NAME + "_INDEX";
}
