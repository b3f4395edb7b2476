/*
 * Builds a booking order form as text, shows it as an HTML preview in a dialog, and then either
 * sends it to a Bluetooth printer or shares it as an image. A static factory fills the fields,
 * onCreateDialog calls init, and init calls getDataToBePrinted. That method joins the header, the
 * product lines from BookingDbModelOfItemTemp, the merged deal rewards, the mixed deal rewards,
 * the product reward summary and the footer. printHeader must run first, because it sets
 * LINE_LENGTH, DIVIDER and selectedPrinter, and the later sections read those fields. The Print
 * button stays disabled until the PrinterHelper created in init reports a connection through
 * onPrinterConnect.
 */
package com.renbedor.android.baof;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals.DealsReward;
import com.renbedor.android.deals.product_rewards.model.ProductDeal;
import com.renbedor.android.deals.product_rewards.product_reward_picker.Product;
import com.renbedor.android.deals.product_rewards.product_reward_picker.ProductUom;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;
import com.renbedor.android.deals_mixed.DealsMixedReward;
import com.renbedor.android.discounts.AppliedProductDiscount;
import com.renbedor.android.fieldexecutionperformance.FieldExecutionPerformanceMain;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.util.AppSettingsUtil;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;
import com.renbedor.android.util.PrinterHelper2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles button clicks, which are told apart by view tag, and receives printer connection
 * callbacks. The factories write fields directly instead of using an arguments bundle. After the
 * fragment is recreated, only the values that onSaveInstanceState puts in the bundle are restored.
 */
public class BookingDialogOfPrintPreviewV2 extends DialogFragment implements View.OnClickListener, PrinterHelper.PrinterListener {

    /**
     * Title passed to the dialog builder. init replaces it with "ERROR" when product validation
     * fails, so init has to run before setTitle is called.
     */
    private String DIALOG_TITLE = "Print Preview";
    /**
     * Preview text built once in init. onCreateDialog and init both search it for the error
     * sentence that displayAllProductsWithError writes.
     */
    private String mTransactionData = "";

    /**
     * Source of the per-category discount totals that init copies into the BigDecimal fields
     * below.
     */
    private Discounts mDiscounts;
    /**
     * These discount totals start at zero and are replaced in init. printFooter adds them,
     * together with the mixed and new-account amounts, into a single total discount.
     */
    private BigDecimal mTotalProductDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalBrandDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalProductFamilyDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalProductFamilyAccountDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalPrincipalDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalAccountDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalBranchDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalAccountClassificationDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalSalesmanDiscountValue = BigDecimal.ZERO;
    private BigDecimal mTotalFirstTimePurchaseDiscountValue = BigDecimal.ZERO;

    /**
     * Set only by newInstanceV2 and passed to printFooter, where it is added to the total discount
     * and shown on its own line.
     */
    private BigDecimal totalMixedPurchaseMultipleDiscount;

    /**
     * Passed to both product queries in getDataToBePrinted.
     */
    private List<AppliedProductDiscount> mAppliedProductDiscount;
    /**
     * Deals whose rewards generateDealsAppliedRewards merges by reward code and unit of measure.
     */
    private List<AppliedDeal> mAppliedDeals;
    /**
     * Mixed deals whose rewards generateDealsMixedAppliedRewards merges in the same way.
     */
    private List<AppliedDealsMixed> mAppliedDealsMixed;
    /**
     * printFooter sums each entry's discountValue into the total mixed discount.
     */
    private List<MixedDiscount> mAppliedMixedDiscount;

    /**
     * Kept as a field so onPrinterConnect can enable or disable it after init has wired it up.
     */
    private Button mPrintBtn;
    /**
     * Used for preferences, layout inflation, the database helper and PrinterHelper. Only
     * newInstanceV2 assigns it.
     */
    private Context mContext;
    /**
     * Root view inflated in init. onClick looks up the button row and scroll view through it, and
     * also measures and draws it for sharing.
     */
    private View mLayout;

    /**
     * Holds the generated preview TextView. The image print path passes this same view, so the
     * paper output matches what is shown on screen.
     */
    private LinearLayout printPreviewLinearLayout;

    /**
     * Created in init with this fragment as its listener. It handles device search, text printing
     * and closing the connection on dismiss.
     */
    private PrinterHelper mPrinterHelper;
    /**
     * Created only when the stored printer setting takes the image printing branch in onClick.
     */
    private PrinterHelper2 printerHelper2;

    private String mCustomerName;
    private String mContactDetail;
    private String mRequestDeliveryDate;
    private String mPoNumber;
    private String mCountSheetNumber;
    private int mOrderProtection;
    private Visit mVisit;
    private String mPOCancelDate;
    private String mSourceWarehouse;
    private String mNotes;
    /**
     * "Print" keeps the Print and Select Printer buttons and hides Send. Any other non-null value
     * shows Send and hides both printer buttons. With null, the layout keeps the button setup made
     * earlier in init.
     */
    private String previewType;
    /**
     * Address passed to the share call when the Send button is used.
     */
    private String emailAddress;
    /**
     * The value "bookingSalesOrder" makes getDataToBePrinted use the Bso product query. Any other
     * value, including null, uses the standard query.
     */
    private String isBooking;
    /**
     * Printer name stored under "printer_settings", with "Default" as the fallback. printHeader
     * and the print click both re-read it. printFooter reads it without refreshing, so it depends
     * on printHeader having run first in the same build.
     */
    private String selectedPrinter;

    /**
     * Column width used to center the reward headings. printHeader resets it for each printer
     * setting.
     */
    private int LINE_LENGTH = 40;
    /**
     * Stays null until printHeader picks a divider for the current printer setting. The header,
     * footer and reward sections all print it.
     */
    private String DIVIDER;

    private ProductDeal mProductDeal;
    private SharedPreferences sharedPreferences;

    /**
     * Shown only in the preview footer. It is also added into the total discount in both footer
     * modes.
     */
    private BigDecimal mTotalNewAccountDiscount = BigDecimal.ZERO;

    /**
     * The tag values act as switch labels in onClick. They must stay compile-time constants for
     * the switch cases to compile.
     */
    private final static String PRINT_BTN_TAG = "Print";
    private final static String SEND_BTN_TAG = "Send";
    private final static String SELECT_PRINTER_BTN_TAG = "Select Printer";
    private final static String EXIT_BTN_TAG = "Exit";

    public final static String TAG = "BookingDialogOfPrintPreviewV2";

    /**
     * Sets only the basic order fields. Context, preview type, deal lists, mixed discounts and
     * booking type are left at their defaults, and init later reads mContext.
     */
    public static BookingDialogOfPrintPreviewV2 newInstance(String pAccountName,
                                                            String pCustomerContact,
                                                            String pRequestDeliveryDate,
                                                            String pPONumber,
                                                            String pCountSheetNumber,
                                                            int pOrderProtection,
                                                            Visit pVisit,
                                                            Discounts pDiscounts,
                                                            String pPOCancelDate,
                                                            ProductDeal pProductDeal,
                                                            List<AppliedProductDiscount> pAppliedProductDiscount,
                                                            String sourceWarehouse,
                                                            String pNotes) {
        BookingDialogOfPrintPreviewV2 fragment = new BookingDialogOfPrintPreviewV2();
        fragment.mCustomerName = pAccountName;
        fragment.mContactDetail = pCustomerContact;
        fragment.mRequestDeliveryDate = pRequestDeliveryDate;
        fragment.mPoNumber = pPONumber;
        fragment.mCountSheetNumber = pCountSheetNumber;
        fragment.mOrderProtection = pOrderProtection;
        fragment.mVisit = pVisit;
        fragment.mDiscounts = pDiscounts;
        fragment.mPOCancelDate = pPOCancelDate;
        fragment.mProductDeal = pProductDeal;
        fragment.mAppliedProductDiscount = pAppliedProductDiscount;
        fragment.mSourceWarehouse = sourceWarehouse;
        fragment.mNotes = pNotes;
        return fragment;
    }

