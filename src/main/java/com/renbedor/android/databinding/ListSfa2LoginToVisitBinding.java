/*
 * Declares the abstract view holder for a visit list card: final references to its image, button,
 * switch and text views, a bindable Visit model slot, and static factories. The inflate and bind
 * factories create or wrap the login to visit layout. The overloads without a component delegate
 * to the deprecated ones, passing DataBindingUtil's default component. Subclasses supply setModel.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;

public abstract class ListSfa2LoginToVisitBinding extends ViewDataBinding {
  public final ImageView branchImage;

  public final AppCompatButton buttonQuickMap;

  public final CardView cardView;

  public final LinearLayout headerLayout;

  public final SwitchCompat switchVisited;

  public final TextView textViewBranchCode;

  public final TextView textViewContactPerson;

  public final TextView textViewStoreName;

  public final ImageView userImageTemplate;

  /**
   * Bindable model slot. It is filled only through a subclass's setModel and read back through
   * getModel.
   */
  @Bindable
  protected Visit mModel;

  /**
   * A subclass supplies these views from its mapped array in this parameter order; each field is
   * fixed after construction.
   */
  protected ListSfa2LoginToVisitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView branchImage, AppCompatButton buttonQuickMap, CardView cardView,
      LinearLayout headerLayout, SwitchCompat switchVisited, TextView textViewBranchCode,
      TextView textViewContactPerson, TextView textViewStoreName, ImageView userImageTemplate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchImage = branchImage;
    this.buttonQuickMap = buttonQuickMap;
    this.cardView = cardView;
    this.headerLayout = headerLayout;
    this.switchVisited = switchVisited;
    this.textViewBranchCode = textViewBranchCode;
    this.textViewContactPerson = textViewContactPerson;
    this.textViewStoreName = textViewStoreName;
    this.userImageTemplate = userImageTemplate;
  }

  public abstract void setModel(Visit model);

  public Visit getModel() {
    // Null until a subclass's setModel stores a Visit.
    return mModel;
  }

  /**
   * With attachToRoot true the card is added to root. With false, root only supplies layout
   * parameters.
   */
  public static ListSfa2LoginToVisitBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSfa2LoginToVisitBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // inflateInternal inflates the login to visit layout with the given component and returns the
    // binding typed as this class.
    return ViewDataBinding.<ListSfa2LoginToVisitBinding>inflateInternal(inflater, R.layout.list_sfa2_login_to_visit, root, attachToRoot, bindingComponent);
  }

  public static ListSfa2LoginToVisitBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSfa2LoginToVisitBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Null root and false leave the card unattached, with no parent layout parameters.
    return ViewDataBinding.<ListSfa2LoginToVisitBinding>inflateInternal(inflater, R.layout.list_sfa2_login_to_visit, null, false, bindingComponent);
  }

  public static ListSfa2LoginToVisitBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListSfa2LoginToVisitBinding bind(View view, Object bindingComponent) {
    // The layout id selects the binding class, so the view must come from the login to visit
    // layout for the cast to succeed.
    return (ListSfa2LoginToVisitBinding)bind(bindingComponent, view, R.layout.list_sfa2_login_to_visit);
  }
}
