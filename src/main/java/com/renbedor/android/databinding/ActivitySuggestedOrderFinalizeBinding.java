/*
 * Gives typed, non-null references to eleven views of the suggested order finalize layout, from
 * text inputs and menu icons to an image widget and a save button, and holds one nullable
 * view-model variable. Instances come from the static inflate overloads, which create a new view
 * tree, or from bind, which wraps an existing one. Each path resolves
 * R.layout.activity_suggested_order_finalize through ViewDataBinding and casts the result. The
 * subclass fills the final fields through the protected constructor. setModel is abstract, so the
 * subclass controls how a new model is recorded, while getModel reads the shared protected field.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.suggested_order.viewmodel.SuggestedOrderViewModel;
import com.renbedor.android.widgets.MultipleImageWidget;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("unchecked")
public abstract class ActivitySuggestedOrderFinalizeBinding extends ViewDataBinding {
    @NonNull
    public final Button btnSaveTransaction;

    /**
     * This is the Material wrapper around the customer name field. txtCustomerName is the EditText
     * inside it and has its own field.
     */
    @NonNull
    public final TextInputLayout inputLayoutCustomerName;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final ImageView menuContactDetail;

    @NonNull
    public final ImageView menuCustomerName;

    /**
     * This is an app widget type, exposed directly so callers can use its own methods without a
     * cast.
     */
    @NonNull
    public final MultipleImageWidget multipleImageContainer;

    @NonNull
    public final ScrollView topUpScrollView;

    @NonNull
    public final EditText txtContactDetail;

    @NonNull
    public final EditText txtCustomerName;

    @NonNull
    public final EditText txtNotes;

    /**
     * Read by getModel and written by the subclass's setModel. Null until a model is set.
     */
    @Bindable
    protected SuggestedOrderViewModel mModel;

    /**
     * The subclass must pass the eleven views in exactly this sequence. A swapped pair of
     * same-typed arguments, such as the three EditTexts, would compile but wire the wrong view to
     * a field.
     */
    protected ActivitySuggestedOrderFinalizeBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Button btnSaveTransaction, TextInputLayout inputLayoutCustomerName,
        LinearLayout linearLayout2, LinearLayout linearLayout3, ImageView menuContactDetail,
        ImageView menuCustomerName, MultipleImageWidget multipleImageContainer,
        ScrollView topUpScrollView, EditText txtContactDetail, EditText txtCustomerName,
        EditText txtNotes) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSaveTransaction = btnSaveTransaction;
        this.inputLayoutCustomerName = inputLayoutCustomerName;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.menuContactDetail = menuContactDetail;
        this.menuCustomerName = menuCustomerName;
        this.multipleImageContainer = multipleImageContainer;
        this.topUpScrollView = topUpScrollView;
        this.txtContactDetail = txtContactDetail;
        this.txtCustomerName = txtCustomerName;
        this.txtNotes = txtNotes;
    }

    public abstract void setModel(@Nullable SuggestedOrderViewModel model);

    @Nullable
    public SuggestedOrderViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static ActivitySuggestedOrderFinalizeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySuggestedOrderFinalizeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // As with LayoutInflater, a null root means no parent layout params are applied. A
        // non-null root with attachToRoot true adds the tree to that parent.
        return (ActivitySuggestedOrderFinalizeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_suggested_order_finalize, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySuggestedOrderFinalizeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, through the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySuggestedOrderFinalizeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes a null parent and false, so the caller must attach the returned root itself.
        return (ActivitySuggestedOrderFinalizeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_suggested_order_finalize, null, false, component);
    }

    @NonNull
    public static ActivitySuggestedOrderFinalizeBinding bind(@NonNull View view) {
        // Wraps views already inflated from this layout instead of creating new ones.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySuggestedOrderFinalizeBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The view must come from R.layout.activity_suggested_order_finalize for the cast to this
        // type to hold.
        return (ActivitySuggestedOrderFinalizeBinding)bind(component, view, R.layout.activity_suggested_order_finalize);
    }
}
