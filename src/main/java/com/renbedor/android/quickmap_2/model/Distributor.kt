/*
 * Holds a distributor's id, code and name, all required with no defaults.
 */
package com.renbedor.android.quickmap_2.model

data class Distributor(
    val id: Int,
    val code: String,
    val name: String
)
