/*
 * Shows pending delete or reschedule requests, lets the user drop entries, and on Finalize
 * collects a reason and saves what remains as request rows. show() configures the title and
 * buttons from the list size and request mode. Delete mode goes straight to a reason dialog, while
 * reschedule mode first opens a date picker whose result arrives in onDatePicked. Both paths
 * confirm before writing through DeleteSchedule or Reschedule, then pass the mode to the listener
 * when one is set. The list is edited in place by row removals, so what is saved is whatever
 * remains when Finalize is pressed.
 */
package com.renbedor.android.schedules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.schedules.adapter.SchedulesViewDeleteRequestsAdapter;
import com.renbedor.android.schedules.model.SchedulesAgendaModel;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.util.DatePickerFragment;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.widgets.DatePickerDialog;
import com.renbedor.android.widgets.RenbedorEditText;

import java.util.List;

import kotlin.Unit;

public class ScheduleRequestsListDialog extends AlertDialog.Builder implements SchedulesViewDeleteRequestsAdapter.OnItemActionClickListener, DatePickerFragment.OnDatePickedListener {

    /**
     * Used only as the host whose parent fragment manager shows the date picker in reschedule
     * mode.
     */
    private final SchedulesMain mFragmentActivity;
    /**
     * Context used to inflate the reason layout and to show the empty-list toasts.
     */
    private final Context mAppCompatContext;
    /**
     * View for inflating custom dialog
     */
    private View mMainLayout;
    private RecyclerView mRecyclerView;
    private TextView mNoPendingRequestTv;
    /**
     * Passed to the adapter and shrunk in place by onItemActionClick; the Finalize handlers and
     * the savers read it as it stands after any removals.
     */
    private final List<SchedulesAgendaModel> mList;
    private OnSavedPendingRequestListener mOnSavedPendingRequestListener;
    /**
     * Chooses the title and Finalize behaviour in show() and is passed back unchanged in
     * onSuccessSavedPendingRequest.
     */
    private final int mRequestMode;


    ScheduleRequestsListDialog(Context context, List<SchedulesAgendaModel> data, int requestMode, SchedulesMain fragmentActivity) {
        super(context);

        mAppCompatContext = context;
        mList = data;
        mRequestMode = requestMode;
        mFragmentActivity = fragmentActivity;
    }


