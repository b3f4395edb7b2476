/*
 * Declares the column names and CREATE TABLE statement for a table with the same columns as the
 * after-items adjustment table, holding per-product count and price data per account, branch and
 * location.
 */
package com.renbedor.android.tablestructures;

public class InventoryCountAdjustmentBeforeItemsTable 
{
	public static final String TABLE_NAME = "inventory_count_adjustment_before_items";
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
	/**
	 * The SQL column is beginning_inventory, matching the after-items table.
	 */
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
	
	/**
	 * Declared in the DDL with no type, only DEFAULT 0; the UPDATE_SERVER and DONT_UPDATE_SERVER
	 * values live in InventoryCountAdjustmentAfterItemsTable.
	 */
	public static final String UPDATE_SERVER_DATA = "update_server_data";
	
	/**
	 * The column order differs from the after-items table: account_code and branch_code precede
	 * online_id. Code that reads columns by position, or copies rows with SELECT * between the two
	 * tables, therefore gets shifted columns; naming the columns avoids this. online_id has no key
	 * or unique constraint in this statement.
	 */
	public static final String SQL_CREATE_TABLE = 
			"CREATE TABLE IF NOT EXISTS  " + TABLE_NAME + "(" + 
			ACCOUNT_CODE + " TEXT," +
			BRANCH_CODE + " TEXT," +
			ONLINE_ID + " INTEGER, " +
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
}
