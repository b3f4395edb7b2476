/*
 * Reads the field data capture master lists (branches, KPIs, product groups, market activities,
 * competitors, principals) from a local SQLite database and writes a completed capture back as one
 * header row plus child rows. Market activity types, categories, brands and activities are first
 * looked up through an assignment subquery built from the capture's branch, account group and user
 * group codes, and fall back to an unassigned query when that returns nothing. Each step narrows
 * the next one: the checked types filter categories, the checked categories filter brands, and all
 * three filter activities, but only when a v2 required-fields row exists. Saving writes the header
 * first and then each checked list item under the same generated id, stopping at the first failed
 * insert.
 */
package com.renbedor.android.field_data_capture2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.field_data_capture2.model.Fdc
import com.renbedor.android.field_data_capture2.model.FdcBranch
import com.renbedor.android.field_data_capture2.model.FdcBrand
import com.renbedor.android.field_data_capture2.model.FdcCategory
import com.renbedor.android.field_data_capture2.model.FdcCompetitor
import com.renbedor.android.field_data_capture2.model.FdcFieldSetting
import com.renbedor.android.field_data_capture2.model.FdcKpi
import com.renbedor.android.field_data_capture2.model.FdcMarketActivity
import com.renbedor.android.field_data_capture2.model.FdcPrincipal
import com.renbedor.android.field_data_capture2.model.FdcProduct
import com.renbedor.android.field_data_capture2.model.FdcProductGroup
import com.renbedor.android.field_data_capture2.model.FdcSavedMarketActivity
import com.renbedor.android.field_data_capture2.model.FdcTakePictureSettings
import com.renbedor.android.field_data_capture2.model.FdcType
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.kotlin_extention.getStringOrDefault
import com.renbedor.android.main.Visit
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.DateTimeUtils

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every method runs its own queries on the database handed in here and closes its cursor before
 * returning; nothing is cached between calls.
 */
