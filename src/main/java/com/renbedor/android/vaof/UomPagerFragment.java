/*
 * Shows the details of one product in one unit of measure: codes, description, unit conversion,
 * list and suggested retail prices, order quantity and order totals. A caller builds it with make,
 * which sets the product and unit on the instance. When the fragment is recreated,
 * onSaveInstanceState has already put both into the bundle as Parcelables, and onCreateView reads
 * them back before filling the views. Totals are computed each time the view is built and are not
 * stored.
 */
package com.renbedor.android.vaof;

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

public class UomPagerFragment extends Fragment {
    private VaofProduct mProduct;
    private VaofProductUnitOfMeasure mUom;

    private static final String EXTRA_PRODUCT = "product";
    private static final String EXTRA_UOM = "uom";

    /**
     * Always two decimals, grouped by thousands, so 1234.5 shows as 1,234.50; extra places round
     * half-even.
     */
    static final NumberFormat priceFormat = new DecimalFormat("#,###.00");
    /**
     * Up to two decimals with trailing zeros dropped, so a quantity of 3 shows as 3 and 2.5 shows
     * as 2.5.
     */
    static final NumberFormat orderFormat = new DecimalFormat("#,###.##");

    /**
     * Sets the fields directly rather than through fragment arguments, so they survive recreation
     * only through the bundle written in onSaveInstanceState.
     */
    public static UomPagerFragment make(VaofProduct product, VaofProductUnitOfMeasure uom) {
        UomPagerFragment fragment = new UomPagerFragment();
        fragment.mProduct = product;
        fragment.mUom = uom;
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(EXTRA_PRODUCT, mProduct);
        outState.putParcelable(EXTRA_UOM, mUom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // A non-null bundle means the fragment is being rebuilt, so the product and unit come from
        // the values saved earlier; if either is missing, the setText calls below throw
        // NullPointerException.
        if (savedInstanceState != null) {
            mProduct = savedInstanceState.getParcelable(EXTRA_PRODUCT);
            mUom = savedInstanceState.getParcelable(EXTRA_UOM);
        }

        View v = inflater.inflate(R.layout.page_vaof_uom_info, container, false);

        TextView companyCode = v.findViewById(R.id.text_company_code);
        TextView barCode = v.findViewById(R.id.text_barcode);
        TextView itemCode = v.findViewById(R.id.text_item_code);
        TextView description = v.findViewById(R.id.text_description);
        TextView uom = v.findViewById(R.id.text_uom);
        TextView uomConversion = v.findViewById(R.id.text_uom_conversion);
        TextView priceWithTax = v.findViewById(R.id.text_price_w_tax);
        TextView priceWithoutTax = v.findViewById(R.id.text_price_wo_tax);
        TextView suggestedRetailPrice = v.findViewById(R.id.text_srp);
        TextView srGrossProfit = v.findViewById(R.id.text_sr_gross_profit);
        TextView srGrossMargin = v.findViewById(R.id.text_sr_gross_margin);
        TextView orders = v.findViewById(R.id.text_orders);
        TextView totalWithTax = v.findViewById(R.id.text_total_w_tax);
        TextView totalWithoutTax = v.findViewById(R.id.text_total_wo_tax);

        companyCode.setText(mProduct.companyCode);
        barCode.setText(mProduct.barcode);
        itemCode.setText(mProduct.itemCode);
        description.setText(mProduct.productDescription);
        uom.setText(mUom.unitOfMeasure);
        // For a unit CS with a factor of 24 and a target of PC, this reads "1 CS = 24 PC"; the
        // factor is rounded to a whole number.
        uomConversion.setText("1 " + mUom.unitOfMeasure + " = " +
                new DecimalFormat("#,###").format(mUom.conversionFactor) + " " + mUom.conversionTo);

        priceWithTax.setText(priceFormat.format(mUom.listPriceWithTax));
        priceWithoutTax.setText(priceFormat.format(mUom.listPriceWithoutTax));
        suggestedRetailPrice.setText(priceFormat.format(mUom.suggestedRetailPrice));
        srGrossProfit.setText(priceFormat.format(mUom.suggestedRetailGrossProfit));
        srGrossMargin.setText(priceFormat.format(mUom.suggestedRetailGrossMargin));
        orders.setText(orderFormat.format(mUom.numberOfOrder));

        // Each total is quantity times unit price in BigDecimal, so no binary rounding creeps in:
        // 3 orders at 12.50 give 37.50.
        BigDecimal totalTax = mUom.numberOfOrder.multiply(mUom.listPriceWithTax);
        BigDecimal totalWoTax = mUom.numberOfOrder.multiply(mUom.listPriceWithoutTax);

        totalWithTax.setText(priceFormat.format(totalTax));
        totalWithoutTax.setText(priceFormat.format(totalWoTax));

        return v;
    }
}
