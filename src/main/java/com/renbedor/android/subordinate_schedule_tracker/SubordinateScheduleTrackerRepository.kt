/*
 * Reads and writes one branch's subordinate schedule tracking for the current day in the app's
 * SQLite database, and stores attached pictures as JPEG files. getSubordinateScheduleTrackerData
 * joins today's schedules with any report already saved for today. It then loads each row's
 * pictures by looking up image names in subordinate_schedule_tracker_images and reading the
 * matching files. saveSubordinateScheduleTracker deletes today's report and image rows for the
 * branch, then reinserts a report for every entry whose attended is non-zero and writes its images
 * through saveImage and save. Every query takes "today" from DateTimeUtils.getDate(), so reading
 * and saving on different days touch different rows.
 */
package com.renbedor.android.subordinate_schedule_tracker

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.subordinate_schedule_tracker.model.SubordinateScheduleTrackerList
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StorageUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class SubordinateScheduleTrackerRepository(val context: Context) {

    /**
     * One writable handle is opened when the repository is built and is used for both queries and
     * writes.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Returns an empty list when visit is null. Otherwise each tracker row for the visit's branch
     * dated today becomes one entry. attended, notes and is_uploaded come from the LEFT JOIN, so
     * for a schedule with no report saved today those columns are read as NULL.
     */
    fun getSubordinateScheduleTrackerData(visit: Visit?): ArrayList<SubordinateScheduleTrackerList> {
        val subordinateList = ArrayList<SubordinateScheduleTrackerList>()
        val dateToday = DateTimeUtils.getDate()

        if (visit != null) {
            // Today's schedules for the branch, joined with any report already saved for today
            val sql =
                "SELECT " +
                        "subordinate_schedule_tracker.id, " +
                        "subordinate_schedule_tracker.branch_code, " +
                        "subordinate_schedule_tracker.subordinate_schedule_id, " +
                        "subordinate_schedule_tracker.diser_name, " +
                        "subordinate_schedule_tracker.scheduled_date, " +
                        "subordinate_schedule_tracker.to_repeat, " +
                        "subordinate_schedule_tracker.diser_duration, " +
                        "subordinate_schedule_tracker.repeat_until, " +
                        "attended, " +
                        "notes, " +
                        "is_uploaded " +
                        "FROM " +
                        "subordinate_schedule_tracker " +
                        "LEFT JOIN subordinate_schedule_tracking_report " +
                        "ON subordinate_schedule_tracking_report.subordinate_schedule_id = " +
                        "subordinate_schedule_tracker.subordinate_schedule_id " +
                        "AND subordinate_schedule_tracking_report.scheduled_date =?  " +
                        "WHERE subordinate_schedule_tracker.branch_code = ? " +
                        " AND subordinate_schedule_tracker.scheduled_date = ? "

            // Binding order must follow the placeholders: the first ? is the report date in the
            // join condition, then the branch code, then the tracker's own scheduled_date.
            val subordinateTrackerCursor = db.rawQuery(
                sql,
                arrayOf(dateToday, visit.branchCode, dateToday)
            )
            if (subordinateTrackerCursor.moveToFirst()) {
                do {
                    val id = subordinateTrackerCursor.getInt(getColumnIndex2(subordinateTrackerCursor,"id"))
                    val branchCode = subordinateTrackerCursor.getString(
                        getColumnIndex2(
                            subordinateTrackerCursor,
                            "branch_code"
                        )
                    )
                    val diserName = subordinateTrackerCursor.getString(
                        getColumnIndex2(
                            subordinateTrackerCursor,
                            "diser_name"
                        )
                    )
                    val scheduledDate = subordinateTrackerCursor.getString(
                        getColumnIndex2(
                            subordinateTrackerCursor,
                            "scheduled_date"
                        )
                    )
                    val toRepeat = subordinateTrackerCursor.getInt(
                        getColumnIndex2(
                            subordinateTrackerCursor,
                            "to_repeat"
                        )
                    )
                    val repeatUntil = subordinateTrackerCursor.getString(
                        getColumnIndex2(
                            subordinateTrackerCursor,
                            "repeat_until"
                        )
                    )
                    val diserDuration = subordinateTrackerCursor.getString(
                        getColumnIndex2(
                            subordinateTrackerCursor,
                            "diser_duration"
                        )
                    )
                    val subordinateScheduleId = subordinateTrackerCursor.getString(
                        getColumnIndex2(
                            subordinateTrackerCursor,
                            "subordinate_schedule_id"
                        )
                    )
                    val attended = subordinateTrackerCursor.getInt(
                        getColumnIndex2(
                            subordinateTrackerCursor,
                            "attended"
                        )
                    )
                    val notes =
                        subordinateTrackerCursor.getString(getColumnIndex2(subordinateTrackerCursor,"notes"))

                    val isUploaded =
                        subordinateTrackerCursor.getInt(
                            getColumnIndex2(
                                subordinateTrackerCursor,
                                "is_uploaded"
                            )
                        )

                    // Reads the same column as subordinateScheduleId, so pictures are looked up by
                    // the schedule id.
                    val imageScheduleId =
                        subordinateTrackerCursor.getString(
                            getColumnIndex2(
                                subordinateTrackerCursor,
                                "subordinate_schedule_id"
                            )
                        )

                    // Runs one extra query per row and reads one file per stored image name, so
                    // loading time grows with rows and pictures.
                    val images = getBitmapImage(imageScheduleId)
                    subordinateList.add(
                        SubordinateScheduleTrackerList(
                            id,
                            branchCode,
                            diserName,
                            scheduledDate,
                            toRepeat,
                            repeatUntil,
                            diserDuration,
                            subordinateScheduleId,
                            attended,
                            notes,
                            isUploaded,
                            images
                        )
                    )
                } while (subordinateTrackerCursor.moveToNext())
            }
            subordinateTrackerCursor.close()
        }
        return subordinateList
    }

    /**
     * Replaces today's saved reports and image rows for branchCode with the entries in
     * subordinateData. It returns false at the first failed report insert. Rows and files written
     * before that point stay in place, and both deletes have already run, because the method uses
     * no transaction.
     */
    public fun saveSubordinateScheduleTracker(subordinateData: ArrayList<SubordinateScheduleTrackerList>, branchCode:String): Boolean {
        val dateToday = DateTimeUtils.getDate()
        // Deleting first makes repeated saves on the same day leave one set of rows instead of
        // duplicates. Image files are not deleted here, but save overwrites files that have the
        // same name.
        db.delete("subordinate_schedule_tracker_images","scheduled_date = ? AND branch_code = ? ",arrayOf(dateToday, branchCode))
        db.delete("subordinate_schedule_tracking_report","scheduled_date = ?  AND branch_code = ? ",arrayOf(dateToday, branchCode))
        subordinateData.forEach {
            // Entries with attended 0 get no report row, so after the deletes they count as not
            // recorded.
            if (it.attended != 0) {
                val values = ContentValues()
                values.put("id", it.id)
                values.put("branch_code", it.branchCode)
                values.put("diser_name", it.diserName)
                values.put("scheduled_date", it.scheduledDate)
                values.put("attended", it.attended)
                values.put("notes", it.notes)
                values.put("subordinate_schedule_id", it.subordinateScheduleId)
                // Each saved row starts as not uploaded. getSyncedSchedule counts only rows whose
                // is_uploaded is '1'.
                values.put("is_uploaded", "0")

                // has_image records whether the entry had any bitmaps at save time, not whether
                // the files were written.
                if (it.images.isNotEmpty()) {
                    values.put("has_image", "1")

                }else {
                    values.put("has_image", "0")
                }
                val assInsert = db.insert(
                    "subordinate_schedule_tracking_report",
                    null,
                    values
                )
                // SQLiteDatabase.insert returns -1 on error, so a negative id ends the loop, and
                // later entries are neither inserted nor given images.
                if (assInsert < 0) {
                    return false
                } else {
                    // Images are written only after their report row exists.
                    saveImage(it)
                }
            }
        }
        return true
    }

    /**
     * True only when visit is non-null and at least one of today's reports for its branch is
     * marked as uploaded.
     */
    fun getSyncedSchedule(visit: Visit?): Boolean {
        val args = ArrayList<String>()
        val dateToday = DateTimeUtils.getDate()
        if (visit != null) {
            args.add(visit.branchCode)
            args.add(dateToday)
            val sql = "SELECT COUNT(*) FROM subordinate_schedule_tracking_report WHERE is_uploaded = '1' AND branch_code = ? AND scheduled_date = ?"
            val cursor = db.rawQuery(sql, args.toTypedArray())

            // COUNT(*) always returns one row, so -1 only covers an empty cursor. Both 0 and -1
            // give false.
            val count = if (cursor.moveToFirst()) cursor.getInt(0) else -1
            cursor.close()
            return count > 0
        }
        return false
    }

    /**
     * Writes one image row and one JPEG file for each bitmap, in list order. Names are built from
     * the schedule id, the entry's scheduledDate and a counter that starts at 1. For example, id
     * "42", date value d and two bitmaps give "42_d_1" and "42_d_2". The row's scheduled_date is
     * today's date, which is the column that getImageNameToday matches on. A null
     * subordinateScheduleId throws because of the !! operator.
     */
    private fun saveImage(subordinateData: SubordinateScheduleTrackerList) {
        val dateToday = DateTimeUtils.getDate()
        var imageNumber = 0
        val values = ContentValues()
        if (subordinateData.images.isNotEmpty()) {
            subordinateData.images.forEach {
                imageNumber += 1
                val imageName =
                    subordinateData.subordinateScheduleId!! + "_" + subordinateData.scheduledDate + "_" + imageNumber
                // The same ContentValues is reused, so it is cleared each time to keep keys from
                // the previous image out of the row.
                values.clear()
                val scheduledId = subordinateData.subordinateScheduleId!!
                values.put("subordinate_schedule_id", scheduledId)
                values.put("image_name", imageName)
                values.put("scheduled_date", dateToday)
                values.put("branch_code", subordinateData.branchCode)
                db.insert(
                    "subordinate_schedule_tracker_images",
                    null,
                    values
                )
                save(imageName, it)
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 85 into the tracker picture folder, creating the
     * folder if it is missing, and overwrites any file with the same name. Returns false only when
     * the file cannot be opened. On success it also empties the temporary capture folder.
     */
    fun save(filename: String, image: Bitmap): Boolean {
        val storageDir = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".subordinate_schedule_tracker_picture", "")
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        try {
            val filePath = storageDir.toString() + File.separator + filename + ".jpg"
            FileOutputStream(filePath).use { fileOutputStream ->
                image.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return false
        }
        // Runs after every saved image, so an entry with several pictures clears the temporary
        // folder several times.
        clearTempFolder()
        return true
    }
    /**
     * Deletes the files directly inside the temporary picture folder, then the folder itself.
     * listFiles returns null when the folder cannot be listed, and File.delete fails on a folder
     * that still holds subfolders.
     */
    fun clearTempFolder() {
        val storageDir = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".tempTakePictures", "")
        if (!storageDir.exists()) {
            return
        }
        val children = storageDir.listFiles()
        if (children != null) {
            for (child in children) {
                child.delete()
            }
        }
        storageDir.delete()
    }

    /**
     * Returns the image names stored today for one schedule id. The match uses the row's
     * scheduled_date, which saveImage sets to today's date.
     */
    private fun getImageNameToday(subordinateId: String): ArrayList<String> {
        val imageName = ArrayList<String>()
        val args = ArrayList<String>()
        val dateToday = DateTimeUtils.getDate()
        args.add(dateToday)
        args.add(subordinateId)


       val  imageCursor = db.rawQuery(
            "SELECT image_name FROM subordinate_schedule_tracker_images " +
                    "WHERE scheduled_date = ? " +
                    "AND subordinate_schedule_id = ?",
            args.toTypedArray()
        )
        if (imageCursor.moveToFirst()) {
            do {
                val image = imageCursor.getString(getColumnIndex2(imageCursor,"image_name"))
                imageName.add(image)
            } while (imageCursor.moveToNext())
        }
        imageCursor.close()
        return imageName
    }

    /**
     * Skips names whose picture comes back null, so the result can be shorter than the stored
     * names. An empty result means no picture was found for today.
     */
    private fun getBitmapImage(subordinateId: String): ArrayList<Bitmap> {
        val bitmap = ArrayList<Bitmap>()
        val imageNames = getImageNameToday(subordinateId)
        imageNames.forEach {
            val bitmapImage =
                StorageUtils().getSavedPicture(context, ".subordinate_schedule_tracker_picture", it)
            if (bitmapImage != null) {
                bitmap.add(bitmapImage)
            }
        }
        return bitmap
    }
}
