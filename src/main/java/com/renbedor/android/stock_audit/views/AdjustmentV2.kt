/*
 * Runs a stock-audit adjustment screen where an auditor, and optionally a guard, must sign in
 * through authenticator callbacks before the adjustment or print menu actions will run. Sign-in
 * results are kept in two places: an in-memory AuthenticationData object, and view-model flags
 * that the layout, the floating button and the options menu all read. The menu is rebuilt through
 * invalidateOptionsMenu whenever those flags change. Making an adjustment writes the sign-in data
 * to stocks_audit_temp, asks a server whether the company is a GBPI company, and then either sends
 * data through AdjustmentDataBuilder first or runs AuditAdjustmentMain directly. Result callbacks
 * then empty the temporary audit tables and finish the activity, or offer a retry or a revert.
 */
package com.renbedor.android.stock_audit.views

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityAuditAdjustmentV2Binding
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.APIClient
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.stock_audit.AdjustmentDataBuilder
import com.renbedor.android.stock_audit.AuditorAuthenticator
import com.renbedor.android.stock_audit.GuardAuthenticator
import com.renbedor.android.stock_audit.audit_adjustment.AuditAdjustmentMain
import com.renbedor.android.stock_audit.audit_adjustment.StockAuditDataType
import com.renbedor.android.stock_audit.audit_adjustment.StockAuditRevert
import com.renbedor.android.stock_audit.models.AuditReportTempDb
import com.renbedor.android.stock_audit.models.AuthenticationData
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.AppThemeUtils
import com.renbedor.android.util.SimplePopupMessage
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Activity that implements four callback interfaces, so the adjustment, revert and both
 * authenticators report back to it. Every callback here assumes it is delivered on the main
 * thread, because each one touches views, dialogs or the menu.
 */
