/*
 * Sends auditor credentials and a company id to a remote login endpoint on an IO coroutine, then
 * reports the result through Callback on the main thread. The reply is checked at two levels: the
 * outer envelope, then the nested response parsed from it. A has_error flag at either level ends
 * the attempt with that level's message. Only when both levels pass are the id and three name
 * parts read and passed to onAuthenticationSuccess.
 */
package com.renbedor.android.stock_audit

import android.util.Log
import com.renbedor.android.util.ResponseUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class AuditorAuthenticator(val callback: Callback) {
    /**
     * Both scopes share this Job, so cancelling it stops the network work and any pending
     * callbacks together.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)
    fun authenticate(username: String, password: String, companyId: String) {
        scopeIO.launch {
            val url =
                "https://api.auditservice.example/api/AndroidAppLogIn/auditorAuthentication"
            val params = HashMap<String, String>()
            params["username"] = username
            params["password"] = password
            params["company_id"] = companyId
            try {
                // Any failure here or in the JSON reads below, such as a missing key, goes to the
                // catch and becomes an error callback.
                var json = ResponseUtil.post((url), params)
                if (json.getBoolean("has_error")) {
                    scopeMainThread.launch {
                        callback.onAuthenticationError(json.getString("message"))
                    }
                    return@launch
                }
                Log.v("PAO", json.getString("response"))
                // The actual result arrives as a JSON string inside "response"
                json = JSONObject(json.getString("response"))
                if (json.getBoolean("has_error")) {
                    scopeMainThread.launch {
                        callback.onAuthenticationError(json.getString("message"))
                    }
                    return@launch
                }
                val id = json.getInt("id")
                val firstName = json.getString("first_name")
                val middleName = json.getString("middle_name")
                val lastName = json.getString("last_name")
                scopeMainThread.launch {
                    callback.onAuthenticationSuccess(
                        id = id,
                        firstName = firstName,
                        middleName = middleName,
                        lastName = lastName
                    )
                }
            } catch (e: Exception) {
                // If e.message is null, toString() passes the text "null" to the callback.
                scopeMainThread.launch {
                    callback.onAuthenticationError(e.message.toString())
                }
            }
        }
    }

    interface Callback {
        fun onAuthenticationSuccess(id: Int, firstName: String, middleName: String, lastName:String)
        fun onAuthenticationError(message: String)
    }
}
