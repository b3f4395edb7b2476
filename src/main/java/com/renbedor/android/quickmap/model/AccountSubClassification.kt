/*
 * Holds an account subclassification's optional code and name; id defaults to -1.
 */
package com.renbedor.android.quickmap.model

data class AccountSubClassification(val id: Int = -1,
                                    val code: String?,
                                    val name: String)
