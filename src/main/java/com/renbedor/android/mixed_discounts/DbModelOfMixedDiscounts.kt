/*
 * Loads mixed discounts for a visit's account from SQLite, matches them against ordered products,
 * works out how many times each discount is earned, and then stores, reloads, exports or flags
 * those awards by transaction id. Definitions come from getMixedProductDiscounts with their
 * product codes. getProductToEvaluate picks the order lines in those products and the discount's
 * unit, and evaluateMixedDiscount uses up their quantities, returning one MixedDiscount copy per
 * award. saveAppliedMixedDiscounts writes each award to mixed_discounts_applied and its products
 * to mixed_product_discounts_applied, linked by a generated unique id that getAppliedMixedDiscount
 * later follows back. The class keeps no fields, but evaluation changes the orderQuantity of the
 * OrderToEvaluate objects it is given.
 */
package com.renbedor.android.mixed_discounts

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.discounts.DiscountProduct
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.google.common.base.MoreObjects

import java.math.BigDecimal

import org.json.JSONArray
import org.json.JSONObject

class DbModelOfMixedDiscounts {
    /**
     * Returns the discounts assigned to the visit's account and, when the visit's potential is 1,
     * also the discounts open to potential accounts that are not assigned to that account. Each
     * result carries its condition fields and its product codes. With a null visit only the
     * assigned-account query runs, bound to an empty string.
     */
    fun getMixedProductDiscounts(database: SQLiteDatabase, visit: Visit?): List<MixedDiscount> {
        val mixedProductDiscounts: MutableList<MixedDiscount> = ArrayList<MixedDiscount>()
        // Each condition column comes from a correlated scalar subquery on mixed_product_discounts
        // keyed by the outer row's code. If a discount has several product rows, SQLite takes the
        // column from the first row the subquery returns. If it has none, the column is null.
        var sql =
            "SELECT mixed_discounts.* ," + getSpecificMixedProductColumn("conditional_operator", "code") + "," + getSpecificMixedProductColumn(
                "quantity", "code"
            ) +
                    "," + getSpecificMixedProductColumn(
                "uom", "code"
            ) + "," + getSpecificMixedProductColumn(
                "mixed_discount_type", "code"
            ) + "," + getSpecificMixedProductColumn(
                "mixed_discount_value", "code"
            ) +
                    " FROM mixed_discounts JOIN mixed_discount_account_assignments ON code = mixed_discount_code WHERE account_code =?"

        val selectionArgs = mutableListOf<String>(if (visit != null) visit.accountCode else "")

        if (visit != null && visit.potential == 1) {
            val mixedDiscountCode: String = getSpecificMixedProductColumn(
                "conditional_operator",
                "code"
            )
            val mixedDiscountType: String = getSpecificMixedProductColumn("quantity", "code")
            val mixedDiscountUOM: String = getSpecificMixedProductColumn("uom", "code")
            val mixedDiscountAppliedToColumn: String = getSpecificMixedProductColumn(
                "mixed_discount_type",
                "code"
            )
            val mixedDiscountValue: String = getSpecificMixedProductColumn(
                "mixed_discount_value",
                "code"
            )
            val accountCode = visit.accountCode

            // The NOT IN subquery already keeps out discounts assigned to this account, so each
            // discount comes from only one side of the UNION. UNION also drops any fully identical
            // rows.
            sql += " UNION "
            sql += "SELECT mixed_discounts.* ," + mixedDiscountCode + "," + mixedDiscountType +
                    "," + mixedDiscountUOM + "," + mixedDiscountAppliedToColumn + "," + mixedDiscountValue +
                    " FROM mixed_discounts WHERE applied_to_potential = 1 AND code NOT IN " +
                    "(SELECT mixed_discount_code FROM mixed_discount_account_assignments WHERE account_code = ?)"
            // Placeholders are bound in order, so this second argument fills the ? inside the NOT
            // IN subquery.
            selectionArgs.add(accountCode)
        }

        val	cursor: Cursor = database.rawQuery(
            sql,
            selectionArgs.toTypedArray()
        )

        while (cursor.moveToNext()) {
            val mixedProducts = MixedDiscount()
            val discountCode =
                cursor.getString(cursor.getColumnIndex2("code"))
            mixedProducts.code = discountCode
            mixedProducts.name =
                cursor.getString(cursor.getColumnIndex2("name"))
            // A symbol other than "=", ">=" or ">", or a null column, leaves the operator null.
            mixedProducts.conditionalOperator = getConditionalOperator(
                cursor.getString(
                    cursor.getColumnIndex2(
                        "conditional_operator"
                    )
                )
            )
            mixedProducts.quantity =
                cursor.getInt(cursor.getColumnIndex2("quantity"))
            // A null uom is stored as an empty string, so discounts loaded here never carry a null
            // uom. getAppliedMixedDiscount does not apply this default.
            mixedProducts.uom = MoreObjects.firstNonNull(
                cursor.getString(cursor.getColumnIndex2("uom")),
                ""
            )
            mixedProducts.discountType =
                cursor.getInt(cursor.getColumnIndex2("mixed_discount_type"))
            // BigDecimal.valueOf uses the double's shortest string form, so a stored 0.1 becomes
            // 0.1 rather than its long binary expansion.
            mixedProducts.value = BigDecimal.valueOf(
                cursor.getDouble(
                    cursor.getColumnIndex2(
                        "mixed_discount_value"
                    )
                )
            )
            // Runs one extra query per discount. The !! throws if a row's code is null.
            val productCondition: MutableList<String> = getProductCondition(database, discountCode!!)
            mixedProducts.productCondition = productCondition
            mixedProductDiscounts.add(mixedProducts)
        }
        cursor.close()
        return mixedProductDiscounts
    }

