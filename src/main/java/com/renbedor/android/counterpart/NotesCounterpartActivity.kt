/*
 * Lists notes in a two-column staggered grid, filtered by the user, branch and date range values
 * inherited from the base activity. onReload starts again from page one with an empty adapter.
 * Scrolling asks the view model for more notes through loadMore. Each list the view model emits
 * goes to the adapter together with a flag telling whether more pages remain.
 */
package com.renbedor.android.counterpart

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renbedor.android.R
import com.renbedor.android.counterpart.adapter.NoteTaskAdapter
import com.renbedor.android.counterpart.viewmodel.NotesViewModel
import com.renbedor.android.databinding.ActivityNotesCounterpartBinding
import com.renbedor.android.util.RecycleViewScrollListener

class NotesCounterpartActivity : CounterpartBaseActivity() {
    private lateinit var viewModel: NotesViewModel
    private lateinit var binding: ActivityNotesCounterpartBinding
    /**
     * The adapter lives as long as the activity, so the clear call in onReload is what drops the
     * old notes.
     */
    private val adapter = NoteTaskAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notes_counterpart)
        viewModel = ViewModelProviders.of(this).get(NotesViewModel::class.java)
        setupToolbar("Notes", "", true)
        enableDateRange()
        setupViews()
        setupObservers()
        onReload()
    }

    private fun setupViews() {
        binding.rvNotes.adapter = adapter
        binding.rvNotes.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.rvNotes.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                // Scroll-triggered loads pass the same filters as onReload, so later pages come
                // from the same query, and countItem is forwarded unchanged.
                viewModel.loadMore(countItem, user_2, branch, dateFrom, dateTo)
            }
        }))
    }

    private fun setupObservers() {
        viewModel.notesTasks.observe(this, {
            binding.containerLoading.visibility = View.GONE
            // On an empty list the adapter is left untouched and only the no-data view is shown.
            if (it.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
                return@observe
            }
            // More pages remain while pageNumber is below totalPage: page 2 of 3 gives true, and
            // page 3 of 3 gives false.
            adapter.setupData(it, viewModel.pageNumber < viewModel.totalPage)
        })
    }

    override fun onReload() {
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE
        // Resetting to page 1 and clearing the adapter before loading keeps earlier results from
        // mixing with those of the new query.
        viewModel.pageNumber = 1
        adapter.clear()
        viewModel.loadNotes(user_2, branch, dateFrom, dateTo)
    }
}
