package com.renbedor.android.baof;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.renbedor.android.baof_vaof.MustSellReminderDialog;
import com.renbedor.android.deals.DealsChecker;
import com.renbedor.android.deals.product_rewards.ProductRewardChecker;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.CustomResultReceiver;
import com.renbedor.android.util.table.CellGroup;
import com.renbedor.android.util.table.CustomTable;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.util.table.TableCell;
import com.renbedor.android.widgets.RenbedorDropdownEditText;
import java.util.ArrayList;
import java.util.List;

/**
 * Product table screen for booking orders. It builds one table row per product, with one cell per
 * column header, and listens for many loaders and dialogs that fill or refresh those cells later.
 */
public class BookingMain extends RenbedorFunction implements
        View.OnClickListener,
        TextView.OnEditorActionListener,
        ProductFetcher.BaofListener,
        BranchListAdapter.BranchLoginListener,
        CustomTable.CustomTablePaginationListener,
        DealsChecker.DealsCheckerListener,
        RenbedorDropdownEditText.AutoCompleteUpdateListener,
        CustomResultReceiver.ReceiverCallBack,
        BookingDialogOfFilterV2.FilterParams,
        ProductDetailsLoader.ProductsDetailsLoadedListener, // stock available and last order
        DealsDiscountLoader.Callback,
        ProductRewardChecker.Callback,
        BookingSortDialog.Callback,
        Baof631PastSales.Baof631CallBack,
        BaofSuggestedOrder.BaofSuggestedOrderCallback,
        BookingSuggestedOrderDialog.SuggestedFilterCallback,
        MustSellReminderDialog.MustSellReminderParent,
        RenbedorAssistantClickListener {


    /**
     * Static so cell code can read it without a reference to this screen. It must be set before
     * rows are built, since every cell background uses it.
     */
    public static int PRIMARY_LIGHT_COLOR;
    /**
     * Accent color for the item code and barcode lines in the product name cell. Only its RGB part
     * is used.
     */
    public static int ACCENT_COLOR;


    /**
     * One-based page index. Row numbers are derived from it at 20 rows per page.
     */
    public int pageNumber = 1;
    private CustomTable mCustomTable;
    private TypedValue mTypedValue;
    /**
     * The row builder reads indices 0 and 1 of this array as the left columns, so it must keep
     * exactly two entries. The texts, including spaces and line breaks, must match the header
     * literals in addTableToLayout, or the column falls back to an empty cell.
     */
    private String[] leftTableHeaders = new String[]{"PRODUCT\nNAME", "   UNIT   "};
    /**
     * Must be set before addTableToLayout runs. If it is null, the first product throws, the catch
     * swallows it, and no rows are added. Entries are matched by exact text like the left headers.
     */
    private String[] rightTableHeaders;

    /**
     * Shared by every clickable cell. Each such cell carries its product, and for per-UOM cells
     * its UOM, in the tag.
     */
    private BookingOnClickOfTableBodyCells mBodyClickListener;
    private Context mContext;
    /**
     * 1 or 2 makes the invoiced sales placeholder taller, padded with blank lines. Any other value
     * gives a single-line placeholder.
     */
    int selectedSalesInt = 1; // default


    /**
     * While true, available stock and last order cells show "Computing..." instead of their stored
     * values.
     */
    boolean mIsProductDetailsLoaderRunning = false;

    /**
     * Appends one row per product for the current page, with one cell per header in header order.
     * Text views and cells are stored on the product and UOM objects so later loaders can update
     * them in place without rebuilding rows. Any exception ends the loop: rows already added stay,
     * and the failing and remaining products get no row.
     */
    private void addTableToLayout(List<BookingObjectOfProduct> products) {
        try{
            // row numbering continues across pages of 20
            int startingNumber = 0 + ((pageNumber - 1) * 20);

            for (BookingObjectOfProduct product : products) {
                startingNumber++;

                ArrayList<TableCell> headerNamesWithSpecificData = new ArrayList<>();
                // Left headers come first, then right headers, so the cell order in a row follows
                // the header order.
                int totalNumberOfHeaders = leftTableHeaders.length + rightTableHeaders.length;

                for (int i = 0; i < totalNumberOfHeaders; i++) {
                    String key;

                    // Indices past the two left headers are shifted by 2 into the right headers.
                    // For example, index 2 reads rightTableHeaders[0].
                    if (i == 0 || i == 1) {
                        key = leftTableHeaders[i];
                    } else {
                        key = rightTableHeaders[i - 2];
                    }

                    // A fresh group per header. Per-UOM columns add one cell per UOM to it, so the
                    // UOM lines line up across columns.
                    CellGroup cellGroup = new CellGroup(mContext);

                    int column = -1; // default

                    // map the header text to its column
                    switch (key) {
                        case "PRODUCT\nNAME":
                            column = 0;
                            break;
                        case "   UNIT   ":
                            column = 1;
                            break;
                        case "   ORDER   ":
                            column = 2;
                            break;
                        case "TRADE\nINVENTORY":
                            column = 3;
                            break;
                        case "LTI":
                            column = 4;
                            break;
                        case "LO + LTI":
                            column = 5;
                            break;
                        case "STOCK\nAVAILABILITY":
                            column = 6;
                            break;
                        case "   STOCK   \nWEIGHT":
                            column = 7;
                            break;
                        case "AVAILABLE\nSTOCK":
                            column = 8;
                            break;
                        case "     LSA     ":
                            column = 9;
                            break;
                        case "LO":
                            column = 10;
                            break;

                        case "6,3,1 \nINVOICED SALES":
                            column = 11;
                            break;
                        case "6,3,1 \nBOOKING SALES":
                            column = 12;
                            break;
                        case "SUBTOTAL":
                            column = 13;
                            break;
                        case "SUGGESTED\nORDER":
                            column = 14;
                            break;
                        case "PROMO AUTHORIZATION\nNUMBER":
                            column = 15;
                            break;
                        case "BACK ORDER":
                            column = 16;
                            break;
                        case "     PRICE     ":
                            column = 17;
                            break;
                        // Unknown header text maps to -1 and gets an empty cell, so a row still
                        // has one cell per header.
                        default:
                            column = -1;
                    }


                    switch (column) {
                        case 0: // product name
                            BookingCustomDataCell customDataCell = new BookingCustomDataCell(mContext, 2, Gravity.START | Gravity.CENTER_VERTICAL);

                            // The mask drops the alpha byte for the HTML color. For example,
                            // 0xFF3366CC becomes "#3366CC".
                            String hexColorSecondary = String.format("#%06X", (0xFFFFFF & ACCENT_COLOR));

                            BookingTagOfProduct bookingTagOfProduct = new BookingTagOfProduct(product, null);

                            String barcode = "";
                            // The barcode line is added only when this setting is on. A null
                            // barcode shows an empty line.
                            if(GeneralSettingsTable.getSettings(mContext, "BAOF_WITH_PRODUCT_BARCODE", false)) {
                                barcode = "<br><font color='" + hexColorSecondary + "'>" + ((product.barcode == null) ? "" : product.barcode);
                            }

                            // The one-argument fromHtml is deprecated from API 24, so newer
                            // devices use the flag overload with legacy mode.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                customDataCell.setText(Html.fromHtml(startingNumber + ")<br>" + product.name + "<br><font color='" + hexColorSecondary + "'>" + product.itemCode + "</font>" + barcode ,Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                customDataCell.setText(Html.fromHtml(startingNumber + ")<br>" + product.name + "<br><font color='" + hexColorSecondary + "'>" + product.itemCode + "</font>" + barcode));
                            }
                            // The same id is used on every row, so it marks the kind of cell
                            // rather than the row. The tag identifies the product.
                            customDataCell.setId(137606);
                            customDataCell.setBackgroundResource(mTypedValue.resourceId);
                            customDataCell.setTag(bookingTagOfProduct);
                            customDataCell.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            customDataCell.setOnClickListener(mBodyClickListener);

                            // A star marks products with any promo tag. promoTags must not be
                            // null.
                            if (product.promoTags.size() > 0) {
                                customDataCell.showStar(true);
                            }

                            customDataCell.setupProductCategorization(product.productCategorization);
                            customDataCell.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                            headerNamesWithSpecificData.add(customDataCell);
                            break;
                        case 1: // product unit
                            // One unit cell per UOM. A product without UOMs still gets a single
                            // "No UOM" cell, so the row keeps its height.
                            if (product.uoms.size() > 0) {

                                for (int j = 0; j < product.uoms.size(); j++) {
                                    BookingCustomDataCell productUnit = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                                    productUnit.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                    productUnit.setText(product.uoms.get(j).unitOfMeasure);
                                    productUnit.showMrsl(product); // mrsl
                                    productUnit.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                                    cellGroup.addView(productUnit);
                                }
                                headerNamesWithSpecificData.add(cellGroup);
                            } else {
                                BookingCustomDataCell productUnit = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                                productUnit.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                productUnit.setText("No UOM");
                                productUnit.showMrsl(product); // mrsl
                                productUnit.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                                cellGroup.addView(productUnit);
                                headerNamesWithSpecificData.add(cellGroup);
                            }
                            break;
                        case 2:// order
                            if (product.uoms.size() > 0) {

                                for (int j = 0; j < product.uoms.size(); j++) {

                                    BookingObjectOfUom uom = product.uoms.get(j);
                                    BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                                    BookingCustomDataCell productOrder = new BookingCustomDataCell(mContext, 1, Gravity.CENTER_VERTICAL | Gravity.END);
                                    productOrder.setId(137608);

                                    // Zero or negative orders show blank rather than "0".
                                    String orderField = product.uoms.get(j).order <= 0 ? "" : BookingConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(product.uoms.get(j).order);

                                    productOrder.setOnClickListener(mBodyClickListener);
                                    productOrder.setText(orderField);
                                    productOrder.setTag(tag);
                                    // Kept on the UOM so the order cell can be rewritten in place
                                    // when the order changes.
                                    uom.orderTextView = productOrder.getmTextView();

                                    cellGroup.addView(productOrder);
                                }
                                headerNamesWithSpecificData.add(cellGroup);
                            } else {
                                BookingCustomDataCell productOrder = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                                productOrder.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                productOrder.setText("N/A");
                                productOrder.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                                cellGroup.addView(productOrder);
                                headerNamesWithSpecificData.add(cellGroup);
                            }
                            break;
                        case 3:// Trade Inventory
                            if (!(product.uoms.isEmpty())) {
                                for (int j = 0; j < product.uoms.size(); j++) {

                                    BookingObjectOfUom uom = product.uoms.get(j);
                                    BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                                BookingCustomDataCell productTradeInventory = new BookingCustomDataCell(mContext, 1, Gravity.CENTER_VERTICAL | Gravity.END);

                                // Only negative values are blank here, so a trade inventory of
                                // zero shows "0", unlike the order column.
                                String tradeInventory = product.uoms.get(j).tradeInventory < 0 ? "" : BookingConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(product.uoms.get(j).tradeInventory);

                                productTradeInventory.setOnClickListener(mBodyClickListener);
                                productTradeInventory.setId(137609);
                                productTradeInventory.setText(tradeInventory);
                                productTradeInventory.setTag(tag);
                                uom.tradeInventoryTextView = productTradeInventory.getmTextView();
                                cellGroup.addView(productTradeInventory);
                            }
                            headerNamesWithSpecificData.add(cellGroup);

                        } else {
                            BookingCustomDataCell productTradeInventory = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                            productTradeInventory.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            productTradeInventory.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                            productTradeInventory.setText("N/A");
                            cellGroup.addView(productTradeInventory);
                            headerNamesWithSpecificData.add(cellGroup);
                        }
                        break;
                    case 4:// LTI
                        // Without UOMs this column adds an empty group, not an "N/A" cell.
                        if (product.uoms.size() > 0) { // last trade inventory
                            for (int j = 0; j < product.uoms.size(); j++) {
                                BookingCustomDataCell lastOrder = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                                lastOrder.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                lastOrder.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                                Double lastOrderField = product.uoms.get(j).lastTradeInventory;
                                // Values below 1 are blank. For example, 0.5 shows nothing.
                                lastOrder.setText(lastOrderField < 1 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(lastOrderField));

                                lastOrder.showMrsl(product); // mrsl

                                product.uoms.get(j).lastOrderTextView = lastOrder.getmTextView();
                                cellGroup.addView(lastOrder);
                            }
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    case 5:// LO+LTI
                        if (product.uoms.size() > 0) {
                            for (int j = 0; j < product.uoms.size(); j++) {
                                BookingCustomDataCell lastOrder = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                                lastOrder.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                lastOrder.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                                // add last order + last trade inventory
                                Double lastOrderField = product.uoms.get(j).lastTradeInventory <= 0 ? product.uoms.get(j).lastOrder : product.uoms.get(j).lastOrder + product.uoms.get(j).lastTradeInventory;
                                // A non-positive LTI is left out of the sum. For example, LO 12
                                // with LTI 5 shows 17, and LO 12 with LTI -1 shows 12. Sums below
                                // 1 show blank.
                                lastOrder.setText(lastOrderField < 1 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(lastOrderField));

                                lastOrder.showMrsl(product); // mrsl

                                cellGroup.addView(lastOrder);
                            }
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    case 6: // stock availablity
                        BookingCustomDataCell stockAvailability;
                        if (product.uoms.size() > 0) {
                            // Stock availability is a product-level value, so only the first UOM
                            // goes into the tag and one cell serves all units.
                            BookingObjectOfUom uom = product.uoms.get(0);
                            BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                            stockAvailability = new BookingCustomDataCell(mContext, 2);

                            stockAvailability.setTag(tag);
                            stockAvailability.setId(137617);
                            stockAvailability.setBackgroundResource(mTypedValue.resourceId);
                            stockAvailability.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            stockAvailability.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                            String stockAvailabilityStatus = "";
                            // 1 shows "No Stock" and 2 shows "With Stock". Any other value shows
                            // blank.
                            if (product.stockAvailability == 1) {
                                stockAvailabilityStatus = "No Stock";
                            } else if (product.stockAvailability == 2) {
                                stockAvailabilityStatus = "With Stock";
                            }

                            stockAvailability.setOnClickListener(mBodyClickListener);
                            stockAvailability.setText(stockAvailabilityStatus);
                            product.stockAvailabilityTextView = stockAvailability.getmTextView();
                        } else {
                            stockAvailability = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                            stockAvailability.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            stockAvailability.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                            stockAvailability.setText("N/A");
                        }

                        stockAvailability.showMrsl(product); // mrsl

                        headerNamesWithSpecificData.add(stockAvailability);
                        break;
                    case 7:// stock weight
                        BookingCustomDataCell stockAvailabilityWeight;

                        if (product.uoms.size() > 0) {
                            BookingObjectOfUom uom  = product.uoms.get(0);
                            BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                            stockAvailabilityWeight = new BookingCustomDataCell(mContext, 2);

                            stockAvailabilityWeight.setBackgroundResource(mTypedValue.resourceId);
                            stockAvailabilityWeight.setTag(tag);
                            stockAvailabilityWeight.setId(137618);
                            stockAvailabilityWeight.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            stockAvailabilityWeight.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                            String stockAvailabilityStatus = "";
                            // 1, 2 and 3 map to Low, Medium and High. Any other value shows blank.
                            if (product.stockWeight == 1) {
                                stockAvailabilityStatus = "Low";
                            } else if (product.stockWeight == 2) {
                                stockAvailabilityStatus = "Medium";
                            } else if (product.stockWeight == 3) {
                                stockAvailabilityStatus = "High";
                            }
                            stockAvailabilityWeight.setText(stockAvailabilityStatus);
                            stockAvailabilityWeight.setOnClickListener(mBodyClickListener);

                            product.stockWeightTextView = stockAvailabilityWeight.getmTextView();

                        } else {
                            stockAvailabilityWeight = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                            stockAvailabilityWeight.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            stockAvailabilityWeight.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                            stockAvailabilityWeight.setText("N/A");
                        }

                        stockAvailabilityWeight.showMrsl(product); // mrsl
                        headerNamesWithSpecificData.add(stockAvailabilityWeight);
                        break;
                    case 8: // available stock - product details loader
                        if(product.uoms.size() > 0) {
                            for(int k =0 ; k< product.uoms.size() ; k++) {

                                BookingObjectOfUom uom = product.uoms.get(k);

                                BookingCustomDataCell availableStock = new BookingCustomDataCell(mContext , 0 , Gravity.CENTER_VERTICAL | Gravity.END);
                                availableStock.setId(137608);

                                // While the product details loader runs, the placeholder wins over
                                // any stored value. The saved text view lets the loader replace it
                                // later.
                                String stockAvailableText = !mIsProductDetailsLoaderRunning
                                        ? (product.uoms.get(k).stockAvailableForSale <= 0 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(product.uoms.get(k).stockAvailableForSale))
                                        : "Computing...";

                                availableStock.setText(stockAvailableText);
                                uom.availableStockTextViews = availableStock.getmTextView();
                                availableStock.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                                availableStock.showMrsl(product);
                                cellGroup.addView(availableStock);
                            }
                        } else {
                            BookingCustomDataCell availableStock = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                            availableStock.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            availableStock.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                            availableStock.setText("N/A");
                            availableStock.showMrsl(product);
                            cellGroup.addView(availableStock);
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    case 9:// LAST STOCK AVAILABILITY
                        if(product.uoms.size() > 0) {

                            BookingObjectOfUom uom = product.uoms.get(0);
                            BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                            BookingCustomDataCell lastStockAvailbility = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);

                            lastStockAvailbility.setTag(tag);
                            lastStockAvailbility.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            lastStockAvailbility.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                            // A product-level value, so it is read from the first UOM only.
                            lastStockAvailbility.setText(product.uoms.get(0).lastRecordedStockAvailability);
                            product.uoms.get(0).lastRecordedStockAvailabilityTextView = lastStockAvailbility.getmTextView();

                            lastStockAvailbility.showMrsl(product); // mrsl

                            cellGroup.addView(lastStockAvailbility);
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    case 10:
                        if(product.uoms.size() > 0) { // last order
                            for(int k =0 ; k< product.uoms.size() ; k++) {
                                BookingCustomDataCell lastOrder = new BookingCustomDataCell(mContext , 0 , Gravity.CENTER);
                                lastOrder.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                                lastOrder.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                                Double lastOrderField = product.uoms.get(k).lastOrder;
                                lastOrder.setText(lastOrderField < 1 ? "" : BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(lastOrderField));

                                lastOrder.showMrsl(product); // mrsl

                                product.uoms.get(k).lastOrderTextView = lastOrder.getmTextView();
                                // The stored value is written first and then covered by the
                                // placeholder. The saved text view lets the loader put the real
                                // value back.
                                if(mIsProductDetailsLoaderRunning) {
                                    lastOrder.setText("Computing...");
                                }
                                cellGroup.addView(lastOrder);
                            }
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    case 11: // invoiced sales summary
                        BookingCustomDataCell salesSummary;

                        if (product.uoms.size() > 0) {
                            BookingObjectOfUom uom = product.uoms.get(0);
                            BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                            salesSummary = new BookingCustomDataCell(mContext, 0, Gravity.END );

                            salesSummary.setTag(tag);
                            salesSummary.setId(137619);
                            salesSummary.setOnClickListener(mBodyClickListener);
                            // Values 1 and 2 pad the placeholder with blank lines, giving the cell
                            // a taller shape.
                            if(
                                (selectedSalesInt == 1 ||
                                selectedSalesInt == 2
                                )
                            ) {
                                salesSummary.setText("\n\nComputing...\n\n\n");
                            } else {
                                salesSummary.setText("Computing...");
                            }
                            salesSummary.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt); // core sku
                            // The whole cell is kept, not just its text view, so the sales loader
                            // can restyle or refill it.
                            product.salesSummaryTextViews = salesSummary;
                        } else {
                            salesSummary= new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                            salesSummary.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            salesSummary.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt); // core sku
                            salesSummary.setText("N/A");
                        }
                        salesSummary.showMrsl(product);

                        headerNamesWithSpecificData.add(salesSummary);
                        break;
                    case 12: // 6,3,1 booking sales
                        BookingCustomDataCell _631;

                        if (product.uoms.size() > 0) {

                            BookingObjectOfUom uom = product.uoms.get(0);
                            BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                            // This cell is left without text here. The product keeps a reference
                            // so the 6,3,1 past-sales result can fill it.
                            _631 = new BookingCustomDataCell(mContext, 2, Gravity.END );

                            _631.setTag(tag);

                            _631.setId(137620);

                            // set listener
                            _631.setOnClickListener(mBodyClickListener);

                            // core sku
                            _631.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                            product._631PastSale = _631;

                        } else {
                            _631 = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                            _631.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            _631.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt); // set core sku
                            _631.setText("N/A");
                        }
                        _631.showMrsl(product);
                        headerNamesWithSpecificData.add(_631);
                        break;
                    case 13:// subtotal
                        if (product.uoms.size() > 0) {
                            for (int j = 0; j < product.uoms.size(); j++) {
                                BookingObjectOfUom uom = product.uoms.get(j);
                                BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                                BookingCustomDataCell productPrice = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                                productPrice.setBackgroundColor(PRIMARY_LIGHT_COLOR);

                                // This uses the same blank-for-non-positive rule as the order
                                // column.
                                String orderField = product.uoms.get(j).order <= 0 ? "" : BookingConstants.NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL.format(product.uoms.get(j).order);

                                productPrice.setTag(tag);

                                // parseInt accepts plain digits only, so this relies on the
                                // formatter emitting no grouping or decimal mark. Example: order 3
                                // at 45.5 gives 136.50.
                                if(!orderField.isEmpty()) {
                                    double subTotal =  Integer.parseInt(orderField) * product.uoms.get(j).listPriceWithTax;
                                    productPrice.setText(BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(subTotal));
                                }

                                uom.subTotalTextView = productPrice.getmTextView();
                                // set core sku
                                productPrice.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                                productPrice.showMrsl(product);

                                cellGroup.addView(productPrice);
                            }
                        } else {
                            BookingCustomDataCell productPrice = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                            productPrice.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            // set core sku
                            productPrice.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);
                            // Products without UOMs show "Error" here, not the "N/A" used by other
                            // columns.
                            productPrice.setText("Error");
                            productPrice.showMrsl(product);
                            cellGroup.addView(productPrice);
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    case 14:// suggested order
                        BookingCustomDataCell suggestedOrder;
                        if (product.uoms.size() > 0) {
                            BookingObjectOfUom uom = product.uoms.get(0);
                            BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                            suggestedOrder = new BookingCustomDataCell(mContext, 2 , Gravity.CENTER);

                            suggestedOrder.setTag(tag);
                            suggestedOrder.setId(137621);
                            suggestedOrder.setOnClickListener(mBodyClickListener);
                            // The placeholder stays until the suggested order result fills the
                            // cell stored on the product.
                            suggestedOrder.setText("Computing...");
                            product.suggestedOrder = suggestedOrder;

                        } else {
                            suggestedOrder = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                            suggestedOrder.setBackgroundColor(PRIMARY_LIGHT_COLOR);
                            suggestedOrder.setText("N/A");
                        }
                        suggestedOrder.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt); // core sku
                        suggestedOrder.showMrsl(product);
                        headerNamesWithSpecificData.add(suggestedOrder);
                        break;
                    case 15: {// promo authorization number
                        // This reads the first UOM without a size check, so this column expects
                        // every product to have at least one UOM. Otherwise the exception ends the
                        // page build in the catch.
                        BookingObjectOfUom uom = product.uoms.get(0);
                        BookingTagOfProduct tag = new BookingTagOfProduct(product, uom);

                        BookingCustomDataCell promoAuthorizationNumber = new BookingCustomDataCell(mContext, 1 , Gravity.CENTER_VERTICAL | Gravity.END);
                        promoAuthorizationNumber.setTag(tag);
                        promoAuthorizationNumber.setId(137622);
                        promoAuthorizationNumber.setOnClickListener(mBodyClickListener);
                        promoAuthorizationNumber.setText(product.promoAuthorizationNumber);
                        promoAuthorizationNumber.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                        product.promoAuthorizationNumberTextView = promoAuthorizationNumber.getmTextView();

                        headerNamesWithSpecificData.add(promoAuthorizationNumber);
                        break;
                    }
                    case 16: // back order
                        if (product.uoms.size() > 0) {
                            for (int j = 0; j < product.uoms.size(); j++) {

                                BookingObjectOfUom uomBackOrder = product.uoms.get(j);
                                BookingCustomDataCell productBackOrderCall = new BookingCustomDataCell(mContext , 0 , Gravity.CENTER);
                                productBackOrderCall.setBackgroundColor(PRIMARY_LIGHT_COLOR);

                                // core sku
                                productBackOrderCall.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                                // Only positive back orders are shown. Zero and negatives show
                                // blank.
                                productBackOrderCall.setText(String.valueOf(uomBackOrder.backOrder > 0 ? uomBackOrder.backOrder : ""));

                                uomBackOrder.backOrderTextView = productBackOrderCall.getmTextView();
                                productBackOrderCall.showMrsl(product);
                                cellGroup.addView(productBackOrderCall);
                            }
                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    case 17: // selling price
                        if (product.uoms.size() > 0) {
                            for (int j = 0; j < product.uoms.size(); j++) {
                                BookingObjectOfUom uom = product.uoms.get(j);

                                BookingCustomDataCell productPrice = new BookingCustomDataCell(mContext, 0, Gravity.CENTER);
                                productPrice.setBackgroundColor(PRIMARY_LIGHT_COLOR);

                                // core sku
                                productPrice.setCoreSkuHighlightPrompt(product.coreSkuHighlightPrompt);

                                // Prices are shown unformatted. The with-tax price sits above the
                                // without-tax price with a blank line between them, and
                                // non-positive prices show blank.
                                String salesPriceWithTax = uom.listPriceWithTax > 0 ? String.valueOf(uom.listPriceWithTax) : "";
                                String salesPriceWithoutTax = uom.listPriceWithoutTax > 0 ? String.valueOf(uom.listPriceWithoutTax) : "";

                                productPrice.setText(salesPriceWithTax + "\n\n" + salesPriceWithoutTax);
                                productPrice.showMrsl(product); // mrsl

                                cellGroup.addView(productPrice);
                            }

                        }
                        headerNamesWithSpecificData.add(cellGroup);
                        break;
                    default:
                        // A placeholder cell keeps the row's cell count equal to the header count
                        // for unmapped headers.
                        Context context = getContext();
                        DataCell dataCell = new DataCell(context , 0 );
                        headerNamesWithSpecificData.add(dataCell);
                    }
                }
                // A row is added only once all its cells are built, so a failure midway adds no
                // partial row.
                mCustomTable.addRow(headerNamesWithSpecificData, product);
            }
        }catch(Exception e){
            // The exception is only logged. The screen keeps whatever rows were added before the
            // failure.
            e.printStackTrace();
        }
    }
}
