/*
 * Groups combined, note-only and task-only model lists for one branch, together with a reminder
 * date and a filter type.
 */
package com.renbedor.android.field_coaching.objects;

import com.renbedor.android.notesandtasksv2.model.NotesAndTasksModel;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.notesandtasksv2.model.TasksModel;
import com.renbedor.android.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FCNotesAndTasksObject extends FCGeneralObject {

    public List<NotesAndTasksModel> mNotesTasksModelList = new ArrayList<>();
    public List<NotesModel> mNotesModelList = new ArrayList<>();
    public List<TasksModel> mTasksModelList = new ArrayList<>();
    /**
     * Each instance captures DateTimeUtils.getDate() once, at construction, so the reminder date
     * does not change afterwards unless it is assigned.
     */
    public String mReminderDate = DateTimeUtils.getDate();
    public String mBranchCode;
    public int mFilterType = 0;
}
