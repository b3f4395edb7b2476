/*
 * Pairs a form name with that form's answers kept as one string.
 */
package com.renbedor.android.quickmap_2.model

data class MappedLocationAnsweredForm(
    val formName: String,
    val answers: String)
