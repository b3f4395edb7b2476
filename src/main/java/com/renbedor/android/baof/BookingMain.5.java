package com.renbedor.android.baof;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renbedor.android.R;
import com.renbedor.android.baof_vaof.MustSellReminderDialog;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals.Deal;
import com.renbedor.android.deals.DealsChecker;
import com.renbedor.android.deals.product_rewards.ProductRewardChecker;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;
import com.renbedor.android.deals_mixed.DealsMixedViewModel;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.operationalprocess.repository.OperationalProcessRepository;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.widgets.RenbedorDropdownEditText;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class BookingMain extends RenbedorFunction implements View.OnClickListener, TextView.OnEditorActionListener,
        ProductFetcher.BaofListener, BranchListAdapter.BranchLoginListener, CustomTable.CustomTablePaginationListener,
        DealsChecker.DealsCheckerListener, RenbedorDropdownEditText.AutoCompleteUpdateListener,
        CustomResultReceiver.ReceiverCallBack, BookingDialogOfFilterV2.FilterParams,
        ProductDetailsLoader.ProductsDetailsLoadedListener, DealsDiscountLoader.Callback, ProductRewardChecker.Callback,
        BookingSortDialog.Callback, Baof631PastSales.Baof631CallBack, BaofSuggestedOrder.BaofSuggestedOrderCallback,
        BookingSuggestedOrderDialog.SuggestedFilterCallback, MustSellReminderDialog.MustSellReminderParent,
        RenbedorAssistantClickListener {

    private Context mContext;

    int mImageCount;

    private CustomTable mCustomTable;
    RenbedorDropdownEditText searchTextView;

    protected List<AppliedDeal> mQualifiedDeals;
    protected List<AppliedDeal> mAppliedDeals;
    List<AppliedDealsMixed> mQualifiedDealsMixed;

    private BroadcastReceiver mSyncCancelReceiver;
    private List<BookingObjectOfProduct> mCurrentProduct;

    Deal mPendingDealToAutoFill;
    Visit visitObjectsChecker;
    Visit visitObjectsMain;

    public int pageNumber = 1;
    public int totalPage = 1;
    String columnName = "name";
    String selectedSearchBy = "name";
    String productFilter = "No Filter";
    String productSecondaryFilter = "";
    String informationFilter = "No Filter";
    int ternaryFilterId = -1;
    String filterParam = "";
    String productDetailToBeSearch = "";
    String requestDeliveryDate = "";
    String customerName = "";
    String contactDetail = "";
    String poNumber = "";
    String notes = "";
    String shipLocation = "";
    String poCancelDate = "";
    String countSheetNumber = "";
    int imageCountEdit = 0;
    String mImageFileName = "";
    String imageFileNameToEdit = "";
    String warehouseCode = "";
    boolean isPrintForDelivery = false;
    String sourceWarehouse = "";
    BigDecimal grandTotalWithTax = new BigDecimal(0);
    BigDecimal vat = new BigDecimal(0);
    boolean isEdit = false;
    int mode = 0;
    String mSystemId = "";
    String mOrderProtectionUniqueId = "";
    int mOrderProtection = 0;
    String selectedSales = "6,3,1 MONTHLY AVERAGE SALES";
    int selectedSalesInt = 1;
    int mSelectedUomMode = 0;

    private boolean mIsLeftOrderDialogDismissed = false;

    boolean mIsSearchButtonClicked = true;

    DealsMixedViewModel mDealsViewModel;

    ArrayList<String> mGeographicUpsellList = new ArrayList<>();
    ArrayList<String> mMissedTopAndSkuUpsellList = new ArrayList<>();

    private Boolean autoDoneTagging = false;
    private String operationalProcessId = "";
    private String operationalProcessStepId = "";

    @Override
    public void onDealsChecked(List<AppliedDeal> qualifiedDeals) {

        int newQualifiedDealsCount = qualifiedDeals.size();

        int oldQualifiedDealsCount = 0;
        if (mQualifiedDeals != null) {
            oldQualifiedDealsCount = mQualifiedDeals.size();
        }
        // A snackbar appears only when the count grows; an equal or smaller list replaces the old
        // one silently. The message differs when no deals were qualified before.
        if (newQualifiedDealsCount > oldQualifiedDealsCount) {
            // For example, 2 before and 5 now reports 3 additional deals.
            int qualifiedDealsCount = newQualifiedDealsCount - oldQualifiedDealsCount;
            String message = oldQualifiedDealsCount == 0 ?
                    mContext.getString(R.string.deals_qualified_message, qualifiedDealsCount) :
                    mContext.getString(R.string.deals_additional_qualified_message, qualifiedDealsCount);
            Snackbar.make(mCustomTable, message, Snackbar.LENGTH_LONG).show();
        }
        // Stored after the comparison, so the next callback is measured against this result.
        mQualifiedDeals = qualifiedDeals;
    }

    public void onDealsMixedChecked(){
        // The observer is bound to this lifecycle owner, so it stops receiving updates once that
        // owner is destroyed.
        mDealsViewModel.getAppliedDealsMixed().observe(this, new Observer<List<AppliedDealsMixed>>() {
            @Override
            public void onChanged(List<AppliedDealsMixed> qualifiedDealsMixed) {
                int newQualifiedDealsMixedCount = qualifiedDealsMixed.size();

                int oldQualifiedDealsMixedCount = 0;
                if (mQualifiedDealsMixed != null) {
                    oldQualifiedDealsMixedCount = mQualifiedDealsMixed.size();
                }
                // May be zero or negative; it is only shown when the count has grown.
                int dealsMixedCount = newQualifiedDealsMixedCount - oldQualifiedDealsMixedCount;

                if (newQualifiedDealsMixedCount > oldQualifiedDealsMixedCount) {
                    String messageMixed = oldQualifiedDealsMixedCount == 0 ?
                            mContext.getString(R.string.deals_mixed_qualified_message, dealsMixedCount) :
                            mContext.getString(R.string.deals_mixed_additional_qualified_message, dealsMixedCount);
                    Snackbar.make(mCustomTable, messageMixed, Snackbar.LENGTH_LONG).show();
                }
                mQualifiedDealsMixed = qualifiedDealsMixed;
            }
        });
    }

    public void orderSuggestionFilter(int isGeographicOption) {
        // Cleared first so the suggestion filter does not inherit the previous secondary filter.
        productSecondaryFilter = "";

        // 0 selects the geographic upsell filter; any other value selects missed top and SKU
        // upsell.
        if (isGeographicOption == 0) {
            onFilterSelected(selectedSearchBy);

            changeFilter("Geographic upsell order suggestion product",
                    productSecondaryFilter,
                    filterParam,
                    ternaryFilterId,
                    informationFilter,
                    mPendingDealToAutoFill);
        } else {
            onFilterSelected(selectedSearchBy);

            changeFilter("Missed top and sku upsell order suggestion product",
                    productSecondaryFilter,
                    filterParam,
                    ternaryFilterId,
                    informationFilter,
                    mPendingDealToAutoFill);
        }
        // Runs after the filter fields are set, so the reload uses the new filter.
        reloadProducts();
    }

    public ArrayList<String> productFilterByGeographicUpsell() {
        return mGeographicUpsellList;
    }

    public ArrayList<String> productFilterByMissedTopSkuUpsell() {
        return mMissedTopAndSkuUpsellList;
    }

    @Override
    public String getTransactionType() {
        return "booking_order_item";
    }

    /**
     * The delay is in milliseconds, so 2 seconds becomes 2000 ms. The re-enable runs on the view's
     * UI thread.
     */
    static public void disableViewTemporarily(final View v, int durationSeconds) {
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, durationSeconds * 1000);
    }

    /**
     * Blocks the calling thread until the fetcher finishes. The result must be a String[].
     * Interruption or failure falls through to an empty list.
     */
    @Override
    public List<String> onRequestAutoCompleteData(String previousSearch) {
        // The typed text becomes the current search term even if fetching suggestions fails.
        productDetailToBeSearch = previousSearch;
        try {
            SuggestionFetcher suggestionFetcher = new SuggestionFetcher(this);
            return Arrays.asList((String[]) suggestionFetcher.execute(previousSearch).get());

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    @Override
    public void onItemClicked(String clickedString) {
        // Marks this search as coming from a suggestion rather than the search button.
        mIsSearchButtonClicked = false;
        productDetailToBeSearch = normalizeClickedSearchTerm(clickedString);
        // A new term always starts from the first page.
        pageNumber = 1;
        fetchProducts();
        // The box is cleared after the fetch starts; the fetch reads productDetailToBeSearch, not
        // the box text.
        searchTextView.setText("");
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Keeps only the text before the first " - ", so a suggestion like "ABC123 - Widget" searches
     * for "ABC123". Null gives "", and a separator at index 0 is left in place because the check
     * needs a positive index.
     */
    public static String normalizeClickedSearchTerm(String clickedString) {
        if (clickedString == null) return "";
        String normalized = clickedString.trim();
        int separatorIndex = normalized.indexOf(" - ");
        if (separatorIndex > 0) {
            normalized = normalized.substring(0, separatorIndex).trim();
        }
        return normalized;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Only edit sessions clear booking data on detach. They also reset the subtitle to the
        // branch name, the audience name for engagements, or "" when there is no visit.
        if (isEdit) {
            clearBookingData();
            if (visitObjectsChecker == null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
            } else {
                String title = visitObjectsChecker.getBranchName() ;
                if (visitObjectsChecker.isEngagement()) {
                    title = String.format("%1s %2s", visitObjectsChecker.getAudienceLastName(), visitObjectsChecker.getAudienceLastName());
                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(title);
            }
        }
        // Runs on every detach, whether or not editing.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mSyncCancelReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Fields are written before the superclass saves its own state.
        putBundle(outState);
        super.onSaveInstanceState(outState);
    }

    // rotation

    private void putBundle(Bundle outState) {
        // Keys written here must match the names used when state is restored. "po_cancel_date",
        // "count_sheet_number" and "mode" have no "instance_" prefix.
        outState.putInt("instance_page_number", pageNumber);
        outState.putInt("instance_total_page", totalPage);
        outState.putString("instance_column_name", columnName);
        outState.putString("instance_selected_search_by", selectedSearchBy);
        outState.putString("instance_selected_filter", productFilter);
        outState.putString("instance_secondary_filter", productSecondaryFilter);
        outState.putString("instance_ternary_filter", informationFilter);
        outState.putInt("instance_ternary_filter_id", ternaryFilterId);
        outState.putString("instance_filter_param", filterParam);
        outState.putString("instance_product_detail_to_be_search", productDetailToBeSearch);
        outState.putString("instance_request_delivery_date", requestDeliveryDate);
        outState.putString("instance_customer_name", customerName);
        outState.putString("instance_contact_detail", contactDetail);
        outState.putString("instance_po_number", poNumber);
        outState.putString("instance_notes", notes);
        outState.putString("instance_ship_location", shipLocation);
        outState.putString("po_cancel_date", poCancelDate);
        outState.putString("count_sheet_number", countSheetNumber);

        outState.putParcelable("instance_visit_object_main", visitObjectsMain);
        outState.putParcelable("instance_visit_object_checker", visitObjectsChecker);
        outState.putString("instance_source_warehouse", sourceWarehouse);

        // Totals are stored as double, so a restored BigDecimal holds the double's value rather
        // than the exact original scale.
        outState.putDouble("instance_grand_total_with_tax", grandTotalWithTax.doubleValue());
        outState.putDouble("instance_vat", vat.doubleValue());
        outState.putBoolean("instance_is_edit", isEdit);

        outState.putBoolean("instance_is_left_order_dialog_dismissed", mIsLeftOrderDialogDismissed);
        outState.putString("instance_system_id", mSystemId);
        outState.putString("instance_order_protection_unique_id", mOrderProtectionUniqueId);
        outState.putInt("instance_order_protection", mOrderProtection);

        outState.putString("instance_selected_sales", selectedSales);
        outState.putInt("instance_selected_sales_int", selectedSalesInt);

        // These casts require each list to be an ArrayList or null; any other List type throws
        // ClassCastException here.
        outState.putParcelableArrayList("instance_qualified_deals", (ArrayList<? extends Parcelable>) mQualifiedDeals);
        outState.putParcelableArrayList("instance_applied_deals", (ArrayList<? extends Parcelable>) mAppliedDeals);
        outState.putParcelable("instance_pending_deal_to_autofill", mPendingDealToAutoFill);
        outState.putInt("instance_selected_uom_mode", mSelectedUomMode);

        // Always true, so any bundle written by this method marks the state as restored.
        outState.putBoolean("instance_is_rotated", true);

        outState.putParcelableArrayList("instance_current_products", (ArrayList<? extends Parcelable>) mCurrentProduct);
        outState.putInt("mode", mode);
    }

    void finalizeTransaction(String customerName,
                                     String contactDetail,
                                     String requestDeliveryDate,
                                     String poNumber,
                                     String notes,
                                     String shipLocation,
                                     String poCancelDate,
                                     String countSheetNumber,
                                     String autoGeneratedSystemId,
                                     int imageCount, int imageCountEdit, String imageFileNameToEdit, boolean isPrintForDelivery, String warehouseCode, String mImageFileName
                                     )
    {
        this.customerName= customerName;
        this.contactDetail = contactDetail;
        this.poNumber = poNumber;
        this.notes = notes;
        this.requestDeliveryDate = requestDeliveryDate;
        this.shipLocation = shipLocation;
        this.poCancelDate = poCancelDate;
        this.countSheetNumber = countSheetNumber;
        this.isPrintForDelivery = isPrintForDelivery;
        this.warehouseCode = warehouseCode;
        this.imageCountEdit = imageCountEdit;
        this.imageFileNameToEdit = imageFileNameToEdit;
        this.mImageFileName = mImageFileName;
        this.mImageCount = imageCount;

        String title = visitObjectsChecker == null ? "": visitObjectsChecker.getBranchName();
        // Mode 1 updates the existing transaction and refreshes the subtitle. Every other mode
        // saves a new one with the generated system id.
        if(mode ==1) {
            updateTransaction();
            setToolbarSubtitle(title);
        }else if(mode == 2){
            saveTransaction(autoGeneratedSystemId);
        }else {
            saveTransaction(autoGeneratedSystemId);
        }
        // These resets happen after the save so the next order starts without the previous PO
        // number or edit flag.
        this.poNumber = "";
        isEdit = false;
        // Logs are written before clearBookingData runs.
        insertOperationProcessLogs();
        clearBookingData();
    }

    private void insertOperationProcessLogs(){
        // Logs are written only when a main visit exists, auto tagging is on, and both process ids
        // are non-empty.
        if(visitObjectsMain != null && autoDoneTagging
                && !operationalProcessId.isEmpty()
                && !operationalProcessStepId.isEmpty()){
            OperationalProcessRepository operationalProcessRepository = new OperationalProcessRepository(getContext());
            operationalProcessRepository.insertOperationalProcessLogs(operationalProcessId, operationalProcessStepId, visitObjectsMain);
        }
    }

    private void setToolbarSubtitle(String title) {
        // Skips the update when the fragment has no activity or the activity has no action bar.
        if (getActivity() != null && ((AppCompatActivity)getActivity()).getSupportActionBar()!=null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(title);
        }
    }

}
