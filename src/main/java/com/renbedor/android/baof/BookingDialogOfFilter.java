/*
 * Shows a dialog with two single-choice lists, one for the product field to search by and one for
 * the filter to apply, and reports choices to its caller through a CustomResultReceiver using
 * result codes from BookingConstants. The caller builds it with newInstance, passing the current
 * search field, filter and sub-filter values; onCreateDialog uses these to pre-check rows and to
 * append the active filter's details to its label. Tapping No Filter or pressing Go sends a bundle
 * to the receiver. Tapping Deals opens a DealsFilterDialog whose onDealFilterSelected callback
 * forwards the chosen deal. The fields are saved and restored across recreation, and screen
 * orientation is locked while the dialog is shown.
 */
package com.renbedor.android.baof;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.deals.Deal;
import com.renbedor.android.deals.DealsFilterDialog;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the deals dialog callback so that a deal picked in DealsFilterDialog comes back
 * through onDealFilterSelected.
 */
public class BookingDialogOfFilter extends DialogFragment implements DealsFilterDialog.DealsFilterDialogCallback {

    public static final String TAG = BookingDialogOfFilter.class.getSimpleName();
    /**
     * Search-by labels; the caller's search field is matched against these ignoring case, after
     * its underscores become spaces.
     */
    static final String FILTER_NAME = "Name";
    static final String FILTER_SHORT_NAME = "Short Name";
    static final String FILTER_ITEM_CODE = "Item Code";
    static final String FILTER_BARCODE = "Barcode";
    static final String FILTER_BRAND = "Brand";
    static final String FILTER_PRINCIPAL = "Principal";
    static final String FILTER_CATEGORY = "Category";
    static final String FILTER_DESCRIPTION = "Description";
    static final String FILTER_INDICATION = "Indication";
    static final String FILTER_KEYWORD = "Keyword";
    /**
     * Filter-by labels; their order in FILTER_BY_LIST must agree with the position constants
     * below, because row clicks switch on the position.
     */
    static final String NO_FILTER = "No Filter";
    static final String PRODUCT_FILTER = "Product Filter";
    static final String INFORMATION_FILTER = "Information Filter";
    static final String DEALS_FILTER = "Deals";
    /**
     * Row positions in FILTER_BY_LIST: 0 No Filter, 1 Product, 2 Information, 3 Deals.
     */
    private static final int NO_FILTER_POS = 0;
    private static final int PRODUCT_POS = 1;
    private static final int INFORMATION_POS = 2;
    private static final int DEALS_POS = 3;
    /**
     * Index 6 is Keyword, which onCreateDialog pre-checks directly when the caller passes
     * "Keywords".
     */
    private String[] SEARCH_LIST = new String[] {FILTER_NAME, FILTER_SHORT_NAME,FILTER_ITEM_CODE,FILTER_BARCODE,FILTER_DESCRIPTION,FILTER_BRAND,FILTER_KEYWORD,FILTER_PRINCIPAL,FILTER_CATEGORY };
    /**
     * Not final because onCreateDialog replaces it with a copy whose active entry carries the
     * sub-filter text.
     */
    private String[] FILTER_BY_LIST = new String[] {NO_FILTER, PRODUCT_FILTER,INFORMATION_FILTER,DEALS_FILTER};
    private ListView lvSearchBy;
    private ListView lvFilterBy;
    /**
     * Receives every result sent from this dialog; restored from saved state on recreation.
     */
    private CustomResultReceiver mReceiver;
    /**
     * Current top-level filter label, matched ignoring case against FILTER_BY_LIST to pre-check a
     * row.
     */
    private String mSelectedFilter;
    /**
     * Sub-values shown under the active filter: secondary and ternary for Product (ternary only
     * when non-empty), secondary for Information, and mFilterParam for Deals.
     */
    private String mSecondaryFilter;
    private String mTernaryFilter;
    private String mFilterParam;
    private String mSearchBy;
    /**
     * Required to open the deals filter; when null, tapping Deals shows a notice instead.
     */
    private Visit mVisit;

    public BookingDialogOfFilter() {
    }

