/*
 * Pairs a list of rewards with the operator that joins groups.
 */
package com.renbedor.android.deals;

import java.util.List;

public class RewardGroup {

    List<DealsReward> rewards;
    Deal.LogicalOperator logicalOperator;
}
