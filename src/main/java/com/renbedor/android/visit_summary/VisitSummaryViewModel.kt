/*
 * Exposes the selected date, the user's full name and username, and that date's visit summary as
 * LiveData, reloading the summary from the repository whenever the date changes.
 */
package com.renbedor.android.visit_summary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.visit_summary.model.VisitSummary

class VisitSummaryViewModel(private val repository: VisitSummaryRepository)
    : ViewModel() {

    private val _showDatePicker = MutableLiveData<Unit>()
    private val _visitSummary = MutableLiveData<VisitSummary>()
    private val _date = MutableLiveData<String>()
    private val _fullName = MutableLiveData<String>()
    private val _username = MutableLiveData<String>()

    val showDatePicker: LiveData<Unit> = _showDatePicker
    val visitSummary: LiveData<VisitSummary> = _visitSummary
    val date: LiveData<String> = _date
    val fullName: LiveData<String> = _fullName
    val username: LiveData<String> = _username


    init {
        // The date must be set before reloadData reads it; an unset date would fall back to an
        // empty string.
        _date.value = DateTimeUtils.getDate()
        _fullName.value = repository.getFullName()
        _username.value = repository.getUsername()
        reloadData()
    }

    private fun reloadData() {
        _visitSummary.value = repository.getVisitSummary(date.value ?: "")
    }

    /**
     * Emits a one-off Unit so an observer can open a date picker.
     */
    fun onDateClicked() {
        _showDatePicker.value = Unit
    }

    /**
     * Uses setValue, so it must run on the main thread, and the summary queries then run there
     * synchronously.
     */
    fun setDate(date: String) {
        _date.value = date
        reloadData()
    }
}
