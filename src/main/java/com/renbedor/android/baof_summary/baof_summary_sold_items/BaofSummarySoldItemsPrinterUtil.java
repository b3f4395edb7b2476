/*
 * Formats a list of sold items for printing, both as a text block and as a stack of TextViews that
 * previews it. Both outputs start with a centered title between dividers and an optional centered
 * page label. Each item then gets its code, its name, an order line and a divider. The line width
 * and divider live in static fields that generatePrintableData sets from the printer chosen in
 * shared preferences. generatePreviewData only reads those fields, so it matches the text when it
 * is called after generatePrintableData.
 */
package com.renbedor.android.baof_summary.baof_summary_sold_items;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BaofSummarySoldItemsPrinterUtil {

    private static String TITLE = "BAOF Summary of Sold Items";
    /**
     * Shared across calls. generatePrintableData overwrites this and LINE_LENGTH for the selected
     * printer, and the preview reuses whatever was last set.
     */
    private static String DIVIDER = "------------------------------------";
    private static final String SUB_DIVIDER = "********************";

    /**
     * Width in characters that centered lines are padded to; it is 40 until a printer is chosen.
     */
    private static int LINE_LENGTH = 40;

    public static String generatePrintableData(Context context, List<BaofSoldItemsObject> dataToBePrinted, int pageNumber, Boolean isAllData) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // With no stored setting the value is "Default", which takes the default branch: width 40.
        String mSelectedPrinter = sharedPreferences.getString("printer_settings", "Default");
        // line width and divider depend on the selected printer model
        switch (mSelectedPrinter) {
            case "HIBORY 5501":
                LINE_LENGTH = 42;
                DIVIDER = "------------------------------------";
                break;
            case "ZEBRA IMZ320":
                LINE_LENGTH = 60;
                DIVIDER = "------------------------------------";
                break;
            case "W5920":
                LINE_LENGTH = 32;
                DIVIDER = "--------------------------------";
                break;
            default:
                LINE_LENGTH = 40;
                DIVIDER = "------------------------------------";
        }

        StringBuilder builder = new StringBuilder();
        // Each line ends with CR LF.
        builder.append(StringUtils.center(DIVIDER, LINE_LENGTH)).append("\r\n");
        // StringUtils.center pads both sides to LINE_LENGTH. The 26-character title gets 7 spaces
        // on each side in 40 columns, and 3 in 32; a string already wider is returned unchanged.
        builder.append(StringUtils.center(TITLE, LINE_LENGTH)).append("\r\n");
        builder.append(StringUtils.center(DIVIDER, LINE_LENGTH)).append("\r\n");
        // The page label is added only for single-page prints.
        if (!isAllData) {
            builder.append(StringUtils.center(SUB_DIVIDER, LINE_LENGTH)).append("\r\n");
            builder.append(StringUtils.center("Page: " + pageNumber, LINE_LENGTH)).append("\r\n");
            builder.append(StringUtils.center(SUB_DIVIDER, LINE_LENGTH)).append("\r\n");
        }
        for (BaofSoldItemsObject itemsObject : dataToBePrinted) {
            builder.append(itemsObject.itemCode).append("\r\n");
            builder.append(itemsObject.productName).append("\r\n");
            // Builds the order line from the uoms whose quantity is above 0, joined by " & ". For
            // uoms (0 BOX, 5 PC, 2 CS), the first gives "ORDER: ", the second "ORDER: 5 PC" and
            // the third "ORDER: 5 PC & 2 CS". The first nonzero entry after a bare prefix gets no
            // separator.
            String orderString = "";
            for (int i = 0; i < itemsObject.uoms.size(); i++) {
                if (i == 0) {
                    orderString = itemsObject.uoms.get(i).order > 0 ? ("ORDER: " + itemsObject.uoms.get(i).order + " " + itemsObject.uoms.get(i).uom) : ("ORDER: ");
                } else if (orderString.equals("ORDER: ")) {
                    if (itemsObject.uoms.get(i).order > 0) {
                        orderString = orderString + itemsObject.uoms.get(i).order + " " + itemsObject.uoms.get(i).uom;
                    }
                } else {
                    if (itemsObject.uoms.get(i).order > 0) {
                        orderString = orderString + " & " + itemsObject.uoms.get(i).order + " " + itemsObject.uoms.get(i).uom;
                    }
                }
            }
            // When every quantity is zero, only the prefix is left, so the line prints as "ORDER:
            // None". An empty uoms list leaves the string empty, so a blank line is printed.
            if (orderString.equals("ORDER: ")){
                orderString = orderString + "None";
            }
            builder.append(orderString).append("\r\n");
            builder.append(StringUtils.center(DIVIDER, LINE_LENGTH)).append("\r\n");
        }
        return builder.toString();
    }

    /**
     * Builds the same layout as generatePrintableData with one TextView per line, reading the
     * current static LINE_LENGTH and DIVIDER.
     */
    public static LinearLayout generatePreviewData(Context context,List<BaofSoldItemsObject> itemsObjects, int pageNumber, Boolean isAllData) {
        LinearLayout printPreviewContainer = new LinearLayout(context);
        printPreviewContainer.setOrientation(LinearLayout.VERTICAL);

        // Separate divider views are needed because a view can be attached to only one parent.
        TextView divider = new TextView(context);
        divider.setGravity(Gravity.CENTER);
        divider.setText(StringUtils.center(DIVIDER, LINE_LENGTH));
        TextView divider2 = new TextView(context);
        divider2.setGravity(Gravity.CENTER);
        divider2.setText(StringUtils.center(DIVIDER, LINE_LENGTH));

        TextView subDivider = new TextView(context);
        subDivider.setGravity(Gravity.CENTER);
        subDivider.setText(StringUtils.center(SUB_DIVIDER, LINE_LENGTH));
        TextView subDivider2 = new TextView(context);
        subDivider2.setGravity(Gravity.CENTER);
        subDivider2.setText(StringUtils.center(SUB_DIVIDER, LINE_LENGTH));

        TextView headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setText(StringUtils.center(TITLE, LINE_LENGTH));
        TextView pageNumberTxt = new TextView(context);
        pageNumberTxt.setGravity(Gravity.CENTER);
        // Always built, but added only when isAllData is false.
        pageNumberTxt.setText(StringUtils.center("Page: " + pageNumber, LINE_LENGTH));

        printPreviewContainer.addView(divider);
        printPreviewContainer.addView(headerText);
        printPreviewContainer.addView(divider2);

        if (!isAllData) {
            printPreviewContainer.addView(subDivider);
            printPreviewContainer.addView(pageNumberTxt);
            printPreviewContainer.addView(subDivider2);
        }

        // Item lines are left-aligned and follow the same order-line rules as the printable text,
        // including "None" and the blank line for an empty uoms list.
        for (BaofSoldItemsObject itemsObject : itemsObjects) {
            TextView itemCodeView = new TextView(context);
            itemCodeView.setGravity(Gravity.START);
            itemCodeView.setText(itemsObject.itemCode);
            printPreviewContainer.addView(itemCodeView);

            TextView productNameView = new TextView(context);
            productNameView.setGravity(Gravity.START);
            productNameView.setText(itemsObject.productName);
            printPreviewContainer.addView(productNameView);

            TextView orderView = new TextView(context);
            orderView.setGravity(Gravity.START);
            String orderString = "";
            for (int i = 0; i < itemsObject.uoms.size(); i++) {
                if (i == 0) {
                    orderString = itemsObject.uoms.get(i).order > 0 ? "ORDER: " + itemsObject.uoms.get(i).order + " " + itemsObject.uoms.get(i).uom : "ORDER: ";
                } else if (orderString.equals("ORDER: ")) {
                    if (itemsObject.uoms.get(i).order > 0) {
                        orderString = orderString + itemsObject.uoms.get(i).order + " " + itemsObject.uoms.get(i).uom;
                    }
                } else {
                    if (itemsObject.uoms.get(i).order > 0) {
                        orderString = orderString + " & " + itemsObject.uoms.get(i).order + " " + itemsObject.uoms.get(i).uom;
                    }
                }
            }
                if (orderString.equals("ORDER: ")){
                    orderString = orderString + "None";
                }
            orderView.setText(orderString);
            printPreviewContainer.addView(orderView);
            // A new divider view is made per item, since the earlier ones are already attached.
            TextView itemDivider = new TextView(context);
            itemDivider.setGravity(Gravity.CENTER);
            itemDivider.setText(StringUtils.center(DIVIDER, LINE_LENGTH));
            printPreviewContainer.addView(itemDivider);
        }
        return printPreviewContainer;
    }
}
