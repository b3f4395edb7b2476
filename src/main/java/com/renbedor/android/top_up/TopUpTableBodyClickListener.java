/*
 * Handles a click on a cell of the top-up table body by showing a dialog that explains how that
 * cell's figure is made. The clicked view's tag must be a Pair whose first element is the row's
 * TopUpProductModel and whose second is the column label. The label picks one of five
 * explanations, and any other label shows nothing. Each figure getter returns a two-element array,
 * and mTopUpMain.ascUom chooses index 1 with the biggest unit's name or index 0 with the smallest
 * unit's name. showDialog then presents the text through TopUpMain's fragment manager.
 */
package com.renbedor.android.top_up;

import android.util.Pair;
import android.view.View;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.util.RotationDisablingDialog;

public class TopUpTableBodyClickListener implements View.OnClickListener {
    /**
     * Supplies the ascUom flag, the resources and the fragment manager used when a dialog is
     * shown.
     */
    TopUpMain mTopUpMain;
    /**
     * column, mTag and mTopUpProductModel are overwritten on every click, so they only describe
     * the cell clicked last.
     */
    String column;
    Pair mTag;

    TopUpProductModel mTopUpProductModel;
    TopUpTableBodyClickListener(TopUpMain topUpMain) { this.mTopUpMain = topUpMain; }

