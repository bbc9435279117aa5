// Stand-in for EpMedia's EpVideo (not served by Maven): a video file given to EpEditor.
package VideoHandle;

public class EpVideo {
    final String path;

    public EpVideo(String path) {
        this.path = path;
    }
}
