package com.renbedor.android.baof;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts;
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts;
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.uploads.DealsAppliedUploader;
import com.renbedor.android.uploads.DealsMixedAppliedUploader;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.RetainingOrientationDialog;
import com.renbedor.android.util.SyncUtil;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Booking order screen. The methods here save an edited order with its deals and discounts, read
 * the result of the order form, and offer a quick upload of the saved transaction.
 */
public class BookingMain extends RenbedorFunction implements View.OnClickListener,
        TextView.OnEditorActionListener,
        ProductFetcher.BaofListener, BranchListAdapter.BranchLoginListener, CustomTable.CustomTablePaginationListener,
        DealsChecker.DealsCheckerListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener,
        CustomResultReceiver.ReceiverCallBack,
        BookingDialogOfFilterV2.FilterParams,
        ProductDetailsLoader.ProductsDetailsLoadedListener,
        DealsDiscountLoader.Callback,
        ProductRewardChecker.Callback,
        BookingSortDialog.Callback,
        Baof631PastSales.Baof631CallBack,
        BaofSuggestedOrder.BaofSuggestedOrderCallback,
        BookingSuggestedOrderDialog.SuggestedFilterCallback,
        MustSellReminderDialog.MustSellReminderParent,
        RenbedorAssistantClickListener {

    private static final String TAG = "BookingMain";
    /**
     * Header values default to empty strings, not null. A cancelled order form writes back
     * whatever the form returned, which may be null.
     */
    String requestDeliveryDate = "",
            customerName = "",
            contactDetail = "",
            poNumber = "", notes = "", shipLocation = "", poCancelDate = "", countSheetNumber = "";
    int imageCountEdit = 0;
    boolean hasSignatureImage = false;
    String mImageFileName = "", imageFileNameToEdit = "";
    int mImageCount;
    String warehouseCode = "";
    /// <editor-fold desc = "Boolean States">
    boolean isPrintForDelivery = false;
    /// </editor-fold desc = "Boolean States">

    protected DiscountController mDiscountController;
    protected List<AppliedDeal> mAppliedDeals;
    List<AppliedDealsMixed> mAppliedDealsMixed;

    private Context mContext;

    /**
     * Totals start at zero. The amount without tax is derived as grandTotalWithTax minus vat.
     */
    BigDecimal grandTotalWithTax = new BigDecimal(0);
    BigDecimal vat = new BigDecimal(0);

    Visit visitObjectsMain;

    String mSystemId = "";

    /**
     * Only the value 1 is treated specially: updateTransaction then saves every item into order
     * protection instead of only the items with an actual order.
     */
    int mOrderProtection = 0;
    protected ProductDeal mAppliedProductRewards;

    /**
     * Called after a booking is saved. Online, it asks whether to upload this transaction, upload
     * all, or skip. Offline, it resets the form at once.
     */
    private void doUploadIfConnected(String autoGeneratedSystemId) {
        final String finalAutoGeneratedSystemId = autoGeneratedSystemId;
        if (InternetUtils.isConnected(mContext)) {
            DialogOfNotification dialog  = new DialogOfNotification();
            dialog.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Nothing is queued when checker returns true for this id.
                    if (!checker(finalAutoGeneratedSystemId)) {
                        ArrayList<SyncDataType> uploadDataTypes = new ArrayList<>();
                        uploadDataTypes.add(SyncDataType.BOOKING_TRANSACTION_UPLOAD);
                        uploadDataTypes.add(SyncDataType.BAOF_IMAGE_UPLOAD);
                        uploadDataTypes.add(SyncDataType.BAOF_ATTACH_DOCUMENTS_UPLOAD);
                        uploadDataTypes.add(SyncDataType.CARRIED_PRODUCTS_TRANSACTION_UPLOAD);

                        // Deal upload types are queued only when applied deals exist for this
                        // system id, so an upload with no deal rows does not add those steps.
                        if (DealsAppliedUploader.hasAppliedDealsToUpload(getContext(), finalAutoGeneratedSystemId)) {
                            uploadDataTypes.add(SyncDataType.DEALS_APPLIED_UPLOAD);
                            uploadDataTypes.add(SyncDataType.DEALS_APPLIED_PRODUCTS_UPLOAD);
                            uploadDataTypes.add(SyncDataType.DEALS_APPLIED_REWARDS_UPLOAD);
                        }
                        if (DealsMixedAppliedUploader.hasAppliedDealsMixedToUpload(getContext(), finalAutoGeneratedSystemId)) {
                            uploadDataTypes.add(SyncDataType.DEALS_MIXED_APPLIED_UPLOAD);
                            uploadDataTypes.add(SyncDataType.DEALS_MIXED_APPLIED_PRODUCTS_UPLOAD);
                            uploadDataTypes.add(SyncDataType.DEALS_MIXED_APPLIED_REWARDS_UPLOAD);
                        }

                        UserLogsUtils.logAction(getContext(), "Click upload on Booking Quick Upload "
                                + (visitObjectsMain != null ? "(" + visitObjectsMain.getBranchCode() + ") " + visitObjectsMain.getBranchName() : ""), visitObjectsMain != null ? visitObjectsMain.getId() : null);
                        showUploadDialog(uploadDataTypes, finalAutoGeneratedSystemId);
                    }
                }
            });
            dialog.setNegativeButton(getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (getActivity() != null) {
                        OrientationUtils.unlockScreenOrientation(getActivity());
                    }
                    clearBookingData();
                    fetchProducts();
                }
            });
            dialog.setNeutralButton(getString(R.string.upload_all), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (!checker(finalAutoGeneratedSystemId)) {
                        try {
                            ArrayList<SyncDataType> uploadDataTypes = new ArrayList<>();
                            uploadDataTypes.add(SyncDataType.BOOKING_TRANSACTION_UPLOAD);
                            uploadDataTypes.add(SyncDataType.BAOF_IMAGE_UPLOAD);
                            uploadDataTypes.add(SyncDataType.BAOF_ATTACH_DOCUMENTS_UPLOAD);
                            uploadDataTypes.add(SyncDataType.CARRIED_PRODUCTS_TRANSACTION_UPLOAD);

                            // A null id asks whether any applied deals exist at all, matching the
                            // unfiltered "upload all" below.
                            if (DealsAppliedUploader.hasAppliedDealsToUpload(getContext(), null)) {
                                uploadDataTypes.add(SyncDataType.DEALS_APPLIED_UPLOAD);
                                uploadDataTypes.add(SyncDataType.DEALS_APPLIED_PRODUCTS_UPLOAD);
                                uploadDataTypes.add(SyncDataType.DEALS_APPLIED_REWARDS_UPLOAD);
                            }
                            if (DealsMixedAppliedUploader.hasAppliedDealsMixedToUpload(getContext(), null)) {
                                uploadDataTypes.add(SyncDataType.DEALS_MIXED_APPLIED_UPLOAD);
                                uploadDataTypes.add(SyncDataType.DEALS_MIXED_APPLIED_PRODUCTS_UPLOAD);
                                uploadDataTypes.add(SyncDataType.DEALS_MIXED_APPLIED_REWARDS_UPLOAD);
                            }
                            UserLogsUtils.logAction(getContext(), "Click upload all on Booking Quick Upload "
                                    + (visitObjectsMain != null ? "(" + visitObjectsMain.getBranchCode() + ") " + visitObjectsMain.getBranchName() : ""), visitObjectsMain != null ? visitObjectsMain.getId() : null);
                            // A null filter leaves baof_system_id unset in showUploadDialog, which
                            // uploads every pending transaction.
                            showUploadDialog(uploadDataTypes, null);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            });
            dialog.setMessage(getString(R.string.do_you_want_to_upload_your_recent_transactions));
            dialog.setTitle(getString(R.string.renbedor_message));
            dialog.setCancelable(false);
            dialog.show(getChildFragmentManager(), "Dialog Notification");
            // Products are refetched as soon as the dialog is shown, before any button is pressed.
            // The form data is cleared only by the "no" button or the offline path.
            fetchProducts();
        } else {
            clearBookingData();
            fetchProducts();
            if (getActivity() != null) {
                OrientationUtils.unlockScreenOrientation(getActivity());
            }
        }
    }

    /**
     * Locks orientation before starting the quick upload, so a rotation does not interrupt it.
     * do_reset_to_main_act is always sent as true.
     */
    private void showUploadDialog(ArrayList<SyncDataType> uploadDataTypes, String filterBaofSystemId) {
        Bundle extras = new Bundle();
        if (getActivity() != null) {
            OrientationUtils.lockScreenOrientation(getActivity());
        }
        // The key is omitted rather than set to null when no single transaction is targeted.
        if (filterBaofSystemId != null) {
            extras.putString("baof_system_id", filterBaofSystemId);
        }
        extras.putBoolean("do_reset_to_main_act", true);
        new SyncUtil((AppCompatActivity) mContext).doQuickUpload(uploadDataTypes, extras);
    }

    //Description: After saving changes when editing
    private void updateTransaction() {
        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mContext);
        BookingDbModelOfOrderProtection orderProtection = new BookingDbModelOfOrderProtection(mContext, bookingDbModelOfItemTemp.mDb);
        RetainingOrientationDialog dialog = new RetainingOrientationDialog();
        bookingDbModelOfItemTemp.mDb.beginTransaction();
        try {
            Visit visitParams = visitObjectsMain;
            SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            // "error" is the fallback when no company id is stored. It is passed on unchanged.
            String companyId = pref.getString("company_id", "error");
            // The image name is stored only when at least one image exists, so a leftover name
            // with a zero count is not saved.
            String imageUploadName = mImageCount > 0 ? mImageFileName : "";
            // The second amount is the total without tax. For example, 112.00 with 12.00 VAT
            // stores 100.00.
            bookingDbModelOfItemTemp.updateBookingInformations(mSystemId, grandTotalWithTax.doubleValue(), (grandTotalWithTax.doubleValue() - vat.doubleValue()),
                    customerName, contactDetail, poNumber,
                    requestDeliveryDate, notes, poCancelDate, countSheetNumber, isPrintForDelivery, warehouseCode, imageUploadName, mImageCount);
            bookingDbModelOfItemTemp.transferDataToBookingAccountOrderItems(mSystemId, companyId);
            // Each group of applied deals and discounts is deleted first and then re-saved. An
            // edit therefore replaces the earlier rows instead of adding to them. An empty or null
            // list leaves the group empty.
            DbModelOfDeals.deleteAppliedDeals(mSystemId, bookingDbModelOfItemTemp.mDb);
            if (mAppliedDeals != null && mAppliedDeals.size() > 0) {
                DbModelOfDeals.saveAppliedDeals(mAppliedDeals, mSystemId, bookingDbModelOfItemTemp.mDb, visitObjectsMain, 1);
            }

            DealsMixedModel dealsMixedModel = new DealsMixedModel(getContext());
            dealsMixedModel.deleteAppliedDealsMixed(mSystemId, bookingDbModelOfItemTemp.mDb);
            if (mAppliedDealsMixed != null && mAppliedDealsMixed.size() > 0) {
                dealsMixedModel.saveAppliedDealsMixed(mAppliedDealsMixed, mSystemId, bookingDbModelOfItemTemp.mDb, visitObjectsMain, 1);
            }

            // Product rewards are written through a model built from the context, not through mDb.
            DbModelOfProductRewards productRewards = new DbModelOfProductRewards(getContext());
            productRewards.deleteAppliedProductRewardDeals(mSystemId);
            if (mAppliedProductRewards != null && mAppliedProductRewards.hasInput()) {
                productRewards = new DbModelOfProductRewards(getContext());
                productRewards.saveAppliedProductRewardDeal(mAppliedProductRewards, mSystemId, visitObjectsMain);
            }
            DbModelOfDiscounts.deleteAppliedDiscount(mSystemId, bookingDbModelOfItemTemp.mDb);
            // Discounts are saved without a size check. The empty-list case is left to the saver.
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
                    mSystemId, "1", visitObjectsMain, bookingDbModelOfItemTemp.mDb
            );
            DbModelOfMixedDiscounts dbModelOfMixedDiscounts = new DbModelOfMixedDiscounts();
            dbModelOfMixedDiscounts.deleteAppliedMixedDiscount(mSystemId,
                    bookingDbModelOfItemTemp.mDb);
            dbModelOfMixedDiscounts.saveAppliedMixedDiscounts(
                    mDiscountController.getAppliedMixedDiscount(), visitObjectsMain,
                    bookingDbModelOfItemTemp.mDb, mSystemId, pref.getInt("user_id", -1),
                    "1"
            );
            DbModelMixedPurchaseMultipleDiscounts modelMixedDiscounts = new DbModelMixedPurchaseMultipleDiscounts(bookingDbModelOfItemTemp.mDb, visitObjectsMain);
            modelMixedDiscounts.deleteAppliedDiscount(mSystemId);
            modelMixedDiscounts.saveAppliedMixPurchaseMultipleDiscount(mDiscountController.getAppliedMixedPurchaseMultipleDiscount(),
                    mSystemId,
                    pref.getInt("user_id", -1), "1");

            DbModelOfNewAccountDiscount.Companion.deleteNewAccountAppliedDiscount(mSystemId, bookingDbModelOfItemTemp.mDb);
            DbModelOfNewAccountDiscount.Companion.saveNewAccountDiscountApplied(mDiscountController.getAppliedNewAccountDiscounts(),
                    visitObjectsMain, bookingDbModelOfItemTemp.mDb, mSystemId,
                    "1");

            // The order protection id is derived from the system id, so an edited order keeps the
            // same protection record.
            String orderProtectionId = BookingConstants.generateOrderProtectionUniqueId(mSystemId);
            orderProtection.updateBookingInformations(orderProtectionId, requestDeliveryDate, mOrderProtection);
            if (mOrderProtection == 1) {
                orderProtection.saveAllItemsWithActualOrder(orderProtectionId);
            } else {
                orderProtection.saveItemsWithActualOrderInOrderProtection(orderProtectionId);
            }

            dialog.setTitle(getString(R.string.success));
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.transaction_adjusted_successfully));
            dialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    clearBookingData();
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    fetchProducts();
                }
            });
            // The success dialog is shown before the transaction is marked successful. The commit
            // happens in finally, once endTransaction runs.
            dialog.show(getChildFragmentManager(), RetainingOrientationDialog.TAG);
            bookingDbModelOfItemTemp.mDb.setTransactionSuccessful();
            // visitParams is dereferenced here without a null check. If it is null, the exception
            // is thrown after setTransactionSuccessful, so the data still commits, but the failure
            // dialog is shown as well.
            UserLogsUtils.logAction(mContext, "Saved edited order - with amount of " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithTax.doubleValue()) + " in Booking Account Order Form : (" + visitParams.getBranchCode() + ") " + visitParams.getBranchName(), visitParams.getId());
        } catch (Exception exception) {
            exception.printStackTrace();
            dialog.setTitle(getString(R.string.renbedor_message));
            dialog.setMessage(getString(R.string.transaction_failed_to_save));
            // On failure the booking data is not cleared, so the user keeps the entered order and
            // can retry.
            dialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    fetchProducts();
                }
            });
            dialog.show(getChildFragmentManager(), RetainingOrientationDialog.TAG);
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back. The inTransaction guard avoids ending a transaction twice.
            if (bookingDbModelOfItemTemp.mDb.inTransaction()) {
                bookingDbModelOfItemTemp.mDb.endTransaction();
            }
        }
    }

    private boolean mIsLeftOrderDialogDismissed = false;
    int creditLimitStatus = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the order details form and request code 2 is product rewards. data is
        // read without a null check in both branches.
        if (requestCode == 1) {
            // These locals shadow the fields of the same names. The cancel branch copies them back
            // explicitly with this.
            String customerName = data.getStringExtra("instance_customer_name");
            String contactDetail = data.getStringExtra("instance_contact_detail");
            String requestDeliveryDate = data.getStringExtra("instance_request_delivery_date");
            String poNumber = data.getStringExtra("instance_po_number");
            String notes = data.getStringExtra("instance_notes");
            String shipLocation = data.getStringExtra("instance_ship_location");
            String poCancelDate = data.getStringExtra("po_cancel_date");
            String countSheetNumber = data.getStringExtra("count_sheet_number");
            String autoGeneratedSystemId = data.getStringExtra("auto_invoice_number");
            String warehouseCode = data.getStringExtra("warehouse_code");
            boolean isPrintForDelivery = data.getBooleanExtra("print_for_delivery", false);
            String imageFile = data.getStringExtra("image_name");
            // Image and credit limit values go straight into fields, so they are updated whether
            // the form was confirmed or cancelled.
            imageFileNameToEdit = data.getStringExtra("image_file_name");
            mImageCount = data.getIntExtra("image_count", 0);
            imageCountEdit = data.getIntExtra("image_count_to_edit", 0);
            hasSignatureImage = data.getBooleanExtra("has_signature_image", false);
            // The default 1 matches the field's initial value when the form does not send this
            // extra.
            creditLimitStatus = data.getIntExtra("credit_limit_status", 1);
            // If the form did not supply a system id, one is generated from the user id (-1 when
            // none is stored), the company id and the limit_sales_form_number setting.
            if (autoGeneratedSystemId == null) {
                SharedPreferences pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                String userId = String.valueOf(pref.getInt("user_id", -1));
                String companyId = pref.getString("company_id", "error");
                autoGeneratedSystemId = BookingConstants.autoGeneratedSystemId(userId, companyId,
                        GeneralSettingsTable.getSettings(mContext, "limit_sales_form_number", false));
            }
            // Set before the result is checked, so it is true after both confirm and cancel.
            mIsLeftOrderDialogDismissed = true;
            if (resultCode == Activity.RESULT_OK) {
                finalizeTransaction(customerName,
                        contactDetail,
                        requestDeliveryDate,
                        poNumber,
                        notes,
                        shipLocation,
                        poCancelDate,
                        countSheetNumber,
                        autoGeneratedSystemId,
                        mImageCount,
                        imageCountEdit,
                        imageFileNameToEdit,
                        isPrintForDelivery,
                        warehouseCode,
                        imageFile
                );
            } else {
                // On cancel, the entered header values are kept in fields so the form can be
                // reopened with them.
                fetchProducts();
                this.customerName = customerName;
                this.contactDetail = contactDetail;
                this.requestDeliveryDate = requestDeliveryDate;
                this.poNumber = poNumber;
                this.notes = notes;
                this.shipLocation = shipLocation;
                this.poCancelDate = poCancelDate;
                this.countSheetNumber = countSheetNumber;
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // The reward selection is replaced only on RESULT_OK. A cancelled dialog keeps the
                // previous selection.
                mAppliedProductRewards = data.getParcelableExtra("product_deal");
            }
        }
    }
}
