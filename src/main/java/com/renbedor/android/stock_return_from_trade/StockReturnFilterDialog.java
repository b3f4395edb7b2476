/*
 * Builds the search and filter menu for StockReturnMain as a dialog with two single-choice lists,
 * reading and writing the main screen's search column, hint, search field and filter index.
 * showView binds the StockReturnMain and, when the current search column is the price column,
 * parses the search text as the starting price. The search list takes effect only when Go is
 * pressed, which rewrites the column name and may run a price search. Tapping Price first opens a
 * price dialog whose result returns through onPriceEntered. Tapping a filter entry acts at once
 * and closes this dialog.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.R;

import java.util.Arrays;

public class StockReturnFilterDialog extends DialogFragment implements StockReturnPriceFilterDialog.PriceFilterDialogCallback {

    private final String TAG = getClass().getSimpleName();
    private AlertDialog.Builder mBuilder;
    private StockReturnMain mStockReturnMain;
    private View mView;
    private ListView mListSearchBy, mListFilterBy;
    /**
     * Price held between showView or onPriceEntered and the Go button, where only a value above 0
     * triggers a search.
     */
    private double priceFilter;

    protected static StockReturnFilterDialog showView(StockReturnMain context) {
        StockReturnFilterDialog stockReturnFilterDialog = new StockReturnFilterDialog();
        stockReturnFilterDialog.mStockReturnMain = context;
        // The search text is read as a price only when the column is already the price column, and
        // text that is not a number gives 0.
        if (context.columnName.equalsIgnoreCase("list_price_with_tax")) {
            try {
                double i = Double.parseDouble(String.valueOf(context.mSearchField.getText()));
                stockReturnFilterDialog.priceFilter = i;
            } catch (NumberFormatException e) {
                stockReturnFilterDialog.priceFilter = 0;
            }

        }
        return stockReturnFilterDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The StockReturnMain set by showView is replaced by the first StockReturnMain found among
        // the parent manager's fragments, if there is one.
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment instanceof StockReturnMain) {
                mStockReturnMain = (StockReturnMain) fragment;
                break;
            }
        }

        mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_filter_menu, null);
        mBuilder = new AlertDialog.Builder(getActivity());

        initListData();

        initButtons();

        // Retaining the instance keeps priceFilter across configuration changes, because it is
        // not saved in a Bundle. mStockReturnMain is rebound to the current StockReturnMain above.
        setRetainInstance(true);
        mBuilder.setView(mView);
        return mBuilder.create();
    }

    private void initButtons() {
        // Add Buttons
        mBuilder.setPositiveButton("Go", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                int pos = mListSearchBy.getCheckedItemPosition();
                // The column comes from the label, lowercased with spaces turned into underscores,
                // and three labels are then overridden. "Keyword" gains an "s", giving "keywords".
                // "Price" becomes list_price_with_tax, and "Item Code" becomes products.item_code.
                mStockReturnMain.columnName = SRConstants.SEARCH_LIST[pos].toLowerCase().replaceAll(" ", "_");
                mStockReturnMain.mSearchField.setHint("Search by " + SRConstants.SEARCH_LIST[pos]);
                mStockReturnMain.mFilterIndex = pos;

                if (SRConstants.SEARCH_LIST[pos].equalsIgnoreCase("Keyword")) {
                    mStockReturnMain.columnName = mStockReturnMain.columnName + "s";
                } else if (SRConstants.SEARCH_LIST[pos].equalsIgnoreCase("Price")) {
                    mStockReturnMain.columnName = "list_price_with_tax";
                    // The price search runs only for a price above zero. Otherwise only the column
                    // and hint change, and the search field keeps its text.
                    if (priceFilter > 0) {
                        mStockReturnMain.mSearchField.setText(String.valueOf(priceFilter));
                        mStockReturnMain.searchFunction();
                    }
                } else if (SRConstants.SEARCH_LIST[pos].equalsIgnoreCase("Item Code")) {
                    mStockReturnMain.columnName = String.format("%s.%s", "products", "item_code");
                }
            }
        });
        mBuilder.setNegativeButton("Cancel", null);
    }

    private void initListData() {
        // Bind data to list views
        ArrayAdapter<String> adapterSearch = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, SRConstants.SEARCH_LIST);
        mListSearchBy = mView.findViewById(R.id.search_by_listview);
        mListSearchBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListSearchBy.setAdapter(adapterSearch);
        mListSearchBy.setDividerHeight(0);
        // The row matching the current column is checked, and searchIndex falls back to the first
        // row.
        mListSearchBy.setItemChecked(searchIndex(), true);
        mListSearchBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);

                switch (item) {
                    case "Price":
                        // Only Price opens a child dialog. This fragment is its callback target,
                        // so the entered value comes back through onPriceEntered.
                        StockReturnPriceFilterDialog.makeInstance(StockReturnFilterDialog.this).show(getChildFragmentManager(), "price filter");
                        break;
                }
            }
        });

        ArrayAdapter<String> adapterFilter = initAdapterFilter();
        mListFilterBy = mView.findViewById(R.id.filter_by_listview);
        mListFilterBy.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListFilterBy.setAdapter(adapterFilter);
        mListFilterBy.setDividerHeight(0);
        // filterIndex gives -1 when mSelectedFilter matches no entry.
        mListFilterBy.setItemChecked(filterIndex(), true);
        mListFilterBy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = adapterFilter.getItem(position);
                switch (selectedItem) {
                    case "No Filter":
                        // Every filter choice dismisses this menu first. For No Filter, the search
                        // value is kept only when the column is the price column; then filters are
                        // cleared and products reload behind the loading dialog.
                        dismiss();
                        if (!mStockReturnMain.columnName.equalsIgnoreCase("list_price_with_tax")) {
                            mStockReturnMain.searchValue = "";
                        }
                        mStockReturnMain.showLoadingDialog();

                        mStockReturnMain.clearFilterInformation();

                        ProductLoader productLoader = new ProductLoader(mStockReturnMain);
                        productLoader.execute();
                        break;
                    case "Product Filter":
                        dismiss();

                        // SRFTProductFilter reopens this menu through showView when it is
                        // cancelled.
                        SRFTProductFilter productFilter = new SRFTProductFilter(mStockReturnMain);
                        productFilter.show();
                        break;
                    case "Information Filter":
                        dismiss();
                        PopupInformationFilter popupInformationFilter = new PopupInformationFilter(mStockReturnMain);
                        popupInformationFilter.show();
                        break;
                    default:
                        dismiss();
                        Toast.makeText(getContext(), "Under Construction", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    private int searchIndex() {
        int pos = 0;
        for (int i = 0; i < SRConstants.SEARCH_LIST.length; i++) {
            // The checks run in order for each entry, and only the second depends on i, so the
            // others decide the result on the first pass. "keywords" gives index 6. A plain column
            // such as "item_code" matches "Item Code" once underscores become spaces. With no
            // match, pos stays 0.
            if (mStockReturnMain.columnName.equalsIgnoreCase("Keywords")) {
                pos = 6;
                break;
            } else if (SRConstants.SEARCH_LIST[i].equalsIgnoreCase(mStockReturnMain.columnName.replace("_", " "))) {
                pos = i;
                break;
            } else if (mStockReturnMain.columnName.equalsIgnoreCase("list_price_with_tax")) {
                pos = Arrays.asList(SRConstants.SEARCH_LIST).indexOf("Price");
                break;
            } else if (mStockReturnMain.columnName.equalsIgnoreCase(String.format("%s.%s", "products", "item_code"))) {
                pos = Arrays.asList(SRConstants.SEARCH_LIST).indexOf("Item Code");
                break;
            }
        }
        return pos;
    }

    private int filterIndex() {
        // Returns the index of the entry equal to mSelectedFilter, ignoring case, or -1 when none
        // is.
        int pos = -1;
        for (int i = 0; i < SRConstants.FILTER_BY_LIST.length; i++) {
            if (SRConstants.FILTER_BY_LIST[i].equalsIgnoreCase(mStockReturnMain.mSelectedFilter)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private ArrayAdapter<String> initAdapterFilter() {
        ArrayAdapter<String> adapterFilter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_single_choice, SRConstants.FILTER_BY_LIST);
        return adapterFilter;
    }

    @Override
    public void onPriceEntered(double i) {
        // The price is only stored here and takes effect when Go is pressed.
        priceFilter = i;
    }
}
