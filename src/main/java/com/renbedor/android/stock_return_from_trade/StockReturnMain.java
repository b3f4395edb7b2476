/*
 * Shows a product list for a stock return during a visit, as a paged table of twenty products per
 * page, with one row per product and per-unit cells for quantities and good or bad status. Loading
 * is asynchronous: each reload shows a blocking loading dialog, locks screen orientation and
 * starts a ProductLoader, whose onLoadComplete rebuilds the table and then unlocks the
 * orientation. Page number, search text, van mode, filter fields and, when allowed, the loaded
 * rows go into the saved-instance bundle, so a recreated view can rebuild the table without
 * reloading. Search, filter, pagination arrows and activity results all change these fields before
 * starting a new load.
 */
package com.renbedor.android.stock_return_from_trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.LoadingDialog;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockReturnMain extends RenbedorFunction implements ProductLoader.OnLoadComplete, CustomTable.CustomTablePaginationListener, TextView.OnEditorActionListener, RenbedorDropdownEditText.AutoCompleteUpdateListener, View.OnClickListener
{
    public StockReturnMain() {
    }

    /**
     * Theme colors read in init; as statics they are shared by every instance, and the most
     * recently created view overwrites them.
     */
    public static int ACCENT_COLOR;
    public static int ACCENT_LIGHT_COLOR;
    public static int PRIMARY_COLOR;
    public static int PRIMARY_LIGHT_COLOR;
    private final String TAG = getClass().getSimpleName();
    protected Context mContext;
    /**
     * One-based page number; setupTable numbers rows from it and the arrow handlers move it by one
     * before reloading.
     */
    protected int pageNumber = 1;
    protected int totalPage = 0;
    List<ObjectProduct> mCurrentData;
    /**
     * Column that onRequestAutoCompleteData passes to ModelProduct when asking for suggestions.
     */
    protected String columnName = "name";
    protected String searchValue = "";
    protected List<String> mVanList = new ArrayList<>();
    protected boolean mIsVanEnable = false;
    /**
     * "No Filter" is also the value clearFilterInformation restores.
     */
    protected String mSelectedFilter = "No Filter";
    protected String mFilterInformation = "";
    protected String mFilterValue = "";
    /**
     * Index into SRConstants.SEARCH_LIST that builds the search field hint on restore.
     */
    protected int mFilterIndex = 0;

    protected Visit mVisitObject;

    private View mView;
    private CustomTable mTable;
    private LoadingDialog mLoadingDialog;
    private ImageButton mFilterButton;
    private ImageButton mSearchButton;
    protected RenbedorDropdownEditText mSearchField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The steps below depend on this order: the view must exist before init looks up its
        // widgets, init must set mSearchField before initSaveInstance sets its hint, and initTable
        // must create mTable before initLoadProduct fills it.
        mView = inflater.inflate(R.layout.fragment_stock_return_from_trade, container, false);
        mContext = getContext();
        Bundle bundle = requireArguments();
        mVisitObject = bundle.getParcelable("visit_info");
        mLoadingDialog = LoadingDialog.createInstance(mContext, getString(R.string.loading_please_wait));
        init();
        initTable();
        initSaveInstance(savedInstanceState);
        initLoadProduct();
        return mView;
    }

    /**
     * When true, the loaded rows are neither saved into nor restored from the instance bundle;
     * onActivityResult sets it back to false for request code 0.
     */
    boolean isNewActivity = false;

    @Override
    public void onResume() {
        // Every resume starts a fresh load, separate from the load initLoadProduct may start in
        // onCreateView.
        super.onResume();
        showLoadingDialog();
        new ProductLoader(this).execute();
    }

    private void init()
    {
        // Resolves four theme attributes; ta.getColor returns 0 for any attribute the theme lacks,
        // and recycle returns the TypedArray to the system once the values are copied.
        TypedArray ta = getContext().obtainStyledAttributes(new TypedValue().data,
                new int[] {R.attr.colorPrimary, R.attr.colorPrimaryLight, R.attr.colorAccent, R.attr.colorAccentLight});
        PRIMARY_COLOR = ta.getColor(0, 0);
        PRIMARY_LIGHT_COLOR = ta.getColor(1, 0);
        ACCENT_COLOR = ta.getColor(2, 0);
        ACCENT_LIGHT_COLOR = ta.getColor(3, 0);
        ta.recycle();
        mFilterButton = mView.findViewById(R.id.filter_by_button);
        mFilterButton.setOnClickListener(this);
        mSearchButton = mView.findViewById(R.id.search_button);
        mSearchButton.setOnClickListener(this);
        mSearchField = mView.findViewById(R.id.search_auto_complete_text_view);
        mSearchField.setOnEditorActionListener(this);
        mSearchField.setAutoCompleteUpdateListener(this);
    }

    /**
     * The table starts with the non-van headers; initLoadProduct and onLoadComplete reset them to
     * match mIsVanEnable before rows are added.
     */
    private void initTable() {
        FrameLayout container = mView.findViewById(R.id.table_container);
        mTable = new CustomTable(mContext);
        mTable.setupHeadersSingleRow(SRConstants.LEFT_HEADERS, SRConstants.RIGHT_HEADERS);
        mTable.setPaginationListener(this);
        container.addView(mTable);
    }

    private void initSaveInstance(Bundle savedInstanceState)
    {
        // Keys here must match those written in onSaveInstanceState; with no bundle the field
        // defaults stay.
        if (savedInstanceState != null)
        {
            pageNumber = savedInstanceState.getInt("page_number");
            totalPage = savedInstanceState.getInt("total_page");
            columnName = savedInstanceState.getString("column_value");
            searchValue = savedInstanceState.getString("search");
            mVanList = savedInstanceState.getStringArrayList("van_list");
            mIsVanEnable = savedInstanceState.getBoolean("is_van");
            mSelectedFilter = savedInstanceState.getString("selected_filter");
            mFilterInformation = savedInstanceState.getString("filter_information");
            mFilterValue = savedInstanceState.getString("filter_value");
            mFilterIndex = savedInstanceState.getInt("index");
            mSearchField.setHint(String.format("Search by %s", SRConstants.SEARCH_LIST[mFilterIndex]));
            if(isNewActivity) { return; }
            // Once the rows are restored, initLoadProduct rebuilds the table from them instead of
            // starting a loader.
            mCurrentData = savedInstanceState.getParcelableArrayList("old_data");
        }
    }

    private void initLoadProduct() {
        // Null means nothing was restored, so a load is needed; otherwise the table is rebuilt
        // directly, using the same steps as onLoadComplete.
        if (mCurrentData == null)
        {
            showLoadingDialog();
            new ProductLoader(this).execute();
        }
        else
        {
            mTable.clear();
            if (mIsVanEnable) {
                mTable.setupHeadersSingleRow(SRConstants.LEFT_HEADERS, SRConstants.RIGHT_HEADERS_WITH_VAN);
            }
            else
            {
                mTable.setupHeadersSingleRow(SRConstants.LEFT_HEADERS, SRConstants.RIGHT_HEADERS);
            }
            mTable.setPaginationListener(this);
            setupTable(mCurrentData);
            syncPaginationArrows();
        }
    }

    @Override
    public void showFunctionMenu(View view)
    {
        // The popup receives this fragment and the visit taken from the "visit_info" argument.
        new StockReturnWindowMenu(this, mVisitObject).showPopup(view);
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void onLoadComplete(List<ObjectProduct> data) {
        // && binds tighter than ||, so the message appears for null data, or for an empty list
        // while a non-blank search is set; an empty list with a blank search goes to the else
        // branch and clears the table to zero rows.
        mCurrentData = data;
        if (data == null || data.size() <= 0 && searchValue.trim().length() > 0)
        {
            dismissLoadingDialog();
            DialogOfNotification aNotifyUser = new DialogOfNotification();
            aNotifyUser.setMessage("No product with " + searchValue);
            aNotifyUser.setPositiveButton("Ok", null);
            aNotifyUser.show(getFragmentManager(), TAG);
            // The search is cleared after the message, so the next load runs without it; the table
            // keeps its previous rows.
            searchValue = "";
        }
        else
        {
            // Clearing and setting the headers first matters because setupTable builds each row's
            // cells from the current header texts.
            mTable.clear();
            if (mIsVanEnable) {
                mTable.setupHeadersSingleRow(SRConstants.LEFT_HEADERS, SRConstants.RIGHT_HEADERS_WITH_VAN);
            }
            else
            {
                mTable.setupHeadersSingleRow(SRConstants.LEFT_HEADERS, SRConstants.RIGHT_HEADERS);
            }
            mTable.setPaginationListener(this);
            setupTable(data);
            syncPaginationArrows();
        }
    }

    private void setupTable(List<ObjectProduct> data)
    {
        // Orientation is unlocked before rows are built; dismissLoadingDialog at the end unlocks
        // it again.
        if(getActivity() != null) OrientationUtils.unlockScreenOrientation(getActivity());
        // 20 products per page
        int indexNumber = (pageNumber - 1) * 20;
        // Masking drops the alpha byte and %06X prints the remaining RGB as six hex digits, so an
        // opaque red 0xFFFF0000 becomes "#FF0000" for the font tag.
        String hexColor = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));
        boolean allowedGoodProduct = new ModelProduct(mContext).allowedGoodProduct();
        // Row numbers continue across pages: on page 3 the first product is numbered (3 - 1) * 20
        // + 1 = 41.
        for (ObjectProduct product : data)
        {
            ++ indexNumber;
            // Header texts decide the cells, so the van column appears only when the van header
            // set is installed.
            String[] headers = mTable.getSecondLevelHeaderTexts();
            ArrayList<TableCell> cells = new ArrayList<>(headers.length);
            for (String header : headers)
            {
                // A blank default cell; any header not matched below still gets this empty cell so
                // the row keeps one cell per header.
                DataCell cell = new DataCell(mContext, 2);
                // Cases that build a CellGroup add it themselves and use continue to skip the
                // shared cells.add below; the others use break so the cell built in the case is
                // added there.
                switch (header)
                {
                    case "PRODUCT":
                        cell = new DataCell(mContext, 2, 16);
                        cell.setTag(new ObjectSRTagOfProduct(product, null));
                        cell.setId(1);
                        cell.setOnClickListener(new SROnClickListenerTable(this, null));
                        // Html.fromHtml with a mode flag is used from API 24; older devices take
                        // the one-argument form, giving number, name and colored item code on
                        // three lines.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            cell.setText(Html.fromHtml(indexNumber + ")<br>" + product.name + "<br><font color='" + hexColor + "'>" + product.itemCode + "</font>", Html.FROM_HTML_MODE_LEGACY));
                        else
                            cell.setText(Html.fromHtml(indexNumber + ")<br>" + product.name + "<br><font color='" + hexColor + "'>" + product.itemCode + "</font>"));
                        break;

                    // Header strings, padding spaces and line breaks included, must match the
                    // texts in SRConstants exactly or the column falls to the default case.
                    case "   UNIT   ":
                        CellGroup unitgroup = new CellGroup(mContext);
                        for (ObjectUom uom : product.uoms)
                        {
                            cell = new DataCell(mContext, 0);
                            cell.setText(uom.unitOfMeasure);
                            unitgroup.addCell(cell);
                        }
                        // A product with no units still gets one placeholder cell, so every column
                        // keeps a cell for it; the other per-unit columns do the same with "N /
                        // A".
                        if (product.uoms.size() <= 0)
                        {
                            cell = new DataCell(mContext, 0);
                            cell.setText("No UOM");
                            unitgroup.addCell(cell);
                        }
                        cells.add(unitgroup);
                        continue;

                    case "LAST 3 MONTHS\nPURCHASED":
                        if (product.uoms.size() <= 0)
                        {
                            cell.setText("N / A");
                            cells.add(cell);
                            continue;
                        }
                        cell = new DataCell(mContext, 2, 17);
                        cell.setId(5);
                        cell.setTag(new ObjectSRTagOfProduct(product, null));
                        cell.setOnClickListener(new SROnClickListenerTable(this, cell));
                        // The product keeps a reference to this cell before updateHistory is
                        // called with its current uom; the inventory case below does the same with
                        // updateInventory.
                        product.mPurchasedHistory = cell;
                        product.updateHistory(product.uom);
                        break;

                    case "    INVENTORY    ":
                        if (product.uoms.size() <= 0)
                        {
                            cell.setText("N / A");
                            cells.add(cell);
                            continue;
                        }
                        cell = new DataCell(mContext, 2, 17);
                        cell.setId(4);
                        cell.setTag(new ObjectSRTagOfProduct(product, null));
                        cell.setOnClickListener(new SROnClickListenerTable(this, cell));
                        product.mInventoryInformation = cell;
                        product.updateInventory(product.uom, mIsVanEnable);
                        break;

                    case "QUANTITY\nFROM TRADE":
                        CellGroup tradegroup = new CellGroup(mContext);
                        for (ObjectUom uom : product.uoms)
                        {
                            // In van mode trade quantities show as type-0 cells with no click
                            // listener; otherwise they are type-1 cells with one.
                            cell = new DataCell(mContext, mIsVanEnable ? 0 : 1);
                            cell.setText(uom.getTradeQuantity());
                            cell.setTag(new ObjectSRTagOfProduct(product, uom));
                            cell.setId(2);
                            cell.setOnClickListener(mIsVanEnable ? null : new SROnClickListenerTable(this, cell));
                            tradegroup.addCell(cell);
                        }
                        if (product.uoms.size() <= 0)
                        {
                            cell = new DataCell(mContext, 0);
                            cell.setText("N / A");
                            tradegroup.addCell(cell);
                        }
                        cells.add(tradegroup);
                        continue;

                    case "QUANTITY\nFROM VAN":
                        CellGroup vangroup = new CellGroup(mContext);
                        for (ObjectUom uom : product.uoms)
                        {
                            cell = new DataCell(mContext, 1);
                            cell.setText(uom.getVanQuantity());
                            cell.setTag(new ObjectSRTagOfProduct(product, uom));
                            cell.setId(3);
                            cell.setOnClickListener(new SROnClickListenerTable(this, cell));
                            vangroup.addCell(cell);
                        }
                        if (product.uoms.size() <= 0)
                        {
                            cell = new DataCell(mContext, 0);
                            cell.setText("N / A");
                            vangroup.addCell(cell);
                        }
                        cells.add(vangroup);
                        continue;

                    case "GOOD\nPRODUCT":
                        CellGroup goodgroup = new CellGroup(mContext);
                        for (ObjectUom uom : product.uoms)
                        {
                            // When good products are not allowed the cell is type 0 with no text
                            // or listener, but it is still stored as mGoodCell and tagged.
                            if(allowedGoodProduct) {
                                cell = new DataCell(mContext, 1);
                                cell.setId(6);
                                cell.setOnClickListener(new SROnClickListenerTable(this, cell));
                                cell.setText(uom.getGoodProductStatus());
                            } else {
                                cell = new DataCell(mContext, 0);
                            }
                            uom.mGoodCell = cell;
                            cell.setTag(new ObjectSRTagOfProduct(product, uom));
                            goodgroup.addCell(cell);
                        }
                        if (product.uoms.size() <= 0)
                        {
                            cell = new DataCell(mContext, 0);
                            cell.setText("N / A");
                            goodgroup.addCell(cell);
                        }
                        cells.add(goodgroup);
                        continue;

                    case "BAD\nPRODUCT":
                        CellGroup badgroup = new CellGroup(mContext);
                        for (ObjectUom uom : product.uoms)
                        {
                            cell = new DataCell(mContext, 1);
                            cell.setText(uom.getBadProductStatus());
                            uom.mBadCell = cell;
                            cell.setTag(new ObjectSRTagOfProduct(product, uom));
                            cell.setId(7);
                            cell.setOnClickListener(new SROnClickListenerTable(this, cell));
                            badgroup.addCell(cell);
                        }
                        if (product.uoms.size() <= 0)
                        {
                            cell = new DataCell(mContext, 0);
                            cell.setText("N / A");
                            badgroup.addCell(cell);
                        }
                        cells.add(badgroup);
                        continue;

                    case "VIEW\nGOOD PRODUCT":
                        CellGroup viewgoodgroup = new CellGroup(mContext);
                        for (ObjectUom uom : product.uoms)
                        {
                            cell = new DataCell(mContext, 2);
                            cell.setTag(new ObjectSRTagOfProduct(product, uom));
                            cell.setId(8);
                            // The click listener is attached only when good products are allowed;
                            // the cell is still created so the column stays aligned.
                            if(allowedGoodProduct) cell.setOnClickListener(new SROnClickListenerTable(this, cell));
                            viewgoodgroup.addCell(cell);
                        }
                        if (product.uoms.size() <= 0)
                        {
                            cell = new DataCell(mContext, 0);
                            cell.setText("N / A");
                            viewgoodgroup.addCell(cell);
                        }
                        cells.add(viewgoodgroup);
                        continue;

                    case "VIEW\nBAD PRODUCT":
                        CellGroup viewbadgroup = new CellGroup(mContext);
                        for (ObjectUom uom : product.uoms)
                        {
                            cell = new DataCell(mContext, 2);
                            cell.setTag(new ObjectSRTagOfProduct(product, uom));
                            cell.setId(9);
                            cell.setOnClickListener(new SROnClickListenerTable(this, cell));
                            viewbadgroup.addCell(cell);
                        }
                        if (product.uoms.size() <= 0)
                        {
                            cell = new DataCell(mContext, 0);
                            cell.setText("N / A");
                            viewbadgroup.addCell(cell);
                        }
                        cells.add(viewbadgroup);
                        continue;

                    default:
                        break;
                }
                cells.add(cell);
            }

            mTable.addRow(cells, product);
        }
        dismissLoadingDialog();
    }

    private void syncPaginationArrows()
    {
        // Arrow rules: one page or fewer shows none; page 1 of several shows only right; a middle
        // page shows both; the last page shows only left. A pageNumber above totalPage matches no
        // branch and leaves the arrows as they were.
        if (totalPage <= 1)
            mTable.showPaginationArrows(false, false);
        else if (pageNumber <= 1 && totalPage > 1)
            mTable.showPaginationArrows(false, true);
        else if (pageNumber > 1 && pageNumber < totalPage)
            mTable.showPaginationArrows(true, true);
        else if (pageNumber == totalPage && pageNumber > 1)
            mTable.showPaginationArrows(true, false);
    }

    @Override
    public void onLeftArrowClicked()
    {
        showLoadingDialog();
        // No bounds check here; the page range is kept only by which arrows syncPaginationArrows
        // shows.
        -- pageNumber;
        new ProductLoader(this).execute();
    }

    @Override
    public void onRightArrowClicked()
    {
        showLoadingDialog();
        ++ pageNumber;
        new ProductLoader(this).execute();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
    {
        // Returning false leaves the editor action unhandled, so the framework applies its default
        // behavior.
        return false;
    }

    @Override
    public List<String> onRequestAutoCompleteData(String queryPhrase) {
        ModelProduct productModel = new ModelProduct(mContext);
        // Suggestions come from the column in columnName; Arrays.asList wraps the array as a
        // fixed-size list.
        String[] suggestions = productModel.getAutoCompleteList(columnName, queryPhrase);
        return Arrays.asList(suggestions);
    }

    @Override
    public void onItemClicked(String queryPhrase) {
        searchFunction();
    }

    @Override
    public void onClick(View view) {
        int viewid = view.getId();
        if (viewid == R.id.filter_by_button) {
            StockReturnFilterDialog mFilterDialog = new StockReturnFilterDialog();
            // showView returns the dialog instance that is then shown.
            mFilterDialog = mFilterDialog.showView(StockReturnMain.this);
            mFilterDialog.show(getFragmentManager(), TAG);
        } else if (viewid == R.id.search_button) {
            searchFunction();
        }
    }

    void searchFunction() {
        showLoadingDialog();
        // A new search always restarts at page 1.
        pageNumber = 1;
        // The text is read before the field is cleared so the search value survives; the loader
        // then runs with it.
        searchValue = mSearchField.getText().toString().trim();
        mSearchField.setText("");
        new ProductLoader(this).execute();

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden using this fragment's view window token.
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    protected void setupFilterInformation(String filter, String information, String value) {
        mSelectedFilter = filter;
        mFilterInformation = information;
        mFilterValue = value;
    }

    protected void clearFilterInformation() {
        mSelectedFilter = "No Filter";
        mFilterInformation = "";
        mFilterValue = "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 returning RESULT_FIRST_USER turns van mode off, drops the van list and
        // reloads; RESULT_OK only clears isNewActivity.
        if (requestCode == 0 && resultCode == Activity.RESULT_FIRST_USER)
        {
            isNewActivity = false;
            mIsVanEnable = false;
            mVanList = new ArrayList<>();
            showLoadingDialog();
            new ProductLoader(this).execute();
        }
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
        {
            isNewActivity = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("page_number", pageNumber);
        outState.putInt("total_page", totalPage);
        outState.putString("column_value", columnName);
        outState.putString("search", searchValue);
        outState.putStringArrayList("van_list", (ArrayList<String>) mVanList);
        outState.putBoolean("is_van", mIsVanEnable);
        outState.putString("selected_filter", mSelectedFilter);
        outState.putString("filter_information", mFilterInformation);
        outState.putString("filter_value", mFilterValue);
        outState.putInt("index", mFilterIndex);
        // The loaded rows are saved only when isNewActivity is false; the other keys are always
        // written.
        if(isNewActivity) { return; }
        outState.putParcelableArrayList("old_data", (ArrayList<ObjectProduct>) mCurrentData);
    }

    public void showLoadingDialog()
    {
        if(getActivity() != null) OrientationUtils.lockScreenOrientation(getActivity());
        // A new dialog is made when none exists or its Dialog has not been created yet; an
        // existing one is only shown again if hidden.
        if (mLoadingDialog == null || mLoadingDialog.getDialog() == null)
        {
            mLoadingDialog = LoadingDialog.createInstance(mContext, getString(R.string.loading_please_wait));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
        }
        else if (!mLoadingDialog.getDialog().isShowing())
        {
            mLoadingDialog.show(getChildFragmentManager(), LoadingDialog.TAG);
        }
    }

    public void dismissLoadingDialog()
    {
        // Dismisses only a dialog that exists and is showing, but the orientation is unlocked in
        // every case.
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null)
        {
            if (mLoadingDialog.getDialog().isShowing())
            {
                mLoadingDialog.dismiss();
            }
        }
        if(getActivity() != null) OrientationUtils.unlockScreenOrientation(getActivity());
    }

}
