/*
 * Adapter for a vertical RecyclerView feed of videos. Each row is a ToroPlayer holder that plays
 * its video URI through LoopingPlayerHelper once at least 85% of the row is on screen.
 * onBindViewHolder fills the counts, user, description and song, and wires taps to like, follow,
 * the comments dialog, the report dialog and the share sheet. Each of these calls the API through
 * Retrofit, then updates both the row views and the VideoFeed held in mVideoFeedList, so a later
 * rebind shows the same state. The comment and report dialogs share adapter fields (edComments,
 * txtNoComments, layoutNetworkTimeOut, rvCommentsList, mCommentsAdapter), and each dialog
 * overwrites them when it opens. Comment paging uses indexPage together with the static isLoading,
 * isLastPage and TOTAL_PAGE. Sharing either reuses a stored copy of the video or downloads it with
 * PRDownloader into an app-named folder on external storage.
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
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.Camera.model.ReportModel;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.adapter.videoPlayer.LoopingPlayerHelper;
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

/**
 * Rows are VideoFeed objects in mVideoFeedList. When a loading footer has been added, the last
 * entry is an empty placeholder VideoFeed rather than a real video.
 */
public class VideoFeedAdapterTmpNew extends RecyclerView.Adapter<VideoFeedAdapterTmpNew.SimplePlayerViewHolder> {
    /**
     * View type for a normal video row. getItemViewType returns it for every position except a
     * trailing footer.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * View type reported for the last position while isLoadingAdded is true.
     */
    private final int VIEW_TYPE_LOADING = 1;
    public Activity mActivity;
    public static String mChangeStatus = "";
    /**
     * Set by DownloadFile. They are fields rather than locals because the download completion
     * callback reads filetmp after DownloadFile has returned.
     */
    File filetmp, mFile;
    public TinyDB mTinyDb;
    /**
     * PRDownloader id of the latest download. It is 0 before any download and after an error.
     * DownloadFile checks its status to skip a new start while that download runs, or to resume it
     * when it is paused.
     */
    public  int downloadId= 0;
    /**
     * Progress dialog created for the current download. It is handed to GlobalData.AddWaterMark on
     * completion and hidden through GlobalData.HideDialog on error.
     */
    public Dialog mDialog;
    /**
     * Static, so every instance of this adapter sees the same values. The comment scroll listener
     * stops requesting pages while isLoading is true or once isLastPage is true.
     */
    public static boolean isLoading = false, isLastPage = false;
    /**
     * Total number of comment pages, compared with indexPage to decide whether a loading footer
     * follows the current page.
     */
    public static int TOTAL_PAGE;
    /**
     * One-based page counter for comments. It is reset to 1 whenever a dialog opens or the list is
     * rebuilt, and goes up by one for each scroll-triggered load.
     */
    public int indexPage = 1;
    /**
     * True from the moment a comment or report dialog opens until 350 ms after hideBottomPanel
     * starts. While it is true, taps on a row's comment button do nothing.
     */
    public boolean isDialogOpen = false;
    /**
     * True while the last entry of mVideoFeedList is the placeholder added by addLoadingFooter.
     */
    private boolean isLoadingAdded = false;
    /**
     * Comments from the latest response. Callers clear it before each request, so it holds one
     * response's list when it is passed to mCommentsAdapter.addAll.
     */
    public ArrayList<AllCommentList> mCommentList = new ArrayList<>();
    /**
     * Feed rows in display order. Every position given to notifyItem calls and to UpdateItem
     * indexes this list.
     */
    public ArrayList<VideoFeed> mVideoFeedList;
    private AppCompatButton btnRetry;
    /**
     * Points at the comment list of whichever dialog was opened most recently. OpenReportDialog1
     * also reassigns it.
     */
    public RecyclerView rvCommentsList;
    /**
     * Adapter for the comments dialog's list, created anew each time OpenCommentDialog1 runs.
     */
    public CommentsAdapter mCommentsAdapter;
    /**
     * Set by ReportRequest to the position of the row being reported.
     */
    int postt;
    private String[] mUrl = new String[]{
            "http://cdn-one.example/videos/video/1552040625.mp4",
            "https://media-two.example/media/sohnea/sample.mp4",
            "http://cdn-one.example/videos/video/1552040625.mp4",
            "https://media-two.example/media/photo/sample.mp4",
            "http://cdn-one.example/videos/video/1552040625.mp4",
            "https://media-two.example/media/multiplepuzzle/sample.mp4",
            "http://cdn-one.example/videos/video/1552040625.mp4",
            "https://media-two.example/media/slowmotion/sample.mp4",
            "http://cdn-one.example/videos/video/1552040625.mp4",
            "https://media-two.example/media/kyabaat/sample.mp4",
            "http://cdn-one.example/videos/video/1552040625.mp4",
            "https://media-two.example/media/koka/sample.mp4",
            "http://cdn-one.example/videos/video/1552040625.mp4",
            "https://media-two.example/media/chokidar/sample.mp4",
            "https://media-two.example/media/puzzle/sample.mp4",
    };

    /**
     * Only one position can be the loading type: the last one, and only while isLoadingAdded
     * holds. For example, with five entries and a footer added, position 4 is loading and
     * positions 0 to 3 are items.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == mVideoFeedList.size() - 1 && isLoadingAdded) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }
    /**
     * The list starts empty and is filled through add, addAll or GetVideoPost1. The TinyDB built
     * here is read by the earnings tap in onBindViewHolder.
     */
    public VideoFeedAdapterTmpNew(Activity mActivity) {
        this.mActivity = mActivity;
        mVideoFeedList = new ArrayList<>();
        mTinyDb = new TinyDB(mActivity);
    }

