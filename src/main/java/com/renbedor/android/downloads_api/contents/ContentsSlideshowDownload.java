/*
 * Replaces the locally stored slideshow list with the one the server returns and saves each newly
 * listed slideshow file to a local file. onDownloadOrUploadComplete first deletes every contents
 * row of type slideshow and then streams the JSON response. parseSlideshow binds each slideshow's
 * fields to one compiled insert into contents. parseSlideShowFile records each new file URL in
 * contents_slideshow and fetches that file through downloadSlideshowFile, downloadFile and
 * download. Downloads are blocking OkHttp calls made while the JSON is still being read, and each
 * chunk written sends a progress broadcast built from mCurrentCount and mSlideshowCount.
 */
package com.renbedor.android.downloads_api.contents;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.JsonReader;
import android.util.JsonToken;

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

/**
 * Stores slideshow metadata in contents (type "slideshow") and contents_slideshow. It also fetches
 * each newly listed file under RenbedorAndroid/.contents/.contentsSlideshow.
 */
public class ContentsSlideshowDownload extends SyncDownload {
    private final Context mContext;
    private final SQLiteDatabase mDb;
    /**
     * Both statements are compiled once in the constructor: one writes a row per slideshow into
     * contents, the other a row per file URL into contents_slideshow; their bindings are cleared
     * after each execute.
     */
    private final SQLiteStatement mInsertStatement;
    private final SQLiteStatement mUrlInsertStatement;
    /**
     * mCurrentCount counts slideshows inserted so far and mSlideshowCount holds
     * total_slideshow_count; both feed the download progress broadcast.
     */
    private int mCurrentCount = 0;
    private int mSlideshowCount;

    private static final String JSON_SLIDESHOW_FIELD_ID = "id";
    private static final String JSON_SLIDESHOW_FIELD_NAME = "name";
    private static final String JSON_SLIDESHOW_FIELD_MODIFIED = "modified";
    private static final String JSON_PAGES_NUMBER = "pages";
    private static final String JSON_OBJECT_ARRAY_SLIDESHOW_FILE = "SlideshowImage";
    private static final String JSON_SLIDESHOW_FIELD_TITLE = "title";
    private static final String JSON_VALIDITY_START = "validity_start";
    private static final String JSON_VALIDITY_END = "validity_end";
    private static final String JSON_POSITION = "position";

    public ContentsSlideshowDownload(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();

        // Missing preferences default to null here; the user name and password are passed through
        // AesHelper.decrypt before being set as request parameters.
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        final String username = AesHelper.decrypt(prefs.getString("username", null));
        final String password = AesHelper.decrypt(prefs.getString("password", null));
        final String company = prefs.getString("company_id", null);

        setParam("username", username);
        setParam("password", password);
        setParam("company_id", company);

        mInsertStatement = mDb.compileStatement(getInsertQuery());
        mUrlInsertStatement = mDb.compileStatement(getUrlQuery());
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            return false;
        }
        try {
            // Removing all slideshow rows first leaves contents holding only what this response
            // lists; contents_slideshow is not cleared, so URLs recorded by earlier syncs still
            // count as already downloaded.
            mDb.delete("contents", "type=?", new String[]{"slideshow"});
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String jsonName = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    switch (jsonName) {
                        case "has_error":
                            boolean hasError = jsonReader.nextBoolean();
                            // An error flag stops parsing at once and reports failure; slideshows
                            // parsed before this key stay inserted.
                            if (hasError)
                                return false;
                            break;
                        case "slideshows":
                            parseSlideshow(jsonReader);
                            break;
                        // Read in stream order, so it only affects progress for downloads made
                        // after this key.
                        case "total_slideshow_count":
                            mSlideshowCount = jsonReader.nextInt();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }
            jsonReader.endObject();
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
        return "https://api.vendor.example/api/DownloadContents/downloadSlideShow4/";
    }

    @Override
    public String getName() {
        return SyncDataType.CONTENTS_SLIDESHOW.toString();
    }

