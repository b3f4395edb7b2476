/*
 * Reads the discounts applied to one transaction from the local SQLite database and spreads them
 * across pages of a summary. Each loader queries one applied-discounts table by transaction id and
 * returns a map from a key to its discount value. The key is a brand, principal, product family,
 * product code, product code plus uom, or discount code. Two list loaders build
 * MixedDiscountAppliedModel entries, running a nested query per row to fetch the product codes
 * linked to that row's unique_id. A caller records which pages each discounted key appears on with
 * setupDiscountPage, then asks getDiscountValue for the share of discount that falls on a page, so
 * the page map must be filled first.
 */
package com.renbedor.android.baof_summary.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.baof_summary.model.MixedDiscountAppliedModel
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase

import java.util.HashMap
import java.util.HashSet

class BaofSummaryPaginate(context: Context) {
    /**
     * Shared by every query in this class; each method closes its own cursors, but this class
     * never closes the database itself.
     */
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Counts distinct item codes for the system id: GROUP BY collapses repeated codes into one
     * row, so items A, A, B give 2, and no matching items give 0.
     */
    fun getTotalRecord(systemId: String): Int {
        val query =
            "SELECT item_code FROM booking_account_order_items WHERE system_id = ? GROUP BY item_code"
        val cusres = database.rawQuery(query, arrayOf(systemId))
        val totalRecord = cusres.count
        cusres.close()
        return totalRecord
    }

