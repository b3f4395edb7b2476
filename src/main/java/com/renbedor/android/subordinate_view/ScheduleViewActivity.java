package com.renbedor.android.subordinate_view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.subordinate_view.adapters.ScheduledAdapter;
import com.renbedor.android.subordinate_view.model.ScheduledObject;
import com.renbedor.android.subordinate_view.model.SubordinatePagination;
import com.renbedor.android.subordinate_view.subordinate_sync_function.SubordinateBaseDownload;
import com.renbedor.android.util.AppThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the schedules of a subordinate (the "team" and "user" extras from SubordinateMain),
 * downloaded page by page: the next page loads when the list is scrolled to its end. The popup
 * menu picks another team or user and reloads from page 1. RequestedScheduledActivity shows the
 * schedule requests the same way.
 */
public class ScheduleViewActivity extends AppCompatActivity implements SubordinateBaseDownload.OnDownloadComplete,
        SubordinatePopupMenu.OnTeamUserChange {

    private SubordinatePopupMenu mPopupMenu;
    protected SubordinateTeamObject mTeamObject;
    protected SubordinateUserObject mUserTeam;

    private RecyclerView mRecyclerView;
    private TextView mTextCount;
    private final List<ScheduledObject> mList = new ArrayList<>();
    private RecyclerView.Adapter<?> mAdapter;
    private int mCurrentPage = 0;
    private int mTotalPage = 0;
    private boolean mIsLoading = false;
    private int mDownloadGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        try {
            setTheme(AppThemeUtils.getThemeResId(pref.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(getLayoutResId());

        Toolbar toolBar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Subordinate View");
        getSupportActionBar().setSubtitle(getSubtitle());

        mRecyclerView = findViewById(R.id.rv_schedule);
        mTextCount = findViewById(R.id.text_schedule_count);
        mAdapter = createAdapter(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !mIsLoading && mCurrentPage < mTotalPage) {
                    download(mCurrentPage + 1);
                }
            }
        });

        mTeamObject = (SubordinateTeamObject) getIntent().getSerializableExtra("team");
        mUserTeam = (SubordinateUserObject) getIntent().getSerializableExtra("user");
        if (savedInstanceState != null) {
            mTeamObject = (SubordinateTeamObject) savedInstanceState.getSerializable("team");
            mUserTeam = (SubordinateUserObject) savedInstanceState.getSerializable("user");
        }
        download(1);
    }

    protected int getLayoutResId() {
        return R.layout.activity_schedule_view;
    }

    protected String getSubtitle() {
        return "Schedules";
    }

    protected int getDownloadType() {
        return SubordinateBaseDownload.SUBORDINATE_SCHEDULE;
    }

    protected RecyclerView.Adapter<?> createAdapter(List<ScheduledObject> list) {
        return new ScheduledAdapter(this, list);
    }

    private void download(int page) {
        mIsLoading = true;
        findViewById(R.id.subordinate_spinner).setVisibility(View.VISIBLE);
        SubordinateBaseDownload download = new SubordinateBaseDownload(this, getDownloadType(), mTeamObject, mUserTeam, page, "", "");
        final int generation = mDownloadGeneration;
        download.setOnDownloadComplete(new SubordinateBaseDownload.OnDownloadComplete() {
            @Override
            public void onDownloadComplete(List<Object> listObject, SubordinatePagination pagination) {
                if (generation == mDownloadGeneration) {
                    ScheduleViewActivity.this.onDownloadComplete(listObject, pagination);
                }
            }
        });
        download.execute();
    }

    @Override
    public void onDownloadComplete(List<Object> listObject, SubordinatePagination pagination) {
        mIsLoading = false;
        mCurrentPage = pagination.currentPage;
        mTotalPage = pagination.totalPage;
        for (Object object : listObject) {
            mList.add((ScheduledObject) object);
        }
        mAdapter.notifyDataSetChanged();
        mTextCount.setText(String.valueOf(mList.size()));

        findViewById(R.id.subordinate_spinner).setVisibility(View.GONE);
        mRecyclerView.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.txt_empty_list).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTeamUserChange(SubordinateTeamObject teamObject, SubordinateUserObject userObject) {
        mTeamObject = teamObject;
        mUserTeam = userObject;
        mDownloadGeneration++;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mTextCount.setText("0");
        mCurrentPage = 0;
        mTotalPage = 0;
        download(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fdc_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.fdc_menu:
                mPopupMenu = new SubordinatePopupMenu(this, mTeamObject, mUserTeam, "GET SCHEDULES");
                mPopupMenu.setOnTeamUserChangeListener(this);
                mPopupMenu.showAsDropDown(findViewById(R.id.fdc_menu));
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPopupMenu != null) {
            mPopupMenu.setOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("team", mTeamObject);
        outState.putSerializable("user", mUserTeam);
    }
}