    /**
     * Returns the discount's product codes from mixed_product_discounts in the order the query
     * returns them. The list is empty when the discount has no product rows.
     */
    private fun getProductCondition(
        database: SQLiteDatabase,
        discountCode: String
    ): MutableList<String> {
        val productsCode: MutableList<String> = ArrayList<String>()
        val cursor: Cursor = database.rawQuery(
            "SELECT product_code FROM mixed_product_discounts WHERE discount_code =?",
            arrayOf<String>(discountCode)
        )
        while (cursor.moveToNext()) {
            val productCode: String =
                cursor.getString(cursor.getColumnIndex2("product_code"))
            productsCode.add(productCode)
        }
        cursor.close()
        return productsCode
    }

    // Subquery that pulls one column of the discount's product condition into the result row
    private fun getSpecificMixedProductColumn(columnName: String, discountCode: String): String {
        // discountCode is pasted in unquoted, so passing "code" makes it a reference to the outer
        // query's code column rather than a text literal. The alias equals columnName, so the
        // cursor reads the value under that same name.
        return "(SELECT " + columnName + " FROM mixed_product_discounts WHERE discount_code = " + discountCode + ") as " + columnName
    }

    /**
     * Reverse of getConditionalOperatorToSymbol, used when reading both definitions and saved
     * awards.
     */
    private fun getConditionalOperator(symbol: String?): ConditionalOperator? {
        return when (symbol) {
            "=" -> {
                ConditionalOperator.EQUAL
            }
            ">=" -> {
                ConditionalOperator.GREATER_OR_EQUAL
            }
            ">" -> {
                ConditionalOperator.GREATER
            }
            else -> null
        }
    }

    /**
     * Pairs each condition code with every order line that has that product code and exactly the
     * given uom, building fresh OrderToEvaluate objects in productCondition order. Lines in other
     * units are ignored, and a code listed twice yields its lines twice. For example, condition
     * [A, B] with uom CS against orders A/CS 4, A/EA 2 and B/CS 1 gives [A 4, B 1].
     */
    fun getProductToEvaluate(
        productCondition: List<String>, uom: String,
        orders: List<DiscountProduct>
    ): List<OrderToEvaluate> {
        val orderToEvaluates: MutableList<OrderToEvaluate> = ArrayList<OrderToEvaluate>()
        for (orderedProductCode in productCondition) {
            for (product in orders) {
                if (orderedProductCode == product.productCode && uom == product.uom) {
                    orderToEvaluates.add(
                        OrderToEvaluate(
                            product.productCode,
                            product.quantity,
                            product.uom
                        )
                    )
                }
            }
        }
        return orderToEvaluates
    }

