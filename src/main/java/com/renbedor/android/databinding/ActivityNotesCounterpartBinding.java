/*
 * Abstract binding for the notes screen, exposing a loading container, a no-data text view and the
 * notes RecyclerView as public fields. Every inflate overload loads
 * R.layout.activity_notes_counterpart. The two-argument and three-argument overloads pass the
 * default binding component. bind wraps a view that is already inflated, and a subclass supplies
 * the three views through the constructor.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

public abstract class ActivityNotesCounterpartBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final TextView noDataFound;

  @NonNull
  public final RecyclerView rvNotes;

  /**
   * Stores the views in the order containerLoading, noDataFound, rvNotes. A subclass must pass
   * them in that order.
   */
  protected ActivityNotesCounterpartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout containerLoading, TextView noDataFound,
      RecyclerView rvNotes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLoading = containerLoading;
    this.noDataFound = noDataFound;
    this.rvNotes = rvNotes;
  }

  @NonNull
  public static ActivityNotesCounterpartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotesCounterpartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityNotesCounterpartBinding>inflateInternal(inflater, R.layout.activity_notes_counterpart, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityNotesCounterpartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNotesCounterpartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Nothing is attached and there is no parent, so the root element's layout parameters are not
    // resolved against a container.
    return ViewDataBinding.<ActivityNotesCounterpartBinding>inflateInternal(inflater, R.layout.activity_notes_counterpart, null, false, bindingComponent);
  }

  public static ActivityNotesCounterpartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNotesCounterpartBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only for a view inflated from activity_notes_counterpart.
    return (ActivityNotesCounterpartBinding)bind(bindingComponent, view, R.layout.activity_notes_counterpart);
  }
}
