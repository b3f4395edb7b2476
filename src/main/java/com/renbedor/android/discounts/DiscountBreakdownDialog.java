/*
 * Shows a dialog that breaks the current visit's discounts down by category, using totals and
 * discount lists read from a DiscountController. onCreateDialog builds a two-column totals table
 * once, with one tappable row per category and a gray Total row, and puts it in a FrameLayout
 * container. Tapping a category row swaps the container's only child for a freshly built
 * four-column sub table listing that category's applied discounts with their values before and
 * after. The back key swaps the totals table back in, or dismisses the dialog if the totals table
 * is already showing. While a sub table is showing, the dialog is not cancelable. On dismiss, the
 * dialog calls an optional listener.
 */
package com.renbedor.android.discounts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dantsu.escposprinter.R;
import com.renbedor.android.mixed_discounts.MixedDiscount;
import com.renbedor.android.mixed_purchase_multiple_discounts.MixedPurchaseMultipleDiscount;
import com.renbedor.android.new_account_discounts.NewAccountDiscount;
import com.renbedor.android.util.ScreenUtils;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.util.table.ViewSizeUtils;
import com.renbedor.android.vaof.VaofMenuDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances come from the makeInstance factories, which set fields directly rather than through
 * arguments. onCreateDialog must run before any click or key event, because it creates both
 * mTableContainer and mTotalsTable.
 */
