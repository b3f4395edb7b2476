/*
 * Shows the operational process results recorded for one field coaching session. onCreate applies
 * the saved theme, sets up the toolbar, reads the session id from the launching Intent and starts
 * FCSOperationalProcessInfoLoader for that id. onSessionsLoaded then swaps in the results and
 * refreshes the list. Each row shows the process name and type, the branch for types other than 1,
 * the raw and percentage scores and the creation time, and a tap opens
 * FCSOperationalProcessScoreViewingActivity for that process. The toolbar menu opens
 * FCSSelectedSessionMenu, whose Custom Form choice starts FieldCoachingCustomFormSummaryActivity.
 */
package com.renbedor.android.fieldcoachingsummary.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching_custom_form.FieldCoachingCustomFormSummaryActivity;
import com.renbedor.android.fieldcoachingsummary.FCSConstants;
import com.renbedor.android.fieldcoachingsummary.session.op.FCSOperationalProcessInfoLoader;
import com.renbedor.android.fieldcoachingsummary.session.op.FCSOperationalProcessInfoObject;
import com.renbedor.android.fieldcoachingsummary.session.op.FCSOperationalProcessScoreViewingActivity;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.DialogOfNotification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FieldCoachingSummarySelectedSessionActivity extends AppCompatActivity implements FCSOperationalProcessInfoLoader.FCSessionLoadCompleteListener, FCSSelectedSessionMenu.ItemClickListener {


    private RecyclerView mRecyclerView;

    private CustomAdapter mCustomAdapter;

    private List<FCSOperationalProcessInfoObject> mList = new ArrayList<>();

    /**
     * Read from the "session_id" extra that FieldCoachingSummaryMain puts into the Intent; it is
     * null if that extra is absent.
     */
    private String mSessionId;

    /**
     * Passed to FCSSelectedSessionMenu as the pre-checked row. Nothing here changes it from 0
     * (Operational Process), so only the Custom Form row triggers onMenuItemClick.
     */
    private int mSelectedType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences mSharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The theme must be set before setContentView; if "app_theme" holds a value that isn't a
        // String, the default theme is used.
        try {
            setTheme(AppThemeUtils.getThemeResId(mSharedPreferences.getString("app_theme", "default")));
        }
        catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }

        setContentView(R.layout.activity_field_coaching_summary_info);

        setUpThemeAndToolbar();

        // initViews must run before getList, because it reads mSessionId from the Intent and
        // creates mCustomAdapter, and both are used when the load starts and finishes.
        initViews();

        getList();
    }

    private void getList() {
        new FCSOperationalProcessInfoLoader(this, this).execute(mSessionId);
    }

    private void initViews() {
        mSessionId = getIntent().getStringExtra("session_id");
        mCustomAdapter = new CustomAdapter();
        mRecyclerView = findViewById(R.id.list_sessions);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mCustomAdapter);
    }

    private void setUpThemeAndToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.field_coaching_summary);
            actionBar.setSubtitle(R.string.operational_process);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fdc_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // A fresh popup is inflated on every options-item tap, whichever item was chosen, and
        // anchored to the fdc_menu view. Returning true marks the event as handled.
        View menuLayout = inflater.inflate(R.layout.menu_field_coaching_op, null);

        FCSSelectedSessionMenu menu = new FCSSelectedSessionMenu(menuLayout, mSelectedType);
        menu.setOnItemClickListener(this);
        menu.showAsDropDown(findViewById(R.id.fdc_menu));
        return true;
    }

    @Override
    public void onSessionsLoaded(List<FCSOperationalProcessInfoObject> pList) {
        // The list is replaced before the empty check, so an empty result clears the rows and also
        // shows the notification dialog.
        mList = pList;
        mCustomAdapter.notifyDataSetChanged();
        if (pList.size() <= 0) {
            DialogOfNotification dialogOfNotification  = new DialogOfNotification();
            dialogOfNotification.setTitle(getString(R.string.renbedor_message));
            dialogOfNotification.setMessage("No answered operational process information found on selected session.");
            dialogOfNotification.setNegativeButton(getString(R.string.dialog_dismiss), null);
            dialogOfNotification.show(getSupportFragmentManager(), "Dialog Notification");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitleTv;
        private TextView mTypeTv;
        private TextView mBranchNameTv;
        private TextView mTotalScoreTv;
        private TextView mScoreTv;
        private TextView mDateTimeTv;

        private View mParentView;

        ViewHolder(View pItemView) {
            super(pItemView);

            mParentView = pItemView.findViewById(R.id.card_view_container);
            mTitleTv = pItemView.findViewById(R.id.txt_title);
            mTypeTv = pItemView.findViewById(R.id.txt_type);
            mBranchNameTv = pItemView.findViewById(R.id.txt_branch_name);
            mTotalScoreTv = pItemView.findViewById(R.id.txt_total_percentage_score);
            mScoreTv = pItemView.findViewById(R.id.txt_total_score);
            mDateTimeTv = pItemView.findViewById(R.id.list_date_time);
        }
    }

    private class CustomAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup pViewGroup, int pI) {
            View view = LayoutInflater.from(pViewGroup.getContext()).inflate(R.layout.list_field_coaching_summary_op_info, pViewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder pHolder, int pI) {

            final FCSOperationalProcessInfoObject object = mList.get(pI);

            pHolder.mTitleTv.setText(object.getName());

            pHolder.mScoreTv.setText(String.format("%s/%s", object.getTotalScore(), object.getMaxScore()));

            // Maps type codes 1 to 3 to labels. Type 1 hides the branch line, and other types show
            // the branch name, or "No Branch" when it is null or empty.
            switch (object.getType()) {
                case 1:
                    pHolder.mTypeTv.setText("During Admin Pre-Fieldwork\nor Post-Fieldwork");
                    break;
                case 2:
                    pHolder.mTypeTv.setText("During Visit");
                    break;
                case 3:
                    pHolder.mTypeTv.setText("During Engagement Session");
                    break;
            }

            if (object.getType() != 1) {
                pHolder.mBranchNameTv.setText(object.getBranchName() == null || object.getBranchName().equals("") ? "No Branch" : object.getBranchName());
                pHolder.mBranchNameTv.setVisibility(View.VISIBLE);
            } else {
                pHolder.mBranchNameTv.setVisibility(View.GONE);
            }

            double totalScore = object.getTotalScore().doubleValue();
            double maxScore = object.getMaxScore().doubleValue();
            // The percentage is total divided by max times 100, and is set to 0 without dividing
            // when the total is 0. For example, 45 of 60 gives 75, which
            // TWO_DECIMAL_AND_COMMA_FORMATTER formats before a literal % (written %% in the format
            // string) is appended.
            double percentage = totalScore == 0 ? 0 : (totalScore / maxScore) * 100;
            pHolder.mTotalScoreTv.setText(String.format("%s%%", FCSConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(percentage)));

            try {
                // A creation time not in yyyy-MM-dd HH:mm:ss form throws ParseException, which is
                // only logged, so the date cell's text is left unchanged.
                pHolder.mDateTimeTv.setText(dateInWords(object.getCreated()));
            }
            catch (ParseException e) {
                e.printStackTrace();
            }

            pHolder.mParentView.setTag(object);
            pHolder.mParentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row's data back from the view tag set above and forwards the
                    // session id, branch id, process online id and name to the score screen.
                    FCSOperationalProcessInfoObject obj = (FCSOperationalProcessInfoObject) v.getTag();
                    Intent intent = new Intent(FieldCoachingSummarySelectedSessionActivity.this, FCSOperationalProcessScoreViewingActivity.class);
                    intent.putExtra("session_id", obj.getSessionId());
                    intent.putExtra("branch_id", obj.getBranchId());
                    intent.putExtra("op_id", obj.getOnlineId());
                    intent.putExtra("op_name", obj.getName());
                    startActivity(intent);
                }
            });

            pHolder.setIsRecyclable(true);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Same conversion as the list screen: a 24-hour timestamp becomes month, day and year followed
     * by a 12-hour time with an AM/PM marker, always in English through Locale.US.
     */
    private String dateInWords(String pDateTimeOfTransaction) throws ParseException {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = fmt.parse(pDateTimeOfTransaction);

        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy 'at' hh:mm aaa", Locale.US);

        return format.format(date);
    }

    /**
     * Ignores pPosition and opens FieldCoachingCustomFormSummaryActivity without extras. The menu
     * calls this only for a row other than the pre-checked one.
     */
    @Override
    public void onMenuItemClick(int pPosition) {
        startActivity(new Intent(FieldCoachingSummarySelectedSessionActivity.this, FieldCoachingCustomFormSummaryActivity.class));
    }
}
