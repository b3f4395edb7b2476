/*
 * Shows a dialog with two single-choice lists: the column to search by and a good/bad/all product
 * filter. It works directly on the SRFTSummaryActivity passed to make, reading its current column
 * and filter to pre-check the lists and writing new values back into its fields. Picking a filter
 * applies it at once and starts a reload, but only after a count shows that matching rows exist.
 * Choosing a search column takes effect only when Go is pressed, and choosing the date column
 * opens the date picker immediately. Without make, mMainlayout is null and onCreate closes the
 * dialog.
 */
package com.renbedor.android.stock_return_from_trade_summary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DialogOfNotification;

import static com.renbedor.android.stock_return_from_trade_summary.SRFTSummaryConstant.*;

public class SRFTSummaryFilterDialog extends DialogFragment {

    private final String TAG = getClass().getSimpleName();
    private SRFTSummaryActivity mMainlayout;
    private AlertDialog.Builder mBuilder;
    private ListView mListSearchBy, mListFilterBy;
    private Visit mVisitObject;
    private View mView;

    /**
     * The activity and visit are kept in plain fields rather than fragment arguments, which is why
     * a system-recreated instance has no activity and closes itself.
     */
    protected static SRFTSummaryFilterDialog make(SRFTSummaryActivity mainlayout, Visit visitObject) {
        SRFTSummaryFilterDialog filterDialog = new SRFTSummaryFilterDialog();
        filterDialog.mMainlayout = mainlayout;
        filterDialog.mVisitObject = visitObject;
        return filterDialog;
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
        // The view is inflated before the builder is made because both initListData and
        // initButtons look up lists inside mView.
        mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_filter_menu_v2, null);
        mBuilder = new AlertDialog.Builder(getActivity());
        initListData();
        initButtons();
        mBuilder.setView(mView);
        return mBuilder.create();
    }

    private void initListData() {
        ArrayAdapter<String> adapterSearch = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, SEARCHES);

        mListSearchBy = mView.findViewById(R.id.search_by_listview);
        mListSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListSearchBy.setAdapter(adapterSearch);
        mListSearchBy.setDividerHeight(0);
        // Pre-checks the row matching the activity's current search column, so reopening the
        // dialog shows the last choice.
        mListSearchBy.setItemChecked(getCheckSearch(), true);

        final ArrayAdapter<String> adapterFilter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, FILTERS);
        mListFilterBy = (ListView) mView.findViewById(R.id.filter_by_listview);
        mListFilterBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListFilterBy.setAdapter(adapterFilter);
        mListFilterBy.setDividerHeight(0);
        // filterType is used directly as the row position, which relies on the FILTERS order
        // matching the codes 0, 1 and 2.
        mListFilterBy.setItemChecked(mMainlayout.filterType, true);

        mListFilterBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogOfNotification dialog = new DialogOfNotification();
                dialog.setPositiveButton("Ok", null);
                DbModelOfSummary db = new DbModelOfSummary(getContext());

                // The dialog closes first. For good or bad, the rows matching the current column
                // and search value are counted, and when none exist a notice is shown and the
                // method returns without changing filterType or reloading.
                dismiss();
                String value = adapterFilter.getItem(position);
                switch (value){
                    case LBL_ALL_PRODUCT:
                        mMainlayout.filterType = 0;
                        break;
                    case LBL_GOOD_PRODUCT:
                        if (db.count(mMainlayout.columnName, mMainlayout.searchValue, ALL_GOOD_PRODUCT) <= 0){
                            dialog.setMessage("No transaction with good product status");
                            dialog.show(getFragmentManager(), TAG);
                            return;
                        }
                        mMainlayout.filterType = ALL_GOOD_PRODUCT;
                        break;
                    case LBL_BAD_PRODUCT:
                        if (db.count(mMainlayout.columnName, mMainlayout.searchValue, ALL_BAD_PRODUCT) <= 0){
                            dialog.setMessage("No transaction with bad product status");
                            dialog.show(getFragmentManager(), TAG);
                            return;
                        }
                        mMainlayout.filterType = ALL_BAD_PRODUCT;
                        break;
                }
                // Reached only when a filter was applied; the reload uses the updated filterType.
                new SRFTSummaryLoader(mMainlayout, mVisitObject).execute();
            }
        });

    }

    private void initButtons() {
        mBuilder.setNegativeButton("Cancel", null);
        mBuilder.setPositiveButton("Go", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checked row indexes both DB_FIELDS and SEARCHES, keeping the column name and
                // hint text in step.
                int posCheckedSearch = mListSearchBy.getCheckedItemPosition();
                mMainlayout.columnName = DB_FIELDS[posCheckedSearch];
                mMainlayout.mSearchField.setHint("Search by " + SEARCHES[posCheckedSearch]);

                // For dates the field stops taking typed focus and the picker opens right away;
                // its result fills the field and runs the search. Other columns restore focus in
                // touch mode and clear any leftover text. Go itself starts no reload.
                if (mMainlayout.columnName.equalsIgnoreCase("transaction_date")) {
                    mMainlayout.mSearchField.setFocusable(false);
                    mMainlayout.showDatePicker();
                } else {
                    mMainlayout.mSearchField.setFocusableInTouchMode(true);
                    mMainlayout.mSearchField.setFocusable(true);
                    mMainlayout.mSearchField.setText("");
                }

            }
        });
    }

    /**
     * Matches the activity's columnName against DB_FIELDS ignoring case and returns its position,
     * or 0 (account_name) when nothing matches.
     */
    private int getCheckSearch() {
        for (int i = 0; i < DB_FIELDS.length; i++) {
            if (DB_FIELDS[i].equalsIgnoreCase(mMainlayout.columnName)) {
                return i;
            }
        }
        return 0;
    }


}
