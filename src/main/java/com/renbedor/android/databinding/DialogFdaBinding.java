/*
 * Exposes the dialog_fda layout's text view, horizontal scroll view and image-list LinearLayout,
 * along with an Fda model slot. Static factories inflate the layout or wrap an existing view built
 * from it. The model is written through the abstract setModel and read back by getModel.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.field_data_archive.model.Fda;

/**
 * Fixes the views and layout id; storing the model is left to a subclass.
 */
public abstract class DialogFdaBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalScrollView imageContainer;

  @NonNull
  public final LinearLayout imageListLayout;

  @NonNull
  public final TextView textInfo;

  @Bindable
  protected Fda mModel;

  /**
   * The three views arrive resolved and are kept in final fields for the binding's life.
   */
  protected DialogFdaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView imageContainer, LinearLayout imageListLayout, TextView textInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageContainer = imageContainer;
    this.imageListLayout = imageListLayout;
    this.textInfo = textInfo;
  }

  public abstract void setModel(@Nullable Fda model);

  @Nullable
  public Fda getModel() {
    // Returns the stored reference, null if setModel was never called.
    return mModel;
  }

  @NonNull
  public static DialogFdaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default component to the longer overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFdaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<DialogFdaBinding>inflateInternal(inflater, R.layout.dialog_fda, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFdaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFdaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree has no parent and is not attached, so the caller must add the returned root view.
    return ViewDataBinding.<DialogFdaBinding>inflateInternal(inflater, R.layout.dialog_fda, null, false, component);
  }

  @NonNull
  public static DialogFdaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFdaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from dialog_fda.
    return (DialogFdaBinding)bind(component, view, R.layout.dialog_fda);
  }
}
