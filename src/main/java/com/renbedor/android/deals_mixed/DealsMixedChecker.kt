/*
 * Works out which mixed deals a visit's order lines qualify for and builds the applied-deal
 * records for them. getAppliedDealsMixed skips any deal whose rewards the model rejects. For each
 * remaining deal it matches order lines to the first V2 purchase condition by product code and
 * unit of measure. It then runs two passes over the matches: first each product alone, then the
 * leftovers of several products combined. The passes share the mutable OrderToEvaluate quantities,
 * so a unit is used once per deal, and they share two limit maps handed to dealsMixedLimit. The
 * class also totals past quantities from the local SQLite database, keyed by product code plus
 * unit, and stamps finished results with visit, account and time data.
 */
package com.renbedor.android.deals_mixed

import android.database.Cursor

import com.renbedor.android.deals_mixed.DealsMixed.ConditionalOperator
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

import java.util.Stack

/**
 * Has no fields; every method works only on its arguments and on the mutable objects passed in.
 */
class DealsMixedChecker {

    /**
     * Each deal builds fresh OrderToEvaluate entries from the order quantities, so units consumed
     * while evaluating one deal stay available to the next. Results of all deals are appended in
     * the order the model returns the deals.
     */
    fun getAppliedDealsMixed(
        orders: List<DealsMixedProduct>,
        visit: Visit,
        dealsMixedModel: DealsMixedModel,
        transactionType: String
    ): List<AppliedDealsMixed> {
        // The model's result must not be null, because the loop below dereferences it with !!.
        val dealsMixedFromDatabase = dealsMixedModel.getAllDealsFromDatabaseFiltered(visit)
        var appliedCouponFromDeals = mutableListOf<AppliedDealsMixed>()
        for (deal in dealsMixedFromDatabase!!) {
            // A deal with even one rejected reward code is skipped as a whole.
            if (rewardChecker(dealsMixedModel, deal.rewards)) {
                val allDealsForEncoded = lauroEvaluateDeals(deal, orders, visit, dealsMixedModel)
                // The !! needs a list back, which lauroEvaluateDeals returns except when the first
                // V2 condition has no product conditions.
                appliedCouponFromDeals = mergeMutableAppliedDeals(appliedCouponFromDeals, allDealsForEncoded!!)
                // Clears the consumed flags on the deal's V1 purchase conditions after each
                // evaluation, so those conditions must be non-null for every deal that passes the
                // reward check.
                resetConditionsConsumedStatus(deal)
            }

        }
        return appliedCouponFromDeals
    }

    /**
     * Stops at the first reward code the model rejects. Empty reward groups, or an empty rewards
     * list, count as valid. The rewards list, each group's list and each code must be non-null.
     */
    private fun rewardChecker(dealsMixedModel: DealsMixedModel, rewards: List<RewardGroup>?): Boolean {
        for (rewardGroup: RewardGroup in rewards!!) {
            for (reward: DealsMixedReward in rewardGroup.rewards!!) {
                if (!dealsMixedModel.isValidReward(reward.rewardCode!!)) {
                    return false
                }
            }
        }
        return true
    }

