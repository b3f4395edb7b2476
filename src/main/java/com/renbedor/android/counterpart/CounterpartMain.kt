/*
 * Shows the counterpart screen, where the user picks a counterpart user and optionally a branch
 * and then opens one of several counterpart activities that receive those choices. The choices are
 * held in CounterpartViewModel. The user dialog, the branch dialog and the results returned from
 * launched activities all write to the view model and to the matching text field. A branch can
 * only be picked once a user is chosen. Picking a different user resets the branch to all branches
 * and the page number to 1. The layout calls onButtonClick through the binding's main variable.
 */
package com.renbedor.android.counterpart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.counterpart.dialog.BranchDialog
import com.renbedor.android.counterpart.dialog.UserDialog
import com.renbedor.android.counterpart.model.Branch
import com.renbedor.android.counterpart.model.Users
import com.renbedor.android.counterpart.viewmodel.CounterpartViewModel
import com.renbedor.android.databinding.FragmentCounterpartBinding
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.util.AlertDialogUtil
import com.google.android.material.snackbar.Snackbar

class CounterpartMain : RenbedorFunction() {

    private lateinit var viewModel : CounterpartViewModel
    private lateinit var binding: FragmentCounterpartBinding

    /**
     * Registered as a property initializer because a result launcher must be registered before the
     * fragment is created. When a launched activity returns RESULT_OK, the user and branch it
     * sends back replace the current ones.
     */
    private val getResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {result ->
        if(result.resultCode == Activity.RESULT_OK) {
            val user = result.data?.getParcelableExtra2("user", Users::class.java)
            val branch = result.data?.getParcelableExtra2("branch", Branch::class.java)
            // The user is replaced only when the username differs, so returning the same username
            // leaves the view model and the label untouched.
            if(user != null && user.username != viewModel.selectedUser?.username) {
                viewModel.selectedUser = user
                binding.textUser.setText(user.fullName ?: "")
            }
            if(branch != null) {
                if(branch.branchCode != viewModel.selectedBranch?.branchCode) {
                    viewModel.selectedBranch = branch
                    binding.textBranch.setText(branch.branchName ?: "")
                }
            } else {
                viewModel.selectedBranch = null
                binding.textBranch.setText(getString(R.string.all_branch))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding and view model must be set before setupFilter, because its listeners read
        // both lateinit fields.
        binding = FragmentCounterpartBinding.inflate(inflater)
        viewModel = ViewModelProviders.of(this).get(CounterpartViewModel::class.java)

        // This lets the layout's click handlers call onButtonClick on this fragment.
        binding.main = this
        setupFilter()

        binding.lifecycleOwner = this

        return binding.root
    }

    private fun setupFilter() {
        binding.textUser.setOnActionListener {
            val dialog = UserDialog().apply {
                setSelectedUser {
                    // The old branch belongs to the previous user, so it is cleared and paging
                    // restarts. This also happens on the first pick, because a null selectedUser
                    // never equals the new username.
                    if (this@CounterpartMain.viewModel.selectedUser?.username != it.username) {
                        this@CounterpartMain.viewModel.selectedBranch = null
                        this@CounterpartMain.viewModel.pageNumber = 1
                        this@CounterpartMain.binding.textBranch.setText(this@CounterpartMain.getString(R.string.all_branch))
                    }
                    this@CounterpartMain.viewModel.selectedUser = it
                    this@CounterpartMain.binding.textUser.setText(it.fullName ?: "")
                }
            }
            dialog.show(childFragmentManager, "TAG")
        }

        binding.textBranch.setOnActionListener {
            // The branch dialog lists branches for the user it receives in its "user" argument, so
            // a user is required first.
            if(viewModel.selectedUser == null) {
                AlertDialogUtil.showAlertDialog(requireContext(), "Please select counterpart user first")
                return@setOnActionListener
            }
            val bundle = Bundle().apply {
                putParcelable("user", viewModel.selectedUser)
            }

            val dialog = BranchDialog().apply {
                setCallback {
                    viewModel.selectedBranch = it
                    binding.textBranch.setText(it.branchName ?: "")

                    // A branch whose code is "All Branches" means no branch filter. The label
                    // still shows its name, but the stored selection becomes null.
                    if(it.branchCode == "All Branches")
                        viewModel.selectedBranch = null
                }
                arguments = bundle
            }

            dialog.show(childFragmentManager, "TAG2")
        }
    }

    /**
     * Each menu item id maps to one activity. Any other id only shows a snackbar.
     */
    fun onButtonClick(v: View) {
        when(v.id) {
            R.id.item_booking -> showActivity(Intent(activity, BookingCounterpartActivity::class.java))
            R.id.item_field_data_capture -> showActivity(Intent(activity, FieldDataCaptureCounterpartActivity::class.java))
            R.id.item_inventory -> showActivity(Intent(activity, InventoryCountCounterpartActivity::class.java))
            R.id.item_notes -> showActivity(Intent(activity, NotesCounterpartActivity::class.java))
            R.id.item_schedule -> showActivity(Intent(activity, SchedulesCounterpartActivity::class.java))
            R.id.item_shelf_management -> showActivity(Intent(activity, ShelfManagementCounterpartActivity::class.java))
            R.id.item_take_picture -> showActivity(Intent(activity, TakePictureCounterpartActivity::class.java))
            R.id.item_workplan -> showActivity(Intent(activity, WorkPlanCounterpartActivity::class.java))
            else -> Snackbar.make(binding.root, "UNDER CONSTRUCTION", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Nothing is launched without a user. A null branch extra is sent as all branches, which is
     * the same meaning the result handler gives a missing branch.
     */
    private fun showActivity(activityIntent: Intent) {
        if(viewModel.selectedUser != null) {
            activityIntent.putExtra("user", viewModel.selectedUser)
            activityIntent.putExtra("branch", viewModel.selectedBranch)
            getResult.launch(activityIntent)
        }
        else AlertDialogUtil.showAlertDialog(requireContext(), "Please select counterpart user")
    }

    /**
     * This screen offers no function menu, so showFunctionMenu does nothing.
     */
    override fun hasFunctionMenu(): Boolean = false

    override fun showFunctionMenu(anchorView: View) {}

}
