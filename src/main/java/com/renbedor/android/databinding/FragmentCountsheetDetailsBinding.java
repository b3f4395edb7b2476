package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class FragmentCountsheetDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonSave;

  @NonNull
  public final ElementsSearchToolbarBinding containerSearch;

  @NonNull
  public final TextView countsheetCode;

  @NonNull
  public final View countsheetContainer2;

  @NonNull
  public final TextView countsheetNumber;

  @NonNull
  public final Spinner countsheetPlateNumber;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final LinearLayout filterContainerHeader;

  @NonNull
  public final ImageView filterHeaderIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout tableContainer;

  protected FragmentCountsheetDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonSave,
      ElementsSearchToolbarBinding containerSearch,
      TextView countsheetCode,
      View countsheetContainer2,
      TextView countsheetNumber,
      Spinner countsheetPlateNumber,
      LinearLayout filterContainer,
      LinearLayout filterContainerHeader,
      ImageView filterHeaderIcon,
      ProgressBar progressBar,
      FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.containerSearch = containerSearch;
    this.countsheetCode = countsheetCode;
    this.countsheetContainer2 = countsheetContainer2;
    this.countsheetNumber = countsheetNumber;
    this.countsheetPlateNumber = countsheetPlateNumber;
    this.filterContainer = filterContainer;
    this.filterContainerHeader = filterContainerHeader;
    this.filterHeaderIcon = filterHeaderIcon;
    this.progressBar = progressBar;
    this.tableContainer = tableContainer;
  }

  @NonNull
  public static FragmentCountsheetDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_countsheet_details, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCountsheetDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCountsheetDetailsBinding>inflateInternal(inflater, R.layout.fragment_countsheet_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCountsheetDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_countsheet_details, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCountsheetDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentCountsheetDetailsBinding>inflateInternal(inflater, R.layout.fragment_countsheet_details, null, false, component);
  }

  public static FragmentCountsheetDetailsBinding bind(@NonNull View view) {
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
  public static FragmentCountsheetDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCountsheetDetailsBinding)bind(component, view, R.layout.fragment_countsheet_details);
  }
}
