/*
 * Collects one budget request against an activity budget, writes it to the
 * activity_budget_requests table and optionally stores a photo under the same id. Set
 * activityBudget and visit before validating or saving, because both are dereferenced with !!.
 */
package com.renbedor.android.activity_budget_monitoring.view_model

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.activity_budget_monitoring.model.ActivityBudget
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.TakePicUtils

import java.math.BigDecimal

class BudgetRequestViewModel(application: Application) : AndroidViewModel(application) {

    private val db = RenbedorDatabase.getInstance(application).writableDatabase
    private val pref: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private var amountRequested = BigDecimal.ZERO
    private val amountLive = MutableLiveData<String>()
    private val hasImageLive = MutableLiveData<Int>()
    var activityBudget: ActivityBudget? = null
    var visit: Visit? = null
    /**
     * Each assignment also updates hasImageLive, so a view bound to hasImage shows the preview
     * only while a bitmap is held.
     */
    var image: Bitmap? = null
        set(value) {
        field = value
        hasImageLive.value = if (value == null) View.INVISIBLE else View.VISIBLE
    }

    init {
        // Starts invisible so the preview stays hidden until the first image is set.
        hasImageLive.value = View.INVISIBLE
    }

    fun getAmount(): LiveData<String> {
        return amountLive
    }

    fun hasImage(): LiveData<Int> {
        return hasImageLive
    }

    fun setAmount(amount: BigDecimal) {
        amountRequested = amount
        amountLive.value = amount.toString()
    }

    fun isAmountValid(amount: BigDecimal): Boolean {
        // Compares as doubles, so a budget of 500.00 accepts 500 and rejects 500.01. The amount is
        // checked against activityBudget, not the stored amountRequested.
        return activityBudget!!.budget.toDouble() >= amount.toDouble()
    }

    /**
     * Throws if visit is null. The amount saved is the last one passed to setAmount, or 0 if it
     * was never called.
     */
    fun save(notes: String) {
        val values = ContentValues().apply {
            val id = generateUniqueId()
            put("system_id", id)
            put("activity_budget_code", activityBudget?.code)
            put("budget_requested", amountRequested.toString())
            put("notes", notes)
            put("visit_id", visit!!.id)
            put("account_code", visit!!.accountCode)
            put("branch_code" , visit!!.branchCode)
            put("date_requested", DateTimeUtils.getDateTime())
        }
        db.insert("activity_budget_requests", null, values)
        var bitmap = image
        if (bitmap != null) {
            // The photo file takes the row's system_id as its name, which is what links the image
            // to the inserted request.
            TakePicUtils.save(".budget_requests", values.getAsString("system_id"), bitmap)
        }
    }

    private fun generateUniqueId(): String {
        // Builds the id as "ABM", then a millisecond timestamp, then company_id, which is empty
        // when that preference is missing.
        return "ABM${DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()}${pref.getString("company_id", "")}"
    }

}
