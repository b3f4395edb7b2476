/*
 * Holds the HTTP endpoint addresses the Android client uses to reach its back-end API, each as a
 * public static final String on one class with no methods and no mutable state, so there is no
 * call order or shared data to manage here. Every value is an absolute HTTPS address on a single
 * host, and most paths take the form /api/<Controller>/<method>, with the controller name starting
 * with Download or Upload. Many features have two fields: one names a method such as download,
 * downloadV4 or download_v2, and the other names a method ending in _old, on the same controller
 * or on a parallel controller whose name contains Old. Field names are not a reliable guide to
 * which of the two a field is, so read the path. Because each field is a constant set from a
 * literal, Java copies its value into every class that reads it at compile time, so an edited
 * address reaches only callers that are recompiled.
 */
package com.renbedor.android.main;

/**
 * Serves only as a namespace read as Url.FIELD, and nothing is computed at run time. Adding an
 * endpoint means adding one constant. Renaming a field breaks every caller that names it, even
 * when the address stays the same.
 */
public class Url {

    /**
     * Shares the AndroidAppLogIn controller with URL_AUDITOR_AUTHENTICATOR and
     * URL_GUARD_AUTHENTICATOR. Only the last path segment differs (logIn versus
     * auditorAuthentication and guardAuthentication), so moving that controller means editing all
     * three fields together.
     */
    public static final String URL_LOGIN = "https://api.salesfield.example/api/AndroidAppLogIn/logIn";

    /**
     * Lives under DownloadDeviceSettings, a different controller from
     * DownloadDeviceGeneralSetting, which URL_DOWNLOAD_DEVICE_GENERAL_SETTINGS_BY_GROUP and
     * URL_DOWNLOAD_DEVICE_GENERAL_SETTINGS_V3 use. The three are separate endpoints, not aliases
     * of one another. There is no trailing slash, so text appended directly extends the method
     * name itself.
     */
    public static final String URL_DOWNLOAD_DEVICE_GENERAL_SETTINGS = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadDeviceGeneralSettingsEas";
    /**
     * Sits on the same DownloadDeviceSettings controller as the general, reset and geofencing
     * settings fields. Only the method segment tells these endpoints apart.
     */
    public static final String URL_API_DOWNLOAD_IMAGE_RETENTION = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadImageRetentionSettings";
    public static final String URL_DOWNLOAD_MOCK_LOCATION_WHITELIST = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadMockLocationWhiteListing";
    /**
     * Uses its own DownloadPasswordExpiration controller rather than the device-settings
     * controllers, so it is unaffected by any change to those paths.
     */
    public static final String URL_API_DOWNLOAD_PASSWORD_EXPIRATION = "https://api.salesfield.example/api/DownloadPasswordExpiration/download";
    /**
     * Unlike its neighbours, this points at the DownloadOldDeviceSettings controller, the same one
     * used by the block of device settings fields further down (app theme, custom headers, plan
     * settings and so on).
     */
    public static final String URL_DOWNLOAD_SYNC_URL = "https://api.salesfield.example/api/DownloadOldDeviceSettings/downloadSyncUrl";
    /**
     * Reaches a separate controller, DownloadMultipleAccountPricingUserGroupAssignment. It is not
     * the same as URL_API_DOWNLOAD_MULTIPLE_ACCOUNT_PRICING_ASSIGNMENTS, which ends at
     * DownloadMultipleAccountPricingAssignment/download.
     */
    public static final String URL_DOWNLOAD_MULTIPLE_PRICING_USER_GROUP_ASSIGNMENT = "https://api.salesfield.example/api/DownloadMultipleAccountPricingUserGroupAssignment/download";
    /**
     * Ends with a slash, unlike URL_DOWNLOAD_DEVICE_GENERAL_SETTINGS on the same controller.
     * Appending "7" here gives downloadSuiteFunctionsEas/7, a new path segment, while the same
     * concatenation on that sibling would give downloadDeviceGeneralSettingsEas7.
     */
    public static final String URL_DOWNLOAD_RENBEDOR_FUNCTIONS = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadSuiteFunctionsEas/";

    //Data Reset Settings
    public static final String URL_DATA_RESET_SETTING_DOWNLOAD = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadResetSettings";

    /**
     * The trailing slash is part of the value. String concatenation onto it starts a new segment
     * after upload, and removing the slash would change every address built from it.
     */
    public static final String URL_UPLOAD_USER_LOGS = "https://api.salesfield.example/api/UploadUserLogs/upload/";
    /**
     * A standalone DownloadPromoOpportunity controller. No _old counterpart exists among these
     * fields.
     */
    public static final String URL_PROMO_OPPORTUNITY_DOWNLOAD = "https://api.salesfield.example/api/DownloadPromoOpportunity/download";

    /**
     * Points at download. URL_DOWNLOAD_LATEST_APP_INFO holds the same controller with
     * download_old, so the two fields reach different methods even though their names differ only
     * by API_.
     */
    public static final String URL_API_DOWNLOAD_LATEST_APP_INFO = "https://api.salesfield.example/api/DownloadLatestAppInformations/download";
    /**
     * Reaches DownloadListOfCompanies/download. This is separate from the companies-related
     * discount and account fields, which use other controllers.
     */
    public static final String URL_API_DOWNLOAD_LIST_OF_COMPANIES = "https://api.salesfield.example/api/DownloadListOfCompanies/download";

    /**
     * Targets download, while URL_DOWNLOAD_FIELD_PROCESS targets download_old on the same
     * DownloadFieldProcess controller. Answers go up through URL_UPLOAD_FIELD_PROCESS, and images
     * go up through URL_API_UPLOAD_FIELD_PROCESS_IMAGES on UploadFieldProcessObservations.
     */
    public static final String URL_API_DOWNLOAD_FIELD_PROCESS = "https://api.salesfield.example/api/DownloadFieldProcess/download";

