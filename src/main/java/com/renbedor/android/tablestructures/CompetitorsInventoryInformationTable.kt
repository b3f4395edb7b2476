/*
 * Holds the schema for competitor inventory answers gathered on a visit: a generated id, visit id,
 * branch name and code, three source-of-supply fields, week number, creation time and an uploaded
 * flag. It includes create, unique index and insert-or-replace statements.
 */
package com.renbedor.android.tablestructures

object CompetitorsInventoryInformationTable {

    const val TABLE_NAME = "competitors_inventory_information"

    const val COLUMN_ID = "id"
    const val COLUMN_AUTO_GENERATED_ID = "auto_generated_id"
    const val COLUMN_VISIT_ID = "visit_id"
    const val COLUMN_BRANCH_NAME = "branch_name"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_SOURCE_OF_COCA_COLA = "source_of_coca_cola"
    const val COLUMN_SOURCE_OF_PEPSI = "source_of_pepsi"
    const val COLUMN_SOURCE_OF_ABI = "source_of_abi"
    const val COLUMN_WEEK_NUMBER = "week_number"
    const val COLUMN_DATE = "datetime_created"
    const val COLUMN_UPLOADED = "is_uploaded"

    /**
     * AUTOINCREMENT stops ids from deleted rows being reused. week_number is TEXT, and is_uploaded
     * defaults to 0 when an insert leaves it out.
     */
    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "$COLUMN_AUTO_GENERATED_ID TEXT," +
                "$COLUMN_VISIT_ID TEXT," +
                "$COLUMN_BRANCH_NAME TEXT," +
                "$COLUMN_BRANCH_CODE TEXT," +
                "$COLUMN_SOURCE_OF_COCA_COLA TEXT," +
                "$COLUMN_SOURCE_OF_PEPSI TEXT," +
                "$COLUMN_SOURCE_OF_ABI TEXT," +
                "$COLUMN_WEEK_NUMBER TEXT," +
                "$COLUMN_DATE TEXT," +
                "$COLUMN_UPLOADED INTEGER DEFAULT 0 )"

    /**
     * id is the primary key already, so this index adds no further constraint. It can be run more
     * than once.
     */
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"

    /**
     * Unlike the other tables' inserts, id is bound first. Binding NULL makes SQLite assign a new
     * id, while binding an existing id, such as 7, replaces row 7. is_uploaded is placeholder 11
     * of 11, so its default applies only if it is left out of the list.
     */
    const val INSERT_QUERY = "INSERT OR REPLACE INTO $TABLE_NAME ($COLUMN_ID,$COLUMN_AUTO_GENERATED_ID,$COLUMN_VISIT_ID,$COLUMN_BRANCH_NAME,$COLUMN_BRANCH_CODE,$COLUMN_SOURCE_OF_COCA_COLA,$COLUMN_SOURCE_OF_PEPSI,$COLUMN_SOURCE_OF_ABI,$COLUMN_WEEK_NUMBER,$COLUMN_DATE,$COLUMN_UPLOADED) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
}
