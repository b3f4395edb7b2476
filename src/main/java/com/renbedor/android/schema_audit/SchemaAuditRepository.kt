/*
 * Checks the live database against table definitions found by reflection, producing one result per
 * table. runAudit asks TablesStructuresRegistry for table class names and reads each class's
 * static TABLE_NAME. It probes that table with a SELECT and, only for tables that answer, calls
 * checkMissingColumns, which probes each COLUMN_ constant's value with its own SELECT. Missing
 * tables, missing columns and thrown errors all become FAIL results instead of exceptions, and the
 * progress callback runs once per class before that class is checked.
 */
package com.renbedor.android.schema_audit

import android.content.Context
import android.util.Log
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.schema_audit.model.Status
import com.renbedor.android.schema_audit.model.TableCheckResult
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Repository for Schema Audit operations.
 * Handles data layer operations and SQL queries.
 */
class SchemaAuditRepository @Inject constructor(
    @ApplicationContext private val appContext: Context
) {
    
    companion object {
        private const val TAG = "SchemaAuditRepository"
    }
    
    /**
     * Run schema audit with progress tracking.
     * Checks each table for existence and column integrity.
     */
    fun runAudit(
        progressCallback: (current: Int, total: Int, tableName: String) -> Unit = { _, _, _ -> }
    ): List<TableCheckResult> {
        val results = mutableListOf<TableCheckResult>()
        
        try {
            Log.d(TAG, "Starting schema audit...")
            
            // Check whether this is a debug build
            val isDebugMode = try {
                val buildConfigClass = Class.forName("com.renbedor.android.BuildConfig")
                buildConfigClass.getDeclaredField("DEBUG").getBoolean(null)
            } catch (e: Exception) {
                Log.d(TAG, "Could not check BuildConfig.DEBUG: ${e.message}")
                false
            }
            
            if (isDebugMode) {
                Log.d(TAG, "DEBUG: Running schema audit in debug mode")
            }
            
            val db = RenbedorDatabase.getInstance(appContext).writableDatabase
            Log.d(TAG, "Database connection established")
            
            // Force a fresh discovery of the table classes
            val tableClasses = TablesStructuresRegistry.forceRediscovery(appContext)
            Log.d(TAG, "Found ${tableClasses.size} table classes to check")
            if (isDebugMode) Log.d(TAG, "DEBUG: Table classes to check: $tableClasses")
            // Only logged; it does not change the results.
            val hasChecker = tableClasses.any { it.contains("TestCheckerTable") }
            Log.d(TAG, "TestCheckerTable found in discovery: $hasChecker")
            if (isDebugMode) {
                Log.d(TAG, "DEBUG: TestCheckerTable found in discovery: $hasChecker")
            }
            
            val totalItems = tableClasses.size
            var currentItem = 0
            
            // Progress is 1-based: with 3 classes the callback gets 1/3, 2/3, 3/3. The third
            // argument carries this message, not a bare table name.
            for (className in tableClasses) {
                currentItem++
                val progressMsg = "Testing table existence: $className"
                Log.d(TAG, progressMsg)
                progressCallback(currentItem, totalItems, progressMsg)
                
                try {
                    val tableClass = Class.forName(className)
                    val tableNameField = tableClass.getDeclaredField("TABLE_NAME")
                    // A null TABLE_NAME skips the class without adding a result, so results can be
                    // shorter than totalItems.
                    val tableName = tableNameField.get(null)?.toString() ?: continue
                    
                    Log.d(TAG, "Checking table: $tableName")
                    
                    // Test table existence with SELECT query
                    val tableExists = testTableExistence(db, tableName)
                    if (!tableExists) {
                        Log.w(TAG, "Table $tableName does not exist in database")
                        results.add(TableCheckResult(tableName, Status.FAIL, listOf("Table does not exist in database")))
                        // A missing table is not probed for columns.
                        continue
                    }
                    
                    // If table exists, check for missing columns
                    Log.d(TAG, "Table $tableName exists, checking columns...")
                    val missingColumns = checkMissingColumns(db, tableClass, tableName)
                    if (missingColumns.isNotEmpty()) {
                        Log.w(TAG, "Table $tableName missing columns: $missingColumns")
                        results.add(TableCheckResult(tableName, Status.FAIL, missingColumns))
                    } else {
                        Log.d(TAG, "Table $tableName passed all checks")
                        results.add(TableCheckResult(tableName, Status.SUCCESS))
                    }
                } catch (e: Exception) {
                    // The table name may not be known yet, so the result uses the simple class
                    // name: a class such as com.example.FooTable is reported as FooTable.
                    val className = className.substringAfterLast(".")
                    val errorMsg = "Error accessing table class: ${e.message}"
                    Log.e(TAG, errorMsg, e)
                    results.add(TableCheckResult(className, Status.FAIL, listOf(errorMsg)))
                }
            }
            
            Log.d(TAG, "Schema audit completed. Found ${results.size} results")
            
        } catch (e: Exception) {
            Log.e(TAG, "Fatal error during schema audit", e)
            results.add(TableCheckResult("ERROR", Status.FAIL, listOf("Fatal error: ${e.message}")))
        }
        
        return results
    }
    
    /**
     * Test if a table exists by running a simple SELECT query.
     */
    private fun testTableExistence(db: android.database.sqlite.SQLiteDatabase, tableName: String): Boolean {
        return try {
            val selectSql = "SELECT * FROM `$tableName` LIMIT 1"
            Log.d(TAG, "Testing table existence with SQL: $selectSql")
            val cursor = db.rawQuery(selectSql, null)
            cursor.use { true } // If query succeeds, table exists
        } catch (e: Exception) {
            Log.d(TAG, "Table $tableName does not exist: ${e.message}")
            false // If query fails, table doesn't exist
        }
    }
    
    /**
     * Check for missing columns by testing each expected column with a SELECT query.
     * Ignores extra columns not in our table structure file.
     */
    private fun checkMissingColumns(db: android.database.sqlite.SQLiteDatabase, tableClass: Class<*>, tableName: String): List<String> {
        val missingColumns = mutableListOf<String>()
        
        try {
            // Collect the declared COLUMN_ constants by reflection
            val fields = tableClass.declaredFields
            val columnFieldNames = fields.filter { it.name.startsWith("COLUMN_") }
            val expectedColumns: Set<String> = columnFieldNames.mapNotNull { field ->
                try {
                    field.get(null)?.toString()
                } catch (_: Exception) { null }
            }.toSet()
            
            Log.d(TAG, "Table $tableName declared columns count=${expectedColumns.size} -> $expectedColumns")
            
            // Test each expected column with a SELECT query
            for (columnName in expectedColumns) {
                try {
                    val safeTable = tableName.replace("`", "``")
                    val safeCol = columnName.replace("`", "``")
                    // LIMIT 0 fetches no rows, but the statement still fails to compile when the
                    // column is absent, and doubled backticks keep the quoting intact. Example:
                    // expected {id, name} with only id present gives [name]; table columns not
                    // declared in the class are never looked at.
                    val selectSql = "SELECT `$safeCol` FROM `$safeTable` LIMIT 0"
                    Log.d(TAG, "Checking column existence with SQL: $selectSql")
                    val cursor = db.rawQuery(selectSql, null)
                    cursor.use { } // If this succeeds, column exists
                } catch (e: Exception) {
                    // Column doesn't exist, mark as missing
                    Log.d(TAG, "Column missing detected on $tableName: $columnName -> ${e.message}")
                    missingColumns.add(columnName)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error checking columns (per-column SELECT) for table $tableName", e)
            // Any partial list is replaced by this single message, which runAudit reports as the
            // table's FAIL details.
            return listOf("Error checking columns: ${e.message}")
        }
        
        return missingColumns
    }

    /**
     * Fetch the list of columns for a table using PRAGMA table_info.
     */
    private fun queryTableColumns(
        db: android.database.sqlite.SQLiteDatabase,
        tableName: String
    ): List<String> {
        val columns = mutableListOf<String>()
        
        db.rawQuery("PRAGMA table_info(`$tableName`)", null).use { cursor ->
            val nameColIndex = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) {
                val columnName = cursor.getString(nameColIndex)
                if (!columnName.isNullOrEmpty()) {
                    columns.add(columnName)
                }
            }
        }
        return columns
    }
}
