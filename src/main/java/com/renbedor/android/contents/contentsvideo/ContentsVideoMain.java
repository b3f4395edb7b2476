/*
 * Lists the video contents stored in the local SQLite database, lets the user play a video from
 * its local .mp4 file, and can download it again from its URL. onCreateView opens a readable
 * database, builds an empty list and its adapter, and starts LoadRecyclerView, which queries the
 * rows, builds one model per row with duration and thumbnail read from the local file, and then
 * attaches the adapter. The adapter calls back into onPlayVideo and onReDownloadClicked. The
 * download callback clears mList and reruns the loader. mList is shared by the adapter and the
 * loader, and the loader only appends to it.
 */
package com.renbedor.android.contents.contentsvideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.contents.adapter.ContentsVideoAdapter;
import com.renbedor.android.contents.model.ContentVideoModel;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.FileUtils;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.VisitLogsUtils;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ContentsVideoMain extends RenbedorFunction implements ContentsVideoAdapter.OnItemClick {

    private RecyclerView mRecyclerView;
    /**
     * Handed to the adapter in initClassVariables and filled by LoadRecyclerView, which only adds
     * rows, so it must be cleared before each reload or every row would appear twice.
     */
    List<ContentVideoModel> mList;
    private ContentsVideoAdapter mAdapter;
    /**
     * Opened once in onCreateView and read by the loader on its background thread.
     */
    private SQLiteDatabase mDb;
    /**
     * Root view, also used as the anchor for every Snackbar in this class.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_contents_video_main, container, false);
        mDb = RenbedorDatabase.getInstance(getContext()).getReadableDatabase();
        // Views and list must exist before the loader starts, since onPostExecute sets mAdapter on
        // mRecyclerView and doInBackground adds to mList.
        initViews();
        initClassVariables();
        new LoadRecyclerView(getContext()).execute();
        return mView;
    }
    private void initViews(){
        mRecyclerView = mView.findViewById(R.id.fragment_contents_video_main_recyclerview);
    }
    private void initClassVariables(){
        mList = new ArrayList<>();
        mAdapter = new ContentsVideoAdapter(mList, this);
    }

    @Override
    public void onReDownloadClicked(ProgressBar progressBar, int idx) {
        Context context = progressBar.getContext();
        // Without a connection only a Snackbar is shown and the progress bar stays as it was.
        if(!InternetUtils.isConnected(context)){
            Snackbar.make(mView, R.string.main_msg_no_internet, Snackbar.LENGTH_LONG).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        String url = mList.get(idx).getmUrl();
        String id = mList.get(idx).getOnlineId();
        // An empty file name makes renbedorDir return the folder itself, which is created if
        // missing so the output stream can open a file in it.
        File dir = new StorageUtils().renbedorDir(context, "RenbedorAndroid"+File.separator+".contents"+File.separator+".contentsVideo", "");
        if(!dir.exists()) dir.mkdirs();
        final File outputFile = new File(dir.getAbsolutePath()+File.separator+id+".mp4");
        // Both branches behave alike: with a URL any existing copy is deleted and downloaded
        // afresh; without one the bar is hidden after one second and the file is left as it is.
        if (!FileUtils.isFileExist(outputFile)) {
            if(url != null && !url.isEmpty()) {
                reDownloadVideo(url, outputFile, progressBar);
            }else{
                new Handler().postDelayed(() -> progressBar.setVisibility(View.GONE), 1000);
                Snackbar.make(mView, "File not found", Snackbar.LENGTH_SHORT).show();
            }
        }else{
            if(url != null && !url.isEmpty()){
                outputFile.delete();
                reDownloadVideo(url, outputFile, progressBar);
            }else{
                new Handler().postDelayed(() -> progressBar.setVisibility(View.GONE), 1000);
                Snackbar.make(mView, "File not found", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The request runs asynchronously through OkHttp, so both callbacks arrive off the UI thread
     * and reach views through runOnUiThread.
     */
    private void reDownloadVideo(String url, File downloadedFile, ProgressBar progressBar){
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a failed request (network down, host unreachable) the bar is hidden, the user
                // is told, and the list is reloaded, as after a download.
                e.printStackTrace();
                // No answer (network down, host unreachable): the bar is hidden, the user told, and
                // the list reloaded, as after a download.
                getActivity().runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(mView, "Download failed", Snackbar.LENGTH_LONG).show();
                    mList.clear();
                    new LoadRecyclerView(getContext()).execute();
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // The response body is streamed to disk on a separate thread.
                new Thread(() -> {
                    if (response.isSuccessful()) {
                        InputStream inputStream = response.body().byteStream();
                        // Switches the bar to a determinate 0–100 scale before percentages are
                        // posted.
                        progressBar.setIndeterminate(false);
                        progressBar.setMax(100);
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(downloadedFile);
                            byte[] buff = new byte[1024];
                            long downloaded = 0;
                            // Expected size from the response; the percentage is bytes so far
                            // times 100 over this, so 2048 of 4096 bytes gives 50.
                            long target = response.body().contentLength();
                            int read = 0;
                            // Copies in 1 KB chunks and posts one progress update per chunk.
                            while ((read = inputStream.read(buff)) > 0) {
                                fileOutputStream.write(buff, 0, read);
                                downloaded += read;
                                // Copied into a local because the lambda needs an effectively
                                // final value.
                                long finalDownloaded = downloaded;
                                getActivity().runOnUiThread(() -> progressBar.setProgress((int)((finalDownloaded*100)/target)));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Runs whether or not the response succeeded: hides the bar and reloads so the
                    // row's duration and thumbnail are read from the new file.
                    getActivity().runOnUiThread(() -> {
                        progressBar.setVisibility(View.GONE);
                        mList.clear();
                        new LoadRecyclerView(getContext()).execute();
                    });
                }).start();
            }
        });
    }

    @Override
    public void onPlayVideo(int idx) {
        String videoId = mList.get(idx).getOnlineId();
        File file = new StorageUtils().renbedorDir(getContext(),"RenbedorAndroid"+ File.separator+".contents"+File.separator+".contentsVideo", videoId+".mp4");
        if(file.exists()){
            playVideo(file.getAbsolutePath());

            Visit visit = getArguments().getParcelable("visit_info");
            // With a visit the message reads like "Played video - Intro : (B01) Main Branch";
            // without one the suffix is empty.
            String msg = String.format("Played %s - %s", "video", mList.get(idx).getTitle());
            msg+=(visit!=null? " : "+"("+visit.getBranchCode()+") "+visit.getBranchName() : "");
            if(visit!=null) {
                // The visit id is passed only when the fragment was given visit_info, null
                // otherwise.
                UserLogsUtils.logAction(getContext(), msg, visit.getId());
            }else{
                UserLogsUtils.logAction(getContext(), msg, null);
            }
            VisitLogsUtils.insert_action_logs(getContext(), visit, msg, 1, String.valueOf(mList.get(idx).getOnlineId()));
        }
    }

    /**
     * Receives the file's absolute path and passes it to the player under the "path" extra.
     */
    private void playVideo(String onlineId){
        Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
        intent.putExtra("path", onlineId);
        startActivity(intent);
    }

    @Override
    public boolean hasFunctionMenu() {
        // This screen offers no function menu, so showFunctionMenu below has nothing to do.
        return false;
    }

    @Override
    public void showFunctionMenu(View view) {

    }

    /**
     * Loads the matching rows into mList in the background and then binds the adapter. The
     * constructor shows the progress dialog immediately, so instances must be created on the UI
     * thread, as onCreateView and the runOnUiThread blocks do.
     */
    class LoadRecyclerView extends AsyncTask<Void, Void, Void> {
        private Context mContext;
        private ProgressDialog mProgress;
        LoadRecyclerView(Context context){
            mContext = context;
            mProgress = new ProgressDialog(mContext);
            mProgress.setIndeterminate(true);
            mProgress.setMessage("Loading");
            mProgress.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Whether a visit was passed chooses which query runs.
            Visit visit = getArguments().getParcelable("visit_info");
            // Keeps video rows valid today (start on or before, end on or after) or having no
            // start at all; GROUP BY title keeps one row per title, and rows with null or empty
            // position sort last, the rest by ascending position.
            String query = "SELECT * FROM contents WHERE type = ? AND (( strftime('%Y-%m-%dT%H:%M:%S',validity_start ) <= strftime('%Y-%m-%dT%H:%M:%S', date('now')) "
                    +" AND strftime('%Y-%m-%dT%H:%M:%S',validity_end ) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))) "
                    +"OR (validity_start IS NULL OR validity_start == '' )) "
                    +"GROUP BY title ORDER BY " +
                    " CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END," +
                    " position ASC";
            String[] selectionByBranch = {"video"};
            if(visit!=null)
            {
            // With a visit, candidates are the contents assigned to the visit's account code
            // (matched on online id and type) united with contents whose non_user_assignment is 0;
            // UNION drops exact duplicate rows before the same date, grouping and order rules
            // apply.
            query = "SELECT * FROM (SELECT contents.* FROM contents JOIN content_account_assignment ON "
                        + "content_account_assignment.content_id = contents.online_id AND content_account_assignment.content_type = contents.type "
                        + "WHERE account_code = ? "
                        + " UNION "
                        + "SELECT * FROM contents WHERE non_user_assignment = 0 "
                        + ")"
                        + " WHERE type = ? "
                        + " AND (( strftime('%Y-%m-%dT%H:%M:%S',validity_start ) <= strftime('%Y-%m-%dT%H:%M:%S', date('now'))  AND strftime('%Y-%m-%dT%H:%M:%S',validity_end ) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))) OR (validity_start IS NULL OR validity_start == '' )) "
                        + "GROUP BY title"
                        + " ORDER BY "
                        +" CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END,"
                        +" position ASC";
            // Order matches the placeholders: account code for the inner query, then type.
            selectionByBranch = new String[]{ visit.getAccountCode(), "video"};
            }
            Cursor cursor = mDb.rawQuery(query, selectionByBranch);
            // Duration and thumbnail are read from disk per row here, so rows whose file is absent
            // get null for both.
            while(cursor.moveToNext()){
                String uuid = cursor.getString(cursor.getColumnIndex("online_id"));
                String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                ContentVideoModel model = new ContentVideoModel(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("online_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("md5")),
                        generateVideoTime(uuid, md5),
                        generateThumbNail(uuid, md5),
                        cursor.getString(cursor.getColumnIndex("url")));
                mList.add(model);
            }
            cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread; layout manager, animator and adapter are set again on every
            // reload, then the dialog is dismissed.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);
            if(mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }

        /**
         * Returns null when the file is missing, an empty string when reading it throws, otherwise
         * minutes and remaining seconds, unpadded: 125000 ms gives 2 minutes and 125 − 120 = 5
         * seconds, so "2:5".
         */
        private String generateVideoTime(String id, String md5){
            try {
                File f = new StorageUtils().renbedorDir(mContext,"RenbedorAndroid"+File.separator+".contents"+File.separator+".contentsVideo", id+".mp4");
                if(f.exists()) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    long timeInMilliseconds;
                    try {
                        retriever.setDataSource(f.getAbsolutePath());
                        timeInMilliseconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } finally {
                        // Released in finally so the retriever is freed even when the duration
                        // cannot be parsed.
                        retriever.release();
                    }
                    return TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) + ":" + (TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));
                }else{
                    return null;
                }
            }catch(Exception e){
               return "";
            }
        }

        /**
         * Builds a MINI_KIND frame from the local file, or null when the file does not exist.
         */
        private Bitmap generateThumbNail(String id , String md5){
            File file = new StorageUtils().renbedorDir(mContext,"RenbedorAndroid"+File.separator+".contents"+File.separator+".contentsVideo", id+".mp4");
            if(file.exists()) {
                return ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            }else{
                return null;
            }
        }

        /**
         * Reports corrupted unless the file's MD5 hex equals the given code; any exception while
         * hashing also leaves it true.
         */
        boolean isFileCorrupted(File outputFile, String MD5Code) {
            boolean isCorrupted = true;
            try {
                String outputFileMD5Code = getMD5Checksum(outputFile);
                if ((!outputFileMD5Code.isEmpty() || outputFileMD5Code != null) && outputFileMD5Code.equals(MD5Code))
                    isCorrupted = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isCorrupted;
        }

        public String getMD5Checksum(File filename) throws Exception {
            // Each byte plus 0x100 gives three hex digits and the leading 1 is dropped, so 0x0a
            // becomes "10a" then "0a"; a 16-byte MD5 yields 32 characters.
            byte[] b = createChecksum(filename); String result = "";

            for (int i = 0; i < b.length; i++) {
                result += Integer.toString((b[ i ] & 0xff) + 0x100, 16).substring(1);
            }
            return result;
        }

        /**
         * Feeds the digest in 1 KB chunks until read returns -1; a read of 0 bytes adds nothing.
         */
        public byte[] createChecksum(File filename) throws Exception {
            InputStream fis = new FileInputStream(filename);

            byte[] buffer = new byte[1024];
            MessageDigest complete = MessageDigest.getInstance("MD5");
            int numRead;

            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } while (numRead != -1);

            fis.close();
            return complete.digest();
        }

        /**
         * Like the outer playVideo: sends the given path to the player under the "path" extra.
         */
        private void playVideo(String onlineId){
            Intent intent = new Intent(ContentsVideoMain.this.getContext(), VideoPlayerActivity.class);
            intent.putExtra("path", onlineId);
            startActivity(intent);
        }
    }
}
