/*
 * A screen that lists the members of one team and returns the tapped member's id and username. The
 * members come from the JSON string passed in the "team_member" extra and are parsed by
 * SubordinateModel.parseMember into maps. It reuses the team screen's layout, row layout and
 * toolbar text, so only the data and the result differ from TeamSelectActivity. A tap returns
 * "user_result" and "user_result_username" with RESULT_OK, and the home button finishes without a
 * result.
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

import java.util.HashMap;
import java.util.List;

public class UserSelectActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        try {
            // Must run before setContentView. A non-string stored preference triggers
            // ClassCastException, which falls back to the default theme.
            setTheme(AppThemeUtils.getThemeResId(prefs.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
        // Reuses the team list layout, which is why the RecyclerView is found under rv_teams.
        setContentView(R.layout.activity_team_select);
        setupActionBar();
        initObjects();
        initRecycleView();

    }

    private void setupActionBar() {
        Toolbar myToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Subordinate View");
        // The subtitle reads "Teams" here too, because the toolbar setup matches the team screen.
        getSupportActionBar().setSubtitle("Teams");
    }

    private void initObjects() {
        mRecyclerView = findViewById(R.id.rv_teams);
    }

    private void initRecycleView() {
        SubordinateModel model = new SubordinateModel(this);
        // A missing extra passes null, which parseMember catches, returning an empty list, so the
        // screen shows no rows. Malformed JSON shows only the members parsed before the error.
        List<HashMap<String, String>> users = model.parseMember(getIntent().getStringExtra("team_member"));

        // An effectively final alias, so the click listener indexes the same list the adapter
        // binds.
        final List<HashMap<String, String>> userList = users;
        LoadUsers adapter = new LoadUsers(users);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        marginLayoutParams.setMargins(8, 8, 8, 8);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLayoutParams(marginLayoutParams);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(this, mRecyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent data = new Intent();
                // online_id holds the member id string from the JSON; the popup uses it to look
                // the member up in assigned_user_member.
                data.putExtra("user_result", userList.get(position).get("online_id"));
                // Carries "" when the member's JSON had no username, because parseMember fills
                // that default.
                data.putExtra("user_result_username", userList.get(position).get("username"));
                setResult(RESULT_OK, data);
                finish();
            }

            // Long presses are ignored.
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();

        }
        // Returns true for every item, so all selections count as handled.
        return true;
    }

    /**
     * Static because it uses only the list it is given, not the activity.
     */
    private static class LoadUsers extends RecyclerView.Adapter<LoadUsers.LoadUsersViewHolder> {

        List<HashMap<String, String>> mUsers;

        LoadUsers(List<HashMap<String, String>> users) {
            mUsers = users;
        }

        @NonNull
        @Override
        public LoadUsersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_teams_member, parent, false);
            return new LoadUsersViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LoadUsersViewHolder holder, int position) {
            holder.setData(mUsers.get(position));
        }

        @Override
        public int getItemCount() {
            return mUsers.size();
        }

        public static class LoadUsersViewHolder extends RecyclerView.ViewHolder {

            private final TextView mText;

            public LoadUsersViewHolder(@NonNull View itemView) {
                super(itemView);
                mText = itemView.findViewById(R.id.text_teams_member);
            }

            void setData(HashMap<String, String> user) {
                // Shows only the name key; the id and username stay in the map for the click
                // handler.
                mText.setText(user.get("name"));
            }
        }
    }
}
