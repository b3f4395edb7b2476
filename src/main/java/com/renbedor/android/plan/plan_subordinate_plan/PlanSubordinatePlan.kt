/*
 * Shows sales and schedule-compliance reports for a user's subordinates in four web views: a graph
 * and a table for each report. Two spinners choose the time frame (whole year or one month so far)
 * and the team (all subordinates or one). onCreateView first checks connectivity and EMS view
 * settings and may return a fallback layout instead. Otherwise it runs initViews, initVariables
 * and initClassVariables in that order, because the adapters need the lists and the lists need the
 * stored context. Every spinner change goes through loadWebViewUrls, which picks the endpoint
 * family, sets both labels and calls initWebView four times, while the shared webViewLoadCount
 * drives the progress overlay.
 */
package com.renbedor.android.plan.plan_subordinate_plan

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentNotSetInEmsBinding
import com.renbedor.android.databinding.FragmentPlanSubordinatePlanBinding
import com.renbedor.android.databinding.LayoutNoInternetBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.plan.PlanConstants
import com.renbedor.android.plan.plan_sales.PlanSalesUtils
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.InternetUtils
import com.renbedor.android.util.ScreenUtils

import java.util.Locale

import org.apache.commons.lang3.ArrayUtils

class PlanSubordinatePlan : RenbedorFunction() {
    /**
     * Set inside onCreateView before any other member runs, so the later non-null assertions on it
     * depend on that first step.
     */
    private var mContext: Context? = null
    private var timeFrameSpinner: Spinner? = null
    private var subordinateNameSpinner: Spinner? = null
    private var webViewContainer: LinearLayout? = null
    private var salesGraphWebView: WebView? = null
    private var salesTableWebView: WebView? = null
    private var schedGraphWebView: WebView? = null
    private var schedTableWebView: WebView? = null
    private var salesLabel: TextView? = null
    private var schedLabel: TextView? = null
    private var progressContainer: LinearLayout? = null
    /**
     * Holds the spinner labels: the ALL_TEAM_MEMBERS entries followed by the subordinate names in
     * the map's insertion order. It must be assigned in initVariables before initClassVariables
     * builds the adapter from it.
     */
    private lateinit var subordinateList: Array<String>
    /**
     * Holds "user_id=<id>&id=<company>", appended as is to the all-subordinate yearly endpoints.
     */
    private var paramsDefault: String? = null
    /**
     * Holds paramsDefault plus "&month=", so the month index can be appended straight after it.
     */
    private var paramsDefaultPlusMonth: String? = null
    /**
     * Rebuilt on each individual load, for example "user_id=7&id=A1&month=3&uni=12" for month
     * index 3 and user key 12.
     */
    private var paramsDefaultPlusMonthPlusSub: String? = null
    /**
     * Nullable elements because the array is created with arrayOfNulls and then filled by
     * System.arraycopy.
     */
    private lateinit var timeFrameList: Array<String?>
    private var subordinateDbUtil: PlanSubordinateDbUtil? = null
    private var timeFrameSpinnerAdapter: ArrayAdapter<String>? = null
    private var subordinateNameSpinnerAdapter: ArrayAdapter<String>? = null
    /**
     * A LinkedHashMap keeps insertion order, so entry n-1 lines up with the name at spinner
     * position n when ALL_TEAM_MEMBERS contributes one leading label.
     */
    private var subordinatesHashMap: LinkedHashMap<Int, String>? = null

    // Counts finished page loads; the progress indicator hides once all web views are loaded
    private var webViewLoadCount = 0

    /**
     * Each sales endpoint ends in "?" so that the query strings above can be appended without a
     * separator.
     */
    private val allYearSalesGraphUrl = "https://api.backend.example/SubordinatePlan/allSubordinateSalesGraph?"
    private val allYearSalesTableUrl = "https://api.backend.example/SubordinatePlan/allSubordinateSalesTable?"
    private val allMonthSalesGraphUrl = "https://api.backend.example/SubordinatePlan/allSubordinateMonthlySalesGraph?"
    private val allMonthSalesTableUrl = "https://api.backend.example/SubordinatePlan/allSubordinateMonthlySalesTable?"
    private val subYearSalesGraphUrl = "https://api.backend.example/SubordinatePlan/individualSubordinateSalesGraph?"
    private val subYearSalesTableUrl = "https://api.backend.example/SubordinatePlan/individualSubordinateSalesTable?"
    private val subMonthSalesGraphUrl = "https://api.backend.example/SubordinatePlan/individualSubordinateMonthlySalesGraph?"
    private val subMonthSalesTableUrl = "https://api.backend.example/SubordinatePlan/individualSubordinateMonthlySalesTable?"

