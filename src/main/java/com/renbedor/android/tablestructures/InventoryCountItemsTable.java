/*
 * Describes the table of counted items, holding one row per product and unit of measure within a
 * count, together with the statements that create, index, insert into and rebuild it. A row links
 * to its count through inventory_count_info_unique_id. The unique index on that column, the item
 * code and uom lets INSERT_SQL replace an earlier entry for the same product. The rebuild
 * collapses duplicate items when run as rename, create, unique index, copy, then drop.
 */
package com.renbedor.android.tablestructures;

public class InventoryCountItemsTable {


    public static final String TABLE_NAME = "inventory_count_items";
    public static final String ID = "id";
    public static final String INVENTORY_COUNT_INF_UNIQUE_ID = "inventory_count_info_unique_id";
    public static final String ONLINE_ID = "online_id";
    public static final String INVENTORY_LOCATION = "inventory_location";
    public static final String DATE_SELECTED = "selected_date";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_ITEM_CODE = "product_item_code";
    public static final String UOM = "uom";
    public static final String PRICE_WITH_TAX = "price_with_tax";
    public static final String PRICE_WITHOUT_TAX = "price_without_tax";
    public static final String BEGINNING_INVENTORY = "beginning_inventory";
    public static final String TRANSFER_IN = "transfer_in";
    public static final String TRANSFER_OUT = "transfer_out";
    public static final String SUGGESTED_ORDER = "suggested_order";
    public static final String STOCK_AVAILABILITY = "stock_availability";
    public static final String STOCK_WEIGHT = "stock_weight";
    public static final String PRODUCT_STATUS = "product_status";
    public static final String COMPANY_ID = "company_id";
    public static final String ACCOUNT_CODE = "account_code";
    public static final String BRANCH_CODE = "branch_code";
    public static final String TEXT_OOS_SENT = "text_oos_sent";
    public static final String OFFTAKE = "offtake";
    public static final String UPDATE_SERVER_DATA = "update_server_data";

    /**
     * Integer no-input marker for stock availability, next to a text form for the TEXT column.
     */
    public static final int STOCK_AVAILABILITY_NO_INPUT_INT = 0;
    public static final String STOCK_AVAILABILITY_NO_INPUT = "";


