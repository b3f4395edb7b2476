/*
 * Downloads slideshow content metadata in a single response, rewrites the slideshow rows of the
 * contents table, and saves each slideshow's files to local storage. onDownloadOrUploadComplete
 * clears the old slideshow rows and then streams the JSON. parseSlideshow fills one precompiled
 * INSERT OR REPLACE statement per slideshow and executes it, while parseVideoVideoFile walks that
 * slideshow's file list and hands each URL to downloadSlideshowFile. Slideshows with pages get
 * numbered JPEGs in a folder named after the title; the others get a single PDF named after the
 * title. Every target path is checked with isWithinDir, and files already present with nonzero
 * length are not fetched again.
 */
package com.renbedor.android.downloads;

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
import com.renbedor.android.util.OkHttpClientSingleton;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class ContentsSlideshowDownload extends SyncDownload {

    private Context mContext;
    private SQLiteDatabase mDb;
    private String mCompanyId;

    /**
     * Compiled once in the constructor and reused for every slideshow; its parameters are bound
     * field by field while parsing and cleared after each execute.
     */
    SQLiteStatement mInsertStatement;

    private static final String JSON_OBJECT_SLIDESHOW = "Slideshow";
    private static final String JSON_OBJECT_ARRAY_SLIDESHOW_FILE = "SlideshowImage";

    private static final String JSON_SLIDESHOW_FIELD_MODIFIED = "modified";
    private static final String JSON_SLIDESHOW_FIELD_NAME = "name";
    private static final String JSON_SLIDESHOW_FIELD_TITLE = "title";
    private static final String JSON_SLIDESHOW_FIELD_ID = "id";
    private static final String JSON_SLIDESHOW_FILE_FIELD_MD5 = "md5";
    private static final String JSON_VALIDITY_START = "validity_start";
    private static final String JSON_VALIDITY_END = "validity_end";
    private final String JSON_PAGES_NUMBER = "pages";

    private static final String MESSAGE = "Downloading contents slideshow: ";
    /**
     * Numbers the files inside the current slideshow. It is reset per slideshow and used to build
     * image file names.
     */
    private int mSlideshowCount;
    private int mCurrentCount = 0;

    public ContentsSlideshowDownload(Context context) {
        mContext = context;
        RenbedorDatabase database = RenbedorDatabase.getInstance(context);
        mDb = database.getWritableDatabase();

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String mUsername = prefs.getString("username", null);
        mUsername = AesHelper.decrypt(mUsername);
        String mPassword = prefs.getString("password", null);
        mPassword = AesHelper.decrypt(mPassword);
        mCompanyId = prefs.getString("company_id", null);

        setParam("username", mUsername);
        setParam("password", mPassword);
        setParam("company_id", mCompanyId);

        // The statement is compiled here, so the contents table with the nine listed columns must
        // exist before this object is built.
        mInsertStatement = mDb.compileStatement(getInsertQuery());
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream data) {
        if (data == null) {
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            return false;
        }
        try {
            // Existing slideshow rows are removed before parsing, so after a successful run the
            // table holds only the slideshows in this response. The removal is not undone if
            // parsing later fails or has_error is true.
            mDb.delete("contents", "type=?", new String[]{"slideshow"});
            JsonReader reader = new JsonReader(new InputStreamReader(data,"UTF-8"));
            reader.beginObject();
            while(reader.hasNext()){
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                }else {
                    switch (name){
                        case "has_error":
                            if(reader.nextBoolean()){
                                // Returning here leaves the rest of the response unread.
                                // Slideshows parsed before the has_error key have already been
                                // inserted.
                                return false;
                            }
                            break;
                        case "slideshows":
                            parseSlideshow(reader);
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
            }

            reader.endObject();


            return true;
        } catch (Exception e) {
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public String getUrl() {
        return "https://api.vendor.example/api/DownloadOldContents/downloadSlideshow/";
    }

    @Override
    public String getName() {
        return SyncDataType.CONTENTS_SLIDESHOW.toString();
    }

    /**
     * Consumes the slideshows array. For each object it binds the parameters named by the keys it
     * meets, in whatever order they appear. Parameters whose key is absent stay unbound and are
     * inserted as NULL.
     */
    private void parseSlideshow(JsonReader data) throws Exception {
        data.beginArray();
        while(data.hasNext()){
            data.beginObject();
            String json_slideshow_name = "";
            String json_slideshow_title = "";
            String json_slideshow_id_online = "";
            int json_slideshow_pages = 0;
            while(data.hasNext()){
                String name=data.nextName();
                if (data.peek() == JsonToken.NULL) {
                    data.skipValue();
                }else {
                    switch (name) {
                        case JSON_SLIDESHOW_FIELD_ID:
                            json_slideshow_id_online = data.nextString();
                            mInsertStatement.bindString(1, json_slideshow_id_online);
                            break;
                        case JSON_SLIDESHOW_FIELD_NAME:
                            json_slideshow_name = data.nextString();
                            mInsertStatement.bindString(2, json_slideshow_name);
                            break;
                        case JSON_SLIDESHOW_FIELD_TITLE:
                            json_slideshow_title = data.nextString();
                            mInsertStatement.bindString(3, json_slideshow_title);
                            break;
                        case JSON_SLIDESHOW_FIELD_MODIFIED:
                            mInsertStatement.bindString(4, data.nextString());
                            break;
                        case JSON_PAGES_NUMBER:
                            json_slideshow_pages = data.nextInt();
                            mInsertStatement.bindLong(7, json_slideshow_pages);
                            break;
                        case JSON_OBJECT_ARRAY_SLIDESHOW_FILE:
                            // The id, name, page count and title passed here are only those read
                            // before the SlideshowImage key in the same object. Keys that come
                            // later still hold their defaults ("" and 0), which changes both the
                            // download type and the file names.
                            parseVideoVideoFile(data, mInsertStatement, json_slideshow_id_online, json_slideshow_name, json_slideshow_pages, json_slideshow_title);
                            break;
                        case JSON_VALIDITY_START:
                            if (data.peek() == JsonToken.NULL) {
                                mInsertStatement.bindString(8, "");
                                data.skipValue();
                            }else{
                                mInsertStatement.bindString(8, data.nextString());
                            }
                            break;
                        case JSON_VALIDITY_END:
                            if (data.peek() == JsonToken.NULL) {
                                mInsertStatement.bindString(9, "");
                                data.skipValue();
                            }else{
                                mInsertStatement.bindString(9, data.nextString());
                            }
                            break;
                        default:
                            data.skipValue();
                            break;
                    }
                }
            }
            data.endObject();
            mCurrentCount++;
            // The type is bound last and is always slideshow, matching the type used by the delete
            // in onDownloadOrUploadComplete.
            mInsertStatement.bindString(6, "slideshow");
            mInsertStatement.execute();
            // Clearing prevents the next slideshow from inheriting values, such as validity dates
            // or md5, that its own object does not supply.
            mInsertStatement.clearBindings();
        }
        data.endArray();
    }

    /**
     * Each file object may bind md5 to parameter 5. When a slideshow lists several files, the md5
     * of the last one is what gets stored in the row.
     */
    private void parseVideoVideoFile(JsonReader data, SQLiteStatement insertStatement, String id_online,String name,int pages,String title) throws Exception {
        mSlideshowCount = 0;
        data.beginArray();
        while(data.hasNext()){
            String json_slideshow_url = "";

            data.beginObject();
            while(data.hasNext()){
                String nextName=data.nextName();
                if (data.peek() == JsonToken.NULL) {
                    data.skipValue();
                }else {
                    switch (nextName) {
                        case JSON_SLIDESHOW_FILE_FIELD_MD5:
                            insertStatement.bindString(5, data.nextString());
                            break;
                        case "url":
                            if (data.peek() == JsonToken.NULL) {
                                data.skipValue();
                            } else {
                                json_slideshow_url = data.nextString();
                            }
                            break;
                        default:
                            data.skipValue();
                            break;
                    }
                }
            }
            data.endObject();
            // The increment happens before the download, so numbering starts at 1.
            mSlideshowCount++;
            downloadSlideshowFile(id_online,name,pages,title,json_slideshow_url);
        }
        data.endArray();
    }

    private void downloadSlideshowFile(String id_online,String name,int pages,String title,String url) throws Exception {
        if(pages > 0){
            // Example: online id 12 with three images produces 12-1.jpg, 12-2.jpg and 12-3.jpg
            // inside the folder named after the title.
            downloadSlideshowImage(url,title,String.format("%s-%s",id_online,mSlideshowCount));
        }else{
            // When pages is 0, every file of the slideshow maps to the same title.pdf, so only the
            // first file that gets written is kept.
            downloadSlideshowPDF(url,title);
        }
    }

    private void downloadSlideshowPDF(String url,String name) throws Exception {
        StorageUtils stor = new StorageUtils();
        File file = stor.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".contents" + File.separator + ".contentsSlideshow", "");
        if (!file.exists()) {
            file.mkdirs();
        }
        String extension = ".pdf";
        downloadFile(url,file,name,extension);
    }

    private void downloadSlideshowImage(String url,String fileName,String id) throws Exception {
        StorageUtils stor = new StorageUtils();
        File file = stor.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".contents" + File.separator + ".contentsSlideshow", "");
        if (!file.exists()) {
            file.mkdirs();
        }
        File baseDir = file;
        // The per-slideshow folder is named after the title. If the title resolves outside the
        // slideshow directory, for example a title containing "..", nothing is downloaded for that
        // file.
        file = stor.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".contents" + File.separator + ".contentsSlideshow" + File.separator + fileName, "");
        if (!isWithinDir(baseDir, file)) {
            return;
        }
        if (!file.exists()) {
            file.mkdir();
        }
        String extension = ".jpg";
        downloadFile(url,file,id,extension);
    }

    private void downloadFile(String url,File file,String fileName,String extension) throws Exception{
        File slideshowFile = new File(file.getAbsolutePath() + File.separator + fileName + extension);
        // The file name built from the id or title is checked again, because it too can contain
        // path separators.
        if (!isWithinDir(file, slideshowFile)) {
            return;
        }
        // A file is fetched only when it is missing or empty; its contents are not compared with
        // the md5 here.
        if (!slideshowFile.exists() || slideshowFile.length() <= 0) {
            download(url,slideshowFile);
        }
    }

    /**
     * Canonical paths resolve "..", ".", and symbolic links before the comparison. Appending the
     * separator makes /a/bc count as outside /a/b rather than as a prefix match.
     */
    private static boolean isWithinDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Deletes each entry in the slideshow directory whose name does not equal some slideshow row's
     * trimmed title plus ".pdf". When no slideshow rows exist, it deletes every child of the
     * directory instead.
     */
    private void deleteUnassignedSlideshow(){
        String query = "SELECT * FROM contents WHERE type = 'slideshow'";
        Cursor c = mDb.rawQuery(query, null);
        StorageUtils stor = new StorageUtils();
        File file = stor.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".contents" + File.separator + ".contentsSlideshow", "");
        File[] listFiles = file.listFiles();

        if(c.getCount() > 0) {
            for (File listFile : listFiles) {
                String name = listFile.getName();
                boolean unassigned = true;
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String title = c.getString(c.getColumnIndex("title")).trim() + ".pdf";
                    if (name.trim().equals(title)) {
                        unassigned = false;
                        break;
                    } else {
                        c.moveToNext();
                    }
                }
                if (unassigned) {
                    listFile.delete();
                }
            }
        }else{
            if (file.isDirectory()){
                String[] children = file.list();
                for (String aChildren : children) {
                    File listFile = new File(file, aChildren);
                    listFile.delete();
                }
            }
        }
    }

    private String getInsertQuery(){
        // Parameter order: 1 online_id, 2 name, 3 title, 4 date_modified, 5 md5, 6 type, 7 pages,
        // 8 validity_start, 9 validity_end. These indices must match the bind calls in
        // parseSlideshow and parseVideoVideoFile.
        return "INSERT OR REPLACE INTO contents (online_id,name,title,date_modified,md5,type,pages,validity_start,validity_end)  VALUES (?,?,?,?,?,?,?,?,?)";
    }

    private void download(String url, File file) throws IOException {
        // An empty URL or this literal placeholder text from the server means there is nothing to
        // fetch, so no file is created.
        if(url.equals("")||url.equalsIgnoreCase("File name is missing!")){
            return;
        }
        // mClient is a field inherited from the base class; it is replaced with the shared client
        // for this URL before each request.
        mClient = OkHttpClientSingleton.getInstance(url);
        Request request = new Request.Builder().url(url).build();
        Response response = mClient.newCall(request).execute();
        ResponseBody body = response.body();
        // On a non-success status, the body is closed and no file is written, so the next sync
        // tries again.
        if (!response.isSuccessful()) {
            body.close();
            return;
        }
        long contentLength = body.contentLength();
        BufferedSource source = body.source();

        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            Buffer sinkBuffer = sink.buffer();

            long totalBytesRead = 0;
            int bufferSize = 8 * 1024;
            int readCount;
            // Up to 8 KiB at a time is read straight into the sink's buffer, and emit writes those
            // buffered bytes to the file on each loop.
            while ((readCount = (int) source.read(sinkBuffer, bufferSize)) != -1) {
                sink.emit();
                totalBytesRead += readCount;
                // The percentage is computed only for the verbose log. Example: 4096 of 16384
                // bytes gives 25.
                int progress = (int) ((totalBytesRead * 100) / contentLength);
                Log.v("JUN SLIDESHOW","PROGRESS : " + progress);
            }
            sink.flush();
        } finally {
            if (sink != null) {
                sink.close();
            }
            source.close();
        }
    }
}
