/*
 * A screen that lists every team stored in assigned_teams and returns the tapped one to its
 * caller. onCreate applies the saved theme, sets up the toolbar, finds the RecyclerView and fills
 * it from SubordinateModel.getTeams. A tap puts the chosen SubordinateTeamObject in the result
 * under "team_result" with RESULT_OK and finishes. The home button finishes without setting a
 * result, so the caller receives RESULT_CANCELED and keeps its selection.
 */
package com.renbedor.android.subordinate_view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.widgets.RenbedorDropdownEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamSelectActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    
    private ImageButton mSearchButton;
    private RenbedorDropdownEditText mSearchField;
    private RecyclerView mRecyclerView;
    private ImageButton mFilterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // The theme is set before setContentView so the inflated views use it. If app_theme was
        // stored as a non-string, getString throws ClassCastException and the default theme is
        // used instead.
        try {
            setTheme(AppThemeUtils.getThemeResId(prefs.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        setContentView(R.layout.activity_team_select);
        setupActionBar();
        initObjects();
        initRecycleView();

    }

    private void setupActionBar() {
        Toolbar myToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(myToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so this
        // order is required.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Subordinate View");
        getSupportActionBar().setSubtitle("Teams");
    }

    private void initObjects(){
        mRecyclerView = findViewById(R.id.rv_teams);
    }
    
    private void initRecycleView(){
        List<SubordinateTeamObject> teams;
        SubordinateModel model = new SubordinateModel(this);
        // Any database error is logged, and the screen shows an empty list instead of crashing.
        try {
            teams = model.getTeams();
        } catch (Exception e){
            e.printStackTrace();
            teams = new ArrayList<>();
        }
        // An effectively final alias, so the anonymous click listener can reach the same list the
        // adapter displays.
        final List<SubordinateTeamObject> finalTeams = teams;
        LoadTeam adapter = new LoadTeam(teams);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        // setMargins takes raw pixels, so these are 8px rather than 8dp.
        marginLayoutParams.setMargins(8,8,8,8);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLayoutParams(marginLayoutParams);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(this,mRecyclerView,new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent data = new Intent();
                // position indexes the same list the adapter binds, so the returned team is
                // exactly the tapped row.
                data.putExtra("team_result", (Serializable) finalTeams.get(position));
                setResult(RESULT_OK,data);
                finish();
            }

            // Long presses are deliberately ignored.
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Shows each team's name in one row; the list is not copied, so it must not change while
     * displayed.
     */
    private class LoadTeam extends RecyclerView.Adapter<LoadTeam.LoadTeamViewHolder>{

        List<SubordinateTeamObject> mTeams;

        LoadTeam(List<SubordinateTeamObject> teams) {
            mTeams = teams;
        }
        @NonNull
        @Override
        public LoadTeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing false lets the RecyclerView attach the row itself while still applying the
            // parent's layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_teams_member, parent, false);
            return new LoadTeamViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LoadTeamViewHolder holder, int position) {
            holder.setData(mTeams.get(position));
        }

        @Override
        public int getItemCount() {
            return mTeams.size();
        }

        public class LoadTeamViewHolder extends RecyclerView.ViewHolder{

            private TextView mText;
            public LoadTeamViewHolder(@NonNull View itemView) {
                super(itemView);
                mText = itemView.findViewById(R.id.text_teams_member);
            }

            void setData(SubordinateTeamObject team){
                mText.setText(team.teamName);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
                finish();

        }
        // Returns true for every item, so all menu selections count as handled, not just home.
        return true;
    }
}
