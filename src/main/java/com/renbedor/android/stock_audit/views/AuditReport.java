/*
 * Shows stock audit results as a paged table and leads on to the adjustment screen. An
 * AuditReportTable task loads a page and hands its rows to setupTableBody. That method builds one
 * row per product, with stacked cells for each unit of measure. The arrow callbacks move the
 * static currentPage and start a new task for that page. The options menu opens a popup with the
 * under, over and payable totals and a button that starts AdjustmentV2 for a result. A success
 * result from there is passed up and closes this screen.
 */
package com.renbedor.android.stock_audit.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.stock_audit.async_tasks.AuditReportTable;
import com.renbedor.android.stock_audit.objects.AuditReportTemp;
import com.renbedor.android.stock_audit.objects.AuditReportTempUom;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.SimplePopupMessage;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the table's pagination listener and the loader's row callback, so both arrow clicks
 * and loaded pages are routed back to this activity.
 */
public class AuditReport extends AppCompatActivity implements CustomTable.CustomTablePaginationListener, AuditReportTable.SetupTableBody {
    // Global variables
    public Context mContext;

    // Table variables
    private FrameLayout tableContainer;
    public CustomTable mCustomTable;

    /**
     * Static paging state outlives this activity. It is reset to page 1 in onBackPressed and
     * when result 2 closes this screen.
     * This class only reads totalPage.
     */
    public static int currentPage = 1, totalPage = 1;

    // Utils variables
    public SQLiteDatabase mDb;

    /**
     * Set in onCreate from the theme; ACCENT_COLOR later colors the product codes and the continue
     * button.
     */
    public static int PRIMARY_COLOR;
    public static int PRIMARY_LIGHT_COLOR;
    public static int ACCENT_COLOR;
    public static int ACCENT_LIGHT_COLOR;

    /**
     * Taken from the "variance_count" extra (0 when absent) and forwarded to AdjustmentV2.
     */
    public static int totalCountProductWithVariance;

    /**
     * Reset to zero by initVariables on each creation; popupDisplay formats whatever values these
     * hold when the menu is opened.
     */
    public static BigDecimal bdAmountToBePaid;
    public static BigDecimal bdUnderGrandTotal;
    public static BigDecimal bdOverGrandTotal;
    private StockAuditMain mStockAuditMain;

    /**
     * From the "pick_list_id" extra, null when absent, and forwarded unchanged to AdjustmentV2.
     */
    public static String pickListId;

    public Visit visitObjects;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it.
        initTheme();
        setContentView(R.layout.activity_audit_report);

        final Toolbar toolbar = findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mContext = this;
        mDb = RenbedorDatabase.getInstance(this).getWritableDatabase();

        // Overwritten from the intent on every creation, so static values from an earlier report
        // do not carry over.
        totalCountProductWithVariance = getIntent().getIntExtra("variance_count", 0);
        pickListId = getIntent().getStringExtra("pick_list_id");

        // Let's set the theme color
        Resources.Theme theme = getTheme();
        // The getColor indexes below follow this attribute array's order; 0 is used for any
        // attribute the theme lacks.
        TypedArray a = theme.obtainStyledAttributes(new TypedValue().data, new int[]{
                R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                R.attr.colorAccent,
                R.attr.colorAccentLight
        });

        PRIMARY_COLOR = a.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = a.getColor(1, 0);
        ACCENT_COLOR = a.getColor(2, 0);
        ACCENT_LIGHT_COLOR = a.getColor(3, 0);
        a.recycle();

        toolbar.setBackgroundColor(PRIMARY_COLOR);

        tableContainer = findViewById(R.id.table_container);

