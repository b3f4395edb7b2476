/*
 * Shows a mixed deal's code, name, dates, description, purchase conditions and rewards in an
 * AlertDialog, and passes the deal on once the user picks a multiplier. onCreateDialog builds HTML
 * for the conditions and rewards and checks each product or reward code against the local products
 * and materials tables. Any code that is not found clears isValidDeal and grays that line. A
 * button click records mJumpMode and opens DealsMixedMultiplierDialog with this dialog as its
 * callback. onMultiplierSelected then stores the multiplier on the deal, calls the receiver chosen
 * by mJumpMode and dismisses.
 */
package com.renbedor.android.deals_mixed

import android.app.AlertDialog
import android.app.Dialog
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogDealsMixedDetailsBinding
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.DialogOfNotification
import java.util.Locale

class DealsMixedDetailsDialog : DialogFragment(), View.OnClickListener,
    DealsMixedMultiplierDialog.DealsMixedMultiplierDialogCallback {
    val MODE_JUMP = 1
    /**
     * MODE_JUMP_BAOF and MODE_VIEWING both hold 0, and code outside this class can read them but
     * not set them.
     */
    var MODE_JUMP_BAOF = 0
        private set
    val MODE_JUMP_VAOF = 1
    val MODE_FILTER = 3
    var MODE_VIEWING = 0
        private set
    /**
     * modeFlag is compared only with MODE_VIEWING. Any other value hides OK and shows the jump
     * buttons that the function assignments allow.
     */
    private var modeFlag: Int = 0

    private val TEXT_LOGICAL_OPERATOR = "<BR/><FONT color='#%s'>%s</FONT><BR/>"
    private val TEXT_QTY_AND_UOM = "<B>%d %s</B>"

    /**
     * Set by onClick and read by onMultiplierSelected to choose the receiver. It starts at 0, the
     * same value as MODE_JUMP_BAOF.
     */
    private var mJumpMode: Int = 0
    private var mDealMixed: DealsMixed? = null
    /**
     * Starts true and is only ever cleared, by the two display-string builders. It therefore
     * describes the deal only after both of them have run.
     */
    private var isValidDeal = true
    /**
     * Holds hex RGB digits without a '#'. The HTML templates that use it supply the '#'.
     */
    private var fontColorRed: String? = null
    private var fontColorBlue: String? = null
    private lateinit var binding: DialogDealsMixedDetailsBinding
    private var mCallback: DealsMixedDetailsDialogCallback? = null
    private var mJumpButtonListener: JumpButtonListener? = null

    interface DealsMixedDetailsDialogCallback {
        fun onOkButtonClicked(dealsMixed: DealsMixed?)
    }

    interface JumpButtonListener {
        fun onClickVaofJump(dealsMixed: DealsMixed?)
        fun onClickBaofJump(dealsMixed: DealsMixed?)
    }

    fun makeInstance(dealsMixed: DealsMixed): DealsMixedDetailsDialog {
        return makeInstance(dealsMixed, MODE_VIEWING)
    }

    /**
     * Returns a new dialog rather than configuring this one. The deal and mode are kept in plain
     * fields, not in fragment arguments.
     */
    fun makeInstance(dealsMixed: DealsMixed, modeFlag: Int): DealsMixedDetailsDialog {
        val dialog = DealsMixedDetailsDialog()
        dialog.mDealMixed = dealsMixed
        dialog.modeFlag = modeFlag
        return dialog
    }

    fun setCallback(callback: DealsMixedDetailsDialogCallback) {
        mCallback = callback
    }

    fun setJumpButtonListener(listener: JumpButtonListener) {
        mJumpButtonListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)
        // The alpha byte is masked off so the string suits a FONT color, as in DealsDetailsDialog.
        fontColorBlue = Integer.toHexString(resources.getColor(R.color.blue) and 0x00ffffff)
        fontColorRed = Integer.toHexString(resources.getColor(R.color.red) and 0x00ffffff)
        val inflater = LayoutInflater.from(context)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_deals_mixed_details,
            null, false
        )

        binding.btnJumpVaof.setOnClickListener(this)
        binding.btnJumpBaof.setOnClickListener(this)
        binding.btnOk.setOnClickListener(this)

        // Viewing mode offers only OK. Other modes offer only the jump buttons whose function
        // names have an assignment row.
        if (modeFlag == MODE_VIEWING) {
            binding.btnJumpBaof.visibility = View.GONE
            binding.btnJumpVaof.visibility = View.GONE
        } else {
            binding.btnOk.visibility = View.GONE
            if (!isFunctionAssigned("Booking Account Order Form")) {
                binding.btnJumpBaof.visibility = View.GONE
            }
            if (!isFunctionAssigned("Van Account Order Form")) {
                binding.btnJumpVaof.visibility = View.GONE
            }
        }

        // Both branches parse the same HTML in legacy mode. HtmlCompat is used below API 24, where
        // the flag overload of Html.fromHtml does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.dealPurchaseConditions.text =
                Html.fromHtml(makeConditionsDisplayString(), Html.FROM_HTML_MODE_LEGACY)
            binding.dealRewards.text =
                Html.fromHtml(makeRewardsDisplayString(), Html.FROM_HTML_MODE_LEGACY)
        } else {
            binding.dealPurchaseConditions.text =
                HtmlCompat.fromHtml(makeConditionsDisplayString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.dealRewards.text =
                HtmlCompat.fromHtml(makeRewardsDisplayString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        binding.dealCode.text = mDealMixed?.code
        binding.dealName.text = mDealMixed?.name
        binding.dealStartDate.text = mDealMixed?.startDate
        binding.dealEndDate.text = mDealMixed?.endDate
        binding.dealDescription.text = mDealMixed?.description

        // Checked after both display strings are built, because building them is what detects
        // unavailable codes.
        if (!isValidDeal) {
            showInvalidDealNotification()
        }

        return builder
            .setView(binding.root)
            .create()
    }

    private fun makeConditionsDisplayString(): String {
        val builder = StringBuilder()
        // Light gray marks products that are no longer available
        val colorInvalid = String.format("#%06X", 0xD3D3D3)
        var conditionCount = 0

        // Every condition across all groups is joined with OR, and group boundaries add no
        // separator. For example, 5 CS GREATER_OR_EQUAL of A followed by 2 PC EQUAL of B gives
        // '<B>5 CS</B> or more of A', then the blue OR line, then '<B>2 PC</B> of B'.
        for (group: ConditionGroup in mDealMixed!!.purchaseConditions!!) {
            for (condition: DealsMixedCondition in group.conditions!!) {
                val isValidCondition: Boolean = isValidProduct(condition.productCode)
                if (!isValidCondition) {
                    // The gray FONT tag opens before the OR separator is appended, so an
                    // unavailable condition's separator is grayed along with it.
                    builder.append("<FONT color = \'").append(colorInvalid).append("\' >")
                    isValidDeal = false
                }
                if (conditionCount > 0) builder.append(makeLogicalOperatorString(DealsMixed.LogicalOperator.OR))
                conditionCount++
                builder.append(makeAmountConditionString(
                    condition.quantityActual,
                    condition.uom, condition.conditionalOperator))
                builder.append(" of ").append(condition.productName)
                if (!isValidCondition) builder.append("</FONT>")
            }
        }
        return builder.toString()
    }

    /**
     * Wraps the word in the line-break template, colored red for AND and blue for OR. A null
     * operator gives a single space.
     */
    private fun makeLogicalOperatorString(operator: DealsMixed.LogicalOperator?): String {
        return when (operator) {
            DealsMixed.LogicalOperator.AND -> String.format(
                TEXT_LOGICAL_OPERATOR, fontColorRed,
                " AND "
            )
            DealsMixed.LogicalOperator.OR -> String.format(TEXT_LOGICAL_OPERATOR, fontColorBlue,
                " OR ")
            null -> " "
        }
    }

    /**
     * For example, GREATER with 3 and "PC" gives 'More than <B>3 PC</B>'. Any other operator,
     * including null, gives an empty string, so only ' of ' and the product name are shown.
     */
    private fun makeAmountConditionString(quantity: Int, uom: String?,
                                          operator: DealsMixed.ConditionalOperator?): String {
        return when (operator) {
            DealsMixed.ConditionalOperator.GREATER -> String.format(Locale.US,
                "More than " + TEXT_QTY_AND_UOM, quantity, uom)
            DealsMixed.ConditionalOperator.GREATER_OR_EQUAL -> String.format(Locale.US,
                TEXT_QTY_AND_UOM + " or more", quantity, uom)
            DealsMixed.ConditionalOperator.EQUAL -> String.format(Locale.US, TEXT_QTY_AND_UOM, quantity, uom)
            else -> ""
        }
    }

    /**
     * True when at least one assignment row has exactly this function name. The cursor is closed
     * by use.
     */
    private fun isFunctionAssigned(functionName: String): Boolean {
        val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        val cursor = database.rawQuery("SELECT * FROM renbedor_function_assignments WHERE function_name = ? ",
            arrayOf(functionName))
        return cursor.use { it.moveToFirst() }
    }

    /**
     * A product counts as available when some row in products has this item_code.
     */
    private fun isValidProduct(productCode: String?): Boolean {
        val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).readableDatabase
        val cursor = database.query("products", arrayOf("online_id"),
            "item_code = ?", arrayOf(productCode), null, null, null)
        return cursor.use { it.moveToFirst() }
    }

    private fun makeRewardsDisplayString(): String {
        val builder = StringBuilder()
        var rewardType: DealsMixed.LogicalOperator?
        // Light gray marks rewards that are no longer available
        val colorInvalid = String.format("#%06X", 0xD3D3D3)

        for (group: RewardGroup in mDealMixed!!.rewards!!) {
            // Each group after the first gets a bold dashed header showing AND in red or OR in
            // blue, taken from the group's own operator. A null or any other operator adds no
            // header.
            if (mDealMixed!!.rewards!!.indexOf(group) > 0) {
                rewardType = group.logicalOperator
                when (rewardType) {
                    DealsMixed.LogicalOperator.AND -> {
                        val head =
                            String.format("<BR/><BR/><B>-------<FONT " + "color=\'#%s\'>%s</FONT>-------</B><BR/><BR/>",
                                fontColorRed, "AND")
                        builder.append(head)
                    }
                    DealsMixed.LogicalOperator.OR -> {
                        val head =
                            String.format("<BR/><BR/><B>-------<FONT " + "color=\'#%s\'>%s</FONT>-------</B><BR/><BR/>",
                                fontColorBlue, "OR")
                        builder.append(head)
                    }
                    else -> {
                    }
                }
            }

            for (reward: DealsMixedReward in group.rewards!!) {
                val isValidReward: Boolean = isValidReward(reward.rewardCode!!)
                if (!isValidReward) {
                    builder.append("<FONT color = \'").append(colorInvalid).append("\' >")
                    isValidDeal = false
                }
                // Each reward, including the first in a group, is prefixed by its own operator
                // string. A first reward with an operator therefore starts with a separator line,
                // and one with a null operator starts with a space.
                builder.append(makeLogicalOperatorString(reward.logicalOperator))
                builder.append(String.format(Locale.US, TEXT_QTY_AND_UOM, reward.quantity,
                    reward.uom))
                builder.append(" ").append(reward.rewardName)
                if (!isValidReward) builder.append("</FONT>")
            }
        }
        return builder.toString()
    }

    /**
     * Looks in materials by code first and, if nothing is found, falls back to products by
     * item_code, so a reward code may name either a material or a product.
     */
    private fun isValidReward(materialCode: String): Boolean {
        val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).readableDatabase
        val cursor = database.query("materials", arrayOf("online_id"),
            "code = ?", arrayOf(materialCode), null, null, null)
        val isValid: Boolean = cursor.use { it.moveToFirst() }

        return if (!isValid) isValidProduct(materialCode) else isValid
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Any other view id leaves mJumpMode unchanged.
            R.id.btn_jump_baof -> mJumpMode = MODE_JUMP_BAOF
            R.id.btn_jump_vaof -> mJumpMode = MODE_JUMP_VAOF
            R.id.btn_ok -> mJumpMode = MODE_FILTER
        }

        // An invalid deal never reaches the multiplier dialog; the warning is shown again instead.
        if (isValidDeal) {
            showMultiplierDialog()
        } else {
            showInvalidDealNotification()
        }
    }

    /**
     * Called by DealsMixedMultiplierDialog with the chosen value. The multiplier is written onto
     * the same deal object before that object is handed to the receiver.
     */
    override fun onMultiplierSelected(value: Int) {
        mDealMixed?.autoFillMultiplier = value

        when {
            mJumpMode == MODE_JUMP_VAOF -> {
                mJumpButtonListener?.onClickVaofJump(mDealMixed)
            }
            mJumpMode == MODE_JUMP_BAOF -> {
                mJumpButtonListener?.onClickBaofJump(mDealMixed)
            }
            mJumpMode == MODE_FILTER -> {
                mCallback?.onOkButtonClicked(mDealMixed)
            }
        }

        // Dismisses whether or not a matching listener or callback was set.
        dismiss()
    }

    private fun showMultiplierDialog() {
        // Passes this fragment as the multiplier callback, which routes the user's choice back to
        // onMultiplierSelected.
        val multiplierDialog = DealsMixedMultiplierDialog().makeInstance(this)
        multiplierDialog.show(fragmentManager!!, "multiplier")
    }

    private fun showInvalidDealNotification() {
        val warning = DialogOfNotification()
        warning.setMessage("This deals mix contains product/s that are currently not " +
                "available. Please contact admin to update this deal.")
        // The null listener means OK only closes the warning.
        warning.setPositiveButton("OK", null)
        warning.show(fragmentManager!!, "invalid deal")
    }
}
