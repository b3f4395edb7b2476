/*
 * Fetches a manifest for a code and company ID, then downloads the database file and
 * shared-preferences file it lists into the app's downloads directory. onDownloadOrUploadComplete
 * parses the manifest and picks out the database and shared_pref URLs. It requires both before
 * fetching anything. It downloads the database first, then the preferences, stopping at the first
 * failure with a readable message. Each file download removes any existing copy, then streams the
 * response body to disk with OkHttp and Okio. Because execute() blocks, the calling thread waits
 * for each file.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.os.Environment
import android.util.Log

import com.renbedor.android.util.OkHttpClientSingleton
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.util.SyncDownload

import java.io.File
import java.io.InputStream

import okhttp3.Request
import okhttp3.ResponseBody

import okio.Buffer
import okio.buffer
import okio.sink

import org.json.JSONObject

class LocalDatabaseDownload2(private val context: Context,
                             private val code: String,
                             private val companyId: String) : SyncDownload() {

    /**
     * Only the code and company ID are sent; no stored credentials are attached.
     */
    init {
        setParam("code", code)
        setParam("company_id", companyId)
    }


    override fun getUrl() = "https://api.tradynamics.com/api/DownloadLocalDatabase/download"

    override fun getName() = "Download Local Database Download"

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null)
            return false


        val content: String = makeReadableStringData(stream)

        // Malformed content makes the JSONObject constructor throw JSONException, which this
        // method does not catch.
        val jsonObject = JSONObject(content)

        Log.v("ALEX",content)
        val dataArray = jsonObject.getJSONArray("data")

        var databaseUrl : String = ""
        var sharedPrefUrl : String = ""

        // If several entries share a type, the last one wins; entries of any other type are
        // ignored.
        for (i in 0 until dataArray.length()) {
            val obj = dataArray.getJSONObject(i)

            val type = obj.getString("type_alias")
            val url = obj.getString("url")

            // URLs are trimmed, so a whitespace-only URL counts as missing in the check below.
            if (type == "database") {
                databaseUrl = url.trim()
            } else if (type == "shared_pref") {
                sharedPrefUrl = url.trim()
            }
        }

        // Both files are required before either is downloaded.
        if (databaseUrl.isEmpty() || sharedPrefUrl.isEmpty()) {
            setCleanMessage("No database was found using your code and company ID.")
            return false
        }

        // The database goes first. If the preferences download then fails, the new database file
        // stays on disk.
        if (!downloadFile("RenbedorDb.sqlite", databaseUrl)) {
            setCleanMessage("Error while downloading Database file")
            return false
        }

        if (!downloadFile("renbedor.xml", sharedPrefUrl)) {
            setCleanMessage("Error while downloading SharedPref file")
            return false
        }

        return true
    }

    private fun downloadFile(fileName: String, videoUrl : String): Boolean {
        val downloadsDirectory = StorageUtils().renbedorDir(
                context, Environment.DIRECTORY_DOWNLOADS, "")

        if (!downloadsDirectory.exists()) downloadsDirectory.mkdirs()

        val outputFile = File(downloadsDirectory, fileName)

        // An old copy is removed so it never survives a new download attempt.
        if (outputFile.exists()) {
            outputFile.delete()
        }

        return download(videoUrl, outputFile)

    }

    private fun download(url: String, destFile: File): Boolean {
        return try {
            // Replaces the shared client field with the instance from OkHttpClientSingleton for
            // this URL.
            mClient = OkHttpClientSingleton.getInstance(url)

            val request: Request = Request.Builder().url(url).build()

            val response = mClient.newCall(request).execute()

            // use closes the response on every exit, including the early false for a non-2xx
            // status.
            response.use {
                if (!response.isSuccessful) return false

                val responseBody: ResponseBody = response.body!!

                val contentLength = responseBody.contentLength()

                val source = responseBody.source()

                val sink = destFile.sink().buffer()

                sink.use {
                    val sinkBuffer: Buffer = sink.buffer()

                    val bufferSize = 8 * 1024L
                    var bytesRead: Long

                    var progress: Long

                    var totalRead = 0L

                    // Each pass reads up to 8 KiB straight into the sink's buffer and emits it to
                    // the file, so memory use stays bounded. The loop ends when read returns -1 at
                    // end of stream.
                    while (source.read(sinkBuffer, bufferSize).also { bytesRead = it } != -1L) {
                        sink.emit()

                        totalRead += bytesRead

                        progress = 100 * totalRead / contentLength
                    }

                    // Pushes any remaining buffered bytes to the file before the sink is closed.
                    sink.flush()
                }
                source.close()
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

}
