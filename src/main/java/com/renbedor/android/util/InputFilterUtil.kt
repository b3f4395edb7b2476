/*
 * Builds InputFilter objects that strip disallowed characters from an EditText as the user types.
 * Each filter has a matching validate function that checks a whole string against the same
 * character rule without changing it. A filter applies the pending edit to a copy of the current
 * text, scans from the edit point to the end, and deletes any character its rule rejects. If
 * anything was removed, it writes the cleaned text back into the field and cancels the original
 * edit. The rules differ in whether digits are kept and in the symbol set, and isDecimal also
 * rejects a '.' that directly follows a digit.
 */
package com.renbedor.android.util

import android.text.InputFilter
import android.widget.EditText
import kotlin.math.min

class InputFilterUtil {

    fun getTextNumberDecimalFilter(editText: EditText): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            val sb = StringBuilder(dest)
            // The copy holds the text as it would be after the edit, so the check sees the new
            // characters and everything after them.
            sb.replace(dstart, dend, source.subSequence(start, end).toString())

            // Scanning starts at dstart, so text before the edit point is not checked again, but
            // text after the inserted characters is.
            var i = dstart
            var replaceBuffer = false
            while (i < sb.length) {
                val codePoint = sb[i]
                if (!Character.isLetterOrDigit(codePoint) && !sb[i].isWhitespace() && !isAllowedSpecialCharacter(sb[i])) {
                    // After a deletion i stays put, because the next character has moved into
                    // position i.
                    sb.deleteCharAt(i)
                    replaceBuffer = true
                } else {
                    i++
                }
            }
            // Example: for dest "ab" with "#" typed at dstart 2, the copy is "ab#", the '#' is
            // deleted, the field is set to "ab" and the cursor goes to min(2, 2) = 2. Returning ""
            // then drops the original insertion, while null keeps the edit as typed.
            if (replaceBuffer) {
                editText.setText(sb.toString())
                editText.setSelection(min(dstart, sb.toString().length))
                ""
            } else {
                null
            }
        }
    }

    /**
     * Returns false at the first character that is not a letter, digit, whitespace or listed
     * symbol; an empty string returns true.
     */
    fun validateTextNumberDecimalFilter(input: String): Boolean {
        for (char in input) {
            if (!Character.isLetterOrDigit(char) && !char.isWhitespace() && !isAllowedSpecialCharacter(char)) {
                return false
            }
        }
        return true
    }

    fun getTextNumberFilter(editText: EditText): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            val sb = StringBuilder(dest)
            sb.replace(dstart, dend, source.subSequence(start, end).toString())

            var i = dstart
            var replaceBuffer = false
            while (i < sb.length) {
                val codePoint = sb[i]
                // A '.' here is judged by isDecimal against the rebuilt text up to and including
                // it, so its preceding character decides.
                if (!Character.isLetterOrDigit(codePoint) && !sb[i].isWhitespace() && !isDecimal(sb.substring(0, i + 1), codePoint)) {
                    sb.deleteCharAt(i)
                    replaceBuffer = true
                } else {
                    i++
                }
            }
            if (replaceBuffer) {
                editText.setText(sb.toString())
                editText.setSelection(min(dstart, sb.toString().length))
                ""
            } else {
                null
            }
        }
    }

    /**
     * Example: "a5." fails because its '.' follows '5', while "a ." passes because the '.' follows
     * a space.
     */
    fun validateTextNumberFilter(input: String): Boolean {
        for ((idx, char) in input.withIndex()) {
            // The input up to and including each character goes to isDecimal, so every '.' is
            // judged by the character before it.
            if (!Character.isLetterOrDigit(char) && !char.isWhitespace() && !isDecimal(input.substring(0, idx + 1), char)) {
                return false
            }
        }
        return true
    }

    /**
     * Keeps the same characters as getTextNumberDecimalFilter: letters, digits, whitespace and the
     * symbol list.
     */
    fun getTextDecimalFilter(editText: EditText): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            val sb = StringBuilder(dest)
            sb.replace(dstart, dend, source.subSequence(start, end).toString())

            var i = dstart
            var replaceBuffer = false
            while (i < sb.length) {
                val codePoint = sb[i]
                if (!Character.isLetterOrDigit(codePoint) && !sb[i].isWhitespace() && !isAllowedSpecialCharacter(sb[i])) {
                    sb.deleteCharAt(i)
                    replaceBuffer = true
                } else {
                    i++
                }
            }
            if (replaceBuffer) {
                editText.setText(sb.toString())
                editText.setSelection(min(dstart, sb.toString().length))
                ""
            } else {
                null
            }
        }
    }

    fun validateTextDecimalFilter(input: String): Boolean {
        for (char in input) {
            if (!Character.isLetterOrDigit(char) && !char.isWhitespace() && !isAllowedSpecialCharacter(char)) {
                return false
            }
        }
        return true
    }

    fun getTextFilter(editText: EditText): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            val sb = StringBuilder(dest)
            sb.replace(dstart, dend, source.subSequence(start, end).toString())

            var i = dstart
            var replaceBuffer = false
            while (i < sb.length) {
                val codePoint = sb[i]
                // Only letters pass this check, so digits are removed along with unlisted symbols.
                if (!Character.isLetter(codePoint) && !sb[i].isWhitespace() && !isAllowedSpecialCharacter(sb[i])) {
                    sb.deleteCharAt(i)
                    replaceBuffer = true
                } else {
                    i++
                }
            }
            if (replaceBuffer) {
                editText.setText(sb.toString())
                editText.setSelection(min(dstart, sb.toString().length))
                ""
            } else {
                null
            }
        }
    }
    fun getTextNumberFilterV2(mTextField: EditText): InputFilter {
        return InputFilter { source, start, end, dest, dstart, dend ->
            val sb = StringBuilder(dest)
            sb.replace(dstart, dend, source.subSequence(start, end).toString())

            var i = dstart
            var replaceBuffer = false
            while (i < sb.length) {
                val codePoint = sb[i]
                // Letters, isSpaceChar characters, digits and listed symbols are kept. Newline and
                // tab are neither space chars nor listed, so this filter removes them, although
                // the other filters keep them as whitespace.
                if (!Character.isLetter(codePoint) && !Character.isSpaceChar(codePoint) && !isAllowedSpecialCharacterV2(
                        sb[i]
                    )
                ) {
                    sb.deleteCharAt(i)
                    replaceBuffer = true
                } else {
                    i++
                }
            }
            if (replaceBuffer) {
                mTextField.setText(sb.toString())
                mTextField.setSelection(min(dstart, sb.toString().length))
                ""
            } else null
        }
    }

    /**
     * Applies the same letter-only rule as getTextFilter and returns false on the first rejected
     * character.
     */
    fun validateTextFilter(input: String): Boolean {
        for (char in input) {
            if (!Character.isLetter(char) && !char.isWhitespace() && !isAllowedSpecialCharacter(char)) {
                return false
            }
        }
        return true
    }

    /**
     * For '.', text ends with that dot, so text[length - 2] is the character just before it, and a
     * dot standing alone (length 1) is accepted. Any other character is accepted only if it
     * appears in the symbol list.
     */
    private fun isDecimal(text: String, c: Char): Boolean {
        return if (c == '.') {
            text.length < 2 || !Character.isDigit(text[text.length - 2])
        } else {
            ". , ' ! ? ; : - ( ) % \"".contains(c)
        }
    }

    private fun isAllowedSpecialCharacter(c: Char): Boolean {
        // Define allowed special characters
        val allowedSpecialCharacters = ". , ' ! ? ; : - ( ) % \""
        // The spaces separating the symbols also match ' ', which every caller has already
        // accepted as whitespace.
        return allowedSpecialCharacters.contains(c)
    }
private fun isAllowedSpecialCharacterV2(c: Char): Boolean {
    // Define allowed special characters
    val allowedSpecialCharacters = ". , ' ! ? ; : - ( ) % \""
    // Digits are accepted here because getTextNumberFilterV2 checks only for letters itself.
    return (Character.isDigit(c) || allowedSpecialCharacters.contains(c))
}
}
