/*
 * Declares, through Retrofit annotations, the HTTP calls the app makes to its server, so that a
 * Retrofit instance can generate an implementation that turns each method call into a POST to a
 * path relative to its base URL. Nearly every method sends a form-encoded body carrying company_id
 * plus user or filter fields, while list calls put page in the URL query rather than the body.
 * Methods come in two styles: suspend functions that return Response<T> inside a coroutine, and
 * plain functions that return an unstarted Call<T> which the caller must execute or enqueue.
 * Several report groups come in pairs, with one call filtered by branch and date and another by
 * transaction_id.
 */
package com.renbedor.android.request

import com.renbedor.android.asset_tracker.model.AssetInformation
import com.renbedor.android.asset_tracker.model.TrackedAssetRequest
import com.renbedor.android.asset_tracker.model.TrackerAssetDetailsRequest
import com.renbedor.android.baof_summary.invoice_summary.model.InvoiceResponse
import com.renbedor.android.change_password.model.PolicySettingResponse
import com.renbedor.android.counterpart.model.BranchesResponseModel
import com.renbedor.android.counterpart.model.NoteTaskResponse
import com.renbedor.android.counterpart.model.ResponseBooking
import com.renbedor.android.counterpart.model.ResponseBookingItems
import com.renbedor.android.counterpart.model.ResponseCounterpartWorkPlan
import com.renbedor.android.counterpart.model.ResponseCounterpartWorkPlanAgenda
import com.renbedor.android.counterpart.model.ResponseFieldDataCapture
import com.renbedor.android.counterpart.model.ResponseInventory
import com.renbedor.android.counterpart.model.ResponseInventoryItems
import com.renbedor.android.counterpart.model.ResponseSchedule
import com.renbedor.android.counterpart.model.ResponseScheduleAgenda
import com.renbedor.android.counterpart.model.ResponseShelfManagementCounterpart
import com.renbedor.android.counterpart.model.ResponseTakePicture
import com.renbedor.android.counterpart.model.UsersResponseModel
import com.renbedor.android.countsheet_details.model.ResponseCountSheet
import com.renbedor.android.debug.model.AutoTransferResponse
import com.renbedor.android.downloads_api.UserInfo
import com.renbedor.android.expenses.model.Expense
import com.renbedor.android.expenses.model.ResponseBodyResult
import com.renbedor.android.field_process_observation.objects.AudienceBranchAssignments
import com.renbedor.android.help_center.model.ReportBug
import com.renbedor.android.help_center.model.TicketRequest
import com.renbedor.android.notesandtasksv2.model.NotesAndTaskResponse
import com.renbedor.android.plan.plan_individual_sales_performance.model.TargetSalesResponseModel
import com.renbedor.android.plan.plan_individual_sales_performance.model.TeamResponseModel
import com.renbedor.android.plan.plan_sales.model.last_year_current_month_sales.actual_invoice.ActualInvoiceSalesTransactionRequest
import com.renbedor.android.plan.plan_sales.model.last_year_current_month_sales.booking.BookingSalesTransactionRequest
import com.renbedor.android.plan.plan_sales.model.last_year_current_month_sales.van.VanSalesTransactionRequest
import com.renbedor.android.plan.plan_sales_volume.model.SalesVolume
import com.renbedor.android.quickmap.model.ExistingBranchesOnlineCheckerModel
import com.renbedor.android.shopmetrix_compliance_report.model.ResponseBranchReport
import com.renbedor.android.shopmetrix_compliance_report.model.ResponseTeam
import com.renbedor.android.shopmetrix_compliance_report.model.ResponseUser
import com.renbedor.android.shopmetrix_report.model.ResponseAvailabilitySummary
import com.renbedor.android.shopmetrix_report.model.ResponseAvailabilitySummaryItems
import com.renbedor.android.shopmetrix_report.model.ResponseCompetitorPrice
import com.renbedor.android.shopmetrix_report.model.ResponseCompetitorPriceItems
import com.renbedor.android.shopmetrix_report.model.ResponseIC
import com.renbedor.android.shopmetrix_report.model.ResponseICItem
import com.renbedor.android.shopmetrix_report.model.ResponseICSummary
import com.renbedor.android.shopmetrix_report.model.ResponseICTransferIn
import com.renbedor.android.shopmetrix_report.model.ResponseICTransferInItems
import com.renbedor.android.shopmetrix_report.model.ResponseICTransferOutItems
import com.renbedor.android.shopmetrix_report.model.ResponseOOSSummary
import com.renbedor.android.shopmetrix_report.model.ResponseOOSSummaryItems
import com.renbedor.android.stock_audit.models.GbpiCompanyResponse
import com.renbedor.android.stock_audit.models.PicklistIdResponse
import com.renbedor.android.stock_audit.objects.PickListResponse
import com.renbedor.android.stocktransferrequest.StrPendingRequestResponse
import com.renbedor.android.stocktransferrequest.StrSendRequestResponse
import com.renbedor.android.subordinate_view.model.CurrentLocation
import com.renbedor.android.subordinate_view.model.ResponseFieldExecutionElements
import com.renbedor.android.subordinate_view.model.ResponseFieldExecutionForms
import com.renbedor.android.subordinate_view.model.ResponseNotes
import com.renbedor.android.subordinate_view.model.ResponseShelfManagement
import com.renbedor.android.subordinate_view.model.ResponseSyncLog
import com.renbedor.android.trade_inventory_management.model.ResponseTim
import com.renbedor.android.`var`.model.VanAccountReceivableResponse
import com.renbedor.android.work_plan.model.ResponseWorkPlan
import com.renbedor.android.work_plan.model.ResponseWorkPlanAgenda

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface APIService {
    /**
     * As a suspend function returning Response, a non-2xx status comes back normally with
     * isSuccessful false and an error body. Only transport failures or a body the converter cannot
     * parse throw, so callers must check the status as well as catch exceptions.
     */
    @FormUrlEncoded
    @POST("DownloadSubordinate/downloadCurrentLocation")
    suspend fun getSubordinateCurrentLocation(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("subordinate_username") subordinateUsername: String?,
        @Field("subordinate_id") subordinateId: String?
    ): Response<CurrentLocation>

    /**
     * Only the username is posted. Its parameter is non-nullable, so the field is always present
     * in the body, unlike the nullable fields elsewhere that vanish when null.
     */
    @FormUrlEncoded
    @POST("AndroidAppLogIn/userInfo")
    suspend fun getUserInfo(@Field("username") username: String): Response<UserInfo>

    /**
     * Posts only the three credential fields. getUsers sends the same three to the same controller
     * plus team_code and returns ResponseUser.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixCompliance/downloadTeams")
    suspend fun getTeams(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?): Response<ResponseTeam>

    /**
     * When teamCode is null, team_code is omitted from the body, so the request then carries only
     * the credentials.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixCompliance/downloadUsers")
    suspend fun getUsers(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("team_code") teamCode: String?): Response<ResponseUser>

    @FormUrlEncoded
    @POST("DownloadSubordinate/downloadShelfManagement")
    suspend fun getSubordinateShelfManagement(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("subordinate_username") subordinateUsername: String?,
        @Field("subordinate_id") subordinateId: String?,
        @Field("date") date: String?,
        @Query("page") page: Int = 1): Response<ResponseShelfManagement>

    /**
     * Has the same six body fields and page default as the shelf management and sync log calls. It
     * differs only in path and in the type the body is converted into.
     */
    @FormUrlEncoded
    @POST("DownloadSubordinate/downloadFieldExecution")
    suspend fun getSubordinateFieldExecution(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("subordinate_username") subordinateUsername: String?,
        @Field("subordinate_id") subordinateId: String?,
        @Field("date") date: String?,
        @Query("page") page: Int = 1): Response<ResponseFieldExecutionForms>

    /**
     * formId is non-nullable, so form_id is always sent, while a null visitId drops visit_id.
     * There is no page parameter, so the whole result arrives in one response.
     */
    @FormUrlEncoded
    @POST("DownloadSubordinate/downloadFieldExecutionElements")
    suspend fun getSubordinateFieldExecutionElements(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("subordinate_username") subordinateUsername: String?,
        @Field("subordinate_id") subordinateId: String?,
        @Field("visit_id") visitId: String?,
        @Field("form_id") formId: String): Response<ResponseFieldExecutionElements>

    /**
     * Unlike its subordinate siblings, this call sends neither password nor subordinate_id, and
     * the date goes out under filter_date rather than date.
     */
    @FormUrlEncoded
    @POST("DownloadSubordinate/downloadNotes")
    suspend fun getSubordinateNotes(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("subordinate_username") subordinateUsername: String?,
        @Field("filter_date") filterDate: String?,
        @Query("page") page: Int = 1): Response<ResponseNotes>

    /**
     * Uses the same field set as the shelf management call; page defaults to 1 when omitted.
     */
    @FormUrlEncoded
    @POST("DownloadSubordinate/downloadSyncLogs")
    suspend fun getSubordinateSyncLogs(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("subordinate_username") subordinateUsername: String?,
        @Field("subordinate_id") subordinateId: String?,
        @Field("date") date: String?,
        @Query("page") page: Int = 1): Response<ResponseSyncLog>

    /**
     * The token and device_id pair is posted with company and user. Response<String> means the
     * body is turned into a String by whichever converter the Retrofit instance registers. A null
     * token drops the token field instead of sending it blank.
     */
    @FormUrlEncoded
    @POST("UploadUserTokenForNotification/saveUserTokenToDatabase")
    suspend fun uploadUserToken(@Field("company_id") companyId: String?,
                                @Field("username") username: String?,
                                @Field("token") token: String?,
                                @Field("device_id") deviceId: String?): Response<String>

    /**
     * search_param is optional in practice: when searchParam is null the field is left out. Paging
     * rides in the URL as ?page=N, defaulting to 1.
     */
    @FormUrlEncoded
    @POST("DownloadCounterpart/downloadCounterpartBranches")
    suspend fun getCounterpartBranches(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("counterpart_username") counterpartUsername: String?,
        @Field("search_param") searchParam : String?,
        @Query("page") page: Int = 1): Response<BranchesResponseModel>

    /**
     * Needs only company_id and username, and has no paging, so the full user list comes back in
     * one response.
     */
    @FormUrlEncoded
    @POST("DownloadCounterpart/DownloadCounterpartUsers")
    suspend fun getCounterpartUsers(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?): Response<UsersResponseModel>

    /**
     * Filters by counterpart, branch and a single filter_date. A null branchCode or filterDate
     * removes that filter field from the body rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("DownloadCounterpart/downloadBookingInformations")
    suspend fun getCounterpartBooking(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("counterpart_username") counterpartUsername: String?,
        @Field("branch_code") branchCode: String?,
        @Field("filter_date") filterDate: String?,
        @Query("page") page: Int = 1): Response<ResponseBooking>

    /**
     * Keyed only by company_id and transaction_id with no user fields. It pages through the items
     * of one booking, defaulting to page 1.
     */
    @FormUrlEncoded
    @POST("DownloadCounterpart/downloadBookingItems")
    suspend fun getCounterpartBookingItems(
        @Field("company_id") companyId: String?,
        @Field("transaction_id") transactionId: String?,
        @Query("page") page: Int = 1): Response<ResponseBookingItems>

    /**
     * Unlike the booking and inventory calls beside it, this one also posts password, so callers
     * must supply it for the field to appear.
     */
    @FormUrlEncoded
    @POST("DownloadCounterpart/downloadFieldDataCapture")
    suspend fun getCounterpartFdc(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("counterpart_username") counterpartUsername: String?,
        @Field("branch_code") branchCode: String?,
        @Field("filter_date") filterDate: String?,
        @Query("page") page: Int = 1): Response<ResponseFieldDataCapture>

    /**
     * Has the same field shape as getCounterpartBooking, differing only in path and response type.
     */
    @FormUrlEncoded
    @POST("DownloadCounterpart/downloadInventoryInformation")
    suspend fun getCounterpartInventories(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("counterpart_username") counterpartUsername: String?,
        @Field("branch_code") branchCode: String?,
        @Field("filter_date") filterDate: String?,
        @Query("page") page: Int = 1): Response<ResponseInventory>

    /**
     * Takes a date range, sent as filter_date_from and filter_date_to, instead of the single
     * filter_date the other counterpart calls use. The path ends in a 2, which distinguishes it
     * from any other shelf management endpoint.
     */
    @FormUrlEncoded
    @POST("DownloadCounterpart/downloadShelfManagement2")
    suspend fun getCounterpartShelfManagement(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("counterpart_username") counterpartUsername: String?,
        @Field("branch_code") branchCode: String?,
        @Field("filter_date_from") dateFrom: String?,
        @Field("filter_date_to") dateTo: String?,
        @Query("page") page: Int = 1): Response<ResponseShelfManagementCounterpart>

    /**
     * Uses the same from/to date-range fields as the shelf management call above, posted to the V2
     * notes path and converted into NoteTaskResponse.
     */
    @FormUrlEncoded
    @POST("DownloadCounterpart/downloadNotesV2")
    suspend fun getCounterpartNotes(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("counterpart_username") counterpartUsername: String?,
        @Field("branch_code") branchCode: String?,
        @Field("filter_date_from") filterDateFrom: String?,
        @Field("filter_date_to") filterDateTo: String?,
        @Query("page") page: Int = 1): Response<NoteTaskResponse>

    /**
     * Returns the items for one inventory transaction_id, paged and defaulting to page 1.
     */
    @FormUrlEncoded
    @POST("DownloadCounterpart/downloadInventoryItems")
    suspend fun getCounterpartInventoryItems(
        @Field("company_id") companyId: String?,
        @Field("transaction_id") transactionId: String?,
        @Query("page") page: Int = 1): Response<ResponseInventoryItems>

    /**
     * month and year are Ints, which Retrofit form-encodes through toString, so month 3 is sent as
     * month=3 with no leading zero. There is no paging parameter.
     */
    @FormUrlEncoded
    @POST("DownloadCounterpart/downloadSchedules")
    suspend fun getCounterpartSchedules(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("counterpart_username") counterpartUsername: String?,
        @Field("branch_code") branchCode: String?,
        @Field("month") month: Int,
        @Field("year") year: Int): Response<ResponseSchedule>

    /**
     * Has the same fields as getCounterpartFdc, password included, but is posted to the
     * take-picture path.
     */
    @FormUrlEncoded
    @POST("DownloadCounterpart/downloadTakePicture")
    suspend fun getCounterpartTakePicture(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("counterpart_username") counterpartUsername: String?,
        @Field("branch_code") branchCode: String?,
        @Field("filter_date") filterDate: String?,
        @Query("page") page: Int = 1): Response<ResponseTakePicture>

    /**
     * The date is non-nullable and sent as schedule_date, so that field is always present even
     * when other fields are null.
     */
    @FormUrlEncoded
    @POST("DownloadCounterpart/downloadScheduleAgenda")
    suspend fun getCounterpartSchedulesAgenda(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("counterpart_username") counterpartUsername: String?,
        @Field("branch_code") branchCode: String?,
        @Field("schedule_date") date: String): Response<ResponseScheduleAgenda>

    /**
     * month and year are Strings here, unlike the Int pair in getCounterpartSchedules, so whatever
     * text the caller formats, "03" or "3", reaches the server unchanged. The subordinate's
     * username goes out as member_username.
     */
    @FormUrlEncoded
    @POST("DownloadWorkplan/downloadCalendar")
    suspend fun getMemberWorkPlanCalendar(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("member_username") subordinateUsername: String?,
        @Field("month") month: String,
        @Field("year") year: String): Response<ResponseWorkPlan>

    /**
     * Fetches the agenda for one date for the member named in member_username. The date parameter
     * is non-nullable, so the date field is always sent.
     */
    @FormUrlEncoded
    @POST("DownloadWorkplan/downloadAgenda")
    suspend fun getMemberWorkPlanAgenda(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("member_username") subordinateUsername: String?,
        @Field("date") date: String): Response<ResponseWorkPlanAgenda>

    /**
     * Posts to the same path with the same fields as getMemberWorkPlanCalendar. The only
     * difference is the response type the body is converted into, so a change to that endpoint's
     * request or reply affects both methods.
     */
    @FormUrlEncoded
    @POST("DownloadWorkplan/downloadCalendar")
    suspend fun getCounterpartMemberWorkPlanCalendar(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("member_username") subordinateUsername: String?,
        @Field("month") month: String,
        @Field("year") year: String): Response<ResponseCounterpartWorkPlan>

    /**
     * Shares path and fields with getMemberWorkPlanAgenda and differs only in its response type,
     * ResponseCounterpartWorkPlanAgenda.
     */
    @FormUrlEncoded
    @POST("DownloadWorkplan/downloadAgenda")
    suspend fun getCounterpartMemberWorkPlanAgenda(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("member_username") subordinateUsername: String?,
        @Field("date") date: String): Response<ResponseCounterpartWorkPlanAgenda>

    /**
     * Returns a Call instead of suspending, so nothing is sent until execute or enqueue runs. A
     * Call can run only once, and retrying needs clone(). page has no default here, so every
     * caller must pass it.
     */
    @FormUrlEncoded
    @POST("DownloadSalesVolumePerformance/download")
    fun getSalesVolume(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("branch_code") branchCode: String?,
        @Field("date_filter") dateFilter: String?,
        @Field("search_filter") searchFilter: String?,
        @Field("search_value") searchValue: String?,
        @Query("page") page: Int): Call<SalesVolume>

    /**
     * Identifies the audience by first_name and last_name only, with no username or password
     * field.
     */
    @FormUrlEncoded
    @POST("DownloadAudienceAssignBranches/downloadAssignBranches")
    suspend fun getAudienceAssignedBranches(
        @Field("company_id") companyId: String?,
        @Field("first_name") firstName: String?,
        @Field("last_name") lastName: String?): Response<AudienceBranchAssignments>

    /**
     * page is a String query value, so the caller's text goes into ?page= as given. The body
     * carries username and company_id.
     */
    @FormUrlEncoded
    @POST("DownloadApprovalExpenseOfReport/downloadExpenseEas")
    fun getExpenseList(
        @Query("page") page: String,
        @Field("username") username: String?,
        @Field("company_id") companyId: String?): Call<Expense>

    @Multipart
    @POST("UploadVanAccountReceivable/varCollectionOnlineUpload")
    fun uploadVarCollection(
        @Part("username") username: RequestBody?,
        @Part("company_id") companyId: RequestBody?,
        @Part("var_collection") varCollection: RequestBody?,
        @Part("var_collection_invoices") varCollectionInvoices: RequestBody?,
        @Part("checks") checks: RequestBody?,
        @Part("deductions") deductions: RequestBody?,
        @Part("van_account_transaction_deductions") vanAccountTransactionDeductions: RequestBody?,
        @Part("van_account_collections") vanAccountTransactionCollections: RequestBody?,
        @Part("update_van_transactions") updateVanTransactions: RequestBody?,
        @Part("update_return_from_trade_deducted") updateReturnFromTradeDeducted: RequestBody?,
        @Part picture: MultipartBody.Part? = null): Call<ResponseBody>

    /**
     * The whole request payload travels as one string in the data field, alongside company_id,
     * username and password.
     */
    @FormUrlEncoded
    @POST("UploadTruckTransferRequest/sendRequestV3")
    fun sendStockTransferRequest(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("data") data: String?): Call<StrSendRequestResponse>

    /**
     * Posts only username and company_id and returns a Call the caller must run.
     */
    @FormUrlEncoded
    @POST("DownloadStrPendingRequest/checkPendingRequest")
    fun getStrPendingRequest(
        @Field("username") username: String?,
        @Field("company_id") companyId: String?): Call<StrPendingRequestResponse>

    /**
     * The "" default for team_code is sent as an empty team_code= field, whereas passing null
     * would drop the field entirely. page defaults to 1 as a URL query.
     */
    @FormUrlEncoded
    @POST("DownloadIndividualSalesPerformance/download")
    fun getTargetSales(
        @Field("username") username: String?,
        @Field("company_id") companyId: String?,
        @Field("team_code") selectedTeam: String? = "",
        @Query("page") page: Int = 1): Call<TargetSalesResponseModel>

    /**
     * Differs from getTeams in path, in having no password field and in returning a Call of
     * TeamResponseModel rather than a suspend Response.
     */
    @FormUrlEncoded
    @POST("DownloadTeam/download")
    fun getTeam(
        @Field("username") username: String? ,
        @Field("company_id") companyId: String?): Call<TeamResponseModel>

    /**
     * Reads the auto-transfer setting for one company and user. The matching write below posts to
     * the upload controller and returns the same response type.
     */
    @FormUrlEncoded
    @POST("DownloadDeviceSettings/downloadAutoTransferSettings")
    fun getAutoTransferSettings(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?): Call<AutoTransferResponse>


    /**
     * is_enable is an Int, form-encoded as its decimal text, so 1 is sent as is_enable=1. The
     * reply is parsed into the same AutoTransferResponse type as the read call.
     */
    @FormUrlEncoded
    @POST("UploadDeviceSettings/uploadAutoTransferSettings")
    fun uploadAutoTransferSettings(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("is_enable") isEnable: Int): Call<AutoTransferResponse>

    /**
     * As with getExpenseList, page is a String query value, and the Call must be executed or
     * enqueued by the caller.
     */
    @FormUrlEncoded
    @POST("DownloadInvoiceSummary/downloadBookingInvoice")
    fun getBookingInvoice(
        @Query("page") page: String,
        @Field("company_id") companyId: String?,
        @Field("username") username: String?): Call<InvoiceResponse>

    /**
     * The expense travels as the single expense_info string with company_id. No username field is
     * sent.
     */
    @FormUrlEncoded
    @POST("UploadApprovalExpenseOfReport/upload")
    fun uploadExpense(
        @Field("expense_info") expenseInfo: String?,
        @Field("company_id") companyId: String?): Call<ResponseBodyResult>

    /**
     * Returns the same InvoiceResponse type as getBookingInvoice but suspends, and adds
     * search_column, search_param and sales_order_number, each dropped from the body when null.
     */
    @FormUrlEncoded
    @POST("DownloadInvoiceSummary/downloadEas")
    suspend fun getInvoiceSummary(
        @Query("page") page: String,
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("search_column") searchColumn: String?,
        @Field("search_param") searchParam: String?,
        @Field("sales_order_number") salesOrderNumber: String?): Response<InvoiceResponse>

    /**
     * Sends the before and after counts as two string fields, countsheet_information and
     * countsheet_after, together with warehouse_code, transaction_id and company_id.
     */
    @FormUrlEncoded
    @POST("UploadCountsheetInformation/upload")
    fun uploadCountsheet(
        @Field("countsheet_information") countsheetInformation: String?,
        @Field("countsheet_after") countsheetAfter: String?,
        @Field("warehouse_code") warehouseCode: String?,
        @Field("transaction_id") transactionId: String?,
        @Field("company_id") companyId: String?): Call<ResponseCountSheet>

    // Trade Inventory Management
    @FormUrlEncoded
    @POST("DownloadTimV3/download_v3")
    suspend fun getDownloadTim(
        @Field("company_id") companyId: String?,
        @Field("user_name") username: String?,
        @Field("password") password: String?,
        @Field("date_selected") dateSelected: String?,
        @Field("account_code") accountCode: String?,
        @Field("branch_code") branchCode: String?,
        @Field("average_offtake_for") averageOfftakeFor: String?,
        @Field("offtake_computation_type_selected") offtakeComputationTypeSelected: String?,
        @Field("product_codes") productCodes: String?,
        @Field("custom_date") customDate: String?
    ): Response<List<ResponseTim>>

    // Asset Tracker
    @FormUrlEncoded
    @POST("DownloadAssetTracker/downloadTrackedAsset")
    suspend fun getTrackedAssets(
        @Field("username") username: String?,
        @Field("company_id") companyId: String?,
        @Field("asset_number") assetNumber: String?= "",
    ): Response<TrackedAssetRequest>

    /**
     * asset_number and auto_generated_id both default to "", so a Kotlin caller that omits them
     * sends both fields empty rather than leaving them out.
     */
    @FormUrlEncoded
    @POST("DownloadAssetTracker/downloadTrackedAssetDetails")
    suspend fun getTrackedAssetsDetails(
        @Field("username") username: String?,
        @Field("company_id") companyId: String?,
        @Field("asset_number") assetNumber: String?= "",
        @Field("auto_generated_id") autoGeneratedId: String?= "",
    ): Response<TrackerAssetDetailsRequest>

    /**
     * Unlike the tracked-asset calls above, this one also sends password. Its asset_number has no
     * default, so the caller must pass it or null.
     */
    @FormUrlEncoded
    @POST("DownloadAssetTracker/downloadAssetInformation")
    suspend fun getAssetInformation(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("asset_number") assetNumber: String?
    ): Response<AssetInformation>

    /**
     * page has no default and must be passed on every call. A null searchValue drops search_value
     * from the body.
     */
    @FormUrlEncoded
    @POST("DoovopHelpCenter/ticketList")
    suspend fun getTickets(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("search_value") searchValue: String?,
        @Query("page") page: Int
    ) : Response<TicketRequest>

    /**
     * The caller supplies app_version with the bug title and description, and all five values are
     * sent as form fields.
     */
    @FormUrlEncoded
    @POST("DoovopHelpCenter/reportBug")
    suspend fun reportBug(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("title") title: String?,
        @Field("description") description : String?,
        @Field("app_version") appVersion : String?
    ) : Response<ReportBug>

    /**
     * Because these String parts are not RequestBody, the registered request-body converter turns
     * them into part bodies, unlike the RequestBody parts of uploadVarCollection, which are
     * written as given. A null file sends no file part.
     */
    @Multipart
    @POST("DoovopHelpCenter/uploadFile")
    suspend fun uploadFile(
        @Part("company_id") companyId: String?,
        @Part("ticket_id") ticketId: String?,
        @Part file: MultipartBody.Part?,
    ): Response<String>

    // Notes and task
    @FormUrlEncoded
    @POST("DownloadNotesAndTask/downloadOnlineNotesAndTask")
    suspend fun getBranchNoteAndTask(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("branch_code") branchCode: String?,
        @Field("filter_date_from") filterDateFrom: String?,
        @Field("filter_date_to") filterDateTo: String?,
        @Field("order_by") orderBy: String?,
        @Query("page") page: Int): Response<NotesAndTaskResponse>

    /**
     * Filters one branch by date. Its items call, just below, is keyed by transaction_id instead.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixReport/downloadAvailabilitySummary")
    suspend fun getShopmetrixReportAvailabilitySummary(
        @Field("company_id") companyId: String?,
        @Field("branch_code") branchCode: String?,
        @Field("date") date: String?,
        @Query("page") page: Int = 1): Response<ResponseAvailabilitySummary>

    /**
     * Pages through the availability lines of one transaction_id, defaulting to page 1.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixReport/downloadAvailabilitySummaryItems")
    suspend fun getShopmetrixReportAvailabilitySummaryItems(
        @Field("company_id") companyId: String?,
        @Field("transaction_id") transactionId: String?,
        @Query("page") page: Int = 1): Response<ResponseAvailabilitySummaryItems>

    /**
     * Takes the same branch-and-date filter as the availability summary, converted into
     * ResponseOOSSummary.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixReport/downloadOutOfStockSummary")
    suspend fun getShopmetrixReportOOSSummary(
        @Field("company_id") companyId: String?,
        @Field("branch_code") branchCode: String?,
        @Field("date") date: String?,
        @Query("page") page: Int = 1): Response<ResponseOOSSummary>

    /**
     * Item lines for one out-of-stock transaction_id, paged and defaulting to page 1.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixReport/downloadOutOfStockSummaryItems")
    suspend fun getShopmetrixReportOOSSummaryItems(
        @Field("company_id") companyId: String?,
        @Field("transaction_id") transactionId: String?,
        @Query("page") page: Int = 1): Response<ResponseOOSSummaryItems>

    /**
     * Returns inventory headers for a branch and date. Their lines come from
     * getShopmetrixReportInventoryItems by transaction_id.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixReport/downloadInventoryInformation")
    suspend fun getShopmetrixReportInventories(
        @Field("company_id") companyId: String?,
        @Field("branch_code") branchCode: String?,
        @Field("date") date: String?,
        @Query("page") page: Int = 1): Response<ResponseIC>

    /**
     * Pages through one inventory transaction's items, starting at page 1 by default.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixReport/downloadInventoryItems")
    suspend fun getShopmetrixReportInventoryItems(
        @Field("company_id") companyId: String?,
        @Field("transaction_id") transactionId: String?,
        @Query("page") page: Int = 1): Response<ResponseICItem>

    /**
     * Returns transfer-in headers for a branch and date, paired with the downloadICTransferInItems
     * call below.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixReport/downloadInventoryTransferIn")
    suspend fun getShopmetrixReportInventoriesTransferIn(
        @Field("company_id") companyId: String?,
        @Field("branch_code") branchCode: String?,
        @Field("date") date: String?,
        @Query("page") page: Int = 1): Response<ResponseICTransferIn>

    /**
     * Posts to a path named with IC rather than Inventory, unlike its header call, and is keyed by
     * transaction_id.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixReport/downloadICTransferInItems")
    suspend fun getShopmetrixReportInventoryTransferInItems(
        @Field("company_id") companyId: String?,
        @Field("transaction_id") transactionId: String?,
        @Query("page") page: Int = 1): Response<ResponseICTransferInItems>

    /**
     * Although this is the transfer-out header call, its body is converted into ResponseICSummary,
     * not a transfer-out type like the transfer-in header's ResponseICTransferIn.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixReport/downloadInventoryTransferOut")
    suspend fun getShopmetrixReportInventoriesTransferOut(
        @Field("company_id") companyId: String?,
        @Field("branch_code") branchCode: String?,
        @Field("date") date: String?,
        @Query("page") page: Int = 1): Response<ResponseICSummary>

    /**
     * Items for one transfer-out transaction_id, converted into ResponseICTransferOutItems.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixReport/downloadICTransferOutItems")
    suspend fun getShopmetrixReportInventoryTransferOutItems(
        @Field("company_id") companyId: String?,
        @Field("transaction_id") transactionId: String?,
        @Query("page") page: Int = 1): Response<ResponseICTransferOutItems>

    /**
     * Returns competitor price survey headers for a branch and date, paged.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixReport/downloadCompetitorPrice")
    suspend fun getShopmetrixReportCompetitorPriceSurvey(
        @Field("company_id") companyId: String?,
        @Field("branch_code") branchCode: String?,
        @Field("date") date: String?,
        @Query("page") page: Int = 1): Response<ResponseCompetitorPrice>

    /**
     * Price items for one survey transaction_id, defaulting to page 1.
     */
    @FormUrlEncoded
    @POST("DownloadShopmetrixReport/downloadCompetitorPriceItems")
    suspend fun getShopmetrixReportCompetitorPriceItems(
        @Field("company_id") companyId: String?,
        @Field("transaction_id") transactionId: String?,
        @Query("page") page: Int = 1): Response<ResponseCompetitorPriceItems>

    // Shopmetrix Compliance Report
    @FormUrlEncoded
    @POST("DownloadShopmetrixCompliance/download")
    suspend fun getSmxComplianceReport(
        @Query("page") page: Int,
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("account_group_code") accountGroupCode: String?,
        @Field("branch_code") branchCode: String?,
        @Field("date_from") dateFrom: String?,
        @Field("date_to") dateTo: String?,
        @Field("team_code") teamCode: String?,
        @Field("smx_username") smxUsername: String?,
        @Field("with_report") withReport: Int): Response<ResponseBranchReport>

    /**
     * branch_code, search_keyword and filter_column default to "" and are then sent empty. Because
     * page comes last without a default, a caller that skips the defaults must name it, as in
     * getVanAccountReceivables(user, company, page = 2).
     */
    @FormUrlEncoded
    @POST("DownloadVanAccountReceivables/download")
    suspend fun getVanAccountReceivables(
        @Field("username") username: String?,
        @Field("company_id") companyId: String?,
        @Field("branch_code") branchCode: String? = "",
        @Field("search_keyword") searchKeyword: String? = "",
        @Field("filter_column") filterColumn: String? = "",
        @Query("page")  page: Int): Response<VanAccountReceivableResponse>

    /**
     * Sends company_id as its only field and reads the reply as GbpiCompanyResponse.
     */
    @FormUrlEncoded
    @POST("DownloadStockAudit/checkGbpiCompanyId")
    suspend fun checkGbpiCompanyId(
        @Field("company_id") companyId: String?
    ): Response<GbpiCompanyResponse>

    /**
     * Posts credentials with picklist_id to the pick-list download path. The reply is paged
     * through the page query and parsed as PickListResponse.
     */
    @FormUrlEncoded
    @POST("DownloadPickListProduct/download")
    suspend fun authenticatePickList(    @Field("username") username: String?,
                                         @Field("password") password: String?,
                                         @Field("company_id") companyId: String?,
                                         @Field("picklist_id") pickListId: String?,
                                         @Query("page")  page: Int): Response<PickListResponse>

    /**
     * Sends company_id alone and returns PicklistIdResponse.
     */
    @FormUrlEncoded
    @POST("DownloadTruckTransferRequest/getLatestPicklistId")
    suspend fun getLatestPicklistId(
        @Field("company_id") companyId: String?
    ): Response<PicklistIdResponse>

    /**
     * The reply is kept as a String instead of being mapped to a model, so the caller must parse
     * it. search_field and search_value are separate fields, and a null value drops its field.
     */
    @FormUrlEncoded
    @POST("DownloadVisitPass/download")
    suspend fun getOfficialVisitPass(    @Field("company_id") companyId: String?,
                                         @Field("username") username: String?,
                                         @Field("password") password: String?,
                                         @Field("search_value") searchValue: String?,
                                         @Field("search_field") searchField: String?,
                                         @Query("page") page: Int): Response<String>

    /**
     * Uses the same fields and String reply as getOfficialVisitPass, posted to the
     * downloadPotential path.
     */
    @FormUrlEncoded
    @POST("DownloadVisitPass/downloadPotential")
    suspend fun getPotentialVisitPass(    @Field("company_id") companyId: String?,
                                          @Field("username") username: String?,
                                          @Field("password") password: String?,
                                          @Field("search_value") searchValue: String?,
                                          @Field("search_field") searchField: String?,
                                          @Query("page") page: Int): Response<String>

    /**
     * Returns an unstarted Call. The trailing comma after company_id is allowed by Kotlin and adds
     * no parameter.
     */
    @FormUrlEncoded
    @POST("DownloadPasswordPolicySettings/download")
    fun getPasswordPolicySetting(  @Field("username") username: String?,
                                   @Field("company_id") companyId: String?,
    ): Call<PolicySettingResponse>

    /**
     * last_download_date_time is passed through from the caller as text. A null value omits the
     * field, so the request then carries credentials only.
     */
    @FormUrlEncoded
    @POST("DownloadLastYearSalesByDateRange/downloadBookingSales")
    suspend fun getLastYearBaofTransaction(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field( "last_download_date_time") lastDownloadTime: String?
    ): Response<BookingSalesTransactionRequest>

    /**
     * Unlike its booking and invoice siblings, this call posts the user under user_name rather
     * than username, so the field names cannot be copied between them.
     */
    @FormUrlEncoded
    @POST("DownloadLastYearSalesByDateRange/downloadVanSales")
    suspend fun getLastYearVanTransaction(
        @Field("company_id") companyId: String?,
        @Field("user_name") username: String?,
        @Field("password") password: String?,
        @Field( "last_download_date_time") lastDownloadTime: String?
    ): Response<VanSalesTransactionRequest>

    /**
     * Uses username, not user_name, and otherwise the same fields as the booking-sales call.
     */
    @FormUrlEncoded
    @POST("DownloadLastYearSalesByDateRange/downloadActualInvoiceSales")
    suspend fun getLastYearActualInvoiceTransaction(
        @Field("company_id") companyId: String?,
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field( "last_download_date_time") lastDownloadTime: String?
    ): Response<ActualInvoiceSalesTransactionRequest>

    /**
     * Posts the user as user_name together with branch_name, and converts the reply into
     * ExistingBranchesOnlineCheckerModel.
     */
    @FormUrlEncoded
    @POST("DownloadBranchesByBranchName/downloadExistingBranchesByBranchName")
    suspend fun getBranchesByBranchName(
        @Field("company_id") companyId: String?,
        @Field("user_name") username: String?,
        @Field("password") password: String?,
        @Field( "branch_name") branchName: String?
    ): Response<ExistingBranchesOnlineCheckerModel>

}
