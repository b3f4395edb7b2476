/*
 * A dialog fragment that builds an on-screen preview of a sales receipt, a route sales report or a
 * load summary, then prints it or shares it as an image. Each static factory fills the instance's
 * fields directly. The route-report and load-summary factories also set the mIsRouteSalesReport or
 * mIsLoadSummary flag that later picks the branch. onCreateDialog reads the printer template and
 * model from the "renbedor" shared preferences, adds the matching preview view to the scroll view,
 * creates the printer helpers and asks for Bluetooth permission. onClick then prints with the same
 * template and flags, either as generated print data through PrinterHelper, as an image of the
 * preview through PrinterHelper2 or PrinterHelperV3, or through static print calls. The image
 * paths read the preview's first child, so onCreateDialog must have run before any print or share.
 */
package com.renbedor.android.vaof;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.fieldexecutionperformance.FieldExecutionPerformanceMain;
import com.renbedor.android.limit_receipt.LimitReceiptRepo;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;
import com.renbedor.android.util.PrinterHelper2;
import com.renbedor.android.util.PrinterHelperV3;
import com.renbedor.android.util.sunmi.SunmiPrintHelper;
import com.renbedor.android.vaofsummary.vaofsummary_load_summary.LoadSummaryObject;
import com.renbedor.android.vaofsummary.vaofsummary_route_sales_report.VaofSummaryRouteSalesReportCallsObject;
import com.renbedor.android.vaofsummary.vaofsummary_route_sales_report.VaofSummaryRouteSalesReportObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

/**
 * The fragment registers itself as listener on PrinterHelper, through its constructor, and on
 * PrinterHelperV3, through setListener. The callback implemented here is onPrinterConnect, which
 * turns the Print button on or off. Fields are not kept in a Bundle, so every value comes from the
 * factory that created the instance.
 */
