/*
 * Shows a popup summary of the current van order and drives its finalization. The totals come from
 * the transaction items map it shares with the parent fragment's controller. initDetailsLayout
 * recomputes the totals, VAT, return-from-trade, discounts and net amount, and it reruns after a
 * mode-of-payment change, a discount checkbox toggle or a salesman discount. The selected payment
 * mode lives in the parent's modeOfPaymentTemp, so it is shared with the fragment. Finalizing can
 * pass through the deals chooser and then the deals mixed chooser via callbacks, ending in
 * finalizeVaof, which packs a transaction into an intent for the finalize activity. Two database
 * helpers look up a transaction date and search for a same-day order for the branch with identical
 * items.
 */
package com.renbedor.android.vaof;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.activities.VaofFinalizeActivity;
import com.renbedor.android.baof.MixedDiscountSingleton;
import com.renbedor.android.deals.AppliedDeal;
import com.renbedor.android.deals.AppliedDealsChooserDialog;
import com.renbedor.android.deals_mixed.AppliedDealsMixed;
import com.renbedor.android.deals_mixed.AppliedDealsMixedChooserDialog;
import com.renbedor.android.discounts.AppliedDiscount;
import com.renbedor.android.discounts.Discount;
import com.renbedor.android.discounts.DiscountController;
import com.renbedor.android.discounts.SalesmanDiscountDialog;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.mixed_purchase_multiple_discounts.MixedPurchaseMultipleDiscount;
import com.renbedor.android.new_account_discounts.NewAccountDiscount;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.tablestructures.models.VanBookingModel;
import com.renbedor.android.util.RotateIconUtil;
import com.renbedor.android.util.ScreenUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implements the callback interfaces of the deals, deals mixed and salesman discount dialogs and
 * the discount controller's checkbox listener, so each of their results comes back into this popup
 * and usually triggers a refresh or the next finalize step.
 */
