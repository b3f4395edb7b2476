/*
 * Maps each EntryFunction to an ordered list of Question records whose fields are string resource
 * IDs, sometimes varied by whether a visit is in progress. getQuestions supplies the top-level
 * prompts and getSubQuestions the finer prompts for Target, Contents and CollectionsRemittance;
 * functions without a branch get an empty list. Both build entries through small factory helpers
 * that replace an omitted (zero) resource with a shared default. notesAndTask builds the
 * notes-and-tasks entry directly and is reused by both the main flow and the NotesAndTasks
 * function.
 */
package com.renbedor.android.renbedor_assistant.provider

import com.renbedor.android.R
import com.renbedor.android.renbedor_assistant.model.EntryFunction
import com.renbedor.android.renbedor_assistant.model.Question

object QuestionProvider {

    /**
     * Zero marks an argument as not given, which works because Android never assigns resource ID
     * 0; the message then falls back to R.string.assist_msg, and both follow-up and empty text
     * fall back to R.string.ea_empty. For example, questionOf(R.string.q_targets) yields
     * (q_targets, assist_msg, ea_empty, ea_empty).
     */
    private fun questionOf(
        titleRes: Int,
        messageRes: Int = 0,
        followUpRes: Int = 0,
        emptyRes: Int = 0
    ): Question = Question(
        question = titleRes,
        msg = messageRes.takeIf { it != 0 } ?: R.string.assist_msg,
        followUpQuestion = followUpRes.takeIf { it != 0 } ?: R.string.ea_empty,
        emptyMsg = emptyRes.takeIf { it != 0 } ?: R.string.ea_empty,
    )

