/*
 * Declares the typed view holder for the list_cycle_initiatives_branches layout. It keeps final
 * references to five table rows, sixteen text views and one card view from that layout, plus a
 * nullable ListOfBranches model that a concrete subclass stores through setModel. Because the
 * class is abstract and its constructor protected, callers get an instance only through the static
 * inflate or bind methods, and each of these ends in a library call with this layout's resource
 * id. Every non-deprecated overload supplies DataBindingUtil.getDefaultComponent() as the
 * component and forwards to its deprecated twin.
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
import com.renbedor.android.cycle_initiatives.data.ListOfBranches;

public abstract class ListCycleInitiativesBranchesBinding extends ViewDataBinding {
    /**
     * Each view reference is final and assigned once by the constructor. The subclass decides
     * which inflated view lands in which field, so the order of these fields, the constructor
     * parameters and the subclass's arguments must stay aligned.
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
    @NonNull
    public final TextView initiativeBranchCode;
    @NonNull
    public final TextView initiativeBranchName;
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
    public final CardView listCycleCardView;
    @Bindable
    protected ListOfBranches mModel;

    /**
     * _localFieldCount tells the base class how many observable fields this binding tracks. The
     * view parameters follow the alphabetical order of the field names. A subclass must pass the
     * views in exactly this order, because two rows or two text views swapped by mistake still
     * compile and only show up as wrong content at run time.
     */
    protected ListCycleInitiativesBranchesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TableRow communicatedDate, TableRow communicatedNotes, TableRow implementedDate,
            TableRow implementedNotes, TableRow implementedQuantityAchieved, TextView initiativeBranchCode,
            TextView initiativeBranchName, TextView initiativeCommunicated, TextView initiativeCommunicationDate,
            TextView initiativeCommunicationDateTitle, TextView initiativeCommunicationNotes,
            TextView initiativeCommunicationNotesTitle, TextView initiativeCommunicationPercentageTitle,
            TextView initiativeImplementationDate, TextView initiativeImplementationDateTitle,
            TextView initiativeImplementationNotes, TextView initiativeImplementationNotesTitle,
            TextView initiativeImplementationPercentageTitle, TextView initiativeImplementationQuantityArchived,
            TextView initiativeImplementationQuantityArchivedTitle, TextView initiativeImplemented,
            CardView listCycleCardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.communicatedDate = communicatedDate;
        this.communicatedNotes = communicatedNotes;
        this.implementedDate = implementedDate;
        this.implementedNotes = implementedNotes;
        this.implementedQuantityAchieved = implementedQuantityAchieved;
        this.initiativeBranchCode = initiativeBranchCode;
        this.initiativeBranchName = initiativeBranchName;
        this.initiativeCommunicated = initiativeCommunicated;
        this.initiativeCommunicationDate = initiativeCommunicationDate;
        this.initiativeCommunicationDateTitle = initiativeCommunicationDateTitle;
        this.initiativeCommunicationNotes = initiativeCommunicationNotes;
        this.initiativeCommunicationNotesTitle = initiativeCommunicationNotesTitle;
        this.initiativeCommunicationPercentageTitle = initiativeCommunicationPercentageTitle;
        this.initiativeImplementationDate = initiativeImplementationDate;
        this.initiativeImplementationDateTitle = initiativeImplementationDateTitle;
        this.initiativeImplementationNotes = initiativeImplementationNotes;
        this.initiativeImplementationNotesTitle = initiativeImplementationNotesTitle;
        this.initiativeImplementationPercentageTitle = initiativeImplementationPercentageTitle;
        this.initiativeImplementationQuantityArchived = initiativeImplementationQuantityArchived;
        this.initiativeImplementationQuantityArchivedTitle = initiativeImplementationQuantityArchivedTitle;
        this.initiativeImplemented = initiativeImplemented;
        this.listCycleCardView = listCycleCardView;
    }

    /**
     * The concrete subclass decides whether storing a model also marks the binding dirty and
     * schedules a rebind.
     */
    public abstract void setModel(@Nullable ListOfBranches model);

    @Nullable
    public ListOfBranches getModel() {
        // Null until a model has been stored.
        return mModel;
    }

    @NonNull
    public static ListCycleInitiativesBranchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the returned binding's
        // root view is not yet added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Deprecated.
     * Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} to use default component
     * first use {@link DataBindingUtil#setDefaultComponent} to set custom component
     *
     * @param component The databinding dependency component, left as empty
     */
    @Deprecated
    @NonNull
    public static ListCycleInitiativesBranchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the fixed layout id and returns the binding the library creates
        // for it. The type argument only fixes the return type, so the layout id here must be the
        // one this binding belongs to.
        return ViewDataBinding.<ListCycleInitiativesBranchesBinding>inflateInternal(inflater, R.layout.list_cycle_initiatives_branches, root, attachToRoot, component);
    }

    @NonNull
    public static ListCycleInitiativesBranchesBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root gets no layout parameters from a container; the
        // deprecated twin passes null and false for the parent and attach flag.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Deprecated.
     * Use {@link #inflate(LayoutInflater)} to use default component
     * first use {@link DataBindingUtil#setDefaultComponent} to set custom component
     *
     * @param component The databinding dependency component, left as empty
     */
    @Deprecated
    @NonNull
    public static ListCycleInitiativesBranchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ListCycleInitiativesBranchesBinding>inflateInternal(inflater, R.layout.list_cycle_initiatives_branches, null, false, component);
    }

    public static ListCycleInitiativesBranchesBinding bind(@NonNull View view) {
        // Wraps a view that was already inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Deprecated.
     *
     * @deprecated Use {@link #bind(View)} to use default component
     */
    @Deprecated
    public static ListCycleInitiativesBranchesBinding bind(@NonNull View view, @Nullable Object component) {
        // Asks the library for the binding of this view under this layout id; the cast expects the
        // result to be of this binding's type.
        return (ListCycleInitiativesBranchesBinding)bind(component, view, R.layout.list_cycle_initiatives_branches);
    }
}
