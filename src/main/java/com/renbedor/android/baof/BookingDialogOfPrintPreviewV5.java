/*
 * Builds a booking order summary, shows it as an HTML preview in a dialog, and either prints it as
 * plain text on a Bluetooth printer or shares it as an image. newInstance fills the fields,
 * onCreateDialog restores saved values and calls init, and init turns the discount totals into
 * BigDecimals before it renders the preview. getDataToBePrinted joins printHeader, the product
 * rows read from the database and printFooter, with breakLine choosing HTML or printer line
 * breaks. The print button stays disabled until PrinterHelper reports a connection through
 * onPrinterConnect.
 */
package com.renbedor.android.baof;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.fieldexecutionperformance.FieldExecutionPerformanceMain;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;
import com.renbedor.android.vaof.DbModelOfVanAccountTransactions;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class BookingDialogOfPrintPreviewV5 extends DialogFragment
        implements View.OnClickListener, PrinterHelper.PrinterListener {

    public static final String TAG = BookingDialogOfPrintPreviewV5.class
            .getSimpleName();
    /**
     * Customer, order and delivery values passed in through newInstance; previewType decides
     * whether the Print or the Send buttons are shown.
     */
    private String previewType, mCustomerName, mContactDetail, mAutoSystemId,
            mPoNumber, emailAddress;
    private Context mContext;
    private View mLayout;
    private String selectedPrinter;
    private Visit mVisit;

    /**
     * Set to 32 or 40 in printHeader, depending on the saved printer setting.
     */
    int LINE_LENGTH = 40;
    /**
     * Holds the HTML preview text; DIVIDER has no value until printHeader first runs, and
     * printFooter depends on it.
     */
    private String mTransactionData = "", DIVIDER;
    private List<MixedDiscount> mAppliedMixedDiscount;
    private List<AppliedProductDiscount> mAppliedProductDiscount;
    private BigDecimal mTotalNewAccountDiscount;
    private Button mPrintBtn;
    private Discounts mDiscounts;
    /**
     * Each discount total starts at zero and is replaced in init from the matching value in
     * mDiscounts.
     */
    private BigDecimal mTotalProductDiscountValue = BigDecimal.ZERO, mTotalBrandDiscountValue = BigDecimal.ZERO,
            mTotalProductFamilyDiscountValue = BigDecimal.ZERO, mTotalPrincipalDiscountValue = BigDecimal.ZERO,
            mTotalAccountDiscountValue = BigDecimal.ZERO, mTotalBranchDiscountValue = BigDecimal.ZERO,
            mTotalAccountClassificationDiscountValue = BigDecimal.ZERO, mTotalSalesmanDiscountValue = BigDecimal.ZERO,
            mTotalFirstTimePurchaseDiscountValue = BigDecimal.ZERO, mTotalProductFamilyAccountDiscountValue = BigDecimal.ZERO;
    private PrinterHelper mPrinterHelper;
    private BigDecimal totalMixedPurchaseMultipleDiscount;

    /**
     * Values are assigned straight to fields rather than to fragment arguments, and
     * putValuesFromSaveInstanceState reads back only part of them from a saved bundle.
     */
    public static BookingDialogOfPrintPreviewV5 newInstance(Context mContext, String previewType,
                                                            String emailAddress,
                                                            String customerName, String mContactDetail, String mPoNumber,
                                                            Visit visit, Discounts discounts, String autoSystemId,
                                                            List<AppliedProductDiscount> appliedProductDiscounts,
                                                            List<MixedDiscount> appliedMixedDiscounts,
                                                            BigDecimal totalNewAcctDiscount,
                                                            BigDecimal totalMixedPurchaseMultipleDiscount) {
        BookingDialogOfPrintPreviewV5 od = new BookingDialogOfPrintPreviewV5();
        od.mContext = mContext;
        od.previewType = previewType;
        od.emailAddress = emailAddress;
        od.mCustomerName = customerName;
        od.mContactDetail = mContactDetail;
        od.mPoNumber = mPoNumber;
        od.mVisit = visit;
        od.mDiscounts = discounts;
        od.mAutoSystemId = autoSystemId;
        od.mAppliedProductDiscount = appliedProductDiscounts;
        od.mAppliedMixedDiscount = appliedMixedDiscounts;
        od.mTotalNewAccountDiscount = totalNewAcctDiscount;
        od.totalMixedPurchaseMultipleDiscount = totalMixedPurchaseMultipleDiscount;
        return od;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Restored values must be in place before init, because init builds the preview from
        // mVisit and mDiscounts.
        if (savedInstanceState != null) {
            putValuesFromSaveInstanceState(savedInstanceState);
        }

        // init inflates mLayout, so it has to run before the builder receives the view.
        init();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(mLayout)
                .setCancelable(true)
                .setTitle("Print Preview");

        if (getActivity() != null) {
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        // The fragment is passed in so that the permission result comes back to
        // onRequestPermissionsResult.
        PermissionUtils.requestBluetoothPermission(requireActivity(), this);

        return builder.create();
    }

    /**
     * Converts every discount total in mDiscounts to BigDecimal before getDataToBePrinted reads
     * those fields, then inflates the layout and sets up the buttons.
     */
    private void init() {

        mTotalProductDiscountValue = new BigDecimal(mDiscounts.mTotalProductDiscountValue);
        mTotalBrandDiscountValue = new BigDecimal(mDiscounts.mTotalBrandDiscountValue);
        mTotalProductFamilyDiscountValue = new BigDecimal(mDiscounts.mTotalProductFamilyDiscountValue);
        mTotalPrincipalDiscountValue = new BigDecimal(mDiscounts.mTotalPrincipalDiscountValue);
        mTotalAccountDiscountValue = new BigDecimal(mDiscounts.mTotalAccountDiscountValue);
        mTotalBranchDiscountValue = new BigDecimal(mDiscounts.mTotalBranchDiscountValue);
        mTotalAccountClassificationDiscountValue = new BigDecimal(mDiscounts.mTotalAccountClassificationDiscountValue);
        mTotalSalesmanDiscountValue = new BigDecimal(mDiscounts.mTotalSalesmanDiscountValue);
        mTotalFirstTimePurchaseDiscountValue = new BigDecimal(mDiscounts.mTotalFirstTimePurchaseDiscountValue);
        mTotalProductFamilyAccountDiscountValue = new BigDecimal(
                mDiscounts.mTotalProductFamilyAccountDiscount);

        //for generating text data
        mTransactionData = getDataToBePrinted(false);

        mPrinterHelper = new PrinterHelper(mContext, this);

        mLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_print_preview, null);
        TextView txtPrintData = mLayout.findViewById(R.id.txt_print_data);

        // From Android N onward Html.fromHtml takes a mode flag, and older versions use the
        // single-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            txtPrintData.setText(Html.fromHtml(mTransactionData,Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtPrintData.setText(Html.fromHtml(mTransactionData));
        }

        LinearLayout linearLayout = mLayout.findViewById(R.id.linearLayout);
        Button btnExit = mLayout.findViewById(R.id.btn_exit);
        Button btnSend = mLayout.findViewById(R.id.send);
        mPrintBtn = mLayout.findViewById(R.id.btn_print);
        Button btnSelectPrinter = mLayout.findViewById(R.id.btn_select_printer);

        btnExit.setTag("Exit");
        btnExit.setOnClickListener(this);

        // Print starts disabled and unclickable; onPrinterConnect enables it once a printer
        // connects.
        mPrintBtn.setTag("Print");
        mPrintBtn.setBackgroundColor(BookingMain.PRIMARY_LIGHT_COLOR);
        mPrintBtn.setEnabled(false);
        mPrintBtn.setClickable(false);
        mPrintBtn.setOnClickListener(this);

        btnSelectPrinter.setTag("Select Printer");
        btnSelectPrinter.setOnClickListener(this);

        // With a null previewType the buttons keep the setup above, and Send gets no tag or
        // listener.
        if (previewType != null) {
            if (previewType.equals("Print")) {

                // Three buttons share the row in print mode because Send is hidden.
                linearLayout.setWeightSum(3);

                btnExit.setTag("Exit");
                btnExit.setOnClickListener(this);

                btnSend.setVisibility(View.GONE);

                mPrintBtn.setTag("Print");
                mPrintBtn.setBackgroundColor(BookingMain.PRIMARY_LIGHT_COLOR);
                mPrintBtn.setEnabled(false);
                mPrintBtn.setClickable(false);
                mPrintBtn.setOnClickListener(this);

                btnSelectPrinter.setTag("Select Printer");
                btnSelectPrinter.setOnClickListener(this);

            } else {
                // Any type other than "Print" is a share preview: Send replaces Print and Select
                // Printer, leaving two buttons in the row.
                linearLayout.setWeightSum(2);

                btnExit.setTag("Exit");
                btnExit.setOnClickListener(this);

                btnSend.setVisibility(View.VISIBLE);
                btnSend.setTag("Send");
                btnSend.setOnClickListener(this);

                mPrintBtn.setVisibility(View.GONE);
                btnSelectPrinter.setVisibility(View.GONE);
            }
        }
    }

    private void putValuesFromSaveInstanceState(@NonNull Bundle savedInstanceState) {

        mVisit = savedInstanceState.getParcelable("instance_visit_object_main");
        mDiscounts = savedInstanceState.getParcelable("discounts");
        mCustomerName = savedInstanceState.getString("instance_customer_name");
        mContactDetail = savedInstanceState.getString("instance_contact_detail");
        mPoNumber = savedInstanceState.getString("instance_po_number");
    }

    @Override
    public void onClick(View v) {
        View linearLayout = mLayout.findViewById(R.id.linearLayout);
        View scrollView = mLayout.findViewById(R.id.scrollView);

        // Buttons are told apart by the string tags set in init.
        switch (v.getTag().toString()) {
            case "Exit":
                dismiss();
                break;
            case "Send":
                // An exact width and an unspecified height make the measured height cover all of
                // the content, not just the visible part.
                mLayout.measure(
                        MeasureSpec.makeMeasureSpec(mLayout.getWidth(),
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0,
                                MeasureSpec.UNSPECIFIED));
                mLayout.layout(0, 0, mLayout.getMeasuredWidth(), mLayout.getMeasuredHeight());

                // The button row is hidden while the bitmap is drawn and shown again afterwards.
                linearLayout.setVisibility(View.GONE);
                scrollView.setEnabled(false);

                int height = mLayout.getMeasuredHeight();

                Bitmap bm = generateBitmap(mLayout, height);
                new FieldExecutionPerformanceMain().shareResult(mContext, bm, emailAddress);

                linearLayout.setVisibility(View.VISIBLE);
                scrollView.setEnabled(true);
                break;
            case "Print":
                try{
                    // The text is built again with isPrint true, so lines end in "\r\n" instead of
                    // HTML breaks.
                    String data = getDataToBePrinted(true);
                    mPrinterHelper.printData(data,"Booking Account Order Form");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error encounter. Please Check printer.", Toast.LENGTH_LONG).show();
                }
                break;
            case "Select Printer":
                mPrinterHelper.findBTDevices();
                break;
        }
    }

    /**
     * Draws the view onto a new ARGB bitmap of the given height and scales it to a width of 383
     * pixels, keeping the aspect ratio.
     */
    private Bitmap generateBitmap(View view, int height) {
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Drawable bgDrawable = view.getBackground();
        // With no background drawable the canvas is filled white first, so transparent areas come
        // out white in the image.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);

        // scale down to a fixed width, keeping the aspect ratio
        int scaleWidth = 383;
        // Example: a 766×1000 bitmap has a ratio of 0.766, so the height becomes 383 / 0.766 =
        // 500.
        int scaleHeight = Math.round(scaleWidth
                / ((float) bm.getWidth() / bm.getHeight()));

        return Bitmap.createScaledBitmap(bm, scaleWidth, scaleHeight, true);
    }

    /**
     * Enables the print button while a printer is connected and disables it when the connection
     * drops.
     */
    @Override
    public void onPrinterConnect(boolean isConnected) {
        if (isConnected) {
            mPrintBtn.setClickable(true);
            mPrintBtn.setFocusable(true);
            mPrintBtn.setEnabled(true);
            mPrintBtn.setBackgroundColor(BookingMain.ACCENT_COLOR);
        } else {
            mPrintBtn.setClickable(false);
            mPrintBtn.setFocusable(false);
            mPrintBtn.setEnabled(false);
            mPrintBtn.setBackgroundColor(BookingMain.ACCENT_LIGHT_COLOR);
        }
    }

    /**
     * The product rows and both totals come from one database call for the current visit, and the
     * method then adds the header and footer around them.
     */
    private String getDataToBePrinted(boolean isPrint) {
        BookingDbModelOfItemTemp dbModel = new BookingDbModelOfItemTemp(mContext);
        HashMap<String, Object> data = dbModel.getProductToBePrintV5(isPrint, mVisit);

        String productData = (String) data.get("product_data");
        // Both totals are unboxed from the map, so a missing key throws here.
        double totalWithTax = (double) data.get("total_w_tax");
        double totalWithoutTax = (double) data.get("total_w_out_tax");

        // printHeader is evaluated before printFooter, so DIVIDER is always set by the time the
        // footer uses it.
        return printHeader(isPrint) + productData +
                printFooter(isPrint, totalWithTax, totalWithoutTax,
                        mTotalProductDiscountValue,
                        mTotalBrandDiscountValue,
                        mTotalProductFamilyDiscountValue,
                        mTotalPrincipalDiscountValue,
                        mTotalAccountDiscountValue,
                        mTotalBranchDiscountValue,
                        mTotalAccountClassificationDiscountValue,
                        mTotalSalesmanDiscountValue,
                        mTotalFirstTimePurchaseDiscountValue,
                        mTotalProductFamilyAccountDiscountValue,
                        mTotalNewAccountDiscount,
                        totalMixedPurchaseMultipleDiscount);
    }

    /**
     * Reads the user's details and printer choice from shared preferences, sets LINE_LENGTH and
     * DIVIDER for that printer, and builds the customer and salesman lines.
     */
    @SuppressLint("DefaultLocale")
    private String printHeader(boolean isPrint) {

        SharedPreferences prefs = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        selectedPrinter = prefs.getString("printer_settings", "Default");

        SQLiteDatabase mDatabase = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        DbModelOfVanAccountTransactions vanAccountTransactions = new DbModelOfVanAccountTransactions(mDatabase);

        String name = String.format("%1s %2s", prefs.getString("user_first_name", "error"),
                prefs.getString("user_last_name","error"));
        // The stored username is encrypted and is decrypted here to print as the salesman code.
        String salesmanCode = AesHelper.decrypt(prefs.getString("username", "error"));

        // The "W5920" setting gets the narrower 32-character line and a matching shorter divider;
        // any other setting uses 40.
        if (selectedPrinter.equals("W5920")){
            LINE_LENGTH = 32;
            DIVIDER = "--------------------------------\r\n";
        }
        else {
            LINE_LENGTH = 40;
            DIVIDER = "-------------------------------------\r\n";
        }

        String header = String.format("Date/Time: %s", DateTimeUtils.currentDateTimeFormat()) + breakLine(isPrint);
        header += String.format("Customer Name: %s", mCustomerName) + breakLine(isPrint);
        // The address is looked up by the visit's branch code in the van account transactions
        // table.
        header += String.format("Address: %s", vanAccountTransactions.getAddress(mVisit.getBranchCode())) + breakLine(isPrint);
        header += String.format("Salesman Code: %s", salesmanCode) + breakLine(isPrint);
        header += String.format("Salesman Name: %s", name) + breakLine(isPrint);
        // A null PO number or system ID prints as an empty value rather than as "null".
        header += String.format("Sales Invoice: %s", mPoNumber == null ? "" : mPoNumber) + breakLine(isPrint);
        header += String.format("Renbedor Ref #: %s", mAutoSystemId == null ? "" : mAutoSystemId) + breakLine(isPrint);
        header += breakLine(isPrint);
        header += DIVIDER + breakLine(isPrint);

        return header;
    }

    /**
     * Adds up all twelve discount amounts and prints VAT, the total discount and the amount due.
     */
    @SuppressLint("DefaultLocale")
    private String printFooter(boolean isPrint, double totalWVat, double totalWOVat,
                               BigDecimal mTotalProductDiscount, BigDecimal mTotalBrandDiscount,
                               BigDecimal mTotalProductFamilyDiscount, BigDecimal mTotalPrincipalDiscount,
                               BigDecimal mTotalAccountDiscount, BigDecimal mTotalBranchDiscount,
                               BigDecimal mTotalAcctClassificationDiscount, BigDecimal mTotalSalesmanDiscount,
                               BigDecimal mTotalFirstTimePurchaseDiscount, BigDecimal mTotalProductFamilyAccountDiscount,
                               BigDecimal mTotalNewAccountDiscount, BigDecimal totalMixedPurchaseMultipleDiscount) {

        // A null in any of these totals would throw here, including the two passed straight
        // through from newInstance.
        BigDecimal totalDiscount = mTotalProductDiscount.add(mTotalBrandDiscount)
                .add(mTotalProductFamilyDiscount)
                .add(mTotalPrincipalDiscount)
                .add(mTotalAccountDiscount)
                .add(mTotalBranchDiscount)
                .add(mTotalAcctClassificationDiscount)
                .add(mTotalFirstTimePurchaseDiscount)
                .add(mTotalSalesmanDiscount)
                .add(mTotalProductFamilyAccountDiscount)
                .add(mTotalNewAccountDiscount)
                .add(totalMixedPurchaseMultipleDiscount);

        String footer = breakLine(isPrint) + DIVIDER + breakLine(isPrint);
        // VAT is the gap between the totals with and without tax; for example 112.00 and 100.00
        // give 12.00.
        String vat = String.format("VAT: %s",
                BookingDbModelOfItemTemp.priceFormat.format(totalWVat - totalWOVat));

        footer += breakLine(isPrint) + vat + breakLine(isPrint);
        footer += String.format("Discount: %s", BookingDbModelOfItemTemp.priceFormat.format(totalDiscount))
                + breakLine(isPrint);
        // The discount is taken from the total with tax; continuing the example, a discount of
        // 5.00 leaves 107.00.
        footer += String.format("Total Amount: %s",
                BookingDbModelOfItemTemp.priceFormat.format(BigDecimal.valueOf(totalWVat).subtract(totalDiscount)))
                + breakLine(isPrint);

        return footer;
    }

    /**
     * Returns "\r\n" for printer output and "<br/>" for the HTML preview.
     */
    private String breakLine(boolean isPrint) {
        String str;
        if (isPrint) {
            str = "\r\n";
        } else {
            str = "<br/>";
        }

        return str;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When PermissionUtils.allGranted reports false, the user is told and the dialog closes
        // once they press Continue.
        if (!PermissionUtils.allGranted(permissions, grantResults)) {
            new AlertDialog.Builder(requireContext())
                    .setMessage("Please grant permissions for Renbedor to function properly")
                    .setPositiveButton("Continue", (dialog, which) -> {
                        dismiss();
                    })
                    .create()
                    .show();
        }
    }
}
