/*
 * Asks the user for a pick list ID in a modal dialog, then fetches every page of short names for
 * that ID from the API on a background coroutine and passes the combined list to onSuccess. The
 * username and password are read from shared preferences and passed through AesHelper.decrypt; the
 * company ID is read directly. The coroutine scope is created anew on each show() call and is
 * cancelled when the host reaches ON_DESTROY, if the context is a LifecycleOwner. While a request
 * runs, both buttons are disabled. A failure restores them and shows a snackbar inside the dialog,
 * while success dismisses the dialog.
 */
package com.renbedor.android.stock_audit.views

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.renbedor.android.main.APIClient
import com.renbedor.android.stock_audit.objects.PickListShortName
import com.renbedor.android.util.AesHelper
import com.google.android.material.snackbar.Snackbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both callbacks run on the main thread: onSuccess gets the trimmed ID and the short names in page
 * order, and onCancel fires only from the Cancel button.
 */
class PickListDialog(
    private val context: Context,
    private val onSuccess: (pickListId: String, shortNames: List<String>) -> Unit,
    private val onCancel: () -> Unit
) {

    fun show() {
        val input = EditText(context).apply {
            hint = "Pick List ID"
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        // These are read once per show(). If any of them is null, the !! in the request throws
        // inside the try, and the catch reports it as an error snackbar.
        val sharedPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val username = AesHelper.decrypt(sharedPref.getString("username", ""))
        val password = AesHelper.decrypt(sharedPref.getString("password", ""))
        val companyId = sharedPref.getString("company_id", "")

        // Requests are tied to the host's lifecycle and cancelled when it is destroyed.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        (context as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    scope.cancel()
                    source.lifecycle.removeObserver(this)
                }
            }
        })

        // With setCancelable(false), back presses and outside touches do not close the dialog, so
        // the Cancel button is the only route to onCancel.
        val dialog = AlertDialog.Builder(context)
            .setTitle("Enter Pick List ID")
            .setView(input)
            .setCancelable(false)
            .setNegativeButton("Cancel") { dialogInterface, _ ->
                dialogInterface.dismiss()
                onCancel()
            }
            .setPositiveButton("Submit", null)
            .create()

        // The buttons exist only after the dialog is shown, so the Submit handler is attached here
        // rather than in the builder. Replacing the button's own listener stops AlertDialog from
        // dismissing on every click, so the dialog stays open for validation and loading.
        dialog.setOnShowListener {
            val confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)

            confirmButton.setOnClickListener {
                val pickListId = input.text.toString().trim()
                if (pickListId.isEmpty()) {
                    Toast.makeText(context, "Please enter Pick List ID", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // Disabling both buttons blocks a second submit or a cancel while requests are in
                // flight. Each failure path re-enables them and restores originalText.
                confirmButton.isEnabled = false
                cancelButton.isEnabled = false
                val originalText = confirmButton.text
                confirmButton.text = "Loading..."

                scope.launch {
                    try {
                        val allItems = mutableListOf<PickListShortName>()
                        var page = 1

                        // Each pass fetches one page. The loop ends on an HTTP error, a null or
                        // error body, or the last page. For example, with totalPage 3 it requests
                        // pages 1, 2 and 3, appends each page's items, then calls onSuccess once.
                        while (true) {
                            val response = APIClient.apiService.authenticatePickList(
                                username = username!!,
                                password = password!!,
                                companyId = companyId!!,
                                pickListId = pickListId,
                                page = page
                            )

                            // On an HTTP failure, only the status code is shown, and the items
                            // already collected are dropped.
                            if (!response.isSuccessful) {
                                withContext(Dispatchers.Main) {
                                    showDialogSnackBar(dialog, "Error: ${response.code()}")
                                    confirmButton.isEnabled = true
                                    cancelButton.isEnabled = true
                                    confirmButton.text = originalText
                                }
                                break
                            }

                            val body = response.body()
                            if (body == null || body.hasError) {
                                withContext(Dispatchers.Main) {
                                    showDialogSnackBar(dialog, body?.message ?: "Invalid response")
                                    confirmButton.isEnabled = true
                                    cancelButton.isEnabled = true
                                    confirmButton.text = originalText
                                }
                                break
                            }

                            allItems.addAll(body.shortNameList)

                            // Because the check is >=, a totalPage of 0 or 1 still stops after the
                            // first page.
                            if (page >= body.totalPage) {
                                withContext(Dispatchers.Main) {
                                    onSuccess(pickListId, allItems.map { it.shortName })
                                    dialog.dismiss()
                                }
                                break
                            }

                            page++
                        }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            showDialogSnackBar(dialog, "Error: ${e.message}")
                            confirmButton.isEnabled = true
                            cancelButton.isEnabled = true
                            confirmButton.text = originalText
                        }
                    }
                }
            }
        }

        // Showing the dialog fires the OnShowListener above, which wires the Submit button.
        dialog.show()
    }

    /**
     * Looks up the content view first through the dialog and then through its window's decor view.
     * If neither finds it, no message is shown. Anchoring the Snackbar there makes it appear over
     * the dialog.
     */
    private fun showDialogSnackBar(dialog: AlertDialog, message: String) {
        // Try to get the root view of the dialog
        val rootView = dialog.findViewById<View>(android.R.id.content)
            ?: dialog.window?.decorView?.findViewById(android.R.id.content)

        rootView?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show()
        }
    }
}
