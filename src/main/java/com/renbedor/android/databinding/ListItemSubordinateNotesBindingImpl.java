/*
 * Fills a note row from a Notes object. It sets the texts for the title, body, creation date,
 * reminder value and branch code and name, and the visibility of the reminder chip, the branch
 * chip and the pin icon, each taken directly from a method on the note. setNote and invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under
 * the lock and, when bit 0x1 or 0x2 was set, reads the note and writes all nine views.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbedor.android.subordinate_view.model.Notes;

public class ListItemSubordinateNotesBindingImpl extends ListItemSubordinateNotesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public ListItemSubordinateNotesBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Maps ten views, which the private constructor places by index: 0 is the root card, 1 the
    // title, 2 the pin icon, 3 the body, 4 and 5 the reminder chip and its text, 6 to 8 the branch
    // chip, code and name, and 9 the creation date.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ListItemSubordinateNotesBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (androidx.cardview.widget.CardView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (androidx.cardview.widget.CardView) bindings[0]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    // Clears each view's tag once the superclass holds the view in a field.
    this.chipReminder.setTag(null);
    this.chipReminderDateTime.setTag(null);
    this.chipTaggedBranch.setTag(null);
    this.chipTaggedBranchCode.setTag(null);
    this.chipTaggedBranchName.setTag(null);
    this.containerNote.setTag(null);
    this.dateCreated.setTag(null);
    this.listNotesContent.setTag(null);
    this.listNotesPinned.setTag(null);
    this.listNotesTitle.setTag(null);
    setRootTag(root);
    // Starts with a full pass. With no note set, the texts receive null and all three visibilities
    // receive 0, which is the value of View.VISIBLE.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the flags with 0x2, which alone passes the 0x3 test in executeBindings.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only this id maps to setNote; any other id returns false and changes nothing.
      if (25 == variableId) {
        setNote((Notes) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setNote(@Nullable Notes Note) {
    this.mNote = Note;
    synchronized(this) {
      // OR keeps a pending invalidate bit.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copying and zeroing the flags in one locked step lets a setNote made during the pass
      // schedule another pass.
      mDirtyFlags = 0;
    }
    int notePinnedVisibility = 0;
    java.lang.String noteBody = null;
    java.lang.String noteAppCreated = null;
    int noteHasBranchToViewVISIBLEGone = 0;
    java.lang.String notePinnedTitle = null;
    java.lang.String noteReminderValue = null;
    java.lang.String noteBranchName = null;
    java.lang.String noteBranchCode = null;
    int noteHasReminderToViewVISIBLEGONE = 0;
    com.renbedor.android.subordinate_view.model.Notes note = mNote;

    if ((dirtyFlags & 0x3L) != 0) {



        // The results of hasReminder, pinVisibility and hasBranch go straight to setVisibility, so
        // they are View visibility values, not booleans; with a null note they stay 0.
        if (note != null) {
          // read note.body
          noteBody = note.getBody();
          // read note.appCreated
          noteAppCreated = note.getAppCreated();
          // read note.hasReminder
          noteHasReminderToViewVISIBLEGONE = note.hasReminder();
          // read note.pinVisibility
          notePinnedVisibility = note.pinVisibility();
          // read note.title
          notePinnedTitle = note.getTitle();
          // read note.reminderValue
          noteReminderValue = note.getReminderValue();
          // read note.branchName
          noteBranchName = note.getBranchName();
          // read note.branchCode
          noteBranchCode = note.getBranchCode();
          // read note.hasBranch
          noteHasBranchToViewVISIBLEGone = note.hasBranch();
        }
    }
    // All nine views are written together whenever bit 0x1 or 0x2 was set, so a changed note never
    // updates only part of the row.
    if ((dirtyFlags & 0x3L) != 0) {

      this.chipReminder.setVisibility(noteHasReminderToViewVISIBLEGONE);
      TextViewBindingAdapter.setText(this.chipReminderDateTime, noteReminderValue);
      this.chipTaggedBranch.setVisibility(noteHasBranchToViewVISIBLEGone);
      TextViewBindingAdapter.setText(this.chipTaggedBranchCode, noteBranchCode);
      TextViewBindingAdapter.setText(this.chipTaggedBranchName, noteBranchName);
      TextViewBindingAdapter.setText(this.dateCreated, noteAppCreated);
      TextViewBindingAdapter.setText(this.listNotesContent, noteBody);
      this.listNotesPinned.setVisibility(notePinnedVisibility);
      TextViewBindingAdapter.setText(this.listNotesTitle, notePinnedTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): note
      flag 1 (0x2L): null
    flag mapping end*/
}
