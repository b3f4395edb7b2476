/*
 * Single-choice dialog that lets the user pick which column the stock-transfer list is filtered
 * by, with the current column preselected. Tapping the positive button sends the chosen label to
 * an OnFilterSelectedListener. The FILTER_ strings are the same values STSRequestsLoader and
 * STSSuggestionFetcher compare against, so changing one changes which query or suggestions run.
 */
package com.renbedor.android.stocktransfersummary;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

public class STSFilterDialog extends DialogFragment {
    public static final String TAG = "STSFilterDialog";

    public static final String FILTER_STATUS           = "Status";
    public static final String FILTER_DATE_REQUESTED   = "Date Requested";
    public static final String FILTER_REQUESTED_BY     = "Requested By";
    public static final String FILTER_WAREHOUSE_FROM   = "Warehouse From";
    public static final String FILTER_WAREHOUSE_TO     = "Warehouse To";
    public static final String FILTER_NO_FILTER        = "No Filter";

    public interface OnFilterSelectedListener {
        void onFilterSelected(String filterName);
    }

    /**
     * Display order of the choices; the checked row position indexes back into this array, so the
     * adapter and the lookup must share it.
     */
    private String[] SEARCH_LIST = {FILTER_NO_FILTER, FILTER_STATUS, FILTER_DATE_REQUESTED, FILTER_REQUESTED_BY, FILTER_WAREHOUSE_FROM, FILTER_WAREHOUSE_TO};
    private String mSelectedColumn;
    private ListView lvSearchBy;

    private OnFilterSelectedListener mListener;

    /**
     * The selected column is stored both in a field and in the arguments Bundle, because arguments
     * are kept across recreation while the field and the listener are not.
     */
    public static STSFilterDialog newInstance(String selectedColumn, OnFilterSelectedListener listener) {
        STSFilterDialog instance = new STSFilterDialog();
        instance.mSelectedColumn = selectedColumn;
        Bundle args = new Bundle();
        args.putString("selectedColumn", selectedColumn);
        instance.setArguments(args);
        instance.mListener = listener;
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getArguments() != null) {
            mSelectedColumn = getArguments().getString("selectedColumn", mSelectedColumn);
        }
        // Only a parent fragment is tried as a fallback listener, not the host activity.
        if (mListener == null && getParentFragment() instanceof OnFilterSelectedListener) {
            mListener = (OnFilterSelectedListener) getParentFragment();
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_product_search_by, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Matches the current column against the list, ignoring case; with no match, including a
        // null column, selected stays -1.
        int selected = -1;
        for (int i = 0; i < SEARCH_LIST.length; i ++) {
            if (SEARCH_LIST[i].equalsIgnoreCase(mSelectedColumn)) {
                selected = i;
                break;
            }
        }

        ArrayAdapter<String> adapterSearchBy = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, SEARCH_LIST);

        lvSearchBy = view.findViewById(R.id.search_by_listview);
        lvSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSearchBy.setAdapter(adapterSearchBy);
        lvSearchBy.setDividerHeight(0);
        lvSearchBy.setItemChecked(selected, true);

        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Reads the checked row; a negative position means nothing is checked, and then no
                // callback is made.
                int pos = lvSearchBy.getCheckedItemPosition();
                if (pos >= 0 && mListener != null) {
                    mListener.onFilterSelected(SEARCH_LIST[pos]);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               // Cancel closes the dialog without notifying the listener.
               dismiss();
            }
        });
        return builder.create();
    }
}
