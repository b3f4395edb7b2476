/*
 * Builds the sync worker for a requested SyncDataType value: the worker is a BaseDownloadUpload
 * subclass, taken from the downloads, downloads_api, uploads, locationtracking or work_plan
 * packages. A caller passes an Android Context, the step to run and an optional Bundle. The public
 * method hands these unchanged to a private switch, which picks the class, reads any step
 * arguments from the Bundle and constructs the worker. Most branches pass only the Context. The
 * rest read flags or record ids from the Bundle, through the public key constants or literal keys,
 * and each such branch has its own defaults for a null Bundle or a missing key. A value with no
 * case yields null, and because the class keeps no mutable state, calls do not affect each other.
 */
package com.renbedor.android.main;

import android.content.Context;
import android.os.Bundle;

import com.renbedor.android.downloads.ARPaymentAvailabilityDownload;
import com.renbedor.android.downloads.AnsweredSalesProcessDownload;
import com.renbedor.android.downloads.AssetAllFormsDownload;
import com.renbedor.android.downloads.AssetFormsDownload;
import com.renbedor.android.downloads.AssetsDownload;
import com.renbedor.android.downloads.BaofAssignToVanDownload;
import com.renbedor.android.downloads.BookingStatusesAndActualInvoicesDownload;
import com.renbedor.android.downloads.ContentAccountAssignmentDownload;
import com.renbedor.android.downloads.CountSheetDetailsDownload;
import com.renbedor.android.downloads.DealsAppliedProductsDownload;
import com.renbedor.android.downloads.DealsAppliedRewardsDownload;
import com.renbedor.android.downloads.DiscountsBranchesProductFamilyAccountConditionDownload;
import com.renbedor.android.downloads.DownloadAccountsProductFamilyAccountConditionsDownload;
import com.renbedor.android.downloads.ManualAssetDownload;
import com.renbedor.android.downloads.MerchandisingDisplayUnitDownload;
import com.renbedor.android.downloads.MixedDiscountsDownload;
import com.renbedor.android.downloads.MixedProductDiscountsDownload;
import com.renbedor.android.downloads.MixedPurchaseMultipleDiscountBranchesDownload;
import com.renbedor.android.downloads.MixedPurchaseMultipleDiscountsDownload;
import com.renbedor.android.downloads.NfcReasonsDownload;
import com.renbedor.android.downloads.NotesAndTasksDepartmentActivitiesDownload;
import com.renbedor.android.downloads.NotesAndTasksDepartmentsDownload;
import com.renbedor.android.downloads.PortalUsersDownload;
import com.renbedor.android.downloads.ProductsActiveInActiveDownload;
import com.renbedor.android.downloads.PromoOpportunityDownload;
import com.renbedor.android.downloads.QuickMappedDownload;
import com.renbedor.android.downloads.SalesProcessDownload;
import com.renbedor.android.downloads.SalesTargetPerCategoriesDownload;
import com.renbedor.android.downloads.ScheduleChangeReasonsDownload;
import com.renbedor.android.downloads.SurveyElementConditionsDownload;
import com.renbedor.android.downloads.TargetCategoryPercentDownload;
import com.renbedor.android.downloads.TruckUserAssignmentsDownload;
import com.renbedor.android.downloads.TrucksDownload;
import com.renbedor.android.downloads_api.AccountClassificationsDownload;
import com.renbedor.android.downloads_api.AccountProductsDownload;
import com.renbedor.android.downloads_api.AccountReceivableDownload;
import com.renbedor.android.downloads_api.AccountSubClassificationsDownload;
import com.renbedor.android.downloads_api.ActiveInactiveProductsDownload;
import com.renbedor.android.downloads_api.ActualInvoicesDownload;
import com.renbedor.android.downloads_api.AdminSkinDownload;
import com.renbedor.android.downloads_api.AgingReportDownload;
import com.renbedor.android.downloads_api.AssignedCallTypesDownload;
import com.renbedor.android.downloads_api.AssignedPrincipalsDownload;
import com.renbedor.android.downloads_api.AssignedTeamDownload;
import com.renbedor.android.downloads_api.AssignedUserDownload;
import com.renbedor.android.downloads_api.AudiencesDownload;
import com.renbedor.android.downloads_api.BookingTransactionDownload;
import com.renbedor.android.downloads_api.BranchClassificationsDownload;
import com.renbedor.android.downloads_api.BranchesDownload;
import com.renbedor.android.downloads_api.BrandCompetitorsDownload;
import com.renbedor.android.downloads_api.BrandsDownload;
import com.renbedor.android.downloads_api.BudgetMonitoringAssignmentDownload;
import com.renbedor.android.downloads_api.BudgetMonitoringDownload;
import com.renbedor.android.downloads_api.CallTypesDownload;
import com.renbedor.android.downloads_api.CarriedProductsDownload;
import com.renbedor.android.downloads_api.CarriedProductsPerAccountGroupDownload;
import com.renbedor.android.downloads_api.CheckQuickMapApprovedAccounts;
import com.renbedor.android.downloads_api.ClientAccountsDownload;
import com.renbedor.android.downloads_api.CompetitorProductUomsDownload;
import com.renbedor.android.downloads_api.CompetitorProductsDownload;
import com.renbedor.android.downloads_api.CompetitorSkuMasterfileDownload;
import com.renbedor.android.downloads_api.CompetitorsInventoryDownload;
import com.renbedor.android.downloads_api.CoreSkusDownload;
import com.renbedor.android.downloads_api.CoverageTypesDownload;
import com.renbedor.android.downloads_api.CrrExpensesDownload;
import com.renbedor.android.downloads_api.CumulativeBookingTransactionsDownload;
import com.renbedor.android.downloads_api.CumulativeVanTransactionsDownload;
import com.renbedor.android.downloads_api.CustomHeadersSettingsDownload;
import com.renbedor.android.downloads_api.CycleInitiativesDownload;
import com.renbedor.android.downloads_api.DealsBookingAppliedDownload;
import com.renbedor.android.downloads_api.DealsMixedBookingAppliedDownload;
import com.renbedor.android.downloads_api.DealsMixedConditionsDownload;
import com.renbedor.android.downloads_api.DealsMixedProductsDownload;
import com.renbedor.android.downloads_api.DealsMixedVanAppliedDownload;
import com.renbedor.android.downloads_api.DealsVanAppliedDownload;
import com.renbedor.android.downloads_api.DeviceGeneralSettingsByGroupDownload;
import com.renbedor.android.downloads_api.DisapproveScheduledBranchesDownload;
import com.renbedor.android.downloads_api.DisapprovedWorkPlanRequestsDownload;
import com.renbedor.android.downloads_api.DiscountPotentialsDownload;
import com.renbedor.android.downloads_api.DiscountsAccountClassificationsBrandConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsAccountClassificationsConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsAccountClassificationsPrincipalsConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsAccountClassificationsProductsConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsAccountsBrandsConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsAccountsConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsAccountsPrincipalsConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsAccountsProductFamilyConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsAccountsProductsConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsAppliedFtpDownload;
import com.renbedor.android.downloads_api.DiscountsAppliedGeneralDownload;
import com.renbedor.android.downloads_api.DiscountsBranchesBrandConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsBranchesConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsBranchesPrincipalsConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsBranchesProductFamilyConditionDownload;
import com.renbedor.android.downloads_api.DiscountsBranchesProductsConditionsDownload;
import com.renbedor.android.downloads_api.DiscountsFirstTimePurchaseDownload;
import com.renbedor.android.downloads_api.DocumentSequenceItemsDownload;
import com.renbedor.android.downloads_api.DocumentSequencesDownload;
import com.renbedor.android.downloads_api.DownloadDiscountPerProduct;
import com.renbedor.android.downloads_api.DownloadDiscountPerProductAssignments;
import com.renbedor.android.downloads_api.ExpenseReplenishmentSettingsDownload;
import com.renbedor.android.downloads_api.ExpensesDownload;
import com.renbedor.android.downloads_api.FieldCoachingFormDownload;
import com.renbedor.android.downloads_api.FieldExecutionAnsweredFormsDownload;
import com.renbedor.android.downloads_api.FieldExecutionElementConditionsDownload;
import com.renbedor.android.downloads_api.FieldExecutionElementsDownload;
import com.renbedor.android.downloads_api.FieldExecutionFormAccountAssignmentsDownload;
import com.renbedor.android.downloads_api.FieldExecutionFormAssignmentsDownload;
import com.renbedor.android.downloads_api.FieldExecutionFormBranchAssignmentsDownload;
import com.renbedor.android.downloads_api.FieldExecutionFormsDownload;
import com.renbedor.android.downloads_api.FieldExecutionNotesDownload;
import com.renbedor.android.downloads_api.FieldExecutionStandardsDownload;
import com.renbedor.android.downloads_api.FieldExecutionSubstandardsDownload;
import com.renbedor.android.downloads_api.FieldProcessDownload;
import com.renbedor.android.downloads_api.FocusSkuSettingsDownload;
import com.renbedor.android.downloads_api.FromWarehousesDownload;
import com.renbedor.android.downloads_api.GeneralSettingsDownload;
import com.renbedor.android.downloads_api.ICDeletedItems;
import com.renbedor.android.downloads_api.InventoryCountInfoDownload;
import com.renbedor.android.downloads_api.KpiDownload;
import com.renbedor.android.downloads_api.LatestAppInfoDownload;
import com.renbedor.android.downloads_api.LinesSoldTargetsDownload;
import com.renbedor.android.downloads_api.ListOfCompaniesDownload;
import com.renbedor.android.downloads_api.LocalDatabaseDownload;
import com.renbedor.android.downloads_api.LocationGroupDownload;
import com.renbedor.android.downloads_api.LocationsDownload;
import com.renbedor.android.downloads_api.MarketActivitiesDownload;
import com.renbedor.android.downloads_api.MarketActivityAssignmentDownload;
import com.renbedor.android.downloads_api.MarketCompetitorsDownload;
import com.renbedor.android.downloads_api.MixedDiscountPotentialsDownload;
import com.renbedor.android.downloads_api.MixedPurchaseMultipleDiscountPotentialsDownload;
import com.renbedor.android.downloads_api.MultipleAccountPricingAssignmentsDownload;
import com.renbedor.android.downloads_api.MultipleAccountPricingAssignmentsForAssignedClientAccountsDownload;
import com.renbedor.android.downloads_api.MultipleAccountPricingSchemesDownload;
import com.renbedor.android.downloads_api.MultipleAccountPricingUserGroupAssignmentDownload;
import com.renbedor.android.downloads_api.MultipleAccountPricingsDownload;
import com.renbedor.android.downloads_api.MustCarryAccountGroupDownload;
import com.renbedor.android.downloads_api.MustCarryProductItemsDownload;
import com.renbedor.android.downloads_api.MustCarryProductsDownload;
import com.renbedor.android.downloads_api.MustSellBrandsDownload;
import com.renbedor.android.downloads_api.MustSellRemindersDownload;
import com.renbedor.android.downloads_api.NewAccountDiscountsDownload;
import com.renbedor.android.downloads_api.NewProductsDownload;
import com.renbedor.android.downloads_api.NoOrderInputsDownload;
import com.renbedor.android.downloads_api.NoOrderReasonsDownload;
import com.renbedor.android.downloads_api.NonBarcodeReasonsDownload;
import com.renbedor.android.downloads_api.NotesDownload;
import com.renbedor.android.downloads_api.OperationalProcessForAccountClassificationsDownload;
import com.renbedor.android.downloads_api.OperationalProcessLocksDownload;
import com.renbedor.android.downloads_api.OperationalProcessesDownload;
import com.renbedor.android.downloads_api.PasswordExpirationDownload;
import com.renbedor.android.downloads_api.ProductCategorizationDownload;
import com.renbedor.android.downloads_api.ProductGroupsDownload;
import com.renbedor.android.downloads_api.ProductRewardsDownload;
import com.renbedor.android.downloads_api.ProductsDownload;
import com.renbedor.android.downloads_api.PromoTagsDownload;
import com.renbedor.android.downloads_api.PurchaseOrderNumberSeriesDownload;
import com.renbedor.android.downloads_api.QuickMapDistributorNamesDownload;
import com.renbedor.android.downloads_api.QuickMapDownload;
import com.renbedor.android.downloads_api.QuickMapFieldsDownload;
import com.renbedor.android.downloads_api.QuickMapFormAssignmentDownload;
import com.renbedor.android.downloads_api.QuickMapFormsAnswersDownload;
import com.renbedor.android.downloads_api.QuickMapFormsDownload;
import com.renbedor.android.downloads_api.QuickMapPotentialAccountsDownload;
import com.renbedor.android.downloads_api.QuickMapPrivacyPolicySettingsDownload;
import com.renbedor.android.downloads_api.QuickMapTargetDownload;
import com.renbedor.android.downloads_api.RedemptionAnsweredFormsDownload;
import com.renbedor.android.downloads_api.RedemptionProgramAccountClassificationDownload;
import com.renbedor.android.downloads_api.RedemptionProgramAccountsDownload;
import com.renbedor.android.downloads_api.RedemptionProgramBranchesDownload;
import com.renbedor.android.downloads_api.RedemptionProgramImageDownload;
import com.renbedor.android.downloads_api.RedemptionProgramRedeemedDownload;
import com.renbedor.android.downloads_api.RedemptionProgramUserDownload;
import com.renbedor.android.downloads_api.RedemptionProgramUserGroupDownload;
import com.renbedor.android.downloads_api.ReturnReasonAssignedDownload;
import com.renbedor.android.downloads_api.ReturnReasonBrandConditionDownload;
import com.renbedor.android.downloads_api.ReturnReasonConditionDownload;
import com.renbedor.android.downloads_api.ReturnReasonDownload;
import com.renbedor.android.downloads_api.ReturnReasonPrincipalConditionDownload;
import com.renbedor.android.downloads_api.RevolvingFundDownload;
import com.renbedor.android.downloads_api.SalesActualCurrentMonthDownload;
import com.renbedor.android.downloads_api.SalesActualDownload;
import com.renbedor.android.downloads_api.SalesFrequencyClassificationsDownload;
import com.renbedor.android.downloads_api.SalesInvoiceNumberSeriesDownload;
import com.renbedor.android.downloads_api.SalesTargetByValueDownload;
import com.renbedor.android.downloads_api.SalesTargetDownload;
import com.renbedor.android.downloads_api.ScheduledBranchesDownload;
import com.renbedor.android.downloads_api.ScheduledPotentialDownload;
import com.renbedor.android.downloads_api.SkuMustHaveGroupItemsDownload;
import com.renbedor.android.downloads_api.SkuMustHaveGroupsDownload;
import com.renbedor.android.downloads_api.SkuUpsellProductsDownload;
import com.renbedor.android.downloads_api.StockRequestToVanDownload;
import com.renbedor.android.downloads_api.StockReturnFromTradeDownload;
import com.renbedor.android.downloads_api.SubordinateScheduleTrackerDownload;
import com.renbedor.android.downloads_api.TasksDownload;
import com.renbedor.android.downloads_api.ToWarehousesDownload;
import com.renbedor.android.downloads_api.TransactionResetDownload;
import com.renbedor.android.downloads_api.TransactionalProductCategoriesDownload;
import com.renbedor.android.downloads_api.UncollectedVanTransactionsDownload;
import com.renbedor.android.downloads_api.UomConversionsDownload;
import com.renbedor.android.downloads_api.UomDownload;
import com.renbedor.android.downloads_api.UpsellActivitiesMustCarryDownload;
import com.renbedor.android.downloads_api.UpsellActivityDownload;
import com.renbedor.android.downloads_api.UserGroupDownload;
import com.renbedor.android.downloads_api.UserSkinDownload;
import com.renbedor.android.downloads_api.UserTeamDownload;
import com.renbedor.android.downloads_api.UserTerritoryDownload;
import com.renbedor.android.downloads_api.VanSaleItemsDownload;
import com.renbedor.android.downloads_api.VaofTradeInventoryDownload;
import com.renbedor.android.downloads_api.VisitLogsDownload;
import com.renbedor.android.downloads_api.WarehouseInfoDownload;
import com.renbedor.android.downloads_api.WarehouseProductsDownload;
import com.renbedor.android.downloads_api.WarehouseStockSupplyStatusV2Download;
import com.renbedor.android.downloads_api.WarehousesDownload;
import com.renbedor.android.downloads_api.WorkPlansDownload;
import com.renbedor.android.downloads_api.contents.ContentsSlideshowDownload;
import com.renbedor.android.downloads_api.contents.ContentsVideoDownload;
import com.renbedor.android.downloads_api.contents.ContentsWebsiteDownload;
import com.renbedor.android.downloads_api.contents.FormSurveyDownload;
import com.renbedor.android.downloads_api.deals.DealsAccountClassificationsDownload;
import com.renbedor.android.downloads_api.deals.DealsAccountsDownload;
import com.renbedor.android.downloads_api.deals.DealsBranchesDownload;
import com.renbedor.android.downloads_api.deals.DealsConditionsDownload;
import com.renbedor.android.downloads_api.deals.DealsDownload;
import com.renbedor.android.downloads_api.deals.DealsGroupConditionsDownload;
import com.renbedor.android.downloads_api.deals.DealsGroupRewardsDownload;
import com.renbedor.android.downloads_api.deals.DealsRewardItemsDownload;
import com.renbedor.android.downloads_api.deals.DealsRewardsDownload;
import com.renbedor.android.downloads_api.deals.DealsUsersDownload;
import com.renbedor.android.locationtracking.DailyLocationDataUploader;
import com.renbedor.android.locationtracking.LocationDataUploader;
import com.renbedor.android.uploads.ARPaymentAvailableCreditStatus;
import com.renbedor.android.uploads.AccountReceivableUpload;
import com.renbedor.android.uploads.AgingReasonRemarksUpload;
import com.renbedor.android.uploads.AnsweredFormRedemptionProgramUpload;
import com.renbedor.android.uploads.AnsweredFormSurveyImageUpload;
import com.renbedor.android.uploads.AnsweredFormSurveyUploader;
import com.renbedor.android.uploads.AnsweredSalesProcessUpload;
import com.renbedor.android.uploads.AssessAccountsUpload;
import com.renbedor.android.uploads.AssetTrackingUpload;
import com.renbedor.android.uploads.BadOrderManagementImageUpload;
import com.renbedor.android.uploads.BadOrderManagementUpload;
import com.renbedor.android.uploads.BaofAssignToVanUpload;
import com.renbedor.android.uploads.BaofAttachDocumentsUpload;
import com.renbedor.android.uploads.BaofDeliveryStatusUpload;
import com.renbedor.android.uploads.BaofImagesUploader;
import com.renbedor.android.uploads.BookingUpload;
import com.renbedor.android.uploads.BranchScheduleRequestUpload;
import com.renbedor.android.uploads.BudgetMonitoringUpload;
import com.renbedor.android.uploads.CancelledBookingAccountOrderInformationUpload;
import com.renbedor.android.uploads.CancelledReturnFromTradeUpload;
import com.renbedor.android.uploads.CancelledVanAccountTransactionsUploader;
import com.renbedor.android.uploads.CarriedProductsTransactionUpload;
import com.renbedor.android.uploads.CompetitorUploader;
import com.renbedor.android.uploads.CompetitorsInventoryUpload;
import com.renbedor.android.uploads.CoverageTypeInputsUpload;
import com.renbedor.android.uploads.CycleInitiativesAnsweredUpload;
import com.renbedor.android.uploads.DealsAppliedProductsUploader;
import com.renbedor.android.uploads.DealsAppliedRewardsUploader;
import com.renbedor.android.uploads.DealsAppliedUploader;
import com.renbedor.android.uploads.DealsMixedAppliedProductsUploader;
import com.renbedor.android.uploads.DealsMixedAppliedRewardsUploader;
import com.renbedor.android.uploads.DealsMixedAppliedUploader;
import com.renbedor.android.uploads.DeleteScheduleRequestUpload;
import com.renbedor.android.uploads.EditedVanTransactionsUploader;
import com.renbedor.android.uploads.ExpensesUpload;
import com.renbedor.android.uploads.FdcImageUploader;
import com.renbedor.android.uploads.FdcPrincipalUploader;
import com.renbedor.android.uploads.FdcUploader;
import com.renbedor.android.uploads.FieldCoachingCustomReportUpload;
import com.renbedor.android.uploads.FieldCoachingSessionsUploader;
import com.renbedor.android.uploads.FieldExAnsweredStandardsUploadV2;
import com.renbedor.android.uploads.FieldExAnsweredSubstandardUpload;
import com.renbedor.android.uploads.FieldExecutionAnsweredFormElementsUpload;
import com.renbedor.android.uploads.FieldExecutionAnsweredFormsUpload;
import com.renbedor.android.uploads.FieldExecutionAnsweredNumberStandardsUpload;
import com.renbedor.android.uploads.FieldExecutionElementRequestUpload;
import com.renbedor.android.uploads.FieldExecutionImagesUpload;
import com.renbedor.android.uploads.FieldProcessImageUpload;
import com.renbedor.android.uploads.FieldProcessObservationUpload;
import com.renbedor.android.uploads.InventoryCountAdjustmentUploader;
import com.renbedor.android.uploads.InventoryCountUploader;
import com.renbedor.android.uploads.KpiUploader;
import com.renbedor.android.uploads.LocalDatabaseUpload;
import com.renbedor.android.uploads.ManualAssetImageUpload;
import com.renbedor.android.uploads.ManualAssetTrackerUpload;
import com.renbedor.android.uploads.MarketActivityUploader;
import com.renbedor.android.uploads.MileageTrackingUpload;
import com.renbedor.android.uploads.MissedOpportunityUpload;
import com.renbedor.android.uploads.NoOrderInputsUpload;
import com.renbedor.android.uploads.NoteImagesUpload;
import com.renbedor.android.uploads.NotesUpload;
import com.renbedor.android.uploads.OperationalProcessUpload;
import com.renbedor.android.uploads.PriceMonitoringUploader;
import com.renbedor.android.uploads.ProductDealAppliedUpload;
import com.renbedor.android.uploads.ProductGroupUploader;
import com.renbedor.android.uploads.ProductServicingUpload;
import com.renbedor.android.uploads.ProductsUploader;
import com.renbedor.android.uploads.QuickMapImageUpload;
import com.renbedor.android.uploads.QuickMapUploadV2;
import com.renbedor.android.uploads.RedemptionProgramImageUpload;
import com.renbedor.android.uploads.RedemptionProgramRedeemedUpload;
import com.renbedor.android.uploads.RescheduleRequestUpload;
import com.renbedor.android.uploads.ReturnFromTradeUpload;
import com.renbedor.android.uploads.ShareOfShelfUploader;
import com.renbedor.android.uploads.ShelfManagementUploader;
import com.renbedor.android.uploads.SubordinateScheduleTrackerImageUpload;
import com.renbedor.android.uploads.SubordinateScheduleTrackerUpload;
import com.renbedor.android.uploads.SuggestedOrderImageUpload;
import com.renbedor.android.uploads.SuggestedOrderUpload;
import com.renbedor.android.uploads.SyncLogsUpload;
import com.renbedor.android.uploads.TakePictureUploaderV2;
import com.renbedor.android.uploads.TasksUpload;
import com.renbedor.android.uploads.TemporaryVisitPassUpload;
import com.renbedor.android.uploads.TimComputeAndSavedUpload;
import com.renbedor.android.uploads.UserApkVersionUploader;
import com.renbedor.android.uploads.UserLogsUpload;
import com.renbedor.android.uploads.VanAccountCollectionsUpload;
import com.renbedor.android.uploads.VanAccountTradeInventoriesUploader;
import com.renbedor.android.uploads.VanAccountTransactionsUploader;
import com.renbedor.android.uploads.VarCollectionsUploader;
import com.renbedor.android.uploads.VerifiedMduImageUpload;
import com.renbedor.android.uploads.VerifiedMduUpload;
import com.renbedor.android.uploads.VisitActionLogsUploader;
import com.renbedor.android.uploads.VisitLogsUploaderV2;
import com.renbedor.android.util.BaseDownloadUpload;
import com.renbedor.android.work_plan.WorkPlanRequestUpload;

