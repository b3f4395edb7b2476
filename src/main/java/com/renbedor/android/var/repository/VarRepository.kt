/*
 * Contract for loading a transaction's products, keyed in a map.
 */
package com.renbedor.android.`var`.repository

import com.renbedor.android.vaof.VaofProduct

interface VarRepository {
    fun transactionItem(transactionId:String): HashMap<String, VaofProduct>
}
