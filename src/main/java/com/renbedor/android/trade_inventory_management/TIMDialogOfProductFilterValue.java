/*
 * Shows a single-choice list of filter values for one secondary filter type and applies the tapped
 * value to the shared TIMMain screen state. A tap resets TIMMain's paging and search text and
 * stores the value's name and online id with the secondary type. It then starts a ProductFetcher
 * on TIMMain and closes this dialog along with the two dialogs it was opened from. A long press
 * asks for confirmation, does the same, and also saves the choice in the "renbedor" shared
 * preferences as the default filter. Everything the dialog needs arrives through newInstance as
 * plain field references, so it must be created through that method.
 */
package com.renbedor.android.trade_inventory_management;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

import java.util.List;

public class TIMDialogOfProductFilterValue extends DialogFragment {

    private String[] mFilterValueList;
    /**
     * Used in the dialog title, and copied into TIMMain.secondaryFilter and the saved default on
     * every selection.
     */
    private String mSecondaryFilterType;
    private ListView lvProductFilters;
    /**
     * Backs the adapter directly, so the rows appear in the order of this list and each row's item
     * is the TIMObjectOfFilter read back on a tap.
     */
    List<TIMObjectOfFilter> mFilterObjectList;
    /**
     * The two dialogs this one was opened from. Both are dismissed after a pick, but only when
     * mTimDialogOfFilter is non-null, so mTimDialogOfProductFilter must be non-null whenever
     * mTimDialogOfFilter is.
     */
    private DialogFragment mTimDialogOfFilter;
    private DialogFragment mTimDialogOfProductFilter;
    /**
     * Starts true and is set to false on a pick, on a confirmed default and on Cancel. A back
     * press or an outside tap leaves it true.
     */
    private boolean mGoBack = true;
    private TIMMain mTimMain;
    public static final String TAG = "TIMDialogOfProductFilterValue";

