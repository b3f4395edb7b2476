/*
 * Shows a dialog that lists must-sell reminder products for a visit, and lets the user either
 * close it or hand off to the parent for filtering. onCreateView builds the view model through a
 * repository-backed factory and passes it the visit. It then wires both buttons and attaches the
 * list adapter and observer, and only after that asks the view model to load data. Each list
 * emitted by productList swaps the loading view for the content and feeds the adapter.
 */
package com.renbedor.android.baof_vaof

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.baof_vaof.repository.MustSellReminderRepository
import com.renbedor.android.baof_vaof.view_model.MustSellReminderViewModel
import com.renbedor.android.baof_vaof.view_model.MustSellViewModelFactory
import com.renbedor.android.databinding.DialogMustSellReminderBinding
import com.renbedor.android.main.Visit

class MustSellReminderDialog(var parent: MustSellReminderParent, var visit: Visit) : DialogFragment(), View.OnClickListener {

    lateinit var binding: DialogMustSellReminderBinding
    lateinit var viewModel: MustSellReminderViewModel
    var adapter = MustSellReminderAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_must_sell_reminder, container, false)
        viewModel = ViewModelProvider(this, MustSellViewModelFactory(MustSellReminderRepository(requireContext())))
                .get(MustSellReminderViewModel::class.java)
        // The visit is assigned before loadData() is called further down.
        viewModel.visit = visit
        binding.btnFilterProduct.setOnClickListener(this)
        binding.btnExit.setOnClickListener(this)
        setupRecyclerView()
        // The observer is registered after the binding and adapter exist, because its callback
        // touches both.
        initObserver()
        viewModel.loadData()
        return binding.root
    }

    private fun setupRecyclerView() {
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
    }

    fun initObserver() {
        viewModel.productList.observe(viewLifecycleOwner, Observer {
            // Every emission, empty or not, hides the loading container. The empty-state view is
            // reset to gone and shown again only when the list is empty.
            binding.content.visibility = View.VISIBLE
            binding.containerLoading.visibility = View.GONE
            binding.noProductFound.visibility = View.GONE
            if (it.isEmpty()) {
                binding.noProductFound.visibility = View.VISIBLE
            }
            adapter.submitList(it)
        })
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_filter_product -> {
                // The parent is notified first, then the dialog closes, so filtering is delegated
                // entirely to the parent.
                parent.onMustSellReminderFilter()
                dismiss()
            }
            R.id.btn_exit -> dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Width is 80% of the screen width, truncated to an int: 1080 px gives 864. Height
            // wraps the content, and nothing is resized when there is no dialog.
            val width = (resources.displayMetrics.widthPixels * 0.80).toInt()
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    interface MustSellReminderParent {
        fun onMustSellReminderFilter()
    }
}