    // Only the first condition of the first V2 condition group is evaluated.
    private fun lauroEvaluateDeals(dealMixed: DealsMixed, orders: List<DealsMixedProduct>, visit: Visit, dealsMixedModel: DealsMixedModel): List<AppliedDealsMixed>? {
        val allAppliedDeals = mutableListOf<AppliedDealsMixed>()
        val productConditions = dealMixed.purchaseConditionsV2?.get(0)?.conditions?.get(0)?.productConditions
        // The quantity must exist, so a first V2 group and a first condition with a quantity are
        // required; an empty list at either get(0) throws as well.
        val conditionQuantity = dealMixed.purchaseConditionsV2?.get(0)?.conditions?.get(0)?.quantity!!
        // Kotlin's toString on a null uom yields the text "null", so only orders whose unit is
        // that text would match.
        val conditionUom = dealMixed.purchaseConditionsV2?.get(0)?.conditions?.get(0)?.uom.toString()
        val conditionalOperator = dealMixed.purchaseConditionsV2?.get(0)?.conditions?.get(0)?.conditionalOperator

        if (productConditions == null) {
            return null
        }

        val ordersToEvaluate = getProductNeedToEvaluateInDeal(productConditions, orders, conditionUom)

        // GREATER is mapped to GREATER_OR_EQUAL, so it is satisfied by exactly the condition
        // quantity and applies at most once. Any other operator, or a null one, returns an empty
        // list.
        when (conditionalOperator) {
            ConditionalOperator.EQUAL -> {
                return evaluateForEqualOperator(conditionQuantity, ordersToEvaluate, dealMixed, ConditionalOperator.EQUAL, visit, dealsMixedModel = dealsMixedModel)
            }

            ConditionalOperator.GREATER -> {
                return evaluateForEqualOperator(conditionQuantity, ordersToEvaluate, dealMixed, ConditionalOperator.GREATER_OR_EQUAL, visit, dealsMixedModel = dealsMixedModel)
            }

            ConditionalOperator.GREATER_OR_EQUAL -> {
                return evaluateForEqualOperator(conditionQuantity, ordersToEvaluate, dealMixed, ConditionalOperator.GREATER_OR_EQUAL, visit, dealsMixedModel = dealsMixedModel)
            }
            else -> return allAppliedDeals
        }
    }

    /**
     * Pairs every product condition with every order of the same product code and the condition's
     * unit. The result is ordered by condition group, then by order. An order that several groups
     * name is added once per group, each entry with its own copy of the quantity.
     */
    private fun getProductNeedToEvaluateInDeal(productConditions: List<ProductConditionGroup>, orders: List<DealsMixedProduct?>, conditionUom: String): ArrayList<OrderToEvaluate> {
        val orderToCheckProduct = ArrayList<OrderToEvaluate>()
        for (productConditionGroup in productConditions) {
            val productCode = productConditionGroup.productCode
            val productItemName = productConditionGroup.productName

            for (order in orders) {
                var productItemCode: String? = null
                var orderQuantity: Double? = null
                var orderUom: String? = null

                // An order whose unit differs from the condition's unit is left out even when the
                // product code matches.
                if (productCode.equals(order?.getProductCode()) && conditionUom == order?.getUom()) {
                    productItemCode = order?.getProductCode()
                    orderQuantity = order?.getQuantity()
                    orderUom = order?.getUom()
                }
                if (productItemCode != null && orderQuantity != null && orderUom != null) {
                    // The group's product name must be non-null for a matched order.
                    orderToCheckProduct.add(OrderToEvaluate(productItemCode!!, productItemName!!, orderQuantity, orderUom))
                }
            }
        }

        return orderToCheckProduct
    }

