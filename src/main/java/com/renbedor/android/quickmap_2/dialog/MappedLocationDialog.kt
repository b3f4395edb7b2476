/*
 * Fills a read-only details dialog for one MappedLocation. The fromStoreMap flag hides the
 * branch-name and forms rows and picks getInformationV2() for the details text. Otherwise it shows
 * those rows and applies the sub-classification setting before calling getInformation(). Saved
 * pictures are loaded by index into the image container. The forms row lists the location's
 * answered forms in a popup, and choosing one opens an alert with that form's answered elements.
 */
package com.renbedor.android.quickmap_2.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu
import com.renbedor.android.databinding.DialogViewMappedLocationDetailsLayoutBinding
import com.renbedor.android.quickmap_2.model.MappedLocation
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.StorageUtils
import com.google.android.material.snackbar.Snackbar

class MappedLocationDialog(context: Context, mappedLocation: MappedLocation, fromStoreMap: Boolean) : AlertDialog.Builder(context) {

    init {
        val binding = DialogViewMappedLocationDetailsLayoutBinding.inflate(LayoutInflater.from(context))
        // This setting defaults to false when absent, and it only takes effect in the
        // non-store-map branch.
        val isClassificationVisible = GeneralSettingsTable.getSettings(context, "account_sub_classification_settings", false)
        val title: String?

        if (fromStoreMap) {
            binding.branchNameTvRootLayout.visibility = View.GONE
            binding.showFormsTvRootLayout.visibility = View.GONE
            title = mappedLocation.getInformationV2()
        } else {
            binding.branchNameTvRootLayout.visibility = View.VISIBLE
            binding.showFormsTvRootLayout.visibility = View.VISIBLE
            mappedLocation.setAccountSubClassificationVisibility(isClassificationVisible)
            title = mappedLocation.getInformation()
        }
        // The branch name is set even when its row is hidden, so it stays ready if visibility
        // changes.
        binding.branchNameTvRootLayout.text = mappedLocation.branchName
        binding.otherDataTvRootLayout.text = title

        // For example, with imageCount 3 this loads imageName_0, imageName_1 and imageName_2 from
        // the .quickmap folder. Any that return null are skipped, so fewer images may appear.
        for (i in 0 until mappedLocation.imageCount) {
            val bitmap = StorageUtils().getSavedPicture(binding.root.context, ".quickmap", mappedLocation.imageName + "_" + i)
            if (bitmap != null) binding.imageContainerQm.addImage(bitmap)
        }

        binding.showFormsTvRootLayout.setOnClickListener {
            if (mappedLocation.answeredForm.isEmpty()) Snackbar.make(binding.root, "No form/s attached", Snackbar.LENGTH_SHORT).show()
            else {
                val popupMenu = PopupMenu(binding.root.context, binding.showFormsTvRootLayout)
                for (answeredForm in mappedLocation.answeredForm) {
                    popupMenu.menu.add(answeredForm.formName)
                }
                popupMenu.setOnMenuItemClickListener {
                    // The menu item's title is the key used to fetch answered elements, so two
                    // forms with the same name resolve to the same lookup.
                    val title = it.title.toString()
                    AlertDialogUtil.showAlertDialog(
                            binding.root.context,
                            title,
                            mappedLocation.getAnsweredElements(title))
                    // Returning true marks the menu click as handled.
                    true
                }
                popupMenu.show()
            }
        }
        setView(binding.root)
    }
}
