package com.renbedor.android.limit_receipt

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.DateTimeUtils

class LimitReceiptRepo(val context: Context) {
    private val database = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Records one more print of the given copy for the transaction. Returns false and writes
     * nothing once that copy's counter has reached 3.
     */
    fun limitReceiptCopy(transactionId: String, copyValue: String): Boolean {
        val cv = ContentValues()
        val (id, counter) = hasRecord(transactionId, copyValue)

        //limit to 3 copies
        if (counter == 3) {
            return false
        }

        cv.put("transaction_id", transactionId)
        // hasRecord gives a counter of 0 when no row exists, so the first print stores 1.
        cv.put(columnToUpdate(copyValue), counter+1)
        cv.put("date_time", DateTimeUtils.getDateTime())

        // hasRecord returns id 0 when no row matched, which sends the first print of a transaction
        // to the insert branch.
        if (id > 0) {
            //reprint
            database.update(
                "limit_receipt",
                cv,
                "id =?",
                arrayOf(id.toString())
            )
        } else {
            //insert
            database.insertWithOnConflict("limit_receipt", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
        }
        return true
    }

    /**
     * Counter 0 gives repeatNo 1 and returns false. Any print already recorded makes this true.
     */
    fun showReprinted(transactionId: String, copyValue: String): Boolean {
        val repeatNo = hasRecord(transactionId, copyValue).second + 1
        return repeatNo > 1
    }

    fun updateTransactionId(transactionId: String) {
        // Finds the newest row still stored with an empty transaction id and gives it the real id.
        val (id, _) = hasRecord("", "PRE-SELLER'S COPY")

        val cv = ContentValues()
        cv.put("transaction_id", transactionId)
        database.update(
            "limit_receipt",
            cv,
            "id =?",
            arrayOf(id.toString())
        )
    }

    /**
     * Returns (row id, counter for the copy's column) from the newest row of the transaction, or
     * (0, 0) when there is none.
     */
    fun hasRecord(transactionId: String, copyValue: String): Pair<Int, Int> {
        var pair = Pair<Int, Int>(0, 0)
        var _transactionId = transactionId
        val joinLimitReceipt = if (_transactionId.isNotEmpty()) " WHERE transaction_id =?" else {
            _transactionId = ""
            " WHERE transaction_id =? "
        }
        val query = "SELECT id, ${columnToUpdate(copyValue)} FROM limit_receipt $joinLimitReceipt" +
                " ORDER BY date_time DESC" +
                " LIMIT 1"
        val args = arrayOf(_transactionId)
        val cursor = database.rawQuery(query, args)
        if (cursor.moveToFirst()) {
            pair = Pair(
                cursor.getInt(cursor.getColumnIndex2("id")),
                cursor.getInt(cursor.getColumnIndex2(columnToUpdate(copyValue)))
            )
        }
        cursor.close()
        return pair
    }

    private fun columnToUpdate(copyValue: String): String {
        return when(copyValue) {
            "CUSTOMER'S COPY" -> "customer"
            "PRE-SELLER'S COPY" -> "pre_seller"
            "LOGISTICS PARTNER'S COPY" -> "logistic"
            else -> ""
        }
    }
}
