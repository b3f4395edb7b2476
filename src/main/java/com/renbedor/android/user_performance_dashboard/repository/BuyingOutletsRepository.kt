/*
 * Measures, for each must-have product group, how many branches bought its items in the current
 * calendar month, reading sales either from booking orders or from van transactions. A group of
 * type 0 counts a branch as buying when any of its items was sold; other types need all of them.
 * getBuyingOutlets returns a percentage and a non-buying count per group, with the matching done
 * in SQL. getNonBuying instead builds each branch's set of sold items and reports branches that
 * satisfy no group. Each query opens a cursor and closes it before returning.
 */
package com.renbedor.android.user_performance_dashboard.repository

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.user_performance_dashboard.data.BuyingOutlets
import com.renbedor.android.user_performance_dashboard.data.non_buying_outlets.NonBuying

class BuyingOutletsRepository(context: Context) {

    /**
     * One handle from the shared database helper serves every query here; all of them only read.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Replaced on each getNonBuying call by a map from branch code to sold must-have items; starts
     * empty.
     */
    private var branchSoldItems = hashMapOf<String, MutableSet<String>>()
    /**
     * Returns the groups built by getBuyingOutletInfo, whose counts are left at zero.
     */
    fun getBuyingOutlet2(): MutableList<BuyingOutlets> {

        val buyingOutlets: MutableList<BuyingOutlets> = getBuyingOutletInfo()
        val cursor = db.rawQuery("SELECT code FROM branches", null)
        if (cursor.moveToFirst()) {
            do {
                cursor.getString(0)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return buyingOutlets

    }
    // Type 0 requires any must-have item sold, otherwise all of them
    private fun checkMusHave(checkType: Int, mustHaveCode: String, branchCode: String, mustHaveItems: MutableSet<String>): Boolean {
        // Counts rows of the group whose product appears among this branch's uncancelled booking
        // order items dated in the current year and month; SQLite's 'now' is UTC, so the month
        // turns over on UTC time.
        val buyingItemsQuery = "SELECT COUNT(*) FROM (SELECT * FROM sku_must_have_group_items WHERE must_have_group_code = ? " +
                " AND product_code IN (SELECT booking_account_order_items.item_code FROM booking_account_order_items " +
                "JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                "WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now') AND branch_code =? " +
                " AND cancel_status =0))"
        val buyingItemsCursor = db.rawQuery(buyingItemsQuery, arrayOf(mustHaveCode, branchCode))
        var buyingItemsCount = 0
        if (buyingItemsCursor.moveToFirst()) {
            buyingItemsCount = buyingItemsCursor.getInt(0)
        }
        // Example: a group of 3 items with 2 of them sold gives a count of 2, so type 0 returns
        // true and any other type returns false.
        val result = if (checkType == 0) {
            buyingItemsCount > 0
        } else {
            buyingItemsCount == mustHaveItems.size
        }
        buyingItemsCursor.close()
        return result
    }

    private fun getBuyingOutletInfo(): MutableList<BuyingOutlets> {
        val buyingOutlets = mutableListOf<BuyingOutlets>()
        // LIMIT 3 keeps only three groups, in whatever order the table returns them, since the
        // query sets none.
        val cursorMustHaveGroups = db.rawQuery(" SELECT * FROM sku_must_have_groups LIMIT 3", null)
        if (cursorMustHaveGroups.moveToFirst()) {
            do {
                val checkType = cursorMustHaveGroups.getInt(getColumnIndex2(cursorMustHaveGroups, "type"))
                val mustHaveTitle = cursorMustHaveGroups.getString(getColumnIndex2(cursorMustHaveGroups, "name"))
                val mustHaveCode = cursorMustHaveGroups.getString(getColumnIndex2(cursorMustHaveGroups, "code"))
                // Items come from getMustHaveItems, so duplicate product codes collapse into one.
                val mustHaveItems = getMustHaveItems(cursorMustHaveGroups.getString(getColumnIndex2(cursorMustHaveGroups, "code")))
                // Percentage and non-buying count stay 0 here; only title, type, code and item set
                // carry data.
                buyingOutlets.add(BuyingOutlets(mustHaveTitle, 0,0,checkType,mustHaveCode,mustHaveItems))

            } while (cursorMustHaveGroups.moveToNext())
        }
        cursorMustHaveGroups.close()
        return buyingOutlets
    }

    /**
     * The branch count is fetched once before the loop and reused for every group's percentage;
     * sourceVan picks van transactions over booking orders.
     */
    @SuppressLint("Range")
    fun getBuyingOutlets(sourceVan: Boolean): MutableList<BuyingOutlets> {
        val buyingOutlets = mutableListOf<BuyingOutlets>()
        val branchCount = totalBranchCount()
        val cursorMustHaveGroups = db.rawQuery(" SELECT * FROM sku_must_have_groups", null)
        if (cursorMustHaveGroups.moveToFirst()) {
            do {
                val mustHaveTitle =
                    cursorMustHaveGroups.getString(getColumnIndex2(cursorMustHaveGroups, "name"))
                val mustHaveCode =
                    cursorMustHaveGroups.getString(getColumnIndex2(cursorMustHaveGroups, "code"))
                val checkType =
                    cursorMustHaveGroups.getInt(getColumnIndex2(cursorMustHaveGroups, "type"))
                // Both helpers return the whole-number buying percentage first and the count of
                // branches not buying second.
                val (buyingPercentage, nonBuying) = if (sourceVan) {
                    getMustHaveConditionFromVan(checkType, mustHaveCode, branchCount)
                } else {
                    getMustHaveCondition3(checkType, mustHaveCode, branchCount)
                }
                val buyingOutlet = BuyingOutlets(
                    mustHaveTitle,
                    buyingPercentage,
                    nonBuying,
                )
                buyingOutlets.add(buyingOutlet)
            } while (cursorMustHaveGroups.moveToNext())
        }
        cursorMustHaveGroups.close()
        return buyingOutlets
    }

    /**
     * Counts every row of branches, so a code listed twice counts twice, just as the per-row SQL
     * in the helpers does.
     */
    private fun totalBranchCount(): Int {
        var result = 0
        db.rawQuery("SELECT COUNT(*) FROM branches", null).apply {
            if (moveToFirst())
                result = getInt(0)
            close()
        }
        return result
    }

    /**
     * Keys are distinct branch codes, each mapped to the must-have products that branch ordered
     * this month; a branch with no such order maps to an empty set.
     */
    private fun generateBranchDetails(): HashMap<String, MutableSet<String>> {
        val branchDetails = hashMapOf<String, MutableSet<String>>()
        val cursor: Cursor = db.rawQuery(" SELECT code FROM branches GROUP BY code", null)
        if (cursor.moveToFirst()) {
            do {
                val branchCode = cursor.getString(0)
                val transactionItems = getTransactionItems(branchCode)
                branchDetails[branchCode] = transactionItems
            } while (cursor.moveToNext())
        }
        cursor.close()
        return branchDetails
    }

    /**
     * A group with no items never counts as bought, so every branch then lands in the non-buying
     * tally. The percentage divides by the map's size; an empty map gives 0.0/0, which is NaN, and
     * NaN.toInt() is 0.
     */
    private fun getMustHaveCondition2(
        checkType: Int,
        mustHaveItems: MutableSet<String>,
        branchSoldItems: HashMap<String, MutableSet<String>>
    ): Pair<Int, Int> {
        var nonBuyingOutlet = 0
        var buyingOutlet = 0
        branchSoldItems.values.forEach {
            val mustHave = if (checkType == 0) {
                it.any { item -> item in mustHaveItems } && mustHaveItems.isNotEmpty()
            } else {
                it.containsAll(mustHaveItems) && mustHaveItems.isNotEmpty()
            }
            if (mustHave) {
                buyingOutlet++
            } else {
                nonBuyingOutlet++
            }
        }
        val mustHavePercentage =
            ((buyingOutlet.toDouble() / branchSoldItems.size) * 100).toInt()
        return Pair(mustHavePercentage, nonBuyingOutlet)
    }
    @SuppressLint("Range")
    private fun getMustHaveCondition3(checkType: Int,mustHaveCode: String,branchCount : Int): Pair<Int, Int> {
        // For each branch row, sku_must_have counts the group's items and sold_items counts
        // distinct matching item codes ordered by that branch this month, the inner GROUP BY
        // folding repeat orders of one item into one. Type 0 keeps branches with any sale; other
        // types keep those whose distinct sales equal the group size.
        val query = if (checkType == 0) {
            "SELECT COUNT(*) FROM (SELECT code,name," +
                    "(SELECT COUNT(*) FROM sku_must_have_group_items WHERE must_have_group_code = ?) as sku_must_have , " +
                    "(SELECT COUNT(*) FROM (SELECT item_code FROM booking_account_order_items JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now') " +
                    "AND branch_code =  code AND cancel_status =0  AND item_code IN " +
                    " (SELECT product_code FROM sku_must_have_group_items WHERE must_have_group_code = ? ) GROUP BY  item_code)) as sold_items" +
                    " FROM branches) WHERE sold_items > 0"
        } else {
            "SELECT COUNT(*) FROM (SELECT code,name," +
                    "(SELECT COUNT(*) FROM sku_must_have_group_items WHERE must_have_group_code = ?) as sku_must_have , " +
                    "(SELECT COUNT(*) FROM (SELECT item_code FROM booking_account_order_items JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now') " +
                    "AND branch_code =  code AND cancel_status =0  AND item_code IN " +
                    " (SELECT product_code FROM sku_must_have_group_items WHERE must_have_group_code = ? ) GROUP BY  item_code)) as sold_items" +
                    " FROM branches) WHERE sold_items = sku_must_have"
        }
        var buyingOutlet = 0
        // Both placeholders, group size and sold-item filter, take the same group code.
        val cursor: Cursor = db.rawQuery(query, arrayOf(mustHaveCode, mustHaveCode))
        if (cursor.moveToFirst()) {
            buyingOutlet = cursor.getInt(0)
        }
        cursor.close()

        // Example: 7 buying of 20 branches gives 35 and 13 non-buying; 2 of 3 gives 66, since
        // toInt truncates. With no branches, 0.0/0 is NaN and the percentage is 0.
        val mustHavePercentage =
            ((buyingOutlet.toDouble() / branchCount) * 100).toInt()
        val nonBuyingOutlet = branchCount - buyingOutlet
        return Pair(mustHavePercentage, nonBuyingOutlet)
    }
    @SuppressLint("Range")
    private fun getMustHaveConditionFromVan(checkType: Int,mustHaveCode: String,branchCount : Int): Pair<Int, Int> {
        // Same shape as getMustHaveCondition3, but sales come from van transactions joined on
        // transaction_id, filtered on transaction_date in the current month and cancelled = 0.
        val query = if (checkType == 0) {
            "SELECT COUNT(*) FROM (SELECT code,name," +
                    "(SELECT COUNT(*) FROM sku_must_have_group_items WHERE must_have_group_code = ?) as sku_must_have , " +
                    "(SELECT COUNT(*) FROM (SELECT product_item_code FROM van_account_transaction_items JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now') " +
                    "AND branch_code =  code AND cancelled =0  AND product_item_code IN " +
                    " (SELECT product_code FROM sku_must_have_group_items WHERE must_have_group_code = ? ) GROUP BY  product_item_code)) as sold_items" +
                    " FROM branches) WHERE sold_items > 0"
        } else {
            "SELECT COUNT(*) FROM (SELECT code,name," +
                    "(SELECT COUNT(*) FROM sku_must_have_group_items WHERE must_have_group_code = ?) as sku_must_have , " +
                    "(SELECT COUNT(*) FROM (SELECT product_item_code FROM van_account_transaction_items JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now') " +
                    "AND branch_code =  code AND cancelled =0  AND product_item_code IN " +
                    " (SELECT product_code FROM sku_must_have_group_items WHERE must_have_group_code = ? ) GROUP BY  product_item_code)) as sold_items" +
                    " FROM branches) WHERE sold_items = sku_must_have"
        }
        var buyingOutlet = 0
        val cursor: Cursor = db.rawQuery(query, arrayOf(mustHaveCode, mustHaveCode))
        if (cursor.moveToFirst()) {
            buyingOutlet = cursor.getInt(0)
        }
        cursor.close()

        val mustHavePercentage =
            ((buyingOutlet.toDouble() / branchCount) * 100).toInt()
        val nonBuyingOutlet = branchCount - buyingOutlet
        return Pair(mustHavePercentage, nonBuyingOutlet)
    }
    /**
     * Queries each distinct branch's must-have sales one at a time and tests the group against
     * them in Kotlin, where an empty group never matches.
     */
    private fun getMustHaveCondition(
        mustHaveCode: String,
        checkType: Int,
        mustHaveCodes: MutableSet<String>
    ): Pair<Int, Int> {
        val mustHaveItems = getMustHaveItems(mustHaveCode)
        var nonBuyingOutlet = 0
        var buyingOutlet = 0

        val cursor = db.rawQuery(" SELECT code FROM branches GROUP BY code", null)
        // cursor.count counts distinct codes here, which can be lower than totalBranchCount when a
        // code repeats in branches.
        val totalBranches = cursor.count

        // Iterate over cursor to get branch codes
        if (cursor.moveToFirst()) {
            do {
                val branchCode = cursor.getString(0)
                val transactionItems = getTransactionItems(branchCode)
                val mustHave = if (checkType == 0) {
                    transactionItems.any { it2 -> it2 in mustHaveItems } && mustHaveItems.isNotEmpty()
                } else {
                    transactionItems.containsAll(mustHaveItems) && mustHaveItems.isNotEmpty()
                }
                if (mustHave) {
                    buyingOutlet++
                } else {
                    nonBuyingOutlet++
                }

            } while (cursor.moveToNext())
        }
        cursor.close()

        val mustHavePercentage = ((buyingOutlet.toDouble() / totalBranches) * 100).toInt()

        return Pair(mustHavePercentage, nonBuyingOutlet)
    }

    /**
     * Product codes of one group; repeats collapse in the set and an unknown group code yields an
     * empty set.
     */
    private fun getMustHaveItems(mustHaveCode: String): MutableSet<String>{
        val mustHaveItems: MutableSet<String> = mutableSetOf()
        val cursorItems = db.rawQuery(" SELECT product_code FROM sku_must_have_group_items WHERE must_have_group_code =? ", arrayOf(mustHaveCode))
        if (cursorItems.moveToFirst()) {
            do {
                mustHaveItems.add(cursorItems.getString(getColumnIndex2(cursorItems, "product_code")))
            } while (cursorItems.moveToNext())
        }
        cursorItems.close()
        return mustHaveItems
    }

    /**
     * The outer select runs over group items, so only products belonging to some must-have group
     * come back; the set drops repeats across groups.
     */
    private fun getTransactionItems(branchCode: String): MutableSet<String> {
        val transactionItems: MutableSet<String> = mutableSetOf()

        // Query sold items from the database for the given branch

        val query =
            "SELECT product_code FROM sku_must_have_group_items WHERE product_code IN (SELECT " +
                    "booking_account_order_items.item_code FROM booking_account_order_items JOIN " +
                    "booking_account_order_informations ON booking_account_order_informations.system_id " +
                    "= booking_account_order_items.system_id WHERE STRFTIME('%Y-%m',timestamp) =" +
                    " STRFTIME('%Y-%m','now') AND branch_code =? " +
                    " AND cancel_status =0 )"


        val cursor = db.rawQuery(query, arrayOf(branchCode))
        if (cursor.moveToFirst()) {
            do {
                val item = cursor.getString(0)
                transactionItems.add(item)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return transactionItems
    }

    /**
     * Every branch code is checked, with its sold items refilled into branchSoldItems. The second
     * value is that map's size, buying or not.
     */
    fun getNonBuying(): Pair<MutableList<NonBuying>, Int> {
        val result: MutableList<NonBuying> = mutableListOf()
        branchSoldItems = generateBranchDetails()
        // getMustHaveData is called again for every branch, so group definitions are re-read per
        // branch; the stored name is the fixed text "branchName".
        branchSoldItems.forEach { (branchCode, soldItems) ->
            if (
                !hasBuyingOutlets(
                    branchCode,
                    getMustHaveData(),
                    soldItems
                )
            ) {
                result.add(
                    NonBuying(
                        branchCode,
                        "branchName",
                        false
                    )
                )
            }
        }
        return Pair(result, branchSoldItems.size)
    }

    /**
     * Returns true at the first group the branch satisfies, so one group is enough. Example: with
     * group A of type 0 on {x, y} and group B of another type on {p, q}, sold {y} returns true
     * through A while sold {p} returns false. With no groups the result is false, so every branch
     * counts as non-buying.
     */
    private fun hasBuyingOutlets(
        branchCode: String,
        mustHaveData: HashMap<String, Pair<Int, MutableSet<String>>>,
        soldItems: MutableSet<String>
    ): Boolean {
        mustHaveData.forEach {
            // value.first is the group's type and value.second its item set; an empty set never
            // matches in either branch.
            if (it.value.first == 0) {
                if (it.value.second.isNotEmpty() && it.value.second.any { item -> soldItems.contains(item) }) {
                    return true
                }
            } else {
                if (soldItems.containsAll(it.value.second) && it.value.second.isNotEmpty()) {
                    return true
                }
            }

        }
        return false
    }

    /**
     * Maps each group code to its type and item set; if a code appears twice, the later row
     * replaces the earlier one.
     */
    private fun getMustHaveData(): HashMap<String, Pair<Int, MutableSet<String>>> {
        val mustHaveData = hashMapOf<String, Pair<Int, MutableSet<String>>>()
        val mustHaveCursor =
            db.rawQuery(" SELECT type,code FROM sku_must_have_groups", null)
        if (mustHaveCursor.moveToFirst()) {
            do {
                val type = mustHaveCursor.getInt(0)
                val code = mustHaveCursor.getString(1)
                val mustHaveItems = getMustHaveItems(code)
                mustHaveData[code] = Pair(type, mustHaveItems)
            } while (mustHaveCursor.moveToNext())
        }
        mustHaveCursor.close()
        return mustHaveData
    }

    /**
     * Counts scheduled_branches rows for this branch dated today, where date('now') gives the UTC
     * date as YYYY-MM-DD; any match means scheduled.
     */
    private fun isBranchScheduled(branchCode: String?) = DatabaseUtils.queryNumEntries(db,
        "scheduled_branches", "branch_code = ?  AND scheduled_date = date('now')",
        arrayOf(branchCode)) > 0
}
