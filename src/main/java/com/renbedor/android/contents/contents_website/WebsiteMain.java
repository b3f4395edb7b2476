/*
 * Fragment that shows the websites available for an optional visit and opens the chosen one.
 * onCreateView reads the visit_info argument, sets up the RecyclerView and starts a WebsiteLoader.
 * Its result comes back through onLoadComplete, which installs a new WebsiteAdapter or shows the
 * empty message. A tap on a row launches WebsiteViewerActivity with the tapped WebsiteObject and
 * writes both a user log and a visit log entry.
 */
package com.renbedor.android.contents.contents_website;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunction;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.RecyclerViewItemClickListener;
import com.renbedor.android.util.UserLogsUtils;
import com.renbedor.android.util.VisitLogsUtils;

import java.util.List;

/**
 * Name : WebsiteMain
 * Purpose : to show the list of websites
 * Usage : manages the selection of the website
 *
 */
public class WebsiteMain extends RenbedorFunction implements WebsiteLoader.OnLoadComplete {
    private final String TAG = this.getClass().getSimpleName();

    private View mView;
    private RecyclerView mRecyclerView;
    private WebsiteAdapter mAdapter;
    private SQLiteDatabase mDb;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mView = inflater.inflate(R.layout.fragment_website_main, container, false);
        RenbedorDatabase dbOpenHelper = RenbedorDatabase.getInstance(getContext());
        mDb = dbOpenHelper.getReadableDatabase();
        mContext = getContext();

        // The visit may be null; the loader then lists all valid websites instead of those for an
        // account.
        Visit visit = getArguments().getParcelable("visit_info");
        // Must run before the loader starts so that mRecyclerView exists when onLoadComplete sets
        // the adapter.
        init();

        WebsiteLoader loader = new WebsiteLoader(this,visit);
        loader.execute();


        return mView;
    }

    private void init()
    {
        mRecyclerView = mView.findViewById(R.id.recycleview_website);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, new

                RecyclerViewItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position)
                    {
                        // Positions come from the adapter's list, so a tap resolves to the same
                        // entry the row displays.
                        WebsiteObject webObj = mAdapter.mWebsites.get(position);
                        Intent intent = new Intent(mContext,WebsiteViewerActivity.class );
                        intent.putExtra("website_det", webObj);
                        startActivity(intent);
                        Visit visit =  getArguments().getParcelable("visit_info");
                        String logInfo =  String.format ("Viewed %s - %s","Websites",webObj.websiteName);
                        // The visit suffix is added only when a visit exists, e.g. "Viewed
                        // Websites - Docs : (B01) North" versus "Viewed Websites - Docs".
                        logInfo = logInfo  + ((visit!=null)? " : ("+visit.getBranchCode()+") "+visit.getBranchName():"");
                        // The log is tied to the visit id, or to null outside a visit.
                        UserLogsUtils.logAction(getContext(),logInfo,((visit!=null)?visit.getId():null));
                        VisitLogsUtils.insert_action_logs(getContext(),visit,logInfo, 5,String.valueOf(webObj.onlineId));

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));
    }

    @Override
    public void onLoadComplete(List<WebsiteObject> objects)
    {
        // A fresh adapter is created for each load rather than updating an existing one.
        mAdapter = new WebsiteAdapter(mContext, objects);
        mRecyclerView.setAdapter(mAdapter);
        // With no rows the RecyclerView stays attached to an empty adapter but is hidden by
        // setEmpty.
        if(objects.size() <=0 )
        {
            setEmpty();
        }

    }

    private void setEmpty() {
        mRecyclerView.setVisibility(View.GONE);
        TextView txtEmpty = mView.findViewById(R.id.txt_empty_list);
        txtEmpty.setText("Website is empty");
        txtEmpty.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean hasFunctionMenu() {
        // Reports that this screen offers no function menu.
        return false;
    }

    @Override
    public void showFunctionMenu(View menuView) {

    }
}
