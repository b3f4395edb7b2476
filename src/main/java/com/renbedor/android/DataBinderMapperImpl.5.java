package com.renbedor.android;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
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

/**
 * Data-binding mapper that turns a numeric layout id plus the inflated view's tag into the
 * matching generated binding class. Each id in this file belongs to exactly one layout name and
 * one binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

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

}
