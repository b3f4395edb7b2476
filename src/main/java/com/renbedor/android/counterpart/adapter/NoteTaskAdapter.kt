/*
 * Shows a paged, mixed list of notes and tasks in a RecyclerView. A section header is inserted
 * before the first pinned item and before the first unpinned item, and a trailing loading row is
 * kept while more pages exist. Headers and the loading row are stored as NoteTask entries
 * alongside the real items, so each entry's type field drives both getItemViewType and
 * onCreateViewHolder. setupData appends a page: it drops a previous loading row, runs the new
 * items through addAllData, re-adds a loading row if asked, and then notifies the view. clear
 * empties the list and resets both header flags.
 */
package com.renbedor.android.counterpart.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.renbedor.android.R
import com.renbedor.android.counterpart.CounterpartConstant
import com.renbedor.android.counterpart.model.NoteTask
import com.renbedor.android.databinding.ListItemNoteBinding
import com.renbedor.android.databinding.ListItemTaskBinding

class NoteTaskAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var notesTasks: ArrayList<NoteTask> = ArrayList()

    /**
     * These flags survive across setupData calls, so each header is inserted only once even when
     * its section spans several pages. Only clear resets them.
     */
    private var pinnedHeaderAdded = false
    private var unpinnedHeaderAdded = false

    override fun getItemCount(): Int {
        return notesTasks.size
    }

    /**
     * The stored type picks the holder: notes, tasks, either header kind, or, for any other value
     * such as ITEM_TYPE_LOADING, the loading row.
     */
    override fun getItemViewType(position: Int): Int {
        return notesTasks[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ViewDataBinding
        return when (viewType) {
            CounterpartConstant.ITEM_NOTES -> {
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_item_note, parent, false)!!
                NotesViewHolder(binding as ListItemNoteBinding)
            }
            CounterpartConstant.ITEMS_TASK -> {
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_item_task, parent, false)!!
                TasksViewHolder(binding as ListItemTaskBinding)
            }
            CounterpartConstant.ITEM_TYPE_HEADER_PINNED,CounterpartConstant.ITEM_TYPE_HEADER_UNPINNED -> {
                // Both header kinds share a one-line text layout, and onBindViewHolder fills in
                // its title and colour.
                val viewT: View? = LayoutInflater.from(parent.context).inflate(com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, parent, false)
                HeaderView(viewT!!)
            }
            else -> {
                val viewLD: View? = LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
                LoadingViewHolder(viewLD!!)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotesViewHolder) {
            holder.binding.note = notesTasks[position]
            // Notes are tinted red_light when overdue and white otherwise.
            val color = if (notesTasks[position].isOverdue) R.color.red_light else R.color.white
            holder.binding.root.setBackgroundColor(ContextCompat.getColor(holder.binding.root.context, color))
        }

        if (holder is TasksViewHolder) {
            holder.binding.task = notesTasks[position]
            var color = if (notesTasks[position].isOverdue) R.color.red_light else R.color.white
            // Status 1 overrides the overdue tint, so an overdue task with status 1 is shown gray.
            color = if (notesTasks[position].status == 1) R.color.gray else color
            holder.binding.root.setBackgroundColor(ContextCompat.getColor(holder.binding.root.context, color))
        }

        if (holder is LoadingViewHolder) {
            try {
                // Full span stretches the loading row across every column. The cast needs
                // StaggeredGridLayoutManager params; otherwise the exception is caught and only
                // printed.
                val layoutParams = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                layoutParams.isFullSpan = true
                holder.setIsRecyclable(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (holder is HeaderView) {
            try {
                var title = "All notes and tasks"
                // The pinned header gets the pinned title, and the unpinned header keeps the "All
                // notes and tasks" default.
                if (notesTasks[position].type == CounterpartConstant.ITEM_TYPE_HEADER_PINNED) {
                    title = "Pinned notes and tasks"
                }
                val layoutParams = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                layoutParams.isFullSpan = true
                holder.setIsRecyclable(false)
                holder.itemView.findViewById<TextView>(android.R.id.text1).text = title
                holder.itemView.findViewById<TextView>(android.R.id.text1).setTextColor(Color.GRAY)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setupData(loadedNotes: ArrayList<NoteTask>, hasMoreData: Boolean) {
        // A loading row left by the previous page is removed first, so the loader stays only at
        // the end of the list.
        if (notesTasks.isNotEmpty()) {
            if (notesTasks[notesTasks.size - 1].type == CounterpartConstant.ITEM_TYPE_LOADING)
                notesTasks.removeAt(notesTasks.size - 1)
            addAllData(loadedNotes)
        } else {
            addAllData(loadedNotes)
        }

        if (hasMoreData)
            notesTasks.add(NoteTask(CounterpartConstant.ITEM_TYPE_LOADING))
        // The whole list is rebound, including rows from earlier pages.
        notifyDataSetChanged()
    }

    private fun addAllData(loadedNotes: ArrayList<NoteTask>) {
        for (note in loadedNotes) {
            // An isPinned of 1 or 0 selects the section, and other values add no header. Headers
            // appear where their first item is met. For example, a page [pinned A, unpinned B]
            // becomes [pinned header, A, unpinned header, B].
            if (note.isPinned == 1 && !pinnedHeaderAdded) {
                notesTasks.add(NoteTask(CounterpartConstant.ITEM_TYPE_HEADER_PINNED))
                pinnedHeaderAdded = true
            }

            if (note.isPinned == 0 && !unpinnedHeaderAdded) {
                notesTasks.add(NoteTask(CounterpartConstant.ITEM_TYPE_HEADER_UNPINNED))
                unpinnedHeaderAdded = true
            }

            notesTasks.add(note)
        }
    }

    /**
     * Resets the header flags so the next page inserts headers again. The view is notified of the
     * empty list at once.
     */
    fun clear() {
        notesTasks = ArrayList()
        pinnedHeaderAdded = false
        unpinnedHeaderAdded = false
        notifyDataSetChanged()
    }

    /**
     * Each holder keeps its binding so onBindViewHolder can set the layout's note or task
     * variable.
     */
    inner class NotesViewHolder(val binding: ListItemNoteBinding) : RecyclerView.ViewHolder(binding.root)
    inner class TasksViewHolder(val binding: ListItemTaskBinding) : RecyclerView.ViewHolder(binding.root)
    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class HeaderView(itemView: View) : RecyclerView.ViewHolder(itemView)
}
