/*
 * Exposes the branches list layout's empty-list text view and RecyclerView as typed fields, and
 * holds the shared view model assigned to that layout. The inflate overloads create the view tree
 * from R.layout.activity_cycle_initiatives_branches_list, and the bind overloads attach to a tree
 * already made from it. Every route ends in a ViewDataBinding base method keyed by that layout id,
 * while the subclass does the view lookup and implements setModel.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.cycle_initiatives.viewmodel.CycleInitiativesSharedViewModel;

public abstract class ActivityCycleInitiativesBranchesListBinding extends ViewDataBinding {
  /**
   * Both view fields are assigned once in the constructor and never reassigned.
   */
  @NonNull
  public final TextView branchesEmptyList;

  @NonNull
  public final RecyclerView branchesListView;

  /**
   * Null until setModel is called; getModel returns whatever was last stored.
   */
  @Bindable
  protected CycleInitiativesSharedViewModel mModel;

  /**
   * Takes the text view before the RecyclerView, in field-name order, so the subclass must pass
   * the views in that order.
   */
  protected ActivityCycleInitiativesBranchesListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView branchesEmptyList, RecyclerView branchesListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchesEmptyList = branchesEmptyList;
    this.branchesListView = branchesListView;
  }

  /**
   * The subclass stores the model in mModel and does not request a rebind.
   */
  public abstract void setModel(@Nullable CycleInitiativesSharedViewModel model);

  @Nullable
  public CycleInitiativesSharedViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityCycleInitiativesBranchesListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCycleInitiativesBranchesListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Adds the inflated list layout to root only when attachToRoot is true; a null root leaves it
    // unattached.
    return ViewDataBinding.<ActivityCycleInitiativesBranchesListBinding>inflateInternal(inflater, R.layout.activity_cycle_initiatives_branches_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCycleInitiativesBranchesListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The overload below passes a null root and attachToRoot false, so the caller must add the
    // returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCycleInitiativesBranchesListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCycleInitiativesBranchesListBinding>inflateInternal(inflater, R.layout.activity_cycle_initiatives_branches_list, null, false, component);
  }

  public static ActivityCycleInitiativesBranchesListBinding bind(@NonNull View view) {
    // view must be the root of a tree made from this layout, because the lookup is keyed by its
    // layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCycleInitiativesBranchesListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityCycleInitiativesBranchesListBinding)bind(component, view, R.layout.activity_cycle_initiatives_branches_list);
  }
}
