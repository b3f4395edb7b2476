/*
 * Shows one product passed in through the intent extra: its title and badge by activity type, its
 * images, a description for type 3, and one input row per unit of measure. Tapping a unit's input
 * opens a CalculatorView dialog. The tap first records which product, unit index and view tags are
 * being edited, and onCalculatorResult reads that state back. The result updates that unit's order
 * and subtotal, recomputes the product total, and refreshes the views found by tag. Pressing back
 * returns the edited product to the caller as an OK result.
 */
package com.renbedor.android.upsell.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityUpsellProductInfoBinding
import com.renbedor.android.databinding.DialogImageZoomBinding
import com.renbedor.android.databinding.ListUpsellProductUomBinding
import com.renbedor.android.upsell.model.ProductItem
import com.renbedor.android.upsell.model.UnitOfMeasure
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.widgets.CalculatorView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal
import kotlin.properties.Delegates

/**
 * Implements CalculatorResultListener so that calculator dialogs opened from unit rows report back
 * to this activity.
 */
@AndroidEntryPoint(BaseActivity::class)
class UpsellProductInfo : Hilt_UpsellProductInfo(), CalculatorView.CalculatorResultListener {

    private lateinit var binding: ActivityUpsellProductInfoBinding

    private lateinit var currentProduct: ProductItem
    /**
     * Index into currentProduct.uoms for the open calculator. Delegates.notNull throws if it is
     * read before any unit input has been tapped.
     */
    private var currentUomIndex by Delegates.notNull<Int>()
    /**
     * Tags of the unit input and total view being edited. updateUi looks the views up by these
     * tags rather than keeping view references.
     */
    private lateinit var uomTag: Any
    private lateinit var totalTag: Any

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpsellProductInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! makes start-up fail when the extra is missing. The back-press result uses the
        // same key.
        currentProduct = intent.getParcelableExtra<ProductItem>("extra_product_item")!!
        setupToolbar(title(currentProduct.activityType), "", true)
        initView(currentProduct)
        handleImage()
        handleDescription()
        handleBackPressed()

