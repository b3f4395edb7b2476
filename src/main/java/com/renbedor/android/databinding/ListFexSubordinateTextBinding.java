/*
 * Declares the view field and model slot for the list_fex_subordinate_text row and offers the
 * usual ways to create one. The inflate overloads inflate that layout, and the bind overloads
 * attach to a view already inflated from it. Either way the caller gets an instance whose concrete
 * subclass supplies setModel.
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

import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.FieldExecutionStandard;

public abstract class ListFexSubordinateTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView textNote;

  @Bindable
  protected FieldExecutionStandard mModel;

  protected ListFexSubordinateTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textNote = textNote;
  }

  /**
   * Implementations store the model and schedule the views to refresh from it.
   */
  public abstract void setModel(@Nullable FieldExecutionStandard model);

  @Nullable
  public FieldExecutionStandard getModel() {
    return mModel;
  }

  @NonNull
  public static ListFexSubordinateTextBinding inflate(
      @NonNull final LayoutInflater inflater) {
    // Uses the process-wide default DataBindingComponent, which may be null when none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFexSubordinateTextBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root gets no layout params
    // from a container.
    return ViewDataBinding.<ListFexSubordinateTextBinding>inflateInternal(inflater, R.layout.list_fex_subordinate_text, null, false, component);
  }

  @NonNull
  public static ListFexSubordinateTextBinding inflate(
      @NonNull final LayoutInflater inflater, @NonNull final ViewGroup root, final boolean attachToRoot) {
    // Delegates with the default component; when attachToRoot is true the inflated row is added to
    // root, otherwise root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFexSubordinateTextBinding inflate(
      @NonNull final LayoutInflater inflater, @NonNull final ViewGroup root,
      final boolean attachToRoot, @Nullable final Object component) {
    return ViewDataBinding.<ListFexSubordinateTextBinding>inflateInternal(inflater, R.layout.list_fex_subordinate_text, root, attachToRoot, component);
  }

  @NonNull
  public static ListFexSubordinateTextBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFexSubordinateTextBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Binds against the list_fex_subordinate_text layout id, so the view passed in is expected to
    // be the root of that layout.
    return (ListFexSubordinateTextBinding)bind(component, view, R.layout.list_fex_subordinate_text);
  }
}
