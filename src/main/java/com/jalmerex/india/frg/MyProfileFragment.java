/*
 * Shows the signed-in user's profile screen: follower and following counts, name, like count and
 * picture from a profile request, plus two three-column grids, one of the user's uploaded videos
 * and one of liked videos, switched by two tabs. onCreateView inflates the layout, and viewBind
 * wires the listeners, requests the profile, builds both grids and selects the uploaded tab;
 * onResume requests the profile again. Each grid loads pages as the user scrolls: a scroll
 * listener raises a page index and sets a loading flag, a delayed fetch fills a per-grid list, and
 * the response callback moves that list into the adapter, adds or drops a loading footer and
 * clears the flag, while a failed fetch lowers the index again. The loading and last-page flags
 * and the total-page counts are static, so every instance of this class shares them. VisibleView
 * picks the grid or the empty label from the adapters' item counts.
 */
package com.jalmerex.india.frg;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sdsmdg.tastytoast.TastyToast;
import com.jalmerex.india.ApiClient.ApiClient;
import com.jalmerex.india.ApiInterface.ApiInterface;
import com.jalmerex.india.ItemClickSupport.ItemClickSupport;
import com.jalmerex.india.R;
import com.jalmerex.india.SharedPref.SaveSharedPreference;
import com.jalmerex.india.activity.FollowersActivity;
import com.jalmerex.india.activity.FollowingActivity;
import com.jalmerex.india.activity.NewMainActivity;
import com.jalmerex.india.activity.SaveVideoAudioActivity;
import com.jalmerex.india.activity.SettingActivity;
import com.jalmerex.india.activity.UpdatePicAndUNameActitivity;
import com.jalmerex.india.adapter.TagSoundAdapter;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.Utility;
import com.jalmerex.india.model.ErrorPojoClass;
import com.jalmerex.india.model.MainModel;
import com.jalmerex.india.model.ResponseProfile;
import com.jalmerex.india.model.VideoFeed;
import com.jalmerex.india.util.NavitageUtil;
import com.jalmerex.india.view.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileFragment  extends Fragment implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener  {
    TextView txt_following, txt_followers, txtUserName, txt_user_sub_name, txt_total_video, txt_like;
    CircleImageView ci_Profile;
    RelativeLayout rl_save_video, rl_edit_profile;
    LinearLayout ll_settings, ll_following, ll_followers;
    /**
     * Set by casting getActivity in viewBind, so hosting this fragment in any other activity type
     * throws ClassCastException there.
     */
    NewMainActivity activity;
    private String firstName = "";
    /**
     * Loading dialog opened by the first-page fetch of either grid; each response or failure
     * callback hides whichever dialog this field holds at that moment.
     */
    Dialog mDialog;
    View headerLayout;
    private View v_likes, v_videos, viewsssss;
    TextView tv_likes, tv_videos, tv_no_found;
    RecyclerView mRecUploadedVid, mRecLikeVid;
    public TagSoundAdapter mUploadedVideoAdapter;
    /**
     * Page number of the page last requested for each grid, starting at 1; the scroll listener
     * raises it before its delayed fetch and the reset methods lower it when that fetch fails.
     */
    public int indexPageLike = 1;
    public int indexPageUploaded = 1;
    /**
     * Compared with the page indices to decide whether a loading footer follows a page; this class
     * reads them but never assigns them, so while they stay 0 the first page is at once marked as
     * the last (1 < 0 is false).
     */
    public static int TOTAL_PAGE_UPLOADED;
    public static int TOTAL_PAGE_LIKE;
    /**
     * True while the uploaded tab is selected; only the later-page branch of getLikeVideos reads
     * it.
     */
    private boolean isVideoSel = true;
    /**
     * Staging lists that hold only the most recent page returned by the server: each later-page
     * fetch clears its list first, and the callback passes the list to the adapter, which keeps
     * all pages.
     */
    public ArrayList<VideoFeed> uploadedVideoList = new ArrayList<>();
    public ArrayList<VideoFeed> likedVideoList = new ArrayList<>();
    TagSoundAdapter mLikeVideoAdapter;
    /**
     * Static, so they outlive a single fragment instance; InitRecycleUploadedView and
     * InitRecycleLikeView reset the last-page flags and indices but leave the loading flags as
     * they are.
     */
    public static boolean isLoadingUploaded, isLastPageUploaded = false;
    public static boolean isLoadingLike, isLastPageLike = false;

    /**
     * The view is inflated with attachToRoot false because the fragment manager attaches the
     * returned view itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.my_profile_frg_layout, container, false);
        viewBind(itemView);


        return itemView;
    }

    /**
     * Runs on every onCreateView, so a recreated view gets fresh, empty adapters and the uploaded
     * first page is requested again.
     */
    private void viewBind(View itemView) {
        // Tells the host activity to mark its profile icon with the given colours and drawable.
        activity=(NewMainActivity)getActivity();
  activity.setSelected(NewMainActivity.iv_profile, getResources().getColor(R.color.transparent_black), getResources().getColor(R.color.white), R.drawable.ic_tik_tok_2);

        tv_likes = itemView.findViewById(R.id.tv_likes);
        tv_videos = itemView.findViewById(R.id.tv_videos);
        rl_save_video = itemView.findViewById(R.id.rl_save_video);
        rl_save_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           startActivity(new Intent(getActivity(), SaveVideoAudioActivity.class));
            }
        });
        tv_videos.setOnClickListener(this);
        tv_likes.setOnClickListener(this);
        v_likes = itemView.findViewById(R.id.v_likes);
        v_videos = itemView.findViewById(R.id.v_videos);
        mRecUploadedVid = itemView.findViewById(R.id.rcv_videos);
        mRecLikeVid = itemView.findViewById(R.id.rcv_like_videos);
        // These lookups return the same views found above, and setting a click listener again
        // replaces the earlier one, so each tab ends up with one listener.
        tv_videos = itemView.findViewById(R.id.tv_videos);
        tv_likes = itemView.findViewById(R.id.tv_likes);
        tv_no_found = itemView.findViewById(R.id.tv_no_found);


        tv_videos.setOnClickListener(this);
        tv_likes.setOnClickListener(this);
        txt_following = itemView.findViewById(R.id.txt_following);
        txt_followers = itemView.findViewById(R.id.txt_followers);
        txtUserName = itemView.findViewById(R.id.txtUserName);
        txt_user_sub_name = itemView.findViewById(R.id.txt_user_sub_name);
        txt_total_video = itemView.findViewById(R.id.txt_total_video);
        txt_like = itemView.findViewById(R.id.txt_like);
        // Tapping the like count opens a dialog built from the texts currently shown in the
        // header.
        txt_like.setOnClickListener(this);

        ll_settings= itemView.findViewById(R.id.ll_settings);
        ll_followers= itemView.findViewById(R.id.ll_followers);
        ll_following= itemView.findViewById(R.id.ll_following);
        ll_followers.setOnClickListener(this);
        ll_following.setOnClickListener(this);
        ll_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SettingActivity.class));

            }
        });

        ci_Profile= itemView.findViewById(R.id.ci_Profile);

        rl_edit_profile= itemView.findViewById(R.id.rl_edit_profile);
        rl_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               startActivity(new Intent(getActivity(), UpdatePicAndUNameActitivity.class));


            }
        });


        // onResume follows onCreateView in the lifecycle, so the first display sends this profile
        // request and then a second one from onResume.
        if (Utility.isNetwork(getActivity())) {
            getProfileData();
        } else {
            TastyToast.makeText(getActivity(), "Required internet connection..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }


        // Both adapters must exist before any tab tap, because onClick and VisibleView read their
        // item lists. Only the uploaded grid starts loading here; the liked grid stays empty until
        // the likes tab is tapped.
        InitRecycleUploadedView();
        InitRecycleLikeView();
        isVideoSel = true;
        // At this point the uploaded adapter is still empty, so VisibleView shows the no-videos
        // label until the first-page response calls VisibleView again.
        setSelected(tv_videos, v_videos);
        VisibleView(true);



    }


    /**
     * Builds a popup from my_profile_menu anchored at the given view and handles its two items in
     * its own listener rather than in this class's onMenuItemClick.
     */
    private void showPopup(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the store listing of the running package; if no installed app can handle
                // the view intent, startActivity throws ActivityNotFoundException and a toast is
                // shown instead.
                if (item.getItemId() == R.id.rate_us) {
                    final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName());
                    final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), " Unable to find market app", Toast.LENGTH_LONG).show();
                    }

                } else if (item.getItemId() == R.id.share_app) {
                    // Shares a fixed text with a store link for a hard-coded package id through
                    // the system chooser; any exception here is caught and nothing is shown.
                    try {
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "My application name");
                        String sAux = "\nLet me recommend you this application\n\n";
                        sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.jalmerex.india" + "\n\n";
                        i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                        startActivity(Intent.createChooser(i, "choose one"));
                    } catch (Exception e) {
                    }
                }




                // Returning false reports the click as not consumed.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.my_profile_menu, popup.getMenu());
        popup.show();

    }


    /**
     * Returns false for every item, so clicks routed to this listener are not consumed and nothing
     * happens.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Sends the stored user id and unique id to the profile endpoint and fills the header from the
     * reply.
     */
    private void getProfileData() {

        Call<ResponseProfile> call = ApiClient.getClient().create(ApiInterface.class).
                update_profile(SaveSharedPreference.getUserid(getActivity()),
                        SaveSharedPreference.getUniqueid(getActivity()));
        call.enqueue(new Callback<ResponseProfile>() {
            @Override
            public void onResponse(Call<ResponseProfile> call, Response<ResponseProfile> response) {

                // Retrofit gives a null body for non-2xx replies, which then lands in the else
                // branch with the HTTP status message.
                if (response.body() != null) {

                    String respStatus = response.body().message;


                    // Any status other than "1" leaves the header unchanged and shows nothing.
                    if (response.body().status.equals("1")) {
                        Log.d("TAG", "Login.." + respStatus);
                        txt_following.setText(response.body().data.following);
                        txt_followers.setText(response.body().data.followers);


                        Log.e("myprofilefragment",response.body().data.username+"  not change");

                        txtUserName.setText(response.body().data.username);
                        txt_user_sub_name.setText(response.body().data.username);
                        // A total_video of 12, for example, is shown as "12 Videos".
                        txt_total_video.setText(response.body().data.total_video + " Videos");
                        txt_like.setText(response.body().data.get_likes);
                        // The picture address is the reply's base image URL followed by the
                        // profile path.
                        String pic=response.body().iMAGEURL+response.body().data.profile;
                        // The callback can arrive after the fragment has left its activity, when
                        // getActivity returns null and Glide has no context to load into.
                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(pic).error(R.drawable.ic_default_profile_pic).into(ci_Profile);
                        }
                    }
                } else {
                    // Toasts the HTTP reason phrase from the response.
                    String respStatus = response.message();
                    TastyToast.makeText(getActivity(), "" + respStatus, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }


            }

            // A failed profile request is only logged; the header keeps its previous texts.
            @Override
            public void onFailure(Call<ResponseProfile> call, Throwable t) {
                Log.e("TAG", t.toString());
            }
        });

    }


    public void addFragment(Fragment fragment, String backstackName) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .commit();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible();
    }

    /**
     * Tab taps switch the visible grid, and the counts and following/followers rows open other
     * screens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.ll_following:
                Log.e("Clickon","ll_following");
                startActivity(new Intent(getActivity(), FollowingActivity.class));
                break;
            case R.id.ll_followers:
                startActivity(new Intent(getActivity(), FollowersActivity.class));
                break;
            // The liked first page is fetched only when the adapter is empty, so the first tap
            // loads it and later taps reuse the loaded items.
            case R.id.tv_likes:
                isVideoSel = false;
                setSelected(tv_likes, v_likes);
                VisibleView(false);
                if (mLikeVideoAdapter.getAllItem().size() == 0) {
                    getLikeVideos(true);
                }

                break;

            case R.id.tv_videos:
                isVideoSel = true;
                setSelected(tv_videos, v_videos);
                VisibleView(true);
                if (mUploadedVideoAdapter.getAllItem().size() == 0) {
                    getUploadedVideos(true);
                }

                break;
            // The URL argument is passed empty, and the dialog shows the name and like count as
            // currently displayed.
            case R.id.txt_like:
                openLikeDialog(txt_user_sub_name.getText().toString(),"",txt_like.getText().toString());

                break;
        }
    }


    /**
     * Both tabs and underlines are reset first so the one chosen afterwards is the only black tab
     * with a visible ic_line underline.
     */
    private void setSelected(TextView selectedTab, View view) {

        tv_videos.setTextColor(getResources().getColor(R.color.gray_2));
        tv_likes.setTextColor(getResources().getColor(R.color.gray_2));

        v_videos.setBackgroundColor(getResources().getColor(R.color.gray_2));
        v_likes.setBackgroundColor(getResources().getColor(R.color.gray_2));
        v_videos.setVisibility(View.INVISIBLE);
        v_likes.setVisibility(View.INVISIBLE);
        selectedTab.setTextColor(getResources().getColor(R.color.black));
        view.setBackground(getResources().getDrawable(R.drawable.ic_line));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the profile on every resume, so returning from any activity started from this
     * screen refreshes the counts and picture.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Utility.isNetwork(getActivity())) {
            getProfileData();
        } else {
            TastyToast.makeText(getActivity(), "Required internet connection..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    private void InitRecycleUploadedView() {
        // Three columns; the span lookup below lets a footer row take all three.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecUploadedVid.setLayoutManager(layoutManager);
        mUploadedVideoAdapter = new TagSoundAdapter(getActivity());
        mRecUploadedVid.setAdapter(mUploadedVideoAdapter);
        mRecUploadedVid.scrollToPosition(0);
        // Items take one column, the loading footer spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 takes one column and view type 1 takes all three.
                switch (mUploadedVideoAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }
        });

        mRecUploadedVid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 9 children laid out, first visible position 12 and 21 items in total
                // gives 9 + 12 = 21 >= 21, so the end of the list is on screen and the next page
                // is requested.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + firstVisibleItemPosition + "" +
                        "\t\tisLoadingUploaded : " + isLoadingUploaded + "\t\tisLastPageUploaded: " + isLastPageUploaded);
                if (!isLoadingUploaded && !isLastPageUploaded) {
                    LogUtil.w("VideoPostFeed", "In......................... 1 ");
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the
                    // second test keeps that case from starting a load.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {

                        LogUtil.e("VideoPostFeed", "In......................... 2 ");
                        // The flag and index change at once, so scroll events during the
                        // one-second delay don't request the same page again; resetUploadedPaging
                        // undoes both if the fetch fails.
                        isLoadingUploaded = true;
                        indexPageUploaded += 1;
                        // The no-argument Handler posts to the thread it was created on, the main
                        // thread for scroll callbacks.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Emptied so the list carries only the page about to arrive, which
                                // is what addAll hands to the adapter. VisibleView reads the
                                // adapter's size, so earlier pages still count.
                                uploadedVideoList.clear();
                                getUploadedVideos(false);
                            }
                        }, 1000);
                    }
                }
            }
        });

        // Opens the detail screen with every item of this grid, starting at the tapped position.
        ItemClickSupport.addTo(mRecUploadedVid).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The footer is taken out first so the list handed on holds only videos.
                if (mUploadedVideoAdapter.isLoadingAdded()) {
                    mUploadedVideoAdapter.removeLoadingFooter();
                }
                int mIndexPage;

                // While a load is pending the index is already one page ahead, so it is lowered;
                // with page 3 shown and a pending load that raised the index to 4, 3 is passed.
                if(isLoadingUploaded){
                    mIndexPage=indexPageUploaded-1;
                }else{
                    mIndexPage=indexPageUploaded;
                }
                // 1 marks the uploaded grid here; the liked grid passes 2.
                NavitageUtil.openTagSoundDetailActiivty(getActivity(), mUploadedVideoAdapter.getAllItem(), position, mIndexPage, TOTAL_PAGE_UPLOADED,1, "dip", "");

            }
        });
        // Paging restarts at page 1 with an empty staging list before the first-page request.
        indexPageUploaded = 1;
        isLastPageUploaded = false;
        uploadedVideoList.clear();
        LogUtil.e("VideoPostFeed", "indexPageUploaded :" + indexPageUploaded);
        getUploadedVideos(true);
    }

    /**
     * isFirstPage selects the loading dialog and the first-page branch of the callback; later
     * pages come from the scroll listener with the loading flag already set.
     */
    public void getUploadedVideos(boolean isFirstPage) {
        if (Utility.isNetwork(getActivity())) {
            if (isFirstPage) {
                // Only the first page shows a blocking dialog; later pages rely on the loading
                // footer.
                mDialog = GlobalData.ShowLoading(getActivity());
            }
            // The stored user id is sent both as the requester and as the owner of the videos.
            Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class)
                    .get_own_videos(SaveSharedPreference.getUserid(getActivity()),
                            SaveSharedPreference.getUniqueid(getActivity()), SaveSharedPreference.getUserid(getActivity()));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    GlobalData.HideDialog(mDialog);
                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                Gson gson = new GsonBuilder().create();
                                // The raw body is read once and parsed with Gson into MainModel;
                                // an OkHttp body can be consumed only once.
                                MainModel api_model = gson.fromJson(response.body().string(), MainModel.class);
                                // The video base URL from each page replaces the shared value in
                                // Utility.
                                Utility.VIDEO_URL = api_model.VIDEO_URL;
                                // Appends this page to the staging list, which the adapter then
                                // receives.
                                uploadedVideoList.addAll(api_model.getData());
                                //Show into recycleview
                                if (isFirstPage) {
                                    mUploadedVideoAdapter.addAll(uploadedVideoList);
                                    // Example with 3 pages in total: page 1 < 3 adds a footer,
                                    // while a total of 1 marks the grid as finished at once.
                                    if (indexPageUploaded < TOTAL_PAGE_UPLOADED) {
                                        mUploadedVideoAdapter.addLoadingFooter();
                                    } else {
                                        isLastPageUploaded = true;
                                    }
                                    LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPageUploaded + "\t\tTOTAL_PAGE_UPLOADED : " + TOTAL_PAGE_UPLOADED);
                                    VisibleView(true);
                                } else {
                                    // The old footer is removed before appending so the new items
                                    // follow the last video and not the footer.
                                    if (mUploadedVideoAdapter.isLoadingAdded()) {
                                        mUploadedVideoAdapter.removeLoadingFooter();
                                    }
                                    isLoadingUploaded = false;
                                    mUploadedVideoAdapter.addAll(uploadedVideoList);
                                    // Page 2 of 3 gets a footer again; page 3 equals the total and
                                    // marks the last page, which stops the scroll listener.
                                    if (indexPageUploaded != TOTAL_PAGE_UPLOADED) {
                                        mUploadedVideoAdapter.addLoadingFooter();
                                    } else {
                                        isLastPageUploaded = true;
                                    }
                                }
                            } else {
                                // A non-2xx reply's error body is parsed for a message and shown
                                // as an alert; a read failure there is only printed.
                                try {
                                    Gson gson = new GsonBuilder().create();
                                    ErrorPojoClass pojo = gson.fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(getActivity(), pojo.getMessage());
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                                resetUploadedPaging(isFirstPage);
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or filling the adapter ends up here and
                            // rolls the paging back like a failed request.
                            e.printStackTrace();
                            resetUploadedPaging(isFirstPage);
                        }
                    }
                }

                // Runs for network errors and cancellations; only an IOException, the network
                // case, gets a toast, and none is shown once the fragment has left its activity.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    GlobalData.HideDialog(mDialog);
                    resetUploadedPaging(isFirstPage);
                    LogUtil.e("TAG", t.toString());
                    if (getActivity() == null) {
                        return;
                    }
                    if (t instanceof IOException) {
                        Toast.makeText(getActivity(), getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // Also reached for later pages, where the loading flag stays set and the index stays
            // raised, so the scroll listener makes no further attempt.
            showNetworkError();
        }
    }

    /**
     * Rolls a failed later page back so the next scroll asks for the same page again; example:
     * index 4 returns to 3 and the loading flag clears.
     */
    private void resetUploadedPaging(boolean isFirstPage) {
        // A first page leaves the index at 1 and nothing is rolled back.
        if (!isFirstPage && isLoadingUploaded) {
            isLoadingUploaded = false;
            indexPageUploaded -= 1;
        }
    }

    /**
     * Called by both fetchers but hides only the uploaded grid and the label, so the liked grid
     * keeps its visibility.
     */
    private void showNetworkError() {
        mRecUploadedVid.setVisibility(View.GONE);
        tv_no_found.setVisibility(View.GONE);
        Toast.makeText(getActivity(), getString(R.string.network_connection), Toast.LENGTH_LONG).show();
    }


    /**
     * The second argument is not read.
     */
    private void openLikeDialog(String name, String url1, String like) {

        // This local dialog hides the mDialog field, so the loading dialog reference is untouched.
        final Dialog mDialog;
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_display_likes);

        TextView tv_show_like = mDialog.findViewById(R.id.tv_show_like);
        TextView tv_ok = mDialog.findViewById(R.id.tv_ok);
        // The check uses the stored username while the text shows the name argument; with a blank
        // stored name and a like count of 25 the text is "Total got 25 Likes".
        if (getUserName().trim().equals("")) {
            tv_show_like.setText("Total got " + like + " Likes");
        } else {
            tv_show_like.setText("\"" + name + "\"" + " Total got " + like + " Likes");

        }

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();

            }
        });

        // Back and an outside tap also dismiss the dialog, besides the OK label.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.show();

    }

    /**
     * Read from shared preferences on each call, so it reflects the latest saved username.
     */
    private String getUserName() {
        return SaveSharedPreference.getUsername(getActivity());
    }

    /**
     * Chooses between the two grids and the empty label by the number of items in each adapter.
     * After each call exactly one of the three is visible.
     */
    public void VisibleView(boolean isuploaded) {
        // The label text is set before the count check, so it always matches the requested tab
        // even while hidden.
        if (isuploaded) {
            tv_no_found.setText(getString(R.string.no_uploaded_videos));
            if (mUploadedVideoAdapter.getAllItem().size() > 0) {
                tv_no_found.setVisibility(View.GONE);
                mRecUploadedVid.setVisibility(View.VISIBLE);
                mRecLikeVid.setVisibility(View.GONE);
            } else {
                tv_no_found.setVisibility(View.VISIBLE);
                mRecUploadedVid.setVisibility(View.GONE);
                mRecLikeVid.setVisibility(View.GONE);
            }
        } else {
            tv_no_found.setText(getString(R.string.no_likes_videos));
            if (mLikeVideoAdapter.getAllItem().size() > 0) {
                tv_no_found.setVisibility(View.GONE);
                mRecUploadedVid.setVisibility(View.GONE);
                mRecLikeVid.setVisibility(View.VISIBLE);
            } else {
                tv_no_found.setVisibility(View.VISIBLE);
                mRecUploadedVid.setVisibility(View.GONE);
                mRecLikeVid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Built the same way as the uploaded grid, but no first page is requested here; the likes tab
     * tap starts it.
     */
    private void InitRecycleLikeView() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecLikeVid.setLayoutManager(layoutManager);
        mLikeVideoAdapter = new TagSoundAdapter(getActivity());
        mRecLikeVid.setAdapter(mLikeVideoAdapter);
        mRecLikeVid.scrollToPosition(0);
        // Items take one column, the loading footer spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (mLikeVideoAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 3;
                    default:
                        return -1;
                }
            }
        });

        mRecLikeVid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                LogUtil.w("VideoPostFeed", "OnSCrolled : " + visibleItemCount + "\t\t" + totalItemCount + "\t\t" + firstVisibleItemPosition + "" +
                        "\t\tisLoadingLike : " + isLoadingLike + "\t\tisLastPageLike: " + isLastPageLike);
                if (!isLoadingLike && !isLastPageLike) {
                    LogUtil.w("VideoPostFeed", "In......................... 1 ");
                    // Same end-of-list test as the uploaded grid, guarded by the liked grid's own
                    // flags.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {

                        LogUtil.e("VideoPostFeed", "In......................... 2 ");
                        isLoadingLike = true;
                        indexPageLike += 1;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                likedVideoList.clear();
                                getLikeVideos(false);
                            }
                        }, 1000);
                    }
                }
            }
        });
        // Removes the footer, lowers a page index that a pending load has already raised, and
        // passes 2 to mark the liked grid.
        ItemClickSupport.addTo(mRecLikeVid).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (mLikeVideoAdapter.isLoadingAdded()) {
                    mLikeVideoAdapter.removeLoadingFooter();
                }
                int mIndexPage;

                if(isLoadingLike){
                    mIndexPage=indexPageLike-1;

                }else{
                    mIndexPage=indexPageLike;
                }
                NavitageUtil.openTagSoundDetailActiivty(getActivity(), mLikeVideoAdapter.getAllItem(), position, mIndexPage, TOTAL_PAGE_LIKE,2, "dip", "");
            }
        });
        // Only the index, last-page flag and staging list are reset; the first fetch waits for the
        // likes tab.
        indexPageLike = 1;
        isLastPageLike = false;
        likedVideoList.clear();
        LogUtil.e("VideoPostFeed", "indexPageLike :" + indexPageLike);
    }

    /**
     * Same flow as getUploadedVideos, writing to the liked adapter, list and flags.
     */
    private void getLikeVideos(boolean isFirstPage) {
        if (Utility.isNetwork(getActivity())) {
            if (isFirstPage) {
                mDialog = GlobalData.ShowLoading(getActivity());
            }
            // Sends the stored user id and unique id with a fixed "0" as the third argument.
            Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class)
                    .get_likes_videos(SaveSharedPreference.getUserid(getActivity()),
                            SaveSharedPreference.getUniqueid(getActivity()), "0");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    GlobalData.HideDialog(mDialog);
                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                Gson gson = new GsonBuilder().create();
                                MainModel api_model = gson.fromJson(response.body().string(), MainModel.class);
                                Utility.VIDEO_URL = api_model.VIDEO_URL;
                                // Appends this page to the staging list, which is then handed to
                                // the liked adapter.
                                likedVideoList.addAll(api_model.getData());
                                if (isFirstPage) {
                                    mLikeVideoAdapter.addAll(likedVideoList);
                                    // Same footer and last-page rule as the uploaded first page.
                                    if (indexPageLike < TOTAL_PAGE_LIKE) {
                                        mLikeVideoAdapter.addLoadingFooter();
                                    } else {
                                        isLastPageLike = true;
                                    }
                                    LogUtil.w("VideoPostFeed", "FirstPage...********* " + isLastPageLike + "\t\tTOTAL_PAGE_LIKE : " + TOTAL_PAGE_LIKE);
                                    VisibleView(false);
                                } else {
                                    // Refreshes the liked grid's visibility only while the likes
                                    // tab is selected.
                                    if (!isVideoSel) {
                                        VisibleView(false);
                                    }
                                    // VisibleView above runs before this page is appended, so it
                                    // decides from the items already in the adapter.
                                    if (mLikeVideoAdapter.isLoadingAdded()) {
                                        mLikeVideoAdapter.removeLoadingFooter();
                                    }
                                    isLoadingLike = false;
                                    mLikeVideoAdapter.addAll(likedVideoList);
                                    // A page index equal to the total marks the last page and no
                                    // footer follows it.
                                    if (indexPageLike != TOTAL_PAGE_LIKE) {
                                        mLikeVideoAdapter.addLoadingFooter();
                                    } else {
                                        isLastPageLike = true;
                                    }
                                }
                            } else {
                                try {
                                    Gson gson = new GsonBuilder().create();
                                    ErrorPojoClass pojo = gson.fromJson(response.errorBody().string(), ErrorPojoClass.class);
                                    GlobalData.showAlert(getActivity(), pojo.getMessage());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // A failed later page lowers the index so scrolling retries the
                                // same page.
                                resetLikePaging(isFirstPage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            resetLikePaging(isFirstPage);
                        }
                    }
                }

                // Mirrors the uploaded failure path: hides the dialog, rolls the paging back and
                // toasts only for IOException.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    GlobalData.HideDialog(mDialog);
                    resetLikePaging(isFirstPage);
                    LogUtil.e("TAG", t.toString());
                    if (getActivity() == null) {
                        return;
                    }
                    if (t instanceof IOException) {
                        Toast.makeText(getActivity(), getString(R.string.network_connection), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            showNetworkError();
        }
    }

    /**
     * Same rollback as resetUploadedPaging for the liked grid: only a later page with the loading
     * flag set lowers the index by one.
     */
    private void resetLikePaging(boolean isFirstPage) {
        if (!isFirstPage && isLoadingLike) {
            isLoadingLike = false;
            indexPageLike -= 1;
        }
    }



}
