/*
 * Builds an alert dialog that shows one product's picture and details, loaded by product code
 * through ProductsViewModel. The init block asks for the product, then observes the view model's
 * product LiveData with the calling activity as owner. Each value is bound into the layout, its
 * image is loaded with Picasso when a URL exists, and for the "Product" tag each unit's list price
 * is listed. The context must be an AppCompatActivity, or the cast throws ClassCastException.
 */
package com.renbedor.android.products

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.renbedor.android.databinding.DialogProductImageBinding
import com.renbedor.android.util.StringUtils
import com.squareup.picasso.Picasso

class ProductImageDialog(context: Context, productCode: String, tag: String) : AlertDialog.Builder(context){

        var viewModel: ProductsViewModel

        init {
                val binding = DialogProductImageBinding.inflate(LayoutInflater.from(context))

                val application = context.applicationContext as Application
                val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
                // Calling the factory directly makes a new view model for every dialog instead of
                // one scoped to the activity.
                viewModel = factory.create(ProductsViewModel::class.java)
                // The request can come before observe, because LiveData also delivers a value that
                // was set earlier.
                viewModel.getProductData(productCode)

                val uomList = mutableListOf<String>()
                viewModel.productData.observe(context as AppCompatActivity) { product ->
                        binding.product = product

                        // Without a URL the noImg view keeps the visibility the layout gives it.
                        if (!product.imgUrl.isNullOrEmpty()) {
                                Picasso.get().load(product.imgUrl).into(binding.productImg)
                                binding.noImg.visibility = View.GONE
                        }

                        // Other tags still bind the product and image but leave productPrice
                        // untouched.
                        if (tag != "Product") return@observe

                        // Each entry reads "name: price", for example "BOX: " followed by the
                        // formatted list price.
                        product.productUoms.onEach { uom ->
                                uomList.add("${uom.name}: ${StringUtils.moneyFormatter(uom.listPrice.toDouble())}")
                        }

                        // Puts each unit on its own line.
                        binding.productPrice.text = uomList.joinToString("\n")
                }
                setView(binding.root)
        }

}
