/*
 * Builds a dialog with two single-choice lists: which product column the search box matches, and
 * which filter applies to the product list. When the dialog is created, it preselects entries from
 * the columnName and selectedFilter values held by InventoryMain. Tapping a filter row acts at
 * once: it opens the product or information filter popup, or clears filters and refetches, and in
 * each case closes this dialog. The Go button instead writes the chosen search column and hint
 * back into InventoryMain. A separate path reads group names from the product_groups table into a
 * list whose taps refetch products with the product filter set.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;

public class InventoryCountDialogOfSearch extends DialogFragment {

    public static final String TAG = InventoryCountDialogOfSearch.class.getSimpleName();
    /**
     * Screen whose search and filter state this dialog reads when built and writes on each choice;
     * it must be set through newInstance or setInventoryMain before onCreateDialog runs, because
     * the preselection loops dereference it.
     */
    private InventoryMain mInventoryMain;
    private SQLiteDatabase mDb;
    private ListView lvSearchBy;
    private ListView lvFilterBy;

    /**
     * Shared builder: onCreateDialog builds the main dialog with it, and productGroupDialog
     * replaces it with a fresh builder for the group list.
     */
    private AlertDialog.Builder builder;

    /**
     * Labels shown in the search list; the Go handler turns a label into a column name by
     * lowercasing it and replacing spaces with underscores, so "Short Name" becomes "short_name",
     * with Keyword as the one exception.
     */
    static final String SEARCH_NAME = "Name";
    static final String SEARCH_SHORT_NAME = "Short Name";
    static final String SEARCH_PRODUCT_CODE = "Item Code";
    static final String SEARCH_BARCODE = "Barcode";
    static final String SEARCH_DESCRIPTION = "Description";
    static final String SEARCH_BRAND = "Brand";
    static final String SEARCH_KEYWORD = "Keyword";
    static final String SEARCH_PRINCIPAL = "Principal";
    static final String SEARCH_CATEGORY = "Category";



    /**
     * Order matters: index 6 must stay Keyword, because onCreateDialog hard-codes that index when
     * the stored column is "Keywords".
     */
    private String[] SEARCH_LIST = {SEARCH_NAME, SEARCH_SHORT_NAME, SEARCH_PRODUCT_CODE, SEARCH_BARCODE, SEARCH_DESCRIPTION, SEARCH_BRAND,
            SEARCH_KEYWORD, SEARCH_PRINCIPAL, SEARCH_CATEGORY};

    /**
     * These texts must match the contains checks in the filter click listener and the rows built
     * by initAdapterFilter, which are added in this same order.
     */
    private String[] FILTER_BY_LIST = {
            "No Filter",
            "Product Filter",
            "Information Filter"
    };
    /**
     * Filled by getProductGroup from column index 2 of each product_groups row.
     */
    private String[] mProductGroupName;


    /**
     * Filter list adapter; an active filter's row may carry the sub-filter text on a second line.
     */
    protected ArrayAdapter<String> adapter2;

    public static InventoryCountDialogOfSearch newInstance(InventoryMain inventoryMain) {
        InventoryCountDialogOfSearch dialog = new InventoryCountDialogOfSearch();
        dialog.setInventoryMain(inventoryMain);
        return dialog;
    }

    public void setInventoryMain(InventoryMain inventoryMain) {
        this.mInventoryMain = inventoryMain;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.dialog_filter_menu, null);

        builder = new AlertDialog.Builder(getActivity());
        // Keeps the fragment instance, and with it the mInventoryMain reference that is never put
        // in a Bundle, across configuration changes.
        setRetainInstance(true);

        // Maps the stored column back to a label: "short_name" becomes "short name", which matches
        // "Short Name" at index 1. The Keywords test sits inside the loop so the first pass jumps
        // to index 6, since "Keywords" would never equal "Keyword". The value stays -1 when
        // nothing matches.
        int searchSelectedIndex = -1;
        for (int index = 0; index < SEARCH_LIST.length; index++) {
            if(mInventoryMain.columnName.equalsIgnoreCase("Keywords")){
                searchSelectedIndex = 6;
                break;
            }
            if (SEARCH_LIST[index].equalsIgnoreCase(mInventoryMain.columnName.replace
                    ("_", " "))) {
                searchSelectedIndex = index;
                break;
            }
        }

        // selectedFilter must equal a label, ignoring case, for a row to be preselected; otherwise
        // the index stays -1.
        int filterSelectedIndex = -1;
        for (int index = 0; index < FILTER_BY_LIST.length; index++) {
            if (FILTER_BY_LIST[index].equalsIgnoreCase(mInventoryMain.selectedFilter)) {
                filterSelectedIndex = index;
                break;
            }

        }

        ArrayAdapter<String> adapterSearch = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_single_choice, SEARCH_LIST);

        lvSearchBy = convertView.findViewById(R.id.search_by_listview);
        lvSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSearchBy.setAdapter(adapterSearch);
        lvSearchBy.setDividerHeight(0);
        lvSearchBy.setItemChecked(searchSelectedIndex, true);

        adapter2 = initAdapterFilter();

        lvFilterBy = convertView.findViewById(R.id.filter_by_listview);
        lvFilterBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvFilterBy.setAdapter(adapter2);
        lvFilterBy.setDividerHeight(0);
        lvFilterBy.setItemChecked(filterSelectedIndex, true);
        // Uses contains rather than equality because initAdapterFilter may append "\n\t" plus
        // subItemFilter to the active row's text.
        lvFilterBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView tv = (TextView) view;
                String menu = tv.getText().toString();
                if (menu.contains("Product Filter")) {
                    new PopupOfProductFilter(mInventoryMain, "Product Filter").show();
                    dismiss();
                }
                if (menu.contains("No Filter")) {
                    // Clears the stored filters, then refetches the product list; this is the only
                    // branch that fetches directly.
                    mInventoryMain.resetFilters();
                    new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false, false).execute();
                    dismiss();
                }
                if (menu.contains("Information Filter")) {
                    new PopupOfInformationFilter(mInventoryMain, "Information Filter").show();
                    dismiss();
                }

            }
        });

        builder.setView(convertView);
        builder.setCancelable(true);
        // Go reads the checked search row. Keyword is stored as "Keywords" and does not reload
        // autocomplete data. Any other label is converted, for example "Item Code" becomes
        // "item_code", and initAutoCompleteData then runs for the new column.
        builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int searchPosition = lvSearchBy.getCheckedItemPosition();
                if (SEARCH_LIST[searchPosition].equalsIgnoreCase("Keyword")){
                    mInventoryMain.columnName = SEARCH_LIST[searchPosition]+"s";
                    mInventoryMain.searchTextView.setHint("Search by "+SEARCH_LIST[searchPosition]);
                }else {
                    mInventoryMain.columnName = SEARCH_LIST[searchPosition].toLowerCase().replaceAll(" ", "_");
                    mInventoryMain.searchTextView.setHint("Search by "+SEARCH_LIST[searchPosition]);
                    mInventoryMain.initAutoCompleteData();
                }
            }
        });
        // A null listener means Cancel just closes the dialog and leaves all state unchanged.
        builder.setNegativeButton(R.string.cancel, null);


        return builder.create();
    }

    /**
     * Adds rows in the fixed order No Filter, Product Filter, Information Filter, matching
     * FILTER_BY_LIST so that filterSelectedIndex checks the right row. Whichever filter name
     * selectedFilter contains gets subItemFilter on an indented second line, unless that field is
     * empty. Both rows read the same subItemFilter field.
     */
    private ArrayAdapter<String> initAdapterFilter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.element_simple_list_item_single_choice);
        adapter.add("No Filter");
        if (mInventoryMain.selectedFilter.contains("Product Filter")){
            adapter.add("Product Filter"+("".equals(mInventoryMain.subItemFilter) ? "" : ("\n\t"+mInventoryMain.subItemFilter)));
        }else {
            adapter.add("Product Filter");
        }

        if (mInventoryMain.selectedFilter.contains("Information Filter")){
            adapter.add("Information Filter"+("".equals(mInventoryMain.subItemFilter) ? "" : ("\n\t"+mInventoryMain.subItemFilter)) );
        }else {
            adapter.add("Information Filter");
        }

        return adapter;
    }

    /**
     * Loads the group names, then shows them in their own dialog. A tap sets selectedFilter to
     * "Product Filter" and resets paging to page 1 of 1 before fetching, so results start from the
     * first page. The dialog is not dismissed by the tap.
     */
    private void productGroupDialog(){
        getProductGroup();

        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Product Filter");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout
                .simple_list_item_multiple_choice,mProductGroupName);
        final ListView listView = new ListView(getActivity());
        // Single choice mode limits the list to one check at a time, even though the row layout is
        // the multiple-choice one.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(arrayAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mInventoryMain.selectedFilter = "Product Filter";
                mInventoryMain.pageNumber = 1;
                mInventoryMain.totalPage = 1;
                new InventoryCountAsyncTaskOfProductFetcher(mInventoryMain, false, false).execute();
            }
        });

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(listView);
        builder.setView(linearLayout);
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sizes the array from the cursor count, so every slot gets filled. An empty table gives a
     * zero-length array: moveToFirst fails, isAfterLast is already true, and the loop body never
     * runs.
     */
    private void getProductGroup(){
        mDb = RenbedorDatabase.getInstance(getActivity()).getReadableDatabase();
        String productList = "SELECT * FROM product_groups";

        Cursor cursor = mDb.rawQuery(productList, null);
        mProductGroupName = new String[cursor.getCount()];
        cursor.moveToFirst();
        int counter = 0;
        while (!cursor.isAfterLast()) {
            mProductGroupName[counter] = cursor.getString(2);
            cursor.moveToNext();
            counter ++;
        }
    }

}
