/*
 * Parcelable record of a standard, holding fixed score and value plus mutable totals and an input
 * value that can change after construction.
 */
package com.renbedor.android.redemption_program.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Standards(
    val id: Int,
    val name: String,
    val description: String,
    val score: Double = 0.0,
    val value: Double = 0.0,
    val formCode: String,

    var totalValue : Double = 0.0,

    var totalScore : Double = 0.0,

    var inputValue : Double = 0.0
) : Parcelable
