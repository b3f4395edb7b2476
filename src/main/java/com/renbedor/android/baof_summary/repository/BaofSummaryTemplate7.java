/*
 * Builds the order summary for one booking order, identified by its system id, from SQLite tables.
 * The output is either plain text for a printer or HTML text, with matching views added to a given
 * layout. getProductToBePrint walks brands, then the products of each brand, then each product's
 * unit rows. Along the way it appends headers, protection status, order lines and trade-inventory
 * lines to one StringBuilder and accumulates counts and totals. It returns everything in a keyed
 * map, including a per-business-unit breakdown from perBusinessUnit, which calls
 * getProductCountPerUnit once per unit; isOrderProtected is checked once before the walk.
 */
package com.renbedor.android.baof_summary.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Pair;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AddBaofViewUtil;
import com.renbedor.android.util.AppCustomBaofPrintOut;
import com.renbedor.android.util.UomUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * Each instance holds one database handle, one view helper and one set of printout settings, all
 * set up in the constructor and shared by every method below.
 */
public class BaofSummaryTemplate7 {

    /**
     * Shared by every query in this class; obtained through RenbedorDatabase.getInstance as a
     * writable database, although the class only reads from it.
     */
    private final SQLiteDatabase database;
    private final Context context;
    /**
     * Appends text views and rows to the on-screen layout; built with 16.0F and 2 in the
     * constructor and not reassigned afterwards.
     */
    private AddBaofViewUtil addBaofViewUtil;
    /**
     * Its getProductListDetails value is passed to every addTextViewHtml call in this class.
     */
    private final AppCustomBaofPrintOut.Baof printOut;

    public BaofSummaryTemplate7(Context context) {
        this.context = context;
        this.database = RenbedorDatabase.getInstance(context).getWritableDatabase();
        this.addBaofViewUtil = new AddBaofViewUtil(16.0F, 2);
        printOut = AppCustomBaofPrintOut.Companion.getBaofPrintoutSettings(context);

    }