    //URL PART A
    public static final String URL_API_CHECK_INTERNET_SPEED_DOWNLOAD = "https://api.salesfield.example/api/DownloadCheckInternetSpeed/downloadCheckInternetSpeed";
    /**
     * A single DownloadPortalUsers/download address. No _old variant is declared.
     */
    public static final String URL_API_PORTAL_USERS = "https://api.salesfield.example/api/DownloadPortalUsers/download";
    /**
     * Despite the tracker name, the path is on the UploadUserAttendanceBarcodes controller with
     * the method checker2. Go by the path when deciding how the endpoint is used.
     */
    public static final String URL_API_ATTENDANCE_TRACKER = "https://api.salesfield.example/api/UploadUserAttendanceBarcodes/checker2";
    /**
     * Uses downloadV4, whereas URL_ACCOUNT_CLASSIFICATION_DOWNLOAD uses download_old on the same
     * DownloadAccountClassification controller.
     */
    public static final String URL_API_DOWNLOAD_ACCOUNT_CLASSIFICATION = "https://api.salesfield.example/api/DownloadAccountClassification/downloadV4";
    public static final String URL_API_DOWNLOAD_BRANCH_CLASSIFICATION = "https://api.salesfield.example/api/DownloadBranchClassification/download";
    /**
     * These two fields break the URL_ prefix convention. DOWNLOAD_API_ACCOUNTS points at download3
     * and DOWNLOAD_ACCOUNTS points at download_old, both on DownloadClientAccounts, so searches
     * for URL_ will not find them.
     */
    public static final String DOWNLOAD_API_ACCOUNTS = "https://api.salesfield.example/api/DownloadClientAccounts/download3";
    public static final String DOWNLOAD_ACCOUNTS = "https://api.salesfield.example/api/DownloadClientAccounts/download_old";
    /**
     * Points at download. The next field, despite V2 in its name, points at download_old on the
     * same DownloadAssignedPrincipals controller, so choose between them by path, not by name.
     */
    public static final String URL_API_DOWNLOAD_ASSIGNED_PRINCIPALS = "https://api.salesfield.example/api/DownloadAssignedPrincipals/download";
    public static final String URL_API_V2_DOWNLOAD_ASSIGNED_PRINCIPALS = "https://api.salesfield.example/api/DownloadAssignedPrincipals/download_old";
    /**
     * The teams and users endpoints share the DownloadAssignedUser controller and differ only by
     * method: download_team versus download. Their counterparts URL_DOWNLOAD_ASSIGNED_TEAMS and
     * URL_DOWNLOAD_ASSIGNED_USERS use download_team_old and download_old.
     */
    public static final String URL_API_DOWNLOAD_ASSIGNED_TEAMS = "https://api.salesfield.example/api/DownloadAssignedUser/download_team";
    public static final String URL_API_DOWNLOAD_ASSIGNED_USERS = "https://api.salesfield.example/api/DownloadAssignedUser/download";
    /**
     * Group and team each have their own controller, DownloadUserGroup and DownloadUserTeam. The
     * matching URL_DOWNLOAD_ASSIGNED_USER_GROUP and URL_DOWNLOAD_ASSIGNED_USER_TEAM fields use
     * download_old on those controllers.
     */
    public static final String URL_API_DOWNLOAD_ASSIGNED_USER_GROUP = "https://api.salesfield.example/api/DownloadUserGroup/download";
    public static final String URL_API_DOWNLOAD_ASSIGNED_USER_TEAM = "https://api.salesfield.example/api/DownloadUserTeam/download";
    /**
     * Ends with a slash, as its counterpart URL_DOWNLOAD_AUDIENCES (download_old/) does too.
     * Appending "42" yields download/42.
     */
    public static final String URL_API_DOWNLOAD_AUDIENCES = "https://api.salesfield.example/api/DownloadAudiences/download/";
    /**
     * Both fields use the DownloadBaofTransaction controller. The plain name points at download,
     * and the _V2 name points at download_old.
     */
    public static final String URL_API_BOOKING_TRANSACTION_DOWNLOAD = "https://api.salesfield.example/api/DownloadBaofTransaction/download";
    public static final String URL_API_BOOKING_TRANSACTION_DOWNLOAD_V2 = "https://api.salesfield.example/api/DownloadBaofTransaction/download_old";
    /**
     * Shares the DownloadBookingStatus controller with
     * URL_API_BOOKING_ACCOUNT_ORDER_INFORMATION_INVOICE_DOWNLOAD (invoiceV3) and with
     * URL_DOWNLOAD_BOOKING_STATUSES_AND_ACTUAL_INVOICES (download_old).
     */
    public static final String URL_API_DOWNLOAD_BOOKING_STATUSES_AND_ACTUAL_INVOICES = "https://api.salesfield.example/api/DownloadBookingStatus/download";
    /**
     * The fields and forms methods here are downloadQuickMapFieldsV2 and downloadQuickMapForms.
     * The fields named URL_DOWNLOADS_QUICKMAP_FIELDS and URL_DOWNLOADS_QUICKMAP_FORM use the same
     * DownloadQuickMap controller with _old methods.
     */
    public static final String URL_API_DOWNLOADS_QUICKMAP_FIELDS = "https://api.salesfield.example/api/DownloadQuickMap/downloadQuickMapFieldsV2";
    /**
     * Answered forms come from a separate DownloadQuickMapAnsweredForm controller, not from
     * DownloadQuickMap like the two fields around it.
     */
    public static final String URL_API_DOWNLOADS_QUICKMAP_FORM_ANSWERS = "https://api.salesfield.example/api/DownloadQuickMapAnsweredForm/download";
    public static final String URL_API_DOWNLOADS_QUICKMAP_FORM = "https://api.salesfield.example/api/DownloadQuickMap/downloadQuickMapForms";
    /**
     * Reaches downloadAccountApprovalStatus on DownloadQuickMapLocation.
     * URL_CHECK_QUICKMAP_APPROVED_ACCOUNTS reaches the _old form of the same method.
     */
    public static final String URL_API_DOWNLOAD_ACCOUNT_APPROVAL_STATUS = "https://api.salesfield.example/api/DownloadQuickMapLocation/downloadAccountApprovalStatus";
    /**
     * The path is DownloadAccountsReceivables/download. URL_DOWNLOAD_AC is the download_old
     * counterpart, and uploads go through URL_UPLOAD_AR on UploadAccountsReceivable.
     */
    public static final String URL_API_DOWNLOAD_AC = "https://api.salesfield.example/api/DownloadAccountsReceivables/download";
    /**
     * Images and order data go to two methods of one UploadSuggestedOrder controller, uploadImages
     * and upload, so a suggested order involves two separate addresses.
     */
    public static final String URL_API_SUGGESTED_ORDER_IMAGE_UPLOAD = "https://api.salesfield.example/api/UploadSuggestedOrder/uploadImages";
    public static final String URL_API_SUGGESTED_ORDER_UPLOAD = "https://api.salesfield.example/api/UploadSuggestedOrder/upload";
    /**
     * Both fields end with a slash. The NONE_BRANCH variant uses its own controller,
     * DownloadActiveInactiveProductNoneBranch, not a method on DownloadActiveInactiveProduct.
     * Their download_old/ counterparts follow the same split.
     */
    public static final String URL_API_DOWNLOAD_ACTIVE_INACTIVE_PRODUCTS_NONE_BRANCH = "https://api.salesfield.example/api/DownloadActiveInactiveProductNoneBranch/download/";
    public static final String URL_API_DOWNLOAD_ACTIVE_INACTIVE_PRODUCTS = "https://api.salesfield.example/api/DownloadActiveInactiveProduct/download/";
    /**
     * Admin and user skins are two methods of DownloadSkin. URL_DOWNLOAD_ADMIN_SKIN_PATH and
     * URL_DOWNLOAD_USER_SKIN_PATH add _old to each method name.
     */
    public static final String URL_API_DOWNLOAD_ADMIN_SKIN = "https://api.salesfield.example/api/DownloadSkin/download_admin_skin";
    public static final String URL_API_DOWNLOAD_USER_SKIN = "https://api.salesfield.example/api/DownloadSkin/download_user_skin";
    public static final String URL_API_DOWNLOAD_AGING_REPORT = "https://api.salesfield.example/api/DownloadAgingReport/download/";
    /**
     * Uses download_v2. URL_DOWNLOAD_BRANCHES uses download_old_v2, so both names end in v2 and
     * only the _old part separates them.
     */
    public static final String URL_API_DOWNLOAD_BRANCHES = "https://api.salesfield.example/api/DownloadBranches/download_v2";
    /**
     * No trailing slash here, while the counterpart URL_DOWNLOAD_BRANDS (download_old/) has one.
     * Code that builds addresses from both cannot treat them the same way.
     */
    public static final String URL_API_DOWNLOAD_BRANDS = "https://api.salesfield.example/api/DownloadBrands/download";
    public static final String URL_API_DOWNLOAD_BRAND_COMPETITOR = "https://api.salesfield.example/api/DownloadBrandCompetitors/download";
    /**
     * Ends with a slash, as its counterpart URL_DOWNLOAD_CARRIED_PRODUCTS (download_old/) does.
     * URL_DOWNLOAD_CARRIED_PRODUCTS_PER_ACCOUNT_GROUP is a different controller with no slash.
     */
    public static final String URL_API_DOWNLOAD_CARRIED_PRODUCTS = "https://api.salesfield.example/api/DownloadCarriedProducts/download/";
    public static final String URL_API_DOWNLOAD_COMPETITOR_PRODUCTS = "https://api.salesfield.example/api/DownloadCompetitorProducts/download";
    public static final String URL_API_DOWNLOAD_COMPETITOR_PRODUCT_UOMS = "https://api.salesfield.example/api/DownloadCompetitorProductsUoms/download";
    /**
     * The slideshow and video methods carry their own suffixes (downloadSlideShow4/,
     * downloadVideov3/) and end with slashes. Their counterparts sit on the DownloadOldContents
     * controller, and website has no slash here.
     */
    public static final String URL_API_DOWNLOAD_CONTENTS_SLIDESHOW = "https://api.salesfield.example/api/DownloadContents/downloadSlideShow4/";
    public static final String URL_API_DOWNLOAD_CONTENTS_VIDEO = "https://api.salesfield.example/api/DownloadContents/downloadVideov3/";
    public static final String URL_API_DOWNLOAD_WEBSITE = "https://api.salesfield.example/api/DownloadContents/downloadWebsitev2";
    /**
     * Uses downloadFunctionCustomColumn2/ on DownloadDeviceSettings.
     * URL_DOWNLOAD_CUSTOM_HEADERS_SETTINGS uses downloadFunctionCustomColumn/ on
     * DownloadOldDeviceSettings, so controller and method both differ.
     */
    public static final String URL_API_DOWNLOAD_CUSTOM_HEADERS_SETTINGS = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadFunctionCustomColumn2/";
    /**
     * The doubled DOWNLOAD in these names is part of the field names and must be kept when
     * referring to them. Their DownloadOldDeviceSettings counterparts repeat the same doubling.
     */
    public static final String URL_API_DOWNLOAD_DOWNLOAD_SALES_TARGET_SETTINGS = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadTargetSettings";
    public static final String URL_API_DOWNLOAD_DOWNLOAD_SELLING_DAYS = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadSellingDays";
    /**
     * The sequences and sequence items endpoints share DownloadDocumentSequences.
     * URL_DOWNLOAD_DOCUMENT_SEQUENCES and URL_DOWNLOAD_DOCUMENT_SEQUENCE_ITEMS append _old to each
     * method.
     */
    public static final String URL_API_DOWNLOAD_DOCUMENT_SEQUENCES = "https://api.salesfield.example/api/DownloadDocumentSequences/download";
    public static final String URL_API_DOWNLOAD_DOCUMENT_SEQUENCE_ITEMS = "https://api.salesfield.example/api/DownloadDocumentSequences/download_document_sequence_items";
    /**
     * Each FEX endpoint has its own controller. The _old counterparts are declared further down
     * with the same controllers and _old methods, except for standards.
     */
    public static final String URL_API_DOWNLOAD_FEX_ELEMENTS = "https://api.salesfield.example/api/DownloadFieldExecutionElements/download";
    public static final String URL_API_DOWNLOAD_FEX_ELEMENT_CONDITIONS = "https://api.salesfield.example/api/DownloadFieldExecutionElementConditions/download";
    /**
     * The controller name itself contains V5 (DownloadFieldExecutionV5Forms), so the version is in
     * the controller, not in the method.
     */
    public static final String URL_API_DOWNLOAD_FEX_FORMS = "https://api.salesfield.example/api/DownloadFieldExecutionV5Forms/download";
    /**
     * Uses download4. URL_DOWNLOAD_FEX_FORM_ASSIGNMENTS uses download_old_new, and
     * URL_DOWNLOAD_FIELD_EXECUTION_ACCOUNT_ASSIGNEMNT uses downloadAccountAssignment, all on
     * DownloadFieldExecutionFieldAssignments.
     */
    public static final String URL_API_DOWNLOAD_FEX_FORM_ASSIGNMENTS = "https://api.salesfield.example/api/DownloadFieldExecutionFieldAssignments/download4";
    /**
     * Points at download on DownloadFieldExecutionStandards. Among the _old counterparts,
     * URL_DOWNLOAD_FEX_STANDARDS_V2 is the one on this controller (download_old), while
     * URL_DOWNLOAD_FEX_STANDARDS leaves /api/ entirely.
     */
    public static final String URL_API_DOWNLOAD_FEX_STANDARDS = "https://api.salesfield.example/api/DownloadFieldExecutionStandards/download";
    public static final String URL_API_DOWNLOAD_FIELD_COACHING_FORMS = "https://api.salesfield.example/api/DownloadFieldCoachingForms/download";
    /**
     * Method download_v3_rev1. The counterpart URL_DOWNLOAD_FIELD_EXECUTION_ANSWERED_FORMS uses
     * download_old_v2_rev1, so both the version and the _old marker change.
     */
    public static final String URL_API_DOWNLOAD_FIELD_EXECUTION_ANSWERED_FORMS = "https://api.salesfield.example/api/DownloadFieldExecutionAnsweredForms/download_v3_rev1";
    /**
     * Ends with a slash. The path spells the controller DownloadFieldExSubStandard, and the
     * counterpart uses download_old/ on the same controller.
     */
    public static final String URL_API_DOWNLOAD_FIELD_EXECUTION_SUBSTANDARD = "https://api.salesfield.example/api/DownloadFieldExSubStandard/download/";
    /**
     * Uses downloadFormSurvey2 on DownloadContents. URL_DOWNLOAD_FORM_AND_SURVEY uses
     * downloadFormSurvey on DownloadOldContents.
     */
    public static final String URL_API_DOWNLOAD_FORM_AND_SURVEY = "https://api.salesfield.example/api/DownloadContents/downloadFormSurvey2";
    public static final String URL_API_DOWNLOAD_IC_DELETED = "https://api.salesfield.example/api/DownloadIcDeletedItems/download";
    /**
     * KPI, market activity and market competitor share DownloadFieldDataCaptures and end with
     * slashes. Their counterparts at URL_DOWNLOAD_KPI and its neighbours sit on
     * DownloadOldFieldDataCaptures with the same method names.
     */
    public static final String URL_API_DOWNLOAD_KPI = "https://api.salesfield.example/api/DownloadFieldDataCaptures/downloadKpi/";
    public static final String URL_API_DOWNLOAD_LINES_SOLD_TARGETS = "https://api.salesfield.example/api/DownloadLinesSoldTargets/download";
    /**
     * Locations end at download/ and location groups at download_revision/. Their counterparts use
     * download_old/ and download_old_v2/ on the same controllers.
     */
    public static final String URL_API_DOWNLOAD_LOCATIONS = "https://api.salesfield.example/api/DownloadLocation/download/";
    public static final String URL_API_DOWNLOAD_LOCATION_GROUP = "https://api.salesfield.example/api/DownloadLocationGroup/download_revision/";
    public static final String URL_API_DOWNLOAD_MARKET_ACTIVITIES = "https://api.salesfield.example/api/DownloadFieldDataCaptures/downloadMarketActivity/";
    public static final String URL_API_DOWNLOAD_MARKET_COMPETITORS = "https://api.salesfield.example/api/DownloadFieldDataCaptures/downloadMarketCompetitor/";
    public static final String URL_API_DOWNLOAD_MINIMUM_ORDER_SETTINGS = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadMinimumOrderSettings";
    /**
     * Mixed discounts, mixed product discounts and the two mixed purchase multiple discount
     * endpoints each have their own controller. The related potential endpoints are methods on
     * DownloadDiscountsPotential instead.
     */
    public static final String URL_API_DOWNLOAD_MIXED_DISCOUNTS = "https://api.salesfield.example/api/DownloadMixedDiscounts/download";
    public static final String URL_API_DOWNLOAD_MIXED_PRODUCT_DISCOUNTS = "https://api.salesfield.example/api/DownloadMixedProductDiscounts/download";
    public static final String URL_API_DOWNLOAD_MIXED_PURCHASE_MULTIPLE_DISCOUNT_BRANCHES = "https://api.salesfield.example/api/DownloadMixedPurchaseMultipleDiscountBranches/download";
    public static final String URL_API_DOWNLOAD_MIXED_PURCHASE_MULTIPLE_DISCOUNTS = "https://api.salesfield.example/api/DownloadMixedPurchaseMultipleDiscounts/download";
    public static final String URL_API_DOWNLOAD_DISCOUNT_PER_PRODUCT = "https://api.salesfield.example/api/DownloadDiscountsPerProducts/download";
    public static final String URL_API_DOWNLOAD_DISCOUNT_PER_PRODUCT_ASSIGNMENTS = "https://api.salesfield.example/api/DownloadDiscountPerProductAssignments/download";
    /**
     * The four pricing endpoints each name a distinct controller ending in /download. The ACCOUNT
     * PRICING block further down holds the same four controllers with download_old.
     */
    public static final String URL_API_DOWNLOAD_MULTIPLE_ACCOUNT_PRICINGS = "https://api.salesfield.example/api/DownloadMultipleAccountPricings/download";
    public static final String URL_API_DOWNLOAD_MULTIPLE_ACCOUNT_PRICING_ASSIGNMENTS = "https://api.salesfield.example/api/DownloadMultipleAccountPricingAssignment/download";
    public static final String URL_API_DOWNLOAD_MULTIPLE_ACCOUNT_PRICING_ASSIGNMENTS_FOR_ASSIGNED_CLIENT_ACCOUNTS = "https://api.salesfield.example/api/DownloadMultipleAccountPricingAssignmentForAssignedClientAccounts/download";
    public static final String URL_API_DOWNLOAD_MULTIPLE_ACCOUNT_PRICING_SCHEMES = "https://api.salesfield.example/api/DownloadMultipleAccountPricingSchemes/download";
    /**
     * Must carry products and their items share DownloadMustCarryProducts (download/ and
     * downloadItems/). Their counterparts add _old before the trailing slash.
     */
    public static final String URL_API_DOWNLOAD_MUST_CARRY_PRODUCT = "https://api.salesfield.example/api/DownloadMustCarryProducts/download/";
    /**
     * Notes and tasks share DownloadNotesAndTask and end with slashes. The upload fields for
     * notes, tasks and note images use UploadNotesAndTask and have no trailing slash.
     */
    public static final String URL_API_DOWNLOAD_NOTES = "https://api.salesfield.example/api/DownloadNotesAndTask/downloadNotes/";
    public static final String URL_API_DOWNLOAD_NO_ORDER_REASON = "https://api.salesfield.example/api/DownloadNoOrderReasons/download";
    /**
     * The no-order inputs download has no trailing slash, while URL_UPLOAD_NO_ORDER_INPUTS on
     * UploadNoOrderInputs ends with upload/.
     */
    public static final String URL_API_NO_ORDER_INPUTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadNoOrderInputs/download";
    /**
     * The operational process and lock endpoints share DownloadOperationalProcess. Only the
     * process method ends with a slash, and this pattern is repeated in URL_DOWNLOAD_OPS and
     * URL_DOWNLOAD_OP_LOCKS.
     */
    public static final String URL_API_DOWNLOAD_OPS = "https://api.salesfield.example/api/DownloadOperationalProcess/download_op/";
    public static final String URL_API_DOWNLOAD_OP_LOCKS = "https://api.salesfield.example/api/DownloadOperationalProcess/download_op_lock";
    /**
     * Four product endpoints on DownloadProduct split on two choices: with or without principals,
     * and _v2 or _old. Each field name ends in _OLD exactly when its method ends in _old.
     */
    public static final String URL_API_DOWNLOAD_PRODUCTS_W_OUT_PRINCIPAL = "https://api.salesfield.example/api/DownloadProduct/download_w_out_principals_v2";
    public static final String URL_API_DOWNLOAD_PRODUCTS_W_OUT_PRINCIPAL_OLD = "https://api.salesfield.example/api/DownloadProduct/download_w_out_principals_old";
    public static final String URL_API_DOWNLOAD_PRODUCTS_W_PRINCIPAL = "https://api.salesfield.example/api/DownloadProduct/download_w_principals_v2";
    public static final String URL_API_DOWNLOAD_PRODUCTS_W_PRINCIPAL_OLD = "https://api.salesfield.example/api/DownloadProduct/download_w_principals_old";
    /**
     * Categorisation uses DownloadProductCategorization.
     * URL_DOWNLOAD_TRANSACTIONAL_PRODUCT_CATEGORIES is a separate controller,
     * DownloadTransactionalProductCategories.
     */
    public static final String URL_API_DOWNLOAD_PRODUCT_CATEGORIZATIONS = "https://api.salesfield.example/api/DownloadProductCategorization/download";
    public static final String URL_API_DOWNLOAD_PRODUCT_GROUPS = "https://api.salesfield.example/api/DownloadProductGroups/download";
    public static final String URL_API_DOWNLOAD_PROMO_TAGS = "https://api.salesfield.example/api/DownloadPromoTags/download";
    public static final String URL_API_DOWNLOAD_QUICK_MAP_TARGET = "https://api.salesfield.example/api/DownloadQuickMapTarget/download/";
    /**
     * The five return reason endpoints are methods of DownloadReturnReasons and end with slashes.
     * The counterparts use DownloadOldReturnReasons with the same method names.
     */
    public static final String URL_API_DOWNLOAD_RETURN_REASON = "https://api.salesfield.example/api/DownloadReturnReasons/downloadReturnReason/";
    public static final String URL_API_DOWNLOAD_RETURN_REASON_ASSIGNED = "https://api.salesfield.example/api/DownloadReturnReasons/downloadReturnReasonAssigned/";
    public static final String URL_API_DOWNLOAD_RETURN_REASON_BRAND = "https://api.salesfield.example/api/DownloadReturnReasons/downloadReturnReasonBrandCondition/";
    public static final String URL_API_DOWNLOAD_RETURN_REASON_CONDITION = "https://api.salesfield.example/api/DownloadReturnReasons/downloadReturnReasonConditions/";
    public static final String URL_API_DOWNLOAD_RETURN_REASON_PRINCIPAL = "https://api.salesfield.example/api/DownloadReturnReasons/downloadReturnReasonPrincipalCondition/";
    /**
     * Uses download, and URL_DOWNLOAD_SALES_TARGET uses download_old on DownloadSalesTargets. The
     * by-value variant has its own controller.
     */
    public static final String URL_API_DOWNLOAD_SALES_TARGET = "https://api.salesfield.example/api/DownloadSalesTargets/download";
    public static final String URL_API_DOWNLOAD_SALES_TARGET_BY_VALUE = "https://api.salesfield.example/api/DownloadSalesTargetByValue/download";
    /**
     * Purchase order and sales invoice number series use separate controllers that follow the same
     * Download<Name>/download pattern.
     */
    public static final String URL_API_DOWNLOAD_PURCHASE_ORDER_NUMBER_SERIES = "https://api.salesfield.example/api/DownloadPurchaseOrderNumberSeries/download";
    public static final String URL_API_DOWNLOAD_SALES_INVOICE_NUMBER_SERIES = "https://api.salesfield.example/api/DownloadSalesInvoiceNumberSeries/download";
    /**
     * Scheduled branches and scheduled potential share DownloadScheduledBranches (download and
     * download_potential). URL_DOWNLOAD_SCHEDULED_BRANCHES and URL_DOWNLOAD_SCHEDULED_POTENTIAL
     * append _old.
     */
    public static final String URL_API_DOWNLOAD_SCHEDULED_BRANCHES = "https://api.salesfield.example/api/DownloadScheduledBranches/download";
    public static final String URL_API_DOWNLOAD_SURVEY_ELEMENT_CONDITIONS = "https://api.salesfield.example/api/DownloadSurveyElementConditions/download";
    /**
     * Ends with a slash. URL_DOWNLOAD_TAKE_PICTURE_SETTINGS holds the same method on
     * DownloadOldDeviceSettings, while the picture upload goes to UploadTakePicture/upload3/.
     */
    public static final String URL_API_DOWNLOAD_TAKE_PICTURE_SETTINGS = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadTakePictureSettings/";
    public static final String URL_API_DOWNLOAD_TASKS = "https://api.salesfield.example/api/DownloadNotesAndTask/downloadTasks/";
    /**
     * To and from warehouses both end with slashes here. In the counterpart pair,
     * URL_DOWNLOAD_TO_WAREHOUSES ends with a slash and URL_DOWNLOAD_FROM_WAREHOUSES does not, so
     * concatenating onto each gives different shapes.
     */
    public static final String URL_API_DOWNLOAD_TO_WAREHOUSES = "https://api.salesfield.example/api/DownloadWarehouses/downloadWarehouseTo/";
    public static final String URL_API_DOWNLOAD_FROM_WAREHOUSES = "https://api.salesfield.example/api/DownloadWarehouses/downloadWarehouseFrom/";
    /**
     * Product UOMs have no slash, while UOM conversions end with download/. The counterparts
     * URL_DOWNLOAD_UOMS and URL_DOWNLOAD_UOM_CONVERSIONS keep the same difference.
     */
    public static final String URL_API_DOWNLOAD_UOMS = "https://api.salesfield.example/api/DownloadProductUoms/download";
    public static final String URL_API_DOWNLOAD_UOM_CONVERSIONS = "https://api.salesfield.example/api/DownloadUomConversions/download/";
    /**
     * User location settings, user settings, app theme and VAOF lock settings all end with slashes
     * on DownloadDeviceSettings. Each has a DownloadOldDeviceSettings counterpart with the same
     * method name.
     */
    public static final String URL_API_DOWNLOAD_USER_LOCATION_SETTINGS = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadUserLocationSettings/";
    public static final String URL_API_DOWNLOAD_USER_MUST_CARRY_PRODUCT_ITEMS = "https://api.salesfield.example/api/DownloadMustCarryProducts/downloadItems/";
    public static final String URL_API_DOWNLOAD_USER_SETTINGS = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadUserSettings/";
    public static final String URL_API_DOWNLOAD_APP_THEME = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadAppTheme/";
    public static final String URL_API_DOWNLOAD_VAOF_LOCK_SETTINGS = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadVaofSettings/";
    /**
     * Uses download. URL_DOWNLOAD_UNCOLLECTED_VAN_ACCOUNT_TRANSACTIONS uses download_old on the
     * same DownloadVanAccountUncollectedTransactions controller.
     */
    public static final String URL_API_DOWNLOAD_UNCOLLECTED_VAN_ACCOUNT_TRANSACTIONS = "https://api.salesfield.example/api/DownloadVanAccountUncollectedTransactions/download";
    /**
     * No trailing slash, while URL_DOWNLOAD_USER_WAREHOUSE_INFO on the same DownloadWarehouseInfo
     * controller ends with download_old/.
     */
    public static final String URL_API_DOWNLOAD_USER_WAREHOUSE_INFO = "https://api.salesfield.example/api/DownloadWarehouseInfo/download";
    /**
     * Budget monitoring data and assignments come from DownloadBudgetMonitoring (download and
     * downloadAssignment). Changes go back through UploadBudgetMonitoring/upload.
     */
    public static final String URL_API_BUDGET_MONITORING = "https://api.salesfield.example/api/DownloadBudgetMonitoring/download";
    public static final String URL_API_BUDGET_MONITORING_UPLOAD = "https://api.salesfield.example/api/UploadBudgetMonitoring/upload";
    public static final String URL_API_BUDGET_MONITORING_ASSIGNMENT = "https://api.salesfield.example/api/DownloadBudgetMonitoring/downloadAssignment";
    /**
     * Uses download, and URL_DOWNLOAD_WAREHOUSES uses download_old on DownloadWarehouses. The same
     * controller also serves the to/from warehouse methods.
     */
    public static final String URL_API_DOWNLOAD_WAREHOUSES = "https://api.salesfield.example/api/DownloadWarehouses/download";
    /**
     * Ends with download/. URL_DOWNLOAD_WAREHOUSE_STOCK_SUPPLY_STATUS ends with download_old/ on
     * the same controller.
     */
    public static final String URL_API_DOWNLOAD_WAREHOUSE_STOCK_SUPPLY_STATUS = "https://api.salesfield.example/api/DownloadWarehouseStockSupplyStatus/download/";
    public static final String URL_API_DOWNLOAD_ACCOUNT_PRODUCTS = "https://api.salesfield.example/api/DownloadAccountProducts/download";
    /**
     * Must-have groups and their items share DownloadSkuMustHave (download and downloadItems).
     * Upsell products come from a separate DownloadUpsellProducts controller.
     */
    public static final String URL_API_SKU_MUST_HAVE_GROUPS_DOWNLOAD = "https://api.salesfield.example/api/DownloadSkuMustHave/download";
    public static final String URL_API_SKU_MUST_HAVE_GROUP_ITEMS_DOWNLOAD = "https://api.salesfield.example/api/DownloadSkuMustHave/downloadItems";
    public static final String URL_API_SKU_UPSELL_PRODUCTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadUpsellProducts/download";
    /**
     * Both upsell activity endpoints are methods of DownloadUpsell: downloadUpsell and
     * downloadMustCarry. The must carry one is separate from the DownloadMustCarryProducts
     * controller.
     */
    public static final String URL_API_UPSELL_ACTIVITIES = "https://api.salesfield.example/api/DownloadUpsell/downloadUpsell";
    public static final String URL_API_UPSELL_ACTIVITIES_MUST_CARRY = "https://api.salesfield.example/api/DownloadUpsell/downloadMustCarry";
    public static final String URL_API_SALES_TARGET_PER_CATEGORIES_DOWNLOAD = "https://api.salesfield.example/api/DownloadSalesTargetPerCategory/download";
    public static final String URL_API_FDC_PRINCIPAL_UPLOAD = "https://api.salesfield.example/api/UploadFdcPrincipalSave/upload";
    /**
     * Revolving funds, collection expenses and expenses each have download here and download_old
     * in the URL_REVOLVING_FUND_DOWNLOAD, URL_COLLECTION_EXPENSES_DOWNLOAD and
     * URL_EXPENSES_DOWNLOAD fields.
     */
    public static final String URL_API_REVOLVING_FUND_DOWNLOAD = "https://api.salesfield.example/api/DownloadRevolvingFunds/download";
    public static final String URL_API_DOWNLOAD_EXPENSE_REPLENISHMENT_SETTING = "https://api.salesfield.example/api/DownloadExpenseReplenishment/download";
    public static final String URL_API_COLLECTION_EXPENSES_DOWNLOAD = "https://api.salesfield.example/api/DownloadCollectionExpenses/download";
    public static final String URL_API_EXPENSES_DOWNLOAD = "https://api.salesfield.example/api/DownloadExpenses/download";
    /**
     * The method is download_territory, not plain download, on DownloadUserTerritory.
     */
    public static final String URL_API_USER_TERRITORY_DOWNLOAD = "https://api.salesfield.example/api/DownloadUserTerritory/download_territory";
    public static final String URL_TARGET_PER_CATEGORY_PERCENT = "https://api.salesfield.example/api/DownloadTargetPerCategoryPercent/download";
    /**
     * Although its name lacks OLD, this points at download_old.
     * URL_API_DOWNLOAD_ACCOUNT_CLASSIFICATION reaches downloadV4 on the same controller.
     */
    public static final String URL_ACCOUNT_CLASSIFICATION_DOWNLOAD = "https://api.salesfield.example/api/DownloadAccountClassification/download_old";
    /**
     * Stays under /api/ on DownloadReturnFromTrade. URL_STOCK_RETURN_FROM_TRADE_DOWNLOAD uses a
     * differently named controller outside /api/ and ends with a slash.
     */
    public static final String URL_API_STOCK_RETURN_FROM_TRADE_DOWNLOAD = "https://api.salesfield.example/api/DownloadReturnFromTrade/download";
    public static final String URL_API_DOWNLOAD_SCHEDULED_POTENTIAL = "https://api.salesfield.example/api/DownloadScheduledBranches/download_potential";
    /**
     * Disapproved workplans and disapproved scheduled branches are different controllers. The
     * latter uses download_v3 here and plain download in
     * URL_DOWNLOAD_DISAPPROVE_SCHEDULED_BRANCHES.
     */
    public static final String URL_API_DOWNLOAD_DISAPPROVED_WORKPLAN = "https://api.salesfield.example/api/DownloadDisapprovedWorkplan/download";
    public static final String URL_API_DOWNLOAD_DISAPPROVE_SCHEDULED_BRANCHES = "https://api.salesfield.example/api/DownloadDisapproveScheduledBranches/download_v3";
    /**
     * Downloads go to DownloadSubordinateScheduleTracker. Uploads use
     * UploadSubordinateScheduleTracker, with separate upload and uploadImages methods.
     */
    public static final String URL_DOWNLOAD_SUBORDINATE_SCHEDULE_TRACKER = "https://api.salesfield.example/api/DownloadSubordinateScheduleTracker/download";
    public static final String URL_APK_VERSION_UPLOAD = "https://api.salesfield.example/api/UploadUserApkVersion/upload";
    /**
     * The method is download_mother_account. URL_P6_MOTHER_ACCOUNT_DOWNLOAD reaches
     * download_old_mother_account on the same controller.
     */
    public static final String URL_API_P6_MOTHER_ACCOUNT_DOWNLOAD = "https://api.salesfield.example/api/DownloadP6MotherAccount/download_mother_account";
    /**
     * Departments and department activities each have their own controller ending in /download.
     */
    public static final String URL_API_NOTES_AND_TASKS_DEPARTMENTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadNotesAndTasksDepartments/download";
    public static final String URL_API_NOTES_AND_TASKS_DEPARTMENT_ACTIVITIES_DOWNLOAD = "https://api.salesfield.example/api/DownloadNotesAndTasksDepartmentActivities/download";
    public static final String URL_API_COUNT_SHEET_DETAILS = "https://api.salesfield.example/api/DownloadCountSheetApprover/download";
    public static final String URL_API_NEW_PRODUCTS = "https://api.salesfield.example/api/DownloadNewProducts/download";
    /**
     * BAOF images go to UploadBookingAccountOrderForm/baofImageUpload. That is the same controller
     * as URL_UPLOAD_BOOKING_TRANSACTIONS but a different method.
     */
    public static final String URL_API_BAOF_IMAGE_UPLOAD = "https://api.salesfield.example/api/UploadBookingAccountOrderForm/baofImageUpload";
    /**
     * Sales process definitions come down here. Answered ones go up and down through the
     * UploadAnsweredSalesProcess and DownloadAnsweredSalesProcess fields.
     */
    public static final String URL_API_SALES_PROCESS_DOWNLOAD = "https://api.salesfield.example/api/DownloadSalesProcess/download";
    /**
     * Although named with API_, both fields point at _old methods. They also hold exactly the same
     * strings as URL_SALES_ACTUAL and URL_SALES_ACTUAL_CURRENT_MONTH, and only the current-month
     * form ends with a slash.
     */
    public static final String URL_API_SALES_ACTUAL = "https://api.salesfield.example/api/DownloadSalesActual/downloadSalesActual_old";
    public static final String URL_API_SALES_ACTUAL_CURRENT_MONTH = "https://api.salesfield.example/api/DownloadSalesActual/downloadSalesActualCurrentMonth_old/";
    /**
     * Goes by the path, not the name: this reaches DownloadMustBillAndMustSellReports/download.
     */
    public static final String URL_API_DOWNLOAD_SALES_FREQUENCY_CLASSIFICATIONS = "https://api.salesfield.example/api/DownloadMustBillAndMustSellReports/download";
    public static final String URL_PRODUCT_SERVICING_UPLOAD = "https://api.salesfield.example/api/UploadProductServicing/upload";
    /**
     * Bad order data and images are two methods of UploadBadOrderManagement, upload and
     * uploadImages.
     */
    public static final String URL_API_BAD_ORDER_MANAGEMENT_UPLOAD = "https://api.salesfield.example/api/UploadBadOrderManagement/upload";
    public static final String URL_API_BAD_ORDER_MANAGEMENT_IMAGES_UPLOAD = "https://api.salesfield.example/api/UploadBadOrderManagement/uploadImages";
    /**
     * Redeemed entries and their image go to UploadRedemptionProgramRedeemed with upload and
     * uploadImage (singular). Answered redemption forms use a different controller,
     * UploadAnsweredRedemptionProgram.
     */
    public static final String URL_API_REDEMPTION_PROGRAM_REDEEMED_UPLOAD = "https://api.salesfield.example/api/UploadRedemptionProgramRedeemed/upload";
    public static final String URL_API_REDEMPTION_PROGRAM_IMAGE_UPLOAD = "https://api.salesfield.example/api/UploadRedemptionProgramRedeemed/uploadImage";
    public static final String URL_API_NON_BARCODE_REASONS_DOWNLOAD = "https://api.salesfield.example/api/DownloadBarcodeReasons/download";
    /**
     * Assigned call types and call types are separate controllers. The
     * URL_ASSIGNED_CALL_TYPES_DOWNLOAD and URL_CALL_TYPES_DOWNLOAD fields use download_old on
     * each.
     */
    public static final String URL_API_ASSIGNED_CALL_TYPES_DOWNLOAD = "https://api.salesfield.example/api/DownloadAssignedCallTypes/download";
    public static final String URL_API_CALL_TYPES_DOWNLOAD = "https://api.salesfield.example/api/DownloadCallTypes/download";
    public static final String URL_ASSIGNED_CALL_TYPES_DOWNLOAD = "https://api.salesfield.example/api/DownloadAssignedCallTypes/download_old";
    public static final String URL_CALL_TYPES_DOWNLOAD = "https://api.salesfield.example/api/DownloadCallTypes/download_old";
    public static final String URL_API_VISIT_PASS_UPLOAD = "https://api.salesfield.example/api/UploadVisitPassLogs/upload";
    /**
     * The manual asset list comes from DownloadManualAsset. Tracking data and images go to
     * UploadManualAssetTracking with upload and uploadImages.
     */
    public static final String URL_API_MANUAL_ASSET_DOWNLOAD = "https://api.salesfield.example/api/DownloadManualAsset/download";
    public static final String URL_API_MANUAL_ASSET_TRACKING_UPLOAD = "https://api.salesfield.example/api/UploadManualAssetTracking/upload";
    public static final String URL_API_MANUAL_ASSET_TRACKING_IMAGE_UPLOAD = "https://api.salesfield.example/api/UploadManualAssetTracking/uploadImages";
    public static final String URL_API_SUBORDINATE_SCHEDULE_TRACKER_UPLOAD = "https://api.salesfield.example/api/UploadSubordinateScheduleTracker/upload";
    public static final String URL_API_SUBORDINATE_SCHEDULE_TRACKER_IMAGES_UPLOAD = "https://api.salesfield.example/api/UploadSubordinateScheduleTracker/uploadImages";
    public static final String URL_API_FOCUS_SKU_SETTINGS = "https://api.salesfield.example/api/DownloadFocusSkuSettings/download";
    /**
     * Shares the DownloadBookingStatus controller with the booking status fields but uses the
     * invoiceV3 method.
     */
    public static final String URL_API_BOOKING_ACCOUNT_ORDER_INFORMATION_INVOICE_DOWNLOAD = "https://api.salesfield.example/api/DownloadBookingStatus/invoiceV3";
    /**
     * The NFC reasons, asset forms, all asset forms and assets are four methods of
     * DownloadAssetTracker. Tracking results go back through UploadAssetTracking/upload.
     */
    public static final String URL_API_NFC_REASONS = "https://api.salesfield.example/api/DownloadAssetTracker/downloadReasons";
    public static final String URL_API_ASSET_FORMS = "https://api.salesfield.example/api/DownloadAssetTracker/downloadAssetForms";
    public static final String URL_API_ASSET_ALL_FORMS = "https://api.salesfield.example/api/DownloadAssetTracker/downloadAllAssetForms";
    public static final String URL_API_ASSETS = "https://api.salesfield.example/api/DownloadAssetTracker/downloadAssets";
    public static final String URL_API_ASSET_TRACKING_UPLOAD = "https://api.salesfield.example/api/UploadAssetTracking/upload";
    public static final String URL_API_ANSWERED_SALES_PROCESS_UPLOAD = "https://api.salesfield.example/api/UploadAnsweredSalesProcess/upload";
    public static final String URL_API_ANSWERED_SALES_PROCESS_DOWNLOAD = "https://api.salesfield.example/api/DownloadAnsweredSalesProcess/download";
    /**
     * Ends at the controller segment with no method and no trailing slash.
     * URL_ACTUAL_INVOICES_DOWNLOAD holds the identical literal, so both fields refer to one
     * interned String, and editing one of them leaves the other unchanged.
     */
    public static final String URL_API_ACTUAL_INVOICES_DOWNLOAD = "https://api.salesfield.example/api/DownloadActualInvoice";
    public static final String URL_ACTUAL_INVOICES_DOWNLOAD = "https://api.salesfield.example/api/DownloadActualInvoice";
    public static final String URL_API_UPLOAD_FIELD_PROCESS_IMAGES = "https://api.salesfield.example/api/UploadFieldProcessObservations/uploadImages";
    /**
     * Form and survey images go to UploadContents/uploadImages. Answered forms go to the
     * answeredFormAndSurveyUpload method of the same controller.
     */
    public static final String URL_API_FORM_SURVEY_IMAGE_UPLOAD = "https://api.salesfield.example/api/UploadContents/uploadImages";
    public static final String URL_API_FIELD_EXECUTION_ELEMENT_REQUEST_UPLOAD = "https://api.salesfield.example/api/UploadFieldExecutionElementRequest/upload";
    /**
     * Number standards for answered FEX forms have their own upload controller. They are separate
     * from the form, element, standard, substandard and image uploads declared further down.
     */
    public static final String URL_API_FIELD_EXECUTION_ANSWERED_NUMBER_STANDARDS = "https://api.salesfield.example/api/UploadFieldExecutionAnsweredFormElementNumberStandards/upload";
    public static final String URL_API_FIELD_EXECUTION_FORM_BRANCH_ASSIGNMENTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadFieldExecutionBranchAssignments/download";
    /**
     * The cancelled booking orders endpoint is on UploadCancelledSalesOrderForm. Cancelled van
     * transactions use UploadCancelledVanAccountTransactions.
     */
    public static final String URL_API_CANCELLED_BOOKING_ACCOUNT_ORDER_TRANSACTION_UPLOAD = "https://api.salesfield.example/api/UploadCancelledSalesOrderForm/upload";
    public static final String URL_API_WORK_PLAN_REQUEST_UPLOAD = "https://api.salesfield.example/api/UploadWorkPlanRequest/uploadWorkPlanRequest";
    /**
     * Coverage types come from DownloadCoverageTypes. Inputs against them go to
     * UploadCoverageTypeInputs/upload.
     */
    public static final String URL_API_COVERAGE_TYPES_DOWNLOAD = "https://api.salesfield.example/api/DownloadCoverageTypes/download";
    public static final String URL_API_COVERAGE_TYPE_INPUTS_UPLOAD = "https://api.salesfield.example/api/UploadCoverageTypeInputs/upload";
    public static final String URL_API_CYCLE_INITIATIVES_DOWNLOAD = "https://api.salesfield.example/api/DownloadCycleInitiatives/download";
    public static final String URL_API_CYCLE_INITIATIVES_ANSWERED_UPLOAD = "https://api.salesfield.example/api/UploadCycleInitiativesAnswered/upload";
    /**
     * Uses download/, and URL_VAOF_TRADE_INVENTORY_DOWNLOAD uses download_old/ on
     * DownloadVaofTradeInventory.
     */
    public static final String URL_API_VAOF_TRADE_INVENTORY_DOWNLOAD = "https://api.salesfield.example/api/DownloadVaofTradeInventory/download/";
    public static final String URL_BAOF_ATTACH_DOCUMENTS_UPLOAD = "https://api.salesfield.example/api/UploadBaofAttachDocuments/upload";
    public static final String URL_BAOF_SUMMARY_DELIVERY_STATUS_UPLOAD = "https://api.salesfield.example/api/UploadBaofSummaryDeliveryStatus/upload";
    /**
     * The method name includes V2 (returnFromTradeUploadV2). Cancelled returns go to a separate
     * UploadCancelledReturnFromTrade controller.
     */
    public static final String URL_API_RETURN_FROM_TRADE_UPLOAD = "https://api.salesfield.example/api/UploadReturnFromTrade/returnFromTradeUploadV2";
    /**
     * Verified MDU images and data are two methods of UploadMerchandisingDisplayUnit. The unit
     * list comes from DownloadMerchandisingDisplayUnit/download2.
     */
    public static final String URL_VERIFIED_MDU_IMAGE_UPLOAD = "https://api.salesfield.example/api/UploadMerchandisingDisplayUnit/uploadImages";
    public static final String URL_VERIFIED_MDU_UPLOAD = "https://api.salesfield.example/api/UploadMerchandisingDisplayUnit/upload";
    public static final String URL_MERCHANDISING_DISPLAY_UNIT_DOWNLOAD = "https://api.salesfield.example/api/DownloadMerchandisingDisplayUnit/download2";
    //URL END PART A

