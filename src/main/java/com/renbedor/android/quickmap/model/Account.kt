/*
 * Holds an account's code, name and location code; id defaults to -1.
 */
package com.renbedor.android.quickmap.model

data class Account(val id: Int = -1,
                   val code: String,
                   val name: String,
                   val locationCode: String)
