/*
 * Loads mixed purchase multiple discounts from SQLite, checks them against an order, and records,
 * reloads, exports and flags the discounts that were applied. Discounts assigned to the visit's
 * branch are read, along with potential-customer discounts when the visit is marked potential.
 * Each one gets its unit of measure and its condition product codes, then is kept only if its
 * dates allow it. productToEvaluate reads one appliedProducts map of product code to quantity
 * already counted, and evaluateDiscount adds to it, so discounts evaluated one after another share
 * those counts. saveAppliedMixPurchaseMultipleDiscount writes each applied discount and its
 * products to two tables linked by a generated unique id, which the export, reload, total and
 * upload-flag methods then read or update by transaction id.
 */
package com.renbedor.android.mixed_purchase_multiple_discounts

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.discounts.DiscountProduct
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.kotlin_extention.getStringOrDefault
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

import java.math.BigDecimal

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every query runs on the given database. When visit is null, branch filtering uses an empty
 * branch code and the saved account and branch columns are given null values.
 */
class DbModelMixedPurchaseMultipleDiscounts(val database: SQLiteDatabase, val visit: Visit?) {
    fun getMixedPurchaseMultipleDiscount(): List<MixedPurchaseMultipleDiscount> {
        val discounts = ArrayList<MixedPurchaseMultipleDiscount>()
        val branchId = visit?.branchCode ?: ""
        // Each row gets a uom column from a correlated subquery on the discount's own code, so
        // SQLite returns the uom of the first matching product row. Only discounts assigned to the
        // branch are selected here.
        var sql = "SELECT *, (${getUomColumn()}) as uom FROM mixed_purchase_multiple_discounts " +
                "WHERE code IN(${getAssignmentDiscount(branchId)})"
        if (visit?.potential == 1) {
            val uomColumn = getUomColumn()
            val assignmentDiscount = getAssignmentDiscount(branchId)
            // For potential customers this adds discounts flagged applied_to_potential; NOT IN
            // keeps codes already selected through the branch assignment from being listed a
            // second time.
            sql += " UNION SELECT *, ($uomColumn) as uom FROM mixed_purchase_multiple_discounts " +
                    "WHERE applied_to_potential = '1' AND code NOT IN($assignmentDiscount)"
        }
        val c = database.rawQuery(sql, null)
        while (c.moveToNext()) {
            val mixedPurchaseMultipleDiscount = MixedPurchaseMultipleDiscount()
            mixedPurchaseMultipleDiscount.code = c.getString(c.getColumnIndex2("code"))
            mixedPurchaseMultipleDiscount.name = c.getString(c.getColumnIndex2("name"))
            mixedPurchaseMultipleDiscount.valueFrom = c.getInt(c.getColumnIndex2("purchase_value_from"))
            mixedPurchaseMultipleDiscount.valueTo = c.getInt(c.getColumnIndex2("purchase_value_to"))
            val discountValue = c.getInt(c.getColumnIndex2("value"))
            mixedPurchaseMultipleDiscount.value = BigDecimal.valueOf(discountValue.toLong())
            mixedPurchaseMultipleDiscount.startValidity = c.getStringOrDefault(c.getColumnIndex("start_date"))
            mixedPurchaseMultipleDiscount.endValidity = c.getStringOrDefault(c.getColumnIndex("end_date"))
            mixedPurchaseMultipleDiscount.uom = c.getString(c.getColumnIndex2("uom"))
            // Runs one more query per discount to load the product codes that count toward it.
            mixedPurchaseMultipleDiscount.productCondition = getProductCondition(mixedPurchaseMultipleDiscount.code)

            // discounts without a validity period are always available
            if ((mixedPurchaseMultipleDiscount.startValidity != "" || mixedPurchaseMultipleDiscount.endValidity != "")
                    && (mixedPurchaseMultipleDiscount.startValidity != "0000-00-00" || mixedPurchaseMultipleDiscount.endValidity != "0000-00-00")
                    && (mixedPurchaseMultipleDiscount.startValidity.isNotEmpty() || mixedPurchaseMultipleDiscount.endValidity.isNotEmpty())) {
                // Reached only when the dates are not both empty and not both the zero date, so a
                // row with just one real date still goes through isDiscountValid.
                if (isDiscountValid(mixedPurchaseMultipleDiscount.startValidity, mixedPurchaseMultipleDiscount.endValidity)) {
                    discounts.add(mixedPurchaseMultipleDiscount)
                }
            } else {
                // Both dates empty or both the zero date: the discount is always included.
                discounts.add(mixedPurchaseMultipleDiscount)
            }
        }
        c.close()
        return discounts
    }

