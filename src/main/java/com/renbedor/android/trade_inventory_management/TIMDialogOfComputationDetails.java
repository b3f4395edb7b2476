/*
 * Shows, as plain text in a dialog, how one product's inventory figures were worked out, choosing
 * the text by a key string. newInstance stores the product, the key and a main-screen object on
 * fields, and onCreateDialog reads all three. onCreateDialog inflates one text view, switches on
 * the key and calls one private builder. Each builder reads values from the product's server JSON
 * and returns a formula line followed by the same formula with numbers filled in. Amounts stored
 * in the smallest unit are converted to the product's selected unit before formatting. A
 * JSONException from any builder is caught in onCreateDialog, and the dialog keeps whatever text
 * and title were set before it.
 */
package com.renbedor.android.trade_inventory_management;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.UomUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TIMDialogOfComputationDetails extends DialogFragment {

    static final String TAG = TIMDialogOfComputationDetails.class.getSimpleName();

    /**
     * Use this factory and not the plain constructor, since onCreateDialog dereferences all three
     * fields and a plain instance would leave them null.
     */
    public static TIMDialogOfComputationDetails newInstance(TIMObjectOfProduct product, String dialogFor, TIMMain timMain){
        TIMDialogOfComputationDetails dialog = new TIMDialogOfComputationDetails();
        dialog.mProduct = product;
        dialog.mDialogFor = dialogFor;
        dialog.mTimMain = timMain;
        return dialog;
    }

    /**
     * Supplies productDataFromServer, uomConversions, selectedUom and bufferStock to every
     * builder.
     */
    TIMObjectOfProduct mProduct;
    /**
     * Matched against the case labels in onCreateDialog, so a key must match a label exactly,
     * including case and spacing.
     */
    String mDialogFor;
    /**
     * Read only by getSuggestedOrder, for the lead-time, buffer-stock and next-order day counts.
     */
    TIMMain mTimMain;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The layout is inflated with a null parent because the AlertDialog supplies the
        // container, which is why the lint warning is suppressed.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_tim_computations_details, null);
        // txt_details is the only view written; each case fills it with its builder's text or an
        // empty-data message.
        TextView textView = view.findViewById(R.id.txt_details);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        try {

            // Keys without a case here leave the dialog empty
            switch (mDialogFor){

                // Each conversion entry adds one line of the form from, " = ", to, then the value;
                // for uom_from "box", uom_to "pc" and value 12 the line reads " 1 box = pc 12"
                // once the value is formatted without decimals.
                case "Show uom conversion" :

                    StringBuilder convertedValues = new StringBuilder();
                    for(int i = 0; i<mProduct.uomConversions.length(); i++){
                        JSONObject uomConversion = mProduct.uomConversions.getJSONObject(i);
                        String uomFrom = uomConversion.getString("uom_from");
                        String uomTo = uomConversion.getString("uom_to");
                        double value = uomConversion.getDouble("value");
                        convertedValues.append(" 1 ").append(uomFrom).append(" = ").append(uomTo).append(" ").append(TIMConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(value)).append("\n");
                    }

                    textView.setText(convertedValues.toString());
                    builder.setTitle(getResources().getString(R.string.tim_uom_conversion));
                    break;

                case "Transfer in":
                    // An empty transfer_in array shows a message with an Ok button; the breakdown
                    // branch adds no button.
                    if (mProduct.productDataFromServer.getJSONArray("transfer_in").length() <= 0){
                        textView.setText(getResources().getString(R.string.tim_no_transfer_in_recorder));
                        builder.setTitle(getResources().getString(R.string.renbedor_message));
                        builder.setNegativeButton("Ok", null);
                    }else {
                        textView.setText(getTransferIn());
                        builder.setTitle(getResources().getString(R.string.tim_transfer_in_breakdown));
                    }

                    break;

                case "Transfer out":
                    if (mProduct.productDataFromServer.getJSONArray("transfer_out").length() <= 0){
                        textView.setText(getResources().getString(R.string.tim_no_transfer_out_recorder));
                        builder.setTitle(getResources().getString(R.string.renbedor_message));
                        builder.setNegativeButton("Ok", null);
                    }else {
                        textView.setText(getTransferOut());
                        builder.setTitle(getResources().getString(R.string.tim_transfer_out_breakdown));
                    }

                    break;

                case "Total of day with zero inventory" :
                    // The computation type decides where the zero-inventory figure comes from:
                    // type 0 reads a single count, and any other value reads a list of date spans.
                    final int OFFTAKE_COMPUTATION_TYPE_SELECTED2 = mProduct.productDataFromServer.getInt("offtake_computation_type_selected");

                    // Only type 1 is checked for an empty span list; with type 0 the builder reads
                    // a single count, so no list is involved.
                    if (OFFTAKE_COMPUTATION_TYPE_SELECTED2 == 1 && mProduct.productDataFromServer.getJSONArray("zero_inventory_between_beginning_and_trans_in_dates").length() <= 0){
                        textView.setText(getResources().getString(R.string.tim_no_data));
                        builder.setTitle(getResources().getString(R.string.renbedor_message));
                        builder.setNegativeButton("Ok", null);
                    }else {
                        textView.setText(getTotalOfDayWithZeroInventory(OFFTAKE_COMPUTATION_TYPE_SELECTED2));
                        builder.setTitle(getResources().getString(R.string.tim_computations_and_formula_title));
                    }

                    break;

                case "Number days between beginning and ending date" :
                    // The same type value is read again here because this case does its own
                    // lookup; getTotalOfDayBetween branches on it in the same way as the
                    // zero-inventory builder.
                    final int OFFTAKE_COMPUTATION_TYPE_SELECTED = mProduct.productDataFromServer.getInt("offtake_computation_type_selected");
                    textView.setText(getTotalOfDayBetween(OFFTAKE_COMPUTATION_TYPE_SELECTED));
                    builder.setTitle(getResources().getString(R.string.tim_computations_and_formula_title));
                    break;

                // These last four cases have no empty-data check. A missing key throws inside the
                // builder before setText or setTitle runs, so the dialog then opens with no text
                // and no title.
                case "Offtake days" :
                    textView.setText(getOfftakeOfDays());
                    builder.setTitle(getResources().getString(R.string.tim_computations_and_formula_title));
                    break;

                case "Average daily offtake" :
                    textView.setText(getDailyOfftake());
                    builder.setTitle(getResources().getString(R.string.tim_computations_and_formula_title));
                    break;

                case "Average weekly offtake" :
                    textView.setText(getWeeklyOfftake());
                    builder.setTitle(getResources().getString(R.string.tim_computations_and_formula_title));
                    break;

                case "Suggested order" :
                    textView.setText(getSuggestedOrder());
                    builder.setTitle(getResources().getString(R.string.tim_computations_and_formula_title));
                    break;
            }
        }
        catch (JSONException e) {e.printStackTrace();}

        // The dialog is created even after a caught JSONException, holding only the parts set
        // before the throw.
        return builder.create();
    }

    /**
     * Each transfer_in entry adds the readable form of selected_date, then a tab-indented
     * two-decimal amount with its unit, then a blank line between entries.
     */
    private String getTransferIn() throws JSONException {

        StringBuilder totalTransferInSb = new StringBuilder();

        JSONArray transferIns = mProduct.productDataFromServer.getJSONArray("transfer_in");

        for (int i = 0; i < transferIns.length(); i++) {
            JSONObject transferIn = transferIns.getJSONObject(i);

            double totalTransferIn = transferIn.getDouble("total_transfer_in");
            String uom = transferIn.getString("uom");
            String selectedDate = transferIn.getString("selected_date");

            totalTransferInSb.append(DateTimeUtils.dateStringToReadableFormV2(selectedDate)).append("\n\t").append(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalTransferIn)).append(" ").append(uom).append("\n\n");
        }

        return totalTransferInSb.toString();
    }

    /**
     * Mirrors getTransferIn over transfer_out and total_transfer_out, so a change to the line
     * layout must be made in both.
     */
    private String getTransferOut() throws JSONException {

        StringBuilder totalTransferOutSb = new StringBuilder();

        JSONArray transferOuts = mProduct.productDataFromServer.getJSONArray("transfer_out");

        for (int i = 0; i < transferOuts.length(); i++) {
            JSONObject transferOut = transferOuts.getJSONObject(i);

            double totalTransferOut = transferOut.getDouble("total_transfer_out");
            String uom = transferOut.getString("uom");
            String selectedDate = transferOut.getString("selected_date");

            totalTransferOutSb.append(DateTimeUtils.dateStringToReadableFormV2(selectedDate)).append("\n\t").append(TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalTransferOut)).append(" ").append(uom).append("\n\n");
        }

        return totalTransferOutSb.toString();
    }

    /**
     * Returns text rather than a number: for type 0 a single count with "day" or "days", otherwise
     * one line per zero-inventory span.
     */
    private String getTotalOfDayWithZeroInventory(int OFFTAKE_COMPUTATION_TYPE_SELECTED) throws JSONException {

        String totalDayWithInventory = "";
        String daySuffix = " days";

        if (OFFTAKE_COMPUTATION_TYPE_SELECTED == 0){
            // optInt yields 0 for an absent or non-numeric key, so the ternary returns 0 where
            // getInt alone would throw; otherwise getInt reads the same value.
            int totalDayWithZeroInv = mProduct.productDataFromServer.optInt("total_true_offtake") == 0 ? 0 : mProduct.productDataFromServer.getInt("total_true_offtake");
            // Counts of 1 or less, including 0, get the singular form with a trailing space, e.g.
            // 0 gives "0 day " and 5 gives "5 days".
            totalDayWithInventory = totalDayWithZeroInv <= 1 ? totalDayWithZeroInv + " day " : totalDayWithZeroInv + daySuffix;
        }else {
            JSONArray totalDayWithInventories = mProduct.productDataFromServer.getJSONArray("zero_inventory_between_beginning_and_trans_in_dates");
            for (int i = 0; i < totalDayWithInventories.length(); i++) {
                JSONObject totalDayWithInventory2 = totalDayWithInventories.getJSONObject(i);
                String zeroInvBeginningEndingDate = totalDayWithInventory2.getString("zero_between_beginning_and_trans_in_date");
                String nextNotZeroInv = totalDayWithInventory2.getString("next_not_zero_beginning_and_transfer_in");
                int numberOfDaysBetween = totalDayWithInventory2.getInt("number_days_between");
                // The suffix is chosen per span, so a span of 1 reads " day" and a span of 3 reads
                // " days".
                daySuffix = numberOfDaysBetween <= 1 ? " day" : " days";

                // Each span appends "start to next = n days" and a newline; e.g. "2024 range" data
                // with n = 3 produces one line ending "= 3 days".
                totalDayWithInventory += zeroInvBeginningEndingDate + " to " + nextNotZeroInv + " = " + numberOfDaysBetween + daySuffix + "\n";
            }
        }
        return totalDayWithInventory;
    }

    /**
     * Both branches print the generic formula first and then the same formula with the product's
     * dates, under the same title.
     */
    private String getTotalOfDayBetween(int OFFTAKE_COMPUTATION_TYPE_SELECTED) throws JSONException {

        String title = getResources().getString(R.string.tim_no_days_between_beginning_and_ending);
        String details;
        if (OFFTAKE_COMPUTATION_TYPE_SELECTED == 0){
            // The beginning and ending dates sit in nested objects whose inner key repeats the
            // outer name.
            String beginningDate = mProduct.productDataFromServer.getJSONObject("beginning_inv_date").getString("beginning_inv_date");
            String endingDate = mProduct.productDataFromServer.getJSONObject("ending_inv_date").getString("ending_inv_date");
            int totalZeroDays = mProduct.productDataFromServer.optInt("total_true_offtake") == 0 ? 0 : mProduct.productDataFromServer.getInt("total_true_offtake");
            // Type 0 computes the result here: with 30 days between the dates and 4 zero-inventory
            // days, totalDays is 30 - 4 = 26 and the text ends "= 26 days".
            int totalDays = mProduct.productDataFromServer.getInt("days_between_beginning_and_ending") - totalZeroDays;
            String daySuffix = totalDays <= 1 ? " day" : " days";
            details = "" + title + " =\n  (Days between Ending Date and Beginning Date) - Total Day with Zero Inventory \n\n"+ title +" =\n  (Days between " + beginningDate + " and " + endingDate + ") - " + totalZeroDays + " = " + totalDays + daySuffix;
        }else {
            String beginningDate = mProduct.productDataFromServer.getJSONObject("beginning_inv_date").getString("beginning_inv_date");
            String endingDate = mProduct.productDataFromServer.getJSONObject("ending_inv_date").getString("ending_inv_date");
            // In this branch both the subtracted count and the result are read from the server
            // rather than computed, so the shown subtraction matches only as far as the server
            // values agree.
            String totalDays = mProduct.productDataFromServer.getInt("total_days_with_zero_inventory") + "";
            int totalTrueOfftake = mProduct.productDataFromServer.getInt("days_between_beginning_less_date_with_zero_inv");
            String daySuffix = totalTrueOfftake <= 1 ? " day" : " days";
            details = "" + title + " =\n  (Days between Ending Date and Beginning Date) - Total Day with Zero Inventory \n\n"+ title +" =\n  (Days between " + beginningDate + " and " + endingDate + ") - " + totalDays + " = " + totalTrueOfftake + daySuffix;
        }

        return details;
    }

    /**
     * All five amounts are converted from the smallest unit to the selected unit with the
     * product's conversion table. Offtake itself is read from the server, not recomputed from the
     * other four, e.g. 100 + 20 - 10 - 60 = 50 shows whatever the server sent as the result.
     */
    private String getOfftakeOfDays() throws JSONException {

        double totalBegInv = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("total_beginning_inventory_in_smallest_uom"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);
        double totalTransferIn = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("total_transfer_in_in_smallest_uom"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);
        double totalTransferOut = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("total_transfer_out_in_smallest_uom"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);
        double totalEndingInv = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("total_ending_inventory_in_smallest_uom"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);
        double offtake = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("offtake"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);

        return "Offtake = Beginning Inventory + Transfer In - Transfer Out - Ending Inventory\n\nOfftake = " + TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalBegInv) +  " + " +
                TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalTransferIn) + " - " +
                TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalTransferOut) + " - " +
                TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalEndingInv) + " = " +
                TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(offtake);
    }

    private String getDailyOfftake() throws JSONException {

        double offtake = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("offtake"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);
        // This day count is the same server value shown as the result of the type-1 branch of
        // getTotalOfDayBetween, so both dialogs show the same figure.
        int totalDaysBetwBegAndEnding = mProduct.productDataFromServer.getInt("days_between_beginning_less_date_with_zero_inv");
        double averageDailyOfftake = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("average_daily_offtake"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);

        // The division is only displayed; the average comes from the server, e.g. offtake 50 over
        // 25 days shows "50.00 / 25 = 2.00" when the server value is 2.
        return "Average Daily Offtake = Offtake / # of Day Between Beginning And Ending Inventory\n\nAverage Daily Offtake = " + TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(offtake) + " / " +
                totalDaysBetwBegAndEnding + " = " +
                        TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(averageDailyOfftake);
    }

    private String getWeeklyOfftake() throws JSONException {

        // Both averages are server values converted to the selected unit; the "* 7" in the text is
        // not evaluated here, e.g. a daily average of 2 is shown next to whatever weekly value was
        // sent.
        double averageDailyOfftake = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("average_daily_offtake"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);
        double averageWeeklyOfftake = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("average_weekly_offtake"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);

        return "Average Weekly Offtake = Average Daily Offtake * 7\n\nAverage Weekly Offtake = " + TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(averageDailyOfftake) + " * 7 = " +
                        TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(averageWeeklyOfftake);

    }

    /**
     * Weekly supply is the one figure computed here; target level, inventory terms and suggested
     * order all come from the server.
     */
    private String getSuggestedOrder() throws JSONException {

        int ogvToDeliveryLeadTime = mTimMain.orderToDeliveryLeadTimeDay;
        // A positive per-product buffer stock overrides the main screen's default buffer-stock
        // days; 0 or negative falls back to the default.
        int bufferStock = mProduct.bufferStock > 0 ? mProduct.bufferStock : mTimMain.bufferStockDay;

        // Dividing by 7D keeps the result fractional: 7 days to next order + 3 buffer + 4 lead
        // time gives 14 / 7 = 2.0, and 10 days gives about 1.43 rather than 1.
        double weeklySupply = (mTimMain.numberOfDayUntilNxtOGV + bufferStock + ogvToDeliveryLeadTime) / 7D;


        double averageWeeklyOfftake = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("average_weekly_offtake"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);
        double targetInventoryHoldingLevel = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("target_inventory_holding_level_in_smallest_uom"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);

        UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("total_ending_inventory_in_smallest_uom"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);

        // Each term stays 0 when the matching has_..._record flag is false, so the formula then
        // shows 0.00 for that term.
        double totalInventoryInSelectedDate = 0;
        double totalInventoryInTransferInSelectedDate = 0;
        double totalEndingInventoryInTransferOutSelectedDate = 0;

        if (mProduct.productDataFromServer.getBoolean("has_inventory_record_in_selected_date")){
            // These selected-date values are already in the selected unit, so unlike the other
            // amounts they are not passed through convertSmallestUomToOtherUom.
            totalInventoryInSelectedDate = mProduct.productDataFromServer.getDouble("total_inventory_in_selected_date_in_selected_uom");
        }

        if (mProduct.productDataFromServer.getBoolean("has_transfer_in_record_in_selected_date")){
            totalInventoryInTransferInSelectedDate = mProduct.productDataFromServer.getDouble("total_transfer_in_in_selected_date_in_selected_uom");
        }

        if (mProduct.productDataFromServer.getBoolean("has_transfer_out_record_in_selected_date")){
            totalEndingInventoryInTransferOutSelectedDate = mProduct.productDataFromServer.getDouble("total_transfer_out_in_selected_date_in_selected_uom");
        }

        // A negative term is shown as "(NA)" instead of a number, and these three use the fixed
        // two-decimal formatter rather than the one used elsewhere.
        String totalInven = totalInventoryInSelectedDate < 0 ? "(NA)" : TIMConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalInventoryInSelectedDate);
        String totalTransferIn1 = totalInventoryInTransferInSelectedDate < 0 ? "(NA)" : TIMConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalInventoryInTransferInSelectedDate);
        String totalTransferOut = totalEndingInventoryInTransferOutSelectedDate < 0 ? "(NA)" : TIMConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalEndingInventoryInTransferOutSelectedDate);

        // The suggested order is the server's value converted to the selected unit, not the result
        // of the subtraction shown before it.
        double suggestedOrder = UomUtils.convertSmallestUomToOtherUom(mProduct.productDataFromServer.getDouble("suggested_order_in_smallest_uom"), mProduct.selectedUom.unitOfMeasure, mProduct.uomConversions);

        // The int buffer stock is printed with the two-decimal formatter while the
        // day-until-next-order and lead-time counts are printed as plain integers.
        return "Legend : \nTIHL = Target Inventory Holding Level\nBSD = Buffer Stock in Days\nOTD = Order to Delivery Leadtime in Days\n\nFormulas:\n\nWeekly Supply = (# of day from ending inventory date until next OGV + BSD + OTD)/7" + "\nWeekly Supply = (" + mTimMain.numberOfDayUntilNxtOGV + " + " + TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(bufferStock) + " + " + ogvToDeliveryLeadTime + ") / 7 = " + TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(weeklySupply) +"\n\n" +
                "TIHL = Average Weekly Offtake * Week Supply\n"+
                "TIHL = " + TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(averageWeeklyOfftake) + " * " + TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(weeklySupply) + " = " +
                TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(targetInventoryHoldingLevel) + "\n\n"+
                "Suggested Order = TIHL - inventory in Selected Date -  Transfer In in Seleccted Date + Transfer Out in Selected Date\n\n" +
                "Suggested Order = " + TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(targetInventoryHoldingLevel) + " - " + totalInven + " - " + totalTransferIn1 + " + " + totalTransferOut + " = " +
                TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestedOrder);
    }
}