    /**
     * Fills every field the preview needs, including the Context that init uses for preferences,
     * inflation and the database helper. The lists and BigDecimal totals are kept by reference.
     */
    public static BookingDialogOfPrintPreviewV2 newInstanceV2(Context pContext,
                                                              String pPreviewType,
                                                              String pEmailAddress,
                                                              String pAccountName,
                                                              String pCustomerContact,
                                                              String pRequestDeliveryDate,
                                                              String pPONumber,
                                                              String pCountSheetNumber,
                                                              int pOrderProtection,
                                                              Visit pVisit,
                                                              Discounts pDiscounts,
                                                              String pPOCancelDate,
                                                              ProductDeal pProductDeal,
                                                              List<AppliedProductDiscount> pAppliedProductDiscount,
                                                              String sourceWarehouse,
                                                              List<AppliedDeal> pAppliedDeals,
                                                              List<AppliedDealsMixed> pAppliedDealsMixed,
                                                              String pNotes,
                                                              List<MixedDiscount> pAppliedMixedDiscount,
                                                              BigDecimal totalNewAccountDiscount,
                                                              BigDecimal totalMixedPurchaseMultipleDiscount,
                                                              String bookingType) {
        BookingDialogOfPrintPreviewV2 fragment = new BookingDialogOfPrintPreviewV2();
        fragment.previewType = pPreviewType;
        fragment.emailAddress = pEmailAddress;
        fragment.mCustomerName = pAccountName;
        fragment.mContactDetail = pCustomerContact;
        fragment.mRequestDeliveryDate = pRequestDeliveryDate;
        fragment.mPoNumber = pPONumber;
        fragment.mCountSheetNumber = pCountSheetNumber;
        fragment.mOrderProtection = pOrderProtection;
        fragment.mVisit = pVisit;
        fragment.mContext = pContext;
        fragment.mDiscounts = pDiscounts;
        fragment.mPOCancelDate = pPOCancelDate;
        fragment.mProductDeal = pProductDeal;
        fragment.mAppliedProductDiscount = pAppliedProductDiscount;
        fragment.mSourceWarehouse = sourceWarehouse;
        fragment.mAppliedDeals = pAppliedDeals;
        fragment.mAppliedDealsMixed = pAppliedDealsMixed;
        fragment.mNotes = pNotes;
        fragment.mAppliedMixedDiscount = pAppliedMixedDiscount;
        fragment.totalMixedPurchaseMultipleDiscount = totalMixedPurchaseMultipleDiscount;
        fragment.mTotalNewAccountDiscount = totalNewAccountDiscount;
        fragment.isBooking = bookingType;
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores the bundled fields before init, because init reads mDiscounts, and the header
        // and product queries read mVisit.
        if (savedInstanceState != null)
            putValuesFromSaveInstanceState(savedInstanceState);

        // Has to come before setView and setTitle, because it creates mLayout and may change
        // DIALOG_TITLE to "ERROR".
        init();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(mLayout)
                .setCancelable(true)
                .setTitle(DIALOG_TITLE);
        // In the error case init hides the button row, so this Close button, along with
        // cancelling, is the way out of the dialog.
        if (mTransactionData.contains("The products below have an incorrect uom setup")) {
            builder.setNegativeButton(R.string.crr_btn_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });
        }

        if (getActivity() != null) {
            // Locks the screen orientation while the dialog is open. onDismiss unlocks it.
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        // Passes this fragment as the requester, so the outcome arrives in
        // onRequestPermissionsResult below.
        PermissionUtils.requestBluetoothPermission(requireActivity(), this);

        return builder.create();
    }

    private void init() {
        // The same preferences file is read again in printHeader for the printer and user names.
        sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Converts each Discounts total to BigDecimal so printFooter can add them without double
        // rounding.
        mTotalProductDiscountValue = new BigDecimal(mDiscounts.mTotalProductDiscountValue);
        mTotalBrandDiscountValue = new BigDecimal(mDiscounts.mTotalBrandDiscountValue);
        mTotalProductFamilyDiscountValue = new BigDecimal(mDiscounts.mTotalProductFamilyDiscountValue);
        mTotalProductFamilyAccountDiscountValue = new BigDecimal(mDiscounts.mTotalProductFamilyAccountDiscount);
        mTotalPrincipalDiscountValue = new BigDecimal(mDiscounts.mTotalPrincipalDiscountValue);
        mTotalAccountDiscountValue = new BigDecimal(mDiscounts.mTotalAccountDiscountValue);
        mTotalBranchDiscountValue = new BigDecimal(mDiscounts.mTotalBranchDiscountValue);
        mTotalAccountClassificationDiscountValue = new BigDecimal(mDiscounts.mTotalAccountClassificationDiscountValue);
        mTotalSalesmanDiscountValue = new BigDecimal(mDiscounts.mTotalSalesmanDiscountValue);
        mTotalFirstTimePurchaseDiscountValue = new BigDecimal(mDiscounts.mTotalFirstTimePurchaseDiscountValue);

        // Builds the HTML form of the text for the preview. The print path in onClick rebuilds it
        // with isForPrint true to get plain CRLF lines.
        mTransactionData = getDataToBePrinted(false, isBooking);

        // Registers this fragment as listener, so connection results come back through
        // onPrinterConnect.
        mPrinterHelper = new PrinterHelper(mContext, this);

        mLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_print_preview, null);
        TextView printDataTextView = mLayout.findViewById(R.id.txt_print_data);
        printPreviewLinearLayout = mLayout.findViewById(R.id.sub_parent);
        // The preview appears in a TextView created here and added to sub_parent. txt_print_data
        // is only recolored in the error case.
        TextView printTextView = new TextView(mContext);

        printTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Replaced right away by the HTML-parsed text below. The <br/> tags, not the CRLF pairs,
        // produce the visible line breaks.
        printTextView.setText(mTransactionData);

        // The two-argument fromHtml exists from API 24 on. Older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            printTextView.setText(Html.fromHtml(mTransactionData, Html.FROM_HTML_MODE_LEGACY));
        else
            printTextView.setText(Html.fromHtml(mTransactionData));

        printPreviewLinearLayout.addView(printTextView);
        final LinearLayout linearLayout = mLayout.findViewById(R.id.linearLayout);
        Button btnClose = mLayout.findViewById(R.id.btn_exit);
        Button sendBtn = mLayout.findViewById(R.id.send);
        mPrintBtn = mLayout.findViewById(R.id.btn_print);
        Button selectPrinterButton = mLayout.findViewById(R.id.btn_select_printer);