    /**
     * For EQUAL the deal is applied as many times as the quantities allow. With a condition of 3,
     * A=7 and B=2: the per-product pass applies it twice from A, leaving A=1. The combined pass
     * then applies it once with A:1 and B:2, for three entries in all. For GREATER_OR_EQUAL at
     * most one entry is returned.
     */
    private fun evaluateForEqualOperator(conditionQuantity: Int, ordersToEvaluate: ArrayList<OrderToEvaluate>, dealMixed: DealsMixed, conditionalOperator: ConditionalOperator, visit: Visit, dealsMixedModel: DealsMixedModel): List<AppliedDealsMixed> {
        var allAppliedDeals = listOf<AppliedDealsMixed>()
        // Both maps are created fresh on each call and shared by the two passes, so
        // dealsMixedLimit sees every application of this deal in this evaluation and nothing from
        // other deals.
        val limitChecker = hashMapOf<Int, Int>()
        val appliedLimitChecker = hashMapOf<Int, Int>()
        for (orderToEvaluate in ordersToEvaluate) {
            allAppliedDeals = mergeMutableAppliedDeals(
                    allAppliedDeals,
                    productLoopAndProcessProductWithOrderGreaterThanOrEqualDealCondition(orderToEvaluate,
                            conditionQuantity,
                            conditionalOperator,
                            dealMixed,
                            limitChecker,
                            appliedLimitChecker,
                            visit,
                            dealsMixedModel))

            // Once one application exists, the at-least operator needs no more, so the combined
            // pass is skipped.
            if (conditionalOperator == ConditionalOperator.GREATER_OR_EQUAL && allAppliedDeals.size > 0) {
                return allAppliedDeals
            }
        }
        // Runs on whatever quantities the per-product pass left, since that pass subtracts from
        // the same OrderToEvaluate objects.
        allAppliedDeals = mergeMutableAppliedDeals(
                allAppliedDeals,
                productLoopAndProcessProductWithOrderLessThanDealCondition(ordersToEvaluate,
                        conditionQuantity,
                        conditionalOperator,
                        dealMixed,
                        limitChecker,
                        appliedLimitChecker,
                        visit,
                        dealsMixedModel))
        limitChecker.clear()
        appliedLimitChecker.clear()
        return allAppliedDeals
    }


    /**
     * Repeatedly takes conditionQuantity units from one product and records a single-product
     * applied deal each time.
     */
    private fun productLoopAndProcessProductWithOrderGreaterThanOrEqualDealCondition(orderToEvaluate: OrderToEvaluate, conditionQuantity: Int, conditionalOperator: ConditionalOperator, dealMixed: DealsMixed, limitChecker: HashMap<Int, Int>, dealsAppliedLimitChecker: HashMap<Int, Int>, visit: Visit,
    dealsMixedModel: DealsMixedModel
    ): MutableList<AppliedDealsMixed> {
        val applicableAppliedDealsMixed = mutableListOf<AppliedDealsMixed>()
        // The loop ends only because each round subtracts conditionQuantity, so the condition
        // quantity must be positive.
        while (orderToEvaluate.orderQuantity >= conditionQuantity) {

            // When dealsMixedLimit returns true, the units are still subtracted but no applied
            // deal is recorded.
            if (dealsMixedModel.dealsMixedLimit(visit.accountId, dealMixed.id, limitChecker, dealsAppliedLimitChecker)) {
                orderToEvaluate.orderQuantity = orderToEvaluate.orderQuantity - conditionQuantity.toDouble()
                continue
            } else {
                val appliedDealMixedProduct = DealsMixedCondition()
                appliedDealMixedProduct.productCode = orderToEvaluate.productItemCode
                appliedDealMixedProduct.productName = orderToEvaluate.productItemName
                appliedDealMixedProduct.quantity = conditionQuantity
                appliedDealMixedProduct.uom = orderToEvaluate.uom
                val allAppliedProducts = arrayListOf(appliedDealMixedProduct)
                val appliedDealMixed = AppliedDealsMixed()
                appliedDealMixed.appliedProducts = allAppliedProducts
                appliedDealMixed.dealsMixed = dealMixed
                appliedDealMixed.valid = true
                applicableAppliedDealsMixed.add(appliedDealMixed)

                // Returns without subtracting, so for this operator the quantity is left as it
                // was.
                if (conditionalOperator == ConditionalOperator.GREATER_OR_EQUAL) {
                    return applicableAppliedDealsMixed
                } else {
                    orderToEvaluate.orderQuantity = orderToEvaluate.orderQuantity - conditionQuantity.toDouble()
                }
            }

        }

        return applicableAppliedDealsMixed
    }

