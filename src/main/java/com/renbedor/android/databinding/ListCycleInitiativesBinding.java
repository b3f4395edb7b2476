/*
 * Declares the binding type for the initiative list item layout: public references to each
 * TableRow, TextView and the CardView, plus a bindable ListOfInitiatives model. The protected
 * constructor only stores the views that a subclass passes in, in parameter order. The static
 * inflate and bind methods all lead to ViewDataBinding calls for R.layout.list_cycle_initiatives,
 * using DataBindingUtil's default component when none is given. setModel is left to a subclass;
 * getModel returns the stored model.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.cycle_initiatives.data.ListOfInitiatives;

public abstract class ListCycleInitiativesBinding extends ViewDataBinding {
  /**
   * The five TableRows are communicatedDate, communicatedNotes, implementedDate, implementedNotes
   * and implementedQuantityAchieved; they are exposed so that callers can reach each row as a
   * whole.
   */
  @NonNull
  public final TableRow communicatedDate;

  @NonNull
  public final TableRow communicatedNotes;

  @NonNull
  public final TableRow implementedDate;

  @NonNull
  public final TableRow implementedNotes;

  @NonNull
  public final TableRow implementedQuantityAchieved;

  /**
   * The TextViews whose names end in Title sit beside the value TextViews that share their stem,
   * for example initiativeAccountBranchesCountTitle and initiativeAccountBranchesCount.
   */
  @NonNull
  public final TextView initiativeAccountBranchesCount;

  @NonNull
  public final TextView initiativeAccountBranchesCountTitle;

  @NonNull
  public final TextView initiativeCommunicated;

  @NonNull
  public final TextView initiativeCommunicationDate;

  @NonNull
  public final TextView initiativeCommunicationDateTitle;

  @NonNull
  public final TextView initiativeCommunicationNotes;

  @NonNull
  public final TextView initiativeCommunicationNotesTitle;

  @NonNull
  public final TextView initiativeCommunicationPercentageTitle;

  @NonNull
  public final TextView initiativeDateTitle;

  /**
   * The field names keep the layout ids as spelled, such as initiativeDesciption and
   * initiativeImplementationQuantityArchived, so callers must use these exact names.
   */
  @NonNull
  public final TextView initiativeDesciption;

  @NonNull
  public final TextView initiativeDesciptionTitle;

  @NonNull
  public final TextView initiativeImplementationDate;

  @NonNull
  public final TextView initiativeImplementationDateTitle;

  @NonNull
  public final TextView initiativeImplementationNotes;

  @NonNull
  public final TextView initiativeImplementationNotesTitle;

  @NonNull
  public final TextView initiativeImplementationPercentageTitle;

  @NonNull
  public final TextView initiativeImplementationQuantityArchived;

  @NonNull
  public final TextView initiativeImplementationQuantityArchivedTitle;

  @NonNull
  public final TextView initiativeImplemented;

  @NonNull
  public final TextView initiativeName;

  @NonNull
  public final TextView initiativeNumber;

  @NonNull
  public final TextView initiativeNumberTitle;

  @NonNull
  public final TextView initiativeType;

  @NonNull
  public final TextView initiativeTypeTitle;

  @NonNull
  public final TextView initiativeValidityDate;

  /**
   * The CardView is stored as its own type, not as a TextView or TableRow, so card methods can be
   * called on it without a cast.
   */
  @NonNull
  public final CardView listCycleCardView;

  /**
   * Holds the model last stored by the subclass's setModel; getModel returns this reference, or
   * null if none was set.
   */
  @Bindable
  protected ListOfInitiatives mModel;

  /**
   * The parameters follow the field names in alphabetical order, not the order of the views in the
   * layout, so the subclass must pass each view in the matching position.
   */
  protected ListCycleInitiativesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TableRow communicatedDate, TableRow communicatedNotes,
      TableRow implementedDate, TableRow implementedNotes, TableRow implementedQuantityAchieved,
      TextView initiativeAccountBranchesCount, TextView initiativeAccountBranchesCountTitle,
      TextView initiativeCommunicated, TextView initiativeCommunicationDate,
      TextView initiativeCommunicationDateTitle, TextView initiativeCommunicationNotes,
      TextView initiativeCommunicationNotesTitle, TextView initiativeCommunicationPercentageTitle,
      TextView initiativeDateTitle, TextView initiativeDesciption,
      TextView initiativeDesciptionTitle, TextView initiativeImplementationDate,
      TextView initiativeImplementationDateTitle, TextView initiativeImplementationNotes,
      TextView initiativeImplementationNotesTitle,
      TextView initiativeImplementationPercentageTitle,
      TextView initiativeImplementationQuantityArchived,
      TextView initiativeImplementationQuantityArchivedTitle, TextView initiativeImplemented,
      TextView initiativeName, TextView initiativeNumber, TextView initiativeNumberTitle,
      TextView initiativeType, TextView initiativeTypeTitle, TextView initiativeValidityDate,
      CardView listCycleCardView) {
    // The local field count is passed to the base class, which uses it to track observed fields;
    // every view reference is then stored once and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.communicatedDate = communicatedDate;
    this.communicatedNotes = communicatedNotes;
    this.implementedDate = implementedDate;
    this.implementedNotes = implementedNotes;
    this.implementedQuantityAchieved = implementedQuantityAchieved;
    this.initiativeAccountBranchesCount = initiativeAccountBranchesCount;
    this.initiativeAccountBranchesCountTitle = initiativeAccountBranchesCountTitle;
    this.initiativeCommunicated = initiativeCommunicated;
    this.initiativeCommunicationDate = initiativeCommunicationDate;
    this.initiativeCommunicationDateTitle = initiativeCommunicationDateTitle;
    this.initiativeCommunicationNotes = initiativeCommunicationNotes;
    this.initiativeCommunicationNotesTitle = initiativeCommunicationNotesTitle;
    this.initiativeCommunicationPercentageTitle = initiativeCommunicationPercentageTitle;
    this.initiativeDateTitle = initiativeDateTitle;
    this.initiativeDesciption = initiativeDesciption;
    this.initiativeDesciptionTitle = initiativeDesciptionTitle;
    this.initiativeImplementationDate = initiativeImplementationDate;
    this.initiativeImplementationDateTitle = initiativeImplementationDateTitle;
    this.initiativeImplementationNotes = initiativeImplementationNotes;
    this.initiativeImplementationNotesTitle = initiativeImplementationNotesTitle;
    this.initiativeImplementationPercentageTitle = initiativeImplementationPercentageTitle;
    this.initiativeImplementationQuantityArchived = initiativeImplementationQuantityArchived;
    this.initiativeImplementationQuantityArchivedTitle = initiativeImplementationQuantityArchivedTitle;
    this.initiativeImplemented = initiativeImplemented;
    this.initiativeName = initiativeName;
    this.initiativeNumber = initiativeNumber;
    this.initiativeNumberTitle = initiativeNumberTitle;
    this.initiativeType = initiativeType;
    this.initiativeTypeTitle = initiativeTypeTitle;
    this.initiativeValidityDate = initiativeValidityDate;
    this.listCycleCardView = listCycleCardView;
  }

  /**
   * The subclass decides whether storing a model also updates the views or schedules a rebind.
   */
  public abstract void setModel(@Nullable ListOfInitiatives Model);

  @Nullable
  public ListOfInitiatives getModel() {
    return mModel;
  }

  @NonNull
  public static ListCycleInitiativesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component and keeps the given parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ListCycleInitiativesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.list_cycle_initiatives. When attachToRoot is true, the new view is added
    // to root; otherwise root only supplies layout parameters.
    return ViewDataBinding.<ListCycleInitiativesBinding>inflateInternal(inflater, R.layout.list_cycle_initiatives, root, attachToRoot, component);
  }

  @NonNull
  public static ListCycleInitiativesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ListCycleInitiativesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the caller must attach the returned root view itself.
    return ViewDataBinding.<ListCycleInitiativesBinding>inflateInternal(inflater, R.layout.list_cycle_initiatives, null, false, component);
  }

  public static ListCycleInitiativesBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   */
  @Deprecated
  public static ListCycleInitiativesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a list_cycle_initiatives layout, because the library's result
    // is cast to this type.
    return (ListCycleInitiativesBinding)bind(component, view, R.layout.list_cycle_initiatives);
  }
}
