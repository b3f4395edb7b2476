/*
 * A focusable popup that lists two evaluation types as a single-choice list, with the row at the
 * index passed to the constructor pre-checked. Tapping a different row reports it to the
 * registered ItemClickListener as its position plus one and then closes the popup. Tapping the
 * pre-checked row, or any row when no listener is set, does nothing.
 */
package com.renbedor.android.fieldcoachingsummary.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbedor.android.R;
import com.renbedor.android.util.ScreenUtils;

public class FCSSelectedSessionMenu extends PopupWindow {


    private static final int POPUP_WINDOW_WIDTH = ScreenUtils.dpToPx(250);

    public static final String OPERATIONAL_PROCESS = "Operational Process";
    public static final int OPERATIONAL_PROCESS_POS = 0;

    public static final String CUSTOM_FORM = "Custom Form";
    public static final int CUSTOM_FORM_POS = 1;

    /**
     * The order here must match the *_POS constants, because each label's adapter position is its
     * index in this array.
     */
    private static final String[] LIST_ITEMS = {OPERATIONAL_PROCESS, CUSTOM_FORM};

    private Context mContext;
    private ItemClickListener mItemClickListener;

    private int mSelectedPosition;

    FCSSelectedSessionMenu(View pMenuLayoutView, int pSelectedPosition) {
        super(pMenuLayoutView, POPUP_WINDOW_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = pMenuLayoutView.getContext();
        mSelectedPosition = pSelectedPosition;
        setElevation(50.0f);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        initList(pMenuLayoutView);
    }

    private void initList(View pMenuLayoutView) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, LIST_ITEMS);
        ListView duringList = pMenuLayoutView.findViewById(R.id.during_type_list);
        TextView menuTitle = pMenuLayoutView.findViewById(R.id.menu_title);

        menuTitle.setText(R.string.evaluation_type);

        duringList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        duringList.setAdapter(adapter);
        duringList.setDividerHeight(0);
        duringList.setItemChecked(mSelectedPosition, true);
        duringList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions sent to the listener are one-based, so tapping Custom Form at index 1
                // sends 2. mSelectedPosition is fixed at construction, so the check compares the
                // tap against the type passed in, not against the last tap.
                if (mItemClickListener != null && mSelectedPosition != position) {
                    mItemClickListener.onMenuItemClick(position + 1);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The fixed negative vertical offset from ScreenUtils.dpToPx(-48) lifts the popup so it
        // overlaps the anchor instead of opening fully below it.
        super.showAsDropDown(anchor, 0, ScreenUtils.dpToPx(-48));
    }

    public void setOnItemClickListener(ItemClickListener pItemClickListener) {
        mItemClickListener = pItemClickListener;
    }

    interface ItemClickListener {
        void onMenuItemClick(int pPosition);
    }
}
