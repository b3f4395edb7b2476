/*
 * Drives an assistant screen in which the user answers a chain of questions and each answer loads
 * one kind of data. The entry function, visit and display mode are read from saved state once, at
 * construction; loadQuestions publishes the top-level questions. onQuestionClicked then routes
 * each answer: loadData handles the first level, and once subEntryFunction is set, loadSubData
 * handles the second. Every fetch runs on Dispatchers.IO and its result is written to one LiveData
 * on the main thread. Some answers depend on earlier state: a Target sub-answer uses the time
 * frame that the previous answer stored in selectedQuestion.
 */
package com.renbedor.android.renbedor_assistant.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.renbedor.android.R
import com.renbedor.android.account_receivables.ARObject
import com.renbedor.android.contents.contents_form_survey.FormSurveyObject
import com.renbedor.android.contents.contents_website.WebsiteObject
import com.renbedor.android.contents.model.ContentSlideshowModel
import com.renbedor.android.contents.model.ContentVideoModel
import com.renbedor.android.crr.CollectionRemittanceObject
import com.renbedor.android.deals.Deal
import com.renbedor.android.renbedor_assistant.model.DealsProductInfo
import com.renbedor.android.renbedor_assistant.model.EntryFunction
import com.renbedor.android.renbedor_assistant.model.Product
import com.renbedor.android.renbedor_assistant.model.Question
import com.renbedor.android.renbedor_assistant.model.SubEntryFunction
import com.renbedor.android.renbedor_assistant.model.TargetSales
import com.renbedor.android.renbedor_assistant.provider.QuestionProvider
import com.renbedor.android.renbedor_assistant.repository.RenbedorAssistantRepository
import com.renbedor.android.renbedor_assistant.repository.TargetRepository
import com.renbedor.android.main.Visit
import com.renbedor.android.`var`.VanAccountReceivable

import dagger.hilt.android.lifecycle.HiltViewModel

import java.text.DecimalFormat
import java.text.NumberFormat

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt supplies both repositories. The SavedStateHandle is used only in the property initialisers
 * below and is not kept.
 */
