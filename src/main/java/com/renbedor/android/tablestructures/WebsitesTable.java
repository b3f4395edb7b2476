/*
 * Defines the local table of website links for a company, with a CREATE statement and a positional
 * INSERT OR REPLACE.
 */
package com.renbedor.android.tablestructures;

public class WebsitesTable {
    public static final String TABLE_NAME = "websites";
    
    // Column names
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_WEBSITE_URL = "url";
    public static final String COLUMN_WEBSITE_NAME = "name";
    /**
     * The default 0 applies only to inserts that leave this column out. INSERT_QUERY always names
     * it, so a null bound there is stored as NULL rather than 0.
     */
    public static final String COLUMN_NON_USER_ASSIGNMENT = "non_user_assignment";
    /**
     * INSERT_QUERY puts is_admin at placeholder 5 and non_user_assignment at 6, the reverse of
     * their order in the table, so values must be bound in the query's order.
     */
    public static final String COLUMN_IS_ADMIN = "is_admin";
    public static final String COLUMN_VALIDITY_START = "validity_start";
    public static final String COLUMN_VALIDITY_END = "validity_end";
    public static final String COLUMN_POSITION = "position";
    
    // Create table SQL statement
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + "(" +
            COLUMN_ONLINE_ID            + " INTEGER," +
            COLUMN_COMPANY_ID           + " TEXT," +
            COLUMN_WEBSITE_URL          + " TEXT," +
            COLUMN_WEBSITE_NAME         + " TEXT," +
            COLUMN_NON_USER_ASSIGNMENT  + " INTEGER DEFAULT 0," +
            COLUMN_IS_ADMIN             + " INTEGER," +
            COLUMN_VALIDITY_START       + " TEXT," +
            COLUMN_VALIDITY_END         + " TEXT," +
            COLUMN_POSITION             + " INTEGER" +
            ")";
    
    // INSERT OR REPLACE query
    public static final String INSERT_QUERY = "INSERT OR REPLACE INTO " + TABLE_NAME +
            " (" + COLUMN_ONLINE_ID + "," + COLUMN_COMPANY_ID + "," + COLUMN_WEBSITE_URL + 
            "," + COLUMN_WEBSITE_NAME + "," + COLUMN_IS_ADMIN + "," + COLUMN_NON_USER_ASSIGNMENT +
            "," + COLUMN_VALIDITY_START + "," + COLUMN_VALIDITY_END + "," + COLUMN_POSITION + 
            ") VALUES (?,?,?,?,?,?,?,?,?)";
}
