/*
 * Shows a grid of videos for either a hashtag or a sound, with the mode chosen by the "isTag"
 * intent extra. onCreate reads the extras, initViews binds the views and listeners, and
 * InitRecycleView sets up the grid and its scroll paging, then calls GetVideoPost(true) for the
 * first load behind a loading dialog. Scrolling to the end bumps indexPage and, after a one-second
 * delay, calls GetVideoPost(false), whose result is appended to the adapter behind a loading
 * footer until the last page. The favorite button posts a favorite request. The make-video button
 * checks four permissions before opening the camera screen. The paging flags are static, so every
 * instance of this screen shares them.
 */
package com.jalmerex.india.Camera;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.GsonBuilder;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.adapter.TagSoundAdapter;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.SavedHashTag;
import com.jalmerex.india.model.VideoFeed;
import com.jalmerex.india.util.DialogAlertConfirm;
import com.jalmerex.india.util.NavitageUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that the retry, favorite and make-video views all go through
 * the single onClick switch; the back layout has its own anonymous listener instead.
 */
public class TagSoundActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One-based page counter. InitRecycleView resets it to 1, and each scroll-to-end trigger adds
     * 1. It is compared with TOTAL_PAGE to decide when the last page has been reached.
     */
    public int indexPage = 1;
    private LinearLayout ll_back;
    private RecyclerView mRecyclerView;
    /**
     * Holds only the most recently fetched page. It is cleared before each later fetch, while the
     * adapter keeps the growing full list.
     */
    public ArrayList<VideoFeed> mTagSoundList = new ArrayList<>();
    public TagSoundAdapter mTagSoundAdapter;
    /**
     * Sound name from the "mSound" extra. In sound mode it is used as the screen title and as the
     * API argument for both the list and favorite calls.
     */
    private String mSoundInfo;
    /**
     * Hashtag text without the leading "#", or the song identifier. Tag-mode API calls and titles
     * prefix it with "#".
     */
    public String mSongIdnTag;
    private TinyDB mTinyDb;
    public boolean isFav = false;
    public ImageView imgMakeVideo;
    private LinearLayout layoutDetails;
    public TextView txtTotalVideo, txtUserName, txtTitle;
    public LinearLayout layoutFavorite;
    public ImageView imgSongArt, imgFavorite;
    public TextView txtFavorite,txtTitleBar;
    private String FavoriteId;
    /**
     * Static, so the mode chosen by the latest onCreate is the one seen by every callback and by
     * any other instance that reads it.
     */
    public static boolean isTag;
    /**
     * Together with isLoading, this gates the scroll listener: a new page is requested only when
     * neither flag is set. Both are static, which is why InitRecycleView resets them.
     */
    public static boolean isLastPage = false;
    public static boolean isLoading = false;
    /**
     * Page count compared against indexPage. While it is 0, the first response already sets
     * isLastPage, because indexPage starts at 1.
     */
    public static int TOTAL_PAGE;
    private AppBarLayout appBarLayout;
    public LinearLayout layoutNetworkTimeOut;
    /**
     * The retry button hides layoutNetworkTimeOut and reloads with the loading dialog. The layout
     * is shown when there is no network, or when a list request fails with an IOException.
     */
    private AppCompatButton btnRetry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_sound);

        mTinyDb = new TinyDB(this);

        // Get all data from bundle
        Bundle intent = getIntent().getExtras();
        // Bundle.getBoolean returns false when the key is absent, so a missing "isTag" extra puts
        // the screen in sound mode.
        isTag = intent.getBoolean("isTag");

        mSongIdnTag = getIntent().getStringExtra("mSongIdnTag");

        Log.e("TagHash", mSongIdnTag);
        mSoundInfo = getIntent().getStringExtra("mSound");

        // Runs after the extras are read, because initViews ends in the first GetVideoPost call,
        // which reads isTag, mSongIdnTag and mSoundInfo.
        initViews();
    }

    /**
     * Views must be bound before InitRecycleView runs, since the first fetch's callback writes to
     * txtTitle, txtTitleBar, imgFavorite, imgSongArt and txtUserName.
     */
    private void initViews() {

        mRecyclerView = (RecyclerView) bindViews(R.id.mRecyclerView);

        appBarLayout = (AppBarLayout) bindViews(R.id.appBarLayout);
        ll_back = (LinearLayout) bindViews(R.id.ll_back);

        layoutDetails = (LinearLayout) bindViews(R.id.layoutDetails);
        imgSongArt = (ImageView) bindViews(R.id.imgSongArt);
        txtUserName = (TextView) bindViews(R.id.txtUserName);
        txtTotalVideo = (TextView) bindViews(R.id.txtTotalVideo);

        layoutFavorite = (LinearLayout) bindViews(R.id.layoutFavorite);
        imgFavorite = (ImageView) bindViews(R.id.imgFavorite);
        txtFavorite = (TextView) bindViews(R.id.txtFavorite);

        imgMakeVideo = (ImageView) bindViews(R.id.imgMakeVideo);
        txtTitleBar = (TextView) bindViews(R.id.txtTitleBar);

        txtTitle = (TextView) bindViews(R.id.txtTitle);

        layoutNetworkTimeOut = (LinearLayout) bindViews(R.id.layoutNetworkTimeOut);
        btnRetry = (AppCompatButton) bindViews(R.id.btnRetry);

        // These three views are dispatched by id in onClick.
        layoutFavorite.setOnClickListener(this);

        imgMakeVideo.setOnClickListener(this);

        btnRetry.setOnClickListener(this);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        InitRecycleView();

        FavoriteId = mSongIdnTag;
        GetStatusOfFavorite(isTag);

    }

    /**
     * Builds the three-column grid, the span rule for the loading footer, the paging scroll
     * listener and the item click handler. It then resets the shared paging state and starts the
     * first load.
     */
    private void InitRecycleView() {

        final GridLayoutManager layoutManager = new GridLayoutManager(TagSoundActivity.this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mTagSoundAdapter = new TagSoundAdapter(TagSoundActivity.this);
        mRecyclerView.setAdapter(mTagSoundAdapter);
        mRecyclerView.scrollToPosition(0);
        // The loading footer spans all 3 columns so it sits alone on the last row, while each
        // video takes one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 0: video item, 1: loading footer spanning the full row
                switch (mTagSoundAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }
        });

        // The scroll listener does two jobs: it slides the make-video button in and out, and it
        // starts loading the next page near the end of the list.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content is moving toward later items. The button is
                // pushed down by its height plus its bottom margin plus 20 px so it fully leaves
                // the screen; for example, a height of 150 and a margin of 40 give a translation
                // of 210.
                if (dy > 0) {
                    // Scroll Down
                    imgMakeVideo.animate().translationY(imgMakeVideo.getHeight()
                            + ((CoordinatorLayout.LayoutParams) imgMakeVideo.getLayoutParams()).bottomMargin + 20)
                            .setInterpolator(new LinearInterpolator()).start();
                } else if (dy < 0) {
                    LogUtil.d("Scrolling", "down");
                    // Scrolling back brings the button to -20, slightly above its laid-out
                    // position.
                    imgMakeVideo.animate().translationY(-20).setInterpolator(new LinearInterpolator()).start();
                }

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + firstVisibleItemPosition + "\t\tisLoading : " + isLoading + "\t\tisLastPage: " + isLastPage);
                if (!isLoading && !isLastPage) {
                    LogUtil.w("VideoPostFeed", "In......................... 1 ");
                    // This is the end-of-list test. With 12 child views attached, the first
                    // visible item at position 18 and 30 items in total, 12 + 18 = 30 >= 30
                    // triggers a load. The firstVisibleItemPosition >= 0 check skips the -1 that
                    // is returned when nothing is laid out.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        LogUtil.e("VideoPostFeed", "In......................... 2 ");
                        // isLoading is set before the delay so that scroll events during the 1000
                        // ms wait cannot schedule more requests.
                        isLoading = true;
                        // The counter advances before the fetch arrives. This is why onItemClick
                        // subtracts one while isLoading is still true.
                        indexPage = indexPage + 1;
                        // The no-argument Handler posts to the current thread's Looper, here the
                        // main thread, so the delayed fetch runs on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first makes the later adapter.addAll(mTagSoundList)
                                // append only the new page, instead of re-adding earlier items.
                                mTagSoundList.clear();
                                GetVideoPost(false);
                            }
                        }, 1000);
                    }
                }


            }
        });

        mTagSoundAdapter.setOnItemClickListener(new TagSoundAdapter.UpdateDataClickListener() {
            @Override
            public void onItemClick(int position, View view) {

                // The footer is removed before the list is handed on, so getAllItem() passes only
                // video items to the detail screen.
                if (mTagSoundAdapter.isLoadingAdded()) {
                    mTagSoundAdapter.removeLoadingFooter();
                }

                // The detail screen receives type 5 for hashtag feeds and 6 for sound feeds.
                int Trend_Type = isTag ? 5 : 6;
                // For example, if indexPage is 3 but page 3 is still loading, page 2 is passed as
                // the last page that actually arrived.
                int indexIntentPage = isLoading ? (indexPage - 1) : indexPage;
                NavitageUtil.openTagSoundDetailActiivty(TagSoundActivity.this, mTagSoundAdapter.getAllItem(), position, indexIntentPage, TOTAL_PAGE, Trend_Type, mSongIdnTag, "");
            }
        });

        // The paging flags are static and may still hold values from an earlier instance of this
        // screen, so they are reset before the first load.
        indexPage = 1;
        isLastPage = false;
        isLoading = false;
        mTagSoundList.clear();
        LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
        GetVideoPost(true);

    }

    /**
     * With no network it only shows the retry layout. Otherwise it sends the tag or sound list
     * request, and the callback updates the header, the favorite icon, the adapter and the paging
     * flags. isFirstPage decides between the loading dialog and the footer flow.
     */
    public void GetVideoPost(final boolean isFirstPage) {
        if (Utility.isNetwork(this)) {

            // The blocking dialog is shown only for the first page; later pages rely on the
            // adapter's loading footer instead.
            if (isFirstPage)
                mDialog = GlobalData.ShowLoading(this);

            ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<ResponseBody> mCall1;
            if (isTag) {
                mCall1 = mApiInterface.callGetTagList(SaveSharedPreference.getUserid(getApplicationContext()), SaveSharedPreference.getUniqueid(getApplicationContext()), "#" + mSongIdnTag);
            } else {
                // In sound mode the titles are set from mSoundInfo before the request. Tag mode
                // sets its titles only after a successful response.
                txtTitle.setText(mSoundInfo);
                txtTitleBar.setText(mSoundInfo);
                mCall1 = mApiInterface.callGetSoundList(SaveSharedPreference.getUserid(getApplicationContext()), SaveSharedPreference.getUniqueid(getApplicationContext()), mSoundInfo);
            }
            // Retrofit on Android delivers these callbacks on the main thread, so the view updates
            // below happen directly on the UI thread.
            mCall1.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (isFirstPage) {
                        GlobalData.HideDialog(mDialog);
                    }

                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                // The raw body is read once with string() and parsed with Gson
                                // into MainModel.
                                MainModel _response = new GsonBuilder().create().fromJson(response.body().string(), MainModel.class);

                                // These base URLs are stored in static Utility fields. Image and
                                // mp3 paths from the feed are later joined onto them, in the Glide
                                // load and the camera-by-song call.
                                Utility.VIDEO_URL = _response.VIDEO_URL;
                                Utility.MP3_URL = _response.MP3_URL;
                                Utility.IMAGE_URL = _response.iMAGEURL;
                                // A flag of "0" shows the outline icon; any other value shows the
                                // filled one.
                                if (_response.saved_hashtagflag.equals("0")) {
                                    imgFavorite.setImageResource(R.drawable.ic_trend);
                                } else {
                                    imgFavorite.setImageResource(R.drawable.ic_fill_trend);
                                }
                                if (indexPage >= TOTAL_PAGE) {
                                    isLastPage = true;
                                }
                                if (isTag) {
                                    txtUserName.setVisibility(View.GONE);
                                    imgSongArt.setImageResource(R.drawable.ic_hashtag);
                                    txtTitle.setText("#" + mSongIdnTag);
                                    txtTitleBar.setText("#" + mSongIdnTag);
                                    txtTitle.setOnClickListener(null);
                                } else {
                                    // In sound mode the first item is read here. An empty data
                                    // list throws at this point and lands in the catch below,
                                    // which clears isLoading.
                                    VideoFeed videoFeed = _response.getData().get(0);
                                    txtUserName.setVisibility(View.VISIBLE);
                                }
                                mTagSoundList.addAll(_response.getData());
                                if (!isTag) {
                                    // The sound artwork comes from the first item's profile path,
                                    // appended to IMAGE_URL.
                                    Glide.with(getApplicationContext()).load(Utility.IMAGE_URL + mTagSoundList.get(0).profile).into(imgSongArt);
                                }
                                // First page: the items are added, followed by a loading footer
                                // only when more pages remain (indexPage < TOTAL_PAGE).
                                if (isFirstPage) {
                                    mTagSoundAdapter.addAll(mTagSoundList);
                                    if (indexPage < TOTAL_PAGE) {
                                        mTagSoundAdapter.addLoadingFooter();
                                    } else {
                                        isLastPage = true;
                                    }
                                    LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPage + "\t\tTOTAL_PAGE : " + TOTAL_PAGE);
                                } else {
                                    // Later pages: the footer is removed first so it stays the
                                    // last row after the append. isLoading is cleared so the next
                                    // scroll-to-end can trigger, and the footer is re-added unless
                                    // indexPage equals TOTAL_PAGE.
                                    if (mTagSoundAdapter.isLoadingAdded()) {
                                        mTagSoundAdapter.removeLoadingFooter();
                                    }
                                    isLoading = false;
                                    mTagSoundAdapter.addAll(mTagSoundList);
                                    if (indexPage != TOTAL_PAGE) {
                                        mTagSoundAdapter.addLoadingFooter();
                                    } else {
                                        isLastPage = true;
                                    }
                                }
                            } else {
                                try {
                                    // A non-2xx response's error body is parsed as ErrorPojoClass,
                                    // and its message is shown in an alert.
                                    ErrorPojoClass _response = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(TagSoundActivity.this, _response.getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Clearing isLoading after any failure while handling the response
                            // lets a later scroll try again.
                            isLoading = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    GlobalData.HideDialog(mDialog);
                    isLoading = false;
                    LogUtil.e("TAG", t.toString());
                    if (t instanceof IOException) {
                        layoutNetworkTimeOut.setVisibility(View.VISIBLE);
                    }

                }
            });

        } else {
            layoutNetworkTimeOut.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish() after the default back handling; this method is also the target of the
        // ll_back listener.
        finish();
    }

    public SpannableStringBuilder GetTitle(VideoFeed videoFeed) {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnRetry:
                layoutNetworkTimeOut.setVisibility(View.GONE);
                // Retry reloads with isFirstPage true, so the loading dialog appears. indexPage is
                // left at its current value.
                GetVideoPost(true);
                break;

            case R.id.layoutFavorite:
                callFavoriteUnFavorite();
                Log.e("Tag", "click");
                break;

            case R.id.imgMakeVideo:
                if (checkPermission()) {
                    LogUtil.w("Permission", "Permission already granted.");
                    if (isTag) {
                        // Tag mode opens the camera with the hashtag text only, and needs no
                        // loaded data.
                        NavitageUtil.openCameraByHashTag(TagSoundActivity.this, mSongIdnTag);
                    } else if (!mTagSoundList.isEmpty()) {
                        // In sound mode this uses the first item of the latest fetched page. Until
                        // a page has loaded there is no song to record with, and the tap does
                        // nothing.
                        NavitageUtil.openCameraBySongID(TagSoundActivity.this, Utility.MP3_URL + mTagSoundList.get(0).mp3, mSongIdnTag, mSoundInfo);
                    }

                } else {
                    // The result arrives in onRequestPermissionsResult, which does not open the
                    // camera, so the user taps the button again once the permissions are granted.
                    requestPermission();
                }
                break;

        }
    }

    /**
     * Sends the favorite call with the "1" argument to the hashtag or sound endpoint, depending on
     * the mode. On success it shows the server message in a toast, switches to the filled icon and
     * animates it. Without a network, it only shows a toast.
     */
    private void callFavoriteUnFavorite() {

        if (Utility.isNetwork(this)) {
            ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<ResponseBody> mCallback;

            if (isTag)
                mCallback = mApiInterface.callHashtagFavorite(SaveSharedPreference.getUserid(getApplicationContext()), SaveSharedPreference.getUniqueid(getApplicationContext()), "#" + mSongIdnTag, "1");
            else
                mCallback = mApiInterface.callSoundUnFavorite(SaveSharedPreference.getUserid(getApplicationContext()), SaveSharedPreference.getUniqueid(getApplicationContext()), mSoundInfo, "1");

            mCallback.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {

                                if (isTag) {
                                    // The success body is parsed as SavedHashTag in both modes,
                                    // and only its message field is used.
                                    SavedHashTag _response = new GsonBuilder().create().fromJson(response.body().string(), SavedHashTag.class);
                                    TastyToast.makeText(getApplicationContext(), "" + _response.message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                    imgFavorite.setImageResource(R.drawable.ic_fill_trend);
                                    isFav = true;
                                } else {
                                    SavedHashTag _response = new GsonBuilder().create().fromJson(response.body().string(), SavedHashTag.class);
                                    TastyToast.makeText(getApplicationContext(), "" + _response.message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                    imgFavorite.setImageResource(R.drawable.ic_fill_trend);
                                    isFav = false;
                                }
                                GlobalData.ViewAnimation(imgFavorite);
                                layoutFavorite.setEnabled(true);
                            } else {
                                try {
                                    ErrorPojoClass _response = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(TagSoundActivity.this, _response.getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Any failure is logged, but only an IOException shows the network toast.
                    LogUtil.e("TAG", t.toString());
                    if (t instanceof IOException) {
                        Toast.makeText(TagSoundActivity.this, getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.network_connection), Toast.LENGTH_LONG).show();
        }

    }

    private void GetStatusOfFavorite(boolean Tag) {
        LogUtil.w("GetStatusOfFavorite", "Log..............0");
    }

    /**
     * Returns true only when all four of camera, audio recording, write storage and read storage
     * are granted.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The same request code is used by requestPermission and by the retry dialog, so both results
     * reach the single case in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CODE = 236;

    private void requestPermission() {
        // The order here (camera, record audio, write, read) is what onRequestPermissionsResult
        // relies on when it reads grantResults[0] to [3].
        ActivityCompat.requestPermissions(this, new String[]
                {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // An empty grantResults array, as happens when the request is interrupted, is
                // skipped without any action.
                if (grantResults.length > 0) {
                    boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean WriteExternalStoragePermission = grantResults[2] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean ReadExternalStoragePermission = grantResults[3] ==
                            PackageManager.PERMISSION_GRANTED;

                    if (CameraPermission && RecordPermission && ReadExternalStoragePermission && WriteExternalStoragePermission) {
                        LogUtil.w("Permission", "Permission Granted, Now you can access Read State Permission Data.");
                        if (isTag) {

                        }
                    } else {
                        LogUtil.e("Permission", "Permission Denied, You cannot access Read State Permission Data.");
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                        } else {
                            // shouldShowRequestPermissionRationale returns false for a permission
                            // the user denied with "don't ask again". If every denied permission
                            // is in that state, no dialog appears.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) showMessageOKCancel();
                        }
                    }
                }
                break;
        }
    }

    /**
     * On confirm, asks again for the same four permissions. The dialog can be dismissed by touch.
     */
    private void showMessageOKCancel() {
        DialogAlertConfirm mDialogConfirm = new DialogAlertConfirm(this, this.getString(R.string.allow_permission_camera_click), "Cancel", "Okay", new DialogAlertConfirm.OnDialogButtonClickListener() {
            @Override
            public void onPositiveClick() {
                // Activity.requestPermissions exists only from API 23, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
                }
            }

            @Override
            public void onNegativeClick() {

            }
        });
        mDialogConfirm.setTouchDisable(false);
    }

    public void ChangeNameRequest(String songNameString, VideoFeed videoFeed) {

    }

    /**
     * Shows a title-less dialog with a transparent window, so the layout's own background shape is
     * what appears. Back and outside touches do not close it; only Cancel, or OK with a non-empty
     * name, dismisses it.
     */
    public void OpenChangeNameDialog(final VideoFeed videoFeed) {
        final Dialog myDialog = new Dialog(this);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_edit_song_name);
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();

        final EditText edSongName = (EditText) myDialog.findViewById(R.id.edSongName);
        TextView txtOk = (TextView) myDialog.findViewById(R.id.txtOk);
        TextView txtCancel = (TextView) myDialog.findViewById(R.id.txtCancel);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a whitespace-only entry count as empty, so it triggers the "Enter
                // Valid Song Name" toast and the dialog stays open.
                String str = edSongName.getText().toString().trim();
                if (str.isEmpty() && str.equals("")) {
                    Toast.makeText(TagSoundActivity.this, "Enter Valid Song Name", Toast.LENGTH_LONG).show();
                } else {
                    // The trimmed name and the original feed item are handed to ChangeNameRequest
                    // before the dialog closes.
                    ChangeNameRequest(str, videoFeed);
                    myDialog.dismiss();
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

}
