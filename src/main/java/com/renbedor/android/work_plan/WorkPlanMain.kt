/*
 * Shows a work plan as either a seven-column month grid or an agenda list, with the mode picked
 * from a spinner whose position is stored in viewModel.viewType. Spinner changes, header taps and
 * the member filter all update the view model and then call reload, which shows the progress
 * overlay and asks the view model to load one of the two views. LiveData observers hide the
 * overlay and rebuild the RecyclerView adapter from each result. Leaders get a menu popup for
 * filtering by member or opening WorkPlanAddRequest, whose upload callback offers a quick sync.
 */
package com.renbedor.android.work_plan

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.PopupWindow
import android.content.Intent

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dantsu.escposprinter.R
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.activities.OpContainerActivity
import com.renbedor.android.databinding.FragmentWorkPlanBinding
import com.renbedor.android.databinding.PopupWorkPlanBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.schedules.SchedulesMonthAndYearPickerDialog
import com.renbedor.android.schedules.model.SchedulesCalendarModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.ScreenUtils
import com.renbedor.android.util.SyncUtil
import com.renbedor.android.work_plan.model.ResponseWorkPlan
import com.renbedor.android.work_plan.model.WorkPlanAgenda

class WorkPlanMain : RenbedorFunction(), AdapterView.OnItemSelectedListener, WorkPlanAddRequest.OnUploadListener {

    private lateinit var viewModel: WorkPlanViewModel
    private lateinit var binding: FragmentWorkPlanBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWorkPlanBinding.inflate(inflater)

        // Scoped to this fragment, so month, year, viewType and requestUser are shared by every
        // handler below and persist across reloads.
        viewModel = ViewModelProvider(this).get(WorkPlanViewModel::class.java)
        // Exposes this fragment to the layout's binding expressions, which is how the header views
        // can reach onHeaderClicked.
        binding.main = this

        // Without this, onCreateOptionsMenu is never called and the leader menu never appears.
        setHasOptionsMenu(true)

        setupUi()
        setupObservers()

        reload()

