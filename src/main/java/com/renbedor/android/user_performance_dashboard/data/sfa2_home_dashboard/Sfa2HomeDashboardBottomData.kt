/*
 * Holds one dashboard section's values in mutable fields that default to empty strings or zero, so
 * it can be built without arguments.
 */
package com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard

/**
 * Five fixed store slots, each a name, image string and count, come before the calls, lineSold and
 * uba totals.
 */
data class Sfa2HomeDashboardBottomData(
    var storeName1: String = "",
    var store1Image: String = "",
    var storeCount1: Int = 0,
    var storeName2: String = "",
    var store2Image: String = "",
    var storeCount2: Int = 0,
    var storeName3: String = "",
    var store3Image: String = "",
    var storeCount3: Int = 0,
    var storeName4: String = "",
    var store4Image: String = "",
    var storeCount4: Int = 0,
    var storeName5: String = "",
    var store5Image: String = "",
    var storeCount5: Int = 0,
    var calls: Int = 0,
    var lineSold: Double = 0.0,
    var uba: Int = 0
)
