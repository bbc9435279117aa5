/*
 * Runs a home screen with a bottom tab bar for a guest user: onCreate inflates the layout, and
 * initView binds the views, click listeners and a swipe detector, then loads HomeFragment1 into
 * the container. Only the home tab swaps a fragment; the other four tabs open a login prompt that
 * can lead to TmpActivity. A permission result for request code 200 starts the camera flow through
 * loadUplod once all four grants are present, while code 253 only logs. The bottom-bar icons live
 * in public static fields so setSelected can recolor them, and onDestroy clears them. Back needs
 * two presses within two seconds to exit.
 */
package com.jalmerex.india.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.developer.kalert.KAlertDialog;
import com.stepstone.apprating.AppRatingDialog;
import com.jalmerex.india.Camera.BeautyCameraActivity;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.Swipe.ActivitySwipeDetector;
import com.jalmerex.india.Swipe.SwipeInterface;
import com.jalmerex.india.frg.HomeFragment1;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.util.DialogAlertConfirm;

import java.util.Arrays;

public class NewMainActivity1 extends AppCompatActivity implements View.OnClickListener, SwipeInterface {
    LinearLayout ll_home, ll_search, ll_createvideo, ll_profile, ll_inbox, ll_bottom_menu;
    TextView tv_home, tv_discover, tv_notification, tv_profile;
    /**
     * Tag of the fragment most recently placed by addFragment, for example "Home" right after
     * initView.
     */
    String currentSel;

    /**
     * Static, so these views are shared by every instance of this activity; each initView rebinds
     * them and setSelected reads them.
     */
    public static ImageView ic_camera, iv_profile, iv_notification, iv_home, iv_discover;
    /**
     * Sent as the "getuId" extra when MyGestureListener opens the profile screen; it is never
     * assigned in this class.
     */
    public static String str_another_user_id;

    /**
     * Set by the first back press and cleared again by a delayed task 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;
    RelativeLayout rl_swipe;
    private static final int REQUEST_WRITE_PERMISSION = 786;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_new_layout1);
        // Must run after setContentView, since every findViewById in initView depends on the
        // inflated layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        // The static icons are cleared only if they still point at this instance's views, so a
        // newer instance that has already rebound them keeps its references.
        if (iv_home == findViewById(R.id.iv_home)) {
            ic_camera = null;
            iv_profile = null;
            iv_notification = null;
            iv_home = null;
            iv_discover = null;
        }
        super.onDestroy();
    }

    private void initView() {

        // Swipes on rl_swipe are reported to this activity's onLeftToRight and onRightToLeft
        // callbacks.
        ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(getApplicationContext(), this);
        rl_swipe = findViewById(R.id.rl_swipe);
        rl_swipe.setOnTouchListener(activitySwipeDetector);

        tv_home = findViewById(R.id.tv_home);
        tv_discover = findViewById(R.id.tv_discover);
        tv_notification = findViewById(R.id.tv_notification);
        tv_profile = findViewById(R.id.tv_profile);

        ll_home = findViewById(R.id.ll_home);
        ll_search = findViewById(R.id.ll_search);
        ll_createvideo = findViewById(R.id.ll_createvideo);
        ll_profile = findViewById(R.id.ll_profile);
        ll_inbox = findViewById(R.id.ll_inbox);

        ic_camera = findViewById(R.id.ic_camera);
        iv_profile = findViewById(R.id.iv_profile);
        iv_notification = findViewById(R.id.iv_notification);
        iv_home = findViewById(R.id.iv_home);
        iv_discover = findViewById(R.id.iv_discover);

        ll_home.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_createvideo.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_inbox.setOnClickListener(this);

        // Logs the stored login status with "333" appended, under a fixed tag.
        Log.e("preflogjigs", SaveSharedPreference.getLoggedStatus(getApplicationContext()) + "333");

        // The first screen is HomeFragment1 under the tag "Home", the same call the home tab
        // makes.
        addFragment(new HomeFragment1(), "Home");

    }

    /**
     * Uses replace, which removes any fragment already in R.id.contraner. Nothing is added to the
     * back stack, so Back reaches onBackPressed rather than an earlier fragment. commit is
     * asynchronous, so the swap happens on a later main-thread pass.
     */
    public void addFragment(Fragment fragment, String TagName) {

        currentSel = TagName;
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.contraner, fragment, TagName);


        ft.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_home:
                // Disabling the home tab stops repeated taps from recreating HomeFragment1;
                // enableTrueOrFalse("1") then re-enables the other tabs and keeps home disabled.
                ll_home.setEnabled(false);
                enableTrueOrFalse("1");
                addFragment(new HomeFragment1(), "Home");
                break;

            // Inbox, search, create-video and profile all need a login, so a guest only gets the
            // login prompt.
            case R.id.ll_inbox:
                popupDialog();
                break;

            case R.id.ll_search:
                popupDialog();

                break;

            case R.id.ll_createvideo:
                popupDialog();

                break;

            case R.id.ll_profile:
                popupDialog();

