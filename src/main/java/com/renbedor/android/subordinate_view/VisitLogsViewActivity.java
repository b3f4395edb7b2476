/*
 * Shows the visit logs of one subordinate. It takes the selected team and user from the launching
 * intent, or from saved state after recreation, and starts a SubordinateBaseDownload with them.
 * When the download reports back through onDownloadComplete, it fills the RecyclerView with a
 * ScheduledAdapter and shows the entry count. Picking another pair in the SubordinatePopupMenu
 * calls onTeamUserChange, which puts the screen back into its loading state and runs a new
 * download. mTeamObject and mUserTeam hold the current selection, and every download, popup and
 * onSaveInstanceState reads them.
 */
package com.renbedor.android.subordinate_view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.List;

public class VisitLogsViewActivity extends AppCompatActivity implements SubordinateBaseDownload.OnDownloadComplete,
        SubordinatePopupMenu.OnTeamUserChange {
    private final String TAG = this.getClass().getSimpleName();
    SubordinatePopupMenu mPopupMenu;
    SubordinateTeamObject mTeamObject;

    SubordinateUserObject mUserTeam;

    private RecyclerView mRecyclerView;
    private TextView mTextVisitCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Retrieve the current selected theme */
        SharedPreferences mPref = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The theme has to be applied before setContentView below, because views inflated
        // afterwards take their styling from the theme that is active when they are created.
        try {
            setTheme(AppThemeUtils.getThemeResId(
                    mPref.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            /* Fall back to the default theme when the stored value is not a string */
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_visit_logs_view);
        setupActionBar();
        setupObject();
        // Intent extras are read first and initSaveInstance runs after them, so on recreation the
        // saved pair overwrites the extras and a selection made in the popup survives.
        setupInformation();
        initSaveInstance(savedInstanceState);
        // A download starts on every onCreate, recreation included, with the pair resolved above,
        // and its result arrives in onDownloadComplete.
        SubordinateBaseDownload mDownload = new SubordinateBaseDownload(this, 2, mTeamObject, mUserTeam);
        mDownload.setOnDownloadComplete(this);
        mDownload.execute();
    }

    private void setupInformation() {
        mTeamObject = (SubordinateTeamObject) getIntent().getSerializableExtra("team");
        mUserTeam = (SubordinateUserObject) getIntent().getSerializableExtra("user");
    }

    private void setupActionBar() {
        Toolbar toolBar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Subordinate View");
        getSupportActionBar().setSubtitle("Visit Logs");
    }

    private void setupObject() {
        mRecyclerView = findViewById(R.id.rv_logs);
        mTextVisitCount = findViewById(R.id.text_visit_count);
    }

    private void initSaveInstance(Bundle savedInstanceState) {
        // With no saved state, as on a first launch, the values read from the intent stay in
        // place.
        if (savedInstanceState == null) return;
        // The keys match the ones onSaveInstanceState writes, so both sources fill the same two
        // fields.
        mTeamObject = (SubordinateTeamObject) savedInstanceState.getSerializable("team");
        mUserTeam = (SubordinateUserObject) savedInstanceState.getSerializable("user");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mInflater = getMenuInflater();
        mInflater.inflate(R.menu.fdc_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.fdc_menu:
                // A new popup is built on each tap from the current selection and kept in
                // mPopupMenu so that onActivityResult can forward results to it.
                mPopupMenu = new SubordinatePopupMenu(this, mTeamObject, mUserTeam, "GET LOGS");
                mPopupMenu.setOnTeamUserChangeListener(this);
                mPopupMenu.showAsDropDown(findViewById(R.id.fdc_menu));
                break;

        }
        // Returns true for every item, including ids that neither case handles.
        return true;
    }

    @Override
    public void onDownloadComplete(List<Object> mList, SubordinatePagination mPagination) {

        // The list arrives untyped, and the cast through Object re-types it as ScheduledObject
        // entries without checking the elements.
        ScheduledAdapter mAdapter = new ScheduledAdapter(this, (List<ScheduledObject>) (Object) mList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        /* List View Configuration Set */
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        // setMargins takes pixels, so this gives 8 px on each side whatever the screen density.
        margin.setMargins(8, 8, 8, 8);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setLayoutParams(margin);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        // Counts every entry in the list; for example, 3 entries show "3".
        mTextVisitCount.setText(String.valueOf(mList.size()));

        setUIChange(mList.size() > 0);

    }

    private void setUIChange(boolean isVisitedExist) {
        findViewById(R.id.subordinate_spinner).setVisibility(View.GONE);

        // The else branch leaves the list and the information layout as they were; after
        // onTeamUserChange both are already hidden, so an empty result shows only the empty-list
        // message.
        if (isVisitedExist) {
            mRecyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_schedule_information).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_empty_list).setVisibility(View.GONE);
        } else {
            findViewById(R.id.txt_empty_list).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTeamUserChange(SubordinateTeamObject teamObject, SubordinateUserObject userObject) {
        // Resets the screen to its loading state so that rows and the count from the previous
        // selection are not shown while the new download runs.
        findViewById(R.id.subordinate_spinner).setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.layout_schedule_information).setVisibility(View.GONE);

        mRecyclerView.setAdapter(null);
        mTextVisitCount.setText("0");

        // The new pair is stored before the download starts, so onSaveInstanceState and the next
        // popup both use it.
        mTeamObject = teamObject;
        mUserTeam = userObject;

        SubordinateBaseDownload mDownload = new SubordinateBaseDownload(this, 2, mTeamObject, mUserTeam);
        mDownload.setOnDownloadComplete(this);
        mDownload.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the popup has been opened at least once.
        if(mPopupMenu != null) {
            mPopupMenu.setOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        icicle.putSerializable("team", mTeamObject);
        icicle.putSerializable("user", mUserTeam);
    }
}
