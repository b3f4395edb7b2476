/*
 * Immutable loyalty summary of score and value per account and branch for one form name,
 * Parcelable for passing between Android components.
 */
package com.renbedor.android.redemption_program.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoyaltySticker(
        val branchCode : String,
        val branchName : String,
        val accountCode: String,
        val accountName: String,
        val formName : String,
        val totalScore: Double,
        val totalValue: Double
) : Parcelable
