/*
 * Concrete binding that copies a Ticket's label, readable date, status, description and title into
 * five text views. setModel, or setVariable with id 22, stores the ticket and sets dirty bit 1;
 * invalidateAll sets bit 2. In both cases requestRebind schedules executeBindings, which takes and
 * clears the flags under the lock, reads each getter once and writes the results through
 * TextViewBindingAdapter. If the model is null, null is passed to every one of the five views.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbedor.android.R;
import com.renbedor.android.help_center.model.Ticket;
import com.google.android.material.textfield.TextInputEditText;

public class ActivityTicketViewBindingImpl extends ActivityTicketViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Only text_requester is listed here; the five views with binding expressions get slots 1 to 5
   * from mapBindings without an id entry.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  private final TextView textLabel;

  @NonNull
  private final TextInputEditText textDate;

  @NonNull
  private final TextInputEditText textStatus;

  /**
   * -1 sets both bit 1 (model changed) and bit 2 (full refresh), so the first pass is pending.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_requester, 6);
  }

  public ActivityTicketViewBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 7 slots: the root at 0, the five bound views at 1 to 5, and the requester at 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityTicketViewBindingImpl(
      @NonNull DataBindingComponent bindingComponent,
      @NonNull View root,
      @NonNull Object[] bindings) {
    // Slot 3 becomes textDescription, slot 2 becomes textIssueTitle and slot 6 becomes
    // textRequester; the base constructor fixes this order.
    super(bindingComponent, root, 0
        , (TextInputEditText) bindings[3]
        , (TextInputEditText) bindings[2]
        , (TextInputEditText) bindings[6]
    );


    // initialize view fields
    rootLayout = (RelativeLayout) bindings[0];
    rootLayout.setTag(null);
    // Slots 1, 4 and 5 are bound views that the base class does not expose, so they are kept as
    // private fields here.
    textLabel = (TextView) bindings[1];
    textLabel.setTag(null);
    textDate = (TextInputEditText) bindings[4];
    textDate.setTag(null);
    textStatus = (TextInputEditText) bindings[5];
    textStatus.setTag(null);
    // The base class already assigned these two views; their binding tags are cleared here like
    // the others.
    textDescription.setTag(null);
    textIssueTitle.setTag(null);

    // set root to tag
    setRootTag(root);
    // Schedules the first pass, so the views are written even if setModel is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 2 requests a full refresh; executeBindings tests mask 0x3, so this leads to the same
      // writes as a model change.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The result tells a generic caller whether the id belongs to this layout; any id other than
    // 22 returns false and changes nothing.
    boolean variableSet = true;
    // 22 is the id of the "model" binding variable
    if (22 == variableId) {
      setModel((Ticket) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setModel(@Nullable Ticket Model) {
    this.mModel = Model;
    synchronized(this) {
      // OR keeps bit 2 set if a full refresh is already pending.
      mDirtyFlags |= 1L;
    }
    // Observers of this binding hear about property 22 right away, but the views change only on
    // the next executeBindings.
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and resetting the flags under the lock means a setModel that runs during this pass
      // sets a new bit and gets its own rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The field is read after the flags, so the pass always uses the latest model, even if that
    // model was set after the flags were taken.
    Ticket model = mModel;
    java.lang.String modelTicketDescription = null;
    java.lang.String modelDateReadable = null;
    java.lang.String modelTicketStatus = null;
    java.lang.String modelTicketLabel = null;
    java.lang.String modelTicketTitle = null;

    // 0x3 covers both bits; for example, flags 2 from invalidateAll gives 2 & 3 = 2, so the
    // getters are read.
    if ((dirtyFlags & 0x3L) != 0) {



        // A null model skips the getters, so every local stays null.
        if (model != null) {
          // read model.ticketDescription
          modelTicketDescription = model.getTicketDescription();
          // read model.dateReadable
          modelDateReadable = model.getDateReadable();
          // read model.ticketStatus
          modelTicketStatus = model.getTicketStatus();
          // read model.ticketLabel
          modelTicketLabel = model.getTicketLabel();
          // read model.ticketTitle
          modelTicketTitle = model.getTicketTitle();
        }
    }
    // The same mask gates the writes, so the views are updated even when the model is null.
    if ((dirtyFlags & 0x3L) != 0) {

      // TextViewBindingAdapter.setText leaves a view alone when the new text matches what it
      // already shows, which avoids needless text resets.
      TextViewBindingAdapter.setText(this.textLabel, modelTicketLabel);
      TextViewBindingAdapter.setText(this.textDate, modelDateReadable);
      TextViewBindingAdapter.setText(this.textStatus, modelTicketStatus);
      TextViewBindingAdapter.setText(this.textDescription, modelTicketDescription);
      TextViewBindingAdapter.setText(this.textIssueTitle, modelTicketTitle);
    }
  }
}
