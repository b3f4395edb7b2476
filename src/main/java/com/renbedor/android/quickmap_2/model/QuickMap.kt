/*
 * Holds one mutable location record: address parts, account, branch and classification codes and
 * names, schedule, contact, distributor, coordinates kept as strings, and an image count. Every
 * property has a default, so an empty record can be built and its fields set one at a time.
 * repeatTypeValue is computed from repeatType on each read, so it always follows the current
 * value.
 */
package com.renbedor.android.quickmap_2.model

/**
 * Equality, hashCode and copy cover every constructor property, so changing a field after the
 * record is used as a hash key changes its hash.
 */
data class QuickMap(
        var isSameLocationAsAccount: Boolean = false,
        var isPotential: Boolean = false,
        var isSingleBranch: Boolean = false,
        var province: String = "",
        var city: String = "",
        var barangay: String = "",
        var street: String = "",
        var locationGroupName: String = "",
        var locationGroupCode: String = "",
        var locationCode: String = "",
        var location: String = "",
        var accountClassificationId: Int = -1,
        var accountClassificationCode: String? = "",
        var accountClassificationName: String = "",
        var accountSubClassificationCode: String? = "",
        var accountSubClassificationName: String = "",
        var branchClassificationId: Int = -1,
        var branchClassificationCode: String? = "",
        var branchClassificationName: String = "",
        var accountCode: String = "",
        var accountName: String = "",
        var accountLocationCode: String = "",
        var branchName: String = "",
        var scheduleDate: String = "",
        var repeatType: String = "",
        var contactNumber: String = "",
        var branchDescription: String = "",
        var accountGroupCode: String = "",
        var accountGroupName: String = "",
        var distributorCode: String = "",
        var distributorName: String = "",
        var privacy: Int = -1,
        var latitude: String = "",
        var longitude: String = "",
        var manualInputAddress: String = "",
        var imageCount: Int = 0
) {
    // "Monthly" (or a draft's "6") gives 6; every other value, including the empty default of an
    // untouched picker, which shows Weekly, gives 4.
    val repeatTypeValue: Int get() = if(repeatType == "Monthly" || repeatType == "6") 6 else 4
}
