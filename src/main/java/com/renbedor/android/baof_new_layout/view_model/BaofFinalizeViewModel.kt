package com.renbedor.android.baof_new_layout.view_model

import android.app.Application
import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.AndroidViewModel

import com.renbedor.android.baof_new_layout.BaofFinalizeActivity
import com.renbedor.android.baof_new_layout.model.BaofFinalizeObject
import com.renbedor.android.baof_new_layout.repository.BaofFinalizeRepository
import com.renbedor.android.deals.DbModelOfDeals
import com.renbedor.android.deals_mixed.DealsMixedModel
import com.renbedor.android.discounts.DbModelOfDiscounts
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.tablestructures.models.CarriedProductsModel
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.FinalizingSettingsUtil
import com.renbedor.android.util.TakePicUtils
import com.renbedor.android.widgets.MultipleAttachmentsWidget
import com.renbedor.android.widgets.MultipleImageWidget
import com.renbedor.android.widgets.SignatureWidget

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BaofFinalizeViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = BaofFinalizeRepository(application)
    private val db = RenbedorDatabase.getInstance(application).writableDatabase
    private val pref = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Mutable state that saveTransaction reads for every deal, discount and booking write, so it
     * must be fully populated before the save starts.
     */
    var baofFinalizeObject: BaofFinalizeObject = BaofFinalizeObject()
    val fieldSettings: FinalizingSettingsUtil.Baof = FinalizingSettingsUtil.getBaofSettings(application)
    /**
     * An absent user id becomes the string "-1", and that string ends up in every generated id.
     */
    val userId = pref.getInt("user_id", -1).toString()
    val companyId = pref.getString("company_id", "")
    private val limitSalesFormNumber = GeneralSettingsTable.getSettings(application, "limit_sales_form_number", false)

    /**
     * Returns true only when every step completed and the transaction was committed. Because it
     * switches to Dispatchers.IO itself, it can be called from a coroutine on the main thread.
     */
    suspend fun saveTransaction(activity: BaofFinalizeActivity,
                                autoGenerateId: String,
                                multipleAttachments: MultipleAttachmentsWidget,
                                multipleImage: MultipleImageWidget,
                                signatureWidget: SignatureWidget,
                                context: Context): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // The transaction starts before any write, so a failure in a later step rolls back
                // the database rows written by earlier steps.
                db.beginTransaction()

                multipleAttachments.saveAttachments(autoGenerateId, ".baof_attach_documents", "baof_attach_documents")

                saveImages(multipleImage.getImages(), autoGenerateId)

                // The signature is saved only when a bitmap exists. Its file name is recorded only
                // if saving the image succeeded. For an id "B1", the name is "B1_sign".
                signatureWidget.signatureBitmap?.let {
                    val imageName = autoGenerateId + "_sign"
                    if (signatureWidget.saveImage(".baof_images", imageName, it)) {
                        val repository = BaofFinalizeRepository(context)
                        repository.saveImageFileName(autoGenerateId, imageName)
                    }
                }

                // Deals are skipped when the list is null or empty, so no deal rows are written
                // for an order without deals.
                if(baofFinalizeObject.appliedDeals != null && baofFinalizeObject.appliedDeals!!.isNotEmpty()){
                    DbModelOfDeals.saveAppliedDeals(baofFinalizeObject.appliedDeals, autoGenerateId, db, baofFinalizeObject.visit, 1)
                }

                if(baofFinalizeObject.appliedDealsMixed != null && baofFinalizeObject.appliedDealsMixed!!.isNotEmpty()){
                    val dealsMixedModel = DealsMixedModel(activity)
                    dealsMixedModel.saveAppliedDealsMixed(baofFinalizeObject.appliedDealsMixed!!, autoGenerateId, db, baofFinalizeObject.visit, 1)
                }

                // This call runs unconditionally and receives every discount list together, along
                // with the same id and visit as the other writes.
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
                        autoGenerateId,"1",
                        baofFinalizeObject.visit,
                        db
                )

                // Mixed, mixed-purchase-multiple and new-account discounts all need the visit.
                // When visit is null, none of the three is saved.
                baofFinalizeObject.visit?.let { visit ->
                    baofFinalizeObject.appliedMixedDiscount?.let {
                        val dbModel = DbModelOfMixedDiscounts()
                        dbModel.saveAppliedMixedDiscounts(it, visit, db, autoGenerateId, pref.getInt("user_id", -1), "1")
                    }

                    baofFinalizeObject.appliedMixedPurchaseMultipleDiscount?.let {
                        val dbModel = DbModelMixedPurchaseMultipleDiscounts(db, visit)
                        dbModel.saveAppliedMixPurchaseMultipleDiscount(it, autoGenerateId, pref.getInt("user_id", -1), "1")
                    }

                    baofFinalizeObject.appliedNewAccountDiscounts?.let { discounts ->
                        DbModelOfNewAccountDiscount.saveNewAccountDiscountApplied(discounts, visit, db, autoGenerateId, "1")
                    }
                }

                // Records the transaction items as carried products under the booking order form
                // label, using the visit's branch code, which may be null.
                val carriedProductsModel = CarriedProductsModel(activity)
                carriedProductsModel.saveTransactionItemAsCarriedProducts(
                        autoGenerateId,
                        baofFinalizeObject.visit?.branchCode,
                        "BOOKING_ACCOUNT_ORDER_FORM")

                // The booking and booking protection rows are written last, after all related rows
                // have succeeded.
                repository.saveBookingTransaction(autoGenerateId, baofFinalizeObject)
                repository.saveBookingProtection(autoGenerateId, baofFinalizeObject)

                // Marking the transaction successful before ending it is what makes endTransaction
                // commit instead of roll back.
                db.setTransactionSuccessful()
                db.endTransaction()

                true

            } catch (e: Exception) {
                e.printStackTrace()

                // Ending the transaction without the success mark rolls back this transaction's
                // database writes. The inTransaction check avoids ending a transaction that is no
                // longer open.
                if (db.inTransaction()) {
                    db.endTransaction()
                }

                false
            }
        }
    }

    /**
     * Images are named by their index, so an id "B1" with two images gives "B1_0" and "B1_1". Each
     * name is recorded right after its file is saved.
     */
    private fun saveImages(images: List<Bitmap>, autoGeneratedId: String) {
        for (i in images.indices) {
            val picName = "${autoGeneratedId}_$i"
            TakePicUtils.save(".baof_images", picName, images[i])
            repository.saveImageFileName(autoGeneratedId, picName)
        }
    }

    /**
     * With the limit setting on, the id is the time (in the format without seconds) followed by
     * the user id. Otherwise it is "B", then the time, the user id and the company id. For
     * example, user 7 and company "C1" give "B" + time + "7C1".
     */
    fun autoGeneratedSystemId(): String {
        return if (limitSalesFormNumber) {
            DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormatNoSecond() + userId
        } else {
            "B" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + userId + companyId
        }
    }

    /**
     * Delegates directly to the repository; it is not called from saveTransaction.
     */
    fun clearTempTable() = repository.clearTempTable()

}
