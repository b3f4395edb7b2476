/*
 * Holds typed references to the views of the element_sync_group_progress layout, which lists sync
 * groups such as general settings, products, image upload and sync logs, each with a row, a
 * progress bar and a status image. The static inflate methods inflate that layout resource, and
 * the bind methods attach to a view that already exists. Both routes go through ViewDataBinding,
 * which builds the concrete subclass and hands every view to the protected constructor. Callers
 * then reach each view through the public final fields without any id lookup.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

/**
 * Abstract, so that a concrete subclass supplies the actual views. All 33 fields are final and are
 * assigned once, in the constructor.
 */
public abstract class ElementSyncGroupProgressBinding extends ViewDataBinding {
  /**
   * The eleven LinearLayout fields are the row containers, one per sync group. A caller can show,
   * hide or style a whole group through its container.
   */
  @NonNull
  public final LinearLayout groupDataRefresh;

  @NonNull
  public final LinearLayout groupDealsAndPromotion;

  @NonNull
  public final LinearLayout groupDiscount;

  @NonNull
  public final LinearLayout groupGeneralSettings;

  @NonNull
  public final LinearLayout groupImageUpload;

  @NonNull
  public final LinearLayout groupMcp;

  @NonNull
  public final LinearLayout groupOthers;

  @NonNull
  public final LinearLayout groupProducts;

  @NonNull
  public final LinearLayout groupQuickMap;

  @NonNull
  public final LinearLayout groupScheduleAndVisit;

  @NonNull
  public final LinearLayout groupSyncLogs;

  /**
   * The eleven ImageView fields are the per-group status icons. Each pairs with the container and
   * progress bar that share its suffix, such as Mcp or Products.
   */
  @NonNull
  public final ImageView imageStatusDataRefresh;

  @NonNull
  public final ImageView imageStatusDeals;

  @NonNull
  public final ImageView imageStatusDiscount;

  @NonNull
  public final ImageView imageStatusGeneralSettings;

  @NonNull
  public final ImageView imageStatusImageUpload;

  @NonNull
  public final ImageView imageStatusMcp;

  @NonNull
  public final ImageView imageStatusOthers;

  @NonNull
  public final ImageView imageStatusProducts;

  @NonNull
  public final ImageView imageStatusQuickMap;

  @NonNull
  public final ImageView imageStatusScheduleAndVisit;

  @NonNull
  public final ImageView imageStatusSyncLogs;

  /**
   * The eleven ProgressBar fields show per-group progress. Their suffixes do not always match the
   * other two sets: this one is Deals where the container is DealsAndPromotion.
   */
  @NonNull
  public final ProgressBar progressDataRefresh;

  @NonNull
  public final ProgressBar progressDeals;

  @NonNull
  public final ProgressBar progressDiscount;

  @NonNull
  public final ProgressBar progressGeneralSettings;

  @NonNull
  public final ProgressBar progressImageUpload;

  @NonNull
  public final ProgressBar progressMcp;

  @NonNull
  public final ProgressBar progressOthers;

  @NonNull
  public final ProgressBar progressProducts;

  @NonNull
  public final ProgressBar progressQuickMap;

  /**
   * Spelled SchedulesAndVisit, plural, while the matching container and image are
   * ScheduleAndVisit. A search on one spelling will not find the other.
   */
  @NonNull
  public final ProgressBar progressSchedulesAndVisit;

  @NonNull
  public final ProgressBar progressSyncLogs;

