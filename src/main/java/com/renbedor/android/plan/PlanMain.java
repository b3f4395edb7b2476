/*
 * Hosts the plan section as a tabbed pager of six child fragments and offers a popup menu that
 * toggles the "sub_without_tax" preference. onCreateView reads the visit from the arguments, then
 * setupViewPager builds the adapter, whose addFrag also fills mTitleList, which the page listener
 * reads to set the action bar title. changeSettings confirms the toggle in a dialog, writes the
 * preference and rebuilds the pager.
 */
package com.renbedor.android.plan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.plan.plan_calls.PlanCalls;
import com.renbedor.android.plan.plan_individual_sales_performance.PlanIndividualSalesPerformance;
import com.renbedor.android.plan.plan_sales.PlanSales;
import com.renbedor.android.plan.plan_sales_volume.PlanSalesVolumePerformance;
import com.renbedor.android.plan.plan_schedule.PlanSchedule;
import com.renbedor.android.plan.plan_subordinate_plan.PlanSubordinatePlan;
import com.renbedor.android.util.DialogOfNotification;
import com.renbedor.android.util.ScreenUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PlanMain extends RenbedorFunction {

  private ViewPager mViewPager;
  private Visit mVisitObject;
  private TabLayout mTabLayout;
  private View mView;
  /**
   * Page titles in tab order, appended by ViewPagerAdapter.addFrag; each setupViewPager call
   * appends six more, but indices 0 to 5 keep matching the pages.
   */
  private List<String> mTitleList;

  //Subtitle of the fragments
  private static final String TITLE_SALES = "Sales";
  private static final String TITLE_SCHEDULE = "Schedule";
  private static final String TITLE_SUBORDINATE_PLAN = "Subordinate Plan";
  private static final String TITLE_SALES_VOLUME_PERFORMANCE = "Sales Volume Performance";
  private static final String TITLE_INDIVIDUAL_SALES_PERFORMANCE = "Individual Sales Performance";
  private static final String TITLE_CALLS = "Calls";

  private SharedPreferences mSharedPreferences;

  @Override
  public View onCreateView(LayoutInflater inflater,
                           final ViewGroup container,
                           Bundle savedInstanceState) {

    mView = inflater.inflate(R.layout.fragment_plan_main,container,false);

    Bundle bundle = getArguments();
    // getArguments() is dereferenced without a check, so the fragment needs an arguments bundle; a
    // missing "visit_info" only leaves mVisitObject null, which setupViewPager handles.
    mVisitObject = bundle.getParcelable("visit_info");

    // Must exist before setupViewPager, because addFrag writes into it.
    mTitleList = new ArrayList<>();

    mViewPager = mView.findViewById(R.id.view_pager);
    setupViewPager(mViewPager);

    mTabLayout = mView.findViewById(R.id.tabs);
    // Runs after the adapter is set, so the tab labels come from getPageTitle.
    mTabLayout.setupWithViewPager(mViewPager);

    mViewPager.setCurrentItem(0);

    mSharedPreferences = getActivity().getSharedPreferences( "renbedor" , Context.MODE_PRIVATE);

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      // Called on every scroll step, not just on selection; position indexes mTitleList the same
      // way the adapter indexes pages, e.g. position 1 sets "Plan - Schedule".
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        //change the function name
        String functionName = "Plan - " + mTitleList.get(position);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(functionName);

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }

      @Override
      public void onPageSelected(int position) {

      }
    });

    return mView;
  }

  private void setupViewPager(ViewPager viewPager) {
    // Uses the child fragment manager because the pages are nested inside this fragment.
    ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

    Fragment sales = new PlanSales();
    Fragment schedule = new PlanSchedule();
    Fragment subordinatePlan = new PlanSubordinatePlan();
    Fragment salesVolumePerformance = new PlanSalesVolumePerformance();
    Fragment individualSalesPerformance = new PlanIndividualSalesPerformance();
    Fragment plannedCalls = new PlanCalls();

    // One Bundle is shared by four pages; PlanIndividualSalesPerformance and PlanCalls never get
    // arguments, and with no visit none of the six do.
    Bundle bundle = new Bundle();
    if (mVisitObject!=null) {
      bundle.putString("branch_code", mVisitObject.getBranchCode());
      sales.setArguments(bundle);
      schedule.setArguments(bundle);
      subordinatePlan.setArguments(bundle);
      salesVolumePerformance.setArguments(bundle);
    }

    // Insertion order fixes the tab order, the pager position and the mTitleList index together.
    adapter.addFrag(sales, TITLE_SALES);
    adapter.addFrag(schedule, TITLE_SCHEDULE);
    adapter.addFrag(subordinatePlan, TITLE_SUBORDINATE_PLAN);
    adapter.addFrag(salesVolumePerformance, TITLE_SALES_VOLUME_PERFORMANCE);
    adapter.addFrag(individualSalesPerformance, TITLE_INDIVIDUAL_SALES_PERFORMANCE);
    adapter.addFrag(plannedCalls, TITLE_CALLS);


    // Replacing the adapter is also how changeSettings rebuilds the pages after the preference
    // flips.
    viewPager.setAdapter(adapter);
  }

  @Override
  public void showFunctionMenu(View v) {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    final View popup = inflater.inflate((R.layout.popup_plan_sales), null);

    // Width is 200 dp converted to pixels and height wraps the content; the final true makes the
    // popup focusable, so touches outside dismiss it.
    final PopupWindow popupWindow = new PopupWindow(
      popup, ScreenUtils.dpToPx(200), WindowManager.LayoutParams.WRAP_CONTENT, true);

    popupWindow.setFocusable(true);
    popupWindow.setElevation(50);

    popup.findViewById(R.id.vat_or_without_vat).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        changeSettings();
        popupWindow.dismiss();
      }
    });

    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    popupWindow.showAsDropDown(v,0,0);
  }

  private void changeSettings() {
    String message = "";
    // An unset flag reads as false and gets the "Disable" prompt; true gets "Enable".
    if (!mSharedPreferences.getBoolean("sub_without_tax", false)) {
      message = "Disable Actual Sales with VAT?";
    } else {
      message = "Enable Actual Sales with VAT?";
    }

    DialogOfNotification dialogFragment = new DialogOfNotification();
    dialogFragment.setCancelable(false);
    dialogFragment.setMessage(message);
    dialogFragment.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        // The flag is read again at click time, so the dialog flips whatever value is stored then;
        // both branches rebuild the pager afterwards.
        if (!mSharedPreferences.getBoolean( "sub_without_tax" , false)) {
          // apply() writes to disk in the background and commit() below writes synchronously; both
          // update the in-memory value at once, so the next getBoolean sees the change.
          mSharedPreferences.edit().putBoolean("sub_without_tax", true).apply();
          setupViewPager(mViewPager);
        } else {
          mSharedPreferences.edit().putBoolean("sub_without_tax", false).commit();
          setupViewPager(mViewPager);
        }
      }
    });
    dialogFragment.setNegativeButton("No", null);
    dialogFragment.show(getActivity().getSupportFragmentManager(),"Dialog Notification");
  }

  @Override
  public void onResume() {
    super.onResume();
    // Asks the activity to recreate its options menu each time this fragment resumes.
    requireActivity().invalidateOptionsMenu();
  }

  @Override
  public boolean hasFunctionMenu() {
    return true;
  }

  /**
   * Inner (non-static) class, so addFrag can also append to the outer mTitleList.
   */
  private class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
      // Only the visible page is moved to RESUMED; the others stop at STARTED.
      super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
      // Returns the pre-built instance; FragmentPagerAdapter calls this only when no fragment is
      // already attached for that position.
      return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
      return mFragmentList.size();
    }

    public void addFrag(Fragment fragment, String title) {
      mFragmentList.add(fragment);
      mFragmentTitleList.add(title);
      mTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return mFragmentTitleList.get(position);
    }
  }
}
