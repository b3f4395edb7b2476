/*
 * Popup window that lists three stages as a single-choice list, with the current process type
 * pre-checked. Process types count from 1 while list positions count from 0, so the code subtracts
 * one to check the current row and adds one when reporting a pick. Picking a different row reports
 * the new type to the registered ItemClickListener and dismisses the popup. Picking the current
 * row, or any row with no listener set, does nothing. showAsDropDown shifts the popup upward so it
 * overlaps its anchor.
 */
package com.renbedor.android.field_coaching.operationalprocess;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renbedor.android.R;
import com.renbedor.android.util.ScreenUtils;

public class OPMenu extends PopupWindow {

    public static final String DURING_ADMIN_PRE_FIELDWOK_OR_POST_FIELD_WORK ="During Admin Pre-Fieldwork\nor Post-Fieldwork";
    public static final String DURING_VISIT = "During Visit";
    public static final String DURING_ENGAGEMENT_SESSION = "During Engagement Session";
    private static final int POPUP_WINDOW_WIDTH = ScreenUtils.dpToPx(300);
    /**
     * Row order defines the type numbers: position 0 is type 1, position 1 is type 2, position 2
     * is type 3.
     */
    private static final String[] LIST_ITEMS = new String[]{
            DURING_ADMIN_PRE_FIELDWOK_OR_POST_FIELD_WORK,
            DURING_VISIT,
            DURING_ENGAGEMENT_SESSION
    };
    private Context mContext;
    private int mProcessType;
    private ItemClickListener mItemClickListener;

    OPMenu(View contentView, int processType) {
        // The final true makes the popup focusable, so it receives touches and key events while
        // shown.
        super(contentView, POPUP_WINDOW_WIDTH, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mContext = contentView.getContext();
        mProcessType = processType;
        // Elevation is given in pixels.
        setElevation(50);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        initList(contentView);
    }

    private void initList(View contentView) {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, LIST_ITEMS);
        ListView list = contentView.findViewById(R.id.during_type_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        list.setDividerHeight(0);
        // Type 2, for example, checks row 1.
        list.setItemChecked(mProcessType - 1, true);
        list.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping row 2 while the type is 1 reports type 3; tapping the already checked
                // row leaves the popup open.
                if (mItemClickListener != null && mProcessType - 1 != position) {
                    mItemClickListener.onMenuItemClick(position + 1);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // A -48 dp vertical offset raises the popup by that amount from the anchor's bottom edge.
        int margin = ScreenUtils.dpToPx(-48);
        super.showAsDropDown(anchor, 0, margin);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Receives the chosen type, already converted back to counting from 1.
     */
    interface ItemClickListener {
        void onMenuItemClick(int type);
    }
}
