/*
 * Exposes the views of the sales opportunity main layout as typed final fields. These are two
 * image buttons, a dropdown edit text, a ConstraintLayout holding a progress bar, and a frame
 * layout. The static inflate overloads build the tree from
 * R.layout.fragment_sales_opportunity_main, and the bind overloads wrap a tree already inflated;
 * each ends in ViewDataBinding with that one layout id. The forms without a component use
 * DataBindingUtil's default. No bindable variable is declared, so the binding only gives view
 * access, and the subclass constructor supplies every view.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

public abstract class FragmentSalesOpportunityMainBinding extends ViewDataBinding {
  /**
   * Like every view field here, it is set once in the constructor and never replaced, so callers
   * may keep the reference.
   */
  @NonNull
  public final ImageButton filterByButton;

  @NonNull
  public final ConstraintLayout loadingContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RenbedorDropdownEditText searchAutoCompleteTextView;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final FrameLayout tableContainer;

  /**
   * Parameters come in field-name order rather than layout order. The subclass must pick the
   * matching slot of its bindings array for each one.
   */
  protected FragmentSalesOpportunityMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton filterByButton, ConstraintLayout loadingContainer,
      ProgressBar progressBar, RenbedorDropdownEditText searchAutoCompleteTextView,
      ImageButton searchButton, FrameLayout tableContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterByButton = filterByButton;
    this.loadingContainer = loadingContainer;
    this.progressBar = progressBar;
    this.searchAutoCompleteTextView = searchAutoCompleteTextView;
    this.searchButton = searchButton;
    this.tableContainer = tableContainer;
  }

  @NonNull
  public static FragmentSalesOpportunityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience form that delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSalesOpportunityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Explicit-component form. inflateInternal inflates the layout and returns the binding created
    // for it.
    return ViewDataBinding.<FragmentSalesOpportunityMainBinding>inflateInternal(inflater, R.layout.fragment_sales_opportunity_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSalesOpportunityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSalesOpportunityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attach, so the caller adds the returned root view to a container
    // itself.
    return ViewDataBinding.<FragmentSalesOpportunityMainBinding>inflateInternal(inflater, R.layout.fragment_sales_opportunity_main, null, false, component);
  }

  public static FragmentSalesOpportunityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSalesOpportunityMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds when view is the root of fragment_sales_opportunity_main.
    return (FragmentSalesOpportunityMainBinding)bind(component, view, R.layout.fragment_sales_opportunity_main);
  }
}