    /**
     * The layout is inflated here rather than in the constructor, so each call to show() starts
     * from a fresh view tree.
     */
    @Override
    public AlertDialog show() {
        mMainLayout = LayoutInflater.from(getContext()).inflate(R.layout.custom_schedules_view_delete_requests_dialog, null);

        setView(mMainLayout);

        initViews();

        // Relies on initViews having run, since it uses mRecyclerView.
        loadRecyclerView();

        // Request mode 2 is delete, 1 is reschedule
        if (mRequestMode == SchedulesMain.MODE_DELETE_SCHEDULE) {
            setTitle(getContext().getString(R.string.pending_delete_schedule_requests));
        } else if (mRequestMode == SchedulesMain.MODE_RESCHEDULE) {
            setTitle(getContext().getString(R.string.pending_reschedule_requests));
        }


        // Checked once, when the dialog opens: an empty list gets only a Dismiss button, so
        // neither Finalize path can be reached.
        if (mList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoPendingRequestTv.setVisibility(View.VISIBLE);
            setNegativeButton(getContext().getString(R.string.dialog_dismiss), null);
        } else {


            // Only the two known modes get buttons; any other mode shows the list with neither a
            // title nor buttons.
            if (mRequestMode == SchedulesMain.MODE_DELETE_SCHEDULE) {
                // Pressing Finalize closes this list dialog, as AlertDialog buttons do, so the
                // reason and confirmation dialogs open on their own.
                setPositiveButton(getContext().getString(R.string.finalize), (dialogInterface, i) -> {

                    // Checked again because rows can be removed after the dialog opens; if every
                    // row was removed, nothing is saved and the listener gets onSaveEmptyRequest
                    // instead.
                    if (mList.size() > 0) {

                        // When this setting is on, the reason field cannot take focus, so a reason
                        // can only come from the popup list below; it defaults to off.
                        boolean enable = GeneralSettingsTable.getSettings(getContext(), "scheduled_reason_list_only_setting",
                                false);

                        AlertDialog.Builder addReasonDialogBuilder = new AlertDialog.Builder(getContext());
                        addReasonDialogBuilder.setTitle(getContext().getString(R.string.reason));
                        View view = LayoutInflater.from(mAppCompatContext).inflate(
                                R.layout.dialog_add_reason, null
                        );
                        EditText reasonEt = view.findViewById(R.id.add_reason_et);
                        TextView saveReason = view.findViewById(R.id.save);
                        ImageView openList = view.findViewById(R.id.btn_select_reason);

                        if (enable)
                            reasonEt.setFocusable(false);

                        addReasonDialogBuilder.setView(view);
                        // Only the Cancel view closes the reason dialog; back presses and outside
                        // touches are ignored.
                        addReasonDialogBuilder.setCancelable(false);
                        addReasonDialogBuilder.create();


                        // Creating PopupMenu for select reason;
                        PopupMenu viewMenu = new PopupMenu(getContext(), reasonEt);


                        // Picking an entry replaces the field's text with that entry's title.
                        viewMenu.setOnMenuItemClickListener(menuItem -> {
                            reasonEt.setText(menuItem.getTitle());
                            return false;
                        });

                        String[] reasonList = SchedulesUtils.getReasons(getContext());

                        for (String item : reasonList) {
                            viewMenu.getMenu().add(item);
                        }

                        openList.setOnClickListener(view1 -> {
                            viewMenu.show();
                        });


                        // Kept in a variable so the Save confirmation and Cancel can dismiss this
                        // exact dialog instance.
                        final AlertDialog addReasonDialog = addReasonDialogBuilder.show();

                        saveReason.setOnClickListener(view1 -> {
                            // The reason is read when Save is pressed, and unlike the reschedule
                            // path no setting requires it, so an empty string is saved as it is.
                            String reason = reasonEt.getText().toString();

                            AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(getContext());

                            deleteDialogBuilder.setMessage("Are you sure you want to save requests ?");
                            deleteDialogBuilder.setTitle(getContext().getString(R.string.renbedor_message));

                            deleteDialogBuilder.setPositiveButton(getContext().getString(R.string.dialog_continue), (dialogInterface1, i1) -> {
                                // The reason dialog stays open behind the confirmation and closes
                                // only on Continue; Cancel on the confirmation returns to it with
                                // the text kept.
                                addReasonDialog.dismiss();
                                DeleteSchedule mDeleteSchedule = new DeleteSchedule(getContext());

                                // insertData writes one row per remaining request and returns
                                // false at the first insert that fails, which leads to the toast
                                // below.
                                if (mDeleteSchedule.insertData(mList, reason)) {

                                    // Passing the success flag
                                    if (mOnSavedPendingRequestListener != null) {
                                        mOnSavedPendingRequestListener.onSuccessSavedPendingRequest(mRequestMode);
                                    }
                                } else {
                                    Toast.makeText(getContext(), "Failed to save.", Toast.LENGTH_SHORT).show();
                                }

                            });
                            deleteDialogBuilder.setNegativeButton(getContext().getString(R.string.dialog_cancel), null);


                            deleteDialogBuilder.create().show();
                        });


                        TextView cancel = view.findViewById(R.id.cancel);

                        cancel.setOnClickListener(view1 -> {
                            addReasonDialog.dismiss();
                        });


                    } else {
                        Toast.makeText(mAppCompatContext, "NO SCHEDULE REQUEST FOUND", Toast.LENGTH_SHORT).show();

                        if (mOnSavedPendingRequestListener != null) {
                            mOnSavedPendingRequestListener.onSaveEmptyRequest();
                        }
                    }

                }).setNegativeButton(getContext().getString(R.string.dialog_dismiss), null);
            } else if (mRequestMode == SchedulesMain.MODE_RESCHEDULE) {
                // Reschedule mode defers the reason to onDatePicked, which runs only after a date
                // has been chosen.
                setPositiveButton(getContext().getString(R.string.finalize), (dialogInterface, i) -> {

                    if (mList.size() > 0) {

                        DatePickerDialog datePickerDialog = new DatePickerDialog();

                        // The picker's callback is a Kotlin function type, so the lambda must
                        // return Unit.INSTANCE.
                        datePickerDialog.setOnDatePickerListener((date) -> {
                            onDatePicked(date);
                            return Unit.INSTANCE;
                        });

                        datePickerDialog.setNoPastDate(true);
                        // Past dates and the first request's current scheduled date cannot be
                        // picked, even when several requests are listed; get(0) is reached only
                        // after the size check above.
                        datePickerDialog.setDisabledDate(DateTimeUtils.dateStringToDateObject(mList.get(0).getScheduledDate()));
                        // Shown through the host fragment's parent fragment manager under the tag
                        // datepicker.
                        datePickerDialog.show(mFragmentActivity.getParentFragmentManager(), "datepicker");

                    } else {
                        Toast.makeText(mAppCompatContext, "NO SCHEDULE REQUEST FOUND", Toast.LENGTH_SHORT).show();
                        if (mOnSavedPendingRequestListener != null) {
                            mOnSavedPendingRequestListener.onSaveEmptyRequest();
                        }
                    }

                });

                setNegativeButton(getContext().getString(R.string.dialog_dismiss), null);
            }
        }


        // Every title and button above must be set before this call, since the dialog is built
        // here from the builder's current state.
        return super.show();
    }

