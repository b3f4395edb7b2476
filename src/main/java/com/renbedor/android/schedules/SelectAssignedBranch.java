/*
 * Activity that hosts the BranchesMain fragment and returns the chosen branches to its caller.
 * onCreate applies the saved theme, sets up the toolbar and, on a fresh start, places the fragment
 * and empties the static branchList. When the continue menu item is tapped, each entry in
 * branchList becomes a BranchModel, and the results are put back into the launching intent as the
 * "branchList" extra with RESULT_OK.
 */
package com.renbedor.android.schedules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbedor.android.R;
import com.renbedor.android.branches.BranchesMain;
import com.renbedor.android.branches.BranchesObject;
import com.renbedor.android.main.BranchListAdapter;
import com.renbedor.android.main.Visit;
import com.renbedor.android.schedules.model.BranchModel;
import com.renbedor.android.util.AppThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAssignedBranch extends AppCompatActivity implements BranchListAdapter.BranchLoginListener {

    private Context mContext;
    /**
     * This list is static, so it outlives the activity instance. It is reset to empty on a fresh
     * start in initObjects, and created empty there if it is missing after recreation.
     */
    public static List<BranchesObject> branchList;
    private FrameLayout fragmentContainer;
    public static int PRIMARY_COLOR;
    public static int PRIMARY_LIGHT_COLOR;
    public static int ACCENT_COLOR;
    public static int ACCENT_LIGHT_COLOR;
    private BranchListAdapter.BranchLoginListener mListener;

    /**
     * Selections from the branch list are accepted here and ignored.
     */
    @Override
    public void onBranchSelected(Visit visit) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, so the views inflated from the layout use the chosen
        // theme.
        initTheme();
        setContentView(R.layout.dialog_select_assigned_branches);

        mContext = this;

        try {
            mListener = (BranchListAdapter.BranchLoginListener) this;
        } catch (ClassCastException e) {
            Log.e("err","" + e);
            throw new ClassCastException(mContext.toString() + " must implement BranchListAdapter.BranchLoginListener");
        }

        initToolbar();

        initObjects(savedInstanceState);
    }

    private void initTheme() {
        SharedPreferences preferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        try {
            // A missing "app_theme" value yields "default". If a non-string value is stored under
            // that key, getString throws ClassCastException, and the catch falls back to the
            // default theme.
            setTheme(AppThemeUtils.getThemeResId(preferences.getString("app_theme", "default")));
        } catch (ClassCastException e) {
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // setSupportActionBar on the line before is what makes the action bar non-null here.
        getSupportActionBar().setTitle("Accounts/Branches");
    }

    private void initObjects(Bundle savedInstanceState) {
        // On recreation the fragment manager restores BranchesMain itself, and adding it again
        // would stack a second copy. branchList also keeps its entries unless the process was
        // killed, and fragmentContainer stays unset.
        if(savedInstanceState != null) {
            if (branchList == null)
                branchList = new ArrayList<>();
            return;
        }

        fragmentContainer = findViewById(R.id.fragment_container);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.setCustomAnimations(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit);

        Fragment mBranchesMain = new BranchesMain();

        Bundle bundle = new Bundle();

        bundle.putParcelable("visit_info", null);

        bundle.putInt("jump_type", 0);

        mBranchesMain.setArguments(bundle);

        // replace clears any fragment already in the container, so after this commit BranchesMain
        // is the only fragment there.
        transaction.replace(R.id.fragment_container, mBranchesMain).commit();

        branchList = new ArrayList<>();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any other menu item does nothing but is still reported as handled.
        if (id == R.id.mnu_select_assigned_branch_continue) {
            List<BranchModel> listTemp = new ArrayList<>();
            // Copies only the name, branch code and account code of each entry. An empty
            // branchList returns an empty list, not a missing extra.
            for (BranchesObject branch : branchList) {
                listTemp.add(new BranchModel(branch.getBranchName(), branch.getBranchCode(), branch.getAccountCode()));
            }
            // Uses the intent that started this activity, so the result carries the caller's
            // original extras along with the new one.
            Intent intent = getIntent();
            // The cast needs BranchModel to be Parcelable for the list to be written into the
            // intent.
            intent.putParcelableArrayListExtra("branchList", (ArrayList<? extends Parcelable>) listTemp);
            setResult(RESULT_OK, intent);
            finish();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_assigned_branch_menu, menu);
        return true;
    }
}
