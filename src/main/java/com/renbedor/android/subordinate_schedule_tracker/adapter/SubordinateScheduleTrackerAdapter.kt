/*
 * Binds each schedule-tracker row to a card with an attendance spinner, a note button, an image
 * strip and a camera button. Row state is read from the view model by adapter position during
 * onBindViewHolder. Edits go back to the view model through four routes: onItemSelected (the
 * spinner's tag gives the row), the notes dialog listener, onImageDeleted, and onTakePicSuccess.
 * The adapter itself is the shared listener for every row's spinner, image widget and the single
 * camera helper. Taking a picture needs a fixed order of calls: the camera button records the
 * holder and position first, and the later success callback reads them to know where the picture
 * belongs.
 */
package com.renbedor.android.subordinate_schedule_tracker.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListSubordinateScheduleTrackerBinding
import com.renbedor.android.subordinate_schedule_tracker.SubordinateScheduleTrackerConstants
import com.renbedor.android.subordinate_schedule_tracker.SubordinateScheduleTrackerViewModel
import com.renbedor.android.subordinate_schedule_tracker.model.SubordinateScheduleTrackerList
import com.renbedor.android.util.PermissionUtils
import com.renbedor.android.util.TakePicUtils2
import com.renbedor.android.widgets.AddNotesDialog
import com.renbedor.android.widgets.MultipleImageWidget
import com.google.android.material.snackbar.Snackbar

class SubordinateScheduleTrackerAdapter(
    val context: Activity,
    val viewModel: SubordinateScheduleTrackerViewModel,
    val requestPermissionLauncher: ActivityResultLauncher<String>
) : ListAdapter<SubordinateScheduleTrackerList, SubordinateScheduleTrackerAdapter.MyViewHolder>(
    DIFF_CALLBACK
), TakePicUtils2.TakePicActionListener, AdapterView.OnItemSelectedListener,
    MultipleImageWidget.OnImageDeletedListener {

    companion object {
        /**
         * Rows with the same id are treated as the same item, and their content is compared by
         * data-class equality.
         */
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<SubordinateScheduleTrackerList>() {
                override fun areItemsTheSame(
                    oldUser: SubordinateScheduleTrackerList,
                    newUser: SubordinateScheduleTrackerList
                ) = oldUser.id == newUser.id

                override fun areContentsTheSame(
                    oldUser: SubordinateScheduleTrackerList,
                    newUser: SubordinateScheduleTrackerList
                ) = oldUser == newUser
            }
    }

    /**
     * Holds only the most recently inflated binding; binding always goes through the holder's own
     * binding instead.
     */
    private lateinit var binding: ListSubordinateScheduleTrackerBinding
    /**
     * Set by a camera tap just before takePicture and dereferenced in onTakePicSuccess, so a
     * picture result must follow a tap.
     */
    private var lastUsedHolder: MyViewHolder? = null
    /**
     * Created with the adapter as its listener, so one helper serves every row and results arrive
     * in onTakePicSuccess.
     */
    private var takePicUtil: TakePicUtils2 = TakePicUtils2(context as AppCompatActivity, this)
    /**
     * Adapter position of the row whose camera button was last tapped; -1 until the first tap.
     */
    private var currentLocation = -1

    inner class MyViewHolder(val binding: ListSubordinateScheduleTrackerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.buttonTakePictureSubordinate.setOnClickListener {
                // Without camera permission the tap only launches the request, and no picture is
                // taken until the button is tapped again.
                if (PermissionUtils.checkPermission(context, android.Manifest.permission.CAMERA)) {
                    lastUsedHolder = this
                    currentLocation = adapterPosition
                    takePicUtil.takePicture()
                } else {
                    requestPermissionLauncher.launch(android.Manifest.permission.CAMERA)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewTyoe: Int): MyViewHolder {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_subordinate_schedule_tracker,
            parent, false
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.model = item

        // The synced check is made once for the whole list rather than per item; when true the
        // card is greyed, input is disabled and images are hidden.
        val isSynced = viewModel.checkIfSynced()
        if (isSynced) {
            holder.binding.cardViewId.setCardBackgroundColor(Color.parseColor("#ededed"))
            holder.binding.buttonTakePictureSubordinate.isEnabled = false
            holder.binding.imgChoice.isEnabled = false
            holder.binding.multipleImage.visibility = View.INVISIBLE
        }

        // A fresh spinner adapter is built on every bind from the constant attendance values.
        val arrayList: ArrayAdapter<String> = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_item,
            SubordinateScheduleTrackerConstants.ATTENDANCE_VALUE
        )
        arrayList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        holder.binding.imgChoice.adapter = arrayList
        holder.binding.imgChoice.onItemSelectedListener = this
        val selectedItem = viewModel.getNoteForAttendance(position)
        holder.binding.imgChoice.setSelection(selectedItem)
        // The position is stored in the tag so the shared onItemSelected can tell which row's
        // spinner changed.
        holder.binding.imgChoice.tag = position

        // Clearing first keeps images from a recycled row off this one before this position's
        // images are added.
        holder.binding.multipleImage.clear()
        holder.binding.multipleImage.setOnImageDeletedListener(this)
        // The widget's own capture action is hidden because pictures come from the row's camera
        // button.
        holder.binding.multipleImage.hideTakePictureAction()
        val images = viewModel.getImagesForPosition(position)
        images?.forEach { image->
            holder.binding.multipleImage.addImage(image)
        }
        holder.binding.buttonAddNote.setOnClickListener {
            val addNotesDialog = AddNotesDialog(context)
            addNotesDialog.hideNoteTitle()
            // The existing note is preloaded only when the view model's list has a value; the
            // title is always blank.
            if (viewModel.list.value != null) {
                addNotesDialog.setData("", viewModel.getNoteForPosition(position))
            }
            addNotesDialog.setListener { _, data -> viewModel.setNoteForPosition(position, data) }
            // When synced the dialog still opens, but its body is disabled.
            if (isSynced) {
                addNotesDialog.disableNoteBody()
            }
            addNotesDialog.show()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * For example, if the spinner tagged 3 changes to index 2, attendance 2 is stored for the id
     * of item 3; an untagged spinner is ignored.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, selected: Int, id: Long) {
        // The spinner's tag holds the adapter position of the row it belongs to
        val previousPos = parent?.tag as? Int ?: -1
        if (previousPos == -1) return
        // Records the latest selection from any row, not per row.
        viewModel.viewType = selected
        val actualSelectedItem = getItem(previousPos)
        viewModel.setAttendanceInfo(actualSelectedItem.id, selected)
    }

    /**
     * A null picture is ignored. Otherwise the image is stored under currentLocation and then
     * added straight to the last holder's widget without rebinding.
     */
    override fun onTakePicSuccess(picture: Bitmap?, source: Int, requestType: Int) {
        if (picture != null) {
            viewModel.updateImageForPosition(currentLocation, picture)
            Snackbar.make(lastUsedHolder!!.binding.multipleImage, "Picture Saved", Snackbar.LENGTH_SHORT).show()
            lastUsedHolder!!.binding.multipleImage.addImage(picture)
        }
    }

    /**
     * Deletion is passed on by bitmap, not by position.
     */
    override fun onImageDeleted(image: Bitmap) {
            viewModel.deleteImage(image)
    }

}
