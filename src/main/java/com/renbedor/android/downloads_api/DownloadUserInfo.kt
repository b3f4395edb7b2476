/*
 * Fetches the stored user's profile from the API on a background coroutine and saves the returned
 * first and last name into the "renbedor" shared preferences. The username is decrypted once when
 * the object is built, and the caller learns the result through a callback that runs on the main
 * thread.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.content.SharedPreferences
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.util.AesHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadUserInfo(context: Context) {

    private val apiService: APIService = APIClient.apiService
    private var sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "renbedor",
            Context.MODE_PRIVATE
    )
    /**
     * Read and decrypted once in the constructor, so a username stored after this object exists is
     * not used by fetchAndUpdateUser.
     */
    private var username :String? = AesHelper.decrypt(sharedPreferences.getString(
            "username", ""
    )
    )

    /**
     * Success is true only when the response succeeds, its body is present and hasError is false.
     * Any exception, including the one `!!` throws on a null username, leaves it false.
     */
    fun fetchAndUpdateUser(callback: DownloadUserCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            var success = false
            try {
                val response = apiService.getUserInfo(username!!)
                if (response.isSuccessful && response.body() != null) {
                    val userInfo = response.body()

                    if (!userInfo!!.hasError) {
                        saveOrUpdateUserName(userInfo)
                        success = true
                    }
                }
            } catch (e: Exception) {
                e.message
            }
            // Reached on every path, including after an exception, so the callback always fires
            // exactly once, on the main thread.
            withContext(Dispatchers.Main) {
                callback.onComplete(success)
            }
        }
    }

    private fun saveOrUpdateUserName(userInfo: UserInfo) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString("user_first_name", userInfo.firstName)
        editor.putString("user_last_name", userInfo.lastName)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the callback may run before the disk write finishes.
        editor.apply()
    }
}
