/*
 * Offers a single-choice list of the SEARCH_LIST options, opening with the main screen's current
 * searchBy index checked. A tap only records the position in tempPos; Go hands that index to the
 * SearchFilter callback, and Cancel closes without reporting. The caller must supply the callback
 * through setSearchFilter before Go is pressed, and newInstance must be used so that
 * mStockAuditMain is set before onCreateDialog reads it.
 */
package com.renbedor.android.stock_audit.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

public class StockAuditMainFilter extends DialogFragment {

    public static final String TAG = "StockAuditMainFilter";

    private ListView lvSearchBy;
    private StockAuditMain mStockAuditMain;
    private int tempPos;

    /**
     * Stores the main screen in a field, which onCreateDialog needs for the starting selection.
     */
    public static StockAuditMainFilter newInstance(StockAuditMain stockAuditMain){
        StockAuditMainFilter filterDialog = new StockAuditMainFilter();
        filterDialog.setStockAuditFilter(stockAuditMain);
        return filterDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_stock_audit_filter, null);
        // Starting from the current choice means that pressing Go without tapping reports the same
        // index again.
        tempPos = mStockAuditMain.searchBy;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Search by:");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, Constants.SEARCH_LIST);
        lvSearchBy = v.findViewById(R.id.listFilter);

        lvSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSearchBy.setAdapter(adapter);
        lvSearchBy.setDividerHeight(0);
        // Checks the row matching the current search index, so the list opens showing the active
        // filter.
        lvSearchBy.setItemChecked(tempPos, true);
        lvSearchBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the tap; nothing is reported until Go is pressed.
                tempPos = position;
            }
        });

        builder.setView(v);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The only place the chosen index leaves the dialog; searchFilter must already be
                // set here.
                searchFilter.setFilterBy(tempPos);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel reports nothing, so the caller's search index stays as it was.
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    private void setStockAuditFilter(StockAuditMain stockAuditMain){
        mStockAuditMain = stockAuditMain;
    }

    public SearchFilter searchFilter;
    public interface SearchFilter{
        void setFilterBy(int pos);
    }

    public void setSearchFilter(SearchFilter filter){
        searchFilter = filter;
    }

}
