/*
 * Builds a read-only dialog of one product's inventory and offtake figures, read from the server
 * JSON the product carries and shown in the product's selected unit of measure. Each figure sits
 * in a clickable row tagged with one of the string constants. onClick turns that tag into a
 * TIMDialogOfComputationDetails for the same product, except for four rows that have no details.
 * offtake_computation_type_selected decides which server fields supply the day counts in three of
 * the rows. Screen rotation is locked when the dialog is built and unlocked when it is dismissed,
 * and the product and TIMMain are handed in through newInstance as field references.
 */
package com.renbedor.android.trade_inventory_management;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.UomUtils;

import org.json.JSONException;

/**
 * Serves as the click listener of every figure row, so the one onClick method tells rows apart
 * only by their tags.
 */
public class TIMDialogOfProductInfo extends DialogFragment implements View.OnClickListener {

    private TIMObjectOfProduct mProduct;
    private TIMMain mTimMain;
    /**
     * Row tags: onClick compares each clicked tag against these exact objects and passes it on to
     * the details dialog. A row's tag must therefore be set from one of these constants.
     */
    static final String SHOW_UOM_CONVERTION_TAG = "Show uom conversion";
    static final String DEFAULT_UOM_TAG = "Default uom";
    static final String AVERAGE_OFFTAKE_FOR_PAST_MONTH_TAG = "Average offtake for past month";
    static final String BEGINNING_INVENTORY_TAG = "Beginning inventory";
    static final String ENDING_INVENTORY_TAG = "Ending inventory";
    static final String TRANSFER_IN_TAG = "Transfer in";
    static final String TRANSFER_OUT_TAG = "Transfer out";
    static final String TOTAL_OF_DAY_WITH_ZERO_INVENTORY_TAG = "Total of day with zero inventory";
    static final String NO_DAYS_BETWEEN_BEGINNING_AND_ENDING_DATE_TAG = "Number days between beginning and ending date";
    static final String OFFTAKE_DAYS_TAG = "Offtake days";
    static final String AVERAGE_DAILY_OFFTAGE_TAG = "Average daily offtake";
    static final String AVERAGE_WEEKLY_OFFTAKE_TAG = "Average weekly offtake";
    static final String SUGGESTED_ORDER_TAG = "Suggested order";

