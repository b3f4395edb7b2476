/*
 * Immutable holder for four integer fields, with data-class equality and copy.
 */
package com.renbedor.android.accounts.model

data class AccountStatusModel(
    val withinRange: Int,
    val pendingApproval: Int,
    val needsReQuickMap: Int,
    val pendingQuickMap: Int
)
