package com.renbedor.android.stock_audit

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.stock_audit.models.AuditPicklistResponseDb
import com.renbedor.android.util.AesHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the stock audit adjustment of one pick list for the GBPI endpoint and sends it: the
 * dispatcher (auditor) and guard saved in stocks_audit_temp for the pick list, with the system
 * count of each audited product as the dispatched quantity and the actual count as the guard's
 * quantity (audit_temp). Request and response are logged in stock_audit_picklist_response.
 * Both callbacks run on the main thread.
 */
class AdjustmentDataBuilder(private val context: Context) {

    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    fun buildAndSendAdjustment(
        pickListId: String,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val payload = buildPayload(pickListId)
                if (payload == null) {
                    withContext(Dispatchers.Main) { onError("No authentication data for picklist $pickListId") }
                    return@launch
                }
                val gson = Gson()
                val request = gson.toJson(payload)

                val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
                val username = AesHelper.decrypt(prefs.getString("username", "")) ?: ""
                val password = AesHelper.decrypt(prefs.getString("password", "")) ?: ""

                val response = api().sendAdjustment(
                    payload = payload,
                    authorization = Credentials.basic(username, password)
                )
                val body = if (response.isSuccessful) gson.toJson(response.body())
                else response.errorBody()?.string() ?: response.code().toString()
                AuditPicklistResponseDb(context).insertLogs(request, body)

                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) onSuccess(body) else onError("Error ${response.code()}: $body")
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { onError(e.message.toString()) }
            }
        }
    }

    private fun buildPayload(pickListId: String): List<AdjustmentPayload>? {
        var dispatcher = 0
        var dateDispatch = ""
        var guardId = 0
        var guardDateTime = ""
        db.rawQuery(
            "SELECT dispatcher, date_dispatch, guard_id, guard_date_time FROM stocks_audit_temp " +
                    "WHERE picklist_id = ? ORDER BY id DESC LIMIT 1",
            arrayOf(pickListId)
        ).use { cursor ->
            if (!cursor.moveToFirst()) return null
            dispatcher = cursor.getInt(0)
            dateDispatch = cursor.getString(1) ?: ""
            guardId = cursor.getInt(2)
            guardDateTime = cursor.getString(3) ?: ""
        }

        val dispatchItems = mutableListOf<DispatchItem>()
        val guardItems = mutableListOf<GuardItem>()
        db.rawQuery(
            "SELECT IFNULL(p.short_name, a.product_item_code), a.uom, a.system_inventory, a.actual_inventory " +
                    "FROM audit_temp a LEFT JOIN products p ON p.item_code = a.product_item_code",
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val shortName = cursor.getString(0) ?: continue
                dispatchItems.add(DispatchItem(shortName, formatQuantity(cursor.getDouble(2))))
                guardItems.add(GuardItem(shortName, formatQuantity(cursor.getDouble(3))))
            }
        }

        val header = Header(dispatcher, dateDispatch, dispatchItems, guardId, guardDateTime, guardItems)
        return listOf(AdjustmentPayload(ENTITY, listOf(header), pickListId))
    }

    /** Whole counts are sent without decimals, e.g. 12.0 as "12". */
    private fun formatQuantity(value: Double): String =
        if (value == Math.floor(value)) value.toLong().toString() else value.toString()

    private fun api(): AdjustmentApi = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AdjustmentApi::class.java)

    companion object {
        private const val BASE_URL = "https://api.gbpi.example/api/"
        private const val ENTITY = "stock_audit"
    }
}