        btnClose.setTag(EXIT_BTN_TAG);
        btnClose.setOnClickListener(this);
        mPrintBtn.setTag(PRINT_BTN_TAG);
        mPrintBtn.setBackgroundColor(BookingMain.PRIMARY_LIGHT_COLOR);
        // Disabled and unclickable until onPrinterConnect(true) turns it on after a successful
        // connection.
        mPrintBtn.setEnabled(false);
        mPrintBtn.setClickable(false);
        mPrintBtn.setOnClickListener(this);
        selectPrinterButton.setTag(SELECT_PRINTER_BTN_TAG);
        selectPrinterButton.setOnClickListener(this);


        // Adjusts the weight sum of the button row to the number of buttons left visible in each
        // mode: three for printing, two for sending.
        if (previewType != null) {
            if (previewType.equals("Print")) {
                linearLayout.setWeightSum(3);
                btnClose.setTag(EXIT_BTN_TAG);
                btnClose.setOnClickListener(this);
                sendBtn.setVisibility(View.GONE);
                mPrintBtn.setTag(PRINT_BTN_TAG);
                mPrintBtn.setBackgroundColor(BookingMain.PRIMARY_LIGHT_COLOR);
                mPrintBtn.setEnabled(false);
                mPrintBtn.setClickable(false);
                mPrintBtn.setOnClickListener(this);
                selectPrinterButton.setTag(SELECT_PRINTER_BTN_TAG);
                selectPrinterButton.setOnClickListener(this);

            } else {
                linearLayout.setWeightSum(2);
                btnClose.setTag(EXIT_BTN_TAG);
                btnClose.setOnClickListener(this);
                sendBtn.setVisibility(View.VISIBLE);
                sendBtn.setTag(SEND_BTN_TAG);
                sendBtn.setOnClickListener(this);
                mPrintBtn.setVisibility(View.GONE);
                selectPrinterButton.setVisibility(View.GONE);
            }
        }

