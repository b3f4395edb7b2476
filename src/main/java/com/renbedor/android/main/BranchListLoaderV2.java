package com.renbedor.android.main;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Paged, searchable branch list for LoginToVisitDialogV2. The branches are gathered and ordered as
 * BranchListLoader does (scheduled first, then potential or branchless, then the rest), filtered
 * by the search text on branch name, branch code or account name, and handed over one page of
 * PAGE_SIZE rows at a time. The dialog learns the page count through setTotalPage before each
 * page is delivered. Potential accounts and local quick maps can only be visited, so they are
 * listed only when the list is requested for logging in to a visit.
 */
public class BranchListLoaderV2 extends AsyncTask<Void, Void, List<Visit>> {

    public static final int PAGE_SIZE = 100;

    private final LoginToVisitDialogV2 mDialog;
    private final BranchLoadListener mListener;
    private final int mPageNumber;
    private final String mSearch;
    private final boolean mRequestFromLogin;
    private final BranchListLoader mBranchListLoader;
    private final android.content.Context mContext;
    private int mTotalPage;

    public BranchListLoaderV2(LoginToVisitDialogV2 dialog, BranchLoadListener listener, int pageNumber,
                              String search, boolean requestFromLogin) {
        mDialog = dialog;
        mListener = listener;
        mPageNumber = pageNumber;
        mSearch = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        mRequestFromLogin = requestFromLogin;
        // Opens the database on the calling thread, as BranchListLoader does.
        mBranchListLoader = new BranchListLoader(dialog.requireContext(), null);
        mContext = dialog.requireContext().getApplicationContext();
    }

    @Override
    protected List<Visit> doInBackground(Void... voids) {
        List<Visit> matching = new ArrayList<>();
        for (Visit visit : branches()) {
            boolean isPotential = visit.getPotential() == 1 || visit.getBranchId() == 0;
            if (isPotential && !mRequestFromLogin) {
                continue;
            }
            if (mSearch.isEmpty() || contains(visit.getBranchName()) || contains(visit.getBranchCode())
                    || contains(visit.getAccountName())) {
                matching.add(visit);
            }
        }

        mTotalPage = matching.size() / PAGE_SIZE + (matching.size() % PAGE_SIZE == 0 ? 0 : 1);

        // Page 1 is rows 0..99, page 2 rows 100..199, and so on.
        int from = Math.max(0, (mPageNumber - 1) * PAGE_SIZE);
        int to = Math.min(matching.size(), from + PAGE_SIZE);
        if (from >= to) {
            return new ArrayList<>();
        }
        return new ArrayList<>(matching.subList(from, to));
    }

    /**
     * BranchListLoader joins accounts and schedules by online ids, which the branch and schedule
     * downloads leave empty; each synced branch is read again by its codes (DbModelOfVisit), and
     * today's scheduled ones go first.
     */
    private List<Visit> branches() {
        List<Visit> scheduled = new ArrayList<>();
        List<Visit> rest = new ArrayList<>();
        for (Visit visit : mBranchListLoader.doInBackground()) {
            Visit synced = visit.getBranchId() != 0 && visit.getPotential() == 0
                    ? DbModelOfVisit.getVisit(mContext, visit.getBranchCode()) : null;
            if (synced != null) {
                synced.setVisited(visit.isVisited());
                visit = synced;
            }
            (visit.isScheduled() ? scheduled : rest).add(visit);
        }
        scheduled.addAll(rest);
        return scheduled;
    }

    private boolean contains(String value) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(mSearch);
    }

    @Override
    protected void onPostExecute(List<Visit> visits) {
        mDialog.setTotalPage(mTotalPage);
        mListener.onLoadComplete(visits);
    }

    public interface BranchLoadListener {
        void onLoadComplete(List<Visit> branches);
    }
}
