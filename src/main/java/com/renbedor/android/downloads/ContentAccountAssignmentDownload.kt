/*
 * Downloads the account-to-content assignments page by page and mirrors them into the local
 * database. It also fetches slideshow images, PDFs and videos into app storage. Construction opens
 * a transaction and empties content_account_assignment. onDownloadOrUploadComplete then streams
 * each JSON page through parseData, which passes nested website, slideshow, video and form/survey
 * objects to save methods that each fill a shared precompiled statement and clear it afterwards.
 * Later pages are requested recursively through startDownloadOrUpload, and the transaction commits
 * only after the last page parses; every other exit ends it without commit, which also undoes the
 * initial delete.
 */
package com.renbedor.android.downloads

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.FileUtils
import com.renbedor.android.util.OkHttpClientSingleton
import com.renbedor.android.util.StorageUtils
import com.renbedor.android.util.SyncDownload
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import okhttp3.Request
import okio.buffer
import okio.sink

/**
 * Each instance serves one sync run, because the transaction opened in init stays open until
 * onDownloadOrUploadComplete finishes the last page.
 */
class ContentAccountAssignmentDownload(
        val context: Context) : SyncDownload() {

    /**
     * The single writable connection that owns the transaction; every statement below is compiled
     * on it, so all writes belong to the same transaction.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Columns are bound by position, so JSON key order does not matter: 1 is id, 2 is content_id,
     * 3 is account_code and 4 is content_type.
     */
    private val insertStatement: SQLiteStatement = db.compileStatement("INSERT OR REPLACE INTO content_account_assignment VALUES (?,?,?,?)")
    private val insertWebsite: SQLiteStatement = db.compileStatement("INSERT OR REPLACE INTO websites (online_id,company_id,url,name,is_admin,non_user_assignment,validity_start,validity_end,position) VALUES (?,?,?,?,?,?,?,?,?)")
    /**
     * Shared by saveSlideshow and saveVideo. Parameters a caller does not bind (url for
     * slideshows, position for both) are NULL after clearBindings.
     */
    private val insertSlideshowVideo: SQLiteStatement = db.compileStatement("INSERT OR REPLACE INTO contents (online_id,name,title,date_modified,md5,type,pages,non_user_assignment,validity_start,validity_end,url,position) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)")
    private val insertForm: SQLiteStatement = db.compileStatement("INSERT OR REPLACE INTO survey_forms (online_id,form_id,title,type,signature,non_user_assignment,validity_start,validity_end,position)  VALUES (?,?,?,?,?,?,?,?,?)")
    private val insertElements: SQLiteStatement = db.compileStatement("INSERT OR REPLACE INTO survey_elements (online_id,form_id,type,question,content,position)  VALUES (?,?,?,?,?,?)")
    /**
     * Used only by saveUrl, which inserts one row per distinct page URL.
     */
    private val insertUrlStatement: SQLiteStatement = db.compileStatement("INSERT OR REPLACE INTO contents_slideshow(slideshow_id,title,type,url) VALUES(?,?,?,?)")

    /**
     * Counts assignments processed across all pages; it is the progress position passed to every
     * broadcast, including those sent during file downloads.
     */
    private var mDataCount: Int = 0
    /**
     * Taken from "total_page" and compared with mCurrentPage to decide whether another page is
     * requested; it stays 0 when the key is missing, so only one page is read.
     */
    private var mPageCount = 0
    /**
     * Taken from "data_count" and used as the progress total.
     */
    private var mTotalDataCount: Int = 0

    /**
     * One-based number of the page whose response is being parsed.
     */
    private var mCurrentPage = 1

    override fun getName(): String = SyncDataType.CONTENT_ACCOUNTS_ASSIGNMENT.toString()

    override fun getUrl(): String = "https://api.vendor.example/api/DownloadContents/downloadAccountsAssignment2"

    init {
        mCurrentPage = 1 //reset current page
        // The stored username and password are decrypted before being sent; company_id is sent as
        // stored.
        val preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        this.setParam("username", AesHelper.decrypt(preferences.getString("username", "")))
        this.setParam("password", AesHelper.decrypt(preferences.getString("password", "")))
        this.setParam("company_id", preferences.getString("company_id", ""))
        this.setParam("last_download_date_time", "0000-00-00 00:00:00")
        // The delete below runs inside this transaction, so the old assignments disappear only if
        // the whole multi-page sync commits.
        this.db.beginTransaction()
        this.db.delete("content_account_assignment", null, null)
    }

    /**
     * Returns true only when this page and all following pages parsed and the transaction was
     * committed. A null stream ends the transaction uncommitted and returns false.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            if (db.inTransaction()) {
                db.endTransaction()
            }
            return false
        }

        try {

            // Streaming parse, so large assignment arrays are never held in memory as a whole.
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            var hasError = false
            var name: String
            reader.beginObject()
            while (reader.hasNext()) {

                name = reader.nextName()
                // Null values are skipped before the when, so no branch needs to handle JSON null
                // itself.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    "has_error" -> {
                        // A server-reported error rolls back everything, including rows written
                        // while parsing earlier pages, since they share one transaction.
                        hasError = reader.nextBoolean()
                        if (hasError) {
                            if (db.inTransaction()) {
                                db.endTransaction()
                            }
                            return false
                        }
                    }
                    "total_page" -> mPageCount = reader.nextInt()
                    "data_count" -> mTotalDataCount = reader.nextInt()
                    "current_server_date" -> {
                        // Only the first server date seen during the run is kept; later pages skip
                        // the value.
                        if (syncDate == null) {
                            syncDate = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    }
                    "AppContentAssignedAccounts" -> parseData(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // Post-increment compares the page just parsed, then advances. With total_page 3:
            // after page 1, 1<3 requests page 2; after page 2, 2<3 requests page 3; after page 3,
            // 3<3 is false and the run commits.
            if (mCurrentPage++ < mPageCount) {
                inputStream.close()
                reader.close()
                // The nested call commits or rolls back the shared transaction itself, so this
                // frame returns its result at once and must not touch the transaction again.
                return this.startDownloadOrUpload(url + "?page=" + mCurrentPage)
            }
        } catch (ex: Exception) {
            // Also reached by I/O errors thrown from the nested save and download methods. The
            // message is kept for the caller and nothing from the run is committed.
            if (db.inTransaction()) {
                db.endTransaction()
            }
            message = ex.message
            ex.printStackTrace()
            return false
        }

        // Reached only after the final page, so the commit covers the delete from init and every
        // page's writes.
        db.setTransactionSuccessful()
        db.endTransaction()

        return true
    }

    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            var name: String
            var onlineIdOfDeleted = -1
            var deleted = false
            reader.beginObject()
            while (reader.hasNext()) {
                // After "deleted" is read as 1, the rest of the object is skipped, so nested
                // content listed after that key is not saved.
                if (deleted) {
                    reader.skipValue()
                } else {

                    name = reader.nextName()
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue()
                        continue
                    }
                    when (name) {
                        "id" -> {
                            // The same id is the row key when inserting and the match key when
                            // deleting.
                            onlineIdOfDeleted = reader.nextInt()
                            insertStatement.bindLong(1, onlineIdOfDeleted.toLong())
                        }
                        "account_code" -> insertStatement.bindString(3, reader.nextString())
                        "content_id" -> insertStatement.bindString(2, reader.nextString())
                        "content_type" -> insertStatement.bindString(4, reader.nextString())
                        "form" -> saveFormsSurveys(reader)
                        "survey" -> saveFormsSurveys(reader)
                        "deleted" -> deleted = reader.nextInt() == 1
                        "slideshow" -> saveSlideshow(reader)
                        "video" -> saveVideo(reader)
                        "website" -> saveWebsite(reader)
                        else -> reader.skipValue()
                    }
                }
            }
            reader.endObject()

            if (deleted) {
                // The table was emptied in init, so this only removes a row that an earlier
                // element or page of this run inserted.
                db.delete("content_account_assignment", "online_id = ? ", arrayOf(onlineIdOfDeleted.toString()))
            } else {
                insertStatement.executeInsert()
            }
            // Clearing here means a key missing from the next assignment binds NULL instead of
            // this assignment's value.
            insertStatement.clearBindings()

            // Post-increment, so the first assignment reports position 0.
            this.sendProgressUpdateBroadcast(context, mDataCount++, mTotalDataCount, "Downloading Account Assigned Contents")
        }
        reader.endArray()
    }


    /**
     * Save Website Assigned
     * [Column] online_id(Integer), company_id(String)
     * , url(String), name(String),
     * , is_admin(Integer), non_user_assignment(Integer)
     * , validity_start(timestamp), validity_end(timestamp)
     * position(Integer)
     * @param reader - JSON Reader
     */
    @Throws(IOException::class)
    private fun saveWebsite(reader: JsonReader) {
        // Stays -1 when the object has no id; the existence check and insert still use it.
        var itemId = -1
        var name: String
        reader.beginObject()
        while (reader.hasNext()) {
            name = reader.nextName()

            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                continue
            }

            when (name) {
                "id" -> {
                    itemId = reader.nextInt()
                    insertWebsite.bindLong(1, itemId.toLong())
                }
                "company_id" -> insertWebsite.bindString(2, reader.nextString())
                "url" -> insertWebsite.bindString(3, reader.nextString())
                "name" -> insertWebsite.bindString(4, reader.nextString())
                "validity_start" -> insertWebsite.bindString(7, reader.nextString())
                "validity_end" -> insertWebsite.bindString(8, reader.nextString())
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        //set default if not exist in json
        insertWebsite.bindLong(5, 0) // is_admin
        insertWebsite.bindLong(6, 1) // non_user_assignment
        // An existing website with the same online_id is left unchanged; only new ids are
        // inserted.
        if (!checkIfExists("websites", "online_id = ? ", arrayOf(itemId.toString()))) {
            insertWebsite.executeInsert()
        }
        insertWebsite.clearBindings()
    }


    /**
     * Download Slideshow
     * [Column] online_id(String), name(String)
     * , Title(String)
     *  Position(Integer), date_modified(String)
     *
     * @param reader - JSON Reader
     */
    @Throws(IOException::class)
    private fun saveSlideshow(reader: JsonReader) {
        // These locals are passed to parseSlideshow when "SlideShowImage" is reached. Only keys
        // that come earlier in the object are reflected; otherwise the "" and 0 defaults are
        // passed.
        var slideshowId = ""
        var totalPages = 0
        var slideshowTitle = ""
        var slideShowType = ""

        var name: String
        reader.beginObject()
        while (reader.hasNext()) {
            name = reader.nextName()

            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                continue
            }

            when (name) {
                "id" -> {
                    slideshowId = reader.nextString()
                    insertSlideshowVideo.bindString(1, slideshowId)
                }
                "pages" -> {
                    totalPages = reader.nextInt()
                    insertSlideshowVideo.bindLong(7, totalPages.toLong())
                }
                "name" -> insertSlideshowVideo.bindString(2, reader.nextString())
                "title" -> {
                    slideshowTitle = reader.nextString()
                    insertSlideshowVideo.bindString(3, slideshowTitle)
                }
                "modified" -> insertSlideshowVideo.bindString(4, reader.nextString())
                "type" -> slideShowType = reader.nextString()
                "validity_start" -> insertSlideshowVideo.bindString(9, reader.nextString())
                "validity_end" -> insertSlideshowVideo.bindString(10, reader.nextString())
                "SlideShowImage" -> parseSlideshow(reader, slideshowId, totalPages, slideshowTitle, slideShowType)
                else -> reader.skipValue()
            }

        }
        reader.endObject()
        insertSlideshowVideo.bindLong(8, 1) // non_user_assignment
        insertSlideshowVideo.bindString(5, "") // md5
        insertSlideshowVideo.bindString(6, "slideshow") // type
        // Matching on type as well as id keeps a slideshow and a video with the same online_id as
        // separate rows. An existing slideshow row is not updated.
        if (!checkIfExists("contents", "online_id = ? AND type = ?", arrayOf(slideshowId, "slideshow"))) {
            insertSlideshowVideo.execute()
        }
        insertSlideshowVideo.clearBindings()
    }

    /**
     * Download Images
     * Save/Download Image of Slideshow
     *
     * @param reader - JSON Reader
     */
    @Throws(IOException::class)
    private fun parseSlideshow(reader: JsonReader, slideshowId: String, pageCount: Int, slideshowTitle: String, slideShowType: String) {
        // Each array entry is one page URL. currentPage numbers them from 1, giving image names
        // such as "42-1", "42-2" for slideshow id 42.
        var url: String
        var currentPage = 1
        reader.beginArray()
        while (reader.hasNext()) {
            if (reader.peek() != JsonToken.NULL) {
                url = reader.nextString()
            } else {
                reader.skipValue()
                // A null entry becomes an empty URL, which is still stored by saveUrl but ignored
                // by download because it lacks "http".
                url = ""
            }
            //add to db first then download
            saveUrl(slideshowId, slideshowTitle, slideShowType, url)
            // download image
            downloadSlideshowFile(slideshowId, pageCount, slideshowTitle, url, currentPage, slideShowType)
            currentPage++
        }
        reader.endArray()
    }

    private fun saveUrl(slideshowId: String, slideshowTitle: String, slideShowType: String, url: String) {
        // Deduplicated by URL alone: a URL shared by two slideshows is stored once, under
        // whichever slideshow reached it first.
        val c = db.rawQuery("SELECT * FROM contents_slideshow WHERE url=?", arrayOf(url))
        if (c.count == 0) {
            insertUrlStatement.bindString(1, slideshowId) // slideshow_id
            insertUrlStatement.bindString(2, slideshowTitle) // title
            insertUrlStatement.bindString(3, slideShowType) //type
            insertUrlStatement.bindString(4, url) // url
            insertUrlStatement.execute()
            insertUrlStatement.clearBindings()
        }
        c.close()
    }

    @Throws(IOException::class)
    private fun downloadSlideshowFile(slideshowId: String, pageCount: Int, slideshowTitle: String, url: String, currentPage: Int, slideShowType: String) {
        // Base folder for all slideshow files; mkdirs creates any missing parents.
        var file = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".contents" + File.separator + ".contentsSlideshow", "")
        if (!file.exists()) {
            file.mkdirs()
        }

        // Only "images" slideshows with a positive page count get per-page JPEGs in a subfolder
        // named after the title. Anything else, for example pages 0 with type "images", is saved
        // as title.pdf in the base folder.
        if (pageCount > 0 && slideShowType == "images") {
            val slideshowDir = file
            file = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".contents" + File.separator + ".contentsSlideshow" + File.separator + slideshowTitle, "")
            // The title comes from the JSON; if the resolved subfolder is not under the base
            // folder, for example a title containing "..", this page is skipped without error.
            if (!isInside(slideshowDir, file)) {
                return
            }

            if (!file.exists()) {
                // mkdir is enough because the parent was created above.
                file.mkdir()
            }

            // Example: slideshow id "42", page 3 gives "42-3", saved as 42-3.jpg.
            val filename = String.format("%s-%s", slideshowId, currentPage)
            this.downloadFile(url, file, filename, ".jpg")
        } else {
            // download pdf
            this.downloadFile(url, file, slideshowTitle, ".pdf")
        }
    }


    /**
     * Save Video Content
     *
     * @param reader - JSON Reader
     */
    @Throws(IOException::class)
    private fun saveVideo(reader: JsonReader) {
        // url keeps "" when the key is absent, which suppresses the file download below.
        var videoId = ""
        var url = ""
        var name: String

        reader.beginObject()
        while (reader.hasNext()) {
            name = reader.nextName()

            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                continue
            }

            when (name) {
                "id" -> {
                    videoId = reader.nextString()
                    insertSlideshowVideo.bindString(1, videoId)
                }
                "url" -> {
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue()
                        url = ""
                    } else {
                        url = reader.nextString()
                        insertSlideshowVideo.bindString(11, url)
                    }
                }
                "name" -> insertSlideshowVideo.bindString(2, reader.nextString())
                "title" -> insertSlideshowVideo.bindString(3, reader.nextString())
                "modified" -> insertSlideshowVideo.bindString(4, reader.nextString())
                "validity_start" -> insertSlideshowVideo.bindString(9, reader.nextString())
                "validity_end" -> insertSlideshowVideo.bindString(10, reader.nextString())
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        insertSlideshowVideo.bindString(5, "")// md5
        insertSlideshowVideo.bindString(6, "video") //type
        // Videos are always stored with one page.
        insertSlideshowVideo.bindLong(7, 1) // pages
        insertSlideshowVideo.bindLong(8, 1) // non_user_assignment
        // Same id-plus-type check as for slideshows; an existing video row is not updated.
        if (!checkIfExists("contents", "online_id = ? AND type = ?", arrayOf(videoId, "video"))) {
            insertSlideshowVideo.execute()
        }
        insertSlideshowVideo.clearBindings()

        // The file is checked and fetched even if the row already existed, so a missing video file
        // is downloaded on a later sync.
        if (url.length > 0) {
            this.downloadVideo(videoId, url)
        }
    }

    /**
     * Download Video
     *
     * @param videoId - video online id
     * @param url     - video url
     */
    private fun downloadVideo(videoId: String, url: String) {

        val videoPath = StorageUtils().renbedorDir(context, "RenbedorAndroid" + File.separator + ".contents" + File.separator + ".contentsVideo", "")
        if (!videoPath.exists()) {
            videoPath.mkdirs()
        }

        // Named by online id, for example id "7" gives 7.mp4; the containment check stops an id
        // with path parts from writing outside the video folder.
        val file = File(videoPath.absolutePath + File.separator + videoId + ".mp4")
        if (!isInside(videoPath, file)) {
            return
        }

        // The download is skipped when FileUtils.isFileExist reports the file.
        if (!FileUtils.isFileExist(file)) {
            this.download(url, file)
        }
    }

    /** JSON_TAG FORM-SURVEYS  */
    @Throws(IOException::class)
    private fun saveFormsSurveys(reader: JsonReader) {
        // Handles both "form" and "survey" objects; they share the survey_forms table.
        var itemId = -1
        var name: String
        reader.beginObject()
        while (reader.hasNext()) {
            name = reader.nextName()

            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                continue
            }

            when (name) {
                "id" -> {
                    itemId = reader.nextInt()
                    insertForm.bindLong(1, itemId.toLong())
                }
                "form_id" -> insertForm.bindString(2, reader.nextString())
                "title" -> insertForm.bindString(3, reader.nextString())
                "type" -> insertForm.bindString(4, if (reader.nextBoolean()) "Form" else "Survey")
                "signature" -> insertForm.bindLong(5, reader.nextInt().toLong())
                "validity_start" -> insertForm.bindString(7, reader.nextString())
                "validity_end" -> insertForm.bindString(8, reader.nextString())
                "SurveyElements" -> parseDataOfFormElements(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        insertForm.bindLong(6, 1) // non_user_assignment
        // A form is inserted only when an id was read and no row with that online_id exists;
        // existing forms are not updated.
        if (itemId != -1 && !checkIfExists("survey_forms", "online_id = ? ", arrayOf(itemId.toString()))) {
            insertForm.executeInsert()
        }
        insertForm.clearBindings()
    }


    @Throws(IOException::class)
    private fun parseDataOfFormElements(reader: JsonReader) {
        // Unlike forms, elements use plain INSERT OR REPLACE, so an existing element with the same
        // key is overwritten.
        var onlineIdOfDeleted: Int
        var name: String
        reader.beginArray()
        while (reader.hasNext()) {
            var deleted = false
            onlineIdOfDeleted = -1
            reader.beginObject()
            while (reader.hasNext()) {
                name = reader.nextName()

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    "id" -> {
                        onlineIdOfDeleted = reader.nextInt()
                        insertElements.bindLong(1, onlineIdOfDeleted.toLong())
                    }
                    "form_id" -> insertElements.bindString(2, reader.nextString())
                    "type" -> insertElements.bindString(3, reader.nextString())
                    "question" -> insertElements.bindString(4, reader.nextString())
                    "content" -> insertElements.bindString(5, reader.nextString())
                    "pos" -> insertElements.bindString(6, reader.nextString())
                    "deleted_status" -> deleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }

            }
            reader.endObject()

            if (deleted) {
                db.delete("survey_elements", "online_id = ? ", arrayOf(onlineIdOfDeleted.toString()))
                // Bindings are cleared on both paths so the next element never inherits this one's
                // values.
                insertElements.clearBindings()
            } else {
                insertElements.execute()
                insertElements.clearBindings()
            }
        }
        reader.endArray()
    }

    /**
     * Method for Downloading File
     * This Method will just download file and will not query the database
     * Skips the download when a non-empty file already exists
     *
     * @param url           - Url to be downloaded
     * @param masterPath    - File Location
     * @param fileName      - File Name
     * @param fileExtension - File Extension
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun downloadFile(url: String, masterPath: File, fileName: String, fileExtension: String) {

        // Example: masterPath /x/.contentsSlideshow, name "Intro", extension ".pdf" gives
        // /x/.contentsSlideshow/Intro.pdf.
        val file = File(masterPath.absolutePath + File.separator + fileName + fileExtension)
        // A name that resolves outside masterPath is skipped silently.
        if (!isInside(masterPath, file)) {
            return
        }
        // Only a non-empty existing file counts as downloaded. An interrupted run leaves only a
        // temporary file, so the file is fetched again.
        if (file.exists() && file.length() > 0) {
            return
        }
        download(url, file)
    }

    private fun isInside(base: File, target: File): Boolean {
        // Canonical paths resolve ".." segments and symbolic links before comparing.
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        // Appending the separator stops a sibling such as /a/bc from counting as inside /a/b; the
        // base folder itself counts as inside.
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    @Throws(IOException::class)
    private fun download(url: String, destFile: File) {
        // Ignores URLs without "http", including the empty ones produced for null slideshow
        // entries.
        if (!url.contains("http")) {
            return
        }
        mClient = OkHttpClientSingleton.getInstance(url)
        val request = Request.Builder().url(url).build()
        val response = mClient.newCall(request).execute()
        // use closes the response on every path, including the early return for an unsuccessful
        // status, which leaves destFile untouched.
        response.use {
            if (!response.isSuccessful) {
                return
            }

            val responseBody = response.body

            // source is a server side resource we want to request
            val total = responseBody!!.contentLength()
            val source = responseBody.source()

            // sink is our destination on the device. Bytes go to a temporary file that replaces
            // destFile only once the whole body has been written.
            val partFile = File(destFile.absolutePath + ".part")
            val sink = partFile.sink().buffer()

            sink.use {
                val buffer = sink.buffer
                var currentDownloadSize: Long = 0
                var progressPercentage: Int
                val downloadSize = (8 * 1024).toLong()
                //8 Kb is approximately read by okio by default
                var bytesRead: Long
                var notify = ""
                // Reads up to 8 KB straight into the sink's buffer; emit writes those bytes to the
                // file so the buffer does not keep growing.
                while ((source.read(buffer, downloadSize).also { bytesRead = it }) != -1L) {
                    sink.emit()
                    //flush the stream
                    currentDownloadSize += bytesRead
                    progressPercentage = (currentDownloadSize * 100 / total).toInt()
                    notify = String.format("Downloading File : %s%%", progressPercentage)
                    // Sent after every chunk, keeping the assignment position and total while the
                    // message carries the file percentage.
                    this.sendProgressUpdateBroadcast(context, mDataCount, mTotalDataCount, notify)
                }

                sink.flush()
            }
            // Runs after sink.use has closed the file, so destFile appears only once the whole
            // body has been written.
            partFile.renameTo(destFile)
        }
    }

    /**
     * Check if data already exists in Database
     *
     * @param table     - table name to check
     * @param where     - condition query
     * @param whereArgs - condition query parameters (Array)
     * @return boolean - true if row exist, false if none
     */
    private fun checkIfExists(table: String, where: String, whereArgs: Array<String>): Boolean {
        // Only the where arguments are bound; the table and condition are joined into the SQL
        // text, so callers pass fixed strings for them.
        val sql = "SELECT * FROM " + table + " WHERE " + where + " "
        val c = db.rawQuery(sql, whereArgs)

        // moveToFirst is true when the query returned at least one row.
        val isExist = c.moveToFirst()
        c.close()
        return isExist
    }

    /**
     * Key names of survey element objects, matching the literals that parseDataOfFormElements
     * reads.
     */
    companion object {

        /** JSON_TAGS CONTENT-ELEMENT  */
        private const val JSON_SURVEY_ELEMENTS_ONLINE_ID = "id"
        private const val JSON_SURVEY_ELEMENTS_FORM_ID = "form_id"
        private const val JSON_SURVEY_ELEMENTS_TYPE = "type"
        private const val JSON_SURVEY_ELEMENTS_QUESTION = "question"
        private const val JSON_SURVEY_ELEMENTS_CONTENTS = "content"
        private const val JSON_SURVEY_ELEMENTS_POSITION = "pos"
    }
}
