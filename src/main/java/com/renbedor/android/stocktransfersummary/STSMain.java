/*
 * Shows a paged, filterable table of stock transfer requests, kept in sync with a socket server
 * and a local database. On create it opens the socket, builds the table, search box and
 * pull-to-refresh, and asks the server for truck requests changed since the last download.
 * onServerResponse saves the reply in one database transaction and posts a "truck_request_loaded"
 * event, which onSocketEvent turns into a table reload. Every reload runs STSRequestsLoader, whose
 * callback onRequestsLoaded rebuilds the table rows and pagination arrows. Long-pressing a row
 * opens a menu to delete, view or share the request, and sharing goes through the view model, a
 * screenshot dialog and a share chooser.
 */
package com.renbedor.android.stocktransfersummary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renbedor.android.R;
import com.renbedor.android.activities.STSViewRequestActivity;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.socketevents.EmitType;
import com.renbedor.android.socketevents.STRSocketEvents;
import com.renbedor.android.socketevents.SocketEvent;
import com.renbedor.android.stocktransferrequest.ems_warehouse_to_van.EMSWarehouseToVanActivity;
import com.renbedor.android.stocktransfersummary.view_model.STSViewModel;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.ScreenshotUtil;
import com.renbedor.android.util.ViewActionUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class STSMain extends RenbedorFunction implements CustomTable.CustomTablePaginationListener
    , RenbedorDropdownEditText.AutoCompleteUpdateListener
    , STSRequestsLoader.STSRequestLoadedListener
    , View.OnClickListener
    , STRSocketEvents.SocketEmitListener
    , View.OnLongClickListener
    , SwipeRefreshLayout.OnRefreshListener
    , CustomTable.OnScrollListener
    , STSFilterDialog.OnFilterSelectedListener
    , STSDateRequestedDatePicker.DateRequestedSelectedListener
    , STSScreenshot.Callback
{
    /**
     * Click handlers are chosen by these tag strings in onClick, so each tag must match exactly
     * one case there.
     */
    static final String SEARCH_BUTTON_TAG = "Search Button";
    static final String FILTER_BUTTON_TAG = "Filter Button";
    static final String SEARCH_TEXT_TAG   = "Search Text";
    /**
     * Theme colors read again on every onCreateView; they are static, so every instance shares the
     * last values read. ACCENT_COLOR tints the labels in the status-details column.
     */
    static int PRIMARY_COLOR;
    static int PRIMARY_LIGHT_COLOR;
    static int ACCENT_COLOR;
    static int ACCENT_LIGHT_COLOR;

    /**
     * Table that draws the headers, rows and pagination arrows, and reports arrow clicks and
     * scrolling back to this class.
     */
    CustomTable mCustomTable;
    ImageButton mSearchButton;
    ImageButton mFilterByButton;
    RenbedorDropdownEditText mSearchTextView;
    SwipeRefreshLayout mRefreshLayout;

    Context mContext;

    /**
     * Header texts also serve as the switch keys in addTableToLayout, so changing a header's text
     * without changing its case there leaves that column's cells missing.
     */
    private String[] mLeftTableHeaders  = new String[]{" STATUS "};
    /**
     * Column order here sets the cell order in each row; the left array holds the frozen status
     * column.
     */
    private String[] mRightTableHeaders = new String[]{
        "STATUS DETAILS",
        "DATE\n   REQUESTED   ",
        "   REQUESTED   \nBY",
        "WAREHOUSE\nFROM",
        "WAREHOUSE\nTO",
        "NUMBER\nOF ITEMS"
    };


    /**
     * Current search term sent to the loader; with the "Date Requested" filter it holds "from/to",
     * which showDatePicker splits again.
     */
    String mSearchTxtValue = "";
    /**
     * One-based page index; it is reset to 1 by every new search, date pick or suggestion click.
     */
    int mPageNumber = 1;
    int mTotalPage  = 1;
    STRSocketEvents mSocketEvents;
    /**
     * Holds the active filter name; "No Filter" means the search button refuses to search, and the
     * name is also shown as the search box hint.
     */
    String mFilterValue = "";
    String mSelectedFilter = "No Filter";
    /**
     * Created lazily by showLoadingDialog and reused after that; dismissLoadingDialog does nothing
     * until it exists.
     */
    LoadingDialog mLoadingDialog;
    private STSViewModel viewModel;
    private int defaultTableTextColor = Color.WHITE;
    /**
     * Set only when a product list for sharing comes back non-empty; the success observer calls
     * into it afterwards.
     */
    STSScreenshot stsScreenshot;


    /**
     * The order matters: initSocket must run before init, because init reads mSocketEvents to
     * decide whether to load local data at once, and the view model must exist before
     * initObserver.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sts_main, container, false);
        // Index order in the result matches this attribute array, so getColor(0) is colorPrimary
        // through getColor(3) for colorAccentLight; missing attributes fall back to transparent.
        TypedArray a = getContext().obtainStyledAttributes(new TypedValue().data, new int[]{
                R.attr.colorPrimary, R.attr.colorPrimaryLight, R.attr.colorAccent, R.attr.colorAccentLight
        });
        PRIMARY_COLOR = a.getColor(0, Color.TRANSPARENT);
        PRIMARY_LIGHT_COLOR = a.getColor(1, Color.TRANSPARENT);
        ACCENT_COLOR = a.getColor(2, Color.TRANSPARENT);
        ACCENT_LIGHT_COLOR = a.getColor(3, Color.TRANSPARENT);
        // The TypedArray is recycled as soon as the four colors are copied out, since it is a
        // shared resource.
        a.recycle();
        mContext = this.getContext();

        viewModel = ViewModelProviders.of(this).get(STSViewModel.class);
        initSocket();
        init(view);
        // Going offline only adds a notice; the screen still loads, and init falls back to local
        // data because the socket is not connected.
        if (!InternetUtils.isConnected(mContext)) {
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setTitle(getResources().getString(R.string.renbedor_message));
            dialog.setMessage(getResources().getString(R.string.main_msg_no_internet));
            dialog.setPositiveButton(getResources().getString(R.string.dialog_ok), null);
            dialog.show(getFragmentManager(), "Dialog Notification");
        }
        initObserver();
        return view;
    }

    /**
     * Connects the share flow: loadProduct fills getProductRequest, the screenshot dialog calls
     * screenShot, and saveImage ends in getSuccess.
     */
    private void initObserver() {
        // A non-empty product list opens the screenshot dialog; an empty one shows a toast and
        // closes the loading dialog that view_share opened.
        viewModel.getProductRequest().observe(getViewLifecycleOwner(), products -> {
            if (!products.isEmpty()) {
                stsScreenshot = new STSScreenshot(requireContext(), products, viewModel.getRequestId());
                stsScreenshot.setListener(this);
                stsScreenshot.show();
            } else {
                Toast.makeText(mContext, getString(R.string.sts_product_request_empty), Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        });

        // Runs once the image save finishes; the image is shared only on success, and either way
        // the screenshot button is enabled again and the loading dialog is closed.
        viewModel.getSuccess().observe(getViewLifecycleOwner(), isTrue -> {
            if (isTrue)
                shareResult(viewModel.getPath(), viewModel.getImageName());
            else
                Toast.makeText(mContext, getString(R.string.sts_failed_to_generate_image), Toast.LENGTH_SHORT).show();
            stsScreenshot.enableButton(true);
            dismissLoadingDialog();
        });
    }

    /**
     * Any loading dialog still open when the screen comes back is closed before socket events
     * start arriving again.
     */
    @Override
    public void onStart() {
        super.onStart();
        dismissLoadingDialog();
        // Registered only between onStart and onStop, so socket events posted while the fragment
        // is stopped never reach onSocketEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it may touch views directly; mRefreshLayout is null-checked in
     * case an event comes before init has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(SocketEvent event) {
        switch (event.getEventName()) {
            // On each (re)connect the spinner is shown and a full sync is asked for; the spinner
            // is cleared when "truck_request_loaded" comes back.
            case "connect":
                if(null != mRefreshLayout)
                    mRefreshLayout.setRefreshing(true);

                this.emitGetTruckRequest();
                break;
            // Posted by onServerResponse after saving, so by now the database holds the server
            // data and the loader reads it.
            case "truck_request_loaded":
                if(null != mRefreshLayout) {
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }

                new STSRequestsLoader(this).execute();
                // load table
                break;
            // Without a server the table is still filled from whatever the local database already
            // holds.
            case "disconnect":
                if(null != mRefreshLayout) {
                    mRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), "Disconnected from server", Toast.LENGTH_SHORT).show();
                }
                // load table from local data
                new STSRequestsLoader(this).execute();
                break;
            // A new request from another user starts the same sync as a reconnect.
            case "new truck request":
                if(null != mRefreshLayout) {
                    mRefreshLayout.setRefreshing(true);
                }
                this.emitGetTruckRequest();

                default:break;
        }
    }


    /**
     * Makes the socket wrapper and sends one sync request only if the socket is already connected;
     * if not, the "connect" event starts the sync later.
     */
    private void initSocket() {
        mSocketEvents = new STRSocketEvents(mContext);
        mSocketEvents.setSocketEventListener(this);

        JSONObject data = new JSONObject();
        // Sync payload: the server returns requests changed since lastDownloadDateTime, and the
        // all-zero timestamp is sent when no sync has ever been saved.
        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String synchronizeDateTime;
        String companyId;

        if (pref.contains("str_last_download_date_time")){
            synchronizeDateTime = pref.getString("str_last_download_date_time", "error");
        } else {
            synchronizeDateTime = "0000-00-00 00:00:00";
        }
        companyId = pref.getString("company_id", "error");
        try {
            data.put("lastDownloadDateTime", synchronizeDateTime);
            data.put("company_id", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Sending only when connected keeps a start-up sync from being emitted onto a closed
        // socket; reconnects are handled in onSocketEvent.
        if(mSocketEvents.getSocket().connected()) {
            mSocketEvents.emit(EmitType.GET_TRUCK_REQUESTS, "get truck requests", data);
        }
    }

    /**
     * Builds the table, search controls and refresh layout, and wires this class as the listener
     * for each of them.
     */
    private void init(View view) {
        FrameLayout tableContainer = view.findViewById(R.id.table_container);

        // create and initialize the table
        mCustomTable = new CustomTable(getActivity());

        // A single header row split into a frozen left column and a scrolling right part.
        mCustomTable.setupHeadersSingleRow(mLeftTableHeaders, mRightTableHeaders);
        mCustomTable.setPaginationListener(this);
        tableContainer.addView(mCustomTable);

        // get the button from the layout
        mSearchButton = view.findViewById(R.id.search_button);
        // The tag is what onClick switches on to tell the three clickable views apart.
        mSearchButton.setTag(SEARCH_BUTTON_TAG);
        mSearchButton.setOnClickListener(this);

        mFilterByButton = view.findViewById(R.id.filter_by_button);
        mFilterByButton.setTag(FILTER_BUTTON_TAG);
        mFilterByButton.setOnClickListener(this);

        mSearchTextView = view.findViewById(R.id.search_auto_complete_text_view);
        mSearchTextView.setHint(mSelectedFilter);
        mSearchTextView.setTag(SEARCH_TEXT_TAG);

        mSearchTextView.setAutoCompleteUpdateListener(this);

        // The search box is not clickable until a filter is chosen; onFilterSelected switches this
        // on for each filter except "No Filter".
        mSearchTextView.setLongClickable(false);
        mSearchTextView.setClickable(false);

        mSearchTextView.setOnClickListener(this);


        // this is the refresh layout that will handle pull to refresh
        mRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh goes to onRefresh, and onScrollChange turns it off while the table is
        // scrolled away from the top.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.gray_dark);
        mCustomTable.setOnScrollListener(this);

        // When offline at start no "connect" event will come to start loading, so the local data
        // is loaded directly.
        if(!mSocketEvents.getSocket().connected()){
            // Posted with a zero delay so the loader starts after onCreateView returns and the
            // view is attached.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new STSRequestsLoader(STSMain.this).execute();
                }
            }, 0);

        }

    }

    /**
     * Gives search-box suggestions for the active text filter; with no filter or the date filter
     * it returns an empty list.
     */
    @Override
    public List<String> onRequestAutoCompleteData(String data) {
        List<String> suggestions = new ArrayList<>();
        // Typing also updates mSearchTxtValue, so the typed text becomes the current term even
        // without pressing search.
        if (!mSelectedFilter.equals("No Filter") && !mSelectedFilter.equals("Date Requested")) {
            mSearchTxtValue = data;
            try {
                // get() waits until the fetcher is done, so this call blocks until suggestions
                // come back; on interruption or failure the empty list is returned.
                suggestions = Arrays.asList(new STSSuggestionFetcher(mContext).execute(mSelectedFilter, data).get());
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return suggestions;
    }

    /**
     * Picking a suggestion searches at once for that value from page 1.
     */
    @Override
    public void onItemClicked(String data) {
        mSearchTxtValue = data;
        // Both counters are reset so the arrows show no pages until the loader reports the new
        // total.
        mTotalPage = 1;
        mPageNumber = 1;
        new STSRequestsLoader(this).execute();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the focused view's window token, so a view must have
        // focus when a suggestion is picked.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The date filter keeps its text because it shows the chosen "from/to" range; text filters
        // clear the box for the next search.
        if(!"Date Requested".equals(mSelectedFilter)) {
            mSearchTextView.setText("");
        }
    }

    /**
     * Moves back one page and reloads; the arrow is disabled for a moment so quick taps cannot
     * skip pages.
     */
    @Override
    public void onLeftArrowClicked() {
        mPageNumber--;
        new STSRequestsLoader(this).execute();
        syncPaginationArrows();
        ViewActionUtils.disableViewTemporarily(mCustomTable.getPreviousPaginationArrow(), 1);
    }

    /**
     * Moves forward one page and reloads; like the left arrow, it is briefly disabled against
     * repeated taps.
     */
    @Override
    public void onRightArrowClicked() {
        mPageNumber++;
        new STSRequestsLoader(this).execute();
        syncPaginationArrows();
        ViewActionUtils.disableViewTemporarily(mCustomTable.getNextPaginationArrow(), 1);
    }


    /**
     * Shows the shared loading dialog, creating it on first use as not cancelable so the user
     * waits for the result.
     */
    public void showLoadingDialog() {
        try{
            // When the dialog exists but is hidden it is shown again; when it has no dialog yet a
            // new instance is made and shown.
            if (mLoadingDialog != null && mLoadingDialog.getDialog() != null) {
                if (!mLoadingDialog.getDialog().isShowing()) {
                    mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
                }
            } else {
                mLoadingDialog = LoadingDialog.createInstance(mContext, "Loading.. Please wait..");
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }
    /**
     * Closes the loading dialog only if it was created and is showing, so it is safe to call from
     * any callback.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null) {

            if (mLoadingDialog.getDialog().isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }
    /**
     * Handles the three tagged views; each button is disabled for a moment to block double taps.
     */
    @Override
    public void onClick(View view) {
        switch (view.getTag().toString()) {
            case SEARCH_BUTTON_TAG:
                ViewActionUtils.disableViewTemporarily(view, 1);

                // a filter must be selected before searching
                if (mSelectedFilter.equals("No Filter")) {
                    // The search runs only after a filter is chosen; with "No Filter" the full
                    // list is already shown.
                    Toast.makeText(mContext, "No Filter", Toast.LENGTH_SHORT).show();
                } else {
                    mPageNumber = 1;
                    mTotalPage = 1;
                    // The text is read before the box is cleared on the next line; swapping the
                    // two would search for an empty string.
                    mSearchTxtValue = mSearchTextView.getText().toString();
                    if(!"Date Requested".equals(mSelectedFilter)) {
                        mSearchTextView.setText("");
                    }
                    new STSRequestsLoader(this).execute();
                    InputMethodManager imm = (InputMethodManager)  getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case FILTER_BUTTON_TAG:
                ViewActionUtils.disableViewTemporarily(view, 1);
                // The filter dialog calls back onFilterSelected with the choice; the current
                // filter is passed in to mark it.
                STSFilterDialog.newInstance(mSelectedFilter, this).show(getFragmentManager(), STSFilterDialog.TAG);
                break;
            // The search box acts as a date-range button under the date filter and as a text field
            // under any other filter.
            case SEARCH_TEXT_TAG:
                switch(mSelectedFilter) {
                    // The keyboard is hidden because the date picker supplies the value.
                    case "Date Requested":
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        showDatePicker();
                        break;
                    // Text filters focus the field and ask for the keyboard; requestFocus fails
                    // while the field is not focusable.
                    default:
                        if (mSearchTextView.requestFocus()) {
                            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            mgr.showSoftInput(mSearchTextView, InputMethodManager.SHOW_IMPLICIT);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Opens the date-range picker, prefilled from the last range when there is one.
     */
    private void showDatePicker() {
        String dateFrom = "";
        String dateTo = "";

        // The stored range is "from/to" with a 10-character from-date, so index 10 is the slash
        // and the to-date starts at 11; an empty term opens the picker with no dates.
        if (mSearchTxtValue.length() > 0) {
            String dateRange = mSearchTxtValue;
            dateFrom = dateRange.substring(0,10);
            dateTo = dateRange.substring(11);
        }

        STSDateRequestedDatePicker.newInstance(dateFrom, dateTo, true, this).show(getFragmentManager(), STSDateRequestedDatePicker.TAG);
    }

    /**
     * Appends one table row per request, building each cell by matching the header text of its
     * column.
     */
    private void addTableToLayout(List<STSRequest> requests) {

        try {
            SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

            // row numbers continue across pages of 10
            int rowNumber = (mPageNumber - 1) * 10;

            // Row numbers continue across pages of 10: on page 3 the counter starts at 20, so the
            // first row reads "21)".
            for(STSRequest request : requests) {

                ArrayList<TableCell> rowCells = new ArrayList<TableCell>();

                rowNumber++;
                // travel through all headers
                for(int i = 0, n = mLeftTableHeaders.length + mRightTableHeaders.length; i < n; i++) {
                    // With one left header and six right headers the loop runs 7 times; index 0
                    // takes the left header and index i takes right header i-1.
                    String header = (i == 0) ? mLeftTableHeaders[i] : mRightTableHeaders[i - 1];

                    switch(header) {
                        case " STATUS ":
                            DataCell statusCell = new DataCell(mContext, 2, Gravity.START | Gravity.CENTER_VERTICAL);
                            String status = "";
                            // Status precedence: transferred wins, then a cancel by either side,
                            // then approval by both sides; anything else is pending.
                            if (request.isRequestTransferred) {
                                status = "Transferred";
                            } else if (request.userFromApproved == STSRequest.CANCELLED || request.userToApproved == STSRequest.CANCELLED) {
                                status = "Cancelled";
                            } else if (request.userFromApproved == STSRequest.APPROVED && request.userToApproved == STSRequest.APPROVED) {
                                status = "Approved";
                            } else {
                                status = "Pending";
                            }

                            String statusLabel = rowNumber + ") " + status;
                            // if unread
                            if (request.readStatus == STSRequest.NOT_READ) {
                                // An unread request gets a red bold "NEW!" line before the
                                // numbered status, replacing the plain label built above.
                                String htmlRedColor = "<font color='#dd0000'>";
                                String htmlBold    = String.format("<b>%s</b></font> <br>", "NEW!");
                                statusLabel            = htmlRedColor + htmlBold + rowNumber + ") " + status;
                            }
                            // ems warehouse to van
                            if (request.emsWarehouseToVan) {
                                // Warehouse-to-van requests get an extra note, and onLongClick
                                // opens them in their own activity.
                                statusLabel += "<br><br>Request from EMS Warehouse to Van";
                            }

                            // The two-argument fromHtml exists only from API level N; older
                            // devices use the one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                statusCell.setText(Html.fromHtml(statusLabel.toString(), Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                Spanned statusLabelSpanned = Html.fromHtml(statusLabel.toString());
                                statusCell.setText(statusLabelSpanned);
                            }

                            // The request is stored as the cell's tag so onLongClick can read it
                            // back from the pressed view.
                            statusCell.setOnLongClickListener(this);
                            statusCell.setTag(request);

                            rowCells.add(statusCell);
                            break;
                        case "STATUS DETAILS" :
                            DataCell statusDetail = new DataCell(mContext, 0 , Gravity.START | Gravity.CENTER_VERTICAL);
                            // The mask drops the alpha byte so HTML gets a six-digit color:
                            // 0xFF123456 gives "#123456".
                            String colorAccent = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
                            StringBuilder statusLabelDetails = new StringBuilder();
                            statusLabelDetails.append("<font color='"+ colorAccent +"'>Requested to</font> : <br>&nbsp;"+ request.requestedToStatus +"<br>");
                            statusLabelDetails.append("<font color='"+ colorAccent +"'>Requested By</font> : <br>&nbsp;"+ request.requestedByStatus +"<br>");
                            statusLabelDetails.append("<font color='"+ colorAccent +"'>Transferred</font> : <br>&nbsp;"+ request.transferredStatus +"<br>");

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                statusDetail.setText(Html.fromHtml(statusLabelDetails.toString(), Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                Spanned statusDetailSpanned = Html.fromHtml(statusLabelDetails.toString());
                                statusDetail.setText(statusDetailSpanned);
                            }

                            statusDetail.setOnLongClickListener(this);
                            statusDetail.setTag(request);

                            rowCells.add(statusDetail);

                            break;
                        case "DATE\n   REQUESTED   ":
                            // Date strings go through DateTimeUtils to be shown in readable form.
                            DataCell dateRequested = new DataCell(mContext, 0);
                            dateRequested.setText(DateTimeUtils.dateStringToReadableForm(request.dateRequested));
                            rowCells.add(dateRequested);
                            break;
                        case ("PICKUP DATE"):
                            DataCell pickUpDate = new DataCell(mContext, 0, Gravity.END | Gravity.CENTER_VERTICAL);
                            pickUpDate.setText(DateTimeUtils.dateStringToReadableForm(request.pickupDate));
                            rowCells.add(pickUpDate);
                            break;
                        case ("   REQUESTED   \nBY"):
                            DataCell requestedBy = new DataCell(mContext, 0);

                            // The current user's id decides which name to show; -1 is the default
                            // when none is stored.
                            int userId = preferences.getInt("user_id", -1);
                            // Own requests show "Me"; otherwise the other party is shown: if the
                            // current user is the from-user the to-user's name is used, else the
                            // from-user's name.
                            String displayName = (request.isMyRequest) ? "Me" : ((userId == request.userFromId) ? request.userToName : request.userFromName);

                            requestedBy.setText(displayName);
                            rowCells.add(requestedBy);
                            break;
                        case ("WAREHOUSE\nFROM"):
                            DataCell warehouseFrom = new DataCell(mContext, 0);
                            // A warehouse matching the stored warehouse_code is shown as "My
                            // warehouse" instead of its name.
                            String warehouseFromCode = preferences.getString("warehouse_code", "");
                            String warehouseFromName = (warehouseFromCode.equals(request.warehouseCodeFrom))
                                    ? "My warehouse" : request.warehouseNameFrom;

                            warehouseFrom.setText(warehouseFromName);
                            rowCells.add(warehouseFrom);
                            break;
                        case ("WAREHOUSE\nTO"):
                            DataCell warehouseTo = new DataCell(mContext, 0);
                            String warehouseToCode = preferences.getString("warehouse_code", "");
                            String warehouseToName = (warehouseToCode.equals(request.warehouseCodeTo))
                                    ? "My warehouse" : request.warehouseNameTo;

                            warehouseTo.setText(warehouseToName);
                            rowCells.add(warehouseTo);
                            break;
                        case ("NUMBER\nOF ITEMS"):
                            DataCell numberOfItems = new DataCell(mContext, 0, Gravity.END | Gravity.CENTER_VERTICAL);
                            numberOfItems.setText(String.valueOf(request.numberOfItems));
                            rowCells.add(numberOfItems);

                            break;
                    }

                }
                // The request is passed along with the cells so the table row is linked to its
                // data.
                mCustomTable.addRow(rowCells, request);
            }

        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the arrows that lead to existing pages; with 5 pages, page 1 shows only next,
     * page 3 shows both, and page 5 shows only previous.
     */
    private void syncPaginationArrows() {
        // One page or none hides both arrows.
        if(mTotalPage <= 1) {
            mCustomTable.showPaginationArrows(false, false);
        } else if(mPageNumber <= 1 && mTotalPage > 1) {
            mCustomTable.showPaginationArrows(false, true);
        } else if(mPageNumber > 1 && mPageNumber < mTotalPage) {
            mCustomTable.showPaginationArrows(true, true);
        } else if(mPageNumber == mTotalPage && mPageNumber > 1) {
            mCustomTable.showPaginationArrows(true, false);
        }
    }

    @Override
    public boolean hasFunctionMenu() {
        return false;
    }

    @Override
    public void showFunctionMenu(View anchor) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Loader callback: replaces the table body with the loaded page and updates the arrows.
     */
    @Override
    public void onRequestsLoaded(List<STSRequest> requests) {
        // update the table
        dismissLoadingDialog();
        // The body is cleared first so rows from the last page or search do not stay in the table.
        mCustomTable.clearTableBody();
        addTableToLayout(requests);
        syncPaginationArrows();

        // An empty result still clears the table and then explains why it is empty.
        if(requests.size() <= 0) {
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setMessage("No request found.");
            dialog.setTitle(getResources().getString(R.string.renbedor_message));
            dialog.setNegativeButton(getResources().getString(R.string.dialog_dismiss), null);
            dialog.show(getFragmentManager(), "Dialog Notification");
        }

    }

    /**
     * Handles the server's truck-request reply by saving it to the local database and then asking
     * the table to reload.
     */
    @Override
    public void onServerResponse(EmitType emitType, JSONObject data) {
        if (emitType.equals(EmitType.GET_TRUCK_REQUESTS)) {
            STSDbModelOfRequest modelOfRequest = new STSDbModelOfRequest(mContext);

            // All saves below share one transaction, so a failed parse leaves the database as it
            // was rather than half updated.
            modelOfRequest.getDatabase().beginTransaction();
            try {
                DialogOfNotification dialog = new DialogOfNotification();
                                    // Error Check
                if (data.getBoolean("has_error")) {
                    // The server reported an error: its message is shown, and mContext is cast to
                    // AppCompatActivity to get a fragment manager.
                    dialog.setTitle(mContext.getResources().getString(R.string.renbedor_message));
                    dialog.setMessage(data.getString("msg"));
                    dialog.setNegativeButton(mContext.getResources().getString(R.string.dialog_dismiss), null);
                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Dialog Notification");
                    // The event is still posted so the spinner stops and the table reloads from
                    // local data.
                    SocketEvent errorEvent = new SocketEvent();
                    errorEvent.setEventName("truck_request_loaded");
                    EventBus.getDefault().post(errorEvent);
                    // The return still runs the finally block, which ends the transaction without
                    // marking it successful, so nothing is saved.
                    return;
                }

                // The server time is stored as the next lastDownloadDateTime, so the next sync
                // asks only for newer changes.
                String server_datetime = data.getString("server_date_time");
                JSONArray truckRequests                   = data.getJSONArray("TruckTransferRequests");


                // Requested items are saved before the requests, and inventory adjustment runs
                // last, after both are stored.
                modelOfRequest.saveWarehouseRequestedItems(data.getJSONArray("WarehouseRequestedItems"));

                modelOfRequest.saveTruckRequests(truckRequests);

                // save download date datetime
                modelOfRequest.saveLastDownloadDateTime(server_datetime);

                // check for adjustments
                modelOfRequest.adjustInventoryIfNeeded();

                // Marked successful only when every step above finished; a JSONException or
                // ParseException skips this and the data is rolled back.
                modelOfRequest.getDatabase().setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                // inTransaction is checked so the transaction is ended only while one is still
                // open.
                if (modelOfRequest.getDatabase().inTransaction()) {
                    modelOfRequest.getDatabase().endTransaction();
                }
            }

            // Posted in both the success and the failure case, so the spinner always stops and the
            // table always reloads.
            SocketEvent event = new SocketEvent();
            event.setEventName("truck_request_loaded");
            EventBus.getDefault().post(event);
        }
    }


    /**
     * Opens the row menu for the pressed cell's request and always consumes the long press.
     */
    @Override
    public boolean onLongClick(View view) {
        // Only the status and status-details cells set a request as tag and this listener, so the
        // cast matches the cells that call here.
        final STSRequest stsRequestObject = (STSRequest) view.getTag();
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        popupMenu.getMenuInflater().inflate(R.menu.sts_view_long_press, popupMenu.getMenu());

        // check if my request
        if(stsRequestObject.isMyRequest) {
            // Both branches use the same rule: delete is hidden while both sides are pending, and
            // otherwise shown only for a cancelled or transferred request.
            if(stsRequestObject.userFromApproved == STSRequest.PENDING && stsRequestObject.userToApproved == STSRequest.PENDING) {
                popupMenu.getMenu().findItem(R.id.delete_request).setVisible(false);
            } else {
                if(stsRequestObject.userFromApproved == STSRequest.CANCELLED || stsRequestObject.userToApproved == STSRequest.CANCELLED) {
                    // do nothing
                } else if(stsRequestObject.isRequestTransferred) {
                    // do nothing
                } else {
                    popupMenu.getMenu().findItem(R.id.delete_request).setVisible(false);
                }
            }
        } else {
            if(stsRequestObject.userFromApproved == STSRequest.PENDING && stsRequestObject.userToApproved == STSRequest.PENDING) {
                popupMenu.getMenu().findItem(R.id.delete_request).setVisible(false);
            } else {
                if(stsRequestObject.userFromApproved == STSRequest.CANCELLED || stsRequestObject.userToApproved == STSRequest.CANCELLED) {
                    // do nothing
                } else if(stsRequestObject.isRequestTransferred) {
                    // do nothing
                } else {
                    popupMenu.getMenu().findItem(R.id.delete_request).setVisible(false);
                }
            }
        }

        // The request is captured as final so the menu callback still has it after this method
        // returns.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch(menuItem.getItemId()) {
                    case R.id.delete_request:
                        // Deleting works only on the local database and then reloads the table.
                        STSDbModelOfRequest modelOfRequest = new STSDbModelOfRequest(getActivity());

                        modelOfRequest.deleteRequest(stsRequestObject.requestId);
                        Toast.makeText(mContext, "Deleted", Toast.LENGTH_SHORT).show();

                        new STSRequestsLoader(STSMain.this).execute();

                        return true;
                    case R.id.view_request:
                        // Warehouse-to-van requests and ordinary requests open in different
                        // activities; both results come back to onActivityResult.
                        if (stsRequestObject.emsWarehouseToVan) {
                            Intent intent = new Intent(getContext(), EMSWarehouseToVanActivity.class);
                            intent.putExtra("request_id", stsRequestObject.requestId);
                            startActivityForResult(intent, 2);
                        } else {
                            Intent intent = new Intent(getContext(), STSViewRequestActivity.class);
                            intent.putExtra("request_id", stsRequestObject.requestId);
                            startActivityForResult(intent, 2);
                        }
                        return true;
                    case R.id.view_share :
                        // Sharing starts with loading the request's products; the observer in
                        // initObserver carries it on, and the loading dialog stays open until
                        // then.
                        viewModel.loadProduct(stsRequestObject.requestId);
                        showLoadingDialog();
                        return true;
                    default:
                        return false;
                }
            }

        });
        popupMenu.show();

        return true;
    }

    /**
     * After a request screen closes with a result, the data is synced from the server when online,
     * or reloaded locally otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen changed nothing, so no reload happens.
        if (resultCode == Activity.RESULT_CANCELED)
            return;

        // Online, the server sync ends in "truck_request_loaded", which reloads the table;
        // offline, the local load is delayed by one second.
        if (InternetUtils.isConnected(mContext)) {
            if(null != mRefreshLayout) {
                mRefreshLayout.setRefreshing(true);
            }

            // call the sync truck request to get new request
            this.emitGetTruckRequest();
        } else {
            // load table
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new STSRequestsLoader(STSMain.this).execute();
                }
            }, 1000);

        }

    }

    /**
     * Pull-to-refresh handler: syncs with the server when possible, otherwise stops the spinner
     * and shows local data.
     */
    @Override
    public void onRefresh() {

        // Each failed case stops the spinner itself, since no "truck_request_loaded" event will
        // come to stop it.
        if (!InternetUtils.isConnected(mContext)) {
            Toast.makeText(getContext(), "No internet connectivity.", Toast.LENGTH_LONG).show();
            mRefreshLayout.setRefreshing(false);
            new STSRequestsLoader(STSMain.this).execute();
            return;
        } else if (!mSocketEvents.getSocket().connected()) {
            // Being online is not enough; the socket must also be connected for the emit to reach
            // the server.
            Toast.makeText(getContext(), "Not connected in server.", Toast.LENGTH_LONG).show();
            mRefreshLayout.setRefreshing(false);
            new STSRequestsLoader(STSMain.this).execute();
            return;
        }


        // The spinner keeps turning until onSocketEvent gets "truck_request_loaded".
        this.emitGetTruckRequest();

    }

    /**
     * Sends the same since-last-download payload as initSocket, but without checking whether the
     * socket is connected.
     */
    private void emitGetTruckRequest() {
        JSONObject data = new JSONObject();
        SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String synchronizeDateTime;
        String companyId;

        // With no saved sync time the all-zero timestamp is sent; "error" is used for a missing
        // company id.
        if (pref.contains("str_last_download_date_time")){
            synchronizeDateTime = pref.getString("str_last_download_date_time", "error");
        } else {
            synchronizeDateTime = "0000-00-00 00:00:00";
        }
        companyId = pref.getString("company_id", "error");
        try {
            data.put("lastDownloadDateTime", synchronizeDateTime);
            data.put("company_id", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply arrives in onServerResponse with EmitType.GET_TRUCK_REQUESTS.
        mSocketEvents.emit(EmitType.GET_TRUCK_REQUESTS, "get truck requests", data);
    }

    /**
     * Pull-to-refresh is allowed only when the table is scrolled to the top, so swiping down
     * inside a scrolled table scrolls it instead of refreshing.
     */
    @Override
    public void onScrollChange(int scrollX, int scrollY) {
        if (scrollY == 0) {
            mRefreshLayout.setEnabled(true);
        } else {
            mRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Switches the search box to the new filter, clearing the old term; choosing the current
     * filter again changes nothing.
     */
    @Override
    public void onFilterSelected(String filterBy) {
        // check if filterBy is not equal to the current filterby

        if(!filterBy.equals(mSelectedFilter)) {
            // The hint shows the active filter name, so the user sees what the box searches by.
            mSearchTextView.setHint(filterBy);
            mSearchTextView.setText("");
            mSelectedFilter  = filterBy;
            mSearchTxtValue = "";

            // The filter sets how the box behaves: a button for dates, inactive for "No Filter",
            // and a text field for the rest.
            switch (filterBy) {
                // Not focusable, so a tap reaches onClick and opens the date picker instead of the
                // keyboard.
                case "Date Requested":
                    mSearchTextView.setClickable(true);
                    mSearchTextView.setFocusable(false);
                    mSearchTextView.setText("");
                    mSearchTxtValue = "";
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchTextView.getWindowToken(), 0);
                    break;
                // Removing the filter reloads at once with the cleared term, showing all requests.
                case "No Filter":
                    new STSRequestsLoader(this).execute();
                    mSearchTextView.setClickable(false);
                    mSearchTextView.setFocusable(false);
                    mSearchTextView.clearFocus();
                    break;
                // Every other filter needs typed input, so the field becomes focusable by touch as
                // well.
                default:
                    mSearchTextView.setClickable(true);
                    mSearchTextView.setFocusable(true);
                    mSearchTextView.setFocusableInTouchMode(true);
                    break;
            }
        }

    }

    /**
     * Date picker callback: stores the range as "from/to" and searches from page 1.
     */
    @Override
    public void onDateRequestedSelected(String dateFrom, String dateTo) {
        // The slash format is what showDatePicker splits at index 10 when the picker is opened
        // again.
        mSearchTxtValue = dateFrom + "/" + dateTo;

        mSearchTextView.setText(String.format("%s/%s", dateFrom, dateTo));
        mTotalPage = 1;
        mPageNumber = 1;
        new STSRequestsLoader(this).execute();
    }

    /**
     * Shares the saved JPEG through a chooser, passing a FileProvider content URI instead of a raw
     * file path.
     */
    private void shareResult(String path, String imageName) {
        // The path and name come from the view model and must match where saveImage wrote the
        // file, with ".jpg" added here.
        File file = new File(path, imageName + ".jpg");
        // The authority string must match the provider declared for this app, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(mContext, "com.renbedor.android.provider", file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.sts_share_image)));
    }

    /**
     * Screenshot dialog callback: turns the laid-out view into a bitmap and hands it to the view
     * model to save.
     */
    @Override
    public void screenShot(LinearLayout layout) {
        // The name is set before saving so shareResult can find the file by the same name once
        // getSuccess fires.
        viewModel.setImageName(DateTimeUtils.getDateTime());
        viewModel.saveImage(ScreenshotUtil.Companion.screenshotBitmapFromView(layout));
    }
}
