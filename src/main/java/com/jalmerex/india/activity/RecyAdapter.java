/*
 * Shows a grid of images from a list of drawable resource ids. Each row is inflated from
 * movie_list_row and sized to one third of the RecyclerView's measured height. Each bound position
 * shows the resource id at that index.
 */
package com.jalmerex.india.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmerex.india.R;

import java.util.List;

public class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.MyViewHolder> {

    /**
     * The list is held by reference, so changes to it show only after the adapter is notified.
     */
    private List<Integer> moviesList;
    public RecyAdapter(List<Integer> moviesList) {
        this.moviesList = moviesList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_list_row, parent, false);
        // Each row takes a third of the grid's height
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        // Integer division, so a 1000 px tall grid gives 333 px rows. This cast requires the
        // RecyclerView to use a GridLayoutManager.
        layoutParams.height = parent.getMeasuredHeight() / 3;
        itemView.setLayoutParams(layoutParams);

        return new MyViewHolder(itemView);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_grid;
        public MyViewHolder(View view) {
            super(view);
            img_grid = (ImageView) view.findViewById(R.id.img_grid);
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The list entry at this position is used directly as a drawable resource id.
        holder.img_grid.setImageResource(moviesList.get(position));

    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
