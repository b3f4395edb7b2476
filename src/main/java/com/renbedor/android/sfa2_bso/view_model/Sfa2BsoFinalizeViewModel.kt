/*
 * Finalizes a booking order. It reads the user, company and form-number setting from shared
 * preferences. On save, it writes the applied deals, discounts, carried products and the booking
 * transaction inside one SQLite transaction on the writable database. It also builds transaction
 * IDs and loads temporary items into LiveData for the screen. Callers must set visit and
 * baofFinalizeObject before calling saveTransaction or getRunningActual. Both coroutine scopes
 * share viewModelJob, so onCleared cancels any load still running.
 */
package com.renbedor.android.sfa2_bso.view_model

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.deals.DbModelOfDeals
import com.renbedor.android.deals_mixed.DealsMixedModel
import com.renbedor.android.discounts.DbModelOfDiscounts
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount
import com.renbedor.android.sfa2_bso.Sfa2BsoFinalizeActivity
import com.renbedor.android.sfa2_bso.model.Sfa2BsoItem
import com.renbedor.android.sfa2_bso.repository.Sfa2BsoFinalizeRepository
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.tablestructures.models.CarriedProductsModel
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.FinalizingSettingsUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Sfa2BsoFinalizeViewModel(
    application: Application
): ViewModel() {

    private val repository: Sfa2BsoFinalizeRepository = Sfa2BsoFinalizeRepository(application)
    /**
     * The writable database handle on which saveTransaction opens its transaction; the deal and
     * discount helpers receive this handle so their writes join that transaction.
     */
    private val db = RenbedorDatabase.getInstance((application)).writableDatabase
    private val pref = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * This field visit is passed to the deal, discount and repository saves and read by
     * getRunningActual; it is separate from baofFinalizeObject.visit, which gates the mixed and
     * new-account discount saves.
     */
    var visit: Visit? = null
    var baofFinalizeObject = BaofFinalizeObject()
    val fieldSettings: FinalizingSettingsUtil.Baof = FinalizingSettingsUtil.getBaofSettings(application)

    private val viewModelJob = Job()
    private val scopeMainThread = CoroutineScope(viewModelJob + Dispatchers.Main)
    private val scopeIO = CoroutineScope(viewModelJob + Dispatchers.IO)

    /**
     * Gives "-1" when no user_id is stored; this string ends each generated ID.
     */
    val userId = pref.getInt("user_id", -1).toString()
    val companyId = pref.getString("company_id", "")
    var username: String = AesHelper.decrypt(pref.getString("username", null))
    private val limitSalesFormNumber = GeneralSettingsTable.getSettings(application, "limit_sales_form_number", false)

    /**
     * Runs on the IO dispatcher and returns true only if every save succeeds and the transaction
     * commits; any exception rolls the whole set back and gives false.
     */
    suspend fun saveTransaction(activity: Sfa2BsoFinalizeActivity, autoGenerateId: String, @Suppress("UNUSED_PARAMETER") context: Context): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Every save below runs inside this transaction, so a failure part way leaves none
                // of them stored.
                db.beginTransaction()

                // Applied deals and mixed deals are saved only when their lists are non-null and
                // non-empty.
                if (baofFinalizeObject.appliedDeals != null && !baofFinalizeObject.appliedDeals!!.isEmpty()) {
                    DbModelOfDeals.saveAppliedDeals(baofFinalizeObject.appliedDeals, autoGenerateId, db,visit, 1)
                }
                if (baofFinalizeObject.appliedDealsMixed != null && !baofFinalizeObject.appliedDealsMixed!!.isEmpty()) {
                    DealsMixedModel(activity).saveAppliedDealsMixed(baofFinalizeObject.appliedDealsMixed!!, autoGenerateId, db,visit, 1)
                }

                // Unlike the other groups, this call runs with no null check; all eleven discount
                // category lists go to one call.
                DbModelOfDiscounts.saveDiscountsApplied(
                    baofFinalizeObject.appliedFtpDiscounts,
                    baofFinalizeObject.appliedProductDiscounts,
                    baofFinalizeObject.appliedPerProductDiscounts,
                    baofFinalizeObject.appliedBrandDiscounts,
                    baofFinalizeObject.appliedProductFamilyDiscounts,
                    baofFinalizeObject.appliedProductFamilyAccountDiscounts,
                    baofFinalizeObject.appliedPrincipalDiscounts,
                    baofFinalizeObject.appliedBranchDiscounts,
                    baofFinalizeObject.appliedAccountDiscounts,
                    baofFinalizeObject.appliedAccountClassificationDiscounts,
                    baofFinalizeObject.appliedSalesmanDiscount,
                    autoGenerateId,
                    "1",
                    visit,
                    db
                )

                // The mixed, mixed-purchase-multiple and new-account discounts are saved only when
                // the finalize object carries a visit, and each only when its own value is
                // non-null.
                if (baofFinalizeObject.visit != null) {
                    // This local shadows the field visit for the rest of the block, so these three
                    // saves use the finalize object's visit.
                    val visit = baofFinalizeObject.visit!!
                    val mixedDiscounts =
                        baofFinalizeObject.appliedMixedDiscount
                    if (mixedDiscounts != null) {
                        val mixedDiscountsModel = DbModelOfMixedDiscounts()
                        mixedDiscountsModel.saveAppliedMixedDiscounts(
                            mixedDiscounts,
                            visit,
                            db,
                            autoGenerateId,
                            pref.getInt("user_id", -1),
                            "1"
                        )
                    }

                    val mixedPurchaseMultipleDiscount =
                        baofFinalizeObject.appliedMixedPurchaseMultipleDiscount
                    if (mixedPurchaseMultipleDiscount != null) {
                        val mixedPurchaseMultipleDiscountModel =
                            DbModelMixedPurchaseMultipleDiscounts(db, visit)
                        mixedPurchaseMultipleDiscountModel.saveAppliedMixPurchaseMultipleDiscount(
                            mixedPurchaseMultipleDiscount,
                            autoGenerateId,
                            pref.getInt("user_id", -1),
                            "1"
                        )
                    }

                    val newAccountDiscountTypeXModel = DbModelOfNewAccountDiscount
                    val newDiscountAccount = baofFinalizeObject.appliedNewAccountDiscounts
                    if (newDiscountAccount != null) {
                        newAccountDiscountTypeXModel.saveNewAccountDiscountApplied(
                            newDiscountAccount,
                            visit,
                            db,
                            autoGenerateId,
                            "1"
                        )
                    }
                }
                CarriedProductsModel(activity).saveTransactionItemAsCarriedProducts(autoGenerateId, baofFinalizeObject.visit?.branchCode, "BOOKING_ACCOUNT_ORDER_FORM")
                // visit!! reads the field; if it is null, the NullPointerException is caught below
                // and the transaction rolls back.
                repository.saveBookingTransaction(autoGenerateId, baofFinalizeObject, visit!!)

                // Marking success before endTransaction is what makes it commit rather than roll
                // back.
                db.setTransactionSuccessful()
                db.endTransaction()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                // Ending without setTransactionSuccessful discards every write made so far. The
                // inTransaction check skips this when beginTransaction itself threw or the
                // transaction had already ended.
                if (db.inTransaction()) db.endTransaction()
                false
            }
        }
    }

    /**
     * For user 42 with the limit on, the ID is the no-seconds timestamp followed by "42". With the
     * limit off, it is "B", then the full timestamp, then "42", then the company ID.
     */
    fun autoGeneratedSystemId(): String {
        return if (limitSalesFormNumber) {
            DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormatNoSecond() + userId
        } else {
            "B" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + userId + companyId
        }
    }

    fun saveSeriesCurrentCount() {
        repository.saveSeriesCurrentCount()
    }

    /**
     * Filled only by loadTempProducts; observers get the temp items once that read finishes.
     */
    val sfa2BsoTransactionTempItems = MutableLiveData<List<Sfa2BsoItem>>()

    fun clearTempTable() {
        repository.clearTempTable()
    }

    fun loadTempProducts() {
        // The repository read runs on the IO scope. The result is then set on the main scope,
        // because LiveData.value may only be assigned on the main thread.
        scopeIO.launch {
            val products = repository.getProductTemp()
            scopeMainThread.launch {
                sfa2BsoTransactionTempItems.value = products
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the shared job stops both scopes, so a pending temp load never writes to the
        // LiveData after the ViewModel is cleared.
        viewModelJob.cancel()
    }

    fun getRunningActual(): Double {
        // Requires visit to be set; otherwise visit!! throws.
        val branches = visit!!.branchCode
        return repository.getActualValueMonthFilter(branches)
    }

    fun getTargetValue(): Double {
        val year = DateTimeUtils.getYear()
        // The month number and year come from DateTimeUtils and are matched against the target
        // stored for the decrypted username.
        val month = DateTimeUtils.getMonthNumber().toString() + ""
        return repository.getUserTargetSalesByValue(year, month, username)
    }
}
