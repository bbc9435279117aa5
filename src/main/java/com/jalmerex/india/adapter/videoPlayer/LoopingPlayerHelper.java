/*
 * Toro player helper for ExoPlayer whose URI constructors make playback loop by passing a config
 * built with the looping media source builder. The constructor that takes an existing ExoPlayable
 * hands it to the superclass without that config.
 */
package com.jalmerex.india.adapter.videoPlayer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.ene.toro.ToroPlayer;
import im.ene.toro.exoplayer.Config;
import im.ene.toro.exoplayer.ExoPlayable;
import im.ene.toro.exoplayer.ExoPlayerViewHelper;
import im.ene.toro.exoplayer.MediaSourceBuilder;

public class LoopingPlayerHelper extends ExoPlayerViewHelper {

    /**
     * Built once when the class loads and shared by every helper created from a URI.
     */
    private static Config loopingConfig = new Config.Builder().setMediaSourceBuilder(MediaSourceBuilder.LOOPING).build();

    public LoopingPlayerHelper(@NonNull ToroPlayer player, @NonNull Uri mediaUri) {
        // Delegates with no file extension, so only the URI describes the media.
        this(player, mediaUri, null);
    }

    LoopingPlayerHelper(@NonNull ToroPlayer player, @NonNull Uri mediaUri, @Nullable String fileExt) {
        super(player, mediaUri, fileExt, loopingConfig);
    }

    LoopingPlayerHelper(@NonNull ToroPlayer player, @NonNull ExoPlayable ex) {
        super(player, ex);
    }

}
