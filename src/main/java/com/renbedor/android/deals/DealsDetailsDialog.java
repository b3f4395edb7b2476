/*
 * Shows one deal's code, name, dates, description, purchase conditions and rewards in an alert
 * dialog, and lets the user pick it through an OK button or one of two jump buttons.
 * onCreateDialog builds the view, renders the condition and reward lists as HTML while checking
 * each product or reward code against the local database, and reads the visit account's allocation
 * and usage counts. A click on any of the three buttons records which one was used. For a
 * non-mixed deal it then opens a DealsMultiplierDialog, whose answer in onMultiplierSelected is
 * stored on the deal and passed to the jump listener or the OK callback. A mixed deal goes
 * straight to the OK callback, and a deal with unavailable items only shows a notice.
 */
package com.renbedor.android.deals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.deals_mixed.DealsMixed;
import com.renbedor.android.deals_mixed.DealsMixedCondition;
import com.renbedor.android.deals_mixed.DealsMixedModel;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.DialogOfNotification;

import java.util.Locale;

public class DealsDetailsDialog extends DialogFragment implements View.OnClickListener,
        DealsMultiplierDialog.DealsMultiplierDialogCallback {

    /**
     * Only MODE_VIEWING is tested by value: it shows just the OK button, while any other flag
     * hides OK and shows the jump buttons the device has functions assigned for.
     */
    public static final int MODE_VIEWING = 0;
    public static final int MODE_JUMP = 1;
    public static final int MODE_FILTER = 3;

    /**
     * Takes a hex colour without the leading '#' and the operator word, and puts the coloured word
     * on a line of its own.
     */
    private static final String TEXT_LOGICAL_OPERATOR = "<BR/><FONT color='#%s'>" +
            "%s</FONT><BR/>";

    // separator between condition/reward groups
    private static final String TEXT_GROUP_OPERATOR = "<BR/><BR/><B>-------<FONT color='#%s'>" +
            "%s</FONT>-------</B><BR/><BR/>";

    /**
     * Quantity and unit of measure in bold, for example 2 and "box" give "<B>2 box</B>".
     */
    private static final String TEXT_QTY_AND_UOM = "<B>%d %s</B>";

    //choice of jump button
    public static final int MODE_JUMP_BAOF = 0;
    /**
     * Not a dialog mode like the constants above; these values go into mJumpMode, which also takes
     * MODE_FILTER for the OK button.
     */
    public static final int MODE_JUMP_VAOF = 1;
    /**
     * Set in onClick and read in onMultiplierSelected after the multiplier dialog answers, so it
     * carries the pressed button across that second dialog.
     */
    private int mJumpMode;

    /**
     * Starts true and is set false while the HTML strings are built if any condition product or
     * reward code has no matching local row.
     */
    private boolean isValidDeal = true;

    private TextView txtDealsTitle;



    /**
     * Set in makeConditionsDisplayString and read by onClick to skip the multiplier dialog.
     */
    private boolean isDealMixed = false;
    private DealsMixed mDealMixed;


    /**
     * Both counts stay 0 when there is no visit, which keeps the allocation label hidden.
     */
    private int allocation = 0;
    private int usedDeal = 0;


    private int modeFlag;
    private Deal mDeal;
    private Visit mVisit;
    private DealsDetailsDialogCallback mCallback;
    private JumpButtonListener mJumpButtonListener;

    // dialog elements
    Button btnJumpBaof;
    Button btnJumpVaof;

    public interface DealsDetailsDialogCallback {

        void onOkButtonClicked(Deal deals);
    }

    public interface JumpButtonListener {

        void onClickVaofJump(Deal deal);

        void onClickBaofJump(Deal deal);
    }

    /**
     * Hex RGB strings without '#', filled in onCreateDialog before any HTML is built.
     */
    private String fontColorBlue;
    private String fontColorRed;

    public static DealsDetailsDialog makeInstance(Deal deals, Visit visit) {
        return makeInstance(deals, visit, MODE_VIEWING);
    }

    /**
     * The deal, visit and mode are kept only in fields of the new instance.
     */
    public static DealsDetailsDialog makeInstance(Deal deals, Visit mVisit, int flag) {
        DealsDetailsDialog f = new DealsDetailsDialog();
        f.mDeal = deals;
        f.modeFlag = flag;
        f.mVisit = mVisit;
        return f;
    }

    public void setCallback(DealsDetailsDialogCallback callback) {
        mCallback = callback;
    }

    public void setJumpButtonListener(JumpButtonListener jumpButtonListener) {
        mJumpButtonListener = jumpButtonListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Field order matters here: the colours, title view and jump buttons must be set before
        // the HTML builders run, because those builders read the colours and may change the title
        // and hide the buttons.
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());

        // Masking with 0x00ffffff drops the alpha byte, so toHexString gives only the RGB part for
        // a FONT color attribute.
        fontColorBlue = Integer.toHexString(getContext().getResources().getColor(R.color.blue) & 0x00ffffff);
        fontColorRed = Integer.toHexString(getContext().getResources().getColor(R.color.red) & 0x00ffffff);

        LayoutInflater li = LayoutInflater.from(getContext());
        View dialog_content = li.inflate(R.layout.dialog_deals_details, null);

        // views
        TextView txtDealsCode = dialog_content.findViewById(R.id.deal_code);
        TextView txtDealsName = dialog_content.findViewById(R.id.deal_name);
        TextView txtDealsDateFrom = dialog_content.findViewById(R.id.deal_start_date);
        TextView txtDealsDateTo = dialog_content.findViewById(R.id.deal_end_date);
        TextView txtDealsDescription = dialog_content.findViewById(R.id.deal_description);
        TextView txtDealsPurchaseConditions = dialog_content.findViewById(R.id.deal_purchase_conditions);
        TextView txtDealsAllocation = dialog_content.findViewById(R.id.deal_allocation);
        TextView txtDealsAllocationTitle = dialog_content.findViewById(R.id.deal_allocation_title);
        txtDealsTitle = dialog_content.findViewById(R.id.deals_title);
        TextView txtDealsRewards = dialog_content.findViewById(R.id.deal_rewards);
        btnJumpVaof = dialog_content.findViewById(R.id.btn_jump_vaof);
        btnJumpBaof = dialog_content.findViewById(R.id.btn_jump_baof);
        Button btn_OK = dialog_content.findViewById(R.id.btn_ok);


        //listener of buttons
        btnJumpVaof.setOnClickListener(this);
        btnJumpBaof.setOnClickListener(this);
        btn_OK.setOnClickListener(this);


        // In viewing mode the jump buttons are hidden; in every other mode OK is hidden and each
        // jump button stays only if its order form function appears in the assignments table.
        switch (modeFlag) {
            case MODE_VIEWING:
                btnJumpBaof.setVisibility(View.GONE);
                btnJumpVaof.setVisibility(View.GONE);
                break;
            default:
                btn_OK.setVisibility(View.GONE);

                if (!isFunctionAssigned("Booking Account Order Form")) {
                    btnJumpBaof.setVisibility(View.GONE);
                }
                if (!isFunctionAssigned("Van Account Order Form")) {
                    btnJumpVaof.setVisibility(View.GONE);
                }
                break;
        }
        // From API 24 the two-argument Html.fromHtml is used with legacy mode; older devices use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // The conditions are built after the mode switch, so for a mixed deal its hiding of
            // both jump buttons overrides what the switch left visible.
            txtDealsPurchaseConditions.setText(Html.fromHtml(makeConditionsDisplayString(), Html.FROM_HTML_MODE_LEGACY));
            txtDealsRewards.setText(Html.fromHtml(makeRewardsDisplayString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtDealsPurchaseConditions.setText(Html.fromHtml(makeConditionsDisplayString()));
            txtDealsRewards.setText(Html.fromHtml(makeRewardsDisplayString()));
        }
        txtDealsCode.setText(mDeal.code);
        txtDealsName.setText(mDeal.name);
        txtDealsDateFrom.setText(DateTimeUtils.dateStringToReadableFormV3(mDeal.startDate));
        txtDealsDateTo.setText(DateTimeUtils.dateStringToReadableFormV3(mDeal.endDate));
        txtDealsDescription.setText(mDeal.description);

        //set deals allocation label
        if (mVisit != null) {
            allocation = getAllocation(mVisit.getAccountId(), mDeal.id);
            usedDeal = getUsedDeal(mVisit.getAccountId(), mDeal.id, isDealMixed(mDeal.code));
        }

        if (allocation > 0) {

            txtDealsAllocationTitle.setVisibility(View.VISIBLE);
            txtDealsAllocation.setVisibility(View.VISIBLE);
            // With 2 used of 5 the label reads "2/5"; with none used it shows only "5".
            txtDealsAllocation.setText(usedDeal > 0 ? usedDeal + "/" + allocation : String.valueOf(allocation));
            //hide jump buttons once the allocation is used up
            if (usedDeal != 0 && allocation != 0 && usedDeal == allocation) {
                btnJumpBaof.setVisibility(View.GONE);
                btnJumpVaof.setVisibility(View.GONE);
            }

        }

        b.setView(dialog_content);

        // isValidDeal has been updated by the two HTML builders above, so the notice appears over
        // this dialog as soon as it opens.
        if(!isValidDeal) {
            showInvalidDealNotification();
        }

        return b.create();
    }

    /**
     * Shows a one-button notice through the fragment manager; it is used both when the dialog
     * opens and when a button is pressed on an invalid deal.
     */
    private void showInvalidDealNotification() {
        String message = "This deal contains product/s that are currently not available. Please contact admin to update this deal.";

        DialogOfNotification dialogOfNotification = new DialogOfNotification();
        dialogOfNotification.setMessage(message);
        dialogOfNotification.setPositiveButton("OK", null);

        dialogOfNotification.show(getFragmentManager(), "invalid deal");
    }

    /**
     * True when at least one products row has this item code; each call runs its own query.
     */
    private boolean isValidProduct(String productCode) {
        boolean isValid = false;

        Cursor cursor = RenbedorDatabase.getInstance(getContext()).getReadableDatabase()
                .query("products",
                        new String[] {"online_id"},
                        "item_code = ?", new String [] {productCode},
                        null, null, null);
        if (cursor.moveToFirst()) {
            isValid = true;
        }
        cursor.close();

        return isValid;
    }

    /**
     * Looks up the code in the materials table first and, when that finds nothing, falls back to
     * the products table, so a reward may be either kind of item.
     */
    private boolean isValidReward(String rewardCode) {
        boolean isValid = false;

        Cursor cursor = RenbedorDatabase.getInstance(getContext()).getReadableDatabase()
                .query("materials",
                        new String[] {"online_id"},
                        "code = ?", new String [] {rewardCode},
                        null, null, null);
        if (cursor.moveToFirst()) {
            isValid = true;
        }
        cursor.close();

        if(!isValid) {
            isValid = isValidProduct(rewardCode);
        }

        return isValid;
    }

    /**
     * Builds one HTML string for all reward groups: a bold AND or OR bar goes between groups, and
     * each reward gets its operator prefix, quantity, unit and name.
     */
    private String makeRewardsDisplayString() {
        StringBuilder builder = new StringBuilder();
        // light gray text marks unavailable items
        String hexColor = String.format("#%06X", 0xD3D3D3);
        for (RewardGroup g : mDeal.rewards) {
            // Only groups after the first get a separator, coloured by that group's own operator.
            if (mDeal.rewards.indexOf(g) > 0) {
                switch (g.logicalOperator) {
                    case AND:
                        builder.append(String.format(TEXT_GROUP_OPERATOR, fontColorRed, "AND"));
                        break;
                    case OR:
                        builder.append(String.format(TEXT_GROUP_OPERATOR, fontColorBlue, "OR"));
                        break;
                }
            }
            for (DealsReward r : g.rewards) {
                // An unavailable reward is wrapped in grey and marks the whole deal invalid, but
                // is still listed.
                boolean isValidReward = isValidReward(r.rewardCode);
                if(!isValidReward) {
                    String textColor = "<FONT color = '" + hexColor + "' >";
                    builder.append(textColor);
                    isValidDeal = false;
                }
                builder.append(makeLogicalOperatorString(r.logicalOperator));
                builder.append(
                        String.format(Locale.US, TEXT_QTY_AND_UOM,r.quantity, r.uom));
                builder.append(" ");
                builder.append(r.rewardName);
                if(!isValidReward) {
                    String textColor = "</FONT>";
                    builder.append(textColor);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Builds the purchase conditions HTML; as a side effect it decides whether the deal is mixed,
     * changes the title and hides the jump buttons for mixed deals.
     */
    private String makeConditionsDisplayString() {
        StringBuilder builder = new StringBuilder();
        // light gray text marks unavailable items
        String hexColor = String.format("#%06X", 0xD3D3D3);

        // Mixed conditions come from DealsMixedModel by deal code instead of from the deal's own
        // purchaseConditions list.
        isDealMixed = isDealMixed(mDeal.code);
        if (isDealMixed) {
            txtDealsTitle.setText("Deal Mixed");
            btnJumpBaof.setVisibility(View.GONE);
            btnJumpVaof.setVisibility(View.GONE);

            DealsMixedModel model = new DealsMixedModel(getContext());
            mDealMixed = new DealsMixed();
            mDealMixed.displayCondition = model.getConditions(mDeal.code);

            // Counts conditions across all groups, so every mixed condition except the very first,
            // including the first one of a later group, is prefixed with OR.
            int count9 = 0;
            for (com.renbedor.android.deals_mixed.ConditionGroup g : mDealMixed.displayCondition) {
                if (mDeal.purchaseConditions.indexOf(g) > 0) {
                    switch (g.getLogicalOperator()) {
                        case AND:
                            builder.append(String.format(TEXT_GROUP_OPERATOR, fontColorRed, "AND"));
                            break;
                        case OR:
                            builder.append(String.format(TEXT_GROUP_OPERATOR, fontColorBlue, "OR"));
                            break;
                    }
                }

                for (DealsMixedCondition c : g.getConditions()) {
                    boolean isValidProduct = isValidProduct(c.getProductCode());
                    if (!isValidProduct) {
                        String textColor = "<FONT color = '" + hexColor + "' >";
                        builder.append(textColor);
                        isValidDeal = false;
                    }
                    if (count9 > 0) {
                        builder.append(makeLogicalOperatorString(Deal.LogicalOperator.OR));
                    }
                    count9++;
                    // Mixed conditions use their own ConditionalOperator type, so they go through
                    // the V2 formatter.
                    builder.append(makeAmountConditionStringV2(c.getQuantityActual(), c.getUom(), c.getConditionalOperator()));

                    builder.append(" of ");
                    builder.append(c.getProductName());
                    if (!isValidProduct) {
                        String textColor = "</FONT>";
                        builder.append(textColor);
                    }
                }
            }
        } else {
            // Plain deals take each condition's own logical operator as its prefix, and a null
            // operator becomes a single space.
            for (ConditionGroup g : mDeal.purchaseConditions) {
                if (mDeal.purchaseConditions.indexOf(g) > 0) {
                    switch (g.logicalOperator) {
                        case AND:
                            builder.append(String.format(TEXT_GROUP_OPERATOR, fontColorRed, "AND"));
                            break;
                        case OR:
                            builder.append(String.format(TEXT_GROUP_OPERATOR, fontColorBlue, "OR"));
                            break;
                    }
                }

                for (DealsCondition c : g.conditions) {
                    boolean isValidProduct = isValidProduct(c.productCode);
                    if (!isValidProduct) {
                        String textColor = "<FONT color = '" + hexColor + "' >";
                        builder.append(textColor);
                        isValidDeal = false;
                    }
                    builder.append(makeLogicalOperatorString(c.logicalOperator));
                    builder.append(makeAmountConditionString(c.getQuantityActual(), c.uom, c.conditionalOperator));
                    builder.append(" of ");
                    builder.append(c.productName);
                    if (!isValidProduct) {
                        String textColor = "</FONT>";
                        builder.append(textColor);
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Example: GREATER with 5 and "box" gives "More than <B>5 box</B>", GREATER_OR_EQUAL gives
     * "<B>5 box</B> or more", and any other operator gives an empty string.
     */
    private String makeAmountConditionString(int quantityActual, String uom, Deal.ConditionalOperator conditionalOperator) {
        switch (conditionalOperator) {
            case GREATER:
                return String.format(Locale.US, "More than <B>%d %s</B>", quantityActual, uom);
            case GREATER_OR_EQUAL:
                return String.format(Locale.US, "<B>%d %s</B> or more", quantityActual, uom);
            case EQUAL:
                return String.format(Locale.US, "<B>%d %s</B>", quantityActual, uom);
            default:
                return "";

        }
    }

    /**
     * Same text as makeAmountConditionString but for the mixed deal operator enum; an operator not
     * listed falls through to the empty string.
     */
    private String makeAmountConditionStringV2(int quantityActual, String uom, DealsMixed.ConditionalOperator conditionalOperator) {
        switch (conditionalOperator) {
            case GREATER:
                return String.format(Locale.US, "More than <B>%d %s</B>", quantityActual, uom);
            case GREATER_OR_EQUAL:
                return String.format(Locale.US, "<B>%d %s</B> or more", quantityActual, uom);
            case EQUAL:
                return String.format(Locale.US, "<B>%d %s</B>", quantityActual, uom);

        }
        return "";

    }


    /**
     * Returns a single space for null, the coloured word on its own line for AND (red) or OR
     * (blue), and an empty string otherwise.
     */
    private String makeLogicalOperatorString(Deal.LogicalOperator lo) {

        if (lo == null) {
            return " ";
        }

        switch (lo) {
            case AND:
                return String.format(TEXT_LOGICAL_OPERATOR, fontColorRed, " AND ");
            case OR:
                return String.format(TEXT_LOGICAL_OPERATOR, fontColorBlue, " OR ");
            default:
                return "";

        }
    }

    /**
     * Hands the used count and allocation to the multiplier dialog, which reports its choice back
     * through onMultiplierSelected.
     */
    private void showMultiplierDialog() {
        DealsMultiplierDialog.makeInstance(this,usedDeal,allocation).show(getFragmentManager(), "Multiplier");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_jump_baof:
                mJumpMode = MODE_JUMP_BAOF;
                break;
            case R.id.btn_jump_vaof:
                mJumpMode = MODE_JUMP_VAOF;
                break;
            case R.id.btn_ok:

                mJumpMode = MODE_FILTER;
                break;
        }

        if (isValidDeal) {

            // Mixed deals skip the multiplier dialog and always go to the OK callback, even when a
            // jump button was pressed.
            if (isDealMixed) {
                if (mCallback != null) {
                    mCallback.onOkButtonClicked(mDeal);
                }
                dismiss();
            } else {
                showMultiplierDialog();
            }

        } else {
            showInvalidDealNotification();
        }

    }

    @Override
    public void onMultiplierSelected(int multiplier) {

        mDeal.autoFillMultiplier = multiplier;

        switch (mJumpMode) {

            case MODE_JUMP_BAOF:
                if (mJumpButtonListener != null) {
                    mJumpButtonListener.onClickBaofJump(mDeal);
                }

                break;
            case MODE_JUMP_VAOF:
                if (mJumpButtonListener != null) {
                    mJumpButtonListener.onClickVaofJump(mDeal);
                }
                break;
            case MODE_FILTER:
                if (mCallback != null) {
                    mCallback.onOkButtonClicked(mDeal);
                }
                break;
        }

        dismiss();
    }

    /**
     * True when any assignment row has this exact function name; only the presence of a row is
     * checked.
     */
    private boolean isFunctionAssigned(String functionName) {
        Cursor cursor =
                RenbedorDatabase.getInstance(getContext()).getWritableDatabase()
                        .rawQuery("SELECT * FROM renbedor_function_assignments WHERE function_name = ? ",
                                new String[]{functionName});
        boolean isAssigned = cursor.moveToFirst();
        cursor.close();
        return isAssigned;
    }

    /**
     * A deal counts as mixed when at least one mixed product condition row has its code as
     * deal_mixed_code.
     */
    private boolean isDealMixed(String dealCode) {
        Cursor cursor =
                RenbedorDatabase.getInstance(getContext()).getWritableDatabase()
                        .rawQuery("SELECT * FROM deals_mixed_product_conditions WHERE deal_mixed_code = ? ",
                                new String[]{dealCode});

        boolean isAvailable = cursor.getCount() > 0;
        cursor.close();
        return isAvailable;
    }

    /**
     * Reads number_to_avail from the first matching row; rows with zero or less are excluded, so
     * such deals report 0 and show no allocation.
     */
    private int getAllocation(int accountOnlineId, int dealsOnlineId) {
        int allocation = 0;
        Cursor cursor =
                RenbedorDatabase.getInstance(getContext()).getWritableDatabase()
                        .rawQuery("SELECT * FROM deals_accounts WHERE account_online_id =? AND deal_online_id =? AND number_to_avail > 0",
                                new String[]{String.valueOf(accountOnlineId), String.valueOf(dealsOnlineId)});
        if (cursor.moveToFirst()) {
            allocation = cursor.getInt(cursor.getColumnIndex("number_to_avail"));
        }
        cursor.close();

        return allocation;
    }

    /**
     * Counts application rows for the account and deal in the table that fits the deal type; with
     * no rows COUNT gives 0.
     */
    private int getUsedDeal(int accountOnlineId, int dealsOnlineId, boolean dealMixed) {
        //For Old Deal
        int usedDeal = 0;
        String query_deals = "SELECT COUNT(*) AS total_value " +
                "FROM deals_applied " +
                "WHERE account_id =? " +
                " AND deals_id =?";
        //For Deal Mixed
        String query_deals_mixed = "SELECT COUNT(*) AS total_value " +
                "FROM deals_mixed_applied " +
                "WHERE account_id =? " +
                " AND deals_mixed_id =?";

        Cursor cursor =
                RenbedorDatabase.getInstance(getContext()).getWritableDatabase()
                        .rawQuery(dealMixed ? query_deals_mixed : query_deals,
                                new String[]{String.valueOf(accountOnlineId), String.valueOf(dealsOnlineId)});
        if (cursor.moveToFirst()) {
            usedDeal = cursor.getInt(cursor.getColumnIndex("total_value"));
        }
        cursor.close();

       return usedDeal;

    }
}
