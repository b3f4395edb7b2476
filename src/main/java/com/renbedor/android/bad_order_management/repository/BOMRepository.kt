/*
 * Manages a bad-order (product return) workflow on the app's local SQLite database. It reads
 * product, unit, price, conversion, return-reason and company data, and keeps the user's pending
 * return lines in the staging table bad_order_management_products_temp, one row per product_code
 * and uom pair. getTempTransaction and the setters named getReturnType and getExpiryDate write
 * staged rows, and getAllProducts reads them back into each product's units. getTransaction then
 * saves images, inserts a header row, copies every staged row under the new system_id and empties
 * the staging table. All methods share one writable handle, and every cursor is closed before its
 * method returns.
 */
package com.renbedor.android.bad_order_management.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import com.renbedor.android.bad_order_management.BOMConstants
import com.renbedor.android.bad_order_management.data.BOMProduct
import com.renbedor.android.bad_order_management.data.BOMProductUom
import com.renbedor.android.bad_order_management.data.BOMReturnReason
import com.renbedor.android.bad_order_management.data.CompanyTin
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.TakePicUtils
import com.renbedor.android.widgets.MultipleImageWidget
import java.math.BigDecimal

class BOMRepository(val context: Context) {

    /**
     * One writable handle, taken from the shared RenbedorDatabase instance.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Returns each distinct non-empty company_code from products, which serve as the values for
     * the "Vendor" product filter.
     */
    fun getVendor(): ArrayList<String> {
        val vendor = ArrayList<String>()
        // GROUP BY collapses duplicates, so a code shared by many products appears once; NULL and
        // empty codes are excluded.
        val query =
            "SELECT company_code FROM products WHERE company_code NOT NULL  AND company_code <> ''  GROUP BY company_code"
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            vendor.add(cursor.getString(0))
        }
        cursor.close()
        return vendor
    }

    /**
     * Returns each distinct non-empty brand from products, which serve as the values for the
     * "Brand" product filter.
     */
    fun getBrands(): ArrayList<String> {
        val brand = ArrayList<String>()
        val query =
            "SELECT brand FROM products WHERE brand NOT NULL  AND brand <> ''  GROUP BY brand"
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            brand.add(cursor.getString(0))
        }
        cursor.close()
        return brand
    }

    /**
     * Loads one page of at most 20 products whose columnName contains searchValue, starting at row
     * startingIndex, and fills each with its group, units, staged quantities, staged expiry date
     * and total. Each row runs further queries through getProductGroup, getUom and
     * getSelectedColumn, so a page costs several queries per product.
     */
    fun getAllProducts(
        startingIndex: Int,
        columnName: String = "name",
        searchValue: String = "",
        productFilter: String,
        productFilterParam: String
    ): ArrayList<BOMProduct> {

        val products = ArrayList<BOMProduct>()
        // productFilter only adds a clause when it is exactly "Brand" or "Vendor"; any other value
        // searches all products and leaves productFilterParam unused.
        var filter = ""
        val selectionArgs = ArrayList<String>()
        // The search text is wrapped in % wildcards, so "amo" matches any value containing "amo";
        // an empty searchValue becomes "%%", which matches every non-null value.
        selectionArgs.add("%$searchValue%")
        if (productFilter == "Brand") {
            filter = " AND brand =? "
            selectionArgs.add(productFilterParam)
        } else if (productFilter == "Vendor") {
            filter = " AND company_code =? "
            selectionArgs.add(productFilterParam)
        }

        // columnName, startingIndex and the filter clause are written into the SQL text, while
        // only the search pattern and filter value are bound. columnName must therefore name a
        // column of products. LIMIT 40, 20 returns rows 41 to 60.
        val query =
            "SELECT * FROM products WHERE $columnName LIKE ? $filter LIMIT $startingIndex, 20"
        val cursor = db.rawQuery(query, selectionArgs.toTypedArray())

        if (cursor.moveToFirst()) {
            do {
                val product = BOMProduct()
                product.productName =
                    cursor.getString(cursor.getColumnIndex("name"))
                product.productCode =
                    cursor.getString(cursor.getColumnIndex("item_code"))
                product.barcode =
                    cursor.getString(cursor.getColumnIndex("barcode"))
                product.description =
                    cursor.getString(cursor.getColumnIndex("description"))
                product.brand =
                    cursor.getString(cursor.getColumnIndex("brand"))
                product.principal =
                    cursor.getString(cursor.getColumnIndex("principal"))
                product.productGroup =
                    getProductGroup(cursor.getString(cursor.getColumnIndex("item_code")))
                product.productFamily =
                    cursor.getString(cursor.getColumnIndex("product_family"))
                product.category =
                    cursor.getString(cursor.getColumnIndex("category"))
                product.subCategory =
                    cursor.getString(cursor.getColumnIndex("sub_category"))
                product.variant =
                    cursor.getString(cursor.getColumnIndex("variant"))
                product.size = cursor.getString(cursor.getColumnIndex("size"))
                product.indication =
                    cursor.getString(cursor.getColumnIndex("symptoms"))
                product.productUoms =
                    getUom(cursor.getString(cursor.getColumnIndex("item_code")))
                // The expiry date comes from the staging table rather than products, so it is
                // empty until the product has a staged row.
                product.expiryDate = getSelectedColumn(
                    product.productCode,
                    "expiry_date"
                )
                // The product total sums each unit's amount (staged quantity times price with
                // tax). For example, units with amounts 37.50 and 0 give 37.50. A product with no
                // units totals zero.
                var total = BigDecimal.valueOf(0)

                for (uom in product.productUoms) {
                    total = total.add(uom.amount)
                }
                product.total = total
                products.add(product)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return products
    }

    /**
     * Reads selectedColumn from the staged row of productCode. The loop keeps overwriting, so with
     * several staged units the value of the last row returned wins. With no staged row it returns
     * "".
     */
    private fun getSelectedColumn(productCode: String?, selectedColumn: String): String {
        var selectedCol = ""
        val query =
            " SELECT $selectedColumn FROM bad_order_management_products_temp " +
                    "WHERE product_code =? "

        val cursor = db.rawQuery(query, arrayOf(productCode))
        if (cursor.moveToFirst()) {
            do {
                selectedCol = cursor.getString(0)
            } while (cursor.moveToNext())
        }

        cursor.close()
        return selectedCol
    }

    /**
     * Lists every unit of measure of a product with its prices and conversion. The LEFT JOIN adds
     * the matching staged row, if any, so a unit that is not staged still appears. Rows are
     * ordered by tag, highest first.
     */
    private fun getUom(productCode: String): ArrayList<BOMProductUom> {
        val productUoms = ArrayList<BOMProductUom>()
        val query =
            " SELECT * FROM product_uoms " +
                    "LEFT JOIN bad_order_management_products_temp ON " +
                    "product_code = item_code And " +
                    "uom = unit_of_measure " +
                    "WHERE item_code = ? " +
                    " ORDER BY tag DESC"
        val selectionArgs = arrayOf(productCode)

        val cursor = db.rawQuery(query, selectionArgs)
        if (cursor.moveToFirst()) {
            do {
                // The conversion is looked up per unit, adding one more query for each row.
                val conversion = getConversion(
                    db,
                    productCode,
                    cursor.getString(cursor.getColumnIndex("unit_of_measure"))
                )

                val productUom = BOMProductUom()
                productUom.productCode = productCode
                productUom.name =
                    cursor.getString(cursor.getColumnIndex("unit_of_measure"))
                productUom.listPrice = BigDecimal.valueOf(
                    cursor.getDouble(
                        cursor.getColumnIndex("list_price_with_tax")
                    )
                )
                productUom.listPriceWOTax = BigDecimal.valueOf(
                    cursor.getDouble(
                        cursor.getColumnIndex("list_price_without_tax")
                    )
                )
                productUom.conversionTo = conversion.first
                productUom.conversionFactor = conversion.second
                // For an unstaged unit the joined quantity is NULL, which Android's getLong reads
                // as 0, so the amount is 0.
                productUom.quantity = BigDecimal.valueOf(
                    cursor.getLong(
                        cursor.getColumnIndex("quantity")
                    )
                )
                // The amount uses the price with tax. For example, quantity 3 at 12.50 gives
                // 37.50.
                productUom.amount = productUom.quantity.multiply(productUom.listPrice)
                productUom.returnType = cursor.getString(cursor.getColumnIndex("return_type"))
                productUom.lotNot = cursor.getString(cursor.getColumnIndex("lot_no"))
                productUom.invoiceNum = cursor.getString(cursor.getColumnIndex("invoice_number"))

                productUoms.add(productUom)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return productUoms
    }

    /**
     * Finds what one unit converts to for an item, as (target unit, factor). Only the first
     * matching row is used. With no match it returns ("", 0).
     */
    private fun getConversion(
        db: SQLiteDatabase,
        itemCode: String?,
        unitOfMeasure: String?
    ): Pair<String, BigDecimal> {
        var conversion = Pair("", BigDecimal.ZERO)

        val query =
            "SELECT uom_to,value FROM uom_conversions " +
                    "WHERE TRIM(product_code) = ? " +
                    " AND TRIM(uom_from) = ? "
        val selectionArgs = arrayOf(itemCode, unitOfMeasure)

        val cursor = db.rawQuery(query, selectionArgs)
        if (cursor.moveToFirst()) {
            conversion = Pair(cursor.getString(0), BigDecimal(cursor.getDouble(1)))
        }
        cursor.close()
        return conversion
    }


    /**
     * Returns the name of the first product group linked to itemCode through pg_products, or ""
     * when no link exists.
     */
    private fun getProductGroup(itemCode: String?): String {
        var pg = ""
        val query =
            "SELECT * FROM product_groups a " +
                    " LEFT JOIN pg_products b " +
                    " ON a.online_id = b.product_group_id " +
                    "WHERE item_code = ? " +
                    " LIMIT 1"
        val selectionArgs = arrayOf(itemCode)
        val cursor = db.rawQuery(query, selectionArgs)
        if (cursor.moveToFirst()) {
            pg = cursor.getString(cursor.getColumnIndex("name"))
        }
        cursor.close()
        return pg
    }

    /**
     * Counts all products matching the same search and filter that getAllProducts pages through,
     * without the LIMIT, so a caller can tell how many pages exist. For example, 45 matches span
     * pages starting at 0, 20 and 40.
     */
    fun getCount(
        columnName: String = "name",
        searchValue: String = "",
        productFilter: String,
        productFilterParam: String
    ): Int {
        var count = 0
        val selectionArgs = arrayListOf<String>()
        selectionArgs.add("%$searchValue%")
        var filter = ""
        if (productFilter == "Brand") {
            filter = " AND brand =? "
            selectionArgs.add(productFilterParam)
        } else if (productFilter == "Vendor") {
            filter = " AND company_code =? "
            selectionArgs.add(productFilterParam)
        }
        val query = "SELECT COUNT(*) FROM products WHERE $columnName LIKE ? $filter"
        val cursor = db.rawQuery(query, selectionArgs.toTypedArray())
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0)
        }
        cursor.close()
        return count
    }

    /**
     * Writes uom.returnType onto the staged row with the same product code and unit. Despite the
     * name it returns nothing. It changes nothing if that row is not staged.
     */
    fun getReturnType(uom: BOMProductUom) {
        val selectionArgs = arrayOf(uom.productCode, uom.name)
        val cv = ContentValues().apply {
            put("return_type",uom.returnType)
        }
        db.update("bad_order_management_products_temp",cv,"product_code =?  AND uom =? ", selectionArgs)
    }

    /**
     * Submits the staged return as one transaction and returns whether the header row was
     * inserted.
     */
    fun getTransaction(
        visit: Visit?,
        txtSporNumber: String,
        txtRtvRsDocument: String,
        multipleImageContainer: MultipleImageWidget,
        companyTin: CompanyTin?,
        signature: Boolean,
        fullName: String,
        pickupDate:String,
        signFilename:String,
        signImage: Bitmap?
    ): Boolean {
        // The company_id preference seeds the generated system id. When it is missing, the literal
        // "error" is passed instead.
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val deviceID = prefs.getString("company_id", "error")
        val autoGeneratedID = BOMConstants.autoGeneratedSystemId(deviceID)
        // Totals must be read before the header insert, because a successful insert leads to the
        // staging table being cleared.
        val amount = getGrandTotalWithWithoutTax()
        // Images and the signature are written before the header insert, so they are kept even
        // when the insert fails and false is returned.
        multipleImageContainer.saveImage(
            autoGeneratedID,
            ".bad_order_management_picture",
            0,
            "bad_order_management_images"
        )

        // The signature file and its image row share the name "sign_" plus the system id. Only a
        // non-null bitmap is saved, independent of the signature flag stored below.
        if (signImage != null) {
            TakePicUtils.saveBitmap(".bad_order_management_picture","sign_$autoGeneratedID",signImage)
            saveImageSignature(autoGeneratedID, "sign_$autoGeneratedID", "bad_order_management_images")
        }


        val cv = ContentValues().apply {
            put("system_id", autoGeneratedID)
            put("visit_id", visit?.id)
            put("account_name", visit?.accountName)
            put("fullname", fullName)
            put("account_code", visit?.accountCode)
            put("branch_name", visit?.branchName)
            put("branch_code", visit?.branchCode)
            put("spor_number", txtSporNumber)
            put("document_number", txtRtvRsDocument)
            // transaction_date is taken when the header is built, while pickup_date is stored
            // exactly as passed in.
            put("transaction_date", DateTimeUtils.getDateTime())
            put("pickup_date", pickupDate)
            put("grand_total_with_tax", amount.first.toDouble())
            put("grand_total_without_tax", amount.second.toDouble())
            put("image_count", multipleImageContainer.size())
            put("signature", signature)
            put("company_name", companyTin?.companyName)
            put("tin_no", companyTin?.tin)
        }

        // SQLiteDatabase.insert returns -1 on failure. Only then are the staged lines left in
        // place, so the user can retry without losing them.
        val isTransactionSuccess = db.insert("bad_order_management_informations",null,cv).toInt()
        if (isTransactionSuccess != -1){
            getBadProducts(autoGeneratedID)
            return true
        }else{
            return false
        }
    }


    private fun getBadProducts(autoGeneratedID: String) {
        val query = " SELECT * FROM bad_order_management_products_temp"
        val cursor = db.rawQuery(query,null)
        while (cursor.moveToNext()){
            val cv = ContentValues().apply {
                put("system_id",autoGeneratedID)
                put("product_code",cursor.getString(cursor.getColumnIndex("product_code")))
                put("product_name",cursor.getString(cursor.getColumnIndex("product_name")))
                put("uom",cursor.getString(cursor.getColumnIndex("uom")))
                put("brand",cursor.getString(cursor.getColumnIndex("brand")))
                put("quantity",cursor.getString(cursor.getColumnIndex("quantity")))
                put("price_without_tax",cursor.getDouble(cursor.getColumnIndex("price_without_tax")))
                put("price_with_tax",cursor.getDouble(cursor.getColumnIndex("price_with_tax")))
                put("sub_total_without_tax",cursor.getDouble(cursor.getColumnIndex("sub_total_without_tax")))
                put("sub_total_with_tax",cursor.getDouble(cursor.getColumnIndex("sub_total_with_tax")))
                put("return_type",cursor.getString(cursor.getColumnIndex("return_type")))
                put("expiry_date",cursor.getString(cursor.getColumnIndex("expiry_date")))
                put("lot_no",cursor.getString(cursor.getColumnIndex("lot_no")))
                put("invoice_number",cursor.getString(cursor.getColumnIndex("invoice_number")))
            }
            db.insert("bad_order_management_products",null,cv)
        }
        cursor.close()
        // Clearing comes after the cursor is closed and every row has been copied. Clearing
        // earlier would lose the lines.
        clearBadTempTransaction()
    }

    /**
     * Syncs each unit of a product with the staging table, keyed by product_code and uom. A
     * nonzero quantity updates an existing row or inserts a new one, and zero deletes it. For
     * example, changing a staged quantity from 2 to 0 removes that row.
     */
    fun getTempTransaction(product: BOMProduct) {
        for (uom in product.productUoms) {
            // A zero-quantity unit is skipped unless it is already staged, in which case its
            // staged row is removed below.
            if (uom.quantity.signum() != 0 || isTempOrderExist(uom)) {
                val cv = ContentValues()
                val productName = getProductName(uom.productCode)
                val productCode = uom.productCode
                val uomName = uom.name
                val brand = product.brand
                val priceWithTax = uom.listPrice.toString()
                val priceWithoutTax = uom.listPriceWOTax.toString()
                val quantity = uom.quantity.toString()

                // Subtotals are price times quantity for each unit. For example, 12.50 with tax
                // times 3 gives 37.50.
                val subTotalWithTax = uom.listPrice.multiply(uom.quantity).toString()
                val subTotalWithoutTax = uom.listPriceWOTax.multiply(uom.quantity).toString()

                val returnType = uom.returnType
                val expiryDate = product.expiryDate
                val selectedLotNum = uom.lotNot
                val invoiceNum = uom.invoiceNum

                val selectionArgs = arrayOf(uom.productCode, uom.name)
                if (uom.quantity.signum() == 0) {
                    db.delete(
                        "bad_order_management_products_temp",
                        "product_code =?  " +
                                "AND uom =? ",
                        selectionArgs
                    )
                } else {
                    // An update keeps name, code, unit and brand from the first insert and
                    // rewrites only the quantity, prices, subtotals and the return, expiry, lot
                    // and invoice details.
                    if (isTempOrderExist(uom)) {
                        cv.apply {
                            put("quantity", quantity)
                            put("price_without_tax", priceWithoutTax)
                            put("price_with_tax", priceWithTax)
                            put("sub_total_without_tax", subTotalWithoutTax)
                            put("sub_total_with_tax", subTotalWithTax)
                            put("return_type", returnType)
                            put("expiry_date", expiryDate)
                            put("lot_no", selectedLotNum)
                            put("invoice_number", invoiceNum)
                        }
                        db.update(
                            "bad_order_management_products_temp",
                            cv,
                            "product_code =?  " +
                                    "AND uom =? ",
                            selectionArgs
                        )
                    } else {
                        cv.apply {
                            put("quantity", quantity)
                            put("price_without_tax", priceWithoutTax)
                            put("price_with_tax", priceWithTax)
                            put("sub_total_without_tax", subTotalWithoutTax)
                            put("sub_total_with_tax", subTotalWithTax)
                            put("return_type", returnType)
                            put("expiry_date", expiryDate)
                            put("product_name", productName)
                            put("product_code", productCode)
                            put("uom", uomName)
                            put("brand", brand)
                            put("lot_no",selectedLotNum)
                            put("invoice_number",invoiceNum)
                        }
                        db.insert("bad_order_management_products_temp", null, cv)
                    }
                }
            }
        }
    }

    /**
     * Copies the product's expiry date onto every staged unit row of that product. This is the
     * same single date that getAllProducts reads back.
     */
    fun getExpiryDate(product: BOMProduct) {
            val selectionArgs = arrayOf(product.productCode)
            val cv = ContentValues().apply {
                put("expiry_date", product.expiryDate)
            }
        db.update("bad_order_management_products_temp",cv,"product_code =? ",selectionArgs)
    }

    /**
     * True when at least one staged row has this unit's product code and unit name.
     */
    private fun isTempOrderExist(uom: BOMProductUom): Boolean {
        val selectionArgs = arrayOf(uom.productCode, uom.name)
        return DatabaseUtils.queryNumEntries(
            db,
            "bad_order_management_products_temp",
            "product_code =?  AND uom =? ",
            selectionArgs
        ) > 0
    }

    /**
     * Returns the product's name from products, the last one if several rows share the item code,
     * or "" when none match.
     */
    private fun getProductName(code: String?): String {
        var productName = ""
        val query = " SELECT name FROM products WHERE item_code =? "
        val selectionArg = arrayOf(code)
        val cursor = db.rawQuery(query, selectionArg)
        if (cursor.moveToFirst()) {
            do {
                productName = cursor.getString(0)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return productName
    }


    /**
     * True when any staged line exists, whichever product it belongs to.
     */
    fun checkIfHasTransaction(): Boolean {
        return DatabaseUtils.queryNumEntries(
            db,
            "bad_order_management_products_temp"
        ) > 0
    }

    /**
     * Deletes every staged row. getBadProducts calls it after copying, and callers may also call
     * it to discard an unsubmitted return.
     */
    fun clearBadTempTransaction() {
        db.delete("bad_order_management_products_temp", null, null)
    }

    /**
     * Returns the distinct values of columnName that contain text, under the same Brand/Vendor
     * filter as getAllProducts, for use as search suggestions.
     */
    fun getSearchQuery(
        columnName: String,
        productFilter: String,
        productFilterParam: String,
        text: String
    ): Array<String?> {
        var filter = ""
        val selectionArgs = ArrayList<String>()
        selectionArgs.add("%$text%")
        if (productFilter == "Brand") {
            filter = " AND brand =? "
            selectionArgs.add(productFilterParam)
        } else if (productFilter == "Vendor") {
            filter = " AND company_code =? "
            selectionArgs.add(productFilterParam)
        }

        val query =
            "SELECT $columnName FROM products WHERE $columnName LIKE ? $filter GROUP BY $columnName"
        val cursor = db.rawQuery(query, selectionArgs.toTypedArray())
        // The array is sized from cursor.count before reading, so each distinct value gets exactly
        // one slot and an empty result gives an empty array.
        val data = Array<String?>(cursor.count) { null }
        if (cursor.moveToFirst()) {
            var index = 0
            do {
                data[index] = cursor.getString(0)
                index += 1
            } while (cursor.moveToNext())
        }
        cursor.close()
        return data
    }

    /**
     * Sums the staged subtotals as (with tax, without tax). An aggregate query always returns one
     * row.
     */
    fun getGrandTotalWithWithoutTax(): Pair<BigDecimal, BigDecimal> {
        var amount = Pair<BigDecimal, BigDecimal>(BigDecimal.ZERO, BigDecimal.ZERO)
        var grandTotalWithTax: BigDecimal = BigDecimal.ZERO
        var grandTotalWithoutTax: BigDecimal = BigDecimal.ZERO
        val query =
            " SELECT SUM(sub_total_with_tax) , " +
                    " SUM (sub_total_without_tax )  " +
                    "FROM bad_order_management_products_temp"
        val cursor = db.rawQuery(query, null)
        // With no staged rows SUM yields NULL, which getDouble reads as 0, so both totals are
        // zero. Values pass through double, so BigDecimal scale is not preserved.
        while (cursor.moveToNext()) {
            grandTotalWithTax = BigDecimal.valueOf(cursor.getDouble(0))
            grandTotalWithoutTax = BigDecimal.valueOf(cursor.getDouble(1))
            amount = Pair(grandTotalWithTax, grandTotalWithoutTax)
        }
        cursor.close()
        return amount
    }

    /**
     * Lists the return reasons assigned to an account and branch, one per distinct reason text,
     * and attaches any brand or principal condition to each.
     */
    fun getAllReturnReason(accountCode: String?, branchCode: String?): ArrayList<BOMReturnReason> {
        val reasons = ArrayList<BOMReturnReason>()
        // a.online_id is selected first so column 0 is the reason's own id, even though the joined
        // tables also carry return_reason_id and other columns.
        val query = "SELECT a.online_id, * FROM return_reason as a " +
                " LEFT JOIN return_reason_condition as b " +
                " ON a.online_id = b.return_reason_id LEFT JOIN " +
                "return_reason_assigned_per_account as c " +
                " ON a.online_id = c.return_reason_id " +
                "WHERE account_code = ?  AND branch_code = ?  GROUP BY a.reasons"
        val cursor =
            db.rawQuery(
                query,
                arrayOf(
                    accountCode,
                    branchCode
                )
            )

        if (cursor.moveToFirst()) {
            do {
                val reason = BOMReturnReason()
                reason.reasonId = cursor.getString(0)
                reason.reason =
                    cursor.getString(cursor.getColumnIndex("reasons"))
                reason.conditionDuration =
                    cursor.getString(cursor.getColumnIndex("condition_duration"))
                reason.conditionAmount =
                    cursor.getString(cursor.getColumnIndex("condition_amount"))
                // 0 = no condition, 1 = brand condition, 2 = principal condition
                reason.conditionType = 0
                reason.conditionCondition = ""

                // Only the first brand-condition row of a reason is used.
                val brandCursor = getBrandConditionType(reason.reasonId)
                if (brandCursor.moveToFirst()) {
                    reason.conditionCondition =
                        reason.conditionCondition + brandCursor.getString(brandCursor.getColumnIndex(
                            "brand"))
                    reason.conditionType = 1
                }
                brandCursor.close()

                // When both condition tables match, the principal is appended after the brand and
                // the type ends as 2. For example, brand "X" and principal "Y" give "XY" with type
                // 2.
                val principalCursor = getPrincipalConditionType(reason.reasonId)
                if (principalCursor.moveToFirst()) {
                    reason.conditionCondition =
                        reason.conditionCondition + principalCursor.getString(principalCursor.getColumnIndex("principal"))
                    reason.conditionType = 2
                }
                // The brand and principal cursors are closed inside the loop so that no cursor
                // stays open across reasons.
                principalCursor.close()
                reasons.add(reason)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return reasons
    }

    /**
     * Returns an open cursor over the brand conditions of a reason, which the caller must close.
     */
    private fun getBrandConditionType(reasonId: String?): Cursor {
        val query = "SELECT * FROM return_reason_brand_condition " +
                "WHERE return_reason_id = ? "
        val selectionArgs = arrayOf(reasonId)
        return db.rawQuery(query, selectionArgs)
    }

    /**
     * Returns an open cursor over the principal conditions of a reason, which the caller must
     * close.
     */
    private fun getPrincipalConditionType(reasonId: String?): Cursor {
        val query = "SELECT * FROM return_reason_principal_condition " +
                "WHERE return_reason_id = ? "
        val selectionArgs = arrayOf(reasonId)
        return db.rawQuery(query, selectionArgs)
    }


    /**
     * Reads every company name and TIN pair from list_of_companies, in query order.
     */
    fun getCompanyTinList(): java.util.ArrayList<CompanyTin> {
        val listOfCompanyTin = ArrayList<CompanyTin>()
        val query = "SELECT * FROM list_of_companies"
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val productTin = CompanyTin()
            productTin.companyName = cursor.getString(cursor.getColumnIndex2("company_name"))
            productTin.tin = cursor.getString(cursor.getColumnIndex2("tin_no"))
            listOfCompanyTin.add(productTin)
        }
        cursor.close()
        return listOfCompanyTin
    }

    /**
     * Records an image file name against a system id in table, which is how the signature file is
     * tied to its transaction.
     */
    private fun saveImageSignature(id: String, image: String, table: String) {
        val db = RenbedorDatabase.getInstance(context).writableDatabase
        val cv = ContentValues()
        cv.clear()
        cv.put("system_id", id)
        cv.put("image_name", image)
        db.insert(table, null, cv)
    }
}