    /**
     * Fields are set directly rather than through fragment arguments, so onSaveInstanceState must
     * persist them for the fragment to survive recreation through the empty constructor.
     */
    public static BookingDialogOfFilter newInstance(CustomResultReceiver receiver, String searchBy, String filterBy, String secondaryFilter, String ternaryFilter, String filterParam, Visit visit) {
        BookingDialogOfFilter mInstance = new BookingDialogOfFilter();
        mInstance.mReceiver = receiver;
        mInstance.mSearchBy = searchBy;
        mInstance.mSelectedFilter = filterBy;
        mInstance.mSecondaryFilter = secondaryFilter;
        mInstance.mTernaryFilter = ternaryFilter;
        mInstance.mFilterParam = filterParam;
        mInstance.mVisit = visit;
        return mInstance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_filter_menu, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        /**
         * Checks the default list item
         */
        int defaultIndexSearch = 0;
        // Starts at -1 so no filter row is checked when mSelectedFilter matches no label.
        int defaultIndexFilter = -1;

        // Restores the fields before the matching loops below, which read mSearchBy and
        // mSelectedFilter.
        if(savedInstanceState!=null){
            putValuesFromSaveInstanceState(savedInstanceState);
        }

        // Finds the search row to pre-check; for example "item_code" becomes "item code" and
        // matches "Item Code" at index 2, while a value matching nothing leaves -1.
        for (int i = 0; i< SEARCH_LIST.length; i++) {
            // "Keywords" is the plural form the Go button sends, which cannot match the singular
            // label, so it is mapped to index 6 directly.
            if(mSearchBy.equalsIgnoreCase("Keywords")){
                defaultIndexSearch = 6;
                break;
            }
             if(SEARCH_LIST[i].equalsIgnoreCase(mSearchBy.replaceAll("_", " "))){
                 defaultIndexSearch = i;
                 break;
             }
             else
                 defaultIndexSearch = -1;

        }

        // Runs before the labels are rebuilt below, so it matches plain labels without the
        // appended sub-filter text.
        for (int i = 0; i< FILTER_BY_LIST.length; i++) {
            if(FILTER_BY_LIST[i].equalsIgnoreCase(mSelectedFilter)){
                defaultIndexFilter = i;
                break;
            }
            else
                defaultIndexFilter = -1;
        }

        // Appends the active filter's detail on an indented second line; with secondary "A" and
        // ternary "B", the Product row reads "Product Filter", then "A | B".
        if(mSelectedFilter.equalsIgnoreCase(PRODUCT_FILTER))
            FILTER_BY_LIST = new String[] {NO_FILTER, PRODUCT_FILTER+"\n\t"+mSecondaryFilter+((!mTernaryFilter.equals(""))?(" | "+mTernaryFilter):""), INFORMATION_FILTER,DEALS_FILTER};
        else if(mSelectedFilter.equalsIgnoreCase(INFORMATION_FILTER))
            FILTER_BY_LIST = new String[] {NO_FILTER, PRODUCT_FILTER, INFORMATION_FILTER+"\n\t"+mSecondaryFilter,DEALS_FILTER};
        else if(mSelectedFilter.equalsIgnoreCase(DEALS_FILTER))
            FILTER_BY_LIST = new String[] {NO_FILTER, PRODUCT_FILTER, INFORMATION_FILTER,DEALS_FILTER+"\n\t"+mFilterParam};
        else
            FILTER_BY_LIST = new String[] {NO_FILTER, PRODUCT_FILTER, INFORMATION_FILTER,DEALS_FILTER};

        ArrayAdapter<String> mAdapterSearchBy = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, SEARCH_LIST);
        lvSearchBy = dialogView.findViewById(R.id.search_by_listview);
        lvSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSearchBy.setAdapter(mAdapterSearchBy);
        lvSearchBy.setDividerHeight(0);
        lvSearchBy.setItemChecked(defaultIndexSearch,true);

