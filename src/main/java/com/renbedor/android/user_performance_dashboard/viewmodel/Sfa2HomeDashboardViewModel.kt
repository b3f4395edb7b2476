/*
 * Loads a three-section sales dashboard (top, center, bottom) for a chosen month and year and
 * exposes each section, plus its own loading state, as LiveData. loadData queries the repository
 * on the IO scope, then hands each result to a publish method that writes the LiveData on the main
 * scope. Every load takes a new request token, and publish methods drop results whose token is no
 * longer current, so an older load cannot overwrite a newer one. When all three sections succeed,
 * the result is cached per filter key, and a later load with the same filter is served from the
 * cache without querying.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard.Sfa2HomeDashboardBottomData
import com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard.Sfa2HomeDashboardCenterData
import com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard.Sfa2HomeDashboardTopData
import com.renbedor.android.user_performance_dashboard.repository.Sfa2DashboardFilterKey
import com.renbedor.android.user_performance_dashboard.repository.Sfa2HomeDashboardRepository
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class Sfa2HomeDashboardViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One supervisor job backs both scopes, so a failed child does not cancel its siblings, and
     * cancelling this job stops work in both scopes at once.
     */
    private val supervisorJob = SupervisorJob()
    private val scopeMainThread = CoroutineScope(supervisorJob + Dispatchers.Main)
    private val scopeIO = CoroutineScope(supervisorJob + Dispatchers.IO)

    private val repository = Sfa2HomeDashboardRepository(application)
    private val sharedPreferences: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * These three fields are written by loadCenterDataSnapshot as it runs; the same values are
     * also returned in its CenterSnapshot.
     */
    private var userCallIndex = 0
    private lateinit var totalCallPercentage: Pair<Int, Int>
    private var userVisitCount = 0

    val sfa2HomeDashboardTopData: MutableLiveData<Sfa2HomeDashboardTopData> = MutableLiveData()
    val sfa2HomeDashboardCenterData: MutableLiveData<Sfa2HomeDashboardCenterData> = MutableLiveData()
    val sfa2HomeDashboardBottomData: MutableLiveData<Sfa2HomeDashboardBottomData> = MutableLiveData()

    /**
     * currentMonthName is computed once from this initial date, so later changes to dateFilter do
     * not update it.
     */
    val dateFilter: MutableLiveData<Date> = MutableLiveData(Date())
    val currentMonthName = DateTimeUtils.parseMonthAndYearReadable(dateFilter.value)

    /**
     * Each section starts as Loading, so the UI shows progress before the first loadData call.
     */
    val topDataLoadingState = MutableLiveData<LoadingState>(LoadingState.Loading)
    val centerDataLoadingState = MutableLiveData<LoadingState>(LoadingState.Loading)
    val bottomDataLoadingState = MutableLiveData<LoadingState>(LoadingState.Loading)

    var username: String
    var userImageUrl: String

    /**
     * The month is zero-padded to two digits, for example 3 becomes "03", matching the padding
     * used in setDateFilter and isSameFilter.
     */
    private var monthFilter = DateTimeUtils.getMonthNumber().toString().padStart(2, '0')
    private var yearFilter = DateTimeUtils.getYear().toString()
    /**
     * The repository is read on first access to latestSync, and that value is reused for the rest
     * of the ViewModel's life.
     */
    private val cachedLatestSync: String by lazy(LazyThreadSafetyMode.NONE) { repository.getUserLatestSync() }

    // Incremented per load so that results of superseded requests are ignored
    private val requestToken = AtomicLong(0L)
    /**
     * Keyed by currentCacheKey; an entry is only written when all three sections loaded for a
     * request that was still current.
     */
    private val dashboardSnapshotCache = ConcurrentHashMap<String, DashboardSnapshot>()

    init {
        // getString returns null when the key is absent, and that null is passed straight to
        // AesHelper.decrypt.
        username = AesHelper.decrypt(sharedPreferences.getString("username", null))
        userImageUrl = sharedPreferences.getString("user_image_url", "").orEmpty()
    }

    /**
     * The bold span covers characters 0 to 15, exactly "LAST FULL SYNC:", leaving the newline and
     * the sync value in regular weight.
     */
    fun getStyledSyncText(): SpannableString {
        val text = "LAST FULL SYNC:\n$latestSync"
        return SpannableString(text).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    val latestSync: String
        get() = cachedLatestSync

    /**
     * A missing first or last name falls back to the literal "error".
     */
    fun getFullName(): String {
        return String.format(
            "%1s %2s",
            sharedPreferences.getString("user_first_name", "error"),
            sharedPreferences.getString("user_last_name", "error")
        )
    }

    fun loadData() {
        loadDataOptimized()
    }

    fun loadDataOptimized() {
        // Incrementing the token first makes every pending publish from an earlier load a no-op.
        val token = requestToken.incrementAndGet()
        val cacheKey = currentCacheKey()
        // On a cache hit, all sections are published at once and the method returns before
        // cancelling jobs or touching the repository.
        dashboardSnapshotCache[cacheKey]?.let { snapshot ->
            publishSnapshot(token, snapshot)
            return
        }

        // This cancels pending publishes from earlier loads, and it runs before the new launches
        // so it does not cancel them.
        cancelDashboardJobs()
        scopeMainThread.launch {
            if (isCurrentRequest(token)) {
                topDataLoadingState.value = LoadingState.Loading
                centerDataLoadingState.value = LoadingState.Loading
                bottomDataLoadingState.value = LoadingState.Loading
            }
        }

        scopeIO.launch {
            try {
                // The repository cache is cleared before any section query runs.
                repository.clearDashboardCache()

                // Each async wraps its work in runCatching, so a failure in one section becomes a
                // Result instead of cancelling the other section.
                coroutineScope {
                    val topDeferred = async { runCatching { loadTopDataSnapshot() } }
                    val centerDeferred = async { runCatching { loadCenterDataSnapshot() } }

                    // The top section is published as soon as it finishes, without waiting for the
                    // center section.
                    val topResult = topDeferred.await()
                    topResult.onSuccess { publishTopSnapshot(token, it) }
                    topResult.onFailure { publishSectionError(token, "top", it) }

                    val centerResult = centerDeferred.await()
                    val centerSnapshot = centerResult.getOrNull()
                    if (centerSnapshot != null) {
                        publishCenterSnapshot(token, centerSnapshot.centerData)
                    } else {
                        publishSectionError(token, "center", centerResult.exceptionOrNull())
                    }

                    // The bottom section depends on the center's visit count and runs only after
                    // the center finishes; if the center failed, calls are shown as 0.
                    val bottomSourceVisitCount = centerSnapshot?.userVisitCount ?: 0
                    val bottomResult = runCatching { loadBottomDataSnapshot(bottomSourceVisitCount) }
                    bottomResult.onSuccess { publishBottomSnapshot(token, it) }
                    bottomResult.onFailure { publishSectionError(token, "bottom", it) }

                    // The filter-key check matters because the load methods read monthFilter and
                    // yearFilter live. If setDateFilter changed them mid-load, the result may mix
                    // two filters, so it is not cached.
                    if (
                        isCurrentRequest(token) &&
                        currentCacheKey() == cacheKey &&
                        topResult.isSuccess &&
                        centerSnapshot != null &&
                        bottomResult.isSuccess
                    ) {
                        dashboardSnapshotCache[cacheKey] = DashboardSnapshot(
                            topData = topResult.getOrThrow(),
                            centerData = centerSnapshot.centerData,
                            bottomData = bottomResult.getOrThrow()
                        )
                    }
                }
            } catch (e: Exception) {
                // This catches exceptions that escape the per-section runCatching blocks, such as
                // one from clearDashboardCache, and marks all three sections as failed.
                if (isCurrentRequest(token)) {
                    scopeMainThread.launch {
                        topDataLoadingState.value = LoadingState.Error("Failed to load data: ${e.message}")
                        centerDataLoadingState.value = LoadingState.Error("Failed to load data: ${e.message}")
                        bottomDataLoadingState.value = LoadingState.Error("Failed to load data: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * This only stores the filter; the caller must call loadData to fetch data for it. For
     * example, "7" is stored as "07".
     */
    fun setDateFilter(month: String, year: String) {
        monthFilter = month.padStart(2, '0')
        yearFilter = year
    }

    /**
     * The incoming month gets the same padding, so "7" and "07" count as the same filter.
     */
    fun isSameFilter(month: String, year: String): Boolean {
        return monthFilter == month.padStart(2, '0') && yearFilter == year
    }

    /**
     * Only the children are cancelled; the supervisor job stays active, so later launches in
     * either scope still run.
     */
    fun cancelDashboardJobs() {
        supervisorJob.cancelChildren()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job itself stops both scopes for good once the ViewModel is cleared.
        supervisorJob.cancel()
    }

    private fun currentCacheKey(): String {
        return Sfa2DashboardFilterKey(
            year = yearFilter,
            month = monthFilter,
            username = username
        ).cacheKey
    }

    /**
     * A token is current only while no newer load has called incrementAndGet.
     */
    private fun isCurrentRequest(token: Long): Boolean {
        return requestToken.get() == token
    }

    /**
     * The check is made inside the launched block because a newer load may start between
     * scheduling and running on the main thread.
     */
    private fun publishSnapshot(token: Long, snapshot: DashboardSnapshot) {
        scopeMainThread.launch {
            if (!isCurrentRequest(token)) return@launch
            sfa2HomeDashboardTopData.value = snapshot.topData
            sfa2HomeDashboardCenterData.value = snapshot.centerData
            sfa2HomeDashboardBottomData.value = snapshot.bottomData
            topDataLoadingState.value = LoadingState.Success
            centerDataLoadingState.value = LoadingState.Success
            bottomDataLoadingState.value = LoadingState.Success
        }
    }

    private fun publishTopSnapshot(token: Long, snapshot: Sfa2HomeDashboardTopData) {
        scopeMainThread.launch {
            if (!isCurrentRequest(token)) return@launch
            sfa2HomeDashboardTopData.value = snapshot
            topDataLoadingState.value = LoadingState.Success
        }
    }

    private fun publishCenterSnapshot(token: Long, snapshot: Sfa2HomeDashboardCenterData) {
        scopeMainThread.launch {
            if (!isCurrentRequest(token)) return@launch
            sfa2HomeDashboardCenterData.value = snapshot
            centerDataLoadingState.value = LoadingState.Success
        }
    }

    private fun publishBottomSnapshot(token: Long, snapshot: Sfa2HomeDashboardBottomData) {
        scopeMainThread.launch {
            if (!isCurrentRequest(token)) return@launch
            sfa2HomeDashboardBottomData.value = snapshot
            bottomDataLoadingState.value = LoadingState.Success
        }
    }

    /**
     * The token is checked before the message is built and again on the main thread. A section
     * name other than top, center or bottom changes no state.
     */
    private fun publishSectionError(token: Long, section: String, error: Throwable?) {
        if (!isCurrentRequest(token)) return
        val message = error?.message ?: "unknown error"
        val errorMessage = "Failed to load $section data: $message"
        scopeMainThread.launch {
            if (!isCurrentRequest(token)) return@launch
            when (section) {
                "top" -> topDataLoadingState.value = LoadingState.Error(errorMessage)
                "center" -> centerDataLoadingState.value = LoadingState.Error(errorMessage)
                "bottom" -> bottomDataLoadingState.value = LoadingState.Error(errorMessage)
            }
        }
    }

    /**
     * The six queries run one after another in the calling coroutine, all using the current filter
     * fields; the target sales value is converted with toInt().
     */
    private suspend fun loadTopDataSnapshot(): Sfa2HomeDashboardTopData {
        val userFullSync = repository.getUserFullSync(yearFilter, monthFilter)
        val userActualSalesVolume = repository.getUserActualSalesVolume(yearFilter, monthFilter)
        val userTargetSales = repository.getUserTargetSales("both biggest", yearFilter, monthFilter, username).toInt()
        val balanceToSell = repository.getBalanceToSell(yearFilter, monthFilter, username)
        val achievements = repository.getAchievements(yearFilter, monthFilter, username)
        val returnVsValue = repository.getReturnVsValue(yearFilter, monthFilter, username)

        return Sfa2HomeDashboardTopData(
            actualSalesVolume = userActualSalesVolume,
            targetSalesVolume = userTargetSales,
            balanceToSale = balanceToSell,
            noAchievement = achievements,
            returnsVsValue = returnVsValue,
            noFullSync = userFullSync
        )
    }

    /**
     * schedulesCount is passed to both visit-count queries. In the call-index pair, first is the
     * call index and second is the visit count.
     */
    private suspend fun loadCenterDataSnapshot(): CenterSnapshot {
        val volumeTargetPercentage = repository.getVolumeTargetPercentage(yearFilter, monthFilter, username)
        val schedulesCount = repository.getSchedulesCount(yearFilter, monthFilter)
        totalCallPercentage = repository.getCallIndexPercentageWithCount(yearFilter, monthFilter)
        userCallIndex = totalCallPercentage.first
        userVisitCount = totalCallPercentage.second
        val productiveIndexCount = repository.getAllSchedulesVisitCount("productive_index", yearFilter, monthFilter, schedulesCount)
        val inventoryCount = repository.getAllSchedulesVisitCount("inventory", yearFilter, monthFilter, schedulesCount)

        return CenterSnapshot(
            centerData = Sfa2HomeDashboardCenterData(
                callIndex = userCallIndex,
                productIndex = productiveIndexCount,
                volumeTarget = volumeTargetPercentage,
                inventoryMcp = inventoryCount
            ),
            userVisitCount = userVisitCount
        )
    }

    /**
     * The store list is padded or cut to exactly five slots. For example, if three stores come
     * back, slots 3 and 4 are null, so storeName4 becomes "" and storeCount4 becomes 0. Any stores
     * past the fifth are ignored.
     */
    private suspend fun loadBottomDataSnapshot(userVisitCount: Int): Sfa2HomeDashboardBottomData {
        val topStores = repository.getTop5Stores(yearFilter, monthFilter).let { stores ->
            List(5) { index -> stores.getOrNull(index) }
        }
        val lineSold = repository.getLineSold(yearFilter, monthFilter)
        val ubaCount = repository.getUbaCount(yearFilter, monthFilter)

        return Sfa2HomeDashboardBottomData(
            storeName1 = topStores[0]?.branchName.orEmpty(),
            store1Image = topStores[0]?.imageUrl.orEmpty(),
            storeCount1 = topStores[0]?.quantity ?: 0,
            storeName2 = topStores[1]?.branchName.orEmpty(),
            store2Image = topStores[1]?.imageUrl.orEmpty(),
            storeCount2 = topStores[1]?.quantity ?: 0,
            storeName3 = topStores[2]?.branchName.orEmpty(),
            store3Image = topStores[2]?.imageUrl.orEmpty(),
            storeCount3 = topStores[2]?.quantity ?: 0,
            storeName4 = topStores[3]?.branchName.orEmpty(),
            store4Image = topStores[3]?.imageUrl.orEmpty(),
            storeCount4 = topStores[3]?.quantity ?: 0,
            storeName5 = topStores[4]?.branchName.orEmpty(),
            store5Image = topStores[4]?.imageUrl.orEmpty(),
            storeCount5 = topStores[4]?.quantity ?: 0,
            calls = userVisitCount,
            lineSold = lineSold,
            uba = ubaCount
        )
    }
}
