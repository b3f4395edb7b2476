/*
 * Shows a searchable, paged list of tickets and opens a ticket's details when one is tapped.
 * onCreate binds the layout, gets the TicketListViewModel, wires the RecyclerView and the list
 * observer, and then asks for the first page. Each list the view model emits hides the progress
 * bar and goes to the adapter. Scrolling asks the view model for more items, and submitting a
 * query restarts paging from an empty list.
 */
package com.renbedor.android.help_center

import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.databinding.ActivityTicketBinding
import com.renbedor.android.help_center.view_model.TicketListViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.RecycleViewScrollListener

class TicketListActivity : BaseActivity() {

    /**
     * Codes stored in Ticket.viewType; a Ticket defaults to VIEW_TYPE_DATA.
     */
    companion object {
        const val VIEW_TYPE_DATA = 1
        const val VIEW_TYPE_LOADING = 2
        const val VIEW_TYPE_EOL = 3
    }

    private lateinit var binding: ActivityTicketBinding

    private lateinit var viewModel: TicketListViewModel

    private var adapter = TicketAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTicketBinding.inflate(layoutInflater)
        // ViewModelProviders.of(this) scopes the view model to this activity, so it outlives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(TicketListViewModel::class.java)

        setContentView(binding.root)

        setupToolbar("Help Center", "Ticket List", true)

        setupRecyclerView()
        setupObservers()

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {

                binding.progressBar.visibility = VISIBLE
                // The pager is reset and the adapter emptied before the load, so results for the
                // new query start fresh instead of being appended to the old list.
                viewModel.resetPager()
                adapter.setupClear()
                viewModel.loadTickets(query)

                return true
            }

            // Returns true without acting, so typing alone never triggers a search.
            override fun onQueryTextChange(query: String): Boolean {
                return true
            }
        })

        // The tapped ticket travels whole as a Parcelable extra, which TicketViewActivity reads
        // back under KEY_TICKET.
        adapter.setClickListener { ticket ->
            val intent = Intent(this, TicketViewActivity::class.java)
            intent.putExtra(TicketViewActivity.KEY_TICKET, ticket)

            startActivity(intent)
        }

        // The first load runs without a query, after the observers are registered, so its result
        // is not missed.
        viewModel.loadTickets()
    }

    private fun setupObservers() {
        viewModel.ticketList.observe(this, { ticketList ->

            binding.progressBar.visibility = GONE

            // An empty list only shows the no-data text and leaves the adapter untouched.
            if (ticketList.isEmpty()) {
                binding.textNoDataFound.visibility = VISIBLE
            }
            else {
                // hasMoreData is read together with the list it accompanies.
                adapter.setupData(ticketList, viewModel.hasMoreData())
            }
        })
    }

    private fun setupRecyclerView() {
        binding.rvTickets.layoutManager = LinearLayoutManager(this)
        binding.rvTickets.adapter = adapter
        binding.rvTickets.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                // The scroll listener reports an item count, which is passed straight to loadMore.
                viewModel.loadMore(countItem)
            }
        }))

        binding.rvTickets.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }
}
