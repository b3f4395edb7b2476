/*
 * Inflates one page showing a single unit of measure of a product: its name, its conversion to the
 * product's smallest unit, its prices, the order quantity and the order totals, plus the product's
 * identifying fields. The unit and product come in through make and are kept in fields.
 * onSaveInstanceState parcels both, and onCreateView reads them back when a saved state exists, so
 * a recreated page shows the same data. The conversion line is read from the local database
 * through UomUtils each time the view is built.
 */
package com.renbedor.android.baof;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.UomUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import org.json.JSONException;

/**
 * A custom fragment for displaying uom information
 */
public class BookingUomPagerFragment extends Fragment {

    /**
     * Bundle keys shared by the putParcelable calls in onSaveInstanceState and the getParcelable
     * calls in onCreateView.
     */
    private static final String INSTANCE_PRODUCT = "instance_product";
    private static final String INSTANCE_UOM = "instance_uom";
    private BookingObjectOfProduct mProduct;
    private BookingObjectOfUom mUom;

    /**
     * priceFormat always prints two decimals with grouping, so 1234.5 becomes "1,234.50".
     * orderFormat drops trailing zeros, so 3 prints as "3" and 2.5 as "2.5". Both are static and
     * shared by every page.
     */
    final static NumberFormat priceFormat = new DecimalFormat("#,###.00");
    final static NumberFormat orderFormat = new DecimalFormat("#,###.##");

    /**
     * Sets the fields directly instead of through fragment arguments, so they survive recreation
     * only through the bundle written in onSaveInstanceState.
     */
    public static BookingUomPagerFragment make(BookingObjectOfUom uom, BookingObjectOfProduct product){
        BookingUomPagerFragment bookingUomPagerFragment = new BookingUomPagerFragment();
        bookingUomPagerFragment.mUom = uom;
        bookingUomPagerFragment.mProduct = product;
        return  bookingUomPagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.page_baof_uom_info, container, false);

        TextView uomTextView = root.findViewById(R.id.text_uom);
        TextView uomConversionTextView = root.findViewById(R.id.text_uom_conversion);
        TextView priceWithTaxTextView = root.findViewById(R.id.text_price_w_tax);
        TextView priceWithoutTaxTextView = root.findViewById(R.id.text_price_wo_tax);
        TextView srpTextView = root.findViewById(R.id.text_srp);
        TextView srGrossProfitTextView = root.findViewById(R.id.text_sr_gross_profit);
        TextView srGrossMarginTextView = root.findViewById(R.id.text_sr_gross_margin);
        TextView ordersTextView = root.findViewById(R.id.text_orders);
        TextView totalWithTaxTextView = root.findViewById(R.id.text_total_w_tax);
        TextView totalWithoutTaxTextView = root.findViewById(R.id.text_total_wo_tax);

        // Saved state overrides the fields, since a fragment rebuilt by the framework comes from
        // the no-argument constructor with both fields unset.
        if (savedInstanceState != null){
            mProduct = savedInstanceState.getParcelable(INSTANCE_PRODUCT);
            mUom = savedInstanceState.getParcelable(INSTANCE_UOM);
        }

        uomTextView.setText(mUom.unitOfMeasure);

        // Add a UOM conversion info. 1 uom = x smallest uom
        // Get the conversion relative to the smallest uom
        try {
            // Asks how many smallest units one of this unit equals. The returned map holds the
            // count under HASH_QUANTITY and the smallest unit's name under HASH_SMALLEST_UOM,
            // giving text such as "1 BOX = 12 PC". On a JSONException the conversion text keeps
            // what the layout gave it, and the rest of the page is still filled.
            HashMap<String, Object> conversionToSmallestUom = UomUtils.getSmallestConversion(
                    mProduct.itemCode,
                    1.0,
                    mUom.unitOfMeasure,
                    RenbedorDatabase.getInstance(getContext()).getReadableDatabase());

            uomConversionTextView.setText("1 " + mUom.unitOfMeasure + " = " +
                    BookingConstants.NUMBER_FORMATTER_WIHOUT_DECIMAL.format(conversionToSmallestUom.get(
                            UomUtils.HASH_QUANTITY)) + " " +
                    conversionToSmallestUom.get(UomUtils.HASH_SMALLEST_UOM));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        priceWithTaxTextView.setText(priceFormat.format(mUom.listPriceWithTax));
        priceWithoutTaxTextView.setText(priceFormat.format(mUom.listPriceWithoutTax));
        srpTextView.setText(priceFormat.format(mUom.suggestedRetailPrice));
        srGrossProfitTextView.setText(priceFormat.format(mUom.suggestedRetailGrossProfit));
        srGrossMarginTextView.setText(priceFormat.format(mUom.suggestedRetailGrossMargin));
        ordersTextView.setText(orderFormat.format(new BigDecimal(mUom.order)));
        // Each total is order quantity times list price, computed as BigDecimal and rounded only
        // when formatted. For an order of 3 at 12.5 each, the total prints as "37.50".
        BigDecimal totalWithTax = new BigDecimal(mUom.order).multiply(new BigDecimal(mUom.listPriceWithTax));
        BigDecimal totalWithoutTax = new BigDecimal(mUom.order).multiply(new BigDecimal(mUom.listPriceWithoutTax));
        totalWithTaxTextView.setText(priceFormat.format(totalWithTax));
        totalWithoutTaxTextView.setText(priceFormat.format(totalWithoutTax));

        //Product Tab
        TextView companyCodeTextView = root.findViewById(R.id.text_company_code);
        TextView barcodeTextView = root.findViewById(R.id.text_barcode);
        TextView itemCodeTextView = root.findViewById(R.id.text_item_code);
        TextView descriptionTextView = root.findViewById(R.id.text_description);
        TextView indicationTextView = root.findViewById(R.id.text_indication);
        TextView priceListTextView = root.findViewById(R.id.text_in_pricelist);

        companyCodeTextView.setText(mProduct.companyCode);
        barcodeTextView.setText(mProduct.barcode);
        itemCodeTextView.setText(mProduct.itemCode);
        descriptionTextView.setText(mProduct.productDescription);
        indicationTextView.setText(mProduct.indication);
        priceListTextView.setText(mProduct.priceList);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both objects are Parcelable, which lets onCreateView restore them from this bundle after
        // recreation.
        outState.putParcelable(INSTANCE_PRODUCT, mProduct);
        outState.putParcelable(INSTANCE_UOM, mUom);
        super.onSaveInstanceState(outState);
    }
}
