/*
 * Carries a search filter option by id, name and code; id defaults to -1.
 */
package com.renbedor.android.baof_new_layout.model

data class BaofSearchFilter(
    var id: Int = -1,
    var name: String = "",
    var code: String = ""
)