@HiltViewModel
class RenbedorAssistantViewModel @Inject constructor(internal val repository: RenbedorAssistantRepository,
    internal val targetRepository: TargetRepository,
    savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Each private MutableLiveData is paired with a read-only getter. All writes use .value, so
     * they must run on the main thread; viewModelScope and the withContext calls below return
     * there before assigning.
     */
    private val _list = MutableLiveData<List<String>>()
    val list: LiveData<List<String>>
        get() = _list

    private val _listProduct = MutableLiveData<List<Product>>()
    val listProduct: LiveData<List<Product>>
        get() = _listProduct

    private val _listAr = MutableLiveData<List<ARObject>>()
    val listAr: LiveData<List<ARObject>>
        get() = _listAr

    private val _listVar = MutableLiveData<List<VanAccountReceivable>>()
    val listVar: LiveData<List<VanAccountReceivable>>
        get() = _listVar

    private val _listDeal = MutableLiveData<List<Deal>>()
    val listDeal: LiveData<List<Deal>>
        get() = _listDeal

    private val _targets = MutableLiveData<List<TargetSales>>()
    val targets: LiveData<List<TargetSales>>
        get() = _targets

    private val _collectionRemittance = MutableLiveData<List<CollectionRemittanceObject>>()
    val collectionRemittance: LiveData<List<CollectionRemittanceObject>>
        get() = _collectionRemittance

    val productMap: MutableMap<String, DealsProductInfo> = mutableMapOf()

    private val _formSurvey = MutableLiveData<List<FormSurveyObject>>()
    val formSurvey: LiveData<List<FormSurveyObject>>
        get() = _formSurvey

    private val _contentVideo = MutableLiveData<List<ContentVideoModel>>()
    val contentVideo: LiveData<List<ContentVideoModel>>
        get() = _contentVideo

    private val _contentWebsites = MutableLiveData<List<WebsiteObject>>()
    val contentWebsites: LiveData<List<WebsiteObject>>
        get() = _contentWebsites

    private val _contentSlideShows = MutableLiveData<List<ContentSlideshowModel>>()
    val contentSlideShows: LiveData<List<ContentSlideshowModel>>
        get() = _contentSlideShows


    private val _questions = MutableLiveData<List<Question>>()
    val questions: LiveData<List<Question>>
        get() = _questions

    private val _subQuestions = MutableLiveData<List<Question>>()
    val subQuestions: LiveData<List<Question>>
        get() = _subQuestions


    /**
     * Holds a string resource id. It is set only when the "actions today" answer is refused.
     */
    private val _errorMsg = MutableLiveData<Int>()
    val errorMsg: LiveData<Int>
        get() = _errorMsg

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * Holds the msg of the first Target sub-question, published together with that sub-question
     * list.
     */
    private val _subMsg = MutableLiveData<Int>()
    val subMsg: LiveData<Int>
        get() = _subMsg

    /**
     * Read from the "arg_function" argument and may be null. loadQuestions dereferences it with
     * !!, so it must be present before that call.
     */
    val function: EntryFunction? = savedStateHandle["arg_function"]

    val visit: Visit? = savedStateHandle["arg_visit"]

    /**
     * Passed to the retail price monitor query, with 0 used when the argument is absent.
     */
    private var displayMode: Int? = savedStateHandle["arg_display_mode"]

    /**
     * Fixed at construction, so it reflects only the visit argument and never changes afterwards.
     */
    private val isVisitMode = visit != null

    /**
     * Throws a NullPointerException inside the coroutine when no entry function argument was
     * given.
     */
    fun loadQuestions() {
        viewModelScope.launch {
            val qs = QuestionProvider.getQuestions(function!!, isVisitMode)
            _questions.value = qs
        }
    }

    /**
     * Null means answers are still at the first level and go to loadData; any other value routes
     * the next click to loadSubData for that group.
     */
    var subEntryFunction: SubEntryFunction? = null

    /**
     * The first, second and current answers are exposed separately, so the screen can show the
     * chosen path. Only onQuestionClicked writes them.
     */
    private val _firstQuestion = MutableLiveData<Question>()
    var firstQuestion:LiveData<Question> = _firstQuestion

    private val _secondQuestion = MutableLiveData<Question>()
    var secondQuestion:LiveData<Question> = _secondQuestion

    private val _currentQuestion = MutableLiveData<Question>()
    var currentQuestion:LiveData<Question> = _currentQuestion

    /**
     * Records the answer before loading, so observers see the selection even if the load fails or
     * finds nothing.
     */
    fun onQuestionClicked(question: Question) {
        viewModelScope.launch {
            if(subEntryFunction==null) {
                _firstQuestion.value=question
                _currentQuestion.value=question
                loadData(question)
            } else{
                _secondQuestion.value=question
                _currentQuestion.value=question
                loadSubData(question)
            }
        }
    }

    /**
     * Set by loadSpecificEntry and takes precedence over the function argument in loadData. This
     * lets a MainFunction answer switch the screen into another entry's flow.
     */
    var currentFunction: EntryFunction? = null

    /**
     * Picks a branch by entry type. Most branches suspend until their IO fetch has been assigned.
     * The Deals and AccountsReceivables branches launch a separate coroutine instead, so loadData
     * returns before their data arrives.
     */
    suspend fun loadData(question: Question) {
        val type = currentFunction ?: function
        when (type) {
            EntryFunction.MainFunction -> requestAssistList(question=question)
            EntryFunction.VanAccountOrderForm -> {
                showFilterButton = true
                updateListProductFromIO { repository.getUpsellProducts(visit, "1") }
            }
            EntryFunction.BookingAccountOrderForm -> {
                showFilterButton = true
                updateListProductFromIO { repository.getUpsellProducts(visit, "0") }
            }
            EntryFunction.StockTransferRequest -> {
                showFilterButton = true
                updateListProductFromIO { repository.getOutOfStock() }
            }
            // Deals are fetched for the current visit, which may be null.
            EntryFunction.Deals -> viewModelScope.launch {
                _listDeal.value=withContext(Dispatchers.IO){repository.getDeals(visit)} }
            EntryFunction.Schedules -> loadSchedules(question)
            EntryFunction.NotesAndTasks -> notesAndTask()
            EntryFunction.QuickMap -> updateListFromIO { repository.getBranchesWithMissingCoordinates() }
            EntryFunction.InventoryCount -> {
                showFilterButton = true
                showLoading(true)
                updateListFromIO { repository.getSkuToInventory(visit) }
            }
            EntryFunction.AccountsReceivables -> {
                showLoading(true)
                showFilterButton = true
                viewModelScope.launch {
                    _listAr.value=withContext(Dispatchers.IO){repository.getAccountsReceivables(visit)} }
            }
            EntryFunction.RetailPriceMonitor -> {
                showFilterButton = true
                updateListFromIO { repository.getRetailPriceMonitor(visit, displayMode ?: 0) }
            }
            EntryFunction.FieldDataCapture -> updateListFromIO { repository.getMarketActivitiesWithAssignment(visit) }
            // Does not load data. It switches to the Target sub-flow and remembers this answer as
            // the time frame for the next click.
            EntryFunction.Target -> {
                subEntryFunction=SubEntryFunction.Target
                _subQuestions.value=QuestionProvider.getSubQuestions(EntryFunction.Target, isVisitMode)
                // get(0) needs the sub-question list to have at least one entry; only a null list
                // is skipped by the safe call.
                _subMsg.value=_subQuestions.value?.get(0)?.msg
                // Example: answering q_target_week stores that resource id, and a later sub-answer
                // q_target_van then queries view type "Sales (Van)" with frame "Week".
                selectedQuestion = question.question
            }
            EntryFunction.Contents -> {
                subEntryFunction=SubEntryFunction.Contents
                _subQuestions.value=QuestionProvider.getSubQuestions(EntryFunction.Contents, isVisitMode)
            }
            EntryFunction.CollectionsRemittance -> {
                subEntryFunction=SubEntryFunction.CollectionRemittance
                _subQuestions.value= QuestionProvider.getSubQuestions(EntryFunction.CollectionsRemittance,
                    isVisitMode)
            }

            else -> {

            }
        }
    }

    /**
     * Holds the resource id of the Target time-frame answer, read by loadSubData through
     * targetFilter.
     */
    private var selectedQuestion:Int = 0

    /**
     * Dispatches on the sub-flow chosen by the earlier answer. Unrecognised sub-answers fall
     * through without loading anything.
     */
    private suspend fun loadSubData(subQuestion: Question) {
        when (subEntryFunction) {
            SubEntryFunction.Target -> {
                val frame = targetFilter(selectedQuestion)
                val viewType = targetViewType(subQuestion.question)
                viewModelScope.launch {
                    _targets.value = withContext(Dispatchers.IO) {
                        // Without a visit the branch code is an empty string, and a time frame
                        // that targetFilter does not recognise is also an empty string.
                        targetRepository.getTarget(viewType, visit?.getBranchCode() ?: "", frame)
                    }
                }
            }
            SubEntryFunction.Contents -> {
                subEntryFunction = SubEntryFunction.Contents
                when (subQuestion.question) {
                    R.string.q_content_videos -> viewModelScope.launch { _contentVideo.value=withContext(Dispatchers.IO){
                        repository.getVideoContentList(visit) }
                    }
                    R.string.q_content_slideshows -> viewModelScope.launch { _contentSlideShows.value=withContext(Dispatchers.IO){
                        repository.getSlideShows(visit) }
                    }
                    R.string.q_content_websites -> viewModelScope.launch { _contentWebsites.value=withContext(Dispatchers.IO){
                        repository.getWebsites(visit) }
                    }
                    R.string.q_content_form -> {
                        // contentKey and contentType are set before the fetch, so observers of
                        // formSurvey can read which kind of list arrived: "Form"/3 or "Survey"/4.
                        // Otherwise they keep their defaults.
                        contentKey = "Form"
                        contentType = 3
                        updateFormSurveyFromIO { repository.getFormSurvey(visit, "form") }
                    }
                    R.string.q_content_surveys -> {
                        contentKey = "Survey"
                        contentType = 4
                        updateFormSurveyFromIO { repository.getFormSurvey(visit, "survey") }
                    }
                    else -> {

                    }
                }
            }
            SubEntryFunction.CollectionRemittance -> {
                subEntryFunction = SubEntryFunction.CollectionRemittance
                // AR and VAR each launch their own coroutine and write separate LiveData, listAr
                // and listVar.
                showLoading(true)
                when(subQuestion.question) {
                    R.string.q_collections_remittance_ar -> viewModelScope.launch { _listAr.value=withContext(Dispatchers.IO){repository.getAccountsReceivables(visit)} }
                    R.string.q_collections_remittance_var -> viewModelScope.launch { _listVar.value=withContext(Dispatchers.IO){repository.getVar()}.toList() }
                }
            }
            SubEntryFunction.Schedules -> {
               loadSchedules(subQuestion)
            }
            else -> {

            }
        }
    }

    /**
     * Handles the answers to the main assistant menu. Questions not listed here do nothing.
     */
    private suspend fun requestAssistList(question: Question){
            when (question.question) {
                R.string.q_actions_today -> {
                    val choice = repository.getOperationalProcessChoices()
                    // Proceeds when the repository's choice value is 0 or a visit is present.
                    // Otherwise it only publishes the error resource and leaves subEntryFunction
                    // null.
                    if (choice == 0 || visit != null) {
                        subEntryFunction = SubEntryFunction.OperationalProcess
                        showGoButton = true
                        updateListFromIO { repository.getOperationalProcesses(visit, choice) }
                    } else {
                        _errorMsg.value=R.string.q_actions_today_error_msg
                    }
                }
                R.string.q_schedules -> {
                    subEntryFunction=SubEntryFunction.Schedules
                    showGoButton = true
                    // Uses getQuestions for Schedules as the sub-list. The next answer reaches
                    // loadSchedules through loadSubData.
                    _subQuestions.value=QuestionProvider.getQuestions(EntryFunction.Schedules, isVisitMode)
                }
                R.string.q_notes_tasks, R.string.q_notes_tasks_this_week -> {
                    subEntryFunction=SubEntryFunction.NotesAndTasks
                    showGoButton = true
                    notesAndTask()
                }
                R.string.q_targets -> {
                    showGoButton = true
                    // Leaves subEntryFunction null, so the next answer goes back through loadData,
                    // where currentFunction now selects the Target branch.
                    loadSpecificEntry(EntryFunction.Target)
                }
            }
    }

    /**
     * currentFunction is assigned before the new question list is published, so a click on that
     * list already sees the new entry.
     */
    private fun loadSpecificEntry(entry: EntryFunction) {
        viewModelScope.launch {
            currentFunction = entry
            val qr = QuestionProvider.getQuestions(entry, isVisitMode)
            _questions.value = qr
        }
    }

    /**
     * Resets only the sub-question list and the two button flags. subEntryFunction,
     * currentFunction and selectedQuestion keep their values.
     */
    fun clearSubQuestion() {
        _subQuestions.value = emptyList()
        showFilterButton = false
        showGoButton = false
    }

    private suspend fun notesAndTask() {
        updateListFromIO { repository.getLatestNotes(visit) }
    }

    /**
     * Maps a time-frame answer to the query's frame string. Example: q_target_month_to_date gives
     * "month_to_date"; any other id gives "".
     */
    private fun targetFilter(question: Int): String {
        return when(question) {
            R.string.q_target_today -> "Today"
            R.string.q_target_week -> "Week"
            R.string.q_target_month -> "Month"
            R.string.q_target_month_to_date -> "month_to_date"
            R.string.q_target_year -> "Year"
            else -> ""
        }
    }

    /**
     * Maps a sub-answer to the sales view type, or to "" when it is not one of the three shown.
     */
    private fun targetViewType(question: Int): String {
        return when(question) {
            R.string.q_target_actual -> "Sales (Actual)"
            R.string.q_target_booking -> "Sales (Booking)"
            R.string.q_target_van -> "Sales (Van)"
            else -> ""
        }
    }

    /**
     * Turns a schedule answer into a filter. When the answer matches none of the three, the filter
     * is null and _list is left unchanged.
     */
    private suspend fun loadSchedules(question: Question) {
        val filter = when (question.question) {
            R.string.q_schedule_today -> "today"
            R.string.q_schedule_week -> "week"
            R.string.q_schedule_month -> "month"
            else -> null
        }
        filter?.let {
            updateListFromIO { repository.getSchedules(it) }
        }
    }

    /**
     * contentKey and contentType keep their defaults, "" and 1, until a form or survey answer
     * replaces them.
     */
    var contentKey: String = ""

    var contentType: Int = 1

    /**
     * Grouping with two fixed decimals; in a locale that uses comma and dot, 1234.5 formats as
     * "1,234.50". The default locale decides the actual separators.
     */
    val currencyFormat: NumberFormat = DecimalFormat(",##0.00")

    /**
     * The block runs on IO, and the assignment happens after withContext returns to the caller's
     * dispatcher. A caller must therefore be on the main thread for .value to be valid.
     */
    private suspend fun updateListFromIO(block: suspend () -> List<String>) {
        _list.value = withContext(Dispatchers.IO) { block() }
    }

    private suspend fun updateListProductFromIO(block: suspend () -> List<Product>) {
        _listProduct.value = withContext(Dispatchers.IO) { block() }
    }

    private suspend fun updateFormSurveyFromIO(block: suspend () -> List<FormSurveyObject>) {
        _formSurvey.value = withContext(Dispatchers.IO) { block() }
    }

    /**
     * Plain flags, not LiveData. Observers see them only when they read them, typically after a
     * list update.
     */
    var showFilterButton: Boolean = false

    var showGoButton: Boolean = false

    /**
     * Chooses what to return from the function argument only, not currentFunction.
     */
    fun getSelectedString(): List<String> {
        return when(function) {
            EntryFunction.InventoryCount,
            EntryFunction.RetailPriceMonitor -> list.value?.map {
                // Keeps the first line of each entry. Example: "SKU123\nRed cap" gives "SKU123".
                it.substringBefore("\n") } ?: emptyList()
            // Leaves out receivables whose isPaid is 2 and returns the invoice numbers of the
            // rest.
            EntryFunction.AccountsReceivables -> listAr.value?.filter { it.isPaid != 2 }?.map {
                it.invoiceNumber } ?: emptyList()
            EntryFunction.VanAccountOrderForm,
            EntryFunction.BookingAccountOrderForm,
            EntryFunction.StockTransferRequest -> listProduct.value?.map { it.code } ?: emptyList()
            else -> listProduct.value?.map { it.code } ?: emptyList()
        }
    }

    /**
     * Only branches that set this to true are shown here; the value stays until a caller sets it
     * again.
     */
    fun showLoading(loading: Boolean) {
        _loading.value = loading
    }
}
