package com.renbedor.android.deals;

import java.util.List;

/**
 * Deal conditions combined under a single logical operator.
 */
public class ConditionGroup {
    Deal.LogicalOperator logicalOperator;

    /**
     * A list of deal conditions
     */
    public List<DealsCondition> conditions;
}
