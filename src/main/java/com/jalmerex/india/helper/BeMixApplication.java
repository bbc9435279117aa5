/*
 * Application subclass that, at process start, installs multidex, publishes itself through static
 * fields, starts OneSignal push, decodes loading-animation frames from assets into a shared static
 * list and builds a looping Toro ExoPlayer config. Activities report visibility through the static
 * resume and pause calls.
 */
package com.jalmerex.india.helper;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;

import androidx.multidex.MultiDex;

import com.onesignal.OneSignal;

import im.ene.toro.exoplayer.Config;
import im.ene.toro.exoplayer.MediaSourceBuilder;
import im.ene.toro.exoplayer.ToroExo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BeMixApplication extends Application {

    public static BeMixApplication gContext;

    /**
     * Reads a flag that only activityResumed and activityPaused change; it is false until the
     * first resume.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    private static boolean activityVisible;

    public static int mPosition = -1;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        // Assigned here because attachBaseContext runs before onCreate, which reads assets through
        // gContext.
        gContext = this;
    }


    public static Config config;

    @Override
    public void onCreate() {
        super.onCreate();
        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        singleton = this;

        AnimationDrawable mLoadingAnimation = new AnimationDrawable();
        mLoadingAnimation.setOneShot(false);
        // Preload the frames of the loading animation from assets
        AssetManager assetManager = gContext.getAssets();
        InputStream is;
        // Tries frames 0 through 185; a frame whose file fails to open is skipped without notice,
        // so the list can hold fewer than 186 bitmaps.
        for (int i = 0; i < 186; i++) {
            try {
                is = assetManager.open("logo/icon_anim_" + i + ".png");
                mLoadingList.add(BitmapFactory.decodeStream(is));
                is.close();
            } catch (IOException e) {
            }
        }
        // The LOOPING media source builder makes players given this config repeat their media.
        config = ToroExo.with(this).getDefaultConfig().newBuilder()
                .setMediaSourceBuilder(MediaSourceBuilder.LOOPING)
                .build();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Releases Toro's cached resources at the background trim level or any more severe level.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            ToroExo.with(this).cleanUp();
        }
    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    public static int GENERAL_TRACKER;

    /**
     * Filled once in onCreate and shared statically with any code showing the loading frames.
     */
    public static ArrayList<Bitmap> mLoadingList = new ArrayList<Bitmap>();

    private long cacheFile = 1024 * 1024 * 2;
    private static BeMixApplication singleton;
}