    /**
     * Stores both references directly in fields and saves nothing to a Bundle, so an instance
     * recreated by the system has neither.
     */
    public static TIMDialogOfProductInfo newInstance(TIMObjectOfProduct product, TIMMain timMain) {
        TIMDialogOfProductInfo d = new TIMDialogOfProductInfo();
        d.mProduct = product;
        d.mTimMain = timMain;
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog hosts the view itself.
        View dialogView = inflater.inflate(R.layout.dialog_tim_product_info, null);

        // The JSONObject getters below throw JSONException when a key is missing or has the wrong
        // type. One failure skips every later statement in the block, so later rows keep the
        // layout's own text and the codes and description at the end are never set. The view and
        // title are still applied after the catch.
        try {
            // Expected to be 0 or 1. Any other value matches no case in the three switches below,
            // so those three rows keep their layout text.
            int computationType = mProduct.productDataFromServer.getInt("offtake_computation_type_selected");

            TextView textCompanyCode = dialogView.findViewById(R.id.text_company_code);
            TextView textBarcode = dialogView.findViewById(R.id.text_barcode);
            TextView textItemCode = dialogView.findViewById(R.id.text_item_code);
            TextView textDescription = dialogView.findViewById(R.id.text_description);
            TextView txtShowUomConversion = dialogView.findViewById(R.id.txt_show_uom_conversion);
            LinearLayout containerShowUomConversion = dialogView.findViewById(R.id.container_show_uom_conversion);
            // This row gets a tag and a listener but no text here; tapping it opens the details
            // dialog with SHOW_UOM_CONVERTION_TAG.
            containerShowUomConversion.setTag(SHOW_UOM_CONVERTION_TAG);
            containerShowUomConversion.setOnClickListener(this);

            TextView txtDefaultUom = dialogView.findViewById(R.id.txt_default_uom);
            // Shows the unit every amount below is converted to, e.g. "<label> : box" when the
            // selected unit is named box.
            txtDefaultUom.setText(String.format("%s : %s", getResources().
                    getString(R.string.tim_default_uom), mProduct.selectedUom.unitOfMeasure));
            LinearLayout containerDefaultUom = dialogView.findViewById(R.id.container_default_uom);
            containerDefaultUom.setTag(DEFAULT_UOM_TAG);
            containerDefaultUom.setOnClickListener(this);

            TextView txtAverageOfftakeForPastMonth = dialogView.findViewById(R.id.txt_average_offtake_for_past_month);
            // The month count is printed with the fixed word Month, so 3 shows "<label> : 3
            // Month".
            txtAverageOfftakeForPastMonth.setText(String.format("%s : %d Month", getResources().
                    getString(R.string.tim_average_offtake_for_past_month), mTimMain.selectedAverageOfftake));
            TextView txtAverageOfftakeForPastMonthSub = dialogView.findViewById(R.id.txt_average_offtake_for_past_month_sub);

            // Each date sits in a nested object under the same key as its field, e.g.
            // beginning_inv_date inside beginning_inv_date. Both readable dates are reused below
            // as the sub-lines of the beginning and ending inventory rows.
            final String beginningDate = DateTimeUtils.dateStringToReadableFormV2(
                    mProduct.productDataFromServer.getJSONObject("beginning_inv_date").
                            getString("beginning_inv_date"));
            final String endingDate = DateTimeUtils.dateStringToReadableFormV2(
                    mProduct.productDataFromServer.getJSONObject("ending_inv_date").
                            getString("ending_inv_date"));
            // Gives a sub-line such as "<beginning> to <ending>" under the average offtake row.
            txtAverageOfftakeForPastMonthSub.setText(String.format("%s to %s", beginningDate, endingDate));
            LinearLayout containerAverageOfftakeForPastMonth = dialogView.findViewById(R.id.container_average_offtake_for_past_month);
            containerAverageOfftakeForPastMonth.setTag(AVERAGE_OFFTAKE_FOR_PAST_MONTH_TAG);
            containerAverageOfftakeForPastMonth.setOnClickListener(this);

            TextView txtBeginningInventory = dialogView.findViewById(R.id.txt_beginning_inventory);
            // The server total is in the smallest unit. It goes to
            // UomUtils.convertSmallestUomToOtherUom with the selected unit name and the product's
            // conversion list, and the result is formatted with TWO_DECIMAL_AND_COMMA_FORMATTER
            // and followed by the unit name. The transfer, ending, offtake, average and
            // suggested-order rows repeat this pattern.
            final double beginningInventoryInOtherUom = UomUtils.convertSmallestUomToOtherUom(
                    mProduct.productDataFromServer.getDouble("total_beginning_inventory_in_smallest_uom"),
                    mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);
            final String beginningInventoryInSelectedUom = TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.
                    format(beginningInventoryInOtherUom) + " " + mProduct.selectedUom.unitOfMeasure;
            txtBeginningInventory.setText(String.format("%s : %s", getResources().
                    getString(R.string.tim_beginning_inventory), beginningInventoryInSelectedUom));
            TextView txtBeginningInventorySub = dialogView.findViewById(R.id.txt_beginning_inventory_sub);
            txtBeginningInventorySub.setText(beginningDate);
            LinearLayout containerBeginningInventory = dialogView.findViewById(R.id.container_beginning_inventory);
            containerBeginningInventory.setTag(BEGINNING_INVENTORY_TAG);
            containerBeginningInventory.setOnClickListener(this);

            TextView txtTransferIn = dialogView.findViewById(R.id.txt_transfer_in);
            // Transfers in use the same conversion as the beginning inventory, so every quantity
            // row is in the same selected unit.
            final double transferInInOtherUom = UomUtils.convertSmallestUomToOtherUom(
                    mProduct.productDataFromServer.getDouble("total_transfer_in_in_smallest_uom"),
                    mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);
            final String transferIn = TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.
                    format(transferInInOtherUom) + " " + mProduct.selectedUom.unitOfMeasure;
            txtTransferIn.setText(String.format("%s : %s", getResources().
                    getString(R.string.tim_transfer_in), transferIn));
            LinearLayout containerTransferIn = dialogView.findViewById(R.id.container_transfer_in);
            containerTransferIn.setTag(TRANSFER_IN_TAG);
            containerTransferIn.setOnClickListener(this);

            TextView txtTransferOut = dialogView.findViewById(R.id.txt_transfer_out);
            final double transferOutInOtherUom = UomUtils.convertSmallestUomToOtherUom(
                    mProduct.productDataFromServer.getDouble("total_transfer_out_in_smallest_uom"),
                    mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);
            final String transferOut = TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.
                    format(transferOutInOtherUom) + " " + mProduct.selectedUom.unitOfMeasure;
            // Built by concatenation instead of String.format, but it produces the same "<label> :
            // <amount> <unit>" shape as the rows above.
            txtTransferOut.setText(getResources().getString(R.string.tim_transfer_out) +
                    " : " + transferOut);
            LinearLayout containerTransferOut = dialogView.findViewById(R.id.container_transfer_out);
            containerTransferOut.setTag(TRANSFER_OUT_TAG);
            containerTransferOut.setOnClickListener(this);

            TextView txtEndingInventory = dialogView.findViewById(R.id.txt_ending_inventory);
            // The ending total is converted the same way, and its sub-line reuses the ending date
            // read earlier.
            final double endingInventoryInOtherUom = UomUtils.convertSmallestUomToOtherUom(
                    mProduct.productDataFromServer.getDouble("total_ending_inventory_in_smallest_uom"),
                    mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);
            final String endingInventoryInSelectedUom = TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.
                    format(endingInventoryInOtherUom) + " " + mProduct.selectedUom.unitOfMeasure;
            txtEndingInventory.setText(getResources().getString(R.string.tim_ending_inventory) +
                    " : " + endingInventoryInSelectedUom);
            TextView txtEndingInventorySub = dialogView.findViewById(R.id.txt_ending_inventory_sub);
            txtEndingInventorySub.setText(endingDate);
            LinearLayout containerEndingInventory = dialogView.findViewById(R.id.container_ending_inventory);
            containerEndingInventory.setTag(ENDING_INVENTORY_TAG);
            containerEndingInventory.setOnClickListener(this);

            TextView txtTotalOfDayWithZeroInventory = dialogView.findViewById(R.id.txt_total_of_day_with_zero_inventory);
            TextView txtTotalOfDayWithZeroInventorySub = dialogView.findViewById(R.id.txt_total_of_day_with_zero_inventory_sub);
            // Type 0 takes the zero-inventory day count from total_true_offtake and type 1 takes
            // it from total_days_with_zero_inventory. The sub-line says which basis was used.
            switch(computationType){
                case 0:
                    final int totalDaysWithZeroInventoryBaseOnTrueOfftake;
                    // optInt yields 0 for a missing or non-numeric key, so in that case the count
                    // becomes 0 instead of getInt throwing. Otherwise the same number is read with
                    // getInt.
                    if (mProduct.productDataFromServer.optInt("total_true_offtake") == 0){
                        totalDaysWithZeroInventoryBaseOnTrueOfftake = 0;
                    } else {
                        totalDaysWithZeroInventoryBaseOnTrueOfftake = mProduct.productDataFromServer.getInt("total_true_offtake");
                    }

                    // Only counts above 1 take "days"; 0 and 1 both print "day", e.g. "<label> : 0
                    // day".
                    final String totalDayWithZeroInventoryBaseOnTrueOfftake = String.format("%s : %s",
                            getResources().getString(R.string.tim_total_of_day_with_zero_inventory), totalDaysWithZeroInventoryBaseOnTrueOfftake > 1
                                    ? totalDaysWithZeroInventoryBaseOnTrueOfftake + " days" : totalDaysWithZeroInventoryBaseOnTrueOfftake + " day");
                    txtTotalOfDayWithZeroInventory.setText(totalDayWithZeroInventoryBaseOnTrueOfftake);
                    txtTotalOfDayWithZeroInventorySub.setText(getResources().getString(R.string.tim_base_on_true_offtake));
                    break;
                case 1:
                    // Type 1 has no fallback: a missing total_days_with_zero_inventory throws and
                    // ends the block here.
                    final int totalDaysWithZeroInventory = mProduct.productDataFromServer.getInt("total_days_with_zero_inventory");
                    final String totalDaysWithZeroInventoryTxt = String.format("%s : %s", getResources().getString(R.string.tim_total_of_day_with_zero_inventory),
                            totalDaysWithZeroInventory > 1 ? totalDaysWithZeroInventory + " days" :
                                    totalDaysWithZeroInventory + " day");
                    txtTotalOfDayWithZeroInventory.setText(totalDaysWithZeroInventoryTxt);
                    txtTotalOfDayWithZeroInventorySub.setText(getResources().getString(R.string.tim_not_base_on_true_offtake));
                    break;
            }
            LinearLayout containerTotalOfDayWithZeroInventory = dialogView.findViewById(R.id.container_total_of_day_with_zero_inventory);
            containerTotalOfDayWithZeroInventory.setTag(TOTAL_OF_DAY_WITH_ZERO_INVENTORY_TAG);
            containerTotalOfDayWithZeroInventory.setOnClickListener(this);

            TextView txtNoDaysBetweenBeginningAndEnding = dialogView.findViewById(R.id.txt_no_days_between_beginning_and_ending);
            // Type 0 derives the day count as days_between_beginning_and_ending minus the
            // true-offtake count; for example, 30 − 4 = 26 days. Type 1 shows
            // days_between_beginning_less_date_with_zero_inv as sent.
            switch (computationType){
                case 0:
                    // Recomputed because the variable from the first switch is scoped to its own
                    // case block; it uses the same rule and gives the same value.
                    final int totalDaysWithZeroInventoryBaseOnTrueOfftake;
                    if (mProduct.productDataFromServer.optInt("total_true_offtake") == 0){
                        totalDaysWithZeroInventoryBaseOnTrueOfftake = 0;
                    } else {
                        totalDaysWithZeroInventoryBaseOnTrueOfftake = mProduct.productDataFromServer.getInt("total_true_offtake");
                    }

                    final int noDaysBetweenBeginningAndEnding = mProduct.productDataFromServer.
                            getInt("days_between_beginning_and_ending") - totalDaysWithZeroInventoryBaseOnTrueOfftake;
                    final String noDaysBetweenBeginningAndEndingTxt = String.format("%s : %s",
                            getResources().getString(R.string.tim_no_days_between_beginning_and_ending), noDaysBetweenBeginningAndEnding > 1
                                    ? noDaysBetweenBeginningAndEnding + " days" : noDaysBetweenBeginningAndEnding + " day");
                    txtNoDaysBetweenBeginningAndEnding.setText(noDaysBetweenBeginningAndEndingTxt);
                    break;
                case 1:
                    // Type 1 takes this count directly from the server instead of subtracting
                    // anything locally.
                    final int noDaysBetweenStartAndEnding = mProduct.productDataFromServer.
                            getInt("days_between_beginning_less_date_with_zero_inv");
                    final String noDaysBetweenStartAndEndingBaseOnFormula = String.format("%s : %s",
                            getResources().getString(R.string.tim_no_days_between_beginning_and_ending), noDaysBetweenStartAndEnding > 1
                                    ? noDaysBetweenStartAndEnding + " days" : noDaysBetweenStartAndEnding + " day");
                    txtNoDaysBetweenBeginningAndEnding.setText(noDaysBetweenStartAndEndingBaseOnFormula);
                    break;
            }
            LinearLayout containerNoDaysBetweenBeginningAndEnding = dialogView.findViewById(R.id.container_no_days_between_beginning_and_ending);
            containerNoDaysBetweenBeginningAndEnding.setTag(NO_DAYS_BETWEEN_BEGINNING_AND_ENDING_DATE_TAG);
            containerNoDaysBetweenBeginningAndEnding.setOnClickListener(this);

            TextView txtOfftakeForDays = dialogView.findViewById(R.id.txt_offtake_for_days);
            // The offtake row repeats the day count from the row above for each type and adds the
            // server's offtake total converted to the selected unit.
            switch(computationType){
                case 0:
                    final int totalDaysWithZeroInventoryBaseOnTrueOfftake;
                    if (mProduct.productDataFromServer.optInt("total_true_offtake") == 0){
                        totalDaysWithZeroInventoryBaseOnTrueOfftake = 0;
                    } else {
                        totalDaysWithZeroInventoryBaseOnTrueOfftake = mProduct.productDataFromServer.getInt("total_true_offtake");
                    }

                    final int noDaysBetweenBeginningAndEnding = mProduct.productDataFromServer.
                            getInt("days_between_beginning_and_ending") - totalDaysWithZeroInventoryBaseOnTrueOfftake;
                    final double offtake = UomUtils.convertSmallestUomToOtherUom(
                            mProduct.productDataFromServer.getDouble("offtake"),
                            mProduct.selectedUom.unitOfMeasure,
                            mProduct.uomConversions);
                    // The format gives "<label> <days> <day|days> : <amount> <unit>", e.g.
                    // "<label> 26 days : 1,250.00 box" for type 0 with 26 days.
                    final String offtakeTxt = String.format("%s %d %s : %s",
                            getResources().getString(R.string.tim_offtake_for_days),
                            noDaysBetweenBeginningAndEnding, noDaysBetweenBeginningAndEnding > 1 ? "days" : "day",
                            TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(offtake) + " " + mProduct.selectedUom.unitOfMeasure);
                    txtOfftakeForDays.setText(offtakeTxt);
                    break;
                case 1:
                    // Type 1 uses the same server day count as its row above, so the two rows
                    // always agree.
                    final int noDaysBetweenLessDateWithZeroInv = mProduct.productDataFromServer.
                            getInt("days_between_beginning_less_date_with_zero_inv");
                    final double offtake2 = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("offtake"),
                            mProduct.selectedUom.unitOfMeasure,
                            mProduct.uomConversions);
                    final String offtake2Txt = String.format("%s %d %s : %s",
                            getResources().getString(R.string.tim_offtake_for_days), noDaysBetweenLessDateWithZeroInv,
                            noDaysBetweenLessDateWithZeroInv > 1 ? "days" : "day",
                            TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(offtake2) + " " +
                                    mProduct.selectedUom.unitOfMeasure);
                    txtOfftakeForDays.setText(offtake2Txt);
                    break;
            }
            LinearLayout containerOfftakeForDays = dialogView.findViewById(R.id.container_offtake_for_days);
            containerOfftakeForDays.setTag(OFFTAKE_DAYS_TAG);
            containerOfftakeForDays.setOnClickListener(this);

            TextView txtAverageDailyOfftake = dialogView.findViewById(R.id.txt_average_daily_offtake);
            // The daily and weekly averages are converted like the totals, so they are per
            // selected unit rather than per smallest unit.
            final double averageDailyOfftake = UomUtils.convertSmallestUomToOtherUom(
                    mProduct.productDataFromServer.getDouble("average_daily_offtake"),
                    mProduct.selectedUom.unitOfMeasure,
                    mProduct.uomConversions);
            final String averageDailyOfftakeTxt = getResources().getString(R.string.tim_average_daily_offtake) +
                    " : " + TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(averageDailyOfftake) + " " +
                    mProduct.selectedUom.unitOfMeasure;
            txtAverageDailyOfftake.setText(averageDailyOfftakeTxt);
            LinearLayout containerAverageDailyOfftake = dialogView.findViewById(R.id.container_average_daily_offtake);
            containerAverageDailyOfftake.setTag(AVERAGE_DAILY_OFFTAGE_TAG);
            containerAverageDailyOfftake.setOnClickListener(this);

            // The weekly average is converted before its view is looked up; the order makes no
            // difference because neither step depends on the other.
            final double average_weekly_offtake = UomUtils.convertSmallestUomToOtherUom(
                    mProduct.productDataFromServer.getDouble("average_weekly_offtake"),
                    mProduct.selectedUom.unitOfMeasure,
                    mProduct.uomConversions);
            TextView txtAverageWeeklyOfftake = dialogView.findViewById(R.id.txt_average_weekly_offtake);
            final String averageWeeklyOfftakeTxt = getResources().getString(R.string.tim_average_weekly_offtake) + " : " +
                    TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(average_weekly_offtake) + " " + mProduct.selectedUom.unitOfMeasure;
            txtAverageWeeklyOfftake.setText(averageWeeklyOfftakeTxt);
            LinearLayout containerAverageWeeklyOfftake = dialogView.findViewById(R.id.container_average_weekly_offtake);
            containerAverageWeeklyOfftake.setTag(AVERAGE_WEEKLY_OFFTAKE_TAG);
            containerAverageWeeklyOfftake.setOnClickListener(this);

            TextView txtSuggestedOrder = dialogView.findViewById(R.id.txt_suggested_order);
            // The suggested order is also sent in the smallest unit and is shown in the selected
            // unit like the other amounts.
            final double suggestedOrderInOtherUom = UomUtils.convertSmallestUomToOtherUom(
                    mProduct.productDataFromServer.getDouble("suggested_order_in_smallest_uom"),
                    mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);
            final String suggestedOrder = getResources().getString(R.string.tim_suggested_order) +
                    " : " + TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestedOrderInOtherUom) +
                    " " + mProduct.selectedUom.unitOfMeasure;
            txtSuggestedOrder.setText(suggestedOrder);
            LinearLayout containerSuggestedOrder = dialogView.findViewById(R.id.container_suggested_order);
            containerSuggestedOrder.setTag(SUGGESTED_ORDER_TAG);
            containerSuggestedOrder.setOnClickListener(this);

