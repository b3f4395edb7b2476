/*
 * Shows the products of one stock transaction as a paged table, with 20 rows per page. onCreate
 * applies the stored theme, restores the page number, sets up the toolbar and builds a CustomTable
 * whose headers fix the column order. One second later it starts an ICTransactionProductsLoader.
 * That loader reads getPageNumber, queries the database, calls setTotalPage and then calls back
 * onICSTransactionProductLoaded, which rebuilds the table body and the pagination arrows. The
 * arrow clicks change pageNumber and start a new loader, so pageNumber and totalPage are state
 * shared between this activity and its loader.
 */
package com.renbedor.android.ic_summary;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.ic_summary.adapter.ICSummaryProductsAdapter;
import com.renbedor.android.ic_summary.model.ICSummaryExpiry;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;

import java.util.ArrayList;
import java.util.List;

public class ICSummaryOfProduct extends AppCompatActivity implements
        ICTransactionProductsLoader.ICProductLoadCompleteListener,
        CustomTable.CustomTablePaginationListener {

    private String TOOLBAR_TITLE = "IC Summary Products";

    /**
     * Header of the single left column. Its exact text, spaces and newlines included, is also a
     * case label in addDataToTable, so the two must be changed together.
     */
    private String[] leftHeder = new String[]{
            "\n  Product Name  \n"};

    /**
     * Column order of the right part of the table. Every entry must match a case label in
     * addDataToTable character for character. A header with no matching case gives a cell with a
     * tag but no text.
     */
    private String[] rightHeders = new String[]{"Product Code",
            "   Unit   ",
            "Beginning\nInventory",
            "Transfer In",
            "Transfer Out",
            "Suggested Order",
            "Inventory Location",
             "Inventory Date","Stock Availability","Stock Weight",
            "Expiry Date"};

    private FrameLayout tableContainer;
    private CustomTable mCustomTable;
    private String uniqueId;

    /**
     * pageNumber counts from 1. totalPage stays 0 until the first load ends, so the arrows stay
     * hidden until then.
     */
    private int totalPage = 0,pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set theme

        SharedPreferences sp = getSharedPreferences("renbedor", MODE_PRIVATE);
        // getString throws ClassCastException when "app_theme" is stored as another type, and in
        // that case the "default" theme is used.
        try {
            setTheme(AppThemeUtils.getThemeResId(sp.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_icsummary_of_product);

        // Restores the page saved in onSaveInstanceState, so the first load after a rotation
        // fetches the same page.
        if(savedInstanceState != null){
            pageNumber = savedInstanceState.getInt("page_number");
        }
        // setup action bar
        setupActionBar();
        init();
    }

    private void setupActionBar() {

        Toolbar actionBarToolbar = findViewById(R.id.toolbar_ic_product);

        setSupportActionBar(actionBarToolbar);

        //Display the action back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Dynamic updating the title of the activity
        getSupportActionBar().setTitle(TOOLBAR_TITLE);

    }

    private void init() {
        // This id is passed to every loader to pick which transaction's products are read.
        uniqueId = getIntent().getStringExtra("transaction_id");

        // apply table column header and column data
        tableContainer = findViewById(R.id.table_container);

        // setup table
        mCustomTable = new CustomTable(this);

        mCustomTable.setupHeadersSingleRow(leftHeder, rightHeders);
        mCustomTable.setPaginationListener(this);

        tableContainer.addView(mCustomTable);

        // add data to table data
        final Handler handler = new Handler();
        // Waits 1000 ms before the first load. The loader reads pageNumber when it runs, so a
        // restored page is already in place by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Do something after 1000ms
                ICTransactionProductsLoader iCSummaryProductsLoader = new ICTransactionProductsLoader(ICSummaryOfProduct.this,uniqueId);
                iCSummaryProductsLoader.execute();
            }
        }, 1000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen. It was enabled in setupActionBar.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // Returns true for every item, so every menu selection counts as handled here.
        return true;
    }

    private void addDataToTable( List<ICSummaryObjectOfProductTransaction> transactionList ) {

        // Rows are numbered across pages. On page 2 rowIndex starts at 20, so after the increment
        // the first row shows as 21.
        int rowIndex = (pageNumber - 1) * 20;

        for (ICSummaryObjectOfProductTransaction transaction : transactionList) {

            ArrayList<TableCell> row = new ArrayList<>();
            rowIndex++;
            DataCell cell;

            // One cell per header, so each row has as many cells as the table has columns.
            int size = leftHeder.length + rightHeders.length;
            for (int i = 0; i < size; i++) {

                String header;
                // This assumes leftHeder has exactly one entry. Index 0 is the left column, and
                // index i is rightHeders[i - 1].
                if (i == 0) {
                    header = leftHeder[i];
                } else {

                    header = rightHeders[i - 1];
                }

                cell = new DataCell(this, 0);
                // The product code is stored as the cell's tag. The product-name and expiry cases
                // replace the cell below, so those cells carry no tag.
                cell.setTag(transaction.getProductCode());

                // The switch matches on the header text, so the cell content follows the header
                // order and not a fixed index.
                switch (header) {

                    case "\n  Product Name  \n":

                        cell = new DataCell(this, 0, 3);
                        // The "<br>" puts the row number on its own line above the product name.
                        // The name is read as HTML, so any markup in it is rendered.
                        cell.setText(fromHtml(rowIndex + ")" + "<br>" + transaction.getProductName()));
                        break;

                    case "Product Code":

                        cell.setText(transaction.getProductCode());
                        break;

                    case "   Unit   ":

                        cell.setText(transaction.getProductUnit());
                        break;

                    case "Beginning\nInventory":

                        // The value must parse as an int. Null or negative values show as an empty
                        // cell. The same rule holds for Transfer In, Transfer Out and Suggested
                        // Order.
                        cell.setText(transaction.getBeginningInventory() != null && Integer.parseInt(transaction.getBeginningInventory()) >= 0 ?
                                transaction.getBeginningInventory() : "");
                        break;

                    case "Transfer In":

                        cell.setText(transaction.getTransferIn() != null && Integer.parseInt(transaction.getTransferIn()) >= 0 ?
                                transaction.getTransferIn() : "");
                        break;

                    case "Transfer Out":

                        cell.setText(transaction.getTransferOut() != null && Integer.parseInt(transaction.getTransferOut()) >= 0 ?
                                transaction.getTransferOut() : "");
                        break;

                    case "Suggested Order":

                        cell.setText(transaction.getSuggestedOrder() != null && Integer.parseInt(transaction.getSuggestedOrder()) >= 0 ?
                                transaction.getSuggestedOrder() : "");
                        break;

                    case "Inventory Location":

                        cell.setText(transaction.getInventoryLocation());
                        break;

                    case "Inventory Date":

                        cell.setText(transaction.getInventoryDate());
                        break;
                    case "Stock Availability":

                        cell.setText(transaction.getStockAvailability());
                        break;
                    case "Stock Weight":

                        cell.setText(transaction.getStockWeight());
                        break;
                    case "Expiry Date":
                        // The cell shows how many expiry entries there are, and tapping it lists
                        // them. An empty or null list gives a blank cell with no click handler.
                        final ArrayList<ICSummaryExpiry> expiryDates = transaction.getExpiryDate();
                        cell =  new DataCell(this, 2);
                        if (expiryDates != null && !expiryDates.isEmpty()) {
                            cell.setText(String.valueOf(expiryDates.size()));
                            cell.setOnClickListener(v -> showExpiryDatesDialog(expiryDates));
                        } else {
                            cell.setText("");
                            cell.setOnClickListener(null);
                        }
                        break;
                }

                row.add(cell);
            }

            // The transaction object is passed along with its cells, so the table row is linked to
            // its source record.
            mCustomTable.addRow(row, transaction);
        }

    }

    /**
     * Runs on the main thread after the loader's doInBackground has already set totalPage. The old
     * page is cleared before the new rows are added, so rows never pile up across pages.
     */
    @Override
    public void onICSTransactionProductLoaded(ICTransactionProductsLoader icsTransactionProductsLoader) {
        // remove all table data
        mCustomTable.clearTableBody();
        addDataToTable(icsTransactionProductsLoader.getAllProducts());
        syncPaginationArrows();
    }

    @Override
    public void onLeftArrowClicked() {
        // Steps back one page and reloads. The arrows are synced right away with the current
        // totalPage and synced again when the load ends.
        pageNumber--;
        ICTransactionProductsLoader iCSummaryProductsLoader = new ICTransactionProductsLoader(ICSummaryOfProduct.this,uniqueId);
        iCSummaryProductsLoader.execute();
        syncPaginationArrows();
    }

    @Override
    public void onRightArrowClicked() {
        // Same as the left arrow, one page forward.
        pageNumber++;
        ICTransactionProductsLoader iCSummaryProductsLoader = new ICTransactionProductsLoader(ICSummaryOfProduct.this,uniqueId);
        iCSummaryProductsLoader.execute();
        syncPaginationArrows();
    }

    /**
     * Example with totalPage 3: page 1 shows only the right arrow, page 2 shows both and page 3
     * shows only the left arrow. If pageNumber is past totalPage and totalPage is above 1, no
     * branch matches and the arrows keep their state.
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

    protected int getPageNumber() {
        return pageNumber;
    }

    protected int getTotalPage() {
        return totalPage;
    }

    /**
     * Called by ICTransactionProductsLoader from its background thread. The value is read after
     * onPostExecute.
     */
    protected void setTotalPage(int v) {
        totalPage = v;
    }

    public Spanned fromHtml(String source) {
        // The two-argument Html.fromHtml exists from API 24 (N). Older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    /**
     * Puts the expiry list in a ListView inside an AlertDialog. OK only dismisses the dialog.
     */
    private void showExpiryDatesDialog(ArrayList<ICSummaryExpiry> expiryDates) {
        // Inflate the ListView layout from XML
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.list_ic_summary_products_expiry, null);
        ListView listView = dialogView.findViewById(R.id.text_product_expiry);

        // Create and set the adapter
        ICSummaryProductsAdapter adapter = new ICSummaryProductsAdapter(this, expiryDates);
        listView.setAdapter(adapter);

        // Show the dialog with the ListView
        new AlertDialog.Builder(this)
                .setTitle("Expiry Dates")
                .setView(dialogView)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the current page so onCreate can restore it.
        outState.putInt("page_number",pageNumber);
    }
}
