package com.renbedor.android.baof;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.limit_receipt.LimitReceiptRepo;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals.DealsReward;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;
import com.renbedor.android.deals_mixed.DealsMixedReward;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.fieldexecutionperformance.FieldExecutionPerformanceMain;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;
import com.renbedor.android.util.PrinterHelper2;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.sunmi.SunmiPrintHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Print preview of a booking order for printer Template 6, opened from the finalize screen after
 * the copy to print has been chosen. Like the Template 4 preview, with the copy label on the
 * receipt and the limit of three prints per copy (LimitReceiptRepo).
 */
public class BookingDialogOfPrintPreviewV6 extends DialogFragment implements View.OnClickListener, PrinterHelper.PrinterListener {

    public static final String TAG = "BookingDialogOfPrintPreviewV6";
    /**
     * Changed at runtime: 32 for W5920, 40 otherwise.
     */
    int LINE_LENGTH = 40;
    private static final String DIALOG_TITLE = "Print Preview";
    private static final String EXIT_BTN_TAG = "Exit";
    private static final String PRINT_BTN_TAG = "Print";
    private static final String SEND_BTN_TAG = "Send";
    private static final String SELECT_PRINTER_BTN_TAG = "Select Printer";

    private String DIVIDER;
    private String emailAddress;
    private String previewType;
    private String mTransactionData = "";
    private PrinterHelper mPrinterHelper;
    private View mLayout;
    private Context mContext;

    private BigDecimal mTotalProductDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalBrandDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalProductFamilyDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalPrincipalDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalAccountDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalBranchDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalAccountClassificationDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalSalesmanDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalFirstTimePurchaseDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalProductFamilyAccountDiscountValue = BigDecimal.ZERO;

    private String mCustomerName;
    private String mContactDetail;
    private String mRequestDeliveryDate;
    private String mPoNumber;
    private String mCountSheetNumber;
    private String mCopy;
    private LimitReceiptRepo mLimitReceiptRepo;
    private String mNotes;
    private int mOrderProtection;
    private String mPOCancelDate;

    private Button mPrintBtn;
    private Visit mVisit;
    private Discounts mDiscounts;
    private String mAutoSystemId;
    private List<AppliedProductDiscount> mAppliedProductDiscount;
    private BigDecimal mTotalDealRewardsAmount;
    private List<MixedDiscount> mAppliedMixedDiscount;
    private List<AppliedDeal> mAppliedDeals;
    private List<AppliedDealsMixed> mAppliedDealsMixed;

    private BigDecimal mTotalNewAccountDiscount;
    private BigDecimal totalMixedPurchaseMultipleDiscount;
    private String selectedPrinter;

    private LinearLayout printPreviewLinearLayout;


