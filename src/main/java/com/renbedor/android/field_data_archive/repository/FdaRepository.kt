/*
 * Reads and deletes field data archive records stored in SQLite across seven tables keyed by
 * fdc_id. loadFda joins each fdc_saves row with its product group, product, KPI, market activity,
 * competitor and image rows, and collapses them into one Fda. For each result row it calls
 * getImgNameList to collect that record's image names. deleteItem removes an fdc_id from every
 * table in one transaction and, only after that succeeds, deletes the picture files named in the
 * Fda it was given. Both methods use the one database handle opened at construction.
 */
package com.renbedor.android.field_data_archive.repository

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.field_data_archive.model.Fda
import com.renbedor.android.field_data_archive.model.OtherFdaData
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.util.UserLogsUtils

import java.io.File

import javax.inject.Inject

class FdaRepository @Inject constructor(
    renbedorDb: RenbedorDatabase
) {
    /**
     * Obtained once when the repository is built; the reads and the deletes in deleteItem both go
     * through this handle.
     */
    private val db: SQLiteDatabase = renbedorDb.readableDatabase

    fun loadFda(visit: Visit?): ArrayList<Fda> {
        val fdaList = ArrayList<Fda>()

        // Each LEFT JOIN keeps fdc_saves rows that have no child rows, and their GROUP_CONCAT
        // columns then come back null. DISTINCT stops the join fan-out from repeating names: two
        // products and three KPIs give six joined rows, but each list still names each value once.
        // Column 10 concatenates g.fdc_id, so it holds the record's own fdc_id when at least one
        // image row exists and null otherwise.
        val sql = "SELECT  a.fdc_id,a.text_note_title,a.text_note_body,a.branch_name,a.uploaded," +
                "GROUP_CONCAT(DISTINCT b.product_group_name) AS product_group_name," +
                "GROUP_CONCAT(DISTINCT c.product_name) AS product_name," +
                "GROUP_CONCAT(DISTINCT d.kpi_name) AS kpi_name," +
                "GROUP_CONCAT(DISTINCT e.market_activity_name) AS market_activity_name," +
                "GROUP_CONCAT(DISTINCT f.competitor_name) AS competitor_name," +
                "GROUP_CONCAT(DISTINCT g.fdc_id) AS image_name" +
                " FROM fdc_saves a " +
                " LEFT JOIN product_group_saves b " +
                " ON a.fdc_id = b.fdc_id" +
                " LEFT JOIN product_saves c " +
                " ON a.fdc_id = c.fdc_id" +
                " LEFT JOIN kpi_saves d " +
                " ON a.fdc_id = d.fdc_id" +
                " LEFT JOIN market_activity_saves e " +
                " ON a.fdc_id = e.fdc_id" +
                " LEFT JOIN competitor_saves f " +
                " ON a.fdc_id = f.fdc_id" +
                " LEFT JOIN image_saves g " +
                " ON a.fdc_id = g.fdc_id"

        // With a visit, only rows for its branch code are returned, bound to the single ?
        // parameter; without one, all branches are returned. A record is kept when upload_stat is
        // 0 or a joined image row has deleted = 0. GROUP BY gives one row per fdc_id, newest
        // date_taken first.
        val query = if (visit != null) {
            "$sql WHERE branch_code = ? " +
                    " AND " +
                    " (a.upload_stat  = 0 OR g.deleted = 0 )" +
                    " GROUP BY a.fdc_id" +
                    " ORDER BY date_taken DESC"
        } else {
            "$sql WHERE (a.upload_stat  = 0 OR g.deleted = 0 ) GROUP BY a.fdc_id ORDER BY date_taken DESC"
        }

        // The argument array is null when visit is null, which matches the query with no
        // placeholder.
        val cursor: Cursor = db.rawQuery(
            query,
            visit?.let {
                arrayOf(
                    it.branchCode
                )
            }
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                // Null group columns become empty strings, so OtherFdaData never receives null;
                // the first four Fda columns are passed through as read and may be null.
                val imgName = cursor.getString(10) ?: ""
                val productGroupName = cursor.getString(5) ?: ""
                val productName = cursor.getString(6) ?: ""
                val KPIName = cursor.getString(7) ?: ""
                val marketActName = cursor.getString(8) ?: ""
                val competitorName = cursor.getString(9) ?: ""
                val details = ArrayList<OtherFdaData>()
                details.add(
                    OtherFdaData(
                        productGroupName,
                        productName,
                        KPIName,
                        marketActName,
                        competitorName,
                        imgName
                    )
                )
                // imgName holds the fdc_id or an empty string, so this looks up the record's image
                // names, or gives an empty list when it has none.
                val imageNameList = getImgNameList(imgName)
                val model = Fda(
                    cursor.getString(0), //FdcId
                    cursor.getString(1), //TextTitleName
                    cursor.getString(2), //TextBodyName
                    cursor.getString(3), //BranchName
                    cursor.getString(4) ?: "", //Uploaded
                    details,
                    imageNameList
                )
                cursor.moveToNext()
                fdaList.add(model)
            }
        }
        cursor.close()
        return fdaList
    }

    /**
     * Runs one extra query per loaded record; a null or empty id skips the database and returns an
     * empty list.
     */
    private fun getImgNameList(fdcId: String?): List<String> {
        if (fdcId.isNullOrEmpty()) return emptyList()

        val query = "SELECT image_name\nFROM image_saves\nWHERE fdc_id = ?"
        val cursor = db.rawQuery(query, arrayOf(fdcId))

        val imgNameList = mutableListOf<String>()
        // use closes the cursor even if reading a row throws.
        cursor.use {
            while (it.moveToNext()) {
                val imgName = it.getString(0)
                imgNameList.add(imgName)
            }
        }
        return imgNameList
    }

    /**
     * Returns true only when all seven deletes and the log call complete without throwing.
     * Deleting an fdc_id that is absent from a table removes nothing and is not an error.
     */
    fun deleteItem(visit: Visit?, fda: Fda, context: Context): Boolean {
        var deleted: Boolean
        val array = arrayOf("${fda.fdcId}")

        try {
            // If any delete throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every delete in the set.
            db.run {
                beginTransaction()
                delete("fdc_saves", "fdc_id = ?", array)
                delete("product_group_saves", "fdc_id = ?", array)
                delete("product_saves", "fdc_id = ?", array)
                delete("kpi_saves", "fdc_id = ?", array)
                delete("market_activity_saves", "fdc_id = ?", array)
                delete("competitor_saves", "fdc_id = ?", array)
                delete("image_saves", "fdc_id = ?", array)
                setTransactionSuccessful()
            }
            deleted = true
            UserLogsUtils.logAction(
                context,
                "Deleted Field Data Archive '${fda.textTitleName}' - Field Data Archive",
                visit?.id
            )
        } catch (e: Exception) {
            deleted = false
            e.printStackTrace()
        } finally {
            // Runs on both the success and the exception path, ending the transaction begun above.
            db.endTransaction()
        }

        // Files are removed only after the rows are gone, so a failed delete leaves both records
        // and pictures in place. Names come from the Fda argument, because the rows holding them
        // are already deleted. Each name gets a .jpg suffix, and files that do not exist are
        // skipped.
        if (deleted) {
            fda.imageNameList.forEach { imgName ->
                StorageUtils().renbedorDir(
                    context,
                    "RenbedorAndroid${File.separator}.takePictures${File.separator}.fdc_picture",
                    "$imgName.jpg"
                ).let { file ->
                    if (file.exists()) file.delete()
                }
            }
        }
        return deleted
    }
}