class FdcRepository(val db: SQLiteDatabase) {
    /**
     * Groups by client account code and branch code, so a branch appears once for each account it
     * joins to, and a branch with no matching client account is left out by the inner join.
     */
    fun getBranches(): ArrayList<FdcBranch> {
        val branchList = arrayListOf<FdcBranch>()
        val query = """
            SELECT account_group_code, branches.* FROM branches
            JOIN client_accounts ON client_accounts.code = branches.client_account_code 
            GROUP BY client_accounts.code, branches.code
        """.trimIndent()
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val code = cursor.getString(cursor.getColumnIndex2("code"))
            val name = cursor.getString(cursor.getColumnIndex2("name"))
            val locationCode = cursor.getString(cursor.getColumnIndex2("location_code"))
            val accountCode = cursor.getString(cursor.getColumnIndex2("account_group_code"))
            branchList.add(FdcBranch(code, name, locationCode, accountCode))
        }
        cursor.close()
        return branchList
    }

    /**
     * Maps every kpi row to its kpi_id and short_name, in whatever order SQLite returns them.
     */
    fun getKpis(): ArrayList<FdcKpi> {
        val kpiList = arrayListOf<FdcKpi>()
        val query = "SELECT * FROM kpi"
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val id = cursor.getInt(cursor.getColumnIndex2("kpi_id"))
            val kpiName = cursor.getString(cursor.getColumnIndex2("short_name"))
            kpiList.add(FdcKpi(id, kpiName))
        }
        cursor.close()
        return kpiList
    }

    /**
     * Builds the product group list ordered by name, each group carrying its products, then may
     * add groups from the competitor SKU masterfile when that general setting is on.
     */
    fun getProductGroups(): ArrayList<FdcProductGroup> {
        val productGroupList = arrayListOf<FdcProductGroup>()
        val query = "SELECT * FROM product_groups ORDER BY name"
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val onlineId = cursor.getInt(cursor.getColumnIndex2("online_id"))
            val groupName = cursor.getString(cursor.getColumnIndex2("name"))
            // Runs one extra products query for each group row, so the cost grows with the number
            // of groups.
            val products = getProducts(cursor.getInt(cursor.getColumnIndex2("online_id")))
            productGroupList.add(FdcProductGroup(onlineId, groupName, products))
        }
        cursor.close()

        // The competitor groups are merged only when this setting reads true; with it off the list
        // stays exactly as the product_groups query returned it.
        val useCompetitorSku = GeneralSettingsTable.getSettings(db, "use_competitor_sku_masterfile", false)
        if (useCompetitorSku) {
            // Matching is by group name only, so a competitor group whose code equals an existing
            // group name is dropped and the existing group with its products is kept.
            val existingGroupNames = productGroupList.asSequence()
                .map { it.groupName }
                .toHashSet()
            val competitorSkuGroups = getCompetitorSkuProductGroups()
            competitorSkuGroups.forEach { competitorGroup ->
                if (!existingGroupNames.contains(competitorGroup.groupName)) {
                    productGroupList.add(competitorGroup)
                }
            }
            // Re-sorts after the merge because competitor groups were appended at the end; for
            // example, existing [Beverages, Snacks] plus competitor [Dairy] becomes [Beverages,
            // Dairy, Snacks].
            if (productGroupList.size > 1) {
                productGroupList.sortBy { it.groupName }
            }
        }

        return productGroupList
    }

    /**
     * Returns the products linked to one group through the pg_products link table, tagging each
     * with the given groupId rather than a value read from the row.
     */
    private fun getProducts(groupId: Int): ArrayList<FdcProduct> {
        val productList = arrayListOf<FdcProduct>()
        val query = """
            SELECT 
            product_groups.online_id, 
            products.item_code, 
            products.name
            FROM product_groups
            INNER JOIN pg_products 
            ON product_groups.online_id = pg_products.product_group_id
            INNER JOIN products
            ON pg_products.item_code=products.item_code
            WHERE product_groups.online_id = ? 
        """.trimIndent()
        val cursor = db.rawQuery(query, arrayOf(groupId.toString()))
        while (cursor.moveToNext()) {
            val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
            val itemName = cursor.getString(cursor.getColumnIndex2("name"))
            productList.add(FdcProduct(groupId, itemCode, itemName))
        }
        cursor.close()
        return productList
    }

    /**
     * Turns each distinct active product_group_code in the competitor SKU masterfile into a group,
     * using the code itself as the group name.
     */
    private fun getCompetitorSkuProductGroups(): ArrayList<FdcProductGroup> {
        val productGroupList = arrayListOf<FdcProductGroup>()
        val query = """
            SELECT DISTINCT product_group_code
            FROM competitor_sku_masterfiles
            WHERE product_group_code IS NOT NULL
            AND status = '1'
            AND product_group_code != ''
            ORDER BY product_group_code
        """.trimIndent()
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val groupCode = cursor.getStringOrDefault(cursor.getColumnIndex2("product_group_code"))
            if (groupCode.isEmpty()) {
                continue
            }
            // A numeric code becomes the id directly ("12" gives 12); any other code uses its
            // String hashCode, for example "ABC" gives 65*31*31 + 66*31 + 67 = 64578, so distinct
            // non-numeric codes can share an id.
            val groupId = groupCode.toIntOrNull() ?: groupCode.hashCode()
            val products = getCompetitorSkuProducts(groupCode, groupId)
            productGroupList.add(FdcProductGroup(groupId, groupCode, products))
        }
        cursor.close()
        return productGroupList
    }

    /**
     * Lists active competitor SKUs in one group, one row per product_code, ordered by product
     * name, each tagged with the id chosen for that group.
     */
    private fun getCompetitorSkuProducts(groupCode: String, groupId: Int): ArrayList<FdcProduct> {
        val productList = arrayListOf<FdcProduct>()
        val query = """
            SELECT product_code, product_name
            FROM competitor_sku_masterfiles
            WHERE product_group_code = ?
            AND status = '1'
            GROUP BY product_code
            ORDER BY product_name
        """.trimIndent()
        val cursor = db.rawQuery(query, arrayOf(groupCode))
        while (cursor.moveToNext()) {
            val productCode = cursor.getStringOrDefault(cursor.getColumnIndex2("product_code"))
            val productName = cursor.getStringOrDefault(cursor.getColumnIndex2("product_name"))
            productList.add(FdcProduct(groupId, productCode, productName))
        }
        cursor.close()
        return productList
    }

    /**
     * Returns the market activities plus a flag: true when they came from the assignment-based
     * query, false when that query found nothing and the unassigned list was used instead.
     */
    fun getAllMarketActivity(fdc: Fdc,
                         typeList: List<FdcType>,
                         categoryList: List<FdcCategory>,
                         brandList: List<FdcBrand>,
                         settingMarketActivityAssignment: Boolean): Pair<ArrayList<FdcMarketActivity>, Boolean> {
        // Computed once and passed down so both queries agree on whether the type, category and
        // brand filters apply.
        val hasSetting = fdcV2Setting()
        val marketActivities = getMarketActivitiesWithAssignment(fdc, typeList, categoryList, brandList, hasSetting, settingMarketActivityAssignment)
        return if (marketActivities.isEmpty()) {
            Pair(getMarketActivities(typeList, categoryList, brandList, hasSetting), false)
        } else {
            Pair(marketActivities, true)
        }
    }

    /**
     * Reports only whether any fdc_required_fields_v2 row exists; the row's columns are not read
     * here.
     */
    private fun fdcV2Setting(): Boolean {
        val query = """
            SELECT * FROM function_custom_columns_table WHERE function_name=?
        """.trimIndent()
        val cursor = db.rawQuery(query, arrayOf("fdc_required_fields_v2"))
        val hasSetting = cursor.count > 0
        cursor.close()
        return hasSetting
    }

    /**
     * Lists market activities with a non-empty category and type, ignoring assignments, and
     * filtered by the checked types, categories and brands when hasSetting is true.
     */
    private fun getMarketActivities(typeList: List<FdcType>,
                            categoryList: List<FdcCategory>,
                            brandList: List<FdcBrand>,
                            hasSetting: Boolean): ArrayList<FdcMarketActivity> {

        val marketTypeList = arrayListOf<String>()
        val marketCategoryList = arrayListOf<String>()
        val marketBrandList = arrayListOf<String>()

        // map is used only for the side effect of collecting the checked names; its result list is
        // thrown away.
        typeList.filter { it.isChecked }.map {
            marketTypeList.add(it.typeName)
        }

        categoryList.filter { it.isChecked }.map {
            marketCategoryList.add(it.categoryName)
        }

        brandList.filter { it.isChecked }.map {
            marketBrandList.add(it.brand)
        }

        // Each name has single quotes doubled and is wrapped in quotes, so ["A", "B's"] becomes
        // 'A', 'B''s'; with no checked names the result is a single empty quoted literal.
        val filterType = marketTypeList.joinToString(separator = "', '", prefix = "'", postfix = "'") { it.replace("'", "''") }
        val filterCategory = marketCategoryList.joinToString(separator = "', '", prefix = "'", postfix = "'") { it.replace("'", "''") }
        val filterBrand = marketBrandList.joinToString(separator = "', '", prefix = "'", postfix = "'") { it.replace("'", "''") }
        var filterCondition = ""
        // A filter is added when its input list is non-empty, even if nothing in it is checked;
        // then the IN list holds only the empty literal, which the non-empty category and type
        // conditions make impossible to match, so the result is empty.
        if (hasSetting) {
            filterCondition += if (typeList.isNotEmpty()) " AND type IN ($filterType)" else ""
            filterCondition += if (categoryList.isNotEmpty()) " AND category IN ($filterCategory)" else ""
            filterCondition += if (brandList.isNotEmpty()) " AND brand IN ($filterBrand)" else ""
        }

        val marketActivityList = arrayListOf<FdcMarketActivity>()
        // SQLite resolves the market_type alias used in WHERE; the extra brand column lets the
        // cursor read brand by name.
        val query = """
            SELECT *, market_activity.type as market_type, brand
            FROM market_activity
            WHERE market_activity.category != ''
            AND market_type != ''$filterCondition
            ORDER BY name
        """.trimIndent()

        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val activityId = cursor.getInt(cursor.getColumnIndex2("id"))
            val activityName = cursor.getString(cursor.getColumnIndex2("name"))
            val activityCategory = cursor.getString(cursor.getColumnIndex2("category"))
            val activityType = cursor.getString(cursor.getColumnIndex2("market_type"))
            val activityBrand = cursor.getStringOrDefault(cursor.getColumnIndex2("brand"))
            marketActivityList.add(FdcMarketActivity(activityId, activityName, activityCategory, activityType, activityBrand))
        }
        cursor.close()

        return marketActivityList
    }

    /**
     * Same result shape as getMarketActivities, but limited to activity codes returned by
     * marketActivityAssignment and with filter columns qualified by table name.
     */
    private fun getMarketActivitiesWithAssignment(fdc: Fdc,
                                          typeList: List<FdcType>,
                                          categoryList: List<FdcCategory>,
                                          brandList: List<FdcBrand>,
                                          hasSetting: Boolean,
                                          settingMarketActivityAssignment: Boolean): ArrayList<FdcMarketActivity> {

        val marketTypeList = arrayListOf<String>()
        val marketCategoryList = arrayListOf<String>()
        val marketBrandList = arrayListOf<String>()

        typeList.filter { it.isChecked }.map {
            marketTypeList.add(it.typeName)
        }

        categoryList.filter { it.isChecked }.map {
            marketCategoryList.add(it.categoryName)
        }

        brandList.filter { it.isChecked }.map {
            marketBrandList.add(it.brand)
        }

        val filterType = marketTypeList.joinToString(separator = "', '", prefix = "'", postfix = "'") { it.replace("'", "''") }
        val filterCategory = marketCategoryList.joinToString(separator = "', '", prefix = "'", postfix = "'") { it.replace("'", "''") }
        val filterBrand = marketBrandList.joinToString(separator = "', '", prefix = "'", postfix = "'") { it.replace("'", "''") }
        var filterCondition = ""
        if (hasSetting) {
            filterCondition += if (typeList.isNotEmpty()) " AND market_activity.type IN ($filterType) " else ""
            filterCondition += if (categoryList.isNotEmpty()) " AND market_activity.category IN ($filterCategory)" else ""
            filterCondition += if (brandList.isNotEmpty()) " AND market_activity.brand IN ($filterBrand)" else ""
        }

        val marketActivityList = arrayListOf<FdcMarketActivity>()
        // The assignment subquery is spliced into the IN clause as text, so every code inside it
        // must already be quote-escaped as done in marketActivityAssignment.
        val query = "SELECT *, market_activity.type as market_type, brand FROM market_activity WHERE code IN (" +
                marketActivityAssignment(fdc, settingMarketActivityAssignment) + ") " + filterCondition +
                " ORDER BY market_activity.name"

        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val activityId = cursor.getInt(cursor.getColumnIndex2("id"))
            val activityName = cursor.getString(cursor.getColumnIndex2("name"))
            val activityCategory = cursor.getString(cursor.getColumnIndex2("category"))
            val activityType = cursor.getString(cursor.getColumnIndex2("market_type"))
            val activityBrand = cursor.getStringOrDefault(cursor.getColumnIndex2("brand"))
            marketActivityList.add(FdcMarketActivity(activityId, activityName, activityCategory, activityType, activityBrand))
        }
        cursor.close()

        return marketActivityList
    }

    /**
     * Chooses between the competitor SKU masterfile and market_competitors using the same general
     * setting read by getProductGroups, so both lists switch source together.
     */
    fun getCompetitors(): ArrayList<FdcCompetitor> {
        val useCompetitorSku = GeneralSettingsTable.getSettings(db, "use_competitor_sku_masterfile", false)
        val query = if (useCompetitorSku) {
            """
                SELECT online_id, product_name
                FROM competitor_sku_masterfiles
                WHERE status = '1'
                GROUP BY product_code
                ORDER BY product_name
            """.trimIndent()
        } else {
            """
                SELECT id, name
                FROM market_competitors
                ORDER BY name
            """.trimIndent()
        }
        // The two queries return different column names, so the indices are resolved once from
        // these names before the loop.
        val idColumn = if (useCompetitorSku) "online_id" else "id"
        val nameColumn = if (useCompetitorSku) "product_name" else "name"
        // use closes the cursor even if reading a row throws; the list built inside becomes the
        // return value.
        return db.rawQuery(query, null).use { cursor ->
            val idIndex = cursor.getColumnIndex2(idColumn)
            val nameIndex = cursor.getColumnIndex2(nameColumn)
            val competitorList = arrayListOf<FdcCompetitor>()
            while (cursor.moveToNext()) {
                val competitorId = cursor.getInt(idIndex)
                // The masterfile name is read with getStringOrDefault, the market_competitors name
                // with plain getString.
                val competitorName = if (useCompetitorSku) {
                    cursor.getStringOrDefault(nameIndex)
                } else {
                    cursor.getString(nameIndex)
                }
                competitorList.add(FdcCompetitor(competitorId, competitorName))
            }
            competitorList
        }
    }

    /**
     * Returns one principal per principal_code among products whose principal and principal_code
     * are both non-null; online_id comes from whichever product row SQLite keeps for that group.
     */
    fun getPrincipal(): ArrayList<FdcPrincipal> {
        val principalList = arrayListOf<FdcPrincipal>()
        val query = """
            SELECT * FROM products 
            WHERE principal IS NOT NULL AND principal_code IS NOT NULL 
            GROUP BY principal_code
        """.trimIndent()
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val onlineId = cursor.getInt(cursor.getColumnIndex2("online_id"))
            val productName = cursor.getString(cursor.getColumnIndex2("principal"))
            val productCode = cursor.getString(cursor.getColumnIndex2("principal_code"))
            principalList.add(FdcPrincipal(onlineId, productName, productCode))
        }
        cursor.close()
        return principalList
    }

    /**
     * Prefers the types reachable through assignments and falls back to every non-empty type when
     * none are assigned.
     */
    fun getTypes(fdc: Fdc, settingMarketActivityAssignment: Boolean): ArrayList<FdcType> {
        val allTypesWithAssignment = getTypeWithAssignments(fdc, settingMarketActivityAssignment)
        return if (allTypesWithAssignment.isNotEmpty()) {
            allTypesWithAssignment
        } else {
            getAllTypes()
        }
    }

    /**
     * One entry per distinct type among assigned activities; the id is taken from one row of each
     * group, which SQLite does not pin down.
     */
    private fun getTypeWithAssignments(fdc: Fdc, settingMarketActivityAssignment: Boolean): ArrayList<FdcType> {
        val typeList = arrayListOf<FdcType>()
        val query = "SELECT * FROM market_activity WHERE type != '' AND code IN (" +
                marketActivityAssignment(fdc, settingMarketActivityAssignment) + ") GROUP BY type"
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val typeId = cursor.getInt(cursor.getColumnIndex2("id"))
            val typeName = cursor.getString(cursor.getColumnIndex2("type"))
            typeList.add(FdcType(typeId, typeName))
        }
        cursor.close()

        return typeList
    }

    /**
     * Same grouping as getTypeWithAssignments but over every market activity with a non-empty
     * type.
     */
    private fun getAllTypes(): ArrayList<FdcType> {
        val typeList = arrayListOf<FdcType>()
        val query = """
            SELECT * FROM market_activity WHERE type != '' GROUP BY type
        """.trimIndent()
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val typeId = cursor.getInt(cursor.getColumnIndex2("id"))
            val typeName = cursor.getString(cursor.getColumnIndex2("type"))
            typeList.add(FdcType(typeId, typeName))
        }
        cursor.close()
        return typeList
    }

    /**
     * Returns SQL text, not a result: a UNION of subqueries selecting market_activity_code for the
     * branch (type 0), account group (type 1) and user group (type 2), meant to sit inside an IN
     * (...) clause.
     */
    private fun marketActivityAssignment(fdc: Fdc, settingMarketActivityAssignment: Boolean): String {
        // Codes are embedded in SQL literals, so single quotes are doubled
        val branchCode = fdc.branchCode?.replace("'", "''")
        val accountGroupCode = fdc.accountGroupCode?.replace("'", "''")
        val userGroupCode = fdc.userGroupCode?.replace("'", "''")

        //Select all market activity codes from specific branches
        val masterBranch = String.format("""
                SELECT market_activity_code
                FROM market_activity_assignment
                WHERE type = %d
                AND code = '%s'""".trimIndent(), 0, branchCode)

        //Select all market activity codes from specific account groups
        val masterAccount = String.format("""
                SELECT market_activity_code
                FROM market_activity_assignment
                WHERE type = %d
                AND code = '%s'""".trimIndent(), 1, accountGroupCode)

        //Select all market activity codes from specific user groups
        var masterUserGroup = String.format("""
                SELECT market_activity_code
                FROM market_activity_assignment
                WHERE type = %d
                AND code = '%s'""".trimIndent(), 2, userGroupCode)

        // Branch and account group assignments are always included; only the user group part
        // changes with the setting.
        val market = StringBuilder("$masterBranch UNION $masterAccount")
        // With the setting on, user group activities are limited by branch: for user group G
        // holding A (branch B1), C (branch B2) and D (no branch), branch B1 gets A, while branch
        // B3 gets D only.
        if (settingMarketActivityAssignment) {
            //check user-group activity has branch specific code
            var query = """
                $masterUserGroup
                AND market_activity_code IN (
                    SELECT market_activity_code
                    FROM market_activity_assignment
                    WHERE type = 0
                )
            """.trimIndent()
            val cursor = db.rawQuery(query, null)
            val hasActivityWithBranchGroup = cursor.count > 0
            cursor.close()

            // Tests whether any of this user group's activities is also assigned to the current
            // branch.
            query = """
                $masterUserGroup
                AND market_activity_code IN (
                    SELECT market_activity_code
                    FROM market_activity_assignment
                    WHERE type = 0
                AND code = '$branchCode'
                )
            """.trimIndent()
            val cursor2 = db.rawQuery(query, null)
            val hasActivityWithUserGroupAndBranch = cursor2.count > 0
            cursor2.close()

            var addMasterUserGroup = ""
            // Once any user group activity is branch-bound, the user group part is narrowed to
            // activities also assigned to this branch; in the example above, branch B3 narrows it
            // to nothing.
            if (hasActivityWithBranchGroup) {
                addMasterUserGroup = """
                    AND market_activity_code IN (
                        SELECT market_activity_code
                        FROM market_activity_assignment
                        WHERE type = 0
                        AND code = '$branchCode'
                    )
                """.trimIndent()
                masterUserGroup += addMasterUserGroup
            }

            //user-group master activity without branch condition
            var noBranchUserActivityMaster = String.format("""
                SELECT market_activity_code
                    FROM market_activity_assignment
                    WHERE type = %d
                    AND code = '%s'
                    AND market_activity_code NOT IN (
                    SELECT market_activity_code
                    FROM market_activity_assignment
                    WHERE type = 0
                    )""".trimIndent(), 2, userGroupCode)

            // When the narrowed user group set has rows for this branch, activities without a
            // branch are left out; otherwise they are added so a branch with no matching user
            // group activity still gets them.
            if (hasActivityWithUserGroupAndBranch)
                market.append(" UNION " + masterUserGroup)
            else
                market.append(" UNION $masterUserGroup UNION $noBranchUserActivityMaster")
        } else {
            // With the setting off, every activity assigned to the user group is included
            // regardless of branch assignments.
            market.append(" UNION $masterUserGroup")
        }

        return market.toString()
    }

    /**
     * Prefers categories of assigned activities and falls back to all categories when the assigned
     * query returns none.
     */
    fun getCategories(typeList: List<FdcType>, fdc: Fdc, settingMarketActivityAssignment: Boolean): ArrayList<FdcCategory> {
        val categoryWithAssignment = getAssignedCategory(typeList, fdc, settingMarketActivityAssignment)
        return if (categoryWithAssignment.isNotEmpty()) {
            categoryWithAssignment
        } else {
            getAllCategories(typeList)
        }
    }

    /**
     * Prefers brands of assigned activities and falls back to all brands when the assigned query
     * returns none.
     */
    fun getBrand(categoryList: List<FdcCategory>, fdc: Fdc, settingMarketActivityAssignment: Boolean): ArrayList<FdcBrand> {
        val brandWithAssignment = getAssignedBrand(categoryList, fdc, settingMarketActivityAssignment)
        return if (brandWithAssignment.isNotEmpty()) {
            brandWithAssignment
        } else {
            getAllBrands(categoryList)
        }
    }

    /**
     * Lists distinct non-empty categories among assigned activities, limited to the checked types
     * when typeList is non-empty; an empty typeList applies no type filter.
     */
    private fun getAssignedCategory(typeList: List<FdcType>, fdc: Fdc, settingMarketActivityAssignment: Boolean): ArrayList<FdcCategory> {
        val selectedTypes = arrayListOf<String>()
        typeList.filter { it.isChecked }.map {
            selectedTypes.add(it.typeName)
        }
        val filterType = selectedTypes.joinToString(separator = "', '", prefix = "'", postfix = "'") { it.replace("'", "''") }

        val categoryList = arrayListOf<FdcCategory>()
        // If typeList has items but none are checked, the IN list holds only the empty literal,
        // which cannot pass the non-empty type rule used to build the type lists, so no categories
        // are returned.
        val query = "SELECT * FROM market_activity" +
                (if (typeList.isNotEmpty()) " WHERE type IN ($filterType) AND category != ''" else " WHERE category != ''") +
                " AND code IN (" + marketActivityAssignment(fdc, settingMarketActivityAssignment) + ")  GROUP BY category"
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val categoryId = cursor.getInt(cursor.getColumnIndex2("id"))
            val categoryName = cursor.getString(cursor.getColumnIndex2("category"))
            categoryList.add(FdcCategory(categoryId, categoryName))
        }
        cursor.close()

        return categoryList
    }

    /**
     * Lists distinct non-empty brands among assigned activities, limited to the checked categories
     * when categoryList is non-empty.
     */
    private fun getAssignedBrand(categoryList: List<FdcCategory>, fdc: Fdc, settingMarketActivityAssignment: Boolean): ArrayList<FdcBrand> {
        val selectedCategory = arrayListOf<String>()
        categoryList.filter { it.isChecked }.map {
            selectedCategory.add(it.categoryName)
        }

        val filterCategory = selectedCategory.joinToString(separator = "', '", prefix = "'", postfix = "'") { it.replace("'", "''") }
        val brandList = arrayListOf<FdcBrand>()
        val query = "SELECT * FROM market_activity" +
                (if (categoryList.isNotEmpty()) " WHERE category IN ($filterCategory) AND brand != ''" else " WHERE brand != ''") +
                " AND code IN (" + marketActivityAssignment(fdc, settingMarketActivityAssignment) + ")  GROUP BY brand"
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val brandId = cursor.getInt(cursor.getColumnIndex2("id"))
            val brandName = cursor.getString(cursor.getColumnIndex2("brand"))
            brandList.add(FdcBrand(brandId, brandName))
        }
        cursor.close()

        return brandList
    }

    /**
     * Same category query as getAssignedCategory without the assignment condition.
     */
    private fun getAllCategories(typeList: List<FdcType>): ArrayList<FdcCategory> {
        val selectedTypes = arrayListOf<String>()
        typeList.filter { it.isChecked }.map {
            selectedTypes.add(it.typeName)
        }
        val filterType = selectedTypes.joinToString(separator = "', '", prefix = "'", postfix = "'") { it.replace("'", "''") }

        val categoryList = arrayListOf<FdcCategory>()
        val query = "SELECT * FROM market_activity" +
                (if (typeList.isNotEmpty()) " WHERE type IN ($filterType) AND category != ''" else " WHERE category != ''") +
                " GROUP BY category"
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val categoryId = cursor.getInt(cursor.getColumnIndex2("id"))
            val categoryName = cursor.getString(cursor.getColumnIndex2("category"))
            categoryList.add(FdcCategory(categoryId, categoryName))
        }
        cursor.close()

        return categoryList
    }

    /**
     * Same brand query as getAssignedBrand without the assignment condition.
     */
    private fun getAllBrands(categoryList: List<FdcCategory>): ArrayList<FdcBrand> {
        val selectedCategories = arrayListOf<String>()
        categoryList.filter { it.isChecked }.map {
            selectedCategories.add(it.categoryName)
        }
        val filterCategory = selectedCategories.joinToString(separator = "', '", prefix = "'", postfix = "'") { it.replace("'", "''") }

        val brandList = arrayListOf<FdcBrand>()
        val query = "SELECT * FROM market_activity" +
                (if (categoryList.isNotEmpty()) " WHERE category IN ($filterCategory) AND brand != ''" else " WHERE brand != ''") +
                " GROUP BY brand"
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val brandId = cursor.getInt(cursor.getColumnIndex2("id"))
            val brandName = cursor.getString(cursor.getColumnIndex2("brand"))
            brandList.add(FdcBrand(brandId, brandName))
        }
        cursor.close()

        return brandList
    }

    /**
     * The && chain writes the header, then product groups with their products, KPIs, activities,
     * competitors and principals, and stops at the first step that returns false.
     */
    fun save(generatedId: String, fdc: Fdc, username: String, userId: Int, visit: Visit?): Boolean {
        return saveFdc(generatedId, fdc, username, userId, visit) &&
                saveProductGroups(generatedId, fdc.productGroupList) &&
                saveKpi(generatedId, fdc.kpiList) &&
                saveMarketActivity(generatedId, fdc.marketActivityList) &&
                saveCompetitor(generatedId, fdc.competitorList) &&
                savePrincipal(generatedId, fdc.principalList)
    }

    /**
     * Writes one fdc_principal_save row for each checked principal.
     */
    private fun savePrincipal(generatedId: String, principalList: List<FdcPrincipal>): Boolean {
        principalList.filter { it.isChecked }.map {
            val contentValue = ContentValues()
            contentValue.put("fdc_id", generatedId)
            contentValue.put("principal_name", it.principalName)
            contentValue.put("principal_code", it.principalCode)

            val insertId = db.insert("fdc_principal_save", null, contentValue)
            // SQLiteDatabase.insert returns -1 on failure; the return leaves savePrincipal at once
            // because the lambda is inline, so later principals are not written.
            if (insertId == -1L) return false
        }
        return true
    }

    /**
     * Writes the single fdc_saves header row that every child row links to through fdc_id.
     */
    private fun saveFdc(generatedId: String, fdc: Fdc, username: String, userId: Int, visit: Visit?): Boolean {
        val contentValues = ContentValues()
        contentValues.put("fdc_id", generatedId)
        contentValues.put("text_note_title", fdc.noteTitle)
        contentValues.put("text_note_body", fdc.noteMessage)
        // branch_id is always stored blank; the branch is identified by branch_code and
        // branch_name.
        contentValues.put("branch_id", "")
        contentValues.put("branch_code", fdc.branchCode)
        contentValues.put("branch_name", fdc.branchName)
        contentValues.put("user_id", userId)
        contentValues.put("username", username)
        contentValues.put("date_taken", DateTimeUtils.getDateTime())
        // A null visit stores a null visit_id.
        contentValues.put("visit_id", visit?.id)

        val insertId = db.insert("fdc_saves", null, contentValues)
        return insertId != -1L
    }

    /**
     * For each checked group, inserts the group row and then its checked products; a failure in
     * either stops the whole loop.
     */
    private fun saveProductGroups(generatedId: String, productGroups: List<FdcProductGroup>): Boolean {
        productGroups.filter { it.isChecked }.map {
            val contentValue = ContentValues()
            contentValue.put("fdc_id", generatedId)
            contentValue.put("product_group_id", it.groupId)
            contentValue.put("product_group_name", it.groupName)

            val insertId = db.insert("product_group_saves", null, contentValue)
            if (insertId == -1L) return false
            if (!saveProducts(generatedId, it.products)) return false
        }
        return true
    }

    /**
     * Only checked products are written, and each keeps the productGroupId set when it was loaded,
     * not one taken from its parent group row.
     */
    private fun saveProducts(generatedId: String, products: List<FdcProduct>): Boolean {
        products.filter { it.isChecked }.map {
            val contentValue = ContentValues()
            contentValue.put("fdc_id", generatedId)
            contentValue.put("product_group_id", it.productGroupId)
            contentValue.put("product_code", it.productCode)
            contentValue.put("product_name", it.productName)

            val insertId = db.insert("product_saves", null, contentValue)
            if (insertId == -1L) return false
        }
        return true
    }

    /**
     * Writes one kpi_saves row for each checked KPI, stopping at the first failed insert.
     */
    private fun saveKpi(generatedId: String, products: List<FdcKpi>): Boolean {
        products.filter { it.isChecked }.map {
            val contentValue = ContentValues()
            contentValue.put("fdc_id", generatedId)
            contentValue.put("kpi_id", it.id)
            contentValue.put("kpi_name", it.kpiName)

            val insertId = db.insert("kpi_saves", null, contentValue)
            if (insertId == -1L) return false
        }
        return true
    }

    /**
     * Copies the name, category, brand and type of each checked activity into its saved row, so
     * later reads such as getSavedMarketActivity do not join back to market_activity.
     */
    private fun saveMarketActivity(generatedId: String, products: List<FdcMarketActivity>): Boolean {
        products.filter { it.isChecked }.map {
            val contentValue = ContentValues()
            contentValue.put("fdc_id", generatedId)
            contentValue.put("market_activity_id", it.marketActivityId)
            contentValue.put("market_activity_name", it.marketActivityName)
            contentValue.put("market_activity_category", it.marketActivityCategory)
            contentValue.put("market_activity_brand", it.marketActivityBrand)
            contentValue.put("market_activity_type", it.marketActivityType)

            val insertId = db.insert("market_activity_saves", null, contentValue)
            if (insertId == -1L) return false
        }
        return true
    }

    /**
     * Writes one competitor_saves row for each checked competitor, stopping at the first failed
     * insert.
     */
    private fun saveCompetitor(generatedId: String, products: List<FdcCompetitor>): Boolean {
        products.filter { it.isChecked }.map {
            val contentValue = ContentValues()
            contentValue.put("fdc_id", generatedId)
            contentValue.put("competitor_id", it.competitorId)
            contentValue.put("competitor_name", it.competitorName)

            val insertId = db.insert("competitor_saves", null, contentValue)
            if (insertId == -1L) return false
        }
        return true
    }

    /**
     * Records an image file name against a capture; the insert result is not checked, so a failed
     * insert goes unreported.
     */
    fun saveImage(generateId: String, fileName: String) {
        val contentValue = ContentValues()
        contentValue.put("fdc_id", generateId)
        contentValue.put("image_name", fileName)
        contentValue.put("date_created", DateTimeUtils.getDate())
        db.insert("image_saves", null, contentValue)
    }

    /**
     * Reads field settings from the JSON array stored in the first fdc_required_fields_v2 row;
     * with no such row the list is empty.
     */
    fun getRequiredFields(): List<FdcFieldSetting> {
        val fieldSettings = ArrayList<FdcFieldSetting>()
        // LIMIT 1 keeps only one row even if several share this function_name.
        val query = """
            SELECT * FROM function_custom_columns_table WHERE function_name =? LIMIT 1
        """.trimIndent()
        val cursor = db.rawQuery(query, arrayOf("fdc_required_fields_v2"))
        while (cursor.moveToNext()) {
            // The columns text must parse as a JSON array of objects; malformed JSON or a missing
            // name, position or is_checked key makes org.json throw JSONException.
            val columns = cursor.getString(cursor.getColumnIndex2("columns"))
            val jsonArray = JSONArray(columns)

            for (i in 0 until jsonArray.length()) {
                val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                val name = jsonObject.getString("name")

                // Entries with this exact name are skipped and never become field settings.
                if (name == "Common activity code") {
                    continue
                }

                val position = jsonObject.getInt("position")
                val isChecked = jsonObject.getBoolean("is_checked")
                // is_visible is optional and counts as visible when absent, unlike is_checked,
                // which is required.
                val isVisible = if (jsonObject.has("is_visible")) jsonObject.getBoolean("is_visible") else true
                val fieldSetting = FdcFieldSetting(name, position, isChecked, isVisible)
                fieldSettings.add(fieldSetting)
            }
        }
        cursor.close()
        return fieldSettings
    }

    /**
     * Reads every fdc_picture_settings row, unlike getRequiredFields, and turns each JSON entry in
     * each row into one settings object, so several rows add several entries.
     */
    fun getTakePictureSettings(): List<FdcTakePictureSettings> {
        val settings = arrayListOf<FdcTakePictureSettings>()
        val query = """
            SELECT * FROM function_custom_columns_table WHERE function_name=?
        """.trimIndent()
        val cursor = db.rawQuery(query, arrayOf("fdc_picture_settings"))
        while (cursor.moveToNext()) {
            val columns = cursor.getString(cursor.getColumnIndex2("columns"))
            val jsonArray = JSONArray(columns)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                // Both keys are required integers; a missing key makes org.json throw
                // JSONException.
                val requiredTakePicture = jsonObject.getInt("required_take_picture")
                val requiredTakePictureForMarketActivity = jsonObject.getInt("required_take_picture_market_activity")
                val takePictureSettings = FdcTakePictureSettings(requiredTakePicture, requiredTakePictureForMarketActivity)
                settings.add(takePictureSettings)
            }
        }
        cursor.close()
        return settings
    }

    /**
     * Returns activities saved for one branch on one day, found by joining each saved activity to
     * its fdc_saves header.
     */
    fun getSavedMarketActivity(branchCode: String?, date: String): ArrayList<FdcSavedMarketActivity> {
        val marketActivityList = arrayListOf<FdcSavedMarketActivity>()
        // DATE(date_taken) keeps only the date part, so the date argument must be in SQLite's
        // YYYY-MM-DD form to match.
        val query = """
            SELECT * FROM market_activity_saves 
            JOIN fdc_saves ON market_activity_saves.fdc_id = fdc_saves.fdc_id 
            WHERE branch_code =? AND DATE(date_taken) = ?
        """.trimIndent()
        val cursor = db.rawQuery(query, arrayOf(branchCode, date))
        // moveToFirst with do-while reads every row and skips the loop when there are none.
        if (cursor.moveToFirst()) {
            do {
                val marketActivityId = cursor.getInt(cursor.getColumnIndex2("market_activity_id"))
                val marketActivityName = cursor.getString(cursor.getColumnIndex2("market_activity_name"))
                val marketActivity = FdcSavedMarketActivity(marketActivityId, marketActivityName)
                marketActivityList.add(marketActivity)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return marketActivityList
    }
}
