/*
 * Reads notes and tasks from the local SQLite tables notes and tasks and turns each row into list
 * items for display, optionally narrowed to one tagged branch. The public getNotesAndTasks picks
 * one of nine query paths from the request's filter type; each path starts an empty list, calls
 * one or more prepare methods in a fixed order, and returns that list in one field of a new result
 * object. Every prepare method builds its own SQL, runs it through the shared database handle,
 * adds a header only when its cursor has rows, converts each row with the model factory methods,
 * and closes the cursor. Combined views wrap notes and tasks in NotesAndTasksModel, while the
 * single-kind views hold NotesModel or TasksModel items with section headers mixed into the same
 * list.
 */
package com.renbedor.android.field_coaching.notesandtasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.field_coaching.objects.FCNotesAndTasksObject;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.notesandtasksv2.model.NotesAndTasksModel;
import com.renbedor.android.notesandtasksv2.model.NotesModel;
import com.renbedor.android.notesandtasksv2.model.TasksModel;
import com.renbedor.android.util.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no per-request state: every call opens and closes its own cursors on mDb, so one instance
 * can serve repeated requests while that handle stays usable.
 */
public class FCNotesAndTasksDbModel {

    private Context mContext;

    /**
     * Handle used by every prepare method; it is set once in the constructor and never reassigned,
     * so every query in this class runs against the same connection.
     */
    private SQLiteDatabase mDb;

    public FCNotesAndTasksDbModel(Context context) {
        this.mContext = context;

        // getInstance hands back the app's shared helper, so this class does not own the
        // connection and no method here closes it.
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        // The shared RenbedorDatabase instance is opened for reading only. No method in this class
        // writes to it.
        mDb = renbedorDatabase.getReadableDatabase();
    }

    /**
     * Dispatches on mFilterType and fills exactly one list on a fresh result object; the request
     * object itself is only read. Codes 0 and 8 fill mNotesTasksModelList, codes 1, 4 and 6 fill
     * mNotesModelList, and codes 2, 3, 5 and 7 fill mTasksModelList. A code outside 0 to 8 matches
     * no case, so the result comes back with none of its lists assigned by this method. Example:
     * mFilterType 3 with mBranchCode null returns every task with status '1' from all branches in
     * mTasksModelList.
     */
    public FCNotesAndTasksObject getNotesAndTasks(FCNotesAndTasksObject notesAndTasksObject){
        // A new object is returned instead of the request, so the only field this method sets on
        // it is the one list chosen by the switch below.
        FCNotesAndTasksObject result = new FCNotesAndTasksObject();
        switch (notesAndTasksObject.mFilterType){
            // Code 0 is the combined view: pinned notes and tasks first, then unpinned ones, all
            // wrapped as NotesAndTasksModel items.
            case 0: result.mNotesTasksModelList = getNotesAndTasks(notesAndTasksObject.mBranchCode); break;
            case 1: result.mNotesModelList = getAllNotes(notesAndTasksObject.mBranchCode); break;
            case 2: result.mTasksModelList = getAllTasks(notesAndTasksObject.mBranchCode); break;
            // Code 3 is the only task view whose query ignores is_deleted and is_pinned; see
            // prepareAccomplishedTasksList.
            case 3: result.mTasksModelList = getAllAccomplishedTasks(notesAndTasksObject.mBranchCode); break;
            // Codes 4 and 5 filter partly in Java against the current time, so their results
            // change with the clock even when the tables do not.
            case 4: result.mNotesModelList = getAllOverdueNotes(notesAndTasksObject.mBranchCode); break;
            case 5: result.mTasksModelList = getAllOverdueTasks(notesAndTasksObject.mBranchCode); break;
            case 6: result.mNotesModelList = getAllDeletedNotes(notesAndTasksObject.mBranchCode); break;
            case 7: result.mTasksModelList = getAllDeletedTasks(notesAndTasksObject.mBranchCode); break;
            // Only this case reads mReminderDate; it is passed on as text and compared for exact
            // equality against note_date_reminder for notes and due_date for tasks.
            case 8:result.mNotesTasksModelList
                    = getAllNotesAndTasksByReminderDate(notesAndTasksObject.mBranchCode, notesAndTasksObject.mReminderDate); break;
        }
        return result;
    }

    /**
     * Builds the combined list in four passes whose order decides the layout: pinned notes with
     * their header, pinned tasks, unpinned notes with their header, unpinned tasks. The two task
     * passes write no header of their own, so each must run right after the note pass of the same
     * pinned state to land under that pass's header.
     */
    private List<NotesAndTasksModel> getNotesAndTasks(String branchCode){

        List<NotesAndTasksModel> notesAndTasksModels = new ArrayList<>();

        // When no pinned note matches, this call adds nothing, and no 'Pinned notes and tasks'
        // header is written for the pinned tasks that follow.
        preparePinnedNotesListNotesAndTasks(notesAndTasksModels, branchCode);
        preparePinnedTasksListNotesAndTasks(notesAndTasksModels, branchCode);
        // Runs after both pinned passes, so all pinned items precede the 'All notes and tasks'
        // header.
        prepareAllNotesList(notesAndTasksModels, branchCode);
        // When prepareAllNotesList found no note, the unpinned tasks added here follow the pinned
        // items directly, with no header between them.
        prepareAllTasksList(notesAndTasksModels, branchCode);

        return notesAndTasksModels;
    }

    /**
     * Sections come out as Pinned, then Downloaded notes, then Created notes. The last two both
     * require is_pinned=0 and split those rows on whether online_id is NULL, so each non-deleted
     * note whose is_pinned is 0 or 1 appears in exactly one section.
     */
    private List<NotesModel> getAllNotes(String branchCode){

        List<NotesModel> notesModels = new ArrayList<>();

        preparePinnedNotesList(notesModels, branchCode);
        // Downloaded and created sections are disjoint because one requires online_id IS NOT NULL
        // and the other online_id IS NULL.
        prepareDownloadedNotesList(notesModels, branchCode);
        prepareCreatedNotesList(notesModels, branchCode);

        return notesModels;
    }

