/*
 * Shows one product's name above a swipeable pager with one page per unit of measure, each page
 * built by STRUomPager. Next and previous buttons step through the pages and wrap around at either
 * end. The page-change callback writes the shown position back into mCurrentPage, so the buttons
 * always step from the page on screen, whether it was reached by swiping or by tapping. The
 * product is held only in a field set by make(), and screen orientation is locked when the view is
 * built and unlocked on dismiss.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbedor.android.R;
import com.renbedor.android.util.OrientationUtils;
import com.google.android.material.tabs.TabLayout;

public class STRProductInfo
        extends DialogFragment
        implements ViewPager.OnPageChangeListener {
    public static final String TAG = "STRProductInfo";

    private STRProductObject mProduct;
    private ViewPager mViewPager;
    private int mCurrentPage = 0;
    private ImageButton mPagerNext;
    private ImageButton mPagerPrevious;

    /**
     * Use this instead of the constructor: the product lives only in mProduct, not in the fragment
     * arguments, so a bare instance has no product.
     */
    public static STRProductInfo make(STRProductObject product) {
        STRProductInfo fragment = new STRProductInfo();
        fragment.mProduct = product;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (a restored process; turning is locked while it shows), the
        // dialog has no product: it closes, and the user opens the product's information again.
        if (mProduct == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    private final View.OnClickListener mPagerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pager_next:
                    // Adding the page count before the modulo keeps the left side non-negative,
                    // since Java's % keeps the sign of the dividend. With 3 units, next from page
                    // 2 gives (2+1+3)%3 = 0, and previous from page 0 gives (0-1+3)%3 = 2.
                    mCurrentPage = (mCurrentPage + 1 + mProduct.uoms.size()) % mProduct.uoms.size();
                    mViewPager.setCurrentItem(mCurrentPage, true);
                    break;
                case R.id.pager_previous:
                    mCurrentPage = (mCurrentPage - 1 + mProduct.uoms.size()) % mProduct.uoms.size();
                    mViewPager.setCurrentItem(mCurrentPage, true);
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(R.layout.dialog_str_product_info, container, false);
        mViewPager = rootView.findViewById(R.id.pager_uom);

        TextView productTitle = rootView.findViewById(R.id.txt_product_title);
        productTitle.setText(mProduct.name);
        
        // The child fragment manager makes the page fragments belong to this dialog rather than to
        // the host activity.
        mViewPager.setAdapter(new UomPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(this);

        // Window features must be requested before the dialog's content is set, and DialogFragment
        // sets it only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        final TabLayout dotsTabLayout = rootView.findViewById(R.id.tabDots);
        // Passing true for autoRefresh makes the dots follow any change to the adapter's page
        // count.
        dotsTabLayout.setupWithViewPager(mViewPager, true);

        mPagerNext = rootView.findViewById(R.id.pager_next);
        mPagerPrevious = rootView.findViewById(R.id.pager_previous);

        mPagerNext.setOnClickListener(mPagerOnClickListener);
        mPagerPrevious.setOnClickListener(mPagerOnClickListener);

        // With one unit or none, there is no page to step to. Hiding the buttons also keeps the
        // modulo above from ever dividing by zero. INVISIBLE, unlike GONE, keeps their layout
        // space.
        if(mProduct.uoms.size() <= 1){
            mPagerNext.setVisibility(View.INVISIBLE);
            mPagerPrevious.setVisibility(View.INVISIBLE);
        }

        
        if (getActivity() != null) {
            // Paired with the unlock in onDismiss.
            OrientationUtils.lockScreenOrientation(getActivity());
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (getActivity() != null) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int position) {

        // Keeps the button stepping in line with swipes; without it, the next tap would jump from
        // a page the user has already left.
        mCurrentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * One page per entry of mProduct.uoms, in list order. The state adapter destroys off-screen
     * page fragments and keeps only their saved state.
     */
    private class UomPagerAdapter extends FragmentStatePagerAdapter {

        public UomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return STRUomPager.make(mProduct.uoms.get(position), mProduct);
        }

        @Override
        public int getCount() {
            return mProduct.uoms.size();
        }
    }
}
