/*
 * Binds one Notes object onto a card list item. The constructor collects eleven tagged views.
 * setTask stores the object, raises dirty bit 0x1 and requests a rebind. The later executeBindings
 * pass takes and clears the dirty bits under the instance lock, reads every shown property from
 * the task at once, and writes the texts, the checkbox state and three visibility values.
 * mDirtyFlags is the state shared between the setters and that pass.
 */
package com.renbedor.android.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.subordinate_view.model.Notes;

public class ListItemSubordinateTaskBindingImpl extends ListItemSubordinateTaskBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView5;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView7;

    public ListItemSubordinateTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings walks the tree under root and returns 11 slots, indexed by each view's
        // binding tag. Both lookup tables are null, so tags alone locate the views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ListItemSubordinateTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // These casts fix the slot order: for example, slot 1 is the title and slot 10 is the
        // creation date. A layout whose view types differ fails here with ClassCastException. Zero
        // observable local fields are registered.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Each tag held the marker that mapBindings matched, and it is cleared once the view is
        // captured.
        this.chipReminderDateTime.setTag(null);
        this.chipTaggedBranchCode.setTag(null);
        this.chipTaggedBranchName.setTag(null);
        this.dateCreated.setTag(null);
        this.listTasksCheckbox.setTag(null);
        this.listTasksContent.setTag(null);
        this.listTasksPinned.setTag(null);
        this.listTasksTitle.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (androidx.cardview.widget.CardView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (androidx.cardview.widget.CardView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // Runs last so every view field is assigned before the first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning replaces a pending 0x1 bit, which is harmless because executeBindings
                // tests both bits together with mask 0x3.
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
        // Only id 30 is accepted. Other ids return false so the caller knows this layout lacks
        // that variable, and a non-Notes value fails the cast.
        boolean variableSet = true;
        // 30 is the variable id of task
        if (30 == variableId) {
            setTask((Notes) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTask(@Nullable Notes Task) {
        this.mTask = Task;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding learn that id 30 changed. Several calls before the pass only
        // OR in the same bit, so the latest task wins.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setTask arriving mid-pass sets a
        // fresh bit and earns another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null task these defaults are applied: null texts, an unchecked box, and
        // visibility 0, which is View.VISIBLE, for the pin icon and both cards.
        int taskReminderVisibility = 0;
        java.lang.String branchNameTaskBranchName = null;
        java.lang.String listTasksTitleTextTaskTitle = null;
        int taskPinVisibility = 0;
        java.lang.String taskReminderValue = null;
        java.lang.String listTasksContentTextTaskBody = null;
        java.lang.String branchCodeTaskBranchCode = null;
        java.lang.String taskAppCreated = null;
        int taskBranchIdBlankView0Visible = 0;
        boolean taskCheck = false;
        com.renbedor.android.subordinate_view.model.Notes task = mTask;

        // Mask 0x3 covers bit 0x1 from setTask and bit 0x2 from invalidateAll. For example, 0x2
        // after construction still reads every property.
        if ((dirtyFlags & 0x3L) != 0) {



                if (task != null) {
                    // read task.title
                    listTasksTitleTextTaskTitle = task.getTitle();
                    // read task.body
                    listTasksContentTextTaskBody = task.getBody();
                    // read task.hasBranch()
                    taskBranchIdBlankView0Visible = task.hasBranch();
                    // read task.check
                    taskCheck = task.isCheck();
                    // read task.pinVisibility()
                    taskPinVisibility = task.pinVisibility();
                    // read task.hasReminder()
                    taskReminderVisibility = task.hasReminder();
                    // read task.branchCode
                    branchCodeTaskBranchCode = task.getBranchCode();
                    // read task.reminderValue
                    taskReminderValue = task.getReminderValue();
                    // read task.branchName
                    branchNameTaskBranchName = task.getBranchName();
                    // read task.appCreated
                    taskAppCreated = task.getAppCreated();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipReminderDateTime, taskReminderValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipTaggedBranchCode, branchCodeTaskBranchCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chipTaggedBranchName, branchNameTaskBranchName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateCreated, taskAppCreated);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.listTasksCheckbox, taskCheck);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listTasksContent, listTasksContentTextTaskBody);
            // The ints from pinVisibility, hasReminder and hasBranch go straight to setVisibility,
            // so they must be View visibility constants.
            this.listTasksPinned.setVisibility(taskPinVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listTasksTitle, listTasksTitleTextTaskTitle);
            this.mboundView5.setVisibility(taskReminderVisibility);
            this.mboundView7.setVisibility(taskBranchIdBlankView0Visible);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): task
        flag 1 (0x2L): null
    flag mapping end*/
}
