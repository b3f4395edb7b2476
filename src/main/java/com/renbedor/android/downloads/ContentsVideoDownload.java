/*
 * Replaces every video row of the contents table with the list from the sync server and saves each
 * listed video as a file in a hidden app directory. onDownloadOrUploadComplete opens a
 * transaction, deletes the old video rows and streams the top-level JSON object, handing the
 * "videos" array to parseVideo. parseVideo binds each object's fields to the one compiled insert
 * statement, runs it, then calls downloadVideo when a url was given, and download streams that
 * file over OkHttp with percent progress. The rows and the file downloads happen inside the same
 * open transaction, so an exception in a download also rolls back every row of this sync.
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class ContentsVideoDownload extends SyncDownload {

    /**
     * Keys of each object in the videos array; each maps to one placeholder of the insert
     * statement, except url, which only drives the file download.
     */
    private static final String JSON_VALIDITY_START      = "validity_start";
    private static final String JSON_VIDEO_FIELD_ID      = "id";
    private static final String JSON_VIDEO_FIELD_TITLE   = "title";
    private static final String JSON_VIDEO_FIELD_NAME    = "name";
    private static final String JSON_VIDEO_FIELD_MODIFIED= "modified";
    private static final String JSON_VIDEO_FILE_FIELD_MD5= "md5";
    private static final String JSON_URL                 = "url";
    private static final String JSON_VALIDITY_END        = "validity_end";

    private static final String MESSAGE                  = "Downloading contents video: ";

    private Context mContext;
    private SQLiteDatabase mDb;
    private OkHttpClient mClient;
    /**
     * Number of video objects parsed so far; downloadFile passes it as both progress figures.
     */
    private int mCurrentCount = 0;
    private String mCompanyId;

    /**
     * Shared by every row: bindings are cleared after each execute, so a key missing from one
     * object leaves its placeholder null instead of carrying over the previous object's value.
     */
    SQLiteStatement mInsertStatement;

    /**
     * Credentials come from the "renbedor" preferences and go out as request parameters. The insert
     * statement is compiled once and reused for every row.
     */
    public ContentsVideoDownload(Context context) {
        mContext = context;
        mDb        = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        String username = AesHelper.decrypt(pref.getString("username", null));
        String password = AesHelper.decrypt(pref.getString("password", null));
        mCompanyId      = pref.getString("company_id",null);

        setParam("username",username);
        setParam("password",password);
        setParam("company_id",mCompanyId);

        mInsertStatement = mDb.compileStatement(getInsertQuery());


    }

    /**
     * Returns true only after the whole response parsed and the transaction committed. A null
     * stream, a true has_error or any exception returns false and leaves the contents table as it
     * was before the call.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream istream) {

        if(istream != null){

            try {

                mDb.beginTransaction();
                // Only rows of type video are removed, so other content types are untouched. The
                // removal is undone unless the transaction is marked successful, so a failed sync
                // keeps the old list.
                mDb.delete("contents","type=?",new String[]{"video"});

                JsonReader jsonReader = new JsonReader(new InputStreamReader(istream,"UTF-8"));

                jsonReader.beginObject();
                while(jsonReader.hasNext()){

                    String name = jsonReader.nextName();

                    // A null value is skipped before the switch so that neither nextBoolean nor
                    // parseVideo ever meets a NULL token.
                    if(jsonReader.peek() == JsonToken.NULL){
                        jsonReader.skipValue();
                        continue;
                    }

                    switch (name){

                        case "videos": {

                            parseVideo(jsonReader);

                            break;
                        }
                        case "has_error" :{

                            // A true has_error ends the download with false. The earlier rows and
                            // the removal are rolled back.
                            if(jsonReader.nextBoolean()){
                                mDb.endTransaction();
                                return false;
                            }

                            break;
                        }
                        default: jsonReader.skipValue(); break;
                    }

                }

                jsonReader.endObject();

                // Commit comes only after endObject, so a stream that is cut off and throws there
                // is still rolled back.
                mDb.setTransactionSuccessful();
                mDb.endTransaction();

                jsonReader.close();
                istream.close();

            } catch (Exception e) {

                // An exception from jsonReader.close or istream.close comes after endTransaction
                // has already run, so inTransaction is checked first to avoid ending the
                // transaction twice.
                if(mDb.inTransaction())
                    mDb.endTransaction();

                setMessage(e.getMessage());
                e.printStackTrace();

                return false;
            } finally {
                try {
                    istream.close();
                } catch (IOException ignored) {
                }
            }

        }else{

            // With no stream nothing was read, so any open transaction is ended without success
            // and the call fails.
            if(mDb.inTransaction())
                mDb.endTransaction();

            return false;
        }

        return true;
    }

    @Override
    public String getUrl() {
        return   "https://api.sync-server.example/api/DownloadOldContents/downloadVideo/";
    }

    @Override
    public String getName() {
        return SyncDataType.CONTENTS_VIDEO.toString();
    }

    /**
     * Reads the videos array and writes one row per object. id and url are kept in locals because
     * the file download needs them after the row has been written and the bindings cleared.
     */
    private void parseVideo(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();
        while(jsonReader.hasNext()){

            jsonReader.beginObject();

            String id = "";
            String url = "";

            while(jsonReader.hasNext()){

                String jsonPropName = jsonReader.nextName();

                // Null fields are skipped, so their placeholders stay null after the previous
                // clearBindings.
                if(jsonReader.peek() == JsonToken.NULL){
                    jsonReader.skipValue();
                    continue;
                }

                switch (jsonPropName){

                    case JSON_VIDEO_FIELD_ID :{
                        id = jsonReader.nextString();
                        mInsertStatement.bindString(1,id);
                        break;
                    }
                    case JSON_VIDEO_FIELD_NAME :{
                        mInsertStatement.bindString(2,jsonReader.nextString());
                        break;
                    }
                    case JSON_VIDEO_FIELD_TITLE :{
                        mInsertStatement.bindString(3,jsonReader.nextString());
                        break;
                    }
                    case JSON_VIDEO_FIELD_MODIFIED :{
                        mInsertStatement.bindString(4,jsonReader.nextString());
                        break;
                    }
                    case JSON_VIDEO_FILE_FIELD_MD5 :{

                        if(jsonReader.peek() == JsonToken.NULL){
                            mInsertStatement.bindString(5,"");
                            jsonReader.skipValue();
                            break;
                        }

                        mInsertStatement.bindString(5,jsonReader.nextString());
                        break;
                    }
                    case JSON_URL :{

                        if(jsonReader.peek() == JsonToken.NULL){
                            jsonReader.skipValue();
                            url = "";
                            break;
                        }

                        url = jsonReader.nextString();
                        break;
                    }
                    case JSON_VALIDITY_START :{

                        if(jsonReader.peek() == JsonToken.NULL){
                            mInsertStatement.bindString(7,"");
                            jsonReader.skipValue();
                            break;
                        }

                        mInsertStatement.bindString(7,jsonReader.nextString());
                        break;
                    }
                    case JSON_VALIDITY_END :
                    {
                        if(jsonReader.peek() == JsonToken.NULL){
                            mInsertStatement.bindString(8,"");
                            jsonReader.skipValue();
                            break;
                        }
                        mInsertStatement.bindString(8,jsonReader.nextString());
                        break;
                    }
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();

            mCurrentCount++;



            // The type column is always "video", matching the delete filter, so the next sync
            // removes exactly these rows.
            mInsertStatement.bindString(6,"video");

            // With INSERT OR REPLACE, a row that conflicts on a unique key of contents is replaced
            // instead of making the statement fail.
            mInsertStatement.execute();
            mInsertStatement.clearBindings();

            // The download runs while the transaction is still open; an exception from it
            // propagates to onDownloadOrUploadComplete and rolls back every row written so far.
            if(!url.isEmpty()){

                downloadVideo(id, url);

            }


        }

        jsonReader.endArray();
    }

    /**
     * Saves the video as the id plus ".mp4" in the hidden contents directory. A file that is
     * already present is kept as it is; md5 and modified are stored in the row but not compared
     * here.
     */
    private void downloadVideo(String name,String downloadUrl) throws Exception {

        File dir = new StorageUtils().renbedorDir(mContext,"RenbedorAndroid" + File.separator +".contents"+ File.separator +".contentsVideo","");

        if(!dir.exists())
            dir.mkdirs();

        File targetFile = new File(dir.getAbsolutePath() + File.separator  + name + ".mp4");

        // Canonical paths are compared, so an id whose segments such as "../" lead out of dir
        // makes the method return without writing anything.
        if(!isInsideDir(dir, targetFile))
            return;

        if(!FileUtils.isFileExist(targetFile))
            download(downloadUrl,targetFile);

    }

    /**
     * Streams the response body into target through Okio's sink buffer, 8192 bytes per read. A
     * response without a success code returns quietly without creating the file, so parsing goes
     * on and the row stays.
     */
    private void download(String url,File target) throws Exception{

        mClient = OkHttpClientSingleton.getInstance(url);

        Request request = new Request.Builder().url(url).build();

        Response response = mClient.newCall(request).execute();
        try {
            if(!response.isSuccessful())
                return;

            ResponseBody body = response.body();
            long contentLength = body.contentLength();
            BufferedSource source = body.source();

            BufferedSink sink = Okio.buffer(Okio.sink(target));
            Buffer sinkBuffer = sink.buffer();

            boolean complete = false;
            try {
                long totalBytesRead = 0;
                int bufferSize = 8192;
                // Each read fills the sink's own buffer and emit pushes it to the file, so no
                // separate copy array is needed.
                for (long bytesRead; (bytesRead = source.read(sinkBuffer, bufferSize)) != -1; ) {
                    sink.emit();
                    totalBytesRead += bytesRead;
                    // Without a known contentLength no percentage is reported.
                    if(contentLength <= 0)
                        continue;
                    // Multiplying before dividing keeps integer precision, and long avoids
                    // overflow: 4,096,000 of 8,192,000 bytes gives 409,600,000 / 8,192,000 = 50.
                    int progress = (int) ((totalBytesRead * 100) / contentLength);

                    sendProgressUpdateBroadcast(mContext,0,0,String.format("Downloading Video : %s%%",progress));


                    Log.v("PAO", "PROGRESS : " + progress);
                }
                sink.flush();
                sink.close();
                source.close();
                // complete is set only after flush and close succeed, so a failure at any earlier
                // point deletes the partial file and the existence check in downloadVideo will not
                // mistake it for a finished video.
                complete = true;
            } finally {
                try {
                    sink.close();
                } finally {
                    if(!complete)
                        target.delete();
                }
            }
        } finally {
            response.close();
        }



    }

    /**
     * Deletes each file in the video directory whose name without extension matches no online_id
     * of a video row. Each file rescans the cursor from the first row: a match breaks out, and
     * reaching the last row with no match deletes the file. With rows 12 and 15, "20.mp4" is
     * compared with 12, then with 15, which is last, so it is deleted, while "12.mp4" breaks on
     * the first row. When there are no video rows, no file is deleted.
     */
    private void deleteUnassignedVideos(){

        Cursor cursor = mDb.rawQuery("SELECT * FROM contents WHERE type=?", new String[]{"video"});

        File dir = new StorageUtils().renbedorDir(mContext,"RenbedorAndroid" + File.separator +".contents"+ File.separator +".contentsVideo","");

        File[] videos = dir.listFiles();


        if(cursor.getCount() > 0) {

            for (File temp : videos) {

                String fileId = stripExtension(temp.getName());

                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {


                    String onlineId = cursor.getString(cursor.getColumnIndex("online_id")).trim();

                    if(fileId.trim().equals(onlineId)) {
                        break;
                    }

                    // The last-row test comes after the comparison, so the last row is still
                    // checked before the file is removed.
                    if(cursor.isLast()){
                        temp.delete();
                    }

                    cursor.moveToNext();

                }

            }
        }

        cursor.close();

    }

    /**
     * Column order fixes the placeholder indexes 1 to 8 that parseVideo binds.
     */
    private String getInsertQuery(){

        return  "INSERT OR REPLACE INTO contents (online_id,name,title,date_modified,md5,type,validity_start,validity_end)  VALUES (?,?,?,?,?,?,?,?)";
    }

    /**
     * Copies url to downloadDir/fileName+extension over URLConnection in 1 KB chunks, broadcasting
     * the running size in megabytes. It returns without downloading when the path resolves outside
     * downloadDir or the file already exists.
     */
    private void downloadFile(String url,File downloadDir,String fileName,String extension) throws Exception {

        int count;

        File file = new File(downloadDir.getAbsolutePath() + File.separator + fileName +extension);

        if(!isInsideDir(downloadDir, file))
            return;

        if(file.exists())
            return;

        URL url1 = new URL(url);


        URLConnection urlConnection = url1.openConnection();
        urlConnection.connect();

        InputStream inputStream = new BufferedInputStream(url1.openStream());

        OutputStream outputStream = new FileOutputStream(downloadDir.getPath() + File.separator + fileName+extension);


        /* in terms of bytes */
        byte data[] = new byte[1024];
        long total = 0;

        while ((count = inputStream.read(data)) != -1) {

            // For example, total = 1,572,864 bytes times both factors is about 1.4999999, times
            // 100 rounds to 150, giving 1.5.
            total += count;

            // bytes to megabytes, rounded to two decimals
            double mb = Math.round(total * 0.000976562 * 0.000976563 * 100.0) / 100.0;

            Log.e(getClass().getSimpleName(), mb + "mb");

            // Both progress figures are mCurrentCount, so this reports a size rather than a
            // fraction of the video count.
            sendProgressUpdateBroadcast(mContext,mCurrentCount,mCurrentCount,MESSAGE + mb + "mb");

            // writing data to file
            outputStream.write(data, 0, count);
        }

        // flushing output
        outputStream.flush();

        // closing streams
        outputStream.close();
        inputStream.close();

    }

    /**
     * The separator is appended so that a sibling such as ".contentsVideo2/x" does not pass the
     * prefix test, and dir itself does not count as inside.
     */
    private boolean isInsideDir(File dir, File file) throws IOException {

        String basePath = dir.getCanonicalPath() + File.separator;

        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Cuts at the last dot: "12.mp4" becomes "12" and "a.b.mp4" becomes "a.b". A name without a
     * dot comes back unchanged and null becomes an empty string.
     */
    private String stripExtension (String str) {

        if(str == null)
            return "";

        int pos = str.lastIndexOf(".");
        if (pos == -1)
            return str;

        return str.substring(0, pos);
    }

}
