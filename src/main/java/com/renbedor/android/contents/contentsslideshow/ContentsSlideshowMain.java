package com.renbedor.android.contents.contentsslideshow;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.contents.adapter.ContentsSlideshowAdapter;
import com.renbedor.android.contents.model.ContentSlideshowModel;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.PdfUtils;
import com.renbedor.android.util.StorageUtils;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Slideshows tab of Contents: lists the slideshow contents valid today (with a visit, those
 * assigned to the visit's account plus the unassigned ones), opens one through
 * PdfUtils.onSlideshowClicked, and downloads a slideshow's files again on request.
 */
public class ContentsSlideshowMain extends RenbedorFunction implements ContentsSlideshowAdapter.OnSlideshowClick {

    private static final String SLIDESHOW_DIR = "RenbedorAndroid" + File.separator + ".contents" + File.separator + ".contentsSlideshow";

    private View mView;
    private RecyclerView mRecyclerView;
    private final List<ContentSlideshowModel> mList = new ArrayList<>();
    private ContentsSlideshowAdapter mAdapter;
    private SQLiteDatabase mDb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_contents_slideshow_main, container, false);
        mDb = RenbedorDatabase.getInstance(getContext()).getReadableDatabase();
        mRecyclerView = mView.findViewById(R.id.fragment_contents_slideshow_main_recyclerview);
        mAdapter = new ContentsSlideshowAdapter(mList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        new LoadSlideshows(getContext()).execute();
        return mView;
    }

    private Visit getVisit() {
        return getArguments() == null ? null : getArguments().getParcelable("visit_info");
    }

    @Override
    public void onSlideShowClicked(int pos) {
        if (pos < 0 || pos >= mList.size()) return;
        PdfUtils.INSTANCE.onSlideshowClicked(requireContext(), mList.get(pos), getVisit());
    }

    @Override
    public void onReDownloadClicked(ProgressBar progressBar, int position) {
        if (position < 0 || position >= mList.size()) return;
        Context context = progressBar.getContext();
        if (!InternetUtils.isConnected(context)) {
            Snackbar.make(mView, R.string.main_msg_no_internet, Snackbar.LENGTH_LONG).show();
            return;
        }
        ContentSlideshowModel model = mList.get(position);
        List<String> urls = new ArrayList<>();
        String type = "";
        Cursor cursor = mDb.rawQuery("SELECT url, type FROM contents_slideshow WHERE slideshow_id = ? ORDER BY id", new String[]{model.getOnlineId()});
        while (cursor.moveToNext()) {
            if (cursor.getString(0) != null && !cursor.getString(0).isEmpty()) {
                urls.add(cursor.getString(0));
                type = cursor.getString(1);
            }
        }
        cursor.close();
        if (urls.isEmpty()) {
            Snackbar.make(mView, "File not found", Snackbar.LENGTH_SHORT).show();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        final boolean isImages = "images".equals(type);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File dir = new StorageUtils().renbedorDir(context, SLIDESHOW_DIR + (isImages ? File.separator + model.getTitle() : ""), "");
            if (!dir.exists()) dir.mkdirs();
            OkHttpClient client = new OkHttpClient();
            boolean[] failed = {false};
            // Same names as ContentsSlideshowDownload: <title>/<id>-<n>.jpg for images,
            // <title>.pdf for a PDF.
            for (int i = 0; i < urls.size(); i++) {
                File output = isImages
                        ? new File(dir, model.getOnlineId() + "-" + (i + 1) + ".jpg")
                        : new File(dir, model.getTitle() + ".pdf");
                File temp = new File(dir, output.getName() + ".tmp");
                try (Response response = client.newCall(new Request.Builder().url(urls.get(i)).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) continue;
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                    if (!temp.renameTo(output)) throw new IOException("Rename failed");
                } catch (Exception e) {
                    e.printStackTrace();
                    temp.delete();
                    failed[0] = true;
                }
            }
            handler.post(() -> {
                progressBar.setVisibility(View.GONE);
                if (failed[0]) Snackbar.make(mView, "Download failed", Snackbar.LENGTH_LONG).show();
            });
        }).start();
    }

    @Override
    public void showFunctionMenu(View anchor) {
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    private class LoadSlideshows extends AsyncTask<Void, Void, List<ContentSlideshowModel>> {
        private final ProgressDialog mProgress;

        LoadSlideshows(Context context) {
            mProgress = new ProgressDialog(context);
            mProgress.setIndeterminate(true);
            mProgress.setMessage("Loading");
            mProgress.show();
        }

        @Override
        protected List<ContentSlideshowModel> doInBackground(Void... voids) {
            Visit visit = getVisit();
            String validity = " AND (( strftime('%Y-%m-%dT%H:%M:%S',validity_start ) <= strftime('%Y-%m-%dT%H:%M:%S', date('now')) " +
                    " AND strftime('%Y-%m-%dT%H:%M:%S',validity_end ) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))) " +
                    " OR (validity_start IS NULL OR validity_start == '' )) " +
                    " GROUP BY title ORDER BY CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END, position ASC";
            String query = "SELECT * FROM contents WHERE type = ?" + validity;
            String[] args = {"slideshow"};
            if (visit != null) {
                query = "SELECT * FROM (SELECT contents.* FROM contents JOIN content_account_assignment ON " +
                        "content_account_assignment.content_id = contents.online_id AND content_account_assignment.content_type = contents.type " +
                        "WHERE account_code = ? UNION SELECT * FROM contents WHERE non_user_assignment = 0) WHERE type = ?" + validity;
                args = new String[]{visit.getAccountCode(), "slideshow"};
            }
            List<ContentSlideshowModel> list = new ArrayList<>();
            Cursor cursor = mDb.rawQuery(query, args);
            while (cursor.moveToNext()) {
                list.add(new ContentSlideshowModel(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("online_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getInt(cursor.getColumnIndex("pages"))));
            }
            cursor.close();
            return list;
        }

        @Override
        protected void onPostExecute(List<ContentSlideshowModel> result) {
            mList.clear();
            mList.addAll(result);
            mAdapter.notifyDataSetChanged();
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
    }
}
