/*
 * Runs the drop-down menu of the booking order screen. The menu shows order totals, tax,
 * discounts, branch and source warehouse, and has buttons for preview, finalize, clear, order
 * suggestion, salesman discount and product rewards. Order state lives on the shared BookingMain
 * instance and the temp-item database model, and this code reads and updates them there.
 * Construction inflates the menu and starts DealsDiscountLoader, whose callback fills in the
 * totals. Clicks are routed by view tag in onClick; finalize runs guard checks, then chains the
 * deals chooser, the mixed deals chooser and BaofFinalizeActivity through callbacks, while preview
 * builds text from SummaryLoader results with printHeader and printFooter.
 */
package com.renbedor.android.baof;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renbedor.android.R;
import com.renbedor.android.activities.BaofFinalizeActivity;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.baof.presentation.BaofOrderSuggestionDialog;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals.AppliedDealsChooserDialog;
import com.renbedor.android.deals.DealsReward;
import com.renbedor.android.deals.product_rewards.ProductRewardDealPickerDialog;
import com.renbedor.android.deals.product_rewards.model.ProductDeal;
import com.renbedor.android.deals.product_rewards.product_reward_picker.Product;
import com.renbedor.android.deals.product_rewards.product_reward_picker.ProductRewardsPickerActivity;
import com.renbedor.android.deals.product_rewards.product_reward_picker.ProductUom;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;
import com.renbedor.android.deals_mixed.AppliedDealsMixedChooserDialog;
import com.renbedor.android.deals_mixed.DealsMixedReward;
import com.renbedor.android.discounts.Discount;
import com.renbedor.android.discounts.DiscountBreakdownDialog;
import com.renbedor.android.discounts.SalesmanDiscountDialog;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.LoginToVisitDialog;
import com.renbedor.android.main.LoginToVisitDialogV2;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.tablestructures.models.VanBookingModel;
import com.renbedor.android.util.AppSettingsUtil;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.ViewActionUtils;
import com.renbedor.android.vaof.DbModelOfProducts;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to its own menu views and receives results from the branch login dialog, both deals
 * choosers, the salesman discount and discount breakdown dialogs, the source warehouse receiver,
 * the product reward picker and both loaders. Each result updates BookingMain or the menu fields.
 * It implements Parcelable so it can be placed in the login dialog's argument Bundle; the parcel
 * constructor and writeToParcel carry no fields.
 */
