/*
 * Shows color filters as swatches. Each row draws a base icon under an overlay tinted with the
 * averaged color of the image file at that entry's path. Row 0 is special-cased with its own icon
 * and an invisible overlay. A tap reports the row's index and render to ItemfilterclickInterface
 * and stores the index in mSelectedPos, which onBindViewHolder compares against to draw the
 * gradient highlight. removeSelectedPos sets it back to -1 so that no row matches.
 */
package com.jalmerex.india.Camera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.Camera.model.RenderModel;
import com.jalmerex.india.R;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.interfaces.ItemfilterclickInterface;

import java.io.File;
import java.util.ArrayList;

public class ColorEffctAdapter extends RecyclerView.Adapter<ColorEffctAdapter.MyViewHolder> {
    private Context mContext;
    public ArrayList<RenderModel> colorFilterList;
    public ItemfilterclickInterface itemfilterclickInterface;
    private Handler mHandler = new Handler();
    /**
     * -1 matches no row index, meaning nothing is highlighted; the constructor replaces it with
     * the caller's value.
     */
    public  int mSelectedPos = -1;

    public ColorEffctAdapter(Context context, int selectedPos, ArrayList<RenderModel> colorFilterList, ItemfilterclickInterface itemfilterclickInterface) {
        this.mContext = context;
        this.colorFilterList = colorFilterList;
        this.itemfilterclickInterface = itemfilterclickInterface;
        this.mSelectedPos = selectedPos;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_filteritem, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        LogUtil.e("TAG", "onBindViewHolder: ==>" + colorFilterList.get(i).getResPath());

        // The label text is the last path segment, so "/a/b/warm.png" becomes "warm.png", but the
        // label is always hidden.
        myViewHolder.tv_filter_name.setVisibility(View.GONE);
        myViewHolder.tv_filter_name.setText(new File(colorFilterList.get(i).getResPath()).getName());

        // For row 0, alpha 0 hides whatever tint a recycled holder's overlay still carries. Every
        // other row repaints the overlay with its image's averaged color at 70% opacity over the
        // base icon.
        if (i == 0) {
            myViewHolder.iv_filter.setBackground(mContext.getResources().getDrawable(R.drawable.ic_no_filter_black_white));
            myViewHolder.iv_overlay.setAlpha((float) 0);
        } else {
            myViewHolder.iv_filter.setBackground(mContext.getResources().getDrawable(R.drawable.ic_no_filter));
            myViewHolder.iv_overlay.setBackgroundColor(getDominantColor(colorFilterList.get(i).getResPath()));
            myViewHolder.iv_overlay.setAlpha((float) 0.7);
        }

        // The highlight and the clickable flag are reset for every row, not just the selected one,
        // because holders are reused across positions.
        if (i == mSelectedPos) {
            myViewHolder.containor.setBackground(mContext.getResources().getDrawable(R.drawable.gradient_bg));
            myViewHolder.containor.setClickable(false);
        } else {
            myViewHolder.containor.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            myViewHolder.containor.setClickable(true);
        }

        myViewHolder.containor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is captured at bind time. The listener sees the index and render before the
                // selection moves, and notifyDataSetChanged then rebinds all rows so the old
                // highlight clears.
                if (itemfilterclickInterface != null) {
                    itemfilterclickInterface.onfilterClick(i, colorFilterList.get(i).getFilterRender());
                    mSelectedPos = i;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorFilterList.size();
    }

    /**
     * Decodes the full file and scales it down to 1x1 with filtering on, so the single remaining
     * pixel is a blend of the whole image, returned as an ARGB int. The scaled copy is recycled
     * once its pixel is read. This runs on every bind of a row other than row 0.
     */
    public int getDominantColor(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }


    /**
     * Clears the highlight without calling the listener and rebinds all rows so that none keeps
     * the gradient.
     */
    public void removeSelectedPos() {
        mSelectedPos = -1;
        notifyDataSetChanged();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_filter, iv_overlay;
        LinearLayout containor;
        TextView tv_filter_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_filter = itemView.findViewById(R.id.iv_filter);
            iv_overlay = itemView.findViewById(R.id.iv_overlay);
            containor = itemView.findViewById(R.id.container);
            tv_filter_name = itemView.findViewById(R.id.tv_filter_name);
        }
    }
}
