package com.renbedor.android.expenses;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.databinding.ActivityMileageListBinding;
import com.renbedor.android.databinding.ListItemMileageBinding;
import com.renbedor.android.util.AppThemeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved mileage_tracking records, newest first (MileageTrackingLoader). A tap opens the
 * record in MileageTrackingActivity for editing; the add menu opens a new one. The list reloads
 * each time this screen comes back.
 */
public class MileageTrackingListActivity extends AppCompatActivity implements MileageTrackingLoader.OnLoadComplete {

    private static final int REQUEST_MILEAGE = 1;

    private ActivityMileageListBinding mBinding;
    private final List<MileageTrackingObject> mList = new ArrayList<>();
    private MileageAdapter mAdapter;
    private MileageTrackingLoader mLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("renbedor", MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(sp.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mileage_list);
        initToolbar();

        mAdapter = new MileageAdapter();
        mBinding.rvMileageTracking.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvMileageTracking.setAdapter(mAdapter);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mileage Tracking");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadList();
    }

    private void loadList() {
        mLoader = new MileageTrackingLoader(this);
        mLoader.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.mileage_list_add, Menu.NONE, "Add")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.mileage_list_add) {
            Intent intent = new Intent(this, MileageTrackingActivity.class);
            intent.putExtra("fund_balance", getIntent().getDoubleExtra("fund_balance", 0.0));
            startActivityForResult(intent, REQUEST_MILEAGE);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadComplete(List<MileageTrackingObject> mileageTrackingList) {
        mList.clear();
        mList.addAll(mileageTrackingList);
        mAdapter.notifyDataSetChanged();
        mBinding.noMileageTracking.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        mBinding.rvMileageTracking.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openMileage(MileageTrackingObject object) {
        Intent intent = new Intent(this, MileageTrackingActivity.class);
        intent.putExtra("fund_balance", getIntent().getDoubleExtra("fund_balance", 0.0));
        intent.putExtra(MileageTrackConstants.MILEAGE_TRACKINGS, object);
        intent.putExtra(MileageTrackConstants.MILEAGE_UNIQUE_ID, object.getMileageUniqueID());
        intent.putExtra(MileageTrackConstants.MILEAGE_START_DAY_KM, object.getStartOfDayKm());
        intent.putExtra(MileageTrackConstants.MILEAGE_END_DAY_KM, object.getEndOfDayKm());
        intent.putExtra(MileageTrackConstants.MILEAGE_START_DATE, object.getStartDate());
        intent.putExtra(MileageTrackConstants.MILEAGE_END_DATE, object.getEndDate());
        intent.putExtra(MileageTrackConstants.MILEAGE_PLATE_NUMBER, object.getPlateNumber());
        startActivityForResult(intent, REQUEST_MILEAGE);
    }

    private class MileageAdapter extends RecyclerView.Adapter<MileageAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListItemMileageBinding binding = ListItemMileageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final MileageTrackingObject object = mList.get(position);
            holder.binding.textPlateNumber.setText(object.getPlateNumber());
            holder.binding.textStartDate.setText(object.getStartDate());
            holder.binding.textEndDate.setText(object.getEndDate());
            holder.binding.textTotalKilometer.setText(new DecimalFormat("#.##").format(object.getTotalKilometer()));
            holder.binding.getRoot().setOnClickListener(v -> openMileage(object));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ListItemMileageBinding binding;

            ViewHolder(ListItemMileageBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
