/*
 * Shows a top-up product's units of measure in a dialog: a ViewPager with one fragment per uom,
 * dot tabs, and previous and next buttons that wrap around at either end. A switch adds or removes
 * the product's order protection records through the host's mTopUpDbUtil, but only when
 * mTopUpMain.ifVisited is true; otherwise it shows a notice and puts the switch back. mCurrentPage
 * is written both by the buttons and by onPageSelected, so swipes and clicks stay in step. The
 * dialog must be built with make() before it is shown, because onCreateView and onDestroy read
 * productModel and mTopUpMain, and the screen orientation stays locked from view creation until
 * destroy.
 */
package com.renbedor.android.top_up;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbedor.android.R;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.OrientationUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class  TopUpProductInformationDialog extends DialogFragment implements ViewPager.OnPageChangeListener {

    private ImageButton mPagerNext,mPagerPrevious;

    // UI
    private ViewPager mViewPager;
    /**
     * Index of the page shown, updated on swipes by onPageSelected so the buttons step from the
     * real position.
     */
    private int mCurrentPage = 0;

    private TopUpProductModel productModel;
    private TopUpMain mTopUpMain;

    /**
     * The fields are set directly rather than through arguments, so callers must use this factory
     * for onCreateView to find a model and a host.
     */
    public static TopUpProductInformationDialog make(TopUpProductModel productModel, TopUpMain topUpMain) {
        TopUpProductInformationDialog dialog = new TopUpProductInformationDialog();
        dialog.productModel = productModel;
        dialog.mTopUpMain = topUpMain;
        return dialog;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can create them.
     */
    public TopUpProductInformationDialog() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.dialog_booking_product_info, container, false);
        // Initialize Viewpager
        mViewPager = (ViewPager) dialogView.findViewById(R.id.pager_uom);
        // The child fragment manager ties the page fragments to this dialog's lifecycle.
        mViewPager.setAdapter(new UomPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(this); // Set Listener

        TextView txtProductTitle = dialogView.findViewById(R.id.txt_product_title);
        txtProductTitle.setText(productModel.getProductName());

        // Window features must be requested before the dialog content is set, which has not
        // happened yet while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        TabLayout tabLayout = dialogView.findViewById(R.id.tabDots);
        // The true flag makes the dot tabs rebuild if the adapter's data changes.
        tabLayout.setupWithViewPager(mViewPager, true);

        Switch orderProtectionSwitch = dialogView.findViewById(R.id.order_protection_switch);

        // The initial state is set before the listener is attached, so it triggers no save.
        if(productModel.orderProtected == true){
            orderProtectionSwitch.setChecked(true);
        }

        orderProtectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A state that already matches the stored flag (such as a restore) needs no action.
                if (isChecked == productModel.orderProtected) return;
                // Writes are only allowed once the host's ifVisited flag is set; otherwise a
                // notice is shown and nothing is stored.
                if (!mTopUpMain.ifVisited) {
                    DialogOfNotification imageDialog = new DialogOfNotification();
                    imageDialog.setTitle(getResources().getString(R.string.renbedor_message));
                    imageDialog.setMessage("Please login to visit.");
                    imageDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    imageDialog.show(mTopUpMain.getActivity().getSupportFragmentManager(), "Dialog Notification");

                    // Resetting the switch to the stored flag re-enters this listener, which then
                    // returns at the match check above, so no save runs.
                    if (productModel.orderProtected == true) {
                        orderProtectionSwitch.setChecked(true);
                    } else {
                        orderProtectionSwitch.setChecked(false);
                    }
                    return;
                }

                // The model flag is set only after the write succeeds; on failure the switch is put
                // back and the user is told.
                try {
                    // If this throws, the model flag below is not touched and keeps its old value.
                    doSaveOrDeleteToOrderProtection(isChecked);
                    if(isChecked) productModel.orderProtected = true;
                    else          productModel.orderProtected = false;
                }catch (Exception e){
                    e.printStackTrace();
                    // This reset also re-enters the listener and stops at the match check.
                    orderProtectionSwitch.setChecked(productModel.orderProtected);
                    Toast.makeText(buttonView.getContext(), "Could not save order protection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Initialize Previous and Next Buttons
        mPagerNext = (ImageButton) dialogView.findViewById(R.id.pager_next);
        mPagerPrevious = (ImageButton) dialogView.findViewById(R.id.pager_previous);

        mPagerNext.setOnClickListener(mPagerOnClickListener);
        mPagerPrevious.setOnClickListener(mPagerOnClickListener);

        OrientationUtils.lockScreenOrientation(mTopUpMain.getActivity());

        return dialogView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OrientationUtils.unlockScreenOrientation(mTopUpMain.getActivity());
    }

    /**
     * Turning protection on saves it with the item's existing temp order if there is one; without
     * one, a protection record is created for each uom with its name and both prices, so a product
     * with 3 uoms gets 3 calls. Turning it off deletes by item code. Exceptions propagate to the
     * switch listener.
     */
    private void doSaveOrDeleteToOrderProtection(boolean checkValue) throws Exception {
        String productItemCode = productModel.getItemCode();
        List<TopUpProductUomModel> uomModelList = productModel.getUoms();
        if(checkValue == true) {
            if (mTopUpMain.mTopUpDbUtil.productHasOrderInTemp(productItemCode) == true) {
                mTopUpMain.mTopUpDbUtil.saveDataWithActualOrder(productItemCode);
            }else{
                String mProductName = productModel.getProductName();
                for (TopUpProductUomModel topUpProductUomModel : uomModelList) {
                    String mUomName = topUpProductUomModel.uomName;
                    double mListPriceWithTax = topUpProductUomModel.listPriceWithTax.doubleValue();
                    double mListPriceWithoutTax = topUpProductUomModel.listPriceWithoutTax.doubleValue();
                    mTopUpMain.mTopUpDbUtil.createOrderProtectionWithOutOrder(mProductName,productItemCode,mUomName,mListPriceWithTax,mListPriceWithoutTax);
                }
            }
        }else{
            mTopUpMain.mTopUpDbUtil.deleteOrderProtectionToProducts(productItemCode);
        }
    }

    // Listener for Next and Previous buttons
    private final View.OnClickListener mPagerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pager_previous:
                    // Adding the size before the modulo keeps the index non-negative: with 3 uoms,
                    // page 0 goes to (0 - 1 + 3) % 3 = 2. At least one uom is needed, since the
                    // size is the divisor.
                    mCurrentPage = (mCurrentPage - 1 + productModel.getUoms().size()) % productModel.getUoms().size();
                    mViewPager.setCurrentItem(mCurrentPage, true);
                    break;
                case R.id.pager_next:
                    // Wraps forward: with 3 uoms, page 2 goes to (2 + 1 + 3) % 3 = 0.
                    mCurrentPage = (mCurrentPage + 1 + productModel.getUoms().size()) % productModel.getUoms().size();
                    mViewPager.setCurrentItem(mCurrentPage, true);
                    break;
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        return;
    }

    @Override
    public void onPageSelected(int position) {
        // Change current page being displayed
        mCurrentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        return;
    }

    // ViewPager Adapter
    private class UomPagerAdapter extends FragmentStatePagerAdapter {
        public UomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Each page is a new fragment for the uom at that index; the page count below is taken
            // from the same list.
            return TopUpUomPagerFragment.make(productModel.getUoms().get(index), productModel);
        }

        @Override
        public int getCount() {
            return productModel.getUoms().size();
        }
    }
}