    /**
     * Returns the rendered product text and summary figures for the order with the given system
     * id. When isPrintOut is true the text is plain lines ending in CRLF and mainLayout is not
     * touched; otherwise the text is HTML and views are appended to mainLayout as each line is
     * built, so mainLayout must then be non-null.
     */
    public HashMap<String, Object> getProductToBePrint(String systemId, boolean isPrintOut, LinearLayout mainLayout) {

        HashMap<String, Object> baofSummaryMap = new HashMap<>();
        // Name and code pairs for ordered unit rows whose conversion to the biggest UOM came out
        // as zero; a product is added once per such unit row, so it can appear more than once.
        ArrayList<Pair<String, String>> listOfProductUomError = new ArrayList<>();
        // These four sets hold product codes, so their sizes count products rather than unit rows;
        // a product whose units differ in stock can land in both availability sets.
        Set<String> uniqueProductInventory = new HashSet<>();
        Set<String> uniqueProductSales = new HashSet<>();
        Set<String> withStockAvailability = new HashSet<>();
        Set<String> withoutStockAvailability = new HashSet<>();

        StringBuilder productData = new StringBuilder();
        // Adds up cUom row counts, i.e. unit rows across all products; it is stored under
        // "number_of_products".
        int totalNumberOfItems = 0;
        // Adds up cItem row counts, i.e. distinct products per brand; it is stored under
        // "number_of_item".
        int totalProducts = 0;
        // Sum of sub_w_tax over every unit row, including rows with no order.
        double totalWithTax = 0;

        // Both counters step once per unit row, not once per product.
        int totalItemInvetory = 0;
        int totalItemSales = 0;

        // Order quantities converted through UomUtils to each product's smallest and biggest UOM,
        // summed across all products.
        double totalSmallestOrdered = 0;
        double totalBiggestOrdered = 0;


        // One row per brand that has items in this order. no_of_order is not aggregated, so for a
        // brand with several items SQLite takes it from one row of the group, and that single
        // value decides visibility of the brand and all its products under a non-Default hide
        // setting.
        Cursor c = database.rawQuery("SELECT products.brand, items.no_of_order FROM booking_account_order_items items " +
                "JOIN products ON items.item_code = products.item_code " +
                "WHERE items.system_id = ? GROUP BY products.brand ORDER BY products.brand", new String[] {systemId});
        Cursor cItem;
        // Looked up once; when true, every product reports protection "Yes".
        boolean orderProtected = isOrderProtected(systemId);
        // Set per product row; true when the left joins found no protection item for that product.
        boolean isNoProtectionCode ;


        // colors are only used for the on-screen summary, not for the plain printout

        String colorRed = String.format("#%06X", (0xFFFFFF & Color.RED));
        String colorGreen = String.format("#%06X", (0xFFFFFF & Color.rgb(0, 205, 0)));
        String colorBlue = String.format("#%06X", (0xFFFFFF & Color.BLUE));
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // "Default" shows every brand and product; any other value hides those whose brand
        // no_of_order is null or not above zero, and it also leaves trade inventory out of the
        // on-screen text.
        String currentHideSettings =  prefs.getString("printer_hide_settings", "Default");
        String currentPrinterSettings = prefs.getString("printer_settings", "Default");
        // Separator under each brand header; the "W5920" printer setting gets a shorter line.
        String toAppendString = "************************************\r\n";
        if(currentPrinterSettings.equals("W5920")) {
            toAppendString = "********************************\r\n";
        }


        if (c.moveToFirst()) {
            do {
                String brandNameString = c.getString(c.getColumnIndex("brand"));
                String noOfOrderString = c.getString(c.getColumnIndex("no_of_order"));
                // On a printout, brand headers and product names ignore the hide setting, while
                // protection lines further down still respect it.
                if (isPrintOut) {
                    productData.append(brandNameString).append("\r\n");
                    productData.append(toAppendString);
                }
                else if (currentHideSettings.equals("Default")) {
                    productData.append("<br/><font color = '").append(colorRed).append("'>").append(brandNameString).append("</font><br/>\r\n");
                    productData.append(toAppendString);
                    productData.append("<br/>").append("\r\n");
                    addBaofViewUtil.addTextViewHtml(context, mainLayout, printOut.getProductListDetails(), "<font color = '" + colorRed + "'>" + brandNameString + "</font>", true);
                    addBaofViewUtil.addLayout(context, mainLayout, toAppendString, Gravity.START);
                } else {
                    // Double.parseDouble throws NumberFormatException if no_of_order holds
                    // non-numeric text.
                    if (noOfOrderString != null && Double.parseDouble(noOfOrderString) > 0) {
                        productData.append("<br/><font color = '").append(colorRed).append("'>").append(brandNameString).append("</font><br/>\r\n");
                        productData.append(toAppendString);
                        addBaofViewUtil.addTextViewHtml(context, mainLayout, printOut.getProductListDetails(), "<font color = '" + colorRed + "'>" + brandNameString + "</font>", true);
                        addBaofViewUtil.addLayout(context, mainLayout, toAppendString, Gravity.START);
                    }
                }
                // Lists the products of this brand, grouped by item code so that each appears once
                // even when it has several unit rows. Because protection items are matched on code
                // and unit, the grouped product_code comes from one of the product's rows.
                cItem = database.rawQuery("SELECT booking_account_order_items.*, booking_order_protection_items.product_code FROM booking_account_order_items " +
                        "JOIN products ON booking_account_order_items.item_code = products.item_code " +
                        "LEFT JOIN booking_order_protection_informations ON (booking_order_protection_informations.baof_system_id = booking_account_order_items.system_id) " +
                        "LEFT JOIN booking_order_protection_items ON (booking_order_protection_items.product_code = booking_account_order_items.item_code " +
                        "AND booking_order_protection_items.product_uom = booking_account_order_items.unit " +
                        "AND booking_order_protection_items.booking_order_protection_info_unique_field = booking_order_protection_informations.unique_field) " +
                        "WHERE system_id = ? " +
                        "AND products.brand = ? " +
                        "GROUP BY booking_account_order_items.item_code ORDER BY booking_account_order_items.product_name", new String[]{systemId, brandNameString});

                if (cItem.moveToFirst()) {
                    // Numbering restarts at 1 for each brand.
                    int normalIndex = 0;
                    do {
                        normalIndex++;
                        String productCode = cItem.getString(cItem.getColumnIndex("item_code"));
                        String productName = cItem.getString(cItem.getColumnIndex("product_name"));
                        isNoProtectionCode = cItem.isNull(cItem.getColumnIndex("product_code"));
                        if(isPrintOut) {
                            productData.append(normalIndex).append(") ").append(productCode).append("\r\n").append(productName).append("\r\n");
                        }
                        else if (currentHideSettings.equals("Default")) {
                            productData.append("\t<font color = '").append(colorBlue).append("'>").append(normalIndex).append(") ").append(productCode).append("</font><br/>\r\n");
                            productData.append("\t\t").append(productName).append("<br/>").append("\r\n");
                            addBaofViewUtil.addTextViewHtml(context, mainLayout, printOut.getProductListDetails(), "<font color = '" + colorBlue + "'>\t" + normalIndex + ") " + productCode + "</font>", true);
                            addBaofViewUtil.addTextViewHtml(context, mainLayout, printOut.getProductListDetails(), "\t\t" + productName, true);
                        } else {
                            if (noOfOrderString != null && Double.parseDouble(noOfOrderString) > 0) {
                                productData.append("\t<font color = '").append(colorBlue).append("'>").append(normalIndex).append(") ").append(productCode).append("</font><br/>\r\n");
                                productData.append("\t\t").append(productName).append("<br/>").append("\r\n");
                                addBaofViewUtil.addTextViewHtml(context, mainLayout, printOut.getProductListDetails(), "<font color = '" + colorBlue + "'>\t" + normalIndex + ") " + productCode, true);
                                addBaofViewUtil.addTextViewHtml(context, mainLayout, printOut.getProductListDetails(), "\t\t" + productName, true);
                            }
                        }
                        // Works out to orderProtected || !isNoProtectionCode: "Yes" when the whole
                        // order is protected or this product matched a protection item, otherwise
                        // "No".
                        String protectionStatus;
                        if(!orderProtected && !isNoProtectionCode)
                            protectionStatus = "Yes";
                        else {
                            if(orderProtected)
                                protectionStatus = "Yes";
                            else
                                protectionStatus = "No";
                        }
                        if(isPrintOut) {
                            if (currentHideSettings.equals("Default")) {
                                productData.append("ORDER PROTECTION : ").append(protectionStatus).append("\r\n");
                            }
                            else {
                                if (noOfOrderString != null && Double.parseDouble(noOfOrderString) > 0){
                                    productData.append("ORDER PROTECTION : ").append(protectionStatus).append("\r\n");
                                }
                            }
                        }
                        else if (currentHideSettings.equals("Default")) {
                            productData.append("\t\tORDER PROTECTION : ").append(protectionStatus).append("\r\n");
                            addBaofViewUtil.addTextViewHtml(context, mainLayout, printOut.getProductListDetails(), "\t\tORDER PROTECTION : " + protectionStatus, true);
                        }
                        else {
                            if (noOfOrderString != null && Double.parseDouble(noOfOrderString) > 0){
                                productData.append("\t\tORDER PROTECTION : ").append(protectionStatus).append("\r\n");
                                addBaofViewUtil.addTextViewHtml(context, mainLayout, printOut.getProductListDetails(), "\t\tORDER PROTECTION : " + protectionStatus, true);
                            }
                        }
                        if(!isPrintOut) {
                            productData.append("<br/>");
                        }

                        // Every unit row of this product in the order, one per UOM; unlike cItem,
                        // this query is not grouped.
                        Cursor cUom = database.rawQuery("SELECT * FROM booking_account_order_items WHERE system_id = ? AND item_code = ?", new String[]{systemId, productCode});
                        StringBuilder salesDescription = new StringBuilder();
                        StringBuilder inventoryDescription = new StringBuilder();
                        boolean hasSales = false;
                        boolean hasInventory = false;
                        // Holds the item code whose on-screen "ORDER:" header has already been
                        // added. It is reset for each product, and all cUom rows share one item
                        // code, so the header is added once, before the first ordered unit.
                        String inventoryProductCode = "";

                        if (cUom.moveToFirst()) {
                            do {
                                String unit = cUom.getString(cUom.getColumnIndex("unit"));
                                int noOfOrder = cUom.getInt(cUom.getColumnIndex("no_of_order"));
                                // A null trade_inventory becomes -1, so a missing count can be
                                // told apart from a counted zero.
                                int tradeInventory = cUom.isNull(cUom.getColumnIndex("trade_inventory")) ? -1 : cUom.getInt(cUom.getColumnIndex("trade_inventory"));
                                double wTaxUom = cUom.getDouble(cUom.getColumnIndex("w_tax"));
                                double subWTaxUom = cUom.getDouble(cUom.getColumnIndex("sub_w_tax"));
                                int stockAvailability = cUom.getInt(cUom.getColumnIndex("stock_availability"));
                                String itemCode = cUom.getString(cUom.getColumnIndex("item_code"));

                                // Only units with a positive order produce order lines and feed
                                // the conversion totals. For example, 3 CS at w_tax 120.5 gives "3
                                // CS * 120.5 = " followed by the formatted sub_w_tax.
                                if (noOfOrder > 0) {
                                    uniqueProductSales.add(productCode);
                                    totalItemSales ++;

                                    if(isPrintOut) {
                                        salesDescription.append(noOfOrder).append(" ").append(unit).append(" * ").append(wTaxUom)
                                                .append(" = ").append(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subWTaxUom)).append("\r\n");
                                    }
                                    else {
                                        salesDescription.append("\t\t\t\t\t").append(noOfOrder).append(" ").append(unit).append(" * ").append(wTaxUom)
                                                .append(" = ").append(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subWTaxUom)).append("\r\n");
                                        // Order lines and their views are written whatever the
                                        // hide setting is.
                                        if (inventoryProductCode.isEmpty() || !inventoryProductCode.equals(itemCode)){
                                            addBaofViewUtil.addLayout(context, mainLayout,
                                                    "<font color = '" + colorGreen + "'>\t\t\t\tORDER:</font>",
                                                    Gravity.START);
                                            inventoryProductCode = itemCode;
                                        }

                                        addBaofViewUtil.addLayout(context, mainLayout,
                                                "\t\t\t\t\t" + noOfOrder + " " + unit + " * " + wTaxUom + " = " +
                                                        BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subWTaxUom),
                                                Gravity.START);
                                    } // auto convert the product current uom order value to small and big uom base on the up-conversion value
                                    try {
                                        // The smallest conversion is read from the "quantity"
                                        // entry of the returned object. A JSONException skips both
                                        // conversions for this unit and leaves both totals
                                        // unchanged.
                                        double prodSmallestConversion = Double.parseDouble(UomUtils.getSmallestConversion(productCode, noOfOrder, unit, database).get( "quantity").toString());
                                        totalSmallestOrdered += prodSmallestConversion;

                                        String upConvertedUom = UomUtils.getBiggestUom(productCode, database);
                                        double prodBiggestConversion = UomUtils.getBiggestConversion(productCode, noOfOrder, unit, upConvertedUom, database);
                                        // A zero biggest conversion is taken as a missing
                                        // conversion for this product and unit, and the product is
                                        // recorded.
                                        if(prodBiggestConversion == 0){
                                            listOfProductUomError.add(new Pair<>(productName, productCode));
                                        }

                                        totalBiggestOrdered += prodBiggestConversion;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if(!isPrintOut) {
                                        salesDescription.append("<br/>");
                                    }
                                    hasSales = true;
                                }
                                // A unit enters the inventory section when a trade inventory was
                                // recorded, zero included, or when stock_availability is 1 or
                                // more.
                                if(tradeInventory >= 0 || stockAvailability >= 1) {
                                    totalItemInvetory ++;
                                    uniqueProductInventory.add(productCode);
                                    if(isPrintOut) {
                                        if (tradeInventory >= 0) {
                                            inventoryDescription.append(tradeInventory).append(" ").append(unit).append(" - ");
                                        }
                                    }
                                    else {
                                        if (tradeInventory >= 0) {
                                            inventoryDescription.append("\t\t\t\t\t").append(tradeInventory).append(" ").append(unit).append(" - ");
                                        }
                                    }
                                    // A missing count adds no "count unit - " prefix, so only the
                                    // indent is written here before "No Stock".
                                    if (tradeInventory == -1 && stockAvailability == 2){
                                        inventoryDescription.append("\t\t\t\t\t");
                                    }
                                    // Under availability 2, a count of 0 or a missing count means
                                    // "No Stock" and any other count means "With Stock"; otherwise
                                    // any count at or below zero means "No Stock". For example,
                                    // trade 5 PC with availability 1 on a printout gives "5 PC -
                                    // With Stock".
                                    if (stockAvailability == 2){
                                        if (tradeInventory == 0 || tradeInventory == -1)
                                            inventoryDescription.append("No Stock");
                                        else
                                            inventoryDescription.append("With Stock");
                                    }else {
                                        // For a missing count the indent is added here, because no
                                        // count prefix supplied it.
                                        if (tradeInventory <= 0)
                                            inventoryDescription.append(tradeInventory == -1 ? "\t\t\t\t\tNo Stock" : "No Stock");
                                        else
                                            inventoryDescription.append("With Stock");
                                    }

                                    if(!isPrintOut) {
                                        inventoryDescription.append("<br/>");
                                    } else {
                                        inventoryDescription.append("\r\n");
                                    }

                                    // Repeats the stock-text test, so each product's set
                                    // membership matches the text shown for its unit.
                                    if (stockAvailability == 2 ? (tradeInventory == 0 || tradeInventory == -1) : tradeInventory <= 0)
                                        withoutStockAvailability.add(productCode);
                                    else
                                        withStockAvailability.add(productCode);

                                    hasInventory = true;
                                }

                                // Added for every unit row, whether or not it was ordered or had
                                // inventory.
                                totalWithTax += subWTaxUom;
                            } while (cUom.moveToNext());
                            // On a printout, the inventory block follows the order lines whenever
                            // any unit had inventory, independent of the hide setting.
                            if (isPrintOut) {
                                if (hasSales) {
                                    salesDescription.insert(0, "ORDER\r\n");
                                }
                                if (hasInventory) {
                                    salesDescription.append("TRADE INVENTORY:\r\n").append(inventoryDescription);
                                }
                            }
                            else {
                                if (hasSales) {
                                    salesDescription.insert(0, "\t\t\t<font color = '" + colorGreen + "'>ORDER:</font><br/>\r\n");
                                    salesDescription.append("<br/>");
                                }
                                if (currentHideSettings.equals("Default")) {
                                    if (hasInventory) {
                                        salesDescription.append("\t\t\t<font color = '" + colorGreen + "'>TRADE INVENTORY:</font><br/>\r\n").append(inventoryDescription);
                                        // Adds a blank row between the order lines and the
                                        // inventory header when both exist.
                                        if (hasSales)
                                            addBaofViewUtil.addLayout(context, mainLayout, "", Gravity.START);
                                        addBaofViewUtil.addLayout(context, mainLayout,
                                                "<font color = '" + colorGreen + "'>\t\t\t\tTRADE INVENTORY:</font>",
                                                Gravity.START);
                                        addBaofViewUtil.addLayout(context, mainLayout,
                                                inventoryDescription.toString(), Gravity.START);
                                    }
                                }
                            }
                        }
                        totalNumberOfItems += cUom.getCount();
                        cUom.close();
                        // At this point salesDescription also holds the inventory block, so this
                        // single append writes both sections for the product.
                        productData.append(salesDescription.toString());
                    } while (cItem.moveToNext());
                }
                totalProducts += cItem.getCount();
                cItem.close();
            }while (c.moveToNext());
        }
        c.close();

        baofSummaryMap.put("product_data", productData.toString());
        // The distinct product count goes under "number_of_item", and the unit-row count under
        // "number_of_products" below.
        baofSummaryMap.put("number_of_item", totalProducts);
        baofSummaryMap.put("number_of_products", totalNumberOfItems);
        baofSummaryMap.put("total_with_tax", totalWithTax);
        // perBusinessUnit runs its own queries against the same order.
        baofSummaryMap.put("per_business_unit", perBusinessUnit(systemId));


        baofSummaryMap.put("number_of_item_inventory", totalItemInvetory);
        baofSummaryMap.put("number_of_products_inventory", uniqueProductInventory.size());
        baofSummaryMap.put("number_of_item_sales", totalItemSales);
        baofSummaryMap.put("number_of_products_sales", uniqueProductSales.size());

        // These are set sizes, so they count products even though the keys say items.
        baofSummaryMap.put("number_of_item_with_stock_availability", withStockAvailability.size());
        baofSummaryMap.put("number_of_item_without_stock_availability", withoutStockAvailability.size());

        baofSummaryMap.put("total_smallest_ordered", totalSmallestOrdered);
        baofSummaryMap.put("total_biggest_ordered", totalBiggestOrdered);
        // Holds duplicates when several units of one product fail to convert.
        baofSummaryMap.put("list_of_product_uom_error", listOfProductUomError);


        return baofSummaryMap;
    }



    /**
     * Returns one pair per non-null products.unit value: the unit, and the order's sum of
     * no_of_order * w_tax for that unit, formatted with the shared two-decimal formatter, followed
     * by " - " and that unit's distinct product count. For example, orders of 2 at 50 and 1 at 100
     * across three products give the formatted 200, then " - 3".
     */
    private List<Pair<String, String>> perBusinessUnit(String systemId){
        List<Pair<String,String>> businessUnitList = new ArrayList<>();
        DecimalFormat decimalFormat = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER;

        // The SUM is aliased as no_of_order, so the column read below is this weighted total, not
        // an item's order count.
        Cursor c = database.rawQuery("SELECT products.unit, SUM(items.no_of_order * w_tax)no_of_order FROM booking_account_order_items items " +
                "JOIN products ON items.item_code = products.item_code " +
                "WHERE items.system_id = ? AND products.unit IS NOT NULL " +
                " GROUP BY products.unit ORDER BY products.brand", new String[] {systemId});

        if (c.moveToFirst()) {
            do {
                String unit = c.getString(c.getColumnIndex("unit"));
                // Each unit row triggers one extra query through getProductCountPerUnit.
                String noOfOrder = decimalFormat.format(c.getDouble(c.getColumnIndex("no_of_order"))) + " - " + getProductCountPerUnit(systemId, unit);
                businessUnitList.add(new Pair<>(unit, noOfOrder));
            } while (c.moveToNext());
        }
        c.close();
        return businessUnitList;
    }

    /**
     * Counts the order's distinct products whose products.unit equals unit. The WHERE on
     * products.unit drops rows the LEFT JOIN leaves unmatched, and items count whether or not they
     * were ordered.
     */
    private int getProductCountPerUnit(String systemId, String unit) {
        Cursor c = database.rawQuery("SELECT * FROM booking_account_order_items " +
                "LEFT JOIN products ON booking_account_order_items.item_code = products.item_code " +
                "WHERE system_id =? AND products.unit =? GROUP BY products.item_code", new String[] {systemId, unit});
        // Rows are grouped by item_code, so the row count equals the number of distinct products.
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * True only when a protection info row exists for the order and its
     * all_product_order_protected value is 1; with no row or any other value the result is false,
     * and when several rows exist only the first returned is read.
     */
    private boolean isOrderProtected(String systemId) {
        Cursor c = database.rawQuery("SELECT all_product_order_protected FROM booking_order_protection_informations WHERE baof_system_id = ?", new String[] {systemId});

        boolean orderProtected;
        if (c.moveToFirst())
            orderProtected = c.getInt(0) == 1;
        else
            orderProtected = false;

        c.close();

        return orderProtected;
    }
}
