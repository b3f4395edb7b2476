/*
 * Mutable type record with an id, name and checked flag; the id defaults to -1.
 */
package com.renbedor.android.field_data_capture2.model

data class FdcType(var typeId: Int = -1, var typeName: String = "", var isChecked: Boolean=false)
