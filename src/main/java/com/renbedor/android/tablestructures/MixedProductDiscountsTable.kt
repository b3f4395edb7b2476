/*
 * Describes per-product mixed discount rules: product and discount codes, discount type and value,
 * and a conditional operator with a quantity and unit of measure, all TEXT. It defines creation,
 * an eight-column replacing insert and a unique index on id.
 */
package com.renbedor.android.tablestructures

object MixedProductDiscountsTable {
    const val TABLE_NAME = "mixed_product_discounts"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_DISCOUNT_CODE = "discount_code"
    const val COLUMN_MIXED_DISCOUNT_TYPE = "mixed_discount_type"
    const val COLUMN_MIXED_DISCOUNT_VALUE = "mixed_discount_value"
    const val COLUMN_CONDITIONAL_OPERATOR = "conditional_operator"
    /**
     * quantity is TEXT, so a SQL comparison against it goes by characters: "12" is less than "5"
     * unless cast.
     */
    const val COLUMN_QUANTITY = "quantity"
    const val COLUMN_UOM = "uom"

    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
                "$COLUMN_PRODUCT_CODE TEXT," +
                "$COLUMN_DISCOUNT_CODE TEXT," +
                "$COLUMN_MIXED_DISCOUNT_TYPE TEXT," +
                "$COLUMN_MIXED_DISCOUNT_VALUE TEXT," +
                "$COLUMN_CONDITIONAL_OPERATOR TEXT," +
                "$COLUMN_QUANTITY TEXT," +
                "$COLUMN_UOM TEXT)"

    /**
     * Eight placeholders bind in the listed order, id first. A row whose id already exists is
     * deleted and replaced, not merged.
     */
    const val SQL_INSERT_OR_REPLACE =
        "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID,$COLUMN_PRODUCT_CODE,$COLUMN_DISCOUNT_CODE," +
                "$COLUMN_MIXED_DISCOUNT_TYPE,$COLUMN_MIXED_DISCOUNT_VALUE,$COLUMN_CONDITIONAL_OPERATOR," +
                "$COLUMN_QUANTITY,$COLUMN_UOM) VALUES(?,?,?,?,?,?,?,?)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"

}
