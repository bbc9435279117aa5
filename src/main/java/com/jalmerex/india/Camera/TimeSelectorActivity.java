/*
 * Lets the user pick a duration in whole seconds from 0 to 60 on a seek bar and returns it to the
 * caller. The starting value and the minimum come from the selectedSecond and defautMin extras,
 * defaulting to 60 and 5. A second, disabled seek bar mirrors the main bar's progress. Done puts
 * the chosen value under INTENT_SECOND with RESULT_OK and closes.
 */
package com.jalmerex.india.Camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalmerex.india.R;
import com.jalmerex.india.helper.LogUtil;

public class TimeSelectorActivity extends BaseActivity implements View.OnClickListener {
    public TextView textSelected;
    public SeekBar seekbar,seekbar_bg;
    /**
     * When true, values below mDefMinSelection are pushed back up to it; when false any value on
     * the bar is taken as is.
     */
    public boolean isRecording = true;
    public int mDefMinSelection =5, selectedSecond = 60;
    private int maxSelection = 60;
    private TextView textMax;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_selector);
        selectedSecond = getIntent().getIntExtra("selectedSecond",selectedSecond);
        mDefMinSelection = getIntent().getIntExtra("defautMin",mDefMinSelection);

        initViews();
    }

    private void initViews() {
        seekbar = findViewById(R.id.seekbar);
        seekbar_bg = findViewById(R.id.seekbar_bg);
        textSelected = bindViews(R.id.textSelected);
        textMax = bindViews(R.id.textMax);
        textMax.setText(maxSelection + "s");
        textSelected.setText(selectedSecond + "s");
        // The background bar is disabled so it only displays progress and cannot be dragged
        // itself.
        seekbar_bg.setEnabled(false);
        // Both bars share the 60-second maximum so their positions line up.
        seekbar.setMax(maxSelection);
        seekbar_bg.setMax(maxSelection);
        seekbar.setProgress(selectedSecond);
        seekbar_bg.setProgress(selectedSecond);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if ( isRecording ){
                    // Example with a minimum of 5: dragging to 3 stores 5 and moves the bar back
                    // to 5, which calls this listener again with 5 and takes this first branch.
                    if( value >= mDefMinSelection) {
                        selectedSecond = value;
                    }else {
                        selectedSecond = mDefMinSelection;
                        seekbar.setProgress(selectedSecond);
                    }
                    textSelected.setText(selectedSecond + "s");
                }else {
                    selectedSecond = value;
                    textSelected.setText(selectedSecond + "s");
                }
                // Copies the main bar's current progress rather than value, so the mirror also
                // follows the clamped position.
                seekbar_bg.setProgress(seekbar.getProgress());
                LogUtil.e("TAG","value==>"+ value +"\t selectedSecond==>"+selectedSecond);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bindViews(R.id.tv_done).setOnClickListener(this);
        bindViews(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The portrait lock is applied only below Android 8.0 (O).
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_done:
                LogUtil.e("TAG","selectedSecond==>"+selectedSecond);
                Bundle bundle = new Bundle();
                bundle.putInt("INTENT_SECOND", selectedSecond);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_cancel:
                // Cancel goes through back handling and sets no result here.
                onBackPressed();
                break;
        }
    }
}