class AdjustmentV2 : AppCompatActivity(), 
    AuditAdjustmentMain.Callback, 
    StockAuditRevert.Callback,
    GuardAuthenticator.Callback,
    AuditorAuthenticator.Callback {

    /**
     * Data-binding object for the layout. It is assigned in onCreate after the theme is set, and
     * showSnackbar uses its root view as the anchor.
     */
    private lateinit var binding: ActivityAuditAdjustmentV2Binding
    /**
     * Holds the credential fields and the enabled and visible flags the layout binds to. It is
     * created directly here, not through a ViewModelProvider, so it is rebuilt with the activity.
     */
    private lateinit var viewModel: AdjustmentV2ViewModel
    private lateinit var mContext: Context
    /**
     * Company id read from shared preferences. It is an empty string when no value is stored, and
     * it is passed unchanged to both authenticators and both server calls.
     */
    private lateinit var mCompanyId: String
    /**
     * Set to true only by onAuthenticationSuccess and back to false by onAuthenticationError. The
     * FAB, the menu and the warning text all branch on it first.
     */
    private var auditorLoggedIn = false
    /**
     * Copy of the guard-visibility setting taken in initClassVariables. Later checks read the
     * view-model flag instead.
     */
    private var isGuardVisible = false
    /**
     * The most recently shown progress dialog. showProgressDialog replaces this reference, and
     * hideProgressDialog dismisses whichever dialog it currently points to.
     */
    private var progressDialog: ProgressDialog? = null
    
    // Single-thread executor, shut down in onDestroy
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    
    // Scope for the company validation calls, cancelled in onDestroy
    private val validationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    
    // Authentication data
    private val authenticationData = AuthenticationData()
    
    // Picklist ID for adjustment
    private var pickListId: String = ""
    
    // App colors
    private var primaryColorValue = 0
    private var primaryLightColorValue = 0
    /**
     * Resolved theme colour values filled in by setupColors. They are 0 until onCreate has run, or
     * when the theme does not define the attribute.
     */
    var accentColorValue = 0
    var accentLightColorValue = 0

    /**
     * The four colour constants are positions in the attribute array passed to
     * obtainStyledAttributes, so they must stay in the same order as that array.
     */
    companion object {
        private val TAG = AdjustmentV2::class.simpleName
        const val PRIMARY_COLOR = 0
        const val PRIMARY_LIGHT_COLOR = 1
        const val ACCENT_COLOR = 2
        const val ACCENT_LIGHT_COLOR = 3
    }

    /**
     * Order matters in this method. The theme must be applied before setContentView inflates the
     * layout, and the view model must be attached before the setup helpers read or set its flags.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this

        // Initialize theme before setting content view
        initTheme()

        // Inflates the layout and returns its binding. Setting lifecycleOwner lets observable
        // fields in the view model refresh the views on their own.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audit_adjustment_v2)
        viewModel = AdjustmentV2ViewModel()
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        
        // initClassVariables must run after the view model exists, because it writes guard and
        // auditor flags into it.
        setupToolbar()
        initClassVariables()
        setupListeners()
        setupColors()
        
        // Get pick list ID from intent if available
        pickListId = intent.getStringExtra("pick_list_id") ?: ""
    }

    /**
     * Installs the toolbar as the action bar, so the options menu built in onCreateOptionsMenu
     * appears on it. The back arrow behaves like the system back action.
     */
    private fun setupToolbar() {
        val toolbar = binding.mainToolbar
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        supportActionBar?.title = "Adjustment"
    }

    /**
     * Loads the company id and the initial sign-in state. The guard section is shown only when the
     * stock_audit_guard_visibility setting is true, with false as the default. Guard inputs start
     * disabled until an auditor has signed in, and auditor inputs start enabled.
     */
    private fun initClassVariables() {
        val globalPref: SharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        mCompanyId = globalPref.getString("company_id", "") ?: ""
        
        auditorLoggedIn = false
        
        // Check if guard information is visible
        isGuardVisible = GeneralSettingsTable.getSettings(mContext, "stock_audit_guard_visibility", false)
        viewModel.isGuardInformationVisible.set(isGuardVisible)
        
        // Initialize guard information enabled state (should be disabled initially)
        viewModel.setGuardInformationEnabled(false)
        
        // Initialize auditor fields (should be enabled initially)
        viewModel.setAuditorFieldsEnabled(true)
    }

    /**
     * The floating button moves the user to the next sign-in step. It checks the auditor first,
     * then the guard when the guard section is visible and the guard is not yet signed in.
     * Otherwise it only reports that sign-in is done.
     */
    private fun setupListeners() {
        binding.fabCheck.setOnClickListener {
            if (!auditorLoggedIn) {
                checkAuditorCredentials()
            } else if (viewModel.isGuardInformationVisible.get() && !viewModel.isGuardLoggedIn.get()) {
                checkGuardCredentials()
            } else {
                showSnackbar("Already authenticated")
            }
        }
    }

    /**
     * Reads four theme attributes in one call. getColor falls back to 0 for any attribute the
     * theme lacks, and recycle releases the TypedArray once the values are copied.
     */
    private fun setupColors() {
        val attrs = obtainStyledAttributes(
            TypedValue().data,
            intArrayOf(
                com.dantsu.escposprinter.R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                com.dantsu.escposprinter.R.attr.colorAccent,
                R.attr.colorAccentLight
            )
        )
        primaryColorValue = attrs.getColor(PRIMARY_COLOR, 0)
        primaryLightColorValue = attrs.getColor(PRIMARY_LIGHT_COLOR, 0)
        accentColorValue = attrs.getColor(ACCENT_COLOR, 0)
        accentLightColorValue = attrs.getColor(ACCENT_LIGHT_COLOR, 0)
        attrs.recycle()
    }

    /**
     * Picks the theme from the app_theme preference, using "default" when the value is missing or
     * null. A ClassCastException, raised when that key holds a value that is not a string, also
     * falls back to the default theme.
     */
    private fun initTheme() {
        val preferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        
        try {
            val themeString = preferences.getString("app_theme", "default")
            val themeName = themeString ?: "default"
            val theme = AppThemeUtils.getThemeResId(themeName)
            setTheme(theme)
        } catch (e: ClassCastException) {
            val theme = AppThemeUtils.getThemeResId("default")
            setTheme(theme)
        }
    }

    /**
     * Rebuilt each time updateMenuVisibility invalidates the menu, so the item states here always
     * mirror the current view-model flags. For example, with the guard section visible and no
     * auditor signed in, the guard item is shown but disabled, whatever isGuardCheckEnabled says.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.stock_audit_adjustment_menu, menu)
        
        // Update menu item states based on ViewModel
        val auditorMenuItem = menu.findItem(R.id.mnu_stock_audit_check)
        if (auditorMenuItem != null) {
            val auditorCheckEnabled = viewModel.isAuditorCheckEnabled.get()
            auditorMenuItem.isEnabled = auditorCheckEnabled
        }
        
        val guardMenuItem = menu.findItem(R.id.mnu_stock_audit_guard_check)
        val isGuardVisible = viewModel.isGuardInformationVisible.get()
        if (isGuardVisible) {
            guardMenuItem?.isVisible = true
            val guardCheckEnabled = if (auditorLoggedIn) {
                viewModel.isGuardCheckEnabled.get()
            } else {
                false
            }
            guardMenuItem?.isEnabled = guardCheckEnabled
        } else {
            guardMenuItem?.isVisible = false
        }
        
        return true
    }

    /**
     * Each case returns true to mark the item as handled. Adjustment and printing are allowed only
     * when isFullyAuthenticated holds. Otherwise showWarningMessage names the step that is
     * missing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.mnu_stock_audit_check -> {
                // Check if auditor is already authenticated
                if (!item.isEnabled) {
                    showSnackbar("Auditor already authenticated")
                } else {
                    checkAuditorCredentials()
                }
                true
            }
            R.id.mnu_stock_audit_guard_check -> {
                // Check if guard is already authenticated
                if (!item.isEnabled) {
                    showSnackbar("Guard already authenticated")
                } else if (!auditorLoggedIn) {
                    showSnackbar("Please check as auditor first.")
                } else {
                    checkGuardCredentials()
                }
                true
            }
            R.id.mnu_stock_audit_make_adjustment -> {
                if (!viewModel.isFullyAuthenticated()) {
                    showWarningMessage()
                } else {
                    makeAdjustment()
                }
                true
            }
            R.id.mnu_stock_audit_print -> {
                if (!viewModel.isFullyAuthenticated()) {
                    showWarningMessage()
                } else {
                    showPrintDialog()
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Validation is left to the view model. The trimmed username and password, plus the company
     * id, go to AuditorAuthenticator. The progress dialog opened here is closed by
     * onAuthenticationSuccess or onAuthenticationError.
     */
    private fun checkAuditorCredentials() {
        val username = viewModel.auditorUsername.get()?.trim() ?: ""
        val password = viewModel.auditorPassword.get()?.trim() ?: ""
        
        if (!viewModel.isAuditorCredentialsValid()) {
            showSnackbar("Please enter valid auditor credentials")
            return
        }
        
        showProgressDialog("Checking auditor credentials...")
        val authenticator = AuditorAuthenticator(this)
        authenticator.authenticate(username, password, mCompanyId)
    }

    /**
     * Same flow as the auditor check, but through GuardAuthenticator. The result arrives in
     * onGuardAuthenticationSuccess or onGuardAuthenticationError, and each of those closes the
     * progress dialog.
     */
    private fun checkGuardCredentials() {
        val username = viewModel.guardUsername.get()?.trim() ?: ""
        val password = viewModel.guardPassword.get()?.trim() ?: ""
        
        if (!viewModel.isGuardCredentialsValid()) {
            showSnackbar("Please enter valid guard credentials")
            return
        }
        
        showProgressDialog("Checking guard credentials...")
        val authenticator = GuardAuthenticator(this)
        authenticator.authenticate(username, password, mCompanyId)
    }

    /**
     * The preview is shown through the framework fragmentManager, not supportFragmentManager.
     */
    private fun showPrintDialog() {
        val dialog = StockAuditPrintPreview.make(this)
        dialog.show(fragmentManager, "print_dialog")
    }

    /**
     * The sign-in data is written synchronously first, and then the company check runs
     * asynchronously. Because of that, the END log below prints before the validation result
     * arrives. A GBPI company needs a picklist id and a successful builder send before
     * AuditAdjustmentMain runs, and a failed send stops the flow. A company that is not GBPI,
     * including one whose validation failed, goes straight to AuditAdjustmentMain.
     */
    private fun makeAdjustment() {
        Log.d(TAG, "=== makeAdjustment() START ===")
        
        // Save authentication data to database before making adjustment
        Log.d(TAG, "Saving authentication data to database...")
        saveAuthenticationDataToDatabase()
        
        // Validate company ID against GBPI server
        Log.d(TAG, "Validating GBPI company ID...")
        showProgressDialog("Validating company")
        validateGbpCompanyId { isGbpiCompany ->
            hideProgressDialog()
            
            if (isGbpiCompany) {
                Log.d(TAG, "Company ID is in GBPI server - proceeding with AdjustmentDataBuilder")
                
                // An empty pickListId, meaning the intent carried no pick_list_id extra, stops the
                // GBPI path without running any adjustment.
                if (pickListId.length > 0) {
                    Log.d(TAG, "Received picklist_id: $pickListId")
                    Log.d(TAG, "Creating AdjustmentDataBuilder...")
                    
                    // The catch handles only exceptions thrown while the builder is created or
                    // while buildAndSendAdjustment is being called. Failures reported later come
                    // through the error lambda instead.
                    try {
                        val builder = AdjustmentDataBuilder(this)
                        Log.d(TAG, "AdjustmentDataBuilder created successfully")
                        Log.d(TAG, "Sending adjustment data to new API with picklist_id: $pickListId...")
                        
                        showProgressDialog("Sending data to GBPI endpoint")
                        builder.buildAndSendAdjustment(
                            pickListId,
                            { responseBody ->
                                hideProgressDialog()
                                Log.d(TAG, "New API call successful: $responseBody")
                                showSnackbar("Adjustment data sent successfully")
                                
                                // Continue with the original flow after new API call
                                callStockAuditAdjustment()
                            },
                            { errorMessage ->
                                hideProgressDialog()
                                Log.e(TAG, "New API call failed: $errorMessage")
                                showSnackbar("Failed to send adjustment data: $errorMessage")
                            }
                        )
                    } catch (e: Exception) {
                        hideProgressDialog()
                        Log.e(TAG, "Error with AdjustmentDataBuilder: ${e.message}", e)
                        showSnackbar("Error with AdjustmentDataBuilder: ${e.message}")
                    }
                } else {
                    Log.e(TAG, "No picklist id")
                    showSnackbar("No picklist id")
                }
            } else {
                Log.d(TAG, "Company ID is NOT in GBPI server - skipping AdjustmentDataBuilder")
                
                // Fallback to original adjustment method
                callStockAuditAdjustment()
            }
        }
        
        Log.d(TAG, "=== makeAdjustment() END ===")
    }

    /**
     * Starts the adjustment task with this activity as its callback. The outcome is delivered to
     * onStockAdjustmentDoneSync.
     */
    private fun callStockAuditAdjustment() {
        Log.d(TAG, "Calling AuditAdjustmentMain...")
        AuditAdjustmentMain(this, pickListId, this).execute()
        Log.d(TAG, "AuditAdjustmentMain executed")
    }

    /**
     * Allows three attempts in total.
     */
    private fun validateGbpCompanyId(onResult: (Boolean) -> Unit) {
        validateGbpCompanyIdWithRetry(3, onResult)
    }
    
    /**
     * Each retry is a fresh launch in validationScope, so cancelling that scope in onDestroy also
     * drops any pending retry. The attempt label counts up as 4 - maxRetries: 3 left gives attempt
     * 1/3, 2 gives 2/3, and 1 gives 3/3. Only an unsuccessful HTTP status or a thrown exception
     * triggers a retry, with a 2-second wait each time. The worst case is three calls with 4
     * seconds of waiting before onResult(false).
     */
    private fun validateGbpCompanyIdWithRetry(maxRetries: Int, onResult: (Boolean) -> Unit) {
        validationScope.launch {
            try {
                Log.d(TAG, "Calling GBPI validation API for company ID: $mCompanyId (Attempt ${4 - maxRetries}/3)")
                
                val response = APIClient.getApiService().checkGbpiCompanyId(mCompanyId)
                
                Log.d(TAG, "API Response Code: ${response.code()}")
                Log.d(TAG, "API Response Body: ${response.body()}")
                
                if (response.isSuccessful) {
                    val body = response.body()
                    // A successful status with a null body, or a body whose hasError is set,
                    // counts as not GBPI and is not retried.
                    val isGbpiCompany = if (body != null && !body.hasError) {
                        body.isGbpiCompany
                    } else {
                        Log.e(TAG, "GBPI API returned error: ${body?.message}")
                        false
                    }
                    
                    Log.d(TAG, "GBPI validation result: $isGbpiCompany")
                    Log.d(TAG, "GBPI API message: ${body?.message}")
                    
                    // Switches to the main thread because onResult in makeAdjustment dismisses
                    // dialogs and shows snackbars.
                    withContext(Dispatchers.Main) {
                        onResult(isGbpiCompany)
                    }
                } else {
                    Log.e(TAG, "GBPI validation API failed: ${response.code()}")
                    
                    if (maxRetries > 1) {
                        Log.d(TAG, "Retrying GBPI validation... (${maxRetries - 1} attempts left)")
                        delay(2000) // Wait 2 seconds before retry
                        validateGbpCompanyIdWithRetry(maxRetries - 1, onResult)
                    } else {
                        Log.e(TAG, "GBPI validation failed after 3 attempts")
                        withContext(Dispatchers.Main) {
                            onResult(false)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error validating GBPI company ID", e)
                
                if (maxRetries > 1) {
                    Log.d(TAG, "Retrying GBPI validation due to exception... (${maxRetries - 1} attempts left)")
                    delay(2000) // Wait 2 seconds before retry
                    validateGbpCompanyIdWithRetry(maxRetries - 1, onResult)
                } else {
                    Log.e(TAG, "GBPI validation failed after 3 attempts due to exception")
                    withContext(Dispatchers.Main) {
                        onResult(false)
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the auditor has signed in. Insert errors are only logged, so
     * makeAdjustment goes on to company validation either way. INSERT OR REPLACE overwrites an
     * existing row when a uniqueness constraint of the table conflicts with the new values. The
     * created column reuses the auditor timestamp.
     */
    private fun saveAuthenticationDataToDatabase() {
        if (!authenticationData.isAuditorAuthenticated()) {
            Log.e(TAG, "Cannot save to database: Auditor not authenticated")
            return
        }

        val db = RenbedorDatabase.getInstance(mContext).writableDatabase
        val query = "INSERT OR REPLACE INTO stocks_audit_temp(" +
                "picklist_id," +
                "dispatcher," +
                "date_dispatch," +
                "guard_id," +
                "guard_date_time," +
                "created" +
                ") VALUES(?,?,?,?,?,?)"
        
        try {
            val stmt = db.compileStatement(query)
            stmt.bindString(1, authenticationData.picklistId)
            stmt.bindLong(2, authenticationData.auditorId.toLong())
            stmt.bindString(3, authenticationData.auditorDateTime)
            stmt.bindLong(4, authenticationData.guardId.toLong())
            stmt.bindString(5, authenticationData.guardDateTime)
            stmt.bindString(6, authenticationData.auditorDateTime) // Using auditor datetime as created
            
            val rowId = stmt.executeInsert()
            Log.d(TAG, "Authentication data saved to stocks_audit table: rowId=$rowId")
            Log.d(TAG, "Saved data: ${authenticationData.toString()}")
        } catch (e: Exception) {
            Log.e(TAG, "Error saving authentication data to stocks_audit table", e)
        }
    }

    /**
     * Checks run in the same order the user must complete them: auditor, then guard if the guard
     * section is visible. The generic message covers any remaining case where isFullyAuthenticated
     * is false.
     */
    private fun showWarningMessage() {
        if (!auditorLoggedIn) {
            showSnackbar("Please check as auditor first.")
        } else if (viewModel.isGuardInformationVisible.get() && !viewModel.isGuardLoggedIn.get()) {
            showSnackbar("Please check as guard first.")
        } else {
            showSnackbar("Please complete authentication first.")
        }
    }

    /**
     * Invalidating makes the system call onCreateOptionsMenu again, which is how the menu picks up
     * changed view-model flags.
     */
    private fun updateMenuVisibility() {
        invalidateOptionsMenu()
    }

    private fun showSnackbar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * The dialog has an empty title, and only the latest one is kept in progressDialog.
     */
    private fun showProgressDialog(message: String) {
        progressDialog = ProgressDialog.show(this, "", message)
    }

    /**
     * Does nothing when no dialog is tracked, and it clears the reference either way, so a second
     * call has no effect.
     */
    private fun hideProgressDialog() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        progressDialog = null
    }

    /**
     * On failure, the user chooses between retrying and reverting. RETRY builds a new
     * AuditAdjustmentMain with the list this callback received. REVERT starts StockAuditRevert,
     * whose result arrives in onStockAuditRevert. On success, the temporary audit tables are
     * emptied before the activity returns its result and finishes.
     */
    override fun onStockAdjustmentDoneSync(isSuccess: Boolean, successSyncs: List<@JvmSuppressWildcards StockAuditDataType>) {
        if (!isSuccess) {
            MaterialAlertDialogBuilder(this)
                .setMessage("Error encountered while adjusting products. Do you want to try again?")
                .setPositiveButton("RETRY") { _, _ ->
                    AuditAdjustmentMain(this, pickListId, this, successSyncs).execute()
                }
                .setNegativeButton("REVERT") { _, _ ->
                    StockAuditRevert(this).execute()
                }
                .show()
            return
        }

        val db = RenbedorDatabase.getInstance(mContext).writableDatabase
        val auditReportTempDb = AuditReportTempDb(mContext, db)
        auditReportTempDb.emptyAllTables()

        // REQUEST_CODE_SUCCESS is passed as the activity result code that the calling screen
        // receives.
        setResult(Constants.REQUEST_CODE_SUCCESS) // Success
        finish()
    }

    /**
     * A successful revert ends the screen the same way as a successful adjustment: empty the temp
     * tables, set the success result, finish. A failed revert offers only "Try again", so the user
     * cannot leave this dialog path for another option.
     */
    override fun onStockAuditRevert(isSuccess: Boolean) {
        if (isSuccess) {
            val db = RenbedorDatabase.getInstance(mContext).writableDatabase
            val auditReportTempDb = AuditReportTempDb(mContext, db)
            auditReportTempDb.emptyAllTables()
            setResult(Constants.REQUEST_CODE_SUCCESS) // Success
            finish()
            return
        }

        MaterialAlertDialogBuilder(this)
            .setMessage("Error encountered while reverting stock audit")
            .setPositiveButton("Try again") { _, _ ->
                StockAuditRevert(this).execute()
            }
            .show()
    }

    // AuditorAuthenticator.Callback implementation
    override fun onAuthenticationSuccess(id: Int, firstName: String, middleName: String, lastName: String) {
        // Runs after AuditorAuthenticator succeeds. It records the auditor in the view model, in
        // authenticationData and in shared preferences, then moves the screen to the guard step by
        // locking the auditor inputs and unlocking the guard inputs when they are visible. The
        // timestamp uses the yyyy-MM-dd HH:mm:ss pattern, with a 24-hour, zero-padded time.
        hideProgressDialog()
        
        // Update ViewModel with auditor information
        viewModel.setAuditorInfo(firstName, lastName)
        
        // Create dispatchDateTime in the expected format
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val dispatchDateTime = dateFormat.format(Date())
        
        // Store auditor authentication data in memory (NOT in database yet)
        authenticationData.auditorId = id
        // These values stay in memory until makeAdjustment calls saveAuthenticationDataToDatabase.
        // Nothing reaches the database at sign-in time.
        authenticationData.auditorFirstName = firstName
        authenticationData.auditorMiddleName = middleName
        authenticationData.auditorLastName = lastName
        authenticationData.auditorDateTime = dispatchDateTime
        
        // Save auditor info to SharedPreferences for persistence
        val prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // Stores the id, first and last name and timestamp, but not the middle name. apply()
        // writes asynchronously and does not report failure.
        prefs.edit().apply {
            putInt("auditor_id", id)
            putString("auditor_first_name", firstName)
            putString("auditor_last_name", lastName)
            putString("auditor_date_dispatch", dispatchDateTime)
            apply()
        }
        
        Log.d(TAG, "Auditor authentication data stored in memory: ${authenticationData.toString()}")
        
        // Must be set before updateMenuVisibility below, because onCreateOptionsMenu enables the
        // guard item only when this is true.
        auditorLoggedIn = true
        
        // Enable guard information if visible
        if (viewModel.isGuardInformationVisible.get()) {
            viewModel.setGuardInformationEnabled(true)
        }
        
        // Disable auditor fields after successful authentication
        viewModel.setAuditorFieldsEnabled(false)
        
        // Disable auditor check button after successful authentication
        viewModel.setAuditorCheckEnabled(false)
        
        // Update menu visibility
        updateMenuVisibility()
        
        showSnackbar("Auditor authenticated successfully")
    }

    /**
     * Resets the screen to its starting state. Auditor info is cleared, guard inputs are disabled,
     * auditor inputs and the check button are re-enabled, and the menu is rebuilt. The message is
     * shown in a popup instead of a snackbar.
     */
    override fun onAuthenticationError(message: String) {
        hideProgressDialog()
        
        // Clear auditor info on error
        viewModel.clearAuditorInfo()
        
        SimplePopupMessage(mContext, message).showPopupMessage()
        auditorLoggedIn = false
        viewModel.setGuardInformationEnabled(false)
        
        // Re-enable auditor fields on error
        viewModel.setAuditorFieldsEnabled(true)
        
        // Re-enable auditor check button on error
        viewModel.setAuditorCheckEnabled(true)
        
        // Update menu visibility
        updateMenuVisibility()
    }

    // GuardAuthenticator.Callback implementation
    override fun onGuardAuthenticationSuccess(id: Int, firstName: String, middleName: String, lastName: String) {
        // Runs after GuardAuthenticator succeeds. It marks the guard as signed in, which
        // isFullyAuthenticated and the menu read, and records the guard in authenticationData with
        // a timestamp in the same format the auditor uses. It then locks every input and the guard
        // check, so no further sign-in changes can be made on this screen.
        hideProgressDialog()
        
        // Update ViewModel with guard information
        viewModel.setGuardInfo(firstName, lastName)
        viewModel.setGuardLoggedIn(true)
        
        // Create guardDateTime in the expected format
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val guardDateTime = dateFormat.format(Date())
        
        // Store guard authentication data in memory (NOT in database yet)
        authenticationData.guardId = id
        authenticationData.guardFirstName = firstName
        authenticationData.guardMiddleName = middleName
        authenticationData.guardLastName = lastName
        authenticationData.guardDateTime = guardDateTime
        
        Log.d(TAG, "Guard authentication data stored in memory: ${authenticationData.toString()}")
        
        // Disable auditor fields when guard is logged in
        viewModel.setAuditorFieldsEnabled(false)
        
        // Disable guard information after successful authentication
        viewModel.setGuardInformationEnabled(false)
        
        // Disable guard check button after successful authentication
        viewModel.setGuardCheckEnabled(false)
        
        showSnackbar("Guard authenticated successfully")
        
        // Update menu visibility
        updateMenuVisibility()
    }

    /**
     * Clears guard info and the guard login flag and re-enables the guard check button. The
     * enabled state of the guard inputs is left as it was, so the user can correct the entries and
     * try again.
     */
    override fun onGuardAuthenticationError(message: String) {
        hideProgressDialog()
        
        // Clear guard info on error
        viewModel.clearGuardInfo()
        viewModel.setGuardLoggedIn(false)
        
        // Re-enable guard check button on error
        viewModel.setGuardCheckEnabled(true)
        
        SimplePopupMessage(mContext, message).showPopupMessage()
        
        // Update menu visibility
        updateMenuVisibility()
    }

    /**
     * Cancelling validationScope stops any pending company-validation retry, so its onResult never
     * runs after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Shutdown the executor
        executor.shutdown()
        validationScope.cancel()
    }
    
    private fun getLatestPicklistId(onResult: (String) -> Unit) {
    }
    
    /**
     * Uses the same three-attempt, 2-second retry scheme as the company validation, but launches
     * on its own CoroutineScope, separate from validationScope. The result is delivered on the
     * main thread and is an empty string after an error body or three failed attempts.
     */
    private fun getLatestPicklistIdWithRetry(maxRetries: Int, onResult: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.d("AdjustmentV2", "Calling getLatestPicklistId API for company ID: $mCompanyId (Attempt ${4 - maxRetries}/3)")
                
                val response = APIClient.getApiService().getLatestPicklistId(mCompanyId)
                
                Log.d("AdjustmentV2", "Picklist API Response Code: ${response.code()}")
                Log.d("AdjustmentV2", "Picklist API Response Body: ${response.body()}")
                
                if (response.isSuccessful) {
                    val body = response.body()
                    val picklistId = if (body != null && !body.hasError) {
                        body.picklistId
                    } else {
                        Log.e(TAG, "Picklist API returned error")
                        ""
                    }
                    
                    // Format with leading zeros if not empty
                    val formattedPicklistId = if (picklistId.isNotEmpty()) {
                        // Parses and zero-pads to eight digits: "1234" becomes "00001234", and
                        // "123456789" stays "123456789" because %08d never truncates. Text that
                        // does not parse as an Int, including values beyond Int range, falls back
                        // to 0 and becomes "00000000".
                        String.format("%08d", picklistId.toIntOrNull() ?: 0)
                    } else {
                        picklistId
                    }
                    
                    Log.d(TAG, "Raw picklist ID: $picklistId")
                    Log.d(TAG, "Formatted picklist ID: $formattedPicklistId")
                    Log.d(TAG, "Current date: ${body?.currentDate}")
                    
                    withContext(Dispatchers.Main) {
                        onResult(formattedPicklistId)
                    }
                } else {
                    Log.e(TAG, "Picklist API failed: ${response.code()}")
                    
                    if (maxRetries > 1) {
                        Log.d(TAG, "Retrying picklist API call... (${maxRetries - 1} attempts left)")
                        delay(2000) // Wait 2 seconds before retry
                        getLatestPicklistIdWithRetry(maxRetries - 1, onResult)
                    } else {
                        Log.e(TAG, "Picklist API failed after 3 attempts")
                        withContext(Dispatchers.Main) {
                            onResult("")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error getting latest picklist_id", e)
                
                if (maxRetries > 1) {
                    Log.d(TAG, "Retrying picklist API call due to exception... (${maxRetries - 1} attempts left)")
                    delay(2000) // Wait 2 seconds before retry
                    getLatestPicklistIdWithRetry(maxRetries - 1, onResult)
                } else {
                    Log.e(TAG, "Picklist API failed after 3 attempts due to exception")
                    withContext(Dispatchers.Main) {
                        onResult("")
                    }
                }
            }
        }
    }
    
    /**
     * Writes a row with an empty picklist id. A null guardId is stored as 0 and a null
     * guardDateTime as an empty string, and the dispatch time also fills created. Errors are only
     * logged.
     */
    private fun saveToStocksAuditTable(dispatcherId: Int, dispatchDateTime: String, guardId: Int?, guardDateTime: String?) {
        val db = RenbedorDatabase.getInstance(mContext).writableDatabase
        
        try {
            val stmt = db.compileStatement("INSERT OR REPLACE INTO stocks_audit_temp(" +
                    "picklist_id," +
                    "dispatcher," +
                    "date_dispatch," +
                    "guard_id," +
                    "guard_date_time," +
                    "created" +
                    ")" +
                    " VALUES(?,?,?,?,?,?)")
            
            stmt.bindString(1, "") // picklistId
            stmt.bindLong(2, dispatcherId.toLong()) // dispatcher
            stmt.bindString(3, dispatchDateTime) // dateDispatch
            stmt.bindLong(4, (guardId ?: 0).toLong()) // guardId
            stmt.bindString(5, guardDateTime ?: "") // guardDateTime
            stmt.bindString(6, dispatchDateTime) // created
            
            val rowId = stmt.executeInsert()
            Log.d(TAG, "Saved to stocks_audit table: dispatcher=$dispatcherId, dispatchDateTime=$dispatchDateTime, rowId=$rowId")
        } catch (e: Exception) {
            Log.e(TAG, "Error saving to stocks_audit table", e)
        }
    }
    
    /**
     * Takes the row with the highest id, sorting by id descending with a limit of 1, and sets
     * guard_date_time on it together with a guard_id of 1. An empty table means no update, and the
     * cursor is closed in both cases.
     */
    private fun updateStocksAuditWithGuardInfo(guardDateTime: String?) {
        val db = RenbedorDatabase.getInstance(mContext).writableDatabase
        
        // Get the latest record (highest id)
        val cursor = db.query("stocks_audit_temp",
            null, null, null, null, null, "id DESC", "1")
        
        if (cursor.moveToFirst()) {
            val auditId = cursor.getInt(cursor.getColumnIndex2("id"))
            
            // Update guard information
            val values = ContentValues().apply {
                put("guard_id", 1)
                put("guard_date_time", guardDateTime)
            }
            
            try {
                db.update("stocks_audit_temp", values, "id = ?", arrayOf(auditId.toString()))
                Log.d(TAG, "Updated stocks_audit with guard info: guardDateTime=$guardDateTime")
            } catch (e: Exception) {
                Log.e(TAG, "Error updating stocks_audit with guard info", e)
            }
        }
        cursor.close()
    }
}