    /**
     * Works in two passes. First, each line on its own is charged the condition quantity for as
     * long as it qualifies. Then whatever is left is pooled across lines. Quantities are taken
     * from the given objects in place. Example with EQUAL 3 and lines A=7, B=2: the first pass
     * gives awards (A,3) and (A,3) and leaves A=1. Pooling then combines A 1 and B 2 into a third
     * award.
     */
    fun evaluateMixedDiscount(ordersToEvaluate: List<OrderToEvaluate>,
        mixedDiscount: MixedDiscount): List<MixedDiscount> {
        val appliedMixedDiscounts: MutableList<MixedDiscount> = ArrayList<MixedDiscount>()
        for (orderToEvaluate in ordersToEvaluate) {
            // orderQuantity is a Double compared against the Int condition quantity.
            while (orderToEvaluate.orderQuantity >= mixedDiscount.quantity) {
                // Under GREATER and GREATER_OR_EQUAL the discount is earned once. As soon as one
                // award exists the method returns, skips the pooling pass, and leaves the
                // remaining quantities on the orders. Example with >= 3 and A=7: award (A,3), A
                // becomes 4, and the next loop turn returns.
                if (appliedMixedDiscounts.size > 0 &&
                    (ConditionalOperator.GREATER == mixedDiscount.conditionalOperator || ConditionalOperator.GREATER_OR_EQUAL == mixedDiscount.conditionalOperator)
                )
                {
                    return appliedMixedDiscounts
                }
                val discountConditionQuantity = mixedDiscount.quantity
                // A null operator takes the else branch, so it needs a strictly larger quantity
                // like GREATER, but it is not stopped by the once-only check above.
                if (mixedDiscount.conditionalOperator === ConditionalOperator.EQUAL || mixedDiscount.conditionalOperator === ConditionalOperator.GREATER_OR_EQUAL) {
                    if (orderToEvaluate.orderQuantity >= discountConditionQuantity) {
                        // The award records the line's product code with the condition quantity,
                        // not the ordered quantity.
                        appliedMixedDiscounts.add(
                            createAppliedMixedDiscount(
                                mixedDiscount,
                                orderToEvaluate,
                                discountConditionQuantity
                            )
                        )
                    }
                } else {
                    // Under GREATER, an order exactly equal to the condition quantity adds nothing
                    // here and is left whole for the pooling pass.
                    if (orderToEvaluate.orderQuantity > discountConditionQuantity) {
                        appliedMixedDiscounts.add(
                            createAppliedMixedDiscount(
                                mixedDiscount,
                                orderToEvaluate,
                                discountConditionQuantity
                            )
                        )
                    } else {
                        break
                    }
                }
                // Subtracting after each award lets the while loop award the same line again. For
                // example, 7 with a condition of 3 earns awards at 7 and 4 and leaves 1 for
                // pooling.
                orderToEvaluate.orderQuantity = orderToEvaluate.orderQuantity - discountConditionQuantity
            }
        }
        // The result list is appended to in place, so pooled awards follow the per-line ones and
        // the returned value is not needed.
        evaluateOrderWithLessThanCondition(ordersToEvaluate, mixedDiscount, appliedMixedDiscounts)

        return appliedMixedDiscounts
    }