    //URL PART B
    public static final String URL_BAOF_ASSIGN_TO_VAN_ORDERS_DOWNLOAD = "https://api.salesfield.example/api/DownloadBaofAssignToVanOrder/download";
    public static final String URL_BAOF_ASSIGN_TO_VAN_UPLOAD = "https://api.salesfield.example/api/UploadBaofAssignToVan/upload";
    //VAF Brand Discounts
    public static final String URL_API_BRAND_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsBrands/download";
    public static final String URL_API_ACCOUNT_CLASSIFICATION_BRAND_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsAccountClassificationBrands/download";
    public static final String URL_API_BRANCH_BRAND_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsBranchBrands/download";

    //VAF Product Discounts
    public static final String URL_API_PRODUCT_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsProducts/download";
    public static final String URL_API_ACCOUNT_CLASSIFICATION_PRODUCT_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsAccountClassificationProducts/download";
    public static final String URL_API_BRANCH_PRODUCT_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsBranchProducts/download";
    public static final String URL_API_BRANCH_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsBranch/downloadV3";
    //VAF Family Discounts
    public static final String URL_API_FAMILY_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsProductFamily/download";
    //VAF Principal Discounts
    public static final String URL_API_PRINCIPAL_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsPrincipals/download";
    public static final String URL_API_ACCOUNT_CLASSIFICATION_PRINCIPAL_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsAccountClassificationPrincipals/download";
    /**
     * URL_API_BRANCH_PRINCIPAL_DISCOUNTS_DOWNLOAD and URL_API_DOWNLOAD_BRANCH_PRINCIPAL_DISCOUNTS
     * hold the identical literal, so either name reaches the same endpoint.
     * URL_BRANCH_PRINCIPAL_DISCOUNTS_DOWNLOAD is the download_old form.
     */
    public static final String URL_API_BRANCH_PRINCIPAL_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsBranchPrincipals/download";
    public static final String URL_API_DOWNLOAD_BRANCH_PRINCIPAL_DISCOUNTS = "https://api.salesfield.example/api/DownloadDiscountsBranchPrincipals/download";
    //VAF Account Discounts
    public static final String URL_API_ACCOUNT_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscounts/download";
    public static final String URL_API_ACCOUNT_CLASSIFICATION_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountAccountClassification/download";
    public static final String URL_API_ACCOUNT_FIRST_TIME_PURCHASE_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsFirstTimePurchase/download_new";
    //VAF Downloaded Discounts
    public static final String URL_API_DISCOUNT_APPLIED_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsApplied/download";
    public static final String URL_API_ANSWERED_REDEMPTION_PROGRAM_UPLOAD = "https://api.salesfield.example/api/UploadAnsweredRedemptionProgram/upload";
    /**
     * Uses DownloadDiscountsBranchProductFamily.
     * URL_BRANCH_PRODUCT_FAMILY_DISCOUNTS_ACCOUNT_DOWNLOAD uses a different controller whose name
     * ends in Account.
     */
    public static final String URL_API_DOWNLOAD_BRANCH_PRODUCT_FAMILY_DISCOUNTS = "https://api.salesfield.example/api/DownloadDiscountsBranchProductFamily/download";
    public static final String URL_API_DISCOUNT_APPLIED_FTP_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsAppliedFirstTimePurchase/download";

