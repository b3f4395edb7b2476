/*
 * Shows today's subordinate schedule list and lets the user finalize it from an options-menu
 * popup. onCreateView builds the binding and view model, copies the visit argument into the view
 * model, registers the camera permission launcher, and passes the view model and launcher to the
 * adapter. It then wires the list and starts the load. The observer hides the loading view and
 * either shows the no-data text or submits rows. Saving goes from a popup button to a confirm
 * dialog whose yes handler runs view model checks in order before saving.
 */
package com.renbedor.android.subordinate_schedule_tracker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupWindow
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbedor.android.R
import com.renbedor.android.databinding.ActivitySubordinateScheduleTrackerBinding
import com.renbedor.android.databinding.PopupSubordinateScheduleTrackerBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.subordinate_schedule_tracker.adapter.SubordinateScheduleTrackerAdapter
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.ScreenUtils
import com.google.android.material.snackbar.Snackbar

class SubordinateScheduleTrackerMain : RenbedorFunction(),
    AdapterView.OnItemSelectedListener {
    private lateinit var binding: ActivitySubordinateScheduleTrackerBinding
    private lateinit var viewModel: SubordinateScheduleTrackerViewModel
    private lateinit var adapter: SubordinateScheduleTrackerAdapter
    /**
     * Assigned in setupInit and handed to the adapter, so the adapter can request the camera
     * permission through this fragment.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivitySubordinateScheduleTrackerBinding.inflate(inflater)
        viewModel = ViewModelProvider(this)[SubordinateScheduleTrackerViewModel::class.java]
        // Stays null when there are no arguments or no visit_info entry; a null visit later blocks
        // the save popup entirely.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)

        // Must run before the adapter is built, because the adapter takes the lateinit launcher
        // and reading it earlier would throw UninitializedPropertyAccessException.
        setupInit()
        adapter = SubordinateScheduleTrackerAdapter(
            requireActivity(),
            viewModel,
            requestPermissionLauncher
        )
        setHasOptionsMenu(true)
        setupLayout()
        setupObservers()
        // Started only after the observer is attached; the loading container stays visible until
        // the first list is emitted.
        viewModel.loadSubordinateTrackerList()
        return binding.root
    }

    private fun setupInit() {

        // On denial an explanatory dialog opens; on grant a short snackbar is anchored to the
        // list.
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                if (!isGranted) {
                    AlertDialog.Builder(requireActivity())
                        .setMessage("Camera permission is required to function properly")
                        .setPositiveButton("Ok", null)
                        .create().show()
                } else {
                    Snackbar.make(binding.rvSubordinateScheduleTracker, "Camera granted", Snackbar.LENGTH_SHORT).show()
                }
            }
    }

    private fun setupLayout() {
        binding.txtDiserSchedule.text = viewModel.getDayToday()
        binding.txtDateToday.text = viewModel.getDateToday()
        binding.rvSubordinateScheduleTracker.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSubordinateScheduleTracker.adapter = adapter
    }

    private fun setupObservers() {
        // Each emission hides the loading container. An empty list shows the no-data text and
        // returns without submitting, so the adapter keeps whatever rows it had. Nothing here
        // hides that text again on a later non-empty list.
        viewModel.subordinateTrackerData.observe(viewLifecycleOwner) { it ->
            binding.containerLoading.visibility = View.GONE
            if (it.isEmpty()) {
                binding.txtNoDataFound.visibility = View.VISIBLE
                return@observe
            }
            adapter.submitList(it)
        }
    }

    /**
     * Reports no function menu, and showFunctionMenu below is left empty to match.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fdc_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item id skips this block and goes straight to the superclass handler.
        if (item.itemId == R.id.fdc_menu) {
            val bindingPopUp = PopupSubordinateScheduleTrackerBinding.inflate(
                requireActivity().layoutInflater
            )
            // Width is 200dp converted to pixels and height wraps the content; the last argument
            // makes the popup focusable.
            val popupWindow: PopupWindow = PopupWindow(
                bindingPopUp.root,
                ScreenUtils.dpToPx(200),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            // Without a visit the method returns false before the popup is ever shown, so hiding
            // the button here has no visible effect.
            if (viewModel.visit == null) {
                bindingPopUp.btnSave.visibility = View.GONE
                Toast.makeText(context, "Please log in to visit first", Toast.LENGTH_SHORT).show()
                return false
            }
            // If data has already loaded, the current list is checked once, so the save button is
            // hidden before the popup opens.
            viewModel.subordinateTrackerData.value?.let { schedule ->
                if (schedule.isEmpty()) {
                    bindingPopUp.btnSave.visibility = View.GONE
                    Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show()
                    // Only leaves the let block; the popup still opens, just without the save
                    // button.
                    return@let
                }
            }
            // Dismisses the popup first so the confirm dialog is not stacked on top of it.
            bindingPopUp.btnSave.setOnClickListener {
                popupWindow.dismiss()
                val builder = AlertDialog.Builder(requireContext())
                builder.setCancelable(true)
                builder.setTitle(R.string.renbedor_message)
                builder.setMessage("All data will be saved.\nAre you sure you want to finalize?")
                // Checks run in order: an existing schedule must be present, the day must not
                // already be synced, then saveData must succeed. The first failure shows its
                // message and stops, so the success toast appears only when all three pass.
                builder.setPositiveButton(R.string.dialog_yes) { di, i ->
                    if (!viewModel.getExistingSchedule()) {
                        AlertDialogUtil.showAlertDialog(requireContext(), R.string.renbedor_message, "No data to save. Please input Yes/No for attendance")
                        return@setPositiveButton
                    }
                    if (viewModel.checkIfSynced()) {
                        AlertDialogUtil.showAlertDialog(requireContext(), R.string.renbedor_message, "Subordinate schedule for this day has been uploaded")
                        return@setPositiveButton
                    }
                    if (!viewModel.saveData()) {
                        AlertDialogUtil.showAlertDialog(requireContext(), R.string.renbedor_message, "Error saving. Please try again.")
                        return@setPositiveButton
                    }
                    Toast.makeText(requireContext(), "Subordinate Schedule Saved", Toast.LENGTH_SHORT).show()
                }
                builder.setNegativeButton(resources.getString(R.string.dialog_cancel), null)
                builder.create().show()
            }
            popupWindow.elevation = 50f
            popupWindow.isFocusable = true
            // Anchored to the toolbar view whose id matches the menu item, with zero x and y
            // offsets.
            popupWindow.showAsDropDown(
                requireActivity().findViewById<View>(item.itemId),
                0,
                0
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Stores the zero-based index of the selected spinner item as the view model's save view
        // type.
        viewModel.viewTypeSave = position
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
