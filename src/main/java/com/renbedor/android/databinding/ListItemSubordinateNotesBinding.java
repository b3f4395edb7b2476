/*
 * Binds a note row, list_item_subordinate_notes, to a Notes object and exposes its views as public
 * final fields, so callers can reach the cards, chip texts, note texts and pin icon directly. A
 * subclass passes those views to the protected constructor and implements setNote; getNote returns
 * the last note given. The static inflate overloads create the row, the bind overloads attach to
 * an existing one, and each returns this type.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.model.Notes;

public abstract class ListItemSubordinateNotesBinding extends ViewDataBinding {
  @NonNull
  public final CardView chipReminder;

  @NonNull
  public final TextView chipReminderDateTime;

  @NonNull
  public final CardView chipTaggedBranch;

  @NonNull
  public final TextView chipTaggedBranchCode;

  @NonNull
  public final TextView chipTaggedBranchName;

  @NonNull
  public final CardView containerNote;

  @NonNull
  public final TextView dateCreated;

  @NonNull
  public final TextView listNotesContent;

  @NonNull
  public final ImageView listNotesPinned;

  @NonNull
  public final TextView listNotesTitle;

  /**
   * Holds the note last passed to setNote; getNote returns it, and it is null when none was set.
   */
  @Bindable
  protected Notes mNote;

  protected ListItemSubordinateNotesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView chipReminder, TextView chipReminderDateTime,
      CardView chipTaggedBranch, TextView chipTaggedBranchCode, TextView chipTaggedBranchName,
      CardView containerNote, TextView dateCreated, TextView listNotesContent,
      ImageView listNotesPinned, TextView listNotesTitle) {
    // Stores each view once; as final fields they point to the same views for the life of the
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.chipReminder = chipReminder;
    this.chipReminderDateTime = chipReminderDateTime;
    this.chipTaggedBranch = chipTaggedBranch;
    this.chipTaggedBranchCode = chipTaggedBranchCode;
    this.chipTaggedBranchName = chipTaggedBranchName;
    this.containerNote = containerNote;
    this.dateCreated = dateCreated;
    this.listNotesContent = listNotesContent;
    this.listNotesPinned = listNotesPinned;
    this.listNotesTitle = listNotesTitle;
  }

  /**
   * Implementations store the note, mark it dirty and request a rebind of the views above.
   */
  public abstract void setNote(@Nullable Notes note);

  @Nullable
  public Notes getNote() {
    return mNote;
  }

  @NonNull
  public static ListItemSubordinateNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component; whether the row joins root follows
    // attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSubordinateNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemSubordinateNotesBinding>inflateInternal(inflater, R.layout.list_item_subordinate_notes, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSubordinateNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSubordinateNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, which leaves the caller to place the returned root view.
    return ViewDataBinding.<ListItemSubordinateNotesBinding>inflateInternal(inflater, R.layout.list_item_subordinate_notes, null, false, component);
  }

  public static ListItemSubordinateNotesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSubordinateNotesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result, so the view must come from list_item_subordinate_notes.
    return (ListItemSubordinateNotesBinding)bind(component, view, R.layout.list_item_subordinate_notes);
  }
}
