/*
 * Records images attached to redemptions, one row per image. Each row is keyed locally by id and
 * uniquely by img_auto_generated_id. It also holds the redemption it belongs to, a username, a
 * transaction date, image_from, a link and an upload status. SQL_CREATE_TABLE runs before
 * CREATE_UNIQUE_INDEX.
 */
package com.renbedor.android.tablestructures

internal object RedemptionProgramImageTable  {

    internal const val TABLE_NAME = "redemption_program_image"
    internal const val COLUMN_ID = "id"
    internal const val COLUMN_IMG_AUTO_GENERATED_ID = "img_auto_generated_id"
    /**
     * The constant is COLUMN_AUTO_GENERATED_ID, but the column is redemption_auto_generated_id.
     */
    internal const val COLUMN_AUTO_GENERATED_ID = "redemption_auto_generated_id"
    internal const val COLUMN_USERNAME = "username"
    internal const val COLUMN_TRANSACTION_DATE = "transaction_date"
    internal const val COLUMN_IMAGE_NAME = "image_name"
    internal const val COLUMN_IMAGE_FROM = "image_from"
    internal const val COLUMN_URL_LINK = "url_link"
    internal const val COLUMN_UPLOADED_STATUS = "upload_status"

    /**
     * The column list omits id, so SQLite picks it. A repeated img_auto_generated_id deletes the
     * old row and inserts a new one with a new id. upload_status is bound eighth, so its default
     * of 0 only applies to inserts that leave it out.
     */
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " +
            TABLE_NAME +
            "(" + COLUMN_IMG_AUTO_GENERATED_ID +
            "," + COLUMN_AUTO_GENERATED_ID +
            "," + COLUMN_USERNAME +
            "," + COLUMN_TRANSACTION_DATE +
            "," + COLUMN_IMAGE_NAME +
            "," + COLUMN_IMAGE_FROM +
            "," + COLUMN_URL_LINK +
            "," + COLUMN_UPLOADED_STATUS +
            ") " +
            "VALUES(?,?,?,?,?,?,?,?)"

    internal const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " +
            TABLE_NAME + "($COLUMN_IMG_AUTO_GENERATED_ID)"

    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ID + " INTEGER PRIMARY KEY" + // Creating id column to have a unique id within what will be stored in the phone
            "," + COLUMN_IMG_AUTO_GENERATED_ID + " TEXT" +
            "," + COLUMN_AUTO_GENERATED_ID + " TEXT" +
            "," + COLUMN_USERNAME + " TEXT" +
            "," + COLUMN_TRANSACTION_DATE + " TEXT" +
            "," + COLUMN_IMAGE_NAME + " TEXT" +
            "," + COLUMN_IMAGE_FROM + " TEXT" +
            "," + COLUMN_URL_LINK + " TEXT" +
            "," + COLUMN_UPLOADED_STATUS + " INTEGER DEFAULT 0" +
            " )"

}
