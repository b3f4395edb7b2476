/*
 * Holds one editable record that combines record flags, address and location codes, account and
 * branch classification, account and branch identity, schedule and contact details, coordinates
 * and photo info. Every property is a var with a default, so an instance can be created empty and
 * filled in step by step. Only one value is computed: a numeric code string read from the
 * repeat-type text.
 */
package com.renbedor.android.store_map.model

/**
 * Unset numbers default to -1 for the classification ids and privacy, and to 0 for branchId and
 * imageCount. The two classification codes alone accept null. Latitude and longitude are stored as
 * strings. Generated equals, hashCode, copy and toString cover only these constructor properties,
 * so repeatTypeValue is left out. That value needs an exact, case-sensitive match: "Weekly" gives
 * "4", while "weekly" or an empty repeatType falls through to "6".
 */
data class QuickMapSfa(
    // ---- Record context -------------------------------------------------------
    var isSameLocationAsAccount: Boolean = false,
    var isPotential: Boolean = false,
    var isSingleBranch: Boolean = false,
    // ---- Location fields ------------------------------------------------------
    var province: String = "",
    var city: String = "",
    var barangay: String = "",
    var street: String = "",
    var locationGroupName: String = "",
    var locationGroupCode: String = "",
    var locationCode: String = "",
    var location: String = "",
    // ---- Classification fields ------------------------------------------------
    var accountClassificationId: Int = -1,
    var accountClassificationCode: String? = "",
    var accountClassificationName: String = "",
    var branchClassificationId: Int = -1,
    var branchClassificationCode: String? = "",
    var branchClassificationName: String = "",
    // ---- Customer / account fields --------------------------------------------
    var accountCode: String = "",
    var accountName: String = "",
    var accountLocationCode: String = "",
    // ---- Branch fields --------------------------------------------------------
    var branchId: Int = 0,
    var branchName: String = "",
    var branchCode: String = "",
    // ---- Visitation / schedule fields -----------------------------------------
    var scheduleDate: String = "",
    var repeatType: String = "",
    var primaryContactPerson: String = "",
    var contactPerson: String = "",
    var contactNumber: String = "",
    var secondaryContactPerson: String = "",
    var secondaryContactNumber: String = "",
    var remarks: String = "",
    // ---- Misc fields ----------------------------------------------------------
    var branchDescription: String = "",
    var accountGroupCode: String = "",
    var accountGroupName: String = "",
    var distributorCode: String = "",
    var distributorName: String = "",
    var privacy: Int = -1,
    var latitude: String = "",
    var longitude: String = "",
    var addressInformation: String = "",
    var manualInputAddress: String = "",
    var accountNameSignage: String = "",
    var accountClassificationGroupCode: String = "",
    // ---- Image/Photo fields ---------------------------------------------------
    var imageCount: Int = 0,
    var imageUrl: String = ""
) {
    /** Maps the repeat-type name to its numeric code. */
    val repeatTypeValue: String
        get() = when (repeatType) {
            "One time event" -> "1"
            "Weekly" -> "4"
            else -> "6"
        }
}
