/*
 * Wires a notification card to the controller: it shows a title, the pending request count and a
 * list of requests, and it toggles or refreshes on tap. The card's adapter starts from the
 * controller's current list. After any controller action, onRefreshed swaps in the reloaded list
 * and updates the count.
 */
package com.renbedor.android.notifications;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

public class VanEditRequestsNotificationView implements View.OnClickListener, VanEditRequestsNotificationController.VanRequestItemChangeListener {
    public View view;
    public VanEditRequestsNotificationController mController;
    private TextView mTxtRequestCount;
    private RecyclerView mRvRequestData;
    private VanEditNotifsAdapter mAdapter;
    private Context mContext;

    public VanEditRequestsNotificationView(View v, VanEditRequestsNotificationController controller) {
        mController = controller;
        mContext = v.getContext();
        TextView txtTitle = v.findViewById(R.id.notification_title);
        mTxtRequestCount = v.findViewById(R.id.txt_requests_count);
        AppCompatImageView icon = v.findViewById(R.id.notification_icon);
        Button btnRefresh = v.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);
        mRvRequestData = v.findViewById(R.id.rv_request_data);

        txtTitle.setText(v.getContext().getString(R.string.notifications_van_edit_notifs_title));
        // The count is read here and again in onRefreshed, so it always shows whatever loadData
        // counted last.
        mTxtRequestCount.setText(v.getContext().getString(R.string.notifications_requests, mController.mEditRequestCount));

        mRvRequestData.setLayoutManager(new LinearLayoutManager(v.getContext()));
        mAdapter = new VanEditNotifsAdapter(v.getContext(), controller.mEditRequests, mController);
        // Registering here makes this view the controller's only listener, replacing any earlier
        // one.
        mController.setItemChangeListener(this);
        mRvRequestData.setAdapter(mAdapter);
        mRvRequestData.addItemDecoration(new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL));
        mRvRequestData.setHasFixedSize(true);
        // Disabling nested scrolling lets the list scroll together with an enclosing scrolling
        // parent instead of on its own.
        mRvRequestData.setNestedScrollingEnabled(false);

        icon.setImageResource(R.drawable.ic_van_account_order_form);
        view = v;
        // The root view gets this listener too; its taps are handled by the
        // van_edit_request_notification case in onClick.
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.van_edit_request_notification:
                if (mRvRequestData.getVisibility() == View.VISIBLE) {
                    mRvRequestData.setVisibility(View.GONE);
                } else {
                    mRvRequestData.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_refresh:
                mController.refresh();
                break;
        }
    }

    @Override
    public void onRefreshed(List<VanEditRequest> requests) {
        // The controller builds a new list on each load, so the adapter must be handed the new
        // reference before notifyDataSetChanged, or it would redraw the old rows.
        mAdapter.mNotifications = requests;
        mAdapter.notifyDataSetChanged();
        mTxtRequestCount.setText(mContext.getString(R.string.notifications_requests, mController.mEditRequestCount));
    }
}
