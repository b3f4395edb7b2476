/*
 * Holds one store's profile as a single mutable record: credit terms and visit frequency as whole
 * numbers, most other values as nullable strings, and a map position as two doubles.
 */
package com.renbedor.android.user_performance_dashboard.data

/**
 * Every property has a default, so an instance can be built empty and filled in later; strings
 * start empty except status, which starts as Active, and the branch fields, which start with
 * placeholder text.
 */
data class StoreLandingPage(
    var crLimit: Int = 0,
    var crDays: Int = 0,
    var freq: Int = 0,
    var status: String? = "Active",
    var mode: String? = "",
    var survey: String? = "",
    var category: String? = "",
    var classification: String? = "",
    var psStatus: String? = "",
    var ubcScheme: String? = "",
    var points: String? = "",
    var expDate: String? = "",
    var avgSales: String? = "",
    var spw: String? = "",
    var ds: String? = "",
    var branchClassification: String? = "",
    var accountClassification: String? = "",
    var netDelivered: String? = "",
    var lastTransaction: String? = "",
    var lastDelivery: String? = "",
    var mechanicsCovered: String? = "",
    var importantTips: String? = "",
    var competitorPresence: String? = "",
    var branchName: String? = "no branch name",
    var branchCode: String? = "no branch code",
    var branchAddress: String? = "no branch address",
    var longitude: Double = 0.0,
    var latitude: Double = 0.0
)
