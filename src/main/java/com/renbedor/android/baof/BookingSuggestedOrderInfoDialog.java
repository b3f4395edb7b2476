/*
 * Shows a dialog with one product's inventory, transfer, sales order or branch sales figures, each
 * in either the product's first or last unit of measure. The static make factory stores its
 * arguments in fields. onCreateView inflates the layout, puts back the product and UOM from saved
 * state when there is any, and then calls initView to fill the widgets. initView picks the rows to
 * show from basedId, the source fields from visitType, and the unit from selectedUom, and builds a
 * conversion line from a database lookup. Only product and mUom are written to saved state; every
 * other field is set only by make.
 */
package com.renbedor.android.baof;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.UomUtils;
import com.renbedor.android.vaof.VaofConstants;

import java.util.HashMap;

import org.json.JSONException;

public class BookingSuggestedOrderInfoDialog extends DialogFragment {

    static final String TAG = "BookingSuggestedOrderInfoDialog";

    private Visit visit;
    /**
     * Chooses the section initView fills: 0 gives offtake inventory and transfers, 1 gives
     * transfer in with current trade inventory, 2 gives sales order with current trade inventory,
     * and 3 gives the per-branch sales layout. Any other value shows the general layout and fills
     * nothing but the product name.
     */
    private int basedId;
    /**
     * Read all through initView, so it must be non-null before the view is created.
     */
    private BookingObjectOfProduct product;
    private BookingObjectOfUom mUom;
    /**
     * 0 shows figures as stored under the product's first UOM, and 1 converts them to its last
     * UOM. Any other value leaves the UOM label, the conversion row and the figures unset, except
     * that basedId 3 then takes the biggest-unit actual sales.
     */
    private int selectedUom;
    /**
     * For basedId 1 and 2 this is compared with bookingMain.allVisit and
     * bookingMain.visitWithSales by calling equals on it, so both visitType and bookingMain must
     * be non-null there.
     */
    private String visitType;
    private BookingMain bookingMain;

    /**
     * Kept so initView can look up its widgets after onCreateView has inflated the layout.
     */
    private View rootView;

    /**
     * Assigns every argument straight to a field. Only product and mUom are also saved by
     * onSaveInstanceState. If the system rebuilds the fragment through its no-argument
     * constructor, visit, bookingMain and visitType come back null and basedId and selectedUom
     * come back 0, and with visit null initView sets only the product name.
     */
    public static BookingSuggestedOrderInfoDialog make(BookingMain bookingMain, BookingObjectOfProduct product, BookingObjectOfUom mUom, Visit visit, int basedId, int selectedUom, String visitType) {
        BookingSuggestedOrderInfoDialog dialog = new BookingSuggestedOrderInfoDialog();
        dialog.bookingMain = bookingMain;
        dialog.product = product;
        dialog.mUom = mUom;
        dialog.visit = visit;
        dialog.basedId = basedId;
        dialog.selectedUom = selectedUom;
        dialog.visitType = visitType;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView must be set before initView runs, because initView finds every widget through
        // it.
        rootView = inflater.inflate(R.layout.dialog_booking_suggested_order_info, container, false);

        // A non-null bundle means the dialog is being recreated, so the saved product and UOM
        // replace the field values. Both types must be Parcelable for getParcelable and
        // putParcelable to accept them.
        if(savedInstanceState != null) {
            product = savedInstanceState.getParcelable("instance_product");
            mUom = savedInstanceState.getParcelable("instance_uom");
        }

        initView();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreateView, or the restore step gets null.
        super.onSaveInstanceState(outState);
        outState.putParcelable("instance_product", product);
        outState.putParcelable("instance_uom", mUom);
    }

