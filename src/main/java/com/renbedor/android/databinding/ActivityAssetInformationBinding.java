/*
 * Binds activity_asset_information to an AssetInformation value and also exposes two of its views.
 * Besides the view fields set once by the protected constructor, it holds mData, a bindable
 * variable that the concrete subclass writes through setData and that getData reads back. Static
 * inflate and bind overloads create or attach the binding. The versions without a component
 * argument use DataBindingUtil.getDefaultComponent().
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.asset_tracker.model.AssetInformation;

public abstract class ActivityAssetInformationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView textView21;

  /**
   * mData has no initializer, so it stays null until something assigns it. It is protected so that
   * the subclass's setData can store into it.
   */
  @Bindable
  protected AssetInformation mData;

  protected ActivityAssetInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout progressContainer, TextView textView21) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressContainer = progressContainer;
    this.textView21 = textView21;
  }

  /**
   * The body comes from the concrete subclass, so callers can set data through this type without
   * knowing the implementation.
   */
  public abstract void setData(@Nullable AssetInformation data);

  /**
   * Reads mData directly and returns null while no value has been stored.
   */
  @Nullable
  public AssetInformation getData() {
    return mData;
  }

  @NonNull
  public static ActivityAssetInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssetInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityAssetInformationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_asset_information, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAssetInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssetInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller owns placing getRoot().
    return (ActivityAssetInformationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_asset_information, null, false, component);
  }

  public static ActivityAssetInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAssetInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's id and casts the result.
    return (ActivityAssetInformationBinding)bind(component, view, R.layout.activity_asset_information);
  }
}
