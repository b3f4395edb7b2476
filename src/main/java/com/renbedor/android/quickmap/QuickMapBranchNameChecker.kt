/*
 * Hosts a dialog that checks a branch name against existing branches before the user continues.
 * When the network has validated internet access, the view model runs an online check and signals
 * completion through a callback. Otherwise it runs an offline check and loading starts at once.
 * loadData observes the view model's branch list. An empty list reports false to the callback and
 * closes the dialog, and a non-empty list is shown under a prompt so the user can press Continue,
 * which reports true. Callers must create it with the branch-name constructor and attach a
 * callback with setCallback.
 */
package com.renbedor.android.quickmap

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogBranchNameCheckerBinding
import com.renbedor.android.quickmap.adapter.BranchListCheckerAdapter
import com.renbedor.android.quickmap.viewModel.BranchNameCheckerViewModel

/**
 * The no-argument constructor lets the system re-create the fragment; branchName stays
 * uninitialized then, which onCreate detects.
 */
class QuickMapBranchNameChecker() : DialogFragment() {

    lateinit var branchName: String

    constructor(branchName: String) : this() {
        this.branchName = branchName
    }

    private lateinit var viewModel: BranchNameCheckerViewModel
    private val branchListAdapter = BranchListCheckerAdapter()
    private lateinit var binding: DialogBranchNameCheckerBinding
    private var listener: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process), the dialog has no branch name
        // and no callback: it closes, and the user saves again.
        if (!::branchName.isInitialized) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val inflater = LayoutInflater.from(context)

        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_branch_name_checker, null, false)

        viewModel = ViewModelProviders.of(this).get(BranchNameCheckerViewModel::class.java)

        // The spinner shows first and the list area stays hidden until loadData receives the first
        // emission.
        showProgressBar(true)

        (binding.recyclerView).apply {
            adapter = branchListAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        (binding.label).apply {
            text = getString(R.string.quick_map_prompt)
        }

        // Online, the observer is attached only after onLoadData fires. Offline, it is attached
        // right after the check is requested.
        if (isConnectedToInternet()) {
            viewModel.getOnlineCheck(branchName, object: BranchNameCheckerViewModel.OnDownloadComplete {
                override fun onLoadData() {
                    loadData()
                }
            })
        } else {
            viewModel.getOfflineCheck(branchName)
            loadData()
        }


        val builder = AlertDialog.Builder(requireContext())

        builder.apply {
            // Continue reports true. Cancel has a null listener, so the callback is not invoked at
            // all on cancel.
            setPositiveButton("Continue") { dialog, _ ->
                dialog.dismiss()
                listener?.invoke(true)
            }
            setNegativeButton(R.string.cancel,null)
            setView(binding.root)
        }

        val dialog = builder.create()
        dialog.show()

        return dialog
    }

    private fun loadData() {
        // LiveData.observe must be called on the main thread, and runOnUiThread ensures that
        // whichever thread calls onLoadData. If the fragment has no activity, nothing is observed
        // and the spinner stays.
        activity?.runOnUiThread {
            // The fragment is the lifecycle owner, and every later emission runs the same branch
            // again. An empty list means no matching branch, so the callback gets false and the
            // dialog closes without the user seeing the prompt.
            viewModel.branchLiveData.observe(this, Observer { list ->
                if (list.isNotEmpty())
                {
                    branchListAdapter.submitList(list)
                    showProgressBar(false)
                }
                else
                {
                    showProgressBar(false)
                    listener?.invoke(false)
                    dismiss()
                }
            })
        }
    }

    /**
     * true hides linearLayout and shows the spinner, and false does the reverse.
     */
    private fun showProgressBar(isRunning: Boolean) {
        (binding.linearLayout).visibility = if(isRunning) View.GONE else View.VISIBLE
        (binding.progressBar).visibility = if(isRunning) View.VISIBLE else View.GONE
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun isConnectedToInternet(): Boolean {
        val manager = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)

        // Requires both INTERNET and VALIDATED. A missing manager or no active network leaves
        // capabilities null, so the offline check runs.
        if((capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true)
            &&
            (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)))
        {
            return true
        }
        return false
    }

    /**
     * Passing null clears the callback, and neither the Continue button nor an empty result will
     * report anything.
     */
    fun setCallback(_listener: ((Boolean) -> Unit)?) {
        this.listener = _listener
    }
}
