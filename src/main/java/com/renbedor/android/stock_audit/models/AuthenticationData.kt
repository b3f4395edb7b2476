/*
 * Holds the auditor and the guard who authenticated, each with an id, names and a date-time, plus
 * a picklist id, all mutable and defaulting to empty.
 */
package com.renbedor.android.stock_audit.models

data class AuthenticationData(
    var auditorId: Int = 0,
    var auditorFirstName: String = "",
    var auditorMiddleName: String = "",
    var auditorLastName: String = "",
    var auditorDateTime: String = "",

    var guardId: Int = 0,
    var guardFirstName: String = "",
    var guardMiddleName: String = "",
    var guardLastName: String = "",
    var guardDateTime: String = "",

    var picklistId: String = "",
) {
    /**
     * Needs a positive auditor id plus non-empty first and last names; the middle name and all
     * guard fields are ignored.
     */
    fun isAuditorAuthenticated(): Boolean {
        return this.auditorId > 0 && this.auditorFirstName.isNotEmpty() && this.auditorLastName.isNotEmpty()
    }

    /**
     * Resets every field to its default in place.
     */
    fun clear() {
        this.auditorId = 0
        this.auditorFirstName = ""
        this.auditorMiddleName = ""
        this.auditorLastName = ""
        this.auditorDateTime = ""

        this.guardId = 0
        this.guardFirstName = ""
        this.guardMiddleName = ""
        this.guardLastName = ""
        this.guardDateTime = ""

        this.picklistId = ""
    }
}
