/*
 * Turns bursts of text changes into one delayed callback. Each change cancels the job held in the
 * shared typingJob reference and launches a new one in lifecycleScope, so onDebouncedText sees
 * only text that stayed unchanged for delayMs.
 */
package com.renbedor.android.quickmap_2

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.LifecycleCoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebouncedTextWatcher(
    private val typingJob: Ref.ObjectRef<Job?>,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val delayMs: Long,
    private val onDebouncedText: (String) -> Unit
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        typingJob.element?.cancel()
        typingJob.element = lifecycleScope.launch {
            delay(delayMs)
            // A null sequence is passed on as empty text.
            onDebouncedText(s?.toString() ?: "")
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