    // Combines the remaining quantities of several orders until they reach the condition quantity
    private fun evaluateOrderWithLessThanCondition(ordersToEvaluate: List<OrderToEvaluate>,
        mixedDiscount: MixedDiscount, appliedMixedDiscounts: MutableList<MixedDiscount>): List<MixedDiscount> {
        // The pool of entries taken from orders since the last award. If the loop ends before the
        // pool reaches the condition, its entries are dropped: those orders are already set to 0
        // and earn nothing.
        val orderToEvaluates = ArrayList<AppliedProducts>()
        var totalQuantity = 0
        val selectedProductConditionQuantity = mixedDiscount.quantity
        // Repeats while any order still has a positive quantity. Each visit either zeroes an order
        // or cuts it by the part the pool was missing.
        while (hasOrder(ordersToEvaluate)) {
            for (orderToEvaluate in ordersToEvaluate) {

                // toInt drops fractions, so an order of 1.5 counts as 1 and is then set to 0.
                val quantity = orderToEvaluate.orderQuantity.toInt()

                // The same once-only rule as the first pass, checked before each order is taken.
                if (appliedMixedDiscounts.size > 0 &&
                    (ConditionalOperator.GREATER == mixedDiscount.conditionalOperator || ConditionalOperator.GREATER_OR_EQUAL == mixedDiscount.conditionalOperator)
                )
                {
                    return appliedMixedDiscounts
                }

                // Each order taken gets its own entry. In the branch below that overshoots, the
                // entry is cut to the part the pool was missing.
                val appliedProduct = AppliedProducts()
                appliedProduct.productCode = orderToEvaluate.productCode
                appliedProduct.quantity = quantity

                // Example with EQUAL 5 and leftovers 2, 3, 4: 2 is pooled, 2+3 reaches 5 and earns
                // an award, then 4 is pooled and the loop ends with that pool dropped.
                if (totalQuantity + quantity <= selectedProductConditionQuantity) {
                    if (totalQuantity + quantity == selectedProductConditionQuantity) {
                        // Under GREATER, reaching exactly the condition is not enough. The pool
                        // keeps its full total, so the next order overshoots with a missing part
                        // of 0, adds a 0 entry, keeps its whole quantity and triggers the award.
                        // Example with a condition of 5 and orders 3, 2, 1: entries 3, 2, 0, one
                        // award, and the third order keeps 1.
                        if (mixedDiscount.conditionalOperator !== ConditionalOperator.GREATER) {
                            orderToEvaluate.orderQuantity = 0.toDouble()
                            orderToEvaluates.add(appliedProduct)
                            appliedMixedDiscounts.add(
                                createAppliedMixedDiscount(
                                    mixedDiscount,
                                    orderToEvaluate,
                                    selectedProductConditionQuantity,
                                    orderToEvaluates
                                )
                            )
                            // createAppliedMixedDiscount copies the entries with addAll, so
                            // clearing the pool here leaves the award's product list intact.
                            orderToEvaluates.clear()
                            totalQuantity = 0
                        } else {
                            orderToEvaluate.orderQuantity = 0.toDouble()
                            orderToEvaluates.add(appliedProduct)
                            totalQuantity += quantity
                        }
                    } else {
                        orderToEvaluate.orderQuantity = 0.toDouble()
                        orderToEvaluates.add(appliedProduct)
                        totalQuantity += quantity
                    }
                } else {
                    // Only the part still missing from the condition is taken from this order, and
                    // the pooled entry records that part. For example, with a condition
                    // of 5, a pool total of 3 and an order of 4, the order is left with 4 - (5 -
                    // 3) = 2, and the pool gets an entry of 2.
                    orderToEvaluate.orderQuantity = (quantity - (selectedProductConditionQuantity - totalQuantity)).toDouble()
                    appliedProduct.quantity = selectedProductConditionQuantity - totalQuantity
                    orderToEvaluates.add(appliedProduct)
                    appliedMixedDiscounts.add(
                        createAppliedMixedDiscount(
                            mixedDiscount,
                            orderToEvaluate,
                            selectedProductConditionQuantity,
                            orderToEvaluates
                        )
                    )
                    orderToEvaluates.clear()
                    totalQuantity = 0
                }

                if (mixedDiscount.conditionalOperator === ConditionalOperator.EQUAL || mixedDiscount.conditionalOperator === ConditionalOperator.GREATER_OR_EQUAL) {
                    if (totalQuantity == selectedProductConditionQuantity) {
                        appliedMixedDiscounts.add(
                            createAppliedMixedDiscount(
                                mixedDiscount,
                                orderToEvaluate,
                                selectedProductConditionQuantity,
                                orderToEvaluates
                            )
                        )
                        orderToEvaluates.clear()
                        totalQuantity = 0
                    }
                } else {
                    if (totalQuantity > selectedProductConditionQuantity) {
                        appliedMixedDiscounts.add(
                            createAppliedMixedDiscount(
                                mixedDiscount,
                                orderToEvaluate,
                                selectedProductConditionQuantity,
                                orderToEvaluates
                            )
                        )
                        orderToEvaluates.clear()
                        totalQuantity = 0
                    }
                }
            }
        }
        return appliedMixedDiscounts
    }

