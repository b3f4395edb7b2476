package com.renbedor.android.databinding;

import com.renbedor.android.R;
import com.renbedor.android.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

@SuppressWarnings("unchecked")
public class ListItemNoteBindingImpl extends ListItemNoteBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ListItemNoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ListItemNoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (BR.note == variableId) {
            setNote((com.renbedor.android.counterpart.model.NoteTask) variable);
        }
        else if (BR.task == variableId) {
            setTask((com.renbedor.android.counterpart.model.NoteTask) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNote(@Nullable com.renbedor.android.counterpart.model.NoteTask Note) {
        this.mNote = Note;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.note);
        super.requestRebind();
    }

    public void setTask(@Nullable com.renbedor.android.counterpart.model.NoteTask Task) {
        this.mTask = Task;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.task);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String noteTitle = null;
        int notePinVisibility = 0;
        java.lang.String noteBody = null;
        int noteHasReminder = 0;
        java.lang.String noteReminderValue = null;
        int noteHasBranch = 0;
        java.lang.String noteBranchName = null;
        java.lang.String noteAppCreated = null;
        com.renbedor.android.counterpart.model.NoteTask note = mNote;

        if ((dirtyFlags & 0x5L) != 0) {



                if (note != null) {
                    // read note.title
                    noteTitle = note.getTitle();
                    // read note.pinVisibility()
                    notePinVisibility = note.pinVisibility();
                    // read note.body
                    noteBody = note.getBody();
                    // read note.hasReminder()
                    noteHasReminder = note.hasReminder();
                    // read note.reminderValue
                    noteReminderValue = note.getReminderValue();
                    // read note.hasBranch()
                    noteHasBranch = note.hasBranch();
                    // read note.branchName
                    noteBranchName = note.getBranchName();
                    // read note.appCreated
                    noteAppCreated = note.getAppCreated();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, noteTitle);
            this.mboundView2.setVisibility(notePinVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, noteBody);
            this.mboundView4.setVisibility(noteHasReminder);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, noteReminderValue);
            this.mboundView6.setVisibility(noteHasBranch);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, noteBranchName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, noteAppCreated);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): note
        flag 1 (0x2L): task
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