public class VaofMenuDialog extends PopupWindow implements
        AppliedDealsChooserDialog.AppliedDealsDialogCallback,
        AppliedDealsMixedChooserDialog.AppliedDealsMixedDialogCallBack,
        SalesmanDiscountDialog.ApplySalemanDiscountListener,
        DiscountController.OnDiscountCheckedChangeListener {

    /**
     * Groups thousands and always shows two decimals, for example 1234.5 formats as "1,234.50";
     * twoDecimal gives "1234.50" for the same value, with no grouping.
     */
    static final NumberFormat priceFormat = new DecimalFormat("#,##0.00");
    static final NumberFormat twoDecimal = new DecimalFormat("##0.00");

    /**
     * layoutCheckBox holds one checkbox per applied discount and is emptied and refilled whenever
     * the qualified discount section is rebuilt.
     */
    private LinearLayout layoutQualifiedDiscount, layoutCheckBox;
    View imgDropDown;
    private RotateIconUtil rotateIconUtil;
    VaofController mVaofController;
    VaofFragment mParent;
    View dialogView;
    private VaofMenuOnClickListener mActionsClickListener;
    TextView modeOfPayment;
    /**
     * mTradeInventoryOnly is copied onto the transaction at finalize; modeOfPaymentEnable is
     * reread from general settings on each refresh.
     */
    boolean mTradeInventoryOnly, modeOfPaymentEnable = false;
    /**
     * Set on each refresh to the with-tax total minus the without-tax total, then stored on the
     * transaction as valueAddedTax.
     */
    BigDecimal mValueAddedTaxValue = BigDecimal.ZERO;
    TransactionListDialogVaof mTransactioListDialog;
    /**
     * Becomes true on the first checkbox toggle and nothing here resets it, so every later refresh
     * skips rebuilding the qualified discount section and its toggle listeners.
     */
    private boolean fromCheckBox = false;
    /**
     * Set once the salesman discount dialog applies a value; it makes initDetailsLayout skip its
     * first salesman recalculation so the entered value is what gets displayed.
     */
    boolean salesmanApplied = false;

    /**
     * Net of returns and before discounts; finalizeVaof compares it with the account's credit
     * limit.
     */
    public BigDecimal mGrandTotalWithTax = BigDecimal.ZERO;
    private View dealsQualifiedIndicator;
    private View dealsMixedQualifiedIndicator;
    private View discountsQualifiedIndicator;
    private TextView dealsQualifiedTextView;
    private TextView dealsMixedQualifiedTextView;
    private TextView discountsQualifiedTextView;
    /**
     * Loaded at finalize; a zero limit means no credit check is done.
     */
    BigDecimal creditLimit = BigDecimal.ZERO;
    private SharedPreferences mPref;

    // DB
    private final VanBookingModel dbModelVanBooking;
    /**
     * The same map object as the controller's mTransactionItems, so item changes made through the
     * controller appear on the next refresh.
     */
    HashMap<String, VaofProduct> mTransactionItems;
    Visit mVisit;

    /**
     * Fields from the parent must be assigned before initDetailsLayout runs, because it reads the
     * controller, the items map, the visit and modeOfPaymentTemp.
     */
    public VaofMenuDialog(VaofFragment parent) {
        super(ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT);

        mParent = parent;
        mVaofController = parent.mVaofController;
        mTransactionItems = parent.mVaofController.mTransactionItems;
        mVisit = parent.mVisit;
        mActionsClickListener = new VaofMenuOnClickListener(this);
        mPref = mParent.getActivity().getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        dbModelVanBooking = new VanBookingModel();

        // Inflated without a parent so the popup's own size, 250dp wide with content height,
        // governs the layout; initDetailsLayout then finds its views through dialogView.
        dialogView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_vaof_menu, null);
        initDetailsLayout();

        setContentView(dialogView);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        setElevation(ScreenUtils.dpToPx(4));
    }

    /**
     * Writing to the parent's modeOfPaymentTemp is what getSelectedMop returns, and the refresh is
     * needed because the discount totals are computed per payment mode.
     */
    public void setModeOfPayment(String modeOfPayment) {
        this.modeOfPayment.setText(modeOfPayment);
        mParent.modeOfPaymentTemp = modeOfPayment;
        initDetailsLayout();
    }

    /**
     * Reads the parent's field, so the choice carries over to any new popup created by the same
     * fragment.
     */
    public String getSelectedMop() {
        return mParent.modeOfPaymentTemp;
    }

    /**
     * Rebinds every view and recomputes every total on each call; nothing displayed is cached
     * between refreshes apart from the checkbox section once fromCheckBox is set.
     */
    private void initDetailsLayout() {
        TextView consignation = dialogView.findViewById(R.id.txt_account_name); // account name
        TextView branchName = dialogView.findViewById(R.id.txt_branch_name);
        TextInputLayout modeOfPaymentLayout = dialogView.findViewById(R.id.mode_of_payment_layout);
        modeOfPayment = dialogView.findViewById(R.id.txt_mode_of_payment);

        // modeOfPaymentTemp must not be null; the field keeps its layout text until a payment mode
        // has been chosen.
        if (!mParent.modeOfPaymentTemp.isEmpty()) {
            modeOfPayment.setText(mParent.modeOfPaymentTemp);
        }

        // Without a visit, placeholders are shown and the controller's discount check below is
        // skipped.
        if (mVisit != null) {
            consignation.setText(mVisit.getAccountName());
            branchName.setText(mVisit.getBranchName());
        } else {
            consignation.setText(R.string.vaof_not_logged_in_placeholder);
            branchName.setText(R.string.vaof_not_logged_in_placeholder);
        }

        TextView txtGrandTotal = dialogView.findViewById(R.id.txt_grand_total);
        TextView txtGrandTotalWoTax = dialogView.findViewById(R.id.txt_grand_total_w_o_tax);
        TextView vat = dialogView.findViewById(R.id.txt_vat);
        Button btnFinalize = dialogView.findViewById(R.id.btn_finalize);
        Button btnClear = dialogView.findViewById(R.id.btn_clear);
        Button btnPreview = dialogView.findViewById(R.id.btn_preview);
        Button btnTransactionList = dialogView.findViewById(R.id.btn_trnsctn_list);
        Button btnOrderSuggestion = dialogView.findViewById(R.id.btn_order_suggestion);
        Button btnSalesmanDiscount = dialogView.findViewById(R.id.btn_salesman_discount);
        // Reads user_settings on every refresh; the button is only ever made visible here, so its
        // hidden state comes from the layout.
        if (checkIfSalesmanDiscountIsEnabled()){
            btnSalesmanDiscount.setVisibility(View.VISIBLE);
        }

        TextView txtDiscount = dialogView.findViewById(R.id.txt_discount);
        TextView txtTotalAmountLessDiscount = dialogView.findViewById(R.id.txt_total_amount_less_discount);
        TextView txtReturnFromTradeTotal = dialogView.findViewById(R.id.txt_return_from_trade_total);

        //Qualified Deals
        dealsQualifiedIndicator = dialogView.findViewById(R.id.btn_deals_qualified_message);
        dealsQualifiedTextView = dialogView.findViewById(R.id.text_deals_qualified_message);
        // show only when there are qualified deals
        if (mVaofController.mQualifiedDeals != null && !mVaofController.mQualifiedDeals.isEmpty()) {
            dealsQualifiedIndicator.setVisibility(View.VISIBLE);
            dealsQualifiedIndicator.setOnClickListener(mActionsClickListener);
            dealsQualifiedTextView.setText(mParent.getContext().getString(R.string.deals_qualified_message, mVaofController.mQualifiedDeals.size()));
        }
        //Qualified Deals Mixed
        dealsMixedQualifiedIndicator = dialogView.findViewById(R.id.btn_deals_mixed_qualified_message);
        dealsMixedQualifiedTextView = dialogView.findViewById(R.id.text_deals_mixed_qualified_message);
        // show only when there are qualified deals mixed
        if (mVaofController.mQualifiedDealsMixed != null && !mVaofController.mQualifiedDealsMixed.isEmpty()) {
            dealsMixedQualifiedIndicator.setVisibility(View.VISIBLE);
            dealsMixedQualifiedIndicator.setOnClickListener(mActionsClickListener);
            dealsMixedQualifiedTextView.setText(mParent.getContext().getString(R.string.deals_mixed_qualified_message, mVaofController.mQualifiedDealsMixed.size()));
        }

        //Qualified Discounts
        layoutQualifiedDiscount = dialogView.findViewById(R.id.layout_qualified_discounts);
        layoutCheckBox = dialogView.findViewById(R.id.layout_checkBox);
        discountsQualifiedIndicator = dialogView.findViewById(R.id.btn_discounts_qualified_message);
        discountsQualifiedTextView = dialogView.findViewById(R.id.text_discounts_qualified_message);
        imgDropDown = dialogView.findViewById(R.id.image_dropdown);

        // On the first pass, or after a payment mode or salesman refresh, the section is rebuilt;
        // after a checkbox toggle the existing boxes and their expanded state are left as they
        // are.
        if (!fromCheckBox){
            rotateIconUtil = new RotateIconUtil();
            initOnClickListener();
            // A positive previous count opens the section expanded with the icon turned to 180
            // degrees; removeAllViews first keeps repeated rebuilds from duplicating checkboxes.
            if ( mVaofController.qualifiedDiscountPrevCount > 0) {
                layoutQualifiedDiscount.setVisibility(View.VISIBLE);
                discountsQualifiedTextView.setText(mParent.getContext().getString(R.string.discounts_qualified_message, mVaofController.qualifiedDiscountPrevCount));
                layoutCheckBox.removeAllViews();
                setupQualifiedAppliedDiscountCheckBox();
                rotateIconUtil.expand(layoutCheckBox);
                rotateIconUtil.rotateDropDownIcon(0,180, imgDropDown);
            }else {
                layoutQualifiedDiscount.setVisibility(View.GONE);
            }
        }

        // One shared listener handles every menu button, so it is rebound on each refresh against
        // the freshly looked-up views.
        btnClear.setOnClickListener(mActionsClickListener);
        btnFinalize.setOnClickListener(mActionsClickListener);
        btnPreview.setOnClickListener(mActionsClickListener);
        btnTransactionList.setOnClickListener(mActionsClickListener);
        btnOrderSuggestion.setOnClickListener(mActionsClickListener);
        btnSalesmanDiscount.setOnClickListener(mActionsClickListener);

        BigDecimal grossTotal, grossTotalWithoutTax, returnFromTradeTotal;
        grossTotal = grossTotalWithoutTax = returnFromTradeTotal = BigDecimal.ZERO;
        // Each unit of measure adds numberOfOrder times its price to both gross totals and
        // returnFromTrade times the with-tax price to the returns. Example: 2 ordered at 112 with
        // tax (100 without) and 1 returned gives 224, 200 and 112.
        for (VaofProduct vaofProduct : mTransactionItems.values()) {
            for (VaofProductUnitOfMeasure vaofProductUnitOfMeasure : vaofProduct.uoms) {
                grossTotal = grossTotal.add(vaofProductUnitOfMeasure.numberOfOrder.multiply(vaofProductUnitOfMeasure.listPriceWithTax));
                grossTotalWithoutTax = grossTotalWithoutTax.add(vaofProductUnitOfMeasure.numberOfOrder.multiply(vaofProductUnitOfMeasure.listPriceWithoutTax));
                returnFromTradeTotal = returnFromTradeTotal.add(vaofProductUnitOfMeasure.returnFromTrade.multiply(vaofProductUnitOfMeasure.listPriceWithTax));
            }
        }

        // The returns are subtracted at the with-tax price from both totals; in the example the
        // totals are 112 and 88, so VAT is 24, the tax on the ordered units only.
        BigDecimal totalAmountWithTax = grossTotal.subtract(returnFromTradeTotal);

        // The controller gets the current net total before checkDiscounts runs, so the discount
        // checks work from this refresh's amount.
        mVaofController.mDiscountController.setGrandTotalWithTax(totalAmountWithTax);

        if (mVisit != null) {
            mVaofController.checkDiscounts();
        }

        mGrandTotalWithTax = totalAmountWithTax;

        BigDecimal totalAmountWithoutTax = grossTotalWithoutTax.subtract(returnFromTradeTotal);
        BigDecimal vatValue = totalAmountWithTax.subtract(totalAmountWithoutTax);
        mValueAddedTaxValue = vatValue;

        txtGrandTotal.setText(priceFormat.format(totalAmountWithTax));
        vat.setText(priceFormat.format(vatValue));
        txtGrandTotalWoTax.setText(priceFormat.format(totalAmountWithoutTax));
        txtReturnFromTradeTotal.setText(priceFormat.format(returnFromTradeTotal));

        // The setting defaults to false, and it must be read before defaultModeOfPayment, which
        // checks the flag.
        modeOfPaymentEnable = GeneralSettingsTable.getSettings(dialogView.getContext(),
                "mode_of_payment_vaof", false);

        // This can call setModeOfPayment and so a nested initDetailsLayout; once a non-empty
        // payment type has been stored, the nested call finds modeOfPaymentTemp set and does not
        // recurse again.
        defaultModeOfPayment();

        if (modeOfPaymentEnable){
            modeOfPaymentLayout.setVisibility(View.VISIBLE);
            modeOfPayment.setOnClickListener(mActionsClickListener);
        }else {
            modeOfPaymentLayout.setVisibility(View.GONE);
        }

        // The discount total depends on the payment mode, so it is taken after any default mode
        // has been applied.
        BigDecimal totalDiscountValue = mVaofController.mDiscountController.getTotalDiscountValue(getSelectedMop());

        // Unless the dialog has just set it, the salesman discount is reset to the total minus all
        // other discounts, for example 1000 minus 150 gives 850, and the discount total is
        // recomputed from that.
        if (mVaofController.mDiscountController.getmSalesmanDiscount() != null &&
                mVaofController.mDiscountController.getmSalesmanDiscount().code !=null && !salesmanApplied) {
            mVaofController.mDiscountController.updateSalesmanDiscount(totalAmountWithTax.subtract(
                    mVaofController.mDiscountController.getTotalDiscountValueExceptSalesmanDiscount()));
            totalDiscountValue = mVaofController.mDiscountController.getTotalDiscountValue(getSelectedMop());
        }

        txtDiscount.setText(priceFormat.format(totalDiscountValue));
        txtDiscount.setOnClickListener(mActionsClickListener);

        txtTotalAmountLessDiscount.setText(priceFormat.format(totalAmountWithTax.subtract(totalDiscountValue)));

        // After the display is filled, the salesman discount is updated against the current total
        // again, even when the dialog has just set it, so the controller holds the recalculated
        // value for finalize.
        if (mVaofController.mDiscountController.getmSalesmanDiscount() != null &&
                mVaofController.mDiscountController.getmSalesmanDiscount().code !=null){
            mVaofController.mDiscountController.updateSalesmanDiscount(totalAmountWithTax.subtract(
                    mVaofController.mDiscountController.getTotalDiscountValueExceptSalesmanDiscount()));
        }

        // use the edit label on the finalize button when amending
        if (mVaofController.isEditing)
            btnFinalize.setText(mParent.getContext().getString(R.string.vaof_btn_finalize_edit));
    }

    /**
     * Only runs when payment modes are enabled and none is chosen yet; the account's stored
     * payment type (account code "" without a visit) is used only if it is one of the options
     * offered by ModeOfPaymentDialog.
     */
    private void defaultModeOfPayment(){
        if (modeOfPaymentEnable && mParent.modeOfPaymentTemp.isEmpty()){
            String account_code = mVisit != null ? mVisit.getAccountCode() : "";
            String defaultPayment = PaymentHelper.INSTANCE.getPaymentType(mParent.getContext(), account_code);
            List<String> list = Arrays.asList(new ModeOfPaymentDialog().getPaymentOptions());
            if (list.contains(defaultPayment) ) {
                setModeOfPayment(defaultPayment);
            }
        }
    }

    /**
     * The arrow and the message text toggle the same section: collapsed sections expand and the
     * icon turns from 0 to 180 degrees, and open sections do the reverse.
     */
    private void initOnClickListener() {
        View.OnClickListener clickListener = v -> {
            if (layoutCheckBox.getVisibility() == View.GONE) {
                    rotateIconUtil.expand(layoutCheckBox);
                    rotateIconUtil.rotateDropDownIcon(0,180, imgDropDown);
            } else {
                    rotateIconUtil.collapse(layoutCheckBox);
                    rotateIconUtil.rotateDropDownIcon(180,0, imgDropDown);
            }
        };
        imgDropDown.setOnClickListener(clickListener);
        discountsQualifiedTextView.setOnClickListener(clickListener);
    }

    /**
     * The controller builds and wires each checkbox, so toggling one reaches
     * onDiscountCheckedChange through the listener registered in
     * setupQualifiedAppliedDiscountCheckBox.
     */
    private void addDiscountCheckBoxes(List<? extends AppliedDiscount> discountList) {
        for (AppliedDiscount appliedDiscount: discountList){
            CheckBox checkBox = mVaofController.mDiscountController.checkBoxView(mParent.getContext(), appliedDiscount);
            layoutCheckBox.addView(checkBox);
        }
    }

    private void addMixedDiscountCheckBoxes(List<MixedDiscount> discountList) {
        for (MixedDiscount appliedDiscount: discountList) {
            CheckBox checkBox = mVaofController.mDiscountController.mixedDcCheckBoxView(mParent.getContext(),
                    appliedDiscount);
            layoutCheckBox.addView(checkBox);
        }
    }

    /**
     * Entries whose manual sub-total equals BigDecimal.ZERO get no checkbox, and the same rule
     * applies to new account discounts below.
     */
    private void addMixedPurchaseCheckBoxes(List<MixedPurchaseMultipleDiscount> appliedMixedPurchaseList) {
        for (MixedPurchaseMultipleDiscount appliedDiscount: appliedMixedPurchaseList) {
            if (appliedDiscount.getSubManualTotalDiscount().equals(BigDecimal.ZERO)) continue;
            CheckBox checkBox = mVaofController.mDiscountController.mixedPurchaseCheckBoxView(mParent.getContext(),
                    appliedDiscount);
            layoutCheckBox.addView(checkBox);
        }
    }

    private void addNewAccountDcCheckBoxes(List<NewAccountDiscount> appliedNewAccountDcList) {
        for (NewAccountDiscount appliedDiscount: appliedNewAccountDcList) {
            if (appliedDiscount.getSubManualTotalDiscount().equals(BigDecimal.ZERO)) continue;
            CheckBox checkBox = mVaofController.mDiscountController.newAccountDcCheckBoxView(mParent.getContext(),
                    appliedDiscount);
            layoutCheckBox.addView(checkBox);
        }
    }

    /**
     * The listener is registered before any box is built, and the call order fixes the on-screen
     * order: FTP discounts first, then the other groups, with new account discounts last.
     */
    public void setupQualifiedAppliedDiscountCheckBox() {
        mVaofController.mDiscountController.setOnDiscountCheckedChangeListener(this);

        addDiscountCheckBoxes(mVaofController.mDiscountController.getAppliedFtpDiscounts());
        addDiscountCheckBoxes(mVaofController.mDiscountController.getAppliedProductDiscounts());
        addDiscountCheckBoxes(mVaofController.mDiscountController.getAppliedBrandDiscounts());
        addDiscountCheckBoxes(mVaofController.mDiscountController.getAppliedProductFamilyDiscounts());
        addDiscountCheckBoxes(mVaofController.mDiscountController.getAppliedProductFamilyAccountDiscounts());
        addDiscountCheckBoxes(mVaofController.mDiscountController.getAppliedPrincipalDiscounts());
        addDiscountCheckBoxes(mVaofController.mDiscountController.getAppliedBranchDiscounts());
        addDiscountCheckBoxes(mVaofController.mDiscountController.getAppliedAccountDiscounts());
        addDiscountCheckBoxes(mVaofController.mDiscountController.getAppliedAccountClassificationDiscounts());
        addMixedDiscountCheckBoxes(mVaofController.mDiscountController.getAppliedMixedDiscount());
        addMixedPurchaseCheckBoxes(mVaofController.mDiscountController.getAppliedMixedPurchaseMultipleDiscount());
        addNewAccountDcCheckBoxes(mVaofController.mDiscountController.getAppliedNewAccountDiscounts());

    }

    /**
     * Setting fromCheckBox before the refresh keeps the checkbox list from being rebuilt while it
     * is being used; only the totals and discount figures are recomputed.
     */
    @Override
    public void onDiscountCheckedChange(boolean isChecked) {
        fromCheckBox = true;
        initDetailsLayout();
    }

    /**
     * Returns transaction_date from the first row that matches the id, or "" when no row matches;
     * the id is bound as a query parameter.
     */
    public String getDateTime (String transaction_id) {
        String date = "";
        SQLiteDatabase db = RenbedorDatabase.getInstance(mParent.getContext()).getReadableDatabase();
        Cursor cursor = db.rawQuery(" SELECT transaction_date FROM van_account_transactions " +
                "WHERE transaction_id =? ",new String[]{transaction_id});
        if (cursor.moveToFirst()) {
            date = cursor.getString(0);
        }
        cursor.close();

        return date;
    }

    /**
     * Returns the id of a transaction from today for the visit's branch whose items match the
     * current order, or null when none matches; mVisit must not be null.
     */
    public String vanItemChecker () {
        String id_exist = null;
        SQLiteDatabase db = RenbedorDatabase.getInstance(mParent.getContext()).getReadableDatabase();
        // The date parts of transaction_date and SQLite's date('now') are compared, so only
        // transactions dated today are read.
        Cursor cursor = db.rawQuery(" SELECT * FROM van_account_transaction_items " +
                "JOIN van_account_transactions " +
                "ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id " +
                "WHERE branch_code =? " +
                " AND strftime('%Y-%m-%d',transaction_date ) == strftime('%Y-%m-%d', date('now'))",
                new String[]{mVisit.getBranchCode()});

        List<VanOrderItemsModel> vanOrderItemsModels = new ArrayList<>();
        // SELECT * over the join returns transaction_id from both tables; getColumnIndex picks one
        // of them, and the join condition makes both values equal.
        while (cursor.moveToNext()){
            VanOrderItemsModel vanOrder = new VanOrderItemsModel();
            vanOrder.orderTransactionId = cursor.getString(cursor.getColumnIndex("transaction_id"));
            vanOrder.orderItemCode = cursor.getString(cursor.getColumnIndex("product_item_code"));
            vanOrder.orderUom = cursor.getString(cursor.getColumnIndex("uom"));
            vanOrder.orderQuantity = cursor.getString(cursor.getColumnIndex("quantity"));
            vanOrderItemsModels.add(vanOrder);
        }
        cursor.close();

        // Rows are grouped into one flat token list per transaction, the item code followed by
        // quantity+uom, for example A1, 2, CS gives ["A1", "2CS"]; the LinkedHashMap keeps
        // transactions in row order.
        HashMap<String, List<String>> orderList = new LinkedHashMap<>();
        for (VanOrderItemsModel orderItems: vanOrderItemsModels){
            List<String> order = new ArrayList<>();
            if (!orderList.containsKey(orderItems.orderTransactionId)) {
                order.add(orderItems.orderItemCode);
                order.add(orderItems.orderQuantity+orderItems.orderUom);
                orderList.put(orderItems.orderTransactionId,order);
            }else {
                Objects.requireNonNull(orderList.get(orderItems.orderTransactionId)).add(orderItems.orderItemCode);
                Objects.requireNonNull(orderList.get(orderItems.orderTransactionId)).add(orderItems.orderQuantity+orderItems.orderUom);
            }
        }

        // create a new list for mTransactionItems
        List<String> transIdList = new ArrayList<>();
        // The current order is flattened the same way, skipping zero quantities and casting the
        // quantity to int so that 2.0 becomes "2"; with no ordered items the list stays empty and
        // nothing can match.
        for (VaofProduct vaofProduct : mTransactionItems.values()) {
            for (VaofProductUnitOfMeasure vaofProductUnitOfMeasure : vaofProduct.uoms) {
                if (vaofProductUnitOfMeasure.getQuantity() != 0) {
                    transIdList.add(vaofProductUnitOfMeasure.itemCode);
                    transIdList.add((int) vaofProductUnitOfMeasure.getQuantity() + vaofProductUnitOfMeasure.unitOfMeasure);
                    Collections.sort(transIdList);
                }

            }
        }

        // compare to orderList
        for (Map.Entry<String, List<String>> entry : orderList.entrySet()) {
            Collections.sort(entry.getValue());

            if (entry.getValue().equals(transIdList)) {
                id_exist = entry.getKey();
                break;
            }
        }

        return id_exist;
    }

    /**
     * The flag comes from the SALESMAN_DISCOUNT row in user_settings; a value of "1" in any letter
     * case enables it, and a missing row leaves it false.
     */
    private boolean checkIfSalesmanDiscountIsEnabled(){
        boolean salesmanDiscountEnabled = false;
        SQLiteDatabase db = RenbedorDatabase.getInstance(mParent.getContext()).getReadableDatabase();

        Cursor cursor = db.query("user_settings", new String[] {"value"},
                "function_name = ?", new String[]{"SALESMAN_DISCOUNT"},
                null, null, null, null);

        if (cursor.moveToFirst()) salesmanDiscountEnabled = cursor.getString(0).equalsIgnoreCase("1");
        cursor.close();

        return salesmanDiscountEnabled;
    }

    /**
     * A new order is built from the visit and the "renbedor" preferences, with user_id defaulting
     * to -1 and codes to "". When editing, the controller's existing transaction is reused and
     * only its discount value is refreshed. mVisit must not be null.
     */
    void finalizeVaof() {
        // Reads the same "renbedor" preferences file that the constructor opened.
        SharedPreferences userPrefs = mParent.getContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        VanAccountTransaction transaction;

        if (!mVaofController.isEditing) {
            transaction = new VanAccountTransaction();
            transaction.warehouseCode = userPrefs.getString("warehouse_code","");
            transaction.userId = userPrefs.getInt("user_id", -1);
            transaction.accountCode = mVisit.getAccountCode();
            transaction.accountName = mVisit.getAccountName();
            transaction.branchCode = mVisit.getBranchCode();
            transaction.branchName = mVisit.getBranchName();
            transaction.companyId = userPrefs.getString("company_id", "");
            // The discount total is taken with the selected payment mode, so it includes any
            // mode-dependent discounts.
            transaction.discountValue = mVaofController.mDiscountController.getTotalDiscountValue(getSelectedMop());
            transaction.collected = false;
            transaction.fullyPaid = false;
            transaction.visitId = mVisit.getId();
            transaction.hasReturnFromTrade = false;
            transaction.summaryStatus = "";
            transaction.isChecked = false;
            // The field is assigned the controller's map itself, not a copy of it.
            transaction.transactionItems = mVaofController.mTransactionItems;
            // baof system id
            transaction.baofSystemId = mVaofController.mBaofSystemId;
        } else {
            // if editing, reuse the transaction object held by the controller
            transaction = mVaofController.mTransaction;
            transaction.discountValue = mVaofController.mDiscountController.getTotalDiscountValue(getSelectedMop());
        }

        // These fields are set in both the new and the editing case, so an edited transaction also
        // carries the current payment mode, VAT and discount lists.
        transaction.isTradeInventoryOnly = this.mTradeInventoryOnly;
        transaction.modeOfPayment = getSelectedMop();
        transaction.valueAddedTax = this.mValueAddedTaxValue;
        transaction.isEditing = mVaofController.isEditing;
        transaction.appliedDeals = mVaofController.mAppliedDeals;
        transaction.appliedDealsMixed = mVaofController.mAppliedDealsMixed;
        transaction.appliedFtpDiscounts = mVaofController.mDiscountController.getAppliedFtpDiscounts();
        transaction.appliedProductDiscounts = mVaofController.mDiscountController.getAppliedProductDiscounts();
        transaction.appliedPerProductDiscounts = mVaofController.mDiscountController.getAppliedPerProductDiscounts();
        transaction.appliedBrandDiscounts = mVaofController.mDiscountController.getAppliedBrandDiscounts();
        transaction.appliedProductFamilyDiscounts = mVaofController.mDiscountController.getAppliedProductFamilyDiscounts();
        transaction.appliedProductFamilyAccountDiscounts = mVaofController.mDiscountController.getAppliedProductFamilyAccountDiscounts();
        transaction.appliedPrincipalDiscounts = mVaofController.mDiscountController.getAppliedPrincipalDiscounts();
        transaction.appliedBranchDiscounts = mVaofController.mDiscountController.getAppliedBranchDiscounts();
        transaction.appliedAccountDiscounts = mVaofController.mDiscountController.getAppliedAccountDiscounts();
        transaction.appliedAccountClassificationDiscounts = mVaofController.mDiscountController.getAppliedAccountClassificationDiscounts();
        transaction.appliedSalesmanDiscount = mVaofController.mDiscountController.getAppliedSalesmanDiscount();
        transaction.appliedCashDiscounts = mVaofController.mDiscountController.getAppliedCashDiscounts(getSelectedMop());
        // Mixed discounts are handed over through MixedDiscountSingleton; no transaction field is
        // set for them here.
        MixedDiscountSingleton.Companion.getInstance().setDiscounts(mVaofController.mDiscountController.getAppliedMixedDiscount());
        transaction.newAccountDiscounts = mVaofController.mDiscountController.getAppliedNewAccountDiscounts();
        transaction.mixedPurchaseMultipleDiscounts = mVaofController.mDiscountController.getAppliedMixedPurchaseMultipleDiscount();

        // The transaction and the visit travel as parcelables inside a bundle stored under
        // "vaof_data".
        Bundle data = new Bundle();
        data.putParcelable("transaction_object", transaction);
        data.putParcelable("visit_object", mVisit);
        Intent intent = new Intent(mParent.getContext(), VaofFinalizeActivity.class);
        intent.putExtra("vaof_data", data);

        //Accounts Credit Limit Settings
        creditLimit = dbModelVanBooking.getClientAccountCreditLimit(mParent.getContext(), mVisit.getAccountCode());
        boolean creditLimitSettings = GeneralSettingsTable.getSettings(dialogView.getContext(),
                "accounts_credit_limit_settings", false);

       if (creditLimitSettings && creditLimit.compareTo(BigDecimal.ZERO) != 0){
            if (mGrandTotalWithTax.compareTo(creditLimit) > 0) {
                    intent.putExtra("vaof_credit_limit_status", 0);
            }
        }

        // Started through the parent fragment, so the result comes back to the fragment with
        // request code 0.
        mParent.startActivityForResult(intent, 0);
    }

    /**
     * Here's where deal choosing start
     */
    void showAppliedDealsPickerDialog() {
        // if there are applicable deals, show a dialog box allowing the user to choose which deals to apply to this VAOF.
        // after that, go to showAppliedDealsMixedPickedDialog.
        // else, proceed to showAppliedDealsMixedPickedDialog, or finalize when there are no deals mixed.
        if (mVaofController.mQualifiedDeals == null || mVaofController.mQualifiedDeals.isEmpty()) {
            // Deals mixed are offered only when the applied list exists and qualified deals mixed
            // are present; otherwise the flow goes straight to finalize.
            if (mVaofController.mAppliedDealsMixed != null && !mVaofController.mQualifiedDealsMixed.isEmpty()) {
                showAppliedDealsMixedPickedDialog();
            } else {
                // there are no qualifying deals, proceed to finalize
                finalizeVaof();
            }
        } else {
            // The chooser checks deals against the current order items, and its result comes back
            // through onDealsApplied.
            AppliedDealsChooserDialog dialog = AppliedDealsChooserDialog.newInstance(false,
                    mVaofController.mQualifiedDeals, mVaofController.getOrderItemsForDealsChecking(mTransactionItems),
                    mVaofController.mDealsChecker);
            dialog.setDealsAppliedCallback(this);
            dialog.show(mParent.getChildFragmentManager(), "Deals chooser");
        }
    }

    /**
     * Here's where deals mixed choosing start
     */
    void showAppliedDealsMixedPickedDialog() {
        // When the condition is false this method does nothing and finalize is not reached, so
        // each caller tests the same condition before calling it.
        if (mVaofController.mAppliedDealsMixed != null && !mVaofController.mQualifiedDealsMixed.isEmpty()) {
            // there are deals mixed, proceed to deal mixed
            AppliedDealsMixedChooserDialog dialog = AppliedDealsMixedChooserDialog.newInstance(false,
                    mVaofController.mQualifiedDealsMixed, mVaofController.getOrderItemsForDealsChecking(mTransactionItems), mVaofController.mDealsMixedChecker,
                    mVaofController.getTransactionType(), mVisit);
            // The choice comes back through onDealsMixedApplied, which always finalizes.
            dialog.setDealsMixedAppliedCallback(this);
            dialog.show(mParent.getChildFragmentManager(), "Deals Mixed chooser");
        }
    }

    /**
     * Stores the chosen deals, then either offers deals mixed under the same condition used
     * elsewhere or finalizes directly.
     */
    @Override
    public void onDealsApplied(List<AppliedDeal> appliedDeals) {
        mVaofController.mAppliedDeals = appliedDeals;
        if (mVaofController.mAppliedDealsMixed != null && !mVaofController.mQualifiedDealsMixed.isEmpty()) {
            showAppliedDealsMixedPickedDialog();
        } else {
            finalizeVaof();
        }
    }

    /**
     * Stores the chosen deals mixed before finalizing, because finalizeVaof copies them onto the
     * transaction.
     */
    @Override
    public void onDealsMixedApplied(List<AppliedDealsMixed> appliedDealsMixed) {
        mVaofController.mAppliedDealsMixed = appliedDealsMixed;
        finalizeVaof();
    }

    /**
     * The transaction type reported back to the dialogs through the callback interface.
     */
    @Override
    public String getTransactionType() {
        return "van_account_item";
    }

    /**
     * Stores the discount from the dialog, then refreshes; salesmanApplied stays true afterwards,
     * so later refreshes also skip the first salesman recalculation.
     */
    @Override
    public void onApplySalesmanDiscount(Discount salesman) {
        mVaofController.mDiscountController.setSalesmanDiscount(salesman);

        salesmanApplied = true;
        initDetailsLayout();
    }
}
