// Stand-in for Toro's ExoPlayable (Toro is not served by Maven): the media a player helper plays.
package im.ene.toro.exoplayer;

import android.net.Uri;

public class ExoPlayable {

    final Uri uri;
    final boolean looping;

    ExoPlayable(Uri uri, Config config) {
        this.uri = uri;
        this.looping = config != null && config.mediaSourceBuilder.looping;
    }
}
