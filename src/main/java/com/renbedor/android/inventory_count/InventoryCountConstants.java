/*
 * Shared number formatters plus the fixed labels, filter names and keys used across the inventory
 * count package. Two of the keys also serve as column names: the stock model writes
 * STOCK_AVAILABILITY and STOCK_WEIGHT into inventory_count_items_temp.
 */
package com.renbedor.android.inventory_count;

import java.text.DecimalFormat;

public class InventoryCountConstants {
	
	/**
	 * Groups thousands and shows no fraction, so 12345.6 is rounded and printed as 12,346.
	 */
	public static final DecimalFormat NUMBER_FORMATTER_WIHOUT_DECIMAL = new DecimalFormat("#,###");       
	/**
	 * Same rounding as above but without grouping, so 12345.6 prints as 12346.
	 */
	public static final DecimalFormat NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL = new DecimalFormat("####");
	/**
	 * Shows at most two decimals and drops trailing zeros: 1234.5 prints as 1,234.5 and 1234 as
	 * 1,234.
	 */
	public static final DecimalFormat TWO_DECIMAL_AND_COMMA_FORMATTER = new DecimalFormat("#,###.##");
	/**
	 * Always shows two decimals: 1234.5 prints as 1,234.50. Because the integer part is "#", 0.5
	 * prints as .50 with no leading zero.
	 */
	public static final DecimalFormat TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER = new DecimalFormat("#,###.00");
	
	public static final String MUST_CARRY_PRODUCT_PER_CLASSFICATION = "Must Carry Per Account Classification";
	public static final String UNIVERSAL_RETAIL_CATEGORY = "Universal Retail Category";
	public static final String DOCUMENT_SEQ = "Document Sequence";
	public static final String CALCULATOR_TAG = "mCalc";
	public static final String PRODUCT_STATUS = "product_status";
	/**
	 * Also used by InventoryCountDbModelOfProductStock as a column name, so renaming it changes
	 * which column is written.
	 */
	public static final String STOCK_AVAILABILITY = "stock_availability";
	public static final String STOCK_WEIGHT = "stock_weight";
	public final static String CORE_SKUS = "Core SKUs";
	public final static String CATEGORY = "Category";
	public final static String PRODUCT_GROUP = "Product Group";
	public final static String PRINCIPAL = "Principal";
	
	/**
	 * Protected, so only code in this package or in subclasses can read the keys and labels from
	 * here down.
	 */
	protected final static String PREF_INVENTORY = "inventory_count";
	protected final static String NO_FILTER = "No Filter";
	
	protected final static String ALL_PRODUCTS = "All Products";

	/**
	 * Status, weight and availability labels all take the form "<filter> : <value>".
	 */
	protected final static String STATUS_CARRIED = "Product Status : Carried";
	protected final static String STATUS_NOT_CARRIED = "Product Status : Not Carried";
	protected final static String STATUS_DELISTED = "Product Status : Delisted";
	
	protected final static String WEIGHT_HIGH = "Stock Weight : High";
	protected final static String WEIGHT_MED = "Stock Weight : Medium";
	protected final static String WEIGHT_LOW = "Stock Weight : Low";
	
	protected final static String AVAIALABILITY_WITH_STOCK = "Stock Availability : With Stock";
	protected final static String AVAIALABILITY_NO_STOCK = "Stock Availability : No Stock";
	
	public final static String PRODUCT_FILTER = "Product Filter";
	public final static String PRODUCT_BRAND = "Brand";
	public final static String INFORMATION_FILTER = "Information Filter";
	public final static String CARRIED_PRODUCTS = "Carried Products";
	public final static String NOT_CARRIED_PRODUCT = "Not Carried Products";
	public final static String MUST_CARRY_BY_ACCOUNT_GROUP_CODE = "Must Carry By Account Group Code";
	public final static String CARRIED_PRODUCTS_PER_ACCOUNT_GROUP_CODE = "Carried Products Per Account Group Code";
	
	
	public final static String AVAILABLE_FOR_IC = "Available For Inventory Count";
	public static final String ACTIVE_PRODUCTS = "Active Products";
	public static final String INVENTORY_COUNT_SELECT_BRANCH_KEY = "inventory_count_select_branch";
}
