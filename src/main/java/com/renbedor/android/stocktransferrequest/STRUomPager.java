/*
 * Displays one unit of measure of a product as a page: unit prices, ordered quantity, totals, the
 * conversions that start from this unit, and the product's company code, barcode, item code and
 * description. make stores the unit and product directly on the fragment rather than in its
 * arguments, so onCreateView depends on both being set; a page re-created without them is removed
 * in onCreate.
 */
package com.renbedor.android.stocktransferrequest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class STRUomPager extends Fragment {
    /**
     * Two fixed decimals with grouping, so 1234.5 shows as "1,234.50". The fractional digits
     * decide the rounding of the totals shown below.
     */
    static final NumberFormat priceFormat = new DecimalFormat("#,###.00");
    /**
     * Up to two decimals, with trailing zeros dropped, so a quantity of 12 shows as "12" and 2.5
     * shows as "2.5".
     */
    static final NumberFormat orderFormat = new DecimalFormat("#,###.##");

    private STRUomObject mUom;
    private STRProductObject mProduct;

    public static STRUomPager make(STRUomObject uom, STRProductObject product) {
        STRUomPager pager = new STRUomPager();
        pager.mUom = uom;
        pager.mProduct = product;
        return pager;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Re-created by the system (a restored process) without the product and unit of its
        // dialog, which closes itself then: the page removes itself too.
        if (mProduct == null) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.page_str_uom_info, container, false);
        TextView uomTv = view.findViewById(R.id.text_uom);
        TextView unitPriceWTaxTv = view.findViewById(R.id.text_price_w_tax);
        TextView unitPriceWoTaxTv = view.findViewById(R.id.text_price_wo_tax);
        TextView orderQuantityTv = view.findViewById(R.id.text_orders);
        TextView totalWithTaxTv = view.findViewById(R.id.text_total_w_tax);
        TextView totalWithoutTaxTv = view.findViewById(R.id.text_total_wo_tax);
        TextView unitConversionTv = view.findViewById(R.id.text_unit_conversion);

        StringBuilder conversionSb = new StringBuilder();
        // Scans every conversion entry of the product, not just the first match.
        for(int x=0; x<mProduct.uomConversions.length(); x++) {
            // A malformed entry only skips that entry; the loop goes on with the rest.
            try {
                JSONObject conversion = mProduct.uomConversions.getJSONObject(x);
                String uomFrom = conversion.getString("uom_from");
                String uomTo   = conversion.getString("uom_to");
                double value   = conversion.getDouble("value");

                // Only conversions whose uom_from equals this page's unit are shown. Each match
                // appends " 1 <from> = <value> <to>" with a leading space, so several matches run
                // on one line, and no match leaves the text empty.
                if (uomFrom.equals(mUom.unitOfMeasure)) {
                    conversionSb
                        .append(" 1 ")
                        .append(uomFrom)
                        .append(" = ")
                        .append(STRConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(value))
                        .append(" ")
                        .append(uomTo);
                }
            }
            catch (JSONException ex) { ex.printStackTrace(); }
        }
        unitConversionTv.setText(conversionSb.toString());
        uomTv.setText(mUom.unitOfMeasure);
        unitPriceWTaxTv.setText(priceFormat.format(mUom.listPriceWithTax));
        unitPriceWoTaxTv.setText(priceFormat.format(mUom.listPriceWithoutTax));
        orderQuantityTv.setText(orderFormat.format(mUom.returnOrRequestQuantity));

        // Totals are quantity times unit price, kept as BigDecimal until formatting. For example,
        // 3 × 12.50 gives 37.50, shown as "37.50".
        BigDecimal orderWithTax = mUom.returnOrRequestQuantity.multiply(mUom.listPriceWithTax);
        BigDecimal orderWithoutTax = mUom.returnOrRequestQuantity.multiply(mUom.listPriceWithoutTax);
        totalWithTaxTv.setText(priceFormat.format(orderWithTax));
        totalWithoutTaxTv.setText(priceFormat.format(orderWithoutTax));

        TextView productCompanyCodeTv = view.findViewById(R.id.text_company_code);
        TextView productBarcodeTv = view.findViewById(R.id.text_barcode);
        TextView productItemCodeTv = view.findViewById(R.id.text_item_code);
        TextView productDescTv = view.findViewById(R.id.text_description);

        productCompanyCodeTv.setText(mProduct.companyCode);
        productBarcodeTv.setText(mProduct.barcode);
        productItemCodeTv.setText(mProduct.itemCode);
        productDescTv.setText(mProduct.productDescription);

        return view;
    }

}
