/*
 * Answers dashboard questions about which branches bought from must-have SKU groups in the current
 * calendar month, based on booking orders or van transactions. getNonBuyingCount builds one SQL
 * subquery per must-have group, joins them with UNION ALL, counts the distinct buying branches,
 * and stores the combined SQL and its arguments in two fields. getBranches reuses those fields to
 * page through the branches left out of that result, so getNonBuyingCount must run first.
 * getNonBuying is a separate path that tests each branch one by one through getMustHaveData and
 * hasBuyingOutlets.
 */
package com.renbedor.android.user_performance_dashboard.repository

import android.content.Context
import android.database.DatabaseUtils
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.user_performance_dashboard.data.non_buying_outlets.NonBuying
import com.renbedor.android.util.DateTimeUtils

class NonBuyingOutletsRepository(context: Context) {
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * SQL text that getNonBuyingCount last built; getBranches uses it as a NOT IN filter and skips
     * the filter while it is empty.
     */
    private var generatedBuyingQuery = ""
    /**
     * Bound values for the placeholders in generatedBuyingQuery, two per group in group order; the
     * field is replaced as a whole on each getNonBuyingCount call.
     */
    private var generatedBuyingQueryArgs: ArrayList<String> = ArrayList()
    /**
     * Returns a pair of buying-branch count and total branch count, where sourceVan picks van
     * transactions instead of booking orders as the sales source.
     */
    fun getNonBuyingCount(sourceVan: Boolean): Pair<Int,Int>{
        val queryArgs = ArrayList<String>()
        var mustHaveQueryCount = ""

        val queryMustHaveGroups =
            " SELECT * FROM sku_must_have_groups"
        val cursorMustHave = db.rawQuery(queryMustHaveGroups,null)
        if(cursorMustHave.moveToFirst()){
            do{
                val code = cursorMustHave.getString(cursorMustHave.getColumnIndex2("code"))
                val type = cursorMustHave.getInt(cursorMustHave.getColumnIndex2("type"))

                // Each generated subquery has two placeholders, and both take this group's code,
                // so the code is added twice below to keep the arguments lined up with the SQL
                // text.
                val query = if(sourceVan) generateVanQuery(type) else generateQuery(type)
                mustHaveQueryCount = if(mustHaveQueryCount.isEmpty())
                    query
                else
                    "$mustHaveQueryCount UNION ALL $query"
                queryArgs.add(code)
                queryArgs.add(code)
            }while (cursorMustHave.moveToNext())
        }
        cursorMustHave.close()
        generatedBuyingQueryArgs = queryArgs
        var buyingCount = 0
        if(mustHaveQueryCount.isNotEmpty()){
            // A branch can qualify through several groups, so GROUP BY code collapses duplicates
            // and COUNT gives distinct branches; if the UNION ALL yields rows for branches A, B
            // and A, the count is 2.
            val buyingCountQuery = "SELECT COUNT(*) FROM (SELECT * FROM ($mustHaveQueryCount) GROUP BY code) "
            val cursorBuyingCount = db.rawQuery(buyingCountQuery,queryArgs.toTypedArray())
            if(cursorBuyingCount.moveToFirst()){
                buyingCount = cursorBuyingCount.getInt(0)
            }
            cursorBuyingCount.close()
        }
        // Saved even when empty, which tells getBranches to apply no filter.
        generatedBuyingQuery = mustHaveQueryCount
        val totalBranches = totalBranchCount()

        return Pair(buyingCount,totalBranches)
    }
    /**
     * Builds the per-group query over booking orders: sku_must_have is the group's item count, and
     * sold_items is the number of distinct group items on this month's uncancelled orders whose
     * branch_code matches code. For type 0, one sold item is enough to qualify; for any other
     * type, sold_items must equal sku_must_have. A branch that sold 2 of a 3-item group qualifies
     * under type 0 but not under other types.
     */
    private fun generateQuery(type: Int): String{
        return if(type == 0)
            "SELECT code,name," +
                    "(SELECT COUNT(*) FROM sku_must_have_group_items WHERE must_have_group_code = ?) as sku_must_have , " +
                    "(SELECT COUNT(*) FROM " +
                    "(SELECT item_code FROM booking_account_order_items " +
                    "JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                    "WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now') " +
                    "AND branch_code =  code AND cancel_status =0  AND item_code IN " +
                    " (SELECT product_code FROM sku_must_have_group_items WHERE must_have_group_code = ? )" +
                    " GROUP BY  item_code)) as sold_items " +
                    "FROM branches WHERE sold_items > 0"
        else
            "SELECT code,name," +
                    "(SELECT COUNT(*) FROM sku_must_have_group_items WHERE must_have_group_code = ?) as sku_must_have , " +
                    "(SELECT COUNT(*) FROM " +
                    "(SELECT item_code FROM booking_account_order_items " +
                    "JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                    "WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now') " +
                    "AND branch_code =  code AND cancel_status =0  AND item_code IN " +
                    " (SELECT product_code FROM sku_must_have_group_items WHERE must_have_group_code = ? )" +
                    " GROUP BY  item_code)) as sold_items " +
                    "FROM branches WHERE sold_items = sku_must_have"
    }
    /**
     * Same rule as generateQuery, but counts distinct product_item_code values from this month's
     * uncancelled van transactions, matched by transaction_date.
     */
    private fun generateVanQuery(type: Int): String{
        return if(type == 0)
            "SELECT code,name," +
                    "(SELECT COUNT(*) FROM sku_must_have_group_items WHERE must_have_group_code = ?) as sku_must_have , " +
                    "(SELECT COUNT(*) FROM " +
                    "(SELECT product_item_code FROM van_account_transaction_items " +
                    "JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id " +
                    "WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now') " +
                    "AND branch_code =  code AND cancelled =0  AND product_item_code IN " +
                    " (SELECT product_code FROM sku_must_have_group_items WHERE must_have_group_code = ? )" +
                    " GROUP BY  product_item_code)) as sold_items " +
                    "FROM branches WHERE sold_items > 0"
        else
            "SELECT code,name," +
                    "(SELECT COUNT(*) FROM sku_must_have_group_items WHERE must_have_group_code = ?) as sku_must_have , " +
                    "(SELECT COUNT(*) FROM " +
                    "(SELECT product_item_code FROM van_account_transaction_items " +
                    "JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id " +
                    "WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now') " +
                    "AND branch_code =  code AND cancelled =0  AND product_item_code IN " +
                    " (SELECT product_code FROM sku_must_have_group_items WHERE must_have_group_code = ? )" +
                    " GROUP BY  product_item_code)) as sold_items " +
                    "FROM branches WHERE sold_items = sku_must_have"
    }
    /**
     * Returns the branches that hasBuyingOutlets rejects, each flagged as scheduled when a
     * schedule row exists for DateTimeUtils.getDate(), together with the number of distinct
     * branches read.
     */
    fun getNonBuying(): Pair<List<NonBuying>,Int>{
        val list = ArrayList<NonBuying>()
        // The date condition sits in the LEFT JOIN, not in WHERE, so unscheduled branches still
        // appear with a null scheduled_date; GROUP BY code keeps one row when a branch has several
        // matching schedule rows.
        val query =
            " SELECT code,name,scheduled_date FROM branches " +
                    "LEFT JOIN scheduled_branches ON scheduled_branches.branch_code = branches.code AND scheduled_date = ? " +
                    "GROUP BY code"
        val cursor = db.rawQuery(query, arrayOf(DateTimeUtils.getDate()))
        // Rows are already grouped by code, so the cursor count equals the number of distinct
        // branches.
        val totalBranchCount = cursor.count
        // Loaded once before the loop, so the group lookups are not repeated for each branch.
        val mustHaveData = getMustHaveData()
        if(cursor.moveToFirst()){
            do{
                val code = cursor.getString(0)
                val name = cursor.getString(1)
                val scheduledDate = cursor.getString(2)
                if(!hasBuyingOutlets(code,mustHaveData)){
                    list.add(NonBuying(
                        code,
                        name,
                        scheduledDate != null
                    ))
                }
            }while (cursor.moveToNext())
        }
        cursor.close()
        return Pair(list,totalBranchCount)
    }
    private fun totalBranchCount(): Int{
        var count = 0
        val cursor = db.rawQuery("SELECT COUNT(*) FROM branches",null)
        if(cursor.moveToFirst()){
            count = cursor.getInt(0)
        }
        cursor.close()
        return count
    }
    /**
     * Returns one page of at most 20 branches, starting at offset startingIndex, that are absent
     * from the last buying query, keyed by code to a pair of name and scheduled-today flag.
     */
    fun getBranches(startingIndex: Int): HashMap<String,Pair<String,Boolean>>{
        val list = HashMap<String,Pair<String,Boolean>>()
        val queryArguments = ArrayList<String>()
        // The date goes first because its placeholder comes before the subquery's placeholders in
        // the final SQL text.
        queryArguments.add(DateTimeUtils.getDate())
        queryArguments.addAll(generatedBuyingQueryArgs)
        val subQuery = "SELECT code FROM ($generatedBuyingQuery)"
        val query =
            " SELECT code,name,scheduled_date FROM branches " +
            "LEFT JOIN scheduled_branches ON scheduled_branches.branch_code = branches.code AND scheduled_date = ?" +
                    (if(generatedBuyingQuery.isNotEmpty()) " WHERE code NOT IN ($subQuery)" else "") +
                    " GROUP BY code LIMIT $startingIndex, 20"
        val cursor = db.rawQuery(query,queryArguments.toTypedArray())
        while (cursor.moveToNext()){
            val code = cursor.getString(0)
            val name = cursor.getString(1)
            val scheduledDate = cursor.getString(2)
            list[code] = Pair(name,scheduledDate != null)
        }
        cursor.close()
        return list
    }
    /**
     * Returns true when at least one type-0 group exists and checkIfHasTransactionTypeNonAll finds
     * a matching order for the branch; the item sets in mustHaveData are not read, and groups of
     * other types never cause a true result.
     */
    private fun hasBuyingOutlets(branchCode: String ,mustHaveData: HashMap<String,Pair<Int,Set<String>>>): Boolean{
        for(entry in mustHaveData){
            if(entry.value.first == 0){
                if(checkIfHasTransactionTypeNonAll(branchCode)){
                    return true
                }
            }
        }
        return false
    }
    /**
     * Counts the distinct must-have item codes, across all groups, on this month's uncancelled
     * booking orders for the branch, and returns true when the count is above zero.
     */
    private fun checkIfHasTransactionTypeNonAll(branchCode: String): Boolean{
        var count = 0
        val query =
            "SELECT COUNT(*) FROM " +
                    "(SELECT booking_account_order_items.* " +
                    " FROM booking_account_order_items " +
                    "JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                    "WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now') " +
                    "AND branch_code =? " +
                    " AND cancel_status =0 " +
                    " AND item_code IN (SELECT product_code FROM sku_must_have_group_items) GROUP BY item_code)"
        val cursor = db.rawQuery(query,arrayOf(branchCode))
        if(cursor.moveToFirst()){
            count = cursor.getInt(0)
        }
        cursor.close()
        return count > 0
    }
    /**
     * Maps each must-have group code to its type and its product codes, running one extra query
     * per group.
     */
    private fun getMustHaveData(): HashMap<String, Pair<Int, Set<String>>>{
        val map = HashMap<String, Pair<Int, Set<String>>>()
        val query = " SELECT type,code FROM sku_must_have_groups"
        val cursor = db.rawQuery(query,null)
        if(cursor.moveToFirst()){
            do{
                val type = cursor.getInt(0)
                val code = cursor.getString(1)
                val items = getMustHaveItems(code)
                map[cursor.getString(1)] = Pair(type,items)
            }while (cursor.moveToNext())
        }
        cursor.close()
        return map
    }
    private fun getMustHaveItems(mustHaveCode: String): Set<String>{
        val set = HashSet<String>()
        val query = " SELECT product_code FROM sku_must_have_group_items WHERE must_have_group_code =? "
        val cursor = db.rawQuery(query,arrayOf(mustHaveCode))
        if(cursor.moveToFirst()){
            do{
                set.add(cursor.getString(cursor.getColumnIndex2("product_code")))
            }while (cursor.moveToNext())
        }
        cursor.close()
        return set
    }
    private fun getTransactionItems(branchCode: String): Set<String>{
        val set = HashSet<String>()
        val query =
            "SELECT booking_account_order_items.* " +
                    " FROM booking_account_order_items " +
                    "JOIN booking_account_order_informations ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                    "WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now') " +
                    "AND branch_code =? " +
                    " AND cancel_status =0 " +
                    " AND item_code IN (SELECT product_code FROM sku_must_have_group_items) GROUP BY item_code"
        val cursor = db.rawQuery(query,arrayOf(branchCode))
        if(cursor.moveToFirst()){
            do{
                val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                set.add(itemCode)
            }while (cursor.moveToNext())
        }
        cursor.close()
        return set
    }
    private fun isBranchScheduled(branchCode: String): Boolean{
        val args =  arrayOf(branchCode)
        val count = DatabaseUtils.queryNumEntries(db,"scheduled_branches","branch_code = ? " +
                " AND scheduled_date = date('now')",args)
        return count > 0
    }
}
