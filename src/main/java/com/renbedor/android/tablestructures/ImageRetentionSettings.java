/*
 * Holds the table name, column names and CREATE TABLE statement for a table keyed by an integer
 * id, with function_name, value and days columns all stored as TEXT.
 */
package com.renbedor.android.tablestructures;

public class ImageRetentionSettings 
{
	public static final String TABLE_NAME = "image_retention_setting";
	
	public static final String COLUMN_ONLINE_ID = "id";
	public static final String COLUMN_FUNCTION_NAME = "function_name";
	public static final String COLUMN_VALUE = "value";
	public static final String COLUMN_DAYS = "days";
	
	public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" 
	+ COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," 
	+ COLUMN_FUNCTION_NAME + " TEXT," 
	+ COLUMN_VALUE + " TEXT," 
	+ COLUMN_DAYS + " TEXT" + ")";
}
