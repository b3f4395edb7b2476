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
class VaofProductKnowledgeFragment(private val product: Product) : Fragment() {

    private lateinit var binding: DialogVaofProductKnowledgeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogVaofProductKnowledgeBinding.inflate(inflater, container, false)
        binding.product = product
        return binding.root
    }
}
