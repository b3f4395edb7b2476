/*
 * Reads mixed deals from the local SQLite database for listing, searching and per-visit filtering,
 * records deals applied to a transaction, and counts how often a deal has been availed per
 * account. Listing goes through getDealsMixed and getCount, which choose between an "assigned to
 * anything" query and a visit-filtered query. Both queries are built from the same shared SQL
 * fragments for joins, name search and date window. For every deal row, further queries load its
 * purchase conditions and grouped rewards. Saving first lets DealsMixedChecker finalize the
 * applied data, then writes a header row followed by product and reward rows. The limit checks
 * keep their counts in maps that the caller owns, so the counts carry over between calls.
 */
package com.renbedor.android.deals_mixed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import java.util.LinkedList
import java.util.Locale

/**
 * Every query and lookup in the instance runs on the writable handle taken from the shared
 * RenbedorDatabase instance at construction. The save and delete methods are the exception and
 * write through a handle that is passed in.
 */
class DealsMixedModel(val context: Context) {
    private val db: SQLiteDatabase
    /**
     * Page size, bound as the row-count argument of LIMIT; the offset comes from the caller's page
     * argument.
     */
    private val dealsPerPage = 20

    init {
        this.db = RenbedorDatabase.getInstance(context).writableDatabase
    }

    /**
     * A null visit lists every deal in its date window that is assigned to at least one account
     * classification, account, branch or user. A visit narrows the list to deals assigned to that
     * visit's classification, account, branch, user id or user name.
     */
    fun getDealsMixed(page: Int, searchValue: String?, visit: Visit?): List<DealsMixed> {
        return if (visit == null) {
            getAllDealsMixed(searchValue, page)
        } else {
            getFilteredDealsMixed(searchValue, page, visit)
        }
    }

    /**
     * Uses the same visit/no-visit split and the same fragments as getDealsMixed, so the total
     * matches the rows that the pages walk through for equal arguments.
     */
    fun getCount(searchValue: String?, visit: Visit?): Int {
        return if(visit == null) {
            getAllCount(searchValue)
        } else {
            getFilteredCount(searchValue, visit)
        }
    }

    private fun getAllCount(searchValue: String?): Int {
        var result = 0
        // The joins repeat a deal once per condition row and per assignment row, so COUNT(DISTINCT
        // online_id) is needed to count each deal once. The search text is wrapped as %text% for
        // LIKE; a null searchValue formats as the literal text "null".
        val cursor = db.rawQuery("SELECT COUNT(DISTINCT deals.online_id) FROM deals" + getJoinsStringForCheckingIfDealIsAssigned() + " WHERE " + getDealsMixedSearchWhereClause() + " AND " + getDealsMixedTimeConstraintWhereClause() + " AND " + getIsAssignedToAnythingWhereClause() + " ORDER BY deals.online_id ASC ", arrayOf(String.format("%%%s%%", searchValue)))

        if (cursor.moveToFirst()) {
            result = cursor.getInt(0)
        }

        cursor.close()
        return result
    }

    private fun getAllDealsMixed(searchValue: String?, page: Int): List<DealsMixed> {
        // A LinkedList suits this method because rows are only appended in cursor order.
        val data = LinkedList<DealsMixed>()

        // SQLite reads "LIMIT a,b" as offset a and row count b, so page is bound before
        // dealsPerPage. page is already a row offset: DealsMixedViewModel passes (pageNumber - 1) * 20.
        val cursor = db.rawQuery("SELECT DISTINCT " + getQueryForFields() + " FROM deals" + getJoinsStringForCheckingIfDealIsAssigned() + " WHERE " + getDealsMixedSearchWhereClause() + " AND " + getDealsMixedTimeConstraintWhereClause() + " AND " + getIsAssignedToAnythingWhereClause() + " ORDER BY deals.online_id ASC " + " LIMIT ?,?", arrayOf(String.format("%%%s%%", searchValue), page.toString(), dealsPerPage.toString()))

        // Each deal row triggers two more queries, getConditions and getRewards, keyed by the deal
        // code. A page of 20 deals therefore runs 40 extra queries.
        while (cursor.moveToNext()) {
            val dealsMixed = DealsMixed().apply {
                id = cursor.getInt(cursor.getColumnIndex2("online_id"))
                code = cursor.getString(cursor.getColumnIndex2("code"))
                name = cursor.getString(cursor.getColumnIndex2("name"))
                description = cursor.getString(cursor.getColumnIndex2("description"))
                startDate = cursor.getString(cursor.getColumnIndex2("start_date"))
                endDate = cursor.getString(cursor.getColumnIndex2("end_date"))
                cumulativeDuration = cursor.getInt(cursor.getColumnIndex2("cumulative_duration"))
                purchaseConditions = getConditions(cursor.getString(cursor.getColumnIndex2("code")))
                rewards = getRewards(cursor.getString(cursor.getColumnIndex2("code")))
            }
            data.add(dealsMixed)
        }

        cursor.close()
        return data
    }

