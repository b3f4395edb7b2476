/*
 * Immutable record of a branch, an account and a scheduled flag.
 */
package com.renbedor.android.store_map.model

data class Accounts(
    val branchCode: String,
    val branchName: String,
    val accountCode: String,
    val accountName: String,
    val isScheduled: Boolean
)
