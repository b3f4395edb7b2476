/*
 * Holds a branch's name, status and address, and exposes them again through the read-only
 * properties name, status and location.
 */
package com.renbedor.android.quickmap.model

data class BranchNameCheckerModel(val branchName: String,
                                  val branchStatus: String,
                                  val address: String) {

    val name: String
        get() = branchName

    val status: String
        get() = branchStatus

    val location: String
        get() = address
}
