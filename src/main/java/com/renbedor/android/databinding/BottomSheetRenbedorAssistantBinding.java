package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.renbedor.android.R;

public abstract class BottomSheetRenbedorAssistantBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final LinearLayout followUpLayout;

  @NonNull
  public final TextView followUpMessage;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout subLinearLayout;

  protected BottomSheetRenbedorAssistantBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialogMessage,
      LinearLayout followUpLayout,
      TextView followUpMessage,
      LinearLayout linearLayout,
      NestedScrollView nestedScrollView,
      LinearLayout progressContainer,
      RecyclerView recyclerView,
      LinearLayout subLinearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogMessage = dialogMessage;
    this.followUpLayout = followUpLayout;
    this.followUpMessage = followUpMessage;
    this.linearLayout = linearLayout;
    this.nestedScrollView = nestedScrollView;
    this.progressContainer = progressContainer;
    this.recyclerView = recyclerView;
    this.subLinearLayout = subLinearLayout;
  }

  @NonNull
  public static BottomSheetRenbedorAssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_renbedor_assistant, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static BottomSheetRenbedorAssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetRenbedorAssistantBinding>inflateInternal(inflater, R.layout.bottom_sheet_renbedor_assistant, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetRenbedorAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_renbedor_assistant, null, false, component)
   */
  @NonNull
  @Deprecated
  public static BottomSheetRenbedorAssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetRenbedorAssistantBinding>inflateInternal(inflater, R.layout.bottom_sheet_renbedor_assistant, null, false, component);
  }

  public static BottomSheetRenbedorAssistantBinding bind(@NonNull View view) {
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
  public static BottomSheetRenbedorAssistantBinding bind(@NonNull View view, @Nullable Object component) {
    return (BottomSheetRenbedorAssistantBinding)bind(component, view, R.layout.bottom_sheet_renbedor_assistant);
  }
}