    /**
     * Task counterpart of getAllNotes, with the same three sections in the same order; every
     * non-deleted task whose is_pinned is 0 or 1 lands in exactly one of them.
     */
    private List<TasksModel> getAllTasks(String branchCode){

        List<TasksModel> tasksModels = new ArrayList<>();

        preparePinnedTasksList(tasksModels, branchCode);
        // Each task section writes its own header here, unlike the combined view where tasks sit
        // under note headers.
        prepareDownloadedTasksList(tasksModels, branchCode);
        prepareCreatedTasksList(tasksModels, branchCode);

        return tasksModels;
    }

    /**
     * A single prepare call; the list stays empty when no task has status '1' for the branch,
     * since the header is only added when the query returns rows.
     */
    private List<TasksModel> getAllAccomplishedTasks(String branchCode){

        List<TasksModel> accomplishedTasksModels = new ArrayList<>();

        prepareAccomplishedTasksList(accomplishedTasksModels, branchCode);

        return accomplishedTasksModels;
    }

    /**
     * The list holds an 'Overdue notes' header whenever any non-deleted note has a reminder date
     * set, plus a data row for each such note whose reminder moment is already past.
     */
    private List<NotesModel> getAllOverdueNotes(String branchCode){

        List<NotesModel> overdueNotesModels = new ArrayList<>();

        prepareOverdueNotesList(overdueNotesModels, branchCode);

        return overdueNotesModels;
    }

    /**
     * Only non-deleted tasks with status '0' and a due date can appear, and only those whose due
     * moment is already past get a data row.
     */
    private List<TasksModel> getAllOverdueTasks(String branchCode){

        List<TasksModel> overdueTasksModels = new ArrayList<>();

        prepareOverdueTasksList(overdueTasksModels, branchCode);

        return overdueTasksModels;
    }

    /**
     * Deleted notes from both pinned and unpinned rows come back in one section, empty when none
     * match.
     */
    private List<NotesModel> getAllDeletedNotes(String branchCode){

        List<NotesModel> deletedNotesModelList = new ArrayList<>();

        prepareDeletedNotesList(deletedNotesModelList, branchCode);

        return deletedNotesModelList;
    }

    /**
     * Deleted tasks from both pinned and unpinned rows, in one section headed 'Deleted tasks',
     * empty when none match.
     */
    private List<TasksModel> getAllDeletedTasks(String branchCode){

        List<TasksModel> deletedTasksModelList = new ArrayList<>();

        prepareDeletedTasksList(deletedTasksModelList, branchCode);

        return deletedTasksModelList;
    }

    //Notes and tasks whose reminder or due date matches reminderDate
    private List<NotesAndTasksModel> getAllNotesAndTasksByReminderDate(String branchCode, String reminderDate){

        // Filled in the same four-pass order as the unfiltered combined list, so the same header
        // placement applies: the pinned and unpinned task passes add no header and rely on the
        // note pass before them.
        List<NotesAndTasksModel> notesAndTasksModelList = new ArrayList<>();

        // Each of the four passes binds reminderDate as its first query argument; the branch code,
        // when given, is bound second.
        preparePinnedNotesListByReminderDate(notesAndTasksModelList, branchCode, reminderDate);
        preparePinnedTasksListByReminderDate(notesAndTasksModelList, branchCode, reminderDate);
        prepareAllNotesListByReminderDate(notesAndTasksModelList, branchCode, reminderDate);
        prepareAllTasksListByReminderDate(notesAndTasksModelList, branchCode, reminderDate);

        return notesAndTasksModelList;
    }

    /**
     * Appends pinned, non-deleted notes, each wrapped for the combined list, under a 'Pinned notes
     * and tasks' header. It reads only the notes table; pinned tasks are added afterwards by
     * preparePinnedTasksListNotesAndTasks without another header.
     */
    private void preparePinnedNotesListNotesAndTasks(List<NotesAndTasksModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        // A null or empty branchCode means no branch filter: the WHERE clause stays as written and
        // queryArgs stays null, which rawQuery accepts when the SQL holds no placeholder. Any
        // other value appends one '?' bound to branchCode, so rows must match that branch code
        // exactly.
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
            Log.e(getClass().getSimpleName(), branchCode);
        }

