/*
 * Builds the discount list for a viewing screen from the local SQLite database. getDiscounts picks
 * one UNION query based on the discount type and on whether a visit is given. The query reads the
 * discounts table plus two mixed discount tables, which mixedPurchaseMultipleDiscount and
 * mixedDiscount render as padded SELECT fragments. Each row is mapped to a DiscountData. Further
 * queries per row then fill its condition values, assigned accounts, branches and classifications.
 * All queries share the one database handle taken in the constructor, and each method closes its
 * cursors before returning.
 */
package com.renbedor.android.discounts.viewing_function

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.discounts.viewing_function.DiscountViewConstant.ASSIGN_DISCOUNT
import com.renbedor.android.discounts.viewing_function.DiscountViewConstant.POTENTIAL_DISCOUNT
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import java.math.BigDecimal

/**
 * The only state is the writable handle from RenbedorDatabase, so methods can be called in any
 * order.
 */
class DiscountRepository(context: Context) {

    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * These are values of the additional_conditions column. getAdditionalConditionValues maps most
     * of them to a lookup table. The two mixed values are also written as literals into the mixed
     * SELECT fragments, so those rows carry their own type.
     */
    companion object {
        private const val DISCOUNT_CONDITION_BRAND = "brand_condition_discounts"
        private const val DISCOUNT_CONDITION_PRODUCT = "product_condition_discounts"
        private const val DISCOUNT_CONDITION_PRODUCT_FAMILY = "product_family_condition_discounts"
        private const val DISCOUNT_CONDITION_PRODUCT_FAMILY_ACCOUNT = "product_family_account_condition_discounts"
        private const val DISCOUNT_CONDITION_PRINCIPAL = "principal_condition_discounts"
        private const val DISCOUNT_CONDITION_ACCOUNT = "account_condition_discount"
        private const val DISCOUNT_CONDITION_BRANCH = "branch_condition_discount"
        private const val DISCOUNT_CONDITION_ACCOUNT_CLASSIFICATION = "account_classification_discount"
        private const val DISCOUNT_CONDITION_MIXED_PURCHASE_MULTIPLE_DISCOUNT = "mixed_purchased_multiple_discount"
        private const val DISCOUNT_CONDITION_MIXED_DISCOUNT = "mixed_discount"
    }