    /**
     * Each array element is one slideshow object whose fields go straight into mInsertStatement by
     * column position (1 online_id, 2 name, 3 title, 4 date_modified, 7 pages, 8 and 9 validity,
     * 10 position); the row is executed once the object ends.
     */
    private void parseSlideshow(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            // These locals are kept because the file list is handled inside the object;
            // parseSlideShowFile receives them as read so far, so id, name, title, pages and type
            // must appear before SlideshowImage to be used there.
            String id = "", name = "", title = "", type = "";
            int pages = 0;
            while (jsonReader.hasNext()) {
                String jsonName = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    switch (jsonName) {
                        case JSON_SLIDESHOW_FIELD_ID:
                            id = jsonReader.nextString();
                            mInsertStatement.bindString(1, id);
                            break;
                        case JSON_SLIDESHOW_FIELD_NAME:
                            name = jsonReader.nextString();
                            mInsertStatement.bindString(2, name);
                            break;
                        case JSON_SLIDESHOW_FIELD_TITLE:
                            title = jsonReader.nextString();
                            mInsertStatement.bindString(3, title);
                            break;
                        case JSON_SLIDESHOW_FIELD_MODIFIED:
                            mInsertStatement.bindString(4, jsonReader.nextString());
                            break;
                        case JSON_PAGES_NUMBER:
                            pages = jsonReader.nextInt();
                            mInsertStatement.bindLong(7, pages);
                            break;
                        case JSON_OBJECT_ARRAY_SLIDESHOW_FILE:
                            parseSlideShowFile(jsonReader, mInsertStatement, id, name, pages, title, type);
                            break;
                        case JSON_VALIDITY_START:
                            if (jsonReader.peek() == JsonToken.NULL) {
                                mInsertStatement.bindString(8, "");
                                jsonReader.skipValue();
                            } else {
                                mInsertStatement.bindString(8, jsonReader.nextString());
                            }
                            break;
                        case JSON_VALIDITY_END:
                            if (jsonReader.peek() == JsonToken.NULL) {
                                mInsertStatement.bindString(9, "");
                                jsonReader.skipValue();
                            } else {
                                mInsertStatement.bindString(9, jsonReader.nextString());
                            }
                            break;
                        case "type":
                            type = jsonReader.nextString();
                            break;
                        case JSON_POSITION:
                            mInsertStatement.bindString(10, jsonReader.nextString());
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }
            jsonReader.endObject();

            // For a pdf slideshow the pages column is overwritten with 0, whatever the pages key
            // said.
            if( type.equalsIgnoreCase("pdf") ){
                mInsertStatement.bindLong(7, 0);
            }

            mCurrentCount++;

            // Column 6 always gets slideshow, matching the delete at the start; column 5 (md5) is
            // never bound here, so it is inserted as NULL.
            mInsertStatement.bindString(6, "slideshow");

            mInsertStatement.execute();
            // Clearing after execute keeps one slideshow's fields from carrying into the next.
            mInsertStatement.clearBindings();
        }
        jsonReader.endArray();
    }

    /**
     * Reads the array of file URLs for one slideshow; only URLs with no contents_slideshow row yet
     * are downloaded and recorded, with title and type taken from the enclosing slideshow.
     */
    private void parseSlideShowFile(JsonReader jsonReader, SQLiteStatement statement,
                                    String id, String name, int pages, String title,
                                    String type) throws Exception {

        jsonReader.beginArray();
        int slideShowImagecounter = 1;
        while (jsonReader.hasNext()) {
            String url = "";
            if (jsonReader.peek() != JsonToken.NULL) {
                url = jsonReader.nextString();
            }

            // The lookup is by URL alone, so a URL already stored for any slideshow is neither
            // recorded again nor downloaded.
            Cursor cursor = mDb.rawQuery("SELECT * FROM contents_slideshow WHERE url=?", new String[]{url});
            if (cursor.getCount() == 0) {
                mUrlInsertStatement.bindString(1, id);
                mUrlInsertStatement.bindString(2, title);
                mUrlInsertStatement.bindString(3, type);
                mUrlInsertStatement.bindString(4, url);

                // The file is fetched before its row is written; if the download throws, the row
                // is not recorded and the URL is tried again on the next sync.
                downloadSlideshowFile(id, name, pages, title, url,type,slideShowImagecounter);
                // The counter advances only for new URLs: for URLs a (already stored), b and c, b
                // gets number 1 and c gets number 2.
                slideShowImagecounter = slideShowImagecounter + 1;
                mUrlInsertStatement.execute();
                mUrlInsertStatement.clearBindings();
            }
            cursor.close();
        }
        jsonReader.endArray();
    }

    /**
     * Images go into a subfolder named after the slideshow title and are named from the slideshow
     * id and counter, so id 7 with counter 2 gives 7-2.jpg; any other type is saved as the title
     * plus .pdf directly in the slideshow folder.
     */
    private void downloadSlideshowFile(String slideshowId, String name, int pages,
                                       String title, String url,String type,int slideShowImagecounter) throws Exception {
        File dirFile = new StorageUtils().renbedorDir(mContext, "RenbedorAndroid" + File.separator +
                ".contents" + File.separator + ".contentsSlideshow", "");

        if( !dirFile.exists())
            dirFile.mkdirs();

        if(type.equals("images")){
            File dirFile_jpg = new StorageUtils().renbedorDir(mContext, "RenbedorAndroid" + File.separator +
                    ".contents" + File.separator + ".contentsSlideshow"+File.separator+title, "");
            // The title comes from the response; a title whose canonical path resolves outside the
            // slideshow folder, for example through .. segments, leaves the image unsaved.
            if (!isWithin(dirFile, dirFile_jpg)) {
                return;
            }
            if(!dirFile_jpg.exists()){
                // Only the title folder itself is created here; its parent was ensured above.
                dirFile_jpg.mkdir();
            }
            downloadFile(url, dirFile_jpg,slideshowId+"-"+slideShowImagecounter, ".jpg");
        }else{
            downloadFile(url, dirFile,title, ".pdf");
        }
    }

