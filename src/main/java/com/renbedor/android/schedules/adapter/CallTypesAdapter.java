/*
 * Binds a list of call-type models to rows of checkboxes. Each checkbox shows its model's name and
 * state, and every tap writes the new state back into that model's isChecked. The caller can
 * therefore read the selections straight from the list it passed in.
 */
package com.renbedor.android.schedules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.schedules.model.CallTypesModel;

import java.util.List;

public class CallTypesAdapter extends RecyclerView.Adapter<CallTypesAdapter.CallTypesHolder> {

    protected List<CallTypesModel> mCallTypesModels;
    private Context mContext;

    public CallTypesAdapter(Context mContext, List<CallTypesModel> callTypesModels) {
        this.mContext = mContext;
        this.mCallTypesModels = callTypesModels;
    }
    @Override
    public CallTypesAdapter.CallTypesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_call_type_picker, parent, false);
        return new CallTypesHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CallTypesHolder holder, int position) {
        holder.callType(mCallTypesModels.get(position));
    }

    @Override
    public int getItemCount() {
        return mCallTypesModels.size();
    }

    public class CallTypesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected CheckBox mCheckBox;
        protected Button btnContinue;

        public CallTypesHolder(View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.checkCallType);
            btnContinue = itemView.findViewById(R.id.btnContinue);
        }

        /**
         * The model is final so the listener created below can write to it after binding has
         * finished.
         */
        void callType(final CallTypesModel model)
        {
            mCheckBox.setText(model.getCallTypeName());
            // The listener is cleared before setChecked. Without this, a recycled holder's old
            // listener would fire and write the new state into the model it was bound to before.
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(model.isChecked);

            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This is the only place a model's isChecked changes in this adapter.
                    model.isChecked = isChecked;
                }
            });
        }

        @Override
        public void onClick(View v) {
        }
    }
}
