/*
 * Sends a form-encoded POST and wraps the outcome in a JSONObject instead of throwing on HTTP
 * errors. A non-200 status gives has_error true plus the status message; a 200 gives has_error
 * false plus the body text under "response". Network failures still throw from execute.
 */
package com.renbedor.android.util

import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class ResponseUtil {

    companion object {
        @Throws(IOException::class, JSONException::class, Exception::class)
        fun post(
            url: String,
            params: HashMap<String, String>
        ): JSONObject {
            val client = OkHttpBuilderUtil.getInitialOkHttpClient()
            val uriBuilder: FormBody.Builder = FormBody.Builder()

            for ((key, value) in params) {
                uriBuilder.add(key, value)
            }

            val request: Request = Request.Builder()
                    .url(url)
                    .post(uriBuilder.build())
                    .build()
            val response: Response = client.newCall(request).execute()

            val json = JSONObject()
            // Starts as true so that only the success path clears it.
            json.put("has_error", true)

            // Only exactly 200 counts as success; a 201 or 204 is reported as an error.
            if (response.code != 200) {
                json.put("message", response.message)
                response.close()

                return json
            }

            json.put("has_error", false)
            // string() reads the whole body and closes it, which also releases the response.
            json.put("response", response.body!!.string())

            return json
        }
    }
}