    /**
     * Binds eighteen values in the listed order, starting with inventory_location and the count id
     * and ending with suggested_order and offtake. On a clash with the unique index, SQLite
     * deletes the old row and inserts a new one. The id changes, and the unlisted columns
     * (online_id, product_status, text_oos_sent, update_server_data) return to NULL or their 0
     * defaults.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " +
            TABLE_NAME + "(" + INVENTORY_LOCATION + "," + INVENTORY_COUNT_INF_UNIQUE_ID + "," + PRODUCT_NAME + "," + PRODUCT_ITEM_CODE + "," +
            UOM + "," + PRICE_WITH_TAX + "," + PRICE_WITHOUT_TAX + "," + BEGINNING_INVENTORY + "," + TRANSFER_IN + "," + TRANSFER_OUT + "," +
            STOCK_AVAILABILITY + "," + STOCK_WEIGHT + "," + COMPANY_ID + "," + DATE_SELECTED + "," + ACCOUNT_CODE + "," + BRANCH_CODE + "," +
            SUGGESTED_ORDER + "," + OFFTAKE + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * AUTOINCREMENT keeps ids from being reused after deletes. update_server_data is declared
     * without a type, so SQLite gives it no affinity and stores its default as integer 0.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + INVENTORY_LOCATION + " TEXT," + INVENTORY_COUNT_INF_UNIQUE_ID + " INTEGER, " +
            ONLINE_ID + " INTEGER, " + PRODUCT_NAME + " TEXT, " + PRODUCT_ITEM_CODE + " TEXT, " + UOM + " TEXT, " +
            PRICE_WITH_TAX + " DOUBLE," + PRICE_WITHOUT_TAX + " DOUBLE, " + BEGINNING_INVENTORY + " DOUBLE, " +
            TRANSFER_IN + " DOUBLE, " + TRANSFER_OUT + " DOUBLE, " + SUGGESTED_ORDER + " DOUBLE, " + OFFTAKE + " DOUBLE, " +
            STOCK_AVAILABILITY + " TEXT," + STOCK_WEIGHT + " TEXT," + PRODUCT_STATUS
            + " TEXT," + COMPANY_ID + " TEXT," + DATE_SELECTED + " TEXT," + ACCOUNT_CODE + " TEXT," + BRANCH_CODE + " TEXT," + TEXT_OOS_SENT + " INTEGER DEFAULT 0"+","
            +UPDATE_SERVER_DATA+" DEFAULT 0"+ ")";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + ID + ")";
    /**
     * Non-unique index over the same three columns as SQL_CREATE_UNIQUE_INDEX.
     */
    public static final String CREATE_INDEXES = "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "2_INDEX ON " + TABLE_NAME + "(" +
            INVENTORY_COUNT_INF_UNIQUE_ID +", "+ PRODUCT_ITEM_CODE +", "+ UOM + ")";

    /**
     * Creation fails if any count holds two rows with the same item code and uom, so it must be
     * built on the empty new table or after the deduplicating copy.
     */
    public static final String SQL_CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS idx_inventory_count_item_unique ON " + TABLE_NAME + " (" +
            INVENTORY_COUNT_INF_UNIQUE_ID +", "+ PRODUCT_ITEM_CODE +", "+ UOM + ")";

    public static final String SQL_RENAME_OLD_TABLE = "ALTER TABLE " + TABLE_NAME + " RENAME TO " + TABLE_NAME + "_old;";

    /**
     * Keeps one row per count id, item code and uom; for example, two old rows for one product and
     * uom in the same count become one row, with other values taken from an undetermined row of
     * the group. The id column is not copied, so new ids are assigned, and offtake is not copied
     * and stays NULL.
     */
    public static final String SQL_COPY_DATA_REMOVE_DUPLICATES = "INSERT INTO " + TABLE_NAME + " (" + INVENTORY_LOCATION + "," + INVENTORY_COUNT_INF_UNIQUE_ID + "," +
            ONLINE_ID + "," + PRODUCT_NAME + "," + PRODUCT_ITEM_CODE + "," + UOM + "," + PRICE_WITH_TAX + "," + PRICE_WITHOUT_TAX + "," + BEGINNING_INVENTORY + "," +
            TRANSFER_IN + "," + TRANSFER_OUT + "," + SUGGESTED_ORDER + "," + STOCK_AVAILABILITY + "," + STOCK_WEIGHT + "," +
            PRODUCT_STATUS + "," + COMPANY_ID + "," + DATE_SELECTED + "," + ACCOUNT_CODE + "," + BRANCH_CODE + "," + TEXT_OOS_SENT + "," + UPDATE_SERVER_DATA + ") " +
            "SELECT " + INVENTORY_LOCATION + "," + INVENTORY_COUNT_INF_UNIQUE_ID + "," +
            ONLINE_ID + "," + PRODUCT_NAME + "," + PRODUCT_ITEM_CODE + "," + UOM + "," + PRICE_WITH_TAX + "," + PRICE_WITHOUT_TAX + "," + BEGINNING_INVENTORY + "," +
            TRANSFER_IN + "," + TRANSFER_OUT + "," + SUGGESTED_ORDER + "," + STOCK_AVAILABILITY + "," + STOCK_WEIGHT + "," +
            PRODUCT_STATUS + "," + COMPANY_ID + "," + DATE_SELECTED + "," + ACCOUNT_CODE + "," + BRANCH_CODE + "," + TEXT_OOS_SENT + "," + UPDATE_SERVER_DATA +
            " FROM " + TABLE_NAME + "_old  " + "GROUP BY " + INVENTORY_COUNT_INF_UNIQUE_ID + ", " + PRODUCT_ITEM_CODE + ", " + UOM + ";";

    /**
     * Drops the renamed table once its rows are in the new one.
     */
    public static final String SQL_DROP_OLD_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME + "_old;";

}
