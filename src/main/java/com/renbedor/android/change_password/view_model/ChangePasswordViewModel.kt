/*
 * Holds the state of the change-password screen, using credentials read from preferences when it
 * is constructed. Because of the non-null assertions, construction throws if company_id is missing
 * or a decrypted value is null. changePassword checks the entered fields on the caller's thread,
 * then runs the repository on an IO coroutine. Results reach the UI through LiveData: isSuccess
 * holds the change result, while passwordPolicySetting and hasError are filled by the repository
 * callbacks. updatePassword is separate and writes the new password to preferences only when it is
 * called.
 */
package com.renbedor.android.change_password.view_model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renbedor.android.change_password.model.PasswordPolicySetting
import com.renbedor.android.change_password.repository.ChangePasswordRepo
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ChangePasswordViewModel(application: Application) : AndroidViewModel(
    application
), ChangePasswordRepo.PolicyPostValue {

    var minimumLength = ".{8,}".toRegex()
    val containUpperCase = ".*[A-Z].*".toRegex()
    val containLowerCase = ".*[a-z].*".toRegex()
    val containNumber = ".*[0-9].*".toRegex()
    /**
     * Matches any text containing at least one listed punctuation character; the backslashes
     * escape the brackets and the backslash inside the class.
     */
    val containSpecialChar = ".*[-_+!=/;'\\[\\]\\\\@#\$%^&*(),.?\":{}|<>`~].*".toRegex()

    var defaultLength = ".{8,}".toRegex()
    /**
     * When true, the current-password check in changePassword is skipped.
     */
    var isFromLogin = false
    val sharedPref: SharedPreferences = application.applicationContext.getSharedPreferences("renbedor",Context.MODE_PRIVATE)!!
    val username: String = AesHelper.decrypt(sharedPref.getString("username", null))!!
    val companyId: String = sharedPref.getString("company_id", null)!!
    val oldPass: String = AesHelper.decrypt(sharedPref.getString("password", null))!!

    /**
     * Passes this object as the listener, so policy results arrive through onDownloadSuccess and
     * onDownloadUploadError.
     */
    private val repository: ChangePasswordRepo = ChangePasswordRepo(this)
    var isSuccess = MutableLiveData<JSONObject>()
    var isLoading = MutableLiveData<Boolean>()
    var passwordPolicySetting = MutableLiveData<PasswordPolicySetting?>()
    val hasError = MutableLiveData<Throwable>()

    var currentPassword = ObservableField<String>()
    var newPassword = ObservableField<String>()
    var retypePassword = ObservableField<String>()
    val context:Application = application

    fun loadPolicySetting(){
        isLoading.value = true
        // The coroutine only queues the request; the result arrives later through the callbacks,
        // not from this coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            repository.getPasswordPolicySetting(username,companyId)
        }
    }

    fun changePassword() {
        // The current password is not verified when coming from the login screen
        if(currentPassword.get() != oldPass && !isFromLogin){
            Toast.makeText(
                context,
                context.applicationContext.getString(com.renbedor.android.R.string.current_password_incorrect),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // Compares the raw field values, so "abc" and "abc " count as different.
        if(newPassword.get() != retypePassword.get()) {
            Toast.makeText(
                context,
                context.applicationContext.getString(com.renbedor.android.R.string.password_do_not_match),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
                // postValue is used because this runs on an IO thread. The request sends the
                // stored oldPass, not the typed currentPassword.
                isSuccess.postValue(repository.changePassword(username,oldPass,companyId,newPassword.get()!!,retypePassword.get()!!))
        }
    }

    fun updatePassword(){
        val sharedEdit = sharedPref.edit()
        // Stores retypePassword, which changePassword checked to be equal to newPassword. Each
        // apply saves the edits made so far on the same editor.
        sharedEdit.putString("password", AesHelper.encrypt(retypePassword.get())).apply()
        val currentDate = DateTimeUtils.getDate()
        sharedEdit.putString("last_changed_password_date", currentDate).apply()
        sharedEdit.remove("password_expired").apply()
        sharedEdit.remove("expiration_date").apply()
    }

    override fun onDownloadSuccess(passwordPolicySetting: PasswordPolicySetting?) {
        // Setting value needs the main thread; Retrofit on Android runs enqueue callbacks there.
        this.passwordPolicySetting.value = passwordPolicySetting
    }

    override fun onDownloadUploadError(throwable: Throwable) {
        hasError.value = throwable
    }
}
