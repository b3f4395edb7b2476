/*
 * Builds a sales opportunity screen's data from the local SQLite database: a paged list of today's
 * scheduled branches, optionally widened by a search to potential and assigned branches, plus four
 * product lists per branch. Each branch source is a private SQL string whose ten columns line up
 * by position, so the public queries can join them with UNION ALL. getSalesOpportunity drives the
 * product side: the must-carry, promo, stock and deals queries each return product codes, and
 * getSpecificProduct and getUom turn every code into a Product with its units of measure.
 */
package com.renbedor.android.sales_opportunity

import android.content.Context
import android.util.Pair
import com.renbedor.android.deals.DbModelOfDeals
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.products.ProductModel
import com.renbedor.android.util.AesHelper
import java.math.BigDecimal
import java.util.LinkedList

class SalesOpportunityModel(val context: Context) {
    /**
     * The writable handle comes from the shared database instance and is used by every query
     * below; no cursor outlives the method that opens it.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * Each prefix is a table name with a trailing dot, joined to a column name to qualify it; for
     * example, pfxBranches + "code" gives "branches.code".
     */
    private val pfxBranches = "branches."
    private val pfxClientAccounts = "client_accounts."
    private val pfxScheduledBranches = "scheduled_branches."
    private val pfxAccountClassifications = "account_classifications."
    private val pfxQuickMapPotentialAccounts = "quick_map_potential_accounts."
    private val pfxQuickMap = "quickmap_table."
    private val pfxMustCarry = "must_carry_products."
    private val pfxMustCarryItem = "must_carry_product_items."
    private val pfxActualInvoices = "actual_invoices."
    private val pfxActualInvoiceItems = "actual_invoice_items."
    private val pfxVanAccountTransactions = "van_account_transactions."
    private val pfxVanAccountTransactionItems = "van_account_transaction_items."