        binding.imageProduct
    }

    private fun handleImage() {
        handleImageIcon()

        val activityImageRes = currentProduct.activityImageRes
        loadImage(activityImageRes, binding.activityImage)

        val productImageRes = currentProduct.productImageRes
        loadImage(productImageRes, binding.imageProduct)

        // Zooms only the product image. showZoomDialog shows a snackbar instead when the URL is
        // null or blank.
        binding.imageProduct.setOnClickListener {
            showZoomDialog(currentProduct.productImageRes)
        }
    }

    private fun showZoomDialog(imageUrl: String?) {
        if (imageUrl.isNullOrBlank()) {
            Snackbar.make(binding.root, R.string.no_image_to_view, Snackbar.LENGTH_SHORT).show()
            return
        }

        val zoomBinding = DialogImageZoomBinding.inflate(layoutInflater)
        // A fullscreen theme with no title bar, so the zoomed image fills the screen.
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(zoomBinding.root)

        Picasso.get()
            .load(imageUrl)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_error_placeholder)
            .into(zoomBinding.photoView)

        // Tapping the zoomed image closes the dialog.
        zoomBinding.photoView.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun handleDescription() {
        // Only type 3 shows a description. For other types the view keeps its layout visibility.
        if (currentProduct.activityType == 3) {
            binding.description.text = currentProduct.activityDesc
            binding.description.visibility = View.VISIBLE
        }
    }

    private fun handleImageIcon() {
        // Matches the mapping in title(): any type outside 1–3 gets the new-product icon and
        // title.
        when (currentProduct.activityType) {
            1 -> binding.activityBadge.setImageResource(R.drawable.must_carry_icon)

            2 -> binding.activityBadge.setImageResource(R.drawable.popular_icon)

            3 -> binding.activityBadge.setImageResource(R.drawable.promoted_icon)

            else -> binding.activityBadge.setImageResource(R.drawable.new_icon)
        }
    }

    /**
     * A blank URL sets the placeholder directly and starts no Picasso request.
     */
    private fun loadImage(url: String, imageView: ImageView) {
        if (url.isNotBlank()) {
            Picasso.get()
                .load(url)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_error_placeholder)
                .into(imageView)
        } else {
            imageView.setImageResource(R.drawable.image_placeholder)
        }
    }

    private fun handleBackPressed() {
        // Replaces the default back behaviour, so the caller always receives the product with its
        // edited orders and total.
        onBackPressedDispatcher.addCallback {
            val intent = Intent().apply {
                putExtra("extra_product_item", currentProduct)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun title(activityType: Int) =
        when (activityType) {
            1 -> getString(R.string.upsell_must_carry)
            2 -> getString(R.string.upsell_popular)
            3 -> getString(R.string.upsell_promoted)
            else -> getString(R.string.upsell_new_product)
        }

    private fun initView(product: ProductItem) {
        binding.productName.text = product.productName

        // Only an exact 0.0 total shows the zero-total text.
        binding.textTotal.text = when (product.total) {
            0.0 -> getString(R.string.upsell_zero_total)
            else -> getString(R.string.upsell_total, product.total)
        }
        binding.textTotal.tag = "tag_" + product.id

        // Clears old rows first so that calling this again does not duplicate unit inputs.
        binding.uomLayout.removeAllViews()
        product.uoms.forEachIndexed { index, uom ->
            val uomLayout = ListUpsellProductUomBinding.inflate(
                LayoutInflater.from(binding.root.context), binding.uomLayout, false
            )
            uomLayout.uomLabel.text =
                binding.root.context.getString(R.string.upsell_price_uom, uom.listPriceWithTax, uom.uom)

            // For example, product id 42 and index 1 give the tag "product_42_uom_1", which
            // updateUi later finds.
            uomLayout.uomInput.tag = "product_" + product.id + "_uom_" + index
            // -1 marks a unit without an order
            if (uom.order == -1.0) uomLayout.uomInput.setText("")
            else uomLayout.uomInput.setText(uom.order.toInt().toString())

            uomLayout.uomInput.setOnClickListener {
                // Returns early while a calculator with this tag is still attached, so only one
                // can be open.
                if (supportFragmentManager.findFragmentByTag("upsellCalculatorTag") != null) return@setOnClickListener

                // This state must be set before the dialog shows, because onCalculatorResult and
                // updateUi read it.
                currentProduct = product
                currentUomIndex = index
                uomTag = uomLayout.uomInput.tag
                totalTag = binding.textTotal.tag

                CalculatorView().apply {
                    // Preloads the existing order. A -1 marker leaves the calculator empty.
                    if (product.uoms[index].order != -1.0)
                        setValue(product.uoms[index].order)
                    setCalculatorResultListener(this@UpsellProductInfo)
                    setMaximumInputDigit(6)
                    setOutputMode(1)
                }.show(supportFragmentManager, "upsellCalculatorTag")
            }

            binding.uomLayout.addView(uomLayout.root)
        }
    }

    private fun updateUi(result: BigDecimal?, total: Double) {
        // Both lookups may return null, and then that view is left unchanged.
        val textView = binding.root.findViewWithTag<EditText?>(uomTag)
        val totalTextView = binding.root.findViewWithTag<TextView?>(totalTag)

        textView?.setText(result?.toString() ?: "")
        totalTextView?.text = when (total) {
            0.0 -> getString(R.string.upsell_zero_total)
            else -> getString(R.string.upsell_total, total)
        }
    }

    override fun onCalculatorResult(result: BigDecimal?) {
        with(currentProduct) {
            uoms[currentUomIndex].apply {
                // A null result clears the unit back to the -1 marker with a 0.0 subtotal.
                // Otherwise an order of 3 at price 12.5 gives a subtotal of 37.5.
                order = result?.toDouble() ?: -1.0
                subTotal = if (result != null) {
                    order * listPriceWithTax
                } else {
                    0.0
                }
            }

            var total = 0.0
            // Sums the subtotals of every unit, not just the edited one. For example, 37.5 and
            // 10.0 give a total of 47.5.
            uoms.forEach { uom -> total += uom.subTotal }
            // Stored on the product so the back-press result carries the new total.
            currentProduct.total = total

            updateUi(result, currentProduct.total)
        }
    }
}
