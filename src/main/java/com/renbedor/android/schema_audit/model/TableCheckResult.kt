package com.renbedor.android.schema_audit.model

/**
 * Result of one table's schema check.
 */
data class TableCheckResult(
    val tableName: String,
    val status: Status,
    val missingColumns: List<String> = emptyList()
)
