/*
 * Binds a list of VideoFeed rows to a RecyclerView in which each row is a SimplePlayerViewHolder
 * that plays its clip through a LoopingPlayerHelper under a Toro Container, and wires each row's
 * buttons to Retrofit calls and dialogs. Tapping comments opens a full-screen dialog whose list is
 * filled by CommentsRequest and paged by a scroll listener. The share sheet's app targets lead to
 * DownloadFile, which either shares a stored copy or first downloads the clip with PRDownloader.
 * Dialog widgets (edComments, rvCommentsList, txtNoComments, layoutNetworkTimeOut) and row
 * counters (tmpTxtComments, tmpTxtDownloadCount) live in fields that the latest dialog or tap
 * overwrites, and the request methods read them when they run. Comment paging state is split
 * between the instance field indexPage and the static TOTAL_PAGE, isLoading and isLastPage, which
 * every instance of the adapter shares.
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
import android.view.GestureDetector;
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
import com.google.gson.Gson;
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
 * Row type comes from getItemViewType: the last position counts as a loading row only while
 * isLoadingAdded is set, and every other position is a video row bound from mVideoFeedList.
 */
public class VideoFeedAdapter33 extends RecyclerView.Adapter<VideoFeedAdapter33.SimplePlayerViewHolder> {

    /**
     * Page count that CommentsRequest compares indexPage against to decide the last comment page.
     * While it is 0, the first page that has comments sets isLastPage, because indexPage 1 >= 0.
     */
    public static int TOTAL_PAGE;
    /**
     * Type returned for every real video row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * Type returned for the trailing placeholder added by addLoadingFooter.
     */
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Backing list for the feed. It is replaced wholesale by GetVideoPost1 and edited in place by
     * add, remove, UpdateItem and the like, follow and report callbacks.
     */
    public ArrayList<VideoFeed> mVideoFeedList = new ArrayList<>();
    /**
     * Staging list for one comments response. It is cleared before each request or page and
     * refilled from the parsed CommentModel before being handed to mCommentsAdapter.
     */
    public ArrayList<AllCommentList> mCommentList = new ArrayList<>();
    /**
     * Rebuilt each time OpenCommentDialog1 runs, so it belongs to the most recently opened comment
     * dialog.
     */
    public CommentsAdapter mCommentsAdapter;
    /**
     * Progress dialog from GlobalData.ShowProgress, held so the download callbacks can pass it on
     * or hide it. The dialogs built in OpenCommentDialog1, OpenReportDialog1 and OpenShareDialog
     * are locals that shadow this name.
     */
    public Dialog mDialog = null;
    /**
     * Text field of the latest comment or report dialog. CommentsRequest and ReportRequest read
     * its text at the moment they are called.
     */
    public AppCompatEditText edComments;
    /**
     * List of the latest comment dialog, shown or hidden by CommentsRequest depending on whether
     * the response has comments.
     */
    public RecyclerView rvCommentsList;
    /**
     * Timeout panel of the latest dialog, made visible when the device is offline or a request
     * fails with an IOException.
     */
    public LinearLayout layoutNetworkTimeOut;
    /**
     * txtNoComments belongs to the latest dialog. tmpTxtDownloadCount and tmpTxtComments point at
     * the counter views of the row whose share or comments button was tapped last.
     */
    public AppCompatTextView txtNoComments,tmpTxtDownloadCount,tmpTxtComments;
    /**
     * Id of the last download started through PRDownloader. DownloadFile checks its status to
     * ignore a repeat tap or resume a paused transfer, and onError sets it back to 0.
     */
    public int downloadId = 0;
    /**
     * Copy of the reported row's position, taken when ReportRequest sends its call.
     */
    int postt;
    public TinyDB mTinyDb;
    /**
     * Current comment page, 1-based. It is reset to 1 whenever a comment dialog opens, on retry
     * and on send, and the scroll listener advances it.
     */
    public int indexPage = 1;
    /**
     * mFile is the already-shared copy that DownloadFile looks for first. filetmp is where a fresh
     * download is written and is then given to AddWaterMark.
     */
    File mFile, filetmp;
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear. It is what makes
     * getItemViewType report the last row as loading.
     */
    private boolean isLoadingAdded = false;
    private String[] mUrl = { "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/samples/sohnea/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/samples/photo/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/samples/multiplepuzzle/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/samples/slowmotion/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/samples/kyabaat/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/samples/koka/sample.mp4",
            "http://videos.example/videos/video/1552040625.mp4",
            "https://media.example/samples/chokidar/sample.mp4",
            "https://media.example/samples/puzzle/sample.mp4" };
    /**
     * Stops a second comment dialog from opening from a row tap. The dialog methods set it to
     * true, and hideBottomPanel sets it back to false only after its 350 ms close delay.
     */
    public boolean isDialogOpen = false;
    /**
     * Static, so it is shared across instances. It is true from the moment the scroll listener
     * asks for the next comment page until a later-page response resets it.
     */
    public static boolean isLoading = false;
    /**
     * Static flag that stops the scroll listener from requesting more comments once
     * CommentsRequest decides indexPage has reached TOTAL_PAGE.
     */
    public static boolean isLastPage = false;
    private AppCompatButton btnRetry;
    /**
     * Feed offset sent to get_videos. Each successful response overwrites it with the server's
     * offset, so the next call continues from there.
     */
    String offset = "0";
    int strLike = 0;

    public static String mChangeStatus = "";
    /**
     * True only when both external-storage write and read are granted. If either is denied it
     * returns false, and the share tap asks for permission instead.
     */
    public boolean checkPermission(){
        int FirstPermissionResult = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both storage permissions with request code 253, and the result goes to the
     * activity. The share tap does not go on after a grant, so the user must tap share again.
     */
    public void requestPermission(){
        ActivityCompat.requestPermissions(mActivity, new String[]
                {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                }, 253);
    }
    @Override
    public int getItemViewType(int position) {
        // Example: with ten entries and the footer present, position 9 is the loading row and
        // positions 0 to 8 are videos.
        if (position == mVideoFeedList.size() - 1 && isLoadingAdded) {
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public Activity mActivity;
    // provide a suitable constructor (depends on the kind of dataset)
    public VideoFeedAdapter33(Activity activity) {
        this.mActivity = activity;
        mVideoFeedList = new ArrayList<>();
        mTinyDb = new TinyDB(activity);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public SimplePlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only VIEW_TYPE_ITEM is matched, and it inflates a video row through getViewHolder.
        RecyclerView.ViewHolder viewHolder = null;
        final LayoutInflater iFlat = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                viewHolder = getViewHolder(parent, iFlat);
                break;
        }
        return (SimplePlayerViewHolder) viewHolder;

    }


    /**
     * Inflates row_video_list with attachToRoot false, because RecyclerView attaches the view
     * itself.
     */
    private SimplePlayerViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        SimplePlayerViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.row_video_list, parent, false);
        viewHolder = new SimplePlayerViewHolder(v1);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final SimplePlayerViewHolder itemHolder, final int position) {
        // A loading row returns early, because the footer entry is an empty VideoFeed with no file
        // or counts to show.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                break;
            case VIEW_TYPE_LOADING:
                return;
        }

