/*
 * Fragment that inflates one fixed layout; its visibility-hint override only forwards to the
 * superclass.
 */
package com.jalmerex.india.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalmerex.india.R;

public class CreateVideoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false keeps the inflater from attaching the view to container; the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(R.layout.search_frg_layout, container, false);
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean isVisible = isVisible();

    }
}
