/*
 * Holds a competitor brand name and an optional description.
 */
package com.renbedor.android.shelfmanagement.models

data class ShelfManagementBrandCompetitorModel(
        val competitorName: String,
        val description: String?
)
