/*
 * Connects the UI to the quick map draft repository. Each method starts a coroutine in
 * viewModelScope on the IO dispatcher and returns at once, so pending work is cancelled when the
 * ViewModel is cleared. Writes report nothing back: per-column autosave, row creation, column
 * clearing, deletion and not-required forms. Only getDraft and getFormAnswerDraft publish results,
 * each to its own LiveData. Separate calls run as separate coroutines, so this class does not
 * order them.
 */
package com.renbedor.android.quickmap.viewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.quickmap.model.QuickMapDraft
import com.renbedor.android.quickmap.repository.QuickMapDraftRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/*
 [COMMENT]   ClassName: QuickMapDraftViewModel

 [COMMENT]   QuickMapDraftViewModel handle interaction with quick map draft repository
 */
@HiltViewModel
class QuickMapDraftViewModel
    @Inject
    constructor(
        private val repository: QuickMapDraftRepository,
    ) : ViewModel() {
        // Null is a valid posted value, passed through as the repository returns it.
        private val _draftLiveData = MutableLiveData<QuickMapDraft?>()
        val draftLiveData: LiveData<QuickMapDraft?> get() = _draftLiveData
        private val _answerDraftLiveData = MutableLiveData<Boolean?>()

        val answerDraftLiveData: LiveData<Boolean?> get() = _answerDraftLiveData

        // Saves one named column per call; both strings go unchanged to upsertDraft.
        fun autoSaveDraft(
            columnToSave: String,
            value: String,
        ) {
            viewModelScope.launch(Dispatchers.IO) {
                repository.upsertDraft(columnToSave, value)
            }
        }

        fun ensureDraftRow() {
            viewModelScope.launch(Dispatchers.IO) {
                repository.ensureDraftRow()
            }
        }

        // The vararg is copied into a List; calling with no arguments passes an empty list.
        fun clearDraftColumns(vararg columns: String) {
            viewModelScope.launch(Dispatchers.IO) {
                repository.clearDraftColumns(columns.toList())
            }
        }

        fun getDraft() {
            viewModelScope.launch(Dispatchers.IO) {
                val draft = repository.getDraft()
                _draftLiveData.postValue(draft)
            }
        }

        // The Boolean, possibly null, is posted to answerDraftLiveData rather than returned.
        fun getFormAnswerDraft() {
            viewModelScope.launch(Dispatchers.IO) {
                val hasDraft = repository.getFormAnswerDraft()
                _answerDraftLiveData.postValue(hasDraft)
            }
        }

        fun deleteDraft() {
            viewModelScope.launch(Dispatchers.IO) {
                repository.deleteDraft()
            }
        }

        fun saveDraftNotRequiredForms(
            hasQuickMapFormAssignment: Boolean,
            mAnsweredFormId: String,
        ) {
            viewModelScope.launch(Dispatchers.IO) {
                repository.saveNotRequiredForms(hasQuickMapFormAssignment, mAnsweredFormId)
            }
        }
    }
