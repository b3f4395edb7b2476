/*
 * Shows a paged table of sold items for a date range and branch that arrive in the launching
 * intent, and offers to print the current page or every page. Each page request goes through
 * BaofSummarySoldItemsLoader. The loader reads pageNumber, the dates and the branch code from this
 * activity's fields, writes totalPage and mListOfAllData back into them, and hands the page to
 * onLoadFinished. pageNumber changes before a load starts, while shownPageNumber follows it only
 * after a load succeeds, so a null result can roll it back. The two print menu items pass the page
 * list or the full list to the printer dialog.
 */
package com.renbedor.android.baof_summary.baof_summary_sold_items;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.baof_summary.BaofSummaryConstants;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;

import java.util.ArrayList;
import java.util.List;

public class BaofSummarySoldItemsActivity extends AppCompatActivity
        implements
        CustomTable.CustomTablePaginationListener
        , BaofSummarySoldItemsLoader.BaofSoldItemsListener {


    private final String TAG = this.getClass().getSimpleName();
    private Toolbar mToolbar;
    private CustomTable mTable;

    /**
     * Rows of the page now on screen. It starts empty, so printing before the first load finishes
     * prints no items.
     */
    protected List<BaofSoldItemsObject> mSoldItemList;
    /**
     * Every sold item across all pages. The loader refills it on each load, and the print-all
     * action uses it.
     */
    protected List<BaofSoldItemsObject> mListOfAllData;
    /**
     * Requested page, counted from 1. The loader reads it to work out its row offset, so the arrow
     * handlers change it before they start a load.
     */
    protected int pageNumber = 1;
    /**
     * Page actually displayed, used to restore pageNumber when a load returns null.
     */
    private int shownPageNumber = 1;
    /**
     * Written by the loader from the row count, using pages of 20 rows.
     */
    protected int totalPage = 0;
    protected String startDate;
    protected String endDate;
    protected String branchCode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = this.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        try {
            // The theme must be set before setContentView so the layout inflates with it.
            // getString throws ClassCastException when the stored value is not a String, and that
            // case falls back to the default theme.
            this.setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            this.setTheme(AppThemeUtils.getThemeResId("default"));
        }

        this.setContentView(R.layout.activity_baof_summary_sold_items);
        // The intent must carry extras. These three values feed every loader query.
        startDate = getIntent().getExtras().getString("start_date");
        endDate = getIntent().getExtras().getString("end_date");
        branchCode = getIntent().getExtras().getString("branch_code");
        mSoldItemList = new ArrayList<>();
        setupActionBar();
        initTable();
        // The first load runs for page 1, with this activity acting as parent, listener and
        // context.
        new BaofSummarySoldItemsLoader(this,
                this, this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        (new MenuInflater(this)).inflate(R.menu.vaof_summary_sold_items_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else if (item.getItemId() == R.id.vaof_summary_sold_items_print) {
            // Prints only the rows on screen, labelled with the current page number.
            new BaofSummarySoldItemsPrinterDialog(this, mSoldItemList, pageNumber, false).show(this.getSupportFragmentManager(), "summary_printer");
        } else if (item.getItemId() == R.id.vaof_summary_sold_items_print_all) {
            // Prints the full list built by the last load. With isAllData true, the page label is
            // left out.
            new BaofSummarySoldItemsPrinterDialog(this, mListOfAllData, pageNumber, true).show(this.getSupportFragmentManager(), "summary_printer");
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupActionBar() {
        this.mToolbar = this.findViewById(R.id.mToolbar);
        this.setSupportActionBar(this.mToolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("BAOF Summary of Sold Items");
    }

    private void initTable() {
        this.mTable = new CustomTable(this);
        this.mTable.setupHeadersSingleRow(BaofSummaryConstants.HEADER_LEFT, BaofSummaryConstants.HEADER_RIGHT);
        this.mTable.setPaginationListener(this);
        ((FrameLayout) this.findViewById(R.id.mTableContainer)).addView(this.mTable);
    }

    /**
     * Picks which arrows to show from pageNumber and totalPage. With totalPage 3, page 1 shows
     * only the right arrow, page 2 shows both, and page 3 shows only the left. With 0 or 1 page,
     * both are hidden. When pageNumber is above both totalPage and 1, no branch matches and the
     * arrows stay as they were.
     */
    private void syncPaginationArrows() {
        if (this.totalPage <= 1) {
            this.mTable.showPaginationArrows(false, false);
        } else if (this.pageNumber <= 1 && this.totalPage > 1) {
            this.mTable.showPaginationArrows(false, true);
        } else if (this.pageNumber > 1 && this.pageNumber < this.totalPage) {
            this.mTable.showPaginationArrows(true, true);
        } else if (this.pageNumber == this.totalPage && this.pageNumber > 1) {
            this.mTable.showPaginationArrows(true, false);
        }
    }

    /**
     * Adds one row per item, with one cell for each second-level header in header order. Header
     * texts must match the padded strings exactly; any other header gets a DataCell whose text is
     * never set.
     */
    private void setupTable(List<BaofSoldItemsObject> soldItems) {
        String[] headerTexts;
        for (BaofSoldItemsObject soldItem : soldItems) {
            headerTexts = this.mTable.getSecondLevelHeaderTexts();
            ArrayList<TableCell> rowCells = new ArrayList<>();
            String[] headers = headerTexts;
            int headerCount = headerTexts.length;

            for (int index = 0; index < headerCount; ++index) {
                String header = headers[index];
                DataCell textCell = new DataCell(this, 0);
                CellGroup cellGroup;
                DataCell dataCell;
                switch (header) {
                    case " PRODUCT ":
                        textCell.setText(soldItem.productName);
                        break;
                    // UNIT and ORDER each hold one sub-cell per uom, in the same list order, so
                    // each unit lines up with its quantity. The continue skips the shared textCell
                    // add below.
                    case " UNIT ":
                        cellGroup = new CellGroup(this);
                        for (BaofSoldItemsUomObject itemsUomObject : soldItem.uoms
                        ) {
                            dataCell = new DataCell(this, 0);
                            dataCell.setText(itemsUomObject.uom);
                            cellGroup.addCell(dataCell);
                        }
                        rowCells.add(cellGroup);
                        continue;
                    case " ORDER ":
                        cellGroup = new CellGroup(this);
                        for (BaofSoldItemsUomObject itemsUomObject : soldItem.uoms
                        ) {
                            dataCell = new DataCell(this, 0);
                            dataCell.setText(String.valueOf(itemsUomObject.order));
                            cellGroup.addCell(dataCell);
                        }
                        rowCells.add(cellGroup);
                        continue;
                }

                rowCells.add(textCell);
            }

            // The item goes in with its cells, which ties the row to its data.
            this.mTable.addRow(rowCells, soldItem);
        }

    }

    /**
     * Steps the page before loading because the loader reads pageNumber. If the load returns null,
     * onLoadFinished restores the shown page.
     */
    public void onLeftArrowClicked() {
        --this.pageNumber;
        (new BaofSummarySoldItemsLoader(this, this, this)).execute();
    }

    /**
     * Follows the same order as the left arrow: change the page first, then reload.
     */
    public void onRightArrowClicked() {
        ++this.pageNumber;
        (new BaofSummarySoldItemsLoader(this, this, this)).execute();
    }

    @Override
    public void onLoadFinished(List<BaofSoldItemsObject> soldItems) {
        if (soldItems == null) {
            this.pageNumber = this.shownPageNumber;
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setMessage("No date found");
            dialog.setPositiveButton("Ok", null);
            dialog.show(this.getSupportFragmentManager(), TAG);
        } else {
            this.syncPaginationArrows();
            this.mTable.clearTableBody();
            this.mSoldItemList = soldItems;
            this.shownPageNumber = this.pageNumber;
            this.setupTable(soldItems);
        }
    }

}
