/*
 * Runs a van account order form screen: a product table driven by a VaofController, a search box
 * with autocomplete, a filter dialog, a function menu, a must-sell reminder, an assistant bottom
 * sheet, and a toolbar clock refreshed every minute. On first creation it either starts an empty
 * form or pre-fills one from a BAOF document. When recreated, it rebuilds the controller and
 * copies the saved paging, filter and product state back into it. reset() must run before anything
 * else touches mVaofController, because it creates the controller and table and wires the views to
 * them. Filter callbacks only store values on the controller, and reloadProducts() then reloads
 * from page 0.
 */
package com.renbedor.android.vaof;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.baof_vaof.MustSellReminderDialog;
import com.renbedor.android.deals.Deal;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.renbedor_assistant.view.RenbedorAssistantBottomSheet;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class VaofFragment extends RenbedorFunction implements View.OnClickListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener, SearchFilterDialog.FilterDropdownCallback,
        VaofController.VaofControllerCallback, MustSellReminderDialog.MustSellReminderParent,
        RenbedorAssistantClickListener {
    /**
     * Request code compared in onActivityResult; any matching result other than cancel rebuilds
     * the form from scratch.
     */
    public static final int REQUEST_CODE_FINALIZE = 0;
    /**
     * Replaced by every reset() call; this fragment reads and writes its filter, paging and
     * transaction fields directly rather than through methods.
     */
    VaofController mVaofController;
    TextView mTxtUomFilterIndicator;
    Visit mVisit;
    private View mMainLayout;
    private CustomTable mTable;
    private View mSearchButton;
    private RenbedorDropdownEditText mSearchTextView;
    private View mFilterButton;
    TextView mTxtEditIndicator;
    private boolean isTransactionListDialogShowing = false;
    /**
     * Bundle key for whether the menu dialog held a transaction list dialog when state was saved;
     * read back in onCreateView to reopen it.
     */
    private static final String EXTRA_IS_TRANSACTION_LIST_SHOWING = "transaction_list";
    private VaofMenuDialog mMenuDialog;
    /**
     * Returned by productFilterByGeographicUpsell() and embedded in the autocomplete where clause
     * for the geographic upsell filter; the same live list is shared, not a copy.
     */
    ArrayList<String> mGeographicUpsellList = new ArrayList<>();
    /**
     * Counterpart of mGeographicUpsellList for the missed top and SKU upsell filter, shared the
     * same way.
     */
    ArrayList<String> mMissedTopAndSkuUpsellList = new ArrayList<>();
    String modeOfPaymentTemp = "";
    private MustSellReminderDialog mustSellReminderDialog;

    /**
     * Handler on the main looper that reposts mTimeUpdater; kept so stopUpdatingTime() can remove
     * the pending callback.
     */
    private Handler mHandler;
    private Runnable mTimeUpdater;
    /**
     * Guards startUpdatingTime() against scheduling a second clock loop while one is already
     * running.
     */
    private boolean isUpdatingTime = false;

    /**
     * Filled by initBaof() with every product that has stock for the BAOF system id; each one is
     * also put into the controller's transaction items.
     */
    private List<VaofProduct> products;
    private String systemId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // May be null; the must-sell reminder is skipped in that case, but the visit is still
        // passed to the controller.
        mVisit = (Visit) getArguments().getParcelable("visit_info");
        mMainLayout = inflater.inflate(R.layout.fragment_vaof_main, container, false);

        // The reminder shows only on a fresh creation, so it does not pop up again after a
        // configuration change, and only when the setting is enabled.
        if (savedInstanceState == null && mVisit != null && GeneralSettingsTable.getSettings(requireContext(), "must_sell_reminder_settings", false)) {
            mustSellReminderDialog = new MustSellReminderDialog(this, mVisit);
            mustSellReminderDialog.show(requireActivity().getSupportFragmentManager(), "Must Sell Reminder");
        }

        if (savedInstanceState == null) {
            // The BAOF flag chooses between pre-filling transaction items from a BAOF document and
            // starting an empty form; neither path passes a transaction being edited.
            if (getArguments().getBoolean("IS_FROM_BAOF_ASSIGN_TO_VAN")) {
                initBaof(null);
            } else {
                init();
            }
        } else {
            // These keys are read from the bundle written by mVaofController.saveInstanceState in
            // onSaveInstanceState, so a key renamed on one side must be renamed on the other.
            VanAccountTransaction transaction = savedInstanceState.getParcelable("van_transaction");
            if (transaction != null) {
                // An edited transaction goes back through reset() so the controller re-enters edit
                // mode and the invoice indicator reappears.
                if (transaction.isEditing) {
                    reset(transaction);
                } else {
                    // A plain order gets a fresh controller, and its selected items are then
                    // reattached so quantities the user already entered survive recreation.
                    reset(null); // Just resetting
                    mVaofController.mTransactionItems = transaction.transactionItems; // Set back items that were selected
                }

            }
            // Paging and display modes are copied after reset() because reset() builds a new
            // controller with default values.
            mVaofController.mPageCount = savedInstanceState.getInt("page_count");
            mVaofController.mCurrentPage = savedInstanceState.getInt("current_page");
            mVaofController.mCurrentUomDisplayMode = savedInstanceState.getInt("uom_display_mode");
            mVaofController.currentInventoryDisplay = savedInstanceState.getInt("inventory_display");

            mVaofController.mCurrentFilter = (ProductFilter) savedInstanceState.getSerializable("product_filter");
            mVaofController.mCurrentFilterParam = savedInstanceState.getString("product_filter_param");
            mVaofController.mCurrentFilterText = savedInstanceState.getString("product_filter_text");
            mVaofController.mSearchFilter = savedInstanceState.getString("search_filter");
            mVaofController.mSeachKeyword = savedInstanceState.getString("search_keyword");
            mVaofController.mInformationFilter = savedInstanceState.getString("information_filter");
            mVaofController.mInformationFilterParams = savedInstanceState.getStringArray("information_filter_param");
            mVaofController.mBaofSystemId = savedInstanceState.getString("baof_system_id");

            VaofProduct[] products = null;
            try {
                // If the array's runtime type is not VaofProduct[], the cast throws; products then
                // stays null and the else branch reloads everything through init().
                products = (VaofProduct[]) savedInstanceState.getParcelableArray("products");
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            // Restores the table from the saved headers and rows without querying the database;
            // headers are passed before products. A missing or empty array falls back to a normal
            // first-page load.
            if (products != null && products.length > 0) {
                List<VaofProduct> list = Arrays.asList(products);
                mVaofController.onTableHeadersLoaded(savedInstanceState.getStringArray("headers"));
                mVaofController.onProductsLoaded(list);
            } else {
                init();
            }
            // Check if transactionList was showing
            if (savedInstanceState.getBoolean(EXTRA_IS_TRANSACTION_LIST_SHOWING)) {
                // Only the transaction list dialog is shown again; the menu dialog is created just
                // to act as its parent and is not displayed.
                mMenuDialog = new VaofMenuDialog(this);
                mMenuDialog.mTransactioListDialog = TransactionListDialogVaof.makeInstance(mMenuDialog);
                mMenuDialog.mTransactioListDialog.show(mMenuDialog.mParent.getFragmentManager(), "transaction list");
            }
        }

        // Started after the view is built and stopped in onDestroyView, so the clock runs only
        // while this view exists.
        startUpdatingTime();

        return mMainLayout;
    }

    private void startUpdatingTime() {
        // Returns early while a loop is active, so repeated calls never post two runnables.
        if (isUpdatingTime) return;
        isUpdatingTime = true;

        mHandler = new Handler(Looper.getMainLooper());
        mTimeUpdater = new Runnable() {
            @Override
            public void run() {
                // Updates the subtitle right away, then waits until the next whole minute. For
                // example, when the time is 42,500 ms past a minute the delay is 17,500 ms;
                // exactly on the boundary it waits a full 60,000 ms.
                updateToolbarTime();
                long now = System.currentTimeMillis();
                long delayToNextMinute = 60_000 - (now % 60_000);

                mHandler.postDelayed(this, delayToNextMinute);
            }
        };

        // The first run is posted immediately rather than delayed, so the time appears as soon as
        // the view is created.
        mHandler.post(mTimeUpdater);
    }

    private void stopUpdatingTime() {
        // The flag is cleared only when a loop was actually created, which lets
        // startUpdatingTime() start it again on the next onCreateView.
        if (mHandler != null && mTimeUpdater != null) {
            mHandler.removeCallbacks(mTimeUpdater);
            isUpdatingTime = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the subtitle so the clock text does not stay on the toolbar after this view is
        // gone; removing the callbacks also stops any further updates.
        setCustomSubtitleV2("");
        stopUpdatingTime();
    }

    private void updateToolbarTime() {
        Date now = new Date();
        SimpleDateFormat sdf;
        // Builds a new formatter on each tick, formatting month, day and year followed by a
        // 12-hour time with an AM/PM marker in the device locale.
        sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.getDefault());
        String currentTime = sdf.format(now);
        setCustomSubtitleV2(currentTime);
    }

    private void reset(VanAccountTransaction transaction) {
        // A new table and controller are built on each call, so any references held by earlier
        // callers point to objects that are no longer displayed.
        mTable = new CustomTable(getContext());
        mVaofController = new VaofController(getContext(), mTable, mVisit, this);
        mVaofController.setNoColumnsCallback(this);

        mSearchButton = mMainLayout.findViewById(R.id.search_button);
        mFilterButton = mMainLayout.findViewById(R.id.filter_by_button);
        mSearchTextView = mMainLayout.findViewById(R.id.search_auto_complete_text_view);
        // A deal passed as an argument overrides the saved default filter. It is cleared from the
        // arguments after use, so a later reset, such as after finalization, falls back to the
        // default filter.
        Deal deal = getArguments().getParcelable("deal_info");
        if (deal != null) {
            changeFilter(ProductFilter.DEALS, deal.code, deal.name, null);
            mVaofController.mPendingDealToAutoFill = deal;
            getArguments().putParcelable("deal_info", null);
        } else {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            // An empty string means no default was saved; otherwise the stored name must match a
            // ProductFilter constant, because valueOf throws IllegalArgumentException for an
            // unknown name.
            String defaultFilter = sharedPreferences.getString("vaof_default_filter", "");

            if (!defaultFilter.equals("")) {
                ProductFilter productFilter = ProductFilter.valueOf(defaultFilter);
                String productFilterParam = sharedPreferences.getString("vaof_default_filter_param", "");
                String productFilterText = sharedPreferences.getString("vaof_default_filter_text", "");
                changeFilter(productFilter, productFilterParam, productFilterText, null);
            }
        }
        mFilterButton.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
        // Any editor action, such as the Enter key, searches for the typed text and clears the
        // field; returning false leaves the default action handling in place.
        mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                mVaofController.loadProducts(v.getText().toString());
                mSearchTextView.setText("");
                return false;
            }
        });
        mSearchTextView.setAutoCompleteUpdateListener(this);
        // Re-applies the controller's current search column so the search box hint matches it.
        onFilterSelected(mVaofController.mSearchFilter);

        // Editing indicator
        mTxtEditIndicator = mMainLayout.findViewById(R.id.txt_editing_indicator);
        mTxtEditIndicator.setVisibility(View.GONE);
        if (transaction != null) {
            mVaofController.edit(transaction);
            // text indicator
            mTxtEditIndicator.setVisibility(View.VISIBLE);
            mTxtEditIndicator.setText(getContext().getString(R.string.vaof_editing_indicator, transaction.autoGeneratedInvoice));
        }

        mTxtUomFilterIndicator = mMainLayout.findViewById(R.id.txt_uom_filtered);
        mTxtUomFilterIndicator.setVisibility(View.GONE);

        FrameLayout tableHolder = mMainLayout.findViewById(R.id.table_container);
        // Removing old children first keeps repeated resets from stacking tables in the container.
        tableHolder.removeAllViews();
        tableHolder.addView(mTable);
    }

    /**
     * Builds a fresh form, restores the salesman discount when editing, then loads page 0; init()
     * with no transaction yields an empty order.
     */
    void init(VanAccountTransaction transaction) {
        reset(transaction);
        if (transaction != null) {
            // Must come after reset(), since reset() replaced the controller and its discount
            // controller.
            mVaofController.mDiscountController.setSalesmanDiscount(transaction.appliedSalesmanDiscount.mDiscount);
        }

        int page = 0;

        mVaofController.loadProducts(page, true);
    }

    // BAOF Assign To Van
    void initBaof(VanAccountTransaction transaction) {
        // Pre-fills an order from a BAOF document. It loads products with stock, sets each UOM's
        // quantity from the document after checking inventory, shows a dialog listing document
        // items that were not found and products that lacked stock, then loads page 0.
        List<VaofProduct> errorProduct = new ArrayList<VaofProduct>();
        List<Pair<String, String>> baofArray = new ArrayList<Pair<String, String>>();
        reset(transaction);
        SQLiteDatabase db = RenbedorDatabase.getInstance(getContext()).getReadableDatabase();
        String[] params = new String[0];
        mVisit = getArguments().getParcelable("visit_info");
        DbModelOfProducts modelOfProducts = new DbModelOfProducts(GeneralSettingsTable.getSettings(
                getContext(), "core_sku_highlight_prompt", false));

        int pricingSchemeId = DbModelOfProducts.getMultiAccountPricingSchemeId(db, mVisit);

        systemId = getArguments().getString("baof_transaction_system_id");

        // The sort, keyword, information filter and empty params are fixed here, so the BAOF list
        // does not depend on what the user has chosen.
        products = modelOfProducts.getAllProductsV2(db, mVisit, systemId, "Name", "", "Products with stock", params, pricingSchemeId);

        baofArray = modelOfProducts.getBaofItems(db, systemId);

        for (VaofProduct product : products) {
            for (VaofProductUnitOfMeasure uom : product.uoms) {
                // Quantities are converted to the smallest UOM before comparing. For example, 3
                // ordered at a conversion factor of 12 needs 36; with 40 in stock the inventory
                // drops to 4 and numberOfOrder becomes 3, while with 30 in stock the product is
                // listed as short and its quantity stays unset.
                BigDecimal orderInput = new BigDecimal(modelOfProducts.getOrderInput(db, product.itemCode, uom.unitOfMeasure, systemId));
                BigDecimal orderInSmallestUom = orderInput.multiply(uom.conversionFactor);
                if (product.inventoryBySmallestUom.doubleValue() < orderInSmallestUom.doubleValue()) {
                    errorProduct.add(product);
                } else {
                    // Inventory is reduced UOM by UOM, so later UOMs of the same product are
                    // checked against what earlier ones left. A product can enter errorProduct
                    // once for each failing UOM, and its name then repeats in the message.
                    product.inventoryBySmallestUom = product.inventoryBySmallestUom.subtract(orderInSmallestUom);
                    uom.numberOfOrder = orderInput;
                }
            }
            // Every loaded product is added to the transaction items keyed by item code, including
            // those with insufficient stock.
            mVaofController.mTransactionItems.put(product.itemCode, product);
        }

        if (transaction != null) {
            mVaofController.mDiscountController.setSalesmanDiscount(transaction.appliedSalesmanDiscount.mDiscount);
        }

        // Set on the new controller before the load, so the first page uses this information
        // filter and the BAOF system id.
        mVaofController.mInformationFilter = "Products with inputs";
        mVaofController.mBaofSystemId = systemId;
        mVaofController.loadProducts(0,true);

        // PROMPT
        if (baofArray.size() > 0 || errorProduct.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            String productNotFound = "\tProduct Not Found \n\n\t\t";
            for (Pair<String, String> item : baofArray) {
                productNotFound += item.first + " " + item.second + "\n\t\t";
            }

            String insufficientInventory = "\tProduct Insufficient Inventory \n\n\t\t";
            if (errorProduct.size() > 0) {
                for (VaofProduct prod : errorProduct) {
                    insufficientInventory += prod.name + "\n\t\t";
                }
            }

            builder.setTitle("Renbedor Message");
            builder.setMessage(
                    (baofArray.size() > 0 ? productNotFound : "") +
                            (errorProduct.size() > 0 ? ((baofArray.size() != 0 ? "\n" : "") + insufficientInventory) : "")
            );
            builder.setPositiveButton("Ok", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Position 0 selects the geographic upsell suggestions and any other position selects missed
     * top and SKU upsell. Both clear the filter text, refresh the search hint, pass the current
     * information filter as the parameter and reload from page 0.
     */
    public void orderSuggestionFilter(int position){
        mVaofController.mCurrentFilterText = "";
        if (position == 0){
            onFilterSelected(mVaofController.mSearchFilter);
            changeFilter(ProductFilter.GEOGRAPHIC_UPSELL_ORDER_SUGGESTION_PRODUCT,
                    mVaofController.mInformationFilter, mVaofController.mCurrentFilterText, mVaofController.mPendingDealToAutoFill);
        } else {
            onFilterSelected(mVaofController.mSearchFilter);
            changeFilter(ProductFilter.MISSED_TOP_AND_SKU_UPSELL_ORDER_SUGGESTION_PRODUCT,
                    mVaofController.mInformationFilter, mVaofController.mCurrentFilterText, mVaofController.mPendingDealToAutoFill);
        }
        reloadProducts();
    }

    /**
     * Returns the live list itself, so changes made by the caller affect later autocomplete
     * queries.
     */
    public ArrayList<String> productFilterByGeographicUpsell(){
        return mGeographicUpsellList;
    }

    public ArrayList<String> productFilterByMissedTopSkuUpsell(){
        return mMissedTopAndSkuUpsellList;
    }


    void init() {
        init(null);
    }

    /**
     * Updates both the controller's search column and the hint that shows which column is
     * searched.
     */
    private void changeSearchFilter(String filter) {
        mVaofController.changeSearchFilter(filter);
        mSearchTextView.setHint(getString(R.string.search_by_with_param, filter));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller writes its own state first, then the flag recording whether a transaction
        // list dialog existed.
        mVaofController.saveInstanceState(outState);
        outState.putBoolean(EXTRA_IS_TRANSACTION_LIST_SHOWING,
                mMenuDialog != null && mMenuDialog.mTransactioListDialog != null);
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    @Override
    public void showFunctionMenu(View anchor) {
        // Allows only one menu at a time; the dropdown is shifted up by 30 dp from the anchor.
        if (mMenuDialog == null || !mMenuDialog.isShowing()) {
            mMenuDialog = new VaofMenuDialog(this);
            mMenuDialog.showAsDropDown(anchor, 0, ScreenUtils.dpToPx(-30));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                // The search button runs the typed search, clears the box and sets the page
                // counter back to 0.
                hideKeyboard();
                mVaofController.loadProducts(mSearchTextView.getText().toString());
                mSearchTextView.setText("");
                mVaofController.mCurrentPage = 0;
                break;
            case R.id.filter_by_button:
                SearchFilterDialog dialog = new SearchFilterDialog();
                // The dialog receives the controller's current offtake selections, and its choices
                // come back through this fragment's filter callbacks.
                dialog.setOfftakeObject(mVaofController.mSelectedVisit, mVaofController.mSelectedBased,
                        mVaofController.mSelectedUom);
                dialog.setCallback(this);
                dialog.show(getFragmentManager(), "search filter");
                break;
        }
    }

    @Override
    public List<String> onRequestAutoCompleteData(String keyword) {
        AutoCompleteDataLoader loader = new AutoCompleteDataLoader();
        try {
            // Runs the query on the AsyncTask and blocks the calling thread in get() until it
            // finishes; on interruption or failure it returns an empty list.
            return Arrays.asList(loader.execute(mVaofController.mSearchFilter, keyword).get());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public void onItemClicked(String item) {
        // Choosing a suggestion searches for it exactly as the search button does.
        hideKeyboard();

        mVaofController.loadProducts(item);
        mSearchTextView.setText("");
        mVaofController.mCurrentPage = 0;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchTextView.getWindowToken(), 0);
    }

    @Override
    public void onFilterSelected(String filter) {
        changeSearchFilter(filter);
    }

    @Override
    public void changeFilter(ProductFilter searchFilter, String searchFilterParam, String searchFilterText,
                             Object object) {
        // Clears the keyword and text box, then stores the filter, its text and its parameter.
        // Nothing is reloaded here; callers follow with reloadProducts().
        mVaofController.mSeachKeyword = ""; // Reset.
        mSearchTextView.setText("");
        mVaofController.mCurrentFilter = searchFilter;
        mVaofController.mCurrentFilterText = searchFilterText;
        mVaofController.mCurrentFilterParam = searchFilterParam;

        // Object
        if (object != null) {
            // Only a Deal replaces the pending deal; a null or any other object leaves the current
            // pending deal unchanged.
            if (object instanceof Deal) {
                mVaofController.mPendingDealToAutoFill = (Deal) object;
            }
        }
    }

    @Override
    public void changeInformationFilter(String information) {
        // Only stores the value; the table changes at the next reload.
        mVaofController.mInformationFilter = information;
    }

    @Override
    public void reloadProducts() {
        int page = 0;
        // Every reload starts again from the first page.
        mVaofController.mCurrentPage = 0;

        mVaofController.loadProducts(page, false);
    }

    @Override
    public ProductFilter getCurrentFilter() {
        return mVaofController.mCurrentFilter;
    }

    @Override
    public String getCurrentFilterParam() {
        return mVaofController.mCurrentFilterParam;
    }

    @Override
    public String getCurrentFilterText() {
        return mVaofController.mCurrentFilterText;
    }

    @Override
    public String getCurrentInformationFilter() {
        return mVaofController.mInformationFilter;
    }

    @Override
    public Visit getVisitObject() {
        return mVisit;
    }

    @Override
    public String getSearchFilterCriteria() {
        return mVaofController.mSearchFilter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result except cancel closes an open menu and rebuilds an empty form.
        if (requestCode == REQUEST_CODE_FINALIZE && resultCode != Activity.RESULT_CANCELED) {
            // Finalization made- reset
            if (mMenuDialog != null && mMenuDialog.isShowing()) {
                mMenuDialog.dismiss();
            }
            init();
        }
    }

    @Override
    public void onResultNoColumns() {
        mMainLayout.findViewById(R.id.txt_no_columns).setVisibility(View.VISIBLE);
    }

    @Override
    public void onUomFiltered(String uom) {
        // text indicator
        if (uom != null) {
            mTxtUomFilterIndicator.setVisibility(View.VISIBLE);
            mTxtUomFilterIndicator.setText(uom);
        } else {
            mTxtUomFilterIndicator.setVisibility(View.GONE);
            mTxtUomFilterIndicator.setText("");
        }
    }

    @Override
    public void onMustSellReminderFilter() {
        // Refreshes the search hint, clears the filter text, switches to the must-sell reminder
        // filter with the current information filter as its parameter, then reloads from page 0.
        onFilterSelected(mVaofController.mSearchFilter);
        mVaofController.mCurrentFilterText = "";
        changeFilter(ProductFilter.MUST_SELL_REMINDER, mVaofController.mInformationFilter, mVaofController.mCurrentFilterText, mVaofController.mPendingDealToAutoFill);
        reloadProducts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handle visibility of the assistant FAB
        RenbedorAssistantHelper.INSTANCE.showFabWithVisit(this, mVisit);
    }

    @Override
    public void onRenbedorAssistantClicked() {
        RenbedorAssistantBottomSheet renbedorAssistant =
                RenbedorAssistantBottomSheet.newInstance(EntryFunction.VanAccountOrderForm, mVisit);

        // For a non-empty selection it builds one placeholder per code; three codes give "?, ?,
        // ?". The codes and clause are stored for the UPSELL_SKU filter, the information filter
        // becomes "None", the keyword is cleared and page 0 reloads. A null or empty selection
        // changes nothing.
        renbedorAssistant.setOnListResultListener(selectedProductCodes -> {
            if (selectedProductCodes != null && !selectedProductCodes.isEmpty()) {
                // Generate placeholders like ?, ?, ?
                StringBuilder clause = new StringBuilder();
                for (int i = 0; i < selectedProductCodes.size(); i++) {
                    clause.append("?");
                    if (i < selectedProductCodes.size() - 1) {
                        clause.append(", ");
                    }
                }

                mVaofController.upsellSkuList = selectedProductCodes;
                mVaofController.upsellInClause = clause.toString();

                mVaofController.mInformationFilter = "None";
                mVaofController.mCurrentFilter = ProductFilter.UPSELL_SKU;
                mVaofController.mSeachKeyword = "";

                reloadProducts();
            } else {
                System.out.println("No product codes selected.");
            }
        });

        renbedorAssistant.show(getParentFragmentManager(), "RenbedorAssistantBottomSheet");
    }

    /**
     * Background query for autocomplete suggestions: distinct values of the searched column,
     * narrowed by the information filter and the current product filter.
     */
    private class AutoCompleteDataLoader extends AsyncTask<String, Void, String[]> {
        @Override
        protected void onPostExecute(String[] strings) {
            super.onPostExecute(strings);
        }

        @Override
        protected String[] doInBackground(String... params) {
            // params[0] is the search filter that selects the column and params[1] is the typed
            // keyword.
            String columnName = DbModelOfProducts.getSearchColumnFromFilter(params[0]);
            String keyword = params[1];

            SQLiteDatabase db = RenbedorDatabase.getInstance(getContext()).getReadableDatabase();
            StringBuilder where = new StringBuilder();
            // The controller's filter fields are read on the background thread at the time the
            // query is built.
            String filterParam = mVaofController.mCurrentFilterParam;
            Visit visit = mVaofController.mVisit;
            where.append(DbModelOfProducts
                    .getInformationFilterWhereClause(db, visit, mVaofController.mInformationFilter, mVaofController.mInformationFilterParams));
            where.append(" AND ");
            where.append(columnName);
            where.append(" LIKE ? ");

            List<Object> args = new ArrayList<>();
            // The keyword is bound as the first argument and wrapped for a contains match; "cola"
            // becomes "%cola%". Its position must match the LIKE placeholder, which comes before
            // any filter clause.
            args.add(String.format("%%%s%%", keyword));
            // Each case appends its clause and binds its parameter after the keyword, in the same
            // order as the placeholders. Cases that bind nothing put their values into the clause
            // itself. mCurrentFilter must be non-null, since switching on a null enum throws
            // NullPointerException.
            switch (mVaofController.mCurrentFilter) {
                case PRODUCT_GROUP:
                    where.append(" AND ");
                    where.append(DbModelOfProducts.productGroupWhereClause());
                    args.add(filterParam);
                    break;
                case MUST_CARRY_PER_ACCOUNT_CLASSIFICATION:
                    where.append(" AND ");
                    where.append(DbModelOfProducts.mustCarryWhereClause());
                    args.add(filterParam);
                    break;
                case BRAND:
                    where.append(" AND ");
                    where.append(DbModelOfProducts.brandWhereClause());
                    args.add(filterParam);
                    break;
                case PRODUCT_WITH_HISTORICAL_SALES:
                    where.append(" AND ");
                    where.append(DbModelOfProducts.withHistoricalSalesWhereClause(
                            DbModelOfProducts.getProductCodesOfProductWithHistoricalSales(
                                    db, filterParam, visit.getBranchCode(), visit.getAccountCode())
                    ));
                    break;
                case MUST_CARRY_WITH_HISTORICAL_SALES:
                    // This parameter holds two comma-separated parts: part 0 is bound to the
                    // must-carry clause and part 1 selects the products with historical sales. A
                    // value without a comma makes filterParams[1] throw
                    // ArrayIndexOutOfBoundsException.
                    String[] filterParams = filterParam.split(",");

                    where.append(" AND ");
                    where.append(DbModelOfProducts.mustCarryWhereClause());
                    where.append(" AND ");
                    where.append(DbModelOfProducts.withHistoricalSalesWhereClause(
                            DbModelOfProducts.getProductCodesOfProductWithHistoricalSales(
                                    db, filterParams[1], visit.getBranchCode(), visit.getAccountCode())
                    ));

                    args.add(filterParams[0]);
                    break;
                case DOCUMENT_SEQUENCE:
                    where.append(" AND ");
                    where.append(DbModelOfProducts.documentSequenceWhereClause());
                    args.add(filterParam);
                    break;
                case DEALS:
                    where.append(" AND ");
                    where.append(DbModelOfProducts.dealsWhereClause());
                    args.add(filterParam);
                    break;
                // The two active-product clauses are wrapped in parentheses so the OR does not
                // combine with the earlier AND conditions; a single parameter is bound.
                case ACTIVE_PRODUCTS:
                    where.append(" AND (");
                    where.append(DbModelOfProducts.activeProductsWhereClause());
                    where.append(" OR ");
                    where.append(DbModelOfProducts.activeProductsWhereClauseV2());
                    where.append(")");
                    args.add(filterParam);
                    break;
                case CARRIED_PRODUCTS:
                    where.append(" AND ");
                    where.append(DbModelOfProducts.carriedProductsWhereClauseV2(true));
                    args.add(visit.getBranchCode());
                    break;
                case NOT_CARRIED_PRODUCTS:
                    where.append(" AND ");
                    where.append(DbModelOfProducts.carriedProductsWhereClauseV2(false));
                    args.add(visit.getBranchCode());
                    break;

                case GEOGRAPHIC_UPSELL_ORDER_SUGGESTION_PRODUCT:
                    where.append(" AND ");
                    where.append(DbModelOfProducts.geographicUpsellWhereClause(mGeographicUpsellList));
                    break;

                case MISSED_TOP_AND_SKU_UPSELL_ORDER_SUGGESTION_PRODUCT:
                    where.append(" AND ");
                    where.append(DbModelOfProducts.missedTopAndSKuUpsellWhereClause(mMissedTopAndSkuUpsellList));
                    break;
                case CORE_SKUS:
                    where.append(" AND ");
                    where.append(DbModelOfProducts.coreSkusWhereClause());
                    break;
                case MUST_SELL_REMINDER:
                    where.append(" AND ");
                    where.append(DbModelOfProducts.mustSellReminderWhereClause(visit.getAccountClassificationCode()));
                    break;
            }

            // The column name and where clause are inserted into the SQL text, while the values
            // are bound as arguments. The left join keeps products that have no warehouse row, and
            // DISTINCT with ORDER BY gives unique suggestions sorted by name.
            String sql = String.format("SELECT DISTINCT %s FROM products LEFT JOIN warehouse_products ON warehouse_products.product_item_code = products.item_code WHERE %s ORDER BY name",
                    columnName, where.toString());
            Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));

            // The array is sized to the row count and filled by cursor position, so suggestions
            // keep the query's order; no rows gives an empty array.
            String[] data = new String[cursor.getCount()];
            while (cursor.moveToNext()) {
                data[cursor.getPosition()] = cursor.getString(0);
            }
            cursor.close();
            return data;
        }
    }
}