  /**
   * The parameters come in a fixed order: the 11 containers, then the 11 images, then the 11
   * progress bars, each set alphabetical. A subclass must pass its views in exactly this order,
   * because a swapped pair of the same type still compiles.
   */
  protected ElementSyncGroupProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout groupDataRefresh, LinearLayout groupDealsAndPromotion, LinearLayout groupDiscount,
      LinearLayout groupGeneralSettings, LinearLayout groupImageUpload, LinearLayout groupMcp,
      LinearLayout groupOthers, LinearLayout groupProducts, LinearLayout groupQuickMap,
      LinearLayout groupScheduleAndVisit, LinearLayout groupSyncLogs, ImageView imageStatusDataRefresh,
      ImageView imageStatusDeals, ImageView imageStatusDiscount, ImageView imageStatusGeneralSettings,
      ImageView imageStatusImageUpload, ImageView imageStatusMcp, ImageView imageStatusOthers,
      ImageView imageStatusProducts, ImageView imageStatusQuickMap, ImageView imageStatusScheduleAndVisit,
      ImageView imageStatusSyncLogs, ProgressBar progressDataRefresh, ProgressBar progressDeals,
      ProgressBar progressDiscount, ProgressBar progressGeneralSettings, ProgressBar progressImageUpload,
      ProgressBar progressMcp, ProgressBar progressOthers, ProgressBar progressProducts,
      ProgressBar progressQuickMap, ProgressBar progressSchedulesAndVisit, ProgressBar progressSyncLogs) {
    // ViewDataBinding keeps the component and root, and _localFieldCount sizes its table of
    // observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.groupDataRefresh = groupDataRefresh;
    this.groupDealsAndPromotion = groupDealsAndPromotion;
    this.groupDiscount = groupDiscount;
    this.groupGeneralSettings = groupGeneralSettings;
    this.groupImageUpload = groupImageUpload;
    this.groupMcp = groupMcp;
    this.groupOthers = groupOthers;
    this.groupProducts = groupProducts;
    this.groupQuickMap = groupQuickMap;
    this.groupScheduleAndVisit = groupScheduleAndVisit;
    this.groupSyncLogs = groupSyncLogs;
    this.imageStatusDataRefresh = imageStatusDataRefresh;
    this.imageStatusDeals = imageStatusDeals;
    this.imageStatusDiscount = imageStatusDiscount;
    this.imageStatusGeneralSettings = imageStatusGeneralSettings;
    this.imageStatusImageUpload = imageStatusImageUpload;
    this.imageStatusMcp = imageStatusMcp;
    this.imageStatusOthers = imageStatusOthers;
    this.imageStatusProducts = imageStatusProducts;
    this.imageStatusQuickMap = imageStatusQuickMap;
    this.imageStatusScheduleAndVisit = imageStatusScheduleAndVisit;
    this.imageStatusSyncLogs = imageStatusSyncLogs;
    this.progressDataRefresh = progressDataRefresh;
    this.progressDeals = progressDeals;
    this.progressDiscount = progressDiscount;
    this.progressGeneralSettings = progressGeneralSettings;
    this.progressImageUpload = progressImageUpload;
    this.progressMcp = progressMcp;
    this.progressOthers = progressOthers;
    this.progressProducts = progressProducts;
    this.progressQuickMap = progressQuickMap;
    this.progressSchedulesAndVisit = progressSchedulesAndVisit;
    this.progressSyncLogs = progressSyncLogs;
  }

  /**
   * Uses the default component set through DataBindingUtil, so callers need no component of their
   * own.
   */
  @NonNull
  public static ElementSyncGroupProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.element_sync_group_progress. With attachToRoot false, root only supplies
   * layout parameters, and the view is not added to it.
   */
  @Deprecated
  @NonNull
  public static ElementSyncGroupProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ElementSyncGroupProgressBinding>inflateInternal(inflater, R.layout.element_sync_group_progress, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent. The root view therefore gets no parent layout parameters until a
   * caller adds it to a container.
   */
  @NonNull
  public static ElementSyncGroupProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ElementSyncGroupProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false together, since a view cannot be attached to a missing parent.
    return ViewDataBinding.<ElementSyncGroupProgressBinding>inflateInternal(inflater, R.layout.element_sync_group_progress, null, false, component);
  }

  /**
   * For a view already inflated from this layout, for example by an include or a plain
   * LayoutInflater call.
   */
  public static ElementSyncGroupProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElementSyncGroupProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library's generic bind is given the layout id, and its result is cast to this type.
    return (ElementSyncGroupProgressBinding)bind(component, view, R.layout.element_sync_group_progress);
  }
}
