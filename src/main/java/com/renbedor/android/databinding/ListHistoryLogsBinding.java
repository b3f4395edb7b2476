/*
 * Declares the list_history_logs row with a camera image view and a value text view, plus a
 * History slot. Its inflate and bind factories return a ViewDataBinding for that layout, and
 * setHistory is left to a concrete subclass.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.redemption_program.model.History;

public abstract class ListHistoryLogsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView camera;

  @NonNull
  public final TextView value;

  /**
   * Current History; it stays null until setHistory is called.
   */
  @Bindable
  protected History mHistory;

  protected ListHistoryLogsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView camera, TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.camera = camera;
    this.value = value;
  }

  public abstract void setHistory(@Nullable History history);

  @Nullable
  public History getHistory() {
    return mHistory;
  }

  @NonNull
  public static ListHistoryLogsBinding inflate(@NonNull final LayoutInflater inflater) {
    // Uses the process-wide default component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListHistoryLogsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ListHistoryLogsBinding>inflateInternal(inflater, R.layout.list_history_logs, null, false, component);
  }

  @NonNull
  public static ListHistoryLogsBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup root, final boolean attachToRoot) {
    // When attachToRoot is true the row is added to root; otherwise root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListHistoryLogsBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
    return ViewDataBinding.<ListHistoryLogsBinding>inflateInternal(inflater, R.layout.list_history_logs, root, attachToRoot, component);
  }

  @NonNull
  public static ListHistoryLogsBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListHistoryLogsBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Binds against the list_history_logs layout id, so the view must be the root of that layout.
    return (ListHistoryLogsBinding)bind(component, view, R.layout.list_history_logs);
  }
}
