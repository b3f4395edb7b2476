package com.renbedor.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.databinding.ActivityAccountDetailsBindingImpl;
import com.renbedor.android.databinding.ActivityAddBranchScheduleRequestBindingImpl;
import com.renbedor.android.databinding.ActivityAddWorkPlanRequestBindingImpl;
import com.renbedor.android.databinding.ActivityAssetInformationBindingImpl;
import com.renbedor.android.databinding.ActivityAssetTrackingBindingImpl;
import com.renbedor.android.databinding.ActivityAssetTrackingHistoryBindingImpl;
import com.renbedor.android.databinding.ActivityAssetTrackingViewDetailsBindingImpl;
import com.renbedor.android.databinding.ActivityAuditAdjustmentV2BindingImpl;
import com.renbedor.android.databinding.ActivityBaofNewLayoutFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivityBaofSummaryDeliveryStatusBindingImpl;
import com.renbedor.android.databinding.ActivityBaofSummaryDetailedInformationBindingImpl;
import com.renbedor.android.databinding.ActivityBomfinalizeBindingImpl;
import com.renbedor.android.databinding.ActivityBomsummaryBindingImpl;
import com.renbedor.android.databinding.ActivityBomsummaryOfProductBindingImpl;
import com.renbedor.android.databinding.ActivityBookingCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityBookingForTheDayBindingImpl;
import com.renbedor.android.databinding.ActivityBookingItemsCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityBookingSummaryBindingImpl;
import com.renbedor.android.databinding.ActivityBranchMapBindingImpl;
import com.renbedor.android.databinding.ActivityBudgetRequestBindingImpl;
import com.renbedor.android.databinding.ActivityBudgetRequestViewBindingImpl;
import com.renbedor.android.databinding.ActivityCallCompletionAndStrikeRateBindingImpl;
import com.renbedor.android.databinding.ActivityCancelledBookingBindingImpl;
import com.renbedor.android.databinding.ActivityChangePasswordBindingImpl;
import com.renbedor.android.databinding.ActivityCifinalizeBindingImpl;
import com.renbedor.android.databinding.ActivityCompetitorsInventoryBindingImpl;
import com.renbedor.android.databinding.ActivityCurrentLocationBindingImpl;
import com.renbedor.android.databinding.ActivityCycleInitiativesAnswerFormBindingImpl;
import com.renbedor.android.databinding.ActivityCycleInitiativesBranchesListBindingImpl;
import com.renbedor.android.databinding.ActivityCycleInitiativesViewingFormBindingImpl;
import com.renbedor.android.databinding.ActivityDebugBindingImpl;
import com.renbedor.android.databinding.ActivityExpenseApprovalBindingImpl;
import com.renbedor.android.databinding.ActivityFieldDataCaptureCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityFieldExecutionSubordinateBindingImpl;
import com.renbedor.android.databinding.ActivityFieldExecutionSummarySubordinateBindingImpl;
import com.renbedor.android.databinding.ActivityGasMileageTrackingBindingImpl;
import com.renbedor.android.databinding.ActivityHistoryLogsBindingImpl;
import com.renbedor.android.databinding.ActivityInventoryCountCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityInventoryCountItemsCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityInvoiceSummaryBindingImpl;
import com.renbedor.android.databinding.ActivityInvoiceSummaryItemsBindingImpl;
import com.renbedor.android.databinding.ActivityLayoutShopmetrixReportBindingImpl;
import com.renbedor.android.databinding.ActivityManualAssetCreateBindingImpl;
import com.renbedor.android.databinding.ActivityMduVerificationsBindingImpl;
import com.renbedor.android.databinding.ActivityMerchandisingUnitVerificationsSummaryBindingImpl;
import com.renbedor.android.databinding.ActivityMileageListBindingImpl;
import com.renbedor.android.databinding.ActivityMileageTrackingBindingImpl;
import com.renbedor.android.databinding.ActivityNotesCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityNotesSubordinateBindingImpl;
import com.renbedor.android.databinding.ActivityOrdersForDeliverySummaryBindingImpl;
import com.renbedor.android.databinding.ActivityOrdersForTheDayBindingImpl;
import com.renbedor.android.databinding.ActivityOutletWithoutOrdersBindingImpl;
import com.renbedor.android.databinding.ActivityOutletsToOpenBindingImpl;
import com.renbedor.android.databinding.ActivityOutletsWithoutBookingBindingImpl;
import com.renbedor.android.databinding.ActivityQuickMapInputAddressBindingImpl;
import com.renbedor.android.databinding.ActivityQuickmapLocationReviewBindingImpl;
import com.renbedor.android.databinding.ActivityRedemptionStandardBindingImpl;
import com.renbedor.android.databinding.ActivityReportBugBindingImpl;
import com.renbedor.android.databinding.ActivityReviewOrderBindingImpl;
import com.renbedor.android.databinding.ActivityRoBaofFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivityRoReviewOrderBindingImpl;
import com.renbedor.android.databinding.ActivityRoVaofFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivitySalesOpportunitySummaryBindingImpl;
import com.renbedor.android.databinding.ActivitySchedulesCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivitySelectBranchBindingImpl;
import com.renbedor.android.databinding.ActivitySfa2BsoCrossUpsellBindingImpl;
import com.renbedor.android.databinding.ActivitySfa2BsoOrderBreakdownBindingImpl;
import com.renbedor.android.databinding.ActivitySfa2OrderBreakdownBindingImpl;
import com.renbedor.android.databinding.ActivitySfa2StockReturnsBreakdownBindingImpl;
import com.renbedor.android.databinding.ActivitySfa2StockReturnsFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivitySfa2VaofCrossUpsellBindingImpl;
import com.renbedor.android.databinding.ActivityShelfManagementCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityShelfManagementSubordinateBindingImpl;
import com.renbedor.android.databinding.ActivityShopmetrixInventoryCountBindingImpl;
import com.renbedor.android.databinding.ActivityShopmetrixReportBindingImpl;
import com.renbedor.android.databinding.ActivityShopmetrixReportIcSummaryBindingImpl;
import com.renbedor.android.databinding.ActivitySkusSoldBindingImpl;
import com.renbedor.android.databinding.ActivitySubordinateScheduleTrackerBindingImpl;
import com.renbedor.android.databinding.ActivitySuggestedOrderFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivitySyncLogsBindingImpl;
import com.renbedor.android.databinding.ActivityTakePictureCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityTicketBindingImpl;
import com.renbedor.android.databinding.ActivityTicketViewBindingImpl;
import com.renbedor.android.databinding.ActivityTollMileageTrackingBindingImpl;
import com.renbedor.android.databinding.ActivityUpsellBaofFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivityUpsellProductInfoBindingImpl;
import com.renbedor.android.databinding.ActivityUpsellVaofFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivityVaofCallCompletionAndStrikeRateBindingImpl;
import com.renbedor.android.databinding.ActivityVaofSkusSoldBindingImpl;
import com.renbedor.android.databinding.ActivityVaofSummaryBindingImpl;
import com.renbedor.android.databinding.ActivityVaofSummaryDetailedInformationBindingImpl;
import com.renbedor.android.databinding.ActivityViewPrivacyPolicyBindingImpl;
import com.renbedor.android.databinding.ActivityViewSalesByPerProductPerCategoryBindingImpl;
import com.renbedor.android.databinding.ActivityWorkPlanCounterpartBindingImpl;
import com.renbedor.android.databinding.AudienceBranchItemLayoutBindingImpl;
import com.renbedor.android.databinding.AudienceBranchListLayoutBindingImpl;
import com.renbedor.android.databinding.BottomSheetRenbedorAssistantBindingImpl;
import com.renbedor.android.databinding.ContainerViewLogsChartBindingImpl;
import com.renbedor.android.databinding.ControllerBuyingOutletsBindingImpl;
import com.renbedor.android.databinding.ControllerLandingPageBindingImpl;
import com.renbedor.android.databinding.ControllerNonBuyingOutletsBindingImpl;
import com.renbedor.android.databinding.ControllerScheduleCallListBindingImpl;
import com.renbedor.android.databinding.ControllerSfa2HomeDashboardBindingImpl;
import com.renbedor.android.databinding.ControllerSfa2LoggedInDashboardBindingImpl;
import com.renbedor.android.databinding.ControllerStoreLandingPageBindingImpl;
import com.renbedor.android.databinding.ControllerTargetForPeriodBindingImpl;
import com.renbedor.android.databinding.CustomBomSignatureDialogBindingImpl;
import com.renbedor.android.databinding.CustomShelfNotesDialogBindingImpl;
import com.renbedor.android.databinding.DialogAccountsBindingImpl;
import com.renbedor.android.databinding.DialogActivityBudgetDetailsBindingImpl;
import com.renbedor.android.databinding.DialogActivityExpenseApprovalBindingImpl;
import com.renbedor.android.databinding.DialogActivitySelectorBindingImpl;
import com.renbedor.android.databinding.DialogAddNotesBindingImpl;
import com.renbedor.android.databinding.DialogBaofPrintPreviewBindingImpl;
import com.renbedor.android.databinding.DialogBaofSourceWarehouseBindingImpl;
import com.renbedor.android.databinding.DialogBomInputBindingImpl;
import com.renbedor.android.databinding.DialogBookingOrderSuggestionBindingImpl;
import com.renbedor.android.databinding.DialogBranchNameCheckerBindingImpl;
import com.renbedor.android.databinding.DialogBudgetMonitoringInformationBindingImpl;
import com.renbedor.android.databinding.DialogComputeAndSaveBindingImpl;
import com.renbedor.android.databinding.DialogCounterparBranchesBindingImpl;
import com.renbedor.android.databinding.DialogCounterpartUsersBindingImpl;
import com.renbedor.android.databinding.DialogCountsheetPrintBindingImpl;
import com.renbedor.android.databinding.DialogCoverageTypeBindingImpl;
import com.renbedor.android.databinding.DialogDealsMixedAppliedProductOrRewardBindingImpl;
import com.renbedor.android.databinding.DialogDealsMixedDetailsBindingImpl;
import com.renbedor.android.databinding.DialogDiscountDetailsBindingImpl;
import com.renbedor.android.databinding.DialogDsrPrintPreviewBindingImpl;
import com.renbedor.android.databinding.DialogFdaBindingImpl;
import com.renbedor.android.databinding.DialogFdcBranchBindingImpl;
import com.renbedor.android.databinding.DialogFieldExecutionAddProductRequestBindingImpl;
import com.renbedor.android.databinding.DialogFieldExecutionFilterBindingImpl;
import com.renbedor.android.databinding.DialogFilterSalesVolumePerformanceBindingImpl;
import com.renbedor.android.databinding.DialogIcPreviewBindingImpl;
import com.renbedor.android.databinding.DialogImageZoomBindingImpl;
import com.renbedor.android.databinding.DialogInventoryCountProductStatusBindingImpl;
import com.renbedor.android.databinding.DialogInventoryStockAvailabilitySelectorBindingImpl;
import com.renbedor.android.databinding.DialogInventoryValuationPrintPreviewBindingImpl;
import com.renbedor.android.databinding.DialogKpiBindingImpl;
import com.renbedor.android.databinding.DialogMarketActivityFieldBindingImpl;
import com.renbedor.android.databinding.DialogMarketActivitySelectorBindingImpl;
import com.renbedor.android.databinding.DialogMonthYearPickerBindingImpl;
import com.renbedor.android.databinding.DialogMultipleImageWidgetBindingImpl;
import com.renbedor.android.databinding.DialogMustSellReminderBindingImpl;
import com.renbedor.android.databinding.DialogNewActivityBindingImpl;
import com.renbedor.android.databinding.DialogNonBuyingBranchesBindingImpl;
import com.renbedor.android.databinding.DialogOrderSuggestionBindingImpl;
import com.renbedor.android.databinding.DialogPictureTakenBindingImpl;
import com.renbedor.android.databinding.DialogProductGroupSelectorBindingImpl;
import com.renbedor.android.databinding.DialogProductImageBindingImpl;
import com.renbedor.android.databinding.DialogProductSelectorBindingImpl;
import com.renbedor.android.databinding.DialogProductServicingNoteBindingImpl;
import com.renbedor.android.databinding.DialogQrCodeBindingImpl;
import com.renbedor.android.databinding.DialogReorderPrintPreviewBindingImpl;
import com.renbedor.android.databinding.DialogReportProgressBindingImpl;
import com.renbedor.android.databinding.DialogSalesProcessTaskBindingImpl;
import com.renbedor.android.databinding.DialogSearchAndSelectQuickmapBindingImpl;
import com.renbedor.android.databinding.DialogSelectCopyBindingImpl;
import com.renbedor.android.databinding.DialogSfa2LoggedInDashboardCreateOrderBindingImpl;
import com.renbedor.android.databinding.DialogShelfManagementBrandCompetitorsBindingImpl;
import com.renbedor.android.databinding.DialogShelfManagementCounterpartBindingImpl;
import com.renbedor.android.databinding.DialogShopmetrixBranchBindingImpl;
import com.renbedor.android.databinding.DialogShowDocumentFileBindingImpl;
import com.renbedor.android.databinding.DialogSmxAccountGroupBindingImpl;
import com.renbedor.android.databinding.DialogSmxBranchBindingImpl;
import com.renbedor.android.databinding.DialogSmxDatePickerBindingImpl;
import com.renbedor.android.databinding.DialogSmxSelectTeamBindingImpl;
import com.renbedor.android.databinding.DialogSmxSelectUserBindingImpl;
import com.renbedor.android.databinding.DialogSubordinateShareOfShelfInfoBindingImpl;
import com.renbedor.android.databinding.DialogSubordinateShelfManagementInfoBindingImpl;
import com.renbedor.android.databinding.DialogSummaryOfCallBindingImpl;
import com.renbedor.android.databinding.DialogSyncCompleteSimpleMessageBindingImpl;
import com.renbedor.android.databinding.DialogSyncProgressBindingImpl;
import com.renbedor.android.databinding.DialogUniversalSearchFilterBindingImpl;
import com.renbedor.android.databinding.DialogVaofOrderSuggestionBindingImpl;
import com.renbedor.android.databinding.DialogVaofProductImageBindingImpl;
import com.renbedor.android.databinding.DialogVaofProductKnowledgeBindingImpl;
import com.renbedor.android.databinding.DialogVaofProductOrderBindingImpl;
import com.renbedor.android.databinding.DialogVaofProductViewPagerBindingImpl;
import com.renbedor.android.databinding.DialogViewMappedLocationDetailsLayoutBindingImpl;
import com.renbedor.android.databinding.DialogVisitSummaryShareBindingImpl;
import com.renbedor.android.databinding.ElementAssetFormBindingImpl;
import com.renbedor.android.databinding.ElementAssetFormElementBindingImpl;
import com.renbedor.android.databinding.ElementBuyingOutletsProgressBindingImpl;
import com.renbedor.android.databinding.ElementFexElementSubordinateContainerBindingImpl;
import com.renbedor.android.databinding.ElementHomeDashboardTargetBindingImpl;
import com.renbedor.android.databinding.ElementSearchToolbarSfa2BindingImpl;
import com.renbedor.android.databinding.ElementSummaryOfCallStepsBindingImpl;
import com.renbedor.android.databinding.ElementSyncGroupProgressBindingImpl;
import com.renbedor.android.databinding.ElementTargetForPeriodProgressBindingImpl;
import com.renbedor.android.databinding.ElementsFinalizingButtonsV2BindingImpl;
import com.renbedor.android.databinding.ElementsFinalizingButtonsV3BindingImpl;
import com.renbedor.android.databinding.ElementsMenuButtonsV4BindingImpl;
import com.renbedor.android.databinding.ElementsSaveButtonBindingImpl;
import com.renbedor.android.databinding.ElementsSearchToolbarBindingImpl;
import com.renbedor.android.databinding.FragmentAccountsBindingImpl;
import com.renbedor.android.databinding.FragmentActivityBudgetMonitoringBindingImpl;
import com.renbedor.android.databinding.FragmentAssetTrackingBindingImpl;
import com.renbedor.android.databinding.FragmentAttendanceTrackerBindingImpl;
import com.renbedor.android.databinding.FragmentBadOrderManagementMainBindingImpl;
import com.renbedor.android.databinding.FragmentBaofMainBindingImpl;
import com.renbedor.android.databinding.FragmentBookingOrdersBindingImpl;
import com.renbedor.android.databinding.FragmentCompetitorsInventoryBindingImpl;
import com.renbedor.android.databinding.FragmentContactReportBindingImpl;
import com.renbedor.android.databinding.FragmentCounterpartBindingImpl;
import com.renbedor.android.databinding.FragmentCountsheetDetailsBindingImpl;
import com.renbedor.android.databinding.FragmentCycleInitiativesMainBindingImpl;
import com.renbedor.android.databinding.FragmentDailySalesReportBindingImpl;
import com.renbedor.android.databinding.FragmentDealsMixedMainBindingImpl;
import com.renbedor.android.databinding.FragmentDiscountBindingImpl;
import com.renbedor.android.databinding.FragmentFieldDataArchiveBindingImpl;
import com.renbedor.android.databinding.FragmentFieldDataCaptureBindingImpl;
import com.renbedor.android.databinding.FragmentGeographicUpsellBindingImpl;
import com.renbedor.android.databinding.FragmentHelpCenterMainBindingImpl;
import com.renbedor.android.databinding.FragmentHomeBindingImpl;
import com.renbedor.android.databinding.FragmentIndividualSalesPerformanceBindingImpl;
import com.renbedor.android.databinding.FragmentInventoryValuationMainBindingImpl;
import com.renbedor.android.databinding.FragmentLogInToVisitMapBindingImpl;
import com.renbedor.android.databinding.FragmentLoyaltyTabBindingImpl;
import com.renbedor.android.databinding.FragmentMappedLocationsBindingImpl;
import com.renbedor.android.databinding.FragmentMduBindingImpl;
import com.renbedor.android.databinding.FragmentMissedTopSkuUpsellBindingImpl;
import com.renbedor.android.databinding.FragmentNotSetInEmsBindingImpl;
import com.renbedor.android.databinding.FragmentPerformanceBindingImpl;
import com.renbedor.android.databinding.FragmentPlanCallsBindingImpl;
import com.renbedor.android.databinding.FragmentPlanSubordinatePlanBindingImpl;
import com.renbedor.android.databinding.FragmentProductCatalogBindingImpl;
import com.renbedor.android.databinding.FragmentProductServicingBindingImpl;
import com.renbedor.android.databinding.FragmentProductsMainBindingImpl;
import com.renbedor.android.databinding.FragmentQuickMap2BindingImpl;
import com.renbedor.android.databinding.FragmentRedemptionProgramBindingImpl;
import com.renbedor.android.databinding.FragmentReorderBindingImpl;
import com.renbedor.android.databinding.FragmentReportsMainBindingImpl;
import com.renbedor.android.databinding.FragmentReportsVaofMainBindingImpl;
import com.renbedor.android.databinding.FragmentSalesImpactBindingImpl;
import com.renbedor.android.databinding.FragmentSalesOpportunityMainBindingImpl;
import com.renbedor.android.databinding.FragmentSalesPerformanceReportBindingImpl;
import com.renbedor.android.databinding.FragmentSalesProcessStageMainBindingImpl;
import com.renbedor.android.databinding.FragmentSalesVolumePerformanceBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2BaofMainBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2BaofTabBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2DailySalesReportBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2LoginToVisitBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2OrderBreakdownBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2QuickMapMainBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2StockReturnsBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2StockReturnsTabBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2VaofCrossUpsellBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2VaofMainBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2VaofTabBindingImpl;
import com.renbedor.android.databinding.FragmentShopmetrixComplianceReportBindingImpl;
import com.renbedor.android.databinding.FragmentShopmetrixIcTransferInBindingImpl;
import com.renbedor.android.databinding.FragmentShopmetrixIcTransferOutBindingImpl;
import com.renbedor.android.databinding.FragmentSoldItemsBindingImpl;
import com.renbedor.android.databinding.FragmentStickerTabBindingImpl;
import com.renbedor.android.databinding.FragmentStsMainBindingImpl;
import com.renbedor.android.databinding.FragmentSubordinateMainBindingImpl;
import com.renbedor.android.databinding.FragmentSuggestedOrderMainBindingImpl;
import com.renbedor.android.databinding.FragmentUpsellBindingImpl;
import com.renbedor.android.databinding.FragmentVaofGeographicUpsellBindingImpl;
import com.renbedor.android.databinding.FragmentVaofMissedTopSkuUpsellBindingImpl;
import com.renbedor.android.databinding.FragmentVaofNewLayoutBindingImpl;
import com.renbedor.android.databinding.FragmentVisitMainBindingImpl;
import com.renbedor.android.databinding.FragmentVisitPassBindingImpl;
import com.renbedor.android.databinding.FragmentVisitScheduleMapsBindingImpl;
import com.renbedor.android.databinding.FragmentVisitSummaryBindingImpl;
import com.renbedor.android.databinding.FragmentWorkPlanBindingImpl;
import com.renbedor.android.databinding.ItemIncompleteProductBindingImpl;
import com.renbedor.android.databinding.ItemProductCatalogBindingImpl;
import com.renbedor.android.databinding.ItemStockReturnsBreakdownProductBindingImpl;
import com.renbedor.android.databinding.ItemStockReturnsProductBindingImpl;
import com.renbedor.android.databinding.LayoutDealsQualifiedCountBindingImpl;
import com.renbedor.android.databinding.LayoutNoInternetBindingImpl;
import com.renbedor.android.databinding.ListAccountsViewBindingImpl;
import com.renbedor.android.databinding.ListActivityBudgetMonitoringBindingImpl;
import com.renbedor.android.databinding.ListActivityExpenseApprovalBindingImpl;
import com.renbedor.android.databinding.ListAssetTrackingBindingImpl;
import com.renbedor.android.databinding.ListBaofGeographicUpsellBindingImpl;
import com.renbedor.android.databinding.ListBaofItemsBindingImpl;
import com.renbedor.android.databinding.ListBaofMustSellReminderBindingImpl;
import com.renbedor.android.databinding.ListBaofNewSourceWarehouseBindingImpl;
import com.renbedor.android.databinding.ListBaofSkuUpsellBindingImpl;
import com.renbedor.android.databinding.ListBaofSourceWarehouseBindingImpl;
import com.renbedor.android.databinding.ListBranchesLayoutBindingImpl;
import com.renbedor.android.databinding.ListBrandSelectorBindingImpl;
import com.renbedor.android.databinding.ListBudgetRequestedViewBindingImpl;
import com.renbedor.android.databinding.ListCategorySelectorBindingImpl;
import com.renbedor.android.databinding.ListCompetitorSelectorBindingImpl;
import com.renbedor.android.databinding.ListCounterpartBranchBindingImpl;
import com.renbedor.android.databinding.ListCounterpartUserBindingImpl;
import com.renbedor.android.databinding.ListCycleInitiativesBindingImpl;
import com.renbedor.android.databinding.ListCycleInitiativesBranchesBindingImpl;
import com.renbedor.android.databinding.ListFdcBranchBindingImpl;
import com.renbedor.android.databinding.ListFexSubordinateMultiLevelBindingImpl;
import com.renbedor.android.databinding.ListFexSubordinateMultichoiceBindingImpl;
import com.renbedor.android.databinding.ListFexSubordinateNumberBindingImpl;
import com.renbedor.android.databinding.ListFexSubordinateSingleChoiceBindingImpl;
import com.renbedor.android.databinding.ListFexSubordinateTextBindingImpl;
import com.renbedor.android.databinding.ListFieldDataArchiveBindingImpl;
import com.renbedor.android.databinding.ListFieldExecutionAddProductRequestBindingImpl;
import com.renbedor.android.databinding.ListHistoryLogsBindingImpl;
import com.renbedor.android.databinding.ListItemAccountsBindingImpl;
import com.renbedor.android.databinding.ListItemArBindingImpl;
import com.renbedor.android.databinding.ListItemAssignedBranchBindingImpl;
import com.renbedor.android.databinding.ListItemBookingInformationBindingImpl;
import com.renbedor.android.databinding.ListItemCounterpartTakePictureBindingImpl;
import com.renbedor.android.databinding.ListItemCountsheetBindingImpl;
import com.renbedor.android.databinding.ListItemDealsMixedAppliedRewardsBindingImpl;
import com.renbedor.android.databinding.ListItemDealsMixedBindingImpl;
import com.renbedor.android.databinding.ListItemFdcCounterpartBindingImpl;
import com.renbedor.android.databinding.ListItemInventoryInformationBindingImpl;
import com.renbedor.android.databinding.ListItemMileageBindingImpl;
import com.renbedor.android.databinding.ListItemNoteBindingImpl;
import com.renbedor.android.databinding.ListItemOutletsWithoutBookingBindingImpl;
import com.renbedor.android.databinding.ListItemOutletsWithoutOrderBindingImpl;
import com.renbedor.android.databinding.ListItemReportsBookingSummaryBindingImpl;
import com.renbedor.android.databinding.ListItemReportsBookingSummaryPrintBindingImpl;
import com.renbedor.android.databinding.ListItemReportsMainBindingImpl;
import com.renbedor.android.databinding.ListItemShelfBrandsCounterpartBindingImpl;
import com.renbedor.android.databinding.ListItemShelfTakenCounterpartBindingImpl;
import com.renbedor.android.databinding.ListItemShelfTakenInListCounterpartBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixAvailabilityBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixAvailabilityItemsBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixCompetitorsPriceBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixInventoryBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixOosBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixOosItemsBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixTransferInBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixTransferInItemsBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixTransferOutBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixTransferOutItemsBindingImpl;
import com.renbedor.android.databinding.ListItemSubordinateNotesBindingImpl;
import com.renbedor.android.databinding.ListItemSubordinateTaskBindingImpl;
import com.renbedor.android.databinding.ListItemTaskBindingImpl;
import com.renbedor.android.databinding.ListKpiSelectorBindingImpl;
import com.renbedor.android.databinding.ListMappedLocations2BindingImpl;
import com.renbedor.android.databinding.ListMarketActivitySelectorBindingImpl;
import com.renbedor.android.databinding.ListMduVerifiedDateBindingImpl;
import com.renbedor.android.databinding.ListPrincipalSelectorBindingImpl;
import com.renbedor.android.databinding.ListProductGroupSelectorBindingImpl;
import com.renbedor.android.databinding.ListProductSelectorBindingImpl;
import com.renbedor.android.databinding.ListRedemptionFormsBindingImpl;
import com.renbedor.android.databinding.ListRedemptionStandardBindingImpl;
import com.renbedor.android.databinding.ListReorderProductBindingImpl;
import com.renbedor.android.databinding.ListReorderProductShimmerBindingImpl;
import com.renbedor.android.databinding.ListRoReviewOrderBindingImpl;
import com.renbedor.android.databinding.ListSalesProcessBindingImpl;
import com.renbedor.android.databinding.ListScheduleAgendaCounterpartBindingImpl;
import com.renbedor.android.databinding.ListSfa2BsoItemOrderBindingImpl;
import com.renbedor.android.databinding.ListSfa2BsoOrderBreakdownItemBindingImpl;
import com.renbedor.android.databinding.ListSfa2LoginToVisitBindingImpl;
import com.renbedor.android.databinding.ListSfa2VaofItemOrder2BindingImpl;
import com.renbedor.android.databinding.ListSfa2VaofOrderBreakdownItemBindingImpl;
import com.renbedor.android.databinding.ListShareOfShelfSubordinateBindingImpl;
import com.renbedor.android.databinding.ListShelfManagementBrandCompetitorsBindingImpl;
import com.renbedor.android.databinding.ListShelfManagementSubordinateBindingImpl;
import com.renbedor.android.databinding.ListShopmetrixBranchBindingImpl;
import com.renbedor.android.databinding.ListSmxAccountGroupBindingImpl;
import com.renbedor.android.databinding.ListSmxBranchBindingImpl;
import com.renbedor.android.databinding.ListSmxTeamsBindingImpl;
import com.renbedor.android.databinding.ListSubordinateFieldExFormsBindingImpl;
import com.renbedor.android.databinding.ListSubordinateItemShelfBrandsBindingImpl;
import com.renbedor.android.databinding.ListSubordinateItemShelfCategoriesBindingImpl;
import com.renbedor.android.databinding.ListSubordinateScheduleTrackerBindingImpl;
import com.renbedor.android.databinding.ListSubordinateSyncLogsBindingImpl;
import com.renbedor.android.databinding.ListSummaryOfCallBindingImpl;
import com.renbedor.android.databinding.ListTargetSalesPerCategoryBindingImpl;
import com.renbedor.android.databinding.ListTargetSalesPerPrincipalBindingImpl;
import com.renbedor.android.databinding.ListTicketsBindingImpl;
import com.renbedor.android.databinding.ListTrackedAssetBindingImpl;
import com.renbedor.android.databinding.ListTypeSelectorBindingImpl;
import com.renbedor.android.databinding.ListUpsellProductBindingImpl;
import com.renbedor.android.databinding.ListUpsellProductShimmerBindingImpl;
import com.renbedor.android.databinding.ListUpsellProductUomBindingImpl;
import com.renbedor.android.databinding.ListUserPerformanceProductsBindingImpl;
import com.renbedor.android.databinding.ListVaofGeographicUpsellBindingImpl;
import com.renbedor.android.databinding.ListVaofItemsBindingImpl;
import com.renbedor.android.databinding.ListVaofMissedAndSkuUpsellBindingImpl;
import com.renbedor.android.databinding.ListViewSalesByTargetBindingImpl;
import com.renbedor.android.databinding.ListWorkPlanAgendaBindingImpl;
import com.renbedor.android.databinding.ListWorkplanAgendaCounterpartBindingImpl;
import com.renbedor.android.databinding.LoadingLayoutBindingImpl;
import com.renbedor.android.databinding.MdSingleEntryEdittextBindingImpl;
import com.renbedor.android.databinding.MoreSettingsAutoVanTransferBindingImpl;
import com.renbedor.android.databinding.MoreSettingsBaofPurchaseOrderNumberAutomationBindingImpl;
import com.renbedor.android.databinding.MoreSettingsCaptureImageSaveToGalleryBindingImpl;
import com.renbedor.android.databinding.MoreSettingsVaofPurchaseOrderNumberAutomationBindingImpl;
import com.renbedor.android.databinding.MoreSettingsVaofSalesInvoiceAutomationBindingImpl;
import com.renbedor.android.databinding.PopupAssetHistoryFilterBindingImpl;
import com.renbedor.android.databinding.PopupAssetTrackerSearchAndFilterBindingImpl;
import com.renbedor.android.databinding.PopupBaofMenuBindingImpl;
import com.renbedor.android.databinding.PopupBaofSearchAndFilterBindingImpl;
import com.renbedor.android.databinding.PopupBomSearchAndFilterBindingImpl;
import com.renbedor.android.databinding.PopupCountsheetSearchAndFilterBindingImpl;
import com.renbedor.android.databinding.PopupDateFilterBindingImpl;
import com.renbedor.android.databinding.PopupDiscountBindingImpl;
import com.renbedor.android.databinding.PopupMenuAssetTrackingViewBindingImpl;
import com.renbedor.android.databinding.PopupMenuCounterpartBindingImpl;
import com.renbedor.android.databinding.PopupMenuShopmetrixReportBindingImpl;
import com.renbedor.android.databinding.PopupNewBaofSuggestedOrderBindingImpl;
import com.renbedor.android.databinding.PopupRouteSourceBindingImpl;
import com.renbedor.android.databinding.PopupSfa2BsoMenuBindingImpl;
import com.renbedor.android.databinding.PopupSubordinateScheduleTrackerBindingImpl;
import com.renbedor.android.databinding.PopupVaofSummaryBindingImpl;
import com.renbedor.android.databinding.PopupVisitPassBindingImpl;
import com.renbedor.android.databinding.PopupWindowSelectTeamUserBindingImpl;
import com.renbedor.android.databinding.PopupWorkPlanBindingImpl;
import com.renbedor.android.databinding.RedemptionDialogFilterBindingImpl;
import com.renbedor.android.databinding.ReviewOrderBottomSheetBindingImpl;
import com.renbedor.android.databinding.SalesSobPreviewLayoutBindingImpl;
import com.renbedor.android.databinding.ShimmerStockReturnsProductBindingImpl;
import com.renbedor.android.databinding.SingleItemLayoutBindingImpl;
import com.renbedor.android.databinding.TextInputLayoutWithActionBindingImpl;
import com.renbedor.android.databinding.UpsellFilterDialogBindingImpl;
import com.renbedor.android.databinding.VaofPopupMenuBindingImpl;
import com.renbedor.android.databinding.WidgetMultipleAttachementsBindingImpl;
import com.renbedor.android.databinding.WidgetOnlineImagePreviewBindingImpl;
import com.renbedor.android.databinding.WidgetSignatureBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for the androidx data binding library. Each LAYOUT_ constant is a class-private int id
 * for one bound layout. The ids are all distinct and run without gaps from 1 to 418, in
 * alphabetical order of layout name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The initial capacity of 418 equals the highest id declared here. With one entry per id, the
   * array does not need to grow while it is being filled. A larger count still works, because
   * SparseIntArray grows as needed. SparseIntArray.get(int) returns 0 for a missing key, so 0 must
   * never be used as a value here, or a miss would look like a hit. Every id in this class is 1
   * or more.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(418);

  /**
   * These numbers are private to this class, so no other class can hold on to them. Any change
   * must keep each value unique, because two layouts sharing an id could not be told apart in the
   * lookup.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTDETAILS = 1;

  private static final int LAYOUT_ACTIVITYADDBRANCHSCHEDULEREQUEST = 2;

  private static final int LAYOUT_ACTIVITYADDWORKPLANREQUEST = 3;

  private static final int LAYOUT_ACTIVITYASSETINFORMATION = 4;

  private static final int LAYOUT_ACTIVITYASSETTRACKING = 5;

  private static final int LAYOUT_ACTIVITYASSETTRACKINGHISTORY = 6;

  private static final int LAYOUT_ACTIVITYASSETTRACKINGVIEWDETAILS = 7;

  private static final int LAYOUT_ACTIVITYAUDITADJUSTMENTV2 = 8;

  private static final int LAYOUT_ACTIVITYBAOFNEWLAYOUTFINALIZE = 9;

  private static final int LAYOUT_ACTIVITYBAOFSUMMARYDELIVERYSTATUS = 10;

  private static final int LAYOUT_ACTIVITYBAOFSUMMARYDETAILEDINFORMATION = 11;

  private static final int LAYOUT_ACTIVITYBOMFINALIZE = 12;

  private static final int LAYOUT_ACTIVITYBOMSUMMARY = 13;

  private static final int LAYOUT_ACTIVITYBOMSUMMARYOFPRODUCT = 14;

  private static final int LAYOUT_ACTIVITYBOOKINGCOUNTERPART = 15;

  private static final int LAYOUT_ACTIVITYBOOKINGFORTHEDAY = 16;

  private static final int LAYOUT_ACTIVITYBOOKINGITEMSCOUNTERPART = 17;

  private static final int LAYOUT_ACTIVITYBOOKINGSUMMARY = 18;

  private static final int LAYOUT_ACTIVITYBRANCHMAP = 19;

  private static final int LAYOUT_ACTIVITYBUDGETREQUEST = 20;

  private static final int LAYOUT_ACTIVITYBUDGETREQUESTVIEW = 21;

  private static final int LAYOUT_ACTIVITYCALLCOMPLETIONANDSTRIKERATE = 22;

  private static final int LAYOUT_ACTIVITYCANCELLEDBOOKING = 23;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 24;

  private static final int LAYOUT_ACTIVITYCIFINALIZE = 25;

  private static final int LAYOUT_ACTIVITYCOMPETITORSINVENTORY = 26;

  private static final int LAYOUT_ACTIVITYCURRENTLOCATION = 27;

  private static final int LAYOUT_ACTIVITYCYCLEINITIATIVESANSWERFORM = 28;

  private static final int LAYOUT_ACTIVITYCYCLEINITIATIVESBRANCHESLIST = 29;

  private static final int LAYOUT_ACTIVITYCYCLEINITIATIVESVIEWINGFORM = 30;

  private static final int LAYOUT_ACTIVITYDEBUG = 31;

  private static final int LAYOUT_ACTIVITYEXPENSEAPPROVAL = 32;

  private static final int LAYOUT_ACTIVITYFIELDDATACAPTURECOUNTERPART = 33;

  private static final int LAYOUT_ACTIVITYFIELDEXECUTIONSUBORDINATE = 34;

  private static final int LAYOUT_ACTIVITYFIELDEXECUTIONSUMMARYSUBORDINATE = 35;

  private static final int LAYOUT_ACTIVITYGASMILEAGETRACKING = 36;

  private static final int LAYOUT_ACTIVITYHISTORYLOGS = 37;

  private static final int LAYOUT_ACTIVITYINVENTORYCOUNTCOUNTERPART = 38;

  private static final int LAYOUT_ACTIVITYINVENTORYCOUNTITEMSCOUNTERPART = 39;

  private static final int LAYOUT_ACTIVITYINVOICESUMMARY = 40;

  private static final int LAYOUT_ACTIVITYINVOICESUMMARYITEMS = 41;

  private static final int LAYOUT_ACTIVITYLAYOUTSHOPMETRIXREPORT = 42;

  private static final int LAYOUT_ACTIVITYMANUALASSETCREATE = 43;

  private static final int LAYOUT_ACTIVITYMDUVERIFICATIONS = 44;

  private static final int LAYOUT_ACTIVITYMERCHANDISINGUNITVERIFICATIONSSUMMARY = 45;

  private static final int LAYOUT_ACTIVITYMILEAGELIST = 46;

  private static final int LAYOUT_ACTIVITYMILEAGETRACKING = 47;

  private static final int LAYOUT_ACTIVITYNOTESCOUNTERPART = 48;

  private static final int LAYOUT_ACTIVITYNOTESSUBORDINATE = 49;

  private static final int LAYOUT_ACTIVITYORDERSFORDELIVERYSUMMARY = 50;

  private static final int LAYOUT_ACTIVITYORDERSFORTHEDAY = 51;

  private static final int LAYOUT_ACTIVITYOUTLETWITHOUTORDERS = 52;

  private static final int LAYOUT_ACTIVITYOUTLETSTOOPEN = 53;

  private static final int LAYOUT_ACTIVITYOUTLETSWITHOUTBOOKING = 54;

  private static final int LAYOUT_ACTIVITYQUICKMAPINPUTADDRESS = 55;

  private static final int LAYOUT_ACTIVITYQUICKMAPLOCATIONREVIEW = 56;

  private static final int LAYOUT_ACTIVITYREDEMPTIONSTANDARD = 57;

  private static final int LAYOUT_ACTIVITYREPORTBUG = 58;

  private static final int LAYOUT_ACTIVITYREVIEWORDER = 59;

  private static final int LAYOUT_ACTIVITYROBAOFFINALIZE = 60;

  private static final int LAYOUT_ACTIVITYROREVIEWORDER = 61;

  private static final int LAYOUT_ACTIVITYROVAOFFINALIZE = 62;

  private static final int LAYOUT_ACTIVITYSALESOPPORTUNITYSUMMARY = 63;

  private static final int LAYOUT_ACTIVITYSCHEDULESCOUNTERPART = 64;

  private static final int LAYOUT_ACTIVITYSELECTBRANCH = 65;

  private static final int LAYOUT_ACTIVITYSFA2BSOCROSSUPSELL = 66;

  private static final int LAYOUT_ACTIVITYSFA2BSOORDERBREAKDOWN = 67;

  private static final int LAYOUT_ACTIVITYSFA2ORDERBREAKDOWN = 68;

  private static final int LAYOUT_ACTIVITYSFA2STOCKRETURNSBREAKDOWN = 69;

  private static final int LAYOUT_ACTIVITYSFA2STOCKRETURNSFINALIZE = 70;

  private static final int LAYOUT_ACTIVITYSFA2VAOFCROSSUPSELL = 71;

  private static final int LAYOUT_ACTIVITYSHELFMANAGEMENTCOUNTERPART = 72;

  private static final int LAYOUT_ACTIVITYSHELFMANAGEMENTSUBORDINATE = 73;

  private static final int LAYOUT_ACTIVITYSHOPMETRIXINVENTORYCOUNT = 74;

  private static final int LAYOUT_ACTIVITYSHOPMETRIXREPORT = 75;

  private static final int LAYOUT_ACTIVITYSHOPMETRIXREPORTICSUMMARY = 76;

  private static final int LAYOUT_ACTIVITYSKUSSOLD = 77;

  private static final int LAYOUT_ACTIVITYSUBORDINATESCHEDULETRACKER = 78;

  private static final int LAYOUT_ACTIVITYSUGGESTEDORDERFINALIZE = 79;

  private static final int LAYOUT_ACTIVITYSYNCLOGS = 80;

  private static final int LAYOUT_ACTIVITYTAKEPICTURECOUNTERPART = 81;

  private static final int LAYOUT_ACTIVITYTICKET = 82;

  private static final int LAYOUT_ACTIVITYTICKETVIEW = 83;

  private static final int LAYOUT_ACTIVITYTOLLMILEAGETRACKING = 84;

  private static final int LAYOUT_ACTIVITYUPSELLBAOFFINALIZE = 85;

  private static final int LAYOUT_ACTIVITYUPSELLPRODUCTINFO = 86;

  private static final int LAYOUT_ACTIVITYUPSELLVAOFFINALIZE = 87;

  private static final int LAYOUT_ACTIVITYVAOFCALLCOMPLETIONANDSTRIKERATE = 88;

  private static final int LAYOUT_ACTIVITYVAOFSKUSSOLD = 89;

  private static final int LAYOUT_ACTIVITYVAOFSUMMARY = 90;

  private static final int LAYOUT_ACTIVITYVAOFSUMMARYDETAILEDINFORMATION = 91;

  private static final int LAYOUT_ACTIVITYVIEWPRIVACYPOLICY = 92;

  private static final int LAYOUT_ACTIVITYVIEWSALESBYPERPRODUCTPERCATEGORY = 93;

  private static final int LAYOUT_ACTIVITYWORKPLANCOUNTERPART = 94;

  private static final int LAYOUT_AUDIENCEBRANCHITEMLAYOUT = 95;

  private static final int LAYOUT_AUDIENCEBRANCHLISTLAYOUT = 96;

  private static final int LAYOUT_BOTTOMSHEETRENBEDORASSISTANT = 97;

  private static final int LAYOUT_CONTAINERVIEWLOGSCHART = 98;

  private static final int LAYOUT_CONTROLLERBUYINGOUTLETS = 99;

  private static final int LAYOUT_CONTROLLERLANDINGPAGE = 100;

  private static final int LAYOUT_CONTROLLERNONBUYINGOUTLETS = 101;

  private static final int LAYOUT_CONTROLLERSCHEDULECALLLIST = 102;

  private static final int LAYOUT_CONTROLLERSFA2HOMEDASHBOARD = 103;

  private static final int LAYOUT_CONTROLLERSFA2LOGGEDINDASHBOARD = 104;

  private static final int LAYOUT_CONTROLLERSTORELANDINGPAGE = 105;

  private static final int LAYOUT_CONTROLLERTARGETFORPERIOD = 106;

  private static final int LAYOUT_CUSTOMBOMSIGNATUREDIALOG = 107;

  private static final int LAYOUT_CUSTOMSHELFNOTESDIALOG = 108;

  private static final int LAYOUT_DIALOGACCOUNTS = 109;

  private static final int LAYOUT_DIALOGACTIVITYBUDGETDETAILS = 110;

  private static final int LAYOUT_DIALOGACTIVITYEXPENSEAPPROVAL = 111;

  private static final int LAYOUT_DIALOGACTIVITYSELECTOR = 112;

  private static final int LAYOUT_DIALOGADDNOTES = 113;

  private static final int LAYOUT_DIALOGBAOFPRINTPREVIEW = 114;

  private static final int LAYOUT_DIALOGBAOFSOURCEWAREHOUSE = 115;

  private static final int LAYOUT_DIALOGBOMINPUT = 116;

  private static final int LAYOUT_DIALOGBOOKINGORDERSUGGESTION = 117;

  private static final int LAYOUT_DIALOGBRANCHNAMECHECKER = 118;

  private static final int LAYOUT_DIALOGBUDGETMONITORINGINFORMATION = 119;

  private static final int LAYOUT_DIALOGCOMPUTEANDSAVE = 120;

  private static final int LAYOUT_DIALOGCOUNTERPARBRANCHES = 121;

  private static final int LAYOUT_DIALOGCOUNTERPARTUSERS = 122;

  private static final int LAYOUT_DIALOGCOUNTSHEETPRINT = 123;

  private static final int LAYOUT_DIALOGCOVERAGETYPE = 124;

  private static final int LAYOUT_DIALOGDEALSMIXEDAPPLIEDPRODUCTORREWARD = 125;

  private static final int LAYOUT_DIALOGDEALSMIXEDDETAILS = 126;

  private static final int LAYOUT_DIALOGDISCOUNTDETAILS = 127;

  private static final int LAYOUT_DIALOGDSRPRINTPREVIEW = 128;

  private static final int LAYOUT_DIALOGFDA = 129;

  private static final int LAYOUT_DIALOGFDCBRANCH = 130;

  private static final int LAYOUT_DIALOGFIELDEXECUTIONADDPRODUCTREQUEST = 131;

  private static final int LAYOUT_DIALOGFIELDEXECUTIONFILTER = 132;

  private static final int LAYOUT_DIALOGFILTERSALESVOLUMEPERFORMANCE = 133;

  private static final int LAYOUT_DIALOGICPREVIEW = 134;

  private static final int LAYOUT_DIALOGIMAGEZOOM = 135;

  private static final int LAYOUT_DIALOGINVENTORYCOUNTPRODUCTSTATUS = 136;

  private static final int LAYOUT_DIALOGINVENTORYSTOCKAVAILABILITYSELECTOR = 137;

  private static final int LAYOUT_DIALOGINVENTORYVALUATIONPRINTPREVIEW = 138;

  private static final int LAYOUT_DIALOGKPI = 139;

  private static final int LAYOUT_DIALOGMARKETACTIVITYFIELD = 140;

  private static final int LAYOUT_DIALOGMARKETACTIVITYSELECTOR = 141;

  private static final int LAYOUT_DIALOGMONTHYEARPICKER = 142;

  private static final int LAYOUT_DIALOGMULTIPLEIMAGEWIDGET = 143;

  private static final int LAYOUT_DIALOGMUSTSELLREMINDER = 144;

  private static final int LAYOUT_DIALOGNEWACTIVITY = 145;

  private static final int LAYOUT_DIALOGNONBUYINGBRANCHES = 146;

  private static final int LAYOUT_DIALOGORDERSUGGESTION = 147;

  private static final int LAYOUT_DIALOGPICTURETAKEN = 148;

  private static final int LAYOUT_DIALOGPRODUCTGROUPSELECTOR = 149;

  private static final int LAYOUT_DIALOGPRODUCTIMAGE = 150;

  private static final int LAYOUT_DIALOGPRODUCTSELECTOR = 151;

  private static final int LAYOUT_DIALOGPRODUCTSERVICINGNOTE = 152;

  private static final int LAYOUT_DIALOGQRCODE = 153;

  private static final int LAYOUT_DIALOGREORDERPRINTPREVIEW = 154;

  private static final int LAYOUT_DIALOGREPORTPROGRESS = 155;

  private static final int LAYOUT_DIALOGSALESPROCESSTASK = 156;

  private static final int LAYOUT_DIALOGSEARCHANDSELECTQUICKMAP = 157;

  private static final int LAYOUT_DIALOGSELECTCOPY = 158;

  private static final int LAYOUT_DIALOGSFA2LOGGEDINDASHBOARDCREATEORDER = 159;

  private static final int LAYOUT_DIALOGSHELFMANAGEMENTBRANDCOMPETITORS = 160;

  private static final int LAYOUT_DIALOGSHELFMANAGEMENTCOUNTERPART = 161;

  private static final int LAYOUT_DIALOGSHOPMETRIXBRANCH = 162;

  private static final int LAYOUT_DIALOGSHOWDOCUMENTFILE = 163;

  private static final int LAYOUT_DIALOGSMXACCOUNTGROUP = 164;

  private static final int LAYOUT_DIALOGSMXBRANCH = 165;

  private static final int LAYOUT_DIALOGSMXDATEPICKER = 166;

  private static final int LAYOUT_DIALOGSMXSELECTTEAM = 167;

  private static final int LAYOUT_DIALOGSMXSELECTUSER = 168;

  private static final int LAYOUT_DIALOGSUBORDINATESHAREOFSHELFINFO = 169;

  private static final int LAYOUT_DIALOGSUBORDINATESHELFMANAGEMENTINFO = 170;

  private static final int LAYOUT_DIALOGSUMMARYOFCALL = 171;

  private static final int LAYOUT_DIALOGSYNCCOMPLETESIMPLEMESSAGE = 172;

  private static final int LAYOUT_DIALOGSYNCPROGRESS = 173;

  private static final int LAYOUT_DIALOGUNIVERSALSEARCHFILTER = 174;

  private static final int LAYOUT_DIALOGVAOFORDERSUGGESTION = 175;

  private static final int LAYOUT_DIALOGVAOFPRODUCTIMAGE = 176;

  private static final int LAYOUT_DIALOGVAOFPRODUCTKNOWLEDGE = 177;

  private static final int LAYOUT_DIALOGVAOFPRODUCTORDER = 178;

  private static final int LAYOUT_DIALOGVAOFPRODUCTVIEWPAGER = 179;

  private static final int LAYOUT_DIALOGVIEWMAPPEDLOCATIONDETAILSLAYOUT = 180;

  private static final int LAYOUT_DIALOGVISITSUMMARYSHARE = 181;

  private static final int LAYOUT_ELEMENTASSETFORM = 182;

  private static final int LAYOUT_ELEMENTASSETFORMELEMENT = 183;

  private static final int LAYOUT_ELEMENTBUYINGOUTLETSPROGRESS = 184;

  private static final int LAYOUT_ELEMENTFEXELEMENTSUBORDINATECONTAINER = 185;

  private static final int LAYOUT_ELEMENTHOMEDASHBOARDTARGET = 186;

  private static final int LAYOUT_ELEMENTSEARCHTOOLBARSFA2 = 187;

  private static final int LAYOUT_ELEMENTSUMMARYOFCALLSTEPS = 188;

  private static final int LAYOUT_ELEMENTSYNCGROUPPROGRESS = 189;

  private static final int LAYOUT_ELEMENTTARGETFORPERIODPROGRESS = 190;

  private static final int LAYOUT_ELEMENTSFINALIZINGBUTTONSV2 = 191;

  private static final int LAYOUT_ELEMENTSFINALIZINGBUTTONSV3 = 192;

  private static final int LAYOUT_ELEMENTSMENUBUTTONSV4 = 193;

  private static final int LAYOUT_ELEMENTSSAVEBUTTON = 194;

  private static final int LAYOUT_ELEMENTSSEARCHTOOLBAR = 195;

  private static final int LAYOUT_FRAGMENTACCOUNTS = 196;

  private static final int LAYOUT_FRAGMENTACTIVITYBUDGETMONITORING = 197;

  private static final int LAYOUT_FRAGMENTASSETTRACKING = 198;

  private static final int LAYOUT_FRAGMENTATTENDANCETRACKER = 199;

  private static final int LAYOUT_FRAGMENTBADORDERMANAGEMENTMAIN = 200;

  private static final int LAYOUT_FRAGMENTBAOFMAIN = 201;

  private static final int LAYOUT_FRAGMENTBOOKINGORDERS = 202;

  private static final int LAYOUT_FRAGMENTCOMPETITORSINVENTORY = 203;

  private static final int LAYOUT_FRAGMENTCONTACTREPORT = 204;

  private static final int LAYOUT_FRAGMENTCOUNTERPART = 205;

  private static final int LAYOUT_FRAGMENTCOUNTSHEETDETAILS = 206;

  private static final int LAYOUT_FRAGMENTCYCLEINITIATIVESMAIN = 207;

  private static final int LAYOUT_FRAGMENTDAILYSALESREPORT = 208;

  private static final int LAYOUT_FRAGMENTDEALSMIXEDMAIN = 209;

  private static final int LAYOUT_FRAGMENTDISCOUNT = 210;

  private static final int LAYOUT_FRAGMENTFIELDDATAARCHIVE = 211;

  private static final int LAYOUT_FRAGMENTFIELDDATACAPTURE = 212;

  private static final int LAYOUT_FRAGMENTGEOGRAPHICUPSELL = 213;

  private static final int LAYOUT_FRAGMENTHELPCENTERMAIN = 214;

  private static final int LAYOUT_FRAGMENTHOME = 215;

  private static final int LAYOUT_FRAGMENTINDIVIDUALSALESPERFORMANCE = 216;

  private static final int LAYOUT_FRAGMENTINVENTORYVALUATIONMAIN = 217;

  private static final int LAYOUT_FRAGMENTLOGINTOVISITMAP = 218;

  private static final int LAYOUT_FRAGMENTLOYALTYTAB = 219;

  private static final int LAYOUT_FRAGMENTMAPPEDLOCATIONS = 220;

  private static final int LAYOUT_FRAGMENTMDU = 221;

  private static final int LAYOUT_FRAGMENTMISSEDTOPSKUUPSELL = 222;

  private static final int LAYOUT_FRAGMENTNOTSETINEMS = 223;

  private static final int LAYOUT_FRAGMENTPERFORMANCE = 224;

  private static final int LAYOUT_FRAGMENTPLANCALLS = 225;

  private static final int LAYOUT_FRAGMENTPLANSUBORDINATEPLAN = 226;

  private static final int LAYOUT_FRAGMENTPRODUCTCATALOG = 227;

  private static final int LAYOUT_FRAGMENTPRODUCTSERVICING = 228;

  private static final int LAYOUT_FRAGMENTPRODUCTSMAIN = 229;

  private static final int LAYOUT_FRAGMENTQUICKMAP2 = 230;

  private static final int LAYOUT_FRAGMENTREDEMPTIONPROGRAM = 231;

  private static final int LAYOUT_FRAGMENTREORDER = 232;

  private static final int LAYOUT_FRAGMENTREPORTSMAIN = 233;

  private static final int LAYOUT_FRAGMENTREPORTSVAOFMAIN = 234;

  private static final int LAYOUT_FRAGMENTSALESIMPACT = 235;

  private static final int LAYOUT_FRAGMENTSALESOPPORTUNITYMAIN = 236;

  private static final int LAYOUT_FRAGMENTSALESPERFORMANCEREPORT = 237;

  private static final int LAYOUT_FRAGMENTSALESPROCESSSTAGEMAIN = 238;

  private static final int LAYOUT_FRAGMENTSALESVOLUMEPERFORMANCE = 239;

  private static final int LAYOUT_FRAGMENTSFA2BAOFMAIN = 240;

  private static final int LAYOUT_FRAGMENTSFA2BAOFTAB = 241;

  private static final int LAYOUT_FRAGMENTSFA2DAILYSALESREPORT = 242;

  private static final int LAYOUT_FRAGMENTSFA2LOGINTOVISIT = 243;

  private static final int LAYOUT_FRAGMENTSFA2ORDERBREAKDOWN = 244;

  private static final int LAYOUT_FRAGMENTSFA2QUICKMAPMAIN = 245;

  private static final int LAYOUT_FRAGMENTSFA2STOCKRETURNS = 246;

  private static final int LAYOUT_FRAGMENTSFA2STOCKRETURNSTAB = 247;

  private static final int LAYOUT_FRAGMENTSFA2VAOFCROSSUPSELL = 248;

  private static final int LAYOUT_FRAGMENTSFA2VAOFMAIN = 249;

  private static final int LAYOUT_FRAGMENTSFA2VAOFTAB = 250;

  private static final int LAYOUT_FRAGMENTSHOPMETRIXCOMPLIANCEREPORT = 251;

  private static final int LAYOUT_FRAGMENTSHOPMETRIXICTRANSFERIN = 252;

  private static final int LAYOUT_FRAGMENTSHOPMETRIXICTRANSFEROUT = 253;

  private static final int LAYOUT_FRAGMENTSOLDITEMS = 254;

  private static final int LAYOUT_FRAGMENTSTICKERTAB = 255;

  private static final int LAYOUT_FRAGMENTSTSMAIN = 256;

  private static final int LAYOUT_FRAGMENTSUBORDINATEMAIN = 257;

  private static final int LAYOUT_FRAGMENTSUGGESTEDORDERMAIN = 258;

  private static final int LAYOUT_FRAGMENTUPSELL = 259;

  private static final int LAYOUT_FRAGMENTVAOFGEOGRAPHICUPSELL = 260;

  private static final int LAYOUT_FRAGMENTVAOFMISSEDTOPSKUUPSELL = 261;

  private static final int LAYOUT_FRAGMENTVAOFNEWLAYOUT = 262;

  private static final int LAYOUT_FRAGMENTVISITMAIN = 263;

  private static final int LAYOUT_FRAGMENTVISITPASS = 264;

  private static final int LAYOUT_FRAGMENTVISITSCHEDULEMAPS = 265;

  private static final int LAYOUT_FRAGMENTVISITSUMMARY = 266;

  private static final int LAYOUT_FRAGMENTWORKPLAN = 267;

  private static final int LAYOUT_ITEMINCOMPLETEPRODUCT = 268;

  private static final int LAYOUT_ITEMPRODUCTCATALOG = 269;

  private static final int LAYOUT_ITEMSTOCKRETURNSBREAKDOWNPRODUCT = 270;

  private static final int LAYOUT_ITEMSTOCKRETURNSPRODUCT = 271;

  private static final int LAYOUT_LAYOUTDEALSQUALIFIEDCOUNT = 272;

  private static final int LAYOUT_LAYOUTNOINTERNET = 273;

  private static final int LAYOUT_LISTACCOUNTSVIEW = 274;

  private static final int LAYOUT_LISTACTIVITYBUDGETMONITORING = 275;

  private static final int LAYOUT_LISTACTIVITYEXPENSEAPPROVAL = 276;

  private static final int LAYOUT_LISTASSETTRACKING = 277;

  private static final int LAYOUT_LISTBAOFGEOGRAPHICUPSELL = 278;

  private static final int LAYOUT_LISTBAOFITEMS = 279;

  private static final int LAYOUT_LISTBAOFMUSTSELLREMINDER = 280;

  private static final int LAYOUT_LISTBAOFNEWSOURCEWAREHOUSE = 281;

  private static final int LAYOUT_LISTBAOFSKUUPSELL = 282;

  private static final int LAYOUT_LISTBAOFSOURCEWAREHOUSE = 283;

  private static final int LAYOUT_LISTBRANCHESLAYOUT = 284;

  private static final int LAYOUT_LISTBRANDSELECTOR = 285;

  private static final int LAYOUT_LISTBUDGETREQUESTEDVIEW = 286;

  private static final int LAYOUT_LISTCATEGORYSELECTOR = 287;

  private static final int LAYOUT_LISTCOMPETITORSELECTOR = 288;

  private static final int LAYOUT_LISTCOUNTERPARTBRANCH = 289;

  private static final int LAYOUT_LISTCOUNTERPARTUSER = 290;

  private static final int LAYOUT_LISTCYCLEINITIATIVES = 291;

  private static final int LAYOUT_LISTCYCLEINITIATIVESBRANCHES = 292;

  private static final int LAYOUT_LISTFDCBRANCH = 293;

  /**
   * This value, 295, is one higher than the 294 on the next constant. Declaration order does not
   * follow numeric order here. To find the next free id, take the largest value, not the one on
   * the last line.
   */
  private static final int LAYOUT_LISTFEXSUBORDINATEMULTICHOICE = 295;

  /**
   * Swapping this value with the one above would change which layout each id refers to. Both
   * numbers must move together with whatever entries are keyed on them.
   */
  private static final int LAYOUT_LISTFEXSUBORDINATEMULTILEVEL = 294;

  private static final int LAYOUT_LISTFEXSUBORDINATENUMBER = 296;

  private static final int LAYOUT_LISTFEXSUBORDINATESINGLECHOICE = 297;

  private static final int LAYOUT_LISTFEXSUBORDINATETEXT = 298;

  private static final int LAYOUT_LISTFIELDDATAARCHIVE = 299;

  private static final int LAYOUT_LISTFIELDEXECUTIONADDPRODUCTREQUEST = 300;

  private static final int LAYOUT_LISTHISTORYLOGS = 301;

  private static final int LAYOUT_LISTITEMACCOUNTS = 302;

  private static final int LAYOUT_LISTITEMAR = 303;

  private static final int LAYOUT_LISTITEMASSIGNEDBRANCH = 304;

  private static final int LAYOUT_LISTITEMBOOKINGINFORMATION = 305;

  private static final int LAYOUT_LISTITEMCOUNTERPARTTAKEPICTURE = 306;

  private static final int LAYOUT_LISTITEMCOUNTSHEET = 307;

  private static final int LAYOUT_LISTITEMDEALSMIXED = 308;

  private static final int LAYOUT_LISTITEMDEALSMIXEDAPPLIEDREWARDS = 309;

  private static final int LAYOUT_LISTITEMFDCCOUNTERPART = 310;

  private static final int LAYOUT_LISTITEMINVENTORYINFORMATION = 311;

  private static final int LAYOUT_LISTITEMMILEAGE = 312;

  private static final int LAYOUT_LISTITEMNOTE = 313;

  private static final int LAYOUT_LISTITEMOUTLETSWITHOUTBOOKING = 314;

  private static final int LAYOUT_LISTITEMOUTLETSWITHOUTORDER = 315;

  private static final int LAYOUT_LISTITEMREPORTSBOOKINGSUMMARY = 316;

  private static final int LAYOUT_LISTITEMREPORTSBOOKINGSUMMARYPRINT = 317;

  private static final int LAYOUT_LISTITEMREPORTSMAIN = 318;

  private static final int LAYOUT_LISTITEMSHELFBRANDSCOUNTERPART = 319;

  private static final int LAYOUT_LISTITEMSHELFTAKENCOUNTERPART = 320;

  private static final int LAYOUT_LISTITEMSHELFTAKENINLISTCOUNTERPART = 321;

  private static final int LAYOUT_LISTITEMSHOPMETRIXAVAILABILITY = 322;

  private static final int LAYOUT_LISTITEMSHOPMETRIXAVAILABILITYITEMS = 323;

  private static final int LAYOUT_LISTITEMSHOPMETRIXCOMPETITORSPRICE = 324;

  private static final int LAYOUT_LISTITEMSHOPMETRIXINVENTORY = 325;

  private static final int LAYOUT_LISTITEMSHOPMETRIXOOS = 326;

  private static final int LAYOUT_LISTITEMSHOPMETRIXOOSITEMS = 327;

  private static final int LAYOUT_LISTITEMSHOPMETRIXTRANSFERIN = 328;

  private static final int LAYOUT_LISTITEMSHOPMETRIXTRANSFERINITEMS = 329;

  private static final int LAYOUT_LISTITEMSHOPMETRIXTRANSFEROUT = 330;

  private static final int LAYOUT_LISTITEMSHOPMETRIXTRANSFEROUTITEMS = 331;

  private static final int LAYOUT_LISTITEMSUBORDINATENOTES = 332;

  private static final int LAYOUT_LISTITEMSUBORDINATETASK = 333;

  private static final int LAYOUT_LISTITEMTASK = 334;

  private static final int LAYOUT_LISTKPISELECTOR = 335;

  private static final int LAYOUT_LISTMAPPEDLOCATIONS2 = 336;

  private static final int LAYOUT_LISTMARKETACTIVITYSELECTOR = 337;

  private static final int LAYOUT_LISTMDUVERIFIEDDATE = 338;

  private static final int LAYOUT_LISTPRINCIPALSELECTOR = 339;

  private static final int LAYOUT_LISTPRODUCTGROUPSELECTOR = 340;

  private static final int LAYOUT_LISTPRODUCTSELECTOR = 341;

  private static final int LAYOUT_LISTREDEMPTIONFORMS = 342;

  private static final int LAYOUT_LISTREDEMPTIONSTANDARD = 343;

  private static final int LAYOUT_LISTREORDERPRODUCT = 344;

  private static final int LAYOUT_LISTREORDERPRODUCTSHIMMER = 345;

  private static final int LAYOUT_LISTROREVIEWORDER = 346;

  private static final int LAYOUT_LISTSALESPROCESS = 347;

  private static final int LAYOUT_LISTSCHEDULEAGENDACOUNTERPART = 348;

  private static final int LAYOUT_LISTSFA2BSOITEMORDER = 349;

  private static final int LAYOUT_LISTSFA2BSOORDERBREAKDOWNITEM = 350;

  private static final int LAYOUT_LISTSFA2LOGINTOVISIT = 351;

  private static final int LAYOUT_LISTSFA2VAOFITEMORDER2 = 352;

  private static final int LAYOUT_LISTSFA2VAOFORDERBREAKDOWNITEM = 353;

  private static final int LAYOUT_LISTSHAREOFSHELFSUBORDINATE = 354;

  private static final int LAYOUT_LISTSHELFMANAGEMENTBRANDCOMPETITORS = 355;

  private static final int LAYOUT_LISTSHELFMANAGEMENTSUBORDINATE = 356;

  private static final int LAYOUT_LISTSHOPMETRIXBRANCH = 357;

  private static final int LAYOUT_LISTSMXACCOUNTGROUP = 358;

  private static final int LAYOUT_LISTSMXBRANCH = 359;

  private static final int LAYOUT_LISTSMXTEAMS = 360;

  private static final int LAYOUT_LISTSUBORDINATEFIELDEXFORMS = 361;

  private static final int LAYOUT_LISTSUBORDINATEITEMSHELFBRANDS = 362;

  private static final int LAYOUT_LISTSUBORDINATEITEMSHELFCATEGORIES = 363;

  private static final int LAYOUT_LISTSUBORDINATESCHEDULETRACKER = 364;

  private static final int LAYOUT_LISTSUBORDINATESYNCLOGS = 365;

  private static final int LAYOUT_LISTSUMMARYOFCALL = 366;

  private static final int LAYOUT_LISTTARGETSALESPERCATEGORY = 367;

  private static final int LAYOUT_LISTTARGETSALESPERPRINCIPAL = 368;

  private static final int LAYOUT_LISTTICKETS = 369;

  private static final int LAYOUT_LISTTRACKEDASSET = 370;

  private static final int LAYOUT_LISTTYPESELECTOR = 371;

  private static final int LAYOUT_LISTUPSELLPRODUCT = 372;

  private static final int LAYOUT_LISTUPSELLPRODUCTSHIMMER = 373;

  private static final int LAYOUT_LISTUPSELLPRODUCTUOM = 374;

  private static final int LAYOUT_LISTUSERPERFORMANCEPRODUCTS = 375;

  private static final int LAYOUT_LISTVAOFGEOGRAPHICUPSELL = 376;

  private static final int LAYOUT_LISTVAOFITEMS = 377;

  private static final int LAYOUT_LISTVAOFMISSEDANDSKUUPSELL = 378;

  private static final int LAYOUT_LISTVIEWSALESBYTARGET = 379;

  private static final int LAYOUT_LISTWORKPLANAGENDA = 380;

  private static final int LAYOUT_LISTWORKPLANAGENDACOUNTERPART = 381;

  private static final int LAYOUT_LOADINGLAYOUT = 382;

  private static final int LAYOUT_MDSINGLEENTRYEDITTEXT = 383;

  private static final int LAYOUT_MORESETTINGSAUTOVANTRANSFER = 384;

  private static final int LAYOUT_MORESETTINGSBAOFPURCHASEORDERNUMBERAUTOMATION = 385;

  private static final int LAYOUT_MORESETTINGSCAPTUREIMAGESAVETOGALLERY = 386;

  private static final int LAYOUT_MORESETTINGSVAOFPURCHASEORDERNUMBERAUTOMATION = 387;

  private static final int LAYOUT_MORESETTINGSVAOFSALESINVOICEAUTOMATION = 388;

  private static final int LAYOUT_POPUPASSETHISTORYFILTER = 389;

  private static final int LAYOUT_POPUPASSETTRACKERSEARCHANDFILTER = 390;

  private static final int LAYOUT_POPUPBAOFMENU = 391;

  private static final int LAYOUT_POPUPBAOFSEARCHANDFILTER = 392;

  private static final int LAYOUT_POPUPBOMSEARCHANDFILTER = 393;

  private static final int LAYOUT_POPUPCOUNTSHEETSEARCHANDFILTER = 394;

  private static final int LAYOUT_POPUPDATEFILTER = 395;

  private static final int LAYOUT_POPUPDISCOUNT = 396;

  private static final int LAYOUT_POPUPMENUASSETTRACKINGVIEW = 397;

  private static final int LAYOUT_POPUPMENUCOUNTERPART = 398;

  private static final int LAYOUT_POPUPMENUSHOPMETRIXREPORT = 399;

  private static final int LAYOUT_POPUPNEWBAOFSUGGESTEDORDER = 400;

  private static final int LAYOUT_POPUPROUTESOURCE = 401;

  private static final int LAYOUT_POPUPSFA2BSOMENU = 402;

  private static final int LAYOUT_POPUPSUBORDINATESCHEDULETRACKER = 403;

  private static final int LAYOUT_POPUPVAOFSUMMARY = 404;

  private static final int LAYOUT_POPUPVISITPASS = 405;

  private static final int LAYOUT_POPUPWINDOWSELECTTEAMUSER = 406;

  private static final int LAYOUT_POPUPWORKPLAN = 407;

  private static final int LAYOUT_REDEMPTIONDIALOGFILTER = 408;

  private static final int LAYOUT_REVIEWORDERBOTTOMSHEET = 409;

  private static final int LAYOUT_SALESSOBPREVIEWLAYOUT = 410;

  private static final int LAYOUT_SHIMMERSTOCKRETURNSPRODUCT = 411;

  private static final int LAYOUT_SINGLEITEMLAYOUT = 412;

  private static final int LAYOUT_TEXTINPUTLAYOUTWITHACTION = 413;

  private static final int LAYOUT_UPSELLFILTERDIALOG = 414;

  private static final int LAYOUT_VAOFPOPUPMENU = 415;

  private static final int LAYOUT_WIDGETMULTIPLEATTACHEMENTS = 416;

  private static final int LAYOUT_WIDGETONLINEIMAGEPREVIEW = 417;

  /**
   * At 418 this is the largest id and matches the lookup's initial capacity. A new layout would
   * take 419, and the capacity would need raising to keep the no-growth sizing.
   */
  private static final int LAYOUT_WIDGETSIGNATURE = 418;

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_account_details, LAYOUT_ACTIVITYACCOUNTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_add_branch_schedule_request, LAYOUT_ACTIVITYADDBRANCHSCHEDULEREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_add_work_plan_request, LAYOUT_ACTIVITYADDWORKPLANREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_asset_information, LAYOUT_ACTIVITYASSETINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_asset_tracking, LAYOUT_ACTIVITYASSETTRACKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_asset_tracking_history, LAYOUT_ACTIVITYASSETTRACKINGHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_asset_tracking_view_details, LAYOUT_ACTIVITYASSETTRACKINGVIEWDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_audit_adjustment_v2, LAYOUT_ACTIVITYAUDITADJUSTMENTV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_baof_new_layout_finalize, LAYOUT_ACTIVITYBAOFNEWLAYOUTFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_baof_summary_delivery_status, LAYOUT_ACTIVITYBAOFSUMMARYDELIVERYSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_baof_summary_detailed_information, LAYOUT_ACTIVITYBAOFSUMMARYDETAILEDINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_bomfinalize, LAYOUT_ACTIVITYBOMFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_bomsummary, LAYOUT_ACTIVITYBOMSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_bomsummary_of_product, LAYOUT_ACTIVITYBOMSUMMARYOFPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_booking_counterpart, LAYOUT_ACTIVITYBOOKINGCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_booking_for_the_day, LAYOUT_ACTIVITYBOOKINGFORTHEDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_booking_items_counterpart, LAYOUT_ACTIVITYBOOKINGITEMSCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_booking_summary, LAYOUT_ACTIVITYBOOKINGSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_branch_map, LAYOUT_ACTIVITYBRANCHMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_budget_request, LAYOUT_ACTIVITYBUDGETREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_budget_request_view, LAYOUT_ACTIVITYBUDGETREQUESTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_call_completion_and_strike_rate, LAYOUT_ACTIVITYCALLCOMPLETIONANDSTRIKERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_cancelled_booking, LAYOUT_ACTIVITYCANCELLEDBOOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_cifinalize, LAYOUT_ACTIVITYCIFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_competitors_inventory, LAYOUT_ACTIVITYCOMPETITORSINVENTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_current_location, LAYOUT_ACTIVITYCURRENTLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_cycle_initiatives_answer_form, LAYOUT_ACTIVITYCYCLEINITIATIVESANSWERFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_cycle_initiatives_branches_list, LAYOUT_ACTIVITYCYCLEINITIATIVESBRANCHESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_cycle_initiatives_viewing_form, LAYOUT_ACTIVITYCYCLEINITIATIVESVIEWINGFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_debug, LAYOUT_ACTIVITYDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_expense_approval, LAYOUT_ACTIVITYEXPENSEAPPROVAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_field_data_capture_counterpart, LAYOUT_ACTIVITYFIELDDATACAPTURECOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_field_execution_subordinate, LAYOUT_ACTIVITYFIELDEXECUTIONSUBORDINATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_field_execution_summary_subordinate, LAYOUT_ACTIVITYFIELDEXECUTIONSUMMARYSUBORDINATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_gas_mileage_tracking, LAYOUT_ACTIVITYGASMILEAGETRACKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_history_logs, LAYOUT_ACTIVITYHISTORYLOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_inventory_count_counterpart, LAYOUT_ACTIVITYINVENTORYCOUNTCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_inventory_count_items_counterpart, LAYOUT_ACTIVITYINVENTORYCOUNTITEMSCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_invoice_summary, LAYOUT_ACTIVITYINVOICESUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_invoice_summary_items, LAYOUT_ACTIVITYINVOICESUMMARYITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_layout_shopmetrix_report, LAYOUT_ACTIVITYLAYOUTSHOPMETRIXREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_manual_asset_create, LAYOUT_ACTIVITYMANUALASSETCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_mdu_verifications, LAYOUT_ACTIVITYMDUVERIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_merchandising_unit_verifications_summary, LAYOUT_ACTIVITYMERCHANDISINGUNITVERIFICATIONSSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_mileage_list, LAYOUT_ACTIVITYMILEAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_mileage_tracking, LAYOUT_ACTIVITYMILEAGETRACKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_notes_counterpart, LAYOUT_ACTIVITYNOTESCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_notes_subordinate, LAYOUT_ACTIVITYNOTESSUBORDINATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_orders_for_delivery_summary, LAYOUT_ACTIVITYORDERSFORDELIVERYSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_orders_for_the_day, LAYOUT_ACTIVITYORDERSFORTHEDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_outlet_without_orders, LAYOUT_ACTIVITYOUTLETWITHOUTORDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_outlets_to_open, LAYOUT_ACTIVITYOUTLETSTOOPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_outlets_without_booking, LAYOUT_ACTIVITYOUTLETSWITHOUTBOOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_quick_map_input_address, LAYOUT_ACTIVITYQUICKMAPINPUTADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_quickmap_location_review, LAYOUT_ACTIVITYQUICKMAPLOCATIONREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_redemption_standard, LAYOUT_ACTIVITYREDEMPTIONSTANDARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_report_bug, LAYOUT_ACTIVITYREPORTBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_review_order, LAYOUT_ACTIVITYREVIEWORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_ro_baof_finalize, LAYOUT_ACTIVITYROBAOFFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_ro_review_order, LAYOUT_ACTIVITYROREVIEWORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_ro_vaof_finalize, LAYOUT_ACTIVITYROVAOFFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_sales_opportunity_summary, LAYOUT_ACTIVITYSALESOPPORTUNITYSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_schedules_counterpart, LAYOUT_ACTIVITYSCHEDULESCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_select_branch, LAYOUT_ACTIVITYSELECTBRANCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_sfa2_bso_cross_upsell, LAYOUT_ACTIVITYSFA2BSOCROSSUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_sfa2_bso_order_breakdown, LAYOUT_ACTIVITYSFA2BSOORDERBREAKDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_sfa2_order_breakdown, LAYOUT_ACTIVITYSFA2ORDERBREAKDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_sfa2_stock_returns_breakdown, LAYOUT_ACTIVITYSFA2STOCKRETURNSBREAKDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_sfa2_stock_returns_finalize, LAYOUT_ACTIVITYSFA2STOCKRETURNSFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_sfa2_vaof_cross_upsell, LAYOUT_ACTIVITYSFA2VAOFCROSSUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_shelf_management_counterpart, LAYOUT_ACTIVITYSHELFMANAGEMENTCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_shelf_management_subordinate, LAYOUT_ACTIVITYSHELFMANAGEMENTSUBORDINATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_shopmetrix_inventory_count, LAYOUT_ACTIVITYSHOPMETRIXINVENTORYCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_shopmetrix_report, LAYOUT_ACTIVITYSHOPMETRIXREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_shopmetrix_report_ic_summary, LAYOUT_ACTIVITYSHOPMETRIXREPORTICSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_skus_sold, LAYOUT_ACTIVITYSKUSSOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_subordinate_schedule_tracker, LAYOUT_ACTIVITYSUBORDINATESCHEDULETRACKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_suggested_order_finalize, LAYOUT_ACTIVITYSUGGESTEDORDERFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_sync_logs, LAYOUT_ACTIVITYSYNCLOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_take_picture_counterpart, LAYOUT_ACTIVITYTAKEPICTURECOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_ticket, LAYOUT_ACTIVITYTICKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_ticket_view, LAYOUT_ACTIVITYTICKETVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_toll_mileage_tracking, LAYOUT_ACTIVITYTOLLMILEAGETRACKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_upsell_baof_finalize, LAYOUT_ACTIVITYUPSELLBAOFFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_upsell_product_info, LAYOUT_ACTIVITYUPSELLPRODUCTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_upsell_vaof_finalize, LAYOUT_ACTIVITYUPSELLVAOFFINALIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_vaof_call_completion_and_strike_rate, LAYOUT_ACTIVITYVAOFCALLCOMPLETIONANDSTRIKERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_vaof_skus_sold, LAYOUT_ACTIVITYVAOFSKUSSOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_vaof_summary, LAYOUT_ACTIVITYVAOFSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_vaof_summary_detailed_information, LAYOUT_ACTIVITYVAOFSUMMARYDETAILEDINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_view_privacy_policy, LAYOUT_ACTIVITYVIEWPRIVACYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_view_sales_by_per_product_per_category, LAYOUT_ACTIVITYVIEWSALESBYPERPRODUCTPERCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.activity_work_plan_counterpart, LAYOUT_ACTIVITYWORKPLANCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.audience_branch_item_layout, LAYOUT_AUDIENCEBRANCHITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.audience_branch_list_layout, LAYOUT_AUDIENCEBRANCHLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.bottom_sheet_renbedor_assistant, LAYOUT_BOTTOMSHEETRENBEDORASSISTANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.container_view_logs_chart, LAYOUT_CONTAINERVIEWLOGSCHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.controller_buying_outlets, LAYOUT_CONTROLLERBUYINGOUTLETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.controller_landing_page, LAYOUT_CONTROLLERLANDINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.controller_non_buying_outlets, LAYOUT_CONTROLLERNONBUYINGOUTLETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.controller_schedule_call_list, LAYOUT_CONTROLLERSCHEDULECALLLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.controller_sfa2_home_dashboard, LAYOUT_CONTROLLERSFA2HOMEDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.controller_sfa2_logged_in_dashboard, LAYOUT_CONTROLLERSFA2LOGGEDINDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.controller_store_landing_page, LAYOUT_CONTROLLERSTORELANDINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.controller_target_for_period, LAYOUT_CONTROLLERTARGETFORPERIOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.custom_bom_signature_dialog, LAYOUT_CUSTOMBOMSIGNATUREDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.custom_shelf_notes_dialog, LAYOUT_CUSTOMSHELFNOTESDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_accounts, LAYOUT_DIALOGACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_activity_budget_details, LAYOUT_DIALOGACTIVITYBUDGETDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_activity_expense_approval, LAYOUT_DIALOGACTIVITYEXPENSEAPPROVAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_activity_selector, LAYOUT_DIALOGACTIVITYSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_add_notes, LAYOUT_DIALOGADDNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_baof_print_preview, LAYOUT_DIALOGBAOFPRINTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_baof_source_warehouse, LAYOUT_DIALOGBAOFSOURCEWAREHOUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_bom_input, LAYOUT_DIALOGBOMINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_booking_order_suggestion, LAYOUT_DIALOGBOOKINGORDERSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_branch_name_checker, LAYOUT_DIALOGBRANCHNAMECHECKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_budget_monitoring_information, LAYOUT_DIALOGBUDGETMONITORINGINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_compute_and_save, LAYOUT_DIALOGCOMPUTEANDSAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_counterpar_branches, LAYOUT_DIALOGCOUNTERPARBRANCHES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_counterpart_users, LAYOUT_DIALOGCOUNTERPARTUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_countsheet_print, LAYOUT_DIALOGCOUNTSHEETPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_coverage_type, LAYOUT_DIALOGCOVERAGETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_deals_mixed_applied_product_or_reward, LAYOUT_DIALOGDEALSMIXEDAPPLIEDPRODUCTORREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_deals_mixed_details, LAYOUT_DIALOGDEALSMIXEDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_discount_details, LAYOUT_DIALOGDISCOUNTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_dsr_print_preview, LAYOUT_DIALOGDSRPRINTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_fda, LAYOUT_DIALOGFDA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_fdc_branch, LAYOUT_DIALOGFDCBRANCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_field_execution_add_product_request, LAYOUT_DIALOGFIELDEXECUTIONADDPRODUCTREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_field_execution_filter, LAYOUT_DIALOGFIELDEXECUTIONFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_filter_sales_volume_performance, LAYOUT_DIALOGFILTERSALESVOLUMEPERFORMANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_ic_preview, LAYOUT_DIALOGICPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_image_zoom, LAYOUT_DIALOGIMAGEZOOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_inventory_count_product_status, LAYOUT_DIALOGINVENTORYCOUNTPRODUCTSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_inventory_stock_availability_selector, LAYOUT_DIALOGINVENTORYSTOCKAVAILABILITYSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_inventory_valuation_print_preview, LAYOUT_DIALOGINVENTORYVALUATIONPRINTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_kpi, LAYOUT_DIALOGKPI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_market_activity_field, LAYOUT_DIALOGMARKETACTIVITYFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_market_activity_selector, LAYOUT_DIALOGMARKETACTIVITYSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_month_year_picker, LAYOUT_DIALOGMONTHYEARPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_multiple_image_widget, LAYOUT_DIALOGMULTIPLEIMAGEWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_must_sell_reminder, LAYOUT_DIALOGMUSTSELLREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_new_activity, LAYOUT_DIALOGNEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_non_buying_branches, LAYOUT_DIALOGNONBUYINGBRANCHES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_order_suggestion, LAYOUT_DIALOGORDERSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_picture_taken, LAYOUT_DIALOGPICTURETAKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_product_group_selector, LAYOUT_DIALOGPRODUCTGROUPSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_product_image, LAYOUT_DIALOGPRODUCTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_product_selector, LAYOUT_DIALOGPRODUCTSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_product_servicing_note, LAYOUT_DIALOGPRODUCTSERVICINGNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_qr_code, LAYOUT_DIALOGQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_reorder_print_preview, LAYOUT_DIALOGREORDERPRINTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_report_progress, LAYOUT_DIALOGREPORTPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_sales_process_task, LAYOUT_DIALOGSALESPROCESSTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_search_and_select_quickmap, LAYOUT_DIALOGSEARCHANDSELECTQUICKMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_select_copy, LAYOUT_DIALOGSELECTCOPY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_sfa2_logged_in_dashboard_create_order, LAYOUT_DIALOGSFA2LOGGEDINDASHBOARDCREATEORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_shelf_management_brand_competitors, LAYOUT_DIALOGSHELFMANAGEMENTBRANDCOMPETITORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_shelf_management_counterpart, LAYOUT_DIALOGSHELFMANAGEMENTCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_shopmetrix_branch, LAYOUT_DIALOGSHOPMETRIXBRANCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_show_document_file, LAYOUT_DIALOGSHOWDOCUMENTFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_smx_account_group, LAYOUT_DIALOGSMXACCOUNTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_smx_branch, LAYOUT_DIALOGSMXBRANCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_smx_date_picker, LAYOUT_DIALOGSMXDATEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_smx_select_team, LAYOUT_DIALOGSMXSELECTTEAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_smx_select_user, LAYOUT_DIALOGSMXSELECTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_subordinate_share_of_shelf_info, LAYOUT_DIALOGSUBORDINATESHAREOFSHELFINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_subordinate_shelf_management_info, LAYOUT_DIALOGSUBORDINATESHELFMANAGEMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_summary_of_call, LAYOUT_DIALOGSUMMARYOFCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_sync_complete_simple_message, LAYOUT_DIALOGSYNCCOMPLETESIMPLEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_sync_progress, LAYOUT_DIALOGSYNCPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_universal_search_filter, LAYOUT_DIALOGUNIVERSALSEARCHFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_vaof_order_suggestion, LAYOUT_DIALOGVAOFORDERSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_vaof_product_image, LAYOUT_DIALOGVAOFPRODUCTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_vaof_product_knowledge, LAYOUT_DIALOGVAOFPRODUCTKNOWLEDGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_vaof_product_order, LAYOUT_DIALOGVAOFPRODUCTORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_vaof_product_view_pager, LAYOUT_DIALOGVAOFPRODUCTVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_view_mapped_location_details_layout, LAYOUT_DIALOGVIEWMAPPEDLOCATIONDETAILSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.dialog_visit_summary_share, LAYOUT_DIALOGVISITSUMMARYSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.element_asset_form, LAYOUT_ELEMENTASSETFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.element_asset_form_element, LAYOUT_ELEMENTASSETFORMELEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.element_buying_outlets_progress, LAYOUT_ELEMENTBUYINGOUTLETSPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.element_fex_element_subordinate_container, LAYOUT_ELEMENTFEXELEMENTSUBORDINATECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.element_home_dashboard_target, LAYOUT_ELEMENTHOMEDASHBOARDTARGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.element_search_toolbar_sfa2, LAYOUT_ELEMENTSEARCHTOOLBARSFA2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.element_summary_of_call_steps, LAYOUT_ELEMENTSUMMARYOFCALLSTEPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.element_sync_group_progress, LAYOUT_ELEMENTSYNCGROUPPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.element_target_for_period_progress, LAYOUT_ELEMENTTARGETFORPERIODPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.elements_finalizing_buttons_v2, LAYOUT_ELEMENTSFINALIZINGBUTTONSV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.elements_finalizing_buttons_v3, LAYOUT_ELEMENTSFINALIZINGBUTTONSV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.elements_menu_buttons_v4, LAYOUT_ELEMENTSMENUBUTTONSV4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.elements_save_button, LAYOUT_ELEMENTSSAVEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.elements_search_toolbar, LAYOUT_ELEMENTSSEARCHTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_accounts, LAYOUT_FRAGMENTACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_activity_budget_monitoring, LAYOUT_FRAGMENTACTIVITYBUDGETMONITORING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_asset_tracking, LAYOUT_FRAGMENTASSETTRACKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_attendance_tracker, LAYOUT_FRAGMENTATTENDANCETRACKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_bad_order_management_main, LAYOUT_FRAGMENTBADORDERMANAGEMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_baof_main, LAYOUT_FRAGMENTBAOFMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_booking_orders, LAYOUT_FRAGMENTBOOKINGORDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_competitors_inventory, LAYOUT_FRAGMENTCOMPETITORSINVENTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_contact_report, LAYOUT_FRAGMENTCONTACTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_counterpart, LAYOUT_FRAGMENTCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_countsheet_details, LAYOUT_FRAGMENTCOUNTSHEETDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_cycle_initiatives_main, LAYOUT_FRAGMENTCYCLEINITIATIVESMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_daily_sales_report, LAYOUT_FRAGMENTDAILYSALESREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_deals_mixed_main, LAYOUT_FRAGMENTDEALSMIXEDMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_discount, LAYOUT_FRAGMENTDISCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_field_data_archive, LAYOUT_FRAGMENTFIELDDATAARCHIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_field_data_capture, LAYOUT_FRAGMENTFIELDDATACAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_geographic_upsell, LAYOUT_FRAGMENTGEOGRAPHICUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_help_center_main, LAYOUT_FRAGMENTHELPCENTERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_individual_sales_performance, LAYOUT_FRAGMENTINDIVIDUALSALESPERFORMANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_inventory_valuation_main, LAYOUT_FRAGMENTINVENTORYVALUATIONMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_log_in_to_visit_map, LAYOUT_FRAGMENTLOGINTOVISITMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_loyalty_tab, LAYOUT_FRAGMENTLOYALTYTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_mapped_locations, LAYOUT_FRAGMENTMAPPEDLOCATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_mdu, LAYOUT_FRAGMENTMDU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_missed_top_sku_upsell, LAYOUT_FRAGMENTMISSEDTOPSKUUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_not_set_in_ems, LAYOUT_FRAGMENTNOTSETINEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_performance, LAYOUT_FRAGMENTPERFORMANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_plan_calls, LAYOUT_FRAGMENTPLANCALLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_plan_subordinate_plan, LAYOUT_FRAGMENTPLANSUBORDINATEPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_product_catalog, LAYOUT_FRAGMENTPRODUCTCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_product_servicing, LAYOUT_FRAGMENTPRODUCTSERVICING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_products_main, LAYOUT_FRAGMENTPRODUCTSMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_quick_map_2, LAYOUT_FRAGMENTQUICKMAP2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_redemption_program, LAYOUT_FRAGMENTREDEMPTIONPROGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_reorder, LAYOUT_FRAGMENTREORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_reports_main, LAYOUT_FRAGMENTREPORTSMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_reports_vaof_main, LAYOUT_FRAGMENTREPORTSVAOFMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sales_impact, LAYOUT_FRAGMENTSALESIMPACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sales_opportunity_main, LAYOUT_FRAGMENTSALESOPPORTUNITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sales_performance_report, LAYOUT_FRAGMENTSALESPERFORMANCEREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sales_process_stage_main, LAYOUT_FRAGMENTSALESPROCESSSTAGEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sales_volume_performance, LAYOUT_FRAGMENTSALESVOLUMEPERFORMANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sfa2_baof_main, LAYOUT_FRAGMENTSFA2BAOFMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sfa2_baof_tab, LAYOUT_FRAGMENTSFA2BAOFTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sfa2_daily_sales_report, LAYOUT_FRAGMENTSFA2DAILYSALESREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sfa2_login_to_visit, LAYOUT_FRAGMENTSFA2LOGINTOVISIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sfa2_order_breakdown, LAYOUT_FRAGMENTSFA2ORDERBREAKDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sfa2_quick_map_main, LAYOUT_FRAGMENTSFA2QUICKMAPMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sfa2_stock_returns, LAYOUT_FRAGMENTSFA2STOCKRETURNS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sfa2_stock_returns_tab, LAYOUT_FRAGMENTSFA2STOCKRETURNSTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sfa2_vaof_cross_upsell, LAYOUT_FRAGMENTSFA2VAOFCROSSUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sfa2_vaof_main, LAYOUT_FRAGMENTSFA2VAOFMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sfa2_vaof_tab, LAYOUT_FRAGMENTSFA2VAOFTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_shopmetrix_compliance_report, LAYOUT_FRAGMENTSHOPMETRIXCOMPLIANCEREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_shopmetrix_ic_transfer_in, LAYOUT_FRAGMENTSHOPMETRIXICTRANSFERIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_shopmetrix_ic_transfer_out, LAYOUT_FRAGMENTSHOPMETRIXICTRANSFEROUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sold_items, LAYOUT_FRAGMENTSOLDITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sticker_tab, LAYOUT_FRAGMENTSTICKERTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_sts_main, LAYOUT_FRAGMENTSTSMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_subordinate_main, LAYOUT_FRAGMENTSUBORDINATEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_suggested_order_main, LAYOUT_FRAGMENTSUGGESTEDORDERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_upsell, LAYOUT_FRAGMENTUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_vaof_geographic_upsell, LAYOUT_FRAGMENTVAOFGEOGRAPHICUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_vaof_missed_top_sku_upsell, LAYOUT_FRAGMENTVAOFMISSEDTOPSKUUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_vaof_new_layout, LAYOUT_FRAGMENTVAOFNEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_visit_main, LAYOUT_FRAGMENTVISITMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_visit_pass, LAYOUT_FRAGMENTVISITPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_visit_schedule_maps, LAYOUT_FRAGMENTVISITSCHEDULEMAPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_visit_summary, LAYOUT_FRAGMENTVISITSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.fragment_work_plan, LAYOUT_FRAGMENTWORKPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.item_incomplete_product, LAYOUT_ITEMINCOMPLETEPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.item_product_catalog, LAYOUT_ITEMPRODUCTCATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.item_stock_returns_breakdown_product, LAYOUT_ITEMSTOCKRETURNSBREAKDOWNPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.item_stock_returns_product, LAYOUT_ITEMSTOCKRETURNSPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.layout_deals_qualified_count, LAYOUT_LAYOUTDEALSQUALIFIEDCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.layout_no_internet, LAYOUT_LAYOUTNOINTERNET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_accounts_view, LAYOUT_LISTACCOUNTSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_activity_budget_monitoring, LAYOUT_LISTACTIVITYBUDGETMONITORING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_activity_expense_approval, LAYOUT_LISTACTIVITYEXPENSEAPPROVAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_asset_tracking, LAYOUT_LISTASSETTRACKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_baof_geographic_upsell, LAYOUT_LISTBAOFGEOGRAPHICUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_baof_items, LAYOUT_LISTBAOFITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_baof_must_sell_reminder, LAYOUT_LISTBAOFMUSTSELLREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_baof_new_source_warehouse, LAYOUT_LISTBAOFNEWSOURCEWAREHOUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_baof_sku_upsell, LAYOUT_LISTBAOFSKUUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_baof_source_warehouse, LAYOUT_LISTBAOFSOURCEWAREHOUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_branches_layout, LAYOUT_LISTBRANCHESLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_brand_selector, LAYOUT_LISTBRANDSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_budget_requested_view, LAYOUT_LISTBUDGETREQUESTEDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_category_selector, LAYOUT_LISTCATEGORYSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_competitor_selector, LAYOUT_LISTCOMPETITORSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_counterpart_branch, LAYOUT_LISTCOUNTERPARTBRANCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_counterpart_user, LAYOUT_LISTCOUNTERPARTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_cycle_initiatives, LAYOUT_LISTCYCLEINITIATIVES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_cycle_initiatives_branches, LAYOUT_LISTCYCLEINITIATIVESBRANCHES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_fdc_branch, LAYOUT_LISTFDCBRANCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_fex_subordinate_multi_level, LAYOUT_LISTFEXSUBORDINATEMULTILEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_fex_subordinate_multichoice, LAYOUT_LISTFEXSUBORDINATEMULTICHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_fex_subordinate_number, LAYOUT_LISTFEXSUBORDINATENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_fex_subordinate_single_choice, LAYOUT_LISTFEXSUBORDINATESINGLECHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_fex_subordinate_text, LAYOUT_LISTFEXSUBORDINATETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_field_data_archive, LAYOUT_LISTFIELDDATAARCHIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_field_execution_add_product_request, LAYOUT_LISTFIELDEXECUTIONADDPRODUCTREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_history_logs, LAYOUT_LISTHISTORYLOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_accounts, LAYOUT_LISTITEMACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_ar, LAYOUT_LISTITEMAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_assigned_branch, LAYOUT_LISTITEMASSIGNEDBRANCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_booking_information, LAYOUT_LISTITEMBOOKINGINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_counterpart_take_picture, LAYOUT_LISTITEMCOUNTERPARTTAKEPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_countsheet, LAYOUT_LISTITEMCOUNTSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_deals_mixed, LAYOUT_LISTITEMDEALSMIXED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_deals_mixed_applied_rewards, LAYOUT_LISTITEMDEALSMIXEDAPPLIEDREWARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_fdc_counterpart, LAYOUT_LISTITEMFDCCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_inventory_information, LAYOUT_LISTITEMINVENTORYINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_mileage, LAYOUT_LISTITEMMILEAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_note, LAYOUT_LISTITEMNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_outlets_without_booking, LAYOUT_LISTITEMOUTLETSWITHOUTBOOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_outlets_without_order, LAYOUT_LISTITEMOUTLETSWITHOUTORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_reports_booking_summary, LAYOUT_LISTITEMREPORTSBOOKINGSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_reports_booking_summary_print, LAYOUT_LISTITEMREPORTSBOOKINGSUMMARYPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_reports_main, LAYOUT_LISTITEMREPORTSMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shelf_brands_counterpart, LAYOUT_LISTITEMSHELFBRANDSCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shelf_taken_counterpart, LAYOUT_LISTITEMSHELFTAKENCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shelf_taken_in_list_counterpart, LAYOUT_LISTITEMSHELFTAKENINLISTCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shopmetrix_availability, LAYOUT_LISTITEMSHOPMETRIXAVAILABILITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shopmetrix_availability_items, LAYOUT_LISTITEMSHOPMETRIXAVAILABILITYITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shopmetrix_competitors_price, LAYOUT_LISTITEMSHOPMETRIXCOMPETITORSPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shopmetrix_inventory, LAYOUT_LISTITEMSHOPMETRIXINVENTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shopmetrix_oos, LAYOUT_LISTITEMSHOPMETRIXOOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shopmetrix_oos_items, LAYOUT_LISTITEMSHOPMETRIXOOSITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shopmetrix_transfer_in, LAYOUT_LISTITEMSHOPMETRIXTRANSFERIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shopmetrix_transfer_in_items, LAYOUT_LISTITEMSHOPMETRIXTRANSFERINITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shopmetrix_transfer_out, LAYOUT_LISTITEMSHOPMETRIXTRANSFEROUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_shopmetrix_transfer_out_items, LAYOUT_LISTITEMSHOPMETRIXTRANSFEROUTITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_subordinate_notes, LAYOUT_LISTITEMSUBORDINATENOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_subordinate_task, LAYOUT_LISTITEMSUBORDINATETASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_item_task, LAYOUT_LISTITEMTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_kpi_selector, LAYOUT_LISTKPISELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_mapped_locations_2, LAYOUT_LISTMAPPEDLOCATIONS2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_market_activity_selector, LAYOUT_LISTMARKETACTIVITYSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_mdu_verified_date, LAYOUT_LISTMDUVERIFIEDDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_principal_selector, LAYOUT_LISTPRINCIPALSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_product_group_selector, LAYOUT_LISTPRODUCTGROUPSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_product_selector, LAYOUT_LISTPRODUCTSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_redemption_forms, LAYOUT_LISTREDEMPTIONFORMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_redemption_standard, LAYOUT_LISTREDEMPTIONSTANDARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_reorder_product, LAYOUT_LISTREORDERPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_reorder_product_shimmer, LAYOUT_LISTREORDERPRODUCTSHIMMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_ro_review_order, LAYOUT_LISTROREVIEWORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_sales_process, LAYOUT_LISTSALESPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_schedule_agenda_counterpart, LAYOUT_LISTSCHEDULEAGENDACOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_sfa2_bso_item_order, LAYOUT_LISTSFA2BSOITEMORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_sfa2_bso_order_breakdown_item, LAYOUT_LISTSFA2BSOORDERBREAKDOWNITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_sfa2_login_to_visit, LAYOUT_LISTSFA2LOGINTOVISIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_sfa2_vaof_item_order_2, LAYOUT_LISTSFA2VAOFITEMORDER2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_sfa2_vaof_order_breakdown_item, LAYOUT_LISTSFA2VAOFORDERBREAKDOWNITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_share_of_shelf_subordinate, LAYOUT_LISTSHAREOFSHELFSUBORDINATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_shelf_management_brand_competitors, LAYOUT_LISTSHELFMANAGEMENTBRANDCOMPETITORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_shelf_management_subordinate, LAYOUT_LISTSHELFMANAGEMENTSUBORDINATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_shopmetrix_branch, LAYOUT_LISTSHOPMETRIXBRANCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_smx_account_group, LAYOUT_LISTSMXACCOUNTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_smx_branch, LAYOUT_LISTSMXBRANCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_smx_teams, LAYOUT_LISTSMXTEAMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_subordinate_field_ex_forms, LAYOUT_LISTSUBORDINATEFIELDEXFORMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_subordinate_item_shelf_brands, LAYOUT_LISTSUBORDINATEITEMSHELFBRANDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_subordinate_item_shelf_categories, LAYOUT_LISTSUBORDINATEITEMSHELFCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_subordinate_schedule_tracker, LAYOUT_LISTSUBORDINATESCHEDULETRACKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_subordinate_sync_logs, LAYOUT_LISTSUBORDINATESYNCLOGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_summary_of_call, LAYOUT_LISTSUMMARYOFCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_target_sales_per_category, LAYOUT_LISTTARGETSALESPERCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_target_sales_per_principal, LAYOUT_LISTTARGETSALESPERPRINCIPAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_tickets, LAYOUT_LISTTICKETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_tracked_asset, LAYOUT_LISTTRACKEDASSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_type_selector, LAYOUT_LISTTYPESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_upsell_product, LAYOUT_LISTUPSELLPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_upsell_product_shimmer, LAYOUT_LISTUPSELLPRODUCTSHIMMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_upsell_product_uom, LAYOUT_LISTUPSELLPRODUCTUOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_user_performance_products, LAYOUT_LISTUSERPERFORMANCEPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_vaof_geographic_upsell, LAYOUT_LISTVAOFGEOGRAPHICUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_vaof_items, LAYOUT_LISTVAOFITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_vaof_missed_and_sku_upsell, LAYOUT_LISTVAOFMISSEDANDSKUUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_view_sales_by_target, LAYOUT_LISTVIEWSALESBYTARGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_work_plan_agenda, LAYOUT_LISTWORKPLANAGENDA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.list_workplan_agenda_counterpart, LAYOUT_LISTWORKPLANAGENDACOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.loading_layout, LAYOUT_LOADINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.md_single_entry_edittext, LAYOUT_MDSINGLEENTRYEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.more_settings_auto_van_transfer, LAYOUT_MORESETTINGSAUTOVANTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.more_settings_baof_purchase_order_number_automation, LAYOUT_MORESETTINGSBAOFPURCHASEORDERNUMBERAUTOMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.more_settings_capture_image_save_to_gallery, LAYOUT_MORESETTINGSCAPTUREIMAGESAVETOGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.more_settings_vaof_purchase_order_number_automation, LAYOUT_MORESETTINGSVAOFPURCHASEORDERNUMBERAUTOMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.more_settings_vaof_sales_invoice_automation, LAYOUT_MORESETTINGSVAOFSALESINVOICEAUTOMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_asset_history_filter, LAYOUT_POPUPASSETHISTORYFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_asset_tracker_search_and_filter, LAYOUT_POPUPASSETTRACKERSEARCHANDFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_baof_menu, LAYOUT_POPUPBAOFMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_baof_search_and_filter, LAYOUT_POPUPBAOFSEARCHANDFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_bom_search_and_filter, LAYOUT_POPUPBOMSEARCHANDFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_countsheet_search_and_filter, LAYOUT_POPUPCOUNTSHEETSEARCHANDFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_date_filter, LAYOUT_POPUPDATEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_discount, LAYOUT_POPUPDISCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_menu_asset_tracking_view, LAYOUT_POPUPMENUASSETTRACKINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_menu_counterpart, LAYOUT_POPUPMENUCOUNTERPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_menu_shopmetrix_report, LAYOUT_POPUPMENUSHOPMETRIXREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_new_baof_suggested_order, LAYOUT_POPUPNEWBAOFSUGGESTEDORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_route_source, LAYOUT_POPUPROUTESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_sfa2_bso_menu, LAYOUT_POPUPSFA2BSOMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_subordinate_schedule_tracker, LAYOUT_POPUPSUBORDINATESCHEDULETRACKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_vaof_summary, LAYOUT_POPUPVAOFSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_visit_pass, LAYOUT_POPUPVISITPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_window_select_team_user, LAYOUT_POPUPWINDOWSELECTTEAMUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.popup_work_plan, LAYOUT_POPUPWORKPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.redemption_dialog_filter, LAYOUT_REDEMPTIONDIALOGFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.review_order_bottom_sheet, LAYOUT_REVIEWORDERBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.sales_sob_preview_layout, LAYOUT_SALESSOBPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.shimmer_stock_returns_product, LAYOUT_SHIMMERSTOCKRETURNSPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.single_item_layout, LAYOUT_SINGLEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.text_input_layout_with_action, LAYOUT_TEXTINPUTLAYOUTWITHACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.upsell_filter_dialog, LAYOUT_UPSELLFILTERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.vaof_popup_menu, LAYOUT_VAOFPOPUPMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.widget_multiple_attachements, LAYOUT_WIDGETMULTIPLEATTACHEMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.widget_online_image_preview, LAYOUT_WIDGETONLINEIMAGEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.renbedor.android.R.layout.widget_signature, LAYOUT_WIDGETSIGNATURE);
  }

  // Maps internal layout ids 1 to 50 to their binding implementation, checking the view tag first.
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Every case follows the same three-part rule. The id selects one layout, the tag string must
    // name that same layout, and the constructed class must be the binding for it. Editing one of
    // the three without the other two makes every lookup for that id throw, or build the wrong
    // binding type. Each case either returns or throws, so no case falls through into the next.
    switch(localizedLayoutId) {
      case 1: {
        // The literal is the receiver of equals, so a null tag never causes a NullPointerException
        // here. It simply fails the match and reaches the throw below, and the message then ends
        // with "Received: null". The match is exact and case-sensitive. The "layout/" prefix and
        // the "_0" suffix must both be present, so a tag carrying any other suffix is rejected
        // even when the middle part names the same layout.
        if ("layout/activity_account_details_0".equals(tag)) {
          // A new binding object is constructed on every successful call, and nothing is cached in
          // this class. Two calls with the same view therefore return two distinct instances. The
          // binding component and the view are passed through unchanged.
          return new ActivityAccountDetailsBindingImpl(bindingComponent, view);
        }
        // A known id with a mismatched tag throws rather than returning null. This keeps the two
        // failures apart: null means the id is unknown, and this exception means the id is known
        // but the view's tag points at a different layout. The message drops the "layout/" prefix
        // and the "_0" suffix and appends the received tag as is. A tag of
        // "layout/activity_debug_0" under id 1 therefore reports activity_account_details and
        // shows the debug tag.
        throw new IllegalArgumentException("The tag for activity_account_details is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_add_branch_schedule_request_0".equals(tag)) {
          return new ActivityAddBranchScheduleRequestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_branch_schedule_request is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/activity_add_work_plan_request_0".equals(tag)) {
          return new ActivityAddWorkPlanRequestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_work_plan_request is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_asset_information_0".equals(tag)) {
          return new ActivityAssetInformationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_asset_information is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/activity_asset_tracking_0".equals(tag)) {
          return new ActivityAssetTrackingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_asset_tracking is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/activity_asset_tracking_history_0".equals(tag)) {
          return new ActivityAssetTrackingHistoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_asset_tracking_history is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/activity_asset_tracking_view_details_0".equals(tag)) {
          return new ActivityAssetTrackingViewDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_asset_tracking_view_details is invalid. Received: " + tag);
      }
      case 8: {
        // The same naming rule keeps digits in place. activity_audit_adjustment_v2 becomes
        // ActivityAuditAdjustmentV2BindingImpl, and the tag still ends in "_0" after the "v2"
        // part, giving "layout/activity_audit_adjustment_v2_0".
        if ("layout/activity_audit_adjustment_v2_0".equals(tag)) {
          return new ActivityAuditAdjustmentV2BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_audit_adjustment_v2 is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/activity_baof_new_layout_finalize_0".equals(tag)) {
          return new ActivityBaofNewLayoutFinalizeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_baof_new_layout_finalize is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/activity_baof_summary_delivery_status_0".equals(tag)) {
          return new ActivityBaofSummaryDeliveryStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_baof_summary_delivery_status is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/activity_baof_summary_detailed_information_0".equals(tag)) {
          return new ActivityBaofSummaryDetailedInformationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_baof_summary_detailed_information is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/activity_bomfinalize_0".equals(tag)) {
          return new ActivityBomfinalizeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bomfinalize is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/activity_bomsummary_0".equals(tag)) {
          return new ActivityBomsummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bomsummary is invalid. Received: " + tag);
      }
      case 14: {
        // Each binding class name is the layout name split at underscores, with each part
        // capitalised and "BindingImpl" appended. For example, activity_bomsummary_of_product
        // becomes ActivityBomsummaryOfProductBindingImpl. "bomsummary" stays one word because it
        // has no underscore inside it.
        if ("layout/activity_bomsummary_of_product_0".equals(tag)) {
          return new ActivityBomsummaryOfProductBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bomsummary_of_product is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/activity_booking_counterpart_0".equals(tag)) {
          return new ActivityBookingCounterpartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_booking_counterpart is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/activity_booking_for_the_day_0".equals(tag)) {
          return new ActivityBookingForTheDayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_booking_for_the_day is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/activity_booking_items_counterpart_0".equals(tag)) {
          return new ActivityBookingItemsCounterpartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_booking_items_counterpart is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/activity_booking_summary_0".equals(tag)) {
          return new ActivityBookingSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_booking_summary is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/activity_branch_map_0".equals(tag)) {
          return new ActivityBranchMapBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_branch_map is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/activity_budget_request_0".equals(tag)) {
          return new ActivityBudgetRequestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_budget_request is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/activity_budget_request_view_0".equals(tag)) {
          return new ActivityBudgetRequestViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_budget_request_view is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/activity_call_completion_and_strike_rate_0".equals(tag)) {
          return new ActivityCallCompletionAndStrikeRateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_call_completion_and_strike_rate is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/activity_cancelled_booking_0".equals(tag)) {
          return new ActivityCancelledBookingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cancelled_booking is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/activity_change_password_0".equals(tag)) {
          return new ActivityChangePasswordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/activity_cifinalize_0".equals(tag)) {
          return new ActivityCifinalizeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cifinalize is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/activity_competitors_inventory_0".equals(tag)) {
          return new ActivityCompetitorsInventoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_competitors_inventory is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/activity_current_location_0".equals(tag)) {
          return new ActivityCurrentLocationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_current_location is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/activity_cycle_initiatives_answer_form_0".equals(tag)) {
          return new ActivityCycleInitiativesAnswerFormBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cycle_initiatives_answer_form is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/activity_cycle_initiatives_branches_list_0".equals(tag)) {
          return new ActivityCycleInitiativesBranchesListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cycle_initiatives_branches_list is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/activity_cycle_initiatives_viewing_form_0".equals(tag)) {
          return new ActivityCycleInitiativesViewingFormBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cycle_initiatives_viewing_form is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/activity_debug_0".equals(tag)) {
          return new ActivityDebugBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/activity_expense_approval_0".equals(tag)) {
          return new ActivityExpenseApprovalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_expense_approval is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/activity_field_data_capture_counterpart_0".equals(tag)) {
          return new ActivityFieldDataCaptureCounterpartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_field_data_capture_counterpart is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/activity_field_execution_subordinate_0".equals(tag)) {
          return new ActivityFieldExecutionSubordinateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_field_execution_subordinate is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/activity_field_execution_summary_subordinate_0".equals(tag)) {
          return new ActivityFieldExecutionSummarySubordinateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_field_execution_summary_subordinate is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/activity_gas_mileage_tracking_0".equals(tag)) {
          return new ActivityGasMileageTrackingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_gas_mileage_tracking is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/activity_history_logs_0".equals(tag)) {
          return new ActivityHistoryLogsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_history_logs is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/activity_inventory_count_counterpart_0".equals(tag)) {
          return new ActivityInventoryCountCounterpartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_inventory_count_counterpart is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/activity_inventory_count_items_counterpart_0".equals(tag)) {
          return new ActivityInventoryCountItemsCounterpartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_inventory_count_items_counterpart is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/activity_invoice_summary_0".equals(tag)) {
          return new ActivityInvoiceSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoice_summary is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/activity_invoice_summary_items_0".equals(tag)) {
          return new ActivityInvoiceSummaryItemsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoice_summary_items is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/activity_layout_shopmetrix_report_0".equals(tag)) {
          return new ActivityLayoutShopmetrixReportBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout_shopmetrix_report is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/activity_manual_asset_create_0".equals(tag)) {
          return new ActivityManualAssetCreateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_manual_asset_create is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/activity_mdu_verifications_0".equals(tag)) {
          return new ActivityMduVerificationsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_mdu_verifications is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/activity_merchandising_unit_verifications_summary_0".equals(tag)) {
          return new ActivityMerchandisingUnitVerificationsSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_merchandising_unit_verifications_summary is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/activity_mileage_list_0".equals(tag)) {
          return new ActivityMileageListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_mileage_list is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/activity_mileage_tracking_0".equals(tag)) {
          return new ActivityMileageTrackingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_mileage_tracking is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/activity_notes_counterpart_0".equals(tag)) {
          return new ActivityNotesCounterpartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_notes_counterpart is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/activity_notes_subordinate_0".equals(tag)) {
          return new ActivityNotesSubordinateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_notes_subordinate is invalid. Received: " + tag);
      }
      case 50: {
        // This is the highest id handled in this method. Any larger id is outside this switch and
        // returns null below, even if a binding for it exists elsewhere.
        if ("layout/activity_orders_for_delivery_summary_0".equals(tag)) {
          return new ActivityOrdersForDeliverySummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_orders_for_delivery_summary is invalid. Received: " + tag);
      }
    }
    // Only an id with no case (0, a negative value, or anything from 51 upward) reaches this line.
    // Null is returned instead of an exception, so a null result means this method has no entry
    // for the id. A non-null result always means the id and the tag agreed. An id that is known
    // but paired with a wrong tag never gets here, because its case throws first.
    return null;
  }

  /**
   * Maps layout IDs in the 51 to 100 range to their generated binding
   * implementations, validating each tag before construction.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    // The switch has no default, so any id below 51 or above 100 falls through to the null return
    // at the end. The ids run without gaps from 51 to 100, one case each, so 50 layouts are
    // covered here.
    switch (localizedLayoutId) {
      case 51: {
        // Calling equals on the literal rather than on tag means a null tag simply fails the check
        // and reaches the exception, instead of raising a NullPointerException. The match is exact
        // and case-sensitive: the tag must be "layout/", then the layout name, then "_0", with
        // nothing trimmed or normalized.
        if (!"layout/activity_orders_for_the_day_0".equals(tag)) {
          // Throwing rather than returning null means a view whose tag belongs to another layout
          // is reported right here, with the received tag in the message, instead of being bound
          // by the wrong class. Every case below follows the same pattern.
          throw new IllegalArgumentException("The tag for activity_orders_for_the_day is invalid. Received: " + tag);
        }
        // A new binding is built on every call that passes the tag check. Nothing is cached, so
        // two calls with the same view give two distinct objects.
        return new ActivityOrdersForTheDayBindingImpl(component, view);
      }
      case 52: {
        if (!"layout/activity_outlet_without_orders_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_outlet_without_orders is invalid. Received: " + tag);
        }
        return new ActivityOutletWithoutOrdersBindingImpl(component, view);
      }
      case 53: {
        if (!"layout/activity_outlets_to_open_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_outlets_to_open is invalid. Received: " + tag);
        }
        return new ActivityOutletsToOpenBindingImpl(component, view);
      }
      case 54: {
        if (!"layout/activity_outlets_without_booking_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_outlets_without_booking is invalid. Received: " + tag);
        }
        return new ActivityOutletsWithoutBookingBindingImpl(component, view);
      }
      case 55: {
        if (!"layout/activity_quick_map_input_address_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_quick_map_input_address is invalid. Received: " + tag);
        }
        return new ActivityQuickMapInputAddressBindingImpl(component, view);
      }
      case 56: {
        // Layout names become class names by dropping the underscores and capitalizing each
        // segment. So "quick_map" at 55 yields QuickMap, while "quickmap" here yields Quickmap.
        // Renaming a layout therefore changes the class name, the tag literal and the message text
        // together.
        if (!"layout/activity_quickmap_location_review_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_quickmap_location_review is invalid. Received: " + tag);
        }
        return new ActivityQuickmapLocationReviewBindingImpl(component, view);
      }
      case 57: {
        if (!"layout/activity_redemption_standard_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_redemption_standard is invalid. Received: " + tag);
        }
        return new ActivityRedemptionStandardBindingImpl(component, view);
      }
      case 58: {
        if (!"layout/activity_report_bug_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_report_bug is invalid. Received: " + tag);
        }
        return new ActivityReportBugBindingImpl(component, view);
      }
      case 59: {
        if (!"layout/activity_review_order_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_review_order is invalid. Received: " + tag);
        }
        return new ActivityReviewOrderBindingImpl(component, view);
      }
      case 60: {
        if (!"layout/activity_ro_baof_finalize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_ro_baof_finalize is invalid. Received: " + tag);
        }
        return new ActivityRoBaofFinalizeBindingImpl(component, view);
      }
      case 61: {
        // Exact matching keeps near-identical names apart. "activity_review_order" at 59 and
        // "activity_ro_review_order" here never accept each other's tag, and neither do
        // "activity_ticket" and "activity_ticket_view" at 82 and 83.
        if (!"layout/activity_ro_review_order_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_ro_review_order is invalid. Received: " + tag);
        }
        return new ActivityRoReviewOrderBindingImpl(component, view);
      }
      case 62: {
        if (!"layout/activity_ro_vaof_finalize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_ro_vaof_finalize is invalid. Received: " + tag);
        }
        return new ActivityRoVaofFinalizeBindingImpl(component, view);
      }
      case 63: {
        if (!"layout/activity_sales_opportunity_summary_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sales_opportunity_summary is invalid. Received: " + tag);
        }
        return new ActivitySalesOpportunitySummaryBindingImpl(component, view);
      }
      case 64: {
        if (!"layout/activity_schedules_counterpart_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_schedules_counterpart is invalid. Received: " + tag);
        }
        return new ActivitySchedulesCounterpartBindingImpl(component, view);
      }
      case 65: {
        if (!"layout/activity_select_branch_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_select_branch is invalid. Received: " + tag);
        }
        return new ActivitySelectBranchBindingImpl(component, view);
      }
      case 66: {
        // Digits inside a segment stay as written, so "sfa2" becomes Sfa2 in the class name, as in
        // cases 66 to 71.
        if (!"layout/activity_sfa2_bso_cross_upsell_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sfa2_bso_cross_upsell is invalid. Received: " + tag);
        }
        return new ActivitySfa2BsoCrossUpsellBindingImpl(component, view);
      }
      case 67: {
        if (!"layout/activity_sfa2_bso_order_breakdown_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sfa2_bso_order_breakdown is invalid. Received: " + tag);
        }
        return new ActivitySfa2BsoOrderBreakdownBindingImpl(component, view);
      }
      case 68: {
        if (!"layout/activity_sfa2_order_breakdown_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sfa2_order_breakdown is invalid. Received: " + tag);
        }
        return new ActivitySfa2OrderBreakdownBindingImpl(component, view);
      }
      case 69: {
        if (!"layout/activity_sfa2_stock_returns_breakdown_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sfa2_stock_returns_breakdown is invalid. Received: " + tag);
        }
        return new ActivitySfa2StockReturnsBreakdownBindingImpl(component, view);
      }
      case 70: {
        if (!"layout/activity_sfa2_stock_returns_finalize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sfa2_stock_returns_finalize is invalid. Received: " + tag);
        }
        return new ActivitySfa2StockReturnsFinalizeBindingImpl(component, view);
      }
      case 71: {
        if (!"layout/activity_sfa2_vaof_cross_upsell_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sfa2_vaof_cross_upsell is invalid. Received: " + tag);
        }
        return new ActivitySfa2VaofCrossUpsellBindingImpl(component, view);
      }
      case 72: {
        if (!"layout/activity_shelf_management_counterpart_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_shelf_management_counterpart is invalid. Received: " + tag);
        }
        return new ActivityShelfManagementCounterpartBindingImpl(component, view);
      }
      case 73: {
        if (!"layout/activity_shelf_management_subordinate_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_shelf_management_subordinate is invalid. Received: " + tag);
        }
        return new ActivityShelfManagementSubordinateBindingImpl(component, view);
      }
      case 74: {
        if (!"layout/activity_shopmetrix_inventory_count_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_shopmetrix_inventory_count is invalid. Received: " + tag);
        }
        return new ActivityShopmetrixInventoryCountBindingImpl(component, view);
      }
      case 75: {
        if (!"layout/activity_shopmetrix_report_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_shopmetrix_report is invalid. Received: " + tag);
        }
        return new ActivityShopmetrixReportBindingImpl(component, view);
      }
      case 76: {
        if (!"layout/activity_shopmetrix_report_ic_summary_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_shopmetrix_report_ic_summary is invalid. Received: " + tag);
        }
        return new ActivityShopmetrixReportIcSummaryBindingImpl(component, view);
      }
      case 77: {
        if (!"layout/activity_skus_sold_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_skus_sold is invalid. Received: " + tag);
        }
        return new ActivitySkusSoldBindingImpl(component, view);
      }
      case 78: {
        if (!"layout/activity_subordinate_schedule_tracker_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_subordinate_schedule_tracker is invalid. Received: " + tag);
        }
        return new ActivitySubordinateScheduleTrackerBindingImpl(component, view);
      }
      case 79: {
        if (!"layout/activity_suggested_order_finalize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_suggested_order_finalize is invalid. Received: " + tag);
        }
        return new ActivitySuggestedOrderFinalizeBindingImpl(component, view);
      }
      case 80: {
        if (!"layout/activity_sync_logs_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sync_logs is invalid. Received: " + tag);
        }
        return new ActivitySyncLogsBindingImpl(component, view);
      }
      case 81: {
        if (!"layout/activity_take_picture_counterpart_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_take_picture_counterpart is invalid. Received: " + tag);
        }
        return new ActivityTakePictureCounterpartBindingImpl(component, view);
      }
      case 82: {
        if (!"layout/activity_ticket_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_ticket is invalid. Received: " + tag);
        }
        return new ActivityTicketBindingImpl(component, view);
      }
      case 83: {
        if (!"layout/activity_ticket_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_ticket_view is invalid. Received: " + tag);
        }
        return new ActivityTicketViewBindingImpl(component, view);
      }
      case 84: {
        if (!"layout/activity_toll_mileage_tracking_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_toll_mileage_tracking is invalid. Received: " + tag);
        }
        return new ActivityTollMileageTrackingBindingImpl(component, view);
      }
      case 85: {
        if (!"layout/activity_upsell_baof_finalize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_upsell_baof_finalize is invalid. Received: " + tag);
        }
        return new ActivityUpsellBaofFinalizeBindingImpl(component, view);
      }
      case 86: {
        if (!"layout/activity_upsell_product_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_upsell_product_info is invalid. Received: " + tag);
        }
        return new ActivityUpsellProductInfoBindingImpl(component, view);
      }
      case 87: {
        if (!"layout/activity_upsell_vaof_finalize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_upsell_vaof_finalize is invalid. Received: " + tag);
        }
        return new ActivityUpsellVaofFinalizeBindingImpl(component, view);
      }
      case 88: {
        if (!"layout/activity_vaof_call_completion_and_strike_rate_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_vaof_call_completion_and_strike_rate is invalid. Received: " + tag);
        }
        return new ActivityVaofCallCompletionAndStrikeRateBindingImpl(component, view);
      }
      case 89: {
        if (!"layout/activity_vaof_skus_sold_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_vaof_skus_sold is invalid. Received: " + tag);
        }
        return new ActivityVaofSkusSoldBindingImpl(component, view);
      }
      case 90: {
        if (!"layout/activity_vaof_summary_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_vaof_summary is invalid. Received: " + tag);
        }
        return new ActivityVaofSummaryBindingImpl(component, view);
      }
      case 91: {
        if (!"layout/activity_vaof_summary_detailed_information_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_vaof_summary_detailed_information is invalid. Received: " + tag);
        }
        return new ActivityVaofSummaryDetailedInformationBindingImpl(component, view);
      }
      case 92: {
        if (!"layout/activity_view_privacy_policy_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_view_privacy_policy is invalid. Received: " + tag);
        }
        return new ActivityViewPrivacyPolicyBindingImpl(component, view);
      }
      case 93: {
        if (!"layout/activity_view_sales_by_per_product_per_category_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_view_sales_by_per_product_per_category is invalid. Received: " + tag);
        }
        return new ActivityViewSalesByPerProductPerCategoryBindingImpl(component, view);
      }
      case 94: {
        if (!"layout/activity_work_plan_counterpart_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_work_plan_counterpart is invalid. Received: " + tag);
        }
        return new ActivityWorkPlanCounterpartBindingImpl(component, view);
      }
      case 95: {
        // From 95 onward the names cover item, list, bottom sheet, container and controller
        // layouts rather than activity screens. They all go through the same tag check and
        // construction.
        if (!"layout/audience_branch_item_layout_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for audience_branch_item_layout is invalid. Received: " + tag);
        }
        return new AudienceBranchItemLayoutBindingImpl(component, view);
      }
      case 96: {
        if (!"layout/audience_branch_list_layout_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for audience_branch_list_layout is invalid. Received: " + tag);
        }
        return new AudienceBranchListLayoutBindingImpl(component, view);
      }
      case 97: {
        if (!"layout/bottom_sheet_renbedor_assistant_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for bottom_sheet_renbedor_assistant is invalid. Received: " + tag);
        }
        return new BottomSheetRenbedorAssistantBindingImpl(component, view);
      }
      case 98: {
        if (!"layout/container_view_logs_chart_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for container_view_logs_chart is invalid. Received: " + tag);
        }
        return new ContainerViewLogsChartBindingImpl(component, view);
      }
      case 99: {
        if (!"layout/controller_buying_outlets_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for controller_buying_outlets is invalid. Received: " + tag);
        }
        return new ControllerBuyingOutletsBindingImpl(component, view);
      }
      // 100 is the highest id handled here. An id of 101 or more reaches the null return below.
      case 100: {
        if (!"layout/controller_landing_page_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for controller_landing_page is invalid. Received: " + tag);
        }
        return new ControllerLandingPageBindingImpl(component, view);
      }
    }
    // Reached only when no case matches, that is, for ids outside 51 to 100. An id inside that
    // range never returns null, because each case either returns a binding or throws. Callers must
    // treat null as an id this method does not handle, not as a failed tag check.
    return null;
  }

  /**
   * Creates the binding for layout IDs 101 to 150 after checking the layout tag;
   * returns null for any other ID.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // Dispatch is on internalId alone. The tag is checked only after the ID picks a case, so the
    // same tag under a different ID still lands in that ID's branch and throws there.
    switch(internalId) {
      // The number on each case is the only link to its layout. If two layouts swap numbers
      // without their bodies swapping too, every view of one layout fails the tag check instead of
      // binding.
      case  101: {
        // The literal is the receiver of equals, so a null tag gives false rather than a
        // NullPointerException. A view with no tag then reaches the throw below, and the message
        // reads "Received: null".
        if ("layout/controller_non_buying_outlets_0".equals(tag)) {
          // The binding is built only after the tag matches, so the constructor never sees a view
          // from another layout under this ID.
          return new ControllerNonBuyingOutletsBindingImpl(component, view);
        }
        // A known ID with a wrong or missing tag throws rather than returning null. That keeps "ID
        // not handled here", which returns null at the end, apart from "ID handled but view does
        // not match", which is an error.
        throw new IllegalArgumentException("The tag for controller_non_buying_outlets is invalid. Received: " + tag);
      }
      // Every case from here to 150 repeats the same three steps: compare the exact tag, construct
      // the matching binding, or throw naming the layout.
      case  102: {
        if ("layout/controller_schedule_call_list_0".equals(tag)) {
          return new ControllerScheduleCallListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for controller_schedule_call_list is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/controller_sfa2_home_dashboard_0".equals(tag)) {
          return new ControllerSfa2HomeDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for controller_sfa2_home_dashboard is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/controller_sfa2_logged_in_dashboard_0".equals(tag)) {
          return new ControllerSfa2LoggedInDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for controller_sfa2_logged_in_dashboard is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/controller_store_landing_page_0".equals(tag)) {
          return new ControllerStoreLandingPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for controller_store_landing_page is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/controller_target_for_period_0".equals(tag)) {
          return new ControllerTargetForPeriodBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for controller_target_for_period is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/custom_bom_signature_dialog_0".equals(tag)) {
          return new CustomBomSignatureDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_bom_signature_dialog is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/custom_shelf_notes_dialog_0".equals(tag)) {
          return new CustomShelfNotesDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_shelf_notes_dialog is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/dialog_accounts_0".equals(tag)) {
          return new DialogAccountsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_accounts is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/dialog_activity_budget_details_0".equals(tag)) {
          return new DialogActivityBudgetDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_activity_budget_details is invalid. Received: " + tag);
      }
      case  111: {
        if ("layout/dialog_activity_expense_approval_0".equals(tag)) {
          return new DialogActivityExpenseApprovalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_activity_expense_approval is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/dialog_activity_selector_0".equals(tag)) {
          return new DialogActivitySelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_activity_selector is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/dialog_add_notes_0".equals(tag)) {
          return new DialogAddNotesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_add_notes is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/dialog_baof_print_preview_0".equals(tag)) {
          return new DialogBaofPrintPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_baof_print_preview is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/dialog_baof_source_warehouse_0".equals(tag)) {
          return new DialogBaofSourceWarehouseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_baof_source_warehouse is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/dialog_bom_input_0".equals(tag)) {
          return new DialogBomInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bom_input is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/dialog_booking_order_suggestion_0".equals(tag)) {
          return new DialogBookingOrderSuggestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_booking_order_suggestion is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/dialog_branch_name_checker_0".equals(tag)) {
          return new DialogBranchNameCheckerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_branch_name_checker is invalid. Received: " + tag);
      }
      case  119: {
        if ("layout/dialog_budget_monitoring_information_0".equals(tag)) {
          return new DialogBudgetMonitoringInformationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_budget_monitoring_information is invalid. Received: " + tag);
      }
      case  120: {
        if ("layout/dialog_compute_and_save_0".equals(tag)) {
          return new DialogComputeAndSaveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_compute_and_save is invalid. Received: " + tag);
      }
      case  121: {
        // The tag string and the binding class name must match the layout name exactly as written
        // here. Any change to one without the others sends every view of this layout to the throw.
        if ("layout/dialog_counterpar_branches_0".equals(tag)) {
          return new DialogCounterparBranchesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_counterpar_branches is invalid. Received: " + tag);
      }
      case  122: {
        if ("layout/dialog_counterpart_users_0".equals(tag)) {
          return new DialogCounterpartUsersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_counterpart_users is invalid. Received: " + tag);
      }
      case  123: {
        if ("layout/dialog_countsheet_print_0".equals(tag)) {
          return new DialogCountsheetPrintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_countsheet_print is invalid. Received: " + tag);
      }
      case  124: {
        if ("layout/dialog_coverage_type_0".equals(tag)) {
          return new DialogCoverageTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_coverage_type is invalid. Received: " + tag);
      }
      case  125: {
        if ("layout/dialog_deals_mixed_applied_product_or_reward_0".equals(tag)) {
          return new DialogDealsMixedAppliedProductOrRewardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_deals_mixed_applied_product_or_reward is invalid. Received: " + tag);
      }
      case  126: {
        if ("layout/dialog_deals_mixed_details_0".equals(tag)) {
          return new DialogDealsMixedDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_deals_mixed_details is invalid. Received: " + tag);
      }
      case  127: {
        if ("layout/dialog_discount_details_0".equals(tag)) {
          return new DialogDiscountDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_discount_details is invalid. Received: " + tag);
      }
      case  128: {
        if ("layout/dialog_dsr_print_preview_0".equals(tag)) {
          return new DialogDsrPrintPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_dsr_print_preview is invalid. Received: " + tag);
      }
      case  129: {
        if ("layout/dialog_fda_0".equals(tag)) {
          return new DialogFdaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fda is invalid. Received: " + tag);
      }
      case  130: {
        if ("layout/dialog_fdc_branch_0".equals(tag)) {
          return new DialogFdcBranchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fdc_branch is invalid. Received: " + tag);
      }
      case  131: {
        if ("layout/dialog_field_execution_add_product_request_0".equals(tag)) {
          return new DialogFieldExecutionAddProductRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_field_execution_add_product_request is invalid. Received: " + tag);
      }
      case  132: {
        if ("layout/dialog_field_execution_filter_0".equals(tag)) {
          return new DialogFieldExecutionFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_field_execution_filter is invalid. Received: " + tag);
      }
      case  133: {
        if ("layout/dialog_filter_sales_volume_performance_0".equals(tag)) {
          return new DialogFilterSalesVolumePerformanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_filter_sales_volume_performance is invalid. Received: " + tag);
      }
      case  134: {
        if ("layout/dialog_ic_preview_0".equals(tag)) {
          return new DialogIcPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ic_preview is invalid. Received: " + tag);
      }
      case  135: {
        if ("layout/dialog_image_zoom_0".equals(tag)) {
          return new DialogImageZoomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_image_zoom is invalid. Received: " + tag);
      }
      case  136: {
        if ("layout/dialog_inventory_count_product_status_0".equals(tag)) {
          return new DialogInventoryCountProductStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_inventory_count_product_status is invalid. Received: " + tag);
      }
      case  137: {
        if ("layout/dialog_inventory_stock_availability_selector_0".equals(tag)) {
          return new DialogInventoryStockAvailabilitySelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_inventory_stock_availability_selector is invalid. Received: " + tag);
      }
      case  138: {
        if ("layout/dialog_inventory_valuation_print_preview_0".equals(tag)) {
          return new DialogInventoryValuationPrintPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_inventory_valuation_print_preview is invalid. Received: " + tag);
      }
      case  139: {
        if ("layout/dialog_kpi_0".equals(tag)) {
          return new DialogKpiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_kpi is invalid. Received: " + tag);
      }
      case  140: {
        if ("layout/dialog_market_activity_field_0".equals(tag)) {
          return new DialogMarketActivityFieldBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_market_activity_field is invalid. Received: " + tag);
      }
      case  141: {
        if ("layout/dialog_market_activity_selector_0".equals(tag)) {
          return new DialogMarketActivitySelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_market_activity_selector is invalid. Received: " + tag);
      }
      case  142: {
        if ("layout/dialog_month_year_picker_0".equals(tag)) {
          return new DialogMonthYearPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_month_year_picker is invalid. Received: " + tag);
      }
      case  143: {
        if ("layout/dialog_multiple_image_widget_0".equals(tag)) {
          return new DialogMultipleImageWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_multiple_image_widget is invalid. Received: " + tag);
      }
      case  144: {
        if ("layout/dialog_must_sell_reminder_0".equals(tag)) {
          return new DialogMustSellReminderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_must_sell_reminder is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/dialog_new_activity_0".equals(tag)) {
          return new DialogNewActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_new_activity is invalid. Received: " + tag);
      }
      case  146: {
        if ("layout/dialog_non_buying_branches_0".equals(tag)) {
          return new DialogNonBuyingBranchesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_non_buying_branches is invalid. Received: " + tag);
      }
      case  147: {
        if ("layout/dialog_order_suggestion_0".equals(tag)) {
          return new DialogOrderSuggestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_suggestion is invalid. Received: " + tag);
      }
      case  148: {
        if ("layout/dialog_picture_taken_0".equals(tag)) {
          return new DialogPictureTakenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_picture_taken is invalid. Received: " + tag);
      }
      case  149: {
        if ("layout/dialog_product_group_selector_0".equals(tag)) {
          return new DialogProductGroupSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_product_group_selector is invalid. Received: " + tag);
      }
      // 150 is the top of this method's range. An ID of 151 or higher falls through the switch and
      // returns null.
      case  150: {
        if ("layout/dialog_product_image_0".equals(tag)) {
          return new DialogProductImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_product_image is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case, which means it is outside 101 to 150. Every ID
    // inside the range either returns a binding or throws, so null here always means "not in this
    // range", never "tag mismatch".
    return null;
  }

    // Maps layout ids 151 to 200 to their binding implementations, checking the view's tag.
    private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component,
            View view, int internalId, Object tag) {
        // Every case either returns a new binding or throws, so no case falls through into the
        // next. The pairing of number, tag string and class must stay in step: if one case's
        // number shifts, a view is checked against another layout's tag and throws, or would be
        // bound by the wrong class.
        switch(internalId) {
                case 151: {
                    // The literal is the receiver of equals, so a null tag compares false and
                    // reaches the throw below instead of causing a NullPointerException. The tag
                    // is an Object, so only a String with exactly this text matches; any other
                    // type falls to the throw.
                    if ("layout/dialog_product_selector_0".equals(tag)) {
                        return new DialogProductSelectorBindingImpl(component, view);
                    }
                    // A view whose tag does not match fails here with the received tag in the
                    // message, even when that tag is null. The view is never bound to a class
                    // built for a different layout.
                    throw new IllegalArgumentException("The tag for dialog_product_selector is invalid. Received: " + tag);
                }
                case 152: {
                    if ("layout/dialog_product_servicing_note_0".equals(tag)) {
                        return new DialogProductServicingNoteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_product_servicing_note is invalid. Received: " + tag);
                }
                case 153: {
                    if ("layout/dialog_qr_code_0".equals(tag)) {
                        return new DialogQrCodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_qr_code is invalid. Received: " + tag);
                }
                case 154: {
                    if ("layout/dialog_reorder_print_preview_0".equals(tag)) {
                        return new DialogReorderPrintPreviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_reorder_print_preview is invalid. Received: " + tag);
                }
                case 155: {
                    if ("layout/dialog_report_progress_0".equals(tag)) {
                        return new DialogReportProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_report_progress is invalid. Received: " + tag);
                }
                case 156: {
                    if ("layout/dialog_sales_process_task_0".equals(tag)) {
                        return new DialogSalesProcessTaskBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_sales_process_task is invalid. Received: " + tag);
                }
                case 157: {
                    if ("layout/dialog_search_and_select_quickmap_0".equals(tag)) {
                        return new DialogSearchAndSelectQuickmapBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_search_and_select_quickmap is invalid. Received: " + tag);
                }
                case 158: {
                    if ("layout/dialog_select_copy_0".equals(tag)) {
                        return new DialogSelectCopyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_select_copy is invalid. Received: " + tag);
                }
                case 159: {
                    if ("layout/dialog_sfa2_logged_in_dashboard_create_order_0".equals(tag)) {
                        return new DialogSfa2LoggedInDashboardCreateOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_sfa2_logged_in_dashboard_create_order is invalid. Received: " + tag);
                }
                case 160: {
                    if ("layout/dialog_shelf_management_brand_competitors_0".equals(tag)) {
                        return new DialogShelfManagementBrandCompetitorsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_shelf_management_brand_competitors is invalid. Received: " + tag);
                }
                case 161: {
                    if ("layout/dialog_shelf_management_counterpart_0".equals(tag)) {
                        return new DialogShelfManagementCounterpartBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_shelf_management_counterpart is invalid. Received: " + tag);
                }
                case 162: {
                    if ("layout/dialog_shopmetrix_branch_0".equals(tag)) {
                        return new DialogShopmetrixBranchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_shopmetrix_branch is invalid. Received: " + tag);
                }
                case 163: {
                    if ("layout/dialog_show_document_file_0".equals(tag)) {
                        return new DialogShowDocumentFileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_show_document_file is invalid. Received: " + tag);
                }
                case 164: {
                    if ("layout/dialog_smx_account_group_0".equals(tag)) {
                        return new DialogSmxAccountGroupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_smx_account_group is invalid. Received: " + tag);
                }
                case 165: {
                    if ("layout/dialog_smx_branch_0".equals(tag)) {
                        return new DialogSmxBranchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_smx_branch is invalid. Received: " + tag);
                }
                case 166: {
                    if ("layout/dialog_smx_date_picker_0".equals(tag)) {
                        return new DialogSmxDatePickerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_smx_date_picker is invalid. Received: " + tag);
                }
                case 167: {
                    if ("layout/dialog_smx_select_team_0".equals(tag)) {
                        return new DialogSmxSelectTeamBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_smx_select_team is invalid. Received: " + tag);
                }
                case 168: {
                    if ("layout/dialog_smx_select_user_0".equals(tag)) {
                        return new DialogSmxSelectUserBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_smx_select_user is invalid. Received: " + tag);
                }
                case 169: {
                    if ("layout/dialog_subordinate_share_of_shelf_info_0".equals(tag)) {
                        return new DialogSubordinateShareOfShelfInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_subordinate_share_of_shelf_info is invalid. Received: " + tag);
                }
                case 170: {
                    if ("layout/dialog_subordinate_shelf_management_info_0".equals(tag)) {
                        return new DialogSubordinateShelfManagementInfoBindingImpl(component, view);
                    }
                    // This is a separate layout from element_asset_form above, with its own id and
                    // binding class. Its tag only passes this case.
                    throw new IllegalArgumentException("The tag for dialog_subordinate_shelf_management_info is invalid. Received: " + tag);
                }
                case 171: {
                    if ("layout/dialog_summary_of_call_0".equals(tag)) {
                        // element_search_toolbar_sfa2 (187) and elements_search_toolbar (195) are
                        // different layouts. They differ in the "element"/"elements" prefix and
                        // the suffix, so a tag from one always throws in the other's case.
                        return new DialogSummaryOfCallBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_summary_of_call is invalid. Received: " + tag);
                }
                // The "elements_" prefix used by cases 191 to 195 is part of the exact tag text. A
                // tag spelled "layout/element_finalizing_buttons_v2_0" would not match.
                case 172: {
                    if ("layout/dialog_sync_complete_simple_message_0".equals(tag)) {
                        return new DialogSyncCompleteSimpleMessageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_sync_complete_simple_message is invalid. Received: " + tag);
                }
                case 173: {
                    if ("layout/dialog_sync_progress_0".equals(tag)) {
                        return new DialogSyncProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_sync_progress is invalid. Received: " + tag);
                }
                case 174: {
                    if ("layout/dialog_universal_search_filter_0".equals(tag)) {
                        return new DialogUniversalSearchFilterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_universal_search_filter is invalid. Received: " + tag);
                }
                case 175: {
                    if ("layout/dialog_vaof_order_suggestion_0".equals(tag)) {
                        return new DialogVaofOrderSuggestionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_vaof_order_suggestion is invalid. Received: " + tag);
                }
                case 176: {
                    if ("layout/dialog_vaof_product_image_0".equals(tag)) {
                        return new DialogVaofProductImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_vaof_product_image is invalid. Received: " + tag);
                }
                case 177: {
                    if ("layout/dialog_vaof_product_knowledge_0".equals(tag)) {
                        return new DialogVaofProductKnowledgeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_vaof_product_knowledge is invalid. Received: " + tag);
                }
                case 178: {
                    if ("layout/dialog_vaof_product_order_0".equals(tag)) {
                        return new DialogVaofProductOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_vaof_product_order is invalid. Received: " + tag);
                }
                case 179: {
                    if ("layout/dialog_vaof_product_view_pager_0".equals(tag)) {
                        return new DialogVaofProductViewPagerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_vaof_product_view_pager is invalid. Received: " + tag);
                }
                case 180: {
                    if ("layout/dialog_view_mapped_location_details_layout_0".equals(tag)) {
                        return new DialogViewMappedLocationDetailsLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_view_mapped_location_details_layout is invalid. Received: " + tag);
                }
                case 181: {
                    if ("layout/dialog_visit_summary_share_0".equals(tag)) {
                        return new DialogVisitSummaryShareBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_visit_summary_share is invalid. Received: " + tag);
                }
                case 182: {
                    if ("layout/element_asset_form_0".equals(tag)) {
                        return new ElementAssetFormBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for element_asset_form is invalid. Received: " + tag);
                }
                case 183: {
                    if ("layout/element_asset_form_element_0".equals(tag)) {
                        return new ElementAssetFormElementBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for element_asset_form_element is invalid. Received: " + tag);
                }
                case 184: {
                    if ("layout/element_buying_outlets_progress_0".equals(tag)) {
                        return new ElementBuyingOutletsProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for element_buying_outlets_progress is invalid. Received: " + tag);
                }
                case 185: {
                    if ("layout/element_fex_element_subordinate_container_0".equals(tag)) {
                        return new ElementFexElementSubordinateContainerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for element_fex_element_subordinate_container is invalid. Received: " + tag);
                }
                case 186: {
                    if ("layout/element_home_dashboard_target_0".equals(tag)) {
                        return new ElementHomeDashboardTargetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for element_home_dashboard_target is invalid. Received: " + tag);
                }
                case 187: {
                    if ("layout/element_search_toolbar_sfa2_0".equals(tag)) {
                        return new ElementSearchToolbarSfa2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for element_search_toolbar_sfa2 is invalid. Received: " + tag);
                }
                case 188: {
                    if ("layout/element_summary_of_call_steps_0".equals(tag)) {
                        return new ElementSummaryOfCallStepsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for element_summary_of_call_steps is invalid. Received: " + tag);
                }
                case 189: {
                    if ("layout/element_sync_group_progress_0".equals(tag)) {
                        return new ElementSyncGroupProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for element_sync_group_progress is invalid. Received: " + tag);
                }
                case 190: {
                    if ("layout/element_target_for_period_progress_0".equals(tag)) {
                        return new ElementTargetForPeriodProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for element_target_for_period_progress is invalid. Received: " + tag);
                }
                case 191: {
                    if ("layout/elements_finalizing_buttons_v2_0".equals(tag)) {
                        return new ElementsFinalizingButtonsV2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for elements_finalizing_buttons_v2 is invalid. Received: " + tag);
                }
                case 192: {
                    if ("layout/elements_finalizing_buttons_v3_0".equals(tag)) {
                        return new ElementsFinalizingButtonsV3BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for elements_finalizing_buttons_v3 is invalid. Received: " + tag);
                }
                case 193: {
                    if ("layout/elements_menu_buttons_v4_0".equals(tag)) {
                        return new ElementsMenuButtonsV4BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for elements_menu_buttons_v4 is invalid. Received: " + tag);
                }
                case 194: {
                    if ("layout/elements_save_button_0".equals(tag)) {
                        return new ElementsSaveButtonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for elements_save_button is invalid. Received: " + tag);
                }
                case 195: {
                    if ("layout/elements_search_toolbar_0".equals(tag)) {
                        return new ElementsSearchToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for elements_search_toolbar is invalid. Received: " + tag);
                }
                case 196: {
                    if ("layout/fragment_accounts_0".equals(tag)) {
                        return new FragmentAccountsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_accounts is invalid. Received: " + tag);
                }
                case 197: {
                    if ("layout/fragment_activity_budget_monitoring_0".equals(tag)) {
                        return new FragmentActivityBudgetMonitoringBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_activity_budget_monitoring is invalid. Received: " + tag);
                }
                case 198: {
                    if ("layout/fragment_asset_tracking_0".equals(tag)) {
                        return new FragmentAssetTrackingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_asset_tracking is invalid. Received: " + tag);
                }
                case 199: {
                    if ("layout/fragment_attendance_tracker_0".equals(tag)) {
                        return new FragmentAttendanceTrackerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_attendance_tracker is invalid. Received: " + tag);
                }
                case 200: {
                    if ("layout/fragment_bad_order_management_main_0".equals(tag)) {
                        return new FragmentBadOrderManagementMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bad_order_management_main is invalid. Received: " + tag);
                }
        }
        // Reached only when internalId is outside 151 to 200, because every listed case returns or
        // throws. Callers must treat null as "no binding for this id here", not as a failed tag
        // check.
        return null;
    }

  /**
   * Maps layout IDs 201 to 250 to their generated binding implementation classes,
   * checking each layout tag along the way.
   */
  private final ViewDataBinding internalGetViewDataBinding4(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Every case ends in a return or a throw, so control never falls from one case into the next.
    // The braces keep each case's code in its own block. An id outside 201 to 250 matches no case
    // and falls through to the null return below.
    switch(internalId) {
      case  201: {
        // The tag must match the full string exactly, including the "layout/" prefix and the
        // trailing "_0". Calling equals on the literal rather than on tag means a null tag simply
        // fails the match instead of causing a NullPointerException.
        if ("layout/fragment_baof_main_0".equals(tag)) {
          return new FragmentBaofMainBindingImpl(component, view);
        }
        // A right id with a wrong tag is treated as an error rather than returning null. This
        // keeps a view from being wrapped in a binding whose fields belong to a different layout.
        // The message names the layout without its prefix and suffix and appends the tag it got,
        // which reads "null" when no tag was set.
        throw new IllegalArgumentException("The tag for fragment_baof_main is invalid. Received: " + tag);
      }
      case  202: {
        if ("layout/fragment_booking_orders_0".equals(tag)) {
          return new FragmentBookingOrdersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_booking_orders is invalid. Received: " + tag);
      }
      case  203: {
        if ("layout/fragment_competitors_inventory_0".equals(tag)) {
          return new FragmentCompetitorsInventoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_competitors_inventory is invalid. Received: " + tag);
      }
      case  204: {
        if ("layout/fragment_contact_report_0".equals(tag)) {
          return new FragmentContactReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contact_report is invalid. Received: " + tag);
      }
      case  205: {
        if ("layout/fragment_counterpart_0".equals(tag)) {
          return new FragmentCounterpartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_counterpart is invalid. Received: " + tag);
      }
      case  206: {
        if ("layout/fragment_countsheet_details_0".equals(tag)) {
          return new FragmentCountsheetDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_countsheet_details is invalid. Received: " + tag);
      }
      case  207: {
        if ("layout/fragment_cycle_initiatives_main_0".equals(tag)) {
          return new FragmentCycleInitiativesMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cycle_initiatives_main is invalid. Received: " + tag);
      }
      case  208: {
        if ("layout/fragment_daily_sales_report_0".equals(tag)) {
          return new FragmentDailySalesReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_daily_sales_report is invalid. Received: " + tag);
      }
      case  209: {
        if ("layout/fragment_deals_mixed_main_0".equals(tag)) {
          return new FragmentDealsMixedMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_deals_mixed_main is invalid. Received: " + tag);
      }
      case  210: {
        if ("layout/fragment_discount_0".equals(tag)) {
          return new FragmentDiscountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_discount is invalid. Received: " + tag);
      }
      case  211: {
        if ("layout/fragment_field_data_archive_0".equals(tag)) {
          return new FragmentFieldDataArchiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_field_data_archive is invalid. Received: " + tag);
      }
      case  212: {
        if ("layout/fragment_field_data_capture_0".equals(tag)) {
          return new FragmentFieldDataCaptureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_field_data_capture is invalid. Received: " + tag);
      }
      case  213: {
        if ("layout/fragment_geographic_upsell_0".equals(tag)) {
          return new FragmentGeographicUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_geographic_upsell is invalid. Received: " + tag);
      }
      case  214: {
        if ("layout/fragment_help_center_main_0".equals(tag)) {
          return new FragmentHelpCenterMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_help_center_main is invalid. Received: " + tag);
      }
      // For example, id 215 with the tag "layout/fragment_home_0" yields a
      // FragmentHomeBindingImpl. The same id with any other tag, including a null one, throws
      // instead.
      case  215: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  216: {
        if ("layout/fragment_individual_sales_performance_0".equals(tag)) {
          return new FragmentIndividualSalesPerformanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_individual_sales_performance is invalid. Received: " + tag);
      }
      case  217: {
        if ("layout/fragment_inventory_valuation_main_0".equals(tag)) {
          return new FragmentInventoryValuationMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_inventory_valuation_main is invalid. Received: " + tag);
      }
      case  218: {
        if ("layout/fragment_log_in_to_visit_map_0".equals(tag)) {
          return new FragmentLogInToVisitMapBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_log_in_to_visit_map is invalid. Received: " + tag);
      }
      case  219: {
        if ("layout/fragment_loyalty_tab_0".equals(tag)) {
          return new FragmentLoyaltyTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_loyalty_tab is invalid. Received: " + tag);
      }
      case  220: {
        if ("layout/fragment_mapped_locations_0".equals(tag)) {
          return new FragmentMappedLocationsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mapped_locations is invalid. Received: " + tag);
      }
      case  221: {
        if ("layout/fragment_mdu_0".equals(tag)) {
          return new FragmentMduBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mdu is invalid. Received: " + tag);
      }
      case  222: {
        if ("layout/fragment_missed_top_sku_upsell_0".equals(tag)) {
          return new FragmentMissedTopSkuUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_missed_top_sku_upsell is invalid. Received: " + tag);
      }
      // Ids in this range follow the alphabetical order of their layout names, from
      // fragment_baof_main at 201 to fragment_sfa2_vaof_tab at 250. A layout added in the middle
      // of that order would therefore not fit neatly at the end of the list.
      case  223: {
        if ("layout/fragment_not_set_in_ems_0".equals(tag)) {
          return new FragmentNotSetInEmsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_not_set_in_ems is invalid. Received: " + tag);
      }
      case  224: {
        if ("layout/fragment_performance_0".equals(tag)) {
          return new FragmentPerformanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_performance is invalid. Received: " + tag);
      }
      case  225: {
        if ("layout/fragment_plan_calls_0".equals(tag)) {
          return new FragmentPlanCallsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_plan_calls is invalid. Received: " + tag);
      }
      case  226: {
        if ("layout/fragment_plan_subordinate_plan_0".equals(tag)) {
          return new FragmentPlanSubordinatePlanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_plan_subordinate_plan is invalid. Received: " + tag);
      }
      case  227: {
        if ("layout/fragment_product_catalog_0".equals(tag)) {
          return new FragmentProductCatalogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_catalog is invalid. Received: " + tag);
      }
      case  228: {
        if ("layout/fragment_product_servicing_0".equals(tag)) {
          return new FragmentProductServicingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_servicing is invalid. Received: " + tag);
      }
      case  229: {
        if ("layout/fragment_products_main_0".equals(tag)) {
          return new FragmentProductsMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_products_main is invalid. Received: " + tag);
      }
      // The "2" in quick_map_2 belongs to the layout name, and the "_0" after it is the same
      // suffix every other tag here carries. The tag is "layout/fragment_quick_map_2_0", and
      // dropping either part breaks the match.
      case  230: {
        if ("layout/fragment_quick_map_2_0".equals(tag)) {
          return new FragmentQuickMap2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_quick_map_2 is invalid. Received: " + tag);
      }
      case  231: {
        if ("layout/fragment_redemption_program_0".equals(tag)) {
          return new FragmentRedemptionProgramBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_redemption_program is invalid. Received: " + tag);
      }
      case  232: {
        if ("layout/fragment_reorder_0".equals(tag)) {
          return new FragmentReorderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reorder is invalid. Received: " + tag);
      }
      case  233: {
        if ("layout/fragment_reports_main_0".equals(tag)) {
          return new FragmentReportsMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reports_main is invalid. Received: " + tag);
      }
      case  234: {
        if ("layout/fragment_reports_vaof_main_0".equals(tag)) {
          return new FragmentReportsVaofMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reports_vaof_main is invalid. Received: " + tag);
      }
      case  235: {
        if ("layout/fragment_sales_impact_0".equals(tag)) {
          return new FragmentSalesImpactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sales_impact is invalid. Received: " + tag);
      }
      case  236: {
        if ("layout/fragment_sales_opportunity_main_0".equals(tag)) {
          return new FragmentSalesOpportunityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sales_opportunity_main is invalid. Received: " + tag);
      }
      case  237: {
        if ("layout/fragment_sales_performance_report_0".equals(tag)) {
          return new FragmentSalesPerformanceReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sales_performance_report is invalid. Received: " + tag);
      }
      case  238: {
        if ("layout/fragment_sales_process_stage_main_0".equals(tag)) {
          return new FragmentSalesProcessStageMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sales_process_stage_main is invalid. Received: " + tag);
      }
      case  239: {
        if ("layout/fragment_sales_volume_performance_0".equals(tag)) {
          return new FragmentSalesVolumePerformanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sales_volume_performance is invalid. Received: " + tag);
      }
      // From here through 250 the layouts share the sfa2 prefix. Some of them have a near-twin
      // earlier in the list, such as fragment_baof_main at 201 and fragment_sfa2_baof_main here.
      // These are separate ids with separate tags and binding classes, and one must not be
      // substituted for the other.
      case  240: {
        if ("layout/fragment_sfa2_baof_main_0".equals(tag)) {
          return new FragmentSfa2BaofMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_baof_main is invalid. Received: " + tag);
      }
      case  241: {
        if ("layout/fragment_sfa2_baof_tab_0".equals(tag)) {
          return new FragmentSfa2BaofTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_baof_tab is invalid. Received: " + tag);
      }
      case  242: {
        if ("layout/fragment_sfa2_daily_sales_report_0".equals(tag)) {
          return new FragmentSfa2DailySalesReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_daily_sales_report is invalid. Received: " + tag);
      }
      case  243: {
        if ("layout/fragment_sfa2_login_to_visit_0".equals(tag)) {
          return new FragmentSfa2LoginToVisitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_login_to_visit is invalid. Received: " + tag);
      }
      case  244: {
        if ("layout/fragment_sfa2_order_breakdown_0".equals(tag)) {
          return new FragmentSfa2OrderBreakdownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_order_breakdown is invalid. Received: " + tag);
      }
      case  245: {
        if ("layout/fragment_sfa2_quick_map_main_0".equals(tag)) {
          return new FragmentSfa2QuickMapMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_quick_map_main is invalid. Received: " + tag);
      }
      case  246: {
        if ("layout/fragment_sfa2_stock_returns_0".equals(tag)) {
          return new FragmentSfa2StockReturnsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_stock_returns is invalid. Received: " + tag);
      }
      case  247: {
        if ("layout/fragment_sfa2_stock_returns_tab_0".equals(tag)) {
          return new FragmentSfa2StockReturnsTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_stock_returns_tab is invalid. Received: " + tag);
      }
      case  248: {
        if ("layout/fragment_sfa2_vaof_cross_upsell_0".equals(tag)) {
          return new FragmentSfa2VaofCrossUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_vaof_cross_upsell is invalid. Received: " + tag);
      }
      case  249: {
        if ("layout/fragment_sfa2_vaof_main_0".equals(tag)) {
          return new FragmentSfa2VaofMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_vaof_main is invalid. Received: " + tag);
      }
      case  250: {
        if ("layout/fragment_sfa2_vaof_tab_0".equals(tag)) {
          return new FragmentSfa2VaofTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_vaof_tab is invalid. Received: " + tag);
      }
    }
    // Reached only when the id is outside 201 to 250. No exception is thrown here, so a caller has
    // to check for null rather than rely on an error to signal an unknown id.
    return null;
  }

  /**
   * Maps an internal layout id from 251 to 300 inclusive (fifty ids in all) to a new binding for
   * the given view. The id picks the binding class and the tag must then agree with it. The two
   * failure outcomes stay distinct: null means this method has no case for the id, while an
   * exception means the id was known but the view's tag disagreed. The method is private, so only
   * code in this class can call it, and component is handed to each constructor unchanged.
   */
  private final ViewDataBinding internalGetViewDataBinding5(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Every case checks exactly one tag string, and each ends in "_0". A view carrying any other
    // tag for the same layout is rejected with an exception rather than mapped to some other
    // binding.
    switch(internalId) {
      // Ids in this block rise with the alphabetical order of the layout names, from
      // fragment_shopmetrix_compliance_report at 251 to list_field_execution_add_product_request
      // at 300. Adding or moving a case must keep each id paired with its own tag string and
      // binding class, because nothing in the switch cross-checks them. No case needs a break,
      // since every path inside a case either returns or throws.
      case  251: {
        // The string literal is the receiver of equals, so a null tag does not raise
        // NullPointerException here. It is simply unequal and reaches the throw below, whose
        // message then reads "Received: null". Because tag is typed Object, a tag that is not a
        // String never matches either.
        if ("layout/fragment_shopmetrix_compliance_report_0".equals(tag)) {
          // A new binding object is built on every call and nothing is cached. Two calls for the
          // same view therefore yield two separate binding instances.
          return new FragmentShopmetrixComplianceReportBindingImpl(component, view);
        }
        // The message names the layout by its bare name, without the "layout/" prefix or the "_0"
        // suffix, and appends the received tag through string concatenation. That concatenation
        // calls toString on a non-null tag and prints "null" for a null one.
        throw new IllegalArgumentException("The tag for fragment_shopmetrix_compliance_report is invalid. Received: " + tag);
      }
      case  252: {
        if ("layout/fragment_shopmetrix_ic_transfer_in_0".equals(tag)) {
          return new FragmentShopmetrixIcTransferInBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shopmetrix_ic_transfer_in is invalid. Received: " + tag);
      }
      case  253: {
        if ("layout/fragment_shopmetrix_ic_transfer_out_0".equals(tag)) {
          return new FragmentShopmetrixIcTransferOutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shopmetrix_ic_transfer_out is invalid. Received: " + tag);
      }
      case  254: {
        if ("layout/fragment_sold_items_0".equals(tag)) {
          return new FragmentSoldItemsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sold_items is invalid. Received: " + tag);
      }
      case  255: {
        if ("layout/fragment_sticker_tab_0".equals(tag)) {
          return new FragmentStickerTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sticker_tab is invalid. Received: " + tag);
      }
      case  256: {
        if ("layout/fragment_sts_main_0".equals(tag)) {
          return new FragmentStsMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sts_main is invalid. Received: " + tag);
      }
      case  257: {
        if ("layout/fragment_subordinate_main_0".equals(tag)) {
          return new FragmentSubordinateMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subordinate_main is invalid. Received: " + tag);
      }
      case  258: {
        if ("layout/fragment_suggested_order_main_0".equals(tag)) {
          return new FragmentSuggestedOrderMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_suggested_order_main is invalid. Received: " + tag);
      }
      case  259: {
        if ("layout/fragment_upsell_0".equals(tag)) {
          return new FragmentUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_upsell is invalid. Received: " + tag);
      }
      case  260: {
        if ("layout/fragment_vaof_geographic_upsell_0".equals(tag)) {
          return new FragmentVaofGeographicUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vaof_geographic_upsell is invalid. Received: " + tag);
      }
      case  261: {
        if ("layout/fragment_vaof_missed_top_sku_upsell_0".equals(tag)) {
          return new FragmentVaofMissedTopSkuUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vaof_missed_top_sku_upsell is invalid. Received: " + tag);
      }
      case  262: {
        if ("layout/fragment_vaof_new_layout_0".equals(tag)) {
          return new FragmentVaofNewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vaof_new_layout is invalid. Received: " + tag);
      }
      case  263: {
        if ("layout/fragment_visit_main_0".equals(tag)) {
          return new FragmentVisitMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_visit_main is invalid. Received: " + tag);
      }
      case  264: {
        if ("layout/fragment_visit_pass_0".equals(tag)) {
          return new FragmentVisitPassBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_visit_pass is invalid. Received: " + tag);
      }
      case  265: {
        if ("layout/fragment_visit_schedule_maps_0".equals(tag)) {
          return new FragmentVisitScheduleMapsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_visit_schedule_maps is invalid. Received: " + tag);
      }
      case  266: {
        if ("layout/fragment_visit_summary_0".equals(tag)) {
          return new FragmentVisitSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_visit_summary is invalid. Received: " + tag);
      }
      case  267: {
        if ("layout/fragment_work_plan_0".equals(tag)) {
          return new FragmentWorkPlanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_work_plan is invalid. Received: " + tag);
      }
      case  268: {
        if ("layout/item_incomplete_product_0".equals(tag)) {
          return new ItemIncompleteProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_incomplete_product is invalid. Received: " + tag);
      }
      case  269: {
        if ("layout/item_product_catalog_0".equals(tag)) {
          return new ItemProductCatalogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_catalog is invalid. Received: " + tag);
      }
      case  270: {
        if ("layout/item_stock_returns_breakdown_product_0".equals(tag)) {
          return new ItemStockReturnsBreakdownProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_stock_returns_breakdown_product is invalid. Received: " + tag);
      }
      case  271: {
        if ("layout/item_stock_returns_product_0".equals(tag)) {
          return new ItemStockReturnsProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_stock_returns_product is invalid. Received: " + tag);
      }
      case  272: {
        if ("layout/layout_deals_qualified_count_0".equals(tag)) {
          // This binding's constructor takes a View array rather than a single View, so the one
          // view is wrapped in a one-element array. It is the only case in this block built that
          // way; passing view directly, as the neighbouring cases do, would not match that
          // constructor.
          return new LayoutDealsQualifiedCountBindingImpl(component, new android.view.View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_deals_qualified_count is invalid. Received: " + tag);
      }
      case  273: {
        if ("layout/layout_no_internet_0".equals(tag)) {
          return new LayoutNoInternetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_internet is invalid. Received: " + tag);
      }
      case  274: {
        if ("layout/list_accounts_view_0".equals(tag)) {
          return new ListAccountsViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_accounts_view is invalid. Received: " + tag);
      }
      case  275: {
        if ("layout/list_activity_budget_monitoring_0".equals(tag)) {
          return new ListActivityBudgetMonitoringBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_activity_budget_monitoring is invalid. Received: " + tag);
      }
      case  276: {
        if ("layout/list_activity_expense_approval_0".equals(tag)) {
          return new ListActivityExpenseApprovalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_activity_expense_approval is invalid. Received: " + tag);
      }
      case  277: {
        if ("layout/list_asset_tracking_0".equals(tag)) {
          return new ListAssetTrackingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_asset_tracking is invalid. Received: " + tag);
      }
      case  278: {
        if ("layout/list_baof_geographic_upsell_0".equals(tag)) {
          return new ListBaofGeographicUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_baof_geographic_upsell is invalid. Received: " + tag);
      }
      case  279: {
        if ("layout/list_baof_items_0".equals(tag)) {
          return new ListBaofItemsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_baof_items is invalid. Received: " + tag);
      }
      case  280: {
        if ("layout/list_baof_must_sell_reminder_0".equals(tag)) {
          return new ListBaofMustSellReminderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_baof_must_sell_reminder is invalid. Received: " + tag);
      }
      case  281: {
        if ("layout/list_baof_new_source_warehouse_0".equals(tag)) {
          return new ListBaofNewSourceWarehouseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_baof_new_source_warehouse is invalid. Received: " + tag);
      }
      case  282: {
        if ("layout/list_baof_sku_upsell_0".equals(tag)) {
          return new ListBaofSkuUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_baof_sku_upsell is invalid. Received: " + tag);
      }
      case  283: {
        if ("layout/list_baof_source_warehouse_0".equals(tag)) {
          return new ListBaofSourceWarehouseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_baof_source_warehouse is invalid. Received: " + tag);
      }
      case  284: {
        if ("layout/list_branches_layout_0".equals(tag)) {
          return new ListBranchesLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_branches_layout is invalid. Received: " + tag);
      }
      case  285: {
        if ("layout/list_brand_selector_0".equals(tag)) {
          return new ListBrandSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_brand_selector is invalid. Received: " + tag);
      }
      case  286: {
        if ("layout/list_budget_requested_view_0".equals(tag)) {
          return new ListBudgetRequestedViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_budget_requested_view is invalid. Received: " + tag);
      }
      case  287: {
        if ("layout/list_category_selector_0".equals(tag)) {
          return new ListCategorySelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_category_selector is invalid. Received: " + tag);
      }
      case  288: {
        if ("layout/list_competitor_selector_0".equals(tag)) {
          return new ListCompetitorSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_competitor_selector is invalid. Received: " + tag);
      }
      case  289: {
        if ("layout/list_counterpart_branch_0".equals(tag)) {
          return new ListCounterpartBranchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_counterpart_branch is invalid. Received: " + tag);
      }
      case  290: {
        if ("layout/list_counterpart_user_0".equals(tag)) {
          return new ListCounterpartUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_counterpart_user is invalid. Received: " + tag);
      }
      case  291: {
        if ("layout/list_cycle_initiatives_0".equals(tag)) {
          return new ListCycleInitiativesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_cycle_initiatives is invalid. Received: " + tag);
      }
      case  292: {
        if ("layout/list_cycle_initiatives_branches_0".equals(tag)) {
          return new ListCycleInitiativesBranchesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_cycle_initiatives_branches is invalid. Received: " + tag);
      }
      case  293: {
        if ("layout/list_fdc_branch_0".equals(tag)) {
          return new ListFdcBranchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_fdc_branch is invalid. Received: " + tag);
      }
      case  294: {
        if ("layout/list_fex_subordinate_multi_level_0".equals(tag)) {
          return new ListFexSubordinateMultiLevelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_fex_subordinate_multi_level is invalid. Received: " + tag);
      }
      case  295: {
        if ("layout/list_fex_subordinate_multichoice_0".equals(tag)) {
          return new ListFexSubordinateMultichoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_fex_subordinate_multichoice is invalid. Received: " + tag);
      }
      case  296: {
        if ("layout/list_fex_subordinate_number_0".equals(tag)) {
          return new ListFexSubordinateNumberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_fex_subordinate_number is invalid. Received: " + tag);
      }
      case  297: {
        if ("layout/list_fex_subordinate_single_choice_0".equals(tag)) {
          return new ListFexSubordinateSingleChoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_fex_subordinate_single_choice is invalid. Received: " + tag);
      }
      case  298: {
        if ("layout/list_fex_subordinate_text_0".equals(tag)) {
          return new ListFexSubordinateTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_fex_subordinate_text is invalid. Received: " + tag);
      }
      case  299: {
        if ("layout/list_field_data_archive_0".equals(tag)) {
          return new ListFieldDataArchiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_field_data_archive is invalid. Received: " + tag);
      }
      case  300: {
        if ("layout/list_field_execution_add_product_request_0".equals(tag)) {
          return new ListFieldExecutionAddProductRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_field_execution_add_product_request is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case above, that is, when it is below 251 or above 300.
    // Every matched case either returns or throws, so no matched id ever arrives here. A null
    // result therefore always means the id is outside this block, never that a tag was wrong.
    return null;
  }

  /**
   * Maps layout IDs 301 through 350 to their generated binding implementations,
   * validating each incoming tag and returning null for any other ID.
   */
  private final ViewDataBinding internalGetViewDataBinding6(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Each ID is tied to exactly one layout name and one binding class. If the ID-to-layout
    // pairing changes on the caller's side but not here, the tag for that ID no longer matches,
    // and calls with it throw instead of returning a binding of the wrong class.
    switch(internalId) {
          case  301: {
            // The literal is the receiver of equals, so a null tag gives false instead of a
            // NullPointerException and ends in the throw below with "Received: null". The match is
            // exact and case-sensitive: the tag must carry both the "layout/" prefix and the "_0"
            // suffix.
            if ("layout/list_history_logs_0".equals(tag)) {
              // The component and view go to the constructor as received. A new binding is built
              // on every matching call, and this method keeps no reference to it.
              return new ListHistoryLogsBindingImpl(component, view);
            }
            // A known ID with a wrong tag throws rather than returning null. So a null from this
            // method only ever means the ID lies outside 301 to 350, never that a view failed its
            // tag check. The message names the layout without prefix or suffix and appends
            // whatever tag arrived.
            throw new IllegalArgumentException("The tag for list_history_logs is invalid. Received: " + tag);
          }
          case  302: {
            if ("layout/list_item_accounts_0".equals(tag)) {
              return new ListItemAccountsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_accounts is invalid. Received: " + tag);
          }
          case  303: {
            if ("layout/list_item_ar_0".equals(tag)) {
              return new ListItemArBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_ar is invalid. Received: " + tag);
          }
          case  304: {
            if ("layout/list_item_assigned_branch_0".equals(tag)) {
              return new ListItemAssignedBranchBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_assigned_branch is invalid. Received: " + tag);
          }
          case  305: {
            if ("layout/list_item_booking_information_0".equals(tag)) {
              return new ListItemBookingInformationBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_booking_information is invalid. Received: " + tag);
          }
          case  306: {
            if ("layout/list_item_counterpart_take_picture_0".equals(tag)) {
              return new ListItemCounterpartTakePictureBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_counterpart_take_picture is invalid. Received: " + tag);
          }
          case  307: {
            if ("layout/list_item_countsheet_0".equals(tag)) {
              return new ListItemCountsheetBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_countsheet is invalid. Received: " + tag);
          }
          case  308: {
            if ("layout/list_item_deals_mixed_0".equals(tag)) {
              return new ListItemDealsMixedBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_deals_mixed is invalid. Received: " + tag);
          }
          case  309: {
            if ("layout/list_item_deals_mixed_applied_rewards_0".equals(tag)) {
              return new ListItemDealsMixedAppliedRewardsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_deals_mixed_applied_rewards is invalid. Received: " + tag);
          }
          case  310: {
            if ("layout/list_item_fdc_counterpart_0".equals(tag)) {
              return new ListItemFdcCounterpartBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_fdc_counterpart is invalid. Received: " + tag);
          }
          case  311: {
            if ("layout/list_item_inventory_information_0".equals(tag)) {
              return new ListItemInventoryInformationBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_inventory_information is invalid. Received: " + tag);
          }
          case  312: {
            if ("layout/list_item_mileage_0".equals(tag)) {
              return new ListItemMileageBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_mileage is invalid. Received: " + tag);
          }
          case  313: {
            if ("layout/list_item_note_0".equals(tag)) {
              return new ListItemNoteBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_note is invalid. Received: " + tag);
          }
          case  314: {
            if ("layout/list_item_outlets_without_booking_0".equals(tag)) {
              return new ListItemOutletsWithoutBookingBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_outlets_without_booking is invalid. Received: " + tag);
          }
          case  315: {
            if ("layout/list_item_outlets_without_order_0".equals(tag)) {
              return new ListItemOutletsWithoutOrderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_outlets_without_order is invalid. Received: " + tag);
          }
          case  316: {
            if ("layout/list_item_reports_booking_summary_0".equals(tag)) {
              return new ListItemReportsBookingSummaryBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_reports_booking_summary is invalid. Received: " + tag);
          }
          case  317: {
            // Because equals is exact, the tag of list_item_reports_booking_summary (case 316)
            // never matches here, and this tag never matches there. The same holds for the other
            // pairs where one name starts with another, such as shopmetrix_oos and
            // shopmetrix_oos_items (326, 327), shopmetrix_transfer_in and
            // shopmetrix_transfer_in_items (328, 329), and reorder_product and
            // reorder_product_shimmer (344, 345).
            if ("layout/list_item_reports_booking_summary_print_0".equals(tag)) {
              return new ListItemReportsBookingSummaryPrintBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_reports_booking_summary_print is invalid. Received: " + tag);
          }
          case  318: {
            if ("layout/list_item_reports_main_0".equals(tag)) {
              return new ListItemReportsMainBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_reports_main is invalid. Received: " + tag);
          }
          case  319: {
            if ("layout/list_item_shelf_brands_counterpart_0".equals(tag)) {
              return new ListItemShelfBrandsCounterpartBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shelf_brands_counterpart is invalid. Received: " + tag);
          }
          case  320: {
            if ("layout/list_item_shelf_taken_counterpart_0".equals(tag)) {
              return new ListItemShelfTakenCounterpartBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shelf_taken_counterpart is invalid. Received: " + tag);
          }
          case  321: {
            if ("layout/list_item_shelf_taken_in_list_counterpart_0".equals(tag)) {
              return new ListItemShelfTakenInListCounterpartBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shelf_taken_in_list_counterpart is invalid. Received: " + tag);
          }
          case  322: {
            if ("layout/list_item_shopmetrix_availability_0".equals(tag)) {
              return new ListItemShopmetrixAvailabilityBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_availability is invalid. Received: " + tag);
          }
          case  323: {
            if ("layout/list_item_shopmetrix_availability_items_0".equals(tag)) {
              return new ListItemShopmetrixAvailabilityItemsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_availability_items is invalid. Received: " + tag);
          }
          case  324: {
            if ("layout/list_item_shopmetrix_competitors_price_0".equals(tag)) {
              return new ListItemShopmetrixCompetitorsPriceBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_competitors_price is invalid. Received: " + tag);
          }
          case  325: {
            if ("layout/list_item_shopmetrix_inventory_0".equals(tag)) {
              return new ListItemShopmetrixInventoryBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_inventory is invalid. Received: " + tag);
          }
          case  326: {
            if ("layout/list_item_shopmetrix_oos_0".equals(tag)) {
              return new ListItemShopmetrixOosBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_oos is invalid. Received: " + tag);
          }
          case  327: {
            if ("layout/list_item_shopmetrix_oos_items_0".equals(tag)) {
              return new ListItemShopmetrixOosItemsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_oos_items is invalid. Received: " + tag);
          }
          case  328: {
            if ("layout/list_item_shopmetrix_transfer_in_0".equals(tag)) {
              return new ListItemShopmetrixTransferInBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_transfer_in is invalid. Received: " + tag);
          }
          case  329: {
            if ("layout/list_item_shopmetrix_transfer_in_items_0".equals(tag)) {
              return new ListItemShopmetrixTransferInItemsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_transfer_in_items is invalid. Received: " + tag);
          }
          case  330: {
            if ("layout/list_item_shopmetrix_transfer_out_0".equals(tag)) {
              return new ListItemShopmetrixTransferOutBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_transfer_out is invalid. Received: " + tag);
          }
          case  331: {
            if ("layout/list_item_shopmetrix_transfer_out_items_0".equals(tag)) {
              return new ListItemShopmetrixTransferOutItemsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_transfer_out_items is invalid. Received: " + tag);
          }
          case  332: {
            if ("layout/list_item_subordinate_notes_0".equals(tag)) {
              return new ListItemSubordinateNotesBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_subordinate_notes is invalid. Received: " + tag);
          }
          case  333: {
            if ("layout/list_item_subordinate_task_0".equals(tag)) {
              return new ListItemSubordinateTaskBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_subordinate_task is invalid. Received: " + tag);
          }
          case  334: {
            if ("layout/list_item_task_0".equals(tag)) {
              return new ListItemTaskBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_task is invalid. Received: " + tag);
          }
          case  335: {
            if ("layout/list_kpi_selector_0".equals(tag)) {
              return new ListKpiSelectorBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_kpi_selector is invalid. Received: " + tag);
          }
          case  336: {
            // The layout name already ends in "_2", and "_0" is still appended after it, giving
            // "list_mapped_locations_2_0". Dropping either suffix makes this case throw. The class
            // name folds the digit in as ListMappedLocations2.
            if ("layout/list_mapped_locations_2_0".equals(tag)) {
              return new ListMappedLocations2BindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_mapped_locations_2 is invalid. Received: " + tag);
          }
          case  337: {
            if ("layout/list_market_activity_selector_0".equals(tag)) {
              return new ListMarketActivitySelectorBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_market_activity_selector is invalid. Received: " + tag);
          }
          case  338: {
            if ("layout/list_mdu_verified_date_0".equals(tag)) {
              return new ListMduVerifiedDateBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_mdu_verified_date is invalid. Received: " + tag);
          }
          case  339: {
            if ("layout/list_principal_selector_0".equals(tag)) {
              return new ListPrincipalSelectorBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_principal_selector is invalid. Received: " + tag);
          }
          case  340: {
            if ("layout/list_product_group_selector_0".equals(tag)) {
              return new ListProductGroupSelectorBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_product_group_selector is invalid. Received: " + tag);
          }
          case  341: {
            if ("layout/list_product_selector_0".equals(tag)) {
              return new ListProductSelectorBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_product_selector is invalid. Received: " + tag);
          }
          case  342: {
            if ("layout/list_redemption_forms_0".equals(tag)) {
              return new ListRedemptionFormsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_redemption_forms is invalid. Received: " + tag);
          }
          case  343: {
            if ("layout/list_redemption_standard_0".equals(tag)) {
              return new ListRedemptionStandardBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_redemption_standard is invalid. Received: " + tag);
          }
          case  344: {
            if ("layout/list_reorder_product_0".equals(tag)) {
              return new ListReorderProductBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_reorder_product is invalid. Received: " + tag);
          }
          case  345: {
            if ("layout/list_reorder_product_shimmer_0".equals(tag)) {
              return new ListReorderProductShimmerBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_reorder_product_shimmer is invalid. Received: " + tag);
          }
          case  346: {
            if ("layout/list_ro_review_order_0".equals(tag)) {
              return new ListRoReviewOrderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_ro_review_order is invalid. Received: " + tag);
          }
          case  347: {
            if ("layout/list_sales_process_0".equals(tag)) {
              return new ListSalesProcessBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_sales_process is invalid. Received: " + tag);
          }
          case  348: {
            if ("layout/list_schedule_agenda_counterpart_0".equals(tag)) {
              return new ListScheduleAgendaCounterpartBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_schedule_agenda_counterpart is invalid. Received: " + tag);
          }
          case  349: {
            if ("layout/list_sfa2_bso_item_order_0".equals(tag)) {
              return new ListSfa2BsoItemOrderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_sfa2_bso_item_order is invalid. Received: " + tag);
          }
          case  350: {
            if ("layout/list_sfa2_bso_order_breakdown_item_0".equals(tag)) {
              return new ListSfa2BsoOrderBreakdownItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_sfa2_bso_order_breakdown_item is invalid. Received: " + tag);
          }
    }
    // Reached only when internalId is not one of the 50 cases above, since every case block ends
    // in a return or a throw and none falls through. The caller then gets null, not an exception.
    return null;
  }

  /**
   * Handles internal ids 351 through 400, a contiguous block of fifty layouts. Any other id falls
   * out of the switch and yields null rather than an exception, so a caller must read null as "not
   * handled here". A matching id with a wrong tag never yields null: it always throws. The
   * component and view are passed unchanged to the binding constructor, and this method checks
   * neither of them.
   */
  private final ViewDataBinding internalGetViewDataBinding7(DataBindingComponent component, View view, int internalId, Object tag) {
    // Every case either returns or throws, so none falls through into the next. A new case that
    // did neither would go on to run the following layout's tag check and then hit that layout's
    // throw.
    switch(internalId) {
      // The id, the tag literal, the layout name in the message and the binding class in each case
      // must all describe the same layout. Renaming a layout means changing all four together. For
      // example, id 351 accepts only "layout/list_sfa2_login_to_visit_0". Passing id 351 with the
      // tag that belongs to id 352 throws, instead of building ListSfa2VaofItemOrder2BindingImpl.
      case  351: {
        // The literal is the receiver of equals, so a null tag compares as false and reaches the
        // throw below instead of raising a NullPointerException. The tag is typed Object, and any
        // non-String tag also compares as false. The match is exact and case-sensitive: the
        // "layout/" prefix and the "_0" suffix must both be present.
        if ("layout/list_sfa2_login_to_visit_0".equals(tag)) {
          // A new binding is constructed on every call and nothing is cached, so two calls for the
          // same view return two distinct objects.
          return new ListSfa2LoginToVisitBindingImpl(component, view);
        }
        // The message gives the bare layout name, without prefix or suffix, and then appends
        // whatever tag arrived. String concatenation prints a null tag as "null" and any other
        // object through its toString.
        throw new IllegalArgumentException("The tag for list_sfa2_login_to_visit is invalid. Received: " + tag);
      }
      case  352: {
        if ("layout/list_sfa2_vaof_item_order_2_0".equals(tag)) {
          return new ListSfa2VaofItemOrder2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_sfa2_vaof_item_order_2 is invalid. Received: " + tag);
      }
      case  353: {
        if ("layout/list_sfa2_vaof_order_breakdown_item_0".equals(tag)) {
          return new ListSfa2VaofOrderBreakdownItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_sfa2_vaof_order_breakdown_item is invalid. Received: " + tag);
      }
      case  354: {
        if ("layout/list_share_of_shelf_subordinate_0".equals(tag)) {
          return new ListShareOfShelfSubordinateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_share_of_shelf_subordinate is invalid. Received: " + tag);
      }
      case  355: {
        if ("layout/list_shelf_management_brand_competitors_0".equals(tag)) {
          return new ListShelfManagementBrandCompetitorsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_shelf_management_brand_competitors is invalid. Received: " + tag);
      }
      case  356: {
        if ("layout/list_shelf_management_subordinate_0".equals(tag)) {
          return new ListShelfManagementSubordinateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_shelf_management_subordinate is invalid. Received: " + tag);
      }
      case  357: {
        if ("layout/list_shopmetrix_branch_0".equals(tag)) {
          return new ListShopmetrixBranchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_shopmetrix_branch is invalid. Received: " + tag);
      }
      case  358: {
        if ("layout/list_smx_account_group_0".equals(tag)) {
          return new ListSmxAccountGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_smx_account_group is invalid. Received: " + tag);
      }
      case  359: {
        if ("layout/list_smx_branch_0".equals(tag)) {
          return new ListSmxBranchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_smx_branch is invalid. Received: " + tag);
      }
      case  360: {
        if ("layout/list_smx_teams_0".equals(tag)) {
          return new ListSmxTeamsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_smx_teams is invalid. Received: " + tag);
      }
      case  361: {
        if ("layout/list_subordinate_field_ex_forms_0".equals(tag)) {
          return new ListSubordinateFieldExFormsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_subordinate_field_ex_forms is invalid. Received: " + tag);
      }
      case  362: {
        if ("layout/list_subordinate_item_shelf_brands_0".equals(tag)) {
          return new ListSubordinateItemShelfBrandsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_subordinate_item_shelf_brands is invalid. Received: " + tag);
      }
      case  363: {
        if ("layout/list_subordinate_item_shelf_categories_0".equals(tag)) {
          return new ListSubordinateItemShelfCategoriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_subordinate_item_shelf_categories is invalid. Received: " + tag);
      }
      case  364: {
        if ("layout/list_subordinate_schedule_tracker_0".equals(tag)) {
          return new ListSubordinateScheduleTrackerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_subordinate_schedule_tracker is invalid. Received: " + tag);
      }
      case  365: {
        if ("layout/list_subordinate_sync_logs_0".equals(tag)) {
          return new ListSubordinateSyncLogsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_subordinate_sync_logs is invalid. Received: " + tag);
      }
      case  366: {
        if ("layout/list_summary_of_call_0".equals(tag)) {
          return new ListSummaryOfCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_summary_of_call is invalid. Received: " + tag);
      }
      case  367: {
        if ("layout/list_target_sales_per_category_0".equals(tag)) {
          return new ListTargetSalesPerCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_target_sales_per_category is invalid. Received: " + tag);
      }
      case  368: {
        if ("layout/list_target_sales_per_principal_0".equals(tag)) {
          return new ListTargetSalesPerPrincipalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_target_sales_per_principal is invalid. Received: " + tag);
      }
      case  369: {
        if ("layout/list_tickets_0".equals(tag)) {
          return new ListTicketsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_tickets is invalid. Received: " + tag);
      }
      case  370: {
        if ("layout/list_tracked_asset_0".equals(tag)) {
          return new ListTrackedAssetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_tracked_asset is invalid. Received: " + tag);
      }
      case  371: {
        if ("layout/list_type_selector_0".equals(tag)) {
          return new ListTypeSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_type_selector is invalid. Received: " + tag);
      }
      case  372: {
        if ("layout/list_upsell_product_0".equals(tag)) {
          return new ListUpsellProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_upsell_product is invalid. Received: " + tag);
      }
      case  373: {
        if ("layout/list_upsell_product_shimmer_0".equals(tag)) {
          return new ListUpsellProductShimmerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_upsell_product_shimmer is invalid. Received: " + tag);
      }
      case  374: {
        if ("layout/list_upsell_product_uom_0".equals(tag)) {
          return new ListUpsellProductUomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_upsell_product_uom is invalid. Received: " + tag);
      }
      case  375: {
        if ("layout/list_user_performance_products_0".equals(tag)) {
          return new ListUserPerformanceProductsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_user_performance_products is invalid. Received: " + tag);
      }
      case  376: {
        if ("layout/list_vaof_geographic_upsell_0".equals(tag)) {
          return new ListVaofGeographicUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_vaof_geographic_upsell is invalid. Received: " + tag);
      }
      case  377: {
        if ("layout/list_vaof_items_0".equals(tag)) {
          return new ListVaofItemsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_vaof_items is invalid. Received: " + tag);
      }
      case  378: {
        if ("layout/list_vaof_missed_and_sku_upsell_0".equals(tag)) {
          return new ListVaofMissedAndSkuUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_vaof_missed_and_sku_upsell is invalid. Received: " + tag);
      }
      case  379: {
        if ("layout/list_view_sales_by_target_0".equals(tag)) {
          return new ListViewSalesByTargetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_view_sales_by_target is invalid. Received: " + tag);
      }
      case  380: {
        if ("layout/list_work_plan_agenda_0".equals(tag)) {
          return new ListWorkPlanAgendaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_work_plan_agenda is invalid. Received: " + tag);
      }
      case  381: {
        if ("layout/list_workplan_agenda_counterpart_0".equals(tag)) {
          return new ListWorkplanAgendaCounterpartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_workplan_agenda_counterpart is invalid. Received: " + tag);
      }
      case  382: {
        if ("layout/loading_layout_0".equals(tag)) {
          return new LoadingLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for loading_layout is invalid. Received: " + tag);
      }
      case  383: {
        if ("layout/md_single_entry_edittext_0".equals(tag)) {
          return new MdSingleEntryEdittextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for md_single_entry_edittext is invalid. Received: " + tag);
      }
      case  384: {
        if ("layout/more_settings_auto_van_transfer_0".equals(tag)) {
          return new MoreSettingsAutoVanTransferBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_settings_auto_van_transfer is invalid. Received: " + tag);
      }
      case  385: {
        if ("layout/more_settings_baof_purchase_order_number_automation_0".equals(tag)) {
          return new MoreSettingsBaofPurchaseOrderNumberAutomationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_settings_baof_purchase_order_number_automation is invalid. Received: " + tag);
      }
      case  386: {
        if ("layout/more_settings_capture_image_save_to_gallery_0".equals(tag)) {
          return new MoreSettingsCaptureImageSaveToGalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_settings_capture_image_save_to_gallery is invalid. Received: " + tag);
      }
      case  387: {
        if ("layout/more_settings_vaof_purchase_order_number_automation_0".equals(tag)) {
          return new MoreSettingsVaofPurchaseOrderNumberAutomationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_settings_vaof_purchase_order_number_automation is invalid. Received: " + tag);
      }
      case  388: {
        if ("layout/more_settings_vaof_sales_invoice_automation_0".equals(tag)) {
          return new MoreSettingsVaofSalesInvoiceAutomationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_settings_vaof_sales_invoice_automation is invalid. Received: " + tag);
      }
      case  389: {
        if ("layout/popup_asset_history_filter_0".equals(tag)) {
          return new PopupAssetHistoryFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_asset_history_filter is invalid. Received: " + tag);
      }
      case  390: {
        if ("layout/popup_asset_tracker_search_and_filter_0".equals(tag)) {
          return new PopupAssetTrackerSearchAndFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_asset_tracker_search_and_filter is invalid. Received: " + tag);
      }
      case  391: {
        if ("layout/popup_baof_menu_0".equals(tag)) {
          return new PopupBaofMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_baof_menu is invalid. Received: " + tag);
      }
      case  392: {
        if ("layout/popup_baof_search_and_filter_0".equals(tag)) {
          return new PopupBaofSearchAndFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_baof_search_and_filter is invalid. Received: " + tag);
      }
      case  393: {
        if ("layout/popup_bom_search_and_filter_0".equals(tag)) {
          return new PopupBomSearchAndFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_bom_search_and_filter is invalid. Received: " + tag);
      }
      case  394: {
        if ("layout/popup_countsheet_search_and_filter_0".equals(tag)) {
          return new PopupCountsheetSearchAndFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_countsheet_search_and_filter is invalid. Received: " + tag);
      }
      case  395: {
        if ("layout/popup_date_filter_0".equals(tag)) {
          return new PopupDateFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_date_filter is invalid. Received: " + tag);
      }
      case  396: {
        if ("layout/popup_discount_0".equals(tag)) {
          return new PopupDiscountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_discount is invalid. Received: " + tag);
      }
      case  397: {
        if ("layout/popup_menu_asset_tracking_view_0".equals(tag)) {
          return new PopupMenuAssetTrackingViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_menu_asset_tracking_view is invalid. Received: " + tag);
      }
      case  398: {
        if ("layout/popup_menu_counterpart_0".equals(tag)) {
          return new PopupMenuCounterpartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_menu_counterpart is invalid. Received: " + tag);
      }
      case  399: {
        if ("layout/popup_menu_shopmetrix_report_0".equals(tag)) {
          return new PopupMenuShopmetrixReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_menu_shopmetrix_report is invalid. Received: " + tag);
      }
      // 400 is the highest id handled in this method. An id of 401 or above does not reach any
      // case here and returns null.
      case  400: {
        if ("layout/popup_new_baof_suggested_order_0".equals(tag)) {
          return new PopupNewBaofSuggestedOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_new_baof_suggested_order is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId lies outside 351–400. A known id with a bad or null tag has
    // already thrown above, so null here never means "tag mismatch".
    return null;
  }

  /**
   * Builds the binding for local ids 401 to 418. The view's tag must equal "layout/<name>_0" for
   * the matching layout, or an IllegalArgumentException names the layout and the tag received.
   */
  private final ViewDataBinding internalGetViewDataBinding8(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_POPUPROUTESOURCE: {
        if ("layout/popup_route_source_0".equals(tag)) {
          return new PopupRouteSourceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_route_source is invalid. Received: " + tag);
      }
      case  LAYOUT_POPUPSFA2BSOMENU: {
        if ("layout/popup_sfa2_bso_menu_0".equals(tag)) {
          return new PopupSfa2BsoMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_sfa2_bso_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_POPUPSUBORDINATESCHEDULETRACKER: {
        if ("layout/popup_subordinate_schedule_tracker_0".equals(tag)) {
          return new PopupSubordinateScheduleTrackerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_subordinate_schedule_tracker is invalid. Received: " + tag);
      }
      case  LAYOUT_POPUPVAOFSUMMARY: {
        if ("layout/popup_vaof_summary_0".equals(tag)) {
          return new PopupVaofSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_vaof_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_POPUPVISITPASS: {
        if ("layout/popup_visit_pass_0".equals(tag)) {
          return new PopupVisitPassBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_visit_pass is invalid. Received: " + tag);
      }
      case  LAYOUT_POPUPWINDOWSELECTTEAMUSER: {
        if ("layout/popup_window_select_team_user_0".equals(tag)) {
          return new PopupWindowSelectTeamUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_window_select_team_user is invalid. Received: " + tag);
      }
      case  LAYOUT_POPUPWORKPLAN: {
        if ("layout/popup_work_plan_0".equals(tag)) {
          return new PopupWorkPlanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_work_plan is invalid. Received: " + tag);
      }
      case  LAYOUT_REDEMPTIONDIALOGFILTER: {
        if ("layout/redemption_dialog_filter_0".equals(tag)) {
          return new RedemptionDialogFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for redemption_dialog_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_REVIEWORDERBOTTOMSHEET: {
        if ("layout/review_order_bottom_sheet_0".equals(tag)) {
          return new ReviewOrderBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for review_order_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_SALESSOBPREVIEWLAYOUT: {
        if ("layout/sales_sob_preview_layout_0".equals(tag)) {
          return new SalesSobPreviewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sales_sob_preview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIMMERSTOCKRETURNSPRODUCT: {
        if ("layout/shimmer_stock_returns_product_0".equals(tag)) {
          return new ShimmerStockReturnsProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for shimmer_stock_returns_product is invalid. Received: " + tag);
      }
      case  LAYOUT_SINGLEITEMLAYOUT: {
        if ("layout/single_item_layout_0".equals(tag)) {
          return new SingleItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for single_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TEXTINPUTLAYOUTWITHACTION: {
        if ("layout/text_input_layout_with_action_0".equals(tag)) {
          return new TextInputLayoutWithActionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for text_input_layout_with_action is invalid. Received: " + tag);
      }
      case  LAYOUT_UPSELLFILTERDIALOG: {
        if ("layout/upsell_filter_dialog_0".equals(tag)) {
          return new UpsellFilterDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for upsell_filter_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_VAOFPOPUPMENU: {
        if ("layout/vaof_popup_menu_0".equals(tag)) {
          return new VaofPopupMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vaof_popup_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETMULTIPLEATTACHEMENTS: {
        if ("layout/widget_multiple_attachements_0".equals(tag)) {
          return new WidgetMultipleAttachementsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_multiple_attachements is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETONLINEIMAGEPREVIEW: {
        if ("layout/widget_online_image_preview_0".equals(tag)) {
          return new WidgetOnlineImagePreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_online_image_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETSIGNATURE: {
        if ("layout/widget_signature_0".equals(tag)) {
          return new WidgetSignatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_signature is invalid. Received: " + tag);
      }
    }
    // A local id this switch does not list falls through to null instead of throwing.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray returns 0 for a missing key, so 0 means the layout has no binding here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read; a view inflated without a layout tag cannot be matched
      // to a binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Groups local ids in blocks of 50 and sends each block to its own method. For example, (401
      // - 1) / 50 = 8 and (50 - 1) / 50 = 0. A local id of 451 or more matches no case and returns
      // null.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        case 3: {
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
        case 4: {
          return internalGetViewDataBinding4(component, view, localizedLayoutId, tag);
        }
        case 5: {
          return internalGetViewDataBinding5(component, view, localizedLayoutId, tag);
        }
        case 6: {
          return internalGetViewDataBinding6(component, view, localizedLayoutId, tag);
        }
        case 7: {
          return internalGetViewDataBinding7(component, view, localizedLayoutId, tag);
        }
        case 8: {
          return internalGetViewDataBinding8(component, view, localizedLayoutId, tag);
        }
      }
    }
    // A layout without a mapping returns null here, so another mapper can be asked.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked; the other roots are passed to the binding unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only local id 272 is bound from several root views. Any other mapped id returns null from
      // this overload.
      switch(localizedLayoutId) {
        // layout_deals_qualified_count
        case  272: {
          if ("layout/layout_deals_qualified_count_0".equals(tag)) {
            return new LayoutDealsQualifiedCountBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_deals_qualified_count is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same "not found" value as a tag missing from the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map value is unboxed only after the null check, so an unknown tag gives 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The lookup result is returned as is, with no fallback value.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Layouts and bindings that belong to the data binding base adapters library are resolved by
   * that library's own mapper, listed here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

    /**
     * Holder for the tag-to-layout table. Java initializes this class, and so runs the static
     * block below, the first time sKeys is read. Class initialization finishes every put before
     * any thread can read the map, and nothing in this file writes to it afterwards.
     */
    private static class InnerLayoutIdLookup {
        /**
         * The capacity of 418 equals the number of entries below. HashMap rounds it up to 512
         * buckets. With the default 0.75 load factor the table doubles to 1024 when the 385th
         * entry goes in, so the static block does one rehash. A tag not listed here gets null from
         * get, not a layout id.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(418);

        static {
            // Each key is "layout/" plus the layout file name plus "_0", the tag data binding puts
            // on a bound layout's root view. The value is the matching R.layout id. For example,
            // the tag "layout/activity_account_details_0" looks up
            // R.layout.activity_account_details.
            sKeys.put("layout/activity_account_details_0", com.renbedor.android.R.layout.activity_account_details);
            // Entries run in alphabetical order of layout name. HashMap ignores insertion order,
            // so the order only helps reading, and a new layout may go anywhere in the block.
            sKeys.put("layout/activity_add_branch_schedule_request_0", com.renbedor.android.R.layout.activity_add_branch_schedule_request);
            // Each layout name must appear once. A repeated key would silently replace the earlier
            // value, because put overwrites.
            sKeys.put("layout/activity_add_work_plan_request_0", com.renbedor.android.R.layout.activity_add_work_plan_request);
            // The value names an R.layout field, so deleting or renaming a layout file without
            // changing its line here stops this file from compiling. The key string is never
            // checked, so a key that does not match compiles and simply never matches a tag.
            sKeys.put("layout/activity_asset_information_0", com.renbedor.android.R.layout.activity_asset_information);
            sKeys.put("layout/activity_asset_tracking_0", com.renbedor.android.R.layout.activity_asset_tracking);
            sKeys.put("layout/activity_asset_tracking_history_0", com.renbedor.android.R.layout.activity_asset_tracking_history);
            sKeys.put("layout/activity_asset_tracking_view_details_0", com.renbedor.android.R.layout.activity_asset_tracking_view_details);
            sKeys.put("layout/activity_audit_adjustment_v2_0", com.renbedor.android.R.layout.activity_audit_adjustment_v2);
            sKeys.put("layout/activity_baof_new_layout_finalize_0", com.renbedor.android.R.layout.activity_baof_new_layout_finalize);
            sKeys.put("layout/activity_baof_summary_delivery_status_0", com.renbedor.android.R.layout.activity_baof_summary_delivery_status);
            sKeys.put("layout/activity_baof_summary_detailed_information_0", com.renbedor.android.R.layout.activity_baof_summary_detailed_information);
            sKeys.put("layout/activity_bomfinalize_0", com.renbedor.android.R.layout.activity_bomfinalize);
            sKeys.put("layout/activity_bomsummary_0", com.renbedor.android.R.layout.activity_bomsummary);
            sKeys.put("layout/activity_bomsummary_of_product_0", com.renbedor.android.R.layout.activity_bomsummary_of_product);
            sKeys.put("layout/activity_booking_counterpart_0", com.renbedor.android.R.layout.activity_booking_counterpart);
            sKeys.put("layout/activity_booking_for_the_day_0", com.renbedor.android.R.layout.activity_booking_for_the_day);
            sKeys.put("layout/activity_booking_items_counterpart_0", com.renbedor.android.R.layout.activity_booking_items_counterpart);
            sKeys.put("layout/activity_booking_summary_0", com.renbedor.android.R.layout.activity_booking_summary);
            sKeys.put("layout/activity_branch_map_0", com.renbedor.android.R.layout.activity_branch_map);
            sKeys.put("layout/activity_budget_request_0", com.renbedor.android.R.layout.activity_budget_request);
            sKeys.put("layout/activity_budget_request_view_0", com.renbedor.android.R.layout.activity_budget_request_view);
            sKeys.put("layout/activity_call_completion_and_strike_rate_0", com.renbedor.android.R.layout.activity_call_completion_and_strike_rate);
            sKeys.put("layout/activity_cancelled_booking_0", com.renbedor.android.R.layout.activity_cancelled_booking);
            sKeys.put("layout/activity_change_password_0", com.renbedor.android.R.layout.activity_change_password);
            sKeys.put("layout/activity_cifinalize_0", com.renbedor.android.R.layout.activity_cifinalize);
            sKeys.put("layout/activity_competitors_inventory_0", com.renbedor.android.R.layout.activity_competitors_inventory);
            sKeys.put("layout/activity_current_location_0", com.renbedor.android.R.layout.activity_current_location);
            sKeys.put("layout/activity_cycle_initiatives_answer_form_0", com.renbedor.android.R.layout.activity_cycle_initiatives_answer_form);
            sKeys.put("layout/activity_cycle_initiatives_branches_list_0", com.renbedor.android.R.layout.activity_cycle_initiatives_branches_list);
            sKeys.put("layout/activity_cycle_initiatives_viewing_form_0", com.renbedor.android.R.layout.activity_cycle_initiatives_viewing_form);
            sKeys.put("layout/activity_debug_0", com.renbedor.android.R.layout.activity_debug);
            sKeys.put("layout/activity_expense_approval_0", com.renbedor.android.R.layout.activity_expense_approval);
            sKeys.put("layout/activity_field_data_capture_counterpart_0", com.renbedor.android.R.layout.activity_field_data_capture_counterpart);
            sKeys.put("layout/activity_field_execution_subordinate_0", com.renbedor.android.R.layout.activity_field_execution_subordinate);
            sKeys.put("layout/activity_field_execution_summary_subordinate_0", com.renbedor.android.R.layout.activity_field_execution_summary_subordinate);
            sKeys.put("layout/activity_gas_mileage_tracking_0", com.renbedor.android.R.layout.activity_gas_mileage_tracking);
            sKeys.put("layout/activity_history_logs_0", com.renbedor.android.R.layout.activity_history_logs);
            sKeys.put("layout/activity_inventory_count_counterpart_0", com.renbedor.android.R.layout.activity_inventory_count_counterpart);
            sKeys.put("layout/activity_inventory_count_items_counterpart_0", com.renbedor.android.R.layout.activity_inventory_count_items_counterpart);
            sKeys.put("layout/activity_invoice_summary_0", com.renbedor.android.R.layout.activity_invoice_summary);
            sKeys.put("layout/activity_invoice_summary_items_0", com.renbedor.android.R.layout.activity_invoice_summary_items);
            sKeys.put("layout/activity_layout_shopmetrix_report_0", com.renbedor.android.R.layout.activity_layout_shopmetrix_report);
            sKeys.put("layout/activity_manual_asset_create_0", com.renbedor.android.R.layout.activity_manual_asset_create);
            sKeys.put("layout/activity_mdu_verifications_0", com.renbedor.android.R.layout.activity_mdu_verifications);
            sKeys.put("layout/activity_merchandising_unit_verifications_summary_0", com.renbedor.android.R.layout.activity_merchandising_unit_verifications_summary);
            sKeys.put("layout/activity_mileage_list_0", com.renbedor.android.R.layout.activity_mileage_list);
            sKeys.put("layout/activity_mileage_tracking_0", com.renbedor.android.R.layout.activity_mileage_tracking);
            sKeys.put("layout/activity_notes_counterpart_0", com.renbedor.android.R.layout.activity_notes_counterpart);
            sKeys.put("layout/activity_notes_subordinate_0", com.renbedor.android.R.layout.activity_notes_subordinate);
            sKeys.put("layout/activity_orders_for_delivery_summary_0", com.renbedor.android.R.layout.activity_orders_for_delivery_summary);
            sKeys.put("layout/activity_orders_for_the_day_0", com.renbedor.android.R.layout.activity_orders_for_the_day);
            sKeys.put("layout/activity_outlet_without_orders_0", com.renbedor.android.R.layout.activity_outlet_without_orders);
            sKeys.put("layout/activity_outlets_to_open_0", com.renbedor.android.R.layout.activity_outlets_to_open);
            sKeys.put("layout/activity_outlets_without_booking_0", com.renbedor.android.R.layout.activity_outlets_without_booking);
            sKeys.put("layout/activity_quick_map_input_address_0", com.renbedor.android.R.layout.activity_quick_map_input_address);
            sKeys.put("layout/activity_quickmap_location_review_0", com.renbedor.android.R.layout.activity_quickmap_location_review);
            sKeys.put("layout/activity_redemption_standard_0", com.renbedor.android.R.layout.activity_redemption_standard);
            sKeys.put("layout/activity_report_bug_0", com.renbedor.android.R.layout.activity_report_bug);
            sKeys.put("layout/activity_review_order_0", com.renbedor.android.R.layout.activity_review_order);
            sKeys.put("layout/activity_ro_baof_finalize_0", com.renbedor.android.R.layout.activity_ro_baof_finalize);
            sKeys.put("layout/activity_ro_review_order_0", com.renbedor.android.R.layout.activity_ro_review_order);
            sKeys.put("layout/activity_ro_vaof_finalize_0", com.renbedor.android.R.layout.activity_ro_vaof_finalize);
            sKeys.put("layout/activity_sales_opportunity_summary_0", com.renbedor.android.R.layout.activity_sales_opportunity_summary);
            sKeys.put("layout/activity_schedules_counterpart_0", com.renbedor.android.R.layout.activity_schedules_counterpart);
            sKeys.put("layout/activity_select_branch_0", com.renbedor.android.R.layout.activity_select_branch);
            sKeys.put("layout/activity_sfa2_bso_cross_upsell_0", com.renbedor.android.R.layout.activity_sfa2_bso_cross_upsell);
            sKeys.put("layout/activity_sfa2_bso_order_breakdown_0", com.renbedor.android.R.layout.activity_sfa2_bso_order_breakdown);
            sKeys.put("layout/activity_sfa2_order_breakdown_0", com.renbedor.android.R.layout.activity_sfa2_order_breakdown);
            sKeys.put("layout/activity_sfa2_stock_returns_breakdown_0", com.renbedor.android.R.layout.activity_sfa2_stock_returns_breakdown);
            sKeys.put("layout/activity_sfa2_stock_returns_finalize_0", com.renbedor.android.R.layout.activity_sfa2_stock_returns_finalize);
            sKeys.put("layout/activity_sfa2_vaof_cross_upsell_0", com.renbedor.android.R.layout.activity_sfa2_vaof_cross_upsell);
            sKeys.put("layout/activity_shelf_management_counterpart_0", com.renbedor.android.R.layout.activity_shelf_management_counterpart);
            sKeys.put("layout/activity_shelf_management_subordinate_0", com.renbedor.android.R.layout.activity_shelf_management_subordinate);
            sKeys.put("layout/activity_shopmetrix_inventory_count_0", com.renbedor.android.R.layout.activity_shopmetrix_inventory_count);
            sKeys.put("layout/activity_shopmetrix_report_0", com.renbedor.android.R.layout.activity_shopmetrix_report);
            sKeys.put("layout/activity_shopmetrix_report_ic_summary_0", com.renbedor.android.R.layout.activity_shopmetrix_report_ic_summary);
            sKeys.put("layout/activity_skus_sold_0", com.renbedor.android.R.layout.activity_skus_sold);
            sKeys.put("layout/activity_subordinate_schedule_tracker_0", com.renbedor.android.R.layout.activity_subordinate_schedule_tracker);
            sKeys.put("layout/activity_suggested_order_finalize_0", com.renbedor.android.R.layout.activity_suggested_order_finalize);
            sKeys.put("layout/activity_sync_logs_0", com.renbedor.android.R.layout.activity_sync_logs);
            sKeys.put("layout/activity_take_picture_counterpart_0", com.renbedor.android.R.layout.activity_take_picture_counterpart);
            sKeys.put("layout/activity_ticket_0", com.renbedor.android.R.layout.activity_ticket);
            sKeys.put("layout/activity_ticket_view_0", com.renbedor.android.R.layout.activity_ticket_view);
            sKeys.put("layout/activity_toll_mileage_tracking_0", com.renbedor.android.R.layout.activity_toll_mileage_tracking);
            sKeys.put("layout/activity_upsell_baof_finalize_0", com.renbedor.android.R.layout.activity_upsell_baof_finalize);
            sKeys.put("layout/activity_upsell_product_info_0", com.renbedor.android.R.layout.activity_upsell_product_info);
            sKeys.put("layout/activity_upsell_vaof_finalize_0", com.renbedor.android.R.layout.activity_upsell_vaof_finalize);
            sKeys.put("layout/activity_vaof_call_completion_and_strike_rate_0", com.renbedor.android.R.layout.activity_vaof_call_completion_and_strike_rate);
            sKeys.put("layout/activity_vaof_skus_sold_0", com.renbedor.android.R.layout.activity_vaof_skus_sold);
            sKeys.put("layout/activity_vaof_summary_0", com.renbedor.android.R.layout.activity_vaof_summary);
            sKeys.put("layout/activity_vaof_summary_detailed_information_0", com.renbedor.android.R.layout.activity_vaof_summary_detailed_information);
            sKeys.put("layout/activity_view_privacy_policy_0", com.renbedor.android.R.layout.activity_view_privacy_policy);
            sKeys.put("layout/activity_view_sales_by_per_product_per_category_0", com.renbedor.android.R.layout.activity_view_sales_by_per_product_per_category);
            sKeys.put("layout/activity_work_plan_counterpart_0", com.renbedor.android.R.layout.activity_work_plan_counterpart);
            sKeys.put("layout/audience_branch_item_layout_0", com.renbedor.android.R.layout.audience_branch_item_layout);
            sKeys.put("layout/audience_branch_list_layout_0", com.renbedor.android.R.layout.audience_branch_list_layout);
            sKeys.put("layout/bottom_sheet_renbedor_assistant_0", com.renbedor.android.R.layout.bottom_sheet_renbedor_assistant);
            sKeys.put("layout/container_view_logs_chart_0", com.renbedor.android.R.layout.container_view_logs_chart);
            sKeys.put("layout/controller_buying_outlets_0", com.renbedor.android.R.layout.controller_buying_outlets);
            sKeys.put("layout/controller_landing_page_0", com.renbedor.android.R.layout.controller_landing_page);
            sKeys.put("layout/controller_non_buying_outlets_0", com.renbedor.android.R.layout.controller_non_buying_outlets);
            sKeys.put("layout/controller_schedule_call_list_0", com.renbedor.android.R.layout.controller_schedule_call_list);
            sKeys.put("layout/controller_sfa2_home_dashboard_0", com.renbedor.android.R.layout.controller_sfa2_home_dashboard);
            sKeys.put("layout/controller_sfa2_logged_in_dashboard_0", com.renbedor.android.R.layout.controller_sfa2_logged_in_dashboard);
            sKeys.put("layout/controller_store_landing_page_0", com.renbedor.android.R.layout.controller_store_landing_page);
            sKeys.put("layout/controller_target_for_period_0", com.renbedor.android.R.layout.controller_target_for_period);
            sKeys.put("layout/custom_bom_signature_dialog_0", com.renbedor.android.R.layout.custom_bom_signature_dialog);
            sKeys.put("layout/custom_shelf_notes_dialog_0", com.renbedor.android.R.layout.custom_shelf_notes_dialog);
            sKeys.put("layout/dialog_accounts_0", com.renbedor.android.R.layout.dialog_accounts);
            sKeys.put("layout/dialog_activity_budget_details_0", com.renbedor.android.R.layout.dialog_activity_budget_details);
            sKeys.put("layout/dialog_activity_expense_approval_0", com.renbedor.android.R.layout.dialog_activity_expense_approval);
            sKeys.put("layout/dialog_activity_selector_0", com.renbedor.android.R.layout.dialog_activity_selector);
            sKeys.put("layout/dialog_add_notes_0", com.renbedor.android.R.layout.dialog_add_notes);
            sKeys.put("layout/dialog_baof_print_preview_0", com.renbedor.android.R.layout.dialog_baof_print_preview);
            sKeys.put("layout/dialog_baof_source_warehouse_0", com.renbedor.android.R.layout.dialog_baof_source_warehouse);
            sKeys.put("layout/dialog_bom_input_0", com.renbedor.android.R.layout.dialog_bom_input);
            sKeys.put("layout/dialog_booking_order_suggestion_0", com.renbedor.android.R.layout.dialog_booking_order_suggestion);
            sKeys.put("layout/dialog_branch_name_checker_0", com.renbedor.android.R.layout.dialog_branch_name_checker);
            sKeys.put("layout/dialog_budget_monitoring_information_0", com.renbedor.android.R.layout.dialog_budget_monitoring_information);
            sKeys.put("layout/dialog_compute_and_save_0", com.renbedor.android.R.layout.dialog_compute_and_save);
            // The key follows the layout name exactly as spelled, dialog_counterpar_branches. The
            // lookup is an exact string match, so the key must follow the file name letter for
            // letter.
            sKeys.put("layout/dialog_counterpar_branches_0", com.renbedor.android.R.layout.dialog_counterpar_branches);
            sKeys.put("layout/dialog_counterpart_users_0", com.renbedor.android.R.layout.dialog_counterpart_users);
            sKeys.put("layout/dialog_countsheet_print_0", com.renbedor.android.R.layout.dialog_countsheet_print);
            sKeys.put("layout/dialog_coverage_type_0", com.renbedor.android.R.layout.dialog_coverage_type);
            sKeys.put("layout/dialog_deals_mixed_applied_product_or_reward_0", com.renbedor.android.R.layout.dialog_deals_mixed_applied_product_or_reward);
            sKeys.put("layout/dialog_deals_mixed_details_0", com.renbedor.android.R.layout.dialog_deals_mixed_details);
            sKeys.put("layout/dialog_discount_details_0", com.renbedor.android.R.layout.dialog_discount_details);
            sKeys.put("layout/dialog_dsr_print_preview_0", com.renbedor.android.R.layout.dialog_dsr_print_preview);
            sKeys.put("layout/dialog_fda_0", com.renbedor.android.R.layout.dialog_fda);
            sKeys.put("layout/dialog_fdc_branch_0", com.renbedor.android.R.layout.dialog_fdc_branch);
            sKeys.put("layout/dialog_field_execution_add_product_request_0", com.renbedor.android.R.layout.dialog_field_execution_add_product_request);
            sKeys.put("layout/dialog_field_execution_filter_0", com.renbedor.android.R.layout.dialog_field_execution_filter);
            sKeys.put("layout/dialog_filter_sales_volume_performance_0", com.renbedor.android.R.layout.dialog_filter_sales_volume_performance);
            sKeys.put("layout/dialog_ic_preview_0", com.renbedor.android.R.layout.dialog_ic_preview);
            sKeys.put("layout/dialog_image_zoom_0", com.renbedor.android.R.layout.dialog_image_zoom);
            sKeys.put("layout/dialog_inventory_count_product_status_0", com.renbedor.android.R.layout.dialog_inventory_count_product_status);
            sKeys.put("layout/dialog_inventory_stock_availability_selector_0", com.renbedor.android.R.layout.dialog_inventory_stock_availability_selector);
            sKeys.put("layout/dialog_inventory_valuation_print_preview_0", com.renbedor.android.R.layout.dialog_inventory_valuation_print_preview);
            sKeys.put("layout/dialog_kpi_0", com.renbedor.android.R.layout.dialog_kpi);
            sKeys.put("layout/dialog_market_activity_field_0", com.renbedor.android.R.layout.dialog_market_activity_field);
            sKeys.put("layout/dialog_market_activity_selector_0", com.renbedor.android.R.layout.dialog_market_activity_selector);
            sKeys.put("layout/dialog_month_year_picker_0", com.renbedor.android.R.layout.dialog_month_year_picker);
            sKeys.put("layout/dialog_multiple_image_widget_0", com.renbedor.android.R.layout.dialog_multiple_image_widget);
            sKeys.put("layout/dialog_must_sell_reminder_0", com.renbedor.android.R.layout.dialog_must_sell_reminder);
            sKeys.put("layout/dialog_new_activity_0", com.renbedor.android.R.layout.dialog_new_activity);
            sKeys.put("layout/dialog_non_buying_branches_0", com.renbedor.android.R.layout.dialog_non_buying_branches);
            sKeys.put("layout/dialog_order_suggestion_0", com.renbedor.android.R.layout.dialog_order_suggestion);
            sKeys.put("layout/dialog_picture_taken_0", com.renbedor.android.R.layout.dialog_picture_taken);
            sKeys.put("layout/dialog_product_group_selector_0", com.renbedor.android.R.layout.dialog_product_group_selector);
            sKeys.put("layout/dialog_product_image_0", com.renbedor.android.R.layout.dialog_product_image);
            sKeys.put("layout/dialog_product_selector_0", com.renbedor.android.R.layout.dialog_product_selector);
            sKeys.put("layout/dialog_product_servicing_note_0", com.renbedor.android.R.layout.dialog_product_servicing_note);
            sKeys.put("layout/dialog_qr_code_0", com.renbedor.android.R.layout.dialog_qr_code);
            sKeys.put("layout/dialog_reorder_print_preview_0", com.renbedor.android.R.layout.dialog_reorder_print_preview);
            sKeys.put("layout/dialog_report_progress_0", com.renbedor.android.R.layout.dialog_report_progress);
            sKeys.put("layout/dialog_sales_process_task_0", com.renbedor.android.R.layout.dialog_sales_process_task);
            sKeys.put("layout/dialog_search_and_select_quickmap_0", com.renbedor.android.R.layout.dialog_search_and_select_quickmap);
            sKeys.put("layout/dialog_select_copy_0", com.renbedor.android.R.layout.dialog_select_copy);
            sKeys.put("layout/dialog_sfa2_logged_in_dashboard_create_order_0", com.renbedor.android.R.layout.dialog_sfa2_logged_in_dashboard_create_order);
            sKeys.put("layout/dialog_shelf_management_brand_competitors_0", com.renbedor.android.R.layout.dialog_shelf_management_brand_competitors);
            sKeys.put("layout/dialog_shelf_management_counterpart_0", com.renbedor.android.R.layout.dialog_shelf_management_counterpart);
            sKeys.put("layout/dialog_shopmetrix_branch_0", com.renbedor.android.R.layout.dialog_shopmetrix_branch);
            sKeys.put("layout/dialog_show_document_file_0", com.renbedor.android.R.layout.dialog_show_document_file);
            sKeys.put("layout/dialog_smx_account_group_0", com.renbedor.android.R.layout.dialog_smx_account_group);
            sKeys.put("layout/dialog_smx_branch_0", com.renbedor.android.R.layout.dialog_smx_branch);
            sKeys.put("layout/dialog_smx_date_picker_0", com.renbedor.android.R.layout.dialog_smx_date_picker);
            sKeys.put("layout/dialog_smx_select_team_0", com.renbedor.android.R.layout.dialog_smx_select_team);
            sKeys.put("layout/dialog_smx_select_user_0", com.renbedor.android.R.layout.dialog_smx_select_user);
            sKeys.put("layout/dialog_subordinate_share_of_shelf_info_0", com.renbedor.android.R.layout.dialog_subordinate_share_of_shelf_info);
            sKeys.put("layout/dialog_subordinate_shelf_management_info_0", com.renbedor.android.R.layout.dialog_subordinate_shelf_management_info);
            sKeys.put("layout/dialog_summary_of_call_0", com.renbedor.android.R.layout.dialog_summary_of_call);
            sKeys.put("layout/dialog_sync_complete_simple_message_0", com.renbedor.android.R.layout.dialog_sync_complete_simple_message);
            sKeys.put("layout/dialog_sync_progress_0", com.renbedor.android.R.layout.dialog_sync_progress);
            sKeys.put("layout/dialog_universal_search_filter_0", com.renbedor.android.R.layout.dialog_universal_search_filter);
            sKeys.put("layout/dialog_vaof_order_suggestion_0", com.renbedor.android.R.layout.dialog_vaof_order_suggestion);
            sKeys.put("layout/dialog_vaof_product_image_0", com.renbedor.android.R.layout.dialog_vaof_product_image);
            sKeys.put("layout/dialog_vaof_product_knowledge_0", com.renbedor.android.R.layout.dialog_vaof_product_knowledge);
            sKeys.put("layout/dialog_vaof_product_order_0", com.renbedor.android.R.layout.dialog_vaof_product_order);
            sKeys.put("layout/dialog_vaof_product_view_pager_0", com.renbedor.android.R.layout.dialog_vaof_product_view_pager);
            sKeys.put("layout/dialog_view_mapped_location_details_layout_0", com.renbedor.android.R.layout.dialog_view_mapped_location_details_layout);
            sKeys.put("layout/dialog_visit_summary_share_0", com.renbedor.android.R.layout.dialog_visit_summary_share);
            sKeys.put("layout/element_asset_form_0", com.renbedor.android.R.layout.element_asset_form);
            sKeys.put("layout/element_asset_form_element_0", com.renbedor.android.R.layout.element_asset_form_element);
            sKeys.put("layout/element_buying_outlets_progress_0", com.renbedor.android.R.layout.element_buying_outlets_progress);
            sKeys.put("layout/element_fex_element_subordinate_container_0", com.renbedor.android.R.layout.element_fex_element_subordinate_container);
            sKeys.put("layout/element_home_dashboard_target_0", com.renbedor.android.R.layout.element_home_dashboard_target);
            sKeys.put("layout/element_search_toolbar_sfa2_0", com.renbedor.android.R.layout.element_search_toolbar_sfa2);
            sKeys.put("layout/element_summary_of_call_steps_0", com.renbedor.android.R.layout.element_summary_of_call_steps);
            sKeys.put("layout/element_sync_group_progress_0", com.renbedor.android.R.layout.element_sync_group_progress);
            sKeys.put("layout/element_target_for_period_progress_0", com.renbedor.android.R.layout.element_target_for_period_progress);
            sKeys.put("layout/elements_finalizing_buttons_v2_0", com.renbedor.android.R.layout.elements_finalizing_buttons_v2);
            sKeys.put("layout/elements_finalizing_buttons_v3_0", com.renbedor.android.R.layout.elements_finalizing_buttons_v3);
            sKeys.put("layout/elements_menu_buttons_v4_0", com.renbedor.android.R.layout.elements_menu_buttons_v4);
            sKeys.put("layout/elements_save_button_0", com.renbedor.android.R.layout.elements_save_button);
            sKeys.put("layout/elements_search_toolbar_0", com.renbedor.android.R.layout.elements_search_toolbar);
            sKeys.put("layout/fragment_accounts_0", com.renbedor.android.R.layout.fragment_accounts);
            sKeys.put("layout/fragment_activity_budget_monitoring_0", com.renbedor.android.R.layout.fragment_activity_budget_monitoring);
            sKeys.put("layout/fragment_asset_tracking_0", com.renbedor.android.R.layout.fragment_asset_tracking);
            sKeys.put("layout/fragment_attendance_tracker_0", com.renbedor.android.R.layout.fragment_attendance_tracker);
            sKeys.put("layout/fragment_bad_order_management_main_0", com.renbedor.android.R.layout.fragment_bad_order_management_main);
            sKeys.put("layout/fragment_baof_main_0", com.renbedor.android.R.layout.fragment_baof_main);
            sKeys.put("layout/fragment_booking_orders_0", com.renbedor.android.R.layout.fragment_booking_orders);
            sKeys.put("layout/fragment_competitors_inventory_0", com.renbedor.android.R.layout.fragment_competitors_inventory);
            sKeys.put("layout/fragment_contact_report_0", com.renbedor.android.R.layout.fragment_contact_report);
            sKeys.put("layout/fragment_counterpart_0", com.renbedor.android.R.layout.fragment_counterpart);
            sKeys.put("layout/fragment_countsheet_details_0", com.renbedor.android.R.layout.fragment_countsheet_details);
            sKeys.put("layout/fragment_cycle_initiatives_main_0", com.renbedor.android.R.layout.fragment_cycle_initiatives_main);
            sKeys.put("layout/fragment_daily_sales_report_0", com.renbedor.android.R.layout.fragment_daily_sales_report);
            sKeys.put("layout/fragment_deals_mixed_main_0", com.renbedor.android.R.layout.fragment_deals_mixed_main);
            sKeys.put("layout/fragment_discount_0", com.renbedor.android.R.layout.fragment_discount);
            sKeys.put("layout/fragment_field_data_archive_0", com.renbedor.android.R.layout.fragment_field_data_archive);
            sKeys.put("layout/fragment_field_data_capture_0", com.renbedor.android.R.layout.fragment_field_data_capture);
            sKeys.put("layout/fragment_geographic_upsell_0", com.renbedor.android.R.layout.fragment_geographic_upsell);
            sKeys.put("layout/fragment_help_center_main_0", com.renbedor.android.R.layout.fragment_help_center_main);
            sKeys.put("layout/fragment_home_0", com.renbedor.android.R.layout.fragment_home);
            sKeys.put("layout/fragment_individual_sales_performance_0", com.renbedor.android.R.layout.fragment_individual_sales_performance);
            sKeys.put("layout/fragment_inventory_valuation_main_0", com.renbedor.android.R.layout.fragment_inventory_valuation_main);
            sKeys.put("layout/fragment_log_in_to_visit_map_0", com.renbedor.android.R.layout.fragment_log_in_to_visit_map);
            sKeys.put("layout/fragment_loyalty_tab_0", com.renbedor.android.R.layout.fragment_loyalty_tab);
            sKeys.put("layout/fragment_mapped_locations_0", com.renbedor.android.R.layout.fragment_mapped_locations);
            sKeys.put("layout/fragment_mdu_0", com.renbedor.android.R.layout.fragment_mdu);
            sKeys.put("layout/fragment_missed_top_sku_upsell_0", com.renbedor.android.R.layout.fragment_missed_top_sku_upsell);
            sKeys.put("layout/fragment_not_set_in_ems_0", com.renbedor.android.R.layout.fragment_not_set_in_ems);
            sKeys.put("layout/fragment_performance_0", com.renbedor.android.R.layout.fragment_performance);
            sKeys.put("layout/fragment_plan_calls_0", com.renbedor.android.R.layout.fragment_plan_calls);
            sKeys.put("layout/fragment_plan_subordinate_plan_0", com.renbedor.android.R.layout.fragment_plan_subordinate_plan);
            sKeys.put("layout/fragment_product_catalog_0", com.renbedor.android.R.layout.fragment_product_catalog);
            sKeys.put("layout/fragment_product_servicing_0", com.renbedor.android.R.layout.fragment_product_servicing);
            sKeys.put("layout/fragment_products_main_0", com.renbedor.android.R.layout.fragment_products_main);
            // A name that already ends in a digit still gets the "_0" suffix: fragment_quick_map_2
            // becomes "layout/fragment_quick_map_2_0". Only the last "_0" is added here; the "_2"
            // belongs to the layout name.
            sKeys.put("layout/fragment_quick_map_2_0", com.renbedor.android.R.layout.fragment_quick_map_2);
            sKeys.put("layout/fragment_redemption_program_0", com.renbedor.android.R.layout.fragment_redemption_program);
            sKeys.put("layout/fragment_reorder_0", com.renbedor.android.R.layout.fragment_reorder);
            sKeys.put("layout/fragment_reports_main_0", com.renbedor.android.R.layout.fragment_reports_main);
            sKeys.put("layout/fragment_reports_vaof_main_0", com.renbedor.android.R.layout.fragment_reports_vaof_main);
            sKeys.put("layout/fragment_sales_impact_0", com.renbedor.android.R.layout.fragment_sales_impact);
            sKeys.put("layout/fragment_sales_opportunity_main_0", com.renbedor.android.R.layout.fragment_sales_opportunity_main);
            sKeys.put("layout/fragment_sales_performance_report_0", com.renbedor.android.R.layout.fragment_sales_performance_report);
            sKeys.put("layout/fragment_sales_process_stage_main_0", com.renbedor.android.R.layout.fragment_sales_process_stage_main);
            sKeys.put("layout/fragment_sales_volume_performance_0", com.renbedor.android.R.layout.fragment_sales_volume_performance);
            sKeys.put("layout/fragment_sfa2_baof_main_0", com.renbedor.android.R.layout.fragment_sfa2_baof_main);
            sKeys.put("layout/fragment_sfa2_baof_tab_0", com.renbedor.android.R.layout.fragment_sfa2_baof_tab);
            sKeys.put("layout/fragment_sfa2_daily_sales_report_0", com.renbedor.android.R.layout.fragment_sfa2_daily_sales_report);
            sKeys.put("layout/fragment_sfa2_login_to_visit_0", com.renbedor.android.R.layout.fragment_sfa2_login_to_visit);
            sKeys.put("layout/fragment_sfa2_order_breakdown_0", com.renbedor.android.R.layout.fragment_sfa2_order_breakdown);
            sKeys.put("layout/fragment_sfa2_quick_map_main_0", com.renbedor.android.R.layout.fragment_sfa2_quick_map_main);
            sKeys.put("layout/fragment_sfa2_stock_returns_0", com.renbedor.android.R.layout.fragment_sfa2_stock_returns);
            sKeys.put("layout/fragment_sfa2_stock_returns_tab_0", com.renbedor.android.R.layout.fragment_sfa2_stock_returns_tab);
            sKeys.put("layout/fragment_sfa2_vaof_cross_upsell_0", com.renbedor.android.R.layout.fragment_sfa2_vaof_cross_upsell);
            sKeys.put("layout/fragment_sfa2_vaof_main_0", com.renbedor.android.R.layout.fragment_sfa2_vaof_main);
            sKeys.put("layout/fragment_sfa2_vaof_tab_0", com.renbedor.android.R.layout.fragment_sfa2_vaof_tab);
            sKeys.put("layout/fragment_shopmetrix_compliance_report_0", com.renbedor.android.R.layout.fragment_shopmetrix_compliance_report);
            sKeys.put("layout/fragment_shopmetrix_ic_transfer_in_0", com.renbedor.android.R.layout.fragment_shopmetrix_ic_transfer_in);
            sKeys.put("layout/fragment_shopmetrix_ic_transfer_out_0", com.renbedor.android.R.layout.fragment_shopmetrix_ic_transfer_out);
            sKeys.put("layout/fragment_sold_items_0", com.renbedor.android.R.layout.fragment_sold_items);
            sKeys.put("layout/fragment_sticker_tab_0", com.renbedor.android.R.layout.fragment_sticker_tab);
            sKeys.put("layout/fragment_sts_main_0", com.renbedor.android.R.layout.fragment_sts_main);
            sKeys.put("layout/fragment_subordinate_main_0", com.renbedor.android.R.layout.fragment_subordinate_main);
            sKeys.put("layout/fragment_suggested_order_main_0", com.renbedor.android.R.layout.fragment_suggested_order_main);
            sKeys.put("layout/fragment_upsell_0", com.renbedor.android.R.layout.fragment_upsell);
            sKeys.put("layout/fragment_vaof_geographic_upsell_0", com.renbedor.android.R.layout.fragment_vaof_geographic_upsell);
            sKeys.put("layout/fragment_vaof_missed_top_sku_upsell_0", com.renbedor.android.R.layout.fragment_vaof_missed_top_sku_upsell);
            sKeys.put("layout/fragment_vaof_new_layout_0", com.renbedor.android.R.layout.fragment_vaof_new_layout);
            sKeys.put("layout/fragment_visit_main_0", com.renbedor.android.R.layout.fragment_visit_main);
            sKeys.put("layout/fragment_visit_pass_0", com.renbedor.android.R.layout.fragment_visit_pass);
            sKeys.put("layout/fragment_visit_schedule_maps_0", com.renbedor.android.R.layout.fragment_visit_schedule_maps);
            sKeys.put("layout/fragment_visit_summary_0", com.renbedor.android.R.layout.fragment_visit_summary);
            sKeys.put("layout/fragment_work_plan_0", com.renbedor.android.R.layout.fragment_work_plan);
            sKeys.put("layout/item_incomplete_product_0", com.renbedor.android.R.layout.item_incomplete_product);
            sKeys.put("layout/item_product_catalog_0", com.renbedor.android.R.layout.item_product_catalog);
            sKeys.put("layout/item_stock_returns_breakdown_product_0", com.renbedor.android.R.layout.item_stock_returns_breakdown_product);
            sKeys.put("layout/item_stock_returns_product_0", com.renbedor.android.R.layout.item_stock_returns_product);
            sKeys.put("layout/layout_deals_qualified_count_0", com.renbedor.android.R.layout.layout_deals_qualified_count);
            sKeys.put("layout/layout_no_internet_0", com.renbedor.android.R.layout.layout_no_internet);
            sKeys.put("layout/list_accounts_view_0", com.renbedor.android.R.layout.list_accounts_view);
            sKeys.put("layout/list_activity_budget_monitoring_0", com.renbedor.android.R.layout.list_activity_budget_monitoring);
            sKeys.put("layout/list_activity_expense_approval_0", com.renbedor.android.R.layout.list_activity_expense_approval);
            sKeys.put("layout/list_asset_tracking_0", com.renbedor.android.R.layout.list_asset_tracking);
            sKeys.put("layout/list_baof_geographic_upsell_0", com.renbedor.android.R.layout.list_baof_geographic_upsell);
            sKeys.put("layout/list_baof_items_0", com.renbedor.android.R.layout.list_baof_items);
            sKeys.put("layout/list_baof_must_sell_reminder_0", com.renbedor.android.R.layout.list_baof_must_sell_reminder);
            sKeys.put("layout/list_baof_new_source_warehouse_0", com.renbedor.android.R.layout.list_baof_new_source_warehouse);
            sKeys.put("layout/list_baof_sku_upsell_0", com.renbedor.android.R.layout.list_baof_sku_upsell);
            sKeys.put("layout/list_baof_source_warehouse_0", com.renbedor.android.R.layout.list_baof_source_warehouse);
            sKeys.put("layout/list_branches_layout_0", com.renbedor.android.R.layout.list_branches_layout);
            sKeys.put("layout/list_brand_selector_0", com.renbedor.android.R.layout.list_brand_selector);
            sKeys.put("layout/list_budget_requested_view_0", com.renbedor.android.R.layout.list_budget_requested_view);
            sKeys.put("layout/list_category_selector_0", com.renbedor.android.R.layout.list_category_selector);
            sKeys.put("layout/list_competitor_selector_0", com.renbedor.android.R.layout.list_competitor_selector);
            sKeys.put("layout/list_counterpart_branch_0", com.renbedor.android.R.layout.list_counterpart_branch);
            sKeys.put("layout/list_counterpart_user_0", com.renbedor.android.R.layout.list_counterpart_user);
            sKeys.put("layout/list_cycle_initiatives_0", com.renbedor.android.R.layout.list_cycle_initiatives);
            sKeys.put("layout/list_cycle_initiatives_branches_0", com.renbedor.android.R.layout.list_cycle_initiatives_branches);
            sKeys.put("layout/list_fdc_branch_0", com.renbedor.android.R.layout.list_fdc_branch);
            sKeys.put("layout/list_fex_subordinate_multi_level_0", com.renbedor.android.R.layout.list_fex_subordinate_multi_level);
            sKeys.put("layout/list_fex_subordinate_multichoice_0", com.renbedor.android.R.layout.list_fex_subordinate_multichoice);
            sKeys.put("layout/list_fex_subordinate_number_0", com.renbedor.android.R.layout.list_fex_subordinate_number);
            sKeys.put("layout/list_fex_subordinate_single_choice_0", com.renbedor.android.R.layout.list_fex_subordinate_single_choice);
            sKeys.put("layout/list_fex_subordinate_text_0", com.renbedor.android.R.layout.list_fex_subordinate_text);
            sKeys.put("layout/list_field_data_archive_0", com.renbedor.android.R.layout.list_field_data_archive);
            sKeys.put("layout/list_field_execution_add_product_request_0", com.renbedor.android.R.layout.list_field_execution_add_product_request);
            sKeys.put("layout/list_history_logs_0", com.renbedor.android.R.layout.list_history_logs);
            sKeys.put("layout/list_item_accounts_0", com.renbedor.android.R.layout.list_item_accounts);
            sKeys.put("layout/list_item_ar_0", com.renbedor.android.R.layout.list_item_ar);
            sKeys.put("layout/list_item_assigned_branch_0", com.renbedor.android.R.layout.list_item_assigned_branch);
            sKeys.put("layout/list_item_booking_information_0", com.renbedor.android.R.layout.list_item_booking_information);
            sKeys.put("layout/list_item_counterpart_take_picture_0", com.renbedor.android.R.layout.list_item_counterpart_take_picture);
            sKeys.put("layout/list_item_countsheet_0", com.renbedor.android.R.layout.list_item_countsheet);
            sKeys.put("layout/list_item_deals_mixed_0", com.renbedor.android.R.layout.list_item_deals_mixed);
            sKeys.put("layout/list_item_deals_mixed_applied_rewards_0", com.renbedor.android.R.layout.list_item_deals_mixed_applied_rewards);
            sKeys.put("layout/list_item_fdc_counterpart_0", com.renbedor.android.R.layout.list_item_fdc_counterpart);
            sKeys.put("layout/list_item_inventory_information_0", com.renbedor.android.R.layout.list_item_inventory_information);
            sKeys.put("layout/list_item_mileage_0", com.renbedor.android.R.layout.list_item_mileage);
            sKeys.put("layout/list_item_note_0", com.renbedor.android.R.layout.list_item_note);
            sKeys.put("layout/list_item_outlets_without_booking_0", com.renbedor.android.R.layout.list_item_outlets_without_booking);
            sKeys.put("layout/list_item_outlets_without_order_0", com.renbedor.android.R.layout.list_item_outlets_without_order);
            sKeys.put("layout/list_item_reports_booking_summary_0", com.renbedor.android.R.layout.list_item_reports_booking_summary);
            sKeys.put("layout/list_item_reports_booking_summary_print_0", com.renbedor.android.R.layout.list_item_reports_booking_summary_print);
            sKeys.put("layout/list_item_reports_main_0", com.renbedor.android.R.layout.list_item_reports_main);
            sKeys.put("layout/list_item_shelf_brands_counterpart_0", com.renbedor.android.R.layout.list_item_shelf_brands_counterpart);
            sKeys.put("layout/list_item_shelf_taken_counterpart_0", com.renbedor.android.R.layout.list_item_shelf_taken_counterpart);
            sKeys.put("layout/list_item_shelf_taken_in_list_counterpart_0", com.renbedor.android.R.layout.list_item_shelf_taken_in_list_counterpart);
            sKeys.put("layout/list_item_shopmetrix_availability_0", com.renbedor.android.R.layout.list_item_shopmetrix_availability);
            sKeys.put("layout/list_item_shopmetrix_availability_items_0", com.renbedor.android.R.layout.list_item_shopmetrix_availability_items);
            sKeys.put("layout/list_item_shopmetrix_competitors_price_0", com.renbedor.android.R.layout.list_item_shopmetrix_competitors_price);
            sKeys.put("layout/list_item_shopmetrix_inventory_0", com.renbedor.android.R.layout.list_item_shopmetrix_inventory);
            sKeys.put("layout/list_item_shopmetrix_oos_0", com.renbedor.android.R.layout.list_item_shopmetrix_oos);
            sKeys.put("layout/list_item_shopmetrix_oos_items_0", com.renbedor.android.R.layout.list_item_shopmetrix_oos_items);
            sKeys.put("layout/list_item_shopmetrix_transfer_in_0", com.renbedor.android.R.layout.list_item_shopmetrix_transfer_in);
            sKeys.put("layout/list_item_shopmetrix_transfer_in_items_0", com.renbedor.android.R.layout.list_item_shopmetrix_transfer_in_items);
            sKeys.put("layout/list_item_shopmetrix_transfer_out_0", com.renbedor.android.R.layout.list_item_shopmetrix_transfer_out);
            sKeys.put("layout/list_item_shopmetrix_transfer_out_items_0", com.renbedor.android.R.layout.list_item_shopmetrix_transfer_out_items);
            sKeys.put("layout/list_item_subordinate_notes_0", com.renbedor.android.R.layout.list_item_subordinate_notes);
            sKeys.put("layout/list_item_subordinate_task_0", com.renbedor.android.R.layout.list_item_subordinate_task);
            sKeys.put("layout/list_item_task_0", com.renbedor.android.R.layout.list_item_task);
            sKeys.put("layout/list_kpi_selector_0", com.renbedor.android.R.layout.list_kpi_selector);
            sKeys.put("layout/list_mapped_locations_2_0", com.renbedor.android.R.layout.list_mapped_locations_2);
            sKeys.put("layout/list_market_activity_selector_0", com.renbedor.android.R.layout.list_market_activity_selector);
            sKeys.put("layout/list_mdu_verified_date_0", com.renbedor.android.R.layout.list_mdu_verified_date);
            sKeys.put("layout/list_principal_selector_0", com.renbedor.android.R.layout.list_principal_selector);
            sKeys.put("layout/list_product_group_selector_0", com.renbedor.android.R.layout.list_product_group_selector);
            sKeys.put("layout/list_product_selector_0", com.renbedor.android.R.layout.list_product_selector);
            sKeys.put("layout/list_redemption_forms_0", com.renbedor.android.R.layout.list_redemption_forms);
            sKeys.put("layout/list_redemption_standard_0", com.renbedor.android.R.layout.list_redemption_standard);
            sKeys.put("layout/list_reorder_product_0", com.renbedor.android.R.layout.list_reorder_product);
            sKeys.put("layout/list_reorder_product_shimmer_0", com.renbedor.android.R.layout.list_reorder_product_shimmer);
            sKeys.put("layout/list_ro_review_order_0", com.renbedor.android.R.layout.list_ro_review_order);
            sKeys.put("layout/list_sales_process_0", com.renbedor.android.R.layout.list_sales_process);
            sKeys.put("layout/list_schedule_agenda_counterpart_0", com.renbedor.android.R.layout.list_schedule_agenda_counterpart);
            sKeys.put("layout/list_sfa2_bso_item_order_0", com.renbedor.android.R.layout.list_sfa2_bso_item_order);
            sKeys.put("layout/list_sfa2_bso_order_breakdown_item_0", com.renbedor.android.R.layout.list_sfa2_bso_order_breakdown_item);
            sKeys.put("layout/list_sfa2_login_to_visit_0", com.renbedor.android.R.layout.list_sfa2_login_to_visit);
            sKeys.put("layout/list_sfa2_vaof_item_order_2_0", com.renbedor.android.R.layout.list_sfa2_vaof_item_order_2);
            sKeys.put("layout/list_sfa2_vaof_order_breakdown_item_0", com.renbedor.android.R.layout.list_sfa2_vaof_order_breakdown_item);
            sKeys.put("layout/list_share_of_shelf_subordinate_0", com.renbedor.android.R.layout.list_share_of_shelf_subordinate);
            sKeys.put("layout/list_shelf_management_brand_competitors_0", com.renbedor.android.R.layout.list_shelf_management_brand_competitors);
            sKeys.put("layout/list_shelf_management_subordinate_0", com.renbedor.android.R.layout.list_shelf_management_subordinate);
            sKeys.put("layout/list_shopmetrix_branch_0", com.renbedor.android.R.layout.list_shopmetrix_branch);
            sKeys.put("layout/list_smx_account_group_0", com.renbedor.android.R.layout.list_smx_account_group);
            sKeys.put("layout/list_smx_branch_0", com.renbedor.android.R.layout.list_smx_branch);
            sKeys.put("layout/list_smx_teams_0", com.renbedor.android.R.layout.list_smx_teams);
            sKeys.put("layout/list_subordinate_field_ex_forms_0", com.renbedor.android.R.layout.list_subordinate_field_ex_forms);
            sKeys.put("layout/list_subordinate_item_shelf_brands_0", com.renbedor.android.R.layout.list_subordinate_item_shelf_brands);
            sKeys.put("layout/list_subordinate_item_shelf_categories_0", com.renbedor.android.R.layout.list_subordinate_item_shelf_categories);
            sKeys.put("layout/list_subordinate_schedule_tracker_0", com.renbedor.android.R.layout.list_subordinate_schedule_tracker);
            sKeys.put("layout/list_subordinate_sync_logs_0", com.renbedor.android.R.layout.list_subordinate_sync_logs);
            sKeys.put("layout/list_summary_of_call_0", com.renbedor.android.R.layout.list_summary_of_call);
            sKeys.put("layout/list_target_sales_per_category_0", com.renbedor.android.R.layout.list_target_sales_per_category);
            sKeys.put("layout/list_target_sales_per_principal_0", com.renbedor.android.R.layout.list_target_sales_per_principal);
            sKeys.put("layout/list_tickets_0", com.renbedor.android.R.layout.list_tickets);
            sKeys.put("layout/list_tracked_asset_0", com.renbedor.android.R.layout.list_tracked_asset);
            sKeys.put("layout/list_type_selector_0", com.renbedor.android.R.layout.list_type_selector);
            sKeys.put("layout/list_upsell_product_0", com.renbedor.android.R.layout.list_upsell_product);
            sKeys.put("layout/list_upsell_product_shimmer_0", com.renbedor.android.R.layout.list_upsell_product_shimmer);
            sKeys.put("layout/list_upsell_product_uom_0", com.renbedor.android.R.layout.list_upsell_product_uom);
            sKeys.put("layout/list_user_performance_products_0", com.renbedor.android.R.layout.list_user_performance_products);
            sKeys.put("layout/list_vaof_geographic_upsell_0", com.renbedor.android.R.layout.list_vaof_geographic_upsell);
            sKeys.put("layout/list_vaof_items_0", com.renbedor.android.R.layout.list_vaof_items);
            sKeys.put("layout/list_vaof_missed_and_sku_upsell_0", com.renbedor.android.R.layout.list_vaof_missed_and_sku_upsell);
            sKeys.put("layout/list_view_sales_by_target_0", com.renbedor.android.R.layout.list_view_sales_by_target);
            sKeys.put("layout/list_work_plan_agenda_0", com.renbedor.android.R.layout.list_work_plan_agenda);
            sKeys.put("layout/list_workplan_agenda_counterpart_0", com.renbedor.android.R.layout.list_workplan_agenda_counterpart);
            sKeys.put("layout/loading_layout_0", com.renbedor.android.R.layout.loading_layout);
            sKeys.put("layout/md_single_entry_edittext_0", com.renbedor.android.R.layout.md_single_entry_edittext);
            sKeys.put("layout/more_settings_auto_van_transfer_0", com.renbedor.android.R.layout.more_settings_auto_van_transfer);
            sKeys.put("layout/more_settings_baof_purchase_order_number_automation_0", com.renbedor.android.R.layout.more_settings_baof_purchase_order_number_automation);
            sKeys.put("layout/more_settings_capture_image_save_to_gallery_0", com.renbedor.android.R.layout.more_settings_capture_image_save_to_gallery);
            sKeys.put("layout/more_settings_vaof_purchase_order_number_automation_0", com.renbedor.android.R.layout.more_settings_vaof_purchase_order_number_automation);
            sKeys.put("layout/more_settings_vaof_sales_invoice_automation_0", com.renbedor.android.R.layout.more_settings_vaof_sales_invoice_automation);
            sKeys.put("layout/popup_asset_history_filter_0", com.renbedor.android.R.layout.popup_asset_history_filter);
            sKeys.put("layout/popup_asset_tracker_search_and_filter_0", com.renbedor.android.R.layout.popup_asset_tracker_search_and_filter);
            sKeys.put("layout/popup_baof_menu_0", com.renbedor.android.R.layout.popup_baof_menu);
            sKeys.put("layout/popup_baof_search_and_filter_0", com.renbedor.android.R.layout.popup_baof_search_and_filter);
            sKeys.put("layout/popup_bom_search_and_filter_0", com.renbedor.android.R.layout.popup_bom_search_and_filter);
            sKeys.put("layout/popup_countsheet_search_and_filter_0", com.renbedor.android.R.layout.popup_countsheet_search_and_filter);
            sKeys.put("layout/popup_date_filter_0", com.renbedor.android.R.layout.popup_date_filter);
            sKeys.put("layout/popup_discount_0", com.renbedor.android.R.layout.popup_discount);
            sKeys.put("layout/popup_menu_asset_tracking_view_0", com.renbedor.android.R.layout.popup_menu_asset_tracking_view);
            sKeys.put("layout/popup_menu_counterpart_0", com.renbedor.android.R.layout.popup_menu_counterpart);
            sKeys.put("layout/popup_menu_shopmetrix_report_0", com.renbedor.android.R.layout.popup_menu_shopmetrix_report);
            sKeys.put("layout/popup_new_baof_suggested_order_0", com.renbedor.android.R.layout.popup_new_baof_suggested_order);
            sKeys.put("layout/popup_route_source_0", com.renbedor.android.R.layout.popup_route_source);
            sKeys.put("layout/popup_sfa2_bso_menu_0", com.renbedor.android.R.layout.popup_sfa2_bso_menu);
            sKeys.put("layout/popup_subordinate_schedule_tracker_0", com.renbedor.android.R.layout.popup_subordinate_schedule_tracker);
            sKeys.put("layout/popup_vaof_summary_0", com.renbedor.android.R.layout.popup_vaof_summary);
            sKeys.put("layout/popup_visit_pass_0", com.renbedor.android.R.layout.popup_visit_pass);
            sKeys.put("layout/popup_window_select_team_user_0", com.renbedor.android.R.layout.popup_window_select_team_user);
            sKeys.put("layout/popup_work_plan_0", com.renbedor.android.R.layout.popup_work_plan);
            sKeys.put("layout/redemption_dialog_filter_0", com.renbedor.android.R.layout.redemption_dialog_filter);
            sKeys.put("layout/review_order_bottom_sheet_0", com.renbedor.android.R.layout.review_order_bottom_sheet);
            sKeys.put("layout/sales_sob_preview_layout_0", com.renbedor.android.R.layout.sales_sob_preview_layout);
            sKeys.put("layout/shimmer_stock_returns_product_0", com.renbedor.android.R.layout.shimmer_stock_returns_product);
            sKeys.put("layout/single_item_layout_0", com.renbedor.android.R.layout.single_item_layout);
            sKeys.put("layout/text_input_layout_with_action_0", com.renbedor.android.R.layout.text_input_layout_with_action);
            sKeys.put("layout/upsell_filter_dialog_0", com.renbedor.android.R.layout.upsell_filter_dialog);
            sKeys.put("layout/vaof_popup_menu_0", com.renbedor.android.R.layout.vaof_popup_menu);
            sKeys.put("layout/widget_multiple_attachements_0", com.renbedor.android.R.layout.widget_multiple_attachements);
            sKeys.put("layout/widget_online_image_preview_0", com.renbedor.android.R.layout.widget_online_image_preview);
            // widget_signature is the 418th and last entry, which matches the capacity passed to
            // the map above.
            sKeys.put("layout/widget_signature_0", com.renbedor.android.R.layout.widget_signature);
        }
    }

    /**
     * Holder for the table from integer binding ids to variable names, built on first access in
     * the same way as the layout table. Ids run from 0 to 36 without gaps and follow the sort
     * order of the names.
     */
    private static class InnerBrLookup {
        /**
         * The capacity of 37 matches the 37 entries, ids 0 through 36, so the backing arrays never
         * grow during the static block. SparseArray keeps its keys sorted and finds them by binary
         * search. get on an id not listed returns null.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(37);

        static {
            // Keys are put in ascending order, so each put lands after the last existing key and
            // SparseArray never shifts its arrays to insert in the middle. "_all" comes first
            // because '_' (95) sorts before every lowercase letter (97 and up).
            sKeys.put(0, "_all");
            sKeys.put(1, "adapter");
            sKeys.put(2, "asset");
            sKeys.put(3, "booking");
            sKeys.put(4, "branch");
            sKeys.put(5, "brandCompetitors");
            sKeys.put(6, "brands");
            sKeys.put(7, "categories");
            sKeys.put(8, "data");
            sKeys.put(9, "date");
            sKeys.put(10, "discount");
            sKeys.put(11, "element");
            sKeys.put(12, "fdc");
            sKeys.put(13, "form");
            sKeys.put(14, "function");
            sKeys.put(15, "history");
            // incompleteProduct (16) falls between history (15) and inventory (17) because "inc"
            // sorts before "inv".
            sKeys.put(16, "incompleteProduct");
            sKeys.put(17, "inventory");
            sKeys.put(18, "log");
            sKeys.put(19, "main");
            // Sorting is by character code, so a prefix sorts before its longer forms. mdu (20)
            // comes before mduModel (21), and mduModel comes before model (22) because 'd' sorts
            // before 'o'.
            sKeys.put(20, "mdu");
            sKeys.put(21, "mduModel");
            sKeys.put(22, "model");
            sKeys.put(23, "myItem");
            sKeys.put(24, "name");
            sKeys.put(25, "note");
            sKeys.put(26, "parent");
            sKeys.put(27, "picture");
            sKeys.put(28, "product");
            sKeys.put(29, "standard");
            sKeys.put(30, "task");
            sKeys.put(31, "trackedAsset");
            sKeys.put(32, "user");
            sKeys.put(33, "username");
            // viewModel (34) and viewmodel (35) are two names with two ids, since string
            // comparison is case-sensitive. Capital 'M' (77) sorts before 'm' (109), which puts
            // viewModel first.
            sKeys.put(34, "viewModel");
            sKeys.put(35, "viewmodel");
            // visitSummary (36) is the highest id, one less than the capacity of 37 given above.
            sKeys.put(36, "visitSummary");
        }
    }
}
