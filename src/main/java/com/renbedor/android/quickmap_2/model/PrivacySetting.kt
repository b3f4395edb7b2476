package com.renbedor.android.quickmap_2.model

/**
 * Holds privacy visibility and signing flags (default false) plus mutable introduction and
 * agreement texts.
 */
data class PrivacySetting (
        var isPrivacyVisible: Boolean = false,
        var isPrivacySignEnabled: Boolean = false,
        var introduction: String = "",
        var agreement: String = ""
)
