/*
 * Confirms the start of an order. An orderType of "booking" shows the BAOF status text, and any
 * other value shows the VAOF text. Proceed calls the matching JumpButtonListener method and
 * closes; Cancel just closes. The type comes through the secondary constructor and the listener
 * through setJumpButtonListener, and neither survives recreation. That is why onCreate closes a
 * dialog built by the no-argument constructor.
 */
package com.renbedor.android.user_performance_dashboard.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogSfa2LoggedInDashboardCreateOrderBinding

class Sfa2LoggedInCreateOrderDialog() : DialogFragment(), View.OnClickListener {
    private lateinit var orderType : String
    private lateinit var binding: DialogSfa2LoggedInDashboardCreateOrderBinding
    /**
     * Stays null until setJumpButtonListener is called.
     */
    private var mJumpButtonListener : JumpButtonListener? = null

    constructor(orderType : String) : this() {
        this.orderType = orderType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process), the dialog has no order type
        // and no jump listener: it closes, and the user taps create order again.
        if (!::orderType.isInitialized) {
            // Turning showsDialog off first keeps the fragment from calling onCreateDialog, which
            // would read orderType before it is set and throw.
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(requireContext())

        binding  = DataBindingUtil.inflate(inflater, R.layout.dialog_sfa2_logged_in_dashboard_create_order, null, false)

        binding.apply {
            btnProceed.setOnClickListener(this@Sfa2LoggedInCreateOrderDialog)
            btnCancel.setOnClickListener(this@Sfa2LoggedInCreateOrderDialog)
        }

        // An exact, case-sensitive match: only "booking" picks BAOF, so "Booking" falls through to
        // VAOF.
        if(orderType == "booking"){
            binding.textStatusBaof.visibility = View.VISIBLE
            binding.textStatusVaof.visibility = View.GONE
        }else{
            binding.textStatusBaof.visibility = View.GONE
            binding.textStatusVaof.visibility = View.VISIBLE
        }

        builder.setView(binding.root)
        return builder.create()

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_proceed -> {
                if(orderType == "booking"){
                    // With no listener set, the call is skipped and Proceed only closes the
                    // dialog.
                    mJumpButtonListener?.onClickBaofJump()
                }else{
                    mJumpButtonListener?.onClickVaofJump()
                }
                this.dismiss()
            }
            R.id.btn_cancel -> this.dismiss()
        }
    }

    fun setJumpButtonListener(listener: JumpButtonListener){
        mJumpButtonListener = listener
    }

    interface JumpButtonListener{
        fun onClickBaofJump()
        fun onClickVaofJump()
    }
}
