/*
 * Builds a competitor picker: a filterable checkbox list, a cap on checked entries and an optional
 * Create New button, all set from two general settings read in the constructor. Items come from
 * the caller's list or, when that is null or empty, from the repository, and each item is copied.
 * Ok and a successful Create New both hand the whole working list to the listener. The button
 * lambdas read the listener only at click time, so setListener may be called after construction.
 */
package com.renbedor.android.field_data_capture2.dialog

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogMarketActivitySelectorBinding
import com.renbedor.android.field_data_capture2.FdcRepository
import com.renbedor.android.field_data_capture2.adapter.FdcCompetitorAdapter
import com.renbedor.android.field_data_capture2.model.FdcCompetitor
import com.renbedor.android.general_settings.GeneralSettingsRepo
import com.renbedor.android.main.RenbedorDatabase

class CompetitorSelectorDialog(
    context: Context,
    activities: List<FdcCompetitor>?
) : AlertDialog.Builder(context) {

    private val binding: DialogMarketActivitySelectorBinding
    private val repository: FdcRepository

    private var listener: ((List<FdcCompetitor>) -> Unit)? = null
    /**
     * Ok and Create New pass this list, and Create New appends to it, so at run time it must be an
     * ArrayList.
     */
    private var allCompetitor: List<FdcCompetitor> = mutableListOf()
    private var checkboxLimit = ""
    /**
     * Checkbox cap; -1 means no cap.
     */
    private var limit: Int = -1
    private var createNew: Int = 1

    private var createNewSetting = ""

    init {
        val db = RenbedorDatabase.getInstance(context).writableDatabase
        repository = FdcRepository(db)

        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_market_activity_selector, null, false)

        checkboxLimit = ""
        createNewSetting = ""
        limit = -1
        createNew = 1
        val general = GeneralSettingsRepo(context)

        checkboxLimit = general.checkFilterFromSettings("fdc_allowable_checkbox", "market_competitor_allowable_checkbox")
        createNewSetting = general.checkFilterFromSettings("fdc_create_new_field",  "market_competitor_create_new_field")
        // A setting of "3" gives limit 3, while "0" or an empty setting leaves -1; text that is
        // not a number makes toInt throw.
        if (checkboxLimit != ""){
            limit = if (checkboxLimit.toInt() != 0){
                checkboxLimit.toInt()
            } else{
                -1
            }
        }
        // Only the value 1 shows Create New; an empty setting keeps the default 1.
        if (createNewSetting != ""){
            createNew = createNewSetting.toInt()
        }
        val adapter = FdcCompetitorAdapter(limit)

        setView(binding.root)
        setTitle("Competitor")
        // Passes every competitor, checked or not, rather than only the selected ones.
        setPositiveButton("Ok") { _, _ -> listener?.invoke(allCompetitor) }
        if (createNew == 1) {
            // The check is inclusive: with limit 3 and three boxes checked, the warning shows
            // instead of the name prompt.
            setNeutralButton("Create New") { _, _ ->
                    if(adapter.getSelectedCount() >= limit && limit != -1){
                        val alertDialogBuilder = AlertDialog.Builder(context)
                            .setTitle(R.string.renbedor_message)
                            .setMessage(R.string.reached_max_limit_for_checkboxes)
                            .setPositiveButton("OK", null)
                        alertDialogBuilder.create().show()
                    } else {
                        val dialog = NewActivityDialog(context, "competitor")
                        // An empty name only shows a message. Any other name is appended with id 0
                        // and isNewEntry set, and the listener fires at once with the full list,
                        // without Ok being pressed.
                        dialog.setListener { name ->
                                if (name.isEmpty()) {
                                    AlertDialog.Builder(context)
                                        .setMessage("Competitor name is required")
                                        .setPositiveButton("OK", null)
                                        .create()
                                        .show()
                                } else {
                                    (allCompetitor as ArrayList<FdcCompetitor>).add(FdcCompetitor(0, name, isNewEntry = true))
                                    listener?.invoke(allCompetitor)
                                }
                            }
                        dialog.create()?.show()
                    }

            }
        }
        setNegativeButton("Cancel", null)

        binding.rvProductGroup.layoutManager = LinearLayoutManager(context)
        binding.rvProductGroup.adapter = adapter
        // copy() gives new item objects, so flags set while this dialog is open do not touch the
        // caller's objects.
        allCompetitor = (if (activities.isNullOrEmpty()) repository.getCompetitors() else activities)
            .map { it.copy() }

        adapter.initialize(allCompetitor as ArrayList<FdcCompetitor>)

        binding.textFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every text change hands the current filter text to the adapter.
                adapter.filter(s)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    fun setListener(listener: (List<FdcCompetitor>) -> Unit) {
        this.listener = listener
    }
}
