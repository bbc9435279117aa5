/*
 * Binds a feed of videos to RecyclerView rows whose holders act as Toro players, and holds the
 * requests the rows and their dialogs use: like, follow, comment, report, save and share or
 * download. GetVideoPost1 loads the feed and stores the video and image base URLs on
 * HomeFragment1, which onBindViewHolder and DownloadFile later put in front of each item's file
 * and profile paths. Each request is enqueued with a callback that updates both the row views and
 * the matching VideoFeed in mVideoFeedList. The comment and report dialogs share adapter fields
 * (rvCommentsList, edComments, txtNoComments, layoutNetworkTimeOut, mCommentsAdapter), which the
 * opening method must set before CommentsRequest or ReportRequest runs; paging flags are static
 * and shared by every instance. Playback runs through one LoopingPlayerHelper per holder, built in
 * initialize and dropped in release, while an adapter-wide counter decides when an interstitial is
 * shown as a video starts.
 */
package com.jalmerex.india.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.developer.kalert.KAlertDialog;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.picasso.Picasso;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.Camera.TagSoundDetailsActivity;
import com.jalmerex.india.Camera.model.ReportModel;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.NewMainActivity;
import com.jalmerex.india.activity.TmpActivity;
import com.jalmerex.india.adapter.videoPlayer.LoopingPlayerHelper;
import com.jalmerex.india.forads.FbInterstitialUtils;
import com.jalmerex.india.forads.InterstitialUtils;
import com.jalmerex.india.forads.SharedPrefernceUtility;
import com.jalmerex.india.frg.HomeFragment1;
import com.jalmerex.india.helper.FileUtils;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.HashTag;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.AddFollow;
import com.jalmerex.india.model.AllCommentList;
import com.jalmerex.india.model.CommentModel;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.GetDirectVideo;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.ResponseAddLike;
import com.jalmerex.india.model.SaveResponse;
import com.jalmerex.india.model.VideoFeed;
import com.jalmerex.india.util.NavitageUtil;
import com.jalmerex.india.view.CircleImageView;
import com.jalmerex.india.view.SymmetricProgressBar;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFeedAdapter1 extends RecyclerView.Adapter<VideoFeedAdapter1.SimplePlayerViewHolder> {
    /**
     * View type for a normal video row; getItemViewType returns it for every position except a
     * trailing loading footer.
     */
    private final int VIEW_TYPE_ITEM = 0;// videoList
    /**
     * View type for the footer row that addLoadingFooter appends as a blank VideoFeed.
     */
    private final int VIEW_TYPE_LOADING = 1;// Loading
    /**
     * Key-value store read by the earning click handler for the user_token entry.
     */
    public TinyDB mTinyDb;
    private String[] mUrl = {
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/clips/sohnea/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/clips/photo/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/clips/multiplepuzzle/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/clips/slowmotion/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/clips/kyabaat/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/clips/koka/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/clips/chokidar/sample.mp4",
            "https://media.example/clips/puzzle/sample.mp4"
    };
    /**
     * Comment paging state. These fields are static, so every adapter instance and every open
     * dialog shares one copy. The scroll listener sets isLoading and a scroll-page reply clears
     * it; isLastPage stops further scroll loads until open, send or retry resets it.
     */
    public static boolean isLoading;
    public static boolean isLastPage;
    public static int TOTAL_PAGE;
    /**
     * Progress dialog of the download started in DownloadFile. It is replaced on each new download
     * and handed to AddWaterMark on completion, or to HideDialog on error.
     */
    public Dialog mDialog = null;
    /**
     * True while the last element of mVideoFeedList is the placeholder added by addLoadingFooter.
     */
    private boolean isLoadingAdded = false;
    public Activity mActivity;
    public ArrayList<VideoFeed> mVideoFeedList;
    /**
     * Id of the current downloader task. DownloadFile reads its status to resume a paused task or
     * to avoid starting a second one, and onError sets it back to 0.
     */
    public int downloadId = 0;
    /**
     * Target of the raw download in the app folder. Because it is a field, onDownloadComplete
     * reads whatever the latest DownloadFile call stored here.
     */
    File filetmp;
    /**
     * Shareable copy under the ShareVideo folder. When this file exists, DownloadFile shares it
     * straight away instead of downloading.
     */
    File mFile;
    /**
     * Views of whichever comment or report dialog opened last. CommentsRequest and ReportRequest
     * write into these fields, so a dialog must assign them before either request runs.
     */
    public RecyclerView rvCommentsList;
    public CommentsAdapter mCommentsAdapter;
    public AppCompatEditText edComments;
    public AppCompatTextView txtNoComments;
    /**
     * Comment page counter. Open, send and retry reset it to 1, and each scroll-triggered load
     * raises it by one.
     */
    public int indexPage = 1;
    /**
     * True from the moment a comment or report dialog is shown until the delayed dismiss in
     * hideBottomPanel.
     */
    public boolean isDialogOpen = false;
    private AppCompatButton btnRetry;
    public LinearLayout layoutNetworkTimeOut;
    public static String mChangeStatus = "";
    /**
     * The adapter starts with an empty list; rows appear only after add, addAll or GetVideoPost1.
     */
    public VideoFeedAdapter1(Activity mActivity) {
        this.mActivity = mActivity;
        mVideoFeedList = new ArrayList<>();
        mTinyDb = new TinyDB(mActivity);
        utility = new SharedPrefernceUtility(mActivity);
    }

    /**
     * Counts the player listeners created by all holders of this adapter. onPlaying shows an
     * interstitial when the count is a multiple of the stored modulo, and a closed ad resets it to
     * 0.
     */
    int adscount;
    /**
     * Source of the ad network status and of the ad modulo, both read in the click and playback
     * handlers.
     */
    SharedPrefernceUtility utility;
    /**
     * Feed offset sent by GetVideoPost1. It starts at "0" and is replaced by the offset each
     * successful reply returns.
     */
    String offset = "0";
    int strLike = 0;

    @Override
    public int getItemViewType(int position) {
        return (position == mVideoFeedList.size() - 1 && isLoadingAdded) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public SimplePlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SimplePlayerViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                viewHolder = getViewHolder(parent, layoutInflater);
                break;
        }
        return viewHolder;
    }

    private SimplePlayerViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        // The row is inflated with attachToRoot false, because the RecyclerView attaches rows
        // itself.
        SimplePlayerViewHolder mVideoViewHolder = new SimplePlayerViewHolder(inflater.inflate(R.layout.row_video_list, parent, false));
        return mVideoViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SimplePlayerViewHolder itemHolder, int position) {
        // Footer rows hold a blank VideoFeed, so binding stops here for them.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ITEM) {
        } else {
            return;
        }
        final VideoFeed mVideoFeed = (VideoFeed) mVideoFeedList.get(position);
        // The video URL is the base URL stored by GetVideoPost1 followed by the item's file path.
        // The holder keeps this Uri for its next player helper.
        String mUrl = HomeFragment1.videoBaseUrl + mVideoFeed.getFile();
        itemHolder.bind(Uri.parse(mUrl));
        // The counts arrive as strings. A value that is not a plain integer makes parseInt throw
        // NumberFormatException, and the bind stops there.
        int likes = Integer.parseInt(mVideoFeed.getLikes());
        int comment = Integer.parseInt(mVideoFeed.getComment());
        int share = Integer.parseInt(mVideoFeed.getShare());

        itemHolder.txtLikes.setText(FileUtils.ApplyFormat(likes));
        itemHolder.txtComments.setText(FileUtils.ApplyFormat(comment));
        itemHolder.txtDownload.setText(FileUtils.ApplyFormat(share));
        // The cover image stays above the player until playback or a closed ad hides it.
        Picasso.get().load(mVideoFeed.coverImage).into(itemHolder.image);
        // The ad icon shows an interstitial from one of two ad helpers, picked by the stored
        // status "0" or "1". Any other status shows nothing, and both close callbacks do nothing.
        itemHolder.iv_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (utility.getAdsStaus().equalsIgnoreCase("0")) {
                    InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                        @Override
                        public void onAdClosed() {

                        }
                    });
                } else if (utility.getAdsStaus().equalsIgnoreCase("1")) {
                    FbInterstitialUtils.getSharedInstance().showInterstitialAd(new FbInterstitialUtils.AdCloseListener() {
                        @Override
                        public void onInterstitialDismissed() {

                        }
                    });
                }
            }
        });
        itemHolder.txtUserName.setText(mVideoFeed.getUsername());
        String mFollowStatus = mVideoFeed.getFollow_flag();
        // This is a shared static field. After scrolling it holds the uId of the most recently
        // bound row, which need not be the row on screen.
        NewMainActivity.str_another_user_id = mVideoFeed.getuId();

        // Follow controls show only for a flag other than "1". Both "1" and a missing flag hide
        // them, which also resets a recycled row.
        if (mFollowStatus != null) {
            if (mFollowStatus.equals("1")) {
                itemHolder.txtFollow.setVisibility(View.GONE);
                itemHolder.imgAddFriend.setVisibility(View.GONE);
            } else {

                itemHolder.txtFollow.setVisibility(View.VISIBLE);
                itemHolder.imgAddFriend.setVisibility(View.VISIBLE);
            }
        } else {
            itemHolder.txtFollow.setVisibility(View.GONE);
            itemHolder.imgAddFriend.setVisibility(View.GONE);
        }


        MainModel mainModel = new MainModel();
        // The profile image loads from the image base URL; if loading fails, the white person icon
        // is shown.
        Glide.with(mActivity)
                .load(HomeFragment1.imageBaseUrl + mVideoFeed.getProfile())
                .error(R.drawable.ic_person_white_24dp)
                .into(itemHolder.iv_profile);
        Log.e("Tag", "Profile===" + mainModel.iMAGEURL + mVideoFeed.getProfile());

        // Empty descriptions are cleared as well as hidden, so a recycled row shows no old text.
        // Non-empty ones go through unescapeJava, which turns escape sequences back into
        // characters, before HashTag.SetText builds the display text.
        if (mVideoFeed.description != null && !mVideoFeed.description.isEmpty()) {
            itemHolder.txtDescription.setVisibility(View.VISIBLE);
            String comments = StringEscapeUtils.unescapeJava(mVideoFeed.description);
            itemHolder.txtDescription.setText(HashTag.SetText(mActivity, comments));
        } else {
            itemHolder.txtDescription.setText("");
            itemHolder.txtDescription.setVisibility(View.GONE);
        }
        itemHolder.txtSong.setText(mVideoFeed.getMp3_name());
        // A like flag of 1 shows the liked drawable; any other value shows the unliked one.
        int like122 = mVideoFeed.getLikeFlag();
        Log.e("Flag report jigs", like122 + "      123");
        if (like122 == 1) {
            itemHolder.imgLike.setBackgroundResource(R.drawable.like_1);
        } else {
            itemHolder.imgLike.setBackgroundResource(R.drawable.unlike_7);
        }
        // Both the song art and the song row open the sound screen by mp3 name, with an empty id
        // and false.
        itemHolder.layoutSongsArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavitageUtil.openTagSoundActiivty(mActivity, "", false, mVideoFeed.getMp3_name());
            }
        });
        itemHolder.layoutSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavitageUtil.openTagSoundActiivty(mActivity, "", false, mVideoFeed.getMp3_name());
            }
        });
        // The comments, like, report and profile taps all open the guest login prompt rather than
        // their own actions.
        itemHolder.layoutComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog();
            }
        });
        itemHolder.imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog();
            }
        });
        itemHolder.layoutReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog();
            }
        });
        // Sharing needs both storage permissions. The row is paused and its download counter is
        // kept in tmpTxtDownloadCount so DownloadFile can raise it. Without permission only the
        // request is made, and the user must tap again after granting.
        itemHolder.layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()) {
                    itemHolder.pause();
                    tmpTxtDownloadCount = itemHolder.txtDownload;
                    OpenShareDialog(mVideoFeed);
                } else {
                    requestPermission();
                }

            }
        });
        itemHolder.layoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog();
            }
        });
        itemHolder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // getAdapterPosition is read at tap time, so the follow result is stored at the row's
        // current position rather than the one it had when bound.
        itemHolder.txtFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFollowApi(itemHolder.getAdapterPosition(), mVideoFeed, itemHolder);
            }
        });
        itemHolder.lout_earning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTinyDb.getString("user_token").equalsIgnoreCase("")) {
                }
            }
        });
    }

    public boolean checkPermission() {
        // The method returns true only when both write and read external storage permissions are
        // granted.
        int permissionState1 = ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionState = ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return permissionState1 == PackageManager.PERMISSION_GRANTED && (permissionState == PackageManager.PERMISSION_GRANTED);
    }

    public void requestPermission() {
        // Asks for both storage permissions with request code 253. The result is delivered to the
        // activity's onRequestPermissionsResult, not to this adapter.
        ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 253);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mVideoFeedList == null ? 0 : mVideoFeedList.size();
    }

    public void add(VideoFeed mc) {
        // Each insert notifies only the new last position, so existing rows are not rebound.
        mVideoFeedList.add(mc);
        notifyItemInserted(mVideoFeedList.size() - 1);
    }

    public void addAll(ArrayList<VideoFeed> mcList) {
        // clear runs first, so addAll replaces the list rather than appending to it; an empty
        // argument leaves the adapter empty.
        clear();
        for (VideoFeed mc : mcList) {
            add(mc);
        }
    }

    public void remove(VideoFeed mc) {
        // indexOf matches by VideoFeed equality; when the item is not in the list, nothing is
        // removed or notified.
        int position = mVideoFeedList.indexOf(mc);
        if (position > -1) {
            mVideoFeedList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The footer flag is dropped first because the footer item is removed along with the rest.
        // Items are then removed one at a time from the front, each with its own removal notice.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void addLoadingFooter() {
        // The flag is set before the add, so getItemViewType already treats the new last position
        // as the loading row when it is inserted.
        isLoadingAdded = true;
        add(new VideoFeed());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // On an empty list this index is -1, and getItem throws IndexOutOfBoundsException.
        int position = mVideoFeedList.size() - 1;
        VideoFeed mc = getItem(position);
        if (mc != null) {
            mVideoFeedList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public boolean isLoadingAdded() {
        return isLoadingAdded;
    }

    public void UpdateItem(int position, VideoFeed mc) {
        // Replaces the item in place and rebinds that single row; position must lie inside the
        // list.
        mVideoFeedList.set(position, mc);
        notifyItemChanged(position);
    }

    public VideoFeed getItem(int position) {
        return mVideoFeedList.get(position);
    }

    /**
     * Status 0 sends a like and any other value sends an unlike, both keyed by the video's
     * uniqueIdentifier. On success the count text shows the server's likeCount, while the stored
     * likes string moves by one: with likes "41", a like stores "42" and an unlike stores "40".
     * The changed item is written back at position.
     */
    public void VideoLikedRequest(int likeStatus, TextView txtLikes, ImageView imgLike, VideoFeed mVF1, int position) {
        // A new service proxy is created from ApiClient's client for this call.
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseAddLike> like;
        if (likeStatus == 0) {
            like = mApiInterface.add_likes(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                    mVF1.uniqueIdentifier);
        } else {
            like = mApiInterface.add_unlikes(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                    mVF1.uniqueIdentifier);
        }
        Log.e("Like Count", likeStatus + "   count");
        like.enqueue(new Callback<ResponseAddLike>() {
            @Override
            public void onResponse(Call<ResponseAddLike> call, Response<ResponseAddLike> response) {
                try {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            Log.e("Response like", response.body().data.likeCount + " 333");
                            // A null body or a non-numeric likeCount throws here, and the catch
                            // below swallows it.
                            long mCount = Long.parseLong(response.body().data.likeCount);
                            if (likeStatus == 0) {
                                int mLiked = Integer.parseInt(mVF1.getLikes());
                                txtLikes.setText(FileUtils.ApplyFormat(mCount));
                                imgLike.setBackgroundResource(R.drawable.like_1);
                                // The flag and count change on the same VideoFeed object, and the
                                // set below stores it at position so later binds show the new
                                // state.
                                mVF1.setLikeFlag(1);
                                mLiked = mLiked + 1;
                                mVF1.setLikes("" + mLiked);
                            } else {
                                int mLiked = Integer.parseInt(mVF1.getLikes());
                                txtLikes.setText(FileUtils.ApplyFormat(mCount));
                                imgLike.setBackgroundResource(R.drawable.unlike_7);
                                mVF1.setLikeFlag(0);
                                mLiked = mLiked - 1;
                                mVF1.setLikes("" + mLiked);
                            }
                            mVideoFeedList.set(position, mVF1);
                            // The like button is enabled again only after a successful reply.
                            imgLike.setEnabled(true);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseAddLike> call, Throwable t) {
                // A failed call is only logged; the icon, the count and the button stay as they
                // were.
                LogUtil.e("TAG", t.toString());
            }
        });
    }

    /**
     * Every comment load goes through callAddComments. Only a send (the first argument) carries
     * the current text of edComments; a load carries an empty comment. The reply holds the
     * comment list that fills the dialog. rvCommentsList, edComments, txtNoComments and
     * layoutNetworkTimeOut must already be set by an open dialog.
     */
    public void CommentsRequest(final boolean isFristPage, final boolean isProgressShow, final ImageView mProgressBar, final VideoFeed mVideoFeed,
                                final AppCompatTextView txtTotalComments) {
        Log.e("Tagsticker", "   " + edComments.getText().toString() + "getuId=" + mVideoFeed.getuId() + "getuId=" + mVideoFeed.getUniqueIdentifier() + "user-" + SaveSharedPreference.getUserid(mActivity) + "uniques-" + SaveSharedPreference.getUniqueid(mActivity));
        // The text is read and escaped now, before the send handler clears edComments, so the
        // request carries what the user typed. Loads send an empty string.
        final String comments = isFristPage ? StringEscapeUtils.escapeJava(edComments.getText().toString()) : "";
        // Without a network no request is made, and the timeout layout with its retry button is
        // shown.
        if (Utility.isNetwork(mActivity)) {
            if (isProgressShow) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<ResponseBody> mCall = mApiInterface.callAddComments(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                    mVideoFeed.uniqueIdentifier, comments);
            Log.e("Tag", "" + mVideoFeed.uniqueIdentifier);
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (isProgressShow) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (response != null) {
                        try {
                            // A success body is read once as text and parsed with Gson into
                            // CommentModel. A body that does not fit makes the lines below throw,
                            // and the outer catch handles it.
                            if (response.isSuccessful()) {
                                Gson gson = new GsonBuilder().create();
                                CommentModel mCommentModel = gson.fromJson(response.body().string(), CommentModel.class);
                                // Stores the reply's image base URL in a global, for code that
                                // builds comment image links.
                                Utility.IMAGE_URL = mCommentModel.iMAGEURL;
                                // A reply with no comments hides the list and the total and shows
                                // the empty text instead.
                                if (mCommentModel.data.allCommentList.size() > 0) {
                                    rvCommentsList.setVisibility(View.VISIBLE);
                                    txtTotalComments.setVisibility(View.VISIBLE);
                                    txtNoComments.setVisibility(View.GONE);

                                    // The request carries no page number. indexPage is compared
                                    // with TOTAL_PAGE only to decide the footer and the isLastPage
                                    // flag.
                                    if (indexPage >= TOTAL_PAGE) {
                                        isLastPage = true;

                                    }
                                    // The total shown is the size of this reply's list, and the
                                    // same number is written to the item's comment count and to
                                    // the row counter in tmpTxtComments. With 7 comments, all
                                    // three read as ApplyFormat(7).
                                    txtTotalComments.setText(String.format(mActivity.getString(R.string.comments_count),
                                            FileUtils.ApplyFormat(mCommentModel.data.allCommentList.size())));
                                    int abcd = mCommentModel.data.allCommentList.size();
                                    mVideoFeed.setComment("" + abcd);
                                    int mLiked = Integer.parseInt(mVideoFeed.getComment());
                                    tmpTxtComments.setText(FileUtils.ApplyFormat(mLiked));
                                    mCommentList.clear();
                                    mCommentList.addAll(mCommentModel.data.getAllCommentList());
                                    // isProgressShow marks an open, send or retry. The comment
                                    // adapter is refilled with the reply, and a footer is added
                                    // while indexPage is below TOTAL_PAGE. Scroll loads take the
                                    // else branch.
                                    if (isProgressShow) {
                                        mCommentsAdapter.clear();
                                        mCommentsAdapter.addAll(mCommentList);
                                        if (indexPage < TOTAL_PAGE) {
                                            mCommentsAdapter.addLoadingFooter();
                                        } else {
                                            isLastPage = true;
                                        }
                                        LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPage + "\t\tTOTAL_PAGE : " + TOTAL_PAGE);
                                    } else {
                                        // A scroll load first removes the footer it caused, then
                                        // clears isLoading so the scroll listener can fire again,
                                        // and finally refills the adapter with the whole reply.
                                        if (mCommentsAdapter.isLoadingAdded()) {
                                            mCommentsAdapter.removeLoadingFooter();
                                        }
                                        isLoading = false;
                                        mCommentsAdapter.clear();
                                        mCommentsAdapter.addAll(mCommentList);
                                        if (indexPage != TOTAL_PAGE) {
                                            mCommentsAdapter.addLoadingFooter();
                                        } else {
                                            isLastPage = true;
                                        }
                                    }

                                } else {
                                    rvCommentsList.setVisibility(View.GONE);
                                    txtTotalComments.setVisibility(View.GONE);
                                    txtNoComments.setVisibility(View.VISIBLE);
                                }

                            } else {
                                try {

                                    // A non-success reply is parsed as ErrorPojoClass and its
                                    // message is shown in an alert. If the error body cannot be
                                    // read, the IOException is ignored.
                                    Gson gson = new GsonBuilder().create();
                                    ErrorPojoClass mErrorPojoClass = gson.fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(mActivity, mErrorPojoClass.getMessage());

                                } catch (IOException e) {
                                    // handle failure at error parse
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Any failure hides the progress image; only an IOException, which means a
                    // network problem, brings up the retry layout.
                    mProgressBar.setVisibility(View.GONE);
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

    /**
     * On success the item is marked as followed and the follow controls on this holder are hidden.
     */
    public void callFollowApi(int pos, VideoFeed mVideoFeed, SimplePlayerViewHolder mSimplePlayerViewHolder) {
        // Follows the uploader of the video, identified by its uId.
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddFollow> mCall = mApiInterface.add_follows(SaveSharedPreference.getUserid(mActivity),
                SaveSharedPreference.getUniqueid(mActivity), mVideoFeed.uId);
        mCall.enqueue(new Callback<AddFollow>() {
            @Override
            public void onResponse(Call<AddFollow> call, Response<AddFollow> response) {
                try {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            // Marks the VideoFeed as followed so a later rebind keeps the follow
                            // controls hidden, and hides them on the given holder at once.
                            mVideoFeed.setFollow_flag("1");
                            mSimplePlayerViewHolder.txtFollow.setVisibility(View.GONE);
                            mSimplePlayerViewHolder.imgAddFriend.setVisibility(View.GONE);
                            mVideoFeedList.set(pos, mVideoFeed);
                        }
                    }

                } catch (Exception e) {
                    LogUtil.e("TAG", e.toString());
                }
            }

            @Override
            public void onFailure(Call<AddFollow> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
                // A network failure shows a toast; any other failure is only logged.
                if (t instanceof IOException) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds a full-screen dialog around a panel that slides up. It binds the shared dialog
     * fields, wires send, retry, close and back, and sets up the comment list with scroll paging.
     * The first request is enqueued before mCommentsAdapter is created further down; its callback
     * runs on the main thread only after this method returns, so the adapter exists by then.
     */
    public void OpenCommentDialog1(VideoFeed mVideoFeed) {
        final LinearLayout layoutMain, ll_bottom_panel;
        final ImageView mProgressBar;
        final AppCompatTextView txtTotalComments;
        final ImageView imgSend;
        final Dialog mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_comments);
        Window window = mDialog.getWindow();
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input row stays
        // visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The transparent background lets layoutMain cover the screen around the panel, and a tap
        // on it closes the dialog.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is not cancelable and the key listener consumes back. Back, the close
        // icon and a tap outside the panel therefore all go through hideBottomPanel, so the
        // slide-down animation plays.
        mDialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // These ids must exist in dialog_comments; otherwise the shared fields become null and the
        // requests fail when they touch them.
        layoutMain = mDialog.findViewById(R.id.layoutMain);
        ll_bottom_panel = mDialog.findViewById(R.id.ll_bottom_panel);
        rvCommentsList = mDialog.findViewById(R.id.rvCommentsList);
        mProgressBar = mDialog.findViewById(R.id.mProgressBar);
        edComments = mDialog.findViewById(R.id.edComments);
        txtTotalComments = mDialog.findViewById(R.id.txtTotalComments);
        txtNoComments = mDialog.findViewById(R.id.txtNoComments);
        imgSend = mDialog.findViewById(R.id.imgSend);
        ImageView imgClose = mDialog.findViewById(R.id.imgClose);
        layoutNetworkTimeOut = mDialog.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = mDialog.findViewById(R.id.btnRetry);
        mDialog.show();
        CommentsRequest(false, true, mProgressBar, mVideoFeed, txtTotalComments);
        showBottomPanel(ll_bottom_panel);
        isDialogOpen = true;
        // mProgressBar is an ImageView, and Glide loads the like drawable into it as the loading
        // image.
        Glide.with(mActivity)
                .load(R.drawable.like_1)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(mProgressBar);
        // The send button starts grey and disabled; the text watcher below turns it on.
        imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
        imgSend.setEnabled(false);
        // Returning false leaves the touch to the EditText's own handling, so focus and the cursor
        // still work.
        edComments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        edComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only for non-blank text from a user with a non-empty user id.
                // Text made of spaces, for example, keeps it grey and disabled.
                if (s.toString().trim().length() == 0 || SaveSharedPreference.getUserid(mActivity).equalsIgnoreCase("")) {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
                    imgSend.setEnabled(false);
                } else {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                    imgSend.setEnabled(true);
                }
            }
        });

        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(ll_bottom_panel, mDialog);
            }
        });
        mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideBottomPanel(ll_bottom_panel, mDialog);
                }
                // Only back is consumed; other keys go on to the focused view.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(ll_bottom_panel, mDialog);
            }
        });
        // Retry resets paging and empties both comment lists, then reloads with the progress
        // image.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                indexPage = 1;
                isLastPage = false;
                mCommentList.clear();
                mCommentsAdapter.clear();
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
                CommentsRequest(false, true, mProgressBar, mVideoFeed, txtTotalComments);
            }
        });
        // Send resets paging and empties the list, then posts the comment. CommentsRequest reads
        // edComments before the clear below runs, so the text is sent. The IME done action then
        // closes the soft keyboard.
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexPage = 1;
                isLastPage = false;
                mCommentList.clear();
                mCommentsAdapter.clear();
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
                CommentsRequest(true, true, mProgressBar, mVideoFeed, txtTotalComments);
                edComments.getText().clear();
                edComments.clearFocus();
                edComments.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvCommentsList.setLayoutManager(mLayoutManager);
        rvCommentsList.setHasFixedSize(true);
        rvCommentsList.setItemAnimator(new DefaultItemAnimator());
        rvCommentsList.setLayoutManager(mLayoutManager);
        // Each dialog gets a fresh CommentsAdapter, and this field is the one CommentsRequest
        // fills.
        mCommentsAdapter = new CommentsAdapter(mActivity);
        rvCommentsList.setAdapter(mCommentsAdapter);
        rvCommentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + firstVisibleItemPosition + "\t\tisLoading : " + isLoading + "\t\tisLastPage: " + isLastPage);
                if (!isLoading && !isLastPage) {
                    // Do pagination.. i.e. fetch new data
                    LogUtil.w("VideoPostFeed", "In......................... 1 ");
                    // A load starts when the last item is in view. With 4 visible items, first
                    // visible position 6 and 10 items in total, 4 + 6 >= 10 starts it.
                    // firstVisibleItemPosition is -1 while the list is empty, and the second test
                    // excludes that case.
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                            && (firstVisibleItemPosition >= 0)) {
                        LogUtil.e("VideoPostFeed", "In......................... 2 ");
                        // isLoading is set before the 1 s delay, so scroll events arriving during
                        // the wait cannot queue more requests. Opening a dialog clears it.
                        isLoading = true;
                        indexPage++;
                        // The delayed request runs on the main looper as a scroll load, without
                        // the progress image.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCommentList.clear();
                                CommentsRequest(false, false, mProgressBar, mVideoFeed, txtTotalComments);
                            }
                        }, 1000);
                    }
                }
            }
        });
        // Paging restarts at page 1 with both flags cleared, because the static fields may still
        // hold values from an earlier dialog.
        indexPage = 1;
        isLastPage = false;
        isLoading = false;
        mCommentList.clear();
        LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
        CommentsRequest(false, true, mProgressBar, mVideoFeed, txtTotalComments);
    }

    /**
     * Comments of the latest reply. The list is cleared before each request and copied whole into
     * mCommentsAdapter.
     */
    public ArrayList<AllCommentList> mCommentList = new ArrayList<>();

    /**
     * Opens a report dialog with the same panel, keys and shared fields as the comment dialog, but
     * built from report_layout. Send and retry post the typed text through ReportRequest, and
     * nothing is requested when the dialog opens.
     */
    public void OpenReportDialog1(VideoFeed mVideoFeed, int position) {
        final LinearLayout layoutMain, ll_bottom_panel;
        final TextView txt_report;
        final ImageView mProgressBar;
        final AppCompatTextView txtTotalComments;
        final ImageView imgSend;
        ImageView imgClose;
        final Dialog mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.report_layout);
        Window window = mDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        layoutMain = mDialog.findViewById(R.id.layoutMain);
        ll_bottom_panel = mDialog.findViewById(R.id.ll_bottom_panel);
        rvCommentsList = mDialog.findViewById(R.id.rvCommentsList);
        mProgressBar = mDialog.findViewById(R.id.mProgressBar);
        edComments = mDialog.findViewById(R.id.edComments);
        txtTotalComments = mDialog.findViewById(R.id.txtTotalComments);
        txtNoComments = mDialog.findViewById(R.id.txtNoComments);
        imgSend = mDialog.findViewById(R.id.imgSend);
        imgClose = mDialog.findViewById(R.id.imgClose);
        layoutNetworkTimeOut = mDialog.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = mDialog.findViewById(R.id.btnRetry);
        mDialog.show();
        // txt_report shows the message from the server's reply.
        txt_report = mDialog.findViewById(R.id.txt_report);
        showBottomPanel(ll_bottom_panel);
        isDialogOpen = true;
        imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
        imgSend.setEnabled(false);
        edComments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        edComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 0 || SaveSharedPreference.getUserid(mActivity).equalsIgnoreCase("")) {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
                    imgSend.setEnabled(false);
                } else {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                    imgSend.setEnabled(true);
                }
            }
        });
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(ll_bottom_panel, mDialog);
            }
        });
        mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideBottomPanel(ll_bottom_panel, mDialog);
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(ll_bottom_panel, mDialog);
            }
        });
        // Retry sends whatever is still in edComments. mCommentsAdapter is checked for null
        // because this dialog never creates one.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                indexPage = 1;
                isLastPage = false;
                mCommentList.clear();
                if (mCommentsAdapter != null) {
                    mCommentsAdapter.clear();
                }
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
                ReportRequest(ll_bottom_panel, mDialog, position, true, mProgressBar, mVideoFeed, txt_report);
            }
        });
        // ReportRequest reads the report text before the clear below runs.
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexPage = 1;
                isLastPage = false;
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
                ReportRequest(ll_bottom_panel, mDialog, position, true, mProgressBar, mVideoFeed, txt_report);
                edComments.getText().clear();
                edComments.clearFocus();
                edComments.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });
        // Resets the paging fields that this dialog shares with the comment dialog.
        indexPage = 1;
        isLastPage = false;
        mCommentList.clear();
        LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);

    }

    /**
     * A report is posted with the escaped text from edComments. Status "1" removes the reported
     * video from the feed and closes the panel. Any other status just shows the server message in
     * txt_report.
     */
    private void ReportRequest(final LinearLayout ll_bottom_panel, final Dialog mDialog, int pos, final boolean isProgressShow,
                               final ImageView mProgressBar, final VideoFeed mVideoFeed, final TextView txtTotalComments) {
        Log.e("Tagsticker", "" + edComments.getText().toString());
        // Escaped the same way as comments. Retry can send an empty field, since only the send
        // button depends on the text.
        final String comments = StringEscapeUtils.escapeJava(edComments.getText().toString());
        if (Utility.isNetwork(mActivity)) {
            if (isProgressShow) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<ReportModel> mCall = mApiInterface.report_video(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                    mVideoFeed.uniqueIdentifier, comments);
            mCall.enqueue(new Callback<ReportModel>() {
                @Override
                public void onResponse(Call<ReportModel> call, Response<ReportModel> response) {
                    if (isProgressShow) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (response != null) {
                        try {
                            // Success is judged by the body status "1"; a null body goes to the
                            // error-body branch.
                            if (response.body() != null) {
                                if (response.body().status.equals("1")) {
                                    txtTotalComments.setText(response.body().message);
                                    // The reported video is looked up again, so rows that moved
                                    // since binding do not matter.
                                    remove(mVideoFeed);
                                    hideBottomPanel(ll_bottom_panel, mDialog);

                                } else {
                                    txtTotalComments.setText(response.body().message);
                                }

                            } else {
                                try {

                                    // An error body is parsed as ErrorPojoClass and shown in an
                                    // alert; an unreadable body is ignored.
                                    Gson gson = new GsonBuilder().create();
                                    ErrorPojoClass mErrorPojoClass = gson.fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(mActivity, mErrorPojoClass.getMessage());

                                } catch (IOException e) {
                                    // handle failure at error parse
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportModel> call, Throwable t) {
                    // A failure leaves the dialog open; an IOException also shows the retry
                    // layout.
                    mProgressBar.setVisibility(View.GONE);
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


    /**
     * Starts the slide-down animation, then after 350 ms dismisses the dialog, hides the panel and
     * clears isDialogOpen. The delay gives the animation time to run before the window goes.
     */
    public void hideBottomPanel(final LinearLayout ll_bottom_panel, final Dialog mDialog) {
        ll_bottom_panel.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_downn));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
                ll_bottom_panel.setVisibility(View.GONE);
                isDialogOpen = false;
            }
        }, 350);
    }

    /**
     * The panel is made visible before the slide-up starts, so the animation has a view to draw.
     */
    private void showBottomPanel(LinearLayout ll_bottom_panel) {
        ll_bottom_panel.setVisibility(View.VISIBLE);
        ll_bottom_panel.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_upp));
    }

    /**
     * The feed is fetched from offset. The next offset and both media base URLs are stored, and
     * mVideoFeedList is replaced with the returned videos. Failures and parse errors are only
     * logged.
     */
    public void GetVideoPost1(boolean isProgressShow) {
        // offset is read when the call is built, so two calls started before a reply both send the
        // same offset.
        ApiClient.getClient().create(ApiInterface.class)
                .get_videos(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity), offset)
                .enqueue(new Callback<ResponseBody>() {


                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response != null) {
                                if (response.isSuccessful()) {
                                    Gson gson = new GsonBuilder().create();
                                    GetDirectVideo getDirectVideo = gson.fromJson(response.body().string(), GetDirectVideo.class);
                                    // The next offset and both base URLs come from the reply; rows
                                    // bound after this use the new URLs.
                                    offset = getDirectVideo.getOffset();
                                    HomeFragment1.videoBaseUrl = getDirectVideo.VIDEO_URL;
                                    HomeFragment1.imageBaseUrl = getDirectVideo.iMAGEURL;
                                    // The list is replaced rather than extended, and the whole
                                    // adapter rebinds.
                                    mVideoFeedList.clear();
                                    mVideoFeedList.addAll(getDirectVideo.getData());
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("TAG", e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtil.e("TAG", t.toString());
                        if (t instanceof IOException) {
                        }
                    }
                });

    }

    /**
     * Row text views kept for updates made outside binding. CommentsRequest writes the comment
     * counter, and the download counter is stored on share and raised by DownloadFile.
     */
    public AppCompatTextView tmpTxtComments;
    public AppCompatTextView tmpTxtDownloadCount;

    /**
     * Shows a bottom sheet of share targets. Each target calls DownloadFile with an app package
     * name, "DOWNLOAD" for the download entry or "NA" for the more entry, then dismisses the
     * sheet. Save goes to loadSaveVideo, and privacy only dismisses.
     */
    public void OpenShareDialog(VideoFeed mVideoFeed) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mActivity);
        View sheetView = mActivity.getLayoutInflater().inflate(R.layout.dialog_share, null);
        mBottomSheetDialog.setContentView(sheetView);
        // The views are looked up after show; findViewById works on the inflated sheet view either
        // way.
        mBottomSheetDialog.show();
        final AppCompatTextView btnCancel = sheetView.findViewById(R.id.btnCancel);
        final LinearLayout layoutDownload = sheetView.findViewById(R.id.layoutDownload);
        final LinearLayout layoutFacebook = sheetView.findViewById(R.id.layoutFacebook);
        final LinearLayout layoutInstagram = sheetView.findViewById(R.id.layoutInstragam);

        final LinearLayout layoutStories = sheetView.findViewById(R.id.layoutStroies);
        final LinearLayout layoutMessenger = sheetView.findViewById(R.id.layoutMessanger);
        final LinearLayout layoutTwitter = sheetView.findViewById(R.id.layoutTwitter);
        final LinearLayout layoutWhatsapp = sheetView.findViewById(R.id.layoutWhatsapp);
        final LinearLayout layoutMore = sheetView.findViewById(R.id.layoutMore);
        LinearLayout layoutEditLayout = sheetView.findViewById(R.id.layoutEditLayout);
        LinearLayout layoutPrivacy = sheetView.findViewById(R.id.layoutPrivacy);
        final LinearLayout layoutDelete = sheetView.findViewById(R.id.layoutDelete);

        LinearLayout layoutSave = sheetView.findViewById(R.id.layoutSave);
        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                loadSaveVideo(mVideoFeed.uniqueIdentifier);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        layoutDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "DOWNLOAD");
                mBottomSheetDialog.dismiss();
            }
        });
        layoutFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.facebook.katana");
                mBottomSheetDialog.dismiss();
            }
        });
        layoutInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.instagram.android");
                mBottomSheetDialog.dismiss();
            }
        });
        layoutStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.instagram.share.ADD_TO_STORY");
                mBottomSheetDialog.dismiss();
            }
        });
        layoutMessenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.facebook.orca");
                mBottomSheetDialog.dismiss();
            }
        });
        layoutTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.twitter.android");
                mBottomSheetDialog.dismiss();
            }
        });
        layoutWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.whatsapp");
                mBottomSheetDialog.dismiss();
            }
        });
        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "NA");
                mBottomSheetDialog.dismiss();
            }
        });

        layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layoutPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

    }

    /**
     * Asks the server to save the video by id. The body's message is shown as a success toast for
     * status "1" and as an error toast otherwise; a null body shows "Server error". Network
     * failures are only logged.
     */
    private void loadSaveVideo(String strVideoId) {
        Call<SaveResponse> saveResponse = ApiClient.getClient().create(ApiInterface.class).
                save_videos_save(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                        strVideoId, "1");
        saveResponse.enqueue(new Callback<SaveResponse>() {
            @Override
            public void onResponse(Call<SaveResponse> call, final Response<SaveResponse> response) {
                if (response.body() != null) {
                    String responseMsg = response.body().message;
                    if (response.body().status.equals("1")) {
                        TastyToast.makeText(mActivity, "" + responseMsg, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                    } else {
                        TastyToast.makeText(mActivity, "" + responseMsg, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }

                } else {
                    TastyToast.makeText(mActivity, "Server error", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }

            @Override
            public void onFailure(Call<SaveResponse> call, Throwable t) {
                Log.e("TAG", t.toString());
            }
        });

    }

    /**
     * Shares a video, downloading it first when no shareable copy exists. If the copy under
     * ShareVideo exists, it is shared at once. Otherwise a downloader task fetches the file into
     * the app folder, and on completion AddWaterMark takes over with the file, the progress
     * dialog, the target and the counter view.
     */
    public void DownloadFile(final Activity mActivity, VideoFeed mVideoFeed, String mString) {

        // Both paths use the app-name folder at the root of external storage; the raw download is
        // named Money_ followed by the file name taken from the URL.
        String getFileName = GlobalData.GetFileName(HomeFragment1.videoBaseUrl + mVideoFeed.getFile(), true);
        final String extstoragedir = Environment.getExternalStorageDirectory().toString();
        final File mFolder = new File(extstoragedir + "/" + mActivity.getString(R.string.app_name));
        filetmp = new File(mFolder, String.format("Money_%s", getFileName));
        mFile = new File(mFolder, File.separator + "/ShareVideo/" + FileUtils.GetVideoName(mActivity, mVideoFeed.getUniqueIdentifier()));

        if (mFile.exists()) {
            if (GlobalData.isAppInstalled(mActivity, mString) || mString.equals("DOWNLOAD")) {
                String mCount = mVideoFeed.getShare();
                // The share count rises only when the target app is installed or the target is
                // "DOWNLOAD". For example, "9" becomes "10", which is shown through ApplyFormat
                // and reported by VideoViewDownloadCount. A non-numeric count throws here.
                mVideoFeed.setShare(String.valueOf(Integer.parseInt(mCount) + 1));
                int mShare = Integer.parseInt(mVideoFeed.getShare());
                tmpTxtDownloadCount.setText(FileUtils.ApplyFormat(mShare));
                GlobalData.VideoViewDownloadCount(mActivity, false, mVideoFeed.getUniqueIdentifier());
            }
            // The copy is shared whether or not the count was raised.
            GlobalData.ShareVideo(mActivity, mString, mFile.getAbsolutePath());

        } else {
            // A running task is left alone, so repeated taps do not start a second download, and a
            // paused task is resumed instead of restarted.
            if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {

            } else if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                PRDownloader.resume(downloadId);
            } else {
                // Any other status, including after onError has reset downloadId to 0, starts a
                // new download behind a progress dialog.
                mDialog = GlobalData.ShowProgress(mActivity);
                downloadId = PRDownloader.download(HomeFragment1.videoBaseUrl + mVideoFeed.getFile(), String.valueOf(mFolder),
                        String.format("Money_%s", getFileName))
                        .build()
                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {

                            }
                        })
                        .setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {

                            }
                        })
                        .setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        })
                        .setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(final Progress progress) {
                                // Progress callbacks may come off the main thread, so the
                                // percentage is computed and shown through runOnUiThread.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Integer percent of the bytes received so far: 2,500,000
                                        // of 10,000,000 gives 25. A totalBytes of 0 makes the long
                                        // division throw ArithmeticException.
                                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                        LogUtil.w("DownloadVideo", "Percent : " + progressPercent + "%");
                                        GlobalData.SetProgress((int) progressPercent);
                                    }
                                });
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                GlobalData.SetProgress(101);
                                LogUtil.e("DownloadVideo", "Download Complete Successfully");
                                // Watermarking receives the downloaded file, the progress dialog
                                // to close, the share target and the counter view to update.
                                GlobalData.AddWaterMark(mActivity, filetmp, mVideoFeed, mDialog, mString, tmpTxtDownloadCount);

                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                GlobalData.HideDialog(mDialog);
                                // Resetting downloadId makes the next tap start a fresh download
                                // instead of resuming.
                                downloadId = 0;
                                LogUtil.w("DownloadVideo", "Download Video Error : " + error + "\t" + HomeFragment1.videoBaseUrl + mVideoFeed.getFile());

                                // After a failed download, the partial file left in the app folder
                                // is deleted, so a later attempt starts from nothing.
                                File mFile = new File(mFolder, String.format("Money_%s", getFileName));
                                Log.v("DownloadVideo", "mDownloadPath PAth : " + mFile.getAbsolutePath());

                                //delete old storage
                                if (mFile.exists()) {
                                    boolean deleted = mFile.delete();
                                    Log.v("DownloadVideo", "deleted: " + deleted);
                                }
                            }
                        });
            }
        }
    }


    /**
     * Guest prompt. Confirm changes the alert to a thank-you message and, 1 s later, dismisses it
     * and opens TmpActivity. Cancel changes it to a reassuring message and dismisses it after 1 s.
     */
    public void popupDialog() {

        final KAlertDialog pDialog = new KAlertDialog(mActivity, 3);

        pDialog.setTitleText("You are guest user")
                .setContentText("Login to use this features")
                .setConfirmText("LOGIN")
                .setCancelText("CANCEL")
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(final KAlertDialog sDialog) {
                        // The confirm listener is removed, so a second confirm tap during the 1 s
                        // wait does not start the login flow again.
                        sDialog.setTitleText("Thanks").setContentText("Your are going for Login!").setConfirmText("OK").
                                setConfirmClickListener(null).changeAlertType(2);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The alert stays on its new message for 1 s before it closes and
                                // the login screen opens.
                                sDialog.dismiss();
                                Intent mIntent = new Intent(mActivity, TmpActivity.class);
                                mActivity.startActivity(mIntent);

                            }
                        }, 1000);

                    }
                })
                .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(final KAlertDialog sDialog) {
                        // The confirm listener is removed here as well, so the OK button only
                        // waits for the timed dismiss.
                        sDialog.setTitleText("Don't Worry").setContentText("Enjoy the videos").setConfirmText("OK").
                                setConfirmClickListener(null).changeAlertType(2);


                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                sDialog.dismiss();


                            }
                        }, 1000);

                    }
                })
                .show();
    }

    /**
     * One feed row together with its Toro player. The container calls initialize, play, pause and
     * release. The holder builds a LoopingPlayerHelper from the Uri given to bind and shows the
     * cover image, progress bar and play/pause icon according to player events.
     */
    public class SimplePlayerViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {

        /**
         * Set by bind and read only when a new helper is created.
         */
        Uri mediaUri;
        LoopingPlayerHelper helper;
        String videoId;
        /**
         * isBuffering starts true so taps on the row are ignored until onPlaying reports that
         * playback has begun.
         */
        public boolean isBuffering = true;
        LinearLayout layoutMain, layoutComments, layoutShare, lout_earning, layoutPrivacyStatus, layoutReport;
        public LinearLayout layoutSong;
                FrameLayout layoutProfile, layoutSongsArt;
        AppCompatTextView txtUserName, txtSong, txtFollow, txtDescription, txtDownload, txtComments, txtLikes, txtPrivacyStatus;
        View viewLine;
        ImageView image, imgLike, imgPrivacy, imgShare, imgAddFriend, iv_ads;

        public CircleImageView iv_profile;
        public ImageView icPlayPause;

        LottieAnimationView animationView;
        VideoView view_vd;
        PlayerView playerView;
        public SymmetricProgressBar progressBar;

        SimplePlayerViewHolder(View itemView) {
            super(itemView);

            playerView = (PlayerView) itemView.findViewById(R.id.player);
            image = (ImageView) itemView.findViewById(R.id.image);
            iv_ads = (ImageView) itemView.findViewById(R.id.iv_ads);
            animationView = (LottieAnimationView) itemView.findViewById(R.id.animationView);
            view_vd = (VideoView) itemView.findViewById(R.id.view_vd);
            progressBar = (SymmetricProgressBar) itemView.findViewById(R.id.prload);
            viewLine = itemView.findViewById(R.id.viewLine);
            txtUserName = (AppCompatTextView) itemView.findViewById(R.id.txtUserName);
            txtSong = (AppCompatTextView) itemView.findViewById(R.id.txtSong);
            txtDescription = (AppCompatTextView) itemView.findViewById(R.id.txtDescription);
            txtLikes = (AppCompatTextView) itemView.findViewById(R.id.txtLikes);
            txtComments = (AppCompatTextView) itemView.findViewById(R.id.txtComments);
            txtDownload = (AppCompatTextView) itemView.findViewById(R.id.txtDownload);
            txtFollow = (AppCompatTextView) itemView.findViewById(R.id.txtFollow);
            imgAddFriend = (ImageView) itemView.findViewById(R.id.imgAddFriend);
            layoutComments = (LinearLayout) itemView.findViewById(R.id.layoutComments);
            layoutPrivacyStatus = (LinearLayout) itemView.findViewById(R.id.layoutPrivacyStatus);
            layoutProfile = (FrameLayout) itemView.findViewById(R.id.layoutProfile);
            layoutSongsArt = (FrameLayout) itemView.findViewById(R.id.layoutSongsArt);
            layoutShare = (LinearLayout) itemView.findViewById(R.id.layoutShare);
            imgShare = (ImageView) itemView.findViewById(R.id.imgShare);
            txtPrivacyStatus = (AppCompatTextView) itemView.findViewById(R.id.txtPrivacyStatus);
            imgPrivacy = (ImageView) itemView.findViewById(R.id.imgPrivacy);
            imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
            iv_profile = (CircleImageView) itemView.findViewById(R.id.iv_profile);
            layoutMain = (LinearLayout) itemView.findViewById(R.id.layoutMain);
            lout_earning = (LinearLayout) itemView.findViewById(R.id.lout_earning);
            icPlayPause = (ImageView) itemView.findViewById(R.id.icPlayPause);
            layoutSong = (LinearLayout) itemView.findViewById(R.id.layoutSong);
            layoutReport = (LinearLayout) itemView.findViewById(R.id.layoutReport);
            // The selected state lets a marquee-ellipsized song title scroll.
            txtSong.setSelected(true);
            // Required for the clickable spans built by HashTag.SetText to react to taps.
            txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

            // Inside TagSoundDetailsActivity, the progress bar, content block and divider lose
            // their margins; elsewhere the layout margins stay. The casts need LinearLayout
            // parents.
            if (mActivity instanceof TagSoundDetailsActivity) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                progressBar.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutMain1 = (LinearLayout.LayoutParams) layoutMain.getLayoutParams();
                layoutMain1.setMargins(0, 0, 0, 0);
                layoutMain.setLayoutParams(layoutMain1);

                LinearLayout.LayoutParams viewLine1 = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
                viewLine1.setMargins(0, 0, 0, 0);
                viewLine.setLayoutParams(viewLine1);
            }


            // Tapping the row toggles playback, and taps are ignored while buffering. Pausing
            // shows the play icon with a zoom-out animation, and resuming hides it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isBuffering)
                        return;
                    if (isPlaying()) {
                        icPlayPause.setVisibility(View.VISIBLE);
                        icPlayPause.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out));
                        pause();
                    } else {
                        icPlayPause.setVisibility(View.GONE);
                        play();

                    }
                }
            });

        }

        @Override
        public View getPlayerView() {
            return playerView;
        }

        @Nullable
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // Without a helper, a default PlaybackInfo is returned.
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
            // The helper and its listener are built once per holder lifetime; a second initialize
            // reuses the helper and does not raise the counter.
            if (helper == null) {
                helper = new LoopingPlayerHelper(this, mediaUri);
                if (listener == null) {
                    Log.e("before",adscount+"   ");
                    // adscount rises once for each new listener, counted across all holders of
                    // this adapter.
                    adscount++;
                    Log.e("after",adscount+"   ");
                    listener = new EventListener() {
                        @Override
                        public void onFirstFrameRendered() {
                            // The cover stays visible through the first frame and during
                            // buffering; only onPlaying or a closed ad hides it.
                            image.setVisibility(View.VISIBLE);
                            LogUtil.e("VideoFeedAdapterExo", "--------- onFirstFrameRendered()");
                            Log.e("VideoFeedAdapterExo", "--------- onFirstFrameRendered()");
                        }

                        @Override
                        public void onBuffering() {
                            image.setVisibility(View.VISIBLE);
                            LogUtil.e("VideoFeedAdapterExo", "--------- onBuffering() : " + mediaUri);
                            Log.e("VideoFeedAdapterExo", "--------- onBuffering() : " + mediaUri);
                            // Buffering hides the play icon, runs the progress bar and blocks row
                            // taps until onPlaying.
                            icPlayPause.setVisibility(View.GONE);
                            progressBar.startAnimation();
                            progressBar.setVisibility(View.VISIBLE);
                            isBuffering = true;

                        }

                        @Override
                        public void onPlaying() {
                            // The ad interval is stored as text. A non-integer makes parseInt
                            // throw NumberFormatException, and a value of 0 makes the modulo below
                            // throw ArithmeticException.
                            int modulo = Integer.parseInt(utility.getMoreAppId());
                            Log.e("MOd value",modulo+"modulo");
                            // The video plays whether or not an ad is shown over it, so
                            // buffering is over either way.
                            progressBar.stopAnimation();
                            progressBar.setVisibility(View.GONE);
                            isBuffering = false;
                            // With a modulo of 3, the third, sixth and later listeners show an ad,
                            // and the cover then stays until the ad closes and adscount returns to
                            // 0. If the status is neither "0" nor "1", neither branch runs and the
                            // cover stays.
                            if (adscount % modulo== 0) {
                                if (utility.getAdsStaus().equalsIgnoreCase("0")) {
                                    InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                                        @Override
                                        public void onAdClosed() {
                                            image.setVisibility(View.GONE);
                                            adscount=0;
                                        }
                                    });
                                } else if (utility.getAdsStaus().equalsIgnoreCase("1")) {
                                    FbInterstitialUtils.getSharedInstance().showInterstitialAd(new FbInterstitialUtils.AdCloseListener() {
                                        @Override
                                        public void onInterstitialDismissed() {
                                            image.setVisibility(View.GONE);
                                            adscount=0;
                                        }
                                    });

                                }

                            } else {
                                // When no ad is shown, the icon and cover are hidden and the
                                // listener field is cleared.
                                icPlayPause.setVisibility(View.GONE);

                                image.setVisibility(View.GONE);
                                Log.e("VideoFeedAdapterExo", "--------- onPlaying()");
                                listener = null;
                            }

                        }

                        @Override
                        public void onPaused() {
                            Log.e("VideoFeedAdapterExo", "--------- onPaused()");
                        }

                        @Override
                        public void onCompleted() {
                            Log.e("VideoFeedAdapterExo", "--------- onCompleted()");
                        }
                    };
                    helper.addPlayerEventListener(listener);
                }
            }
            helper.initialize(container, playbackInfo);

        }

        @Override
        public void play() {
            if (helper != null)
                helper.play();

        }

        @Override
        public void pause() {
            if (helper != null)
                helper.pause();

        }

        @Override
        public boolean isPlaying() {
            return helper != null && helper.isPlaying();
        }

        @Override
        public void release() {
            // Release hides the cover, frees the helper and clears both fields. The next
            // initialize then builds a new helper from the current mediaUri and counts a new
            // listener.
            image.setVisibility(View.GONE);

            if (helper != null) {
                helper.release();
                helper = null;
                listener = null;
            }
        }

        @Override
        public boolean wantsToPlay() {
            // The row wants to play only when at least 85% of it is visible: 0.9 plays and 0.8
            // does not.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        @NonNull
        @Override
        public String toString() {
            return "ExoPlayer{" + hashCode() + " " + getAdapterPosition() + "}";
        }

        /**
         * Player event listener used by initialize and release. Null means none has been made
         * since the last release or since onPlaying cleared it.
         */
        private EventListener listener = null;

        public void bind(Uri mediaUri) {
            // A new Uri takes effect only when a helper is next created; an existing helper keeps
            // the old Uri until release.
            this.mediaUri = mediaUri;
        }
    }

    /**
     * Holder for a loading row that has a single logo image.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;

        LoadingViewHolder(View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.imgLogo);
        }
    }

}
