/*
 * Holds typed references to the elements_finalizing_buttons_v2 layout: a print, an email and a
 * save-transaction Button inside a LinearLayout. The static inflate methods inflate the resource,
 * and the bind methods wrap an existing view. Both routes reach the protected constructor, which
 * assigns the final fields that callers use, for example to attach click listeners.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;

public abstract class ElementsFinalizingButtonsV2Binding extends ViewDataBinding {
  @NonNull
  public final Button btnEmail;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSaveTransaction;

  /**
   * The container that holds the three buttons. In the concrete binding it is also the root view
   * of the layout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * The parameters come in a fixed order: btnEmail, btnPrint, btnSaveTransaction, linearLayout. A
   * subclass must pass its views in this order, since swapping two Buttons still compiles.
   */
  protected ElementsFinalizingButtonsV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnEmail, Button btnPrint, Button btnSaveTransaction,
      LinearLayout linearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEmail = btnEmail;
    this.btnPrint = btnPrint;
    this.btnSaveTransaction = btnSaveTransaction;
    this.linearLayout = linearLayout;
  }

  /**
   * Uses the default component set through DataBindingUtil.
   */
  @NonNull
  public static ElementsFinalizingButtonsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ElementsFinalizingButtonsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<ElementsFinalizingButtonsV2Binding>inflateInternal(inflater, R.layout.elements_finalizing_buttons_v2, root, attachToRoot, component);
  }

  @NonNull
  public static ElementsFinalizingButtonsV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ElementsFinalizingButtonsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ElementsFinalizingButtonsV2Binding>inflateInternal(inflater, R.layout.elements_finalizing_buttons_v2, null, false, component);
  }

  /**
   * For a view already inflated from this layout.
   */
  public static ElementsFinalizingButtonsV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ElementsFinalizingButtonsV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The generic bind is given the layout id, and its result is cast to this type.
    return (ElementsFinalizingButtonsV2Binding)bind(component, view, R.layout.elements_finalizing_buttons_v2);
  }
}
