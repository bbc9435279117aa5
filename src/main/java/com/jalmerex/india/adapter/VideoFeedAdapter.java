/*
 * Backs a vertical video feed: each VideoFeed in mVideoFeedList is bound into a
 * SimplePlayerViewHolder, which implements Toro's ToroPlayer so the Toro Container calls
 * initialize, play, pause and release. The holder passes those calls to a LoopingPlayerHelper
 * built from the URI stored by bind. onBindViewHolder connects each row's like, follow, comment,
 * report, share, sound and profile controls to Retrofit calls. Their callbacks update both the
 * row's views and the matching VideoFeed in the list. The comment and report dialogs reassign
 * shared adapter fields such as rvCommentsList, edComments, txtNoComments, layoutNetworkTimeOut
 * and mCommentsAdapter, so whichever dialog opened last owns them, and comment paging runs on
 * indexPage, TOTAL_PAGE and the static isLastPage and isLoading. Sharing downloads the video with
 * PRDownloader and hands the result to GlobalData.
 */
package com.jalmerex.india.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.jalmerex.india.adapter.videoPlayer.LoopingPlayerHelper;
import com.jalmerex.india.forads.FbInterstitialUtils;
import com.jalmerex.india.forads.InterstitialUtils;
import com.jalmerex.india.forads.SharedPrefernceUtility;
import com.jalmerex.india.frg.HomeFragment;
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

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class VideoFeedAdapter extends RecyclerView.Adapter<VideoFeedAdapter.SimplePlayerViewHolder> {
    /**
     * Item rows are full video rows; getItemViewType reports the loading type only for the last
     * position while a footer has been added.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    public static String mChangeStatus = "";
    /**
     * Compared with indexPage in CommentsRequest to decide whether more comment pages remain. It
     * is static, so every adapter instance reads and writes the same value.
     */
    public static int TOTAL_PAGE = 0;
    /**
     * downloadId holds the PRDownloader id of the most recent download and is set back to 0 when
     * that download fails. indexPage is the comment page counter: it is reset to 1 when a dialog
     * opens or on retry or send, and it goes up by one for each scroll load.
     */
    public int downloadId = 0, indexPage = 1;
    /**
     * Backing list for the feed. When a loading footer is present, its last element is a blank
     * VideoFeed added by addLoadingFooter.
     */
    public ArrayList<VideoFeed> mVideoFeedList;
    /**
     * These views and the comment adapter are assigned each time a comment or report dialog opens.
     * CommentsRequest and ReportRequest read them, so a dialog must have been opened first.
     */
    public CommentsAdapter mCommentsAdapter;
    public RecyclerView rvCommentsList;
    public LinearLayout layoutNetworkTimeOut;
    public AppCompatTextView txtNoComments;
    /**
     * Set when a dialog opens and cleared 350 ms after hideBottomPanel starts. The comment button
     * checks it, so a second tap cannot stack a new comment dialog.
     */
    public boolean isDialogOpen = false;
    public Activity mActivity;
    /**
     * Comment count view of the row whose dialog was last opened; CommentsRequest writes the new
     * comment count into it.
     */
    public AppCompatTextView tmpTxtComments;
    /**
     * Share count view of the row whose share button was last tapped; DownloadFile and the
     * watermark step update it.
     */
    public AppCompatTextView tmpTxtDownloadCount;
    public AppCompatEditText edComments;
    VideoFeed mVideoFeed;
    /**
     * True while a blank loading footer sits at the end of mVideoFeedList; it controls how
     * getItemViewType treats the last position.
     */
    private boolean isLoadingAdded = false;
    /**
     * Static paging flags for the comment list. The scroll listener requests another page only
     * when both are false.
     */
    public static boolean isLastPage = false;
    public static boolean isLoading = false;
    private AppCompatButton btnRetry;
    /**
     * filetmp is where PRDownloader writes the raw video, and mFile is the share-folder path
     * checked before any download. Both are fields because the download callbacks and
     * GlobalData.AddWaterMark read them later.
     */
    File filetmp;
    File mFile;
    public TinyDB mTinyDb;
    SharedPrefernceUtility utility;
    /**
     * Comments from the latest comment response. It is cleared and refilled on each successful
     * load, then copied into mCommentsAdapter.
     */
    public ArrayList<AllCommentList> mCommentList = new ArrayList<>();
    /**
     * Progress dialog shown during a download; it is handed to AddWaterMark on success and hidden
     * on error.
     */
    public Dialog mDialog = null;
    /**
     * Holds the adapter position last passed to ReportRequest.
     */
    int postt;


    private String[] mUrl = new String[]{"http://videos-a.example/videos/video/1552040625.mp4",
            "https://videos-b.example/media/sohnea/sample.mp4",
            "http://videos-a.example/videos/video/1552040625.mp4",
            "https://videos-b.example/media/photo/sample.mp4",
            "http://videos-a.example/videos/video/1552040625.mp4",
            "https://videos-b.example/media/multiplepuzzle/sample.mp4",
            "http://videos-a.example/videos/video/1552040625.mp4",
            "https://videos-b.example/media/slowmotion/sample.mp4",
            "http://videos-a.example/videos/video/1552040625.mp4",
            "https://videos-b.example/media/kyabaat/sample.mp4",
            "http://videos-a.example/videos/video/1552040625.mp4",
            "https://videos-b.example/media/koka/sample.mp4",
            "http://videos-a.example/videos/video/1552040625.mp4",
            "https://videos-b.example/media/chokidar/sample.mp4",
            "https://videos-b.example/media/puzzle/sample.mp4"};
    /**
     * Paging cursor sent with get_videos. It starts at "0" and is replaced by the server's offset
     * after each successful GetVideoPost1.
     */
    String offset = "0";


    /**
     * Creates an empty feed list and the TinyDB and SharedPrefernceUtility helpers that later code
     * reads tokens and ad settings from.
     */
    public VideoFeedAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        mVideoFeedList = new ArrayList<>();
        mTinyDb = new TinyDB(mActivity);
        utility = new SharedPrefernceUtility(mActivity);
    }

    /**
     * Example: with five entries and isLoadingAdded true, position 4 is the loading type and
     * positions 0 to 3 are items. With isLoadingAdded false, every position is an item.
     */
    @Override
    public int getItemViewType(int position) {
        return position == mVideoFeedList.size() - 1 && isLoadingAdded ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Only the item type is inflated. For the loading type this returns null instead of a holder.
     */
    @Override
    public SimplePlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType != VIEW_TYPE_ITEM) {
            return null;
        }
        return getViewHolder(parent, inflater);
    }    
        
    private SimplePlayerViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v1 = inflater.inflate(R.layout.row_video_list, parent, false);
        return new SimplePlayerViewHolder(v1);
    }
    /**
     * Adapter-wide count of player listeners created in initialize, across all holders. onPlaying
     * compares it with the configured interval, and closing an interstitial sets it back to 0.
     */
    int adscount;

    /**
     * Binds one row: it stores the media URI, fills the counts, name, follow state, avatar,
     * description, song and like icon, then attaches the click handlers. Every handler captures
     * this bind's VideoFeed, so it acts on the video shown when the row was last bound.
     */
    @Override
    public void onBindViewHolder(final SimplePlayerViewHolder itemHolder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                final VideoFeed mVideoFeed = mVideoFeedList.get(position);
                // bind only records the URI; the player is built later in initialize. The URL is
                // HomeFragment.videoBaseUrl plus the file name, so the base URL must already be
                // set, as GetVideoPost1 does.
                itemHolder.bind(Uri.parse(HomeFragment.videoBaseUrl+mVideoFeed.getFile()));
                // Likes, comments and shares are stored as strings and parsed here. A non-numeric
                // value throws NumberFormatException during binding. The like handler keeps nolike
                // for its interim count text.
                final int nolike = Integer.parseInt(mVideoFeed.getLikes());
                final int noComments = Integer.parseInt(mVideoFeed.getComment());
                final int noShare = Integer.parseInt(mVideoFeed.getShare());
                itemHolder.txtLikes.setText(FileUtils.ApplyFormat(nolike));
                itemHolder.txtComments.setText(FileUtils.ApplyFormat(noComments));
                itemHolder.txtDownload.setText(FileUtils.ApplyFormat(noShare));
                Picasso.get().load(mVideoFeed.coverImage).into(itemHolder.image);

                // The ad button shows an interstitial from InterstitialUtils when the ads status
                // is "0" and from FbInterstitialUtils when it is "1". Any other status shows
                // nothing, and both close callbacks do nothing.
                itemHolder.iv_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (utility.getAdsStaus().equalsIgnoreCase("0")){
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
                Log.e("follow flag",mVideoFeed.getFollow_flag()+"  flag");
                String value = mVideoFeed.getFollow_flag();
                // Overwritten with this row's owner id on every bind, so it holds the id of the
                // row bound last, which may differ from the row on screen.
                NewMainActivity.str_another_user_id = mVideoFeed.getuId();
                // A null follow flag hides both the label and the add-friend icon. "1" shows
                // Following without the icon, and any other value shows +Follow with the icon.
                if (value!=null) {
                    itemHolder.txtFollow.setVisibility(View.VISIBLE);
                    if (value.equals("1")) {
                        itemHolder.imgAddFriend.setVisibility(View.GONE);
                        itemHolder.txtFollow.setText("Following");
                    } else {
                        itemHolder.imgAddFriend.setVisibility(View.VISIBLE);
                        itemHolder.txtFollow.setText("+Follow");
                    }
                }
                else {
                    itemHolder.txtFollow.setVisibility(View.GONE);
                    itemHolder.imgAddFriend.setVisibility(View.GONE);
                }
                // A fresh MainModel whose iMAGEURL is only read for the log line below.
                final MainModel mainModel = new MainModel();
                // The avatar URL is imageBaseUrl plus the profile path. If Glide fails to load it,
                // the default person icon is shown instead.
                Glide.with(mActivity).load(HomeFragment.imageBaseUrl+mVideoFeed.getProfile()).error(R.drawable.ic_person_white_24dp).into(itemHolder.iv_profile);
                Log.e("Tag","Profile==="+mainModel.iMAGEURL+mVideoFeed.getProfile());
                // A null or empty description clears and hides the view.
                if (mVideoFeed.description != null && !mVideoFeed.description.isEmpty()) {
                    itemHolder.txtDescription.setVisibility(View.VISIBLE);
                    // Java-style escapes such as unicode sequences in the stored description are
                    // undone first. HashTag.SetText then builds the text, and the
                    // LinkMovementMethod set in the holder makes its spans clickable.
                    String mTitle = StringEscapeUtils.unescapeJava(mVideoFeed.description);
                    itemHolder.txtDescription.setText(HashTag.SetText(mActivity, mTitle));
                } else {
                    itemHolder.txtDescription.setText("");
                    itemHolder.txtDescription.setVisibility(View.GONE);
                }
                itemHolder.txtSong.setText(mVideoFeed.getMp3_name());
                // Like flag 1 shows the filled like frame; any other value shows the unliked
                // frame.
                int Likeflag = mVideoFeed.getLikeFlag();
                if (Likeflag == 1) {
                    itemHolder.imgLike.setBackgroundResource(R.drawable.like_1);
                } else {
                    itemHolder.imgLike.setBackgroundResource(R.drawable.unlike_7);
                }

                // The song art and the song label both open the sound screen for this video's
                // track name.
                itemHolder.layoutSongsArt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavitageUtil.openTagSoundActiivty(mActivity, "", false,mVideoFeed.getMp3_name());
                    }
                });

                itemHolder.layoutSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavitageUtil.openTagSoundActiivty(mActivity, "", false,mVideoFeed.getMp3_name());
                    }
                });

                // isDialogOpen blocks a second comment dialog while one is open or still closing.
                // This row's count view and HomeFragment.unitifer are set before the dialog opens,
                // so the load and any posts report back to this row.
                itemHolder.layoutComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isDialogOpen) {
                            tmpTxtComments = itemHolder.txtComments;
                            HomeFragment.unitifer = mVideoFeed.uniqueIdentifier;
                            OpenCommentDialog1(mVideoFeed);

                        }
                    }
                });

                // A tap plays the unlike animation (90 ms) when the video is liked, or the like
                // animation (200 ms) when it is not, and sends the request after that delay.
                // Example: likeFlag 1 leads to like_un_anim, then add_unlikes after 90 ms. strLike
                // is an adapter field, so the delayed runnable reads whatever value the latest tap
                // stored.
                itemHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        strLike = mVideoFeed.getLikeFlag();
                        long delayMillis = 200;
                        if (strLike == 1) {
                            delayMillis = 90;
                            itemHolder.imgLike.setBackgroundResource(R.drawable.like_un_anim);
                            // Until the server answers, the count shown is the value from bind
                            // time; a successful response replaces it with the server's count.
                            String tmpCount = String.valueOf(Integer.parseInt(FileUtils.ApplyFormat(nolike)));
                            itemHolder.txtLikes.setText(tmpCount);
                        } else {
                            delayMillis = 200;
                            itemHolder.imgLike.setBackgroundResource(R.drawable.like_anim);
                            String tmpCount = String.valueOf(Integer.parseInt(FileUtils.ApplyFormat(nolike)));
                            itemHolder.txtLikes.setText(tmpCount);
                        }
                        ((AnimationDrawable) itemHolder.imgLike.getBackground()).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Without a network no request is sent, the icon is restored and
                                // the stored flag and count stay as they were.
                                if (Utility.isNetwork(mActivity)) {
                                    // The adapter position is read when the delay ends, not at
                                    // bind time, so it follows any moves made in between.
                                    VideoLikedRequest(strLike, itemHolder.txtLikes,
                                            itemHolder.imgLike, mVideoFeed, itemHolder.getAdapterPosition());
                                } else {
                                    restoreLikeIcon(itemHolder.imgLike, strLike);
                                }
                            }
                        }, delayMillis);
                    }
                });

                // The report dialog gets the position from bind time; the removal after a report
                // looks the video up again, as ReportRequest notes.
                itemHolder.layoutReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tmpTxtComments = itemHolder.txtComments;
                        HomeFragment.unitifer = mVideoFeed.uniqueIdentifier;
                        OpenReportDialog1(mVideoFeed,position);
                    }
                });

                // Sharing needs both storage permissions. Without them it only requests them, so
                // the user must tap again after granting. With them, the row's player is paused
                // before the share sheet opens.
                itemHolder.layoutShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkPermission()){
                            itemHolder.pause();
                            tmpTxtDownloadCount = itemHolder.txtDownload;
                            OpenShareDialog(mVideoFeed);
                        }else {
                            requestPermission();
                        }
                    }
                });

                // Opens the other user's profile, passing the signed-in user id, the unique id and
                // the video owner's uId.
                itemHolder.layoutProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavitageUtil.openAnotherUserProfile(mActivity, SaveSharedPreference.getUserid(mActivity),
                                SaveSharedPreference.getUniqueid(mActivity), mVideoFeed.getuId());
                    }
                });

                itemHolder.txtUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // callFollowApi sets the label and icon from the server's answer, not from a local
                // toggle.
                itemHolder.txtFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callFollowApi(itemHolder.getAdapterPosition(), mVideoFeed, itemHolder);
                    }
                });

                itemHolder.lout_earning.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTinyDb.getString("user_token").equalsIgnoreCase("")){
                        }
                    }
                });

                break;
            case VIEW_TYPE_LOADING:
                break;
        }
    }

    /**
     * True only when both write and read external storage are granted; DownloadFile writes under
     * the external storage root.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(mActivity, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mActivity, READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 253. The result goes to the host activity's onRequestPermissionsResult, and
     * nothing in this adapter repeats the share tap.
     */
    public void requestPermission() {
        ActivityCompat.requestPermissions(mActivity, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 253);
    }
    /**
     * Holds the logo view of a loading row; onCreateViewHolder does not build this holder.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;

        LoadingViewHolder(View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.imgLogo);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the loading footer too, since it is a real list element.
        return mVideoFeedList == null ? 0 : mVideoFeedList.size();
    }

    /**
     * Appends and notifies a single insertion at the new last index.
     */
    public void add(VideoFeed mc) {
        mVideoFeedList.add(mc);
        notifyItemInserted(mVideoFeedList.size() - 1);
    }

    /**
     * Replaces the contents rather than appending. Example: three old items and two new ones give
     * three removal notices, then two insertion notices.
     */
    public void addAll(ArrayList<VideoFeed> mcList) {
        clear();
        for (VideoFeed mc : mcList) {
            add(mc);
        }
    }

    /**
     * indexOf matches by equals and finds the first match only. A VideoFeed not in the list is
     * ignored, so a second call for the same item does nothing.
     */
    public void remove(VideoFeed city) {
        int position = mVideoFeedList.indexOf(city);
        if (position > -1) {
            mVideoFeedList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the footer flag, then removes from the front one element at a time. Each removal
     * sends its own notifyItemRemoved(0).
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * The footer is a blank VideoFeed. Because getItemViewType keys on isLoadingAdded, the flag is
     * set before the element is added, so the insertion notice already treats the last row as
     * loading.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new VideoFeed());
    }

    /**
     * Removes whatever sits at the last index, assuming it is the footer. The list must not be
     * empty, since the position is size minus one.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = mVideoFeedList.size() - 1;
        VideoFeed item = getItem(position);

        if (item != null) {
            mVideoFeedList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public boolean isLoadingAdded() {
        return isLoadingAdded;
    }

    /**
     * Replaces the element at position and redraws just that row; position must be within the
     * list.
     */
    public void UpdateItem(int position, VideoFeed videoFeed) {
        mVideoFeedList.set(position, videoFeed);
        notifyItemChanged(position);
    }

    public VideoFeed getItem(int position) {
        return mVideoFeedList.get(position);
    }

    int strLike;

    /**
     * Puts back the still icon that matches the unchanged like state after an animation when no
     * request is sent or it fails. Type 1 gives like_1 and anything else gives unlike_7.
     */
    private void restoreLikeIcon(ImageView imgLike, int type) {
        imgLike.setBackgroundResource(type == 1 ? R.drawable.like_1 : R.drawable.unlike_7);
        imgLike.setEnabled(true);
    }

    /**
     * like 0 sends add_likes and any other value sends add_unlikes. On success the shown count
     * comes from the server, while the stored count moves by one from its old value. Example:
     * stored "10", like 0, server 11 gives text 11, flag 1 and stored "11". If the server said 12,
     * the text would show 12 and the stored value would still be "11".
     */
    public void VideoLikedRequest(final int like, final TextView txtCount, final ImageView imgLike,
                                  final VideoFeed mVideoFeed, final int position) {
        ApiInterface mApiInterface;
        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseAddLike> mCall;


        if (like == 0) {
            mCall = mApiInterface.add_likes(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity)
                    , mVideoFeed.uniqueIdentifier);
        } else {
            mCall = mApiInterface.add_unlikes(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity)
                    , mVideoFeed.uniqueIdentifier);
        }

        Log.e("Like Count",like+"   count");
        mCall.enqueue(new Callback<ResponseAddLike>() {
            @Override
            public void onResponse(Call<ResponseAddLike> call, Response<ResponseAddLike> response) {
                try {
                    // A non-successful response restores the icon. An exception such as a missing
                    // body or an unparsable count is only printed, leaving the last animation
                    // frame on screen.
                    if (response != null) {
                        if (response.isSuccessful()) {
                            Log.e("Response like",response.body().data.likeCount+" 333");
                            long likeCount = Long.parseLong(response.body().data.likeCount);
                            if (like == 0) {
                                int likeCount1 = Integer.parseInt(mVideoFeed.getLikes());
                                txtCount.setText(FileUtils.ApplyFormat(likeCount));
                                imgLike.setBackgroundResource(R.drawable.like_1);
                                mVideoFeed.setLikeFlag(1);
                                mVideoFeed.setLikes((likeCount1 + 1) + "");
                            } else {
                                int likeCount1 = Integer.parseInt(mVideoFeed.getLikes());
                                txtCount.setText(FileUtils.ApplyFormat(likeCount));
                                imgLike.setBackgroundResource(R.drawable.unlike_7);
                                mVideoFeed.setLikeFlag(0);
                                mVideoFeed.setLikes((likeCount1 - 1) + "");
                            }
                            // Writes the updated VideoFeed back at the position read when the like
                            // was sent, so the list keeps the new flag for later binds.
                            mVideoFeedList.set(position, mVideoFeed);
                            imgLike.setEnabled(true);
                        } else {
                            restoreLikeIcon(imgLike, like);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseAddLike> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
                restoreLikeIcon(imgLike, like);
            }
        });
    }

    /**
     * Posts the text in edComments for the video when isSend, and rebuilds the comment list from
     * the response.
     * isRefreshing shows the progress image and refills the list; otherwise the call completes a
     * scroll load.
     */
    public void CommentsRequest(boolean isSend, final boolean isRefreshing, final ImageView mProgressBar,
                                final VideoFeed mVideoFeed, final AppCompatTextView txtTotalComments) {


        Log.e("Tagsticker", "   " + edComments.getText().toString()+"getuId="+mVideoFeed.getuId()+"getuId="+mVideoFeed.getUniqueIdentifier()+"user-"+SaveSharedPreference.getUserid(mActivity)+ "uniques-" + SaveSharedPreference.getUniqueid(mActivity));
        // The text is read and escaped before the call is queued, so callers can clear the box
        // right after calling. Only a send posts it; a load sends an empty comment.
        String mTemp = isSend ? StringEscapeUtils.escapeJava(edComments.getText().toString()) : "";

        // With no network, the timeout layout is shown and no request is sent; the progress image
        // is not shown either.
        if (Utility.isNetwork(mActivity)) {
            if (isRefreshing) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
            // The same endpoint both posts and loads. A load sends an empty comment and gets the
            // current list back, as a send does.
            Call<ResponseBody> mCall = mApiInterface.callAddComments(SaveSharedPreference.getUserid(mActivity)
                    , SaveSharedPreference.getUniqueid(mActivity), mVideoFeed.uniqueIdentifier,mTemp);
            Log.e("Tag",""+mVideoFeed.uniqueIdentifier);
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The progress image is hidden only on paths where it was shown, which is when
                    // isRefreshing is true.
                    if (isRefreshing) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                // The body is read once and parsed into CommentModel. Its image
                                // URL overwrites the global Utility.IMAGE_URL, which other screens
                                // read.
                                CommentModel commentModel = new GsonBuilder().create().fromJson(response.body().string(), CommentModel.class);
                                Utility.IMAGE_URL = commentModel.iMAGEURL;
                                // A non-empty list shows the list and its header. An empty list
                                // hides both and shows txtNoComments instead.
                                if (commentModel.data.allCommentList.size() > 0) {
                                    rvCommentsList.setVisibility(View.VISIBLE);
                                    txtTotalComments.setVisibility(View.VISIBLE);
                                    txtNoComments.setVisibility(View.GONE);
                                    // Example: indexPage 1 and TOTAL_PAGE 3 add a footer and keep
                                    // isLastPage false. After two scroll loads, indexPage reaches
                                    // 3, isLastPage becomes true and the scroll listener stops
                                    // asking.
                                    if (indexPage >= TOTAL_PAGE) {
                                        isLastPage = true;
                                    }
                                    // The header shows the size of this response's list, formatted
                                    // by ApplyFormat into the comments_count string.
                                    txtTotalComments.setText(String.format(mActivity.getString(R.string.comments_count), FileUtils.ApplyFormat(commentModel.data.allCommentList.size())));

                                    int commentCount = commentModel.data.allCommentList.size();
                                    // The video's stored comment count and the row's count view
                                    // both take this list size, so the feed row matches the dialog
                                    // after every load or post.
                                    mVideoFeed.setComment(commentCount +"");
                                    int noComments = Integer.parseInt(mVideoFeed.getComment());
                                    tmpTxtComments.setText(FileUtils.ApplyFormat(noComments));

                                    Log.e("all Comment jigs", commentModel.data.getAllCommentList()+"    cmt");
                                    // The comment list is replaced, and both branches below clear
                                    // mCommentsAdapter before refilling it. The dialog therefore
                                    // shows only the latest response, not the pages added
                                    // together.
                                    mCommentList.clear();
                                    mCommentList.addAll(commentModel.data.getAllCommentList());
                                    if (isRefreshing) {
                                        mCommentsAdapter.clear();
                                        mCommentsAdapter.addAll(mCommentList);
                                        if (indexPage < TOTAL_PAGE) {
                                            mCommentsAdapter.addLoadingFooter();
                                        } else {
                                            isLastPage = true;
                                        }
                                        LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPage + "\t\tTOTAL_PAGE : " + TOTAL_PAGE);
                                    } else {
                                        // A scroll load removes its footer first, then clears
                                        // isLoading so the scroll listener may request again.
                                        if (mCommentsAdapter.isLoadingAdded()) {
                                            mCommentsAdapter.removeLoadingFooter();
                                        }
                                        isLoading = false;

                                        mCommentsAdapter.clear();
                                        mCommentsAdapter.addAll(mCommentList);
                                        // In this branch the footer is added unless indexPage
                                        // equals TOTAL_PAGE exactly.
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
                                // A non-successful reply is read as ErrorPojoClass and its message
                                // is shown in an alert. If the error body cannot be read, nothing
                                // is shown.
                                try {
                                    ErrorPojoClass errorPojoClass = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(mActivity, errorPojoClass.getMessage());
                                } catch (IOException e) {

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failure always hides the progress image, but only an IOException, a
                    // network-level error, brings up the timeout layout with its retry button.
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
     * Sends add_follows for the video owner's uId. position is the adapter position taken at tap
     * time, and the updated VideoFeed is written back there so later binds show the same state.
     */
    public void callFollowApi(int position, VideoFeed mVideoFeed, SimplePlayerViewHolder itemHolder){
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddFollow> mCall = mApiInterface.add_follows(SaveSharedPreference.getUserid(mActivity),
                SaveSharedPreference.getUniqueid(mActivity), mVideoFeed.uId);
        mCall.enqueue(new Callback<AddFollow>() {
            @Override
            public void onResponse(Call<AddFollow> call, Response<AddFollow> response) {
                try {
                    if (response!=null) {
                        if (response.isSuccessful()) {
                            // The stored flag and the label both follow followedornot, where "0"
                            // means not following.
                            mVideoFeed.setFollow_flag(response.body().followedornot);
                            if (response.body().followedornot.equals("0")){
                                itemHolder.txtFollow.setText("+Follow");
                                itemHolder.imgAddFriend.setVisibility(View.VISIBLE);
                            } else {
                                itemHolder.txtFollow.setText("Following");
                                itemHolder.imgAddFriend.setVisibility(View.GONE);
                            }
                            mVideoFeedList.set(position,mVideoFeed);
                        }
                    }
                }catch (Exception e){
                    LogUtil.e("TAG", e.toString());
                }
            }

            @Override
            public void onFailure(Call<AddFollow> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
                // Only network-level failures show the network_connection toast; other failures
                // are just logged.
                if (t instanceof IOException){
                    Toast.makeText(mActivity, mActivity.getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds a full-screen, transparent, non-cancelable dialog and points the adapter's shared
     * view fields at its views. It then sets up the send, close, retry and scroll handlers and a
     * fresh CommentsAdapter. Loads go through CommentsRequest, whose callbacks run on the main
     * thread after this method returns, by which time mCommentsAdapter exists.
     */
    public void OpenCommentDialog1(final VideoFeed mVideoFeed) {
        final Dialog d = new Dialog(mActivity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_comments);
        Window window = d.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps and back do not close the dialog by themselves; the key listener and
        // layoutMain route both through hideBottomPanel so the slide-down animation plays first.
        d.setCancelable(false);
        // The window attributes are copied, widened to match_parent in both directions and applied
        // again.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        final LinearLayout layoutMain = d.findViewById(R.id.layoutMain);
        final LinearLayout ll_bottom_panel = d.findViewById(R.id.ll_bottom_panel);
        rvCommentsList = d.findViewById(R.id.rvCommentsList);
        final ImageView mProgressBar = d.findViewById(R.id.mProgressBar);
        edComments = d.findViewById(R.id.edComments);
        final AppCompatTextView txtTotalComments = d.findViewById(R.id.txtTotalComments);
        txtNoComments = d.findViewById(R.id.txtNoComments);
        final ImageView imgSend = d.findViewById(R.id.imgSend);
        ImageView imgClose = d.findViewById(R.id.imgClose);
        layoutNetworkTimeOut = d.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = d.findViewById(R.id.btnRetry);

        d.show();
        // First load of page one, sent before the paging state is reset at the end of this method.
        // That reset sends another refreshing load, and each response clears and refills the list.
        CommentsRequest(false, true, mProgressBar, mVideoFeed, txtTotalComments);
        showBottomPanel(ll_bottom_panel);
        isDialogOpen = true;
        Glide.with(mActivity).load(R.drawable.like_1)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(mProgressBar);

        // Send starts greyed out and disabled; the text watcher below turns it on.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Send is enabled only for non-blank text while a user id is stored. Example: "  "
                // trims to empty and stays disabled, and "hi" is enabled once a user id exists.
                if (editable.toString().trim().length() != 0 && !SaveSharedPreference.getUserid(mActivity).equalsIgnoreCase("")) {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                    imgSend.setEnabled(true);
                } else {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
                    imgSend.setEnabled(false);
                }
            }
        });

        // Tapping the dimmed area outside the panel closes the dialog through the same animation.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(ll_bottom_panel, d);
            }
        });

        d.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back plays the close animation, and returning true keeps the dialog's default
                // back handling from running. Other keys go on to the focused view.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideBottomPanel(ll_bottom_panel, d);
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(ll_bottom_panel, d);
            }
        });

        // Retry clears the list and paging state and loads page one again with the progress image.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexPage = 1;
                isLastPage = false;
                mCommentList.clear();
                mCommentsAdapter.clear();
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
                CommentsRequest(false, true, mProgressBar, mVideoFeed, txtTotalComments);
            }
        });


        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        // Send resets paging and posts through CommentsRequest, then clears the box. The response
        // replaces the whole list, including the new comment.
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

        // The list gets a vertical layout manager and a new CommentsAdapter each time the dialog
        // opens, so no comment adapter is reused between videos.
        rvCommentsList.setLayoutManager(layoutManager);
        rvCommentsList.setHasFixedSize(true);
        rvCommentsList.setItemAnimator(new DefaultItemAnimator());
        rvCommentsList.setLayoutManager(layoutManager);
        mCommentsAdapter = new CommentsAdapter(mActivity);
        rvCommentsList.setAdapter(mCommentsAdapter);

        // Near-end detection: with 10 items, 4 visible and the first visible at 6, 4 + 6 >= 10
        // triggers a load. The next page is requested 1000 ms later, after mCommentList is
        // emptied.
        rvCommentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + firstVisibleItemPosition + "\t\tisLoading : " + isLoading + "\t\tisLastPage: " + isLastPage);
                if (!isLoading && !isLastPage) {
                    LogUtil.w("VideoPostFeed", "In......................... 1 ");
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                        LogUtil.e("VideoPostFeed", "In......................... 2 ");
                        // isLoading stays set until a scroll-load response arrives or a dialog
                        // opens, which blocks repeat requests in the meantime.
                        isLoading = true;
                        indexPage += 1;

                        new Handler().postDelayed(new Runnable() {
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

        // Paging starts over for this video, including the static isLoading left by any earlier
        // dialog, before the final refreshing load.
        indexPage = 1;
        isLastPage = false;
        isLoading = false;
        mCommentList.clear();

        LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
        CommentsRequest(false, true, mProgressBar, mVideoFeed, txtTotalComments);
    }

    /**
     * Opens the report dialog in the same full-screen, non-cancelable style as the comment dialog
     * and reassigns the same shared view fields. Nothing is loaded when it opens; send and retry
     * both go to ReportRequest with the text in edComments.
     */
    public void OpenReportDialog1(final VideoFeed mVideoFeed, final int position) {
        final Dialog d = new Dialog(mActivity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.report_layout);
        Window window = d.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setCancelable(false);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        final LinearLayout layoutMain = d.findViewById(R.id.layoutMain);
        final LinearLayout ll_bottom_panel = d.findViewById(R.id.ll_bottom_panel);
        rvCommentsList = d.findViewById(R.id.rvCommentsList);
        final ImageView mProgressBar = d.findViewById(R.id.mProgressBar);
        edComments = d.findViewById(R.id.edComments);
        final AppCompatTextView txtTotalComments = d.findViewById(R.id.txtTotalComments);
        txtNoComments = d.findViewById(R.id.txtNoComments);
        final ImageView imgSend = d.findViewById(R.id.imgSend);
        ImageView imgClose = d.findViewById(R.id.imgClose);
        layoutNetworkTimeOut = d.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = d.findViewById(R.id.btnRetry);
        d.show();

        // Shows the server's reply message, whether or not the report was accepted.
        final TextView txt_report = d.findViewById(R.id.txt_report);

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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() != 0 && !SaveSharedPreference.getUserid(mActivity).equalsIgnoreCase("")) {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                    imgSend.setEnabled(true);
                } else {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
                    imgSend.setEnabled(false);
                }
            }
        });

        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(ll_bottom_panel, d);
            }
        });

        d.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideBottomPanel(ll_bottom_panel, d);
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(ll_bottom_panel, d);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexPage = 1;
                isLastPage = false;
                mCommentList.clear();
                // mCommentsAdapter is created only by the comment dialog, so it may still be null
                // when a report dialog opens first.
                if (mCommentsAdapter != null) {
                    mCommentsAdapter.clear();
                }
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
                ReportRequest(ll_bottom_panel, d, position, true, mProgressBar, mVideoFeed, txt_report);
            }
        });

        // ReportRequest reads and escapes the text before the box is cleared below, so the cleared
        // box does not affect the sent report.
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexPage = 1;
                isLastPage = false;

                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);

                ReportRequest(ll_bottom_panel, d, position, true, mProgressBar, mVideoFeed, txt_report);

                edComments.getText().clear();
                edComments.clearFocus();
                edComments.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });

        // Resets comment paging state without sending any request.
        indexPage = 1;
        isLastPage = false;
        mCommentList.clear();

        LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
    }

    /**
     * Posts the escaped report text for the video through report_video. Status "1" shows the
     * message, removes the video from the feed and closes the dialog. Any other status only shows
     * the message, and a null body shows the parsed error alert instead.
     */
    private void ReportRequest(final LinearLayout ll_bottom_panel, final Dialog d, final int position, boolean isRefreshing, final ImageView mProgressBar, final VideoFeed mVideoFeed,
                               final TextView txt_report) {
        Log.e("Tagsticker", "" + edComments.getText().toString());
        String mTemp = StringEscapeUtils.escapeJava(edComments.getText().toString());

        if (Utility.isNetwork(mActivity)) {
            if (isRefreshing) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<ReportModel> mCall = mApiInterface.report_video(SaveSharedPreference.getUserid(mActivity)
                    , SaveSharedPreference.getUniqueid(mActivity), mVideoFeed.uniqueIdentifier,mTemp);

            // Records the position of the last report sent.
            postt = position;
            mCall.enqueue(new Callback<ReportModel>() {
                @Override
                public void onResponse(Call<ReportModel> call, Response<ReportModel> response) {
                    if (isRefreshing) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (response != null) {
                        try {
                            if (response.body() != null) {
                                if (response.body().status.equals("1")) {
                                    txt_report.setText(response.body().message);
                                    // The reported video is looked up again, so rows that moved
                                    // since binding do not matter.
                                    remove(mVideoFeed);

                                    // The dialog closes only after an accepted report; a rejected
                                    // report stays open so it can be edited and sent again.
                                    hideBottomPanel(ll_bottom_panel, d);
                                } else {
                                    txt_report.setText(response.body().message);
                                }
                            } else {
                                try {
                                    ErrorPojoClass errorPojoClass = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(mActivity, errorPojoClass.getMessage());
                                } catch (IOException e) {

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportModel> call, Throwable t) {
                    // As with comments, any failure hides the progress image, and only
                    // network-level errors show the timeout layout.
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
     * Starts the slide-down animation, then dismisses the dialog after 350 ms and clears
     * isDialogOpen. During those 350 ms, a tap on a row's comment button is still ignored.
     */
    public void hideBottomPanel(final LinearLayout ll_bottom_panel, final Dialog dialog) {
        Animation bottomDownn = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_downn);
        ll_bottom_panel.startAnimation(bottomDownn);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                ll_bottom_panel.setVisibility(View.GONE);

                isDialogOpen = false;
            }
        }, 350);
    }

    /**
     * The panel is made visible before the slide-up animation starts, so the animation has
     * something to draw.
     */
    private void showBottomPanel(LinearLayout ll_bottom_panel) {
        ll_bottom_panel.setVisibility(View.VISIBLE);
        Animation bottomup = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_upp);
        ll_bottom_panel.startAnimation(bottomup);
    }


    /**
     * Loads a feed page from the current offset. On success it stores the next offset, updates the
     * static video and image base URLs that bind and Glide use, and replaces the whole list rather
     * than appending. Failures are only logged.
     */
    public void GetVideoPost1(boolean isRefresing) {
        final ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<ResponseBody> mCall = mApiInterface.get_videos
                (SaveSharedPreference.getUserid(mActivity),SaveSharedPreference.getUniqueid(mActivity),offset);
        mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            MainModel mainModel = new GsonBuilder().create().fromJson(response.body().string(), MainModel.class);
                            // The server's offset becomes the cursor for the next call, so
                            // repeated calls move through the feed.
                            offset = mainModel.offset;
                            HomeFragment.videoBaseUrl =mainModel.VIDEO_URL;
                            HomeFragment.imageBaseUrl =mainModel.iMAGEURL;
                            mVideoFeedList.clear();
                            mVideoFeedList.addAll(mainModel.getData());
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
     * Shows the share sheet. Each share target calls DownloadFile with that target's package name,
     * "DOWNLOAD" for a plain download or "NA" for the general chooser, then dismisses the sheet.
     * Save calls loadSaveVideo, and Privacy and Cancel only dismiss.
     */
    public void OpenShareDialog(final VideoFeed mVideoFeed)
    {
        BottomSheetDialog shareDialog = new BottomSheetDialog(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_share, null);
        shareDialog.setContentView(view);
        shareDialog.show();

        AppCompatTextView btnCancel = view.findViewById(R.id.btnCancel);

        LinearLayout layoutDownload = view.findViewById(R.id.layoutDownload);
        LinearLayout layoutFacebook = view.findViewById(R.id.layoutFacebook);
        LinearLayout layoutInstagram = view.findViewById(R.id.layoutInstragam);
        LinearLayout layoutStroies = view.findViewById(R.id.layoutStroies);
        LinearLayout layoutMessanger = view.findViewById(R.id.layoutMessanger);
        LinearLayout layoutTwitter = view.findViewById(R.id.layoutTwitter);
        LinearLayout layoutWhatsapp = view.findViewById(R.id.layoutWhatsapp);
        LinearLayout layoutMore = view.findViewById(R.id.layoutMore);
        LinearLayout layoutEditLayout =    view.findViewById(R.id.layoutEditLayout);
        LinearLayout layoutPrivacy =   view.findViewById(R.id.layoutPrivacy);
        LinearLayout layoutDelete =  view.findViewById(R.id.layoutDelete);
        LinearLayout layoutSave =  view.findViewById(R.id.layoutSave);


        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                loadSaveVideo(mVideoFeed.uniqueIdentifier);

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        layoutDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "DOWNLOAD" marker makes DownloadFile count a share even though no app is
                // checked for it.
                DownloadFile(mActivity, mVideoFeed, "DOWNLOAD");
                shareDialog.dismiss();
            }
        });


        layoutFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.facebook.katana");
                shareDialog.dismiss();
            }
        });


        layoutInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.instagram.android");
                shareDialog.dismiss();
            }
        });

        layoutStroies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.instagram.share.ADD_TO_STORY");
                shareDialog.dismiss();
            }
        });


        layoutMessanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.facebook.orca");
                shareDialog.dismiss();
            }
        });

        layoutTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.twitter.android");
                shareDialog.dismiss();
            }
        });

        layoutWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DownloadFile(mActivity, mVideoFeed,"com.whatsapp");
                shareDialog.dismiss();
            }
        });


        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DownloadFile(mActivity,mVideoFeed,"NA");
                shareDialog.dismiss();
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
                shareDialog.dismiss();
            }
        });
    }
    /**
     * Marks the video as saved with flag "1". Status "1" shows the server message as a success
     * toast, other statuses show it as an error toast, a null body shows "Server error", and a
     * failure is only logged.
     */
    private void loadSaveVideo(String uniqueIdentifier) {

        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SaveResponse> cal = mApiInterface.save_videos_save(SaveSharedPreference.getUserid(mActivity),
                SaveSharedPreference.getUniqueid(mActivity),uniqueIdentifier,"1");
        cal.enqueue(new Callback<SaveResponse>() {
            @Override
            public void onResponse(Call<SaveResponse> call, Response<SaveResponse> response) {
                if (response.body()!=null){
                    String message = response.body().message;
                    // Status "1" shows the server message in the success style, any other in the
                    // error style.
                    if (response.body().status.equals("1")) {
                        TastyToast.makeText(mActivity, "" + message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } else {
                        TastyToast.makeText(mActivity, "" + message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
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
     * Shares a video, downloading it first when needed. If the per-video file under ShareVideo
     * already exists, it is shared at once, and the share count goes up only for an installed
     * target app or "DOWNLOAD". Otherwise the raw file is downloaded as Money_ plus the file name,
     * and AddWaterMark takes over when the download finishes.
     */
    public void DownloadFile(final Activity mActivity, final VideoFeed videoFeed, final String packageName) {

        // The download and file names come from the same URL that bind uses, so the base URL must
        // already be set.
        final String FILENAME = GlobalData.GetFileName(HomeFragment.videoBaseUrl + videoFeed.getFile(), true);

        File file;
        // All files live in a folder named after the app under the external storage root, which is
        // why the storage permissions are checked before the share sheet opens.
        String mRoot = Environment.getExternalStorageDirectory().toString();
        file = new File(mRoot + "/" + mActivity.getString(R.string.app_name));
        filetmp = new File(file, "Money_" + FILENAME);

        final File dir = new File(file, File.separator + "/ShareVideo/" + FileUtils.GetVideoName(mActivity, videoFeed.getUniqueIdentifier()));
        mFile = dir;

        if (dir.exists()) {
            if (GlobalData.isAppInstalled(mActivity, packageName) || (packageName.equals("DOWNLOAD"))) {
                // The share count is bumped locally and on screen, and
                // GlobalData.VideoViewDownloadCount reports it for the video.
                videoFeed.setShare(String.valueOf(Integer.parseInt(videoFeed.getShare()) + 1));
                int noShare = Integer.parseInt(videoFeed.getShare());
                tmpTxtDownloadCount.setText(FileUtils.ApplyFormat(noShare));
                GlobalData.VideoViewDownloadCount(mActivity, false, videoFeed.getUniqueIdentifier());
            }
            GlobalData.ShareVideo(mActivity, packageName, mFile.getAbsolutePath());
        } else {

            // Only the most recent download id is checked. While it runs, any share tap does
            // nothing; if it is paused, the tap resumes it instead of starting this video.
            if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {

            } else if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                PRDownloader.resume(downloadId);
            } else {
                // A new download shows a progress dialog and stores the PRDownloader id so later
                // taps can check its status.
                mDialog = GlobalData.ShowProgress(mActivity);
                downloadId = PRDownloader.download(HomeFragment.videoBaseUrl + videoFeed.getFile(), String.valueOf(file), "Money_" + FILENAME)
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
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Percent is whole bytes times 100 divided by the total.
                                        // Example: 2,500,000 of 10,000,000 bytes gives 25, which
                                        // is passed to SetProgress on the UI thread.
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
                                // 101, one past a full percentage, is passed to SetProgress before
                                // the watermark step starts with the downloaded file, the progress
                                // dialog and the row's share count view.
                                GlobalData.SetProgress(101);
                                LogUtil.e("DownloadVideo", "Download Complete Successfully");
                                GlobalData.AddWaterMark(mActivity, filetmp, videoFeed, mDialog, packageName, tmpTxtDownloadCount);
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // On error the dialog is hidden and downloadId goes back to 0, so
                                // the next tap starts a fresh download. Any partial file at the
                                // download path is deleted so it is not mistaken for a finished
                                // one.
                                GlobalData.HideDialog(mDialog);
                                downloadId = 0;
                                LogUtil.w("DownloadVideo", "Download Video Error : " + error + "\t" + HomeFragment.videoBaseUrl + videoFeed.getFile());
                                File file = new File(mRoot + "/" + mActivity.getString(R.string.app_name), "Money_" + FILENAME);
                                Log.v("DownloadVideo", "mDownloadPath PAth : " + file.getAbsolutePath());
                                if (file.exists()) {
                                    boolean deleted = file.delete();
                                    Log.v("DownloadVideo", "deleted: " + deleted);
                                }
                            }

                        });
            }
        }

    }


    /**
     * A feed row that is also a Toro player. The Container calls initialize when the row is picked
     * to play, then play and pause, and finally release. Each call goes to a LoopingPlayerHelper,
     * which exists only between initialize and release.
     */
    public class SimplePlayerViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {
        PlayerView playerView ;
        ImageView image,iv_ads;
        public SymmetricProgressBar progressBar;
        AppCompatTextView txtUserName, txtSong, txtDescription,txtPrivacyStatus, txtLikes, txtComments, txtDownload, txtFollow;
        LinearLayout layoutComments, layoutShare, layoutMain ,layoutPrivacyStatus, layoutSong,layoutReport,lout_earning;
        ImageView imgAddFriend,imgShare,imgPrivacy;
        FrameLayout layoutProfile, layoutSongsArt;
        ImageView imgLike,icPlayPause;
        public CircleImageView iv_profile;
        View viewLine;
        /**
         * Starts true and is set again on each onBuffering; onPlaying clears it.
         */
        public boolean isBuffering = true;


        SimplePlayerViewHolder(View view) {
            super(view);
            playerView = view.findViewById(R.id.player);
            image = view.findViewById(R.id.image);
            iv_ads = view.findViewById(R.id.iv_ads);
            summaryVideo = view.findViewById(R.id.view_vd);
            progressBar = view.findViewById(R.id.prload);
            viewLine = view.findViewById(R.id.viewLine);
            txtUserName = view.findViewById(R.id.txtUserName);
            txtSong = view.findViewById(R.id.txtSong);
            txtDescription = view.findViewById(R.id.txtDescription);
            txtLikes = view.findViewById(R.id.txtLikes);
            txtComments = view.findViewById(R.id.txtComments);
            txtDownload = view.findViewById(R.id.txtDownload);
            txtFollow = view.findViewById(R.id.txtFollow);
            imgAddFriend = view.findViewById(R.id.imgAddFriend);
            layoutComments = view.findViewById(R.id.layoutComments);
            layoutPrivacyStatus = view.findViewById(R.id.layoutPrivacyStatus);
            layoutProfile = view.findViewById(R.id.layoutProfile);
            layoutSongsArt = view.findViewById(R.id.layoutSongsArt);
            layoutShare = view.findViewById(R.id.layoutShare);
            imgShare = view.findViewById(R.id.imgShare);
            txtPrivacyStatus = view.findViewById(R.id.txtPrivacyStatus);
            imgPrivacy = view.findViewById(R.id.imgPrivacy);
            imgLike = view.findViewById(R.id.imgLike);
            iv_profile = view.findViewById(R.id.iv_profile);
            layoutMain = view.findViewById(R.id.layoutMain);
            lout_earning = view.findViewById(R.id.lout_earning);
            icPlayPause = view.findViewById(R.id.icPlayPause);
            layoutSong = view.findViewById(R.id.layoutSong);
            layoutReport = view.findViewById(R.id.layoutReport);
            txtSong.setSelected(true);
            txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

            // On the sound-details screen, the margins of the progress bar, main layout and
            // divider are zeroed. Each cast assumes those views sit in a LinearLayout.
            if (mActivity instanceof TagSoundDetailsActivity) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                progressBar.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutMain.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, 0);
                layoutMain.setLayoutParams(layoutParams1);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
                layoutParams2.setMargins(0, 0, 0, 0);
                viewLine.setLayoutParams(layoutParams2);
            }

            // A tap on the row pauses a playing video and shows the animated play icon, or hides
            // the icon and resumes play.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isBuffering starts true and is cleared when onPlaying reports playback,
                    // so taps are ignored until that point.
                    if(isBuffering){
                        return;
                    }
                    if(isPlaying()){
                        icPlayPause.setVisibility(View.VISIBLE);
                        Animation zoomOut = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
                        icPlayPause.startAnimation(zoomOut);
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

        LoopingPlayerHelper helper;
        private ToroPlayer.EventListener listener = null;
        String videoId;
        Uri mediaUri;
        VideoView summaryVideo;

        /**
         * Before initialize or after release there is no helper, so an empty PlaybackInfo is
         * returned.
         */
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        /**
         * The helper is built only when absent, using the URI last passed to bind. A listener is
         * created, and adscount raised, only when none exists. Since release clears both, each new
         * playback cycle counts once toward the ad interval.
         */
        @Override
        public void initialize(Container container, PlaybackInfo playbackInfo) {
            if (helper == null) {
                helper = new LoopingPlayerHelper(this, mediaUri);
                if(listener == null){
                    adscount++;
                    listener = new ToroPlayer.EventListener() {
                        @Override public void onFirstFrameRendered() {
                            // Each of the first-frame and buffering callbacks makes the cover
                            // image visible.
                            image.setVisibility(View.VISIBLE);
                            LogUtil.e("VideoFeedAdapterExo","--------- onFirstFrameRendered()");
                            Log.e("VideoFeedAdapterExo","--------- onFirstFrameRendered()");
                        }

                        // Buffering hides the play icon, runs the progress bar and blocks taps
                        // until onPlaying.
                        @Override public void onBuffering() {
                            image.setVisibility(View.VISIBLE);
                            LogUtil.e("VideoFeedAdapterExo","--------- onBuffering() : " + mediaUri);
                            Log.e("VideoFeedAdapterExo","--------- onBuffering() : " + mediaUri);
                            icPlayPause.setVisibility(View.GONE);
                            progressBar.startAnimation();
                            progressBar.setVisibility(View.VISIBLE);
                            isBuffering = true;
                        }

                        @Override public void onPlaying() {
                            int more = Integer.parseInt(utility.getMoreAppId());
                                // more comes from getMoreAppId and must parse as an int. With more
                                // = 3, the listener that brings adscount to 3 shows an
                                // interstitial. Closing the ad resets adscount to 0.
                                // The video plays whether or not an ad is shown over it, so
                                // buffering is over either way.
                                progressBar.stopAnimation();
                                progressBar.setVisibility(View.GONE);
                                isBuffering = false;
                                // When the count is not a multiple of the interval, the branch
                                // below hides the cover and play icon and clears the listener
                                // field.
                                if (adscount % more == 0) {
                                    image.setVisibility(View.GONE);
                                    if (utility.getAdsStaus().equalsIgnoreCase("0")) {
                                        InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                                            @Override
                                            public void onAdClosed() {
                                                adscount = 0;
                                            }
                                        });
                                    }else if (utility.getAdsStaus().equalsIgnoreCase("1")) {
                                        FbInterstitialUtils.getSharedInstance().showInterstitialAd(new FbInterstitialUtils.AdCloseListener() {
                                            @Override
                                            public void onInterstitialDismissed() {
                                                adscount = 0;
                                            }
                                        });
                                    }
                                }
                            else {
                                    image.setVisibility(View.GONE);
                                    icPlayPause.setVisibility(View.GONE);
                                    Log.e("VideoFeedAdapterExo","--------- onPlaying()");
                                    listener = null;
                            }
                        }

                        @Override public void onPaused() {
                            Log.e("VideoFeedAdapterExo","--------- onPaused()");
                        }

                        @Override public void onCompleted() {
                            Log.e("VideoFeedAdapterExo","--------- onCompleted()");
                        }
                    };
                    // The listener is registered once, when it is created, so its callbacks run
                    // for this helper until release.
                    helper.addPlayerEventListener(listener);
                }
            }
            // Runs on every initialize, including when the helper already existed, resuming from
            // the playbackInfo the Container supplies.
            helper.initialize(container, playbackInfo);
        }

        /**
         * play and pause do nothing before initialize or after release.
         */
        @Override
        public void play() {
            if(helper != null) {
                helper.play();

            }
        }

        @Override
        public void pause() {
            if(helper != null){
                helper.pause();
            }
        }

        /**
         * Reports false whenever there is no helper.
         */
        @Override
        public boolean isPlaying() {
            return helper != null && helper.isPlaying();
        }

        /**
         * Hides the cover, releases the helper and clears both references. The next initialize
         * then builds a new helper and listener from the current mediaUri.
         */
        @Override
        public void release() {
            image.setVisibility(View.GONE);
            if (helper != null) {
                helper.release();
                helper = null;
                listener = null;
            }
        }

        /**
         * The row wants playback only when at least 85% of it is visible. Example: 0.9 qualifies
         * and 0.8 does not.
         */
        @Override
        public boolean wantsToPlay() {
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        /**
         * Toro orders candidate players by this value, here the row's adapter position.
         */
        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        @Override
        public String toString() {
            return "ExoPlayer{" + hashCode() + " " + getAdapterPosition() + "}";
        }

        /**
         * Only records the URI. A helper built earlier keeps its old URI until release, so a new
         * URI takes effect on the next initialize after release.
         */
        public void bind(Uri uri) {
            this.mediaUri = uri;
        }
    }



}
