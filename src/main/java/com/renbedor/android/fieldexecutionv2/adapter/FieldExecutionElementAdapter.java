/*
 * Shows a read-only list of form elements, one row per model, with its name, a type label, its
 * total score and an optional description. The constructor keeps the caller's list by reference,
 * so getItemCount and getList follow any changes the caller makes to that list. onBindViewHolder
 * turns the numeric choice type into a label through getChoiceType and hides both score views for
 * type 4.
 */
package com.renbedor.android.fieldexecutionv2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.fieldexecutionv2.model.FieldExecutionElementModel;

import java.util.List;

public class FieldExecutionElementAdapter extends RecyclerView.Adapter<FieldExecutionElementAdapter.MyViewHolder> {

    private List<FieldExecutionElementModel> mList;

    public FieldExecutionElementAdapter(List<FieldExecutionElementModel> list) {
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.list_form_elements, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final FieldExecutionElementModel model = mList.get(position);
        holder.mNameTv.setText(model.getName());
        // Example: choice type 1 shows "Element: Multichoice"; a code outside 0 to 6 shows just
        // "Element: ".
        holder.mTypeTv.setText("Element: " + getChoiceType(model.getChoiceType()));
        // Concatenating with an empty string passes a String, because an int passed to
        // TextView.setText would be read as a string resource id.
        holder.mScoreTv.setText(model.getTotalElementScore() + "");
        String description = model.getDescription();
        holder.mDescriptionTv.setText(description);
        // A null or empty description hides the view. Any other value shows it.
        if (description == null || description.equals("")) {
            holder.mDescriptionTv.setVisibility(View.GONE);
        } else {
            holder.mDescriptionTv.setVisibility(View.VISIBLE);
        }

        //Text type doesn't have score
        if (model.getChoiceType() == 4){
            holder.mScoreTv.setVisibility(View.GONE);
            holder.mScoreLabeltv.setVisibility(View.GONE);
        } else {
            holder.mScoreTv.setVisibility(View.VISIBLE);
            holder.mScoreLabeltv.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the five text views of a row once, so binding only sets text and visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameTv;
        private TextView mDescriptionTv;
        private TextView mTypeTv;
        private TextView mScoreTv;
        private TextView mScoreLabeltv;

        public MyViewHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.list_form_elements_name);
            mDescriptionTv = itemView.findViewById(R.id.list_form_elements_description);
            mTypeTv = itemView.findViewById(R.id.list_form_elements_type);
            mScoreTv = itemView.findViewById(R.id.list_form_elements_score);
            mScoreLabeltv = itemView.findViewById(R.id.list_form_elements_score_label);
        }
    }

    /**
     * Maps choice type codes 0 to 6 to display labels. Any other code matches no case and returns
     * the empty string the method starts with.
     */
    private String getChoiceType(int type) {
        String choice = "";
        switch (type) {
            case 0:
                choice = "Single Choice";
                break;
            case 1:
                choice = "Multichoice";
                break;
            case 2:
                choice = "Conditional";
                break;
            case 3:
                choice = "Product Type";
                break;
            case 4:
                choice = "Text";
                break;
            case 5:
                choice = "Multi-level";
                break;
            case 6:
                choice = "Number";
                break;
        }
        return choice;
    }


    /**
     * Returns the same list object the constructor received, not a copy.
     */
    public List<FieldExecutionElementModel> getList() {
        return mList;
    }
}
