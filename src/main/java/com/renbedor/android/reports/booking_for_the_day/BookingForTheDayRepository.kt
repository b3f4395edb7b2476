/*
 * Builds the booking-for-the-day report straight from the local SQLite database, returning outlet
 * counts and formatted totals for a date range. getBookingForTheDay first gathers the transaction
 * ids from all the discount-applied tables. It then walks each booked order item in the range and
 * puts it in one of three buckets: discounted orders, returnable items or regular items. Each
 * bucket keeps the branch codes it saw, an amount and a quantity in the product's biggest UOM, and
 * outlet counts come from distinct branch codes. Schedule and visit counts come from separate
 * queries, and every helper opens and closes its own cursor on the shared database handle.
 */
package com.renbedor.android.reports.booking_for_the_day

import android.content.Context
import android.database.DatabaseUtils
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.UomUtils
import java.text.DecimalFormat

class BookingForTheDayRepository(context: Context) {
    /**
     * One handle, taken once from the shared database instance, serves every query below, and the
     * repository only reads through it.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Has a leading zero and always two decimals. 1234.5 becomes "1,234.50", and 0.5 becomes
     * "0.50".
     */
    private val decimalFormat = DecimalFormat("#,##0.00")

    /**
     * Dates are bound as query arguments and compared inclusively with BETWEEN against each
     * order's timestamp cut to its year-month-day part, so an order placed late on dateTo still
     * counts. With no matching rows, all counts are 0 and all amounts format as "0.00".
     */
    fun getBookingForTheDay(dateFrom: String, dateTo: String): BookingForTheDay {
        // These ids are collected across all dates, not just the range. An order is treated as
        // discounted if its system_id appears here for any of the eleven discount kinds.
        // Duplicates do no harm, since the list is only searched with contains.
        val productBasedVolumeDiscountSystemId = arrayListOf<String>()

        productBasedVolumeDiscountSystemId.addAll(productDiscount())
        productBasedVolumeDiscountSystemId.addAll(brandDiscount())
        productBasedVolumeDiscountSystemId.addAll(productFamilyDiscount())
        productBasedVolumeDiscountSystemId.addAll(principalDiscount())
        productBasedVolumeDiscountSystemId.addAll(accountDiscount())
        productBasedVolumeDiscountSystemId.addAll(branchDiscount())
        productBasedVolumeDiscountSystemId.addAll(accountClassificationDiscount())
        productBasedVolumeDiscountSystemId.addAll(salesmanDiscount())
        productBasedVolumeDiscountSystemId.addAll(firstTimePurchaseDiscount())
        productBasedVolumeDiscountSystemId.addAll(productFamilyAccountDiscount())
        productBasedVolumeDiscountSystemId.addAll(mixedDiscount())

        // These three lists keep one branch code per counted item row, not per outlet, and the
        // outlet counts remove the repeats after the loop.
        val productsOrder = arrayListOf<String>()
        val alternateProductsOrder = arrayListOf<String>()
        val productsBasedVolumeDiscount = arrayListOf<String>()
        var bookingAmount: Double = 0.0
        var alternateProductBookingAmount: Double = 0.0
        var productsBasedVolumeDiscountBookingAmount: Double = 0.0
        // These three hold quantities in each product's biggest UOM for the regular, alternate and
        // discounted buckets, in that order.
        var experimentProductsBookingAmount: Double = 0.0
        var experimentProductsInPieces: Double = 0.0
        var experimentProductsCases: Double = 0.0


        // Each row is one item joined to its order header by system_id, and orders with a
        // cancel_status other than 0 are left out. An order with several items yields several
        // rows, all with the same system_id and branch_code.
        val cursor = db.rawQuery(
                " SELECT * FROM booking_account_order_informations " +
                        "JOIN booking_account_order_items " +
                        "ON booking_account_order_items.system_id = " +
                        "booking_account_order_informations.system_id " +
                        "WHERE STRFTIME ('%Y-%m-%d', timestamp ) BETWEEN ? AND ? " +
                        " AND cancel_status =0 ",
                arrayOf(dateFrom, dateTo)
        )

        if (cursor.moveToFirst()) {
            do {
                val systemId = cursor.getString(cursor.getColumnIndex("system_id"))
                val location = cursor.getString(cursor.getColumnIndex("branch_code"))
                val productCode = cursor.getString(cursor.getColumnIndex("item_code"))
                val productUom = cursor.getString(cursor.getColumnIndex("unit"))
                val initialQuantity = cursor.getDouble(cursor.getColumnIndex("no_of_order"))
                val productName = cursor.getString(cursor.getColumnIndex("product_name"))

                //BIGGEST UOM
                val biggestUom = UomUtils.getBiggestUom(productCode, db)
                val nQuantityBiggest: Double
                // A quantity already in the biggest UOM is used as is. Otherwise it is converted
                // down to the smallest UOM (the second value of the returned pair) and then up to
                // the biggest, so all three quantity totals share one unit per product.
                nQuantityBiggest = if (biggestUom == productUom) {
                    initialQuantity
                } else {
                    val nQuantityT = UomUtils.getSmallestConversion3(productCode, initialQuantity, productUom, db)
                    UomUtils.getBiggestValue(productCode, nQuantityT.second, biggestUom, db)
                }

                // The discount check is made per order, so every item of a discounted order goes
                // to the discount bucket, whatever its product.
                val discounted = productBasedVolumeDiscountSystemId.contains(systemId)
                // Returnable items of non-discounted orders form the alternate bucket. Its amount
                // adds the raw ordered quantity in the item's own unit, not the get8oeConversion
                // value used by the other two buckets.
                if (!discounted && isProductReturnable(productCode)) {
                    // A returnable item whose name contains "shell" in any letter case is counted
                    // nowhere: its branch is not added and no total grows.
                    if (!productName.contains("shell", true)) {
                        alternateProductsOrder.add(location)
                        alternateProductBookingAmount = alternateProductBookingAmount + initialQuantity
                        experimentProductsInPieces = experimentProductsInPieces + nQuantityBiggest
                    }
                } else if (!discounted) {
                    // Non-returnable items of non-discounted orders form the regular bucket.
                    productsOrder.add(location)
                    bookingAmount = bookingAmount + get8oeConversion(productCode, productUom, initialQuantity)
                    experimentProductsBookingAmount = experimentProductsBookingAmount + nQuantityBiggest
                }

                // An item in a discounted order adds only to the discount totals, not to the
                // regular or alternate totals above.
                if (discounted) {
                    // The discount bucket applies no returnable or shell test, so a shell item in
                    // a discounted order still adds to the discount totals.
                    productsBasedVolumeDiscount.add(location)
                    productsBasedVolumeDiscountBookingAmount = productsBasedVolumeDiscountBookingAmount +
                            get8oeConversion(productCode, productUom, initialQuantity)

                    experimentProductsCases = experimentProductsCases + nQuantityBiggest
                }
            } while (cursor.moveToNext())
        }
        cursor.close()

        // Calling distinct on branch codes turns item rows into outlets: three items from one
        // branch count as one outlet.
        val outletsWithProductsOrder = productsOrder.distinct().size
        val outletsWithAlternateProductsOrder = alternateProductsOrder.distinct().size
        val outletsWithProductsBasedVolumeDiscount = productsBasedVolumeDiscount.distinct().size
        // The pair holds visited outlets with a booking first and all visited outlets second, and
        // the report takes the second.
        val outletsVisitedAndTotalOutletsVisited = getTotalOutletsAndTotalVisited(dateFrom, dateTo)
        // Each outlet counts once, whatever categories its orders fall in.
        val totalOutletsWithBooking = (productsOrder + alternateProductsOrder + productsBasedVolumeDiscount).distinct().size

        // Every amount goes through decimalFormat, so the model carries display-ready strings. The
        // total booking amount is the sum of the three bucket amounts, and totalProductsCount is
        // the sum of the three biggest-UOM quantities.
        return BookingForTheDay(
                outletsWithProductsOrder = outletsWithProductsOrder,
                bookingAmount = decimalFormat.format(bookingAmount),
                outletsWithProductsBasedVolumeDiscount,
                decimalFormat.format(productsBasedVolumeDiscountBookingAmount),
                outletsWithAlternateProductsOrder,
                decimalFormat.format(alternateProductBookingAmount),
                "",
                "",
                "$totalOutletsWithBooking",
                "${decimalFormat.format(bookingAmount + productsBasedVolumeDiscountBookingAmount + alternateProductBookingAmount)}",
                totalOutletsScheduled = getScheduleCount(dateFrom, dateTo),
                totalOutletsVisited = outletsVisitedAndTotalOutletsVisited.second,
                productsCount =  decimalFormat.format(experimentProductsBookingAmount),
                alternateProductsCount = decimalFormat.format(experimentProductsInPieces),
                pbvdCount = decimalFormat.format(experimentProductsCases),
                totalProductsCount =  decimalFormat.format(experimentProductsBookingAmount + experimentProductsInPieces + experimentProductsCases)
        )
    }