        ArrayAdapter<String> mAdapterFilterBy = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, FILTER_BY_LIST);
        lvFilterBy = dialogView.findViewById(R.id.filter_by_listview);
        lvFilterBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        List<String> lvAdapterFilterBy = new ArrayList<>(Arrays.asList(FILTER_BY_LIST));
        // The custom adapter draws the check mark from its own fixed index, independent of the
        // ListView's checked state.
        lvFilterBy.setAdapter(new CustomFilterAdapter(getActivity(), lvAdapterFilterBy, defaultIndexFilter));
        lvFilterBy.setDividerHeight(0);

        lvFilterBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle;
                switch (position){
                    case NO_FILTER_POS:
                        // Reports only when a sub-filter is in effect; if mSecondaryFilter already
                        // reads No Filter, the tap sends nothing and the dialog stays open.
                        if(!mSecondaryFilter.equalsIgnoreCase(NO_FILTER)) {
                            bundle = new Bundle();
                            bundle.putString("selected_filter", NO_FILTER);
                            mReceiver.send(BookingConstants.RESULT_CODE_FILTER, bundle);
                            dismiss();
                        }
                        break;
                    case PRODUCT_POS:

                        break;
                    case INFORMATION_POS:

                        break;
                    case DEALS_POS:
                        // Deals need a visit; without one, a notice is shown and the previously
                        // active filter row is checked again so the tapped Deals row does not stay
                        // selected.
                        if(mVisit == null) {
                            DialogOfNotification dialogOfNotification = new DialogOfNotification();
                            dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                            dialogOfNotification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                            dialogOfNotification.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");

                            int defaultIndexFilter = -1;
                            // Compares exact labels, unlike the case-insensitive loop in
                            // onCreateDialog, so a differently cased filter gives -1.
                            switch (mSelectedFilter) {
                                case NO_FILTER:
                                    defaultIndexFilter = 0;
                                    break;
                                case PRODUCT_FILTER:
                                    defaultIndexFilter = 1;
                                    break;
                                case INFORMATION_FILTER:
                                    defaultIndexFilter = 2;
                                    break;
                                case DEALS_FILTER:
                                    defaultIndexFilter = 3;
                                    break;
                                default:
                                    defaultIndexFilter = -1;
                                    break;
                            }
                            lvFilterBy.setItemChecked(defaultIndexFilter, true);
                        } else {
                            // Closes this dialog and opens the deals filter with this fragment as
                            // its callback; onDealFilterSelected then sends the deal through
                            // mReceiver.
                            dismiss();
                            DealsFilterDialog dealsFilterDialog = DealsFilterDialog.makeInstance(mVisit);
                            dealsFilterDialog.setCallback(BookingDialogOfFilter.this);
                            dealsFilterDialog.show(getFragmentManager(),"Filter dialog");
                        }
                        break;
                }

            }
        });

        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the search-by choice is reported here; filter choices are sent from the row
                // clicks.
                int searchByIndex = lvSearchBy.getCheckedItemPosition();
                // A negative position means no search row is checked, so nothing is sent.
                if (searchByIndex < 0)
                    return;
                Bundle mBundle = new Bundle();
                // Keyword is sent as "Keywords", the form onCreateDialog maps back to index 6;
                // other labels go lower-case with underscores, so "Short Name" becomes
                // "short_name".
                if (SEARCH_LIST[searchByIndex].equalsIgnoreCase("Keyword")) {
                    // The hint fills the chosen label into the search_hint format string.
                    mBundle.putString("search_hint", String.format(getString(R.string.search_hint),SEARCH_LIST[searchByIndex]));
                    mBundle.putString("selected_search_by", SEARCH_LIST[searchByIndex] + "s");
                    mReceiver.send(BookingConstants.RESULT_CODE_SEARCH_BY, mBundle);
                } else {
                    mBundle.putString("search_hint", String.format(getString(R.string.search_hint),SEARCH_LIST[searchByIndex]));
                    mBundle.putString("selected_search_by", SEARCH_LIST[searchByIndex].toLowerCase().replaceAll(" ","_"));
                    mReceiver.send(BookingConstants.RESULT_CODE_SEARCH_BY, mBundle);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        });

        // Locks orientation while the dialog is showing; onDismiss releases the lock.
        if(getActivity() != null)
            OrientationUtils.lockScreenOrientation(getActivity());

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releases the lock taken in onCreateDialog, but only while the fragment is still attached
        // to an activity.
        if(getActivity() != null)
            OrientationUtils.unlockScreenOrientation(getActivity());
    }

    @Override
    public void onDealFilterSelected(Deal deal) {
        // Passes the chosen deal under the "deal" key with its own result code, then closes this
        // dialog.
        Bundle bundle = new Bundle();
        bundle.putParcelable("deal", deal);
        mReceiver.send(BookingConstants.RESULT_CODE_DEAL_FILTER_SELECTED, bundle);
        dismiss();
    }

    /**
     * Draws filter rows with a custom single-choice layout and checks only the row index given at
     * construction.
     */
    private class CustomFilterAdapter extends ArrayAdapter<String>{

        int checkedPosition;

        public CustomFilterAdapter(Context context, List<String> list, int positionChecked) {
            super(context, R.layout.list_filter_by_single_choice, list);
            this.checkedPosition = positionChecked;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Recycled rows may arrive as convertView, so the checked state and text are set on
            // every call to avoid showing stale values.
            String item = getItem(position);
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.list_filter_by_single_choice,parent, false);
            }

            CheckedTextView checkedTextView = convertView.findViewById(R.id.list_row_checked_textview);
            if(position == checkedPosition){
                checkedTextView.setChecked(true);
            } else {
                checkedTextView.setChecked(false);
            }
            checkedTextView.setText(item);
            // Adds 5 dp of vertical padding to each row and none horizontally.
            convertView.setPadding(ScreenUtils.dpToPx(0),
                    ScreenUtils.dpToPx(5),
                    ScreenUtils.dpToPx(0),
                    ScreenUtils.dpToPx(5));

            return convertView;
        }
    }

    /**
     * The keys must match those written in onSaveInstanceState.
     */
    private void putValuesFromSaveInstanceState(Bundle savedInstanceState) {
        mReceiver = savedInstanceState.getParcelable("instance_custom_receiver");
        mVisit = savedInstanceState.getParcelable("instance_visit_object_main");
        mSearchBy = savedInstanceState.getString("instance_selected_search_by");
        mSelectedFilter = savedInstanceState.getString("instance_selected_filter");
        mSecondaryFilter = savedInstanceState.getString("instance_secondary_filter");
        mTernaryFilter = savedInstanceState.getString("instance_ternary_filter");
        mFilterParam = savedInstanceState.getString("instance_filter_param");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persists every field set by newInstance, since none of them are held in fragment
        // arguments.
        outState.putParcelable("instance_custom_receiver", mReceiver);
        outState.putParcelable("instance_visit_object_main", mVisit);
        outState.putString("instance_selected_search_by", mSearchBy);
        outState.putString("instance_selected_filter", mSelectedFilter);
        outState.putString("instance_secondary_filter", mSecondaryFilter);
        outState.putString("instance_ternary_filter", mTernaryFilter);
        outState.putString("instance_filter_param", mFilterParam);
        super.onSaveInstanceState(outState);
    }
}