    /**
     * Builds a new list on each call, in the order written in each branch; isVisitMode changes the
     * result only for MainFunction, Contents and NotesAndTasks.
     */
    fun getQuestions(function: EntryFunction, isVisitMode: Boolean): List<Question> {
        return when (function) {
            EntryFunction.MainFunction -> {
                if (isVisitMode) {
                    // Visit mode yields four entries: targets, actual sales, the visit-specific
                    // notes-and-tasks entry, then today's actions. The + operator joins the three
                    // lists into one new list, which is why notesAndTask returns a list rather
                    // than a single Question.
                    listOf(
                        questionOf(R.string.q_targets),
                        questionOf(R.string.q_actual_sales)
                    ) + notesAndTask(true) + listOf(
                        questionOf(
                            R.string.q_actions_today,
                            R.string.q_actions_today_msg,
                            R.string.q_actions_today_follow_up_msg,
                            R.string.q_actions_today_empty
                        ),
                    )
                } else {
                    // Outside a visit, a schedules prompt is inserted third and the
                    // notes-and-tasks entry uses its this-week title, giving five entries; the
                    // assist_msg passed here is the same value questionOf would use by default.
                    listOf(
                        questionOf(R.string.q_targets),
                        questionOf(R.string.q_actual_sales),
                        questionOf(
                            R.string.q_schedules,
                            R.string.assist_msg,
                            R.string.q_schedule_follow_up_msg
                        ),
                    ) + notesAndTask(false) + listOf(
                        questionOf(
                            R.string.q_actions_today,
                            R.string.q_actions_today_msg,
                            R.string.q_actions_today_follow_up_msg,
                            R.string.q_actions_today_empty
                        )
                    )
                }
            }

            // Target and Plan share the same five period prompts, from year down to today, though
            // only Target has sub-questions in getSubQuestions.
            EntryFunction.Target, EntryFunction.Plan -> {
                listOf(
                    questionOf(R.string.q_target_year),
                    questionOf(R.string.q_target_month_to_date),
                    questionOf(R.string.q_target_month),
                    questionOf(R.string.q_target_week),
                    questionOf(R.string.q_target_today),
                )
            }

            // Each schedule period (month, week, today) keeps its own message and empty text but
            // shares one follow-up prompt.
            EntryFunction.Schedules -> {
                listOf(
                    questionOf(
                        R.string.q_schedule_month,
                        R.string.q_schedule_month_msg,
                        R.string.q_schedule_follow_up_msg,
                        R.string.q_schedule_month_empty,
                    ),
                    questionOf(
                        R.string.q_schedule_week,
                        R.string.q_schedule_week_msg,
                        R.string.q_schedule_follow_up_msg,
                        R.string.q_schedule_week_empty,
                    ),
                    questionOf(
                        R.string.q_schedule_today,
                        R.string.q_schedule_today_msg,
                        R.string.q_schedule_follow_up_msg,
                        R.string.q_schedule_today_empty,
                    ),
                )
            }

            // Uses the product-filter prompt R.string.ea_filter_product_msg as its follow-up, as
            // the upsell entry below does.
            EntryFunction.StockTransferRequest -> {
                listOf(
                    questionOf(
                        R.string.q_stock_request,
                        R.string.q_stock_request_msg,
                        R.string.ea_filter_product_msg,
                        R.string.q_stock_request_empty,
                    )
                )
            }

            EntryFunction.Contents -> {
                // Only the title differs by mode (present versus view); the message is shared, and
                // follow-up and empty text take the defaults.
                if (isVisitMode) {
                    listOf(
                        questionOf(R.string.q_present_contents, R.string.q_content_msg),
                    )
                } else {
                    listOf(
                        questionOf(R.string.q_view_contents, R.string.q_content_msg),
                    )
                }
            }

            // The top-level entry uses q_collections_remittance_ar_var_msg, while the two
            // sub-questions in getSubQuestions use q_collections_remittance_today_msg.
            EntryFunction.CollectionsRemittance -> {
                listOf(
                    questionOf(
                        R.string.q_collections_remittance_today,
                        R.string.q_collections_remittance_ar_var_msg,
                        R.string.q_collections_remittance_follow_up_msg,
                        R.string.q_collections_remittance_today_empty,
                    ),
                )
            }

            // Delegates to notesAndTask, so this function and MainFunction produce the identical
            // entry for the same mode.
            EntryFunction.NotesAndTasks -> {
                notesAndTask(isVisitMode)
            }

            // Deals and both order-form functions share one upsell prompt.
            EntryFunction.Deals,
            EntryFunction.VanAccountOrderForm,
            EntryFunction.BookingAccountOrderForm -> {
                listOf(
                    questionOf(
                        R.string.q_upsell_skus,
                        R.string.q_upsell_skus_msg,
                        R.string.ea_filter_product_msg,
                        R.string.q_upsell_skus_empty
                    ),
                )
            }

            EntryFunction.QuickMap -> {
                listOf(
                    questionOf(
                        R.string.q_quick_map,
                        R.string.q_quick_map_msg,
                        R.string.q_quick_map_follow_up_msg,
                        R.string.q_quick_map_empty,
                    ),
                )
            }

            // The named emptyRes skips followUpRes, so the follow-up falls back to
            // R.string.ea_empty; the three branches below follow the same pattern.
            EntryFunction.InventoryCount -> {
                listOf(
                    questionOf(
                        R.string.q_inventory_count,
                        R.string.q_inventory_count_msg,
                        emptyRes = R.string.q_inventory_count_empty,

                        ),
                )
            }

            EntryFunction.AccountsReceivables -> {
                listOf(
                    questionOf(
                        R.string.q_accounts_receivables,
                        R.string.q_accounts_receivables_msg,
                        emptyRes = R.string.q_accounts_receivables_empty,

                        ),
                )
            }

            EntryFunction.RetailPriceMonitor -> {
                listOf(
                    questionOf(
                        R.string.q_retail_price_monitor,
                        R.string.q_retail_price_monitor_msg,
                        emptyRes = R.string.q_retail_price_monitor_empty
                    ),
                )
            }

            EntryFunction.FieldDataCapture -> {
                listOf(
                    questionOf(
                        R.string.q_fdc,
                        R.string.q_fdc_msg,
                        emptyRes = R.string.q_fdc_empty
                    ),
                )
            }

            else -> emptyList()
        }
    }


    /**
     * Applies the same zero-means-default rules as questionOf.
     */
    private fun subQuestionOf(
        titleRes: Int,
        messageRes: Int = 0,
        followUpRes: Int = 0,
        emptyRes: Int = 0
    ): Question = Question(
        question = titleRes,
        msg = messageRes.takeIf { it != 0 } ?: R.string.assist_msg,
        followUpQuestion = followUpRes.takeIf { it != 0 } ?: R.string.ea_empty,
        emptyMsg = emptyRes.takeIf { it != 0 } ?: R.string.ea_empty,
    )

