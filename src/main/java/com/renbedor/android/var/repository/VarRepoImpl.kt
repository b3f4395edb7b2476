/*
 * Implements VarRepository by handing transaction-item lookups to DbModelOfVanAccountTransactions,
 * using the injected database.
 */
package com.renbedor.android.`var`.repository

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.vaof.DbModelOfVanAccountTransactions
import com.renbedor.android.vaof.VaofProduct

import javax.inject.Inject

class VarRepoImpl @Inject constructor(private val database: SQLiteDatabase) : VarRepository {
    override fun transactionItem(transactionId: String): HashMap<String, VaofProduct> {
        return DbModelOfVanAccountTransactions.getTransactionItemsForVar(database, transactionId)
    }
}
