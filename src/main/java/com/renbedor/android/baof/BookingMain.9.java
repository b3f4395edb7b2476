package com.renbedor.android.baof;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.baof_vaof.MustSellReminderDialog;
import com.renbedor.android.deals.Deal;
import com.renbedor.android.deals.DealsChecker;
import com.renbedor.android.deals.product_rewards.ProductRewardChecker;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.view.RenbedorAssistantBottomSheet;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.LoginToVisitDialogV2;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.vaof.VaofConstants;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BookingMain extends RenbedorFunction implements View.OnClickListener,
        TextView.OnEditorActionListener,
        ProductFetcher.BaofListener, BranchListAdapter.BranchLoginListener,
        CustomTable.CustomTablePaginationListener, DealsChecker.DealsCheckerListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener, CustomResultReceiver.ReceiverCallBack,
        BookingDialogOfFilterV2.FilterParams, ProductDetailsLoader.ProductsDetailsLoadedListener,
        DealsDiscountLoader.Callback, ProductRewardChecker.Callback,
        BookingSortDialog.Callback, Baof631PastSales.Baof631CallBack,
        BaofSuggestedOrder.BaofSuggestedOrderCallback,
        BookingSuggestedOrderDialog.SuggestedFilterCallback, MustSellReminderDialog.MustSellReminderParent, RenbedorAssistantClickListener{
    private static final String TAG = "BookingMain";

    private BaofSuggestedOrder mBaofSuggestedOrder;
    private Context mContext;
    public int pageNumber = 1;
    List<String> upsellSkuList = new ArrayList<>();
    String upsellInClause = "";

    String selectedSearchBy = "name";
    String productFilter = "No Filter";
    String productSecondaryFilter = "";
    String informationFilter = "No Filter";
    int ternaryFilterId = -1;


    String filterParam = "";
    String productDetailToBeSearch = "";

    Visit visitObjectsMain;
    String mSystemId = "";

    Deal mPendingDealToAutoFill;

    int mBasedId = 0;
    int mSelectedUom = 0;
    String mVisitType = "All Visits for past 3 months";

    /**
     * Negative or zero targets display as zero. By-value products ignore the unit; otherwise unit
     * 0 reads the smallest-unit target and any other unit reads the biggest-unit target.
     */
    private void getSuggestedOrderBasedOnTargetPerBranch(BookingObjectOfProduct obj, int unit) {
        if (obj.suggestedOrder != null) {
            BigDecimal value;
            if (obj.byValue) {
                value = obj.targetPerBranchValue.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ZERO : obj.targetPerBranchValue;
            } else {
                if (unit == 0) {
                    value = obj.targetPerBranchSmallest.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ZERO : obj.targetPerBranchSmallest;
                } else {
                    value = obj.targetPerBranchBiggest.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ZERO : obj.targetPerBranchBiggest;
                }
            }
            obj.suggestedOrder.setText(VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(value));
        }
    }

    @Override
    public void SuggestedFilterCallback(int BasedId, int SelectedUom, String VisitType) {
        // Both codes fall back to empty strings when no visit is set, so the task still runs.
        String ClientCode = visitObjectsMain != null ? visitObjectsMain.getAccountCode() : "";
        String BranchCode = visitObjectsMain != null ? visitObjectsMain.getBranchCode() : "";
        // These keep the last chosen suggested-order settings.
        mBasedId = BasedId;
        mSelectedUom = SelectedUom;
        mVisitType = VisitType;


        mBaofSuggestedOrder = new BaofSuggestedOrder(mCurrentProduct, mContext, this, BasedId, SelectedUom, VisitType);
        if (mBaofSuggestedOrder.getStatus() == AsyncTask.Status.RUNNING) {
            mBaofSuggestedOrder.cancel(true);
        }
        // The order matters: the branch code goes first, then the client code.
        String r[] = new String[]{BranchCode, ClientCode};
        mBaofSuggestedOrder.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, r);

        // Only rows that have a suggested-order view get the placeholder text.
        for (BookingObjectOfProduct obj : mCurrentProduct) {
            if (obj.suggestedOrder != null) obj.suggestedOrder.setText("Computing...");
        }
    }

    private LoginToVisitDialogV2 mLoginToVisitDialogV2;
    private List<BookingObjectOfProduct> mCurrentProduct;

    @Override
    public void onMustSellReminderFilter() {
        onFilterSelected(selectedSearchBy);
        // This is cleared after onFilterSelected, so any secondary value that call leaves is not
        // passed to changeFilter.
        productSecondaryFilter = "";
        changeFilter("Must Sell Reminder", productSecondaryFilter, filterParam,
                ternaryFilterId, informationFilter, mPendingDealToAutoFill);
        reloadProducts();

    }

    @Override
    public void onBranchSelected(Visit visit) {
        // Closes the branch picker only if its dialog is still showing.
        if (mLoginToVisitDialogV2 != null && mLoginToVisitDialogV2.getDialog() != null
                && mLoginToVisitDialogV2.getDialog().isShowing()) {
            mLoginToVisitDialogV2.dismiss();
        }

        // With no visit, a prompt that cannot be dismissed forces a choice. OK reopens branch
        // selection, and Cancel drops the temp orders and jumps to the booking summary.
        if (visit == null) {
            RetainingOrientationDialog retainingOrientationDialog = new RetainingOrientationDialog();
            retainingOrientationDialog.setMessage(getString(R.string.please_select_branch));
            retainingOrientationDialog.setTitle(getString(R.string.renbedor_message));
            retainingOrientationDialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    selectBranch();
                }
            });
            retainingOrientationDialog.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    //This should cancel the reorder not exit to home.
                    UserLogsUtils.logAction(mContext, "Reorder cancelled" + " - " + mSystemId + " - " + RenbedorFunctionType.BOOKING_SUMMARY.toString(), visitObjectsMain == null ? "" : visitObjectsMain.getId());
                    deleteTempOrders(getContext());
                    requestFunctionJump(RenbedorFunctionType.BOOKING_SUMMARY, null);
                }
            });
            retainingOrientationDialog.setCancelable(false);
            retainingOrientationDialog.show(getChildFragmentManager(), RetainingOrientationDialog.TAG);
        } else {
            // The visit is stored before the deals checker and product fetch run, so both see the
            // new branch.
            visitObjectsMain = visit;
            initializeDealsAndDiscountsChecker();
            fetchProducts();
        }
    }

    @Override
    public void onRenbedorAssistantClicked() {
        RenbedorAssistantBottomSheet sheet = RenbedorAssistantBottomSheet.newInstance(EntryFunction.BookingAccountOrderForm, visitObjectsMain);

        sheet.setOnListResultListener(selectedSkus -> {
            // A null or empty selection leaves every filter as it was.
            if (selectedSkus != null && !selectedSkus.isEmpty()) {
                // Dynamically construct the "IN (?, ?, ?)" part
                StringBuilder inClauseBuilder = new StringBuilder();
                // There is one placeholder per SKU, so three SKUs give "?, ?, ?". The list and
                // this clause must stay the same length.
                for (int i = 0; i < selectedSkus.size(); i++) {
                    inClauseBuilder.append("?");
                    if (i < selectedSkus.size() - 1) {
                        inClauseBuilder.append(", ");
                    }
                }
                String placeholders = inClauseBuilder.toString();
                upsellSkuList = selectedSkus;
                upsellInClause = placeholders;

                // The other filters, the search text and the page are reset, so the upsell results
                // start on page 1 unfiltered.
                productFilter = "Upsell Sku";
                informationFilter = "No Filter";
                productDetailToBeSearch = "";
                pageNumber = 1;

                fetchProducts();
            } else {
                System.out.println("No product codes selected.");
            }
        });

        sheet.show(getParentFragmentManager(), "RenbedorAssistantBottomSheet");
    }

    private String getBranchAddress(String branchCode) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        String address = "";
        String query = "SELECT city, barangay, street_name FROM branches WHERE code = ?";

        // try-with-resources closes the cursor even if reading a column throws.
        try (Cursor cursor = db.rawQuery(query, new String[]{branchCode})) {
            // Only the first matching row is used. When no branch matches, the method returns an
            // empty string.
            if (cursor.moveToFirst()) {
                String city = cursor.getString(cursor.getColumnIndex("city"));
                String barangay = cursor.getString(cursor.getColumnIndex("barangay"));
                String streetName = cursor.getString(cursor.getColumnIndex("street_name"));

                // Non-empty parts are joined street, barangay, city with ", ", so a missing
                // barangay gives "street, city" with no doubled separator.
                StringBuilder fullAddress = new StringBuilder();
                if (streetName != null && !streetName.isEmpty()) fullAddress.append(streetName);
                if (barangay != null && !barangay.isEmpty()) {
                    if (fullAddress.length() > 0) fullAddress.append(", ");
                    fullAddress.append(barangay);
                }
                if (city != null && !city.isEmpty()) {
                    if (fullAddress.length() > 0) fullAddress.append(", ");
                    fullAddress.append(city);
                }
                address = fullAddress.toString();
            }
        }
        return address;
    }

    @Override
    public boolean hasFunctionMenu() {
        return true;
    }

    private class SyncCancelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action is ignored. The orientation lock is released only for the sync-cancel
            // broadcast.
            if (intent.getAction() != null && intent.getAction().equals("com.renbedor.android.SYNC_CANCEL"))
                OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }
}
