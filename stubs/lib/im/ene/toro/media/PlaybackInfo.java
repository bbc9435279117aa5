// Stand-in for Toro's PlaybackInfo (Toro is not served by Maven): the position to resume playback at.
package im.ene.toro.media;

public class PlaybackInfo {

    private long resumePosition;

    public long getResumePosition() {
        return resumePosition;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }
}
