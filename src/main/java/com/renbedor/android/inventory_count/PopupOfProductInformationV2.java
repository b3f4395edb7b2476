/*
 * A dialog fragment that shows a product's name as its title and pages through its units of
 * measure. It uses a ViewPager with one InventoryCountUomPagerFragment per unit, dot tabs and
 * previous/next buttons that wrap around. Instances come from make(), which sets the fields
 * directly. Only the product is written to saved state, so after recreation the product is
 * restored from the bundle while the other fields set by make are not. mCurrentPage is shared by
 * the page listener and the buttons, so each button moves one page from the page actually
 * selected.
 */
package com.renbedor.android.inventory_count;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbedor.android.R;
import com.google.android.material.tabs.TabLayout;

public class PopupOfProductInformationV2 extends DialogFragment implements ViewPager.OnPageChangeListener {
    InventoryMain mInventoryMain;


    private ViewPager mViewPager;
    private ImageButton mPagerPrevious, mPagerNext;
    private InventoryCountObjectOfProduct productObjects;
    private InventoryCountObjectOfUom uomObjects;
    /**
     * Kept in step by onPageSelected, including swipes, so the buttons always step from the
     * visible page.
     */
    private int mCurrentPage = 0;
    private final String TAG_ON_NEXT = "next_click";
    private final String TAG_ON_PREV = "prev_click";


    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public PopupOfProductInformationV2() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelable requires InventoryCountObjectOfProduct to be Parcelable; the key must
        // match the one read in onCreateView.
        outState.putParcelable("product_object", this.productObjects);
    }

    public static PopupOfProductInformationV2 make(InventoryMain mainActivity, InventoryCountObjectOfUom uomObjects, InventoryCountObjectOfProduct productObjects) {
        PopupOfProductInformationV2 popupOfProductInformationV2 = new PopupOfProductInformationV2();
        popupOfProductInformationV2.mInventoryMain = mainActivity;
        popupOfProductInformationV2.uomObjects = uomObjects;
        popupOfProductInformationV2.productObjects = productObjects;
        return popupOfProductInformationV2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_inventory_count_product_info, container, false);
        // After recreation the product comes back from the bundle, since make is not called again.
        if (savedInstanceState != null) {
            this.productObjects = savedInstanceState.getParcelable("product_object");
        }
        mViewPager = v.findViewById(R.id.pager_uom);
        // Pages are fragments nested in this dialog fragment, so they go through its child
        // manager.
        mViewPager.setAdapter(new InventoryCountUomPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        ((TextView) v.findViewById(R.id.ic_title)).setText(productObjects.name);
        ((TabLayout) v.findViewById(R.id.ic_tabDots)).setupWithViewPager(mViewPager, true);
        mPagerNext = (ImageButton) v.findViewById(R.id.ic_pager_next);
        mPagerPrevious = v.findViewById(R.id.ic_pager_previous);
        // The tags let one shared listener tell the two buttons apart.
        mPagerNext.setTag(TAG_ON_NEXT);
        mPagerPrevious.setTag(TAG_ON_PREV);
        mPagerNext.setOnClickListener(mPagerOnClickListener);
        mPagerPrevious.setOnClickListener(mPagerOnClickListener);
        return v;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private final View.OnClickListener mPagerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = v.getTag().toString();
            switch (tag) {
                case TAG_ON_NEXT:
                    // Adding the size before the modulo keeps the result non-negative; e.g. with 3
                    // units, next from 2 gives (3+3)%3 = 0 and previous from 0 gives (-1+3)%3 = 2.
                    // With no units the modulo by zero throws ArithmeticException.
                    mCurrentPage = ((mCurrentPage + 1) + productObjects.uoms.size()) % productObjects.uoms.size();
                    // Scrolls with animation; onPageSelected then stores the same index again.
                    mViewPager.setCurrentItem(mCurrentPage, true);
                    break;
                case TAG_ON_PREV:
                    mCurrentPage = ((mCurrentPage - 1) + productObjects.uoms.size()) % productObjects.uoms.size();
                    mViewPager.setCurrentItem(mCurrentPage, true);
                    break;
            }
        }
    };


    private class InventoryCountUomPagerAdapter extends FragmentStatePagerAdapter {

        public InventoryCountUomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new page fragment for the unit at this position each time the adapter asks
            // for one.
            return InventoryCountUomPagerFragment.make(mInventoryMain, productObjects, productObjects.uoms.get(position));
        }

        @Override
        public int getCount() {
            return productObjects.uoms.size();
        }
    }
}
