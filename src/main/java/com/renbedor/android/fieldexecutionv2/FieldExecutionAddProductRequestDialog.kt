/*
 * Shows a searchable list of products for one form element and reports the product the user picks.
 * The host must call setData before the dialog is created, because onCreateDialog reads the stored
 * ids to load products from SavingRequestProcess and to configure the adapter. Text typed in the
 * search field filters the adapter. A selection made in the adapter is forwarded to the Callback
 * set with setListener.
 */
package com.renbedor.android.fieldexecutionv2

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbedor.android.R
import com.renbedor.android.databinding.DialogFieldExecutionAddProductRequestBinding
import com.renbedor.android.fieldexecutionv2.adapter.FieldExecutionAddProductRequestAdapter
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionAddProductModel
import com.renbedor.android.fieldexecutionv2.process.SavingRequestProcess
import com.renbedor.android.main.Visit

class FieldExecutionAddProductRequestDialog: DialogFragment() {


    private lateinit var binding: DialogFieldExecutionAddProductRequestBinding
    private var mVisit: Visit? = null
    private var mVisitId: String? = null
    private var mOnlineId: String? = null
    private var mFormId: String? = null
    private var mElementCode: String? = null
    private lateinit var mSaving: SavingRequestProcess
    private lateinit var mAdapter: FieldExecutionAddProductRequestAdapter
    private var listener: FieldExecutionAddProductRequestDialog.Callback? = null

    /**
     * The binding, saving process and adapter are first assigned here. Any access to these
     * lateinit fields before the framework creates the dialog throws.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)

        val inflater = LayoutInflater.from(requireContext())
        binding = DataBindingUtil.inflate(
                inflater, R.layout.dialog_field_execution_add_product_request, null, false)

        mSaving = SavingRequestProcess(requireContext())
        mAdapter = FieldExecutionAddProductRequestAdapter(requireContext(), mSaving)
        binding.rvSelector.layoutManager = LinearLayoutManager(context)
        binding.rvSelector.adapter = mAdapter


        // Products are looked up by the online id, which is still null here if setData was not
        // called first.
        mAdapter.addAllData(mSaving.getProducts(mOnlineId))
        mAdapter.setData(mVisitId,mOnlineId, mFormId, mElementCode, mVisit)
        // The lambda reads listener at selection time, so a callback set after creation is still
        // used. While listener is null, selections are dropped.
        mAdapter.setListener { listener?.onProductSelected(it) }
        binding.searchField.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Each change passes the whole current text, not just the edited part, to the
                // adapter's filter.
                mAdapter.filter(charSequence)
            }

            override fun afterTextChanged(editable: Editable) {
            }

        })

        builder.setView(binding.root)
        val dialog = builder.create()
        dialog.setCancelable(false)

        return dialog
    }



    /**
     * Only stores values for onCreateDialog to read. Calling it after the dialog exists does not
     * update the adapter, which was configured at creation.
     */
    fun setData(
        visitId: String?,
        onlineId: String,
        formId: String?,
        elementCode: String,
        visit: Visit
    ) {
        mVisitId = visitId
        mOnlineId = onlineId
        mFormId = formId
        mElementCode = elementCode
        mVisit = visit
    }

    fun setListener(callback: FieldExecutionAddProductRequestDialog.Callback) {
        this.listener = callback
    }

    interface Callback {

        fun onProductSelected(addProductModel: FieldExecutionAddProductModel)

    }

}
