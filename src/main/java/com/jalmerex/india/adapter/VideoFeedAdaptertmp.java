/*
 * Feeds a vertical list of video posts, where each row holds a Toro-driven player that loops its
 * clip once it is mostly on screen. Binding fills the row's counts, follow controls, description
 * and like icon, and wires taps for like, comments, share and follow to Retrofit calls. Each of
 * those calls updates the shared VideoFeed object and the row's views when it answers. The comment
 * dialog and the share sheet store their views and the last tapped row's count views in adapter
 * fields, which the later callbacks write to, so a dialog must be opened before its requests run.
 * Downloads go through PRDownloader into an app-named folder on external storage and are then
 * passed to GlobalData for watermarking and sharing.
 */
package com.jalmerex.india.adapter;

import android.Manifest;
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
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.GsonBuilder;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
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
import com.jalmerex.india.model.VideoFeed;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every row type uses SimplePlayerViewHolder. VIEW_TYPE_ITEM rows get an inflated row_video_list
 * layout, while the loading footer is only told apart by position and the isLoadingAdded flag.
 */
public class VideoFeedAdaptertmp extends RecyclerView.Adapter<VideoFeedAdaptertmp.SimplePlayerViewHolder> {

    /**
     * View type returned for ordinary post rows, and for every row whenever no loading footer is
     * in the list.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * View type reported only for the last position, and only while a placeholder footer has been
     * added through addLoadingFooter.
     */
    private final int VIEW_TYPE_LOADING = 1;

    public static String mChangeStatus = "";
    /**
     * Static, so it is shared by every adapter instance. It is overwritten with the image base URL
     * from each successful comment response.
     */
    public static String str_profile_image;
    /**
     * Id of the most recent PRDownloader request, 0 before any download and again after an error.
     * DownloadFile checks its status so a tap does not start a second download while this one is
     * running or paused.
     */
    public int downloadId = 0;
    /**
     * Replaced with a new CommentsAdapter each time the comment dialog opens. CommentsRequest
     * fills whichever adapter is stored here when its response arrives.
     */
    public CommentsAdapter mCommentsAdapter;
    /**
     * Holds the progress dialog shown while a video downloads. It is handed on to the watermark
     * step or hidden on error.
     */
    public Dialog mDialog = null;
    /**
     * Comment page counter starting at 1 and compared with TOTAL_PAGE. It is reset to 1 on dialog
     * open, retry and send, and increased by one for each scroll-triggered load.
     */
    public int indexPage = 1;
    /**
     * True from the moment the comment dialog is shown until the delayed dismiss in
     * hideBottomPanel. While it is set, taps on a row's comment area are ignored, so two comment
     * dialogs cannot be stacked.
     */
    public boolean isDialogOpen = false;
    /**
     * Final path of the processed video for the latest DownloadFile call. Its existence decides
     * between sharing right away and downloading first.
     */
    File mFile;
    /**
     * Like flag captured when the like icon is tapped. The delayed runnable reads this field when
     * it fires, about half a second to a second later.
     */
    int strLike = 0;
    /**
     * Paging offset sent to get_videos. It starts at "0" and is replaced by the server's offset
     * after each successful feed response.
     */
    String offset = "0";
    public TinyDB mTinyDb;
    public AppCompatEditText edComments;
    /**
     * Backing list for the feed. While isLoadingAdded is true, its last element is an empty
     * VideoFeed that acts as the loading footer.
     */
    public ArrayList<VideoFeed> mVideoFeedList;
    /**
     * Holds the comments of the latest response. Callers clear it before each request, and the
     * whole list is then handed to mCommentsAdapter.
     */
    public ArrayList<AllCommentList> mCommentList = new ArrayList<>();
    /**
     * The two tmp fields point at the count view of the row that last opened the comment dialog or
     * the share sheet. Callbacks write the new comment or download count there.
     */
    public AppCompatTextView txtNoComments, tmpTxtComments, tmpTxtDownloadCount;
    public RecyclerView rvCommentsList;
    public LinearLayout layoutNetworkTimeOut;
    /**
     * Static page total compared against indexPage. With a value of 1 or less, page 1 already
     * satisfies indexPage >= TOTAL_PAGE, so the first page is treated as the last.
     */
    public static int TOTAL_PAGE;
    public Activity mActivity;
    /**
     * Static, shared by every instance. It is set while a scroll-triggered comment page is
     * pending, so further scroll events do not start another load.
     */
    public static boolean isLoading = false;
    /**
     * Static. Once set, the scroll listener stops requesting more comment pages until a reset on
     * open, retry or send.
     */
    public static boolean isLastPage = false;
    File filetmp;
    /**
     * True while a placeholder footer is the last element of mVideoFeedList. getItemViewType
     * relies on it to mark that row.
     */
    private boolean isLoadingAdded = false;
    private AppCompatButton btnRetry;
    // Sample video URLs
    private String mUrl[] = {"http://videos-one.example/videos/video/1552040625.mp4",
            "https://videos-two.example/clips/sohnea/sample.mp4",
            "http://videos-one.example/videos/video/1552040625.mp4",
            "https://videos-two.example/clips/photo/sample.mp4",
            "http://videos-one.example/videos/video/1552040625.mp4",
            "https://videos-two.example/clips/multiplepuzzle/sample.mp4",
            "http://videos-one.example/videos/video/1552040625.mp4",
            "https://videos-two.example/clips/slowmotion/sample.mp4",
            "http://videos-one.example/videos/video/1552040625.mp4",
            "https://videos-two.example/clips/kyabaat/sample.mp4",
            "http://videos-one.example/videos/video/1552040625.mp4",
            "https://videos-two.example/clips/koka/sample.mp4",
            "http://videos-one.example/videos/video/1552040625.mp4",
            "https://videos-two.example/clips/chokidar/sample.mp4",
            "https://videos-two.example/clips/puzzle/sample.mp4"};

