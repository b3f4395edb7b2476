package com.renbedor.android.debug.controller

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityDebugBinding
import com.renbedor.android.debug.DebugActivity
import com.renbedor.android.debug.DebugRepository
import com.renbedor.android.main.ServerSyncType
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.main.Visit
import com.renbedor.android.util.BaseDownloadUpload
import com.renbedor.android.util.CollapseUtil
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.IdFormulationUtils
import com.renbedor.android.util.SyncDownload
import com.renbedor.android.util.SyncUtil
import com.renbedor.android.util.UserLogsUtils
import com.google.android.material.snackbar.Snackbar
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Drives the debug "reset data" panel: a spinner of functions fills a column of sync checkboxes,
 * and the reset button deletes and re-runs the checked syncs on an IO coroutine while progress and
 * results are shown on the main thread.
 */
class ResetDataController(
        val activity: DebugActivity,
        val binding: ActivityDebugBinding
) : AdapterView.OnItemSelectedListener {

    private val repository: DebugRepository = DebugRepository(binding.root.context)
    /**
     * Set true when startSync begins and false only in the final main-thread block, so the status
     * panel cannot be dismissed while a run is in progress.
     */
    var onGoingSync: Boolean = false
    /**
     * Only read for the id passed to the click log; while it is null, null is logged.
     */
    var visit: Visit? = null
    /**
     * Work list for startSync: a copy of the checked set on reset, only the earlier failures on
     * resync, and emptied again after each run.
     */
    private var syncToReset: ArrayList<SyncDataType> = ArrayList()
    /**
     * Appended to from the IO loop and read on the main thread once the loop is done; it is
     * replaced rather than cleared, so a reference held elsewhere keeps the old entries.
     */
    private var failedSyncs: ArrayList<SyncDataType> = ArrayList()

    /**
     * Shared parent of both scopes below, so cancelling this one job stops the IO loop and any
     * pending UI updates together.
     */
    val job: CompletableJob = Job()
    private val scopeMainThread = CoroutineScope(job + Dispatchers.Main)
    private val scopeIO = CoroutineScope(job + Dispatchers.IO)
    /**
     * Types whose checkboxes are checked; being a set, checking a box that is already counted adds
     * nothing.
     */
    private val itemToSyncs = HashSet<SyncDataType>()

    /**
     * The item listener is attached after the adapter is set, so selections in the filled spinner
     * reach onItemSelected and build the checkbox list.
     */
    init {
        spinnerAdapter()
        resetOnClickListener()
        syncStatusOnClickListener()
        initSpinner()
        expandResetData()
    }

    private fun spinnerAdapter() {
        binding.spinnerRenbedorFunctions.adapter = ArrayAdapter(
                binding.root.context,
                android.R.layout.simple_list_item_1,
                repository.getAssignedFunctions()
        )
    }

    private fun initSpinner() {
        binding.spinnerRenbedorFunctions.onItemSelectedListener = this
    }

    override fun onItemSelected(adapter: AdapterView<*>?, p1: View?, po: Int, p3: Long) {
        // Any earlier result banner is hidden before the checkboxes for the new function are
        // built.
        setSyncStatus(false)
        val item = adapter?.selectedItem.toString()
        loadSyncFunction(item)
    }

    override fun onNothingSelected(adapter: AdapterView<*>?) {}

    private fun loadSyncFunction(item: String) {
        // The function's syncs are put in the order given by SyncUtil, so checkboxes appear in
        // that order.
        val list = ArrayList(SyncUtil.reOrderSyncListBasedOnEnum(repository.getSyncFunctions(item)))
        // Clearing first means a new function always starts with nothing selected, so Select All
        // below starts checked only when the list is empty, a case in which it is never added.
        itemToSyncs.clear()

        val selectAll = CheckBox(binding.root.context).apply {
            text = activity.getString(R.string.select_all)
            tag = "Select All"
            isChecked = itemToSyncs.size == list.size
        }

        // A click listener, not a change listener, so setting selectAll.isChecked in code below
        // never re-enters this loop.
        selectAll.setOnClickListener { view ->
            val checked = (view as CheckBox).isChecked
            for (i in 0 until binding.containerCheckbox.childCount) {
                val checkbox: View = binding.containerCheckbox.getChildAt(i)
                // The Select All box itself is skipped by its string tag; every other child
                // carries its SyncDataType as tag.
                if (checkbox is CheckBox && checkbox.tag != "Select All") {
                    selectAll.text = if (checked) "Unselect All" else "Select All"
                    val syncDataType = checkbox.tag as? SyncDataType ?: continue
                    // Setting isChecked here also fires that box's change listener, which updates
                    // itemToSyncs and the Select All label too.
                    checkbox.isChecked = checked
                    if (checked) itemToSyncs.add(syncDataType) else itemToSyncs.remove(syncDataType)
                }
            }
        }

        // Old checkboxes are dropped so a second call does not stack lists from two functions.
        binding.containerCheckbox.removeAllViews()
        for (syncFunction in list) {
            CheckBox(binding.root.context).apply {
                text = syncFunction.toString()
                tag = syncFunction
                // Always false here because itemToSyncs was just cleared.
                isChecked = itemToSyncs.contains(syncFunction)
                setOnCheckedChangeListener { _, isChecked ->
                    val syncType = tag as? SyncDataType ?: return@setOnCheckedChangeListener
                    if (isChecked) {
                        itemToSyncs.add(syncType)
                        // With three syncs listed, checking the third makes the set size 3 and
                        // Select All turns on with the "unselect all" label.
                        if (itemToSyncs.size == list.size) {
                            selectAll.isChecked = true
                            selectAll.text = activity.getString(R.string.unselect_all)
                        }
                    } else {
                        itemToSyncs.remove(syncType)
                        // Unchecking any single box turns Select All off, since the set can no
                        // longer hold the whole list.
                        selectAll.isChecked = false
                        selectAll.text = activity.getString(R.string.select_all)
                    }
                }

                binding.containerCheckbox.addView(this)
            }
        }
        // Select All is shown only when there is at least one sync, and index 0 puts it above
        // them.
        if (binding.containerCheckbox.childCount > 0) {
            binding.containerCheckbox.addView(selectAll, 0)
        }
    }

    private fun resetOnClickListener() {
        binding.btnReset.setOnClickListener {
            UserLogsUtils.logAction(binding.root.context, "Clicked function reset", visit?.id)
            // The button's label is the state: texts other than the two below run neither branch
            // but still reach the panel changes after the when.
            when (binding.btnReset.text) {
                "RESET DATA" -> {
                    // A snapshot, so later checkbox changes do not alter the running list.
                    syncToReset = ArrayList(itemToSyncs)
                    if (syncToReset.isEmpty()) {
                        Snackbar.make(binding.root, "No sync selected", Snackbar.LENGTH_SHORT).show()
                        // Returning here leaves the checkboxes and button as they were.
                        return@setOnClickListener
                    }
                    startSync()
                }
                "RESYNC FAILED SYNC" -> {
                    // syncToReset was emptied when the last run finished, so this run holds just
                    // the failed syncs; failedSyncs then gets a fresh list for new failures.
                    syncToReset.addAll(failedSyncs)
                    failedSyncs = ArrayList()
                    startSync()
                }
            }
            // During a run the checkboxes are removed and the button is disabled; the finishing
            // block restores them.
            binding.containerCheckbox.removeAllViews()
            binding.containerSync.visibility = View.VISIBLE
            binding.btnReset.text = "SYNCING"
            binding.btnReset.disable()
        }
    }

    private fun syncStatusOnClickListener() {
        binding.containerSyncStatus.setOnClickListener {
            // The banner closes on click only after a fully successful run; a failure list stays
            // visible until the next selection or run.
            if (!onGoingSync) {
                if (failedSyncs.isEmpty()) setSyncStatus(false)
            }
        }
    }

    private fun startSync() {
        setSyncStatus(false)
        onGoingSync = true

        // The logs upload is always part of a run, added once.
        if (!syncToReset.contains(SyncDataType.SYNC_LOGS_UPLOAD)) syncToReset.add(SyncDataType.SYNC_LOGS_UPLOAD)
        // Sorting by enum ordinal fixes the run order whatever order boxes were checked in, and
        // places the logs upload by its own ordinal.
        if (syncToReset.size > 1) syncToReset.sortBy { it.ordinal }

        scopeIO.launch {
            var progressCount = 0
            // One id and start time tag the run log and every per-sync log of this run.
            val generateId = IdFormulationUtils.generate_id()
            val startSyncTime = DateTimeUtils.getDateTime()
            val successSyncs = ArrayList<SyncDataType>()
            // Result of the PRODUCT_UOMS sync, handed on to the UOM_CONVERSIONS sync
            var srftSuccess = false
            for (sync in syncToReset) {
                val startSyncTimeFunction = DateTimeUtils.getDateTime()

                val extras = Bundle()

                if (sync == SyncDataType.SYNC_LOGS_UPLOAD) {
                    // The success and failure lists are passed as they stand at this point in the
                    // loop, so they hold only syncs that ran before the logs upload.
                    repository.doLogs(generateId, successSyncs, failedSyncs, syncToReset, startSyncTime)
                    extras.putString("generated_id", generateId)
                    extras.putString("start_sync_time_function", startSyncTimeFunction)
                    extras.putBoolean("is_cancelled", false)
                }

                if (sync == SyncDataType.WAREHOUSE_PRODUCTS) {
                    // Both flags are forced true and a preference is set before the warehouse
                    // products sync is built.
                    extras.putBoolean("vaof_upload_success", true)
                    extras.putBoolean("srft_upload_success", true)
                    val sharedPreferences: SharedPreferences = activity.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
                    sharedPreferences.edit().putBoolean("redownload_warehouse_product", true).apply()
                }

                if (sync == SyncDataType.UOM_CONVERSIONS) {
                    // True only if PRODUCT_UOMS ran earlier in this loop and succeeded; otherwise
                    // the false default is passed.
                    extras.putBoolean("product_uom_download_success", srftSuccess)
                }
                val syncData: BaseDownloadUpload = ServerSyncType.getDownloadUploadType(binding.root.context, sync, extras)
                // The local data is reset and the table deleted before the new download, outside
                // the try, so an exception from these steps is not caught by the catch below.
                if (syncData is SyncDownload) syncData.resetData()
                repository.deleteTable(sync)
                try {
                    scopeMainThread.launch {
                        // The counter is changed only on the main thread; with five syncs the
                        // third shows as 3/5.
                        progressCount++
                        setProgressOverall(
                                progressCount,
                                syncToReset.size,
                                syncData.getName()
                        )
                        // A 0/0 item bar hides the per-item count and percentage until another
                        // call sets a maximum.
                        updateSyncStatus(0, 0, sync.toString())
                    }

                    // Runs on the IO dispatcher; a false result and an exception are both counted
                    // as failures.
                    val success = syncData.startDownloadOrUpload(syncData.getUrl())
                    if (!success) failedSyncs.add(sync)
                    else successSyncs.add(sync)

                    if (sync == SyncDataType.PRODUCT_UOMS) {
                        srftSuccess = success
                    }

                    repository.doFunctionLogs(sync.toString(), syncData, success, generateId, startSyncTime)
                } catch (e: Exception) {
                    e.printStackTrace()
                    failedSyncs.add(sync)
                    // The exception text is stored on the sync so the function log records why it
                    // failed.
                    syncData.setMessage(e.message)
                    repository.doFunctionLogs(sync.toString(), syncData, false, generateId, startSyncTime)
                }
            }


            // Posted once the loop ends, after the progress updates queued on the same scope.
            scopeMainThread.launch {
                binding.containerSync.visibility = View.GONE
                binding.btnReset.enable()
                onGoingSync = false
                if (failedSyncs.isNotEmpty()) {
                    binding.btnReset.text = "RESYNC FAILED SYNC"
                    setSyncStatus(true, failedSyncs)
                    // Emptied so that a resync adds just the failures shown in the banner.
                    syncToReset = ArrayList()
                } else {
                    failedSyncs = ArrayList()
                    syncToReset = ArrayList()
                    // The checkbox list is rebuilt for the function still selected, leaving
                    // nothing checked.
                    loadSyncFunction(binding.spinnerRenbedorFunctions.selectedItem.toString())
                    binding.btnReset.text = "RESET DATA"
                    setSyncStatus(true)
                }
            }
        }
    }

    private fun expandResetData() {
        binding.expandResetData.setOnClickListener {
            // Visibility decides the direction, and the arrow turns 180 degrees to match.
            if (binding.collapsableContainerResetData.visibility == View.GONE) {
                CollapseUtil().expandV2(binding.collapsableContainerResetData)
                CollapseUtil().rotateDropDownIcon(0f, 180f, binding.expandResetData)
            } else {
                CollapseUtil().collapseV2(binding.collapsableContainerResetData)
                CollapseUtil().rotateDropDownIcon(180f, 0f, binding.expandResetData)
            }
        }
    }

    fun Button.disable() {
        // The grey colour goes on the container behind the button, not on the button.
        binding.buttonContainer.setBackgroundColor(Color.GRAY)
        isEnabled = false
        isClickable = false
    }

    fun Button.enable() {
        binding.buttonContainer.setBackgroundColor(activity.getColorAccent(2))
        isEnabled = true
        isClickable = true
    }

    /**
     * A maximum of zero hides the item count and percentage; progress 3 of 4 shows "3/4" and
     * "75%".
     */
    fun updateSyncStatus(progress: Int, maximum: Int, message: String) {
        binding.progressPerItem.isIndeterminate = false
        binding.progressPerItem.progress = progress
        binding.progressPerItem.max = maximum
        binding.textSyncMessage.text = message
        if (maximum > 0) {
            setItemProgressTextVisible(true)
            binding.textItemProgressCount.text = String.format(Locale.US, "%d/%d", progress, maximum)
            // %1.0f rounds to a whole number, so 2 of 3 shows "67%".
            binding.textItemProgressPercentage.text = String.format(Locale.US, "%1.0f%%", progress.toDouble() / maximum * 100f)
        } else {
            setItemProgressTextVisible(false)
        }
    }

    private fun setItemProgressTextVisible(toggle: Boolean) {
        if (toggle) {
            binding.textItemProgressPercentage.visibility = View.VISIBLE
            binding.textItemProgressCount.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the views' space, so the layout does not shift as the texts toggle.
            binding.textItemProgressPercentage.visibility = View.INVISIBLE
            binding.textItemProgressCount.visibility = View.INVISIBLE
        }
    }

    /**
     * Called only with the size of a list that always holds the logs upload, so maximum is at
     * least 1; 2 of 5 shows "2/5" and "40%".
     */
    private fun setProgressOverall(progress: Int, maximum: Int, status: String) {
        binding.progressOverall.progress = progress
        binding.progressOverall.max = maximum
        binding.progressOverall.isIndeterminate = false
        // Each new sync hides the previous sync's item texts until its own progress arrives.
        setItemProgressTextVisible(false)
        binding.textOverallProgressCount.text = String.format(Locale.US, "%d/%d", progress, maximum)
        binding.textOverallProgressPercentage.text = String.format(Locale.US, "%1.0f%%", progress.toDouble() / maximum * 100f)
        binding.textSyncMessage.text = status
    }

    /**
     * The default empty list means success, so setSyncStatus(true) shows the green banner.
     */
    private fun setSyncStatus(toggle: Boolean, failedSyncs: List<SyncDataType> = ArrayList()) {
        if (toggle) {
            binding.containerSyncStatus.visibility = View.VISIBLE
            if (failedSyncs.isEmpty()) {
                binding.textSyncStatus.text = "SUCCESSFUL SYNC"
                binding.imageSyncStatus.setImageResource(R.drawable.ic_check_circle)
                binding.textListFailedSyncs.visibility = View.GONE
                DrawableCompat.setTint(binding.imageSyncStatus.drawable, ContextCompat.getColor(activity, R.color.green))
            } else {
                binding.textSyncStatus.text = "FAILED SYNCS"
                binding.imageSyncStatus.setImageResource(R.drawable.ic_cancel)
                binding.textListFailedSyncs.visibility = View.VISIBLE

                var failedSyncText = ""

                // Failed syncs are joined one per line, with no newline before the first.
                for ((i, syncDataType) in failedSyncs.withIndex()) {
                    if (i != 0) failedSyncText += "\n"
                    failedSyncText += "$syncDataType"
                }
                binding.textListFailedSyncs.text = failedSyncText
                DrawableCompat.setTint(binding.imageSyncStatus.drawable, ContextCompat.getColor(activity, R.color.red))
            }
        } else {
            binding.containerSyncStatus.visibility = View.GONE
        }
    }
}
