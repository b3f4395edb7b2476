/*
 * Declares typed handles for the activity_debug layout: buttons, containers, progress bars, a
 * MaterialSpinner, status texts and five bindings for included settings layouts. Callers get an
 * instance only through the static inflate and bind methods. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_debug. A concrete
 * subclass such as ActivityDebugBindingImpl fills every final field once through the protected
 * constructor, so the references stay fixed for the life of the binding.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public abstract class ActivityDebugBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDebug;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * Holds a binding of an included layout rather than a view; the widgets inside that include are
   * reached through its own fields, and the subclass forwards invalidation, lifecycle owner and
   * pending-binding checks to it.
   */
  @NonNull
  public final MoreSettingsCaptureImageSaveToGalleryBinding captureImageMoreSettings;

  @NonNull
  public final LinearLayout collapsableContainerResetData;

  @NonNull
  public final LinearLayout containerCheckbox;

  @NonNull
  public final MoreSettingsAutoVanTransferBinding containerMoreSettings;

  @NonNull
  public final MoreSettingsBaofPurchaseOrderNumberAutomationBinding containerPurchaseOrderNumberAutomation;

  @NonNull
  public final MoreSettingsVaofSalesInvoiceAutomationBinding containerSalesInvoiceAutomation;

  @NonNull
  public final CardView containerSync;

  @NonNull
  public final CardView containerSyncStatus;

  @NonNull
  public final MoreSettingsVaofPurchaseOrderNumberAutomationBinding containerVaofPurchaseOrderNumberAutomation;

  @NonNull
  public final ImageView expandResetData;

  @NonNull
  public final ImageView imageSyncStatus;

  @NonNull
  public final ProgressBar progressOverall;

  @NonNull
  public final ProgressBar progressPerItem;

  @NonNull
  public final MaterialSpinner spinnerRenbedorFunctions;

  @NonNull
  public final TextView textItemProgressCount;

  @NonNull
  public final TextView textItemProgressPercentage;

  @NonNull
  public final TextView textListFailedSyncs;

  @NonNull
  public final TextView textOverallProgressCount;

  @NonNull
  public final TextView textOverallProgressPercentage;

  @NonNull
  public final TextView textSyncMessage;

  @NonNull
  public final TextView textSyncStatus;

  @NonNull
  public final TextView textView2;

  /**
   * _localFieldCount sets how many observable slots the base class tracks;
   * ActivityDebugBindingImpl passes 5, one per included binding. The arguments arrive in the same
   * order as the fields, so adding a view means changing this signature, the assignments below and
   * the subclass call together.
   */
  protected ActivityDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDebug, Button btnReset, LinearLayout buttonContainer,
      MoreSettingsCaptureImageSaveToGalleryBinding captureImageMoreSettings,
      LinearLayout collapsableContainerResetData, LinearLayout containerCheckbox,
      MoreSettingsAutoVanTransferBinding containerMoreSettings,
      MoreSettingsBaofPurchaseOrderNumberAutomationBinding containerPurchaseOrderNumberAutomation,
      MoreSettingsVaofSalesInvoiceAutomationBinding containerSalesInvoiceAutomation,
      CardView containerSync, CardView containerSyncStatus,
      MoreSettingsVaofPurchaseOrderNumberAutomationBinding containerVaofPurchaseOrderNumberAutomation,
      ImageView expandResetData, ImageView imageSyncStatus, ProgressBar progressOverall,
      ProgressBar progressPerItem, MaterialSpinner spinnerRenbedorFunctions,
      TextView textItemProgressCount, TextView textItemProgressPercentage,
      TextView textListFailedSyncs, TextView textOverallProgressCount,
      TextView textOverallProgressPercentage, TextView textSyncMessage, TextView textSyncStatus,
      TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDebug = btnDebug;
    this.btnReset = btnReset;
    this.buttonContainer = buttonContainer;
    this.captureImageMoreSettings = captureImageMoreSettings;
    this.collapsableContainerResetData = collapsableContainerResetData;
    this.containerCheckbox = containerCheckbox;
    this.containerMoreSettings = containerMoreSettings;
    this.containerPurchaseOrderNumberAutomation = containerPurchaseOrderNumberAutomation;
    this.containerSalesInvoiceAutomation = containerSalesInvoiceAutomation;
    this.containerSync = containerSync;
    this.containerSyncStatus = containerSyncStatus;
    this.containerVaofPurchaseOrderNumberAutomation = containerVaofPurchaseOrderNumberAutomation;
    this.expandResetData = expandResetData;
    this.imageSyncStatus = imageSyncStatus;
    this.progressOverall = progressOverall;
    this.progressPerItem = progressPerItem;
    this.spinnerRenbedorFunctions = spinnerRenbedorFunctions;
    this.textItemProgressCount = textItemProgressCount;
    this.textItemProgressPercentage = textItemProgressPercentage;
    this.textListFailedSyncs = textListFailedSyncs;
    this.textOverallProgressCount = textOverallProgressCount;
    this.textOverallProgressPercentage = textOverallProgressPercentage;
    this.textSyncMessage = textSyncMessage;
    this.textSyncStatus = textSyncStatus;
    this.textView2 = textView2;
  }

  /**
   * Inflates with no parent and without attaching, so the returned root gets no layout params from
   * a parent until it is added to one.
   */
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the one-argument form, but with the caller's component in place of the default one;
   * component may be null.
   */
  @NonNull
  @Deprecated
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDebugBinding>inflateInternal(inflater, R.layout.activity_debug, null, false, component);
  }

  /**
   * Here root is the parent used to resolve layout params, and when attachToRoot is true the
   * inflated tree is also added to root.
   */
  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDebugBinding>inflateInternal(inflater, R.layout.activity_debug, root, attachToRoot, component);
  }

  /**
   * Wraps a view tree that was already inflated instead of inflating a new one.
   */
  @NonNull
  public static ActivityDebugBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view came from activity_debug.
   */
  @NonNull
  @Deprecated
  public static ActivityDebugBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDebugBinding)bind(component, view, R.layout.activity_debug);
  }
}
