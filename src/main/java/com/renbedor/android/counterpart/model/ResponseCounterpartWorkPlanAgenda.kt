/*
 * Gson fills this holder with a reply's "agendas" list; as a plain class, it has no data-class
 * equals or copy.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

class ResponseCounterpartWorkPlanAgenda(
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("agendas")
    var agendas: ArrayList<WorkPlanAgenda> = ArrayList()
)
