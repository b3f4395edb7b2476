/*
 * Lets the user replace their password on a screen whose input fields are checked live against a
 * password policy that the view model loads. onCreate binds the layout to ChangePasswordViewModel,
 * registers the observers and then requests the policy. When the policy arrives,
 * passwordValidation attaches a debounced watcher to each field. Each watcher runs the policy,
 * match and old-password checks and calls enableSaveChanges, which turns the save button on only
 * when no checked field shows an error and none is empty. The isSuccess result either reports an
 * error in a dialog or calls updatePassword and doLogin, which opens MainActivity and closes this
 * screen.
 */
package com.renbedor.android.change_password

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.change_password.model.PasswordPolicySetting
import com.renbedor.android.change_password.view_model.ChangePasswordViewModel
import com.renbedor.android.databinding.ActivityChangePasswordBinding
import com.renbedor.android.util.APIKeyUtil
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.AutoLogoutUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.CustomAlertDialog
import com.renbedor.android.util.UserLogsUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * When the from_log_in extra is true, the current-password field is hidden and never validated, so
 * only the new and retype fields decide whether saving is allowed.
 */
class ChangePasswordActivity : BaseActivity() {
    private lateinit var customAlertDialog: CustomAlertDialog
    /**
     * Public and lateinit: it is assigned in onCreate, and every check below reads and writes
     * error state through these bound views.
     */
    lateinit var binding: ActivityChangePasswordBinding
    /**
     * Besides the LiveData observed here, the view model holds oldPass, the isFromLogin flag and
     * the regexes that the field checks match against.
     */
    lateinit var viewModel: ChangePasswordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useMaterialTheme()
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        APIKeyUtil.setSingleInstance(this)
        // ViewModelProviders scopes the view model to this activity, so it outlives configuration
        // changes while the activity's observers are registered again.
        viewModel = ViewModelProviders.of(this)[ChangePasswordViewModel::class.java]
        // The layout binds to LiveData in the view model, so it needs a lifecycle owner to receive
        // updates.
        binding.lifecycleOwner = this
        binding.model = viewModel
        setContentView(binding.root)
        // Saving starts disabled. Only enableSaveChanges turns it on, after every shown field has
        // passed its checks.
        binding.saveChanges.isEnabled = false

        setupToolbar(
            applicationContext.getResources().getString(R.string.change_password),
            "",
            true
        )

        initObserve()
        initOnclickListener()
        AutoLogoutUtil.changePasswordLogOutToVisit(this)
        AutoLogoutUtil.changePasswordForceLogOut(this)
        customAlertDialog = CustomAlertDialog(this)

