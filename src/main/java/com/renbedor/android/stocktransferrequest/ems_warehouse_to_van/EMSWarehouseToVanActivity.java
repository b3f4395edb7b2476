/*
 * Shows the products of one stock transfer request in a paginated table and lets the user approve
 * or disapprove the request. onCreate loads the request named by the "request_id" Intent extra,
 * marks it read, builds the table and starts EMSToVanRequestLoader. The loader reads mPageNumber
 * and the two search fields, writes mTotalPage, and hands the page back to onLoadCompleted, which
 * rebuilds the rows. The pagination arrows change mPageNumber and start a new loader. Actual
 * quantities the user edits collect in actualQuantities, which the approve and disapprove items
 * pass to EMSWarehouseToVanLoaderUpload.
 */
package com.renbedor.android.stocktransferrequest.ems_warehouse_to_van;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.stocktransferrequest.STRConstants;
import com.renbedor.android.stocktransfersummary.STSDbModelOfRequest;
import com.renbedor.android.stocktransfersummary.STSRequest;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ActualQuantityOnClickListener;
import com.renbedor.android.stocktransfersummary.stsviewrequest.RequestProduct;
import com.renbedor.android.stocktransfersummary.stsviewrequest.RequestUom;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestInventoryChangeListener;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestProductDetails;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EMSWarehouseToVanActivity extends AppCompatActivity implements EMSToVanRequestLoader.OnLoadComplete, CustomTable.CustomTablePaginationListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Set once in onCreate; the loader reads its requestId, and its status and flags decide which
     * menu items show and how quantity cells behave.
     */
    protected STSRequest mRequest;

    //pagination
    protected int mPageNumber = 1;
    /**
     * Page numbers start at 1 and pages hold 20 rows. The loader reads mPageNumber to find the
     * first row (page 3 starts at index 40) and overwrites mTotalPage from the matching row count,
     * e.g. 45 rows give 2 full pages plus 1 = 3.
     */
    protected int mTotalPage = 1;

    //search by
    protected String mSearchBySelectedColumn = "name";
    /**
     * Passed unchanged, with mSearchBySelectedColumn, to both the loader's count query and its
     * page query, so both filter the same rows.
     */
    protected String mProductDetailToBeSearch = "";

    //header of the table
    private String[] mLeftTableHeaders = {"PRODUCT\nNAME", "   UNIT   "};
    /**
     * These strings are also the case labels in addTableToLayout. Renaming one without its case
     * sends that column to the default branch. The left array must keep exactly two entries,
     * because the column loop maps indexes 0 and 1 to it.
     */
    private String[] mRightTableHeaders = {"INVENTORY", "REQUEST/RETURN\nQUANTITY", "ACTUAL\nQUANTITY"};

    /**
     * The shared writable database; updateReadStatus and initSetting both need it, so it is opened
     * before they run.
     */
    private SQLiteDatabase mDb;

    /**
     * Filled by initSetting from the general settings, false when unset; it decides whether
     * actual-quantity cells get an edit listener.
     */
    private Boolean stsEditableActualQuantity = false;
    /**
     * Holds only the quantities the user edited, keyed by item code followed by unit of measure
     * (code "A1" with unit "BOX" gives "A1BOX"). A later edit of the same pair replaces the
     * earlier value.
     */
    private final HashMap<String, BigDecimal> actualQuantities = new HashMap<>();
    //<editor-fold desc="Theme colors">

    //Theme colors
    int PRIMARY_COLOR, PRIMARY_LIGHT_COLOR, ACCENT_COLOR, ACCENT_LIGHT_COLOR;
    //</editor-fold>

    private CustomTable mCustomTable;

    /**
     * Stays empty when the preference is missing; it is passed to isMyWarehouse when the
     * actual-quantity listeners are built.
     */
    private String userWarehouseCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // read the user's warehouse code
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        userWarehouseCode = sharedPreferences.getString("warehouse_code", "");
        //check if user still using old theme
        try {
            int themeId = AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default"));
            // The theme is applied before setContentView so the inflated layout picks it up.
            setTheme(themeId);
        } catch (ClassCastException e) { //if current selected theme is older than theme id then explicitly set it to default
            // SharedPreferences.getString throws ClassCastException when "app_theme" holds a
            // non-String value; that case falls back to the default theme.
            setTheme(AppThemeUtils.getThemeResId("default"));
        }


        setContentView(R.layout.activity_ems_warehouse_to_van);

        // Retrieve request object
        STSDbModelOfRequest STSDbModelOfRequest = new STSDbModelOfRequest(this);
        // Must run before updateReadStatus, initViews and onCreateOptionsMenu, all of which read
        // mRequest.
        mRequest = STSDbModelOfRequest.getRequestByRequestId(getIntent().getStringExtra("request_id"));

        //prepare database object
        mDb = RenbedorDatabase.getInstance(this).getWritableDatabase();

        // Order matters: initViews creates mCustomTable and initThemeColors sets ACCENT_COLOR
        // before the loader's callback builds rows, and mDb is opened before updateReadStatus and
        // initSetting use it.
        initToolbar();
        updateReadStatus();
        initViews();
        initThemeColors();
        initSetting();

        //load requests
        new EMSToVanRequestLoader(this).execute();

    }

    private void initSetting() {
        stsEditableActualQuantity = GeneralSettingsTable.getSettings(mDb, "sts_editable_actual_quantity", false);

    }

    //<editor-fold desc="Initialization Functions">
    private void initToolbar() {
        Toolbar mainToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mainToolbar);
        // setSupportActionBar on the line above is what makes getSupportActionBar return this
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("EMS Warehouse To Van");
    }

    @Override
    public void onBackPressed() {
        // The result is set before the activity finishes, so the caller receives RESULT_OK.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        finish();
    }

    private void updateReadStatus() {
        //update read status in database
        ContentValues values = new ContentValues();
        values.put("read_status", 1);
        // Sets read_status to 1 on every str_requests row with this request_id, on the main
        // thread.
        mDb.update("str_requests", values, "request_id=?", new String[]{mRequest.requestId});
    }

    private void initViews() {

        //table layout
        FrameLayout table_container = findViewById(R.id.table_container);
        mCustomTable = new CustomTable(this);

        mCustomTable.setupHeadersSingleRow(mLeftTableHeaders, mRightTableHeaders);
        // Makes this activity receive the table's arrow clicks, which drive the page changes.
        mCustomTable.setPaginationListener(this);
        table_container.addView(mCustomTable);

    }
    //</editor-fold>

    //<editor-fold desc="Override Function">

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.view_request_menu, menu);
        // Statuses 1 and 2 are the values the approve and disapprove items send. Once either is
        // set, or the request is transferred, all three action items are hidden.
        if (mRequest.requestStatus == 2 || mRequest.requestStatus == 1 || mRequest.isRequestTransferred) {
            //request already decided or transferred, so hide approve, disapprove & cancel
            menu.findItem(R.id.view_request_approved_menu).setVisible(false);
            menu.findItem(R.id.view_request_disapprove_menu).setVisible(false);
            menu.findItem(R.id.view_request_cancel_menu).setVisible(false);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.view_request_approved_menu:
                // Sends status 1 together with the edited quantities; only units the user changed
                // are in the map.
                new EMSWarehouseToVanLoaderUpload(this, 1, mRequest.requestId, actualQuantities).execute();
                break;
            case R.id.view_request_cancel_menu:
                // Cancel only closes with RESULT_OK; nothing is uploaded.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.view_request_disapprove_menu:
                // Same upload as approve, with status 2.
                new EMSWarehouseToVanLoaderUpload(this, 2, mRequest.requestId, actualQuantities).execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initThemeColors() {
        TypedArray a;
        int[] attrs;

        TypedValue typedValue = new TypedValue();
        attrs = new int[]{com.dantsu.escposprinter.R.attr.colorPrimary, R.attr.colorPrimaryLight, com.dantsu.escposprinter.R.attr.colorAccent, R.attr.colorAccentLight};
        a = obtainStyledAttributes(typedValue.data, attrs);

        // Indexes follow the order of attrs; a missing attribute yields 0.
        PRIMARY_COLOR = a.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = a.getColor(1, 0);
        ACCENT_COLOR = a.getColor(2, 0);
        ACCENT_LIGHT_COLOR = a.getColor(3, 0);

        // The TypedArray is recycled once the four colors are copied into fields.
        a.recycle();
    }

    @Override
    public void onLoadCompleted(List<RequestProduct> list) {
        // The body is cleared first, so a new page replaces the rows instead of adding to them.
        mCustomTable.clearTableBody();
        //add all data from the list
        addTableToLayout(list);
    }

    private void addTableToLayout(final List<RequestProduct> list) {
        try {
            // Starts at the page's first index and is incremented before use, so numbering runs on
            // across pages: the first row of page 2 shows "21)".
            int i = (mPageNumber - 1) * 20;
            for (final RequestProduct productClone : list) {

                ArrayList<TableCell> rowList = new ArrayList<>();
                i++;
                // Walks all five headers; indexes 2 to 4 map to the right array, shifted by 2.
                for (int a = 0; a < (mLeftTableHeaders.length + mRightTableHeaders.length); a++) {
                    String header;
                    if (a == 0 || a == 1) {
                        header = mLeftTableHeaders[a];
                    } else {
                        header = mRightTableHeaders[a - 2];
                    }

                    // A fresh group per column; only the per-unit columns add it to the row,
                    // stacking one cell per unit of measure.
                    CellGroup cellGroup = new CellGroup(this);
                    DataCell dataCell;
                    switch (header) {

                        case "PRODUCT\nNAME":
                            dataCell = new DataCell(this, 0, Gravity.START | Gravity.CENTER_VERTICAL);

                            //parse color
                            String accentColorHex = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
                            // From Android N the flag-taking fromHtml is used; older versions use
                            // the one-argument form.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                dataCell.setText(Html.fromHtml(i + ")<br>" + productClone.getProductName() + "<br>" + "<font color='" + accentColorHex + "'>" + productClone.getProductCode() + "</font>", Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                dataCell.setText(Html.fromHtml(i + ")<br>" + productClone.getProductName() + "<br>" + "<font color='" + accentColorHex + "'>" + productClone.getProductCode() + "</font>"));
                            }


                            // show the product details dialog
                            dataCell.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ViewRequestProductDetails.newInstance(productClone).show(getSupportFragmentManager(), ViewRequestProductDetails.TAG);
                                }
                            });

                            dataCell.setTag(productClone);
                            rowList.add(dataCell);
                            break;
                        case "   UNIT   ":
                            // One cell per unit of measure, so the rows line up with the per-unit
                            // quantity columns.
                            for (RequestUom requestUom : productClone.getUoms()) {
                                dataCell = new DataCell(this, 0, Gravity.CENTER);
                                dataCell.setText(requestUom.getUnitOfMeasure());
                                cellGroup.addCell(dataCell);
                            }
                            rowList.add(cellGroup);
                            break;
                        case "INVENTORY":
                            // Only products with more than one unit get a clickable cell with
                            // ViewRequestInventoryChangeListener; single-unit products get mode 0.
                            if (productClone.getUoms().size() > 1) {
                                dataCell = new DataCell(this, 2);
                                dataCell.setOnClickListener(new ViewRequestInventoryChangeListener());
                            } else {
                                dataCell = new DataCell(this, 0);
                            }

                            dataCell.setTag(productClone);
                            // Shows the formatted second value of the inventory pair at the
                            // product's current tag, then that pair's first value on a new line.
                            dataCell.setText(STRConstants.TWO_DECIMAL_AND_NO_COMMA_FORMATTER.format(productClone.getInventories().get(productClone.getCurrentShowingInventoryTag()).second) + "\n" + productClone.getInventories().get(productClone.getCurrentShowingInventoryTag()).first);
                            rowList.add(dataCell);
                            break;
                        case "REQUEST/RETURN\nQUANTITY":
                            for (RequestUom requestUom : productClone.getUoms()) {
                                // Mode 2 is used when the request is not the user's own, mode 0
                                // when it is.
                                if (!mRequest.isMyRequest) {
                                    dataCell = new DataCell(this, 2, Gravity.END | Gravity.CENTER_VERTICAL);
                                } else {
                                    dataCell = new DataCell(this, 0, Gravity.END | Gravity.CENTER_VERTICAL);
                                }
                                // Zero or negative quantities show as blank.
                                dataCell.setText(requestUom.getRequestedQuantity().compareTo(BigDecimal.ZERO) <= 0 ? "" : STRConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(requestUom.getRequestedQuantity()));

                                dataCell.setTag(new Pair<RequestProduct, RequestUom>(productClone, requestUom));
                                requestUom.setSuppliedQuantityCell(dataCell);

                                cellGroup.addCell(dataCell);
                            }
                            rowList.add(cellGroup);
                            break;
                        case "ACTUAL\nQUANTITY":
                            for (RequestUom requestUom : productClone.getUoms()) {
                                // The cell uses mode 1 only when the setting is on and the request
                                // is neither status 1 or 2 nor transferred; otherwise it uses mode
                                // 0.
                                boolean disabledActualQuantity = stsEditableActualQuantity;
                                if (mRequest.requestStatus == 2 || mRequest.requestStatus == 1 || mRequest.isRequestTransferred) {
                                    disabledActualQuantity = false;
                                }

                                dataCell = new DataCell(this, disabledActualQuantity ? 1 : 0, Gravity.END | Gravity.CENTER_VERTICAL);
                                dataCell.setText(requestUom.getSuppliedQuantity().compareTo(BigDecimal.ZERO) <= 0 ? "" : STRConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(requestUom.getSuppliedQuantity()));

                                dataCell.setTag(new Pair<RequestProduct, RequestUom>(productClone, requestUom));
                                // This column is built after the request column, so this call
                                // leaves the actual-quantity cell as the one stored on requestUom.
                                requestUom.setSuppliedQuantityCell(dataCell);

                                // Attaching the listener depends only on the setting and the
                                // transfer flag, not on requestStatus.
                                if (stsEditableActualQuantity && !mRequest.isRequestTransferred) {
                                    dataCell.setOnClickListener(new ActualQuantityOnClickListener((v, newActualQuantity) -> {
                                        // The key must match what the upload expects: item code
                                        // followed by unit of measure.
                                        String identifier = v.second.getItemCode() + v.second.getUnitOfMeasure();
                                        actualQuantities.put(identifier, newActualQuantity);
                                    }, mRequest.isMyWarehouse(userWarehouseCode)));
                                }

                                cellGroup.addCell(dataCell);
                            }
                            rowList.add(cellGroup);
                            break;
                        default:
                            // Any header without its own case gets an empty mode-2 cell.
                            dataCell = new DataCell(this, 2, Gravity.START | Gravity.CENTER_VERTICAL);
                            rowList.add(dataCell);
                    }
                }

                //add row to table
                mCustomTable.addRow(rowList, productClone);
            }
        } catch (Exception e) {
            // An exception stops the loop; rows added before it stay in the table and later
            // products are skipped.
            e.printStackTrace();
        }

    }

    /**
     * on left arrow clicked, will load data of previous page
     */
    @Override
    public void onLeftArrowClicked() {
        //load previous data
        mPageNumber--;
        // The page number has to change before execute, because the loader reads mPageNumber on
        // its background thread.
        new EMSToVanRequestLoader(this).execute();
    }

    /**
     * on right arrow clicked, will load data of next page
     */
    @Override
    public void onRightArrowClicked() {
        //load next data
        mPageNumber++;
        // Same as the left arrow, moving one page forward.
        new EMSToVanRequestLoader(this).execute();
    }
    //</editor-fold>
}
