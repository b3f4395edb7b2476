package com.renbedor.android.vaof

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renbedor.android.databinding.DialogVaofProductKnowledgeBinding
import com.renbedor.android.products.Product

/**
 * Trivia page of the slider. Its content comes only from the layout's data binding on product, so
 * nothing is set in code.
 */
class VaofProductKnowledgeFragment() : Fragment() {

    private lateinit var product: Product

    constructor(product: Product) : this() {
        this.product = product
    }

    private lateinit var binding: DialogVaofProductKnowledgeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process) without its product, and the
        // slider's dialog is not shown again: the page removes itself.
        if (!::product.isInitialized) parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogVaofProductKnowledgeBinding.inflate(inflater, container, false)
        binding.product = product
        return binding.root
    }
}
