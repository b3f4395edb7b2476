/*
 * Defines the per-product table of a tim_so computation: prices, simulated and suggested orders,
 * buffer stock, beginning and ending inventory, transfers in and out, days with and without stock,
 * offtake averages and estimated levels by the next OGV. Every column but the integer id is TEXT,
 * so readers must parse numbers themselves. The non-unique index on timsoi_computation_unique_id
 * lets many product rows share one computation id and speeds lookups by it.
 */
package com.renbedor.android.tablestructures

object TimSoItemsTable {

    const val TABLE_NAME = "tim_so_items"
    const val COLUMN_ID = "id"
    /**
     * The stored column is timsoi_computation_unique_id; its name matches computation_unique_id in
     * TimSoInformationTable, where that value is unique per row, while here many rows may share
     * it.
     */
    const val COLUMN_UNIQUE_ID = "timsoi_computation_unique_id"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_UOM = "uom"
    /**
     * Prices and all later figures are TEXT: a bound 12.5 is kept as "12.5", and a comparison with
     * a number literal such as suggested_order > 9 is done as text, so "10" > "9" is false.
     */
    const val COLUMN_PRICE_WITH_TAX = "price_with_tax"
    const val COLUMN_PRICE_WITHOUT_TAX = "price_without_tax"
    const val COLUMN_SIMULATED_ORDER = "simulated_order"
    const val COLUMN_BUFFER_STOCK_IN_DAYS = "buffer_stock_in_days"
    const val COLUMN_BEGINNING_DATE = "beginning_date"
    const val COLUMN_ENDING_DATE = "ending_date"
    const val COLUMN_NUMBER_OF_DAYS_FROM_BEGINNING_TO_ENDING = "number_of_days_from_beginning_to_ending"
    const val COLUMN_TOTAL_BEGINNING_INVENTORY_IN_SELECTED_UOM = "total_beginning_inventory_in_selected_uom"
    const val COLUMN_TOTAL_ENDING_INVENTORY_IN_SELECTED_UOM = "total_ending_inventory_in_selected_uom"
    const val COLUMN_TOTAL_ENDING_INVENTORY_VALUE = "total_ending_inventory_value"
    /**
     * The constant's name includes ENDING but the column string does not, so raw SQL must use
     * total_transfer_in_in_ending_date_in_selected_uom; going through the constant avoids the
     * mismatch.
     */
    const val COLUMN_TOTAL_ENDING_TRANSFER_IN_IN_ENDING_DATE_IN_SELECTED_UOM = "total_transfer_in_in_ending_date_in_selected_uom"
    const val COLUMN_TOTAL_TRANSFER_IN_IN_SELECTED_UOM = "total_transfer_in_in_selected_uom"
    const val COLUMN_TOTAL_TRANSFER_OUT_IN_SELECTED_UOM = "total_transfer_out_in_selected_uom"
    /**
     * As with the transfer-in column above, the stored name is
     * total_transfer_out_in_ending_date_in_selected_uom, without the ENDING that the constant's
     * name adds.
     */
    const val COLUMN_TOTAL_ENDING_TRANSFER_OUT_IN_ENDING_DATE_IN_SELECTED_UOM = "total_transfer_out_in_ending_date_in_selected_uom"
    const val COLUMN_NUMBER_OF_DAYS_WITH_ZERO_INVENTORY = "number_of_days_with_zero_inventory"
    /**
     * The constant's name omits BEGINNING while the stored column name includes it:
     * number_of_days_between_beginning_and_ending_less_days_with_zero.
     */
    const val COLUMN_NUMBER_OF_DAYS_BETWEEN_AND_ENDING_LESS_DAYS_WITH_ZERO = "number_of_days_between_beginning_and_ending_less_days_with_zero"
    const val COLUMN_NUMBER_OF_DAYS_WITH_INVENTORY = "number_of_days_with_inventory"
    const val COLUMN_OFFTAKE = "offtake"
    const val COLUMN_AVERAGE_DAILY_OFFTAKE = "average_daily_offtake"
    const val COLUMN_AVERAGE_WEEKLY_OFFTAKE = "average_weekly_offtake"
    const val COLUMN_AVERAGE_MONTHLY_OFFTAKE = "average_monthly_offtake"
    const val COLUMN_AVERAGE_MONTHLY_OFFTAKE_VALUE = "average_monthly_offtake_value"
    const val COLUMN_CURRENT_INVENTORY_LEVEL_IN_DAYS = "current_inventory_level_in_days"
    const val COLUMN_CURRENT_INVENTORY_LEVEL_IN_WEEKS = "current_inventory_level_in_weeks"
    const val COLUMN_WEEKLY_SUPPLY = "weekly_supply"
    const val COLUMN_TARGET_INVENTORY_HOLDING_LEVEL = "target_inventory_holding_level"
    const val COLUMN_SUGGESTED_ORDER = "suggested_order"
    /**
     * These three column names contain uppercase OGV; SQLite matches column names without regard
     * to case, so lowercase references in SQL still resolve.
     */
    const val COLUMN_ESTIMATED_INVENTORY_LEVEL_BY_NEXT_OGV_IN_UNIT = "estimated_inventory_level_by_next_OGV_in_unit"
    const val COLUMN_ESTIMATED_INVENTORY_LEVEL_BY_NEXT_OGV_IN_DAYS = "estimated_inventory_level_by_next_OGV_in_days"
    const val COLUMN_ESTIMATED_INVENTORY_LEVEL_BY_NEXT_OGV_IN_WEEKS = "estimated_inventory_level_by_next_OGV_in_weeks"
    const val COLUMN_SUGGESTED_ORDER_BY_MAX_CAP = "suggested_order_by_max_cap"
    const val COLUMN_COMPANY_ID = "company_id"

