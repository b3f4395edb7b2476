/*
 * Runs an assistant inside a bottom sheet: the user taps question buttons, and the view model
 * answers with lists that this fragment renders in a single shared RecyclerView. Control passes
 * through LiveData. initObserver subscribes to every stream, loadQuestions fills the main buttons,
 * each button click goes to onQuestionClicked, and each result stream's observer either shows an
 * empty-result toast or swaps in one of three adapters and draws the list. currentLayout records
 * which of the three screens is showing (main buttons, sub buttons, list), so the back key can
 * step back one screen instead of closing the sheet. Results leave the sheet through the three
 * listener interfaces, through MainActivity function jumps, through the deal dialogs, or by
 * starting the survey activity.
 */
package com.renbedor.android.renbedor_assistant.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.account_receivables.ARObject
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.contents.contents_form_survey.FormSurveyObject
import com.renbedor.android.contents.contents_form_survey.FormSurveyQuestioner
import com.renbedor.android.contents.contents_website.WebsiteObject
import com.renbedor.android.contents.model.ContentSlideshowModel
import com.renbedor.android.contents.model.ContentVideoModel
import com.renbedor.android.databinding.BottomSheetRenbedorAssistantBinding
import com.renbedor.android.deals.Deal
import com.renbedor.android.deals.DealsDetailsDialog
import com.renbedor.android.renbedor_assistant.model.DealsProductInfo
import com.renbedor.android.renbedor_assistant.model.EntryFunction
import com.renbedor.android.renbedor_assistant.model.Question
import com.renbedor.android.renbedor_assistant.model.SubEntryFunction
import com.renbedor.android.renbedor_assistant.view_model.RenbedorAssistantViewModel
import com.renbedor.android.main.RenbedorFunctionType
import com.renbedor.android.main.Visit
import com.renbedor.android.util.AppThemeUtils
import com.renbedor.android.util.RecyclerViewItemClickListener
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.util.VisitLogsUtils
import com.renbedor.android.`var`.VanAccountReceivable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal

