/*
 * Typed handle for the activity_sfa2_bso_cross_upsell layout, with final fields for its bottom
 * action area (cancel, clear and review buttons plus the review layout), two edit texts and
 * several text views. It also holds a tab layout with a ViewPager2 and the binding of an included
 * search toolbar layout. Instances come from the static inflate and bind overloads, which pass the
 * layout's resource id to ViewDataBinding and use the default component unless one is given. A
 * concrete subclass supplies every view to the protected constructor.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.renbedor.android.R;
import com.google.android.material.tabs.TabLayout;

public abstract class ActivitySfa2BsoCrossUpsellBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Typed as plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View bottomView;

    @NonNull
    public final LinearLayout boxCornerRadius;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnClearSfa2;

    @NonNull
    public final Button btnReview;

    /**
     * A nested binding for an included layout rather than a view; its own fields reach the
     * toolbar's views.
     */
    @NonNull
    public final ElementSearchToolbarSfa2Binding elementSearchToolbar;

    @NonNull
    public final LinearLayout layoutReview;

    @NonNull
    public final TextView linesSoldCount;

    /**
     * poText and rddText are editable; this class only holds them and reads nothing from them.
     */
    @NonNull
    public final EditText poText;

    @NonNull
    public final EditText rddText;

    @NonNull
    public final LinearLayout row2Bottom;

    @NonNull
    public final TextView runningTotalCount;

    @NonNull
    public final TextView runningTotalLbl;

    @NonNull
    public final LinearLayout sfaData;

    /**
     * tabLayout and viewPager are separate fields; nothing in this class connects them.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView timeInStore;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The parameter order must match the assignments below, because the views arrive as positional
     * arguments, several of the same type; swapping two LinearLayout arguments would compile and
     * wire the wrong views.
     */
    protected ActivitySfa2BsoCrossUpsellBinding(Object _bindingComponent, View _root,
                                                int _localFieldCount, LinearLayout bottomLayout, View bottomView,
                                                LinearLayout boxCornerRadius, Button btnCancel, Button btnClearSfa2, Button btnReview,
                                                ElementSearchToolbarSfa2Binding elementSearchToolbar, LinearLayout layoutReview,
                                                TextView linesSoldCount, EditText poText, EditText rddText, LinearLayout row2Bottom,
                                                TextView runningTotalCount, TextView runningTotalLbl, LinearLayout sfaData,
                                                TabLayout tabLayout, TextView timeInStore, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.bottomView = bottomView;
        this.boxCornerRadius = boxCornerRadius;
        this.btnCancel = btnCancel;
        this.btnClearSfa2 = btnClearSfa2;
        this.btnReview = btnReview;
        this.elementSearchToolbar = elementSearchToolbar;
        this.layoutReview = layoutReview;
        this.linesSoldCount = linesSoldCount;
        this.poText = poText;
        this.rddText = rddText;
        this.row2Bottom = row2Bottom;
        this.runningTotalCount = runningTotalCount;
        this.runningTotalLbl = runningTotalLbl;
        this.sfaData = sfaData;
        this.tabLayout = tabLayout;
        this.timeInStore = timeInStore;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivitySfa2BsoCrossUpsellBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; root and attachToRoot follow LayoutInflater rules.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySfa2BsoCrossUpsellBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySfa2BsoCrossUpsellBinding>inflateInternal(inflater, R.layout.activity_sfa2_bso_cross_upsell, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySfa2BsoCrossUpsellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySfa2BsoCrossUpsellBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable Object component) {
        // Inflated with no parent, so the caller attaches the returned root itself.
        return ViewDataBinding.<ActivitySfa2BsoCrossUpsellBinding>inflateInternal(inflater,
                R.layout.activity_sfa2_bso_cross_upsell, null, false, component);
    }

    public static ActivitySfa2BsoCrossUpsellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySfa2BsoCrossUpsellBinding bind(@NonNull View view,
                                                         @Nullable Object component) {
        // view must be the root of this layout; the cast narrows the binding the superclass
        // returns.
        return (ActivitySfa2BsoCrossUpsellBinding)bind(component, view, R.layout.activity_sfa2_bso_cross_upsell);
    }
}
