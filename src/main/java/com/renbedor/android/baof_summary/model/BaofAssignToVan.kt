/*
 * Pairs a sales order with a visit ID, both reassignable.
 */
package com.renbedor.android.baof_summary.model

data class BaofAssignToVan(var salesOrder : String, var visitId : String)
