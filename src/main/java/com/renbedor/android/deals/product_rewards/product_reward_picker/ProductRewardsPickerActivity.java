/*
 * Shows a paged, searchable table of products for the ProductDeal passed in the launching intent,
 * lets the user enter order quantities per unit of measure, and returns the updated deal as the
 * activity result. onCreate builds the views and starts a first-time ProductsLoader, which replays
 * the deal's existing selections through onOrder before loading page one. Every later load,
 * whether from paging, searching or clearing, reads pageNumber, columnName and searchValue from
 * this activity and answers through onProductsLoaded and onPageCountUpdate. mTransaction holds
 * each product that has input; every change rebuilds mProductDeal.selectedProducts and the
 * subtitle total from it.
 */
package com.renbedor.android.deals.product_rewards.product_reward_picker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.deals.product_rewards.model.ProductDeal;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ProductRewardsPickerActivity extends AppCompatActivity implements ProductsLoader.OnProductsLoaded, OrderClickListener.OrderCallback, CustomTable.CustomTablePaginationListener,
        View.OnClickListener, ProductRewardPickerFilterDialog.SearchFilterCallback, RenbedorDropdownEditText.AutoCompleteUpdateListener {

    /**
     * The deal being edited; ProductsLoader reads its brandRewards and selectedProducts straight
     * from this field, and the save menu returns it.
     */
    protected ProductDeal mProductDeal;

    private CustomTable mTable;
    /**
     * Products that currently have an order input, keyed by product code so each product is held
     * once; when a page is drawn an entry here replaces the freshly loaded product, so typed
     * quantities survive paging and searching.
     */
    private HashMap<String, Product> mTransaction = new HashMap<>();
    private RenbedorDropdownEditText mSearchField;

    /**
     * One-based page of 20 rows; the loader turns it into the offset (pageNumber - 1) * 20, so
     * page 3 starts at row 40.
     */
    protected int pageNumber = 1;
    /**
     * Column used both for the table search and for autocomplete suggestions; the filter dialog
     * changes it.
     */
    protected String columnName = "name";
    protected String searchValue = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_rewards_picker);
        // Read before the table and loader are set up, because the loader reads this deal's
        // fields.
        mProductDeal = getIntent().getParcelableExtra("product_deal");
        initView();
        setupToolbar();
        initTable();
        // The first-time flag makes the loader feed the deal's existing selections into onOrder,
        // so mTransaction and the total start from them.
        new ProductsLoader(this, true).execute();
    }

    private void initView() {
        findViewById(R.id.filter_by_button).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
        mSearchField = findViewById(R.id.search_auto_complete_text_view);
        mSearchField.setAutoCompleteUpdateListener(this);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Product Reward");
        getSupportActionBar().setSubtitle("Total : 0");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_product_reward_picker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Returns the deal, whose selectedProducts was last rebuilt by
            // updateTotalPurchasedAmount.
            case R.id.menu_save:
                Intent i = new Intent();
                i.putExtra("product_deal", mProductDeal);
                setResult(RESULT_OK, i);
                finish();
                break;

            case R.id.menu_clear:

                new AlertDialog.Builder(this).setMessage("Are you sure you want to delete existing records")
                        .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Clearing drops the selections and the transaction map and goes
                                // back to page one before reloading, so no row is drawn from stale
                                // stored products; the current search value and column are kept.
                                mProductDeal.selectedProducts = new ArrayList<>();
                                mTransaction = new HashMap<>();
                                pageNumber = 1;
                                getSupportActionBar().setSubtitle("Total : 0");
                                new ProductsLoader(ProductRewardsPickerActivity.this).execute();
                            }
                        }).setNegativeButton("Cancel", null).create().show();


                break;

            case android.R.id.home:
                // Asks for confirmation only when some product has input; leaving this way
                // finishes without setting a result.
                if (mTransaction.size() > 0) {


                    new AlertDialog.Builder(this).setMessage("Are you sure you want to exit?")
                            .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            }).setNegativeButton("Cancel", null).create().show();
                } else
                    finish();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initTable() {
        mTable = new CustomTable(this);
        mTable.setupHeadersSingleRow(ProductRewardConstant.LEFT_HEADER, ProductRewardConstant.RIGHT_HEADER);
        mTable.setPaginationListener(this);
        ((FrameLayout) findViewById(R.id.table_container)).addView(mTable);
    }


    @Override
    public void onProductsLoaded(List<Product> products) {
        mTable.clearTableBody();
        // Row numbers continue across pages: on page 2 the first row is numbered 21.
        int num = (pageNumber - 1) * 20;
        for (Product product : products) {
            num++;

            // The stored product carries the quantities already entered, so it is drawn in place
            // of the loaded one.
            if (mTransaction.containsKey(product.productCode))
                setupTable(mTransaction.get(product.productCode), num);
            else
                setupTable(product, num);
        }


    }

    @Override
    public void onPageCountUpdate(int count) {
        // Example with 3 pages: page 1 shows only the right arrow, page 2 both, page 3 only the
        // left; a count of 0 or 1 hides both.
        if (count <= 1) {
            mTable.showPaginationArrows(false, false);
        } else {
            if (pageNumber <= 1 && count > 1) {
                mTable.showPaginationArrows(false, true);
            } else if (pageNumber > 1 && pageNumber < count) {
                mTable.showPaginationArrows(true, true);
            } else if (pageNumber == count && pageNumber > 1) {
                mTable.showPaginationArrows(true, false);
            }
        }
    }

    private void setupTable(Product product, int num) {

        ArrayList<TableCell> singleRowItem = new ArrayList<>();

        // Walks both header arrays as one column list: indices 0 and 1 come from LEFT_HEADER,
        // later ones from RIGHT_HEADER shifted back by LEFT_HEADER's length.
        for (int j = 0; j < ProductRewardConstant.LEFT_HEADER.length + ProductRewardConstant.RIGHT_HEADER.length; j++) {
            String header;
            if (j <= 1) {
                header = ProductRewardConstant.LEFT_HEADER[j];
            } else {
                header = ProductRewardConstant.RIGHT_HEADER[j - ProductRewardConstant.LEFT_HEADER.length];
            }
            DataCell cell = new DataCell(this, 0, 16);
            // Cell contents are chosen by header text, so these labels must match
            // ProductRewardConstant exactly; any other header gets the blank cell.
            switch (header) {

                case "PRODUCT\nNAME":
                    cell.setText(num + ")" + "\n" + product.productName + "\n" + product.productCode);

                    singleRowItem.add(cell);
                    break;


                case "UNIT":
                    // One stacked cell per unit of measure, in the same order as the ORDER column,
                    // so each unit lines up with its input.
                    CellGroup cellGroup = new CellGroup(this);
                    for (ProductUom uom : product.productUomList) {
                        DataCell innerCell = new DataCell(this, 0);
                        innerCell.setText(uom.unitOfMeasure);
                        cellGroup.addCell(innerCell);
                    }
                    singleRowItem.add(cellGroup);
                    break;

                case "ORDER":
                    CellGroup orderGroup = new CellGroup(this);
                    for (ProductUom uom : product.productUomList) {
                        DataCell innerCell = new DataCell(this, 1);
                        // The tag tells the shared click listener which unit of which product was
                        // tapped; the listener gets this activity as its OrderCallback.
                        innerCell.setTag(new Pair<>(uom, product));
                        innerCell.setOnClickListener(new OrderClickListener(this, mProductDeal));
                        // Shows a blank cell while the unit has no quantity.
                        innerCell.setText(uom.getInput());
                        orderGroup.addCell(innerCell);
                    }
                    singleRowItem.add(orderGroup);
                    break;

                default:
                    // Other columns get an empty cell
                    singleRowItem.add(cell);
                    break;
            }
        }
        mTable.addRow(singleRowItem, product);
    }

    @Override
    public void onOrder(Product product) {
        // A product with input is added or replaced; one without is dropped, so clearing all its
        // quantities removes it from the selection.
        if (product.hasInput()) {
            mTransaction.put(product.productCode, product);
            updateTotalPurchasedAmount();
        } else {
            mTransaction.remove(product.productCode);
            updateTotalPurchasedAmount();
        }
    }

    /**
     * Rebuilds selectedProducts from mTransaction in HashMap order and sums each product's
     * getCurrentRewardPurchased into the subtitle.
     */
    private void updateTotalPurchasedAmount() {

        List<Product> products = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;

        for (String code : mTransaction.keySet()) {
            total = total.add(mTransaction.get(code).getCurrentRewardPurchased());
            products.add(mTransaction.get(code));
        }
        mProductDeal.selectedProducts = products;

        // CEILING rounds upward at two places, so a total of 12.341 shows as "Total: 12.35".
        getSupportActionBar().setSubtitle(String.format("Total: %s", total.setScale(2, RoundingMode.CEILING)));
    }


    @Override
    public void onLeftArrowClicked() {
        // The arrows shown by onPageCountUpdate keep pageNumber within 1 and the page count.
        pageNumber--;
        new ProductsLoader(this).execute();
    }

    @Override
    public void onRightArrowClicked() {
        pageNumber++;
        new ProductsLoader(this).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_by_button:
                ProductRewardPickerFilterDialog dialog = new ProductRewardPickerFilterDialog();
                dialog.setFilterSearchCallback(this);
                dialog.show(getFragmentManager(), "lel");
                break;
            case R.id.search_button:

                // The typed text is captured before the field is cleared, and the page resets to
                // one so the new results start at the top.
                searchValue = mSearchField.getText().toString().trim();
                pageNumber = 1;
                mSearchField.setText("");
                new ProductsLoader(this).execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFilterSelected(String columnName) {
        // Only the hint and the suggestion column change here; results are not reloaded until
        // search is tapped.
        this.columnName = columnName;
        setSearchHint();
    }

    @Override
    public String getSearchBy() {
        return columnName;
    }

    /**
     * A column name not listed here leaves the previous hint unchanged.
     */
    void setSearchHint() {
        if (columnName.equalsIgnoreCase("keywords"))
            mSearchField.setHint("Search by Keyword");
        else if (columnName.equalsIgnoreCase("name"))
            mSearchField.setHint("Search by Name");
        else if (columnName.equalsIgnoreCase("short_name"))
            mSearchField.setHint("Search by Short name");
        else if (columnName.equalsIgnoreCase("barcode"))
            mSearchField.setHint("Search by Barcode");
        else if (columnName.equalsIgnoreCase("brand"))
            mSearchField.setHint("Search by Brand");
        else if (columnName.equalsIgnoreCase("description"))
            mSearchField.setHint("Search by Description");
        else if (columnName.equalsIgnoreCase("item_code"))
            mSearchField.setHint("Search by Code");
        else if (columnName.equalsIgnoreCase("principal"))
            mSearchField.setHint("Search by Principal");
    }

    @Override
    public void onItemClicked(String s) {

    }

    @Override
    public List<String> onRequestAutoCompleteData(String text) {

        try {
            // Waits for the fetcher's result; on interruption or failure the empty list below is
            // returned.
            return Arrays.asList(new SuggestionFetcher(this).execute(columnName, text).get());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }
}
