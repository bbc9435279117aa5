// Stand-in for Toro's ExoPlayerViewHelper (Toro and ExoPlayer are not served by Maven): plays the media
// with android.media.MediaPlayer into the PlayerView's surface and reports to the EventListeners.
package im.ene.toro.exoplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public class ExoPlayerViewHelper {

    private static final String TAG = "ExoPlayerViewHelper";

    private final ToroPlayer player;
    private final ExoPlayable playable;
    private final List<ToroPlayer.EventListener> listeners = new ArrayList<>();
    private final PlaybackInfo playbackInfo = new PlaybackInfo();
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private boolean prepared;
    private boolean playWhenReady;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setDisplay(null);
        }
    };

    /** fileExt is not needed: MediaPlayer finds the format from the media itself. */
    public ExoPlayerViewHelper(ToroPlayer player, Uri uri, String fileExt, Config config) {
        this(player, new ExoPlayable(uri, config));
    }

    public ExoPlayerViewHelper(ToroPlayer player, ExoPlayable playable) {
        this.player = player;
        this.playable = playable;
    }

    public void addPlayerEventListener(ToroPlayer.EventListener listener) {
        if (listener != null) listeners.add(listener);
    }

    /** Prepares the media once; later calls only take the resume position. */
    public void initialize(Container container, PlaybackInfo info) {
        if (info != null) playbackInfo.setResumePosition(info.getResumePosition());
        if (mediaPlayer != null) return;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(playable.looping);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playbackInfo.getResumePosition() > 0) mp.seekTo((int) playbackInfo.getResumePosition());
            if (playWhenReady) {
                start();
            } else {
                emit(ToroPlayer.EventListener::onPaused);
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                emit(ToroPlayer.EventListener::onFirstFrameRendered);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                emit(ToroPlayer.EventListener::onBuffering);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && playWhenReady) {
                emit(ToroPlayer.EventListener::onPlaying);
            }
            return false;
        });
        mediaPlayer.setOnCompletionListener(mp -> emit(ToroPlayer.EventListener::onCompleted));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "Playback error " + what + "/" + extra + " for " + playable.uri);
            prepared = false;
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            // MediaPlayer draws into the surface without telling the PlayerView the video's size,
            // so the helper sets the content frame's aspect ratio here; with ExoPlayer, the
            // PlayerView does this itself from the player's video size reports.
            if (height > 0 && surfaceView != null && surfaceView.getParent() instanceof AspectRatioFrameLayout) {
                ((AspectRatioFrameLayout) surfaceView.getParent()).setAspectRatio(width / (float) height);
            }
        });
        attachSurface();
        try {
            mediaPlayer.setDataSource(container.getContext(), playable.uri);
            mediaPlayer.prepareAsync();
            emit(ToroPlayer.EventListener::onBuffering);
        } catch (IOException | RuntimeException e) {
            // The media can't be opened: the player reports the error and stays unprepared.
            Log.e(TAG, "Can't open " + playable.uri, e);
        }
    }

    private void attachSurface() {
        View view = player.getPlayerView();
        // Only a PlayerView gets a picture; for any other view this returns early, so the media
        // still plays but with no surface, whereas Toro's helper rejects a player whose view is
        // not a PlayerView with an IllegalArgumentException as soon as it is built.
        if (!(view instanceof PlayerView)) return;
        surfaceView = (SurfaceView) ((PlayerView) view).getVideoSurfaceView();
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(surfaceCallback);
        Surface surface = holder.getSurface();
        if (surface != null && surface.isValid()) mediaPlayer.setDisplay(holder);
    }

    private void start() {
        mediaPlayer.start();
        emit(ToroPlayer.EventListener::onPlaying);
    }

    private void emit(Consumer<ToroPlayer.EventListener> event) {
        for (ToroPlayer.EventListener listener : listeners) {
            event.accept(listener);
        }
    }

    public void play() {
        playWhenReady = true;
        if (prepared && !mediaPlayer.isPlaying()) start();
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            emit(ToroPlayer.EventListener::onPaused);
        }
    }

    /** True while playback is wanted, also while the media is still buffering. */
    public boolean isPlaying() {
        return playWhenReady;
    }

    public PlaybackInfo getLatestPlaybackInfo() {
        if (prepared) playbackInfo.setResumePosition(mediaPlayer.getCurrentPosition());
        return playbackInfo;
    }

    public void release() {
        if (mediaPlayer == null) return;
        getLatestPlaybackInfo();
        if (surfaceView != null) surfaceView.getHolder().removeCallback(surfaceCallback);
        mediaPlayer.release();
        mediaPlayer = null;
        surfaceView = null;
        prepared = false;
        playWhenReady = false;
    }
}
