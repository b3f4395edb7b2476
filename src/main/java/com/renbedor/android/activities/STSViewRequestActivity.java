/*
 * Shows one stock-transfer request as a paged product table and sends the user's decision on it to
 * the server over a socket. onCreate loads the request by id, either from the launching intent or
 * from saved state. It then builds the toolbar, colours, database handle and socket listener, and
 * starts a product fetch whose callback, onRequestedItemsLoaded, fills the table. Actual
 * quantities come back from the calculator through onCalculatorResult and are kept in
 * mSuppliedProducts until the approve menu sends them. Server replies (onServerResponse) and
 * EventBus socket events (onSocketEvent) update the local SQLite rows and show result dialogs.
 * mRequest must be loaded before the toolbar and database steps run, because both read it.
 */
package com.renbedor.android.activities;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorApp;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.socketevents.EmitType;
import com.renbedor.android.socketevents.STRSocketEvents;
import com.renbedor.android.socketevents.SocketEvent;
import com.renbedor.android.stocktransferrequest.STRConstants;
import com.renbedor.android.stocktransfersummary.STSDbModelOfRequest;
import com.renbedor.android.stocktransfersummary.STSRequest;
import com.renbedor.android.stocktransfersummary.stsviewrequest.RequestProduct;
import com.renbedor.android.stocktransfersummary.stsviewrequest.RequestUom;
import com.renbedor.android.stocktransfersummary.stsviewrequest.Validator;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestBodyOnClickListener;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestDbModel;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestFilterDialog;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestInventoryChangeListener;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestProductDetails;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestProductsFetcher;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestSuggestionFetcher;
import com.renbedor.android.stocktransfersummary.stsviewrequest.ViewRequestValidatorDialog;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.ViewActionUtils;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the listener for its own buttons, the table's pagination arrows, the search box
 * autocomplete, the product fetcher, the socket emitter, the quantity calculator and the filter
 * dialog. Each of those helpers therefore calls back into this one instance and shares its fields.
 */