    /**
     * Values are assigned to fields rather than an arguments Bundle, so after recreation only what
     * onSaveInstanceState stores is restored.
     */
    public static BookingDialogOfPrintPreviewV6 newInstance(
            String previewType,
            String emailAddress,
            String customerName,
            String contactDetail,
            String requestDeliveryDate,
            String poNumber,
            String countSheetNumber,
            int orderProtection,
            Visit visit,
            Discounts discounts,
            String poCancelDate,
            String autoSystemId,
            List<AppliedProductDiscount> appliedProductDiscount,
            BigDecimal totalDealRewardsAmount,
            List<MixedDiscount> appliedMixedDiscount,
            List<AppliedDeal> appliedDeals,
            List<AppliedDealsMixed> appliedDealsMixed,
            String notes,
            String copy,
            LimitReceiptRepo limitReceiptRepo,
            BigDecimal totalNewAccountDiscount,
            BigDecimal allTotalMixedPurchaseMultipleDiscount) {

        BookingDialogOfPrintPreviewV6 fragment = new BookingDialogOfPrintPreviewV6();
        fragment.previewType = previewType;
        fragment.emailAddress = emailAddress;
        fragment.mCustomerName = customerName;
        fragment.mContactDetail = contactDetail;
        fragment.mRequestDeliveryDate = requestDeliveryDate;
        fragment.mNotes = notes;
        fragment.mCopy = copy;
        fragment.mLimitReceiptRepo = limitReceiptRepo;
        fragment.mPoNumber = poNumber;
        fragment.mCountSheetNumber = countSheetNumber;
        fragment.mOrderProtection = orderProtection;
        fragment.mVisit = visit;
        fragment.mDiscounts = discounts;
        fragment.mPOCancelDate = poCancelDate;
        fragment.mAutoSystemId = autoSystemId;
        fragment.mAppliedProductDiscount = appliedProductDiscount;
        fragment.mTotalDealRewardsAmount = totalDealRewardsAmount;
        fragment.mAppliedMixedDiscount = appliedMixedDiscount;
        fragment.mAppliedDeals = appliedDeals;
        fragment.mAppliedDealsMixed = appliedDealsMixed;
        fragment.mTotalNewAccountDiscount = totalNewAccountDiscount;
        fragment.totalMixedPurchaseMultipleDiscount = allTotalMixedPurchaseMultipleDiscount;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mContext = requireContext();
        if (mLimitReceiptRepo == null) {
            mLimitReceiptRepo = new LimitReceiptRepo(mContext);
        }

        // State is restored before init because init reads mDiscounts and mVisit. Only the fields
        // written in onSaveInstanceState come back; everything else comes from newInstance.
        if (savedInstanceState != null) {
            putValuesFromSaveInstanceState(savedInstanceState);
        }
        init();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(mLayout)
                .setCancelable(true)
                .setTitle(DIALOG_TITLE);

        if (getActivity() != null) {
            // Lock the screen orientation while the dialog is shown.
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        // The result of this request arrives in onRequestPermissionsResult.
        PermissionUtils.requestBluetoothPermission(requireActivity(), this);

        return builder.create();
    }

    private void init() {

        // mDiscounts must be non-null here; its totals are copied into the fields used for all
        // discount sums.
        mTotalProductDiscountValue = new BigDecimal(mDiscounts.mTotalProductDiscountValue);
        mTotalBrandDiscountValue = new BigDecimal(mDiscounts.mTotalBrandDiscountValue);
        mTotalProductFamilyDiscountValue = new BigDecimal(mDiscounts.mTotalProductFamilyDiscountValue);
        mTotalPrincipalDiscountValue = new BigDecimal(mDiscounts.mTotalPrincipalDiscountValue);
        mTotalAccountDiscountValue = new BigDecimal(mDiscounts.mTotalAccountDiscountValue);
        mTotalBranchDiscountValue = new BigDecimal(mDiscounts.mTotalBranchDiscountValue);
        mTotalAccountClassificationDiscountValue = new BigDecimal(mDiscounts.mTotalAccountClassificationDiscountValue);
        mTotalSalesmanDiscountValue = new BigDecimal(mDiscounts.mTotalSalesmanDiscountValue);
        mTotalFirstTimePurchaseDiscountValue = new BigDecimal(mDiscounts.mTotalFirstTimePurchaseDiscountValue);
        mTotalProductFamilyAccountDiscountValue = new BigDecimal(mDiscounts.mTotalProductFamilyAccountDiscount);

        mPrinterHelper = new PrinterHelper(mContext, this);

        mLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_print_preview, null);
        TextView transactionDataTV = mLayout.findViewById(R.id.txt_print_data);

        printPreviewLinearLayout = mLayout.findViewById(R.id.sub_parent);
        // The preview, and its date and time, are built once when the dialog is created. The Sunmi
        // print takes a fresh time when it prints.
        getDataToBePrinted(false, printPreviewLinearLayout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            transactionDataTV.setText(Html.fromHtml(mTransactionData,
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            transactionDataTV.setText(Html.fromHtml(mTransactionData));
        }

        LinearLayout btnHolder = mLayout.findViewById(R.id.linearLayout);
        Button exitBtn = mLayout.findViewById(R.id.btn_exit);
        Button sendBtn = mLayout.findViewById(R.id.send);
        mPrintBtn = mLayout.findViewById(R.id.btn_print);
        Button selectPrinter = mLayout.findViewById(R.id.btn_select_printer);

        exitBtn.setTag(EXIT_BTN_TAG);
        exitBtn.setOnClickListener(this);

        mPrintBtn.setTag(PRINT_BTN_TAG);
        mPrintBtn.setBackgroundColor(BookingMain.PRIMARY_LIGHT_COLOR);
        // Printing stays disabled until onPrinterConnect reports a connection.
        mPrintBtn.setEnabled(false);
        mPrintBtn.setClickable(false);
        mPrintBtn.setOnClickListener(this);

        selectPrinter.setTag(SELECT_PRINTER_BTN_TAG);
        selectPrinter.setOnClickListener(this);

        // "Print" shows exit, print and select printer (weight 3). Any other value shows exit and
        // send (weight 2). When previewType is null, neither branch runs and the buttons keep the
        // layout's visibility plus the setup above.
        if (previewType != null) {
            if (previewType.equals(PRINT_BTN_TAG)) {

                btnHolder.setWeightSum(3f);

                exitBtn.setTag(EXIT_BTN_TAG);
                exitBtn.setOnClickListener(this);

                sendBtn.setVisibility(View.GONE);

                mPrintBtn.setTag(PRINT_BTN_TAG);
                mPrintBtn.setBackgroundColor(BookingMain.PRIMARY_LIGHT_COLOR);
                mPrintBtn.setEnabled(false);
                mPrintBtn.setClickable(false);
                mPrintBtn.setOnClickListener(this);

                selectPrinter.setTag(SELECT_PRINTER_BTN_TAG);
                selectPrinter.setOnClickListener(this);
            } else {
                btnHolder.setWeightSum(2f);

                exitBtn.setTag(EXIT_BTN_TAG);
                exitBtn.setOnClickListener(this);

                sendBtn.setVisibility(View.VISIBLE);
                sendBtn.setTag(SEND_BTN_TAG);
                sendBtn.setOnClickListener(this);

                mPrintBtn.setVisibility(View.GONE);
                selectPrinter.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {

        final View llBtnId = mLayout.findViewById(R.id.linearLayout);
        final View scrollViewID = mLayout.findViewById(R.id.scrollView);

        // Buttons are dispatched by tag, so each button's tag must equal one of these constants.
        switch (view.getTag().toString()) {
            case EXIT_BTN_TAG:
                dismiss();

                break;
            case PRINT_BTN_TAG:

                // Each copy of an order may be printed at most three times.
                if (mCopy != null && !mLimitReceiptRepo.limitReceiptCopy(mAutoSystemId == null ? "" : mAutoSystemId, mCopy)) {
                    Toast.makeText(mContext, String.format(getString(R.string.limit_receipt), mCopy), Toast.LENGTH_SHORT).show();
                    break;
                }
                try {

                    SharedPreferences settingPrintPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                    String mPrinterType = settingPrintPreferences.getString("printer_settings", "Other");

                    // The printer type must match the stored preference string exactly. The Sunmi
                    // path prints text lines rebuilt from the database. Other printers get an
                    // image of sub_parent at its current on-screen height.
                    if (mPrinterType.equals("SUNMI POST-V1S")) {
                        printForSunmiPrinter(mContext, printPreviewLinearLayout, mOrderProtection, true, mAppliedProductDiscount, mAppliedMixedDiscount, mVisit);
                    } else {
                        PrinterHelper2 mPrinter = new PrinterHelper2();
                        mPrinter.printImage(mLayout.findViewById(R.id.sub_parent), mLayout.findViewById(R.id.sub_parent).getHeight(), "Booking Account Order Form");

                    }

                } catch (Exception e) {
                    // Any failure ends in this toast; nothing is retried.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error encounter. Please Check printer.", Toast.LENGTH_LONG).show();
                }
                break;
            case SEND_BTN_TAG:

                // Measures at the current width with unspecified height to get the full content
                // height, including parts scrolled out of view. That height sizes the bitmap.
                mLayout.measure(View.MeasureSpec.makeMeasureSpec(mLayout.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                mLayout.layout(0, 0, mLayout.getMeasuredWidth(), mLayout.getMeasuredHeight());

                // hide the buttons so they are not part of the shared image
                llBtnId.setVisibility(View.GONE);
                // The buttons are hidden and scrolling is off only while the bitmap is drawn.
                scrollViewID.setEnabled(false);

                int height = mLayout.getMeasuredHeight();
                Bitmap bitmap = generateBitmap(mLayout, height);
                FieldExecutionPerformanceMain fieldExecutionPerformanceMain = new FieldExecutionPerformanceMain();
                fieldExecutionPerformanceMain.shareResult(mContext, bitmap, emailAddress);

                // Restored right after handing the bitmap to the share call, so the dialog shows
                // its buttons again.
                llBtnId.setVisibility(View.VISIBLE);
                scrollViewID.setEnabled(true);

                break;
            case SELECT_PRINTER_BTN_TAG:
                mPrinterHelper.findBTDevices();
                break;
        }
    }


    private Bitmap generateBitmap(View view, int height) {
        // The view must already be laid out; a width of 0 makes createBitmap throw. A new bitmap
        // starts transparent, so the background or a white fill goes under the content to keep the
        // shared image opaque.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        // Scales to 383 pixels wide and keeps the aspect ratio, so height = 383 × h / w. For
        // example, 766 × 2000 becomes 383 × 1000.
        return Bitmap.createScaledBitmap(bitmap, 383, Math.round(383 / ((float) bitmap.getWidth() / (float) bitmap.getHeight())), true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            // Unlock the screen orientation once the dialog is dismissed.
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
        // Closes printer connections when the dialog goes away, whichever way it is dismissed.
        mPrinterHelper.closePrinterConnections();
    }

    @SuppressLint("SetTextI18n")
    private View getDataToBePrinted(boolean forPrint, LinearLayout llHolder) {

        // Views are appended in call order, so the preview reads header, products, divider, free
        // products, totals, disclaimer.
        llHolder = setSumniHeaderViewing(llHolder);

        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mContext);
        HashMap<String, Object> item = bookingDbModelOfItemTemp.getProductDataForPrintViewingForSunmi(mContext, llHolder, mOrderProtection, forPrint, mAppliedProductDiscount, mVisit);

        TextView tvForDividerSeparatorS = new TextView(mContext);
        tvForDividerSeparatorS.setText("--------------------------------------");
        tvForDividerSeparatorS.setGravity(Gravity.CENTER);
        llHolder.addView(tvForDividerSeparatorS);

        // Both deal lists must be non-null; the free-product block is added only when at least one
        // of them has entries.
        if ((mAppliedDeals.size() > 0) || (mAppliedDealsMixed.size() > 0)) {
            llHolder = freeProducts(llHolder, mAppliedDeals, mAppliedDealsMixed);
        }


        // The casts unbox values the helper put in the map. A missing key throws
        // NullPointerException, and a differently boxed number, such as an Integer under
        // total_w_tax, throws ClassCastException.
        String ProductData = (String) item.get("product_data");
        int iTempCountOfLines = (int) item.get("number_of_item");
        int iTempCountOfItems = (int) item.get("number_of_products");
        double dTotalWithTax = (double) item.get("total_w_tax");
        double dTotalWithOutTax = (double) item.get("total_w_out_tax");

        // The on-screen standard discount adds eleven amounts, including new account and mixed
        // purchase multiple. A null passed to newInstance for either of these makes add throw
        // here.
        BigDecimal totalDiscount = mTotalProductDiscountValue.add(mTotalBrandDiscountValue).add(mTotalProductFamilyDiscountValue)
                .add(mTotalPrincipalDiscountValue).add(mTotalAccountDiscountValue).add(mTotalBranchDiscountValue)
                .add(mTotalAccountClassificationDiscountValue).add(mTotalSalesmanDiscountValue).add(mTotalFirstTimePurchaseDiscountValue)
                .add(mTotalNewAccountDiscount).add(totalMixedPurchaseMultipleDiscount);

        // new BigDecimal(double) keeps the exact binary value (0.1 becomes
        // 0.1000000000000000055…); only the formatter rounds it for display. The promo amount is
        // shown but not subtracted from net.
        BigDecimal dWithTaxMinusDiscount = new BigDecimal(dTotalWithTax).subtract(totalDiscount);

        llHolder.addView(footerSubLayout(mContext, "Total gross value: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(dTotalWithTax), 14));
        llHolder.addView(footerSubLayout(mContext, "Total standard discount: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscount), 14));
        llHolder.addView(footerSubLayout(mContext, "Total promo discount: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mTotalDealRewardsAmount), 14));
        llHolder.addView(footerSubLayout(mContext, "Total net value: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(dWithTaxMinusDiscount), 14));

        llHolder.addView(footerSubLayout(mContext, "Count Sheet Number: ", mCountSheetNumber, 14));
        llHolder.addView(footerSubLayout(mContext, "Request delivery date: ", mRequestDeliveryDate, 14));
        llHolder.addView(footerSubLayout(mContext, "P.O # : ", mPoNumber, 14));
        llHolder.addView(footerSubLayout(mContext, "P.O Cancel Date : ", mPOCancelDate, 14));

        TextView tvNotAnOfficialReceipt = new TextView(mContext);
        tvNotAnOfficialReceipt.setText("***This is not an Official Receipt***");
        tvNotAnOfficialReceipt.setGravity(Gravity.CENTER);
        tvNotAnOfficialReceipt.setTextColor(Color.BLACK);
        llHolder.addView(tvNotAnOfficialReceipt);

        return llHolder;
    }

    private LinearLayout freeProducts(LinearLayout llHolder, List<AppliedDeal> appliedDeals, List<AppliedDealsMixed> mixedDeals) {

        TextView tvFreeProduct = new TextView(mContext);
        tvFreeProduct.setText("FREE PRODUCT");
        tvFreeProduct.setGravity(Gravity.CENTER);
        llHolder.addView(tvFreeProduct);

        TableRow SumniPrintPreviewTblRow = (TableRow) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sunmi_print_preview_free_product_tbl_row, null, false);
        ((TextView) SumniPrintPreviewTblRow.findViewById(R.id.quantity)).setText("Qty");
        ((TextView) SumniPrintPreviewTblRow.findViewById(R.id.unit)).setText("Unit");
        ((TextView) SumniPrintPreviewTblRow.findViewById(R.id.sku)).setText("SKU");
        llHolder.addView(SumniPrintPreviewTblRow);

        HashMap<String, DealsReward> groupedRewards = new HashMap<>();
        HashMap<String, DealsMixedReward> groupedMixedRewards = new HashMap<>();

        // Rewards are merged by reward name. The first occurrence is copied so that adding to
        // quantity does not change the applied deal's own reward objects. For example, two deals
        // giving 2 and 3 of the same reward produce one row of 5. Same-named rewards with
        // different units merge under the first unit.
        for (AppliedDeal appliedDeal : appliedDeals) {
            for (DealsReward dealsReward : appliedDeal.getAppliedRewards()) {
                if (groupedRewards.containsKey(dealsReward.rewardName)) {
                    groupedRewards.get(dealsReward.rewardName).quantity += dealsReward.quantity;
                } else {
                    DealsReward reward = new DealsReward();
                    reward.rewardName = dealsReward.rewardName;
                    reward.rewardCode = dealsReward.rewardCode;
                    reward.quantity = dealsReward.quantity;
                    reward.uom = dealsReward.uom;
                    groupedRewards.put(dealsReward.rewardName, reward);
                }
            }
        }

        for (AppliedDealsMixed mixedDeal : mixedDeals) {
            for (DealsMixedReward dealsReward : mixedDeal.getAppliedRewards()) {
                if (groupedMixedRewards.containsKey(dealsReward.getRewardName())) {
                    groupedMixedRewards.get(dealsReward.getRewardName()).setQuantity(groupedMixedRewards.get(dealsReward.getRewardName()).getQuantity() + dealsReward.getQuantity());
                } else {
                    DealsMixedReward reward = new DealsMixedReward();
                    reward.setRewardName(dealsReward.getRewardName());
                    reward.setRewardCode(dealsReward.getRewardCode());
                    reward.setQuantity(dealsReward.getQuantity());
                    reward.setUom(dealsReward.getUom());
                    groupedMixedRewards.put(dealsReward.getRewardName(), reward);
                }
            }
        }

        // HashMap iteration order is unspecified, so free-product rows may come out in a different
        // order each time. Standard-deal rewards are listed before mixed ones, and a name present
        // in both lists gets two rows.
        Set set = groupedRewards.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {

            Map.Entry mentry = (Map.Entry) iterator.next();

            TableRow SumniPrintPreviewTblRow2 = (TableRow) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sunmi_print_preview_free_product_tbl_row, null, false);
            ((TextView) SumniPrintPreviewTblRow2.findViewById(R.id.quantity)).setText(String.valueOf(((DealsReward) mentry.getValue()).quantity));
            ((TextView) SumniPrintPreviewTblRow2.findViewById(R.id.unit)).setText(((DealsReward) mentry.getValue()).uom);
            ((TextView) SumniPrintPreviewTblRow2.findViewById(R.id.sku)).setText(((DealsReward) mentry.getValue()).rewardName);
            llHolder.addView(SumniPrintPreviewTblRow2);
        }

        Set setMixed = groupedMixedRewards.entrySet();
        Iterator iteratorMixed = setMixed.iterator();
        while (iteratorMixed.hasNext()) {

            Map.Entry mentry = (Map.Entry) iteratorMixed.next();

            TableRow SumniPrintPreviewTblRow3 = (TableRow) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sunmi_print_preview_free_product_tbl_row, null, false);
            ((TextView) SumniPrintPreviewTblRow3.findViewById(R.id.quantity)).setText(String.valueOf(((DealsMixedReward) mentry.getValue()).getQuantity()));
            ((TextView) SumniPrintPreviewTblRow3.findViewById(R.id.unit)).setText(((DealsMixedReward) mentry.getValue()).getUom());
            ((TextView) SumniPrintPreviewTblRow3.findViewById(R.id.sku)).setText(((DealsMixedReward) mentry.getValue()).getRewardName());
            llHolder.addView(SumniPrintPreviewTblRow3);
        }


        TextView tvForDividerSeparatorS = new TextView(mContext);
        tvForDividerSeparatorS.setText("--------------------------------------");
        tvForDividerSeparatorS.setGravity(Gravity.CENTER);
        llHolder.addView(tvForDividerSeparatorS);

        return llHolder;
    }



    private LinearLayout setSumniHeaderViewing(LinearLayout llHolder) {

        SharedPreferences sunmiUserPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        selectedPrinter = sunmiUserPreferences.getString("printer_settings", "Default");
        // "%1s" is a minimum width of 1, not an argument index, so this acts like "%s %s" except
        // that an empty name pads to one space. A missing preference prints "error".
        String userName = String.format("%1s %2s",
                sunmiUserPreferences.getString("user_first_name", "error"),
                sunmiUserPreferences.getString("user_last_name", "error"));

        TextView tvCompanyName = new TextView(mContext);
        tvCompanyName.setText(sunmiUserPreferences.getString("company_name", ""));
        tvCompanyName.setTextColor(Color.BLACK);
        tvCompanyName.setGravity(Gravity.CENTER);
        llHolder.addView(tvCompanyName);

        RenbedorDatabase ed = RenbedorDatabase.getInstance(mContext);
        ed.getReadableDatabase();

        TextView tvPR = new TextView(mContext);
        tvPR.setText("PROVISIONAL RECEIPT");
        tvPR.setTextColor(Color.BLACK);
        tvPR.setGravity(Gravity.CENTER);
        llHolder.addView(tvPR);

        // Template 6 prints which copy this is, and marks a copy already printed for this order.
        if (mCopy != null && !mCopy.isEmpty()) {
            TextView tvCopy = new TextView(mContext);
            String copyLabel = mCopy;
            if (mLimitReceiptRepo.showReprinted(mAutoSystemId == null ? "" : mAutoSystemId, mCopy)) {
                copyLabel += " (REPRINTED)";
            }
            tvCopy.setText(copyLabel);
            tvCopy.setTextColor(Color.BLACK);
            tvCopy.setGravity(Gravity.CENTER);
            llHolder.addView(tvCopy);
        }

        TextView tvToPrint = new TextView(mContext);
        tvToPrint.setText(String.format("Customer Name: %s", mCustomerName + "\r\n"));
        tvToPrint.append(String.format("Customer Code: %s", mVisit.getAccountCode() + "\r\n"));
        tvToPrint.append(String.format("Salesman Name: %s", userName + "\r\n"));
        // The ID number is left blank in the preview.
        tvToPrint.append(String.format("ID number: %s", "\r\n"));
        tvToPrint.setTextColor(Color.BLACK);
        tvToPrint.append(String.format("Date and Time:%s", DateTimeUtils.currentDateTimeFormat() + "\r\n"));
        llHolder.addView(tvToPrint);

        TextView tvForDividerSeparatorS = new TextView(mContext);
        tvForDividerSeparatorS.setText("--------------------------------------");
        tvForDividerSeparatorS.setGravity(Gravity.CENTER);
        llHolder.addView(tvForDividerSeparatorS);

        TableRow SumniPrintPreviewTblRow = (TableRow) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sumni_print_preview_tbl_row, null, false);
        ((TextView) SumniPrintPreviewTblRow.findViewById(R.id.qty_textview)).setText("Qty");
        ((TextView) SumniPrintPreviewTblRow.findViewById(R.id.sku_textview)).setText("SKU");
        ((TextView) SumniPrintPreviewTblRow.findViewById(R.id.price_textview)).setText("Price");
        ((TextView) SumniPrintPreviewTblRow.findViewById(R.id.amount_textview)).setText("Amount");
        llHolder.addView(SumniPrintPreviewTblRow);

        return llHolder;
    }


    private String printHeader(boolean withdelimeter) {

        SharedPreferences sunmiUserPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        selectedPrinter = sunmiUserPreferences.getString("printer_settings", "Default");
        String userName = String.format("%1s %2s",
                sunmiUserPreferences.getString("user_first_name", "error"),
                sunmiUserPreferences.getString("user_last_name", "error"));
        int userID = sunmiUserPreferences.getInt("user_id", -1);

        String companyNameDth = sunmiUserPreferences.getString("company_name", "error");

        // LINE_LENGTH and DIVIDER are set here as a side effect, so center() and printFooter
        // depend on this running first. W5920 uses 32 columns and every other printer uses 40.
        if (selectedPrinter.equals("W5920")) {
            LINE_LENGTH = 32;
            DIVIDER = "--------------------------------\r\n";
        } else {
            LINE_LENGTH = 40;
            DIVIDER = "-------------------------------------\r\n";
        }

        String printHeader = "";

        // true builds plain text lines with CRLF endings. false builds HTML for Html.fromHtml,
        // where only the <br/> tags break lines and the CRLFs count as whitespace.
        if (withdelimeter) {

            printHeader += center(companyNameDth) + "\r\n";
            printHeader += center("PROVISIONAL RECEIPT") + "\r\n";
            printHeader += "Customer Name : " + mVisit.getBranchName() + "\r\n";
            printHeader += "Customer Code : " + mVisit.getBranchCode() + "\r\n";
            printHeader += "Salesman Name : " + userName + "\r\n";
            // Shows -1 when no user_id preference is stored.
            printHeader += "ID Number : " + userID + "\r\n";
            printHeader += "Date/Time : " + DateTimeUtils.currentDateTimeFormat() + "\r\n";
            printHeader += DIVIDER;

        } else {

            printHeader += "Account Name : " + mVisit.getAccountName() + "<br/>\r\n";
            final String dateAndTimeStr = DateTimeUtils.currentDateTimeFormat();
            printHeader += "Account Code : " + mVisit.getAccountCode() + "<br/>\r\n";
            printHeader += "Branch Name : " + mVisit.getBranchName() + "<br/>\r\n";
            printHeader += "Branch Code : " + mVisit.getBranchCode() + "<br/>\r\n";
            printHeader += "Customer Name : " + mCustomerName + "<br/>\r\n";
            printHeader += "Customer Contact : " + mContactDetail + "<br/>\r\n";
            printHeader += "Date / Time : " + dateAndTimeStr + "<br/>\r\n";
            printHeader += "User Name : " + userName + "<br/>\r\n";
            printHeader += "-------------------------------------" + "\r\n";

        }

        return printHeader;
    }

    private String center(String value) {

        String[] splitedValue = value.split(" ");
        String valueStr = "";

        // Values that fit are left-padded by (LINE_LENGTH − length) / 2 with integer division, and
        // the right side is not padded. For example, "PROVISIONAL RECEIPT" (19) on 40 columns gets
        // 10 spaces.
        if (value.length() > LINE_LENGTH) {

            // wrap the words into centered lines of at most LINE_LENGTH characters
            String temp = splitedValue[0] + " ";
            for (int i = 1; i < splitedValue.length; i++) {
                if (temp.length() + splitedValue[i].length() <= LINE_LENGTH) {
                    temp += splitedValue[i] + " ";
                } else {
                    int spacer = (LINE_LENGTH - temp.length()) / 2;
                    String spaceTemp = space(spacer);
                    valueStr += spaceTemp + temp + "\r\n";
                    temp = "";
                    // Steps back so the word that did not fit starts the fresh line. Each kept
                    // word carries a trailing space, and that space counts toward the line length.
                    i--;
                }
            }
            // The last partial line is centered the same way but ends without CRLF.
            int spacer = (LINE_LENGTH - temp.length()) / 2;
            String spaceTemp = space(spacer);
            valueStr += spaceTemp + temp;

        } else {

            int spacer = (LINE_LENGTH - value.length()) / 2;
            String spaceTemp = space(spacer);
            valueStr = spaceTemp + value;

        }

        return valueStr;
    }

    /**
     * A zero or negative count returns an empty string.
     */
    private String space(int space) {
        String nSpace = "";
        for (int i = 0; i < space; i++) {
            nSpace += " ";
        }
        return nSpace;
    }

    private String printFooter(int iTempCountOfLines, int iTempCountOfItems, double dTotalWithTax, BigDecimal totalProductDiscount,
                               BigDecimal totalBrandDiscount, BigDecimal totalProductFamilyDiscount, BigDecimal totalPrincipalDiscount,
                               BigDecimal totalAccountDiscount, BigDecimal totalBranchDiscount, BigDecimal totalAccountClassificationDiscount,
                               BigDecimal totalSalesmanDiscount, BigDecimal totalFirstTimePurchaseDiscount, boolean forSunimiPrinter, double allTotalVATableSales,
                               BigDecimal allTotalPFADiscount) {

        Log.v("Test", "Prev Footer v3");
        String printFooter = "";
        if (forSunimiPrinter) {

            printFooter += DIVIDER;

            BigDecimal totalDiscount =
                    totalProductDiscount
                            .add(totalBrandDiscount)
                            .add(totalProductFamilyDiscount)
                            .add(totalPrincipalDiscount)
                            .add(totalAccountDiscount)
                            .add(totalBranchDiscount)
                            .add(totalAccountClassificationDiscount)
                            .add(totalFirstTimePurchaseDiscount)
                            .add(totalSalesmanDiscount)
                            .add(allTotalPFADiscount);

            BigDecimal totalGrandTotal = new BigDecimal(dTotalWithTax).subtract(totalDiscount);

            String goodPrintEndDistanceSpaceFormatTotalDiscount = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscount);
            String goodPrintEndDistanceSpaceFormatGrandTotal = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalGrandTotal);

            // 16 is the length of "DISCOUNT TOTAL :". With LINE_LENGTH 40 and "1,234.50" (8
            // characters), 16 spaces right-align the amount to column 40. If the amount is longer
            // than 24 characters, the count goes negative, space returns "" and the line runs past
            // the width.
            printFooter += "DISCOUNT TOTAL :" + space(LINE_LENGTH - 16 - goodPrintEndDistanceSpaceFormatTotalDiscount.length()) + goodPrintEndDistanceSpaceFormatTotalDiscount + "\r\n";

            // 13 is the length of "GRAND TOTAL :", and the padding works the same way as the line
            // above.
            printFooter += "GRAND TOTAL :" + space(LINE_LENGTH - goodPrintEndDistanceSpaceFormatGrandTotal.length() - 13) + goodPrintEndDistanceSpaceFormatGrandTotal + "\r\n";

            printFooter += "Count Sheet # : " + mCountSheetNumber + "\r\n";
            printFooter += "Auto Invoice #: " + mAutoSystemId + "\r\n";
            printFooter += "\r\n\r\n";

            // W5920 gets two more line breaks after the two already added.
            if (selectedPrinter.equals("W5920")) {

                printFooter += "\r\n\r\n";
            }

        } else {

            BigDecimal totalDiscount =
                    totalProductDiscount
                            .add(totalBrandDiscount)
                            .add(totalProductFamilyDiscount)
                            .add(totalPrincipalDiscount)
                            .add(totalAccountDiscount)
                            .add(totalBranchDiscount)
                            .add(totalAccountClassificationDiscount)
                            .add(totalFirstTimePurchaseDiscount)
                            .add(totalSalesmanDiscount);

            BigDecimal totalAmountDue = new BigDecimal(dTotalWithTax).subtract(totalDiscount);

            printFooter += "<br/>" + "-------------------------------------" + "<br/>\r\n";
            printFooter += "Number of lines : " + iTempCountOfLines + "<br/>\r\n";
            printFooter += "Number of items : " + iTempCountOfItems + "<br/>\r\n";

            printFooter += "Vatable Sales : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(allTotalVATableSales) + "<br/>\r\n";
            // VAT is derived as gross with tax minus vatable sales, for example 1,120.00 −
            // 1,000.00 = 120.00.
            printFooter += "VAT Amount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(dTotalWithTax - allTotalVATableSales) + "<br/>\r\n";
            printFooter += ("First Time Purchase Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalFirstTimePurchaseDiscount)) + "<br/>\r\n";
            printFooter += ("Product Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalProductDiscount)) + "<br/>\r\n";
            printFooter += ("Brand Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalBrandDiscount)) + "<br/>\r\n";
            printFooter += ("Product Family Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalProductFamilyDiscount)) + "<br/>\r\n";
            printFooter += ("Product Family Account Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(allTotalPFADiscount)) + "<br/>\r\n";
            printFooter += ("Principal Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalPrincipalDiscount)) + "<br/>\r\n";
            printFooter += ("Branch Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalBranchDiscount)) + "<br/>\r\n";
            printFooter += ("Account Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalAccountDiscount)) + "<br/>\r\n";
            printFooter += ("Account Classification Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalAccountClassificationDiscount)) + "<br/>\r\n";
            printFooter += ("Salesman Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalSalesmanDiscount)) + "<br/>\r\n";

            // This total leaves out allTotalPFADiscount, although that amount is listed above; the
            // other branch includes it.
            printFooter += ("Total Discount Amount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscount)) + "<br/>\r\n";
            printFooter += ("Total Amount Due : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalAmountDue)) + "<br/>\r\n";
            printFooter += "Request delivery date : " + mRequestDeliveryDate + "<br/>\r\n";
            printFooter += "P.O # : " + mPoNumber + "<br/>\r\n";
            printFooter += "P.O Cancel Date : " + mPOCancelDate + "<br/>\r\n";
            printFooter += "Count Sheet # : " + mCountSheetNumber + "<br/>\r\n";

        }

        return printFooter;
    }

    /**
     * The label wraps its content. The value has width 0 with weight 1, so it takes the remaining
     * width and aligns to the end, which keeps values flush right. textSize is in sp.
     */
    public static LinearLayout footerSubLayout(Context mContext, String label, String value, int textSize) {
        TextView tvLabel = new TextView(mContext);
        tvLabel.setTextSize(textSize);
        tvLabel.setTextColor(Color.BLACK);

        TextView tvValue = new TextView(mContext);
        tvValue.setTextSize(textSize);
        tvValue.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams highlightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        highlightParams.weight = 1;

        LinearLayout llRow = new LinearLayout(mContext);
        llRow.setOrientation(LinearLayout.HORIZONTAL);

        tvValue.setGravity(Gravity.END);
        tvValue.setLayoutParams(highlightParams);

        tvLabel.setText(label);
        tvValue.setText(value);

        llRow.addView(tvLabel);
        llRow.addView(tvValue);

        return llRow;
    }

    @Override
    public void onPrinterConnect(boolean isConnected) {
        // The Sunmi service is started only once a connection is reported and is released in
        // onDestroyView. This is the only place the print button is enabled.
        if (isConnected) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            String mPrinterType = sharedPreferences.getString("printer_settings", "Other");
            if (mPrinterType.equals("SUNMI POST-V1S")) {
                SunmiPrintHelper.getInstance().initSunmiPrinterService(mContext);
            }
            mPrintBtn.setClickable(true);
            mPrintBtn.setFocusable(true);
            mPrintBtn.setEnabled(true);
            mPrintBtn.setBackgroundColor(BookingMain.ACCENT_COLOR);
        } else {
            mPrintBtn.setClickable(false);
            mPrintBtn.setFocusable(false);
            mPrintBtn.setEnabled(false);
            // After a disconnect the button uses ACCENT_LIGHT_COLOR rather than the
            // PRIMARY_LIGHT_COLOR it starts with.
            mPrintBtn.setBackgroundColor(BookingMain.ACCENT_LIGHT_COLOR);
        }
    }

    /**
     * These keys must match those written in onSaveInstanceState.
     */
    void putValuesFromSaveInstanceState(Bundle savedInstanceState) {
        mVisit = savedInstanceState.getParcelable("instance_visit_object_main");
        mDiscounts = savedInstanceState.getParcelable("discounts");
        mCustomerName = savedInstanceState.getString("instance_customer_name");
        mContactDetail = savedInstanceState.getString("instance_contact_detail");
        mRequestDeliveryDate = savedInstanceState.getString("instance_request_delivery_date");
        mPoNumber = savedInstanceState.getString("instance_po_number");
        mCountSheetNumber = savedInstanceState.getString("count_sheet_number");
        mOrderProtection = savedInstanceState.getInt("instance_order_protection");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putString("instance_customer_name", mCustomerName);
        outState.putString("instance_contact_detail", mContactDetail);
        outState.putString("instance_request_delivery_date", mRequestDeliveryDate);
        outState.putString("instance_po_number", mPoNumber);
        outState.putString("count_sheet_number", mCountSheetNumber);
        outState.putInt("instance_order_protection", mOrderProtection);
        outState.putParcelable("instance_visit_object_main", mVisit);
        outState.putParcelable("discounts", mDiscounts);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String mPrinterType = sharedPreferences.getString("printer_settings", "Other");
        if (mPrinterType.equals("SUNMI POST-V1S")) {
            SunmiPrintHelper.getInstance().deInitSunmiPrinterService(mContext);
        }
    }

    private void printForSunmiPrinter(Context mContext, LinearLayout llHolder, int orderProtection, boolean forSunimiPrinter, List<AppliedProductDiscount> mAppliedProductDiscount, List<MixedDiscount> mAppliedMixedDiscount, Visit mVisit) {

        SharedPreferences sunmiUserPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        selectedPrinter = sunmiUserPreferences.getString("printer_settings", "Default");
        String printerHiddenSettings = sunmiUserPreferences.getString("printer_template_settings", "Default");

        String userName = String.format("%1s %2s",
                sunmiUserPreferences.getString("user_first_name", "error"),
                sunmiUserPreferences.getString("user_last_name", "error"));

        // Locale.US keeps month names in English whatever the device locale.
        String dateAndTime = new SimpleDateFormat("MMMM d,yyyy HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));

        SunmiPrintHelper.getInstance().printText(sunmiUserPreferences.getString("company_name", "") + "\n", 22, SunmiPrintHelper.CENTER_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText("PROVISIONAL RECEIPT\n", 24, SunmiPrintHelper.CENTER_ALIGNMENT);

        SunmiPrintHelper.getInstance().printText("Customer Name: " + mCustomerName + "\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText("Customer Code: " + this.mVisit.getAccountCode() + "\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText("Salesman Name: " + userName + "\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText("ID number: " + "\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText("Date and Time:" + dateAndTime + "\n", 19, SunmiPrintHelper.LEFT_ALIGNMENT);


        SunmiPrintHelper.getInstance().printText("--------------------------------------\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        String[] text = new String[]{"Qty", "SKU", "Price", "Amount"};
        // Column widths 6 + 17 + 5 + 10 = 38, the same width the footer formatter pads to. The
        // item rows at the quantity check use the same widths so they line up under this header.
        SunmiPrintHelper.getInstance().printColumnString(text, new int[]{6, 17, 5, 10}, new int[]{0, 1, 1, 2}, 20);

        TableLayout tl = new TableLayout(mContext);
        llHolder.addView(tl);

        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences settingPrintPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String hideInPrintSetting = settingPrintPreferences.getString("printer_hide_settings", "Default");
        String mPrinterType = settingPrintPreferences.getString("printer_settings", "Default");
        // inserted_datetime is the sort column unless a preference below replaces it.
        String modePrintPreviewSortSetting = "inserted_datetime";
        String modePrintPreviewSortSettingString = settingPrintPreferences.getString("printer_preview_sort_setting", "Sort by Product Name");
        if (modePrintPreviewSortSettingString.equals("Sort by Product Name")) {
            modePrintPreviewSortSetting = "product_name";
        }

        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mContext);

        // The WHERE keeps rows with an order, with a non-null trade_inventory of 0 or more, or
        // with stock_availability of 1 or more, so zero-quantity rows come back too. "Sort by
        // Product Name" (also the default) orders by product_name. "Sort by P6" adds the p6Sales
        // column and orders by p6_sales DESC. Any other value orders by inserted_datetime.
        Cursor cursor = db.rawQuery("SELECT "
                + "booking_account_order_items_temp.*, "
                + "booking_order_protection_items_temp.product_code,"
                + "products.short_name"
                + (modePrintPreviewSortSettingString.equals("Sort by P6") ? ", " + bookingDbModelOfItemTemp.p6Sales(mVisit) : "")
                + " FROM booking_account_order_items_temp "
                + "LEFT JOIN products ON ("
                + "booking_account_order_items_temp.item_code = products.item_code) "
                + "LEFT JOIN booking_order_protection_items_temp ON ("
                + "booking_order_protection_items_temp.product_code = booking_account_order_items_temp.item_code AND "
                + "booking_order_protection_items_temp.product_uom = booking_account_order_items_temp.unit) "
                + "WHERE booking_account_order_items_temp.no_of_order> 0 OR booking_account_order_items_temp.trade_inventory>= 0 OR booking_account_order_items_temp.stock_availability>= 1 ORDER BY "
                + (modePrintPreviewSortSettingString.equals("Sort by P6") ? "p6_sales DESC" : modePrintPreviewSortSetting)
                , null);

        HashMap<String, BigDecimal> map = new HashMap<>();
        double dTotalWithTax = 0;
        String previousProduct = "";

        Set<String> uniqueProductCodeCounter = new HashSet<>();

        // Only LINE_LENGTH is set here; the Sunmi rows use fixed column widths.
        if (mPrinterType.equals("W5920")) {
            LINE_LENGTH = 32;
        } else {
            LINE_LENGTH = 40;
        }

        if (cursor.moveToFirst()) {

            // Seeding previousProduct from the first row means the first pass never prints a
            // discount line.
            previousProduct = cursor.getString(cursor.getColumnIndex("item_code"));

            do {

                String currentProduct = cursor.getString(cursor.getColumnIndex("item_code"));

                // A product's discount line is printed when item_code changes, for the product
                // just finished and before the new product's row. This needs all rows of one
                // item_code to be adjacent in the chosen ORDER BY; if they are split, the same
                // product's discount can print more than once.
                if (!previousProduct.equalsIgnoreCase(currentProduct)) { // IF PREVIOUS CODE <> IS CURRENT CODE
                    // print product discount here
                    double iTempItemDiscount = 0;

                    // Sums only the entries for previousProduct whose subTotalDiscount is above
                    // zero, as a double. For example, entries of 10.00, 0 and 5.50 give 15.5.
                    for (AppliedProductDiscount appliedProductDiscount : mAppliedProductDiscount) {
                        if ((appliedProductDiscount.getProductCode().equals(previousProduct)) && (appliedProductDiscount.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0)) {
                            iTempItemDiscount += appliedProductDiscount.mDiscount.subTotalDiscount.doubleValue();
                        }
                    }

                    if (iTempItemDiscount > 0) {
                        // The discount line appears only when the template preference equals this
                        // exact string. With any other template the sum is still computed but
                        // nothing is printed.
                        if (printerHiddenSettings.equals("Template 3 (with per product discount)")) {
                            SunmiPrintHelper.getInstance().printText("Discount of SKU: " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(iTempItemDiscount) +"\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);
                        }
                    }
                    previousProduct = currentProduct;
                }

                String prodShortName = cursor.getString(cursor.getColumnIndex("short_name"));
                String unit = cursor.getString(cursor.getColumnIndex("unit"));
                double quantity = cursor.getDouble(cursor.getColumnIndex("no_of_order"));
                double temp_inventory = 0;
                if (!cursor.isNull(cursor.getColumnIndex("trade_inventory"))){
                    temp_inventory = cursor.getDouble(cursor.getColumnIndex("trade_inventory"));
                }
                double price = cursor.getDouble(cursor.getColumnIndex("price_w_tax"));
                // Uses the price with tax. Every row is added to the gross, but zero-quantity rows
                // add 0 and are skipped at the quantity check below.
                double total = price * quantity;
                double priceWithoutTax = cursor.getDouble(cursor.getColumnIndex("price_w_out_tax"));

                uniqueProductCodeCounter.add(currentProduct);
                dTotalWithTax += total;
                if (quantity > 0) {

                    // Names of 18 or more characters get a space after the 16th character. For
                    // example, a 20-character name becomes 16 characters, a space, then 4.
                    if (prodShortName.length() >= 18) {
                        prodShortName = insertStringAtIndex(prodShortName, 16, " ");
                    }

                    // Quantity and unit are joined without a space, for example "2" and "PC" give
                    // "2PC".
                    String[] textG = new String[]{BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(quantity) + unit, prodShortName, BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(price), BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total)};
                    SunmiPrintHelper.getInstance().printColumnString(textG, new int[]{6, 17, 5, 10}, new int[]{0, 1, 1, 2}, 20);
                }
            } while (cursor.moveToNext());

            // discount of the last product
            double iTempItemDiscount = 0;

            // Discounts are printed only on a code change, so the last product's discount is
            // handled here after the loop. This only runs when the query returned at least one
            // row.
            for (AppliedProductDiscount appliedProductDiscount : mAppliedProductDiscount) {
                if ((appliedProductDiscount.getProductCode().equals(previousProduct)) && (appliedProductDiscount.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0)) {
                    iTempItemDiscount += appliedProductDiscount.mDiscount.subTotalDiscount.doubleValue();
                }
            }

            if (iTempItemDiscount > 0) {
                if (printerHiddenSettings.equals("Template 3 (with per product discount)")) {
                    SunmiPrintHelper.getInstance().printText("Discount of SKU: " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(iTempItemDiscount) +"\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);
                }
            }
        }
        cursor.close();

        SunmiPrintHelper.getInstance().printText("--------------------------------------\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);

        if ((mAppliedDeals.size() > 0) || (mAppliedDealsMixed.size() > 0)) {
            SunmiPrintHelper.getInstance().printText("FREE PRODUCT\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
            // The free-product columns are 6 + 5 + 17 = 28 wide, in the order quantity, unit, SKU.
            SunmiPrintHelper.getInstance().printColumnString(new String[]{"Qty", "Unit", "Sku"}, new int[]{6, 5, 17}, new int[]{0, 1, 1}, 20);

            HashMap<String, DealsReward> groupedRewards = new HashMap<>();
            HashMap<String, DealsMixedReward> groupedMixedRewards = new HashMap<>();

            for (AppliedDeal appliedDeal : mAppliedDeals) {
                for (DealsReward dealsReward : appliedDeal.getAppliedRewards()) {
                    if (groupedRewards.containsKey(dealsReward.rewardName)) {
                        groupedRewards.get(dealsReward.rewardName).quantity += dealsReward.quantity;
                    } else {
                        DealsReward reward = new DealsReward();
                        reward.rewardName = dealsReward.rewardName;
                        reward.rewardCode = dealsReward.rewardCode;
                        reward.quantity = dealsReward.quantity;
                        reward.uom = dealsReward.uom;
                        groupedRewards.put(dealsReward.rewardName, reward);
                    }
                }
            }

            for (AppliedDealsMixed mixedDeal : mAppliedDealsMixed) {
                for (DealsMixedReward dealsReward : mixedDeal.getAppliedRewards()) {
                    if (groupedMixedRewards.containsKey(dealsReward.getRewardName())) {
                        groupedMixedRewards.get(dealsReward.getRewardName()).setQuantity(groupedMixedRewards.get(dealsReward.getRewardName()).getQuantity() + dealsReward.getQuantity());
                    } else {
                        DealsMixedReward reward = new DealsMixedReward();
                        reward.setRewardName(dealsReward.getRewardName());
                        reward.setRewardCode(dealsReward.getRewardCode());
                        reward.setQuantity(dealsReward.getQuantity());
                        reward.setUom(dealsReward.getUom());
                        groupedMixedRewards.put(dealsReward.getRewardName(), reward);
                    }
                }
            }

            Set set = groupedRewards.entrySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry mentry = (Map.Entry) iterator.next();
                SunmiPrintHelper.getInstance().printColumnString(new String[]{String.valueOf(((DealsReward) mentry.getValue()).quantity), ((DealsReward) mentry.getValue()).uom, ((DealsReward) mentry.getValue()).rewardName}, new int[]{6, 5, 17}, new int[]{0, 1, 1}, 19);
            }

            Set setMixed = groupedMixedRewards.entrySet();
            Iterator iteratorMixed = setMixed.iterator();
            while (iteratorMixed.hasNext()) {
                Map.Entry mentry = (Map.Entry) iteratorMixed.next();
                SunmiPrintHelper.getInstance().printColumnString(new String[]{String.valueOf(((DealsMixedReward) mentry.getValue()).getQuantity()), ((DealsMixedReward) mentry.getValue()).getUom(), ((DealsMixedReward) mentry.getValue()).getRewardName()}, new int[]{6, 5, 17}, new int[]{0, 1, 1}, 19);
            }

            SunmiPrintHelper.getInstance().printText("--------------------------------------\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        }

        BigDecimal totalDiscount =
                (mTotalProductDiscountValue)
                        .add(mTotalBrandDiscountValue)
                        .add(mTotalProductFamilyDiscountValue)
                        .add(mTotalPrincipalDiscountValue)
                        .add(mTotalAccountDiscountValue)
                        .add(mTotalBranchDiscountValue)
                        .add(mTotalAccountClassificationDiscountValue)
                        .add(mTotalSalesmanDiscountValue)
                        .add(mTotalFirstTimePurchaseDiscountValue);

        BigDecimal allMixedDiscount = BigDecimal.ZERO;
        // mAppliedMixedDiscount must be non-null; an empty list gives a mixed discount of zero.
        for (MixedDiscount mixedDiscount: mAppliedMixedDiscount) {
            allMixedDiscount = allMixedDiscount.add(mixedDiscount.discountValue);
        }

        // Net value = gross − standard discounts − mixed discounts. The promo amount is printed
        // below but not subtracted. Product family account, new account and mixed purchase
        // multiple amounts are not part of this standard total.
        BigDecimal totalGrandTotal = new BigDecimal(dTotalWithTax).subtract(totalDiscount).subtract(allMixedDiscount);

        SunmiPrintHelper.getInstance().printText(sunmiPrinterPrintFooterTextFormater("Total gross value: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(dTotalWithTax)) + "\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText(sunmiPrinterPrintFooterTextFormater("Total standard discount: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscount)) + "\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText(sunmiPrinterPrintFooterTextFormater("Total mixed discount: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(allMixedDiscount)) + "\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText(sunmiPrinterPrintFooterTextFormater("Total promo discount: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mTotalDealRewardsAmount)) + "\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText(sunmiPrinterPrintFooterTextFormater("Total net value: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalGrandTotal)) + "\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText(sunmiPrinterPrintFooterTextFormater("Count Sheet Number: ", mCountSheetNumber) + "\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText(sunmiPrinterPrintFooterTextFormater("Request delivery date: ", mRequestDeliveryDate) + "\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText(sunmiPrinterPrintFooterTextFormater("P.O # : ", mPoNumber) + "\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText(sunmiPrinterPrintFooterTextFormater("P.O Cancel Date : ", mPOCancelDate) + "\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        // The trailing newlines feed paper after the disclaimer.
        SunmiPrintHelper.getInstance().printText("***This is not an Official Receipt***\n\n\n\n\n\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);

        // The action is logged only after every print call returned without an exception.
        UserLogsUtils.logAction(mContext, mContext.getString(R.string.user_logs_action_print_data, "Booking Account Order Form"),
                settingPrintPreferences.getString("visit_id", null));

    }

    // Pads or truncates the label so that label and value fill a 38 character line.
    public static String sunmiPrinterPrintFooterTextFormater(String label, String value){
        String formatedText = label + " " + value;
        // Padding branch: diff counts the joining space, but that space is then not emitted. For
        // label "P.O # : " (8) and value "123" the combined text is 12, diff is 26, and the result
        // is 8 + 26 + 3 = 37 characters. A combined length of exactly 38 takes the else branch
        // with a cut of 0 and is returned unchanged.
        if(new StringBuilder(formatedText).length() < 38){
            int diff = 38 - new StringBuilder(formatedText).length();
            formatedText = new StringBuilder(label).toString();
            for (int i = 0; i < diff; i++) {
                formatedText = formatedText + " ";
            }
            formatedText = formatedText + value;
            return formatedText;
        } else {
            // Overflow branch: the label's tail is cut by the excess so that label, one space and
            // value come to exactly 38. For example, a 42-character combined text drops the last 4
            // characters of the label. If the value alone is 38 or more characters, the cut
            // exceeds the label length, the end index goes negative and substring throws.
            String modifiedLabel = new StringBuilder(label).substring(0, new StringBuilder(label).length() - ( new StringBuilder(formatedText).length() - 38));
            formatedText = new StringBuilder(modifiedLabel) + " " + value;

            return formatedText;
        }

    }

    /**
     * index must be between 0 and the string length, or substring throws; an index equal to the
     * length appends at the end.
     */
    public static String insertStringAtIndex(String originalString, int index, String insertString) {
        return originalString.substring(0, index) + insertString + originalString.substring(index, originalString.length());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The alert cannot be cancelled; Continue also dismisses the preview.
        if (!PermissionUtils.allGranted(permissions, grantResults)) {
            new AlertDialog.Builder(requireContext())
                    .setMessage("Please grant permissions for Fieldpoint to function properly")
                    .setPositiveButton("Continue", (dialogInterface, i) -> dismiss())
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }
}