    // Combines quantities of several products until the condition quantity is reached.
    private fun productLoopAndProcessProductWithOrderLessThanDealCondition(
        ordersToEvaluate: ArrayList<OrderToEvaluate>,
        conditionQuantity: Int,
        conditionalOperator: ConditionalOperator,
        dealMixed: DealsMixed,
        limitChecker: HashMap<Int, Int>,
        dealsAppliedLimitChecker: HashMap<Int, Int>,
        visit: Visit,
        dealsMixedModel: DealsMixedModel
    ): MutableList<AppliedDealsMixed> {
        // Quantities are counted with toInt, so fractional amounts are truncated.
        var applicableAppliedDealsMixed: MutableList<AppliedDealsMixed> = mutableListOf()

        var appliedDealMixedProducts = mutableListOf<DealsMixedCondition>()
        // Units collected toward the current combined group, carried from one order to the next.
        var itemQtyToset = 0;
        // Ends when every remaining quantity is zero, or when the list has been cleared below.
        while (hasOrderGreaterThanZero(ordersToEvaluate)) {

            for (currentOrderToEvaluate in ordersToEvaluate) {

                // Adds the pending units to the truncated remaining quantities, because orders
                // already taken this round were zeroed and are counted only in itemQtyToset.
                if (!isAllOrderEnoughForDeal(conditionQuantity, ordersToEvaluate, itemQtyToset)) {
                    // This is the caller's list, so clearing it makes the while condition false.
                    // Products gathered for an unfinished group are dropped. The break comes at
                    // once, so the for-each iterator is never advanced over the changed list.
                    ordersToEvaluate.clear()
                    break
                }

                // With 2.5 units, 2 are counted, and the branches below set the quantity to 0.0,
                // so the extra half unit is discarded.
                val itemQty = currentOrderToEvaluate.orderQuantity.toInt()

                itemQtyToset += itemQty

                // Overshoot case: pending 2, condition 3, current order 2 gives itemQtyToset 4.
                // Then totalQuantityToAdd = 3 - 4 + 2 = 1, itemQtyToset returns to 3, the order
                // keeps 1 unit and the entry records 1 unit.
                if (itemQtyToset > conditionQuantity) {
                    val totalQuantityToAdd = conditionQuantity - itemQtyToset + itemQty
                    itemQtyToset += (totalQuantityToAdd - itemQty)
                    currentOrderToEvaluate.orderQuantity = (itemQty - totalQuantityToAdd).toDouble()
                    val appliedProductWithQuantityNeeded = DealsMixedCondition()
                    appliedProductWithQuantityNeeded.productCode = currentOrderToEvaluate.productItemCode
                    appliedProductWithQuantityNeeded.productName = currentOrderToEvaluate.productItemName
                    appliedProductWithQuantityNeeded.quantity = totalQuantityToAdd
                    appliedProductWithQuantityNeeded.uom = currentOrderToEvaluate.uom
                    appliedDealMixedProducts.add(appliedProductWithQuantityNeeded)
                } else if (itemQtyToset == conditionQuantity) {
                    val appliedProductWithQuantityNeeded = DealsMixedCondition()
                    currentOrderToEvaluate.orderQuantity = 0.0
                    appliedProductWithQuantityNeeded.productCode = currentOrderToEvaluate.productItemCode
                    appliedProductWithQuantityNeeded.productName = currentOrderToEvaluate.productItemName
                    appliedProductWithQuantityNeeded.quantity = itemQty
                    appliedProductWithQuantityNeeded.uom = currentOrderToEvaluate.uom
                    appliedDealMixedProducts.add(appliedProductWithQuantityNeeded)
                } else {
                    currentOrderToEvaluate.orderQuantity = 0.0
                    val appliedProductWithQuantityNeeded = DealsMixedCondition()
                    appliedProductWithQuantityNeeded.productCode = currentOrderToEvaluate.productItemCode
                    appliedProductWithQuantityNeeded.productName = currentOrderToEvaluate.productItemName
                    appliedProductWithQuantityNeeded.quantity = itemQty
                    appliedProductWithQuantityNeeded.uom = currentOrderToEvaluate.uom
                    appliedDealMixedProducts.add(appliedProductWithQuantityNeeded)
                }

                // Runs after every branch, so a group closes exactly when the pending count
                // reaches the condition quantity.
                if (itemQtyToset == conditionQuantity) {

                    // When dealsMixedLimit returns true, the collected entries are thrown away but
                    // the order quantities were already reduced, so those units are used up.
                    if (dealsMixedModel.dealsMixedLimit(visit.accountId, dealMixed.id, limitChecker, dealsAppliedLimitChecker)) {
                        appliedDealMixedProducts = mutableListOf()
                    } else {
                        val appliedDealMixed = AppliedDealsMixed()
                        appliedDealMixed.appliedProducts = appliedDealMixedProducts
                        appliedDealMixed.dealsMixed = dealMixed
                        appliedDealMixed.valid = true
                        applicableAppliedDealsMixed.add(appliedDealMixed)

                        if (conditionalOperator == ConditionalOperator.GREATER_OR_EQUAL) {
                            return applicableAppliedDealsMixed
                        } else {
                            // A new list is started so the one stored in the applied deal is not
                            // appended to by later groups.
                            appliedDealMixedProducts = mutableListOf()
                        }
                    }

                    // The pending count restarts at 0 whether or not the group was recorded.
                    itemQtyToset = 0

                }
            }
        }

        return applicableAppliedDealsMixed
    }


