/*
 * Shows a strip of video frames for choosing a cover, with one highlighted frame. Frames are
 * appended one at a time through addItemVideoInfo. Tapping a frame sends its index, time and path
 * to the listener, moves mDefSelection, and redraws every row so that only the new selection
 * carries the white border.
 */
package com.jalmerex.india.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalmerex.india.R;
import com.jalmerex.india.model.VideoEditInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoCoverSelectionAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    public List<VideoEditInfo> lists = new ArrayList<>();
    /**
     * Index of the highlighted frame, 0 at start; only a tap handled while a listener is set moves
     * it.
     */
    public int mDefSelection = 0;
    public OnFrameSelectorListener onFrameSelectorListener;

    public VideoCoverSelectionAdapter(Context context,
                                      OnFrameSelectorListener onFrameSelectorListener) {
        this.context = context;
        this.onFrameSelectorListener = onFrameSelectorListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(
                inflater.inflate(R.layout.row_video_cover_selection_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoHolder videoHolder = ((VideoHolder) holder);

        // Every bind sets the overlay one way or the other, so a recycled holder never keeps a
        // border from an earlier frame.
        if (position == mDefSelection) {
            videoHolder.img_overlay
                    .setBackground(context.getResources().getDrawable(R.drawable.white_border));
        } else {
            videoHolder.img_overlay.setBackgroundColor(context.getResources().getColor(R.color.transparent_black));
        }

        Glide.with(context)
                .load(lists.get(position).path)
                .centerCrop()
                .into(videoHolder.img);

        videoHolder.img_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection moves only when a listener is present. notifyDataSetChanged
                // rebinds every row, which removes the border from the old frame and draws it on
                // the new one.
                if (onFrameSelectorListener != null) {
                    onFrameSelectorListener.onFrameSelect(position,
                            lists.get(position).time,
                            lists.get(position).path);
                    mDefSelection = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Each added frame notifies only its own new last position, so earlier frames are not rebound.
     */
    public void addItemVideoInfo(VideoEditInfo item) {
        lists.add(item);
        notifyItemInserted(lists.size() - 1);
    }

    /**
     * Receives the tapped frame's index together with its time and image path from the
     * VideoEditInfo entry.
     */
    public interface OnFrameSelectorListener {
        void onFrameSelect(int pos, long time, String path);
    }

    private final class VideoHolder extends RecyclerView.ViewHolder {

        public ImageView img;
        public ImageView img_overlay;

        VideoHolder(View convertView) {
            super(convertView);
            img = (ImageView) convertView.findViewById(R.id.thumb);
            img_overlay = (ImageView) convertView.findViewById(R.id.img_overlay);
        }
    }
}