public class STSViewRequestActivity extends AppCompatActivity implements
        View.OnClickListener,
        CustomTable.CustomTablePaginationListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener,
        ViewRequestProductsFetcher.OnRequestedItemsLoadedListener,
        STRSocketEvents.SocketEmitListener,
        ViewRequestBodyOnClickListener.CalculatorResultListener,
        ViewRequestFilterDialog.OnFilterSelectedListener {

    /**
     * onClick switches on these strings, so they must equal the tags that initViews puts on the
     * filter button, the search button and the search box.
     */
    static final String FILTER_BUTTON_TAG = "Filter Button";
    static final String SEARCH_BUTTON_TAG = "Search Button";
    static final String SEARCH_TEXT_TAG = "Search Text";

    /**
     * These are static, so every instance shares them, and initThemeColors overwrites them on each
     * onCreate. Of the four, addTableToLayout reads ACCENT_COLOR to colour the product code.
     */
    static int PRIMARY_COLOR;
    static int PRIMARY_LIGHT_COLOR;
    static int ACCENT_COLOR;
    static int ACCENT_LIGHT_COLOR;

    /**
     * Holds the page of products currently drawn. Null means the page has to be fetched again. The
     * pagination handlers clear it before fetching, and initViews redraws from it instead of
     * fetching when it is non-null.
     */
    public List<RequestProduct> mCurrentProducts;
    /**
     * Loaded from mRequestId in onCreate. The menu visibility, the toolbar subtitle, every socket
     * payload and every local update read it, so it must be set before any of those run.
     */
    public STSRequest mRequest;
    public String mRequestId;
    /**
     * Column name that the filter dialog selects. It is passed to the suggestion fetcher and
     * mapped to a hint by setSearchHint, and it starts as "name".
     */
    public String mSearchBySelectedColumn = "name";
    /**
     * Search text for the next fetch. The search button, a suggestion click and the autocomplete
     * callback set it; the filter dialog resets it to empty.
     */
    public String mProductDetailToBeSearch = "";

    /**
     * One-based page index. addTableToLayout numbers rows from it at 20 per page, so the first row
     * of page 3 is shown as "41)". syncPaginationArrows compares it with mTotalPage.
     */
    public int mPageNumber = 1;
    public int mTotalPage = 1;

    /**
     * Dialog that showLoadingDialog and dismissLoadingDialog manage. Other loading dialogs in this
     * class are found by LoadingDialog.TAG instead of through this field.
     */
    private LoadingDialog mLoadingDialog;
    private CustomTable mCustomTable;
    private SQLiteDatabase mDb;
    private STRSocketEvents mSocketEvents;

    /**
     * Maps (product code, unit of measure) to the actual quantity entered. Only positive
     * quantities are stored, because saveProductToList removes the key on zero. Its entries become
     * SuppliedItems when approving, its size controls the back-press prompt and the "supply item
     * first" check, and it is passed to the inventory sufficiency check.
     */
    private HashMap<Pair<String, String>, BigDecimal> mSuppliedProducts = new HashMap<>();

    //list of row headers, design here for easy modification
    private String[] mLeftTableHeaders = {"PRODUCT\nNAME", "   UNIT   "}; //three space between "UNIT" for enlarging the width
    /**
     * These header texts are also the case labels in addTableToLayout. Editing a text here without
     * editing its case leaves colIndex at -1, so that column falls to the default empty cell. Left
     * headers occupy positions 0 and 1, and right headers occupy positions 2 to 4.
     */
    private String[] mRightTableHeaders = {
            "INVENTORY",
            "REQUEST/RETURN\nQUANTITY",
            "ACTUAL\nQUANTITY"
    };
    /**
     * Both buttons send their clicks to onClick, which tells them apart by the tag set in
     * initViews.
     */
    ImageButton mSearchButton, mFilterByButton;
    RenbedorDropdownEditText mSearchTextView;

    //whether the ready-to-transfer dialog has already been shown
    private boolean mTransferringDialogShown = false;

    /**
     * The theme is applied before setContentView so that the layout inflates with the chosen
     * theme. The order after that matters: the request is loaded first, then the steps that read
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        // If "app_theme" was stored with a non-string type, getString throws ClassCastException,
        // and the default theme is used instead.
        try {
            String theme = preferences.getString("app_theme", "default");
            setTheme(AppThemeUtils.getThemeResId(theme));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_sts_view);

        // A fresh launch reads the id from the intent. A recreated activity, for example after
        // rotation, restores the id and the search and paging state from the bundle.
        if (savedInstanceState == null) {
            mRequestId = getIntent().getStringExtra("request_id");
        } else {
            putValuesFromSavedInstance(savedInstanceState);
        }
        // Every later setup step reads mRequest, so this lookup has to happen before
        // setUpThemeAndToolbar and initDbAndSocket.
        mRequest = new STSDbModelOfRequest(this).getRequestByRequestId(mRequestId);

        setUpThemeAndToolbar();
        initThemeColors();
        initProgressDialog();
        initDbAndSocket();

        initViews();

        // The ready-to-transfer prompt is shown only for a launch from a notification, and only
        // once. The flag is saved in the bundle, so recreation does not show it again. The socket
        // event kept by the application carries the server data and the Ack to answer.
        if (!mTransferringDialogShown &&
                getIntent().hasExtra("is_from_notif") &&
                getIntent().getBooleanExtra("is_from_notif", false)) {
            showReadyToTransferDialog(((RenbedorApp) getApplication()).getSocketEvent());
            mTransferringDialogShown = true;
        }

    }

    /**
     * Reads four colours from the current theme. A new TypedValue has data 0, so no explicit style
     * resource is given and the values resolve from the activity theme. A missing attribute yields
     * the default 0. The TypedArray is recycled after the four reads.
     */
    private void initThemeColors() {
        TypedValue typedValue = new TypedValue();
        // colorPrimary and colorAccent are referenced through the printer library's R class and
        // the light variants through the app's R class. At build time these resolve to the same
        // merged attribute ids.
        int [] attr = {com.dantsu.escposprinter.R.attr.colorPrimary, R.attr.colorPrimaryLight,
                com.dantsu.escposprinter.R.attr.colorAccent, R.attr.colorAccentLight};
        TypedArray arr = obtainStyledAttributes(typedValue.data, attr);
        PRIMARY_COLOR = arr.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = arr.getColor(1, 0);
        ACCENT_COLOR = arr.getColor(2, 0);
        ACCENT_LIGHT_COLOR = arr.getColor(3, 0);
        arr.recycle();
    }

    /**
     * Creates the loading dialog without showing it, so the dismiss and show helpers always have a
     * non-null field to check.
     */
    private void initProgressDialog() {
        mLoadingDialog = LoadingDialog.createInstance(this, "Loading.. Please wait..");
        mLoadingDialog.setCancelable(false);
    }

    /**
     * Opens the shared writable database and marks the request as read. It then creates the socket
     * wrapper with this activity as the listener for server responses.
     */
    private void initDbAndSocket() {
        mDb = RenbedorDatabase.getInstance(getApplicationContext()).getWritableDatabase();
        updateReadStatus();

        mSocketEvents = new STRSocketEvents(this);
        mSocketEvents.setSocketEventListener(this);
        // Socket callbacks arrive off the main thread, so the dialog work is posted with
        // runOnUiThread. On disconnect, both this activity's loading dialog and any dialog tagged
        // "loading" are closed, so the user is not left behind a non-cancelable spinner.
        mSocketEvents.getSocket().on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                STSViewRequestActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        LoadingDialog loadingDialog = (LoadingDialog) getSupportFragmentManager().findFragmentByTag("loading");
                        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets read_status to 1 on the str_requests row whose request_id matches. This runs on every
     * open, and it depends on mRequest already being loaded.
     */
    private void updateReadStatus() {
        ContentValues cv = new ContentValues();
        cv.put("read_status", 1);
        mDb.update("str_requests",
                cv, "request_id=?", new String[]{mRequest.requestId});
    }

    /**
     * Builds the table with the header arrays and registers this activity as its pagination
     * listener. It then wires the search controls and either fetches the page or redraws the
     * products kept from before recreation.
     */
    private void initViews() {
        FrameLayout tableContainer = findViewById(R.id.table_container);
        mCustomTable = new CustomTable(this);
        mCustomTable.setupHeadersSingleRow(mLeftTableHeaders, mRightTableHeaders);
        mCustomTable.setPaginationListener(this);
        tableContainer.addView(mCustomTable);

        mSearchButton = findViewById(R.id.search_button);
        mSearchButton.setTag(SEARCH_BUTTON_TAG);
        mSearchButton.setOnClickListener(this);
        mFilterByButton = (ImageButton) findViewById(R.id.filter_by_button);
        mFilterByButton.setTag(FILTER_BUTTON_TAG);
        mFilterByButton.setOnClickListener(this);

        mSearchTextView = findViewById(R.id.search_auto_complete_text_view);
        mSearchTextView.setTag(SEARCH_TEXT_TAG);
        mSearchTextView.setAutoCompleteUpdateListener(this);
        // The search box has to be assigned before this call, because setSearchHint writes its
        // hint.
        setSearchHint();

        if (mCurrentProducts == null) {
            new ViewRequestProductsFetcher(this).execute();
        } else {
            //mCurrentProducts has value when screen is rotated
            onRequestedItemsLoaded(mCurrentProducts);
        }
    }

    /**
     * Any showing instance is dismissed and a new one created, because the message is fixed when
     * the dialog is made. The dialog is non-cancelable and is registered under LoadingDialog.TAG,
     * so other handlers can also find it through the fragment manager.
     */
    public void showLoadingDialog(String message) {
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null && mLoadingDialog.getDialog().isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = LoadingDialog.createInstance(this, message);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show(getSupportFragmentManager(), LoadingDialog.TAG);
    }

    /**
     * getDialog is null before the fragment creates its dialog and after it is torn down, so both
     * are checked before isShowing.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null && mLoadingDialog.getDialog().isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The navigation arrow calls onBackPressed, so leaving through the toolbar gets the same
     * pending-input check as the system back key. The subtitle is added only when
     * isRequesterIsFrom is true.
     */
    private void setUpThemeAndToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.sts_view_request));
        if (mRequest.isRequesterIsFrom) {
            actionBar.setSubtitle(getResources().getString(R.string.reverse_str));
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving while supplied quantities are still pending approval
        if (mRequest.isApproveByRequestedTo || mSuppliedProducts.size() <= 0) {
            // The activity leaves at once with RESULT_OK when isApproveByRequestedTo is set or no
            // actual quantity has been entered; otherwise the user must confirm leaving.
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            if (mSuppliedProducts.size() > 0) {
                new AlertDialog.Builder(STSViewRequestActivity.this)
                        .setTitle(getResources().getString(R.string.renbedor_message))
                        .setMessage(R.string.you_have_pending_inputs_for_approval)
                        .setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // As the task root, finishing would close the app, so MainActivity
                                // is started with is_fast_login and CLEAR_TOP instead. Otherwise
                                // super.onBackPressed is called directly, which skips this
                                // override's check.
                                if (isTaskRoot()) {
                                    Intent intent = new Intent(STSViewRequestActivity.this, MainActivity.class);
                                    intent.putExtra("is_fast_login", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    setResult(RESULT_OK, intent);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    STSViewRequestActivity.super.onBackPressed();
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.dialog_no), null)
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Menu rules: a requestStatus of 1 or 2 hides approve, disapprove and cancel. Otherwise, on
     * the user's own request, disapprove is hidden and approve shows only once
     * isApproveByRequestedTo is true. On someone else's request, cancel is hidden and approve
     * shows only while isApproveByRequestedTo is false.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_request_menu, menu);

        if (mRequest.requestStatus == 2
                || mRequest.requestStatus == 1) {
            menu.findItem(R.id.view_request_approved_menu).setVisible(false);
            menu.findItem(R.id.view_request_disapprove_menu).setVisible(false);
            menu.findItem(R.id.view_request_cancel_menu).setVisible(false);
        } else {
            if (mRequest.isMyRequest) {
                menu.findItem(R.id.view_request_disapprove_menu).setVisible(false);

                if (!mRequest.isApproveByRequestedTo) {
                    menu.findItem(R.id.view_request_approved_menu).setVisible(false);
                }
            } else {
                menu.findItem(R.id.view_request_cancel_menu).setVisible(false);
                if (mRequest.isApproveByRequestedTo) {
                    menu.findItem(R.id.view_request_approved_menu).setVisible(false);
                }
            }
        }

        return true;
    }

    /**
     * Every tagged view is briefly disabled through ViewActionUtils (argument 1) before it is
     * handled, which blocks a second tap from opening two dialogs or starting two fetches.
     */
    @Override
    public void onClick(View v) {
        String viewTag = v.getTag().toString();
        ViewActionUtils.disableViewTemporarily(v, 1);

        switch (viewTag) {
            case FILTER_BUTTON_TAG:
                // The filter dialog opens with the current column preselected and reports the
                // choice back through onFilterSelected.
                ViewRequestFilterDialog.newInstance(mSearchBySelectedColumn, this)
                        .show(getSupportFragmentManager(), ViewRequestFilterDialog.TAG);
                break;
            case SEARCH_BUTTON_TAG:
                // The text is read before the box is cleared, and the page is reset to 1 before
                // fetching, so the search starts at its first page.
                mProductDetailToBeSearch = mSearchTextView.getText().toString();
                mPageNumber = 1;
                new ViewRequestProductsFetcher(STSViewRequestActivity.this).execute();
                mSearchTextView.setText("");

                // The keyboard is hidden only when some view holds focus, because
                // hideSoftInputFromWindow needs that view's window token.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

    /**
     * Calling off with only an event name removes every disconnect listener on that socket object,
     * including the one added in initDbAndSocket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSocketEvents.getSocket().off(Socket.EVENT_DISCONNECT);
    }

    /**
     * mCurrentProducts is cleared so that a recreation during the fetch triggers a new fetch
     * instead of redrawing the old page. The arrows are synced at once for the new page number and
     * synced again when the rows arrive.
     */
    @Override
    public void onLeftArrowClicked() {
        mCurrentProducts = null;
        mPageNumber--;
        new ViewRequestProductsFetcher(this).execute();
        syncPaginationArrows();
        ViewActionUtils.disableViewTemporarily(mCustomTable.getPreviousPaginationArrow(), 1);
    }

    /**
     * Mirrors onLeftArrowClicked. The page is incremented before the fetch so that the fetch loads
     * the next page.
     */
    @Override
    public void onRightArrowClicked() {
        mCurrentProducts = null;
        mPageNumber++;
        new ViewRequestProductsFetcher(this).execute();
        syncPaginationArrows();
        ViewActionUtils.disableViewTemporarily(mCustomTable.getNextPaginationArrow(), 1);
    }

    /**
     * Blocks the calling thread on the AsyncTask's get() until suggestions for the chosen column,
     * the typed text and this request id come back. An interruption or a failure in the task
     * yields an empty list. The typed text is also kept as the next search term.
     */
    @Override
    public List<String> onRequestAutoCompleteData(String productDetailToBeSearch) {
        mProductDetailToBeSearch = productDetailToBeSearch;
        try {
            return Arrays.asList(new ViewRequestSuggestionFetcher(this).execute(
                    mSearchBySelectedColumn, productDetailToBeSearch, mRequest.requestId).get());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Fetches products matching the chosen suggestion and then empties the box. Unlike the search
     * button, it does not reset mPageNumber, so the fetch runs with the current page number.
     */
    @Override
    public void onItemClicked(String itemSelected) {
        mProductDetailToBeSearch = itemSelected;
        new ViewRequestProductsFetcher(STSViewRequestActivity.this).execute();
        mSearchTextView.setText("");

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Dismisses the spinner, clears the previous rows, draws the new ones and syncs the arrows, in
     * that order. An empty result also shows a notice tagged "Dialog Notification". Storing the
     * list last lets a later recreation redraw it without fetching.
     */
    @Override
    public void onRequestedItemsLoaded(List<RequestProduct> items) {
        dismissLoadingDialog();
        mCustomTable.clearTableBody(); //clear previous table body before adding new set of rows
        addTableToLayout(items);

        syncPaginationArrows();
        if (items.size() <= 0) {
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setMessage(getString(R.string.no_requested_products_found));
            dialog.setTitle(getResources().getString(R.string.renbedor_message));
            dialog.setNegativeButton(getResources().getString(R.string.dialog_dismiss), null);
            dialog.show(getSupportFragmentManager(), "Dialog Notification");
        }

        mCurrentProducts = items;
    }

    /**
     * Builds one table row per product, with one cell or cell group per header. Row numbers
     * continue across pages: on page 2, counter starts at 20, so the first product is shown as
     * "21)". A single calculator listener is shared by every actual-quantity cell. An exception
     * stops the remaining rows and is only printed.
     */
    private void addTableToLayout(List<RequestProduct> products) {
        try{
            int counter = (mPageNumber - 1) * 20;

            ViewRequestBodyOnClickListener bodyOnClickListener =
                    new ViewRequestBodyOnClickListener(STSViewRequestActivity.this, mRequest, getSupportFragmentManager());
            bodyOnClickListener.setCalcListener(STSViewRequestActivity.this); //sets the on screen calculator listener

            //get the number of columns
            int totalColumns = mLeftTableHeaders.length + mRightTableHeaders.length;

            for (final RequestProduct product : products) {
                ArrayList<TableCell> cells = new ArrayList<>();
                counter++;

                // Positions 0 and 1 read the left array; positions 2 to 4 read the right array at
                // i - 2. Position 2 is therefore INVENTORY, 3 is REQUEST/RETURN and 4 is ACTUAL.
                // The on-screen order follows the arrays, not the colIndex numbers below.
                for (int i = 0; i < totalColumns; i++) {
                    String colCaption;
                    if (i == 0 || i == 1)
                        colCaption = mLeftTableHeaders[i];
                    else
                        colCaption = mRightTableHeaders[i - 2];

                    CellGroup cellGroup = new CellGroup(this);

                    /* This part is responsible in loading different content for column*/
                    int colIndex = -1;
                    // Converts the caption into a content type. colIndex is not the screen
                    // position: INVENTORY, at position 2, is colIndex 4.
                    switch (colCaption) {
                        case "PRODUCT\nNAME":
                            colIndex = 0;
                            break;
                        case "   UNIT   ":
                            colIndex = 1;
                            break;
                        case "REQUEST/RETURN\nQUANTITY":
                            colIndex = 2;
                            break;
                        case "ACTUAL\nQUANTITY":
                            colIndex = 3;
                            break;
                        case "INVENTORY":
                            colIndex = 4;
                            break;
                    }
                    DataCell cell;
                    switch (colIndex) {
                        // Product cell showing the running number, the name and, below it, the
                        // code in the accent colour. Tapping it opens the product details dialog,
                        // and the product is kept as the cell tag.
                        case 0:
                            cell = new DataCell(this, DataCell.CELL_DISPLAY, Gravity.CENTER_VERTICAL | Gravity.START);

                            // applies to cell textview
                            String hexColor = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
                            // From API level N, fromHtml takes a mode flag. Older levels only have
                            // the one-argument form, so both calls build the same markup.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                cell.setText(Html.fromHtml(counter + ")<br>" + product.getProductName() + "<br><font color='" + hexColor + "'>" + product.getProductCode() + "</font>", Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                cell.setText(Html.fromHtml(counter + ")<br>" + product.getProductName() + "<br><font color='" + hexColor + "'>" + product.getProductCode() + "</font>"));
                            }

                            final RequestProduct detailsProduct = product;
                            cell.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ViewRequestProductDetails productDetails = ViewRequestProductDetails.newInstance(detailsProduct);
                                    productDetails.show(getSupportFragmentManager(), ViewRequestProductDetails.TAG);
                                }
                            });

                            cell.setTag(product);
                            break;
                        // One unit cell per unit of measure, all added to the group so that each
                        // unit becomes a sub-row. The cell variable ends up holding only the last
                        // cell, but the group is what gets added.
                        case 1:
                            cell = null;
                            for (RequestUom uom : product.getUoms()) {
                                cell = new DataCell(this, DataCell.CELL_DISPLAY, Gravity.CENTER);
                                cell.setText(uom.getUnitOfMeasure());
                                cellGroup.addCell(cell);
                            }
                            break;
                        // Requested quantity per unit. Cells are clickable and long-press copies
                        // the requested value into the actual column only when the user is not the
                        // requester and isApproveByRequestedTo is false; otherwise they are
                        // display-only. Zero or negative quantities show blank.
                        case 2:
                            cell = null;
                            for (RequestUom uom : product.getUoms()) {
                                if (!mRequest.isMyRequest && !mRequest.isApproveByRequestedTo) {
                                    cell = new DataCell(this, DataCell.CELL_DISPLAY_CLICKABLE, Gravity.CENTER_VERTICAL | Gravity.END);
                                    cell.setOnLongClickListener(copyToActualLongClick);
                                } else {
                                    cell = new DataCell(this, DataCell.CELL_DISPLAY, Gravity.CENTER_VERTICAL | Gravity.END);
                                }

                                cell.setText(uom.getRequestedQuantity().compareTo(BigDecimal.ZERO) <= 0 ? "" :
                                        STRConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(uom.getRequestedQuantity()));
                                // The (product, unit) pair is the tag that copyToActualLongClick
                                // reads to find the product and unit of the pressed cell.
                                cell.setTag(new Pair<>(product, uom));

                                if (!mRequest.isMyRequest && !mRequest.isApproveByRequestedTo) {
                                    cell.setOnLongClickListener(copyToActualLongClick);
                                }

                                // This reference is overwritten when the ACTUAL column is built,
                                // because that column comes at a later position in the same row.
                                // saveProductToList and removeProductToList therefore write into
                                // the actual-quantity cell, and reordering the headers would
                                // change that.
                                uom.setSuppliedQuantityCell(cell);
                                cellGroup.addCell(cell);
                            }
                            break;
                        // Editable actual-quantity cells, prefilled with any positive supplied
                        // quantity. A tap goes to the shared body listener, which opens the
                        // calculator and returns the result through onCalculatorResult with this
                        // cell's (product, unit) tag.
                        case 3:
                            cell = null;
                            for (RequestUom uom : product.getUoms()) {
                                cell = new DataCell(this, DataCell.CELL_INPUT, Gravity.CENTER_VERTICAL | Gravity.END);
                                cell.setText(
                                        uom.getSuppliedQuantity().compareTo(BigDecimal.ZERO) <= 0 ? "" :
                                                STRConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(uom.getSuppliedQuantity())
                                );
                                cell.setTag(new Pair<>(product, uom));
                                cell.setOnClickListener(bodyOnClickListener);

                                uom.setSuppliedQuantityCell(cell);
                                cellGroup.addCell(cell);
                            }
                            break;
                        // Shows the inventory entry selected by getCurrentShowingInventoryTag: the
                        // pair's second value with two decimals, then a newline, then its first
                        // value. A product with more than one unit gets a clickable cell handled
                        // by ViewRequestInventoryChangeListener.
                        case 4:
                            if (product.getUoms().size() > 1) {
                                cell = new DataCell(this, DataCell.CELL_DISPLAY_CLICKABLE);
                                cell.setOnClickListener(new ViewRequestInventoryChangeListener());
                            } else {
                                cell = new DataCell(this, DataCell.CELL_DISPLAY);
                            }
                            cell.setTag(product);
                            cell.setText(
                                    STRConstants.TWO_DECIMAL_AND_NO_COMMA_FORMATTER.format(
                                            product.getInventories().get(product.getCurrentShowingInventoryTag()).second)
                                            + "\n" +
                                            product.getInventories().get(product.getCurrentShowingInventoryTag()).first
                            );
                            break;
                        // Reached only when a header text matches none of the cases above, which
                        // leaves an empty clickable cell in that position.
                        default:
                            cell = new DataCell(this, DataCell.CELL_DISPLAY_CLICKABLE, Gravity.CENTER_VERTICAL | Gravity.START);
                            break;
                    }
                    // Unit, requested and actual columns are added as cell groups so their
                    // sub-rows line up per unit. The product and inventory columns are single
                    // cells spanning the row.
                    if (colIndex == 1 || colIndex == 2 || colIndex == 3) {
                        cells.add(cellGroup);
                    } else {
                        cells.add(cell);
                    }
                }
                mCustomTable.addRow(cells, product);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Arrow states: a total of 1 or less hides both. Page 1 of 5 shows only next, page 3 of 5
     * shows both, and page 5 of 5 shows only previous. If the page number exceeds the total, no
     * branch matches and the arrows keep their state.
     */
    private void syncPaginationArrows() {
        if (mTotalPage <= 1) {
            mCustomTable.showPaginationArrows(false, false);
        } else if (mPageNumber <= 1 && mTotalPage > 1) {
            mCustomTable.showPaginationArrows(false, true);
        } else if (mPageNumber > 1 && mPageNumber < mTotalPage) {
            mCustomTable.showPaginationArrows(true, true);
        } else if (mPageNumber == mTotalPage && mPageNumber > 1) {
            mCustomTable.showPaginationArrows(true, false);
        }
    }

    /**
     * Orientation is unlocked first because the approve flow locks it while waiting. Each case
     * dismisses the spinner and, when has_error is true, shows the server's msg and stops there.
     */
    @Override
    public void onServerResponse(EmitType emitType, JSONObject jsonObject) {
        OrientationUtils.unlockScreenOrientation(this);
        switch (emitType) {
            case APPROVE_REQUEST:
                dismissLoadingDialog();
                RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                try {
                    // When the server reports an error, no local data is touched.
                    if (jsonObject.getBoolean("has_error")) {
                        dialog.setTitle(getResources().getString(R.string.renbedor_message));
                        dialog.setMessage(jsonObject.getString("msg"));
                        dialog.setNegativeButton(
                                getResources().getString(R.string.dialog_ok), null);
                        dialog.show(getSupportFragmentManager(), "Dialog Notification");
                        return;
                    }

                    JSONObject postData = jsonObject.getJSONObject("post_data");
                    // The local rows are updated from the post_data the server echoes back, not
                    // from mSuppliedProducts. Only after that write succeeds does OK finish with
                    // RESULT_OK; on failure the user stays on the screen.
                    if (updateApprovedRequest(postData)) {
                        dialog.setMessage(jsonObject.getString("msg"));
                        dialog.setTitle(getResources().getString(R.string.sts_approve_request));
                        dialog.setPositiveButton(
                                getResources().getString(R.string.dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        android.content.Intent intent = new android.content.Intent();
                                        setResult(RESULT_OK, intent);
                                        STSViewRequestActivity.this.finish();
                                    }
                                });
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "Dialog Notification");
                    } else {
                        dialog.setMessage("Failed to update approved request. Please try again");
                        dialog.setTitle(getResources().getString(R.string.sts_approve_request));
                        dialog.setNegativeButton(
                                getResources().getString(R.string.dialog_ok), null);
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "Dialog Notification");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case DISAPPROVE_REQUEST:
                dismissLoadingDialog();
                dialog = new RetainingOrientationDialog();
                try {
                    // For a disapproval, even the error dialog's OK finishes the activity with
                    // RESULT_OK.
                    if (jsonObject.getBoolean("has_error")) {
                        dialog.setTitle(getResources().getString(R.string.renbedor_message));
                        dialog.setMessage(jsonObject.getString("msg"));
                        dialog.setNegativeButton(
                                getResources().getString(R.string.dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        android.content.Intent intent = new android.content.Intent();
                                        setResult(RESULT_OK, intent);
                                        STSViewRequestActivity.this.finish();
                                    }
                                });
                        dialog.show(getSupportFragmentManager(), "Dialog Notification");
                        return;
                    }

                    JSONObject postData = jsonObject.getJSONObject("post_data");
                    String requestId = postData.getString("request_id");
                    // update returns the number of rows changed, so 0 means no local str_requests
                    // row has this request_id, and the failure message is shown.
                    if (disapproveRequest(requestId) > 0) {
                        dialog.setMessage(jsonObject.getString("msg"));
                        dialog.setTitle(getResources().getString(R.string.renbedor_message));
                        dialog.setPositiveButton(
                                getResources().getString(R.string.dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        android.content.Intent intent = new android.content.Intent();
                                        setResult(RESULT_OK, intent);
                                        STSViewRequestActivity.this.finish();
                                    }
                                });
                        dialog.show(getSupportFragmentManager(), "Dialog Notification");
                    } else {
                        dialog.setMessage("Failed to update disapproved request. Please try again.");
                        dialog.setTitle(getResources().getString(R.string.sts_disapprove_request));
                        dialog.setPositiveButton(getResources().getString(R.string.dialog_ok), null);
                        dialog.show(getSupportFragmentManager(), "Dialog Notification");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CANCEL_REQUEST:
                dismissLoadingDialog();
                dialog = new RetainingOrientationDialog();
                try {
                    if (jsonObject.getBoolean("has_error")) {
                        dialog.setTitle(getResources().getString(R.string.renbedor_message));
                        dialog.setMessage(jsonObject.getString("msg"));
                        dialog.setNegativeButton(
                                getResources().getString(R.string.dialog_ok), null);
                        dialog.show(getSupportFragmentManager(), "Dialog Notification");
                        return;
                    }

                    JSONObject postData = jsonObject.getJSONObject("post_data");
                    String requestId = postData.getString("request_id");
                    // Same pattern as disapproval: a local row must match before the success
                    // dialog, whose OK closes the activity.
                    if (cancelRequest(requestId) > 0) {
                        dialog.setMessage(jsonObject.getString("msg"));
                        dialog.setTitle(getResources().getString(R.string.sts_cancel_request));
                        dialog.setPositiveButton(
                                getResources().getString(R.string.dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        android.content.Intent intent = new android.content.Intent();
                                        setResult(RESULT_OK, intent);
                                        STSViewRequestActivity.this.finish();
                                    }
                                });
                        dialog.show(getSupportFragmentManager(), "Dialog Notification");
                    } else {
                        dialog.setMessage("Failed to update request. Please try again");
                        dialog.setTitle(getResources().getString(R.string.sts_cancel_request));
                        dialog.setNegativeButton(
                                getResources().getString(R.string.dialog_ok), null);
                        dialog.show(getSupportFragmentManager(), "Dialog Notification");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Turns the StocksTransferValidators array into Validator objects for the pin prompt.
            // An empty array skips validation and approves straight away with validator id -1. A
            // missing name, position, id or pin in any entry raises JSONException, so no list is
            // shown.
            case GET_VALIDATORS:
                dismissLoadingDialog();
                dialog = new RetainingOrientationDialog();
                try {
                    if (jsonObject.getBoolean("has_error")) {
                        dialog.setTitle(getResources().getString(R.string.renbedor_message));
                        dialog.setMessage(jsonObject.getString("msg"));
                        dialog.setNegativeButton(
                                getResources().getString(R.string.dialog_ok), null);
                        dialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                        return;
                    }

                    JSONArray jArray = jsonObject.getJSONArray("StocksTransferValidators");
                    if (jArray.length() <= 0) {
                        emitApproveByRequester(-1);
                        return;
                    }

                    List<Validator> validatorList = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject validatorObject = jArray.getJSONObject(i);
                        String name = validatorObject.getString("name");
                        String position = validatorObject.getString("position");
                        int id = validatorObject.getInt("id");
                        int pin = validatorObject.getInt("pin");

                        Validator validator = new Validator();
                        validator.setName(name);
                        validator.setPosition(position);
                        validator.setOnlineId(id);
                        validator.setPin(pin);

                        validatorList.add(validator);
                    }
                    showValidatorAsList(validatorList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The wait dialog from emitApproveByRequester is not stored in mLoadingDialog, so it
            // is also looked up by LoadingDialog.TAG and dismissed.
            case APPROVE_BY_REQUESTER:
                Log.e(getClass().getSimpleName(), "APPROVE_BY_REQUESTER");
                dismissLoadingDialog();
                LoadingDialog loadingDialog = (LoadingDialog) getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG);
                if (loadingDialog != null &&
                        loadingDialog.getDialog() != null &&
                        loadingDialog.getDialog().isShowing()) {
                    loadingDialog.dismiss();
                }

                try {
                    boolean hasError = jsonObject.getBoolean("has_error");
                    // On error, OK only closes any remaining loading dialog; the activity stays
                    // open so the user can try again.
                    if (hasError) {
                        RetainingOrientationDialog retainingOrientationDialog = new RetainingOrientationDialog();
                        retainingOrientationDialog.setTitle(getResources().getString(R.string.renbedor_message));
                        retainingOrientationDialog.setMessage(jsonObject.getString("msg"));
                        retainingOrientationDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DialogFragment df = (DialogFragment) getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG);
                                if (df != null && df.getDialog() != null && df.getDialog().isShowing()) {
                                    df.dismiss();
                                }
                                dismissLoadingDialog();
                            }
                        });
                        retainingOrientationDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                        return;
                    }

                    // Inventory is adjusted and the request marked transferred in one transaction.
                    // isRequestTransferred skips the adjustment when it was already applied, for
                    // example by the "transferred successfully" event in onSocketEvent, so the
                    // stock is not moved twice.
                    STSDbModelOfRequest dbModelOfRequest = new STSDbModelOfRequest(this);
                    dbModelOfRequest.getDatabase().beginTransaction();
                    try {
                        if (!dbModelOfRequest.isRequestTransferred(mRequest.requestId)) {
                            dbModelOfRequest.adjustSmallestInventory(mRequest.requestId, mRequest.isRequesterIsFrom,
                                    jsonObject.getInt("warehouse_products_last_inserted_id"));
                            dbModelOfRequest.updateTransferredRequest(mRequest.requestId);
                        }
                        dbModelOfRequest.getDatabase().setTransactionSuccessful();
                        dbModelOfRequest.getDatabase().endTransaction();

                        final RetainingOrientationDialog retainingOrientationDialog = new RetainingOrientationDialog();
                        retainingOrientationDialog.setTitle(getResources().getString(R.string.renbedor_message));
                        retainingOrientationDialog.setMessage(jsonObject.getString("msg"));
                        retainingOrientationDialog.setPositiveButton(getResources().getString(R.string.dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        android.content.Intent intent = new android.content.Intent();
                                        setResult(RESULT_OK, intent);
                                        STSViewRequestActivity.this.finish();
                                    }
                                });
                        retainingOrientationDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dbModelOfRequest.getDatabase().endTransaction();
                        RetainingOrientationDialog failedDialog = new RetainingOrientationDialog();
                        failedDialog.setTitle(getResources().getString(R.string.renbedor_message));
                        failedDialog.setMessage("Failed to adjust inventory. Please try again.");
                        failedDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
                        failedDialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                    } finally {
                        // The finally block ends a transaction that the paths above left open.
                        if (dbModelOfRequest.getDatabase().inTransaction()) {
                            dbModelOfRequest.getDatabase().endTransaction();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends the requester's approval. The counterpart is the user on the other side of
     * isRequesterIsFrom: when it is true, requested_to is the "to" user and requested_by is the
     * "from" user. A non-cancelable wait dialog stays under LoadingDialog.TAG until the server
     * responds or the socket disconnects.
     */
    private void emitApproveByRequester(int validatorId) {
        JSONObject data = new JSONObject();
        String requestedToName;
        int requestedToId;
        requestedToName = mRequest.isRequesterIsFrom ? mRequest.userToName : mRequest.userFromName;
        requestedToId = mRequest.isRequesterIsFrom ? mRequest.userToId : mRequest.userFromId;

        LoadingDialog loadingDialog = LoadingDialog.createInstance(this, "Request has been approved. Awaiting for approval... Please don't turn off your internet connection.\n\n" +
                "After user approves, inventory will adjust.");
        loadingDialog.setCancelable(false);
        loadingDialog.show(getSupportFragmentManager(), LoadingDialog.TAG);
        try {
            data.put("requested_to_user_name", requestedToName);
            data.put("requested_to_user_id", requestedToId);
            data.put("request_id", mRequest.requestId);
            data.put("validator_id", validatorId);
            data.put("requested_by_user_name", (mRequest.isRequesterIsFrom ? mRequest.userFromName : mRequest.userToName));
            data.put("approver_is_user_from", mRequest.isRequesterIsFrom); //sets to false if user is not from
            data.put("warehouse_from_code", mRequest.warehouseCodeFrom);
            data.put("warehouse_to_code", mRequest.warehouseCodeTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocketEvents.emit(EmitType.APPROVE_BY_REQUESTER, "approve by requester", data);
    }

    /**
     * Shows the list of validators; the chosen validator's pin must be entered before approving
     */
    private void showValidatorAsList(List<Validator> validators) {
        // Tapping a validator opens a pin prompt titled with the validator's name. Only a pin
        // equal to the validator's stored pin sends the approval, with that validator's online id.
        // Text that is not a number counts as a mismatch.
        ViewRequestValidatorDialog validatorDialog = ViewRequestValidatorDialog.makeInstance(this, validators);

        validatorDialog.setValidatorClickListenerListener(new ViewRequestValidatorDialog.ValidatorClickListener() {
            @Override
            public void onValidatorClicked(final Validator validator) {
                final AlertDialog.Builder myDialog = new AlertDialog.Builder(STSViewRequestActivity.this);
                View v = getLayoutInflater().inflate(R.layout.dialog_str_input_validator_pin, null);
                final ImageView visibilityImg = v.findViewById(R.id.image_visibility);
                visibilityImg.setTag("visibility");
                final TextView goBtn = v.findViewById(R.id.btn_continue);
                goBtn.setTag("goBtn");
                final TextView cancelBtn = v.findViewById(R.id.btn_cancel);
                cancelBtn.setTag("cancelBtn");
                final EditText textPin = v.findViewById(R.id.txt_validator_pin);
                myDialog.setView(v);
                myDialog.setCancelable(false);

                myDialog.setTitle(validator.getName());
                final AlertDialog dialog = myDialog.create();
                dialog.show();

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = v.getTag().toString();

                        switch (tag) {
                            case "goBtn":
                                boolean pinMatches;
                                try {
                                    pinMatches = validator.getPin() == Integer.parseInt(textPin.getText().toString());
                                } catch (NumberFormatException e) {
                                    pinMatches = false;
                                }
                                if (!pinMatches) {
                                    Toast.makeText(STSViewRequestActivity.this, "Invalid Pin", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                emitApproveByRequester(validator.getOnlineId());
                                // Both the list and the pin prompt are closed only after the emit,
                                // so a wrong pin leaves the user on the prompt to retry.
                                validatorDialog.dismiss();
                                dialog.dismiss();

                                break;
                            case "cancelBtn":
                                dialog.dismiss();
                                break;
                            case "visibility":
                                // The activated state toggles between showing the pin as plain
                                // text and masking it again with PasswordTransformationMethod.
                                v.setActivated(!v.isActivated());
                                if (v.isActivated()) {
                                    visibilityImg.setImageResource(R.drawable.ic_visibility_off);
                                    textPin.setTransformationMethod(null);
                                } else {
                                    visibilityImg.setImageResource(R.drawable.ic_visibility);
                                    textPin.setTransformationMethod(new PasswordTransformationMethod());
                                }
                                break;
                        }
                    }
                };
                visibilityImg.setOnClickListener(listener);
                goBtn.setOnClickListener(listener);
                cancelBtn.setOnClickListener(listener);
            }
        });
        validatorDialog.show(getSupportFragmentManager(), ViewRequestValidatorDialog.TAG);
    }

    /**
     * Sets the counterpart's approval column to 1: user_to_approved when the requester is the
     * "from" user, otherwise user_from_approved. Returns the number of rows updated.
     */
    private int disapproveRequest(String requestId) {
        ContentValues cv = new ContentValues();
        cv.put(mRequest.isRequesterIsFrom ? "user_to_approved" :
                "user_from_approved", 1);

        return mDb.update("str_requests", cv, "request_id=?", new String[]{requestId});
    }

    /**
     * Sets the requester's own approval column to 1, the opposite column to disapproveRequest, and
     * returns the number of rows updated.
     */
    private int cancelRequest(String requestId) {
        ContentValues cv = new ContentValues();
        cv.put(mRequest.isRequesterIsFrom ? "user_from_approved" :
                "user_to_approved", 1);

        return mDb.update("str_requests", cv, "request_id=?", new String[]{requestId});
    }

    /**
     * Within one transaction, sets the counterpart's approval column to 2 and writes
     * supplied_value for each item, matched on request id, item code and unit. An item that
     * matches no row changes nothing, without error. Any exception rolls everything back and
     * returns false.
     */
    private boolean updateApprovedRequest(JSONObject jsonObject) throws JSONException {
        String requestId = jsonObject.getString("request_id");
        JSONArray itemsSupplied = jsonObject.getJSONArray("SuppliedItems");

        mDb.beginTransaction();

        try {

            //update the request record
            ContentValues cv = new ContentValues();
            cv.put(mRequest.isRequesterIsFrom ? "user_to_approved" :
                    "user_from_approved", 2);
            mDb.update("str_requests", cv, "request_id=?", new String[]{requestId});

            //update the supplied value of each supplied item
            for (int i = 0; i < itemsSupplied.length(); i++) {
                JSONObject suppliedItem = itemsSupplied.getJSONObject(i);
                String productCode = suppliedItem.getString("item_code");
                String uom = suppliedItem.getString("uom");
                double suppliedValue = suppliedItem.getDouble("supplied_value");
                ContentValues cValues = new ContentValues();
                cValues.put("supplied_value", suppliedValue);
                mDb.update("str_request_items", cValues,
                        "request_id=? AND product_item_code=? AND product_uom=?",
                        new String[]{requestId, productCode, uom});
            }

            mDb.setTransactionSuccessful();
            mDb.endTransaction();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            mDb.endTransaction();
            return false;
        } finally {
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu action runs offline. The check is repeated inside each confirmation, because the
        // connection can drop while the dialog is open.
        if (!InternetUtils.isConnected(this)) {
            //App has no internet connection
            AlertDialog.Builder noInternetDialog = new AlertDialog.Builder(this);
            noInternetDialog.setTitle(getResources().getString(R.string.renbedor_message));
            noInternetDialog.setMessage(getResources().getString(R.string.main_msg_no_internet));
            noInternetDialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
            noInternetDialog.create().show();
            return true;
        }

        DialogOfNotification notification;
        switch (item.getItemId()) {
            case R.id.view_request_disapprove_menu:
                notification = new RetainingOrientationDialog();
                notification.setTitle(getResources().getString(R.string.renbedor_message));
                notification.setMessage(getString(R.string.disapprove_request));
                notification.setNegativeButton(getResources().getString(R.string.dialog_cancel), null);
                notification.setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (!InternetUtils.isConnected(STSViewRequestActivity.this)) {
                                Toast.makeText(STSViewRequestActivity.this, R.string.no_internet_connectivity, Toast.LENGTH_LONG).show();
                                return;
                            }

                            // The socket can be disconnected while the device is online, so both
                            // are checked before emitting.
                            if (!mSocketEvents.getSocket().connected()) { //check if client is connected to the server
                                Toast.makeText(STSViewRequestActivity.this, R.string.not_connected_to_server, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            showLoadingDialog(getString(R.string.loading_please_wait));

                            JSONObject data = new JSONObject();
                            data.put("request_id", mRequest.requestId);

                            SharedPreferences preferences = getSharedPreferences("renbedor", MODE_PRIVATE);
                            // approver_is_user_from compares the stored user_id with the request's
                            // "from" user. A missing user_id reads as -1, which gives false unless
                            // userFromId is also -1.
                            data.put("approver_is_user_from", preferences.getInt("user_id", -1) == mRequest.userFromId);
                            data.put("requested_by_user_id", mRequest.requestedById);
                            mSocketEvents.emit(EmitType.DISAPPROVE_REQUEST, "disapprove request", data);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                notification.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                break;
            case R.id.view_request_approved_menu:
                // Someone else's request cannot be approved until at least one positive actual
                // quantity has been entered. The user's own request skips this check and goes to
                // validator selection instead.
                if (mSuppliedProducts.size() <= 0 && !mRequest.isMyRequest) {
                    RetainingOrientationDialog dialog = new RetainingOrientationDialog();
                    dialog.setMessage("Please supply item first.");
                    dialog.setTitle(getResources().getString(R.string.renbedor_message));
                    dialog.setNegativeButton(getResources().getString(R.string.dialog_ok), null);
                    dialog.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                    return true;
                }

                // Orientation stays locked from here until the server response, a failed check or
                // Cancel unlocks it.
                OrientationUtils.lockScreenOrientation(this);
                notification = new DialogOfNotification();
                notification.setTitle(getResources().getString(R.string.renbedor_message));
                notification.setMessage(getString(R.string.approve_request));
                notification.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrientationUtils.unlockScreenOrientation(STSViewRequestActivity.this);
                    }
                });
                notification.setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (!InternetUtils.isConnected(STSViewRequestActivity.this)) {
                                Toast.makeText(STSViewRequestActivity.this, R.string.no_internet_connectivity, Toast.LENGTH_LONG).show();
                                OrientationUtils.unlockScreenOrientation(STSViewRequestActivity.this);
                                return;
                            }

                            if (!mSocketEvents.getSocket().connected()) { //check if client is connected to the server
                                Toast.makeText(STSViewRequestActivity.this, R.string.not_connected_to_server, Toast.LENGTH_LONG).show();

                                dismissLoadingDialog();
                                OrientationUtils.unlockScreenOrientation(STSViewRequestActivity.this);
                                return;
                            }
                            JSONObject data = new JSONObject();
                            data.put("request_id", mRequest.requestId);

                            // The user's own request goes through a validator and pin before
                            // emitting approve-by-requester. Someone else's request sends every
                            // entry of mSuppliedProducts as SuppliedItems.
                            if (mRequest.isMyRequest) {
                                getValidators();
                            } else {
                                showLoadingDialog(getString(R.string.loading_please_wait));
                                SharedPreferences preferences = getSharedPreferences("renbedor", MODE_PRIVATE);
                                data.put("approver_is_user_from", preferences.getInt("user_id", -1) == mRequest.userFromId);
                                JSONArray products = new JSONArray();
                                for (Map.Entry<Pair<String, String>, BigDecimal> entry : mSuppliedProducts.entrySet()) {
                                    JSONObject jsonObject = new JSONObject();
                                    Pair<String, String> productUomPair = entry.getKey();
                                    String itemCode = productUomPair.first;
                                    String uom = productUomPair.second;
                                    BigDecimal suppliedValue = entry.getValue();
                                    jsonObject.put("item_code", itemCode);
                                    jsonObject.put("uom", uom);
                                    jsonObject.put("supplied_value", suppliedValue);
                                    products.put(jsonObject);
                                }
                                data.put("requested_by_user_id", mRequest.requestedById);
                                data.put("SuppliedItems", products);
                                mSocketEvents.emit(EmitType.APPROVE_REQUEST, "approve request", data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                notification.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                break;
            case R.id.view_request_cancel_menu:
                notification = new RetainingOrientationDialog();
                notification.setTitle(getResources().getString(R.string.renbedor_message));
                notification.setMessage(getString(R.string.cancel_your_request));
                notification.setNegativeButton(getResources().getString(R.string.dialog_cancel), null);
                notification.setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (!InternetUtils.isConnected(STSViewRequestActivity.this)) {
                                Toast.makeText(STSViewRequestActivity.this, R.string.no_internet_connectivity, Toast.LENGTH_LONG).show();
                                return;
                            }

                            if (!mSocketEvents.getSocket().connected()) { //check if client is connected to the server
                                Toast.makeText(STSViewRequestActivity.this, R.string.not_connected_to_server, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            showLoadingDialog(getString(R.string.loading_please_wait));
                            JSONObject data = new JSONObject();
                            data.put("request_id", mRequest.requestId);
                            // For a cancel, approver_is_user_from is taken from isRequesterIsFrom,
                            // and the counterpart's id goes in requested_to_user_id.
                            data.put("approver_is_user_from", mRequest.isRequesterIsFrom);
                            data.put("requested_to_user_id", mRequest.isRequesterIsFrom ? mRequest.userToId : mRequest.userFromId);
                            mSocketEvents.emit(EmitType.CANCEL_REQUEST, "cancel request", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                notification.show(getSupportFragmentManager(), RetainingOrientationDialog.TAG);
                break;
        }

        return true;
    }

    /**
     * This will get all the validators in the user's warehouse, which will then show as list
     */
    private void getValidators() throws JSONException {
        // The server's reply arrives as GET_VALIDATORS in onServerResponse. If the user's
        // warehouse code is not stored or not found locally, warehouse_id is -1.
        showLoadingDialog(getString(R.string.loading_getting_validators));
        JSONObject data = new JSONObject();
        data.put("warehouse_id", getUserWarehouseId());
        mSocketEvents.emit(EmitType.GET_VALIDATORS, "get validators", data);
    }

    /**
     * Checks run in order. A negative value is rejected. A value above the requested quantity is
     * rejected, so with 10 requested, entering 12 fails. When the requester is not the "from"
     * user, the inventory sufficiency check runs against the quantities already entered. A value
     * that passes is saved. A null result clears the entry.
     */
    @Override
    public void onCalculatorResult(BigDecimal suppliedQuantity,
                                   Pair<RequestProduct, RequestUom> productAndUomPair) {
        if (suppliedQuantity != null) {
            if (suppliedQuantity.compareTo(BigDecimal.ZERO) < 0) {
                //do not allow negative input of supplied quantity
                DialogOfNotification noNegativesAllowedDialog = new DialogOfNotification();
                noNegativesAllowedDialog.setTitle(getResources().getString(R.string.renbedor_message));
                noNegativesAllowedDialog.setMessage(getString(R.string.please_input_positive_whole_numbers_only));
                noNegativesAllowedDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                noNegativesAllowedDialog.show(getSupportFragmentManager(), "Dialog Notification");

            } else if (suppliedQuantity.compareTo(productAndUomPair.second.getRequestedQuantity()) > 0) {
                //supplier should not supply more than the requested quantity
                AlertDialog.Builder suppliedQuantityGreaterThanRequestedAlert = new AlertDialog.Builder(this);
                suppliedQuantityGreaterThanRequestedAlert.setTitle(getResources().getString(R.string.renbedor_message));
                suppliedQuantityGreaterThanRequestedAlert.setMessage(R.string.supplied_quantity_is_greater_than_requested_quantity);
                suppliedQuantityGreaterThanRequestedAlert.setPositiveButton(getResources().getString(R.string.dialog_ok), null);
                suppliedQuantityGreaterThanRequestedAlert.create().show();
            } else if (!mRequest.isRequesterIsFrom &&
                    !new ViewRequestDbModel(this).isSuppliedProductSufficient(suppliedQuantity, productAndUomPair, mSuppliedProducts)) {
                //supplier has no sufficient inventory for a certain item
                AlertDialog.Builder suppliedQuantityGreaterThanRequestedAlert = new AlertDialog.Builder(this);
                suppliedQuantityGreaterThanRequestedAlert.setTitle(getResources().getString(R.string.renbedor_message));
                suppliedQuantityGreaterThanRequestedAlert.setMessage(R.string.insufficient_inventory);
                suppliedQuantityGreaterThanRequestedAlert.setPositiveButton(getResources().getString(R.string.dialog_ok), null);
                suppliedQuantityGreaterThanRequestedAlert.create().show();
            } else {
                saveProductToList(suppliedQuantity, productAndUomPair);
            }
        } else {
            //removes the product from list if input calculator quantity is null
            removeProductToList(productAndUomPair);
        }
    }

    /**
     * Removes the (code, unit) entry, blanks the actual cell and resets the unit's quantity to
     * zero, so the table, the unit object and the map agree.
     */
    private void removeProductToList(final Pair<RequestProduct, RequestUom> productRequestPair) {
        RequestProduct product = productRequestPair.first;
        RequestUom uom = productRequestPair.second;
        String productCode = product.getProductCode();
        String uomTexts = uom.getUnitOfMeasure();
        Pair<String, String> skuUomPair = new Pair<>(productCode, uomTexts);

        if (mSuppliedProducts.containsKey(skuUomPair)) {
            mSuppliedProducts.remove(skuUomPair);
        }

        uom.getSuppliedQuantityCell().setText("");
        uom.setSuppliedQuantity(BigDecimal.ZERO);

    }

    /**
     * Zero or negative clears the entry and the cell, whether or not it was stored. A positive
     * value is written to the cell with toPlainString, so 5.50 shows as "5.50" and 1E+2 as "100".
     * It is also set on the unit and stored in the map, replacing any earlier entry for the same
     * key.
     */
    private void saveProductToList(final BigDecimal suppliedQuantity,
                                   final Pair<RequestProduct, RequestUom> productRequestPair) {

        RequestProduct product = productRequestPair.first;
        RequestUom uom = productRequestPair.second;
        String productCode = product.getProductCode();
        String uomTexts = uom.getUnitOfMeasure();
        Pair<String, String> skuUomPair = new Pair<>(productCode, uomTexts);

        if (suppliedQuantity.compareTo(BigDecimal.ZERO) <= 0) {
            if (!mSuppliedProducts.containsKey(skuUomPair)) {
                uom.setSuppliedQuantity(BigDecimal.ZERO);
                uom.getSuppliedQuantityCell().setText("");
            } else {
                mSuppliedProducts.remove(skuUomPair);
                uom.setSuppliedQuantity(BigDecimal.ZERO);
                uom.getSuppliedQuantityCell().setText("");
            }
        } else {
            uom.getSuppliedQuantityCell().setText(suppliedQuantity.toPlainString());
            uom.setSuppliedQuantity(suppliedQuantity);
            mSuppliedProducts.put(skuUomPair, suppliedQuantity);
        }
    }

    /**
     * Looks up the local warehouses.id for the stored warehouse_code and closes the cursor on both
     * paths. It returns -1 when no code is stored or no row matches.
     */
    int getUserWarehouseId() {
        SharedPreferences preferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        String warehouseCode = preferences.getString("warehouse_code", null);
        if (warehouseCode != null) {
            Cursor warehouse = mDb.rawQuery("SELECT warehouses.id FROM warehouses WHERE code = ? LIMIT 1",
                    new String[]{warehouseCode});
            if (warehouse.moveToFirst()) {
                int id = warehouse.getInt(0);
                warehouse.close();
                return id;
            }
            warehouse.close();
        }

        return -1;
    }

    @Override
    public void onStart() {
        // onSocketEvent receives events only between onStart and onStop, so events that arrive
        // while the screen is not visible do not reach this activity.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs on the main thread. The event name selects a case. "transferring" shows the adjusting
     * spinner. "transferred successfully" applies the inventory change locally, then offers to
     * return to MainActivity with the task cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(SocketEvent socketEvent) {
        try {
            switch (socketEvent.getEventName()) {
                case "transferred successfully":
                    DialogFragment loadingFragment = (LoadingDialog) getSupportFragmentManager()
                            .findFragmentByTag(LoadingDialog.TAG);
                    if (loadingFragment != null && loadingFragment.getDialog() != null &&
                            loadingFragment.getDialog().isShowing()) {
                        loadingFragment.dismiss();
                    }

                    // The first event object is the JSON payload. is_user_from tells
                    // adjustSmallestInventory which side of the transfer this device is on.
                    JSONObject jsonObject = (JSONObject) socketEvent.getObjects()[0];
                    String requestId = jsonObject.getString("request_id");
                    boolean isUserFrom = jsonObject.getBoolean("is_user_from");

                    STSDbModelOfRequest dbModelOfRequest = new STSDbModelOfRequest(STSViewRequestActivity.this);
                    dbModelOfRequest.getDatabase().beginTransaction();
                    try {
                        // Same isRequestTransferred guard as the APPROVE_BY_REQUESTER reply, so
                        // whichever arrives second does not adjust the stock again.
                        if (!dbModelOfRequest.isRequestTransferred(requestId)) {
                            dbModelOfRequest.adjustSmallestInventory(requestId, isUserFrom,
                                    jsonObject.getInt("warehouse_products_last_inserted_id"));
                            dbModelOfRequest.updateTransferredRequest(requestId);
                        }
                        dbModelOfRequest.getDatabase().setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(STSViewRequestActivity.this, "Failed to adjust inventory. Please try again.", Toast.LENGTH_LONG).show();
                        return;
                    } finally {
                        if (dbModelOfRequest.getDatabase().inTransaction())
                            dbModelOfRequest.getDatabase().endTransaction();
                    }

                    DialogFragment dialog = (DialogOfNotification) getSupportFragmentManager()
                            .findFragmentByTag("Dialog Notification");
                    // The success notice is not shown while another dialog tagged "Dialog
                    // Notification" is showing.
                    if (dialog == null || dialog.getDialog() == null ||
                            !dialog.getDialog().isShowing()) {
                        final DialogOfNotification dialogOfNotification = new DialogOfNotification();
                        dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                        dialogOfNotification.setMessage(getString(R.string.inventory_adjusted_successfully));
                        dialogOfNotification.setPositiveButton(getResources().getString(R.string.dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialogOfNotification.dismiss();
                                        Intent intent = new Intent(STSViewRequestActivity.this, MainActivity.class);
                                        // NEW_TASK with CLEAR_TASK discards the whole back stack,
                                        // so returning from MainActivity does not reopen this
                                        // request.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("is_fast_login", true);
                                        STSViewRequestActivity.this.startActivity(intent);
                                        STSViewRequestActivity.this.finish();
                                    }
                                });
                        dialogOfNotification.show(getSupportFragmentManager(), "Dialog Notification");
                    }
                    break;
                // Closes any notification dialog and shows one non-cancelable spinner. If a
                // loading dialog is already showing, it keeps that one instead of stacking a
                // second.
                case "transferring":
                    LoadingDialog loadingDialog = (LoadingDialog) getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG);
                    DialogOfNotification dialogNotif = (DialogOfNotification) getSupportFragmentManager().findFragmentByTag("Dialog Notification");
                    if (dialogNotif != null && dialogNotif.getDialog() != null && dialogNotif.getDialog().isShowing()) {
                        dialogNotif.dismiss();
                    }
                    if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
                        return;
                    }

                    loadingDialog = LoadingDialog.createInstance(STSViewRequestActivity.this, "Adjusting inventory... Please don't turn off your internet connection.");
                    loadingDialog.setCancelable(false);
                    loadingDialog.show(getSupportFragmentManager(), LoadingDialog.TAG);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * As task root, starts MainActivity with is_fast_login and finishes; otherwise defers to
     * onBackPressed and its pending-input check.
     */
    private void goBackToMain() {
        if (!isTaskRoot()) {
            onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("is_fast_login", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The socket event's first object is the JSON data and its last object is the server's Ack.
     * Yes acknowledges with is_ready_to_transfer true and shows the adjusting spinner; Not now
     * acknowledges false with the counterpart's name and unlocks orientation. Both cancel
     * notification id 7. No prompt is shown while a "Dialog Notification" is already showing.
     */
    private void showReadyToTransferDialog(SocketEvent socketEvent) {
        JSONObject data = (JSONObject) socketEvent.getObjects()[0];
        String requesterName = null;
        try {
            requesterName = data.getString("requested_by_user_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Ack ack = (Ack) socketEvent.getObjects()[socketEvent.getObjects().length - 1];

        OrientationUtils.lockScreenOrientation(this);
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag("Dialog Notification");
        if (fragment == null || fragment.getDialog() == null
                || !fragment.getDialog().isShowing()) {
            DialogOfNotification notification = new DialogOfNotification();
            notification.setTitle(getString(R.string.stock_transfer_request));
            notification.setMessage(requesterName + " is ready for transferring products. Continue ?");
            notification.setPositiveButton(getResources().getString(R.string.dialog_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            JSONObject data = new JSONObject();
                            try {
                                data.put("is_ready_to_transfer", true);
                                LoadingDialog loadingDialog = LoadingDialog.createInstance(STSViewRequestActivity.this,
                                        "Adjusting inventory… Please don't turn off your internet connection.");
                                loadingDialog.setCancelable(false);
                                loadingDialog.show(getSupportFragmentManager(), LoadingDialog.TAG);
                                NotificationManager notificationManager =
                                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                notificationManager.cancel(7);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ack.call(data);
                        }
                    });
            notification.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("is_ready_to_transfer", false);
                        data.put("requested_to_user_name", mRequest.isRequesterIsFrom ? mRequest.userToName :
                                mRequest.userFromName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ack.call(data);

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(7);

                    OrientationUtils.unlockScreenOrientation(STSViewRequestActivity.this);
                }
            });
            notification.setCancelable(false);
            notification.show(getSupportFragmentManager(), "Dialog Notification");
        }
    }

    /**
     * Changing the search column also clears the search text and returns to page 1 before
     * fetching, so results from the previous column are not paged further.
     */
    @Override
    public void onFilterSelected(String columnName, String filterName) {
        mSearchBySelectedColumn = columnName;
        setSearchHint();
        mProductDetailToBeSearch = "";
        mPageNumber = 1;
        new ViewRequestProductsFetcher(this).execute();
    }

    /**
     * Copies the requested quantity into the actual column. It is allowed when the requester is
     * the "from" user, or when the inventory check passes with the quantities already entered;
     * otherwise an insufficient-inventory alert is shown. Returning true consumes the long press,
     * so no click follows it.
     */
    View.OnLongClickListener copyToActualLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Pair<RequestProduct, RequestUom> requestUomPair = (Pair<RequestProduct, RequestUom>) v.getTag();
            RequestProduct product = requestUomPair.first;
            RequestUom uom = requestUomPair.second;
            if (new ViewRequestDbModel(STSViewRequestActivity.this)
                    .isSuppliedProductSufficient(uom.getRequestedQuantity(), requestUomPair, mSuppliedProducts) ||
                    mRequest.isRequesterIsFrom) {
                Toast.makeText(STSViewRequestActivity.this, R.string.copied_successfully, Toast.LENGTH_SHORT).show();
                saveProductToList(uom.getRequestedQuantity(), requestUomPair);
            } else {
                new AlertDialog.Builder(STSViewRequestActivity.this)
                        .setTitle(STSViewRequestActivity.this.getResources().getString(R.string.renbedor_message))
                        .setMessage(getString(R.string.insufficient_inventory))
                        .setNegativeButton(STSViewRequestActivity.this.getResources().getString(R.string.dialog_ok), null)
                        .create()
                        .show();
                return true;
            }
            return true;
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the search, paging, request id and dialog flag values are written here. mRequest is
        // rebuilt from the id in onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("instance_selected_column", mSearchBySelectedColumn);
        outState.putString("instance_product_detail_to_be_search", mProductDetailToBeSearch);
        outState.putInt("instance_page_number", mPageNumber);
        outState.putInt("instance_total_page", mTotalPage);
        outState.putString("instance_request", mRequestId);
        outState.putBoolean("instance_transferring_dialog_shown", mTransferringDialogShown);
    }

    private void putValuesFromSavedInstance(Bundle savedInstanceState) {
        // A missing entry leaves the map null, so a fresh empty map is used in its place; later
        // size, put and iteration calls depend on it being non-null.
        mSuppliedProducts = (HashMap) savedInstanceState.getSerializable("instance_supplied_products");
        if (mSuppliedProducts == null) {
            mSuppliedProducts = new HashMap<>();
        }
        mCurrentProducts = (List) savedInstanceState.getSerializable("instance_current_products");
        mSearchBySelectedColumn = savedInstanceState.getString("instance_selected_column");
        mProductDetailToBeSearch = savedInstanceState.getString("instance_product_detail_to_be_search");
        mPageNumber = savedInstanceState.getInt("instance_page_number");
        mTotalPage = savedInstanceState.getInt("instance_total_page");
        mRequestId = savedInstanceState.getString("instance_request");
        mTransferringDialogShown = savedInstanceState.getBoolean("instance_transferring_dialog_shown");
    }

    /**
     * Fills the search hint format with a label for the chosen column, matched without regard to
     * case. A column not listed keeps the previous hint.
     */
    void setSearchHint() {
        String hintFormat = getString(R.string.search_hint);
        if (mSearchBySelectedColumn.equalsIgnoreCase("keywords")) {
            mSearchTextView.setHint(String.format(hintFormat, "Keyword"));
        } else if (mSearchBySelectedColumn.equalsIgnoreCase("name")) {
            mSearchTextView.setHint(String.format(hintFormat, "Name"));
        } else if (mSearchBySelectedColumn.equalsIgnoreCase("short_name")) {
            mSearchTextView.setHint(String.format(hintFormat, "Short Name"));
        } else if (mSearchBySelectedColumn.equalsIgnoreCase("barcode")) {
            mSearchTextView.setHint(String.format(hintFormat, "Barcode"));
        } else if (mSearchBySelectedColumn.equalsIgnoreCase("brand")) {
            mSearchTextView.setHint(String.format(hintFormat, "Brand"));
        } else if (mSearchBySelectedColumn.equalsIgnoreCase("description")) {
            mSearchTextView.setHint(String.format(hintFormat, "Description"));
        } else if (mSearchBySelectedColumn.equalsIgnoreCase("item_code")) {
            mSearchTextView.setHint(String.format(hintFormat, "Item Code"));
        } else if (mSearchBySelectedColumn.equalsIgnoreCase("principal")) {
            mSearchTextView.setHint(String.format(hintFormat, "Principal"));
        }
    }
}
