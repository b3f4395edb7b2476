/*
 * Shows a paged, searchable top-up table with one row per product and one column per header;
 * order, current trade inventory and weekly supply target are entered per unit of measure, and the
 * derived figures are refreshed in place. Creating the view loads warehouses and branches from
 * TopUpDbUtil, reads the visit info, builds the click listeners and the CustomTable, then either
 * restores saved state or offers to clear leftover temporary inputs. Every change of search,
 * filter, page, warehouse, month option, unit order or logistic target goes through reload, which
 * shows a progress dialog and starts a TopUpDataLoader. The loader's results come back to
 * onTopUpLoaded, which rebuilds the rows. Cell edits return through the order, CTI and
 * supply-target callbacks into displayInputs, which updates the product model, rewrites the
 * dependent cells and stores the unit as a temporary item.
 */
package com.renbedor.android.top_up;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.baof.BookingCustomDataCell;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.RotationPersistentDialogOfNotification;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.CustomTableRow;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.renbedor.android.baof.BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER;

/**
 * Acts as the click, pagination, loader-completion, cell-input, editor and autocomplete listener
 * for its own views, so every callback below reads and writes the same instance fields rather than
 * separate state objects.
 */
public class TopUpMain extends RenbedorFunction implements View.OnClickListener, CustomTable.CustomTablePaginationListener, TopUpDataLoader.TopUpLoaderCompleteListener, TopUpOrderClickListener.OrderListener, TopUpCtiClickListener.CtiListener, TopUpWeeklySupplyTargetClickListener.WeeklySupplyTargetListener,
        TextView.OnEditorActionListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener {


    /**
     * Filled only from onActivityResult when the returned intent carries a finalizedModel extra;
     * nothing else in this class reads it.
     */
    TopUpFinalizedModel finalizedModel;


    /**
     * Self-reference assigned in initViews, kept so code holding this field can reach the fragment
     * outside an inner-class scope.
     */
    TopUpMain mTopMain;


    private View mView;


    private ImageButton mFilterButton;
    private ImageButton mSearchButton;
    protected RenbedorDropdownEditText mSearchTextView;


    ProgressDialog progressDialog;


    private Context mContext;


    /**
     * The search and filter fields below are written to the saved-state bundle and read back in
     * initSavedInstanceState, so adding one means adding it in both places under the same key.
     */
    protected int productFilterColumnIndex = 0;
    /**
     * Trimmed text from the search box; an empty value means no text search, and searchFunction
     * treats an empty box as a request to reset everything.
     */
    protected String searchDetail = "";
    /**
     * Index into COLUMN_LIST, and also into TopUpConstants.SEARCH_LIST for the search hint, so
     * both arrays are read at this same index.
     */
    protected int searchColumnIndex = 0;

    protected int filterColumnIndex = 0;

    protected String selectedTernaryFilter = "";
    protected String selectedSecondaryFilter = "";

    /**
     * Set to true when a load returns no products; reset clears it again, resetWithNoReload does
     * not touch it.
     */
    boolean nonePreviouslyFound = false;


    /**
     * One-based current page; the arrow callbacks move it by one and searchFunction and both reset
     * methods put it back to 1.
     */
    private int pageNumber = 1;
    /**
     * Total page count, set from outside through setTotalPage; zero or one hides both pagination
     * arrows.
     */
    private int totalPage = 0;


    private FrameLayout tableContainer;
    private CustomTable mCustomTable;


    /**
     * The padded header strings are not only labels: onTopUpLoaded switches on them, and
     * displayInputs and the header click setup look cells and headers up by the same text, so
     * changing spacing or wording in one place breaks those matches.
     */
    private String[] leftTableHeaders = {"   Product   ", "    Unit    "};
    /**
     * Thirteen right-hand headers; with the two left headers each row is built from fifteen
     * columns, in this array order.
     */
    private String[] rightTableHeaders = {
        "   CO + CTI   ", "   Order   ", "   Last Order   ", "Current\n Trade Inventory ", "  Last Trade  \nInventory","   LO + LTI   ",
        "Weekly\n Average Sales ", "1 Month\n Average Sales ", " Sales Summary ",
        "Top-Up to\n Average Sales ", "Weekly\n Supply Target "," Target Inventory \nHolding Level"," Available \nStocks"};


    /**
     * Position in warehouseList[1], the list shown in the Available Stocks header dialog; reset
     * puts it back to the first entry.
     */
    protected int selectedWarehouse = 0;

    protected String warehouseList[][];

    /**
     * 0, 1 or 2, picking the one-, three- or six-month average shown in the average-sales column
     * and the header label taken from TopUpConstants.MONTH_LABELS_LIST at that index.
     */
    protected int selectedMonthOption = 0;

    /**
     * Row 0 holds branch codes, searched case-insensitively by findInBranchList.
     */
    protected String[][] branchesList;


    List<TopUpProductModel> topUpProductModels;
    /**
     * Toggled by tapping the Unit header; when true every quantity cell shows index 1 of the
     * model's value pair with the biggest unit's name, otherwise index 0 with the smallest unit's
     * name.
     */
    boolean ascUom = false;

    /**
     * Holds the month-option dialog so the list's item-click handler can dismiss it after a
     * choice.
     */
    private AlertDialog alertDialog = null;
    /**
     * Index of the visited branch in branchesList[0], or -1 when there is no visit or the code is
     * not found.
     */
    protected int selectedBranch = -1;


    /**
     * These listeners are created once in initClickListeners and shared by every cell of their
     * column across all reloads.
     */
    TopUpCtiClickListener mTopUpCtiClickListener;
    TopUpOrderClickListener mTopUpOrderClickListener;
    TopUpWeeklySupplyTargetClickListener mTopUpWeeklySupplyTargetClickListener;
    TopUpProductLabelClickListener mTopUpProductLabelClickListener;
    TopUpTableBodyClickListener mTableBodyClickListener;


    TopUpDbUtil mTopUpDbUtil;
    /**
     * Empty unless the fragment was opened with a visit, in which case it holds the visit's branch
     * code.
     */
    String mBranchCode = "";
    Visit mVisit;
    /**
     * Copied into the order, CTI and supply-target listeners at construction, so it has to be
     * settled before initClickListeners runs.
     */
    boolean ifVisited = false;

    /**
     * Zero means no logistic target is applied; any other value is copied into each unit whose own
     * weekly supply target is still zero while rows are built.
     */
    BigDecimal logisticWeeklySupplyTarget = BigDecimal.ZERO;


    /**
     * Database column names passed to the data loader and to the autocomplete query;
     * searchColumnIndex picks one, so its range is 0 to 7.
     */
    protected  String[] COLUMN_LIST = {"products.name",
            "products.short_name",
            "products.item_code",
            "products.barcode",
            "products.description",
            "products.brand",
            "products.keywords",
            "products.principal"};


    /**
     * Static theme colors read in onCreateView and shared by every instance; onTopUpLoaded uses
     * the accent color for the item code and for the sales summary labels.
     */
    public static  int PRIMARY_COLOR;
    public static  int PRIMARY_LIGHT_COLOR;
    public static  int ACCENT_COLOR;
    public static  int ACCENT_LIGHT_COLOR;

    /**
     * Cleared to false by both reset methods; no other line in this class reads or sets it.
     */
    protected boolean allOrdersProtected = false;



    public TopUpMain() {}


    /**
     * Stores the search, filter, paging, month, warehouse and target state plus the loaded product
     * list so a recreated fragment can restore them; the keys must match those read in
     * initSavedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is checked for null before any of the puts below.
        if(outState !=null) {
            outState.putString("searchDetail", this.searchDetail);
            outState.putInt("searchColumnIndex", this.searchColumnIndex);
            outState.putInt("filterColumnIndex", this.filterColumnIndex);
            outState.putString("selectedTernaryFilter", this.selectedTernaryFilter);
            outState.putString("selectedSecondaryFilter", this.selectedSecondaryFilter);
            outState.putInt("selectedMonthOption", this.selectedMonthOption);
            outState.putInt("selectedWarehouse", this.selectedWarehouse);
            outState.putBoolean("nonePreviouslyFound", this.nonePreviouslyFound);
            outState.putInt("pageNumber", this.pageNumber);
            outState.putInt("totalPage", this.totalPage);
            outState.putDouble("logisticWeeklySupplyTarget", this.logisticWeeklySupplyTarget.doubleValue());
            outState.putParcelableArrayList("topUpProductModels", (ArrayList<? extends Parcelable>) this.topUpProductModels);
        }
    }


    /**
     * Called from onCreateView after the views and table exist, because it triggers a reload and
     * sets the search hint on mSearchTextView; with a null bundle it does nothing and
     * checkIfWithPreviousTransaction does the first load instead.
     */
    public void initSavedInstanceState (Bundle savedInstanceState) {
        if(savedInstanceState !=null) {
            this.searchDetail = savedInstanceState.getString("searchDetail");
            this.searchColumnIndex = savedInstanceState.getInt("searchColumnIndex");
            this.filterColumnIndex = savedInstanceState.getInt("filterColumnIndex");
            this.selectedTernaryFilter = savedInstanceState.getString("selectedTernaryFilter");
            this.selectedSecondaryFilter = savedInstanceState.getString("selectedSecondaryFilter");
            this.selectedMonthOption = savedInstanceState.getInt("selectedMonthOption");
            this.selectedWarehouse = savedInstanceState.getInt("selectedWarehouse");
            this.nonePreviouslyFound = savedInstanceState.getBoolean("nonePreviouslyFound");
            this.pageNumber = savedInstanceState.getInt("pageNumber");
            this.totalPage = savedInstanceState.getInt("totalPage");
            // The target goes through a double in the bundle and comes back via
            // BigDecimal.valueOf(double), so 0.1 comes back as 0.1.
            this.logisticWeeklySupplyTarget = BigDecimal.valueOf(savedInstanceState.getDouble("logisticWeeklySupplyTarget"));
            // Reloads with the restored search and page, so the table is rebuilt from the database
            // rather than from a saved product list.
            this.reload();
            // The hint follows the restored search column, e.g. index 2 shows "Search by " plus
            // TopUpConstants.SEARCH_LIST[2].
            this.mSearchTextView.setHint("Search by "+ TopUpConstants.SEARCH_LIST[this.searchColumnIndex]);
        }
    }

    /**
     * Inflates the layout and runs the setup steps in a fixed order: views and database lists
     * first, then visit info, which needs branchesList, then listeners, which need ifVisited, then
     * the table, which needs tableContainer, and finally state restore or first load, which both
     * need the table and search box.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Lets vector drawables be loaded from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        mView = inflater.inflate(R.layout.fragment_top_up, container, false);
        TypedValue typedValue = new TypedValue();

        // Resolves the four theme color attributes in one call; each result index below follows
        // the order of this array.
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[] {
                R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                R.attr.colorAccent,
                R.attr.colorAccentLight
        });
        // A color attribute that does not resolve falls back to zero.
        PRIMARY_COLOR = a.getColor(0, 000000);
        PRIMARY_LIGHT_COLOR = a.getColor(1, 000000);
        ACCENT_COLOR = a.getColor(2, 000000);
        ACCENT_LIGHT_COLOR = a.getColor(3, 000000);
        // TypedArray must be recycled after use; the colors are already copied into the static
        // fields.
        a.recycle();

        initViews();

        initVisitInfo();

        initClickListeners();


        initTable();

        initSavedInstanceState(savedInstanceState);

        // Runs only for a fresh start, because a restored start already reloaded inside
        // initSavedInstanceState.
        checkIfWithPreviousTransaction(savedInstanceState);

        return mView;
    }


    /**
     * On a fresh start, loads the table and, if TopUpDbUtil reports stored orders and inventory,
     * asks whether to clear them before continuing.
     */
    private void checkIfWithPreviousTransaction(Bundle savedInstanceState){
        if(savedInstanceState == null) {
            this.reload();
            // The dialog is shown after the reload call, so the table with the leftover inputs can
            // load behind it.
            if(mTopUpDbUtil.OrdersAndInventoryExist()) {
                persistentDialog = new RotationPersistentDialogOfNotification();
                persistentDialog.setTitle(getResources().getString(R.string.renbedor_message));
                persistentDialog.setMessage(getResources().getString(R.string.you_have_left_order_inputs_would_you_like_to_reset_all_data_before_continuing));
                // Yes deletes the temporary items, empties the table body and reloads so the rows
                // show no saved inputs.
                persistentDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        mTopUpDbUtil.clearTempItems();
                        mCustomTable.clearTableBody();
                        reload();
                    }
                });
                // No keeps the stored inputs as they are; the dialog is not cancelable, so one of
                // the two buttons has to be pressed.
                persistentDialog.setNegativeButton("No", null);
                persistentDialog.setCancelable(false);
                persistentDialog.show(getFragmentManager(), "persistentDialog");
            }
        }
    }


    /**
     * Builds one listener per clickable column; the three input listeners get ifVisited and the
     * context, and all receive this fragment to call back into onOrder, onCti,
     * onWeeklySupplyTarget or the body click handling.
     */
    private void initClickListeners() {

        mTopUpOrderClickListener = new TopUpOrderClickListener(this,this.ifVisited, this.getContext());
        mTopUpProductLabelClickListener = new TopUpProductLabelClickListener(this);
        mTopUpCtiClickListener = new TopUpCtiClickListener(this,this.ifVisited, this.getContext());
        mTopUpWeeklySupplyTargetClickListener = new TopUpWeeklySupplyTargetClickListener(this ,this.ifVisited, this.getContext());
        mTableBodyClickListener = new TopUpTableBodyClickListener(this);
    }

    /**
     * Reads the visit_info parcelable from the fragment arguments; with a visit it records the
     * branch code, finds its branch index and marks the screen as visited, otherwise ifVisited
     * stays false and selectedBranch stays -1.
     */
    private void initVisitInfo(){

        // getArguments() is dereferenced directly, so the fragment has to be created with an
        // arguments bundle even when there is no visit.
        Visit v = getArguments().getParcelable("visit_info");
        this.mVisit = v;

        if(mVisit!=null) {
            this.mBranchCode = mVisit.getBranchCode();
            this.selectedBranch = findInBranchList();
            this.ifVisited = true;
        }else{
            this.ifVisited = false;
        }

    }


    /**
     * Linear search over the branch codes in row 0, ignoring case; e.g. a code "br01" matches a
     * stored "BR01" at index 3 and returns 3, while no match or an empty row returns -1.
     */
    private int findInBranchList(){
        for(int a=0; a<this.branchesList[0].length; a++){

            if(this.branchesList[0][a].equalsIgnoreCase(this.mBranchCode)){
                return a;
            }

        }
        return -1;
    }


    /**
     * Replaces whatever is in the container with a fresh CustomTable, sets the single header row
     * and attaches three header tap handlers: Unit toggles the unit order, Available Stocks picks
     * the source warehouse, and the average-sales header picks the month span.
     */
    private void initTable() {
        tableContainer.removeAllViews();

        mCustomTable = new CustomTable(getActivity());
        mCustomTable.setupHeadersSingleRow(this.leftTableHeaders, this.rightTableHeaders);
        mCustomTable.setPaginationListener(this);
        tableContainer.addView(mCustomTable);

        // Each tap flips ascUom and reloads, so every quantity cell switches between the smallest
        // and biggest unit.
        mCustomTable.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ascUom = !ascUom;
                reload();
            }
        }, "    Unit    ", 31416);

        mCustomTable.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no warehouse names, an informational dialog is shown instead of an empty
                // choice list.
                if(warehouseList[1].length<=0){
                    DialogOfNotification dialog = new DialogOfNotification();
                    dialog.setTitle("Source Warehouse");
                    dialog.setMessage("No warehouses.");
                    dialog.setNegativeButton("Ok", null);
                    dialog.show(getActivity().getSupportFragmentManager(), "Dialog Notification");
                }else {


                    // Single-choice list of warehouse names from warehouseList[1], with the
                    // current selectedWarehouse pre-checked.
                    final ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, warehouseList[1]);


                    final ListView lvWarehouseSource = new ListView(TopUpMain.this.getActivity());


                    lvWarehouseSource.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    lvWarehouseSource.setAdapter(arrayAdapter);
                    lvWarehouseSource.setDividerHeight(0);


                    lvWarehouseSource.setItemChecked(selectedWarehouse, true);


                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setView(lvWarehouseSource);

                    builder.setCancelable(true);
                    builder.setTitle("Source Warehouse");
                    // The choice is applied only on Go: the checked row becomes selectedWarehouse
                    // and the table reloads; cancel or a back press leaves the previous warehouse
                    // in place.
                    builder.setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedWarehouse = lvWarehouseSource.getCheckedItemPosition();
                            reload();
                        }
                    });


                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();

                    alertDialog.show();
                }
            }
        }, " Available \nStocks", 31429);


        // Month-span picker with no buttons; tapping a row applies it at once and closes the
        // dialog through the alertDialog field.
        mCustomTable.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


                final ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, TopUpConstants.MONTH_OPTIONS_LIST);


                final ListView lvMonthOptions = new ListView(TopUpMain.this.getActivity());

                lvMonthOptions.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                lvMonthOptions.setAdapter(arrayAdapter);
                lvMonthOptions.setDividerHeight(0);
                lvMonthOptions.setItemChecked(selectedMonthOption, true);

                lvMonthOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The header is looked up by its current label before selectedMonthOption
                        // changes, then renamed to the new label; e.g. going from option 0 to 2
                        // finds the header showing MONTH_LABELS_LIST[0] and sets it to
                        // MONTH_LABELS_LIST[2].
                        TextView saleOptionTextView = mCustomTable.getHeaderTextView(TopUpConstants.MONTH_LABELS_LIST[selectedMonthOption]);
                        selectedMonthOption = lvMonthOptions.getCheckedItemPosition();
                        saleOptionTextView.setText(TopUpConstants.MONTH_LABELS_LIST[selectedMonthOption]);

                        // The field is cleared after dismissing so a later tap does not dismiss a
                        // dialog that is already gone.
                        if(alertDialog!=null) alertDialog.dismiss();
                        alertDialog = null;

                        reload();
                    }
                });


                builder.setView(lvMonthOptions);

                builder.setCancelable(true);

                builder.setTitle("Sales Summary Options");

                alertDialog =  builder.create();

                alertDialog.show();

            }
        },  "1 Month\n Average Sales ", 31424);


    }


    /**
     * Creates the progress dialog, the database helper and the warehouse and branch lists, and
     * wires the filter button, search button and search box; this runs first in onCreateView
     * because the later steps read these fields.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading.. Please wait..");

        mTopMain = this;
        mContext = getContext();
        mTopUpDbUtil = new TopUpDbUtil(getContext());
        // Both lists are read once here, so warehouses or branches added later appear only after
        // the view is created again.
        this.warehouseList = mTopUpDbUtil.getWarehouses();
        this.branchesList = mTopUpDbUtil.getAllBranches();


        mFilterButton = mView.findViewById(R.id.filter_by_button);
        mFilterButton.setOnClickListener(this);
        mSearchButton = mView.findViewById(R.id.search_button);
        mSearchButton.setOnClickListener(this);
        mSearchTextView = mView.findViewById(R.id.search_auto_complete_text_view);
        mSearchTextView.setOnEditorActionListener(this);
        mSearchTextView.setAutoCompleteUpdateListener(this);
        // Sets the autocomplete threshold of the search box to two characters.
        mSearchTextView.setThreshold(2);

        tableContainer = mView.findViewById(R.id.top_up_table_container);
    }


    /**
     * Disables the menu view for one second so repeated taps cannot stack several popups.
     */
    @Override
    public void showFunctionMenu(View v) {
        disableViewTemporarily(v, 1);
        new TopUpPopUpWindowMenu(this).showPopup(v);
    }

    /**
     * Disables the view and re-enables it after delayInSeconds; the delay is converted to
     * milliseconds, e.g. 1 becomes 1000.
     */
    public static void disableViewTemporarily(final View v, final int delayInSeconds) {
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, delayInSeconds * 1000);
    }

    /**
     * Routes taps from the filter and search buttons set up in initViews; any other view id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_by_button:
                showFilterDialog();
                break;
            case R.id.search_button:
                searchFunction();
                break;
        }
    }



    /**
     * Opens the filter dialog through the platform fragment manager, passing this fragment so the
     * dialog can act on it.
     */
    private void showFilterDialog() {
        TopUpFilterDialog filterDialog = TopUpFilterDialog.newInstance(this);
        filterDialog.show(getActivity().getFragmentManager(), TopUpFilterDialog.TAG);
    }


    /**
     * Moves one page back and reloads; the arrows are synced now from the current totalPage and
     * again in onTopUpLoaded when the rows arrive.
     */
    @Override
    public void onLeftArrowClicked() {
        this.pageNumber--;
        reload();
        syncPaginationArrows();
    }

    /**
     * Moves one page forward and reloads; the right arrow is shown only while pageNumber is below
     * totalPage, which keeps this within range.
     */
    @Override
    public void onRightArrowClicked() {
        this.pageNumber++;
        reload();
        syncPaginationArrows();
    }


    /**
     * Rebuilds the table body from the loaded products: the body is cleared first, an empty or
     * null result shows a notice and stops, otherwise each product becomes one row whose cells are
     * added in header order.
     */
    @Override
    public void onTopUpLoaded(List<TopUpProductModel>  topUpProductModels) {

        this.topUpProductModels = topUpProductModels;
        mCustomTable.clearTableBody();

        syncPaginationArrows();

        // The null test comes first so size() is only called on a non-null list.
        if(topUpProductModels == null ||  this.topUpProductModels.size() <= 0) {
            this.nonePreviouslyFound = true;
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setMessage("No products found.");
            dialog.setTitle(getResources().getString(R.string.renbedor_message));
            dialog.setNegativeButton(getResources().getString(R.string.dialog_dismiss), null);
            dialog.show(getFragmentManager(), "Dialog Notification");
            return;
        }
        // The rank restarts from the page offset: with a set count of 20, page 3 starts at 40 and,
        // since the counter is incremented before use, its first row is numbered 41.
        int rank_number = (pageNumber - 1 )* TopUpConstants.PAGINATION_SET_COUNT;
        for(TopUpProductModel product : this.topUpProductModels) {

            // A non-zero logistic target is applied to the product model before its cells are
            // built, so the rendered supply targets, holding level and top-up values already
            // include it.
            if(logisticWeeklySupplyTarget.compareTo(BigDecimal.ZERO) !=0) {

                spreadLogisticWeeklySupplyTarget(product);
            }
            ArrayList<TableCell> row = new ArrayList<>();

            rank_number++;

            // Despite its name this is the column count, 2 + 13 = 15, and a is the column position
            // across both header arrays.
            int rowCount = leftTableHeaders.length + rightTableHeaders.length;
            for(int a=0; a<rowCount; a++){
                String column = "";
                // Positions 0 and 1 come from the left headers and the rest from the right headers
                // shifted by two, e.g. a = 4 maps to rightTableHeaders[2], the Last Order column.
                if(a<=1){
                    column = leftTableHeaders[a];
                } else {
                    column = rightTableHeaders[a - leftTableHeaders.length];
                }
                // A fresh group and a default centered display cell are made for every column;
                // single-cell columns use column_cell and multi-unit columns use cellGroup.
                CellGroup cellGroup = new CellGroup(mContext);
                BookingCustomDataCell column_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);

                switch (column) {
                    case " Sales Summary ":

                        //Multiple Uoms
                        column_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.RIGHT);

                        // Products without a unit list get a centered N/A cell here, the same rule
                        // the other columns follow.
                        if(product.getUoms()!=null){

                            BigDecimal six_month_weighted_average;
                            BigDecimal three_month_weighted_average;
                            BigDecimal one_month_weighted_average;


                            String uom;

                            // Masking with 0xFFFFFF drops the alpha byte so the color fits an HTML
                            // hex value, e.g. 0xFF336699 becomes "#336699".
                            String accentColorString = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
                            // All three averages come from the same index and unit, so the summary
                            // always shows one unit at a time.
                            if(ascUom) {
                                six_month_weighted_average = product.get_6monthAverageSales()[1];
                                three_month_weighted_average = product.get_3monthAverageSales()[1];
                                one_month_weighted_average = product.get_1monthAverageSales()[1];
                                uom = product.getBiggestUom().uomName;
                            }else{
                                six_month_weighted_average = product.get_6monthAverageSales()[0];
                                three_month_weighted_average = product.get_3monthAverageSales()[0];
                                one_month_weighted_average = product.get_1monthAverageSales()[0];
                                uom = product.getSmallestUom().uomName;
                            }
                            // Three labelled lines, AVE 6, AVE 3 and AVE 1, each followed by its
                            // value and unit; a value that equals BigDecimal.ZERO leaves the line
                            // blank under its label.
                            String htmlText = "<font color = '"+accentColorString+"'>"+"AVE 6"+"</font><br/>" +"\t"
                                    + (!six_month_weighted_average.equals(BigDecimal.ZERO) ? TWO_DECIMAL_AND_COMMA_FORMATTER.format(six_month_weighted_average) +" "+uom +"" : "") + "<br/>"
                                    + "<font color = '"+accentColorString+"'>"+"AVE 3"+"</font><br/>" +"\t"
                                    + (!three_month_weighted_average.equals(BigDecimal.ZERO) ? TWO_DECIMAL_AND_COMMA_FORMATTER.format(three_month_weighted_average) +" "+uom +"" : "") + "<br/>"
                                    + "<font color = '"+accentColorString+"'>"+"AVE 1"+"</font><br/>" +"\t"
                                    + (!one_month_weighted_average.equals(BigDecimal.ZERO) ? TWO_DECIMAL_AND_COMMA_FORMATTER.format(one_month_weighted_average) +" "+uom+"" : "") + ""
                                    + "";


                            // From Android N the two-argument fromHtml is used with the legacy
                            // mode; older platforms only have the one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                column_cell.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                column_cell.setText(Html.fromHtml(htmlText));
                            }


                        }else{
                            column_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            column_cell.setText("N/A");
                        }

                        row.add(column_cell);
                        break;

                    // The value cell is filled before the unit-list check, so the check below
                    // either makes it clickable with a label tag or replaces it with N/A.
                    case "Top-Up to\n Average Sales ":

                        //Top-up to Ave Sales
                        if(ascUom){
                            if(product.getTopUpToAveSales()[1].compareTo(BigDecimal.ZERO) != 0){
                                String value = product.getTopUpToAveSales()[1]+" "+product.getBiggestUom().uomName;
                                column_cell.setText(value);
                            }

                        }else{
                            if(product.getTopUpToAveSales()[0].compareTo(BigDecimal.ZERO) != 0){
                                String value = product.getTopUpToAveSales()[0]+" "+product.getSmallestUom().uomName;
                                column_cell.setText(value);
                            }

                        }

                        if(product.getUoms()!=null){
                            // The body click listener receives the product with a column label
                            // through this tag.
                            column_cell.setTag(new Pair(product, "Top-up To Average Sales"));
                            column_cell.setOnClickListener(this.mTableBodyClickListener);
                        }else{
                            column_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            column_cell.setText("N/A");
                        }
                        row.add(column_cell);
                        break;

                    // One cell per unit, stacked in a CellGroup in the product's unit order; the
                    // input columns below follow the same order so their cells line up with these
                    // labels.
                    case "    Unit    ":
                        //Multiple Uoms
                        if(product.getUoms()!=null){
                            for(int b=0; b<product.getUoms().size(); b++){
                                BookingCustomDataCell uom_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                                uom_cell.setText(product.getUoms().get(b).uomName);
                                cellGroup.addView(uom_cell);
                            }
                        }else{
                            BookingCustomDataCell uom_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            uom_cell.setText("Invalid UOM");
                            cellGroup.addView(uom_cell);
                        }
                        row.add(cellGroup);
                        break;

                    // One editable cell per unit, tagged with a Pair of product and unit;
                    // displayInputs later finds the same cell with findViewWithTag on an equal
                    // Pair.
                    case "Current\n Trade Inventory ":

                        //Multiple Uoms
                        if(product.getUoms()!=null){
                            for(int b=0; b<product.getUoms().size(); b++){
                                BookingCustomDataCell cti_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_INPUT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                                cti_cell.setTag(new Pair(product, product.getUoms().get(b)));

                                // A null CTI leaves the cell empty; a zero CTI is still formatted
                                // and shown.
                                if(product.getUoms().get(b).getCti()!=null)
                                    cti_cell.setText(TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.getUoms().get(b).getCti()));
                                cti_cell.setOnClickListener(mTopUpCtiClickListener);
                                cellGroup.addView(cti_cell);
                            }
                        }else{
                            BookingCustomDataCell ctiCell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_INPUT, Gravity.CENTER);
                            ctiCell.setText("N/A");
                            cellGroup.addView(ctiCell);
                        }


                        row.add(cellGroup);
                        break;
                    // These zero checks use equals, which also compares scale, so only a zero of
                    // scale 0 leaves the cell blank, unlike the compareTo checks used in other
                    // columns.
                    case "  Last Trade  \nInventory":

                        if (product.getUoms() != null) {
                            if(ascUom){
                                if(!product.getLastTradeInventory()[1].equals(BigDecimal.ZERO)){
                                    String value = product.getLastTradeInventory()[1]+" "+product.getBiggestUom().uomName;
                                    column_cell.setText(value);
                                }
                            }else{
                                if(!product.getLastTradeInventory()[0].equals(BigDecimal.ZERO)){
                                    String value = product.getLastTradeInventory()[0]+" "+product.getSmallestUom().uomName;
                                    column_cell.setText(value);
                                }
                            }
                        }else{
                            column_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            column_cell.setText("N/A");
                        }

                        row.add(column_cell);
                        break;

                    // One editable cell per unit for the weekly supply target; a zero target,
                    // including one not filled by the logistic target, is shown as an empty cell.
                    case "Weekly\n Supply Target ":


                        //Multiple Uoms
                        if(product.getUoms()!=null){
                            for(int b=0; b<product.getUoms().size(); b++){
                                BookingCustomDataCell supplytarget_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_INPUT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                                supplytarget_cell.setTag(new Pair(product, product.getUoms().get(b)));

                                String text = product.getUoms().get(b).getWeeklySupplyTarget().compareTo(BigDecimal.ZERO) == 0 ? "" : TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.getUoms().get(b).getWeeklySupplyTarget());
                                supplytarget_cell.setText(text);
                                supplytarget_cell.setOnClickListener(mTopUpWeeklySupplyTargetClickListener);
                                cellGroup.addView(supplytarget_cell);
                            }
                        }else{
                            BookingCustomDataCell supplytarget_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_INPUT, Gravity.CENTER);
                            supplytarget_cell.setText("N/A");
                            cellGroup.addView(supplytarget_cell);
                        }


                        row.add(cellGroup);

                        break;

                    // Last Order values are formatted with the two-decimal comma formatter, while
                    // some other columns, such as Last Trade Inventory, print the BigDecimal as
                    // is.
                    case "   Last Order   ":

                        if (product.getUoms() != null) {

                            if(ascUom){
                                if(!product.getLastOrder()[1].equals(BigDecimal.ZERO)){
                                    String value = TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.getLastOrder()[1])+" "+product.getBiggestUom().uomName;
                                    column_cell.setText(value);
                                }
                            }else{
                                if(!product.getLastOrder()[0].equals(BigDecimal.ZERO)){
                                    String value = TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.getLastOrder()[0])+" "+product.getSmallestUom().uomName;
                                    column_cell.setText(value);
                                }
                            }



                        }else{
                            column_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            column_cell.setText("N/A");
                        }

                        row.add(column_cell);
                        break;

                    // Shows the holding level that spreadLogisticWeeklySupplyTarget or
                    // displayInputs recomputes; tapping it passes the product and label to the
                    // body click listener.
                    case " Target Inventory \nHolding Level":


                        if(ascUom){
                            if(product.getTargetInvHoldingLvl()[1].compareTo(BigDecimal.ZERO)!=0){
                                String value = TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.getTargetInvHoldingLvl()[1])+" "+product.getBiggestUom().uomName;
                                column_cell.setText(value);
                            }
                        }else{
                            if(product.getTargetInvHoldingLvl()[0].compareTo(BigDecimal.ZERO)!=0){
                                String value = TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.getTargetInvHoldingLvl()[0])+" "+product.getSmallestUom().uomName;
                                column_cell.setText(value);
                            }
                        }

                        if(product.getUoms()!=null){
                            column_cell.setTag(new Pair(product, "Target Inventory Holding Level"));
                            column_cell.setOnClickListener(this.mTableBodyClickListener);
                        }else{
                            column_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            column_cell.setText("N/A");
                        }
                        row.add(column_cell);
                        break;


                    case "Weekly\n Average Sales ":

                        //Weekly Average Sales
                        if(ascUom){
                            if(!product.getWeeklyAverageSales()[1].equals(BigDecimal.ZERO)){
                                String value = TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.getWeeklyAverageSales()[1])+" "+product.getBiggestUom().uomName;
                                column_cell.setText(value);
                            }
                        }else{
                            if(!product.getWeeklyAverageSales()[0].equals(BigDecimal.ZERO)){
                                String value = TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.getWeeklyAverageSales()[0])+" "+product.getSmallestUom().uomName;
                                column_cell.setText(value);
                            }
                        }

                        if(product.getUoms()!=null){
                            column_cell.setTag(new Pair(product, "Weekly Average Sales"));
                            column_cell.setOnClickListener(this.mTableBodyClickListener);
                        }else{
                            column_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            column_cell.setText("N/A");
                        }

                        row.add(column_cell);
                        break;


                    case "   LO + LTI   ":

                        if(ascUom){
                            if(!product.getLoPlusLti()[1].equals(BigDecimal.ZERO)){
                                String value = product.getLoPlusLti()[1]+" "+product.getBiggestUom().uomName;
                                column_cell.setText(value);
                            }
                        }else{
                            if(!product.getLoPlusLti()[0].equals(BigDecimal.ZERO)){
                                String value = product.getLoPlusLti()[0]+" "+product.getSmallestUom().uomName;
                                column_cell.setText(value);
                            }
                        }

                        if(product.getUoms()!=null){
                            column_cell.setTag(new Pair(product, "Last Order + Last Trade Inventory"));
                            column_cell.setOnClickListener(this.mTableBodyClickListener);
                        }else{
                            column_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            column_cell.setText("N/A");
                        }
                        row.add(column_cell);
                        break;
                    // The column under the 1-month header shows the average chosen by
                    // selectedMonthOption: 0 picks the one-month figure, 1 the three-month and 2
                    // the six-month, in both unit orders.
                    case "1 Month\n Average Sales ":

                        if(product.getUoms()!=null){
                            if(ascUom){
                                // The zero test reads the array chosen by the same option as the
                                // switch below, so a zero for the selected span leaves the cell
                                // blank.
                                if(!(this.selectedMonthOption == 1 ? product.get_3monthAverageSales() : this.selectedMonthOption == 2 ? product.get_6monthAverageSales() : product.get_1monthAverageSales())[1].equals(BigDecimal.ZERO)){
                                    String value = "";
                                    switch (this.selectedMonthOption){
                                        case 0:
                                            value = product.get_1monthAverageSales()[1]+" "+product.getBiggestUom().uomName;
                                            break;
                                        case 1:
                                            value = product.get_3monthAverageSales()[1]+" "+product.getBiggestUom().uomName;
                                            break;
                                        case 2:
                                            value = product.get_6monthAverageSales()[1]+" "+product.getBiggestUom().uomName;
                                            break;
                                    }
                                    column_cell.setText(value);
                                }
                            }else{
                                if(!(this.selectedMonthOption == 1 ? product.get_3monthAverageSales() : this.selectedMonthOption == 2 ? product.get_6monthAverageSales() : product.get_1monthAverageSales())[0].equals(BigDecimal.ZERO)){
                                    String value = "";
                                    switch (this.selectedMonthOption){
                                        case 0:
                                            value = product.get_1monthAverageSales()[0]+" "+product.getSmallestUom().uomName;
                                            break;
                                        case 1:
                                            value = product.get_3monthAverageSales()[0]+" "+product.getSmallestUom().uomName;
                                            break;
                                        case 2:
                                            value = product.get_6monthAverageSales()[0]+" "+product.getSmallestUom().uomName;
                                            break;
                                    }
                                    column_cell.setText(value);
                                }
                            }
                        }else{
                            column_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            column_cell.setText("N/A");
                        }

                        row.add(column_cell);

                        break;

                    // CO + CTI is read from the model as loaded here; displayInputs recomputes and
                    // rewrites this cell after order or CTI edits.
                    case "   CO + CTI   ":

                        if(ascUom){
                            if(product.getCoPlusCti()[1].compareTo(BigDecimal.ZERO) != 0)   {
                                String value = TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.getCoPlusCti()[1])+" "+product.getBiggestUom().uomName;
                                column_cell.setText(value);
                            }

                        }else{
                            if(product.getCoPlusCti()[0].compareTo(BigDecimal.ZERO) != 0)  {
                                String value = TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.getCoPlusCti()[0])+" "+product.getSmallestUom().uomName;
                                column_cell.setText(value);
                            }

                        }

                        if(product.getUoms()!=null) {
                            column_cell.setTag(new Pair(product, "Current Order + Current Trade Inventory"));
                            column_cell.setOnClickListener(this.mTableBodyClickListener);
                        }else{
                            column_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            column_cell.setText("N/A");
                        }

                        row.add(column_cell);
                        break;
                    // One editable order cell per unit; a zero order is left blank and a tap goes
                    // to the order listener, which reports back through onOrder.
                    case "   Order   ":

                        //Multiple Uoms
                        if(product.getUoms()!=null){
                            for(int b=0; b<product.getUoms().size(); b++){
                                BookingCustomDataCell uom_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_INPUT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                uom_cell.setTag(new Pair(product, product.getUoms().get(b)));

                                if(product.getUoms().get(b).getOrder().compareTo(BigDecimal.ZERO) != 0)
                                    uom_cell.setText(TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.getUoms().get(b).getOrder()));
                                uom_cell.setOnClickListener(mTopUpOrderClickListener);
                                cellGroup.addView(uom_cell);
                            }
                        }else{
                            BookingCustomDataCell uom_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_INPUT, Gravity.CENTER);
                            uom_cell.setText("N/A");
                            cellGroup.addView(uom_cell);
                        }


                        row.add(cellGroup);

                        break;

                    // Available stock depends on selectedWarehouse, which the loader uses; a
                    // warehouse change therefore always reloads rather than editing cells in
                    // place.
                    case " Available \nStocks":


                        if(product.getUoms()!=null){
                            if(ascUom){
                                if(!product.getAvailableStocks()[1].equals(BigDecimal.ZERO)){
                                    String value = product.getAvailableStocks()[1]+" "+product.getBiggestUom().uomName;
                                    column_cell.setText(value);
                                }
                            }else{
                                if(!product.getAvailableStocks()[0].equals(BigDecimal.ZERO)){
                                    String value = product.getAvailableStocks()[0]+" "+product.getSmallestUom().uomName;
                                    column_cell.setText(value);
                                }

                            }
                        }else{
                            column_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY, Gravity.CENTER);
                            column_cell.setText("N/A");
                        }
                        row.add(column_cell);

                        break;

                    // The product cell shows the rank, the product name and the item code in the
                    // accent color, and is tagged with the product itself for the label click
                    // listener.
                    case "   Product   ":
                        BookingCustomDataCell title_cell = new BookingCustomDataCell(mContext, BookingCustomDataCell.CELL_DISPLAY_CLICKABLE, Gravity.LEFT | Gravity.CENTER_VERTICAL);

                        String accentColorString = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            title_cell.setText(
                                    Html.fromHtml(
                                            (rank_number)+")<br>"+product.getProductName()+"<br>"+
                                                    "<font color='"+accentColorString +"'>" +product.getItemCode()
                                                    +"</font>",
                                            Html.FROM_HTML_MODE_LEGACY
                                    ));
                        }else{
                            title_cell.setText(
                                    Html.fromHtml(
                                            (rank_number)+")<br>"+product.getProductName()+"<br>"+
                                                    "<font color='"+accentColorString +"'>" +product.getItemCode()
                                                    +"</font>"
                                    ));
                        }
                        title_cell.setTag(product);
                        title_cell.setOnClickListener(mTopUpProductLabelClickListener);

                        row.add(title_cell);
                        break;

                    default:
                        break;
                }

            }//End for rowCount - Many columns
            // The product is the row's tag, which is how displayInputs later finds this row with
            // getRowByTag.
            mCustomTable.addRow(row, product);
        }
    }

    /**
     * Fills in the logistic target only for units whose own weekly supply target is zero, so
     * values entered per unit are kept; e.g. with a target of 5 and units at 0 and 3, they become
     * 5 and 3, and the holding level and top-up figure are then recomputed from them.
     */
    private void spreadLogisticWeeklySupplyTarget(TopUpProductModel product){
        if(product.getUoms()!=null) {
            for(TopUpProductUomModel uom: product.getUoms()){

                if(uom.getWeeklySupplyTarget().compareTo(BigDecimal.ZERO)==0) {
                    uom.setWeeklySupplyTarget(logisticWeeklySupplyTarget);
                }
            }
            product.updateTargetInvHoldingLvl();
            product.updateTopUpToAveSales();
        }
    }

    /**
     * Chooses which arrows to show from pageNumber and totalPage: 1 or fewer pages shows none,
     * page 1 of 5 shows only right, page 3 of 5 shows both and page 5 of 5 shows only left; a
     * pageNumber above totalPage matches no branch and leaves the arrows as they were.
     */
    private void syncPaginationArrows() {
        if(this.totalPage <= 1){
            mCustomTable.showPaginationArrows(false, false);
        }else if(this.pageNumber <= 1 && this.totalPage > 1){
            mCustomTable.showPaginationArrows(false, true);
        } else if(this.pageNumber > 1 && this.pageNumber < this.totalPage){
            mCustomTable.showPaginationArrows(true, true);
        } else if(this.pageNumber == this.totalPage && this.pageNumber > 1){
            mCustomTable.showPaginationArrows(true, false);
        }
    }

    /**
     * Exposes the current page so code outside this class can read which page to load.
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Only stores the count; the arrows change on the next syncPaginationArrows call.
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }


    /**
     * Each input callback passes the same Pair the cell was tagged with, plus the header name of
     * the column the cell lives in.
     */
    @Override
    public void onOrder(Pair uom_info) {

        displayInputs(uom_info, "   Order   ");

    }

    @Override
    public void onCti(Pair uom_info) {
        displayInputs(uom_info, "Current\n Trade Inventory ");
    }



    @Override
    public void onWeeklySupplyTarget(Pair uom_info) {
        displayInputs(uom_info, "Weekly\n Supply Target ");
    }


    /**
     * Refreshes one edited unit cell and the cells derived from it, then stores the unit as a
     * temporary item; the row is found by its product tag, the group by header text and the cell
     * by a Pair equal to its tag, so uom_info has to hold the same product and unit the row was
     * built with.
     */
    private void displayInputs(Pair uom_info,  String inputName){
        CustomTableRow tableRow = mCustomTable.getRowByTag((TopUpProductModel)uom_info.first);
        CellGroup cellGroup = (CellGroup)tableRow.get(inputName);
        BookingCustomDataCell cellInput = null;
        cellInput = cellGroup.findViewWithTag(uom_info);

        switch (inputName){
            case "   Order   ":
                // The order cell shows the plain BigDecimal text after an edit, not the comma
                // format used when rows are built.
                cellInput.setText(((TopUpProductUomModel)uom_info.second).getOrder().equals(BigDecimal.ZERO) ? "" : ""+((TopUpProductUomModel)uom_info.second).getOrder());

                //Update Corresponding CO,CTI
                ((TopUpProductModel)uom_info.first).updateCoPlusCti();
                BookingCustomDataCell coCtiCell = (BookingCustomDataCell) tableRow.get("   CO + CTI   ");
                String coctiString = "";
                // Whether the CO + CTI cell is blanked is judged on index 0 even when the
                // biggest-unit value at index 1 is displayed.
                if(
                    !((TopUpProductModel)uom_info.first).getCoPlusCti()[0].equals(BigDecimal.ZERO)
                ) {
                    if(ascUom){
                        coctiString = ((TopUpProductModel)uom_info.first).getCoPlusCti()[1] + " " + ((TopUpProductModel)uom_info.first).getBiggestUom().uomName;
                    }else{
                        coctiString = ((TopUpProductModel)uom_info.first).getCoPlusCti()[0] + " " + ((TopUpProductModel)uom_info.first).getSmallestUom().uomName;
                    }

                }else{
                    coctiString = "";
                }
                coCtiCell.setText(coctiString);
                // Tag and listener are set again so the rewritten cell stays clickable, including
                // when it was first built for a product without units.
                coCtiCell.setTag(new Pair(((TopUpProductModel)uom_info.first), "Current Order + Current Trade Inventory"));
                coCtiCell.setOnClickListener(this.mTableBodyClickListener);
                break;
            case "Current\n Trade Inventory ":
                // A CTI edit changes both CO + CTI and the top-up figure, so both are recomputed
                // on the model before either cell is rewritten.
                cellInput.setText(""+((TopUpProductUomModel)uom_info.second).getCti());

                //Update Corresponding CO,CTI
                ((TopUpProductModel)uom_info.first).updateCoPlusCti();
                ((TopUpProductModel)uom_info.first).updateTopUpToAveSales();

                BookingCustomDataCell coCtiCell2 = (BookingCustomDataCell) tableRow.get("   CO + CTI   ");

                coCtiCell2.setText(
                        (((TopUpProductModel)uom_info.first).getCoPlusCti()[0].equals(BigDecimal.ZERO) ? "" :
                                (ascUom ? ((TopUpProductModel)uom_info.first).getCoPlusCti()[1] + " " + ((TopUpProductModel)uom_info.first).getBiggestUom().uomName
                                    : ((TopUpProductModel)uom_info.first).getCoPlusCti()[0]+ " " + ((TopUpProductModel)uom_info.first).getSmallestUom().uomName
                                )
                        )
                );
                coCtiCell2.setTag(new Pair(((TopUpProductModel)uom_info.first), "Current Order + Current Trade Inventory"));
                coCtiCell2.setOnClickListener(this.mTableBodyClickListener);


                BookingCustomDataCell top_up_to_Ave_Sales_Cell = (BookingCustomDataCell) tableRow.get("Top-Up to\n Average Sales ");
                String topUpAveSales = "";
                if(((TopUpProductModel)uom_info.first).getTopUpToAveSales()[0].compareTo(BigDecimal.ZERO)!=0) {
                    if (ascUom) {
                        topUpAveSales = TWO_DECIMAL_AND_COMMA_FORMATTER.format(((TopUpProductModel)uom_info.first).getTopUpToAveSales()[1]) + " " + ((TopUpProductModel)uom_info.first).getBiggestUom().uomName;
                    } else {
                        topUpAveSales = TWO_DECIMAL_AND_COMMA_FORMATTER.format(((TopUpProductModel)uom_info.first).getTopUpToAveSales()[0]) + " " + ((TopUpProductModel)uom_info.first).getSmallestUom().uomName;
                    }
                }else{
                    topUpAveSales = "";
                }
                top_up_to_Ave_Sales_Cell.setText(topUpAveSales);
                top_up_to_Ave_Sales_Cell.setTag(new Pair(((TopUpProductModel)uom_info.first), "Top-up To Average Sales"));
                top_up_to_Ave_Sales_Cell.setOnClickListener(this.mTableBodyClickListener);
                break;
            case "Weekly\n Supply Target ":
                // A supply-target edit changes the holding level and the top-up figure; the
                // holding level is recomputed first, then the top-up value.
                cellInput.setText(((TopUpProductUomModel)uom_info.second).getWeeklySupplyTarget().equals(BigDecimal.ZERO) ? "" : ""+((TopUpProductUomModel)uom_info.second).getWeeklySupplyTarget());

                //Update Target Inventory Holding Level
                ((TopUpProductModel)uom_info.first).updateTargetInvHoldingLvl();

                //Update Top Up to Ave Sales
                ((TopUpProductModel)uom_info.first).updateTopUpToAveSales();


                BookingCustomDataCell target_inv_Cell = (BookingCustomDataCell) tableRow.get(" Target Inventory \nHolding Level");
                target_inv_Cell.setText(((TopUpProductModel)uom_info.first).getTargetInvHoldingLvl()[0].compareTo(BigDecimal.ZERO) == 0 ? "" : (
                        ascUom ? TWO_DECIMAL_AND_COMMA_FORMATTER.format(((TopUpProductModel)uom_info.first).getTargetInvHoldingLvl()[1]) + " " + ((TopUpProductModel)uom_info.first).getBiggestUom().uomName
                                : TWO_DECIMAL_AND_COMMA_FORMATTER.format(((TopUpProductModel)uom_info.first).getTargetInvHoldingLvl()[0]) + " " + ((TopUpProductModel)uom_info.first).getSmallestUom().uomName
                )
                                  );

                target_inv_Cell.setTag(new Pair((TopUpProductModel)uom_info.first, "Target Inventory Holding Level"));
                target_inv_Cell.setOnClickListener(this.mTableBodyClickListener);

                BookingCustomDataCell top_up_to_Ave_Sales_Cell_2 = (BookingCustomDataCell) tableRow.get("Top-Up to\n Average Sales ");
                String topUpAveSales2 = "";
                if(((TopUpProductModel)uom_info.first).getTopUpToAveSales()[0].compareTo(BigDecimal.ZERO)!=0) {
                    if (ascUom) {
                        topUpAveSales2 = TWO_DECIMAL_AND_COMMA_FORMATTER.format(((TopUpProductModel)uom_info.first).getTopUpToAveSales()[1]) + " " + ((TopUpProductModel)uom_info.first).getBiggestUom().uomName;
                    } else {
                        topUpAveSales2 = TWO_DECIMAL_AND_COMMA_FORMATTER.format(((TopUpProductModel)uom_info.first).getTopUpToAveSales()[0]) + " " + ((TopUpProductModel)uom_info.first).getSmallestUom().uomName;
                    }
                }else{
                    topUpAveSales2 = "";
                }
                top_up_to_Ave_Sales_Cell_2.setText(topUpAveSales2);
                top_up_to_Ave_Sales_Cell_2.setTag(new Pair(((TopUpProductModel)uom_info.first), "Top-up To Average Sales"));
                top_up_to_Ave_Sales_Cell_2.setOnClickListener(this.mTableBodyClickListener);

                break;

        }
        // Runs for all three input columns after the cells are refreshed, saving the product and
        // edited unit through insertOrUpdateTempItem.
        mTopUpDbUtil.insertOrUpdateTempItem((TopUpProductModel)uom_info.first, (TopUpProductUomModel)uom_info.second);

    }

    /**
     * The new target takes effect through the reload, since onTopUpLoaded spreads it into each
     * product's zero targets while rows are built; zero switches the spreading off.
     */
    public void setLogisticWeeklySupplyTarget(BigDecimal amount){
        logisticWeeklySupplyTarget = amount;
        reload();
    }

    /**
     * Queries autocomplete suggestions from the column selected by searchColumnIndex and wraps the
     * returned array as a fixed-size list.
     */
    @Override
    public List<String> onRequestAutoCompleteData(String query) {
        return Arrays.asList(mTopUpDbUtil.getSearchAutoCompleteArrayForTopUp(COLUMN_LIST[this.searchColumnIndex], query));
    }

    /**
     * Choosing a suggestion runs the same search as the search button, reading whatever text the
     * box then holds.
     */
    @Override
    public void onItemClicked(String text) {
        searchFunction();
    }


    /**
     * A non-empty trimmed query starts a new search from page 1, clears the box and hides the
     * keyboard; an empty box, e.g. only spaces, resets all search and filter state instead.
     */
    void searchFunction() {
        searchDetail = mSearchTextView.getText().toString().trim();
        if (!searchDetail.isEmpty()) {
            try {
                pageNumber = 1;
                reload();
                mSearchTextView.setText("");
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            reset();
        }
    }

    /**
     * Clears the logistic target, search, filters, warehouse and paging and reloads; unlike
     * resetWithNoReload it keeps searchColumnIndex and also clears nonePreviouslyFound.
     */
    void reset() {
        this.logisticWeeklySupplyTarget = BigDecimal.ZERO;
        searchDetail = "";
        selectedSecondaryFilter = "";
        selectedTernaryFilter = "";
        filterColumnIndex = 0;
        selectedWarehouse = 0;
        pageNumber = 1;
        totalPage = 0;
        allOrdersProtected = false;
        nonePreviouslyFound = false;
        mSearchTextView.setHint("Search by "+TopUpConstants.SEARCH_LIST[this.searchColumnIndex]);
        mSearchTextView.setText("");
        reload();
    }

    /**
     * Same clearing as reset but also sets the search column back to index 0 and leaves the reload
     * to the caller, so several changes can be applied before a single load.
     */
    void resetWithNoReload() {
        this.logisticWeeklySupplyTarget = BigDecimal.ZERO;
        searchDetail = "";
        selectedSecondaryFilter = "";
        selectedTernaryFilter = "";
        searchColumnIndex = 0;
        filterColumnIndex = 0;
        selectedWarehouse = 0;
        pageNumber = 1;
        totalPage = 0;
        allOrdersProtected = false;
        mSearchTextView.setHint("Search by "+TopUpConstants.SEARCH_LIST[this.searchColumnIndex]);
        mSearchTextView.setText("");
    }



    /**
     * Kept as a field so the leftover-inputs dialog from checkIfWithPreviousTransaction stays
     * referenced by the fragment.
     */
    RotationPersistentDialogOfNotification
            persistentDialog = null;

    /**
     * Each call shows the loading dialog and starts a new loader with the selected search column
     * name and the current search text; results arrive in onTopUpLoaded.
     */
    public void reload() {
        showLoadingDialog();
        TopUpDataLoader topUpDataLoader = new TopUpDataLoader(this,  COLUMN_LIST[this.searchColumnIndex], searchDetail);
        topUpDataLoader.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dismisses the progress dialog when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    /**
     * Every returning result reloads the table; the finalizedModel extra is read only when data is
     * present and the request code differs from Activity.RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int returnCode, Intent data) {
        reload();
        if (requestCode != Activity.RESULT_OK && data != null) {
            finalizedModel = data.getParcelableExtra("finalizedModel");
        }
    }

    /**
     * Tells the host that this screen has a function menu, opened through showFunctionMenu.
     */
    @Override
    public boolean hasFunctionMenu() {
        return true;
    }


    /**
     * Shows the dialog only when it exists and is not already showing, so overlapping reloads do
     * not stack dialogs.
     */
    public void showLoadingDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The screen orientation is unlocked only when a showing dialog was dismissed and the fragment
     * is still attached to an activity.
     */
    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            if (getActivity() != null) {
                OrientationUtils.unlockScreenOrientation(getActivity());
            }
        }
    }

    /**
     * Hides the progress dialog whenever the fragment pauses, e.g. when another screen comes to
     * the front.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }


    /**
     * Returning false leaves the editor action to the default handling; searches start from the
     * button or a suggestion.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
