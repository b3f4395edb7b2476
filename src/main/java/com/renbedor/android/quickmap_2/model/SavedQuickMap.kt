/*
 * Plain data holder for a saved entry's branch, signature and image identifiers, with hasError
 * starting as true.
 */
package com.renbedor.android.quickmap_2.model

data class SavedQuickMap(var hasError: Boolean = true,
                         var branchCode: String = "",
                         var branchName: String = "",
                         var hasSignature: Boolean = false,
                         var imageSystemId: String = "")
