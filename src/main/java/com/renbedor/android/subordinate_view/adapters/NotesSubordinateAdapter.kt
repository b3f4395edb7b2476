/*
 * Shows a paged list of notes and tasks in a RecyclerView, with section headers and a trailing
 * loading row. Each call to setupData appends one page to a single flat list. A pinned header is
 * inserted before the first pinned item and an unpinned header before the first unpinned one,
 * tracked by two flags that only clear() resets. The stored type of each entry becomes its view
 * type, which picks the holder, and binding colors rows by overdue state and, for tasks, status.
 */
package com.renbedor.android.subordinate_view.adapters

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
import com.renbedor.android.databinding.ListItemSubordinateNotesBinding
import com.renbedor.android.databinding.ListItemSubordinateTaskBinding
import com.renbedor.android.subordinate_view.model.Notes

class NotesSubordinateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class NotesViewHolder(val binding: ListItemSubordinateNotesBinding) : RecyclerView.ViewHolder(binding.root)
    inner class TasksViewHolder(val binding: ListItemSubordinateTaskBinding) : RecyclerView.ViewHolder(binding.root)
    inner class HeaderView(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Flat list of everything shown, in display order: header entries, notes, tasks and a possible
     * trailing loading entry. Its type field is what getItemViewType returns.
     */
    private var notesTasks: ArrayList<Notes> = arrayListOf()
    /**
     * Set once the pinned header is inserted and kept across pages, so later pages of pinned items
     * get no second header; only clear() resets it, and unpinnedHeaderAdded works the same way.
     */
    private var pinnedHeaderAdded: Boolean = false
    private var unpinnedHeaderAdded: Boolean = false

    // View types: 1 = loading, 2 = note, 3 = task, 4 = pinned header, 5 = unpinned header
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 4 and 5 share one holder built from a plain text layout whose text is set in
        // onBindViewHolder; any type not listed, including 1, falls to the loading row.
        return when (viewType) {
            2 -> {
                val itemNoteView = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context), R.layout.list_item_subordinate_notes, parent, false
                )
                NotesViewHolder(itemNoteView as ListItemSubordinateNotesBinding)
            }
            3 -> {
                val itemTaskView = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context), R.layout.list_item_subordinate_task, parent, false
                )
                TasksViewHolder(itemTaskView as ListItemSubordinateTaskBinding)
            }

            4, 5 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, parent, false
                )
                HeaderView(view)
            }

            else -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.list_loading, parent, false)
                LoadingViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Overdue notes get a light red background and all others white; the color is set on every
        // bind because a recycled row keeps its previous background.
        if (holder is NotesViewHolder) {
            (holder as NotesViewHolder).binding.note = notesTasks[position]
            val color = if (notesTasks[position].isOverdue()) R.color.red_light else R.color.white
            (holder as NotesViewHolder).binding.root.setBackgroundColor(
                ContextCompat.getColor((holder as NotesViewHolder).binding.root.context, color)
            )
        }

        // Tasks use the same overdue rule, but status 1 overrides it with gray: an overdue task
        // with status 1 ends up gray, and a task that is not overdue with status 0 ends up white.
        if (holder is TasksViewHolder) {
            (holder as TasksViewHolder).binding.task = notesTasks[position]
            var color: Int =
                if (notesTasks[position].isOverdue()) R.color.red_light else R.color.white
            color = if (notesTasks[position].status == 1) R.color.gray else color
            (holder as TasksViewHolder).binding.root.setBackgroundColor(
                ContextCompat.getColor((holder as TasksViewHolder).binding.root.context, color)
            )
        }

        // The loading row spans every column of a staggered grid; under any other layout manager
        // the cast throws, the exception is printed and the row keeps its default params.
        if (holder is LoadingViewHolder) {
            val layoutParams = holder.itemView.layoutParams
            try {
                val p = layoutParams as StaggeredGridLayoutManager.LayoutParams
                p.isFullSpan = true
                holder.setIsRecyclable(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (holder is HeaderView) {
            try {
                // Type 4 entries get the pinned title; any other header reaching here, in practice
                // type 5, gets the general title.
                val name =
                    if (notesTasks[position].type == 4) "Pinned notes and tasks" else
                        "All notes and tasks"

                val layoutParams = holder.itemView.layoutParams
                val p = layoutParams as StaggeredGridLayoutManager.LayoutParams
                p.isFullSpan = true
                holder.setIsRecyclable(false)
                holder.itemView.findViewById<TextView>(android.R.id.text1).text = name

                holder.itemView.findViewById<TextView>(android.R.id.text1).setTextColor(Color.GRAY)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getItemCount(): Int {
        return notesTasks.size
    }

    /**
     * The stored type is returned as is, so any entry whose type is not 2 to 5 is shown as a
     * loading row.
     */
    override fun getItemViewType(position: Int): Int {
        return notesTasks[position].type
    }

    /**
     * Appends one page: a trailing type 1 entry is removed first, the page is added with any
     * needed headers, and a new Notes(1) goes last when hasMoreData is true. Example: first page
     * [pinned A, unpinned B] with more data gives [4, A, 5, B, 1]; a second page [unpinned C] with
     * no more data gives [4, A, 5, B, C].
     */
    fun setupData(loadedNotes: ArrayList<Notes>, hasMoreData: Boolean) {
        if (notesTasks.isEmpty()) {
            addAllData(loadedNotes)
        } else {
            if (notesTasks[notesTasks.size - 1].type == 1) {
                notesTasks.removeAt(notesTasks.size - 1)
            }
            addAllData(loadedNotes)
        }

        if (hasMoreData) {
            notesTasks.add(Notes(1))
        }
        notifyDataSetChanged()
    }

    /**
     * Headers go just before the first pinned and first unpinned item seen, in input order, so a
     * pinned item arriving after unpinned ones sits under the unpinned header. Items with isPinned
     * other than 0 or 1 get no header.
     */
    private fun addAllData(loadedNotes: ArrayList<Notes>) {
        for (notesTask in loadedNotes) {
            if (notesTask.isPinned == 1 && !pinnedHeaderAdded) {
                notesTasks.add(Notes(4))
                pinnedHeaderAdded = true
            }

            if (notesTask.isPinned == 0 && !unpinnedHeaderAdded) {
                notesTasks.add(Notes(5))
                unpinnedHeaderAdded = true
            }

            notesTasks.add(notesTask)
        }
    }

    /**
     * Replaces the list and resets both header flags, so the next setupData starts fresh with new
     * headers; the view refreshes when that later setupData calls notifyDataSetChanged.
     */
    fun clear() {
        notesTasks = arrayListOf()
        pinnedHeaderAdded = false
        unpinnedHeaderAdded = false
    }
}