    /**
     * Columns appear once each, in declaration order, which fixes their position for SELECT * and
     * for any INSERT written without a column list.
     */
    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME"+
                "($COLUMN_ID INTEGER PRIMARY KEY"+
                ",$COLUMN_UNIQUE_ID TEXT"+
                ",$COLUMN_PRODUCT_NAME TEXT"+
                ",$COLUMN_PRODUCT_CODE TEXT"+
                ",$COLUMN_UOM TEXT"+
                ",$COLUMN_PRICE_WITH_TAX TEXT"+
                ",$COLUMN_PRICE_WITHOUT_TAX TEXT"+
                ",$COLUMN_SIMULATED_ORDER TEXT"+
                ",$COLUMN_BUFFER_STOCK_IN_DAYS TEXT"+
                ",$COLUMN_BEGINNING_DATE TEXT"+
                ",$COLUMN_ENDING_DATE TEXT"+
                ",$COLUMN_NUMBER_OF_DAYS_FROM_BEGINNING_TO_ENDING TEXT"+
                ",$COLUMN_TOTAL_BEGINNING_INVENTORY_IN_SELECTED_UOM TEXT"+
                ",$COLUMN_TOTAL_ENDING_INVENTORY_IN_SELECTED_UOM TEXT"+
                ",$COLUMN_TOTAL_ENDING_INVENTORY_VALUE TEXT"+
                ",$COLUMN_TOTAL_ENDING_TRANSFER_IN_IN_ENDING_DATE_IN_SELECTED_UOM TEXT"+
                ",$COLUMN_TOTAL_TRANSFER_IN_IN_SELECTED_UOM TEXT"+
                ",$COLUMN_TOTAL_TRANSFER_OUT_IN_SELECTED_UOM TEXT"+
                ",$COLUMN_TOTAL_ENDING_TRANSFER_OUT_IN_ENDING_DATE_IN_SELECTED_UOM TEXT"+
                ",$COLUMN_NUMBER_OF_DAYS_WITH_ZERO_INVENTORY TEXT"+
                ",$COLUMN_NUMBER_OF_DAYS_BETWEEN_AND_ENDING_LESS_DAYS_WITH_ZERO TEXT"+
                ",$COLUMN_NUMBER_OF_DAYS_WITH_INVENTORY TEXT"+
                ",$COLUMN_OFFTAKE TEXT"+
                ",$COLUMN_AVERAGE_DAILY_OFFTAKE TEXT"+
                ",$COLUMN_AVERAGE_WEEKLY_OFFTAKE TEXT"+
                ",$COLUMN_AVERAGE_MONTHLY_OFFTAKE TEXT"+
                ",$COLUMN_AVERAGE_MONTHLY_OFFTAKE_VALUE TEXT"+
                ",$COLUMN_CURRENT_INVENTORY_LEVEL_IN_DAYS TEXT"+
                ",$COLUMN_CURRENT_INVENTORY_LEVEL_IN_WEEKS TEXT"+
                ",$COLUMN_WEEKLY_SUPPLY TEXT"+
                ",$COLUMN_TARGET_INVENTORY_HOLDING_LEVEL TEXT"+
                ",$COLUMN_SUGGESTED_ORDER TEXT"+
                ",$COLUMN_ESTIMATED_INVENTORY_LEVEL_BY_NEXT_OGV_IN_UNIT TEXT"+
                ",$COLUMN_ESTIMATED_INVENTORY_LEVEL_BY_NEXT_OGV_IN_DAYS TEXT"+
                ",$COLUMN_ESTIMATED_INVENTORY_LEVEL_BY_NEXT_OGV_IN_WEEKS TEXT"+
                ",$COLUMN_SUGGESTED_ORDER_BY_MAX_CAP TEXT"+
                ",$COLUMN_COMPANY_ID TEXT"+
                ")"

    /**
     * A plain index, not unique, so several product rows may share one
     * timsoi_computation_unique_id; reads and deletes filtered by that column use it.
     */
    const val CREATE_INDEX = "CREATE INDEX IF NOT EXISTS tim_so_items_INDEX ON $TABLE_NAME($COLUMN_UNIQUE_ID)"
}