        final VideoFeed mVideoFeed = mVideoFeedList.get(position);
        // The clip URL is the static videoBaseUrl, last set by GetVideoPost1, plus the row's file
        // name. bind only stores the Uri, and the player is built from it later in initialize.
        itemHolder.bind(Uri.parse(HomeFragment1.videoBaseUrl + mVideoFeed.getFile()));
        // Counts arrive as strings. Integer.parseInt throws NumberFormatException for null or
        // non-numeric text, so each must be plain digits, such as "1500".
        int likes = Integer.parseInt(mVideoFeed.getLikes());
        int comments = Integer.parseInt(mVideoFeed.getComment());
        int share = Integer.parseInt(mVideoFeed.getShare());

        // The three counters go through FileUtils.ApplyFormat. The share count is shown in the
        // download label.
        itemHolder.txtLikes.setText(FileUtils.ApplyFormat(likes));
        itemHolder.txtComments.setText(FileUtils.ApplyFormat(comments));
        itemHolder.txtDownload.setText(FileUtils.ApplyFormat(share));
        itemHolder.txtUserName.setText(mVideoFeed.getUsername());

        // A flag of "1" means the user already follows this author, so the follow text and icon
        // are hidden. Any other value shows them, and null hides them.
        String setFollowFlag = mVideoFeed.getFollow_flag();
        // This static field is overwritten on every bind, so it holds the author of the most
        // recently bound row, which can be a row that is off screen.
        NewMainActivity.str_another_user_id = mVideoFeed.getuId();
        if (setFollowFlag != null) {
            if (setFollowFlag.equals("1")) {
                itemHolder.txtFollow.setVisibility(View.GONE);
                itemHolder.imgAddFriend.setVisibility(View.GONE);
            } else {
                itemHolder.txtFollow.setVisibility(View.VISIBLE);
                itemHolder.imgAddFriend.setVisibility(View.VISIBLE);
            }
        }else
        {
            itemHolder.txtFollow.setVisibility(View.GONE);
            itemHolder.imgAddFriend.setVisibility(View.GONE);
        }


        MainModel m = new MainModel();
        // The profile picture is the static imageBaseUrl plus the row's profile path. Glide shows
        // the person icon if the load fails.
        Glide.with(mActivity)
                .load(HomeFragment1.imageBaseUrl + mVideoFeed.getProfile())
                .error(R.drawable.ic_person_white_24dp)
                .into(itemHolder.iv_profile);
        Log.e("Tag", "Profile===" + m.iMAGEURL + mVideoFeed.getProfile());

        // The description is stored with Java escapes. unescapeJava turns sequences such as \n
        // back into real characters before HashTag.SetText builds the displayed text.
        if (mVideoFeed.description != null && !mVideoFeed.description.isEmpty()) {
            itemHolder.txtDescription.setVisibility(View.VISIBLE);
            final String result = StringEscapeUtils.unescapeJava(mVideoFeed.description);

            itemHolder.txtDescription.setText(HashTag.SetText(mActivity, result));

        } else {
            // The text is cleared as well as hidden, so a recycled row does not keep the previous
            // video's description.
            itemHolder.txtDescription.setText("");
            itemHolder.txtDescription.setVisibility(View.GONE);
        }
        itemHolder.txtSong.setText(mVideoFeed.getMp3_name());

