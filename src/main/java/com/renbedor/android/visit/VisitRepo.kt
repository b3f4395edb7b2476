/*
 * Reads visit data from the shared SQLite database: the branches of client accounts, and the
 * products a branch was invoiced for, with their units and latest order figures. loadBranches
 * builds a flat list in which each parent branch is followed by the child branches of accounts
 * that name its account as account_code_2. Later product calls take that list and a position in
 * it. The invoice-based product queries take a branch code and account code, mostly through
 * getBranchCodeAndAccountCode, and limit items to the invoice numbers from getSystemInvoiceNumber,
 * whose two placeholders are bound before any search pattern. Each product is then given its
 * group, its units from product_uoms, and per-branch figures from the newest order record.
 */
package com.renbedor.android.visit

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.visit.model.BranchAccountModel
import com.renbedor.android.visit.model.ProductModel
import com.renbedor.android.visit.model.ProductUnitOfMeasure
import com.renbedor.android.visit.model.VisitModel

class VisitRepo (val context: Context) {

    /**
     * The aliases are needed because both joined tables have code and name columns; branches.name
     * is left unaliased and is read back as "name".
     */
    companion object {
        const val branch_code = "branch_code"
        const val account_code = "account_code"
        const val account_name = "account_name"
        const val WITH_STOCK = "With Stock"
        const val NO_STOCK = "No Stock"

        const val BRANCHES = "branches"
        const val CLIENT_ACCOUNTS = "client_accounts"
        const val PRODUCTS = "products"
        const val INFORMATION = "booking_account_order_informations"
        const val ITEM = "booking_account_order_items"
    }

    // if visit != null, load the branches of its account
    fun loadBranches(visit: Visit?): MutableList<VisitModel> {
        // Stays null in the no-visit case because that query has no placeholders.
        var args: Array<String>? = null
        // With no visit, the query takes every top-level account (empty account_code_2) whose code
        // appears as some other account's account_code_2, using the nested subquery text from
        // motherAccount.
        val query = if (visit != null) {
            // If some account lists the visit's account as its account_code_2, that account is a
            // mother and its own code is used; otherwise accountCode2 is taken as the mother's
            // code.
            val accountCode = if (accountRelation(visit, true)) {
                visit.accountCode
            } else {
                visit.accountCode2
            }
            args = arrayOf(accountCode.toString())
            "SELECT " +
            "$BRANCHES.code as $branch_code, " +
            "$BRANCHES.name," +
            "$CLIENT_ACCOUNTS.code as $account_code," +
            "$CLIENT_ACCOUNTS.name as $account_name " +
            "FROM $BRANCHES " +
            "JOIN $CLIENT_ACCOUNTS ON $BRANCHES.client_account_code = $CLIENT_ACCOUNTS.code " +
            "WHERE $CLIENT_ACCOUNTS.code = ?"
        } else {
            "SELECT " +
            "$BRANCHES.code as $branch_code, " +
            "$BRANCHES.name,$CLIENT_ACCOUNTS.code as $account_code," +
            "$CLIENT_ACCOUNTS.name as $account_name " +
            "FROM $BRANCHES JOIN $CLIENT_ACCOUNTS ON $BRANCHES.client_account_code = $CLIENT_ACCOUNTS.code " +
            "WHERE $CLIENT_ACCOUNTS.code IN(${motherAccount()}) " +
            "AND $CLIENT_ACCOUNTS.account_code_2 = ''"
        }

        val visits = mutableListOf<VisitModel>()
        val cursor = database.rawQuery(query, args)
        while (cursor.moveToNext()) {
            val visit = VisitModel().apply {
                branchName = cursor.getString(cursor.getColumnIndex("name"))
                branchCode = cursor.getString(cursor.getColumnIndex(branch_code))
                accountCode = cursor.getString(cursor.getColumnIndex(account_code))
                accountName = cursor.getString(cursor.getColumnIndex(account_name))
                parent = true
            }
            visits.add(visit)
            // Children are appended straight after their parent, so the list reads parent, its
            // children, next parent. addBranchList relies on this through branchPos.
            addChildBranches(visit, visits)
        }
        cursor.close()
        return visits
    }