    /**
     * Same row mapping as getAllDealsMixed. The assignment test moves into the joined WHERE
     * clause, which compares assignments against the visit's values.
     */
    private fun getFilteredDealsMixed(searchValue: String?, page: Int, visit: Visit): List<DealsMixed> {
        val data = LinkedList<DealsMixed>()

        // Bind order must follow the placeholder order in the SQL. The first five values fill the
        // visit test in the joined WHERE: classification, account, branch, user id and user name.
        // Next comes the LIKE pattern, then the LIMIT offset and the row count.
        val cursor = db.rawQuery("SELECT DISTINCT " + getQueryForFields() + " FROM deals" + getDealsMixedFilteredJoinsAndWhereClause() + " AND " + getDealsMixedSearchWhereClause() + " AND " + getDealsMixedTimeConstraintWhereClause() + " ORDER BY deals.online_id ASC " + " LIMIT ?,?", arrayOf(visit.accountClassificationId.toString(),
                visit.accountId.toString(),
                visit.branchId.toString(),
                visit.userId.toString(),
                visit.userName,
                String.format("%%%s%%", searchValue),
                page.toString(),
                dealsPerPage.toString()))

        while (cursor.moveToNext()) {
            val dealsMixed = DealsMixed().apply {
                id = cursor.getInt(cursor.getColumnIndex2("online_id"))
                code = cursor.getString(cursor.getColumnIndex2("code"))
                name = cursor.getString(cursor.getColumnIndex2("name"))
                description = cursor.getString(cursor.getColumnIndex2("description"))
                startDate = cursor.getString(cursor.getColumnIndex2("start_date"))
                endDate = cursor.getString(cursor.getColumnIndex2("end_date"))
                cumulativeDuration = cursor.getInt(cursor.getColumnIndex2("cumulative_duration"))
                purchaseConditions = getConditions(cursor.getString(cursor.getColumnIndex2("code")))
                rewards = getRewards(cursor.getString(cursor.getColumnIndex2("code")))
            }
            data.add(dealsMixed)
        }

        cursor.close()
        return data
    }

    private fun getFilteredCount(searchValue: String?, visit: Visit): Int {
        var result = 0

        // Takes the same bind values as getFilteredDealsMixed, minus the two LIMIT arguments;
        // COUNT(DISTINCT) again collapses the rows that the joins repeat.
        val cursor = db.rawQuery("SELECT COUNT(DISTINCT deals.online_id) FROM deals" + getDealsMixedFilteredJoinsAndWhereClause() + " AND " + getDealsMixedSearchWhereClause() + " AND " + getDealsMixedTimeConstraintWhereClause() + " ORDER BY deals.online_id ASC ", arrayOf(visit.accountClassificationId.toString(),
                visit.accountId.toString(),
                visit.branchId.toString(),
                visit.userId.toString(),
                visit.userName,
                String.format("%%%s%%", searchValue)))

        if (cursor.moveToFirst()) {
            result = cursor.getInt(0)
        }

        cursor.close()
        return result
    }

    /**
     * The fragment ends with its own WHERE, so callers append further conditions with " AND "
     * rather than " WHERE ". The INNER JOIN on product conditions drops deals that have no
     * condition rows. The OR across the left-joined tables matches a deal if any one of its
     * assignments equals the visit's value.
     */
    private fun getDealsMixedFilteredJoinsAndWhereClause(): String {
        return " INNER JOIN deals_mixed_product_conditions ON deals_mixed_product_conditions.deal_mixed_code = deals.code LEFT JOIN deals_account_classifications ON deals_account_classifications.deals_code = deals.code LEFT JOIN deals_accounts ON deals_accounts.deal_online_id = deals.online_id LEFT JOIN deals_branches ON deals_branches.deal_online_id = deals.online_id LEFT JOIN deals_users ON deals_users.deal_online_id = deals.online_id WHERE (deals_account_classifications.account_classification_id=? OR deals_accounts.account_online_id=? OR deals_branches.branch_online_id=? OR deals_users.user_online_id=? OR deals_users.username=?)"
    }

