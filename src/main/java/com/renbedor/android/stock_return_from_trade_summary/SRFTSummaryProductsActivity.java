/*
 * Shows the products of one stock return, from trade or van, as a paged table with a formatted
 * total amount. The screen setup reads the return key and view type from the launching intent,
 * fills the total field, builds the table and starts a loader. The loader reads pageNumber,
 * mViewType and mReturnUnique from this activity and writes totalPage. Its result comes back
 * through onLoadComplete, which redraws the rows and the arrow visibility. Arrow clicks step
 * pageNumber and start a fresh load.
 */
package com.renbedor.android.stock_return_from_trade_summary;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class SRFTSummaryProductsActivity extends AppCompatActivity implements SRFTSummaryProductLoader.OnLoadComplete,
        CustomTable.CustomTablePaginationListener {

    private final String TAG = getClass().getSimpleName();

    private CustomTable mTable;

    private int ACCENT_COLOR;

    /**
     * Return key and view type come from the intent extras "unique_key" and "type"; the loader
     * reads both directly.
     */
    protected String mReturnUnique;
    protected String mViewType;
    /**
     * One-based page index and page count; totalPage is written by the loader before each result
     * is delivered.
     */
    protected int pageNumber = 1;
    protected int totalPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        // A stored theme value that is not a String throws ClassCastException, so the default
        // theme is used instead.
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException cce) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_return_from_trade_summary_product);

        // initData must run before setupActionBar, which reads mViewType. initTable must run
        // before the load, because onLoadComplete writes into mTable.
        initData();

        initTable();

        setupActionBar();

        new SRFTSummaryProductLoader(this).execute();
    }

    private void initData() {
        TypedArray a = obtainStyledAttributes(
                new TypedValue().data,
                new int[]{
                        com.dantsu.escposprinter.R.attr.colorPrimary,
                        R.attr.colorPrimaryLight,
                        com.dantsu.escposprinter.R.attr.colorAccent,
                        R.attr.colorAccentLight
                });
        // Index 2 is the colorAccent attribute in the array above; 0 is used if the theme lacks
        // it.
        ACCENT_COLOR = a.getColor(2, 0);
        a.recycle();

        mReturnUnique = getIntent().getStringExtra("unique_key");
        mViewType = getIntent().getStringExtra("type");

        DbModelOfSummaryProduct dbModel = new DbModelOfSummaryProduct(this);
        // Unknown view types leave the total field empty.
        if (mViewType.equalsIgnoreCase("trade_key")) {
            ((TextInputEditText) findViewById(R.id.txt_total_amount))
                    .setText(StringUtils.moneyFormatter(dbModel.getTotalTrade(mReturnUnique)));
        } else if (mViewType.equalsIgnoreCase("van_key")) {
            ((TextInputEditText) findViewById(R.id.txt_total_amount))
                    .setText(StringUtils.moneyFormatter(dbModel.getTotalVan(mReturnUnique)));
        }
    }

    private void initTable() {
        mTable = new CustomTable(this);
        mTable.setupHeadersSingleRow(SRFTSummaryConstant.LEFT_HEADER_PRODUCTS, SRFTSummaryConstant.RIGHT_HEADER_PRODUCTS);
        mTable.setPaginationListener(this);
        ((FrameLayout) findViewById(R.id.table_container)).addView(mTable);
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (mViewType.equalsIgnoreCase("trade_key")) {
            getSupportActionBar().setTitle("Return From Trade Products");
        } else if (mViewType.equalsIgnoreCase("van_key")) {
            getSupportActionBar().setTitle("Change Products");
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every item returns false, including home after finishing.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    public void onLoadComplete(List<SRFTObjectOfProduct> orderOfProductList) {
        // Masking drops the alpha byte, so an accent of 0xFF2196F3 becomes "#2196F3" for the HTML
        // font tag.
        String hexColor = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
        // A null list leaves the previous rows and arrows untouched.
        if (orderOfProductList == null) return;
        mTable.clearTableBody();
        syncPaginationArrows();
        // Row numbers continue across pages: on page 3 the first row is numbered 41.
        int count = (pageNumber - 1) * 20;
        for (SRFTObjectOfProduct product : orderOfProductList) {
            count++;
            // Cells are chosen by matching the exact header text, including its padding spaces and
            // newlines. A header with no matching case gets an empty end-aligned cell.
            String[] headers = mTable.getSecondLevelHeaderTexts();
            ArrayList<TableCell> row = new ArrayList<>(headers.length);
            for (String header : headers) {
                // The default cell is end-aligned for numeric columns; the PRODUCT and UNIT cases
                // replace it.
                DataCell cell = new DataCell(this, Gravity.NO_GRAVITY, Gravity.END | Gravity.CENTER_VERTICAL);
                switch (header) {
                    case "\nPRODUCT\n":
                        cell = new DataCell(this, Gravity.NO_GRAVITY, Gravity.START | Gravity.CENTER_VERTICAL);
                        // From API 24 the mode argument is passed; older versions use the
                        // single-argument fromHtml.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cell.setText(
                                    Html.fromHtml(
                                            count + ")" + "<br>" + product.productName
                                                    + "<br>" + "<font color='" + hexColor + "'>" + product.code + "</font>",
                                            Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            cell.setText(
                                    Html.fromHtml(count + ")" + "<br>" + product.productName
                                            + "<br>" + "<font color='" + hexColor + "'>"
                                            + product.code + "</font>"));
                        }
                        break;
                    case "QUANTITY":
                        cell.setText(StringUtils.moneyFormatter(product.quantity));
                        break;
                    case "  UNIT  ":
                        // The unit column uses the two-argument constructor instead of the
                        // end-aligned default.
                        cell = new DataCell(this, Gravity.NO_GRAVITY);
                        cell.setText(product.unit);
                        break;
                    case "PRICE WITH TAX":
                        cell.setText(StringUtils.moneyFormatter(product.priceWithTax));
                        break;
                    case "    TOTAL    ":
                        cell.setText(StringUtils.moneyFormatter(product.total));
                        break;
                }
                row.add(cell);
            }
            // Each row is added with its product object alongside the cells.
            mTable.addRow(row, product);
        }
    }

    //Pagination
    @Override
    public void onLeftArrowClicked() {
        // No bounds check here; syncPaginationArrows hides the left arrow on page 1, so it cannot
        // normally go below 1.
        pageNumber--;
        new SRFTSummaryProductLoader(this).execute();
    }

    @Override
    public void onRightArrowClicked() {
        // The right arrow is hidden on the last page by syncPaginationArrows, which bounds this
        // increment.
        pageNumber++;
        new SRFTSummaryProductLoader(this).execute();
    }

    /**
     * Shows the left arrow when a previous page exists and the right arrow when a next one exists.
     * With totalPage 3, page 1 gives (false, true), page 2 gives (true, true) and page 3 gives
     * (true, false). If pageNumber exceeds totalPage, no branch matches and the arrows keep their
     * prior state.
     */
    private void syncPaginationArrows() {
        if (totalPage <= 1) {
            mTable.showPaginationArrows(false, false);
        } else if (pageNumber <= 1 && totalPage > 1) {
            mTable.showPaginationArrows(false, true);
        } else if (pageNumber > 1 && pageNumber < totalPage) {
            mTable.showPaginationArrows(true, true);
        } else if (pageNumber == totalPage && pageNumber > 1) {
            mTable.showPaginationArrows(true, false);
        }
    }

}
