/*
 * Builds an InputFilter for an EditText that keeps letters, digits, space characters, newline and
 * a fixed set of punctuation. At the first disallowed character at or after the edit point, it
 * writes the text without that character back into the field and moves the cursor to the end.
 */
package com.renbedor.android.util

import android.text.InputFilter
import android.widget.EditText

class InputTextFilterUtil {
    fun getInputFilter(
        mTextField: EditText
    ): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            val sb = StringBuilder(dest)
            sb.replace(dstart, dend, source.subSequence(start, end).toString())
            for (i in dstart until sb.length) {
                val codePoint = sb[i]
                if (!Character.isLetterOrDigit(codePoint) && !Character.isSpaceChar(codePoint) && !".,-/\"()*#&!@\'?\n".contains(
                        codePoint.toString()
                    )
                ) {
                    // Only the first disallowed character is removed before returning. setText
                    // runs the field's filters again on the new text, and that pass can remove
                    // later ones.
                    sb.deleteCharAt(i)
                    mTextField.setText(sb)
                    mTextField.setSelection(sb.length)
                    return@InputFilter sb.subSequence(dstart, dend)
                }
            }
            null
        }
    }
}
