/*
 * Shows a table of a branch's sold items, one row per product, with a sub-cell per unit of measure
 * in each quantity and amount column. onCreate applies the saved theme, builds the toolbar and
 * table, reads the branch and date filter from the intent and starts VaofSummarySoldItemsLoader.
 * The loader calls back onLoadComplete, which syncs the pagination arrows, clears the table body
 * and redraws it. The arrow callbacks change pageNumber and start a new loader with the same
 * branch and filter. The options menu prints either the last drawn list or mListOfAllData through
 * a printer dialog.
 */
package com.renbedor.android.vaofsummary.vaofsummary_of_sold_items;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;

import java.util.ArrayList;
import java.util.List;

public class VaofSummarySoldItemsActivity extends AppCompatActivity implements VaofSummarySoldItemsLoader.OnLoadComplete, CustomTable.CustomTablePaginationListener {

    /**
     * List handed to the print-all dialog, as opposed to mListOfData, the last list drawn.
     */
    protected List<VAOFSoldItemsObject> mListOfAllData;
    protected Visit mVisitObject;
    /**
     * 1-based current page, changed by the arrow callbacks and passed to the printer dialogs.
     */
    protected int pageNumber = 1;
    /**
     * Page count read by syncPaginationArrows; 0 or 1 hides both arrows.
     */
    protected int totalPage=  0;

    private final String TAG = this.getClass().getSimpleName();
    private CustomTable mTable;
    private Toolbar mToolbar;
    /**
     * Starts empty in onCreate, so printing before the first load passes an empty list rather than
     * null.
     */
    private List<VAOFSoldItemsObject> mListOfData;

