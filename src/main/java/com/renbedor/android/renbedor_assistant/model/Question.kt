/*
 * Groups four Int values for one question as a data class.
 */
package com.renbedor.android.renbedor_assistant.model

data class Question(val question: Int, val msg: Int, val followUpQuestion: Int, val emptyMsg: Int)
