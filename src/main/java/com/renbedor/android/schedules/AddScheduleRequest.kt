/*
 * Lets the user request a schedule for one or more branches, with a start date and time, a repeat
 * option with an optional until date, call types, a note, a sales target and an SO-generating
 * flag. Branches return from SelectBranchActivity through the result launcher. Call types arrive
 * through CallTypePickerDialog's callback. The until date comes from a spinner date dialog that
 * repeat options 1 to 5 open. On save, ScheduleRepository writes the request and the returned id
 * goes back to the caller as the activity result.
 */
package com.renbedor.android.schedules

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.DatePicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.renbedor.android.R
import com.renbedor.android.accounts.Account
import com.renbedor.android.accounts.SelectBranchActivity
import com.renbedor.android.databinding.ActivityAddBranchScheduleRequestBinding
import com.renbedor.android.kotlin_extention.DateTimeHelper
import com.renbedor.android.kotlin_extention.getDate
import com.renbedor.android.kotlin_extention.getParcelableArrayList2
import com.renbedor.android.kotlin_extention.getParcelableArrayListExtra2
import com.renbedor.android.kotlin_extention.getTime
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.schedules.model.CallTypesModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DatePickerSpinnerModeDialog
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.UserLogsUtils
import java.util.ArrayList
import java.util.Calendar