    private fun getUomColumn(): String {
        return "SELECT uom FROM mixed_purchase_multiple_discount_products " +
                "WHERE mixed_purchase_multiple_discount_code = code"
    }

    /**
     * Returns subquery text, not a result, for embedding in IN clauses; the branch code is quoted
     * and escaped with sqlEscapeString before it is spliced in.
     */
    private fun getAssignmentDiscount(branchId: String): String {
        return "SELECT mixed_purchase_multiple_discount_code FROM mixed_purchase_multiple_discount_branches " +
                "WHERE branch_code = ${DatabaseUtils.sqlEscapeString(branchId)}"
    }

    private fun getProductCondition(discountCode: String): List<String> {
        val productCondition = ArrayList<String>()
        val c = database.rawQuery("SELECT product_code FROM mixed_purchase_multiple_discount_products WHERE " +
                "mixed_purchase_multiple_discount_code =?", arrayOf(discountCode))
        while (c.moveToNext()) {
            val productCode = c.getString(c.getColumnIndex2("product_code"))
            productCondition.add(productCode)
        }
        c.close()
        return productCondition
    }

    /**
     * Pairs every condition product code with every order line of the same product and the
     * discount's uom; order lines in another uom are skipped, and a null productCondition gives an
     * empty list. A product already in appliedProducts is entered with its stored quantity minus
     * this line's quantity, and is dropped when that is zero or less after truncation to an
     * integer. Example: stored 10, ordered 4 gives 6; stored 3, ordered 4 gives -1 and is skipped.
     */
    fun productToEvaluate(orders: List<DiscountProduct>, mixedPurchaseMultipleDiscount: MixedPurchaseMultipleDiscount,
                          appliedProducts: HashMap<String, Int>): List<OrderToEvaluate> {
        val productToEvaluate = ArrayList<OrderToEvaluate>()
        mixedPurchaseMultipleDiscount.productCondition?.forEach { productCode ->
            orders.forEach { orderedProduct ->
                val isProductSame = productCode == orderedProduct.productCode
                val isUomSame = mixedPurchaseMultipleDiscount.uom == orderedProduct.uom
                if (isProductSame && isUomSame) {
                    if (appliedProducts.containsKey(orderedProduct.productCode)) {
                        val previousOrderQuantity = appliedProducts[orderedProduct.productCode]
                        // The !! relies on the containsKey check just above, since the map holds
                        // non-null Int values.
                        val newOrderQuantity = previousOrderQuantity!! - orderedProduct.quantity
                        // only add to evaluation if number of quantity greater than zero
                        if (newOrderQuantity.toInt() > 0) {
                            productToEvaluate.add(OrderToEvaluate(orderedProduct.productCode,
                                    newOrderQuantity, orderedProduct.uom, orderedProduct.priceWithTax))
                        }
                    } else {
                        productToEvaluate.add(OrderToEvaluate(orderedProduct.productCode, orderedProduct.quantity,
                                orderedProduct.uom, orderedProduct.priceWithTax))
                    }
                }
            }
        }
        return productToEvaluate
    }