        // Uses the same marker as onCreateDialog. The text must stay in step with
        // displayAllProductsWithError, or the error layout and the extra Close button will not
        // appear.
        if (mTransactionData.contains("The products below have an incorrect uom setup")) {
            DIALOG_TITLE = "ERROR";
            mLayout.findViewById(R.id.linearLayout).setVisibility(View.GONE);
            printDataTextView.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onClick(View v) {
        View linearLayout = mLayout.findViewById(R.id.linearLayout);
        View scrollView = mLayout.findViewById(R.id.scrollView);

        switch (v.getTag().toString()) {
            case SEND_BTN_TAG:
                // Measures with the current width fixed and the height unspecified. This gives the
                // full content height, including text that sits beyond the scroll viewport.
                mLayout.measure(View.MeasureSpec.makeMeasureSpec(mLayout.getWidth(),
                        View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
                mLayout.layout(0, 0, mLayout.getMeasuredWidth(), mLayout.getMeasuredHeight());
                // Hides the button row and disables scrolling while the view is drawn into the
                // bitmap. Both are restored after the share call returns.
                linearLayout.setVisibility(View.GONE);
                scrollView.setEnabled(false);
                int measuredHeight1 =
                        mLayout.getMeasuredHeight();
                Bitmap bitmap = generateBitmap(mLayout, measuredHeight1);
                FieldExecutionPerformanceMain fieldExecutionPerformanceMain = new FieldExecutionPerformanceMain();
                // Passes the scaled bitmap and the stored email address to shareResult.
                fieldExecutionPerformanceMain.shareResult(mContext, bitmap, emailAddress);
                linearLayout.setVisibility(View.VISIBLE);
                scrollView.setEnabled(true);
                break;
            case PRINT_BTN_TAG:
                try {
                    // Read on each click, so a printer chosen in settings after the dialog opened
                    // is still honored.
                    selectedPrinter = sharedPreferences.getString("printer_settings", "Default");

                    // For this printer setting, the rendered preview view is printed as an image
                    // at its current height. Every other setting gets the plain text version built
                    // with isForPrint true.
                    if (selectedPrinter.equals("HPRT HM-A300E")) {
                        printerHelper2 = new PrinterHelper2();
                        printerHelper2.printImage(mLayout.findViewById(R.id.sub_parent), mLayout.findViewById(R.id.sub_parent).getHeight(), "Booking Account Order Form");
                    } else
                        mPrinterHelper.printData(getDataToBePrinted(true, isBooking), "Booking Account Order Form");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from either print path is caught here. It is logged, the user
                    // sees a toast, and the dialog stays open.
                    Toast.makeText(getActivity(), "Error encounter. Please Check printer.", Toast.LENGTH_LONG).show();
                }
                break;
            case SELECT_PRINTER_BTN_TAG:
                // Starts the device search in PrinterHelper. A successful connection comes back
                // through onPrinterConnect.
                mPrinterHelper.findBTDevices();
                break;
            case EXIT_BTN_TAG:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the view onto a white or background-filled ARGB bitmap of the given height, then
     * scales it to a fixed width while keeping the aspect ratio. A zero width or height makes
     * Bitmap.createBitmap throw.
     */
    private Bitmap generateBitmap(View view, int contentHeight) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), contentHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Paints the background first, because View.draw on a new bitmap would otherwise leave
        // transparent pixels wherever the view has no background.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        // The ratio is width over height. For example, 1080 by 2400 gives 0.45, so the new height
        // is round(383 / 0.45) = 851.
        float scaleDPI = (float) returnedBitmap.getWidth() / (float) returnedBitmap.getHeight();
        int newWidth = 383;
        int newHeight = Math.round(newWidth / scaleDPI);
        returnedBitmap = Bitmap.createScaledBitmap(returnedBitmap, newWidth, newHeight, true);

        return returnedBitmap;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unlocks the orientation that onCreateDialog locked and releases the printer connection
        // that PrinterHelper opened.
        super.onDismiss(dialog);
        if (getActivity() != null) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
        mPrinterHelper.closePrinterConnections();
    }

    /**
     * Gets product rows and counts from BookingDbModelOfItemTemp as a map. If any product has a
     * bad unit-of-measure setup, it returns only an error listing. Otherwise it joins the header,
     * products, rewards, reward summary and footer. isForPrint chooses plain CRLF text for the
     * printer or HTML for the preview.
     */
    private String getDataToBePrinted(boolean isForPrint, String isForBooking) {
        HashMap<String, Object> data = null;
        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mContext);

        // Objects.equals treats a null booking type as a non-match, so null falls through to the
        // standard query instead of throwing.
        if (Objects.equals(isForBooking, "bookingSalesOrder")) {
            data = bookingDbModelOfItemTemp.getProductToBePrintBso(mOrderProtection, isForPrint, mAppliedProductDiscount, mSourceWarehouse, mVisit);
        } else {
            data = bookingDbModelOfItemTemp.getProductToBePrint(mOrderProtection, isForPrint, mAppliedProductDiscount, mSourceWarehouse, mVisit);
        }

        // A non-empty error list takes priority over all other data, and the order form is not
        // built at all.
        ArrayList<Pair> listOfProductsWithError = (ArrayList<Pair>) data.get("list_of_product_with_error");
        if (listOfProductsWithError != null && !listOfProductsWithError.isEmpty()) {
            return displayAllProductsWithError(listOfProductsWithError);
        } else {
            // These keys must match what the database helper puts in the map. A missing numeric
            // key throws NullPointerException when the cast value is unboxed.
            String productInformation = (String) data.get("product_data");
            int numberOfLines = (Integer) data.get("number_of_item");
            int numberOfItems = (Integer) data.get("number_of_products");
            double potentialSales = (Double) data.get("total_w_tax");
            double vatableSales = (Double) data.get("total_w_out_tax");
            int numberOfLinesInventory = (Integer) data.get("number_of_item_inventory");
            int numberOfItemsInventory = (Integer) data.get("number_of_products_inventory");
            int numberOfLinesSales = (Integer) data.get("number_of_item_sales");
            int numberOfItemsSales = (Integer) data.get("number_of_products_sales");
            int itemWithStockAvailability = (Integer) data.get("number_of_item_with_stock_availability");
            int itemWithoutStockAvailability = (Integer) data.get("number_of_item_without_stock_availability");
            // The Object is cast to double, which unboxes through Double, so the stored value has
            // to be a Double.
            double totalSmallestUom = (double) data.get("total_smallest_ordered");
            double totalBiggestUom = (double) data.get("total_biggest_ordered");
            double soBeforeTax = (double) data.get("total_net_out_of_stock");
            List<Pair<String, String>> perBusinessUnitList = (List<Pair<String, String>>) data.get("per_business_unit");

            // List.sort exists from API 24 on, so older devices keep the helper's order. The sort
            // is case-insensitive on the unit name: "beverages", "Snacks", "apparel" becomes
            // apparel, beverages, Snacks.
            if (perBusinessUnitList != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                perBusinessUnitList.sort((o1, o2) -> o1.first.compareToIgnoreCase(o2.first));
            }

            StringBuilder sb = new StringBuilder();
            // The header has to be appended first, since it sets DIVIDER, LINE_LENGTH and
            // selectedPrinter. The reward sections and the footer read those values.
            sb.append(printHeader(isForPrint));
            sb.append(productInformation);
            sb.append(generateDealsAppliedRewards(isForPrint));
            sb.append(generateDealsMixedAppliedRewards(isForPrint));
            sb.append(generateSummaryForProductRewards(isForPrint));
            sb.append(printFooter(
                    numberOfLinesInventory,
                    numberOfItemsInventory,
                    numberOfLinesSales, numberOfItemsSales, itemWithStockAvailability,
                    itemWithoutStockAvailability,
                    numberOfLines,
                    numberOfItems,
                    potentialSales,
                    mTotalProductDiscountValue,
                    mTotalBrandDiscountValue,
                    mTotalProductFamilyDiscountValue,
                    mTotalPrincipalDiscountValue,
                    mTotalAccountDiscountValue,
                    mTotalBranchDiscountValue,
                    mTotalAccountClassificationDiscountValue,
                    mTotalSalesmanDiscountValue,
                    mTotalFirstTimePurchaseDiscountValue,
                    isForPrint,
                    vatableSales,
                    perBusinessUnitList,
                    mTotalProductFamilyAccountDiscountValue,
                    totalSmallestUom,
                    totalBiggestUom,
                    soBeforeTax,
                    mAppliedMixedDiscount,
                    mTotalNewAccountDiscount,
                    totalMixedPurchaseMultipleDiscount)
            );

            return sb.toString();
        }
    }

    /**
     * Builds an HTML list of the products that failed. For one pair ("A", "X1") the result is the
     * error sentence, then a blank break, then "Name: A" and "Item Code: X1", each ended with
     * <br/> and CRLF. The opening sentence is the marker that onCreateDialog and init search for.
     */
    private String displayAllProductsWithError(ArrayList<Pair> listOfProducts) {
        String errorMessage = "The products below have an incorrect uom setup.<br/>\r\n";
        for (int i = 0; i <= listOfProducts.size() - 1; i++) {
            Pair pair = listOfProducts.get(i);
            errorMessage += "<br/>";
            errorMessage += "Name: " + pair.first + "<br/>\r\n";
            errorMessage += "Item Code: " + pair.second + "<br/>\r\n";
        }
        return errorMessage;
    }

    /**
     * Picks line length and divider from the stored printer setting, then writes account, branch,
     * customer, timestamp and user lines. Plain text ends with the divider and no line break. HTML
     * ends with the divider followed by CRLF.
     */
    private String printHeader(boolean isForPrint) {
        String pBusinessDivider = "";
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Stores the printer name in the shared field, which printFooter reads later in the same
        // build.
        selectedPrinter = sp.getString("printer_settings", "Default");
        String mUserFirstName = sp.getString("user_first_name", "error");
        String mUserLastName = sp.getString("user_last_name", "error");
        // The 1 and 2 are minimum widths, not argument positions. A one-letter last name is padded
        // to two characters, and an unset name shows as "error".
        String mUserName = String.format("%1s %2s", mUserFirstName, mUserLastName);

        // Any unrecognized printer name, including the "Default" fallback, gets 40 columns and the
        // default divider.
        switch (selectedPrinter) {
            case "HPRT HM-A300E":
                LINE_LENGTH = 40;
                DIVIDER = "--------------------------------------------------------------------------------------------";
                break;
            case "W5920":
                LINE_LENGTH = 32;
                DIVIDER = "--------------------------------";
                break;
            case "ZEBRA IMZ320":
                LINE_LENGTH = 60;
                DIVIDER = "------------------------------------";
                break;
            case "HIBORY 5501":
                LINE_LENGTH = 42;
                DIVIDER = "------------------------------------";
                break;
            default:
                LINE_LENGTH = 40;
                DIVIDER = "------------------------------------";
                break;
        }
        if (isForPrint) {
            pBusinessDivider += "Account Name : " + mVisit.getAccountName() + "\r\n";
            // The timestamp is read at each call, so the preview and a later printout can show
            // different times.
            String orderDate = DateTimeUtils.currentDateTimeFormat();
            pBusinessDivider += "Account Code : " + mVisit.getAccountCode() + "\r\n";
            pBusinessDivider += "Branch Name : " + mVisit.getBranchName() + "\r\n";
            pBusinessDivider += "Branch Code : " + mVisit.getBranchCode() + "\r\n";
            pBusinessDivider += "Customer Name : " + mCustomerName + "\r\n";
            pBusinessDivider += "Customer Contact : " + mContactDetail + "\r\n";
            pBusinessDivider += "Date / Time : " + orderDate + "\r\n";
            pBusinessDivider += "User Name : " + mUserName + "\r\n";

            // Leaves no line break after the divider, because the print-mode footer also starts
            // with the divider.
            pBusinessDivider = pBusinessDivider + DIVIDER;
        } else {
            pBusinessDivider += "Account Name : " + mVisit.getAccountName() + "<br/>\r\n";
            String orderDate = DateTimeUtils.currentDateTimeFormat();
            pBusinessDivider += "Account Code : " + mVisit.getAccountCode() + "<br/>\r\n";
            pBusinessDivider += "Branch Name : " + mVisit.getBranchName() + "<br/>\r\n";
            pBusinessDivider += "Branch Code : " + mVisit.getBranchCode() + "<br/>\r\n";
            pBusinessDivider += "Customer Name : " + mCustomerName + "<br/>\r\n";
            pBusinessDivider += "Customer Contact : " + mContactDetail + "<br/>\r\n";
            pBusinessDivider += "Date / Time : " + orderDate + "<br/>\r\n";
            pBusinessDivider += "User Name : " + mUserName + "<br/>\r\n";
            pBusinessDivider = pBusinessDivider + DIVIDER + "\r\n";
        }

        return pBusinessDivider;
    }

    /**
     * Writes the totals section, showing only the rows that the Baof printout settings mark
     * visible. Both branches compute the same total discount and amount due, but differ in line
     * breaks, some labels and the row order. The BigDecimal arguments and the mixed-discount list
     * must be non-null, because they are summed or iterated without checks.
     */
    private String printFooter(int numberOfLinesInventory,
                               int numberOfItemsInventory,
                               int numberOfLinesSales,
                               int numberOfItemsSales,
                               int itemWithStockAvailability,
                               int itemWithoutStockAvailability,
                               int numberOfLines,
                               int numberOfItems,
                               double potentialSales,
                               BigDecimal totalProductAmount,
                               BigDecimal totalBrandAmount,
                               BigDecimal totalProductFamilyAmount,
                               BigDecimal totalPrincipalAmount,
                               BigDecimal totalAccountAmount,
                               BigDecimal totalBranchAmount,
                               BigDecimal totalAccountClassificationDiscountValue,
                               BigDecimal totalSalesmanDiscountValue,
                               BigDecimal totalFirstTimePurchaseDiscountValue,
                               boolean isForPrint,
                               double vatableSales,
                               List<Pair<String, String>> pPerBusinessUnitList,
                               BigDecimal totalProductFamilyAccountAmount,
                               double totalSmallestUom,
                               double totalBiggestUom,
                               double potentialSalesWithoutOs,
                               List<MixedDiscount> pAppliedMixedDiscounts,
                               BigDecimal totalNewAccountDiscount,
                               BigDecimal totalMixedPurchaseMultipleDiscount) {
        String footerValue = "";
        // Per-row visibility flags. Each block below appends a line only when its flag is set.
        AppSettingsUtil.Baof appSetting = AppSettingsUtil.getBaofPrintoutSettings(mContext);
        Log.v("Test", "Prev Footer V2");
        int poCountOfP6Item;

        // Sums every applied mixed discount. For discounts of 10 and 5 the total is 15, which is
        // shown as its own row and also added to totalDiscount.
        BigDecimal totalMixedPurchasingDiscount = BigDecimal.ZERO;
        for (MixedDiscount mixedDiscount : pAppliedMixedDiscounts) {
            totalMixedPurchasingDiscount = totalMixedPurchasingDiscount.add(mixedDiscount.discountValue);
        }

        // The P6 count needs a database query, so it runs only when that row will be printed. A
        // null visit queries with empty branch and account codes.
        if (appSetting.countOfP6Item.isVisible) {
            BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mContext);
            String branchCode = mVisit == null ? "" : mVisit.getBranchCode();
            String accountCode = mVisit == null ? "" : mVisit.getAccountCode();
            poCountOfP6Item = bookingDbModelOfItemTemp.getP6ItemCount(branchCode, accountCode);
        } else {
            poCountOfP6Item = 0;
        }

        if (isForPrint) {
            // Opens with the divider, right after the header's divider and the product and reward
            // sections.
            footerValue += DIVIDER;

            // Adds thirteen discount sources together. The new-account and mixed purchase multiple
            // amounts are included even though the print branch has no separate new-account row.
            BigDecimal totalDiscount = totalProductAmount
                    .add(totalBrandAmount)
                    .add(totalProductFamilyAmount)
                    .add(totalPrincipalAmount)
                    .add(totalAccountAmount)
                    .add(totalBranchAmount)
                    .add(totalAccountClassificationDiscountValue)
                    .add(totalFirstTimePurchaseDiscountValue)
                    .add(totalSalesmanDiscountValue)
                    .add(totalProductFamilyAccountAmount)
                    .add(totalMixedPurchasingDiscount)
                    .add(totalNewAccountDiscount)
                    .add(totalMixedPurchaseMultipleDiscount);
            // new BigDecimal(double) takes the exact binary value of potentialSales. For 1000.00
            // in sales with product 50, brand 20 and mixed 15 in discounts, the total discount is
            // 85 and the amount due is 915.00 once formatted.
            BigDecimal totalAmountDue = (new BigDecimal(potentialSales)).subtract(totalDiscount);

            if (appSetting.numberOfLines.isVisible)
                footerValue += "Number of lines : " + numberOfLines + "\r\n";

            if (appSetting.numberOfItems.isVisible)
                footerValue += "Number of items : " + numberOfItems + "\r\n";

            // For the 32-column printer setting, long labels get an extra newline so the number
            // fits on the narrow paper.
            String linesWithInventory = selectedPrinter.equals("W5920") ? "Number of lines \nwith inventory : " : "Number of lines with inventory : ";
            if (appSetting.numberOfLinesInventory.isVisible)
                footerValue += linesWithInventory + numberOfLinesInventory + "\r\n";

            String itemsWithInventory = selectedPrinter.equals("W5920") ? "Number of items \nwith inventory : " : "Number of items with inventory : ";
            if (appSetting.numberOfItemsInventory.isVisible)
                footerValue += itemsWithInventory + numberOfItemsInventory + "\r\n";

            if (appSetting.numberOfLinesSales.isVisible)
                footerValue += "Number of lines with sales : " + numberOfLinesSales + "\r\n";

            if (appSetting.numberOfItemsSales.isVisible)
                footerValue += "Number of items with sales : " + numberOfItemsSales + "\r\n";

            if (appSetting.itemWithStockAvailability.isVisible)
                footerValue += "Stock Availability - With Stock : " + itemWithStockAvailability + "\r\n";

            if (appSetting.itemWithoutStockAvailability.isVisible)
                footerValue += "Stock Availability - No Stock : " + itemWithoutStockAvailability + "\r\n";

            // Written as a raw double, so 12 units print as 12.0. The biggest-UOM line below goes
            // through a two-decimal formatter instead.
            if (appSetting.totalSmallestUom.isVisible)
                footerValue += "Total Ordered - Smallest UOM: " + totalSmallestUom + "\r\n";

            if (appSetting.totalBiggestUom.isVisible)
                footerValue += "Total Ordered - Biggest UOM: " + BookingConstants.TWO_DECIMAL_FIXED.format(totalBiggestUom) + "\r\n";

            if (appSetting.vatableSales.isVisible)
                footerValue += "Vatable Sales : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(vatableSales) + "\r\n";

            // VAT is the gap between sales with and without tax. For example, 1120.00 and 1000.00
            // give 120.00.
            if (appSetting.vatAmount.isVisible)
                footerValue += "VAT Amount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(potentialSales - vatableSales) + "\r\n";

            // Adding the VAT back onto vatableSales gives potentialSales again, apart from double
            // rounding.
            if (appSetting.grandTotalWithVat.isVisible)
                footerValue += "Grand Total with VAT : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format((potentialSales - vatableSales) + vatableSales) + "\r\n";

            if (appSetting.potentialSales.isVisible)
                footerValue += "Potential Sales w/o OS : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(potentialSalesWithoutOs) + "\r\n";

            String firstTimePurchaseDiscount = selectedPrinter.equals("W5920") ? "First Time \nPurchase Discount : " : "First Time Purchase Discount : ";
            if (appSetting.firstTimeDiscount.isVisible)
                footerValue += firstTimePurchaseDiscount + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalFirstTimePurchaseDiscountValue) + "\r\n";

            if (appSetting.productDiscount.isVisible)
                footerValue += "Product Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalProductAmount) + "\r\n";

            if (appSetting.brandDiscount.isVisible)
                footerValue += "Brand Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalBrandAmount) + "\r\n";

            if (appSetting.productFamilyDiscount.isVisible)
                footerValue += "Product Family Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalProductFamilyAmount) + "\r\n";

            if (appSetting.productFamilyAccountDiscount.isVisible)
                footerValue += "Product Family Account Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalProductFamilyAccountAmount) + "\r\n";

            if (appSetting.principalDiscount.isVisible)
                footerValue += "Principal Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalPrincipalAmount) + "\r\n";

            if (appSetting.branchDiscount.isVisible)
                footerValue += "Branch Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalBranchAmount) + "\r\n";

            if (appSetting.accountDiscount.isVisible)
                footerValue += "Account Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalAccountAmount) + "\r\n";

            String accountClassificationDiscount = selectedPrinter.equals("W5920") ? "Account Classification \nDiscount : " : "Account Classification Discount : ";
            if (appSetting.accountClassificationDiscount.isVisible)
                footerValue += accountClassificationDiscount + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalAccountClassificationDiscountValue) + "\r\n";

            if (appSetting.salesmanDiscount.isVisible)
                footerValue += "Salesman Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalSalesmanDiscountValue) + "\r\n";

            // Mixed purchase - multiple discount
            if (appSetting.mixedPurchaseMultipleDiscount.isVisible)
                footerValue += "Mixed Purchase Multiple Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalMixedPurchaseMultipleDiscount) + "\r\n";

            if (appSetting.totalDiscountAmount.isVisible)
                footerValue += "Total Discount Amount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscount) + "\r\n";

            if (appSetting.totalMixedDiscountAmount.isVisible)
                footerValue += "Total Mixed Discount Amount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalMixedPurchasingDiscount) + "\r\n";

            if (appSetting.totalAmountDue.isVisible)
                footerValue += "Total Amount Due : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalAmountDue) + "\r\n";

            String requestDeliveryDate = selectedPrinter.equals("W5920") ? "Request delivery \ndate : " : "Request delivery date : ";
            if (appSetting.requestDeliveryDate.isVisible)
                footerValue += requestDeliveryDate + mRequestDeliveryDate + "\r\n";

            if (appSetting.poNumber.isVisible)
                footerValue += "P.O # : " + mPoNumber + "\r\n";

            if (appSetting.poCancelDate.isVisible)
                footerValue += "P.O Cancel Date : " + mPOCancelDate + "\r\n";

            // Lists the business units in the order sorted in getDataToBePrinted. The heading
            // appears only when at least one unit exists, but a null list would still throw in the
            // loop.
            if (appSetting.businessUnit.isVisible) {
                if (pPerBusinessUnitList.size() > 0)
                    footerValue += "Per Business Unit:\r\n";
                for (Pair<String, String> pairItem : pPerBusinessUnitList) {
                    footerValue += pairItem.first + ": " + pairItem.second + "\r\n";
                }
            }

            if (appSetting.countSheetNumber.isVisible)
                footerValue += "Count Sheet # : " + mCountSheetNumber + "\r\n";

            if (appSetting.notes.isVisible)
                footerValue += "Notes : " + mNotes + "\r\n";

            if (appSetting.countOfP6Item.isVisible) {
                footerValue += "Count of P6 Item : " + poCountOfP6Item + "\r\n";
            }

            // Adds trailing blank lines after the footer. The 32-column printer setting gets two
            // more pairs on top of these.
            footerValue += "\r\n\r\n";
            if (selectedPrinter.equals("W5920")) {
                footerValue += "\r\n\r\n";
            }
        } else {
            // HTML branch: rows end with <br/> for the preview. The labels here leave out the
            // narrow-printer line breaks.
            footerValue += DIVIDER + "<br/>\r\n";

            BigDecimal totalDiscount = totalProductAmount
                    .add(totalBrandAmount)
                    .add(totalProductFamilyAmount)
                    .add(totalPrincipalAmount)
                    .add(totalAccountAmount)
                    .add(totalBranchAmount)
                    .add(totalAccountClassificationDiscountValue)
                    .add(totalFirstTimePurchaseDiscountValue)
                    .add(totalSalesmanDiscountValue)
                    .add(totalProductFamilyAccountAmount)
                    .add(totalMixedPurchasingDiscount)
                    .add(totalNewAccountDiscount)
                    .add(totalMixedPurchaseMultipleDiscount);
            BigDecimal totalAmountDue = (new BigDecimal(potentialSales)).subtract(totalDiscount);

            if (appSetting.numberOfLines.isVisible)
                footerValue += "Number of lines : " + numberOfLines + "<br/>\r\n";

            if (appSetting.numberOfItems.isVisible)
                footerValue += "Number of items : " + numberOfItems + "<br/>\r\n";

            // In the preview these rows use "- Inventory" and "- Sales" wording, where the printed
            // form uses "with inventory" and "with sales".
            if (appSetting.numberOfLinesInventory.isVisible)
                footerValue += "Number of lines - Inventory : " + numberOfLinesInventory + "<br/>\r\n";

            if (appSetting.numberOfItemsInventory.isVisible)
                footerValue += "Number of items - Inventory : " + numberOfItemsInventory + "<br/>\r\n";

            if (appSetting.numberOfLinesSales.isVisible)
                footerValue += "Number of lines - Sales : " + numberOfLinesSales + "<br/>\r\n";

            if (appSetting.numberOfItemsSales.isVisible)
                footerValue += "Number of items - Sales : " + numberOfItemsSales + "<br/>\r\n";

            if (appSetting.itemWithStockAvailability.isVisible)
                footerValue += "Stock Availability - With Stock : " + itemWithStockAvailability + "<br/>\r\n";

            if (appSetting.itemWithoutStockAvailability.isVisible)
                footerValue += "Stock Availability - No Stock : " + itemWithoutStockAvailability + "<br/>\r\n";

            // In the preview, the business unit list comes before the UOM totals. In the printed
            // form it comes after the P.O. rows.
            if (appSetting.businessUnit.isVisible) {
                if (pPerBusinessUnitList.size() > 0)
                    footerValue += "Per Business Unit:<br/>";
                for (Pair<String, String> pairItem : pPerBusinessUnitList) {
                    footerValue += pairItem.first + ": " + pairItem.second + "<br/>";
                }
            }

            if (appSetting.totalSmallestUom.isVisible)
                footerValue += "Total Ordered - Smallest UOM : " + totalSmallestUom + "<br/>\r\n";

            if (appSetting.totalBiggestUom.isVisible)
                footerValue += "Total Ordered - Biggest UOM : " + BookingConstants.TWO_DECIMAL_FIXED.format(totalBiggestUom) + "<br/>\r\n";

            if (appSetting.vatableSales.isVisible)
                footerValue += "Vatable Sales : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(vatableSales) + "<br/>\r\n";

            if (appSetting.vatAmount.isVisible)
                footerValue += "VAT Amount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(potentialSales - vatableSales) + "<br/>\r\n";

            if (appSetting.grandTotalWithVat.isVisible)
                footerValue += "Grand Total with VAT : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format((potentialSales - vatableSales) + vatableSales) + "<br/>\r\n";

            if (appSetting.potentialSales.isVisible)
                footerValue += "Potential Sales w/o OS : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(potentialSalesWithoutOs) + "<br/>\r\n";

            if (appSetting.firstTimeDiscount.isVisible)
                footerValue += "First Time Purchase Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalFirstTimePurchaseDiscountValue) + "<br/>\r\n";

            if (appSetting.productDiscount.isVisible)
                footerValue += "Product Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalProductAmount) + "<br/>\r\n";

            if (appSetting.brandDiscount.isVisible)
                footerValue += "Brand Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalBrandAmount) + "<br/>\r\n";

            if (appSetting.productFamilyDiscount.isVisible)
                footerValue += "Product Family Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalProductFamilyAmount) + "<br/>\r\n";

            if (appSetting.productFamilyAccountDiscount.isVisible)
                footerValue += "Product Family Account Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalProductFamilyAccountAmount) + "<br/>\r\n";

            if (appSetting.principalDiscount.isVisible)
                footerValue += "Principal Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalPrincipalAmount) + "<br/>\r\n";

            if (appSetting.branchDiscount.isVisible)
                footerValue += "Branch Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalBranchAmount) + "<br/>\r\n";

            if (appSetting.accountDiscount.isVisible)
                footerValue += "Account Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalAccountAmount) + "<br/>\r\n";

            if (appSetting.accountClassificationDiscount.isVisible)
                footerValue += "Account Classification Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalAccountClassificationDiscountValue) + "<br/>\r\n";

            if (appSetting.salesmanDiscount.isVisible)
                footerValue += "Salesman Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalSalesmanDiscountValue) + "<br/>\r\n";

            // Mixed purchase - multiple discount
            if (appSetting.mixedPurchaseMultipleDiscount.isVisible)
                footerValue += "Mixed Purchase Multiple Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalMixedPurchaseMultipleDiscount) + "<br/>\r\n";

            if (appSetting.totalDiscountAmount.isVisible)
                footerValue += "Total Discount Amount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscount) + "<br/>\r\n";

            if (appSetting.totalMixedDiscountAmount.isVisible)
                footerValue += "Total Mixed Discount Amount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalMixedPurchasingDiscount) + "<br/>\r\n";

            if (appSetting.totalAmountDue.isVisible)
                footerValue += "Total Amount Due : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalAmountDue) + "<br/>\r\n";

            if (appSetting.requestDeliveryDate.isVisible)
                footerValue += "Request delivery date : " + mRequestDeliveryDate + "<br/>\r\n";

            if (appSetting.poNumber.isVisible)
                footerValue += "P.O # : " + mPoNumber + "<br/>\r\n";

            if (appSetting.poCancelDate.isVisible)
                footerValue += "P.O Cancel Date : " + mPOCancelDate + "<br/>\r\n";

            if (appSetting.countSheetNumber.isVisible)
                footerValue += "Count Sheet # : " + mCountSheetNumber + "<br/>\r\n";

            if (appSetting.notes.isVisible)
                footerValue += "Notes : " + mNotes + "<br/>\r\n";

            // The new-account discount has its own row only in the preview. On paper it shows up
            // only as part of the total discount.
            if (appSetting.totalNewAccountDiscountAmount.isVisible)
                footerValue += "New Account Discount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalNewAccountDiscount) + "<br/>\r\n";

            if (appSetting.countOfP6Item.isVisible) {
                footerValue += "Count of P6 Item : " + poCountOfP6Item + "<br/>\r\n";
            }
        }

