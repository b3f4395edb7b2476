/*
 * Holds the field names that FdcViewModel.updateHints compares with each FdcFieldSetting name to
 * choose which input hint label it updates.
 */
package com.renbedor.android.field_data_capture2

class FdcConstant {
    companion object {
        const val KPI = "KPI"
        const val BRANCH_ACCOUNT = "Branch/Accounts"
        const val PRODUCT_GROUP = "Product Group"
        const val BRAND = "Brand"
        const val TEXT_NOTE = "Text Note"
        const val MARKET_ACTIVITY = "Market Activity"
        const val PRINCIPAL = "Principal"
        const val CATEGORY = "Category"
        const val TYPE = "Type"
        const val COMPETITORS = "Competitors"
    }
}
