/*
 * Builds Retrofit clients for the sales API at one fixed base URL, each over an OkHttp client with
 * one-minute connect, write and read timeouts, basic-auth headers and a usage counter. For every
 * request, the upload and download byte counts are added together and passed to
 * BaseDownloadUpload. get() and getApiService() share one converter setup, while getApiServiceV2()
 * uses a Gson with a custom boolean adapter. Each call builds a fresh OkHttp client and Retrofit,
 * so no connection pool is shared between calls.
 */
package com.renbedor.android.main

import com.renbedor.android.request.APIService
import com.renbedor.android.util.BaseDownloadUpload
import com.renbedor.android.util.BasicAuthInterceptor
import com.renbedor.android.util.BooleanAsIntAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class APIClient {
    companion object {

        /**
         * Holds only the Retrofit built by the latest get() call; each call overwrites it, and
         * within this class it is only read by get() returning it.
         */
        private var retrofit: Retrofit? = null

        fun get(): Retrofit? {
            val client = OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .addInterceptor(BasicAuthInterceptor())
                    .addInterceptor(NetworkUsageInterceptor { upload, download ->
                        BaseDownloadUpload.addUploadDownloadStatic(upload + download)
                    })
                    .build()
            retrofit = Retrofit.Builder()
                    .baseUrl("https://api.sales-platform.example/api/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
            return retrofit
        }

        /** Kotlin callers read the service as a property; it is the same as getApiService(). */
        val apiService: APIService
            @JvmName("apiServiceProperty") get() = getApiService()

        @JvmStatic
        fun getApiService(): APIService {
            // The !! cannot fail here, because get() assigns the field just before returning it.
            return get()!!.create(APIService::class.java)
        }

        @JvmStatic
        fun getApiServiceV2(): APIService {
            val client = OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .addInterceptor(BasicAuthInterceptor())
                    .addInterceptor(NetworkUsageInterceptor { upload, download ->
                        BaseDownloadUpload.addUploadDownloadStatic(upload + download)
                    })
                    .build()
            // Only fields of the primitive boolean type go through BooleanAsIntAdapter; boxed
            // Boolean fields keep Gson's default handling.
            val gson: Gson = GsonBuilder()
                    .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanAsIntAdapter())
                    .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanAsIntAdapter())
                    .create()

            val retrofit = Retrofit.Builder()
                    .baseUrl("https://api.sales-platform.example/api/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build()

            return retrofit.create(APIService::class.java)
        }
    }
}
