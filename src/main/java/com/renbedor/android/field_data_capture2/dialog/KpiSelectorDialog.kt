/*
 * Shows every KPI from the repository in a checkbox list, pre-checks the ones the caller passed,
 * and returns the checked ones through a callback. A general setting caps how many may be checked.
 * Ok either warns when the cap is passed or hands the checked KPIs to the listener set by
 * setListener.
 */
package com.renbedor.android.field_data_capture2.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogKpiBinding
import com.renbedor.android.field_data_capture2.FdcRepository
import com.renbedor.android.field_data_capture2.adapter.FdcListKpiAdapter
import com.renbedor.android.field_data_capture2.model.FdcKpi
import com.renbedor.android.general_settings.GeneralSettingsRepo
import com.renbedor.android.main.RenbedorDatabase

class KpiSelectorDialog(context: Context, selectedKpi: List<FdcKpi>?) : AlertDialog.Builder(context) {

    private val binding: DialogKpiBinding
    private val repository: FdcRepository

    private var listener: ((List<FdcKpi>) -> Unit)? = null

    private var kpis: ArrayList<FdcKpi> = arrayListOf()

    private var checkboxLimit = ""
    private var limit: Int = -1

    init {
        val db = RenbedorDatabase.getInstance(context).writableDatabase
        repository = FdcRepository(db)

        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_kpi, null, false)

        checkboxLimit = ""
        limit = -1
        val general = GeneralSettingsRepo(context)

        checkboxLimit = general.checkFilterFromSettings("fdc_allowable_checkbox", "kpi_allowable_checkbox")
        // A setting of "5" gives a cap of 5, while "0" or an empty setting leaves -1, meaning no
        // cap.
        if (checkboxLimit != ""){
            limit = if (checkboxLimit.toInt() != 0){
                checkboxLimit.toInt()
            } else{
                -1
            }
        }
        setView(binding.root)
        setTitle("KPI")
        val adapter = FdcListKpiAdapter(limit)
        binding.rvBranch.layoutManager = LinearLayoutManager(context)
        binding.rvBranch.adapter = adapter
        // Only a count above the cap is refused: with limit 3, three checked pass, while four show
        // the warning and nothing is returned.
        setPositiveButton("Ok") { d, id ->
            if(adapter.getSelectedCount() > limit && limit != -1){
                val alertDialogBuilder = AlertDialog.Builder(context)
                    .setTitle(R.string.renbedor_message)
                    .setMessage(R.string.reached_max_limit_for_checkboxes)
                    .setPositiveButton("OK", null)
                alertDialogBuilder.create().show()
            } else {
                listener?.invoke(getSelected(kpis))
            }
        }
        setNegativeButton("Cancel", null)

        // The lambda above reads kpis only at click time, so it sees this loaded list. A null
        // selection leaves every KPI as loaded.
        kpis = repository.getKpis()
        val checkedData = if (selectedKpi != null) setupCheckedData(kpis, selectedKpi) else kpis
        adapter.submitList(checkedData)
    }

    fun setListener(listener: (List<FdcKpi>) -> Unit) {
        this.listener = listener
    }

    /**
     * Reads isChecked on the same objects given to the adapter, and keeps their order.
     */
    private fun getSelected(allKpis: ArrayList<FdcKpi>): List<FdcKpi> {
        val result = mutableListOf<FdcKpi>()
        allKpis.forEach { kpi ->
            if (kpi.isChecked) result += kpi
        }

        return result
    }

    /**
     * Marks matches in place and returns the same list. A KPI matches when its toString() text
     * equals that of any selected item, so every field that toString shows must agree.
     */
    private fun setupCheckedData(
        allKpis: ArrayList<FdcKpi>,
        selected: List<FdcKpi>
    ): MutableList<FdcKpi> {

        allKpis.forEach { kpi ->
            if (selected.any { it.toString() == kpi.toString() }) {
                kpi.isChecked = true
            }
        }
        return allKpis
    }

}
