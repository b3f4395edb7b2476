package com.renbedor.android.stock_audit.views;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.stock_audit.async_tasks.ClearAllRecords;
import com.renbedor.android.stock_audit.async_tasks.GetProductInfoForDisplay;
import com.renbedor.android.stock_audit.async_tasks.StockAuditMainAutoComplete;
import com.renbedor.android.stock_audit.async_tasks.StockAuditTable;
import com.renbedor.android.stock_audit.event_listener.ActualInventoryOnClickListener;
import com.renbedor.android.stock_audit.event_listener.CompareOnClickListener;
import com.renbedor.android.stock_audit.models.AuditTempDb;
import com.renbedor.android.stock_audit.objects.Product;
import com.renbedor.android.stock_audit.objects.ProductUom;
import com.renbedor.android.stock_audit.objects.WarehouseProduct;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock audit function: a paged table of the warehouse products with, per unit, the system
 * inventory and the actual inventory the auditor counts (a calculator opens on the actual cell).
 * Compare builds the audit report of the products with variance and opens it. A count can be
 * limited to the products of a pick list; such a count hides the system inventory.
 */
public class StockAuditMain extends RenbedorFunction implements StockAuditTable.SetupTable,
        StockAuditMainFilter.SearchFilter, CustomTable.CustomTablePaginationListener,
        CompareOnClickListener.CompareResult, GetProductInfoForDisplay.Result,
        StockAuditMainAutoComplete.LoaderAutoCompleteTextView {

    private static final String MENU_NORMAL_COUNT = "Normal Count";
    private static final String MENU_PICK_LIST_COUNT = "Pick List Count";
    private static final String MENU_CLEAR_ALL = "Clear All Records";

    /** 1-based page shown; WarehouseProductsDb reads it for its offset. */
    public static int currentPage = 1;
    /** False while counting the products of a pick list (system inventory hidden). */
    public static boolean isNormalCount = true;

    public int searchBy = 0;
    public String searchKeyword = "";
    public List<String> shortNameList = new ArrayList<>();
    public int totalPage = 0;
    public CustomTable mCustomTable;
    public LinearLayout stockAuditMainFrameContainer;

    private String pickListId = "";
    private SQLiteDatabase mDb;
    private AuditTempDb mAuditTempDb;
    private AutoCompleteTextView mSearchField;
    private WarehouseProduct mSelectedProduct;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_audit_main, container, false);
        mDb = RenbedorDatabase.getInstance(getContext()).getWritableDatabase();
        mAuditTempDb = new AuditTempDb(getContext(), mDb);

        if (savedInstanceState != null) {
            searchBy = savedInstanceState.getInt("search_by", 0);
            searchKeyword = savedInstanceState.getString("search_keyword", "");
            pickListId = savedInstanceState.getString("pick_list_id", "");
            isNormalCount = savedInstanceState.getBoolean("is_normal_count", true);
            ArrayList<String> shortNames = savedInstanceState.getStringArrayList("short_names");
            shortNameList = shortNames == null ? new ArrayList<>() : shortNames;
        } else {
            currentPage = 1;
            isNormalCount = true;
        }

        stockAuditMainFrameContainer = view.findViewById(R.id.stock_audit_main_frame_container);
        mCustomTable = new CustomTable(getContext());
        mCustomTable.setupHeadersSingleRow(Constants.leftTableHeaders, Constants.rightTableHeaders);
        mCustomTable.setPaginationListener(this);
        stockAuditMainFrameContainer.addView(mCustomTable);

        mSearchField = view.findViewById(R.id.stock_audit_search);
        mSearchField.setText(searchKeyword);
        mSearchField.setHint("Search by " + Constants.SEARCH_LIST[searchBy]);
        mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search();
                    return true;
                }
                return false;
            }
        });
        ImageButton searchButton = view.findViewById(R.id.search_button);
        searchButton.setOnClickListener(v -> search());
        ImageButton filterButton = view.findViewById(R.id.filter_by_button);
        filterButton.setOnClickListener(v -> {
            StockAuditMainFilter filter = StockAuditMainFilter.newInstance(this);
            filter.setSearchFilter(this);
            filter.show(getChildFragmentManager(), "stock_audit_filter");
        });
        Button compareButton = view.findViewById(R.id.btn_stock_audit_compare);
        compareButton.setOnClickListener(v -> {
            CompareOnClickListener compare = new CompareOnClickListener(this);
            compare.setCompareResult(this);
            compare.execute();
        });

        loadAutoComplete();
        loadTable();
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("search_by", searchBy);
        outState.putString("search_keyword", searchKeyword);
        outState.putString("pick_list_id", pickListId);
        outState.putBoolean("is_normal_count", isNormalCount);
        outState.putStringArrayList("short_names", new ArrayList<>(shortNameList));
    }

    private void search() {
        searchKeyword = mSearchField.getText().toString().trim();
        currentPage = 1;
        loadTable();
    }

    private void loadTable() {
        StockAuditTable table = new StockAuditTable(this);
        table.setSetupTable(this);
        table.execute();
    }

    private void loadAutoComplete() {
        String column = Constants.SEARCH_LIST[searchBy].toLowerCase().replace(" ", "_");
        StockAuditMainAutoComplete autoComplete = new StockAuditMainAutoComplete(getContext(), mDb, column);
        autoComplete.setLoaderAutoCompleteTextView(this);
        autoComplete.execute();
    }

    @Override
    public void updateAutoCompleteTextView(List<String> suggestions) {
        if (!isAdded()) {
            return;
        }
        mSearchField.setAdapter(new AutoCompleteAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line,
                suggestions == null ? new ArrayList<>() : suggestions));
    }

    @Override
    public void setFilterBy(int pos) {
        searchBy = pos;
        mSearchField.setHint("Search by " + Constants.SEARCH_LIST[searchBy]);
        loadAutoComplete();
    }

    @Override
    public void setupTableBody(List<WarehouseProduct> list) {
        if (!isAdded()) {
            return;
        }
        mCustomTable.clearTableBody();
        for (WarehouseProduct product : list) {
            addRow(product);
        }
        mCustomTable.syncPaginationArrows(totalPage, currentPage);
    }

    private void addRow(final WarehouseProduct product) {
        List<TableCell> cells = new ArrayList<>();
        List<ProductUom> uoms = product.getUoms();

        DataCell productCell = new DataCell(getContext(), DataCell.CELL_DISPLAY_CLICKABLE, DataCell.ALIGNMENT_LEFT);
        productCell.setText(product.getProductName() + "\n" + product.getProductCode());
        productCell.setOnClickListener(v -> {
            GetProductInfoForDisplay task = new GetProductInfoForDisplay(getContext(), mDb, product.getProductCode(), productCell);
            task.setResult(this);
            mSelectedProduct = product;
            task.execute();
        });

        CellGroup unitGroup = new CellGroup(getContext());
        CellGroup systemGroup = new CellGroup(getContext());
        CellGroup actualGroup = new CellGroup(getContext());
        for (ProductUom uom : uoms) {
            DataCell unitCell = new DataCell(getContext(), DataCell.CELL_DISPLAY);
            unitCell.setText(uom.getUom());
            unitGroup.addCell(unitCell);

            DataCell systemCell = new DataCell(getContext(), DataCell.CELL_DISPLAY);
            systemCell.setText(isNormalCount ? uom.getQuantity() : "");
            systemGroup.addCell(systemCell);

            DataCell actualCell = new DataCell(getContext(), DataCell.CELL_INPUT);
            String actual = mAuditTempDb.getActualInventory(uom);
            actualCell.setText(actual == null ? "" : actual);
            actualCell.setOnClickListener(new ActualInventoryOnClickListener(this, actualCell, uom));
            actualGroup.addCell(actualCell);
        }

        String[] headers = mCustomTable.getSecondLevelHeaderTexts();
        for (String header : headers) {
            switch (header) {
                case Constants.HEADER_PRODUCT:
                    cells.add(productCell);
                    break;
                case Constants.HEADER_UNIT:
                    cells.add(unitGroup);
                    break;
                case Constants.HEADER_SYSTEM_INVENTORY:
                    cells.add(systemGroup);
                    break;
                case Constants.HEADER_ACTUAL_INVENTORY:
                    cells.add(actualGroup);
                    break;
                default:
                    cells.add(new DataCell(getContext(), DataCell.CELL_DISPLAY));
                    break;
            }
        }
        mCustomTable.addRow(cells, product);
    }

    @Override
    public void showProductInfo(Product product, DataCell cell) {
        if (mSelectedProduct == null || !isAdded()) {
            return;
        }
        PopupOfProductInformation.make(this, mSelectedProduct.getUoms(), mSelectedProduct)
                .show(getChildFragmentManager(), "product_information");
    }

    @Override
    public void showAuditReport(int withVarianceCount) {
        Intent intent = new Intent(getContext(), AuditReport.class);
        intent.putExtra(Constants.VARIANCE_COUNT, withVarianceCount);
        intent.putExtra(Constants.PICK_LIST_ID, pickListId);
        startActivityForResult(intent, Constants.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An adjustment made from the report changes the warehouse inventory, so the table is
        // reloaded from the first page.
        if (requestCode == Constants.REQUEST_CODE && resultCode == Constants.REQUEST_CODE_SUCCESS) {
            currentPage = 1;
            loadTable();
        }
    }

    @Override
    public void onLeftArrowClicked() {
        if (currentPage > 1) {
            currentPage--;
            loadTable();
        }
    }

    @Override
    public void onRightArrowClicked() {
        if (currentPage < totalPage) {
            currentPage++;
            loadTable();
        }
    }

    @Override
    public void showFunctionMenu(View anchor) {
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        menu.getMenu().add(isNormalCount ? MENU_PICK_LIST_COUNT : MENU_NORMAL_COUNT);
        menu.getMenu().add(MENU_CLEAR_ALL);
        menu.setOnMenuItemClickListener(item -> {
            String title = String.valueOf(item.getTitle());
            switch (title) {
                case MENU_PICK_LIST_COUNT:
                    new PickListDialog(requireContext(), (id, shortNames) -> {
                        pickListId = id;
                        shortNameList = new ArrayList<>(shortNames);
                        isNormalCount = false;
                        currentPage = 1;
                        loadTable();
                        return kotlin.Unit.INSTANCE;
                    }, () -> kotlin.Unit.INSTANCE).show();
                    break;
                case MENU_NORMAL_COUNT:
                    pickListId = "";
                    shortNameList = new ArrayList<>();
                    isNormalCount = true;
                    currentPage = 1;
                    loadTable();
                    break;
                case MENU_CLEAR_ALL:
                    new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.renbedor_message)
                            .setMessage("Clear all actual inventory and audit report records?")
                            .setPositiveButton(R.string.dialog_yes, (dialog, which) -> new ClearAllRecords(this, mDb).execute())
                            .setNegativeButton(R.string.dialog_no, null)
                            .show();
                    break;
            }
            return true;
        });
        menu.show();
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }
}
