/*
 * Shows branches in one of three layouts inside one container: a paged CustomTable
 * (BranchesConstant.currentView 0), a RecyclerView with BranchesRecyclerViewAdapter (1), or a
 * RecyclerView of checkable, drag-reorderable rows (2), which the activity picks with the
 * request_schedule extra. Loads run through BranchesLoader, which reports back to
 * onBranchesLoaded. Page, search column, search text and suggestion column are fields shared by
 * the filter dialogs, the search box, the arrows and the scroll listeners. Checked branches are
 * kept twice, in the static SelectAssignedBranch.branchList and in branchModels. Both lists, the
 * current view and the last table page go into the saved-state Bundle and are read back in
 * onCreateView.
 */
package com.renbedor.android.branches;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.schedules.SelectAssignedBranch;
import com.renbedor.android.schedules.model.BranchModel;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

/**
 * The fragment is its own listener for the table arrows, loader completion, editor actions, taps,
 * the date picker, ListView scrolling and auto-complete requests, so all of these callbacks read
 * and write the same search and paging fields below.
 */
@Deprecated
public class BranchesMain extends RenbedorFunction implements CustomTable.CustomTablePaginationListener,
        BranchesLoader.BranchesLoadCompleteListener,
        TextView.OnEditorActionListener,
        View.OnClickListener,
        DatePickerFragment.OnDatePickedListener,
        AbsListView.OnScrollListener,
        DatePickerFragment.OnDatePickCancelledListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener {
    /**
     * Used as the fragment tag each time a notification dialog is shown.
     */
    private static final String TAG = BranchesMain.class.getSimpleName();
    /**
     * The one frozen left column; its exact text, with its newlines, is also a case label in
     * addDataToTable, so the two must change together.
     */
    private String [] leftTableHeaders = new String[] { "\nAccount\n" };

    private CustomTable mCustomTable;
    ArrayAdapter<String> filterAdapter;
    ImageButton filter_by_button;
    ImageButton searchButton;
    private TextView mTotalBranch;
    private TextView mTotalPotential;

    private FrameLayout tableContainer;
    RenbedorDropdownEditText txtSearch;
    /**
     * tableName is the table prefix chosen in the filter dialogs; searchValue holds the trimmed
     * text of the last search and is reset to empty when a load finds nothing or a new filter is
     * applied.
     */
    protected String tableName, searchValue = "";
    /**
     * Static, so it outlives the fragment; onCreateView sets it back to branchName each time. The
     * filter dialogs set it from BranchesConstant.DB_FIELD_FOR_SEARCH by the chosen index, and the
     * value scheduled_date makes a tap on the search field open the date picker.
     */
    protected static String columnName = "branchName";
    /**
     * Index into filterAdapter of the last pick in showFilterDialog; it is saved and restored so
     * the hint can be rebuilt.
     */
    private int mSearchIndex = 0;
    private String [] rightTableHeaders;
    /**
     * pageNumber counts from 1; totalPage stays 0 until setTotalPage is called, and any value up
     * to 1 hides both table arrows.
     */
    private int totalPage = 0, pageNumber = 1;
    LayoutInflater mInflater;
    /**
     * itemCount is the position just past the last visible ListView row, written by onScroll and
     * read by onScrollStateChanged.
     */
    int scrollStateChange, itemCount;
    /**
     * Column passed to BranchesDbModel.getSearchQuery for suggestions, in the form table.column,
     * for example branches.name or client_accounts.code.
     */
    private String mForAdapter = "branches.name";
    Visit mVisit;
    /**
     * Replaced by the intent's branchList or by the restored list, and rebuilt on each drag in
     * view 2; every assignment in this class stores an ArrayList, which onSaveInstanceState relies
     * on when it casts it.
     */
    public List<BranchModel> branchModels = new ArrayList<>();
    private Context mContext;
    BranchesRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Set by the RecyclerView scroll listener before it starts a page and cleared only when a
     * later page is appended to an adapter that already exists.
     */
    private boolean isLoading;
    RadioGroup rgSearchBy, rgFilterBy;
    private View mView;
    /**
     * Index order matches filterAdapter and the tempSearchBy values 0 to 5 used by searchOnClick
     * and checkSelectedSearchBy.
     */
    private String [] searchByTags = { "Branch Name", "Branch Code", "Account Name", "Account Code", "Location", "Scheduled Branch Date" };
    private String [] filterByTags = {"No Filter", "Selected Branches", "Not Selected Branches" };

    /**
     * The temp values change while the view-2 filter dialog is open and are copied to the selected
     * values only when its Filter button is pressed, so Cancel leaves the applied choice as it
     * was.
     */
    private int selectedSearchBy = 0, tempSearchBy = 0;
    protected int selectedFilterBy = 0, tempFilterBy = 0;
    ListView listView;
    RecyclerView mRecyclerView;
    SCSelectAssignedBranchViewAdapter scSelectAssignedBranchViewAdapter;
    /**
     * The page last drawn by addDataToTable; it is saved as old_data and redrawn directly on
     * restore, without running a loader.
     */
    private List<BranchesObject> mCurrentData = new ArrayList<>();
    private BranchesViewModel viewModel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_branches, container, false);
        mContext = getContext();
        mInflater = inflater;
        mVisit = getArguments().getParcelable("visit_info");
        columnName = "branchName";
        searchValue = "";
        init(savedInstanceState);
        // Calling create on the factory builds a new BranchesViewModel on each view creation; it
        // is not taken from a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())
                .create(BranchesViewModel.class);
        initObservers();
        viewModel.branchCount();
        return mView;
    }

    private void initObservers() {
        // Observed with the fragment as lifecycle owner. The pair's first value feeds the
        // total-branches label and its second the potential-branches label; both are cast to
        // double for StringUtils.numberFormatter.
        viewModel.getTotalCountPair().observe(this, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> pairCount) {
                mTotalBranch.setText("Total branches: "+ StringUtils.numberFormatter((double) pairCount.getFirst()));
                mTotalPotential.setText("Total potential branches: "+ StringUtils.numberFormatter((double) pairCount.getSecond()));
            }
        });
    }

    private void init(Bundle savedInstanceState) {
        // Must run first: the hint set a few lines below reads filterAdapter.getItem(0), which is
        // Branch Name.
        initDialog();

        filter_by_button = mView.findViewById(R.id.filter_by_button);
        mTotalBranch = mView.findViewById(R.id.txt_total_branch);
        mTotalPotential = mView.findViewById(R.id.txt_total_potential);
        // The tags are the keys that onClick switches on; the filter button, search button and
        // search field all share this fragment as listener.
        filter_by_button.setTag("Filter Button");
        filter_by_button.setOnClickListener(this);


        searchButton = mView.findViewById(R.id.search_button);
        searchButton.setTag("Search");
        searchButton.setOnClickListener(this);

        txtSearch = mView.findViewById(R.id.search_auto_complete_text_view);
        txtSearch.setHint(String.format("Search by %s", filterAdapter.getItem(0)));
        txtSearch.setOnClickListener(this);
        txtSearch.setTag("Search Field");
        txtSearch.setOnEditorActionListener(this);
        txtSearch.setAutoCompleteUpdateListener(this);
        // Matches the default hint, index 0, so suggestions come from branch names until another
        // column is chosen.
        mForAdapter = "branches.name";

        tableContainer = mView.findViewById(R.id.table_container);

        // getIntentValues builds the container for the intent's view first; initSaveInstance can
        // then rebuild it for the saved view type and overwrite branchModels.
        getIntentValues();
        initSaveInstance(savedInstanceState);

        if(savedInstanceState == null) {
            // Posting with no delay runs the first load after onCreateView has returned, once the
            // view model and observers exist. It only runs on a fresh start; a restore is
            // repopulated from the saved rows, and outside the table view it is reloaded instead.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new BranchesLoader(BranchesMain.this).execute();
                }
            }, 0);
        }
    }

    private void initSaveInstance(Bundle savedInstanceState) {
        // With no saved state the fields keep the defaults set in onCreateView and
        // getIntentValues.
        if(savedInstanceState == null) {
            return;
        }

        columnName = savedInstanceState.getString("column_name");
        searchValue = savedInstanceState.getString("search_value");
        tableName = savedInstanceState.getString("table_name");
        totalPage = savedInstanceState.getInt("total_page");
        pageNumber = savedInstanceState.getInt("page_number");
        mForAdapter = savedInstanceState.getString("for_adapter");
        // Replaces the list that getIntentValues may have taken from the intent; the key names
        // pair with those written in onSaveInstanceState.
        branchModels = savedInstanceState.getParcelableArrayList("branch_model");
        selectedSearchBy = savedInstanceState.getInt("selected_filter");
        tempSearchBy = savedInstanceState.getInt("search_by");
        selectedFilterBy = savedInstanceState.getInt("selected_search");
        tempFilterBy = savedInstanceState.getInt("filter_by");
        mSearchIndex = savedInstanceState.getInt("index");
        // Only showFilterDialog sets mSearchIndex, so after a view-2 filter the restored hint
        // follows this index and not selectedSearchBy.
        txtSearch.setHint(String.format("Search by %s", filterAdapter.getItem(mSearchIndex)));

        // currentView is static on BranchesConstant. A saved 0 rebuilds the table; 1 and 2 both
        // rebuild the RecyclerView, because both layouts use mRecyclerView.
        BranchesConstant.currentView = savedInstanceState.getInt("view_type");
        if(BranchesConstant.currentView == 0) {
            initTable();
        } else {
            initRecyclerView();
            // The list is loaded again below, starting from page 1.
            pageNumber = 1;
        }

        // Passing true resets pageNumber to 1 inside onLoadedAll, so the restored rows are
        // numbered from 1 and the arrows are set for page 1. If nothing was saved under old_data,
        // the table branch there shows the no-match dialog.
        mCurrentData = (List<BranchesObject>) savedInstanceState.getSerializable("old_data");
        if(BranchesConstant.currentView == 0) {
            onLoadedAll(getBranches(mCurrentData), true);
            syncPaginationArrows();
        } else {
            // The saved rows come from the table, so the list is loaded again from the first page.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    new BranchesLoader(BranchesMain.this).execute();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BranchesOnClickListener listener = new BranchesOnClickListener(this, mVisit);
        listener.startActivityForResult(data, resultCode, requestCode);
    }

    void getIntentValues(){
        // request_schedule equal to 1 selects the checkable view 2; any other value, or no extra,
        // gives the table, and initTable sets view 0 itself.
        if(getActivity().getIntent().getIntExtra("request_schedule", 0) == 1) {
            initRecyclerView();
            BranchesConstant.currentView = 2;
        } else {
            initTable();
        }

        ArrayList<BranchModel> branchesList = getActivity().getIntent().getParcelableArrayListExtra("branchList");
        if (branchesList != null) {
            // Each intent model whose exact name and code pair is not yet in
            // SelectAssignedBranch.branchList is added as a BranchesObject carrying only account
            // code, branch code and name. Because isExist sees each earlier add, a pair repeated
            // in the intent is added once, while branchModels keeps both copies.
            branchModels = getActivity().getIntent().getParcelableArrayListExtra("branchList");
            for (BranchModel branchModel : branchModels) {
                if(!isExist(branchModel.getBranchName(), branchModel.getBranchCode())) {
                    BranchesObject branches = new BranchesObject();
                    branches.accountCode = branchModel.getAccountCode();
                    branches.branchCode = branchModel.getBranchCode();
                    branches.branchName = branchModel.getBranchName();
                    SelectAssignedBranch.branchList.add(branches);
                }
            }
        }
    }

    /**
     * Any earlier table, list or RecyclerView in the container is dropped. The right headers come
     * from ColumnController.customColumn and decide which cells addDataToTable fills.
     */
    void initTable() {
        tableContainer.removeAllViews();

        mCustomTable = new CustomTable(getActivity());

        rightTableHeaders = ColumnController.customColumn(mContext);

        mCustomTable.setupHeadersSingleRow(leftTableHeaders, rightTableHeaders);
        mCustomTable.setPaginationListener(this);
        tableContainer.addView(mCustomTable);

        BranchesConstant.currentView = 0;
    }

    /**
     * The fragment becomes the scroll listener, so paging here runs through onScrollStateChanged
     * and onScroll.
     */
    void initListView() {
        tableContainer.removeAllViews();

        listView = new ListView(mContext);
        tableContainer.addView(listView);
        listView.setOnScrollListener(this);
    }

    /**
     * A new RecyclerView is built on each call, so the old adapter and touch helper go with the
     * old view and the next load sees a null adapter.
     */
    void initRecyclerView() {
        tableContainer.removeAllViews();

        mRecyclerView = new RecyclerView(mContext);
        tableContainer.addView(mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mView.getContext());

        // getLayoutParams is only non-null once addView has given the view FrameLayout params, so
        // this must follow addView; setMargins takes pixels.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        marginLayoutParams.setMargins(8, 8, 8, 8);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setLayoutParams(marginLayoutParams);
        mRecyclerView.setHasFixedSize(true);

        recycleViewUtils(linearLayoutManager);
    }

    /**
     * Row numbers continue across pages: they start after (pageNumber - 1) times the page size, so
     * page 3 with a page size of 20 numbers its rows 41, 42 and on.
     */
    private void addDataToTable(List<BranchesObject> data) {
        mCurrentData = data;
        int rowNumber = (pageNumber - 1) * BranchesConstant.PAGINATION_TRANSACTION_COUNT;
        for(BranchesObject branchesObj : data) {
            ArrayList<TableCell> row = new ArrayList<>();

            rowNumber++;

            // Column 0 takes the left header; column i above 0 takes rightTableHeaders[i - 1],
            // since there is one left header.
            int headerLength = leftTableHeaders.length + rightTableHeaders.length;
            for(int i = 0; i < headerLength; i++) {
                String columnHeader = i <= 0 ? leftTableHeaders[i] :
                        rightTableHeaders[i-leftTableHeaders.length];

                // Every column first gets a cell with the priority colour, the row object as tag
                // and both listeners. A header no case matches keeps this empty cell, so the
                // columns stay aligned.
                DataCell cell = new DataCell(getContext(), 2);
                cell.setBackgroundColor(setTableCustomColor(branchesObj.viewPriority));
                cell.setTag(branchesObj);
                cell.setOnLongClickListener(new BranchesOnClickListener(this, mVisit));
                cell.setOnClickListener(new BranchesOnClickListener(this, mVisit));

                // Headers are matched by their exact text, padding spaces and newlines included,
                // so each label must match the string from ColumnController.customColumn.
                switch (columnHeader) {
                    case "\nAccount\n":
                        // The account column is built again with an extra argument of 16, and the
                        // tag, listeners and colour are set a second time on the new cell.
                        cell = new DataCell(getContext(), 2, 16);
                        cell.setTag(branchesObj);
                        cell.setOnClickListener(new BranchesOnClickListener(this, mVisit));
                        cell.setOnLongClickListener(new BranchesOnClickListener(this, mVisit));
                        cell.setBackgroundColor(setTableCustomColor(branchesObj.viewPriority));
                        // Gives three lines: the row number with a closing parenthesis, then the
                        // account code, then the account name.
                        cell.setText(rowNumber + ")" + "\n" +
                                branchesObj.accountCode + "\n"+
                                branchesObj.accountName);
                        break;
                    case "     Branch     ":
                        cell.setText(branchesObj.branchCode +"\n"+ branchesObj.branchName);
                        break;
                    case "      Type      ":
                        cell.setText(branchesObj.branchType);
                        break;
                    case "              Location              ":
                        cell.setText(branchesObj.branchLocation);
                        break;
                    case "     City     ":
                        cell.setText(branchesObj.cityOrMunicipality);
                        break;
                    case "Barangay":
                        cell.setText(branchesObj.barangay);
                        break;
                    case "     Street     ":
                        cell.setText(branchesObj.street);
                        break;
                    case "Location Group":
                        cell.setText(branchesObj.branchLocationGroup);
                        break;
                    case "Credit Limit":
                        cell.setText(branchesObj.creditLimit);
                        break;
                    case "Van Sales":
                        cell.setText(branchesObj.vanSales);
                        break;
                    case "Booking Sales":
                        cell.setText(branchesObj.bookingSales);
                        break;
                    case "Account\nClassification":
                        cell.setText(branchesObj.accountClassification);
                        break;
                    case "Branch\nDescription":
                        cell.setText(branchesObj.branchDescription);
                        break;
                    case "No. Of Days\nCredit":
                        cell.setText(branchesObj.daysCredit);
                        break;
                    case "Date of Last\nTransaction":
                        cell.setText(branchesObj.lastTransactionDate);
                        break;
                    case "Purpose of Visit":
                        cell.setText(branchesObj.purpose);
                        break;
                }
                row.add(cell);

            }
            mCustomTable.addRow(row, branchesObj);
        }
    }

    @Override
    public void showFunctionMenu(View locatedView) {
        // Opens the popup that lets the user switch layouts; the anchor view passed in is not
        // used.
        BranchesPopupOfViewingChange popupOfViewingChange = new BranchesPopupOfViewingChange(mContext, this);
        popupOfViewingChange.show();
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void onLeftArrowClicked() {
        // The page changes before the load starts. The arrows are synced at once for the new page,
        // and again in the table branch of onBranchesLoaded.
        pageNumber--;
        new BranchesLoader(this).execute();
        syncPaginationArrows();
    }

    @Override
    public void onRightArrowClicked() {
        pageNumber++;
        new BranchesLoader(this).execute();
        syncPaginationArrows();
    }

    protected int getPageNumber() {
        return pageNumber;
    }

    protected int getTotalPage() {
        return totalPage;
    }

    protected void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    protected void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public void onBranchesLoaded(BranchesLoader loader, boolean isNewList) {
        if(loader.getAllBranches().size() <= 0){
            DialogOfNotification dialogOfNotification = new DialogOfNotification();
            dialogOfNotification.setPositiveButton("Ok", null);
            dialogOfNotification.setMessage("No data found");
            dialogOfNotification.show(getFragmentManager(), TAG);
            searchValue = "";
            return;
        }

        // A new list resets the page and detaches both adapters, so the branches below build a
        // fresh adapter and do not append.
        if(isNewList) {
            pageNumber = 1;
            if(listView != null) {
                listView.setAdapter(null);
            }
            if(mRecyclerView != null) {
                mRecyclerView.setAdapter(null);
            }
        }

        // With no adapter, the loader's list becomes the adapter's data; later pages are appended
        // to adapter.branches and the whole list is refreshed.
        if(BranchesConstant.currentView == 1) {
            if(mRecyclerView.getAdapter() == null) {
                mRecyclerViewAdapter = new BranchesRecyclerViewAdapter(loader.getAllBranches(), this, mVisit);
                mRecyclerView.setAdapter(mRecyclerViewAdapter);
            } else {
                for(BranchesObject branch : loader.getAllBranches()) {
                    mRecyclerViewAdapter.branches.add(branch);
                }
                mRecyclerViewAdapter.notifyDataSetChanged();
                isLoading = false;
            }
        } else if(BranchesConstant.currentView == 2){
            if(mRecyclerView.getAdapter() == null) {
                scSelectAssignedBranchViewAdapter = new SCSelectAssignedBranchViewAdapter(
                        loader.getAllBranches(), this, mVisit,
                        new SCSelectAssignedBranchViewAdapter.SelectBranchRequest() {
                            @Override
                            public void addBranchToRequest(BranchesObject branchesObject, boolean isChecked) {
                                // Checking a branch adds it to both the shared branchList and
                                // branchModels, and doBranchExist prevents duplicates.
                                // branchModels starts empty and is replaced by the list from the
                                // intent or the saved state.
                                if (isChecked) {
                                    if (!doBranchExist(branchesObject)) {
                                        SelectAssignedBranch.branchList.add(branchesObject);
                                        branchModels.add(new BranchModel(
                                                branchesObject.getBranchName(),
                                                branchesObject.getBranchCode(),
                                                branchesObject.getAccountCode()));
                                    }
                                } else {
                                    BranchesObject object = getBranch(branchesObject);
                                    if (object == null) {
                                        return;
                                    } else {
                                        SelectAssignedBranch.branchList.remove(object);
                                        branchModels.remove(new BranchModel(
                                                branchesObject.getBranchName(),
                                                branchesObject.getBranchCode(),
                                                branchesObject.getAccountCode()));

                                        // Also removes every remaining model with the same name,
                                        // code and account code, matched case-insensitively. The
                                        // index steps back after each removal so the element that
                                        // slides into that slot is checked too: for [A, A, B] and
                                        // A, both A entries go and [B] is left.
                                        for (int brch = 0; brch < branchModels.size(); brch++) {
                                            if (branchModels.get(brch).getBranchCode()
                                                    .equalsIgnoreCase(branchesObject.getBranchCode())
                                                    && (branchModels.get(brch).getAccountCode() == null
                                                            ? branchesObject.getAccountCode() == null
                                                            : branchModels.get(brch).getAccountCode()
                                                            .equalsIgnoreCase(branchesObject.getAccountCode()))
                                                    && branchModels.get(brch).getBranchName()
                                                    .equalsIgnoreCase(branchesObject.getBranchName())) {
                                                branchModels.remove(brch);
                                                brch--;
                                            }
                                        }
                                    }
                                }
                            }
                        });
                // Long-press drag is on; dragFrom and dragTo keep the positions of the last move.
                SimpleItemTouchHelper mItemTouchHelper = new SimpleItemTouchHelper(mContext) {
                    int dragFrom = 0;
                    int dragTo = 0;
                    boolean validToDrag = false;

                    @Override
                    public boolean isLongPressDragEnabled() {
                        return true;
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        final int fromPos = viewHolder.getAdapterPosition();
                        final int toPos = target.getAdapterPosition();
                        dragFrom = fromPos;
                        dragTo = toPos;
                        // After the swap, both selection lists are rebuilt in the order of the
                        // loaded list, so the selected branches follow the on-screen order. The
                        // match is by branch code only. Selections that are not among the loaded
                        // rows are kept after them.
                        Collections.swap(loader.getAllBranches(), fromPos, toPos);
                        // Both keep lists are taken before branchList is replaced on the next
                        // line, since they are read from the current selections.
                        List<BranchesObject> keptBranches = unloadedBranches(loader.getAllBranches());
                        List<BranchModel> keptModels = unloadedModels(loader.getAllBranches(), branchModels);
                        SelectAssignedBranch.branchList = new ArrayList<>(matchedBranches(loader.getAllBranches(), branchModels));
                        SelectAssignedBranch.branchList.addAll(keptBranches);
                        branchModels = new ArrayList<>(matchedBranchesModels(loader.getAllBranches(), branchModels));
                        branchModels.addAll(keptModels);
                        scSelectAssignedBranchViewAdapter.notifyItemMoved(fromPos, toPos);
                        return true;// true if moved, false otherwise
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // Puts back the theme's selectable background on the dropped row, logs
                        // both selection lists by branch name, and rebinds every row so check
                        // states follow the new order.
                        TypedValue outValue = new TypedValue();
                        mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                        viewHolder.itemView.setBackgroundResource(outValue.resourceId);
                        super.clearView(recyclerView, viewHolder);
                        for(BranchModel branches : branchModels){
                            Log.e("branchModels", branches.getBranchName());
                        }

                        for(BranchesObject branchList : SelectAssignedBranch.branchList){
                            Log.e("BranchList", branchList.getBranchName());
                        }
                        scSelectAssignedBranchViewAdapter.notifyDataSetChanged();
                    }

                };
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mItemTouchHelper);
                itemTouchHelper.attachToRecyclerView(mRecyclerView);
                mRecyclerView.setAdapter(scSelectAssignedBranchViewAdapter);
            } else {
                // Later pages in view 2 are appended the same way as in view 1, and isLoading is
                // cleared.
                for(BranchesObject branch : loader.getAllBranches()) {
                    scSelectAssignedBranchViewAdapter.branches.add(branch);
                }
                scSelectAssignedBranchViewAdapter.notifyDataSetChanged();
                isLoading = false;
            }
        } else {
            if (loader.getAllBranches() != null && loader.getAllBranches().size() > 0) {
                // The previous page is cleared and the arrows synced before the new rows are
                // drawn.
                mCustomTable.clearTableBody();
                syncPaginationArrows();

                addDataToTable(loader.getAllBranches());
            } else {
                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setPositiveButton("Ok", null);
                // The hint's first ten characters, Search by and a space, are cut off, so the hint
                // Search by Branch Name with text abc gives No branch name with abc.
                dialogOfNotification.setMessage("No "+txtSearch.getHint().toString().substring(10).toLowerCase()+" with " + searchValue);
                dialogOfNotification.show(getFragmentManager(), TAG);
                searchValue = "";
            }
        }
    }

    /**
     * Does the same view work as onBranchesLoaded, but takes the list directly and has no empty
     * check up front; in the table branch a null or empty list shows the no-match dialog.
     */
    private void onLoadedAll(List<BranchesObject> loadedBranches, boolean isNewList) {

        if(isNewList) {
            pageNumber = 1;
            if(listView != null) {
                listView.setAdapter(null);
            }
            if(mRecyclerView != null) {
                mRecyclerView.setAdapter(null);
            }
        }

        if(BranchesConstant.currentView == 1) {
            if(mRecyclerView.getAdapter() == null) {
                mRecyclerViewAdapter = new BranchesRecyclerViewAdapter(loadedBranches, this, mVisit);
                mRecyclerView.setAdapter(mRecyclerViewAdapter);
            } else {
                for(BranchesObject branch : loadedBranches) {
                    mRecyclerViewAdapter.branches.add(branch);
                }
                mRecyclerViewAdapter.notifyDataSetChanged();
                isLoading = false;
            }
        } else if(BranchesConstant.currentView == 2){
            if(mRecyclerView.getAdapter() == null) {
                scSelectAssignedBranchViewAdapter = new SCSelectAssignedBranchViewAdapter(
                        loadedBranches, this, mVisit,
                        new SCSelectAssignedBranchViewAdapter.SelectBranchRequest() {
                            @Override
                            public void addBranchToRequest(BranchesObject branchesObject, boolean isChecked) {
                                if (isChecked) {
                                    if (!doBranchExist(branchesObject)) {
                                        SelectAssignedBranch.branchList.add(branchesObject);
                                        branchModels.add(new BranchModel(
                                                branchesObject.getBranchName(),
                                                branchesObject.getBranchCode(),
                                                branchesObject.getAccountCode()));
                                    }
                                } else {
                                    BranchesObject object = getBranch(branchesObject);
                                    if (object == null) {
                                        return;
                                    } else {
                                        SelectAssignedBranch.branchList.remove(object);
                                        branchModels.remove(new BranchModel(
                                                branchesObject.getBranchName(),
                                                branchesObject.getBranchCode(),
                                                branchesObject.getAccountCode()));
                                    }
                                }
                            }
                        });
                SimpleItemTouchHelper mItemTouchHelper = new SimpleItemTouchHelper(mContext) {
                    int dragFrom = 0;
                    int dragTo = 0;
                    boolean validToDrag = false;

                    @Override
                    public boolean isLongPressDragEnabled() {
                        return true;
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        final int fromPos = viewHolder.getAdapterPosition();
                        final int toPos = target.getAdapterPosition();
                        dragFrom = fromPos;
                        dragTo = toPos;
                        // In this path the rebuilt lists hold only selections whose branch code is
                        // among loadedBranches, in their new order.
                        Collections.swap(loadedBranches, fromPos, toPos);
                        SelectAssignedBranch.branchList = new ArrayList<>(matchedBranches(loadedBranches, branchModels));
                        branchModels = new ArrayList<>(matchedBranchesModels(loadedBranches, branchModels));
                        scSelectAssignedBranchViewAdapter.notifyItemMoved(fromPos, toPos);
                        return true;// true if moved, false otherwise
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        TypedValue outValue = new TypedValue();
                        mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                        viewHolder.itemView.setBackgroundResource(outValue.resourceId);
                        super.clearView(recyclerView, viewHolder);
                        for(BranchModel branches : branchModels){
                            Log.e("branchModels", branches.getBranchName());
                        }

                        for(BranchesObject branchList : SelectAssignedBranch.branchList){
                            Log.e("BranchList", branchList.getBranchName());
                        }
                        scSelectAssignedBranchViewAdapter.notifyDataSetChanged();
                    }

                };
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mItemTouchHelper);
                itemTouchHelper.attachToRecyclerView(mRecyclerView);
                mRecyclerView.setAdapter(scSelectAssignedBranchViewAdapter);
            } else {
                for(BranchesObject branch : loadedBranches) {
                    scSelectAssignedBranchViewAdapter.branches.add(branch);
                }
                scSelectAssignedBranchViewAdapter.notifyDataSetChanged();
                isLoading = false;
            }
        } else {
            if (loadedBranches != null && loadedBranches.size() > 0) {
                mCustomTable.clearTableBody();
                syncPaginationArrows();

                addDataToTable(loadedBranches);
            } else {
                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setPositiveButton("Ok", null);
                dialogOfNotification.setMessage("No "+txtSearch.getHint().toString().substring(10).toLowerCase()+" with " + searchValue);
                dialogOfNotification.show(getFragmentManager(), TAG);
                searchValue = "";
            }
        }

    }

    /**
     * For 5 pages: page 1 shows only the right arrow, page 3 shows both, page 5 shows only the
     * left. One page or none hides both. A page number above totalPage matches no branch, so the
     * arrows keep their last state.
     */
    private void syncPaginationArrows() {
        if(totalPage <= 1) {
            mCustomTable.showPaginationArrows(false, false);
        } else if(pageNumber <= 1 && totalPage > 1) {
            mCustomTable.showPaginationArrows(false, true);
        } else if(pageNumber > 1 && pageNumber < totalPage) {
            mCustomTable.showPaginationArrows(true, true);
        } else if (pageNumber == totalPage && pageNumber > 1) {
            mCustomTable.showPaginationArrows(true, false);
        }
    }

    /**
     * Priority 1 is light green, 2 light blue, 3 light gray; any other value returns 0, a fully
     * transparent colour.
     */
    private int setTableCustomColor(int viewPriorityValue) {
        TypedValue typedValue = new TypedValue();
        getContext().obtainStyledAttributes(typedValue.data, new int [] {
                com.dantsu.escposprinter.R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                com.dantsu.escposprinter.R.attr.colorAccent,
                R.attr.colorAccentLight,
        });
        switch (viewPriorityValue) {
            case 1:
                return mContext.getResources().getColor(R.color.green_light);

            case 2:
                return mContext.getResources().getColor(R.color.blue_light);

            case 3:
                return mContext.getResources().getColor(R.color.gray_300);

            default:
                return 0;

        }
    }

    /**
     * The order of these entries is the index used for DB_FIELD_FOR_SEARCH, searchByTags and the
     * hint, and showFilterDialog derives the table and column from their words.
     */
    void initDialog() {
        filterAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        filterAdapter.add("Branch Name");
        filterAdapter.add("Branch Code");
        filterAdapter.add("Account Name");
        filterAdapter.add("Account Code");
        filterAdapter.add("Location");
        filterAdapter.add("Scheduled Branch Date");
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // The filter button opens the radio dialog in view 2 and the plain list dialog otherwise;
        // a tap on the search field does anything only while the column is scheduled_date.
        switch (view.getTag().toString()) {
            case "Filter Button":
                if(BranchesConstant.currentView == 2) {
                    showFilterDialogSC();
                } else {
                    showFilterDialog();
                }
                break;

            case "Search Field":
                if(columnName.equalsIgnoreCase("scheduled_date")) {
                    showDatePicker();
                }
                break;

            case "Search":
                searchFunction();
                break;
        }
    }

    void searchFunction(){

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden, then the trimmed text is taken and the box cleared before the
        // load starts, so searchValue is the only copy of the query.
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

        try {
            searchValue = txtSearch.getText().toString().trim();
            txtSearch.setText("");
            new BranchesLoader(this, searchValue, true).execute();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void showFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Search By");
        builder.setAdapter(filterAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                txtSearch.setHint("Search by " + filterAdapter.getItem(i));
                mSearchIndex = i;
                // Two-word names are split into table and column: Branch Code gives branches.code,
                // and Account Name gives client_accounts.name. A one-word name, Location, gives
                // locations.name.
                String [] tableOfColumn = filterAdapter.getItem(i).split("\\s+");
                if(!filterAdapter.getItem(i).contains(" ")) {
                    mForAdapter = filterAdapter.getItem(i).equals("Scheduled Branch Date") ? "scheduled_date" : "locations.name";
                } else {
                    tableName = tableOfColumn[0].equals("Branch") ? "branches" : "client_accounts";
                    mForAdapter = tableName + "." + tableOfColumn[1].toLowerCase();
                }
                columnName = BranchesConstant.DB_FIELD_FOR_SEARCH[i];
                // For the date column the picker opens at once and the field stops taking focus,
                // so later taps reach onClick and reopen the picker; other columns restore focus
                // and clear the text.
                if(filterAdapter.getItem(i).equalsIgnoreCase("Scheduled Branch Date")) {
                    showDatePicker();
                    txtSearch.setFocusable(false);
                } else {
                    txtSearch.setFocusableInTouchMode(true);
                    txtSearch.setFocusable(true);
                    txtSearch.setText("");
                }
            }
        }).create().show();
    }

    /**
     * The rows of the dialog's layout are tagged with the names in searchByTags and filterByTags
     * so the two shared listeners can map a tap to an index. rgSearchBy and rgFilterBy are set
     * here, before those listeners can run.
     */
    private void showFilterDialogSC() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        View alertLayout = getLayoutInflater().inflate(R.layout.popup_filter_request_schedule_select_branches, null);
        dialog.setView(alertLayout);

        rgSearchBy = alertLayout.findViewById(R.id.rgSearch);
        rgFilterBy = alertLayout.findViewById(R.id.rgFilter);

        RadioButton rbNoFilter = alertLayout.findViewById(R.id.filter_by_no_filter);
        RadioButton rbSelectedBranches = alertLayout.findViewById(R.id.filter_by_selected_branches);
        RadioButton rbNotSelectedBranches = alertLayout.findViewById(R.id.filter_by_not_selected_branches);

        RelativeLayout relBranchName = alertLayout.findViewById(R.id.relBranchName);
        RelativeLayout relBranchCode = alertLayout.findViewById(R.id.relBranchCode);
        RelativeLayout relAccountName = alertLayout.findViewById(R.id.relAccountName);
        RelativeLayout relAccountCode = alertLayout.findViewById(R.id.relAccountCode);
        RelativeLayout relLocation = alertLayout.findViewById(R.id.relLocation);
        RelativeLayout relScheduledBranchDate = alertLayout.findViewById(R.id.relScheduledBranchDate);
        RelativeLayout relFilterNoFilter = alertLayout.findViewById(R.id.relFilterNoFilter);
        RelativeLayout relFilterSelectedBranch = alertLayout.findViewById(R.id.relFilterSelectedBranch);
        RelativeLayout relFilterNotSelectedBranch = alertLayout.findViewById(R.id.relFilterNotSelectedBranch);

        relBranchName.setTag(searchByTags[0]);
        relBranchCode.setTag(searchByTags[1]);
        relAccountName.setTag(searchByTags[2]);
        relAccountCode.setTag(searchByTags[3]);
        relLocation.setTag(searchByTags[4]);
        relScheduledBranchDate.setTag(searchByTags[5]);

        relFilterNoFilter.setTag(filterByTags[0]);
        relFilterSelectedBranch.setTag(filterByTags[1]);
        relFilterNotSelectedBranch.setTag(filterByTags[2]);

        relBranchName.setOnClickListener(searchOnClick);
        relBranchCode.setOnClickListener(searchOnClick);
        relAccountName.setOnClickListener(searchOnClick);
        relAccountCode.setOnClickListener(searchOnClick);
        relLocation.setOnClickListener(searchOnClick);
        relScheduledBranchDate.setOnClickListener(searchOnClick);

        relFilterNoFilter.setOnClickListener(filterOnClick);
        relFilterSelectedBranch.setOnClickListener(filterOnClick);
        relFilterNotSelectedBranch.setOnClickListener(filterOnClick);

        // The temp values start from the applied choice each time the dialog opens, so earlier
        // cancelled taps are forgotten.
        tempSearchBy = selectedSearchBy;
        tempFilterBy = selectedFilterBy;
        checkSelectedSearchBy();
        checkSelectedFilterBy();

        dialog.setPositiveButton("Filter", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Choosing Selected Branches with nothing selected shows No data found and applies
                // none of the dialog's choices.
                if(tempFilterBy == 1 && SelectAssignedBranch.branchList.size() <= 0) {
                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setPositiveButton("Ok", null);
                    dialogOfNotification.setMessage("No data found");
                    dialogOfNotification.show(getFragmentManager(), TAG);
                    searchValue = "";
                } else {
                    selectedSearchBy = tempSearchBy;
                    selectedFilterBy = tempFilterBy;

                    txtSearch.setHint("Search by " + filterAdapter.getItem(selectedSearchBy));

                    String [] temps = filterAdapter.getItem(selectedSearchBy).split("\\s+");
                    if(!filterAdapter.getItem(selectedSearchBy).contains(" ")) {
                        mForAdapter = filterAdapter.getItem(selectedSearchBy).equals("Scheduled Branch Date") ? "scheduled_date" : "locations.name";
                    } else {
                        tableName = temps[0].equals("Branch") ? "branches" : "client_accounts";
                        mForAdapter = tableName + "." + temps[1].toLowerCase();
                    }

                    columnName = BranchesConstant.DB_FIELD_FOR_SEARCH[selectedSearchBy];
                    if(filterAdapter.getItem(selectedSearchBy).equalsIgnoreCase("Scheduled Branch Date")) {
                        showDatePicker();
                        txtSearch.setFocusable(false);
                    } else {
                        txtSearch.setFocusableInTouchMode(true);
                        txtSearch.setFocusable(true);
                        txtSearch.setText("");
                    }
                    // The text is cleared and a new RecyclerView built, so the load below starts a
                    // new adapter with the applied search and filter.
                    searchValue = "";
                    dialog.dismiss();
                    initRecyclerView();
                    new BranchesLoader(BranchesMain.this).execute();
                }
            }
        });

        dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    private View.OnClickListener searchOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A row tap only changes the temp index and checks the matching radio button; nothing
            // is applied until Filter.
            switch (v.getTag().toString()) {
                case "Branch Name":
                    tempSearchBy = 0;
                    rgSearchBy.check(R.id.search_by_branch_name);
                    break;
                case "Branch Code":
                    tempSearchBy = 1;
                    rgSearchBy.check(R.id.search_by_branch_code);
                    break;
                case "Account Name":
                    tempSearchBy = 2;
                    rgSearchBy.check(R.id.search_by_account_name);
                    break;
                case "Account Code":
                    tempSearchBy = 3;
                    rgSearchBy.check(R.id.search_by_account_code);
                    break;
                case "Location":
                    tempSearchBy = 4;
                    rgSearchBy.check(R.id.search_by_location);
                    break;
                case "Scheduled Branch Date":
                    tempSearchBy = 5;
                    rgSearchBy.check(R.id.search_by_scheduled_branch_date);
                    break;
            }
        }
    };

    private View.OnClickListener filterOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getTag().toString()) {
                case "No Filter":
                    tempFilterBy = 0;
                    rgFilterBy.check(R.id.filter_by_no_filter);
                    break;
                case "Selected Branches":
                    tempFilterBy = 1;
                    rgFilterBy.check(R.id.filter_by_selected_branches);
                    break;
                case "Not Selected Branches":
                    tempFilterBy = 2;
                    rgFilterBy.check(R.id.filter_by_not_selected_branches);
                    break;
            }
        }
    };

    private void showDatePicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setOnDatePickerListener(this);
        datePickerFragment.setOnCancelledListener(this);
        // Shown through the activity's framework fragment manager with an empty tag.
        datePickerFragment.show(getActivity().getFragmentManager(),"");
    }

    @Override
    public void onDatePickCancelled() {
    }

    /**
     * The picked text is parsed and formatted again as yyyy-MM-dd, which zero-pads month and day,
     * then searched at once through searchFunction.
     */
    @Override
    public void onDatePicked(String date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date parsedDate = null;
        try {
            parsedDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txtSearch.setText(dateFormat.format(parsedDate));
        searchFunction();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        scrollStateChange = i;

        // Loads the next page only when scrolling stops with the last visible row exactly at
        // pageNumber times the page size. With a page size of 20 on page 1, itemCount 20 selects
        // row 20, starts the load, then moves pageNumber to 2.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && itemCount == pageNumber * BranchesConstant.PAGINATION_TRANSACTION_COUNT) {
            listView.setSelection(pageNumber * BranchesConstant.PAGINATION_TRANSACTION_COUNT);
            new BranchesLoader(this).execute();
            pageNumber++;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible row 15 with 5 rows on screen gives 20.
        itemCount = firstVisibleItem + visibleItemCount;
    }

    void recycleViewUtils(LinearLayoutManager linearLayoutManager) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = linearLayoutManager.getChildCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                // load the next page shortly before the end of the loaded items is reached
                int totalProd = pageNumber * BranchesConstant.PAGINATION_TRANSACTION_COUNT;
                if(visibleItemCount + pastVisibleItems >= totalProd - 2) {
                    if(!isLoading) {
                        isLoading = true;
                        BranchesLoader branchesLoader = new BranchesLoader(BranchesMain.this, "",false);
                        if(branchesLoader.getStatus() != AsyncTask.Status.RUNNING) {
                            // pageNumber goes up before the load starts, and isLoading stays true
                            // until the appended page arrives.
                            pageNumber++;
                            branchesLoader.execute();
                        }
                    }
                }
            }
        });
    }

    @Override
    public List<String> onRequestAutoCompleteData(String keyword) {
        // Suggestions come from whichever column mForAdapter names at the time; Arrays.asList
        // returns a fixed-size list backed by that array.
        String [] autoCompleteData = new BranchesDbModel(mContext).getSearchQuery(mForAdapter, keyword);
        return Arrays.asList(autoCompleteData);
    }

    @Override
    public void onItemClicked(String itemName) {
        // Picking a suggestion searches with the text now in the box.
        searchFunction();
    }

    /**
     * Branch code and name are compared ignoring case, and account codes must be equal ignoring
     * case or both null; for example codes br01 and BR01 match.
     */
    private boolean doBranchExist(BranchesObject branchesObject) {
        for(BranchesObject obj : SelectAssignedBranch.branchList){
            if(obj.getBranchCode().equalsIgnoreCase(branchesObject.getBranchCode())
                    && (obj.getAccountCode() == null
                            ? branchesObject.getAccountCode() == null
                            : obj.getAccountCode().equalsIgnoreCase(branchesObject.getAccountCode()))
                    && obj.getBranchName().equalsIgnoreCase(branchesObject.getBranchName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same match as doBranchExist. Returns the
     * listed instance so that it can be removed from the shared list.
     */
    private BranchesObject getBranch(BranchesObject branchesObject) {
        for(BranchesObject object : SelectAssignedBranch.branchList){
            if(object.getBranchCode().equalsIgnoreCase(branchesObject.getBranchCode())
                    && (object.getAccountCode() == null
                            ? branchesObject.getAccountCode() == null
                            : object.getAccountCode().equalsIgnoreCase(branchesObject.getAccountCode()))
                    && object.getBranchName().equalsIgnoreCase(branchesObject.getBranchName())) {
                return object;
            }
        }
        return null;
    }

    /**
     * Finds, by equals, where the two items from originalList sit in modifyList and swaps them
     * there in place. Returns null if either is missing, and if an item appears more than once its
     * last position is used.
     */
    private List<BranchesObject> swapCheckedPosition(List<BranchesObject> originalList,
                                                     List<BranchesObject> modifyList,
                                                     int fromPos, int toPos) {
        BranchesObject fromItem = originalList.get(fromPos);
        BranchesObject toItem = originalList.get(toPos);

        boolean doExist1 = false, doExist2 = false;
        int indexed1 = 0, indexed2 = 0;
        for(int list = 0; list < modifyList.size(); list++) {
            if(modifyList.get(list).equals(fromItem)) {
                indexed1 = list;
                doExist1 = true;
            }

            if(modifyList.get(list).equals(toItem)) {
                indexed2 = list;
                doExist2 = true;
            }
        }

        if(!doExist1 || !doExist2) {
            return null;
        }

        Collections.swap(modifyList, indexed1, indexed2);

        return modifyList;
    }

    /**
     * Keeps the order of finalBranchList and matches codes case-sensitively. A row is added once
     * per model that has its code, so a code listed twice in finalModelList appears twice in the
     * result.
     */
    private List<BranchesObject> matchedBranches(List<BranchesObject> finalBranchList, List<BranchModel> finalModelList) {
        List<BranchesObject> retValue = new ArrayList<>();
        for(BranchesObject data : finalBranchList) {
            for(BranchModel models : finalModelList) {
                if(data.getBranchCode().equals(models.getBranchCode())) {
                    retValue.add(data);
                }
            }
        }
        return retValue;
    }

    /**
     * Adds one new model per loaded row whose code appears in finalModelList at least once, built
     * from the row's name, code and account code, so duplicates in finalModelList collapse to one.
     */
    private List<BranchModel> matchedBranchesModels(List<BranchesObject> finalBranchList, List<BranchModel> finalModelList) {
        List<BranchModel> retValue = new ArrayList<>();
        for(BranchesObject data : finalBranchList) {
            boolean proceed = false;
            for(BranchModel models : finalModelList) {
                if(data.getBranchCode().equals(models.getBranchCode())) {
                    proceed = true;
                }
            }
            if(proceed) {
                retValue.add(new BranchModel(data.getBranchName(), data.getBranchCode(), data.getAccountCode()));
            }
        }

        return retValue;
    }

    /**
     * Returns the selections whose code is not among the loaded rows, keeping their order in
     * branchList.
     */
    private List<BranchesObject> unloadedBranches(List<BranchesObject> loadedList) {
        List<BranchesObject> retValue = new ArrayList<>();
        for(BranchesObject selected : SelectAssignedBranch.branchList) {
            if(!hasBranchCode(loadedList, selected.getBranchCode())) {
                retValue.add(selected);
            }
        }
        return retValue;
    }

    private List<BranchModel> unloadedModels(List<BranchesObject> loadedList, List<BranchModel> modelList) {
        List<BranchModel> retValue = new ArrayList<>();
        for(BranchModel model : modelList) {
            if(!hasBranchCode(loadedList, model.getBranchCode())) {
                retValue.add(model);
            }
        }
        return retValue;
    }

    /**
     * Compares codes case-sensitively, unlike doBranchExist and getBranch.
     */
    private boolean hasBranchCode(List<BranchesObject> list, String branchCode) {
        for(BranchesObject data : list) {
            if(data.getBranchCode().equals(branchCode)) {
                return true;
            }
        }
        return false;
    }

    private void checkSelectedSearchBy(){
        // An index outside 0 to 5 leaves the radio group as the layout set it.
        switch (selectedSearchBy) {
            case 0:
                rgSearchBy.check(R.id.search_by_branch_name);
                break;
            case 1:
                rgSearchBy.check(R.id.search_by_branch_code);
                break;
            case 2:
                rgSearchBy.check(R.id.search_by_account_name);
                break;
            case 3:
                rgSearchBy.check(R.id.search_by_account_code);
                break;
            case 4:
                rgSearchBy.check(R.id.search_by_location);
                break;
            case 5:
                rgSearchBy.check(R.id.search_by_scheduled_branch_date);
                break;
        }
    }

    private void checkSelectedFilterBy(){
        switch (selectedFilterBy) {
            case 0:
                rgFilterBy.check(R.id.filter_by_no_filter);
                break;
            case 1:
                rgFilterBy.check(R.id.filter_by_selected_branches);
                break;
            case 2:
                rgFilterBy.check(R.id.filter_by_not_selected_branches);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("column_name", columnName);
        outState.putString("search_value", searchValue);
        outState.putString("table_name", tableName);
        outState.putInt("total_page", totalPage);
        outState.putInt("page_number", pageNumber);
        outState.putString("for_adapter", mForAdapter);
        outState.putParcelableArrayList("branch_model",(ArrayList<? extends Parcelable>) branchModels);
        outState.putInt("selected_filter", selectedSearchBy);
        outState.putInt("search_by", tempSearchBy);
        outState.putInt("selected_search", selectedFilterBy);
        outState.putInt("filter_by", tempFilterBy);
        outState.putInt("index", mSearchIndex);
        outState.putInt("view_type", BranchesConstant.currentView);
        outState.putSerializable("old_data", (Serializable) mCurrentData);
    }

    private boolean isExist(String branchName, String branchCode) {
        // Compares name and code exactly, with case, and ignores the account code, so it is
        // stricter on case than doBranchExist.
        for(BranchesObject branchesObject : SelectAssignedBranch.branchList) {
            if(branchesObject.getBranchName().equals(branchName)
                    && branchesObject.getBranchCode().equals(branchCode)){
                return true;
            }
        }
        return false;
    }

    // outside the table view only the first 20 entries are shown
    private List<BranchesObject> getBranches(List<BranchesObject> branchesList) {
        List<BranchesObject> branches = new ArrayList<>();
        // The table view gets the list back without a copy; a list of 20 or fewer entries is also
        // returned itself, not the copy.
        if(BranchesConstant.currentView != 0) {
            for(BranchesObject object : branchesList) {
                branches.add(object);
                if(branches.size() == 20){
                    return branches;
                }
            }
        } else {
            return branchesList;
        }
        return branchesList;
    }

    public void lockOrientation() {
        // Pins the screen to the sensor form of the current orientation, so it may turn upside
        // down but not switch between portrait and landscape.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public void unlockOrientation() {
        // Hands orientation back to the sensor, in any direction.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
