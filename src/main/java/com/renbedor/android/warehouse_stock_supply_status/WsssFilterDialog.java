/*
 * Shows the list of searchable fields in a dialog. Tapping one sets the main fragment's search
 * hint, clears its search text and searchDetail, stores the tapped position as searchColumnIndex,
 * and closes the dialog. The fragment reference is given by newInstance. When the field is null,
 * as after the framework recreates the dialog with its no-argument constructor, findBookingMain
 * looks for the fragment instead. The filter-by part of the shared layout is hidden, so only the
 * search-by list appears.
 */
package com.renbedor.android.warehouse_stock_supply_status;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.R;

public class WsssFilterDialog extends DialogFragment {
    public static final String TAG = "WsssFilterDialog";
    private static final String FILTER_NAME = "Name";
    private static final String FILTER_SHORT_NAME = "Short Name";
    private static final String FILTER_PRODUCT_CODE = "Product Code";
    private static final String FILTER_BARCODE = "Barcode";
    private static final String FILTER_DESCRIPTION = "Description";
    private static final String FILTER_BRAND = "Brand";
    private static final String FILTER_KEYWORD = "Keyword";
    private static final String FILTER_PRINCIPAL = "Principal";

    /**
     * Order must match COLUMN_LIST in WarehouseStockSupplyStatusMain, since the tapped position is
     * stored as the column index unchanged.
     */
    private String[] SEARCH_LIST = {
            FILTER_NAME,
            FILTER_SHORT_NAME,
            FILTER_PRODUCT_CODE,
            FILTER_BARCODE,
            FILTER_DESCRIPTION,
            FILTER_BRAND,
            FILTER_KEYWORD,
            FILTER_PRINCIPAL};

    private ListView lvSearchBy;


    WarehouseStockSupplyStatusMain mWarehouseStockSupplyStatusMain;

    public static WsssFilterDialog newInstance(WarehouseStockSupplyStatusMain bookingMain) {
        WsssFilterDialog dialog = new WsssFilterDialog();
        dialog.setBookingMain(bookingMain);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_filter_menu_v2, null);
        ArrayAdapter<String> searchByAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, SEARCH_LIST);
        lvSearchBy = dialogView.findViewById(R.id.search_by_listview);
        lvSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSearchBy.setAdapter(searchByAdapter);
        lvSearchBy.setDividerHeight(0);
        lvSearchBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The reference is looked up only when newInstance did not supply one.
                if (mWarehouseStockSupplyStatusMain == null) {
                    mWarehouseStockSupplyStatusMain = findBookingMain();
                }
                // Position 3 gives the hint "Search by Barcode".
                mWarehouseStockSupplyStatusMain.mSearchTextView.setHint("Search by " + SEARCH_LIST[position]);
                mWarehouseStockSupplyStatusMain.mSearchTextView.setText("");
                // Clearing the old term means the next search uses only text typed for the new
                // column.
                mWarehouseStockSupplyStatusMain.searchDetail = "";
                mWarehouseStockSupplyStatusMain.searchColumnIndex = position;
                dismiss();
            }
        });


        // These views belong to the shared layout's filter-by section and are hidden here.
        dialogView.findViewById(R.id.filter_by_label).setVisibility(View.GONE);
        dialogView.findViewById(R.id.filter_by_listview).setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        // Back or an outside tap closes the dialog without changing the search column.
        builder.setCancelable(true);

        //Create the AlertDialog object and return it
        return builder.create();
    }

    public void setBookingMain(WarehouseStockSupplyStatusMain bookingMain) {
        this.mWarehouseStockSupplyStatusMain = bookingMain;
    }

    private WarehouseStockSupplyStatusMain findBookingMain() {
        // Checks the parent fragment first, then any fragment held by this dialog's fragment
        // manager, and returns null when neither is a WarehouseStockSupplyStatusMain.
        if (getParentFragment() instanceof WarehouseStockSupplyStatusMain) {
            return (WarehouseStockSupplyStatusMain) getParentFragment();
        }
        if (getFragmentManager() != null) {
            for (Fragment fragment : getFragmentManager().getFragments()) {
                if (fragment instanceof WarehouseStockSupplyStatusMain) {
                    return (WarehouseStockSupplyStatusMain) fragment;
                }
            }
        }
        return null;
    }
}
