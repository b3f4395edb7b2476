/*
 * Shows each applied mixed deal as a row with its name and a radio group that lists every reward
 * combination the deal allows, and writes the picked combination back into the row's model.
 * bindView splits the deal's reward groups into runs joined by AND. It expands each run through
 * the recursive getRewardCombinations into lists of rewards, then builds one radio button per
 * list. The radio group's tag holds the bound model and each button's tag holds its own list, so
 * one shared click listener can copy the tapped list into appliedRewards. Rows are matched by deal
 * name when the list is replaced.
 */
package com.renbedor.android.deals_mixed.adapter

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemDealsMixedAppliedRewardsBinding
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.deals_mixed.DealsMixed
import com.renbedor.android.deals_mixed.DealsMixedReward
import com.renbedor.android.deals_mixed.RewardGroup
import com.renbedor.android.util.ScreenUtils
import java.util.Collections
import java.util.Locale
import java.util.Stack

class RewardListAdapter : ListAdapter<AppliedDealsMixed, RewardListAdapter.RewardViewHolder>(DIFF_CALLBACK) {

    class RewardViewHolder
    constructor(binding: ListItemDealsMixedAppliedRewardsBinding) : RecyclerView.ViewHolder(binding.root) {
        var mBinding: ListItemDealsMixedAppliedRewardsBinding = binding
        private val radioButtonClickListener: View.OnClickListener

        init {
            // Set on every button of this holder. It reads the model from the radio group's tag,
            // so it only works after bindView has set that tag. It then replaces appliedRewards
            // with the tapped button's reward list.
            radioButtonClickListener = View.OnClickListener{v->
                mBinding.rgRewards.tag.let{
                    val reward = v.tag as MutableList<DealsMixedReward>
                    (mBinding.rgRewards.tag as AppliedDealsMixed).appliedRewards = reward
                }
            }
        }

        fun bindView(appliedDealsMixed : AppliedDealsMixed) {
            val rewardCombinations = ArrayList<List<DealsMixedReward>>()
            // The groups are pushed in list order, so popping walks them from the last group back
            // to the first.
            val rewardGroups = makeRewardGroupStack(appliedDealsMixed.dealsMixed!!.rewards!!)
            while (!rewardGroups.isEmpty()) {
                val stack = Stack<RewardGroup>()
                // Pops groups until it reaches one whose operator is not AND; that group and the
                // AND groups popped before it form one run. With groups [G1 OR, G2 AND, G3 OR],
                // the first run is [G3] and the second is [G2, G1].
                do {
                    val rewardGroup = rewardGroups.pop()
                    stack.push(rewardGroup)
                } while (rewardGroup.logicalOperator == DealsMixed.LogicalOperator.AND)

                // After the reverse, the non-AND group sits at the bottom, so
                // getRewardCombinations pops the AND groups first and reaches the non-AND one
                // last, where it stops recursing. In the example, [G2, G1] becomes [G1, G2] and G2
                // is popped first.
                Collections.reverse(stack)
                rewardCombinations.addAll(getRewardCombinations(stack, ArrayList()))
            }

            // A row bound again (scrolled back on screen) keeps the combination already chosen.
            val chosen = maxOf(0, appliedDealsMixed.appliedRewards?.let { rewardCombinations.indexOf(it) } ?: 0)
            mBinding.textDealName.text = appliedDealsMixed.dealsMixed!!.name
            // The holder is reused across rows, so buttons from the previous binding are cleared
            // before new ones are added.
            mBinding.rgRewards.removeAllViews()
            mBinding.rgRewards.tag = appliedDealsMixed
            for (index in rewardCombinations.indices) {
                val rewards = rewardCombinations[index]
                val combinationString = StringBuilder()
                val rbReward = RadioButton(mBinding.rgRewards.context)
                rbReward.tag = rewards
                rbReward.setOnClickListener(radioButtonClickListener)
                rbReward.setPadding(ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(8))
                for (i in rewards.indices) {
                    val reward = rewards[i]
                    // Locale.US keeps the quantity in ASCII digits; quantity 2, uom "box" and name
                    // "Soap" give "<B>2 box</B> Soap, ".
                    val rewardString = String.format(Locale.US, "<B>%d %s</B> ", reward.quantity, reward.uom)
                    combinationString.append(rewardString)
                    combinationString.append(reward.rewardName)
                    combinationString.append(", ")
                }
                // Drops the trailing ", " after the last reward; an empty combination leaves the
                // builder empty and skips this step.
                if (combinationString.isNotEmpty()) {
                    combinationString.setLength(combinationString.length - 2)
                }
                // The overload with a flag exists from API 24 (N); older releases only have the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    rbReward.text = Html.fromHtml(combinationString.toString(), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    rbReward.text = Html.fromHtml(combinationString.toString())
                }

                mBinding.rgRewards.addView(rbReward)
                // The chosen combination, the first one until the user picks another, is checked
                // and applied to the model even if nothing is tapped.
                if (index == chosen) {
                    rbReward.isChecked = true
                    appliedDealsMixed.appliedRewards = rewards.toMutableList()
                }
            }
        }

