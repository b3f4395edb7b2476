/*
 * Groups products under an id and name, and reads or clears the products' checked flags in place.
 */
package com.renbedor.android.field_data_capture2.model

data class FdcProductGroup(var groupId: Int=-1, var groupName: String, var products: List<FdcProduct> = mutableListOf(), var isChecked: Boolean=false) {

    /**
     * Joins id and name with no separator, so 3 and Tools give 3Tools.
     */
    override fun toString() = "$groupId$groupName"

    fun hasChecked(): Boolean{

        for (product in products) {
            if (product.isChecked) {
                return true
            }
        }

        return false
    }

    fun uncheckedProducts() {
        for (product in products) {
            product.isChecked=false
        }
    }
}
