/*
 * Holds one top-store entry: branch name, quantity and image URL, all defaulting to empty or zero.
 */
package com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard

data class Sfa2TopStoresData(
    var branchName: String = "",
    var quantity: Int = 0,
    var imageUrl: String = "",
)