    /**
     * These nine deal endpoints are methods of DownloadDeals. Their counterparts use
     * DownloadOldDeals with matching method names, and only reward items end with a slash in both
     * sets.
     */
    public static final String URL_API_DEALS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDeals/downloadDeals";
    public static final String URL_API_DEALS_CONDITIONS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDeals/downloadDealsConditions";
    public static final String URL_API_DEALS_USERS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDeals/downloadDealUsers";
    public static final String URL_API_DEALS_GROUP_REWARDS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDeals/downloadDealsGroupRewards";
    public static final String URL_API_DEALS_REWARDS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDeals/downloadDealsRewards";
    public static final String URL_API_DEALS_BRANCHES_DOWNLOAD = "https://api.salesfield.example/api/DownloadDeals/downloadDealBranches";
    public static final String URL_API_DEALS_ACCOUNT_CLASSIFICATIONS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDeals/downloadAccountClassification";
    public static final String URL_API_DEALS_ACCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDeals/downloadDealAccounts";
    public static final String URL_API_DEALS_REWARD_ITEMS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDeals/downloadDealsRewardItems/";
    /**
     * Mixed applied deals use DownloadDealsMixedApplied/download. The other applied-deal fields
     * are methods of DownloadDeals, and the counterpart uses download_old.
     */
    public static final String URL_API_DOWNLOAD_DEALS_MIXED_APPLIED = "https://api.salesfield.example/api/DownloadDealsMixedApplied/download";
    public static final String URL_API_DOWNLOAD_DEALS_APPLIED = "https://api.salesfield.example/api/DownloadDeals/downloadAppliedDeals";
    public static final String URL_API_DOWNLOAD_DEALS_APPLIED_PRODUCTS = "https://api.salesfield.example/api//DownloadDeals/downloadAppliedDealProducts";
    public static final String URL_API_DOWNLOAD_DEALS_APPLIED_REWARDS = "https://api.salesfield.example/api/DownloadDeals/downloadAppliedDealMaterials";
    /**
     * Cumulative booking transactions use downloadInvoice_v2, and van transactions use download.
     * Their counterparts use downloadInvoice_old and download_old2.
     */
    public static final String URL_API_DOWNLOAD_DEALS_CUMULATIVE_BOOKING_TRANSACTIONS = "https://api.salesfield.example/api/DownloadCumulativeTransactions/downloadInvoice_v2";
    public static final String URL_API_DOWNLOAD_DEALS_CUMULATIVE_VAN_TRANSACTIONS = "https://api.salesfield.example/api/DownloadCumulativeVanTransactions/download";
    /**
     * Product rewards are a DownloadDeals method. URL_DOWNLOAD_PRODUCT_REWARDS holds the same
     * method on DownloadOldDeals.
     */
    public static final String URL_API_DOWNLOAD_PRODUCT_REWARDS = "https://api.salesfield.example/api/DownloadDeals/downloadProductRewards";
    public static final String URL_DOWNLOAD_ACCOUNT_SUB_CLASSIFICATION = "https://api.salesfield.example/api/DownloadAccountSubClassification/download";
    /**
     * Both fields use the DownloadOperationalProcessForAccountClassifications controller. The API_
     * one points at download and the other at download_old.
     */
    public static final String URL_API_OPERATIONAL_PROCESS_FOR_ACCOUNT_CLASSIFICATIONS = "https://api.salesfield.example/api/DownloadOperationalProcessForAccountClassifications/download";
    public static final String URL_OPERATIONAL_PROCESS_FOR_ACCOUNT_CLASSIFICATIONS = "https://api.salesfield.example/api/DownloadOperationalProcessForAccountClassifications/download_old";
    public static final String URL_P6_MOTHER_ACCOUNT_DOWNLOAD = "https://api.salesfield.example/api/DownloadP6MotherAccount/download_old_mother_account";
    /**
     * Despite the Upload controller name, the method is assessAccounts, not upload.
     */
    public static final String URL_ASSESS_ACCOUNT_UPLOAD = "https://api.salesfield.example/api/UploadAccounts/assessAccounts";
    /**
     * The V3-named fields point at plain methods on DownloadDealsMixed.
     * URL_DEALS_MIXED_PRODUCTS_V2 and URL_DEALS_MIXED_CONDITIONS_V2 point at the same methods with
     * _old.
     */
    public static final String URL_DEALS_MIXED_PRODUCTS_V3 = "https://api.salesfield.example/api/DownloadDealsMixed/downloadDealsMixedProducts";
    public static final String URL_DEALS_MIXED_CONDITIONS_V3 = "https://api.salesfield.example/api/DownloadDealsMixed/downloadDealsMixedCondition";
    public static final String URL_AUDIT_TRAILS_WAREHOUSE = "https://api.salesfield.example//md_audit_trails/newAuditWarehouse_v2";
    /**
     * Ends with upload/. API_AGING_REPORT_UPLOAD uses a different controller,
     * AndroidAgingReportUpload, and lacks the URL_ prefix.
     */
    public static final String URL_UPLOAD_AGING_REPORT_REASON = "https://api.salesfield.example/api/UploadAgingReports/upload/";
    /**
     * The path leaves /api/ for a differently named controller and ends with a slash.
     * URL_API_STOCK_RETURN_FROM_TRADE_DOWNLOAD stays under /api/.
     */
    public static final String URL_STOCK_RETURN_FROM_TRADE_DOWNLOAD = "https://api.salesfield.example//MdDownloadReturnFromTrade/download/";
    //URL END PART B

