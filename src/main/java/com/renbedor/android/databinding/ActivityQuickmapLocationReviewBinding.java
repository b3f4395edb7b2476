package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.gms.maps.MapView;
import com.renbedor.android.R;

public abstract class ActivityQuickmapLocationReviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView reviewBack;

  @NonNull
  public final TextView reviewConfirm;

  @NonNull
  public final TextView reviewLat;

  @NonNull
  public final TextView reviewLng;

  @NonNull
  public final MapView reviewMap;

  protected ActivityQuickmapLocationReviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView reviewBack,
      TextView reviewConfirm,
      TextView reviewLat,
      TextView reviewLng,
      MapView reviewMap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reviewBack = reviewBack;
    this.reviewConfirm = reviewConfirm;
    this.reviewLat = reviewLat;
    this.reviewLng = reviewLng;
    this.reviewMap = reviewMap;
  }

  @NonNull
  public static ActivityQuickmapLocationReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_quickmap_location_review, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityQuickmapLocationReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityQuickmapLocationReviewBinding>inflateInternal(inflater, R.layout.activity_quickmap_location_review, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQuickmapLocationReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_quickmap_location_review, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityQuickmapLocationReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityQuickmapLocationReviewBinding>inflateInternal(inflater, R.layout.activity_quickmap_location_review, null, false, component);
  }

  public static ActivityQuickmapLocationReviewBinding bind(@NonNull View view) {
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
  public static ActivityQuickmapLocationReviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityQuickmapLocationReviewBinding)bind(component, view, R.layout.activity_quickmap_location_review);
  }
}