    /**
     * Builds one ConditionGroupV2 per condition row of the deal, and each group holds exactly one
     * condition. productConditions is loaded by the deal code rather than per condition, so every
     * condition of a deal gets the same full product list.
     */
    private fun getConditionsV2(dealMixedCode: String): List<ConditionGroupV2> {
        val data = ArrayList<ConditionGroupV2>()
        val cursor = db.rawQuery("SELECT * FROM deals_mixed_product_conditions WHERE deal_mixed_code =? ", arrayOf(dealMixedCode))

        while (cursor.moveToNext()) {
            ConditionGroupV2().apply {
                conditions = ArrayList<DealsMixedConditionV2>().also { conds ->
                    DealsMixedConditionV2().apply {
                        dealsMixedCode = cursor.getString(cursor.getColumnIndex2("deal_mixed_code"))
                        quantity = cursor.getInt(cursor.getColumnIndex2("quantity"))
                        uom = cursor.getString(cursor.getColumnIndex2("uom"))
                        conditionalOperator = getConditionalOperatorFromString(cursor.getString(cursor.getColumnIndex2("conditional_operator")))
                        productConditions = getProductCondition(cursor.getString(cursor.getColumnIndex2("deal_mixed_code")))
                        conds.add(this)
                    }
                }
                data.add(this)
            }
        }
        cursor.close()

        return data
    }

    /**
     * Returns one ProductConditionGroup per deals_mixed_products row with this code, in cursor
     * order. Each entry starts with orderQuantity 0 and an empty uom; an unknown code gives an
     * empty list.
     */
    private fun getProductCondition(dealsMixedCode: String?): MutableList<ProductConditionGroup> {
        val data = ArrayList<ProductConditionGroup>()
        val cursor = db.rawQuery("SELECT * FROM deals_mixed_products WHERE deal_mixed_code =? ", arrayOf(dealsMixedCode))

        while (cursor.moveToNext()) {
            val conditionCondition = ProductConditionGroup()

            val product = ProductConditionGroup().apply {
                    this.dealsMixedCode = cursor.getString(cursor.getColumnIndex2("deal_mixed_code"))
                    productCode = cursor.getString(cursor.getColumnIndex2("product_code"))
                    productName = cursor.getString(cursor.getColumnIndex2("product_name"))
                    orderQuantity = 0
                    uom = ""
                }
                data.add(product)
            }
        cursor.close()

        return data
    }

    /**
     * The left join pairs each condition row with every product row of the same deal code. With 2
     * conditions and 3 products the query yields 6 rows. Each row becomes its own ConditionGroup
     * holding a single condition. A condition with no products still gives one row, with null
     * product code and name.
     */
    fun getConditions(dealCode: String): List<ConditionGroup> {
        val data = ArrayList<ConditionGroup>()
        val cursor = db.rawQuery("SELECT deals_mixed_products.product_code,deals_mixed_products.product_name,deals_mixed_product_conditions.quantity,deals_mixed_product_conditions.conditional_operator,deals_mixed_product_conditions.uom,deals_mixed_product_conditions.deal_mixed_code FROM deals_mixed_product_conditions LEFT JOIN deals_mixed_products ON deals_mixed_product_conditions.deal_mixed_code = deals_mixed_products.deal_mixed_code WHERE deals_mixed_product_conditions.deal_mixed_code = ?  ORDER BY deals_mixed_products.online_id ASC", arrayOf(dealCode))

        while (cursor.moveToNext()) {
            val conditionGroup = ConditionGroup()
            conditionGroup.conditions = ArrayList<DealsMixedCondition>().also { conds ->
                DealsMixedCondition().apply {
                    dealsMixedCode = cursor.getString(cursor.getColumnIndex2("deal_mixed_code"))
                    productCode = cursor.getString(cursor.getColumnIndex2("product_code"))
                    productName = cursor.getString(cursor.getColumnIndex2("product_name"))
                    quantity = cursor.getInt(cursor.getColumnIndex2("quantity"))
                    uom = cursor.getString(cursor.getColumnIndex2("uom"))
                    // Only "=", ">" and ">=" map to an operator; any other stored text leaves
                    // conditionalOperator null.
                    conditionalOperator = getConditionalOperatorFromString(cursor.getString(cursor.getColumnIndex2("conditional_operator")))
                    conds.add(this)
                }
            }
            data.add(conditionGroup)
        }
        cursor.close()

        return data
    }