    /**
     * Returns a new list holding A's items followed by B's; neither input list is changed.
     */
    private fun mergeMutableAppliedDeals(appliedDealMixedA: List<AppliedDealsMixed>, appliedDealMixedB: List<AppliedDealsMixed>): MutableList<AppliedDealsMixed> {

        val mutableMergedDeals = appliedDealMixedA.toMutableList()
        for (appliedDealMixedBData in appliedDealMixedB) {
            mutableMergedDeals.add(appliedDealMixedBData)
        }

        return mutableMergedDeals
    }

    /**
     * True if any quantity is above zero; an empty list gives false.
     */
    private fun hasOrderGreaterThanZero(ordersToEvaluate: ArrayList<OrderToEvaluate>): Boolean {
        var hasOrder = false
        for (order in ordersToEvaluate) {
            if (order.orderQuantity > 0) {
                hasOrder = true
            }
        }
        return hasOrder
    }

    /**
     * Sums the truncated quantities plus addValues. For example, addValues 1 with quantities 0 and
     * 2 gives 3, which meets a condition of 3.
     */
    private fun isAllOrderEnoughForDeal(conditionQuantity: Int, ordersToEvaluate: ArrayList<OrderToEvaluate>, addValues: Int = 0): Boolean {
        var totalQuantity = 0 + addValues
        for (order in ordersToEvaluate) {
            totalQuantity += order.orderQuantity.toInt()
        }

        return totalQuantity >= conditionQuantity
    }

    /**
     * Touches only the V1 purchaseConditions; the V2 conditions used for evaluation are not reset
     * here.
     */
    private fun resetConditionsConsumedStatus(dealMixed: DealsMixed) {
        for (conditionGroup in dealMixed.purchaseConditions!!) {
            for (condition in conditionGroup.conditions!!) {
                condition.consumed = false
            }
        }
    }

    /**
     * Returns true whatever the orders and conditions are; the maps and the loop do not affect the
     * result.
     */
    fun evaluateDealMixedWithSpecificCondition(orders: HashMap<String, Double>, conditions: List<DealsMixedCondition>): Boolean {
        val buyTypeOrders = HashMap<String, Any>()
        val getTypeOrders = HashMap<String, Any>()

        for (condition in conditions) {
        }

        return true
    }

