/*
 * Defines a SQLite table of per-product conditions for a deal code: product, quantity and unit, a
 * conditional and a logical operator, and a conditional group number. It is keyed by online_id and
 * has a unique index on that key.
 */
package com.renbedor.android.tablestructures;

public class DealsConditionsTable {

    public static final String TABLE_NAME = "deals_conditions";

    /**
     * COLUMN_ID names the "online_id" column, the INTEGER PRIMARY KEY.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DEAL_CODE = "deal_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_NAME= "product_name";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_UOM = "uom";
    /**
     * Both operators are stored as TEXT, and this class sets no allowed values for them.
     */
    public static final String COLUMN_CONDITIONAL_OPERATOR = "conditional_operator";
    public static final String COLUMN_LOGICAL_OPERATOR = "logical_operator";
    /**
     * Same column name and INTEGER type as in DealsGroupConditionsTable, which stores one
     * logical_operator per deal code and group.
     */
    public static final String COLUMN_CONDITIONAL_GROUP = "conditional_group";

    /**
     * quantity is INTEGER here, so a fractional value bound to it is kept as REAL under SQLite's
     * type affinity rules.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_DEAL_CODE + " TEXT,"
            + COLUMN_PRODUCT_CODE + " TEXT,"
            + COLUMN_PRODUCT_NAME + " TEXT,"
            + COLUMN_QUANTITY + " INTEGER,"
            + COLUMN_UOM + " TEXT,"
            + COLUMN_CONDITIONAL_OPERATOR + " TEXT,"
            + COLUMN_LOGICAL_OPERATOR + " TEXT,"
            + COLUMN_CONDITIONAL_GROUP + " INTEGER"
            + ")";

    /**
     * Index name is "deals_conditions_INDEX", created after the table.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME
            + "(" + COLUMN_ID + ")";
}