    /**
     * Returns discounts whose name contains searchValue, using one of three queries. With no
     * visit, all discounts. For a potential search with no visit, or with a visit whose potential
     * is 1, only applied_to_potential ones. Otherwise, those assigned to the visit's account,
     * classification or branch. The pattern wraps searchValue in %, so an empty search matches
     * every non-null name.
     */
    fun getDiscounts(
        visit: Visit?,
        searchValue: String,
        discountType: String): ArrayList<DiscountData> {

        val list = ArrayList<DiscountData>()

        // Kept only when there is no visit and the search is not potential. Each of the three
        // SELECTs has exactly one placeholder, hence three copies of the pattern.
        var rawQuery = "SELECT *, '' as conditional_operator FROM discounts WHERE name LIKE ? " +
            "UNION " + mixedPurchaseMultipleDiscount(false, discountType, visit) +
            " UNION " + mixedDiscount(discountType, visit)

        var parameter = arrayOf("%$searchValue%", "%$searchValue%", "%$searchValue%")

        // With no visit, a potential search keeps only discounts flagged applied_to_potential.
        // Given a null visit, the mixed fragments apply the same flag.
        if (discountType == POTENTIAL_DISCOUNT && visit == null) {
            rawQuery = "SELECT *, '' as conditional_operator FROM discounts  WHERE name LIKE ? " +
                " AND applied_to_potential = 1" +
                " UNION " + mixedPurchaseMultipleDiscount(false, discountType, null) +
                " UNION " + mixedDiscount(discountType, null)
            parameter = arrayOf("%$searchValue%", "%$searchValue%", "%$searchValue%")
        }

        if (visit != null) {
            // Each source is tagged with an assignment_type number: 1 account, 2 classification, 3
            // branch, 4 mixed purchase multiple, and 1 again for mixed discounts. This gives every
            // SELECT the same column count. GROUP BY code then keeps one row per code when a
            // discount matches through several sources.
            rawQuery = "SELECT * FROM (" +
                "SELECT discounts.*, 1 as assignment_type, '' as conditional_operator" +
                " FROM discounts JOIN discounts_client_account_conditions " +
                "ON discounts.code=discounts_client_account_conditions.discount_code " +
                "WHERE account_code=? AND name LIKE ? " +
                " UNION " +
                "SELECT discounts.*, 2, '' as conditional_operator " +
                "FROM discounts JOIN discounts_account_classification_conditions " +
                "ON discounts.code=discounts_account_classification_conditions.discount_code " +
                "WHERE (account_classification_id=? " +
                "OR account_classification_code = ?) " +
                " AND name LIKE ? " +
                " UNION " +
                "SELECT discounts.*, 3, '' as conditional_operator " +
                "FROM discounts JOIN discounts_branch_conditions " +
                "ON discounts.code=discounts_branch_conditions.discount_code " +
                "WHERE branch_code=? AND name LIKE ? " +
                " UNION " + mixedPurchaseMultipleDiscount(true, discountType, visit) +
                " UNION " + mixedDiscount(discountType, visit) + ") " +
                " GROUP BY code"

            // Values follow placeholder order: two for the account SELECT, three for
            // classification (id as text, then code), two for branch, then one each for the two
            // mixed fragments, nine in all.
            parameter = arrayOf(
                visit.accountCode,
                "%$searchValue%",
                visit.accountClassificationId.toString(),
                visit.accountClassificationCode,
                "%$searchValue%",
                visit.branchCode,
                "%$searchValue%",
                "%$searchValue%",
                "%$searchValue%")

            // A visit whose potential is 1 replaces the assignment query with the potential query.
            // The visit is passed so the mixed fragments also omit the assignment column. A
            // potential search for any other visit keeps the assignment query.
            if (discountType == POTENTIAL_DISCOUNT && visit.potential == 1) {
                rawQuery = "SELECT *, '' as conditional_operator " +
                    "FROM discounts  WHERE name LIKE ? " +
                    " AND applied_to_potential = 1" +
                    " UNION " + mixedPurchaseMultipleDiscount(false, discountType, visit) +
                    " UNION " + mixedDiscount(discountType, visit)
                parameter = arrayOf("%$searchValue%", "%$searchValue%", "%$searchValue%")
            }
        }

        // A UNION takes its column names from its first SELECT. Mixed rows are therefore read
        // below under the discounts column names that share their positions.
        val cursor: Cursor = db.rawQuery(rawQuery, parameter)
        var discount: DiscountData

        if (cursor.moveToFirst()) {
            do {
                discount = DiscountData()
                discount.id = cursor.getInt(cursor.getColumnIndex2("online_id"))
                discount.code = cursor.getString(cursor.getColumnIndex2("code"))
                discount.name = cursor.getString(cursor.getColumnIndex2("name"))
                discount.value = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("value")))
                discount.amountBased = cursor.getInt(cursor.getColumnIndex2("percent_based")) == 1
                discount.valueMin = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("value_min")))
                discount.valueMax = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("value_max")))
                discount.volumeBased = cursor.getInt(cursor.getColumnIndex2("volume_or_value_based")) == 1
                discount.uom = cursor.getString(cursor.getColumnIndex2("uom"))
                discount.setPaymentType(cursor.getInt(cursor.getColumnIndex2("payment_type")))
                discount.cumulativeMonths = cursor.getInt(cursor.getColumnIndex2("cumulative_months"))
                discount.isPerUom = cursor.getInt(cursor.getColumnIndex2("per_uom")) == 1
                // The type read here decides which condition table supplies additionalCondition.
                // Mixed rows carry the literal type written in their fragment.
                discount.discountType = cursor.getString(cursor.getColumnIndex2("additional_conditions"))
                discount.additionalCondition = getAdditionalConditionValues(discount.discountType, discount.code)

                // Only the mixed_discount fragment selects a real conditional_operator. Every
                // other source selects an empty string in that column.
                if (discount.discountType == DISCOUNT_CONDITION_MIXED_DISCOUNT) {
                    discount.conditionalOperator = cursor.getString(cursor.getColumnIndex2("conditional_operator"))
                }

                discount.assignedAccounts = getDiscountAccount(discount.code)

                var startDate = cursor.getString(cursor.getColumnIndex2("start_date"))
                var endDate = cursor.getString(cursor.getColumnIndex2("end_date"))

                // A null, empty or all-zero date becomes "". Mixed discount rows select '' in both
                // date positions, so their dates are always blank.
                if (startDate == null || startDate.isEmpty() || startDate == "0000-00-00") {
                    startDate = ""
                }
                if (endDate == null || endDate.isEmpty() || endDate == "0000-00-00") {
                    endDate = ""
                }
                discount.startDate = startDate
                discount.endDate = endDate

                // With a visit, a mixed purchase multiple discount lists only the visit's own
                // branch, and the list is empty if that branch is not assigned. Without a visit,
                // every assigned branch is listed.
                if (discount.discountType == DISCOUNT_CONDITION_MIXED_PURCHASE_MULTIPLE_DISCOUNT) {
                    discount.assignedBranches = getDiscountMixedPurchaseDiscountBranch(discount.code, visit?.branchCode)
                } else {
                    discount.assignedBranches = getDiscountBranch(discount.code)
                }

                discount.assignedAccountClassification = getDiscountAccountClassification(discount.code)

                // Potential searches and mixed discounts are always kept. Any other discount needs
                // at least one account, branch or classification entry. The account and branch
                // lookups drop codes with no name row. So a discount assigned only to branch B1,
                // with no B1 row in branches and no accounts or classifications, ends with three
                // empty lists and is left out.
                if (discountType == POTENTIAL_DISCOUNT || discount.discountType == DISCOUNT_CONDITION_MIXED_DISCOUNT) {
                    list.add(discount)
                } else {
                    if (discount.assignedBranches.isNotEmpty() ||
                        discount.assignedAccounts.isNotEmpty() ||
                        discount.assignedAccountClassification.isNotEmpty()
                    ) {
                        list.add(discount)
                    }
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Renders the mixed discount SELECT as a UNION member with exactly one ? placeholder, for the
     * name pattern. The join with mixed_product_discounts yields a row per product, which GROUP BY
     * code folds back to one row per discount.
     */
    private fun mixedDiscount(discountType: String, visit: Visit?): String {
        // Literals pad the columns the mixed discount tables lack, so positions line up with
        // discounts.*. The "1," appears whenever getDiscounts uses the visit query, matching the
        // assignment_type column that query adds before conditional_operator.
        var rawQuery = " SELECT mixed_discounts.id, " +
            "mixed_discounts.code, " +
            "mixed_discounts.name," +
            "mixed_discount_value," +
            "mixed_discount_type," +
            "'',quantity,0," +
            "uom," +
            "''," +
            "'$DISCOUNT_CONDITION_MIXED_DISCOUNT'," +
            "'','','','',''," +

            "${if (visit != null && !(discountType == POTENTIAL_DISCOUNT && visit.potential == 1)) "1," else ""}" +

            "conditional_operator" +
            " FROM mixed_discounts JOIN mixed_product_discounts " +
            "ON discount_code = code "

        // Potential searches without a visit, or with a visit whose potential is 1, filter on
        // applied_to_potential. Every other case joins the account assignment table, so only mixed
        // discounts assigned to some account are returned. A potential search for a visit with
        // potential 0 reaches the else of the when and gets every assigned mixed discount, not
        // just the visit's.
        rawQuery += if (discountType == POTENTIAL_DISCOUNT && visit == null) {
            "WHERE mixed_discounts.name LIKE ? AND applied_to_potential == 1 GROUP BY code "
        } else if (discountType == POTENTIAL_DISCOUNT && visit != null && visit.potential == 1) {
            "WHERE mixed_discounts.name LIKE ? AND applied_to_potential == 1 GROUP BY code "
        } else {
            when (discountType) {
                // Only an assign search with a visit narrows to that visit's account. The code is
                // inlined instead of bound, keeping this fragment at the one placeholder the
                // parameter arrays in getDiscounts expect.
                ASSIGN_DISCOUNT ->
                    if (visit != null) {
                        // Quotes are doubled so the account code stays a single SQL literal
                        " JOIN mixed_discount_account_assignments ON mixed_discount_code = code WHERE mixed_discounts.name LIKE ? AND account_code = '" + visit.accountCode?.replace("'", "''") + "' GROUP BY code "
                    } else {
                        " JOIN mixed_discount_account_assignments ON mixed_discount_code = code WHERE mixed_discounts.name LIKE ? GROUP BY code "
                    }
                else -> " JOIN mixed_discount_account_assignments ON mixed_discount_code = code WHERE mixed_discounts.name LIKE ? GROUP BY code "
            }
        }

        return rawQuery
    }

    /**
     * Renders the mixed purchase multiple SELECT with one ? placeholder. addAssignmentType appends
     * the assignment_type value 4 that the visit query needs. The potential branches never append
     * it, because in those cases getDiscounts ends up using the potential query, which has no such
     * column.
     */
    private fun mixedPurchaseMultipleDiscount(
        addAssignmentType: Boolean,
        discountType: String,
        visit: Visit?): String {
        // The leading columns number sixteen, as in the mixed discount fragment, so positions line
        // up across the UNION. Here start_date and end_date come from the table itself, where the
        // mixed discount fragment pads them with ''.
        var rawQuery = "SELECT " +
            "id, " +
            "code, " +
            "name, " +
            "value, " + "1, " +
            "purchase_value_from, " +
            "purchase_value_to, " + "0," +
            getMixedPurchaseMultipleDiscountUom() + ", " +
            "''," + " '" +
            DISCOUNT_CONDITION_MIXED_PURCHASE_MULTIPLE_DISCOUNT + "'," + " start_date, end_date, '', '', '' "

        // The potential cases are tested before the else branch, so a potential search with a
        // visit whose potential is not 1 falls through to the plain name filter.
        when {
            discountType == POTENTIAL_DISCOUNT && visit == null -> {
                rawQuery += ", '' FROM mixed_purchase_multiple_discounts " +
                    "WHERE mixed_purchase_multiple_discounts.name LIKE ? AND applied_to_potential == 1 "
            }
            discountType == POTENTIAL_DISCOUNT && visit != null && visit.potential == 1 -> {
                rawQuery += ", '' FROM mixed_purchase_multiple_discounts " +
                    "WHERE mixed_purchase_multiple_discounts.name LIKE ? AND applied_to_potential == 1 "
            }
            else -> {
                if (addAssignmentType) {
                    rawQuery += ", 4, '' FROM mixed_purchase_multiple_discounts"
                } else {
                    rawQuery += ", '' FROM mixed_purchase_multiple_discounts"
                }
                // No assignment filter applies here, so every name match is returned. getDiscounts
                // later narrows its branch list to the visit's branch.
                rawQuery += " WHERE name LIKE ? "
            }
        }
        return rawQuery
    }

    /**
     * Correlated subquery on the outer row's code. With several product rows SQLite yields the
     * first one's uom, and null when there are none.
     */
    private fun getMixedPurchaseMultipleDiscountUom(): String {
        return "(SELECT uom FROM mixed_purchase_multiple_discount_products " +
            "WHERE mixed_purchase_multiple_discount_code = code) as uom"
    }

    /**
     * Routes to the table holding the values of the row's condition type. mixed_discount and any
     * unknown value get an empty list. Account and branch values come back as "code - name"
     * strings; the rest are raw column values.
     */
    private fun getAdditionalConditionValues(
        discountType: String,
        discountCode: String): ArrayList<String> {

        return when (discountType) {
            DISCOUNT_CONDITION_BRAND -> {
                getDiscountBrand(discountCode)
            }

            DISCOUNT_CONDITION_PRODUCT -> {
                getDiscountProducts(discountCode)
            }

            DISCOUNT_CONDITION_PRODUCT_FAMILY -> {
                getDiscountProductFamily(discountCode)
            }

            DISCOUNT_CONDITION_PRODUCT_FAMILY_ACCOUNT -> {
                getDiscountProductFamilyAccount(discountCode)
            }

            DISCOUNT_CONDITION_PRINCIPAL -> {
                getDiscountPrincipal(discountCode)
            }

            DISCOUNT_CONDITION_ACCOUNT -> {
                getDiscountAccount(discountCode)
            }

            DISCOUNT_CONDITION_BRANCH -> {
                getDiscountBranch(discountCode)
            }

            DISCOUNT_CONDITION_ACCOUNT_CLASSIFICATION -> {
                getDiscountAccountClassification(discountCode)
            }

            DISCOUNT_CONDITION_MIXED_PURCHASE_MULTIPLE_DISCOUNT -> {
                getDiscountMixedPurchaseMultipleProducts(discountCode)
            }

            else -> {
                ArrayList()
            }
        }
    }

    private fun getDiscountProducts(discountCode: String): ArrayList<String> {
        val list = ArrayList<String>()
        val cursor = db.rawQuery(
            "SELECT * FROM discounts_product_conditions WHERE discount_code = ? ",
            arrayOf(discountCode))

        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex2("product_code")))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Product codes come from the mixed purchase multiple products table, not
     * discounts_product_conditions.
     */
    private fun getDiscountMixedPurchaseMultipleProducts(discountCode: String): ArrayList<String> {
        val list = ArrayList<String>()
        val cursor = db.rawQuery(
            "SELECT * FROM mixed_purchase_multiple_discount_products WHERE mixed_purchase_multiple_discount_code = ? ",
            arrayOf(discountCode))

        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex2("product_code")))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    private fun getDiscountBrand(discountCode: String): ArrayList<String> {
        val list = ArrayList<String>()
        val cursor = db.rawQuery(
            "SELECT * FROM discounts_brand_conditions WHERE discount_code = ? ",
            arrayOf(discountCode))

        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex2("brand")))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    private fun getDiscountProductFamily(discountCode: String): ArrayList<String> {
        val list = ArrayList<String>()
        val cursor = db.rawQuery(
            "SELECT * FROM discounts_product_family_conditions " +
                "WHERE discount_code = ? ",
            arrayOf(discountCode))

        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex2("product_family")))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    private fun getDiscountPrincipal(discountCode: String): ArrayList<String> {
        val list = ArrayList<String>()
        val cursor = db.rawQuery(
            "SELECT * FROM discounts_principal_conditions " +
                "WHERE discount_code = ? ",
            arrayOf(discountCode))

        if (cursor.moveToFirst()) {
            do {
                val principal = cursor.getString(cursor.getColumnIndex2("principal"))
                // Null or empty principals are skipped, so the list can be shorter than the row
                // count.
                if (principal != null && principal.isNotEmpty()) {
                    list.add(cursor.getString(cursor.getColumnIndex2("principal")))
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Builds "code - name" entries, so account A1 named North gives "A1 - North". Accounts with no
     * client_accounts row, or with an empty name, are left out. getDiscounts uses this list as the
     * account assignment test.
     */
    private fun getDiscountAccount(discountCode: String): ArrayList<String> {
        val list = ArrayList<String>()
        val cursor = db.rawQuery(
            "SELECT * FROM discounts_client_account_conditions " +
                "WHERE discount_code = ? ",
            arrayOf(discountCode))

        if (cursor.moveToFirst()) {
            do {
                val accountCode = cursor.getString(cursor.getColumnIndex2("account_code"))
                val accountName = getAccountName(accountCode)
                if (accountName.isNotEmpty()) {
                    list.add("$accountCode - $accountName")
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Uses the first matching row. When no row matches it returns "", which callers treat as an
     * unknown account and skip.
     */
    private fun getAccountName(accountCode: String): String {
        val cursor = db.rawQuery(
            "SELECT * FROM client_accounts " +
                "WHERE code = ? ",
            arrayOf(accountCode))

        if (cursor.moveToFirst()) {
            val accountName = cursor.getString(cursor.getColumnIndex2("name"))
            cursor.close()
            return accountName
        }
        cursor.close()
        return ""
    }

    /**
     * A correlated subquery fetches each classification's name. Unlike the account and branch
     * lookups, codes with no matching name are kept, so they still count as assignments in
     * getDiscounts.
     */
    private fun getDiscountAccountClassification(discountCode: String): ArrayList<String> {
        val list = ArrayList<String>()
        val cursor = db.rawQuery(
            "SELECT *, " +
                "(SELECT classification FROM account_classifications WHERE classification_code = account_classification_code) as ac_name " +
                "FROM discounts_account_classification_conditions " +
                "WHERE discount_code = ? ",
            arrayOf(discountCode))

        if (cursor.moveToFirst()) {
            do {
                val classificationName = cursor.getString(cursor.getColumnIndex2("ac_name"))
                list.add(cursor.getString(cursor.getColumnIndex2("account_classification_code")) + " - " + classificationName)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Follows getDiscountAccount, resolving names through getBranchName and dropping branches with
     * no name.
     */
    private fun getDiscountBranch(discountCode: String): ArrayList<String> {
        val list = ArrayList<String>()
        val cursor = db.rawQuery(
            "SELECT * FROM discounts_branch_conditions WHERE discount_code = ? ",
            arrayOf(discountCode))

        if (cursor.moveToFirst()) {
            do {
                val branchCode = cursor.getString(cursor.getColumnIndex2("branch_code"))
                val branchName = getBranchName(branchCode)
                if (branchName.isNotEmpty()) {
                    list.add("$branchCode - $branchName")
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    private fun getDiscountMixedPurchaseDiscountBranch(
        discountCode: String,
        branchCodeCondition: String?
    ): ArrayList<String> {
        val list = ArrayList<String>()

        // A non-null branchCodeCondition adds a second placeholder and its bound argument,
        // limiting the rows to that one branch.
        val query: String = if (branchCodeCondition != null) {
            "SELECT * FROM " +
                "mixed_purchase_multiple_discount_branches " +
                "WHERE mixed_purchase_multiple_discount_code = ? " +
                "AND branch_code = ?"
        } else {
            "SELECT * FROM " +
                "mixed_purchase_multiple_discount_branches " +
                "WHERE mixed_purchase_multiple_discount_code = ? "
        }
        val args = if (branchCodeCondition != null) arrayOf(discountCode, branchCodeCondition) else arrayOf(discountCode)

        val cursor = db.rawQuery(query, args)

        if (cursor.moveToFirst()) {
            do {
                val branchCode = cursor.getString(cursor.getColumnIndex2("branch_code"))
                val branchName = getBranchName(branchCode)
                if (branchName.isNotEmpty()) {
                    list.add("$branchCode - $branchName")
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Returns the first matching branch name, or "" when the code has no row.
     */
    private fun getBranchName(branchCode: String): String {
        val cursor = db.rawQuery(
            "SELECT * FROM branches " +
                "WHERE code = ? ",
            arrayOf(branchCode))

        if (cursor.moveToFirst()) {
            val accountName = cursor.getString(cursor.getColumnIndex2("name"))
            cursor.close()
            return accountName
        }
        cursor.close()
        return ""
    }

    /**
     * Reads product_family from the account-specific product family condition table.
     */
    private fun getDiscountProductFamilyAccount(discountCode: String): ArrayList<String> {
        val list = ArrayList<String>()
        val cursor = db.rawQuery(
            "SELECT * FROM discounts_product_family_account_conditions " +
                "WHERE discount_code = ? ",
            arrayOf(discountCode))

        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex2("product_family")))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }
}
