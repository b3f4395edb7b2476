/*
 * Builds fixed-width text lines for receipt printers, with the width chosen by printer model.
 * Every alignment method pads with spaces to lineWidth, and left, right and center cut text to
 * that width.
 */
package com.renbedor.android.util

class PrintFormatUtils(private val selectedPrinter: String){


    // Centralized line width logic (based on printer model)
    private fun getLineLengthForPrinter(selectedPrinter: String): Int {
        // Any model not listed, including an empty name, gets 32 columns.
        return when (selectedPrinter) {
            "W5920" -> 32
            "ZEBRA IMZ320" -> 60
            "HIBORY 5501" -> 42
            else -> 32 // default fallback
        }
    }

    // Line width for the selected printer, computed lazily
    val lineWidth: Int by lazy {
        // Computed once from the constructor's printer name.
        getLineLengthForPrinter(selectedPrinter)
    }


    // Basic alignment
    fun left(text: String): String = text.take(lineWidth).padEnd(lineWidth, ' ')
    fun right(text: String): String = text.take(lineWidth).padStart(lineWidth, ' ')
    /**
     * Example at width 32 with "ABC": the padding is 29, so 14 spaces go before the text and 15
     * after, and the odd space goes at the end.
     */
    fun center(text: String): String {
        val trimmed = text.take(lineWidth)
        val padding = lineWidth - trimmed.length
        val padStart = padding / 2
        val padEnd = padding - padStart
        return " ".repeat(padStart) + trimmed + " ".repeat(padEnd)
    }

    fun formatLine(left: String, right: String): String {
        val cleanLeft = left.trim()
        val cleanRight = right.trim()
        // If both texts together exceed the width, space is zero or negative, a single space is
        // used and the line runs past lineWidth.
        val space = lineWidth - cleanLeft.length - cleanRight.length
        return cleanLeft + (if (space > 0) " ".repeat(space) else " ") + cleanRight
    }

    // For centered title-style text
    fun centerFormat(text: String): String {
        val cleanText = text.trim()
        // Unlike center, text at or beyond the width comes back trimmed but not truncated.
        if (cleanText.length >= lineWidth) return cleanText
        val totalPadding = lineWidth - cleanText.length
        val leftPadding = totalPadding / 2
        val rightPadding = totalPadding - leftPadding
        return " ".repeat(leftPadding) + cleanText + " ".repeat(rightPadding)
    }
}
