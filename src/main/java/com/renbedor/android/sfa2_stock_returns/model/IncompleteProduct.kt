package com.renbedor.android.sfa2_stock_returns.model

/**
 * Represents a product with incomplete required fields
 */
data class IncompleteProduct(
    val productCode: String,
    val productDescription: String,
    val missingFields: List<String>
) {
    /**
     * Get formatted missing fields as single line
     */
    fun getMissingFieldsText(): String {
        // An empty missingFields list yields "Missing: " with nothing after the colon.
        return "Missing: ${missingFields.joinToString(", ")}"
    }
}