    /**
     * Only VIEW_TYPE_ITEM inflates row_video_list_tmp_new into a SimplePlayerViewHolder. The
     * loading type and any other value produce no holder.
     */
    @Override
    public SimplePlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                return getViewHolder(parent, inflater);
            case VIEW_TYPE_LOADING:
                return null;
            default:
                return null;
        }
    }

    private SimplePlayerViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        return new SimplePlayerViewHolder(inflater.inflate(R.layout.row_video_list_tmp_new, parent, false));
    }

    /**
     * Binding only stores the media URI on the holder. Playback starts later, when the Toro
     * container calls initialize on a holder that wants to play. Each tap handler captures this
     * bind's mVideoFeed and position.
     */
    @Override
    public void onBindViewHolder(final SimplePlayerViewHolder itemHolder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            final VideoFeed mVideoFeed = mVideoFeedList.get(position);
            // The URI is Utility.VIDEO_URL followed by the file name. The holder builds its player
            // helper with whatever URI is stored when initialize first runs.
            itemHolder.bind(Uri.parse(Utility.VIDEO_URL + mVideoFeed.getFile()));
            // Likes, comment and share counts must be decimal integer strings. Any other text
            // makes Integer.parseInt throw NumberFormatException during the bind.
            int count = Integer.parseInt(mVideoFeed.getLikes());
            int commentcount = Integer.parseInt(mVideoFeed.getComment());
            int sharecount = Integer.parseInt(mVideoFeed.getShare());
            itemHolder.txtLikes.setText(FileUtils.ApplyFormat(count));
            itemHolder.txtComments.setText(FileUtils.ApplyFormat(commentcount));
            // txtDownload shows the share count, which DownloadFile raises by one when a share
            // goes out.
            itemHolder.txtDownload.setText(FileUtils.ApplyFormat(sharecount));
            itemHolder.txtUserName.setText(mVideoFeed.getUsername());
            // A flag of "1" means the viewer already follows this user, so the follow button and
            // icon are hidden. Any other non-null value shows both, and null hides both.
            String followflag = mVideoFeed.getFollow_flag();
            if (followflag != null) {
                if (followflag.equals("1")) {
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
            // A fresh model created only for the log line below.
            MainModel mMainModel=new MainModel();
            // The image base is Utility.IMAGE_URL, which CommentsRequest replaces with the base
            // from each comment response. A failed load shows the white person icon.
            Glide.with(mActivity)
                    .load(Utility.IMAGE_URL + mVideoFeed.getProfile())
                    .error(R.drawable.ic_person_white_24dp)
                    .into(itemHolder.iv_profile);
            Log.e("Tag", "Profile===" + mMainModel.iMAGEURL + mVideoFeed.getProfile());
            String strDescription = mVideoFeed.description;
            if (strDescription != null && !strDescription.isEmpty()) {
                itemHolder.txtDescription.setVisibility(View.VISIBLE);
                // Descriptions are stored Java-escaped, so unescapeJava turns a stored backslash-n
                // pair into a real line break before HashTag.SetText builds the clickable text.
                strDescription = StringEscapeUtils.unescapeJava(strDescription);
                itemHolder.txtDescription.setText(HashTag.SetText(mActivity, strDescription));
            } else {
                // The text is cleared as well as hidden, so a recycled holder does not keep
                // showing a previous row's description.
                itemHolder.txtDescription.setText("");
                itemHolder.txtDescription.setVisibility(View.GONE);
            }
            itemHolder.txtSong.setText(mVideoFeed.getMp3_name());
            // A like flag of 1 shows the filled icon; any other value shows the empty one.
            if (mVideoFeed.getLikeFlag() == 1) {
                itemHolder.imgLike.setBackgroundResource(R.drawable.like_1);
            } else {
                itemHolder.imgLike.setBackgroundResource(R.drawable.unlike_7);
            }
            // The song art and the song title both open the same sound screen for this video's mp3
            // name.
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
            // The report dialog needs this row's comment view and video id stored in shared fields
            // before it opens. The position is the one captured at bind time.
            itemHolder.layoutReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tmpTxtComments = itemHolder.txtComments;
                    HomeFragment.unitifer = mVideoFeed.uniqueIdentifier;
                    OpenReportDialog1(mVideoFeed, position);
                }

            });
            // tmpTxtComments remembers this row's count view so that CommentsRequest can write the
            // new comment total back into the row.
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
            itemHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // strLike is an adapter field rather than a local, because the delayed
                    // runnable below reads it when it runs.
                    strLike = mVideoFeed.getLikeFlag();
                    // Disabled so repeated taps cannot send overlapping like/unlike requests. It
                    // is re-enabled when VideoLikedRequest completes, or when no request is sent.
                    itemHolder.imgLike.setEnabled(false);
                    // The request runs after the animation has played for 100 ms when unliking, or
                    // 150 ms when liking.
                    int iTime = 100;
                    if (strLike == 1) {
                        itemHolder.imgLike.setBackgroundResource(R.drawable.like_un_anim);
                    } else {
                        iTime = 150;
                        itemHolder.imgLike.setBackgroundResource(R.drawable.like_anim);
                    }
                    // The cast holds only because like_un_anim and like_anim, set just above, are
                    // both frame animations. A non-animated drawable would throw
                    // ClassCastException here.
                    AnimationDrawable frameAnimation = (AnimationDrawable) itemHolder.imgLike.getBackground();
                    frameAnimation.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Utility.isNetwork(mActivity)) {
                                // A flag of 0 sends a like and 1 sends an unlike. The position
                                // passed on is read from the holder when the runnable runs, not
                                // when the icon was tapped.
                                VideoLikedRequest(strLike, itemHolder.txtLikes, itemHolder.imgLike, mVideoFeed, itemHolder.getAdapterPosition());
                            } else {
                                // Offline, no request is sent. The icon goes back to its state
                                // before the tap and the button is enabled again.
                                restoreLikeIcon(itemHolder.imgLike, strLike);
                            }
                        }
                    }, iTime);

                }
            });

            // Sharing needs both storage permissions. Without them, the tap only asks for them and
            // the user must tap again. With them, the video is paused and this row's share count
            // view is stored for DownloadFile before the sheet opens.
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

            // Opens the profile of the video's owner, passing the viewer's own user id and unique
            // id along with it.
            itemHolder.layoutProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavitageUtil.openAnotherUserProfile(mActivity, SaveSharedPreference.getUserid(mActivity),
                            SaveSharedPreference.getUniqueid(mActivity),
                            mVideoFeed.getuId());
                }
            });
            itemHolder.txtUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The position is read at tap time, so callFollowApi writes the updated model to
            // wherever the row sits at that moment.
            itemHolder.txtFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callFollowApi(itemHolder.getAdapterPosition(), mVideoFeed, itemHolder);
                }
            });
            itemHolder.lout_earning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTinyDb.getString("user_token").equalsIgnoreCase("")) {
                    }
                }
            });
        }
    }

    /**
     * Returns true only when both write and read external storage are granted. If either is
     * denied, the result is false.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The result goes to mActivity with request code 253. Nothing in this adapter retries the
     * share afterwards.
     */
    public void requestPermission() {

        ActivityCompat.requestPermissions(mActivity, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE}, 253);

    }

    /**
     * A null list counts as zero. The count includes a loading footer when one is present.
     */
    @Override
    public int getItemCount() {
        return mVideoFeedList == null ? 0 : mVideoFeedList.size();
    }

    /**
     * Appends the item and notifies only the new last position, so existing rows are not rebound.
     */
    public void add(VideoFeed mList) {
        mVideoFeedList.add(mList);
        notifyItemInserted(mVideoFeedList.size() - 1);
    }

    /**
     * Replaces the list rather than appending to it, because clear runs first. For example, three
     * rows followed by addAll with two items leave two rows.
     */
    public void addAll(ArrayList<VideoFeed> moveResults) {
        clear();
        for (VideoFeed result : moveResults) {
            add(result);
        }
    }

    /**
     * Finds the row with indexOf, which uses VideoFeed.equals, and removes only the first match.
     * An item that is not in the list changes nothing.
     */
    public void remove(VideoFeed r) {
        int position = mVideoFeedList.indexOf(r);
        if (position > -1) {
            mVideoFeedList.remove(position);
            notifyItemRemoved(position);
        }
    }
    /**
     * Resets the footer flag, then removes position 0 until the list is empty, sending one removal
     * notice each time. Four rows give four removals at position 0.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Holder for a footer row that shows imgLogo.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;

        LoadingViewHolder(View view) {
            super(view);

            imgLogo = view.findViewById(R.id.imgLogo);
        }
    }


    /**
     * The flag is set before add, so the notify triggered by add already sees the new last
     * position as the loading type.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new VideoFeed());
    }

    /**
     * Removes the last entry without checking that it is the placeholder, so callers must call
     * this only while the footer is last. On an empty list, getItem(-1) throws
     * IndexOutOfBoundsException.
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
     * Replaces one row and rebinds only that position. The position must already exist in the
     * list.
     */
    public void UpdateItem(int position, VideoFeed mData) {
        mVideoFeedList.set(position, mData);
        notifyItemChanged(position);
    }

    /**
     * A Toro player for one row. The container calls initialize, play, pause and release on it as
     * rows scroll, and bind only records which video to load.
     */
    public class SimplePlayerViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {
        /**
         * Shown with its animation while the player buffers, and hidden once playback starts.
         */
        public SymmetricProgressBar progressBar;
        Uri mediaUri;
        String videoId;
        VideoView view_vd;
        PlayerView playerView;
        View viewLine;
        AppCompatTextView txtUserName;
        AppCompatTextView txtSong;
        AppCompatTextView txtDescription;
        AppCompatTextView txtLikes;
        AppCompatTextView txtComments;
        AppCompatTextView txtDownload;
        AppCompatTextView txtFollow;
        ImageView imgAddFriend;
        LinearLayout layoutComments;
        LinearLayout layoutPrivacyStatus;
        FrameLayout layoutProfile;
        FrameLayout layoutSongsArt;
        LinearLayout layoutShare;
        ImageView imgShare;
        AppCompatTextView txtPrivacyStatus;
        ImageView imgPrivacy;
        ImageView imgLike;
        public CircleImageView iv_profile;
        LinearLayout layoutMain;
        LinearLayout lout_earning;
        public ImageView icPlayPause;
        public LinearLayout layoutSong;
        LinearLayout layoutReport;
        LoopingPlayerHelper helper;
        /**
         * Created together with the helper in initialize, and cleared together with it in release.
         */
        private EventListener listener = null;
        /**
         * Starts true, so taps are ignored until onPlaying fires for the first time. It goes back
         * to true on each onBuffering.
         */
        public boolean isBuffering = true;

        SimplePlayerViewHolder(View itemView) {
            super(itemView);
            playerView = itemView.findViewById(R.id.player);
            view_vd = itemView.findViewById(R.id.view_vd);
            progressBar = itemView.findViewById(R.id.prload);
            viewLine = itemView.findViewById(R.id.viewLine);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtSong = itemView.findViewById(R.id.txtSong);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            txtLikes = itemView.findViewById(R.id.txtLikes);
            txtComments = itemView.findViewById(R.id.txtComments);
            txtDownload = itemView.findViewById(R.id.txtDownload);
            txtFollow = itemView.findViewById(R.id.txtFollow);
            imgAddFriend = itemView.findViewById(R.id.imgAddFriend);
            layoutComments = itemView.findViewById(R.id.layoutComments);
            layoutPrivacyStatus = itemView.findViewById(R.id.layoutPrivacyStatus);
            layoutProfile = itemView.findViewById(R.id.layoutProfile);
            layoutSongsArt = itemView.findViewById(R.id.layoutSongsArt);
            layoutShare = itemView.findViewById(R.id.layoutShare);
            imgShare = itemView.findViewById(R.id.imgShare);
            txtPrivacyStatus = itemView.findViewById(R.id.txtPrivacyStatus);
            imgPrivacy = itemView.findViewById(R.id.imgPrivacy);
            imgLike = itemView.findViewById(R.id.imgLike);
            iv_profile = itemView.findViewById(R.id.iv_profile);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            lout_earning = itemView.findViewById(R.id.lout_earning);
            icPlayPause = itemView.findViewById(R.id.icPlayPause);
            layoutSong = itemView.findViewById(R.id.layoutSong);
            layoutReport = itemView.findViewById(R.id.layoutReport);
            // The selected state is what lets a TextView marquee scroll the song title.
            txtSong.setSelected(true);
            // Lets the clickable spans built by HashTag.SetText react to taps.
            txtDescription.setMovementMethod(LinkMovementMethod.getInstance());
            // A tap on the row toggles playback. If the video is playing, it pauses and the pause
            // icon zooms in. If it is paused, the icon hides and playback resumes. Taps are
            // ignored while buffering.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isBuffering) {
                        return;
                    }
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

        /**
         * A holder that has no helper reports a new, empty PlaybackInfo.
         */
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        /**
         * The guarded block only builds objects. helper.initialize runs on every call, whether or
         * not the helper already existed, using the container's saved playback info.
         */
        @Override
        public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
            // The helper and its event listener are created once per holder and kept until
            // release() sets both back to null.
            if (helper == null) {
                // bind must have stored mediaUri before the first initialize. The helper keeps the
                // URI it was built with until release.
                helper = new LoopingPlayerHelper(this, mediaUri);
                if (listener == null) {
                    listener = new EventListener() {
                        @Override
                        public void onFirstFrameRendered() {
                            LogUtil.e("VideoFeedAdapterExo", "--------- onFirstFrameRendered()");
                            Log.e("VideoFeedAdapterExo", "--------- onFirstFrameRendered()");
                        }

                        @Override
                        public void onBuffering() {
                            LogUtil.e("VideoFeedAdapterExo", "--------- onBuffering() : " + mediaUri);
                            Log.e("VideoFeedAdapterExo", "--------- onBuffering() : " + mediaUri);
                            icPlayPause.setVisibility(View.GONE);
                            progressBar.startAnimation();
                            progressBar.setVisibility(View.VISIBLE);
                            isBuffering = true;
                        }

                        @Override
                        public void onPlaying() {
                            Log.e("VideoFeedAdapterExo", "--------- onPlaying()");
                            progressBar.stopAnimation();
                            progressBar.setVisibility(View.GONE);
                            isBuffering = false;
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

        /**
         * Dropping both helper and listener means the next initialize builds fresh ones using the
         * mediaUri current at that time.
         */
        @Override
        public void release() {
            if (helper != null) {
                helper.release();
                helper = null;
                listener = null;
            }
        }

        /**
         * The row wants to play only when at least 85% of it is visible. For example, a row with
         * 80% on screen is not a candidate.
         */
        @Override
        public boolean wantsToPlay() {
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        /**
         * Uses the adapter position as the order Toro uses to rank candidate players.
         */
        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        /**
         * Hash code and adapter position, for telling holders apart in logs.
         */
        @Override
        public String toString() {
            return "ExoPlayer{" +
                    hashCode() +
                    " " +
                    getAdapterPosition() +
                    '}';
        }

        /**
         * Stores the URI only. A helper that already exists keeps playing its earlier URI until
         * release.
         */
        public void bind(Uri mediaUri) {
            this.mediaUri = mediaUri;
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public VideoFeed getItem(int position) {
        return mVideoFeedList.get(position);
    }
    /**
     * Like flag captured when the like icon was tapped, for the delayed request to read.
     */
    int strLike;

    /**
     * Draws the still icon for the given flag (1 for liked, anything else for unliked) and enables
     * the button again. It runs when the device is offline, on an unsuccessful response and on a
     * network failure.
     */
    private void restoreLikeIcon(ImageView imgLike, int type) {
        imgLike.setBackgroundResource(type == 1 ? R.drawable.like_1 : R.drawable.unlike_7);
        imgLike.setEnabled(true);
    }
    /**
     * A type of 0 calls add_likes; any other type calls add_unlikes. On success, the new count is
     * the model's stored likes plus or minus one. For example, likes "9" with a like shows
     * ApplyFormat(10), stores "10" and sets the flag to 1. An unsuccessful response leaves the
     * model untouched and restores the icon for the flag held before the tap.
     */
    public void VideoLikedRequest(final int type, final TextView count, final ImageView imgLike, final VideoFeed mData1, final int position) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseAddLike> resultcall;
        if (type == 0) {
            resultcall = apiInterface.add_likes(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                    mData1.uniqueIdentifier);
        } else {
            resultcall = apiInterface.add_unlikes(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                    mData1.uniqueIdentifier);

        }
        resultcall.enqueue(new Callback<ResponseAddLike>() {
            @Override
            public void onResponse(Call<ResponseAddLike> call, Response<ResponseAddLike> response) {
                try {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            if (type == 0) {
                                // The count comes from the model and not from the text view,
                                // because the view holds the formatted value.
                                int countLike = Integer.parseInt(mData1.getLikes());
                                count.setText(FileUtils.ApplyFormat(countLike + 1));
                                imgLike.setBackgroundResource(R.drawable.like_1);
                                mData1.setLikeFlag(1);
                                mData1.setLikes("" + (countLike + 1));
                            } else {
                                int countLike = Integer.parseInt(mData1.getLikes());
                                count.setText(FileUtils.ApplyFormat(countLike - 1));
                                imgLike.setBackgroundResource(R.drawable.unlike_7);
                                mData1.setLikeFlag(0);
                                int totalLike = countLike - 1;
                                mData1.setLikes("" + totalLike);
                            }
                            // Written back so rebinding this position shows the new like state.
                            // position is the row's place when the like was tapped.
                            mVideoFeedList.set(position, mData1);
                            imgLike.setEnabled(true);
                        } else {
                            restoreLikeIcon(imgLike, type);
                        }
                    }
                } catch (Exception e) {
                    // Errors such as a non-numeric likes value end up here and are only printed.
                    e.printStackTrace();
                }
            }

            // A network failure restores the icon from before the tap and enables the button
            // again.
            @Override
            public void onFailure(Call<ResponseAddLike> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
                restoreLikeIcon(imgLike, type);
            }
        });


    }
    /**
     * Views of the dialog that is open right now. Both OpenCommentDialog1 and OpenReportDialog1
     * reassign these, and the request methods read them.
     */
    public AppCompatEditText edComments;
    public AppCompatTextView txtNoComments;
    public LinearLayout layoutNetworkTimeOut;

    public static String str_profile_image;
    /**
     * This row's comment counter, set by the tap that opened the dialog.
     */
    public AppCompatTextView tmpTxtComments;
    /**
     * This row's share counter, set by the share tap and read by DownloadFile.
     */
    public AppCompatTextView tmpTxtDownloadCount;
    /**
     * Sends the text in edComments when isSend (else an empty comment) with callAddComments and
     * handles the response as a page of comments. isFromResponse true marks a first page, which
     * shows the progress image and rebuilds the list. false marks a later page loaded by scrolling.
     */
    public void CommentsRequest(final boolean isSend, final boolean isFromResponse, final ImageView mProgressBar, VideoFeed mVideoFeed, final AppCompatTextView tempCount) {
        Log.e("Tagsticker", "" + edComments.getText().toString());
        // escapeJava turns line breaks and non-ASCII characters into escape sequences, matching
        // the unescapeJava used when descriptions are bound.
        String strText = isSend ? StringEscapeUtils.escapeJava(edComments.getText().toString()) : "";
        if (Utility.isNetwork(mActivity)) {
            if (isFromResponse) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            // The same callAddComments call is used both to send a comment and to load a page of
            // comments.
            ApiInterface apiInterface = com.jalmerex.india.ApiClient.ApiClient.getClient().create(ApiInterface.class);
            Call<ResponseBody> resultcall =
                    apiInterface.callAddComments(SaveSharedPreference.getUserid(mActivity),
                            SaveSharedPreference.getUniqueid(mActivity),
                            mVideoFeed.uniqueIdentifier, strText);
            resultcall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (isFromResponse) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                CommentModel mMoveCommentsModel = new GsonBuilder().create().fromJson(response.body().string(), CommentModel.class);
                                // Replaces the global image base, which affects profile images in
                                // rows bound after this response.
                                Utility.IMAGE_URL = mMoveCommentsModel.iMAGEURL;
                                // An empty list hides both the list and the header count and shows
                                // the no-comments text.
                                if (mMoveCommentsModel.data.allCommentList.size() > 0) {
                                    rvCommentsList.setVisibility(View.VISIBLE);
                                    tempCount.setVisibility(View.VISIBLE);
                                    txtNoComments.setVisibility(View.GONE);
                                    // Marks the last page once indexPage reaches TOTAL_PAGE.
                                    if (indexPage >= TOTAL_PAGE) {
                                        isLastPage = true;
                                    }

                                    // The header, the model's comment field and the row counter
                                    // all take the size of this response's list. For example, 12
                                    // comments show the comments_count string with "12" and store
                                    // "12" on the video.
                                    tempCount.setText(String.format(mActivity.getString(R.string.comments_count),
                                            FileUtils.ApplyFormat(mMoveCommentsModel.data.allCommentList.size())));
                                    int commentcount = mMoveCommentsModel.data.allCommentList.size();
                                    mVideoFeed.setComment("" + commentcount);
                                    int commentcount1 = Integer.parseInt(mVideoFeed.getComment());
                                    tmpTxtComments.setText(FileUtils.ApplyFormat(commentcount1));
                                    // Callers clear mCommentList before each request, so after
                                    // this line it holds this response's comments.
                                    mCommentList.addAll(mMoveCommentsModel.data.getAllCommentList());
                                    if (isFromResponse) {
                                        // First page: the list goes to the adapter, and a footer
                                        // is added if more pages remain. Otherwise, paging stops.
                                        mCommentsAdapter.addAll(mCommentList);
                                        if (indexPage < TOTAL_PAGE) {
                                            mCommentsAdapter.addLoadingFooter();
                                        } else {
                                            isLastPage = true;
                                        }
                                        LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPage
                                                + "\t\tTOTAL_PAGE : " + TOTAL_PAGE);

                                    } else {
                                        // Later page: the footer is removed and isLoading is
                                        // cleared, so the next scroll can request again. The
                                        // footer is added back unless indexPage equals TOTAL_PAGE.
                                        if (mCommentsAdapter.isLoadingAdded()) {
                                            mCommentsAdapter.removeLoadingFooter();
                                        }
                                        isLoading = false;
                                        mCommentsAdapter.addAll(mCommentList);
                                        if (indexPage != TOTAL_PAGE) {
                                            mCommentsAdapter.addLoadingFooter();
                                        } else {
                                            isLastPage = true;
                                        }

                                    }

                                } else {
                                    rvCommentsList.setVisibility(View.GONE);
                                    tempCount.setVisibility(View.GONE);
                                    txtNoComments.setVisibility(View.VISIBLE);
                                }
                            } else {
                                try {
                                    // An unsuccessful response's error body is parsed as
                                    // ErrorPojoClass and its message is shown in an alert. An
                                    // IOException while reading the body is ignored.
                                    GlobalData.showAlert(mActivity, (new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class)).getMessage());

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
                    // The progress image is hidden even for later pages. An IOException, such as a
                    // timeout or a lost connection, shows the retry layout with btnRetry.
                    mProgressBar.setVisibility(View.GONE);
                    LogUtil.e("TAG", t.toString());
                    if (t instanceof IOException) {
                        layoutNetworkTimeOut.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline, no request is sent and the retry layout appears straight away.
            layoutNetworkTimeOut.setVisibility(View.VISIBLE);
        }
    }
    /**
     * On success, the follow flag becomes "1", both follow views are hidden and the model is
     * written back at pos. An unsuccessful response changes nothing. A network failure shows the
     * network_connection toast.
     */
    public void callFollowApi(final int pos, final VideoFeed mData, final SimplePlayerViewHolder itemHolder) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddFollow> resultcall =
                apiInterface.add_follows(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                        mData.uId);
        resultcall.enqueue(new Callback<AddFollow>() {
            @Override
            public void onResponse(Call<AddFollow> call, Response<AddFollow> response) {
                try {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            mData.setFollow_flag("1");
                            itemHolder.txtFollow.setVisibility(View.GONE);
                            itemHolder.imgAddFriend.setVisibility(View.GONE);
                            mVideoFeedList.set(pos, mData);
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.e("TAG", ex.toString());
                }
            }

            @Override
            public void onFailure(Call<AddFollow> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
                if (t instanceof IOException) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });


    }
    /**
     * Builds a full-screen dialog with a transparent background and animates its bottom panel in.
     * It then wires send, retry, close and scroll paging, and finally requests the first page. It
     * reassigns the shared dialog fields, so a request still pending from an earlier dialog writes
     * into this dialog's views.
     */
    public void OpenCommentDialog1(final VideoFeed mVideoFeed) {
        final Dialog dialogBottomSheet = new Dialog(mActivity);
        dialogBottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBottomSheet.setContentView(R.layout.dialog_comments);
        Window window = dialogBottomSheet.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the default back and outside-touch dismissal is off. The key listener
        // below closes the dialog through hideBottomPanel instead, so the slide-out animation
        // plays first.
        dialogBottomSheet.setCancelable(false);
        // Copies the window attributes and sets match-parent width and height again, so the dialog
        // covers the whole screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        LinearLayout layoutMainBase = dialogBottomSheet.findViewById(R.id.layoutMain);
        final LinearLayout ll_bottom_panel = dialogBottomSheet.findViewById(R.id.ll_bottom_panel);
        rvCommentsList = dialogBottomSheet.findViewById(R.id.rvCommentsList);
        final ImageView mProgressBar = dialogBottomSheet.findViewById(R.id.mProgressBar);
        edComments = dialogBottomSheet.findViewById(R.id.edComments);
        final AppCompatTextView txtTotalComments = dialogBottomSheet.findViewById(R.id.txtTotalComments);
        txtNoComments = dialogBottomSheet.findViewById(R.id.txtNoComments);
        final ImageView imgSend = dialogBottomSheet.findViewById(R.id.imgSend);
        ImageView imgClose = dialogBottomSheet.findViewById(R.id.imgClose);
        layoutNetworkTimeOut = dialogBottomSheet.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = dialogBottomSheet.findViewById(R.id.btnRetry);


        dialogBottomSheet.show();
        showBottomPanel(ll_bottom_panel);
        isDialogOpen = true;
        // The progress image displays the like_1 drawable, loaded through Glide.
        Glide.with(mActivity).load(R.drawable.like_1)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(mProgressBar);
        // The send button starts grey and disabled until text is typed.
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
                // Send is enabled only when the trimmed text is non-empty and a user id is stored.
                // For example, "   " keeps it disabled, and so does an empty stored user id.
                if (editable.toString().trim().length() == 0 ||
                        SaveSharedPreference.getUserid(mActivity).equalsIgnoreCase("")) {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
                    imgSend.setEnabled(false);
                } else {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                    imgSend.setEnabled(true);
                }
            }
        });


        // Tapping the dialog's background closes it like the close button does.
        layoutMainBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottomPanel(ll_bottom_panel, dialogBottomSheet);
            }
        });

        dialogBottomSheet.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideBottomPanel(ll_bottom_panel, dialogBottomSheet);
                }
                // Only BACK is consumed: it closes the panel through hideBottomPanel. Other keys
                // go on to the focused view.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(ll_bottom_panel, dialogBottomSheet);
            }
        });

        // Retry resets paging to page 1, empties both comment lists and reloads the first page
        // without sending any text.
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
        // The request reads edComments synchronously before the field is cleared below, so this
        // order sends the typed text.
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
                // Passes the Done action to the field, as the keyboard's Done key would.
                edComments.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });

        // The same manager is both measured by the scroll listener and attached to the list.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvCommentsList.setLayoutManager(layoutManager);
        rvCommentsList.setHasFixedSize(true);
        rvCommentsList.setItemAnimator(new DefaultItemAnimator());
        rvCommentsList.setLayoutManager(layoutManager);
        mCommentsAdapter = new CommentsAdapter(mActivity);
        rvCommentsList.setAdapter(mCommentsAdapter);
        // Checks on every scroll whether the last comment is on screen, and if so schedules the
        // next page.
        rvCommentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount +
                        "\t\t" + firstVisibleItemPosition +
                        "\t\tisLoading : " + isLoading +
                        "\t\tisLastPage: " + isLastPage);
                // Returns early while a page is pending or after the last page. Both flags are
                // static and shared.
                if (isLoading || isLastPage) {
                    return;
                }
                LogUtil.w("VideoPostFeed", "In......................... 1 ");

                // Request the next page once the end of the list is visible
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
                    LogUtil.e("VideoPostFeed", "In......................... 2 ");
                    // isLoading is set before the one-second delay so that scroll events in that
                    // window return early at the check above instead of advancing indexPage again.
                    // It is cleared when CommentsRequest handles a later page or a dialog opens.
                    isLoading = true;
                    indexPage++;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared so that mCommentList holds only the next page when
                            // CommentsRequest fills it.
                            mCommentList.clear();
                            CommentsRequest(false, false, mProgressBar, mVideoFeed, txtTotalComments);
                        }
                    }, 1000);
                }

            }
        });

        // Paging state is reset here, including the static isLoading, because it may still hold
        // values from a previous dialog or another adapter instance.
        indexPage = 1;
        isLastPage = false;
        isLoading = false;
        mCommentList.clear();
        LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
        CommentsRequest(false, true, mProgressBar, mVideoFeed, txtTotalComments);


    }

    /**
     * Plays the slide-down animation, then after 350 ms dismisses the dialog, hides the panel and
     * clears isDialogOpen. The delay lets the animation finish before the window disappears.
     */
    public void hideBottomPanel(final LinearLayout ll_bottom_panel, final Dialog dialogBottomSheet) {
        ll_bottom_panel.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_downn));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogBottomSheet.dismiss();
                ll_bottom_panel.setVisibility(View.GONE);
                isDialogOpen = false;
            }
        }, 350);
    }

    /**
     * Makes the panel visible first, so the slide-up animation has something to show.
     */
    private void showBottomPanel(LinearLayout ll_bottom_panel) {
        ll_bottom_panel.setVisibility(View.VISIBLE);
        ll_bottom_panel.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_upp));
    }
    /**
     * Server paging offset for the feed. It starts at "0" and each successful GetVideoPost1
     * replaces it with the offset the server returned.
     */
    String offset = "0";
    /**
     * Empties the feed and redraws before the request, so the list stays empty while loading and
     * after any failure. On success, it stores the next offset and the base URLs, then shows the
     * returned videos.
     */
    public void GetVideoPost1(final boolean isFirstTime) {
        mVideoFeedList.clear();
        notifyDataSetChanged();
        ApiInterface apiInterface = ApiClient.
                getClient().create(ApiInterface.class);
        Call<ResponseBody> mCall = apiInterface.
                get_videos(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity), offset);
        mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            MainModel mMainModel = new GsonBuilder().create().fromJson(response.body().string(), MainModel.class);
                            offset = mMainModel.offset;
                            // DownloadFile builds the download URL from this base.
                            HomeFragment.videoBaseUrl = mMainModel.VIDEO_URL;
                            HomeFragment.imageBaseUrl = mMainModel.iMAGEURL;
                            mVideoFeedList.addAll(mMainModel.getData());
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
     * Opens the share sheet. Each target calls DownloadFile with a target string: "DOWNLOAD" saves
     * to the device, "NA" is the general share, and the rest are app package names. Save calls
     * loadSaveVideo, and Privacy only closes the sheet.
     */
    public void OpenShareDialog(final VideoFeed mData) {
        final BottomSheetDialog dialog1 = new BottomSheetDialog(mActivity);
        final View view1 = mActivity.getLayoutInflater().inflate(R.layout.dialog_share, null);
        dialog1.setContentView(view1);

        dialog1.show();
        AppCompatTextView btnCancel = view1.findViewById(R.id.btnCancel);
        LinearLayout layoutDownload = view1.findViewById(R.id.layoutDownload);
        LinearLayout layoutFacebook = view1.findViewById(R.id.layoutFacebook);
        LinearLayout layoutInstragam = view1.findViewById(R.id.layoutInstragam);
        LinearLayout layoutStroies = view1.findViewById(R.id.layoutStroies);
        LinearLayout layoutMessanger = view1.findViewById(R.id.layoutMessanger);
        LinearLayout layoutTwitter = view1.findViewById(R.id.layoutTwitter);
        LinearLayout layoutWhatsapp = view1.findViewById(R.id.layoutWhatsapp);
        LinearLayout layoutMore = view1.findViewById(R.id.layoutMore);
        LinearLayout layoutEditLayout = view1.findViewById(R.id.layoutEditLayout);
        LinearLayout layoutPrivacy = view1.findViewById(R.id.layoutPrivacy);
        LinearLayout layoutDelete = view1.findViewById(R.id.layoutDelete);
        LinearLayout layoutSave = view1.findViewById(R.id.layoutSave);


        // The sheet is dismissed before the save request is sent.
        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                loadSaveVideo(mData.uniqueIdentifier);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        layoutDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mData, "DOWNLOAD");
                dialog1.dismiss();
            }
        });
        layoutFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mData, "com.facebook.katana");
                dialog1.dismiss();
            }
        });

        layoutInstragam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mData, "com.instagram.android");
                dialog1.dismiss();
            }
        });

        layoutStroies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mData, "com.instagram.share.ADD_TO_STORY");
                dialog1.dismiss();
            }
        });
        layoutMessanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mData, "com.facebook.orca");
                dialog1.dismiss();
            }
        });
        layoutTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mData, "com.twitter.android");
                dialog1.dismiss();
            }
        });
        layoutWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mData, "com.whatsapp");
                dialog1.dismiss();
            }
        });
        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mData, "NA");
                dialog1.dismiss();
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
                dialog1.dismiss();
            }
        });



    }


    /**
     * Looks for a stored share copy under the app folder's ShareVideo directory. If one exists, it
     * is shared at once. Otherwise, the video is downloaded as "Money_" plus the file name into
     * the app folder, and GlobalData.AddWaterMark runs when the download completes. Only one
     * download is tracked at a time, through downloadId.
     */
    public void DownloadFile(final Activity mActivity, final VideoFeed mData, final String strSentTo) {
        // The file name is taken from the full download URL, built as the base URL plus the
        // video's file.
        final String fileName = GlobalData.GetFileName(HomeFragment.videoBaseUrl  + mData.getFile(), true);
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        final File folder = new File(extStorageDirectory + "/" + mActivity.getString(R.string.app_name));
       filetmp = new File(folder, "Money_" + fileName);
         // java.io.File normalizes repeated separators, so this resolves to the folder, then
         // ShareVideo, then the video name.
         mFile = new File(folder, File.separator + "/ShareVideo/" + FileUtils.GetVideoName(mActivity, mData.getUniqueIdentifier()));
        if (mFile.exists()) {
            // The share count goes up only when the target app is installed or the target is
            // "DOWNLOAD". For example, "4" becomes "5" in both the model and the row.
            if (GlobalData.isAppInstalled(mActivity, strSentTo) || strSentTo.equals("DOWNLOAD")) {
                mData.setShare(String.valueOf(Integer.parseInt(mData.getShare()) + 1));
                int downloadcount = Integer.parseInt(mData.getShare());
                tmpTxtDownloadCount.setText(FileUtils.ApplyFormat(downloadcount));
                GlobalData.VideoViewDownloadCount(mActivity, false, mData.getUniqueIdentifier());
            }
            GlobalData.ShareVideo(mActivity, strSentTo, mFile.getAbsolutePath());
        } else {
            // While the tracked download is running, a new tap does nothing. A paused download is
            // resumed instead of started again.
            if (PRDownloader.getStatus(downloadId) == Status.RUNNING) {
                return;
            } else if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                PRDownloader.resume(downloadId);
                return;
            }
             mDialog = GlobalData.ShowProgress(mActivity);
            downloadId = PRDownloader.download(HomeFragment.videoBaseUrl  + mData.getFile(), String.valueOf(folder),  "Money_" + fileName)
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
                                    // Computed in long arithmetic. For example, 2,500,000 of
                                    // 10,000,000 bytes gives 25. A totalBytes of 0 would throw
                                    // ArithmeticException.
                                    long progressPercent = (progress.currentBytes * 100) / progress.totalBytes;
                                    LogUtil.w("DownloadVideo", "Percent : " + progressPercent + "%");
                                    // The progress display is UI, so it is updated through
                                    // runOnUiThread.
                                    GlobalData.SetProgress((int) progressPercent);
                                }
                            });
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // On completion the value passed is 101, one above the largest
                            // percentage a finished download produces.
                            GlobalData.SetProgress(101);
                            LogUtil.e("DownloadVideo", "Download Complete Successfully");
                            // Receives the downloaded file, the progress dialog, the target and
                            // the row's share counter.
                            GlobalData.AddWaterMark(mActivity, filetmp, mData, mDialog, strSentTo, tmpTxtDownloadCount);
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            GlobalData.HideDialog(mDialog);
                             // Resets to 0 so the next tap does not read the status of the failed
                             // download.
                             downloadId = 0;
                            LogUtil.w("DownloadVideo", "Download Video Error : " + error + "\t" +  HomeFragment.videoBaseUrl  + mData.getFile());


                            // The partial file left in the app folder is deleted.
                            File fileTmp = new File(folder, "Money_" + fileName);
                            Log.v("DownloadVideo", "mDownloadPath PAth : " + fileTmp.getAbsolutePath());
                            if(fileTmp.exists()) {
                                boolean doDelete = fileTmp.delete();
                                Log.v("DownloadVideo", "deleted: " + doDelete);
                            }
                        }
                    });
        }
    }

    /**
     * Sends the save request with flag "1". A status of "1" shows a success toast with the server
     * message, and any other status shows an error toast. A null body shows "Server error", and a
     * network failure is only logged.
     */
    private void loadSaveVideo(String uniqueIdentifier) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SaveResponse> mCall = apiInterface.save_videos_save(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                uniqueIdentifier,
                "1");
        mCall.enqueue(new Callback<SaveResponse>() {
            @Override
            public void onResponse(Call<SaveResponse> call, retrofit2.Response<SaveResponse> response) {
                if (response.body() != null) {
                    String getMsg = response.body().message;
                    if (response.body().status.equals("1")) {
                        TastyToast.makeText(mActivity, "" + getMsg, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    } else {
                        TastyToast.makeText(mActivity, "" + getMsg, TastyToast.LENGTH_LONG, TastyToast.ERROR);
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
     * Uses the same full-screen shell and shared fields as the comment dialog, with report_layout
     * as its content. Unlike the comment dialog, opening it sends no request; a report goes out
     * only from send or retry.
     */
    public void OpenReportDialog1(final VideoFeed mVideoFeed, final int position) {
        final Dialog dialogBottomSheet = new Dialog(mActivity);
        dialogBottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBottomSheet.setContentView(R.layout.report_layout);
        Window window = dialogBottomSheet.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogBottomSheet.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        LinearLayout layoutMainBase = dialogBottomSheet.findViewById(R.id.layoutMain);
        final LinearLayout ll_bottom_panel = dialogBottomSheet.findViewById(R.id.ll_bottom_panel);
        rvCommentsList = dialogBottomSheet.findViewById(R.id.rvCommentsList);
        final ImageView mProgressBar = dialogBottomSheet.findViewById(R.id.mProgressBar);
        edComments = dialogBottomSheet.findViewById(R.id.edComments);
        final AppCompatTextView txtTotalComments = dialogBottomSheet.findViewById(R.id.txtTotalComments);
        txtNoComments = dialogBottomSheet.findViewById(R.id.txtNoComments);
        final ImageView imgSend = dialogBottomSheet.findViewById(R.id.imgSend);
        ImageView imgClose = dialogBottomSheet.findViewById(R.id.imgClose);
        layoutNetworkTimeOut = dialogBottomSheet.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = dialogBottomSheet.findViewById(R.id.btnRetry);
        dialogBottomSheet.show();
        // Shows the server's message after each report attempt.
        final TextView txt_report=dialogBottomSheet.findViewById(R.id.txt_report);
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
                if (editable.toString().trim().length() == 0 ||
                        SaveSharedPreference.getUserid(mActivity).equalsIgnoreCase("")) {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
                    imgSend.setEnabled(false);
                } else {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                    imgSend.setEnabled(true);
                }
            }
        });


        layoutMainBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottomPanel(ll_bottom_panel, dialogBottomSheet);
            }
        });

        dialogBottomSheet.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideBottomPanel(ll_bottom_panel, dialogBottomSheet);
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(ll_bottom_panel, dialogBottomSheet);
            }
        });

        // Retry resets paging, empties the comment list (and the comment adapter if one exists),
        // then sends a report with whatever text is left in the field.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexPage = 1;
                VideoFeedAdapter.isLastPage = false;
                mCommentList.clear();
                if (mCommentsAdapter != null) {
                    mCommentsAdapter.clear();
                }
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
                ReportRequest(ll_bottom_panel, dialogBottomSheet, position, true, mProgressBar, mVideoFeed, txt_report);
            }
        });
        // ReportRequest reads the field before it is cleared below, so the typed text is what gets
        // reported.
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexPage = 1;
                VideoFeedAdapter.isLastPage = false;
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
                ReportRequest(ll_bottom_panel, dialogBottomSheet, position,true, mProgressBar, mVideoFeed, txt_report);
                edComments.getText().clear();
                edComments.clearFocus();
                edComments.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });

        // Only resets paging state; no request is made when the dialog opens.
        indexPage = 1;
        isLastPage = false;
        mCommentList.clear();
        LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);


    }
    /**
     * Reports the video with the escaped text from edComments. A status of "1" shows the message,
     * removes the video from the feed and closes the panel. Any other status shows the message and
     * leaves the dialog open. A null body shows the error body's message in an alert. A network
     * failure, or being offline, shows the retry layout.
     */
    private void ReportRequest(final LinearLayout ll_bottom_panel, final Dialog dialogBottomSheet, final int position,final boolean isSend, final ImageView mProgressBar, final VideoFeed mVideoFeed, final TextView txt_total) {
        Log.e("Tagsticker", "" + edComments.getText().toString());
        // The text is always read, whatever isSend is. A retry after a send finds the field
        // already cleared by that send.
        String strText = StringEscapeUtils.escapeJava(edComments.getText().toString());
        if (Utility.isNetwork(mActivity)) {
            // isSend only controls whether the progress image appears while the request runs.
            if (isSend) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<ReportModel> resultcall =
                    apiInterface.report_video(SaveSharedPreference.getUserid(mActivity),
                            SaveSharedPreference.getUniqueid(mActivity),
                            mVideoFeed.uniqueIdentifier, strText);
            // Records the reported row's position before the request is sent.
            postt = position;
            resultcall.enqueue(new Callback<ReportModel>() {
                @Override
                public void onResponse(Call<ReportModel> call, Response<ReportModel> response) {
                    if (isSend) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (response != null) {
                        try {
                            // A null body here goes to the error-body branch below.
                            if (response.body() != null) {
                                if (response.body().status.equals("1")) {
                                    txt_total.setText(response.body().message);
                                        // The reported video is removed from the feed and the
                                        // rows are redrawn at their new positions.
                                        mVideoFeedList.remove(mVideoFeed);
                                        notifyDataSetChanged();
                                        hideBottomPanel(ll_bottom_panel, dialogBottomSheet);

                                } else {
                                    txt_total.setText(response.body().message);
                                }
                            } else {
                                try {
                                    GlobalData.showAlert(mActivity, (new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class)).getMessage());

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


}