    /**
     * True if any order still has a positive quantity. An empty list gives false.
     */
    private fun hasOrder(ordersToEvaluate: List<OrderToEvaluate>): Boolean {
        var hasOrder = false
        for (orderToEvaluate in ordersToEvaluate) {
            if (orderToEvaluate.orderQuantity > 0) {
                hasOrder = true
            }
        }
        return hasOrder
    }

    /**
     * Builds a per-line award: the definition fields, plus one applied product carrying the line's
     * code and the condition quantity.
     */
    private fun createAppliedMixedDiscount(mixedDiscount: MixedDiscount, orderToEvaluate: OrderToEvaluate,
        discountConditionQuantity: Int): MixedDiscount {
        val appliedMixedDiscount = MixedDiscount()
        appliedMixedDiscount.code = mixedDiscount.code
        appliedMixedDiscount.name = mixedDiscount.name
        appliedMixedDiscount.conditionalOperator = mixedDiscount.conditionalOperator
        appliedMixedDiscount.quantity = mixedDiscount.quantity
        appliedMixedDiscount.uom = mixedDiscount.uom
        appliedMixedDiscount.discountType = mixedDiscount.discountType
        appliedMixedDiscount.value = mixedDiscount.value
        appliedMixedDiscount.productCondition = mixedDiscount.productCondition

        val appliedProduct = AppliedProducts()
        appliedProduct.productCode = orderToEvaluate.productCode
        appliedProduct.quantity = discountConditionQuantity
        appliedMixedDiscount.appliedProduct.add(appliedProduct)

        return appliedMixedDiscount
    }

    /**
     * Builds a pooled award whose applied products are the pool entries. On every path that calls
     * it, those entries add up to the condition quantity.
     */
    private fun createAppliedMixedDiscount(
        mixedDiscount: MixedDiscount,
        orderToEvaluate: OrderToEvaluate,
        discountConditionQuantity: Int,
        orderToEvaluates: ArrayList<AppliedProducts>
    ): MixedDiscount {
        val appliedMixedDiscount = MixedDiscount()
        appliedMixedDiscount.code = mixedDiscount.code
        appliedMixedDiscount.name = mixedDiscount.name
        appliedMixedDiscount.conditionalOperator = mixedDiscount.conditionalOperator
        appliedMixedDiscount.quantity = mixedDiscount.quantity
        appliedMixedDiscount.uom = mixedDiscount.uom
        appliedMixedDiscount.discountType = mixedDiscount.discountType
        appliedMixedDiscount.value = mixedDiscount.value
        appliedMixedDiscount.productCondition = mixedDiscount.productCondition
        appliedMixedDiscount.appliedProduct.addAll(orderToEvaluates)

        return appliedMixedDiscount
    }

    /**
     * Saves each award as a header row plus its product rows, all under the transaction id. Awards
     * with a zero discount value are skipped unless selectedDiscount is set. It returns false at
     * the first header insert that fails, and rows already written stay in place, since no
     * transaction is opened here.
     */
    fun saveAppliedMixedDiscounts(appliedMixedDiscount: List<MixedDiscount>, visit: Visit,
        database: SQLiteDatabase, transactionAutoInvoice: String, userId: Int, transactionType: String): Boolean {

        var lastUniqueId = ""
        for (mixedDiscount in appliedMixedDiscount) {
            if (mixedDiscount.discountValue.toDouble() == 0.0 && !mixedDiscount.selectedDiscount)
                continue

            // The id is the user id followed by a millisecond timestamp. The loop spins until the
            // timestamp differs from the previous award's id, so two awards saved in the same
            // millisecond get different ids. The check covers only the id just before.
            var uniqueId = userId.toString() + DateTimeUtils.getDateTimeWithUnderScoreMilliSecondFormat()
            while (uniqueId == lastUniqueId) {
                uniqueId = userId.toString() + DateTimeUtils.getDateTimeWithUnderScoreMilliSecondFormat()
            }
            lastUniqueId = uniqueId
            val values = ContentValues()
            values.put("transaction_id", transactionAutoInvoice)
            values.put("unique_id", uniqueId)
            values.put("account_code", visit.accountCode)
            values.put("account_name", visit.accountName)
            values.put("branch_code", visit.branchCode)
            values.put("branch_name", visit.branchName)
            values.put("discount_code", mixedDiscount.code)
            values.put("discount_name", mixedDiscount.name)
            values.put(
                "value_before_discount",
                mixedDiscount.valueBefore.toDouble()
            )
            // Stored as before minus discount, e.g. 100 - 15 = 85. getAppliedMixedDiscount does
            // not read it back.
            values.put(
                "value_after_discount",
                mixedDiscount.valueBefore.subtract(mixedDiscount.discountValue).toDouble()
            )
            values.put("condition_quantity", mixedDiscount.quantity)
            values.put(
                "conditional_operator",
                getConditionalOperatorToSymbol(mixedDiscount.conditionalOperator)
            )
            values.put("uom", mixedDiscount.uom)
            values.put(
                "discount_value",
                mixedDiscount.discountValue.toDouble()
            )
            values.put("transaction_type", transactionType)
            // SQLiteDatabase.insert returns -1 when the row cannot be written.
            val	rowId = database.insert("mixed_discounts_applied", null, values)
            if (rowId < 0) {
                return false
            } else {
                // The product rows carry this same uniqueId, which is how
                // getAppliedProductMixedDiscount finds them again.
                saveAppliedMixedProductDiscounts(
                    mixedDiscount.appliedProduct,
                    transactionAutoInvoice,
                    uniqueId,
                    database
                )
            }
        }
        return true
    }

