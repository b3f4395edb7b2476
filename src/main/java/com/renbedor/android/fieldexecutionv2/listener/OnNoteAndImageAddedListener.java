package com.renbedor.android.fieldexecutionv2.listener;

import com.renbedor.android.fieldexecutionv2.model.ImageModel;
import com.renbedor.android.fieldexecutionv2.model.NotesModel;

/**
 * Listener which returns the added note and images
 */
public interface OnNoteAndImageAddedListener {
    /**
     * Receives the note and image added to one element.
     */
    void onNoteAndImageAdded(String elementId, NotesModel note, ImageModel image);
}
