/*
 * Records attendance by barcode or NFC: each button opens a scanner activity, and the string it
 * returns goes to AttendanceViewModel with a mode code. onCreateView must set up the view model
 * and the progress dialog and call observer() before loadDetails(). The scan callbacks can only
 * fire after a launch from onClick, so the lateinit fields are ready by then. The view model's
 * isSuccess result closes the dialog and either shows a message or asks MainActivity to sync,
 * while displayData fills the verified-by and timestamp fields.
 */
package com.renbedor.android.attendance_tracker

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.attendance_tracker.viewmodel.AttendanceViewModel
import com.renbedor.android.databinding.FragmentAttendanceTrackerBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.widgets.BarcodeScannerActivity
import com.renbedor.android.widgets.CustomProgress
import com.renbedor.android.widgets.NfcReaderActivity

class AttendanceTrackerMain : RenbedorFunction(), View.OnClickListener {
    lateinit var binding: FragmentAttendanceTrackerBinding
    private lateinit var progressDialog: CustomProgress
    lateinit var viewModel: AttendanceViewModel
    /**
     * The launcher is registered as a field, so it exists before the fragment is created. Any
     * result other than RESULT_OK, such as a cancel, sends no request.
     */
    private val getResultBarcode = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode == Activity.RESULT_OK) {
            val barCodeResult = it.data?.getStringExtra("barcode_result")
            progressDialog.setMessage("Loading... Please wait...")
            progressDialog.show()
            
            // 0 = barcode attendance
            viewModel.attendanceRequest(barCodeResult, 0)
        }
    }

    private val getResultNfc = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode == Activity.RESULT_OK) {
            progressDialog.setMessage("Loading... Please wait...")
            progressDialog.show()

            // The extra may be null if the reader did not set it, and it is passed on as it is.
            val nfcResult = it.data?.getStringExtra("nfc_result")
            // 1 = NFC attendance
            viewModel.attendanceRequest(nfcResult, 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAttendanceTrackerBinding.inflate(layoutInflater)
        // The view model is scoped to this fragment.
        viewModel = ViewModelProviders.of(this).get(AttendanceViewModel::class.java)

        binding.buttonBarcodeScan.setOnClickListener(this)
        binding.buttonNfcScan.setOnClickListener(this)
        progressDialog = CustomProgress(context)
        observer()

        // observer() runs first, so the details load only after both observers are attached.
        viewModel.loadDetails()

        return binding.root
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_barcode_scan -> {
                getResultBarcode.launch(
                    Intent(requireContext(), BarcodeScannerActivity::class.java)
                )
            }
            R.id.button_nfc_scan -> {
                val pm = requireActivity().packageManager
                // On a device without NFC hardware, an alert is shown and the reader activity is
                // never started.
                if(!pm.hasSystemFeature(PackageManager.FEATURE_NFC)) {
                    AlertDialogUtil.showAlertDialog(requireContext(), "Device does not support nfc")
                    return
                }
                getResultNfc.launch(
                    Intent(requireContext(), NfcReaderActivity::class.java)
                )
            }
        }
    }

    /**
     * Returning false means no function menu is offered, so showFunctionMenu does nothing.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View?) {

    }

    private fun observer(){
        // The dialog is dismissed on every emission, including a null one, before the result is
        // checked.
        viewModel.isSuccess.observe(viewLifecycleOwner, Observer { result ->

            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            result?.let{
                // The pair holds a success flag and a message. The message is shown only on
                // success; on failure the context is cast to MainActivity to start a sync.
                if (!it.first){ //if failed
                    (context as MainActivity).doSync()
                } else {
                    AlertDialogUtil.showAlertDialog(requireContext(), it.second)
                }
            }
        })

        viewModel.displayData.observe(viewLifecycleOwner, Observer { result ->
            result?.let{
                // An empty verifier name counts as no record, so both fields show no_record and
                // the timestamp in second is ignored.
                if (it.first == ""){
                    binding.verifiedByResult.setText(R.string.no_record)
                    binding.timestampResult.setText(R.string.no_record)
                } else{
                    binding.verifiedByResult.text = it.first
                    binding.timestampResult.text = it.second
                }
            }
        })
    }
}
