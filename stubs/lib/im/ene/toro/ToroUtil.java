// Stand-in for Toro's ToroUtil (Toro is not served by Maven): the visible share of a player's view.
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ToroUtil {

    private ToroUtil() {
    }

    /** Share (0..1) of the player's view that is shown and lies inside the bounds of parent. */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View view = player.getPlayerView();
        if (view == null || !(parent instanceof ViewGroup) || !view.isShown()
                || view.getWidth() == 0 || view.getHeight() == 0) {
            return 0f;
        }
        ViewGroup group = (ViewGroup) parent;
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        group.offsetDescendantRectToMyCoords(view, rect);
        if (!rect.intersect(0, 0, group.getWidth(), group.getHeight())) {
            return 0f;
        }
        return rect.width() * (float) rect.height() / (view.getWidth() * (float) view.getHeight());
    }
}
