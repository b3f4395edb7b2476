/*
 * Feeds a RecyclerView of teams from a list that it shares with its owner rather than copying. A
 * null entry in that list stands for a loading row: getItemViewType maps it to VIEW_LOADING,
 * onCreateViewHolder inflates the progress layout for it, and onBindViewHolder leaves it as it is.
 * Non-null entries get the team layout, which shows the team name and the leader's username.
 */
package com.renbedor.android.field_coaching.online_team_user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * The owning activity changes this list directly, appending pages and adding or removing the
     * trailing null placeholder before it calls notifyDataSetChanged.
     */
    protected List<TeamObject> mTeams;

    private final int VIEW_LOADING = 0, VIEW_INFORMATION = 1;

    protected TeamAdapter(List<TeamObject> teams) {
        mTeams = teams;
    }

    @Override
    public int getItemViewType(int position) {
        return mTeams.get(position) != null ? VIEW_INFORMATION : VIEW_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_loading, parent, false);
            viewHolder = new LoadingViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_team, parent, false);
            viewHolder = new TeamViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than re-checking the list entry, so a loading
        // holder is never handed a team.
        if (holder instanceof TeamViewHolder) {
            ((TeamViewHolder) holder).setup(mTeams.get(position));
        } else {
            ((LoadingViewHolder) holder).setOk();
        }
    }

    @Override
    public int getItemCount() {
        return mTeams.size();
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar mProgress;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            mProgress = itemView.findViewById(R.id.progressBar2);
        }

        void setOk() {

        }

    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {

        TextView mTeamName, mTeamLeader;

        public TeamViewHolder(View itemView) {
            super(itemView);
            this.mTeamName = itemView.findViewById(R.id.text_team_name);
            this.mTeamLeader = itemView.findViewById(R.id.text_leader_name);
        }

        void setup(TeamObject team) {
            this.mTeamName.setText(team.teamName);
            // For example, a team whose leader username is coach1 shows "Leader : coach1".
            this.mTeamLeader.setText(String.format("Leader : %s", team.userName));
        }

    }
}
