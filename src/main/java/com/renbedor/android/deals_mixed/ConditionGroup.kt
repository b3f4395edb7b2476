/*
 * Groups deal conditions with the DealsMixed.LogicalOperator used to combine them.
 */
package com.renbedor.android.deals_mixed

class ConditionGroup {
    var logicalOperator: DealsMixed.LogicalOperator? = null
    var conditions: List<DealsMixedCondition>? = null
}