        // Only a flag of 1 shows the liked drawable, and every other value shows the unliked one.
        int likeFlag = mVideoFeed.getLikeFlag();
        Log.e("Flag report sam", likeFlag + "      " + "123");
        if (likeFlag == 1) {
            itemHolder.imgLike.setBackgroundResource(R.drawable.like_1);
        } else {
            itemHolder.imgLike.setBackgroundResource(R.drawable.unlike_7);
        }
        // The song art and the song label open the same sound screen, keyed by the row's mp3 name.
        itemHolder.layoutSongsArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavitageUtil.openTagSoundActiivty(mActivity,"",false,mVideoFeed.getMp3_name());
            }
        });

        itemHolder.layoutSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavitageUtil.openTagSoundActiivty(mActivity,"",false,mVideoFeed.getMp3_name());
            }
        });
        // The tap does nothing while a comment dialog is open or still closing. Otherwise it
        // records this row's comment counter and video identifier before the dialog opens, so the
        // responses update this row.
        itemHolder.layoutComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isDialogOpen) {
                     tmpTxtComments = itemHolder.txtComments;
                      HomeFragment1.unitifer =  mVideoFeed.uniqueIdentifier;
                    OpenCommentDialog1(mVideoFeed);
                }

            }
        });

        // Like and report taps both open the guest login prompt instead of calling the like or
        // report endpoints.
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


        // Playback is paused before the sheet opens, and this row's download counter is recorded
        // so DownloadFile can update it. Without permission the only step taken is the request.
        itemHolder.layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()) {
                    // Code that runs when permission is granted
                    itemHolder.pause();
                    tmpTxtDownloadCount = itemHolder.txtDownload;
                    OpenShareDialog(mVideoFeed);
                } else {
                    // Code to request permission if not granted
                    requestPermission();
                }

            }
        });

        // Opens the author's profile with the signed-in user's id and unique id together with the
        // row's uId.
        itemHolder.layoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavitageUtil.openAnotherUserProfile(mActivity, SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                        mVideoFeed.getuId());

            }
        });

        itemHolder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Uses getAdapterPosition at tap time, so the position accounts for rows inserted or
        // removed since binding. RecyclerView returns NO_POSITION (-1) for a row already being
        // removed.
        itemHolder.txtFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * One KAlertDialog changes in place. Confirm turns it into a success message and, 2000 ms
     * later, dismisses it and starts TmpActivity. Cancel turns it into a success message and
     * dismisses it after 2000 ms.
     */
    public  void popupDialog() {
        final KAlertDialog pDialog = new KAlertDialog(mActivity, KAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("You are guest user")
                .setContentText("Login to use this features")
                .setConfirmText("LOGIN")
                .setCancelText("CANCEL")
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        pDialog.setTitleText("Thanks")
                                .setContentText("Your are going for Login!")
                                .setConfirmText("OK")
                                .setConfirmClickListener(null)
                                .changeAlertType(KAlertDialog.SUCCESS_TYPE);
                        // The no-argument Handler binds to the looper of the thread it is created
                        // on. That is the main thread here because clicks are delivered there, so
                        // the dismissal and activity start run on the UI thread.
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        pDialog.dismiss();
                                        Intent intent = new Intent(mActivity, TmpActivity.class);
                                        mActivity.startActivity(intent);
                                    }
                                }, 2000);
                    }
                })
                .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog kAlertDialog) {
                        pDialog.setTitleText("Don't Worry")
                                .setContentText("Enjoy the videos")
                                .setConfirmText("OK")
                                .setConfirmClickListener(null)
                                .changeAlertType(KAlertDialog.SUCCESS_TYPE);

                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        pDialog.dismiss();
                                    }
                                }, 2000);
                    }
                })
                .show();

    }
    @Override
    public int getItemCount() {

        // A null list reports zero rows instead of throwing.
        if(mVideoFeedList == null){
            return 0;
        }
        return mVideoFeedList.size();
    }


    /**
     * Appends at the end and notifies only that index. Example: with 4 items, the new one is
     * announced at position 4.
     */
    public void add(VideoFeed dataModel) {
        mVideoFeedList.add(dataModel);
        notifyItemInserted(mVideoFeedList.size() - 1);
    }

    /**
     * Replaces rather than appends: clear empties the list first, then each entry is added with
     * its own insert notification.
     */
    public void addAll(ArrayList<VideoFeed> dataModelList) {
        clear();
        for (VideoFeed dataModel : dataModelList) {
            add(dataModel);
        }
    }

    /**
     * Finds the first entry equal to dataModel by indexOf. An entry not in the list is ignored,
     * and a matching one is removed with a matching notification.
     */
    public void remove(VideoFeed dataModel) {
        int position = mVideoFeedList.indexOf(dataModel);
        if (position > -1) {
            mVideoFeedList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears the footer flag first, then removes from the front one entry at a time, each with a
     * removal notification, until the count reaches zero. An empty list exits at once.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }


    /**
     * The flag is set before the empty VideoFeed is appended, so when the insert is bound,
     * getItemViewType already reports that last index as loading.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new VideoFeed());
    }

    /**
     * Expects the footer to be the last entry and the list to be non-empty. With an empty list,
     * getItem(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = mVideoFeedList.size() - 1;
        VideoFeed dataModel = getItem(position);

        if (dataModel != null) {
            mVideoFeedList.remove(position);
            notifyItemRemoved(position);
        }
    }


    public boolean isLoadingAdded() {
        return isLoadingAdded;
    }


    /**
     * Replaces the entry at position and rebinds that row through notifyItemChanged.
     */
    public void UpdateItem(int position, VideoFeed dataModel) {
        mVideoFeedList.set(position, dataModel);
        notifyItemChanged(position);
    }


    public VideoFeed getItem(int position) {
        return mVideoFeedList.get(position);
    }


    /**
     * strLike 0 sends add_likes, and any other value sends add_unlikes. On success, the counter
     * view shows the server's likeCount, while the model's own likes string moves by one from its
     * old value. Example: the model holds "10", the server answers "12", and a like shows 12 while
     * the model stores "11". The updated model is written back at position and imgLike is enabled
     * again. A failure is only logged.
     */
    public void VideoLikedRequest(final int strLike, final TextView tvLikeCount,
                                  final ImageView imgLike, final VideoFeed mVideoFeed,
                                  final int position) {
        Call<ResponseAddLike> call = null;
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        if (strLike == 0) {
            call = apiInterface.add_likes(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity), mVideoFeed.uniqueIdentifier);

        } else {
            call = apiInterface.add_unlikes(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity), mVideoFeed.uniqueIdentifier);

        }

        Log.e("Like Count", strLike + "" + "   count");
        call.enqueue(new Callback<ResponseAddLike>() {
            @Override
            public void onResponse(Call<ResponseAddLike> call, Response<ResponseAddLike> response) {
                try {
                    if (response != null && response.isSuccessful()) {
                        Log.e("Response like", response.body().data.likeCount + " " + "333");

                        // The server count is parsed as a long. A parse error or a missing body is
                        // caught by the surrounding catch and leaves the view unchanged.
                        long responLike = Long.parseLong(response.body().data.likeCount);

                        if (strLike == 0) {

                            int likeCount = Integer.parseInt(mVideoFeed.getLikes());
                            tvLikeCount.setText(FileUtils.ApplyFormat(responLike));
                            imgLike.setBackgroundResource(R.drawable.like_1);
                            mVideoFeed.setLikeFlag(1);
                            mVideoFeed.setLikes("" + (likeCount + 1));
                        } else {

                            int likeCount = Integer.parseInt(mVideoFeed.getLikes());
                            tvLikeCount.setText(FileUtils.ApplyFormat(responLike));
                            imgLike.setBackgroundResource(R.drawable.unlike_7);
                            mVideoFeed.setLikeFlag(0);
                            mVideoFeed.setLikes("" + (likeCount - 1));
                        }
                        // Writes back at the position captured when the request was made, so rows
                        // that shift before the reply would receive this model at the old index.
                        VideoFeedAdapter33.this.mVideoFeedList.set(position, mVideoFeed);
                        imgLike.setEnabled(true);
                    }
                } catch (Exception e) {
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
     * Sends the add-comments call and uses its response both to show the list and to decide
     * paging. isFirstPage replaces the adapter contents and controls the spinner, while later
     * pages remove the footer first and clear isLoading.
     */
    public void CommentsRequest(final boolean isPosted, final boolean isFirstPage,
                                final ImageView mProgressBar,
                                final VideoFeed mVideoFeed,
                                final AppCompatTextView tmpTxtComments) {

        Log.e("Tagsticker", "   " + edComments.getText().toString() + "getuId=" + mVideoFeed.getuId() + "getuId=" + mVideoFeed.getUniqueIdentifier() + "user-" + SaveSharedPreference.getUserid(mActivity));
        // The text is read from the shared edComments field at call time and sent only when
        // posting. Paging and retry calls go through the same add-comments endpoint with an empty
        // comment and read the full list from its response.
        final String result = isPosted ? StringEscapeUtils.escapeJava(edComments.getText().toString()) : "";
        // When offline, no call is made and the dialog's timeout panel with its retry button is
        // shown.
        if (Utility.isNetwork(mActivity)) {
            // The spinner is shown only for a first page, and later pages rely on the list's
            // loading footer.
            if (isFirstPage) mProgressBar.setVisibility(View.VISIBLE);
            Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).callAddComments(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                    mVideoFeed.uniqueIdentifier, result);
            Log.e("Tag", mVideoFeed.uniqueIdentifier + "");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (isFirstPage) mProgressBar.setVisibility(View.GONE);
                    if(response != null){
                        try {
                            if (response.isSuccessful()) {
                                Gson gson = new GsonBuilder().create();
                                // The raw body is parsed with Gson into CommentModel.
                                // ResponseBody.string() can be read only once, so this is the
                                // single read.
                                CommentModel mObj = gson.fromJson(response.body().string(), CommentModel.class);
                                // Stores the response's image base URL in a static field for other
                                // code to read.
                                Utility.IMAGE_URL = mObj.iMAGEURL;
                                if (mObj.data.allCommentList.size() > 0) {
                                    rvCommentsList.setVisibility(View.VISIBLE);
                                    tmpTxtComments.setVisibility(View.VISIBLE);
                                    txtNoComments.setVisibility(View.GONE);
                                    // The last page is reached once indexPage is at or beyond
                                    // TOTAL_PAGE. Example: page 3 of 3 sets isLastPage and stops
                                    // the scroll listener.
                                    if (indexPage >= TOTAL_PAGE) isLastPage = true;
                                    // The dialog header shows the size of this response's list
                                    // through the comments_count format string. The same size is
                                    // then stored in the model and shown on the row counter.
                                    // Example: 12 comments give "12" in all three places.
                                    tmpTxtComments.setText(String.format(mActivity.getString(R.string.comments_count), FileUtils.ApplyFormat(mObj.data.allCommentList.size())));
                                    int commentsize = mObj.data.allCommentList.size();
                                    mVideoFeed.setComment(""+commentsize);
                                    int getinttotal = Integer.parseInt(mVideoFeed.getComment());
                                    VideoFeedAdapter33.this.tmpTxtComments.setText(FileUtils.ApplyFormat(getinttotal));
                                    // The staging list is refilled from this response before it is
                                    // handed to the comments adapter.
                                    mCommentList.clear();
                                    mCommentList.addAll(mObj.data.getAllCommentList());
                                    // On a first page the adapter is emptied and refilled. A
                                    // footer is added only if indexPage is still below TOTAL_PAGE;
                                    // otherwise isLastPage is set.
                                    if (isFirstPage) {
                                        mCommentsAdapter.clear();
                                        mCommentsAdapter.addAll(mCommentList);
                                        if (indexPage < TOTAL_PAGE) mCommentsAdapter.addLoadingFooter();
                                        else isLastPage = true;
                                        LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPage + "\t\tTOTAL_PAGE : " + TOTAL_PAGE);

                                    } else {
                                        // The footer is removed before new rows are handed over,
                                        // so it does not remain between old and new entries.
                                        if (mCommentsAdapter.isLoadingAdded())
                                        {
                                            mCommentsAdapter.removeLoadingFooter();
                                        }
                                        // isLoading is static and is reset on this later-page path
                                        // and when a comment dialog opens. That is what allows the
                                        // scroll listener to trigger the next page.
                                        isLoading = false;
                                        mCommentsAdapter.addAll(mCommentList);
                                        // Example: indexPage 2 with TOTAL_PAGE 3 adds a footer,
                                        // and indexPage 3 marks the last page.
                                        if (indexPage != TOTAL_PAGE)
                                            mCommentsAdapter.addLoadingFooter();
                                        else
                                            isLastPage = true;

                                    }
                                } else {
                                    // An empty response hides the list and header and shows the
                                    // no-comments label. Paging flags are left unchanged.
                                    rvCommentsList.setVisibility(View.GONE);
                                    tmpTxtComments.setVisibility(View.GONE);
                                    txtNoComments.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                // For an unsuccessful status the error body is parsed into
                                // ErrorPojoClass and its message is shown as an alert. An
                                // IOException while reading it is swallowed.
                                try {
                                    ErrorPojoClass mErrorData = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(mActivity, mErrorData.getMessage());
                                } catch (IOException e) {
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures and null fields from any step above land here and are
                            // only logged.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The spinner is hidden even on a later page. Only an IOException, such as a
                    // timeout or no route, brings up the retry panel.
                    mProgressBar.setVisibility(View.GONE);
                    LogUtil.e("TAG", t.toString());
                    if (t instanceof IOException) {
                        layoutNetworkTimeOut.setVisibility(View.VISIBLE);
                    }


                }
            });
        } else {
            // Offline branch: no request is made and the retry panel is shown.
            layoutNetworkTimeOut.setVisibility(View.VISIBLE);
        }


    }


    /**
     * On success the model is marked as followed, the feed is reloaded through GetVideoPost1, the
     * row's follow controls are hidden, and the model is written back at position. Other outcomes
     * change nothing but a log entry or a network toast.
     */
    public void callFollowApi(final int position, final VideoFeed mVideoFeed, final SimplePlayerViewHolder itemHolder) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddFollow> call = apiInterface.add_follows(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity), mVideoFeed.uId);
        call.enqueue(new Callback<AddFollow>() {
            @Override
            public void onResponse(Call<AddFollow> call, Response<AddFollow> response) {
                try {
                    if (response != null && response.isSuccessful()) {

                        mVideoFeed.setFollow_flag("1");
                        // GetVideoPost1 runs asynchronously. The list is replaced and
                        // notifyDataSetChanged fires only when its reply arrives, after the steps
                        // below have run.
                        GetVideoPost1(true);
                            itemHolder.txtFollow.setVisibility(View.GONE);
                            itemHolder.imgAddFriend.setVisibility(View.GONE);
                        VideoFeedAdapter33.this.mVideoFeedList.set(position, mVideoFeed);

                    }
                } catch (Exception e) {
                    LogUtil.e("TAG", e.toString());
                }

            }

            @Override
            public void onFailure(Call<AddFollow> call, Throwable t) {
                LogUtil.e("TAG", t.toString());
                if (t instanceof IOException) {
                    // Only network-level failures (IOException) show the connection toast. Other
                    // throwables are only logged.
                    Toast.makeText(mActivity, mActivity.getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds a full-screen comment dialog, points the shared widget fields at it, then wires
     * input, close, retry, send and scroll paging. The callbacks of both CommentsRequest calls in
     * this method are delivered on the main thread after the method returns, by which time
     * mCommentsAdapter is the new adapter built below.
     */
    public void OpenCommentDialog1(final VideoFeed mVideoFeed) {

        final Dialog mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_comments);
        Window window = mDialog.getWindow();
        // ADJUST_RESIZE shrinks the window when the keyboard appears, so the input row stays above
        // it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A transparent background lets the feed show around the bottom panel. The area outside
        // the panel is layoutMain, and tapping it closes the dialog.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog can't be cancelled by touch, and the key listener below consumes back.
        // It closes only through hideBottomPanel, which runs the slide-down animation before
        // dismissing.
        mDialog.setCancelable(false);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        // Copies the current window attributes before forcing full width and height, so other
        // flags already on the window are kept.
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        final LinearLayout layoutMain = mDialog.findViewById(R.id.layoutMain);
        final LinearLayout ll_bottom_panel = mDialog.findViewById(R.id.ll_bottom_panel);
        // These assignments replace the adapter-wide fields, so requests made from here on update
        // this dialog's views.
        rvCommentsList = mDialog.findViewById(R.id.rvCommentsList);
        final ImageView mProgressBar = mDialog.findViewById(R.id.mProgressBar);
        edComments = mDialog.findViewById(R.id.edComments);
        final AppCompatTextView txtTotalComments = mDialog.findViewById(R.id.txtTotalComments);



        txtNoComments = mDialog.findViewById(R.id.txtNoComments);
        final ImageView imgSend = mDialog.findViewById(R.id.imgSend);
        ImageView imgClose = mDialog.findViewById(R.id.imgClose);
        layoutNetworkTimeOut = mDialog.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = mDialog.findViewById(R.id.btnRetry);
        final TextView nocomm = mDialog.findViewById(R.id.nocomm);
        // The dialog is shown before the first request, so its views are on screen when the
        // response arrives.
        mDialog.show();

        CommentsRequest(false, true, mProgressBar, mVideoFeed, txtTotalComments);


        // Slides the panel in and sets isDialogOpen, which blocks further comment taps until
        // hideBottomPanel clears it.
        showBottomPanel( ll_bottom_panel);
        isDialogOpen = true;
        // The spinner ImageView is given the like drawable through Glide.
        Glide.with(mActivity).load(R.drawable.like_1).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(mProgressBar);
        // Send starts grey and disabled until the text watcher sees non-blank input.
        imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
        imgSend.setEnabled(false);
        // Returning false leaves touch handling to the text field itself.
        edComments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        edComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int s, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Send is enabled only when the trimmed text is non-empty and a user id is stored.
                // Example: "   " keeps it disabled.
                if (editable.toString().trim().length()!=0 && !SaveSharedPreference.getUserid(mActivity).equalsIgnoreCase("")) {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                    imgSend.setEnabled(true);
                } else {
                    imgSend.setColorFilter(ContextCompat.getColor(mActivity, R.color.gray_1));
                    imgSend.setEnabled(false);
                }
            }
        });

        // A tap outside the panel closes it with the slide-down animation instead of dismissing at
        // once.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(ll_bottom_panel, mDialog);
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//Button Back Pressed
                    hideBottomPanel(ll_bottom_panel, mDialog);
                }
                // Returning true for back keeps the system from cancelling the dialog without the
                // exit animation. Other keys go on to the focused view.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomPanel(ll_bottom_panel, mDialog);
            }
        });
        // Retry restarts from page 1 with empty lists and reloads without posting any text.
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
        // CommentsRequest reads edComments synchronously while building its call, so the text is
        // captured before the field is cleared below. Moving the clear above the request would
        // post an empty comment.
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
                // Sends the done action to the field as if it came from the keyboard, after focus
                // has been cleared.
                edComments.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvCommentsList.setLayoutManager(layoutManager);
        // setHasFixedSize tells RecyclerView that content changes do not change the list's own
        // size, so it can skip a layout pass when items change.
        rvCommentsList.setHasFixedSize(true);
        rvCommentsList.setItemAnimator(new DefaultItemAnimator());
        rvCommentsList.setLayoutManager(layoutManager);
        // A new adapter for each dialog, so rows from a previous video's comments are not carried
        // over.
        mCommentsAdapter = new CommentsAdapter(mActivity);
        rvCommentsList.setAdapter(mCommentsAdapter);

        // Asks for the next page once the last item is on screen and no load is pending. Example:
        // 10 items, first visible 4 and 6 visible gives 4 + 6 >= 10, so a load starts. The
        // firstVisibleItemPosition >= 0 check skips the -1 reported for an empty list.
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
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0) {
                        LogUtil.e("VideoPostFeed", "In......................... 2 ");

                        // isLoading is set and the page advanced before the delay, so further
                        // scroll events during the 1000 ms wait do not queue extra requests.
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


        // Resets paging for this video, including the static isLoading, which may have been left
        // true by a previous dialog. This second first-page request then refills the new adapter.
        indexPage = 1;
        isLastPage = false;
        isLoading = false;
        mCommentList.clear();
        LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
        CommentsRequest(false, true, mProgressBar, mVideoFeed, txtTotalComments);


    }


    /**
     * Builds a full-screen report dialog with the same shell and closing behaviour as the comment
     * dialog. Send and retry submit the text in edComments through ReportRequest, and txt_report
     * shows the server's reply.
     */
    public void OpenReportDialog1(final VideoFeed mVideoFeed, final int position) {
        final Dialog mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.report_layout);
        Window window = mDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(false);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        final LinearLayout layoutMain = mDialog.findViewById(R.id.layoutMain);
        final LinearLayout ll_bottom_panel = mDialog.findViewById(R.id.ll_bottom_panel);
        rvCommentsList = mDialog.findViewById(R.id.rvCommentsList);
        final ImageView mProgressBar = mDialog.findViewById(R.id.mProgressBar);
        edComments = mDialog.findViewById(R.id.edComments);
        final AppCompatTextView txtTotalComments = mDialog.findViewById(R.id.txtTotalComments);



        txtNoComments = mDialog.findViewById(R.id.txtNoComments);
        final ImageView imgSend = mDialog.findViewById(R.id.imgSend);
        ImageView imgClose = mDialog.findViewById(R.id.imgClose);
        layoutNetworkTimeOut = mDialog.findViewById(R.id.layoutNetworkTimeOut);
        btnRetry = mDialog.findViewById(R.id.btnRetry);
        mDialog.show();
        // Target for the server's status message in ReportRequest.
        final TextView txt_report=mDialog.findViewById(R.id.txt_report);


        showBottomPanel( ll_bottom_panel);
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
            public void beforeTextChanged(CharSequence charSequence, int s, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length()!=0 && !SaveSharedPreference.getUserid(mActivity).equalsIgnoreCase("")) {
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
                hideBottomPanel(ll_bottom_panel, mDialog);
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//Button Back Pressed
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
        // Retry clears comment state, guarding against an adapter that was never created, and
        // resends the report with whatever text is in the field.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
         // ReportRequest reads the text synchronously when called, so clearing the field
         // afterwards does not change what is sent.
         imgSend.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 indexPage = 1;
                 isLastPage = false;


                 LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);
                 ReportRequest(ll_bottom_panel,mDialog,position,true, mProgressBar, mVideoFeed, txt_report);
                 edComments.getText().clear();
                 edComments.clearFocus();
                 edComments.onEditorAction(EditorInfo.IME_ACTION_DONE);
             }
         });


        // The paging fields are reset here as in the comment dialog, though no report request is
        // made until send or retry.
        indexPage = 1;
        isLastPage = false;
        mCommentList.clear();
        LogUtil.e("VideoPostFeed", "indexPage :" + indexPage);

    }


    /**
     * Sends the escaped text in edComments as a report for the video. A status of "1" shows the
     * message, removes the video from mVideoFeedList, refreshes the affected row and closes the
     * dialog. Any other status only shows the message.
     */
    private void ReportRequest(final LinearLayout ll_bottom_panel, final Dialog mDialog, final int position, final boolean isFirstPage,
                                final ImageView mProgressBar,
                                final VideoFeed mVideoFeed,
                                final TextView tmpTxtComments) {

        Log.e("Tagsticker", "" + edComments.getText().toString());
        // escapeJava stores characters such as newlines as escape sequences, matching how
        // descriptions are unescaped in onBindViewHolder.
        final String result = StringEscapeUtils.escapeJava(edComments.getText().toString());

        if (Utility.isNetwork(mActivity)) {

            if (isFirstPage) mProgressBar.setVisibility(View.VISIBLE);
            Call<ReportModel> call = ApiClient.getClient().create(ApiInterface.class).report_video(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity),
                    mVideoFeed.uniqueIdentifier, result);
            postt = position;
            call.enqueue(new Callback<ReportModel>() {
                @Override
                public void onResponse(Call<ReportModel> call, Response<ReportModel> response) {

                    if (isFirstPage) mProgressBar.setVisibility(View.GONE);
                    if(response != null){
                        try {
                            // A body is present only for a successful status. A null body falls
                            // through to parsing errorBody as ErrorPojoClass.
                            if (response.body() !=null) {
                                ReportModel ak=response.body();
                                String status = ak.status;
                                if(status.equals("1")) {
                                    tmpTxtComments.setText(response.body().message);
                                    // The entry is removed at the position passed in when the
                                    // report dialog was opened.
                                    VideoFeedAdapter33.this.mVideoFeedList.remove(position);

                                    // Example: five items, report at position 1. After removal the
                                    // size is 4 > 1, so position 1 rebinds with the video that
                                    // moved up into it.
                                    if (VideoFeedAdapter33.this.mVideoFeedList.size() > position) {
                                        VideoFeedAdapter33.this.notifyItemChanged(position);
                                    } else if (VideoFeedAdapter33.this.mVideoFeedList.size() > 0) {
                                        VideoFeedAdapter33.this.notifyItemChanged(postt--);
                                    }
                                    hideBottomPanel(ll_bottom_panel,mDialog);
                                }
                                else{
                                    tmpTxtComments.setText(response.body().message);
                                }
                            }else
                            {
                                try {
                                    ErrorPojoClass mErrorData = new GsonBuilder().create().fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(mActivity, mErrorData.getMessage());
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
                    // On failure the spinner is hidden, and only network errors (IOException) show
                    // the retry panel.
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
     * clears isDialogOpen. Until then, taps on a row's comment button are ignored.
     */
    public void hideBottomPanel(final LinearLayout ll_bottom_panel, final Dialog mDialog) {
        ll_bottom_panel.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_downn));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
                ll_bottom_panel.setVisibility(View.GONE);
                isDialogOpen = false;
            }
        }, 350);
    }

    /**
     * The panel is made visible before the slide-up animation starts, so the animation runs on a
     * drawn view.
     */
    private void showBottomPanel(LinearLayout ll_bottom_panel) {
        ll_bottom_panel.setVisibility(View.VISIBLE);
        ll_bottom_panel.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_upp));
    }


    /**
     * Requests the feed at the stored offset. On success it saves the next offset and the static
     * video and image base URLs, then replaces the whole list and redraws every row. Failures are
     * only logged.
     */
    public void GetVideoPost1(final boolean isFirstPage) {


        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.get_videos(SaveSharedPreference.getUserid(mActivity), SaveSharedPreference.getUniqueid(mActivity), offset);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response != null && response.isSuccessful()) {

                        GetDirectVideo m = null;
                        Gson gson = new GsonBuilder().create();
                        m = gson.fromJson(response.body().string(), GetDirectVideo.class);

                        // The offset from this response becomes the one sent on the next call.
                        offset = m.getOffset();
                        // These statics are read by onBindViewHolder and DownloadFile to build
                        // full media URLs.
                        HomeFragment1.videoBaseUrl = m.VIDEO_URL;
                        HomeFragment1.imageBaseUrl = m.iMAGEURL;

                        // The feed list is replaced, not appended to. Any parse failure is
                        // logged, and the old list is kept.
                        mVideoFeedList.clear();
                        mVideoFeedList.addAll(m.getData());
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
     * Opens a bottom sheet for one video. Save calls loadSaveVideo, cancel and privacy only
     * dismiss, and each app target calls DownloadFile with its own target key before dismissing.
     */
    public void OpenShareDialog(final VideoFeed mVideoFeed) {
        final BottomSheetDialog mDialog = new BottomSheetDialog(mActivity);
        View mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_share, null);
        mDialog.setContentView(mDialogView);
        mDialog.show();
        AppCompatTextView btnCancel = mDialogView.findViewById(R.id.btnCancel);
        final LinearLayout layoutDownload = mDialogView.findViewById(R.id.layoutDownload);
        final LinearLayout layoutFacebook = mDialogView.findViewById(R.id.layoutFacebook);
        final LinearLayout layoutInstragam = mDialogView.findViewById(R.id.layoutInstragam);
        LinearLayout layoutStroies = mDialogView.findViewById(R.id.layoutStroies);
        LinearLayout layoutMessanger = mDialogView.findViewById(R.id.layoutMessanger);
        LinearLayout layoutTwitter = mDialogView.findViewById(R.id.layoutTwitter);
        LinearLayout layoutWhatsapp = mDialogView.findViewById(R.id.layoutWhatsapp);
        LinearLayout layoutMore = mDialogView.findViewById(R.id.layoutMore);
        LinearLayout layoutEditLayout = mDialogView.findViewById(R.id.layoutEditLayout);
        LinearLayout layoutPrivacy = mDialogView.findViewById(R.id.layoutPrivacy);
        LinearLayout layoutDelete = mDialogView.findViewById(R.id.layoutDelete);
        LinearLayout layoutSave = mDialogView.findViewById(R.id.layoutSave);

        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed first, and the result of the save call is reported later
                // by toast.
                mDialog.dismiss();
                loadSaveVideo(mVideoFeed.uniqueIdentifier);
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        layoutDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "DOWNLOAD" is the key that DownloadFile counts as a share even though it names
                // no app.
                DownloadFile(mActivity, mVideoFeed, "DOWNLOAD");
                mDialog.dismiss();
            }
        });

        // App targets pass a package name as the key. DownloadFile bumps the share count only if
        // GlobalData reports that package as installed.
        layoutFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.facebook.katana");
                mDialog.dismiss();
            }
        });


        layoutInstragam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.instagram.android");
                mDialog.dismiss();
            }
        });

        layoutStroies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.instagram.share.ADD_TO_STORY");
                mDialog.dismiss();
            }
        });

        layoutMessanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.facebook.orca");
                mDialog.dismiss();
            }
        });

        layoutTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.twitter.android");
                mDialog.dismiss();
            }
        });

        layoutWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadFile(mActivity, mVideoFeed, "com.whatsapp");
                mDialog.dismiss();
            }
        });


        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "NA" as the target key.
                DownloadFile(mActivity, mVideoFeed, "NA");
                mDialog.dismiss();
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
                mDialog.dismiss();
            }
        });

    }

    /**
     * Posts a save request with flag "1" for the given video id. Outcomes are shown as toasts, and
     * a network failure is only logged.
     */
    private void loadSaveVideo(String videoId) {
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        String userid = SaveSharedPreference.getUserid(mActivity);
        String uniqueid = SaveSharedPreference.getUniqueid(mActivity);
        Call<SaveResponse> call = apiInterface.save_videos_save(userid,
                uniqueid,videoId,"1");
        call.enqueue(new Callback<SaveResponse>() {
            @Override
            public void onResponse(Call<SaveResponse> call, Response<SaveResponse> response) {
                if(response.body() !=null){
                   String message = response.body().message;
                   String status = response.body().status;
                   // Status "1" shows a success-styled toast with the server message. Any other
                   // status, or a null body, shows an error-styled toast.
                   if(status.equals("1")){
                       TastyToast.makeText(mActivity, ""+message, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                   }
                   else{
                       TastyToast.makeText(mActivity, ""+message, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                   }
                }
                else{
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
     * Two paths. If a shared copy already exists under ShareVideo, it may bump the share count and
     * hands that file to GlobalData.ShareVideo. Otherwise it downloads the raw clip as
     * Money_<name> with PRDownloader behind a progress dialog and, on completion, passes the file
     * to AddWaterMark.
     */
    public void DownloadFile(final Activity mActivity,
                             final VideoFeed mVideoFeed,
                             final String mStrURL) {
        // The file name is taken from the full clip URL.
        String mName = GlobalData.GetFileName(HomeFragment1.videoBaseUrl + mVideoFeed.getFile(), true);
        final String mDownloadPath = Environment.getExternalStorageDirectory().toString();
        // Files go in a folder named after the app at the root of external storage.
        final File mSDCardDirectory = new File(mDownloadPath + "/" + mActivity.getString(R.string.app_name));

        filetmp = new File(mSDCardDirectory, "Money_" + mName);

        String fileName = FileUtils.GetVideoName(mActivity, mVideoFeed.getUniqueIdentifier());
        // java.io.File collapses the repeated separators, so the path resolves to <app
        // folder>/ShareVideo/<fileName>.
        mFile = new File(mSDCardDirectory, File.separator + "/ShareVideo/" + fileName);
        if (mFile.exists()) {
            // The count rises only when the target app is installed or the key is "DOWNLOAD".
            // Example: share "5" becomes "6", the row's counter shows 6, and the server is told
            // through VideoViewDownloadCount. Sharing happens either way.
            if (GlobalData.isAppInstalled(mActivity, mStrURL) || mStrURL.equals("DOWNLOAD")) {
                mVideoFeed.setShare(String.valueOf(Integer.parseInt(mVideoFeed.getShare())+1));
                int shareCount =  Integer.parseInt(mVideoFeed.getShare());
                tmpTxtDownloadCount.setText(FileUtils.ApplyFormat(shareCount));
                GlobalData.VideoViewDownloadCount(mActivity, false, mVideoFeed.getUniqueIdentifier());
            }
            GlobalData.ShareVideo(mActivity, mStrURL, mFile.getAbsolutePath());
        } else {
            // Only one transfer is tracked through downloadId. While it is running, a new tap
            // returns without doing anything, and a paused transfer is resumed instead of starting
            // another.
            if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
                return;
            }

            if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                PRDownloader.resume(downloadId);
                return;
            }


            // The progress dialog is stored in the field so the completion and error listeners can
            // pass it on or hide it.
            mDialog = GlobalData.ShowProgress(mActivity);


            // The destination folder and Money_ name match filetmp, so the completed file is the
            // one given to AddWaterMark.
            downloadId = PRDownloader.download(HomeFragment1.videoBaseUrl + mVideoFeed.getFile(), String.valueOf(mSDCardDirectory), "Money_" + mName)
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
                            // Progress callbacks are moved onto the UI thread before the shared
                            // progress display is updated.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Integer percent from bytes. Example: 2,500,000 of 10,000,000
                                    // bytes gives 25.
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

                            // Hands the raw file, the progress dialog, the target key and the
                            // row's counter to GlobalData.AddWaterMark, which takes over from
                            // here.
                            GlobalData.AddWaterMark(mActivity, filetmp, mVideoFeed, mDialog, mStrURL,tmpTxtDownloadCount);

                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // The dialog is hidden and downloadId reset, so the next tap starts a
                            // new transfer. Any partial file at the download path is then deleted.
                            GlobalData.HideDialog(mDialog);
                            downloadId = 0;
                            LogUtil.w("DownloadVideo", "Download Video Error : " + error + "\t" + HomeFragment1.videoBaseUrl + mVideoFeed.getFile());
                            File filePath = new File(mSDCardDirectory, "Money_" + mName);
                            Log.v("DownloadVideo", "mDownloadPath PAth : " + filePath.getAbsolutePath());
                            if (filePath.exists()) {
                                Log.v("DownloadVideo", "deleted: " + filePath.delete());
                            }


                        }

                    });
        }
    }


    /**
     * Toro's Container drives this holder: it calls initialize with saved PlaybackInfo, then play,
     * pause and release. wantsToPlay and getPlayerOrder decide which row plays.
     */
    public class SimplePlayerViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {
        PlayerView playerView;
        ImageView image;
        LottieAnimationView animationView;
        VideoView view_vd;
        View viewLine;
        public ImageView icPlayPause;
        AppCompatTextView txtUserName,txtSong,txtDescription,txtLikes,txtComments,txtDownload,txtFollow;
        ImageView imgAddFriend;
        LinearLayout layoutComments,layoutPrivacyStatus;
        LinearLayout layoutReport;
        FrameLayout layoutProfile,layoutSongsArt;
        LinearLayout layoutShare;
        public LinearLayout layoutSong;
        ImageView imgShare;
        AppCompatTextView txtPrivacyStatus;
        ImageView imgPrivacy;
        ImageView imgLike;
        public CircleImageView iv_profile;
        LinearLayout layoutMain;
        LinearLayout lout_earning;
        public SymmetricProgressBar progressBar;


        Uri mediaUri;
        /**
         * Starts as true, so taps on the row are ignored until the first onPlaying clears it.
         */
        public boolean isBuffering = true;
        String videoId;
        /**
         * Created on the first initialize and set to null in release, so each play cycle after a
         * release builds a new helper from the current mediaUri.
         */
        LoopingPlayerHelper helper;

        SimplePlayerViewHolder(@NonNull View itemView) {
            super(itemView);

            playerView = itemView.findViewById(R.id.player);
            image = itemView.findViewById(R.id.image);
            animationView = itemView.findViewById(R.id.animationView);


            // RESIZE_MODE_FILL stretches the video to the view's bounds without keeping its aspect
            // ratio.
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
            layoutComments  = itemView.findViewById(R.id.layoutComments);
            layoutPrivacyStatus  = itemView.findViewById(R.id.layoutPrivacyStatus);
            layoutProfile  = itemView.findViewById(R.id.layoutProfile);
            layoutSongsArt  = itemView.findViewById(R.id.layoutSongsArt);
            layoutShare  = itemView.findViewById(R.id.layoutShare);
            imgShare  = itemView.findViewById(R.id.imgShare);
            txtPrivacyStatus = itemView.findViewById(R.id.txtPrivacyStatus);
            imgPrivacy  = itemView.findViewById(R.id.imgPrivacy);
            imgLike  = itemView.findViewById(R.id.imgLike);
            icPlayPause = itemView.findViewById(R.id.icPlayPause);
            iv_profile = itemView.findViewById(R.id.iv_profile);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            lout_earning  = itemView.findViewById(R.id.lout_earning);
            layoutSong = itemView.findViewById(R.id.layoutSong);
            layoutReport = itemView.findViewById(R.id.layoutReport);

            // The selected state is what starts a marquee scroll on a TextView that uses marquee
            // ellipsizing.
            txtSong.setSelected(true);
            // Needed for the clickable spans built by HashTag.SetText to react to taps.
            txtDescription.setMovementMethod(LinkMovementMethod.getInstance());

            // Returning true consumes every touch on the player, so a single tap only shows the
            // progress bar. Taps on the player area do not reach the itemView click listener.
            playerView.setOnTouchListener(new View.OnTouchListener() {
                private GestureDetector gestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        super.onSingleTapUp(motionEvent);

                        progressBar.startAnimation();
                        progressBar.setVisibility(View.VISIBLE);


                        return true;
                    }
                });

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            });


            // Inside TagSoundDetailsActivity the margins of the progress bar, main layout and
            // divider are zeroed. The casts require each view's parent to be a LinearLayout.
            if (mActivity instanceof TagSoundDetailsActivity) {
                LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
                mLayoutParams.setMargins(0, 0, 0, 0);
                progressBar.setLayoutParams(mLayoutParams);


                LinearLayout.LayoutParams mLLayoutParams = (LinearLayout.LayoutParams) layoutMain.getLayoutParams();
                mLLayoutParams.setMargins(0, 0, 0, 0);
                layoutMain.setLayoutParams(mLLayoutParams);

                LinearLayout.LayoutParams mViewLineLayoutParams = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
                mViewLineLayoutParams.setMargins(0, 0, 0, 0);
                viewLine.setLayoutParams(mViewLineLayoutParams);
            }
            // Ignored while buffering. Otherwise it toggles playback, showing the play icon with a
            // zoom-out animation when pausing and hiding it when resuming.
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

        @NonNull
        @Override
        public View getPlayerView() {


            return playerView;
        }

        @NonNull
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // With no helper yet, a fresh PlaybackInfo is returned, so Toro starts from its
            // default state.
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }


        /**
         * Player event listener that is pending for the current helper. It is cleared by onPlaying
         * and release.
         */
        private EventListener listener = null;

        @Override
        public void initialize(@NonNull Container container, @NonNull PlaybackInfo playbackInfo) {

            // An existing helper is reused, so only the first initialize after construction or
            // release builds one.
            if (helper == null) {
                helper = new LoopingPlayerHelper(this, mediaUri);


                Log.e("Listner value", listener + "" + "  " + "/*/*/");
                // A listener is attached only when none is pending. onPlaying and release clear it
                // so a rebuilt helper gets a new one.
                if (listener == null) {
                    listener = new EventListener() {
                        @Override public void onFirstFrameRendered() {
                            progressBar.startAnimation();
                            progressBar.setVisibility(View.VISIBLE);

                            LogUtil.e("VideoFeedAdapterExo","--------- onFirstFrameRendered()");
                            Log.e("VideoFeedAdapterExo","--------- onFirstFrameRendered()");
                        }
                        // Buffering shows the loading animation, hides the play icon and sets
                        // isBuffering, which makes item taps do nothing.
                        @Override public void onBuffering() {
                            animationView.setVisibility(View.VISIBLE);
                            LogUtil.e("VideoFeedAdapterExo","--------- onBuffering() : " + mediaUri);
                            Log.e("VideoFeedAdapterExo","--------- onBuffering() : " + mediaUri);
                            icPlayPause.setVisibility(View.GONE);
                            progressBar.startAnimation();
                            progressBar.setVisibility(View.VISIBLE);
                            isBuffering = true;
                        }
                        // The first onPlaying hides the loaders, clears isBuffering and drops the
                        // listener reference. The listener stays registered on the helper.
                        @Override public void onPlaying() {
                            animationView.setVisibility(View.GONE);
                            Log.e("VideoFeedAdapterExo","--------- onPlaying()");
                            progressBar.stopAnimation();
                            progressBar.setVisibility(View.GONE);
                            listener= null;
                            isBuffering = false;
                        }
                        @Override public void onPaused() {

                            Log.e("VideoFeedAdapterExo","--------- onPaused()");
                        }
                        @Override public void onCompleted() {
                            image.setVisibility(View.GONE);
                            Log.e("VideoFeedAdapterExo","--------- onCompleted()");
                        }
                    };
                    helper.addPlayerEventListener(listener);
                }
            }

            // Runs on every initialize, with or without a new helper, and passes the Container and
            // the saved playback state.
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
            // Releases the helper and clears both references, so the next initialize starts fresh.
            image.setVisibility(View.GONE);
            if (helper != null) {

                helper.release();
                helper = null;
                listener = null;
            }
        }

        @Override
        public boolean wantsToPlay() {

            // Plays only when at least 85% of the row is visible. Example: 90% visible wants to
            // play, 80% does not.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            // Toro orders candidate players by adapter position, so the higher row in the list
            // comes first.
            return getAdapterPosition();
        }


        /**
         * Only stores the Uri. It must run before initialize builds the helper, and a helper that
         * already exists keeps its old Uri until release.
         */
        public void bind(Uri videoUri) {
            mediaUri = videoUri;
        }
        @Override
        public String toString() {
            // Includes the hash code and adapter position to tell holders apart in logs.
            return "ExoPlayer{" + hashCode() + " " + getAdapterPosition() + "}";
        }
    }



    /**
     * Holds the logo view for a loading-row layout that has an imgLogo view.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogo;

        LoadingViewHolder(View view) {
            super(view);
            imgLogo = itemView.findViewById(R.id.imgLogo);
        }
    }

}
