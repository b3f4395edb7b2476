/*
 * Wraps the application context so injected callers can reach Context-bound helpers, video
 * utilities and settings without holding a Context of their own. Nothing is cached: each getter
 * builds a new helper or reads storage again on every call.
 */
package com.renbedor.android.main

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import com.renbedor.android.deals.DbModelOfDeals
import com.renbedor.android.plan.plan_sales.PlanSalesUtils
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.target.TargetSales.TargetSalesUtils
import com.renbedor.android.util.VideoUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Provides access to static utility classes that require Context.
 */
class AppContextBridge @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Returns a new PlanSalesUtils on each call, so two calls never return the same object.
     */
    fun getPlanSalesUtils(): PlanSalesUtils = PlanSalesUtils(context)
    fun getTargetSalesUtils(): TargetSalesUtils = TargetSalesUtils(context)
    
    fun getOperationalProcessChoices(): Int = GeneralSettingsTable.getSettings(context, "operational_process_choice", 0)
    
    /**
     * Returns a new model bound to the given visit each time; two calls for the same visit give
     * two separate objects.
     */
    fun getDbModelOfDeals(visit: Visit): DbModelOfDeals = DbModelOfDeals(context, visit)
    
    fun generateVideoTime(videoId: String): String? = VideoUtils.generateVideoTime(context, videoId)

    fun generateThumbnail(videoId: String): Bitmap? = VideoUtils.generateThumbNail(context, videoId)
    /**
     * Reads a boolean setting by name, passing false as the third argument, where the integer
     * lookup above passes 0.
     */
    fun getGeneralSettings(settingName: String): Boolean = GeneralSettingsTable.getSettings(context, settingName, false)

    fun getSharedPrefs(): SharedPreferences {
        // Private preference file "renbedor". Every caller shares the same store.
        return context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    }

}
