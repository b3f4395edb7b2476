/*
 * Shows a print preview of a booking-order summary in a dialog, then prints it in one of two ways:
 * it sends text and column commands to a direct-print helper, or it renders the preview container
 * as an image. The host builds it with a context and a receipt-limit repository, sets the
 * dismissal listener and calls setupSunmiPrintData before the print button is pressed. After the
 * dialog view exists, the host can append rows through addText and addLayoutData. The print button
 * stays disabled until PrinterHelper reports a connection through onPrinterConnect. Shared
 * preferences pick the printer model, the template and the item sort order.
 */
package com.renbedor.android.baof_summary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.baof.BookingDialogOfPrintPreviewV4;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals.DealsReward;
import com.renbedor.android.deals_mixed.DealsMixedReward;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.limit_receipt.LimitReceiptRepo;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.LocationAddressUtil;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;
import com.renbedor.android.util.PrinterHelper2;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.sunmi.SunmiPrintHelper;
import com.renbedor.android.vaof.DbModelOfProducts;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

/**
 * Serves as the click listener for all three buttons, which it tells apart by their view tags. It
 * is also the PrinterHelper callback for connection changes.
 */
public class BaofSummaryBookingDialogOfSummary extends DialogFragment implements View.OnClickListener, PrinterHelper.PrinterListener {
    public final static String TAG = "BookingDialogOfSummary";

    /**
     * Called before the dialog dismisses itself on exit or after a print. It must be set through
     * setKillThisDialog before either button is pressed, because both paths call it directly.
     */
    private killThisDialog mListener;
    private View mLayout;
    private static final String DIALOG_TITLE = "PRINT PREVIEW";
    private TextView printDataTxt;
    /**
     * Holds the HTML shown in the preview text view. It comes from the "summary_data" argument in
     * onCreateDialog, and each addText call overwrites it with that call's stripped text.
     */
    private String summaryData = "";
    private PrinterHelper mPrinterHelper;
    private static final String PRINT_BTN_TAG = "Print";
    private static final String EXIT_BTN_TAG = "Exit";
    private static final String SELECT_PRINTER_BTN_TAG = "Select Printer";
    /**
     * Kept as a field so onPrinterConnect can toggle it after init has configured it.
     */
    private Button mPrintBtn;
    /**
     * printForSunmiPrinter sets this to 32 for the "W5920" model and to 40 for any other model.
     */
    int LINE_LENGTH = 40;

    /**
     * The header, totals and reward fields below are filled by setupSunmiPrintData. The
     * direct-print path reads all of them, and onClick also uses mTransaction and mCopy for the
     * receipt-limit checks.
     */
    private String mCustomerName = "";
    private String mCustomerCode = "";
    private String mCountSheetNumber = "";
    private String mRequestDeliveryDate = "";
    private String mPoNumber = "";
    private String mPOCancelDate = "";
    private BigDecimal mTotalAmountLessDiscount = BigDecimal.ZERO;
    private BigDecimal mTotalAmountDiscount = BigDecimal.ZERO;
    private BigDecimal mTotalDealsAmount = BigDecimal.ZERO;
    private List<AppliedProductDiscount> mAppliedProductDiscounts = new ArrayList<>();
    private BaofSummaryTransactionObject mTransaction;
    private List<AppliedDeal> mAppliedDeals = new ArrayList<>();
    private String mBranchCode;
    private String mCopy;
    private String mNotes;
    private Context mContext;
    private List<DealsMixedReward> mAppliedMixedRewards = new ArrayList<>();
    private boolean mShowReprinted = false;
    private LimitReceiptRepo limitReceiptRepo;

