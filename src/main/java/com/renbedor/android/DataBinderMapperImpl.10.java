package com.renbedor.android;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.databinding.LayoutDealsQualifiedCountBindingImpl;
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
 * Maps layout resource ids and layout tags to binding classes; this part handles local ids 401 to
 * 418 and the one layout with several root views.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids 401 to 418 all fall in dispatch bucket 8 (401 to 450). An id moved outside that
   * range would stop reaching internalGetViewDataBinding8.
   */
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

  private static final int LAYOUT_WIDGETSIGNATURE = 418;

  /**
   * Keys are layout resource ids and values are local ids. The capacity of 418 matches the highest
   * local id used here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(418);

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
   * Held in a nested class, so the map is created only when getLayoutId first reads it. The
   * capacity of 418 matches the layout count.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(418);
  }
}
