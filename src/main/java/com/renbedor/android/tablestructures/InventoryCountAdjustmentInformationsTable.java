/*
 * Declares the column names and CREATE TABLE statement for header rows of an inventory count
 * adjustment: the account and branch, the user and a third-party user pin, the company, the
 * creation date and an upload flag.
 */
package com.renbedor.android.tablestructures;

public class InventoryCountAdjustmentInformationsTable 
{
	public static final String TABLE_NAME = "inventory_count_adjustment_informations";
	
	/**
	 * Same column name as ici_unique_id in the adjustment item tables.
	 */
	public static final String ICI_UNIQUE_ID = "ici_unique_id";
	public static final String UNIQUE_ID = "unique_id";
	
	public static final String ACCOUNT_NAME = "account_name";
	public static final String ACCOUNT_CODE = "account_code";
	public static final String BRANCH_NAME = "branch_name";
	public static final String BRANCH_CODE = "branch_code";
	
	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_FNAME = "user_fname";
	public static final String USER_LNAME = "user_lname";

	public static final String THIRD_PARTY_USER_PIN_ID = "user_pin_id";
	public static final String THIRD_PARTY_USER_PIN_NAME = "user_pin_name";
	
	public static final String COMPANY_ID = "company_id";
	public static final String DATE_CREATED = "date_created";
	
	public static final String DELETED = "deleted";
	public static final String UPLOADED = "uploaded";
	
	/**
	 * Values for the uploaded column. The column has no default, so a row inserted without it
	 * holds NULL, which equals neither constant.
	 */
	public static final int NOT_UPLOADED_STAT = 0;
	public static final int UPLOADED_STAT = 1;
	
	/**
	 * No column is a primary key or unique here, so the table itself accepts duplicate unique_id
	 * values.
	 */
	public static final String SQL_CREATE_TABLE = 
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + 
			ICI_UNIQUE_ID + " TEXT," +
			UNIQUE_ID + " TEXT, " +
			ACCOUNT_NAME + " TEXT, " +
			ACCOUNT_CODE + " TEXT, " +
			BRANCH_NAME + " TEXT, " +
			BRANCH_CODE + " TEXT, " +
			USER_ID + " INTEGER," +
			USER_NAME + " TEXT, " +
			USER_FNAME + " TEXT, " +
			USER_LNAME + " TEXT, " +
			COMPANY_ID + " TEXT, " +
			DATE_CREATED + " TEXT," +
			THIRD_PARTY_USER_PIN_ID +  " INTEGER," +
			THIRD_PARTY_USER_PIN_NAME +  " TEXT," +
			UPLOADED + " INTEGER)";
}