    /**
     * Evaluate the discount, and set the values to the discount variable
     * @param ordersToEvaluate The list of ordered products that will be evaluated
     * @param mixedPurchaseMultipleDiscount The mixed purchase multiple discount
     * @param appliedProducts The list of product that already been evaluated
     * @param transactionType The type of transaction; manual discounts of "van_account_item" go to the sub manual total
     */
    fun evaluateDiscount(ordersToEvaluate: List<OrderToEvaluate>, mixedPurchaseMultipleDiscount: MixedPurchaseMultipleDiscount,
                         appliedProducts: HashMap<String, Int>, transactionType: String, automaticDiscount: Boolean) {
        // Sums the quantities and the quantity times tax-inclusive price across all rows. The
        // range check uses the summed quantity, not money. Example: value 500, range 10 to 20,
        // rows of 4 at 1000 and 8 at 1500 give quantity 12, valueBefore 16000 and a discount of
        // 500 × 12 = 6000.
        var totalValue = BigDecimal.ZERO
        // Clears discountValue, valueBefore and appliedProducts so a rerun starts from zero;
        // subManualTotalDiscount and selectedDiscount are not touched by this reset.
        resetAppliedDiscount(mixedPurchaseMultipleDiscount)
        val appliedProductList = ArrayList<AppliedProducts>()
        var totalQuantity = 0.0
        ordersToEvaluate.forEach {
            val appliedProduct = AppliedProducts()
            appliedProduct.productCode = it.productCode
            // The recorded quantity is truncated to an integer, while the totals below use the
            // full value.
            appliedProduct.quantity = it.orderQuantity.toInt()
            appliedProductList.add(appliedProduct)
            totalValue = totalValue.plus(BigDecimal.valueOf(it.orderQuantity).multiply(it.priceWithTax))
            totalQuantity += it.orderQuantity
        }
        // Both bounds are inclusive. A total below valueFrom leaves the reset values in place and
        // adds nothing to appliedProducts.
        if (totalQuantity >= mixedPurchaseMultipleDiscount.valueFrom && totalQuantity <= mixedPurchaseMultipleDiscount.valueTo) {
            // Building the BigDecimal from the double's string form keeps it as its printed value,
            // so 12.0 multiplies as exactly 12.0.
            val discountValue = mixedPurchaseMultipleDiscount.value.multiply(BigDecimal(totalQuantity.toString()))
            // Only manual discounts on van_account_item go to subManualTotalDiscount; in that case
            // discountValue stays zero from the reset.
            if (transactionType == "van_account_item" && !automaticDiscount) {
                mixedPurchaseMultipleDiscount.subManualTotalDiscount = discountValue
            } else {
                mixedPurchaseMultipleDiscount.discountValue = discountValue
            }
            mixedPurchaseMultipleDiscount.valueBefore = totalValue
            mixedPurchaseMultipleDiscount.appliedProducts.addAll(appliedProductList)
            // Records the counted quantities so that later discounts on the same products see them
            // in productToEvaluate.
            addAppliedProducts(appliedProducts, appliedProductList)
        }
        // Above the range both totals are zeroed and the discount is deselected. The in-range
        // branch cannot have run in this case, because valueTo was exceeded.
        if (totalQuantity > mixedPurchaseMultipleDiscount.valueTo) {
            mixedPurchaseMultipleDiscount.subManualTotalDiscount = BigDecimal.ZERO
            mixedPurchaseMultipleDiscount.discountValue = BigDecimal.ZERO
            mixedPurchaseMultipleDiscount.selectedDiscount = false
        }
    }

    private fun resetAppliedDiscount(mixedPurchaseMultipleDiscount: MixedPurchaseMultipleDiscount) {
        mixedPurchaseMultipleDiscount.discountValue = BigDecimal.ZERO
        mixedPurchaseMultipleDiscount.valueBefore = BigDecimal.ZERO
        mixedPurchaseMultipleDiscount.appliedProducts = ArrayList()
    }

    /**
     * Adds quantities per product code, so a product counted by two discounts accumulates: for
     * example, 4 and then 6 gives 10.
     */
    private fun addAppliedProducts(appliedProducts: HashMap<String, Int>, appliedProductsToAdd: List<AppliedProducts>) {
        appliedProductsToAdd.forEach { productToAdd ->
            if (appliedProducts.containsKey(productToAdd.productCode)) {
                val previousQuantity = appliedProducts[productToAdd.productCode]
                appliedProducts[productToAdd.productCode] = previousQuantity!! + productToAdd.quantity
            } else {
                appliedProducts[productToAdd.productCode] = productToAdd.quantity
            }
        }
    }