            // The identifying texts are set last, so they are not set at all if any figure above
            // fails to parse.
            textCompanyCode.setText(mProduct.companyCode);
            textBarcode.setText(mProduct.barcode);
            textItemCode.setText(mProduct.itemCode);
            textDescription.setText(mProduct.productDescription);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        builder.setView(dialogView);
        // The title is taken from mProduct.name outside the try block, so the dialog still has a
        // title when parsing failed.
        builder.setTitle(mProduct.name);

        // Rotation stays locked while the dialog is shown, and the matching unlock is in
        // onDismiss. The null check skips the lock when the fragment has no activity.
        if (getActivity() != null) OrientationUtils.lockScreenOrientation(getActivity());
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Restores rotation whichever way the dialog was closed, since every dismissal passes
        // through here.
        if (getActivity() != null) OrientationUtils.unlockScreenOrientation(getActivity());
    }

    @Override
    public void onClick(View view) {
        // Each clickable row got a tag in onCreateDialog, so getTag is non-null here. The ==
        // checks compare references; they match because every tag is one of the String constants
        // and String.toString returns the same object.
        final String tag = view.getTag().toString();
        // these rows have no computation details to show
        if (tag == DEFAULT_UOM_TAG || tag == AVERAGE_OFFTAKE_FOR_PAST_MONTH_TAG ||
                tag == BEGINNING_INVENTORY_TAG || tag == ENDING_INVENTORY_TAG ){
            return;
        }
        // The clicked tag is passed to the details dialog to pick which figure it explains. That
        // dialog is shown through the activity's fragment manager rather than this fragment's
        // child manager.
        final DialogFragment computationDetailDialogFragment =
                TIMDialogOfComputationDetails.newInstance(mProduct, tag, mTimMain);
        computationDetailDialogFragment.show(getActivity().getSupportFragmentManager(),
                TIMDialogOfComputationDetails.TAG);
    }
}
