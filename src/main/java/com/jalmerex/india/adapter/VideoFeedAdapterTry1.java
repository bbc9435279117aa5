/*
 * Runs a vertical video feed. Each row binds a VideoFeed to a holder that Toro drives as a player:
 * the holder stores the clip URI, and LoopingPlayerHelper plays it once Toro picks the row.
 * Tapping a row's comments opens a full-screen dialog. Its views are kept in adapter fields so
 * that CommentsRequest can fill them, and paging relies on indexPage plus the static isLoading,
 * isLastPage and TOTAL_PAGE flags. Share taps need storage permission and then share a cached copy
 * or download one with PRDownloader. Follow, report and like responses write back into
 * mVideoFeedList by position.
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
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.GsonBuilder;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.Camera.TagSoundDetailsActivity;
import com.jalmerex.india.Camera.model.ReportModel;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.NewMainActivity;
import com.jalmerex.india.activity.TmpActivity;
import com.jalmerex.india.adapter.videoPlayer.LoopingPlayerHelper;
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

/**
 * Holds the feed rows and the views of whichever comment or report dialog is open. Because those
 * views live in fields, each new dialog overwrites the ones before it.
 */
public class VideoFeedAdapterTry1 extends RecyclerView.Adapter<VideoFeedAdapterTry1.SimplePlayerViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    /**
     * getItemViewType returns this only for the last position, and only while a loading footer has
     * been added.
     */
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * PRDownloader id of the latest download. DownloadFile checks its status to ignore a tap while
     * the download runs or to resume it when paused; the error callback resets it to 0.
     */
    public int downloadId = 0;
    /**
     * Set when a comment or report dialog opens and cleared 350 ms after hideBottomPanel starts.
     * The comments tap is ignored while it is true, so a second dialog cannot be stacked on an
     * open one.
     */
    public boolean isDialogOpen = false;

    /**
     * Static, so every adapter instance shares them. They gate the comment-list scroll pager in
     * OpenCommentDialog1 and are reset whenever a dialog opens.
     */
    public static boolean isLoading, isLastPage;
    /**
     * Page count that indexPage is compared against. Nothing in this class assigns it, so at its
     * default of 0 the check indexPage >= TOTAL_PAGE passes for page 1 and the first comment page
     * already sets isLastPage.
     */
    public static int TOTAL_PAGE;

    /**
     * True while the last entry of mVideoFeedList is a placeholder footer rather than a real
     * video. clear and removeLoadingFooter reset it.
     */
    private boolean isLoadingAdded = false;

    public static String mChangeStatus = "";
    /**
     * Offset sent to get_videos. Each successful GetVideoPost1 response replaces it with the
     * offset the server returns.
     */
    String offset = "0";

    int strLike;

    /**
     * Copy of the position last passed to ReportRequest, read in its response handler.
     */
    int postt;

    /**
     * Holds only the most recent page of comments. It is cleared before each load and copied into
     * mCommentsAdapter when the response arrives.
     */
    public ArrayList<AllCommentList> mCommentList = new ArrayList<>();

    /**
     * Progress dialog from GlobalData.ShowProgress for the running download. It is handed to
     * AddWaterMark on completion, or hidden on error.
     */
    public Dialog mDialog = null;
    private AppCompatButton btnRetry;
    private String[] mUrl = {
            "http://videos.example/videos/video/1552040625.mp4",
            "https://samples.example/sohnea/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://samples.example/photo/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://samples.example/multiplepuzzle/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://samples.example/slowmotion/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://samples.example/kyabaat/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://samples.example/koka/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://samples.example/chokidar/sample.mp4",
            "https://samples.example/puzzle/sample.mp4"
    };

    /**
     * Context for inflation, Glide, toasts, dialogs and permission requests; it also decides the
     * TagSoundDetailsActivity margin layout in the holder.
     */
    public Activity mActivity;
    /**
     * Backing list for the rows. When isLoadingAdded is set it also holds an empty placeholder
     * VideoFeed as the last entry.
     */
    public ArrayList<VideoFeed> mVideoFeedList;

    public TinyDB mTinyDb;

    /**
     * Starts with an empty list. Rows arrive through add, addAll or GetVideoPost1.
     */
    public VideoFeedAdapterTry1(Activity context) {
        this.mActivity = context;
        mVideoFeedList = new ArrayList<>();

        mTinyDb = new TinyDB(mActivity);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final index can be a loading row. For example, with 5 entries and a footer,
        // position 4 is VIEW_TYPE_LOADING and positions 0 to 3 are items.
        return (position == mVideoFeedList.size() - 1 && isLoadingAdded) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public SimplePlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only VIEW_TYPE_ITEM inflates a holder; any other type falls through to the null return
        // below.
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                return getViewHolder(parent, inflater);

            default:
                break;
        }
        return null;
    }

    /**
     * Inflates row_video_list without attaching it, because RecyclerView attaches the row itself.
     */
    private SimplePlayerViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v;
        v = inflater.inflate(R.layout.row_video_list, parent, false);
        return new SimplePlayerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SimplePlayerViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                final VideoFeed mVideoFeed = mVideoFeedList.get(position);

                // Only the URI is stored here. The player helper is built from it later, when Toro
                // calls initialize on the holder.
                holder.bind(Uri.parse(HomeFragment1.videoBaseUrl + mVideoFeed.getFile()));

                // The counts arrive as strings. parseInt needs plain decimal digits, so a null or
                // non-numeric likes, comment or share value throws out of onBindViewHolder.
                final int VideoLikes = Integer.parseInt(mVideoFeed.getLikes());
                final int Videocomment = Integer.parseInt(mVideoFeed.getComment());
                final int VideoDowin = Integer.parseInt(mVideoFeed.getShare());

                // ApplyFormat turns the raw counts into display text for the three counters.
                holder.txtLikes.setText(FileUtils.ApplyFormat(VideoLikes));
                holder.txtComments.setText(FileUtils.ApplyFormat(Videocomment));
                holder.txtDownload.setText(FileUtils.ApplyFormat(VideoDowin));
                holder.txtUserName.setText(mVideoFeed.getUsername());

                String followFlag = mVideoFeed.getFollow_flag();
                // Static field that every bind overwrites, so it holds the uId of whichever row
                // was bound most recently.
                NewMainActivity.str_another_user_id = mVideoFeed.getuId();


                // A flag of "1" means the user already follows this owner, so the follow text and
                // icon hide. Any other value shows them, and a null flag hides them.
                if (followFlag != null) {

                    if (followFlag.equals("1")) {
                        holder.txtFollow.setVisibility(View.GONE);
                        holder.imgAddFriend.setVisibility(View.GONE);
                    } else {
                        holder.txtFollow.setVisibility(View.VISIBLE);
                        holder.imgAddFriend.setVisibility(View.VISIBLE);
                    }
                } else {

                    holder.txtFollow.setVisibility(View.GONE);
                    holder.imgAddFriend.setVisibility(View.GONE);
                }

                // Built only so the log line below can read its iMAGEURL.
                MainModel mainModel = new MainModel();

                // The profile picture comes from the static image base URL set by GetVideoPost1,
                // with a person icon drawn if loading fails.
                Glide.with(mActivity).load(HomeFragment1.imageBaseUrl + mVideoFeed.getProfile())
                        .error(R.drawable.ic_person_white_24dp)
                        .into(holder.iv_profile);

                Log.e("Tag", "Profile===" + mainModel.iMAGEURL + mVideoFeed.getProfile());

                String description = mVideoFeed.description;

                if (description != null && !description.isEmpty()) {
                    holder.txtDescription.setVisibility(View.VISIBLE);

                    // unescapeJava reverses Java-style escapes; for example, a backslash followed
                    // by n becomes a real newline. HashTag.SetText then builds the clickable text.
                    String desc = StringEscapeUtils.unescapeJava(description);

                    holder.txtDescription.setText(HashTag.SetText(mActivity, desc));
                } else {
                    // Holders are recycled, so the text is cleared to stop the previous row's
                    // description from staying in the hidden view.
                    holder.txtDescription.setText("");
                    holder.txtDescription.setVisibility(View.GONE);
                }

                holder.txtSong.setText(mVideoFeed.getMp3_name());

                final int mFlag = mVideoFeed.getLikeFlag();

                Log.e("Flag report kim", mFlag + "      123");

                // A like flag of 1 draws the filled heart, and any other value draws the empty
                // one.
                if (mFlag == 1) {
                    holder.imgLike.setBackgroundResource(R.drawable.like_1);
                } else {
                    holder.imgLike.setBackgroundResource(R.drawable.unlike_7);
                }

                // The song art and the song title both open the same sound page, keyed by the mp3
                // name.
                holder.layoutSongsArt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavitageUtil.openTagSoundActiivty(mActivity, "", false, mVideoFeed.getMp3_name());
                    }
                });

                holder.layoutSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavitageUtil.openTagSoundActiivty(mActivity, "", false, mVideoFeed.getMp3_name());
                    }
                });

                holder.layoutComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // tmpTxtComments is stored so that CommentsRequest can rewrite this row's
                        // counter once the comments load. The identifier is copied into
                        // HomeFragment1.unitifer before the dialog opens.
                        if (!isDialogOpen) {
                            tmpTxtComments = holder.txtComments;
                            HomeFragment1.unitifer = mVideoFeed.uniqueIdentifier;
                            OpenCommentDialog1(mVideoFeed);
                        }
                    }
                });

                // Both the heart and the report area open the login prompt from popupDialog; no
                // like or report request is sent from these taps.
                holder.imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupDialog();
                    }
                });

                holder.layoutReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupDialog();
                    }
                });

                holder.layoutShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Download and share write to external storage, so both storage
                        // permissions must be granted. Otherwise only the system prompt appears,
                        // and the user has to tap again afterwards.
                        if (checkPermission()) {
                            // Pausing stops the clip from playing behind the share sheet.
                            // tmpTxtDownloadCount lets DownloadFile and AddWaterMark update this
                            // row's share counter.
                            holder.pause();

                            tmpTxtDownloadCount = holder.txtDownload;
                            OpenShareDialog(mVideoFeed);
                        } else {
                            requestPermission();
                        }
                    }
                });

                holder.layoutProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the video owner's profile, passing the viewer's user id and unique
                        // id along with the owner's uId.
                        NavitageUtil.openAnotherUserProfile(mActivity,
                                SaveSharedPreference.getUserid(mActivity),
                                SaveSharedPreference.getUniqueid(mActivity),
                                mVideoFeed.getuId());
                    }
                });

                holder.txtUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                holder.txtFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the row's place when it is tapped. If the list shifts
                        // before the response, the follow flag lands on whatever item is then at
                        // that index.
                        callFollowApi(holder.getAdapterPosition(), mVideoFeed, holder);
                    }
                });

                holder.lout_earning.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String userTokens = mTinyDb.getString("user_token");

                        if (userTokens.equalsIgnoreCase("")) {
                        }

                    }
                });
                break;

            case VIEW_TYPE_LOADING:
                break;
        }
    }

    public boolean checkPermission() {
        // True only when both write and read storage permissions are already granted; either one
        // missing returns false.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void requestPermission() {
        // Asks for both storage permissions at once. 253 is the request code the activity's
        // permission result callback receives; this class does not handle that result.
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 253);
    }



    /**
     * Row holder that also acts as a Toro player. Toro calls initialize, play, pause and release
     * as the row enters and leaves the play zone, and the holder forwards each call to
     * LoopingPlayerHelper.
     */
    public class SimplePlayerViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {
        // UI components.

        public boolean isBuffering = true;

        /**
         * Hidden when playback completes or the player is released; no code here shows it again.
         */
        ImageView image;

        VideoView view_vd;

        AppCompatTextView txtUserName, txtSong, txtDescription, txtLikes, txtComments, txtDownload, txtPrivacyStatus, txtFollow;
        LinearLayout layoutPrivacyStatus, layoutShare, layoutComments, layoutMain, lout_earning, layoutSong, layoutReport;
        FrameLayout layoutProfile, layoutSongsArt;

        ImageView imgLike;
        ImageView imgShare;
        ImageView imgPrivacy;
        ImageView imgAddFriend;

        public CircleImageView iv_profile;

        public ImageView icPlayPause;
        View viewLine;

        public SymmetricProgressBar progressBar;


        /**
         * Animation shown while the clip is buffering and hidden once it plays.
         */
        LottieAnimationView animationView;

        /**
         * Surface handed to Toro through getPlayerView. Its resize mode is set in the constructor.
         */
        PlayerView playerView;
        // Our managed helper, should be initialized with a VideoUri.
        LoopingPlayerHelper helper;
        // Media Uri.
        Uri mediaUri;
        /**
         * Listener attached to the current helper. It is nulled in onPlaying and release, so a
         * helper built later gets a fresh listener.
         */
        private EventListener listener = null;
        String videoId;

        SimplePlayerViewHolder(View v) {
            super(v);
            playerView = v.findViewById(R.id.player);
            image = v.findViewById(R.id.image);
            animationView = v.findViewById(R.id.animationView);

            // RESIZE_MODE_FILL stretches the video to fill the view, ignoring its aspect ratio, so
            // it covers the whole row.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

            view_vd = v.findViewById(R.id.view_vd);
            progressBar = v.findViewById(R.id.prload);
            viewLine = v.findViewById(R.id.viewLine);

            txtUserName = v.findViewById(R.id.txtUserName);
            txtSong = v.findViewById(R.id.txtSong);
            txtDescription = v.findViewById(R.id.txtDescription);
            txtLikes = v.findViewById(R.id.txtLikes);
            txtComments = v.findViewById(R.id.txtComments);
            txtDownload = v.findViewById(R.id.txtDownload);
            txtFollow = v.findViewById(R.id.txtFollow);
            imgAddFriend = v.findViewById(R.id.imgAddFriend);
            layoutComments = v.findViewById(R.id.layoutComments);
            layoutPrivacyStatus = v.findViewById(R.id.layoutPrivacyStatus);
            layoutProfile = v.findViewById(R.id.layoutProfile);
            layoutSongsArt = v.findViewById(R.id.layoutSongsArt);
            layoutShare = v.findViewById(R.id.layoutShare);
            imgShare = v.findViewById(R.id.imgShare);
            txtPrivacyStatus = v.findViewById(R.id.txtPrivacyStatus);
            imgPrivacy = v.findViewById(R.id.imgPrivacy);
            imgLike = v.findViewById(R.id.imgLike);
            iv_profile = v.findViewById(R.id.iv_profile);
            layoutMain = v.findViewById(R.id.layoutMain);
            lout_earning = v.findViewById(R.id.lout_earning);
            icPlayPause = v.findViewById(R.id.icPlayPause);
            layoutSong = v.findViewById(R.id.layoutSong);
            layoutReport = v.findViewById(R.id.layoutReport);

            // Marks the song title as selected so that a marquee ellipsize, if the layout sets
            // one, can scroll.
            txtSong.setSelected(true);

            // LinkMovementMethod lets the clickable spans that HashTag.SetText adds to the
            // description respond to taps.
            txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

            // Inside TagSoundDetailsActivity the progress bar, main layout and divider lose their
            // margins. The casts assume each view sits in a LinearLayout.
            if (mActivity instanceof TagSoundDetailsActivity) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                progressBar.setLayoutParams(params);

                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layoutMain.getLayoutParams();
                params1.setMargins(0, 0, 0, 0);
                layoutMain.setLayoutParams(params1);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
                params2.setMargins(0, 0, 0, 0);
                viewLine.setLayoutParams(params2);
            }

            // Tapping the item toggles play/pause.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isBuffering starts true and only onPlaying clears it, so taps are ignored
                    // until the clip first plays and again during later buffering.
                    if (isBuffering) {
                        return;
                    }
                    // While playing, a tap shows the play icon with a zoom-out animation and
                    // pauses. Otherwise the icon hides and playback resumes.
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

        // Return the player view to Toro.

        @Override
        public View getPlayerView() {
            return playerView;
        }

        @NonNull
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // Before initialize or after release no helper exists, so Toro gets a new PlaybackInfo
            // instead of a saved position.
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
            // The helper is created once between releases, from the URI stored by bind.
            // helper.initialize still runs on every call, using the playback info Toro passes in.
            if (helper == null) {
                helper = new LoopingPlayerHelper(this, mediaUri);
                Log.e("Listner value", listener + "  /*/*/");

                // The listener is created only when none is attached. onPlaying and release clear
                // this field, so a helper built later gets a fresh listener.
                if (listener == null) {
                    // These callbacks only adjust the row's progress bar, buffering animation and
                    // isBuffering flag; playback itself stays with the helper.
                    listener = new EventListener() {
                        @Override
                        public void onFirstFrameRendered() {
                            // The progress bar is shown and animated here too; only onPlaying
                            // hides it.
                            progressBar.startAnimation();
                            progressBar.setVisibility(View.VISIBLE);

                            LogUtil.e("VideoFeedAdapterExo", "--------- onFirstFrameRendered()");
                            Log.e("VideoFeedAdapterExo", "--------- onFirstFrameRendered()");
                        }

                        @Override
                        public void onBuffering() {
                            animationView.setVisibility(View.VISIBLE);
                            LogUtil.e("VideoFeedAdapterExo", "--------- onBuffering() : " + mediaUri);
                            Log.e("VideoFeedAdapterExo", "--------- onBuffering() : " + mediaUri);
                            icPlayPause.setVisibility(View.GONE);

                            progressBar.startAnimation();
                            progressBar.setVisibility(View.VISIBLE);

                            // Blocks the row tap handler until playback starts again.
                            isBuffering = true;
                        }

                        @Override
                        public void onPlaying() {
                            animationView.setVisibility(View.GONE);
                            Log.e("VideoFeedAdapterExo", "--------- onPlaying()");

                            progressBar.stopAnimation();
                            progressBar.setVisibility(View.GONE);
                            // Nulling the field does not detach this listener from the helper,
                            // which keeps it until release. A later initialize on the same helper
                            // skips the creation block anyway.
                            listener = null;
                            isBuffering = false;
                        }

                        @Override
                        public void onPaused() {
                            Log.e("VideoFeedAdapterExo", "--------- onPaused()");
                        }

                        @Override
                        public void onCompleted() {
                            // Hides the image view when the clip finishes.
                            image.setVisibility(View.GONE);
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
            if (helper != null) helper.play();
        }

        @Override
        public void pause() {
            if (helper != null) helper.pause();
        }

        @Override
        public boolean isPlaying() {
            return helper != null && helper.isPlaying();
        }

        @Override
        public void release() {
            // The helper and listener are both nulled, so the next initialize builds a new helper
            // from whatever mediaUri bind stored last.
            image.setVisibility(View.GONE);
            if (helper != null) {
                helper.release();
                helper = null;
                listener = null;
            }
        }

        @Override
        public boolean wantsToPlay() {
            // Toro plays the row only when at least 85% of the player view is visible in its
            // parent. For example, a row scrolled to show 80% stays paused.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            // Toro orders competing players by adapter position.
            return getAdapterPosition();
        }

        @Override
        public String toString() {
            return "ExoPlayer{" +
                    "" + hashCode() +
                    " " + getAdapterPosition() +
                    '}';
        }

        /**
         * Only records the URI. A helper that already exists keeps the URI it was built with until
         * release.
         */
        public void bind(Uri mediaUri) {
            this.mediaUri = mediaUri;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the placeholder footer as well when one has been added.
        return mVideoFeedList == null ? 0 : mVideoFeedList.size();
    }

    public void add(VideoFeed videoFeed) {
        mVideoFeedList.add(videoFeed);
        // Appends at the end and reports a single insert at the new last index.
        notifyItemInserted(mVideoFeedList.size() - 1);
    }

    /**
     * Replaces rather than appends: clear removes every row first, and then each new one is
     * inserted. For example, 3 old rows and 2 new ones give 3 remove notifications followed by
     * inserts at 0 and 1.
     */
    public void addAll(ArrayList<VideoFeed> mFeedArrayList) {
        clear();
        for (VideoFeed videoFeed : mFeedArrayList) {
            add(videoFeed);
        }
    }

    public void remove(VideoFeed videoFeed) {
        // indexOf finds the first entry equal to the argument. A value of -1 (not found) changes
        // nothing.
        int position = mVideoFeedList.indexOf(videoFeed);
        if (position > -1) {
            mVideoFeedList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The footer flag is reset first. Rows are then removed from the head one at a time, each
        // with its own remove notification.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The footer is an empty VideoFeed. Because isLoadingAdded is set before it is added,
        // getItemViewType reports the new last position as loading.
        add(new VideoFeed());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Expects the footer to be the last entry; on an empty list, position -1 makes getItem
        // throw.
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

    public void UpdateItem(int pos, VideoFeed mVideoFeed) {
        // Replaces the row and redraws only it. pos must be an existing index.
        mVideoFeedList.set(pos, mVideoFeed);
        notifyItemChanged(pos);
    }


    public VideoFeed getItem(int position) {
        return mVideoFeedList.get(position);
    }

    /**
     * Holder for a loading row that shows a logo image.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        ImageView imgLogo;

        LoadingViewHolder(View v) {
            super(v);
            imgLogo = v.findViewById(R.id.imgLogo);
        }
    }

    /**
     * A Status of 0 sends add_likes, and any other value sends add_unlikes, keyed by the viewer
     * ids and the video's uniqueIdentifier. On success the label shows the server's likeCount,
     * while the stored likes string moves by one from its old value. For example, likes "10" with
     * Status 0 shows the server count and stores "11".
     */
    public void VideoLikedRequest(final int Status, final TextView txtLikes, final ImageView imgHeart,
                                  final VideoFeed mVideoFeed, final int position) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<ResponseAddLike> call = null;

        if (Status == 0) {
            call = apiService.add_likes(SaveSharedPreference.getUserid(mActivity),
                    SaveSharedPreference.getUniqueid(mActivity), mVideoFeed.uniqueIdentifier);
        } else {
            call = apiService.add_unlikes(SaveSharedPreference.getUserid(mActivity),
                    SaveSharedPreference.getUniqueid(mActivity), mVideoFeed.uniqueIdentifier);
        }
        Log.e("Like Count", Status + "   count");

        call.enqueue(new Callback<ResponseAddLike>() {
            @Override
            public void onResponse(Call<ResponseAddLike> call, Response<ResponseAddLike> response) {
                try {
                    if (response != null && response.isSuccessful()) {

                        Log.e("Response like", response.body().data.likeCount + " 333");
                        long likeValue = Long.parseLong(response.body().data.likeCount);
                        if (Status == 0) {
                            int selectUnlike = Integer.parseInt(mVideoFeed.getLikes());

                            txtLikes.setText(FileUtils.ApplyFormat(likeValue));
                            imgHeart.setBackgroundResource(R.drawable.like_1);
                            mVideoFeed.setLikeFlag(1);
                            mVideoFeed.setLikes("" + (selectUnlike + 1));
                        } else {
                            int selectUnlike = Integer.parseInt(mVideoFeed.getLikes());

                            txtLikes.setText(FileUtils.ApplyFormat(likeValue));
                            imgHeart.setBackgroundResource(R.drawable.unlike_7);
                            mVideoFeed.setLikeFlag(0);
                            mVideoFeed.setLikes("" + (selectUnlike - 1));
                        }
                        // position must still point at this video, since the list entry at that
                        // index is overwritten.
                        mVideoFeedList.set(position, mVideoFeed);

                        // The heart is re-enabled only after a successful response.
                        imgHeart.setEnabled(true);
                    }
                } catch (Exception e) {
                    // A null body or an unparsable likeCount lands here, and any changes made
                    // earlier in the block stay as they are.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseAddLike> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
            }
        });
    }

    /**
     * Replaced each time OpenCommentDialog1 runs. CommentsRequest fills it when responses arrive.
     */
    public CommentsAdapter mCommentsAdapter;
    /**
     * Comment page number, starting at 1 and reset whenever a dialog opens, a comment is sent or a
     * retry is tapped. It is not sent to the server; it is only compared with TOTAL_PAGE.
     */
    public int indexPage = 1;
    /**
     * Views of the open dialog, overwritten by each OpenCommentDialog1 or OpenReportDialog1 call.
     * CommentsRequest and ReportRequest read them, so a dialog must be built before either runs.
     */
    public AppCompatEditText edComments;
    public AppCompatTextView tmpTxtComments;
    public AppCompatTextView tmpTxtDownloadCount;
    public AppCompatTextView txtNoComments;
    public RecyclerView rvCommentsList;
    public LinearLayout layoutNetworkTimeOut;

    /**
     * isCallRequest posts the edit text and shows the progress image; otherwise an empty comment
     * is sent, which only loads the list. isFirstPage replaces the adapter contents; otherwise the
     * page follows the loading footer.
     */
    public void CommentsRequest(final boolean isCallRequest, final boolean isFirstPage, final ImageView progressBar,
                                final VideoFeed videoFeed, final AppCompatTextView txtTotalComments) {
        // edComments is read even for a plain load, so it must already point at a dialog's field.
        Log.e("Tagsticker", "   " + edComments.getText().toString() + "getuId=" + videoFeed.getuId() + "getuId=" + videoFeed.getUniqueIdentifier() + "user-"
                + SaveSharedPreference.getUserid(mActivity));

        // The same callAddComments endpoint both lists and posts. A post sends the edit box,
        // escaped with escapeJava, so a newline goes out as a backslash followed by n; a load
        // sends an empty comment.
        String tag = isCallRequest ? StringEscapeUtils.escapeJava(edComments.getText().toString()) : "";

        // Without a network the request is skipped and the timeout panel with its retry button is
        // shown.
        if (Utility.isNetwork(mActivity)) {
            if (isCallRequest) {
                progressBar.setVisibility(View.VISIBLE);
            }

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            final Call<ResponseBody> call = apiService.callAddComments(SaveSharedPreference.getUserid(mActivity),
                    SaveSharedPreference.getUniqueid(mActivity), videoFeed.uniqueIdentifier, tag);

            Log.e("Tag", "" + videoFeed.uniqueIdentifier);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (isCallRequest) {
                        progressBar.setVisibility(View.GONE);
                    }

                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                // The raw body is read once as a string and parsed with Gson into
                                // CommentModel.
                                CommentModel commentModel = new GsonBuilder().create().fromJson(response.body().string(), CommentModel.class);

                                // Stores the image base URL from the response in a shared static
                                // field.
                                Utility.IMAGE_URL = commentModel.iMAGEURL;

                                // An empty list shows the no-comments label instead. The row
                                // counter and the model's comment count are left unchanged.
                                if (commentModel.data.allCommentList.size() > 0) {

                                    rvCommentsList.setVisibility(View.VISIBLE);
                                    txtTotalComments.setVisibility(View.VISIBLE);
                                    txtNoComments.setVisibility(View.GONE);

                                    if (indexPage >= TOTAL_PAGE) {
                                        isLastPage = true;
                                    }

                                    // The header and the row counter both use the size of this
                                    // response's list, not a separate total. For example, 20
                                    // comments set both to 20 and store "20" as the video's
                                    // comment count.
                                    txtTotalComments.setText(String.format(mActivity.getString(R.string.comments_count),
                                            FileUtils.ApplyFormat(commentModel.data.allCommentList.size())));

                                    final int vComments = commentModel.data.allCommentList.size();
                                    videoFeed.setComment("" + vComments);
                                    final int VideoComments = Integer.parseInt(videoFeed.getComment());
                                    tmpTxtComments.setText(FileUtils.ApplyFormat(VideoComments));


                                    // mCommentList is a staging copy of this page, and the adapter
                                    // receives it below.
                                    mCommentList.clear();
                                    mCommentList.addAll(commentModel.data.getAllCommentList());

                                    if (isFirstPage) {
                                        mCommentsAdapter.clear();
                                        mCommentsAdapter.addAll(mCommentList);

                                        // A footer is added only while more pages remain. For
                                        // example, with TOTAL_PAGE 3, page 1 gets a footer.
                                        if (indexPage < TOTAL_PAGE) {
                                            mCommentsAdapter.addLoadingFooter();
                                        } else {
                                            isLastPage = true;
                                        }

                                        LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPage + "\t\tTOTAL_PAGE : " + TOTAL_PAGE);
                                    } else {
                                        if (mCommentsAdapter.isLoadingAdded()) {
                                            // The old footer is removed before this page's
                                            // comments are added, so the new footer, if any, ends
                                            // up last.
                                            mCommentsAdapter.removeLoadingFooter();
                                        }

                                        // isLoading is cleared on the paging path and when a
                                        // comment dialog opens. The first page never raises it, so
                                        // it needs no reset there.
                                        isLoading = false;

                                        mCommentsAdapter.addAll(mCommentList);

                                        // This branch tests != where the first page tests <. With
                                        // TOTAL_PAGE 3, page 2 gets a footer and page 3 sets
                                        // isLastPage.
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
                                    // For a non-2xx response the error body is parsed as
                                    // ErrorPojoClass and its message shown in an alert; a failure
                                    // to read the body is ignored.
                                    GlobalData.showAlert(mActivity, new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class).getMessage());
                                } catch (IOException ignored) {
                                }
                            }
                        } catch (Exception e) {
                            // Any other failure, such as a missing data field, is printed and the
                            // dialog stays as it was.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The progress image is hidden even for plain loads. Only IOException
                    // failures, such as timeouts or no connection, show the retry panel; other
                    // failures are only logged.
                    progressBar.setVisibility(View.GONE);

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
     * Sends add_follows for the video owner's uId on behalf of the signed-in user. On success it
     * marks the model followed, hides the follow controls of the holder that was tapped, and
     * starts GetVideoPost1, which later replaces the whole list.
     */
    public void callFollowApi(int position, VideoFeed videoFeed, SimplePlayerViewHolder holder) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<AddFollow> call = apiService.add_follows(

                SaveSharedPreference.getUserid(mActivity),
                SaveSharedPreference.getUniqueid(mActivity),
                videoFeed.uId);

        call.enqueue(new Callback<AddFollow>() {
            @Override
            public void onResponse(Call<AddFollow> call, Response<AddFollow> response) {
                try {
                    if (response != null && response.isSuccessful()) {

                        videoFeed.setFollow_flag("1");

                        // The reload is asynchronous, so the lines below run first on the current
                        // list.
                        GetVideoPost1(true);
                        holder.txtFollow.setVisibility(View.GONE);
                        holder.imgAddFriend.setVisibility(View.GONE);
                        // If getAdapterPosition was -1 because the holder had left the adapter,
                        // this set throws and the catch below logs it.
                        mVideoFeedList.set(position, videoFeed);
                    }
                } catch (Exception e) {
                    LogUtil.e("TAG", e.toString());
                }
            }

            @Override
            public void onFailure(Call<AddFollow> call, Throwable t) {

                LogUtil.e("TAG", t.toString());
                if (t instanceof IOException) {
                    // Only network-level failures show a toast; other failures are only logged.
                    Toast.makeText(mActivity, mActivity.getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds a full-screen, transparent, non-cancelable dialog with a sliding bottom panel. The
     * first-page request starts right after show, before the new CommentsAdapter is created.
     * Retrofit delivers responses on the main thread after this method returns, so they find the
     * new adapter. Paging state is reset near the end and a second first-page request is sent;
     * each response clears and refills the list.
     */
    public void OpenCommentDialog1(final VideoFeed videoFeed) {

        Dialog d = new Dialog(mActivity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_comments);
        Window window = d.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so outside taps and back do not dismiss it directly. Every close path
        // goes through hideBottomPanel so that the slide-down animation plays.
        d.setCancelable(false);


        // Copies the current window attributes and forces full width and height, so the
        // transparent backdrop covers the screen and catches outside taps.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        LinearLayout layoutMain = d.findViewById(R.id.layoutMain);
        final LinearLayout ll_bottom_panel = d.findViewById(R.id.ll_bottom_panel);
        rvCommentsList = d.findViewById(R.id.rvCommentsList);
        final ImageView mProgressBar = d.findViewById(R.id.mProgressBar);
        edComments = d.findViewById(R.id.edComments);
        final AppCompatTextView txtTotalComments = d.findViewById(R.id.txtTotalComments);
        txtNoComments = d.findViewById(R.id.txtNoComments);
        final ImageView imgSend = d.findViewById(R.id.imgSend);
        ImageView imgClose = d.findViewById(R.id.imgClose);

        // The timeout panel and retry button belong to this dialog. Storing them in fields lets
        // CommentsRequest reveal them on failure.
        layoutNetworkTimeOut = d.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = d.findViewById(R.id.btnRetry);
        TextView txtNocomm = d.findViewById(R.id.nocomm);

        d.show();

        // Load the comments for this video.
        CommentsRequest(false, true, mProgressBar, videoFeed, txtTotalComments);

        //Dialog bottom panel sliding up
        showBottomPanel(ll_bottom_panel);

        isDialogOpen = true;

        // Glide loads a drawable into the progress image shown while a comment posts.
        Glide.with(mActivity).load(R.drawable.like_1).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(mProgressBar);

        // Send starts disabled and gray. The text watcher below enables it.
        imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
        imgSend.setEnabled(false);

        // Every branch returns false, so the field handles all touches as usual.
        edComments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    return false;
                }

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
                String s = editable.toString();
                // Send is enabled only for non-blank text when a stored user id exists. For
                // example, three spaces keep it gray, and so does an empty user id.
                if (s.trim().length() != 0 && !SaveSharedPreference.getUserid(mActivity).equalsIgnoreCase("")) {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                    imgSend.setEnabled(true);
                } else {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
                    imgSend.setEnabled(false);
                }
            }
        });


        // layoutMain is the backdrop around the panel, so tapping outside the panel closes the
        // dialog.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottomPanel(ll_bottom_panel, d);
            }
        });


        d.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideBottomPanel(ll_bottom_panel, d);
                }
                // Only back is consumed: it closes through hideBottomPanel. Other keys go on to
                // the focused view.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottomPanel(ll_bottom_panel, d);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry resets paging and empties both lists before reloading page one. The
                // timeout panel's visibility is not changed here.
                indexPage = 1;
                isLastPage = false;

                mCommentList.clear();

                mCommentsAdapter.clear();
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);

                CommentsRequest(false, true, mProgressBar, videoFeed, txtTotalComments);

            }
        });

        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CommentsRequest builds its tag from edComments at the start of the call, so the
                // text is captured before the clear below runs.
                indexPage = 1;
                isLastPage = false;
                mCommentList.clear();
                mCommentsAdapter.clear();
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);

                CommentsRequest(true, true, mProgressBar, videoFeed, txtTotalComments);
                edComments.getText().clear();
                edComments.clearFocus();
                // Sends a done action to the field, as if the keyboard's done key had been
                // pressed.
                edComments.onEditorAction(EditorInfo.IME_ACTION_DONE);

            }
        });

        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);


        rvCommentsList.setLayoutManager(mLinearLayoutManager);

        // Fixed size lets RecyclerView skip relayout of the list itself when only item contents
        // change.
        rvCommentsList.setHasFixedSize(true);
        rvCommentsList.setItemAnimator(new DefaultItemAnimator());
        rvCommentsList.setLayoutManager(mLinearLayoutManager);

        mCommentsAdapter = new CommentsAdapter(mActivity);
        rvCommentsList.setAdapter(mCommentsAdapter);


        // Loads the next page when the list end comes into view. indexPage increases before the
        // request, and CommentsRequest checks it against TOTAL_PAGE.
        rvCommentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = mLinearLayoutManager.getChildCount();
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();

                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + firstVisibleItemPosition + "\t\tisLoading : " + isLoading + "\t\tisLastPage: " + isLastPage);

                if (!isLoading && !isLastPage) {
                    LogUtil.w("VideoPostFeed", "In......................... 1 ");
                    // Fires when the last item is visible. For example, 5 visible children
                    // starting at position 15 in 20 items gives 5 + 15 = 20, which reaches the
                    // total, so page indexPage + 1 is requested.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        LogUtil.e("VideoPostFeed", "In......................... 2 ");
                        // isLoading is raised before the delayed request, so further scroll events
                        // do nothing until a later page response or a new dialog clears it.
                        isLoading = true;
                        indexPage = indexPage + 1;

                        // The request waits one second, and mCommentList is cleared just before it
                        // is sent.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                mCommentList.clear();
                                CommentsRequest(false, false, mProgressBar, videoFeed, txtTotalComments);
                            }
                        }, 1000);

                    }
                }
            }
        });

        // isLoading is reset here as well, because a page load from an earlier dialog may have
        // left it true.
        indexPage = 1;
        isLastPage = false;
        isLoading = false;
        mCommentList.clear();
        LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);

        CommentsRequest(false, true, mProgressBar, videoFeed, txtTotalComments);
    }

    /**
     * Same sliding full-screen dialog as comments, but with the report layout and no initial
     * request. Send and retry both submit the edit text as a report through ReportRequest;
     * position is the feed row to remove on success.
     */
    public void OpenReportDialog1(final VideoFeed videoFeed, final int position) {
        Dialog d = new Dialog(mActivity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.report_layout);

        Window window = d.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setCancelable(false);

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        LinearLayout layoutMain = d.findViewById(R.id.layoutMain);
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
        final TextView txt_report = d.findViewById(R.id.txt_report);

        //Dialog bottom panel sliding up
        showBottomPanel(ll_bottom_panel);

        // Marks a dialog as open, so comment taps on rows are ignored until hideBottomPanel
        // finishes.
        isDialogOpen = true;

        imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
        imgSend.setEnabled(false);
        edComments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    return false;
                }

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
                String s = editable.toString();
                if (s.trim().length() != 0 && !SaveSharedPreference.getUserid(mActivity).equalsIgnoreCase("")) {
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
            public void onClick(View view) {
                hideBottomPanel(ll_bottom_panel, d);
            }
        });


        d.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideBottomPanel(ll_bottom_panel, d);
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottomPanel(ll_bottom_panel, d);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                indexPage = 1;
                isLastPage = false;

                mCommentList.clear();

                // The null check is needed because this dialog never creates a CommentsAdapter;
                // one exists only if a comment dialog was opened earlier.
                if (mCommentsAdapter != null) {
                    mCommentsAdapter.clear();
                }
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
                ReportRequest(ll_bottom_panel, d, position, true, mProgressBar, videoFeed, txt_report);
            }
        });

        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ReportRequest reads edComments synchronously, so the report text is captured
                // before the field is cleared below.
                indexPage = 1;
                isLastPage = false;
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);

                ReportRequest(ll_bottom_panel, d, position, true, mProgressBar, videoFeed, txt_report);
                edComments.getText().clear();
                edComments.clearFocus();
                edComments.onEditorAction(EditorInfo.IME_ACTION_DONE);

            }
        });

        indexPage = 1;
        isLastPage = false;
        mCommentList.clear();
        LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);

    }

    /**
     * Sends report_video with the escaped edit text as the reason. A status of "1" removes the
     * reported row and closes the dialog; any other status shows the server message in txt_report.
     */
    private void ReportRequest(LinearLayout bottom_sheet, Dialog dialog, int position, final boolean isCallRequest, final ImageView progressBar,
                               final VideoFeed videoFeed, final TextView txt_report) {
        Log.e("Tagsticker", "" + edComments.getText().toString());

        // escapeJava turns a typed newline into a backslash followed by n, matching the comment
        // path.
        String tag = StringEscapeUtils.escapeJava(edComments.getText().toString());

        if (Utility.isNetwork(mActivity)) {
            if (isCallRequest) {
                progressBar.setVisibility(View.VISIBLE);
            }

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            final Call<ReportModel> call = apiService.report_video(SaveSharedPreference.getUserid(mActivity),
                    SaveSharedPreference.getUniqueid(mActivity), videoFeed.uniqueIdentifier, tag);
            postt = position;
            call.enqueue(new Callback<ReportModel>() {
                @Override
                public void onResponse(Call<ReportModel> call, Response<ReportModel> response) {
                    if (isCallRequest) {
                        progressBar.setVisibility(View.GONE);
                    }

                    if (response != null) {
                        try {
                            // A null body means a non-2xx response, so the error body's message is
                            // shown instead.
                            if (response.body() != null) {

                                if (response.body().status.equals("1")) {

                                    txt_report.setText(response.body().message);

                                    // The row is removed from the backing list, and
                                    // notifyItemChanged redraws whatever now occupies that index.
                                    // For example, reporting row 2 of 5 leaves 4 rows and redraws
                                    // the row that moved into index 2.
                                    mVideoFeedList.remove(position);
                                    if (mVideoFeedList.size() > position)
                                        notifyItemChanged(position);
                                    else if (mVideoFeedList.size() > 0)
                                        notifyItemChanged(postt--);


                                    // Closes the dialog only on success, so an error message stays
                                    // visible in txt_report.
                                    hideBottomPanel(bottom_sheet, dialog);
                                } else {
                                    txt_report.setText(response.body().message);
                                }
                            } else {
                                try {
                                    GlobalData.showAlert(mActivity, new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class).getMessage());
                                } catch (IOException ignored) {
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportModel> call, Throwable t) {
                    // As with comments, only IOException failures reveal the timeout panel.
                    progressBar.setVisibility(View.GONE);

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
     * Plays the slide-down animation, then dismisses after 350 ms so the animation can finish
     * first. isDialogOpen stays true until then, so a comment tap during the delay is ignored.
     */
    public void hideBottomPanel(final LinearLayout ll_bottom_panel, final Dialog d) {
        ll_bottom_panel.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_downn));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                d.dismiss();
                ll_bottom_panel.setVisibility(View.GONE);
                isDialogOpen = false;
            }
        }, 350);
    }

    /**
     * Makes the panel visible before the slide-up animation starts, so the animation is actually
     * drawn.
     */
    private void showBottomPanel(LinearLayout ll_bottom_panel) {
        ll_bottom_panel.setVisibility(View.VISIBLE);
        ll_bottom_panel.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_upp));
    }

    /**
     * Fetches the feed at the stored offset and replaces the whole list. It also stores the next
     * offset and the video and image base URLs in HomeFragment1's static fields, which
     * onBindViewHolder and DownloadFile read.
     */
    public void GetVideoPost1(boolean callRequest) {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);


        Call<ResponseBody> call = apiService.get_videos(
                SaveSharedPreference.getUserid(mActivity),
                SaveSharedPreference.getUniqueid(mActivity),
                offset);


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response != null && response.isSuccessful()) {
                        GetDirectVideo getDirectVideo = new GsonBuilder().create().fromJson(response.body().string(), GetDirectVideo.class);

                        offset = getDirectVideo.getOffset();

                        HomeFragment1.videoBaseUrl = getDirectVideo.VIDEO_URL;
                        HomeFragment1.imageBaseUrl = getDirectVideo.iMAGEURL;

                        mVideoFeedList.clear();
                        mVideoFeedList.addAll(getDirectVideo.getData());
                        // Every row rebinds, so follow flags and counts come from the new data.
                        notifyDataSetChanged();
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
     * Bottom sheet of share targets. Each target passes a package-name string to DownloadFile,
     * "DOWNLOAD" to save only, or "NA" for the general option, then closes the sheet.
     */
    public void OpenShareDialog(VideoFeed videoFeed) {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mActivity);
        bottomSheetDialog.setContentView(mActivity.getLayoutInflater().inflate(R.layout.dialog_share, null));
        bottomSheetDialog.show();

        AppCompatTextView btnCancel = bottomSheetDialog.findViewById(R.id.btnCancel);
        LinearLayout layoutDownload = bottomSheetDialog.findViewById(R.id.layoutDownload);
        LinearLayout layoutFacebook = bottomSheetDialog.findViewById(R.id.layoutFacebook);
        LinearLayout layoutInstragam = bottomSheetDialog.findViewById(R.id.layoutInstragam);
        LinearLayout layoutStroies = bottomSheetDialog.findViewById(R.id.layoutStroies);
        LinearLayout layoutMessanger = bottomSheetDialog.findViewById(R.id.layoutMessanger);
        LinearLayout layoutTwitter = bottomSheetDialog.findViewById(R.id.layoutTwitter);
        LinearLayout layoutWhatsapp = bottomSheetDialog.findViewById(R.id.layoutWhatsapp);
        LinearLayout layoutMore = bottomSheetDialog.findViewById(R.id.layoutMore);
        LinearLayout layoutEditLayout = bottomSheetDialog.findViewById(R.id.layoutEditLayout);
        LinearLayout layoutPrivacy = bottomSheetDialog.findViewById(R.id.layoutPrivacy);
        LinearLayout layoutDelete = bottomSheetDialog.findViewById(R.id.layoutDelete);
        LinearLayout layoutSave = bottomSheetDialog.findViewById(R.id.layoutSave);

        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sheet closes before the save request so the toast shows over the feed.
                bottomSheetDialog.dismiss();

                loadSaveVideo(videoFeed.uniqueIdentifier);

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });

        layoutDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, videoFeed, "DOWNLOAD");
                bottomSheetDialog.dismiss();
            }
        });

        layoutFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, videoFeed, "com.facebook.katana");
                bottomSheetDialog.dismiss();
            }
        });

        layoutInstragam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, videoFeed, "com.instagram.android");
                bottomSheetDialog.dismiss();
            }
        });

        layoutStroies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, videoFeed, "com.instagram.share.ADD_TO_STORY");
                bottomSheetDialog.dismiss();
            }
        });

        layoutMessanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, videoFeed, "com.facebook.orca");

                bottomSheetDialog.dismiss();
            }
        });

        layoutTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, videoFeed, "com.twitter.android");
                bottomSheetDialog.dismiss();
            }
        });

        layoutWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, videoFeed, "com.whatsapp");
                bottomSheetDialog.dismiss();
            }
        });

        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, videoFeed, "NA");
                bottomSheetDialog.dismiss();
            }
        });

        layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        layoutPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Sends save_videos_save with the flag "1". A status of "1" shows the server message as a
     * success toast and any other status as an error toast. A null body shows a generic error, and
     * network failures are only logged.
     */
    private void loadSaveVideo(String uniqueIdentifier) {

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);


        Call<SaveResponse> call = apiService.save_videos_save(
                SaveSharedPreference.getUserid(mActivity),
                SaveSharedPreference.getUniqueid(mActivity),
                uniqueIdentifier,
                "1");

        call.enqueue(new Callback<SaveResponse>() {
            @Override
            public void onResponse(Call<SaveResponse> call, Response<SaveResponse> response) {

                if (response.body() != null) {
                    String message = response.body().message;
                    if (response.body().status.equals("1")) {

                        TastyToast.makeText(mActivity, message + "", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } else {

                        TastyToast.makeText(mActivity, message + "", TastyToast.LENGTH_LONG, TastyToast.ERROR);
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
     * Paths from the latest DownloadFile call. The completion callback reads filetmp when it runs,
     * not when the download started.
     */
    File filetmp;
    File mFile;

    /**
     * If the share copy already exists under <app name>/ShareVideo, it is shared right away.
     * Otherwise the raw clip downloads as Money_<name> into <external storage>/<app name>, and
     * GlobalData.AddWaterMark takes over when it completes.
     */
    public void DownloadFile(final Activity activity, final VideoFeed videoFeed, final String targetPackage) {
        final String fileName = GlobalData.GetFileName(HomeFragment1.videoBaseUrl + videoFeed.getFile(), true);
        String folderLocation = Environment.getExternalStorageDirectory().toString();

        final File mDownloadPath = new File(folderLocation + "/" + activity.getString(R.string.app_name));

        filetmp = new File(mDownloadPath, "Money_" + fileName);
        final String tmpFileName = FileUtils.GetVideoName(activity, videoFeed.getUniqueIdentifier());

        // The extra separator is harmless, because File collapses repeated separators in its path.
        mFile = new File(mDownloadPath, File.separator + "/ShareVideo/" + tmpFileName);

        if (mFile.exists()) {

            // The counter increases only when the target app is installed or the target is
            // "DOWNLOAD"; the share itself runs either way. For example, a share count of "7"
            // becomes "8" and is shown formatted on the row.
            if (GlobalData.isAppInstalled(activity, targetPackage) || targetPackage.equals("DOWNLOAD")) {
                videoFeed.setShare(String.valueOf((Integer.parseInt(videoFeed.getShare()) + 1)));
                final int VideoDownloads = Integer.parseInt(videoFeed.getShare());
                tmpTxtDownloadCount.setText(FileUtils.ApplyFormat(VideoDownloads));

                GlobalData.VideoViewDownloadCount(activity, false, videoFeed.getUniqueIdentifier());
            }

            GlobalData.ShareVideo(activity, targetPackage, mFile.getAbsolutePath());
        } else {

            // A running download makes the tap a no-op, and a paused one is resumed instead of
            // starting a second download.
            if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
                return;
            }

            if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                PRDownloader.resume(downloadId);
                return;
            }

            // The progress dialog is shown before the download begins, and the progress listener
            // updates it.
            mDialog = GlobalData.ShowProgress(activity);

            downloadId = PRDownloader
                    .download(HomeFragment1.videoBaseUrl + videoFeed.getFile(), String.valueOf(mDownloadPath), "Money_" + fileName)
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

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The percentage is computed in long before the cast. For
                                    // example, 3,000,000 of 12,000,000 bytes gives 25.
                                    long per = ((progress.currentBytes * 100) / progress.totalBytes);

                                    LogUtil.w("DownloadVideo", "Percent : " + per + "%");

                                    GlobalData.SetProgress((int) per);
                                }
                            });
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            GlobalData.SetProgress(101);

                            LogUtil.e("DownloadVideo", "Download Complete Successfully");

                            // AddWaterMark receives the downloaded file, the progress dialog, the
                            // share target and the row counter, so it can finish the share flow.
                            GlobalData.AddWaterMark(activity, filetmp, videoFeed, mDialog, targetPackage, tmpTxtDownloadCount);
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            GlobalData.HideDialog(mDialog);
                            // Resetting the id lets the next tap start a fresh download instead of
                            // checking the failed one.
                            downloadId = 0;
                            LogUtil.w("DownloadVideo", "Download Video Error : " + error + "\t" + HomeFragment1.videoBaseUrl + videoFeed.getFile());

                            File ref = new File(mDownloadPath, "Money_" + fileName);
                            Log.v("DownloadVideo", "mDownloadPath PAth : " + ref.getAbsolutePath());

                            // The partial file left in the app folder is removed after a failed
                            // download.
                            if (ref.exists()) {
                                boolean deleted = ref.delete();
                                Log.v("DownloadVideo", "deleted: " + deleted);
                            }
                        }
                    });
        }
    }
    /**
     * Login prompt for actions that need an account. Confirm turns the alert into a success
     * message and, after 2 s, dismisses it and starts TmpActivity. Cancel shows a reassuring
     * message and only dismisses after 2 s.
     */
    public void popupDialog()
    {
        new KAlertDialog(mActivity, KAlertDialog.WARNING_TYPE)
                .setTitleText("You are guest user")
                .setContentText("Login to use this features")
                .setConfirmText("LOGIN")
                .setCancelText("CANCEL")

                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(final KAlertDialog sDialog) {
                        sDialog.setTitleText("Thanks")
                                .setContentText("Your are going for Login!")
                                .setConfirmText("OK")
                                .setConfirmClickListener(null)
                                .changeAlertType(KAlertDialog.SUCCESS_TYPE);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                sDialog.dismiss();
                                Intent intent = new Intent(mActivity, TmpActivity.class);
                                mActivity.startActivity(intent);

                            }
                        }, 2000);

                    }
                })

                .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(final KAlertDialog sDialog) {
                        sDialog.setTitleText("Don't Worry")
                                .setContentText("Enjoy the videos")
                                .setConfirmText("OK")
                                .setConfirmClickListener(null)
                                .changeAlertType(KAlertDialog.SUCCESS_TYPE);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                sDialog.dismiss();
                            }
                        }, 2000);

                    }
                })

                .show();

    }


}
