/*
 * Declares draft storage: make sure a row exists, write or clear named columns, read one or all
 * drafts, delete, and record which forms are not required.
 */
package com.renbedor.android.quickmap.repository

import com.renbedor.android.quickmap.model.QuickMapDraft

interface QuickMapDraftRepository {

    fun ensureDraftRow()
    fun upsertDraft(columnToSave: String, value: String)
    fun clearDraftColumns(columns: List<String>)
    fun getDraft(): QuickMapDraft?
    fun deleteDraft()
    fun saveNotRequiredForms(hasQuickMapFormAssignment: Boolean, answeredFormId: String)
    fun getFormAnswerDraft(): Boolean
    fun getAllDrafts(): MutableList<QuickMapDraft>
}
