/*
 * Mutable record whose every property has a default, so it can be built with no arguments; each
 * instance gets its own item set, which keeps only distinct strings.
 */
package com.renbedor.android.user_performance_dashboard.data

data class BuyingOutlets(
    var mustHaveCategory : String = "" ,
    var mustHavePercentage  : Int = 0 ,
    var remainingBranches : Int = 0 ,
    var mustHaveType : Int= 0 ,
    var mustHaveCode : String = "" ,
    var mustHaveItems : MutableSet<String> = hashSetOf()
)