    /**
     * Writes one header row for each discount that has applied products and either a nonzero
     * discountValue or selectedDiscount set, then writes its product rows. Returns false at the
     * first failed insert, and this method does not remove rows it wrote before that. A selected
     * discount whose amount sits only in subManualTotalDiscount is saved with discount_value 0.
     */
    fun saveAppliedMixPurchaseMultipleDiscount(appliedDiscount: List<MixedPurchaseMultipleDiscount>, transactionAutoInvoice: String,
                                               userId: Int, transactionType: String): Boolean {
        var lastUniqueId = ""
        appliedDiscount.forEach {
            if (it.appliedProducts.isNotEmpty() && (it.discountValue.toDouble() != 0.toDouble() || it.selectedDiscount)) {
                // The id is the user id followed by a millisecond timestamp. The loop re-reads the
                // clock until the id differs from the previous discount's, so two discounts saved
                // in the same millisecond still get distinct ids.
                var uniqueId = "$userId" + DateTimeUtils.getDateTimeWithUnderScoreMilliSecondFormat()
                while (uniqueId == lastUniqueId) {
                    uniqueId = "$userId" + DateTimeUtils.getDateTimeWithUnderScoreMilliSecondFormat()
                }
                lastUniqueId = uniqueId
                val discount = ContentValues()
                discount.put("transaction_id", transactionAutoInvoice)
                discount.put("unique_id", uniqueId)
                discount.put("account_code", visit?.accountCode)
                discount.put("account_name", visit?.accountName)
                discount.put("branch_code", visit?.branchCode)
                discount.put("branch_name", visit?.branchName)
                discount.put("discount_code", it.code)
                discount.put("discount_name", it.name)
                discount.put("value_before_discount", it.valueBefore.toDouble())
                // Stored as valueBefore minus discountValue, for example 16000 - 6000 = 10000.
                discount.put("value_after_discount", it.valueBefore.minus(it.discountValue).toDouble())
                discount.put("value_from", it.valueFrom)
                discount.put("value_to", it.valueTo)
                discount.put("uom", it.uom)
                discount.put("discount_value", it.discountValue.toDouble())
                discount.put("transaction_type", transactionType)
                // insert returns -1 on failure, so a non-negative row id means the row was
                // written.
                val insertDiscount = database.insert("mixed_purchase_multiple_discounts_applied", null, discount) >= 0
                if (!insertDiscount) return false

                // The product rows carry the header's uniqueId, which getAppliedProducts later
                // uses to find them again.
                val insertProductsDiscount = saveAppliedProductDiscounts(it.appliedProducts, transactionAutoInvoice, uniqueId, database)
                if (!insertProductsDiscount) return false
            }
        }
        return true
    }

    private fun saveAppliedProductDiscounts(appliedProduct: List<AppliedProducts>, transactionAutoInvoice: String,
                                            uniqueId: String, database: SQLiteDatabase): Boolean {
        appliedProduct.forEach {
            val productDiscount = ContentValues()
            productDiscount.put("transaction_id", transactionAutoInvoice)
            productDiscount.put("mixed_purchase_multiple_discount_applied_unique_id", uniqueId)
            productDiscount.put("product_code", it.productCode)
            productDiscount.put("quantity", it.quantity)
            val insert = database.insert("mixed_purchase_multiple_product_discounts_applied", null, productDiscount) >= 0
            if (!insert) return false
        }
        return true
    }

    /**
     * Removes both the header rows and the product rows of one transaction. The two deletes run
     * separately, with no transaction opened here.
     */
    fun deleteAppliedDiscount(autoGeneratedInvoice: String) {
        database.delete("mixed_purchase_multiple_discounts_applied", "transaction_id =?",
                arrayOf(autoGeneratedInvoice))
        database.delete("mixed_purchase_multiple_product_discounts_applied", "transaction_id =?",
                arrayOf(autoGeneratedInvoice))
    }