    /**
     * Builds a brand-to-value map for the transaction; an empty result skips the loop because
     * moveToFirst returns false, giving an empty map.
     */
    fun getAppliedBrandDiscount(systemId: String): HashMap<String, Double> {
        var discountBrandAppliedHashmap = HashMap<String, Double>()
        val query =
            "SELECT brand, discount_value FROM discounts_brands_applied WHERE transaction_id = ? "
        var cursor = database.rawQuery(query, arrayOf(systemId))
        if (cursor.moveToFirst()) {
            do {
                val brand = cursor.getString(cursor.getColumnIndex2("brand"))
                val discountValue: Double = cursor.getDouble(cursor.getColumnIndex2("discount_value"))
                // The first row seen for a brand wins: rows (X, 5.0) then (X, 3.0) leave X mapped
                // to 5.0, and later duplicates are not added or summed.
                if (discountBrandAppliedHashmap.containsKey(brand).not()) {
                    discountBrandAppliedHashmap[brand] = discountValue
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return discountBrandAppliedHashmap
    }

    /**
     * Same first-row-wins map as the brand loader, keyed by principal from
     * discounts_principals_applied.
     */
    fun getAppliedPrincipalDiscount(systemId: String): HashMap<String, Double> {
        var discountPrincipalAppliedHashmap = HashMap<String, Double>()
        val query =
            "SELECT principal, discount_value FROM discounts_principals_applied WHERE transaction_id = ?"
        val cursor = database.rawQuery(query, arrayOf(systemId))
        if (cursor.moveToFirst()) {
            do {
                val principal = cursor.getString(cursor.getColumnIndex2("principal"))
                val discountValue: Double = cursor.getDouble(cursor.getColumnIndex2("discount_value"))
                if (discountPrincipalAppliedHashmap.containsKey(principal).not()) {
                    discountPrincipalAppliedHashmap[principal] = discountValue
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return discountPrincipalAppliedHashmap
    }

    /**
     * Same first-row-wins map, keyed by product family from discounts_product_family_applied.
     */
    fun getAppliedProductFamilyDiscount(systemId: String): HashMap<String, Double> {
        var discountFamilyAppliedHashmap = HashMap<String, Double>()
        val query =
            "SELECT product_family, discount_value FROM discounts_product_family_applied WHERE transaction_id = ? "

        val cursor = database.rawQuery(query, arrayOf(systemId))
        if (cursor.moveToFirst()) {
            do {
                val productFamily = cursor.getString(cursor.getColumnIndex2("product_family"))
                val discountValue: Double = cursor.getDouble(cursor.getColumnIndex2("discount_value"))
                if (discountFamilyAppliedHashmap.containsKey(productFamily).not()) {
                    discountFamilyAppliedHashmap[productFamily] = discountValue
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return discountFamilyAppliedHashmap
    }

    /**
     * Same first-row-wins map, keyed by product code from discounts_products_applied.
     */
    fun getAppliedProductDiscount(systemId: String): HashMap<String, Double> {
        var discountProductAppliedHashmap = HashMap<String, Double>()

        val query =
            "SELECT product_code, discount_value FROM discounts_products_applied WHERE transaction_id = ? "
        val cursor = database.rawQuery(query, arrayOf(systemId))
        if (cursor.moveToFirst()) {
            do {
                val productCode = cursor.getString(cursor.getColumnIndex2("product_code"))
                val discountValue: Double = cursor.getDouble(cursor.getColumnIndex2("discount_value"))
                if (discountProductAppliedHashmap.containsKey(productCode).not()) {
                    discountProductAppliedHashmap[productCode] = discountValue
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return discountProductAppliedHashmap
    }

    /**
     * Keys this map by product code and uom together, because a first-time-purchase discount is
     * stored per unit of measure.
     */
    fun getAppliedFirstTimePurchaseDiscount(systemId: String): HashMap<String, Double> {
        var discountProductFTPAppliedHashmap = HashMap<String, Double>()
        val query =
            "SELECT product_code, uom, discount_value FROM discounts_first_time_purchase_applied WHERE transaction_id = ? "
        val cursor = database.rawQuery(query, arrayOf(systemId))
        if (cursor.moveToFirst()) {
            do {
                val productCode = cursor.getString(cursor.getColumnIndex2("product_code"))
                val uom = cursor.getString(cursor.getColumnIndex2("uom"))
                val discountValue: Double = cursor.getDouble(cursor.getColumnIndex2("discount_value"))
                // The two strings are joined with no separator, so product "P01" with uom "PC"
                // becomes key "P01PC". Callers looking up this map must build the key the same
                // way.
                val productUom = productCode + uom
                if (discountProductFTPAppliedHashmap.containsKey(productUom).not()) {
                    discountProductFTPAppliedHashmap[productUom] = discountValue
                }
            } while (cursor.moveToNext())
        }
        cursor.close()

        return discountProductFTPAppliedHashmap
    }

    /**
     * Discount-code-to-value map for mixed discounts, keeping the first value per code.
     */
    fun getAppliedHashMapMixedDiscount(systemId: String): HashMap<String, Double> {
        var mixedDiscountAppliedHashmap = HashMap<String, Double>()
        val query =
            "SELECT discount_code, discount_value FROM mixed_discounts_applied WHERE transaction_id = ? "

        val cursor = database.rawQuery(query, arrayOf(systemId))
        if (cursor.moveToFirst()) {
            do {
                val discountCode = cursor.getString(cursor.getColumnIndex2("discount_code"))
                val discountValue: Double = cursor.getDouble(cursor.getColumnIndex2("discount_value"))

                if (mixedDiscountAppliedHashmap.containsKey(discountCode).not()) {
                    mixedDiscountAppliedHashmap[discountCode] = discountValue
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return mixedDiscountAppliedHashmap

    }

    /**
     * Discount-code-to-value map for mixed purchase-multiple discounts, keeping the first value
     * per code.
     */
    fun getAppliedHashMapMixedPurchaseMultipleDiscount(systemId: String): HashMap<String, Double> {
        var mixedMultipleDiscountAppliedHashmap = HashMap<String, Double>()
        val query =
            "SELECT discount_code, discount_value FROM mixed_purchase_multiple_discounts_applied WHERE transaction_id = ? "

        val cursor = database.rawQuery(query, arrayOf(systemId))
        if (cursor.moveToFirst()) {
            do {
                val discountCode = cursor.getString(cursor.getColumnIndex2("discount_code"))
                val discountValue: Double = cursor.getDouble(cursor.getColumnIndex2("discount_value"))

                if (mixedMultipleDiscountAppliedHashmap.containsKey(discountCode).not()) {
                    mixedMultipleDiscountAppliedHashmap[discountCode] = discountValue
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return mixedMultipleDiscountAppliedHashmap
    }

    /**
     * Returns one model per applied row, with no de-duplication by code. Each row triggers a
     * second query while this cursor is still open.
     */
    fun getAppliedMixedPurchaseMultipleDiscount(systemId: String):  MutableList<MixedDiscountAppliedModel> {
        val mixedPurchaseMultipleListModel = mutableListOf<MixedDiscountAppliedModel>()
        val query =
            "SELECT discount_code, unique_id FROM mixed_purchase_multiple_discounts_applied WHERE transaction_id = ? "

        val cursor = database.rawQuery(query, arrayOf(systemId))
        if (cursor.moveToFirst()) {
            do {
                val discountCode = cursor.getString(cursor.getColumnIndex2("discount_code"))
                val uniqueId = cursor.getString(cursor.getColumnIndex2("unique_id"))

                val model = MixedDiscountAppliedModel()
                model.code = discountCode
                // unique_id must be non-null on every row, since !! throws otherwise; it links the
                // row to its product rows in the child table.
                val getProductsCode = getMixedPurchaseMultipleProductsCode(systemId, uniqueId!!)
                model.productApplied = getProductsCode
                mixedPurchaseMultipleListModel.add(model)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return mixedPurchaseMultipleListModel
    }

    /**
     * Mirrors the purchase-multiple list loader but reads mixed_discounts_applied and its own
     * product table through getProductsCode.
     */
    fun getAppliedMixedDiscount(systemId: String): MutableList<MixedDiscountAppliedModel> {
        val mixedListModel = mutableListOf<MixedDiscountAppliedModel>()
        val query =
            "SELECT discount_code, unique_id FROM mixed_discounts_applied WHERE transaction_id = ? "

        val cursor = database.rawQuery(query, arrayOf(systemId))
        if (cursor.moveToFirst()) {
            do {
                val discountCode = cursor.getString(cursor.getColumnIndex2("discount_code"))
                val uniqueId = cursor.getString(cursor.getColumnIndex2("unique_id"))

                val model = MixedDiscountAppliedModel()
                model.code = discountCode
                val getProductsCode = getProductsCode(systemId, uniqueId!!)
                model.productApplied = getProductsCode
                mixedListModel.add(model)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return mixedListModel

    }

    /**
     * Collects product codes tied to one mixed discount row by transaction id and parent unique
     * id. Codes are kept in cursor order with duplicates, and the list is empty when none match.
     */
    private fun getProductsCode(systemId: String, uniqueId: String): MutableList<String> {
        var productList = mutableListOf<String>()
        val query =
            "SELECT product_code FROM mixed_product_discounts_applied WHERE transaction_id = ? AND mixed_discounts_applied_unique_id = ?"

        val cursor = database.rawQuery(query, arrayOf(systemId, uniqueId))
        if (cursor.moveToFirst()) {
            do {
                val productCode: String = cursor.getString(cursor.getColumnIndex2("product_code"))
                productList.add(productCode)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return productList

    }

    /**
     * Same lookup as getProductsCode against the purchase-multiple product table, whose parent
     * link column has a different name.
     */
    private fun getMixedPurchaseMultipleProductsCode(
        systemId: String,
        uniqueId: String
    ): MutableList<String> {
        var productList = mutableListOf<String>()
        val query =
            "SELECT product_code FROM mixed_purchase_multiple_product_discounts_applied WHERE transaction_id = ? AND mixed_purchase_multiple_discount_applied_unique_id = ?"

        val cursor = database.rawQuery(query, arrayOf(systemId, uniqueId))
        if (cursor.moveToFirst()) {
            do {
                val productCode: String = cursor.getString(cursor.getColumnIndex2("product_code"))
                productList.add(productCode)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return productList

    }

    // Each discount is split evenly across all pages it appears on.
    fun getDiscountValue(
        appliedDiscount: HashMap<String, Double>,
        map: HashMap<String, HashSet<Int>>,
        currentPage: Int
    ): Double {

        // Stays 0.0 when the page appears in no key's page set.
        var discountValue = 0.0

        // Adds up shares from every key present on the page, so a page carrying two discounted
        // keys gets both shares.
        for ((k, v) in map) {
            val keyPage = k
            val currentPages = v

            // Example: a key with discount 90.0 seen on pages {1, 2, 3} adds 90.0 / 3 = 30.0 when
            // currentPage is 2, and nothing for page 4.
            if (currentPages.contains(currentPage)) {
                // Every key in the page map must exist in appliedDiscount, or !! throws.
                // setupDiscountPage keeps this true by only adding keys present in
                // appliedDiscount.
                val discountTotal = appliedDiscount[keyPage]!!
                // Counts distinct pages only, since the set ignores repeats. Recording the same
                // page twice for a key does not shrink its share.
                val itemSize = currentPages.size

                val calculate = discountTotal / itemSize
                discountValue += calculate
            }
        }

        return discountValue
    }

    /**
     * Records that a key appears on a page, ignoring keys with no applied discount. Calls for key
     * "B1" on pages 1, 3 and 1 leave B1 mapped to {1, 3}.
     */
    fun setupDiscountPage(
        appliedDiscount: HashMap<String, Double>, key: String,
        discountMap: HashMap<String, HashSet<Int>>, page: Int
    ) {
        if (appliedDiscount.containsKey(key)) {
            if (discountMap.containsKey(key)) {
                // Adding a page already in the set has no effect, which keeps the divisor in
                // getDiscountValue equal to the number of distinct pages.
                discountMap[key]?.add(page)
            } else {
                // First page for this key starts a new set; later pages are added to it above.
                discountMap.put(key, hashSetOf(page))
            }
        }
    }


}
