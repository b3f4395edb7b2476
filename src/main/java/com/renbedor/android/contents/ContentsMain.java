/*
 * Shows the contents feature as a tabbed pager. onCreateView builds the adapter's tabs from the
 * content_default_features row in function_custom_columns_table. It then links the tab strip to
 * the pager and selects the tab named by the content_default_landing_page setting. Each tab
 * fragment gets a new Bundle carrying this fragment's visit_info parcelable, and the assistant
 * button opens with the same visit. While the user pages, the action bar title reads "Contents - "
 * plus the tab title, taken from mTitleList, which addFrag fills in tab order.
 */
package com.renbedor.android.contents;

import static com.renbedor.android.contents.ContentsConstants.CONTENTS_TAB_TITLE_FORM;
import static com.renbedor.android.contents.ContentsConstants.CONTENTS_TAB_TITLE_SLIDESHOWS;
import static com.renbedor.android.contents.ContentsConstants.CONTENTS_TAB_TITLE_SURVEYS;
import static com.renbedor.android.contents.ContentsConstants.CONTENTS_TAB_TITLE_VIDEOS;
import static com.renbedor.android.contents.ContentsConstants.CONTENTS_TAB_TITLE_WEBSITES;
import static com.renbedor.android.contents.ContentsConstants.FORMS;
import static com.renbedor.android.contents.ContentsConstants.SLIDESHOW;
import static com.renbedor.android.contents.ContentsConstants.SURVEY;
import static com.renbedor.android.contents.ContentsConstants.VIDEOS;
import static com.renbedor.android.contents.ContentsConstants.WEBSITES;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbedor.android.R;
import com.renbedor.android.contents.contents_form_survey.ContentsFormMain;
import com.renbedor.android.contents.contents_form_survey.ContentsSurveyMain;
import com.renbedor.android.contents.contents_website.WebsiteMain;
import com.renbedor.android.contents.contentsslideshow.ContentsSlideshowMain;
import com.renbedor.android.contents.contentsvideo.ContentsVideoMain;
import com.renbedor.android.renbedor_assistant.model.EntryFunction;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantClickListener;
import com.renbedor.android.renbedor_assistant.util.RenbedorAssistantHelper;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContentsMain extends RenbedorFunction implements RenbedorAssistantClickListener {

    private View mView;
    private Context mContext;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab titles in the order the tabs were added, indexed by page position in the scroll
     * listener.
     */
    private List<String> mTitleList;
    private ViewPagerAdapter adapter;
    /**
     * Read from the visit_info argument; it stays null when the fragment has no arguments.
     */
    private Visit visit;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        mView = layoutInflater.inflate(R.layout.fragment_contents_main, viewGroup, false);
        mContext = mView.getContext();
        // Must exist before setupViewPager runs, because addFrag appends every tab title to it.
        mTitleList = new ArrayList<String>();
        mViewPager = mView.findViewById(R.id.fragment_contents_main_view_pager);
        // The adapter is built here, before setupDefaultLandingPage reads its count and titles.
        setupViewPager(mViewPager);

        mTabLayout = mView.findViewById(R.id.fragment_contents_main_tabs);
        getVisit();
        // Tabs take their labels from the adapter's getPageTitle, so this runs after the pager has
        // its adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        setupDefaultLandingPage();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The first argument is the position of the leftmost visible page, so during a
                // swipe from tab 0 to tab 1 the title keeps tab 0's name until tab 1 becomes the
                // leftmost page.
                String titleN = "Contents - " + mTitleList.get(i);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleN);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return mView;
    }

    private void getVisit() {
        if (getArguments() != null) {
            // addFrag reads this same key again for each tab it adds.
            visit = getArguments().getParcelable("visit_info");
        }
    }

    private void setupDefaultLandingPage() {

        // Defaults to 0 when the setting is absent, and 0 matches no case. For example, 4 maps to
        // "Websites", while 0 leaves defaultFeature empty.
        int contentDefaultLandingPage = GeneralSettingsTable.getSettings(getContext(), "content_default_landing_page", 0);
        String defaultFeature = "";

        switch (contentDefaultLandingPage) {
            case SLIDESHOW:
                defaultFeature = CONTENTS_TAB_TITLE_SLIDESHOWS;
                break;
            case FORMS:
                defaultFeature = CONTENTS_TAB_TITLE_FORM;
                break;
            case SURVEY:
                defaultFeature = CONTENTS_TAB_TITLE_SURVEYS;
                break;
            case WEBSITES:
                defaultFeature = CONTENTS_TAB_TITLE_WEBSITES;
                break;
            case VIDEOS:
                defaultFeature = CONTENTS_TAB_TITLE_VIDEOS;
                break;
        }

        // Skipped when no tab was added, such as when every JSON flag is 0.
        if (adapter.getCount() > 0) {
            // The lookup fails when the chosen tab was not added or no case matched; for example,
            // setting 4 with websites switched off gives -1, so page 0 is shown.
            int pos = adapter.getFragmentPositionByTitle(defaultFeature);
            if (pos != -1) {
                // Passing false selects the page without a scroll animation.
                mViewPager.setCurrentItem(pos, false);
            } else {
                mViewPager.setCurrentItem(0, false);
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {

        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        adapter = new ViewPagerAdapter(getChildFragmentManager());

        SQLiteDatabase database = RenbedorDatabase.getInstance(getContext()).getWritableDatabase();
        // Only the first matching row is read.
        Cursor c = database.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ",
                new String[]{"content_default_features"});

        if (c.moveToFirst()) {
            try {
                // The columns value is JSON with keys slideshow, forms, survey, websites and
                // videos, and each tab is added only when its key is 1. Tab order follows the
                // order of these checks. getInt throws on a missing or non-numeric key, which
                // jumps to the catch and keeps only the tabs added before that key.
                JSONObject res = new JSONObject(c.getString(c.getColumnIndex("columns")));

                if (res.getInt("slideshow") == 1) {
                    adapter.addFrag(new ContentsSlideshowMain(), CONTENTS_TAB_TITLE_SLIDESHOWS);
                }

                if (res.getInt("forms") == 1) {
                    adapter.addFrag(new ContentsFormMain(), CONTENTS_TAB_TITLE_FORM);
                }

                if (res.getInt("survey") == 1) {
                    adapter.addFrag(new ContentsSurveyMain(), CONTENTS_TAB_TITLE_SURVEYS);
                }

                if (res.getInt("websites") == 1) {
                    adapter.addFrag(new WebsiteMain(), CONTENTS_TAB_TITLE_WEBSITES);
                }

                if (res.getInt("videos") == 1) {
                    adapter.addFrag(new ContentsVideoMain(), CONTENTS_TAB_TITLE_VIDEOS);
                }
            } catch (Exception e) {
                Log.e("ContentsMain", "Error content_default_features JSON: " + e);
            }
            c.close();
        } else {
            // With no row, all five tabs are added in a different order from the JSON path: Form,
            // Videos, Websites, Surveys, Slideshows.
            c.close();
            adapter.addFrag(new ContentsFormMain(), CONTENTS_TAB_TITLE_FORM);
            adapter.addFrag(new ContentsVideoMain(), CONTENTS_TAB_TITLE_VIDEOS);
            adapter.addFrag(new WebsiteMain(), CONTENTS_TAB_TITLE_WEBSITES);
            adapter.addFrag(new ContentsSurveyMain(), CONTENTS_TAB_TITLE_SURVEYS);
            adapter.addFrag(new ContentsSlideshowMain(), CONTENTS_TAB_TITLE_SLIDESHOWS);
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the assistant button on every resume, with this fragment as its click listener.
        RenbedorAssistantHelper.INSTANCE.showFab(this);
    }

    @Override
    public void onRenbedorAssistantClicked() {
        RenbedorAssistantHelper.INSTANCE.openRenbedorAssistant(this, EntryFunction.Contents, visit);
    }

    @Override
    public boolean hasFunctionMenu() {
        // This fragment has no function menu, so showFunctionMenu does nothing.
        return false;
    }

    @Override
    public void showFunctionMenu(View view) {
    }


    /**
     * Keeps fragments and titles in two parallel lists, so index i of one always matches index i
     * of the other.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Also appends the title to the outer mTitleList and gives the fragment a new Bundle with
         * visit_info. getArguments here belongs to the outer fragment, so that fragment must have
         * arguments whenever a tab is added.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mTitleList.add(title);

            Bundle bundle = new Bundle();
            Visit visit = getArguments().getParcelable("visit_info");
            bundle.putParcelable("visit_info", visit);
            fragment.setArguments(bundle);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public int getFragmentPositionByTitle(String title) {
            // Returns the index of the first exact title match, or -1 when no tab has that title.
            return mFragmentTitleList.indexOf(title);
        }
    }

}