                break;

        }

    }

    /**
     * Enables all five tabs, then disables the one matching the code: "1" home, "2" search, "4"
     * inbox, "5" profile. "3" or any other string leaves every tab enabled, and a null value
     * throws on equals.
     */
    private void enableTrueOrFalse(String value) {
        ll_search.setEnabled(true);
        ll_createvideo.setEnabled(true);
        ll_profile.setEnabled(true);
        ll_inbox.setEnabled(true);
        ll_home.setEnabled(true);

        if (value.equals("1")) {
            ll_home.setEnabled(false);
        } else if (value.equals("2")) {
            ll_search.setEnabled(false);
        } else if (value.equals("3")) {
            // the create-video tab stays enabled
        } else if (value.equals("4")) {
            ll_inbox.setEnabled(false);
        } else if (value.equals("5")) {
            ll_profile.setEnabled(false);
        }


    }

    /**
     * Runs GlobalData's file cleanup and watermark copy before it opens BeautyCameraActivity, with
     * isFrom set to the home string and empty fromKey and fromValue.
     */
    private void loadUplod() {

        GlobalData.fileDelete(getApplicationContext());

        GlobalData.CopyWatermarkFromAssets(NewMainActivity1.this);

        Intent intent = new Intent(getApplicationContext(), BeautyCameraActivity.class);
        intent.putExtra("isFrom", getApplicationContext().getString(R.string.home));
        intent.putExtra("fromKey", "");
        intent.putExtra("fromValue", "");
        startActivity(intent);
    }

    private void requestPermission() {
        // Requests the permissions in this order: camera, audio, write, read.
        // onRequestPermissionsResult reads grantResults by these positions.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        switch (requestCode) {
            case 200: {
                if (grantResults.length > 0) {
                    // Indexes follow the request order: 0 camera, 1 audio, 2 write, 3 read, which
                    // is why index 3 feeds the read flag.
                    boolean camera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean audio = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean doNotAllow_read = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean doNotAllow_write = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    // All four must be granted before the camera flow starts; any single denial
                    // takes the else branch.
                    if (camera && audio && doNotAllow_read && doNotAllow_write) {

                        LogUtil.w("Permission", "Permission Granted, Now you can access Read State Permission Data.");
                        loadUplod();

                    } else {
                        LogUtil.e("Permission", "Permission Denied, You cannot access Read State Permission Data.");

                        // Offer to ask for the permissions again.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

                        // shouldShowRequestPermissionRationale is true only after a denial without
                        // "don't ask again". If it is false for all four permissions, no dialog is
                        // shown and the screen stays as it is.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {


                            // Okay re-requests the same four permissions with code 200, so the
                            // answer comes back through this method again; Cancel does nothing.
                            new DialogAlertConfirm(this, getString(R.string.app_name), "Cancel", "Okay", new DialogAlertConfirm.OnDialogButtonClickListener() {
                                @Override
                                public void onPositiveClick() {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                                200);


                                    }

                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            }).setTouchDisable(false);

                        }
                    }
                }
            }
            break;

            case 253: {
                if (grantResults.length > 0) {
                    // Both results must be granted, so which index holds read and which holds
                    // write does not change the outcome. When both are granted, the only action is
                    // a log line.
                    boolean hasPermissionRead = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean hasPermissionWrite = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (hasPermissionRead && hasPermissionWrite) {
                        LogUtil.w("Permission", "Permission Granted, Now you can access Read State Permission Data.");

                    } else {
                        LogUtil.e("Permission", "Permission Denied, You cannot access Read State Permission Data.");

                        // Offer to ask for the permissions again.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {


                            // Okay re-requests write and read with code 253, which routes the
                            // answer back to this case.
                            new DialogAlertConfirm(this, getString(R.string.app_name), "Cancel", "Okay", new DialogAlertConfirm.OnDialogButtonClickListener() {
                                @Override
                                public void onPositiveClick() {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                                253);


                                    }

                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            }).setTouchDisable(false);

                        }

                    }
                }
            }
            break;
        }

    }

    @Override
    public void onBackPressed() {
        // A second press inside the two-second window falls through to the normal back handling
        // and leaves the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread and clears the flag after 2000 ms. For
        // example, presses at 0 ms and 1500 ms exit, but a second press at 2500 ms only shows the
        // toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private void showDialog() {
        // The rating dialog starts at 4 stars with one note per star from "Very Bad" to "Excellent
        // !!!". It cannot be dismissed by Back or by touching outside it, and its colors are
        // passed as resource ids.
        new AppRatingDialog.Builder()
                .setPositiveButtonText("Submit")
                .setNegativeButtonText("Cancel")
                .setNeutralButtonText("Later")
                .setNoteDescriptions(Arrays.asList("Very Bad", "Not good", "Quite ok", "Very Good", "Excellent !!!"))
                .setDefaultRating(4)
                .setTitle("Rate this application")
                .setDescription("Please select some stars and give your feedback")
                .setCommentInputEnabled(true)
                .setStarColor(R.color.starColor)
                .setNoteDescriptionTextColor(R.color.noteDescriptionTextColor)
                .setTitleTextColor(R.color.titleTextColor)
                .setDescriptionTextColor(R.color.noteDescriptionTextColor)
                .setHint("Please write your comment here ...")
                .setHintTextColor(R.color.hintTextColor)
                .setCommentTextColor(R.color.commentTextColor)
                .setCommentBackgroundColor(R.color.colorPrimaryDark)
                .setWindowAnimation(R.style.MyDialogFadeAnimation)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create(NewMainActivity1.this)
                .show();
    }


    /**
     * Sets the bar background and the camera icon, resets the four tab icons to their outline
     * drawables and tints them and their labels with color, then switches the tapped icon to its
     * filled drawable. A view id outside the four tabs leaves every icon in outline. Any
     * exception, such as a static icon already cleared by onDestroy, is printed, and the rest of
     * the update is skipped.
     */
    public void setSelected(ImageView getId, int color, int bgColor, int ic) {

        try {

            // Looked up on every call, because initView never binds ll_bottom_menu.
            ll_bottom_menu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
            ll_bottom_menu.setBackgroundColor(bgColor);

            ic_camera.setImageResource(ic);

            iv_home.setImageResource(R.drawable.ic_home);
            iv_discover.setImageResource(R.drawable.ic_discover_);
            iv_notification.setImageResource(R.drawable.ic_noti_);
            iv_profile.setImageResource(R.drawable.ic_profile_);

            if (getId.getId() == R.id.iv_home) {
                // setColorFilter without a mode uses SRC_ATOP, which replaces the icon colors with
                // color; the other branch uses MULTIPLY, which blends color with the drawable.
                iv_home.setColorFilter(color);
                iv_discover.setColorFilter(color);
                iv_notification.setColorFilter(color);
                iv_profile.setColorFilter(color);

            } else {
                iv_home.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                iv_discover.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                iv_notification.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                iv_profile.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

            }

            tv_home.setTextColor(color);
            tv_discover.setTextColor(color);
            tv_notification.setTextColor(color);
            tv_profile.setTextColor(color);


            switch (getId.getId()) {
                case R.id.iv_home:
                    iv_home.setImageResource(R.drawable.ic_fill_home);
                    break;
                case R.id.iv_discover:
                    iv_discover.setImageResource(R.drawable.ic_fill_discover);
                    break;
                case R.id.iv_notification:
                    iv_notification.setImageResource(R.drawable.ic_fill_noti);
                    break;
                case R.id.iv_profile:
                    iv_profile.setImageResource(R.drawable.ic_fill_profile);
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent touchEvent) {


        // Only delegates; swipes are handled by the listener attached to rl_swipe.
        return super.onTouchEvent(touchEvent);
    }


    /**
     * Responds only to a leftward fling, for example from x=500 to x=100, by showing a toast and
     * opening UserProfileActivity with the stored userid and uniqueid plus str_another_user_id. It
     * returns true for every fling, so each fling is consumed.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {

            if (event2.getX() < event1.getX()) {

                Toast.makeText(getBaseContext(),
                        "Swipe left - startActivity()",
                        Toast.LENGTH_SHORT).show();
                Intent i = new Intent(NewMainActivity1.this, UserProfileActivity.class);
                i.putExtra("userid", SaveSharedPreference.getUserid(getApplicationContext()));
                i.putExtra("uniqueid", SaveSharedPreference.getUniqueid(getApplicationContext()));
                i.putExtra("getuId", str_another_user_id);
                startActivity(i);
            }

            return true;
        }
    }

    /**
     * Left-to-right and right-to-left swipes reported by the detector have no effect.
     */
    @Override
    public void onLeftToRight(View view) {

    }

    @Override
    public void onRightToLeft(View view) {

    }

    /**
     * Shows a warning-style login prompt. Choosing LOGIN turns it into a success message and, 2000
     * ms later, dismisses it and opens TmpActivity. Choosing CANCEL shows a different success
     * message and only dismisses it after 2000 ms.
     */
    public void popupDialog() {

        new KAlertDialog(this, KAlertDialog.WARNING_TYPE)
                .setTitleText("You are guest user")
                .setContentText("Login to use this features")
                .setConfirmText("LOGIN")
                .setCancelText("CANCEL")
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(final KAlertDialog sDialog) {
                        // The confirm listener is cleared so that pressing OK in the changed
                        // dialog does not run this handler again.
                        sDialog.setTitleText("Thanks")
                                .setContentText("Your are going for Login!")
                                .setConfirmText("OK")
                                .setConfirmClickListener(null)
                                .changeAlertType(KAlertDialog.SUCCESS_TYPE);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sDialog.dismiss();
                                Intent intent=new Intent(NewMainActivity1.this,TmpActivity.class);
                                startActivity(intent);

                            }
                        }, 2000);
                    }
                })
                .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override  public void onClick(final KAlertDialog sDialog) {
                        sDialog.setTitleText("Don't Worry")
                                .setContentText("Enjoy the videos")
                                .setConfirmText("OK")
                                .setConfirmClickListener(null)
                                .changeAlertType(KAlertDialog.SUCCESS_TYPE);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sDialog.dismiss();

                            }
                        }, 2000);
                    }
                })
                .show();
    }
}