    /**
     * Rewards are grouped by reward_group number into RewardGroup objects. The ORDER BY keeps each
     * group's rows contiguous, so a new group is opened whenever the number changes. For example,
     * rows with groups 1, 1, 2 give two groups holding two rewards and one reward.
     */
    private fun getRewards(dealCode: String): List<RewardGroup> {
        val rewardGroups = mutableListOf<RewardGroup>()
        var currentRewardGroup: RewardGroup? = null
        // Starts at 0, so the first row in a group numbered 1 or higher always opens a new group.
        var lastRewardGroup = 0

        val cursor = db.rawQuery(
                "SELECT deals_rewards.reward_code,deals_rewards.reward_name,deals_rewards.quantity,deals_rewards.uom,deals_rewards.reward_type,deals_rewards.operator,deals_rewards.reward_group,deals_group_rewards.logical_operator FROM deals_rewards LEFT JOIN deals_group_rewards ON deals_rewards.deal_code = deals_group_rewards.deal_code AND deals_rewards.reward_group = deals_group_rewards.reward_group WHERE deals_rewards.deal_code = ?  ORDER BY deals_rewards.reward_group ASC, deals_rewards.online_id ASC",
                arrayOf(dealCode))

        while (cursor.moveToNext()) {
            if (cursor.getInt(cursor.getColumnIndex2("reward_group")) != lastRewardGroup) {
                lastRewardGroup = cursor.getInt(cursor.getColumnIndex2("reward_group"))
                currentRewardGroup = RewardGroup().apply {
                    rewards = ArrayList()
                }
                rewardGroups.add(currentRewardGroup)

                // Group 1 keeps a null logicalOperator. Later groups take the operator from
                // deals_group_rewards, upper-cased so that stored "and"/"or" still match. A
                // missing deals_group_rewards row reads as null and gives null.
                if (lastRewardGroup > 1) {
                    currentRewardGroup.logicalOperator = getLogicalOperatorFromString(
                            cursor.getString(cursor.getColumnIndex2("logical_operator"))
                                    ?.uppercase(Locale.ROOT))
                }
            }

            DealsMixedReward().apply {
                rewardCode = cursor.getString(cursor.getColumnIndex2("reward_code"))
                rewardName = cursor.getString(cursor.getColumnIndex2("reward_name"))
                quantity = cursor.getInt(cursor.getColumnIndex2("quantity"))
                uom = cursor.getString(cursor.getColumnIndex2("uom"))
                // A stored reward_type equal to MATERIAL's value maps to MATERIAL; any other value
                // maps to PRODUCT.
                rewardType = if (cursor.getInt(cursor.getColumnIndex2("reward_type")) == RewardType.MATERIAL.value()) RewardType.MATERIAL else RewardType.PRODUCT
                // Each reward also carries its own per-row operator, upper-cased in the same way;
                // any text other than AND or OR gives null.
                logicalOperator = getLogicalOperatorFromString(
                        cursor.getString(cursor.getColumnIndex2("operator"))
                                .uppercase(Locale.ROOT))
                currentRewardGroup?.let {
                    it.rewards?.add(this)
                }
            }

        }
        cursor.close()

        return rewardGroups
    }

    private fun getQueryForFields(): String {
        // Column list shared by every deal listing query. DISTINCT over these columns removes the
        // duplicates that the joins produce.
        return "deals.online_id,deals.code,deals.name,deals.description,deals.start_date,deals.end_date,deals.cumulative_duration"
    }

    private fun getJoinsStringForCheckingIfDealIsAssigned(): String {
        // Plain JOIN here acts as an inner join, so deals without product conditions are left out.
        // The four LEFT JOINs supply the columns that getIsAssignedToAnythingWhereClause tests for
        // NULL.
        return " JOIN deals_mixed_product_conditions ON deals_mixed_product_conditions.deal_mixed_code = deals.code LEFT JOIN deals_account_classifications ON deals_account_classifications.deals_code = deals.code LEFT JOIN deals_accounts ON deals_accounts.deal_online_id = deals.online_id LEFT JOIN deals_branches ON deals_branches.deal_online_id = deals.online_id LEFT JOIN deals_users ON deals_users.deal_online_id = deals.online_id"
    }

