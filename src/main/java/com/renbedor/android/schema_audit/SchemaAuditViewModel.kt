/*
 * Runs the schema audit off the main thread and exposes its progress, current message and final
 * results as LiveData for the UI.
 */
package com.renbedor.android.schema_audit

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renbedor.android.schema_audit.model.TableCheckResult
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class SchemaAuditViewModel @Inject constructor(
    private val repository: SchemaAuditRepository
) : ViewModel() {

    private val _progress = MutableLiveData<Pair<Int, Int>>(0 to 0)
    val progress: LiveData<Pair<Int, Int>> = _progress

    private val _message = MutableLiveData("")
    val message: LiveData<String> = _message

    private val _results = MutableLiveData<List<TableCheckResult>>(emptyList())
    val results: LiveData<List<TableCheckResult>> = _results

    fun runAudit() {
        // The repository calls back on an IO thread, where setValue would throw, so values go
        // through postValue. Results are posted once, after the whole audit has finished.
        viewModelScope.launch(Dispatchers.IO) {
            val output = repository.runAudit { current, total, tableName ->
                _progress.postValue(current to total)
                _message.postValue(tableName)
            }
            _results.postValue(output)
        }
    }

}
