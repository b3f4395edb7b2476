/*
 * Writes a FieldExecutionNumber into the number row's input box and six text views, using the same
 * dirty-flag scheme as the multichoice binding. setModel and invalidateAll set bits in mDirtyFlags
 * and request a rebind, and executeBindings later snapshots and clears them under the object's
 * lock. It then reads seven strings from the model, adds "Value: " or "Score: " to four of them,
 * and writes all seven to the views. Bits 0x1 (new model) and 0x2 (full refresh) each lead to the
 * same complete update.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListFexSubordinateNumberBindingImpl extends ListFexSubordinateNumberBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, every view, the root included, is located by its binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListFexSubordinateNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root LinearLayout at 0, then the seven bound views at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListFexSubordinateNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 1 name, 2 description, 3 standard value, 4 standard score, 5 total value,
        // 6 total score, 7 input.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // All seven views carry binding expressions and were found by tag, so each tag is cleared,
        // the input included.
        this.listFieldExecutionElementNumberInput.setTag(null);
        this.listFieldExecutionElementNumberStandardDesc.setTag(null);
        this.listFieldExecutionElementNumberStandardName.setTag(null);
        this.listFieldExecutionElementNumberStandardScore.setTag(null);
        this.listFieldExecutionElementNumberStandardTotalScore.setTag(null);
        this.listFieldExecutionElementNumberStandardTotalValue.setTag(null);
        this.listFieldExecutionElementNumberStandardValue.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Makes the first pass write every view even if setModel is never called, replacing the
        // all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting a pending 0x1 bit is harmless, since 0x2 alone already causes a full
                // refresh.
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
        // Only id 22 is accepted; any other id returns false, and a non-FieldExecutionNumber value
        // for 22 fails the cast.
        boolean variableSet = true;
        // 22 is the generated id of the "model" variable
        if (22 == variableId) {
            setModel((com.renbedor.android.subordinate_view.model.FieldExecutionNumber) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.renbedor.android.subordinate_view.model.FieldExecutionNumber Model) {
        // Stored before the flag is set, so the next executeBindings, which reads mModel after
        // taking the flags, uses this model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Callbacks for property 22 fire now, but the views only change when the requested rebind
        // runs.
        notifyPropertyChanged(22);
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
            // Resetting inside the lock means a setModel during this pass sets a new bit and
            // triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbedor.android.subordinate_view.model.FieldExecutionNumber model = mModel;
        java.lang.String modelValueReadable = null;
        java.lang.String modelStandardScoreReadable = null;
        java.lang.String modelStandardValueReadable = null;
        java.lang.String modelStandardName = null;
        java.lang.String modelNumberReadable = null;
        java.lang.String modelDescription = null;
        java.lang.String modelScoreReadable = null;
        // These four hold the labelled texts; they are built outside the null check, so they get a
        // value even when model is null.
        java.lang.String modelStandardValueReadableJavaLangObjectNullValu = null;
        java.lang.String modelValueReadableJavaLangObjectNullValue1 = null;
        java.lang.String modelScoreReadableJavaLangObjectNullValue2 = null;
        java.lang.String modelStandardScoreReadableJavaLangObjectNullScor = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves all seven readings null, and string concatenation then
                // yields literal texts such as "Value: null" and "Score: null", while the name,
                // description and input are set to null. With a model whose
                // getStandardScoreReadable returns "5", the standard score view shows "Score: 5".
                if (model != null) {
                    // read model.valueReadable
                    modelValueReadable = model.getValueReadable();
                    // read model.standardScoreReadable
                    modelStandardScoreReadable = model.getStandardScoreReadable();
                    // read model.standardValueReadable
                    modelStandardValueReadable = model.getStandardValueReadable();
                    // read model.standardName
                    modelStandardName = model.getStandardName();
                    // read model.numberReadable
                    modelNumberReadable = model.getNumberReadable();
                    // read model.description
                    modelDescription = model.getDescription();
                    // read model.scoreReadable
                    modelScoreReadable = model.getScoreReadable();
                }


                // read ("Value: ") + (model.standardValueReadable)
                modelStandardValueReadableJavaLangObjectNullValu = ("Value: ") + (modelStandardValueReadable);
                // read ("Value: ") + (model.valueReadable)
                modelValueReadableJavaLangObjectNullValue1 = ("Value: ") + (modelValueReadable);
                // read ("Score: ") + (model.scoreReadable)
                modelScoreReadableJavaLangObjectNullValue2 = ("Score: ") + (modelScoreReadable);
                // read ("Score: ") + (model.standardScoreReadable)
                modelStandardScoreReadableJavaLangObjectNullScor = ("Score: ") + (modelStandardScoreReadable);
        }
        // The input and the description and name texts take their readings unchanged; the other
        // four take the labelled strings, with the model's own value and score going to the Total
        // views.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listFieldExecutionElementNumberInput, modelNumberReadable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listFieldExecutionElementNumberStandardDesc, modelDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listFieldExecutionElementNumberStandardName, modelStandardName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listFieldExecutionElementNumberStandardScore, modelStandardScoreReadableJavaLangObjectNullScor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listFieldExecutionElementNumberStandardTotalScore, modelScoreReadableJavaLangObjectNullValue2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listFieldExecutionElementNumberStandardTotalValue, modelValueReadableJavaLangObjectNullValue1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listFieldExecutionElementNumberStandardValue, modelStandardValueReadableJavaLangObjectNullValu);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
