/*
 * Describes a branch by its codes and name; getBranchInfo renders name and location code joined by
 * a colon, for example "North:L1".
 */
package com.renbedor.android.field_data_capture2.model

data class FdcBranch (
        var branchCode: String,
        var branchName: String,
        var locationCode: String,
        var accountGroupCode: String
        ) {
    fun getBranchInfo () : String {
        return "${branchName}:${locationCode}"
    }
}
