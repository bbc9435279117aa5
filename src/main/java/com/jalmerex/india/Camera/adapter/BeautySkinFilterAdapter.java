/*
 * Shows a list of RenderModel entries as icon tiles, highlights one of them and reports taps to an
 * ItemfilterclickInterface. The two constructor flags fix the look for the adapter's lifetime:
 * isBigItem picks the row layout and isFilter decides whether the name label is shown. The
 * selected index lives in mSelectedPos. Both the tap handler and notifyItemManualy change it and
 * then ask RecyclerView to rebind, and onBindViewHolder reads it to decide which tile gets the
 * gradient background.
 */
package com.jalmerex.india.Camera.adapter;

import android.content.Context;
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

public class BeautySkinFilterAdapter extends RecyclerView.Adapter<BeautySkinFilterAdapter.MyViewHolder> {

    /**
     * Index into filterList of the highlighted tile. It is public, so callers can read or set it,
     * but a direct write does not refresh any rows.
     */
    public int mSelectedPos;
    private boolean isBigItem = false;
    private boolean isFilter = false;
    private Context mContext;
    public ArrayList<RenderModel> filterList;
    public ItemfilterclickInterface itemfilterclickInterface;

    public BeautySkinFilterAdapter(Context context, boolean isBigItem, boolean isFilter, int mSelectedPos, ArrayList<RenderModel> filterList, ItemfilterclickInterface itemfilterclickInterface) {
        this.isFilter = isFilter;
        this.isBigItem = isBigItem;
        this.mSelectedPos = mSelectedPos;
        this.mContext = context;
        this.filterList = filterList;
        this.itemfilterclickInterface = itemfilterclickInterface;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Either layout must provide the container, img_effct and tv_effct_name ids, because
        // MyViewHolder looks up the same three in both.
        if (isBigItem)
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_effect_item_big, viewGroup, false));
        else
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_beauty_effect_item, viewGroup, false));
    }

    /**
     * Moves the highlight from code without calling the click listener, and rebinds only the old
     * and new rows. For example, going from 2 to 5 refreshes rows 2 and 5, while passing the
     * current position does nothing.
     */
    public void notifyItemManualy(int selectedPos) {
        if (selectedPos != mSelectedPos) {
            int prevPos = mSelectedPos;
            mSelectedPos = selectedPos;
            notifyItemChanged(prevPos);
            notifyItemChanged(mSelectedPos);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        // The label text is set in both modes; isFilter only controls whether it takes up space
        // (GONE) or is shown.
        if (isFilter) {
            myViewHolder.tv_effct_name.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tv_effct_name.setVisibility(View.GONE);
        }
        myViewHolder.tv_effct_name.setText(filterList.get(position).getName());
        myViewHolder.img_effct.setImageResource(filterList.get(position).getResId());

        // The selected row gets the gradient drawable and every other row is reset to transparent,
        // so a recycled holder never keeps an old highlight.
        if (position == mSelectedPos) {
            myViewHolder.containor.setBackground(mContext.getResources().getDrawable(R.drawable.gradient_bg));
            myViewHolder.containor.setClickable(false);
        } else {
            myViewHolder.containor.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            myViewHolder.containor.setClickable(true);
        }

        myViewHolder.containor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound. The listener is called
                // before mSelectedPos moves, and notifyDataSetChanged then rebinds every row so
                // the previous highlight clears. With no listener set, a tap changes nothing.
                if (itemfilterclickInterface != null) {
                    itemfilterclickInterface.onfilterClick(position, filterList.get(position).getFilterRender());
                    mSelectedPos = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    /**
     * Looks up the row's three views once per holder, so rebinding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout containor;
        ImageView img_effct;
        TextView tv_effct_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            containor = itemView.findViewById(R.id.container);
            img_effct = itemView.findViewById(R.id.img_effct);
            tv_effct_name = itemView.findViewById(R.id.tv_effct_name);
        }
    }
}
