/*
 * Shows sticker thumbnails read from local files, in a GIF or an emoji row layout chosen once by
 * isGif, and reports the tapped position through OnStickerClickListener.
 */
package com.jalmerex.india.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmerex.india.R;
import com.jalmerex.india.model.StickerTypeModel;

import java.io.File;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

    /**
     * The constructor replaces this with the caller's list object, so the caller's later changes
     * to that list show up after a notify call.
     */
    private ArrayList<StickerTypeModel> drawResList = new ArrayList<>();
    private Context context;
    /**
     * Fixed for the life of the adapter: every row uses the layout it picks, so there is only one
     * view type.
     */
    private boolean isGif;
    public OnStickerClickListener onStickerClickListener;

    public interface OnStickerClickListener {
        void onClickSticker(int position);
    }

    public StickerAdapter(Context context, boolean isGif, ArrayList<StickerTypeModel> drawResList, OnStickerClickListener onStickerClickListener) {
        this.context = context;
        this.isGif = isGif;
        this.drawResList = drawResList;
        this.onStickerClickListener = onStickerClickListener;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivsticker;
        public MyViewHolder(View view) {
            super(view);
            ivsticker = (ImageView) view.findViewById(R.id.sticker_item_image);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (isGif)
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_gif_sticker_item, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_emoji_sticker_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Loads the file at getThumbPath, decoded at 200 by 200 and center-cropped, and skips
        // Glide's disk cache; thumbnail(0.7f) first shows the same image at 70 percent of that
        // size.
        Glide.with(context).load(new File(drawResList.get(position).getThumbPath())).override(200, 200).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(0.7f).into(holder.ivsticker);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position bound here; when the listener is null, taps do nothing.
                if (onStickerClickListener != null)
                    onStickerClickListener.onClickSticker(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawResList.size();
    }

}
