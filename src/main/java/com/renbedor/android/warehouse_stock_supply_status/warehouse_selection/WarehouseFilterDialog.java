/*
 * Shows a single-choice list for picking which column the warehouse search uses, name or code. It
 * checks the host's current choice. A tap writes the new index into the host activity, resets its
 * search box, hint and stored term, and closes the dialog, so the activity's next search and its
 * suggestions use the matching column. It reuses a layout that also has a filter list, which is
 * hidden here.
 */
package com.renbedor.android.warehouse_stock_supply_status.warehouse_selection;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

public class WarehouseFilterDialog extends DialogFragment {

    private static final String FILTER_NAME = "Name";
    private static final String FILTER_PRODUCT_CODE = "Code";

    public static final String TAG = "WsssFilterDialog";

    /**
     * Checked row used only when the host activity is not a Warehouses screen.
     */
    static int searchIndex = 0;

    private ListView lvSearchBy;

    /**
     * The order must match the activity's column list: index 0 searches by name, 1 by code.
     */
    private String[] SEARCH_LIST = {FILTER_NAME, FILTER_PRODUCT_CODE};

    Warehouses mWarehouses;

    public WarehouseFilterDialog() {

    }

    public static WarehouseFilterDialog newInstance(Warehouses warehouses) {
        WarehouseFilterDialog dialog = new WarehouseFilterDialog();
        dialog.setWarehouses(warehouses);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_filter_menu_v2, null);

        ArrayAdapter<String> filterAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, SEARCH_LIST);

        lvSearchBy = view.findViewById(R.id.search_by_listview);
        lvSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSearchBy.setAdapter(filterAdapter);
        lvSearchBy.setDividerHeight(0);
        // The row of the column the activity searches by now is checked.
        lvSearchBy.setItemChecked(getActivity() instanceof Warehouses ? ((Warehouses) getActivity()).searchColumnIndex : searchIndex, true);

        lvSearchBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The reference set by newInstance is not restored when the framework re-creates
                // the fragment, so it is recovered from the host activity here; without one the
                // dialog just closes.
                if (mWarehouses == null && getActivity() instanceof Warehouses) {
                    mWarehouses = (Warehouses) getActivity();
                }
                if (mWarehouses == null) {
                    dismiss();
                    return;
                }
                // Choosing Code (i = 1) sets the hint to "Search by Code" and clears the box, so a
                // term typed for the previous column is discarded.
                mWarehouses.mSearchTextView.setHint("Search by " + SEARCH_LIST[i]);
                mWarehouses.mSearchTextView.setText("");
                mWarehouses.searchDetail = "";
                mWarehouses.searchColumnIndex = i;
                dismiss();
            }
        });

        // Only the search-by list is used; the layout's filter section is hidden.
        view.findViewById(R.id.filter_by_label).setVisibility(View.GONE);
        view.findViewById(R.id.filter_by_listview).setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        builder.setCancelable(true);

        return builder.create();
    }

    public void setWarehouses(Warehouses warehouses) {
        this.mWarehouses = warehouses;
    }

}
