/*
 * Holds one mutable performance record; every field has a default, and only productName may be
 * null.
 */
package com.renbedor.android.user_performance_dashboard.data

data class UserPerformanceData(
    var productName : String? = null,
    var targetSetting : String = "",
    var target : Int = 0,
    var elapsedForTheMonth : Int = 0,
    var salesToTarget : Int = 0,
)
