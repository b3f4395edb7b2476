/*
 * Describes a SQLite table of cycle initiatives: name, number, description, type, company,
 * per-phase flags for signature and picture requirements, a target and a start and end date.
 * INSERT_SQL and SQL_CREATE_TABLE list the same fourteen columns in the same order. Several other
 * tables here carry a cycle_initiative_code column, but no foreign key is declared, so the schema
 * does not enforce a match with this table's code column.
 */
package com.renbedor.android.tablestructures;

public class CycleInitiativesTable {

    public static final String TABLE_NAME = "cycle_initiatives";


    /**
     * online_id is INTEGER PRIMARY KEY, the key that INSERT OR REPLACE matches on.
     */
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_INITIATIVE_NAME = "initiative_name";
    public static final String COLUMN_INITIATIVE_NUMBER = "initiative_number";
    public static final String COLUMN_INITIATIVE_DESCRIPTION = "initiative_description";

    public static final String COLUMN_INITIATIVE_TYPE = "initiative_type";
    public static final String COLUMN_COMPANY_ID = "company_id";

    /**
     * These four *_is_require flags are INTEGER because SQLite has no boolean type; one pair
     * covers the communication phase, the other the implementation phase.
     */
    public static final String COLUMN_COMMUNICATION_SIGNATURE_IS_REQUIRE = "communication_signature_is_require";
    public static final String COLUMN_COMMUNICATION_PICTURE_IS_REQUIRE = "communication_picture_is_require";

    public static final String COLUMN_IMPLEMENTATION_SIGNATURE_IS_REQUIRE = "implementation_signature_is_require";
    public static final String COLUMN_IMPLEMENTATION_PICTURE_IS_REQUIRE = "implementation_picture_is_require";

    /**
     * The constant name and the column text differ ("quantity_achieve_target"). The column has
     * TEXT affinity, so a number bound here is stored as text and a numeric comparison in SQL
     * needs a CAST.
     */
    public static final String COLUMN_QUANTITY_ACHIEVED_TARGET = "quantity_achieve_target";

    /**
     * Dates are TEXT because SQLite has no date type; sorting or comparing them works only as far
     * as the format callers write allows, and this class fixes no format.
     */
    public static final String COLUMN_START_DATE = "start_date";
    public static final String COLUMN_END_DATE = "end_date";



    /**
     * Fourteen placeholders bind by position 1 to 14 in the listed order. Adding a column means
     * adding both its name and a matching ?, otherwise the counts differ and the statement fails
     * to prepare. OR REPLACE swaps the whole row that holds the same online_id.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME + "("
            + COLUMN_ONLINE_ID + ","
            + COLUMN_CODE + ","
            + COLUMN_INITIATIVE_NAME + ","
            + COLUMN_INITIATIVE_NUMBER + ","
            + COLUMN_INITIATIVE_DESCRIPTION + ","
            + COLUMN_INITIATIVE_TYPE + ","
            + COLUMN_COMPANY_ID + ","
            + COLUMN_COMMUNICATION_SIGNATURE_IS_REQUIRE + ","
            + COLUMN_COMMUNICATION_PICTURE_IS_REQUIRE + ","
            + COLUMN_IMPLEMENTATION_SIGNATURE_IS_REQUIRE + ","
            + COLUMN_IMPLEMENTATION_PICTURE_IS_REQUIRE + ","
            + COLUMN_QUANTITY_ACHIEVED_TARGET + ","
            + COLUMN_START_DATE + ","
            + COLUMN_END_DATE + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Column order here matches INSERT_SQL, so a change to one should be mirrored in the other.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_CODE + " TEXT, "
            + COLUMN_INITIATIVE_NAME + " TEXT,"
            + COLUMN_INITIATIVE_NUMBER + " TEXT,"
            + COLUMN_INITIATIVE_DESCRIPTION + " TEXT,"
            + COLUMN_INITIATIVE_TYPE + " INTEGER,"
            + COLUMN_COMPANY_ID + " TEXT,"
            + COLUMN_COMMUNICATION_SIGNATURE_IS_REQUIRE + " INTEGER,"
            + COLUMN_COMMUNICATION_PICTURE_IS_REQUIRE + " INTEGER,"
            + COLUMN_IMPLEMENTATION_SIGNATURE_IS_REQUIRE + " INTEGER,"
            + COLUMN_IMPLEMENTATION_PICTURE_IS_REQUIRE + " INTEGER,"
            + COLUMN_QUANTITY_ACHIEVED_TARGET + " TEXT,"
            + COLUMN_START_DATE + " TEXT,"
            + COLUMN_END_DATE + " TEXT"
            + ")";

    /**
     * Index name is "cycle_initiatives_INDEX", created after the table.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME
            + "(" + COLUMN_ONLINE_ID + ")";




}
