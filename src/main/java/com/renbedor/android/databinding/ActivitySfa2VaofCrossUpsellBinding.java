package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.renbedor.android.R;

public abstract class ActivitySfa2VaofCrossUpsellBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnClearSfa2;

  @NonNull
  public final Button btnReview;

  @NonNull
  public final ElementSearchToolbarSfa2Binding elementSearchToolbar;

  @NonNull
  public final LinearLayout layoutReview;

  @NonNull
  public final TextView linesSoldCount;

  @NonNull
  public final TextView poText;

  @NonNull
  public final LinearLayout row2Bottom;

  @NonNull
  public final TextView runningTotalCount;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView timeInStore;

  @NonNull
  public final ViewPager2 viewPager;

  protected ActivitySfa2VaofCrossUpsellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomView,
      Button btnCancel,
      Button btnClearSfa2,
      Button btnReview,
      ElementSearchToolbarSfa2Binding elementSearchToolbar,
      LinearLayout layoutReview,
      TextView linesSoldCount,
      TextView poText,
      LinearLayout row2Bottom,
      TextView runningTotalCount,
      TabLayout tabLayout,
      TextView timeInStore,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.btnCancel = btnCancel;
    this.btnClearSfa2 = btnClearSfa2;
    this.btnReview = btnReview;
    this.elementSearchToolbar = elementSearchToolbar;
    this.layoutReview = layoutReview;
    this.linesSoldCount = linesSoldCount;
    this.poText = poText;
    this.row2Bottom = row2Bottom;
    this.runningTotalCount = runningTotalCount;
    this.tabLayout = tabLayout;
    this.timeInStore = timeInStore;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivitySfa2VaofCrossUpsellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_sfa2_vaof_cross_upsell, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySfa2VaofCrossUpsellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySfa2VaofCrossUpsellBinding>inflateInternal(inflater, R.layout.activity_sfa2_vaof_cross_upsell, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySfa2VaofCrossUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_sfa2_vaof_cross_upsell, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivitySfa2VaofCrossUpsellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivitySfa2VaofCrossUpsellBinding>inflateInternal(inflater, R.layout.activity_sfa2_vaof_cross_upsell, null, false, component);
  }

  public static ActivitySfa2VaofCrossUpsellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivitySfa2VaofCrossUpsellBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySfa2VaofCrossUpsellBinding)bind(component, view, R.layout.activity_sfa2_vaof_cross_upsell);
  }
}
