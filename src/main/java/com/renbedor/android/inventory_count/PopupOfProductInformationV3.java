/*
 * A dialog fragment that wraps an AlertDialog titled with the product name, with the product info
 * layout as its body. The ViewPager in that layout gets one InventoryCountUomPagerFragment per
 * unit of measure, all created up front in onCreateDialog. Instances come from make(), which sets
 * the main screen, its context, the unit and the product directly. The page change callbacks are
 * registered but do nothing.
 */
package com.renbedor.android.inventory_count;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbedor.android.R;

import java.util.ArrayList;
import java.util.List;

public class PopupOfProductInformationV3 extends DialogFragment implements ViewPager.OnPageChangeListener {
    private final String TAG = "PopupOfProductInformationV3";
    private InventoryMain mInventoryMain;
    private Context mContext;
    private AlertDialog.Builder mDialog;
    private View mView;
    private InventoryCountObjectOfUom uomObjects;
    private InventoryCountObjectOfProduct productObjects;

    public PopupOfProductInformationV3() {

    }

    @Override
    public void onStart() {
        FragmentManager fragmentManager = getFragmentManager();
        super.onStart();

    }

    public static PopupOfProductInformationV3 make(InventoryMain mainActivity, InventoryCountObjectOfUom uomObjects, InventoryCountObjectOfProduct productObjects) {
        PopupOfProductInformationV3 popupOfProductInformationV3 = new PopupOfProductInformationV3();
        popupOfProductInformationV3.mInventoryMain = mainActivity;
        // Stored for onCreateDialog, which builds the AlertDialog with this context.
        popupOfProductInformationV3.mContext = mainActivity.mContext;
        popupOfProductInformationV3.uomObjects = uomObjects;
        popupOfProductInformationV3.productObjects = productObjects;
        return popupOfProductInformationV3;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new AlertDialog.Builder(mContext);
        mDialog.setTitle(productObjects.name);
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container once setView
        // attaches it.
        View view = inflater.inflate(R.layout.dialog_inventory_count_product_info, null);
        mDialog.setView(view);

        // Every page fragment is created now, in unit order, and the adapter later returns them by
        // position.
        List<Fragment> fragments = new ArrayList<>();
        for (InventoryCountObjectOfUom uom : productObjects.uoms) {
            fragments.add(InventoryCountUomPagerFragment.make(mInventoryMain, productObjects, uom));
        }

        ViewPager viewPager = view.findViewById(R.id.pager_uom);
        // Pages go through this fragment's child manager, which can find views in the dialog.
        viewPager.setAdapter(new InventoryCountUomPagerAdapter(
                getChildFragmentManager(),
                fragments
        ));
        viewPager.addOnPageChangeListener(this);
        return mDialog.create();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class InventoryCountUomPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        public InventoryCountUomPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.mFragments.get(position);
        }


        @Override
        public int getCount() {
            // Counts from the product's units rather than the fragment list; the two match because
            // the list was built from the same uoms.
            return productObjects.uoms.size();
        }
    }
}
