/*
 * Pairs a list of rewards with the logical operator joining them.
 */
package com.renbedor.android.deals_mixed

class RewardGroup {

    var logicalOperator: DealsMixed.LogicalOperator? = null
    var rewards: MutableList<DealsMixedReward>? = null
}
