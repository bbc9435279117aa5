/*
 * Shows effect names as a selectable strip. The selected name is drawn in black with its indicator
 * view visible, and the others are gray with the indicator hidden. mSelectedPos starts at 0, so
 * the first name is highlighted until a tap moves it. A tap reports the name and index to
 * OnEffectNameSelectListener, then updates mSelectedPos and rebinds every row.
 */
package com.jalmerex.india.Camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.R;

import java.util.ArrayList;

public class EffectNameListAdapter extends RecyclerView.Adapter<EffectNameListAdapter.MyViewHolder> {
    private Context context;
    public OnEffectNameSelectListener onEffectNameSelectListener;
    /**
     * The empty list from this initializer is replaced by the constructor argument, so
     * getItemCount reflects the caller's list.
     */
    public ArrayList<String> nameList = new ArrayList<>();
    public int mSelectedPos = 0;

    public EffectNameListAdapter(Context context, ArrayList<String> effctNameList, OnEffectNameSelectListener onEffectNameSelectListener) {
        this.context = context;
        this.nameList = effctNameList;
        this.onEffectNameSelectListener = onEffectNameSelectListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_effect_name, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        myViewHolder.tv_effct_name.setText(nameList.get(i));
        // INVISIBLE rather than GONE keeps the indicator's space, so rows keep the same size as
        // the selection moves.
        if (i == mSelectedPos) {
            myViewHolder.tv_effct_name.setTextColor(context.getResources().getColor(R.color.black));
            myViewHolder.v_selected.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tv_effct_name.setTextColor(context.getResources().getColor(R.color.gray_1));
            myViewHolder.v_selected.setVisibility(View.INVISIBLE);
        }
        myViewHolder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before mSelectedPos is updated, so during the callback the
                // field still holds the previously selected index. Without a listener, a tap
                // changes nothing.
                if (onEffectNameSelectListener != null) {
                    onEffectNameSelectListener.onSelectEffectName(nameList.get(i), i);
                    mSelectedPos = i;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_container;
        public TextView tv_effct_name;
        public View v_selected;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_effct_name = itemView.findViewById(R.id.tv_effct_name);
            v_selected = itemView.findViewById(R.id.v_selected);
        }
    }

    /**
     * Receives the tapped name together with its index in nameList.
     */
    public interface OnEffectNameSelectListener {
        void onSelectEffectName(String name, int position);
    }
}
