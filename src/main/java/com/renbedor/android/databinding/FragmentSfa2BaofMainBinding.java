/*
 * Gives typed, non-null references to the views of the fragment_sfa2_baof_main layout, including a
 * nested ElementSearchToolbarSfa2Binding for the included toolbar. Static factories either inflate
 * the layout or bind a view that already exists. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones. Every path ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_sfa2_baof_main, which returns the
 * concrete binding for that layout.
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

/**
 * Has no bindable variables; each field is final and is set once by the constructor.
 */
public abstract class FragmentSfa2BaofMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View bottomView;

  @NonNull
  public final LinearLayout boxCornerRadius;

  @NonNull
  public final Button btnClearSfa2;

  @NonNull
  public final Button btnSubmit;

  /**
   * This field holds a binding, not a view; the toolbar's own views are reached through it.
   */
  @NonNull
  public final ElementSearchToolbarSfa2Binding elementSearchToolbar;

  @NonNull
  public final TextView linesSoldCount;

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

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView timeInStore;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * _localFieldCount is the number of observed slots the subclass tracks; its Impl passes 1. The
   * views arrive in the same order as the fields, so a subclass must pass them in exactly this
   * order.
   */
  protected FragmentSfa2BaofMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomLayout, View bottomView, LinearLayout boxCornerRadius,
      Button btnClearSfa2, Button btnSubmit, ElementSearchToolbarSfa2Binding elementSearchToolbar,
      TextView linesSoldCount, EditText poText, EditText rddText, LinearLayout row2Bottom,
      TextView runningTotalCount, TextView runningTotalLbl, LinearLayout sfaData,
      TabLayout tabLayout, TextView timeInStore, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.bottomView = bottomView;
    this.boxCornerRadius = boxCornerRadius;
    this.btnClearSfa2 = btnClearSfa2;
    this.btnSubmit = btnSubmit;
    this.elementSearchToolbar = elementSearchToolbar;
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
  public static FragmentSfa2BaofMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot behave as in LayoutInflater.inflate: the parent supplies layout params
    // and, when attachToRoot is true, also receives the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSfa2BaofMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding registered for this layout id.
    return ViewDataBinding.<FragmentSfa2BaofMainBinding>inflateInternal(inflater, R.layout.fragment_sfa2_baof_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSfa2BaofMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSfa2BaofMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must add the returned root view
    // itself.
    return ViewDataBinding.<FragmentSfa2BaofMainBinding>inflateInternal(inflater, R.layout.fragment_sfa2_baof_main, null, false, component);
  }

  @NonNull
  public static FragmentSfa2BaofMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSfa2BaofMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the result is cast to this type.
    return (FragmentSfa2BaofMainBinding)bind(component, view, R.layout.fragment_sfa2_baof_main);
  }
}