    /**
     * Keys each order by product code followed directly by unit, the same layout the history query
     * uses. Code "P1" with unit "CS" gives "P1CS". A later order with the same key overwrites the
     * earlier quantity.
     */
    private fun makeOrdersHashMap(orders: List<DealsMixedProduct>): HashMap<String, Double> {
        val ordersMap = HashMap<String, Double>(orders.size)

        var i = 0

        while (i < orders.size) {
            val productItemCode = "%s%s"
            val productKey = String.format(productItemCode, orders[i].getProductCode(), orders[i].getUom())
            ordersMap[productKey] = orders[i].getQuantity()
            i++
        }
        return ordersMap
    }

    /**
     * Counts entries with the same id as dealsMixed and returns true only once 100 such entries
     * are found, so fewer matches give false.
     */
    private fun isExists(qualifiedDealsMixed: MutableList<AppliedDealsMixed>, dealsMixed: AppliedDealsMixed): Boolean {
        var sameCount = 0

        for (deal in qualifiedDealsMixed) {
            if (deal.id == dealsMixed.id) {
                sameCount++
            }
            if (sameCount == 100) return true
        }

        return false
    }

    /**
     * Pushes conditions in list order, so the first pop returns the last condition. The conditions
     * list must be non-null.
     */
    private fun makeConditionStack(conditionGroup: ConditionGroup): Stack<DealsMixedCondition> {
        val conditionStack = Stack<DealsMixedCondition>()
        val conditionLength = conditionGroup.conditions!!.size
        var i = 0

        while (i < conditionLength) {
            conditionStack.push(conditionGroup.conditions!![i])
            i++
        }

        return conditionStack
    }


    /**
     * Same order as makeConditionStack, for V2 conditions; the last condition is popped first.
     */
    private fun makeConditionStackV2(conditionGroup: ConditionGroupV2): Stack<DealsMixedConditionV2> {
        val conditionStack = Stack<DealsMixedConditionV2>()
        val conditionLength = conditionGroup.conditions!!.size
        var i = 0

        while (i < conditionLength) {
            conditionStack.push(conditionGroup.conditions!![i])
            i++
        }

        return conditionStack
    }

    /**
     * The list must be non-null. The last product condition ends up on top of the stack.
     */
    private fun makeProductConditionStackV2(conditionGroup: List<ProductConditionGroup>?): Stack<ProductConditionGroup> {
        val conditionStack = Stack<ProductConditionGroup>()


        for (productConditionDataSource in conditionGroup!!) {
            conditionStack.push(productConditionDataSource)
        }


        return conditionStack
    }

    /**
     * Pushes V1 groups in order, so popping starts from the last group. purchaseConditions must be
     * non-null.
     */
    private fun makeConditionGroupStack(dealsMixed: DealsMixed): Stack<ConditionGroup> {
        val conditionGroupStack = Stack<ConditionGroup>()
        val conditionGroupLength = dealsMixed.purchaseConditions!!.size
        var z = 0

        while (z < conditionGroupLength) {
            conditionGroupStack.push(dealsMixed.purchaseConditions!![z])
            z++
        }

        return conditionGroupStack
    }

    /**
     * Same as makeConditionGroupStack but over purchaseConditionsV2, which must be non-null.
     */
    private fun makeConditionGroupStackV2(dealsMixed: DealsMixed): Stack<ConditionGroupV2> {
        val conditionGroupStack = Stack<ConditionGroupV2>()
        val conditionGroupLength = dealsMixed.purchaseConditionsV2!!.size
        var z = 0

        while (z < conditionGroupLength) {
            conditionGroupStack.push(dealsMixed.purchaseConditionsV2!![z])
            z++
        }

        return conditionGroupStack
    }

