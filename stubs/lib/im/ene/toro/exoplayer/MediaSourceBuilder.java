// Stand-in for Toro's MediaSourceBuilder (Toro is not served by Maven): whether the media loops.
package im.ene.toro.exoplayer;

public final class MediaSourceBuilder {

    public static final MediaSourceBuilder LOOPING = new MediaSourceBuilder(true);
    static final MediaSourceBuilder DEFAULT = new MediaSourceBuilder(false);

    final boolean looping;

    private MediaSourceBuilder(boolean looping) {
        this.looping = looping;
    }
}
