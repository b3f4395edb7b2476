/*
 * Loads the password policy for a user and company, and submits a password change to the server.
 * The policy request is queued with Retrofit and never returns a value: its result or error
 * reaches the PolicyPostValue given to the constructor. A non-success HTTP reply is wrapped in an
 * HttpException, so the listener only has to handle a Throwable. The password change, by contrast,
 * returns its JSONObject directly, and connection or parse errors come back as "has_error" and
 * "message" fields rather than as exceptions.
 */
package com.renbedor.android.change_password.repository

import com.renbedor.android.change_password.model.PasswordPolicySetting
import com.renbedor.android.change_password.model.PolicySettingResponse
import com.renbedor.android.main.APIClient
import com.renbedor.android.request.APIService
import com.renbedor.android.util.ResponseUtil
import org.json.JSONObject
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The listener receives every outcome of getPasswordPolicySetting, so it must be ready before the
 * first call.
 */
class ChangePasswordRepo(val policyPostValue: PolicyPostValue) {
    val url = "https://api.vendor.example/api/ChangePassword/change_password_v2"
    val apiService: APIService = APIClient.apiService

    fun getPasswordPolicySetting(username:String,
                                 companyId:String) {
        // enqueue returns at once, and Retrofit later calls exactly one of onResponse or
        // onFailure.
        apiService.getPasswordPolicySetting(username,companyId).enqueue(object : Callback<PolicySettingResponse?> {
            override fun onResponse(
                call: Call<PolicySettingResponse?>,
                response: Response<PolicySettingResponse?>
            ) {
                try {
                    if(response.isSuccessful){
                        val item = response.body()
                        // A successful reply with no body passes null, because of the safe call on
                        // item.
                        policyPostValue.onDownloadSuccess(item?.data)
                    }else{
                        call.cancel()
                        // Reported as an error, else the screen kept loading with no way on.
                        policyPostValue.onDownloadUploadError(HttpException(response))
                    }
                } catch (t: Exception) {
                    // An exception thrown by the listener's onDownloadSuccess is also caught here,
                    // so onDownloadUploadError can follow a success call.
                    call.cancel()
                    policyPostValue.onDownloadUploadError(t)
                }
            }

            override fun onFailure(
                call: Call<PolicySettingResponse?>,
                throwable: Throwable
            ) {
                call.cancel()
                policyPostValue.onDownloadUploadError(throwable)
            }
        })
    }

    /**
     * The result is only available once ResponseUtil.post has returned, so callers should run this
     * off the main thread.
     */
    fun changePassword(
        username: String,
        currentPassword: String,
        companyId: String,
        newPassword: String,
        retypePassword: String
    ): JSONObject {
        val params = HashMap<String, String>()
        params["username"] = username
        params["password"] = currentPassword
        params["company_id"] = companyId
        params[NEW_PASSWORD] = newPassword
        params[RETYPE_PASSWORD] = retypePassword
        // No answer (e.g. no connection) is a failure with its message, as a non-200 answer is.
        val responseData = try {
            ResponseUtil.post(url, params)
        } catch (e: IOException) {
            JSONObject().put("has_error", true).put("message", e.message)
        }
        return try {
            // The server's answer is JSON text held in the string field "response". For example,
            // {"response":"{\"x\":1}"} yields {"x":1}.
            JSONObject(responseData.getString("response"))
        } catch (e: Exception) {
            e.printStackTrace()
            // A missing or unreadable "response" is a failure: its HTTP message, else the parse error.
            responseData.put("has_error", true).put("message", responseData.optString("message", e.message))
        }
    }

    companion object {
        const val NEW_PASSWORD = "new_password"
        const val RETYPE_PASSWORD = "retype_password"
    }

    interface PolicyPostValue{
        fun onDownloadSuccess(passwordPolicySetting: PasswordPolicySetting?)
        fun onDownloadUploadError(throwable: Throwable)
    }
}
