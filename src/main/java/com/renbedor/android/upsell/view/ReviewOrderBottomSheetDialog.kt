/*
 * Bottom sheet where the user picks the booking or van order form, with the choice reported to a
 * listener. The caller supplies the allowed order-form names through the secondary constructor and
 * sets listener before showing it. setupVisibility hides the options not in that list, or shows
 * both when the list is empty. Tapping an option notifies the listener, if one is set, and closes
 * the sheet. The view binding exists only between onCreateView and onDestroyView.
 */
package com.renbedor.android.upsell.view

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renbedor.android.R
import com.renbedor.android.databinding.ReviewOrderBottomSheetBinding
import com.renbedor.android.main.RenbedorFunctionType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ReviewOrderBottomSheetDialog() : BottomSheetDialogFragment() {

    /**
     * Set only by the secondary constructor; a sheet rebuilt through the no-argument constructor
     * leaves it uninitialised, which onCreate checks.
     */
    lateinit var orderFormVisibility: List<String>

    constructor(orderFormVisibility: List<String>) : this() {
        this.orderFormVisibility = orderFormVisibility
    }

    private var _binding: ReviewOrderBottomSheetBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so only touch it while the view
     * exists.
     */
    private val binding get() = _binding!!

    var listener: OnOptionSelectedListener? = null

    enum class Option { BOOKING, VAN }

    interface OnOptionSelectedListener {
        fun onOptionSelected(option: Option)
    }

    override fun getTheme(): Int = R.style.NoBackgroundDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process), the sheet has no order forms
        // and no listener: it closes, and the user taps Finalize again.
        if (!::orderFormVisibility.isInitialized) {
            // Turning off showsDialog keeps the fragment from building and showing a dialog for a
            // sheet that is removed straight away.
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ReviewOrderBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Add 8 dp margin to the whole dialog window.
         */
        addMargin(view)

        setupVisibility()

        binding.bookingOption.setOnClickListener {
            listener?.onOptionSelected(Option.BOOKING)
            dismiss()
        }

        binding.vanOption.setOnClickListener {
            listener?.onOptionSelected(Option.VAN)
            dismiss()
        }
    }

    /**
     * Needs orderFormVisibility set and the binding alive; entries are compared with each enum
     * value's toString form, so they must match those names exactly.
     */
    fun setupVisibility() {
        // If the list is empty, show all options.
        if (orderFormVisibility.isEmpty()) {
            binding.bookingOption.visibility = View.VISIBLE
            binding.vanOption.visibility = View.VISIBLE
        }
        else {
            // Show booking only if it exists in orderFormVisibility
            binding.bookingOption.visibility =
                if (orderFormVisibility.contains(RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM.toString())) View.VISIBLE else View.GONE
            // Show van only if it exists in orderFormVisibility
            binding.vanOption.visibility =
                if (orderFormVisibility.contains(RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM.toString())) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun addMargin(view: View) {
        // The root's layout params must be FrameLayout.LayoutParams, otherwise this cast throws.
        val params = view.layoutParams as FrameLayout.LayoutParams
        // On a screen of density 2.0 this gives 16 px; toInt drops any fractional pixel.
        val margin = 8.toPx().toInt() // dp to px
        params.setMargins(margin, margin, margin, margin)
        view.layoutParams = params
    }

    /**
     * Uses the system display metrics rather than the fragment's context to convert dp to pixels.
     */
    private fun Number.toPx(): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics
    )
}
