/*
 * One entry of text fields that all default to empty strings; only imageName may be null.
 */
package com.renbedor.android.field_data_archive.model

data class OtherFdaData(
    var productGroup: String = "",
    var products: String = "",
    var kpi: String = "",
    var marketActivity: String = "",
    var competitor: String = "",
    var imageName: String? = "",
)