    /**
     * Builds the target path from folder, name and extension, refuses paths that leave the folder,
     * and skips files that already exist with nonzero length, so an empty leftover file is
     * downloaded again.
     */
    private void downloadFile(String url, File dirFile, String name, String fileExt) throws Exception {
        File file = new File(dirFile.getAbsolutePath() + File.separator  + name + fileExt);
        if (!isWithin(dirFile, file)) {
            return;
        }
        if( file.exists() && file.length() > 0 ){
          return;
        }
        download(url, file);
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links; the base itself
     * counts as inside, and the separator suffix stops a sibling such as .contentsSlideshowX from
     * passing as inside .contentsSlideshow.
     */
    private static boolean isWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Removes files from the slideshow folder on external storage that match no stored slideshow.
     * When slideshow rows exist, a file survives only if its name equals a row's trimmed title
     * plus .pdf, so title Q1 keeps Q1.pdf. When there are no rows, every entry in the folder is
     * deleted.
     */
    private void deleteUnassignedSlideshow() {
        Cursor cursor = mDb.rawQuery("SELECT * FROM contents WHERE type = 'slideshow'", null);
        File slideshowImage = new File(Environment.getExternalStorageDirectory()
                + File.separator + "RenbedorAndroid" + File.separator + ".contents" + File.separator + ".contentsSlideshow");

        if (!slideshowImage.exists())
            return;

        File[] files = slideshowImage.listFiles();

        if(cursor.getCount() > 0){
           for (final File tmp : files) {
               String tmpString = tmp.getName();
               // The cursor is rewound for each file; reaching the end without a match marks that
               // file as unassigned.
               cursor.moveToFirst();
               while (!cursor.isAfterLast()){
                   String title =  cursor.getString(cursor.getColumnIndex("title")).trim() + ".pdf";
                   if(tmpString.trim().equals(title)){
                       break;
                   }
                   cursor.moveToNext();
               }

               if(cursor.isAfterLast()){
                   tmp.delete();
               }
           }
        }else{
            if (slideshowImage.isDirectory()) {
                String[] children = slideshowImage.list();
                for (int i = 0; i < children.length; i++) {
                    new File(slideshowImage, children[i]).delete();
                }
            }
        }
        cursor.close();

    }

    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO contents " +
                "(online_id,name,title,date_modified,md5,type,pages,validity_start,validity_end,position) " +
                " VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    private String getUrlQuery() {
        return "INSERT OR REPLACE INTO contents_slideshow (slideshow_id,title,type,url) VALUES (?,?,?,?)";
    }

    /**
     * Skips empty URLs and the server's missing-file text, fetches the URL as a blocking OkHttp
     * call, and on a non-success status returns without creating the file.
     */
    private void download(String url, File file) throws IOException {
        if (url.equals("") || url.equalsIgnoreCase("File name is missing!")) {
            return;
        }
        // Assigns the client field inherited from SyncDownload.
        mClient = OkHttpClientSingleton.getInstance(url);
        Request.Builder builder = new Request.Builder()
                .url(url);

        Request request = builder.build();
        Response response = mClient.newCall(request).execute();
        ResponseBody responseBody = response.body();
        if (!response.isSuccessful()) {
            responseBody.close();
            return;
        }
        long total_length = responseBody.contentLength();
        final BufferedSource bufferedSource = responseBody.source();
        BufferedSink bufferedSink = null;
        try {
            bufferedSink = Okio.buffer(Okio.sink(file));

            Buffer sink = bufferedSink.buffer();
            long total_read = 0;
            long read;
            final int CHUNK_SIZE = 8 * 1024;
            // Each read moves up to 8 KiB from the response into the sink's buffer and emit writes
            // it to the file, so memory use stays near one chunk. Example: 16384 of 65536 bytes
            // read gives progress 16384*100/65536 = 25.
            while ((read = bufferedSource.read(sink, CHUNK_SIZE)) != -1) {
                bufferedSink.emit();
                total_read += read;
                int progress = (int) ((total_read * 100) / total_length);
                sendProgressUpdateBroadcast(mContext, mCurrentCount, mSlideshowCount, String.format("Downloading Video : %s%%", progress));
            }
            bufferedSink.flush();
        } finally {
            if (bufferedSink != null) {
                bufferedSink.close();
            }
            bufferedSource.close();
        }
    }
}
