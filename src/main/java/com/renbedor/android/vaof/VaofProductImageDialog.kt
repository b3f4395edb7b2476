/*
 * Builds an alert dialog that shows a product's images in a ViewPager with a dot indicator and
 * previous/next buttons. The constructor creates a ProductsViewModel, requests the data for the
 * product code and fills the pager whenever the LiveData emits. The buttons move one page at a
 * time and stay within the pager's bounds.
 */
package com.renbedor.android.vaof

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.databinding.DialogVaofProductViewPagerBinding
import com.renbedor.android.products.ProductsViewModel
import me.relex.circleindicator.CircleIndicator3

@SuppressLint("inflateParams")
class VaofProductImageDialog(context: Context, productCode: String) : AlertDialog.Builder(context) {
    private var binding = DialogVaofProductViewPagerBinding.inflate(LayoutInflater.from(context))

    private lateinit var viewModel: ProductsViewModel
    private lateinit var adapter: VaofProductSliderAdapter
    private lateinit var indicator: CircleIndicator3

    init {
        val activityLocal = context.applicationContext as Application
        // Both casts require the context to be an AppCompatActivity, which is also a
        // FragmentActivity; any other context throws ClassCastException.
        val activity = context as FragmentActivity
        val lifecycleOwner = context as AppCompatActivity

        // create() instantiates a new ViewModel directly instead of getting one from a
        // ViewModelStore, so it is not shared with other screens.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activityLocal).create(ProductsViewModel::class.java)
        val viewpager = binding.viewpager

        binding.viewModel = viewModel

        viewModel.getProductData(productCode)
        val liveData = viewModel.productData
        // Each emission builds a new adapter and rebinds the indicator; the emitted value must be
        // non-null because of the !!.
        liveData.observe(lifecycleOwner) {
            adapter = VaofProductSliderAdapter(activity)
            adapter.setProduct(it!!)
            viewpager.adapter = adapter
            indicator = binding.tabDots
            indicator.setViewPager(viewpager)
        }

        binding.pagerPrevious.setOnClickListener {
            val currentPosition = binding.viewpager.currentItem
            // Stops at the first page, index 0.
            if (currentPosition > 0) binding.viewpager.setCurrentItem(currentPosition - 1, true)
        }

        binding.pagerNext.setOnClickListener {
            val currentPosition = binding.viewpager.currentItem
            // Stops at the last page: with 3 images, index 2 is the last, so next does nothing
            // there.
            if (currentPosition < adapter.itemCount - 1) binding.viewpager.setCurrentItem(currentPosition + 1, true)
        }

        setView(binding.root)
    }
}
