/*
 * Returns note and task ids as decimal text of a random Int, possibly negative and not guaranteed
 * unique.
 */
package com.renbedor.android.notesandtasksv2

import java.util.Random

class NotesAndTaskGenerator {
    fun generateNoteId() : String{
        val random = Random()
        return random.nextInt().toString()
    }

    fun generateTaskId() : String{
        val random = Random()
        return random.nextInt().toString()
    }
}