    private fun getDealsMixedSearchWhereClause(): String {
        // The single placeholder is bound to a %text% pattern, so the name only has to contain the
        // search text.
        return "deals.name LIKE ?"
    }

    private fun getDealsMixedTimeConstraintWhereClause(): String {
        // SQLite's date('now') is the current UTC date, and both bounds are inclusive at day
        // level, so a deal ending today still matches for the whole day. A start or end date that
        // date() cannot parse yields NULL, the comparison then fails, and the deal is left out.
        return "date('now') >= date(deals.start_date) AND date('now') <= date(deals.end_date)"
    }

    private fun getIsAssignedToAnythingWhereClause(): String {
        // Passes a deal only if at least one left-joined assignment table produced a row for it.
        return "(deals_account_classifications.deals_code IS NOT NULL OR deals_accounts.deal_online_id IS NOT NULL OR deals_branches.deal_online_id IS NOT NULL OR deals_users.deal_online_id IS NOT NULL )"
    }

    /**
     * Matching is exact and case-sensitive, which is why callers upper-case the input first; null
     * and any other text give null.
     */
    private fun getLogicalOperatorFromString(operator: String?): DealsMixed.LogicalOperator? {
        return when (operator) {
            "AND" -> DealsMixed.LogicalOperator.AND
            "OR" -> DealsMixed.LogicalOperator.OR
            else -> null
        }
    }

    private fun getConditionalOperatorFromString(operator: String): DealsMixed.ConditionalOperator? {
        return when (operator) {
            "=" -> DealsMixed.ConditionalOperator.EQUAL
            ">" -> DealsMixed.ConditionalOperator.GREATER
            ">=" -> DealsMixed.ConditionalOperator.GREATER_OR_EQUAL
            else -> null
        }
    }

    /**
     * Returns the distinct deal names that contain text, using GROUP BY, as suggestions. The array
     * is sized from cursor.count and filled in cursor order. No match gives an empty array, and a
     * null text searches for the literal "null".
     */
    fun getSearchQuery(text: String?): Array<String?> {
        val cursor = db.rawQuery("SELECT name FROM deals WHERE name LIKE ?  GROUP BY name", arrayOf("%" + text + "%"))
        val all = arrayOfNulls<String>(cursor.count)
        if (cursor.moveToFirst()) {
            var i = 0
            do {
                all[i] = cursor.getString(0)
                i++
            } while (cursor.moveToNext())
        }
        cursor.close()

        return all
    }

    /**
     * Applies the same visit filter and date window as the paged filtered listing, but with no
     * name search and no LIMIT, so only the five visit values are bound. Each deal here also gets
     * purchaseConditionsV2 loaded.
     */
    fun getAllDealsFromDatabaseFiltered(visit: Visit): List<DealsMixed> {
        val data = LinkedList<DealsMixed>()

        val cursor = db.rawQuery("SELECT DISTINCT " + getQueryForFields() + " FROM deals" + getDealsMixedFilteredJoinsAndWhereClause() + " AND " + getDealsMixedTimeConstraintWhereClause() + " ORDER BY deals.online_id ASC", arrayOf(visit.accountClassificationId.toString(),
                visit.accountId.toString(),
                visit.branchId.toString(),
                visit.userId.toString(),
                visit.userName))

        while (cursor.moveToNext()) {
            val dealsMixed = DealsMixed().apply {
                id = cursor.getInt(cursor.getColumnIndex2("online_id"))
                code = cursor.getString(cursor.getColumnIndex2("code"))
                name = cursor.getString(cursor.getColumnIndex2("name"))
                description = cursor.getString(cursor.getColumnIndex2("description"))
                startDate = cursor.getString(cursor.getColumnIndex2("start_date"))
                endDate = cursor.getString(cursor.getColumnIndex2("end_date"))
                cumulativeDuration = cursor.getInt(cursor.getColumnIndex2("cumulative_duration"))
                purchaseConditions = getConditions(cursor.getString(cursor.getColumnIndex2("code")))
                rewards = getRewards(cursor.getString(cursor.getColumnIndex2("code")))
                purchaseConditionsV2 = getConditionsV2(cursor.getString(cursor.getColumnIndex2("code")))
            }
            data.add(dealsMixed)
        }
        cursor.close()

        return data
    }

