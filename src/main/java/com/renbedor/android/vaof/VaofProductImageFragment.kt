/*
 * Shows one product as a slider page: its image with zoom buttons, and one price line per unit of
 * measure. The product comes only through the secondary constructor, so onCreateView relies on it
 * being set. onCreateView fills the binding, starts the image load and builds the price text.
 * onViewCreated then wires the zoom buttons, which scale the loaded image view.
 */
package com.renbedor.android.vaof

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renbedor.android.databinding.DialogVaofProductImageBinding
import com.renbedor.android.products.Product
import com.renbedor.android.util.StringUtils
import com.squareup.picasso.Picasso
import java.util.ArrayList

class VaofProductImageFragment() : Fragment() {

    private lateinit var product: Product

    constructor(product: Product) : this() {
        this.product = product
    }

    private lateinit var binding: DialogVaofProductImageBinding
    /**
     * Holds one "name: price" line per unit of measure; it is appended to in onCreateView and then
     * joined into the price text.
     */
    private val priceUom = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process) without its product, and the
        // slider's dialog is not shown again: the page removes itself.
        if (!::product.isInitialized) parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogVaofProductImageBinding.inflate(inflater, container, false)
        binding.product = product

        // With no image URL, the no-image placeholder and zoom layout keep their layout
        // visibility; with one, Picasso loads the image asynchronously into productImg.
        if (!product.imgUrl.isNullOrEmpty()) {
            Picasso.get().load(product.imgUrl).into(binding.productImg)
            binding.noImg.visibility = View.INVISIBLE
            binding.layoutZoom.visibility = View.VISIBLE
        }

        // For example, units "Box" and "Pack" give two lines, each the unit name, a colon and its
        // list price converted to Double and passed through moneyFormatter, joined by newlines.
        product.productUoms.forEach { priceUom.add("${it.name}: ${StringUtils.moneyFormatter(it.listPrice.toDouble())}") }
        binding.productPrice.text  = priceUom.joinToString(separator = "\n")

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnZoomIn.setOnClickListener {
            // Each tap multiplies both axes by 1.2, so two taps give 1.44 times the starting
            // scale; zoom out divides by the same factor, so one tap of each returns to the
            // earlier scale, up to float rounding.
            binding.productImg.scaleX = binding.productImg.scaleX * 1.2f
            binding.productImg.scaleY = binding.productImg.scaleY * 1.2f
        }

        binding.btnZoomOut.setOnClickListener {
            binding.productImg.scaleX = binding.productImg.scaleX / 1.2f
            binding.productImg.scaleY = binding.productImg.scaleY / 1.2f
        }
    }
}