    /**
     * With checkIfParent true, the result is true when at least one account row has account_code_2
     * equal to visit.accountCode. With false, it is true only when the visit's own account row
     * exists and its account_code_2 is non-empty. isRelated starts true, and each failed check
     * clears it.
     */
    fun accountRelation(visit: Visit, checkIfParent: Boolean): Boolean {
        var isRelated = true
        if (checkIfParent) {
            val cursor = database.rawQuery("SELECT * FROM $CLIENT_ACCOUNTS WHERE " +
                    "account_code_2 =?", arrayOf(visit.accountCode))
            if (cursor.count <= 0) {
                isRelated = false
            }
            cursor.close()
        } else {
            val cursor = database.rawQuery("SELECT account_code_2 " +
                    "FROM $CLIENT_ACCOUNTS WHERE code =?", arrayOf(visit.accountCode))
            if (cursor.moveToFirst()) {
                val accountCode = cursor.getString(cursor.getColumnIndex("account_code_2"))
                if (accountCode.length <= 0) {
                    isRelated = false
                }
            } else {
                isRelated = false
            }
            cursor.close()
        }
        return isRelated
    }

    /**
     * Although it is declared after the methods, it is set during construction in property order,
     * so it is ready before any method runs.
     */
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * GROUP BY on the branch code keeps one row per branch. Each child records the parent's
     * account code and name in accountCode2 and accountName2, and has parent set to false.
     */
    private fun addChildBranches(parent: VisitModel, visitModelList: MutableList<VisitModel>) {
        val cursor = database.rawQuery(
                "SELECT $BRANCHES.code as $branch_code, " +
                        "$BRANCHES.name, " +
                        "$CLIENT_ACCOUNTS.code as $account_code, " +
                        "$CLIENT_ACCOUNTS.name as $account_name " +
                        "FROM $BRANCHES " +
                        "JOIN $CLIENT_ACCOUNTS ON " +
                        "$BRANCHES.client_account_code = $CLIENT_ACCOUNTS.code " +
                        "WHERE $CLIENT_ACCOUNTS.account_code_2 =? " +
                        "GROUP BY $branch_code",
                arrayOf(parent.accountCode)
        )

        while (cursor.moveToNext()) {
            val childVisit = VisitModel().apply {
                branchName = cursor.getString(cursor.getColumnIndex("name"))
                branchCode = cursor.getString(cursor.getColumnIndex(branch_code))
                accountCode = cursor.getString(cursor.getColumnIndex(account_code))
                accountName = cursor.getString(cursor.getColumnIndex(account_name))
                accountCode2 = parent.accountCode
                accountName2 = parent.accountName
                this.parent = false
            }
            visitModelList.add(childVisit)
        }
        cursor.close()
    }

    /**
     * Returns SQL text, not results, for loadBranches' IN(...). It matches the codes of accounts
     * that another account names as account_code_2.
     */
    private fun motherAccount(): String {
        return " SELECT $CLIENT_ACCOUNTS.code " +
                "FROM $CLIENT_ACCOUNTS WHERE code IN(${selectAccountCode2()})"
    }

    private fun selectAccountCode2(): String {
        return "SELECT $CLIENT_ACCOUNTS.account_code_2 " +
                "FROM $CLIENT_ACCOUNTS " +
                "WHERE account_code_2 != ''"
    }

    /**
     * Uses the same filter as getP6ActualInvoiceProducts, so it gives the total that those pages
     * are drawn from. columnName is put into the SQL text, not bound, so it must name a real
     * column. An empty searchValue gives "%%", which matches any non-null value.
     */
    fun getCount(columnName: String = "name", searchValue: String = "", selectedVisit: VisitModel?, visit: Visit?): Int {
        val invoiceNumbers = getBranchCodeAndAccountCode(selectedVisit, visit)
        val countQuery = "SELECT COUNT(DISTINCT product_code) FROM actual_invoice_items " +
                "JOIN $PRODUCTS ON product_code = item_code " +
                "WHERE invoice_number IN (${getSystemInvoiceNumber(invoiceNumbers.first, invoiceNumbers.second)}) " +
                "AND $columnName LIKE ? "

        // Arguments follow the placeholder order: branch and account for the invoice subquery,
        // then the LIKE pattern.
        val cursor = database.rawQuery(countQuery, arrayOf(invoiceNumbers.first, invoiceNumbers.second, "%$searchValue%"))
        var productCount = 0
        if (cursor.moveToFirst()) {
            productCount = cursor.getInt(0)
        }
        cursor.close()
        return productCount
    }