    /**
     * Every column is read as a string, so numeric values such as value_before_discount appear as
     * text in the JSON. The company id comes from the caller, not from the table.
     */
    fun appliedMixedPurchaseMultipleDiscountAsJsonArray(autoGeneratedId: String, companyId: String): JSONArray {
        val discountAsJsonArray = JSONArray()
        val c: Cursor = database.query(false, "mixed_purchase_multiple_discounts_applied", null,
                "transaction_id=?", arrayOf(autoGeneratedId), null,
                null, null, null)
        while (c.moveToNext()) {
            val discountAsJsonObject = JSONObject()
            discountAsJsonObject.put("transaction_auto_invoice_number", c.getString(c.getColumnIndex2("transaction_id")))
            discountAsJsonObject.put("company_id", companyId)
            discountAsJsonObject.put("unique_id", c.getString(c.getColumnIndex2("unique_id")))
            discountAsJsonObject.put("account_code", c.getString(c.getColumnIndex2("account_code")))
            discountAsJsonObject.put("account_name", c.getString(c.getColumnIndex2("account_name")))
            discountAsJsonObject.put("branch_code", c.getString(c.getColumnIndex2("branch_code")))
            discountAsJsonObject.put("branch_name", c.getString(c.getColumnIndex2("branch_name")))
            discountAsJsonObject.put("discount_code", c.getString(c.getColumnIndex2("discount_code")))
            discountAsJsonObject.put("discount_name", c.getString(c.getColumnIndex2("discount_name")))
            discountAsJsonObject.put("value_before_discount", c.getString(c.getColumnIndex2("value_before_discount")))
            discountAsJsonObject.put("value_after_discount", c.getString(c.getColumnIndex2("value_after_discount")))
            discountAsJsonObject.put("value_from", c.getString(c.getColumnIndex2("value_from")))
            discountAsJsonObject.put("value_to", c.getString(c.getColumnIndex2("value_to")))
            discountAsJsonObject.put("uom", c.getString(c.getColumnIndex2("uom")))
            discountAsJsonObject.put("discount_value", c.getString(c.getColumnIndex2("discount_value")))
            discountAsJsonObject.put("transaction_type", c.getString(c.getColumnIndex2("transaction_type")))
            discountAsJsonArray.put(discountAsJsonObject)
        }
        c.close()
        return discountAsJsonArray
    }

    /**
     * Exports the product rows of the transaction, also as text. Each row links to its header
     * through mixed_purchase_multiple_discount_applied_unique_id.
     */
    fun getMixedPurchaseMultipleProductDiscountAsJsonArray(autoGeneratedId: String, companyId: String): JSONArray {
        val productDiscountAsJsonArray = JSONArray()
        val c: Cursor = database.query(false, "mixed_purchase_multiple_product_discounts_applied", null,
                "transaction_id=?", arrayOf(autoGeneratedId), null,
                null, null, null)
        while (c.moveToNext()) {
            val discountAsJsonObject = JSONObject()
            discountAsJsonObject.put("transaction_auto_invoice_number", c.getString(c.getColumnIndex2("transaction_id")))
            discountAsJsonObject.put("company_id", companyId)
            discountAsJsonObject.put("mixed_purchase_multiple_discount_applied_unique_id",
                    c.getString(c.getColumnIndex2("mixed_purchase_multiple_discount_applied_unique_id")))
            discountAsJsonObject.put("product_code", c.getString(c.getColumnIndex2("product_code")))
            discountAsJsonObject.put("quantity", c.getString(c.getColumnIndex2("quantity")))
            productDiscountAsJsonArray.put(discountAsJsonObject)
        }
        c.close()
        return productDiscountAsJsonArray
    }

    /**
     * Sets uploaded to 1 on both the header and the product rows of the transaction.
     */
    fun updateAsUploaded(autoInvoiceNumber: String) {
        val discount = ContentValues()
        discount.put("uploaded", 1)
        database.update("mixed_purchase_multiple_discounts_applied", discount, "transaction_id=?",
                arrayOf(autoInvoiceNumber))

        val discountProducts = ContentValues()
        discountProducts.put("uploaded", 1)
        database.update("mixed_purchase_multiple_product_discounts_applied", discountProducts, "transaction_id=?",
                arrayOf(autoInvoiceNumber))
    }

