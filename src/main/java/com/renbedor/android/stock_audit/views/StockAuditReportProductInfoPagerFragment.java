/*
 * Fills one pager page with a single UOM of an audit-report product: the UOM name in bold, unit
 * prices with and without tax, and the value of the actual inventory at each of those prices.
 * make() stores the report, the product and the UOM in plain fields, so a system-recreated page
 * has no UOM and shows the bare layout. Money values are rounded to two places before they are
 * formatted with priceFormat.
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
import com.renbedor.android.stock_audit.objects.AuditReportTemp;
import com.renbedor.android.stock_audit.objects.AuditReportTempUom;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StockAuditReportProductInfoPagerFragment extends Fragment {
    static final NumberFormat priceFormat;
    static final NumberFormat orderFormat;
    static {
        // Always shows two decimals and no leading zero: 1234.5 becomes "1,234.50" and 0.5 becomes
        // ".50".
        priceFormat = new DecimalFormat("#,###.00");
        // Shows up to two decimals: 1234.5 becomes "1,234.5" and 3 becomes "3".
        orderFormat = new DecimalFormat("#,###.##");
    }

    private AuditReportTempUom uomObject;
    private AuditReportTemp productObject;
    private AuditReport mAuditReport;

    public StockAuditReportProductInfoPagerFragment() {}

    public static StockAuditReportProductInfoPagerFragment make(AuditReport stockAuditMain, AuditReportTemp productObject, AuditReportTempUom warehouseProductUOM){
        StockAuditReportProductInfoPagerFragment f = new StockAuditReportProductInfoPagerFragment();
        f.mAuditReport = stockAuditMain;
        f.productObject = productObject;
        f.uomObject = warehouseProductUOM;
        return f;
    }


    @Override
    public void onStart() {
        getFragmentManager();
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_stock_audit_report_product_info, container, false);

        TextView uom = v.findViewById(R.id.ic_text_uom);
        TextView pricePer = v.findViewById(R.id.txtPriceWithoutTax);
        TextView priceBox = v.findViewById(R.id.txtPriceWithTax);
        TextView orderPer = v.findViewById(R.id.txtTotalAmountWithoutTax);
        TextView orderBox = v.findViewById(R.id.txtTotalAmountWithTax);
        // A re-created page has no UOM, because the fields are not restored, so it returns the
        // layout with no values filled in.
        if (uomObject == null) {
            return v;
        }

        // The UOM text goes into the HTML unescaped, so any markup in it is interpreted.
        uom.setText(Html.fromHtml("<b>" + uomObject.getUom() + "</b>"));

        pricePer.setText(priceFormat.format(uomObject.getPriceWithoutTax()));
        priceBox.setText(priceFormat.format(uomObject.getPriceWithTax()));
        // Price with tax times actual inventory, rounded half-up to 2 places: 1.333 × 3 = 3.999
        // becomes 4.00.
        BigDecimal totalBox = uomObject.getPriceWithTax().multiply(uomObject.getActualInventory()).setScale(2, RoundingMode.HALF_UP);
        // The same total at the price without tax, rounded the same way.
        orderPer.setText(priceFormat.format(uomObject.getPriceWithoutTax().multiply(uomObject.getActualInventory()).setScale(2, RoundingMode.HALF_UP)));
        orderBox.setText(priceFormat.format(totalBox));

        return v;
    }

}