    /**
     * Collaborators are passed to the constructor rather than through arguments. The stored
     * context builds views and reads preferences on the direct-print path.
     */
    public BaofSummaryBookingDialogOfSummary(Context context, LimitReceiptRepo limitReceiptRepo) {
        this.mContext = context;
        this.limitReceiptRepo = limitReceiptRepo;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent because the AlertDialog supplies the frame. The
        // progress circle shows until preview text is known to be present.
        mLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_print_baof_summary, null);
        mLayout.findViewById(R.id.progress_circle).setVisibility(View.VISIBLE);
        if (getArguments() != null) {
            summaryData = getArguments().getString("summary_data");
            // A null or empty summary leaves the spinner visible. The host is then expected to
            // fill the container itself and call removeDialog to hide the spinner.
            if (summaryData != null && summaryData.length() > 0) {
                mLayout.findViewById(R.id.progress_circle).setVisibility(View.GONE);
            }
        }
        // init must run after mLayout and summaryData are set, because it looks up views and
        // renders the summary HTML.
        init();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mLayout)
                .setCancelable(true)
                .setTitle(DIALOG_TITLE);

        // The orientation stays locked while the dialog is open, and onDismiss unlocks it again.
        if(getActivity() != null ) OrientationUtils.lockScreenOrientation(getActivity());

        // Passing this fragment lets its onRequestPermissionsResult receive the Bluetooth
        // permission outcome.
        PermissionUtils.requestBluetoothPermission(requireActivity(), this);

        return builder.create();
    }

    private void init() {
        printDataTxt = mLayout.findViewById(R.id.txt_print_data);
        // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the single-argument
        // fromHtml overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            printDataTxt.setText(Html.fromHtml(summaryData, Html.FROM_HTML_MODE_LEGACY));
        } else {
            printDataTxt.setText(Html.fromHtml(summaryData));
        }

        // The helper reports connection changes back to this dialog through onPrinterConnect.
        mPrinterHelper = new PrinterHelper(getContext(), BaofSummaryBookingDialogOfSummary.this);
        Button exitBtn = mLayout.findViewById(R.id.btn_exit);
        exitBtn.setTag(EXIT_BTN_TAG);
        exitBtn.setOnClickListener(this);

        mPrintBtn = mLayout.findViewById(R.id.btn_print);
        mPrintBtn.setTag(PRINT_BTN_TAG);
        mPrintBtn.setBackgroundColor(BaofSummaryMain.PRIMARY_LIGHT_COLOR);
        // Both enabled and clickable are cleared, so the button stays inert until
        // onPrinterConnect(true) turns it on.
        mPrintBtn.setEnabled(false);
        mPrintBtn.setClickable(false);
        mPrintBtn.setOnClickListener(this);

        Button selectPrinterBtn = mLayout.findViewById(R.id.btn_select_printer);
        selectPrinterBtn.setTag(SELECT_PRINTER_BTN_TAG);
        selectPrinterBtn.setOnClickListener(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if(getActivity() != null ) OrientationUtils.unlockScreenOrientation(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by tag rather than by view id, so every button wired to this listener
        // must carry one of the three tags.
        String tag = v.getTag().toString();
        switch (tag) {
            case PRINT_BTN_TAG:
                try {
                    SharedPreferences sharedPreferences = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                    String printerModel = sharedPreferences.getString("printer_settings", "Other");
                    String printerTemplateSettings = sharedPreferences.getString("printer_template_settings", "Default");
                    // The receipt limit is enforced only for "Template 6"; because of the
                    // short-circuit, other templates never call limitReceiptCopy. When it returns
                    // false for this transaction and copy label, a toast built from the
                    // limit_receipt string and the copy label appears and nothing prints.
                    if (printerTemplateSettings.equals("Template 6") && !limitReceiptRepo.limitReceiptCopy(mTransaction.getSystemId(), mCopy)) {
                        String message = String.format(getString(R.string.limit_receipt), mCopy);
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The direct-print model gets its receipt line by line through
                    // printForSunmiPrinter. Any other model prints a bitmap of the preview
                    // container.
                    if (printerModel.equals("SUNMI POST-V1S")) {
                        // This layout is never attached to the screen. printForSunmiPrinter adds
                        // an empty TableLayout to it, but the printed output comes only from the
                        // helper calls.
                        LinearLayout linearLayout = new LinearLayout(mContext);
                        printForSunmiPrinter(mContext, linearLayout, mAppliedProductDiscounts, mAppliedDeals, "BAOF Summary - " + mTransaction.getSystemId());
                        // hasRecord is checked after printing. When the second value of its pair
                        // is one or less, the listener is notified and the dialog closes;
                        // otherwise the dialog stays open.
                        Pair<Integer, Integer> limitReceipt = limitReceiptRepo.hasRecord(mTransaction.getSystemId(), mCopy);
                        if (limitReceipt.getSecond() <= 1) {
                            mListener.onKillThisDialog();
                            dismiss();
                        }
                    } else {
                        PrinterHelper2 printerHelper2 = new PrinterHelper2();
                        // The container's current height is passed along with the view, so the
                        // container must already be laid out when printing starts.
                        printerHelper2.printImage(mLayout.findViewById(R.id.layout_container), mLayout.findViewById(R.id.layout_container).getHeight(), "BAOF Summary - " + mTransaction.getSystemId());

                        Pair<Integer, Integer> limitReceipt = limitReceiptRepo.hasRecord(mTransaction.getSystemId(), mCopy);
                        if (limitReceipt.getSecond() <= 1) {
                            mListener.onKillThisDialog();
                            dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error encounter. Please Check printer.", Toast.LENGTH_LONG).show();
                }
                break;
            case EXIT_BTN_TAG:
                // The listener is notified before dismissing, so the host can react while the
                // fragment is still attached.
                mListener.onKillThisDialog();
                dismiss();
                break;
            case SELECT_PRINTER_BTN_TAG:
                // This only starts device discovery; the result arrives later through
                // onPrinterConnect.
                mPrinterHelper.findBTDevices();
                break;
        }
    }

    @Override
    public void onPrinterConnect(boolean connect) {
        // On connect, the direct-print model's service is initialised first and only then is the
        // button enabled. This way every printText call in printForSunmiPrinter happens after the
        // initialisation.
        if (connect) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            String printerModel = sharedPreferences.getString("printer_settings", "Other");
            if (printerModel.equals("SUNMI POST-V1S")) {
                SunmiPrintHelper.getInstance().initSunmiPrinterService(getContext());
            }
            mPrintBtn.setClickable(true);
            mPrintBtn.setFocusable(true);
            mPrintBtn.setEnabled(true);
            mPrintBtn.setBackgroundColor(BaofSummaryMain.ACCENT_COLOR);
        } else {
            mPrintBtn.setClickable(false);
            mPrintBtn.setFocusable(false);
            mPrintBtn.setEnabled(false);
            mPrintBtn.setBackgroundColor(BaofSummaryMain.ACCENT_LIGHT_COLOR);

        }
    }

    /**
     * This is the callback the host implements to learn that the dialog is closing itself.
     */
    public interface killThisDialog {
        public void onKillThisDialog();
    }

    /**
     * Appends one rendered HTML row to the preview container, so it needs mLayout from
     * onCreateDialog. "<br/>" tags are removed first, so "Total<br/>100" shows as "Total100". The
     * stripped text also replaces summaryData, so after several calls only the last row is kept
     * there.
     */
    public void addText(String summaryText, boolean isBlack) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(lp);
        String text = summaryText.replace("<br/>", "");
        summaryData = text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(text));
        }

        // Without isBlack, the row keeps the default TextView color.
        if (isBlack) textView.setTextColor(Color.BLACK);

        LinearLayout printDataRecyclerLayout = mLayout.findViewById(R.id.layout_container);
        printDataRecyclerLayout.addView(textView);
    }

    /**
     * This adds to the same container the image-print path captures, so any view added here is
     * printed on that path.
     */
    public void addLayoutData(View view) {
        LinearLayout printDataRecyclerLayout = mLayout.findViewById(R.id.layout_container);
        printDataRecyclerLayout.addView(view);
    }
    /**
     * Returns the container captured by PrinterHelper2, letting the host build preview rows
     * directly.
     */
    public LinearLayout getContainerLayout() {
        return mLayout.findViewById(R.id.layout_container);
    }
    /**
     * Despite its name, this only hides the progress circle; the dialog stays open.
     */
    public void removeDialog(){
        mLayout.findViewById(R.id.progress_circle).setVisibility(View.GONE);
    }

    public void setKillThisDialog(killThisDialog listener) {
        this.mListener = listener;
    }

    public void hideRecyclerView() {
        mLayout.findViewById(R.id.txt_print_data_dialog_recycler).setVisibility(View.GONE);
    }

    /**
     * Stores the caller's values by reference, so the lists are the caller's own objects. Call it
     * before the print button is used, because onClick reads mTransaction and mCopy on every print
     * path. The direct-print path also calls size() on the reward lists and toUpperCase() on the
     * name, code and delivery date.
     */
    public void setupSunmiPrintData(
            String customerName,
            String customerCode,
            String countSheetNumber,
            String requestDeliveryDate,
            String poNumber,
            String poCancelDate,
            BigDecimal totalAmountLessDiscount,
            BigDecimal totalAmountDiscount,
            BigDecimal totalDealsAmount,
            List<AppliedProductDiscount> appliedProductDiscounts,
            BaofSummaryTransactionObject transaction,
            List<AppliedDeal> appliedDeals,
            String branchCode, String copy, String notes,
            List<DealsMixedReward> appliedMixedReward, boolean showReprinted) {

        mCustomerName = customerName;
        mCustomerCode = customerCode;
        mCountSheetNumber = countSheetNumber;
        mRequestDeliveryDate = requestDeliveryDate;
        mPoNumber = poNumber;
        mPOCancelDate = poCancelDate;
        mTotalAmountLessDiscount = totalAmountLessDiscount;
        mTotalAmountDiscount = totalAmountDiscount;
        mTotalDealsAmount = totalDealsAmount;
        mAppliedProductDiscounts = appliedProductDiscounts;
        mTransaction = transaction;
        mAppliedDeals = appliedDeals;
        mBranchCode = branchCode;
        mCopy = copy;
        mNotes = notes;
        mAppliedMixedRewards = appliedMixedReward;
        mShowReprinted = showReprinted;
    }

    /**
     * Adds up price-with-tax times quantity for every reward row of the transaction, first in
     * deals_applied_rewards and then in deals_mixed_applied_rewards. For example, rows of 3 units
     * at 10.00 and 1 unit at 5.50 give 35.50. When neither table has rows for the transaction, the
     * result is zero.
     */
    public static BigDecimal getDealsRewardAmount(Context context, String transactionId) {
        BigDecimal totalRewardAmount = new BigDecimal(0);
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        Cursor cursorRewards = db.rawQuery("SELECT * FROM deals_applied_rewards WHERE " +
                "transaction_id = ?", new String[]{transactionId});
        while (cursorRewards.moveToNext()) {
            String rewardCode = cursorRewards.getString(cursorRewards.getColumnIndex("reward_code"));
            String uom = cursorRewards.getString(cursorRewards.getColumnIndex("uom"));
            int qty = cursorRewards.getInt(cursorRewards.getColumnIndex("quantity"));
            // Each reward's price is looked up separately by its code and unit, not read from the
            // reward row.
            BigDecimal productPriceWithTax = DbModelOfProducts.getProductPriceWithTax(context, rewardCode, uom);
            totalRewardAmount = totalRewardAmount.add(productPriceWithTax.multiply(new BigDecimal(qty)));
        }
        // The first cursor is closed before the second query opens.
        cursorRewards.close();

        Cursor mixCursorRewards = db.rawQuery("SELECT * FROM deals_mixed_applied_rewards WHERE transaction_id = ? ", new String[]{transactionId});
        while (mixCursorRewards.moveToNext()) {
            String rewardCode = mixCursorRewards.getString(mixCursorRewards.getColumnIndex("reward_code"));
            String uom = mixCursorRewards.getString(mixCursorRewards.getColumnIndex("uom"));
            int qty = mixCursorRewards.getInt(mixCursorRewards.getColumnIndex("quantity"));
            BigDecimal productPriceWithTax = DbModelOfProducts.getProductPriceWithTax(context, rewardCode, uom);
            totalRewardAmount = totalRewardAmount.add(productPriceWithTax.multiply(new BigDecimal(qty)));
        }
        mixCursorRewards.close();
        return totalRewardAmount;
    }

    /**
     * Sends the receipt to SunmiPrintHelper in a fixed order: header and customer lines, an item
     * table grouped by product code with per-product discount lines, free products, totals, the
     * template footer and a closing notice. It then logs the print. The gross value is summed here
     * from the item rows, while the other totals come from setupSunmiPrintData.
     */
    private void printForSunmiPrinter(Context context, LinearLayout llPrintingLayout, List<AppliedProductDiscount> appliedProductDiscounts, List<AppliedDeal> appliedDeals, String filename) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String printerModel = sharedPreferences.getString("printer_settings", "Default");
        String printerTemplateSettings = sharedPreferences.getString("printer_template_settings", "Default");

        String firstName = sharedPreferences.getString("user_first_name", "error");
        String lastName = sharedPreferences.getString("user_last_name", "error");
        // %1s and %2s only set a minimum width of one, so non-empty names come out as first and
        // last name joined by a single space. A missing name falls back to "error".
        String name = String.format("%1s %2s", firstName, lastName);

        // The pattern gives the full month name, the day without padding, a comma with no space,
        // the year, then 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d,yyyy HH:mm:ss", Locale.US);
        String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));

        SunmiPrintHelper.getInstance().printText(sharedPreferences.getString("company_name", "").toUpperCase() + "\n", 22, SunmiPrintHelper.CENTER_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText("PROVISIONAL RECEIPT\n", 24, SunmiPrintHelper.CENTER_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText("CUSTOMER NAME: " + mCustomerName.toUpperCase() + "\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText("CUSTOMER CODE: " + mCustomerCode.toUpperCase() + "\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);

        // Only "Template 6" prints the customer's address, which is looked up by customer code and
        // branch code.
        if (printerTemplateSettings.equals("Template 6")) {
            LocationAddressUtil locationAddressUtil = new LocationAddressUtil();
            String address = locationAddressUtil.getAddress(db, mCustomerCode, mBranchCode);
            SunmiPrintHelper.getInstance().printText("ADDRESS: " + address.toUpperCase() + "\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);

        }
        SunmiPrintHelper.getInstance().printText("SALESMAN NAME: " + name.toUpperCase() + "\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText("ID NUMBER: " + "\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText(String.format("DATE AND TIME:%s", currentDateandTime.toUpperCase() + "\n"), 19, SunmiPrintHelper.LEFT_ALIGNMENT);
        SunmiPrintHelper.getInstance().printText("--------------------------------------\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        // The header uses the same widths (6, 17, 5 and 10, totalling 38) and alignment codes as
        // each item row, so the columns line up.
        String[] columnTextWithTabs = {"QTY", "SKU", "PRICE", "AMOUNT"};
        int[] columnWidth = {6, 17, 5, 10};
        int[] columnAlign = {0, 1, 1, 2};
        SunmiPrintHelper.getInstance().printColumnString(columnTextWithTabs, columnWidth, columnAlign, 20);

        TableLayout table = new TableLayout(context);
        llPrintingLayout.addView(table);

        double totalAmount = 0.0;

        SharedPreferences renbedorSharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Each order item is joined to its product's short name and, through the order-protection
        // tables, to a protection product code that matches on both item code and unit. The LEFT
        // JOINs keep items that have no match. The sort preference orders rows by short_name by
        // default, or by inserted_datetime.
        String query = "SELECT booking_account_order_items.*, booking_order_protection_items.product_code,products.short_name" +
                " FROM booking_account_order_items" +
                " LEFT JOIN products ON (booking_account_order_items.item_code = products.item_code)" +
                " LEFT JOIN booking_order_protection_informations ON (booking_order_protection_informations.baof_system_id = booking_account_order_items.system_id)" +
                " LEFT JOIN booking_order_protection_items ON (booking_order_protection_items.product_code = booking_account_order_items.item_code AND booking_order_protection_items.product_uom = booking_account_order_items.unit AND booking_order_protection_items.booking_order_protection_info_unique_field = booking_order_protection_informations.unique_field)" +
                " WHERE booking_account_order_items.system_id = ? " + " ORDER BY " + (renbedorSharedPreferences.getString("printer_preview_sort_setting", "Sort by Product Name").equals("Sort by Product Name") ? "short_name" : "inserted_datetime");
        Cursor cursorOrderItems = db.rawQuery(query, new String[]{mTransaction.getSystemId()});
        HashSet<String> existingProdCodes = new HashSet<>();
        if (printerModel.equals("W5920")) {
            LINE_LENGTH = 32;
        } else {
            LINE_LENGTH = 40;
        }

        // An empty result skips the whole table, so no discount lines print and the gross total
        // stays 0.0.
        if (cursorOrderItems.moveToFirst()) {
            // prodCode tracks the product being printed. The discount line for a product is
            // emitted when the next row carries a different code, so it only groups correctly when
            // one product's rows arrive consecutively.
            String prodCode = cursorOrderItems.getString(cursorOrderItems.getColumnIndex("item_code"));
            do {
                String currentProdCode = cursorOrderItems.getString(cursorOrderItems.getColumnIndex("item_code"));
                if (!prodCode.equalsIgnoreCase(currentProdCode)) {
                    // A product's discount is the stored SUM from discounts_products_applied plus
                    // every positive subTotalDiscount among applied discounts with the same code.
                    // For example, 12.00 stored plus an applied 3.50 prints "DISCOUNT OF SKU:
                    // 15.50".
                    double productDiscount = getAppliedDiscount(db, mTransaction.getSystemId(), prodCode);
                    for (AppliedProductDiscount appliedProductDiscount : appliedProductDiscounts) {
                        if (appliedProductDiscount.getProductCode().equals(prodCode)) {
                            if (appliedProductDiscount.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                                productDiscount += appliedProductDiscount.mDiscount.subTotalDiscount.doubleValue();
                            }
                        }
                    }
                    if (productDiscount > 0) {
                        // The line prints only for the per-product-discount template or "Template
                        // 6"; other templates compute the value but print nothing.
                        if (printerTemplateSettings.equals("Template 3 (with per product discount)") || printerTemplateSettings.equals("Template 6")) {
                            SunmiPrintHelper.getInstance().printText("DISCOUNT" + " OF SKU: " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(productDiscount) + "\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);
                        }
                    }
                    prodCode = currentProdCode;
                }

                String productName = cursorOrderItems.getString(cursorOrderItems.getColumnIndex("short_name"));
                String uom = cursorOrderItems.getString(cursorOrderItems.getColumnIndex("unit"));
                double qty = cursorOrderItems.getDouble(cursorOrderItems.getColumnIndex("no_of_order"));
                double unitPrice = cursorOrderItems.getDouble(cursorOrderItems.getColumnIndex("w_tax"));
                // The row amount is quantity times the tax-inclusive unit price; for example, 3 at
                // 25.50 gives 76.50. It is added to the gross total even when qty is zero or
                // negative, although only positive quantities print a row.
                double total = qty * unitPrice;
                double priceWithoutTax = cursorOrderItems.getDouble(cursorOrderItems.getColumnIndex("w_out_tax"));

                existingProdCodes.add(currentProdCode);
                totalAmount = totalAmount + total;

                if (qty > 0) {
                    // Names of 18 or more characters get a space inserted at index 16, which gives
                    // the helper a break point inside the 17-wide SKU column.
                    if (productName.length() >= 18) {
                        productName = BookingDialogOfPrintPreviewV4.insertStringAtIndex(productName, 16, " ");
                    }
                    // Quantity and unit share the first column, and the amount uses the fixed
                    // two-decimal formatter.
                    String[] columnTextWithTab = {BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(qty) + uom, productName, BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(unitPrice), BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(total)};
                    int[] columnWidths = {6, 17, 5, 10};
                    int[] columnAlignment = {0, 1, 1, 2};
                    SunmiPrintHelper.getInstance().printColumnString(columnTextWithTab, columnWidths, columnAlignment, 20);
                }

            } while (cursorOrderItems.moveToNext());

            // The last product never sees a code change inside the loop, so its discount line is
            // emitted here using the same rule.
            double productDiscount = getAppliedDiscount(db, mTransaction.getSystemId(), prodCode);
            for (AppliedProductDiscount appliedProductDiscount : appliedProductDiscounts) {
                if (appliedProductDiscount.getProductCode().equals(prodCode)) {
                    if (appliedProductDiscount.mDiscount.subTotalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                        productDiscount += appliedProductDiscount.mDiscount.subTotalDiscount.doubleValue();
                    }
                }
            }
            if (productDiscount > 0) {
                if (printerTemplateSettings.equals("Template 3 (with per product discount)") || printerTemplateSettings.equals("Template 6")) {
                    SunmiPrintHelper.getInstance().printText("DISCOUNT" + " OF SKU: " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(productDiscount) + "\n", 20, SunmiPrintHelper.LEFT_ALIGNMENT);
                }
            }
        }

        cursorOrderItems.close();

        // The free-product section prints when either reward list is non-empty. The check reads
        // the appliedDeals parameter while the loop reads mAppliedDeals; onClick passes the field
        // itself, so both are the same list.
        if (appliedDeals.size() > 0 || mAppliedMixedRewards.size() > 0) {
            SunmiPrintHelper.getInstance().printText("--------------------------------------\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
            SunmiPrintHelper.getInstance().printText("FREE PRODUCT\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
            String[] columnTextWithTab = {"QTY", "UNIT", "SKU"};
            SunmiPrintHelper.getInstance().printColumnString(columnTextWithTab, new int[]{6, 5, 17}, new int[]{0, 1, 1}, 20);
            // Rewards are merged by name, so two deals that each grant 2 of one item print a
            // single row with quantity 4. The code and unit of the first occurrence are kept, and
            // HashMap iteration gives no fixed print order.
            HashMap<String, DealsReward> sortedList = new HashMap<>();

            // loop the transactions
            for (AppliedDeal appliedDeal : mAppliedDeals) {

                // loop through applied reward of each transaction
                for (DealsReward reward : appliedDeal.getAppliedRewards()) {

                    // if the rewards is already in the sorted hash map
                    if (sortedList.containsKey(reward.rewardName)) {
                        // add to the sorted map quantity
                        sortedList.get(reward.rewardName).quantity += reward.quantity;
                    } else {
                        // A new DealsReward is stored so that adding quantities later does not
                        // change the caller's reward objects.
                        DealsReward item = new DealsReward();
                        item.rewardName = reward.rewardName;
                        item.rewardCode = reward.rewardCode;
                        item.quantity = reward.quantity;
                        item.uom = reward.uom;
                        sortedList.put(reward.rewardName, item);
                    }
                }
            }
            // Mixed rewards are merged in a separate map, so a name that appears in both lists
            // prints on two rows.
            HashMap<String, DealsMixedReward> mMixedSortedList = new HashMap<>();
            for (DealsMixedReward reward : mAppliedMixedRewards) {
                if (mMixedSortedList.containsKey(reward.getRewardName())) {
                    mMixedSortedList.get(reward.getRewardName()).setQuantity(mMixedSortedList.get(reward.getRewardName()).getQuantity() + reward.getQuantity());
                } else {
                    DealsMixedReward item = new DealsMixedReward();
                    item.setRewardName(reward.getRewardName());
                    item.setRewardCode(reward.getRewardCode());
                    item.setQuantity(reward.getQuantity());
                    item.setUom(reward.getUom());
                    mMixedSortedList.put(reward.getRewardName(), item);
                }
            }

            // Regular rewards print before mixed ones, both at size 19, which is one size smaller
            // than the item rows.
            for (Map.Entry<String, DealsReward> entry : sortedList.entrySet()) {
                columnTextWithTab = new String[]{String.valueOf(entry.getValue().quantity), entry.getValue().uom, entry.getValue().rewardName};
                SunmiPrintHelper.getInstance().printColumnString(columnTextWithTab, new int[]{6, 5, 17}, new int[]{0, 1, 1}, 19);
            }
            for (Map.Entry<String, DealsMixedReward> entry : mMixedSortedList.entrySet()) {
                columnTextWithTab = new String[]{String.valueOf(entry.getValue().getQuantity()), entry.getValue().getUom(), entry.getValue().getRewardName()};
                SunmiPrintHelper.getInstance().printColumnString(columnTextWithTab, new int[]{6, 5, 17}, new int[]{0, 1, 1}, 19);
            }
        }

        // Totals
        SunmiPrintHelper.getInstance().printText("--------------------------------------\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        // The gross value is the row sum computed above, not a value passed in through
        // setupSunmiPrintData.
        String row = BookingDialogOfPrintPreviewV4.sunmiPrinterPrintFooterTextFormater("TOTAL GROSS VALUE: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalAmount)) + "\n";
        SunmiPrintHelper.getInstance().printText(row, 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        row = BookingDialogOfPrintPreviewV4.sunmiPrinterPrintFooterTextFormater("TOTAL STANDARD DISCOUNT: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mTotalAmountDiscount)) + "\n";
        SunmiPrintHelper.getInstance().printText(row, 20, SunmiPrintHelper.CENTER_ALIGNMENT);

        // The promo total is printed exactly as given; getDealsRewardAmount is not called here.
        BigDecimal dealsDiscountTotal = mTotalDealsAmount;
        row = BookingDialogOfPrintPreviewV4.sunmiPrinterPrintFooterTextFormater("TOTAL PROMO DISCOUNT: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(dealsDiscountTotal)) + "\n";
        SunmiPrintHelper.getInstance().printText(row, 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        row = BookingDialogOfPrintPreviewV4.sunmiPrinterPrintFooterTextFormater("TOTAL NET VALUE: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mTotalAmountLessDiscount)) + "\n";
        SunmiPrintHelper.getInstance().printText(row, 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        row = BookingDialogOfPrintPreviewV4.sunmiPrinterPrintFooterTextFormater("REQUEST DELIVERY DATE: ", mRequestDeliveryDate.toUpperCase()) + "\n";
        SunmiPrintHelper.getInstance().printText(row, 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        // "Template 6" adds notes, a signature line and the copy label, plus a REPRINTED line when
        // mShowReprinted is set.
        if (printerTemplateSettings.equals("Template 6")) {
            String[] texts = {"Notes : ", mNotes};
            SunmiPrintHelper.getInstance().printColumnString(texts, new int[]{2, 5}, new int[]{1, 2}, 20);
        }
        if (printerTemplateSettings.equals("Template 6")) {
            String audSigRow = BookingDialogOfPrintPreviewV4.sunmiPrinterPrintFooterTextFormater("AUDIENCE SIGNATURE: ", "_________________") + "\n";
            SunmiPrintHelper.getInstance().printText(audSigRow, 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        }

        if (printerTemplateSettings.equals("Template 6")) {
            SunmiPrintHelper.getInstance().printText(mCopy + "\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
            if (mShowReprinted) {
                SunmiPrintHelper.getInstance().printText("REPRINTED" + "\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
            }
        }

        // The trailing newlines feed blank paper after the last line.
        SunmiPrintHelper.getInstance().printText("***THIS IS NOT AN OFFICIAL RECEIPT***" + "\n\n\n\n\n\n", 20, SunmiPrintHelper.CENTER_ALIGNMENT);
        // The print is logged with the filename, such as "BAOF Summary - " plus the system id, and
        // the stored visit id, which may be null.
        UserLogsUtils.logAction(context, context.getString(R.string.user_logs_action_print_data, filename), renbedorSharedPreferences.getString("visit_id", null));
    }

    /**
     * An aggregate SUM returns one row even when nothing matches. Its NULL reads as 0 through
     * getDouble, so a product with no discount rows returns 0.0.
     */
    private Double getAppliedDiscount(SQLiteDatabase db, String systemId, String productCode) {
        Cursor cursor = db.rawQuery("SELECT SUM(discount_value) as discount_value FROM discounts_products_applied WHERE transaction_id =? AND product_code =?", new String[]{systemId, productCode});

        double discountValue = 0.0;

        while (cursor.moveToNext()) {
            discountValue = cursor.getDouble(cursor.getColumnIndex("discount_value"));
        }

        cursor.close();

        return discountValue;
    }

    /**
     * If any requested permission is denied, a non-cancelable alert appears whose only button
     * dismisses this dialog. Printing therefore cannot go on without the permissions.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!PermissionUtils.allGranted(permissions, grantResults)) {
            new AlertDialog.Builder(requireContext())
                    .setMessage("Please grant permissions for Fieldwise to function properly")
                    .setCancelable(false)
                    .setPositiveButton("Continue", (dialog, which) -> {
                        dismiss();
                    })
                    .create()
                    .show();
        }
    }
}
