/*
 * Mutable record whose defaults are success true, no signature and empty strings.
 */
package com.renbedor.android.store_map.model

data class SavedQuickMap(
        var success:    Boolean = true,
        var branchCode: String = "",
        var branchName: String = "",
        var hasSignature: Boolean = false,
        var imageSystemId: String = "",
        var msg: String = ""
)
