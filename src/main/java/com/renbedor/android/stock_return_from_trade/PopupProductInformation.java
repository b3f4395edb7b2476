/*
 * Shows a dialog fragment with a product's name and a pager holding one
 * StockReturnUomPagerFragment per entry in the product's uoms list. make sets the owning
 * StockReturnMain, the product and the unit directly on a new instance. onCreateView builds the
 * pager, ties the tab dots to it and wires the previous and next buttons, which step through pages
 * and wrap around at both ends. The product is also written to the saved-state bundle under
 * "products" and read back when the view is recreated.
 */
package com.renbedor.android.stock_return_from_trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbedor.android.R;
import com.google.android.material.tabs.TabLayout;

public class PopupProductInformation extends DialogFragment implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    private ViewPager mViewPager;
    private StockReturnMain mStockReturnMain;

    private ImageButton mPageNext;
    private ImageButton mPagePrevious;
    private int mCurrentPage = 0;

    private ObjectProduct mProduct;
    /**
     * Taken from the tag in make. The pager does not read it; it builds its pages from
     * mProduct.uoms.
     */
    private ObjectUom mUom;

    /**
     * Fields are assigned directly instead of through fragment arguments. Only mProduct is also
     * kept in the saved state.
     */
    protected static PopupProductInformation make(StockReturnMain stockReturnMain, ObjectSRTagOfProduct srTagOfProduct){
        PopupProductInformation instance = new PopupProductInformation();
        instance.mStockReturnMain = stockReturnMain;
        instance.mProduct = srTagOfProduct.mProduct;
        instance.mUom = srTagOfProduct.mUom;
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_stock_return_product_info, container, false);

        // On recreation, the saved product replaces the field before the title and the pager read
        // it.
        if(savedInstanceState != null){
            mProduct = savedInstanceState.getParcelable("products");
        }

        mViewPager = view.findViewById(R.id.pager_uom);

        // Uses the child fragment manager because the pages live inside this dialog fragment.
        mViewPager.setAdapter(new SRFTUomPagerAdapter(getChildFragmentManager()));
        ((TextView) view.findViewById(R.id.ic_title)).setText(mProduct.name);

        TabLayout tabDots = view.findViewById(R.id.ic_tabDots);
        // Passing true keeps the dots in step when the adapter's content changes.
        tabDots.setupWithViewPager(mViewPager, true);

        mPageNext = view.findViewById(R.id.ic_pager_next);
        mPagePrevious = view.findViewById(R.id.ic_pager_previous);

        mPageNext.setOnClickListener(this);
        mPagePrevious.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ic_pager_previous:
                // Adding the size before the modulo keeps the result non-negative. With 3 units on
                // page 0, (0 - 1 + 3) % 3 = 2, which is the last page.
                mCurrentPage = (mViewPager.getCurrentItem() - 1 + mProduct.uoms.size()) % mProduct.uoms.size();
                mViewPager.setCurrentItem(mCurrentPage, true);
                break;
            case R.id.ic_pager_next:
                // With 3 units on page 2, (2 + 1 + 3) % 3 = 0, which wraps to the first page. Here
                // the added size does not change the result.
                mCurrentPage = (mViewPager.getCurrentItem() + 1 + mProduct.uoms.size()) % mProduct.uoms.size();
                mViewPager.setCurrentItem(mCurrentPage, true);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("products", mProduct);
    }

    private class SRFTUomPagerAdapter extends FragmentStatePagerAdapter{

        public SRFTUomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return StockReturnUomPagerFragment.make(mStockReturnMain,
                    PopupProductInformation.this.mProduct.uoms.get(position),
                    PopupProductInformation.this.mProduct);
        }

        @Override
        public int getCount() {
            return PopupProductInformation.this.mProduct.uoms.size();
        }
    }
}
