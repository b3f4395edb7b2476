/*
 * Gson maps one numeric standard recorded on a visit into this mutable record, which pairs the
 * measured number, value and score with the standard's own value and score, and exposes each as a
 * two-decimal display string.
 */
package com.renbedor.android.subordinate_view.model

import com.renbedor.android.util.StringUtils
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-argument constructor exists and any JSON key that is
 * absent keeps -1, an empty string or 0.0.
 */
data class FieldExecutionNumber(
        @SerializedName("id")
        var id: Int = -1,

        @SerializedName("unique_field")
        var uniqueField: String = "",

        @SerializedName("visit_id")
        var visitId: String = "",

        @SerializedName("standard_id")
        var standardId: String = "",

        @SerializedName("standard_name")
        var standardName: String = "",

        @SerializedName("standard_code")
        var standardCode: String = "",

        @SerializedName("description")
        var description: String = "",

        @SerializedName("number")
        var number: Double = 0.0,

        @SerializedName("score")
        var score: Double = 0.0,

        @SerializedName("value")
        var value: Double = 0.0,

        @SerializedName("standard_score")
        var standardScore: Double = 0.0,

        @SerializedName("standard_value")
        var standardValue: Double = 0.0
)
{
    /**
     * Each readable getter stores nothing and formats its field again on every access, so it
     * always reflects the current var value.
     */
    val scoreReadable:String
        get() = StringUtils.twoDecimalFormatter(score)

    val valueReadable:String
        get() = StringUtils.twoDecimalFormatter(value)

    val numberReadable:String
        get() = StringUtils.twoDecimalFormatter(number)

    val standardValueReadable:String
        get() = StringUtils.twoDecimalFormatter(standardValue)

    /**
     * Formatting standardScore completes the set of five display strings, one for each Double
     * field.
     */
    val standardScoreReadable:String
        get() = StringUtils.twoDecimalFormatter(standardScore)

}