    @Override
    public void onClick(View view) {
        // The Pair is cast without checks: a view tagged with another type throws
        // ClassCastException, and a null second element makes the string switch throw
        // NullPointerException.
        mTag = (Pair) view.getTag();
        mTopUpProductModel = (TopUpProductModel) mTag.first;
        column = (String) mTag.second;
        // Each case label must match the column label text exactly, spaces and capitals included.
        switch (column) {
            case "Current Order + Current Trade Inventory":
                // The label prefixes are set first and the formatted figure, a space and the unit
                // name are appended to them in the branch below.
                String currentTradeInventory = "Current Trade Inventory = ";
                String currentOrder = "Current Order = ";
                String coPlusCti = "";
                // Index 1 of each array goes with the biggest unit's name and index 0 in the else
                // branch with the smallest, so every line of one dialog shows the same unit.
                if (mTopUpMain.ascUom) {
                    currentTradeInventory += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getSumOfCTI()[1]) + " " +
                            mTopUpProductModel.getBiggestUom().uomName;
                    currentOrder += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getSumOfCO()[1]) + " " +
                            mTopUpProductModel.getBiggestUom().uomName;
                    coPlusCti += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getCoPlusCti()[1]) + " " +
                            mTopUpProductModel.getBiggestUom().uomName;
                } else {
                    currentTradeInventory += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getSumOfCTI()[0]) + " " +
                            mTopUpProductModel.getSmallestUom().uomName;
                    currentOrder += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getSumOfCO()[0]) + " " +
                            mTopUpProductModel.getSmallestUom().uomName;
                    coPlusCti += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getCoPlusCti()[0]) + " " +
                            mTopUpProductModel.getSmallestUom().uomName;
                }

                // Message layout: a heading, a blank line, one line for the inventory and one for
                // the order, a blank line, then the total.
                showDialog(
                        "Current Order + Current Trade Inventory",
                        "Total of Current Trade Inventory and Current Order\n\n" +
                                (!currentTradeInventory.isEmpty() ? currentTradeInventory : "Last Trade Inventory = 0") + "\n" +
                                (!currentOrder.isEmpty() ? currentOrder : "Last Order = 0") + "\n" +
                                "\n" +
                                "Total: " + (!coPlusCti.isEmpty() ? coPlusCti : "0")
                );
                break;
            // Same layout as the current case, but the figures come from getLastTradeInventory,
            // getLastOrder and getLoPlusLti.
            case "Last Order + Last Trade Inventory":
                String lastTradeInventory = "Last Trade Inventory = ";
                String lastOrder = "Last Order = ";
                String loPlusLti = "";
                if (mTopUpMain.ascUom) {
                    lastTradeInventory += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getLastTradeInventory()[1]) + " " +
                            mTopUpProductModel.getBiggestUom().uomName;
                    lastOrder += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getLastOrder()[1]) + " " +
                            mTopUpProductModel.getBiggestUom().uomName;
                    loPlusLti += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getLoPlusLti()[1]) + " " +
                            mTopUpProductModel.getBiggestUom().uomName;
                } else {
                    lastTradeInventory += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getLastTradeInventory()[0]) + " " +
                            mTopUpProductModel.getSmallestUom().uomName;
                    lastOrder += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getLastOrder()[0]) + " " +
                            mTopUpProductModel.getSmallestUom().uomName;
                    loPlusLti += BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getLoPlusLti()[0]) + " " +
                            mTopUpProductModel.getSmallestUom().uomName;
                }

                showDialog(
                        "Last Order + Last Trade Inventory",
                        "Total of Last Trade Inventory and Last Order\n\n" +
                                (!lastTradeInventory.isEmpty() ? lastTradeInventory : "Last Trade Inventory = 0") + "\n" +
                                (!lastOrder.isEmpty() ? lastOrder : "Last Order = 0") + "\n" +
                                "\n" +
                                "Total: " + (!loPlusLti.isEmpty() ? loPlusLti : "0")
                );
                break;
            // Shows the formula Weekly Supply Target * Weekly Average Sales, then the two factors,
            // then the result from getTargetInvHoldingLvl.
            case "Target Inventory Holding Level":
                String weeklySupplyTarget = "";
                String weelkyAverageSales = "";
                String targetInventoryHoldingLevel = "";

                if (mTopUpMain.ascUom) {
                    // The supply target string ends in " * " so that, joined with the average
                    // sales string, it reads as one multiplication.
                    weeklySupplyTarget = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getSumOfWeeklySupplyTarget()[1]) + " " +
                            mTopUpProductModel.getBiggestUom().uomName + " * ";
                    weelkyAverageSales = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getWeeklyAverageSales()[1]) + " " +
                            mTopUpProductModel.getBiggestUom().uomName;
                    targetInventoryHoldingLevel = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getTargetInvHoldingLvl()[1])
                            + " " + mTopUpProductModel.getBiggestUom().uomName;
                } else {
                    weeklySupplyTarget = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getSumOfWeeklySupplyTarget()[0]) + " " +
                            mTopUpProductModel.getSmallestUom().uomName + " * ";
                    weelkyAverageSales = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getWeeklyAverageSales()[0]) + " " +
                            mTopUpProductModel.getSmallestUom().uomName;
                    targetInventoryHoldingLevel = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getTargetInvHoldingLvl()[0])
                            + " " + mTopUpProductModel.getSmallestUom().uomName;
                }
                showDialog(
                        "Target Inventory Holding Level",
                        "Target Inv. Holding Lvl = \nWeekly Supply Target * Weekly Average Sales\n\n" +
                        "Target Inv. Holding Lvl = " +
                                (!weeklySupplyTarget.isEmpty() ? weeklySupplyTarget : "0 * ")
                                + (!weelkyAverageSales.isEmpty() ? weelkyAverageSales : "0") +
                                "\n\nTarget Inv. Holding Lvl = " +
                                (!targetInventoryHoldingLevel.isEmpty() ? targetInventoryHoldingLevel : "0")
                );
                break;
            // Shows the formula target holding level minus trade inventory, with the summed CTI as
            // the second operand and the result from getTopUpToAveSales.
            case "Top-up To Average Sales":
                String targetInvHoldingLevel = "";
                String sumOfCti = "";
                String topUpToAverageSales = "";
                if (mTopUpMain.ascUom) {
                    // The target string ends in " - " so that, joined with the inventory string,
                    // it reads as one subtraction.
                    targetInvHoldingLevel = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getTargetInvHoldingLvl()[1])
                            + " " + mTopUpProductModel.getBiggestUom().uomName + " - ";
                    // Passed through the two-decimal formatter, like the other figures in the
                    // explanation.
                    sumOfCti = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getSumOfCTI()[1]) + " " + mTopUpProductModel.getBiggestUom().uomName;
                    // Result line of the explanation, in the same unit as the two operands before
                    // it.
                    topUpToAverageSales = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getTopUpToAveSales()[1])
                            + " " + mTopUpProductModel.getBiggestUom().uomName;
                } else {
                    targetInvHoldingLevel = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getTargetInvHoldingLvl()[0])
                            + " " + mTopUpProductModel.getSmallestUom().uomName + " - ";
                    sumOfCti = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getSumOfCTI()[0]) + " " + mTopUpProductModel.getSmallestUom().uomName;
                    topUpToAverageSales = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getTopUpToAveSales()[0])
                            + " " + mTopUpProductModel.getSmallestUom().uomName;
                }
                showDialog(
                        "Top-up To Average Sales",
                        "Top-up To Ave. Sales =\nTarget Inv. Holding Lvl - Trade Inv.\n\n" +
                        "Top-up To Ave. Sales = " +
                                (!targetInvHoldingLevel.isEmpty() ? targetInvHoldingLevel : "0 - ") +
                                (!sumOfCti.isEmpty() ? sumOfCti : "0") + "\n\nTop-up To Ave. Sales = " +
                                (!topUpToAverageSales.isEmpty() ? topUpToAverageSales : "0")
                );
                break;
            // Shows the monthly figure from get_1monthAverageSales with the text " / 4 Weeks",
            // then the weekly figure from getWeeklyAverageSales with " / Week"; both numbers are
            // read from the model and the division appears only in the text.
            case "Weekly Average Sales":
                String monthAverageSales = "";
                String weeklyAverageSales = "";
                if (mTopUpMain.ascUom) {
                    monthAverageSales = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.get_1monthAverageSales()[1])
                        + " " + mTopUpProductModel.getBiggestUom().uomName;
                    weeklyAverageSales = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getWeeklyAverageSales()[1])
                        + " " + mTopUpProductModel.getBiggestUom().uomName;

                } else {
                    monthAverageSales = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.get_1monthAverageSales()[0])
                        + " " + mTopUpProductModel.getSmallestUom().uomName;
                    weeklyAverageSales = BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(mTopUpProductModel.getWeeklyAverageSales()[0])
                        + " " + mTopUpProductModel.getSmallestUom().uomName;
                }
                showDialog(
                        "Weekly Average Sales",
                        "Weekly Average Sales =\nMonth Average Sales / 4 Weeks\n\n" +
                        "Weekly Average Sales = " +
                                (!monthAverageSales.isEmpty() ? monthAverageSales : "0") +
                                " / 4 Weeks\n\nWeekly Average Sales = " +
                                (!weeklyAverageSales.isEmpty() ? weeklyAverageSales : "0") + " / Week"
                );
                break;
        }
    }

    /**
     * Builds a RotationDisablingDialog with a close button labelled from R.string.crr_btn_close
     * and no click handler, sets the text size to 15, and shows it under a fixed tag; each call
     * creates a new dialog fragment.
     */
    private void showDialog(String title, String message) {
        RotationDisablingDialog rotationDisablingDialog = new RotationDisablingDialog();
        rotationDisablingDialog.setTitle(title);
        rotationDisablingDialog.setMessage(message);
        rotationDisablingDialog.setPositiveButton(mTopUpMain.getResources().getString(R.string.crr_btn_close), null);
        rotationDisablingDialog.setTextSize(15);
        rotationDisablingDialog.show(mTopUpMain.getFragmentManager(), "Rotation Disabling Dialog Fragment");
    }

}
