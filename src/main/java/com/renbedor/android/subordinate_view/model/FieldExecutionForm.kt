/*
 * Gson maps one submitted form of a visit into this mutable record, and two derived members turn
 * its raw total and creation timestamp into display strings through StringUtils and DateTimeUtils.
 */
package com.renbedor.android.subordinate_view.model

import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StringUtils
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; JSON
 * keys that are absent keep these defaults.
 */
data class FieldExecutionForm(

    @SerializedName("id")
    var id:Int = -1,

    @SerializedName("visit_id")
    var visitId:String = "",

    @SerializedName("form_id")
    var formId:String = "",

    @SerializedName("form_name")
    var formName:String = "",

    @SerializedName("form_code")
    var formCode:String = "",

    @SerializedName("form_unique_code")
    var formUniqueCode:String = "",

    @SerializedName("branch_code")
    var branchCode:String = "",

    @SerializedName("branch_name")
    var branchName:String = "",

    @SerializedName("product_group_id")
    var productGroupId:String = "",

    @SerializedName("product_group_name")
    var productGroupName:String = "",

    @SerializedName("form_perfect_score")
    var perfectScore:Double = 0.0,

    @SerializedName("form_total_score")
    var formTotalScore:Double = 0.0,

    @SerializedName("date_created")
    var created: String = "",
)
{
    /**
     * Recomputed on each read as a percentage: a total of 45 against a perfect score of 60 gives
     * 75.0 before formatting; a perfectScore of 0.0 makes the Double division yield Infinity or
     * NaN.
     */
    val score:String
    get() = StringUtils.twoDecimalFormatter(formTotalScore/perfectScore * 100)

    /**
     * Every "T" in created becomes a space before the string reaches DateTimeUtils.dateInWords.
     */
    fun readableDate():String = DateTimeUtils.dateInWords(created.replace("T"," "))
}