    /**
     * Custom pending schedule requests data list with all views along with action performing Recycler view
     */
    private void loadRecyclerView() {
        // The adapter also gets the mode, and reports row action clicks back to this class through
        // setListener.
        SchedulesViewDeleteRequestsAdapter adapter = new SchedulesViewDeleteRequestsAdapter(mList, mRequestMode);
        adapter.setListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setHasFixedSize(true);
    }

    /**
     * Initialize views present in interface
     */
    private void initViews() {
        mRecyclerView = mMainLayout.findViewById(R.id.custom_schedules_view_requests_dialog_recyclerview);
        mNoPendingRequestTv = mMainLayout.findViewById(R.id.custom_schedules_view_requests_dialog_no_pending_request);
    }


    /**
     * Implemented from custom pending request data Recycler Adapter for remove action performing
     *
     * @param itemView         Selected the more button
     * @param selectedPosition Selected item present position in list
     * @param requestsList     All of schedules delete requests data list
     * @param adapter          Custom Adapter object for delete schedules requests custom serial number text
     */
    @Override
    public void onItemActionClick(View itemView, int selectedPosition, List<SchedulesAgendaModel> requestsList, SchedulesViewDeleteRequestsAdapter adapter) {

        // Create PopupMenu for showing remove button layout
        PopupMenu viewMenu = new PopupMenu(getContext(), itemView, 0,
                com.dantsu.escposprinter.R.attr.actionOverflowMenuStyle, 0);
        viewMenu.setOnMenuItemClickListener(menuItem -> {
            // Only the delete item of remove_menu acts; any other item returns false.
            if (menuItem.getItemId() == R.id.delete) {


                // Remove the request
                mList.remove(selectedPosition);

                // Nothing is written to the database, so the request simply leaves the list
                // Finalize will save. Rows from selectedPosition onward are rebound so their shown
                // positions move up; e.g. with 5 requests and position 1 removed, the row that was
                // at 2 is redrawn at 1.
                adapter.notifyItemRemoved(selectedPosition);
                adapter.notifyItemRangeChanged(selectedPosition, mList.size());

                Toast.makeText(getContext(), "Deleted Successfully!", Toast.LENGTH_SHORT).show();

                return true;
            }
            return false;
        });

        viewMenu.inflate(R.menu.remove_menu);
        viewMenu.show();
    }


    /**
     * @param onSavedPendingRequestListener Pass the listener object to success saved request listener
     */
    void setOnSavedPendingRequestListener(OnSavedPendingRequestListener onSavedPendingRequestListener) {
        mOnSavedPendingRequestListener = onSavedPendingRequestListener;
    }