    public static final String URL_APPROVE_VAOF_TRANSACTION_EDIT_REQUEST = "https://api.salesfield.example/api/UploadVanEditRequest/uploadApproveDisapprovedRequest/";
    public static final String URL_DOWNLOAD_VAOF_TRANSACTION_EDIT_REQUESTS = "https://api.salesfield.example/api/DownloadVanEditRequest/download/";
    public static final String URL_UPLOAD_EDITED_VAN_TRANSACTIONS = "https://api.salesfield.example/api/UploadVanAccountOrderForm/uploadEditedVanAccountTransactions";
    /**
     * Sits outside /api/ on a stock audit controller and ends with a slash.
     */
    public static final String URL_STOCK_AUDIT_REPORT_UPLOAD = "https://api.salesfield.example//MdStockAudit/audit_report/";

    /**
     * Ends with upload2/. Daily tracking goes to the separate UploadDailyLocationTrackings
     * controller.
     */
    public static final String URL_UPLOAD_USER_LOCATIONS = "https://api.salesfield.example/api/UploadLocationTrackings/upload2/";

    /**
     * Visit logs go up with a trailing slash. Visited location logs come down through a download/
     * and download_old/ pair on DownloadVisitedLocationsLogs.
     */
    public static final String URL_VISIT_LOCATION_LOGS_UPLOAD = "https://api.salesfield.example/api/UploadVisitLogs/upload/";

    public static final String URL_UPLOAD_NO_ORDER_INPUTS = "https://api.salesfield.example/api/UploadNoOrderInputs/upload/";
    /**
     * The FDC image and data uploads are methods of UploadFieldDataCapture. Several of them end
     * with slashes, but productGroupUpload does not, so concatenating onto each gives different
     * shapes.
     */
    public static final String URL_UPLOAD_FDC_IMAGE = "https://api.salesfield.example/api/UploadFieldDataCapture/fdcUploadImage2/";

    public static final String URL_SYNC_LOGS_UPLOAD = "https://api.salesfield.example/api/UploadSyncLogs/upload/";

    public static final String URL_DOWNLOAD_VISITED_LOCATIONS_LOGS =  "https://api.salesfield.example/api/DownloadVisitedLocationsLogs/download_old/";
    public static final String URL_API_DOWNLOAD_VISITED_LOCATIONS_LOGS = "https://api.salesfield.example/api/DownloadVisitedLocationsLogs/download/";

    /**
     * Ends with upload3/ on UploadTakePicture. The matching settings fields use
     * downloadTakePictureSettings.
     */
    public static final String URL_TAKE_PICTURE_UPLOAD = "https://api.salesfield.example/api/UploadTakePicture/upload3/";


    /**
     * Potential accounts come from downloadPotentialAccounts/ and downloadPotentialAccounts_old/
     * on DownloadQuickMapLocation. Both end with slashes.
     */
    public static final String URL_API_DOWNLOAD_QUICK_MAP_POTENTIAL_ACCOUNT = "https://api.salesfield.example/api/DownloadQuickMapLocation/downloadPotentialAccounts/";
    public static final String URL_DOWNLOAD_QUICK_MAP_POTENTIAL_ACCOUNTS = "https://api.salesfield.example/api/DownloadQuickMapLocation/downloadPotentialAccounts_old/";
    /**
     * Here the V3 name points at download_quick_map, and the unsuffixed name points at
     * download_quick_map_old.
     */
    public static final String URL_DOWNLOAD_QUICK_MAP = "https://api.salesfield.example/api/DownloadQuickMapLocation/download_quick_map_old";
    public static final String URL_DOWNLOAD_QUICK_MAP_V3 = "https://api.salesfield.example/api/DownloadQuickMapLocation/download_quick_map";
    public static final String URL_DOWNLOAD_QUICK_MAPPED = "https://api.salesfield.example/api/DownloadQuickMapLocation/downloadQuickMapped";
    public static final String URL_DOWNLOAD_QUICK_MAP_DISTRIBUTOR_NAMES = "https://api.salesfield.example/api/DownloadQuickMapDistributorNames/download";
    /**
     * The plain name points at download and the V2 name at download_old on
     * DownloadQuickMapFormAssignment.
     */
    public static final String URL_DOWNLOAD_QUICK_MAP_FORM_ASSIGNMENT = "https://api.salesfield.example/api/DownloadQuickMapFormAssignment/download";
    public static final String URL_DOWNLOAD_QUICK_MAP_FORM_ASSIGNMENT_V2 = "https://api.salesfield.example/api/DownloadQuickMapFormAssignment/download_old";
    public static final String URL_DOWNLOAD_QUICK_MAP_PRIVACY_POLICY_SETTINGS = "https://api.salesfield.example/api/DownloadQuickMapPrivacySettings/download";

    /**
     * The V1 and V2 fields name matching methods, uploadInventory and uploadInventoryV2.
     * Adjustments go to a separate UploadInventoryAdjustment controller.
     */
    public static final String URL_UPLOAD_INVENTORY_COUNT = "https://api.salesfield.example/api/UploadInventoryCount/uploadInventory";
    public static final String URL_UPLOAD_INVENTORY_COUNT_V2 = "https://api.salesfield.example/api/UploadInventoryCount/uploadInventoryV2";
    public static final String URL_UPLOAD_INVENTORY_COUNT_ADJUSTMENT = "https://api.salesfield.example/api/UploadInventoryAdjustment/upload";
    public static final String URL_UPLOAD_FDC_SAVES = "https://api.salesfield.example/api/UploadFieldDataCapture/fdcUpload/";
    public static final String URL_UPLOAD_MARKET_ACTIVITY_SAVES = "https://api.salesfield.example/api/UploadFieldDataCapture/marketActivityUpload/";
    public static final String URL_UPLOAD_COMPETITOR_SAVES = "https://api.salesfield.example/api/UploadFieldDataCapture/competitorUpload/";
    public static final String URL_UPLOAD_KPI_SAVES = "https://api.salesfield.example/api/UploadFieldDataCapture/kpiUpload/";
    /**
     * Price monitoring reports end with upload/ on UploadPriceMonitoring.
     */
    public static final String URL_UPLOAD_PRICE_MONITORING_REPORTS = "https://api.salesfield.example/api/UploadPriceMonitoring/upload/";


    public static final String URL_UPLOAD_PRODUCT_GROUP_SAVES = "https://api.salesfield.example/api/UploadFieldDataCapture/productGroupUpload";
    /**
     * Uses download_old/. URL_API_VAOF_TRADE_INVENTORY_DOWNLOAD uses download/ on the same
     * controller.
     */
    public static final String URL_VAOF_TRADE_INVENTORY_DOWNLOAD = "https://api.salesfield.example/api/DownloadVaofTradeInventory/download_old/";

    public static final String URL_UPLOAD_PRODUCT_SAVES = "https://api.salesfield.example/api/UploadFieldDataCapture/productUpload/";
    /**
     * Sessions go to UploadFieldCoaching/FieldCoachingUpload. The custom form report leaves /api/
     * and ends with uploadV2/.
     */
    public static final String URL_UPLOAD_FIELD_COACHING_SESSIONS = "https://api.salesfield.example/api/UploadFieldCoaching/FieldCoachingUpload";
    public static final String URL_UPLOAD_FIELD_COACHING_CUSTOM_FORM_REPORT = "https://api.salesfield.example//MdFieldCoachingInformationCustomFormReportUpload/uploadV2/";

