/*
 * Lists MDU verifications as rows that show a readable date. A row's details click switches the
 * host MerchandisingUnitVerificationsSummary from its date list to its detail panel. ListAdapter
 * holds the submitted items and compares them with CallbackList. onBindViewHolder passes each item
 * and the host to MyViewHolder.bind, which writes into the host's binding as well as the row's.
 */
package com.renbedor.android.merchandising_display_unit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.databinding.ListMduVerifiedDateBinding
import com.renbedor.android.merchandising_display_unit.MduVerification
import com.renbedor.android.merchandising_display_unit.MerchandisingUnitVerificationsSummary
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.StorageUtils

class MduVerifiedDateAdapter(private val main: MerchandisingUnitVerificationsSummary) :
    ListAdapter<MduVerification, MduVerifiedDateAdapter.MyViewHolder>(
        CallbackList()
    ) {
    class MyViewHolder(var binding: ListMduVerifiedDateBinding) : RecyclerView.ViewHolder(binding.root){
        fun bind(list: MduVerification, main: MerchandisingUnitVerificationsSummary) {
            binding.verifiedDate.text =  DateTimeUtils.dateTimeStringToReadableFormat(list.timeStamp)
            // The click hides the list, shows the summary, makes the tapped verification the
            // host's model and sets the host's identifier flag, all before any images are added.
            binding.viewDetails.setOnClickListener {
                main.binding.mduVerificationSummary.visibility = View.VISIBLE
                main.binding.mduVerifiedDateList.visibility = View.GONE
                main.binding.model = list
                main.identifier = true
                // Each image name is looked up under ".mdu", and a null result is skipped, so the
                // gallery can show fewer images than the list has names.
                for (image in list.images) {
                    val resource = StorageUtils().getSavedPicture(
                        main,
                        ".mdu",
                        image
                    )
                    if (resource != null) {
                        main.binding.multipleImage.addImage(resource)
                    }
                }


            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

         val binding: ListMduVerifiedDateBinding = DataBindingUtil.inflate(
             LayoutInflater.from(parent.context),
             R.layout.list_mdu_verified_date, parent, false
         )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The row's model feeds its own layout expressions, and bind then sets the date text
        // directly.
        holder.binding.model = getItem(position)
        val item = getItem(position)
        holder.bind(item, main)


    }

    
}
