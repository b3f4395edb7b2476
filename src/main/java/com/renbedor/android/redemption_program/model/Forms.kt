/*
 * Immutable form record, Parcelable so it can travel inside Android Intents and Bundles.
 */
package com.renbedor.android.redemption_program.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Forms(
        val id: Int,
        val code: String,
        val name: String,
        val description: String
) : Parcelable
