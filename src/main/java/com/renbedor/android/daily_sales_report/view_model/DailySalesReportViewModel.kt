/*
 * Loads the daily sales report for the stored user on an IO coroutine and exposes the result
 * through the data LiveData for observers.
 */
package com.renbedor.android.daily_sales_report.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.daily_sales_report.model.DailySalesReportModel
import com.renbedor.android.daily_sales_report.repository.DailySalesReportRepository
import com.renbedor.android.util.AesHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DailySalesReportViewModel(application: Application) : AndroidViewModel(application) {

    val pref: SharedPreferences = application.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    val repository = DailySalesReportRepository(application)
    var data = MutableLiveData<DailySalesReportModel>()

    fun loadData() {
        CoroutineScope(Dispatchers.IO).launch {
            // The stored username is decrypted with AesHelper before it is passed to the
            // repository. postValue is required here because this runs on a background thread,
            // where setValue is not allowed.
            data.postValue(repository.getData(AesHelper.decrypt(pref.getString("username", ""))))
        }
    }
}
