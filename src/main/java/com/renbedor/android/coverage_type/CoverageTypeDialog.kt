/*
 * Shows a non-cancelable dialog that lists coverage names as radio buttons and reports a save
 * result to a caller-supplied listener. newInstance puts the visit into the fragment arguments,
 * and onCreate reads it back. onCreateDialog asks the view model for the coverage names and builds
 * the buttons once its LiveData delivers a list. Checking a button stores its text and enables
 * SELECT. SELECT then hands the view model's saveCoverage result, or Pair("", false), to the
 * listener.
 */
package com.renbedor.android.coverage_type

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.coverage_type.viewmodel.CoverageTypeViewModel
import com.renbedor.android.databinding.DialogCoverageTypeBinding
import com.renbedor.android.main.Visit

class CoverageTypeDialog : DialogFragment() {

    /**
     * Null when newInstance received null; SELECT then reports failure without saving.
     */
    private var visit: Visit? = null
    /**
     * Stays empty until a radio button is checked, and while it is empty SELECT stays disabled.
     */
    private var selectedCoverage: String = ""

    private lateinit var viewModel: CoverageTypeViewModel
    private lateinit var binding: DialogCoverageTypeBinding
    /**
     * Receives (saved coverage, success); while null, any result is dropped.
     */
    var listener: ((Pair<String, Boolean>) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        visit = arguments?.getParcelable(ARG_VISIT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        viewModel = ViewModelProviders.of(this).get(CoverageTypeViewModel::class.java)
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_coverage_type, null, false)

        binding.scrollView.setPadding(24, 24, 24, 24)

        // Back presses and outside taps don't close it, so SELECT or Cancel must be used.
        isCancelable = false

        viewModel.coverageType()

        // Only a non-null list swaps the spinner for the content; each delivery appends one radio
        // button per entry to radioGroup.
        viewModel.mutableCoverageType.observe(this, Observer {
            if (it != null) {
                binding.progressBar.visibility = View.GONE
                binding.content.visibility = View.VISIBLE

                var rb: RadioButton
                for (i in it.indices) {
                    rb = RadioButton(context)
                    binding.radioGroup.addView(rb)
                    rb.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    rb.setPadding(12, 12, 12, 12)
                    rb.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    // With RTL direction the button circle sits on the right of its text.
                    rb.layoutDirection = View.LAYOUT_DIRECTION_RTL
                    rb.text = it[i]
                }


            }
        })

        val i = AlertDialog.Builder(requireContext())
        i.setPositiveButton("SELECT") { dialogInterface: DialogInterface, _: Int ->
            dialogInterface.dismiss()
            val visitId = visit?.id
            // The visit may be null or have a blank id; either way the listener gets Pair("",
            // false) and saveCoverage is skipped.
            if (visit == null || visitId.isNullOrBlank()) {
                listener?.invoke(Pair("", false))
                return@setPositiveButton
            }
            // The null case returned above, so visit!! cannot throw here.
            listener?.invoke(viewModel.saveCoverage(selectedCoverage, visit!!))
        }
        i.setNegativeButton(R.string.cancel, null)
        i.setView(binding.root)
        val dialog = i.create()
        dialog.show()

        // getButton only returns the button once the dialog has been shown, which is why this
        // comes after show().
        if (selectedCoverage.isEmpty())
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false

        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val radioButton = group.findViewById<View>(checkedId) as android.widget.RadioButton
            selectedCoverage = radioButton.text.toString()

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
        }

        return dialog

    }

    /**
     * Has the same effect as assigning listener directly.
     */
    fun setCallback(listener: ((Pair<String, Boolean>) -> Unit)?) {
        this.listener = listener
    }

    companion object {
        private const val ARG_VISIT = "arg_visit"

        @JvmStatic
        fun newInstance(visit: Visit?) =
                CoverageTypeDialog().apply {
                    arguments = Bundle().apply {
                        // Uses the same key string as ARG_VISIT, which onCreate reads.
                        putParcelable("arg_visit", visit)
                    }
                }
    }
}
