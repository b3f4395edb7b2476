/*
 * Shows per-product stock figures for one warehouse in a paginated CustomTable and lets the user
 * search them by a chosen column. onCreateView loads the warehouse list through WsssDbUtil, builds
 * the table and starts a WsssLoader for the selected warehouse. The loader reports back through
 * onWsssLoaded, which clears the table body, updates the pagination arrows and adds one row per
 * result. The search button, a picked suggestion, the page arrows and a result delivered to
 * onActivityResult each start a fresh WsssLoader from the shared fields warehouseSelected,
 * pageNumber, searchColumnIndex and searchDetail. WsssFilterDialog writes searchColumnIndex and
 * searchDetail directly into this fragment.
 */
package com.renbedor.android.warehouse_stock_supply_status;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.warehouse_stock_supply_status.warehouse_selection.WarehouseModel;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.renbedor.android.warehouse_stock_supply_status.WsssConstants.KEY_WAREHOUSE_CODE;
import static com.renbedor.android.warehouse_stock_supply_status.WsssConstants.KEY_WAREHOUSE_SELECTED;
import static com.renbedor.android.warehouse_stock_supply_status.WsssConstants.LBL_PRODUCT;
import static com.renbedor.android.warehouse_stock_supply_status.WsssConstants.LBL_STOCK_AVAILABLE_FOR_SALE;
import static com.renbedor.android.warehouse_stock_supply_status.WsssConstants.LBL_STOCK_IN_TRANSIT;
import static com.renbedor.android.warehouse_stock_supply_status.WsssConstants.LBL_STOCK_ON_HAND;
import static com.renbedor.android.warehouse_stock_supply_status.WsssConstants.LBL_STOCK_RESERVED;
import static com.renbedor.android.warehouse_stock_supply_status.WsssConstants.LBL_UOM;

/**
 * Registers itself as the listener for button clicks, autocomplete requests, editor actions, table
 * paging and loader completion, so all of these callbacks share this fragment's fields.
 */
