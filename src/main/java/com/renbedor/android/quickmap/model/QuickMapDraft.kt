/*
 * Holds one draft record as an immutable value in which only id must be supplied and every other
 * field falls back to a default, so callers can build partial drafts with named arguments and
 * change them through the generated copy.
 */
package com.renbedor.android.quickmap.model

/**
 * When dateCreated is not passed, its default reads the clock as each instance is built, while
 * copy carries the existing value over, so copies keep the original time. Generated equality
 * compares every constructor field, including dateCreated, so drafts built in different
 * milliseconds are unequal even with the same id.
 */
data class QuickMapDraft(
    val id: String,
    
    val uniqueField: String? = null,
    val isPotential: Boolean = false,
    
    // Branch Info
    val branchId: Int? = null,
    val branchCode: String? = null,
    val branchName: String? = null,
    val branchDesc: String? = null,
    
    // Account Info
    val accountCode: String? = null,
    val accountName: String? = null,
    val accountClassification: String? = null,
    val accountClassificationId: String? = null,
    
    // Location Info
    val locationCode: String? = null,
    val locationName: String? = null,
    val locationGroupCode: String? = null,
    val locationGroupName: String? = null,
    
    // Geolocation
    val longitude: String? = null,
    val latitude: String? = null,
    
    // Metadata
    val imageName: String? = null,
    val formName: String? = null,
    val dateCreated: Long = System.currentTimeMillis(),
    val status: String = "0",

    val address: String? = null,
    val province: String? = null,
    val cityOrMunicipality: String? = null,
    val barangay: String? = null,
    val street: String? = null,
    val branchClassificationCode: String? = null,
    val branchClassificationName: String? = null,
    val accountGroupCode: String? = null,
    val accountGroupName: String? = null,
    val distributorCode: String? = null,
    val distributorName: String? = null,
    val accountSubClassificationCode: String? = null,
    val accountSubClassificationName: String? = null,
    val contactPerson: String? = null,
    val contactNumber: String? = null,
    val secondaryContactPerson: String? = null,
    val secondaryContactNumber: String? = null,
    val remarks: String? = null,

    val addressInformation: String? = null,
    val accountNameSignage: String? = null,
    
    // Task Info
    val scheduleDate: String? = null,     // Selected date string
    val repeatType: String? = null,        // Selected repeat type
    val imageCount: Int = -1,
    val agreement: Int = -1,
    val isSync: Int = 2
)
