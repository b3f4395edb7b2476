/*
 * Shows a dialog for one product line of the audit report: the product name, its item code, and a
 * pager with one page per audit-report UOM, each page built by
 * StockAuditReportProductInfoPagerFragment. make() puts the report screen and the product into
 * fields rather than arguments, so they exist only on the instance that make() built. Swipes and
 * the previous and next buttons share mCurrentPage, and the buttons wrap around at both ends of
 * the UOM list.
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
import com.renbedor.android.stock_audit.objects.AuditReportTemp;
import com.renbedor.android.stock_audit.objects.AuditReportTempUom;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class PopupOfReportProductInformation extends DialogFragment implements ViewPager.OnPageChangeListener {

    private List<AuditReportTempUom> uomObjects;
    private AuditReportTemp productObjects;
    AuditReport mAuditReport;

    private ImageButton mPagerPrevious, mPagerNext;
    private int mCurrentPage = 0;

    private final String TAG_ON_NEXT = "next_click", TAG_ON_PREV = "prev_click";

    public PopupOfReportProductInformation() {}

    /**
     * The values are kept in plain fields, not in a Bundle, so a system-recreated instance has no
     * product.
     */
    public static PopupOfReportProductInformation make(AuditReport mAuditReport, List<AuditReportTempUom> uomObjects, AuditReportTemp productObjects){
        PopupOfReportProductInformation newDialog = new PopupOfReportProductInformation();
        newDialog.mAuditReport = mAuditReport;
        newDialog.uomObjects = uomObjects;
        newDialog.productObjects = productObjects;
        return newDialog;
    }

    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_stock_audit_report_product_info, container, false);
        mViewPager =  v.findViewById(R.id.pager_uom);
        // Page fragments go to the child fragment manager, so they are tied to this dialog's
        // lifecycle.
        mViewPager.setAdapter(new InventoryCountUomPagerAdapter(getChildFragmentManager()));
        // Updates mCurrentPage on swipes, so the buttons move from the page that is visible.
        mViewPager.addOnPageChangeListener(this);

        ((TextView) v.findViewById(R.id.ic_title)).setText(productObjects.getProductName());
        ((TabLayout) v.findViewById(R.id.tabDots)).setupWithViewPager(mViewPager, true);

        TextView itemCodeTV = v.findViewById(R.id.ic_text_item_code);

        mPagerNext = v.findViewById(R.id.pager_next);
        mPagerPrevious = v.findViewById(R.id.pager_previous);

        // The tags are the keys that the shared listener's switch matches on.
        mPagerNext.setTag(TAG_ON_NEXT);
        mPagerPrevious.setTag(TAG_ON_PREV);
        mPagerNext.setOnClickListener(mPagerOnClickListener);
        mPagerPrevious.setOnClickListener(mPagerOnClickListener);

        itemCodeTV.setText(productObjects.getProductItemCode());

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
            // Builds the page for the UOM at this position; only the pages that are needed get
            // built.
            return StockAuditReportProductInfoPagerFragment.make(mAuditReport, productObjects, productObjects.getAuditReportTempUom().get(position));
        }

        @Override
        public int getCount() {
            // The page count is the number of audit-report UOMs on the product.
            return productObjects.getAuditReportTempUom().size();
        }
    }

    private final View.OnClickListener mPagerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getTag().toString()) {
                case TAG_ON_NEXT:
                    // With 4 UOMs on page 3, (3 + 1 + 4) % 4 = 0, so next wraps to the first page;
                    // an empty list would divide by zero.
                    mCurrentPage = (mCurrentPage + 1 + productObjects.getAuditReportTempUom().size()) % productObjects.getAuditReportTempUom().size();
                    mViewPager.setCurrentItem(mCurrentPage, true);
                    break;

                case TAG_ON_PREV:
                    // Adding the size avoids a negative result from Java's %: with 4 UOMs on page
                    // 0, (0 - 1 + 4) % 4 = 3.
                    mCurrentPage = (mCurrentPage - 1 + productObjects.getAuditReportTempUom().size()) % productObjects.getAuditReportTempUom().size();
                    mViewPager.setCurrentItem(mCurrentPage, true);
                    break;

            }
        }
    };
}
