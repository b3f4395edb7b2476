/*
 * Shows one product in a dialog: its title, a swipeable pager with one page per unit of measure,
 * an order-protection switch that is written to the local database, and an expandable list of
 * promotions. The product and visit are handed in through make(), and only the product is written
 * to and read back from the saved-state bundle. The shown page is tracked in mCurrentPage, which
 * both the page-change callback and the arrow buttons update, so swiping and clicking stay in
 * step. Toggling the switch first changes mProduct.orderProtection, then persists it through
 * doSaveOrDeleteToOrderProtection, and undoes the change if that throws.
 */
package com.renbedor.android.baof;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DialogOfNotification;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class BookingDialogOfProductInfo extends DialogFragment
        implements ViewPager.OnPageChangeListener {

    static final String TAG = BookingDialogOfProductInfo.class.getSimpleName();

    private BookingObjectOfProduct mProduct;
    private ViewPager mViewPager;
    /**
     * Index of the page on screen; onPageSelected keeps it current so the arrow buttons step from
     * wherever a swipe left the pager.
     */
    private int mCurrentPage = 0;
    private Visit mVisit;

    /**
     * The fields are set directly on a new instance rather than through arguments; mProduct is
     * later carried across recreation through the saved-state bundle.
     */
    public static BookingDialogOfProductInfo make(BookingObjectOfProduct product, Visit visit) {
        BookingDialogOfProductInfo frag = new BookingDialogOfProductInfo();
        frag.mProduct = product;
        frag.mVisit = visit;
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_booking_product_info_starred, container, false);

        mViewPager = v.findViewById(R.id.pager_uom);

        // After recreation the product comes back from the bundle written in onSaveInstanceState,
        // replacing whatever make() set.
        if(savedInstanceState != null) {
            mProduct = savedInstanceState.getParcelable("instance_product");
        }

        TextView txtProductTitle = v.findViewById(R.id.txt_product_title);
        txtProductTitle.setText(mProduct.name);

        // The adapter reads mProduct.uoms, so it is attached only after mProduct may have been
        // restored above.
        mViewPager.setAdapter(new UomPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(this);

        Dialog dialog;
        dialog = getDialog();
        Window window = dialog.getWindow();
        // Removes the dialog's title bar; the layout shows its own product title instead.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        TabLayout tabDots = v.findViewById(R.id.tabDots);
        // Passing true keeps the dot indicators refreshed when the adapter's data set changes.
        tabDots.setupWithViewPager(mViewPager, true);

        final Switch orderProtectionSwitch = v.findViewById(R.id.order_protection_switch);

        // Any value other than 1 leaves the switch at its layout default.
        if(mProduct.orderProtection == 1) {
            orderProtectionSwitch.setChecked(true);
        }

        orderProtectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Without a visit the change is refused: a notice is shown and the switch is put
                // back to the stored value.
                if(mVisit == null) {

                    DialogOfNotification dialogOfNotification = new DialogOfNotification();
                    dialogOfNotification.setTitle(getResources().getString(R.string.renbedor_message));
                    dialogOfNotification.setMessage(getString(R.string.please_login_to_visit_or_select_branch));
                    dialogOfNotification.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogOfNotification.show(getChildFragmentManager(), "Dialog Notification");

                    // The listener is detached while the switch is reset so the reset does not
                    // re-enter this callback and show the notice again; it is reattached right
                    // after.
                    buttonView.setOnCheckedChangeListener(null);
                    if(mProduct.orderProtection == 1) {
                        orderProtectionSwitch.setChecked(true);
                    } else {
                        orderProtectionSwitch.setChecked(false);
                    }
                    buttonView.setOnCheckedChangeListener(this);

                } else {
                    // The field is changed before saving because doSaveOrDeleteToOrderProtection
                    // reads mProduct and deletes for 0 or saves for 1.
                    if(isChecked) {
                        mProduct.orderProtection = 1;
                    } else {
                        mProduct.orderProtection = 0;
                    }

                    // A failed save or delete is printed, and the switch and mProduct go back to
                    // the previous value.
                    try {
                        doSaveOrDeleteToOrderProtection(mProduct.orderProtection);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mProduct.orderProtection = isChecked ? 0 : 1;
                        // Detaching the listener here stops the revert from triggering a second
                        // save attempt with the old value.
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(!isChecked);
                        buttonView.setOnCheckedChangeListener(this);
                    }
                }
            }
        });

        ImageButton btnNextPage = v.findViewById(R.id.pager_next);
        ImageButton btnPreviousPage = v.findViewById(R.id.pager_previous);
        btnNextPage.setOnClickListener(mPagerOnClickListener);
        btnPreviousPage.setOnClickListener(mPagerOnClickListener);
        // With zero or one unit there is nothing to step to, so both arrows are hidden but keep
        // their space in the layout.
        if(mProduct.uoms.size() <= 1) {
            btnNextPage.setVisibility(View.INVISIBLE);
            btnPreviousPage.setVisibility(View.INVISIBLE);
        }

        if(mProduct.promoTags.size() > 0) {

            v.findViewById(R.id.promo_container).setVisibility(View.VISIBLE);
            v.findViewById(R.id.promo_header).setVisibility(View.VISIBLE);

            // Each tag adds "type : description" followed by a blank line, so two tags give two
            // paragraphs separated by one empty line.
            String promoDetails = "";
            for(BookingObjectOfPromoTag promoTag : mProduct.promoTags) {
                promoDetails += promoTag.typeOfPromotion + " : " + promoTag.description + "\n\n";
            }

            ((TextView) v.findViewById(R.id.promo_details)).setText(promoDetails);

            final RelativeLayout headerView = v.findViewById(R.id.promo_header);
            final ScrollView promoScrollView = v.findViewById(R.id.promo_details_scroll_view);
            final ImageView iconView = v.findViewById(R.id.image_dropdown_icon);

            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    headerView.requestFocus();

                    // GONE marks the collapsed state; collapse sets it only when its shrink
                    // animation ends. Opening turns the arrow from 0 to 180 degrees and closing
                    // turns it back.
                    if(promoScrollView.getVisibility() == View.GONE) {
                        expand(promoScrollView);
                        rotateDropDownIcon(0, 180, iconView);
                    } else {
                        collapse(promoScrollView);
                        rotateDropDownIcon(180, 0, iconView);
                    }
                }
            });
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the product so onCreateView can restore it when the fragment is recreated.
        outState.putParcelable("instance_product", mProduct);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // With a retained instance, clearing the dismiss message keeps the dialog's teardown from
        // reporting a dismiss to the fragment when only its view is being destroyed.
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * One page per unit of measure; getItem builds a new BookingUomPagerFragment for the requested
     * unit together with the whole product, and the state adapter may drop and rebuild pages as
     * they leave view.
     */
    private class UomPagerAdapter extends FragmentStatePagerAdapter {
        public UomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return BookingUomPagerFragment.make(mProduct.uoms.get(position), mProduct);
        }

        @Override
        public int getCount() {
            return mProduct.uoms.size();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { /* NOOP */ }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) { /* NOOP */ }

    /**
     * Arrow clicks wrap around both ends, adding the size before the modulo so the previous step
     * never goes negative: with 3 units, next from page 2 gives (2+1+3)%3 = 0 and previous from
     * page 0 gives (0-1+3)%3 = 2. Clicks from any other view id return without moving.
     */
    private final View.OnClickListener mPagerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pager_next:
                    mCurrentPage = (mCurrentPage+1 + mProduct.uoms.size()) % mProduct.uoms.size();
                    break;
                case R.id.pager_previous:
                    mCurrentPage = (mCurrentPage-1 + mProduct.uoms.size()) % mProduct.uoms.size();
                    break;
                default:
                    return;
            }
            mViewPager.setCurrentItem(mCurrentPage, true);
        }
    };

    /**
     * Makes the view visible, measures it with no size limits to get its full content height, then
     * animates its height from 0 up to that value.
     */
    private void expand(View v) {
        v.setVisibility(View.VISIBLE);

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        v.measure(widthSpec, heightSpec);
        dropdownAnimator(0, v.getMeasuredHeight(), v).start();
    }

    /**
     * Builds, without starting, an int animator whose every frame writes the current value into
     * the view's layout height, so the view grows or shrinks smoothly; callers may add listeners
     * before starting it.
     */
    private ValueAnimator dropdownAnimator(int start, int end, final View v) {
        ValueAnimator animator =  ValueAnimator.ofInt(start, end);
        animator.setInterpolator(new FastOutSlowInInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = val;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Animates from the current drawn height down to 0 and sets GONE only at the end, so the
     * content stays visible while it shrinks.
     */
    private void collapse(final View v) {
        ValueAnimator animator =  dropdownAnimator(v.getHeight(), 0, v);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Turns the view from start to end degrees along the same easing curve as the height
     * animation; 0 to 180 flips the drop-down arrow to point the other way.
     */
    private void rotateDropDownIcon(float start, float end, final View v) {

        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setInterpolator(new FastOutSlowInInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float degree = (float) animator.getAnimatedValue();
                v.setRotation(degree);
            }
        });
        animator.start();
    }

    /**
     * Both models share one database handle, the item-temp model taking the one opened by the
     * order-protection model. 0 deletes the protection rows for the item code; 1 saves with the
     * actual order when itemTempDb reports the code exists, otherwise writes one row per unit with
     * name, unit and both prices, so a product with 3 units gets 3 rows. Other values do nothing,
     * and exceptions reach the switch listener, which reverts the toggle.
     */
    private void doSaveOrDeleteToOrderProtection(int isOrderProtected) throws Exception {
        final BookingDbModelOfOrderProtection orderProtectionDb = new BookingDbModelOfOrderProtection(getContext());
        final BookingDbModelOfItemTemp itemTempDb = new BookingDbModelOfItemTemp(getContext(), orderProtectionDb.mDb);

        String itemCode = mProduct.itemCode;
        List<BookingObjectOfUom> uoms = mProduct.uoms;

        switch (isOrderProtected) {

            case 0: // Delete the data from the order protection table
                orderProtectionDb.deleteOrderProtectionToProducts(mProduct.itemCode);
                break;

            case 1: // Save and update data to order protection table

                boolean isThereAnActualOrder = itemTempDb.doProductExist(itemCode);

                if(isThereAnActualOrder) {
                    orderProtectionDb.saveDataWithActualOrder(mProduct.itemCode);
                } else {
                    String productName = mProduct.name;

                    for(BookingObjectOfUom uom : uoms) {
                        orderProtectionDb.createOrderProtectionWithOutOrder(productName, itemCode, uom.unitOfMeasure, uom.listPriceWithTax, uom.listPriceWithoutTax);
                    }
                }

                break;

            default:
                // Do nothing
        }
    }
}
