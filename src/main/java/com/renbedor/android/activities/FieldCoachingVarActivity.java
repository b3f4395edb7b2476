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
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCLoginToVisitObject;
import com.renbedor.android.field_coaching.van_account_receivable.FCVarDbModel;
import com.renbedor.android.field_coaching.van_account_receivable.FCVarObject;
import com.renbedor.android.util.StringUtils;
import com.renbedor.android.var.VanAccountReceivable;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.util.AppThemeUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The coach's view of the member's van account receivables (field coaching "Van Account
 * Receivable"): the request carries the search value, filter and the selected branch; the member's
 * device answers with its receivables as JSON (FCVarDbModel.getVars), read back with
 * FCVarDbModel.parseVarJson.
 */
public class FieldCoachingVarActivity extends AppCompatActivity implements FieldCoachingUtils.ActionListener {

    private WifiP2pInfo mP2pInfo;
    private FCLoginToVisitObject.LoginToVisit mVisit;
    private FCDataTransferTask mFcDataTransferTask;
    private FieldCoachingUtils.FieldCoachBroadcastReceiver mFCBroadcastReceiver;

    private EditText mSearchField;
    private TextView mFilterTv;
    private final List<VanAccountReceivable> mVars = new ArrayList<>();
    private VarAdapter mAdapter;
    private static final String FILTER_ACCOUNT_NAME = "Account Name";
    private static final String FILTER_SI_NUMBER = "SI Number";
    private String mFilter = FILTER_ACCOUNT_NAME;
    private String mSearchValue = "";
    private boolean mRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_field_coaching_var);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(RenbedorFunctionType.FIELD_COACHING.toString());
        getSupportActionBar().setSubtitle(RenbedorFunctionType.VAN_ACCOUNT_RECEIVABLE.toString());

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

        RecyclerView recyclerView = findViewById(R.id.rv_var);
        mAdapter = new VarAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    private void showFilterMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.getMenu().add(FILTER_ACCOUNT_NAME);
        menu.getMenu().add(FILTER_SI_NUMBER);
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
        if (!mRequested) {
            reload();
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
        if (mP2pInfo == null) return;
        mRequested = true;
        FCVarObject request = new FCVarObject();
        request.setRequestType(FCConstant.TYPE_VAR);
        request.setSearchValue(mSearchValue);
        request.setBranchCode(mVisit == null ? "" : mVisit.branchCode);
        request.filter = mFilter;
        if (mFcDataTransferTask != null && (mFcDataTransferTask.getStatus() == AsyncTask.Status.RUNNING
                || mFcDataTransferTask.getStatus() == AsyncTask.Status.PENDING)) {
            mFcDataTransferTask.cancel(true);
        }
        mFcDataTransferTask = new FCDataTransferTask(this, request, mP2pInfo.isGroupOwner, mP2pInfo.groupOwnerAddress);
        mFcDataTransferTask.executeOnExecutor(FieldCoachingUtils.getThreadPoolExecutor());
    }

    @Override
    public void onDataSent(FCGeneralObject object) {
    }

    @Override
    public void onDataReceived(FCGeneralObject object) {
        if (!(object instanceof FCVarObject)) return;
        FCVarObject reply = (FCVarObject) object;
        mVars.clear();
        try {
            VanAccountReceivable[] vars = FCVarDbModel.parseVarJson(new JSONArray(reply.varObjects == null ? "[]" : reply.varObjects));
            for (VanAccountReceivable var : vars) {
                if (matches(var)) mVars.add(var);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
        findViewById(R.id.txt_empty_list).setVisibility(mVars.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The search value narrows the list to the account names or SI numbers containing it.
     */
    private boolean matches(VanAccountReceivable var) {
        if (mSearchValue.isEmpty()) return true;
        String value = FILTER_SI_NUMBER.equals(mFilter) ? var.siNumber : var.accountName;
        return value != null && value.toLowerCase().contains(mSearchValue.toLowerCase());
    }

    /**
     * Two lines per receivable: SI number and account, then branch, date and amounts.
     */
    private class VarAdapter extends RecyclerView.Adapter<VarAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            VanAccountReceivable var = mVars.get(position);
            holder.title.setText(String.format("%s - %s", var.siNumber, var.accountName));
            holder.details.setText(String.format("(%s) %s\n%s\nCollected: %s  Deductions: %s",
                    var.branchCode, var.branchName, var.transactionDate,
                    StringUtils.twoDecimalFormatter(var.amountCollected.doubleValue()),
                    StringUtils.twoDecimalFormatter(var.totalDeductionAmount.doubleValue())));
        }

        @Override
        public int getItemCount() {
            return mVars.size();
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
