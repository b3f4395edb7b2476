/*
 * Defines the callback for deleting a task. The implementer receives the task, its backing list,
 * the list's adapter and the task's position.
 */
package com.renbedor.android.notesandtasksv2.listener;

import com.renbedor.android.notesandtasksv2.adapter.TasksAdapter;
import com.renbedor.android.notesandtasksv2.model.TasksModel;

import java.util.List;

public interface OnTasksDeletedListener {
    void onTasksDeleted(TasksModel mModel, List<TasksModel> ary, TasksAdapter adapter, int position);
}