/**
 * Has only static members and string constants, with no instance or mutable fields, so it works as
 * a stateless factory. Adding a sync step means adding a case to the private switch below;
 * otherwise the new step silently resolves to null.
 */
public class ServerSyncType {

	/**
	 * Public entry point that passes its arguments straight to the private switch. It builds a new
	 * worker on every call and does no caching, so two calls for the same type return two separate
	 * objects. It returns null for any SyncDataType without a matching case, so callers must
	 * null-check before using the result.
	 */
	public static BaseDownloadUpload getDownloadUploadType(Context context, SyncDataType syncDataType, Bundle bundle) {
		// The bundle may be null. Each branch that reads it guards for that and substitutes its
		// own default, so the bundle only needs to be supplied for the step-specific arguments
		// read below.
		return getDownloadUpload(context, syncDataType, bundle);
	}

	/**
	 * Bundle key for the generated id handed to SyncLogsUpload, read only by the SYNC_LOGS_UPLOAD
	 * branch. When the bundle is null the id defaults to an empty string. When the bundle exists
	 * but lacks this key, Bundle.getString returns null, and that null is what gets passed on.
	 */
	public static final String BUNDLE_KEY_GENERATED_ID = "generated_id";
	/**
	 * Bundle key for the cancelled flag passed to SyncLogsUpload. The default depends on which
	 * piece is missing: a null bundle gives true, while a bundle without this key gives false,
	 * because getBoolean is called with false as its fallback.
	 */
	public static final String BUNDLE_KEY_IS_CANCELLED = "is_cancelled";
	/**
	 * Bundle key for the boolean passed to QuickMapUploadV2. Unlike the other flags here it
	 * defaults to true, both when the bundle is null and when the key is missing, so a caller must
	 * store an explicit false to change the value passed.
	 */
	public static final String BUNDLE_KEY_IS_UPLOAD_QUICK_MAP = "upload_quick_map";
	/**
	 * Bundle key for the flag passed to UomConversionsDownload, read only by the UOM_CONVERSIONS
	 * branch. Writers and the reader should both use this constant rather than a typed literal, so
	 * that the stored key string always matches.
	 */
	public static final String BUNDLE_KEY_PRODUCT_UOM_UPLOAD_SUCCESS = "product_uom_download_success";
	/**
	 * Bundle key for one of the two flags that the WAREHOUSE_PRODUCTS branch combines with a
	 * logical AND. A missing key counts as false, which makes the combined value false whatever
	 * the other flag holds.
	 */
	public static final String BUNDLE_KEY_SRFT_UPLOAD_SUCCESS = "srft_upload_success";
	/**
	 * Bundle key for the second flag in the WAREHOUSE_PRODUCTS AND. It is read with the same false
	 * fallback as the key above, so both must be present and true for WarehouseProductsDownload to
	 * receive true.
	 */
	public static final String BUNDLE_KEY_VAOF_UPLOAD_SUCCESS = "vaof_upload_success";
	/**
	 * Bundle key for the string passed to SyncLogsUpload as its second argument. It becomes an
	 * empty string when the bundle is null, and null when the bundle exists but has no entry under
	 * this key.
	 */
	public static final String BUNDLE_KEY_START_SYNC_TIME_FUNCTION = "start_sync_time_function";