    /**
     * Counts schedule rows, not distinct outlets, so a branch scheduled twice within the range
     * adds 2. Rows whose branch_code has no match in branches are left out, and the range is
     * inclusive at both ends.
     */
    fun getScheduleCount(dateFrom: String, dateTo: String): Int {
        val select = "scheduled_date BETWEEN ? AND ? " +
                "  AND branch_code IN ( SELECT code FROM  branches)"

        val selectWithScheId = "$select"
        val selectArgs = arrayOf(dateFrom, dateTo)
        return DatabaseUtils.queryNumEntries(
                db,
                "scheduled_branches",
                selectWithScheId,
                selectArgs
        ).toInt()
    }

    /**
     * A branch visited several times counts once in each figure. It counts as having a booking if
     * any of its visits in the range matches an order header by visit number, cancelled or not,
     * because hasBooking does not check cancel_status.
     */
    private fun getTotalOutletsAndTotalVisited(dateFrom: String, dateTo: String): Pair<Int, Int> {
        val query = " SELECT " +
                "branch_code , " +
                "visit_number" +
                " FROM visit_location_logs " +
                "WHERE date_logged_in BETWEEN ? AND ? " +
                ""
        val cursor = db.rawQuery(query,arrayOf(dateFrom, dateTo))
        val totalOutletsVisited = arrayListOf<String>()
        val totalOutletsVisitedWithBooking = arrayListOf<String>()
        if (cursor.moveToFirst()) {
            do {
                val branchCode = cursor.getString(0)
                val visitNumber = cursor.getString(1)
                totalOutletsVisited.add(branchCode)
                if (hasBooking(visitNumber)) {
                    totalOutletsVisitedWithBooking.add(branchCode)
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        val outletsWithBooking = totalOutletsVisitedWithBooking.distinct().size
        val totalVisitedOutlets = totalOutletsVisited.distinct().size

        return Pair(outletsWithBooking, totalVisitedOutlets)
    }

    /**
     * Multiplies the ordered quantity by the UOM's factor to the smallest unit and then by the
     * product's size: 3 units with a factor of 12 and a size of 0.5 give 3 × 12 × 0.5 = 18.
     * Returns 0.0 when the product has no row (size -1.0), when the size is 0 or less, or when the
     * conversion is marked "ERROR".
     */
    private fun get8oeConversion(productCode: String, productUom: String, initialQuantity: Double): Double {
        val productSize = getProductSize(productCode)
        var totalInPieces8oe = 0.0
        if (productSize != -1.0) {
            val nQuantity = UomUtils.getSmallestConversionFactor(productCode, productUom, db)
            val conversionQuantity = nQuantity[UomUtils.HASH_QUANTITY] as Double
            if (nQuantity[UomUtils.HASH_SMALLEST_UOM].toString() != "ERROR") {
                val nQty = initialQuantity * conversionQuantity
                if (productSize > 0) {
                    val convert8oe = productSize * nQty
                    totalInPieces8oe = convert8oe
                }
            }
        }
        return totalInPieces8oe
    }

    /**
     * Returns -1.0 when no products row matches, which get8oeConversion reads as an unknown size.
     * If several rows match, the last one read wins, and a row whose read throws is logged and
     * keeps the previous value.
     */
    private fun getProductSize(code: String): Double {
        val cursor = db.rawQuery("SELECT size FROM products WHERE item_code =? ",
            arrayOf(code)
        )
        var size: Double = -1.0
        if (cursor.moveToFirst()) {
            do {
                try {
                    val productSize = cursor.getDouble(cursor.getColumnIndex("size"))
                    size = productSize
                } catch (e: Exception){
                    e.printStackTrace()
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return size
    }

    //region DISCOUNTS
    private fun productDiscount(): ArrayList<String> {
        // Every discount helper below runs this same query shape on its own table. It returns
        // every non-null, non-empty transaction_id, with no date filter, in table order and with
        // duplicates kept; an empty table yields an empty list.
        val cursor = db.rawQuery(
            " SELECT transaction_id FROM discounts_products_applied " +
                    "WHERE transaction_id NOT NULL  AND transaction_id <> '' ",
            null
        )
        val systemId = arrayListOf<String>()

        if (cursor.moveToFirst()) {
            do {
                systemId.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }

        cursor.close()

        return systemId
    }

    private fun brandDiscount(): ArrayList<String> {
        val cursor = db.rawQuery(
            " SELECT transaction_id FROM discounts_brands_applied " +
                    "WHERE transaction_id NOT NULL  AND transaction_id <> '' ",
            null
        )
        val systemId = arrayListOf<String>()
        if (cursor.moveToFirst()) {
            do {
                systemId.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return systemId
    }

    private fun productFamilyDiscount(): ArrayList<String> {
        val cursor = db.rawQuery(
            " SELECT transaction_id FROM discounts_product_family_applied " +
                    "WHERE transaction_id NOT NULL  AND transaction_id <> '' ",
            null
        )
        val systemId = arrayListOf<String>()
        if (cursor.moveToFirst()) {
            do {
                systemId.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return systemId
    }

    private fun principalDiscount(): ArrayList<String> {
        val cursor = db.rawQuery(
            " SELECT transaction_id FROM discounts_principals_applied " +
                    "WHERE transaction_id NOT NULL  AND transaction_id <> '' ",
            null
        )
        val systemId = arrayListOf<String>()
        if (cursor.moveToFirst()) {
            do {
                systemId.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return systemId
    }

    private fun accountDiscount(): ArrayList<String> {
        val cursor = db.rawQuery(
            " SELECT transaction_id FROM discounts_accounts_applied " +
                    "WHERE transaction_id NOT NULL  AND transaction_id <> '' ",
            null
        )
        val systemId = arrayListOf<String>()
        if (cursor.moveToFirst()) {
            do {
                systemId.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return systemId
    }

    private fun branchDiscount(): ArrayList<String> {
        val cursor = db.rawQuery(
            " SELECT transaction_id FROM discounts_branches_applied " +
                    "WHERE transaction_id NOT NULL  AND transaction_id <> '' ",
            null
        )
        val systemId = arrayListOf<String>()
        if (cursor.moveToFirst()) {
            do {
                systemId.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return systemId
    }

    private fun accountClassificationDiscount(): ArrayList<String> {
        val cursor = db.rawQuery(
            " SELECT transaction_id FROM discounts_account_classifications_applied " +
                    "WHERE transaction_id NOT NULL  AND transaction_id <> '' ",
            null
        )
        val systemId = arrayListOf<String>()
        if (cursor.moveToFirst()) {
            do {
                systemId.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return systemId
    }

    private fun salesmanDiscount(): ArrayList<String> {
        val cursor = db.rawQuery(
            " SELECT transaction_id FROM discounts_salesman_applied " +
                    "WHERE transaction_id NOT NULL  AND transaction_id <> '' ",
            null
        )
        val systemId = arrayListOf<String>()
        if (cursor.moveToFirst()) {
            do {
                systemId.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return systemId
    }

    private fun firstTimePurchaseDiscount(): ArrayList<String> {
        val cursor = db.rawQuery(
            " SELECT transaction_id FROM discounts_first_time_purchase_applied " +
                    "WHERE transaction_id NOT NULL  AND transaction_id <> '' ",
            null
        )
        val systemId = arrayListOf<String>()
        if (cursor.moveToFirst()) {
            do {
                systemId.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return systemId
    }

    private fun productFamilyAccountDiscount(): ArrayList<String> {
        val cursor = db.rawQuery(
            " SELECT transaction_id FROM discounts_product_family_account_applied " +
                    "WHERE transaction_id NOT NULL  AND transaction_id <> '' ",
            null
        )
        val systemId = arrayListOf<String>()
        if (cursor.moveToFirst()) {
            do {
                systemId.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return systemId
    }

    private fun mixedDiscount(): ArrayList<String> {
        val cursor = db.rawQuery(
            " SELECT transaction_id FROM mixed_discounts_applied " +
                    "WHERE transaction_id NOT NULL  AND transaction_id <> '' ",
            null
        )
        val systemId = arrayListOf<String>()
        if (cursor.moveToFirst()) {
            do {
                systemId.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return systemId
    }

    //endregion


    private fun hasBooking(visitNumber: String): Boolean {
        // Returns true when at least one order header carries this visit number, without checking
        // that order's date or cancel status. moveToFirst alone gives the answer, so no column is
        // read.
        val query = " SELECT visit_number FROM booking_account_order_informations " +
                "WHERE visit_number =? "
        val cursor = db.rawQuery(query,arrayOf(visitNumber))
        val found = cursor.moveToFirst()
        cursor.close()
        return found
    }


    private fun isProductReturnable(code: String): Boolean {
        val cursor = db.rawQuery(" SELECT returnable FROM products WHERE item_code =? ",
            arrayOf(code)
        )
        var returnableValue = 0
        // The cursor starts before the first row, so moveToNext visits every row and the last
        // row's value wins. No matching product leaves 0, and only a stored 1 counts as
        // returnable.
        while (cursor.moveToNext()){
            returnableValue = cursor.getInt(0)
        }
        cursor.close()

        return returnableValue == 1

    }

}
