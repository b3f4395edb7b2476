/*
 * Holds the tracker entries for the current visit in LiveData for the screen, and passes loading,
 * the sync check and saving on to the repository. The list is loaded on an IO coroutine. Each
 * setter changes entries in the current list in place and then publishes the same list again so
 * observers refresh. visit must be set before loading. saveData also needs a loaded list and a
 * visit, because it applies !! to both.
 */
package com.renbedor.android.subordinate_schedule_tracker

import android.app.Application
import android.graphics.Bitmap

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.main.Visit
import com.renbedor.android.subordinate_schedule_tracker.model.SubordinateScheduleTrackerList
import com.renbedor.android.util.DateTimeUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubordinateScheduleTrackerViewModel(application: Application) :
    AndroidViewModel(application) {
    private val repository = SubordinateScheduleTrackerRepository(application)

    var viewType = 0

    var viewTypeSave = 0

    var visit: Visit? = null

    /**
     * list is the writable source, and subordinateTrackerData exposes the same object as
     * read-only.
     */
    var list = MutableLiveData<ArrayList<SubordinateScheduleTrackerList>>()
    val subordinateTrackerData: LiveData<ArrayList<SubordinateScheduleTrackerList>> = list


    /**
     * Returns at once, and the result arrives later through postValue. An empty list is posted
     * when visit is null.
     */
    fun loadSubordinateTrackerList() {
        CoroutineScope(Dispatchers.IO).launch {
            list.postValue(repository.getSubordinateScheduleTrackerData(visit))
        }
    }

    /**
     * Finds the entry by its id, not its position. An unknown id leaves every entry unchanged, but
     * the list is still posted again.
     */
    fun setAttendanceInfo(id: Int,attendanceIndex: Int) {
        val currentList = list.value ?: ArrayList()
        val item = currentList.find { it.id == id }
        item?.apply {
            attended =  attendanceIndex
        }
        CoroutineScope(Dispatchers.IO).launch {
            list.postValue(currentList)
        }
    }

    /**
     * Returns the attended value at position, or 0 when no list is loaded or the position is out
     * of range.
     */
    fun getNoteForAttendance(position:Int) : Int {
        val item = subordinateTrackerData.value?.getOrNull(position)
        var attendanceIndex = 0
        if (item != null) {
            attendanceIndex = item.attended
        }
        return attendanceIndex
    }

    fun setNoteForPosition(position: Int, note: String) {
        val currentList = list.value ?: ArrayList()
        var item = currentList.getOrNull(position)
        item?.notes = note
        CoroutineScope(Dispatchers.IO).launch {
            list.postValue(currentList)
        }
    }

    fun getNoteForPosition(position: Int) : String {
        val item = subordinateTrackerData.value?.getOrNull(position)
        return item?.notes?: ""
    }
    /**
     * Replaces the entry with a copy that holds the extra bitmap. list.value is set directly, so
     * this must be called on the main thread.
     */
    fun updateImageForPosition(position: Int,image :Bitmap) {
        val currentList = list.value ?: ArrayList()
        if (position in currentList.indices) {
            val updatedItem = currentList[position].copy()
            updatedItem.images.add(image)
            currentList[position] = updatedItem
            list.value = currentList
        }
    }
    /**
     * Removes the bitmap from every entry that holds an equal one, not only from one position.
     */
    fun deleteImage(image: Bitmap) {
        val currentList = list.value ?: ArrayList()
        currentList.forEach { item->
                item.images.remove(image)
        }
        list.value = currentList
    }
    /**
     * Returns an empty list when nothing is loaded, but null when the position is out of range.
     */
    fun getImagesForPosition(position: Int) : ArrayList<Bitmap>? {
        val currentList = subordinateTrackerData.value ?: return ArrayList()
        val item = currentList.getOrNull(position)
        return  item?.images
    }
    fun getDayToday(): String {
        return "Diser Schedule: ${DateTimeUtils.getDayToday()}"
    }
    fun getDateToday(): String {
        return "Date: ${DateTimeUtils.getDate()}"
    }

    /**
     * True when any entry has attended 1 or 2. Other values, including 0, do not count.
     */
    fun getExistingSchedule() : Boolean {
        val currentList = list.value ?: mutableListOf()
        var hasExisting = false

        currentList.forEach { list ->
            if (list.attended == 1 || list.attended == 2) {
                hasExisting = true
            }
        }
        return hasExisting
    }
    fun checkIfSynced() : Boolean {
        return repository.getSyncedSchedule(visit)
    }


    /**
     * Runs the database and file writes on the calling thread. It throws if no list is loaded or
     * visit is null.
     */
    fun saveData() : Boolean {
        val data = list.value!!
        val branchCode = visit!!.branchCode
        return repository.saveSubordinateScheduleTracker(data,branchCode)
    }



}