    /**
     * Receives the date chosen in reschedule mode and repeats the delete path's reason dialog, but
     * checks a required-reason setting before confirming.
     */
    @Override
    public void onDatePicked(String date) {

        AlertDialog.Builder addReasonDialogBuilder = new AlertDialog.Builder(getContext());

        // Same list-only setting as the delete path: when it is on, the field is not focusable and
        // the reason must come from the popup list.
        boolean enable = GeneralSettingsTable.getSettings(getContext(), "scheduled_reason_list_only_setting",
                false);
        addReasonDialogBuilder.setTitle(getContext().getString(R.string.reason));
        View view = LayoutInflater.from(mAppCompatContext).inflate(
                R.layout.dialog_add_reason, null
        );
        // A RenbedorEditText is used because its isEmpty() drives the required-reason check on
        // Save.
        RenbedorEditText reasonEt = view.findViewById(R.id.add_reason_et);
        TextView saveReason = view.findViewById(R.id.save);
        ImageView openList = view.findViewById(R.id.btn_select_reason);

        if (enable)
            reasonEt.setFocusable(false);

        addReasonDialogBuilder.setView(view);
        // As in the delete path, only Cancel or a confirmed save closes this dialog.
        addReasonDialogBuilder.setCancelable(false);
        addReasonDialogBuilder.create();


        // Creating PopupMenu for select reason;
        PopupMenu viewMenu = new PopupMenu(getContext(), reasonEt);


        viewMenu.setOnMenuItemClickListener(menuItem -> {
            reasonEt.setText(menuItem.getTitle());
            return false;
        });

        String[] reasonList = SchedulesUtils.getReasons(getContext());

        for (String item : reasonList) {
            viewMenu.getMenu().add(item);
        }

        openList.setOnClickListener(view1 -> {
            viewMenu.show();
        });


        // Kept so that Cancel and the confirmation's Continue can dismiss this exact dialog.
        final AlertDialog addReasonDialog = addReasonDialogBuilder.show();

        saveReason.setOnClickListener(view1 -> {

            // Read on every Save press, so a change to the setting takes effect without reopening
            // the dialog; it defaults to off.
            boolean enabledRequiredReason = GeneralSettingsTable.getSettings(getContext(), "reschedule_reason_required_setting",
                    false);

            // An empty reason is rejected only when the setting is on; the warning leaves the
            // reason dialog open for another try.
            if (reasonEt.isEmpty() && enabledRequiredReason) {
                AlertDialog.Builder warningDialogBuilder = new AlertDialog.Builder(getContext());

                warningDialogBuilder.setTitle(getContext().getString(R.string.renbedor_message));
                warningDialogBuilder.setMessage("Please provide a reason to proceed with the reschedule request.");
                warningDialogBuilder.setPositiveButton(getContext().getString(R.string.dialog_ok), null);
                warningDialogBuilder.create().show();
            } else {
                AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(getContext());

                deleteDialogBuilder.setMessage("Are you sure you want to save requests ?");
                deleteDialogBuilder.setTitle(getContext().getString(R.string.renbedor_message));

                deleteDialogBuilder.setPositiveButton(getContext().getString(R.string.dialog_continue), (dialogInterface, i) -> {
                    addReasonDialog.dismiss();


                    // Uses the same pruned list. For each request, Reschedule deletes any earlier
                    // reschedule row with the same scheduled_id before inserting, so a second
                    // request for a schedule replaces the first.
                    Reschedule mReschedule = new Reschedule(getContext(), mList);

                    // The reason text is read when Continue is pressed, and the picker's date
                    // string is passed through unchanged as the requested date.
                    if (mReschedule.insertData(
                            date,
                            reasonEt.getText().toString())
                    ) {

                        // Passing the success flag
                        if (mOnSavedPendingRequestListener != null) {
                            // The listener receives mRequestMode, which is the reschedule mode
                            // when this is reached from the Finalize date picker.
                            mOnSavedPendingRequestListener.onSuccessSavedPendingRequest(mRequestMode);
                        }
                    } else {
                        Toast.makeText(getContext(), "Failed to save.", Toast.LENGTH_SHORT).show();
                    }
                });
                deleteDialogBuilder.setNegativeButton(getContext().getString(R.string.dialog_cancel), null);


                deleteDialogBuilder.create().show();
            }


        });
        TextView cancel = view.findViewById(R.id.cancel);
        // Cancel discards the picked date and the reason, and nothing is saved.
        cancel.setOnClickListener(view1 -> {

            addReasonDialog.dismiss();
        });
    }
}
