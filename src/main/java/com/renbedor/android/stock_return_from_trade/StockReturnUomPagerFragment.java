/*
 * Fills one pager page with the prices for a unit of measure and the product's identifying fields.
 * make() sets the unit and product fields before the fragment is attached. onSaveInstanceState
 * stores the unit and product as parcelables under "uoms" and "products". onCreateView reads them
 * back whenever a saved state exists, so a page recreated by the system can redraw without make().
 * The price values are written as plain text, and the unit name is rendered in bold.
 */
package com.renbedor.android.stock_return_from_trade;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.R;

public class StockReturnUomPagerFragment extends Fragment {

    private StockReturnMain mStockReturnMain;
    private ObjectUom mUom;
    private ObjectProduct mProduct;

    protected static StockReturnUomPagerFragment make(StockReturnMain f, ObjectUom objectUom,
                                                      ObjectProduct objectProduct) {
        StockReturnUomPagerFragment fragment = new StockReturnUomPagerFragment();
        fragment.mStockReturnMain = f;
        fragment.mUom = objectUom;
        fragment.mProduct = objectProduct;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_srft_uom_info, container, false);

        TextView icTextUom = v.findViewById(R.id.ic_text_uom);

        // The saved values replace the fields here. A fragment recreated by the system comes
        // through the no-argument constructor, so without this step mUom and mProduct would be
        // unset and the reads below would fail.
        if (savedInstanceState != null) {
            mUom = savedInstanceState.getParcelable("uoms");
            mProduct = savedInstanceState.getParcelable("products");
        }

        ((TextView) v.findViewById(R.id.txt_price_w_tax))
                .setText(String.valueOf(mUom.listPriceWithTax));

        ((TextView) v.findViewById(R.id.txt_price_wo_tax))
                .setText(String.valueOf(mUom.listPriceWithoutTax));

        ((TextView) v.findViewById(R.id.txt_retail_price))
                .setText(String.valueOf(mUom.suggestedRetailPrice));

        ((TextView) v.findViewById(R.id.txt_retail_gross_profit))
                .setText(String.valueOf(mUom.suggestedRetailGrossProfit));

        ((TextView) v.findViewById(R.id.txt_retail_gross_margin))
                .setText(String.valueOf(mUom.suggestedRetailGrossMargin));

        TextView icTextCompanyCode = v.findViewById(R.id.ic_text_company_code);
        TextView icTextBarcode = v.findViewById(R.id.ic_text_barcode);
        TextView icTextItemCode = v.findViewById(R.id.ic_text_item_code);
        TextView icTextDescription = v.findViewById(R.id.ic_text_description);

        icTextCompanyCode.setText(mProduct.companyCode);
        icTextBarcode.setText(mProduct.barcode);
        icTextItemCode.setText(mProduct.itemCode);
        icTextDescription.setText(mProduct.description);
        // The unit name is concatenated into markup before Html.fromHtml parses it. Any tag
        // characters inside the name are therefore interpreted as HTML too.
        icTextUom.setText(Html.fromHtml("<b>" + mUom.unitOfMeasure + "</b>"));

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("products", mProduct);
        outState.putParcelable("uoms", mUom);
    }
}
