/*
 * Declares the fields for the list_field_data_archive card: a horizontal scroll view, an image
 * list layout, a main layout and a title text view, plus an Fda model slot. The static inflate and
 * bind methods create instances of the concrete subclass, which writes the model's title and image
 * state into the views.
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

public abstract class ListFieldDataArchiveBinding extends ViewDataBinding {
  /**
   * Each view is public and final, set once in the constructor from the views the subclass
   * located.
   */
  @NonNull
  public final HorizontalScrollView imageContainer;

  @NonNull
  public final LinearLayout imageListLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView noteTitle;

  /**
   * Current model; it stays null until setModel is called.
   */
  @Bindable
  protected Fda mModel;

  protected ListFieldDataArchiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView imageContainer, LinearLayout imageListLayout, LinearLayout mainLayout,
      TextView noteTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageContainer = imageContainer;
    this.imageListLayout = imageListLayout;
    this.mainLayout = mainLayout;
    this.noteTitle = noteTitle;
  }

  /**
   * Implementations store the model and schedule a refresh of the title and the empty-images text.
   */
  public abstract void setModel(@Nullable Fda model);

  @Nullable
  public Fda getModel() {
    return mModel;
  }

  @NonNull
  public static ListFieldDataArchiveBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFieldDataArchiveBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent and without attaching, so the card carries no container layout
    // params.
    return ViewDataBinding.<ListFieldDataArchiveBinding>inflateInternal(inflater, R.layout.list_field_data_archive, null, false, component);
  }

  @NonNull
  public static ListFieldDataArchiveBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup root, final boolean attachToRoot) {
    // Delegates with the default component; when attachToRoot is true the card is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFieldDataArchiveBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup root, final boolean attachToRoot, @Nullable final Object component) {
    return ViewDataBinding.<ListFieldDataArchiveBinding>inflateInternal(inflater, R.layout.list_field_data_archive, root, attachToRoot, component);
  }

  @NonNull
  public static ListFieldDataArchiveBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListFieldDataArchiveBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Binds against the list_field_data_archive layout id, so the view must be the root of that
    // layout.
    return (ListFieldDataArchiveBinding)bind(component, view, R.layout.list_field_data_archive);
  }
}
