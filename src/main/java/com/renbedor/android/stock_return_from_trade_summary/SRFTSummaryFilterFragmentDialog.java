/*
 * Shows a dialog with two single-choice lists for the trade-return summary: one picks the column
 * to search by, the other the product-status filter. make() hands in the summary screen and visit
 * before the dialog is shown. onCreateDialog inflates the layout, then fills the lists and
 * buttons, which read and write that screen's columnName, searchValue and filterType fields.
 * Tapping a filter closes the dialog at once and, when matching rows exist, reloads the summary
 * through SRFTSummaryFragmentLoader. Pressing Go only switches the search column and prepares the
 * search field.
 */
package com.renbedor.android.stock_return_from_trade_summary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DialogOfNotification;

public class SRFTSummaryFilterFragmentDialog extends DialogFragment {
    /**
     * Used as the fragment tag when the empty-result notification is shown.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Summary screen whose search and filter state this dialog edits; set only by make(), so it is
     * null when the system re-creates the fragment.
     */
    private SRFTSummaryMain mMainlayout;
    private View mView;
    private AlertDialog.Builder mBuilder;
    /**
     * Visit handed on to the loader so it can fetch rows for the reload.
     */
    private Visit mVisitObject;
    private ListView mListSearchBy;
    private ListView mListFilterBy;

    /**
     * Fields are assigned directly rather than through fragment arguments, which is why onCreate
     * has to handle a re-created instance that lacks them.
     */
    protected static SRFTSummaryFilterFragmentDialog make(SRFTSummaryMain main, Visit Object) {
        SRFTSummaryFilterFragmentDialog instance = new SRFTSummaryFilterFragmentDialog();
        instance.mMainlayout = main;
        instance.mVisitObject = Object;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, a restored process), the dialog has no summary to
        // filter: it closes, and the user opens the filter again.
        if (mMainlayout == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        mView = inflater.inflate(R.layout.dialog_filter_menu_v2, null);

        mBuilder = new AlertDialog.Builder(getActivity());

        // 1. List of search by
        initListData();

        // 2. Buttons
        initButtons();

        mBuilder.setView(mView);
        return mBuilder.create();
    }

    private void initListData() {
        ArrayAdapter<String> adapterSearch = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_single_choice,
                SRFTSummaryConstant.SEARCHES);
        mListSearchBy = mView.findViewById(R.id.search_by_listview);
        mListSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListSearchBy.setAdapter(adapterSearch);
        mListSearchBy.setDividerHeight(0);
        // Pre-checks the entry matching the screen's current column, falling back to the first
        // entry when none matches.
        mListSearchBy.setItemChecked(getCheckSearch(), true);

        final ArrayAdapter<String> adapterFilter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_single_choice,
                SRFTSummaryConstant.FILTERS);
        mListFilterBy = mView.findViewById(R.id.filter_by_listview);
        mListFilterBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListFilterBy.setAdapter(adapterFilter);
        mListFilterBy.setDividerHeight(0);
        // The stored code 0, 1 or 2 is used directly as the list position to check, so the entries
        // in FILTERS are expected in that order.
        mListFilterBy.setItemChecked(mMainlayout.filterType, true);
        mListFilterBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogOfNotification dialogNotification = new DialogOfNotification();
                dialogNotification.setPositiveButton("Ok", null);
                DbModelOfSummary summaryDB = new DbModelOfSummary(getContext());
                // The dialog closes before the count result is known, so an empty filter leaves
                // the user on the unchanged summary with only the notification.
                dismiss();
                String item = adapterFilter.getItem(position);
                // A label that matches no case leaves filterType unchanged but still falls through
                // to the reload below.
                switch (item) {
                    case "Bad Product":
                        // Rows with status code 2 are counted under the current column and search
                        // value; when none match, filterType stays as it was and the early return
                        // skips the reload.
                        if (summaryDB.count(mMainlayout.columnName, mMainlayout.searchValue, 2) > 0) {
                            mMainlayout.filterType = 2;
                        } else {
                            dialogNotification.setMessage("No transaction with bad product status");
                            dialogNotification.show(getFragmentManager(), TAG);
                            return;
                        }
                        break;
                    case "Good Product":
                        // Same check with status code 1 for good products.
                        if (summaryDB.count(mMainlayout.columnName, mMainlayout.searchValue, 1) > 0) {
                            mMainlayout.filterType = 1;
                        } else {
                            dialogNotification.setMessage("No transaction with good product status");
                            dialogNotification.show(getFragmentManager(), TAG);
                            return;
                        }
                        break;
                    case "All Transactions":
                        // Showing everything needs no count, since the unfiltered set is reloaded
                        // as it is.
                        mMainlayout.filterType = 0;
                        break;
                }

                // search again data
                new SRFTSummaryFragmentLoader(mMainlayout, mVisitObject).execute();
            }
        });
    }

    private void initButtons() {
        // Cancel needs no listener; the dialog closes and nothing on the summary screen changes.
        mBuilder.setNegativeButton("Cancel", null);

        //  Positive button
        mBuilder.setPositiveButton("Go", new DialogInterface.OnClickListener() {

            // The checked position indexes both DB_FIELDS and SEARCHES, so the two arrays must
            // stay parallel: the column written to the screen and the hint shown come from the
            // same index.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // update new search key
                int choice = mListSearchBy.getCheckedItemPosition();

                // update search
                mMainlayout.columnName = SRFTSummaryConstant.DB_FIELDS[choice];

                // set hint
                mMainlayout.mSearchField.setHint("Search by " + SRFTSummaryConstant.SEARCHES[choice]);

                // Dates are picked rather than typed, so this branch keeps the keyboard away and
                // opens the picker at once.
                if (mMainlayout.columnName.equalsIgnoreCase("transaction_date")) {
                    // set field focus is false to make keyboard hidden
                    mMainlayout.mSearchField.setFocusable(false);
                    // show datepicker
                    mMainlayout.showDatePicker();
                } else {
                    // Both focus flags are turned back on so the field can be typed into again
                    // after the date branch made it non-focusable.
                    mMainlayout.mSearchField.setFocusableInTouchMode(true);
                    mMainlayout.mSearchField.setFocusable(true);
                    // Clears text left from the previous column; the screen's searchValue is not
                    // changed here, so no reload follows.
                    mMainlayout.mSearchField.setText("");
                }
            }
        });
    }

    /**
     * Finds the case-insensitive position of the screen's columnName in DB_FIELDS; a name absent
     * from the array returns 0, so the first search option is checked.
     */
    private int getCheckSearch() {
        String[] fields = SRFTSummaryConstant.DB_FIELDS;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].equalsIgnoreCase(mMainlayout.columnName)) {
                return i;
            }
        }
        return 0;
    }

}
