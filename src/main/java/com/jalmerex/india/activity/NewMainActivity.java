/*
 * Runs the app's main screen: a bottom menu of five tabs that swaps fragments into one container,
 * a swipe area that opens a user profile screen, and a create-video tab that asks for camera,
 * audio and storage permissions before launching the camera activity. onCreate calls initView,
 * which wires the click and touch listeners and shows the home fragment first. onClick sends each
 * tab through enableTrueOrFalse and addFragment, while the create-video path goes on through the
 * permission callback to loadUplod. The public static icon views and user id are shared with other
 * code through the class, setSelected recolours the menu, and back must be pressed twice within
 * two seconds to leave.
 */
package com.jalmerex.india.activity;

import android.Manifest.permission;
import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.stepstone.apprating.AppRatingDialog;
import com.jalmerex.india.Camera.BeautyCameraActivity;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.Swipe.ActivitySwipeDetector;
import com.jalmerex.india.Swipe.SwipeInterface;
import com.jalmerex.india.frg.DiscoverFragment;
import com.jalmerex.india.frg.HomeFragment;
import com.jalmerex.india.frg.InboxFragment;
import com.jalmerex.india.frg.MyProfileFragment;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.util.DialogAlertConfirm;

import java.util.Arrays;

public class NewMainActivity extends AppCompatActivity implements View.OnClickListener , SwipeInterface {
    private static final int REQUEST_WRITE_PERMISSION = 786;
    LinearLayout ll_home, ll_search, ll_createvideo, ll_profile, ll_inbox, ll_bottom_menu;
    /**
     * Static, so other code can reach the menu icons through the class; they keep pointing at this
     * activity's views until onDestroy clears them.
     */
    public static ImageView ic_camera, iv_notification, iv_home, iv_discover, iv_profile;
    String currentSel, imagepath;
    TextView tv_home, tv_discover, tv_notification, tv_profile;
    RelativeLayout rl_swipe;
    /**
     * Never assigned in this class; whatever the static holds when a swipe happens is sent as the
     * getuId extra, or null if no code has set it.
     */
    public static String str_another_user_id;
    public int SELECT_VIDEO_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_new_layout);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The statics are cleared only while they still point at this instance's views, so a newer
        // instance that has already reassigned them in its own initView keeps its references when
        // the older one is destroyed.
        if (iv_home == findViewById(R.id.iv_home)) {
            ic_camera = null;
            iv_profile = null;
            iv_notification = null;
            iv_home = null;
            iv_discover = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLeftToRight(View v) {

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRightToLeft(View v) {
        // Logs the unique id, user id and other user's id, separated by colons, before opening the
        // profile.
        Log.e("pref data kim", SaveSharedPreference.getUniqueid(getApplicationContext()) + ":" + SaveSharedPreference.getUserid(getApplicationContext()) + ":" + str_another_user_id);
        // Opens UserProfileActivity with the signed-in user's id and unique id from shared
        // preferences plus the other user's id; the fling listener below builds the same intent.
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("userid", SaveSharedPreference.getUserid(getApplicationContext()));
        intent.putExtra("uniqueid", SaveSharedPreference.getUniqueid(getApplicationContext()));
        intent.putExtra("getuId", str_another_user_id);
        startActivity(intent);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {

        // The activity is passed in as the SwipeInterface, the type that declares onLeftToRight
        // and onRightToLeft, so swipe callbacks land on this class.
        ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this.getApplicationContext(), this);

        rl_swipe = (RelativeLayout) findViewById(R.id.rl_swipe);

        // Only touches on rl_swipe reach the swipe detector; the rest of the screen is not
        // watched.
        rl_swipe.setOnTouchListener(activitySwipeDetector);

        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_discover = (TextView) findViewById(R.id.tv_discover);
        tv_notification = (TextView) findViewById(R.id.tv_notification);
        tv_profile = (TextView) findViewById(R.id.tv_profile);

        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_createvideo = (LinearLayout) findViewById(R.id.ll_createvideo);
        ll_profile = (LinearLayout) findViewById(R.id.ll_profile);
        ll_inbox = (LinearLayout) findViewById(R.id.ll_inbox);

        ic_camera = (ImageView) findViewById(R.id.ic_camera);
        iv_profile = (ImageView) findViewById(R.id.iv_profile);
        iv_notification = (ImageView) findViewById(R.id.iv_notification);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_discover = (ImageView) findViewById(R.id.iv_discover);

        ll_home.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_createvideo.setOnClickListener(this);
        ll_profile.setOnClickListener(this);
        ll_inbox.setOnClickListener(this);

        // Shows the home tab first; the "Home" tag is also stored in currentSel.
        addFragment(new HomeFragment(), "Home");
    }

    /**
     * replace removes whatever fragment the container held, so it shows one tab at a time. commit
     * is asynchronous, and calling it after the activity has saved its state throws
     * IllegalStateException.
     */
    public void addFragment(Fragment fragment, String str) {
        currentSel = str;
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.contraner, fragment, str);
        beginTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Every fragment tab passes the tag "Home", so currentSel and the fragment tag stay "Home"
        // whichever tab is shown; only the fragment class differs.
        switch (v.getId()) {
            case R.id.ll_createvideo:
                // Code "3" leaves every tab enabled, so this tab can be tapped again; no fragment
                // changes here, and the camera opens only once the permission result comes back
                // granted.
                enableTrueOrFalse("3");
                requestPermission();
                break;
            case R.id.ll_home:
                ll_home.setEnabled(false);
                enableTrueOrFalse("1");
                addFragment(new HomeFragment(), "Home");
                break;
            case R.id.ll_inbox:
                enableTrueOrFalse("4");
                addFragment(new InboxFragment(), "Home");
                break;
            case R.id.ll_profile:
                enableTrueOrFalse("5");
                addFragment(new MyProfileFragment(), "Home");
                break;

            case R.id.ll_search:
                enableTrueOrFalse("2");
                addFragment(new DiscoverFragment(), "Home");
                break;

        }
    }

    /**
     * Enables all five tabs, then disables the chosen one so tapping the active tab does nothing.
     * For example, "4" leaves only ll_inbox disabled. "3", or any string other than "1", "2", "4"
     * and "5", leaves all five enabled.
     */
    private void enableTrueOrFalse(String pos) {
        ll_search.setEnabled(true);
        ll_createvideo.setEnabled(true);
        ll_profile.setEnabled(true);
        ll_inbox.setEnabled(true);
        ll_home.setEnabled(true);
        if (pos.equals("1")) {
            ll_home.setEnabled(false);
        } else if (pos.equals("2")) {
            ll_search.setEnabled(false);
        } else if (pos.equals("3")) {
        } else if (pos.equals("4")) {
            ll_inbox.setEnabled(false);
        } else if (pos.equals("5")) {
            ll_profile.setEnabled(false);
        }
    }

    /**
     * Treats any fling whose end x is less than its start x as a leftward swipe, whatever its
     * distance or speed, and opens the same profile screen as onRightToLeft.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e2.getX() < e1.getX()) {
                Toast.makeText(getBaseContext(), "Swipe left - startActivity()", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(NewMainActivity.this, UserProfileActivity.class);
                intent.putExtra("userid", SaveSharedPreference.getUserid(getApplicationContext()));
                intent.putExtra("uniqueid", SaveSharedPreference.getUniqueid(getApplicationContext()));
                intent.putExtra("getuId", str_another_user_id);
                startActivity(intent);
            }

            // Returns true for every fling, including rightward ones that trigger nothing.
            return true;
        }

    }


    /**
     * Prepares files through GlobalData before the camera starts, then launches
     * BeautyCameraActivity with the home string as isFrom and empty fromKey and fromValue.
     */
    private void loadUplod() {
        GlobalData.fileDelete(getApplicationContext());
        GlobalData.CopyWatermarkFromAssets(this);

        Intent intent = new Intent(getApplicationContext(), BeautyCameraActivity.class);
        intent.putExtra("isFrom", getApplicationContext().getString(R.string.home));
        intent.putExtra("fromKey", "");
        intent.putExtra("fromValue", "");
        startActivity(intent);
    }

    /**
     * The order of this array fixes the indexes of grantResults read in onRequestPermissionsResult
     * under request code 200.
     */
    private void requestPermission() {
        String[] PERMISSIONS = {
                permission.CAMERA,
                permission.RECORD_AUDIO,
                permission.WRITE_EXTERNAL_STORAGE,
                permission.READ_EXTERNAL_STORAGE
        };
        ActivityCompat.requestPermissions(this, PERMISSIONS, 200);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 200:
                // An interrupted request returns empty results, and this check then does nothing.
                if (grantResults.length > 0) {
                    boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordAudioPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadExternalFilePermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean WriteExternalFilePermission = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    // All four results are ANDed, so the names given to indexes 2 and 3 do not
                    // change the outcome; in the request array, index 2 is WRITE_EXTERNAL_STORAGE
                    // and index 3 is READ_EXTERNAL_STORAGE.
                    if (CameraPermission && RecordAudioPermission && ReadExternalFilePermission && WriteExternalFilePermission) {
                        LogUtil.w("Permission", "Permission Granted, Now you can access Read State Permission Data.");
                        loadUplod();
                    } else {
                        LogUtil.e("Permission", "Permission Denied, You cannot access Read State Permission Data.");
                        // Below API 23 there is no rationale call, so a denial just ends here.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                        // The dialog appears only if at least one permission can still show a
                        // rationale; once the user has chosen not to be asked again for every
                        // denied one, nothing is shown.
                        if (shouldShowRequestPermissionRationale("android.permission.CAMERA") || shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO") || shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE") || shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                            DialogAlertConfirm dialogAlertConfirm = new DialogAlertConfirm(NewMainActivity.this, getString(R.string.app_name), "Cancel", "Okay", new DialogAlertConfirm.OnDialogButtonClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.M)
                                public void onPositiveClick() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        String permissionArray[] = {permission.CAMERA, permission.RECORD_AUDIO, permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE};
                                        // Re-requests the same four permissions under code 200, so
                                        // the answer comes back into this same case and, if
                                        // granted, opens the camera.
                                        requestPermissions(permissionArray, 200);
                                    }
                                }

                                public void onNegativeClick() {
                                }
                            });
                            dialogAlertConfirm.setTouchDisable(false);
                        }
                    }
                }
                break;
            // In this class, code 253 is requested only by this case's own retry dialog; results
            // are read as write at index 0 and read at index 1, and a grant only logs.
            case 253:
                if (grantResults.length > 0) {
                    boolean WriteExternalFilePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadExternalFilePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (WriteExternalFilePermission && ReadExternalFilePermission) {
                        LogUtil.w("Permission", "Permission Granted, Now you can access Read State Permission Data.");
                    } else {
                        LogUtil.e("Permission", "Permission Denied, You cannot access Read State Permission Data.");
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                        if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE") || shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                            DialogAlertConfirm dialogAlertConfirm = new DialogAlertConfirm(NewMainActivity.this, getString(R.string.app_name), "Cancel", "Okay", new DialogAlertConfirm.OnDialogButtonClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.M)
                                public void onPositiveClick() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        String permissionArray[] = {permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE};
                                        requestPermissions(permissionArray, 253);
                                    }
                                }

                                public void onNegativeClick() {
                                }
                            });
                            dialogAlertConfirm.setTouchDisable(false);
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The first press sets the flag and shows a toast; a second press before the posted reset
        // runs reaches super and leaves. For example, presses at 0 s and 1.5 s exit, while a press
        // at 2.5 s only shows the toast again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // A Handler built with no looper uses the current thread's looper, here the main thread,
        // so the reset runs on the UI thread 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Defaults to false, so the first back press never exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    private void showDialog() {
        // Five note descriptions, one per star, with four stars preselected; the dialog cannot be
        // dismissed with back or by touching outside it.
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
                .create(NewMainActivity.this)
                .show();
    }

    /**
     * Resets all four icons to their outline drawables, tints icons and labels with getcol, sets
     * the menu background to backcol and the camera icon to the camera drawable, then fills the
     * icon whose id matches imageView. An imageView with any other id leaves all four outlined.
     */
    public void setSelected(ImageView imageView, int getcol, int backcol, int camera) {
        try {

            // Looked up on each call, since initView never assigns this field.
            ll_bottom_menu = (LinearLayout) findViewById(R.id.ll_bottom_menu);

            //for change bottom menu background
            ll_bottom_menu.setBackgroundColor(backcol);

            //for change camera icon
            ic_camera.setImageResource(camera);

            //for change icons

            iv_home.setImageResource(R.drawable.ic_home);
            iv_discover.setImageResource(R.drawable.ic_discover_);
            iv_notification.setImageResource(R.drawable.ic_noti_);
            iv_profile.setImageResource(R.drawable.ic_profile_);


            // The one-argument setColorFilter uses SRC_ATOP, which paints the whole icon in
            // getcol, while MULTIPLY keeps the icon's own shading; with white as getcol, for
            // example, MULTIPLY leaves the icons unchanged.
            if (imageView.getId() == R.id.iv_home) {
                iv_home.setColorFilter(getcol);
                iv_discover.setColorFilter(getcol);
                iv_notification.setColorFilter(getcol);
                iv_profile.setColorFilter(getcol);

            } else {

                iv_home.setColorFilter(getcol, PorterDuff.Mode.MULTIPLY);
                iv_discover.setColorFilter(getcol, PorterDuff.Mode.MULTIPLY);
                iv_notification.setColorFilter(getcol, PorterDuff.Mode.MULTIPLY);
                iv_profile.setColorFilter(getcol, PorterDuff.Mode.MULTIPLY);

            }


            tv_home.setTextColor(getcol);
            tv_discover.setTextColor(getcol);
            tv_notification.setTextColor(getcol);
            tv_profile.setTextColor(getcol);

            // Runs after the outline reset so only the selected icon stays filled and the previous
            // selection is cleared.
            switch (imageView.getId()) {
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
            // Any exception, such as a NullPointerException when the static icons were already
            // cleared by onDestroy or imageView is null, is printed and the menu is left partly
            // updated.
            e.printStackTrace();
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
