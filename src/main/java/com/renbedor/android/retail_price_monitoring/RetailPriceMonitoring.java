/*
 * Shows a paged table of products with suggested and actual retail prices per unit of measure, in
 * one of three modes: own products, competitor products or the competitor SKU masterfile. reload
 * gathers the current search, filter, page, sort and visit state into a
 * RetailPriceMonitoringDataLoader, whose result comes back through onProductsLoaded and is drawn
 * row by row. Tapping an actual-price cell goes through the table input listener, which calls
 * onInput to redraw that cell and save the value as a temp item. The filter dialog, function menu
 * and assistant sheet call back to change state and reload.
 */
package com.renbedor.android.retail_price_monitoring;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.baof.BookingCustomDataCell;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.renbedor_assistant.view.RenbedorAssistantBottomSheet;
import com.renbedor.android.general_settings.GeneralSettingsRepo;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.top_up.TopUpMain;
import com.renbedor.android.top_up.TopUpProductLabelClickListener;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.RotationPersistentDialogOfNotification;
import com.renbedor.android.util.ViewActionUtils;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the listener for every helper it creates, so the pagination arrows, search box, data
 * loader, price input, filter dialog, mode menu and assistant button all call back into this one
 * instance, which holds the shared filter and page state.
 */
public class RetailPriceMonitoring extends RenbedorFunction implements
        View.OnClickListener, CustomTable.CustomTablePaginationListener,
        TextView.OnEditorActionListener, RenbedorDropdownEditText.AutoCompleteUpdateListener, RetailPriceMonitoringDataLoader.RetailPriceMonitoringLoaderCompleteListener,
        RetailPriceMonitoringTableInputListener.InputListener,
        RetailPriceMonitoringFilterDialog.RetailPriceMonitoringFilterListener,
        RetailPriceMonitoringFunctionMenu.ModeSelectionListener, RenbedorAssistantClickListener {
    private static final String TAG = "Retail Price Monitor";

    /**
     * Replaced by a new instance each time initTable runs, for example on a mode change, so rows
     * and header views taken from an older table do not carry over.
     */
    private CustomTable mCustomTable;

    private ImageButton mFilterButton;
    private ImageButton mSearchButton;

    protected RenbedorDropdownEditText mSearchTextView;

    private String[] leftTableHeaders;
    private String[] rightTableHeaders;

    /**
     * Created in initViews; it feeds the loader and autocomplete queries and stores actual-price
     * inputs as temp items, which stay until clearTempItems runs.
     */
    RetailPriceMonitoringDbUtil mDbUtil;

    /**
     * Shown by reload and hidden when results arrive or the fragment pauses.
     */
    ProgressDialog progressDialog;

    /**
     * Product filter index passed to the loader; the auto filter can set it to 5 or 6, and the
     * assistant sets it to 7 together with productCodeList.
     */
    protected int selectedProductFilterIndex = 0;
    /**
     * Picks the search column from the current mode's searchable column list and the text of the
     * "Search by" hint.
     */
    protected int selectedSearchFilterIndex = 0;
    /**
     * Search text handed to the loader; an empty string means no search.
     */
    protected String searchDetail = "";
    /**
     * Holds -1 until the filter dialog reports a choice.
     */
    private int selectedProductFilterDetailIndex = -1;
    private String productFilterDetail = "";
    protected String selectedTernaryFilter = "";
    protected String  selectedSecondaryFilter = "";

    /**
     * Set when a load returns null and cleared by reset.
     */
    boolean nonePreviouslyFound = false;
    /**
     * Keeps a second "No products found." dialog from opening while one is already up.
     */
    boolean noProductDialogShowing = false;

    /**
     * One-based page index sent to the loader; row labels assume 20 rows per page.
     */
    private int pageNumber = 1;

    /**
     * Taken from the second argument of onProductsLoaded and read only by the arrow logic.
     */
    private int totalPage = 0;

    private Context mContext;

    private View mView;
    Visit mVisit;
    /**
     * True only when the arguments carry a visit, and every read of mVisit below is guarded by it.
     */
    boolean ifVisited;

    protected boolean allOrdersProtected = false;

    /**
     * Static theme colours filled in by onCreateView, so every instance shares the values set by
     * the latest view creation.
     */
    public static int PRIMARY_COLOR;
    public static int PRIMARY_LIGHT_COLOR;
    public static int ACCENT_COLOR;
    public static int ACCENT_LIGHT_COLOR;

    /**
     * Stays true until the first reload applies initAutoFilter.
     */
    private boolean autoFilter = true;

    TopUpProductLabelClickListener mTopUpProductLabelClickListener;

    RotationPersistentDialogOfNotification persistentDialog = null;

    private int displayMode = 0; // 0 - Own Products, 1 - Competitor's products, 2 - Competitor SKU masterfile

    /**
     * Created once and shared by every actual-price cell; it gets the visit flag at creation.
     */
    RetailPriceMonitoringTableInputListener mTableInputListener;

    /**
     * Saves search, filter, paging and the loaded rows so that a restored screen can redraw
     * without querying. selectedProductFilterDetailIndex, productFilterDetail, productCodeList,
     * ascUom, clearAll and autoFilter are not written, so after recreation they start from their
     * initial values.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("displayMode", displayMode);
        savedInstanceState.putString("searchDetail", searchDetail);
        savedInstanceState.putInt("selectedSearchFilterIndex", selectedSearchFilterIndex);
        savedInstanceState.putInt("selectedProductFilterIndex", selectedProductFilterIndex);
        savedInstanceState.putString("selectedTernaryFilter", selectedTernaryFilter);
        savedInstanceState.putString("selectedSecondaryFilter", selectedSecondaryFilter);
        savedInstanceState.putInt("selectedMonthOption", selectedMonthOption);
        savedInstanceState.putInt("selectedWarehouse", selectedWarehouse);
        savedInstanceState.putBoolean("nonePreviouslyFound", nonePreviouslyFound);
        savedInstanceState.putInt("pageNumber", pageNumber);
        savedInstanceState.putInt("totalPage", totalPage);
        // The cast needs the loaded list to be an ArrayList, and putParcelableArrayList needs its
        // models to be Parcelable.
        savedInstanceState.putParcelableArrayList("productModels", (ArrayList) productModels);
    }

    /**
     * Rows of the current page; null after a load that found nothing.
     */
    List<RetailPriceMonitoringProductModel> productModels;


    /**
     * Restores the fields written by onSaveInstanceState and does nothing on a fresh start. It
     * must run after initViews, because it sets the hint on mSearchTextView, and before initTable,
     * which reads displayMode and draws the restored rows.
     */
    public void initSavedInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            displayMode = savedInstanceState.getInt("displayMode");
            // Chooses the left headers by comparing the mode's MODE_LIST name with "Own Products";
            // initTable recomputes them right after.
            leftTableHeaders = RetailPriceMonitoringConstants.MODE_LIST[displayMode].equals("Own Products") ? RetailPriceMonitoringConstants.LEFT_TABLE_HEADERS
                    : RetailPriceMonitoringConstants.LEFT_TABLE_HEADERS_FOR_COMPETITOR;

            searchDetail = savedInstanceState.getString("searchDetail");
            selectedSearchFilterIndex = savedInstanceState.getInt("selectedSearchFilterIndex");
            selectedProductFilterIndex = savedInstanceState.getInt("selectedProductFilterIndex");
            selectedTernaryFilter = savedInstanceState.getString("selectedTernaryFilter");
            selectedSecondaryFilter = savedInstanceState.getString("selectedSecondaryFilter");
            selectedMonthOption = savedInstanceState.getInt("selectedMonthOption");
            selectedWarehouse = savedInstanceState.getInt("selectedWarehouse");
            nonePreviouslyFound = savedInstanceState.getBoolean("nonePreviouslyFound");
            pageNumber = savedInstanceState.getInt("pageNumber");
            totalPage = savedInstanceState.getInt("totalPage");
            productModels = savedInstanceState.getParcelableArrayList("productModels");
            // For any mode other than 0 the hint takes the SEARCH_FILTER_LIST entry one past the
            // index, so index 0 in competitor mode shows entry 1.
            mSearchTextView.setHint("Search by " + (displayMode == 0
                    ? RetailPriceMonitoringConstants.SEARCH_FILTER_LIST[selectedSearchFilterIndex]
                    : RetailPriceMonitoringConstants.SEARCH_FILTER_LIST[selectedSearchFilterIndex + 1]));
        }
    }

    /**
     * The order of the init calls matters: initViews creates mContext, mDbUtil and the views that
     * later steps use; initVisitInfo sets ifVisited before the input listener is built;
     * displayMode is restored before initTable builds the headers; and only a fresh start queries,
     * because a restore redraws the saved rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        mView = inflater.inflate(R.layout.fragment_retail_price_monitoring, container, false);

        // Reads four theme attributes in the order listed, and getColor falls back to 0 for any
        // that does not resolve; the array is recycled once all four are read.
        TypedArray ta = getContext().obtainStyledAttributes(new TypedValue().data, new int[]{
                R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                R.attr.colorAccent,
                R.attr.colorAccentLight
        });
        PRIMARY_COLOR = ta.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = ta.getColor(1, 0);
        ACCENT_COLOR = ta.getColor(2, 0);
        ACCENT_LIGHT_COLOR = ta.getColor(3, 0);

        ta.recycle();

        initViews();
        initVisitInfo();
        initClickListeners();
        initSavedInstanceState(savedInstanceState);
        initTable();
        checkIfWithPreviousTransaction(savedInstanceState);
        return mView;
    }

    /**
     * Runs only on a fresh start. It loads the first page, then asks whether to discard temp
     * inputs left from an earlier session; Yes clears them and loads again so the kept prices
     * leave the table, while No keeps them.
     */
    private void checkIfWithPreviousTransaction(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            reload();
            if(mDbUtil.withPreviousInputsLeft()) {
                persistentDialog = new RotationPersistentDialogOfNotification();
                persistentDialog.setTitle(getResources().getString(R.string.renbedor_message));
                persistentDialog.setMessage(getResources().getString(R.string.you_have_left_order_inputs_would_you_like_to_reset_all_data_before_continuing));
                persistentDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDbUtil.clearTempItems();
                        reload();
                    }
                });
                persistentDialog.setNegativeButton("No", null);
                // Not cancelable, so the user has to pick Yes or No.
                persistentDialog.setCancelable(false);
                persistentDialog.show(getFragmentManager(), "persistentDialog");
            } else {
                reload();
            }
        }
    }



    /**
     * Must follow initVisitInfo, because the listener is built with ifVisited.
     */
    private void initClickListeners() {
        mTableInputListener = new RetailPriceMonitoringTableInputListener(this, ifVisited, getContext());
    }

    private void initVisitInfo() {
        // getArguments must not be null; a missing "visit_info" parcelable means the screen runs
        // outside a visit.
        mVisit = getArguments().getParcelable("visit_info");
        if(mVisit != null)
            ifVisited = true;
        else
            ifVisited = false;
    }

    /**
     * Rebuilds the table for the current displayMode: it picks header sets, swaps in a new
     * CustomTable and redraws any rows already held. Mode 1 is promoted to 2 here when the
     * competitor SKU masterfile setting is on, so the right headers follow the masterfile layout.
     */
    private void initTable() {
        // The left headers are chosen before the promotion; modes 1 and 2 share the competitor
        // left headers.
        leftTableHeaders = displayMode == 0 ? RetailPriceMonitoringConstants.LEFT_TABLE_HEADERS
                : RetailPriceMonitoringConstants.LEFT_TABLE_HEADERS_FOR_COMPETITOR;

        boolean checkSettings = GeneralSettingsTable.getSettings(mContext, "competitor_sku_masterfile_settings", false);

        if(displayMode == 1 && checkSettings) {
            displayMode = 2;
        }

        rightTableHeaders = displayMode == 0 ? RetailPriceMonitoringConstants.RIGHT_TABLE_HEADERS
                : displayMode == 2 ? RetailPriceMonitoringConstants.RIGHT_TABLE_HEADERS_FOR_COMPETITOR_SKU_MASTERFILE
                : RetailPriceMonitoringConstants.RIGHT_TABLE_HEADERS_FOR_COMPETITOR;

        // Removes the previous table so the container holds only the new one.
        tableContainer.removeAllViews();

        mCustomTable = new CustomTable(getActivity());

        mCustomTable.setupHeadersSingleRow(leftTableHeaders, rightTableHeaders);

        mCustomTable.setPaginationListener(this);

        tableContainer.addView(mCustomTable);

        // A click on the unit header flips the unit sort and reloads, but only in own-products
        // mode; the other modes ignore it.
        mCustomTable.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(displayMode == 0) {
                    ascUom = !ascUom;
                    reload();
                }
            }
        }, "     UNIT     "
                , 31416);

        // The key is the first left header of the other mode. When the current first header has no
        // view in the table, that header is looked up instead and relabelled with the current
        // mode's text.
        String key = RetailPriceMonitoringConstants.MODE_LIST[displayMode].equals("Own Products") ? RetailPriceMonitoringConstants.LEFT_TABLE_HEADERS_FOR_COMPETITOR[0]
                : RetailPriceMonitoringConstants.LEFT_TABLE_HEADERS[0];
        if (mCustomTable.getHeaderTextView(leftTableHeaders[0]) == null) {

            mCustomTable.getHeaderTextView(key).setText(leftTableHeaders[0]);
        } else {
            mCustomTable.getHeaderTextView(leftTableHeaders[0]).setText(leftTableHeaders[0]);
        }

        // On restore, the saved rows and page total go straight through onProductsLoaded without a
        // query.
        if(productModels != null) {
            onProductsLoaded(productModels, totalPage);
        }

    }

    boolean ascUom = false;

    /**
     * Creates the progress dialog, database helper and view references, and makes this fragment
     * the click, editor and autocomplete listener for the filter button, search button and search
     * box.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading.. Please wait..");

        mContext = getContext();

        mDbUtil = new RetailPriceMonitoringDbUtil(mContext);

        mDbUtil.clearAutoInput();

        mFilterButton = ((ImageButton) mView.findViewById(R.id.filter_by_button));
        mFilterButton.setOnClickListener(this);

        mSearchButton = ((ImageButton) mView.findViewById(R.id.search_button));
        mSearchButton.setOnClickListener(this);

        mSearchTextView = ((RenbedorDropdownEditText) mView.findViewById(R.id.search_auto_complete_text_view));
        mSearchTextView.setOnEditorActionListener(this);
        mSearchTextView.setAutoCompleteUpdateListener(this);
        mSearchTextView.setThreshold(2);

        tableContainer = mView.findViewById(R.id.retail_price_monitoring_table_container);
    }


    private FrameLayout tableContainer;


    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    /**
     * Disables the anchor for one second so a double tap cannot open two popups; the menu reports
     * back through this fragment's onModeSelected and onClearConfirmed.
     */
    @Override
    public void showFunctionMenu(View view) {
        disableViewTemporarily(view, 1);
        new RetailPriceMonitoringFunctionMenu(getActivity(), getContext(), displayMode, this, ifVisited, mDbUtil, mVisit).showPopup(view);
    }

    /**
     * Re-enables the view after delayInSeconds times 1000 ms, posted on the view itself; for
     * example, 1 gives 1000 ms.
     */
    public static void disableViewTemporarily(final View v, int delayInSeconds) {
        v.setEnabled(false);
        v.postDelayed(new Runnable() {

            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, delayInSeconds * 1000);
    }

    /**
     * The search button wraps the typed text in percent signs, so "abc" is sent as "%abc%", while
     * a picked suggestion goes through onItemClicked as is.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filter_by_button) {
            showFilterDialog();
        } else if (id == R.id.search_button) {
            searchFunction("%" + mSearchTextView.getText().toString() + "%");
        }
    }

    /**
     * Opens the dialog on the present choices. The visit's classification id and code are passed
     * only during a visit, otherwise 0 and "", and the result comes back through onFilterSelected.
     */
    private void showFilterDialog() {
        RetailPriceMonitoringFilterDialog.newInstance(getContext(), selectedProductFilterIndex, selectedProductFilterDetailIndex,
                selectedSearchFilterIndex, ifVisited, mDbUtil, ifVisited ? mVisit.getAccountClassificationId() : 0, ifVisited ? mVisit.getAccountClassificationCode() : "", this, displayMode)
                .show(getActivity().getFragmentManager(), "Retail Price Monitor");
    }

    /**
     * Maps the device display setting to a product filter index: 3 gives 5; 7 gives 6 when the
     * retail price monitor's own setting is "1", otherwise 0; any other number gives 0. An empty
     * value leaves the index unchanged, and a non-numeric one makes parseInt throw
     * NumberFormatException before autoFilter is cleared.
     */
    private void initAutoFilter() {
        String key = "";
        String value = "";
        GeneralSettingsRepo generalSettingsRepo = new GeneralSettingsRepo(mContext);
        key = "product_to_display_on_device_settings";
        value = "value";
        value = generalSettingsRepo.getGeneralSetting(key, value);
        if (!value.isEmpty()) {
            int filter = Integer.parseInt(value);
            switch (filter) {
                case 3:
                    selectedProductFilterIndex = 5;
                    break;
                case 7:
                    value = generalSettingsRepo.checkFilterFromSettings(key,"retail_price_monitor");
                    selectedProductFilterIndex = Objects.equals(value, "1")
                            ? 6 : 0;
                    break;
                default:
                    selectedProductFilterIndex = 0;
                    break;
            }
        }
        autoFilter = false;
    }

    /**
     * The arrow is disabled for a second to absorb repeated taps. The arrows are synced here
     * against the previous totalPage and again in onProductsLoaded once the new page arrives.
     */
    @Override
    public void onLeftArrowClicked() {
        ViewActionUtils.disableViewTemporarily(mCustomTable.getPreviousPaginationArrow(),1);
        pageNumber --;
        reload();
        syncPaginationArrows();
    }

    /**
     * Mirrors onLeftArrowClicked, moving one page forward.
     */
    @Override
    public void onRightArrowClicked() {
        ViewActionUtils.disableViewTemporarily(mCustomTable.getNextPaginationArrow(),1);
        pageNumber ++;
        reload();
        syncPaginationArrows();
    }

    /**
     * Loader callback; the second argument is stored as the page total. The body is cleared before
     * either branch, so a null result leaves an empty table. A non-null empty list goes to
     * addDataToTable and draws nothing, with no dialog.
     */
    @Override
    public void onProductsLoaded(List<RetailPriceMonitoringProductModel> models, int totalCount) {
        this.productModels = models;
        this.totalPage = totalCount;
        mCustomTable.clearTableBody();
        syncPaginationArrows();
        if(this.productModels == null) {
            nonePreviouslyFound = true;
            if(!noProductDialogShowing){
                noProductDialogShowing = true;
                DialogOfNotification dialog = new DialogOfNotification();
                dialog.setMessage("No products found.");
                dialog.setTitle(getResources().getString(R.string.renbedor_message));
                dialog.setCancelable(false);
                dialog.setNegativeButton(getResources().getString(R.string.dialog_dismiss),
                        (dialog1, which) -> {
                            // Clearing the guard on dismiss lets the next empty load show the
                            // dialog again.
                            noProductDialogShowing = false;
                            dialog1.dismiss();
                        });
                dialog.show(getParentFragmentManager(), "Dialog Notification");
            }
            dismissLoadingDialog();
            return;
        }
        addDataToTable();
        dismissLoadingDialog();
    }

    /**
     * Builds one row per model by walking the left headers and then the right ones; each header
     * string decides how its cell is built, and a header with no case adds no cell. Each row is
     * tagged with its model so onInput can find it with getRowByTag.
     */
    private void addDataToTable() {
        // row numbering continues across pages of 20 items
        int counter = (pageNumber - 1) * 20;
        for (RetailPriceMonitoringProductModel m : productModels) {

            ArrayList<TableCell> cells = new ArrayList<TableCell>();

            BookingCustomDataCell cell;
            // Page 3 starts counter at 40, so its first row is labelled "41)".
            counter ++;
            for(int i=0; i<leftTableHeaders.length + rightTableHeaders.length;i++) {
                // Indices 0 and 1 read the left headers, and later ones map into the right headers
                // by subtracting the left length, which lines up when the left list holds two
                // headers; for example, i = 2 gives rightTableHeaders[0].
                String header =
                        i <= 1 ? leftTableHeaders[i]
                                : rightTableHeaders[i - leftTableHeaders.length];
                // A default cell is made on every pass; only the two product-name cases replace it
                // and add it to the row.
                cell = new BookingCustomDataCell(mContext, 0, 17);
                switch(header) {
                    case "     UNIT     ":
                        initUomMultiRowDataCell(m, cells, "uomName", 0, 17);
                        break;
                    case "SUGGESTED\nRETAIL PRICE":
                        initUomMultiRowDataCell(m, cells, "suggestedRetailPrice", 0, 21);
                        break;
                    case "ACTUAL\nRETAIL PRICE":
                        initUomMultiRowDataCell(m, cells, "actualRetailPrice", 1, 21);
                        break;
                    case "  BRAND":
                        initUomMultiRowDataCell(m, cells, "BRAND", 0, 17);
                        break;
                    case "COMPETITOR\nPRODUCTS":
                        cell = new BookingCustomDataCell(mContext, 2, 19);
                        // Masks off the alpha byte of TopUpMain's accent colour, so 0xFF2196F3
                        // becomes "#2196F3" for the HTML font tag.
                        String hexColor = String.format("#%06X", 0xFFFFFF & TopUpMain.ACCENT_COLOR);
                        // The two-argument fromHtml exists from API 24 (N), so older devices use
                        // the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The label is the row number, the product name and the item code in
                            // the accent colour, each on its own line; the model is kept as the
                            // tag for the click listener.
                            cell.setText(Html.fromHtml(counter
                                    + ")<br>" + m.productName
                                    + "<br><font color='" + hexColor + "'>" + m.itemCode + "</font>", Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            cell.setText(Html.fromHtml(counter
                                    + ")<br>" + m.productName
                                    + "<br><font color='" + hexColor + "'>" + m.itemCode + "</font>"));
                        }
                        cell.setTag(m);
                        cell.setOnClickListener(mTopUpProductLabelClickListener);
                        cells.add(cell);
                        break;
                    // Same label and tag as the competitor-products case, used for the
                    // own-products column.
                    case "OWN\n   PRODUCTS   ":
                        cell = new BookingCustomDataCell(mContext, 2, 19);
                        hexColor = String.format("#%06X", 0xFFFFFF & TopUpMain.ACCENT_COLOR);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cell.setText(Html.fromHtml(counter
                                    + ")<br>" + m.productName
                                    + "<br><font color='" + hexColor + "'>" + m.itemCode + "</font>", Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            cell.setText(Html.fromHtml(counter
                                    + ")<br>" + m.productName
                                    + "<br><font color='" + hexColor + "'>" + m.itemCode + "</font>"));
                        }
                        cell.setTag(m);
                        cell.setOnClickListener(mTopUpProductLabelClickListener);
                        cells.add(cell);
                        break;
                    case "   CATEGORY   ":
                        initUomMultiRowDataCell(m, cells, "CATEGORY", 0, 17);
                        break;
                    default:
                        break;

                }
            }
            mCustomTable.addRow(cells, m);
        }
    }

    /**
     * Stacks one cell per unit of measure in a CellGroup, so each unit sits on its own line, and
     * adds the group as a single cell; column selects the field shown. Null uoms give one "no uom"
     * cell, while an empty list gives an empty group.
     */
    private void initUomMultiRowDataCell(RetailPriceMonitoringProductModel m, ArrayList<TableCell> cells, String column, int gravity, int size) {
        CellGroup cellGroup = new CellGroup(mContext);
        if(m.uoms != null) {
            for (int i = 0; i < m.uoms.size(); i++) {
                BookingCustomDataCell c = new BookingCustomDataCell(mContext, gravity, size);
                String text = "";
                switch (column) {
                    case "uomName":
                        text = m.uoms.get(i).uomName;
                        break;
                    case "suggestedRetailPrice":
                        // A zero suggested price shows as blank; compareTo ignores scale, so 0.00
                        // also counts as zero.
                        if(m.uoms.get(i).suggestedRetailPrice.compareTo(BigDecimal.ZERO) != 0)
                            text = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(m.uoms.get(i).suggestedRetailPrice);
                        break;
                    case "actualRetailPrice":
                        // When no actual price has been entered but a last price above zero exists
                        // and clearAll is false, the last price is copied into the model and saved
                        // as a temp item with the flag true. For example, last 12.5 with actual 0
                        // is shown through the two-decimal formatter and actual becomes 12.5.
                        if(m.uoms.get(i).lastActualRetailPrice.compareTo(BigDecimal.ZERO) > 0
                                && m.uoms.get(i).actualRetailPrice.compareTo(BigDecimal.ZERO) == 0 && !clearAll) {
                            text = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(m.uoms.get(i).lastActualRetailPrice);
                            m.uoms.get(i).actualRetailPrice = m.uoms.get(i).lastActualRetailPrice;
                            mDbUtil.insertOrUpdateTempItem(m, m.uoms.get(i), displayMode, true);
                        } else {
                            if(m.uoms.get(i).actualRetailPrice.compareTo(BigDecimal.ZERO) != 0)
                                text = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(m.uoms.get(i).actualRetailPrice);
                        }
                        // The id and the Pair tag let the input listener identify the model and
                        // unit on a tap, and let onInput find this exact cell again by tag.
                        c.setId(RetailPriceMonitoringConstants.ID_FOR_ACTUAL_RETAIL_PRICE_VIEW);
                        c.setTag(new Pair(m, m.uoms.get(i)));
                        c.setOnClickListener(mTableInputListener);
                        break;
                    case "BRAND":
                        text = m.brand;
                        break;
                    case "CATEGORY":
                        text = m.category;
                        break;
                }
                c.setText(text);
                cellGroup.addView(c);
            }

        } else {
            BookingCustomDataCell c = new BookingCustomDataCell(mContext, 0, 17);
            c.setText(getResources().getString(R.string.no_uom));
            cellGroup.addView(c);
        }
        cells.add(cellGroup);
    }

    /**
     * With 5 pages, page 1 shows only next, page 3 shows both and page 5 shows only previous; 0 or
     * 1 pages hide both. A page number above the total matches no branch, and the arrows stay as
     * they were.
     */
    private void syncPaginationArrows() {
        if (this.totalPage <= 1) {
            mCustomTable.showPaginationArrows(false, false);
        } else if (this.pageNumber <= 1 && this.totalPage > 1) {
            mCustomTable.showPaginationArrows(false, true);
        } else if (this.pageNumber > 1 && this.pageNumber < this.totalPage) {
            mCustomTable.showPaginationArrows(true, true);
        } else if (this.pageNumber == this.totalPage && this.pageNumber > 1) {
            mCustomTable.showPaginationArrows(true, false);
        }
    }

    /**
     * Convenience method to get current page number
     *
     * @return int value of current pageNumber
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Convenience method to set total number of pages
     *
     * @param totalPage
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Serves suggestions for the search box. Mode 1 is promoted to 2 as in initTable, then the
     * mode's own query runs with the column at selectedSearchFilterIndex. Own products also pass
     * the product filter, visit classification, branch and assistant code list so suggestions
     * follow the table's filter; the competitor modes pass only the column and text.
     */
    @Override
    public List<String> onRequestAutoCompleteData(String text) {
        boolean isCompetitorSKUMasterFileSettingsOn = GeneralSettingsTable.getSettings(mContext, "competitor_sku_masterfile_settings", false);

        if(displayMode == 1 && isCompetitorSKUMasterFileSettingsOn) {
            displayMode = 2;
        }

        return Arrays.asList(displayMode == 0 ? mDbUtil.getSearchAutoCompleteArrayForOwnProducts(RetailPriceMonitoringConstants.PRODUCTS_TABLE_SEARCHABLE_COLUMN_LIST[selectedSearchFilterIndex],
                text, selectedProductFilterIndex, ifVisited ? mVisit.getAccountClassificationId() : 0,
                ifVisited ? mVisit.getAccountClassificationCode() : "",
                productFilterDetail, ifVisited ? mVisit.getBranchCode() : "",
                displayMode, productCodeList)
                : displayMode == 2 ? mDbUtil.getSearchAutoCompleteArrayForCompetitorSKUMasterFileProducts(RetailPriceMonitoringConstants.COMPETITOR_SKU_MASTERFILE_TABLE_SEARCHABLE_COLUMN_LIST[selectedSearchFilterIndex], text)
                : mDbUtil.getSearchAutoCompleteArrayForCompetitorProducts(RetailPriceMonitoringConstants.COMPETITOR_PRODUCTS_TABLE_SEARCHABLE_COLUMN_LIST[selectedSearchFilterIndex], text));
    }


    @Override
    public void onItemClicked(String searchItem) {
        searchFunction(searchItem);
    }

    /**
     * Any new search restarts at page 1; the box is then emptied and the keyboard hidden using the
     * fragment view's window token.
     */
    void searchFunction(String searchItem) {
        searchDetail = searchItem;
        pageNumber = 1;
        reload();
        mSearchTextView.setText("");
        InputMethodManager inputManager = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }


    /**
     * Returns search, filters and paging to defaults and reloads.
     * selectedProductFilterDetailIndex, productFilterDetail and productCodeList keep their values,
     * and the auto filter is not applied again because autoFilter is already false.
     */
    void reset() {
        searchDetail = "";
        selectedSecondaryFilter = "";
        selectedTernaryFilter = "";
        selectedSearchFilterIndex = 0;
        selectedProductFilterIndex = 0;
        selectedWarehouse = 0;
        pageNumber = 1;
        totalPage = 0;
        allOrdersProtected = false;
        nonePreviouslyFound = false;
        // Modes other than 0 take the hint from the competitor search list.
        mSearchTextView.setHint("Search by " + (displayMode == 0 ? RetailPriceMonitoringConstants.SEARCH_FILTER_LIST[selectedSearchFilterIndex] : RetailPriceMonitoringConstants.SEARCH_FILTER_LIST_FOR_COMPETITOR[selectedSearchFilterIndex]));
        mSearchTextView.setText("");
        reload();
    }

    /**
     * Set only by onClearConfirmed; while it is true, last prices are not prefilled into empty
     * actual-price cells.
     */
    private boolean clearAll = false;

    /**
     * Both fields go into the saved state; reset zeroes the warehouse but not the month option.
     */
    protected int selectedWarehouse = 0;
    protected int selectedMonthOption = 0;

    /**
     * Shows progress, applies the auto filter on the first call, then hands every filter to a new
     * loader. Visit-dependent values fall back to 0 or "" outside a visit, and the pricing scheme
     * id is looked up from the visit's account and branch. Results arrive through
     * onProductsLoaded, which hides the progress dialog.
     */
    public void reload() {
        showLoadingDialog();
        boolean checkSettings = GeneralSettingsTable.getSettings(mContext, "competitor_sku_masterfile_settings", false);

        if(autoFilter) {
            initAutoFilter();
        }
        RetailPriceMonitoringDataLoader loader = new RetailPriceMonitoringDataLoader(mDbUtil,this,
                selectedSearchFilterIndex, searchDetail, pageNumber, ifVisited ? mVisit.getAccountClassificationId() : 0,
                ifVisited ? mVisit.getAccountClassificationCode() : "",
                ifVisited ? mVisit.getBranchCode() : "",
                ascUom, selectedProductFilterIndex, ifVisited ? mDbUtil.getMultiAccountPricingSchemeId(mVisit.getAccountCode(), mVisit.getBranchCode())
                : 0, productFilterDetail, displayMode,
                ifVisited ? mVisit.getAccountCode() : "",
                productCodeList, checkSettings);
        loader.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        RenbedorAssistantHelper.INSTANCE.showFabWithVisit(this, mVisit);
    }

    /**
     * Any result reloads the page, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        reload();
    }

    /**
     * The isShowing checks make repeated show or dismiss calls harmless.
     */
    public void showLoadingDialog() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void dismissLoadingDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Hides progress so it does not stay over the screen after the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }

    /**
     * Called by the input listener after the unit's price has changed. It finds the row by model,
     * the column's group by key and the cell by the Pair tag; android.util.Pair equality compares
     * both elements. Only the actual-price column is redrawn, and every input is saved as a temp
     * item with the flag false, unlike the true used for prefill.
     */
    @Override
    public void onInput(Pair modelUomPair, String key) {
        BookingCustomDataCell c = (BookingCustomDataCell) ((CellGroup) mCustomTable.getRowByTag(modelUomPair.first).get(key)).findViewWithTag(modelUomPair);
        switch(key) {
            case "ACTUAL\nRETAIL PRICE":
                // BigDecimal.equals also compares scale, so only a zero with the same scale as
                // BigDecimal.ZERO shows as blank.
                c.setText(((RetailPriceMonitoringProductUomModel) modelUomPair.second).actualRetailPrice.equals(BigDecimal.ZERO) ? ""
                        : BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(((RetailPriceMonitoringProductUomModel) modelUomPair.second).actualRetailPrice));
                break;
        }

        mDbUtil.insertOrUpdateTempItem((RetailPriceMonitoringProductModel) modelUomPair.first,
               (RetailPriceMonitoringProductUomModel) modelUomPair.second,
                displayMode,
                false);

    }

    /**
     * Always stores the dialog's values and clears the search. It reloads from page 1 only when
     * one of the three indices changed, so a new productFilterDetail under the same indices waits
     * for the next reload.
     */
    @Override
    public void onFilterSelected(int selectedProductFilterIndex, int selectedProductFilterDetailIndex, int selectedSearchFilterIndex, String productFilterDetail) {
        boolean refresh = this.selectedSearchFilterIndex != selectedSearchFilterIndex || this.selectedProductFilterDetailIndex != selectedProductFilterDetailIndex
                || this.selectedProductFilterIndex != selectedProductFilterIndex;
        this.selectedProductFilterIndex = selectedProductFilterIndex;
        this.selectedProductFilterDetailIndex = selectedProductFilterDetailIndex;
        this.selectedSearchFilterIndex = selectedSearchFilterIndex;
        this.productFilterDetail = productFilterDetail;
        this.searchDetail = "";
        mSearchTextView.setText("");
        mSearchTextView.setHint(
                "Search by " + (displayMode == 0 ? RetailPriceMonitoringConstants.SEARCH_FILTER_LIST[selectedSearchFilterIndex]
                : RetailPriceMonitoringConstants.SEARCH_FILTER_LIST_FOR_COMPETITOR[selectedSearchFilterIndex]));
        if(refresh) {
            pageNumber = 1;
            reload();
        }
    }

    /**
     * Mode 1 becomes 2 when the masterfile setting is on, and choosing the current mode does
     * nothing. Otherwise the table is rebuilt with the new mode's headers before reset reloads, so
     * rows land in matching columns.
     */
    @Override
    public void onModeSelected(int mode) {
        boolean checkSettings = GeneralSettingsTable.getSettings(mContext, "competitor_sku_masterfile_settings", false);

        if(mode == 1 && checkSettings) {
            mode = 2;
        }

        if(displayMode == mode) {
            return;
        }
        displayMode = mode;
        initTable();
        reset();
    }

    /**
     * A true flag leaves clearAll false, so last prices are still prefilled; false sets clearAll
     * and stops prefill. Either way every temp item is cleared and the screen is reset.
     */
    @Override
    public void onClearConfirmed(boolean clearLessThanZeroQuantity) {
        clearAll = !clearLessThanZeroQuantity;
        mDbUtil.clearTempItems();
        reset();
    }

    /**
     * Product codes from the assistant, sent to the loader and to own-product suggestions; kept
     * until the assistant returns a new non-empty list.
     */
    private List<String> productCodeList = new ArrayList<>();

    /**
     * Opens the assistant sheet for the current mode. A null or empty result is ignored; otherwise
     * the table switches to filter index 7 with the returned codes and loads from page 1.
     */
    @Override
    public void onRenbedorAssistantClicked() {
        RenbedorAssistantBottomSheet bottomSheet = RenbedorAssistantBottomSheet.newInstance(EntryFunction.RetailPriceMonitor, mVisit, displayMode);
        bottomSheet.setOnListResultListener(filteredItems -> {
            if(filteredItems == null || filteredItems.isEmpty()) {
                return;
            }
            productCodeList = filteredItems;
            pageNumber = 1;

            selectedProductFilterIndex = 7;

            reload();
        });
        bottomSheet.show(getParentFragmentManager(), "RenbedorAssistantBottomSheet");
    }

    /**
     * Returning false leaves the keyboard action to default handling, so pressing it runs no
     * search; searches start only from the button or a picked suggestion.
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return false;
    }
}
