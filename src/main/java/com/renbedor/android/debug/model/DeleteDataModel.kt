/*
 * Bundles a table name with an optional where clause and its argument array.
 */
package com.renbedor.android.debug.model

data class DeleteDataModel(
        var tableName: String,
        var whereClause: String? = null,
        var whereArgs: Array<String>? = null,
)
