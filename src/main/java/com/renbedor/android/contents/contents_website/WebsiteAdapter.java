/*
 * Binds a list of WebsiteObject entries to a RecyclerView, one list_website row per entry showing
 * the website name and URL. The list passed to the constructor is held by reference and is read
 * directly by WebsiteMain to resolve clicked positions.
 */
package com.renbedor.android.contents.contents_website;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

/**
 * Name : WebsiteAdapter
 * Purpose : this class is to create the list of websites assigned 
 * Usage : called from WebsiteMain
 *
 */
public class WebsiteAdapter extends RecyclerView.Adapter<WebsiteAdapter.MyViewHolder> {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Kept protected so WebsiteMain can map a clicked position back to its entry; row positions
     * index straight into this list.
     */
    protected List<WebsiteObject> mWebsites;
    private Context mContext;

    protected WebsiteAdapter(Context context, List<WebsiteObject> websites) {
        mContext = context;
        mWebsites = websites;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mWebsiteName;
        private TextView mURL;

        public MyViewHolder(View view) {
            super(view);

            mWebsiteName = view.findViewById(R.id.text_website_name);
            mURL = view.findViewById(R.id.text_url);
        }

        void setupInformation(WebsiteObject webobj)
        {
            mWebsiteName.setText(webobj.websiteName);
            mURL.setText(webobj.websiteUrl);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_website, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position 0 shows the first entry, in the order the loader's query returned.
        WebsiteObject webobj = mWebsites.get(position);
        holder.setupInformation(webobj);

    }

    @Override
    public int getItemCount() {
        return mWebsites.size();
    }
}
