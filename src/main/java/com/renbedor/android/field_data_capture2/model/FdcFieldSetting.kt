/*
 * Holds a field's name, position, and required and visible flags, with no defaults.
 */
package com.renbedor.android.field_data_capture2.model

data class FdcFieldSetting(
    val name: String,
    val pos: Int,
    val required: Boolean,
    val visible: Boolean
)