    //TO DO what if unique applied id already exist in database functionality
    fun saveAppliedDealsMixed(appliedDealsMixed: List<AppliedDealsMixed>, transactionId: String?, mDatabase: SQLiteDatabase?, visit: Visit?, appliedFrom: Int): Boolean {
        // The checker fills in transaction, visit and source details on every applied deal before
        // anything is written. A null visit or a null mDatabase makes the !! throw.
        val dealsMixedChecker = DealsMixedChecker()
        dealsMixedChecker.finalizeAppliedDealsMixedData(appliedDealsMixed, transactionId, visit!!, appliedFrom)

        // Stops at the first deal that fails to save and returns false. Rows already written for
        // earlier deals are not removed here.
        for (appliedDeals in appliedDealsMixed) {
            if (!saveAppliedDealMixed(appliedDeals, mDatabase!!)) {
                return false
            }
        }

        return true
    }

    /**
     * Writes one deals_mixed_applied row, then one row per applied product, then one row per
     * applied reward. The child rows point back to the header through applied_deal_mixed_unique_id
     * and also share its transaction_id. dealsMixed and appliedProducts must be non-null, while
     * appliedRewards may be null.
     */
    private fun saveAppliedDealMixed(appliedDealMixed: AppliedDealsMixed, mDatabase: SQLiteDatabase): Boolean {
        // save to deals mixed applied table
        var values = ContentValues().apply {
            put("deals_mixed_id", appliedDealMixed.dealsMixed!!.id)
            put("deals_mixed_code", appliedDealMixed.dealsMixed!!.code)
            put("deals_mixed_name", appliedDealMixed.dealsMixed!!.name)
            put("transaction_id", appliedDealMixed.transactionId)
            put("visit_id", appliedDealMixed.visitId)
            put("branch_id", appliedDealMixed.branchId)
            put("branch_code", appliedDealMixed.branchCode)
            put("branch_name", appliedDealMixed.branchName)
            put("account_id", appliedDealMixed.accountId)
            put("account_code", appliedDealMixed.accountCode)
            put("account_name", appliedDealMixed.accountName)
            put("date_received", appliedDealMixed.dateReceived)
            put("user_id", appliedDealMixed.userId)
            put("applied_from", appliedDealMixed.appliedFrom)
            put("applied_unique_id", appliedDealMixed.uniqueId)
        }

        // SQLiteDatabase.insert returns -1 when the row cannot be inserted, so a negative id ends
        // the save with false.
        if (mDatabase.insert("deals_mixed_applied", null, values) < 0) {
            return false
        }

        // save to deals mixed applied products table
        for (appliedDealsConditions in appliedDealMixed.appliedProducts!!) {
            values = ContentValues().apply {
                put("applied_deal_mixed_unique_id", appliedDealMixed.uniqueId)
                put("transaction_id", appliedDealMixed.transactionId)
                put("visit_id", appliedDealMixed.visitId)
                put("deals_mixed_code", appliedDealMixed.dealsMixed!!.code)
                put("product_code", appliedDealsConditions.productCode)
                put("product_name", appliedDealsConditions.productName)
                put("quantity", appliedDealsConditions.quantityValue)
                put("uom", appliedDealsConditions.uom)
            }
            if (mDatabase.insert("deals_mixed_applied_products", null, values) < 0) {
                return false
            }
        }

        // save to deals mixed applied rewards table
        if(appliedDealMixed.appliedRewards != null) {
            for (appliedDealsReward in appliedDealMixed.appliedRewards!!) {
                values = ContentValues().apply {
                    put("transaction_id", appliedDealMixed.transactionId)
                    put("visit_id", appliedDealMixed.visitId)
                    put("deals_mixed_code", appliedDealMixed.dealsMixed!!.code)
                    put("reward_code", appliedDealsReward.rewardCode)
                    put("reward_name", appliedDealsReward.rewardName)
                    put("quantity", appliedDealsReward.quantity)
                    put("uom", appliedDealsReward.uom)
                    put("applied_deal_mixed_unique_id", appliedDealMixed.uniqueId)
                }

                if (db.insert("deals_mixed_applied_rewards", null, values) < 0) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Deletes every applied header, product and reward row of the transaction, on the handle that
     * the caller passes in.
     */
    fun deleteAppliedDealsMixed(transactionId: String, db: SQLiteDatabase) {
        db.delete("deals_mixed_applied", "transaction_id= ?", arrayOf(transactionId))
        db.delete("deals_mixed_applied_products", "transaction_id= ?", arrayOf(transactionId))
        db.delete("deals_mixed_applied_rewards", "transaction_id= ?", arrayOf(transactionId))
    }

    /**
     * A code counts as valid if it matches a materials.code. Otherwise the method falls back to
     * products.item_code, so false means the code was found in neither table.
     */
    fun isValidReward(materialCode: String): Boolean {
        val cursor = db.query("materials", arrayOf("online_id"), "code = ?", arrayOf(materialCode), null, null, null)

        val filtered = cursor.moveToFirst()
        cursor.close()

        return if (!filtered) {
            isValidProduct(materialCode)
        } else {
            filtered
        }
    }

    private fun isValidProduct(productCode: String): Boolean {
        val cursor = db.query("products", arrayOf("online_id"), "item_code = ?", arrayOf(productCode), null, null, null)

        val filtered = cursor.moveToFirst()
        cursor.close()

        return filtered
    }

    /**
     * Returns true once a counter has reached the account's number_to_avail for this deal. If the
     * account has no row with number_to_avail above 0, the method returns false and no counter is
     * touched. Two counts are checked in order: applications counted in limitChecker, then rows
     * already saved in deals_mixed_applied plus the applications counted in
     * dealsMixedAppliedLimitChecker.
     */
    fun dealsMixedLimit(accountOnlineId: Int, dealMixedOnlineId: Int, limitChecker: HashMap<Int, Int>, dealsMixedAppliedLimitChecker: HashMap<Int, Int>): Boolean {
        var limitValue = 0
        var total: Int
        var result = false
        val queryDealsMixedLimit = "SELECT number_to_avail FROM deals_accounts WHERE account_online_id =? AND deal_online_id =? AND number_to_avail > 0"
        val queryDealsMixedLimitValues = arrayOf(accountOnlineId.toString(), dealMixedOnlineId.toString())
        val cursor = db.rawQuery(queryDealsMixedLimit, queryDealsMixedLimitValues)

        var isLimitNotZero = false
        if (cursor.count > 0) {
            isLimitNotZero = true
        }

        if (cursor.moveToFirst()) {
            limitValue = cursor.getInt(cursor.getColumnIndex2("number_to_avail"))
            // Example with number_to_avail 2: the first call stores 1 and the second stores 2,
            // both returning false here. The third call finds 2 equal to the limit and returns
            // true.
            if (dealsMixedLimitCounter(limitChecker, dealMixedOnlineId, limitValue, 0, false)) {
                result = true
                cursor.close()
                return result
            }
        }

        if (isLimitNotZero) {
            val queryTotalDealsMixedLimit = "SELECT COUNT(*) AS total_value FROM deals_mixed_applied WHERE account_id =? AND deals_mixed_id =?"
            val queryTotalDealsMixedLimitValues = arrayOf(accountOnlineId.toString(), dealMixedOnlineId.toString())
            val totalDealsMixedLimit = db.rawQuery(queryTotalDealsMixedLimit, queryTotalDealsMixedLimitValues)

            if (totalDealsMixedLimit.moveToFirst()) {
                total = totalDealsMixedLimit.getInt(totalDealsMixedLimit.getColumnIndex2("total_value"))
                // Example with limit 3 and 2 saved rows: the first call stores 3 and returns
                // false, and the next call finds 3 equal to the limit and returns true. With 3
                // saved rows, it returns true at once.
                if (dealsMixedLimitCounter(dealsMixedAppliedLimitChecker, dealMixedOnlineId, limitValue, total, true)) {
                    result = true
                    totalDealsMixedLimit.close()
                    cursor.close()
                    return result
                }
            }
            totalDealsMixedLimit.close()
        }

        cursor.close()

        return result
    }

    /**
     * Counts one more application of the deal in the given map and reports whether the limit had
     * already been reached. For saved-row checks, a saved total equal to the limit returns true
     * before the map is touched. A first sighting seeds the map with total+1, or with 1 for
     * map-only checks. A later sighting returns true if the stored count equals the limit, and
     * otherwise adds one.
     */
    private fun dealsMixedLimitCounter(limitChecker: HashMap<Int, Int>, dealOnlineId: Int, limitValue: Int, total: Int, isFromDealsApplied: Boolean): Boolean {
        var result = false
        if (isFromDealsApplied && total == limitValue) {
            result = true
            return result
        }

        if (!limitChecker.containsKey(dealOnlineId)) {
            limitChecker[dealOnlineId] = if (isFromDealsApplied) {
                total + 1
            } else {
                1
            }
        } else {
            if (limitChecker.containsKey(dealOnlineId) && limitChecker[dealOnlineId] == limitValue) {
                result = true
                return result
            }

            val value = limitChecker[dealOnlineId]!!.toInt()
            limitChecker.remove(dealOnlineId)
            limitChecker[dealOnlineId] = value + 1
        }

        return result
    }

    companion object {
        /**
         * Builds one AppliedDealsMixed per header row of the transaction and fills only its
         * appliedRewards, loaded through that row's applied_unique_id.
         */
        @JvmStatic
        fun getAppliedMixed(transactionId: String, db: SQLiteDatabase): List<AppliedDealsMixed> {
            val appliedDealsMixed = ArrayList<AppliedDealsMixed>()
            val cursor = db.query("deals_mixed_applied", null, "transaction_id = ? ", arrayOf(transactionId), null, null, null)

            while (cursor.moveToNext()) {
                val appliedMixed = AppliedDealsMixed()
                appliedMixed.appliedRewards = getAppliedMixedRewardByUniqueCode(cursor.getString(cursor.getColumnIndex2("applied_unique_id")), db)
                appliedDealsMixed.add(appliedMixed)
            }
            cursor.close()

            return appliedDealsMixed
        }

        /**
         * Returns the rewards of every applied deal in the transaction as one flat list, in cursor
         * order. rewardType is left unset because this query does not read it.
         */
        @JvmStatic
        fun getAppliedMixedReward(transactionId: String, db: SQLiteDatabase): ArrayList<DealsMixedReward> {
            val rewards = ArrayList<DealsMixedReward>()

            val cursor = db.rawQuery("SELECT reward_code, reward_name, quantity, uom FROM deals_mixed_applied_rewards WHERE transaction_id = ?", arrayOf(transactionId))
            while (cursor.moveToNext()) {
                val reward = DealsMixedReward()
                reward.rewardCode = cursor.getString(cursor.getColumnIndex2("reward_code"))
                reward.rewardName = cursor.getString(cursor.getColumnIndex2("reward_name"))
                reward.quantity = cursor.getInt(cursor.getColumnIndex2("quantity"))
                reward.uom = cursor.getString(cursor.getColumnIndex2("uom"))
                rewards.add(reward)
            }
            cursor.close()

            return rewards
        }

        // the reward type is read from deals_rewards, as the applied rewards table does not store it
        @JvmStatic
        fun getAppliedMixedRewardByUniqueCode(uniqueCode: String, db: SQLiteDatabase): ArrayList<DealsMixedReward> {
            val rewards = ArrayList<DealsMixedReward>()

            // The join matches on reward_code alone. If several deals_rewards rows share a code,
            // the applied reward is returned once for each of them.
            val query = "SELECT deals_mixed_applied_rewards.reward_code, deals_mixed_applied_rewards.reward_name, deals_mixed_applied_rewards.quantity, deals_mixed_applied_rewards.uom, deals_rewards.reward_type FROM deals_mixed_applied_rewards LEFT JOIN deals_rewards ON deals_mixed_applied_rewards.reward_code = deals_rewards.reward_code WHERE applied_deal_mixed_unique_id = ?"

            val cursor = db.rawQuery(query, arrayOf(uniqueCode))
            while (cursor.moveToNext()) {
                val reward = DealsMixedReward()
                reward.rewardCode = cursor.getString(cursor.getColumnIndex2("reward_code"))
                reward.rewardName = cursor.getString(cursor.getColumnIndex2("reward_name"))
                reward.quantity = cursor.getInt(cursor.getColumnIndex2("quantity"))
                reward.uom = cursor.getString(cursor.getColumnIndex2("uom"))
                // A reward with no matching deals_rewards row has a NULL type, which falls to
                // PRODUCT like any value other than MATERIAL's.
                reward.rewardType = if (cursor.getInt(cursor.getColumnIndex2("reward_type")) == RewardType.MATERIAL.value()) RewardType.MATERIAL else RewardType.PRODUCT
                rewards.add(reward)
            }
            cursor.close()

            return rewards
        }
    }
}
