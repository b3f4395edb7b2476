/*
 * Keeps the state that the cycle-initiative screens share and runs model lookups and saves away
 * from the main thread. Each loader starts a coroutine on the IO dispatcher, calls
 * CycleInitiativesSharedModel and posts the result to a MutableLiveData, which observers then
 * receive on the main thread. The signature and picture bitmaps for the communication and
 * implementation steps stay here until saveCycleInitiatives hands them to the model. The dialog
 * and snackbar helpers hold no view state, so callers pass a Context, View or activity on every
 * call.
 */
package com.renbedor.android.cycle_initiatives.viewmodel

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renbedor.android.R
import com.renbedor.android.cycle_initiatives.data.ListOfBranches
import com.renbedor.android.cycle_initiatives.data.ListOfInitiatives
import com.renbedor.android.cycle_initiatives.model.CycleInitiativesSharedModel
import com.renbedor.android.cycle_initiatives.ui.CycleInitiativesAnswerForm
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.widgets.DatePickerDialog
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CycleInitiativesSharedViewModel(application: Application) : AndroidViewModel(application) {

    private val model = CycleInitiativesSharedModel(application)

    /**
     * Receives whatever saveInitiatives returns, posted from the IO coroutine.
     */
    private val saveData = MutableLiveData<Long?>()

    /**
     * Each field below is also reachable through its wrapper property further down, and both write
     * to the same storage.
     */
    var mCommunicatedSignature: Bitmap? = null
    var mCommunicatedPicture: Bitmap? = null
    var mImplementedSignature: Bitmap? = null
    var mImplementedPicture: Bitmap? = null

    var mVisit: Visit? = null

    var mListOfInitiatives: ListOfInitiatives? = null
    var mInitiativeList = MutableLiveData<ArrayList<ListOfInitiatives>?>()
    var mInitiativeBranches = MutableLiveData<ArrayList<ListOfBranches>?>()

    var mListOfBranches: ListOfBranches? = null


    /**
     * Holds the pair that the model returned for the last code whose lookup finished. With several
     * lookups running at once, the value left here comes from whichever one completes last.
     */
    var mCommunicationProofIsRequired = MutableLiveData<Pair<Int?, Int?>>()
    var mImplementationProofIsRequired = MutableLiveData<Pair<Int?, Int?>>()

    fun listOfInitiatives(mVisit: Visit?) {
        CoroutineScope(Dispatchers.IO).launch {
            // postValue is used because this runs on an IO thread, where setValue would throw.
            // Observers get the list on the main thread.
            mInitiativeList.postValue(model.getInitiativesList(mVisit))
        }
    }

    fun listOfBranches(mCode: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            mInitiativeBranches.postValue(model.getBranchesPerInitiatives(mCode))
        }
    }

    /**
     * The getter and setter only forward to mCommunicatedSignature, so a write through either name
     * is seen through the other.
     */
    var communicatedSignature: Bitmap?
        get() = mCommunicatedSignature
        set(bitmap) {
            mCommunicatedSignature = bitmap
        }

    var communicatedPicture: Bitmap?
        get() = mCommunicatedPicture
        set(bitmap) {
            mCommunicatedPicture = bitmap
        }

    var implementedSignature: Bitmap?
        get() = mImplementedSignature
        set(bitmap) {
            mImplementedSignature = bitmap
        }

    var implementedPicture: Bitmap?
        get() = mImplementedPicture
        set(bitmap) {
            mImplementedPicture = bitmap
        }

    /**
     * Despite the name, this returns nothing. It shows a short snackbar anchored to root.
     */
    fun getMessage(root: View, message: String) {
        Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show()
    }

    fun getDate(mActivity: CycleInitiativesAnswerForm, mDate: EditText) {
        val dialog = DatePickerDialog()
        // The field's current text is passed as the minimum date, so the picker works from
        // whatever date the field already holds.
        dialog.setMinDate(mDate.text.toString())
        dialog.setOnDatePickerListener{
            if (mDate.text.isEmpty()) {
                mDate.setText(String.format(DateTimeUtils.getDate()))
            }
            mDate.setText(it)
        }
        // Needs the activity's supportFragmentManager, which is why the form activity itself is
        // passed in rather than a plain Context.
        dialog.show(mActivity.supportFragmentManager, "")
    }

    /**
     * Every value is passed in explicitly and none is read from this object's fields, so the
     * caller chooses which bitmaps and texts get saved.
     */
    fun saveCycleInitiatives(mVisit: Visit?, mListOfInitiatives: ListOfInitiatives?, mCommunicatedCheck: Int?, mImplementedCheck: Int?, mCommunicatedDate: String, mCommunicatedNotes: String, mImplementedDate: String, mImplementedAchieved: String, mImplementedNotes: String, mCommunicatedSignature: Bitmap?, mCommunicatedPicture: Bitmap?, mImplementedSignature: Bitmap?, mImplementedPicture: Bitmap?) {
        CoroutineScope(Dispatchers.IO).launch {
            saveData.postValue(model.saveInitiatives(mVisit, mListOfInitiatives, mCommunicatedCheck, mImplementedCheck, mCommunicatedDate, mCommunicatedNotes, mImplementedDate, mImplementedAchieved, mImplementedNotes, mCommunicatedSignature, mCommunicatedPicture, mImplementedSignature, mImplementedPicture))
        }
    }

        fun communicationProofIsRequired(code: String?) {
            CoroutineScope(Dispatchers.IO).launch {
                mCommunicationProofIsRequired.postValue(model.getCommunicationProofIsRequired(code))
            }
        }

        fun implementationProofIsRequired(code: String?) {
            CoroutineScope(Dispatchers.IO).launch {
                mImplementationProofIsRequired.postValue(model.getImplementationProofIsRequired(code))
            }
        }

        /**
         * The OK button only dismisses the dialog and runs no other action.
         */
        fun getWarningDialog(mContext: Context, message: String) {
            AlertDialog.Builder(mContext).setMessage(message).setPositiveButton(R.string.dialog_ok) { dialogInterface, i -> dialogInterface.dismiss() }.create().show()
        }

    }
