/*
 * Shows a dialog where the user reviews the tasks of one sales process stage, ticks them, writes
 * notes and saves the stage. show() inflates the binding, fills the stage dropdown from data and
 * calls updateTaskLayout, which rebuilds one row per task through taskLayout and keeps each row's
 * views in parallel arrays indexed by task position. Row listeners write the date-time and
 * username straight into the task models. save() copies checkbox and note values into the current
 * stage's tasks, marks the stage finished and hands it to SalesProcessRepository. The spinner
 * listener, the Save button and save() all read currentPosition to know which stage is on screen.
 */
package com.renbedor.android.sales_process_stage

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.renbedor.android.R
import com.renbedor.android.databinding.DialogSalesProcessTaskBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.sales_process_stage.model.SalesProcessModel
import com.renbedor.android.sales_process_stage.model.SalesProcessStageModel
import com.renbedor.android.sales_process_stage.model.SalesProcessStageTaskModel
import com.renbedor.android.sales_process_stage.repository.SalesProcessRepository
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView

/**
 * Extends AlertDialog.Builder but overrides show() to build and return its own AlertDialog. The
 * data labels must line up index for index with salesProcess.salesProcessStageModel, because both
 * are read with the same position.
 */
class TaskDialog(context: Context, private var stagePos: Int, private var salesProcess: SalesProcessModel, private var data: ArrayList<String>, private var visit: Visit?) : AlertDialog.Builder(context) {

    private lateinit var binding: DialogSalesProcessTaskBinding
    /**
     * Index of the stage whose tasks are on screen; show() sets it to stagePos, and the spinner
     * listener changes it only when the switch is allowed.
     */
    private var currentPosition = 0
    /**
     * Starts at 0, so the view arrays below are empty until updateTaskLayout sizes them to the
     * task count of the shown stage.
     */
    private var size = 0
    private var checkBox = arrayOfNulls<MaterialCheckBox>(size)
    private var taskDateTime = arrayOfNulls<MaterialTextView>(size)
    private var taskDescription = arrayOfNulls<MaterialTextView>(size)
    private var notes = arrayOfNulls<TextView>(size)
    private val preferences: SharedPreferences = context.getSharedPreferences ("renbedor", Context.MODE_PRIVATE)
    /**
     * Computed once at construction; when false, every task row is locked in taskLayout.
     */
    private var hasVisit = visit != null
    /**
     * Read from preferences with an empty default and passed through AesHelper.decrypt; it is
     * stamped onto a task when it first gets a note or a tick.
     */
    private var username = AesHelper.decrypt(preferences.getString("username", ""))

