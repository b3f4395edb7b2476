/*
 * Confirmation dialog for setting a product to "No Stock" when it already has inventory records.
 * At construction it renders a table of the product's official beginning inventory per unit and
 * location, then overlays or appends the adjustment entries held in the same JSON object. show()
 * takes over both buttons so onClick decides when to dismiss. Continue runs three steps in one
 * database transaction: deleting the item's adjustments, writing zeroed adjustment rows per
 * official entry, and resetting the product's in-memory unit adjustments and on-screen labels.
 * Cancel only closes.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renbedor.android.inventory_count.table.InventoryCountCustomTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryCountPopupOfStockAvailabilityAdjustmentNotification extends AlertDialog.Builder implements View.OnClickListener {
    /**
     * Every adjustment cell gets this same id, so it is only looked up through its own row's
     * findViewById, never across the whole table.
     */
    final static int BEGINNING_INVENTORY_ADJUSMENT_TEXTVIEW_ID = 1;
    Button positiveBtn, negativeBtn;
    AlertDialog alertDialog;
    TableLayout table;
    ScrollView scrollView;
    InventoryCountObjectOfProduct inventoryCountObjectOfProduct;
    JSONObject officialInventoryAndAdjustment;
    /**
     * Filled from OFFICIAL_DATA while the table is built in the constructor; onClick and the
     * helpers read it later, so it stays null if that lookup throws.
     */
    JSONArray officialBeginningInventoryData;
    InventoryMain mainLayout;

    static final String MESSAGE = "System detected that selected product have record.\n" +
            "You are going to set product stock availability as \"No Stock\".Your beginning inventory adjustment will be set to 0.\n" +
                    "Continue?";

    InventoryCountPopupOfStockAvailabilityAdjustmentNotification(
            InventoryMain mainActivity,
            JSONObject officialBeginningInventoryData,
            InventoryCountObjectOfProduct inventoryCountObjectOfProduct
    ) {
        super(mainActivity.mContext);
        // The parameter is the whole object holding both OFFICIAL_DATA and ADJUSTMENT_DATA, not
        // the array field of the same name.
        this.officialInventoryAndAdjustment = officialBeginningInventoryData;
        this.mainLayout = mainActivity;
        this.inventoryCountObjectOfProduct = inventoryCountObjectOfProduct;
        scrollView = new ScrollView(mainActivity.mContext);

        properties();
    }

    private void properties() {
        setTitle("Renbedor Message");
        setCancelable(false);
        // Null listeners only make the buttons appear; show() attaches the real handler.
        setNegativeButton("Cancel", null);
        setPositiveButton("Continue", null);

        //set table to scrollview
        try {
            // If parsing fails, no view is set and the dialog shows just the message and buttons.
            table = table(officialInventoryAndAdjustment);
            scrollView.addView(table, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setView(scrollView);
            scrollView.setBackgroundColor(Color.BLUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //set message
        String pMessage = MESSAGE;
        setMessage(pMessage);
    }

    /**
     * Rows run in this order: one header, one per OFFICIAL_DATA entry, then one per
     * ADJUSTMENT_DATA entry that matches no official row.
     */
    private TableLayout table(JSONObject officialInventoryAndAdjustment) throws JSONException {
        TableLayout table = new TableLayout(mainLayout.getContext());
        table.setBackgroundColor(Color.BLACK);
        // Cells are white on a black table, so the 2-pixel padding and cell margins show as grid
        // lines.
        table.setPadding(2, 0, 0, 2);
        table.setColumnStretchable(1, true);
        table.setColumnStretchable(0, true);

        // One LayoutParams instance is shared by every cell in the table.
        TableRow.LayoutParams cellLayout = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT
        );
        cellLayout.topMargin = 2;
        cellLayout.rightMargin = 2;
        TableRow row;
        TextView cell;

        //Header
        row = new TableRow(mainLayout.getContext());
        cell = new TextView(mainLayout.getContext());
        cell.setText("UNIT");
        cell.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
        cell.setLayoutParams(cellLayout);
        cell.setPadding(10, 10, 10, 10);
        cell.setGravity(Gravity.CENTER);
        row.addView(cell);

        cell = new TextView(mainLayout.getContext());
        cell.setText("PREVIOUS\nBEGINNING INVENTORY");
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
        cell.setLayoutParams(cellLayout);
        cell.setPadding(10, 10, 10, 10);
        row.addView(cell);

        cell = new TextView(mainLayout.getContext());
        cell.setText("INVENTORY\nLOCATION");
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundColor(InventoryCountCustomTable.HEADER_BACKROUND_COLOR);
        cell.setLayoutParams(cellLayout);
        cell.setPadding(10, 10, 10, 10);
        row.addView(cell);

        table.addView(row);

        // Kept in the field because onClick and
        // setAllProductUomAsZeroBeginningInventoryInputInTempTable read it after the dialog is
        // built.
        officialBeginningInventoryData = officialInventoryAndAdjustment.getJSONArray("OFFICIAL_DATA");
        int totalUom = officialBeginningInventoryData.length();
        String unit, location;
        double beginningInventory;
        for (int a = 0; a < totalUom; a++) {
            JSONObject jsonObject = officialBeginningInventoryData.getJSONObject(a);
            // getString and getDouble throw JSONException when a key is missing, which aborts
            // building the whole table.
            unit = jsonObject.getString("uom");
            beginningInventory = jsonObject.getDouble("beginning_inventory");
            location = jsonObject.getString("inventory_location");

            row = new TableRow(mainLayout.getContext());

            cell = new TextView(mainLayout.getContext());
            cell.setText(unit);
            cell.setBackgroundColor(Color.WHITE);
            cell.setLayoutParams(cellLayout);
            cell.setPadding(10, 10, 10, 10);
            row.addView(cell);

            cell = new TextView(mainLayout.getContext());
            cell.setText("" + beginningInventory);
            cell.setGravity(Gravity.RIGHT);
            cell.setBackgroundColor(Color.WHITE);
            cell.setLayoutParams(cellLayout);
            cell.setPadding(10, 10, 10, 10);
            row.addView(cell);

            cell = new TextView(mainLayout.getContext());
            // Placeholder until a matching adjustment entry fills it in the second loop.
            cell.setId(BEGINNING_INVENTORY_ADJUSMENT_TEXTVIEW_ID);
            cell.setText("--");
            cell.setGravity(Gravity.RIGHT);
            cell.setBackgroundColor(Color.WHITE);
            cell.setLayoutParams(cellLayout);
            cell.setPadding(10, 10, 10, 10);
            row.addView(cell);

            cell = new TextView(mainLayout.getContext());
            cell.setText("" + location);
            cell.setGravity(Gravity.RIGHT);
            cell.setBackgroundColor(Color.WHITE);
            cell.setLayoutParams(cellLayout);
            cell.setPadding(10, 10, 10, 10);
            row.addView(cell);

            // Only official rows are tagged, so findTableRow matches adjustments against them and
            // skips untagged rows.
            row.setTag(jsonObject);
            table.addView(row);
        }

        JSONArray adjustmentData = officialInventoryAndAdjustment.getJSONArray("ADJUSTMENT_DATA");
        int totalUom2 = adjustmentData.length();
        String unit2, location2;
        double beginningInventory2;
        for (int a = 0; a < totalUom2; a++) {
            JSONObject object = adjustmentData.getJSONObject(a);
            unit2 = object.getString("uom");
            beginningInventory2 = object.getDouble("beginning_inventory");
            location2 = object.getString("inventory_location");

            // For example, official BOX at Warehouse with 5 and adjustment BOX at Warehouse with 3
            // give one row showing 5 and 3; an adjustment for PC at Warehouse with no official
            // entry adds a row showing -- and its value.
            row = findTableRow(table, unit2, location2);//get table row by find uom and location

            // If two adjustments match the same row, the later value overwrites the earlier one.
            if (row != null) { //IF TABLE ROW FOUND
                TextView tempCell = row.findViewById(BEGINNING_INVENTORY_ADJUSMENT_TEXTVIEW_ID);
                tempCell.setText("" + beginningInventory2);
            } else { //IF TABLE ROW NOT FOUND
                row = new TableRow(mainLayout.getContext());

                cell = new TextView(mainLayout.getContext());
                cell.setText(unit2);
                cell.setBackgroundColor(Color.WHITE);
                cell.setLayoutParams(cellLayout);
                cell.setPadding(10, 10, 10, 10);
                row.addView(cell);

                cell = new TextView(mainLayout.getContext());
                cell.setText("--");
                cell.setGravity(Gravity.RIGHT);
                cell.setBackgroundColor(Color.WHITE);
                cell.setLayoutParams(cellLayout);
                cell.setPadding(10, 10, 10, 10);
                row.addView(cell);

                cell = new TextView(mainLayout.getContext());
                cell.setText("" + beginningInventory2);
                cell.setGravity(Gravity.RIGHT);
                cell.setBackgroundColor(Color.WHITE);
                cell.setLayoutParams(cellLayout);
                cell.setPadding(10, 10, 10, 10);
                row.addView(cell);

                cell = new TextView(mainLayout.getContext());
                cell.setText("" + location2);
                cell.setGravity(Gravity.RIGHT);
                cell.setBackgroundColor(Color.WHITE);
                cell.setLayoutParams(cellLayout);
                cell.setPadding(10, 10, 10, 10);
                row.addView(cell);

                table.addView(row);
            }
        }
        return table;
    }

    /**
     * Starts at index 1 to skip the untagged header row and compares uom and location exactly,
     * case included; returns the first match or null.
     */
    private TableRow findTableRow(TableLayout table, String uom, String location) throws JSONException {
        int rowCount = table.getChildCount();
        TableRow row;
        for (int a = 1; a < rowCount; a++) {
            row = (TableRow) table.getChildAt(a);
            JSONObject jsonObject = (JSONObject) row.getTag();
            if (jsonObject != null) {
                String uom2 = jsonObject.getString("uom");
                String location2 = jsonObject.getString("inventory_location");
                if (uom2.equals(uom) && location2.equals(location)) {
                    return row;
                }
            }
        }

        return null;
    }

    /**
     * Listeners set directly on the buttons replace the builder's default handling, so the dialog
     * closes only when onClick calls dismiss; the buttons' ids are overwritten with the
     * BUTTON_POSITIVE and BUTTON_NEGATIVE constants so onClick can switch on them.
     */
    @Override
    public AlertDialog show() {
        alertDialog = super.show();
        positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveBtn.setId(AlertDialog.BUTTON_POSITIVE);
        positiveBtn.setOnClickListener(this);
        negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeBtn.setId(AlertDialog.BUTTON_NEGATIVE);
        negativeBtn.setOnClickListener(this);
        return alertDialog;
    }

    @Override
    public void onClick(View v) {
        // The product-stock model is constructed and its static init run before beginTransaction
        // uses its mDb; the transaction is opened for either button.
        new InventoryCountDbModelOfProductStock(v.getContext());
        InventoryCountDbModelOfItemTemp mItemTemp = new InventoryCountDbModelOfItemTemp(v.getContext());
        InventoryCountDbModelOfProductStock.init(v.getContext());
        InventoryCountDbModelOfItemTemp.init(v.getContext());
        InventoryCountDbModelOfProductStock.mDb.beginTransaction();

        try {
            int id = v.getId();
            switch (id) {
                // Steps run in order: remove the item's adjustments for all locations, write
                // zeroed rows for each official entry, then update the in-memory product. An
                // exception skips setTransactionSuccessful and dismiss, so nothing commits and the
                // dialog stays open.
                case AlertDialog.BUTTON_POSITIVE:
                    mItemTemp.deleteAllAdjustmentInventoryInAllInventoryLocation(inventoryCountObjectOfProduct.itemCode);
                    saveProductDataToTemporaryTable(inventoryCountObjectOfProduct, officialBeginningInventoryData, mItemTemp, mainLayout.recordInventoryAndTransferSelectedDate);//ADD ADJUSTMENT INVENTORY DATA
                    setAllProductUomAsZeroBeginningInventoryInputInTempTable( //SET ALL PRODUCT UOM AS ZERO AND STOCK AVAILABILITY AS 'No Stock'
                            inventoryCountObjectOfProduct,
                            mainLayout.recordInventoryAndTransferSelectedDate,
                            mainLayout.selectedLocation
                    );
                    InventoryCountDbModelOfProductStock.mDb.setTransactionSuccessful();
                    alertDialog.dismiss();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    // Cancel writes nothing; the transaction ends without being marked successful.
                    alertDialog.dismiss();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs for both buttons and on failure; the transaction commits only if
            // setTransactionSuccessful was reached.
            InventoryCountDbModelOfProductStock.mDb.endTransaction();
        }
    }

    /**
     * For each official entry, writes an adjustment row for the selected date with beginning
     * inventory 0 and stock availability 1, copying transfers, suggested order, weight, prices and
     * location from the entry. When a row already exists for item, unit, date and location, only
     * its beginning_inventory is set to 0.0.
     */
    private void saveProductDataToTemporaryTable(InventoryCountObjectOfProduct product, JSONArray officialInventoryData, InventoryCountDbModelOfItemTemp mItemTemp, String mDateSelected) throws Exception {
        JSONObject jsonObject;
        String productUniqueId;
        String itemCode = product.itemCode;
        String itemName = product.name;
        String UOM;
        double suggestOrderQuantity;
        double inventoryBeginning;
        double inventoryTransferIn;
        double inventoryTransferOut;
        int stockAvailability;
        int stockWeight;
        double priceWithTax;
        double priceWithoutTax;
        String location;
        int totalTableLayoutRows = officialInventoryData.length();
        for (int a = 0; a < totalTableLayoutRows; a++) {
            jsonObject = officialInventoryData.getJSONObject(a);
            productUniqueId = jsonObject.getString("inventory_count_info_unique_id");
            UOM = jsonObject.getString("uom");
            // Beginning inventory is zeroed regardless of the entry's value.
            inventoryBeginning = 0;
            inventoryTransferIn = jsonObject.getDouble("transfer_in");
            inventoryTransferOut = jsonObject.getDouble("transfer_out");
            suggestOrderQuantity = jsonObject.getDouble("suggested_order");

            if (!jsonObject.isNull("stock_availability"))
                jsonObject.getInt("stock_availability");
            // stock availability is always saved as "No Stock"
            stockAvailability = 1;

            // A null stock_weight is saved as 0.
            if (jsonObject.isNull("stock_weight"))
                stockWeight = 0;
            else
                stockWeight = jsonObject.getInt("stock_weight");

            priceWithTax = jsonObject.getDouble("price_with_tax");
            priceWithoutTax = jsonObject.getDouble("price_without_tax");
            location = jsonObject.getString("inventory_location");

            if (mItemTemp.doProductExist(itemCode, UOM, mDateSelected, location))
                mItemTemp.updateForAdjustment("beginning_inventory", 0.0, itemCode, UOM, mDateSelected, 1);
            else {
                mItemTemp.insertForAdjustment(
                        productUniqueId,
                        itemName,
                        itemCode,
                        UOM,
                        inventoryBeginning,
                        inventoryTransferIn,
                        inventoryTransferOut,
                        stockWeight,
                        stockAvailability,
                        0,
                        mDateSelected,
                        1,
                        location,
                        priceWithTax,
                        priceWithoutTax,
                        suggestOrderQuantity
                );
            }
        }
    }

    /**
     * Resets beginningInvAdjustment to 0 only for units that have an official entry at the given
     * location; other units keep their values. For example, with units BOX and PC and only BOX
     * official at Warehouse, selecting warehouse resets BOX and leaves PC.
     */
    private void setAllProductUomAsZeroBeginningInventoryInputInTempTable(InventoryCountObjectOfProduct product, String mDateselected, String inventoryLocation) throws JSONException {
        String UOM;

        for (InventoryCountObjectOfUom uom : product.uoms) {

            UOM = uom.unitOfMeasure;

            if (doUomExistsInJSON(UOM, inventoryLocation, officialBeginningInventoryData)) {
                uom.beginningInvAdjustment = 0;
            }

        }

        // Uses the same availability code 1 that saveProductDataToTemporaryTable writes, paired
        // with the "No Stock" label below.
        product.stockAvailabilityAdjustment = 1;
        product.stockWeightAdjustment = 0;
        product.beginningInvTextView.setText("0");
        product.stockAvailabilityTextView.setText("No Stock");
        product.stockWeightTextView.setText("");
    }

    /**
     * Linear scan; the unit must match exactly while the location match ignores case, unlike
     * findTableRow.
     */
    private boolean doUomExistsInJSON(String uom, String loc, JSONArray officialInventoryData) throws JSONException {
        int totalUom = officialInventoryData.length();
        JSONObject jsonObject;
        String uom2, loc2;
        for (int a = 0; a < totalUom; a++) {
            jsonObject = officialInventoryData.getJSONObject(a);
            uom2 = jsonObject.getString("uom");
            loc2 = jsonObject.getString("inventory_location");
            if (uom.equals(uom2) && loc2.equalsIgnoreCase(loc))
                return true;
        }

        return false;
    }

}
