/*
 * Declares the column names and SQLite DDL for per-product inventory count adjustment rows. Each
 * row holds prices, beginning inventory, transfers in and out, suggested order and status per
 * account, branch and location. SQL_CREATE_TABLE must run before CREATE_UNIQUE_INDEX, which refers
 * to the table.
 */
package com.renbedor.android.tablestructures;

public class InventoryCountAdjustmentAfterItemsTable 
{
	public static final String TABLE_NAME = "inventory_count_adjustment_after_items";
	/**
	 * SQLite identifiers are case-insensitive, so this lowercase _index name and the _INDEX name
	 * built into CREATE_UNIQUE_INDEX refer to the same index.
	 */
	public static final String TABLE_UNIQUE_INDEX_NAME = TABLE_NAME + "_index";
	
	public static final String ONLINE_ID = "online_id";
	public static final String ACCOUNT_CODE = "account_code";
	public static final String BRANCH_CODE = "branch_code";
	public static final String INVENTORY_LOCATION = "inventory_location";
	public static final String ICI_UNIQUE_ID = "ici_unique_id";
	public static final String ICAI_UNIQUE_ID = "icai_unique_id";
	public static final String PRODUCT_NAME = "product_name";
	public static final String PRODUCT_ITEM_CODE = "product_item_code";
	public static final String UOM = "uom";
	public static final String PRICE_WITH_TAX = "price_with_tax";
	public static final String PRICE_WITHOUT_TAX = "price_without_tax";
	public static final String BEGINNIN_INVENTORY = "beginning_inventory";
	public static final String TRANSFER_IN = "transfer_in";
	public static final String TRANSFER_OUT = "transfer_out";
	public static final String SUGGESTED_ORDER = "suggested_order";
	public static final String STOCK_AVAILABILITY = "stock_availability";
	public static final String STOCK_WEIGHT = "stock_weight";
	public static final String PRODUCT_STATUS = "product_status";
	public static final String COMPANY_ID = "company_id";
	public static final String DATE_SELECTED = "selected_date";
	public static final String TEXT_OOS_SENT = "text_oos_sent";

	public static final String UPDATE_SERVER_DATA = "update_server_data";

	/**
	 * Values meant for update_server_data. DONT_UPDATE_SERVER equals the column default of 0, so
	 * rows inserted without that column read as 0.
	 */
	public static final int UPDATE_SERVER = 1;
	public static final int DONT_UPDATE_SERVER = 0;
	
	/**
	 * update_server_data is declared with no type, only DEFAULT 0, so SQLite applies no type
	 * conversion to values written there. online_id is plain INTEGER rather than a primary key, so
	 * its uniqueness comes only from the index below.
	 */
	public static final String SQL_CREATE_TABLE = 
			"CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" + 
			ONLINE_ID + " INTEGER, " +
			ACCOUNT_CODE + " TEXT," +
			BRANCH_CODE + " TEXT," +
			INVENTORY_LOCATION + " TEXT," +
			ICI_UNIQUE_ID + " TEXT, " +
			ICAI_UNIQUE_ID + " TEXT," +
			PRODUCT_NAME + " TEXT, " +
			PRODUCT_ITEM_CODE + " TEXT, " +
			UOM + " TEXT, " +
			PRICE_WITH_TAX + " DOUBLE," +
			PRICE_WITHOUT_TAX + " DOUBLE, " +
			BEGINNIN_INVENTORY + " DOUBLE, " +
			TRANSFER_IN + " DOUBLE, " +
			TRANSFER_OUT + " DOUBLE, " +
			SUGGESTED_ORDER + " DOUBLE, " +
			STOCK_AVAILABILITY + " TEXT," +
			STOCK_WEIGHT + " TEXT," +
			PRODUCT_STATUS + " TEXT," +
			COMPANY_ID + " TEXT," +
			DATE_SELECTED + " TEXT," +
			TEXT_OOS_SENT + " INTEGER DEFAULT 0," +
			UPDATE_SERVER_DATA + " DEFAULT 0)";
	
	/**
	 * Inserting a second row with an online_id already present fails with a constraint error. Rows
	 * with a NULL online_id are all allowed, because SQLite treats NULLs as distinct in unique
	 * indexes.
	 */
	public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "("+ ONLINE_ID + ")";
}
