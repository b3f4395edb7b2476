/*
 * Keeps an order cart in two temp tables, booking_account_order_items_temp and upsell_temp, and
 * turns it into either a booking order or a van order. saveToTemp fills the cart one product and
 * unit at a time, and the summary queries read it. saveBaofTransaction writes a header row to
 * booking_account_order_informations, saves image files, and copies the cart's positive-order rows
 * into booking_account_order_items. saveVaofTransaction writes a van_account_transactions header
 * and item rows, and deducts stock from warehouse_products. Both save paths work inside one SQLite
 * transaction and clear the temp tables with deleteTemp before endTransaction. User id, username,
 * company and warehouse come from the "renbedor" preferences, read once when the object is built.
 */
package com.renbedor.android.upsell.repository

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import com.renbedor.android.R
import com.renbedor.android.activities.repository.VaofFinalizeRepository
import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.baof_new_layout.repository.BaofFinalizeRepository
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.upsell.model.ProductItem
import com.renbedor.android.upsell.model.VaofFinalizeObject
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.TakePicUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject

class UpsellSavingRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: SQLiteDatabase
) {
    private val limitSalesFormNumber: Boolean =
        GeneralSettingsTable.getSettings(
            context, "limit_sales_form_number", false
        )
    private val pref: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Missing preferences fall back to "error" for the username and -1 for the user id. These
     * values then appear in stored rows, PO numbers and generated ids.
     */
    private var userName: String? = pref.getString("username", "error")
    private val userId: Int = pref.getInt("user_id", -1)
    private val companyId: String? = pref.getString("company_id", "")
    private val warehouseCode: String? = pref.getString("warehouse_code", "")

    /**
     * Supplies the booking PO configuration, the booking account count and the recording of image
     * file names.
     */
    private val baofRepository = BaofFinalizeRepository(context)

    // Customer contact detail: tab_user_email

    fun generatePurchaseOrderNumber(): Pair<Int, String?> {
        // Returns the stored automation mode together with the PO string, so callers can tell
        // which rule produced it. Mode 1 counts today's booking headers and adds one. For example,
        // user 12 with 4 orders today gets "12-<date>-005". Mode 2 uses the booking account count,
        // but only when purchaseOrderEnable is true. Any other mode, and mode 2 when disabled,
        // gives an empty string.
        val purchaseOrderNumberAutoConfig =
            pref.getInt("purchase_order_number_automation_v2", 0)
        // Evaluated on every call, even when the mode is not 2.
        val availableConfigPairByVisitNumber =
            baofRepository.purchaseOrderEnable()

        return when (purchaseOrderNumberAutoConfig) {
            1 -> {
                // USERID-CURRENTDATE-TRANSACTION_SEQUENCE
                val transactionCount: Int = getTotalTransactionCreatedInCurrentDay()
                // Pads to at least three digits using the default locale, so a count of 1000 stays
                // four digits.
                val poNumber = String.format("%03d", transactionCount + 1)

                val poNumberString = "${userId}-${DateTimeUtils.getDateNoSpaceFormat()}-$poNumber"
                Pair(purchaseOrderNumberAutoConfig, poNumberString)
            }

            2 -> {
                // bookingAccountCountQuery
                if (availableConfigPairByVisitNumber) {
                    val bookingAccountNumber = baofRepository.bookingAccountCount()
                    Pair(purchaseOrderNumberAutoConfig, bookingAccountNumber)
                } else {
                    Pair(purchaseOrderNumberAutoConfig, "")
                }
            }
            else -> {
                Pair(purchaseOrderNumberAutoConfig, "")
            }
        }
    }

    /**
     * Writes 1 under the flag key before reading it back. Because apply() updates the in-memory
     * preferences at once, the check below reads that 1.
     */
    fun generateVaofPoNumber(): String {
        val editor = pref.edit()
        editor.putInt("vaof_purchase_order_number_automation",1)
            editor.apply()

        return if (pref.getInt("vaof_purchase_order_number_automation",0) == 1) {
            val vaofFinalize = VaofFinalizeRepository(database)
            // Unlike mode 1 in generatePurchaseOrderNumber, no one is added here. A total of 7
            // gives sequence "007".
            val totalTransaction: Int = vaofFinalize.getTotalTransaction()
            val userId = userId.toString()
            // Strips dashes from the date returned by getDate so the date part has no separators.
            val currentDate = DateTimeUtils.getDate().replace("-", "")
            val sequence = String.format(Locale.getDefault(), "%03d", totalTransaction)
            // The user id, date and sequence fill the three arguments of the po_number_format
            // string resource.
            context.getString(R.string.po_number_format, userId, currentDate, sequence)
        } else {
            ""
        }
    }

    /**
     * Steps run in order: generate the id, save the images, insert the header, copy the items,
     * mark success, clear the cart. A false result or exception at any step skips
     * setTransactionSuccessful, so endTransaction rolls back the database writes and the method
     * returns false. Image files already written to storage are outside the database transaction
     * and stay in place.
     */
    fun saveBaofTransaction(
        baofFinalizeObject: BaofFinalizeObject,
        images: List<Bitmap>
    ): Boolean {
        return try {
            database.beginTransaction()

            // This one id links everything: image file names, the header's system_id and
            // image_filename, and each copied item's system_id.
            val autoGeneratedId = autoGeneratedSystemId()

            if (!saveImages(images, autoGeneratedId)) {
                throw Exception("Failed to save images")
            }
            // Save transaction to DB
            saveBookingTransaction(autoGeneratedId, baofFinalizeObject)
            if (!saveBookingItems(autoGeneratedId, companyId)) {
                throw Exception("Failed to save booking items")
            }
            // Marked successful only after the header and item inserts both succeed. The cart is
            // cleared after this, but only on the success path.
            database.setTransactionSuccessful()
            // Clear temp data
            deleteTemp()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            // Guarded because the finally block also runs when beginTransaction itself failed.
            if (database.inTransaction()) {
                database.endTransaction()
            }
        }
    }

    /**
     * Names files "<id>_0", "<id>_1" and so on in list order, and records each name after its file
     * saves. It stops at the first failed save, keeping files already written. An empty list
     * returns true.
     */
    private fun saveImages(images: List<Bitmap>, autoGeneratedId: String): Boolean {

        images.forEachIndexed { index, bitmap ->
            val filename = "${autoGeneratedId}_$index"

            val saved = TakePicUtils.save(".baof_images", filename, bitmap)
            if (!saved) return false

            baofRepository.saveImageFileName(
                autoGeneratedId,
                filename
            )
        }

        return true
    }

    private fun saveBookingTransaction(
        autoGeneratedId: String,
        baofFinalizeObject: BaofFinalizeObject
    ) {
        // One more than the number of headers already stored today. With 2 rows today this gives
        // 3, written to both transaction_total and transaction_sequence.
        val transactionTotal = getTotalTransactionCreatedInCurrentDay() + 1

        val cv = ContentValues().apply {
            put(
                "transaction_total",
                transactionTotal
            )
            put(
                "transaction_sequence",
                transactionTotal
            )
            put(
                "system_id",
                autoGeneratedId
            )
            // When visit is null, this column and the other visit-derived columns are stored as
            // null.
            put(
                "visit_number",
                baofFinalizeObject.visit?.id
            )
            put(
                "field_user_id",
                userId
            )
            put(
                "field_username",
                userName
            )
            put(
                "sub_w_tax_total",
                baofFinalizeObject.grandTotalWithTax
            )
            put(
                "sub_w_out_tax_total",
                baofFinalizeObject.grandTotalWithoutTax
            )
            put(
                "client_account_id",
                baofFinalizeObject.visit?.accountId
            )
            put(
                "client_account_code",
                baofFinalizeObject.visit?.accountCode
            )
            put(
                "client_account_name",
                baofFinalizeObject.visit?.accountName
            )
            put(
                "branch_id",
                baofFinalizeObject.visit?.branchId
            )
            put(
                "branch_code",
                baofFinalizeObject.visit?.branchCode
            )
            put(
                "branch_name",
                baofFinalizeObject.visit?.branchName
            )
            put(
                "tab_user_name",
                baofFinalizeObject.customerName
            )
            put(
                "tab_user_email",
                baofFinalizeObject.customerContactDetail
            )
            put(
                "po_number",
                baofFinalizeObject.poNumber
            )
            put(
                "timestamp",
                DateTimeUtils.getDateTime()
            )
            put(
                "delivery_date",
                baofFinalizeObject.requestDeliveryDate
            )
            put(
                "company_id",
                companyId
            )
            put("upload_stat", 0)
            put(
                "notes",
                baofFinalizeObject.notes
            )
            put(
                "ship_location",
                baofFinalizeObject.location
            )
            put(
                "po_cancel_date",
                baofFinalizeObject.cancelDate
            )
            put(
                "count_sheet_number",
                baofFinalizeObject.countSheetNumber
            )
            put(
                "print_for_delivery",
                if (baofFinalizeObject.isPrintForDelivery) 1 else 0
            )
            put(
                "warehouse_code",
                baofFinalizeObject.warehouseCode
            )
            put(
                "has_image",
                baofFinalizeObject.imageSize
            )
            // Stores the system id, which is also the prefix of every image file name from
            // saveImages.
            put("image_filename", autoGeneratedId)
            put("address", "")
        }

        val insertId = database.insert(
            "booking_account_order_informations",
            null,
            cv
        )

        // insert returns -1 on failure. The exception sends saveBaofTransaction into its rollback
        // path.
        if (insertId == -1L) {
            throw Exception("Failed to insert booking transaction")
        }
    }

    /**
     * Copies every temp row with no_of_order above zero in one INSERT ... SELECT, binding the
     * system id and company id. It renames price_w_tax and total_w_tax to w_tax and sub_w_tax (and
     * the same for the without-tax columns) and stores NULL for product_id and suggested_order.
     * Copying zero rows still counts as success. An SQLException becomes false, and the caller
     * turns that into a rollback.
     */
    private fun saveBookingItems(autoGeneratedId: String, companyId: String?): Boolean {
        return try {
            val query = """
            INSERT INTO booking_account_order_items (
                system_id,
                product_id,
                product_name,
                item_code,
                unit,
                w_tax,
                w_out_tax,
                no_of_order,
                suggested_order,
                trade_inventory,
                stock_availability,
                stock_weight,
                product_group_online_id,
                sub_w_tax,
                sub_w_out_tax,
                inserted_datetime,
                company_id,
                product_note,
                conversion_value,
                promo_authorization_number
            )
            SELECT
                ?,
                NULL,
                product_name,
                item_code,
                unit,
                price_w_tax,
                price_w_out_tax,
                no_of_order,
                NULL,
                trade_inventory,
                stock_availability,
                stock_weight,
                product_group_online_id,
                total_w_tax,
                total_w_out_tax,
                inserted_datetime,
                ?,
                product_note,
                conversion_value,
                promo_authorization_number
            FROM booking_account_order_items_temp
            WHERE no_of_order > 0
        """.trimIndent()

            // Arguments bind in order to the two "?" placeholders: the system id first, then the
            // company id.
            database.execSQL(query, arrayOf<Any?>(autoGeneratedId, companyId))
            true
        } catch (e: SQLException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Counts headers whose timestamp date part equals today's date from getDate. A match needs
     * getDate to produce the same yyyy-mm-dd form that strftime outputs. A timestamp SQLite cannot
     * parse gives NULL and is not counted.
     */
    fun getTotalTransactionCreatedInCurrentDay(): Int {
        val query = """
        SELECT COUNT(*) 
        FROM booking_account_order_informations
        WHERE strftime('%Y-%m-%d', timestamp) = ?
    """.trimIndent()
        val cursor = database.rawQuery(query, arrayOf(DateTimeUtils.getDate()))

        // COUNT(*) always returns exactly one row, so moveToFirst succeeds even when the table is
        // empty.
        cursor.moveToFirst()
        val count = cursor.getInt(0)
        cursor.close()

        return count
    }

    fun autoGeneratedSystemId(): String {
        // The short form is the timestamp without seconds plus the user id. The default form is
        // "B", a millisecond timestamp, the user id and the company id.
        if (limitSalesFormNumber) {
            return "${DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormatNoSecond()}$userId"
        }
        return "B${DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()}$userId$companyId"
    }

    fun saveToTemp(currentProduct: ProductItem, currentUomIndex: Int): Boolean {
        // Rejects an out-of-range unit index before any database access.
        if (currentUomIndex < 0 || currentUomIndex >= currentProduct.uoms.size) {
            return false
        }
        val unitOfMeasure = currentProduct.uoms[currentUomIndex]
        val items = arrayOf(currentProduct.productCode, unitOfMeasure.uom)
        try {
            // Zero or negative quantities remove the product-unit pair from both temp tables. The
            // result is true only if both tables had a matching row, so removing an item not in
            // the cart returns false.
            if (unitOfMeasure.order <= 0.0) {
                val deleteBooking = database.delete(
                    "booking_account_order_items_temp",
                    "item_code = ? AND " +
                            "unit = ?",
                    items
                )
                val deleteUpsell = database.delete(
                    "upsell_temp",
                    "product_code = ? AND " +
                            "uom = ?",
                    items
                )
                return deleteBooking > 0 && deleteUpsell > 0
            }

            // The totals are quantity times unit price. For example, 3 units at 12.5 gives 37.5.
            // product_id is fixed at 0 and trade_inventory at -1.
            val bookingCv = ContentValues().apply {
                put("product_id", 0)
                put(
                    "product_name",
                    currentProduct.productName
                )
                put(
                    "item_code",
                    currentProduct.productCode
                )
                put("unit", unitOfMeasure.uom)
                put(
                    "price_w_tax",
                    unitOfMeasure.listPriceWithTax
                )
                put(
                    "price_w_out_tax",
                    unitOfMeasure.listPriceWithoutTax
                )
                put(
                    "no_of_order",
                    unitOfMeasure.order
                )
                put("trade_inventory", -1)
                put(
                    "product_group_online_id",
                    currentProduct.productGroupId
                )
                put(
                    "total_w_tax",
                    unitOfMeasure.order * unitOfMeasure.listPriceWithTax
                )
                put(
                    "total_w_out_tax",
                    unitOfMeasure.order * unitOfMeasure.listPriceWithoutTax
                )
                put(
                    "inserted_datetime",
                    DateTimeUtils.getDateTime()
                )
                put(
                    "conversion_value",
                    unitOfMeasure.conversionValue
                )
                put(
                    "promo_authorization_number",
                    ""
                )
            }

            // Upserts by checking for an existing row with the same item code and unit, then
            // updating it or inserting a new one. The two tables are written separately without a
            // transaction, so one may change while the other fails.
            val cursor1: Cursor = database.query(
                "booking_account_order_items_temp",
                arrayOf("product_name"),
                "item_code = ? AND " +
                        "unit = ?",
                items, null, null, null
            )
            val update1 = if (cursor1.moveToFirst()) {
                database.update(
                    "booking_account_order_items_temp",
                    bookingCv,
                    "item_code = ? AND " +
                            "unit = ?",
                    items
                ) > 0
            } else {
                database.insert(
                    "booking_account_order_items_temp",
                    null, bookingCv
                ) != -1L
            }

            val cursor2: Cursor = database.query(
                "upsell_temp",
                arrayOf("product_code"),
                "product_code = ? AND " +
                        "uom = ?",
                items, null, null, null
            )
            // upsell_temp keeps the quantity, unit and activity type, keyed by product code and
            // unit, alongside the booking cart row.
            val upsellCv = ContentValues().apply {
                put("product_code", currentProduct.productCode)
                put("order_quantity", unitOfMeasure.order)
                put("uom", unitOfMeasure.uom)
                put("activity_type", currentProduct.activityType)
            }

            val update2 = if (cursor2.moveToFirst()) {
                database.update(
                    "upsell_temp",
                    upsellCv,
                    "product_code = ? AND " +
                            "uom = ?",
                    items
                ) > 0
            } else {
                database.insert(
                    "upsell_temp",
                    null,
                    upsellCv
                ) != -1L
            }

            cursor1.close()
            cursor2.close()
            // True only if both the booking temp write and the upsell temp write succeeded.
            return update1 && update2
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception, which has already been printed.
        return false
    }

    fun orderTempCount(): Int {
        // Counts distinct item codes, so one product ordered in two units counts once.
        val query = "SELECT COUNT(DISTINCT item_code) " +
                "FROM booking_account_order_items_temp"
        database.rawQuery(query, null).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
    }

    fun hasOrderTemp(): Boolean {
        // getInt truncates the sum, so a cart whose quantities add up to 0.5 reports false.
        val query = """SELECT SUM(no_of_order)
                       FROM booking_account_order_items_temp"""
        database.rawQuery(query, null).use { cursor ->
            return cursor.moveToFirst() && cursor.getInt(0) > 0
        }
    }

    fun grandTotalTaxTemp(): Double {
        // Sums the stored per-row totals, which saveToTemp computed as quantity times price
        // including tax.
        val query = """SELECT SUM(total_w_tax)
                       FROM booking_account_order_items_temp"""
        database.rawQuery(query, null).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getDouble(0) else 0.0
        }
    }

    fun grandTotalTemp(): Double {
        // The same as grandTotalTaxTemp, but summing the totals without tax.
        val query = """SELECT SUM(total_w_out_tax)
                       FROM booking_account_order_items_temp"""
        database.rawQuery(query, null).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getDouble(0) else 0.0
        }
    }

    /**
     * Call only when successfully insert all items into database
     */
    fun deleteTemp() {
        // Delete from cart
        database.delete(
            "booking_account_order_items_temp",
            null,
            null
        )
        // Delete upsell temp
        database.delete(
            "upsell_temp", null, null
        )
    }

    /**
     * Builds "IN<userId>_<accountCode>_<timestamp>", for example "IN12_A1_<timestamp>". Locale.US
     * keeps the user id in ASCII digits.
     */
    private fun vaofAutoGeneratedInvoice(accountCode: String): String {
        val dateTime = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()
        return String.format(
            Locale.US,
            "IN%1\$d_%2\$s_%3\$s",
            userId,
            accountCode,
            dateTime
        )
    }

    /**
     * Builds "<userId>_<companyId>_<timestamp>". A null company id is formatted as the text
     * "null".
     */
    private fun vaofTransactionId(): String {
        val dateTime = DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()
        return String.format(
            Locale.US,
            "%1\$d_%2\$s_%3\$s",
            userId,
            companyId,
            dateTime
        )
    }

    /**
     * The invoice number and transaction id each call the clock separately, so their timestamp
     * parts can differ. Header, item and stock writes share one transaction, so an
     * insufficient-stock or missing-product error also undoes the header. A null visit gives an
     * empty account code in the invoice number.
     */
    fun saveVaofTransaction(vaofFinalizeObject: VaofFinalizeObject): Boolean {
        return try {
            database.beginTransaction()

            // A null visit gives an empty account code in the invoice number.
            val accountCode = vaofFinalizeObject.visit?.accountCode ?: ""
            val autoGeneratedInvoice = vaofAutoGeneratedInvoice(accountCode)
            val transactionId = vaofTransactionId()

            saveVaofTransactionInfo(vaofFinalizeObject, autoGeneratedInvoice, transactionId)
            saveVaofItems(autoGeneratedInvoice, transactionId)

            database.setTransactionSuccessful()
            // Runs before endTransaction, so clearing the cart is part of the same transaction.
            deleteTemp()

            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            if (database.inTransaction()) {
                database.endTransaction()
            }
        }
    }

    private fun saveVaofTransactionInfo(
        vaofFinalizeObject: VaofFinalizeObject,
        autoGeneratedInvoice: String,
        transactionId: String
    ) {
        // Returns without inserting a header when the visit is null.
        val visit = vaofFinalizeObject.visit ?: return

        val cv = ContentValues().apply {
            put("warehouse_code", warehouseCode)
            put("user_id", userId)
            put("po_number", vaofFinalizeObject.poNumber)
            put("sales_invoice_number", vaofFinalizeObject.salesInvoiceNumber)
            put("customer_name", vaofFinalizeObject.customerName)
            put("customer_email", vaofFinalizeObject.contactDetail)
            put("account_code", visit.accountCode)
            put("account_name", visit.accountName)
            put("branch_code", visit.branchCode)
            put("branch_name", visit.branchName)
            put("company_id", companyId)
            put("transaction_date", DateTimeUtils.getDateTime())
            put("transaction_id", transactionId)
            put("discount_value", 0.0)
            put("fully_paid", 0)
            put("auto_generated_invoice", autoGeneratedInvoice)
            put("visit_id", visit.id)
            put("has_return_from_trade", 0)
            put("summary_status", "")
            put("count_sheet_number", vaofFinalizeObject.countSheetNumber)
            // Header columns that this path does not use are filled with fixed defaults: empty
            // strings, zero flags and a zero discount.
            put("baof_system_id", "")
            put("credit_status", 0)
            put("credit_limit_enable", 0)
            put("has_signature_image", 0)
        }

        val result = database.insert("van_account_transactions", null, cv)
        if (result == -1L) {
            throw Exception("Failed to insert van transaction")
        }
    }

    /**
     * Reads every temp row with a positive quantity. For each row it inserts a van item under both
     * the transaction id and the invoice number, then deducts stock. Any failed insert or
     * deduction throws SQLException, which reaches saveVaofTransaction and rolls back everything.
     * An empty cart writes no items.
     */
    private fun saveVaofItems(autoGeneratedInvoice: String, transactionId: String) {
        val query = """
        SELECT 
            item_code,
            unit,
            no_of_order,
            price_w_tax,
            price_w_out_tax,
            conversion_value
        FROM booking_account_order_items_temp
        WHERE no_of_order > 0
    """.trimIndent()

        val cursor = database.rawQuery(query, null)

        // use closes the cursor even when an insert or deduction throws partway through the loop.
        cursor.use {
            val itemCodeIndex = it.getColumnIndexOrThrow("item_code")
            val uomIndex = it.getColumnIndexOrThrow("unit")
            val quantityIndex = it.getColumnIndexOrThrow("no_of_order")
            val priceWithTaxIndex = it.getColumnIndexOrThrow("price_w_tax")
            val priceWithoutTaxIndex = it.getColumnIndexOrThrow("price_w_out_tax")
            val conversionValueIndex = it.getColumnIndexOrThrow("conversion_value")

            // The cursor starts before the first row, so moveToNext visits every row, including
            // the first.
            while (it.moveToNext()) {
                val productCode = it.getString(itemCodeIndex)
                val quantity = it.getDouble(quantityIndex)
                val conversionValue = it.getDouble(conversionValueIndex)
                val uom = it.getString(uomIndex)
                val priceWithTax = it.getDouble(priceWithTaxIndex)
                val priceWithoutTax = it.getDouble(priceWithoutTaxIndex)

                val cv = ContentValues().apply {
                    put("product_item_code", productCode)
                    put("uom", uom)
                    put("quantity", quantity)
                    put("stock_availability", "")
                    put("stock_weight", "")
                    put("price_with_tax", priceWithTax)
                    put("price_without_tax", priceWithoutTax)
                    put("transaction_id", transactionId)
                    put("discount_with_tax", "")
                    put("discount_without_tax", "")
                    put("trade_inventory", "")
                    put("auto_invoice_number", autoGeneratedInvoice)
                    put("conversion_value", conversionValue)
                }

                val insertResult = database.insert("van_account_transaction_items", null, cv)
                if (insertResult == -1L) {
                    throw SQLException("Failed to insert item with code: $productCode")
                }
                // Runs once per unit row, so a product ordered in two units is deducted twice,
                // each time with its own conversion value.
                warehouseProductDeductInventory(
                    productCode,
                    quantity,
                    conversionValue
                )
            }
        }
    }

    /**
     * Subtracts quantity times conversion value from the stored product quantity. For example, 100
     * in stock, 3 ordered and a conversion of 12 leaves 64. Ordering 10 would give -20, which
     * throws, so stock never goes negative. A product with no warehouse row also throws.
     */
    private fun warehouseProductDeductInventory(
        productCode: String,
        quantity: Double,
        conversionValue: Double
    ) {
        // Query current inventory
        val query = """
        SELECT product_quantity
        FROM warehouse_products
        WHERE product_item_code = ?
    """.trimIndent()

        database.rawQuery(query, arrayOf(productCode)).use { cursor ->
            if (!cursor.moveToFirst()) {
                throw SQLException("Product not found in warehouse: $productCode")
            }

            // Only the first matching row is read, but the update below applies to every row with
            // this item code.
            val currentInventory = cursor.getDouble(
                cursor.getColumnIndexOrThrow("product_quantity")
            )
            val newInventory = currentInventory - (quantity * conversionValue)

            // Validate new inventory
            if (newInventory < 0.0) {
                throw SQLException("Insufficient stock for product: $productCode")
            }

            // Update inventory
            val cv = ContentValues().apply {
                put("product_quantity", newInventory)
            }

            val updateResult = database.update(
                "warehouse_products",
                cv,
                "product_item_code = ?",
                arrayOf(productCode)
            )

            // An update that matches no rows is treated as a failure and throws.
            if (updateResult <= 0) {
                throw SQLException("Failed to update warehouse inventory for product: $productCode")
            }
        }
    }
}
