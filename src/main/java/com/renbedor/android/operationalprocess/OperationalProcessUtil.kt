/*
 * Reports whether a branch already has a saved order transaction today, asking the repository only
 * for the van and booking account order form types.
 */
package com.renbedor.android.operationalprocess

import android.content.Context
import com.renbedor.android.main.RenbedorFunctionType
import com.renbedor.android.operationalprocess.repository.OperationalProcessRepository

class OperationalProcessUtil(context: Context) {
    val repository = OperationalProcessRepository(context)
    fun getTransaction(branchCode: String, functionType: RenbedorFunctionType): Boolean {
        when(functionType){
            RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM,
            RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM->{
                return repository.checkIfHasTransaction(branchCode, functionType)
            }
            else -> {}
        }
        // Every other function type reports no transaction.
        return false
    }

}
