/*
 * Declares the view fields and the task variable for the list_item_task layout, plus the static
 * ways to obtain a binding. inflate builds a new view tree and bind wraps an existing one. Each
 * overload without a component argument forwards DataBindingUtil's default component to its
 * deprecated twin, and the concrete subclass supplies setTask.
 */
package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.R;
import com.renbedor.android.counterpart.model.NoteTask;

public abstract class ListItemTaskBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor from the caller's arguments and is
   * declared non-null.
   */
  @NonNull
  public final TextView chipReminderDateTime;

  @NonNull
  public final TextView chipTaggedBranchCode;

  @NonNull
  public final TextView chipTaggedBranchName;

  @NonNull
  public final TextView dateCreated;

  @NonNull
  public final CheckBox listTasksCheckbox;

  @NonNull
  public final TextView listTasksContent;

  @NonNull
  public final ImageView listTasksPinned;

  @NonNull
  public final TextView listTasksTitle;

  /**
   * Holds the last value given to setTask; getTask returns it, so it is null until one is set.
   */
  @Bindable
  protected NoteTask mTask;

  protected ListItemTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView chipReminderDateTime, TextView chipTaggedBranchCode, TextView chipTaggedBranchName,
      TextView dateCreated, CheckBox listTasksCheckbox, TextView listTasksContent,
      ImageView listTasksPinned, TextView listTasksTitle) {
    // _localFieldCount sets how many observable fields the base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.chipReminderDateTime = chipReminderDateTime;
    this.chipTaggedBranchCode = chipTaggedBranchCode;
    this.chipTaggedBranchName = chipTaggedBranchName;
    this.dateCreated = dateCreated;
    this.listTasksCheckbox = listTasksCheckbox;
    this.listTasksContent = listTasksContent;
    this.listTasksPinned = listTasksPinned;
    this.listTasksTitle = listTasksTitle;
  }

  public abstract void setTask(@Nullable NoteTask Task);

  @Nullable
  public NoteTask getTask() {
    return mTask;
  }

  @NonNull
  public static ListItemTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate
   */
  @NonNull
  @Deprecated
  public static ListItemTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.list_item_task, attaching it to root only when
    // attachToRoot is true, and returns the binding for the new tree.
    return ViewDataBinding.<ListItemTaskBinding>inflateInternal(inflater, R.layout.list_item_task, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate
   */
  @NonNull
  @Deprecated
  public static ListItemTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the result is left detached.
    return ViewDataBinding.<ListItemTaskBinding>inflateInternal(inflater, R.layout.list_item_task, null, false, component);
  }

  public static ListItemTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind
   */
  @Deprecated
  public static ListItemTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated list_item_task view; the cast narrows the base result to this
    // type.
    return (ListItemTaskBinding)bind(component, view, R.layout.list_item_task);
  }
}
