/*
 * Downloads a mock-location whitelist and replaces every row of the mock_location_whitelisting
 * table with it. On construction it opens the writable database and sets three request parameters
 * from the "renbedor" preferences: username and password decrypted through AesHelper, and
 * company_id. When the response arrives, onDownloadOrUploadComplete deletes the old rows and
 * streams the JSON, inserting one row per whitelist entry. The delete and the inserts run in one
 * transaction, so the table changes only when the whole response parses. A null stream leaves the
 * table as it was.
 */
package com.renbedor.android.downloads_api.general_settings

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import com.renbedor.android.downloads.generalsettings.GeneralSetting
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.AesHelper
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Replaces the mock_location_whitelisting table with the rows in the response, using the
 * credentials from the "renbedor" preferences.
 */
class MockLocationWhiteListDownload(val context: Context)
    : GeneralSetting() {

    override fun getUrl(): String = "https://api.vendor.example/api/DownloadDeviceSettings/downloadMockLocationWhiteListing"

    // Get writable database
    private val mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    init {
        // Get Renbedor settings
        val settings = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(settings.getString("username", null)))
        setParam("password", AesHelper.decrypt(settings.getString("password", null)))
        // Set the company ID
        setParam("company_id", settings.getString("company_id", null))
    }

    /**
     * Returns true only after the transaction commits. It returns false for a null stream or any
     * parse error, and in those cases the delete is rolled back.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // No response
        if (stream == null) {
            // End transaction
            if (mDatabase.inTransaction()) {
                // Ending the transaction without setTransactionSuccessful rolls back whatever it
                // changed.
                mDatabase.endTransaction()
            }

            return false
        }

        // Begin transaction
        mDatabase.beginTransaction()

        // Delete existing data
        mDatabase.delete("mock_location_whitelisting", null, null)

        // Receive response
        try {
            // Stream reader
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))

            // Expects a top-level object. Any other shape throws and falls into the catch, which
            // undoes the delete.
            reader.beginObject()

            // Process JSON objects
            while (reader.hasNext()) {
                // Get name
                val name = reader.nextName()

                // Check for the whitelist
                if (name == "whitelist") {

                    // Each element of the array is one whitelist entry object.
                    reader.beginArray()
                    // Process array data
                    val values = ContentValues()
                    while (reader.hasNext()) {
                        reader.beginObject()
                        // The same ContentValues is reused for every entry, so clearing it keeps
                        // the previous entry's fields out of this row. An entry without
                        // package_name is inserted with that column absent.
                        values.clear()

                        while (reader.hasNext()) {
                            val name_ = reader.nextName()

                            if (name_ == "app_name") {
                                values.put("app_name", reader.nextString())
                            } else if (name_ == "package_name") {
                                values.put("package_name", reader.nextString())
                            } else {
                                // Unknown fields are skipped, so extra keys in an entry don't stop
                                // parsing.
                                reader.skipValue()
                            }
                        }

                        reader.endObject()

                        // insert returns -1 on a constraint failure instead of throwing, so such a
                        // row is dropped without aborting the transaction.
                        mDatabase.insert("mock_location_whitelisting", null, values)
                    }
                    reader.endArray()
                } else {
                    // Top-level keys other than whitelist are skipped. If whitelist is missing,
                    // the table is left empty after the commit.
                    reader.skipValue()
                }
            }
        } catch (e: Exception) {
            // End transaction
            if (mDatabase.inTransaction()) {
                // Keeps the previous whitelist by rolling back the delete and any rows already
                // inserted.
                mDatabase.endTransaction()
            }

            e.printStackTrace()
            return false
        }

        // Mark transaction as successful
        mDatabase.setTransactionSuccessful()

        // End transaction
        mDatabase.endTransaction()

        return true
    }
}