/**
 * A Hilt-injected bottom sheet whose state is split between this fragment, which owns views,
 * adapters and listeners, and the fragment-scoped view model, which owns the data and the current
 * question and function.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class RenbedorAssistantBottomSheet : Hilt_RenbedorAssistantBottomSheet() {

    /**
     * Assigned in onCreateView. As a lateinit property, reading it before that throws, so every
     * view access must happen after the view exists.
     */
    private lateinit var binding: BottomSheetRenbedorAssistantBinding
    /**
     * Scoped to this fragment by viewModels(), so it outlives configuration changes but not the
     * sheet itself. It is internal rather than private, so it can be reached from outside the
     * class within the module.
     */
    internal val viewModel: RenbedorAssistantViewModel by viewModels()
    /**
     * Holds one of MAIN_BUTTON_LAYOUT, SUB_BUTTON_LAYOUT or LIST_LAYOUT. Only showLayout writes
     * it, and the back-key handler in onCreateDialog reads it to choose which screen to return to.
     */
    private var currentLayout = MAIN_BUTTON_LAYOUT
    /**
     * Receives the view model's selected strings when Filter is pressed. While it is null, the
     * selection is dropped and the sheet still dismisses.
     */
    private var listResultListener: OnListResultListener? = null
    /**
     * The single content-list touch listener attached to recyclerView. Each setup method removes
     * the previous one before adding its own. The update*ListUI methods remove it and reset it to
     * null, so rows in plain, AR or VAR lists do not fire a stale content handler.
     */
    private var adapterItemTouchListener: RecyclerView.OnItemTouchListener? = null

    /**
     * Lazy so one instance is created per fragment and reused. Its identity is compared with
     * recyclerView.adapter to decide whether the layout manager and divider need installing again.
     */
    private val simpleListAdapter by lazy { SimpleListAdapter() }

    /**
     * Gets the AR row whose collect action was tapped. The sheet dismisses right after the call.
     */
    private var arResultListener: OnArListResultListener? = null
    private val arAdapter by lazy { AccountsReceivablesAdapter() }

    /**
     * Counterpart of arResultListener for van account receivable rows.
     */
    private var varResultListener: OnVarListResultListener? = null
    private val varAdapter by lazy { VanAccountsReceivablesAdapter() }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. The callback looks at the returned data only when the result
     * is RESULT_OK.
     */
    private val applyPaymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
        }
    }

    /**
     * DialogFragment asks for this theme while building the dialog. The theme name comes from the
     * app's private shared preferences and falls back to "default", and AppThemeUtils maps it to a
     * style resource, so a theme change takes effect the next time the sheet is shown.
     */
    override fun getTheme(): Int {
        val sharedPrefs = requireContext().getSharedPreferences("renbedor", Activity.MODE_PRIVATE)
        val themeName = sharedPrefs.getString("app_theme", "default")
        return AppThemeUtils.getBottomSheetThemeRes(themeName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The key listener gets both ACTION_DOWN and ACTION_UP, so only the UP event is acted on,
        // giving one step per press. Returning true consumes the press. Returning false lets the
        // dialog handle back normally, which dismisses it.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                when (currentLayout) {
                    SUB_BUTTON_LAYOUT -> {
                        // Clearing the sub function first means a later Go press on the main
                        // screen maps to no function, and jumpFragment then only dismisses.
                        viewModel.subEntryFunction = null
                        binding.dialogMessage.text = getString(R.string.assist_msg)
                        showLayout(MAIN_BUTTON_LAYOUT)
                        viewModel.clearSubQuestion()
                    }

                    LIST_LAYOUT -> {
                        // With sub questions present, back from the list returns to the sub
                        // buttons only when a sub function is set. If none is set, the press is
                        // still consumed and the screen stays as it is. Without sub questions,
                        // back goes straight to the main buttons.
                        if (!viewModel.subQuestions.value.isNullOrEmpty()) {
                            if (viewModel.subEntryFunction != null) {
                                binding.dialogMessage.text =
                                    getString(viewModel.firstQuestion.value?.msg ?: run { R.string.assist_msg })
                                showLayout(SUB_BUTTON_LAYOUT)
                            }
                        } else {
                            binding.dialogMessage.text = getString(R.string.assist_msg)
                            viewModel.subEntryFunction = null
                            showLayout(MAIN_BUTTON_LAYOUT)
                        }
                    }

                    else -> {
                        println("TestAsd dismissing the bottom sheet")
                        // Only the main-button screen reaches this branch, so back on that screen
                        // closes the sheet.
                        return@setOnKeyListener false
                    }
                }
                true
            } else false
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        binding = BottomSheetRenbedorAssistantBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundResource(R.drawable.rounded_top_corner_bottom_sheet)
        // Observers are attached before loadQuestions asks for the top-level questions. Those
        // questions come back through the questions observer and become buttons.
        initObserver()
        viewModel.loadQuestions()
    }

    /**
     * Rebuilds one button column from scratch: sub questions go into subLinearLayout and top-level
     * ones into linearLayout. Margins and padding are passed as raw pixels, as setMargins and
     * setPadding take them.
     */
    private fun setupQuestionButtons(
        questions: List<Question>,
        isSubQuestion: Boolean = false
    ) {
        val container = if (isSubQuestion) binding.subLinearLayout else binding.linearLayout

        // Clear previous buttons
        container.removeAllViews()

        questions.forEach { question ->
            val button = Button(requireContext()).apply {
                text = requireContext().getString(question.question)
                setTextColor(Color.WHITE)
                textSize = 16f
                isAllCaps = false
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 16, 0, 0)
                }
                setPadding(0, 24, 0, 24)
                background = ContextCompat.getDrawable(context, R.drawable.rounded_button_primary_color)

                // Each button captures its own Question, so a click hands exactly that question to
                // handleButtonClick.
                setOnClickListener { handleButtonClick(question) }
            }

            container.addView(button)
        }
    }

    /**
     * Iterates from the last child down, because removing a view shifts the indices of the views
     * after it. Only Button children are removed, so other children of followUpLayout stay in
     * place.
     */
    private fun clearBtn() {
        for (i in binding.followUpLayout.childCount - 1 downTo 0) {
            val child = binding.followUpLayout.getChildAt(i)
            if (child is Button) {
                binding.followUpLayout.removeViewAt(i)
            }
        }
    }

    /**
     * Calls clearBtn first, so followUpLayout holds at most one button. Whichever of Go or Filter
     * was created last is the one that remains.
     */
    private fun createFollowUpButton(textResId: Int, onClick: () -> Unit) {
        clearBtn()
        val button = Button(requireContext()).apply {
            text = getString(textResId)
            setTextColor(Color.WHITE)
            textSize = 16f
            isAllCaps = false
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setMargins(0, 16, 0, 4)
            }
            setPadding(0, 24, 0, 24)
            background =
                ContextCompat.getDrawable(context, R.drawable.rounded_button_primary_color)
            setOnClickListener { onClick() }
        }
        binding.followUpLayout.addView(button)
    }

    private fun createBtnGo() {
        createFollowUpButton(R.string.go) {
            jumpFragment()
        }
    }

    /**
     * The selection is read when Filter is tapped, not when the button is created, so it reflects
     * any choices made in the list after the button appeared.
     */
    private fun createBtnFilter() {
        createFollowUpButton(R.string.filter) {
            val selectedString = viewModel.getSelectedString()
            listResultListener?.onListResult(selectedString)
            dismiss()
        }
    }

    /**
     * Maps the chosen sub function to a function type for MainActivity. Any other value, including
     * null, registers nothing. The sheet dismisses in every case, and a host activity that is not
     * MainActivity only sees the dismissal.
     */
    private fun jumpFragment() {
        val subFunction = viewModel.subEntryFunction
        val entryFunction =
            when (subFunction) {
                SubEntryFunction.NotesAndTasks ->
                    RenbedorFunctionType.NOTES

                SubEntryFunction.Schedules ->
                    RenbedorFunctionType.SCHEDULES

                SubEntryFunction.OperationalProcess ->
                    RenbedorFunctionType.OPERATIONAL_PROCESS

                SubEntryFunction.Target ->
                    RenbedorFunctionType.TARGET

                else -> null
            }

        entryFunction?.let {
            (activity as? MainActivity)?.registerFunction(it)
        }

        dismiss()
    }

    /**
     * The follow-up text is set before the view model reacts, so it is already in place when any
     * resulting list or sub-question observer redraws the sheet.
     */
    private fun handleButtonClick(question: Question) {
        binding.followUpMessage.text = requireContext().getString(question.followUpQuestion)
        viewModel.onQuestionClicked(question)
    }

    /**
     * Switches visibility among the three containers and records the choice in currentLayout. The
     * list case leaves followUpLayout untouched, because every caller sets its visibility right
     * after this call.
     */
    private fun showLayout(showLayout: Int) {
        currentLayout = showLayout
        when (showLayout) {
            MAIN_BUTTON_LAYOUT -> {
                println("TestAsd display MAIN_LAYOUT")

                // Returning to the main buttons clears the current function unless it is Target,
                // which survives the trip back.
                if (viewModel.currentFunction != EntryFunction.Target) {
                    viewModel.currentFunction = null
                }

                binding.linearLayout.isVisible = true
                binding.subLinearLayout.isVisible = false
                binding.recyclerView.isVisible = false
                binding.followUpLayout.isVisible = false
            }

            SUB_BUTTON_LAYOUT -> {
                println("TestAsd display SUB_BUTTON_LAYOUT")
                binding.linearLayout.isVisible = false
                binding.subLinearLayout.isVisible = true
                binding.recyclerView.isVisible = false
                binding.followUpLayout.isVisible = false

            }

            LIST_LAYOUT -> {
                println("TestAsd display LIST_LAYOUT")
                binding.linearLayout.isVisible = false
                binding.subLinearLayout.isVisible = false
                binding.recyclerView.isVisible = true
            }

        }
    }

    private fun showFollowUpLayout(showLayout: Boolean) {
        if (showLayout) {
            binding.followUpLayout.isVisible = true
            createBtnGo()
        } else {
            binding.followUpLayout.isVisible = false
        }
    }

    /**
     * Shows the AR list. The adapter, layout manager and divider are installed only when another
     * adapter is attached. The divider is added only when the RecyclerView has none, so switching
     * between adapters never stacks dividers. Row actions go through arAdapter's collect listener,
     * so any content touch listener is removed first.
     */
    private fun updateArListUI(filteredList: List<ARObject>) {
        binding.linearLayout.isVisible = false
        binding.recyclerView.isVisible = true

        // Only update adapter if RecyclerView adapter isn't arAdapter
        if (binding.recyclerView.adapter != arAdapter) {
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerView.adapter = arAdapter
            val dividerItemDecoration = DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
            val dividerDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.recycler_divider)
            dividerDrawable?.let {
                dividerItemDecoration.setDrawable(it)
            }
            if (binding.recyclerView.itemDecorationCount == 0) {
                binding.recyclerView.addItemDecoration(dividerItemDecoration)
            }
        }
        adapterItemTouchListener?.let {
            binding.recyclerView.removeOnItemTouchListener(it)
        }
        adapterItemTouchListener = null
        arAdapter.submitList(filteredList)
        // Called after submitList, so currentLayout becomes LIST_LAYOUT and back-key handling
        // treats the sheet as showing a list.
        showLayout(LIST_LAYOUT)

        if (viewModel.showGoButton) {
            binding.followUpLayout.isVisible = true
            createBtnGo()
        } else binding.followUpLayout.isVisible = false

        // When both flags are true, showFollowUpLayout creates Go and createBtnFilter then clears
        // it and adds Filter. Only Filter ends up on screen.
        if (viewModel.showFilterButton) {
            showFollowUpLayout(viewModel.showFilterButton)
            createBtnFilter()
        }
    }

    /**
     * Same flow as updateArListUI, but with varAdapter and VanAccountReceivable rows. Collect taps
     * reach varResultListener.
     */
    private fun updateVarListUI(filteredList: List<VanAccountReceivable>) {
        binding.linearLayout.isVisible = false
        binding.recyclerView.isVisible = true

        // Only update adapter if RecyclerView adapter isn't varAdapter
        if (binding.recyclerView.adapter != varAdapter) {
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerView.adapter = varAdapter
            val dividerItemDecoration = DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
            val dividerDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.recycler_divider)
            dividerDrawable?.let {
                dividerItemDecoration.setDrawable(it)
            }
            if (binding.recyclerView.itemDecorationCount == 0) {
                binding.recyclerView.addItemDecoration(dividerItemDecoration)
            }
        }
        adapterItemTouchListener?.let {
            binding.recyclerView.removeOnItemTouchListener(it)
        }
        adapterItemTouchListener = null
        varAdapter.submitList(filteredList)
        showLayout(LIST_LAYOUT)

        if (viewModel.showGoButton) {
            binding.followUpLayout.isVisible = true
            createBtnGo()
        } else binding.followUpLayout.isVisible = false

        if (viewModel.showFilterButton) {
            showFollowUpLayout(viewModel.showFilterButton)
            createBtnFilter()
        }
    }

    /**
     * The shared list renderer for plain strings. On an empty list it resets state and shows the
     * current question's empty message instead of a list. For example, with no current function
     * and NotesAndTasks selected, the sub function is cleared. If there is also no second
     * question, the current function is cleared too. This path requires currentQuestion and
     * firstQuestion to hold values.
     */
    private fun updateListUI(rawList: List<String>) {
        if (rawList.isEmpty()) {
            if (viewModel.currentFunction == null && viewModel.subEntryFunction == SubEntryFunction.NotesAndTasks) viewModel.subEntryFunction =
                null
            if (viewModel.secondQuestion.value == null) viewModel.currentFunction = null
            Toast.makeText(
                requireContext(), viewModel.currentQuestion.value!!.emptyMsg,
                Toast.LENGTH_SHORT
            ).show()
            updateDialogMessage(viewModel.firstQuestion.value!!.msg)
            return
        }

        binding.linearLayout.isVisible = false
        binding.recyclerView.isVisible = true

        // The simple adapter is installed whenever another adapter is attached, and the divider
        // only while the RecyclerView has none.
        if (binding.recyclerView.adapter != simpleListAdapter) {
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerView.adapter = simpleListAdapter
            val dividerItemDecoration = DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
            val dividerDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.recycler_divider)
            dividerDrawable?.let {
                dividerItemDecoration.setDrawable(it)
            }
            if (binding.recyclerView.itemDecorationCount == 0) {
                binding.recyclerView.addItemDecoration(dividerItemDecoration)
            }
        }
        adapterItemTouchListener?.let {
            binding.recyclerView.removeOnItemTouchListener(it)
        }
        adapterItemTouchListener = null
        simpleListAdapter.submitList(null)
        simpleListAdapter.submitList(rawList)
        showLayout(LIST_LAYOUT)

        if (viewModel.showGoButton) {
            binding.followUpLayout.isVisible = true
            createBtnGo()
        } else binding.followUpLayout.isVisible = false

        if (viewModel.showFilterButton) {
            showFollowUpLayout(viewModel.showFilterButton)
            createBtnFilter()
        }
    }

    /**
     * Groups deal codes by product, keyed as "code\nname". For example, deals D1 and D2 that both
     * have a condition for P1/Soap share one entry, key "P1\nSoap", with dealCodes D1 then D2. A
     * condition without a product code is skipped, and a missing name gives a key such as "P1\n".
     * Entries build up in productMap across emissions, because nothing here removes them.
     */
    private fun populateProductMap(dealList: List<Deal>) {
        dealList.forEach { deal ->
            deal.purchaseConditions?.forEach { pc ->
                pc.conditions?.forEach { condition ->
                    val productCode = condition.productCode ?: return@forEach
                    val productName = condition.productName ?: ""
                    val displayText = "$productCode\n$productName"

                    val dealsProductInfo = viewModel.productMap.getOrPut(displayText) {
                        DealsProductInfo(productName)
                    }
                    dealsProductInfo.dealCodes.add(deal.code)
                }
            }
        }
    }

    /**
     * Resolves a tapped row back to its product through productMap, using the row text as the key.
     * split with limit 2 cuts only at the first newline, so "P1\nSoap" gives "Soap" and any
     * newline inside the name is kept. Nothing happens when the key is unknown or when listDeal
     * has no value.
     */
    private fun setupDealClickListener() {
        simpleListAdapter.setClickListener { displayText ->
            val info: DealsProductInfo? = viewModel.productMap[displayText]
            if (info != null) {
                val dealCodes = info.dealCodes?.toList() ?: return@setClickListener
                val allDeals = viewModel.listDeal.value ?: return@setClickListener
                val name = displayText.split("\n", limit = 2)[1]

                showDealCodeDialog(name, dealCodes, allDeals)
            }
        }
    }

    // Second-level dialog listing the deal codes of a product
    private fun showDealCodeDialog(
        productName: String,
        dealCodes: List<String>,
        allDeals: List<Deal>
    ) {
        // The tag lookup keeps rapid taps from stacking a second copy of the dialog.
        val existingDialog = parentFragmentManager.findFragmentByTag("dealCodesDialog")
        if (existingDialog != null) return

        val dealCodeDialog = DealCodeDialogFragment(productName, dealCodes, allDeals)
        // One object serves both interfaces. Picking a code opens the details dialog. A jump puts
        // the deal into the sheet's own arguments bundle when there is one, so ARG_FUNCTION,
        // ARG_VISIT and ARG_DISPLAY_MODE travel with it. Only the code dialog is dismissed, not
        // this sheet.
        dealCodeDialog.setDealSelectedListener(object :
            DealCodeDialogFragment.OnDealSelectedListener, DealsDetailsDialog.JumpButtonListener {
            override fun onDealSelected(deal: Deal) {
                showDealDetailsDialog(deal)
            }

            override fun onClickBaofJump(deal: Deal?) {
                deal?.let {
                    val bundle = arguments ?: Bundle()
                    bundle.putParcelable("deal_info", it)

                    (activity as? MainActivity)?.onRequestFunctionJump(
                        RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM,
                        bundle
                    )
                    dealCodeDialog.dismiss()
                }
            }

            override fun onClickVaofJump(deal: Deal?) {
                deal?.let {
                    val bundle = arguments ?: Bundle()
                    bundle.putParcelable("deal_info", it)

                    (activity as? MainActivity)?.onRequestFunctionJump(
                        RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM,
                        bundle
                    )
                    dealCodeDialog.dismiss()
                }
            }
        })

        dealCodeDialog.show(parentFragmentManager, "dealCodesDialog")
    }

    /**
     * Uses the same tag guard as the code dialog. Its jump handlers write both the deal and
     * viewModel.visit into the sheet's arguments bundle, then dismiss the whole sheet rather than
     * just the details dialog.
     */
    private fun showDealDetailsDialog(deal: Deal) {
        val existingDialog = parentFragmentManager.findFragmentByTag("details")
        if (existingDialog != null) return

        val detailsDialog = DealsDetailsDialog.makeInstance(deal, viewModel.visit, 1)
        detailsDialog.setJumpButtonListener(object : DealsDetailsDialog.JumpButtonListener {
            override fun onClickBaofJump(deal: Deal?) {
                val bundle = arguments!!
                bundle.putParcelable("deal_info", deal)
                bundle.putParcelable("visit_info", viewModel.visit)

                (activity as? MainActivity)?.onRequestFunctionJump(
                    RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM,
                    bundle
                )
                dismiss()
            }

            override fun onClickVaofJump(deal: Deal?) {
                val bundle = arguments!!
                bundle.putParcelable("deal_info", deal)
                bundle.putParcelable("visit_info", viewModel.visit)

                (activity as? MainActivity)?.onRequestFunctionJump(
                    RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM,
                    bundle
                )
                dismiss()
            }
        })
        detailsDialog.show(parentFragmentManager, "details")
    }

    private fun updateDialogMessage(messageResId: Int) {
        binding.dialogMessage.text = requireContext().getString(messageResId)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so callbacks stop when the view is destroyed
     * and are registered again for a new view. The list, deal, product, target and remittance
     * streams all end in updateListUI, so they share its empty-list handling and follow-up button
     * logic.
     */
    private fun initObserver() {
        viewModel.list.observe(viewLifecycleOwner) { list ->
            viewModel.showLoading(false)
            updateListUI(list)
        }

        viewModel.firstQuestion.observe(viewLifecycleOwner) { question ->
            updateDialogMessage(question.msg)
        }

        viewModel.secondQuestion.observe(viewLifecycleOwner) { question ->
            updateDialogMessage(question.msg)
        }

        // The map must be filled before its keys are listed. The click listener is installed here
        // because only deal rows resolve taps through productMap.
        viewModel.listDeal.observe(viewLifecycleOwner) { dealList ->
            populateProductMap(dealList)

            setupDealClickListener()

            val productCodes = viewModel.productMap.keys.toList()
            updateListUI(productCodes)
        }

        viewModel.listProduct.observe(viewLifecycleOwner) { products ->
            val displayText = products.map { product ->
                "${product.code}\n${product.name}"
            }
            updateListUI(displayText)
        }

        // Each row shows the target, the actual value and the remaining amount, which is floored
        // at zero: target 100 with actual 40 gives 60, and target 100 with actual 120 gives 0. The
        // header is replaced only for a non-empty list. For an empty one, updateListUI has already
        // restored the first question's message.
        viewModel.targets.observe(viewLifecycleOwner) { targetSales ->
            val displayList = ArrayList<String>(targetSales.size)
            targetSales.forEach { entry ->
                val target = entry.target.subtract(entry.actual)
                    .coerceAtLeast(BigDecimal.ZERO)
                val templates = requireContext().getString(
                    R.string.target_display_format,
                    entry.setupColumnValue,
                    entry.target,
                    entry.actual,
                    target
                )
                displayList.add(templates)
            }
            updateListUI(displayList)

            val firstTarget = targetSales.firstOrNull()
            val setupColumn = firstTarget?.setupColumn
            val timeframe = firstTarget?.timeFrame

            if (targetSales.isNotEmpty()) {
                binding.dialogMessage.text = requireContext().getString(
                    R.string.q_target_follow_up_msg, setupColumn.toString(), timeframe.toString()
                )
            }
        }

        // Each row pairs the account name with its total invoice amount, formatted by the view
        // model's currencyFormat.
        viewModel.collectionRemittance.observe(viewLifecycleOwner) { data ->
            val displayList = data.indices.map { index ->
                "Account Name: ${data[index].accountName}\nInvoice Amount: ${viewModel.currencyFormat.format(data[index].totalInvoiceAmount)}"
            }
            updateListUI(displayList)
        }

        // The emptiness check runs before filtering. Rows whose isPaid equals 2 are then dropped,
        // so a list that filters down to nothing is shown empty without a toast.
        viewModel.listAr.observe(viewLifecycleOwner) { list ->
            viewModel.showLoading(false)
            if (list.isEmpty()) {
                Toast.makeText(
                    requireContext(), viewModel.currentQuestion.value!!.emptyMsg,
                    Toast.LENGTH_SHORT
                ).show()
                updateDialogMessage(viewModel.firstQuestion.value!!.msg)
                return@observe
            }

            val filteredList = list.filter { it.isPaid != 2 }
            updateArListUI(filteredList)
        }

        // Registered once per view creation. The tapped item goes to arResultListener and the
        // sheet then closes.
        arAdapter.setCollectClickListener { item ->
            arResultListener?.onArListResult(item)
            dismiss()
        }

        // Drops only rows that are both collected and fully paid. A row with collected true and
        // fullyPaid false stays in the list.
        viewModel.listVar.observe(viewLifecycleOwner) { list ->
            viewModel.showLoading(false)

            if (list.isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    getString(viewModel.currentQuestion.value!!.emptyMsg),
                    Toast.LENGTH_SHORT
                ).show()
                updateDialogMessage(viewModel.firstQuestion.value!!.msg)
                return@observe
            }

            val filteredList = list.filter { !(it.collected && it.fullyPaid) }
            updateVarListUI(filteredList)
        }

        varAdapter.setCollectClickListener { item ->
            varResultListener?.onVarListResult(item)
            dismiss()
        }

        // Shows the progress container and the scrolling content one at a time, never both.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding.progressContainer.isVisible = true
                binding.nestedScrollView.isVisible = false
            } else {
                binding.progressContainer.isVisible = false
                binding.nestedScrollView.isVisible = true
            }
        }


        // The four content streams (forms, videos, websites, slideshows) share this pattern: a
        // null or empty result shows the empty message and restores the first question's text.
        // Otherwise the matching show method draws the list and attaches its click handler.
        viewModel.formSurvey.observe(viewLifecycleOwner) { result ->
            if (result.isNullOrEmpty()) {
                Toast.makeText(
                    requireContext(),
                    getString(viewModel.currentQuestion.value!!.emptyMsg),
                    Toast.LENGTH_SHORT
                )
                    .show()
                updateDialogMessage(viewModel.firstQuestion.value!!.msg)
                return@observe
            }

            showUnansweredForms(result)
        }

        viewModel.contentVideo.observe(viewLifecycleOwner) { result ->
            if (result.isNullOrEmpty()) {
                Toast.makeText(
                    requireContext(),
                    getString(viewModel.currentQuestion.value!!.emptyMsg),
                    Toast.LENGTH_SHORT
                ).show()
                updateDialogMessage(viewModel.firstQuestion.value!!.msg)
                return@observe
            }
            showVideoContent(result)
        }

        viewModel.contentWebsites.observe(viewLifecycleOwner) { result ->
            if (result.isNullOrEmpty()) {
                Toast.makeText(
                    requireContext(),
                    getString(viewModel.currentQuestion.value!!.emptyMsg),
                    Toast.LENGTH_SHORT
                ).show()
                updateDialogMessage(viewModel.firstQuestion.value!!.msg)
                return@observe
            }
            showWebsite(result)
        }

        viewModel.contentSlideShows.observe(viewLifecycleOwner) { result ->
            if (result.isNullOrEmpty()) {
                Toast.makeText(
                    requireContext(),
                    getString(viewModel.currentQuestion.value!!.emptyMsg),
                    Toast.LENGTH_SHORT
                ).show()
                updateDialogMessage(viewModel.firstQuestion.value!!.msg)
                return@observe
            }
            showSlideShow(result)
        }

        viewModel.questions.observe(viewLifecycleOwner) { questions ->
            setupQuestionButtons(questions)
        }

        viewModel.errorMsg.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }

        // An empty emission is ignored, so the screen only switches to the sub buttons when there
        // is something to show.
        viewModel.subQuestions.observe(viewLifecycleOwner) { questions ->
            if (questions.isEmpty()) return@observe
            showLayout(SUB_BUTTON_LAYOUT)
            setupQuestionButtons(
                questions,
                isSubQuestion = true
            )
        }

        // The emitted value is a string resource id, resolved with the fragment's context.
        viewModel.subMsg.observe(viewLifecycleOwner) { msg ->
            binding.dialogMessage.text = requireContext().getString(msg)
        }
    }

    /**
     * Rows are built by mapping the list in order, so row i shows list[i], and the click handler
     * is given that same list. toggleFollowUpLayout only changes visibility, so whichever
     * follow-up button was created last stays inside it.
     */
    private fun showSlideShow(list: List<ContentSlideshowModel>) {
        val context = requireContext()
        val recyclerView = binding.recyclerView

        binding.linearLayout.isGone = true
        recyclerView.isVisible = true

        setupRecyclerViewIfNeeded(context, recyclerView)

        val displayList = list.map { it.title }

        simpleListAdapter.submitList(null)
        simpleListAdapter.submitList(displayList)

        showLayout(LIST_LAYOUT)
        toggleFollowUpLayout(viewModel.currentFunction != null)

        setupSlideShowClickListener(recyclerView, list)
    }

    /**
     * Removes the previous touch listener before adding the new one, so exactly one content
     * handler responds to taps on the RecyclerView.
     */
    private fun setupSlideShowClickListener(
        recyclerView: RecyclerView,
        list: List<ContentSlideshowModel>
    ) {
        adapterItemTouchListener?.let {
            recyclerView.removeOnItemTouchListener(it)
        }

        adapterItemTouchListener = RecyclerViewItemClickListener(
            requireContext(),
            recyclerView,
            SlideshowItemClickListener(list, this)
        )

        recyclerView.addOnItemTouchListener(adapterItemTouchListener!!)
    }

    /**
     * Each row shows the site name on the first line and its URL on the second.
     */
    private fun showWebsite(list: List<WebsiteObject>) {
        val context = requireContext()
        val recyclerView = binding.recyclerView

        binding.linearLayout.isGone = true
        recyclerView.isVisible = true

        setupRecyclerViewIfNeeded(context, recyclerView)

        val displayList = list.map { website ->
            "${website.websiteName}\n${website.websiteUrl}"
        }

        simpleListAdapter.submitList(null)
        simpleListAdapter.submitList(displayList)

        showLayout(LIST_LAYOUT)
        toggleFollowUpLayout(viewModel.currentFunction != null)

        setupWebsiteClickListener(recyclerView, list)
    }

    private fun setupWebsiteClickListener(recyclerView: RecyclerView, list: List<WebsiteObject>) {
        adapterItemTouchListener?.let {
            recyclerView.removeOnItemTouchListener(it)
        }

        adapterItemTouchListener = RecyclerViewItemClickListener(
            requireContext(),
            recyclerView,
            WebsiteItemClickListener(list, this)
        )

        recyclerView.addOnItemTouchListener(adapterItemTouchListener!!)
    }

    /**
     * Each row shows the video title, then its duration on a second line.
     */
    private fun showVideoContent(list: List<ContentVideoModel>) {
        val context = requireContext()
        val recyclerView = binding.recyclerView

        binding.linearLayout.isGone = true
        recyclerView.isVisible = true

        setupRecyclerViewIfNeeded(context, recyclerView)

        val displayList = list.map { "${it.title}\nDuration: ${it.videoTime}" }

        simpleListAdapter.submitList(null)
        simpleListAdapter.submitList(displayList)

        showLayout(LIST_LAYOUT)
        toggleFollowUpLayout(viewModel.currentFunction != null)

        setupVideoItemClickListener(recyclerView, list)
    }

    private fun setupVideoItemClickListener(
        recyclerView: RecyclerView,
        list: List<ContentVideoModel>
    ) {
        adapterItemTouchListener?.let {
            recyclerView.removeOnItemTouchListener(it)
        }

        adapterItemTouchListener = RecyclerViewItemClickListener(
            requireContext(),
            recyclerView,
            VideoItemClickListener(list, this)
        )

        recyclerView.addOnItemTouchListener(adapterItemTouchListener!!)
    }

    /**
     * Lists forms with their question counts. Taps are handled by setupItemClickListener.
     */
    private fun showUnansweredForms(list: List<FormSurveyObject>) {
        val context = requireContext()
        val recyclerView = binding.recyclerView

        binding.linearLayout.isGone = true
        recyclerView.isVisible = true

        setupRecyclerViewIfNeeded(context, recyclerView)

        val displayList = list.map { "${it.title}\nNumber of question/s: ${it.numberOfQuestion}" }

        simpleListAdapter.submitList(null)
        simpleListAdapter.submitList(displayList)

        showLayout(LIST_LAYOUT)
        toggleFollowUpLayout(viewModel.currentFunction != null)

        setupItemClickListener(recyclerView, list)
    }

    /**
     * The same setup that updateListUI does inline. It returns early when simpleListAdapter is
     * already attached, and it adds the divider only when none exists.
     */
    private fun setupRecyclerViewIfNeeded(context: Context, recyclerView: RecyclerView) {
        if (recyclerView.adapter == simpleListAdapter) return

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = simpleListAdapter

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(context, R.drawable.recycler_divider)?.let {
            dividerItemDecoration.setDrawable(it)
        }
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(dividerItemDecoration)
        }
    }

    private fun toggleFollowUpLayout(show: Boolean) {
        binding.followUpLayout.isVisible = show
    }

    /**
     * Same remove-then-add sequence as the other content listeners, here wrapping
     * FormSurveyItemClickListener.
     */
    private fun setupItemClickListener(
        recyclerView: RecyclerView,
        list: List<FormSurveyObject>
    ) {
        adapterItemTouchListener?.let {
            recyclerView.removeOnItemTouchListener(it)
        }

        adapterItemTouchListener = RecyclerViewItemClickListener(
            requireContext(),
            recyclerView,
            FormSurveyItemClickListener(list, this)
        )

        recyclerView.addOnItemTouchListener(adapterItemTouchListener!!)
    }

    /**
     * Starts the survey screen with the form id passed as a string, plus its title, signature, a
     * type of 1 and the current visit. Internal so it can be called from outside the class within
     * the module.
     */
    internal fun openFormSurvey(formSurvey: FormSurveyObject) {
        val intent = Intent(requireContext(), FormSurveyQuestioner::class.java)
        intent.putExtra("form_id", formSurvey.id.toString())
        intent.putExtra("toolbar_title", formSurvey.title)
        intent.putExtra("sign", formSurvey.signature)
        intent.putExtra("type", 1)
        intent.putExtra("visit_info", viewModel.visit)

        startActivity(intent)
    }

    /**
     * Builds a log line of the form "Viewed <contentKey> - <title>", with " : <branch>" appended
     * only when the visit has a branch name. For example, key Forms, title Audit and branch North
     * give "Viewed Forms - Audit : North". The same text goes to the user log, with a visit id
     * that may be null, and to the visit log, together with the content type and the form id.
     */
    internal fun logFormSurveyAction(formSurvey: FormSurveyObject) {
        val context = requireContext()
        val visitInfo = viewModel.visit
        val branch = visitInfo?.branchName

        val baseLog = String.format("Viewed %s - %s", viewModel.contentKey, formSurvey.title)
            .let { log -> if (branch != null) "$log : $branch" else log }

        UserLogsUtils.logAction(context, baseLog, viewModel.visit?.id)
        VisitLogsUtils.insert_action_logs(
            context,
            viewModel.visit,
            baseLog,
            viewModel.contentType,
            formSurvey.id.toString()
        )
    }

    /**
     * Replaces any earlier listener. Listeners live in plain fields, so they are lost if the
     * system recreates the fragment and must be set again.
     */
    fun setOnListResultListener(listener: OnListResultListener) {
        this.listResultListener = listener
    }

    fun setOnArListResultListener(listener: OnArListResultListener) {
        this.arResultListener = listener
    }

    fun setOnVarListResultListener(listener: OnVarListResultListener) {
        this.varResultListener = listener
    }

    companion object {
        /**
         * Keys under which newInstance stores the entry function, the visit and the display mode.
         */
        const val ARG_FUNCTION = "arg_function"
        const val ARG_VISIT = "arg_visit"
        const val ARG_DISPLAY_MODE = "arg_display_mode"

        /**
         * The values stored in currentLayout that select one of the three screens in showLayout.
         */
        const val MAIN_BUTTON_LAYOUT = 0
        const val LIST_LAYOUT = 2
        const val SUB_BUTTON_LAYOUT = 1

        const val OWN_PRODUCT = 0
        const val COMPETITOR_PRODUCT = 1

        const val TAG = "RenbedorAssistantBottomSheet"

        /**
         * Packs the arguments into a bundle. bundleOf accepts only types a Bundle can hold, such
         * as Parcelable or Serializable, and throws IllegalArgumentException for anything else.
         */
        @JvmStatic
        fun newInstance(
            function: EntryFunction,
            visit: Visit?,
            displayMode: Int = 0
        ) = RenbedorAssistantBottomSheet().apply {
            val args = bundleOf(
                ARG_FUNCTION to function,
                ARG_VISIT to visit,
                ARG_DISPLAY_MODE to displayMode
            )
            arguments = args
        }

        @JvmStatic
        fun newInstance
                    (function: EntryFunction, visit: Visit?) = newInstance(function, visit, 0)
    }

    /**
     * Implemented by the host to receive the selection when Filter is pressed.
     */
    interface OnListResultListener {
        fun onListResult(list: List<String>)
    }

    /**
     * Implemented by the host to receive a single AR row chosen for collection.
     */
    interface OnArListResultListener {
        fun onArListResult(arObject: ARObject)
    }

    /**
     * Implemented by the host to receive a single van account receivable row chosen for
     * collection.
     */
    interface OnVarListResultListener {
        fun onVarListResult(varObject: VanAccountReceivable)
    }
}
