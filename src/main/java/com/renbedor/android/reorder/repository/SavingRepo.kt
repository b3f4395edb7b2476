/*
 * Declares how finished orders are persisted. A booking order is saved with its photos and items,
 * a van order with its items, and order numbers are generated separately for each kind.
 */
package com.renbedor.android.reorder.repository

import android.graphics.Bitmap

import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.reorder.model.ProductItem
import com.renbedor.android.upsell.model.VaofFinalizeObject

interface SavingRepo {

    fun saveBaofTransaction(
        baofFinalizeObject: BaofFinalizeObject,
        images:List<Bitmap>,
        product: List<ProductItem>
    ): Boolean

    fun saveVaofTransaction(
        vaofFinalizeObject: VaofFinalizeObject,
        product: List<ProductItem>
    ): Pair<Boolean, String>


    fun generatePurchaseOrderNumber(): Pair<Int, String>

    fun generateVaofOrderNumber(): String

}
