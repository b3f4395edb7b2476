/*
 * Gives typed access to three views of the take picture counterpart layout: a loading container,
 * an empty-state text and a RecyclerView of pictures. There are no data variables. Instances come
 * from the static inflate overloads for a new view tree or from bind for an existing one. Each
 * path resolves R.layout.activity_take_picture_counterpart through ViewDataBinding and casts the
 * result, and the subclass then fills the three final fields through the protected constructor.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

@SuppressWarnings("unchecked")
public abstract class ActivityTakePictureCounterpartBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout containerLoading;

    @NonNull
    public final TextView noDataFound;

    @NonNull
    public final RecyclerView rvPicture;

    /**
     * Argument order decides which view lands in which field. The subclass passes 0 as
     * _localFieldCount.
     */
    protected ActivityTakePictureCounterpartBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout containerLoading, TextView noDataFound,
        RecyclerView rvPicture) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLoading = containerLoading;
        this.noDataFound = noDataFound;
        this.rvPicture = rvPicture;
    }

    @NonNull
    public static ActivityTakePictureCounterpartBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTakePictureCounterpartBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true and a non-null root, the inflated tree is added to root. With a
        // null root, no parent layout params apply.
        return (ActivityTakePictureCounterpartBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_take_picture_counterpart, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTakePictureCounterpartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTakePictureCounterpartBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Always detached. The caller attaches the returned root itself.
        return (ActivityTakePictureCounterpartBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_take_picture_counterpart, null, false, component);
    }

    @NonNull
    public static ActivityTakePictureCounterpartBinding bind(@NonNull View view) {
        // Wraps an existing view tree of this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTakePictureCounterpartBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The view must come from this layout for the cast to hold.
        return (ActivityTakePictureCounterpartBinding)bind(component, view, R.layout.activity_take_picture_counterpart);
    }
}
