/*
 * Sends a URL-encoded form POST built from a string map and wraps the outcome in a JSONObject with
 * the keys has_error, error_msg and response. The call blocks the calling thread, and network
 * failures reach the caller as IOException.
 */
package com.renbedor.android.trade_inventory_management;

import com.renbedor.android.util.OkHttpBuilderUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtils {
    public static JSONObject post(String url, HashMap<String, String> data) throws IOException, JSONException {
        OkHttpClient client = OkHttpBuilderUtil.getInitialOkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry: data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            bodyBuilder.add(key, value);
        }
        FormBody body = bodyBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response = client.newCall(request).execute();
        // Defaults go in first so all three keys exist whichever branch runs.
        JSONObject jsonResponse = new JSONObject();
        jsonResponse.put("has_error", false);
        jsonResponse.put("error_msg", "");
        jsonResponse.put("response", "");
        // Only exactly 200 counts as success; a 201 or 204, for example, is reported as an error
        // carrying the status message.
        if (response.code() != 200)
        {
            jsonResponse.put("error_msg", response.message());
            jsonResponse.put("has_error", true);
            response.close();
        }
        else
        {
            // The body is stored as raw text, not parsed, so the caller must parse it if it holds
            // JSON.
            jsonResponse.put("response", response.body().string());
        }
        return jsonResponse;
    }
}
