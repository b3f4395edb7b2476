/*
 * Shows a searchable dialog of branches that are either scheduled or not scheduled for today,
 * filled 100 rows per page by background loader tasks. onAttach starts page one, typing in the
 * search box restarts from page one with a new adapter, and scrolling near the end of the list
 * requests the next page. Each load returns through onLoadComplete, which builds or extends the
 * adapter and keeps a trailing null row while more pages remain.
 */
package com.renbedor.android.visit_schedule_google_map;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.branches.BranchesObject;

import java.util.List;

/**
 * Searchable, paged list of branches that are scheduled or unscheduled for today, depending on the view type
 */

public class ScheduledBranchDialog extends DialogFragment implements ScheduledBranchListLoader.BranchLoadListener {

    public static final String TAG = ScheduledBranchDialog.class.getSimpleName();
    private RecyclerView mList;
    private ProgressBar mProgressBar;
    private EditText mSearchBox;
    private ScheduledListAdapter mAdapter;
    private TextView mEmpty;
    /**
     * Keeps the scroll listener from requesting a second page while one is already loading.
     */
    private boolean isLoading;
    private ScheduledListAdapter.BranchSelectListener mListener;
    /**
     * This is the 1-based page last requested; the loader's row offset is (pageNumber - 1) * 100.
     */
    private int pageNumber = 1;
    private int viewType;
    private ScheduledBranchListLoader mLoader;
    /**
     * This is the page count reported by the loader; while pageNumber is below it, a null row
     * marks that more data exists.
     */
    private int totalPage = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Page one starts here with whatever viewType is already set, so setViewingType must be
        // called before the dialog attaches.
        mLoader = new ScheduledBranchListLoader(this,this,pageNumber,"",viewType);
        mLoader.execute();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_login_branches, null);


        final View scanBarcode = view.findViewById(R.id.button_barcode_scan);
        scanBarcode.setVisibility(View.GONE);
        view.findViewById(R.id.txt_barcode_scan).setVisibility(View.GONE);

        mList = view.findViewById(R.id.list_branches);

        mList.setAdapter(mAdapter);
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        recycleViewUtils(layoutManager);

        mProgressBar = view.findViewById(R.id.prog_loading);
        mEmpty = view.findViewById(R.id.txt_empty_list);
        mSearchBox = view.findViewById(R.id.text_search);
        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no adapter attached, the next onLoadComplete builds a fresh adapter instead
                // of appending to the old rows.
                mList.setAdapter(null);
                mProgressBar.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);

                // A cancelled AsyncTask skips onPostExecute, so results from the old search never
                // reach onLoadComplete.
                if (mLoader != null && mLoader.getStatus() == AsyncTask.Status.RUNNING) {
                    mLoader.cancel(true);
                }

                pageNumber = 1;
                mLoader = new ScheduledBranchListLoader(
                        ScheduledBranchDialog.this,
                        ScheduledBranchDialog.this,
                        pageNumber,
                        s.toString(),
                        viewType);

                mLoader.execute();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view).setCancelable(true);

        return builder.create();
    }

    private void recycleViewUtils(final LinearLayoutManager layoutManager){
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // More rows are requested once the visible rows reach within 10 of those requested
                // so far. For example, on page 1 with 10 rows shown from position 80, 10 + 80 = 90
                // meets 1 * 100 - 10.
                if (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >=
                        pageNumber * 100 - 10 && !isLoading) {
                    isLoading = true;
                    mProgressBar.setVisibility(View.VISIBLE);
                    // pageNumber is advanced first, so the loader's offset becomes (2 - 1) * 100 =
                    // 100 for page two.
                    pageNumber++;

                    ScheduledBranchListLoader loader = new ScheduledBranchListLoader(
                            ScheduledBranchDialog.this,
                            ScheduledBranchDialog.this,
                            pageNumber,
                            mSearchBox.getText().toString(),
                            viewType);

                    mLoader = loader;
                    if (loader.getStatus()!= AsyncTask.Status.RUNNING){
                        loader.execute();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadComplete(List<BranchesObject> results) {
        // Removes the trailing null placeholder left by the previous load before the new rows are
        // added.
        if (mList.getAdapter() != null && !mAdapter.mBranches.isEmpty() &&
                mAdapter.mBranches.get(mAdapter.mBranches.size() - 1) == null) {
            mAdapter.mBranches.remove(mAdapter.mBranches.size() - 1);
        }

        isLoading = false;

        // No adapter means a first load or a new search, so the results replace the list;
        // otherwise they are appended.
        if (mList.getAdapter() == null) {
            mAdapter = new ScheduledListAdapter(results, mListener);
            mList.setAdapter(mAdapter);
        } else {
            mAdapter.mBranches.addAll(results);
        }

        mProgressBar.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        mSearchBox.setFocusable(true);
        mSearchBox.setFocusableInTouchMode(true);
        mSearchBox.setLongClickable(true);

        // Shows the empty message when the adapter reports no items. Otherwise it appends a null
        // placeholder if pages remain, and the next load removes that placeholder.
        if (mAdapter.getItemCount() <= 0) {
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.GONE);

            if (pageNumber < totalPage) {
                mAdapter.mBranches.add(null);
            }
        }
    }

    /**
     * Called from the loader's background work with the page count for the current search.
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    //For Listener
    public void setOnBranchSelectListener(ScheduledListAdapter.BranchSelectListener listener){
        // The listener is handed to each adapter built in onLoadComplete, so set it before the
        // first page arrives.
        mListener = listener;
    }

    /**
     * A value of 1 lists unscheduled branches and any other value lists scheduled ones; set it
     * before attach, because onAttach starts the first load.
     */
    public void setViewingType(int type){
        viewType = type;
    }
}
