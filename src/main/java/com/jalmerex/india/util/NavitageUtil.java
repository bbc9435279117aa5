/*
 * Static helpers that open the app's screens with the extras each one is given: the tag/sound
 * list, another user's profile, the tag/sound detail pager, and the camera for a hashtag or a
 * sound. Only the sound path is asynchronous. It prepares temp files and the watermark through
 * GlobalData, then downloads the song with PRDownloader into a folder named after the app. A
 * progress dialog tracks the download, and BeautyCameraActivity starts only once the file is
 * complete. The static downloadId is shared across calls, so a request made while a download is
 * running or paused does not start a second one.
 */
package com.jalmerex.india.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.jalmerex.india.Camera.BeautyCameraActivity;
import com.jalmerex.india.Camera.TagSoundActivity;
import com.jalmerex.india.Camera.TagSoundDetailsActivity;
import com.jalmerex.india.R;
import com.jalmerex.india.activity.UserProfileActivity;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.model.VideoFeed;

import java.io.File;
import java.util.ArrayList;

public class NavitageUtil {
    /**
     * PRDownloader id of the latest song download; it starts at 0 and is reset to 0 after a
     * failure.
     */
    public static int downloadId;
    public static void openTagSoundActiivty(Activity context,String song_id,boolean isTag,String songName){
        Intent intent = new Intent(context, TagSoundActivity.class);
        // song_id goes under mSongIdnTag in both cases, with isTag passed alongside it.
        intent.putExtra("mSongIdnTag",song_id);
        intent.putExtra("isTag",isTag);
        intent.putExtra("mSound",songName);
        context.startActivity(intent);
    }

    public static void openCameraBySongID(final Activity context,final String songUrl,final String songId,final  String songName){

        // These three GlobalData calls run before the running/paused checks below, so they run
        // even when the method returns early.
        GlobalData.fileDelete(context);
        GlobalData.TmpSaveGallery(context);
        GlobalData.CopyWatermarkFromAssets(context);

        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name ));
        folder.mkdirs();
        GlobalData.songName = songName;
        final String dirPath = String.valueOf(folder);
        final String sTmp = dirPath+"/"+"downloaded_audio.mp3";
        // The download writes to dirPath/fileName, while the completion check and the camera extra
        // use sTmp.
        final String fileName = GlobalData.GetFileName(sTmp,true);

        // Only the latest id is tracked, so a running download makes any new call return with no
        // effect, even for a different songUrl.
        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
            return;
        }

        if(Status.PAUSED == PRDownloader.getStatus(downloadId)){
            // A paused download resumes under the listeners of the call that started it, so
            // completion uses that call's context, dialog and songId.
            PRDownloader.resume(downloadId);
            return;
        }
        LogUtil.e("TAG",  "Song Download URL==>" + songUrl);

        // Shown before the download starts and hidden in both onDownloadComplete and onError.
        final Dialog mDialog = GlobalData.ShowProgress(context);

        downloadId = PRDownloader.download(songUrl, dirPath, fileName)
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
                        // The dialog update is posted to the activity's UI thread.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the update when the total size is not positive, which also
                                // avoids dividing by zero.
                                if (progress.totalBytes <= 0) {
                                    return;
                                }
                                // Multiplying before dividing keeps integer precision: 3,500,000
                                // of 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50.
                                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                LogUtil.w("DownloadVideo", "Percent : " + progressPercent+"%");
                                GlobalData.SetProgress((int) progressPercent);
                            }
                        });

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        GlobalData.HideDialog(mDialog);
                        LogUtil.e("DownloadVideo","Download Complete Successfully");
                        File sFile = new File(sTmp);
                        // Only a nonempty file at sTmp opens the camera; otherwise the dialog
                        // simply closes with no message.
                        if (sFile.exists() && sFile.length() > 0) {
                            Intent mIntent = new Intent(context, BeautyCameraActivity.class);
                            // The sound launch puts the soundId string in isFrom, the song id in
                            // fromKey and the local audio path in fromValue.
                            mIntent.putExtra("isFrom", context.getString(R.string.soundId));
                            mIntent.putExtra("fromKey",songId);
                            mIntent.putExtra("fromValue",  sTmp);
                            context.startActivity(mIntent);
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        GlobalData.HideDialog(mDialog);
                        // Later status checks then look up id 0 instead of the failed download.
                        downloadId = 0;
                        Toast.makeText(context, "Song downloading fail", Toast.LENGTH_LONG).show();
                        LogUtil.w("DownloadVideo", "Download Video Error : "+error+"\t"+songUrl);
                        // The target here is the downloaded audio file inside dirPath.
                        File mFile = new File(dirPath, fileName);
                        Log.v("DownloadVideo", "mFile PAth : "+mFile.getAbsolutePath());
                        if(mFile.exists()){
                            // Removes any partial file the failed download left behind.
                            boolean isDeleted = mFile.delete();
                            Log.v("DownloadVideo", "deleted: "+isDeleted);
                        }

                    }
                });

    }

    public static void openAnotherUserProfile(Activity context,String userId,String uniqueId,String profileUrl){
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("userid",userId);
        intent.putExtra("uniqueid",uniqueId);
        intent.putExtra("getuId",profileUrl);
        context.startActivity(intent);
    }

    /**
     * Opens the camera with no download: isFrom holds the hashtag string, fromKey is empty and
     * fromValue carries the tag itself.
     */
    public static void openCameraByHashTag(Context context, String hashKey) {
        Intent intent;

        intent = new Intent(context, BeautyCameraActivity.class);
        intent.putExtra("isFrom", context.getString(R.string.hashtag));
        intent.putExtra("fromKey", "");
        intent.putExtra("fromValue", hashKey);
        context.startActivity(intent);
    }

    public static void openTagSoundDetailActiivty(Context context,
                                                  ArrayList<VideoFeed> mTagSoundList,
                                                  int mPos,
                                                  int IndexPage,
                                                  int TOTAL_PAGE,
                                                  int from,
                                                  String mSongId,
                                                  String userId){
        Intent intent = new Intent(context, TagSoundDetailsActivity.class);
        // An ArrayList is passed through the Serializable overload of putExtra, so each VideoFeed
        // in it must be serializable for the launch to succeed.
        intent.putExtra("mTagSoundList",mTagSoundList);
        intent.putExtra("mPosition",mPos);
        intent.putExtra("indexPageUploaded",IndexPage);
        intent.putExtra("TOTAL_PAGE_UPLOADED",TOTAL_PAGE);
        intent.putExtra("From",from);
        intent.putExtra("mSongIdnTag",mSongId);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }
}
