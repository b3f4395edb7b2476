/*
 * Lists the values of one product filter, such as each brand, and applies the one picked. A click
 * writes the value's name and online id, the filter type and the Product Filter mode into STRMain,
 * resets paging and search, starts STRProductFetcher and closes this dialog along with the two
 * dialogs that led to it.
 */
package com.renbedor.android.stocktransferrequest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

import java.util.List;

public class STRProductFilterValue extends DialogFragment {
    public static final String TAG = "STRProductFilterValue";

    private ListView lvProductFilters;
    private STRMain mStrMain;
    private String mSecondaryFilterType;
    private DialogFragment mTimDialogOfProductFilter;
    private DialogFragment mTimDialogOfFilter;
    /**
     * Values to list as loaded by STRProductFilter, which returns before opening this dialog when
     * the list is empty.
     */
    List<STRFilter> mFilterObjectList;

    /**
     * filterDialog is the top filter dialog and productFilter the STRProductFilter step; both are
     * dismissed along with this one.
     */
    public static STRProductFilterValue newInstance
            (STRMain timMain, String filterType, List<STRFilter> filterObjects, DialogFragment filterDialog,
             DialogFragment productFilter) {

        STRProductFilterValue timDialogOfProductFilterValue = new STRProductFilterValue();
        timDialogOfProductFilterValue.setTimMain(timMain);
        timDialogOfProductFilterValue.mSecondaryFilterType = filterType;
        timDialogOfProductFilterValue.mFilterObjectList = filterObjects;
        timDialogOfProductFilterValue.mTimDialogOfFilter = filterDialog;
        timDialogOfProductFilterValue.mTimDialogOfProductFilter = productFilter;
        return timDialogOfProductFilterValue;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        FilterAdapter adapter = new FilterAdapter(getActivity(), android.R.layout.simple_list_item_1,mFilterObjectList);
        lvProductFilters = new ListView(mStrMain.getActivity());
        lvProductFilters.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        lvProductFilters.setAdapter(adapter);
        lvProductFilters.setDividerHeight(0);


        lvProductFilters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                STRFilter filter = (STRFilter) parent.getItemAtPosition(position);

                String filterName = filter.getName();
                // The name feeds the brand query and the online id feeds the product group and
                // document sequence queries.
                int productFilterId = filter.getOnlineId();

                // Paging and search are reset so the new filter starts on page 1 without old
                // search text; mTotalPage is then rewritten by the fetcher's count.
                mStrMain.mTotalPage = 0;
                mStrMain.mPageNumber = 1;
                mStrMain.mProductDetailToBeSearch = "";
                mStrMain.mSearchTextView.setText("");
                mStrMain.mTernaryFilter = filterName;
                mStrMain.mTernaryFilterId = productFilterId;
                mStrMain.mSecondaryFilter = mSecondaryFilterType;
                // These values route STRProductFetcher into its Product Filter branch, where
                // mSecondaryFilter selects the query.
                mStrMain.mSelectedFilter = "Product Filter";
                // Started only after every field is set, because the background query reads them.
                new STRProductFetcher(mStrMain).execute();
                // The parent dialogs are dismissed only when both were supplied; this one is
                // dismissed either way.
                if(mTimDialogOfFilter != null && mTimDialogOfProductFilter != null) {
                    mTimDialogOfFilter.dismiss();
                    mTimDialogOfProductFilter.dismiss();
                }
                dismiss();
            }
        });

        // The title reads, for example, Select Brand.
        builder.setTitle("Select " + mSecondaryFilterType);
        builder.setView(lvProductFilters);
        builder.setCancelable(true);
        // Cancel closes all three dialogs, ending the filter flow without a reload.
        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
                mTimDialogOfFilter.dismiss();
                mTimDialogOfProductFilter.dismiss();
            }
        });

        return builder.create();
    }

    public void setTimMain(STRMain timMain) {
        this.mStrMain = timMain;
    }

    /**
     * Shows each STRFilter by getName, reusing a recycled row when one is given.
     */
    class FilterAdapter extends ArrayAdapter<STRFilter> {
        FilterAdapter(Context context, int resource, List<STRFilter> list) {
            super(context, resource, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            STRFilter item = getItem(position);
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        android.R.layout.simple_list_item_1, parent, false);
            }
            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(item.getName());
            return convertView;
        }
    }

}