        initVariables();
        // initTable needs tableContainer, found just above, and mContext, set earlier in onCreate.
        initTable();
    }

    private void initVariables() {
        bdAmountToBePaid = new BigDecimal(0);
        bdUnderGrandTotal = new BigDecimal(0);
        bdOverGrandTotal = new BigDecimal(0);
    }

    private void initTable() {
        Map<String, String[]> mapLeftTableBody = new LinkedHashMap<>();
        Map<String, String[]> mapRightTableBody = new LinkedHashMap<>();

        mapLeftTableBody.put("", Constants.leftTableHeaders);
        mapRightTableBody.put("", Constants.rightTableHeaders);

        mCustomTable = new CustomTable(mContext);
        // Headers are set before any rows load; setupTableBody later reads this table's
        // second-level header texts to decide each row's cells.
        mCustomTable.setupHeadersSingleRow(Constants.leftTableHeaders, Constants.auditReportRightTableHeaders);

        mCustomTable.setPaginationListener(this);
        // Removes any earlier views so the container holds only this table.
        tableContainer.removeAllViews();
        tableContainer.addView(mCustomTable);

        // The first load passes true while page changes pass false; the loader delivers rows
        // through setupTableBody, which is registered before execute.
        AuditReportTable auditReportTable = new AuditReportTable(this,true);
        auditReportTable.setSetupTableBody(this);
        auditReportTable.execute();
    }

    public void showProductCount() {
        String msg = "Number of products with variance : " + totalCountProductWithVariance;
        // Zero replaces the count message: 0 gives "All Products are matched", 3 gives "Number of
        // products with variance : 3".
        if (totalCountProductWithVariance == 0) msg = "All Products are matched";
        new SimplePopupMessage(mContext, msg).showPopupMessage();
    }

    private void initTheme() {
        SharedPreferences sharedPref = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            // getString throws ClassCastException if "app_theme" holds a non-string value; the
            // catch falls back to the default theme.
            setTheme(AppThemeUtils.getThemeResId(sharedPref.getString("app_theme",
                    "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
    }

    @Override
    public void onLeftArrowClicked() {
        // No lower bound here; syncPaginationArrows hides the left arrow on page 1, which keeps
        // currentPage from dropping below 1.
        currentPage--;
        AuditReportTable auditReportTable = new AuditReportTable(this,false);
        auditReportTable.setSetupTableBody(this);
        auditReportTable.execute();
    }

    @Override
    public void onRightArrowClicked() {
        // Display data from right
        currentPage++;

        AuditReportTable auditReportTable = new AuditReportTable(this,false);
        auditReportTable.setSetupTableBody(this);
        auditReportTable.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // currentPage is static, so it is reset here so the report opens on page 1 next time.
        currentPage = 1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fdc_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The popup is anchored below the menu item's view; any other item returns false so
        // default handling runs.
        if (menuItem.getItemId() == R.id.fdc_menu){
            PopupWindow popupWindow = popupDisplay();
            popupWindow.showAsDropDown(findViewById(R.id.fdc_menu));
            return true;
        }
        return false;
    }

    /**
     * Builds a new popup on each call from the current static totals, so reopening it shows the
     * latest values.
     */
    public PopupWindow popupDisplay(){
        final PopupWindow popupWindow = new PopupWindow(AuditReport.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_stock_audit_report_menu, null);

        View btnContinue = view.findViewById(R.id.btnContinue);
        EditText txtViewUnderGrandTotal = view.findViewById(R.id.etUnderGrandTotal);
        EditText txtViewOverGrandTotal = view.findViewById(R.id.etOverGrandTotal);
        EditText txtViewAmountToBePaid = view.findViewById(R.id.etAmountToBePaid);

        // Two decimals always, grouping by thousands: 1234.5 becomes "1,234.50", and zero becomes
        // ".00" because the leading # digits are optional.
        DecimalFormat df = new DecimalFormat("#,###.00");

        txtViewUnderGrandTotal.setText(df.format(bdUnderGrandTotal));
        txtViewOverGrandTotal.setText(df.format(bdOverGrandTotal));
        txtViewAmountToBePaid.setText(df.format(bdAmountToBePaid));

        btnContinue.setBackgroundColor(ACCENT_COLOR);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AuditReport.this, AdjustmentV2.class);
                intent.putExtra("variance_count", totalCountProductWithVariance);
                intent.putExtra("pick_list_id", pickListId);
                // The result comes back to onActivityResult, which closes this screen on success.
                startActivityForResult(intent, Constants.REQUEST_CODE);
            }
        });

        // Focusable lets the popup take input focus, so its fields and button receive input.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);

        return popupWindow;
    }


    @Override
    public void setupTableBody(List<AuditReportTemp> auditReportTempArrayList) {
        // Earlier rows are cleared first so each callback shows exactly one page.
        mCustomTable.clearTableBody();

        String header;

        // Row numbering continues across pages of 20 rows
        int position = (currentPage - 1) * Constants.PAGINATION_LIMIT;

        int columnType;

        for (final AuditReportTemp finalProduct : auditReportTempArrayList) {
            header = null;

            // One cell is added per header, so the header list sets both the order and the kind of
            // cells in every row.
            final String[] rightTableHeaders = mCustomTable.getSecondLevelHeaderTexts();
            final ArrayList<TableCell> cells = new ArrayList<>(rightTableHeaders.length);

            position++;
            for (String secondRowHeader : rightTableHeaders) {
                header = secondRowHeader;
                final DataCell dataCell = new DataCell(mContext, 2);

                // Headers must match exactly, including embedded newlines and padding spaces; an
                // unmatched header gets -1 and the default case writes the header text itself into
                // the cell.
                switch (header) {
                    case "PRODUCT":
                        columnType = 3;
                        break;
                    case "    UNIT    ":
                        columnType = 1;
                        break;
                    case "SYSTEM\nINVENTORY":
                        columnType = 5;
                        break;
                    case "SYSTEM\nCOMBINED INVENTORY":
                        columnType = 0;
                        break;
                    case "ACTUAL\nINVENTORY":
                        columnType = 2;
                        break;
                    case "ACTUAL\nCOMBINED INVENTORY":
                        columnType = 4;
                        break;
                    case "              -/+              ":
                        columnType = 6;
                        break;
                    default:
                        columnType = -1;
                }

                switch (columnType) {
                    case 0:
                        // Each unit-of-measure entry adds one stacked cell, so the grouped columns
                        // of a row line up unit by unit; when StockAuditMain.isNormalCount is
                        // false the system figures are shown blank.
                        final CellGroup cgSystemCombinedInventory = new CellGroup(mContext);
                        for (final AuditReportTempUom auditReportTempUom : finalProduct.getAuditReportTempUom()) {
                            final DataCell systemCombinedInventory = new DataCell(mContext, 0, 17);
                            systemCombinedInventory.setText(StockAuditMain.isNormalCount ? String.valueOf(auditReportTempUom.getSystemInventoryCombined()) : "");
                            cgSystemCombinedInventory.addCell(systemCombinedInventory);
                        }

                        cells.add(cgSystemCombinedInventory);
                        break;
                    case 1:
                        final CellGroup cgUom = new CellGroup(mContext);
                        for (final AuditReportTempUom auditReportTempUom : finalProduct.getAuditReportTempUom()) {
                            final DataCell uomText = new DataCell(mContext, 0, 17);
                            uomText.setText(auditReportTempUom.getUom());
                            cgUom.addCell(uomText);
                        }

                        cells.add(cgUom);
                        break;

                    case 2:
                        final CellGroup cgValue = new CellGroup(mContext);
                        for (final AuditReportTempUom auditReportTempUom : finalProduct.getAuditReportTempUom()) {
                            final DataCell value = new DataCell(mContext, 1, 17);
                            value.setText(String.valueOf(auditReportTempUom.getActualInventory()));
                            cgValue.addCell(value);
                        }

                        cells.add(cgValue);
                        break;
                    case 3:      // Product information
                        // The mask drops the alpha byte, so 0xFF3F51B5 gives "#3F51B5" for use as
                        // an HTML font color.
                        final String hexColor = String.format(
                                "#%06X", (0xFFFFFF & ACCENT_COLOR));
                        final DataCell productInfo = new DataCell(mContext, 0, 16);
                        // On API 24 and above the two-argument fromHtml is used, because the
                        // single-argument form is deprecated there; legacy mode keeps the older
                        // rendering.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            productInfo.setText(Html.fromHtml(position + ")<br>" + finalProduct.getProductName()
                                    + "<br><font color='" + hexColor + "'>" + finalProduct.getProductItemCode()
                                    + "</font>", Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            productInfo.setText(Html.fromHtml(position + ")<br>" + finalProduct.getProductName()
                                    + "<br><font color='" + hexColor + "'>" + finalProduct.getProductItemCode()
                                    + "</font>"));
                        }
                        // Tapping the product cell opens a dialog fragment showing this product's
                        // unit entries.
                        productInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                               PopupOfReportProductInformation popupOfReportProductInformation =
                                       PopupOfReportProductInformation.make(AuditReport.this,finalProduct.getAuditReportTempUom(),finalProduct);
                               popupOfReportProductInformation.show(((AppCompatActivity) mContext).getSupportFragmentManager(),"lel");
                            }
                        });
                        cells.add(productInfo);
                        break;
                    case 4:
                        final CellGroup cgActualCombinedInventory = new CellGroup(mContext);
                        for (final AuditReportTempUom auditReportTempUom : finalProduct.getAuditReportTempUom()) {
                            final DataCell actualCombinedInventory = new DataCell(mContext, 0, 17);
                            actualCombinedInventory.setText(String.valueOf(auditReportTempUom.getActualInventoryCombined()));
                            cgActualCombinedInventory.addCell(actualCombinedInventory);
                        }
                        cells.add(cgActualCombinedInventory);
                        break;
                    case 5:
                        final CellGroup cgSystemInventory = new CellGroup(mContext);
                        for (final AuditReportTempUom auditReportTempUom : finalProduct.getAuditReportTempUom()) {
                            final DataCell cellSystemInventory = new DataCell(mContext, 0, 17);
                            // Same rule as the combined column: system figures are hidden unless
                            // StockAuditMain.isNormalCount is true.
                            cellSystemInventory.setText(StockAuditMain.isNormalCount ? String.valueOf(auditReportTempUom.getSystemInventory()) : "");
                            cgSystemInventory.addCell(cellSystemInventory);
                        }
                        cells.add(cgSystemInventory);
                        break;
                    case 6:
                        // Set if any unit's combined system and actual inventories compare
                        // unequal; a product with no unit entries shows "No variance".
                        boolean containsVariance = false;
                        for (final AuditReportTempUom auditReportTempUom : finalProduct.getAuditReportTempUom()) {
                            if (auditReportTempUom.getSystemInventoryCombined().compareTo(auditReportTempUom.getActualInventoryCombined()) != 0) {
                                containsVariance = true;
                            }
                        }

                        final DataCell variance = new DataCell(mContext, 0, 17);
                        variance.setText(containsVariance ? "With variance" : "No variance");
                        cells.add(variance);
                        break;
                    default:
                        // Only the default case uses the cell created at the top of the header
                        // loop.
                        final DataCell defaultDataCell = dataCell;
                        defaultDataCell.setText(header);
                        cells.add(defaultDataCell);
                        break;
                }
            }
            mCustomTable.addRow(cells, false);
        }
        // Run after every page load because currentPage and totalPage may have changed.
        syncPaginationArrows();
    }

    private void syncPaginationArrows() {
        // For totalPage 3: page 1 shows only right, page 2 both, page 3 only left. If currentPage
        // exceeds totalPage while totalPage is above 1, no branch matches and the arrows keep
        // their previous state.
        if (totalPage <= 1) {
            // Disable both arrows
            mCustomTable.showPaginationArrows(false, false);
        } else if (currentPage <= 1 && totalPage > 1) {
            // Only show the right arrow
            mCustomTable.showPaginationArrows(false, true);
        } else if (currentPage > 1 && currentPage < totalPage) {
            // Show both arrows
            mCustomTable.showPaginationArrows(true, true);
        } else if (currentPage == totalPage && currentPage > 1) {
            // Only show the left arrow
            mCustomTable.showPaginationArrows(true, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a success result for REQUEST_CODE is passed up and closes this screen; any other
        // result leaves the report open on its current page.
        if (requestCode == Constants.REQUEST_CODE) {
            if (resultCode == Constants.REQUEST_CODE_SUCCESS) {
                setResult(Constants.REQUEST_CODE_SUCCESS);
                currentPage = 1;
                finish();
            }
        }
    }
}
