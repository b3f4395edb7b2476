/*
 * Fills one page of a unit-of-measure pager with one unit's list prices, suggested retail figures,
 * order quantity and order totals, followed by the product's company code, barcode, item code and
 * description. Both models are handed in by make and read only when the view is created.
 */
package com.renbedor.android.top_up;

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

public class TopUpUomPagerFragment extends Fragment {

    /**
     * Shared formats: prices always show two decimals and no leading zero below one (1234.5 gives
     * 1,234.50, 0.5 gives .50), while orders show at most two decimals (2.5 gives 2.5, 3 gives 3).
     */
    final static NumberFormat priceFormat = new DecimalFormat("#,###.00");
    final static NumberFormat orderFormat = new DecimalFormat("#,###.##");

    private TopUpProductUomModel mUom;
    private TopUpProductModel mProduct;

    /**
     * The models are set straight on fields and not put in the arguments bundle, so the page must
     * be created through make, and it shows the values they hold when the view is built.
     */
    public static TopUpUomPagerFragment make(
            TopUpProductUomModel uom, TopUpProductModel productModel) {
        TopUpUomPagerFragment fragment = new TopUpUomPagerFragment();
        fragment.mUom = uom;
        fragment.mProduct = productModel;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View inflatedView = inflater.inflate(R.layout.page_baof_uom_info, container, false);
        TextView uom = inflatedView.findViewById(R.id.text_uom);
        TextView priceWithTax = inflatedView.findViewById(R.id.text_price_w_tax);
        TextView priceWithoutTax = inflatedView.findViewById(R.id.text_price_wo_tax);

        TextView srp = inflatedView.findViewById(R.id.text_srp);
        TextView srGrossProfit = inflatedView.findViewById(R.id.text_sr_gross_profit);
        TextView srGrossMargin = inflatedView.findViewById(R.id.text_sr_gross_margin);

        TextView orders = inflatedView.findViewById(R.id.text_orders);
        TextView totalWithTax = inflatedView.findViewById(R.id.text_total_w_tax);
        TextView totalWithoutTax = inflatedView.findViewById(R.id.text_total_wo_tax);

        uom.setText(mUom.uomName);
        priceWithTax.setText(priceFormat.format(mUom.listPriceWithTax));
        priceWithoutTax.setText(priceFormat.format(mUom.listPriceWithoutTax));

        srp.setText(priceFormat.format(mUom.suggestedRetailPrice));
        srGrossProfit.setText(priceFormat.format(mUom.suggestedRetailGrossProfit));
        srGrossMargin.setText(priceFormat.format(mUom.suggestedRetailGrossMargin));

        // The order is reformatted from its string form; the totals below are the model's cached
        // fields, which setOrder keeps in line with this order.
        orders.setText(orderFormat.format(new BigDecimal(mUom.getOrder().toString())));
        BigDecimal total1 = mUom.totalWithTax;
        BigDecimal total2 = mUom.totalWithoutTax;
        totalWithTax.setText(priceFormat.format(total1));
        totalWithoutTax.setText(priceFormat.format(total2));


        TextView companyCode = inflatedView.findViewById(R.id.text_company_code);
        TextView barcode = inflatedView.findViewById(R.id.text_barcode);
        TextView itemCode = inflatedView.findViewById(R.id.text_item_code);
        TextView description = inflatedView.findViewById(R.id.text_description);

        companyCode.setText(mProduct.companyCode);
        barcode.setText(mProduct.barCode);
        itemCode.setText(mProduct.getItemCode());
        description.setText(mProduct.productDescription);

        return inflatedView;
    }
}
