/*
 * Binds an Fda model to an archive card. The text title goes into noteTitle, which is hidden when
 * the title is null, and a second text view is shown only when the model's image path list exists
 * and is empty. setModel sets dirty bit 0x1 and schedules a pass. executeBindings snapshots and
 * clears the bits under the lock, derives both visibilities from the model, then applies the text
 * and both visibilities together. The main layout, image container and image list layout are
 * located but not written here.
 */
package com.renbedor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renbedor.android.R;

public class ListFieldDataArchiveBindingImpl extends ListFieldDataArchiveBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The three containers have ids and go to slots 3 to 5; slots 0 to 2 (card root, title,
        // empty-images text) are found through layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_layout, 3);
        sViewsWithIds.put(R.id.image_container, 4);
        sViewsWithIds.put(R.id.image_list_layout, 5);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ListFieldDataArchiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots in all, matching the highest index 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListFieldDataArchiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.HorizontalScrollView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.noteTitle.setTag(null);
        setRootTag(root);
        // Runs a first pass with no model, which hides both noteTitle and mboundView2: a null list
        // does not count as empty, and a null title fails the not-null test.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means refresh everything; it replaces the all-ones starting value.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 22 is handled; any other id returns false and leaves the model unchanged.
        if (22 == variableId) {
            setModel((com.renbedor.android.field_data_archive.model.Fda) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.renbedor.android.field_data_archive.model.Fda Model) {
        this.mModel = Model;
        synchronized(this) {
            // Example: after construction the flags are 0x2, this makes them 0x3, and the next
            // pass recomputes both visibilities and the title.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Fda is not observed field by field; only a new setModel call refreshes the card.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a model set during this pass schedules a fresh
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.String modelTextTitleName = null;
        java.util.List<java.lang.String> modelImagePaths = null;
        // model
        com.renbedor.android.field_data_archive.model.Fda Model = mModel;
        // model.getImagePaths() != null ? model.getImagePaths().isEmpty() : false
        boolean modelImagePathsIsEmpty = false;
        // model.getTextTitleName() != null
        boolean modelTextTitleNameNotNull = false;
        // model.getTextTitleName() != null ? View.VISIBLE : View.GONE
        int noteTitleVisibility = 0;
        // model.getImagePaths().isEmpty() ? View.VISIBLE : View.GONE
        int mboundView2Visibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (Model != null) {
                    // read model.getImagePaths()
                    modelImagePaths = Model.getImagePaths();
                    // read model.getTextTitleName()
                    modelTextTitleName = Model.getTextTitleName();
                }


                // read model.getImagePaths() != null ? model.getImagePaths().isEmpty() : false
                modelImagePathsIsEmpty = ((modelImagePaths != null) ? (modelImagePaths.isEmpty()) : (false));
            if((dirtyFlags & 0x3L) != 0) {
                if(modelImagePathsIsEmpty) {
                        // These bits go only into the local copy and record which branch was
                        // taken, as listed in the flag mapping below.
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read model.getTextTitleName() != null
                modelTextTitleNameNotNull = modelTextTitleName != null;
            if((dirtyFlags & 0x3L) != 0) {
                if(modelTextTitleNameNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read model.getImagePaths().isEmpty() ? View.VISIBLE : View.GONE
                mboundView2Visibility = ((modelImagePathsIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read model.getTextTitleName() != null ? View.VISIBLE : View.GONE
                noteTitleVisibility = ((modelTextTitleNameNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView2.setVisibility(mboundView2Visibility);
            // The text is set even when null; in that case the view is also GONE.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteTitle, modelTextTitleName);
            this.noteTitle.setVisibility(noteTitleVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): model.getTextTitleName() != null ? View.VISIBLE : View.GONE == false
        flag 3 (0x8L): model.getTextTitleName() != null ? View.VISIBLE : View.GONE == true
        flag 4 (0x10L): model.getImagePaths().isEmpty() ? View.VISIBLE : View.GONE == false
        flag 5 (0x20L): model.getImagePaths().isEmpty() ? View.VISIBLE : View.GONE == true
    flag mapping end*/
}
