/*
 * Holds a list of conditions joined by one AND or OR operator.
 */
package com.renbedor.android.deals_mixed

class ConditionGroupV2 {
    var logicalOperator: DealsMixed.LogicalOperator? = null
    var conditions: List<DealsMixedConditionV2>? = null
}
