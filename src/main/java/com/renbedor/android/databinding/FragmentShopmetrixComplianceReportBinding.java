package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renbedor.android.R;
import com.renbedor.android.widgets.TextInputLayoutAction;

public abstract class FragmentShopmetrixComplianceReportBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final LinearLayout filterContainerHeader;

  @NonNull
  public final ImageView filterHeaderIcon;

  @NonNull
  public final SwitchMaterial switchWithReport;

  @NonNull
  public final FrameLayout tableContainer;

  @NonNull
  public final TextInputLayoutAction textAccountGroup;

  @NonNull
  public final TextInputLayoutAction textBranch;

  @NonNull
  public final TextInputLayoutAction textDate;

  @NonNull
  public final TextInputLayoutAction textTeam;

  @NonNull
  public final TextInputLayoutAction textUser;

  protected FragmentShopmetrixComplianceReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue,
      LinearLayout containerLoading,
      LinearLayout filterContainer,
      LinearLayout filterContainerHeader,
      ImageView filterHeaderIcon,
      SwitchMaterial switchWithReport,
      FrameLayout tableContainer,
      TextInputLayoutAction textAccountGroup,
      TextInputLayoutAction textBranch,
      TextInputLayoutAction textDate,
      TextInputLayoutAction textTeam,
      TextInputLayoutAction textUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.containerLoading = containerLoading;
    this.filterContainer = filterContainer;
    this.filterContainerHeader = filterContainerHeader;
    this.filterHeaderIcon = filterHeaderIcon;
    this.switchWithReport = switchWithReport;
    this.tableContainer = tableContainer;
    this.textAccountGroup = textAccountGroup;
    this.textBranch = textBranch;
    this.textDate = textDate;
    this.textTeam = textTeam;
    this.textUser = textUser;
  }

  @NonNull
  public static FragmentShopmetrixComplianceReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_shopmetrix_compliance_report, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentShopmetrixComplianceReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShopmetrixComplianceReportBinding>inflateInternal(inflater, R.layout.fragment_shopmetrix_compliance_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShopmetrixComplianceReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_shopmetrix_compliance_report, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentShopmetrixComplianceReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentShopmetrixComplianceReportBinding>inflateInternal(inflater, R.layout.fragment_shopmetrix_compliance_report, null, false, component);
  }

  public static FragmentShopmetrixComplianceReportBinding bind(@NonNull View view) {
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
  public static FragmentShopmetrixComplianceReportBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentShopmetrixComplianceReportBinding)bind(component, view, R.layout.fragment_shopmetrix_compliance_report);
  }
}
