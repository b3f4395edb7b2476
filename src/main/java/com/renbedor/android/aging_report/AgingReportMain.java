/*
 * Shows an aging report in one of two modes, chosen by whether a visit was passed in the fragment
 * arguments. Without a visit it shows a paged, searchable table of every loaded account; with a
 * visit it shows one account's detail with aging checkboxes, a reason and remarks that can be
 * saved once. AgingReportLoader is built with this fragment and answers through
 * onAgingReportLoaded, while the page, search column and search value fields describe each request
 * and setTotalPage stores the page count. Saved reasons live in AgingReportDbModel keyed by the
 * record's uniqueId, with the checked bucket names stored as JSON array text.
 */
package com.renbedor.android.aging_report;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AgingReportMain extends RenbedorFunction implements AgingReportLoader.Callback, CustomTable.CustomTablePaginationListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, RenbedorDropdownEditText.AutoCompleteUpdateListener {
    /**
     * Used as the tag for the no-result notification dialog.
     */
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private View mView;
    private Visit mVisit;
    private CustomTable mTable;
    /**
     * Defaults to DB_MODEL[1], matching the "Account Name" hint in init; the filter dialog sets
     * DB_MODEL[which], so DB_MODEL must follow the adapter's order.
     */
    private String mColumnName = AgingReportConstant.DB_MODEL[1];
    private String mSearchValue = "";
    /**
     * Page and page count of the request being loaded; they can run ahead of the table on screen
     * until a load is accepted.
     */
    private int pageNumber = 1, totalPage = 0;
    // Page, page count and search of the table currently on screen.
    private int mShownPage = 1, mShownTotalPage = 0;
    private String mShownSearchValue = "";
    /**
     * Last list accepted by onAgingReportLoaded; it goes into the saved state so a restore can
     * redraw without loading.
     */
    List<AgingReportObject> mLoadedAging;
    /**
     * Checkbox tag strings of the checked aging buckets, saved as a JSON array.
     */
    private List<String> mSelectedAging = new ArrayList<>();
    private CheckBox mChkAmount1_30, mChkAmount31_60, mChkAmount61_90, mChkAmount91_over;
    private EditText mReason, mRemarks;
    private Button mSave;
    private ImageView mReasonSelection;
    private ImageButton filterButton, searchButton;
    private RenbedorDropdownEditText searchField;
    /**
     * Two filter choices whose indexes pick the DB_MODEL column in showFilterDialog.
     */
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null visit selects table mode; a visit selects single-account mode.
        mView = inflater.inflate(R.layout.fragment_aging_report, container, false);
        mContext = mView.getContext();
        mVisit = getArguments().getParcelable("visit_info");
        init();

        // With saved state, the stored list is replayed through onAgingReportLoaded instead of
        // running the loader; the replay also sets the shown page and search, which are not in the
        // bundle.
        if(savedInstanceState != null) {
            pageNumber = savedInstanceState.getInt("page_number");
            totalPage = savedInstanceState.getInt("total_page");
            mSearchValue = savedInstanceState.getString("search_value");
            mColumnName = savedInstanceState.getString("search_column");
            mLoadedAging = (List<AgingReportObject>) savedInstanceState.getSerializable("data");
            onAgingReportLoaded(mLoadedAging);
            // Only the account-code column needs its hint reset; init already set the account-name
            // hint.
            if(mColumnName.equalsIgnoreCase(AgingReportConstant.DB_MODEL[0]))
                searchField.setHint("Account Code");
        }else
            new AgingReportLoader(this).execute();

        return mView;
    }

    private void init() {
        filterButton = mView.findViewById(R.id.filter_by_button);
        filterButton.setOnClickListener(this);
        searchButton = mView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        searchField = mView.findViewById(R.id.search_auto_complete_text_view);
        searchField.setHint("Search by Account Name");
        searchField.setOnEditorActionListener(this);
        searchField.setAutoCompleteUpdateListener(this);

        // The adapter is built once and kept if the view is created again on the same fragment.
        if (mAdapter == null) {
            mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
            mAdapter.add("Account Code");
            mAdapter.add("Account Name");
        }

        // The table exists only in table mode, so mTable stays null when a visit is given.
        if( mVisit == null ) {
            initAllData();
        }
    }

    private void initAllData() {
        mTable = new CustomTable(mContext);
        mTable.setupHeadersSingleRow(AgingReportConstant.LEFT_HEADER, AgingReportConstant.RIGHT_HEADER);
        // Routes arrow taps to onLeftArrowClicked and onRightArrowClicked.
        mTable.setPaginationListener(this);
        FrameLayout tableContainer = mView.findViewById(R.id.table_container);
        tableContainer.addView(mTable);
    }

    /**
     * Fills the detail view from the first record only, so the list must not be empty.
     */
    private void initSingleData(List<AgingReportObject> object) {
        mReasonSelection = mView.findViewById(R.id.menu_reason);
        mReason = mView.findViewById(R.id.input_reason);
        mRemarks = mView.findViewById(R.id.input_remarks);

        mReasonSelection.setOnClickListener(this);

        mSave = mView.findViewById(R.id.button_save);
        // The record rides on the save button as its tag and is read back in onClick.
        mSave.setTag(object.get(0));
        mSave.setOnClickListener(this);

        mView.findViewById(R.id.single_aging_container).setVisibility(View.VISIBLE);
        ((TextView) mView.findViewById(R.id.text_account_code)).setText(object.get(0).accountCode);
        ((TextView) mView.findViewById(R.id.text_account_name)).setText(object.get(0).accountName);
        ((TextView) mView.findViewById(R.id.text_current)).setText(StringUtils.twoDecimalFormatter(object.get(0).current));
        ((TextView) mView.findViewById(R.id.text_total_ar_amount)).setText(StringUtils.twoDecimalFormatter(object.get(0).totalArAmount));
        ((TextView) mView.findViewById(R.id.text_availble_credit_limit)).setText(StringUtils.twoDecimalFormatter(object.get(0).availableCreditLine));
        ((TextView) mView.findViewById(R.id.text_tax_rate)).setText(StringUtils.twoDecimalFormatter(object.get(0).taxRate));
        ((TextView) mView.findViewById(R.id.bounce_check)).setText(String.valueOf(object.get(0).bounceChecked));
        ((TextView) mView.findViewById(R.id.text_oldest_ar)).setText(String.valueOf(object.get(0).oldestAr));
        ((TextView) mView.findViewById(R.id.text_amount_1_30)).setText(StringUtils.twoDecimalFormatter(object.get(0).amount1_30));
        ((TextView) mView.findViewById(R.id.text_amount_31_60)).setText(StringUtils.twoDecimalFormatter(object.get(0).amount31_60));
        ((TextView) mView.findViewById(R.id.text_amount_61_90)).setText(StringUtils.twoDecimalFormatter(object.get(0).amount61_90));
        ((TextView) mView.findViewById(R.id.text_amount_91_over)).setText(StringUtils.twoDecimalFormatter(object.get(0).amount91_over));
        mChkAmount1_30 = mView.findViewById(R.id.chk_amount_1_30);
        mChkAmount31_60 = mView.findViewById(R.id.chk_amount_31_60);
        mChkAmount61_90 = mView.findViewById(R.id.chk_amount_61_90);
        mChkAmount91_over = mView.findViewById(R.id.chk_amount_91_over);

        // These tags are the names kept in mSelectedAging, stored in the database and matched by
        // setChecked.
        mChkAmount1_30.setTag("Amount 1 - 30");
        mChkAmount31_60.setTag("Amount 31 - 60");
        mChkAmount61_90.setTag("Amount 61 - 90");
        mChkAmount91_over.setTag("Amount 91 - Over");

        // Saved buckets are re-checked before the listeners below are attached, so setChecked does
        // not fire onCheckedChanged and checkExistingReason adds each name itself.
        checkExistingReason(object.get(0).uniqueId);

        mChkAmount1_30.setOnCheckedChangeListener(this);
        mChkAmount31_60.setOnCheckedChangeListener(this);
        mChkAmount61_90.setOnCheckedChangeListener(this);
        mChkAmount91_over.setOnCheckedChangeListener(this);
    }

    @Override
    public void onAgingReportLoaded(List<AgingReportObject> object) {
        // A null list, or an empty result for a search, keeps the current table, shows a message
        // and goes back to the page and search of that table. An empty result with no search
        // clears the table.
        if( object == null  || ( object.size() <= 0 && mSearchValue.trim().length() > 0 ) ) {
            DialogOfNotification dialog = new DialogOfNotification();
            dialog.setMessage("No item with " + mSearchValue);
            dialog.setPositiveButton("Ok", null);
            dialog.show(getFragmentManager(), TAG);
            mSearchValue = mShownSearchValue;
            pageNumber = mShownPage;
            totalPage = mShownTotalPage;
            return;
        }
        // Accepted result: record its page and search as shown. Example: on page 2 of 5, a right
        // tap sets pageNumber to 3; a null result sets it back to 2.
        mLoadedAging = object;
        mShownPage = pageNumber;
        mShownTotalPage = totalPage;
        mShownSearchValue = mSearchValue;

        if(mVisit == null) {
            // Old rows are removed before the new page is added.
            mTable.clearTableBody();

            // call unlock screen orientation
            if(getActivity() != null)
                OrientationUtils.unlockScreenOrientation(getActivity());

            for( AgingReportObject mDatUsage : object ) {
                ArrayList<TableCell> row = new ArrayList<>();
                // Builds one cell per header, left headers first then right.
                for( int x = 0 ; x < AgingReportConstant.LEFT_HEADER.length + AgingReportConstant.RIGHT_HEADER.length ; x++ ) {
                    String column;
                    // Only index 0 reads LEFT_HEADER; later indexes read RIGHT_HEADER shifted by
                    // LEFT_HEADER's length, e.g. with one left header x = 3 reads RIGHT_HEADER[2].
                    if( x <= 0 )
                        column = AgingReportConstant.LEFT_HEADER[x];
                    else
                        column = AgingReportConstant.RIGHT_HEADER[x - AgingReportConstant.LEFT_HEADER.length];

                    DataCell cell = new DataCell(mContext, 0);
                    // Case labels must equal the header strings exactly, line breaks included; a
                    // header with no case gives an empty cell.
                    switch( column ) {
                        case "ACCOUNT CODE":
                            cell.setText(mDatUsage.accountCode);
                            break;
                        case "ACCOUNT NAME":
                            cell.setText(mDatUsage.accountName);
                            break;
                        case "TAX RATE":
                            cell.setText(StringUtils.twoDecimalFormatter(mDatUsage.taxRate));
                            break;
                        case "AMOUNT\n1 - 30":
                            cell.setText(StringUtils.twoDecimalFormatter(mDatUsage.amount1_30));
                            break;
                        case "AMOUNT\n31 - 60":
                            cell.setText(StringUtils.twoDecimalFormatter(mDatUsage.amount31_60));
                            break;
                        case "AMOUNT\n61 - 90":
                            cell.setText(StringUtils.twoDecimalFormatter(mDatUsage.amount61_90));
                            break;
                        case "AMOUNT\n91 - OVER":
                            cell.setText(StringUtils.twoDecimalFormatter(mDatUsage.amount91_over));
                            break;
                        case "OLDEST AR":
                            cell.setText(String.valueOf(mDatUsage.oldestAr));
                            break;
                        case "CURRENT":
                            cell.setText(String.valueOf(mDatUsage.current));
                            break;
                        case "AVAILABLE CREDIT\nLINE":
                            cell.setText(StringUtils.twoDecimalFormatter(mDatUsage.availableCreditLine));
                            break;
                        case "BOUNCED CHECK":
                            cell.setText(String.valueOf(mDatUsage.bounceChecked));
                            break;
                        case "AR TOTAL\nAMOUNT":
                            cell.setText(StringUtils.twoDecimalFormatter(mDatUsage.totalArAmount));
                            break;
                        default:
                            break;
                    }
                    row.add(cell);
                }
                // The record is attached to its row.
                mTable.addRow(row, mDatUsage);
            }
            syncPaginationArrows();
        }else{
            // In single-account mode there is no search, and an empty list leaves the detail
            // container hidden.
            mView.findViewById(R.id.element_search_toolbar).setVisibility(View.GONE);
            if(object.size() > 0)
                initSingleData(object);
        }
    }

    /**
     * Shows only the arrows whose move stays in range: page 1 of 3 gives right only, 2 of 3 both,
     * 3 of 3 left only, and a count of 0 or 1 gives none. A page above the count matches no branch
     * and leaves the arrows unchanged.
     */
    private void syncPaginationArrows() {
        if( totalPage <= 1 )
            mTable.showPaginationArrows(false, false);
        else if( pageNumber <= 1 && totalPage > 1 )
            mTable.showPaginationArrows(false, true);
        else if( pageNumber > 1 && pageNumber < totalPage )
            mTable.showPaginationArrows(true, true);
        else if( pageNumber == totalPage && pageNumber > 1 )
            mTable.showPaginationArrows(true, false);
    }

    /* GETTERS AND SETTERS START */
    protected Visit getVisit() {
        return mVisit;
    }

    protected String getColumnName() {
        return mColumnName;
    }

    protected String getSearchValue() {
        return mSearchValue;
    }

    protected int getPageNumber() {
        return pageNumber;
    }

    /**
     * Stores the page count that syncPaginationArrows and the saved state use.
     */
    protected void setTotalPage(int totalPage){
        this.totalPage = totalPage;
    }
    /* GETTERS AND SETTERS END */

    /* ON ARROW CLICK START*/
    @Override
    public void onLeftArrowClicked() {
        // The page changes before the load; onAgingReportLoaded restores it if the load returns
        // null.
        pageNumber--;
        new AgingReportLoader(this).execute();
    }

    @Override
    public void onRightArrowClicked() {
        pageNumber++;
        new AgingReportLoader(this).execute();
    }
    /* ON ARROW CLICK END*/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_reason:
                Toast.makeText(mContext, "UNDER CONSTRUCTION", Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_save:
                // At least one bucket and a non-empty reason are required; remarks may be empty.
                if( mSelectedAging.size() <= 0)
                    showMessage("Please check at least one checkbox");
                else if(mReason.getText().toString().equals(""))
                    showMessage("Please add reason first");
                else{
                    // The record set as the button tag in initSingleData.
                    final AgingReportObject data = (AgingReportObject) v.getTag();

                    new AlertDialog.Builder(mContext)
                            .setMessage("Are you sure you want to save?")
                            .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    save(data);
                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .create()
                            .show();

                }
                break;

            case R.id.search_button:
                // searchFunction reads and trims the field again, so it ends with the same value.
                mSearchValue = searchField.getText().toString().trim();
                searchFunction();
                break;
            case R.id.filter_by_button:
                showFilterDialog();
                break;
        }
    }

    /* THIS FUNCTION WILL CONVERT A LIST TO JSONARRAY */
    private JSONArray convertListToJson(List<String> aging) {
        // Example: a selection of "Amount 1 - 30" and "Amount 91 - Over" becomes ["Amount 1 -
        // 30","Amount 91 - Over"]; an empty list gives [].
        JSONArray jsonArray = new JSONArray();
        for( String string : aging ) jsonArray.put(string);
        return jsonArray;
    }

    /* CHECKBOX CLICK LISTENER - INSERT / REMOVE TO LIST */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the bucket name; remove drops its first matching entry.
        String agingName = (String) buttonView.getTag();
        if(isChecked)
            mSelectedAging.add(agingName);
        else
            mSelectedAging.remove(agingName);
    }

    /* RESTORES A SAVED REASON / REMARKS AND RE-CHECKS ITS AGING CHECKBOXES */
    private void checkExistingReason(String uniqueId) {
        // No saved row leaves the form editable and nothing checked.
        ReasonRemarksObject object = new AgingReportDbModel(mContext).getExistingReasonRemarks(uniqueId);
        if( object != null ) {
            mReason.setText(object.reason);
            mRemarks.setText(object.remarks);
            // A saved reason locks the form before its buckets are restored.
            disabler();
            try{
                // Text that is not a JSON array is only logged, leaving the form locked with the
                // boxes checked so far.
                JSONArray jsonArray = new JSONArray(object.selectedAging.trim());
                for(int x = 0 ; x < jsonArray.length() ; x++){
                    // Added directly because the checkbox listeners are not attached yet.
                    mSelectedAging.add(jsonArray.getString(x));
                    setChecked(jsonArray.getString(x));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setChecked(String checkedName) {
        // Names matching no case are ignored here but stay in mSelectedAging.
        switch(checkedName){
            case "Amount 1 - 30":
                mChkAmount1_30.setChecked(true);
                break;
            case "Amount 31 - 60":
                mChkAmount31_60.setChecked(true);
                break;
            case "Amount 61 - 90":
                mChkAmount61_90.setChecked(true);
                break;
            case "Amount 91 - Over":
                mChkAmount91_over.setChecked(true);
                break;
        }
    }

    /* SAVING OF REASON / REMARKS */
    private void save(AgingReportObject data) {
        String visitId = null;
        // Stores the record's key, the checked buckets as JSON text, the reason and the remarks.
        boolean success = new AgingReportDbModel(mContext).saveAgingReason(data.uniqueId, convertListToJson(mSelectedAging).toString(), mReason.getText().toString(), mRemarks.getText().toString());
        if( success ) {
            new AlertDialog.Builder(mContext)
                    .setMessage("Reason Saved")
                    .setPositiveButton("Ok", null)
                    .create()
                    .show();
            UserLogsUtils.logAction(mContext, "Saved Aging Report " + mVisit.getAccountCode(), mVisit != null ? mVisit.getId() : visitId);
            // Locking after a save keeps it from running again; on failure the form stays editable
            // so the user can retry.
            disabler();
        }else {
            new AlertDialog.Builder(mContext)
                    .setMessage("Error encounter while saving aging reason")
                    .setPositiveButton("Continue", null)
                    .create()
                    .show();
        }
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton("Continue", null)
                .create()
                .show();
    }

    // disables editing once a reason has been saved
    private void disabler() {
        // Checkboxes are made unclickable and keep their checked state on screen.
        mReason.setEnabled(false);
        mRemarks.setEnabled(false);
        mChkAmount1_30.setClickable(false);
        mChkAmount31_60.setClickable(false);
        mChkAmount61_90.setClickable(false);
        mChkAmount91_over.setClickable(false);
        mSave.setVisibility(View.GONE);
        mReasonSelection.setClickable(false);
    }

    /* ON SEARCH - REQUEST AUTOCOMPLETE SUGGESTIONS START */
    @Override
    public List<String> onRequestAutoCompleteData(String constraint) {
        // Suggestions come from the database for the chosen column and the typed text.
        return new AgingReportDbModel(mContext).getSearchQuery(mColumnName, constraint);
    }

    /* ON SEARCH - REQUEST AUTOCOMPLETE SUGGESTIONS END */

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the widget's default handling.
        return false;
    }

    @Override
    public void onItemClicked(String word) {
        // Runs the search with the text now in the field.
        searchFunction();
    }

    /* WILL SHOW SEARCH DIALOG START */
    private void showFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setAdapter(mAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        searchField.setHint("Search by " + mAdapter.getItem(which));
                        // Index 0 selects account code and 1 account name, matching the adapter
                        // items.
                        mColumnName = AgingReportConstant.DB_MODEL[which];
                        searchField.setFocusableInTouchMode(true);
                        searchField.setFocusable(true);
                        // Clears text typed for the previous column.
                        searchField.setText("");
                    }
                });
        builder.setTitle("Search By:");
        builder.create().show();
    }
    /* WILL SHOW SEARCH DIALOG END */

    /* THIS FUNCTION WILL RELOAD THE LIST WITH THE CURRENT SEARCH VALUE START */
    private void searchFunction() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the table redraws.
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        // A new search always starts on page 1.
        pageNumber = 1;
        // An empty value means no filter, so an empty result clears the table instead of showing
        // the no-item dialog.
        mSearchValue = searchField.getText().toString().trim();
        // Clearing the field after reading it leaves it ready for the next search.
        searchField.setText("");
        new AgingReportLoader(this).execute();
    }
    /* THIS FUNCTION WILL RELOAD THE LIST WITH THE CURRENT SEARCH VALUE END */

    @Override
    public void showFunctionMenu(View v) {

    }

    @Override
    public boolean hasFunctionMenu() {
        // This function offers no menu, so showFunctionMenu does nothing.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page_number", pageNumber);
        outState.putInt("total_page", totalPage);
        outState.putString("search_value", mSearchValue);
        outState.putString("search_column", mColumnName);
        // Restored and replayed by onCreateView.
        outState.putSerializable("data", (Serializable) mLoadedAging);
    }
}
