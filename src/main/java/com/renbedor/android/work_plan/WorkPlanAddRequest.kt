/*
 * Collects a work plan request (area, objective, chosen date) on a form and saves it as a row in
 * the local work_plan_request table after the user confirms. Tapping Save validates the two text
 * fields, builds a ContentValues row with a generated unique_id, then opens a confirmation dialog.
 * On Yes, the row is inserted. If the device has a validated internet connection, the request's
 * unique_id is handed to the statically registered OnUploadListener; otherwise a toast is shown.
 * The activity then logs the action and closes.
 */
package com.renbedor.android.work_plan

import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityAddWorkPlanRequestBinding
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.UserLogsUtils
import com.google.android.material.snackbar.Snackbar
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Acts as its own click listener for both the Cancel and Save buttons, so onClick tells them apart
 * by view id.
 */
class WorkPlanAddRequest : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: ActivityAddWorkPlanRequestBinding
    private val mDb: SQLiteDatabase = RenbedorDatabase.getInstance(this).writableDatabase
    private var mDatePicker: DatePicker? = null
    /**
     * Created once in onCreate and refilled on each Save tap; put replaces existing keys, so
     * repeated taps overwrite the earlier values instead of adding to them.
     */
    private lateinit var mValuesToBeSaved: ContentValues
    private var mGeneratedId: String? = null

    companion object {
        /**
         * Held in the companion object, so one listener is shared by every instance of this
         * activity and outlives them; it must be registered before a save for uploads to be
         * triggered.
         */
        private var mOnUploadListener: OnUploadListener? = null
        fun setOnUploadListener(onUploadListener: OnUploadListener) {
            mOnUploadListener = onUploadListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_work_plan_request)
        binding.lifecycleOwner = this
        mValuesToBeSaved = ContentValues()
        init()
        setupActionBar()
    }

    fun init() {
        val currentTime = System.currentTimeMillis()
        // Setting minDate one second before now blocks earlier days while keeping today
        // selectable.
        binding.workplanRequestDatePicker.minDate = currentTime - 1000
        binding.workplanRequestCancelBtn.setOnClickListener(this)
        binding.workplanRequestSaveBtn.setOnClickListener(this)
    }

    /**
     * Checks Area first and returns at the first failure, so only one Snackbar message shows at a
     * time; whitespace-only input counts as empty.
     */
    private fun validation(): Boolean {
        if (binding.textArea.text.toString().trim { it <= ' ' } == "") {
            Snackbar.make(binding.root, "Area is Required", Snackbar.LENGTH_LONG).show()
            return false
        }
        return if (binding.textObjective.text.toString().trim { it <= ' ' } == "") {
            Snackbar.make(binding.root, "Objective is Required", Snackbar.LENGTH_LONG).show()
            false
        } else true
    }

    private fun generateUniqueField() : String {
        val now : String = DateTimeUtils.getDateTime()
        // Strips dashes, colons and spaces from the timestamp; if getDateTime returned "YYYY-MM-DD
        // hh:mm:ss", the id would be "requestYYYYMMDDhhmmss".
        return "request" + now
            .replace("-","")
            .replace(":", "")
            .replace(" ", "")
    }

    private fun initValuesToBeSaved() {
        mDatePicker = binding.workplanRequestDatePicker
        val day = mDatePicker!!.dayOfMonth
        // DatePicker months are zero-based, so 1 is added to get the calendar month.
        val month = mDatePicker!!.month+1
        val year = mDatePicker!!.year

        // The parts are not zero-padded, e.g. "y-3-7"; parsing and then formatting with yyyy-MM-dd
        // turns this into "y-03-07".
        val dateString : String = "$year-$month-$day"
        val dateFormat : DateFormat = SimpleDateFormat("yyyy-MM-dd")

        // On a ParseException the date is null, and the "date" column is then stored as null.
        val date: Date? = try {
            dateFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }

        mGeneratedId = generateUniqueField()

        mValuesToBeSaved.put("unique_id", mGeneratedId)
        mValuesToBeSaved.put("area", binding.textArea.text.toString() )
        mValuesToBeSaved.put("objective", binding.textObjective.text.toString())
        mValuesToBeSaved.put("created", DateTimeUtils.getDateTime())
        mValuesToBeSaved.put("date", date?.let { dateFormat.format(it) })
    }

    /**
     * Returns true only when the active network reports both INTERNET and VALIDATED capabilities;
     * a null connectivity service or no active network gives false.
     */
    private fun isConnectedToInternet(): Boolean {
        val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkCapabilities = connectivityManager
            ?.getNetworkCapabilities(connectivityManager.activeNetwork)

        if (networkCapabilities != null && networkCapabilities
                .hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            if (networkCapabilities
                    .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true
            }
        }
        return false
    }

    /**
     * Sets up the action bar.
     */
    private fun setupActionBar() {
        val actionBar = findViewById<View>(R.id.main_toolbar) as Toolbar
        setSupportActionBar(actionBar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Request Work Plan"
    }

    /**
     * Handles the button clicks.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.workplan_request_cancel_btn -> finish()
            R.id.workplan_request_save_btn -> {
                if (!validation()) {return}
                // Values are captured when Save is tapped, before the dialog appears, so edits
                // made while the dialog is open are not saved.
                initValuesToBeSaved()
                var saveSuccessful = true
                /**
                 * Saves the request when the user confirms, then uploads it if online.
                 */
                val positiveListener: (DialogInterface, Int) -> Unit = { dialog, _ ->
                    dialog.dismiss()
                    val isSaved: Long = mDb.insert("work_plan_request", null, mValuesToBeSaved)
                    val id = isSaved.toInt()
                    if (id == -1) {
                        // insert returns -1 on failure; the activity then stays open with an error
                        // alert so the user can try again.
                        AlertDialog.Builder(this)
                            .setMessage("Something went wrong. Try again")
                            .setPositiveButton("OK", null).show()
                        // Captured by the lambda, this flag skips the upload, log and finish steps
                        // when the insert fails.
                        saveSuccessful = false
                    }

                    if (saveSuccessful) {
                        if (isConnectedToInternet()) {
                            val updateInfo: ArrayList<SyncDataType> = ArrayList()
                            updateInfo.add(0, SyncDataType.WORK_PLAN_REQUEST)
                            // When online, no toast is shown; the listener gets a list holding
                            // only WORK_PLAN_REQUEST plus the new row's unique_id. If no listener
                            // is registered, nothing is uploaded.
                            mOnUploadListener?.onUpload(
                                updateInfo,
                                mValuesToBeSaved.getAsString("unique_id")
                            )
                        } else
                            Toast.makeText(this, "Save successfully", Toast.LENGTH_SHORT).show()

                        UserLogsUtils.logAction(this, "Added work plan request",null)
                        // Runs after both the online and offline branches, so a successful insert
                        // always closes the form.
                        finish()
                    }
                }

                /**
                 * No action is taken when the user clicks the --No-- button.
                 */
                val negativeListener: ((DialogInterface, Int) -> Unit)? = null


                // A null negative listener means No simply closes the dialog and leaves the form
                // as it is.
                val mDialogNotification = DialogOfNotification()

                mDialogNotification.apply {
                    setTitle("Renbedor Database")
                    setMessage("Are you sure you want to save work plan request?")
                    setPositiveButton(this@WorkPlanAddRequest.getString(R.string.dialog_yes), positiveListener)
                    setNegativeButton(this@WorkPlanAddRequest.getString(R.string.dialog_no), negativeListener)
                }

                mDialogNotification.show(supportFragmentManager, "Dialog Notification")
            }
        }
    }

    /***
     * If the up button in the action bar is clicked, close this activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else false
    }

    /**
     * Takes the sync types to upload and the unique_id that identifies the saved row.
     */
    interface OnUploadListener{
        fun onUpload(toBeUploaded : ArrayList<SyncDataType>, uniqueId: String?)
    }
}