        return footerValue;
    }

    @Override
    public void onPrinterConnect(boolean b) {
        if (b) {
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
     * Reads back the nine values that onSaveInstanceState stored, using the same keys. Fields that
     * are not saved, such as previewType, the deal lists and the Context, keep their defaults
     * after recreation.
     */
    void putValuesFromSaveInstanceState(@NonNull Bundle savedInstanceState) {
        mVisit = savedInstanceState.getParcelable("instance_visit_object_main");
        mDiscounts = savedInstanceState.getParcelable("discounts");
        mCustomerName = savedInstanceState.getString("instance_customer_name");
        mContactDetail = savedInstanceState.getString("instance_contact_detail");
        mRequestDeliveryDate = savedInstanceState.getString("instance_request_delivery_date");
        mPoNumber = savedInstanceState.getString("instance_po_number");
        mCountSheetNumber = savedInstanceState.getString("count_sheet_number");
        mOrderProtection = savedInstanceState.getInt("instance_order_protection");
        mNotes = savedInstanceState.getString("instance_notes");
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
        outState.putString("instance_notes", mNotes);
        super.onSaveInstanceState(outState);
    }

    /**
     * Lists each product reward unit of measure with a positive ordered count, as quantity times
     * tax-inclusive price. It puts the deal name and running total in front. Returns an empty
     * string when no product deal was given.
     */
    private String generateSummaryForProductRewards(boolean isForPrint) {
        String summaryString = "";
        if (mProductDeal == null)
            return "";

        BigDecimal total = BigDecimal.ZERO;

        if (isForPrint) {
            for (Product p : mProductDeal.selectedProducts) {
                for (ProductUom uom : p.productUomList) {
                    // intValue drops the fraction, so a count of 0.5 is treated as zero and the
                    // unit is skipped. That unit is also left out of the total.
                    if (uom.numberOfItems.intValue() > 0) {
                        total = total.add(uom.numberOfItems.multiply(uom.priceWithTax));
                        summaryString += p.productCode + "\r\n";
                        summaryString += p.productName + "\r\n";
                        summaryString += "\tORDER" + "\r\n";
                        summaryString += "\t" + BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(uom.numberOfItems.doubleValue()) + " " + uom.unitOfMeasure + " * " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(uom.priceWithTax.doubleValue()) + " = ";
                        summaryString += BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format((uom.numberOfItems.multiply(uom.priceWithTax)).doubleValue()) + "\r\n";
                    }
                }
            }
            // The total is prefixed after the loop because it is only known once every unit has
            // been added. CEILING rounds up, so 12.341 becomes 12.35.
            summaryString = "Product Reward Deal Name : " + mProductDeal.name + "\r\n" + "Total : " + total.setScale(2, RoundingMode.CEILING) + "\r\n" + summaryString;
        } else {
            // Hex color strings for the HTML font tags: blue for the code, red for the name, green
            // for the ORDER label.
            int redHexColor = 0xff0000;
            String hexRedColor = String.format("#%06X", redHexColor);
            int greenHexColor = 0x00CD00;
            String hexGreenColor = String.format("#%06X", greenHexColor);
            int blueHexColor = 0x0000ff;
            String hexBlueColor = String.format("#%06X", blueHexColor);

            for (Product p : mProductDeal.selectedProducts) {
                for (ProductUom uom : p.productUomList) {
                    if (uom.numberOfItems.intValue() > 0) {
                        total = total.add(uom.numberOfItems.multiply(uom.priceWithTax));
                        summaryString += "<font color = '" + hexBlueColor + "'>" + p.productCode + "</font>" + "<br/>\r\n";
                        summaryString += "<font color = '" + hexRedColor + "'>" + p.productName + "</font>" + "<br/>\r\n";
                        summaryString += "<font color = '" + hexGreenColor + "'>" + "\tORDER" + "</font>" + "<br/>\r\n";
                        summaryString += "\t" + BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(uom.numberOfItems.doubleValue()) + " " + uom.unitOfMeasure + " * " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(uom.priceWithTax.doubleValue()) + " = ";
                        summaryString += BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format((uom.numberOfItems.multiply(uom.priceWithTax)).doubleValue()) + "<br/>\r\n";
                    }
                }
            }
            summaryString = "Product Reward Deal Name : " + mProductDeal.name + "<br/>\r\n" + "Total : " + total.setScale(2, RoundingMode.CEILING) + "<br/>\r\n" + summaryString;
        }

        return summaryString;
    }

    /**
     * Merges the rewards of every applied deal by reward code plus unit of measure, then writes
     * one entry per key under a centered heading. Returns an empty string when there are no
     * applied deals. HashMap iteration order decides the output order.
     */
    private String generateDealsAppliedRewards(boolean isForPrint) {
        StringBuilder builder = new StringBuilder();

        Map<String, DealsReward> mapOfRewards = new HashMap<>();
        if (mAppliedDeals == null || mAppliedDeals.isEmpty()) {
            return builder.toString();
        }

        for (AppliedDeal ad : mAppliedDeals) {
            // Merge the rewards together
            for (DealsReward dr : ad.getAppliedRewards()) {
                // Merging changes the first reward object stored for each key. Two deals giving
                // reward R1 in CS with quantities 2 and 3 leave printingQuantity 5 on the first
                // object.
                if (mapOfRewards.containsKey(dr.rewardCode + dr.uom)) {
                    mapOfRewards.get(dr.rewardCode + dr.uom).printingQuantity += dr.quantity;
                } else {
                    // Resetting printingQuantity on the first occurrence keeps repeated calls,
                    // first for the preview and then for the print, from adding onto an earlier
                    // build's totals.
                    dr.printingQuantity = dr.quantity;
                    mapOfRewards.put(dr.rewardCode + dr.uom, dr);
                }
            }
        }

        if (isForPrint) {
            // StringUtils.center pads with spaces up to LINE_LENGTH. With 40 columns, "DEAL
            // REWARDS" (12 characters) gets 14 spaces on each side. A string already that long or
            // longer is returned unchanged.
            builder.append(StringUtils.center(DIVIDER, LINE_LENGTH));
            builder.append("\r\n");
            builder.append(StringUtils.center("DEAL REWARDS", LINE_LENGTH));
            builder.append("\r\n");
            for (Map.Entry<String, DealsReward> item : mapOfRewards.entrySet()) {
                builder.append(item.getValue().rewardCode);
                builder.append("\r\n");
                builder.append(String.format("%s %s %s", item.getValue().printingQuantity, item.getValue().uom, item.getValue().rewardName));
                builder.append("\r\n");
                builder.append("\r\n");
            }
        } else {
            int redHexColor = 0xff0000;
            String hexRedColor = String.format("#%06X", redHexColor);
            int blueHexColor = 0x0000ff;
            String hexBlueColor = String.format("#%06X", blueHexColor);
            // The HTML heading string is longer than LINE_LENGTH, so center returns it unchanged.
            builder.append(StringUtils.center("<div style='text-align: center'>-------------------------------------<br/>", LINE_LENGTH));
            builder.append(StringUtils.center("DEAL REWARDS</div>", LINE_LENGTH));
            for (Map.Entry<String, DealsReward> item : mapOfRewards.entrySet()) {
                builder.append(String.format("<font color = '%s'>" + "%s" + "</font>", hexBlueColor, item.getValue().rewardCode));
                builder.append("<br/>");
                builder.append(String.format("<font color = '%s'>" + "%s %s %s" + "</font>", hexRedColor, item.getValue().printingQuantity, item.getValue().uom, item.getValue().rewardName));
                builder.append("<br/>");
                builder.append("<br/>");
            }
        }
        return builder.toString();
    }

    /**
     * Does the same merge and output as generateDealsAppliedRewards, but for mixed deal rewards,
     * using their getters and setters and the "DEAL MIXED REWARDS" heading.
     */
    private String generateDealsMixedAppliedRewards(boolean isForPrint) {
        StringBuilder builder = new StringBuilder();

        Map<String, DealsMixedReward> mapOfRewards = new HashMap<>();
        if (mAppliedDealsMixed == null || mAppliedDealsMixed.isEmpty()) {
            return builder.toString();
        }

        for (AppliedDealsMixed ad : mAppliedDealsMixed) {
            // Merge the rewards together
            for (DealsMixedReward dr : ad.getAppliedRewards()) {
                // The key is the reward code joined to the unit of measure. The new quantity is
                // added to the print quantity already stored for that key.
                if (mapOfRewards.containsKey(dr.getRewardCode() + dr.getUom())) {
                    int totalQty = mapOfRewards.get(dr.getRewardCode() + dr.getUom()).getPrintQuantity() + dr.getQuantity();
                    mapOfRewards.get(dr.getRewardCode() + dr.getUom()).setPrintQuantity(totalQty);
                } else {
                    // Sets the print quantity on first sight, so each call starts from the
                    // reward's own quantity.
                    dr.setPrintQuantity(dr.getQuantity());
                    mapOfRewards.put(dr.getRewardCode() + dr.getUom(), dr);
                }
            }
        }

        if (isForPrint) {
            builder.append(StringUtils.center(DIVIDER, LINE_LENGTH));
            builder.append("\r\n");
            // With 40 columns, the 18-character heading gets 11 spaces on each side.
            builder.append(StringUtils.center("DEAL MIXED REWARDS", LINE_LENGTH));
            builder.append("\r\n");
            for (Map.Entry<String, DealsMixedReward> item : mapOfRewards.entrySet()) {
                builder.append(item.getValue().getRewardCode());
                builder.append("\r\n");
                builder.append(String.format("%s %s %s", item.getValue().getPrintQuantity(), item.getValue().getUom(), item.getValue().getRewardName()));
                builder.append("\r\n");
                builder.append("\r\n");
            }
        } else {
            int redHexColor = 0xff0000;
            String hexRedColor = String.format("#%06X", redHexColor);
            int blueHexColor = 0x0000ff;
            String hexBlueColor = String.format("#%06X", blueHexColor);
            builder.append(StringUtils.center("<div style='text-align: center'>-------------------------------------<br/>", LINE_LENGTH));
            builder.append(StringUtils.center("DEAL MIXED REWARDS</div>", LINE_LENGTH));
            for (Map.Entry<String, DealsMixedReward> item : mapOfRewards.entrySet()) {
                builder.append(String.format("<font color = '%s'>" + "%s" + "</font>", hexBlueColor, item.getValue().getRewardCode()));
                builder.append("<br/>");
                builder.append(String.format("<font color = '%s'>" + "%s %s %s" + "</font>", hexRedColor, item.getValue().getPrintQuantity(), item.getValue().getUom(), item.getValue().getRewardName()));
                builder.append("<br/>");
                builder.append("<br/>");
            }
        }
        return builder.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If PermissionUtils.allGranted reports any permission as not granted, a non-cancelable
        // alert is shown. Its Continue button dismisses this preview dialog.
        if (!PermissionUtils.allGranted(permissions, grantResults)) {
            new AlertDialog.Builder(requireContext())
                .setMessage("Please grant permissions for Fieldbook to function properly")
                .setCancelable(false)
                .setPositiveButton("Continue", (dialog, which) -> dismiss())
                .create()
                .show();
        }

    }

}
