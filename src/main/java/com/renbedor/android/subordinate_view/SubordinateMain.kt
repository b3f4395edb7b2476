/*
 * A screen where the user picks a team and then a member of that team, and opens one of several
 * subordinate views for that pair. Picks come back through two activity-result launchers. They are
 * stored in mTeamObject and mUserTeam and shown in the matching text fields. Each view action
 * first passes notValidViewing, which asks for a network connection and both picks. It then starts
 * its activity with the pair under the "team" and "user" extras. Picking a team with a different
 * name clears the chosen user, so a user is never kept for the wrong team.
 */
package com.renbedor.android.subordinate_view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentSubordinateMainBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.kotlin_extention.getSerializableExtra2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.InternetUtils

class SubordinateMain : RenbedorFunction(), View.OnClickListener {

    /**
     * Set in onCreateView; the result callbacks and onClick use it, and they only run once the
     * view exists.
     */
    private lateinit var mBinding: FragmentSubordinateMainBinding

    /**
     * Current picks; the view actions need both to be non-null, and mUserTeam is reset when the
     * team changes.
     */
    var mTeamObject: SubordinateTeamObject? = null
    var mUserTeam: SubordinateUserObject? = null

    var visit: Visit? = null

    /**
     * Declared as a field initializer because AndroidX requires result launchers to be registered
     * before the fragment reaches STARTED.
     */
    private val teamResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.apply {
                // May be null if the result carries no "team_result" extra.
                val team = getSerializableExtra2("team_result", SubordinateTeamObject::class.java)

                if (mTeamObject != null) {
                    // The names are compared ignoring case: "North" to "north" keeps the user,
                    // while "North" to "South" clears both the user and its field.
                    if (!team?.teamName.equals(mTeamObject?.teamName, true)) {
                        mUserTeam = null

                        mBinding.textActionUser.setText("")
                    }
                }
                // The field is emptied when the result has no team.
                mBinding.textActionTeam.setText(team?.teamName ?: "")
                mTeamObject = team
            }
        }
    }

    private val userResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.apply {
                // Looks up the chosen user from the id and username strings returned by the
                // picker.
                mUserTeam = SubordinateModel(requireContext()).getSelectedUser(
                        getStringExtra("user_result"),
                        getStringExtra("user_result_username")
                )

                // Joins first, middle and last name with single spaces, for example "Ana B Cruz".
                mBinding.textActionUser.setText(
                        String.format("%s %s %s", mUserTeam?.firstName, mUserTeam?.middleName, mUserTeam?.lastName)
                )
            }
        }
    }

    /**
     * The screen offers no function menu, so showFunctionMenu below does nothing.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        mBinding = FragmentSubordinateMainBinding.inflate(inflater)

        // requireArguments throws if the fragment was created without arguments.
        visit = requireArguments().getParcelable2("visit_info", Visit::class.java)

        initObjects()

        return mBinding.root
    }

    override fun showFunctionMenu(anchorView: View) {
        return
    }

    /**
     * Routes the taps on every action row to onClick below, which tells them apart by view id.
     */
    private fun initObjects() {
        mBinding.textActionTeam.setOnLegacyClickListener(this)
        mBinding.textActionUser.setOnLegacyClickListener(this)
        mBinding.textActionSchedule.setOnLegacyClickListener(this)
        mBinding.textActionRequestedSchedule.setOnLegacyClickListener(this)
        mBinding.textActionVisitLogs.setOnLegacyClickListener(this)
        mBinding.textActionLocation.setOnLegacyClickListener(this)
        mBinding.textActionSyncLogs.setOnLegacyClickListener(this)
        mBinding.textCurrentLocation.setOnLegacyClickListener(this)
        mBinding.textFieldExecution.setOnLegacyClickListener(this)
        mBinding.textShelfManagement.setOnLegacyClickListener(this)
        mBinding.textNotesAndTask.setOnLegacyClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.text_action_team -> {
                // The chosen team comes back through teamResult.
                teamResult.launch(Intent(requireContext(), TeamSelectActivity::class.java))
            }

            R.id.text_action_user -> {
                // The user list is built from the team's members, so a team must be picked first.
                if (mTeamObject == null) {
                    val notification = DialogOfNotification().apply {
                        setPositiveButton("Ok", null)
                        setMessage("Please select team first")
                    }

                    notification.show(childFragmentManager, "SubordinateView")
                } else {
                    userResult.launch(Intent(requireContext(), UserSelectActivity::class.java).apply {
                        // Only the selected team's members are offered in the picker.
                        putExtra("team_member", mTeamObject?.teamMembers)
                    })
                }
            }

            // This and the branches below share one pattern: stop if notValidViewing objects,
            // otherwise send the current team and user to the target activity.
            R.id.text_action_schedule -> {
                //get team, user
                //send to activity
                if (notValidViewing()) {
                    // Returns from onClick itself, so no activity is started.
                    return
                }

                Intent(requireContext(), ScheduleViewActivity::class.java).apply {
                    putExtra("team", mTeamObject)
                    putExtra("user", mUserTeam)

                    startActivity(this)
                }
            }

            R.id.text_action_requested_schedule -> {
                //get team, user
                //send to activity
                if (notValidViewing()) {
                    return
                }
                Intent(requireContext(), RequestedScheduledActivity::class.java).apply {
                    putExtra("team", mTeamObject)
                    putExtra("user", mUserTeam)

                    startActivity(this)
                }
            }
            R.id.text_action_visit_logs -> {
                //get team, user
                //send to activity
                if (notValidViewing()) {
                    return
                }
                Intent(requireContext(), VisitLogsViewActivity::class.java).apply {
                    putExtra("team", mTeamObject)
                    putExtra("user", mUserTeam)

                    startActivity(this)
                }
            }
            R.id.text_action_location -> {
                Toast.makeText(requireContext(), "Subordinate Location currently unavailable due to google sms policy", Toast.LENGTH_SHORT).show()

            }
            R.id.text_current_location -> {
                if (notValidViewing()) {
                    return
                }
                Intent(requireContext(), CurrentLocationActivity::class.java).apply {
                    putExtra("team", mTeamObject)
                    putExtra("user", mUserTeam)

                    startActivity(this)
                }
            }

            R.id.text_field_execution -> {
                if (notValidViewing()) {
                    return
                }
                Intent(requireContext(), FieldExecutionSubordinateActivity::class.java).apply {
                    putExtra("team", mTeamObject)
                    putExtra("user", mUserTeam)

                    startActivity(this)
                }
            }
            R.id.text_shelf_management -> {
                if (notValidViewing()) {
                    return
                }
                Intent(requireContext(), ShelfManagementSubordinateActivity::class.java).apply {
                    putExtra("team", mTeamObject)
                    putExtra("user", mUserTeam)

                    startActivity(this)
                }
            }
            R.id.text_notes_and_task -> {
                if (notValidViewing()) {
                    return
                }
                Intent(requireContext(), NotesSubordinateActivity::class.java).apply {
                    putExtra("team", mTeamObject)
                    putExtra("user", mUserTeam)

                    startActivity(this)
                }
            }

            R.id.text_action_sync_logs -> {
                if (notValidViewing()) {
                    return
                }
                Intent(requireContext(), SyncLogsViewActivity::class.java).apply {
                    putExtra("team", mTeamObject)
                    putExtra("user", mUserTeam)

                    startActivity(this)
                }
            }
            else -> Toast.makeText(
                    requireContext(),
                    "Under Construction",
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Returns true after showing a dialog when viewing must be blocked. The connection is checked
     * first, so offline with nothing picked shows only the internet message. For example, online
     * with a team but no user gives "Please select team and user first".
     */
    private fun notValidViewing(): Boolean {
        if (!InternetUtils.isConnected(requireContext())) {
            val notification = DialogOfNotification().apply {
                setPositiveButton("Ok", null)
                setMessage("Please connect to internet first")
            }
            notification.show(childFragmentManager, "SubordinateMain")

            return true
        }

        // Both picks are required, because every target activity receives both.
        if (mTeamObject == null || mUserTeam == null) {
            val notification = DialogOfNotification().apply {
                setPositiveButton("Ok", null)
                setMessage("Please select team and user first")
            }
            notification.show(childFragmentManager, "SubordinateMain")
            return true
        }

        return false
    }
}
