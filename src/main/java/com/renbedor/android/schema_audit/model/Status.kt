package com.renbedor.android.schema_audit.model

/**
 * Per-table outcome of a schema audit.
 */
enum class Status {
    /** No expected column is missing. */
    SUCCESS,
    /** One or more expected columns are missing. See [TableCheckResult.missingColumns]. */
    FAIL,
}