    /**
     * A null operator maps to null, so the saved conditional_operator column is then null.
     */
    private fun getConditionalOperatorToSymbol(conditionalOperator: ConditionalOperator?): String? {
        when (conditionalOperator) {
            ConditionalOperator.EQUAL -> {
                return "="
            }

            ConditionalOperator.GREATER -> {
                return ">"
            }

            ConditionalOperator.GREATER_OR_EQUAL -> {
                return ">="
            }
            else -> return null
        }
    }

    /**
     * Rebuilds the awards saved for a transaction. Header fields come from
     * mixed_discounts_applied, applied products come through unique_id, type and value come from
     * the joined definition row, and product codes come from the current definition table.
     */
    fun getAppliedMixedDiscount(database: SQLiteDatabase, transactionId: String): List<MixedDiscount> {
        val mixedProductDiscounts: MutableList<MixedDiscount> = ArrayList<MixedDiscount>()

        // The LEFT JOIN yields one row per matching mixed_product_discounts row, and grouping by
        // the applied row keeps one of them per applied discount. When there is no match, the mixed_discount_type
        // and mixed_discount_value read below are null.
        val cursor: Cursor = database.rawQuery(
            "SELECT mixed_discounts_applied.*, mixed_product_discounts.* FROM mixed_discounts_applied " +
                    "LEFT JOIN mixed_product_discounts ON mixed_discounts_applied.discount_code=mixed_product_discounts.discount_code " +
                    "WHERE mixed_discounts_applied.transaction_id= ? " +
                    "GROUP BY mixed_discounts_applied.rowid",
            arrayOf<String>(transactionId)
        )

        // A separate instance used only to call getConditionalOperator. The class has no fields,
        // so it gives the same result as calling it on this instance.
        val dbModelOfMixedDiscounts = DbModelOfMixedDiscounts()
        while (cursor.moveToNext()) {
            val mixedProducts = MixedDiscount()
            val discountCode =
                cursor.getString(cursor.getColumnIndex2("discount_code"))
            mixedProducts.code = discountCode
            mixedProducts.name =
                cursor.getString(cursor.getColumnIndex2("discount_name"))
            mixedProducts.conditionalOperator =
                dbModelOfMixedDiscounts.getConditionalOperator(
                    cursor.getString(
                        cursor.getColumnIndex2(
                            "conditional_operator"
                        )
                    )
                )
            mixedProducts.quantity =
                cursor.getInt(cursor.getColumnIndex2("condition_quantity"))
            // Not defaulted to an empty string here, so it can be null, unlike in
            // getMixedProductDiscounts.
            mixedProducts.uom =
                cursor.getString(cursor.getColumnIndex2("uom"))
            mixedProducts.valueBefore = BigDecimal.valueOf(
                cursor.getDouble(
                    cursor.getColumnIndex2(
                        "value_before_discount"
                    )
                )
            )
            mixedProducts.discountValue = BigDecimal.valueOf(
                cursor.getDouble(
                    cursor.getColumnIndex2(
                        "discount_value"
                    )
                )
            )
            val uniqueId: String =
                cursor.getString(cursor.getColumnIndex2("unique_id"))
            // Products come from the rows saved under this award's unique id, not from the joined
            // definition.
            mixedProducts.appliedProduct =
                getAppliedProductMixedDiscount(
                    database,
                    uniqueId
                )

            mixedProducts.discountType =
                cursor.getInt(cursor.getColumnIndex2("mixed_discount_type"))
            mixedProducts.value = BigDecimal.valueOf(
                cursor.getDouble(
                    cursor.getColumnIndex2(
                        "mixed_discount_value"
                    )
                )
            )
            val productCondition: MutableList<String> =
                getProductCondition(database, discountCode!!)
            mixedProducts.productCondition = productCondition
            mixedProductDiscounts.add(mixedProducts)
        }
        cursor.close()
        return mixedProductDiscounts
    }

