/*
 * Shows one unit of measure's code and three prices for a product on one pager page. make sets the
 * product, the unit and the owning screen straight onto a new fragment. onCreateView then reads
 * the unit to fill the layout, and returns the layout unfilled when no unit was given. Prices go
 * through a shared pattern that groups thousands and always prints two decimals.
 */
package com.renbedor.android.stock_audit.views;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.R;
import com.renbedor.android.stock_audit.objects.ProductUom;
import com.renbedor.android.stock_audit.objects.WarehouseProduct;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StockAuditUomPagerFragment extends Fragment {
    private WarehouseProduct productObject;
    private ProductUom uomObject;
    private StockAuditMain mStockAuditMain;

    /**
     * Assigns the fields directly rather than through an arguments bundle; a null productUom is
     * allowed and yields a blank page.
     */
    public static StockAuditUomPagerFragment make(StockAuditMain stockAuditMain, WarehouseProduct warehouseProduct, ProductUom productUom) {
        StockAuditUomPagerFragment fragment = new StockAuditUomPagerFragment();
        fragment.mStockAuditMain = stockAuditMain;
        fragment.productObject = warehouseProduct;
        fragment.uomObject = productUom;
        return fragment;
    }

    @Override
    public void onStart() {
        getFragmentManager();
        super.onStart();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_stock_audit_uom_info, container, false);
        // Without a unit the inflated layout is returned as is, so its text views keep whatever
        // the layout defines.
        if (uomObject == null) {
            return view;
        }
        TextView txtUomCode = view.findViewById(R.id.ic_text_uom);
        TextView txtUomWithoutTax = view.findViewById(R.id.txtPriceWithoutTax);
        TextView txtUomWithTax = view.findViewById(R.id.txtPriceWithTax);
        TextView txtSuggestedRetailPrice = view.findViewById(R.id.txtSuggestedRetailPrice);
        // Wraps the unit code in bold tags so Html.fromHtml renders it bold; the code text goes
        // into the markup unchanged.
        String uomCode = "<b>" + uomObject.getUom() + "</b>";
        txtUomCode.setText(Html.fromHtml(uomCode));
        txtUomWithoutTax.setText(priceFormat.format(uomObject.getListPriceWithoutTax()));
        txtUomWithTax.setText(priceFormat.format(uomObject.getListPriceWithTax()));
        txtSuggestedRetailPrice.setText(priceFormat.format(uomObject.getSuggestedRetailPrice()));
        return view;
    }

    /**
     * Groups thousands and always shows two decimals with no forced leading zero, e.g. 1234.5
     * gives "1,234.50" and 0.5 gives ".50".
     */
    static final NumberFormat priceFormat = new DecimalFormat("#,###.00");
    /**
     * Drops trailing decimal zeros, e.g. 3.0 gives "3" and 2.5 gives "2.5".
     */
    static final NumberFormat orderFormat = new DecimalFormat("#,###.##");
}
