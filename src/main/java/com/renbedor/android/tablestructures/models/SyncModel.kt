/*
 * Checks the latest sync log entry of four sync types. If any did not succeed, it shows a dialog
 * that lets the user resync them or leave the screen. checkImportantSync drives the flow:
 * isSuccessImportantSyncDataType asks isSyncSuccess about each type in turn, and the RESYNC button
 * hands the list of four types to the caller's Callback.
 */
package com.renbedor.android.tablestructures.models

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType

object SyncModel {
    /**
     * Prompts the user to resync when the latest sync of any of the important sync data types
     * (general settings, device general settings by group, client accounts, branches) failed.
     */
    @JvmStatic
    fun checkImportantSync(context: Context, ls: Callback) {
        // When all four latest logs succeeded, nothing is shown and the callback is never called.
        if (!isSuccessImportantSyncDataType(context)) {
            val builder = AlertDialog.Builder(context)
            builder.setMessage("Failed sync encountered on settings related sync. Please do resync to avoid any issue may encounter when using the app.")
            builder.setPositiveButton("RESYNC") { _, _ ->
                val list = arrayListOf<SyncDataType>()
                list.add(SyncDataType.GENERAL_SETTINGS)
                list.add(SyncDataType.DEVICE_GENERAL_SETTINGS_BY_GROUP)
                list.add(SyncDataType.BRANCHES)
                list.add(SyncDataType.CLIENT_ACCOUNTS)

                ls.doResync(list)
            }
            // CLOSE casts the context to Activity, so the caller must pass an Activity context.
            builder.setNegativeButton("CLOSE") { _, _ ->
                (context as Activity).finish()
            }

            // Not cancelable, so a back press or an outside tap cannot dismiss it; the user must
            // choose one of the two buttons.
            builder.setCancelable(false).create().show()
        }
    }

    private fun isSuccessImportantSyncDataType(context: Context): Boolean {
        val db = RenbedorDatabase.getInstance(context).writableDatabase
        // Checks stop at the first failing type, in the order general settings, device settings by
        // group, client accounts, branches. The result is true only if all four pass.
        return if (isSyncSuccess(db, SyncDataType.GENERAL_SETTINGS.toString())) {
            if (isSyncSuccess(db, SyncDataType.DEVICE_GENERAL_SETTINGS_BY_GROUP.toString())) {
                if (isSyncSuccess(db, SyncDataType.CLIENT_ACCOUNTS.toString())) {
                    if (isSyncSuccess(db, SyncDataType.BRANCHES.toString())) {
                        true
                    } else false
                } else false
            } else false
        } else false
    }

    /**
     * Reads only the newest log row for the name, by highest id, so an older success does not
     * count if the last attempt failed. A name with no log rows counts as failed.
     */
    private fun isSyncSuccess(db: SQLiteDatabase, functionName: String): Boolean {
        val cursor = db.rawQuery(
            "SELECT * FROM sync_function_logs " +
                    "WHERE name = ? " +
                    " ORDER BY id DESC " +
                    " LIMIT 1", arrayOf(functionName)
        )

        val isSuccess =
            if (cursor.moveToFirst())  cursor.getInt(cursor.getColumnIndex("is_successful")) == 1
            else false

        cursor.close()
        return isSuccess
    }

    /**
     * It receives the four types in the order they are added in the RESYNC handler.
     */
    interface Callback {
        fun doResync(sync: ArrayList<SyncDataType>)
    }
}
