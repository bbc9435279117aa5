/*
 * Base fragment holding a public dialog field and a view lookup cast to the caller's type.
 */
package com.jalmerex.india.frg;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public Dialog mDialog;


    public <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

}
