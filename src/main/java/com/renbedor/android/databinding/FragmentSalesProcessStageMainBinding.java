/*
 * Holds typed references to the sales process stage main layout: a SearchView, a MaterialTextView
 * and a RecyclerView. The static inflate overloads create the tree from
 * R.layout.fragment_sales_process_stage_main, and the bind overloads wrap an existing tree. All of
 * them pass that layout id to ViewDataBinding, and the forms without a component use
 * DataBindingUtil's default. The subclass constructor provides each view once, and no bindable
 * variable exists.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentSalesProcessStageMainBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView noData;

  @NonNull
  public final RecyclerView salesProcessRecycler;

  @NonNull
  public final SearchView search;

  /**
   * Arguments come in field-name order, which differs from the layout order the subclass maps.
   * noData sits in slot 2, the recycler in slot 3 and search in slot 1.
   */
  protected FragmentSalesProcessStageMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView noData, RecyclerView salesProcessRecycler,
      SearchView search) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noData = noData;
    this.salesProcessRecycler = salesProcessRecycler;
    this.search = search;
  }

  @NonNull
  public static FragmentSalesProcessStageMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, and the parent only supplies layout
    // parameters unless attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSalesProcessStageMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Explicit-component form. inflateInternal inflates the layout and returns the binding for it.
    return ViewDataBinding.<FragmentSalesProcessStageMainBinding>inflateInternal(inflater, R.layout.fragment_sales_process_stage_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSalesProcessStageMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSalesProcessStageMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attach, so the caller adds the returned root view itself.
    return ViewDataBinding.<FragmentSalesProcessStageMainBinding>inflateInternal(inflater, R.layout.fragment_sales_process_stage_main, null, false, component);
  }

  public static FragmentSalesProcessStageMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSalesProcessStageMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds when view is the root of fragment_sales_process_stage_main.
    return (FragmentSalesProcessStageMainBinding)bind(component, view, R.layout.fragment_sales_process_stage_main);
  }
}
