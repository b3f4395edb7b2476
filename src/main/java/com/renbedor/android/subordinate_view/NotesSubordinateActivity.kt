/*
 * Shows one team member's notes and tasks for a chosen date as a paged, two-column staggered grid.
 * onCreate takes the team and user from the intent once, then wires the date field, the search
 * button, scroll paging and the options popup. The date field, the search button and a new team or
 * user from the popup go through loadData, which resets paging and the adapter before the view
 * model fetches. Scroll paging calls the view model directly. Results and errors come back through
 * two observed view model values. The popup is kept in a field so activity results can be passed
 * on to it.
 */
package com.renbedor.android.subordinate_view

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityNotesSubordinateBinding
import com.renbedor.android.kotlin_extention.getSerializableExtra2
import com.renbedor.android.subordinate_view.adapters.NotesSubordinateAdapter
import com.renbedor.android.subordinate_view.view_model.NotesSubordinateViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.RecycleViewScrollListener
import com.renbedor.android.widgets.DatePickerDialog

class NotesSubordinateActivity : BaseActivity() {

    private val adapter = NotesSubordinateAdapter()

    private lateinit var viewModel: NotesSubordinateViewModel
    private lateinit var binding: ActivityNotesSubordinateBinding
    private var popupMenu: SubordinatePopupMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notes_subordinate)
        viewModel = ViewModelProvider(this).get(NotesSubordinateViewModel::class.java)
        // The view model outlives the activity across configuration changes, so the intent extras
        // are read only while teamObject is still null; after a rotation the team and user picked
        // in the popup are kept instead of being reset to the launch values.
        if (viewModel.teamObject == null) {
            viewModel.teamObject = intent.getSerializableExtra2(
                "team",
                SubordinateTeamObject::class.java
            )
            viewModel.userTeam = intent.getSerializableExtra2(
                "user",
                SubordinateUserObject::class.java
            )
        }
        setupToolbar("Notes", "", true)
        setupViews()
        setupObservers()
        loadData()
    }

    private fun setupViews() {
        with(binding.containerSearch) {
            filterByButton.visibility = View.GONE
            searchButton.setOnClickListener {
                // The search button reloads with whatever date is in the field, which is today's
                // date until the picker sets another.
                viewModel.selectedDate = searchAutoCompleteTextView.text.toString()
                loadData()
            }
            searchAutoCompleteTextView.run {
                setText(DateTimeUtils.getDate())
                // The field can't take focus or show a cursor, so it can't be typed into; a tap
                // opens the date picker instead.
                isFocusable = false
                isCursorVisible = false
                isFocusableInTouchMode = false
                setOnClickListener {
                    val dialog = DatePickerDialog()
                    dialog.setOnDatePickerListener { date ->
                        this@with.searchAutoCompleteTextView.setText(date)
                        viewModel.selectedDate = date
                        loadData()
                    }
                    dialog.show(supportFragmentManager, "")
                }
            }
        }
        binding.rvNotes.also {
            it.adapter = adapter
            it.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // The listener passes an item count to loadMore, and the view model decides whether to
            // fetch another page; this path skips loadData, so pageNumber and the adapter are not
            // reset here.
            it.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
                override fun onScrollItemCount(countItem: Int) {
                    viewModel.loadMore(countItem)
                }
            }))
        }
    }

    private fun setupObservers() {
        viewModel.notesTasks.observe(this, Observer {
            binding.containerLoading.visibility = View.GONE
            if (it.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
            } else {
                // The flag is true while more pages remain, e.g. pageNumber 2 with totalPage 5
                // gives true, while 5 of 5 gives false.
                adapter.setupData(it, viewModel.pageNumber < viewModel.totalPage)
            }
        })

        // On an error the loading view is hidden, the no-data view is shown and the message is put
        // in an alert.
        viewModel.errorHandler.observe(this, Observer {
            binding.containerLoading.visibility = View.GONE
            binding.noDataFound.visibility = View.VISIBLE
            AlertDialogUtil.showAlertDialog(
                this, "",
                "Error encounter while retrieving data. Please try again\n\nERROR:\n$it"
            )
        })
    }

    private fun loadData() {
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE
        // Every new query starts from page one with an empty adapter, so results from an earlier
        // date or user don't mix with the new ones.
        viewModel.pageNumber = 1
        adapter.clear()
        viewModel.loadNotes()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.fdc_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
       if (item.itemId == R.id.fdc_menu) {
            // Each tap on the menu item builds a new popup from the current team and user and
            // replaces the one held in the field.
            popupMenu = SubordinatePopupMenu(
                this,
                viewModel.teamObject,
                viewModel.userTeam,
                "GET NOTES AND TASKS"
            )

            // A new team or user is stored in the view model and the list reloads from page one,
            // keeping the selected date.
            popupMenu?.setOnTeamUserChangeListener { team, user ->
                viewModel.teamObject = team
                viewModel.userTeam = user

                loadData()
            }

            popupMenu?.showAsDropDown(findViewById(R.id.fdc_menu))
        }

        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The safe call drops results that arrive before the popup has ever been opened.
        popupMenu?.setOnActivityResult(requestCode, resultCode, data)
    }
}
