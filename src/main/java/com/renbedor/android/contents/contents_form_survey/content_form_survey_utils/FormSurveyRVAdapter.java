/*
 * Shows a list of strings as ranking rows and turns their current order back into a JSON array.
 * The constructor stores the caller's list object itself, so reordering that list and notifying
 * the adapter changes both what is displayed and what getResult returns.
 */
package com.renbedor.android.contents.contents_form_survey.content_form_survey_utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

import org.json.JSONArray;

public class FormSurveyRVAdapter
        extends RecyclerView.Adapter<FormSurveyRVAdapter.CustomViewHolder> {

    List<String> dataToRank;
    private Context mContext;


    public FormSurveyRVAdapter(Context mContext, List<String> dataToRank) {
        this.dataToRank = dataToRank;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ranking, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        holder.onSet(dataToRank.get(position));
    }

    @Override
    public int getItemCount() {
        return dataToRank.size();
    }

    /**
     * Builds a JSON array of strings in current list order: ["B","A","C"] gives ["B","A","C"], and
     * an empty list gives [].
     */
    public JSONArray getResult() {

        JSONArray jsonArray = new JSONArray();
        for (String string_data : dataToRank) {
            jsonArray.put(string_data);
        }
        return jsonArray;
    }

    /**
     * Holds the row's text view, looked up once per inflated row, so binding a recycled row only
     * sets its text.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public CustomViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_ranking);
        }

        void onSet(String text) {
            textView.setText(text);
        }
    }

}
