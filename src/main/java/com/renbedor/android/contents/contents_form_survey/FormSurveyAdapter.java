/*
 * Adapter shared by the form and survey list screens; each row shows a title and a question count
 * from a FormSurveyObject. It keeps the list it was given. getFormAndSurvey returns an item by
 * position, which lets the screens' tap listeners look up the tapped row.
 */
package com.renbedor.android.contents.contents_form_survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

public class FormSurveyAdapter extends RecyclerView.Adapter<FormSurveyAdapter.FormSurveyHolder> {
    private Context mContext;
    private List<FormSurveyObject> mAllForms;

    /**
     * Protected, so only classes in this package or subclasses can create it; the context is
     * stored but never read here.
     */
    protected FormSurveyAdapter(Context context, List<FormSurveyObject> allForms) {
        mContext = context;
        mAllForms = allForms;
    }

    @NonNull
    @Override
    public FormSurveyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_survey_and_forms, parent, false);

        return new FormSurveyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FormSurveyHolder holder, int position) {
        holder.setCardView(mAllForms.get(position));
    }

    @Override
    public int getItemCount() {
        return mAllForms.size();
    }

    /**
     * Returns the stored object itself, not a copy; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    protected FormSurveyObject getFormAndSurvey(int position) {
        return mAllForms.get(position);
    }

    public class FormSurveyHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subTitle;
        public FormSurveyHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.text_title);
            subTitle = itemView.findViewById(R.id.text_sub_title);
        }

        void setCardView(FormSurveyObject formSurveyObject) {
            title.setText(formSurveyObject.title);
            // A count of 5 shows as "Number of question/s : 5".
            subTitle.setText(String.format("Number of question/s : %s", formSurveyObject.numberOfQuestion));
        }
    }
}
