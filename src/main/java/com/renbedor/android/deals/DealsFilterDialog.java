/*
 * Lists the deals for a visit in a selectable list and forwards the one the user confirms.
 * onCreateDialog starts a DealsLoader with no search parameters, and the loaded list fills a
 * RecyclerView adapter. Tapping a row opens a DealsDetailsDialog in viewing mode, with this dialog
 * as its callback. When that dialog reports OK, the deal is passed to this dialog's callback and
 * both dialogs close.
 */
package com.renbedor.android.deals;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.main.Visit;

import java.util.List;

public class DealsFilterDialog extends DialogFragment
        implements DealsLoader.DealsLoadCompleteListener,
        DealsDetailsDialog.DealsDetailsDialogCallback{

    private Visit mVisit;

    private DealsFilterDialogCallback mCallback;

    private RecyclerView mDealsList;

    public interface DealsFilterDialogCallback {
        void onDealFilterSelected(Deal deal);
    }

    public static DealsFilterDialog makeInstance(Visit visit) {
        DealsFilterDialog f = new DealsFilterDialog();
        f.mVisit = visit;
        return f;
    }

    public void setCallback(DealsFilterDialogCallback callback) {
        mCallback = callback;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());

        LayoutInflater li = LayoutInflater.from(getContext());
        View dialog_content = li.inflate(R.layout.dialog_deals_filter, null);

        // Kept as a field because the loader fills its adapter later through onDealsLoaded.
        mDealsList = dialog_content.findViewById(R.id.rv_list);
        mDealsList.setLayoutManager(new LinearLayoutManager(getContext()));

        b.setView(dialog_content)
                .setTitle("Select Deal");

        this.setCancelable(true);

        // The loader runs with no parameters, so it loads the whole list in one pass: admin deals
        // when the visit is null, otherwise deals filtered for the visit.
        DealsLoader loader = new DealsLoader(getContext(), mVisit);
        loader.setLoadCompleteListener(this);
        loader.execute();

        return b.create();
    }

    @Override
    public void onPageCount(int page) {
        // intentionally empty
    }

    @Override
    public void onDealsLoaded(List<Deal> deals) {
        Adapter adapter = new Adapter(deals);
        mDealsList.setAdapter(adapter);
    }

    @Override
    public void onOkButtonClicked(Deal deal) {
        if (mCallback != null) {
            mCallback.onDealFilterSelected(deal);
            dismiss();
        }

    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder>
            implements View.OnClickListener {

        private List<Deal> mDeals;

        Adapter(List<Deal> deals) {
            mDeals = deals;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.list_item_text_view, parent, false);
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Deal deal = mDeals.get(position);
            // The row's Deal goes in the view tag so the shared click listener can find it without
            // a position lookup.
            holder.itemView.setTag(deal);
            ((TextView) holder.itemView).setText(mDeals.get(position).name);
        }

        @Override
        public int getItemCount() {
            return mDeals.size();
        }

        @Override
        public void onClick(View v) {
            // The two-argument makeInstance opens in viewing mode, so only the OK button shows and
            // its choice comes back through onOkButtonClicked.
            DealsDetailsDialog frag =
                    DealsDetailsDialog.makeInstance((Deal)v.getTag(), mVisit);
            frag.setCallback(DealsFilterDialog.this);
            frag.show(getActivity().getSupportFragmentManager(), "Deals details");
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
