/*
 * Runs a paged compute-and-save pass over the trade inventory products and then offers to upload
 * the result. onCreateDialog hands the TIMMain to TimViewModel, registers LiveData observers and
 * asks for the first page of products. Each page then moves through a chain of observers: products
 * with units of measure are queued and computed, the computed list is saved, and a success either
 * loads the next 20-product page or shows the final count and the confirm button. Confirming
 * starts an upload through SyncUtil. Both buttons remove the activity-scoped observers before the
 * dialog closes.
 */
package com.renbedor.android.trade_inventory_management

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogComputeAndSaveBinding
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.trade_inventory_management.model.ResponseTim
import com.renbedor.android.util.OrientationUtils
import com.renbedor.android.util.SyncUtil

/**
 * The no-argument constructor lets the system re-create the fragment, but only the secondary
 * constructor supplies the TIMMain this dialog needs.
 */
class ComputeAndSaveDialog() : DialogFragment() {

    /**
     * onCreateDialog reads this to set up the ViewModel, so it has to be set before the dialog is
     * built.
     */
    lateinit var timMain: TIMMain

    constructor(timMain: TIMMain) : this() {
        this.timMain = timMain
    }

    private lateinit var binding: DialogComputeAndSaveBinding
    private lateinit var viewModel: TimViewModel
    /**
     * The two buttons are assigned only inside the show listener, because AlertDialog creates its
     * buttons when it is shown.
     */
    private lateinit var onConfirm: Button
    private lateinit var onCancel: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process), the dialog has no trade
        // inventory screen: it closes, and the user opens Compute and save again.
        if (!::timMain.isInitialized) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogComputeAndSaveBinding.inflate(LayoutInflater.from(requireActivity()))
        // The ViewModel is scoped to the activity, so it outlives this dialog until onStop clears
        // the activity's store.
        viewModel =
            ViewModelProviders.of(requireActivity())[TimViewModel::class.java]
        viewModel.timMain = timMain
        viewModel.initTimRepo()
        // Observers are registered before loadProducts so the first page's result is not missed.
        observer()
        viewModel.loadProducts()
        val alertDialog = AlertDialog.Builder(
            requireContext()
        )
            .setTitle(getString(R.string.compute_tim))
        val alert = alertDialog
            .setView(binding.root)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.dialog_yes), null)
            .setNegativeButton(getString(R.string.cancel), null)
            .create()
        alert.setOnShowListener { dialog ->
            onConfirm = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            // Confirm stays hidden and disabled until every page has been saved and at least one
            // product was found.
            onConfirm.visibility = View.GONE
            onConfirm.isEnabled = false
            onConfirm.setOnClickListener {
                // Confirm is disabled at once so a second tap cannot start another upload.
                onConfirm.isEnabled = false
                upload()
                // Observers use the activity as their owner, so they would keep running after the
                // dialog closes unless removed here.
                removeObservers()
                alert.dismiss()
            }
            onCancel = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE)
            onCancel.setOnClickListener {
                viewModel.onCancelDelete()
                removeObservers()
                alert.dismiss()
            }
        }
        alert.setOnKeyListener { dialogInterface: DialogInterface?, i: Int, event: KeyEvent? ->
            if (i == KeyEvent.KEYCODE_BACK) {
                // When the Back key is pressed, do not dismiss the AlertDialog, do nothing
                return@setOnKeyListener true
            }
            false // Allow other keys to be handled normally
        }
        // With cancel and outside taps turned off, only the two buttons can close the dialog.
        alert.setCancelable(false)
        alert.setCanceledOnTouchOutside(false)
        return alert
    }

    private fun upload() {
        //prepare to upload
        val tim = ArrayList<SyncDataType>()
        tim.add(SyncDataType.TIM_COMPUTE_AND_SAVED_UPLOAD)
        showUploadDialog(tim, viewModel.generateUniqueId)
    }

    /**
     * Screen orientation is locked while the upload runs. The unique id is put in the bundle only
     * when it is present.
     */
    private fun showUploadDialog(toBeUploaded: ArrayList<SyncDataType>, uniqueId: String?) {
        val bundle = Bundle()
        if (activity != null) {
            OrientationUtils.lockScreenOrientation(requireActivity())
        }
        if (uniqueId != null) {
            bundle.putString("tim_unique_id", uniqueId)
        }
        bundle.putBoolean("do_reset_to_main_act", true)
        val uploadDataDialog = SyncUtil(context as AppCompatActivity?)
        uploadDataDialog.doQuickUpload(toBeUploaded, bundle)
    }

    override fun onStop() {
        super.onStop()
        // Once the dialog is being removed, this clears every ViewModel held by the activity, not
        // just TimViewModel, so the next dialog starts with fresh state.
        if (isRemoving) {
            requireActivity().viewModelStore.clear()
        }
    }

    private fun observer() {
        // An empty page returns right away, so this observer neither computes nor advances the
        // paging.
        viewModel.product.observe(requireActivity(), { products ->
            if (products.isEmpty()) {
                return@observe
            }
            for (product in products) {
                // Only products that have at least one unit of measure are queued for computing.
                if (product.uoms.isNotEmpty()) {
                    viewModel.productCodeList.add(product.itemCode)
                }
            }
            viewModel.compute()
        })
        viewModel.timList.observe(requireActivity(), { timList: List<ResponseTim>? ->
            viewModel.save(
                timList!!
            )
        })
        viewModel.success.observe(requireActivity(), { response: Boolean ->
            viewModel.productCodeList.clear()
            if (response) {
                viewModel.currentPage++
                if (viewModel.currentPage <= viewModel.totalPage) {
                    // Pages hold 20 products. For example, when currentPage becomes 3,
                    // startingIndex is 20 × 2 = 40.
                    viewModel.startingIndex = 20 * (viewModel.currentPage - 1)
                    viewModel.loadProducts()
                } else {
                    val total = viewModel.productCount()
                    binding.text.visibility = View.VISIBLE
                    binding.loadingContainer.visibility = View.GONE
                    if (total > 0) {
                        onConfirm.visibility = View.VISIBLE
                        onConfirm.isEnabled = true
                        // One product gets the singular string, and any larger count gets the
                        // plural one.
                        binding.text.text = if (total == 1) String.format(
                            getString(R.string.found_count_product),
                            total
                        ) else String.format(getString(R.string.found_count_products), total)
                    } else {
                        error(getString(R.string.no_product))
                    }
                }
            } else {
                error(getString(R.string.error))
                // Posting the error also fires the errorMsg observer, which shows the message
                // again and adds a toast.
                viewModel.errorMsg.postValue(getString(R.string.error))
            }
        })
        viewModel.updateCount.observe(requireActivity(), {
            binding.loadingText.text = String.format(
                getString(R.string.computing_product),
                viewModel.processProductCount++, viewModel.totalProducts
            )
        })
        viewModel.errorMsg.observe(requireActivity(), { msg: String ->
            if (msg.contains(getString(R.string.unable_to_resolve_host))) {
                error(getString(R.string.please_check_your_internet_connection))
                Toast.makeText(
                    context,
                    getString(R.string.please_check_your_internet_connection),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                error(msg)
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Hides the loader and confirm button and shows the message. The cancel button is relabelled
     * Close but keeps its handler, which still calls onCancelDelete.
     */
    fun error(msg: String) {
        binding.loadingContainer.visibility = View.GONE
        onConfirm.visibility = View.GONE
        binding.text.visibility = View.VISIBLE
        binding.text.text = msg
        onCancel.text = getString(R.string.dialog_close)
    }

    /**
     * removeObservers(owner) drops every observer tied to the activity on each of these LiveData,
     * including ones added outside this dialog.
     */
    private fun removeObservers() {
        viewModel.product.removeObservers(requireActivity())
        viewModel.timList.removeObservers(requireActivity())
        viewModel.success.removeObservers(requireActivity())
        viewModel.updateCount.removeObservers(requireActivity())
        viewModel.errorMsg.removeObservers(requireActivity())
    }

    companion object {
        private const val tag = "ComputeAndSaveDialog"

        const val PRODUCT_ITEM_CODE = "product_item_code"
        /**
         * Returns the fixed tag string, which callers can use as the fragment tag.
         */
        fun getTag(): String {
            return tag
        }
    }
}
