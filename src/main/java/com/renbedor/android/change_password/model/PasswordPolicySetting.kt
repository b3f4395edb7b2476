/*
 * Holds password policy rules that Gson maps from snake_case JSON keys and that Android components
 * pass around as a Parcelable. The Parcel constructor and writeToParcel must stay in the same
 * field order: an Int, six booleans as single bytes, then an Int. CREATOR rebuilds instances
 * through that constructor when a Parcel is read back.
 */
package com.renbedor.android.change_password.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, so a JSON object
 * missing a key keeps its default, for example a minimum length of 6 and a reuse value of 1.
 */
data class PasswordPolicySetting(
        @SerializedName("minimum_password_length")
        var minimumPasswordLength: Int = 6,
        @SerializedName("require_upper")
        var requireUpper: Boolean = false,
        @SerializedName("require_lower")
        var requireLower: Boolean = false,
        @SerializedName("require_number")
        var requireNumber: Boolean = false,
        @SerializedName("require_special_characters")
        var requireSpecialChar: Boolean = false,
        @SerializedName("allow_user_to_change_password")
        var allowUserToChangePassword: Boolean = false,
        @SerializedName("prevent_password_reuse")
        var preventPasswordReuse: Boolean = false,
        @SerializedName("prevent_password_reuse_value")
        var preventPasswordReuseValue: Int = 1
) : Parcelable {
    /**
     * Any nonzero byte reads as true; reordering these reads without changing writeToParcel would
     * shift every later field into the wrong property.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(minimumPasswordLength)
        parcel.writeByte(if (requireUpper) 1 else 0)
        parcel.writeByte(if (requireLower) 1 else 0)
        parcel.writeByte(if (requireNumber) 1 else 0)
        parcel.writeByte(if (requireSpecialChar) 1 else 0)
        parcel.writeByte(if (allowUserToChangePassword) 1 else 0)
        parcel.writeByte(if (preventPasswordReuse) 1 else 0)
        parcel.writeInt(preventPasswordReuseValue)
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Android framework finds it as the static CREATOR field
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<PasswordPolicySetting> {
        override fun createFromParcel(parcel: Parcel): PasswordPolicySetting {
            return PasswordPolicySetting(parcel)
        }

        override fun newArray(size: Int): Array<PasswordPolicySetting?> {
            return arrayOfNulls(size)
        }
    }
}