    private String branchName, branchCode, dateFilter;
    private int filterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get the Theme Preference
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        // The theme must be set before setContentView inflates the layout. A stored app_theme that
        // is not a String makes getString throw ClassCastException, which falls back to the
        // default theme.
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        }
        catch (ClassCastException e){
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_vaof_summary_sold_items);
        mListOfData = new ArrayList<>();

        // The toolbar and table must exist before the loader starts, since onLoadComplete draws
        // into mTable.
        setupActionBar();
        initTable();

        // getExtras() must not be null here, so the intent has to carry extras; filterType
        // defaults to 0, the unfiltered case.
        branchName = getIntent().getExtras().getString("branchName");
        branchCode = getIntent().getExtras().getString("branchCode");
        dateFilter = getIntent().getExtras().getString("dateFilter");
        filterType = getIntent().getIntExtra("filterType", 0);

        // This activity is passed as the loader's first argument and implements its OnLoadComplete
        // callback.
        VaofSummarySoldItemsLoader loader = new VaofSummarySoldItemsLoader(this, branchCode, dateFilter, filterType);
        loader.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the print and print-all items handled in onOptionsItemSelected.
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.vaof_summary_sold_items_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initTable() {


        mTable = new CustomTable(this);
        // Left and right header groups come from VaofSummarySoldItemsConstant; their order is the
        // column order.
        mTable.setupHeadersSingleRow(VaofSummarySoldItemsConstant.HEADER_LEFT, VaofSummarySoldItemsConstant.HEADER_RIGHT);

        // Set the Listener
        mTable.setPaginationListener(this);

        ((FrameLayout) findViewById(R.id.mTableContainer)).addView(mTable);
    }

    /**
     * Appends one table row per object, with exactly one cell per second-level header, in header
     * order. Each unit-of-measure case ends with continue, so only the product case and unmatched
     * headers reach the cell added at the bottom.
     */
    private void setupTable(List<VAOFSoldItemsObject> soldItemsObjectList) {


        for(VAOFSoldItemsObject vaofSoldItemsObject : soldItemsObjectList) {
            String[] headers = mTable.getSecondLevelHeaderTexts();
            ArrayList<TableCell> tableCellList = new ArrayList<>(headers.length);
            for (String header : headers) {

                // Made fresh for each header: dataCell is the plain or blank cell, and
                // singleCellGroup stacks one sub-cell per unit of measure.
                DataCell dataCell = new DataCell(this, 0);
                CellGroup singleCellGroup = new CellGroup(this);

                switch (header) {
                    case VaofSummarySoldItemsConstant.HEADER_PRODUCT: {
                        // Name and item code go on two lines in one cell; the break is taken, so
                        // this cell is added by the final add below.
                        dataCell.setText(vaofSoldItemsObject.productName+"\n"+vaofSoldItemsObject.itemCode);
                        break;
                    }
                    case VaofSummarySoldItemsConstant.HEADER_UNIT: {
                        // With no units of measure the blank dataCell keeps the column aligned.
                        // Otherwise there is one sub-cell per unit, in list order, so rows across
                        // these columns line up unit by unit.
                        if (vaofSoldItemsObject.uoms.size() > 0) {
                            for (VAOFTotalUomObject vaofTotalUomObject : vaofSoldItemsObject.uoms) {
                                DataCell dcGroup = new DataCell(this, 0);
                                dcGroup.setText(vaofTotalUomObject.unitOfMeasure);
                                singleCellGroup.addCell(dcGroup);
                            }
                            tableCellList.add(singleCellGroup);

                        } else {
                            tableCellList.add(dataCell);
                        }
                        continue;
                    }
                    case VaofSummarySoldItemsConstant.HEADER_ORDER: {
                        if (vaofSoldItemsObject.uoms.size() > 0) {
                            for (VAOFTotalUomObject vaofTotalUomObject : vaofSoldItemsObject.uoms) {
                                DataCell dcGroup = new DataCell(this, 0);
                                dcGroup.setText(String.valueOf(vaofTotalUomObject.totalUom));
                                singleCellGroup.addCell(dcGroup);
                            }
                            tableCellList.add(singleCellGroup);

                        } else {
                            tableCellList.add(dataCell);
                        }
                        continue;
                    }
                    case VaofSummarySoldItemsConstant.HEADER_TOTAL_AMOUNT_ORDER: {
                        if (vaofSoldItemsObject.uoms.size() > 0) {
                            for (VAOFTotalUomObject vaofTotalUomObject : vaofSoldItemsObject.uoms) {
                                DataCell dcGroup = new DataCell(this, 0);
                                // Order amount per unit: 4 units at 25.0 give 100.0, shown via
                                // moneyFormatter.
                                double total_amount = vaofTotalUomObject.totalUom * vaofTotalUomObject.listPriceTax;
                                dcGroup.setText(StringUtils.moneyFormatter(total_amount));
                                singleCellGroup.addCell(dcGroup);
                            }
                            tableCellList.add(singleCellGroup);
                        } else {
                            tableCellList.add(dataCell);
                        }
                        continue;
                    }
                    case VaofSummarySoldItemsConstant.HEADER_RETURN_FROM_TRADE: {
                        if (vaofSoldItemsObject.uoms.size() > 0) {
                            for (VAOFTotalUomObject vaofTotalUomObject : vaofSoldItemsObject.uoms) {
                                DataCell dcGroup = new DataCell(this, 0);
                                // Returned count for that unit, shown as a plain integer.
                                dcGroup.setText(String.valueOf(vaofTotalUomObject.totalReturn));
                                singleCellGroup.addCell(dcGroup);
                            }
                            tableCellList.add(singleCellGroup);

                        } else {
                            tableCellList.add(dataCell);
                        }
                        continue;
                    }
                    case VaofSummarySoldItemsConstant.HEADER_TOTAL_AMOUNT_REFUND: {

                        if (vaofSoldItemsObject.uoms.size() > 0) {
                            for (VAOFTotalUomObject vaofTotalUomObject : vaofSoldItemsObject.uoms) {
                                DataCell dcGroup = new DataCell(this, 0);
                                // The refund amount uses the same price as the order: 2 returns at
                                // 25.0 give 50.0.
                                double total_amount = vaofTotalUomObject.totalReturn * vaofTotalUomObject.listPriceTax;
                                dcGroup.setText(StringUtils.moneyFormatter(total_amount));
                                singleCellGroup.addCell(dcGroup);
                            }
                            tableCellList.add(singleCellGroup);
                        } else {
                            tableCellList.add(dataCell);
                        }
                        continue;
                    }
                    case VaofSummarySoldItemsConstant.HEADER_TOTAL_DEPOSIT: {
                        if (vaofSoldItemsObject.uoms.size() > 0) {
                            for (VAOFTotalUomObject vaofTotalUomObject : vaofSoldItemsObject.uoms) {
                                DataCell dcGroup = new DataCell(this, 0);
                                // Deposits count only for returnable products; a non-returnable
                                // product shows 0 for every unit.
                                int depositCount = (vaofSoldItemsObject.isReturnable) ? vaofTotalUomObject.totalUom : 0;
                                dcGroup.setText(String.valueOf(depositCount));
                                singleCellGroup.addCell(dcGroup);
                            }
                            tableCellList.add(singleCellGroup);

                        } else {
                            tableCellList.add(dataCell);
                        }
                        continue;
                    }
                    case VaofSummarySoldItemsConstant.HEADER_TOTAL_AMOUNT_DEPOSIT: {

                        if (vaofSoldItemsObject.uoms.size() > 0) {
                            for (VAOFTotalUomObject vaofTotalUomObject : vaofSoldItemsObject.uoms) {
                                DataCell dcGroup = new DataCell(this, 0);
                                double total_amount = 0;
                                if (vaofSoldItemsObject.isReturnable) {
                                    // Same formula as the order amount, but only for returnable
                                    // products; others stay 0.
                                    total_amount = vaofTotalUomObject.totalUom * vaofTotalUomObject.listPriceTax;
                                }
                                // Shown with moneyFormatter like the other amount columns, so 3 ×
                                // 12.5 displays as 37.50.
                                dcGroup.setText(StringUtils.moneyFormatter(total_amount));
                                singleCellGroup.addCell(dcGroup);
                            }
                            tableCellList.add(singleCellGroup);

                        } else {
                            tableCellList.add(dataCell);
                        }
                        continue;
                    }
                }

                // Reached only by the product case and by headers that match no case, which get a
                // blank cell.
                tableCellList.add(dataCell);

            }

            // The object itself is attached to the row along with its cells.
            mTable.addRow(tableCellList, vaofSoldItemsObject);
        }

    }

    private void setupActionBar() {
        mToolbar = findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("VAOF Summary of Sold Items");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation simply closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.vaof_summary_sold_items_print) {
            // Prints only mListOfData, the last list drawn, passing false where print-all passes
            // true.
            VaofSummarySoldItemsPrinterDialog printerDialog = new VaofSummarySoldItemsPrinterDialog(this, mListOfData, pageNumber,false, branchName);
            printerDialog.show(getSupportFragmentManager(), "summary_printer");

        } else if (item.getItemId() == R.id.vaof_summary_sold_items_print_all) {
            VaofSummarySoldItemsPrinterDialog printerDialog = new VaofSummarySoldItemsPrinterDialog(this, mListOfAllData, pageNumber,true, branchName);
            printerDialog.show(getSupportFragmentManager(), "summary_printer");
        }
        // Returns the superclass result even for handled items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLeftArrowClicked() {
        // Relies on syncPaginationArrows showing the left arrow only when pageNumber is above 1.
        this.pageNumber -= 1;
        // A new loader is needed each time because an AsyncTask runs only once; it gets the same
        // branch and filter.
        VaofSummarySoldItemsLoader loader = new VaofSummarySoldItemsLoader(this, branchCode, dateFilter, filterType);
        loader.execute();
    }

    @Override
    public void onRightArrowClicked() {

        // The right arrow is shown only while pageNumber is below totalPage.
        this.pageNumber += 1;
        VaofSummarySoldItemsLoader loader = new VaofSummarySoldItemsLoader(this, branchCode, dateFilter, filterType);
        loader.execute();
    }

    private void syncPaginationArrows(){

        // For example, totalPage 0 or 1 shows no arrows; page 1 of 3 shows the right arrow only;
        // page 2 of 3 shows both; page 3 of 3 shows the left arrow only. A pageNumber above
        // totalPage matches no branch and leaves the arrows as they were.
        if(totalPage <= 1){ mTable.showPaginationArrows(false, false);}
        else if(pageNumber <= 1 && totalPage > 1){mTable.showPaginationArrows(false, true);}
        else if((pageNumber > 1 && pageNumber < totalPage)){mTable.showPaginationArrows(true, true);}
        else if(pageNumber == totalPage && pageNumber > 1){mTable.showPaginationArrows(true,false);}

    }

    @Override
    public void onLoadComplete(List<VAOFSoldItemsObject> listOfVaofSummarySoldItems) {
        // A null or empty list shows the message instead of drawing the table.
        if (listOfVaofSummarySoldItems == null || listOfVaofSummarySoldItems.isEmpty()) {
            // On an empty result the table and mListOfData keep their previous contents.
            DialogOfNotification dlg = new DialogOfNotification();
            dlg.setMessage("No date found");
            dlg.setPositiveButton("Ok", null);
            dlg.show(getSupportFragmentManager(),TAG);
        }
        else {
            // Arrows are synced before the body is cleared and redrawn; mListOfData is replaced,
            // so printing uses the list just shown.
            syncPaginationArrows();
            mTable.clearTableBody();
            mListOfData = listOfVaofSummarySoldItems;
            setupTable(listOfVaofSummarySoldItems);
        }
    }
}