    /**
     * Assigns every argument straight to a field instead of an arguments Bundle, which is why
     * onCreate has to close an instance the system recreates with mTimMain still null.
     */
    public static TIMDialogOfProductFilterValue newInstance(TIMMain timMain,
                                                            String[] filterValueList,
                                                            String secondaryFilterType,
                                                            List<TIMObjectOfFilter> FilterObjectList,
                                                            DialogFragment timDialogOfFilter,
                                                            DialogFragment timDialogOfProductFilter) {
        TIMDialogOfProductFilterValue d = new TIMDialogOfProductFilterValue();
        d.setTimMain(timMain);
        d.mFilterValueList = filterValueList;
        d.mSecondaryFilterType = secondaryFilterType;
        d.mFilterObjectList = FilterObjectList;
        d.mTimDialogOfFilter = timDialogOfFilter;
        d.mTimDialogOfProductFilter = timDialogOfProductFilter;
        return d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, a restored process), the dialog has none of what
        // newInstance gave it: it closes, and the user opens the filter again.
        if (mTimMain == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        FilterAdapter filtersAdapter = new FilterAdapter(getActivity(),
                                         android.R.layout.simple_list_item_1,
                                         mFilterObjectList);

        lvProductFilters = new ListView(mTimMain.getActivity());
        lvProductFilters.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvProductFilters.setAdapter(filtersAdapter);
        lvProductFilters.setDividerHeight(0);

        lvProductFilters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The item comes from the adapter at the tapped position, so it is the same object
                // the row displays.
                TIMObjectOfFilter filter = (TIMObjectOfFilter) parent.getItemAtPosition(position);
                String ternaryFilterType = filter.getName(); // this is the ternary filter type
                int onlineId = filter.getOnlineId();

                // Paging restarts at page 1 with no known total, and the search text is cleared
                // both in the field and in the visible search view. The fetch started below
                // therefore begins with only the new filter. "Product Filter" records which kind
                // of filter is now active.
                mTimMain.totalPage = 0;
                mTimMain.pageNumber = 1;
                mTimMain.productDetailToBeSearch = "";
                mTimMain.searchTextView.setText("");
                mTimMain.ternaryFilter = ternaryFilterType;
                mTimMain.ternaryFilterId = onlineId;
                mTimMain.secondaryFilter = mSecondaryFilterType;
                mTimMain.selectedFilter = "Product Filter";

                // Created and started only after every TIMMain field above has been assigned.
                new ProductFetcher(mTimMain).execute();
                mGoBack = false;

                // Closes the parent dialogs first, then this one. When the dialog was opened
                // without parents, only this dialog closes.
                if (mTimDialogOfFilter != null) {
                    mTimDialogOfFilter.dismiss();
                    mTimDialogOfProductFilter.dismiss();
                }
                dismiss();
            }
        });

        // A long press opens a Yes/No confirmation instead of applying the filter at once.
        // Returning true consumes the event, so the ordinary item click does not fire as well.
        lvProductFilters.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                builder1.setMessage("Set as default filter?");

                builder1.setPositiveButton(
                        R.string.dialog_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the item again using the parent and position captured by
                                // the long press, so Yes applies the row that was pressed.
                                TIMObjectOfFilter filter = (TIMObjectOfFilter) parent.getItemAtPosition(position);
                                String ternaryFilterType = filter.getName(); // this is the ternary filter type
                                int onlineId = filter.getOnlineId();

                                mTimMain.totalPage = 0;
                                mTimMain.pageNumber = 1;
                                mTimMain.productDetailToBeSearch = "";
                                mTimMain.searchTextView.setText("");
                                mTimMain.ternaryFilter = ternaryFilterType;
                                mTimMain.ternaryFilterId = onlineId;
                                mTimMain.secondaryFilter = mSecondaryFilterType;
                                mTimMain.selectedFilter = "Product Filter";

                                new ProductFetcher(mTimMain).execute();
                                mGoBack = false;

                                // remember the chosen filter as the default one
                                getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE).edit()
                                  .putString("tim_default_filter",mSecondaryFilterType)
                                  .putInt("tim_default_filter_param",onlineId)
                                  .putString("tim_default_filter_text",ternaryFilterType).apply();

                                if (mTimDialogOfFilter != null) {
                                    mTimDialogOfFilter.dismiss();
                                    mTimDialogOfProductFilter.dismiss();
                                }
                                dismiss();
                            }
                        }
                );

                // A null listener means No only closes the confirmation and leaves this list
                // dialog open.
                builder1.setNegativeButton(
                        R.string.dialog_no,
                        null);

                AlertDialog alert11 = builder1.create();
                alert11.show();
                return true;
            }
        });

        // For example, a secondary type of "Brand" gives the title "Select Brand".
        builder.setTitle("Select " + mSecondaryFilterType);
        builder.setView(lvProductFilters);
        builder.setCancelable(true);
        // Cancel closes only this dialog; the parent dialogs stay open, and TIMMain is left
        // unchanged.
        builder.setNegativeButton(
                getResources().getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        mGoBack = false;
                        dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * Shows each TIMObjectOfFilter by its name in the platform's one-line list row.
     */
    class FilterAdapter extends ArrayAdapter<TIMObjectOfFilter> {

        public FilterAdapter(Context context,
                             int resource, List<TIMObjectOfFilter> items) {
            super(context, resource, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TIMObjectOfFilter filter = getItem(position);

            // A recycled row keeps its inflated layout and only its text is replaced, so the row
            // shows the current item's name.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            TextView tvName = convertView.findViewById(android.R.id.text1);
            tvName.setText(filter.getName());

            return convertView;
        }
    }

    /**
     * Called by newInstance. A non-null mTimMain is what onCreate checks to tell a properly built
     * dialog from one the system recreated.
     */
    public void setTimMain(TIMMain timMain){
        mTimMain = timMain;
    }
}