	/**
	 * Every case returns at once, so no case falls through and the order of the cases has no
	 * effect on the result. Java rejects duplicate case labels at compile time, so each
	 * SyncDataType constant maps to at most one worker class.
	 */
	private static BaseDownloadUpload getDownloadUpload(Context context, SyncDataType syncDataType, Bundle bundle) {
		// Switching on an enum reference that is null throws NullPointerException before any case
		// is tested, so a null syncDataType fails here rather than returning null through the
		// default branch.
		switch(syncDataType) {
			// Like most branches, this case needs nothing from the bundle. The Context is the only
			// constructor argument, so the bundle contents are ignored for this step.
			case GENERAL_SETTINGS:
				return new GeneralSettingsDownload(context);
			case BRANDS:
				return new BrandsDownload(context);
			// PRODUCTS, PRODUCT_UOMS, UOM_CONVERSIONS and ACTIVE_INACTIVE_PRODUCTS are separate
			// cases, each building its own object. Any dependency between those steps is carried
			// only through arguments, such as the UOM flag read below.
			case PRODUCTS:
				return new ProductsDownload(context);
			case ADMIN_SKIN_DOWNLOAD:
				return new AdminSkinDownload(context);
			case USER_SKIN_DOWNLOAD:
				return new UserSkinDownload(context);
			case WAREHOUSE_INFO:
				return new WarehouseInfoDownload(context);
			case KPI_DOWNLOAD:
				return new KpiDownload(context);
			case MARKET_ACTIVITY_DOWNLOAD:
				return new MarketActivitiesDownload(context);
			case MARKET_COMPETITORS_DOWNLOAD:
				return new MarketCompetitorsDownload(context);
			case CONTENTS_SLIDESHOW:
				return new ContentsSlideshowDownload(context);
			case CONTENTS_VIDEO:
				return new ContentsVideoDownload(context);
			case WEBSITE_DOWNLOAD:
				return new ContentsWebsiteDownload(context);
			case FORM_AND_SURVEY:
				return new FormSurveyDownload(context);
			case FIELD_EXECUTION_ELEMENTS:
				return new FieldExecutionElementsDownload(context);
			case FIELD_EXECUTION_FORMS:
				return new FieldExecutionFormsDownload(context);
			case QUICK_MAP_FORMS:
				return new QuickMapFormsDownload(context);
			case QUICK_MAP_FIELDS:
				return new QuickMapFieldsDownload(context);
			case DISAPPROVE_SCHEDULED_BRANCHES:
				return new DisapproveScheduledBranchesDownload(context);
			case ASSIGNED_CALL_TYPES_DOWNLOAD:
				return new AssignedCallTypesDownload(context);
			case CALL_TYPES_DOWNLOAD:
				return new CallTypesDownload(context);
			case NON_BARCODE_REASONS:
				return new NonBarcodeReasonsDownload(context);
			case AUDIENCES:
				return new AudiencesDownload(context);
			case WAREHOUSES:
				return new WarehousesDownload(context);
			case VISITED_LOCATIONS_LOGS_DOWNLOAD:
				return new VisitLogsDownload(context);
			case ASSIGNED_TEAM_DOWNLOAD:
				return new AssignedTeamDownload(context);
			case ASSIGNED_USER_DOWNLOAD:
				return new AssignedUserDownload(context);
			case ASSIGNED_PRINCIPALS:
				return new AssignedPrincipalsDownload(context);
			case MUST_CARRY_PRODUCT_ITEMS:
				return new MustCarryProductItemsDownload(context);
			case MUST_CARRY_PRODUCTS:
				return new MustCarryProductsDownload(context);
			// The PRODUCT_UOMS step and the UOM_CONVERSIONS step are independent here. This
			// factory never records the outcome of the first step; that outcome reaches the
			// conversion worker only if the caller stores it in the bundle under the UOM key
			// constant.
			case PRODUCT_UOMS:
				return new UomDownload(context);
			case UOM_CONVERSIONS:
				// The value is true only when a bundle exists and holds true under the key. For
				// example, a null bundle gives false, a bundle without the key gives false, and a
				// bundle holding true gives true.
				boolean isProductUomsDownloadSuccess = bundle != null && bundle.getBoolean(ServerSyncType.BUNDLE_KEY_PRODUCT_UOM_UPLOAD_SUCCESS, false);
				return new UomConversionsDownload(context, isProductUomsDownloadSuccess);
			case ACCOUNT_RECEIVABLE_DOWNLOAD:
				return new AccountReceivableDownload(context);
			// DEALS_PRODUCT_REWARD builds ProductRewardsDownload here, while the similarly named
			// DEALS_PRODUCT_REWARD_APPLIED further down builds ProductDealAppliedUpload from the
			// uploads package.
			case DEALS_PRODUCT_REWARD:
				return new ProductRewardsDownload(context);
			case DISCOUNTS_BRANCH_PRINCIPALS_DOWNLOAD:
				return new DiscountsBranchesPrincipalsConditionsDownload(context);
			case DISCOUNTS_BRANCH_PRODUCT_FAMILY_DOWNLOAD:
				return new DiscountsBranchesProductFamilyConditionDownload(context);
			case DISCOUNTS_BRANCH_DOWNLOAD:
				return new DiscountsBranchesConditionsDownload(context);
			case DISCOUNTS_BRANCH_BRANDS_DOWNLOAD:
				return new DiscountsBranchesBrandConditionsDownload(context);
			case DISCOUNTS_BRANCH_PRODUCTS_DOWNLOAD:
				return new DiscountsBranchesProductsConditionsDownload(context);
			case DISCOUNTS_PRODUCTS_DOWNLOAD:
				return new DiscountsAccountsProductsConditionsDownload(context);
			case DISCOUNTS_PER_PRODUCT_DOWNLOAD:
				// The two per-product discount classes, DownloadDiscountPerProduct and
				// DownloadDiscountPerProductAssignments, put Download at the front of the name
				// rather than the end. Search for them under those exact names when tracing this
				// case.
				return new DownloadDiscountPerProduct(context);
			case DISCOUNTS_PER_PRODUCT_ASSIGNMENTS_DOWNLOAD:
				return new DownloadDiscountPerProductAssignments(context);
			case DISCOUNTS_PRODUCT_FAMILY_DOWNLOAD:
				return new DiscountsAccountsProductFamilyConditionsDownload(context);
			case DISCOUNTS_BRANDS_DOWNLOAD:
				return new DiscountsAccountsBrandsConditionsDownload(context);
			case DISCOUNTS_PRINCIPALS_DOWNLOAD:
				return new DiscountsAccountsPrincipalsConditionsDownload(context);
			case DISCOUNTS_DOWNLOAD:
				return new DiscountsAccountsConditionsDownload(context);
			// MIXED_DISCOUNTS and MIXED_PRODUCT_DISCOUNTS come from the downloads package, while
			// MIXED_DISCOUNTS_POTENTIAL_DOWNLOAD below uses a class from downloads_api. Check the
			// import when following a case to its class.
			case MIXED_DISCOUNTS:
				return new MixedDiscountsDownload(context);
			case MIXED_PRODUCT_DISCOUNTS:
				return new MixedProductDiscountsDownload(context);
			case DISCOUNTS_ACCOUNT_CLASSIFICATION_DOWNLOAD:
				return new DiscountsAccountClassificationsConditionsDownload(context);
			case DISCOUNTS_ACCOUNT_CLASSIFICATION_BRANDS_DOWNLOAD:
				return new DiscountsAccountClassificationsBrandConditionsDownload(context);
			case DISCOUNTS_ACCOUNT_CLASSIFICATION_PRINCIPALS_DOWNLOAD:
				return new DiscountsAccountClassificationsPrincipalsConditionsDownload(context);
			case DISCOUNTS_ACCOUNT_CLASSIFICATION_PRODUCTS_DOWNLOAD:
				return new DiscountsAccountClassificationsProductsConditionsDownload(context);
			case DISCOUNTS_FIRST_TIME_PURCHASE:
				return new DiscountsFirstTimePurchaseDownload(context);
			case DISCOUNTS_APPLIED_FIRST_TIME_PURCHASE_DOWNLOAD:
				return new DiscountsAppliedFtpDownload(context);
			case DISCOUNTS_APPLIED_DOWNLOAD:
				return new DiscountsAppliedGeneralDownload(context);
			case DISCOUNTS_POTENTIAL_DOWNLOAD:
				return new DiscountPotentialsDownload(context);
			case MIXED_DISCOUNTS_POTENTIAL_DOWNLOAD:
				return new MixedDiscountPotentialsDownload(context);
			case MIXED_PURCHASE_MULTIPLE_DISCOUNTS:
				return new MixedPurchaseMultipleDiscountsDownload(context);
			case MIXED_PURCHASE_MULTIPLE_DISCOUNT_BRANCHES:
				return new MixedPurchaseMultipleDiscountBranchesDownload(context);
			case MIXED_PURCHASE_MULTIPLE_DISCOUNTS_POTENTIAL_DOWNLOAD:
				return new MixedPurchaseMultipleDiscountPotentialsDownload(context);
			// The booking and van variants of applied deals are separate cases. Their mixed
			// counterparts, DEALS_MIXED_APPLIED_BOOKING_DOWNLOAD and
			// DEALS_MIXED_APPLIED_VAN_DOWNLOAD, appear further down with their own classes.
			case DEALS_APPLIED_BOOKING_DOWNLOAD:
				return new DealsBookingAppliedDownload(context);
			case DEALS_APPLIED_VAN_DOWNLOAD:
				return new DealsVanAppliedDownload(context);
			case DEALS_ACCOUNT_CLASSIFICATIONS:
				return new DealsAccountClassificationsDownload(context);
			case DEALS_ACCOUNTS:
				return new DealsAccountsDownload(context);
			case DEALS_BRANCHES:
				return new DealsBranchesDownload(context);
			case DEALS_CONDITIONS:
				return new DealsConditionsDownload(context);
			// The classes for DEALS and its related cases come from the downloads_api.deals
			// subpackage. Each case still takes only the Context.
			case DEALS:
				return new DealsDownload(context);
			case DEALS_GROUP_CONDITIONS:
				return new DealsGroupConditionsDownload(context);
			case DEALS_GROUP_REWARDS:
				return new DealsGroupRewardsDownload(context);
			case DEALS_REWARD_ITEMS:
				return new DealsRewardItemsDownload(context);
			case DEALS_REWARDS:
				return new DealsRewardsDownload(context);
			case DEALS_USERS:
				return new DealsUsersDownload(context);
			case ACTUAL_INVOICES:
				return new ActualInvoicesDownload(context);
			case FIELD_EXECUTION_FORM_ASSIGNMENTS:
				return new FieldExecutionFormAssignmentsDownload(context);
			case FIELD_EXECUTION_ELEMENT_CONDITIONS:
				return new FieldExecutionElementConditionsDownload(context);
			case FIELD_EXECUTION_STANDARDS:
				return new FieldExecutionStandardsDownload(context);
			case FIELD_EXECUTION_SUBSTANDARD:
				return new FieldExecutionSubstandardsDownload(context);
			case PRODUCT_GROUPS:
				return new ProductGroupsDownload(context);
			case DOCUMENT_SEQUENCES:
				return new DocumentSequencesDownload(context);
			case DOCUMENT_SEQUENCE_ITEMS:
				return new DocumentSequenceItemsDownload(context);
			// ACTIVE_INACTIVE_PRODUCTS builds the downloads_api class
			// ActiveInactiveProductsDownload. The separate ACTIVE_INACTIVE_PRODUCTS_NONE_BRANCH
			// case builds ProductsActiveInActiveDownload from the downloads package, so the two
			// constants are not interchangeable.
			case ACTIVE_INACTIVE_PRODUCTS:
				return new ActiveInactiveProductsDownload(context);
			case CARRIED_PRODUCTS:
				return new CarriedProductsDownload(context);
			case CLIENT_ACCOUNTS:
				return new ClientAccountsDownload(context);
			case BRANCHES:
				return new BranchesDownload(context);
			case LOCATION_GROUP:
				return new LocationGroupDownload(context);
			case ACCOUNT_CLASSIFICATIONS:
				return new AccountClassificationsDownload(context);
			case LOCATIONS:
				return new LocationsDownload(context);
			// This class name has no Download suffix, but it is imported from downloads_api and
			// built the same way as its neighbours, from the Context alone.
			case QUICK_MAP_CHECK_APPROVED_ACCOUNTS:
				return new CheckQuickMapApprovedAccounts(context);
			case QUICK_MAP_POTENTIAL_ACCOUNTS:
				return new QuickMapPotentialAccountsDownload(context);
			case QUICK_MAP_TARGET:
				return new QuickMapTargetDownload(context);
			case SCHEDULED_BRANCHES:
				return new ScheduledBranchesDownload(context);
			case SCHEDULED_POTENTIAL_BRANCHES:
				return new ScheduledPotentialDownload(context);
			// QUICK_MAPPED_ALL uses QuickMappedDownload from the downloads package, while
			// QUICK_MAP itself, further down, uses QuickMapDownload from downloads_api.
			case QUICK_MAPPED_ALL:
				return new QuickMappedDownload(context);
			case USER_GROUP:
				return new UserGroupDownload(context);
			case USER_TEAM:
				return new UserTeamDownload(context);
			case FIELD_PROCESS_DOWNLOAD:
				return new FieldProcessDownload(context);
			case AGING_REPORT:
				return new AgingReportDownload(context);
			case COMPETITOR_PRODUCTS_UOMS:
				return new CompetitorProductUomsDownload(context);
			case COMPETITOR_PRODUCTS:
				return new CompetitorProductsDownload(context);
			case REVOLVING_FUNDS:
				return new RevolvingFundDownload(context);
			// The class name is used as it stands, with no Download suffix. It is constructed from
			// the Context like the surrounding cases.
			case IC_DELETED_ITEMS:
				return new ICDeletedItems(context);
			// This is one of only two cases that pass the SyncDataType into the worker. Because
			// the switch has already matched, the value passed here is always FIELD_COACHING_FORM.
			case FIELD_COACHING_FORM:
				return new FieldCoachingFormDownload(context, syncDataType);
			// COLLECTION_EXPENSES and EXPENSES build different download classes, and
			// EXPENSES_UPLOAD further down builds ExpensesUpload. The three constants are
			// therefore not aliases of one another.
			case COLLECTION_EXPENSES:
				return new CrrExpensesDownload(context);
			case EXPENSES:
				return new ExpensesDownload(context);
			case FROM_WAREHOUSES:
				return new FromWarehousesDownload(context);
			case TO_WAREHOUSES:
				return new ToWarehousesDownload(context);
			case CUMULATIVE_VAN_TRANSACTIONS:
				return new CumulativeVanTransactionsDownload(context);
			case VAN_ACCOUNT_UNCOLLECTED_TRANSACTIONS:
				return new UncollectedVanTransactionsDownload(context);
			case CUMULATIVE_BOOKING_TRANSACTIONS:
				return new CumulativeBookingTransactionsDownload(context);
			case WAREHOUSE_STOCK_SUPPLY_STATUS:
				return new WarehouseStockSupplyStatusV2Download(context);
			case MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT_FOR_ASSIGNED_CLIENT_ACCOUNTS:
				return new MultipleAccountPricingAssignmentsForAssignedClientAccountsDownload(context);
			case MULTIPLE_ACCOUNT_PRICING_USER_GROUP_ASSIGNMENT:
				return new MultipleAccountPricingUserGroupAssignmentDownload(context);
			case PROMO_TAGS_DOWNLOAD:
				return new PromoTagsDownload(context);
			case MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT:
				return new MultipleAccountPricingAssignmentsDownload(context);
			case MULTIPLE_ACCOUNT_PRICING_SCHEMES:
				return new MultipleAccountPricingSchemesDownload(context);
			case MULTIPLE_ACCOUNT_PRICINGS:
				return new MultipleAccountPricingsDownload(context);
			case SALES_ACTUAL:
				return new SalesActualDownload(context);
			case SALES_ACTUAL_CURRENT_MONTH:
				return new SalesActualCurrentMonthDownload(context);
			case LATEST_APP_INFO:
				return new LatestAppInfoDownload(context);
			case RETURN_REASON_ASSIGNED:
				return new ReturnReasonAssignedDownload(context);
			case RETURN_REASON_BRAND:
				return new ReturnReasonBrandConditionDownload(context);
			case RETURN_REASON_CONDITION:
				return new ReturnReasonConditionDownload(context);
			case RETURN_REASON_DOWNLOAD:
				return new ReturnReasonDownload(context);
			case RETURN_REASON_PRINCIPAL:
				return new ReturnReasonPrincipalConditionDownload(context);
			case SALES_TARGET:
				return new SalesTargetDownload(context);
			case OPERATIONAL_PROCESSES:
				return new OperationalProcessesDownload(context);
			case OPERATIONAL_PROCESS_LOCKS:
				return new OperationalProcessLocksDownload(context);
			case ANSWERED_FIELD_EXECUTION_DOWNLOAD:
				return new FieldExecutionAnsweredFormsDownload(context);
			case DEALS_MIXED_CONDITIONS:
				return new DealsMixedConditionsDownload(context);
			case DEALS_MIXED_PRODUCTS:
				return new DealsMixedProductsDownload(context);
			case TASKS:
				return new TasksDownload(context);
			case NOTES:
				return new NotesDownload(context);
			case NOTES_AND_TASKS_DEPARTMENTS_DOWNLOAD:
				return new NotesAndTasksDepartmentsDownload(context);
			case NOTES_AND_TASKS_DEPARTMENT_ACTIVITIES_DOWNLOAD:
				return new NotesAndTasksDepartmentActivitiesDownload(context);
			// WarehouseProductsDownload receives a single boolean formed from two bundle flags,
			// rather than the two flags separately.
			case WAREHOUSE_PRODUCTS:
				// Both flags start false, so a null bundle leaves them false without reading
				// anything.
				boolean vaofSuccess = false;
				boolean srftSuccess = false;
				if (bundle != null) {
					// getBoolean with a false fallback means a missing key counts the same as an
					// explicit false.
					vaofSuccess = bundle.getBoolean(ServerSyncType.BUNDLE_KEY_VAOF_UPLOAD_SUCCESS, false);
					srftSuccess = bundle.getBoolean(ServerSyncType.BUNDLE_KEY_SRFT_UPLOAD_SUCCESS, false);
				}
				// The combined value is true only when both flags are true. For example, with VAOF
				// true and SRFT false, the result is false; with both true, it is true; with a
				// null bundle, it is false.
				boolean vaofAndSrftSuccess = vaofSuccess && srftSuccess;
				return new WarehouseProductsDownload(context, vaofAndSrftSuccess);
			case INVENTORY_COUNT_INFORMATION_DOWNLOAD:
				return new InventoryCountInfoDownload(context);
			case VAN_SALE_ITEMS:
				return new VanSaleItemsDownload(context);
			case QUICK_MAP:
				return new QuickMapDownload(context);
			case DEVICE_GENERAL_SETTINGS_BY_GROUP:
				return new DeviceGeneralSettingsByGroupDownload(context);
			case DEALS_MIXED_APPLIED_BOOKING_DOWNLOAD:
				return new DealsMixedBookingAppliedDownload(context);
			case DEALS_MIXED_APPLIED_VAN_DOWNLOAD:
				return new DealsMixedVanAppliedDownload(context);
			case STOCK_RETURN_FROM_TRADE_DOWNLOAD:
				return new StockReturnFromTradeDownload(context);
			case VAOF_TRADE_INVENTORY_DOWNLOAD:
				return new VaofTradeInventoryDownload(context);
			// The constant TABLE_HEADERS_SETTINGS_DOWNLOAD builds CustomHeadersSettingsDownload.
			// Search by the class name, not the constant, when tracing this step.
			case TABLE_HEADERS_SETTINGS_DOWNLOAD:
				return new CustomHeadersSettingsDownload(context);
			case QUICK_MAP_FORM_ASSIGNMENTS:
				return new QuickMapFormAssignmentDownload(context);
			case OPERATIONAL_PROCESS_FOR_ACCOUNT_CLASSIFICATIONS_DOWNLOAD:
				return new OperationalProcessForAccountClassificationsDownload(context);
			case FIELD_EXECUTION_FORM_BRANCH_ASSIGNMENTS_DOWNLOAD:
				return new FieldExecutionFormBranchAssignmentsDownload(context);
			// NO_ORDER_INPUTS_DOWNLOAD builds a download, while the shorter NO_ORDER_INPUTS
			// further down builds NoOrderInputsUpload. The two constants lead to opposite
			// directions of sync.
			case NO_ORDER_INPUTS_DOWNLOAD:
				return new NoOrderInputsDownload(context);
			case BAOF_TRANSACTION_DOWNLOAD:
				return new BookingTransactionDownload(context);
			case NEW_ACCOUNT_DISCOUNTS_DOWNLOAD:
				return new NewAccountDiscountsDownload(context);
			case NO_ORDER_REASONS:
				return new NoOrderReasonsDownload(context);
			case BRANCH_CLASSIFICATIONS:
				return new BranchClassificationsDownload(context);
			// Image upload for quick map is its own step, separate from QUICK_MAP_UPLOAD below,
			// and it reads nothing from the bundle.
			case QUICK_MAP_IMAGE_UPLOAD:
				return new QuickMapImageUpload(context);
			case QUICK_MAP_UPLOAD:
				// Unlike the other flags in this switch, this one defaults to true. A null bundle
				// gives true and a missing key gives true, so only an explicitly stored false
				// sends false to QuickMapUploadV2.
				boolean isUploadQuickMap = bundle == null || bundle.getBoolean(ServerSyncType.BUNDLE_KEY_IS_UPLOAD_QUICK_MAP, true);
				return new QuickMapUploadV2(context, isUploadQuickMap);
			case NOTES_UPLOAD:
				return new NotesUpload(context);
			case TASKS_UPLOAD:
				return new TasksUpload(context);
			// From here most cases build uploaders. Several of them take a record id that the
			// caller places in the bundle.
			case SCHEDULE_BRANCH_REQUESTS:
				// Reads the literal key "baof_system_id", which is also read by the booking,
				// inventory count and six deals uploader cases below. A single bundle therefore
				// gives the same id to all of them. The value is null when the bundle is null or
				// the key is missing.
				String scheduleBranchRequestSystemId = bundle != null ? bundle.getString("baof_system_id") : null;
				return new BranchScheduleRequestUpload(context, scheduleBranchRequestSystemId);
			case FIELD_EXECUTION_ANSWERED_FORMS_UPLOAD:
				return new FieldExecutionAnsweredFormsUpload(context);
			case FIELD_EXECUTION_ANSWERED_FORM_ELEMENTS_UPLOAD:
				return new FieldExecutionAnsweredFormElementsUpload(context);
			case FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_STANDARDS_UPLOAD:
				return new FieldExAnsweredStandardsUploadV2(context);
			case FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_NUMBER_STANDARDS_UPLOAD:
				return new FieldExecutionAnsweredNumberStandardsUpload(context);
			case FIELD_EXECUTION_IMAGES_UPLOAD:
				return new FieldExecutionImagesUpload(context);
			case FIELD_DATA_CAPTURE_UPLOAD:
				return new FdcUploader(context);
			case KPI_UPLOAD:
				return new KpiUploader(context);
			case PRODUCT_GROUP_UPLOAD:
				return new ProductGroupUploader(context);
			case PRODUCTS_UPLOAD:
				return new ProductsUploader(context);
			case MARKET_ACTIVITY_UPLOAD:
				return new MarketActivityUploader(context);
			case COMPETITOR_UPLOAD:
				return new CompetitorUploader(context);
			case IMAGE_UPLOAD:
				return new FdcImageUploader(context);
			case USER_LOGS:
				return new UserLogsUpload(context);
			case VISIT_LOCATION_LOGS:
				return new VisitLogsUploaderV2(context);
			case TAKE_PICTURE_UPLOAD:
				return new TakePictureUploaderV2(context);
			case BOOKING_TRANSACTION_UPLOAD:
				// The booking id starts as an empty string, so a null bundle gives an empty id
				// rather than null.
				String bookingSystemId = "";
				if (bundle != null) {
					// getString returns null when the bundle exists but has no "baof_system_id"
					// entry, which overwrites the empty-string default.
					bookingSystemId = bundle.getString("baof_system_id");
				}

				// This second guard turns that null back into an empty string, so BookingUpload
				// never receives null. For example, a null bundle gives an empty id, a bundle
				// without the key gives an empty id, and a bundle holding an id passes that id
				// through.
				if (bookingSystemId == null) {
					bookingSystemId = "";
				}

				return new BookingUpload(context, bookingSystemId);
			case VAN_ACCOUNT_TRANSACTIONS_UPLOAD:
				// The van uploader reads its own key, "van_account_transaction_id", rather than
				// the shared booking key. It passes null when the bundle or the key is absent.
				String vanSystemId = bundle != null ? bundle.getString("van_account_transaction_id") : null;
				return new VanAccountTransactionsUploader(context, vanSystemId);
			case VAN_ACCOUNT_TRADE_INVENTORIES_UPLOAD:
				return new VanAccountTradeInventoriesUploader(context);
			case INVENTORY_COUNT_UPLOAD:
				// The defaults differ by case here: a null bundle gives an empty string, but a
				// bundle missing "baof_system_id" gives null from getString.
				// InventoryCountUploader can therefore receive either value.
				String inventoryCountSystemId = bundle != null ? bundle.getString("baof_system_id") : "";
				return new InventoryCountUploader(context, inventoryCountSystemId);
			case INVENTORY_COUNT_ADJUSTMENT_UPLOAD:
				return new InventoryCountAdjustmentUploader(context);
			case DEALS_MIXED_APPLIED_UPLOAD:
				// This case and the five deals uploader cases that follow all read
				// "baof_system_id". Each uses a differently named local, because locals declared
				// under case labels share the switch block's scope and reusing a name would not
				// compile.
				String dealsMixedAppliedSystemId = bundle != null ? bundle.getString("baof_system_id") : null;
				return new DealsMixedAppliedUploader(context, dealsMixedAppliedSystemId);
			case DEALS_MIXED_APPLIED_PRODUCTS_UPLOAD:
				String dealsMixedAppliedProducts = bundle != null ? bundle.getString("baof_system_id") : null;
				return new DealsMixedAppliedProductsUploader(context, dealsMixedAppliedProducts);
			case DEALS_MIXED_APPLIED_REWARDS_UPLOAD:
				String dealsMixedAppliedRewardsId = bundle != null ? bundle.getString("baof_system_id") : null;
				return new DealsMixedAppliedRewardsUploader(context, dealsMixedAppliedRewardsId);
			case DEALS_APPLIED_UPLOAD:
				String dealsAppliedSystemId = bundle != null ? bundle.getString("baof_system_id") : null;
				return new DealsAppliedUploader(context, dealsAppliedSystemId);
			case TIM_COMPUTE_AND_SAVED_UPLOAD:
				// Reads the literal key "tim_unique_id" and passes null when the bundle or the key
				// is absent.
				String timUniqueId = bundle != null ? bundle.getString("tim_unique_id") : null;
				return new TimComputeAndSavedUpload(context, timUniqueId);
			case DEALS_APPLIED_PRODUCTS_UPLOAD:
				String dealsAppliedProductsId = bundle != null ? bundle.getString("baof_system_id") : null;
				return new DealsAppliedProductsUploader(context, dealsAppliedProductsId);
			case DEALS_APPLIED_REWARDS_UPLOAD:
				String dealsAppliedRewardsId = bundle != null ? bundle.getString("baof_system_id") : null;
				return new DealsAppliedRewardsUploader(context, dealsAppliedRewardsId);
			// Both location tracking cases build classes from the locationtracking package and
			// read nothing from the bundle.
			case LOCATION_TRACKING:
				return new LocationDataUploader(context);
			case DAILY_LOCATION_TRACKING:
				return new DailyLocationDataUploader(context);
			case OPERATIONAL_PROCESS_LOGS_UPLOAD:
				return new OperationalProcessUpload(context);
			case EDITED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD:
				return new EditedVanTransactionsUploader(context);
			case CANCELLED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD:
				return new CancelledVanAccountTransactionsUploader(context);
			case VAR_COLLECTIONS_UPLOAD:
				return new VarCollectionsUploader(context);
			case VAN_ACCOUNT_COLLECTIONS_UPLOAD:
				return new VanAccountCollectionsUpload(context);
			case NO_ORDER_INPUTS:
				return new NoOrderInputsUpload(context);
			// VISIT_LOGS builds VisitActionLogsUploader, while VISIT_LOCATION_LOGS above builds
			// VisitLogsUploaderV2 and VISITED_LOCATIONS_LOGS_DOWNLOAD builds VisitLogsDownload.
			// The similar names lead to three different classes.
			case VISIT_LOGS:
				return new VisitActionLogsUploader(context);
			case ACCOUNT_RECEIVABLE_UPLOAD:
				return new AccountReceivableUpload(context);
			case SYNC_LOGS_UPLOAD:
				// The three SyncLogsUpload arguments have defaults for a null bundle: an empty
				// string, an empty string, and true for the cancelled flag.
				String generatedId = "";
				String startSyncTimeFunction = "";
				boolean isCancelled = true;
				// With a bundle present, each default is replaced by what the bundle holds.
				// Missing string keys become null, and a missing cancelled key becomes false.
				if (bundle != null) {
					generatedId = bundle.getString(BUNDLE_KEY_GENERATED_ID);
					startSyncTimeFunction = bundle.getString(BUNDLE_KEY_START_SYNC_TIME_FUNCTION);
					isCancelled = bundle.getBoolean(BUNDLE_KEY_IS_CANCELLED, false);
				}
				// Worked cases: a null bundle passes the empty string, the empty string and true.
				// A bundle holding only a generated id passes that id, null and false.
				return new SyncLogsUpload(context, generatedId, startSyncTimeFunction, isCancelled);
			case RETURN_FROM_TRADE_UPLOAD:
				return new ReturnFromTradeUpload(context);
			case ANSWERED_FORM_AND_SURVEY:
				return new AnsweredFormSurveyUploader(context);
			case RESCHEDULE_REQUEST:
				return new RescheduleRequestUpload(context);
			case EXPENSES_UPLOAD:
				return new ExpensesUpload(context);
			case APK_VERSION:
				return new UserApkVersionUploader(context);
			case DELETE_SCHEDULE_REQUEST:
				return new DeleteScheduleRequestUpload(context);
			case FIELD_COACHING_UPLOAD:
				return new FieldCoachingSessionsUploader(context);
			case PRICE_MONITORING_UPLOAD:
				// Reads the literal key "price_monitoring_system_id" and passes null when the
				// bundle or the key is absent.
				String priceMonitoringDb = bundle != null ? bundle.getString("price_monitoring_system_id") : null;
				return new PriceMonitoringUploader(context, priceMonitoringDb);
			case FIELD_COACHING_FORM_REPORT_UPLOAD:
				// Passes the String form of the constant that selected this branch, whereas the
				// FIELD_COACHING_FORM case passes the enum value itself.
				return new FieldCoachingCustomReportUpload(context, SyncDataType.FIELD_COACHING_FORM_REPORT_UPLOAD.toString());
			case SHELF_MANAGEMENT_UPLOAD:
				return new ShelfManagementUploader(context);
			case AGING_REPORT_REMARKS_REASON_UPLOAD:
				return new AgingReasonRemarksUpload(context);
			case SHARE_OF_SHELF_UPLOAD:
				return new ShareOfShelfUploader(context);
			case FIELD_PROCESS_UPLOAD:
				return new FieldProcessObservationUpload(context);
			case VISIT_PASS_LOGS_UPLOAD:
				return new TemporaryVisitPassUpload(context);
			case MILEAGE_TRACKING_UPLOAD:
				return new MileageTrackingUpload(context);
			case DEALS_PRODUCT_REWARD_APPLIED:
				return new ProductDealAppliedUpload(context);
			// Download cases continue after the upload cases. Since every case returns directly,
			// this mixed order has no effect on which class is built.
			case ACCOUNT_PRODUCTS_DOWNLOAD:
				return new AccountProductsDownload(context);
			case ACTIVE_INACTIVE_PRODUCTS_NONE_BRANCH:
				return new ProductsActiveInActiveDownload(context);
			case FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_SUBSTANDARDS_UPLOAD:
				return new FieldExAnsweredSubstandardUpload(context);
			case BAOF_ASSIGN_TO_VAN_UPLOAD:
				return new BaofAssignToVanUpload(context);
			case PRODUCT_SERVICING_UPLOAD:
				return new ProductServicingUpload(context);
			// AR_PAYMENT_AVAILABILITY builds ARPaymentAvailableCreditStatus from the uploads
			// package. AR_PAYMENT_AVAILABILITY_DOWNLOAD, further down, builds
			// ARPaymentAvailabilityDownload from the downloads package instead.
			case AR_PAYMENT_AVAILABILITY:
				return new ARPaymentAvailableCreditStatus(context);
			// LOCAL_DB_UPLOAD and LOCAL_DB_DOWNLOAD are a pair of separate cases. Each builds its
			// own class with only the Context.
			case LOCAL_DB_UPLOAD:
				return new LocalDatabaseUpload(context);
			case LOCAL_DB_DOWNLOAD:
				return new LocalDatabaseDownload(context);
			case CONTENT_ACCOUNTS_ASSIGNMENT:
				return new ContentAccountAssignmentDownload(context);
			case COUNT_SHEET_DETAILS_DOWNLOAD:
				return new CountSheetDetailsDownload(context);
			case BUDGET_MONITORING:
				return new BudgetMonitoringDownload(context);
			case BUDGET_MONITORING_ASSIGNMENTS:
				return new BudgetMonitoringAssignmentDownload(context);
			case BUDGET_MONITORING_UPLOAD:
				return new BudgetMonitoringUpload(context);
			case BAOF_IMAGE_UPLOAD:
				return new BaofImagesUploader(context);
			case ANSWERED_FORM_AND_SURVEY_IMAGES:
				return new AnsweredFormSurveyImageUpload(context);
			case MERCHANDISING_DISPLAY_UNIT_DOWNLOAD:
				return new MerchandisingDisplayUnitDownload(context);
			case VERIFIED_MDU_UPLOAD:
				return new VerifiedMduUpload(context);
			case VERIFIED_MDU_IMAGE_UPLOAD:
				return new VerifiedMduImageUpload(context);
			case CANCELLED_BOOKING_ACCOUNT_ORDER_TRANSACTION_UPLOAD:
				return new CancelledBookingAccountOrderInformationUpload(context);
			case CYCLE_INITIATIVES_DOWNLOAD:
				return new CycleInitiativesDownload(context);
			case CYCLE_INITIATIVES_ANSWERED_UPLOAD:
				return new CycleInitiativesAnsweredUpload(context);
			case SALES_PROCESS_STAGE:
				return new SalesProcessDownload(context);
			case SALES_TARGET_PER_CATEGORIES:
				return new SalesTargetPerCategoriesDownload(context);
			case ANSWERED_SALES_PROCESS_DOWNLOAD:
				return new AnsweredSalesProcessDownload(context);
			case ANSWERED_SALES_PROCESS_UPLOAD:
				return new AnsweredSalesProcessUpload(context);
			case FOCUS_SKU_SETTINGS_DOWNLOAD:
				return new FocusSkuSettingsDownload(context);
			case SKU_UPSELL_PRODUCTS_DOWNLOAD:
				return new SkuUpsellProductsDownload(context);
			// Most upload steps that carry images have a separate image case, as suggested order,
			// bad order management, verified MDU and manual asset do. A caller running the full
			// upload must request both steps.
			case SUGGESTED_ORDER_UPLOAD:
				return new SuggestedOrderUpload(context);
			case SUGGESTED_ORDER_IMAGE_UPLOAD:
				return new SuggestedOrderImageUpload(context);
			case BAD_ORDER_MANAGEMENT_UPLOAD:
				return new BadOrderManagementUpload(context);
			case BAD_ORDER_MANAGEMENT_IMAGES_UPLOAD:
				return new BadOrderManagementImageUpload(context);
			case COVERAGE_TYPES_DOWNLOAD:
				return new CoverageTypesDownload(context);
			case COVERAGE_TYPE_INPUTS_UPLOAD:
				return new CoverageTypeInputsUpload(context);
			case CANCELLED_RETURN_FROM_TRADE_UPLOAD:
				return new CancelledReturnFromTradeUpload(context);
			case TARGET_CATEGORY_PERCENT:
				return new TargetCategoryPercentDownload(context);
			case SKU_MUST_HAVE_GROUPS_DOWNLOAD:
				return new SkuMustHaveGroupsDownload(context);
			case SKU_MUST_HAVE_GROUP_ITEMS_DOWNLOAD:
				return new SkuMustHaveGroupItemsDownload(context);
			case PASSWORD_EXPIRATION_DOWNLOAD:
				return new PasswordExpirationDownload(context);
			case USER_TERRITORY_DOWNLOAD:
				return new UserTerritoryDownload(context);
			case BAOF_ATTACH_DOCUMENTS_UPLOAD:
				return new BaofAttachDocumentsUpload(context);
			case STOCK_REQUEST_TO_VAN_DOWNLOAD:
				return new StockRequestToVanDownload(context);
			case CARRIED_PRODUCTS_TRANSACTION_UPLOAD:
				return new CarriedProductsTransactionUpload(context);
			case MUST_CARRY_ACCOUNT_GROUP:
				return new MustCarryAccountGroupDownload(context);
			case CARRIED_PRODUCTS_PER_ACCOUNT_GROUP:
				return new CarriedProductsPerAccountGroupDownload(context);
			case EXPENSE_REPLENISHMENT_SETTINGS:
				return new ExpenseReplenishmentSettingsDownload(context);
			case FIELD_PROCESS_IMAGE_UPLOAD:
				return new FieldProcessImageUpload(context);
			// The three asset download cases and NFC_REASONS come from the downloads package,
			// while ASSET_TRACKING_UPLOAD and the manual asset uploads come from uploads.
			case ASSETS:
				return new AssetsDownload(context);
			case ASSET_FORMS:
				return new AssetFormsDownload(context);
			case ASSET_ALL_FORMS:
				return new AssetAllFormsDownload(context);
			case NFC_REASONS:
				return new NfcReasonsDownload(context);
			case ASSET_TRACKING_UPLOAD:
				return new AssetTrackingUpload(context);
			case MANUAL_ASSET_UPLOAD:
				return new ManualAssetTrackerUpload(context);
			case MANUAL_ASSET_IMAGES_UPLOAD:
				return new ManualAssetImageUpload(context);
			case MANUAL_ASSETS:
				return new ManualAssetDownload(context);
			case SALES_INVOICE_NUMBER_SERIES:
				return new SalesInvoiceNumberSeriesDownload(context);
			case MISSED_OPPORTUNITY_UPLOAD:
				return new MissedOpportunityUpload(context);
			case MARKET_ACTIVITY_ASSIGNMENT:
				return new MarketActivityAssignmentDownload(context);
			case QUICK_MAP_PRIVACY_POLICY_SETTINGS_DOWNLOAD:
				return new QuickMapPrivacyPolicySettingsDownload(context);
			case LIST_OF_COMPANIES_DOWNLOAD:
				return new ListOfCompaniesDownload(context);
			case ASSESS_ACCOUNTS:
				return new AssessAccountsUpload(context);
			case FDC_PRINCIPAL_UPLOAD:
				return new FdcPrincipalUploader(context);
			case FIELD_EXECUTION_FORM_ACCOUNT_ASSIGNMENTS_DOWNLOAD:
				return new FieldExecutionFormAccountAssignmentsDownload(context);
			// The extra space before the colon has no effect; WORK_PLANS is matched like any other
			// label.
			case WORK_PLANS :
				return new WorkPlansDownload(context);
			case FIELD_EXECUTION_ELEMENT_REQUEST:
				return new FieldExecutionElementRequestUpload(context);
			case BRAND_COMPETITORS_DOWNLOAD:
				return new BrandCompetitorsDownload(context);
			case WORK_PLAN_REQUEST:
				// Reads the literal key "work_plan_unique_id" and passes null when the bundle or
				// the key is absent. WorkPlanRequestUpload is the one class imported from the
				// work_plan package.
				String workPlanUniqueId = bundle != null ? bundle.getString("work_plan_unique_id") : null;
				return new WorkPlanRequestUpload(context, workPlanUniqueId);
			case PRODUCT_CATEGORIZATIONS_DOWNLOAD:
				return new ProductCategorizationDownload(context);
			case TRUCKS_DOWNLOAD:
				return new TrucksDownload(context);
			case TRUCK_USER_ASSIGNMENTS_DOWNLOAD:
				return new TruckUserAssignmentsDownload(context);
			case SCHEDULE_CHANGE_REASONS:
				return new ScheduleChangeReasonsDownload(context);
			case PROMO_OPPORTUNITY_DOWNLOAD:
				return new PromoOpportunityDownload(context);
			case DISAPPROVED_WORK_PLAN_DOWNLOAD:
				return new DisapprovedWorkPlanRequestsDownload(context);
			case CORE_SKUS_DOWNLOAD:
				return new CoreSkusDownload(context);
			case SUBORDINATE_SCHEDULE_TRACKER_DOWNLOAD:
				return new SubordinateScheduleTrackerDownload(context);
			case SUBORDINATE_SCHEDULE_TRACKER_UPLOAD:
				return new SubordinateScheduleTrackerUpload(context);
			case SUBORDINATE_SCHEDULE_TRACKER_IMAGES_UPLOAD:
				return new SubordinateScheduleTrackerImageUpload(context);
			case DEALS_APPLIED_PRODUCTS_DOWNLOAD:
				return new DealsAppliedProductsDownload(context);
			case DEALS_APPLIED_REWARDS_DOWNLOAD:
				return new DealsAppliedRewardsDownload(context);
			case DISCOUNTS_PRODUCT_FAMILY_ACCOUNT_DOWNLOAD:
				return new DownloadAccountsProductFamilyAccountConditionsDownload(context);
			case DISCOUNTS_BRANCH_PRODUCT_FAMILY_ACCOUNT_DOWNLOAD:
				return new DiscountsBranchesProductFamilyAccountConditionDownload(context);
			// This is the download counterpart to AR_PAYMENT_AVAILABILITY above. The two constants
			// build unrelated classes from different packages.
			case AR_PAYMENT_AVAILABILITY_DOWNLOAD:
				return new ARPaymentAvailabilityDownload(context);
			case BOOKING_STATUS:
				return new BookingStatusesAndActualInvoicesDownload(context);
			case BAOF_ASSIGN_TO_VAN_ORDERS_DOWNLOAD:
				return new BaofAssignToVanDownload(context);
			case MUST_SELL_BRANDS:
				return new MustSellBrandsDownload(context);
			// BAOF_SUMMARY_DELIVERY_STATUS builds an uploader, BaofDeliveryStatusUpload, even
			// though it sits among download cases and its name has no UPLOAD suffix.
			case BAOF_SUMMARY_DELIVERY_STATUS:
				return new BaofDeliveryStatusUpload(context);
			case DATA_RESET_SETTINGS:
				return new TransactionResetDownload(context);
			case FIELD_EXECUTION_NOTE_DOWNLOAD:
				return new FieldExecutionNotesDownload(context);
			case PURCHASE_ORDER_NUMBER_SERIES:
				return new PurchaseOrderNumberSeriesDownload(context);
			case QUICK_MAP_DISTRIBUTOR_NAMES_DOWNLOAD:
				return new QuickMapDistributorNamesDownload(context);
			case SALES_TARGET_BY_VALUE:
				return new SalesTargetByValueDownload(context);
			case SALES_FREQUENCY_CLASSIFICATIONS:
				return new SalesFrequencyClassificationsDownload(context);
			case LINES_SOLD_TARGETS:
				return new LinesSoldTargetsDownload(context);
			case MUST_SELL_REMINDERS_DOWNLOAD:
				return new MustSellRemindersDownload(context);
			// The redemption assignment downloads take only the Context. The three redemption
			// cases after them also read a download-all string from the bundle.
			case REDEMPTION_BRANCH_ASSIGNMENT_DOWNLOAD:
				return new RedemptionProgramBranchesDownload(context);
			case REDEMPTION_ACCOUNT_ASSIGNMENT_DOWNLOAD:
				return new RedemptionProgramAccountsDownload(context);
			case REDEMPTION_USER_ASSIGNMENT_DOWNLOAD:
				return new RedemptionProgramUserDownload(context);
			case REDEMPTION_USER_GROUP_ASSIGNMENT_DOWNLOAD:
				return new RedemptionProgramUserGroupDownload(context);
			case REDEMPTION_ACCOUNT_CLASSIFICATION_ASSIGNMENT_DOWNLOAD:
				return new RedemptionProgramAccountClassificationDownload(context);
			case REDEMPTION_ANSWERED_FORM_DOWNLOAD:
				// The string defaults to "0". A bundle without the "redemption_download_all" key
				// still resets it to null through getString, which the next guard handles.
				String answeredFormProgramDownloadAll = "0";
				if (bundle != null) {
					answeredFormProgramDownloadAll = bundle.getString("redemption_download_all");
				}

				// Restores "0" after a missing key, so RedemptionAnsweredFormsDownload never
				// receives null. For example, a null bundle gives "0", a missing key gives "0",
				// and a stored "1" passes "1".
				if (answeredFormProgramDownloadAll == null) {
					answeredFormProgramDownloadAll = "0";
				}

				return new RedemptionAnsweredFormsDownload(context, answeredFormProgramDownloadAll);
			case REDEMPTION_PROGRAM_REDEEMED_DOWNLOAD:
				// Same key and defaults as the answered-forms case, so one bundle entry sets the
				// download-all string for all three redemption download steps at once.
				String redeemedDownloadAll = "0";

				if (bundle != null) {
					redeemedDownloadAll = bundle.getString("redemption_download_all");
				}

				// Guards against a null from getString when the bundle lacks the key, restoring
				// the "0" default.
				if (redeemedDownloadAll == null) {
					redeemedDownloadAll = "0";
				}

				return new RedemptionProgramRedeemedDownload(context, redeemedDownloadAll);
			case REDEMPTION_PROGRAM_IMAGE_DOWNLOAD:
				// Third reader of "redemption_download_all". It is named imageDownloadAll because
				// locals under case labels share one scope across the whole switch.
				String imageDownloadAll = "0";

				if (bundle != null) {
					imageDownloadAll = bundle.getString("redemption_download_all");
				}

				// Restores "0" after a missing key, so RedemptionProgramImageDownload always gets
				// a non-null string.
				if (imageDownloadAll == null) {
					imageDownloadAll = "0";
				}

				return new RedemptionProgramImageDownload(context, imageDownloadAll);
			// The three redemption upload cases read nothing from the bundle, unlike their
			// download counterparts just above.
			case ANSWERED_REDEMPTION_PROGRAM_UPLOAD:
				return new AnsweredFormRedemptionProgramUpload(context);
			case REDEMPTION_PROGRAM_REDEEMED_UPLOAD:
				return new RedemptionProgramRedeemedUpload(context);
			case REDEMPTION_PROGRAM_IMAGE_UPLOAD:
				return new RedemptionProgramImageUpload(context);
			case TRANSACTIONAL_PRODUCT_CATEGORIES_DOWNLOAD:
				return new TransactionalProductCategoriesDownload(context);
			case NOTE_IMAGES_UPLOAD:
				return new NoteImagesUpload(context);
			case ACCOUNT_SUB_CLASSIFICATION:
				return new AccountSubClassificationsDownload(context);
			case PORTAL_USERS_DOWNLOAD:
				return new PortalUsersDownload(context);
			case UPSELL_ACTIVITIES_DOWNLOAD:
				return new UpsellActivityDownload(context);
			case UPSELL_ACTIVITIES_MUST_CARRY_DOWNLOAD:
				return new UpsellActivitiesMustCarryDownload(context);
			case NEW_PRODUCTS_DOWNLOAD:
				return new NewProductsDownload(context);
			// QUICK_MAP_FORMS_ANSWERS builds a downloads_api class, while
			// SURVEY_ELEMENT_CONDITIONS next comes from the downloads package.
			case QUICK_MAP_FORMS_ANSWERS:
				return new QuickMapFormsAnswersDownload(context);
			case SURVEY_ELEMENT_CONDITIONS:
				return new SurveyElementConditionsDownload(context);
			case COMPETITOR_SKU_MASTERFILE_DOWNLOAD:
				return new CompetitorSkuMasterfileDownload(context);
			// COMPETITORS_INVENTORY_DOWNLOAD and COMPETITORS_INVENTORY_UPLOAD are separate cases
			// that build classes from downloads_api and uploads respectively.
			case COMPETITORS_INVENTORY_DOWNLOAD:
				return new CompetitorsInventoryDownload(context);
			case COMPETITORS_INVENTORY_UPLOAD:
				return new CompetitorsInventoryUpload(context);
			// Any SyncDataType constant without its own case lands here, including constants added
			// to the enum later without a matching case.
			default:
				break;
		}
		// Reached only through the default branch, so null here means the type has no worker
		// mapping.
		return null;
	}
}