    /**
     * Receivables download via download_old, and payment availability downloads via download_old.
     * URL_AR_PAYMENT_AVAILABILITY sends to UploadPaymentAvailability/upload even though its name
     * has no UPLOAD.
     */
    public static final String URL_DOWNLOAD_AC = "https://api.salesfield.example/api/DownloadAccountsReceivables/download_old";
    public static final String URL_DOWNLOAD_AR_PAYMENT_AVAILABILITY = "https://api.salesfield.example/api/DownloadPaymentAvailability/download_old";
    public static final String URL_AR_PAYMENT_AVAILABILITY = "https://api.salesfield.example/api/UploadPaymentAvailability/upload";

    public static final String URL_UPLOAD_AR = "https://api.salesfield.example/api/UploadAccountsReceivable/accountsReceivablesUpload";

    /**
     * Auditor and guard authentication share the login controller with URL_LOGIN and differ only
     * in method name.
     */
    public static final String URL_AUDITOR_AUTHENTICATOR = "https://api.salesfield.example/api/AndroidAppLogIn/auditorAuthentication";
    public static final String URL_GUARD_AUTHENTICATOR = "https://api.salesfield.example/api/AndroidAppLogIn/guardAuthentication";
    /**
     * Share of shelf and shelf management are separate upload controllers that each end with
     * /upload.
     */
    public static final String URL_UPLOAD_SHARE_OF_SHELF = "https://api.salesfield.example/api/UploadShareOfShelf/upload";

    public static final String URL_UPLOAD_SHELF_MANAGEMENT = "https://api.salesfield.example/api/UploadShelfManagement/upload";


    /**
     * Uses download_old on DownloadDiscountsBranchProducts, the same controller as
     * URL_API_BRANCH_PRODUCT_DISCOUNTS_DOWNLOAD.
     */
    public static final String URL_BRANCH_PRODUCT_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsBranchProducts/download_old";

    public static final String URL_BRANCH_PRODUCT_FAMILY_DISCOUNTS_ACCOUNT_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsBranchProductFamilyAccount/download_old";

    /**
     * Trade inventories and van collections are two methods of UploadVanAccountOrderForm. VAR
     * collections use UploadVanAccountReceivable.
     */
    public static final String URL_UPLOAD_VAN_ACCOUNT_TRADE_INVENTORIES = "https://api.salesfield.example/api/UploadVanAccountOrderForm/uploadTradeInventories";
    public static final String URL_UPLOAD_VAN_ACCOUNT_COLLECTIONS = "https://api.salesfield.example/api/UploadVanAccountOrderForm/uploadVanCollection";
    public static final String URL_UPLOAD_VAR_COLLECTIONS = "https://api.salesfield.example/api/UploadVanAccountReceivable/varCollectionUpload";

    /**
     * Van transactions use UploadVanTransactions/upload with no slash. Booking transactions end
     * with uploadBookingTransactions/.
     */
    public static final String URL_UPLOAD_VAN_ACCOUNT_TRANSACTIONS = "https://api.salesfield.example/api/UploadVanTransactions/upload";
    public static final String URL_UPLOAD_BOOKING_TRANSACTIONS = "https://api.salesfield.example/api/UploadBookingAccountOrderForm/uploadBookingTransactions/";
    /**
     * Must sell reminders use their own controller. Must bill brands use the separately named
     * DownloadMustSellBrand.
     */
    public static final String URL_DOWNLOAD_MUST_SELL_REMINDERS= "https://api.salesfield.example/api/DownloadMustSellReminders/download";

    public static final String URL_DOWNLOAD_CARRIED_PRODUCTS = "https://api.salesfield.example/api/DownloadCarriedProducts/download_old/";

    public static final String URL_DOWNLOAD_DOCUMENT_SEQUENCES = "https://api.salesfield.example/api/DownloadDocumentSequences/download_old";

    public static final String URL_DOWNLOAD_DOCUMENT_SEQUENCE_ITEMS = "https://api.salesfield.example/api/DownloadDocumentSequences/download_document_sequence_items_old";

    /**
     * Workplans come from DownloadWorkplan. Workplan requests go up through
     * UploadWorkPlanRequest/uploadWorkPlanRequest.
     */
    public static final String URL_DOWNLOAD_WORKPLANS = "https://api.salesfield.example/api/DownloadWorkplan/download";

    /**
     * The local database goes up to UploadUserLocalDatabase/upload and comes down from
     * DownloadUserLocalDatabase/download.
     */
    public static final String URL_LOCAL_DATABASE_UPLOAD = "https://api.salesfield.example/api/UploadUserLocalDatabase/upload";
    public static final String URL_LOCAL_DATABASE_DOWNLOAD = "https://api.salesfield.example/api/DownloadUserLocalDatabase/download";
    public static final String URL_UPLOAD_DAILY_TRACKING = "https://api.salesfield.example/api/UploadDailyLocationTrackings/dailyLocationTrackingUpload";

    public static final String URL_CHECK_QUICKMAP_APPROVED_ACCOUNTS = "https://api.salesfield.example/api/DownloadQuickMapLocation/downloadAccountApprovalStatus_old";
    /**
     * Images go to quickMapImageUpload. Potential accounts and answered forms go to
     * quickMapPotentialAndAnsweredFormsUpload on the same UploadQuickMap controller.
     */
    public static final String URL_UPLOAD_IMAGE_QUICKMAP = "https://api.salesfield.example/api/UploadQuickMap/quickMapImageUpload";

    /**
     * The V3 name points at download, and the unsuffixed name at download_old, on
     * DownloadVanAccountSales.
     */
    public static final String URL_DOWNLOAD_VAN_SALE_ITEMS = "https://api.salesfield.example/api/DownloadVanAccountSales/download_old";
    public static final String URL_DOWNLOAD_VAN_SALE_ITEMS_V3 = "https://api.salesfield.example/api/DownloadVanAccountSales/download";

    public static final String URL_DOWNLOAD_UNCOLLECTED_VAN_ACCOUNT_TRANSACTIONS = "https://api.salesfield.example/api/DownloadVanAccountUncollectedTransactions/download_old";
    public static final String URL_DOWNLOAD_WAREHOUSES = "https://api.salesfield.example/api/DownloadWarehouses/download_old";

    /**
     * Uses download_old/. URL_WAREHOUSE_PRODUCTS_DOWNLOAD uses download/ on
     * DownloadWarehouseProduct.
     */
    public static final String URL_DOWNLOAD_WAREHOUSE_PRODUCTS = "https://api.salesfield.example/api/DownloadWarehouseProduct/download_old/";
    public static final String URL_DOWNLOAD_LOCATIONS = "https://api.salesfield.example/api/DownloadLocation/download_old/";
    public static final String URL_DOWNLOAD_MARKET_ACTIVITIES = "https://api.salesfield.example/api/DownloadOldFieldDataCaptures/downloadMarketActivity/";
    public static final String URL_DOWNLOAD_MARKET_COMPETITORS = "https://api.salesfield.example/api/DownloadOldFieldDataCaptures/downloadMarketCompetitor/";
    public static final String URL_DOWNLOAD_KPI = "https://api.salesfield.example/api/DownloadOldFieldDataCaptures/downloadKpi/";
    /**
     * Unlike the nearby _old field data capture fields, this uses the DownloadFieldDataCaptures
     * controller, with downloadMarketActivityAssignmentsv2.
     */
    public static final String URL_MARKET_ACTIVITY_ASSIGNMENT = "https://api.salesfield.example/api/DownloadFieldDataCaptures/downloadMarketActivityAssignmentsv2";
    public static final String URL_DOWNLOAD_LOCATION_GROUP = "https://api.salesfield.example/api/DownloadLocationGroup/download_old_v2/";

    public static final String URL_DOWNLOAD_WAREHOUSE_STOCK_SUPPLY_STATUS = "https://api.salesfield.example/api/DownloadWarehouseStockSupplyStatus/download_old/";
    public static final String URL_DOWNLOAD_ASSIGNED_USERS = "https://api.salesfield.example/api/DownloadAssignedUser/download_old";
    public static final String URL_DOWNLOAD_ASSIGNED_TEAMS = "https://api.salesfield.example/api/DownloadAssignedUser/download_team_old";
    public static final String URL_DOWNLOAD_ASSIGNED_USER_GROUP = "https://api.salesfield.example/api/DownloadUserGroup/download_old";
    public static final String URL_DOWNLOAD_ASSIGNED_USER_TEAM = "https://api.salesfield.example/api/DownloadUserTeam/download_old";
    public static final String URL_DOWNLOAD_AUDIENCES = "https://api.salesfield.example/api/DownloadAudiences/download_old/";
    public static final String URL_DOWNLOAD_USER_WAREHOUSE_INFO = "https://api.salesfield.example/api/DownloadWarehouseInfo/download_old/";
    public static final String URL_DOWNLOAD_CORE_SKUS =  "https://api.salesfield.example/api/DownloadCoreSkus/download";

    public static final String URL_DOWNLOAD_PRODUCT_GROUPS = "https://api.salesfield.example/api/DownloadProductGroups/download_old";
    public static final String URL_DOWNLOAD_PROMO_TAGS = "https://api.salesfield.example/api/DownloadPromoTags/download_old";
    public static final String URL_DOWNLOAD_ACTIVE_INACTIVE_PRODUCTS = "https://api.salesfield.example/api/DownloadActiveInactiveProduct/download_old/";
    public static final String URL_DOWNLOAD_ACTIVE_INACTIVE_PRODUCTS_NONE_BRANCH = "https://api.salesfield.example/api/DownloadActiveInactiveProductNoneBranch/download_old/";
    public static final String URL_DOWNLOAD_MUST_CARRY_PRODUCTS = "https://api.salesfield.example/api/DownloadMustCarryProducts/download_old/";
    public static final String URL_DOWNLOAD_MUST_CARRY_PRODUCT_ITEMS = "https://api.salesfield.example/api/DownloadMustCarryProducts/downloadItems_old/";
    public static final String URL_DOWNLOAD_COMPETITOR_PRODUCTS = "https://api.salesfield.example/api/DownloadCompetitorProducts/download_old";
    /**
     * Competitor SKU masterfiles and competitors inventory have no _old form. Competitors
     * inventory goes up through UploadCompetitorsInventory/upload.
     */
    public static final String URL_DOWNLOAD_COMPETITOR_SKU_MASTERFILES = "https://api.salesfield.example/api/DownloadCompetitorSkuMasterfile/download";
    public static final String URL_DOWNLOAD_COMPETITORS_INVENTORY = "https://api.salesfield.example/api/DownloadCompetitorsInventory/download";
    public static final String URL_DOWNLOAD_COMPETITOR_PRODUCT_UOMS = "https://api.salesfield.example/api/DownloadCompetitorProductsUoms/download_old";

    public static final String URL_DOWNLOAD_SCHEDULED_BRANCHES = "https://api.salesfield.example/api/DownloadScheduledBranches/download_old";
    public static final String URL_DOWNLOAD_SCHEDULED_POTENTIAL = "https://api.salesfield.example/api/DownloadScheduledBranches/download_potential_old";
    /**
     * Uses plain download. URL_API_DOWNLOAD_DISAPPROVE_SCHEDULED_BRANCHES uses download_v3 on the
     * same controller.
     */
    public static final String URL_DOWNLOAD_DISAPPROVE_SCHEDULED_BRANCHES = "https://api.salesfield.example/api/DownloadDisapproveScheduledBranches/download";
    public static final String URL_DOWNLOAD_LATEST_APP_INFO = "https://api.salesfield.example/api/DownloadLatestAppInformations/download_old";

    public static final String URL_DOWNLOAD_NOTES = "https://api.salesfield.example/api/DownloadNotesAndTask/downloadNotes_old/";
    public static final String URL_DOWNLOAD_TASKS = "https://api.salesfield.example/api/DownloadNotesAndTask/downloadTasks_old/";
    public static final String URL_DOWNLOAD_NO_ORDER_REASON = "https://api.salesfield.example/api/DownloadNoOrderReasons/download_old";



    /**
     * Note and task uploads are methods of UploadNotesAndTask with no trailing slash. Note images
     * use uploadNoteImages.
     */
    public static final String URL_UPLOAD_NOTES = "https://api.salesfield.example/api/UploadNotesAndTask/uploadNote";
    public static final String URL_UPLOAD_TASKS = "https://api.salesfield.example/api/UploadNotesAndTask/uploadTask";

    public static final String URL_UPLOAD_NOTE_IMAGES = "https://api.salesfield.example/api/UploadNotesAndTask/uploadNoteImages";

    public static final String URL_WAREHOUSE_PRODUCTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadWarehouseProduct/download/";
    public static final String URL_DOWNLOAD_UOM_CONVERSIONS = "https://api.salesfield.example/api/DownloadUomConversions/download_old/";

    public static final String URL_DOWNLOAD_TO_WAREHOUSES = "https://api.salesfield.example/api/DownloadWarehouses/downloadWarehouseTo_old/";
    public static final String URL_DOWNLOAD_FROM_WAREHOUSES = "https://api.salesfield.example/api/DownloadWarehouses/downloadWarehouseFrom_old";