        return binding.root
    }

    private fun setupUi() {
        val adapter = ArrayAdapter(
            requireContext(),
            R.layout.support_simple_spinner_dropdown_item,
            arrayOf("Month", "Agenda")
        )

        binding.schedulesSpinner.adapter = adapter
        binding.schedulesSpinner.onItemSelectedListener = this

        // Spinner positions map directly to viewType (0 is Month, 1 is Agenda), so the screen
        // starts in agenda mode and the selection triggers onItemSelected.
        binding.schedulesSpinner.setSelection(1)
    }

    private fun setupObservers() {
        // The value is a Pair: the calendar cells first, then the ResponseWorkPlan the adapter
        // needs alongside them.
        viewModel.schedules.observe(viewLifecycleOwner,  {
            binding.progressContainer.visibility = View.GONE
            setupScheduleCalendar(it.first, it.second)
        })

        viewModel.workPlanAgendas.observe(viewLifecycleOwner, {
            binding.progressContainer.visibility = View.GONE
            setupAgendaCalendar(it)
        })

        viewModel.errorHandler.observe(viewLifecycleOwner, {
            AlertDialogUtil.showErrorRequest(requireContext(), it)
        })

    }

    private fun setupScheduleCalendar(
        list: List<SchedulesCalendarModel>,
        responseWorkPlan: ResponseWorkPlan
    ) {
        val recyclerViewAdapter = CalendarAdapter(requireContext(), list, responseWorkPlan, viewModel.requestUser)

        // Tapping a day switches to the agenda for that date: the date is stored first, then
        // selecting position 1 fires onItemSelected, which sets viewType again and reloads through
        // loadAgenda.
        recyclerViewAdapter.setCallback {
            viewModel.viewType = 1
            viewModel.month = it.month
            viewModel.day = it.day
            viewModel.year = it.year

            binding.schedulesSpinner.setSelection(1)

        }

        // Disable recycling for view types 0, 1 and 2
        binding.rvSchedules.recycledViewPool.setMaxRecycledViews(0, 0)
        binding.rvSchedules.recycledViewPool.setMaxRecycledViews(1, 0)
        binding.rvSchedules.recycledViewPool.setMaxRecycledViews(2, 0)
        // Seven spans give one column per weekday.
        binding.rvSchedules.layoutManager = StaggeredGridLayoutManager(7, LinearLayoutManager.VERTICAL)
        binding.rvSchedules.itemAnimator = DefaultItemAnimator()
        binding.rvSchedules.adapter = recyclerViewAdapter

        binding.textMonth.text = viewModel.getDateInWord()
    }

    private fun setupAgendaCalendar(schedules: ArrayList<WorkPlanAgenda>) {
        val recyclerViewAdapter = CalendarAgendaAdapter()
        // Swaps the grid layout manager for a vertical list, since the same RecyclerView serves
        // both modes.
        binding.rvSchedules.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSchedules.adapter = recyclerViewAdapter
        recyclerViewAdapter.submitList(schedules)

        binding.textMonth.text = viewModel.getDateInWord()
    }

    //click header
    fun onHeaderClicked(view: View) {
        when (view.id) {
            // The unqualified R in this file is the imported library R class, so the app's own ids
            // are written fully qualified.
            com.renbedor.android.R.id.text_previous -> {
                viewModel.previous()
                reload()
            }

            com.renbedor.android.R.id.text_month -> {
                val dialog = SchedulesMonthAndYearPickerDialog(requireContext())
                // Only month and year change here; the stored day is left as it was.
                dialog.setOnDateSeLectedListener { month, year ->
                    viewModel.month = month
                    viewModel.year = year

                    reload()
                }

                dialog.show()
            }

            com.renbedor.android.R.id.text_next -> {
                viewModel.next()
                reload()
            }
        }
    }

    private fun reload() {
        binding.progressContainer.visibility = View.VISIBLE

        // Only 0 loads the month grid; any other viewType loads the agenda.
        if (viewModel.viewType ==0){
            viewModel.loadCalendar()
        } else{
            viewModel.loadAgenda()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        //Do nothing
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        viewModel.viewType = position

        reload()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // For non-leaders no menu is inflated, so the filter popup in onOptionsItemSelected cannot
        // be reached.
        if (viewModel.checkIfLeader()){
            inflater.inflate(com.renbedor.android.R.menu.fdc_menu, menu)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == com.renbedor.android.R.id.fdc_menu) {
            val mBinding = PopupWorkPlanBinding.inflate(requireActivity().layoutInflater)

            // The popup is 300 dp wide and as tall as its content; passing true makes it
            // focusable.
            val popupWindow = PopupWindow(
                mBinding.root,
                ScreenUtils.dpToPx(300),
                WindowManager.LayoutParams.WRAP_CONTENT, true
            )

            setupDialog(mBinding, popupWindow)
            popupWindow.elevation = 50F
            popupWindow.isFocusable = true

            popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))

            // Anchors the popup below the toolbar view whose id matches the tapped item.
            popupWindow.showAsDropDown(requireActivity().findViewById(item.itemId), 0, 0)
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setupDialog(binding: PopupWorkPlanBinding
        , popupWindow: PopupWindow) {

        val userAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1,
            viewModel.getMembers()
        )
        binding.spinnerUser.adapter = userAdapter

        // Preselects the member the current filter already uses, so the spinner reflects the
        // active request user.
        binding.spinnerUser.setSelection(viewModel.getFilterIndex())

        binding.btnAddWorkplan.setOnClickListener {
            // The listener is registered before the activity starts, so WorkPlanAddRequest can
            // call back onUpload on this fragment after saving.
            WorkPlanAddRequest.setOnUploadListener(this)
            startActivity(Intent(requireContext(), WorkPlanAddRequest::class.java))
        }

        binding.btnFilter.setOnClickListener {
            // The fragment reloads and the popup closes only when the chosen member differs;
            // choosing the same member leaves the popup open.
            if (viewModel.requestUser != binding.spinnerUser.selectedItem.toString()) {
                viewModel.requestUser = binding.spinnerUser.selectedItem.toString()

                reload()

                popupWindow.dismiss()
            }
        }
    }

    override fun showFunctionMenu(anchorView: View?) {
        //disabled
    }

    /**
     * Returning false, together with the empty showFunctionMenu, keeps the host from offering a
     * function menu on this screen.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }


    /**
     * Each button that uploads builds its own one-element list holding WORK_PLAN_REQUEST. YES
     * passes the saved uniqueId, so only that request is sent, while UPLOAD ALL passes null. NO
     * just closes the dialog.
     */
    override fun onUpload(toBeUploaded: ArrayList<SyncDataType>, uniqueId: String?) {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setMessage("Save successfully. Do you want to upload now?")
            .setPositiveButton("YES") { dialog, which ->
                showUploadDialog(ArrayList<SyncDataType>().apply {
                    add(0, SyncDataType.WORK_PLAN_REQUEST)
                }, uniqueId)
            }
            .setNegativeButton("NO", null)
            .setNeutralButton("UPLOAD ALL") { dialog, which ->
                showUploadDialog(ArrayList<SyncDataType>().apply {
                    add(0, SyncDataType.WORK_PLAN_REQUEST)
                }, null)
            }.show()
    }

    private fun showUploadDialog(toBeUploaded: ArrayList<SyncDataType>, uniqueId: String?) {
        // The host must be MainActivity or OpContainerActivity; any other host makes the cast in
        // the else branch throw a ClassCastException.
        val activity: AppCompatActivity = if (requireContext() is MainActivity)
            requireContext() as MainActivity
        else
            requireContext() as OpContainerActivity

        // With an id, the upload gets a bundle carrying it under "work_plan_unique_id"; without
        // one, no bundle is passed at all.
        if (uniqueId!=null){
            val bundle = Bundle()
            bundle.putString("work_plan_unique_id", uniqueId)
            SyncUtil(activity).doQuickUpload(toBeUploaded,
            bundle)
        }else{
            SyncUtil(activity).doQuickUpload(toBeUploaded,
            null)
        }
    }
}
