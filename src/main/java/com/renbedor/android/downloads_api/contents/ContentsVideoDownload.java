/*
 * Syncs the video list from the server into the contents table and keeps a local .mp4 copy of each
 * listed video. The constructor puts the stored credentials into the request parameters and
 * compiles one insert statement, which is reused for every row. When a response arrives,
 * onDownloadOrUploadComplete parses it inside a transaction. For each video, parseVideo inserts
 * the row and calls downloadVideo, which fetches the file through OkHttp when FileUtils reports no
 * file for that id yet. After the commit, deleteUnassignedVideos removes stored files whose id no
 * longer appears among the video rows.
 */
package com.renbedor.android.downloads_api.contents;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.FileUtils;
import com.renbedor.android.util.OkHttpClientSingleton;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class ContentsVideoDownload extends SyncDownload {
    private final Context mContext;
    private final SQLiteDatabase mDb;
    /**
     * Compiled once in the constructor and reused for every video. Its bindings are cleared after
     * each insert, so a field missing from one video is written as NULL rather than carrying over
     * from the previous video.
     */
    private final SQLiteStatement mInsertStatement;
    private static final String MESSAGE = "Downloading contents video: ";
    private static final String JSON_VIDEO_FIELD_ID = "id";
    private static final String JSON_VIDEO_FIELD_TITLE = "title";
    private static final String JSON_VIDEO_FIELD_NAME = "name";
    private static final String JSON_VIDEO_FIELD_MODIFIED = "modified";
    private static final String JSON_VIDEO_FILE_FIELD_MD5 = "md5";
    private static final String JSON_VALIDITY_START = "validity_start";
    private static final String JSON_VALIDITY_END = "validity_end";
    private static final String JSON_URL = "url";
    private static final String JSON_POSITION = "position";
    private OkHttpClient mClient;
    /**
     * Both counts feed sendProgressUpdateBroadcast. mCurrentCount counts the videos parsed so far,
     * and mTotalDataCount comes from total_video_count. If that key follows the videos array in
     * the response, the total is not yet set while the files download.
     */
    private int mCurrentCount = 0;
    private int mTotalDataCount = 0;

    public ContentsVideoDownload(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String username = AesHelper.decrypt(prefs.getString("username", null));
        String password = AesHelper.decrypt(prefs.getString("password", null));
        String companyId = prefs.getString("company_id", null);
        setParam("username", username);
        setParam("password", password);
        setParam("company_id", companyId);
        // The statement has to be compiled after mDb is assigned. Its placeholders follow the
        // column order in getInsertQuery.
        mInsertStatement = mDb.compileStatement(getInsertQuery());
    }

    @Override
    public String getUrl() {
        return "https://api.contentsync.example/api/DownloadContents/downloadVideov3/";
    }

    @Override
    public String getName() {
        return SyncDataType.CONTENTS_VIDEO.toString();
    }


    @Override
    public boolean onDownloadOrUploadComplete(InputStream response) {
        if (response != null) {
            try {
                // Every video row is removed before parsing, so the table ends up holding only the
                // videos listed in this response. The removal and the inserts share one
                // transaction, so a failed download keeps the previous rows.
                mDb.beginTransaction();
                mDb.delete("contents", "type=?", new String[]{"video"});
                JsonReader jsonReader = new JsonReader(new InputStreamReader(response, StandardCharsets.UTF_8));
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();

                    // A JSON null is skipped before the switch, because nextString, nextInt and
                    // nextBoolean would otherwise throw on it.
                    if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.skipValue();
                        continue;
                    }

                    switch (name) {
                        case "videos":
                            parseVideo(jsonReader);
                            break;
                        case "total_video_count":
                            mTotalDataCount = jsonReader.nextInt();
                            break;
                        case "has_error":
                            // Ending the transaction without setTransactionSuccessful rolls back
                            // the delete and any rows already inserted. Video files fetched before
                            // this point stay on disk.
                            if (jsonReader.nextBoolean()) {
                                mDb.endTransaction();
                                return false;
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                mDb.setTransactionSuccessful();
                mDb.endTransaction();
                jsonReader.close();
                response.close();
                // Runs after the commit, so its query sees only the rows from this response.
                deleteUnassignedVideos();
                return true;
            } catch (Exception e) {
                // On any parse, database or download error, the open transaction is rolled back
                // and the exception message is handed to the base class through setMessage.
                if (mDb.inTransaction())
                    mDb.endTransaction();
                setMessage(e.getMessage());
                e.printStackTrace();
                return false;
            }
        } else {
            if (mDb.inTransaction())
                mDb.endTransaction();
            Log.e(this.getClass().getSimpleName(), "Null Response");
            return false;
        }
    }

    /**
     * Reads the videos array one object at a time. Each field is bound to the placeholder of its
     * column: 1 online_id, 2 name, 3 title, 4 date_modified, 5 md5, 6 type, 7 validity_start, 8
     * validity_end, 9 url, 10 position. For example, "title" goes to index 3.
     */
    private void parseVideo(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            // These stay empty strings when the object has no id or url. They are kept apart from
            // the bindings because downloadVideo needs them after the insert.
            String fileName = "";
            String downloadUrl = "";
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }


                switch (name) {
                    case JSON_VIDEO_FIELD_ID:
                        fileName = jsonReader.nextString();
                        mInsertStatement.bindString(1, fileName);
                        break;
                    case JSON_VIDEO_FIELD_TITLE:
                        mInsertStatement.bindString(3, jsonReader.nextString());
                        break;
                    case JSON_VIDEO_FIELD_NAME:
                        mInsertStatement.bindString(2, jsonReader.nextString());
                        break;
                    case JSON_VIDEO_FILE_FIELD_MD5:
                        mInsertStatement.bindString(5, jsonReader.nextString());
                        break;
                    case JSON_VIDEO_FIELD_MODIFIED:
                        mInsertStatement.bindString(4, jsonReader.nextString());
                        break;
                    case JSON_URL:
                        downloadUrl = jsonReader.nextString();
                        mInsertStatement.bindString(9, downloadUrl);
                        break;
                    case JSON_VALIDITY_END:
                        mInsertStatement.bindString(8, jsonReader.nextString());
                        break;
                    case JSON_VALIDITY_START:
                        mInsertStatement.bindString(7, jsonReader.nextString());
                        break;
                    case JSON_POSITION:
                        mInsertStatement.bindString(10, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            mCurrentCount++;
            // The type is bound last and is always "video". This matches the filter used by the
            // delete in onDownloadOrUploadComplete and by the query in deleteUnassignedVideos.
            mInsertStatement.bindString(6, "video");
            mInsertStatement.execute();
            mInsertStatement.clearBindings();
            // The download runs synchronously, inside the open transaction, before the next object
            // is read. An IOException here stops the parse and rolls back every row.
            downloadVideo(fileName, downloadUrl);
        }
        jsonReader.endArray();
    }

    /**
     * Builds the path <dir>/<id>.mp4. An id such as "../x" canonicalizes to a path outside the
     * video directory, fails isInsideDir, and is only logged.
     */
    private void downloadVideo(String fileName, String downloadUrl) throws Exception {
        StorageUtils storageUtils = new StorageUtils();
        File dir = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".contents" + File.separator + ".contentsVideo", "");
        if (!dir.exists())
            dir.mkdirs();
        File newFile = new File(dir.getAbsolutePath() + File.separator + fileName + ".mp4");
        if (!isInsideDir(dir, newFile)) {
            Log.e(this.getClass().getSimpleName(), "Invalid video id: " + fileName);
            return;
        }
        if (!FileUtils.isFileExist(newFile)) {
            download(downloadUrl, newFile);
        }
    }

    /**
     * Streams the response body straight into the target file instead of loading it into memory,
     * and broadcasts a percentage after each chunk.
     */
    private void download(String downloadUrl, File newFile) throws IOException {
        mClient = OkHttpClientSingleton.getInstance(downloadUrl);
        Request request = new Request.Builder().url(downloadUrl).build();
        Response response = mClient.newCall(request).execute();
        try {
            // An error answer is not saved, so the video is fetched again on the next sync.
            if (!response.isSuccessful())
                return;
            ResponseBody body = response.body();
            long contentLength = body.contentLength();
            BufferedSource source = body.source();

            BufferedSink sink = Okio.buffer(Okio.sink(newFile));
            Buffer sinkBuffer = sink.buffer();

            boolean complete = false;
            try {
                long totalBytesRead = 0;
                int bufferSize = 8 * 1024;
                // Each read moves up to 8 KiB into the sink's own buffer, and emit writes it on to
                // the file. At the end of the stream, read returns -1.
                for (long bytesRead; (bytesRead = source.read(sinkBuffer, bufferSize)) != -1; ) {
                    sink.emit();
                    totalBytesRead += bytesRead;
                    // Without a known contentLength no percentage is reported.
                    if (contentLength <= 0)
                        continue;
                    // For example, 4096 bytes read out of a contentLength of 16384 gives 409600 /
                    // 16384 = 25 percent.
                    int progress = (int) ((totalBytesRead * 100) / contentLength);
                    sendProgressUpdateBroadcast(mContext, mCurrentCount, mTotalDataCount, String.format("Downloading Video : %s%%", progress));
                }
                sink.flush();
                complete = true;
            } finally {
                try {
                    sink.close();
                } finally {
                    // A partly written file would count as downloaded on the next sync.
                    if (!complete)
                        newFile.delete();
                }
            }
        } finally {
            response.close();
        }
    }

    /**
     * Compares each file name, minus its extension, with every online_id of the video rows, and
     * deletes the file when none matches. For example, "42.mp4" is kept while a row has online_id
     * "42". When the table holds no video rows, no file is deleted.
     */
    private void deleteUnassignedVideos() {
        Cursor cursor = mDb.rawQuery("SELECT * FROM contents WHERE type=?", new String[]{"video"});
        StorageUtils storageUtils = new StorageUtils();
        File dir = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".contents" + File.separator + ".contentsVideo", "");
        File[] files = dir.listFiles();
        if (cursor.getCount() > 0) {
            for (File file : files) {
                boolean delete = true;
                String onlineId = stripExtension(file.getName());
                // The cursor is rewound for every file, because the inner scan leaves it at the
                // match or past the last row.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String dbOnlineId = cursor.getString(cursor.getColumnIndex("online_id")).trim();
                    if (onlineId.trim().equals(dbOnlineId)) {
                        delete = false;
                        break;
                    }
                    cursor.moveToNext();
                }
                if (delete) {
                    file.delete();
                }
            }
        }
        cursor.close();
    }


    /**
     * Column order here fixes the bind indices used in parseVideo. OR REPLACE makes a row that
     * conflicts with an existing one replace it, so the transaction does not fail.
     */
    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO contents (" +
                "online_id," +
                "name," +
                "title," +
                "date_modified," +
                "md5," +
                "type," +
                "validity_start," +
                "validity_end," +
                "url," +
                "position) " +
                " VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Saves url as directory/fileName+extension through URLConnection. It returns early when the
     * path leaves the directory or the file already exists, and broadcasts the running size after
     * each 1024-byte chunk.
     */
    private void downloadFile(String url, File directory, String fileName, String extension) throws Exception {

        File check = new File(directory.getAbsolutePath() + File.separator + fileName + extension);
        if (!isInsideDir(directory, check)) {
            Log.e(this.getClass().getSimpleName(), "Invalid file name: " + fileName);
            return;
        }
        if (check.exists()) {
            return;
        }
        URL u = new URL(url);
        URLConnection connection = u.openConnection();
        connection.connect();

        InputStream inputStream = new BufferedInputStream(u.openStream());
        OutputStream out = new FileOutputStream(directory.getPath() + File.separator + fileName + extension);

        byte data[] = new byte[1024];
        long total = 0;
        int count;
        while ((count = inputStream.read(data)) != -1) {
            total += count;

            // bytes to megabytes, rounded to two decimals
            double res = Math.round(total * 0.000976562 * 0.000976563 * 100) / 100.0;
            Log.e(this.getClass().getSimpleName(), res + "mb");
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE + res + "mb");
            out.write(data, 0, count);
        }

        out.flush();
        out.close();
        inputStream.close();
    }

    /**
     * The separator is appended so that a sibling directory sharing the name as a prefix does not
     * pass. For example, base "/a/v" gives prefix "/a/v/", which "/a/v2/x" does not start with.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Removes only the text from the last dot onward: "a.b.mp4" becomes "a.b". A name without a
     * dot is returned unchanged, and null becomes "".
     */
    private String stripExtension(String str) {
        if (str == null) return "";
        int pos = str.lastIndexOf(".");
        if (pos == -1) return str;
        return str.substring(0, pos);
    }
}
