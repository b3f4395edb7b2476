/*
 * Holds a branch classification's id, optional code and name; id defaults to -1.
 */
package com.renbedor.android.quickmap_2.model

data class BranchClassification(
    val id: Int = -1,
    val code: String?,
    val name: String
)