    /**
     * Returns one page of at most 20 branches. The LIMIT offset is startingIndex, so 40 gives rows
     * 41 to 60. A compound SELECT takes its column names from its first part,
     * getScheduledBranches, so the later parts only need to match its ten columns in order. GROUP
     * BY branch_code keeps one row per branch when it appears in several parts. ORDER BY puts
     * scheduled rows (priority 0) before potential rows (1) and assigned rows (2).
     */
    fun getAccountBranchList(startingIndex: Int, columnName: String, searchValue: String = "", isFromSearch: Boolean): ArrayList<Branch> {
        val list = arrayListOf<Branch>()
        var sqlQuery = (getScheduledBranches() +
                " UNION ALL " + getScheduledPotential() +
                " UNION ALL " + getScheduledQuickMap())

        // Without a search, only branches scheduled for today are listed. A search adds the
        // unscheduled potential and assigned sources.
        if (isFromSearch)
            sqlQuery += " UNION ALL " + getPotentialQuickMap() +
                    " UNION ALL " + getPotentialBranches() +
                    " UNION ALL " + getAssignBranches()
        // columnName is placed into the SQL text as written, while searchValue is bound inside %…%
        // wildcards. An empty searchValue therefore matches every row whose column is not NULL.
        val cursor = db.rawQuery(
            "SELECT * FROM ($sqlQuery)  WHERE $columnName LIKE ?  GROUP BY branch_code  ORDER BY view_priority, time, branch_name LIMIT $startingIndex, 20",
            arrayOf("%$searchValue%"))
        if (cursor.moveToFirst()){
            do {
                val branchOnlineId = cursor.getString(cursor.getColumnIndex("branch_id"))
                val viewPriority = cursor.getInt(cursor.getColumnIndex("view_priority"))
                val branchCode = cursor.getString(cursor.getColumnIndex("branch_code"))
                val branchName = cursor.getString(cursor.getColumnIndex("branch_name"))
                val accountOnlineId = cursor.getString(cursor.getColumnIndex("account_id"))
                val accountCode = cursor.getString(cursor.getColumnIndex("code"))
                val accountName = cursor.getString(cursor.getColumnIndex("name"))
                val classificationOnlineId = cursor.getString(cursor.getColumnIndex("account_classification_id"))
                val classificationCode = cursor.getString(cursor.getColumnIndex("account_classification_code"))
                list.add(Branch(
                    branchOnlineId,
                    viewPriority,
                    branchCode,
                    branchName,
                    accountOnlineId,
                    accountCode,
                    accountName,
                    classificationOnlineId,
                    classificationCode))
            }while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Uses the same sources and filter as getAccountBranchList. COUNT(DISTINCT branch_code)
     * matches that method's GROUP BY, so the count equals the number of rows all its pages would
     * return; the two unions must be changed together.
     */
    fun getCount(columnName: String = "name", searchValue: String = "", isFromSearch: Boolean): Int {
        var sqlQuery = (getScheduledBranches() +
                " UNION ALL " + getScheduledPotential() +
                " UNION ALL " + getScheduledQuickMap())

        if (isFromSearch)
            sqlQuery += " UNION ALL " + getPotentialQuickMap() +
                    " UNION ALL " + getPotentialBranches() +
                    " UNION ALL " + getAssignBranches()

        val cursor = db.rawQuery(
            "SELECT COUNT(DISTINCT branch_code) FROM ($sqlQuery)  WHERE $columnName LIKE ? ",
            arrayOf("%$searchValue%"))
        var result = 0
        if (cursor.moveToFirst())
            result = cursor.getInt(0)
        cursor.close()
        return result
    }

    /**
     * Today's scheduled branches that map to a client account. The inner JOIN on client_accounts
     * drops a scheduled row whose branch code has no branches row, because client_account_code is
     * then NULL. The classification join matches by id or by code, so an account matching several
     * classification rows produces duplicates, which the outer GROUP BY collapses.
     */
    private fun getScheduledBranches() : String {
        return ("SELECT 0 as view_priority, $pfxBranches" + "online_id as branch_id," +
                "$pfxBranches" + "code as branch_code," +
                "$pfxBranches" + "name as branch_name," +
                "$pfxClientAccounts" + "online_id as account_id," +
                "$pfxClientAccounts" + "code," +
                "$pfxClientAccounts" + "name," +
                "COALESCE($pfxClientAccounts" + "account_classification_id, '') as account_classification_id," +
                "$pfxClientAccounts" + "account_classification_code as account_classification_code," +
                "$pfxScheduledBranches" + "time FROM scheduled_branches LEFT JOIN branches ON $pfxBranches" +
                "code = $pfxScheduledBranches" + "branch_code JOIN client_accounts " +
                "ON $pfxBranches" + "client_account_code = $pfxClientAccounts" + "code " +
                "LEFT JOIN account_classifications ON ($pfxAccountClassifications" + "online_id =  $pfxClientAccounts" + "account_classification_id " +
                "OR $pfxAccountClassifications" + "classification_code = $pfxClientAccounts" + "account_classification_code) " +
                "WHERE $pfxScheduledBranches" + "scheduled_date = date('now','localtime')")
    }

    /**
     * Today's scheduled branches that exist only as potential accounts. The literal 0s fill the
     * branch and account id columns and null fills the classification code, keeping the ten-column
     * layout of getScheduledBranches.
     */
    private fun getScheduledPotential() : String {
        return "SELECT 0 as view_priority,0, $pfxQuickMapPotentialAccounts" + "branch_code," +
                " $pfxQuickMapPotentialAccounts" + "branch_name,0, $pfxQuickMapPotentialAccounts" + "account_code," +
                " $pfxQuickMapPotentialAccounts" + "account_name," +
                "COALESCE($pfxQuickMapPotentialAccounts" + "account_classification_id, ''),null,$pfxScheduledBranches" + "time FROM scheduled_branches" +
                " JOIN quick_map_potential_accounts ON $pfxQuickMapPotentialAccounts" + "branch_code = $pfxScheduledBranches" + "branch_code " +
                "WHERE $pfxScheduledBranches" + "scheduled_date = date('now','localtime')"
    }

    /**
     * Today's scheduled quick-map entries flagged is_potential = 1. It skips branch codes already
     * in quick_map_potential_accounts, so such a branch is listed once, through
     * getScheduledPotential.
     */
    private fun getScheduledQuickMap() : String{
        return "SELECT 0 as view_priority, 0, $pfxQuickMap" + "branch_code," +
            " $pfxQuickMap" + "branch_name,0, $pfxQuickMap" + "account_code," +
            " $pfxQuickMap"+"account_name," +
            "COALESCE($pfxQuickMap" + "account_classification, ''),null,$pfxScheduledBranches" + "time FROM scheduled_branches" +
            " JOIN quickmap_table ON $pfxQuickMap" +
            "branch_code = $pfxScheduledBranches" + "branch_code " +
            "WHERE $pfxScheduledBranches" + "scheduled_date = date('now','localtime') " +
            "AND is_potential = 1  AND $pfxQuickMap" + "branch_code NOT IN (SELECT branch_code FROM quick_map_potential_accounts)"

    }

    /**
     * Unsynced potential quick-map entries not scheduled today, at priority 1. Their time column
     * is null, and SQLite sorts NULL first in ascending order, so within priority 1 these rows are
     * ordered by branch_name alone.
     */
    private fun getPotentialQuickMap() : String{
        return "SELECT 1 as view_priority, 0, $pfxQuickMap" + "branch_code," +
                " $pfxQuickMap" + "branch_name,0, $pfxQuickMap" + "account_code," +
                " $pfxQuickMap"+"account_name, " +
                "COALESCE($pfxQuickMap" + "account_classification, ''),null,null FROM quickmap_table " +
                "WHERE $pfxQuickMap" + "branch_code NOT IN (SELECT branch_code FROM scheduled_branches WHERE scheduled_date = date('now','localtime')) " +
                "AND is_sync = 0 AND is_potential = 1 "

    }

    /**
     * Potential accounts not scheduled today, at priority 1, with null classification code and
     * time.
     */
    private fun getPotentialBranches() : String{
        return "SELECT 1 as view_priority, 0, $pfxQuickMapPotentialAccounts" + "branch_code," +
                " $pfxQuickMapPotentialAccounts" + "branch_name,0, $pfxQuickMapPotentialAccounts" + "account_code," +
                " $pfxQuickMapPotentialAccounts"+"account_name, " +
                "COALESCE($pfxQuickMapPotentialAccounts" + "account_classification_id, ''),null,null FROM quick_map_potential_accounts " +
                "WHERE $pfxQuickMapPotentialAccounts" + "branch_code NOT IN (SELECT branch_code FROM scheduled_branches WHERE scheduled_date = date('now','localtime'))"

    }

    /**
     * Every branch joined to its client account, at priority 2, except branches that are potential
     * accounts or are scheduled today. Those branches come through the earlier parts instead.
     */
    private fun getAssignBranches() : String{
        return "SELECT 2 as view_priority, $pfxBranches" + "online_id," +
                "$pfxBranches" + "code," +
                "$pfxBranches" + "name," +
                "$pfxClientAccounts" + "online_id," +
                "$pfxClientAccounts" + "code," +
                "$pfxClientAccounts" + "name, " +
                "COALESCE($pfxClientAccounts" + "account_classification_id, ''),$pfxClientAccounts" + "account_classification_code,null FROM branches JOIN client_accounts ON " +
                "$pfxBranches" + "client_account_code = $pfxClientAccounts" + "code " +
                "LEFT JOIN account_classifications ON ($pfxAccountClassifications" + "online_id = $pfxClientAccounts" + "account_classification_id OR " +
                "$pfxAccountClassifications" + "classification_code = $pfxClientAccounts" + "account_classification_code) " +
                "WHERE $pfxBranches" + "code NOT IN (SELECT branch_code FROM quick_map_potential_accounts) " +
                "AND $pfxBranches" + "code NOT IN (SELECT branch_code FROM scheduled_branches WHERE scheduled_date = date('now','localtime'))"

    }

    /**
     * Returns the matching values of columnName from all six sources, regardless of search mode.
     * There is no GROUP BY, so a value repeats once per matching row. A null text becomes the
     * literal pattern "%null%" through the string template.
     */
    fun getSearchQuery(columnName: String, text: String?) : Array<String?> {
        val sqlQuery = (getScheduledBranches() +
                " UNION ALL " + getScheduledPotential() +
                " UNION ALL " + getScheduledQuickMap() +
                " UNION ALL " + getPotentialQuickMap() +
                " UNION ALL " + getPotentialBranches() +
                " UNION ALL " + getAssignBranches())

        val cursor = db.rawQuery(
            "SELECT $columnName FROM ($sqlQuery)  WHERE $columnName LIKE ? ",
            arrayOf("%$text%"))
        // The array is sized from cursor.count before reading, so every slot is filled by the
        // loop. A query with no rows gives an empty array.
        val array = arrayOfNulls<String>(cursor.count)
        if(cursor.moveToFirst()) {
            var i = 0
            do {
                array[i] = cursor.getString(0)
                i++
            }while (cursor.moveToNext())
        }
        cursor.close()
        return  array
    }

    /**
     * The must-carry, promo and stock queries bind the second element of each pair as the account
     * or branch code. The deals query receives the whole pairs.
     */
    fun getSalesOpportunity(accountClassificationId: String?, accountClassificationCode:String?, accountListPair: Pair<String,String>, branchListPair: Pair<String,String>): SalesOpportunity{
        val salesOpportunity = SalesOpportunity()
        salesOpportunity.branchCode = branchListPair.second
        salesOpportunity.accountCode = accountListPair.second
        salesOpportunity.mustCarryProductList = getMustCarryOpportunity(accountListPair.second, branchListPair.second, accountClassificationId, accountClassificationCode)
        salesOpportunity.promoProductList = getPromoOpportunity(accountListPair.second, branchListPair.second)
        salesOpportunity.stockAvailabilityProductList = getStockAvailabilityOpportunity(accountListPair.second, branchListPair.second)
        salesOpportunity.dealsProductList = getDealsOpportunity(accountClassificationId,accountListPair,branchListPair)
        return salesOpportunity
    }

    /**
     * Lists the distinct product codes in deals_conditions whose deal code is returned by
     * getDealCode. The user id defaults to 0 when none is stored.
     */
    private fun getDealsOpportunity(accountClassificationId: String?, account: Pair<String,String>, branch: Pair<String,String>): List<Product>{
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val userId = prefs.getInt("user_id", 0)
        val productList : MutableList<Product> = LinkedList()
        productList.clear()

        val query = " SELECT product_code FROM deals_conditions WHERE deal_code IN (${getDealCode()}) GROUP BY product_code"
        // Bound by position to the placeholders in the clause that DbModelOfDeals builds, so this
        // order must follow that clause: classification id, first element of the account pair,
        // first element of the branch pair, user id.
        val queryArray = arrayOf(
            accountClassificationId,
            account.first,
            branch.first,
            userId.toString())

        val cursor = db.rawQuery(query, queryArray)

        if (cursor.moveToFirst()){
            do {
                val productCode = cursor.getString(cursor.getColumnIndex("product_code"))
                val product = getSpecificProduct(productCode)
                // Only products whose looked-up code is non-empty are kept. The same check appears
                // in each opportunity loop below.
                if (product.productCode!!.isNotEmpty())
                    productList.add(product)

            }while (cursor.moveToNext())
        }
        cursor.close()
        return productList

    }

    /**
     * Builds a subquery of distinct deal codes from the deals table. The filtering joins, the
     * WHERE clause and the time-window condition all come from DbModelOfDeals and are joined with
     * AND.
     */
    private fun getDealCode(): String{

        return "SELECT DISTINCT code FROM deals" + DbModelOfDeals.getDealsFilteredJoinsAndWhereClause() + " AND " +
                DbModelOfDeals.getDealsTimeConstraintWhereClause()
    }

    /**
     * Must-carry products for the account's classification, matched by either its id or its code,
     * leaving out products already seen for this account and branch. Those are products in actual
     * invoices, van transactions, inventory counts or van sale items.
     */
    private fun getMustCarryOpportunity(accountCode: String, branchCode: String, accountClassificationId: String?, accountClassificationCode: String?): List<Product>{
        val productList : MutableList<Product> = LinkedList()
        productList.clear()

        val query = "SELECT product_code FROM must_carry_products JOIN must_carry_product_items ON $pfxMustCarry" + "online_id = $pfxMustCarryItem" + "must_carry_product_id" +
                " WHERE (account_classification_id =? OR account_classification_id =?) " +
                "AND product_code NOT IN(${getActualInvoice()}) " +
                "AND product_code NOT IN(${getVanInvoice()}) " +
                "AND product_code NOT IN(${getTradeInventory()}) " +
                "AND product_code NOT IN(${getVanSalesItem()})" +
                "GROUP BY product_code"

        // With no classification code, no query runs and an empty list is returned.
        if (accountClassificationCode != null) {
            // Ten positional arguments: the two classification values, then an account and branch
            // pair for each of the four exclusion subqueries, in the order they appear in the
            // query.
            val cursor = db.rawQuery(query, arrayOf(
                    accountClassificationId,
                    accountClassificationCode,
                    accountCode,
                    branchCode,
                    accountCode,
                    branchCode,
                    accountCode,
                    branchCode,
                    accountCode,
                    branchCode))

            if (cursor.moveToFirst()){
                do {
                    val productCode = cursor.getString(cursor.getColumnIndex("product_code"))
                    val product = getSpecificProduct(productCode)
                    if (product.productCode!!.isNotEmpty())
                        productList.add(product)

                }while (cursor.moveToNext())
            }
            cursor.close()
        }

        return productList
    }

    /**
     * Collects product codes of promos that are valid today and assigned to this company in one of
     * three ways. The username stored in preferences is decrypted first so it can be matched
     * against promo_assignments.
     */
    private fun getPromoOpportunity(accountCode: String, branchCode: String) : List<Product>{
        val productList : MutableList<Product> = LinkedList()
        productList.clear()

        val username = AesHelper.decrypt(prefs.getString("username", ""))
        val companyId = prefs.getString("company_id", "")
        val query = "SELECT product_code FROM (" + getPromoUnionAssignment() + ")"
        // Arguments per union part: type 1 by account, type 2 by account and branch, type 3 by user
        val cursor = db.rawQuery(query, arrayOf(
                companyId,
                "1",
                accountCode,
                "",
                companyId,
                "2",
                accountCode,
                branchCode,
                companyId,
                "3",
                username))


        if (cursor.moveToFirst()){
            do {
                val productCode = cursor.getString(cursor.getColumnIndex("product_code"))
                val product = getSpecificProduct(productCode)
                if (product.productCode!!.isNotEmpty())
                    productList.add(product)

            }while (cursor.moveToNext())
        }
        cursor.close()
        return productList
    }

    /**
     * UNION, unlike UNION ALL, removes duplicates, so a product assigned in several ways comes
     * back once.
     */
    private fun getPromoUnionAssignment(): String{

        return getPromoAssignment() +
                " AND account_code =? AND branch_code =? " +
                "UNION " + getPromoAssignment() +
                " AND account_code =? AND branch_code =? " +
                "UNION " + getPromoAssignment() +
                " AND username =?"

    }

    /**
     * Each copy adds two placeholders, company_id then type. date('now') gives the UTC day, and
     * validity is inclusive at both ends.
     */
    private fun getPromoAssignment(): String{

        return "SELECT product_code FROM promo_informations " +
                "JOIN promo_products ON promo_informations.promo_code = promo_products.promo_code JOIN promo_assignments " +
                "ON promo_informations.promo_code = promo_assignments.promo_code " +
                "WHERE promo_assignments.company_id =? AND date('now') >= validity_start " +
                "AND date('now') <= validity_end AND type =?"
    }

    /**
     * Account and branch placeholders, in that order, as in the three exclusion subqueries that
     * follow.
     */
    private fun getActualInvoice(): String{
        return "SELECT product_code FROM actual_invoices JOIN actual_invoice_items ON $pfxActualInvoices" +
                "system_invoice_number = $pfxActualInvoiceItems" + "system_invoice_number " +
                "WHERE client_account_code = ? AND branch_code = ?"
    }

    private fun getVanInvoice() : String{
        return "SELECT product_item_code FROM van_account_transactions JOIN van_account_transaction_items ON $pfxVanAccountTransactions" +
                "transaction_id = $pfxVanAccountTransactionItems" + "transaction_id " +
                "WHERE account_code =? AND branch_code =?"

    }

    private fun getTradeInventory() : String{

        return "SELECT product_item_code FROM inventory_count_items WHERE account_code =? AND branch_code =?"

    }

    private fun getVanSalesItem() : String{
        return "SELECT product_code FROM van_sale_items WHERE account_code =? AND branch_code =?"

    }
    
    /**
     * Flags products whose latest zero beginning-inventory count is newer than their latest
     * positive count. For example, a product counted positive at an earlier selected_date and zero
     * at a later one is listed. Because the inner JOIN needs both kinds of count, a product that
     * was only ever counted as zero is not listed.
     */
    private fun getStockAvailabilityOpportunity(accountCode: String, branchCode: String) : List<Product>{
        val productList : MutableList<Product> = LinkedList()
        productList.clear()

        // Products whose latest zero count is newer than their latest non-zero count
        val query = "SELECT equal_zero_table.product_item_code FROM (" + getBeginningInv("zero_latest_date", "=") + ") equal_zero_table " +
                "JOIN (" + getBeginningInv("latest_date", ">") + ") greater_than_zero_table " +
                "ON (equal_zero_table.product_item_code = greater_than_zero_table.product_item_code) WHERE zero_latest_date > latest_date"
        // Account and branch are bound once for each derived table.
        val cursor = db.rawQuery(query, arrayOf(accountCode, branchCode, accountCode, branchCode))


        if (cursor.moveToFirst()){
            do {
                val productCode = cursor.getString(cursor.getColumnIndex("product_item_code"))
                val product = getSpecificProduct(productCode)
                if (product.productCode!!.isNotEmpty())
                    productList.add(product)

            }while (cursor.moveToNext())
        }
        cursor.close()
        return productList

    }

    /**
     * The operator is placed into the SQL text: "=" gives the latest zero count per item and ">"
     * the latest positive count. Rows with negative beginning_inventory fall into neither.
     */
    private fun getBeginningInv(dateName: String, operator: String): String{

        return "SELECT product_item_code, MAX(selected_date) AS $dateName FROM inventory_count_items " +
                "WHERE beginning_inventory $operator 0 AND account_code =? AND branch_code =? GROUP BY product_item_code"
    }

    /**
     * Fills one Product from the products row with this item code. If several rows share the code,
     * the loop leaves the values of the last one. If no row matches, the Product keeps its
     * defaults.
     */
    private fun getSpecificProduct(productCode: String): Product{
        val product = Product()

        val cursor = db.rawQuery("SELECT * FROM products WHERE item_code =? ", arrayOf(productCode))
        if (cursor.moveToFirst()){
            do {
                product.productName = cursor.getString(cursor.getColumnIndex("name"))
                product.productCode = cursor.getString(cursor.getColumnIndex("item_code"))
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"))
                product.description = cursor.getString(cursor.getColumnIndex("description"))
                product.brand = cursor.getString(cursor.getColumnIndex("brand"))
                product.principal = cursor.getString(cursor.getColumnIndex("principal"))
                // productGroup is always set to an empty string rather than read from the row.
                product.productGroup = ""
                product.productFamily = cursor.getString(cursor.getColumnIndex("product_family"))
                product.category = cursor.getString(cursor.getColumnIndex("category"))
                product.subCategory = cursor.getString(cursor.getColumnIndex("sub_category"))
                product.variant = cursor.getString(cursor.getColumnIndex("variant"))
                product.size = cursor.getString(cursor.getColumnIndex("size"))
                product.indication = cursor.getString(cursor.getColumnIndex("symptoms"))
                val productCodeUoms = cursor.getString(cursor.getColumnIndex("item_code"))
                product.productUoms = getUom(productCodeUoms)
            }while (cursor.moveToNext())
        }
        cursor.close()
        return product
    }

    /**
     * Builds one ProductUom per product_uoms row for the code, in descending tag order. The
     * conversion target and factor come from ProductModel.getConversion, which is given this same
     * database handle, the code and the unit.
     */
    fun getUom(productCode: String): ArrayList<ProductUom> {
        val productModel = ProductModel(context)
        val uomArrayList = ArrayList<ProductUom>()
        val cursor = db.rawQuery("SELECT * FROM product_uoms WHERE item_code = ?  ORDER BY tag DESC", arrayOf(productCode))
        if(cursor.moveToFirst()) {
            do {
                val uom = ProductUom()
                val conversions = productModel.getConversion(db, productCode,cursor.getString(cursor.getColumnIndex("unit_of_measure")))
                uom.productCode = productCode
                uom.name = cursor.getString(cursor.getColumnIndex("unit_of_measure"))
                // The stored double is wrapped in a BigDecimal for both the with-tax and
                // without-tax list prices.
                uom.listPrice = BigDecimal(cursor.getDouble(cursor.getColumnIndex("list_price_with_tax")))
                uom.listPriceWOTax = BigDecimal(cursor.getDouble(cursor.getColumnIndex("list_price_without_tax")))
                uom.tag = cursor.getInt(cursor.getColumnIndex("tag"))
                uom.conversionTo = conversions.first
                uom.conversionFactor = conversions.second
                uomArrayList.add(uom)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return uomArrayList
    }

}
