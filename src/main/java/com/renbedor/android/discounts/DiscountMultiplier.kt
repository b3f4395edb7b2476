/*
 * Decides which discounts an order qualifies for and, when a cash value is given, deducts cash
 * discounts from a running grand total. Both methods group the discounts from discountMap, sum the
 * volume from getTotalVolume over each group's products, and accept a group when that sum lies
 * within valueMin..valueMax inclusive. The first method groups by discount code across map keys.
 * The second groups by DiscountPerProduct and looks products up by productCode. Each returns the
 * qualifying groups and the reduced total, and also fills the caller's cashDiscount map.
 */
package com.renbedor.android.discounts

import java.math.BigDecimal
import java.math.RoundingMode

class DiscountMultiplier {

    fun updateDiscountMultiplier(
        discountMap: LinkedHashMap<String, List<Discount>>,
        discountProducts: Map<String, List<DiscountProduct>?>,
        cashDiscount: MutableMap<String, CashDiscount>,
        cashDiscountValue: Int,
        modeOfPaymentEnable: Boolean,
        grandTotalWithTax: BigDecimal
    ): Pair<HashMap<String, HashMap<String, BigDecimal>>, BigDecimal> {

        // Group discounts by code
        val discountGroups = mutableMapOf<String, Pair<Discount, MutableList<String>>>()
        // Groups are kept in first-seen code order, since mutableMapOf keeps insertion order; the
        // first Discount seen for a code supplies its limits.
        discountMap.forEach { (key, discountList) ->
            discountList.forEach { discount ->
                val group = discountGroups.getOrPut(discount.code) {
                    Pair(discount, mutableListOf())
                }
                group.second.add(key)
            }
        }

        val discountMultiple = HashMap<String, HashMap<String, BigDecimal>>()
        // Carried across groups, so each later CashDiscount records the total left after the
        // earlier deductions.
        var grandTotal = grandTotalWithTax

        discountGroups.forEach { (_, discountGroup) ->
            val (discount, keys) = discountGroup
            val finalProduct = HashMap<String, BigDecimal>()
            var totalVolumeOrder = BigDecimal.ZERO

            // Keys missing from discountProducts add nothing; a key that is present but maps to
            // null makes the !! throw.
            keys.forEach { key ->
                if (discountProducts.containsKey(key)) {
                    val products = discountProducts[key]!!
                    val productVolume = discount.getTotalVolume(products)
                    finalProduct[key] = productVolume
                    totalVolumeOrder = totalVolumeOrder.add(productVolume)
                }
            }

            // Example: volumes 3 and 2 give 5, which qualifies for min 4 and max 10; a total of 11
            // or 3 would leave the group out entirely.
            if (totalVolumeOrder >= discount.valueMin && totalVolumeOrder <= discount.valueMax) {
                discountMultiple[discount.code] = HashMap(finalProduct)
                // With payment mode off or a value of zero or less, qualifying groups are still
                // recorded but the grand total stays unchanged.
                if (modeOfPaymentEnable && cashDiscountValue > 0) {
                    val subTotal = totalVolumeOrder.multiply(cashDiscountValue.toLong().toBigDecimal())
                    cashDiscount[discount.code] = CashDiscount(discount, totalVolumeOrder, cashDiscountValue.toLong().toBigDecimal(), grandTotal)
                    // Example: 100.00 minus 5 × 2 gives 90.00; the CashDiscount above kept 100.00
                    // as its value before the discount.
                    grandTotal = grandTotal.subtract(subTotal).setScale(2, RoundingMode.HALF_UP)
                }
            }
        }
        return Pair(discountMultiple, grandTotal)
    }

    fun updatePerProductDiscountMultiplier(
        discountMap: LinkedHashMap<String, List<Discount>>,
        orderedProduct: Map<String, List<DiscountProduct>?>,
        cashDiscount: MutableMap<String, CashDiscount>,
        cashDiscountValue: Int,
        modeOfPaymentEnable: Boolean,
        grandTotalWithTax: BigDecimal
    ): Pair<HashMap<String, HashMap<String, QualifiedOrderItem>>, BigDecimal> {

        // Discounts whose DiscountPerProduct keys compare equal share one list, so their product
        // volumes add toward one min/max check.
        val discountPerProducts = mutableMapOf<DiscountPerProduct, MutableList<Discount>>()
        discountMap.forEach { (_, discountList) ->
            discountList.forEach { discount ->
                val discountPerProduct = DiscountPerProduct(
                    discount.code,
                    discount.name,
                    discount.valueMin,
                    discount.valueMax
                )

                if (discountPerProducts.containsKey(discountPerProduct)) {
                    discountPerProducts[discountPerProduct]?.add(discount)
                } else {
                    discountPerProducts[discountPerProduct] = mutableListOf(discount)
                }
            }
        }

        val discountProductQualified =
            HashMap<String, HashMap<String, QualifiedOrderItem>>()

        var grandTotal = grandTotalWithTax

        discountPerProducts.forEach { (discountPerProduct, discounts) ->
            var totalOrderPerProduct = BigDecimal.ZERO
            val resultMap = HashMap<String, QualifiedOrderItem>()

            // After the loop this holds the group's last discount, which supplies the result key
            // and the CashDiscount's discount.
            var sourceDiscount = Discount()
            discounts.forEach { discount ->
                sourceDiscount = discount
                // Product codes absent from orderedProduct are skipped; when one code appears
                // twice in a group, its later entry overwrites resultMap but its volume is still
                // added twice.
                if (orderedProduct.containsKey(discount.productCode)) {
                    val orderHistory = orderedProduct[discount.productCode]!!
                    val volume = discount.getTotalVolume(orderHistory)
                    val discountValue = discount.discountValue

                    val qualifiedItem = QualifiedOrderItem(volume, discountValue)
                    resultMap[discount.productCode] = qualifiedItem
                    totalOrderPerProduct = totalOrderPerProduct.add(volume)
                }
            }

            // Same inclusive range test as above, using the limits copied into the grouping key.
            if (totalOrderPerProduct >= discountPerProduct.valueMin && totalOrderPerProduct <= discountPerProduct.valueMax) {
                discountProductQualified[sourceDiscount.code] = resultMap
                if (modeOfPaymentEnable && cashDiscountValue > 0) {
                    val subTotal =
                        totalOrderPerProduct.multiply(cashDiscountValue.toLong().toBigDecimal())
                    cashDiscount[discountPerProduct.code] = CashDiscount(
                        sourceDiscount,
                        totalOrderPerProduct,
                        cashDiscountValue.toLong().toBigDecimal(),
                        grandTotal,
                    )
                    // Rounded to two places half-up after each deduction, so the rounding builds
                    // up step by step from one group to the next.
                    grandTotal = grandTotal.subtract(subTotal).setScale(2, RoundingMode.HALF_UP)
                }
            }
        }

        return Pair(discountProductQualified, grandTotal)
    }
}
