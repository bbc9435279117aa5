/*
 * Shows playback speed choices as a row of labels, highlights the selected one, and on tap reports
 * the speed string and its index to OnSpeedSelectorListener, then moves the highlight.
 */
package com.jalmerex.india.Camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.R;

import java.util.ArrayList;

public class SpeedSelectorAdpater extends RecyclerView.Adapter<SpeedSelectorAdpater.MyViewHolder> {
    public ArrayList<String> mSpeedList;
    /**
     * Index of the highlighted speed, given by the caller and updated on each handled tap.
     */
    public int mSelectedPos;
    private Context mContext;
    public OnSpeedSelectorListener mOnSpeedSelectorListener;

    public interface OnSpeedSelectorListener {
        void onSelectspeed(String speed, int position);
    }

    public SpeedSelectorAdpater(Context context, int selectedpos, ArrayList<String> arrayList, OnSpeedSelectorListener speedSelectorListener) {
        this.mSelectedPos = selectedpos;
        this.mContext = context;
        this.mSpeedList = arrayList;
        this.mOnSpeedSelectorListener = speedSelectorListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_speed_selector, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int finalI) {

        // Each entry is shown with an "X" suffix, for example "2" becomes "2X".
        myViewHolder.tv_speed_text.setText(mSpeedList.get(finalI) + "X");
        // The selected entry gets a dark rounded background with gray_0 text; the others are
        // transparent with black_transparent text.
        if (finalI == mSelectedPos) {
            myViewHolder.tv_speed_text.setBackground(mContext.getResources().getDrawable(R.drawable.black_trans_min_radius));
            myViewHolder.tv_speed_text.setTextColor(mContext.getResources().getColor(R.color.gray_0));
            myViewHolder.itemView.setClickable(false);

        } else {
            myViewHolder.tv_speed_text.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            myViewHolder.tv_speed_text.setTextColor(mContext.getResources().getColor(R.color.black_transparent));
            myViewHolder.itemView.setClickable(true);
        }
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap is ignored and the highlight stays where it was.
                if (mOnSpeedSelectorListener != null) {
                    mOnSpeedSelectorListener.onSelectspeed(mSpeedList.get(finalI), finalI);
                    mSelectedPos = finalI;
                    // A full refresh clears the old highlight and draws the new one.
                    notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mSpeedList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_speed_text;

        public MyViewHolder(View view) {
            super(view);
            this.tv_speed_text = (TextView) view.findViewById(R.id.tv_speed_text);
        }
    }
}