public class BookingPopupWindowOfMenu implements View.OnClickListener, Parcelable, BranchListAdapter.BranchLoginListener,
        AppliedDealsChooserDialog.AppliedDealsDialogCallback, CustomResultReceiver.ReceiverCallBack ,
        DiscountBreakdownDialog.DiscountBreakDownDialogDismissListener,SalesmanDiscountDialog.ApplySalemanDiscountListener,
        DealsDiscountLoader.Callback, SummaryLoader.Callback, ProductRewardDealPickerDialog.OnProductDealSelected, AppliedDealsMixedChooserDialog.AppliedDealsMixedDialogCallBack{

    /**
     * Owning booking fragment; it supplies context, fragment managers and the order state that the
     * menu reads and changes: visits, totals, deals, rewards and the discount controller.
     */
    BookingMain mBookingMain;
    private LinearLayout popupMenuLayout;
    private View menuLayout;
    private View dealsQualifiedIndicator;
    private TextView dealsQualifiedTextView;
    private View dealsMixedQualifiedIndicator;
    private TextView dealsMixedQualifiedTextView;
    private LoginToVisitDialogV2 loginToVisitDialog;
    /**
     * Shows the warehouse name, not its code; onReceiveResult compares a newly picked name against
     * this text to decide whether anything changed.
     */
    EditText sourceWarehouseTxt;
    /**
     * Progress views are shown in place of popupMenuLayout until onDiscountLoaded hides them and
     * reveals the menu content.
     */
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Helper for the temporary order item tables; it is replaced with a fresh instance each time
     * Preview is clicked, and other methods use whichever instance is current.
     */
    private BookingDbModelOfItemTemp dbModelOfItemTemp;
    /**
     * Used only to read the account credit limit in showFinalizingDialog.
     */
    private VanBookingModel dbModelVanBooking;
    /**
     * Built in initPopupWindow around menuLayout; flows that move on to another screen or clear
     * the order dismiss it before continuing.
     */
    private PopupWindow mPopupWindow;

    /**
     * Tag values that onClick switches on. Each clickable view gets one in init, and views that
     * share a tag (branch text and icon, warehouse text and icon) trigger the same action.
     */
    private static final String CANCEL_ADJUSTMENT_TAG = "Cancel Adjustment";
    private static final String PREVIEW_BTN_TAG = "Preview";
    private static final String DISCOUNT_TAG = "Discount";
    private static final String FINALIZE_BTN_TAG = "Finalize";
    private static final String ORDER_SUGGESTION_TAG = "Order Suggestion";
    private static final String SOURCE_WAREHOUSE_TAG = "Source Warehouse";
    private static final String BRANCH_TAG = "Branch";
    private static final String CLEAR_ALL_BTN_TAG = "Clear All";
    private static final String PREVIEW_DEALS_TAG = "Preview Deals";
    private static final String PREVIEW_DEALS_MIXED_TAG = "Preview Deals Mixed";
    private static final String SALESMAN_DISCOUNT_BTN_TAG = "Salesman Discount";
    /**
     * Unlike the other tags this value is not display text; only its equality with the switch case
     * matters.
     */
    private static final String PRODUCT_REWARDS_DEAL_TAG = "product_rewards_tag";
    /**
     * Summary dialog of the current preview; onSummaryLoaded writes into it, so it must be created
     * before mSummaryLoader is started.
     */
    private BookingDialogOfSummary mSummaryDialog;
    /**
     * Most recently started summary loader, kept so the summary dialog's kill callback can cancel
     * it while it is still running.
     */
    private SummaryLoader mSummaryLoader;
    private SharedPreferences sharedPreferences;
    /**
     * Printer template name read once in init; onSummaryLoaded compares it with "Template 7" to
     * pick the preview style, so a changed setting takes effect only for a newly built menu.
     */
    private String printerTemplate;

    /**
     * AlertDialog built from ProductRewardDealPickerDialog, kept so onProductDealSelected can
     * dismiss it after a pick.
     */
    private AlertDialog mProductRewardDealPicker;

    /**
     * Fixed popup width, converted from 250 dp to pixels once when the class is loaded.
     */
    private static final int POPUP_WINDOW_WIDTH = ScreenUtils.dpToPx(250);

    /**
     * Filled in showFinalizingDialog from the account's stored limit; a zero limit there skips the
     * credit check.
     */
    BigDecimal creditLimit = BigDecimal.ZERO;

    //for login only
    private ImageView selectBranchMenu;
    //for login and products
    private EditText branchTextView, grandTotalWithTaxTxt, getGrandTotalWithoutTaxTxt, totalVatTxt, txtDiscounts;
    /**
     * Shows grand total with tax minus the total discount; setPopupMenuValue, updatePopupWindows
     * and clearAllMenuInputs write it.
     */
    private EditText txtTotalLessDiscount;
    private ImageView sourceWarehouseMenu;
    //for buttons
    private TextView cancelAdjustmentBtn, previewBtn, clearAllBtn, orderSuggestionBtn, finalizeBtn,salesmanDiscountBtn,productRewardsBtn;

    private ProgressDialog mProgressDialog;

    /**
     * Reads nothing from the parcel, matching writeToParcel, which writes nothing; an instance
     * made this way has a null mBookingMain.
     */
    protected BookingPopupWindowOfMenu(Parcel in) {
    }

    /**
     * Parcelable factory; createFromParcel delegates to the parcel constructor and newArray
     * returns an empty array of the requested size.
     */
    public static final Creator<BookingPopupWindowOfMenu> CREATOR = new Creator<BookingPopupWindowOfMenu>() {
        @Override
        public BookingPopupWindowOfMenu createFromParcel(Parcel in) {
            return new BookingPopupWindowOfMenu(in);
        }

        @Override
        public BookingPopupWindowOfMenu[] newArray(int size) {
            return new BookingPopupWindowOfMenu[size];
        }
    };

    /**
     * The call order matters: init inflates menuLayout and finds the views, initPopupWindow wraps
     * menuLayout, and setupDisable needs branchTextView and selectBranchMenu. init also starts
     * DealsDiscountLoader, so the totals appear only when onDiscountLoaded is called later.
     */
    public BookingPopupWindowOfMenu(BookingMain bookingMain){
        mBookingMain = bookingMain;
        init();
        initPopupWindow();
        setupDisable();
    }
    //initialization of the popup window
    private void initPopupWindow(){
        // Focusable so the popup takes input focus while open; width is fixed, height wraps the
        // inflated menu, and the white background gives the elevated window an opaque surface.
        mPopupWindow = new PopupWindow(menuLayout, POPUP_WINDOW_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setElevation(50.0f);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Reads settings, starts the deals and discount loader, inflates the edit or normal layout and
     * wires each view's tag and listener. Totals are not set here; the loading text stays until
     * onDiscountLoaded. Which optional parts show (deals banners, salesman discount row, product
     * rewards button, branch picker) is decided from BookingMain and user_settings at this moment,
     * so later changes in qualified deals do not show them.
     */
    private void init(){
        dbModelOfItemTemp = new BookingDbModelOfItemTemp(mBookingMain.getContext());
        dbModelVanBooking = new VanBookingModel();
        // Shared preferences file of the app; the same file is opened again by name in onClick,
        // showFinalizingDialog, printHeader and summaryViewingForSumni.
        sharedPreferences = mBookingMain.requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        printerTemplate = sharedPreferences.getString("printer_template_settings", "Default");
        // Read before inflating but used only when no visitObjectsChecker fixes the branch.
        final boolean ifSelectBranchIsEnable = GeneralSettingsTable.getSettings(mBookingMain.getContext(), "select_branch_within_baof", true);

        // Started with execute(); its result comes back through onDiscountLoaded, which fills the
        // totals and shows the menu content.
        new DealsDiscountLoader(mBookingMain.getContext(), this).execute();

        LayoutInflater inflater = LayoutInflater.from(mBookingMain.getContext());

        // Edit mode uses a layout with a Cancel Adjustment button; the newline in its label makes
        // the text wrap onto two lines.
        if(mBookingMain.isEdit){
            menuLayout = inflater.inflate(R.layout.dialog_booking_window_menu_edit, null);
            cancelAdjustmentBtn = menuLayout.findViewById(R.id.txt_cancel_adjustment_btn);
            cancelAdjustmentBtn.setText("Cancel\nAdjustment");
            cancelAdjustmentBtn.setTag(CANCEL_ADJUSTMENT_TAG);
            cancelAdjustmentBtn.setOnClickListener(this);
            progressBar = menuLayout.findViewById(R.id.progressBarWindowMenu);
            progressText = menuLayout.findViewById(R.id.progressText);
            progressText.setText("Loading... Please wait...");
        }else {
            menuLayout = inflater.inflate(R.layout.dialog_booking_window_menu, null);
        }
        // Both layouts must provide these ids, because they are looked up whichever layout was
        // inflated.
        progressBar = menuLayout.findViewById(R.id.progressBarWindowMenu);
        progressText = menuLayout.findViewById(R.id.progressText);
        progressText.setText("Loading... Please wait...");


        // Holds the real menu content; kept hidden until onDiscountLoaded makes it visible.
        popupMenuLayout = menuLayout.findViewById(R.id.popupMenuLayout);

        //Select branch
        selectBranchMenu = menuLayout.findViewById(R.id.menu_select_branch);

        // With visitObjectsChecker set, the branch comes from that visit and the text cannot be
        // tapped; otherwise the current visitObjectsMain branch, if any, is shown and the picker
        // icon becomes visible.
        branchTextView = menuLayout.findViewById(R.id.txt_account_branch);
        if(mBookingMain.visitObjectsChecker != null){
            String branch = mBookingMain.visitObjectsChecker.getBranchName();
            branchTextView.setText(branch);
            branchTextView.setClickable(false);
            branchTextView.setFocusable(false);
        }else{
            if(mBookingMain.visitObjectsMain!= null){
                String branch = mBookingMain.visitObjectsMain.getBranchName();
                branchTextView.setText(branch);
            }
            selectBranchMenu.setVisibility(View.VISIBLE);

            // Text and icon open the login-to-visit flow only when the setting allows branch
            // selection; without it they are shown but do nothing when tapped.
            if(ifSelectBranchIsEnable){
                branchTextView.setOnClickListener(this);
                branchTextView.setTag(BRANCH_TAG);
                selectBranchMenu.setTag(BRANCH_TAG);
                selectBranchMenu.setOnClickListener(this);
            }
        }

        grandTotalWithTaxTxt = menuLayout.findViewById(R.id.list_str_temporary_saved_grand_total_w_tax);
        getGrandTotalWithoutTaxTxt = menuLayout.findViewById(R.id.txt_grand_total_w_o_tax);
        totalVatTxt = menuLayout.findViewById(R.id.txt_vat);
        sourceWarehouseTxt = menuLayout.findViewById(R.id.txt_source_warehouse);
        // Text and icon share one tag, so tapping either opens the source warehouse chooser.
        sourceWarehouseTxt.setTag(SOURCE_WAREHOUSE_TAG);
        sourceWarehouseTxt.setOnClickListener(this);

        sourceWarehouseMenu = menuLayout.findViewById(R.id.menu_source_warehouse);

        sourceWarehouseMenu.setTag(SOURCE_WAREHOUSE_TAG);
        sourceWarehouseMenu.setOnClickListener(this);

        txtDiscounts = menuLayout.findViewById(R.id.txt_discount);
        // Tapping the discount total opens the discount breakdown, guarded by the visit check in
        // onClick.
        txtDiscounts.setTag(DISCOUNT_TAG);
        txtDiscounts.setOnClickListener(this);

        txtTotalLessDiscount = menuLayout.findViewById(R.id.txt_total_less_discount);
        dealsQualifiedIndicator = menuLayout.findViewById(R.id.btn_deals_qualified_message);
        dealsQualifiedTextView = menuLayout.findViewById(R.id.text_deals_qualified_message);
        // The qualified-deals banner appears only when BookingMain already holds qualified deals;
        // its text fills the string's placeholder with the count, for example 3 qualified deals
        // give 3.
        if (mBookingMain.mQualifiedDeals != null && mBookingMain.mQualifiedDeals.size() > 0) {
            dealsQualifiedIndicator.setVisibility(View.VISIBLE);
            dealsQualifiedIndicator.setTag(PREVIEW_DEALS_TAG);
            dealsQualifiedIndicator.setOnClickListener(this);
            dealsQualifiedTextView.setText(mBookingMain.getString(R.string.deals_qualified_message, mBookingMain.mQualifiedDeals.size()));
        }

        dealsMixedQualifiedIndicator = menuLayout.findViewById(R.id.btn_deals_mixed_qualified_message);
        dealsMixedQualifiedTextView = menuLayout.findViewById(R.id.text_deals_mixed_qualified_message);
        // Same rule for mixed deals; the banner text is formatted through the context's getString
        // with the list size.
        if (mBookingMain.mQualifiedDealsMixed != null && !mBookingMain.mQualifiedDealsMixed.isEmpty()) {
            dealsMixedQualifiedIndicator.setVisibility(View.VISIBLE);
            dealsMixedQualifiedIndicator.setTag(PREVIEW_DEALS_MIXED_TAG);
            dealsMixedQualifiedIndicator.setOnClickListener(this);
            dealsMixedQualifiedTextView.setText(mBookingMain.getContext().getString(R.string.deals_mixed_qualified_message, mBookingMain.mQualifiedDealsMixed.size()));
        }

        previewBtn = menuLayout.findViewById(R.id.txt_preview_btn);
        previewBtn.setTag(PREVIEW_BTN_TAG);
        previewBtn.setOnClickListener(this);

        clearAllBtn = menuLayout.findViewById(R.id.txt_clear_all_btn);
        clearAllBtn.setTag(CLEAR_ALL_BTN_TAG);
        clearAllBtn.setOnClickListener(this);

        orderSuggestionBtn = menuLayout.findViewById(R.id.txt_order_suggestion_btn);
        orderSuggestionBtn.setTag(ORDER_SUGGESTION_TAG);
        orderSuggestionBtn.setOnClickListener(this);
        finalizeBtn = menuLayout.findViewById(R.id.txt_finalize_btn);
        finalizeBtn.setTag(FINALIZE_BTN_TAG);
        finalizeBtn.setOnClickListener(this);

        salesmanDiscountBtn = menuLayout.findViewById(R.id.txt_salesman_discount_btn);
        salesmanDiscountBtn.setTag(SALESMAN_DISCOUNT_BTN_TAG);
        salesmanDiscountBtn.setOnClickListener(this);

        // Writable handle from the shared database singleton, used here for the two user_settings
        // lookups.
        SQLiteDatabase db = RenbedorDatabase.getInstance(mBookingMain.getActivity()).getWritableDatabase();

        // The salesman discount button shows when its user_settings value is 1. Otherwise, outside
        // edit mode, every view of the second button row is removed; in edit mode the layout stays
        // as inflated.
        if(checkIfSalesmanDiscountIsEnabled(db)){
            salesmanDiscountBtn.setVisibility(View.VISIBLE);
        }else if(!mBookingMain.isEdit){
            LinearLayout buttonsLayout = menuLayout.findViewById(R.id.buttons_layout);
            LinearLayout buttonsLayout2 = menuLayout.findViewById(R.id.buttons_layout2);
            buttonsLayout2.removeAllViews();
        }

        // Reflects BookingMain.mOrderProtection, where 1 means on; setting the check before
        // attaching the listener keeps this initial state from reaching the listener.
        Switch orderProtectionSwitch = menuLayout.findViewById(R.id.order_protection_switch);
        if (mBookingMain.mOrderProtection == 1)
            orderProtectionSwitch.setChecked(true);
        orderProtectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A state that already matches the stored value (such as a restore) needs no action.
                if (isChecked == (mBookingMain.mOrderProtection == 1)) return;
                // Order protection can change only with a visit selected; without one a notice is
                // shown and the switch is put back.
                if(mBookingMain.visitObjectsMain == null){
                    DialogOfNotification newFragment = new DialogOfNotification();
                    newFragment.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    newFragment.setMessage("Please login to visit or select branch.");
                    newFragment.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    newFragment.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                    // Putting the switch back calls this listener again; that nested call matches
                    // the stored value and returns at the first check, so mOrderProtection stays
                    // unchanged.
                    if(mBookingMain.mOrderProtection == 1){
                        orderProtectionSwitch.setChecked(true);
                    }else
                        orderProtectionSwitch.setChecked(false);

                    return;
                }
                // With a visit in place the switch is written back as 1 for on and 0 for off.
                if (isChecked)
                    mBookingMain.mOrderProtection = 1;
                else
                    mBookingMain.mOrderProtection = 0;

            }
        });

        // Tag and listener are set unconditionally, but the button becomes visible only when at
        // least one product reward qualified and the PRODUCT_DEAL_REWARDS setting is 1.
        productRewardsBtn = menuLayout.findViewById(R.id.txt_product_reward_deals);
        productRewardsBtn.setTag(PRODUCT_REWARDS_DEAL_TAG);
        productRewardsBtn.setOnClickListener(this);

        if(mBookingMain.mQualifiedProductRewards.size() > 0 && checkIfProductDealRewardIsEnabled(db)){
            productRewardsBtn.setVisibility(View.VISIBLE);
            productRewardsBtn.setText(mBookingMain.getContext().getString(R.string.add_product_rewards));
        }
    }

    /**
     * Recomputes an active salesman discount against the amount left after the other discounts, so
     * it follows changes in the grand total. A salesman discount counts as active when its code is
     * not null. Example: grand total 1,000.00 with 150.00 of other discounts passes 850.00 to
     * updateSalesmanDiscount.
     */
    private void updateIfWithSalesmanDiscount(){
        if (mBookingMain.mDiscountController.getmSalesmanDiscount().code != null){
            mBookingMain.mDiscountController.updateSalesmanDiscount(mBookingMain.grandTotalWithTax
                    .subtract(mBookingMain.mDiscountController.getTotalDiscountValueExceptSalesmanDiscount()));
        }
    }

    /**
     * Refreshes BookingMain.grandTotalWithTax and vat from the temp order items and re-evaluates
     * discounts. Discounts are updated first, then totals are read, and the salesman discount is
     * recalculated last because its base uses the new grand total. A missing key in the returned
     * map becomes 0.00, so an empty order yields zero totals instead of an unboxing failure.
     */
    private void getGrandTotal(){

            // Uses the booking transaction type, the same string returned by getTransactionType.
            mBookingMain.mDiscountController.updateDiscounts(mBookingMain.getContext(), mBookingMain.mBookingDealsAndDiscountsProducts, "booking_order_item");

            HashMap<String, Double> grandTotalHashmap = dbModelOfItemTemp.getGrandTotal();

            //get grand total with tax
            double grandTotalWithTax;
            if(grandTotalHashmap.get("grand_total_with_tax") == null){
                grandTotalWithTax = 0.00;
            }else{
                grandTotalWithTax = grandTotalHashmap.get("grand_total_with_tax") ;
            }

            //get vat
            double vat;
            if(grandTotalHashmap.get("vat") == null){
                vat = 0.00;
            }else{
                vat = grandTotalHashmap.get("vat");
            }

            // new BigDecimal(double) keeps the exact binary value of the double, so these totals
            // can carry long fractions (0.1 becomes 0.1000000000000000055...); display code
            // formats them to two places.
            mBookingMain.grandTotalWithTax = new BigDecimal(grandTotalWithTax);
            mBookingMain.vat = new BigDecimal(vat);

            // salesman discount
            updateIfWithSalesmanDiscount();
    }

    /**
     * Writes the cached totals into the menu fields without recalculating, so getGrandTotal must
     * run first. Without-tax is grand total minus VAT and total-less-discount is grand total minus
     * total discount: 1,120.00 with 120.00 VAT shows 1,000.00, and with 50.00 discount shows
     * 1,070.00.
     */
    private void setPopupMenuValue(){
            SQLiteDatabase db = RenbedorDatabase.getInstance(mBookingMain.getActivity()).getWritableDatabase();
            // BookingMain stores the warehouse code; the field shows the matching name looked up
            // through the UOM model.
            String sourceWarehouseName = BookingDbModelOfUom.getWarehouseName(db, mBookingMain.sourceWarehouse);

            // Called with an empty string here and everywhere the menu shows the overall discount
            // total, so the field, the net total and the finalize guard agree.
            BigDecimal totalDiscount = mBookingMain.mDiscountController.getTotalDiscountValue("");

            grandTotalWithTaxTxt.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mBookingMain.grandTotalWithTax.doubleValue()));
            getGrandTotalWithoutTaxTxt.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mBookingMain.grandTotalWithTax.subtract(mBookingMain.vat).doubleValue()));
            totalVatTxt.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mBookingMain.vat.doubleValue()));
            sourceWarehouseTxt.setText(sourceWarehouseName);
            txtDiscounts.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscount));
            txtTotalLessDiscount.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mBookingMain.grandTotalWithTax.subtract(totalDiscount)));
    }

    //onClick for buttons
    @Override
    public void onClick(View viewAction) {

        // Temporarily disables the tapped view first, then dispatches on its tag. Every view
        // registered with this listener gets a tag in init, so toString always has a tag to read.
        // Several cases disable the view again through BookingMain with their own duration.
        ViewActionUtils.disableViewTemporarily(viewAction, 1);

        String mTag = viewAction.getTag().toString();

        // Shared notification used by the login-required branches; other branches build their own
        // dialog.
        DialogOfNotification newFragment = new DialogOfNotification();

        switch (mTag) {
            case BRANCH_TAG:
                doLoginToVisit();
                break;
            case SOURCE_WAREHOUSE_TAG:
                // Warehouses come from the temp-item database; an empty list shows a notice
                // instead of the chooser.
                List<String> warehouses = BookingDbModelOfUom.getSourceWarehouses(dbModelOfItemTemp.mDb);

                if (warehouses.size() > 0) {
                    // The chooser hands its pick to this receiver, whose Handler is created on the
                    // calling thread; the result lands in onReceiveResult, which checks
                    // RESULT_CODE_SOURCE_WAREHOUSE.
                    CustomResultReceiver customResultReceiver = new CustomResultReceiver(new Handler());
                    customResultReceiver.setCallback(this);
                    BookingDialogOfSourceWarehouse.newInstance(customResultReceiver, warehouses.toArray(new String[warehouses.size()]), mBookingMain.sourceWarehouse).show(mBookingMain.getActivity().getSupportFragmentManager(), BookingDialogOfSourceWarehouse.TAG);
                } else {
                    DialogOfNotification newFragment1 = new DialogOfNotification();
                    newFragment1.setTitle(SOURCE_WAREHOUSE_TAG);
                    newFragment1.setMessage(mBookingMain.getResources().getString(R.string.no_warehouses));
                    newFragment1.setNegativeButton(mBookingMain.getResources().getString(R.string.dialog_ok), null);
                    newFragment1.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                }
                break;
            case SALESMAN_DISCOUNT_BTN_TAG:
                // Blocks only when all three hold at once: total at or below zero, no trade
                // inventory and no stock availability entries. The same guard appears in Finalize;
                // any one of them present lets the dialog open.
                if (mBookingMain.grandTotalWithTax.compareTo(BigDecimal.ZERO) <= 0 && !dbModelOfItemTemp.doOrderHaveTradeInventory() && !dbModelOfItemTemp.hasStockAvailability()) {
                    DialogOfNotification newFragment1 = new DialogOfNotification();
                    newFragment1.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    newFragment1.setMessage(mBookingMain.getResources().getString(R.string.please_make_an_order_or_enter_trade_inventory));
                    newFragment1.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    newFragment1.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                }else {
                    // BigDecimal.valueOf(doubleValue()) passes a new value built from the double's
                    // shortest decimal string instead of the shared field.
                    SalesmanDiscountDialog dialog = SalesmanDiscountDialog.makeInstance(mBookingMain.mDiscountController, this, BigDecimal.valueOf(mBookingMain.grandTotalWithTax.doubleValue()));
                    dialog.show(mBookingMain.getActivity().getSupportFragmentManager(), "Salesman Discount");
                }
                break;
            case PREVIEW_DEALS_TAG:
            {
                // true opens the chooser in preview mode; the finalize chain passes false and sets
                // a callback to continue.
                AppliedDealsChooserDialog dialog = AppliedDealsChooserDialog.newInstance(
                        true,
                        mBookingMain.mQualifiedDeals,
                        mBookingMain.mBookingDealsAndDiscountsProducts,
                        mBookingMain.mDealsChecker
                ); //preview
                dialog.show(mBookingMain.getActivity().getSupportFragmentManager(), "Deals preview");
            }
            break;
            case PREVIEW_DEALS_MIXED_TAG:{
                // Preview of mixed deals also needs the transaction type and current visit, which
                // the plain deals chooser does not take.
                AppliedDealsMixedChooserDialog dialog = AppliedDealsMixedChooserDialog.newInstance(
                        true,
                        mBookingMain.mQualifiedDealsMixed,
                        mBookingMain.mBookingDealsAndDiscountsProducts,
                        mBookingMain.mDealsMixedChecker,
                        mBookingMain.getTransactionType(),
                        mBookingMain.visitObjectsMain); //preview

                dialog.show(mBookingMain.getActivity().getSupportFragmentManager(), "Deals mixed preview");
                break;
            }
            case DISCOUNT_TAG:
                // Needs a visit; the early return skips the orientation lock below, so a lock is
                // taken only when the breakdown dialog opens.
                BookingMain.disableViewTemporarily(viewAction, 1);
                if (mBookingMain.visitObjectsMain == null) {

                    newFragment.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    newFragment.setMessage(mBookingMain.getResources().getString(R.string.please_login_to_visit_or_select_branch));
                    newFragment.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    newFragment.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                } else {
                    DiscountBreakdownDialog.makeInstance(mBookingMain.mDiscountController, this).show(mBookingMain.getActivity().getSupportFragmentManager(), "Discount breakdown");
                }


                // Locks orientation while the breakdown is open; onDismiss, the dialog's dismiss
                // listener, unlocks it.
                if (mBookingMain.getActivity() != null)
                    OrientationUtils.lockScreenOrientation(mBookingMain.getActivity());
                break;
            case FINALIZE_BTN_TAG: {
                // Finalize runs its checks in a fixed order; each failing check shows a message
                // and returns, so only an order passing all of them reaches the deals chooser.
                BookingMain.disableViewTemporarily(viewAction, 2);
                if (mBookingMain.visitObjectsMain == null) {
                    newFragment.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    newFragment.setMessage(mBookingMain.getResources().getString(R.string.please_login_to_visit_or_select_branch));
                    newFragment.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    newFragment.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }

                // The carried-products check runs only when this setting is non-zero and physical
                // coverage is scheduled for the visit.
                int checkConfig = GeneralSettingsTable.getSettings(mBookingMain.getContext(), "carried_products_settings", 0);
                if (checkConfig != 0 && dbModelOfItemTemp.schedulePhysicalCoverage(mBookingMain.visitObjectsMain.getId())) {
                    // The ICS flag is a string: with "0" the blocking count comes from stock
                    // availability and inventory, with "1" from inventory only. Neither blocks on
                    // the branch's first transaction of the day, and a null flag skips both.
                    String isICSOn = dbModelOfItemTemp.getICS(mBookingMain.visitObjectsMain.getAccountCode());
                    boolean isFirstTransactionOftheDay = dbModelOfItemTemp.getFirstBaofTransactionOfTheDay(mBookingMain.visitObjectsMain.getBranchCode());

                    if (dbModelOfItemTemp.getCarriedProductsStockAvailabilityAndInventory(mBookingMain.visitObjectsMain.getBranchCode(), mBookingMain.visitObjectsMain.getAccountCode()) > 0
                            && !isFirstTransactionOftheDay && isICSOn != null && isICSOn.equals("0")) {
                        DialogOfNotification newFragment1 = new DialogOfNotification();
                        newFragment1.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                        newFragment1.setMessage(mBookingMain.getResources().getString(R.string.carried_uncarried));
                        newFragment1.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        newFragment1.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                        return;
                    }
                    if (dbModelOfItemTemp.getCarriedProductsInventory(mBookingMain.visitObjectsMain.getBranchCode(), mBookingMain.visitObjectsMain.getAccountCode()) > 0
                            && !isFirstTransactionOftheDay && isICSOn != null && isICSOn.equals("1")) {
                        DialogOfNotification newFragment1 = new DialogOfNotification();
                        newFragment1.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                        newFragment1.setMessage(mBookingMain.getResources().getString(R.string.carried_uncarried_ics_on));
                        newFragment1.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        newFragment1.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                        return;
                    }
                }

                // Runs only when the NPD setting is on and this is the branch's first transaction
                // today.
                if (GeneralSettingsTable.getSettings(mBookingMain.getContext(), "transaction_settings_baof_npd_settings", false) &&
                        dbModelOfItemTemp.baofFirstTransactionToday(mBookingMain.visitObjectsMain.getBranchCode())) {
                    // An ICS account checked with false gets the ICS-on message; when that passes,
                    // the check with true below still runs for the same account.
                    if (dbModelOfItemTemp.accountIsICS(mBookingMain.visitObjectsMain.getAccountCode()) &&
                            dbModelOfItemTemp.productCategorizationNpdInput(mBookingMain.visitObjectsMain.getAccountCode(), false)) {
                        showNpdDialog(mBookingMain.getResources().getString(R.string.product_npd_ics_on));
                        return;
                    }
                    if (dbModelOfItemTemp.productCategorizationNpdInput(mBookingMain.visitObjectsMain.getAccountCode(), true)) {
                        showNpdDialog(mBookingMain.getResources().getString(R.string.product_npd_ics_off));
                        return;
                    }
                }

                SharedPreferences settingsGet = mBookingMain.getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                // A missing setting reads as -1, which no non-negative total falls below. The
                // check applies only when the order has actual order lines; for example minimum
                // 500 with grand total 450.00 stops here and shows "(500)".
                BigDecimal minimumOrder = new BigDecimal(settingsGet.getInt("minimum_order_baof", -1));
                if (dbModelOfItemTemp.doOrderHaveActualOrder() && minimumOrder.compareTo(mBookingMain.grandTotalWithTax) > 0) {
                    DialogOfNotification newFragment1 = new DialogOfNotification();
                    newFragment1.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    newFragment1.setMessage("Please make an order greater than your minimum order (" + minimumOrder.intValue() + ").");
                    newFragment1.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    newFragment1.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }

                // Blocks when discounts exceed the total, for example 300.00 total with 320.00
                // discount gives -20.00.
                if (mBookingMain.grandTotalWithTax.subtract(mBookingMain.mDiscountController.getTotalDiscountValue("")).compareTo(BigDecimal.ZERO) < 0) {
                    DialogOfNotification newFragment1 = new DialogOfNotification();
                    newFragment1.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    newFragment1.setMessage(mBookingMain.getResources().getString(R.string.cannot_allow_negative_total_amount));
                    newFragment1.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    newFragment1.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }

                // Same empty-order guard as the salesman discount button.
                if (mBookingMain.grandTotalWithTax.compareTo(BigDecimal.ZERO) <= 0 && !dbModelOfItemTemp.doOrderHaveTradeInventory() && !dbModelOfItemTemp.hasStockAvailability()) {
                    DialogOfNotification newFragment1 = new DialogOfNotification();
                    newFragment1.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    newFragment1.setMessage(mBookingMain.getResources().getString(R.string.please_make_an_order_or_enter_trade_inventory));
                    newFragment1.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    newFragment1.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }

                // the same order was already placed earlier
                if (dbModelOfItemTemp.BookingItemChecker(mBookingMain.visitObjectsMain) != null) {
                    // BookingItemChecker finding an earlier identical order for this visit means a
                    // repeat; its result is used again to read that order's date and time. Yes
                    // closes the popup and continues to the deals chooser, No leaves the menu
                    // open.
                    String orderDateTime = DateTimeUtils.dateTimeStringToReadableFormat(
                            dbModelOfItemTemp.getDateTime(dbModelOfItemTemp.BookingItemChecker(mBookingMain.visitObjectsMain)));
                    DialogOfNotification newFragment1 = new DialogOfNotification();
                    newFragment1.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    newFragment1.setMessage("You already place the same order earlier, " + orderDateTime + ". Are you sure you want to repeat the transaction?");
                    newFragment1.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            mPopupWindow.dismiss();
                            showAppliedDealsPickerDialog();
                        }
                    });
                    newFragment1.setNegativeButton(mBookingMain.getResources().getString(R.string.dialog_no), (dialogInterface, i) -> dialogInterface.dismiss());
                    newFragment1.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }

                // The popup closes before the chooser or finalize screen opens; the chain
                // continues in showAppliedDealsPickerDialog.
                mPopupWindow.dismiss();
                showAppliedDealsPickerDialog();
                break;
            }
            case CLEAR_ALL_BTN_TAG:
                BookingMain.disableViewTemporarily(viewAction, 1);
                // On Continue the booking data is cleared, ProductFetcher reloads products, and
                // both the dialog and the popup close; Cancel leaves the data untouched.
                DialogOfNotification dialog = new DialogOfNotification();
                dialog.setTitle(mBookingMain.getString(R.string.renbedor_message));
                dialog.setMessage(mBookingMain.getString(R.string.are_you_sure_you_want_to_clear_data));

                dialog.setPositiveButton(mBookingMain.getString(R.string.dialog_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBookingMain.clearBookingData();

                        new ProductFetcher(mBookingMain).execute();
                        dialog.dismiss();
                        mPopupWindow.dismiss();

                    }
                });
                dialog.setNegativeButton(mBookingMain.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                break;
            case ORDER_SUGGESTION_TAG:
                // Needs a visit because the suggestion dialog and the log entry use its branch.
                if(mBookingMain.visitObjectsMain == null){
                    DialogOfNotification newFragment1 = new DialogOfNotification();
                    newFragment1.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    newFragment1.setMessage(mBookingMain.getResources().getString(R.string.please_login_to_visit_or_select_branch));
                    newFragment1.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    newFragment1.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }
                else {
                    BookingMain.disableViewTemporarily(viewAction, 1);

                    // Retained across configuration changes and shown in BookingMain's child
                    // fragment manager under the product info dialog's tag.
                    BaofOrderSuggestionDialog dialogSuggestions = new BaofOrderSuggestionDialog(mBookingMain);
                    dialogSuggestions.setRetainInstance(true);
                    dialogSuggestions.show(mBookingMain.getChildFragmentManager(), BookingDialogOfProductInfo.TAG);

                    // Both upsell filter lists are emptied each time the suggestion dialog is
                    // opened.
                    mBookingMain.productFilterByGeographicUpsell().clear();
                    mBookingMain.productFilterByMissedTopSkuUpsell().clear();

                    // Records the click with branch code and name, linked to the visit id.
                    UserLogsUtils.logAction(mBookingMain.getActivity(),
                            "Clicked Order Suggestion in BAOF: (" + mBookingMain.visitObjectsMain.getBranchCode() + ") " + mBookingMain.visitObjectsMain.getBranchName(),
                            mBookingMain.visitObjectsMain.getId());
                    break;
                }
            case PREVIEW_BTN_TAG:
                BookingMain.disableViewTemporarily(viewAction, 1);
                if (mBookingMain.visitObjectsMain == null) {
                    newFragment.setTitle(mBookingMain.getString(R.string.renbedor_message));
                    newFragment.setMessage(mBookingMain.getString(R.string.please_login_to_visit_or_select_branch));
                    newFragment.setPositiveButton(mBookingMain.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    newFragment.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                } else {
                    // A fresh temp-item model is made for each preview. The summary dialog is
                    // shown before the loader starts so onSummaryLoaded has a dialog to fill, and
                    // closing it cancels a loader still running through the kill callback.
                    dbModelOfItemTemp = new BookingDbModelOfItemTemp(mBookingMain.getActivity());
                    mSummaryDialog = new BookingDialogOfSummary();
                    mSummaryDialog.setKillThisDialog(new BookingDialogOfSummary.killThisDialog() {
                                                         @Override
                                                         public void onKillThisDialog() {
                                                             if (mSummaryLoader != null) {
                                                                 if (mSummaryLoader.getStatus() == AsyncTask.Status.RUNNING) {
                                                                     mSummaryLoader.cancel(true);
                                                                 }
                                                             }
                                                         }
                                                     }
                    );


                    // Shown through BookingMain's getFragmentManager with an empty tag, unlike the
                    // other dialogs here.
                    mSummaryDialog.show(mBookingMain.getFragmentManager(), "");
                    mSummaryLoader = new SummaryLoader(mBookingMain, this, mBookingMain.getContext());
                    mSummaryLoader.execute();
                }
                break;
            case CANCEL_ADJUSTMENT_TAG:
                // On Yes the booking data is cleared, the popup closes and MainActivity goes back
                // home; the action bar subtitle is then set to the checker visit's branch or
                // emptied. The fragment's context must be a MainActivity for the cast to succeed.
                DialogOfNotification dialogOfNotification = new DialogOfNotification();
                dialogOfNotification.setTitle(mBookingMain.getActivity().getResources().getString(R.string.renbedor_message));
                dialogOfNotification.setMessage(mBookingMain.getString(R.string.are_you_sure_you_want_to_cancel_adjustment));
                dialogOfNotification.setPositiveButton(mBookingMain.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBookingMain.clearBookingData();
                        mPopupWindow.dismiss();


                        ((MainActivity) mBookingMain.getContext()).resetToHome();
                        if(mBookingMain.visitObjectsChecker == null)
                            ((AppCompatActivity) mBookingMain.getActivity()).getSupportActionBar().setSubtitle("");
                        else{
                            String branch = mBookingMain.visitObjectsChecker.getBranchName();
                            ((AppCompatActivity) mBookingMain.getActivity()).getSupportActionBar().setSubtitle(branch);
                        }
                    }
                });
                dialogOfNotification.setNegativeButton(mBookingMain.getString(R.string.dialog_no), null);
                dialogOfNotification.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                break;
            case PRODUCT_REWARDS_DEAL_TAG:
                // Needs a visit; the picker gets the qualified rewards and the applied one, and
                // its choice returns through onProductDealSelected.
                if(mBookingMain.visitObjectsMain == null){
                    newFragment.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    newFragment.setMessage(mBookingMain.getResources().getString(R.string.please_login_to_visit_or_select_branch));
                    newFragment.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    newFragment.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }
                ProductRewardDealPickerDialog dealPickerDialog = new ProductRewardDealPickerDialog(
                        mBookingMain.getContext(),
                        mBookingMain.mQualifiedProductRewards,
                        mBookingMain.mAppliedProductRewards
                );
                dealPickerDialog.setListener(this);

                // create() builds the AlertDialog; the reference is kept so onProductDealSelected
                // can dismiss it.
                mProductRewardDealPicker  = dealPickerDialog.create();
                mProductRewardDealPicker.show();

                break;
        }
    }

    /**
     * Last step of the finalize chain: packs order header, visit, discounts, deals, rewards and
     * edit data into an Intent for BaofFinalizeActivity, started for result with request code 1.
     * Needs visitObjectsMain for the credit limit lookup.
     */
    private void showFinalizingDialog() {
        final Intent intent = new Intent(mBookingMain.getContext(), BaofFinalizeActivity.class);

        intent.putExtra("instance_customer_name", mBookingMain.customerName);
        intent.putExtra("instance_contact_detail", mBookingMain.contactDetail);
        intent.putExtra("instance_request_delivery_date", mBookingMain.requestDeliveryDate);
        intent.putExtra("instance_po_number", mBookingMain.poNumber);
        intent.putExtra("instance_notes", mBookingMain.notes);
        intent.putExtra("instance_ship_location", mBookingMain.shipLocation);
        intent.putExtra("instance_order_protection", mBookingMain.mOrderProtection);
        intent.putExtra("instance_is_edit", mBookingMain.isEdit);
        intent.putExtra("instance_visit_object_main", mBookingMain.visitObjectsMain);
        intent.putExtra("po_cancel_date", mBookingMain.poCancelDate);
        intent.putExtra("count_sheet_number", mBookingMain.countSheetNumber);
        intent.putExtra("instance_source_warehouse", mBookingMain.sourceWarehouse);
        // Value of the reward items of applied deals and mixed deals, computed by
        // totalDealsRewardAmount.
        intent.putExtra("total_amount_of_deals_reward", totalDealsRewardAmount(mBookingMain.getContext(), mBookingMain.mAppliedDeals, mBookingMain.mAppliedDealsMixed));
        SharedPreferences settingsGet = mBookingMain.getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // A missing company id falls back to "error" and a missing user id to -1; both feed the
        // generated invoice number together with the form number limit setting.
        String companyId = settingsGet.getString("company_id", "error");
        intent.putExtra("auto_invoice_number", BookingConstants.autoGeneratedSystemId(
                settingsGet.getInt("user_id",-1)+"",
                companyId, GeneralSettingsTable.getSettings(mBookingMain.getContext(), "limit_sales_form_number",false)));

        // Discount totals are copied as doubles into a Discounts holder; the salesman value comes
        // from the salesman discount's subTotalDiscount, not from a controller total.
        Discounts discount = new Discounts();
        discount.mTotalProductDiscountValue = mBookingMain.mDiscountController.getTotalProductDiscountValue().doubleValue();
        discount.mTotalPrincipalDiscountValue = mBookingMain.mDiscountController.getTotalPrincipalDiscountValue().doubleValue();
        discount.mTotalFirstTimePurchaseDiscountValue = mBookingMain.mDiscountController.getTotalFirstTimePurchaseDiscountValue().doubleValue();
        discount.mTotalBrandDiscountValue = mBookingMain.mDiscountController.getTotalBrandDiscountValue().doubleValue();
        discount.mTotalProductFamilyDiscountValue = mBookingMain.mDiscountController.getTotalProductFamilyDiscountValue().doubleValue();
        discount.mTotalBranchDiscountValue = mBookingMain.mDiscountController.getTotalBranchDiscountValue().doubleValue();
        discount.mTotalAccountDiscountValue = mBookingMain.mDiscountController.getTotalAccountDiscountValue().doubleValue();
        discount.mTotalAccountClassificationDiscountValue = mBookingMain.mDiscountController.getTotalAccountClassificationDiscountValue().doubleValue();
        discount.mTotalSalesmanDiscountValue = mBookingMain.mDiscountController.getmSalesmanDiscount().subTotalDiscount.doubleValue();
        discount.mTotalProductFamilyAccountDiscount = mBookingMain.mDiscountController.getTotalProductFamilyAccountDiscountValue().doubleValue();


        intent.putExtra("discounts",discount);
        intent.putExtra("product_reward", mBookingMain.mAppliedProductRewards);
        // The cast needs the controller to return an ArrayList of Parcelable items, since
        // putParcelableArrayListExtra takes only that type.
        intent.putParcelableArrayListExtra("product_discount", (ArrayList<? extends Parcelable>) mBookingMain.mDiscountController.getAppliedProductDiscounts());
        intent.putExtra("applied_mixed_purchase_multiple_discount", mBookingMain.mDiscountController.getTotalMixedPurchaseMultipleDiscountValue().toString());
        // Applied mixed discounts reach the finalize screen through MixedDiscountSingleton, not
        // through the Intent.
        MixedDiscountSingleton.Companion.getInstance().setDiscounts(mBookingMain.mDiscountController.getAppliedMixedDiscount());
        intent.putExtra("new_account_discount", mBookingMain.mDiscountController.getTotalNewAccountDiscountValue());
        intent.putExtra("print_for_delivery", mBookingMain.isPrintForDelivery);
        intent.putExtra("warehouse_code", mBookingMain.warehouseCode);
        intent.putExtra("image_count",mBookingMain.imageCountEdit);
        intent.putExtra("image_file_name",mBookingMain.imageFileNameToEdit);
        intent.putExtra("edit_system_id",mBookingMain.mSystemId);
        intent.putExtra("mode", mBookingMain.mode);
        intent.putParcelableArrayListExtra("instance_applied_deals", (ArrayList<? extends Parcelable>) mBookingMain.mAppliedDeals);
        intent.putParcelableArrayListExtra("instance_applied_deals_mixed", (ArrayList<? extends Parcelable>) mBookingMain.mAppliedDealsMixed);

        // Credit status is attached only when the setting is on, the limit is non-zero and the
        // grand total exceeds it; limit 5,000.00 with total 6,200.00 adds credit_limit_status 0,
        // while total 4,800.00 adds nothing.
        creditLimit = dbModelVanBooking.getClientAccountCreditLimit(mBookingMain.getContext(),mBookingMain.visitObjectsMain.getAccountCode());


        if ((GeneralSettingsTable.getSettings(mBookingMain.getContext(), "accounts_credit_limit_settings",false)
                && (creditLimit.compareTo(BigDecimal.ZERO)!=0))){
            if(  mBookingMain.grandTotalWithTax.compareTo(creditLimit) > 0 ){
                intent.putExtra("credit_limit_status", 0);
            }


        }

        // Started from the fragment, so the result returns to BookingMain with request code 1.
        mBookingMain.startActivityForResult(intent, 1);
    }
    /**
     * Next step once the popup closes: the deals chooser if any deal qualified, else the mixed
     * deals chooser if mixed deals qualified, else straight to finalize. The choosers report
     * through onDealsApplied and onDealsMixedApplied, which continue the same chain.
     */
    private void showAppliedDealsPickerDialog() {
        if (mBookingMain.mQualifiedDeals != null && !mBookingMain.mQualifiedDeals.isEmpty()) {
            AppliedDealsChooserDialog dialog = AppliedDealsChooserDialog.newInstance(
                    false,
                    mBookingMain.mQualifiedDeals,
                    mBookingMain.mBookingDealsAndDiscountsProducts,
                    mBookingMain.mDealsChecker
            );

            dialog.show(mBookingMain.getActivity().getSupportFragmentManager(), "Deals chooser");
            dialog.setDealsAppliedCallback(this);
        } else if (mBookingMain.mAppliedDealsMixed != null && mBookingMain.mQualifiedDealsMixed != null && !mBookingMain.mQualifiedDealsMixed.isEmpty()) {
            showAppliedDealsMixedPickedDialog();
        } else {
            showFinalizingDialog();
        }
    }

    /**
     * Single-button notice for the NPD checks; requireActivity throws if the fragment is no longer
     * attached.
     */
    private void showNpdDialog(String message) {
        DialogOfNotification newFragment1 = new DialogOfNotification();
        newFragment1.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
        newFragment1.setMessage(message);

        newFragment1.setPositiveButton(mBookingMain.getResources().getString(R.string.dialog_ok), (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        newFragment1.show(mBookingMain.requireActivity().getSupportFragmentManager(), "Dialog Notification");
    }

    /**
     * Opens the mixed chooser in finalize mode; it shows nothing unless mixed deals qualified, and
     * its callers test the same condition first.
     */
    private void showAppliedDealsMixedPickedDialog() {
        if (mBookingMain.mAppliedDealsMixed != null && !mBookingMain.mQualifiedDealsMixed.isEmpty()) {
            AppliedDealsMixedChooserDialog dialog = AppliedDealsMixedChooserDialog.newInstance(
                    false,
                    mBookingMain.mQualifiedDealsMixed,
                    mBookingMain.mBookingDealsAndDiscountsProducts,
                    mBookingMain.mDealsMixedChecker,
                    mBookingMain.getTransactionType(),
                    mBookingMain.visitObjectsMain);
            dialog.setDealsMixedAppliedCallback(this);

            dialog.show(mBookingMain.getActivity().getSupportFragmentManager(), "Deals Mixed chooser");
        }
    }

    /**
     * Passes this object to LoginToVisitDialogV2 in its argument Bundle under
     * booking_select_branch; the chosen branch returns through onBranchSelected. The dialog is
     * kept in a field so onBranchSelected can dismiss it.
     */
    private void doLoginToVisit(){
        Bundle bNavigate = new Bundle();
        bNavigate.putParcelable("booking_select_branch", this);
        loginToVisitDialog = new LoginToVisitDialogV2();
        loginToVisitDialog.setArguments(bNavigate);
        loginToVisitDialog.setFromLoginToVisit(false);
        loginToVisitDialog.show(mBookingMain.getActivity().getSupportFragmentManager(), LoginToVisitDialog.TAG);
    }

    /**
     * Shows the popup under the anchor, shifted up by 48 dp so it overlaps the anchor.
     */
    public void showPopup(View anchorView) {
        mPopupWindow.showAsDropDown(anchorView, 0, ScreenUtils.dpToPx(-48));
    }

    /**
     * Builds the preview header as HTML-style lines, each ending in <br/> and \r\n so
     * onSummaryLoaded can split on \r\n. Needs visitObjectsMain.
     */
    private String printHeader(){
        SharedPreferences settingsGet = mBookingMain.getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String userFirstName = settingsGet.getString("user_first_name", "error");
        String userLastName = settingsGet.getString("user_last_name", "error");
        // The 1 and 2 are minimum field widths, not argument positions, so the names print in
        // order and a one-letter last name gains a leading space.
        String userName = String.format("%1s %2s", userFirstName, userLastName);
        String accountName = "Account Name : " + mBookingMain.visitObjectsMain.getAccountName()+"<br/>\r\n";
        String dateAndTime = DateTimeUtils.currentDateTimeFormat();
        String accountNumber = accountName + "Account Code : " + mBookingMain.visitObjectsMain.getAccountCode()+"<br/>\r\n";
        String branchName = accountNumber + "Branch Name : " + mBookingMain.visitObjectsMain.getBranchName() +"<br/>\r\n";
        String branchCode = "Branch Code : " + mBookingMain.visitObjectsMain.getBranchCode() +"<br/>\r\n";
        String dateTimeFinal = branchName + branchCode + "Date / Time : " + dateAndTime + "<br/>\r\n";
        String userNameFinal = dateTimeFinal +"User Name : " + userName +"<br/>\r\n";
        return userNameFinal + "-------------------------------------\r\n";
    }

    /**
     * Builds the footer by appending one section per visible printout setting in a fixed order;
     * each step starts from the previous result, so a hidden section leaves the text unchanged.
     * The total discount adds twelve passed amounts and the applied mixed discounts, and the
     * amount due is grand total with tax minus that sum.
     */
    private String printFooter(int numberOfLinesInventory, int numberOfItemsInventory, int numberOfLinesSales, int numberOfItemsSales,
                               int numberOfLines, int numberOfItems, double grandTotalWithTax, double grandTotalWithoutTax,
                               BigDecimal ptpProductDiscountValue, BigDecimal ptpBrandDiscountValue, BigDecimal ptpProductFamilyDiscountValue,
                               BigDecimal ptpPrincipalDiscountValue, BigDecimal ptpAccountDiscountValue, BigDecimal ptpBranchDiscountValue,
                               BigDecimal ptpAccountClassificationDiscountValue, BigDecimal salesmanDiscount,
                               BigDecimal ptpFirstTimePurchaseDiscountValue, List<Pair<String, String>> perBusinessUnit,
                               BigDecimal ptpProductFamilyAccountDiscount, double orderedSmallestUom, double orderedBiggestUom,
                               double netOutOfStock, List<MixedDiscount> mAppliedMixedDiscounts,
                               BigDecimal totalMixedPurchaseMultipleDiscount, BigDecimal totalNewAccountDiscount,
                               int totalProductsWithStockAvailability, int totalProductsWithoutStockAvailability){
        AppSettingsUtil.Baof baofPrintoutSettings = AppSettingsUtil.getBaofPrintoutSettings(mBookingMain.getContext());
        BigDecimal totalMixedDiscount = BigDecimal.ZERO;
        // Mixed discounts arrive as a list and are summed first; an empty list contributes zero.
        for(MixedDiscount discount : mAppliedMixedDiscounts)
            totalMixedDiscount = totalMixedDiscount.add(discount.discountValue);
        final DecimalFormat dm = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER;
        BigDecimal totalDiscount = ptpProductDiscountValue
                .add(ptpBrandDiscountValue)
                .add(ptpProductFamilyDiscountValue)
                .add(ptpPrincipalDiscountValue)
                .add(ptpAccountDiscountValue)
                .add(ptpBranchDiscountValue)
                .add(ptpAccountClassificationDiscountValue)
                .add(ptpFirstTimePurchaseDiscountValue)
                .add(salesmanDiscount)
                .add(ptpProductFamilyAccountDiscount)
                .add(totalMixedDiscount)
                .add(totalNewAccountDiscount)
                .add(totalMixedPurchaseMultipleDiscount);
        // Example: 1,120.00 with tax and 70.00 of discounts gives 1,050.00 due.
        final BigDecimal totalDueWithDiscount = new BigDecimal(grandTotalWithTax).subtract(totalDiscount);

        String numberOfLinesInFinal;
       // The separator line is present either way; the line count is added only when visible.
       if (baofPrintoutSettings.numberOfLines.isVisible){
           String numberOfLinesFinal = "<br/>-------------------------------------\r\n<br/>Number of lines : " + numberOfLines+"\r\n";
           numberOfLinesInFinal = numberOfLinesFinal;
       }else{
           numberOfLinesInFinal = "<br/>-------------------------------------\r\n";
       }

        String numberOfItemsInFinal = numberOfLinesInFinal;
       if (baofPrintoutSettings.numberOfItems.isVisible){
           String numberOfItemsFinal = numberOfLinesInFinal + "<br/>Number of items : " + numberOfItems+"\r\n";
           numberOfItemsInFinal = numberOfItemsFinal;
       }

        String numberOfLinesInventoryFinal = numberOfItemsInFinal;
       if (baofPrintoutSettings.numberOfLinesInventory.isVisible){
           String numberOfLinesInventoryF = numberOfItemsInFinal + "<br/>Number of lines with inventory : " + numberOfLinesInventory +"\r\n" ;
           numberOfLinesInventoryFinal = numberOfLinesInventoryF;
       }

        String numberOfItemsInventoryFinal = numberOfLinesInventoryFinal;
       if (baofPrintoutSettings.numberOfItemsInventory.isVisible){
           String numberOfItemsInventoryF = numberOfLinesInventoryFinal + "<br/>Number of items - Inventory : " + numberOfItemsInventory +"\r\n";
           numberOfItemsInventoryFinal = numberOfItemsInventoryF;
       }

        String numberOfLinesSalesFinal = numberOfItemsInventoryFinal;
       if (baofPrintoutSettings.numberOfLinesSales.isVisible){
           String numberOfLinesSalesF = numberOfItemsInventoryFinal +"<br/>Number of lines with sales : " + numberOfLinesSales +"\r\n";
           numberOfLinesSalesFinal = numberOfLinesSalesF;
       }

        String numberOfItemsSalesFinal = numberOfLinesSalesFinal;
       if (baofPrintoutSettings.numberOfItemsSales.isVisible){
           String numberOfItemsSalesF = numberOfLinesSalesFinal + "<br/>Number of items with sales : " + numberOfItemsSales+"\r\n";
           numberOfItemsSalesFinal = numberOfItemsSalesF;
       }

        String itemWithStockAvailabilityFinal = numberOfItemsSalesFinal;
       if (baofPrintoutSettings.itemWithStockAvailability.isVisible){
           // These two stock availability lines are appended without a leading <br/>, unlike the
           // count sections before them.
           String itemWithStockAvailabilityF = numberOfItemsSalesFinal + "Stock Availability - With Stock : " + totalProductsWithStockAvailability+"\r\n";
           itemWithStockAvailabilityFinal = itemWithStockAvailabilityF;
       }

        String itemWithoutStockAvailabilityFinal = itemWithStockAvailabilityFinal;
       if (baofPrintoutSettings.itemWithoutStockAvailability.isVisible){
           String itemWithoutStockAvailabilityF = itemWithStockAvailabilityFinal + "Stock Availability - No Stock : " + totalProductsWithoutStockAvailability+"\r\n";
           itemWithoutStockAvailabilityFinal = itemWithoutStockAvailabilityF;
       }

        String businessUnitFinal = itemWithoutStockAvailabilityFinal;
       if (baofPrintoutSettings.businessUnit.isVisible){
           // The heading appears only when there are entries; each pair prints as first: second on
           // its own line.
           if(perBusinessUnit.size() > 0){
               String businessUnitF = itemWithoutStockAvailabilityFinal +"Per Business Unit:\r\n";
               businessUnitFinal = businessUnitF;
           }
           for(Pair entity : perBusinessUnit){
               String quantities = entity.first+": "+entity.second;
               String businessUnitF2 = businessUnitFinal + quantities +"\r\n";
               businessUnitFinal = businessUnitF2;
           }
       }

       String orderedSmallestUomFinal = businessUnitFinal;
       if (baofPrintoutSettings.totalSmallestUom.isVisible){
           // The smallest-UOM total prints the raw double; the biggest-UOM total below is
           // formatted with TWO_DECIMAL_FIXED.
           String orderedSmallestUomF = businessUnitFinal +"<br/>Total Ordered - Smallest UOM : " + orderedSmallestUom +"\r\n";
           orderedSmallestUomFinal = orderedSmallestUomF;
       }

       String orderedBiggestUomFinal = orderedSmallestUomFinal;
       if (baofPrintoutSettings.totalBiggestUom.isVisible){
           String orderedBiggestUomF = orderedSmallestUomFinal +"<br/>Total Ordered - Biggest UOM : " +  BookingConstants.TWO_DECIMAL_FIXED.format(orderedBiggestUom) +"\r\n";
           orderedBiggestUomFinal = orderedBiggestUomF;
       }

       String vatableSalesFinal = orderedBiggestUomFinal;
       if (baofPrintoutSettings.vatableSales.isVisible){
           String vatableSalesF = orderedBiggestUomFinal + "<br/>Vatable Sales : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithoutTax) +"\r\n";
           vatableSalesFinal = vatableSalesF;
       }

        String vatAmountFinal = vatableSalesFinal;
       if (baofPrintoutSettings.vatAmount.isVisible){
           // VAT here is with-tax minus without-tax, for example 1,120.00 and 1,000.00 give
           // 120.00.
           String vatAmountF = vatableSalesFinal + "<br/>VAT Amount : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithTax-grandTotalWithoutTax) +"\r\n";
           vatAmountFinal = vatAmountF;
       }

       String grandTotalWithVatFinal = vatAmountFinal;
       if (baofPrintoutSettings.grandTotalWithVat.isVisible){
           // The expression subtracts and adds back the without-tax amount, so it prints the grand
           // total with tax.
           String grandTotalWithVatF = vatAmountFinal + "<br/>Grand Total with VAT : "+ BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithTax-grandTotalWithoutTax+grandTotalWithoutTax) +"\r\n";
           grandTotalWithVatFinal = grandTotalWithVatF;
       }

       String potentialSalesFinal = grandTotalWithVatFinal;
       if (baofPrintoutSettings.potentialSales.isVisible){
           String potentialSalesF = grandTotalWithVatFinal + "<br/>Potential Sales w/o OS : " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(netOutOfStock)+"\r\n";
           potentialSalesFinal = potentialSalesF;
       }

       String firstTimePurchaseFinal = potentialSalesFinal;
       if (baofPrintoutSettings.firstTimeDiscount.isVisible){
           String firstTimePurchaseF = potentialSalesFinal + "<br/>First Time Purchase Discount : " +
                   dm.format(ptpFirstTimePurchaseDiscountValue) +"\r\n";
           firstTimePurchaseFinal = firstTimePurchaseF;
       }

       String productDiscountFinal = firstTimePurchaseFinal;
       if (baofPrintoutSettings.productDiscount.isVisible){
           String productDiscountF = firstTimePurchaseFinal + "<br/>Product Discount : " + dm.format(ptpProductDiscountValue) +"\r\n";
           productDiscountFinal = productDiscountF;
       }

       String brandDiscountFinal = productDiscountFinal;
       if (baofPrintoutSettings.brandDiscount.isVisible){
           String brandDiscountF = productDiscountFinal + "<br/>Brand Discount : " + dm.format(ptpBrandDiscountValue) +"\r\n";
           brandDiscountFinal = brandDiscountF;
       }

       String productFamilyDiscountFinal = brandDiscountFinal;
       if (baofPrintoutSettings.productFamilyDiscount.isVisible){
           String productFamilyDiscountF = brandDiscountFinal + "<br/>Product Family Discount : " + dm.format(ptpProductFamilyDiscountValue) +"\r\n";
           productFamilyDiscountFinal = productFamilyDiscountF;
       }

       String productFamilyAccountFinal = productFamilyDiscountFinal;
       if (baofPrintoutSettings.productFamilyAccountDiscount.isVisible){
           String productFamilyAccountF = productFamilyDiscountFinal + "<br/>Product Family Account Discount : " + dm.format(ptpProductFamilyAccountDiscount) +"\r\n";
           productFamilyAccountFinal = productFamilyAccountF;
       }

       String principalDiscountFinal = productFamilyAccountFinal;
       if (baofPrintoutSettings.principalDiscount.isVisible){
           String principalDiscountF = productFamilyAccountFinal + "<br/>Principal Discount : " + dm.format(ptpPrincipalDiscountValue) +"\r\n";
           principalDiscountFinal = principalDiscountF;
       }

       String branchDiscountFinal = principalDiscountFinal;
       if (baofPrintoutSettings.branchDiscount.isVisible){
           String branchDiscountF = principalDiscountFinal + "<br/>Branch Discount : " + dm.format(ptpBranchDiscountValue) +"\r\n";
           branchDiscountFinal = branchDiscountF;
       }

       String accountDiscountFinal = branchDiscountFinal;
       if (baofPrintoutSettings.accountDiscount.isVisible){
           String accountDiscountF = branchDiscountFinal + "<br/>Account Discount : " + dm.format(ptpAccountDiscountValue) +"\r\n";
           accountDiscountFinal = accountDiscountF;
       }

       String accountClassificationDiscountFinal = accountDiscountFinal;
       if (baofPrintoutSettings.accountClassificationDiscount.isVisible){
           String accountClassificationDiscountF = accountDiscountFinal + "<br/>Account Classification Discount : " + dm.format(ptpAccountClassificationDiscountValue) +"\r\n";
           accountClassificationDiscountFinal = accountClassificationDiscountF;
       }

       String salesmanDiscountFinal = accountClassificationDiscountFinal;
       if (baofPrintoutSettings.salesmanDiscount.isVisible){
           String salesmanDiscountF = accountClassificationDiscountFinal + "<br/>Salesman Discount : " + dm.format(salesmanDiscount) +"\r\n";
           salesmanDiscountFinal = salesmanDiscountF;
       }

       String mixedPurchaseMultipleDiscountFinal = salesmanDiscountFinal;
       if (baofPrintoutSettings.mixedPurchaseMultipleDiscount.isVisible){
           String mixedPurchaseMultipleDiscountF = salesmanDiscountFinal + "<br/>Mixed Purchase Multiple Discount : " + dm.format(totalMixedPurchaseMultipleDiscount) +"\r\n";
           mixedPurchaseMultipleDiscountFinal = mixedPurchaseMultipleDiscountF;
       }

        String totalDiscountAmountFinal = mixedPurchaseMultipleDiscountFinal;
       if (baofPrintoutSettings.totalDiscountAmount.isVisible){
           // Same total that the amount due below is based on.
           String totalDiscountAmountF = mixedPurchaseMultipleDiscountFinal + "<br/>Total Discount Amount : " + dm.format(totalDiscount) +"\r\n";
           totalDiscountAmountFinal = totalDiscountAmountF;
       }

       String totalMixedDiscountAmountFinal = totalDiscountAmountFinal;
       if (baofPrintoutSettings.totalMixedDiscountAmount.isVisible){
           // The mixed total also forms part of the total discount above.
           String totalMixedDiscountAmountF = totalDiscountAmountFinal + "<br/>Total Mixed Discount Amount : " + dm.format(totalMixedDiscount) +"\r\n";
           totalMixedDiscountAmountFinal = totalMixedDiscountAmountF;
       }

       String totalNewAccountDiscountAmountFinal = totalMixedDiscountAmountFinal;
       if (baofPrintoutSettings.totalNewAccountDiscountAmount.isVisible){
           String totalNewAccountDiscountAmountF = totalMixedDiscountAmountFinal + "<br/>Total New Account Discount Amount : " + dm.format(totalNewAccountDiscount) +"\r\n";
           totalNewAccountDiscountAmountFinal = totalNewAccountDiscountAmountF;
       }

       String totalAmountDueFinal = totalNewAccountDiscountAmountFinal;
       if (baofPrintoutSettings.totalAmountDue.isVisible){
           // Uses totalDueWithDiscount computed at the start from every discount component.
           String totalAmountDueF = totalNewAccountDiscountAmountFinal + "<br/>Total Amount Due : " + dm.format(totalDueWithDiscount) +"\r\n";
           totalAmountDueFinal = totalAmountDueF;
       }

        String countOfP6ItemFinal = totalAmountDueFinal;
       if (baofPrintoutSettings.countOfP6Item.isVisible) {
           // The P6 count is read through a new temp-item model; a missing visit passes empty
           // branch and account codes.
           String countOfP6ItemTemp = String.valueOf(
                           new BookingDbModelOfItemTemp(mBookingMain.getContext())
                                   .getP6ItemCount(
                                           mBookingMain.visitObjectsMain == null ? "" :
                                                   mBookingMain.visitObjectsMain.getBranchCode(),
                                           mBookingMain.visitObjectsMain != null ? mBookingMain.visitObjectsMain.getAccountCode() : ""
                                   ));

           String countOfP6ItemF = totalAmountDueFinal + "<br/>Count of P6 Item : " + countOfP6ItemTemp + "\r\n";
           countOfP6ItemFinal = countOfP6ItemF;
       }

        return countOfP6ItemFinal;
    }

    /**
     * Called by the login dialog with the chosen branch. Switching to a different branch while the
     * order has trade inventory or actual order lines asks first: Yes clears the order and reloads
     * products, No keeps the lines and only switches the visit, Cancel changes nothing. Branch
     * codes compare ignoring case, so reselecting the same branch skips the question.
     */
    @Override
    public void onBranchSelected(final Visit objVBranch) {
        if(mBookingMain.visitObjectsMain != null){
            if(dbModelOfItemTemp.doOrderHaveTradeInventory() || dbModelOfItemTemp.doOrderHaveActualOrder()){
                if(!mBookingMain.visitObjectsMain.getBranchCode().equalsIgnoreCase(objVBranch.getBranchCode())){
                    DialogOfNotification newFragment = new DialogOfNotification();
                    newFragment.setTitle(mBookingMain.getResources().getString(R.string.renbedor_message));
                    newFragment.setMessage("You have pending orders for " + mBookingMain.visitObjectsMain.getBranchName() + ". Would you like to clear all data before selecting other branch ?");
                    newFragment.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The new visit must be set before initializeDealsAndDiscountsChecker
                            // and updateDiscounts so they work on the new branch.
                            mBookingMain.clearBookingData();
                            mBookingMain.visitObjectsMain = objVBranch;
                            branchTextView.setText(objVBranch.getBranchName());
                            branchTextView.setHint("Account / Branch");

                            mBookingMain.initializeDealsAndDiscountsChecker();
                            loginToVisitDialog.dismiss();
                            // clearAllMenuInputs resets the totals to placeholders before
                            // discounts are recalculated for the new branch.
                            clearAllMenuInputs();

                            new ProductFetcher(mBookingMain).execute();

                            mBookingMain.mDiscountController.updateDiscounts(mBookingMain.getContext(), mBookingMain.mBookingDealsAndDiscountsProducts, "booking_order_item");
                            BigDecimal totalDiscount = mBookingMain.mDiscountController.getTotalDiscountValue("");
                            txtDiscounts.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscount));
                        }
                    });
                    newFragment.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // No keeps the order lines and does not refetch products.
                            mBookingMain.visitObjectsMain = objVBranch;
                            branchTextView.setText(objVBranch.getBranchName());
                            branchTextView.setHint("Account / Branch");
                            loginToVisitDialog.dismiss();

                            mBookingMain.initializeDealsAndDiscountsChecker();

                            mBookingMain.mDiscountController.updateDiscounts(mBookingMain.getContext(), mBookingMain.mBookingDealsAndDiscountsProducts, "booking_order_item");
                            BigDecimal totalDiscount = mBookingMain.mDiscountController.getTotalDiscountValue("");
                            txtDiscounts.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscount));

                        }
                    });
                    // Cancel has no listener and the dialog cannot be dismissed otherwise, so the
                    // user must pick one of the three buttons.
                    newFragment.setNeutralButton("Cancel", null);
                    newFragment.setCancelable(false);
                    newFragment.show(mBookingMain.getActivity().getSupportFragmentManager(), "Dialog Notification");
                    return;
                }
            }else {
                // With a visit but no inventory or order lines, rows left in the temp order table
                // are deleted before switching.
                dbModelOfItemTemp.mDb.delete("booking_account_order_items_temp",null,null);
            }
        }
        // Common path: set the visit, reset deal and discount checkers, recalculate discounts,
        // update the branch and discount fields and reload products.
        mBookingMain.visitObjectsMain = objVBranch;
        mBookingMain.initializeDealsAndDiscountsChecker();
        mBookingMain.mDiscountController.updateDiscounts(mBookingMain.getContext(), mBookingMain.mBookingDealsAndDiscountsProducts, "booking_order_item");
        BigDecimal totalDiscount = mBookingMain.mDiscountController.getTotalDiscountValue("");
        txtDiscounts.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscount));
        branchTextView.setText(objVBranch.getBranchName());
        branchTextView.setHint("Account / Branch");
        // The dialog field is null when this runs without doLoginToVisit having opened it.
        if (loginToVisitDialog != null)
            loginToVisitDialog.dismiss();
        new ProductFetcher(mBookingMain).execute();
    }

    /**
     * Stores the chosen deals, then continues to the mixed chooser when mixed deals qualified, or
     * else to finalize.
     */
    @Override
    public void onDealsApplied(List<AppliedDeal> appliedDeals) {
        mBookingMain.mAppliedDeals = appliedDeals;
        if (mBookingMain.mAppliedDealsMixed != null && !mBookingMain.mQualifiedDealsMixed.isEmpty()) {
            showAppliedDealsMixedPickedDialog();
        } else {
            showFinalizingDialog();
        }
    }

    /**
     * Last chooser of the chain; it stores the choice and always moves on to finalize.
     */
    @Override
    public void onDealsMixedApplied(List<AppliedDealsMixed> appliedDealsMixed) {
        mBookingMain.mAppliedDealsMixed = appliedDealsMixed;
        showFinalizingDialog();
    }

    /**
     * Booking transaction type key, the same string passed to updateDiscounts throughout.
     */
    @Override
    public String getTransactionType() {
        return "booking_order_item";
    }

    /**
     * Resets the menu after a branch switch that cleared the order: totals show placeholder text,
     * the warehouse is blank and the deals banner and its text are hidden.
     */
    private void clearAllMenuInputs() {
        grandTotalWithTaxTxt.setText(".00");
        getGrandTotalWithoutTaxTxt.setText(".00");
        txtDiscounts.setText(".00");
        totalVatTxt.setText(".00");
        txtTotalLessDiscount.setText(".00");
        sourceWarehouseTxt.setText("");
        dealsQualifiedIndicator.setVisibility(View.GONE);
        dealsQualifiedTextView.setVisibility(View.GONE);

    }

    /**
     * Only the source-warehouse result code is handled. A name equal to the current field text
     * changes nothing; "No source warehouse" clears the code, any other name is turned into its
     * warehouse code, then products are refetched.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if(resultCode == BookingConstants.RESULT_CODE_SOURCE_WAREHOUSE) {
            String warehouseName = resultData.getString("selected_warehouse");
            if (!warehouseName.equals(sourceWarehouseTxt.getText().toString())) {
                SQLiteDatabase db = RenbedorDatabase.getInstance(mBookingMain.getContext()).getWritableDatabase();
                if(warehouseName.equalsIgnoreCase("No source warehouse")){
                    mBookingMain.sourceWarehouse = "";
                    sourceWarehouseTxt.setText("");
                } else {
                    mBookingMain.sourceWarehouse = BookingDbModelOfUom.getWarehouseCode(db, warehouseName);
                    sourceWarehouseTxt.setText(warehouseName);
                }
                mBookingMain.fetchProducts();
            }
        }
    }

    /**
     * No file descriptors or other special objects are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; the parcel constructor reads nothing back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Dismiss listener of DiscountBreakdownDialog; releases the orientation lock taken when the
     * breakdown opened, if the fragment still has an activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(mBookingMain.getActivity()!=null)
            OrientationUtils.unlockScreenOrientation(mBookingMain.getActivity());
    }

    /**
     * Replaces the controller's salesman discount with the dialog's result and refreshes only the
     * discount-dependent fields.
     */
    @Override
    public void onApplySalesmanDiscount(Discount newSalesmanDiscount) {
        mBookingMain.mDiscountController.setSalesmanDiscount(newSalesmanDiscount);
        updatePopupWindows();
    }
    /**
     * Refreshes the discount and net fields without recomputing the grand total; total 1,000.00
     * with 80.00 of discounts shows 80.00 and 920.00.
     */
    private void updatePopupWindows(){
        txtDiscounts.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mBookingMain.mDiscountController.getTotalDiscountValue("")));
        txtTotalLessDiscount.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(mBookingMain.grandTotalWithTax.subtract(mBookingMain.mDiscountController.getTotalDiscountValue(""))));
    }

    /**
     * Reads the SALESMAN_DISCOUNT row of user_settings; enabled only when the first row's value is
     * "1" ignoring case. No row gives false, and the cursor is closed before returning.
     */
    private boolean checkIfSalesmanDiscountIsEnabled(SQLiteDatabase db){
        final String SALESMAN_DISCOUNT_FUNCTION_NAME = "SALESMAN_DISCOUNT";

        Cursor cursor = db.query("user_settings", new String []{"value"}, "function_name = ?", new String[]{SALESMAN_DISCOUNT_FUNCTION_NAME},
                null, null, null, null);

        boolean isEnabled = false;
        if(cursor.moveToFirst()){
            isEnabled = cursor.getString(0).equalsIgnoreCase("1");
        }
        cursor.close();

        return isEnabled;
    }

    /**
     * Same lookup for the PRODUCT_DEAL_REWARDS row: first row "1" ignoring case means enabled, no
     * row means disabled.
     */
    private boolean checkIfProductDealRewardIsEnabled(SQLiteDatabase db){
        final String PRODUCT_DEAL_REWARD_FUNCTION_NAME = "PRODUCT_DEAL_REWARDS";

        Cursor cursor = db.query("user_settings", new String []{"value"}, "function_name = ?", new String[]{PRODUCT_DEAL_REWARD_FUNCTION_NAME},
                null, null, null, null);

        boolean isEnabled = false;
        if(cursor.moveToFirst()){
            isEnabled = cursor.getString(0).equalsIgnoreCase("1");
        }
        cursor.close();

        return isEnabled;
    }

    /**
     * In edit mode the branch cannot change: the text is disabled and the icon made unclickable.
     * Runs after init because it needs those views.
     */
    private void setupDisable() {
        if(mBookingMain.isEdit){
            branchTextView.setEnabled(false);
            selectBranchMenu.setClickable(false);
        }
    }

    /**
     * Values reward items at their price with tax times their quantity, summed over both lists.
     * Example: two units of a 25.50 reward plus one unit of a 10.00 reward give 61.00. Empty lists
     * give 0.
     */
    private static BigDecimal totalDealsRewardAmount(Context context, List<AppliedDeal> appliedDeals, List<AppliedDealsMixed> appliedDealsMixed){
        BigDecimal total = new BigDecimal(0);

        for(AppliedDeal appliedDeal : appliedDeals){
            for(DealsReward reward : appliedDeal.getAppliedRewards()){
                total = total.add(DbModelOfProducts.getProductPriceWithTax(context, reward.rewardCode, reward.uom).multiply(new BigDecimal(reward.quantity)));
            }
        }

        for (AppliedDealsMixed appliedDealMixed : appliedDealsMixed) {
            for (DealsMixedReward reward : appliedDealMixed.getAppliedRewards()) {
                total = total.add(DbModelOfProducts.getProductPriceWithTax(context, reward.getRewardCode(), reward.getUom()).multiply(new BigDecimal(reward.getQuantity())));
            }
        }
        return total;
    }

    /**
     * Dismisses only a dialog that is showing and then drops the reference, so a second call does
     * nothing.
     */
    private void dismissProgressDialog(){
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Loader callback: stores the deal and discount product list on BookingMain, swaps the
     * progress views for the menu, then computes and shows totals. getGrandTotal must precede
     * setPopupMenuValue, which only displays cached values.
     */
    @Override
    public void onDiscountLoaded(List<BookingDbModelOfItemTemp.BookingDealsProduct> mBookingDealsAndDiscountsProducts) {
        mBookingMain.mBookingDealsAndDiscountsProducts = mBookingDealsAndDiscountsProducts;

        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        popupMenuLayout.setVisibility(View.VISIBLE);

        getGrandTotal();
        setPopupMenuValue();
    }

    /**
     * Three outputs: a non-null view selects the Sumni receipt layout; otherwise the "Template 7"
     * printer template closes the text summary and opens the V7 print preview; otherwise the
     * hashMap values become header, order text, product rewards and footer, fed line by line into
     * the summary dialog. Each key must be present with the cast type or unboxing fails.
     */
    @Override
    public void onSummaryLoaded(HashMap<String, Object> hashMap, View view) {
        if(view != null){ // for sumni only
            summaryViewingForSumni(hashMap, view);
            mSummaryDialog.removeDialog();
        }else if (printerTemplate.equals("Template 7")){
            mSummaryDialog.hideRecyclerView();
            mSummaryDialog.removeDialog();
            mSummaryDialog.dismiss();
            showPrintPreview();
        }else {
            //declaration of data
            ArrayList<Pair<String, String>> listOfProductWithErrors = (ArrayList<Pair<String, String>>) hashMap.get("list_of_product_with_errors");
            String orderMessage = (String) hashMap.get("product_data");
            int productCount = (Integer) hashMap.get("number_of_item");
            int numberOfProducts = (Integer) hashMap.get("number_of_products");
            double totalWithTax = (Double) hashMap.get("total_w_tax");
            double totalWithoutTax = (Double) hashMap.get("total_w_out_tax");
            int productCountInventory = (Integer) hashMap.get("number_of_item_inventory");
            int numberOfProductsInventory = (Integer) hashMap.get("number_of_products_inventory");
            int productCountSales = (Integer) hashMap.get("number_of_item_sales");
            int numberOfProductsSales = (Integer) hashMap.get("number_of_products_sales");
            double orderedSmallestUom = (Double) hashMap.get("total_smallest_ordered");
            double orderedBiggestUom = (Double) hashMap.get("total_biggest_ordered");
            double potentialSalesContent = (Double) hashMap.get("total_net_out_of_stock");
            List<MixedDiscount> mAppliedMixedDiscounts = (List<MixedDiscount>) hashMap.get("applied_mixed_discount");
            List<Pair<String, String>> perBusinessUnit = (List<Pair<String, String>>) hashMap.get("per_business_unit");

            // List.sort is available from API 24, so older devices keep the loader's order; the
            // sort compares unit names ignoring case.
            if(perBusinessUnit != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                perBusinessUnit.sort((arg0, arg1) -> arg0.first.compareToIgnoreCase(arg1.first));
            }

            int totalProductsWithStockAvailability = (Integer) hashMap.get("number_of_item_with_stock_availability");
            int totalProductsWithoutStockAvailability = (Integer) hashMap.get("number_of_item_without_stock_availability");

            //Arrange message
            String baofSummary = printHeader() + orderMessage + generateSummaryForProductRewards() +
                    printFooter(
                            productCountInventory,
                            numberOfProductsInventory,
                            productCountSales,
                            numberOfProductsSales,
                            productCount,
                            numberOfProducts,
                            totalWithTax,
                            totalWithoutTax,
                            mBookingMain.mDiscountController.getTotalProductDiscountValue(),
                            mBookingMain.mDiscountController.getTotalBrandDiscountValue(),
                            mBookingMain.mDiscountController.getTotalProductFamilyDiscountValue(),
                            mBookingMain.mDiscountController.getTotalPrincipalDiscountValue(),
                            mBookingMain.mDiscountController.getTotalAccountDiscountValue(),
                            mBookingMain.mDiscountController.getTotalBranchDiscountValue(),
                            mBookingMain.mDiscountController.getTotalAccountClassificationDiscountValue(),
                            mBookingMain.mDiscountController.getmSalesmanDiscount().subTotalDiscount,
                            mBookingMain.mDiscountController.getTotalFirstTimePurchaseDiscountValue(),
                            perBusinessUnit,
                            mBookingMain.mDiscountController.getTotalProductFamilyAccountDiscountValue(),
                            orderedSmallestUom,
                            orderedBiggestUom,
                            potentialSalesContent,
                            mAppliedMixedDiscounts,
                            mBookingMain.mDiscountController.getTotalMixedPurchaseMultipleDiscountValue(),
                            mBookingMain.mDiscountController.getTotalNewAccountDiscountValue(),
                            totalProductsWithStockAvailability,
                            totalProductsWithoutStockAvailability);

            // When any product has a UOM setup error, the error list replaces the whole summary
            // and every line is flagged as an error.
            String[] arrayOfText;
            boolean isError = false;

            // show the uom setup errors instead of the summary when there are any
            if(!listOfProductWithErrors.isEmpty()){
                arrayOfText = displayAllProductsWithError(listOfProductWithErrors).split("\r\n");
                isError = true;
            }
            else{
                arrayOfText = baofSummary.split("\r\n");
            }

            // Each line is posted separately to a Handler on the current thread, so lines are
            // added in order after this method returns; hideRecyclerView and removeDialog below
            // run before these posted additions.
            for(final String text : arrayOfText) {
                final boolean finalIsError = isError;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSummaryDialog.addText(text, finalIsError);
                    }
                });
            }
            mSummaryDialog.hideRecyclerView();
            mSummaryDialog.removeDialog();
        }
    }

    /**
     * Builds the same Discounts holder as showFinalizingDialog and opens the V7 print preview with
     * the order header, visit, rewards, deals and discount values from BookingMain in its child
     * fragment manager.
     */
    private void showPrintPreview() {
        Discounts discount = new Discounts();
        discount.mTotalProductDiscountValue = mBookingMain.mDiscountController.getTotalProductDiscountValue().doubleValue();
        discount.mTotalPrincipalDiscountValue = mBookingMain.mDiscountController.getTotalPrincipalDiscountValue().doubleValue();
        discount.mTotalFirstTimePurchaseDiscountValue = mBookingMain.mDiscountController.getTotalFirstTimePurchaseDiscountValue().doubleValue();
        discount.mTotalBrandDiscountValue = mBookingMain.mDiscountController.getTotalBrandDiscountValue().doubleValue();
        discount.mTotalProductFamilyDiscountValue = mBookingMain.mDiscountController.getTotalProductFamilyDiscountValue().doubleValue();
        discount.mTotalBranchDiscountValue = mBookingMain.mDiscountController.getTotalBranchDiscountValue().doubleValue();
        discount.mTotalAccountDiscountValue = mBookingMain.mDiscountController.getTotalAccountDiscountValue().doubleValue();
        discount.mTotalAccountClassificationDiscountValue = mBookingMain.mDiscountController.getTotalAccountClassificationDiscountValue().doubleValue();
        discount.mTotalSalesmanDiscountValue = mBookingMain.mDiscountController.getmSalesmanDiscount().subTotalDiscount.doubleValue();
        discount.mTotalProductFamilyAccountDiscount = mBookingMain.mDiscountController.getTotalProductFamilyAccountDiscountValue().doubleValue();

        BookingDialogOfPrintPreviewV7.Companion.newInstance(
                mBookingMain.requireContext(),
                "Preview",
                "",
                mBookingMain.customerName, mBookingMain.contactDetail, mBookingMain.requestDeliveryDate,
                mBookingMain.poNumber, mBookingMain.countSheetNumber, mBookingMain.mOrderProtection,
                mBookingMain.visitObjectsMain, discount, mBookingMain.poCancelDate,
                mBookingMain.mAppliedProductRewards, mBookingMain.mDiscountController.getAppliedProductDiscounts(),
                mBookingMain.warehouseCode, mBookingMain.mAppliedDeals, mBookingMain.mAppliedDealsMixed, mBookingMain.notes,
                mBookingMain.mDiscountController.getAppliedMixedDiscount(), mBookingMain.mDiscountController.getTotalNewAccountDiscountValue(),
                mBookingMain.mDiscountController.getTotalMixedPurchaseMultipleDiscountValue()
        ).show(mBookingMain.getChildFragmentManager(), BookingDialogOfPrintPreviewV7.Companion.getTAG());
    }

    /**
     * If the picked deal has the same onlineId as the applied reward, the applied object is
     * reopened so earlier selections carry into the picker; otherwise the new deal starts fresh.
     * The result returns to BookingMain with request code 2.
     */
    @Override
    public void onProductDealSelected(ProductDeal deal) {
        ProductDeal selectedDeal = mBookingMain.mAppliedProductRewards != null &&
                mBookingMain.mAppliedProductRewards.onlineId == deal.onlineId ?
                mBookingMain.mAppliedProductRewards : deal;
        mProductRewardDealPicker.dismiss();
        Intent intent = new Intent(mBookingMain.getContext(), ProductRewardsPickerActivity.class);
        intent.putExtra("product_deal", selectedDeal);
        mBookingMain.startActivityForResult(intent, 2);
    }

    /**
     * Returns empty text when no reward is applied. Otherwise lists each product UOM with a
     * positive count as code, name, ORDER and count times price equals amount, then puts the deal
     * name and total in front.
     */
    private String generateSummaryForProductRewards() {
        if (mBookingMain.mAppliedProductRewards == null) return "";

        // Colours are formatted as six-digit uppercase hex for the font tags, for example 0x00CC00
        // gives #00CC00.
        final String textRedHexNumber = String.format("#%06X", (0xFF0000));
        final String textGreenHexNumber = String.format("#%06X", (0x00CC00));
        final String textBlueHexNumber = String.format("#%06X", (0x0000FF));
        String orderMessage = "";
        BigDecimal grandTotal = BigDecimal.ZERO;

        for (Product product : mBookingMain.mAppliedProductRewards.selectedProducts) {
            for (ProductUom uom : product.productUomList) {
                // intValue truncates, so a count between 0 and 1, such as 0.5, is skipped here and
                // left out of the total.
                if(uom.numberOfItems.intValue() > 0) {
                    grandTotal = grandTotal.add(uom.numberOfItems.multiply(uom.priceWithTax));
                    orderMessage += "<br/><font color = '"+ textBlueHexNumber + "'>" + product.productCode + "</font><br/>\r\n";
                    orderMessage += ("<font color = '"+ textRedHexNumber + "'>" + product.productName + "</font><br/>\r\n");
                    orderMessage += ("<font color = '" + textGreenHexNumber + "'>" + "\tORDER" + "</font><br/>\r\n");
                    orderMessage += ("\t" + BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(uom.numberOfItems.doubleValue()) + " " + uom.unitOfMeasure + " * " +
                            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(uom.priceWithTax.doubleValue()) + " = " +
                            BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(uom.numberOfItems.multiply(uom.priceWithTax).doubleValue()) + "<br/>\r\n");
                }
            }
        }

        String dealName = "Product Reward Deal Name : " + mBookingMain.mAppliedProductRewards.name +"<br/>\r\n";
        // The total is rounded up to two places with CEILING, for example 12.341 becomes 12.35.
        orderMessage = dealName + "Total : " + grandTotal.setScale(2, RoundingMode.CEILING) + "<br/>\r\n" + orderMessage;
        return orderMessage;
    }

    /**
     * Header line followed by one block per pair, where first is the product name and second its
     * item code; the result is later split on \r\n.
     */
    private String displayAllProductsWithError(ArrayList<Pair<String, String>> listOfProductWithError){
        String productMessage = "The products below have an incorrect uom setup." +"<br/>\r\n";
        for(int i = 0 ; i <= listOfProductWithError.size()-1; i++){
            Pair<String,String> pair =  listOfProductWithError.get(i);
            String name = pair.first;
            String itemCode = pair.second;

            productMessage = productMessage+"<br/>";
            productMessage = productMessage + "Name: "+ name +"<br/>\r\n";
            productMessage = productMessage + "Item Code: "+ itemCode +"<br/>\r\n";
        }
        return productMessage;
    }

    /**
     * Builds the Sumni receipt from views: company name, PROVISIONAL RECEIPT, customer and
     * salesman header, a Qty/SKU/Price/Amount row, the loader's item view and totals rows. The
     * building runs in a posted runnable, while removeDialog below is called right after posting,
     * so it runs first.
     */
    private void summaryViewingForSumni(final HashMap<String, Object> hashMap, final View view){
        new Handler().post(()->{
            SharedPreferences settingsGet = mBookingMain.getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
            String printerSettings = settingsGet.getString("printer_settings", "Default");
            String userFirstName = settingsGet.getString("user_first_name", "error");
            String userLastName = settingsGet.getString("user_last_name", "error");
            String userName = String.format("%1s %2s", userFirstName, userLastName);
            TextView title = new TextView(mBookingMain.getContext());

            title.setText(settingsGet.getString("company_name", ""));
            title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mSummaryDialog.addLayoutData(title);

            TextView provisional = new TextView(mBookingMain.getContext());
            provisional.setText("PROVISIONAL RECEIPT");
            provisional.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mSummaryDialog.addLayoutData(provisional);

            SQLiteDatabase db = RenbedorDatabase.getInstance(mBookingMain.getContext()).getWritableDatabase();

            TextView headerPrint = new TextView(mBookingMain.getContext());
            // Customer name and ID number are printed with empty values.
            headerPrint.setText(String.format("Customer Name: %s", "\r\n"));
            headerPrint.append(String.format("Customer Code: %s", mBookingMain.visitObjectsMain.getAccountCode()+"\r\n"));
            headerPrint.append(String.format("Salesman Name: %s", userName+"\r\n"));
            headerPrint.append(String.format("ID number: %s", "\r\n"));
            headerPrint.append(String.format("Date and Time:%s", DateTimeUtils.currentDateTimeFormat()+"\r\n"));

            mSummaryDialog.addLayoutData(headerPrint);

            TextView textViewOfSep = new TextView(mBookingMain.getContext());
            textViewOfSep.setText("--------------------------------------");
            textViewOfSep.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mSummaryDialog.addLayoutData(textViewOfSep);


            TableRow tableRow = (TableRow)LayoutInflater.from(mBookingMain.getContext()).inflate(R.layout.sumni_print_preview_tbl_row,null, false);
            TextView txtView = tableRow.findViewById(R.id.qty_textview);
            txtView.setText("Qty");
            txtView = tableRow.findViewById(R.id.sku_textview);
            txtView.setText("SKU");
            txtView = tableRow.findViewById(R.id.price_textview);
            txtView.setText("Price");
            txtView = tableRow.findViewById(R.id.amount_textview);
            txtView.setText("Amount");

            mSummaryDialog.addLayoutData(tableRow);
            // The item rows come from the view the loader built and passed in.
            mSummaryDialog.addLayoutData(view);


            TextView horizontalBar = new TextView(mBookingMain.getContext());
            horizontalBar.setText("--------------------------------------");
            horizontalBar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mSummaryDialog.addLayoutData(horizontalBar);

            //declaration of data
            String orderMessage = (String) hashMap.get("product_data");
            // The remaining counts are read but only the two totals feed the rows below.
            int productCount = (Integer) hashMap.get("number_of_item");
            int numberOfProducts = (Integer) hashMap.get("number_of_products");
            double totalWithTax = (Double) hashMap.get("total_w_tax");
            double totalWithoutTax = (Double) hashMap.get("total_w_out_tax");

            // Standard discount sums ten controller totals; the mixed, new-account and
            // mixed-purchase-multiple amounts that printFooter adds are not part of it.
            BigDecimal totalDiscount = mBookingMain.mDiscountController.getTotalProductDiscountValue()
                    .add(mBookingMain.mDiscountController.getTotalBrandDiscountValue())
                    .add(mBookingMain.mDiscountController.getTotalProductFamilyDiscountValue())
                    .add(mBookingMain.mDiscountController.getTotalPrincipalDiscountValue())
                    .add(mBookingMain.mDiscountController.getTotalAccountDiscountValue())
                    .add(mBookingMain.mDiscountController.getTotalBranchDiscountValue())
                    .add(mBookingMain.mDiscountController.getTotalAccountClassificationDiscountValue())
                    .add(mBookingMain.mDiscountController.getmSalesmanDiscount().subTotalDiscount)
                    .add(mBookingMain.mDiscountController.getTotalFirstTimePurchaseDiscountValue())
                    .add(mBookingMain.mDiscountController.getTotalProductFamilyAccountDiscountValue());
            //Arrange message



            BigDecimal totalPromoDiscount = new BigDecimal("0.00");
            // Promo discount is a constant 0.00; net value is gross with tax minus the standard
            // discount, for example 1,000.00 minus 120.00 gives 880.00.
            BigDecimal totalNetValue = new BigDecimal(totalWithTax).subtract(totalDiscount);

            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mBookingMain.getContext(), "Total gross value: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalWithTax), 14));
            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mBookingMain.getContext(), "Total standard discount: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalDiscount), 14));
            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mBookingMain.getContext(), "Total promo discount: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalPromoDiscount), 14));
            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mBookingMain.getContext(), "Total net value: ", BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalNetValue), 14));
            // Count sheet, delivery date, P.O and P.O cancel date rows are shown with empty
            // values.
            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mBookingMain.getContext(), "Count Sheet Number: ", "", 14));
            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mBookingMain.getContext(), "Request delivery date: ", "", 14));
            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mBookingMain.getContext(), "P.O # : ", "", 14));
            mSummaryDialog.addLayoutData(BookingDialogOfPrintPreviewV4.footerSubLayout(mBookingMain.getContext(), "P.O Cancel Date : ", "", 14));

        });
        mSummaryDialog.removeDialog();
    }
}