    /**
     * Returns a (branch code, account code) pair.
     */
    private fun getBranchCodeAndAccountCode(selectedVisit: VisitModel?, visit: Visit?): Pair<String, String> {
        var isParent = false
        var isChild = false
        if (visit != null) {
            isParent = accountRelation(visit, true)
            if (!isParent) {
                isChild = accountRelation(visit, false)
            }
        }
        // The visit's own codes are used only when its account is neither a mother nor a child.
        // Otherwise selectedVisit supplies them, and with neither the pair is two empty strings.
        return if (visit != null && !isParent && !isChild) {
            Pair(visit.branchCode, visit.accountCode)
        } else if (selectedVisit != null) {
            Pair(selectedVisit.branchCode, selectedVisit.accountCode)
        } else {
            Pair("", "")
        }
    }

    /**
     * Returns one page of at most 20 distinct invoiced products. SQLite's "LIMIT a, b" means skip
     * a rows and take b, so startingIndex 40 yields result rows 41 to 60.
     */
    fun getP6ActualInvoiceProducts(
        startingIndex: Int,
        columnName: String = "name",
        searchValue: String = "",
        selectedVisit: VisitModel?,
        visit: Visit?,
        visitModelList: MutableLiveData<List<VisitModel>>,
        branchPos: Int
    ): ArrayList<ProductModel> {
        val productModels = arrayListOf<ProductModel>()
        val invoiceNumbers = getBranchCodeAndAccountCode(selectedVisit, visit)
        val getItemCode = " SELECT DISTINCT product_code, " +
                "$PRODUCTS.* " +
                "FROM actual_invoice_items " +
                "JOIN $PRODUCTS ON product_code = item_code " +
                "WHERE invoice_number " +
                "IN (${getSystemInvoiceNumber(invoiceNumbers.first, invoiceNumbers.second)}) " +
                "AND $columnName LIKE ?  " +
                "LIMIT $startingIndex, 20"

        val cursor2 = database.rawQuery(getItemCode, arrayOf(invoiceNumbers.first, invoiceNumbers.second, "%$searchValue%"))

        if (cursor2.moveToFirst()) {
            do {
                productModels.add(ProductModel().apply {
                    productName = cursor2.getString(cursor2.getColumnIndex("name"))
                    productCode = cursor2.getString(cursor2.getColumnIndex("item_code"))
                    barcode = cursor2.getString(cursor2.getColumnIndex("barcode"))
                    description = cursor2.getString(cursor2.getColumnIndex("description"))
                    brand = cursor2.getString(cursor2.getColumnIndex("brand"))
                    principal = cursor2.getString(cursor2.getColumnIndex("principal"))
                    // Group, units and branch list each run their own queries for every product
                    // row.
                    productGroup = getProductGroup(cursor2.getString(cursor2.getColumnIndex("item_code")), database)
                    productFamily = cursor2.getString(cursor2.getColumnIndex("product_family"))
                    category = cursor2.getString(cursor2.getColumnIndex("category"))
                    subCategory = cursor2.getString(cursor2.getColumnIndex("sub_category"))
                    variant = cursor2.getString(cursor2.getColumnIndex("variant"))
                    // A null symptoms value becomes an empty indication.
                    indication = if (cursor2.isNull(cursor2.getColumnIndex("symptoms"))) "" else
                        cursor2.getString(cursor2.getColumnIndex("symptoms"))
                    uom = getUom(productCode)
                    // uom has to be set first, because addBranchList shapes every branch's unit
                    // list from it.
                    branchList = addBranchList(productCode, visitModelList, uom, branchPos)
                })
            } while (cursor2.moveToNext())
        }
        cursor2.close()

        return productModels
    }

    /**
     * branchPos must be a valid index into a non-null list, or get throws. The reference account
     * is the mother of the row at branchPos: its accountCode if that row is a parent, else its
     * accountCode2. Only rows whose accountCode2 equals it are kept, which means the children.
     * Example: if the selected row is a child with accountCode2 "M", every child of M is included,
     * the selected row among them.
     */
    private fun addBranchList(productCode: String, visitModelList: MutableLiveData<List<VisitModel>>,
                              uom: List<ProductUnitOfMeasure>, branchPos: Int): MutableList<BranchAccountModel> {
        val branchAccountList = mutableListOf<BranchAccountModel>()

        visitModelList.value?.forEach { visitModel ->
            val currentIsParent = visitModelList.value?.get(branchPos)
            val currentAccountCode = if (currentIsParent!!.parent) {
                visitModelList.value?.get(branchPos)?.accountCode
            } else {
                visitModelList.value?.get(branchPos)?.accountCode2
            }
            if (currentAccountCode == visitModel.accountCode2) {
                val branchAccountModel = BranchAccountModel().apply {
                    branchCode = visitModel.branchCode
                    accountCode = visitModel.accountCode
                    this.uom = recentBaof(productCode, uom, branchCode, accountCode)
                }
                branchAccountList.add(branchAccountModel)
            }
        }

        return branchAccountList
    }

