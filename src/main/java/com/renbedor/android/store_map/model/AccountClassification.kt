/*
 * Holds an account classification whose text form is only its name.
 */
package com.renbedor.android.store_map.model

data class AccountClassification(
    val id: Int = -1,
    val code: String?,
    val name: String
) {
    override fun toString(): String {
        return name
    }
}
