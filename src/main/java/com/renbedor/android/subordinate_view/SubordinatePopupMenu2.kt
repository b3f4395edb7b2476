/*
 * A 250 dp wide popup that shows the current team and user pick and a Continue button whose label
 * the caller supplies. On Continue it passes the pair to the listener, but only when both are set.
 * A team result launcher is registered on the host activity when the popup is built. An incoming
 * team whose name differs, ignoring case, clears the user. The context must be an
 * AppCompatActivity, since the binding and launcher cast it.
 */
package com.renbedor.android.subordinate_view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.renbedor.android.R
import com.renbedor.android.databinding.PopupWindowSelectTeamUserBinding
import com.renbedor.android.kotlin_extention.getSerializableExtra2
import com.renbedor.android.util.ScreenUtils
import com.google.android.material.snackbar.Snackbar

class SubordinatePopupMenu2(
        private val context: Context,
        var team: SubordinateTeamObject?,
        var user: SubordinateUserObject?,
        buttonText: String
) : PopupWindow(ScreenUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT), View.OnClickListener {
    /**
     * Receives the final team and user; set through setOnTeamUserChangeListener.
     */
    var listener: ((team: SubordinateTeamObject, user: SubordinateUserObject) -> Unit)? = null
    val binding = PopupWindowSelectTeamUserBinding.inflate((context as AppCompatActivity).layoutInflater)
    /**
     * AndroidX requires registration before the activity is STARTED, so this popup has to be built
     * early in the activity's life.
     */
    private val getResultTeam = (context as AppCompatActivity).registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            val team2 = it.data?.getSerializableExtra2("team_result", SubordinateTeamObject::class.java)

            if (this.team != null) {
                // As on the main screen, a team with a different name, ignoring case, clears the
                // user and the user field.
                if (!team2?.teamName.equals(this.team?.teamName, true)) {
                    this.user = null

                    binding.textSelectUser.setText("")
                }
            }

            binding.textTeam.setText(team2?.teamName ?: "")
            this.team = team2
        }
    }

    init {
        elevation = ScreenUtils.dpToPx(4).toFloat()
        contentView = binding.root
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // Lets the popup take focus and key input while it is showing.
        isFocusable = true

        // A null team shows an empty field.
        binding.textTeam.setText(team?.teamName ?: "")
        // A null user leaves the field empty.
        binding.textSelectUser.setText(if (user == null) "" else String.format("%s %s %s", user?.firstName, user?.middleName, user?.lastName))
        binding.btnContinue.text = buttonText

        binding.menuSelectTeam.setOnClickListener(this)
        binding.menuSelectUser.setOnClickListener(this)
        binding.btnContinue.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.menu_select_team -> {
                // Todo: Resolve Activity Result
                Intent(context, TeamSelectActivity::class.java)
            }
            R.id.menu_select_user -> {
                // Without a team a snackbar is shown on the tapped row instead.
                if (team == null) {
                    //show notification

                    Snackbar.make(v, "Please select team first", Snackbar.LENGTH_SHORT).show()
                } else {
                    Intent(context, UserSelectActivity::class.java).apply {
                        putExtra("team_member", team?.teamMembers)
                    }
                    // Todo: Resolve Activity Result
                }
            }
            R.id.btn_continue -> {
                // Both team and user must be set before Continue. Otherwise nothing is handed on.
                if (team != null && user != null) listener?.invoke(team!!, user!!)
            }
        }
    }

    /**
     * Replaces any listener set before.
     */
    fun setOnTeamUserChangeListener(teamUserChange: (team: SubordinateTeamObject, user: SubordinateUserObject) -> Unit) {
        listener = teamUserChange
    }

    /**
     * Fixed labels for the Continue button and similar text.
     */
    companion object {
        const val SV_CURRENT_LOCATION = "GET CURRENT LOCATION"
        const val SV_FIELD_EXECUTION = "GET FIELD EXECUTION"
        const val SV_SCHEDULES = "GET SCHEDULES"
        const val SV_SCHEDULES_REQUEST = "GET SCHEDULES REQUEST"
        const val SV_LOGS = "GET LOGS"
        const val SV_SYNC_LOGS = "GET SYNC LOGS"
        const val SV_LOCATION = "GET LOCATIONS"
    }
}
