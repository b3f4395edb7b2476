package com.renbedor.android.baof;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.baof_vaof.MustSellReminderDialog;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals.DbModelOfDeals;
import com.renbedor.android.deals.DealsChecker;
import com.renbedor.android.deals.product_rewards.DbModelOfProductRewards;
import com.renbedor.android.deals.product_rewards.ProductRewardChecker;
import com.renbedor.android.deals.product_rewards.model.ProductDeal;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;
import com.renbedor.android.deals_mixed.DealsMixedModel;
import com.renbedor.android.discounts.DbModelOfDiscounts;
import com.renbedor.android.discounts.DiscountController;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.SyncService;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts;
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts;
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.tablestructures.models.CarriedProductsModel;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.ServiceUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.widgets.RenbedorDropdownEditText;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigDecimal;
import java.util.List;

/**
 * Fragment behind the Booking Account Order Form. It turns the temporary item rows into a saved
 * order together with its deals, discounts, order protection and carried products.
 */
public class BookingMain extends RenbedorFunction implements View.OnClickListener,
        TextView.OnEditorActionListener, ProductFetcher.BaofListener,
        BranchListAdapter.BranchLoginListener,
        CustomTable.CustomTablePaginationListener, DealsChecker.DealsCheckerListener, RenbedorDropdownEditText.AutoCompleteUpdateListener, CustomResultReceiver.ReceiverCallBack, BookingDialogOfFilterV2.FilterParams, ProductDetailsLoader.ProductsDetailsLoadedListener, DealsDiscountLoader.Callback, ProductRewardChecker.Callback, BookingSortDialog.Callback, Baof631PastSales.Baof631CallBack, BaofSuggestedOrder.BaofSuggestedOrderCallback, BookingSuggestedOrderDialog.SuggestedFilterCallback, MustSellReminderDialog.MustSellReminderParent, RenbedorAssistantClickListener {
    private static final String TAG = "BookingMain";

    String requestDeliveryDate = "", customerName = "", contactDetail = "", poNumber = "",
            notes = "", shipLocation = "", poCancelDate = "", countSheetNumber = "";
    Visit visitObjectsMain, visitObjectsChecker;
    boolean hasSignatureImage = false;
    String mImageFileName = "";
    int mImageCount;
    String warehouseCode = "";
    boolean isPrintForDelivery = false;
    BigDecimal grandTotalWithTax = new BigDecimal(0);
    BigDecimal vat = new BigDecimal(0);
    protected List<AppliedDeal> mAppliedDeals;
    protected ProductDeal mAppliedProductRewards;
    List<AppliedDealsMixed> mAppliedDealsMixed;
    protected DiscountController mDiscountController;
    private Context mContext;
    /**
     * 1 means every item is saved with order protection. Any other value saves only the temporary
     * protection rows that have an order.
     */
    int mOrderProtection = 0;
    int creditLimitStatus = 1;
    int creditLimitEnable = 0;

    private void saveTransaction(final String ordersSystemId) {
        final BookingDbModelOfItemTemp itemTempController = new BookingDbModelOfItemTemp(mContext);
        final BookingDbModelOfOrderProtection dbOfOrderProtection = new BookingDbModelOfOrderProtection(mContext);

        // The orientation is locked so a rotation cannot recreate the fragment while the save and
        // its result dialog are pending. Only the error dialog's OK handler unlocks it.
        if (getActivity() != null) OrientationUtils.lockScreenOrientation(getActivity());
        final DialogOfNotification notification = new DialogOfNotification();
        // The order header, items, deals, discounts and order protection all go through this one
        // database handle. Any exception before setTransactionSuccessful rolls every one of them
        // back.
        itemTempController.mDb.beginTransaction();
        try {
            // Throwing sends control to the catch block, which shows the failure dialog and leaves
            // the transaction uncommitted.
            if (!itemTempController.hasInput()) {
                throw new RuntimeException("Missing Items");
            }

            if (itemTempController.isMissingInput()) {
                throw new RuntimeException(getString(R.string.nothing_to_save) + " " + ordersSystemId);
            }

            SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            // If the preferences lack a user, salesmanId becomes "-1" and salesmanName becomes
            // "error". These defaults are saved as they are.
            String salesmanId = "" + prefs.getInt("user_id", -1), salesmanName = prefs.getString("username", "error");
            String currentDateTime;
            currentDateTime = DateTimeUtils.getDateTime();
            String visitId = visitObjectsChecker != null ? visitObjectsMain.getId() : "";
            int totalOfTodaysTransaction = itemTempController.getTotalTransactionCreatedInCurrentDay(DateTimeUtils.getDate());
            // The image file name is stored only when at least one image was attached. Otherwise
            // it is empty.
            String fileName = mImageCount > 0 ? mImageFileName : "";

            // The setting can only switch credit limit enforcement on here. The resulting value is
            // stored with the order header.
            if (GeneralSettingsTable.getSettings(mContext, "accounts_credit_limit_settings", false)) {
                creditLimitEnable = 1;
            }

            String branchAddress = getBranchAddress(visitObjectsMain.getBranchCode());
            // Java evaluates arguments left to right, so the pre-increment makes both of the first
            // two arguments the new count. For example, with 3 orders saved today, both receive 4,
            // and updateBookingCount below also receives 4.
            itemTempController.insertBookingInformations(
                    ++totalOfTodaysTransaction,
                    totalOfTodaysTransaction,
                    ordersSystemId,
                    visitObjectsMain.getAccountId() + "",
                    visitObjectsMain.getAccountCode(),
                    visitObjectsMain.getBranchId() + "",
                    visitObjectsMain.getBranchCode(),
                    customerName,
                    "",
                    poNumber,
                    contactDetail,
                    grandTotalWithTax.doubleValue(),
                    grandTotalWithTax.doubleValue() - vat.doubleValue(),
                    salesmanId,
                    visitId,
                    salesmanName,
                    currentDateTime,
                    requestDeliveryDate, 0,
                    prefs.getString("company_id", "error"),
                    notes,
                    shipLocation,
                    poCancelDate,
                    countSheetNumber,
                    mImageCount, //number of image attached in this transaction
                    isPrintForDelivery,
                    warehouseCode,
                    fileName,
                    visitObjectsMain.getBranchName(),
                    visitObjectsMain.getAccountName(),
                    creditLimitStatus,
                    creditLimitEnable,
                    branchAddress,
                    hasSignatureImage);
            itemTempController.transferDataToBookingAccountOrderItems(ordersSystemId, prefs.getString("company_id", "error"));
            itemTempController.updateBookingCount(currentDateTime, totalOfTodaysTransaction);
            itemTempController.bookingItemTempToBookingItemLogs(visitId, ordersSystemId, visitObjectsMain);

            //CHECK IF THE INPUT IS SUCCESSFULLY SAVED
            boolean hasInputSaved = itemTempController.hasInputSuccessfullySaved(ordersSystemId);
            // Deals and discounts are written only after the items are confirmed saved under this
            // ordersSystemId.
            if (!hasInputSaved) throw new RuntimeException("Missing Items");

            //SAVING DEALS
            if (mAppliedDeals != null && mAppliedDeals.size() > 0) {
                // Passing the shared database handle keeps the applied deals inside the same
                // transaction as the order.
                DbModelOfDeals.saveAppliedDeals(mAppliedDeals, ordersSystemId, itemTempController.mDb, visitObjectsMain, 1);
            }
            if (mAppliedDealsMixed != null && mAppliedDealsMixed.size() > 0) {
                new DealsMixedModel(getContext()).saveAppliedDealsMixed(mAppliedDealsMixed, ordersSystemId, itemTempController.mDb, visitObjectsMain, 1);
            }
            if (mAppliedProductRewards != null && mAppliedProductRewards.hasInput()) {
                new DbModelOfProductRewards(getContext()).saveAppliedProductRewardDeal(mAppliedProductRewards, ordersSystemId, visitObjectsMain);
            }
            //SAVING APPLIED DISCOUNTS
            DbModelOfDiscounts.saveDiscountsApplied(
                    mDiscountController.getAppliedFtpDiscounts(),
                    mDiscountController.getAppliedProductDiscounts(),
                    mDiscountController.getAppliedPerProductDiscounts(),
                    mDiscountController.getAppliedBrandDiscounts(),
                    mDiscountController.getAppliedProductFamilyDiscounts(),
                    mDiscountController.getAppliedProductFamilyAccountDiscounts(),
                    mDiscountController.getAppliedPrincipalDiscounts(),
                    mDiscountController.getAppliedBranchDiscounts(),
                    mDiscountController.getAppliedAccountDiscounts(),
                    mDiscountController.getAppliedAccountClassificationDiscounts(),
                    mDiscountController.getAppliedSalesmanDiscount(),
                    ordersSystemId,
                    "1",
                    visitObjectsMain,
                    itemTempController.mDb
            );

            new DbModelOfMixedDiscounts().saveAppliedMixedDiscounts(mDiscountController.getAppliedMixedDiscount(),
                    visitObjectsMain,
                    itemTempController.mDb,
                    ordersSystemId,
                    prefs.getInt("user_id", -1),
                    "1"
            );
            new DbModelMixedPurchaseMultipleDiscounts(itemTempController.mDb, visitObjectsMain).saveAppliedMixPurchaseMultipleDiscount(
                    mDiscountController.getAppliedMixedPurchaseMultipleDiscount(),
                    ordersSystemId,
                    prefs.getInt("user_id", -1),
                    "1"
            );

            DbModelOfNewAccountDiscount.Companion.saveNewAccountDiscountApplied(mDiscountController.getAppliedNewAccountDiscounts(),
                    visitObjectsMain,
                    itemTempController.mDb,
                    ordersSystemId,
                    "1"
            );

            //Saving order protection
            String orderProtectionId = BookingConstants.generateOrderProtectionUniqueId(ordersSystemId);
            // A value of 1 saves every item as order protection and writes the header first. Any
            // other value writes rows only when temporary protection rows with an order exist, and
            // in that case the items are saved before the header.
            if (mOrderProtection == 1) {
                dbOfOrderProtection.insertOrderProtectionTransactionInformation(
                        orderProtectionId,
                        ordersSystemId,
                        visitObjectsMain.getAccountCode(),
                        visitObjectsMain.getAccountName(),
                        visitObjectsMain.getBranchCode(),
                        visitObjectsMain.getBranchName(),
                        requestDeliveryDate,
                        "",
                        mOrderProtection
                );
                dbOfOrderProtection.saveAllItemsWithActualOrder(orderProtectionId);
            } else {
                if (dbOfOrderProtection.countAllTempOrderProtectionWithOrder() > 0) {
                    dbOfOrderProtection.saveItemsWithActualOrderInOrderProtection(orderProtectionId);
                    dbOfOrderProtection.insertOrderProtectionTransactionInformation(
                            orderProtectionId,
                            ordersSystemId,
                            visitObjectsMain.getAccountCode(),
                            visitObjectsMain.getAccountName(),
                            visitObjectsMain.getBranchCode(),
                            visitObjectsMain.getBranchName(),
                            requestDeliveryDate,
                            "",
                            mOrderProtection
                    );
                }
            }

            // requireContext throws when the fragment is detached. The save then falls into the
            // catch block and is rolled back.
            CarriedProductsModel carriedProductsModel = new CarriedProductsModel(requireContext());
            carriedProductsModel.saveTransactionItemAsCarriedProducts(ordersSystemId, visitObjectsMain.getBranchCode(), "BOOKING_ACCOUNT_ORDER_FORM");

            //END TRANSACTION IF ALL STATEMENTS ARE SUCCESSFUL
            itemTempController.mDb.setTransactionSuccessful();
            // The transaction is ended here, before the re-check, so the check below reads
            // committed data. Because of this, the finally block only ends the transaction on the
            // paths that never reached this line.
            itemTempController.mDb.endTransaction();

            // CHECK AGAIN IF TRANSACTION IS SUCCESSFUL TO AVOID ERRORS
            // IF NOT SUCCESSFUL REVERT TRANSACTION AND SHOW ERROR
            boolean isTransactionSuccessful = itemTempController.hasInputSuccessfullySaved(ordersSystemId);
            // After commit a rollback is no longer possible, so a booking that failed the check is
            // undone with revertBooking instead.
            if (!isTransactionSuccessful) {
                itemTempController.revertBooking(ordersSystemId);
                notification.setTitle(getString(R.string.error));
                notification.setMessage(getString(R.string.transaction_failed_to_save));
                notification.setCancelable(false);
                notification.setPositiveButton("OK",
                        (dialog, which) -> {
                            // After a failed save the product list is fetched again, so the screen
                            // shows the stored state.
                            fetchProducts();
                        });
                notification.show(getChildFragmentManager(), "Dialog Notification");

            } else {
                notification.setTitle(getString(R.string.success));
                notification.setCancelable(false);
                notification.setMessage(getString(R.string.transaction_saved_successfully));
                notification.setPositiveButton(getString(R.string.dialog_yes),
                        (dialog, which) -> {
                            // The upload starts only when the user confirms the success dialog.
                            doUploadIfConnected(ordersSystemId);
                        });
                notification.show(getChildFragmentManager(), "Dialog Notification");
                // The logged amount is the tax-inclusive grand total, formatted with two decimals
                // and thousands separators.
                UserLogsUtils.logAction(mContext, "Saved order - with amount of " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithTax.doubleValue()) + " in Booking Account Order Form : (" + visitObjectsMain.getBranchCode() + ") " + visitObjectsMain.getBranchName(), visitObjectsMain != null ? visitObjectsMain.getId() : null);
                UserLogsUtils.logAction(mContext, "Added " + mImageCount + " image(s) in Booking Account Order Form : (" + visitObjectsMain.getBranchCode() + ") " + visitObjectsMain.getBranchName(), visitObjectsMain != null ? visitObjectsMain.getId() : null);

            }
        } catch (Exception e) {
            // The failure is recorded in Crashlytics. The user is only shown the generic failure
            // message.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            notification.setTitle(getString(R.string.error));
            notification.setMessage(getString(R.string.transaction_failed_to_save));
            notification.setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> {
                // The orientation lock set at the start is released here. The activity may already
                // be gone by the time the dialog is dismissed, hence the null check.
                if (getActivity() != null)
                    OrientationUtils.unlockScreenOrientation(getActivity());
                fetchProducts();
            });
            notification.show(getChildFragmentManager(), RetainingOrientationDialog.TAG);
        } finally {
            // This ends the transaction only when it is still open, meaning the code threw before
            // reaching the explicit endTransaction. Since setTransactionSuccessful was not called,
            // this rolls everything back.
            if (itemTempController.mDb.inTransaction()) {
                itemTempController.mDb.endTransaction();
            }
        }
    }

    /**
     * Returns true, and shows a Snackbar, while an actual invoice sync for this visit is running.
     * A true result means the upload must wait. Retry calls doUploadIfConnected again with the
     * same order id.
     */
    private boolean checker(String ordersSystemId) {
        if (ServiceUtils.actualInvoiceInProgress(mContext, SyncService.class, visitObjectsMain)) {
            // getActivity() is dereferenced without a check, so this expects the fragment to be
            // attached.
            Snackbar.make(getActivity().findViewById(R.id.fragment_container), "Stopping actual invoice download sync on progress", Snackbar.LENGTH_LONG)
                    .setAction("Retry", view -> doUploadIfConnected(ordersSystemId)).show();
            return true;
        }
        return false;
    }
}
