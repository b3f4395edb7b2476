/*
 * Shows two single-choice lists: one picks the product column that searches run against, the other
 * picks the active filter. Both start checked from mTIMMain's columnName and selectedFilter.
 * Tapping a filter row opens the product or information filter dialog, or clears filtering and
 * refetches. Go writes the chosen column back to mTIMMain and starts a ProductFetcher. Everything
 * works through the TIMMain reference set by newInstance, and onCreate closes the dialog when that
 * reference is missing.
 */
package com.renbedor.android.trade_inventory_management;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TIMDialogOfFilter extends DialogFragment {
    public static final String TAG = TIMDialogOfFilter.class.getSimpleName();

    /**
     * Labels shown in the filter list, and also the values compared, ignoring case, with
     * mTIMMain.selectedFilter.
     */
    static final String PRODUCT_FILTER = "Product Filter";
    static final String INFORMATION_FILTER = "Information Filter";
    static final String NO_FILTER = "No Filter";


    /**
     * Search labels. Go turns them into column names by lowercasing and replacing spaces with
     * underscores, except Keyword, which becomes Keywords.
     */
    static final String FILTER_NAME = "Name";
    static final String FILTER_SHORT_NAME = "Short Name";
    static final String FILTER_ITEM_CODE = "Item Code";
    static final String FILTER_BARCODE = "Barcode";
    static final String FILTER_DESCRIPTION = "Description";
    static final String FILTER_BRAND = "Brand";
    static final String FILTER_KEYWORD = "Keyword";
    static final String FILTER_PRINCIPAL = "Principal";

    /**
     * Row positions in FILTER_BY_LIST used by the item click switch, so they must follow that
     * array's order.
     */
    private final static int PRODUCT_POS = 1;
    private final static int INFORMATION_POS = 2;
    private final static int NO_FILTER_POS = 0;

    /**
     * Reassigned in onCreateDialog with the active filter's details appended to one label.
     */
    private String[] FILTER_BY_LIST = {NO_FILTER, PRODUCT_FILTER, INFORMATION_FILTER};
    private String[] SEARCH_LIST = {FILTER_NAME, FILTER_SHORT_NAME, FILTER_ITEM_CODE, FILTER_BARCODE, FILTER_DESCRIPTION, FILTER_BRAND, FILTER_KEYWORD, FILTER_PRINCIPAL};

    private ListView lvFilterBy, lvSearchBy;
    private TIMMain mTIMMain;

    public static TIMDialogOfFilter newInstance(TIMMain timMain) {
        TIMDialogOfFilter dialogOfFilter = new TIMDialogOfFilter();
        dialogOfFilter.setBookingMain(timMain);
        return dialogOfFilter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, a restored process), the dialog has no trade
        // inventory screen: it closes, and the user opens the filter again.
        if (mTIMMain == null) {
            // setShowsDialog(false) keeps the fragment from building a dialog, so onCreateDialog,
            // which reads mTIMMain, does not run.
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_filter_menu, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //set selection of search
        int selection_position_search = -1;
        // columnName is matched back to a row. Keywords maps to row 6 (Keyword); others match
        // after underscores become spaces, so short_name selects Short Name at row 1. With no
        // match the position stays -1.
        String selection_filter = mTIMMain.columnName;

        for(int i=0; i<SEARCH_LIST.length; i++){
            if(selection_filter.equalsIgnoreCase("Keywords")){
                selection_position_search = 6;
                break;
            }else if(SEARCH_LIST[i].equalsIgnoreCase(selection_filter.replaceAll("_"," "))){
                selection_position_search = i;
                break;
            }
        }


        //set selection of filter
        int selection_position_filter = -1;
        // Matched against the plain labels before FILTER_BY_LIST is rebuilt below, because the
        // decorated labels would no longer equal selectedFilter.
        String filter = mTIMMain.selectedFilter;
        for(int i=0;i<FILTER_BY_LIST.length;i++){
            if(FILTER_BY_LIST[i].equalsIgnoreCase(filter)){
                selection_position_filter = i;
                break;
            }
        }

        //create list for filter List
        ArrayAdapter searchByArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, SEARCH_LIST);
        lvSearchBy = view.findViewById(R.id.search_by_listview);
        lvSearchBy.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        lvSearchBy.setAdapter(searchByArrayAdapter);
        lvSearchBy.setDividerHeight(0);
        lvSearchBy.setItemChecked(selection_position_search, true);

        //create data of filter list
        if (mTIMMain.selectedFilter.equalsIgnoreCase(PRODUCT_FILTER)) {
            // The active product filter's label gets a second line with the secondary and ternary
            // values joined by " | "; positions stay 0, 1 and 2.
            FILTER_BY_LIST = new String[]{NO_FILTER, PRODUCT_FILTER + "\n\t" + mTIMMain.secondaryFilter + " | " + mTIMMain.ternaryFilter, INFORMATION_FILTER};

        } else if (mTIMMain.selectedFilter.equalsIgnoreCase(INFORMATION_FILTER)) {

            FILTER_BY_LIST = new String[]{NO_FILTER, PRODUCT_FILTER, INFORMATION_FILTER + "\n\t" + mTIMMain.secondaryFilter};
        } else {
            FILTER_BY_LIST = new String[]{NO_FILTER, PRODUCT_FILTER, INFORMATION_FILTER};
        }

        //create list for filter List
        ArrayAdapter filterByArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, FILTER_BY_LIST);
        lvFilterBy = view.findViewById(R.id.filter_by_listview);
        lvFilterBy.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        List<String> dataFilterBy = new ArrayList<>(Arrays.asList(FILTER_BY_LIST));
        // The custom adapter draws the checkmark from selection_position_filter, so the filter
        // active when the dialog opened stays marked however the rows are tapped.
        CustomFilterAdapter arrayAdapter = new CustomFilterAdapter(getActivity(), dataFilterBy, selection_position_filter);
        lvFilterBy.setAdapter(arrayAdapter);
        lvFilterBy.setDividerHeight(0);
        lvFilterBy.setItemChecked(selection_position_filter, true);

        lvFilterBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The product and information rows open a second dialog, passing this one in, and
                // leave this dialog open; only No Filter closes it here.
                switch (position) {
                    case PRODUCT_POS:
                        TIMDialogOfProductFilter dialog_of_product_filter = TIMDialogOfProductFilter.newInstance(mTIMMain, TIMDialogOfFilter.this);
                        dialog_of_product_filter.show(getActivity().getSupportFragmentManager(), TIMDialogOfProductFilter.TAG);
                        break;
                    case INFORMATION_POS:
                        TIMDialogOfInformationFilter dialog_of_information_filter = TIMDialogOfInformationFilter.newInstance(mTIMMain, TIMDialogOfFilter.this);
                        dialog_of_information_filter.show(getActivity().getSupportFragmentManager(), TIMDialogOfInformationFilter.TAG);
                        break;
                    case NO_FILTER_POS:
                        // The fetch is started before selectedFilter and the secondary and ternary
                        // filters are reset.
                        mTIMMain.productDetailToBeSearch = "";
                        new ProductFetcher(mTIMMain).execute();
                        mTIMMain.selectedFilter = NO_FILTER;
                        mTIMMain.secondaryFilter = "";
                        mTIMMain.ternaryFilter = "";
                        dismiss();
                        break;
                }
            }
        });

        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Keyword sets columnName to Keywords, which the matching above maps back to row
                // 6. Any other label, e.g. Item Code, becomes item_code, and the search hint reads
                // "Search by Item Code".
                int checkedItemPosition = lvSearchBy.getCheckedItemPosition();
                if (SEARCH_LIST[checkedItemPosition].equalsIgnoreCase(FILTER_KEYWORD)) {
                    mTIMMain.columnName = SEARCH_LIST[checkedItemPosition] + "s";
                    mTIMMain.searchTextView.setHint("Search by " + SEARCH_LIST[checkedItemPosition]);
                    mTIMMain.productDetailToBeSearch = "";
                    new ProductFetcher(mTIMMain).execute();
                } else {
                    mTIMMain.columnName = SEARCH_LIST[checkedItemPosition].toLowerCase().replaceAll(" ", "_");
                    mTIMMain.searchTextView.setHint("Search by " + SEARCH_LIST[checkedItemPosition]);
                    // Both branches clear productDetailToBeSearch before refetching, so changing
                    // the column also drops the current search value.
                    mTIMMain.productDetailToBeSearch = "";
                    new ProductFetcher(mTIMMain).execute();
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        });

        if (getActivity() != null) {
            // Paired with the unlock in onDismiss, which runs however the dialog closes.
            OrientationUtils.lockScreenOrientation(getActivity());
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    /**
     * The reference is kept only in this field, not in the arguments bundle, which is why onCreate
     * checks it for null.
     */
    public void setBookingMain(TIMMain timMain) {
        this.mTIMMain = timMain;
    }


    /**
     * Rows are inflated from list_filter_by_single_choice. Their checkmark comes from a position
     * fixed at construction, not from the ListView's own checked state.
     */
    private class CustomFilterAdapter extends ArrayAdapter<String> {
        int checkedPosition;

        public CustomFilterAdapter(@NonNull Context context, @NonNull List<String> objects, int checkedPosition) {
            super(context, R.layout.list_filter_by_single_choice, objects);

            this.checkedPosition = checkedPosition;
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            String current = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_filter_by_single_choice, parent, false);
            }

            // Lookup view for data population
            CheckedTextView checkedText = convertView.findViewById(R.id.list_row_checked_textview);
            if (position == checkedPosition) {
                checkedText.setChecked(true);
            } else {
                checkedText.setChecked(false);
            }

            checkedText.setText(current);
            // Padding of 5 dp top and bottom is applied on every call, including to reused views.
            convertView.setPadding(ScreenUtils.dpToPx(0), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(0), ScreenUtils.dpToPx(5));

            return convertView;
        }
    }

}
