package com.renbedor.android.activities;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.FCConstant;
import com.renbedor.android.field_coaching.FieldCoachingUtils;
import com.renbedor.android.field_coaching.background_task.FCDataTransferTask;
import com.renbedor.android.field_coaching.deals.FCDealsDbModel;
import com.renbedor.android.field_coaching.deals.FCDealsObject;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCLoginToVisitObject;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.util.AppThemeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The coach's view of the deals the member applied (field coaching "Deals"), for the selected
 * branch when one was picked. The list comes page by page from the member's device
 * (FCDealsDbModel); it can be searched by deal code or name.
 */
public class FieldCoachingDealsActivity extends AppCompatActivity implements FieldCoachingUtils.ActionListener {

    private WifiP2pInfo mP2pInfo;
    private FCLoginToVisitObject.LoginToVisit mVisit;
    private FCDataTransferTask mFcDataTransferTask;
    private FieldCoachingUtils.FieldCoachBroadcastReceiver mFCBroadcastReceiver;

    private EditText mSearchField;
    private TextView mFilterTv;
    private final List<JSONObject> mDeals = new ArrayList<>();
    private DealsAdapter mAdapter;
    private String mFilter = FCDealsDbModel.FILTER_DEALS_NAME;
    private String mSearchValue = "";
    private int mPageNumber = 0;
    private int mTotalPage = 1;
    private boolean mIsLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_field_coaching_deals);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(RenbedorFunctionType.FIELD_COACHING.toString());
        getSupportActionBar().setSubtitle(RenbedorFunctionType.DEALS.toString());

        mP2pInfo = getIntent().getParcelableExtra(FCConstant.KEY_P2P_DATA);
        mVisit = (FCLoginToVisitObject.LoginToVisit) getIntent().getSerializableExtra(FCConstant.KEY_SELECT_BRANCH);

        mSearchField = findViewById(R.id.search_auto_complete_text_view);
        mFilterTv = findViewById(R.id.text_filter);
        mFilterTv.setText(mFilter);
        findViewById(R.id.filter_by_button).setOnClickListener(this::showFilterMenu);
        findViewById(R.id.search_button).setOnClickListener(v -> {
            mSearchValue = mSearchField.getText().toString().trim();
            reload();
        });

        RecyclerView recyclerView = findViewById(R.id.rv_deals);
        mAdapter = new DealsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1) && !mIsLoading && mPageNumber < mTotalPage) {
                    requestPage(mPageNumber + 1);
                }
            }
        });
    }

    private void showFilterMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.getMenu().add(FCDealsDbModel.FILTER_DEALS_CODE);
        menu.getMenu().add(FCDealsDbModel.FILTER_DEALS_NAME);
        menu.setOnMenuItemClickListener(item -> {
            mFilter = item.getTitle().toString();
            mFilterTv.setText(mFilter);
            if (!mSearchValue.isEmpty()) reload();
            return true;
        });
        menu.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFCBroadcastReceiver = new FieldCoachingUtils.FieldCoachBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(FieldCoachingUtils.FieldCoachBroadcastReceiver.ACTION_SEND_RESPONSE_BACK);
        filter.addAction(FieldCoachingUtils.FieldCoachBroadcastReceiver.ACTION_RECEIVE_DATA);
        registerReceiver(mFCBroadcastReceiver, filter);
        if (mPageNumber == 0) {
            requestPage(1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterReceiver(mFCBroadcastReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void reload() {
        mDeals.clear();
        mAdapter.notifyDataSetChanged();
        mTotalPage = 1;
        requestPage(1);
    }

    private void requestPage(int page) {
        if (mP2pInfo == null) return;
        mIsLoading = true;
        FCDealsObject request = new FCDealsObject();
        request.setRequestType(FCConstant.TYPE_DEALS);
        request.setPageNumber(page);
        request.setSearchValue(mSearchValue);
        request.setBranchCode(mVisit == null ? "" : mVisit.branchCode);
        request.filter = mFilter;
        if (mFcDataTransferTask != null && (mFcDataTransferTask.getStatus() == AsyncTask.Status.RUNNING
                || mFcDataTransferTask.getStatus() == AsyncTask.Status.PENDING)) {
            mFcDataTransferTask.cancel(true);
        }
        mFcDataTransferTask = new FCDataTransferTask(this, request, mP2pInfo.isGroupOwner, mP2pInfo.groupOwnerAddress);
        mFcDataTransferTask.executeOnExecutor(FieldCoachingUtils.getThreadPoolExecutor());
        mPageNumber = page;
    }

    @Override
    public void onDataSent(FCGeneralObject object) {
    }

    @Override
    public void onDataReceived(FCGeneralObject object) {
        if (!(object instanceof FCDealsObject)) return;
        FCDealsObject reply = (FCDealsObject) object;
        mTotalPage = reply.getTotalPage();
        if (reply.getPageNumber() <= 1) {
            mDeals.clear();
        }
        try {
            JSONArray deals = new JSONArray(reply.payload == null ? "[]" : reply.payload);
            for (int i = 0; i < deals.length(); i++) {
                mDeals.add(deals.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsLoading = false;
        mAdapter.notifyDataSetChanged();
        findViewById(R.id.txt_empty_list).setVisibility(mDeals.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Two lines per applied deal: code and name, then where and when it was applied and the
     * rewards given.
     */
    private class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject deal = mDeals.get(position);
            holder.title.setText(String.format("%s - %s", deal.optString("deals_code"), deal.optString("deals_name")));
            StringBuilder details = new StringBuilder();
            details.append("(").append(deal.optString("branch_code")).append(") ").append(deal.optString("branch_name"))
                    .append("\n").append(deal.optString("date_received"));
            JSONArray rewards = deal.optJSONArray("rewards");
            if (rewards != null) {
                for (int i = 0; i < rewards.length(); i++) {
                    JSONObject reward = rewards.optJSONObject(i);
                    details.append("\nReward: ").append(reward.optString("reward_name"))
                            .append(" ").append(reward.optInt("quantity")).append(" ").append(reward.optString("uom"));
                }
            }
            holder.details.setText(details.toString());
        }

        @Override
        public int getItemCount() {
            return mDeals.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView details;

            ViewHolder(View view) {
                super(view);
                title = view.findViewById(android.R.id.text1);
                details = view.findViewById(android.R.id.text2);
            }
        }
    }
}
