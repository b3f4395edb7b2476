/*
 * Declares an empty interface with no methods to implement.
 */
package com.renbedor.android.notesandtasksv2.listener;

public interface OnNotesSelectedListener {
}
