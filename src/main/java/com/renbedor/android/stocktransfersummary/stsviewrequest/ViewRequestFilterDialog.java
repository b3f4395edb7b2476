/*
 * Shows a single-choice list of eight search columns, pre-checks the one matching the column
 * passed to newInstance, and on Go reports the chosen column back through OnFilterSelectedListener
 * as a field name plus a "Search by ..." label. The reported field name has the same form the
 * dialog accepts as input, so passing it back in reopens the dialog with that entry checked.
 * Screen orientation is locked when the dialog is built and unlocked when it is dismissed.
 */
package com.renbedor.android.stocktransfersummary.stsviewrequest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;

public class ViewRequestFilterDialog extends DialogFragment {

    public static final String TAG = ViewRequestFilterDialog.class.getSimpleName();
    public static final String FILTER_NAME = "Name";
    public static final String FILTER_SHORT_NAME = "Short Name";
    public static final String FILTER_ITEM_CODE = "Item Code";
    public static final String FILTER_BARCODE = "Barcode";
    public static final String FILTER_DESCRIPTION = "Description";
    public static final String FILTER_BRAND = "Brand";
    public static final String FILTER_KEYWORD = "Keyword";
    public static final String FILTER_PRINCIPAL = "Principal";

    /**
     * Display order matters: list positions index into this array both for the pre-check and for
     * the Go click, and position 6 is Keyword.
     */
    private String[] SEARCH_LIST = new String[]{FILTER_NAME, FILTER_SHORT_NAME, FILTER_ITEM_CODE, FILTER_BARCODE,
            FILTER_DESCRIPTION, FILTER_BRAND, FILTER_KEYWORD, FILTER_PRINCIPAL};

    private ListView lvSearchBy;
    private OnFilterSelectedListener mListener;
    private String mSelectedColumn;

    /**
     * Both values are stored straight on the instance; selectedcolumn must be non-null because
     * onCreateDialog calls methods on it, and listener is called when Go is pressed.
     */
    public static ViewRequestFilterDialog newInstance(String selectedcolumn, OnFilterSelectedListener listener){
        ViewRequestFilterDialog dialog = new ViewRequestFilterDialog();
        dialog.mSelectedColumn = selectedcolumn;
        dialog.mListener = listener;
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_product_search_by, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Stays -1 when no entry matches the incoming column.
        int selectedIndex = -1;


        // The incoming column is compared after underscores become spaces, ignoring case, so
        // "item_code" becomes "item code" and matches "Item Code" at index 2. "Keywords" is
        // checked separately because its plural form matches no entry.
        for(int i = 0; i < SEARCH_LIST.length; i++){
            //the "Keywords" column maps to the Keyword entry
            if(mSelectedColumn.equalsIgnoreCase("Keywords")){
                selectedIndex = 6;
                break;
            }

            if(SEARCH_LIST[i].equalsIgnoreCase(mSelectedColumn.replaceAll("_"," "))) {
                selectedIndex = i;
                break;
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, SEARCH_LIST);

        lvSearchBy = view.findViewById(R.id.search_by_listview);

        lvSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSearchBy.setAdapter(adapter);
        lvSearchBy.setDividerHeight(0);
        lvSearchBy.setItemChecked(selectedIndex, true);

        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing checked gives INVALID_POSITION, and the dialog then closes without
                // calling the listener.
                int position = lvSearchBy.getCheckedItemPosition();
                if(position == ListView.INVALID_POSITION) {
                    return;
                }
                String field;
                String searchableName;

                // Keyword is reported with an appended "s" as "Keywords"; every other entry is
                // lowercased with spaces turned into underscores, so "Short Name" becomes
                // "short_name". Both branches label it "Search by " plus the displayed name.
                if(SEARCH_LIST[position].equalsIgnoreCase("Keyword")) {
                    field = SEARCH_LIST[position] + "s";
                    searchableName = "Search by " + SEARCH_LIST[position];
                    mListener.onFilterSelected(field, searchableName);
                }
                else {
                    field = SEARCH_LIST[position].toLowerCase().replaceAll(" ", "_");
                    searchableName = "Search by " + SEARCH_LIST[position];
                    mListener.onFilterSelected(field, searchableName);
                }

            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });

        // The lock taken here is released in onDismiss.
        if(getActivity()!=null){
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if(getActivity()!=null){
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(String searchField, String searchableName);
    }
}