        // Builds a cartesian product. Each option of the popped group is appended to the prefix
        // rewardList, and if that group's operator is AND the remaining groups are expanded behind
        // it; a non-AND group ends the combination. An empty stack yields an empty list.
        private fun getRewardCombinations(rewardGroupStack: Stack<RewardGroup>, rewardList: List<DealsMixedReward>): List<List<DealsMixedReward>> {
            val rewardCombinations = ArrayList<List<DealsMixedReward>>()
            if (!rewardGroupStack.isEmpty()) {
                val rewardGroup = rewardGroupStack.pop()
                val rewards = rewardGroup.rewards
                val rewardStack = makeRewardStack(rewards)
                // Options within a group are split the same way as groups: popping continues while
                // the reward's operator is AND. So rewards [A OR, B OR] give the options [B] and
                // [A], in that order.
                while (!rewardStack.isEmpty()) {
                    // A fresh copy of the prefix for each option, so options never add to each
                    // other's lists.
                    val rewardCombo = ArrayList(rewardList)
                    // Each option needs the full set of remaining groups, because the recursive
                    // call pops from the stack it receives; without the clone, later options would
                    // find those groups already used up.
                    val rewardGroupStackClone = rewardGroupStack.clone() as Stack<RewardGroup>
                    do {
                        val reward = rewardStack.pop()
                        rewardCombo.add(reward)
                    } while (reward.logicalOperator == DealsMixed.LogicalOperator.AND)

                    if (rewardGroup.logicalOperator == DealsMixed.LogicalOperator.AND) {
                        val combinations = getRewardCombinations(rewardGroupStackClone, rewardCombo)
                        rewardCombinations.addAll(combinations)
                    } else {
                        rewardCombinations.add(rewardCombo)
                    }
                }
            }
            return rewardCombinations
        }

        // Pushes in list order, so pops return the last reward first; a null list throws at the !!
        // check.
        private fun makeRewardStack(rewards: List<DealsMixedReward>?): Stack<DealsMixedReward> {
            val rewardStack = Stack<DealsMixedReward>()
            for (reward in rewards!!) {
                rewardStack.push(reward)
            }

            return rewardStack
        }

        private fun makeRewardGroupStack(rewards: List<RewardGroup>): Stack<RewardGroup> {
            val rewardStack = Stack<RewardGroup>()
            for (reward in rewards) {
                rewardStack.push(reward)
            }

            return rewardStack
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        val binding = DataBindingUtil.inflate<ListItemDealsMixedAppliedRewardsBinding>(LayoutInflater.from(parent.context), R.layout.list_item_deals_mixed_applied_rewards, parent, false)
        return RewardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        // model is the layout's binding variable; bindView then fills the radio group by hand.
        holder.mBinding.model = getItem(position)
        getItem(position).let {
            holder.bindView(it)
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AppliedDealsMixed>() {
            // Rows count as the same deal only when their names match exactly, case included.
            override fun areItemsTheSame(oldUser: AppliedDealsMixed, newUser: AppliedDealsMixed): Boolean {
                return oldUser.dealsMixed!!.name.equals(newUser.dealsMixed!!.name, ignoreCase = false)
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldUser: AppliedDealsMixed, newUser: AppliedDealsMixed): Boolean {
                return oldUser == newUser
            }
        }
    }
}
