/*
 * Lets the user pick which product column the search box matches and which filter mode applies,
 * reading and writing that state directly on the shared STRMain. onCreateDialog preselects rows
 * from STRMain's current column and filter. Tapping No Filter clears the filters and refetches at
 * once, while Product or Information opens a nested dialog that is handed this dialog so it can
 * close it. The Go button stores the chosen column and restarts paging with a new
 * STRProductFetcher. Create it through newInstance so mSTRMain is set first; the screen
 * orientation is locked while the dialog is shown.
 */
package com.renbedor.android.stocktransferrequest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class STRFilterDialog extends DialogFragment {
    private static final String FILTER_BARCODE = "Barcode";
    private static final String FILTER_BRAND = "Brand";
    private static final String FILTER_DESCRIPTION = "Description";
    private static final String FILTER_ITEM_CODE = "Item Code";
    private static final String FILTER_KEYWORD = "Keyword";
    private static final String FILTER_NAME = "Name";
    private static final String FILTER_PRINCIPAL = "Principal";
    private static final String FILTER_SHORT_NAME = "Short Name";
    public static final String TAG = STRFilterDialog.class.getSimpleName();
    /**
     * These three labels are also the values kept in STRMain.mSelectedFilter, and
     * STRInformationFilterDialog writes them there, so changing their text changes how a saved
     * filter is matched when this dialog reopens.
     */
    static final String NO_FILTER = "No Filter";
    static final String PRODUCT_FILTER = "Product Filter";
    static final String INFORMATION_FILTER = "Information Filter";

    private ListView lvSearchBy, lvFilterBy;
    /**
     * Order matters: Keyword must stay at index 6, which onCreateDialog picks directly when the
     * stored column is "Keywords", and the Go button maps the checked index straight back into
     * this array.
     */
    private String[] SEARCH_LIST = {FILTER_NAME, FILTER_SHORT_NAME, FILTER_ITEM_CODE,
            FILTER_BARCODE, FILTER_DESCRIPTION, FILTER_BRAND, FILTER_KEYWORD, FILTER_PRINCIPAL};
    /**
     * Row indices of FILTER_BY_LIST that the item-click switch relies on; they must follow the
     * order in which that array is built.
     */
    private static final int NO_FILTER_POS = 0;
    private static final int PRODUCT_POS = 1;
    private static final int INFORMATION_POS = 2;
    /**
     * Holds the plain labels for the preselection lookup, then is replaced in onCreateDialog by
     * display labels that may carry the active secondary filter text.
     */
    private String[] FILTER_BY_LIST = {NO_FILTER, PRODUCT_FILTER, INFORMATION_FILTER};

    private STRMain mSTRMain;

    /**
     * Use this rather than the bare constructor: onCreateDialog reads mSTRMain on its first loop,
     * so it must already be set.
     */
    public static STRFilterDialog newInstance(STRMain strMain) {

        STRFilterDialog STRFilterDialog = new STRFilterDialog();
        STRFilterDialog.setStrMain(strMain);
        return STRFilterDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_filter_menu, null);

        // Create the Alert Dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get Default Checked Position on Search By Section and set it
        int searchChecked = -1;
        // The stored column is either "Keywords" or a lowercase name with underscores, so
        // underscores are turned back into spaces before a case-insensitive match: "item_code"
        // becomes "item code" and matches "Item Code" at index 3. If nothing matches,
        // searchChecked stays -1.
        for(int i = 0; i < SEARCH_LIST.length; i++) {
            if(mSTRMain.mSearchBySelectedColumn.equalsIgnoreCase("Keywords")) {
                searchChecked = 6;
                break;
            } else if (SEARCH_LIST[i].equalsIgnoreCase(mSTRMain.mSearchBySelectedColumn.replaceAll("_", " "))) {
                searchChecked = i;
                break;
            }
        }

        // Gets the Default Selected Filter By
        int filterChecked = -1;
        // Runs before FILTER_BY_LIST is rebuilt below, so the stored filter is compared against
        // the plain labels; for example "Information Filter" gives filterChecked 2.
        for(int i = 0; i < FILTER_BY_LIST.length; i++) {
            if(FILTER_BY_LIST[i].equalsIgnoreCase(mSTRMain.mSelectedFilter)) {
                filterChecked = i;
                break;
            }
        }

        // Search By
        final ArrayAdapter<String> adapterSearchBy = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_single_choice, SEARCH_LIST);
        lvSearchBy = view.findViewById(R.id.search_by_listview);
        lvSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSearchBy.setAdapter(adapterSearchBy);
        lvSearchBy.setDividerHeight(0);
        lvSearchBy.setItemChecked(searchChecked, true);

        // Rebuilds the labels so the active choice shows its detail on a second, indented line:
        // with secondary "A" and ternary "B" the product row reads "Product Filter", a line break,
        // a tab, then "A | B". An information filter shows only its secondary value.
        String mainFilter = mSTRMain.mSelectedFilter;
        if(mainFilter.equalsIgnoreCase(PRODUCT_FILTER)) {

            FILTER_BY_LIST = new String[] { NO_FILTER, PRODUCT_FILTER + "\n\t" +
                    mSTRMain.mSecondaryFilter + " | " + mSTRMain.mTernaryFilter, INFORMATION_FILTER };
        } else if(mainFilter.equalsIgnoreCase(INFORMATION_FILTER)) {

            FILTER_BY_LIST = new String[] { NO_FILTER, PRODUCT_FILTER, INFORMATION_FILTER + "\n\t" +
                    mSTRMain.mSecondaryFilter};
        } else {

            FILTER_BY_LIST = new String[] { NO_FILTER, PRODUCT_FILTER, INFORMATION_FILTER };
        }

        final ArrayAdapter<String> adapterFilterBy = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_single_choice, FILTER_BY_LIST);

        // Filter By
        lvFilterBy = (ListView) view.findViewById(R.id.filter_by_listview);
        lvFilterBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The list is given CustomFilterAdapter, which ticks the row at filterChecked each time it
        // draws a view.
        ArrayList<String> filterByList = new ArrayList<>(Arrays.asList(FILTER_BY_LIST));
        CustomFilterAdapter filterAdapter = new CustomFilterAdapter(getActivity(), filterByList, filterChecked);

        lvFilterBy.setAdapter(filterAdapter);


        lvFilterBy.setDividerHeight(0);
        lvFilterBy.setItemChecked(filterChecked, true);
        lvFilterBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {

                    // No Filter applies at once: the search text and all filter fields are
                    // cleared, paging restarts at page 1 and this dialog closes, with no nested
                    // dialog.
                    case NO_FILTER_POS:
                        mSTRMain.mProductDetailToBeSearch = "";

                        // Set new products
                        STRProductFetcher getDetails = new STRProductFetcher(mSTRMain);
                        getDetails.execute();

                        // Reset Filters Selected
                        mSTRMain.mSelectedFilter = NO_FILTER;
                        mSTRMain.mSecondaryFilter = "";
                        mSTRMain.mTernaryFilter = "";

                        mSTRMain.mPageNumber = 1;
                        dismiss();
                        break;
                    // Product and Information open a second dialog on top and leave this one open;
                    // the nested dialog receives this instance so it can dismiss both once a
                    // filter is applied, as STRInformationFilterDialog does.
                    case PRODUCT_POS:
                        STRProductFilter.newInstance(mSTRMain, STRFilterDialog.this)
                                .show(getActivity().getSupportFragmentManager(), STRProductFilter.TAG);
                        break;
                    case INFORMATION_POS:
                        STRInformationFilterDialog.newInstance(mSTRMain, STRFilterDialog.this)
                                .show(getActivity().getSupportFragmentManager(),
                                        STRInformationFilterDialog.TAG);
                        break;
                }
            }
        });

        // set the view
        builder.setView(view);

        // set whether it is cancelable or not
        builder.setCancelable(true);

        // set positive button
        builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Index of the checked search row; the AlertDialog closes itself after this
                // handler returns.
                int selectedPosition = STRFilterDialog.this.lvSearchBy.getCheckedItemPosition();
                // Keyword is stored as "Keywords", the form the preselection loop checks for;
                // other columns are lowercased with spaces turned into underscores, so "Short
                // Name" becomes "short_name". In both branches the search text is cleared, the
                // hint is refreshed and fetching restarts from page 1.
                if (SEARCH_LIST[selectedPosition].equalsIgnoreCase(FILTER_KEYWORD)) {
                    mSTRMain.mSearchBySelectedColumn = SEARCH_LIST[selectedPosition] + "s";
                    mSTRMain.setSearchHint();
                    mSTRMain.mProductDetailToBeSearch = "";

                    // Re-fetch data
                    mSTRMain.mPageNumber = 1;
                    STRProductFetcher getDetails = new STRProductFetcher(mSTRMain);
                    getDetails.execute();
                } else {
                    mSTRMain.mSearchBySelectedColumn = (SEARCH_LIST[selectedPosition]).toLowerCase().replaceAll(" ", "_");
                    mSTRMain.setSearchHint();
                    mSTRMain.mProductDetailToBeSearch = "";

                    // Re-fetch data
                    mSTRMain.mPageNumber = 1;
                    STRProductFetcher getDetails = new STRProductFetcher(mSTRMain);
                    getDetails.execute();
                }
            }
        });

        // set negative button
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int arg1) {
                dismiss();
            }
        });

        // lock screen orientation
        if(getActivity() != null) {
            // The lock stays in place while the dialog is up and is released in onDismiss.
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        return builder.create();
    }

    /**
     * Releases the orientation lock taken in onCreateDialog; the null check covers a dialog
     * dismissed after it has been detached from its activity.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if(getActivity() != null) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    /**
     * Must be called before the dialog is shown, since onCreateDialog and every click handler read
     * mSTRMain.
     */
    public void setStrMain(STRMain strMain) {
        this.mSTRMain = strMain;
    }


    /**
     * Draws filter rows with list_filter_by_single_choice, ticking only the row that was the
     * active filter when the dialog was built.
     */
    private class CustomFilterAdapter extends ArrayAdapter<String> {

        /**
         * Fixed at construction; a value of -1, when no stored filter matched, leaves every row
         * unticked.
         */
        int checkedPosition;
        private CustomFilterAdapter(Context context, List<String> objects, int checkedPosition) {
            super(context, R.layout.list_filter_by_single_choice, objects);
            this.checkedPosition = checkedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String object = getItem(position);

            // Reuses a recycled row when the ListView supplies one; the tick is set explicitly in
            // both branches below so a reused row never keeps a stale check.
            if(convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_filter_by_single_choice, parent, false);
            }

            CheckedTextView tvItem = convertView.findViewById(R.id.list_row_checked_textview);
            if(position == checkedPosition) {
                tvItem.setChecked(true);
            } else {
                tvItem.setChecked(false);
            }

            tvItem.setText(object);

            // Gives every row 5dp of top and bottom padding, set again on each call because rows
            // are recycled.
            convertView.setPadding(ScreenUtils.dpToPx(0), ScreenUtils.dpToPx(5),
                    ScreenUtils.dpToPx(0), ScreenUtils.dpToPx(5));
            return convertView;
        }
    }
}