    /**
     * The schedule endpoints mirror the sales ones: all or individual, then yearly or monthly,
     * then graph or table.
     */
    private val allYearSchedGraphUrl = "https://api.backend.example/SubordinatePlan/allSubordinateScheduleComplianceGraph?"
    private val allYearSchedTableUrl = "https://api.backend.example/SubordinatePlan/allSubordinateScheduleComplianceTable?"
    private val allMonthSchedGraphUrl = "https://api.backend.example/SubordinatePlan/allSubordinateScheduleMonthlyComplianceGraph?"
    private val allMonthSchedTableUrl = "https://api.backend.example/SubordinatePlan/allSubordinateScheduleMonthlyComplianceTable?"
    private val subYearSchedGraphUrl = "https://api.backend.example/SubordinatePlan/individualSubordinateScheduleComplianceGraph?"
    private val subYearSchedTableUrl = "https://api.backend.example/SubordinatePlan/individualSubordinateScheduleComplianceTable?"
    private val subMonthSchedGraphUrl = "https://api.backend.example/SubordinatePlan/individualSubordinateScheduleMonthlyComplianceGraph?"
    private val subMonthSchedTableUrl = "https://api.backend.example/SubordinatePlan/individualSubordinateScheduleMonthlyComplianceTable?"

    /**
     * Lets the subordinate spinner skip its first position-0 callback, which fires when the
     * adapter is attached. The initial load is then left to the time frame listener.
     */
    private var firstLoad = true
    /**
     * Matches the four initWebView calls made on every refresh; onPageFinished compares the
     * counter against it.
     */
    private val webViewsToLoad = 4

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated before the checks below, but only returned when both checks pass.
        val binding: FragmentPlanSubordinatePlanBinding? = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_plan_subordinate_plan,
            container,
            false
        )

        /*
        CHECK INTERNET CONNECTION
         */
        val connected = InternetUtils.isConnected(requireContext().also {
            // Captures the context once, so later members can use mContext instead of calling
            // requireContext again.
            mContext = it
        })
        if (!connected) {
            // The dialog and the returned fallback layout go together. Returning early means no
            // spinner listeners are attached, so nothing is loaded.
            val builder = AlertDialog.Builder(mContext!!)
            builder.setMessage("No internet connection")
                .setPositiveButton(R.string.dialog_ok, null)
            builder.show()
            return DataBindingUtil.inflate<LayoutNoInternetBinding>(
                inflater,
                R.layout.layout_no_internet,
                container,
                false
            ).root
        }

        // The EMS checks below use PlanSalesUtils, built from the context stored above.
        val planSalesUtils = PlanSalesUtils(mContext)

        // The fallback is shown only when at least one of the four other plan views is enabled and
        // Subordinate Plan is not. If none of the five is enabled, the screen still loads.
        if ((
                    planSalesUtils.isViewInEms("Sales (Booking)") ||
                            planSalesUtils.isViewInEms("Sales (Actual)") ||
                            planSalesUtils.isViewInEms("Sales (Van)") ||
                            planSalesUtils.isViewInEms("Schedule")
                    ) && !planSalesUtils.isViewInEms("Subordinate Plan")
        ) {
            return DataBindingUtil.inflate<FragmentNotSetInEmsBinding>(
                inflater,
                R.layout.fragment_not_set_in_ems,
                container,
                false
            ).root
        }

        /*
        INITIALIZE VIEWS
         */
        initViews(binding!!)
        // Must follow initViews and precede initClassVariables, because it reads mContext and
        // fills the arrays that the adapters wrap.
        initVariables()
        initClassVariables()

        /*
        TIME FRAME
         */
        timeFrameSpinner?.adapter = timeFrameSpinnerAdapter

        // Any time frame change reloads all four views. The parameterless loadWebViewUrls then
        // reads the subordinate spinner itself, so a selected individual stays selected.
        timeFrameSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {}
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long,
            ) {
                // A null view means no row view was supplied for the selection, so nothing is
                // reloaded and the event is only logged.
                if (view != null) {
                    loadWebViewUrls()
                } else {
                    Log.e("Plan", "View is null in onItemSelected for timeFrameSpinner")
                }
            }
        }

        /*
        SUBORDINATE NAME
         */
        subordinateNameSpinner?.adapter = subordinateNameSpinnerAdapter

        subordinateNameSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                if (view != null) {
                    // Position 0 is the all-subordinates entry and is handled by the parameterless
                    // loader. Any other position maps to a map entry by offset.
                    if (position == 0) {

                        // this check prevents both spinners from calling loadWebViewUrls twice,
                        // setting the adapter invokes onItemSelected which calls loadWebViewUrls()
                        if (!firstLoad) {
                            loadWebViewUrls()
                        }
                    } else {
                        // Position n reads map entry n-1. getOrNull yields null rather than
                        // throwing when the position runs past the map, and in that case nothing
                        // loads.
                        val entry =
                            (subordinatesHashMap?.entries ?: emptySet()).toTypedArray().getOrNull(position - 1)
                        if (entry != null) {
                            val selectedKey = entry.key
                            loadWebViewUrls(selectedKey)
                        }
                    }
                    /*
                    this should be last in the listener.  if it's before the if statement values, it is false when control reaches
                    the if firstLoad check
                     */
                    firstLoad = false
                }
            }
        }

        return binding.root
    }

    /**
     * Individual loader: it always uses the paramsDefaultPlusMonthPlusSub query, so even yearly
     * requests carry month=0 plus the uni key.
     */
    private fun loadWebViewUrls(selectedSubordinateUserId: Int) {

        // For example, time frame index 0 and key 12 give "...&month=0&uni=12".
        paramsDefaultPlusMonthPlusSub = "$paramsDefaultPlusMonth${getTimeFrameIndex()}&uni=$selectedSubordinateUserId"

        // Resetting before the four loads means onPageFinished counts only this batch's finishes
        // toward hiding the overlay.
        webViewLoadCount = 0
        progressContainer!!.visibility = View.VISIBLE

        // Index 0 is the whole year. Index n is the n-th month, which is why the label reads
        // ALL_MONTHS[n - 1]: index 3 shows ALL_MONTHS[2].
        if (getTimeFrameIndex() == 0) {
            salesLabel!!.text = """INDIVIDUAL SUBORDINATE SALES (${PlanConstants.CURRENT_YEAR[0]})""".trimIndent()

            // Only the sales graph is passed true, which initWebView stores as the view's tag.
            initWebView(
                salesGraphWebView,
                subYearSalesGraphUrl + paramsDefaultPlusMonthPlusSub,
                true
            )
            initWebView(
                salesTableWebView,
                subYearSalesTableUrl + paramsDefaultPlusMonthPlusSub,
                false
            )

            schedLabel!!.text = """INDIVIDUAL SUBORDINATE SCHEDULE COMPLIANCE (${PlanConstants.CURRENT_YEAR[0]})""".trimIndent()

            initWebView(
                schedGraphWebView,
                subYearSchedGraphUrl + paramsDefaultPlusMonthPlusSub,
                false,
            )
            initWebView(
                schedTableWebView,
                subYearSchedTableUrl + paramsDefaultPlusMonthPlusSub,
                false
            )
        } else {
            // The month name comes from the same index that went into the query, so label and data
            // always describe the same month.
            salesLabel!!.text =
                "INDIVIDUAL SUBORDINATE SALES (${PlanConstants.ALL_MONTHS[getTimeFrameIndex() - 1]} ${PlanConstants.CURRENT_YEAR[0]})"

            initWebView(
                salesGraphWebView,
                subMonthSalesGraphUrl + paramsDefaultPlusMonthPlusSub,
                true
            )
            initWebView(
                salesTableWebView,
                subMonthSalesTableUrl + paramsDefaultPlusMonthPlusSub,
                false
            )

            schedLabel!!.text =
                "INDIVIDUAL SUBORDINATE SCHEDULE COMPLIANCE (${PlanConstants.ALL_MONTHS[getTimeFrameIndex() - 1]} ${PlanConstants.CURRENT_YEAR[0]})"

            initWebView(
                schedGraphWebView,
                subMonthSchedGraphUrl + paramsDefaultPlusMonthPlusSub,
                false,
            )
            initWebView(
                schedTableWebView,
                subMonthSchedTableUrl + paramsDefaultPlusMonthPlusSub,
                false
            )
        }
    }

    /**
     * Central refresh used by both spinners. It handles the all-subordinates cases itself and
     * delegates any single subordinate to the overload above.
     */
    private fun loadWebViewUrls() {

        webViewLoadCount = 0
        progressContainer!!.visibility = View.VISIBLE

        // Yearly all-subordinate requests send only paramsDefault, while monthly ones append
        // "&month=<index>".
        if (getSubordinateIndex() == 0) {
            if (getTimeFrameIndex() == 0) {
                salesLabel!!.text = """TOTAL SUBORDINATE SALES (${PlanConstants.CURRENT_YEAR[0]})""".trimIndent()

                initWebView(salesGraphWebView, allYearSalesGraphUrl + paramsDefault, true)
                initWebView(salesTableWebView, allYearSalesTableUrl + paramsDefault, false)

                schedLabel!!.text = """TOTAL SUBORDINATE SCHEDULE COMPLIANCE (${PlanConstants.CURRENT_YEAR[0]})""".trimIndent()

                initWebView(
                    schedGraphWebView,
                    allYearSchedGraphUrl + paramsDefault,
                    false,
                )
                initWebView(schedTableWebView, allYearSchedTableUrl + paramsDefault, false)
            } else {
                salesLabel!!.text =
                    "TOTAL SUBORDINATE SALES (${PlanConstants.ALL_MONTHS[getTimeFrameIndex() - 1]} ${PlanConstants.CURRENT_YEAR[0]})"

                // With time frame index 2, the query ends in "&month=2".
                initWebView(
                    salesGraphWebView,
                    allMonthSalesGraphUrl + paramsDefaultPlusMonth + getTimeFrameIndex(),
                    true
                )
                initWebView(
                    salesTableWebView,
                    allMonthSalesTableUrl + paramsDefaultPlusMonth + getTimeFrameIndex(),
                    false
                )

                schedLabel!!.text =
                    "TOTAL SUBORDINATE SCHEDULE COMPLIANCE (${PlanConstants.ALL_MONTHS[getTimeFrameIndex() - 1]} ${PlanConstants.CURRENT_YEAR[0]})"

                initWebView(
                    schedGraphWebView,
                    allMonthSchedGraphUrl + paramsDefaultPlusMonth + getTimeFrameIndex(),
                    false,
                )
                initWebView(
                    schedTableWebView,
                    allMonthSchedTableUrl + paramsDefaultPlusMonth + getTimeFrameIndex(),
                    false
                )
            }
        } else {
            // Unlike the listener, this indexes the entries directly, so a position past the map's
            // size would throw here. The entry's key, not its name, is what gets passed on.
            val selectedSubordinateName = subordinatesHashMap!!.entries.toTypedArray()[getSubordinateIndex() - 1].key
            loadWebViewUrls(selectedSubordinateName)
        }
    }

    /**
     * Both getters assert the spinners are set, so they are valid only after initViews.
     */
    private fun getTimeFrameIndex(): Int {
        return timeFrameSpinner!!.selectedItemPosition
    }

    private fun getSubordinateIndex(): Int {
        return subordinateNameSpinner!!.selectedItemPosition
    }

    /**
     * Configures one web view for a single request: it enables JavaScript and DOM storage,
     * installs a client that counts finished loads, starts the load, then sizes table views by
     * URL.
     */
    private fun initWebView(
        webView: WebView?,
        url: String,
        isSalesGraph: Boolean,
    ) {
        val settings = webView!!.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true

        //set true or false to view graph
        webView.tag = isSalesGraph

        // A new client is attached on every call, so each refresh replaces the previous callbacks
        // on that view.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?,
            ) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(
                view: WebView?,
                url: String?,
            ) {
                // The counter is shared by all four clients. The overlay hides once the fourth
                // finish after the last reset arrives, whichever view finishes last.
                if (++webViewLoadCount >= webViewsToLoad) {
                    progressContainer!!.visibility = View.GONE
                }
                super.onPageFinished(view, url)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                // Cancelling the handler stops the load instead of continuing past the certificate
                // problem, and a dialog then explains the cause.
                handler?.cancel()
                val builder = AlertDialog.Builder(context!!)
                var message = "SSL Certificate error."
                // Any primary error not listed keeps the generic "SSL Certificate error." text.
                when (error!!.primaryError) {
                    SslError.SSL_UNTRUSTED -> message = "The certificate authority is not trusted."
                    SslError.SSL_EXPIRED -> message = "The certificate has expired."
                    SslError.SSL_IDMISMATCH -> message = "The certificate Hostname mismatch."
                    SslError.SSL_NOTYETVALID -> message = "The certificate is not yet valid."
                }
                builder.setTitle("SSL Certificate Error")
                builder.setMessage(message)
                builder.setPositiveButton(R.string.dialog_ok, null)
                val dialog = builder.create()
                dialog.show()
            }
        }
        // The layout size is set after loadUrl, which does not affect the request itself.
        webView.loadUrl(url)

        /*
        SETUP UI
         */
        if (url.lowercase(Locale.getDefault()).contains("table".lowercase(Locale.getDefault()))) {
            //Make web view similar to table layout
            webView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(500))

            // Only the path before "?" is checked, because every individual query contains
            // "month=". For example, an individual yearly table URL with "&month=0" keeps 500 dp,
            // while a monthly table path gets 1050 dp.
            if (url.substringBefore("?").lowercase(Locale.getDefault()).contains("month".lowercase(Locale.getDefault()))) {
                webView.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(1050))
            }
        }
    }

    /**
     * Only copies binding references into fields. Every later member that asserts these fields
     * non-null depends on this running first.
     */
    fun initViews(binding: FragmentPlanSubordinatePlanBinding) {
        timeFrameSpinner = binding.planSubordinateTimeFrameSpinner
        subordinateNameSpinner = binding.planSubordinateNameSpinner

        /*
        WEB VIEWS
         */
        webViewContainer = binding.webviewContainer
        salesGraphWebView = binding.wVSalesGraph
        salesTableWebView = binding.wVSalesTable
        schedGraphWebView = binding.wVSchedGraph
        schedTableWebView = binding.wVSchedTable

        /*
        LABELS
         */
        salesLabel = binding.tvSubordinateSalesLabel
        schedLabel = binding.tvSubordinateSchedLabel

        /*
        PROGRESS CONTAINER
         */
        progressContainer = binding.containerLoading
    }

    /**
     * Reads the database and shared preferences, so it needs mContext, which is set in
     * onCreateView.
     */
    fun initVariables() {
        //initialize db
        subordinateDbUtil = PlanSubordinateDbUtil(mContext)

        //initialize time frame list
        timeFrameList = arrayOfNulls(DateTimeUtils.getMonthNumber() + 1)
        // Copies the whole-year entry plus one entry per elapsed month. If getMonthNumber returns
        // 5, the list holds 6 items. The source array must be at least that long.
        System.arraycopy(PlanConstants.CURRENT_YEAR_PLUS_ALL_MONTHS, 0, timeFrameList, 0, timeFrameList.size)

        //get subordinate list (usernames)
        subordinatesHashMap = subordinateDbUtil!!.subordinates
        // ArrayUtils.addAll concatenates the two arrays, so the team-wide labels come before every
        // subordinate name.
        subordinateList = ArrayUtils.addAll(PlanConstants.ALL_TEAM_MEMBERS, *subordinatesHashMap!!.values.toTypedArray())

        //prepare url params
        val sharedPreferences = mContext!!.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // A missing company_id concatenates as the text "null", and a missing user id falls back
        // to 0, so the query is still built in both cases.
        val company_id = sharedPreferences.getString("company_id", null)
        val user_id = sharedPreferences.getInt("user_id_v3", 0)

        // For example, user 7 and company "A1" give "user_id=7&id=A1".
        val params = "user_id=" + user_id + "&id=" + company_id
        paramsDefault = params
        paramsDefaultPlusMonth = "$params&month="
    }

    /**
     * Wraps the prepared arrays in dropdown adapters. onCreateView attaches them to the spinners,
     * which fires the initial selections.
     */
    fun initClassVariables() {
        //populate time frame spinner
        timeFrameSpinnerAdapter = ArrayAdapter(
            mContext!!,
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            timeFrameList,
        )

        //populate subordinate name spinner
        subordinateNameSpinnerAdapter = ArrayAdapter(
            mContext!!,
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            subordinateList,
        )
    }

    /**
     * Builds and shows an alert titled "WebView Error" with the given text and an OK button.
     */
    private fun showError(description: String?) {
        val builder = AlertDialog.Builder(mContext!!)
        builder.setTitle("WebView Error").setMessage(description)
            .setPositiveButton(R.string.dialog_ok, null)
        builder.show()
    }

    /**
     * Always returns true, while showFunctionMenu below performs no action when called.
     */
    override fun hasFunctionMenu(): Boolean {
        return true
    }

    override fun showFunctionMenu(anchorView: View) {
    }
}
