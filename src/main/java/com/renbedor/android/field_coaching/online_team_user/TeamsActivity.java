/*
 * Shows a selectable, paged list of teams and returns the tapped one to the caller. onCreate
 * applies the theme, builds the list and starts the first download. Each DownloadAsyncTask fetches
 * a page through TeamDownload in the background, parses the JSON on the main thread and hands the
 * teams to setupData. Scrolling near the end of the loaded rows starts the next page, and the
 * isLoading flag blocks a second scroll-triggered request while one is running. A null entry at
 * the end of the adapter list marks that more pages remain.
 */
package com.renbedor.android.field_coaching.online_team_user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.BaseDownloadUpload;
import com.renbedor.android.util.RecyclerViewItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamsActivity extends AppCompatActivity {

    private final String TAG = this.getClass().getSimpleName();

    private RecyclerView mRecyclerView;

    private TeamAdapter mAdapter;
    /**
     * totalPage stays 0 until the first response is parsed, so no scroll load can start before
     * then; pageNumber is the highest page requested so far.
     */
    private int totalPage = 0;
    private int pageNumber = 1;
    private boolean isLoading = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("renbedor", MODE_PRIVATE);

        // A ClassCastException means the stored app_theme value is not a string, so the default
        // theme is used instead. setTheme runs before setContentView so that the layout inflates
        // with the chosen theme.
        try {
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_teams);

        setupActionBar();
        setupObject();

        // The no-argument task downloads page 0, which TeamDownload requests without a page
        // suffix.
        new DownloadAsyncTask().execute();
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Team");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupObject() {
        mRecyclerView = findViewById(R.id.rv_logs);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        // These margins are in raw pixels, not dp.
        layoutParams.setMargins(8, 8, 8, 8);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLayoutParams(layoutParams);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pages hold 20 teams; fetch the next page once the end of the loaded ones is reached
                if(layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= (pageNumber * 20)) {
                    // For example, with pageNumber 1, eight visible rows starting at position 12
                    // give 20 >= 20, so page 2 is requested if totalPage is above 1. The prefix
                    // increment hands the new page number to the task.
                    if(!isLoading && pageNumber < totalPage) {
                        isLoading = true;
                        new DownloadAsyncTask(++pageNumber).execute();
                    }
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(this, mRecyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped TeamObject goes back under the key team_result with RESULT_OK, and
                // the activity then closes.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("team_result",mAdapter.mTeams.get(position));
                setResult(RESULT_OK,returnIntent);
                finish();
            }

            @Override public void onLongItemClick(View view, int position) { }
        }));
    }

    /**
     * The first call hands this very list to a new adapter; later calls append to the adapter's
     * list instead.
     */
    void setupData(List<TeamObject> mTeams)
    {
        if (mRecyclerView.getAdapter() == null)
        {
            mAdapter = new TeamAdapter(mTeams);
            mRecyclerView.setAdapter(mAdapter);
        }
        else
        {
            if(mRecyclerView.getAdapter() != null) {
                // The trailing null placeholder from the previous page is dropped before the new
                // teams are appended, so it never ends up in the middle of the list.
                if(mAdapter.mTeams.get(mAdapter.mTeams.size() - 1) == null) {
                    mAdapter.mTeams.remove(mAdapter.mTeams.size() - 1);
                }
            }
            for(TeamObject element : mTeams) {
                mAdapter.mTeams.add(element);
            }
        }

        // Adds a fresh placeholder only while pages remain; onPostExecute updates totalPage just
        // before calling this method.
        if(totalPage > pageNumber) {
            mAdapter.mTeams.add(null);
        }

        // Visibility depends only on whether this batch had teams, not on how many are already
        // shown.
        setUIChange(mTeams.size() > 0);
        mAdapter.notifyDataSetChanged();
    }

    private void setUIChange(boolean hasData) {
        findViewById(R.id.subordinate_spinner).setVisibility(View.GONE);
        if(hasData) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.txt_empty_list).setVisibility(View.VISIBLE);
        }
    }

    class DownloadAsyncTask extends AsyncTask<Void, String, String> {

        int pageToDownload = 0;

        private DownloadAsyncTask(){}

        private DownloadAsyncTask(int pageToDownload){
            this.pageToDownload = pageToDownload;
        }

        @Override
        protected String doInBackground(final Void... params) {

            // Runs on a background thread; an IOException or a failed download yields an empty
            // string.
            BaseDownloadUpload downloadCRM = new TeamDownload(TeamsActivity.this, pageToDownload);

            try {
                if (downloadCRM.startDownloadOrUpload(downloadCRM.getUrl())) {
                    return downloadCRM.getMessage();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            List<TeamObject> mTeams = new ArrayList<>();
            try {
                Log.v("PAO", s);

                // Skips any text before the first brace; an empty response or one without a brace
                // throws here, and no teams are added.
                int jsonStart = s.indexOf("{");
                if (jsonStart < 0) {
                    throw new JSONException("No JSON object in response");
                }
                s = s.substring(jsonStart);
                JSONObject outerObject = new JSONObject(s);

                JSONArray objTeamArray  = outerObject.getJSONArray("Teams");
                for (int x=0; x<objTeamArray.length(); x++)
                {
                    JSONObject jsonObject = objTeamArray.getJSONObject(x);
                    JSONObject usrJsonObject = jsonObject.getJSONObject("AssignedLeader");
                    TeamObject teamObject = new TeamObject();

                    // Teams whose leader first_name reads as the text "null" are skipped entirely.
                    if(!usrJsonObject.getString("first_name").equals("null")) {
                        teamObject.firstName = usrJsonObject.getString("first_name");
                        teamObject.middleName = usrJsonObject.getString("middle_name");
                        teamObject.lastName = usrJsonObject.getString("last_name");
                        teamObject.userName = usrJsonObject.getString("username");
                        teamObject.userId = usrJsonObject.getInt("id");

                        teamObject.teamName = jsonObject.getString("name").trim();
                        teamObject.onlineId = jsonObject.getInt("id");
                        teamObject.code = jsonObject.getString("code");

                        mTeams.add(teamObject);
                    }
                }
                // Read after the loop, so if it is missing, the teams parsed above are still shown
                // but totalPage keeps its previous value.
                totalPage = outerObject.getInt("total_page");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a parse error, hiding the spinner and dropping the placeholder;
            // isLoading is reset only after setupData returns.
            setupData(mTeams);
            isLoading = false;
        }
    }
}