    /**
     * Returns the product rows saved for one award header, in the order the query returns them.
     */
    private fun getAppliedProductMixedDiscount(
        database: SQLiteDatabase,
        uniqueId: String
    ): MutableList<AppliedProducts> {
        val appliedProductMixedDiscount: MutableList<AppliedProducts> = ArrayList<AppliedProducts>()
        val cursor: Cursor = database.query(
            "mixed_product_discounts_applied",
            null,
            "mixed_discounts_applied_unique_id=?",
            arrayOf(uniqueId),
            null,
            null,
            null
        )
        while (cursor.moveToNext()) {
            val appliedProducts = AppliedProducts()
            appliedProducts.productCode =
                cursor.getString(cursor.getColumnIndex2("product_code"))
            appliedProducts.quantity =
                cursor.getInt(cursor.getColumnIndex2("quantity"))
            appliedProductMixedDiscount.add(appliedProducts)
        }
        cursor.close()
        return appliedProductMixedDiscount
    }

    /**
     * Writes one row per applied product, tagged with both the transaction id and the header's
     * unique id. It stops at the first failed insert and leaves earlier rows written.
     */
    private fun saveAppliedMixedProductDiscounts(
        appliedProduct: List<AppliedProducts>,
        transactionAutoInvoice: String, uniquedId: String, database: SQLiteDatabase
    ): Boolean {

        for (product in appliedProduct) {
            val values = ContentValues()
            values.put("transaction_id", transactionAutoInvoice)
            values.put("mixed_discounts_applied_unique_id", uniquedId)
            values.put("product_code", product.productCode)
            values.put("quantity", product.quantity)
            val rowId =
                database.insert("mixed_product_discounts_applied", null, values)
            if (rowId < 0) {
                return false
            }
        }
        return true
    }

    /**
     * Product rows carry the transaction id themselves, so both tables are cleared by that id
     * directly, without going through unique_id.
     */
    fun deleteAppliedMixedDiscount(autoGeneratedInvoice: String, database: SQLiteDatabase) {

        val selectionArgs: Array<String> = arrayOf(
            autoGeneratedInvoice
        )

        database.delete(
            "mixed_discounts_applied",
            "transaction_id =?",
            selectionArgs
        )
        database.delete(
            "mixed_product_discounts_applied",
            "transaction_id =?",
            selectionArgs
        )
    }

