/*
 * Gives activities a shared dialog field and a cast-free view lookup helper.
 */
package com.jalmerex.india.Camera;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public Dialog mDialog;

    public <T extends View> T bindViews(int id) {
        return (T) findViewById(id);
    }
}