        // With a branch given the statement becomes the pinned query followed by 'AND
        // tagged_branch=?', and the single bind value fills that one placeholder.
        Cursor pinnedNotesDbResult = mDb.rawQuery("SELECT * FROM notes WHERE is_deleted=0 AND is_pinned=1" + queryFilter, queryArgs);
        // getCount is checked first so the header is written only when at least one data row
        // follows; an empty result leaves preparedModels untouched.
        if(pinnedNotesDbResult.getCount() > 0){
            preparedModels.add(NotesAndTasksModel.addHeader("Pinned notes and tasks"));
            while (pinnedNotesDbResult.moveToNext()){
                // Read once for the first flag below; a null online_id makes that flag false.
                String onlineId = pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("online_id"));
                // True only when created_in is exactly the string '2'; a null column
                // short-circuits to false before equals runs, and any other value, such as '1' or
                // ' 2', also gives false.
                boolean addedInDesktop = (pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("created_in"))!=null
                        && pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("created_in")).equals("2"));
                // Arguments follow the columns: local id, online_id, title, content, reminder date
                // and time, branch code and name, account code and name, date seen, then three
                // flags: online_id present, pinned (the literal true here because the query
                // requires is_pinned=1) and addedInDesktop.
                preparedModels.add(NotesAndTasksModel.addNotes(
                        NotesModel.addSectionData(
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("id")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("online_id")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_title")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_content")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_date_reminder")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_time_reminder")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("tagged_branch")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("tagged_branch_name")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("tagged_account")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("tagged_account_name")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_date_seen")),
                                (onlineId!=null), true, addedInDesktop)
                ));
            }
        }

        // Closed after the loop so its window is released before the next prepare method opens
        // another cursor on the same handle.
        pinnedNotesDbResult.close();
    }

    /**
     * Same branch filter and pinned query as the note pass, but on the tasks table, and it appends
     * task items with no header of their own.
     */
    private void preparePinnedTasksListNotesAndTasks(List<NotesAndTasksModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }

        Cursor pinnedTasksDbResult = mDb.rawQuery("SELECT * FROM tasks WHERE is_deleted=0 AND is_pinned=1" + queryFilter, queryArgs);
        if(pinnedTasksDbResult.getCount() > 0){
            while (pinnedTasksDbResult.moveToNext()){
                String onlineId = pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("online_id"));
                // status is read as text and parsed; a null or non-numeric value throws
                // NumberFormatException, which nothing here catches, so it ends the whole request.
                // Only a parsed value of 1 sets the done flag, so '0' or '2' both give false.
                int status = Integer.parseInt(pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("status")));
                boolean addedInDesktop = (pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("created_in"))!=null
                        && pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("created_in")).equals("2"));
                // Task arguments differ from notes: done_on comes before due_date and due_time,
                // task_date_seen stands where note_date_seen does, and a fourth flag, status==1,
                // sits between the pinned flag and addedInDesktop.
                preparedModels.add(NotesAndTasksModel.addTasks(
                        TasksModel.addSectionData(
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("id")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("online_id")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("task_title")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("task_content")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("done_on")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("due_date")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("due_time")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("tagged_branch")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("tagged_branch_name")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("tagged_account")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("tagged_account_name")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("task_date_seen")),
                                (onlineId!=null), true, (status==1), addedInDesktop)));
            }
        }

        pinnedTasksDbResult.close();
    }

    /**
     * Appends unpinned, non-deleted notes under an 'All notes and tasks' header for the combined
     * view; prepareAllTasksList's rows follow it with no further header.
     */
    private void prepareAllNotesList(List<NotesAndTasksModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }

        // is_pinned=0 makes this pass and the pinned pass disjoint, so no note is listed twice in
        // the combined view.
        Cursor allNotesDbResult = mDb.rawQuery("SELECT * FROM notes WHERE is_deleted=0 AND is_pinned=0" + queryFilter, queryArgs);
        if(allNotesDbResult.getCount()>0){
            // This header is shared by the unpinned tasks that prepareAllTasksList appends next.
            preparedModels.add(NotesAndTasksModel.addHeader("All notes and tasks"));
            while (allNotesDbResult.moveToNext()){
                String onlineId = allNotesDbResult.getString(allNotesDbResult.getColumnIndex("online_id"));
                boolean addedInDesktop = (allNotesDbResult.getString(allNotesDbResult.getColumnIndex("created_in"))!=null
                        && allNotesDbResult.getString(allNotesDbResult.getColumnIndex("created_in")).equals("2"));
                // The pinned flag is the literal false, matching the is_pinned=0 condition of the
                // query.
                preparedModels.add(NotesAndTasksModel.addNotes(
                        NotesModel.addSectionData(
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("id")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("online_id")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("note_title")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("note_content")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("note_date_reminder")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("note_time_reminder")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("tagged_branch")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("tagged_branch_name")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("tagged_account")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("tagged_account_name")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("note_date_seen")),
                                (onlineId!=null), false, addedInDesktop)
                ));
            }
        }
        // Released before the unpinned task pass opens its own cursor.
        allNotesDbResult.close();
    }

    /**
     * Unpinned, non-deleted tasks in combined form; with no header of its own, its rows sit under
     * 'All notes and tasks' only if prepareAllNotesList found at least one note.
     */
    private void prepareAllTasksList(List<NotesAndTasksModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }
        // The same is_pinned=0 split as the notes query, so pinned tasks listed earlier are not
        // repeated here.
        Cursor allTasksDbResult = mDb.rawQuery("SELECT * FROM tasks WHERE is_deleted=0 AND is_pinned=0" + queryFilter, queryArgs);
        if(allTasksDbResult.getCount()>0){
            while (allTasksDbResult.moveToNext()){
                String onlineId = allTasksDbResult.getString(allTasksDbResult.getColumnIndex("online_id"));
                // Same parse as the pinned pass: a null or non-numeric status stops the request
                // with NumberFormatException.
                int status = Integer.parseInt(allTasksDbResult.getString(allTasksDbResult.getColumnIndex("status")));
                boolean addedInDesktop = (allTasksDbResult.getString(allTasksDbResult.getColumnIndex("created_in"))!=null
                        && allTasksDbResult.getString(allTasksDbResult.getColumnIndex("created_in")).equals("2"));
                preparedModels.add(NotesAndTasksModel.addTasks(
                        TasksModel.addSectionData(
                                allTasksDbResult.getString(allTasksDbResult.getColumnIndex("id")),
                                allTasksDbResult.getString(allTasksDbResult.getColumnIndex("online_id")),
                                allTasksDbResult.getString(allTasksDbResult.getColumnIndex("task_title")),
                                allTasksDbResult.getString(allTasksDbResult.getColumnIndex("task_content")),
                                allTasksDbResult.getString(allTasksDbResult.getColumnIndex("done_on")),
                                allTasksDbResult.getString(allTasksDbResult.getColumnIndex("due_date")),
                                allTasksDbResult.getString(allTasksDbResult.getColumnIndex("due_time")),
                                allTasksDbResult.getString(allTasksDbResult.getColumnIndex("tagged_branch")),
                                allTasksDbResult.getString(allTasksDbResult.getColumnIndex("tagged_branch_name")),
                                allTasksDbResult.getString(allTasksDbResult.getColumnIndex("tagged_account")),
                                allTasksDbResult.getString(allTasksDbResult.getColumnIndex("tagged_account_name")),
                                allTasksDbResult.getString(allTasksDbResult.getColumnIndex("task_date_seen")),
                                (onlineId!=null), false, (status==1), addedInDesktop)));
            }
        }
        allTasksDbResult.close();
    }

    /**
     * Notes-only pinned section: items are plain NotesModel entries, and the 'Pinned' header comes
     * from NotesModel.addSectionHeader so it sits in the same list as the data rows.
     */
    private void preparePinnedNotesList(List<NotesModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }
        // Same query and branch filter as the combined pinned note pass; only the wrapping of the
        // results differs.
        Cursor pinnedNotesDbResult = mDb.rawQuery("SELECT * FROM notes WHERE is_deleted=0 AND is_pinned=1" + queryFilter, queryArgs);
        if(pinnedNotesDbResult.getCount() > 0){
            preparedModels.add(NotesModel.addSectionHeader("Pinned"));
            while (pinnedNotesDbResult.moveToNext()){
                String onlineId = pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("online_id"));
                boolean addedInDesktop = (pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("created_in"))!=null
                        && pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("created_in")).equals("2"));
                // Rows go straight into the list, without the NotesAndTasksModel wrapper used by
                // the combined views.
                preparedModels.add(
                        NotesModel.addSectionData(
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("id")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("online_id")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_title")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_content")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_date_reminder")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_time_reminder")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("tagged_branch")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("tagged_branch_name")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("tagged_account")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("tagged_account_name")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_date_seen")),
                                (onlineId!=null), true, addedInDesktop)
                );
            }
        }
        pinnedNotesDbResult.close();
    }

    /**
     * Unpinned, non-deleted notes that carry an online_id, under a 'Downloaded notes' header.
     */
    private void prepareDownloadedNotesList(List<NotesModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }
        // online_id IS NOT NULL is the only condition separating this section from
        // prepareCreatedNotesList, and it guarantees the first flag can be the literal true below.
        Cursor downloadedNotesDbResult = mDb.rawQuery("SELECT * FROM notes WHERE online_id IS NOT NULL AND " +
                "is_deleted=0 AND is_pinned=0" + queryFilter, queryArgs);
        if(downloadedNotesDbResult.getCount() > 0){
            preparedModels.add(NotesModel.addSectionHeader("Downloaded notes"));
            while (downloadedNotesDbResult.moveToNext()){
                // No online_id is read for the flag here, since every row the query returns has
                // one.
                boolean addedInDesktop = (downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("created_in"))!=null
                        && downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("created_in")).equals("2"));
                preparedModels.add(
                        NotesModel.addSectionData(
                                downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("id")),
                                downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("online_id")),
                                downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("note_title")),
                                downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("note_content")),
                                downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("note_date_reminder")),
                                downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("note_time_reminder")),
                                downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("tagged_branch")),
                                downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("tagged_branch_name")),
                                downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("tagged_account")),
                                downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("tagged_account_name")),
                                downloadedNotesDbResult.getString(downloadedNotesDbResult.getColumnIndex("note_date_seen")),
                                true, false, addedInDesktop)
                );

            }
        }
        // Released before the created-notes pass queries the same table.
        downloadedNotesDbResult.close();
    }

    /**
     * Complement of the downloaded section: rows with online_id IS NULL, so the first flag is the
     * literal false. An online_id stored as an empty string is not NULL, so such a note lands in
     * the downloaded section instead.
     */
    private void prepareCreatedNotesList(List<NotesModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }
        // Together with the downloaded query this covers every unpinned, non-deleted note once,
        // split only on online_id.
        Cursor createdNotesDbResult = mDb.rawQuery("SELECT * FROM notes WHERE online_id IS NULL AND " +
                "is_deleted=0 AND is_pinned=0" + queryFilter, queryArgs);
        if(createdNotesDbResult.getCount() > 0){
            // Header written only when at least one created note exists, so the section vanishes
            // entirely when every unpinned note has an online_id.
            preparedModels.add(NotesModel.addSectionHeader("Created notes"));
            while (createdNotesDbResult.moveToNext()){
                boolean addedInDesktop = (createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("created_in"))!=null
                        && createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("created_in")).equals("2"));
                preparedModels.add(
                        NotesModel.addSectionData(
                                createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("id")),
                                createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("online_id")),
                                createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("note_title")),
                                createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("note_content")),
                                createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("note_date_reminder")),
                                createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("note_time_reminder")),
                                createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("tagged_branch")),
                                createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("tagged_branch_name")),
                                createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("tagged_account")),
                                createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("tagged_account_name")),
                                createdNotesDbResult.getString(createdNotesDbResult.getColumnIndex("note_date_seen")),
                                false, false, addedInDesktop)
                );

            }
        }
        // Last pass of getAllNotes; closing here leaves no cursor open when the list is returned.
        createdNotesDbResult.close();
    }

    /**
     * Tasks-only pinned section headed 'Pinned'; unlike the combined pinned task pass it writes
     * its own header, because in this view tasks are not grouped under a note header.
     */
    private void preparePinnedTasksList(List<TasksModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }
        // Uses the same pinned condition as preparePinnedTasksListNotesAndTasks, so both views
        // agree on which tasks count as pinned.
        Cursor pinnedTasksDbResult = mDb.rawQuery("SELECT * FROM tasks WHERE is_deleted=0 AND is_pinned=1" + queryFilter, queryArgs);
        if(pinnedTasksDbResult.getCount() > 0){
            preparedModels.add(TasksModel.addSectionHeader("Pinned"));
            while (pinnedTasksDbResult.moveToNext()){
                String onlineId = pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("online_id"));
                // A status that is null or not a number stops the whole request with an uncaught
                // NumberFormatException.
                int status = Integer.parseInt(pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("status")));
                boolean addedInDesktop = (pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("created_in"))!=null
                        && pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("created_in")).equals("2"));

                // The first flag is derived from online_id because pinned tasks may or may not
                // have one, unlike the downloaded and created sections where it is fixed.
                preparedModels.add(
                        TasksModel.addSectionData(
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("id")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("online_id")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("task_title")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("task_content")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("done_on")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("due_date")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("due_time")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("tagged_branch")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("tagged_branch_name")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("tagged_account")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("tagged_account_name")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("task_date_seen")),
                                (onlineId!=null), true, (status==1), addedInDesktop)
                );
            }
        }

        pinnedTasksDbResult.close();
    }

    /**
     * Unpinned, non-deleted tasks that carry an online_id, under a 'Downloaded tasks' header; the
     * first flag is the literal true for every row.
     */
    private void prepareDownloadedTasksList(List<TasksModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }
        // online_id IS NOT NULL plus is_pinned=0 separates these rows from the pinned section and
        // from prepareCreatedTasksList.
        Cursor downloadedTasksDbResult = mDb.rawQuery("SELECT * FROM tasks WHERE online_id IS NOT NULL AND is_deleted=0 AND is_pinned=0" + queryFilter, queryArgs);
        if(downloadedTasksDbResult.getCount() > 0){
            preparedModels.add(TasksModel.addSectionHeader("Downloaded tasks"));
            while (downloadedTasksDbResult.moveToNext()){
                // status is still parsed per row because the done flag varies even though the
                // online flag is fixed.
                int status = Integer.parseInt(downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("status")));
                boolean addedInDesktop = (downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("created_in"))!=null
                        && downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("created_in")).equals("2"));
                preparedModels.add(
                        TasksModel.addSectionData(
                                downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("id")),
                                downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("online_id")),
                                downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("task_title")),
                                downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("task_content")),
                                downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("done_on")),
                                downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("due_date")),
                                downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("due_time")),
                                downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("tagged_branch")),
                                downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("tagged_branch_name")),
                                downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("tagged_account")),
                                downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("tagged_account_name")),
                                downloadedTasksDbResult.getString(downloadedTasksDbResult.getColumnIndex("task_date_seen")),
                                true, false, (status==1), addedInDesktop)
                );

            }
        }

        // Released before prepareCreatedTasksList queries the tasks table again.
        downloadedTasksDbResult.close();
    }

    /**
     * Unpinned, non-deleted tasks with online_id IS NULL, under 'Created tasks'; the first flag is
     * therefore the literal false.
     */
    private void prepareCreatedTasksList(List<TasksModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }
        // Complements the downloaded query on online_id, so each unpinned, non-deleted task
        // appears in exactly one of the two.
        Cursor createdTasksDbResult = mDb.rawQuery("SELECT * FROM tasks WHERE online_id IS NULL AND is_deleted=0 AND is_pinned=0" + queryFilter, queryArgs);
        if(createdTasksDbResult.getCount() > 0){
            preparedModels.add(TasksModel.addSectionHeader("Created tasks"));
            while (createdTasksDbResult.moveToNext()){
                // Parsed for the done flag below; a created task can already carry status 1 and is
                // still listed here.
                int status = Integer.parseInt(createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("status")));
                boolean addedInDesktop = (createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("created_in"))!=null
                        && createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("created_in")).equals("2"));
                preparedModels.add(
                        TasksModel.addSectionData(
                                createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("id")),
                                createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("online_id")),
                                createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("task_title")),
                                createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("task_content")),
                                createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("done_on")),
                                createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("due_date")),
                                createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("due_time")),
                                createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("tagged_branch")),
                                createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("tagged_branch_name")),
                                createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("tagged_account")),
                                createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("tagged_account_name")),
                                createdTasksDbResult.getString(createdTasksDbResult.getColumnIndex("task_date_seen")),
                                false, false, (status==1), addedInDesktop)
                );

            }
        }
        // Last pass of getAllTasks; no cursor remains open when the list is returned.
        createdTasksDbResult.close();
    }

    /**
     * Lists every task whose status equals '1', under an 'Accomplished tasks' header. The query
     * has no is_deleted or is_pinned condition, so deleted and pinned tasks with that status are
     * included, and every row is built with the pinned flag false and the done flag true.
     */
    private void prepareAccomplishedTasksList(List<TasksModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }
        // Only status and, when given, tagged_branch restrict the rows; the result can overlap any
        // other task section, deleted ones included.
        Cursor accomplishedTasksDbResult = mDb.rawQuery("SELECT * FROM tasks WHERE status='1'" + queryFilter, queryArgs);
        if(accomplishedTasksDbResult.getCount() > 0){
            preparedModels.add(TasksModel.addSectionHeader("Accomplished tasks"));
            while (accomplishedTasksDbResult.moveToNext()){
                // Read once so the first flag reflects whether this task has an online_id.
                String onlineId = accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("online_id"));
                int status = Integer.parseInt(accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("status")));
                boolean addedInDesktop = (accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("created_in"))!=null
                        && accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("created_in")).equals("2"));
                preparedModels.add(
                        TasksModel.addSectionData(
                                accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("id")),
                                accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("online_id")),
                                accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("task_title")),
                                accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("task_content")),
                                accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("done_on")),
                                accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("due_date")),
                                accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("due_time")),
                                accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("tagged_branch")),
                                accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("tagged_branch_name")),
                                accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("tagged_account")),
                                accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("tagged_account_name")),
                                accomplishedTasksDbResult.getString(accomplishedTasksDbResult.getColumnIndex("task_date_seen")),
                                (onlineId!=null), false, true, addedInDesktop)
                );
            }
        }
        // Closed after the loop; an empty result has added nothing, not even the header.
        accomplishedTasksDbResult.close();
    }

    /**
     * Two-stage filter: SQL keeps non-deleted notes that carry a usable reminder date, then Java
     * keeps only those whose reminder date and time lie strictly before the current moment. The
     * header is added as soon as the SQL returns rows, before any row is tested, so the list can
     * hold the header alone.
     */
    private void prepareOverdueNotesList(List<NotesModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }
        // Rows with a NULL, empty or '0000-00-00' reminder date are dropped here, which keeps them
        // away from the date parser below. IS NOT works like != but treats NULL as an ordinary
        // value, so these three tests exclude exactly those three forms; pinned notes are not
        // excluded.
        Cursor overdueNotesDbResult = mDb.rawQuery("SELECT * FROM notes WHERE is_deleted=0 AND " +
                "(note_date_reminder IS NOT NULL AND note_date_reminder IS NOT '' AND " +
                "note_date_reminder IS NOT '0000-00-00')" + queryFilter, queryArgs);
        if(overdueNotesDbResult.getCount() > 0){
            preparedModels.add(NotesModel.addSectionHeader("Overdue notes"));
            while (overdueNotesDbResult.moveToNext()){
                // The try wraps one row at a time, so a ParseException skips only that row and the
                // loop moves on.
                try {
                    String onlineId = overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("online_id"));
                    // A new formatter is built for each row; the pattern and Locale.US fix the
                    // text shape that both the stored values and the current time must have.
                    SimpleDateFormat inputDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // Date and time are joined with one space to fit the pattern. A null
                    // note_time_reminder turns into the text 'null', and a time like '08:30'
                    // without seconds also fails the HH:mm:ss part; both throw ParseException and
                    // skip the row. Trailing text such as '08:30:00.000' still parses, since
                    // parse(String) stops once the pattern is filled.
                    String dateTime = overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("note_date_reminder")) + " " +
                            overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("note_time_reminder"));
                    // The current moment arrives from DateTimeUtils.getDateTime() as text and goes
                    // through the same formatter, so if that text ever failed the pattern every
                    // row would be skipped.
                    Date now = inputDateTimeFormat.parse(DateTimeUtils.getDateTime());
                    Date determineDate = inputDateTimeFormat.parse(dateTime);
                    // compareTo is positive only when now is strictly later. Example: a reminder
                    // at 08:30:00 today with now at 08:30:01 gives a positive result and the note
                    // is added; with now at 08:30:00 the result is 0 and the note is left out.
                    if(now.compareTo(determineDate) > 0){
                        // Computed only for rows that pass the time check, so notes that are not
                        // yet due cost no further column reads.
                        boolean addedInDesktop = (overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("created_in"))!=null
                                && overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("created_in")).equals("2"));
                        // Unlike the other note lists the pinned flag comes from the row's
                        // is_pinned column, since this query does not filter on pin state; a value
                        // of 1 sets it, anything else clears it.
                        preparedModels.add(
                                NotesModel.addSectionData(
                                        overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("id")),
                                        overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("online_id")),
                                        overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("note_title")),
                                        overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("note_content")),
                                        overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("note_date_reminder")),
                                        overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("note_time_reminder")),
                                        overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("tagged_branch")),
                                        overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("tagged_branch_name")),
                                        overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("tagged_account")),
                                        overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("tagged_account_name")),
                                        overdueNotesDbResult.getString(overdueNotesDbResult.getColumnIndex("note_date_seen")),
                                        (onlineId!=null), (overdueNotesDbResult.getInt(overdueNotesDbResult.getColumnIndex("is_pinned"))==1), addedInDesktop)
                        );
                    }
                }catch (ParseException e){
                    // The failure is printed and the row is simply absent from the result; the
                    // header already written stays.
                    e.printStackTrace();
                }
            }
        }

        overdueNotesDbResult.close();
    }

    /**
     * Same two-stage filter for tasks, on due_date and due_time, restricted in SQL to non-deleted
     * tasks with status '0'. The pinned flag is the literal false for every row, and because SQL
     * already requires status '0', the done flag built from status==1 is false for every added
     * row.
     */
    private void prepareOverdueTasksList(List<TasksModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }
        // A task with status '0' and a due date that is NULL, empty or '0000-00-00' never reaches
        // the parser and is never overdue.
        Cursor overdueTasksDbResult = mDb.rawQuery("SELECT * FROM tasks WHERE is_deleted='0' AND status = '0'  AND " +
                "(due_date IS NOT NULL AND due_date IS NOT '' AND due_date IS NOT '0000-00-00')" + queryFilter, queryArgs);
        if(overdueTasksDbResult.getCount() > 0){
            preparedModels.add(TasksModel.addSectionHeader("Overdue tasks"));
            while (overdueTasksDbResult.moveToNext()){
                try {
                    SimpleDateFormat inputDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // A null due_time becomes the text 'null' after the date and fails to parse,
                    // skipping that task without stopping the loop.
                    String dateTime = overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("due_date")) + " " +
                            overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("due_time"));
                    // Both dates are parsed before any other column is read, so a malformed due
                    // date or time skips the row before status is parsed.
                    Date now = inputDateTimeFormat.parse(DateTimeUtils.getDateTime());
                    Date determineDate = inputDateTimeFormat.parse(dateTime);

                    String onlineId = overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("online_id"));
                    // This parse sits inside the try, but the catch handles only ParseException,
                    // so a NumberFormatException from a bad status still leaves the loop and the
                    // method.
                    int status = Integer.parseInt(overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("status")));
                    boolean addedInDesktop = (overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("created_in"))!=null
                            && overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("created_in")).equals("2"));
                    // Strictly-after comparison as with notes: a due moment equal to now, to the
                    // second, is not yet overdue.
                    if(now.compareTo(determineDate) > 0){
                        preparedModels.add(
                                TasksModel.addSectionData(
                                        overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("id")),
                                        overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("online_id")),
                                        overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("task_title")),
                                        overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("task_content")),
                                        overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("done_on")),
                                        overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("due_date")),
                                        overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("due_time")),
                                        overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("tagged_branch")),
                                        overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("tagged_branch_name")),
                                        overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("tagged_account")),
                                        overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("tagged_account_name")),
                                        overdueTasksDbResult.getString(overdueTasksDbResult.getColumnIndex("task_date_seen")),
                                        (onlineId!=null), false, (status==1), addedInDesktop)
                        );
                    }
                }catch (ParseException e){
                    // Only unparseable date or time text lands here; the task is left out and the
                    // next row is tried.
                    e.printStackTrace();
                }
            }
        }
        // Closed after the loop; the header may stand alone if no task was past due.
        overdueTasksDbResult.close();
    }

    /**
     * Lists notes with is_deleted=1 whatever their pin state, under 'Deleted notes', passing the
     * pinned flag as false for each row.
     */
    private void prepareDeletedNotesList(List<NotesModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
            Log.e(getClass().getSimpleName(), branchCode);
        }
        // Only is_deleted is tested, so both pinned and unpinned deleted notes match, and without
        // a branch filter every deleted note in the table comes back.
        Cursor deletedNotesDbResult = mDb.rawQuery("SELECT * FROM notes WHERE is_deleted=1" + queryFilter, queryArgs);
        if(deletedNotesDbResult.getCount() > 0){
            preparedModels.add(NotesModel.addSectionHeader("Deleted notes"));
            while (deletedNotesDbResult.moveToNext()){
                // The first flag still reflects online_id, so a deleted note keeps showing whether
                // it has an online id.
                String onlineId = deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("online_id"));
                boolean addedInDesktop = (deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("created_in"))!=null
                        && deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("created_in")).equals("2"));

                preparedModels.add(
                        NotesModel.addSectionData(
                                deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("id")),
                                deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("online_id")),
                                deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("note_title")),
                                deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("note_content")),
                                deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("note_date_reminder")),
                                deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("note_time_reminder")),
                                deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("tagged_branch")),
                                deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("tagged_branch_name")),
                                deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("tagged_account")),
                                deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("tagged_account_name")),
                                deletedNotesDbResult.getString(deletedNotesDbResult.getColumnIndex("note_date_seen")),
                                (onlineId!=null), false, addedInDesktop)
                );
            }
        }
        // Released once the deleted section is built; nothing else runs for this filter type.
        deletedNotesDbResult.close();
    }

    /**
     * Lists tasks with is_deleted=1 whatever their pin or status, under 'Deleted tasks', with the
     * pinned flag false for each row.
     */
    private void prepareDeletedTasksList(List<TasksModel> preparedModels, String branchCode){
        String queryFilter = "";
        String[] queryArgs = null;
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{branchCode};
        }
        // No status condition here, so finished and unfinished deleted tasks both appear.
        Cursor deletedTasksDbResult = mDb.rawQuery("SELECT * FROM tasks WHERE is_deleted=1" + queryFilter, queryArgs);
        if(deletedTasksDbResult.getCount() > 0){
            preparedModels.add(TasksModel.addSectionHeader("Deleted tasks"));
            while (deletedTasksDbResult.moveToNext()){
                String onlineId = deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("online_id"));
                // Deleted tasks keep their done state: status 1 sets the done flag as in the live
                // lists, and a null or non-numeric status stops the request.
                int status = Integer.parseInt(deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("status")));
                boolean addedInDesktop = (deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("created_in"))!=null
                        && deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("created_in")).equals("2"));

                preparedModels.add(
                        TasksModel.addSectionData(
                                deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("id")),
                                deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("online_id")),
                                deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("task_title")),
                                deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("task_content")),
                                deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("done_on")),
                                deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("due_date")),
                                deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("due_time")),
                                deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("tagged_branch")),
                                deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("tagged_branch_name")),
                                deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("tagged_account")),
                                deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("tagged_account_name")),
                                deletedTasksDbResult.getString(deletedTasksDbResult.getColumnIndex("task_date_seen")),
                                (onlineId!=null), false, (status==1), addedInDesktop)
                );
            }
        }
        // Closed after the loop; an empty result adds nothing, not even the header.
        deletedTasksDbResult.close();
    }

    /**
     * Date-filtered version of the combined pinned note pass: the same header and wrapping, with
     * the extra condition note_date_reminder=?.
     */
    private void preparePinnedNotesListByReminderDate(List<NotesAndTasksModel> preparedModels, String branchCode, String reminderDate){
        String queryFilter = "";
        // reminderDate is always the first bind value because its placeholder comes first in the
        // SQL; when a branch is given it goes second to match the '?' that queryFilter appends
        // after it. Swapping the two entries would compare the date against tagged_branch and the
        // branch against the date column.
        String[] queryArgs = new String[]{reminderDate};
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{reminderDate, branchCode};
        }
        // note_date_reminder=? is a plain text equality, so reminderDate must be written exactly
        // as stored; a value carrying a time part or different separators matches nothing.
        Cursor pinnedNotesDbResult = mDb.rawQuery("SELECT * FROM notes WHERE is_deleted=0 AND is_pinned=1 " +
                "AND note_date_reminder=?" + queryFilter, queryArgs);
        // The 'Pinned notes and tasks' header depends only on pinned notes for that date; pinned
        // tasks for the same date follow it but cannot create it.
        if(pinnedNotesDbResult.getCount()>0){
            preparedModels.add(NotesAndTasksModel.addHeader("Pinned notes and tasks"));
            while (pinnedNotesDbResult.moveToNext()){
                String onlineId = pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("online_id"));
                boolean addedInDesktop = (pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("created_in"))!=null
                        && pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("created_in")).equals("2"));
                preparedModels.add(NotesAndTasksModel.addNotes(
                        NotesModel.addSectionData(
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("id")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("online_id")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_title")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_content")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_date_reminder")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_time_reminder")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("tagged_branch")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("tagged_branch_name")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("tagged_account")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("tagged_account_name")),
                                pinnedNotesDbResult.getString(pinnedNotesDbResult.getColumnIndex("note_date_seen")),
                                (onlineId!=null), true, addedInDesktop)
                ));
            }
        }

        pinnedNotesDbResult.close();
    }

    /**
     * Task rows are matched on due_date, not on a reminder column, using the same reminderDate
     * text; no header is written, as in the unfiltered pinned task pass.
     */
    private void preparePinnedTasksListByReminderDate(List<NotesAndTasksModel> preparedModels, String branchCode, String reminderDate){
        String queryFilter = "";
        String[] queryArgs = new String[]{reminderDate};
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{reminderDate, branchCode};
        }

        // Bind order matches the placeholders: due_date first, then tagged_branch when a branch is
        // given.
        Cursor pinnedTasksDbResult = mDb.rawQuery("SELECT * FROM tasks WHERE is_deleted=0 AND is_pinned=1 AND due_date=?" + queryFilter,
                queryArgs);
        if(pinnedTasksDbResult.getCount() > 0){
            while (pinnedTasksDbResult.moveToNext()){
                String onlineId = pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("online_id"));
                // An unparseable status here also ends the whole date-filtered request with
                // NumberFormatException.
                int status = Integer.parseInt(pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("status")));
                boolean addedInDesktop = (pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("created_in"))!=null
                        && pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("created_in")).equals("2"));
                preparedModels.add(NotesAndTasksModel.addTasks(
                        TasksModel.addSectionData(
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("id")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("online_id")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("task_title")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("task_content")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("done_on")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("due_date")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("due_time")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("tagged_branch")) ,
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("tagged_branch_name")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("tagged_account")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("tagged_account_name")),
                                pinnedTasksDbResult.getString(pinnedTasksDbResult.getColumnIndex("task_date_seen")),
                                (onlineId!=null), true, (status==1), addedInDesktop)));
            }
        }

        // Released before prepareAllNotesListByReminderDate opens the next cursor.
        pinnedTasksDbResult.close();
    }

    /**
     * Unpinned, non-deleted notes whose reminder date equals reminderDate, under an 'All notes and
     * tasks' header that the following unpinned task pass shares.
     */
    private void prepareAllNotesListByReminderDate(List<NotesAndTasksModel> preparedModels, String branchCode, String reminderDate){
        String queryFilter = "";
        String[] queryArgs = new String[]{reminderDate};
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{reminderDate, branchCode};
        }
        // Differs from prepareAllNotesList only in the added note_date_reminder=? condition, bound
        // to the first array entry.
        Cursor allNotesDbResult = mDb.rawQuery("SELECT * FROM notes WHERE is_deleted=0 AND is_pinned=0 " +
                "AND note_date_reminder=?" + queryFilter, queryArgs);
        // When no unpinned note falls on the date, this header is skipped and the tasks from the
        // next pass follow the pinned items directly.
        if(allNotesDbResult.getCount()>0){
            preparedModels.add(NotesAndTasksModel.addHeader("All notes and tasks"));
            while (allNotesDbResult.moveToNext()){
                String onlineId = allNotesDbResult.getString(allNotesDbResult.getColumnIndex("online_id"));
                boolean addedInDesktop = (allNotesDbResult.getString(allNotesDbResult.getColumnIndex("created_in"))!=null
                        && allNotesDbResult.getString(allNotesDbResult.getColumnIndex("created_in")).equals("2"));
                preparedModels.add(NotesAndTasksModel.addNotes(
                        NotesModel.addSectionData(
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("id")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("online_id")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("note_title")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("note_content")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("note_date_reminder")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("note_time_reminder")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("tagged_branch")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("tagged_branch_name")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("tagged_account")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("tagged_account_name")),
                                allNotesDbResult.getString(allNotesDbResult.getColumnIndex("note_date_seen")),
                                (onlineId!=null), false, addedInDesktop)
                ));
            }
        }
        allNotesDbResult.close();
    }

    /**
     * Unpinned, non-deleted tasks due on reminderDate, appended without a header as the last of
     * the four date-filtered passes.
     */
    private void prepareAllTasksListByReminderDate(List<NotesAndTasksModel> preparedModels, String branchCode, String reminderDate){
        String queryFilter = "";
        String[] queryArgs = new String[]{reminderDate};
        if(branchCode!=null && !branchCode.equals("")){
            queryFilter = " AND " + "tagged_branch=?";
            queryArgs = new String[]{reminderDate, branchCode};
        }
        // due_date is compared as text with the first bind value, so it must use the same format
        // as note_date_reminder for notes and tasks of one day to appear together.
        Cursor allTaskDbResult = mDb.rawQuery("SELECT * FROM tasks WHERE is_deleted=0 AND is_pinned=0 " +
                "AND due_date=?" + queryFilter, queryArgs);
        if(allTaskDbResult.getCount()>0){
            while (allTaskDbResult.moveToNext()){
                String onlineId = allTaskDbResult.getString(allTaskDbResult.getColumnIndex("online_id"));
                // A null or non-numeric status stops the request here, as in every other task
                // pass.
                int status = Integer.parseInt(allTaskDbResult.getString(allTaskDbResult.getColumnIndex("status")));
                boolean addedInDesktop = (allTaskDbResult.getString(allTaskDbResult.getColumnIndex("created_in"))!=null
                        && allTaskDbResult.getString(allTaskDbResult.getColumnIndex("created_in")).equals("2"));
                preparedModels.add(NotesAndTasksModel.addTasks(
                        TasksModel.addSectionData(
                                allTaskDbResult.getString(allTaskDbResult.getColumnIndex("id")),
                                allTaskDbResult.getString(allTaskDbResult.getColumnIndex("online_id")),
                                allTaskDbResult.getString(allTaskDbResult.getColumnIndex("task_title")),
                                allTaskDbResult.getString(allTaskDbResult.getColumnIndex("task_content")),
                                allTaskDbResult.getString(allTaskDbResult.getColumnIndex("done_on")),
                                allTaskDbResult.getString(allTaskDbResult.getColumnIndex("due_date")),
                                allTaskDbResult.getString(allTaskDbResult.getColumnIndex("due_time")),
                                allTaskDbResult.getString(allTaskDbResult.getColumnIndex("tagged_branch")),
                                allTaskDbResult.getString(allTaskDbResult.getColumnIndex("tagged_branch_name")),
                                allTaskDbResult.getString(allTaskDbResult.getColumnIndex("tagged_account")),
                                allTaskDbResult.getString(allTaskDbResult.getColumnIndex("tagged_account_name")),
                                allTaskDbResult.getString(allTaskDbResult.getColumnIndex("task_date_seen")),
                                (onlineId!=null), false, (status==1), addedInDesktop)));
            }
        }
        // Last cursor of the date-filtered view; once it closes, none of this request's cursors
        // remain open.
        allTaskDbResult.close();
    }
}
