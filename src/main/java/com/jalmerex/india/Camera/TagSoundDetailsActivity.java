/*
 * Shows a full-screen, page-snapping vertical list of video feed items passed in the launching
 * intent, opening at the item the caller was viewing. onCreate reads the list, start position,
 * paging counters, song id, user id and source code from the extras. InitRecycleView then wires
 * the close and retry buttons, the container, its adapter and a scroll listener that tracks
 * paging. The paging flags isLoading, isLastPage and TOTAL_PAGE are static, so every instance of
 * this activity shares them. A storage permission result with request code 253 can show a
 * rationale dialog that asks again.
 */
package com.jalmerex.india.Camera;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.jalmerex.india.R;
import com.jalmerex.india.adapter.VideoFeedAdapterTmpNew;
import com.jalmerex.india.helper.BeMixApplication;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.model.VideoFeed;
import com.jalmerex.india.util.DialogAlertConfirm;

import im.ene.toro.widget.Container;

import java.util.ArrayList;

public class TagSoundDetailsActivity extends BaseActivity implements View.OnClickListener {
    public ArrayList<VideoFeed> mTagSoundList;
    /**
     * from holds the caller's source code from the "From" extra, defaulting to 0; the values 7 and
     * 8 are checked in InitRecycleView and onBackPressed.
     */
    public int mPosition ,from = 0;
    public Container mContainer;
    public Dialog mLoadingDialog;
    public VideoFeedAdapterTmpNew mVideoFeedAdapter;
    public static boolean isLoading = false;
    public static boolean isLastPage = false;
    /**
     * Page count of the feed as sent by the caller; compared with indexPage on every scroll to
     * decide isLastPage.
     */
    public static int TOTAL_PAGE = 0;
    /**
     * Index of the last page loaded, taken from the intent; raised by one each time the scroll
     * listener starts a page load.
     */
    public int indexPage = 1;
    private String mSongId;
    private String userId = "";
    private ImageView imgClose;
    private TinyDB mTinyDb;
    private AppCompatButton btnRetry;
    public LinearLayout layoutNetworkTimeOut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so each video fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tag_sound_details);
        this.mTinyDb = new TinyDB(this);
        // The list and the extras bundle must be present: the list size is read in the log below,
        // so a missing list would throw before any view is set up.
        mTagSoundList = (ArrayList<VideoFeed>) getIntent().getSerializableExtra("mTagSoundList");
        mPosition = getIntent().getExtras().getInt("mPosition");
        indexPage = getIntent().getExtras().getInt("indexPageUploaded");
        TOTAL_PAGE = getIntent().getExtras().getInt("TOTAL_PAGE_UPLOADED");
        from = getIntent().getExtras().getInt("From", 0);
        mSongId = getIntent().getExtras().getString("mSongIdnTag");
        userId = getIntent().getExtras().getString("userId");

        LogUtil.w("mTagSoundListDetails", "mTagSoundList : " + mTagSoundList.size() + "\tmPosition: " + mPosition + "\tindexPage : " + indexPage + "\tTOTAL_PAGE : " + TOTAL_PAGE + "\tmSongId" + mSongId);
        InitRecycleView();
    }

    private void InitRecycleView() {
        layoutNetworkTimeOut = bindViews(R.id.layoutNetworkTimeOut);
        btnRetry = bindViews(R.id.btnRetry);
        imgClose = bindViews(R.id.imgClose);

        btnRetry.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        mContainer = bindViews(R.id.player_container);
        // A vertical layout manager plus a PagerSnapHelper makes each fling settle on exactly one
        // item, giving one video per screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mContainer.setLayoutManager(layoutManager);
        mVideoFeedAdapter = new VideoFeedAdapterTmpNew(this);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mContainer);
        mContainer.setAdapter(mVideoFeedAdapter);


        mContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPositions = layoutManager.findLastCompletelyVisibleItemPosition();
                // Recomputed on every scroll so changes to indexPage or TOTAL_PAGE take effect at
                // once; for example indexPage 3 with TOTAL_PAGE 3 marks the last page and stops
                // further page requests.
                isLastPage = indexPage >= TOTAL_PAGE;
                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + firstVisibleItemPosition + "\t\tisLoading : " + isLoading + "\t\tisLastPage: " + isLastPage);
                if (!isLoading && !isLastPage) {
                    LogUtil.w("VideoPostFeed", "In......................... 1\tLast  ===>>>>" + lastVisibleItemPositions);
                    // Turns the item count into the last item index, dropping one more when the
                    // adapter has a loading footer appended so the footer is not counted as
                    // content.
                    if (mVideoFeedAdapter.isLoadingAdded()) totalItemCount = totalItemCount - 2;
                    else totalItemCount = totalItemCount - 1;
                    LogUtil.w("VideoPostFeedsScroll", "findLastCompletelyVisibleItemPosition\t>=\tmTotalItemCount\t&&\tfirstVisibleItemPosition\t>=\t0");
                    LogUtil.w("VideoPostFeedsScroll", lastVisibleItemPositions + "\t>=\t" + totalItemCount + "\t&&\t" + firstVisibleItemPosition + "\t>=\t0");
                    // Fires once the last fully visible item is within three of the last real
                    // item: with 20 items and no footer the last index is 19, so reaching position
                    // 16 starts the next page.
                    if ((lastVisibleItemPositions >= totalItemCount - 3)
                            && firstVisibleItemPosition >= 0) {
                        LogUtil.e("VideoPostFeed", "In......................... 2 ");
                        // isLoading is set before the page index advances so later scroll events
                        // skip this block.
                        isLoading = true;
                        indexPage++;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTagSoundList.clear();
                            }
                        }, 1000);
                    }
                }
            }

        });
        // Callers with source 7 or 8 restart paging from page one, whatever page index they
        // passed.
        if (from == 7 || from == 8) {
            indexPage = 1;
            isLastPage = false;
            LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
        }
        // Items are added before scrolling so mPosition points into a filled adapter; scrolling
        // first would target an empty list.
        mVideoFeedAdapter.addAll(mTagSoundList);
        mContainer.scrollToPosition(mPosition);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (from == 8) finish();
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                // Close goes through the same back handling as the system back key.
                onBackPressed();
                break;
            case R.id.btnRetry:
                // Retry only hides the time-out panel; no reload is started here.
                layoutNetworkTimeOut.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 253: {
                if (grantResults.length > 0) {
                    // Result order matches the request in showMessageOKCancel: index 0 is write
                    // storage, index 1 is read storage.
                    boolean WriteExternal = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadExternal = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (ReadExternal && WriteExternal) {
                        LogUtil.w("Permission", "Permission Granted, Now you can access Read State Permission Data.");
                    } else {
                        LogUtil.e("Permission", "Permission Denied, You cannot access Read State Permission Data.");
                        // The rationale check needs API 23 (M) or later, where runtime permissions
                        // exist.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                        // The dialog appears only when the system reports a rationale should be
                        // shown, which it does not once the user has chosen not to be asked again.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showMessageOKCancel();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Show Alert For Permission
     */
    private void showMessageOKCancel() {
        // OK asks for both storage permissions again with code 253, so the answer comes back to
        // onRequestPermissionsResult; Cancel does nothing.
        new DialogAlertConfirm(this, getString(R.string.allow_permission_download),
                getString(R.string.cancel), getString(R.string.ok), new DialogAlertConfirm.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 253);
                }
            }

            @Override
            public void onNegativeClick() {
            }
        }).setTouchDisable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause are reported to BeMixApplication's static hooks so the application side
        // sees this activity's state.
        BeMixApplication.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        BeMixApplication.activityPaused();
    }


}
