/*
 * Binds each taken image to a grid cell. It decodes the JPEG named after the entry from the app's
 * visit-picture folder and shows the capture time parsed from the image name. It shows the list it
 * was given without copying it, so the owning fragment's changes appear once it notifies.
 */
package com.renbedor.android.plan.plan_schedule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.StorageUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlanScheduleImagesTakenAdapter extends RecyclerView.Adapter<PlanScheduleImagesTakenAdapter.MyViewHolder> {

    private static final String TAG = "PlanScheduleImagesTakenAdapter";
    /**
     * The same list instance the owning fragment fills; positions index into it.
     */
    private List<PlanScheduleImagesTaken.PlanImagesTakenDataModel> planImagesTakenDataModelList;

    public PlanScheduleImagesTakenAdapter(List<PlanScheduleImagesTaken.PlanImagesTakenDataModel> planImagesTakenDataModels) {
        this.planImagesTakenDataModelList = planImagesTakenDataModels;
    }

    @Override
    public PlanScheduleImagesTakenAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_plan_images_taken, parent, false);
        return new PlanScheduleImagesTakenAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PlanScheduleImagesTakenAdapter.MyViewHolder holder, int position) {

        PlanScheduleImagesTaken.PlanImagesTakenDataModel planImagesTakenDataModel = planImagesTakenDataModelList.get(position);

        // The path is built by StorageUtils.renbedorDir from the holder's context, the
        // .visitPicture subfolder and the name plus ".jpg". decodeFile returns null when the file
        // cannot be decoded, which leaves the image view empty.
        Bitmap myBitmap = BitmapFactory.decodeFile(new StorageUtils().renbedorDir(holder.mContext,
                "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".visitPicture", planImagesTakenDataModel.getImageName() + ".jpg").getAbsolutePath());
        holder.mImageIv.setImageBitmap(myBitmap);

        // The third underscore-separated part of the image name holds the time as HHmmss
        String[] array = planImagesTakenDataModel.getImageName().split("_");
        // Example: a third part of "143005" becomes "14:30:05", which is parsed as 24-hour time
        // and shown as "2:30 pm".
        String[] time = {"", "", ""};

        time[0] = array[2].substring(0,2);
        time[1] = array[2].substring(2,4);
        time[2] = array[2].substring(4,6);

        String string2 = time[0]+":"+time[1]+":"+time[2];
        DateFormat displayFormat = new SimpleDateFormat("HH:mm:ss");


        try {

            Date date2 = displayFormat.parse(string2);
            DateFormat displayFormat2 = new SimpleDateFormat("h:mm a");

            displayFormat2.format(date2).toLowerCase();

            holder.mTimeTv.setText(displayFormat2.format(date2).toLowerCase());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.setIsRecyclable(true);
    }

    @Override
    public int getItemCount() {
        return planImagesTakenDataModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        /**
         * Kept so onBindViewHolder can build the image path from the holder alone.
         */
        private Context mContext;

        private ImageView mImageIv;
        private TextView mTimeTv;

        public MyViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            mImageIv = view.findViewById(R.id.list_plan_schedule_images_taken_image);
            mTimeTv = view.findViewById(R.id.list_plan_schedule_images_taken_time_taken);

        }
    }
}