    override fun show(): AlertDialog {
        // The lateinit binding must be set here, before updateTaskLayout or progressBar touch it.
        binding = DialogSalesProcessTaskBinding.inflate(LayoutInflater.from(context))
        val builder = AlertDialog.Builder(context)
        builder.setView(binding.root)

        binding.stageSpinner.setAdapter(ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, data).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        })
        binding.stageSpinner.setText(data[stagePos], false)
        binding.stageDesc.setText(salesProcess.salesProcessStageModel!![stagePos].salesProcessStageDesc)
        if(binding.stageDesc.text.isEmpty()) {
            binding.stageDesc.visibility = View.GONE
        } else {
            binding.stageDesc.visibility = View.VISIBLE
        }

        // The null listener is replaced in the show listener below, so pressing Save runs save()
        // without the builder's default dismissal of the dialog.
        builder.setPositiveButton("Save", null)
        builder.setNegativeButton("Close", null)

        val stage = salesProcess.salesProcessStageModel!!
        updateTaskLayout(stage, stagePos)
        currentPosition = stagePos
        // Example: if the stage at currentPosition is sequential with status false, picking
        // another stage shows a toast, restores the label to data[currentPosition] and leaves
        // currentPosition unchanged.
        binding.stageSpinner.setOnItemClickListener { _, _, position, _ ->
            // Sequential stages must be finished before moving to another one
            if (stage[currentPosition].sequential && !stage[currentPosition].status) {
                Toast.makeText(context, context.getText(R.string.finish_current_stage), Toast.LENGTH_LONG).show()
                binding.stageSpinner.setText(data[currentPosition], false)
            } else {
                currentPosition = position
                updateTaskLayout(stage, position)
            }
        }
        val dialog = builder.create()
        // getButton is read inside the show listener because the dialog's buttons only exist once
        // it is shown.
        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                // A stage whose status is already true is not saved again; the user gets a toast
                // instead.
                if (!salesProcess.salesProcessStageModel!![currentPosition].status) {
                    save()
                } else {
                    Toast.makeText(context, "This stage is finished.", Toast.LENGTH_LONG).show()
                }
            }
        }
        dialog.show()
        return dialog
    }

    /**
     * Clears the rows, reallocates the four view arrays to the stage's task count and adds one row
     * per task in list order, so array index i matches task i.
     */
    private fun updateTaskLayout(salesProcessStageModel: List<SalesProcessStageModel>, stagePos: Int) {
        progressBar(true)
        binding.stageSpinner.setText(data[stagePos], false)
        binding.stageDesc.setText(salesProcessStageModel[stagePos].salesProcessStageDesc)
        binding.taskLinearLayout.removeAllViews()

        size = salesProcessStageModel[stagePos].salesProcessStageTaskModel!!.size
        checkBox = arrayOfNulls(size)
        taskDateTime = arrayOfNulls(size)
        taskDescription = arrayOfNulls(size)
        notes = arrayOfNulls(size)

        var i = 0
        for (task in salesProcessStageModel[stagePos].salesProcessStageTaskModel!!) {
            taskLayout(task, i)
            i++
        }
        progressBar(false)
    }

    private fun taskLayout(salesProcessStageTaskModel: SalesProcessStageTaskModel, position: Int) {
        val inflater = LayoutInflater.from(context)
        val linearLayout = inflater.inflate(R.layout.sales_process_task_layout, null, false) as LinearLayout
        checkBox[position] = linearLayout.findViewById(R.id.task_check_box)
        checkBox[position]!!.text = salesProcessStageTaskModel.salesProcessStageTaskName
        checkBox[position]!!.isChecked = salesProcessStageTaskModel.isChecked
        taskDateTime[position] = linearLayout.findViewById(R.id.date_time)
        // Username and date-time go on two lines; the view is made visible only when a date-time
        // exists.
        taskDateTime[position]!!.text = """${salesProcessStageTaskModel.username}
${salesProcessStageTaskModel.datetime}"""
        if (salesProcessStageTaskModel.datetime.isNotEmpty()) {
            taskDateTime[position]!!.visibility = View.VISIBLE
        }
        taskDescription[position] = linearLayout.findViewById(R.id.description)
        taskDescription[position]!!.text = salesProcessStageTaskModel.salesProcessStageTaskDesc
        notes[position] = linearLayout.findViewById(R.id.notes)
        notes[position]!!.text = salesProcessStageTaskModel.notes

        // lock the task when it already has notes or there is no visit
        if (notes[position]!!.text.isNotEmpty() || !hasVisit) {
            checkBox[position]!!.isEnabled = false
            notes[position]!!.isEnabled = false
        }

        val noteView = notes[position]!!
        val checkView = checkBox[position]!!
        val dateView = taskDateTime[position]!!
        // Runs 500 ms after the user stops typing. On an unticked task, a first non-empty note
        // stamps the date-time and username, and clearing the note removes the date-time. A ticked
        // task keeps its stamp whatever the note says.
        noteView.afterTextChangedDelayed {
            if(!checkView.isChecked && noteView.text.isNotEmpty() && salesProcessStageTaskModel.datetime.isEmpty()) {
                salesProcessStageTaskModel.datetime = DateTimeUtils.getDateTime()
                salesProcessStageTaskModel.username = username
                dateView.text = """${salesProcessStageTaskModel.username}
${salesProcessStageTaskModel.datetime}"""
                dateView.visibility = View.VISIBLE
            } else if(!checkView.isChecked && noteView.text.isEmpty()) {
                salesProcessStageTaskModel.datetime = ""
                dateView.text = ""
                dateView.visibility = View.GONE
            }
        }

        // Ticking stamps the task only if it has no date-time yet. Unticking clears the date-time
        // only when the note is empty, so a task with a note keeps its stamp.
        checkBox[position]!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked && salesProcessStageTaskModel.datetime.isEmpty()) {
                salesProcessStageTaskModel.datetime = DateTimeUtils.getDateTime()
                salesProcessStageTaskModel.username = username
                taskDateTime[position]!!.text = """${salesProcessStageTaskModel.username}
${salesProcessStageTaskModel.datetime}"""
                taskDateTime[position]!!.visibility = View.VISIBLE
            } else if (!isChecked && notes[position]!!.text.isEmpty()) {
                salesProcessStageTaskModel.datetime = ""
                taskDateTime[position]!!.text = ""
                taskDateTime[position]!!.visibility = View.GONE
            }
        }
        binding.taskLinearLayout.addView(linearLayout)
    }

    // Calls the callback 500 ms after the last text change
    private fun TextView.afterTextChangedDelayed(onDelayedChange: String.() -> Unit) {
        // Each text change cancels the pending timer and starts a fresh 500 ms one. Example: edits
        // at 0 ms and 300 ms give a single callback at about 800 ms.
        this.addTextChangedListener(object : TextWatcher {
            var timer: CountDownTimer? = null

            override fun afterTextChanged(editable: Editable?) {
                timer?.cancel()
                timer = object : CountDownTimer(500, 500) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        editable.toString().onDelayedChange()
                    }
                }
                timer?.start()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun save() {
        // Collects the rows whose note is empty; any such row blocks saving and shows a message
        // instead of the confirmation.
        val hasFields = notes.filter { it!!.text.isEmpty() }
        var showDialog = false

        if(hasFields.isNotEmpty()) {
            showDialog = true
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle("Renbedor Message")
        builder.setMessage(if (showDialog) "Notes must not be empty" else "Are you sure you want to save?")
        if(showDialog) {
            builder.setNegativeButton("Close", null)
        } else {
            // On confirm, nothing is saved when there is no visit.
            builder.setPositiveButton("Yes") { _, _ ->
                val currentVisit = visit ?: return@setPositiveButton
                // Copies each row's tick and note into the task at the same index of the current
                // stage and marks the stage finished.
                salesProcess.salesProcessStageModel!![currentPosition].salesProcessStageTaskModel!!.forEachIndexed { index, salesProcessStageTaskModelCopy ->
                    salesProcessStageTaskModelCopy.isChecked = checkBox[index]!!.isChecked
                    salesProcessStageTaskModelCopy.notes = notes[index]?.text.toString()
                    salesProcess.salesProcessStageModel!![currentPosition].status = true
                }
                if (currentPosition < salesProcess.salesProcessStageModel!!.size) {
                    // Rebuilds the rows so they show the saved values, including the lock on rows
                    // that now have notes.
                    updateTaskLayout(salesProcess.salesProcessStageModel!!, currentPosition)
                }

                val salesProcessRepository = SalesProcessRepository(context)
                // When the repository reports failure, status is put back to false below so the
                // stage can be saved again.
                val status = salesProcessRepository.saveSalesProcess(salesProcess, currentPosition, currentVisit) // return boolean
                if (!status) {
                    salesProcess.salesProcessStageModel!![currentPosition].status = false
                }

                val builder2 = AlertDialog.Builder(context)
                builder2.setTitle("Renbedor Message")
                builder2.setMessage(if(status) "Saved successfully." else "Failed to save.")
                builder2.setNegativeButton("Close", null)
                val dialog = builder2.create()
                dialog.show()
            }
        }
        builder.show()
    }

    /**
     * Swaps between the progress bar and the task list; updateTaskLayout turns the bar on before
     * rebuilding the rows and off again after.
     */
    private fun progressBar(visible: Boolean) {
        if(visible) {
            binding.progressBar.visibility = View.VISIBLE
            binding.taskLinearLayout.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.GONE
            binding.taskLinearLayout.visibility = View.VISIBLE
        }
    }
}
