/*
 * Adds view-type ids and display labels for the suggestion basis and unit-of-measure choices to
 * the inherited vaof constants.
 */
package com.renbedor.android.vaof_new_layout

import java.text.DecimalFormat

object VaofConstants : com.renbedor.android.vaof.VaofConstants()
{
    /**
     * These three ids are distinct, so they can tell item kinds apart.
     */
    const val VIEW_TYPE_INFORMATION = 1
    const val VIEW_TYPE_LOADING = 2
    const val VIEW_TYPE_EOL = 3
    const val SUGGESTED_BASED_ON_TARGET_PER_BRANCH = "Based on Target Per Branch"
    const val SUGGESTED_BASED_ON_INVOICED_SALES = "Based on Invoiced Sales"
    const val SUGGESTED_ALL_VISIT = "All Visits for past 3 months"
    const val SUGGESTED_VISIT_WITH_SALES = "Visits With Sales for past 3 months"
    const val SUGGESTED_BASED_ON_SALES_ORDER = "Based on Sales Order"
    const val SUGGESTED_BASED_ON_INV_AND_DELIVERIES = "Based on Inventory and Deliveries"
    const val SUGGESTED_UOM_BIGGEST = "Biggest UOM"
    const val SUGGESTED_UOM_SMALLEST = "Smallest UOM"
    /**
     * One formatter is shared, and DecimalFormat is not thread-safe; for example, 1234.567 formats
     * as "1,234.57" and 1234.5 as "1,234.5".
     */
    val TWO_DECIMAL_AND_COMMA_FORMATTER = DecimalFormat("#,###.##")
}