    /**
     * SUM always yields exactly one row, so moveToFirst succeeds even when no rows match. The
     * double is then converted with toBigDecimal.
     */
    fun getMixedPurchaseMultipleTotalDiscount(transactionId: String): BigDecimal {
        var totalDiscountMixedPurchaseMultiple = BigDecimal.ZERO
        val c = database.rawQuery("SELECT SUM(discount_value) as total FROM mixed_purchase_multiple_discounts_applied " +
                " WHERE transaction_id =?", arrayOf(transactionId))
        if (c.moveToFirst()) {
            totalDiscountMixedPurchaseMultiple = c.getDouble(c.getColumnIndex2("total")).toBigDecimal()
        }
        c.close()
        return totalDiscountMixedPurchaseMultiple
    }

    /**
     * Rebuilds discounts from the saved header rows, loading each one's products by its unique id
     * with one more query per row.
     */
    fun getAppliedMixedPurchaseMultipleDiscount(transactionId: String): List<MixedPurchaseMultipleDiscount> {
        val mixedPurchaseDiscounts = ArrayList<MixedPurchaseMultipleDiscount>()
        val c = database.query("mixed_purchase_multiple_discounts_applied", null,
                "transaction_id=?", arrayOf(transactionId), null, null, null)
        while (c.moveToNext()) {
            val discount = MixedPurchaseMultipleDiscount()
            discount.code = c.getString(c.getColumnIndex2("discount_code"))
            discount.name = c.getString(c.getColumnIndex2("discount_name"))
            discount.uom = c.getString(c.getColumnIndex2("uom"))
            discount.valueFrom = c.getInt(c.getColumnIndex2("value_from"))
            discount.valueTo = c.getInt(c.getColumnIndex2("value_to"))
            // value is filled from discount_value read as an integer, which drops any fraction,
            // while discountValue below is read as a double and keeps it.
            val discountValue = c.getInt(c.getColumnIndex2("discount_value"))
            discount.value = BigDecimal.valueOf(discountValue.toLong())
            discount.valueBefore = c.getDouble(c.getColumnIndex2("value_before_discount")).toBigDecimal()
            discount.discountValue = c.getDouble(c.getColumnIndex2("discount_value")).toBigDecimal()
            val uniqueId = c.getString(c.getColumnIndex2("unique_id"))
            discount.appliedProducts = getAppliedProducts(uniqueId)
            mixedPurchaseDiscounts.add(discount)
        }
        c.close()
        return mixedPurchaseDiscounts
    }

    private fun getAppliedProducts(uniqueId: String): MutableList<AppliedProducts> {
        val appliedProducts = ArrayList<AppliedProducts>()
        val c = database.query("mixed_purchase_multiple_product_discounts_applied", null,
                "mixed_purchase_multiple_discount_applied_unique_id=?", arrayOf(uniqueId),
                null, null, null)
        while (c.moveToNext()) {
            val appliedProduct = AppliedProducts()
            appliedProduct.productCode = c.getString(c.getColumnIndex2("product_code"))
            appliedProduct.quantity = c.getInt(c.getColumnIndex2("quantity"))
            appliedProducts.add(appliedProduct)
        }
        c.close()
        return appliedProducts
    }

    // valid when today lies between the start and end date
    private fun isDiscountValid(startDate: String, endDate: String): Boolean {
        // Only the start date decides whether dates are checked; an empty start makes the discount
        // valid whatever the end date is.
        if (startDate.isNotBlank() || startDate.isNotEmpty()) {
            val mStartDate = DateTimeUtils.dateStringToDateObject(startDate)
            val mEndDate = DateTimeUtils.dateStringToDateObject(endDate)
            val mTodayDate = DateTimeUtils.dateStringToDateObject(DateTimeUtils.getDate())
            // The product of the two comparisons is non-negative when both have the same sign or
            // either is zero, so a today equal to either bound counts as valid. Example: start
            // before today gives a negative value, today before end gives a negative value, and
            // the product is positive, so the discount is valid. When today is after end, the
            // product of a negative and a positive value is negative, so it is invalid.
            return mStartDate.compareTo(mTodayDate) * mTodayDate.compareTo(mEndDate) >= 0
        } else {
            return true
        }
    }
}
