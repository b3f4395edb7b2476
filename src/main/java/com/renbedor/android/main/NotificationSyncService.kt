package com.renbedor.android.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import com.renbedor.android.R
import com.renbedor.android.util.APIKeyUtil
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.IdFormulationUtils
import com.renbedor.android.util.SyncUtil
import org.json.JSONArray

/**
 * Background sync (sync type 4): runs the sync items in "re_sync_list" without a progress dialog,
 * logs them in sync_logs / sync_function_logs (read by notifications/BackgroundSyncNotificationController)
 * and, when items fail, posts a notification whose Resync action sends the failed items back
 * through NotificationReceiver (NOTIFICATION_RE_SYNC).
 */
class NotificationSyncService : JobIntentService() {

    companion object {
        private const val JOB_ID = 4921
        private const val NOTIFICATION_ID = 4922
        private const val SYNC_TYPE_BACKGROUND = 4

        @Volatile
        private var running = false

        fun isRunning(): Boolean = running

        @JvmStatic
        fun enqueueWork(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(context, NotificationSyncService::class.java, JOB_ID, intent)
        }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onHandleWork(intent: Intent) {
        if (intent.getBooleanExtra("cancel_flag", false)) return
        val requested = intent.getSerializableExtra("re_sync_list") as? ArrayList<SyncDataType> ?: return
        if (requested.isEmpty()) return

        running = true
        try {
            runSync(SyncUtil.reOrderSyncListBasedOnEnum(requested))
        } finally {
            running = false
        }
    }

    private fun runSync(dataToSync: List<SyncDataType>) {
        val database = RenbedorDatabase.getInstance(this).writableDatabase
        val autoId = IdFormulationUtils.generate_id()
        val syncStarted = DateTimeUtils.getDateTime()
        val successful = ArrayList<SyncDataType>()
        val failed = ArrayList<SyncDataType>()
        val extras = Bundle()
        APIKeyUtil.setSingleInstance(this)

        for (type in dataToSync) {
            val itemStarted = DateTimeUtils.getDateTime()
            if (database.inTransaction()) database.endTransaction()
            val sync = ServerSyncType.getDownloadUploadType(this, type, extras) ?: continue

            val isSuccess = try {
                sync.startDownloadOrUpload(sync.url)
            } catch (e: Exception) {
                sync.setMessage(e.message)
                e.printStackTrace()
                false
            }
            if (isSuccess) successful.add(type) else failed.add(type)
            // The type name is logged, so a later resync can map the row back to its SyncDataType.
            insertFunctionLog(database, type.toString(), isSuccess, sync.syncDate, sync.message, autoId, itemStarted)
        }

        insertSyncLog(database, autoId, dataToSync, successful, failed, syncStarted)

        if (failed.isNotEmpty()) {
            showFailedNotification(successful.size, dataToSync.size, failed)
        }
    }

    private fun insertFunctionLog(database: SQLiteDatabase, name: String, isSuccess: Boolean, syncDate: String?,
                                  message: String?, autoId: String, itemStarted: String) {
        val prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val values = ContentValues()
        values.put("name", name)
        values.put("is_successful", if (isSuccess) 1 else 2)
        values.put("sync_date", syncDate ?: "")
        values.put("sync_log_auto_generated_id", autoId)
        values.put("message", message ?: "")
        values.put("sync_started", itemStarted)
        values.put("sync_ended", DateTimeUtils.getDateTime())
        values.put("do_sync_cancel", 0)
        values.put("uploaded", 0)
        values.put("company_id", prefs.getString("company_id", null))
        values.put("user_name", AesHelper.decrypt(prefs.getString("username", null)))
        values.put("device_id", AesHelper.decrypt(prefs.getString("device_id", null)))
        values.put("auto_generated_id", IdFormulationUtils.generate_id())
        database.insert("sync_function_logs", null, values)
        if (database.inTransaction()) database.endTransaction()
    }

    private fun insertSyncLog(database: SQLiteDatabase, autoId: String, dataToSync: List<SyncDataType>,
                              successful: List<SyncDataType>, failed: List<SyncDataType>, syncStarted: String) {
        val prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val values = ContentValues()
        values.put("auto_generated_id", autoId)
        values.put("function_count", dataToSync.size)
        values.put("success_sync_count", successful.size)
        values.put("failed_sync_count", failed.size)
        values.put("functions", toJson(dataToSync))
        values.put("success_sync_function", toJson(successful))
        values.put("failed_sync_function", toJson(failed))
        values.put("sync_started", syncStarted)
        values.put("sync_ended", DateTimeUtils.getDateTime())
        values.put("status", 1)
        values.put("sync_type", SYNC_TYPE_BACKGROUND)
        values.put("is_quick_upload", 0)
        values.put("fresh_sync", 0)
        values.put("user_name", AesHelper.decrypt(prefs.getString("username", null)))
        values.put("company_id", prefs.getString("company_id", null))
        values.put("device_id", AesHelper.decrypt(prefs.getString("device_id", null)))
        values.put("uploaded", 0)
        database.insert("sync_logs", null, values)
    }

    private fun toJson(list: List<SyncDataType>): String {
        val array = JSONArray()
        list.forEach { array.put(it.toString()) }
        return array.toString()
    }

    private fun showFailedNotification(successCount: Int, total: Int, failed: ArrayList<SyncDataType>) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = getString(R.string.sync_notification_channel_id)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }

        val resyncIntent = Intent(this, NotificationReceiver::class.java).apply {
            action = "com.renbedor.android.NOTIFICATION_RE_SYNC"
            putExtra("re_sync_list", failed)
        }
        val resyncPendingIntent = PendingIntent.getBroadcast(this, NOTIFICATION_ID, resyncIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_status_renbedor)
            .setColor(resources.getColor(R.color.green))
            .setContentTitle(getString(R.string.sync_msg_completed))
            .setContentText("$successCount out of $total items synced successfully")
            .setAutoCancel(true)
            .addAction(android.R.drawable.stat_notify_sync, getString(R.string.sync_btn_resync), resyncPendingIntent)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }
}
