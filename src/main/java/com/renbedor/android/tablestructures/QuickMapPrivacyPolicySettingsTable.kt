/*
 * Defines a settings table keyed by an integer id, with a visibility flag, three text bodies and a
 * sign flag. Its statements create the table, index it on id and upsert a row. Create the table
 * before the index, which refers to it.
 */
package com.renbedor.android.tablestructures

internal object QuickMapPrivacyPolicySettingsTable {

    internal const val TABLE_NAME = "quick_map_privacy_policy_settings"
    internal const val COLUMN_ONLINE_ID = "id"
    /**
     * is_visible and is_sign are TEXT, so a flag bound as the number 1 is stored and read back as
     * the text '1'.
     */
    internal const val COLUMN_IS_VISIBLE = "is_visible"
    internal const val COLUMN_INTRODUCTION = "introduction"
    internal const val COLUMN_PRIVACY_POLICY = "privacy_policy"
    internal const val COLUMN_AGREEMENT = "agreement"
    internal const val COLUMN_IS_SIGN = "is_sign"


    /**
     * Binds 1 id, 2 is_visible, 3 introduction, 4 privacy_policy, 5 agreement, 6 is_sign.
     */
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ONLINE_ID +
            "," + COLUMN_IS_VISIBLE +
            "," + COLUMN_INTRODUCTION +
            "," + COLUMN_PRIVACY_POLICY +
            "," + COLUMN_AGREEMENT +
            "," + COLUMN_IS_SIGN +
            ") " +
            "VALUES(?,?,?,?,?,?)"

    internal const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX" +
            " ON " +
            TABLE_NAME + "(" + COLUMN_ONLINE_ID +
            ")"

    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY" +
            "," + COLUMN_IS_VISIBLE + " TEXT" +
            "," + COLUMN_INTRODUCTION + " TEXT" +
            "," + COLUMN_PRIVACY_POLICY + " TEXT" +
            "," + COLUMN_AGREEMENT + " TEXT" +
            "," + COLUMN_IS_SIGN + " TEXT" +
            ")"
}
