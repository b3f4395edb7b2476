/*
 * Binds the images taken for a branch into grid cells. Each entry's stored bytes are decoded into
 * a bitmap, and its capture time is shown on a 12-hour clock. The list is held by reference, so
 * changes to it appear after the owner calls notifyDataSetChanged.
 */
package com.renbedor.android.field_coaching.plan.plan_schedule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FCPlanSubListObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlanScheduleImagesTakenAdapter extends RecyclerView.Adapter<PlanScheduleImagesTakenAdapter.MyViewHolder> {


    private static final String TAG = "PlanScheduleImagesTakenAdapter";
    private List<FCPlanSubListObject> imageList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageIv;
        private TextView mTimeTv;

        public MyViewHolder(View view) {
            super(view);

            mImageIv = view.findViewById(R.id.list_plan_schedule_images_taken_image);
            mTimeTv = view.findViewById(R.id.list_plan_schedule_images_taken_time_taken);
        }
    }

    public PlanScheduleImagesTakenAdapter(List<FCPlanSubListObject> imageList) {
        this.imageList = imageList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_plan_images_taken, parent, false);

        return new MyViewHolder(itemView);
    }

    public Bitmap byteArrayToBitmap(byte[] imageByteArray){
        // Decodes the whole array. BitmapFactory returns null for bytes it cannot decode, which
        // clears the image view, and a null array throws.
        return BitmapFactory.decodeByteArray(imageByteArray,0, imageByteArray.length);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        FCPlanSubListObject object = imageList.get(position);

        // Decoded on every bind, on the main thread, with no caching.
        Bitmap bi = byteArrayToBitmap(object.imageByteArray);

        holder.mImageIv.setImageBitmap(bi);

        // Parses "HH:mm:ss" and reformats it. For example, "14:05:00" becomes "2:05 pm" after
        // lower-casing. The am/pm marker follows the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(object.mTimeTaken);
            SimpleDateFormat df = new SimpleDateFormat("h:mm a");
            String time = df.format(date);
            String formatted_time = time.toLowerCase();
            holder.mTimeTv.setText(df.format(date).toLowerCase());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.setIsRecyclable(true);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }
}
