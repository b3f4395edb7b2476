/*
 * Decides which qualified mixed deals still hold once order history is added, and returns every
 * qualified deal. Deals already in the to-apply list keep their valid flag. Each other deal is
 * checked against the current orders plus historical orders fetched for a duration window.
 */
package com.renbedor.android.deals_mixed.repository

import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.deals_mixed.DealsMixed
import com.renbedor.android.deals_mixed.DealsMixedChecker
import com.renbedor.android.main.Visit
import java.util.Collections

object DealsMixedRepository {
    private val DESCENDING_COMPARATOR = Comparator{first: AppliedDealsMixed, second: AppliedDealsMixed -> second.dealsMixed?.cumulativeDuration!!.compareTo(first.dealsMixed!!.cumulativeDuration)}

    fun isValid(dealsMixedQualified: List<AppliedDealsMixed>, dealsMixedToApply : List<AppliedDealsMixed>, orders : HashMap<String, Double>, transactionType : String, visit : Visit?, dealsMixedChecker : DealsMixedChecker) : List<AppliedDealsMixed>{
        val appliedDealsMixedValid = ArrayList<AppliedDealsMixed>()
        // Sorts the caller's list in place so its first entry has the longest duration, which
        // seeds maxDuration; an empty list seeds 0.
        Collections.sort(dealsMixedToApply, DESCENDING_COMPARATOR)
        var maxDuration = if(dealsMixedToApply.isEmpty()) 0 else dealsMixedToApply[0].dealsMixed?.cumulativeDuration
        for(appliedDealsMixed in dealsMixedQualified){
            if(!dealsMixedToApply.contains(appliedDealsMixed)) {
                val ordersDM = HashMap<String, Double>(orders)
                // maxDuration is never lowered during the loop, so each deal uses the longest
                // duration seen so far. With to-apply durations [7, 3] and qualified durations 10
                // then 4, both deals fetch history for 10.
                maxDuration = Math.max(maxDuration!!, appliedDealsMixed.dealsMixed!!.cumulativeDuration)
                if (maxDuration > 0) {
                    val orderHMC = dealsMixedChecker.getHistoricalOrdersForDealsMixed(maxDuration, transactionType, visit!!)
                    // Adds history to the copied orders key by key: {P1=2.0} with history {P1=5.0,
                    // P2=1.0} gives {P1=7.0, P2=1.0}.
                    for ((key, value) in orderHMC) {
                        var sumv = value
                        if (ordersDM.containsKey(key)) {
                            sumv += ordersDM[key]!!
                        }
                        ordersDM[key] = sumv
                    }
                }
                // The deal is valid only if its conditions hold on the orders merged with history.
                appliedDealsMixed.valid = dealsMixedChecker.evaluateDealMixedWithSpecificCondition(ordersDM, appliedDealsMixed.appliedProducts!!)
            }

            appliedDealsMixedValid.add(appliedDealsMixed)

        }
        return appliedDealsMixedValid
    }
}
