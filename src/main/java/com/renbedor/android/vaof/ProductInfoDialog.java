/*
 * Shows one product's units of measure as swipeable pages in a dialog, with dot tabs and
 * previous/next arrows that wrap around. The product is set by make, written to the saved state
 * bundle, and read back in onCreateView after recreation. The pager adapter builds one page
 * fragment per unit. mCurrentPage is shared by the arrow handler and onPageSelected, so the arrows
 * continue from whichever page a swipe left showing.
 */
package com.renbedor.android.vaof;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbedor.android.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Acts as its own page listener so that swipes keep mCurrentPage in step with the pager.
 */
public class ProductInfoDialog extends DialogFragment implements ViewPager.OnPageChangeListener {

    /**
     * Bundle key under which the product survives recreation.
     */
    private static final String EXTRA_PRODUCT = "product";

    private VaofProduct mProduct;

    private ImageButton mPagerPrevious;
    private ImageButton mPagerNext;
    private ViewPager mViewPager;

    /**
     * Index of the page shown; it starts at 0, matching the pager's first item.
     */
    private int mCurrentPage;
    public ProductInfoDialog() {
        mCurrentPage = 0;
    }

    /**
     * Sets the field directly rather than through arguments, so after the system recreates the
     * fragment the product comes only from the saved bundle read in onCreateView.
     */
    public static ProductInfoDialog make(VaofProduct product) {
        ProductInfoDialog dialog = new ProductInfoDialog();
        dialog.mProduct = product;
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(EXTRA_PRODUCT,mProduct);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Null on first creation, when mProduct already holds the value given to make.
        if (savedInstanceState != null) {
            mProduct = savedInstanceState.getParcelable(EXTRA_PRODUCT);
        }

        // Drops the dialog title bar. Window features must be requested before the dialog's
        // content is set, so this comes ahead of the rest of the setup.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_vaof_product_info, container, false);

        mViewPager = view.findViewById(R.id.pager_uom);
        mViewPager.setAdapter(new UomPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(this);

        TabLayout tabLayout = view.findViewById(R.id.tabDots);
        // Passing true makes the dots refresh when the adapter's data changes.
        tabLayout.setupWithViewPager(mViewPager,true);

        TextView txtTitle = view.findViewById(R.id.txt_title);
        txtTitle.setText(mProduct.name);

        mPagerNext = view.findViewById(R.id.pager_next);
        mPagerPrevious = view.findViewById(R.id.pager_previous);

        mPagerNext.setOnClickListener(mPagerOnClickListener);
        mPagerPrevious.setOnClickListener(mPagerOnClickListener);

        return view;
    }

    private class UomPagerAdapter extends FragmentStatePagerAdapter {

        public UomPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position indexes mProduct.uoms directly, so it runs from 0 to getCount() minus 1.
            return UomPagerFragment.make(mProduct,mProduct.uoms.get(position));
        }

        @Override
        public int getCount() {
            return mProduct.uoms.size();
        }
    }

    private final View.OnClickListener mPagerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no units there is no page to move to, and the modulo below would divide by
            // zero.
            if (mProduct.uoms.size() == 0) {
                return;
            }
            switch (v.getId()) {
                case R.id.pager_next:
                    // Wraps from the last page to the first: on page 2 of 3, (2 + 1 + 3) % 3 = 0.
                    mCurrentPage = (mCurrentPage + 1 + mProduct.uoms.size()) % mProduct.uoms.size();
                    mViewPager.setCurrentItem(mCurrentPage,true);
                    break;

                case R.id.pager_previous:
                    // Adding the size keeps the left operand non-negative, because Java % takes
                    // the dividend's sign. For example, page 0 of 3 gives (0 - 1 + 3) % 3 = 2.
                    // With no units the size is 0, and onClick returns before reaching the %.
                    mCurrentPage = (mCurrentPage - 1 + mProduct.uoms.size()) % mProduct.uoms.size();
                    mViewPager.setCurrentItem(mCurrentPage,true);
                    break;
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the arrow buttons in step with swipes and with the moves that setCurrentItem
        // makes.
        mCurrentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
