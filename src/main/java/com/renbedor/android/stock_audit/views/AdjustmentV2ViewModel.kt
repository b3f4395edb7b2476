package com.renbedor.android.stock_audit.views

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

/**
 * Holds bindable login form state for an auditor and an optional guard.
 */
class AdjustmentV2ViewModel : ViewModel() {

    // Auditor fields
    val auditorUsername = ObservableField("")
    val auditorPassword = ObservableField("")
    val agentFirstName = ObservableField("")
    val agentLastName = ObservableField("")

    // Guard fields
    val guardUsername = ObservableField("")
    val guardPassword = ObservableField("")
    val guardFirstName = ObservableField("")
    val guardLastName = ObservableField("")

    // Visibility and state flags
    private val isAuditorLoggedIn = ObservableBoolean(false)
    val isGuardLoggedIn = ObservableBoolean(false)
    val isLoading = ObservableBoolean(false)
    val isGuardInformationVisible = ObservableBoolean(false)
    val isGuardInformationEnabled = ObservableBoolean(false)
    val isAuditorFieldsEnabled = ObservableBoolean(true)

    // Check button states
    val isAuditorCheckEnabled = ObservableBoolean(true)
    val isGuardCheckEnabled = ObservableBoolean(true)

    // Clear all form fields
    fun clearForm() {
        auditorUsername.set("")
        auditorPassword.set("")
        agentFirstName.set("")
        agentLastName.set("")
        guardUsername.set("")
        guardPassword.set("")
        guardFirstName.set("")
        guardLastName.set("")
        // The auditor and guard login flags are reset here; the visibility flags keep their
        // values.
        isAuditorLoggedIn.set(false)
        isGuardLoggedIn.set(false)
    }

    /** Mark auditor as logged in and set agent name fields. */
    fun setAuditorInfo(firstName: String, lastName: String) {
        agentFirstName.set(firstName)
        agentLastName.set(lastName)
        isAuditorLoggedIn.set(true)
    }

    /** Set guard name fields (no logged-in flag for guard). */
    fun setGuardInfo(firstName: String, lastName: String) {
        // Guard login state is set separately through setGuardLoggedIn.
        guardFirstName.set(firstName)
        guardLastName.set(lastName)
    }

    /** Clear auditor info and reset login state. */
    fun clearAuditorInfo() {
        agentFirstName.set("")
        agentLastName.set("")
        isAuditorLoggedIn.set(false)
    }

    /** Clear guard info. */
    fun clearGuardInfo() {
        guardFirstName.set("")
        guardLastName.set("")
    }

    /** Returns true if auditor username and password fields are non-blank. */
    fun isAuditorCredentialsValid(): Boolean =
        !auditorUsername.get().isNullOrBlank() && !auditorPassword.get().isNullOrBlank()

    /** Returns true if guard username and password fields are non-blank. */
    fun isGuardCredentialsValid(): Boolean =
        !guardUsername.get().isNullOrBlank() && !guardPassword.get().isNullOrBlank()

    fun setGuardLoggedIn(loggedIn: Boolean) {
        isGuardLoggedIn.set(loggedIn)
    }

    fun setGuardInformationEnabled(enabled: Boolean) {
        isGuardInformationEnabled.set(enabled)
    }

    fun setAuditorFieldsEnabled(enabled: Boolean) {
        isAuditorFieldsEnabled.set(enabled)
    }

    fun setAuditorCheckEnabled(enabled: Boolean) {
        isAuditorCheckEnabled.set(enabled)
    }

    fun setGuardCheckEnabled(enabled: Boolean) {
        isGuardCheckEnabled.set(enabled)
    }

    /**
     * Auditor login is always required; guard login counts only while guard information is
     * visible. E.g. auditor logged in and guard section hidden gives true; section shown with
     * guard not logged in gives false.
     */
    fun isFullyAuthenticated(): Boolean {
        val auditorOk = isAuditorLoggedIn.get()
        return auditorOk && (!isGuardInformationVisible.get() || isGuardLoggedIn.get())
    }
}