    /**
     * Expenses, mileage tracking and refunds are three methods of UploadExpenses.
     */
    public static final String URL_EXPENSES_UPLOAD = "https://api.salesfield.example/api/UploadExpenses/expensesUpload";
    public static final String URL_MILEAGE_TRACKING_UPLOAD = "https://api.salesfield.example/api/UploadExpenses/mileageTrackingsUpload";
    public static final String URL_REFUND_UPLOAD = "https://api.salesfield.example/api/UploadExpenses/refundsUpload";
    public static final String URL_EXPENSES_DOWNLOAD = "https://api.salesfield.example/api/DownloadExpenses/download_old";
    public static final String URL_COLLECTION_EXPENSES_DOWNLOAD = "https://api.salesfield.example/api/DownloadCollectionExpenses/download_old";
    public static final String URL_REVOLVING_FUND_DOWNLOAD = "https://api.salesfield.example/api/DownloadRevolvingFunds/download_old";

    public static final String URL_DOWNLOAD_UOMS = "https://api.salesfield.example/api/DownloadProductUoms/download_old";

    public static final String URL_DOWNLOAD_TRANSACTIONAL_PRODUCT_CATEGORIES= "https://api.salesfield.example/api/DownloadTransactionalProductCategories/download";

    /**
     * Ends with upload/ on UploadOperationalProcessLogs. The lock and process download fields
     * beside it use download_old methods.
     */
    public static final String URL_UPLOAD_OP_LOGS = "https://api.salesfield.example/api/UploadOperationalProcessLogs/upload/";
    public static final String URL_DOWNLOAD_OP_LOCKS = "https://api.salesfield.example/api/DownloadOperationalProcess/download_op_lock_old";
    public static final String URL_DOWNLOAD_OPS = "https://api.salesfield.example/api/DownloadOperationalProcess/download_op_old/";
    public static final String URL_DOWNLOAD_FIELD_PROCESS = "https://api.salesfield.example/api/DownloadFieldProcess/download_old";

    /**
     * The IC deleted items and inventory count info fields use download_old.
     * URL_DOWNLOAD_INVENTORY_COUNT_INFO_V3 uses download_v2 on the same controller.
     */
    public static final String URL_DOWNLOAD_IC_DELETED = "https://api.salesfield.example/api/DownloadIcDeletedItems/download_old";
    public static final String URL_DOWNLOAD_INVENTORY_COUNT_INFO = "https://api.salesfield.example/api/DownloadInventoryCountInfo/download_old";

    /**
     * The stock request to van download uses DownloadTruckTransferRequest.
     * URL_TRUCK_TRANSFER_REQUEST_DOWNLOAD uses DownloadStockTransfer/downloadRequest, a different
     * controller.
     */
    public static final String URL_STOCK_REQUEST_TO_VAN_DOWNLOAD = "https://api.salesfield.example/api/DownloadTruckTransferRequest/download";

    public static final String URL_DOWNLOAD_BRANDS = "https://api.salesfield.example/api/DownloadBrands/download_old/";
    public static final String URL_DOWNLOAD_BRANCHES = "https://api.salesfield.example/api/DownloadBranches/download_old_v2";
    public static final String URL_DOWNLOAD_AGING_REPORT = "https://api.salesfield.example/api/DownloadAgingReport/download_old/";
    /**
     * Booking forms come from DownloadBookingCsv/download, separate from the DownloadBookingStatus
     * fields.
     */
    public static final String URL_DOWNLOAD_BOOKING_FORMS = "https://api.salesfield.example/api/DownloadBookingCsv/download";
    public static final String URL_DOWNLOAD_BOOKING_STATUSES_AND_ACTUAL_INVOICES = "https://api.salesfield.example/api/DownloadBookingStatus/download_old";
    public static final String URL_DOWNLOAD_SALES_TARGET = "https://api.salesfield.example/api/DownloadSalesTargets/download_old";
    public static final String URL_SALES_ACTUAL = "https://api.salesfield.example/api/DownloadSalesActual/downloadSalesActual_old";
    public static final String URL_SALES_ACTUAL_CURRENT_MONTH = "https://api.salesfield.example/api/DownloadSalesActual/downloadSalesActualCurrentMonth_old/";

    public static final String URL_UPLOAD_COMPETITORS_INVENTORY = "https://api.salesfield.example/api/UploadCompetitorsInventory/upload";

    /**
     * Trucks use download, and truck user assignments use download_v3.
     */
    public static final String URL_TRUCKS_DOWNLOAD = "https://api.salesfield.example/api/DownloadTrucks/download";
    public static final String URL_TRUCK_USER_ASSIGNMENTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadTruckUserAssignments/download_v3";
    public static final String URL_TRUCK_TRANSFER_REQUEST_DOWNLOAD = "https://api.salesfield.example/api/DownloadStockTransfer/downloadRequest";

    public static final String URL_CARRIED_PRODUCTS_TRANSACTION_UPLOAD = "https://api.salesfield.example/api/UploadCarriedProductsTransaction/upload";

   public static final String URL_CANCELLED_RETURN_FROM_TRADE_UPLOAD = "https://api.salesfield.example/api/UploadCancelledReturnFromTrade/upload";

    /**
     * Redeemed entries and images are methods of DownloadRedemptionProgram. That controller also
     * serves program forms (download) and answered forms (downloadAnsweredForm).
     */
    public static final String URL_DOWNLOAD_REDEMPTION_REDEEMED = "https://api.salesfield.example/api/DownloadRedemptionProgram/downloadRedemptionRedeemed";
    public static final String URL_DOWNLOAD_REDEMPTION_IMAGE = "https://api.salesfield.example/api/DownloadRedemptionProgram/downloadRedemptionImage";

    public static final String API_AGING_REPORT_UPLOAD = "https://api.salesfield.example/api/AndroidAgingReportUpload/upload";

    //UPLOAD
    public static final String URL_UPLOAD_ACTION_LOGS = "https://api.salesfield.example/api/UploadTbSessions/upload";

    /**
     * The method name includes V3 (uploadV3) on UploadCollectionRemittance.
     */
    public static final String URL_UPLOAD_CRR_REMITTANCES = "https://api.salesfield.example/api/UploadCollectionRemittance/uploadV3";

    //ACCOUNT PRICING
    public static final String URL_DOWNLOAD_MULTIPLE_ACCOUNT_PRICINGS = "https://api.salesfield.example/api/DownloadMultipleAccountPricings/download_old";
    public static final String URL_DOWNLOAD_MULTIPLE_ACCOUNT_PRICING_ASSIGNMENTS = "https://api.salesfield.example/api/DownloadMultipleAccountPricingAssignment/download_old";
    public static final String URL_DOWNLOAD_MULTIPLE_ACCOUNT_PRICING_ASSIGNMENTS_FOR_ASSIGNED_CLIENT_ACCOUNTS = "https://api.salesfield.example/api/DownloadMultipleAccountPricingAssignmentForAssignedClientAccounts/download_old";
    public static final String URL_DOWNLOAD_MULTIPLE_ACCOUNT_PRICING_SCHEMES = "https://api.salesfield.example/api/DownloadMultipleAccountPricingSchemes/download_old";


    /**
     * Named V3 but points at download_v2 on DownloadInventoryCountInfo.
     */
    public static final String URL_DOWNLOAD_INVENTORY_COUNT_INFO_V3 = "https://api.salesfield.example/api/DownloadInventoryCountInfo/download_v2";

    // Device settings
    public static final String URL_DOWNLOAD_APP_THEME = "https://api.salesfield.example/api/DownloadOldDeviceSettings/downloadAppTheme/";
    public static final String URL_DOWNLOAD_CUSTOM_HEADERS_SETTINGS = "https://api.salesfield.example/api/DownloadOldDeviceSettings/downloadFunctionCustomColumn/";
    public static final String URL_DOWNLOAD_DOWNLOAD_PLAN_SETTINGS = "https://api.salesfield.example/api/DownloadOldDeviceSettings/downloadPlanSettings";
    public static final String URL_DOWNLOAD_DOWNLOAD_SALES_TARGET_SETTINGS = "https://api.salesfield.example/api/DownloadOldDeviceSettings/downloadTargetSettings";
    public static final String URL_DOWNLOAD_DOWNLOAD_SELLING_DAYS = "https://api.salesfield.example/api/DownloadOldDeviceSettings/downloadSellingDays";
    public static final String URL_DOWNLOAD_MINIMUM_ORDER_SETTINGS = "https://api.salesfield.example/api/DownloadOldDeviceSettings/downloadMinimumOrderSettings";
    public static final String URL_DOWNLOAD_TAKE_PICTURE_SETTINGS = "https://api.salesfield.example/api/DownloadOldDeviceSettings/downloadTakePictureSettings/";
    public static final String URL_DOWNLOAD_USER_LOCATION_SETTINGS = "https://api.salesfield.example/api/DownloadOldDeviceSettings/downloadUserLocationSettings/";
    public static final String URL_DOWNLOAD_USER_SETTINGS = "https://api.salesfield.example/api/DownloadOldDeviceSettings/downloadUserSettings/";
    public static final String URL_DOWNLOAD_VAOF_LOCK_SETTINGS = "https://api.salesfield.example/api/DownloadOldDeviceSettings/downloadVaofSettings/";
    /**
     * The PATH suffix belongs to these field names only. The methods are the skin methods with
     * _old.
     */
    public static final String URL_DOWNLOAD_ADMIN_SKIN_PATH = "https://api.salesfield.example/api/DownloadSkin/download_admin_skin_old";
    public static final String URL_DOWNLOAD_USER_SKIN_PATH = "https://api.salesfield.example/api/DownloadSkin/download_user_skin_old";

    // Geofencing
    public static final String URL_DOWNLOAD_GEOFENCING_SETTINGS = "https://api.salesfield.example/api/DownloadDeviceSettings/downloadGeofencesSettings";

    /**
     * Carried products per account group use their own controller. This is separate from
     * DownloadCarriedProducts and its two slash-terminated fields.
     */
    public static final String URL_DOWNLOAD_CARRIED_PRODUCTS_PER_ACCOUNT_GROUP = "https://api.salesfield.example/api/DownloadCarriedProductsByAccountGroup/download";

    public static final String URL_UPLOAD_MISSED_OPPORTUNITY = "https://api.salesfield.example/api/UploadMissedOpportunity/upload";


    //Download Field Execution Notes
    public static final String URL_DOWNLOAD_FIELD_EXECUTION_NOTES = "https://api.salesfield.example/api/DownloadFieldExecutionNotes/download";

    /**
     * Answered FEX forms, elements, element standards and images go to four separate upload
     * controllers, each ending in /upload. Substandards use a fifth controller.
     */
    public static final String URL_UPLOAD_FEX_FORMS = "https://api.salesfield.example/api/UploadFieldExecutionAnsweredForms/upload";
    public static final String URL_UPLOAD_FEX_FORM_ELEMENTS = "https://api.salesfield.example/api/UploadFieldExecutionAnsweredFormElements/upload";
    public static final String URL_UPLOAD_FEX_FORM_ELEMENT_STANDARDS = "https://api.salesfield.example/api/UploadFieldExecutionAnsweredFormElementStandards/upload";
    public static final String URL_UPLOAD_FEX_IMAGES = "https://api.salesfield.example/api/UploadFieldExecutionImages/upload";
    public static final String URL_DOWNLOAD_FEX_STANDARDS_V2 = "https://api.salesfield.example/api/DownloadFieldExecutionStandards/download_old";
    public static final String URL_DOWNLOAD_FEX_ELEMENTS = "https://api.salesfield.example/api/DownloadFieldExecutionElements/download_old";
    public static final String URL_DOWNLOAD_FEX_ELEMENT_CONDITIONS = "https://api.salesfield.example/api/DownloadFieldExecutionElementConditions/download_old";
    public static final String URL_DOWNLOAD_FEX_FORMS = "https://api.salesfield.example/api/DownloadFieldExecutionV5Forms/download_old";
    /**
     * Despite sharing a name stem with URL_DOWNLOAD_FEX_STANDARDS_V2, this leaves /api/ and points
     * at fex_standard_download_v2, while that field points at download_old under /api/.
     */
    public static final String URL_DOWNLOAD_FEX_STANDARDS = "https://api.salesfield.example/field_execution_v5_forms/fex_standard_download_v2";
    /**
     * The path uses downloadAccountAssignment on DownloadFieldExecutionFieldAssignments. The field
     * name is kept exactly as spelled so callers that name it still compile.
     */
    public static final String URL_DOWNLOAD_FIELD_EXECUTION_ACCOUNT_ASSIGNEMNT = "https://api.salesfield.example/api/DownloadFieldExecutionFieldAssignments/downloadAccountAssignment";
    public static final String URL_DOWNLOAD_FEX_FORM_ASSIGNMENTS = "https://api.salesfield.example/api/DownloadFieldExecutionFieldAssignments/download_old_new";
    public static final String URL_DOWNLOADS_QUICKMAP_FORM = "https://api.salesfield.example/api/DownloadQuickMap/downloadQuickMapForms_old";
    public static final String URL_DOWNLOADS_QUICKMAP_FIELDS = "https://api.salesfield.example/api/DownloadQuickMap/downloadQuickMapFields_old";
    public static final String URL_UPLOAD_QUICKMAP = "https://api.salesfield.example/api/UploadQuickMap/quickMapPotentialAndAnsweredFormsUpload";
    public static final String URL_DOWNLOAD_FIELD_EXECUTION_ANSWERED_FORMS = "https://api.salesfield.example/api/DownloadFieldExecutionAnsweredForms/download_old_v2_rev1";
    public static final String URL_DOWNLOAD_FIELD_COACHING_FORMS = "https://api.salesfield.example/api/DownloadFieldCoachingForms/download_old";

