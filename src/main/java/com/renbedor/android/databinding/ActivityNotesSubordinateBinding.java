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

public abstract class ActivityNotesSubordinateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final ElementsSearchToolbarBinding containerSearch;

  @NonNull
  public final TextView noDataFound;

  @NonNull
  public final RecyclerView rvNotes;

  protected ActivityNotesSubordinateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLoading,
      ElementsSearchToolbarBinding containerSearch,
      TextView noDataFound,
      RecyclerView rvNotes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLoading = containerLoading;
    this.containerSearch = containerSearch;
    this.noDataFound = noDataFound;
    this.rvNotes = rvNotes;
  }

  @NonNull
  public static ActivityNotesSubordinateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_notes_subordinate, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityNotesSubordinateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNotesSubordinateBinding>inflateInternal(inflater, R.layout.activity_notes_subordinate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNotesSubordinateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_notes_subordinate, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityNotesSubordinateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityNotesSubordinateBinding>inflateInternal(inflater, R.layout.activity_notes_subordinate, null, false, component);
  }

  public static ActivityNotesSubordinateBinding bind(@NonNull View view) {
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
  public static ActivityNotesSubordinateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNotesSubordinateBinding)bind(component, view, R.layout.activity_notes_subordinate);
  }
}