public class PrintDialog extends DialogFragment implements
        View.OnClickListener, PrinterHelper.PrinterListener, PrinterHelperV3.PrinterListener {

    /**
     * Root view inflated in onCreateDialog. The share path measures it before capturing the
     * preview.
     */
    private View mLayout;
    /**
     * Created in every onCreateDialog run, whatever the template. The text print paths use it, and
     * the image paths first close its connections.
     */
    private PrinterHelper mPrinterHelper;
    /**
     * Scroll view that receives the preview. Each onCreateDialog branch adds at most one child,
     * and the print and share paths size their image from getChildAt(0).getHeight().
     */
    private ScrollView mPreview;
    /**
     * Disabled when the dialog is built and enabled only by onPrinterConnect, so printing waits
     * for a printer connection.
     */
    Button mPrintButton;

    /**
     * Header and identity values for the receipt. mTransactionId must be non-empty before onClick
     * prints a receipt. copy is passed to limitReceiptRepo and to the tabular and Template 6
     * builders.
     */
    private String mAccountCode, mAccountName, mBranchName, mUsername, mDate, mCustomerName, mPoNumber, mSiNumber, mAutoInvoiceNumber, mCountSheetNumber, mTransactionId, mBranchCode, copy;
    /**
     * Line items keyed by string. They are handed unchanged to every receipt preview and print
     * builder.
     */
    private HashMap<String, VaofProduct> mTransactionItems;
    /**
     * Discount and tax amounts. They have no defaults, so any amount a factory does not set stays
     * null. The first factory never sets mPerProductDiscountValue, and the report factories set
     * none of these.
     */
    private BigDecimal mValueAddedTaxValue, mProductDiscountValue, mPerProductDiscountValue, mBrandDiscountValue, mProductFamilyDiscountValue, mPrincipalDiscountValue,
            mAccountDiscountValue, mAccountClassificationDiscountValue, mSalesmanDiscountValue, mBranchDiscountValue, mProductFamilyAccountDiscountValue, mFtpDiscount;
    /**
     * Used only by the Template 1 preview and print calls.
     */
    private int mUserId;
    /**
     * previewType selects the buttons. When it is null, Print, Select Printer and Send all stay as
     * the layout defines them. "Print" hides Send, and any other value hides Print and Select
     * Printer and shows Send. emailAddress is handed to the share call.
     */
    private String previewType, emailAddress;
    Button sendBtn;
    /**
     * Container of the dialog buttons. The share path hides it while the preview is captured and
     * shows it again afterwards.
     */
    private LinearLayout btnLayout;
    /**
     * Assigned in onCreateDialog. The select-printer path and the Template 5 username lookup read
     * this field, so they need onCreateDialog to have run first.
     */
    private SharedPreferences preferences;
    /**
     * printerTemplate defaults to "Default" when no template is stored. Every switch below
     * compares it against exact strings, so a stored value matching no case shows and prints
     * nothing. companyName defaults to "error" and is passed only to Template 1.
     */
    private String printerTemplate, companyName;
    /**
     * Defaults to false and is assigned only in the Template 6 preview branch.
     */
    private boolean showReprinted;
    /**
     * Left null unless a factory with a LimitReceiptRepo argument receives a non-null one.
     * Template 6 uses it both to limit copies and to decide on the reprint marker.
     */
    private LimitReceiptRepo limitReceiptRepo;

    /**
     * Applied promotions and discounts for the receipt. They are passed by reference to the
     * preview and print builders, and each template uses a different subset.
     */
    private List<AppliedProductDiscount> mAppliedProductDiscount;
    private List<AppliedDealsMixed> mAppliedDealsMix;
    private List<AppliedDeal> mAppliedDeals;
    private List<MixedDiscount> mAppliedMixedDiscount;
    /**
     * These start at zero, but the receipt factories overwrite them with whatever the caller
     * passes, including null.
     */
    private BigDecimal mTotalNewAccountDiscount = BigDecimal.ZERO;
    private BigDecimal mTotalMixedPurchaseMultipleDiscount = BigDecimal.ZERO;
    /**
     * mIsRouteSalesReport and mIsLoadSummary are set only by the matching report factories, and
     * the route flag is checked first in both onCreateDialog and onClick. When both are false the
     * dialog treats its data as a receipt.
     */
    private boolean mIsFromVaof, mIsRouteSalesReport = false, mIsLoadSummary = false;
    /**
     * Set only by the two report factories. Receipts keep the empty string.
     */
    private String mDateFilter = "";
    /**
     * Chooses the per-page Default layout and data generator. Only the second receipt factory sets
     * it, so the others keep false.
     */
    private Boolean perPage = false;

    /**
     * Starts at zero and is overwritten by the factories that take a cash discount. Only the
     * non-per-page Default preview uses it.
     */
    private BigDecimal mCashDiscountValue = BigDecimal.ZERO;

    /**
     * Report data. The route sales factory sets the items and mCalls, and the load summary factory
     * sets mLoadSummaryItems.
     */
    private List<VaofSummaryRouteSalesReportObject> mRouteSalesReportItems;
    private VaofSummaryRouteSalesReportCallsObject mCalls;
    private List<LoadSummaryObject> mLoadSummaryItems;

    /**
     * Class reference passed through to the Default and Template 7 previews and to the Default
     * print data generator.
     */
    private Class<?> mClass;
    /**
     * Created in onCreateDialog only for Templates 3, 4, 6 and 7 or for the model compared there.
     * Every printerHelperV3 call below sits on a path reached under one of those conditions.
     */
    private PrinterHelperV3 printerHelperV3;

    /**
     * Receipt factory without deals, transaction id, copy, limit repo, per-page flag, cash
     * discount or mixed-purchase-multiple total. mTransactionId therefore stays null, and pressing
     * Print shows the save-transaction-first toast instead of printing. The cash and
     * mixed-purchase-multiple totals keep their zero defaults.
     */
    public static PrintDialog makeInstance(String accountCode,
                                           String accountName,
                                           String branchName,
                                           String username,
                                           String date,
                                           HashMap<String, VaofProduct> transactionItems,
                                           BigDecimal valueAddedTaxValue,
                                           BigDecimal productDiscountValue,
                                           BigDecimal brandDiscountValue,
                                           BigDecimal productFamilyDiscountValue,
                                           BigDecimal principalDiscountValue,
                                           BigDecimal accountDiscountValue,
                                           BigDecimal accountClassificationDiscountValue,
                                           BigDecimal salesmanDiscountValue,
                                           String customerName,
                                           String poNumber,
                                           String siNumber,
                                           String autoInvoiceNumber,
                                           String countSheetNumber,
                                           String branchCode,
                                           int userId,
                                           List<AppliedProductDiscount> appliedProductDiscount,
                                           boolean isFromVaof,
                                           List<MixedDiscount> appliedMixedDiscount,
                                           BigDecimal totalNewAccountDiscount,
                                           BigDecimal branchDiscountValue,
                                           BigDecimal productFamilyAccountDiscountValue,
                                           BigDecimal ftpDiscount) {

        // The fields are filled directly on a new instance rather than through setArguments. The
        // values therefore live only in this object and are not restored if the fragment is
        // recreated.
        PrintDialog printDialog = new PrintDialog();

        printDialog.mAccountCode = accountCode;
        printDialog.mAccountName = accountName;
        printDialog.mBranchName = branchName;
        printDialog.mUsername = username;
        printDialog.mDate = date;
        printDialog.mTransactionItems = transactionItems;
        printDialog.mValueAddedTaxValue = valueAddedTaxValue;
        printDialog.mProductDiscountValue = productDiscountValue;
        printDialog.mBrandDiscountValue = brandDiscountValue;
        printDialog.mProductFamilyDiscountValue = productFamilyDiscountValue;
        printDialog.mPrincipalDiscountValue = principalDiscountValue;
        printDialog.mAccountDiscountValue = accountDiscountValue;
        printDialog.mAccountClassificationDiscountValue = accountClassificationDiscountValue;
        printDialog.mSalesmanDiscountValue = salesmanDiscountValue;
        printDialog.mCustomerName = customerName;
        printDialog.mPoNumber = poNumber;
        printDialog.mSiNumber = siNumber;
        printDialog.mAutoInvoiceNumber = autoInvoiceNumber;
        printDialog.mCountSheetNumber = countSheetNumber;
        printDialog.mBranchCode = branchCode;
        printDialog.mUserId = userId;
        printDialog.mAppliedProductDiscount = appliedProductDiscount;
        printDialog.mAppliedMixedDiscount = appliedMixedDiscount;
        printDialog.mIsFromVaof = isFromVaof;
        printDialog.mTotalNewAccountDiscount = totalNewAccountDiscount;
        printDialog.mBranchDiscountValue = branchDiscountValue;
        printDialog.mProductFamilyAccountDiscountValue = productFamilyAccountDiscountValue;
        printDialog.mFtpDiscount = ftpDiscount;
        return printDialog;
    }

    /**
     * Fullest receipt factory, and the only one that sets perPage. It also sets the transaction
     * id, deals, copy and limit repo that Templates 3, 4 and 6 need for printing.
     */
    public static PrintDialog makeInstance(String accountCode,
                                           String accountName,
                                           String branchName,
                                           String username,
                                           String date,
                                           HashMap<String, VaofProduct> transactionItems,
                                           BigDecimal valueAddedTaxValue,
                                           BigDecimal productDiscountValue,
                                           BigDecimal perProductDiscountValue,
                                           BigDecimal brandDiscountValue,
                                           BigDecimal productFamilyDiscountValue,
                                           BigDecimal principalDiscountValue,
                                           BigDecimal accountDiscountValue,
                                           BigDecimal accountClassificationDiscountValue,
                                           BigDecimal salesmanDiscountValue,
                                           String customerName,
                                           String poNumber,
                                           String siNumber,
                                           String autoInvoiceNumber,
                                           String countSheetNumber,
                                           String branchCode,
                                           int userId,
                                           List<AppliedProductDiscount> appliedProductDiscount,
                                           List<AppliedDeal> appliedDeals,
                                           String transactionId,
                                           boolean isFromVaof,
                                           List<MixedDiscount> appliedMixedDiscount,
                                           String copy,
                                           LimitReceiptRepo limitReceiptRepo,
                                           List<AppliedDealsMixed> appliedDealsMixed,
                                           BigDecimal totalNewAccountDiscount,
                                           BigDecimal branchDiscountValue,
                                           BigDecimal productFamilyAccountDiscountValue,
                                           BigDecimal ftpDiscount,
                                           Class<?> clazzz,
                                           Boolean perPage,
                                           BigDecimal mTotalMixedPurchaseMultipleDiscount,
                                           BigDecimal mCashDiscountValue
    ) {

        PrintDialog printDialog = new PrintDialog();

        printDialog.mAccountCode = accountCode;
        printDialog.mAccountName = accountName;
        printDialog.mBranchName = branchName;
        printDialog.mUsername = username;
        printDialog.mDate = date;
        printDialog.mTransactionItems = transactionItems;
        printDialog.mValueAddedTaxValue = valueAddedTaxValue;
        printDialog.mProductDiscountValue = productDiscountValue;
        printDialog.mPerProductDiscountValue = perProductDiscountValue;
        printDialog.mBrandDiscountValue = brandDiscountValue;
        printDialog.mProductFamilyDiscountValue = productFamilyDiscountValue;
        printDialog.mPrincipalDiscountValue = principalDiscountValue;
        printDialog.mAccountDiscountValue = accountDiscountValue;
        printDialog.mAccountClassificationDiscountValue = accountClassificationDiscountValue;
        printDialog.mSalesmanDiscountValue = salesmanDiscountValue;
        printDialog.mCustomerName = customerName;
        printDialog.mPoNumber = poNumber;
        printDialog.mSiNumber = siNumber;
        printDialog.mAutoInvoiceNumber = autoInvoiceNumber;
        printDialog.mCountSheetNumber = countSheetNumber;
        printDialog.mBranchCode = branchCode;
        printDialog.mUserId = userId;
        printDialog.mAppliedProductDiscount = appliedProductDiscount;
        printDialog.mAppliedDeals = appliedDeals;
        printDialog.mTransactionId = transactionId;
        printDialog.mIsFromVaof = isFromVaof;
        printDialog.mAppliedMixedDiscount = appliedMixedDiscount;
        printDialog.copy = copy;
        printDialog.mTotalNewAccountDiscount = totalNewAccountDiscount;
        printDialog.mBranchDiscountValue = branchDiscountValue;
        printDialog.mProductFamilyAccountDiscountValue = productFamilyAccountDiscountValue;
        printDialog.mFtpDiscount = ftpDiscount;
        printDialog.mClass = clazzz;
        printDialog.perPage = perPage;

        // limitReceiptRepo starts null, so a null argument leaves it null either way. Template 6
        // then computes showReprinted as false.
        if (limitReceiptRepo != null) {
            printDialog.limitReceiptRepo = limitReceiptRepo;
        }

        // Mixed deals go to the tabular and Template 6 previews and prints.
        printDialog.mAppliedDealsMix = appliedDealsMixed;

        // The argument replaces the zero default even when it is null.
        printDialog.mTotalMixedPurchaseMultipleDiscount = mTotalMixedPurchaseMultipleDiscount;
        printDialog.mCashDiscountValue = mCashDiscountValue;

        return printDialog;
    }

    /**
     * Route sales report factory. Only the Default, Template 3 and Template 4 branches in
     * onCreateDialog build a preview for it.
     */
    public static PrintDialog makeInstance(
            String fullname,
            String dateFilter,
            List<VaofSummaryRouteSalesReportObject> items,
            VaofSummaryRouteSalesReportCallsObject calls
    ) {
        PrintDialog printDialog = new PrintDialog();

        printDialog.mUsername = fullname;
        // The report date is today's date in slash format, not a caller value. The route-report
        // preview and print calls use mDateFilter, not this field.
        printDialog.mDate = DateTimeUtils.currentDateForwardSlashFormat();
        printDialog.mRouteSalesReportItems = items;
        printDialog.mCalls = calls;
        // This flag sends both onCreateDialog and onClick to the route-report branch and lets
        // Print run without a transaction id.
        printDialog.mIsRouteSalesReport = true;
        printDialog.mDateFilter = dateFilter;

        return printDialog;
    }

    /**
     * Load summary factory. It leaves mDate and mCalls unset, and only Template 3 and Template 4
     * build a preview for it, so any other template leaves the scroll view empty.
     */
    public static PrintDialog makeInstance(String fullname, String dateFilter, List<LoadSummaryObject> items) {
        PrintDialog printDialog = new PrintDialog();

        printDialog.mUsername = fullname;
        printDialog.mDateFilter = dateFilter;
        printDialog.mLoadSummaryItems = items;
        // This lets onClick print the summary without a transaction id.
        printDialog.mIsLoadSummary = true;

        return printDialog;
    }

    /**
     * Receipt factory for the print-or-share flow. It takes previewType and an email address but
     * no perPage, so the Default template always uses the regular layout here.
     */
    public static PrintDialog makeInstance(
            String printAndShare,
            String emailAddress,
            String accountCode,
            String accountName,
            String branchName,
            String username,
            String date,
            HashMap<String, VaofProduct> transactionItems,
            BigDecimal valueAddedTaxValue,
            BigDecimal productDiscountValue,
            BigDecimal perProductDiscountValue,
            BigDecimal brandDiscountValue,
            BigDecimal productFamilyDiscountValue,
            BigDecimal principalDiscountValue,
            BigDecimal accountDiscountValue,
            BigDecimal accountClassificationDiscountValue,
            BigDecimal salesmanDiscountValue,
            String customerName,
            String poNumber,
            String siNumber,
            String autoInvoiceNumber,
            String countSheetNumber,
            String branchCode,
            int userId,
            List<AppliedProductDiscount> appliedProductDiscount,
            List<AppliedDeal> appliedDeals,
            String transactionId,
            boolean isFromVaof,
            List<MixedDiscount> appliedMixedDiscount,
            String copy,
            LimitReceiptRepo limitReceiptRepo,
            List<AppliedDealsMixed> appliedDealsMixed,
            BigDecimal totalNewAccountDiscount,
            BigDecimal branchDiscountValue,
            BigDecimal productFamilyAccountDiscountValue,
            BigDecimal ftpDiscount,
            Class<?> clazzz,
            BigDecimal mTotalMixedPurchaseMultipleDiscount,
            BigDecimal mCashDiscountValue
    ) {

        PrintDialog printDialog = new PrintDialog();
        // previewType drives the button visibility set in onCreateDialog.
        printDialog.previewType = printAndShare;
        printDialog.emailAddress = emailAddress;
        printDialog.mAccountCode = accountCode;
        printDialog.mAccountName = accountName;
        printDialog.mBranchName = branchName;
        printDialog.mUsername = username;
        printDialog.mDate = date;
        printDialog.mTransactionItems = transactionItems;
        printDialog.mValueAddedTaxValue = valueAddedTaxValue;
        printDialog.mProductDiscountValue = productDiscountValue;
        printDialog.mPerProductDiscountValue = perProductDiscountValue;
        printDialog.mBrandDiscountValue = brandDiscountValue;
        printDialog.mProductFamilyDiscountValue = productFamilyDiscountValue;
        printDialog.mPrincipalDiscountValue = principalDiscountValue;
        printDialog.mAccountDiscountValue = accountDiscountValue;
        printDialog.mAccountClassificationDiscountValue = accountClassificationDiscountValue;
        printDialog.mSalesmanDiscountValue = salesmanDiscountValue;
        printDialog.mCustomerName = customerName;
        printDialog.mPoNumber = poNumber;
        printDialog.mSiNumber = siNumber;
        printDialog.mAutoInvoiceNumber = autoInvoiceNumber;
        printDialog.mCountSheetNumber = countSheetNumber;
        printDialog.mBranchCode = branchCode;
        printDialog.mUserId = userId;
        printDialog.mAppliedProductDiscount = appliedProductDiscount;
        printDialog.mAppliedDeals = appliedDeals;
        printDialog.mTransactionId = transactionId;
        printDialog.mIsFromVaof = isFromVaof;
        printDialog.mAppliedMixedDiscount = appliedMixedDiscount;
        printDialog.copy = copy;
        printDialog.mTotalNewAccountDiscount = totalNewAccountDiscount;
        printDialog.mBranchDiscountValue = branchDiscountValue;
        printDialog.mProductFamilyAccountDiscountValue = productFamilyAccountDiscountValue;
        printDialog.mFtpDiscount = ftpDiscount;
        // Like the second factory, a null repo or null totals leave the fields null.
        printDialog.mClass = clazzz;

        if (limitReceiptRepo != null) {
            printDialog.limitReceiptRepo = limitReceiptRepo;
        }

        printDialog.mAppliedDealsMix = appliedDealsMixed;
        printDialog.mTotalMixedPurchaseMultipleDiscount = mTotalMixedPurchaseMultipleDiscount;
        printDialog.mCashDiscountValue = mCashDiscountValue;

        return printDialog;
    }

    /**
     * Builds the dialog view, loads the template and model settings, renders the preview for the
     * current mode and template, prepares the printer helpers and requests Bluetooth permission.
     * The result is a non-cancelable AlertDialog holding that view.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A null parent is passed, so the view gets no parent layout parameters until
        // AlertDialog.Builder.setView attaches it to the dialog.
        mLayout = inflater.inflate(R.layout.dialog_vaof_print_preview, null);

        mPrintButton = mLayout.findViewById(R.id.btn_print);
        Button selectPrinterButton = mLayout.findViewById(R.id.btn_select_printer);
        Button printBackButton = mLayout.findViewById(R.id.btn_back);
        mPreview = mLayout.findViewById(R.id.scroll_preview);

        sendBtn = mLayout.findViewById(R.id.btn_send);
        btnLayout = mLayout.findViewById(R.id.btn_layout);

        // Settings come from the private preference file "renbedor". The model is read again here
        // and at every click, so a change made while the dialog is open affects later clicks.
        preferences = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        printerTemplate = preferences.getString("printer_template_settings", "Default");
        companyName = preferences.getString("company_name", "error");
        mPrintButton.setOnClickListener(this);
        // Printing stays off until a printer connection is reported through onPrinterConnect.
        mPrintButton.setEnabled(false);
        selectPrinterButton.setOnClickListener(this);
        printBackButton.setOnClickListener(this);

        // With no previewType, as with the first three factories, all three buttons keep their
        // layout state and Send has no click listener, so tapping it does nothing.
        if (previewType != null) {
            if (previewType.equals("Print")) {
                sendBtn.setVisibility(View.GONE);
            } else {
                // In share mode the print controls disappear and Send becomes the action.
                mPrintButton.setVisibility(View.GONE);
                selectPrinterButton.setVisibility(View.GONE);

                sendBtn.setVisibility(View.VISIBLE);
                sendBtn.setOnClickListener(this);

                printBackButton.setOnClickListener(this);
            }
        }

        // The route report supports three templates. Any other stored template adds no child, so a
        // later image print would fail on getChildAt(0).
        if (mIsRouteSalesReport) {
            switch (printerTemplate) {

                case "Default":
                    mPreview.addView(VaofPrintPreviewUtil.getRouteSalesReportPreviewForDefaultTemplate(getContext(),
                            mUsername,
                            mDateFilter,
                            mRouteSalesReportItems,
                            mCalls));
                    break;

                // The boolean argument is false for Template 3 and true for Template 4. The same
                // pairing is used when the report is printed.
                case "Template 3 (with per product discount)":
                    mPreview.addView(VaofPrintPreviewUtil.getRouteSalesReportPreviewForSunmiTabular(getContext(),
                            mUsername,
                            mDateFilter,
                            mRouteSalesReportItems,
                            false,
                            mCalls));
                    break;

                case "Template 4 (without per product discount)":
                    mPreview.addView(VaofPrintPreviewUtil.getRouteSalesReportPreviewForSunmiTabular(getContext(),
                            mUsername,
                            mDateFilter,
                            mRouteSalesReportItems,
                            true,
                            mCalls));
                    break;
            }
        } else if (mIsLoadSummary) {
            switch (printerTemplate) {

                case "Template 3 (with per product discount)":
                    mPreview.addView(VaofPrintPreviewUtil.getLoadSummaryPreviewForSunmiTabular(getContext(),
                            mUsername,
                            mDateFilter,
                            this.mLoadSummaryItems,
                            false,
                            mCalls));
                    break;

                case "Template 4 (without per product discount)":
                    mPreview.addView(VaofPrintPreviewUtil.getLoadSummaryPreviewForSunmiTabular(getContext(),
                            mUsername,
                            mDateFilter,
                            this.mLoadSummaryItems,
                            true,
                            mCalls));
                    break;
            }
        } else {

            // Receipt preview. Each case calls a different builder with its own argument list, and
            // the print switch in onClick must use a matching generator or image so that the
            // printout follows the preview.
            switch (printerTemplate) {
                case "Default":
                    // The per-page variant gets a smaller argument set and is built through an
                    // instance. The auto-invoice number is passed twice, as its first argument and
                    // again in the invoice slot.
                    if (perPage) {
                        VaofPrintPreviewPerPageUtil util = new VaofPrintPreviewPerPageUtil(requireContext());

                        mPreview.addView(util.getPreview(
                                mAutoInvoiceNumber,
                                mAccountName,
                                mAccountCode,
                                mBranchName,
                                mUsername,
                                mDate,
                                mTransactionItems,
                                mAccountDiscountValue,
                                mAccountClassificationDiscountValue,
                                mSalesmanDiscountValue,
                                mCustomerName,
                                mPoNumber,
                                mSiNumber,
                                mAutoInvoiceNumber,
                                mCountSheetNumber,
                                mAppliedProductDiscount,
                                mTotalNewAccountDiscount,
                                mBranchDiscountValue,
                                mProductFamilyAccountDiscountValue
                        ));
                    } else {
                        // Regular Default preview. This is the only receipt preview that takes the
                        // cash discount.
                        mPreview.addView(VaofPrintPreviewUtil.getPreview(getContext(),
                                mAccountName,
                                mAccountCode,
                                mBranchName,
                                mBranchCode,
                                mUsername,
                                mDate,
                                mTransactionItems,
                                mValueAddedTaxValue,
                                mProductDiscountValue,
                                mPerProductDiscountValue,
                                mBrandDiscountValue,
                                mProductFamilyDiscountValue,
                                mPrincipalDiscountValue,
                                mAccountDiscountValue,
                                mAccountClassificationDiscountValue,
                                mSalesmanDiscountValue,
                                mCustomerName,
                                mPoNumber,
                                mSiNumber,
                                mAutoInvoiceNumber, mCountSheetNumber,
                                mAppliedProductDiscount,
                                mAppliedMixedDiscount,
                                mTotalNewAccountDiscount,
                                mBranchDiscountValue,
                                mProductFamilyAccountDiscountValue,
                                mFtpDiscount, mClass, mTotalMixedPurchaseMultipleDiscount, mCashDiscountValue));
                    }

                    break;
                // Minimal layout. It also receives the branch code, user id, stored company name
                // and mIsFromVaof.
                case "Template 1":
                    mPreview.addView(VaofPrintPreviewUtil.getMinimalPreview(getContext(),
                            mAccountCode,
                            mAccountName,
                            mBranchName,
                            mUsername,
                            mDate,
                            mTransactionItems,
                            mValueAddedTaxValue,
                            mProductDiscountValue,
                            mPerProductDiscountValue,
                            mBrandDiscountValue,
                            mPrincipalDiscountValue,
                            mAccountDiscountValue,
                            mAccountClassificationDiscountValue,
                            mSalesmanDiscountValue,
                            mCustomerName,
                            mPoNumber,
                            mSiNumber,
                            mAutoInvoiceNumber, mCountSheetNumber,
                            mBranchCode,
                            mUserId,
                            companyName,
                            mAppliedProductDiscount,
                            mIsFromVaof,
                            mAppliedMixedDiscount,
                            mTotalNewAccountDiscount,
                            mBranchDiscountValue,
                            mProductFamilyAccountDiscountValue,
                            mFtpDiscount,mTotalMixedPurchaseMultipleDiscount));
                    break;
                // Template 2 gets no branch code, class or cash discount.
                case "Template 2":
                    mPreview.addView(VaofPrintPreviewUtil.getPreview2(getContext(),
                            mAccountName,
                            mAccountCode,
                            mBranchName,
                            mUsername,
                            mDate,
                            mTransactionItems,
                            mValueAddedTaxValue,
                            mProductDiscountValue,
                            mPerProductDiscountValue,
                            mBrandDiscountValue,
                            mProductFamilyDiscountValue,
                            mPrincipalDiscountValue,
                            mAccountDiscountValue,
                            mAccountClassificationDiscountValue,
                            mSalesmanDiscountValue,
                            mCustomerName,
                            mPoNumber,
                            mSiNumber,
                            mAutoInvoiceNumber, mCountSheetNumber,
                            mAppliedProductDiscount,
                            mAppliedMixedDiscount,
                            mTotalNewAccountDiscount,
                            mBranchDiscountValue,
                            mProductFamilyAccountDiscountValue,
                            mFtpDiscount,mTotalMixedPurchaseMultipleDiscount));
                    break;
                // Both tabular templates fall through to one preview call. Only the route and
                // load-summary previews receive a per-product flag.
                case "Template 3 (with per product discount)":
                case "Template 4 (without per product discount)":

                    mPreview.addView(VaofPrintPreviewUtil.getPreviewForSunmiTabular(getContext(),
                            mAccountCode,
                            mAccountName,
                            mBranchName,
                            mBranchCode,
                            mUsername,
                            mDate, mTransactionItems,
                            mValueAddedTaxValue,
                            mProductDiscountValue,
                            mPerProductDiscountValue,
                            mBrandDiscountValue,
                            mProductFamilyDiscountValue,
                            mPrincipalDiscountValue,
                            mAccountDiscountValue,
                            mAccountClassificationDiscountValue,
                            mSalesmanDiscountValue,
                            mCustomerName,
                            mPoNumber,
                            mSiNumber,
                            mAutoInvoiceNumber, mCountSheetNumber,
                            mAppliedProductDiscount,
                            mAppliedDeals,
                            mTransactionId,
                            mIsFromVaof,
                            mAppliedMixedDiscount,
                            copy,
                            mAppliedDealsMix,
                            mTotalNewAccountDiscount,
                            mBranchDiscountValue,
                            mProductFamilyAccountDiscountValue, mFtpDiscount,mTotalMixedPurchaseMultipleDiscount));
                    break;

                // Template 5 shows the stored "username" preference after AesHelper.decrypt, and
                // the print path decrypts it the same way.
                case "Template 5":
                    mPreview.addView(VaofPrintPreviewUtil.getPreviewTemplate5(getContext(),
                            mBranchName,
                            mBranchCode,
                            mUsername,
                            mPoNumber,
                            mDate,
                            mTransactionItems,
                            mProductDiscountValue,
                            mPerProductDiscountValue,
                            mBrandDiscountValue,
                            mProductFamilyDiscountValue,
                            mPrincipalDiscountValue,
                            mAccountDiscountValue,
                            mAccountClassificationDiscountValue,
                            mSalesmanDiscountValue,
                            mAutoInvoiceNumber,
                            mAppliedMixedDiscount,
                            AesHelper.decrypt(preferences.getString("username", null)),
                            mTotalNewAccountDiscount,
                            mBranchDiscountValue,
                            mProductFamilyAccountDiscountValue,
                            mFtpDiscount,
                            mTotalMixedPurchaseMultipleDiscount));
                    break;
                case "Template 6":
                    // showReprinted is set only here, while the preview is built, and onClick
                    // later passes it to the Template 6 print call. The preview therefore has to
                    // be created before printing. A null transaction id is queried as "". Without
                    // limitReceiptRepo, which only the factories taking a LimitReceiptRepo
                    // argument can set, showReprinted is false.
                    showReprinted = limitReceiptRepo != null && limitReceiptRepo.showReprinted(
                            mTransactionId == null ? "" : mTransactionId,
                            copy
                    );

                    // This builder takes the showReprinted value computed above, so the preview
                    // shows the same reprint state that printing will use.
                    mPreview.addView(VaofPrintPreviewUtil.getPreviewForSunmiTabularForTemplate6(getContext(),
                            mAccountCode,
                            mAccountName,
                            mBranchName,
                            mBranchCode,
                            mUsername,
                            mDate, mTransactionItems,
                            mValueAddedTaxValue,
                            mProductDiscountValue,
                            mPerProductDiscountValue,
                            mBrandDiscountValue,
                            mProductFamilyDiscountValue,
                            mPrincipalDiscountValue,
                            mAccountDiscountValue,
                            mAccountClassificationDiscountValue,
                            mSalesmanDiscountValue,
                            mCustomerName,
                            mPoNumber,
                            mSiNumber,
                            mAutoInvoiceNumber, mCountSheetNumber,
                            mAppliedProductDiscount,
                            mAppliedDeals,
                            mTransactionId,
                            mIsFromVaof,
                            mAppliedMixedDiscount,
                            copy,
                            showReprinted,
                            mAppliedDealsMix,
                            mTotalNewAccountDiscount,
                            mBranchDiscountValue,
                            mProductFamilyAccountDiscountValue,
                            mFtpDiscount,mTotalMixedPurchaseMultipleDiscount));
                    break;
                // Template 7 is drawn by VaofPrintLayoutUtil instead of VaofPrintPreviewUtil. On
                // the print side it is printed only as an image through printerHelperV3.
                case "Template 7":
                    mPreview.addView(VaofPrintLayoutUtil.getPreview(
                            getContext(),
                            mAccountName,
                            mAccountCode,
                            mBranchName,
                            mBranchCode,
                            mUsername,
                            mDate,
                            mTransactionItems,
                            mProductDiscountValue,
                            mPerProductDiscountValue,
                            mBrandDiscountValue,
                            mProductFamilyDiscountValue,
                            mPrincipalDiscountValue,
                            mAccountDiscountValue,
                            mAccountClassificationDiscountValue,
                            mSalesmanDiscountValue,
                            mCustomerName,
                            mPoNumber,
                            mSiNumber,
                            mAutoInvoiceNumber,
                            mCountSheetNumber,
                            mAppliedProductDiscount,
                            mAppliedMixedDiscount,
                            mTotalNewAccountDiscount,
                            mBranchDiscountValue,
                            mProductFamilyAccountDiscountValue,
                            mFtpDiscount, mClass, mTotalMixedPurchaseMultipleDiscount));
                    break;
            }

        }
        // A new PrinterHelper is made on each onCreateDialog run, with this fragment as its
        // listener for connection changes.
        mPrinterHelper = new PrinterHelper(getContext(), this);

        // The model falls back to "Other" when none is stored.
        String printerModel = preferences.getString("printer_settings", "Other");

        // These templates print as images through printerHelperV3. The select-printer path checks
        // the same four names, so the two lists have to be changed together.
        List<String> templateForPrinterAdapter = Arrays.asList(
                "Template 7",
                "Template 6",
                "Template 3 (with per product discount)",
                "Template 4 (without per product discount)");

        // For example, with template "Template 2" and model "Other", no PrinterHelperV3 is made
        // and Select Printer uses mPrinterHelper.findBTDevices. With "Template 7" it is created
        // whatever the model.
        if (templateForPrinterAdapter.contains(printerTemplate) || "HPRT HM-A300E".equals(printerModel)) {
            printerHelperV3 = new PrinterHelperV3();
            printerHelperV3.setListener(this);
        }

        // Back and outside touches do not close the dialog. It closes through the Back button, a
        // dismiss in the Template 6 path or the permission-denied prompt.
        this.setCancelable(false);
        alertDialogBuilder.setView(mLayout);
        // The fragment is passed in so that the permission result arrives at
        // onRequestPermissionsResult below.
        PermissionUtils.requestBluetoothPermission(requireActivity(), this);
        return alertDialogBuilder.create();
    }

    /**
     * Routes the four buttons. Print chooses a path from the mode flags, the template and the
     * stored model. Select Printer starts a device search on the matching helper. Send captures
     * the preview and shares it. Back dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_print:
                // A new PrinterHelper2 is made on each click. It is used only for the route-report
                // and load-summary image prints.
                PrinterHelper2 printerHelper2 = new PrinterHelper2();

                // The model is read fresh here rather than taken from the value read in
                // onCreateDialog.
                String printerModel = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)
                        .getString("printer_settings", "Other");

                // Reports print without a transaction. A receipt needs a non-empty id, so a
                // receipt from the first factory, or one with id "", gets the toast at the end
                // instead.
                if ((mTransactionId != null && !mTransactionId.isEmpty()) || mIsRouteSalesReport || mIsLoadSummary) {
                    if (mIsRouteSalesReport) {

                        switch (printerTemplate) {

                            // When the Default template is paired with the model compared below,
                            // the preview is printed as an image. Other models get generated
                            // report data through mPrinterHelper.
                            case "Default":
                                if (printerModel.equals("HPRT HM-A300E")) {
                                    printerHelper2.printImage(mPreview, mPreview.getChildAt(0).getHeight(), "VAOF Route Sales Report ");
                                } else {
                                    mPrinterHelper.printData(VaofPrintPreviewUtil.printRouteSalesReportForDefaultTemplate(
                                            getContext(),
                                            mUsername,
                                            mDateFilter,
                                            mRouteSalesReportItems,
                                            mCalls), "VAOF Route Sales Report ");
                                }
                                break;

                            case "Template 3 (with per product discount)":
                                // When the model matches, the report is sent through a static
                                // print call with no helper instance. Otherwise mPrinterHelper's
                                // connections are closed first and the preview is printed as an
                                // image.
                                if (printerModel.equals("SUNMI POST-V1S")) {
                                    VaofPrintPreviewUtil.printRouteSalesReportForSunmiTabular(
                                            getContext(),
                                            mUsername,
                                            mDateFilter,
                                            mRouteSalesReportItems,
                                            false,
                                            mCalls,
                                            "VAOF Route Sales Report ");
                                } else {
                                    mPrinterHelper.closePrinterConnections();
                                    printerHelper2.printImage(mPreview, mPreview.getChildAt(0).getHeight(), "VAOF Route Sales Report ");
                                }
                                break;

                            case "Template 4 (without per product discount)":
                                if (printerModel.equals("SUNMI POST-V1S")) {
                                    VaofPrintPreviewUtil.printRouteSalesReportForSunmiTabular(
                                            getContext(),
                                            mUsername,
                                            mDateFilter,
                                            mRouteSalesReportItems,
                                            true,
                                            mCalls,
                                            "VAOF Route Sales Report ");
                                } else {
                                    mPrinterHelper.closePrinterConnections();
                                    printerHelper2.printImage(mPreview, mPreview.getChildAt(0).getHeight(), "VAOF Route Sales Report ");
                                }
                                break;
                        }
                    } else if (mIsLoadSummary) {
                        // Load summary printing. For the matching model, only Templates 3 and 4
                        // print anything. Other models print the preview image if one was built.
                        if (printerModel.equals("SUNMI POST-V1S")) {
                            switch (printerTemplate) {

                                case "Template 3 (with per product discount)":
                                    VaofPrintPreviewUtil.printLoadSummaryForSunmiTabular(
                                            getContext(),
                                            mUsername,
                                            mDateFilter,
                                            this.mLoadSummaryItems,
                                            false,
                                            mCalls,
                                            "VAOF Load Summary");
                                    break;

                                case "Template 4 (without per product discount)":
                                    VaofPrintPreviewUtil.printLoadSummaryForSunmiTabular(
                                            getContext(),
                                            mUsername,
                                            mDateFilter,
                                            this.mLoadSummaryItems,
                                            true,
                                            mCalls,
                                            "VAOF Load Summary");
                                    break;
                            }
                        } else {
                            mPrinterHelper.closePrinterConnections();
                            // This guard skips printing when no load-summary preview was added,
                            // for example under the Default template.
                            if (mPreview.getChildCount() > 0) {
                                printerHelper2.printImage(mPreview, mPreview.getChildAt(0).getHeight(), "VAOF Load Summary");
                            }
                        }

                    } else {

                        // Receipt printing. Every title carries mTransactionId, which is non-empty
                        // on this path, e.g. "VAOF Summary - 42" for id "42".
                        switch (printerTemplate) {
                            case "Default":
                                // The per-page generator gets a reduced argument list. Its
                                // branch-discount and new-account totals come in a different order
                                // from the Default generator below.
                                if (perPage) {
                                    VaofPrintPreviewPerPageUtil util = new VaofPrintPreviewPerPageUtil(requireContext());

                                    mPrinterHelper.printData(util.generatePrintData(
                                            mAutoInvoiceNumber,
                                            mAccountCode,
                                            mAccountName, mBranchName,
                                            mUsername, mDate,
                                            mTransactionItems,
                                            mAccountDiscountValue,
                                            mAccountClassificationDiscountValue,
                                            mSalesmanDiscountValue,
                                            mCustomerName,
                                            mPoNumber,
                                            mSiNumber,
                                            mAutoInvoiceNumber,
                                            mCountSheetNumber,
                                            mAppliedProductDiscount,
                                            mBranchDiscountValue,
                                            mTotalNewAccountDiscount
                                    ), "VAOF Summary - " + mTransactionId);
                                } else {
                                    // onCreateDialog creates printerHelperV3 whenever the stored
                                    // model equals this one, so the image path is available here.
                                    if (printerModel.equals("HPRT HM-A300E")) {
                                        printerHelperV3.printImage(mPreview, mPreview.getChildAt(0).getHeight(), "VAOF Summary - " + mTransactionId);
                                    } else {
                                        mPrinterHelper.printData(VaofPrintPreviewUtil.generatePrintData(
                                                getContext(),
                                                mAccountCode, mAccountName,
                                                mBranchName, mUsername, mDate,
                                                mTransactionItems, mValueAddedTaxValue,
                                                mProductDiscountValue,
                                                mPerProductDiscountValue,
                                                mBrandDiscountValue,
                                                mProductFamilyDiscountValue,
                                                mPrincipalDiscountValue,
                                                mAccountDiscountValue,
                                                mAccountClassificationDiscountValue,
                                                mSalesmanDiscountValue,
                                                mCustomerName,
                                                mPoNumber,
                                                mSiNumber,
                                                mAutoInvoiceNumber,
                                                mCountSheetNumber,
                                                mAppliedProductDiscount,
                                                mAppliedMixedDiscount,
                                                mClass,
                                                mBranchDiscountValue,
                                                mTotalNewAccountDiscount,
                                                mProductFamilyAccountDiscountValue,
                                                mFtpDiscount, mTotalMixedPurchaseMultipleDiscount), "VAOF Summary - " + mTransactionId);
                                    }
                                }
                                break;
                            // Template 1 print data gets fewer arguments than its preview, with no
                            // new-account, branch, product-family-account, FTP or
                            // mixed-purchase-multiple totals.
                            case "Template 1":
                                mPrinterHelper.printData(VaofPrintPreviewUtil.generatePrintDataV2(getContext(),
                                        mAccountCode,
                                        mAccountName,
                                        mBranchName,
                                        mUsername,
                                        mDate,
                                        mTransactionItems,
                                        mValueAddedTaxValue,
                                        mProductDiscountValue,
                                        mPerProductDiscountValue,
                                        mBrandDiscountValue,
                                        mPrincipalDiscountValue,
                                        mAccountDiscountValue,
                                        mAccountClassificationDiscountValue,
                                        mSalesmanDiscountValue,
                                        mCustomerName,
                                        mPoNumber,
                                        mSiNumber,
                                        mAutoInvoiceNumber,
                                        mCountSheetNumber,
                                        mBranchCode,
                                        mUserId,
                                        companyName,
                                        mAppliedProductDiscount,
                                        mIsFromVaof,
                                        mAppliedMixedDiscount), "VAOF Summary - " + mTransactionId);
                                break;
                            case "Template 2":
                                mPrinterHelper.printData(VaofPrintPreviewUtil.generatePrintDataV3(getContext(), mAccountCode,
                                        mAccountName,
                                        mBranchName,
                                        mUsername,
                                        mDate,
                                        mTransactionItems,
                                        mValueAddedTaxValue,
                                        mProductDiscountValue,
                                        mPerProductDiscountValue,
                                        mBrandDiscountValue,
                                        mProductFamilyDiscountValue,
                                        mPrincipalDiscountValue,
                                        mAccountDiscountValue,
                                        mAccountClassificationDiscountValue,
                                        mSalesmanDiscountValue,
                                        mCustomerName,
                                        mPoNumber,
                                        mSiNumber,
                                        mAutoInvoiceNumber,
                                        mCountSheetNumber,
                                        mAppliedProductDiscount,
                                        mAppliedMixedDiscount), "VAOF Summary - " + mTransactionId);
                                break;
                            // The print data comes from VaofPrintUtil.generateTemplate5, while the
                            // preview came from VaofPrintPreviewUtil. Both receive the decrypted
                            // stored username.
                            case "Template 5":
                                mPrinterHelper.printData(VaofPrintUtil.generateTemplate5(getContext(),
                                        mBranchName,
                                        mBranchCode,
                                        mUsername,
                                        mPoNumber,
                                        mDate,
                                        mTransactionItems,
                                        mProductDiscountValue,
                                        mPerProductDiscountValue,
                                        mBrandDiscountValue,
                                        mProductFamilyDiscountValue,
                                        mPrincipalDiscountValue,
                                        mAccountDiscountValue,
                                        mAccountClassificationDiscountValue,
                                        mSalesmanDiscountValue,
                                        mAutoInvoiceNumber,
                                        mAppliedMixedDiscount,
                                        AesHelper.decrypt(preferences.getString("username", null))), "VAOF Summary - " + mTransactionId);
                                break;
                            // Template 6 checks the copy limit first. When limitReceiptCopy
                            // returns false, a toast built from the copy value is shown and
                            // nothing is printed.
                            case "Template 6":
                                if (!limitReceiptRepo.limitReceiptCopy(mTransactionId, copy)) {
                                    Toast.makeText(getContext(), String.format(getString(R.string.limit_receipt), copy), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // The static Template 6 print reuses the showReprinted value
                                // computed while the preview was built.
                                if (printerModel.equals("SUNMI POST-V1S")) {
                                    VaofPrintPreviewUtil.printForSunmiTabularForTemplate6(getContext(),
                                            mAccountCode,
                                            mAccountName,
                                            mBranchName,
                                            mUsername,
                                            mDate, mTransactionItems,
                                            mValueAddedTaxValue,
                                            mProductDiscountValue,
                                            mPerProductDiscountValue,
                                            mBrandDiscountValue,
                                            mProductFamilyDiscountValue,
                                            mPrincipalDiscountValue,
                                            mAccountDiscountValue,
                                            mAccountClassificationDiscountValue,
                                            mSalesmanDiscountValue,
                                            mCustomerName,
                                            mPoNumber,
                                            mSiNumber,
                                            mAutoInvoiceNumber,
                                            mCountSheetNumber,
                                            mAppliedProductDiscount,
                                            mAppliedDeals,
                                            mTransactionId,
                                            mIsFromVaof,
                                            mAppliedMixedDiscount,
                                            copy,
                                            mBranchCode,
                                            mAppliedDealsMix,
                                            showReprinted,
                                            "VAOF Summary - " + mTransactionId);

                                    // The second value of the returned pair decides whether to
                                    // reopen. For example, 1 reopens the dialog and 2 leaves it
                                    // closed.
                                    Pair<Integer, Integer> recordSaved = limitReceiptRepo.hasRecord(mTransactionId, copy);

                                    // Show this dialog again while at most one copy is recorded
                                    if (recordSaved.getSecond() <= 1) {
                                        // Dismissing and showing again on the same fragment runs
                                        // onCreateDialog once more. That rebuilds the preview and
                                        // recomputes showReprinted from the repository for the
                                        // next copy.
                                        dismiss();
                                        show(getFragmentManager(), "print");
                                    }
                                } else {
                                    // The image route closes mPrinterHelper's connections before
                                    // printerHelperV3 prints, and then applies the same reopen
                                    // rule.
                                    mPrinterHelper.closePrinterConnections();

                                    printerHelperV3.printImage(mPreview, mPreview.getChildAt(0).getHeight(), "VAOF Summary - " + mTransactionId);
                                    Pair<Integer, Integer> recordSaved = limitReceiptRepo.hasRecord(mTransactionId, copy);

                                    if (recordSaved.getSecond() <= 1) {
                                        dismiss();
                                        show(getFragmentManager(), "print");
                                    }
                                }

                                break;

                            // Template 7 always prints the rendered preview as an image, whatever
                            // the model.
                            case "Template 7":
                                mPrinterHelper.closePrinterConnections();
                                printerHelperV3.printImage(mPreview, mPreview.getChildAt(0).getHeight(), "VAOF Summary - " + mTransactionId);
                                break;

                            // The tabular templates call the same static print function. That
                            // function receives no per-product flag and no copy value.
                            case "Template 3 (with per product discount)":
                                if (printerModel.equals("SUNMI POST-V1S")) {
                                    VaofPrintPreviewUtil.printForSunmiTabular(getContext(), mAccountCode,
                                            mAccountName, mBranchName, mUsername, mDate, mTransactionItems,
                                            mValueAddedTaxValue, mProductDiscountValue, mPerProductDiscountValue, mBrandDiscountValue,
                                            mProductFamilyDiscountValue, mPrincipalDiscountValue, mAccountDiscountValue, mAccountClassificationDiscountValue,
                                            mSalesmanDiscountValue, mCustomerName, mPoNumber, mSiNumber, mAutoInvoiceNumber, mCountSheetNumber, mAppliedProductDiscount, mAppliedDeals, mTransactionId,
                                            mIsFromVaof, mAppliedMixedDiscount, mAppliedDealsMix, "VAOF Summary - " + mTransactionId);
                                } else {
                                    mPrinterHelper.closePrinterConnections();
                                    printerHelperV3.printImage(mPreview, mPreview.getChildAt(0).getHeight(), "VAOF Summary - " + mTransactionId);
                                }
                                break;

                            case "Template 4 (without per product discount)":
                                if (printerModel.equals("SUNMI POST-V1S")) {
                                    VaofPrintPreviewUtil.printForSunmiTabular(getContext(), mAccountCode,
                                            mAccountName, mBranchName, mUsername, mDate, mTransactionItems,
                                            mValueAddedTaxValue, mProductDiscountValue, mPerProductDiscountValue, mBrandDiscountValue,
                                            mProductFamilyDiscountValue, mPrincipalDiscountValue, mAccountDiscountValue, mAccountClassificationDiscountValue,
                                            mSalesmanDiscountValue, mCustomerName, mPoNumber, mSiNumber, mAutoInvoiceNumber, mCountSheetNumber,
                                            mAppliedProductDiscount, mAppliedDeals, mTransactionId,
                                            mIsFromVaof, mAppliedMixedDiscount, mAppliedDealsMix, "VAOF Summary - " + mTransactionId);
                                } else {
                                    mPrinterHelper.closePrinterConnections();
                                    printerHelperV3.printImage(mPreview, mPreview.getChildAt(0).getHeight(), "VAOF Summary - " + mTransactionId);
                                }
                                break;
                        }
                    }
                } else {
                    // Reached when a receipt has no transaction id and neither report flag is set.
                    Toast.makeText(getActivity(), getString(R.string.save_transaction_first), Toast.LENGTH_LONG).show();
                }

                break;
            // Opens device selection on the helper that will do the printing. The template list
            // and the model check repeat the ones in onCreateDialog, so printerHelperV3 exists
            // whenever this branch is taken.
            case R.id.btn_select_printer:
                String selectedModel = preferences.getString("printer_settings", "Other");

                List<String> templatesForPrinterAdapter = Arrays.asList(
                        "Template 7",
                        "Template 6",
                        "Template 3 (with per product discount)",
                        "Template 4 (without per product discount)");

                if (templatesForPrinterAdapter.contains(printerTemplate) || "HPRT HM-A300E".equals(selectedModel)) {
                    // findByDevice needs an AppCompatActivity, so the host activity is cast to
                    // that type.
                    printerHelperV3.findByDevice((AppCompatActivity) requireActivity());
                } else {
                    mPrinterHelper.findBTDevices();
                }
                break;

            // Share flow. It captures the preview as a padded image and hands it to
            // FieldExecutionPerformanceMain.shareResult with the stored email address. The buttons
            // are hidden during the capture and then shown again.
            case R.id.btn_send:
                // The layout is measured at its current width with unconstrained height before the
                // preview is captured.
                mLayout.measure(
                        View.MeasureSpec.makeMeasureSpec(mLayout.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
                btnLayout.setVisibility(View.GONE);
                mPreview.setEnabled(false);

                // The image height is the preview child's full height, not the visible scroll
                // height. So for a 1200-pixel receipt in a 500-pixel viewport, all 1200 rows are
                // captured.
                int height = mPreview.getChildAt(0).getHeight();

                // A padding of 16 adds 32 pixels to each dimension of the captured image.
                Bitmap bitmap = generateBitmap(mPreview, height, 16);

                FieldExecutionPerformanceMain fepm = new FieldExecutionPerformanceMain();
                fepm.shareResult(getContext(), bitmap, emailAddress);

                // Button visibility and scrolling are restored once the share call returns.
                btnLayout.setVisibility(View.VISIBLE);
                mPreview.setEnabled(true);


                break;

            case R.id.btn_back:
                this.dismiss();
                break;
        }
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of the view's width and the given height. The view's
     * background goes first, or plain white when it has none. That bitmap is then copied onto a
     * white canvas with padding on all sides. For a 400-pixel-wide view, height 1200 and padding
     * 16, the result is 432 by 1232 pixels with the content placed at (16, 16).
     */
    private Bitmap generateBitmap(View view, int height, int padding) {
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                height,
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();

        // Without a background, the bitmap would start out transparent, so white is painted first.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);

        // The padding is added on both sides of each axis, hence the factor of two.
        int width = bitmap.getWidth() + 2 * padding;
        int heightPadded = bitmap.getHeight() + 2 * padding;

        Bitmap bitmapWithPadding = Bitmap.createBitmap(width, heightPadded, Bitmap.Config.ARGB_8888);
        Canvas canvasWithPadding = new Canvas(bitmapWithPadding);
        canvasWithPadding.drawColor(Color.WHITE);
        canvasWithPadding.drawBitmap(bitmap, padding, padding, null);

        return bitmapWithPadding;
    }

    /**
     * Releases the printer service on the helper singleton, but only when the stored model is the
     * one compared below.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This local variable hides the field of the same name and re-reads the same preference
        // file, so it works even if the field was never set.
        SharedPreferences preferences = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String printerModel = preferences.getString("printer_settings", "Other");
        if (printerModel.equals("SUNMI POST-V1S")) {
            SunmiPrintHelper.getInstance().deInitSunmiPrinterService(getContext());
        }
    }

    /**
     * Called by the printer helpers when a connection opens or closes. It mirrors the state on the
     * Print button and, for the model compared below, starts the printer service on the helper
     * singleton.
     */
    @Override
    public void onPrinterConnect(boolean isConnected) {
        // A lost connection disables printing again.
        mPrintButton.setEnabled(isConnected);
        SharedPreferences preferences = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String printerModel = preferences.getString("printer_settings", "Other");
        if (printerModel.equals("SUNMI POST-V1S")) {
            SunmiPrintHelper.getInstance().initSunmiPrinterService(getContext());
        }
    }

    /**
     * Receives the result of the request made in onCreateDialog. If any requested permission was
     * refused, a non-cancelable prompt is shown whose only button dismisses this print dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!PermissionUtils.allGranted(permissions, grantResults)) {
            new AlertDialog.Builder(requireContext())
                    .setMessage("Please grant permissions for Renbedor to function properly")
                    .setPositiveButton("Continue", (dialog, which) -> this.dismiss())
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }
}
