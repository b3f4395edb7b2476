/*
 * Shows Visit rows in a RecyclerView, binding each one to an inflated data-binding layout and
 * looking up the branch's coordinates, image path and contact person from the view model by branch
 * code. ListAdapter diffs each submitted list, matching rows by id and then comparing them with
 * equals. Taps on the card or the quick-map button go to the one listener set through
 * setupListener, tagged with a type string. Tapping the user image opens a maps app at the branch
 * coordinates, or shows a no-internet dialog when offline.
 */
package com.renbedor.android.sfa2_login_to_visit.adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.databinding.ListSfa2LoginToVisitBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_login_to_visit.Sfa2LoginToVisitConstant.TYPE_CARD_VIEW
import com.renbedor.android.sfa2_login_to_visit.Sfa2LoginToVisitConstant.TYPE_QUICK_MAP
import com.renbedor.android.sfa2_login_to_visit.view_model.Sfa2LoginToVisitViewModel
import com.renbedor.android.util.InternetUtils
import com.squareup.picasso.Picasso

class Sfa2LoginToVisitAdapter(
    private val context: Context,
    private val viewModel: Sfa2LoginToVisitViewModel
) :
    ListAdapter<Visit, Sfa2LoginToVisitAdapter.MyViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows are the same item when their ids match, and a matched row is rebound only when
         * equals reports a change.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Visit>() {
            override fun areItemsTheSame(oldItem: Visit, newItem: Visit): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Visit, newItem: Visit): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Holds a single listener, and a later setupListener call replaces it. While it is null, taps
     * on the card and the button do nothing.
     */
    private var listeners: ((Visit,String) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Sfa2LoginToVisitAdapter.MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = DataBindingUtil.inflate<ListSfa2LoginToVisitBinding>(
            LayoutInflater.from(
                parent.context
            ), R.layout.list_sfa2_login_to_visit, parent, false

        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: Sfa2LoginToVisitAdapter.MyViewHolder, position: Int) {
        val businessInfo = getItem(position)
        holder.bind(businessInfo)
    }

    private fun openGoogleMaps(lat: Double, longi: Double) {
        // Both the centre and the query are the same point, so lat 1.5 and longi 103.8 give
        // "geo:1.5,103.8?q=1.5,103.8", which drops a pin there.
        val gmmIntentUri = Uri.parse("geo:$lat,$longi?q=$lat,$longi")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

        // When no installed app handles the geo URI, resolveActivity is null, and calling
        // startActivity would throw ActivityNotFoundException.
        if (mapIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(mapIntent)
        } else {
            Toast.makeText(context, "Google Maps app not found", Toast.LENGTH_SHORT).show()
        }
    }

    fun setupClear() {
        // An empty list lets DiffUtil remove every row, with animation.
        submitList(listOf())
    }

    fun setupListener(ls:(Visit,String) -> Unit){
        listeners = ls
    }

    inner class MyViewHolder(private val binding: ListSfa2LoginToVisitBinding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(item: Visit) {
            binding.model = item
            binding.switchVisited.isChecked = item.isVisited
            // The coordinates are read once at bind time and captured by the click lambda. first
            // is passed as latitude and second as longitude.
            val cords = viewModel.getLongLat(item.branchCode)
            binding.userImageTemplate.setOnClickListener {
                if (!InternetUtils.isConnected(context)) {
                    val alertDialog = AlertDialog.Builder(context)
                        .setMessage(context.getString(R.string.no_internet))
                        .setNegativeButton("Okay", null)
                    alertDialog.show()
                } else {
                    openGoogleMaps(cords.first, cords.second)
                }
            }

            // Setting the placeholder first stops a recycled view from showing the previous row's
            // image.
            val drawable = ContextCompat.getDrawable(context, R.drawable.quick_map_image_if_empty)
            binding.branchImage.setImageDrawable(drawable)
            val branchImage = viewModel.getImagePath(item.branchCode)
            // Check if the branchImage is not null and not an empty string
            if (!branchImage.isNullOrEmpty()) {
                Picasso.get().load(branchImage)
                    .placeholder(R.drawable.quick_map_image_if_empty)
                    .error(R.drawable.image_error_placeholder).into(binding.branchImage)
            } else {
                // Cancels any pending load for this recycled ImageView, so a late result from an
                // earlier row cannot overwrite the placeholder.
                Picasso.get().cancelRequest(binding.branchImage)
                binding.branchImage.setImageDrawable(drawable)
            }

            val contactPerson = viewModel.getContactPerson(item.branchCode)
            binding.textViewContactPerson.text =
                if (!contactPerson.isNullOrEmpty()) {
                    contactPerson
                } else {
                    context.getString(R.string.no_data_dash)
                }

            // listeners is read when the tap happens, so a listener set after binding still
            // receives it.
            binding.cardView.setOnClickListener {
                if(listeners != null){
                    listeners?.invoke(item, TYPE_CARD_VIEW)
                }
            }
            binding.buttonQuickMap.setOnClickListener {
                if(listeners != null){
                    listeners?.invoke(item, TYPE_QUICK_MAP)
                }
            }

            // Applies binding.model right away instead of on the next frame, so the row has its
            // data before it is measured and drawn.
            binding.executePendingBindings()
        }
    }
}