    public static final String URL_DOWNLOAD_REDEMPTION_PROGRAM_FORMS = "https://api.salesfield.example/api/DownloadRedemptionProgram/download";
    public static final String URL_DOWNLOAD_REDEMPTION_ANSWERED_FORMS = "https://api.salesfield.example/api/DownloadRedemptionProgram/downloadAnsweredForm";
    public static final String URL_DOWNLOAD_FIELD_EXECUTION_SUBSTANDARD = "https://api.salesfield.example/api/DownloadFieldExSubStandard/download_old/";
    public static final String URL_UPLOAD_FIELD_EXECUTION_SUBSTANDARD = "https://api.salesfield.example/api/UploadFieldExecutionAnsweredFormElementSubstandards/upload";

    public static final String URL_DOWNLOAD_FORM_AND_SURVEY = "https://api.salesfield.example/api/DownloadOldContents/downloadFormSurvey";
    /**
     * Unlike the DownloadOldContents fields around it, this uses DownloadContents with
     * downloadAccountsAssignment2.
     */
    public static final String URL_DOWNLOAD_ACCOUNT_ASSIGNED_CONTENTS = "https://api.salesfield.example/api/DownloadContents/downloadAccountsAssignment2";
    public static final String URL_DOWNLOAD_WEBSITE = "https://api.salesfield.example/api/DownloadOldContents/downloadWebsite";
    public static final String URL_DOWNLOAD_CONTENTS_VIDEO = "https://api.salesfield.example/api/DownloadOldContents/downloadVideo/";
    public static final String URL_DOWNLOAD_CONTENTS_SLIDESHOW = "https://api.salesfield.example/api/DownloadOldContents/downloadSlideshow/";
    public static final String URL_UPLOAD_ANSWERED_FORM_AND_SURVEY = "https://api.salesfield.example/api/UploadContents/answeredFormAndSurveyUpload";

    /**
     * The by-group field uses download_old/ and the V3 field uses download2/, both on
     * DownloadDeviceGeneralSetting and both ending with slashes.
     */
    public static final String URL_DOWNLOAD_DEVICE_GENERAL_SETTINGS_BY_GROUP = "https://api.salesfield.example/api/DownloadDeviceGeneralSetting/download_old/";
    public static final String URL_DOWNLOAD_DEVICE_GENERAL_SETTINGS_V3 = "https://api.salesfield.example/api/DownloadDeviceGeneralSetting/download2/";

    public static final String URL_UPLOAD_FIELD_PROCESS = "https://api.salesfield.example/api/UploadFieldProcessObservations/upload";

    public static final String URL_PRODUCT_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsProducts/download_old";
    public static final String URL_FAMILY_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsProductFamily/download_old";
    public static final String URL_PRINCIPAL_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsPrincipals/download_old";
    public static final String URL_BRAND_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsBrands/download_old";
    public static final String URL_BRANCH_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsBranch/download_old";
    public static final String URL_BRANCH_BRAND_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsBranchBrands/download_old";
    public static final String URL_BRANCH_PRINCIPAL_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsBranchPrincipals/download_old";
    public static final String URL_ACCOUNT_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscounts/download_old";
    public static final String URL_ACCOUNT_CLASSIFICATION_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountAccountClassification/download_old";
    /**
     * Ends with download_old/ on DownloadDiscountFamilyAccount, while most of the other _old
     * discount fields here have no trailing slash.
     */
    public static final String URL_FAMILY_ACCOUNT_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountFamilyAccount/download_old/";

    /**
     * Uses download_old. URL_API_FIELD_EXECUTION_FORM_BRANCH_ASSIGNMENTS_DOWNLOAD uses download on
     * the same controller.
     */
    public static final String URL_FIELD_EXECUTION_FORM_BRANCH_ASSIGNMENTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadFieldExecutionBranchAssignments/download_old";

    public static final String URL_DISCOUNT_APPLIED_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsApplied/download_old";
    public static final String URL_DISCOUNT_APPLIED_FTP_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsAppliedFirstTimePurchase/download_old";

    public static final String URL_ACCOUNT_FIRST_TIME_PURCHASE_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsFirstTimePurchase/download_old";

    /**
     * These four potential discount endpoints are methods of DownloadDiscountsPotential: download,
     * downloadFTPDiscountPotential, downloadMixedPotential and downloadMixedPurchasePotential.
     */
    public static final String URL_DOWNLOAD_DISCOUNTS_POTENTIAL = "https://api.salesfield.example/api/DownloadDiscountsPotential/download";
    public static final String URL_DOWNLOAD_DISCOUNTS_FIRST_TIME_PURCHASE_POTENTIAL = "https://api.salesfield.example/api/DownloadDiscountsPotential/downloadFTPDiscountPotential";

    public static final String URL_DOWNLOAD_MIXED_DISCOUNTS_POTENTIAL = "https://api.salesfield.example/api/DownloadDiscountsPotential/downloadMixedPotential";
    public static final String URL_DOWNLOAD_MIXED_PURCHASE_MULTIPLE_DISCOUNTS_POTENTIAL = "https://api.salesfield.example/api/DownloadDiscountsPotential/downloadMixedPurchasePotential";

    /**
     * New account discounts come from DownloadNewDiscount/download, a controller with no
     * counterpart in this class.
     */
    public static final String URL_DOWNLOAD_NEW_ACCOUNT_DISCOUNTS = "https://api.salesfield.example/api/DownloadNewDiscount/download";

    public static final String URL_ACCOUNT_CLASSIFICATION_PRODUCT_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsAccountClassificationProducts/download_old";
    public static final String URL_ACCOUNT_CLASSIFICATION_PRINCIPAL_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsAccountClassificationPrincipals/download_old";
    public static final String URL_ACCOUNT_CLASSIFICATION_BRAND_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsAccountClassificationBrands/download_old";

    public static final String URL_BRANCH_PRODUCT_FAMILY_DISCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadDiscountsBranchProductFamily/download_old";

    public static final String URL_DEALS_DOWNLOAD = "https://api.salesfield.example/api/DownloadOldDeals/downloadDeals";
    public static final String URL_DEALS_CONDITIONS_DOWNLOAD = "https://api.salesfield.example/api/DownloadOldDeals/downloadDealsConditions";
    public static final String URL_DEALS_USERS_DOWNLOAD = "https://api.salesfield.example/api/DownloadOldDeals/downloadDealUsers";
    /**
     * Group conditions exist only on DownloadOldDeals. This class declares no DownloadDeals field
     * for them.
     */
    public static final String URL_DEALS_GROUP_CONDITIONS_DOWNLOAD = "https://api.salesfield.example/api/DownloadOldDeals/downloadDealsGroupConditions";
    public static final String URL_DEALS_GROUP_REWARDS_DOWNLOAD = "https://api.salesfield.example/api/DownloadOldDeals/downloadDealsGroupRewards";
    public static final String URL_DEALS_REWARDS_DOWNLOAD = "https://api.salesfield.example/api/DownloadOldDeals/downloadDealsRewards";
    public static final String URL_DEALS_BRANCHES_DOWNLOAD = "https://api.salesfield.example/api/DownloadOldDeals/downloadDealBranches";
    public static final String URL_DEALS_ACCOUNT_CLASSIFICATIONS_DOWNLOAD = "https://api.salesfield.example/api/DownloadOldDeals/downloadAccountClassification";
    public static final String URL_DEALS_ACCOUNTS_DOWNLOAD = "https://api.salesfield.example/api/DownloadOldDeals/downloadDealAccounts";
    public static final String URL_DEALS_REWARD_ITEMS_DOWNLOAD = "https://api.salesfield.example/api/DownloadOldDeals/downloadDealsRewardItems/";

    public static final String URL_DOWNLOAD_DEALS_MIXED_APPLIED = "https://api.salesfield.example/api/DownloadDealsMixedApplied/download_old";
    public static final String URL_DOWNLOAD_DEALS_APPLIED = "https://api.salesfield.example/api/DownloadOldDeals/downloadAppliedDeals";
    public static final String URL_DOWNLOAD_DEALS_APPLIED_PRODUCTS = "https://api.salesfield.example/api/DownloadOldDeals/downloadAppliedDealProducts";
    public static final String URL_DOWNLOAD_DEALS_APPLIED_REWARDS = "https://api.salesfield.example/api/DownloadOldDeals/downloadAppliedDealMaterials";
    public static final String URL_DOWNLOAD_DEALS_CUMULATIVE_BOOKING_TRANSACTIONS = "https://api.salesfield.example/api/DownloadCumulativeTransactions/downloadInvoice_old";
    public static final String URL_DOWNLOAD_DEALS_CUMULATIVE_VAN_TRANSACTIONS = "https://api.salesfield.example/api/DownloadCumulativeVanTransactions/download_old2";

    /**
     * Applied deals, products and rewards go up through three methods of UploadDeals. Product
     * rewards applied go through uploadAppliedProductRewards on the same controller.
     */
    public static final String URL_DEALS_APPLIED_UPLOAD = "https://api.salesfield.example/api/UploadDeals/uploadDealsApplied";
    public static final String URL_DEALS_APPLIED_PRODUCTS_UPLOAD = "https://api.salesfield.example/api/UploadDeals/uploadAppliedProducts";
    public static final String URL_DEALS_APPLIED_REWARDS_UPLOAD = "https://api.salesfield.example/api/UploadDeals/uploadAppliedRewards";

    public static final String URL_DEALS_MIXED_PRODUCTS_V2 = "https://api.salesfield.example/api/DownloadDealsMixed/downloadDealsMixedProducts_old";
    public static final String URL_DEALS_MIXED_CONDITIONS_V2 = "https://api.salesfield.example/api/DownloadDealsMixed/downloadDealsMixedCondition_old";

    /**
     * Mixed deal uploads use UploadDealsMixed with uploadDealMixedApplied,
     * uploadAppliedMixedProducts and uploadAppliedMixedRewards.
     */
    public static final String URL_DEAL_MIXED_APPLIED_UPLOAD = "https://api.salesfield.example/api/UploadDealsMixed/uploadDealMixedApplied";
    public static final String URL_UPLOAD_PRODUCT_REWARDS_APPLIED = "https://api.salesfield.example/api/UploadDeals/uploadAppliedProductRewards";

    public static final String URL_DEALS_MIXED_APPLIED_PRODUCTS_UPLOAD = "https://api.salesfield.example/api/UploadDealsMixed/uploadAppliedMixedProducts";
    public static final String URL_DEALS_MIXED_APPLIED_REWARDS_UPLOAD = "https://api.salesfield.example/api/UploadDealsMixed/uploadAppliedMixedRewards";

    public static final String URL_DOWNLOAD_PRODUCT_REWARDS = "https://api.salesfield.example/api/DownloadOldDeals/downloadProductRewards";

    public static final String URL_DOWNLOAD_RETURN_REASON = "https://api.salesfield.example/api/DownloadOldReturnReasons/downloadReturnReason/";
    public static final String URL_DOWNLOAD_RETURN_REASON_ASSIGNED = "https://api.salesfield.example/api/DownloadOldReturnReasons/downloadReturnReasonAssigned/";
    public static final String URL_DOWNLOAD_RETURN_REASON_BRAND = "https://api.salesfield.example/api/DownloadOldReturnReasons/downloadReturnReasonBrandCondition/";
    public static final String URL_DOWNLOAD_RETURN_REASON_CONDITION = "https://api.salesfield.example/api/DownloadOldReturnReasons/downloadReturnReasonConditions/";
    public static final String URL_DOWNLOAD_RETURN_REASON_PRINCIPAL = "https://api.salesfield.example/api/DownloadOldReturnReasons/downloadReturnReasonPrincipalCondition/";

    //DOWNLOAD MUST CARRY BY ACCOUNT GROUP
    public static final String URL_DOWNLOAD_MUST_CARRY_ACCOUNT_GROUP = "https://api.salesfield.example/api/DownloadMustCarryByAccountGroup/download";
    //DOWNLOAD MUST BILL BRANDS
    public static final String URL_DOWNLOAD_MUST_BILL_BRANDS = "https://api.salesfield.example/api/DownloadMustSellBrand/download";

    /**
     * Reschedule, delete and branch schedule requests are three methods of UploadScheduleRequest.
     * Change reasons come from DownloadScheduleSettings.
     */
    public static final String URL_RESCHEDULE_UPLOAD = "https://api.salesfield.example/api/UploadScheduleRequest/upload_reschedule_request";
    public static final String URL_DELETE_SCHEDULE_UPLOAD = "https://api.salesfield.example/api/UploadScheduleRequest/upload_delete_schedule";
    public static final String URL_UPLOAD_BRANCH_SCHEDULES_REQUESTS = "https://api.salesfield.example/api/UploadScheduleRequest/uploadScheduleRequestBranch";
    public static final String URL_DOWNLOAD_SCHEDULE_CHANGE_REASONS = "https://api.salesfield.example/api/DownloadScheduleSettings/downloadScheduleChangeReason";

    //BOOKING APPROVAL REQUEST
    public static final String URL_BOOKING_APPROVAL_REQUEST = "https://api.salesfield.example/BookingsApproval/processBookingApprovalRequestByUserToTeamLeader/";

    /**
     * TIM compute results go to UploadTimComputeAndSaved/upload.
     */
    public static final String URL_TIM_COMPUTE_AND_SAVED_UPLOAD = "https://api.salesfield.example/api/UploadTimComputeAndSaved/upload";

    /**
     * Cancelled van transactions use their own upload controller. Cancelled booking orders use
     * UploadCancelledSalesOrderForm instead.
     */
    public static final String URL_UPLOAD_CANCELLED_VAN_TRANSACTIONS = "https://api.salesfield.example/api/UploadCancelledVanAccountTransactions/upload";

}
