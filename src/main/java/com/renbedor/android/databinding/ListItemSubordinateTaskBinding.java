/*
 * Binds a task row, list_item_subordinate_task, to a Notes object and exposes its views, including
 * a checkbox, as public final fields. A subclass supplies the views through the protected
 * constructor and implements setTask, and getTask returns the task last set. The static inflate
 * overloads create the row and the bind overloads attach to an existing view, each returning this
 * type.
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
import com.renbedor.android.subordinate_view.model.Notes;

public abstract class ListItemSubordinateTaskBinding extends ViewDataBinding {
  @NonNull
  public final TextView chipReminderDateTime;

  @NonNull
  public final TextView chipTaggedBranchCode;

  @NonNull
  public final TextView chipTaggedBranchName;

  @NonNull
  public final TextView dateCreated;

  /**
   * The checkbox is the only input widget among the exposed views.
   */
  @NonNull
  public final CheckBox listTasksCheckbox;

  @NonNull
  public final TextView listTasksContent;

  @NonNull
  public final ImageView listTasksPinned;

  @NonNull
  public final TextView listTasksTitle;

  /**
   * Holds the task last given to setTask, of the same Notes type the note rows use; it is null
   * until one is set.
   */
  @Bindable
  protected Notes mTask;

  protected ListItemSubordinateTaskBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView chipReminderDateTime, TextView chipTaggedBranchCode,
      TextView chipTaggedBranchName, TextView dateCreated, CheckBox listTasksCheckbox,
      TextView listTasksContent, ImageView listTasksPinned, TextView listTasksTitle) {
    // Saves the supplied views into final fields, which then stay fixed for the life of the
    // binding.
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

  public abstract void setTask(@Nullable Notes task);

  @Nullable
  public Notes getTask() {
    return mTask;
  }

  @NonNull
  public static ListItemSubordinateTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSubordinateTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the task layout into root, attaching only if attachToRoot is true.
    return ViewDataBinding.<ListItemSubordinateTaskBinding>inflateInternal(inflater, R.layout.list_item_subordinate_task, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSubordinateTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSubordinateTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach; the caller places the root view.
    return ViewDataBinding.<ListItemSubordinateTaskBinding>inflateInternal(inflater, R.layout.list_item_subordinate_task, null, false, component);
  }

  public static ListItemSubordinateTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSubordinateTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result, so the view must come from list_item_subordinate_task.
    return (ListItemSubordinateTaskBinding)bind(component, view, R.layout.list_item_subordinate_task);
  }
}
