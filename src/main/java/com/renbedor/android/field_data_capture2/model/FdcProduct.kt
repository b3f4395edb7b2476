/*
 * Mutable product record holding group id, code, name and a checked flag.
 */
package com.renbedor.android.field_data_capture2.model

data class FdcProduct(var productGroupId: Int=-1, var productCode: String="", var productName: String="", var isChecked: Boolean=false) {

}