    /**
     * Finds every widget, then writes the product name, works out the smallest and biggest UOM
     * names, and shows one of the two layouts. It then runs the branch for basedId. Each branch
     * sets which rows are visible, writes the UOM label and conversion row, and fills the figures,
     * the elapsed time and the date range.
     */
    private void initView() {

        TextView productName = rootView.findViewById(R.id.productName);
        TextView beginningInventoryInfo = rootView.findViewById(R.id.beginningInventoryInfo);
        TextView endingInventoryInfo = rootView.findViewById(R.id.endingInventoryInfo);
        TextView salesOrderInfo = rootView.findViewById(R.id.salesOrderInfo);
        TextView transferInInfo = rootView.findViewById(R.id.transferInInfo);
        TextView transferOutInfo = rootView.findViewById(R.id.transferOutInfo);
        TextView timeElapseInfo = rootView.findViewById(R.id.timeElapseInfo);
        TextView beginningDateInfo = rootView.findViewById(R.id.beginningDateInfo);
        TextView endingDateInfo = rootView.findViewById(R.id.endingDateInfo);
        TextView uomInfo = rootView.findViewById(R.id.uom_info);
        TextView uomConversionInfo = rootView.findViewById(R.id.uom_conversion_info);

        TextView beginningInventoryTitle = rootView.findViewById(R.id.beginningInventoryTitle);
        TextView endingInventoryTitle = rootView.findViewById(R.id.endingInventoryTitle);
        TextView salesOrderTitle = rootView.findViewById(R.id.salesOrderTitle);
        TextView transferInTitle = rootView.findViewById(R.id.transferInTitle);
        TextView transferOutTitle = rootView.findViewById(R.id.transferOutTitle);
        TextView timeElapseTitle = rootView.findViewById(R.id.timeElapseTitle);
        TextView beginningDateTitle = rootView.findViewById(R.id.beginningDateTitle);
        TextView endingDateTitle = rootView.findViewById(R.id.endingDateTitle);

        TextView branchSales = rootView.findViewById(R.id.branch_sales);
        TextView actualSales = rootView.findViewById(R.id.actual_sales);
        TextView sellingDays = rootView.findViewById(R.id.selling_days);

        LinearLayout linearLayout = rootView.findViewById(R.id.linear_layout);
        LinearLayout perBranchLinearLayout = rootView.findViewById(R.id.per_branch_linear_layout);

        productName.setText(product.name);
        // With no visit neither layout is made visible and nothing past the product name is
        // filled.
        if(visit != null) {
            // If product.uoms is empty the loop never runs and both labels stay as empty strings.
            String smallestUom = "";
            String biggestUom = "";
            // First UOM is the smallest, the last one is the biggest
            for(int i = 0; i < product.uoms.size(); i++) {
                // Setting the first entry on each pass gives the same result as setting it once.
                // After the last pass biggestUom holds the final entry, so entries PC, BOX, CASE
                // give PC and CASE.
                smallestUom = product.uoms.get(0).unitOfMeasure;
                biggestUom = product.uoms.get(i).unitOfMeasure;
            }

            // basedId 3 uses its own per-branch layout, and every other value, unknown ones
            // included, uses the general one.
            if(basedId == 3) {
                perBranchLinearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }

            // Offtake view: all four inventory and transfer rows are shown, the sales order row is
            // hidden, and the ending inventory title keeps its layout text.
            if(basedId == 0) {
                beginningInventoryInfo.setVisibility(View.VISIBLE);
                endingInventoryInfo.setVisibility(View.VISIBLE);
                transferInInfo.setVisibility(View.VISIBLE);
                transferOutInfo.setVisibility(View.VISIBLE);

                beginningInventoryTitle.setVisibility(View.VISIBLE);
                endingInventoryTitle.setVisibility(View.VISIBLE);
                transferInTitle.setVisibility(View.VISIBLE);
                transferOutTitle.setVisibility(View.VISIBLE);

                salesOrderTitle.setVisibility(View.GONE);
                salesOrderInfo.setVisibility(View.GONE);

                // In the smallest unit the stored figures are printed as they are through
                // Double.toString, so 12 reads 12.0. A figure equal to -2 reads N/A instead.
                if (selectedUom == 0) {
                    uomInfo.setText(smallestUom);
                    try {
                        // The conversion row reads "1 unit  = quantity smallest-unit", taking the
                        // quantity and unit from the map under HASH_QUANTITY and
                        // HASH_SMALLEST_UOM. A JSONException here only skips this row, because the
                        // figures are set after the catch.
                        HashMap smallestConversion = UomUtils.getSmallestConversion(product.itemCode, 1, smallestUom, RenbedorDatabase.getInstance(getContext()).getReadableDatabase());
                        uomConversionInfo.setText("1 " + smallestUom + "  = " + BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(smallestConversion.get(UomUtils.HASH_QUANTITY)) + " " + smallestConversion.get(UomUtils.HASH_SMALLEST_UOM));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    beginningInventoryInfo.setText(product.beginningInventoryOfftake == -2 ? "N/A" : Double.toString(product.beginningInventoryOfftake));
                    endingInventoryInfo.setText(product.endingInventoryOfftake == -2 ? "N/A" : Double.toString(product.endingInventoryOfftake));
                    transferOutInfo.setText(product.transferOutOfftake == -2 ? "N/A" : Double.toString(product.transferOutOfftake));
                    transferInInfo.setText(product.transferInOfftake == -2 ? "N/A" : Double.toString(product.transferInOfftake));
                } else if (selectedUom == 1) {
                    uomInfo.setText(biggestUom);

                    try {
                        // For example, with biggestUom CASE and a map that holds quantity 24 and
                        // smallest UOM PC, the row reads "1 CASE  = 24 PC". Here the figures are
                        // inside the same try, so a JSONException from the lookup leaves the
                        // conversion row and all four figures unset.
                        HashMap smallestConversion = UomUtils.getSmallestConversion(product.itemCode, 1, biggestUom, RenbedorDatabase.getInstance(getContext()).getReadableDatabase());
                        uomConversionInfo.setText("1 " + biggestUom + "  = " + BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(smallestConversion.get(UomUtils.HASH_QUANTITY)) + " " + smallestConversion.get(UomUtils.HASH_SMALLEST_UOM));

                        if (product.beginningInventoryOfftake == -2) {
                            beginningInventoryInfo.setText("N/A");
                        } else {
                            // Each figure is passed through convertSmallestUomToOtherUom with
                            // biggestUom and the product's uomConversions, then printed with two
                            // decimals. If the call returns 2.0, the text is 2.00, and the decimal
                            // separator follows the default locale.
                            beginningInventoryInfo.setText(String.format("%.2f", UomUtils.convertSmallestUomToOtherUom(product.beginningInventoryOfftake, biggestUom, product.uomConversions)));
                        }
                        if (product.endingInventoryOfftake == -2) {
                            endingInventoryInfo.setText("N/A");
                        } else {
                            endingInventoryInfo.setText(String.format("%.2f", UomUtils.convertSmallestUomToOtherUom(product.endingInventoryOfftake, biggestUom, product.uomConversions)));
                        }
                        if (product.transferOutOfftake == -2) {
                            transferOutInfo.setText("N/A");
                        } else {
                            transferOutInfo.setText(String.format("%.2f", UomUtils.convertSmallestUomToOtherUom(product.transferOutOfftake, biggestUom, product.uomConversions)));
                        }
                        if (product.transferInOfftake == -2) {
                            transferInInfo.setText("N/A");
                        } else {
                            transferInInfo.setText(String.format("%.2f", UomUtils.convertSmallestUomToOtherUom(product.transferInOfftake, biggestUom, product.uomConversions)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Elapsed time uses 0, not -2, as its N/A marker, and is otherwise printed with
                // String.valueOf.
                if(product.timeElapseOfftake == 0) {
                    timeElapseInfo.setText("N/A");
                } else {
                    timeElapseInfo.setText(String.valueOf(product.timeElapseOfftake));
                }
                // The date strings are shown as stored, with no formatting.
                beginningDateInfo.setText(product.beginningDateOfftake);
                endingDateInfo.setText(product.endingDateOfftake);
            } else if (basedId == 1){
                beginningInventoryInfo.setVisibility(View.GONE);
                transferInInfo.setVisibility(View.VISIBLE);
                transferOutInfo.setVisibility(View.GONE);

                beginningInventoryTitle.setVisibility(View.GONE);
                transferOutTitle.setVisibility(View.GONE);
                transferInTitle.setVisibility(View.VISIBLE);
                endingInventoryTitle.setText("Current Trade Inventory");

                salesOrderTitle.setVisibility(View.GONE);
                salesOrderInfo.setVisibility(View.GONE);

                // Chooses between the all-visit fields and the visit-with-sales fields. A
                // visitType that matches neither leaves the UOM row, the figures, the time and the
                // dates unset.
                if(visitType.equals(bookingMain.allVisit)) {
                    if (selectedUom == 0) {
                        uomInfo.setText(smallestUom);
                        try {
                            HashMap smallestConversion = UomUtils.getSmallestConversion(product.itemCode, 1, smallestUom, RenbedorDatabase.getInstance(getContext()).getReadableDatabase());
                            uomConversionInfo.setText("1 " + smallestUom + "  = " + BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(smallestConversion.get(UomUtils.HASH_QUANTITY)) + " " + smallestConversion.get(UomUtils.HASH_SMALLEST_UOM));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Raw values under the smallest unit, with -2 shown as N/A, as in the
                        // offtake branch.
                        transferInInfo.setText(product.transferInAllVisit == -2 ? "N/A" : Double.toString(product.transferInAllVisit));
                        endingInventoryInfo.setText(product.currentTradeInventory == -2 ? "N/A" : Double.toString(product.currentTradeInventory));
                    } else if (selectedUom == 1) {
                        uomInfo.setText(biggestUom);
                        try {
                            HashMap smallestConversion = UomUtils.getSmallestConversion(product.itemCode, 1, biggestUom, RenbedorDatabase.getInstance(getContext()).getReadableDatabase());
                            uomConversionInfo.setText("1 " + biggestUom + "  = " + BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(smallestConversion.get(UomUtils.HASH_QUANTITY)) + " " + smallestConversion.get(UomUtils.HASH_SMALLEST_UOM));

                            // The -2 check comes before conversion, so the marker value is never
                            // converted or shown as a number.
                            if(product.transferInAllVisit == -2) {
                                transferInInfo.setText("N/A");
                            } else {
                                transferInInfo.setText(String.format("%.2f", UomUtils.convertSmallestUomToOtherUom(product.transferInAllVisit, biggestUom, product.uomConversions)));
                            }
                            if(product.currentTradeInventory == -2) {
                                endingInventoryInfo.setText("N/A");
                            } else {
                                endingInventoryInfo.setText(String.format("%.2f", UomUtils.convertSmallestUomToOtherUom(product.currentTradeInventory, biggestUom, product.uomConversions)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Elapsed time for all visits, with 0 shown as N/A.
                    if(product.timeElapseAllVisit == 0) {
                        timeElapseInfo.setText("N/A");
                    } else {
                        timeElapseInfo.setText(String.valueOf(product.timeElapseAllVisit));
                    }
                    beginningDateInfo.setText(product.beginningDateAllVisit);
                    endingDateInfo.setText(product.endingDateAllVisit);
                } else if(visitType.equals(bookingMain.visitWithSales)) {
                    if (selectedUom == 0) {
                        uomInfo.setText(smallestUom);
                        try {
                            HashMap smallestConversion = UomUtils.getSmallestConversion(product.itemCode, 1, smallestUom, RenbedorDatabase.getInstance(getContext()).getReadableDatabase());
                            uomConversionInfo.setText("1 " + smallestUom + "  = " + BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(smallestConversion.get(UomUtils.HASH_QUANTITY)) + " " + smallestConversion.get(UomUtils.HASH_SMALLEST_UOM));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        transferInInfo.setText(product.transferInVisitWithSales == -2 ? "N/A" : Double.toString(product.transferInVisitWithSales));
                        endingInventoryInfo.setText(product.currentTradeInvVisitWithSales == -2 ? "N/A" : Double.toString(product.currentTradeInvVisitWithSales));
                    } else if (selectedUom == 1) {
                        uomInfo.setText(biggestUom);
                        try {
                            HashMap smallestConversion = UomUtils.getSmallestConversion(product.itemCode, 1, biggestUom, RenbedorDatabase.getInstance(getContext()).getReadableDatabase());
                            uomConversionInfo.setText("1 " + biggestUom + "  = " + BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(smallestConversion.get(UomUtils.HASH_QUANTITY)) + " " + smallestConversion.get(UomUtils.HASH_SMALLEST_UOM));

                            if(product.transferInVisitWithSales == -2) {
                                transferInInfo.setText("N/A");
                            } else {
                                transferInInfo.setText(String.format("%.2f", UomUtils.convertSmallestUomToOtherUom(product.transferInVisitWithSales, biggestUom, product.uomConversions)));
                            }
                            if(product.currentTradeInvVisitWithSales == -2) {
                                endingInventoryInfo.setText("N/A");
                            } else {
                                endingInventoryInfo.setText(String.format("%.2f", UomUtils.convertSmallestUomToOtherUom(product.currentTradeInvVisitWithSales, biggestUom, product.uomConversions)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(product.timeElapseVisitWithSales == 0) {
                        timeElapseInfo.setText("N/A");
                    } else {
                        timeElapseInfo.setText(String.valueOf(product.timeElapseVisitWithSales));
                    }
                    beginningDateInfo.setText(product.beginningDateVisitWithSales);
                    endingDateInfo.setText(product.endingDateVisitWithSales);
                }

            } else if (basedId == 2) {
                // Sales order view: the sales order and relabelled current trade inventory rows
                // are shown, and beginning inventory and every transfer title and value are
                // hidden.
                beginningInventoryInfo.setVisibility(View.GONE);
                transferOutInfo.setVisibility(View.GONE);

                beginningInventoryTitle.setVisibility(View.GONE);
                salesOrderTitle.setVisibility(View.VISIBLE);
                salesOrderInfo.setVisibility(View.VISIBLE);

                transferInTitle.setVisibility(View.GONE);
                transferOutTitle.setVisibility(View.GONE);
                transferInInfo.setVisibility(View.GONE);

                endingInventoryTitle.setText("Current Trade Inventory");

                // Same visitType split as basedId 1, but reading the SalesOrder fields into the
                // sales order row and the ending inventory row.
                if(visitType.equals(bookingMain.allVisit)) {
                    if (selectedUom == 0) {
                        uomInfo.setText(smallestUom);
                        try {
                            HashMap smallestConversion = UomUtils.getSmallestConversion(product.itemCode, 1, smallestUom, RenbedorDatabase.getInstance(getContext()).getReadableDatabase());
                            uomConversionInfo.setText("1 " + smallestUom + "  = " + BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(smallestConversion.get(UomUtils.HASH_QUANTITY)) + " " + smallestConversion.get(UomUtils.HASH_SMALLEST_UOM));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        salesOrderInfo.setText(product.salesOrderAllVisit == -2 ? "N/A" : Double.toString(product.salesOrderAllVisit));
                        endingInventoryInfo.setText(product.currentTradeInvSalesOrderAllVisit == -2 ? "N/A" : Double.toString(product.currentTradeInvSalesOrderAllVisit));
                    } else if (selectedUom == 1) {
                        uomInfo.setText(biggestUom);
                        try {
                            HashMap smallestConversion = UomUtils.getSmallestConversion(product.itemCode, 1, biggestUom, RenbedorDatabase.getInstance(getContext()).getReadableDatabase());
                            uomConversionInfo.setText("1 " + biggestUom + "  = " + BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(smallestConversion.get(UomUtils.HASH_QUANTITY)) + " " + smallestConversion.get(UomUtils.HASH_SMALLEST_UOM));

                            // A JSONException from the lookup above skips these lines, leaving
                            // both figures unset.
                            if(product.salesOrderAllVisit == -2) {
                                salesOrderInfo.setText("N/A");
                            } else {
                                salesOrderInfo.setText(String.format("%.2f", UomUtils.convertSmallestUomToOtherUom(product.salesOrderAllVisit, biggestUom, product.uomConversions)));
                            }
                            if(product.currentTradeInvSalesOrderAllVisit == -2) {
                                endingInventoryInfo.setText("N/A");
                            } else {
                                endingInventoryInfo.setText(String.format("%.2f", UomUtils.convertSmallestUomToOtherUom(product.currentTradeInvSalesOrderAllVisit, biggestUom, product.uomConversions)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(product.timeElapseSalesOrderAllVisit == 0) {
                        timeElapseInfo.setText("N/A");
                    } else {
                        timeElapseInfo.setText(String.valueOf(product.timeElapseSalesOrderAllVisit));
                    }
                    beginningDateInfo.setText(product.beginningDateSalesOrderAllVisit);
                    endingDateInfo.setText(product.endingDateSalesOrderAllVisit);
                } else if (visitType.equals(bookingMain.visitWithSales)) {
                    if (selectedUom == 0) {
                        uomInfo.setText(smallestUom);
                        try {
                            HashMap smallestConversion = UomUtils.getSmallestConversion(product.itemCode, 1, smallestUom, RenbedorDatabase.getInstance(getContext()).getReadableDatabase());
                            uomConversionInfo.setText("1 " + smallestUom + "  = " + BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(smallestConversion.get(UomUtils.HASH_QUANTITY)) + " " + smallestConversion.get(UomUtils.HASH_SMALLEST_UOM));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        salesOrderInfo.setText(product.salesOrderVisitWithSales == -2 ? "N/A" : Double.toString(product.salesOrderVisitWithSales));
                        endingInventoryInfo.setText(product.currentTradeInvSalesOrderVisitWithSales == -2 ? "N/A" : Double.toString(product.currentTradeInvSalesOrderVisitWithSales));
                    } else if (selectedUom == 1) {
                        uomInfo.setText(biggestUom);
                        try {
                            HashMap smallestConversion = UomUtils.getSmallestConversion(product.itemCode, 1, biggestUom, RenbedorDatabase.getInstance(getContext()).getReadableDatabase());
                            uomConversionInfo.setText("1 " + biggestUom + "  = " + BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(smallestConversion.get(UomUtils.HASH_QUANTITY)) + " " + smallestConversion.get(UomUtils.HASH_SMALLEST_UOM));

                            if(product.salesOrderVisitWithSales == -2) {
                                salesOrderInfo.setText("N/A");
                            } else {
                                salesOrderInfo.setText(String.format("%.2f", UomUtils.convertSmallestUomToOtherUom(product.salesOrderVisitWithSales, biggestUom, product.uomConversions)));
                            }
                            if(product.currentTradeInvSalesOrderVisitWithSales == -2) {
                                endingInventoryInfo.setText("N/A");
                            } else {
                                endingInventoryInfo.setText(String.format("%.2f", UomUtils.convertSmallestUomToOtherUom(product.currentTradeInvSalesOrderVisitWithSales, biggestUom, product.uomConversions)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Elapsed time for sales orders in visits with sales, with 0 shown as N/A.
                    if(product.timeElapseSalesOrderVisitWithSales == 0) {
                        timeElapseInfo.setText("N/A");
                    } else {
                        timeElapseInfo.setText(String.valueOf(product.timeElapseSalesOrderVisitWithSales));
                    }
                    beginningDateInfo.setText(product.beginningDateSalesOrderVisitWithSales);
                    endingDateInfo.setText(product.endingDateSalesOrderVisitWithSales);
                }
            } else if(basedId == 3) {
                // Here only the UOM label and the conversion row depend on the unit lookup. The
                // branch figures below are read from the product as already computed.
                if (selectedUom == 0) {
                    uomInfo.setText(smallestUom);
                    try {
                        HashMap smallestConversion = UomUtils.getSmallestConversion(product.itemCode, 1, smallestUom, RenbedorDatabase.getInstance(getContext()).getReadableDatabase());
                        uomConversionInfo.setText("1 " + smallestUom + "  = " + BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(smallestConversion.get(UomUtils.HASH_QUANTITY)) + " " + smallestConversion.get(UomUtils.HASH_SMALLEST_UOM));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (selectedUom == 1) {
                    uomInfo.setText(biggestUom);
                    try {
                        HashMap smallestConversion = UomUtils.getSmallestConversion(product.itemCode, 1, biggestUom, RenbedorDatabase.getInstance(getContext()).getReadableDatabase());
                        uomConversionInfo.setText("1 " + biggestUom + "  = " + BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(smallestConversion.get(UomUtils.HASH_QUANTITY)) + " " + smallestConversion.get(UomUtils.HASH_SMALLEST_UOM));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Branch target and actual sales both use the two-decimal, comma-grouping
                // formatter, so the %s wrapper adds nothing to the text.
                branchSales.setText(String.format("%s", VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.branchTarget)));
                // byValue chooses the sales value over a unit count. Only that text carries a
                // leading space, from the " %s" format.
                if(product.byValue) {
                    actualSales.setText(String.format(" %s", VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.actualSalesValue)));
                } else {
                    // Actual sales by quantity come already split by unit, so nothing is converted
                    // here. 0 takes actualSalesSmallest, and any other selectedUom takes
                    // actualSalesBiggest.
                    if(selectedUom == 0) {
                        actualSales.setText(String.format("%s", VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.actualSalesSmallest)));
                    }
                    else {
                        actualSales.setText(String.format("%s", VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(product.actualSalesBiggest)));
                    }
                }
                // %s prints sellingDays as its string form, and as "null" if it is a null object.
                sellingDays.setText(String.format("%s", product.sellingDays));
            }
        }
    }
}