    /**
     * The feed starts empty and is filled through add, addAll or GetVideoPost1. TinyDB is built
     * from the given activity.
     */
    public VideoFeedAdaptertmp(Activity mActivity) {
        this.mActivity = mActivity;
        mVideoFeedList = new ArrayList<>();
        this.mTinyDb = new TinyDB(mActivity);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 posts plus a footer (size 11), position 10 yields VIEW_TYPE_LOADING and
        // positions 0 to 9 yield VIEW_TYPE_ITEM. Without a footer, every position is an item.
        return (position == mVideoFeedList.size() - 1 && isLoadingAdded) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Only VIEW_TYPE_ITEM inflates a row here. The loading branch leaves holder as null.
     */
    @Override
    public SimplePlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        SimplePlayerViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                holder = getViewHolder(parent, inflater);
                break;
            case VIEW_TYPE_LOADING:
                break;
        }
        return holder;
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself. Passing
     * parent still lets the layout's size parameters resolve against it.
     */
    private SimplePlayerViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        SimplePlayerViewHolder holder;
        View v1 = inflater.inflate(R.layout.row_video_list, parent, false);
        holder = new SimplePlayerViewHolder(v1);
        return holder;
    }

    /**
     * Binding stores the video URI, fills the views and replaces every click listener. The player
     * itself is created later, when Toro calls initialize on the holder.
     */
    @Override
    public void onBindViewHolder(SimplePlayerViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:

                final VideoFeed mVideoFeed = mVideoFeedList.get(position);
                final SimplePlayerViewHolder itemHolder = (SimplePlayerViewHolder) holder;
                // bind only records the URI. It must be set before Toro initializes this holder,
                // since the helper reads it at that moment. The base URL comes from the
                // HomeFragment static that GetVideoPost1 fills.
                itemHolder.bind(Uri.parse(HomeFragment.videoBaseUrl + mVideoFeed.getFile()));

                // Counts arrive as strings. A null or non-numeric value makes Integer.valueOf
                // throw NumberFormatException, which ends the bind of this row.
                int LikeCount = Integer.valueOf(mVideoFeed.getLikes());
                int CommentCount = Integer.valueOf(mVideoFeed.getComment());
                int DownloadCount = Integer.valueOf(mVideoFeed.getShare());

                itemHolder.txtLikes.setText(FileUtils.ApplyFormat(LikeCount));
                itemHolder.txtComments.setText(FileUtils.ApplyFormat(CommentCount));
                itemHolder.txtDownload.setText(FileUtils.ApplyFormat(DownloadCount));

                itemHolder.txtUserName.setText(mVideoFeed.getUsername());
                // A follow flag of "1" means the user already follows this poster, so both follow
                // controls are hidden. Both branches set visibility so a recycled row does not
                // keep the previous post's state.
                if (mVideoFeed.getFollow_flag().equals("1")) {
                    itemHolder.txtFollow.setVisibility(View.GONE);
                    itemHolder.imgAddFriend.setVisibility(View.GONE);
                } else {
                    itemHolder.txtFollow.setVisibility(View.VISIBLE);
                    itemHolder.imgAddFriend.setVisibility(View.VISIBLE);
                }


                // This fresh MainModel only supplies iMAGEURL to the log line below. The image
                // itself loads from HomeFragment.imageBaseUrl.
                final MainModel model = new MainModel();
                // Glide ties the load to the activity's lifecycle and shows the person icon if the
                // profile image fails to load.
                Glide.with(mActivity)
                        .load(HomeFragment.imageBaseUrl + mVideoFeed.getProfile())
                        .error(R.drawable.ic_person_white_24dp)
                        .into(itemHolder.iv_profile);
                Log.e("Tag", "Profile===" + model.iMAGEURL + mVideoFeed.getProfile());

                final String desc = mVideoFeed.description;
                // A null or empty description clears the text as well as hiding the view, so a
                // recycled row shows nothing stale. Otherwise HashTag.SetText builds the text
                // shown.
                if (desc != null && !desc.isEmpty()) {
                    itemHolder.txtDescription.setVisibility(View.VISIBLE);
                    CharSequence result = HashTag.SetText(mActivity, desc);
                    itemHolder.txtDescription.setText(result);
                } else {
                    itemHolder.txtDescription.setText("");
                    itemHolder.txtDescription.setVisibility(View.GONE);
                }


                // A flag of 1 shows the static liked frame; any other value shows the unliked
                // frame.
                if (mVideoFeed.getLikeFlag() == 1) {
                    itemHolder.imgLike.setBackgroundResource(R.drawable.like_1);
                } else {
                    itemHolder.imgLike.setBackgroundResource(R.drawable.unlike_7);
                }

                itemHolder.layoutSongsArt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                itemHolder.layoutSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // The row's comment count view is remembered before the dialog opens, so
                // CommentsRequest updates this row's count.
                itemHolder.layoutComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isDialogOpen) {
                            tmpTxtComments = itemHolder.txtComments;
                            OpenCommentDialog1(mVideoFeed);
                        }
                    }
                });

                itemHolder.imgLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The like state is captured at tap time and decides whether add_likes or
                        // add_unlikes is sent. The button is re-enabled when the request
                        // completes, or when no request is sent.
                        strLike = mVideoFeed.getLikeFlag();
                        // Disabling the icon blocks a second tap while the animation plays and the
                        // request is pending. restoreLikeIcon or a successful response enables it
                        // again.
                        itemHolder.imgLike.setEnabled(false);
                        // Example: unliking waits 490 ms and liking waits 850 ms before the
                        // request goes out.
                        int time = 490;
                        if (strLike == 1) {
                            itemHolder.imgLike.setBackgroundResource(R.drawable.like_un_anim);
                            time = 490;
                        } else {
                            itemHolder.imgLike.setBackgroundResource(R.drawable.like_anim);
                            time = 850;
                        }

                        // The cast needs like_anim and like_un_anim to be animation-list
                        // drawables. Any other drawable type would throw ClassCastException here.
                        AnimationDrawable that = (AnimationDrawable) itemHolder.imgLike.getBackground();
                        that.start();

                        // Send the request once the like animation has finished
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Utility.isNetwork(mActivity)) {
                                    // The adapter position is read when the runnable fires, not at
                                    // bind time. It is the index the updated model is written back
                                    // to.
                                    VideoLikedRequest(strLike, itemHolder.txtLikes, itemHolder.imgLike, mVideoFeed, itemHolder.getAdapterPosition());
                                } else {
                                    restoreLikeIcon(itemHolder.imgLike, strLike);
                                }
                            }
                        }, time);

                    }
                });

                // The video pauses before the sheet opens. Without both storage permissions, the
                // code only requests them, and the user must tap again after granting.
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
                    }
                });

                itemHolder.txtUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // On success, callFollowApi writes the follow flag into the same VideoFeed and
                // hides this row's follow controls.
                itemHolder.txtFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the row's place at the tap; on success the model is
                        // written back at that index.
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

                break;
            case VIEW_TYPE_LOADING:
                break;
        }
    }

    /**
     * Returns true only when both the write and the read storage permissions are granted.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        // The user's answer comes back through the activity's onRequestPermissionsResult with
        // request code 253. Nothing here reacts to it.
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 253);
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty. The constructor always creates the list, though.
        return mVideoFeedList == null ? 0 : mVideoFeedList.size();
    }

    /**
     * Notifies a single insertion at the new last index, so RecyclerView animates only the added
     * row.
     */
    public void add(VideoFeed r) {
        mVideoFeedList.add(r);
        notifyItemInserted(mVideoFeedList.size() - 1);
    }

    /**
     * Adds items one at a time in their given order, sending one insertion notice per item.
     */
    public void addAll(ArrayList<VideoFeed> mc) {
        for (VideoFeed eachc : mc) {
            add(eachc);
        }
    }

    /**
     * indexOf relies on VideoFeed.equals and finds the first match only. An item not in the list
     * leaves everything unchanged.
     */
    public void remove(VideoFeed r) {
        int position = mVideoFeedList.indexOf(r);
        if (position > -1) {
            mVideoFeedList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears the footer flag first, then removes index 0 repeatedly, notifying each removal, until
     * the list is empty.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void addLoadingFooter() {
        // The flag is set before the add, so when RecyclerView asks for the new last position's
        // type it already gets VIEW_TYPE_LOADING.
        isLoadingAdded = true;
        add(new VideoFeed());
    }

    /**
     * Removes the last element whatever it is, once the flag is cleared. On an empty list,
     * getItem(-1) throws IndexOutOfBoundsException.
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
     * Replaces the item and redraws that one row. The position must be within the list, or set
     * throws.
     */
    public void UpdateItem(int position, VideoFeed feed) {
        mVideoFeedList.set(position, feed);
        notifyItemChanged(position);
    }

    public VideoFeed getItem(int position) {
        return mVideoFeedList.get(position);
    }

    /**
     * Puts back the static icon for the given pre-tap flag (1 means liked) and enables the icon
     * again. The count text is left unchanged.
     */
    private void restoreLikeIcon(ImageView imgLike, int type) {
        imgLike.setBackgroundResource(type == 1 ? R.drawable.like_1 : R.drawable.unlike_7);
        imgLike.setEnabled(true);
    }

    /**
     * A flag of 0 sends add_likes and any other value sends add_unlikes. On success the count,
     * icon, model flag and model likes are flipped. Example: with likes "41" and flag 0, the row
     * shows 42 and the model stores flag 1 and "42". With flag 1 it shows 40 and stores 0 and
     * "40".
     */
    public void VideoLikedRequest(final int strLike, final TextView textView, final ImageView imageView, final VideoFeed mVideoFeed, final int position) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<ResponseAddLike> responseModelCall;
        if (strLike == 0) {
            responseModelCall = apiInterface.add_likes(
                    SaveSharedPreference.getUserid(mActivity),
                    SaveSharedPreference.getUniqueid(mActivity),
                    mVideoFeed.uniqueIdentifier
            );
        } else {
            responseModelCall = apiInterface.add_unlikes(
                    SaveSharedPreference.getUserid(mActivity),
                    SaveSharedPreference.getUniqueid(mActivity),
                    mVideoFeed.uniqueIdentifier
            );
        }

        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // touched directly.
        responseModelCall.enqueue(new Callback<ResponseAddLike>() {
            @Override
            public void onResponse(Call<ResponseAddLike> call, Response<ResponseAddLike> response) {
                try {
                    if (response != null && response.isSuccessful()) {
                        if (strLike == 0) {
                            int LikeCount = Integer.valueOf(mVideoFeed.getLikes());
                            textView.setText(FileUtils.ApplyFormat(LikeCount + 1L));
                            imageView.setBackgroundResource(R.drawable.like_1);
                            mVideoFeed.setLikeFlag(1);
                            mVideoFeed.setLikes(String.valueOf((LikeCount + 1)));
                        } else {
                            int LikeCount = Integer.valueOf(mVideoFeed.getLikes());
                            textView.setText(FileUtils.ApplyFormat(LikeCount - 1));
                            imageView.setBackgroundResource(R.drawable.unlike_7);
                            mVideoFeed.setLikeFlag(0);
                            mVideoFeed.setLikes(String.valueOf((LikeCount - 1)));
                        }

                        // Writes the same object back at the position captured when the runnable
                        // ran.
                        mVideoFeedList.set(position, mVideoFeed);
                        imageView.setEnabled(true);
                    } else {
                        // A non-2xx response puts back the pre-tap icon, and the count stays as it
                        // was.
                        restoreLikeIcon(imageView, strLike);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseAddLike> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
                restoreLikeIcon(imageView, strLike);
            }
        });
    }

    /**
     * Calls callAddComments, with the current text of edComments for a new comment and an empty
     * one for a load, and rebuilds the list from the comments returned. The progress indicator is
     * shown only for the first page.
     */
    public void CommentsRequest(final boolean isNewComment, final boolean isFirstPage, final ImageView mProgressBarLoad, final VideoFeed mVideoFeed, final AppCompatTextView txtTotalComments) {
        // Without a network, only the timeout layout appears and no request is made. Every view
        // used below must already be assigned by OpenCommentDialog1.
        if (Utility.isNetwork(mActivity)) {
            if (isFirstPage)
                mProgressBarLoad.setVisibility(View.VISIBLE);
            ApiClient.getClient().create(ApiInterface.class)
                    .callAddComments(
                            SaveSharedPreference.getUserid(mActivity),
                            SaveSharedPreference.getUniqueid(mActivity),
                            mVideoFeed.uniqueIdentifier,
                            isNewComment ? edComments.getText().toString() : ""
                    ).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The progress view is hidden only for first-page requests, matching where it
                    // was shown.
                    if (isFirstPage)
                        mProgressBarLoad.setVisibility(View.GONE);

                    try {
                        if (response != null) {
                            if (response.isSuccessful()) {
                                // The body is read once as a string and parsed by Gson into
                                // CommentModel. A null body or a parse error drops into the catch
                                // below.
                                CommentModel responseModel = new GsonBuilder().create().fromJson(response.body().string(), CommentModel.class);
                                str_profile_image = responseModel.iMAGEURL;
                                // An empty comment list switches the dialog to the no-comments
                                // view and hides the list and the total.
                                if (responseModel.data.allCommentList.size() > 0) {

                                    rvCommentsList.setVisibility(View.VISIBLE);
                                    txtTotalComments.setVisibility(View.VISIBLE);
                                    txtNoComments.setVisibility(View.GONE);
                                    if (indexPage >= TOTAL_PAGE)
                                        isLastPage = true;

                                    // The total shown is the number of comments in this response.
                                    txtTotalComments.setText(String.format(mActivity.getString(R.string.comments_count), FileUtils.ApplyFormat(responseModel.data.allCommentList.size())));
                                    int commentsCount = responseModel.data.allCommentList.size();
                                    // The post's comment count becomes this response's size, and
                                    // the row remembered in tmpTxtComments shows it. Example: 7
                                    // comments returned sets the count to "7".
                                    mVideoFeed.setComment(commentsCount + "");
                                    int CommentCount = Integer.valueOf(mVideoFeed.getComment());
                                    tmpTxtComments.setText(FileUtils.ApplyFormat(CommentCount));

                                    mCommentList.addAll(responseModel.data.getAllCommentList());
                                    // For the first page, the adapter gets the buffer, plus a
                                    // footer when indexPage is still below TOTAL_PAGE.
                                    if (isFirstPage) {
                                        mCommentsAdapter.addAll(mCommentList);
                                        if (indexPage < TOTAL_PAGE) {
                                            mCommentsAdapter.addLoadingFooter();
                                        } else isLastPage = true;
                                        LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPage + "\t\tTOTAL_PAGE : " + TOTAL_PAGE);
                                    } else {
                                        // For a later page, the footer is removed before appending
                                        // so new comments follow the real ones. isLoading is
                                        // cleared so the next scroll can load again.
                                        if (mCommentsAdapter.isLoadingAdded())
                                            mCommentsAdapter.removeLoadingFooter();
                                        isLoading = false;
                                        mCommentsAdapter.addAll(mCommentList);
                                        // A new footer is added unless indexPage equals TOTAL_PAGE
                                        // exactly.
                                        if (indexPage != TOTAL_PAGE) mCommentsAdapter.addLoadingFooter();
                                        else isLastPage = true;
                                    }

                                } else {
                                    rvCommentsList.setVisibility(View.GONE);
                                    txtTotalComments.setVisibility(View.GONE);
                                    txtNoComments.setVisibility(View.VISIBLE);
                                }
                            } else {
                                try {
                                    // A non-2xx response has its error body parsed as
                                    // ErrorPojoClass, and the message is shown in an alert. An
                                    // IOException while reading it is ignored.
                                    GlobalData.showAlert(mActivity, new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class).getMessage());
                                } catch (IOException e) {
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The progress view is hidden whichever page was loading. Only I/O failures
                    // bring up the retry layout.
                    mProgressBarLoad.setVisibility(View.GONE);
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
     * Follows the poster's uId. On success the flag becomes "1", the follow controls hide and the
     * model is written back at the given position. A non-2xx response changes nothing, and an I/O
     * failure shows a toast.
     */
    public void callFollowApi(final int position, final VideoFeed mVideoFeed, final SimplePlayerViewHolder itemHolder) {
        ApiClient.getClient().create(ApiInterface.class)
                .add_follows(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                        mVideoFeed.uId).enqueue(new Callback<AddFollow>() {
            @Override
            public void onResponse(Call<AddFollow> call, Response<AddFollow> response) {
                try {
                    if (response != null && response.isSuccessful()) {
                        mVideoFeed.setFollow_flag("1");
                        itemHolder.txtFollow.setVisibility(View.GONE);
                        itemHolder.imgAddFriend.setVisibility(View.GONE);
                        mVideoFeedList.set(position, mVideoFeed);
                    }
                } catch (Exception e) {
                    LogUtil.e("TAG", e.toString());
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
     * Builds a full-screen comment dialog and stores its views in the adapter's shared fields. It
     * then shows the dialog, slides the panel in, sets up the list and paging listener, and
     * finally requests the first page. The local mDialog shadows the download dialog field.
     */
    public void OpenCommentDialog1(final VideoFeed mVideoFeed) {
        final Dialog mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_comments);
        Window window = mDialog.getWindow();
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input row stays
        // visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back and outside taps do not dismiss the dialog directly. The key listener and close
        // controls route closing through the animated hideBottomPanel.
        mDialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes before forcing full width and height, so the other
        // attributes are kept.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
        final LinearLayout layoutMain = (LinearLayout) mDialog.findViewById(R.id.layoutMain);
        final LinearLayout bottomPanel = (LinearLayout) mDialog.findViewById(R.id.ll_bottom_panel);
        rvCommentsList = (RecyclerView) mDialog.findViewById(R.id.rvCommentsList);
        final ImageView mProgressBarLoad = (ImageView) mDialog.findViewById(R.id.mProgressBar);
        edComments = (AppCompatEditText) mDialog.findViewById(R.id.edComments);
        final AppCompatTextView txtTotalComments = (AppCompatTextView) mDialog.findViewById(R.id.txtTotalComments);
        txtNoComments = (AppCompatTextView) mDialog.findViewById(R.id.txtNoComments);
        final ImageView imgSend = (ImageView) mDialog.findViewById(R.id.imgSend);
        final ImageView imgClose = (ImageView) mDialog.findViewById(R.id.imgClose);
        layoutNetworkTimeOut = (LinearLayout) mDialog.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = (AppCompatButton) mDialog.findViewById(R.id.btnRetry);
        mDialog.show();
        showBottomPanel(bottomPanel);
        isDialogOpen = true;

        // The progress view displays the liked drawable through Glide.
        Glide.with(mActivity).load(R.drawable.like_1).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(mProgressBarLoad);
        imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
        // Send starts gray and disabled until the text watcher sees non-blank text.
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
                // Sending is allowed only for non-blank text from a signed-in user
                if (s.toString().trim().length() == 0 || SaveSharedPreference.getUserid(mActivity).equalsIgnoreCase("")) {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
                    imgSend.setEnabled(false);
                } else {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                    imgSend.setEnabled(true);
                }

            }
        });

        // Tapping the dialog's background layout closes it with the same animation as the close
        // button.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottomPanel(bottomPanel, mDialog);
            }
        });


        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Only back is consumed: it is routed to the animated close. Other keys go on to
                // the focused view.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideBottomPanel(bottomPanel, mDialog);
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(bottomPanel, mDialog);
            }
        });


        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry resets paging, empties both the buffer and the adapter, then reloads the
                // first page without posting text.
                indexPage = 1;
                isLastPage = false;
                mCommentList.clear();
                mCommentsAdapter.clear();
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
                CommentsRequest(false, true, mProgressBarLoad, mVideoFeed, txtTotalComments);
            }
        });


        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets paging and empties the list so the reply reloads the comments from page
                // 1.
                indexPage = 1;
                isLastPage = false;
                mCommentList.clear();
                mCommentsAdapter.clear();
                LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
                CommentsRequest(true, true, mProgressBarLoad, mVideoFeed, txtTotalComments);

                // Clearing is safe here because CommentsRequest already read the text when it
                // built the Call above.
                edComments.getText().clear();
                edComments.clearFocus();
                // Simulates the Done editor action on the field after focus is cleared.
                edComments.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvCommentsList.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that adapter changes will not resize the list itself.
        rvCommentsList.setHasFixedSize(true);
        rvCommentsList.setItemAnimator(new DefaultItemAnimator());
        rvCommentsList.setLayoutManager(layoutManager);
        // A new adapter per dialog replaces the field, so responses from now on fill this dialog's
        // list.
        mCommentsAdapter = new CommentsAdapter(mActivity);
        rvCommentsList.setAdapter(mCommentsAdapter);

        rvCommentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItem = layoutManager.findFirstVisibleItemPosition();

                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + pastVisibleItem + "\t\tisLoading : " + isLoading + "\t\tisLastPage: " + isLastPage);
                if (!isLoading && !isLastPage) {
                    LogUtil.w("VideoPostFeed", "In......................... 1 ");
                    // Load the next page once the end of the list is reached
                    if ((visibleItemCount + pastVisibleItem) >= totalItemCount && pastVisibleItem >= 0) {
                        LogUtil.e("VideoPostFeed", "In......................... 2 ");
                        // isLoading is set before the 1 s delay so that further scroll events
                        // during the wait do not queue more loads. It is cleared when a later page
                        // arrives or a dialog opens.
                        isLoading = true;

                        // The page number grows before the delayed request, so the request and the
                        // paging checks see the new page.
                        indexPage++;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The buffer is emptied right before the request, so it holds only
                                // the next response.
                                mCommentList.clear();
                                CommentsRequest(false, false, mProgressBarLoad, mVideoFeed, txtTotalComments);
                            }
                        }, 1000);


                    }

                }
            }
        });


        // Resets the paging state left by an earlier dialog, including a stale isLoading that
        // would otherwise block scroll loads, then loads page 1.
        indexPage = 1;
        isLastPage = false;
        isLoading = false;
        mCommentList.clear();
        LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
        CommentsRequest(false, true, mProgressBarLoad, mVideoFeed, txtTotalComments);
    }

    /**
     * Starts the slide-down, then 350 ms later dismisses the dialog, hides the panel and clears
     * isDialogOpen. Until then, comment taps on rows stay ignored.
     */
    public void hideBottomPanel(final LinearLayout bottomPanel, final Dialog mDialog) {
        Animation bottomDown = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_downn);
        bottomPanel.startAnimation(bottomDown);
        // Dismiss after the slide-down animation
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mDialog.dismiss();
                bottomPanel.setVisibility(View.GONE);
                isDialogOpen = false;
            }
        }, 350);
    }

    private void showBottomPanel(LinearLayout bottomPanel) {
        // The panel is made visible before the slide-up starts, so the animation can be seen.
        bottomPanel.setVisibility(View.VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_upp);
        bottomPanel.startAnimation(slideUp);
    }

    /**
     * Empties the feed and redraws at once, so the list stays blank until the response arrives.
     * The current offset is sent. A failure only logs, leaving the list empty.
     */
    public void GetVideoPost1(boolean isFirstPage) {
        mVideoFeedList.clear();
        notifyDataSetChanged();

        ApiClient.getClient().create(ApiInterface.class)
                .get_videos(
                        SaveSharedPreference.getUserid(mActivity),
                        SaveSharedPreference.getUniqueid(mActivity),
                        offset
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response != null && response.isSuccessful()) {
                        MainModel responseModel = new GsonBuilder().create().fromJson(response.body().string(), MainModel.class);
                        // The server's offset is kept for the next call.
                        offset = responseModel.offset;
                        // The base URLs are stored in HomeFragment statics before the data is
                        // appended. onBindViewHolder and DownloadFile build their full URLs from
                        // them.
                        HomeFragment.videoBaseUrl = responseModel.VIDEO_URL;
                        HomeFragment.imageBaseUrl = responseModel.iMAGEURL;
                        mVideoFeedList.addAll(responseModel.getData());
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
     * Shows a bottom sheet in which each share target calls DownloadFile with a target package
     * string, or the markers "DOWNLOAD" or "NA", and then closes the sheet.
     */
    public void OpenShareDialog(final VideoFeed mVideoFeed) {

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mActivity);
        View sheetView = mActivity.getLayoutInflater().inflate(R.layout.dialog_share, null);
        mBottomSheetDialog.setContentView(sheetView);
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
        final LinearLayout layoutEditLayout = sheetView.findViewById(R.id.layoutEditLayout);
        final LinearLayout layoutPrivacy = sheetView.findViewById(R.id.layoutPrivacy);
        final LinearLayout layoutDelete = sheetView.findViewById(R.id.layoutDelete);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        // The "DOWNLOAD" marker counts as a download even when no app matches it.
        layoutDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, mVideoFeed, "DOWNLOAD");
                mBottomSheetDialog.dismiss();
            }
        });

        layoutFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, mVideoFeed, "com.facebook.katana");
                mBottomSheetDialog.dismiss();
            }
        });

        layoutInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, mVideoFeed, "com.instagram.android");
                mBottomSheetDialog.dismiss();
            }
        });

        layoutStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, mVideoFeed, "com.instagram.share.ADD_TO_STORY");
                mBottomSheetDialog.dismiss();
            }
        });

        layoutMessenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, mVideoFeed, "com.facebook.orca");
                mBottomSheetDialog.dismiss();
            }
        });

        layoutTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, mVideoFeed, "com.twitter.android");
                mBottomSheetDialog.dismiss();
            }
        });

        layoutWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(mActivity, mVideoFeed, "com.whatsapp");
                mBottomSheetDialog.dismiss();
            }
        });

        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * The third parameter carries the share target package or a marker. An existing processed file
     * is shared right away. Otherwise the raw file downloads to filetmp, and on completion
     * GlobalData.AddWaterMark receives it together with the dialog, target and count view.
     */
    public void DownloadFile(final Activity mActivity, final VideoFeed mVideoFeed, final String json) {
        String filename = GlobalData.GetFileName(HomeFragment.videoBaseUrl + mVideoFeed.getFile(), true);

        // The files live in a folder named by the app_name string, under the root of external
        // storage.
        String baseDir = Environment.getExternalStorageDirectory().toString();
        final File mDir = new File(baseDir + "/" + mActivity.getString(R.string.app_name));
        // filetmp is the raw download path with the "Money_" prefix. mFile is the processed name
        // from FileUtils.GetVideoName.
        filetmp = new File(mDir, "Money_" + filename);
        mFile = new File(mDir, File.separator + FileUtils.GetVideoName(mActivity, mVideoFeed.getUniqueIdentifier()));
        // Share the already downloaded video, otherwise download it first
        if (mFile.exists()) {
            // The share count rises only when the target app is installed or the target is
            // "DOWNLOAD". Example: "12" becomes "13". ShareVideo is called in every case.
            if (GlobalData.isAppInstalled(mActivity, json) || json.equals("DOWNLOAD")) {
                mVideoFeed.setShare(String.valueOf(Integer.valueOf(mVideoFeed.getShare()) + 1));
                int DownloadCount = Integer.valueOf(mVideoFeed.getShare());
                tmpTxtDownloadCount.setText(FileUtils.ApplyFormat(DownloadCount));
                GlobalData.VideoViewDownloadCount(mActivity, false, mVideoFeed.getuId());
            }
            GlobalData.ShareVideo(mActivity, json, mFile.getAbsolutePath());
        } else {
            String url = HomeFragment.videoBaseUrl + mVideoFeed.getFile();

            // Only one download is tracked. A running download makes this tap a no-op, and a
            // paused one is resumed instead of starting a new request.
            if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
                return;
            }

            if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                PRDownloader.resume(downloadId);
                return;
            }
            // The progress dialog appears before the download starts and is kept in mDialog for
            // the completion or error path.
            mDialog = GlobalData.ShowProgress(mActivity);
            downloadId = PRDownloader.download(url, String.valueOf(mDir), "Money_" + filename)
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
                            // Progress updates are posted to the UI thread before they touch the
                            // dialog.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Calc progress percentage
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
                            // Once the file is complete, the raw file is passed to AddWaterMark
                            // with the progress dialog and the target.
                            GlobalData.SetProgress(101);
                            LogUtil.e("DownloadVideo", "Download Complete Successfully");
                            GlobalData.AddWaterMark(mActivity, filetmp, mVideoFeed, mDialog, json, tmpTxtDownloadCount);
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // On error the dialog is hidden, downloadId is reset to 0 so the next
                            // tap starts afresh, and any partial file is deleted.
                            GlobalData.HideDialog(mDialog);
                            downloadId = 0;
                            LogUtil.w("DownloadVideo", "Download Video Error : " + error + "\t" + HomeFragment.videoBaseUrl + mVideoFeed.getFile());
                            // This local mFile shadows the field and points at the raw download
                            // path, the same as filetmp.
                            File mFile = new File(mDir, "Money_" + filename);
                            Log.v("DownloadVideo", "mDownloadPath PAth : " + mFile.getAbsolutePath());
                            if (mFile.exists()) {
                                boolean deleted = mFile.delete();
                                Log.v("DownloadVideo", "deleted: " + deleted);
                            }
                        }

                    });
        }
    }

    /**
     * Row holder that Toro drives through initialize, play, pause and release. Playback goes
     * through a LoopingPlayerHelper that is created lazily from mediaUri and dropped on release.
     */
    public class SimplePlayerViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {

        PlayerView playerView;
        VideoView view_vd;
        LoopingPlayerHelper helper;
        String videoId;
        AppCompatTextView txtUserName, txtSong, txtDescription, txtLikes, txtComments, txtDownload, txtFollow;
        ImageView imgAddFriend;
        LinearLayout layoutComments, layoutPrivacyStatus;
        FrameLayout layoutProfile, layoutSongsArt;
        LinearLayout layoutShare;
        ImageView imgShare;
        AppCompatTextView txtPrivacyStatus;
        ImageView imgPrivacy, imgLike;
        public SymmetricProgressBar progressBar;
        public ImageView icPlayPause;
        public CircleImageView iv_profile;
        LinearLayout layoutMain, lout_earning;
        public LinearLayout layoutSong;
        View viewLine;
        /**
         * Starts true, so taps do nothing until the first onPlaying event.
         */
        public boolean isBuffering = true;
        Uri mediaUri;
        private EventListener listener = null;

        SimplePlayerViewHolder(View itemView) {
            super(itemView);

            playerView = itemView.findViewById(R.id.player);
            // RESIZE_MODE_FILL stretches the video to fill the view, ignoring its aspect ratio.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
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
            // A TextView only scrolls a marquee ellipsis while it is selected.
            txtSong.setSelected(true);
            // LinkMovementMethod lets clickable spans in the description react to taps.
            txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

            // Tapping the item toggles play/pause, ignored while buffering
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while buffering is ignored. Otherwise it pauses and shows the zoom-out
                    // icon, or hides the icon and resumes.
                    if (SimplePlayerViewHolder.this.isBuffering)
                        return;
                    if (SimplePlayerViewHolder.this.isPlaying()) {
                        icPlayPause.setVisibility(View.VISIBLE);
                        icPlayPause.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out));
                        SimplePlayerViewHolder.this.pause();
                    } else {
                        icPlayPause.setVisibility(View.GONE);
                        SimplePlayerViewHolder.this.play();
                    }
                }
            });
        }

        @Override
        public View getPlayerView() {
            return playerView;
        }

        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // Without a helper, a fresh PlaybackInfo is reported, so Toro starts from the
            // beginning.
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(Container container, PlaybackInfo playbackInfo) {
            // The helper is built once, with mediaUri as it is now. A later bind only reaches the
            // player after release clears the helper.
            if (helper == null) {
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
                            // Buffering hides the play icon, shows the spinner and blocks tap
                            // toggling.
                            icPlayPause.setVisibility(View.GONE);
                            progressBar.startAnimation();
                            progressBar.setVisibility(View.VISIBLE);
                            isBuffering = true;
                        }

                        @Override
                        public void onPlaying() {
                            Log.e("VideoFeedAdapterExo", "--------- onPlaying()");
                            // Playing hides the spinner and allows taps to toggle playback again.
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
            // Runs on every initialize, so the helper resumes from the PlaybackInfo Toro passes
            // in.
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
            // Clearing the helper and the listener makes the next initialize build a new player
            // from the current mediaUri.
            if (helper != null) {
                helper.release();
                helper = null;
                listener = null;
            }
        }

        @Override
        public boolean wantsToPlay() {
            // Wants to play only when at least 85% of the row is visible. Example: a 1000 px row
            // with 900 px showing gives 0.9 and plays, while 800 px gives 0.8 and does not.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            // The row's adapter position is its playback order for Toro.
            return getAdapterPosition();
        }

        @Override
        public String toString() {
            return "ExoPlayer{" +
                    hashCode() +
                    " " + getAdapterPosition() +
                    "}";
        }

        public void bind(Uri mediaUri) {
            this.mediaUri = mediaUri;
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;

        LoadingViewHolder(View itemView) {
            super(itemView);
            imgLogo = itemView.findViewById(R.id.imgLogo);
        }
    }

}