class AddScheduleRequest : BaseActivity(), View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, DatePicker.OnDateChangedListener,
        DatePickerSpinnerModeDialog.OnSelectedDateListener, CallTypePickerDialog.Callback {
    private lateinit var binding: ActivityAddBranchScheduleRequestBinding
    /**
     * Fetched while the activity object is constructed, before onCreate runs, and used only to
     * build the ScheduleRepository on save.
     */
    private var db: SQLiteDatabase = RenbedorDatabase.getInstance(this).writableDatabase
    /**
     * Replaced whole by callTypeAdded, handed to each new picker dialog, and saved with the
     * request.
     */
    private var mCallTypesModels: List<CallTypesModel> = ArrayList()
    /**
     * Filled from the SelectBranchActivity result or the saved bundle. Saving is refused while it
     * is empty.
     */
    private var branches: List<Account> = ArrayList()
    /**
     * Stays empty until onSelectedDate stores the DateTimeHelper-formatted until date.
     */
    private var untilDate = ""
    /**
     * Derived from the checked radio index by repeatTypeValue. 0 matches the first option, which
     * initViews checks by default.
     */
    private var repeatType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddBranchScheduleRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar("Request Schedule", null, true)
        // Saved state is read first and listeners attach last, so the default check made in
        // initViews never reaches onCheckedChanged to overwrite a restored repeatType.
        initSaveInstance(savedInstanceState)
        initViews()
        initListeners()
    }

    private fun initViews() {
        val today = Calendar.getInstance()
        binding.datePicker.init(today[Calendar.YEAR], today[Calendar.MONTH], today[Calendar.DAY_OF_MONTH], this)
        val datePicker: DatePicker = binding.datePicker
        // One second before now keeps today selectable while blocking earlier days.
        datePicker.minDate = System.currentTimeMillis() - 1000


        val daily: RadioButton = binding.rgRepeatType.getChildAt(0) as RadioButton
        daily.isChecked = true

        // Options 3 and 4 carry the weekday and day of month of the start date, and onDateChanged
        // rewrites both when the date moves.
        val weekly: RadioButton = binding.rgRepeatType.getChildAt(3) as RadioButton
        weekly.text = getString(R.string.weekly_schedule_request, SchedulesUtils.getDayOfWeekAsString(today[Calendar.DAY_OF_WEEK]))

        val monthly: RadioButton = binding.rgRepeatType.getChildAt(4) as RadioButton
        monthly.text = getString(R.string.monthly_schedule_request, today[Calendar.DAY_OF_MONTH].toString())

        // Only the first option gets its own listener, which puts back the plain repeat-type
        // label.
        binding.rgRepeatType.getChildAt(0).setOnClickListener {
             binding.repeatTypeLabel.text = getString(R.string.repeat_type)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.txtSelectAssignedBranch,
            R.id.mnuSelectAssignedBranch -> {
                val intent = Intent(this, SelectBranchActivity::class.java)
                intent.putExtra("branch_list", branches as ArrayList<Account>)
                callback.launch(intent)
            }
            R.id.txtSelectAssignedCallTypes,
            R.id.mnuSelectAssignedCallTypes -> {
                val dialog = CallTypePickerDialog(this, mCallTypesModels)
                dialog.setListener(this)
                dialog.create().show()
            }
            R.id.schedules_add_schedule_request_save_btn -> {
                if (branches.isNotEmpty()) {
                    val repo = ScheduleRepository(db)
                    // A null id is treated as a failed save. The activity then stays open so the
                    // user can retry.
                    val uniqueId = repo.saveScheduleRequest(branches, binding.datePicker.getDate(), binding.timePicker.getTime(), untilDate, binding.chkIsSoGenerating.isChecked, binding.textNote.text.toString(), mCallTypesModels, repeatType, binding.txtSalesTarget.text.toString())
                    if (uniqueId != null) {
                        val intent = Intent()
                        intent.putExtra("unique_id", uniqueId)
                        setResult(Activity.RESULT_OK, intent)
                        // For example, one branch gives "Added schedule request for 1 branch" and
                        // three give "Added schedule request for 3 branches".
                        val message = "Added schedule request for " + branches.size + " branch" + (if (branches.size > 1) "es" else "")
                        UserLogsUtils.logAction(this, message, null)
                        Toast.makeText(this, "Save successfully", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        val builder = AlertDialog.Builder(this)
                        builder.setMessage("Something went wrong. Try again")
                        builder.setPositiveButton("OK", null).show()
                    }
                } else {
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage("Please select a branch")
                    builder.setPositiveButton("OK", null).show()
                }
            }
            R.id.schedules_add_schedule_request_cancel_btn -> finish()
            else -> showUntilDatePickerDialog()
        }
    }

    override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        // Kotlin's indexed set calls Calendar.set(year, month, day), so the weekday below comes
        // from the picked date, not today.
        calendar[year, monthOfYear] = dayOfMonth

        val monthly: RadioButton = binding.rgRepeatType.getChildAt(4) as RadioButton
        monthly.text = getString(R.string.monthly_schedule_request, dayOfMonth.toString())

        val weekly: RadioButton = binding.rgRepeatType.getChildAt(3) as RadioButton
        weekly.text = getString(R.string.weekly_schedule_request, SchedulesUtils.getDayOfWeekAsString(calendar[Calendar.DAY_OF_WEEK]))
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // The checked button's position in the group decides the type, not its view id: index 3
        // gives 3 and index 5 gives 6.
        repeatType = repeatTypeValue(group.indexOfChild(group.findViewById(checkedId)))
    }

    override fun onSelectedDate(year: Int, month: Int, day: Int) {
        untilDate = DateTimeHelper.formatDate(year, month, day)
        binding.repeatTypeLabel.text = getString(R.string.repeat_until, DateTimeUtils.readableToyyyyMMdd(untilDate))
    }

    /**
     * performClick checks the first option, so onCheckedChanged sets repeatType to 0. It also runs
     * that option's click listener, which resets the label.
     */
    override fun onCancel() {
        (binding.rgRepeatType.getChildAt(0) as RadioButton).performClick()
    }

    private fun initListeners() {
        binding.txtSelectAssignedBranch.setOnClickListener(this)
        binding.mnuSelectAssignedBranch.setOnClickListener(this)
        binding.rgRepeatType.setOnCheckedChangeListener(this)
        binding.mnuSelectAssignedCallTypes.setOnClickListener(this)
        binding.txtSelectAssignedCallTypes.setOnClickListener(this)
        // Indices 1 to 5 have no case of their own in onClick, so their clicks fall to the branch
        // that opens the until-date dialog.
        binding.rgRepeatType.getChildAt(1).setOnClickListener(this)
        binding.rgRepeatType.getChildAt(2).setOnClickListener(this)
        binding.rgRepeatType.getChildAt(3).setOnClickListener(this)
        binding.rgRepeatType.getChildAt(4).setOnClickListener(this)
        binding.rgRepeatType.getChildAt(5).setOnClickListener(this)
        findViewById<View>(R.id.schedules_add_schedule_request_save_btn).setOnClickListener(this)
        findViewById<View>(R.id.schedules_add_schedule_request_cancel_btn).setOnClickListener(this)
    }

    private fun initSaveInstance(savedInstanceState: Bundle?) {
        // Reads the two keys onSaveInstanceState writes. On a first launch both fields keep their
        // defaults.
        if (savedInstanceState != null) {
            repeatType = savedInstanceState.getInt("repeat_type")
            branches = savedInstanceState.getParcelableArrayList2("branch_list", Account::class.java) as List<Account>
        }
    }

    private fun showUntilDatePickerDialog() {
        val dialog: DatePickerSpinnerModeDialog
        // The start date becomes the dialog's minimum, so the until date cannot fall before it.
        val minDate = binding.datePicker.getDate()
        dialog = DatePickerSpinnerModeDialog(this)
        dialog.setTitle("Select Until Date")
        dialog.setOnSelectedDateListener(this)
        dialog.setMinDate(DateTimeUtils.getDateAsLong(minDate))
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires.
     */
    private val callback: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val resultCode = result.resultCode
        val data = result.data
        if (resultCode == Activity.RESULT_OK && data != null) {
            val list = data.getParcelableArrayListExtra2("branch_list", Account::class.java)
            // A cancelled or empty result keeps the previous branches, and the count label is
            // refreshed either way.
            if (list != null) {
                branches = list
            }
        }
        binding.txtSelectAssignedBranch.setText(getString(R.string.no_branch_selected, branches.size.toString()))
    }

    override fun callTypeAdded(callTypesModelList: MutableList<CallTypesModel>) {
        mCallTypesModels = callTypesModelList
        binding.txtSelectAssignedCallTypes.setText(getString(R.string.no_call_type_selected, mCallTypesModels.size.toString()))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("repeat_type", repeatType)
        outState.putParcelableArrayList("branch_list", branches as ArrayList<out Parcelable?>)
    }

    // The option at index 5 is stored as repeat type 6
    private fun repeatTypeValue(value: Int): Int {
        // Indexes 0 to 4 pass through unchanged, so no option yields 5.
        return if (value == 5) {
            6
        } else value
    }
}