public class DiscountBreakdownDialog extends DialogFragment
        implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Each category row in the totals table carries one of these tags on both of its cells, and
     * onClick passes the tag to makeSubTable to choose the data source. The values 0 to 15 must
     * stay distinct. The row order in makeTableLayout does not follow the numeric order, and a tag
     * that makeSubTable does not handle makes it return null.
     */
    private static final int TAG_FTP_DISCOUNT = 0;
    private static final int TAG_PRODUCT_DISCOUNT = 1;
    private static final int TAG_BRAND_DISCOUNT = 2;
    private static final int TAG_PRINCIPAL_DISCOUNT = 3;
    private static final int TAG_BRANCH_DISCOUNT = 4;
    private static final int TAG_ACCOUNT_DISCOUNT = 5;
    private static final int TAG_ACCOUNT_CLASSIFICATION_DISCOUNT = 6;
    private static final int TAG_SALESMAN_DISCOUNT = 7;
    private static final int TAG_PRODUCT_FAMILY_DISCOUNT = 8;
    private static final int TAG_PRODUCT_FAMILY_ACCOUNT_DISCOUNT = 9;
    private static final int TAG_MIXED_PRODUCT_DISCOUNT = 10;
    private static final int TAG_NEW_ACCOUNT_DISCOUNT = 11;
    private static final int TAG_MIXED_PURCHASE_MULTIPLE_DISCOUNT = 12;
    private static final int TAG_AREA_DISCOUNT = 13;
    private static final int TAG_CASH_DISCOUNT = 14;
    private static final int TAG_PER_PRODUCT_DISCOUNT = 15;
    /**
     * Supplies every total, map and list shown here. If it or its visit is null, onCreateDialog
     * shows only an error dialog.
     */
    private DiscountController mDiscountController;

    /**
     * Set only by the factory that takes a parent dialog. The cash sub table uses it as the first
     * value before discount.
     */
    private BigDecimal grandTotalWithTax;
    /**
     * Passed to the controller's cash and grand-total methods. The cash sub table compares it to
     * "Cash", so the default empty string lists no cash rows.
     */
    private String selectedMop = "";

    /**
     * Holds exactly one child at a time, either mTotalsTable or the current sub table. onKey
     * relies on this by testing child 0.
     */
    private FrameLayout mTableContainer;
    /**
     * Built once per dialog creation and kept so it can be re-added after a sub table. Its values
     * are a snapshot taken at creation, while sub tables read the controller again on every tap.
     */
    private CustomTable mTotalsTable;

    /**
     * Groups thousands and always shows two decimals, so 1234.5 becomes "1,234.50" and 0 becomes
     * "0.00".
     */
    private static final NumberFormat sFormat = new DecimalFormat(",##0.00");

    /**
     * The accent color as lowercase hex without alpha, for example 0xFF3F51B5 masked to 0x3F51B5
     * gives "3f51b5". getNameText puts it into a FONT color attribute after a '#'.
     */
    private String colorAccentHexValue;

    /**
     * Column titles for every sub table. makeSubTable overwrites only element 0 for each category
     * before setting up the headers, so the array keeps the label of the last sub table opened.
     */
    private String[] subtableHeaders = {"Title", "Value Before Discount", "Value After Discount",
            "Discount Value"};

    /**
     * Background for the Total rows in both the totals table and the sub tables.
     */
    private int colorGray;

    /**
     * Set only by the factory that takes a listener. onDismiss skips it when it is null.
     */
    private DiscountBreakDownDialogDismissListener mDismissListener;
    /**
     * Screen width minus the measured decor view width, used as the maximum width of the totals
     * table.
     */
    private int mWindowWidth;

    /**
     * Copies the parent's grand total and selected mode of payment, so the cash row, the Total row
     * and the cash sub table reflect the payment chosen there.
     */
    public static DiscountBreakdownDialog makeInstance(
            DiscountController discountController, VaofMenuDialog parentDialog) {
        DiscountBreakdownDialog dialog = new DiscountBreakdownDialog();

        dialog.mDiscountController = discountController;
        dialog.grandTotalWithTax = parentDialog.mGrandTotalWithTax;
        dialog.selectedMop = parentDialog.getSelectedMop();
        return dialog;
    }

    /**
     * Leaves grandTotalWithTax null and selectedMop empty, and sets no dismiss listener.
     */
    public static DiscountBreakdownDialog makeInstance(
            DiscountController discountController) {
        DiscountBreakdownDialog dialog = new DiscountBreakdownDialog();

        dialog.mDiscountController = discountController;
        return dialog;
    }

    /**
     * Same as the controller-only factory, but also sets the listener that onDismiss forwards to.
     */
    public static DiscountBreakdownDialog makeInstance(
            DiscountController discountController,
            DiscountBreakDownDialogDismissListener dismissListener) {
        DiscountBreakdownDialog dialog = new DiscountBreakdownDialog();

        dialog.mDiscountController = discountController;
        dialog.mDismissListener = dismissListener;
        return dialog;
    }

    /**
     * Returns either an error dialog or the breakdown dialog. The branches differ in whether the
     * color fields, mTableContainer and mTotalsTable get set up.
     */
    @Override
    public Dialog onCreateDialog(Bundle dialog) {
        // Without a controller or visit there is nothing to break down, and the sub tables read
        // branch, account and user names from the visit.
        if (mDiscountController == null || mDiscountController.mVisit == null) {
            // On this path mTableContainer has not been inflated, so the dialog shows only its
            // title, message and Ok button.
            AlertDialog.Builder errorDialog = new AlertDialog.Builder(getContext());
            errorDialog.setView(mTableContainer)
                    .setTitle("Error")
                    .setMessage("Please do login to visit first")
                    .setPositiveButton("Ok", null);

            return errorDialog.create();
        } else {
            TypedValue value = new TypedValue();
            int[] attribute = new int[] { R.attr.colorAccent };
            // Reads the theme's colorAccent into a one-element TypedArray, so index 0 below refers
            // to it.
            TypedArray array = getContext().obtainStyledAttributes(value.data, attribute);
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.selectableItemBackground, outValue, true);
            // Falls back to 0 if the attribute is not set, which would give the hex string "0".
            int color = array.getColor(0, 0);
            // The TypedArray must not be used after this call, which is why the color is read into
            // a local first.
            array.recycle();
            // Masking drops the alpha byte so only the RGB part goes into the HTML color.
            colorAccentHexValue = Integer.toHexString(color & 0x00ffffff);
            colorGray = getResources().getColor(com.renbedor.android.R.color.gray_300);
            AlertDialog.Builder totalsDialog = new AlertDialog.Builder(getContext());
            // Inflated without a parent, so the AlertDialog's view setting attaches it. Every
            // table shown goes into this container.
            mTableContainer = (FrameLayout) LayoutInflater.from(getContext())
                    .inflate(com.renbedor.android.R.layout.dialog_discount_breakdown, null);

            // Registering this dialog as key listener sends the back key to onKey, which switches
            // tables instead of closing the dialog.
            totalsDialog.setView(mTableContainer)
                    .setTitle("Discounts Breakdown")
                    .setOnKeyListener(this);

            // The dialog is created before the table so its decor view exists and can be measured
            // for mWindowWidth.
            Dialog d = totalsDialog.create();
            View decorView = d.getWindow().getDecorView();
            mWindowWidth = ScreenUtils.getScreenWidth(getContext()) - ViewSizeUtils.getViewWidth(decorView);
            // makeTableLayout reads mWindowWidth, so the table must be built after the width is
            // computed.
            mTotalsTable = makeTableLayout();
            mTableContainer.addView(mTotalsTable);

            return d;
        }
    }

    /**
     * Builds one row for each of the 16 category tags and a final Total row, formatting each
     * controller total with sFormat. Category rows get a tag and this dialog as click listener.
     */
    private CustomTable makeTableLayout() {
        CustomTable table = new CustomTable(getContext());
        table.setMaxTableWidth(mWindowWidth);
        // The headers get two null entries and are then hidden, so only data rows are visible.
        table.setupHeadersSingleRow(new String[2], new String[]{});
        table.setHeaderVisible(false);

        // for first time purchase discount
        ArrayList<TableCell> row = new ArrayList<>();
        DataCell titleCell = new DataCell(getContext(), 2, Gravity.START);
        DataCell valueCell = new DataCell(getContext(), 2, Gravity.END);
        // Both cells get the same tag, so tapping either the title or the value opens the same sub
        // table.
        titleCell.setTag(TAG_FTP_DISCOUNT);
        valueCell.setTag(TAG_FTP_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("First Time Purchase Discount");
        valueCell.setText(sFormat.format(mDiscountController.
                getTotalFirstTimePurchaseDiscountValue()));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        // for product discount
        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_PRODUCT_DISCOUNT);
        valueCell.setTag(TAG_PRODUCT_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Product Discount");
        valueCell.setText(sFormat.format(mDiscountController.getTotalProductDiscountValue()));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        // for per product discount
        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_PER_PRODUCT_DISCOUNT);
        valueCell.setTag(TAG_PER_PRODUCT_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Per Product Discount");
        valueCell.setText(sFormat.format(mDiscountController.getTotalPerProductDiscountValue()));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        // for brand discounts
        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_BRAND_DISCOUNT);
        valueCell.setTag(TAG_BRAND_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Brand Discount");
        valueCell.setText(sFormat.format(mDiscountController.getTotalBrandDiscountValue()));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_PRODUCT_FAMILY_DISCOUNT);
        valueCell.setTag(TAG_PRODUCT_FAMILY_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Product Family Discount");
        valueCell.setText(sFormat.format(mDiscountController.getTotalProductFamilyDiscountValue()));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_PRODUCT_FAMILY_ACCOUNT_DISCOUNT);
        valueCell.setTag(TAG_PRODUCT_FAMILY_ACCOUNT_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Product Family Account Discount");
        valueCell.setText(sFormat.format(mDiscountController.getTotalProductFamilyAccountDiscountValue()));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        // for principal discounts
        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_PRINCIPAL_DISCOUNT);
        valueCell.setTag(TAG_PRINCIPAL_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Principal Discount");
        valueCell.setText(sFormat.format(mDiscountController.getTotalPrincipalDiscountValue()));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        // for branch discounts
        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_BRANCH_DISCOUNT);
        valueCell.setTag(TAG_BRANCH_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Branch Discount");
        valueCell.setText(sFormat.format(mDiscountController.getTotalBranchDiscountValue()));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        // for account discounts, i.e., discounts for customer code
        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_ACCOUNT_DISCOUNT);
        valueCell.setTag(TAG_ACCOUNT_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Account Discount");
        valueCell.setText(sFormat.format(mDiscountController.getTotalAccountDiscountValue()));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        // for account classification discount
        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_ACCOUNT_CLASSIFICATION_DISCOUNT);
        valueCell.setTag(TAG_ACCOUNT_CLASSIFICATION_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Account Classification Discount");
        valueCell.setText(sFormat.format(mDiscountController.getTotalAccountClassificationDiscountValue
                ()));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        // for salesman discount
        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_SALESMAN_DISCOUNT);
        valueCell.setTag(TAG_SALESMAN_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Salesman Discount");
        // Without a salesman discount, the row shows "0.00" instead of reading a field of a null
        // object.
        if (mDiscountController.mSalesmanDiscount != null) {
            valueCell.setText(sFormat.format(mDiscountController.mSalesmanDiscount.subTotalDiscount));
        } else {
            valueCell.setText(sFormat.format(0));
        }
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        // for mixed product discount
        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_MIXED_PRODUCT_DISCOUNT);
        valueCell.setTag(TAG_MIXED_PRODUCT_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Mixed Discount");
        // The mixed total is read only when an applied mixed discount list exists; otherwise the
        // row shows "0.00".
        if (mDiscountController.appliedMixedProductDiscount != null) {
            BigDecimal mixedDisc = mDiscountController.getTotalMixedDiscountValue();
            valueCell.setText(sFormat.format(mixedDisc));
        } else {
            valueCell.setText(sFormat.format(0));
        }
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_MIXED_PURCHASE_MULTIPLE_DISCOUNT);
        valueCell.setTag(TAG_MIXED_PURCHASE_MULTIPLE_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Mixed Purchase Multiple Discount");
        // Same guard as the mixed row: the total is read only when the list exists.
        if (mDiscountController.mixedPurchaseMultipleDiscount != null) {
            BigDecimal mixedPurchaseMultipleDiscount = mDiscountController
                    .getTotalMixedPurchaseMultipleDiscountValue();
            valueCell.setText(sFormat.format(mixedPurchaseMultipleDiscount));
        } else {
            valueCell.setText(sFormat.format(0));
        }
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        // for new account discount
        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_NEW_ACCOUNT_DISCOUNT);
        valueCell.setTag(TAG_NEW_ACCOUNT_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText(getString(com.renbedor.android.R.string.new_account_discount));
        valueCell.setText(sFormat.format(mDiscountController.getTotalNewAccountDiscountValue()));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_AREA_DISCOUNT);
        valueCell.setTag(TAG_AREA_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText("Area Discount");
        valueCell.setText(sFormat.format(mDiscountController.
                getTotalAreaDiscountValue()));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        row = new ArrayList<>();
        titleCell = new DataCell(getContext(), 2, Gravity.START);
        valueCell = new DataCell(getContext(), 2, Gravity.END);
        titleCell.setTag(TAG_CASH_DISCOUNT);
        valueCell.setTag(TAG_CASH_DISCOUNT);
        titleCell.setOnClickListener(this);
        valueCell.setOnClickListener(this);
        titleCell.setText(getString(com.renbedor.android.R.string.cash_discount));
        // Depends on selectedMop, which is empty unless the parent-dialog factory was used.
        valueCell.setText(sFormat.format(mDiscountController.getTotalCashDiscount(selectedMop)));
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        // for grand total row
        row = new ArrayList<>();
        // This row gets no tag and no click listener, so tapping it opens nothing. It uses 0 as
        // the second DataCell argument, where category rows use 2.
        titleCell = new DataCell(getContext(), 0, Gravity.START);
        valueCell = new DataCell(getContext(), 0, Gravity.END);
        titleCell.setText("Total");
        // The controller computes this value itself from selectedMop. It is not summed from the
        // rows above.
        valueCell.setText(sFormat.format(mDiscountController.getTotalDiscountValue(selectedMop)));
        titleCell.setBackgroundColor(colorGray);
        valueCell.setBackgroundColor(colorGray);
        row.add(titleCell);
        row.add(valueCell);
        table.addRow(row, null);

        return table;
    }

    /**
     * Picks the data for one category, sets the header label, then adds one row per applied
     * discount and a gray Total row. The Total row's discount column is the sum of the rows
     * actually added. Returns null for an unknown type.
     */
    private CustomTable makeSubTable(int type) {
        CustomTable subTable = new CustomTable(getContext());
        // Starts empty. Map-based categories either replace it with the controller's own map or
        // put a single key into it for a category that has one list.
        LinkedHashMap<String, List<Discount>> discountsMap = new LinkedHashMap<>();
        List<MixedDiscount> mixedDiscountsList = new ArrayList<>();
        List<NewAccountDiscount> newAccountDiscountList = new ArrayList<>();
        List<MixedPurchaseMultipleDiscount> mixedPurchaseMultipleDiscounts = new ArrayList<>();

        switch (type) {
            case TAG_FTP_DISCOUNT:
                discountsMap = mDiscountController.mFirstTimePurchaseDiscounts;
                // The tab characters are part of the header text itself.
                subtableHeaders[0] = "\t\t\t\t\t\tProduct\t\t\t\t\t\t";
                break;
            case TAG_PRODUCT_DISCOUNT:
                discountsMap = mDiscountController.mProductDiscounts;
                subtableHeaders[0] = "\t\t\t\t\t\tProduct\t\t\t\t\t\t";
                break;
            case TAG_PER_PRODUCT_DISCOUNT:
                    discountsMap = mDiscountController.mPerProductDiscounts;
                    subtableHeaders[0] = "\t\t\t\t\t\tProduct\t\t\t\t\t\t";
                    break;
            case TAG_BRAND_DISCOUNT:
                discountsMap = mDiscountController.mBrandDiscounts;
                subtableHeaders[0] = "\t\t\tBrand\t\t\t";
                break;
            case TAG_PRODUCT_FAMILY_DISCOUNT:
                discountsMap = mDiscountController.mProductFamilyDiscounts;
                subtableHeaders[0] = "\t\t\tProduct Family\t\t\t";
                break;
            case TAG_PRODUCT_FAMILY_ACCOUNT_DISCOUNT:
                discountsMap = mDiscountController.mProductFamilyAccountDiscounts;
                subtableHeaders[0] = "\t\t\tProduct Family Account\t\t\t";
                break;
            case TAG_PRINCIPAL_DISCOUNT:
                discountsMap = mDiscountController.mPrincipalDiscounts;
                subtableHeaders[0] = "\t\t\tPrincipal\t\t\t";
                break;
            case TAG_BRANCH_DISCOUNT:
                // Branch discounts are one list, so they are wrapped under the visit's branch
                // name. getNameText shows that name unchanged.
                discountsMap.put(mDiscountController.mVisit.getBranchName(),
                        mDiscountController.mBranchDiscounts);
                subtableHeaders[0] = "\t\t\t\t\t\tBranch\t\t\t\t\t\t";
                break;
            case TAG_ACCOUNT_DISCOUNT:
                // Keyed by account code. getNameText shows the account name followed by this code
                // in the accent color.
                discountsMap.put(mDiscountController.mVisit.getAccountCode(),
                        mDiscountController.mAccountDiscounts);
                subtableHeaders[0] = "\t\t\t\t\t\tAccount\t\t\t\t\t\t";
                break;
            case TAG_MIXED_PRODUCT_DISCOUNT:
                // Without applied mixed discounts, the empty list stays in place and only the
                // Total row with "0.00" appears.
                if (mDiscountController.appliedMixedProductDiscount != null) {
                    mixedDiscountsList = mDiscountController.appliedMixedProductDiscount;
                }
                subtableHeaders[0] = "\t\t\t\t\t\tMixed Discount\t\t\t\t\t\t";
                break;
            case TAG_NEW_ACCOUNT_DISCOUNT:
                // Used without a null check, unlike the mixed lists.
                newAccountDiscountList = mDiscountController.newAccountDiscount;
                subtableHeaders[0] = "\t\t\t\t\t\t"
                        + getString(com.renbedor.android.R.string.new_account_discount) + "\t\t\t\t\t\t";
                break;
            case TAG_MIXED_PURCHASE_MULTIPLE_DISCOUNT:
                if (mDiscountController.mixedPurchaseMultipleDiscount != null) {
                    mixedPurchaseMultipleDiscounts = mDiscountController.mixedPurchaseMultipleDiscount;
                }
                subtableHeaders[0] = "\t\t\t\t\t\tMixed Purchase " +
                        "Multiple Discount\t\t\t\t\t\t";
                break;
            case TAG_ACCOUNT_CLASSIFICATION_DISCOUNT:
                discountsMap.put(mDiscountController.mVisit.getAccountClassificationName(),
                        mDiscountController.mAccountClassificationDiscounts);
                subtableHeaders[0] = "\t\t\t\t\t\tAccount Classification\t\t\t\t\t\t";
                break;
            case TAG_AREA_DISCOUNT:
                // Area discounts are keyed by the controller's city or municipality value and
                // later use the branch orders total as the value before.
                discountsMap.put(mDiscountController.mAreaDiscountsCityMunicipality,
                        mDiscountController.mAreaDiscounts);
                subtableHeaders[0] = "\t\t\t\t\t\t" + "Area Discount" + "\t\t\t\t\t\t";
                break;
            case TAG_SALESMAN_DISCOUNT:
                // The salesman discount is wrapped in a one-element list under the user name. When
                // it is null the map stays empty, which also keeps getTotalSpecificTotalValue from
                // reading the null discount.
                List<Discount> salesmanDiscounts = new ArrayList<>();
                salesmanDiscounts.clear();
                if (mDiscountController.mSalesmanDiscount != null) {
                    salesmanDiscounts.add(mDiscountController.mSalesmanDiscount);
                    discountsMap.put(mDiscountController.mVisit.getUserName(), salesmanDiscounts);
                }
                subtableHeaders[0] = "\t\t\t\t\t\tSalesman\t\t\t\t\t\t";
                break;
            // No map is filled here. The cash branch below reads the controller's cashDiscount map
            // directly.
            case TAG_CASH_DISCOUNT:
                subtableHeaders[0] = "\t\t\t\t\t\t" + "Cash Discount" + "\t\t\t\t\t\t";
                break;
            // Returns before the headers are touched, so subtableHeaders keeps its previous label.
            default:
                discountsMap = new LinkedHashMap<>();
                return null;
        }
        // Done after the switch so element 0 already holds this category's label.
        subTable.setupHeadersSingleRow(new String[]{}, subtableHeaders);

        BigDecimal grandTotal = BigDecimal.ZERO;
        // Value after is valueBefore minus discountValue for each entry, for example 1000.00 less
        // 150.00 shows 850.00.
        if (type == TAG_MIXED_PRODUCT_DISCOUNT) {
            for (MixedDiscount m : mixedDiscountsList) {
                ArrayList<TableCell> row = new ArrayList<>();
                DataCell tc_name = new DataCell(getContext(), 0);
                DataCell tc_valBefore = new DataCell(getContext(), 0);
                DataCell tc_valAfter = new DataCell(getContext(), 0);
                DataCell tc_discount = new DataCell(getContext(), 0);
                // The two-argument fromHtml exists from API 24 (N). Older devices use the
                // single-argument form.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tc_name.setText(Html.fromHtml(
                            getNameText(type, m.getName()), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tc_name.setText(Html.fromHtml(getNameText(type, m.getName())));
                }
                tc_valBefore.setText(sFormat.format(m.valueBefore));
                tc_valAfter.setText(sFormat.format(m.valueBefore.subtract(m.discountValue)));
                tc_discount.setText(sFormat.format(m.discountValue));
                row.add(tc_name);
                row.add(tc_valBefore);
                row.add(tc_valAfter);
                row.add(tc_discount);
                subTable.addRow(row, null);
                grandTotal = grandTotal.add(m.discountValue);
            }
        } else if (type == TAG_MIXED_PURCHASE_MULTIPLE_DISCOUNT) {
            for (MixedPurchaseMultipleDiscount m : mixedPurchaseMultipleDiscounts) {
                // Entries with no applied products are skipped entirely and add nothing to the
                // total.
                if (!m.getAppliedProducts().isEmpty()) {
                    ArrayList<TableCell> row = new ArrayList<>();
                    DataCell tc_name = new DataCell(getContext(), 0);
                    DataCell tc_valBefore = new DataCell(getContext(), 0);
                    DataCell tc_valAfter = new DataCell(getContext(), 0);
                    DataCell tc_discount = new DataCell(getContext(), 0);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tc_name.setText(Html.fromHtml(
                                getNameText(type, m.getName()), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        tc_name.setText(Html.fromHtml(getNameText(type, m.getName())));
                    }
                    tc_valBefore.setText(sFormat.format(m.getValueBefore()));
                    tc_valAfter.setText(sFormat.format(m.getValueBefore()
                            .subtract(m.getDiscountValue())));
                    tc_discount.setText(sFormat.format(m.getDiscountValue()));
                    row.add(tc_name);
                    row.add(tc_valBefore);
                    row.add(tc_valAfter);
                    row.add(tc_discount);
                    subTable.addRow(row, null);
                    grandTotal = grandTotal.add(m.getDiscountValue());
                }
            }
        } else if (type == TAG_NEW_ACCOUNT_DISCOUNT) {
            for (NewAccountDiscount p : newAccountDiscountList) {
                ArrayList<TableCell> row = new ArrayList<>();
                DataCell tc_name = new DataCell(getContext(), 0);
                DataCell tc_valBefore = new DataCell(getContext(), 0);
                DataCell tc_valAfter = new DataCell(getContext(), 0);
                DataCell tc_discount = new DataCell(getContext(), 0);
                // compareTo is used because it treats 0 and 0.00 as equal, which BigDecimal.equals
                // does not. Cells made above for a skipped entry are discarded.
                if (p.getValueBeforeDiscount().compareTo(BigDecimal.ZERO) == 0) continue;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tc_name.setText(Html.fromHtml(
                            getNameText(type, p.getName()), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tc_name.setText(Html.fromHtml(getNameText(type, p.getName())));
                }
                tc_valBefore.setText(sFormat.format(p.getValueBeforeDiscount()));
                tc_valAfter.setText(sFormat.format(p.getValueBeforeDiscount()
                        .subtract(p.getSubTotalDiscount())));
                tc_discount.setText(sFormat.format(p.getSubTotalDiscount()));
                row.add(tc_name);
                row.add(tc_valBefore);
                row.add(tc_valAfter);
                row.add(tc_discount);
                subTable.addRow(row, null);
                // Adds the entry's subtotal discount, the same amount shown in the discount column
                // of this row.
                grandTotal = grandTotal.add(p.getSubTotalDiscount());
            }
        } else if (type == TAG_CASH_DISCOUNT) {
            // The value before is carried forward: each row's value after becomes the next row's
            // value before. For example, 5000.00 with discounts of 100.00 then 50.00 shows 5000.00
            // to 4900.00, then 4900.00 to 4850.00.
            BigDecimal valBefore = grandTotalWithTax;
            for (Map.Entry<String, CashDiscount> set : mDiscountController.cashDiscount.entrySet()) {
                // Checked for every entry. If payment modes are off or the selected mode is not
                // cash (any case), every entry is skipped and only a 0.00 total remains.
                if (!mDiscountController.modeOfPaymentEnable || !selectedMop.equalsIgnoreCase("Cash")) {
                    continue;
                }
                BigDecimal discount = set.getValue().getSubTotalDiscount();
                    // Zero or negative discounts produce no row and add nothing to the total.
                    if(discount.doubleValue() <= 0) {
                        continue;
                    }
                    ArrayList<TableCell> row = new ArrayList<>();
                    DataCell tc_name = new DataCell(getContext(), 0);
                    DataCell tc_valBefore = new DataCell(getContext(), 0);
                    DataCell tc_valAfter = new DataCell(getContext(), 0);
                    DataCell tc_discount = new DataCell(getContext(), 0);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tc_name.setText(Html.fromHtml(
                                getNameText(type, set.getKey()), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        tc_name.setText(Html.fromHtml(getNameText(type, set.getKey())));
                    }
                    tc_valBefore.setText(sFormat.format(valBefore));
                    valBefore = valBefore.subtract(discount);
                    tc_valAfter.setText(sFormat.format(valBefore));
                    tc_discount.setText(sFormat.format(discount));
                    row.add(tc_name);
                    row.add(tc_valBefore);
                    row.add(tc_valAfter);
                    row.add(tc_discount);
                    subTable.addRow(row, null);

                    grandTotal = grandTotal.add(discount);
            }
        } else {
            // For each key, the value before starts from the category's order total for that key
            // and is reduced by each discount in turn. For example, a brand total of 2000.00 with
            // discounts of 200.00 and 90.00 gives rows 2000.00 to 1800.00 and 1800.00 to 1710.00.
            // Every row of a key shows the same name.
            for (Map.Entry<String, List<Discount>> set : discountsMap.entrySet()) {
                BigDecimal valBefore = getTotalSpecificTotalValue(type, set.getKey());
                for (Discount d : set.getValue()) {
                    // Skipping non-positive discounts also leaves the running value before
                    // unchanged for the next discount.
                    if(d.subTotalDiscount.doubleValue() <= 0) {
                        continue;
                    }
                    ArrayList<TableCell> row = new ArrayList<>();
                    DataCell tc_name = new DataCell(getContext(), 0);
                    DataCell tc_valBefore = new DataCell(getContext(), 0);
                    DataCell tc_valAfter = new DataCell(getContext(), 0);
                    DataCell tc_discount = new DataCell(getContext(), 0);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tc_name.setText(Html.fromHtml(
                                getNameText(type, set.getKey()), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        tc_name.setText(Html.fromHtml(getNameText(type, set.getKey())));
                    }
                    tc_valBefore.setText(sFormat.format(valBefore));
                    valBefore = valBefore.subtract(d.subTotalDiscount);
                    tc_valAfter.setText(sFormat.format(valBefore));
                    tc_discount.setText(sFormat.format(d.subTotalDiscount));
                    row.add(tc_name);
                    row.add(tc_valBefore);
                    row.add(tc_valAfter);
                    row.add(tc_discount);
                    subTable.addRow(row, null);

                    grandTotal = grandTotal.add(d.subTotalDiscount);
                }
            }
        }

        // the last row that will identify the grand total
        ArrayList<TableCell> lastRow = new ArrayList<>();
        DataCell tc_name = new DataCell(getContext(), 0);
        DataCell tc_valBefore = new DataCell(getContext(), 0);
        DataCell tc_valAfter = new DataCell(getContext(), 0);
        DataCell tc_discountTotal = new DataCell(getContext(), 0);
        tc_name.setText("Total->");
        tc_discountTotal.setText(sFormat.format(grandTotal));
        tc_name.setBackgroundColor(colorGray);
        tc_valBefore.setBackgroundColor(colorGray);
        tc_valAfter.setBackgroundColor(colorGray);
        tc_discountTotal.setBackgroundColor(colorGray);
        lastRow.add(tc_name);
        lastRow.add(tc_valBefore);
        lastRow.add(tc_valAfter);
        lastRow.add(tc_discountTotal);
        subTable.addRow(lastRow, null);

        return subTable;
    }

    /*
        this returns the grand total depending on the type; returns zero if the type provided
        is not valid
     */
    private BigDecimal getTotalSpecificTotalValue(int type, String key) {
        // Product and per-product share the product orders total. Branch and area share the branch
        // total and ignore the key, as do account and account classification. From makeSubTable,
        // the cash and list-based categories never reach this method, because they have their own
        // branches there.
        switch (type) {
            case TAG_FTP_DISCOUNT:
                return mDiscountController.getFirstTimePurchaseProductOrdersValueTotal(key);
            case TAG_PRODUCT_DISCOUNT:
                return mDiscountController.getProductOrdersValueTotal(key);
            case TAG_PER_PRODUCT_DISCOUNT:
                    return mDiscountController.getProductOrdersValueTotal(key);
            case TAG_BRAND_DISCOUNT:
                return mDiscountController.getBrandOrdersValueTotal(key);
            case TAG_PRINCIPAL_DISCOUNT:
                return mDiscountController.getPrincipalOrdersValueTotal(key);
            case TAG_BRANCH_DISCOUNT:
            case TAG_AREA_DISCOUNT:
                return mDiscountController.getBranchOrdersValueTotal();
            case TAG_ACCOUNT_DISCOUNT:
                return mDiscountController.getAccountOrdersValueTotal();
            case TAG_ACCOUNT_CLASSIFICATION_DISCOUNT:
                return mDiscountController.getAllOrderValueTotal();
            case TAG_SALESMAN_DISCOUNT:
                // Reached only when makeSubTable put a salesman entry into the map, which it does
                // only when this discount is not null.
                return mDiscountController.mSalesmanDiscount.valueBeforeDiscount;
            case TAG_PRODUCT_FAMILY_DISCOUNT:
            case TAG_PRODUCT_FAMILY_ACCOUNT_DISCOUNT:
                return mDiscountController.getProductFamilyOrdersValueTotal(key);
            case TAG_CASH_DISCOUNT:
                return mDiscountController.getTotalCashDiscount(selectedMop);
            default:
                return BigDecimal.ZERO;
        }
    }

    /**
     * Builds the HTML name cell. For product-based and account categories it returns a label
     * followed by the key in the accent color; for the rest it returns the key unchanged.
     */
    private String getNameText(int type, String key) {
        switch (type) {
            case TAG_PRODUCT_DISCOUNT:
            case TAG_PER_PRODUCT_DISCOUNT:
                // Uses the first product listed for the key in mProductDiscountProducts, so the
                // key must be present there with at least one product.
                return String.format("%s\n<FONT color='#%s'>%s</FONT>",
                        mDiscountController.mProductDiscountProducts.get(key).get(0).getProductName(),
                        colorAccentHexValue, key);
            case TAG_ACCOUNT_DISCOUNT:
                // Shows the visit's account name, with the account code key in the accent color.
                return String.format("%s\n<FONT color='#%s'>%s</FONT>",
                        mDiscountController.mVisit.getAccountName(),
                        colorAccentHexValue, key);
            default:
                return key;
        }
    }

    /**
     * Only category cells of the totals table have this listener, and their tags are boxed Integer
     * values. A new sub table is built on every tap from the controller's current state.
     * mTotalsTable stays referenced by its field after removal.
     */
    @Override
    public void onClick(View view) {
        mTableContainer.removeAllViews();
        mTableContainer.addView(makeSubTable((Integer)view.getTag()));
        // Turns off cancelling while a sub table is showing; onKey turns it back on when the
        // totals table returns.
        setCancelable(false);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of the back key is handled. Returning true for it stops the dialog's
        // own back handling from also running.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Compares by identity to tell whether the totals table is the container's child.
            if (mTableContainer.getChildAt(0) == mTotalsTable) {
                // Dismissing leads to onDismiss, which notifies the listener if one was set.
                this.dismiss();
            } else {
                mTableContainer.removeAllViews();
                mTableContainer.addView(mTotalsTable);
                setCancelable(true);
            }
            return true;
        }
        // Other keys, and the back key's press, are passed on to the dialog.
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The fragment's own dismiss handling runs first, then the listener from the third factory
        // is called, if one was given.
        if(mDismissListener!=null){
            mDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Callback for code that needs to know when the breakdown dialog closes. It receives the
     * dialog that was dismissed.
     */
    public interface DiscountBreakDownDialogDismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
