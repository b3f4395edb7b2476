/*
 * Holds five views of the fragment_attendance_tracker layout as final fields: two LinearLayouts
 * for the barcode and NFC scan entries and three TextViews for scan details. Static inflate
 * overloads create the layout, and bind wraps a view tree already inflated from it. Overloads
 * without a component fetch DataBindingUtil.getDefaultComponent() and forward it to their
 * deprecated counterparts, which pass R.layout.fragment_attendance_tracker to ViewDataBinding.
 */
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

import com.renbedor.android.R;

public abstract class FragmentAttendanceTrackerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonBarcodeScan;

  @NonNull
  public final LinearLayout buttonNfcScan;

  @NonNull
  public final TextView lastScanInformation;

  @NonNull
  public final TextView timestampResult;

  @NonNull
  public final TextView verifiedByResult;

  /**
   * Parameters follow field-name order. Both LinearLayouts and all three TextViews share types, so
   * a subclass that passes two of them in the wrong order compiles but gives the fields the wrong
   * views.
   */
  protected FragmentAttendanceTrackerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout buttonBarcodeScan, LinearLayout buttonNfcScan,
      TextView lastScanInformation, TextView timestampResult, TextView verifiedByResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBarcodeScan = buttonBarcodeScan;
    this.buttonNfcScan = buttonNfcScan;
    this.lastScanInformation = lastScanInformation;
    this.timestampResult = timestampResult;
    this.verifiedByResult = verifiedByResult;
  }

  @NonNull
  public static FragmentAttendanceTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component, then inflates with a null parent and attachToRoot
    // false, so the returned root is unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAttendanceTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAttendanceTrackerBinding>inflateInternal(inflater, R.layout.fragment_attendance_tracker, null, false, component);
  }

  @NonNull
  public static FragmentAttendanceTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAttendanceTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the root only supplies layout parameters. With
    // attachToRoot true, the inflated view is added to the root.
    return ViewDataBinding.<FragmentAttendanceTrackerBinding>inflateInternal(inflater, R.layout.fragment_attendance_tracker, root, attachToRoot, component);
  }

  public static FragmentAttendanceTrackerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAttendanceTrackerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated fragment_attendance_tracker layout, because the
    // cast assumes ViewDataBinding.bind returns a binding of this type for that layout id.
    return (FragmentAttendanceTrackerBinding)bind(component, view, R.layout.fragment_attendance_tracker);
  }
}