    /**
     * Builds one product's unit list for one branch from the items of that branch's newest order
     * record, filling in blank entries for units the order lacks.
     */
    private fun recentBaof(productCode: String, uom: List<ProductUnitOfMeasure>,
                           branchCode: String, accountCode: String):
            MutableList<ProductUnitOfMeasure> {
        val list = mutableListOf<ProductUnitOfMeasure>()
        val allUom = mutableListOf<ProductUnitOfMeasure>()

        val getList = "SELECT * "+
                " FROM ${ITEM} " +
                "WHERE system_id = (${getRecentBaofTransaction(branchCode, accountCode)}) "+
                "AND item_code = ? ORDER BY no_of_order ASC"

        // The branch and account codes bind to the subquery from getRecentBaofTransaction, and
        // productCode binds to the item_code placeholder.
        val cursor = database.rawQuery(getList, arrayOf(branchCode, accountCode, productCode))
        while (cursor.moveToNext()) {
            val productUnitOfMeasure = ProductUnitOfMeasure()
            productUnitOfMeasure.uom = cursor.getString(cursor.getColumnIndex("unit"))
            // A null quantity is stored as -1, which sets it apart from a real zero.
            productUnitOfMeasure.order = if (cursor.isNull(cursor.getColumnIndex("no_of_order"))) -1 else
                cursor.getInt(cursor.getColumnIndex("no_of_order"))
            productUnitOfMeasure.tradeInventory = if (cursor.isNull(cursor.getColumnIndex("trade_inventory"))) -1 else
                cursor.getInt(cursor.getColumnIndex("trade_inventory"))
            // Only units listed in the product's own uom survive, so an order row whose unit is
            // not in product_uoms is dropped.
            for (properUom in uom) {
                if (productUnitOfMeasure.uom == properUom.uom) {
                    list.add(productUnitOfMeasure)
                    allUom.add(productUnitOfMeasure)
                }
            }
        }
        cursor.close()

        // When nothing matched, each product unit gets a blank entry that has only its uom set.
        if (list.isEmpty()) {
            for (properUom in uom) {
                val productUnitOfMeasure = ProductUnitOfMeasure().apply {
                    this.uom = properUom.uom
                }
                allUom.add(productUnitOfMeasure)
            }
        } else {
            if (list.size == uom.size) {
                // baof has all properUoms
            } else {
                // baof has some of properUoms
                for (properUom in uom) {
                    // Missing units are appended after the matched ones. Example: with uom [CASE,
                    // PIECE] and an order row only for PIECE, the result is [PIECE with order
                    // figures, blank CASE].
                    if (list.none { listUom -> listUom.uom == properUom.uom }) {
                        val productUnitOfMeasure = ProductUnitOfMeasure().apply {
                            this.uom = properUom.uom
                        }
                        allUom.add(productUnitOfMeasure)
                    }
                }
            }
        }

        return allUom
    }

    /**
     * Returns subquery text that yields one system_id, the one with the newest timestamp.
     * recentBaof compares with "=", so when no record exists the subquery gives NULL and no items
     * match.
     */
    private fun getRecentBaofTransaction(branchCode: String, accountCode: String): String {
        return "SELECT system_id FROM ${INFORMATION} " +
                "WHERE branch_code = ? " +
                "AND client_account_code = ? " +
                "ORDER BY timestamp DESC LIMIT 1"
    }

    /**
     * The window runs from the month seven months before the current one through the previous
     * month, seven whole months by year-month. The current month is excluded. Invoices with an
     * empty sales_order_number are excluded too.
     */
    private fun getSystemInvoiceNumber(branchCode: String, accountCode: String): String {
        return "SELECT invoice_number FROM actual_invoices " +
                "WHERE branch_code = ? " +
                "AND client_account_code = ? " +
                "AND sales_order_number != '' " +
                "AND strftime('%Y-%m', invoice_date) >= strftime('%Y-%m', date(date('now', 'start of month', '-1 month'), '-6 month')) " +
                "AND strftime('%Y-%m', invoice_date) <= strftime('%Y-%m', date('now', 'start of month', '-1 month'))"
    }

