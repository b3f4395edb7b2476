package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;
import com.renbedor.android.subordinate_schedule_tracker.model.SubordinateScheduleTrackerList;
import com.renbedor.android.widgets.MultipleImageWidget;

public abstract class ListSubordinateScheduleTrackerBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonAddNote;

  @NonNull
  public final Button buttonTakePictureSubordinate;

  @NonNull
  public final CardView cardViewId;

  @NonNull
  public final Spinner imgChoice;

  @NonNull
  public final MultipleImageWidget multipleImage;

  @Bindable
  protected SubordinateScheduleTrackerList mModel;

  protected ListSubordinateScheduleTrackerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonAddNote,
      Button buttonTakePictureSubordinate,
      CardView cardViewId,
      Spinner imgChoice,
      MultipleImageWidget multipleImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAddNote = buttonAddNote;
    this.buttonTakePictureSubordinate = buttonTakePictureSubordinate;
    this.cardViewId = cardViewId;
    this.imgChoice = imgChoice;
    this.multipleImage = multipleImage;
  }

  public abstract void setModel(@Nullable SubordinateScheduleTrackerList Model);

  @Nullable
  public SubordinateScheduleTrackerList getModel() {
    return mModel;
  }

  @NonNull
  public static ListSubordinateScheduleTrackerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_subordinate_schedule_tracker, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ListSubordinateScheduleTrackerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListSubordinateScheduleTrackerBinding>inflateInternal(inflater, R.layout.list_subordinate_schedule_tracker, root, attachToRoot, component);
  }

  @NonNull
  public static ListSubordinateScheduleTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.list_subordinate_schedule_tracker, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ListSubordinateScheduleTrackerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListSubordinateScheduleTrackerBinding>inflateInternal(inflater, R.layout.list_subordinate_schedule_tracker, null, false, component);
  }

  public static ListSubordinateScheduleTrackerBinding bind(@NonNull View view) {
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
  public static ListSubordinateScheduleTrackerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListSubordinateScheduleTrackerBinding)bind(component, view, R.layout.list_subordinate_schedule_tracker);
  }
}
