/*
 * Lists forms with each one's title, perfect score, achieved score and percentage, all totalled
 * from its elements at bind time. updateRecord copies edits from a returned form onto the matching
 * entry and refreshes only that row. Objects in the list are mutated in place, so getForms hands
 * back the same list with the changes.
 */
package com.renbedor.android.field_process_observation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_process_observation.objects.ElementObject;
import com.renbedor.android.field_process_observation.objects.FormObject;
import com.renbedor.android.util.StringUtils;

import java.util.List;

public class FormAdapter extends RecyclerView.Adapter<FormAdapter.MyViewHolder>{

    List<FormObject> mForms;

    public FormAdapter(List<FormObject> formObjects) {
        mForms = formObjects;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_field_process_forms, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setupData(mForms.get(position));
    }

    @Override
    public int getItemCount() {
        return mForms.size();
    }

    public List<FormObject> getForms() {
        return mForms;
    }

    public FormObject getRecordAt(int index) {
        return mForms.get(index);
    }

    /**
     * Matches by online id and stops at the first match. With no match, the list is untouched and
     * no refresh happens. Only the datetime, elements and overall feedback are copied, and the
     * title is kept.
     */
    public void updateRecord(FormObject updatedRecord) {

        for (FormObject f : mForms) {
            if (f.getOnlineId() == updatedRecord.getOnlineId()) {

                f.setDatetime(updatedRecord.getDatetime());
                f.setElements(updatedRecord.getElements());
                f.setOverallFeedback(updatedRecord.getOverallFeedback());

                int index = mForms.indexOf(f);
                notifyItemChanged(index);
                break;
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public MyViewHolder(View itemView) {
            super(itemView);
        }

        void setupData(FormObject f) {

            ((TextView) itemView.findViewById(R.id.text_form_title)).setText(f.getTitle());

            // The totals are recomputed on every bind from the form's current elements.
            int totalPerfect = 0;
            int score = 0;

            // Negative user scores count as 0. For maximums of 5 and 5 with scores 4 and -1, the
            // total is 10, the score is 4 and the percentage is 40 before formatting. With no
            // elements or a zero total, the double division 0.0/0 gives NaN instead of throwing.
            for (ElementObject e : f.getElements()) {
                totalPerfect += e.getMaximumRating();
                score += e.getUserScore() >= 0 ? e.getUserScore() : 0;
            }

            ((TextView) itemView.findViewById(R.id.text_perfect_score)).setText(String.format("Perfect Score: %s", totalPerfect));
            ((TextView) itemView.findViewById(R.id.text_score)).setText(itemView.getContext().getString(R.string.field_process_score, score));
            ((TextView) itemView.findViewById(R.id.text_percentage)).setText(String.format("%s%%",StringUtils.twoDecimalFormatter((double)score/totalPerfect * 100)));

        }
    }
}
