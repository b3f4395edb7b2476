/*
 * Turns the stored verification rows for one MDU code into MduVerification objects, each carrying
 * its image names. getMduVerificationSummary walks the verified_merchandising_units rows and calls
 * getMduVerificationImages with each row's system_id. One summary therefore costs one query plus
 * one image query per verification. Both methods read through the database handle obtained at
 * construction, and each closes its cursor once its rows are copied.
 */
package com.renbedor.android.merchandising_display_unit.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.merchandising_display_unit.MduVerification

/**
 * Reads verification records and their image names from the local RenbedorDatabase.
 */
class MduVerificationSummaryRepository(context: Context) {

    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase


    /**
     * Matches rows whose mdu_code equals code and returns them in cursor order as a new list. With
     * no matching row, moveToFirst is false and the list comes back empty. For example, two rows
     * for a code give two MduVerification objects and three queries in all.
     */
    fun getMduVerificationSummary(code:String?):MutableList<MduVerification>{

        val verifiedMduDate: MutableList<MduVerification> = ArrayList()

        val stmt = " SELECT * FROM verified_merchandising_units WHERE mdu_code =? "
        val cursor = db.rawQuery(stmt, arrayOf(code))
        if (cursor.moveToFirst()) {
            do {
                // Arguments are positional, so this column order must stay in step with
                // MduVerification's constructor: seven notes, seven integer values, longitude,
                // latitude, system_id, timestamp, then the image names.
                verifiedMduDate.add(
                    MduVerification(
                        cursor.getString(cursor.getColumnIndex2("in_store_note")),
                        cursor.getString(cursor.getColumnIndex2("correct_location_note")),
                        cursor.getString(cursor.getColumnIndex2("brands_displayed_note")),
                        cursor.getString(cursor.getColumnIndex2("mdu_size_note")),
                        cursor.getString(cursor.getColumnIndex2("mdu_asset_number_note")),
                        cursor.getString(cursor.getColumnIndex2("physical_condition_note")),
                        cursor.getString(cursor.getColumnIndex2("operating_condition_note")),
                        cursor.getInt(cursor.getColumnIndex2("in_store")),
                        cursor.getInt(cursor.getColumnIndex2("correct_location")),
                        cursor.getInt(cursor.getColumnIndex2("brands_displayed")),
                        cursor.getInt(cursor.getColumnIndex2("mdu_size")),
                        cursor.getInt(cursor.getColumnIndex2("mdu_asset_number")),
                        cursor.getInt(cursor.getColumnIndex2("physical_condition")),
                        cursor.getInt(cursor.getColumnIndex2("operating_condition")),
                        cursor.getDouble(cursor.getColumnIndex2("longitude")),
                        cursor.getDouble(cursor.getColumnIndex2("latitude")),
                        cursor.getString(cursor.getColumnIndex2("system_id")),
                        cursor.getString(cursor.getColumnIndex2("timestamp")),
                        getMduVerificationImages(cursor.getString(cursor.getColumnIndex2("system_id")))

                    ))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return verifiedMduDate

    }

    /**
     * Only image_name is selected, so column 0 is that name. The method returns every image row
     * for systemId, or an empty list when none exist.
     */
    private fun getMduVerificationImages(systemId:String):MutableList<String>{

        val verificationImages: MutableList<String> = ArrayList()

        val stmt =  " SELECT image_name FROM verified_merchandising_images WHERE system_id =? "
        val cursor = db.rawQuery(stmt, arrayOf(systemId))
        if (cursor.moveToFirst()){
            do{verificationImages.add(cursor.getString(0))}
            while(cursor.moveToNext())
        }
        cursor.close()
        return verificationImages
    }
}
