/*
 * Holds an account's id, code, name and location code; id defaults to -1.
 */
package com.renbedor.android.quickmap_2.model

data class Account(
    val id: Int = -1,
    val code: String,
    val name: String,
    val locationCode: String)
