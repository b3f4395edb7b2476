/*
 * Wraps a server reply made of an error flag, two message strings and an optional
 * PasswordPolicySetting, mapped from JSON by Gson and passed between components as a Parcelable.
 * Every field is nullable and defaults to null, so keys absent from the JSON stay null.
 */
package com.renbedor.android.change_password.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PolicySettingResponse(
        @SerializedName("has_error")
        var hasError: Boolean? = null,
        @SerializedName("message")
        var message: String? = null,
        @SerializedName("error_message")
        var errorMessage: String? = null,
        @SerializedName("data")
        var data: PasswordPolicySetting? = null
) : Parcelable {
    /**
     * readValue restores the type-tagged hasError, so null survives the round trip, and the nested
     * policy is read with its own class loader.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(PasswordPolicySetting::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(hasError)
        parcel.writeString(message)
        parcel.writeString(errorMessage)
        // writeParcelable records the class name before the fields, letting readParcelable locate
        // PasswordPolicySetting.CREATOR; a null data is written as null.
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PolicySettingResponse> {
        override fun createFromParcel(parcel: Parcel): PolicySettingResponse {
            return PolicySettingResponse(parcel)
        }

        override fun newArray(size: Int): Array<PolicySettingResponse?> {
            return arrayOfNulls(size)
        }
    }
}
