/*
 * Authenticates a guard by posting username, password and company id from an IO coroutine, then
 * reports the outcome through Callback on the main thread. The reply is checked for has_error at
 * two levels: first the outer envelope, then an inner JSON document carried as a string under
 * "response". Any exception, such as a missing key or a network failure, becomes an error callback
 * carrying its message.
 */
package com.renbedor.android.stock_audit

import android.util.Log
import com.renbedor.android.util.ResponseUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Every callback is launched on Dispatchers.Main, so implementations may update UI directly.
 */
class GuardAuthenticator(val callback: Callback) {
    interface Callback {
        fun onGuardAuthenticationSuccess(id: Int, firstName: String, middleName: String, lastName: String)
        fun onGuardAuthenticationError(message: String)
    }

    /**
     * Both scopes share this Job, so cancelling it would stop pending network work and undelivered
     * callbacks together.
     */
    private val job = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)

    /**
     * Returns at once. Each call starts its own request, so overlapping calls can deliver
     * callbacks in any order.
     */
    fun authenticate(username: String, password: String, companyId: String) {
        scopeIO.launch {
            val params = HashMap<String, String>()
            params["username"] = username
            params["password"] = password
            params["company_id"] = companyId
            try {
                val response =
                    ResponseUtil.post("https://api.backend.example/api/AndroidAppLogIn/guardAuthentication", params)
                // getBoolean throws if has_error is absent, which lands in the catch below.
                if (response.getBoolean("has_error")) {
                    scopeMainThread.launch {
                        callback.onGuardAuthenticationError(response.getString("message"))
                    }
                } else {
                    Log.v("RIO", response.getString("response"))
                    // The actual result is a JSON document nested as a string
                    val innerResponse = JSONObject(response.getString("response"))
                    // Inner errors reach the same callback as outer ones, so the caller cannot
                    // tell which level failed.
                    if (innerResponse.getBoolean("has_error")) {
                        scopeMainThread.launch {
                            callback.onGuardAuthenticationError(innerResponse.getString("message"))
                        }
                    } else {
                        // All fields are read on the IO thread before switching threads, so a
                        // missing field is reported through the catch.
                        val id = innerResponse.getInt("id")
                        val firstName = innerResponse.getString("first_name")
                        val middleName = innerResponse.getString("middle_name")
                        val lastName = innerResponse.getString("last_name")
                        scopeMainThread.launch {
                            callback.onGuardAuthenticationSuccess(
                                id,
                                firstName,
                                middleName,
                                lastName
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                scopeMainThread.launch {
                    // If e.message is null, Kotlin's toString() yields the text "null".
                    callback.onGuardAuthenticationError(e.message.toString())
                }
            }
        }
    }

}