    /**
     * Builds one JSON object per saved award header. Every column is read with getString, so
     * numbers go out as text. transaction_id is renamed and companyId is added to each object.
     * With Android's org.json, putting a null value removes the key, so null columns such as a
     * missing operator are left out.
     */
    fun appliedMixedDiscountAsJsonArray(database: SQLiteDatabase, autoGeneratedId: String, companyId: String): JSONArray {
        val appliedMixedDiscountJsonArray = JSONArray()
        val cursor: Cursor = database.query(
            false,
            "mixed_discounts_applied",
            null,
            "transaction_id=?",
            arrayOf(autoGeneratedId),
            null,
            null,
            null,
            null
        )

        while (cursor.moveToNext()) {

            val	appliedMixedDiscountJsonObject = JSONObject()
            appliedMixedDiscountJsonObject.put(
                "transaction_auto_invoice_number",
                cursor.getString(cursor.getColumnIndex("transaction_id"))
            )
            appliedMixedDiscountJsonObject.put("company_id", companyId)
            appliedMixedDiscountJsonObject.put(
                "unique_id",
                cursor.getString(
                    cursor.getColumnIndex(
                        "unique_id"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "account_code",
                cursor.getString(
                    cursor.getColumnIndex(
                        "account_code"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "account_name",
                cursor.getString(
                    cursor.getColumnIndex(
                        "account_name"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "branch_code",
                cursor.getString(
                    cursor.getColumnIndex(
                        "branch_code"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "branch_name",
                cursor.getString(
                    cursor.getColumnIndex(
                        "branch_name"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "discount_code",
                cursor.getString(
                    cursor.getColumnIndex(
                        "discount_code"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "discount_name",
                cursor.getString(
                    cursor.getColumnIndex(
                        "discount_name"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "value_before_discount",
                cursor.getString(
                    cursor.getColumnIndex(
                        "value_before_discount"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "value_after_discount",
                cursor.getString(
                    cursor.getColumnIndex(
                        "value_after_discount"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "condition_quantity",
                cursor.getString(
                    cursor.getColumnIndex(
                        "condition_quantity"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "conditional_operator",
                cursor.getString(
                    cursor.getColumnIndex(
                        "conditional_operator"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "uom",
                cursor.getString(
                    cursor.getColumnIndex(
                        "uom"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "discount_value",
                cursor.getString(
                    cursor.getColumnIndex(
                        "discount_value"
                    )
                )
            )
            appliedMixedDiscountJsonObject.put(
                "transaction_type",
                cursor.getString(
                    cursor.getColumnIndex(
                        "transaction_type"
                    )
                )
            )

            appliedMixedDiscountJsonArray.put(appliedMixedDiscountJsonObject)
        }
        cursor.close()
        return appliedMixedDiscountJsonArray
    }

    /**
     * Same export for the award product rows of the transaction, each tagged with its header's
     * unique id.
     */
    fun getMixedProductDiscountAsJsonArray(database: SQLiteDatabase, autoGeneratedId: String, companyId: String): JSONArray {
        val appliedMixedDiscountJsonArray = JSONArray()
        val cursor: Cursor = database.query(
            false,
            "mixed_product_discounts_applied",
            null,
            "transaction_id=?",
            arrayOf(autoGeneratedId),
            null,
            null,
            null,
            null
        )

        while (cursor.moveToNext()) {

            val appliedMixedProductDiscountJsonObject = JSONObject()
            appliedMixedProductDiscountJsonObject.put(
                "transaction_auto_invoice_number",
                cursor.getString(cursor.getColumnIndex("transaction_id"))
            )
            appliedMixedProductDiscountJsonObject.put("company_id", companyId)
            appliedMixedProductDiscountJsonObject.put(
                "mixed_discounts_applied_unique_id",
                cursor.getString(
                    cursor.getColumnIndex(
                        "mixed_discounts_applied_unique_id"
                    )
                )
            )
            appliedMixedProductDiscountJsonObject.put(
                "product_code",
                cursor.getString(
                    cursor.getColumnIndex(
                        "product_code"
                    )
                )
            )
            appliedMixedProductDiscountJsonObject.put(
                "quantity",
                cursor.getString(
                    cursor.getColumnIndex(
                        "quantity"
                    )
                )
            )

            appliedMixedDiscountJsonArray.put(appliedMixedProductDiscountJsonObject)
        }
        cursor.close()
        return appliedMixedDiscountJsonArray
    }

    /**
     * Flags the headers and product rows of the transaction with uploaded = 1. The number of rows
     * changed is not checked.
     */
    fun updateMixedDiscountsAsUploaded(database: SQLiteDatabase, autoInvoiceNumber: String) {
        var values = ContentValues()
        values.put("uploaded", 1)

        database.update(
            "mixed_discounts_applied",
            values,
            "transaction_id=?",
            arrayOf(autoInvoiceNumber)
        )

        values = ContentValues()
        values.put("uploaded", 1)

        database.update(
            "mixed_product_discounts_applied",
            values,
            "transaction_id=?",
            arrayOf(autoInvoiceNumber)
        )
    }

}