        // The policy is requested last, after the observers and the dialog exist. Its result, or a
        // failure on hasError, drives the rest of the screen.
        viewModel.loadPolicySetting()


    }

    private fun initOnclickListener() {
        binding.cancel.setOnClickListener {
            finish()
        }
    }

    private fun initObserve() {
        // The result is read by the keys has_error and message. Any result without an error counts
        // as success.
        viewModel.isSuccess.observe(this, Observer {
            val isError = it.getBoolean("has_error")
            val message = it.getString("message")
            if (isError) {
                viewModel.isLoading.value = false
                customAlertDialog.show(getString(R.string.dialog_ok), "", message, null)
                // The message text is compared with the localized string. Only the
                // reused-old-password error also marks both new-password fields and blocks saving
                // until they are edited again.
                if (message == getString(R.string.do_not_use_your_old_password)) {
                    setError(binding.newLayout, message)
                    setError(binding.reTypeLayout, message)
                    binding.saveChanges.isEnabled = false
                }

            } else {
                // On success the view model is asked to update the password, and doLogin then
                // leaves this screen for MainActivity.
                viewModel.updatePassword()
                doLogin()
            }

        })

        viewModel.isLoading.observe(this, Observer {
            showLoading(it)
        })

        // Watchers are attached only once the policy result is delivered, so no field is validated
        // while the policy is still loading. A null policy selects the built-in rules inside the
        // watcher.
        viewModel.passwordPolicySetting.observe(this, Observer { passwordPolicySetting ->
            if (fromLogin()) {
                binding.currentLayout.visibility = View.GONE
            } else {
                binding.currentLayout.visibility = View.VISIBLE
                // The current-password field is checked only against the old password
                // (currentPassword = true). It skips the policy rules and the match check.
                passwordValidation(
                    passwordPolicySetting,
                    binding.currentLayout,
                    binding.currentPassword,
                    false,
                    true
                )
            }
            // The new-password field runs the policy rules. Its match check compares against the
            // retype field and marks the retype layout.
            passwordValidation(
                passwordPolicySetting,
                binding.newLayout,
                binding.newPassword,
                false,
                false
            )
            // The retype field runs the same policy rules, and with retypePass = true its match
            // check compares against the new-password field.
            passwordValidation(
                passwordPolicySetting,
                binding.reTypeLayout,
                binding.reTypePassword,
                true,
                false
            )
            viewModel.isLoading.value = false
        })

        // A load failure offers Retry, which repeats loadPolicySetting, or Close, which finishes
        // the screen. A null exception message reaches the dialog as the text "null".
        viewModel.hasError.observe(this, Observer {
            viewModel.isLoading.value = false
            customAlertDialog.show(
                getString(R.string.retry),
                getString(R.string.sts_close),
                it.message.toString(),
                object : CustomAlertDialog.OnDialogClickListener {
                    override fun onPositiveClick() {
                        viewModel.loadPolicySetting()
                    }

                    override fun onNegativeClick() {
                        finish()
                    }
                })
        })

    }

    /**
     * The spinner and the main form are shown one at a time, never both.
     */
    private fun showLoading(loading: Boolean) {
        if (loading) {
            binding.loading.visibility = View.VISIBLE
            binding.mainLayout.visibility = View.GONE
        } else {
            binding.loading.visibility = View.GONE
            binding.mainLayout.visibility = View.VISIBLE
        }

    }

    /**
     * Reads the from_log_in intent extra, defaulting to false, and also stores it on the view
     * model on every call.
     */
    private fun fromLogin(): Boolean {
        viewModel.isFromLogin = intent.getBooleanExtra("from_log_in", false)
        return viewModel.isFromLogin
    }

    /**
     * Attaches a watcher that validates one field after typing pauses. retypePass marks the retype
     * field, and currentPassword marks the current-password field. Each pass stops at the first
     * failing rule, so a field shows at most one error at a time.
     */
    private fun passwordValidation(
        passwordPolicySetting: PasswordPolicySetting?,
        inputLayout: TextInputLayout,
        inputText: TextInputEditText,
        retypePass: Boolean,
        currentPassword: Boolean
    ) {
        inputText.addTextChangedListener(object : TextWatcher {
            // One timer per watcher, so each field debounces on its own.
            var timer: CountDownTimer? = null

            override fun afterTextChanged(editable: Editable?) {

                // Validate only after typing pauses for 250 ms
                timer?.cancel()
                timer =
                    object : CountDownTimer(250, 250) {
                        override fun onTick(p0: Long) {
                        }

                        override fun onFinish() {
                            // Every pass disables saving first. If any check below returns early,
                            // the button stays off until a later pass reaches enableSaveChanges.
                            binding.saveChanges.isEnabled = false
                            if (currentPassword) {
                                // For the current field, matchToOldPass returns true only when the
                                // text equals viewModel.oldPass. Otherwise it shows the
                                // incorrect-password error and validation stops.
                                if (!matchToOldPass(
                                        inputLayout, inputText, applicationContext.getString(
                                            R.string.current_password_incorrect
                                        ), true
                                    )
                                ) {
                                    return
                                }

                            } else {
                                if (passwordPolicySetting != null) {
                                    if (passwordPolicySetting.minimumPasswordLength > 0) {
                                        // The regex is built from the policy and stored on the
                                        // view model before use. For example, a minimum length of
                                        // 8 gives .{8,}, which matches() against the whole text:
                                        // "abc" fails, and "abcdefgh" passes.
                                        viewModel.minimumLength =
                                            Regex(".{" + passwordPolicySetting.minimumPasswordLength.toString() + ",}")

                                        if (setError(
                                                inputLayout,
                                                inputText,
                                                String.format(
                                                    getApplicationContext().getString(
                                                        R.string.contain_char
                                                    ), passwordPolicySetting.minimumPasswordLength.toString()
                                                ),
                                                viewModel.minimumLength
                                            )
                                        ) {
                                            return
                                        }
                                    }
                                    // Rules run in a fixed order: length, upper case, lower case,
                                    // number, special character. Only the first failure is
                                    // reported.
                                    if (passwordPolicySetting.requireUpper) {
                                        if (setError(
                                                inputLayout,
                                                inputText,
                                                applicationContext.getString(R.string.contain_upper_case),
                                                viewModel.containUpperCase
                                            )
                                        ) {
                                            return
                                        }
                                    }

                                    if (passwordPolicySetting.requireLower) {
                                        if (setError(
                                                inputLayout,
                                                inputText,
                                                applicationContext.getString(R.string.contain_lower_case),
                                                viewModel.containLowerCase
                                            )
                                        ) {
                                            return
                                        }
                                    }

                                    if (passwordPolicySetting.requireNumber) {
                                        if (setError(
                                                inputLayout,
                                                inputText,
                                                applicationContext.getString(R.string.contain_number),
                                                viewModel.containNumber
                                            )
                                        ) {
                                            return
                                        }
                                    }

                                    if (passwordPolicySetting.requireSpecialChar) {
                                        if (setError(
                                                inputLayout,
                                                inputText,
                                                applicationContext.getString(R.string.contain_special_char),
                                                viewModel.containSpecialChar
                                            )
                                        ) {
                                            return
                                        }
                                    }
                                }

                                // Without a policy, the same five checks run against the view
                                // model's default length regex and the same character regexes.
                                if (passwordPolicySetting == null) {
                                    if (setError(
                                            inputLayout,
                                            inputText,
                                            applicationContext.getString(R.string.contain_8_char),
                                            viewModel.defaultLength
                                        )
                                    ) {
                                        return
                                    }

                                    if (setError(
                                            inputLayout,
                                            inputText,
                                            applicationContext.getString(R.string.contain_upper_case),
                                            viewModel.containUpperCase
                                        )
                                    ) {
                                        return
                                    }

                                    if (setError(
                                            inputLayout,
                                            inputText,
                                            applicationContext.getString(R.string.contain_lower_case),
                                            viewModel.containLowerCase
                                        )
                                    ) {
                                        return
                                    }

                                    if (setError(
                                            inputLayout,
                                            inputText,
                                            applicationContext.getString(R.string.contain_number),
                                            viewModel.containNumber
                                        )
                                    ) {
                                        return
                                    }

                                    if (setError(
                                            inputLayout,
                                            inputText,
                                            applicationContext.getString(R.string.contain_special_char),
                                            viewModel.containSpecialChar
                                        )
                                    ) {
                                        return
                                    }
                                }
                            }


                            // The match check runs only once both new fields hold non-blank text.
                            // This avoids flagging a mismatch while the second field is still
                            // empty.
                            if (!currentPassword && !binding.newPassword.text.isNullOrBlank() && !binding.reTypePassword.text.isNullOrBlank()) {
                                if (!passwordMatch(inputLayout, inputText, retypePass)) {
                                    return
                                }
                            }

                            // The new fields must differ from the old password. A match shows the
                            // reuse error and stops before saving can be enabled.
                            if (!currentPassword && matchToOldPass(
                                    inputLayout, inputText, applicationContext.getString(
                                        R.string.do_not_use_your_old_password
                                    ), false
                                )
                            ) {
                                return
                            }

                            // Reached only when every check for this field passed. The button
                            // turns on only if the other fields are also error-free and non-empty.
                            enableSaveChanges()
                        }
                    }.start()
            }

            override fun beforeTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })

    }

    /**
     * Reads the error flags left by earlier checks on every relevant layout, so a field that has
     * not yet been typed in still blocks saving through the emptiness check.
     */
    fun enableSaveChanges() {
        if (fromLogin()) {
            if (!binding.newLayout.isErrorEnabled && !binding.reTypeLayout.isErrorEnabled && binding.newPassword.text!!.isNotEmpty() && binding.reTypePassword.text!!.isNotEmpty()) {
                binding.saveChanges.isEnabled = true
            }

        } else {
            if (!binding.currentLayout.isErrorEnabled && !binding.newLayout.isErrorEnabled && !binding.reTypeLayout.isErrorEnabled && binding.currentPassword.text!!.isNotEmpty() && binding.newPassword.text!!.isNotEmpty() && binding.reTypePassword.text!!.isNotEmpty()) {
                binding.saveChanges.isEnabled = true
            }
        }
    }

    /**
     * Returns true when the text equals viewModel.oldPass. With currentPassword, that equality is
     * the success case and clears the error. For a new password it is the failure case and shows
     * msg, so the meaning of the result depends on the flag.
     */
    fun matchToOldPass(
        inputLayout: TextInputLayout,
        inputText: TextInputEditText,
        msg: String,
        currentPassword: Boolean
    ): Boolean {
        if (inputText.text.toString() == viewModel.oldPass) {
            inputLayout.error = if (currentPassword) "" else msg
            inputLayout.isErrorEnabled = !currentPassword
            return true
        } else {
            inputLayout.isErrorEnabled = currentPassword
            inputLayout.error = if (currentPassword) msg else ""
        }
        return false
    }

    /**
     * Returns false on a mismatch. The error always goes on the retype layout, even when the
     * new-password field triggered the check.
     */
    fun passwordMatch(
        inputLayout: TextInputLayout,
        inputText: TextInputEditText,
        retypePass: Boolean
    ): Boolean {
        if (retypePass && inputText.text.toString() != binding.newPassword.text.toString()) {
            inputLayout.isErrorEnabled = true
            inputLayout.error = applicationContext.getString(R.string.password_do_not_match)
            return false
        } else if (!retypePass && inputText.text.toString() != binding.reTypePassword.text.toString()) {
            // Editing the new field so it no longer equals the retype text marks the retype field,
            // because that is where the user sees the mismatch.
            binding.reTypeLayout.isErrorEnabled = true
            binding.reTypeLayout.error = applicationContext.getString(R.string.password_do_not_match)
            return false
        } else if (!retypePass && binding.reTypeLayout.isErrorEnabled && inputText.text.toString() == binding.reTypePassword.text.toString()) {
            // For example, with new "Abc1!xy" and retype "Abc1!xy" after a mismatch error, typing
            // in the new field clears the stale error on the retype layout.
            binding.reTypeLayout.isErrorEnabled = false
            binding.reTypeLayout.error = ""
            return true
        }
        // Reached when the texts match, which clears any error on this field's own layout.
        inputLayout.isErrorEnabled = false
        inputLayout.error = null
        return true
    }


    /**
     * Returns true when the text fails the regex, meaning an error is now shown. A passing text
     * clears the error and returns false.
     */
    fun setError(
        inputLayout: TextInputLayout,
        inputText: TextInputEditText,
        message: String,
        regEx: Regex
    ): Boolean {
        if (regEx.matches(inputText.text.toString())) {
            inputLayout.error = ""
            inputLayout.isErrorEnabled = false
        } else {
            inputLayout.isErrorEnabled = true
            inputLayout.error = message
            return true
        }
        return false
    }

    /**
     * This overload shows a server-reported message without testing any text, and it always
     * returns true.
     */
    private fun setError(inputLayout: TextInputLayout, message: String): Boolean {
        inputLayout.isErrorEnabled = true
        inputLayout.error = message
        return true
    }

    /**
     * Records a login action that includes the decrypted device_id preference, with "error" as the
     * stored fallback, before opening the main screen.
     */
    private fun doLogin() {
        UserLogsUtils.logAction(
                this@ChangePasswordActivity, getString(
                        R.string.user_logs_action_app_login, AesHelper.decrypt(
                        viewModel.sharedPref.getString(
                                "device_id", "error"
                        )
                )), null
        )

        // is_fast_login is passed as false. finish() removes this screen, so Back from
        // MainActivity does not return here.
        val intent = Intent(this@ChangePasswordActivity, MainActivity::class.java)
        intent.putExtra("is_fast_login", false)
        startActivity(intent)
        finish()

    }
}
