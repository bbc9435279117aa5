// Stand-in for Toro's Container (Toro is not served by Maven): a RecyclerView that, each time it is laid
// out or comes to rest, initialises its ToroPlayer holders, plays the first one (lowest player order)
// that wants to play and pauses the others; holders that leave it are released.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

public class Container extends RecyclerView {

    /** Initialised players, by their item view. */
    private final Map<View, ToroPlayer> players = new HashMap<>();
    private final Runnable updater = this::dispatchUpdate;

    public Container(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scheduleUpdate();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            scheduleUpdate();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A scroll without drag or fling (scrollBy, scrollToPosition) never leaves the idle state.
        if (getScrollState() == SCROLL_STATE_IDLE) {
            scheduleUpdate();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        removeCallbacks(updater);
        if (visibility == VISIBLE) {
            post(updater);
            return;
        }
        for (ToroPlayer player : players.values()) {
            if (player.isPlaying()) player.pause();
        }
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        ToroPlayer player = players.remove(child);
        if (player != null) {
            if (player.isPlaying()) player.pause();
            player.release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updater);
        for (ToroPlayer player : players.values()) {
            player.release();
        }
        players.clear();
    }

    private void scheduleUpdate() {
        removeCallbacks(updater);
        post(updater);
    }

    private void dispatchUpdate() {
        ToroPlayer chosen = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder holder = getChildViewHolder(child);
            // A holder whose item was removed stays laid out while it animates away: it plays no more.
            if (!(holder instanceof ToroPlayer) || holder.getAdapterPosition() == NO_POSITION) continue;
            ToroPlayer player = (ToroPlayer) holder;
            if (players.put(child, player) == null) {
                player.initialize(this, new PlaybackInfo());
            }
            if (player.wantsToPlay() && (chosen == null || player.getPlayerOrder() < chosen.getPlayerOrder())) {
                chosen = player;
            }
        }
        for (ToroPlayer player : players.values()) {
            if (player != chosen && player.isPlaying()) player.pause();
        }
        if (chosen != null && !chosen.isPlaying()) {
            chosen.play();
        }
    }
}
