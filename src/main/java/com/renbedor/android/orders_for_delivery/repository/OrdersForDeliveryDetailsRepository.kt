/*
 * Builds a per-item delivery report for orders assigned to vans whose delivery date falls in a
 * range. getDeliveryDetails reads each matching order with its account and branch names. For each
 * order it runs a second query that totals the booked quantity per item and unit. For each of
 * those rows it calls getDeliveredQty to total what van transactions recorded against the same PO
 * number, item and unit. Each item row becomes one OrdersForDeliveryObject that repeats its
 * order's fields, so an order with no item lines adds nothing to the list.
 */
package com.renbedor.android.orders_for_delivery.repository

import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.orders_for_delivery.OrdersForDeliveryObject
import javax.inject.Inject

class OrdersForDeliveryDetailsRepository @Inject constructor(
    private val db: SQLiteDatabase
) {

    /**
     * Both bounds are inclusive and are compared as text against DATE(), which yields YYYY-MM-DD,
     * so they must be in that form to match; a range with dateFrom after dateTo returns an empty
     * list. The two name lookups are subqueries that give null when no account or branch has the
     * code.
     */
    fun getDeliveryDetails(
        dateFrom: String,
        dateTo: String
    ): List<OrdersForDeliveryObject> {

        val result = mutableListOf<OrdersForDeliveryObject>()

        db.rawQuery(
            """
SELECT 
  baof_assign_to_van_orders.system_id,
  baof_assign_to_van_orders.client_account_code,
  baof_assign_to_van_orders.branch_code,
  baof_assign_to_van_orders.po_number,
  baof_assign_to_van_orders.delivery_date,
  baof_assign_to_van_orders.truck_plate_number,
  baof_assign_to_van_orders.notes,
  baof_assign_to_van_orders.timestamp,
  (SELECT client_accounts.name 
        FROM client_accounts
        WHERE client_accounts.code = baof_assign_to_van_orders.client_account_code) AS account_name_lookup,
  (SELECT branches.name 
        FROM branches
        WHERE branches.code = baof_assign_to_van_orders.branch_code) AS branch_name_lookup
FROM baof_assign_to_van_orders
WHERE DATE(baof_assign_to_van_orders.delivery_date) >= ?
  AND DATE(baof_assign_to_van_orders.delivery_date) <= ?
""".trimIndent(),
            arrayOf(dateFrom, dateTo)
        ).use { cursor ->

            while (cursor.moveToNext()) {

                val systemId =
                    cursor.getString(cursor.getColumnIndex2("system_id"))
                val orderAccountCode =
                    cursor.getString(cursor.getColumnIndex2("client_account_code"))
                val orderBranchCode =
                    cursor.getString(cursor.getColumnIndex2("branch_code"))
                val poNumber =
                    cursor.getString(cursor.getColumnIndex2("po_number"))
                // Keeps the first ten characters, so a stored value of the form YYYY-MM-DD
                // HH:MM:SS becomes just its date part.
                val deliveryDate =
                    cursor.getString(cursor.getColumnIndex2("delivery_date")).take(10)
                val truckPlateNo =
                    cursor.getString(cursor.getColumnIndex2("truck_plate_number"))
                val notes =
                    cursor.getString(cursor.getColumnIndex2("notes"))
                val dateTimeCreated =
                    cursor.getString(cursor.getColumnIndex2("timestamp"))
                val orderAccountName =
                    cursor.getString(cursor.getColumnIndex2("account_name_lookup"))
                val orderBranchName =
                    cursor.getString(cursor.getColumnIndex2("branch_name_lookup"))

                // Grouping also by product_name splits one item and unit into separate rows when
                // booked lines differ in product_name, and SUM adds repeated lines within each
                // group. The LEFT JOIN leaves name null when the item is missing from products.
                // An order assigned to the van has its lines in baof_assign_to_van_order_items.
                db.rawQuery(
                    """
SELECT 
  baof_assign_to_van_order_items.item_code AS item_code,
  products.name AS name,
  baof_assign_to_van_order_items.unit AS unit,
  SUM(baof_assign_to_van_order_items.no_of_order) AS no_of_order
FROM baof_assign_to_van_order_items
LEFT JOIN products
    ON products.item_code = baof_assign_to_van_order_items.item_code
WHERE baof_assign_to_van_order_items.system_id = ?
GROUP BY baof_assign_to_van_order_items.item_code,
         baof_assign_to_van_order_items.product_name,
         baof_assign_to_van_order_items.unit
""".trimIndent(),
                    arrayOf(systemId)
                ).use { itemCursor ->

                    while (itemCursor.moveToNext()) {

                        val productCode =
                            itemCursor.getString(itemCursor.getColumnIndex2("item_code"))
                        val productName =
                            itemCursor.getString(itemCursor.getColumnIndex2("name"))
                        val uom =
                            itemCursor.getString(itemCursor.getColumnIndex2("unit"))
                        // no_of_order here is the summed booked quantity of the whole group, not
                        // of a single line.
                        val bookedQuantity =
                            itemCursor.getDouble(itemCursor.getColumnIndex2("no_of_order"))

                        // Without a PO number or unit there is nothing to match in the van
                        // transactions, so delivery counts as zero; the unit is used only for this
                        // lookup and is not stored on the row.
                        val deliveredQuantity =
                            if (poNumber == null || uom == null) 0.0
                            else getDeliveredQty(poNumber, productCode, uom)

                        // Delivered as a share of booked, so 6 delivered of 8 booked gives 75.0;
                        // it can pass 100 when more was delivered than booked, and a zero booked
                        // quantity gives 0.0 instead of dividing by zero.
                        val fillRatePercent =
                            if (bookedQuantity > 0)
                                (deliveredQuantity / bookedQuantity) * 100
                            else 0.0

                        result.add(
                            OrdersForDeliveryObject().apply {
                                this.systemId = systemId
                                this.clientAccountCode = orderAccountCode
                                this.branchCode = orderBranchCode
                                this.poNumber = poNumber
                                this.deliveryDate = deliveryDate
                                this.truckPlateNumber = truckPlateNo
                                this.notes = notes
                                this.timeStamp = dateTimeCreated
                                this.accountName = orderAccountName
                                this.branchName = orderBranchName
                                this.productCode = productCode
                                this.productName = productName
                                this.bookedQuantity = bookedQuantity
                                this.deliveredQuantity = deliveredQuantity
                                this.fillRatePercent = fillRatePercent
                            }
                        )
                    }
                }
            }
        }

        return result
    }

    /**
     * Totals the delivered quantity over every van transaction line whose transaction has this PO
     * number and whose item code and unit match, across all such transactions.
     */
    private fun getDeliveredQty(
        poNumber: String,
        productCode: String,
        uom: String
    ): Double {

        // An aggregate with no GROUP BY returns exactly one row, so moveToFirst succeeds even when
        // nothing matches, and SUM is then NULL.
        db.rawQuery(
            """
SELECT 
  SUM(van_account_transaction_items.quantity) AS quantity
FROM van_account_transaction_items
INNER JOIN van_account_transactions
  ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id
WHERE van_account_transactions.po_number = ?
  AND van_account_transaction_items.product_item_code = ?
  AND van_account_transaction_items.uom = ? 
""".trimIndent(),
            arrayOf(poNumber, productCode, uom)
        ).use { qtyCursor ->

            return if (qtyCursor.moveToFirst())
                qtyCursor.getDouble(qtyCursor.getColumnIndex2("quantity"))
            else 0.0
        }
    }
}
