/*
 * Shows a dialog with one product's company code, barcode, item code and description, plus a pager
 * with one page per unit of measure, each page built by StockAuditUomPagerFragment. make() writes
 * the product and the main screen straight into fields, not into arguments, so a system-recreated
 * instance has none of them; onCreate closes that instance. The pages are counted and fetched from
 * the product's getUoms() list. mCurrentPage is shared by swipes, through onPageSelected, and by
 * the previous and next buttons, which step through the pages and wrap around at either end.
 */
package com.renbedor.android.stock_audit.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbedor.android.R;
import com.renbedor.android.stock_audit.objects.ProductUom;
import com.renbedor.android.stock_audit.objects.WarehouseProduct;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class PopupOfProductInformation extends DialogFragment implements ViewPager.OnPageChangeListener {

    private List<ProductUom> uomObjects;
    private WarehouseProduct productObjects;
    StockAuditMain mStockAuditMain;

    private ImageButton mPagerPrevious, mPagerNext;
    private int mCurrentPage = 0;

    private final String TAG_ON_NEXT = "next_click", TAG_ON_PREV = "prev_click";

    public PopupOfProductInformation() {}

    /**
     * The values live only in fields, so they are lost if the system re-creates the fragment
     * through the empty constructor.
     */
    public static PopupOfProductInformation make(StockAuditMain mStockAuditMain, List<ProductUom> uomObjects, WarehouseProduct productObjects){
        PopupOfProductInformation newDialog = new PopupOfProductInformation();
        newDialog.mStockAuditMain = mStockAuditMain;
        newDialog.uomObjects = uomObjects;
        newDialog.productObjects = productObjects;
        return newDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, a restored process), the dialog has no product: it
        // closes, and the user opens the product's information again.
        if (productObjects == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_stock_audit_product_info, container, false);
        mViewPager =  v.findViewById(R.id.pager_uom);
        // The child fragment manager makes the page fragments belong to this dialog rather than to
        // the activity.
        mViewPager.setAdapter(new InventoryCountUomPagerAdapter(getChildFragmentManager()));
        // Keeps mCurrentPage in step with swipes, so the buttons always step from the page being
        // shown.
        mViewPager.addOnPageChangeListener(this);

        ((TextView) v.findViewById(R.id.ic_title)).setText(productObjects.getProductName());
        ((TabLayout) v.findViewById(R.id.tabDots)).setupWithViewPager(mViewPager, true);

        TextView companyCodeTV = v.findViewById(R.id.ic_text_company_code);
        TextView barcodeTV = v.findViewById(R.id.ic_text_barcode);
        TextView itemCodeTV = v.findViewById(R.id.ic_text_item_code);
        TextView descriptionTV = v.findViewById(R.id.ic_text_description);

        mPagerNext = v.findViewById(R.id.pager_next);
        mPagerPrevious = v.findViewById(R.id.pager_previous);

        // The shared click listener tells the two buttons apart by these tags.
        mPagerNext.setTag(TAG_ON_NEXT);
        mPagerPrevious.setTag(TAG_ON_PREV);
        mPagerNext.setOnClickListener(mPagerOnClickListener);
        mPagerPrevious.setOnClickListener(mPagerOnClickListener);

        companyCodeTV.setText(productObjects.getCompanyCode());
        barcodeTV.setText(productObjects.getBarcode());
        itemCodeTV.setText(productObjects.getProductCode());
        descriptionTV.setText(productObjects.getDescription());

        return v;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}


    private class InventoryCountUomPagerAdapter extends FragmentStatePagerAdapter {

        public InventoryCountUomPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter asks for a fragment only when it needs the page, and builds a new one
            // for that UOM from the position.
            return StockAuditUomPagerFragment.make(mStockAuditMain, productObjects, productObjects.getUoms().get(position));
        }

        @Override
        public int getCount() {
            // One page per UOM; an empty list gives a pager with no pages.
            return productObjects.getUoms().size();
        }
    }

    private final View.OnClickListener mPagerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons need at least one UOM, because the modulo below divides by the list
            // size.
            switch (v.getTag().toString()) {
                case TAG_ON_NEXT:
                    // Next from the last page wraps to the first: with 3 UOMs on page 2, (2 + 1 +
                    // 3) % 3 = 0.
                    mCurrentPage = (mCurrentPage + 1 + productObjects.getUoms().size()) % productObjects.getUoms().size();
                    mViewPager.setCurrentItem(mCurrentPage, true);
                    break;

                case TAG_ON_PREV:
                    // Adding the size keeps the dividend non-negative, because Java's % of -1 is
                    // -1; with 3 UOMs on page 0, (0 - 1 + 3) % 3 = 2, the last page.
                    mCurrentPage = (mCurrentPage - 1 + productObjects.getUoms().size()) % productObjects.getUoms().size();
                    mViewPager.setCurrentItem(mCurrentPage, true);
                    break;

            }
        }
    };
}
