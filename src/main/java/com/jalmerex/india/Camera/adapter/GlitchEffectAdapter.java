/*
 * Shows glitch effects as icon tiles with the name label always hidden. mSelectedPos, which starts
 * at -1 (nothing highlighted) unless the constructor is given another value, picks the tile drawn
 * with the gradient background. A tap reports the index and render to ItemfilterclickInterface,
 * stores the index and rebinds every row. removeSelectedPos drops the highlight from code without
 * calling the listener.
 */
package com.jalmerex.india.Camera.adapter;

import android.content.Context;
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
import com.jalmerex.india.interfaces.ItemfilterclickInterface;

import java.util.ArrayList;

public class GlitchEffectAdapter extends RecyclerView.Adapter<GlitchEffectAdapter.MyViewHolder> {
    public  int mSelectedPos = -1;
    private Context mContext;
    public ArrayList<RenderModel> mFilterList;
    public ItemfilterclickInterface itemfilterclickInterface;
    private Handler mHandler = new Handler();

    public GlitchEffectAdapter(Context context, int selectedPos, ArrayList<RenderModel> filterList, ItemfilterclickInterface itemfilterclickInterface) {
        this.mContext = context;
        this.mSelectedPos = selectedPos;
        this.mFilterList = filterList;
        this.itemfilterclickInterface = itemfilterclickInterface;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_effect_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        // The name is still set on the hidden label, so each holder carries its entry's name even
        // though it is not shown.
        myViewHolder.tv_effct_name.setVisibility(View.GONE);
        myViewHolder.tv_effct_name.setText(mFilterList.get(i).getName());
        myViewHolder.img_effct.setImageResource(mFilterList.get(i).getResId());
        // Only the background marks the selection. The selected tile keeps its click listener, so
        // tapping it again calls the listener again with the same index.
        if (i == mSelectedPos) {
            myViewHolder.container.setBackground(mContext.getResources().getDrawable(R.drawable.gradient_bg));
        } else {
            myViewHolder.container.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        myViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is fixed when the row is bound. The listener gets it before mSelectedPos
                // changes, and notifyDataSetChanged repaints every row so the previous gradient is
                // cleared.
                if (itemfilterclickInterface != null) {
                    itemfilterclickInterface.onfilterClick(i, mFilterList.get(i).getFilterRender());
                    mSelectedPos = i;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    /**
     * Setting -1 means no position matches in onBindViewHolder, so after the rebind every tile is
     * transparent.
     */
    public void removeSelectedPos() {

        mSelectedPos = -1;
        notifyDataSetChanged();
    }
    /**
     * Caches the icon, container and label views once per row, so onBindViewHolder only sets their
     * content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_effct;
        public LinearLayout container;
        public TextView tv_effct_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_effct = itemView.findViewById(R.id.img_effct);
            tv_effct_name = itemView.findViewById(R.id.tv_effct_name);
            container = itemView.findViewById(R.id.container);

        }
    }
}
