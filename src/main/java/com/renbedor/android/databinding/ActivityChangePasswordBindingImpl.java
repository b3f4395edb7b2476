/*
 * Binds a change-password screen's three password fields to a ChangePasswordViewModel in both
 * directions and sends the save button's click to the model's changePassword. Model values reach
 * the views in three ways: setModel, invalidateAll, or a change to an observed ObservableField
 * reported through onFieldChange. Each of these sets bits in mDirtyFlags, and executeBindings
 * later takes and clears those bits under the lock and updates only the views whose bits are set.
 * Text the user types flows back through the three InverseBindingListener fields, which write it
 * into the matching model field.
 */
package com.renbedor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbedor.android.R;
import com.renbedor.android.change_password.view_model.ChangePasswordViewModel;
import com.renbedor.android.generated.callback.OnClickListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implementing the click-callback listener lets the one save-button callback built in the
 * constructor land in _internalCallbackOnClick.
 */
public class ActivityChangePasswordBindingImpl extends ActivityChangePasswordBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These are slots in the bindings array for views that have ids but no binding
        // expressions, and the slot numbers must match the casts in the private constructor. Slots
        // 1 to 4 are not listed here, yet the constructor still reads them from the same array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading, 5);
        sViewsWithIds.put(R.id.main_layout, 6);
        sViewsWithIds.put(R.id.current_layout, 7);
        sViewsWithIds.put(R.id.new_layout, 8);
        sViewsWithIds.put(R.id.re_type_layout, 9);
        sViewsWithIds.put(R.id.cancel, 10);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Created in the constructor with callback id 1 and attached to saveChanges on the first full
     * rebind.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private InverseBindingListener currentPasswordandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the user edits currentPassword and copies the view's text into the model's
        // currentPassword field. If there is no model, or the model's field is null, the text is
        // dropped and lives only in the view.
        @Override
        public void onChange() {
            // Inverse of model.currentPassword.get()
            //         is model.currentPassword.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(currentPassword);
            // localize variables for thread safety
            ChangePasswordViewModel viewModel = mModel;
            boolean viewModelCurrentPasswordJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNull = false;
            ObservableField<String> viewModelCurrentPassword = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelCurrentPassword = viewModel.getCurrentPassword();

                viewModelCurrentPasswordJavaLangObjectNull = (viewModelCurrentPassword) != (null);
                if (viewModelCurrentPasswordJavaLangObjectNull) {
                    viewModelCurrentPassword.set(((String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Follows the same path for newPassword: the text goes into the model's newPassword field, or
     * nowhere if the model or that field is null.
     */
    private InverseBindingListener newPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.newPassword.get()
            //         is model.newPassword.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(newPassword);
            // localize variables for thread safety
            ObservableField<String> viewModelNewPassword = null;
            boolean viewModelNewPasswordJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNull = false;
            ChangePasswordViewModel viewModel = mModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelNewPassword = viewModel.getNewPassword();

                viewModelNewPasswordJavaLangObjectNull = (viewModelNewPassword) != (null);
                if (viewModelNewPasswordJavaLangObjectNull) {
                    viewModelNewPassword.set(((String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Follows the same path for reTypePassword, writing into the model's retypePassword field when
     * both the model and the field are non-null.
     */
    private InverseBindingListener reTypePasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.retypePassword.get()
            //         is model.retypePassword.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(reTypePassword);
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            ChangePasswordViewModel viewModel = mModel;
            ObservableField<String> viewModelRetypePassword = null;
            boolean viewModelRetypePasswordJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelRetypePassword = viewModel.getRetypePassword();

                viewModelRetypePasswordJavaLangObjectNull = (viewModelRetypePassword) != (null);
                if (viewModelRetypePasswordJavaLangObjectNull) {
                    viewModelRetypePassword.set(((String) callbackArg_0));
                }
            }
        }
    };
    /**
     * The bits are 0x1 newPassword, 0x2 retypePassword, 0x4 currentPassword, 0x8 model and 0x10
     * full rebind. Starting at -1, with every bit set, keeps hasPendingBindings true until the
     * constructor's invalidateAll narrows the value to 0x10.
     */
    private long mDirtyFlags = -1;
    public ActivityChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an 11-slot array: slot 0 is the root, slots 1 to 4
        // are the three text fields and the save button, and slots 5 to 10 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, ids 0 to 2, which updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 3
            , (Button) bindings[10]
            , (TextInputLayout) bindings[7]
            , (TextInputEditText) bindings[1]
            , (ProgressBar) bindings[5]
            , (RelativeLayout) bindings[6]
            , (TextInputLayout) bindings[8]
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[9]
            , (TextInputEditText) bindings[3]
            , (Button) bindings[4]
            );
        // Clears the tags on the bound views now that the array has been filled.
        this.currentPassword.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newPassword.setTag(null);
        this.reTypePassword.setTag(null);
        this.saveChanges.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // The first executeBindings then installs the text watchers and the click listener and
        // reads all three fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns 0x10 rather than ORing it in, and no update is lost because every
                // mask in executeBindings contains 0x10. For example, 0x10 & 0x19 = 0x10, so all
                // three texts are re-read.
                mDirtyFlags = 0x10L;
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
        // 22 is the id that setModel passes to notifyPropertyChanged. Any other id returns false,
        // telling the caller this layout has no such variable.
        if (22 == variableId) {
            setModel((ChangePasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ChangePasswordViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x8 is part of the 0x19, 0x1a and 0x1c masks, so a new model makes executeBindings
            // re-read and re-register all three fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration: 0 is newPassword, 1 is
        // retypePassword and 2 is currentPassword. Returning true makes the base class request a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelNewPassword((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeModelRetypePassword((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeModelCurrentPassword((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelNewPassword(ObservableField<String> ModelNewPassword, int fieldId) {
        // An ObservableField reports field id 0 when set() is called, and any other id is ignored
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelRetypePassword(ObservableField<String> ModelRetypePassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCurrentPassword(ObservableField<String> ModelCurrentPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared in one locked step. A change made while this pass
            // runs then sets fresh bits and is handled by the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ChangePasswordViewModel Model = mModel;
        ObservableField<String> ModelCurrentPassword = null;
        String ModelCurrentPasswordGet = null;
        ObservableField<String> ModelNewPassword = null;
        String ModelNewPasswordGet = null;
        ObservableField<String> ModelRetypePassword = null;
        String ModelRetypePasswordGet = null;

        // 0x1f covers every bit, so with none set there is nothing to read from the model.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is newPassword (0x1), model (0x8) and full rebind (0x10). For example, typing
            // only in reTypePassword sets 0x2, and 0x2 & 0x19 = 0, so newPassword is neither
            // re-read nor re-set.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (Model != null) {
                        ModelNewPassword = Model.getNewPassword();
                    }
                    // This runs even when the field is null, because registering null stops
                    // observing whatever field sat in slot 0 before. As a result, the fields of a
                    // replaced model no longer trigger rebinds.
                    updateRegistration(0, ModelNewPassword);

                if (ModelNewPassword != null) {
                    ModelNewPasswordGet = ModelNewPassword.get();
                }
            }
            // 0x1a is retypePassword (0x2), model and full rebind.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (Model != null) {
                        ModelRetypePassword = Model.getRetypePassword();
                    }
                    updateRegistration(1, ModelRetypePassword);

                if (ModelRetypePassword != null) {
                    ModelRetypePasswordGet = ModelRetypePassword.get();
                }
            }
            // 0x1c is currentPassword (0x4), model and full rebind.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (Model != null) {
                        ModelCurrentPassword = Model.getCurrentPassword();
                    }
                    updateRegistration(2, ModelCurrentPassword);

                if (ModelCurrentPassword != null) {
                    ModelCurrentPasswordGet = ModelCurrentPassword.get();
                }
            }
        }
        // setText skips the write when the text has not changed. Text that came from the view
        // through the inverse listener is therefore not written back over what the user is typing.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.currentPassword, ModelCurrentPasswordGet);
        }
        // Only a full rebind (0x10) installs the watchers and the click listener. setModel sets
        // only 0x8, so swapping models keeps the existing listeners, and they read mModel each
        // time they run.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.currentPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null,
                        (TextViewBindingAdapter.AfterTextChanged)null, currentPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.newPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null,
                        (TextViewBindingAdapter.AfterTextChanged)null, newPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.reTypePassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null,
                        (TextViewBindingAdapter.AfterTextChanged)null, reTypePasswordandroidTextAttrChanged);
            this.saveChanges.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.newPassword, ModelNewPasswordGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.reTypePassword, ModelRetypePasswordGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        ChangePasswordViewModel Model = mModel;
        boolean ModelJavaLangObjectNull = false;

        ModelJavaLangObjectNull = (Model) != (null);
        // Without a model the click is ignored, and sourceId is not checked because this binding
        // has only one callback.
        if (ModelJavaLangObjectNull) {
            Model.changePassword();
        }
    }
}
