package com.renbedor.android.tablestructures

/**
 * Table structure for survey element conditions
 * Stores conditional logic for questions based on form element choices
 */
object SurveyElementConditionsTable {
    
    /**
     * INSERT_QUERY replaces the whole row when the id repeats. SELECT * returns the columns in
     * CREATE order.
     */
    const val TABLE_NAME = "survey_element_conditions"
    
    // Column names
    const val COLUMN_ONLINE_ID = "id"
    /**
     * SELECT_BY_SOURCE_ELEMENT binds form_id first, then source_element_id.
     */
    const val COLUMN_FORM_ID = "form_id"
    const val COLUMN_SOURCE_ELEMENT_ID = "source_element_id"
    /**
     * These names are private, so outside this object they are reachable only through the SQL
     * strings below.
     */
    private const val COLUMN_CHOICE_VALUE = "choice_value"
    private const val COLUMN_TARGET_ELEMENT_ID = "target_element_id"
    private const val COLUMN_TARGET_SECTION = "target_section"
    /**
     * The column order here fixes both the SELECT * column order and the seven INSERT_QUERY
     * placeholders.
     */
    private const val COLUMN_CONDITION_TYPE = "condition_type"
    
    // Create table SQL
    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
        "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY, " +
        "$COLUMN_FORM_ID INTEGER, " +
        "$COLUMN_SOURCE_ELEMENT_ID INTEGER, " +
        "$COLUMN_CHOICE_VALUE TEXT, " +
        "$COLUMN_TARGET_ELEMENT_ID INTEGER, " +
        "$COLUMN_TARGET_SECTION TEXT, " +
        "$COLUMN_CONDITION_TYPE TEXT" +
        ")"
    
    // Insert query
    const val INSERT_QUERY =
        "INSERT OR REPLACE INTO $TABLE_NAME (" +
        "$COLUMN_ONLINE_ID, $COLUMN_FORM_ID, $COLUMN_SOURCE_ELEMENT_ID, " +
        "$COLUMN_CHOICE_VALUE, $COLUMN_TARGET_ELEMENT_ID, $COLUMN_TARGET_SECTION, $COLUMN_CONDITION_TYPE" +
        ") VALUES (?,?,?,?,?,?,?)"
    
    // Delete all conditions
    const val DELETE_ALL_QUERY = "DELETE FROM $TABLE_NAME"
    
    // Query by form ID
    const val SELECT_BY_FORM_ID = "SELECT * FROM $TABLE_NAME WHERE $COLUMN_FORM_ID = ?"
    
    // Query by source element ID
    const val SELECT_BY_SOURCE_ELEMENT = "SELECT * FROM $TABLE_NAME WHERE $COLUMN_FORM_ID = ? AND $COLUMN_SOURCE_ELEMENT_ID = ?"
}