public class WarehouseStockSupplyStatusMain extends RenbedorFunction implements View.OnClickListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener,
        TextView.OnEditorActionListener,
        CustomTable.CustomTablePaginationListener,
        WsssLoader.WsssLoaderCompleteListener{

    private ImageButton mSearchButton;
    private ImageButton mFilterButton;
    protected RenbedorDropdownEditText mSearchTextView;
    private Context mContext;
    private View mView;
    /**
     * onActivityResult acts only on results that carry this request code together with RESULT_OK.
     */
    protected static int REQUEST_CODE = 1;
    private FrameLayout tableContainer;
    private CustomTable mCustomTable;
    protected WsssDbUtil wsssDbUtil;
    /**
     * Filled once by fetchData and indexed by warehouseSelected; when it is empty, onCreateView
     * loads nothing and onRequestAutoCompleteData returns no suggestions.
     */
    List<WarehouseModel> warehouseModels;
    List<WsssModel> wsssModels;
    String searchDetail = "";
    /**
     * Index into COLUMN_LIST; 0 selects the name column until WsssFilterDialog stores the position
     * the user picks.
     */
    int searchColumnIndex = 0;
    /**
     * Order must match SEARCH_LIST in WsssFilterDialog, because the picked list position is used
     * directly as the index: position 2, "Product Code", selects prdct_item_code. The entries are
     * table-qualified column names that WsssDbUtil places into its SQL text.
     */
    private String[] COLUMN_LIST = {"warehouse_stock_supply_statuses.name",
                                    "warehouse_stock_supply_statuses.short_name",
                                    "warehouse_stock_supply_statuses.prdct_item_code",
                                    "warehouse_stock_supply_statuses.barcode",
                                    "warehouse_stock_supply_statuses.description",
                                    "warehouse_stock_supply_statuses.brand",
                                    "warehouse_stock_supply_statuses.keywords",
                                    "warehouse_stock_supply_statuses.principal"};


    /**
     * Position in warehouseModels; 0 is the first row returned by getWarehouses.
     */
    int warehouseSelected = 0;

    /**
     * addDataToTable walks leftTableHeaders and then these, so header order is cell order, and
     * each label must equal one of the switch cases there or its cell stays blank.
     */
    private String[] rightTableHeaders = {
            LBL_STOCK_ON_HAND,
            LBL_STOCK_RESERVED,
            LBL_STOCK_IN_TRANSIT,
            LBL_STOCK_AVAILABLE_FOR_SALE
    };
    private String[] leftTableHeaders = {
            LBL_PRODUCT,
            LBL_UOM,
    };

    /**
     * pageNumber starts at 1; totalPage changes here only through setTotalPage, and while it is 0
     * or 1 syncPaginationArrows hides both arrows.
     */
    private int pageNumber = 1;
    private int totalPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_warehouse_stock_supply_status, container, false);
        // initializeView must run first because it sets mView's children, including
        // tableContainer, which initTable uses.
        initializeView();
        fetchData();
        initTable();
        // The load starts only when at least one warehouse exists, since get(warehouseSelected)
        // would throw on an empty list.
        if (warehouseModels.size() > 0) {
            new WsssLoader(this, warehouseModels.get(warehouseSelected).getCode()).execute();
        }
        return mView;
    }

    void initTable() {
        // Clears the container so that calling this again replaces the table instead of stacking a
        // second one.
        tableContainer.removeAllViews();
        mCustomTable = new CustomTable(getActivity());
        mCustomTable.setupHeadersSingleRow(leftTableHeaders, rightTableHeaders);
        mCustomTable.setPaginationListener(this);
        tableContainer.addView(mCustomTable);
    }

    private void fetchData() {
        wsssDbUtil = new WsssDbUtil(getContext());
        warehouseModels = wsssDbUtil.getWarehouses();
    }

    private void initializeView() {
        mContext = getContext();
        mSearchButton = mView.findViewById(R.id.search_button);
        mSearchButton.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
        mFilterButton = mView.findViewById(R.id.filter_by_button);
        mFilterButton.setOnClickListener(this);
        mSearchTextView = mView.findViewById(R.id.search_auto_complete_text_view);
        mSearchTextView.setOnEditorActionListener(this);
        mSearchTextView.setAutoCompleteUpdateListener(this);
        // Autocomplete queries start only once two characters are typed.
        mSearchTextView.setThreshold(2);
        tableContainer = mView.findViewById(R.id.wsss_table_container);
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void showFunctionMenu(View view) {
        // Disabled for one second so repeated taps cannot open several popups.
        disableViewTemporarily(view, 1);
        WsssMenuPopupWindow popupMenu = new WsssMenuPopupWindow(this);
        popupMenu.showPopup(view);

    }

    @Override
    public void onClick(View view) {
        // Same one-second lock, which keeps a double tap from running a search or opening the
        // dialog twice.
        disableViewTemporarily(view, 1);
        switch (view.getId()) {
            case R.id.search_button:
                searchFunction();
                break;
            case R.id.filter_by_button:
                switchView(this);
                // The dialog gets a direct reference to this fragment through newInstance and
                // writes the chosen search column back into it.
                showFilterDialog();
                break;
        }
    }

    /**
     * Disables a View for a specified number of seconds.
     *
     * @param viewToDisable the view to disable
     * @param seconds       how long the view stays disabled
     */
    public static void disableViewTemporarily(final View viewToDisable, int seconds) {
        viewToDisable.setEnabled(false);
        // The view re-enables itself from a runnable posted to its own queue; seconds is converted
        // to milliseconds, so 1 gives a 1000 ms delay.
        viewToDisable.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewToDisable.setEnabled(true);
            }
        }, seconds * 1000);
    }

    private void showFilterDialog() {
        WsssFilterDialog.newInstance(this).show(getActivity().getSupportFragmentManager(), WsssFilterDialog.TAG);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

    @Override
    public List<String> onRequestAutoCompleteData(String query) {
        if (warehouseModels.isEmpty()) {
            return new ArrayList<>();
        }
        // Suggestions come from the current warehouse and the selected search column; WsssDbUtil
        // removes duplicates, and their order is not kept.
        return Arrays.asList(wsssDbUtil.getSearchAutoCompleteArrayForWsss(warehouseModels.get(warehouseSelected).getCode(), COLUMN_LIST[searchColumnIndex], query));
    }

    @Override
    public void onItemClicked(String itemClicked) {
        // Picking a suggestion runs the search at once with the text now in the field.
        searchFunction();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The extra only acts as a fallback: warehouseCodePos looks up the returned code, and
            // if no warehouse matches it returns this value unchanged, e.g. extra 3 and an unknown
            // code give index 3.
            warehouseSelected = data.getIntExtra(KEY_WAREHOUSE_SELECTED, 0);
            String code = data.getStringExtra(KEY_WAREHOUSE_CODE);
            warehouseSelected = warehouseCodePos(code);
            new WsssLoader(this, warehouseModels.get(warehouseSelected).getCode()).execute();
        }
    }

    private int warehouseCodePos(String code) {
        for (WarehouseModel warehouseModel : warehouseModels) {
            if (code.equals(warehouseModel.getCode())) {
                // getWarehouses sets each position equal to the model's index in its list, so the
                // result can index warehouseModels directly.
                return warehouseModel.getPosition();
            }
        }

        return warehouseSelected;
    }

    @Override
    public void onLeftArrowClicked() {
        // The page number changes before the loader starts, and the arrows are synced now for the
        // new page and again when onWsssLoaded runs.
        pageNumber--;
        new WsssLoader(this, warehouseModels.get(warehouseSelected).getCode()).execute();
        syncPaginationArrows();
    }

    @Override
    public void onRightArrowClicked() {
        pageNumber++;
        new WsssLoader(this, warehouseModels.get(warehouseSelected).getCode()).execute();
        syncPaginationArrows();
    }

    /**
     * With totalPage 3: page 1 shows only the right arrow, page 2 shows both, and page 3 shows
     * only the left. When pageNumber is above totalPage, no branch matches and the arrows keep
     * their state.
     */
    private void syncPaginationArrows() {
        if (totalPage <= 1) {
            mCustomTable.showPaginationArrows(false, false);
        } else if (pageNumber <= 1 && totalPage > 1) {
            mCustomTable.showPaginationArrows(false, true);
        } else if (pageNumber > 1 && pageNumber < totalPage) {
            mCustomTable.showPaginationArrows(true, true);
        } else if (pageNumber == totalPage && pageNumber > 1) {
            mCustomTable.showPaginationArrows(true, false);
        }
    }

    private class AutoCompleteDataLoader {
    }

    @Override
    public void onWsssLoaded(List<WsssModel> results) {
        // Results are stored for addDataToTable; with no results a notice is shown, but the table
        // is still cleared so rows from the previous load do not remain.
        wsssModels = results;
        if (results.size() < 1) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle("Renbedor Message")
                    .setMessage("No warehouse stock supply found.")
                    .setNegativeButton("dismiss", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            AlertDialog dialog = alertDialog.create();
            dialog.show();
        }
        mCustomTable.clearTableBody();
        syncPaginationArrows();
        addDataToTable();
    }

    /**
     * Builds one row per model, with cells in the order left headers then right headers. field <=
     * 1 assumes two left headers, so field 3 maps to rightTableHeaders[1], the stock-reserved
     * column.
     */
    private void addDataToTable() {
        String label;
        for (WsssModel wsssModel : wsssModels) {
            DataCell dataTemp;
            ArrayList<TableCell> rowTemp = new ArrayList<>();
            int maxField = leftTableHeaders.length + rightTableHeaders.length;
            for (int field = 0; field < maxField; field++) {
                if (field <= 1) {
                    label = leftTableHeaders[field];
                } else {
                    label = rightTableHeaders[field-leftTableHeaders.length];
                }
                dataTemp = new DataCell(mContext, 0);
                switch (label){
                    case LBL_UOM:
                        dataTemp.setText(wsssModel.getUom());
                        break;
                    case LBL_STOCK_ON_HAND:
                        dataTemp.setText(String.valueOf(wsssModel.getStockOnHand()));
                        break;
                    case LBL_STOCK_RESERVED:
                        dataTemp.setText(String.valueOf(wsssModel.getStockReserved()));
                        break;
                    case LBL_STOCK_IN_TRANSIT:
                        dataTemp.setText(String.valueOf(wsssModel.getStockInTransit()));
                        break;
                    case LBL_STOCK_AVAILABLE_FOR_SALE:
                        dataTemp.setText(String.valueOf(wsssModel.getStockAvailableForSale()));
                        break;
                    case LBL_PRODUCT:
                        // The product cell shows the name and the item code, separated by a blank
                        // line.
                        dataTemp.setText(wsssModel.getProduct()+"\n\n"+wsssModel.getProductItemCode());
                        break;
                    default:
                        break;
                }
                rowTemp.add(dataTemp);
            }
            // Each row is added together with its model.
            mCustomTable.addRow(rowTemp,wsssModel);
        }
    }

    void searchFunction() {
        // The trimmed term is saved before the field is cleared below, so searchDetail keeps it
        // after the text is gone.
        searchDetail = mSearchTextView.getText().toString().trim();
        try {
            // A new search always starts from page 1.
            pageNumber = 1;
            new WsssLoader(this, warehouseModels.get(warehouseSelected).getCode(),
                    COLUMN_LIST[searchColumnIndex],
                    searchDetail).execute();
            mSearchTextView.setText("");

            // Hide/close virtual keyboard
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Protected accessors for the page state; syncPaginationArrows reads totalPage as it was last
     * set through setTotalPage.
     */
    protected int getPageNumber() {
        return pageNumber;
    }

    protected int getTotalPage() {
        return totalPage;
    }

    protected void setPageNumber(int currentPage) {
        this.pageNumber = currentPage;
    }

    protected void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