    /**
     * The tag DESC ordering sets the unit order that recentBaof keeps for its blank fill-ins.
     */
    private fun getUom(productCode: String): MutableList<ProductUnitOfMeasure> {
        val list = mutableListOf<ProductUnitOfMeasure>()
        val getList =
            "SELECT * FROM product_uoms WHERE item_code = ? " +
                    " ORDER BY tag DESC"
        val cursor = database.rawQuery(getList, arrayOf(productCode))
        while (cursor.moveToNext()) {
            val productUnitOfMeasure = ProductUnitOfMeasure().apply {
                uom = cursor.getString(cursor.getColumnIndex("unit_of_measure"))
            }
            list.add(productUnitOfMeasure)
        }
        cursor.close()
        return list
    }

    /**
     * Uses the database passed in rather than the field. It returns the name from the first
     * matching row, or an empty string when no row matches.
     */
    fun getProductGroup(itemCode: String, database: SQLiteDatabase): String {
        val getProductGroup = "SELECT * " +
                "FROM product_groups a " +
                " LEFT JOIN pg_products b " +
                " ON a.online_id = b.product_group_id " +
                "WHERE item_code = ? " +
                " LIMIT 1"
        var productGroupName = ""
        val cursor = database.rawQuery(getProductGroup, arrayOf(itemCode))
        if (cursor.moveToFirst()) {
            productGroupName = cursor.getString(cursor.getColumnIndex("name"))
        }
        cursor.close()

        return productGroupName
    }

    /**
     * Returns the distinct values of columnName among invoiced products matching text. For
     * product_group_code it returns group names instead of codes.
     */
    fun getSearchQuery(columnName: String, text: String?, selectedVisit: VisitModel, visit: Visit?): Array<String?> {
        var value = arrayOfNulls<String>(0)
        val invoiceNumbers = getBranchCodeAndAccountCode(selectedVisit, visit)

        if (columnName == "product_group_code") {
            return getProductGroupName(columnName, text, invoiceNumbers.first, invoiceNumbers.second)
        } else {
            val getList =
                "SELECT $PRODUCTS.$columnName " +
                        "FROM actual_invoice_items " +
                        "JOIN $PRODUCTS ON $PRODUCTS.item_code = product_code " +
                        "WHERE invoice_number IN " +
                        "(${getSystemInvoiceNumber(invoiceNumbers.first, invoiceNumbers.second)}) " +
                        "AND $PRODUCTS.$columnName LIKE ?  GROUP BY $PRODUCTS.$columnName "
            val cursor = database.rawQuery(getList, arrayOf(invoiceNumbers.first, invoiceNumbers.second, "%$text%"))
            // The array is sized to the row count and filled in cursor order, so no slot is left
            // null.
            value = arrayOfNulls(cursor.count)
            if (cursor.moveToFirst()) {
                var count = 0
                do {
                    value[count] = cursor.getString(0)
                    count++
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        return value
    }

    fun getProductGroupName(columnName: String, text: String?, branchCode: String, accountCode: String):
            Array<String?> {
        val getList =
            "SELECT name " +
                    "FROM product_groups " +
                    "WHERE name LIKE ? " +
                    "AND code IN (" +
                    "SELECT $PRODUCTS.$columnName " +
                    "FROM actual_invoice_items " +
                    "JOIN $PRODUCTS ON $PRODUCTS.item_code = product_code " +
                    "WHERE invoice_number IN (${getSystemInvoiceNumber(branchCode, accountCode)}) " +
                    "GROUP BY $PRODUCTS.$columnName " +
                    ") " +
                    "GROUP BY name"

        // The LIKE placeholder comes before the subquery's placeholders in this SQL, so the
        // pattern is bound first, ahead of the branch and account codes.
        val cursor = database.rawQuery(getList, arrayOf("%$text%", branchCode, accountCode))
        val values = arrayOfNulls<String>(cursor.count)
        if (cursor.moveToFirst()) {
            var count = 0
            do {
                values[count] = cursor.getString(0)
                count++
            } while (cursor.moveToNext())
        }
        cursor.close()
        return values
    }
}