    /**
     * Only Target, Contents and CollectionsRemittance have sub-questions; every other function,
     * Plan included, gets an empty list.
     */
    fun getSubQuestions(function: EntryFunction, isVisitMode: Boolean): List<Question> {
        return when (function) {

            // Actual, booking and van targets share message, follow-up and empty text and differ
            // only in title.
            EntryFunction.Target -> {
                listOf(
                    subQuestionOf(
                        R.string.q_target_actual,
                        R.string.q_target_msg,
                        R.string.q_target_follow_up,
                        R.string.q_target_empty,
                    ),
                    subQuestionOf(
                        R.string.q_target_booking,
                        R.string.q_target_msg,
                        R.string.q_target_follow_up,
                        R.string.q_target_empty,
                    ),
                    subQuestionOf(
                        R.string.q_target_van,
                        R.string.q_target_msg,
                        R.string.q_target_follow_up,
                        R.string.q_target_empty,
                    ),
                )
            }

            EntryFunction.Contents -> {
                // Both modes return the same five content-type sub-questions (forms, videos,
                // websites, surveys, slideshows), each overriding only message and empty text.
                if (isVisitMode) {
                    listOf(
                        subQuestionOf(
                            R.string.q_content_form,
                            R.string.q_content_form_msg,
                            emptyRes = R.string.q_content_form_empty,
                        ),
                        subQuestionOf(
                            R.string.q_content_videos,
                            R.string.q_content_videos_msg,
                            emptyRes = R.string.q_content_video_empty,
                        ),
                        subQuestionOf(
                            R.string.q_content_websites,
                            R.string.q_content_websites_msg,
                            emptyRes = R.string.q_content_website_empty,
                        ),
                        subQuestionOf(
                            R.string.q_content_surveys,
                            R.string.q_content_survey_msg,
                            emptyRes = R.string.q_content_survey_empty,
                        ),
                        subQuestionOf(
                            R.string.q_content_slideshows,
                            R.string.q_content_slideshows_msg,
                            emptyRes = R.string.q_content_slideshows_empty,
                        ),
                    )
                } else {
                    listOf(
                        subQuestionOf(
                            R.string.q_content_form,
                            R.string.q_content_form_msg,
                            emptyRes = R.string.q_content_form_empty,
                        ),
                        subQuestionOf(
                            R.string.q_content_videos,
                            R.string.q_content_videos_msg,
                            emptyRes = R.string.q_content_video_empty,
                        ),
                        subQuestionOf(
                            R.string.q_content_websites,
                            R.string.q_content_websites_msg,
                            emptyRes = R.string.q_content_website_empty,
                        ),
                        subQuestionOf(
                            R.string.q_content_surveys,
                            R.string.q_content_survey_msg,
                            emptyRes = R.string.q_content_survey_empty,
                        ),
                        subQuestionOf(
                            R.string.q_content_slideshows,
                            R.string.q_content_slideshows_msg,
                            emptyRes = R.string.q_content_slideshows_empty,
                        ),
                    )
                }
            }

            // The two entries differ only in title; message, follow-up and empty text are shared.
            EntryFunction.CollectionsRemittance -> {
                listOf(
                    subQuestionOf(
                        R.string.q_collections_remittance_ar,
                        R.string.q_collections_remittance_today_msg,
                        R.string.q_collections_remittance_follow_up_msg,
                        R.string.q_collections_remittance_today_empty,
                    ),
                    subQuestionOf(
                        R.string.q_collections_remittance_var,
                        R.string.q_collections_remittance_today_msg,
                        R.string.q_collections_remittance_follow_up_msg,
                        R.string.q_collections_remittance_today_empty,
                    ),
                )
            }

            else -> emptyList()
        }
    }

    /**
     * Calls the Question constructor positionally, so it relies on the parameter order question,
     * msg, followUpQuestion, emptyMsg that questionOf names. Example: false gives title
     * q_notes_tasks_this_week with empty text q_notes_tasks_empty, and true gives q_notes_tasks
     * with q_notes_tasks_visit_empty.
     */
    private fun notesAndTask(isVisitMode: Boolean): List<Question> {
        val emptyText =
            if (isVisitMode) R.string.q_notes_tasks_visit_empty else R.string.q_notes_tasks_empty
        val title =
            if (isVisitMode) R.string.q_notes_tasks else R.string.q_notes_tasks_this_week
        return listOf(
            Question(
                title,
                R.string.q_notes_tasks_msg,
                R.string.q_notes_tasks_followup,
                emptyText
            )
        )
    }
}