    /**
     * Returns a map from product code plus unit to a quantity over the last numberOfMonths months
     * for the visit's branch. Only type "van_account_item" yields data; any other type returns an
     * empty map after running the first query.
     */
    fun getHistoricalOrdersForDealsMixed(numberOfMonths: Int, type: String, mVisit: Visit): HashMap<String, Double> {
        val dr = RenbedorDatabase.getInstance(null).readableDatabase
        val orders: HashMap<String, Double> = HashMap()
        // Each month value gets "-01" appended so it compares as a date. Both sides are YYYY-MM-DD
        // text, so string order matches date order. The comparison is strict, so a month starting
        // exactly on the cutoff is excluded.
        var cursor: Cursor = dr.rawQuery("SELECT product_code,uom, SUM(total) as total FROM cumulative_transaction_items WHERE strftime('%Y-%m-%d', month || '-01') > date('now', ?)" +
                " " +
                " AND branch_code=? AND item_type=?" +
                " GROUP BY product_code,uom", arrayOf<String>("-$numberOfMonths month", mVisit.branchCode, type))
        while (cursor.moveToNext()) {
            val productItemCode = cursor.getString(0) + cursor.getString(1)
            orders.put(productItemCode, cursor.getDouble(2))
        }
        cursor.close()
        return if (type == "van_account_item") {
            // Adds quantities from van transactions in the same window that have uploaded=0,
            // summing into keys already present.
            cursor = dr.rawQuery("SELECT product_item_code,uom, SUM(quantity) FROM van_account_transactions JOIN van_account_transaction_items ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                    " WHERE date(transaction_date) > date('now', ?) " +
                    " AND branch_code=? AND uploaded=0 " +
                    " GROUP BY product_item_code,uom", arrayOf<String>("-$numberOfMonths month", mVisit.branchCode))
            while (cursor.moveToNext()) {
                val productItemCode = cursor.getString(0) + cursor.getString(1)
                if (orders.containsKey(productItemCode)) {
                    orders.put(productItemCode, cursor.getDouble(2) + orders[productItemCode]!!)
                } else {
                    orders.put(productItemCode, cursor.getDouble(2))
                }
            }
            cursor.close()
            // Subtracts deal quantities recorded with applied_from 0, only for keys already in the
            // map. Results are not floored at zero.
            cursor = dr.rawQuery("SELECT product_code,uom, SUM(quantity)  FROM deals_mixed_applied JOIN deals_mixed_applied_products ON applied_unique_id=applied_deal_mixed_unique_id" +
                    " WHERE date(date_received) > date('now', ?) " +
                    " AND branch_code=? AND applied_from=?" +
                    " GROUP BY product_code,uom", arrayOf<String>("-$numberOfMonths month", mVisit.branchCode, 0.toString()))
            while (cursor.moveToNext()) {
                val productItemCode = cursor.getString(0) + cursor.getString(1)
                if (orders.containsKey(productItemCode)) {
                    orders.put(productItemCode, orders[productItemCode]!! - cursor.getDouble(2))
                }
            }
            cursor.close()
            orders
        } else {
            HashMap()
        }
    }

    /**
     * Changes each entry in place: a new unique id, the transaction id, the visit's branch,
     * account and user fields, and the current date-time.
     */
    fun finalizeAppliedDealsMixedData(
        appliedDealsMixed: List<AppliedDealsMixed>,
        transactionId: String?,
        visit: Visit,
        appliedFrom: Int
    ) {
        for (appliedDealsMixedFromList in appliedDealsMixed) {
            appliedDealsMixedFromList.generateUniqueId()
            appliedDealsMixedFromList.transactionId = transactionId
            appliedDealsMixedFromList.visitId = visit.id
            appliedDealsMixedFromList.branchId = visit.branchId
            appliedDealsMixedFromList.branchCode = visit.branchCode
            appliedDealsMixedFromList.branchName = visit.branchName
            appliedDealsMixedFromList.accountId = visit.accountId
            appliedDealsMixedFromList.accountCode = visit.accountCode
            appliedDealsMixedFromList.accountName = visit.accountName
            appliedDealsMixedFromList.dateReceived = DateTimeUtils.getDateTime()
            appliedDealsMixedFromList.userId = visit.userId
            // The history query subtracts applied products whose applied_from is 0, so this value
            // decides whether a saved entry counts there.
            appliedDealsMixedFromList.appliedFrom = appliedFrom
        }
    }

}
